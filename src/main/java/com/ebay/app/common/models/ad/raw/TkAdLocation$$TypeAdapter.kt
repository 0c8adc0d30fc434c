/*
 * Converts between TkAdLocation objects and their XML form for TikXml. Reading takes the element's
 * attributes first and then its child elements. Each name is sent to a binder registered in init,
 * and the binder fills a mutable ValueHolder; once neither a child element nor text content
 * remains, the holder's fields become the constructor arguments of a new TkAdLocation. Writing
 * goes the other way: it emits the id attribute and then one child element per non-null property.
 * Unknown attributes, elements or text either raise IOException or are skipped, depending on
 * config.exceptionOnUnreadXml().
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

// TikXml resolves this adapter by the class name "<model>$$TypeAdapter".
class `TkAdLocation$$TypeAdapter` : TypeAdapter<TkAdLocation> {
    /**
     * Builds the object in two passes over the current element: attributes, then children until
     * the element has no more content. The result is returned from inside the endless loop.
     */
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): TkAdLocation {
        // Values are collected here because TkAdLocation is only constructed once, at the end,
        // from everything that was read.
        val tempValue = ValueHolder()
        // Consumes every attribute of the current start tag before the child-element loop begins.
        while (reader.hasAttribute()) {
            val attribute = reader.nextAttributeName()
            // Lookup is by exact attribute name, and only "id" is registered, so any other
            // attribute falls through to the error or skip branches.
            val binder: AttributeBinder<ValueHolder>? = attributeBinders[attribute]
            if (binder != null) {
                binder.fromXml(reader, config, tempValue)
            } else if (config.exceptionOnUnreadXml() && !attribute.startsWith("xmlns")) {
                throw IOException(
                    "Could not map the xml attribute with the name '" + attribute + "' at path " + reader.getPath() + " to java class. "
                            + "Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."
                )
            } else {
                // The value must still be skipped so the reader moves on to the next attribute.
                reader.skipAttributeValue()
            }
        }
        // Ends only by the return when the element is exhausted or by one of the throws.
        while (true) {
            if (reader.hasElement()) {
                reader.beginElement()
                // Child tags are matched with their prefix included, for example "loc:longitude",
                // against the keys registered in init.
                val element = reader.nextElementName()
                val binder: ChildElementBinder<ValueHolder>? = childElementBinders[element]
                if (binder != null) {
                    binder.fromXml(reader, config, tempValue)
                    // The binder reads only the child's attributes and text, so the child is
                    // closed here; the skip branch below consumes the whole element and needs no
                    // endElement.
                    reader.endElement()
                } else if (config.exceptionOnUnreadXml()) {
                    throw IOException(
                        "Could not map the xml element with the tag name <" + element + "> at path '" + reader.getPath() + "' to java class. "
                                + "Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."
                    )
                } else {
                    reader.skipRemainingElement()
                }
            } else if (!reader.hasTextContent()) {
                // Reached when neither a child element nor text is left. Fields never seen stay
                // null, so an element carrying only id="5" yields TkAdLocation("5", null, null,
                // null, null, null, null).
                return TkAdLocation(
                    tempValue.id,
                    tempValue.idName,
                    tempValue.localizedName,
                    tempValue.longitude,
                    tempValue.latitude,
                    tempValue.parentId,
                    tempValue.childrenCount
                )
            } else if (config.exceptionOnUnreadXml()) {
                throw IOException(
                    "Could not map the xml element's text content at path '" + reader.getPath() + " to java class. "
                            + "Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build()."
                )
            } else {
                // Loose text directly inside the location element is discarded in lenient mode,
                // and the loop continues looking for elements.
                reader.skipTextContent()
            }
        }
    }

    /**
     * Writes nothing at all for a null value. Otherwise it opens one element, adds the id
     * attribute, writes each non-null property as a child and closes the element.
     */
    override fun toXml(
        writer: XmlWriter,
        config: TikXmlConfig,
        value: TkAdLocation?,
        elementName: String?
    ) {
        if (value != null) {
            if (elementName == null) {
                // Without a caller-supplied name, the element is named as in the @Xml annotation
                // on TkAdLocation.
                writer.beginElement("loc:location")
            } else {
                writer.beginElement(elementName)
            }
            // The id is written as an attribute before any child element, since attributes belong
            // to the start tag that is still open at this point.
            if (value.id != null) {
                try {
                    // Strings pass through the String type converter registered in config, the
                    // same one the reading binders use.
                    writer.attribute(
                        "id",
                        config.getTypeConverter(String::class.java).write(value.id)
                    )
                } catch (e: TypeConverterNotFoundException) {
                    // A missing converter is rethrown unchanged; any other failure is wrapped in
                    // IOException, and every converter call in this file follows this pattern.
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
            // Children-count is written first, ahead of the constructor order; reading does not
            // depend on order because binders are looked up by tag name.
            if (value.childrenCount != null) {
                writer.beginElement("loc:children-count")
                if (value.childrenCount != null) {
                    // The count goes out as a plain int without a type converter, unlike the
                    // string fields.
                    writer.textContent(value.childrenCount!!.toInt())
                }
                writer.endElement()
            }
            if (value.localizedName != null) {
                writer.beginElement("loc:localized-name")
                if (value.localizedName != null) {
                    try {
                        writer.textContent(
                            config.getTypeConverter(String::class.java).write(value.localizedName)
                        )
                    } catch (e: TypeConverterNotFoundException) {
                        throw e
                    } catch (e: Exception) {
                        throw IOException(e)
                    }
                }
                writer.endElement()
            }
            if (value.longitude != null) {
                writer.beginElement("loc:longitude")
                if (value.longitude != null) {
                    try {
                        writer.textContent(
                            config.getTypeConverter(String::class.java).write(value.longitude)
                        )
                    } catch (e: TypeConverterNotFoundException) {
                        throw e
                    } catch (e: Exception) {
                        throw IOException(e)
                    }
                }
                writer.endElement()
            }
            if (value.latitude != null) {
                writer.beginElement("loc:latitude")
                if (value.latitude != null) {
                    try {
                        writer.textContent(
                            config.getTypeConverter(String::class.java).write(value.latitude)
                        )
                    } catch (e: TypeConverterNotFoundException) {
                        throw e
                    } catch (e: Exception) {
                        throw IOException(e)
                    }
                }
                writer.endElement()
            }
            if (value.idName != null) {
                writer.beginElement("loc:id-name")
                if (value.idName != null) {
                    try {
                        writer.textContent(
                            config.getTypeConverter(String::class.java).write(value.idName)
                        )
                    } catch (e: TypeConverterNotFoundException) {
                        throw e
                    } catch (e: Exception) {
                        throw IOException(e)
                    }
                }
                writer.endElement()
            }
            if (value.parentId != null) {
                writer.beginElement("loc:parent-id")
                if (value.parentId != null) {
                    try {
                        writer.textContent(
                            config.getTypeConverter(String::class.java).write(value.parentId)
                        )
                    } catch (e: TypeConverterNotFoundException) {
                        throw e
                    } catch (e: Exception) {
                        throw IOException(e)
                    }
                }
                writer.endElement()
            }
            // Closes the location element opened above, after all the children.
            writer.endElement()
        }
    }

    /**
     * Keyed by bare attribute name; filled in init, which runs after these initializers because
     * Kotlin runs initializers and init blocks in textual order.
     */
    private val attributeBinders =
        HashMap<String, AttributeBinder<ValueHolder>>()
    /**
     * Keyed by the full prefixed tag name; these keys must match the names toXml writes for a
     * round trip to read back every field.
     */
    private val childElementBinders =
        HashMap<String, ChildElementBinder<ValueHolder>>()

    /**
     * A mutable mirror of TkAdLocation's constructor parameters, all nullable, so that absent XML
     * leaves them null.
     */
    internal class ValueHolder {
        var id: String? = null
        var idName: String? = null
        var localizedName: String? = null
        var longitude: String? = null
        var latitude: String? = null
        var parentId: String? = null
        var childrenCount: Int? = null
    }

    /**
     * Registers one attribute binder and six child-element binders, one per TkAdLocation property.
     */
    init {
        attributeBinders["id"] = object : AttributeBinder<ValueHolder> {
            override fun fromXml(
                reader: XmlReader,
                config: TikXmlConfig,
                valueHolder: ValueHolder
            ) {
                try {
                    // Reads the attribute's raw value and passes it through the String converter
                    // into the holder.
                    valueHolder.id = config.getTypeConverter(String::class.java).read(
                        reader.nextAttributeValue()
                    )
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
        }

        // Each string child binder first rejects or skips attributes on the child tag, then reads
        // its text content into one holder field.
        childElementBinders["loc:localized-name"] =
            object : ChildElementBinder<ValueHolder> {
                override fun fromXml(
                    reader: XmlReader,
                    config: TikXmlConfig,
                    valueHolder: ValueHolder
                ) {
                    run {
                        // Attributes on the child element are skipped in lenient mode or when they
                        // are xmlns declarations; otherwise the first one found aborts parsing.
                        while (reader.hasAttribute()) {
                            val attribute = reader.nextAttributeName()
                            if (!config.exceptionOnUnreadXml() || attribute.startsWith("xmlns")) {
                                reader.skipAttributeValue()
                            } else {
                                throw IOException(
                                    "Unread attribute '" + attribute + "' at path " + reader.getPath()
                                )
                            }
                        }
                        try {
                            // Reads the child's text and converts it; reader.endElement() is then
                            // called by fromXml above, not here.
                            valueHolder.localizedName = config.getTypeConverter(
                                String::class.java
                            ).read(reader.nextTextContent())
                        } catch (e: TypeConverterNotFoundException) {
                            throw e
                        } catch (e: Exception) {
                            throw IOException(e)
                        }
                    }
                }
            }

        // Same pattern as localized-name, storing the text as an unparsed string in longitude.
        childElementBinders["loc:longitude"] =
            object : ChildElementBinder<ValueHolder> {
                override fun fromXml(
                    reader: XmlReader,
                    config: TikXmlConfig,
                    valueHolder: ValueHolder
                ) {
                    run {
                        while (reader.hasAttribute()) {
                            val attribute = reader.nextAttributeName()
                            if (!config.exceptionOnUnreadXml() || attribute.startsWith("xmlns")) {
                                reader.skipAttributeValue()
                            } else {
                                throw IOException(
                                    "Unread attribute '" + attribute + "' at path " + reader.getPath()
                                )
                            }
                        }
                        try {
                            valueHolder.longitude =
                                config.getTypeConverter(String::class.java)
                                    .read(reader.nextTextContent())
                        } catch (e: TypeConverterNotFoundException) {
                            throw e
                        } catch (e: Exception) {
                            throw IOException(e)
                        }
                    }
                }
            }

        // Same pattern; latitude is also kept as a string, not a number.
        childElementBinders["loc:latitude"] =
            object : ChildElementBinder<ValueHolder> {
                override fun fromXml(
                    reader: XmlReader,
                    config: TikXmlConfig,
                    valueHolder: ValueHolder
                ) {
                    run {
                        while (reader.hasAttribute()) {
                            val attribute = reader.nextAttributeName()
                            if (!config.exceptionOnUnreadXml() || attribute.startsWith("xmlns")) {
                                reader.skipAttributeValue()
                            } else {
                                throw IOException(
                                    "Unread attribute '" + attribute + "' at path " + reader.getPath()
                                )
                            }
                        }
                        try {
                            valueHolder.latitude = config.getTypeConverter(
                                String::class.java
                            ).read(reader.nextTextContent())
                        } catch (e: TypeConverterNotFoundException) {
                            throw e
                        } catch (e: Exception) {
                            throw IOException(e)
                        }
                    }
                }
            }

        // Same pattern, filling idName from the loc:id-name tag.
        childElementBinders["loc:id-name"] =
            object : ChildElementBinder<ValueHolder> {
                override fun fromXml(
                    reader: XmlReader,
                    config: TikXmlConfig,
                    valueHolder: ValueHolder
                ) {
                    run {
                        while (reader.hasAttribute()) {
                            val attribute = reader.nextAttributeName()
                            if (!config.exceptionOnUnreadXml() || attribute.startsWith("xmlns")) {
                                reader.skipAttributeValue()
                            } else {
                                throw IOException(
                                    "Unread attribute '" + attribute + "' at path " + reader.getPath()
                                )
                            }
                        }
                        try {
                            valueHolder.idName = config.getTypeConverter(String::class.java)
                                .read(reader.nextTextContent())
                        } catch (e: TypeConverterNotFoundException) {
                            throw e
                        } catch (e: Exception) {
                            throw IOException(e)
                        }
                    }
                }
            }

        // Same pattern, filling parentId from the loc:parent-id tag.
        childElementBinders["loc:parent-id"] =
            object : ChildElementBinder<ValueHolder> {
                override fun fromXml(
                    reader: XmlReader,
                    config: TikXmlConfig,
                    valueHolder: ValueHolder
                ) {
                    run {
                        while (reader.hasAttribute()) {
                            val attribute = reader.nextAttributeName()
                            if (!config.exceptionOnUnreadXml() || attribute.startsWith("xmlns")) {
                                reader.skipAttributeValue()
                            } else {
                                throw IOException(
                                    "Unread attribute '" + attribute + "' at path " + reader.getPath()
                                )
                            }
                        }
                        try {
                            valueHolder.parentId = config.getTypeConverter(
                                String::class.java
                            ).read(reader.nextTextContent())
                        } catch (e: TypeConverterNotFoundException) {
                            throw e
                        } catch (e: Exception) {
                            throw IOException(e)
                        }
                    }
                }
            }

        // Unlike the other binders, this body is not wrapped in run and uses no type converter.
        childElementBinders["loc:children-count"] =
            object : ChildElementBinder<ValueHolder> {
                override fun fromXml(
                    reader: XmlReader,
                    config: TikXmlConfig,
                    valueHolder: ValueHolder
                ) {
                    while (reader.hasAttribute()) {
                        val attribute = reader.nextAttributeName()
                        if (!config.exceptionOnUnreadXml() || attribute.startsWith("xmlns")) {
                            reader.skipAttributeValue()
                        } else {
                            throw IOException(
                                "Unread attribute '" + attribute + "' at path " + reader.getPath()
                            )
                        }
                    }
                    // Text is parsed straight to Int by the reader, so any failure escapes without
                    // the IOException wrapping used for the string fields.
                    valueHolder.childrenCount = reader.nextTextContentAsInt()
                }
            }
    }
}
