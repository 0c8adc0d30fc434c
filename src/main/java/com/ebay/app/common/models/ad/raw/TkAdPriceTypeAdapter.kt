/*
 * Converts the ad:price element to and from TkAdPrice. The reader maps no attributes of its own
 * and dispatches each child tag through a binder map built in init. Price-type and
 * currency-iso-code go to their own registered adapters, while amount is read as the text of its
 * element. Values collect in a ValueHolder and become a TkAdPrice once the children run out.
 * Writing emits the same three children, each only when non-null, in the order price-type, amount,
 * currency.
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

class `TkAdPrice$$TypeAdapter` : TypeAdapter<TkAdPrice> {

    /**
     * Holds the child values until the whole element has been read; any child that never appears
     * stays null.
     */
    class ValueHolder {
        var priceType: TkPriceType? = null
        var amount: String? = null
        var currencyIsoCode: TkCurrencyIsoCode? = null
    }

    /**
     * There is only a child-element table, because TkAdPrice maps no attributes on ad:price
     * itself.
     */
    private val childElementBinders: MutableMap<String, ChildElementBinder<ValueHolder>> = HashMap()

    init {
        childElementBinders.put("types:price-type", object : ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, typeConverterLookup: TikXmlConfig, value: ValueHolder) {
                value.priceType = typeConverterLookup.getTypeAdapter(TkPriceType::class.java).fromXml(reader, typeConverterLookup)
            }
        })
        // Amount has no adapter of its own, so this binder reads the text directly with the String
        // converter.
        childElementBinders.put("types:amount", object : ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, typeConverterLookup: TikXmlConfig, value: ValueHolder) {

                // Attributes on types:amount are never mapped. Strict mode rejects any that are
                // not xmlns declarations, and each one is skipped so the reader can reach the
                // text.
                while (reader.hasAttribute()) {
                    val attrName = reader.nextAttributeName()
                    if (typeConverterLookup.exceptionOnUnreadXml()) {
                        if (!attrName.startsWith("xmlns")) {
                            throw IOException("Unread attribute '" + attrName+ "' at path " + reader.path)
                        }
                    }
                    reader.skipAttributeValue()
                }

                try {
                    // For example, <types:amount>12.50</types:amount> yields the String "12.50",
                    // and no numeric parsing happens here.
                    value.amount = typeConverterLookup.getTypeConverter(String::class.java).read(reader.nextTextContent())
                } catch (e: TypeConverterNotFoundException) {
                    throw e 
                } catch (e: Exception) {
                    // Converter failures other than a missing converter surface as IOException.
                    throw IOException(e)
                }
            }
        })
        childElementBinders.put("types:currency-iso-code", object : ChildElementBinder<ValueHolder> {
            override fun fromXml(reader: XmlReader, typeConverterLookup: TikXmlConfig, value: ValueHolder) {
                value.currencyIsoCode = typeConverterLookup.getTypeAdapter(TkCurrencyIsoCode::class.java).fromXml(reader, typeConverterLookup)
            }
        })
    }

    override fun fromXml(reader: XmlReader, typeConverterLookup: TikXmlConfig): TkAdPrice {

        val value = ValueHolder()

        // Since no attribute is mapped, every attribute that is not an xmlns declaration is an
        // error in strict mode and is skipped otherwise.
        while (reader.hasAttribute()) {
            val attrName = reader.nextAttributeName()
            if (typeConverterLookup.exceptionOnUnreadXml()) {
                if (!attrName.startsWith("xmlns")) {
                    throw IOException("Could not map the xml attribute with the name '" + attrName + "' at path " + reader.path + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                }
            }
            reader.skipAttributeValue()
        }

        // Reads children until only the closing ad:price tag is left.
        while (true) {
            if (reader.hasElement()) {
                reader.beginElement()
                val tagName = reader.nextElementName()

                val childElementBinder = childElementBinders[tagName]
                if (childElementBinder != null) {
                    childElementBinder.fromXml(reader, typeConverterLookup, value)
                    // Closes the child after its binder has consumed the content.
                    reader.endElement()
                } else if (typeConverterLookup.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element with the tag name <" + tagName + "> at path '" + reader.path + "' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                } else {
                    // In lenient mode, unknown children such as an extra tag are discarded along
                    // with their descendants.
                    reader.skipRemainingElement()
                }
            } else if (reader.hasTextContent()) {
                // Loose text directly inside ad:price has no field to go to.
                if (typeConverterLookup.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element's text content at path '" + reader.path + " to java class. Have you annotated such a field in your java class to map the xml element's text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                } else {
                    reader.skipTextContent()
                }
            } else {
                break
            }

        }

        // Argument order follows the constructor (amount, priceType, currencyIsoCode), not the
        // order in which the children arrived.
        return TkAdPrice(value.amount, value.priceType, value.currencyIsoCode)
    }

    /**
     * A null value writes nothing. Otherwise tagName, when given, replaces the default ad:price
     * tag.
     */
    override fun toXml(writer: XmlWriter, typeConverterLookup: TikXmlConfig, value: TkAdPrice?, tagName: String?) {
        if (value == null) {
            return
        }

        if (tagName == null) {
            writer.beginElement("ad:price")
        } else {
            writer.beginElement(tagName)
        }

        if (value.priceType != null) {
            // The nested adapter writes its own types:price-type element under the tag name passed
            // in.
            typeConverterLookup.getTypeAdapter(TkPriceType::class.java).toXml(writer, typeConverterLookup, value.priceType, "types:price-type")
        }
        if (value.amount != null) {
            // The amount element is opened and closed here, with the converter output as its only
            // text.
            writer.beginElement("types:amount")
            if (value.amount != null) {
                try {
                    writer.textContent(typeConverterLookup.getTypeConverter(String::class.java).write(value.amount))
                } catch (e: TypeConverterNotFoundException) {
                    throw e 
                } catch (e: Exception) {
                    throw IOException(e)
                }

            }
            writer.endElement()
        }
        if (value.currencyIsoCode != null) {
            typeConverterLookup.getTypeAdapter(TkCurrencyIsoCode::class.java).toXml(writer, typeConverterLookup, value.currencyIsoCode, "types:currency-iso-code")
        }
        // Closes the ad:price element, or the caller's tag, after all present children have been
        // written.
        writer.endElement()
    }
}
