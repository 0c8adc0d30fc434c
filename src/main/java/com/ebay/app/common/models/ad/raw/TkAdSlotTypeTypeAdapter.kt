/*
 * Converts TkAdSlotType to and from XML for TikXml. fromXml reads the attributes first, then child
 * elements and text. Each ad:value element is passed through the binder map into a mutable
 * ValueHolder, and the result is built from the holder once no content remains. With
 * exceptionOnUnreadXml on, any unmapped attribute (except xmlns ones), element or text throws
 * IOException; with it off, they are skipped. toXml does the reverse and leaves out the ad:value
 * child when the field is null.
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
class `TkAdSlotType$$TypeAdapter` : TypeAdapter<TkAdSlotType?> {
    /**
     * Mutable target for the child binders while reading, since the result object is only built
     * after every child has been consumed.
     */
    internal class ValueHolder {
        var value: String? = null
    }

    @Throws(IOException::class)
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): TkAdSlotType {
        val holder = ValueHolder()
        var name: String
        // Attributes of the opening tag are handled before any child content.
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
            // Reached only when the strict check did not throw; the unmapped attribute's value is
            // skipped so the loop moves on.
            reader.skipAttributeValue()
        }
        // Runs until the reader reports neither a child element nor text. A repeated ad:value
        // overwrites holder.value, so the last one wins.
        while (true) {
            if (reader.hasElement()) {
                // The child is entered before its name is read. The binder branch closes it with
                // endElement; the unmapped branch skips the rest of it.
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
                        // An unknown child such as <ad:other> is dropped whole, and parsing goes
                        // on with its next sibling.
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
                    // Loose text directly inside ad:adSlotType is discarded; only text inside
                    // ad:value is kept.
                    reader.skipTextContent()
                }
            } else {
                break
            }
        }
        // With no ad:value child, the result has value null.
        return TkAdSlotType(
            holder.value
        )
    }

    /**
     * Maps a child tag name to its reader; only ad:value is registered. Property order creates
     * this map before the init block below fills it.
     */
    private val childElementBinders: MutableMap<String, ChildElementBinder<ValueHolder>> = HashMap()

    init {
        childElementBinders["ad:value"] = object : ChildElementBinder<ValueHolder> {
            @Throws(IOException::class)
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, holder: ValueHolder) {
                var name: String
                // ad:value carries no mapped attributes; under the strict check, any non-xmlns
                // attribute on it throws.
                while ((reader.hasAttribute())) {
                    name = reader.nextAttributeName()
                    if (config.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {
                        throw IOException("Unread attribute '" + name + "' at path " + reader.getPath())
                    } else {
                        reader.skipAttributeValue()
                    }
                }
                try {
                    // The String converter is looked up from the config, so a converter registered
                    // there decides how the text is turned into the field.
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
    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: TkAdSlotType?, tagName: String?) {
        // A null value writes nothing, not even an empty element.
        if (value != null) {
            // A caller-supplied tagName replaces the default element name.
            if (tagName == null) {
                writer.beginElement("ad:adSlotType")
            } else {
                writer.beginElement(tagName)
            }
            // A null field leaves out the ad:value child entirely, so reading the output back
            // yields null again.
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
                // Closes ad:value before the outer element; reversing these calls would mis-nest
                // the output.
                writer.endElement()
            }
            writer.endElement()
        }
    }
}
