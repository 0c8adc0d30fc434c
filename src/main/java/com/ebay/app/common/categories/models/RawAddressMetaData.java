/*
 * Maps an address metadata element into optional sub-options for full address, street, city, state
 * and zip code. The class is itself a MetaDataOption, so it also carries whatever that base type
 * maps. A missing child leaves its field null, and unknown children are ignored.
 */
package com.ebay.app.common.categories.models;

import com.ebay.app.search.models.MetaDataOption;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class RawAddressMetaData extends MetaDataOption{

    @Element(required = false, name = "full-address")
    public MetaDataOption fullAddress;

    @Element(required = false, name = "street")
    public MetaDataOption street;

    @Element(required = false, name = "city")
    public MetaDataOption city;

    @Element(required = false, name = "state")
    public MetaDataOption state;

    @Element(required = false, name = "zip-code")
    public MetaDataOption zipCode;
}
