/*
 * Converts TkAdValueElement to and from XML for TikXml, using the same steps as the
 * supported-value adapter but with attr:value as the default tag. Parsing runs attributes through
 * attributeBinders into a ValueHolder and refuses or skips every child element, depending on
 * exceptionOnUnreadXml. It then joins all text pieces into value before building the result.
 * Writing opens the element, adds localized-label as an attribute, then writes the text, then
 * closes the element.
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

class `TkAdValueElement$$TypeAdapter` : TypeAdapter<TkAdValueElement> {

    /**
     * Only localized-label has a binder. Any other attribute name reaching fromXml is treated as
     * unread.
     */
    private val attributeBinders = HashMap<String, AttributeBinder<ValueHolder>>()

    init {
        attributeBinders["localized-label"] = object : AttributeBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, holder: ValueHolder) {
                // TypeConverterNotFoundException passes through unchanged. Every other converter
                // failure becomes an IOException with the original as its cause.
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
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): TkAdValueElement {

        // Fields are gathered here while reading and become constructor arguments only once the
        // whole element has been consumed.
        val holder = ValueHolder()

        val builder = StringBuilder()
        var attributeName: String
        while (reader.hasAttribute()) {
            attributeName = reader.nextAttributeName()
            val attributeBinder = attributeBinders[attributeName]

            // An unknown attribute throws only if exceptionOnUnreadXml is on and its name lacks
            // the xmlns prefix. In every other case its value is skipped.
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
                // This type maps no child elements, so any child either ends parsing with an
                // IOException or is skipped along with its content.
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
                // Pieces of text are appended in order. With exceptionOnUnreadXml off, "1<b/>2"
                // gives "12", because the do-while repeats while an element follows.
                builder.append(reader.nextTextContent())
            }
        } while (reader.hasElement())
        // This is assigned even when no text was seen, so an empty element yields an empty string
        // rather than null.
        holder.value = builder.toString()

        return TkAdValueElement(
                value = holder.value,
                localizedLabel = holder.localizedLabel
        )
    }

    override fun toXml(writer: XmlWriter, config: TikXmlConfig, element: TkAdValueElement?, elementName: String?) {

        // A null element produces no output. When elementName is null, the @Xml tag attr:value is
        // used.
        if (element == null) {
            return
        } else if (elementName == null) {
            writer.beginElement("attr:value")
        } else {
            writer.beginElement(elementName)
        }

        // The label must go out as an attribute of the open start tag, before any text content.
        // Null fields are simply not written.
        element.localizedLabel?.let {
            try {
                writer.attribute("localized-label",  config.getTypeConverter(String::class.java).write(it))
            } catch (e: TypeConverterNotFoundException) {
                throw e
            } catch (e: Exception) {
                throw IOException(e)
            }
        }

        element.value?.let {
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
     * Mutable holder filled during parsing and read once to construct the result.
     */
    class ValueHolder {
        var value: String? = null
        var localizedLabel: String? = null
    }

}
