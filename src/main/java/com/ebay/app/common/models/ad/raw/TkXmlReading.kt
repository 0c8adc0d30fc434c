package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import java.io.IOException

/**
 * Reading and writing steps shared by the hand-written TikXml adapters of the Tk ad parts (the
 * TikXml annotation processor is not run). Names are matched literally, prefixes included.
 * Unknown attributes, children and text are skipped, or fail when exceptionOnUnreadXml is on.
 */
internal object TkXmlReading {

    /** Hands each attribute name to [onAttribute]; it returns false for a name it does not map. */
    fun readAttributes(reader: XmlReader, config: TikXmlConfig, onAttribute: (String) -> Boolean) {
        while (reader.hasAttribute()) {
            val name = reader.nextAttributeName()
            if (!onAttribute(name)) {
                if (config.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {
                    throw IOException("Unread attribute '$name' at path ${reader.path}")
                }
                reader.skipAttributeValue()
            }
        }
    }

    /**
     * Reads the children of the current element: [onChild] gets each child's name once the child
     * is open and returns false for a name it does not map. Closes each child it read.
     */
    fun readChildren(reader: XmlReader, config: TikXmlConfig, onChild: (String) -> Boolean) {
        while (true) {
            if (reader.hasElement()) {
                reader.beginElement()
                val name = reader.nextElementName()
                if (onChild(name)) {
                    reader.endElement()
                } else if (config.exceptionOnUnreadXml()) {
                    throw IOException("Unread element <$name> at path ${reader.path}")
                } else {
                    reader.skipRemainingElement()
                }
            } else if (reader.hasTextContent()) {
                if (config.exceptionOnUnreadXml()) {
                    throw IOException("Unread text content at path ${reader.path}")
                }
                reader.skipTextContent()
            } else {
                break
            }
        }
    }

    /** Reads an element and its children only through [onChild], ignoring its attributes. */
    fun readElement(reader: XmlReader, config: TikXmlConfig, onChild: (String) -> Boolean) {
        readAttributes(reader, config) { false }
        readChildren(reader, config, onChild)
    }

    /** The text of the current (open) element; its attributes are skipped. */
    fun readText(reader: XmlReader, config: TikXmlConfig): String {
        readAttributes(reader, config) { false }
        val text = StringBuilder()
        while (true) {
            if (reader.hasTextContent()) {
                text.append(reader.nextTextContent())
            } else if (reader.hasElement()) {
                reader.beginElement()
                reader.nextElementName()
                reader.skipRemainingElement()
            } else {
                break
            }
        }
        return text.toString()
    }

    /** Reads a child element with the registered adapter of [type]. */
    fun <T> readObject(reader: XmlReader, config: TikXmlConfig, type: Class<T>): T =
        config.getTypeAdapter(type).fromXml(reader, config)

    /** Reads the [child]-named children of a list wrapper (loc:locations…) with the adapter of [type]. */
    fun <T> readList(reader: XmlReader, config: TikXmlConfig, child: String, type: Class<T>): MutableList<T> {
        val items = mutableListOf<T>()
        readElement(reader, config) {
            if (it == child) items.add(readObject(reader, config, type))
            it == child
        }
        return items
    }

    /** Writes a list wrapper [tag] holding one [child] element per item. */
    fun <T> writeList(writer: XmlWriter, config: TikXmlConfig, tag: String, child: String, type: Class<T>, items: List<T>?) {
        writer.beginElement(tag)
        items?.forEach { writeObject(writer, config, type, it, child) }
        writer.endElement()
    }

    fun writeAttribute(writer: XmlWriter, name: String, value: String?) {
        value?.let { writer.attribute(name, it) }
    }

    /** Writes `<name>value</name>`; nothing for a null value. */
    fun writeText(writer: XmlWriter, name: String, value: String?) {
        value?.let {
            writer.beginElement(name)
            writer.textContent(it)
            writer.endElement()
        }
    }

    /** Writes a child with the registered adapter of [type]; nothing for a null value. */
    fun <T> writeObject(writer: XmlWriter, config: TikXmlConfig, type: Class<T>, value: T?, name: String) {
        value?.let { config.getTypeAdapter(type).toXml(writer, config, it, name) }
    }
}
