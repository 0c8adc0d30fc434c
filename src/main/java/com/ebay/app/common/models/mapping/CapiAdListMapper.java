/*
 * Builds an AdList from a raw CAPI ad list by handing single ads, ad slots and the extended-search
 * link to injected sub-mappers. map creates a fresh AdList and keeps it in a field, and each
 * private helper reads one part of the raw list and writes into that field, so the helpers only
 * work after map has set it. Paging supplies the total count and the links, and search options are
 * copied field by field. One instance holds one in-progress result, so concurrent map calls on it
 * would share that field.
 */
package com.ebay.app.common.models.mapping;

import com.ebay.app.common.data.RawDataMapper;
import com.ebay.app.common.models.AdList;
import com.ebay.app.common.models.AdSearchOptions;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.raw.RawCapiAd;
import com.ebay.app.common.models.raw.RawCapiAdList;
import com.ebay.app.common.models.raw.RawCapiAdSearchOptions;
import com.ebay.app.common.models.raw.RawCapiAdsSearchHistograms;
import com.ebay.app.common.models.raw.RawCapiPaging;
import com.ebay.app.search.models.ExtendedSearchQuerySpec;
import com.ebay.app.search.models.mapping.ExtendedSearchQuerySpecMapper;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Mapper that converts a {@link RawCapiAdList} into an {@link AdList}.
 */

public class CapiAdListMapper implements RawDataMapper<AdList,RawCapiAdList> {

    /**
     * Link rel values matched in mapLinks; links with any other rel are ignored.
     */
    private static final String EXTENDED_SEARCH = "extended-search";
    private static final String SELF_PUBLIC_WEBSITE = "self-public-website";

    /**
     * Result under construction, replaced on every map call and then returned.
     */
    private AdList mAdList;
    private final CapiAdMapper mAdMapper;
	private final CapiAdSlotMapper mCapiAdSlotMapper;
	private final ExtendedSearchQuerySpecMapper mExtendedSearchQuerySpecMapper;

    public CapiAdListMapper(CapiAdMapper adMapper, CapiAdSlotMapper adSlotMapper, ExtendedSearchQuerySpecMapper extendedSearchQuerySpecMapper) {
        this.mAdMapper = adMapper;
		mCapiAdSlotMapper = adSlotMapper;
		mExtendedSearchQuerySpecMapper = extendedSearchQuerySpecMapper;
	}

    /**
     * Builds its own sub-mappers; the other constructor lets callers supply them.
     */
    public CapiAdListMapper() {
        this(new CapiAdMapper(),new CapiAdSlotMapper(), new ExtendedSearchQuerySpecMapper());
    }

    @Override
    public AdList mapFromRaw(RawCapiAdList rawAdList) {
        return map(rawAdList);
    }

    public AdList map(RawCapiAdList rawAdList) {
        mAdList = new AdList();
        // A null raw list yields an empty AdList rather than null.
        if (rawAdList != null) {
            RawCapiPaging paging = rawAdList.getRawPaging();
            // Without paging, the total count and both links stay at the AdList defaults.
            if (paging != null) {
                mAdList.setTotalAds(paging.numFound);
                mapLinks(paging);
            }
            mapHistogram(rawAdList);
            mapAds(rawAdList);
            mapAdSlot(rawAdList);
            mapAdSearchOptions(rawAdList);
        }
        return mAdList;
    }

    private void mapAdSearchOptions(RawCapiAdList rawAdList) {
        RawCapiAdSearchOptions capiAdSearchOptions = rawAdList.getRawCapiAdSearchOptions();

        // Without raw options no AdSearchOptions is set at all.
        if (capiAdSearchOptions != null) {
            AdSearchOptions adSearchOptions = new AdSearchOptions();
            adSearchOptions.setKeyword(capiAdSearchOptions.q);
            adSearchOptions.setCategoryId(capiAdSearchOptions.categoryId);
            adSearchOptions.setLocationId(capiAdSearchOptions.locationId);
            adSearchOptions.setPictureRequired(capiAdSearchOptions.pictureRequired);
            mAdList.setAdSearchOptions(adSearchOptions);
        }
    }

	private void mapAdSlot(RawCapiAdList rawAdList) {
		// Ad slots are only set when present, so a missing slot list leaves the AdList default.
		if(rawAdList.getRawAdSlots() != null) {
			mAdList.setAdSlots(mCapiAdSlotMapper.mapTreebayAdSlots(rawAdList.getRawAdSlots()));
		}
	}

	private void mapAds(RawCapiAdList rawAdList) {
        // Raw ads keep their order, and an empty list is still set when the raw list has none.
        List<Ad> ads = new ArrayList<>();

        if (rawAdList.getRawAds() != null) {
            for (RawCapiAd rawAd : rawAdList.getRawAds()) {
                Ad ad = mAdMapper.mapFromRaw(rawAd);
                ads.add(ad);
            }
        }
        mAdList.setAdList(ads);
    }

    private void mapLinks(RawCapiPaging paging) {
        for(RawCapiPaging.RawCapiPagingLink link : paging.getLinks()) {
            // Links with a null href are skipped, and if a rel appears twice the later link
            // overwrites the earlier one.
            if(SELF_PUBLIC_WEBSITE.equals(link.rel) && link.href != null) {
                mAdList.setSelfPublicWebsite(link.href);

            } else if (EXTENDED_SEARCH.equals(link.rel) && link.href != null) {
                mAdList.setExtendedSearchQuerySpec(mapExtendedSearchQuerySpec(link.href));

            }
        }
    }

	private ExtendedSearchQuerySpec mapExtendedSearchQuerySpec(String extendedSearchLink) {
		return mExtendedSearchQuerySpecMapper.map(extendedSearchLink);
	}

	private void mapHistogram(RawCapiAdList rawAdList) {
        if (rawAdList.getRawCapiAdsSearchHistograms() != null && rawAdList.getRawCapiAdsSearchHistograms().getRawAdsCategory() != null) {
            // Maps category id to its value string; a repeated id keeps the last value, and
            // Hashtable rejects null keys or values.
            Hashtable<String, String> histogram = new Hashtable<>();
            for(RawCapiAdsSearchHistograms.RawAdsCategory category : rawAdList.getRawCapiAdsSearchHistograms().getRawAdsCategory()) {
                histogram.put(category.mId, category.getValue());
            }
            mAdList.setHistogram(histogram);
        }
    }

}
