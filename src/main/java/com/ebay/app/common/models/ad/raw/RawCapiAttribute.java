/*
 * Holds one attribute element read from XML by the Simple XML framework. The element's flat
 * attributes become string fields: name, type, labels, search settings, and parent and dependent
 * names. Its inline value entries and supported-value entries become two lists. Each ValueElement
 * pairs the element's text with an optional localized label. The four-argument constructor builds
 * an attribute with exactly one value without any parsing. Non-strict reading means unknown child
 * elements and attributes in the XML are ignored rather than rejected.
 */
package com.ebay.app.common.models.ad.raw;

import com.ebay.app.common.models.ad.SupportedValue;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(strict = false)
@Namespace(reference = "http://www.belrevex.com/schema/attribute/v1")
public class RawCapiAttribute {

    /**
     * Starts as an empty list, so an attribute made with the no-argument constructor has a list to
     * read. required = false lets the value entries be absent from the XML.
     */
    @ElementList(entry = "value", inline = true, required = false, empty = false)
    @Namespace(reference = "http://www.belrevex.com/schema/attribute/v1")
    public List<ValueElement> mValueElements=new ArrayList<>();

    @Attribute(required = false)
    public String read;

    @Attribute(required = false)
    public String write;

    @Attribute(required = false)
    public String name;

    @Attribute(required = false)
    public String type;

    @Attribute(name = "localized-label", required = false)
    public String localizedLabel;

    @Attribute(name = "search-param", required = false)
    public String search;

    @Attribute(name = "search-style", required = false)
    public String searchStyle;

    @Attribute(name = "sub-type", required = false)
    public String subType;

    @Attribute(name = "parent-name", required = false)
    public String parentName;

    @Attribute(name = "dependent-name", required = false)
    public String dependentName;

    /**
     * Has no initialiser, so it stays null on an attribute built in code, and callers must check
     * it before iterating.
     */
    @ElementList(entry = "supported-value", inline = true, required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/attribute/v1")
    public List<SupportedValue> supportedValues;


    public RawCapiAttribute() {
    }

    /**
     * Replaces the value list with a fresh one holding a single ValueElement with no localized
     * label. For example ("color", "red", "enum", "Color") gives one value "red". read, write, the
     * search fields, parentName, dependentName and supportedValues stay null.
     */
    public RawCapiAttribute(String name, String value, String type, String localizedLabel) {
        this.name = name;
        this.mValueElements=new ArrayList<>();
        this.mValueElements.add(new ValueElement(value));
        this.type = type;
        this.localizedLabel = localizedLabel;
    }

    /**
     * One value entry: the element's text becomes mValue and its optional localized-label
     * attribute becomes localizedLabel.
     */
    @Namespace(reference = "http://www.belrevex.com/schema/attribute/v1")
    public static class ValueElement{

        @Attribute(name = "localized-label",required = false)
        public String localizedLabel;

        @Text(required = false)
        public String mValue;

        /**
         * The no-argument constructor lets the XML framework create an instance before filling its
         * fields.
         */
        public ValueElement(){

        }

        public ValueElement(String value,String localizedLabel){
            mValue=value;
            this.localizedLabel=localizedLabel;
        }

        public ValueElement(String value){
            mValue=value;
        }
    }

}
