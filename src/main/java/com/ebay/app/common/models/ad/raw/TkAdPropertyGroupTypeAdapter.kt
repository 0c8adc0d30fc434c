/*
 * Reads and writes TkAdPropertyGroup as XML through the TikXml reader and writer. Construction
 * fills two lookup tables: one is keyed by attribute name and one by child tag name. Their binders
 * store what they read into a mutable ValueHolder. fromXml drains the attributes first, then the
 * child elements and text, and finally builds the data class from the holder. Nested groups and
 * properties go to whatever adapters the config returns, so a whole group tree is parsed and
 * written recursively. toXml writes attributes before children, in the same way.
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
        // The narrower clause must stay above the Exception clause, or the missing-converter error
        // would be caught there and wrapped.
        throw e
    } catch (e: Exception) {
        // Any other failure, such as a converter throwing on a bad value, becomes an IOException
        // with the original as its cause.
        throw IOException(e)
    }
}

class `TkAdPropertyGroup$$TypeAdapter` : TypeAdapter<TkAdPropertyGroup> {

    /**
     * Maps an attribute name to the binder that reads its value. Names with no entry fall through
     * to the checks in fromXml.
     */
    private val attributeBinders: MutableMap<String, AttributeBinder<ValueHolder>> = HashMap()
    /**
     * Maps a child tag name to the binder that parses that element. Tags with no entry are either
     * rejected or skipped.
     */
    private val childElementBinders: MutableMap<String, ChildElementBinder<ValueHolder>> = HashMap()

    init {

        attributeBinders.put("name", object : AttributeBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: ValueHolder) {
                Try({
                    // Reads the value of the attribute whose name fromXml has just consumed,
                    // passed through the String converter registered in config.
                    value.name  = config.getTypeConverter(String::class.java).read(reader.nextAttributeValue())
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

        childElementBinders.put("ad:property-group", object : ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: ValueHolder) {
                // The list is created only on the first matching child, so a group with no nested
                // groups yields null rather than an empty list.
                if (value.propertyGroups == null)
                    value.propertyGroups = ArrayList<TkAdPropertyGroup>()
                // Recurses into whichever adapter config registers for TkAdPropertyGroup. fromXml
                // has already begun the child element, so the nested call starts at that element's
                // attributes.
                value.propertyGroups!!.add(config.getTypeAdapter(TkAdPropertyGroup::class.java).fromXml(reader, config))
            }
        })

        childElementBinders.put("ad:property", object : ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, value: ValueHolder) {
                if (value.properties == null)
                    value.properties = ArrayList<TkAdProperty>()
                value.properties!!.add(config.getTypeAdapter(TkAdProperty::class.java).fromXml(reader, config))
            }
        })

    }

    /**
     * All attributes must be consumed before any child content is read. A duplicate attribute or
     * child simply runs its binder again, so for strings the last value wins, while lists grow.
     */
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): TkAdPropertyGroup? {
        val valueHolder = ValueHolder()
        while (reader.hasAttribute()) {
            var attributeName = reader.nextAttributeName()
            val binder = attributeBinders[attributeName]
            when {
                binder != null ->  binder.fromXml(reader, config, valueHolder)
                // Attributes whose names start with xmlns are always skipped, even when
                // exceptionOnUnreadXml is on. For example, xmlns:ad is skipped, but an unknown
                // attribute named foo throws.
                config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns") -> throw IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? " +
                        "Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                else -> reader.skipAttributeValue()
            }
        }
        // The loop ends only when neither a child element nor text remains. Closing this group's
        // own element is left to the caller, as the binders do at endElement below.
        while (true) {
            when {
                reader.hasElement() -> {
                    reader.beginElement();
                    var elementName = reader.nextElementName()
                    val binder = childElementBinders[elementName]
                    when {
                        binder != null ->  {
                            binder.fromXml(reader, config, valueHolder)
                            // Only the bound branch calls endElement here. The skip branch relies
                            // on skipRemainingElement to consume the rest of the unknown element.
                            reader.endElement()
                        }
                        config.exceptionOnUnreadXml() ->  throw IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? " +
                                "Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                        else ->  reader.skipRemainingElement()
                    }

                }
                // Text directly inside a group is never stored: it is an error when
                // exceptionOnUnreadXml is on, and is skipped otherwise.
                reader.hasTextContent() -> {
                    when {
                        config.exceptionOnUnreadXml() -> throw IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content?" +
                                " Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                        else -> reader.skipTextContent()
                    }
                }
                else -> {
                    // Arguments are positional and must follow the data class order.
                    // localizedLabel and name are both String?, so swapping them would compile and
                    // silently swap the fields.
                    return TkAdPropertyGroup(valueHolder.localizedLabel, valueHolder.name, valueHolder.propertyGroups, valueHolder.properties)
                }
            }
        }
    }

    /**
     * A null value writes nothing at all, not even an empty element.
     */
    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: TkAdPropertyGroup?, elementName: String?) {
        if (value == null) {
            return
        }

        // A null elementName falls back to the tag ad:property-group. Nested calls always pass the
        // tag explicitly.
        when (elementName) {
            null -> writer.beginElement("ad:property-group")
            else -> writer.beginElement(elementName)
        }

        // Attributes must be written right after beginElement and before any child. Null fields
        // are omitted rather than written empty.
        if (value.name != null) {
            Try({
                writer.attribute("name", config.getTypeConverter(String::class.java).write(value.name))
            })
        }

        if (value.localizedLabel != null) {
            Try({
                writer.attribute("localized-label", config.getTypeConverter(String::class.java).write(value.localizedLabel))
            })
        }

        // All nested groups are written before all properties, so an input order such as property
        // then group comes back out as group then property.
        val propertyGroups = value.propertyGroups
        if (propertyGroups != null) {
            val propertyGroupsCount = propertyGroups.size
            // When the list is empty, the range 0..-1 is empty and nothing is written.
            for (i in 0..propertyGroupsCount - 1) {
                val propertyGroupsValue = propertyGroups.get(i)
                config.getTypeAdapter(TkAdPropertyGroup::class.java).toXml(writer, config, propertyGroupsValue, "ad:property-group")
            }

        }
        val properties = value.properties
        if (properties != null) {
            val propertiesCount = properties.size
            for (i in 0..propertiesCount - 1) {
                val propertiesValue = properties.get(i)
                config.getTypeAdapter(TkAdProperty::class.java).toXml(writer, config, propertiesValue, "ad:property")
            }

        }
        // Closes the element opened by beginElement above. Each non-null value opens and closes
        // exactly one element.
        writer.endElement()
    }

    /**
     * Collects values while parsing, because the data class is built only once reading has
     * finished. A field stays null when its attribute or child is absent.
     */
    class ValueHolder {
        var localizedLabel: String? = null
        var name: String? = null
        var propertyGroups: MutableList<TkAdPropertyGroup>? = null
        var properties: MutableList<TkAdProperty>? = null
    }

}
