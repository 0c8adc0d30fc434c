/*
 * Maps a pic:picture element to TkUserPicture and back: a rel attribute plus any number of
 * pic:link children. Parsing first reads attributes through a name-keyed binder map. It then loops
 * over child content, hands each pic:link to the TkAdPictureLink adapter taken from the config,
 * and appends the result to a holder list. The holder becomes the result only after the element's
 * content is exhausted. Writing mirrors this, emitting rel before delegating each link.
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

class `TkUserPicture$$TypeAdapter` : TypeAdapter<TkUserPicture> {
    /**
     * Mutable scratch state for one parse; the link list stays null until the first pic:link is
     * seen.
     */
    private class ValueHolder {
        var rel: String? = null
        var userPictureLinks: MutableList<TkAdPictureLink>? = null
    }

    private val attributeBinders = mutableMapOf<String, AttributeBinder<ValueHolder>>()
    /**
     * Keyed by child tag name; only pic:link is registered, so every other child falls to the
     * skip-or-throw branch.
     */
    private val childElementBinders = mutableMapOf<String, ChildElementBinder<ValueHolder>>()

    init {
        attributeBinders["rel"] = object : AttributeBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, holder: ValueHolder) {
                // Missing converters propagate unchanged; other conversion errors are wrapped as
                // IOException.
                try {
                    holder.rel = config.getTypeConverter(String::class.java).read(reader.nextAttributeValue())
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }
        }

        childElementBinders["pic:link"] = object : ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, holder: ValueHolder) {
                // Created lazily, so a picture without links keeps null rather than an empty list;
                // links are appended in document order.
                if (holder.userPictureLinks == null) {
                    holder.userPictureLinks = mutableListOf()
                }
                holder.userPictureLinks!!.add(config.getTypeAdapter(TkAdPictureLink::class.java).fromXml(reader, config))
            }
        }
    }

    override fun fromXml(reader: XmlReader, config: TikXmlConfig): TkUserPicture {
        val holder = ValueHolder()

        // Read attributes of <pic:picture>
        while (reader.hasAttribute()) {
            val attributeName = reader.nextAttributeName()
            val binder = attributeBinders[attributeName]
            if (binder != null) {
                binder.fromXml(reader, config, holder)
            } else {
                // Strict mode rejects unknown attributes, except xmlns-prefixed namespace
                // declarations, which are always skipped.
                if (config.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                    throw IOException("Could not map the xml attribute with the name '" + attributeName + "' at path " + reader.path + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                }
                // Ignoring otherwise
                reader.skipAttributeValue()
            }
        }

        // Read child elements of <pic:picture>
        while (true) {
            if (reader.hasElement()) {
                reader.beginElement()
                val elementName = reader.nextElementName()
                val binder = childElementBinders[elementName]
                if (binder != null) {
                    binder.fromXml(reader, config, holder)
                    // The delegated adapter reads the child's content, and endElement then closes
                    // that child, so the loop resumes at the next sibling.
                    reader.endElement()
                } else {
                    if (!config.exceptionOnUnreadXml()) {
                        // Skips the rest of the unknown child, subtree included, so no separate
                        // endElement call follows here.
                        reader.skipRemainingElement()
                    } else {
                        throw IOException("Could not map the xml element with the tag name <" + elementName + "> at path '" + reader.path + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                    }
                }
            } else if (reader.hasTextContent()) {
                // Text directly inside pic:picture has no field, so it is dropped in lenient mode
                // and fails the parse in strict mode.
                if (!config.exceptionOnUnreadXml()) {
                    reader.skipTextContent()
                } else {
                    throw IOException("Could not map the xml element's text content at path '" + reader.path + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                }
            } else {
                break
            }
        }

        return TkUserPicture(
            rel = holder.rel,
            userPictureLinks = holder.userPictureLinks
        )
    }

    override fun toXml(writer: XmlWriter, config: TikXmlConfig, picture: TkUserPicture?, elementName: String?) {
        // A null picture writes nothing, and a null elementName falls back to pic:picture.
        picture?.let {
            if (elementName == null) {
                writer.beginElement("pic:picture")
            } else {
                writer.beginElement(elementName)
            }

            it.rel?.let { rel ->
                try {
                    writer.attribute("rel", config.getTypeConverter(String::class.java).write(rel))
                } catch (e: TypeConverterNotFoundException) {
                    throw e
                } catch (e: Exception) {
                    throw IOException(e)
                }
            }

            // Each link is written by the TkAdPictureLink adapter under the fixed tag pic:link; a
            // null list writes no children.
            it.userPictureLinks?.forEach { link ->
                config.getTypeAdapter(TkAdPictureLink::class.java).toXml(writer, config, link, "pic:link")
            }

            // Closes the pic:picture element, or the caller's element name, after its attribute
            // and all links.
            writer.endElement()
        }
    }
}
