/*
 * Converts between an ad attribute XML element and TkAdAttribute, in both directions. Reading in
 * fromXml first takes every XML attribute on the element and routes it by exact name to a binder
 * in attributeBinders. It then routes each child element by tag name to a binder in
 * childElementBinders. All of this collects into a fresh ValueHolder, which is turned into one
 * TkAdAttribute at the end. Writing in toXml does the reverse: it emits non-null strings as
 * attributes, then hands each list item to its own type adapter. Both binder maps are filled once
 * in init and only read afterwards, so parsing state lives only in the per-call ValueHolder.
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

// TikXml resolves this adapter by the "$$TypeAdapter" class name suffix
class `TkAdAttribute$$TypeAdapter` : TypeAdapter<TkAdAttribute> {

    /**
     * Keyed by the exact, case-sensitive XML attribute name. A name with no entry falls to the
     * strict-mode error or skip path in fromXml.
     */
    private val attributeBinders: MutableMap<String, AttributeBinder<ValueHolder>> = HashMap()
    /**
     * Keys include the "attr:" prefix, so a child tag must match it exactly, such as "attr:value";
     * a bare "value" tag would count as unmapped.
     */
    private val childElementBinders: MutableMap<String, ChildElementBinder<ValueHolder>> = HashMap()

    /**
     * Fills both lookup tables before any fromXml call can use them. An entry added here is the
     * only way a new attribute or child tag gets read.
     */
    init {
        // Each string binder reads the current attribute's value through the configured String
        // converter and assigns it to its holder field. Assignment means a later value for the
        // same field replaces an earlier one.
        attributeBinders.put("parent-name", object : AttributeBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader?, config: TikXmlConfig, value: ValueHolder): Unit {
                try {
                    // The cast to String? lets a null converter result pass through and leave the
                    // field null rather than failing.
                    value.parentName = config.getTypeConverter(String::class.java).read(reader?.nextAttributeValue()) as String?
                } catch (ex : TypeConverterNotFoundException) {
                    // This clause must come before the generic Exception clause. Otherwise a
                    // missing converter would be caught there and wrapped, instead of reaching the
                    // caller unchanged.
                    throw ex
                } catch (ex : Exception) {
                    // Any other converter failure is wrapped, so callers see only IOException or
                    // TypeConverterNotFoundException from attribute parsing.
                    throw IOException(ex);
                }
            }

        });

        attributeBinders.put("read", object : AttributeBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader?, config: TikXmlConfig, value: ValueHolder): Unit {
                try {
                    // Same read pattern as parent-name; the value is kept as a plain string with
                    // no parsing.
                    value.read = config.getTypeConverter(String::class.java).read(reader?.nextAttributeValue()) as String?
                } catch (ex : TypeConverterNotFoundException) {
                    throw ex
                } catch (ex : Exception) {
                    throw IOException(ex);
                }
            }

        });

        attributeBinders.put("name", object : AttributeBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader?, config: TikXmlConfig, value: ValueHolder): Unit {
                try {
                    value.name = config.getTypeConverter(String::class.java).read(reader?.nextAttributeValue()) as String?
                } catch (ex : TypeConverterNotFoundException) {
                    throw ex
                } catch (ex : Exception) {
                    throw IOException(ex);
                }
            }

        });

        attributeBinders.put("search-style", object : AttributeBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader?, config: TikXmlConfig, value: ValueHolder): Unit {
                try {
                    value.searchStyle = config.getTypeConverter(String::class.java).read(reader?.nextAttributeValue()) as String?
                } catch (ex : TypeConverterNotFoundException) {
                    throw ex
                } catch (ex : Exception) {
                    throw IOException(ex);
                }
            }

        });

        attributeBinders.put("search-param", object : AttributeBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader?, config: TikXmlConfig, value: ValueHolder): Unit {
                try {
                    value.searchParam = config.getTypeConverter(String::class.java).read(reader?.nextAttributeValue()) as String?
                } catch (ex : TypeConverterNotFoundException) {
                    throw ex
                } catch (ex : Exception) {
                    throw IOException(ex);
                }
            }

        });

        attributeBinders.put("type", object : AttributeBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader?, config: TikXmlConfig, value: ValueHolder): Unit {
                try {
                    value.type = config.getTypeConverter(String::class.java).read(reader?.nextAttributeValue()) as String?
                } catch (ex : TypeConverterNotFoundException) {
                    throw ex
                } catch (ex : Exception) {
                    throw IOException(ex);
                }
            }

        });

        attributeBinders.put("sub-type", object : AttributeBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader?, config: TikXmlConfig, value: ValueHolder): Unit {
                try {
                    value.subType = config.getTypeConverter(String::class.java).read(reader?.nextAttributeValue()) as String?
                } catch (ex : TypeConverterNotFoundException) {
                    throw ex
                } catch (ex : Exception) {
                    throw IOException(ex);
                }
            }

        });

        attributeBinders.put("dependent-name", object : AttributeBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader?, config: TikXmlConfig, value: ValueHolder): Unit {
                try {
                    // Same read pattern; the value is stored as raw text, and nothing here checks
                    // whether it names another attribute.
                    value.dependentName = config.getTypeConverter(String::class.java).read(reader?.nextAttributeValue()) as String?
                } catch (ex : TypeConverterNotFoundException) {
                    throw ex
                } catch (ex : Exception) {
                    throw IOException(ex);
                }
            }

        });

        attributeBinders.put("write", object : AttributeBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader?, config: TikXmlConfig, value: ValueHolder): Unit {
                try {
                    value.write = config.getTypeConverter(String::class.java).read(reader?.nextAttributeValue()) as String?
                } catch (ex : TypeConverterNotFoundException) {
                    throw ex
                } catch (ex : Exception) {
                    throw IOException(ex);
                }
            }

        });

        attributeBinders.put("localized-label", object : AttributeBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader?, config: TikXmlConfig, value: ValueHolder): Unit {
                try {
                    // Same read pattern, for the label attribute.
                    value.localizedLabel = config.getTypeConverter(String::class.java).read(reader?.nextAttributeValue()) as String?
                } catch (ex : TypeConverterNotFoundException) {
                    throw ex
                } catch (ex : Exception) {
                    throw IOException(ex);
                }
            }

        });

        // The list is created lazily on the first matching child. With no attr:value children it
        // stays null, not empty, and TkAdAttribute receives null. For example, two attr:value
        // children give a list of size 2 in document order.
        childElementBinders.put("attr:value", object : ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader?, config: TikXmlConfig, value: ValueHolder): Unit {
                if (value.valueElements == null) {
                    value.valueElements = ArrayList<TkAdValueElement>()
                }
                // Parsing of the child's own content is delegated to the TkAdValueElement adapter
                // from config. The outer loop in fromXml calls endElement once this returns.
                value.valueElements!!.add(config.getTypeAdapter(TkAdValueElement::class.java).fromXml(reader, config))
            }

        });

        childElementBinders.put("attr:supported-value", object : ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader?, config: TikXmlConfig, value: ValueHolder): Unit {
                // Same lazy creation as valueElements, so missing attr:supported-value children
                // leave this null.
                if (value.supportedValues == null) {
                    value.supportedValues = ArrayList<TkAdSupportedValue>()
                }
                value.supportedValues!!.add(config.getTypeAdapter(TkAdSupportedValue::class.java).fromXml(reader, config))
            }

        });

    }

    /**
     * Expects the reader to be inside this element's start tag, with its attributes still unread,
     * because attributes are consumed before any child content.
     */
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): TkAdAttribute {
        // Fields are gathered here because the TkAdAttribute is built only once everything has
        // been read.
        var value : ValueHolder = ValueHolder()
        // Each pass consumes exactly one attribute, by binding it, throwing on it, or skipping it,
        // so the loop advances until none remain.
        while (reader.hasAttribute()) {
            var attributeName: String = reader.nextAttributeName()
            var attributeBinder: AttributeBinder<ValueHolder>? = attributeBinders.get(attributeName)
            if (attributeBinder != null) {
                attributeBinder.fromXml(reader, config, value)
            } else if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                throw IOException("Could not map the xml attribute with the name '" + attributeName + "' at path "
                        + reader.getPath() + " to java class. Have you annotated such a field in your java class "
                        + "to map this xml attribute? Otherwise you can turn this error message off with "
                        + "TikXml.Builder().exceptionOnUnreadXml(false).build().");
            } else {
                // The value must still be consumed so the reader moves on to the next attribute
                // name.
                reader.skipAttributeValue()
            }
        }
        // Repeats until the element has neither child elements nor text left, then breaks and
        // leaves the closing of this element to the caller.
        while (true) {
            if (reader.hasElement()) {
                // The child must be opened before its name can be read. A matched child is closed
                // here with endElement after its binder returns.
                reader.beginElement()
                var elementName : String = reader.nextElementName()
                var childElementBinder : ChildElementBinder<ValueHolder>?  = childElementBinders.get(elementName)
                if (childElementBinder != null) {
                    childElementBinder.fromXml(reader, config, value)
                    reader.endElement()
                } else if (config.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element with the tag name <" + elementName + "> at path '"
                            + reader.getPath()
                            + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                } else {
                    // In lenient mode an unknown child is consumed without being mapped, so its
                    // content is lost.
                    reader.skipRemainingElement()
                }
                continue
            }
            // This element maps no text of its own. Any text content is an error in strict mode
            // and is discarded otherwise.
            if (reader.hasTextContent()) {
                if (config.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element's text content at path '" + reader.getPath()
                            + " to java class. Have you annotated such a field in your java class "
                            + "to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().");
                } else {
                    reader.skipTextContent()
                }
                continue
            }
            break
        }
        // Arguments are positional and must follow the TkAdAttribute constructor order, which
        // differs from the order of the binder maps. The mutable lists are passed where the
        // constructor expects List.
        return TkAdAttribute(
                value.name,
                value.type,
                value.localizedLabel,
                value.subType,
                value.dependentName,
                value.parentName,
                value.searchStyle,
                value.searchParam,
                value.write,
                value.read,
                value.valueElements,
                value.supportedValues
        );

    }

    /**
     * A null value writes nothing at all. A given elementName overrides the default tag, so a
     * parent adapter can choose the tag this object is written under.
     */
    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: TkAdAttribute?, elementName : String?): Unit {
        if (value != null) {
            var itemName : String? = elementName;
            if (elementName == null) {
                itemName = "attr:attribute";
            }
            // Every attribute below must be written before any child element, while the start tag
            // is still open.
            writer.beginElement(itemName);
            // Each attribute is written only when non-null. A null field is therefore omitted, and
            // reading the output back yields null again.
            if (value.parentName != null) {
                try {
                writer.attribute("parent-name", config.getTypeConverter(String::class.java).write(value.parentName));
                } catch (ex : TypeConverterNotFoundException) {
                    throw ex
                } catch (ex : Exception) {
                    throw IOException(ex);
                }
            }
            if (value.read != null) {
                try {
                writer.attribute("read", config.getTypeConverter(String::class.java).write(value.read));
                } catch (ex : TypeConverterNotFoundException) {
                    throw ex
                } catch (ex : Exception) {
                    throw IOException(ex);
                }
            }
            // Same write pattern, using the String converter's write side.
            if (value.name != null) {
                try {
                writer.attribute("name", config.getTypeConverter(String::class.java).write(value.name));
                } catch (ex : TypeConverterNotFoundException) {
                    throw ex
                } catch (ex : Exception) {
                    throw IOException(ex);
                }
            }
            if (value.searchStyle != null) {
                try {
                writer.attribute("search-style", config.getTypeConverter(String::class.java).write(value.searchStyle));
                } catch (ex : TypeConverterNotFoundException) {
                    throw ex
                } catch (ex : Exception) {
                    throw IOException(ex);
                }
            }
            if (value.searchParam != null) {
                try {
                writer.attribute("search-param", config.getTypeConverter(String::class.java).write(value.searchParam));
                } catch (ex : TypeConverterNotFoundException) {
                    throw ex
                } catch (ex : Exception) {
                    throw IOException(ex);
                }
            }
            if (value.type != null) {
                try {
                writer.attribute("type", config.getTypeConverter(String::class.java).write(value.type));
                } catch (ex : TypeConverterNotFoundException) {
                    throw ex
                } catch (ex : Exception) {
                    throw IOException(ex);
                }
            }
            if (value.subType != null) {
                try {
                writer.attribute("sub-type", config.getTypeConverter(String::class.java).write(value.subType));
                } catch (ex : TypeConverterNotFoundException) {
                    throw ex
                } catch (ex : Exception) {
                    throw IOException(ex);
                }
            }
            if (value.dependentName != null) {
                try {
                writer.attribute("dependent-name", config.getTypeConverter(String::class.java).write(value.dependentName));
                } catch (ex : TypeConverterNotFoundException) {
                    throw ex
                } catch (ex : Exception) {
                    throw IOException(ex);
                }
            }
            // The attribute name "write" is literal XML here; it matches the key used by the
            // read-side binder.
            if (value.write != null) {
                try {
                writer.attribute("write", config.getTypeConverter(String::class.java).write(value.write));
                } catch (ex : TypeConverterNotFoundException) {
                    throw ex
                } catch (ex : Exception) {
                    throw IOException(ex);
                }
            }
            if (value.localizedLabel != null) {
                try {
                writer.attribute("localized-label", config.getTypeConverter(String::class.java).write(value.localizedLabel));
                } catch (ex : TypeConverterNotFoundException) {
                    throw ex
                } catch (ex : Exception) {
                    throw IOException(ex);
                }
            }
            // Children are written under the same tag names the child binders look up, so the
            // output parses back into the same lists. An empty list writes no children and reads
            // back as null.
            if (value.valueElements != null) {
                value.valueElements!!.forEach {
                    config.getTypeAdapter(TkAdValueElement::class.java).toXml(writer, config, it, "attr:value");
                }
            }
            // Supported values always follow all value elements, whatever their order was in the
            // source XML.
            if (value.supportedValues != null) {
                value.supportedValues!!.forEach {
                    config.getTypeAdapter(TkAdSupportedValue::class.java).toXml(writer, config, it, "attr:supported-value");
                }
            }
            // Closes the element opened above, after its attributes and children.
            writer.endElement();
        }
    }

    /**
     * Mutable scratch holder, with one instance per fromXml call, so the adapter instance keeps no
     * parse state between calls.
     */
    internal class ValueHolder {
        var name: String? = null
        var type: String? = null
        var localizedLabel: String? = null
        var subType: String? = null
        var dependentName: String? = null
        var parentName: String? = null
        var searchStyle: String? = null
        var searchParam: String? = null
        var write: String? = null
        var read: String? = null
        /**
         * Mutable so child binders can append each parsed item as it is read.
         */
        var valueElements: MutableList<TkAdValueElement>? = null
        var supportedValues: MutableList<TkAdSupportedValue>? = null

    }
}
