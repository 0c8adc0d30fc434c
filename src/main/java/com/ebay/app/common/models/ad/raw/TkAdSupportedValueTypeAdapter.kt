/*
 * Reads and writes TkAdSupportedValue as XML for TikXml. On reading, attributes are looked up by
 * name in attributeBinders and stored in a ValueHolder. Unknown attributes and every child element
 * either throw or are skipped, depending on exceptionOnUnreadXml. All text pieces are joined into
 * value, and the holder's fields are then copied into a new TkAdSupportedValue. On writing, the
 * element is opened under the given name or the default tag, localized-label is written as an
 * attribute before the text, and the element is closed.
 */
package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.TypeConverterNotFoundException
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.AttributeBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter

import java.io.IOException
import java.util.HashMap

class `TkAdSupportedValue$$TypeAdapter` : TypeAdapter<TkAdSupportedValue> {

    /**
     * Maps attribute names to the code that stores their value in the holder. Only localized-label
     * is registered, so any other attribute falls to the unread-attribute branch in fromXml.
     */
    private val attributeBinders = HashMap<String, AttributeBinder<ValueHolder>>()

    init {
        attributeBinders["localized-label"] = object : AttributeBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, holder: ValueHolder) {
                // A missing converter is rethrown as it is so that it stays a configuration error.
                // Any other failure is wrapped in IOException, the only exception fromXml
                // declares.
                try {
                    holder.localizedLabel = config.getTypeConverter(String::class.java).read(reader.nextAttributeValue())
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
        }
    }

    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): TkAdSupportedValue {

        // Fields are collected here first because the data object is built only after every
        // attribute and text piece has been read.
        val holder = ValueHolder()

        val builder = StringBuilder()
        var attributeName: String
        while (reader.hasAttribute()) {
            attributeName = reader.nextAttributeName()
            val attributeBinder = attributeBinders[attributeName]

            // Known attributes go to their binder. Unknown ones throw only when
            // exceptionOnUnreadXml is on and the name does not start with xmlns, so namespace
            // declarations are always skipped.
            if (attributeBinder != null) {
                attributeBinder.fromXml(reader, config, holder)
            } else if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                val msg = ("Could not map the xml attribute with the name '" + attributeName + "' at path "
                        + reader.getPath() + " to java class. "
                        + "Have you annotated such a field in your java class to map this xml attribute? " +
                        "Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                throw IOException(msg)
            } else {
                reader.skipAttributeValue()
            }
        }

        // child elements and text content may be interleaved
        do {
            // find all child-elements (which should be represented as full fields for the java class)
            while (reader.hasElement()) {
                // No child element is mapped for this type, so each one either aborts the read or
                // is skipped whole with skipRemainingElement.
                reader.beginElement()
                val childName = reader.nextElementName()
                if (config.exceptionOnUnreadXml()) {
                    val msg = ("Could not map the xml element with the tag name <" + childName + "> at path '"
                            + reader.getPath() + "' to java class. " +
                            "Have you annotated such a field in your java class to map this xml attribute? " +
                            "Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                    throw IOException(msg)
                } else {
                    reader.skipRemainingElement()
                }
            }

            // Handling textContent

            while (reader.hasTextContent()) {
                // Text split by skipped children is joined: with exceptionOnUnreadXml off,
                // "a<x/>b" inside the element gives the value "ab", because the outer loop runs
                // again while elements remain.
                builder.append(reader.nextTextContent())
            }
        } while (reader.hasElement())
        // This is set from the builder in every case, so an element without text reads as an empty
        // string, never null.
        holder.value = builder.toString()

        return TkAdSupportedValue(value = holder.value, localizedLabel = holder.localizedLabel)
    }

    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: TkAdSupportedValue?, elementName: String?) {


        // A null object writes nothing, not even an empty element. A null elementName falls back
        // to the tag from the @Xml annotation.
        if (value == null) {
            return
        } else if (elementName == null) {
            writer.beginElement("attr:supported-value")
        } else {
            writer.beginElement(elementName)
        }

        // The attribute is written before the text because it belongs to the start tag. A null
        // label or a null value is left out.
        value.localizedLabel?.let {
            try {
                writer.attribute("localized-label", config.getTypeConverter(String::class.java).write(it))
            } catch (e: TypeConverterNotFoundException) {
                throw e
            } catch (e: Exception) {
                throw IOException(e)
            }
        }

        value.value?.let {
            try {
                writer.textContent(config.getTypeConverter(String::class.java).write(it))
            } catch (e: TypeConverterNotFoundException) {
                throw e
            } catch (e: Exception) {
                throw IOException(e)
            }
        }

        writer.endElement()
    }

    /**
     * Mutable scratch state that is filled while parsing and copied into the data object at the
     * end.
     */
    class ValueHolder {
        var value: String? = null
        var localizedLabel: String? = null
    }

}
