/*
 * Converts between the ad:value XML element and TkAdpropertyValue. fromXml first reads all
 * attributes, sending localized-label through a binder into a ValueHolder. It then walks the
 * element body, joining the text pieces and skipping or rejecting child elements, and finally
 * passes the holder's fields to the constructor. toXml does the reverse and writes the attribute
 * before the text content. The label in both directions and the written text pass through the
 * config's String type converter, but text that is read is taken as it comes.
 */
package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.TypeConverterNotFoundException
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.AttributeBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

class `TkAdpropertyValue$$TypeAdapter` : TypeAdapter<TkAdpropertyValue> {
    /**
     * Maps attribute names to binders that read the value into the holder; localized-label is the
     * only one registered.
     */
    private val attributeBinders = HashMap<String, AttributeBinder<ValueHolder>>()

    init {
        attributeBinders["localized-label"] = object : AttributeBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, holder: ValueHolder) {
                // A missing-converter error passes through unchanged; any other failure from the
                // converter is wrapped in an IOException.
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

    override fun fromXml(reader: XmlReader, config: TikXmlConfig): TkAdpropertyValue {
        val childHolder = ValueHolder()

        var buff: String = ""

        while (reader.hasAttribute()) {
            val attributeName = reader.nextAttributeName()
            val attributeBinder = attributeBinders[attributeName]
            if (attributeBinder != null) {
                attributeBinder.fromXml(reader, config, childHolder)
            } else {
                // An unknown attribute fails only when strict reading is on and its name does not
                // start with xmlns, so namespace declarations are always accepted. Otherwise its
                // value is skipped so the reader moves past it.
                if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                    throw IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.path + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                } else {
                    reader.skipAttributeValue()
                }
            }
        }

        // Child elements and text content may be interleaved; text pieces are concatenated.
        while (true) {
            // No child element is mapped, so any child either stops parsing in strict mode or is
            // skipped whole.
            if (reader.hasElement()) {
                reader.beginElement()
                val elementName = reader.nextElementName()
                if (config.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.path + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                } else {
                    reader.skipRemainingElement()
                }
                continue
            }
            if (!reader.hasTextContent()) {
                break
            }
            // Example with strict mode off: <ad:value localized-label="Red">re<x/>d</ad:value>
            // reads "re", skips <x/>, then reads "d", giving the value "red".
            buff += reader.nextTextContent()
        }

        // Because buff starts empty, value is never null after parsing; an element with no text
        // gives an empty string.
        childHolder.value = buff

        return TkAdpropertyValue(childHolder.value, childHolder.localizedLabel)
    }

    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: TkAdpropertyValue?, elementName: String?) {
        // A null model writes nothing, not even an empty element.
        value ?: return
        // Without an explicit name, the element is written as ad:value.
        if (elementName == null) {
            writer.beginElement("ad:value")
        } else {
            writer.beginElement(elementName)
        }

        if (value.localizedLabel != null) {
            try {
                writer.attribute("localized-label", config.getTypeConverter(String::class.java).write(value.localizedLabel))
            } catch (e: TypeConverterNotFoundException) {
                throw e
            } catch (e: Exception) {
                throw IOException(e)
            }

        }

        // A null value field leaves the element without text, so reading that output back gives an
        // empty string rather than null.
        if (value.value != null) {
            try {
                writer.textContent(config.getTypeConverter(String::class.java).write(value.value))
            } catch (e: TypeConverterNotFoundException) {
                throw e
            } catch (e: Exception) {
                throw IOException(e)
            }

        }
        writer.endElement()
    }

    /**
     * Scratch storage that is filled while parsing; fromXml creates a fresh one on each call, so
     * no parse state stays in the adapter between calls.
     */
    class ValueHolder {
        var localizedLabel: String? = null

        var value: String? = null
    }

}
