/*
 * Converts TkAdAddress to and from XML with Tik XML's reader and writer, as one flat level of
 * string-valued child elements under a single root element. Reading fills a fresh ValueHolder by
 * sending each child tag name through a map of binders built once in init, then copies the holder
 * into a new TkAdAddress. Writing walks the properties in a fixed order and emits an element only
 * for each non-null value. Both directions pass every value through the String type converter from
 * the TikXmlConfig. Both also honour exceptionOnUnreadXml: strict configs reject unknown
 * attributes, elements and text, and lenient ones skip them.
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

/**
 * Only construction writes the binder map. Each fromXml call works on its own ValueHolder, so
 * separate calls share nothing but that read-only map.
 */
class `TkAdAddress$$TypeAdapter` : TypeAdapter<TkAdAddress> {
    /**
     * TkAdAddress is only built after the child loop ends, so values collect here first. A field
     * whose element never appears stays null, and a repeated element overwrites the value read
     * earlier.
     */
    class ValueHolder {
        var fullAddress: String? = null

        var street: String? = null

        var city: String? = null

        var radius: String? = null

        var state: String? = null

        var zipCode: String? = null

        var visibleOnMap: String? = null

        var country: String? = null

        var longitude: String? = null

        var latitude: String? = null
    }


    /**
     * Keys are the prefixed tag names exactly as written below. fromXml looks up whatever name the
     * reader reports, so a name that differs in any character finds no binder.
     */
    private val childElementBinders: MutableMap<String, ChildElementBinder<ValueHolder>> = HashMap()

    /**
     * Registers one binder for each of the ten TkAdAddress properties. Registration order has no
     * effect on reading, since fromXml dispatches by name.
     */
    init {
        // Each binder takes the same two steps: it consumes the element's own attributes, then
        // reads its text into one ValueHolder field. The binders below differ only in tag name and
        // target field.
        childElementBinders.put("types:country", object : ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, valueHolder: ValueHolder) {
                // read attributes
                while (reader.hasAttribute()) {
                    val attributeName: String = reader.nextAttributeName()
                    // Namespace declarations pass even in strict mode. An attribute "xmlns:types"
                    // is always skipped, while an attribute "id" throws when exceptionOnUnreadXml
                    // is on and is skipped when it is off.
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath())
                    } else {
                        // Attribute values are consumed and discarded, since no TkAdAddress
                        // property holds an attribute value.
                        reader.skipAttributeValue()
                    }
                }

