/*
 * Converts ad:price-option XML to and from TkAdPriceOption through the XML library's TypeAdapter
 * contract. Reading fills a mutable ValueHolder through two lookup tables, one keyed by attribute
 * name and one by child tag name. It builds the data class only once the element has no more
 * content. The binder maps are filled once in init and only read afterwards. Attributes are
 * consumed before child elements, since the reader walks the start tag first. Writing follows the
 * same order: attributes first, then each property as a nested element.
 */
package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.TypeConverterNotFoundException
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.AttributeBinder
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException
import java.util.ArrayList
import java.util.HashMap

class `TkAdPriceOption$$TypeAdapter` : TypeAdapter<TkAdPriceOption> {

    /**
     * Collects parsed values while the element is read, because the data class is built only after
     * every attribute and child has been seen. Each field stays null if its attribute or child
     * never appears.
     */
    class ValueHolder {
        var name: String? = null
        var localizedLabel: String? = null
        /**
         * Mutable so that repeated ad:property children can be appended one at a time.
         */
        var adProperties: MutableList<TkAdProperty>? = null
    }

    private val attributeBinders: MutableMap<String, AttributeBinder<ValueHolder>> = HashMap()
    private val childElementBinders: MutableMap<String, ChildElementBinder<ValueHolder>> = HashMap()

    init {
        attributeBinders.put("name", object : AttributeBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, typeConverterLookup: TikXmlConfig, value: ValueHolder) {
                try {
                    value.name = typeConverterLookup.getTypeConverter(String::class.java).read(reader.nextAttributeValue())
                } catch (e: TypeConverterNotFoundException) {
                    // A missing converter is rethrown as is, while any other converter failure is
                    // wrapped in IOException, so callers see only one of these two exception
                    // types.
                    throw e 
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
        })
        attributeBinders.put("localized-label", object : AttributeBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, typeConverterLookup: TikXmlConfig, value: ValueHolder) {
                try {
                    value.localizedLabel = typeConverterLookup.getTypeConverter(String::class.java).read(reader.nextAttributeValue())
                } catch (e: TypeConverterNotFoundException) {
                    throw e 
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
        })


        // Each ad:property occurrence appends one entry. The list is created lazily, so an element
        // without such children leaves adProperties null rather than empty.
        childElementBinders.put("ad:property", object : ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, typeConverterLookup: TikXmlConfig, value: ValueHolder) {
                if (value.adProperties == null) {
                    value.adProperties = ArrayList()
                }
                // The TkAdProperty adapter consumes the child's content, and the loop in fromXml
                // then calls endElement for it.
                value.adProperties!!.add(typeConverterLookup.getTypeAdapter(TkAdProperty::class.java).fromXml(reader, typeConverterLookup))
            }
        })
    }

    override fun fromXml(reader: XmlReader, typeConverterLookup: TikXmlConfig): TkAdPriceOption {

        val value = ValueHolder()

        while (reader.hasAttribute()) {
            val attrName = reader.nextAttributeName()
            val attributeBinder = attributeBinders[attrName]
            if (attributeBinder != null) {
                attributeBinder.fromXml(reader, typeConverterLookup, value)
            } else {
                // Unknown attributes fail only in strict mode, and xmlns declarations are
                // tolerated even then.
                if (typeConverterLookup.exceptionOnUnreadXml()) {
                    if (!attrName.startsWith("xmlns")) {
                        throw IOException("Could not map the xml attribute with the name '" + attrName + "' at path " + reader.path + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                    }
                }
                // Skipping is needed whenever no exception is thrown, so that the reader moves
                // past this value to the next attribute.
                reader.skipAttributeValue()
            }
        }

        // Runs until neither a child element nor text remains, which means the closing tag of
        // ad:price-option comes next.
        while (true) {
            if (reader.hasElement()) {
                reader.beginElement()
                val tagName = reader.nextElementName()

                val childElementBinder = childElementBinders[tagName]
                if (childElementBinder != null) {
                    childElementBinder.fromXml(reader, typeConverterLookup, value)
                    // Closes the child after its binder has read the content, keeping the reader
                    // in step with the nesting.
                    reader.endElement()
                } else if (typeConverterLookup.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element with the tag name <" + tagName + "> at path '" + reader.path + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                } else {
                    // In lenient mode, an unknown child is discarded together with all of its
                    // descendants.
                    reader.skipRemainingElement()
                }
            } else if (reader.hasTextContent()) {
                // No field maps text content, so stray text is an error in strict mode and is
                // skipped otherwise.
                if (typeConverterLookup.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element's text content at path '" + reader.path + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                } else {
                    reader.skipTextContent()
                }
            } else {
                break
            }

        }

        // Argument order follows the constructor (adProperties, localizedLabel, name), not the
        // order in which values were read.
        return TkAdPriceOption(value.adProperties, value.localizedLabel, value.name)
    }

    /**
     * A null value writes nothing, not even an empty element. A non-null tagName replaces the
     * default ad:price-option tag.
     */
    override fun toXml(writer: XmlWriter, typeConverterLookup: TikXmlConfig, value: TkAdPriceOption?, tagName: String?) {
        if (value == null) {
            return
        }

        if (tagName == null) {
            writer.beginElement("ad:price-option")
        } else {
            writer.beginElement(tagName)
        }

        // Attributes are written before any child, while the start tag is still open, and null
        // attributes are omitted.
        if (value.name != null) {
            try {
                writer.attribute("name", typeConverterLookup.getTypeConverter(String::class.java).write(value.name))
            } catch (e: TypeConverterNotFoundException) {
                throw e 
            } catch (e: Exception) {
                throw IOException(e)
            }

        }
        if (value.localizedLabel != null) {
            try {
                writer.attribute("localized-label", typeConverterLookup.getTypeConverter(String::class.java).write(value.localizedLabel))
            } catch (e: TypeConverterNotFoundException) {
                throw e 
            } catch (e: Exception) {
                throw IOException(e)
            }

        }
        // Each property is written under its own ad:property tag. An empty list writes no children
        // and so reads back as null.
        if (value.adProperties != null) {
            value.adProperties?.forEach { property ->
                typeConverterLookup.getTypeAdapter(TkAdProperty::class.java).toXml(writer, typeConverterLookup, property, "ad:property")
            }
        }
        // Closes whichever tag was opened above, the default or the caller's tagName.
        writer.endElement()
    }
}
