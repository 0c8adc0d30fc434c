/*
 * Reads and writes TkAdProperty as XML through the TikXml reader and writer. The constructor
 * registers three attribute binders and one child binder for ad:value. Each binder stores into a
 * mutable ValueHolder, which fromXml turns into the data class once the reader has no more
 * elements or text. Each ad:value child is parsed and written by the adapter that config returns
 * for TkAdpropertyValue. toXml writes the three attributes before the ad:value children.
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

/** Passes a missing type converter through and wraps any other failure in an IOException. */
private inline fun Try(block: () -> Unit) {
    try {
        block()
    } catch (e: TypeConverterNotFoundException) {
        // Kept as is instead of wrapped. This clause must precede the Exception clause, which
        // would otherwise catch it.
        throw e
    } catch (e: Exception) {
        // Other failures, including a converter throwing on a malformed value, are reported as
        // IOException with the original cause attached.
        throw IOException(e)
    }
}

class `TkAdProperty$$TypeAdapter` : TypeAdapter<TkAdProperty> {

    /**
     * Keyed by attribute name. Lookups are exact, so a name differing in case or prefix finds no
     * binder.
     */
    private val attributeBinders: MutableMap<String, AttributeBinder<ValueHolder>> = HashMap()
    /**
     * Keyed by child tag name. Only ad:value is registered.
     */
    private val childElementBinders: MutableMap<String, ChildElementBinder<ValueHolder>> = HashMap()

    init {

        attributeBinders.put("name", object : AttributeBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: ValueHolder) {
                Try({
                    // Consumes the value of the attribute fromXml just named and converts it with
                    // the String converter from config.
                    value.name  = config.getTypeConverter(String::class.java).read(reader.nextAttributeValue())
                })
            }
        })

        attributeBinders.put("sub-type", object : AttributeBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: ValueHolder) {
                Try({
                    value.subType  = config.getTypeConverter(String::class.java).read(reader.nextAttributeValue())
                })
            }
        })

        attributeBinders.put("localized-label", object : AttributeBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: ValueHolder) {
                Try({
                    value.localizedLabel  = config.getTypeConverter(String::class.java).read(reader.nextAttributeValue())
                })
            }
        })

        childElementBinders.put("ad:value", object : ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: ValueHolder) {
                // The list is created lazily, so a property with no ad:value children keeps values
                // null instead of an empty list.
                if (value.values == null)
                    value.values = ArrayList<TkAdpropertyValue>()
                // The child element was already begun by fromXml, and fromXml ends it after this
                // returns. Repeated ad:value children are appended in document order.
                value.values!!.add(config.getTypeAdapter(TkAdpropertyValue::class.java).fromXml(reader, config))
            }
        })

    }

    /**
     * Attributes are read first, then children and text, matching the order the reader presents
     * them. A repeated attribute overwrites the earlier value.
     */
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): TkAdProperty? {
        val valueHolder = ValueHolder()
        while (reader.hasAttribute()) {
            var attributeName = reader.nextAttributeName()
            val binder = attributeBinders[attributeName]
            when {
                binder != null ->  binder.fromXml(reader, config, valueHolder)
                // xmlns-prefixed names are skipped even in strict mode. Any other unmapped
                // attribute throws only when exceptionOnUnreadXml is on.
                config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns") -> throw IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? " +
                        "Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                else -> reader.skipAttributeValue()
            }
        }
        // The loop stops on the first check where neither an element nor text is next. The
        // enclosing element's end is left to the caller.
        while (true) {
            when {
                reader.hasElement() -> {
                    reader.beginElement();
                    var elementName = reader.nextElementName()
                    val binder = childElementBinders[elementName]
                    when {
                        binder != null ->  {
                            binder.fromXml(reader, config, valueHolder)
                            // Pairs with beginElement above. The skip branch has no endElement
                            // call and depends on skipRemainingElement instead.
                            reader.endElement()
                        }
                        config.exceptionOnUnreadXml() ->  throw IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? " +
                                "Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                        else ->  reader.skipRemainingElement()
                    }

                }
                // A property's own text content is never kept. It throws in strict mode and is
                // discarded otherwise.
                reader.hasTextContent() -> {
                    when {
                        config.exceptionOnUnreadXml() -> throw IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content?" +
                                " Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                        else -> reader.skipTextContent()
                    }
                }
                else -> {
                    // Arguments are passed by position in the data class order localizedLabel,
                    // subType, name. All three are String?, so a wrong order would still compile
                    // but mix up the fields.
                    return TkAdProperty(valueHolder.localizedLabel, valueHolder.subType, valueHolder.name, valueHolder.values)
                }
            }
        }
    }

    /**
     * A null value produces no output.
     */
    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: TkAdProperty?, elementName: String?) {
        if (value == null) {
            return
        }

        // Without an explicit tag name the element is written as ad:property.
        when (elementName) {
            null -> writer.beginElement("ad:property")
            else -> writer.beginElement(elementName)
        }

        // Attributes go out in the order name, sub-type, localized-label, each only when non-null.
        // They must come before the ad:value children.
        if (value.name != null) {
            Try({
                writer.attribute("name", config.getTypeConverter(String::class.java).write(value.name))
            })
        }

        if (value.subType != null) {
            Try({
                writer.attribute("sub-type", config.getTypeConverter(String::class.java).write(value.subType))
            })
        }

        if (value.localizedLabel != null) {
            Try({
                writer.attribute("localized-label", config.getTypeConverter(String::class.java).write(value.localizedLabel))
            })
        }

        val values = value.values
        if (values != null) {
            val valuesCount = values.size
            // Iterates by index. A count of zero gives the empty range 0..-1, so no ad:value
            // element is written.
            for (i in 0..valuesCount - 1) {
                val valuesValue = values.get(i)
                config.getTypeAdapter(TkAdpropertyValue::class.java).toXml(writer, config, valuesValue, "ad:value")
            }

        }
        // Closes the element this call opened, keeping each non-null property to exactly one begin
        // and end pair.
        writer.endElement()
    }

    /**
     * A mutable accumulator for fields read while parsing. Absent attributes and children leave
     * their fields null.
     */
    class ValueHolder {
        var localizedLabel: String? = null
        var name: String? = null
        var subType: String? = null
        var values: MutableList<TkAdpropertyValue>? = null
    }

}
