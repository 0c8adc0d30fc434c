/*
 * Maps an XML ads response onto plain fields through Simple XML annotations, so the parser fills
 * the ad list, ad slots, paging block, echoed search options and category histograms from one
 * document. The root is lax (strict = false), so unknown elements are skipped instead of failing
 * the parse. Every mapped element is optional, so any getter can return null when the response
 * leaves that part out. Callers read the result through getters; setters exist for ads, paging,
 * options and histograms but not for ad slots.
 */
package com.ebay.app.common.models.raw;

import com.ebay.app.common.models.ad.raw.RawCapiAd;
import com.ebay.app.common.models.ad.raw.RawCapiAdSlot;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

@Namespace(reference = "http://www.belrevex.com/schema/ad/v1", prefix = "ad")
@NamespaceList(value = {@Namespace(reference = "http://www.belrevex.com/schema/ad/v1", prefix = "ad"),
        @Namespace(reference = "http://www.belrevex.com/schema/types/v1", prefix = "types")})
@Root(name = "ads", strict = false)
public class RawCapiAdList {

    // inline = true means the ad elements sit directly under the root with no wrapping list
    // element; when no ad appears the field stays null rather than becoming an empty list.
    @ElementList(name = "ad", entry = "ad", required = false, inline = true)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    private List<RawCapiAd> mRawAds;

    // Unlike the ads, slots are wrapped in an adSlots element that holds the adSlot entries.
    @ElementList(name = "adSlots", entry = "adSlot", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    private List<RawCapiAdSlot> mRawAdSlots;

    // Paging is bound to the types namespace, while the other children of the root use the ad
    // namespace.
    @Element(name = "paging", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/types/v1")
    private RawCapiPaging mRawCapiPaging;

    @Element(name = "ads-search-options", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    private RawCapiAdSearchOptions mRawCapiAdSearchOptions;

    @Element(name = "ads-search-histograms", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    private RawCapiAdsSearchHistograms mRawCapiAdsSearchHistograms;

    public List<RawCapiAd> getRawAds() {
        return mRawAds;
    }
    
    public List<RawCapiAdSlot> getRawAdSlots(){
        return mRawAdSlots;
    }

    public void setRawAds(List<RawCapiAd> rawAds) {
        mRawAds = rawAds;
    }

    public RawCapiPaging getRawPaging() {
        return mRawCapiPaging;
    }

    public void setRawPaging(RawCapiPaging rawCapiPaging){
        mRawCapiPaging = rawCapiPaging;
    }

    public RawCapiAdSearchOptions getRawCapiAdSearchOptions() {
        return mRawCapiAdSearchOptions;
    }

    public void setRawCapiAdSearchOptions(RawCapiAdSearchOptions options) {
        mRawCapiAdSearchOptions = options;
    }

    public RawCapiAdsSearchHistograms getRawCapiAdsSearchHistograms() {
        return mRawCapiAdsSearchHistograms;
    }

    public void setRawCapiAdsSearchHistograms(RawCapiAdsSearchHistograms histograms) {
        mRawCapiAdsSearchHistograms = histograms;
    }
}
