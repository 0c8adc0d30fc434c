/*
 * Converts TkAdStatus to and from XML for TikXml. On reading, attributes are consumed first, then
 * each child element or text node is either routed through the binder map into a ValueHolder or
 * rejected or skipped. The choice between rejecting and skipping depends on exceptionOnUnreadXml;
 * xmlns attributes are always tolerated. When the reader runs out of content, the holder's field
 * becomes the new TkAdStatus. Writing emits the outer element and an ad:value child only when
 * there is a value.
 */
package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.TypeConverter
import com.tickaroo.tikxml.TypeConverterNotFoundException
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

// TikXml resolves adapters by this generated class name
class `TkAdStatus$$TypeAdapter` : TypeAdapter<TkAdStatus?> {
    /**
     * Mutable holder the binders write into, because TkAdStatus is built only after the whole
     * element is read.
     */
    internal class ValueHolder {
        var value: String? = null
    }

    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): TkAdStatus {
        val holder = ValueHolder()
        var name: String
        // The element's own attributes are read before its children.
        while ((reader.hasAttribute())) {
            name = reader.nextAttributeName()

            // Checking which attributes are not mapped and necessary. Exceptions of xmlns attributes form namespaces are ignored
            if (config.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {
                throw IOException(
                    "Could not map the xml attribute with the name '" + name + "' at path " + reader.getPath() + " to java class. " +
                            "Have you annotated such a field in your java class to map this xml attribute? " +
                            "Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."
                )
            }
            // Reached only when the strict check let the attribute pass; skipping its value
            // advances to the next attribute.
            reader.skipAttributeValue()
        }
        // Exits when there is neither another child element nor text. Several ad:value children
        // leave only the last value in the holder.
        while (true) {
            if (reader.hasElement()) {
                // Each child is entered, then either read by its binder and closed with
                // endElement, or skipped to its end.
                reader.beginElement()
                name = reader.nextElementName()

                // Checking which elements need to be mapped
                val childElementBinder = childElementBinders[name]
                if (childElementBinder != null) {
                    childElementBinder.fromXml(reader, config, holder)
                    reader.endElement()
                } else {
                    if (config.exceptionOnUnreadXml()) {
                        throw IOException(
                            "Could not map the xml element with the tag name <" + name + "> at path '" + reader.getPath() + "' to java class. " +
                                    "Have you annotated such a field in your java class to map this xml attribute? " +
                                    "Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."
                        )
                    } else {
                        // Non-strict mode drops an unmapped child, including all its content, and
                        // continues with the next sibling.
                        reader.skipRemainingElement()
                    }
                }
            } else if (reader.hasTextContent()) {
                if (config.exceptionOnUnreadXml()) {
                    throw IOException(
                        "Could not map the xml element's text content at path '" + reader.getPath() + " to java class. " +
                                "Have you annotated such a field in your java class to map the xml element's text content? " +
                                "Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."
                    )
                } else {
                    // Text placed directly in ad:ad-status, outside ad:value, is thrown away.
                    reader.skipTextContent()
                }
            } else {
                break
            }
        }
        // If no ad:value was seen, the status value is null.
        return TkAdStatus(
            holder.value
        )
    }

    /**
     * Child name to reader lookup, holding the single ad:value entry. It is initialised before the
     * init block that fills it.
     */
    private val childElementBinders: MutableMap<String, ChildElementBinder<ValueHolder>> = HashMap()

    init {
        childElementBinders["ad:value"] = object : ChildElementBinder<ValueHolder> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, holder: ValueHolder) {
                var name: String
                while ((reader.hasAttribute())) {
                    name = reader.nextAttributeName()
                    // Attributes on ad:value are not mapped; only xmlns ones survive the strict
                    // check.
                    if (config.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {
                        throw IOException("Unread attribute '" + name + "' at path " + reader.getPath())
                    } else {
                        reader.skipAttributeValue()
                    }
                }
                try {
                    // Uses whatever String converter the config supplies, so the text may be
                    // transformed by a custom converter.
                    val converter: TypeConverter<String> = config.getTypeConverter(String::class.java)
                    holder.value = converter.read(reader.nextTextContent())
                } catch (convEx: TypeConverterNotFoundException) {
                    throw convEx
                } catch (ex: Exception) {
                    throw IOException(ex)
                }
            }
        }
    }

    @Throws(IOException::class)
    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: TkAdStatus?, tagName: String?) {
        // Passing null produces no output at all.
        if (value != null) {
            // Without a caller tagName the default ad:ad-status name is used.
            if (tagName == null) {
                writer.beginElement("ad:ad-status")
            } else {
                writer.beginElement(tagName)
            }
            // With a null value, the ad:value child is omitted and only an empty outer element is
            // written.
            if (value.value != null) {
                writer.beginElement("ad:value")
                try {
                    if (value.value != null) {
                        writer.textContent(config.getTypeConverter(String::class.java).write(value.value))
                    }
                } catch (convEx: TypeConverterNotFoundException) {
                    throw convEx
                } catch (ex: Exception) {
                    throw IOException(ex)
                }
                // The inner element must be closed before the outer one at the end.
                writer.endElement()
            }
            writer.endElement()
        }
    }
}
