/*
 * Reads and writes the feat:feature-active element for TkFeatureActive. Two maps, built once in
 * init, route attribute names and child element names to binders that fill a per-call ValueHolder.
 * fromXml reads the attributes first, then loops over child elements and stray text until neither
 * remains, and builds the model from the holder. The child binders read only the element's text
 * and leave closing the element to fromXml. toXml writes the attributes, then writes each non-null
 * date-time as its own child element, and closes the outer element.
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

class `TkFeatureActive$$TypeAdapter` : TypeAdapter<TkFeatureActive> {

    /**
     * Keyed by attribute name; display and name are the only names mapped.
     */
    private val attributeBinders = HashMap<String, AttributeBinder<ValueHolder>>()
    /**
     * Keyed by the full prefixed element name, so a child is bound only if the name the reader
     * returns equals the key exactly.
     */
    private val childElementBinders = HashMap<String, ChildElementBinder<ValueHolder>>()

    init {
        attributeBinders["display"] = object : AttributeBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, holder: ValueHolder) {
                try {
                    holder.display = config.getTypeConverter(String::class.java).read(reader.nextAttributeValue())
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
        }
        attributeBinders["name"] = object : AttributeBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, holder: ValueHolder) {
                try {
                    holder.name = config.getTypeConverter(String::class.java).read(reader.nextAttributeValue())
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
        }

        // Attributes on a date-time child are never mapped. In strict mode any that is not an
        // xmlns declaration is rejected; otherwise its value is skipped so the reader reaches the
        // text.
        childElementBinders["feat:end-date-time"] = object : ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, holder: ValueHolder) {
                while (reader.hasAttribute()) {
                    val attributeName = reader.nextAttributeName()
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '" + attributeName + "' at path " + reader.path)
                    } else {
                        reader.skipAttributeValue()
                    }
                }
                // Reads the text through the String converter. The child element stays open here,
                // and the caller closes it with endElement.
                try {
                    holder.endDateTime = config.getTypeConverter(String::class.java).read(reader.nextTextContent())
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
        }
        // Follows the same steps as the end-date-time binder but fills startDateTime.
        childElementBinders["feat:start-date-time"] = object : ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, holder: ValueHolder) {
                while (reader.hasAttribute()) {
                    val attributeName = reader.nextAttributeName()
                    if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                        throw IOException("Unread attribute '" + attributeName + "' at path " + reader.path)
                    } else {
                        reader.skipAttributeValue()
                    }
                }
                try {
                    holder.startDateTime = config.getTypeConverter(String::class.java).read(reader.nextTextContent())
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
        }

    }

    override fun fromXml(reader: XmlReader, config: TikXmlConfig): TkFeatureActive {
        val childHolder = ValueHolder()

        // An unknown attribute throws only in strict mode and never when it is an xmlns
        // declaration; otherwise its value is skipped.
        while (reader.hasAttribute()) {
            val attributeName = reader.nextAttributeName()
            val attributeBinder = attributeBinders[attributeName]
            if (attributeBinder != null) {
                attributeBinder.fromXml(reader, config, childHolder)
            } else {
                if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                    throw IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.path + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                } else {
                    reader.skipAttributeValue()
                }
            }
        }

        // Child elements and stray text content may be interleaved.
        while (true) {
            if (reader.hasElement()) {
                reader.beginElement()
                val elementName = reader.nextElementName()
                val correspondingChildElementBinder = childElementBinders[elementName]
                if (correspondingChildElementBinder != null) {
                    // If the same child appears twice, the later one overwrites the field:
                    // start-date-time "a" followed by "b" leaves startDateTime as "b".
                    correspondingChildElementBinder.fromXml(reader, config, childHolder)
                    // The binder reads only the text, so the element must be closed here before
                    // the next sibling can be read. skipRemainingElement in the other branch
                    // already reads through the end tag, so no endElement follows it.
                    reader.endElement()
                } else if (config.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.path + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                } else {
                    reader.skipRemainingElement()
                }
                continue
            }
            // The loop ends only when the reader finds neither a child element nor text, which
            // means the body has been fully read.
            if (!reader.hasTextContent()) {
                break
            }
            // Text placed directly inside feature-active has no field; strict mode rejects it, and
            // otherwise it is discarded.
            if (config.exceptionOnUnreadXml()) {
                throw IOException("Could not map the xml element's text content at path '" + reader.path + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
            } else {
                reader.skipTextContent()
            }
        }

        // Any attribute or child element that did not appear stays null in the result.
        return TkFeatureActive(childHolder.display, childHolder.name, childHolder.startDateTime, childHolder.endDateTime)
    }

    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: TkFeatureActive?, elementName: String?) {
        // A null model produces no output at all.
        value ?: return

        // Callers may supply another tag name; otherwise feat:feature-active is used.
        if (elementName == null) {
            writer.beginElement("feat:feature-active")
        } else {
            writer.beginElement(elementName)
        }

        // The attributes are written before any child element so that they belong to the opening
        // tag, and each is written only when it is non-null.
        if (value.display != null) {
            try {
                writer.attribute("display", config.getTypeConverter(String::class.java).write(value.display))
            } catch (e: TypeConverterNotFoundException) {
                throw e
            } catch (e: Exception) {
                throw IOException(e)
            }

        }

        if (value.name != null) {
            try {
                writer.attribute("name", config.getTypeConverter(String::class.java).write(value.name))
            } catch (e: TypeConverterNotFoundException) {
                throw e
            } catch (e: Exception) {
                throw IOException(e)
            }

        }

        // A null date-time is left out as a whole element, so reading the output back gives null
        // again. end-date-time is written before start-date-time, the reverse of the field order.
        if (value.endDateTime != null) {
            writer.beginElement("feat:end-date-time")

            if (value.endDateTime != null) {
                try {
                    writer.textContent(config.getTypeConverter(String::class.java).write(value.endDateTime))
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }

            }

            writer.endElement()
        }

        if (value.startDateTime != null) {
            writer.beginElement("feat:start-date-time")

            if (value.startDateTime != null) {
                try {
                    writer.textContent(config.getTypeConverter(String::class.java).write(value.startDateTime))
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }

            }

            writer.endElement()
        }

        // Closes the outer element opened at the start of this method.
        writer.endElement()
    }

    /**
     * Each field is set whenever its attribute or element is read, so it starts as null and keeps
     * the last value seen.
     */
    class ValueHolder {
        var display: String? = null

        var name: String? = null

        var startDateTime: String? = null

        var endDateTime: String? = null
    }


}
