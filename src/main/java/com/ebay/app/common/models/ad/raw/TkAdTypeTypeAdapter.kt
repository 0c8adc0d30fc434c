/*
 * Reads and writes TkAdType as XML for TikXml; the only mapped data is the text of an ad:value
 * child. On reading, attributes and text placed directly on the outer element are never mapped, so
 * they throw or are skipped depending on exceptionOnUnreadXml. Child elements are looked up in
 * childElementBinders, and the ad:value binder stores its text in a ValueHolder that finally
 * becomes the TkAdType. On writing, ad:value is nested inside the outer element only when value is
 * non-null.
 */
package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.TypeConverterNotFoundException
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter

import java.io.IOException
import java.util.HashMap

class `TkAdType$$TypeAdapter` : TypeAdapter<TkAdType> {

    /**
     * Maps child tag names to binders, and only ad:value is registered. A binder runs after
     * beginElement and nextElementName, and the caller closes the element once it returns.
     */
    private val childElementBinders = HashMap<String, ChildElementBinder<ValueHolder>>()

    init {
        childElementBinders["ad:value"] = object : ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, holder: ValueHolder) {

                var attributeName: String
                // Attributes on ad:value carry no data, so each one throws or is skipped. Names
                // starting with xmlns are always skipped.
                while (reader.hasAttribute()) {
                    attributeName = reader.nextAttributeName()

                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '" + attributeName + "' at " +
                                "path " + reader.getPath())
                    } else {
                        reader.skipAttributeValue()
                    }
                }

                try {
                    // Reads one text chunk into the holder. If ad:value appears more than once,
                    // the last one read overwrites the earlier ones.
                    holder.value = config.getTypeConverter(String::class.java).read(reader.nextTextContent())
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }

            }
        }
    }

    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): TkAdType {

        val holder = ValueHolder()

        var attributeName: String
        // No attribute is mapped on ad:type itself, so any attribute not starting with xmlns
        // throws when exceptionOnUnreadXml is on.
        while (reader.hasAttribute()) {
            attributeName = reader.nextAttributeName()
            if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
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
                reader.beginElement()
                val childName = reader.nextElementName()
                val childElementBinder = childElementBinders[childName]
                if (childElementBinder != null) {
                    childElementBinder.fromXml(reader, config, holder)
                    // Closes the child opened by beginElement. The skip branch below does not call
                    // this.
                    reader.endElement()
                } else if (config.exceptionOnUnreadXml()) {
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
                // Text placed directly inside ad:type is not mapped, so it throws or is skipped.
                // The value types, by contrast, collect their text.
                if (config.exceptionOnUnreadXml()) {
                    val msg = "Could not map the xml element's text content at path '" + reader.getPath() + " to java class. " +
                            "Have you annotated such a field in your java class to map the xml element's text content? " +
                            "Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."
                    throw IOException(msg)
                } else {
                    reader.skipTextContent()
                }
            }
        } while (reader.hasElement())

        // value stays null when no ad:value child was found.
        return TkAdType(
            value = holder.value
        )
    }

    override fun toXml(writer: XmlWriter, config: TikXmlConfig, type: TkAdType?, elementName: String?) {


        // Nothing is written for a null object. Without an elementName, the @Xml tag ad:type is
        // used.
        if (type == null) {
            return
        } else if (elementName == null) {
            writer.beginElement("ad:type")
        } else {
            writer.beginElement(elementName)
        }

        // A null value leaves out the ad:value child, so TkAdType(null) is written as an empty
        // ad:type element that reads back with a null value.
        type.value?.let {
            writer.beginElement("ad:value")
            try {
                writer.textContent(config.getTypeConverter(String::class.java).write(it))
            } catch (e: TypeConverterNotFoundException) {
                throw e
            } catch (e: Exception) {
                throw IOException(e)
            }
            writer.endElement()
        }

        writer.endElement()
    }

    /**
     * Scratch state that the ad:value binder fills during parsing.
     */
    class ValueHolder {
        var value: String? = null
    }

}
