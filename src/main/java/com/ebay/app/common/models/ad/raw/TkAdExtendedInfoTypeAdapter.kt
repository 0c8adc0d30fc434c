/*
 * Converts TkAdExtendedInfo to and from XML with TikXml's streaming reader and writer. While
 * reading, fromXml looks up each attribute and child element by name among binders registered in
 * init, and those binders fill a mutable ValueHolder. The model is constructed only after the
 * element's content is used up. Nested property groups and links are handed to the adapters that
 * config returns for their classes, both when reading and writing. toXml writes the tag, the
 * attributes and the children in a fixed order and leaves out every null field.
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

// TikXml resolves this adapter by the name "<model class>$$TypeAdapter"
public class `TkAdExtendedInfo$$TypeAdapter` : TypeAdapter<TkAdExtendedInfo> {
  /**
   * Keys are exact attribute names; the map is filled once in init and only read afterwards.
   */
  private val attributeBinders: MutableMap<String, AttributeBinder<ValueHolder>> = mutableMapOf()

  /**
   * Lookup is an exact string match that includes the "ad:" prefix, so a child with any other
   * prefix counts as unknown.
   */
  private val childElementBinders: MutableMap<String, ChildElementBinder<ValueHolder>> =
      mutableMapOf()

  init {
    // Each attribute binder reads the raw attribute text through config's String converter; a
    // repeated attribute overwrites the earlier value.
    attributeBinders.put("parent-id", object : AttributeBinder<ValueHolder> {
      @Throws(IOException::class)
      override fun fromXml(
        reader: XmlReader,
        config: TikXmlConfig,
        value: ValueHolder
      ) {
        // A missing converter is rethrown with its own type, while any other failure is wrapped in
        // IOException to fit the declared @Throws.
        try  {
          value.parentId = config.getTypeConverter(String ::class.java).read(reader.nextAttributeValue()) as String?
        } catch(typeConverterNotFoundException: TypeConverterNotFoundException) {
          throw typeConverterNotFoundException
        } catch(exception: Exception) {
          throw IOException(exception)
        }
      }
    })
    attributeBinders.put("locale", object : AttributeBinder<ValueHolder> {
      @Throws(IOException::class)
      override fun fromXml(
        reader: XmlReader,
        config: TikXmlConfig,
        value: ValueHolder
      ) {
        try  {
          value.locale = config.getTypeConverter(String ::class.java).read(reader.nextAttributeValue()) as String?
        } catch(typeConverterNotFoundException: TypeConverterNotFoundException) {
          throw typeConverterNotFoundException
        } catch(exception: Exception) {
          throw IOException(exception)
        }
      }
    })
    attributeBinders.put("version", object : AttributeBinder<ValueHolder> {
      @Throws(IOException::class)
      override fun fromXml(
        reader: XmlReader,
        config: TikXmlConfig,
        value: ValueHolder
      ) {
        try  {
          value.version = config.getTypeConverter(String ::class.java).read(reader.nextAttributeValue()) as String?
        } catch(typeConverterNotFoundException: TypeConverterNotFoundException) {
          throw typeConverterNotFoundException
        } catch(exception: Exception) {
          throw IOException(exception)
        }
      }
    })

    // The list is created on the first matching child, so a missing child leaves the field null
    // rather than empty, and each repeat is appended in document order.
    childElementBinders.put("ad:property-group", object : ChildElementBinder<ValueHolder> {
      @Throws(IOException::class)
      override fun fromXml(
        reader: XmlReader,
        config: TikXmlConfig,
        value: ValueHolder
      ) {
        if (value.propertyGroups == null) value.propertyGroups = mutableListOf<TkAdPropertyGroup>()
       value.propertyGroups!!.add(config.getTypeAdapter(TkAdPropertyGroup::class.java).fromXml(reader,config))
      }
    })
    childElementBinders.put("ad:property-display", object : ChildElementBinder<ValueHolder> {
      @Throws(IOException::class)
      override fun fromXml(
        reader: XmlReader,
        config: TikXmlConfig,
        value: ValueHolder
      ) {
        // Text-only children take no attributes: with exceptionOnUnreadXml, any attribute not
        // starting with "xmlns" throws; otherwise each one is skipped so that the reader stands at
        // the text.
        while(reader.hasAttribute()) { val attribute = reader.nextAttributeName()
          if(config.exceptionOnUnreadXml() && !attribute.startsWith("xmlns")) throw IOException("Unread attribute \'$attribute\' at path ${reader.getPath()}")
          reader.skipAttributeValue()
        }

        try  {
          // A repeated ad:property-display replaces the earlier text, so only the last one
          // survives.
          value.propertyDisplay = config.getTypeConverter(String ::class.java).read(reader.nextTextContent()) as String?
        } catch(typeConverterNotFoundException: TypeConverterNotFoundException) {
          throw typeConverterNotFoundException
        } catch(exception: Exception) {
          throw IOException(exception)
        }
      }
    })
    // This uses the same lazily created list as property groups, with each link parsed by
    // TkAdLink's adapter.
    childElementBinders.put("ad:link", object : ChildElementBinder<ValueHolder> {
      @Throws(IOException::class)
      override fun fromXml(
        reader: XmlReader,
        config: TikXmlConfig,
        value: ValueHolder
      ) {
        if (value.extendedInfoLinks == null) value.extendedInfoLinks = mutableListOf<TkAdLink>()
       value.extendedInfoLinks!!.add(config.getTypeAdapter(TkAdLink::class.java).fromXml(reader,config))
      }
    })
    childElementBinders.put("ad:property-value", object : ChildElementBinder<ValueHolder> {
      @Throws(IOException::class)
      override fun fromXml(
        reader: XmlReader,
        config: TikXmlConfig,
        value: ValueHolder
      ) {
        // Attributes are handled as for ad:property-display: rejected or skipped before the text
        // is read.
        while(reader.hasAttribute()) { val attribute = reader.nextAttributeName()
          if(config.exceptionOnUnreadXml() && !attribute.startsWith("xmlns")) throw IOException("Unread attribute \'$attribute\' at path ${reader.getPath()}")
          reader.skipAttributeValue()
        }

        try  {
          value.propertyValue = config.getTypeConverter(String ::class.java).read(reader.nextTextContent()) as String?
        } catch(typeConverterNotFoundException: TypeConverterNotFoundException) {
          throw typeConverterNotFoundException
        } catch(exception: Exception) {
          throw IOException(exception)
        }
      }
    })
  }

  @Throws(IOException::class)
  override fun fromXml(reader: XmlReader, config: TikXmlConfig): TkAdExtendedInfo {
    // The holder collects values one by one in whatever order the XML supplies them, because the
    // constructor needs them all at once.
    val value = ValueHolder()
    // All attributes are consumed before any child. For example, with locale="en" and an xmlns:ad
    // declaration, the locale binder stores "en", and the declaration, having no binder, is
    // skipped even when exceptionOnUnreadXml is on.
    while(reader.hasAttribute()) {
      val attribute = reader.nextAttributeName()
      var attributeBinder : AttributeBinder<ValueHolder>? = attributeBinders.get(attribute)

      if(attributeBinder == null) {
        if(config.exceptionOnUnreadXml() && !attribute.startsWith("xmlns")) {
          throw IOException("Could not map the xml attribute with the name '$attribute' at path ${reader.getPath()} to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with " + "TikXml.Builder().exceptionOnUnreadXml(false).build().")
        }
        reader.skipAttributeValue()
      } else {
        attributeBinder.fromXml(reader,config,value)
      }
    }
    while(true) {
      if(reader.hasElement()) {
        reader.beginElement()
        val element = reader.nextElementName()

        var childElementBinder : ChildElementBinder<ValueHolder>? = childElementBinders.get(element)

        // Unlike attributes, unknown elements get no xmlns exemption; they either throw or are
        // skipped whole, children included.
        if(childElementBinder == null) {
          if(config.exceptionOnUnreadXml()) {
            throw IOException("Could not map the xml element with the tag name <$element> at path '${reader.getPath()}' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
          }
          reader.skipRemainingElement()
        } else {
          childElementBinder.fromXml(reader,config,value)
          // endElement is called here rather than inside the binders, so each binder must stop at
          // the end of its child's content.
          reader.endElement()
        }
      } else if(reader.hasTextContent()) {
        // Loose text directly inside this element has no field to go to, so it either throws or is
        // discarded.
        if(config.exceptionOnUnreadXml()) {
          throw IOException("Could not map the xml element's text content at path '${reader.getPath()} to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
        }
        reader.skipTextContent()
      } else {
        // The loop stops at the first point where neither a child nor text remains, which is the
        // end of this element's content.
        break
      }
    }
    // For example, version="2" with two ad:link children gives version "2", a two-item
    // extendedInfoLinks and null for every other field, propertyGroups included.
    val obj: TkAdExtendedInfo = TkAdExtendedInfo(locale = value.locale,
    version = value.version,
    parentId = value.parentId,
    propertyGroups = value.propertyGroups,
    propertyValue = value.propertyValue,
    propertyDisplay = value.propertyDisplay,
    extendedInfoLinks = value.extendedInfoLinks)
    return obj
  }

  @Throws(IOException::class)
  override fun toXml(
    writer: XmlWriter,
    config: TikXmlConfig,
    value: TkAdExtendedInfo?,
    tagName: String?
  ) {
    // A null value writes nothing at all, not even an empty element.
    if(value == null) {
      return
    }

    // The default tag matches the model's @Xml name; an enclosing adapter can pass its own tag
    // name instead.
    if(tagName == null) {
      writer.beginElement("ad:extended-info")
    } else {
      writer.beginElement(tagName)
    }
    // Attributes are written only when non-null, in the order parent-id, locale, version, so a
    // null field and an absent attribute read back the same way.
    if(value.parentId != null) {
      try {
        writer.attribute("parent-id", config.getTypeConverter(String ::class.java).write(value.parentId))
      } catch(typeConverterNotFoundException: TypeConverterNotFoundException) {
        throw typeConverterNotFoundException
      } catch(exception: Exception) {
        throw IOException(exception)
      }
    }
    if(value.locale != null) {
      try {
        writer.attribute("locale", config.getTypeConverter(String ::class.java).write(value.locale))
      } catch(typeConverterNotFoundException: TypeConverterNotFoundException) {
        throw typeConverterNotFoundException
      } catch(exception: Exception) {
        throw IOException(exception)
      }
    }
    if(value.version != null) {
      try {
        writer.attribute("version", config.getTypeConverter(String ::class.java).write(value.version))
      } catch(typeConverterNotFoundException: TypeConverterNotFoundException) {
        throw typeConverterNotFoundException
      } catch(exception: Exception) {
        throw IOException(exception)
      }
    }
    // A null or empty list writes no elements, so an empty list comes back as null after a read.
    val _propertyGroups = value.propertyGroups
    if(_propertyGroups != null) {
      for(item in 0 until _propertyGroups.size) {
        val childValue = _propertyGroups.get(item)

        // Passing "ad:property-group" makes the child adapter write that tag, whatever its own
        // default is.
        config.getTypeAdapter(TkAdPropertyGroup::class.java).toXml(writer,config,childValue,"ad:property-group")
      }
    }
    // Children are written as property groups, property display, links, property value; reading
    // accepts any order because binders are looked up by name.
    if(value.propertyDisplay != null) {
      writer.beginElement("ad:property-display")

      if(value.propertyDisplay != null) {
        try {
          val _str = value.propertyDisplay
          writer.textContent(config.getTypeConverter(String ::class.java).write(_str))
        } catch(typeConverterNotFoundException: TypeConverterNotFoundException) {
          throw typeConverterNotFoundException
        } catch(exception: Exception) {
          throw IOException(exception)
        }
      }

      writer.endElement()
    }
    val _extendedInfoLinks = value.extendedInfoLinks
    if(_extendedInfoLinks != null) {
      for(item in 0 until _extendedInfoLinks.size) {
        val childValue = _extendedInfoLinks.get(item)

        config.getTypeAdapter(TkAdLink::class.java).toXml(writer,config,childValue,"ad:link")
      }
    }
    if(value.propertyValue != null) {
      writer.beginElement("ad:property-value")

      if(value.propertyValue != null) {
        try {
          val _str = value.propertyValue
          writer.textContent(config.getTypeConverter(String ::class.java).write(_str))
        } catch(typeConverterNotFoundException: TypeConverterNotFoundException) {
          throw typeConverterNotFoundException
        } catch(exception: Exception) {
          throw IOException(exception)
        }
      }

      writer.endElement()
    }

    // This closes the tag opened at the start, after every attribute and child has been written.
    writer.endElement()
  }

  /**
   * Every field starts null, and any field whose attribute or element never appears stays null in
   * the built model.
   */
  public class ValueHolder {
    public var locale: String? = null

    public var version: String? = null

    public var parentId: String? = null

    public var propertyGroups: MutableList<TkAdPropertyGroup>? = null

    public var propertyValue: String? = null

    public var propertyDisplay: String? = null

    public var extendedInfoLinks: MutableList<TkAdLink>? = null
  }
}
