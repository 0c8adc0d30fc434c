/*
 * Maps a types:value XML element to TkTypeValue and back, reading the localized-label attribute
 * and the element's text. Reading first fills a private mutable holder. Attributes go through a
 * name-keyed binder map, then the text chunks are gathered, and only then is the result built.
 * Writing opens the element, emits the attribute and then the text, and closes it. Conversion
 * failures other than a missing converter surface as IOException.
 */
package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.TypeConverterNotFoundException
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.AttributeBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

class `TkTypeValue$$TypeAdapter` : TypeAdapter<TkTypeValue> {
    /**
     * Collects the parsed fields while the attributes and text are read, so TkTypeValue is built
     * once, after both are known.
     */
    private class ValueHolder {
        var localizedLabel: String? = null
        var value: String? = null
    }

    /**
     * Keyed by exact attribute name; only localized-label is registered, in init, before any
     * parse.
     */
    private val attributeBinders = mutableMapOf<String, AttributeBinder<ValueHolder>>()

    init {
        attributeBinders["localized-label"] = object : AttributeBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, holder: ValueHolder) {
                // A missing converter is rethrown unchanged, and any other conversion failure is
                // wrapped in IOException, so callers see one checked failure type.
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

    override fun fromXml(reader: XmlReader, config: TikXmlConfig): TkTypeValue {
        val holder = ValueHolder()

        // Read attributes of <types:value>
        while (reader.hasAttribute()) {
            val attributeName = reader.nextAttributeName()
            val binder = attributeBinders[attributeName]
            if (binder != null) {
                binder.fromXml(reader, config, holder)
            } else {
                // In strict mode an unknown attribute aborts the parse, but names starting with
                // xmlns are always skipped, so namespace declarations never fail.
                if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                    throw IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.path + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                }
                // Ignoring otherwise
                reader.skipAttributeValue()
            }
        }

        val textBuilder = StringBuilder()
        // Collect the text content of this element, skipping child elements
        while (true) {
            // Text may be split around child elements, and each chunk is appended, so "a<b/>c"
            // reads as "ac" when unread XML is tolerated.
            if (reader.hasElement()) {
                // Nested elements in <types:value> are not mapped
                reader.beginElement()
                val elementName = reader.nextElementName()
                // Lenient mode discards the whole child, including its subtree; strict mode throws
                // with the child's tag name.
                if (!config.exceptionOnUnreadXml()) {
                    reader.skipRemainingElement()
                } else {
                    throw IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.path + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                }
            } else if (reader.hasTextContent()) {
                textBuilder.append(reader.nextTextContent())
            } else {
                break
            }
        }

        // An element with no text yields an empty string here, never null.
        holder.value = textBuilder.toString()

        return TkTypeValue(
            localizedLabel = holder.localizedLabel,
            value = holder.value
        )
    }

    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: TkTypeValue?, elementName: String?) {
        // A null value writes nothing, not even an empty element, and a null elementName falls
        // back to types:value.
        value?.let {
            if (elementName == null) {
                writer.beginElement("types:value")
            } else {
                writer.beginElement(elementName)
            }

            // The attribute must go out while the start tag is still open, so it precedes the text
            // content; a null label omits it entirely.
            it.localizedLabel?.let { label ->
                try {
                    writer.attribute("localized-label", config.getTypeConverter(String::class.java).write(label))
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }

            it.value?.let { textContent ->
                try {
                    writer.textContent(config.getTypeConverter(String::class.java).write(textContent))
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }

            writer.endElement()
        }
    }
}