                try {
                    // The text is read after the attribute loop and passed through the converter
                    // the config registers for String. With a converter that trims, for example, "
                    // Berlin " would be stored as "Berlin".
                    valueHolder.country = config.getTypeConverter(String::class.java).read(reader.nextTextContent())
                } catch (e: TypeConverterNotFoundException) {
                    // A missing String converter is rethrown unchanged, so callers see the
                    // configuration error as its own type rather than as an IOException.
                    throw e
                } catch (e: Exception) {
                    // Every other exception is wrapped in a new IOException with the original as
                    // its cause, including an IOException from the reader itself.
                    throw IOException(e)
                }
            }
        })

        childElementBinders.put("types:radius", object : ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, valueHolder: ValueHolder) {
                // read attributes
                while (reader.hasAttribute()) {
                    val attributeName: String = reader.nextAttributeName()
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath())
                    } else {
                        reader.skipAttributeValue()
                    }
                }

                try {
                    // Radius is stored as converted text with no numeric check, so a value such as
                    // "5km" is accepted as it is.
                    valueHolder.radius = config.getTypeConverter(String::class.java).read(reader.nextTextContent())
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
        })

        childElementBinders.put("types:visible-on-map", object : ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, valueHolder: ValueHolder) {
                // read attributes
                while (reader.hasAttribute()) {
                    val attributeName: String = reader.nextAttributeName()
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath())
                    } else {
                        reader.skipAttributeValue()
                    }
                }

                try {
                    // visibleOnMap stays a string, so "true", "1" or any other text is kept
                    // unchanged. This adapter does no boolean parsing.
                    valueHolder.visibleOnMap = config.getTypeConverter(String::class.java).read(reader.nextTextContent())
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
        })

        childElementBinders.put("types:longitude", object : ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, valueHolder: ValueHolder) {
                // read attributes
                while (reader.hasAttribute()) {
                    val attributeName: String = reader.nextAttributeName()
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath())
                    } else {
                        reader.skipAttributeValue()
                    }
                }

                try {
                    // Coordinates are kept as text, so a value like "13.405" keeps its exact
                    // digits and no float conversion here can round it.
                    valueHolder.longitude = config.getTypeConverter(String::class.java).read(reader.nextTextContent())
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
        })

        childElementBinders.put("types:latitude", object : ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, valueHolder: ValueHolder) {
                // read attributes
                while (reader.hasAttribute()) {
                    val attributeName: String = reader.nextAttributeName()
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath())
                    } else {
                        reader.skipAttributeValue()
                    }
                }

                try {
                    valueHolder.latitude = config.getTypeConverter(String::class.java).read(reader.nextTextContent())
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
        })

        childElementBinders.put("types:city", object : ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, valueHolder: ValueHolder) {
                // read attributes
                while (reader.hasAttribute()) {
                    val attributeName: String = reader.nextAttributeName()
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath())
                    } else {
                        reader.skipAttributeValue()
                    }
                }

                try {
                    // City text is stored as the converter returns it, with no normalisation of
                    // case or spacing in this adapter.
                    valueHolder.city = config.getTypeConverter(String::class.java).read(reader.nextTextContent())
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
        })

        childElementBinders.put("types:street", object : ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, valueHolder: ValueHolder) {
                // read attributes
                while (reader.hasAttribute()) {
                    val attributeName: String = reader.nextAttributeName()
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath())
                    } else {
                        reader.skipAttributeValue()
                    }
                }

                try {
                    valueHolder.street = config.getTypeConverter(String::class.java).read(reader.nextTextContent())
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
        })

        childElementBinders.put("types:full-address", object : ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, valueHolder: ValueHolder) {
                // read attributes
                while (reader.hasAttribute()) {
                    val attributeName: String = reader.nextAttributeName()
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath())
                    } else {
                        reader.skipAttributeValue()
                    }
                }

                try {
                    // fullAddress is read independently of street, city, state and zipCode. The
                    // adapter never derives one from the others.
                    valueHolder.fullAddress = config.getTypeConverter(String::class.java).read(reader.nextTextContent())
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
        })

        childElementBinders.put("types:zip-code", object : ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, valueHolder: ValueHolder) {
                // read attributes
                while (reader.hasAttribute()) {
                    val attributeName: String = reader.nextAttributeName()
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath())
                    } else {
                        reader.skipAttributeValue()
                    }
                }

                try {
                    // Stored as text, so leading zeros in a code such as "01067" survive.
                    valueHolder.zipCode = config.getTypeConverter(String::class.java).read(reader.nextTextContent())
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
        })

        childElementBinders.put("types:state", object : ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, valueHolder: ValueHolder) {
                // read attributes
                while (reader.hasAttribute()) {
                    val attributeName: String = reader.nextAttributeName()
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '" + attributeName + "' at path " + reader.getPath())
                    } else {
                        reader.skipAttributeValue()
                    }
                }

                try {
                    valueHolder.state = config.getTypeConverter(String::class.java).read(reader.nextTextContent())
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
        })

    }

    /**
     * Reads the element the reader is positioned inside: first the root's attributes, then a loop
     * over its children until neither an element nor text remains. It returns a TkAdAddress with
     * every property null even for an empty element, and it returns a value or throws, never null.
     */
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): TkAdAddress? {
        // A new holder for each call, so values from an earlier document cannot carry over into
        // this one.
        val valueHolder = ValueHolder()

        // read attributes
        while (reader.hasAttribute()) {
            val attributeName: String = reader.nextAttributeName()
            // Same xmlns exemption as in the binders, but for attributes on the address element
            // itself. No root attribute is mapped, so in strict mode any other attribute fails the
            // whole read.
            if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                throw IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
            } else {
                reader.skipAttributeValue()
            }
        }

        // read child elements
        while (true) {
            // Each pass handles one child element or one run of text. The loop ends only when the
            // reader reports neither.
            if (reader.hasElement()) {
                reader.beginElement()
                // The name read after beginElement selects the binder, so children may arrive in
                // any order and each is matched on its own.
                val elementName = reader.nextElementName()
                val childElementBinder = childElementBinders[elementName]
                if (childElementBinder != null) {
                    childElementBinder.fromXml(reader, config, valueHolder)
                    // Closes the child the binder has just read, so the next pass starts at its
                    // sibling. The binders themselves never call endElement.
                    reader.endElement()
                    continue
                } else if (config.exceptionOnUnreadXml()) {
                    // In strict mode an unknown child such as <types:region> aborts the read with
                    // an IOException that names the tag and its path.
                    throw IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.getPath() + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                } else {
                    // In lenient mode the unknown child and its content are skipped, and the loop
                    // goes on with the next sibling.
                    reader.skipRemainingElement()
                }
            } else if (reader.hasTextContent()) {
                // Text directly inside the address element has no property to go to, so strict
                // mode rejects it and lenient mode discards it.
                if (config.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element's text content at path '" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                } else {
                    reader.skipTextContent()
                }
            } else {
                // This method does not call endElement for the address element itself. Closing it
                // is left to the caller.
                break // no more elements
            }
        }

        // Copies every holder field into a new TkAdAddress. For example, a document with only
        // <types:city>Paris</types:city> yields city "Paris" and nine null properties.
        return TkAdAddress(
            fullAddress = valueHolder.fullAddress,
            street = valueHolder.street,
            city = valueHolder.city,
            radius = valueHolder.radius,
            state = valueHolder.state,
            zipCode = valueHolder.zipCode,
            visibleOnMap = valueHolder.visibleOnMap,
            country = valueHolder.country,
            longitude = valueHolder.longitude,
            latitude = valueHolder.latitude,
        )

    }

    /**
     * Writes one address element with a child for each non-null property. The output order is
     * country, radius, visibleOnMap, longitude, latitude, city, street, fullAddress, zipCode,
     * state, which differs from the declaration order in TkAdAddress. Reading accepts any order,
     * so a round trip keeps the values but not necessarily the element order of the input.
     */
    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: TkAdAddress?, elementName: String?) {
        // A null value produces no output at all, not even an empty element.
        if (value == null) {
            return
        }
        if (elementName == null) {
            // Without an explicit name the element is "ad:ad-address", matching the @Xml name on
            // TkAdAddress. A name supplied by the caller replaces it.
            writer.beginElement("ad:ad-address")
        } else {
            writer.beginElement(elementName)
        }

        // Null properties are left out entirely rather than written as empty elements, so reading
        // the output back gives null again. An empty string is not null and still gets its
        // element.
        if (value.country != null) {
            writer.beginElement("types:country")
            if (value.country != null) {
                try {
                    // The value passes through the config's String converter before it is written,
                    // mirroring the read path. Converter failures are rethrown or wrapped as in
                    // the binders.
                    writer.textContent(config.getTypeConverter(String::class.java).write(value.country))
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
            // Each child is closed before the next property is considered, so the elements come
            // out as siblings rather than nested.
            writer.endElement()
        }

        if (value.radius != null) {
            writer.beginElement("types:radius")
            if (value.radius != null) {
                try {
                    writer.textContent(config.getTypeConverter(String::class.java).write(value.radius))
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
            writer.endElement()
        }

        if (value.visibleOnMap != null) {
            writer.beginElement("types:visible-on-map")
            if (value.visibleOnMap != null) {
                try {
                    writer.textContent(config.getTypeConverter(String::class.java).write(value.visibleOnMap))
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
            writer.endElement()
        }

        // Longitude is written before latitude, the reverse of their declaration order.
        if (value.longitude != null) {
            writer.beginElement("types:longitude")
            if (value.longitude != null) {
                try {
                    writer.textContent(config.getTypeConverter(String::class.java).write(value.longitude))
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
            writer.endElement()
        }

        if (value.latitude != null) {
            writer.beginElement("types:latitude")
            if (value.latitude != null) {
                try {
                    writer.textContent(config.getTypeConverter(String::class.java).write(value.latitude))
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
            writer.endElement()
        }

        if (value.city != null) {
            writer.beginElement("types:city")
            if (value.city != null) {
                try {
                    writer.textContent(config.getTypeConverter(String::class.java).write(value.city))
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
            writer.endElement()
        }

        if (value.street != null) {
            writer.beginElement("types:street")
            if (value.street != null) {
                try {
                    writer.textContent(config.getTypeConverter(String::class.java).write(value.street))
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
            writer.endElement()
        }

        // fullAddress is written independently of street, city and the other parts, so the
        // combined and split forms can both appear in one element.
        if (value.fullAddress != null) {
            writer.beginElement("types:full-address")
            if (value.fullAddress != null) {
                try {
                    writer.textContent(config.getTypeConverter(String::class.java).write(value.fullAddress))
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
            writer.endElement()
        }

        // The zip code goes out as converted text, so a value that starts with a zero keeps it.
        if (value.zipCode != null) {
            writer.beginElement("types:zip-code")
            if (value.zipCode != null) {
                try {
                    writer.textContent(config.getTypeConverter(String::class.java).write(value.zipCode))
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
            writer.endElement()
        }

        // state is the last possible child; only the closing tag follows it.
        if (value.state != null) {
            writer.beginElement("types:state")
            if (value.state != null) {
                try {
                    writer.textContent(config.getTypeConverter(String::class.java).write(value.state))
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
            writer.endElement()
        }
        // Closes the address element opened at the top. The only ways out before this point are
        // the early return for null and a thrown exception.
        writer.endElement()
    }

}
