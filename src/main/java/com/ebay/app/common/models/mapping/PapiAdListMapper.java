/*
 * Turns a raw paged ad response into an AdList by passing each raw ad to a PapiAdMapper and
 * copying the total from the paging info. map builds a fresh AdList in a field that mapAds then
 * fills, so mapAds only works after map has set that field.
 */
package com.ebay.app.common.models.mapping;

import com.ebay.app.common.data.RawMapper;
import com.ebay.app.common.models.AdList;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.raw.RawPapiAd;
import com.ebay.app.common.models.raw.RawPapiAdList;
import com.ebay.app.common.models.raw.RawPapiPaging;

import java.util.ArrayList;
import java.util.List;

public class PapiAdListMapper implements RawMapper<AdList, RawPapiAdList> {
    private final PapiAdMapper mAdMapper;
    private AdList mAdList; // a new instance is created on every call to map

    public PapiAdListMapper(PapiAdMapper adMapper) {
        mAdMapper = adMapper;
    }

    public PapiAdListMapper() {
        this(new PapiAdMapper());
    }

    @Override
    public AdList mapFromRaw(RawPapiAdList rawAdList) {
        // Unlike map, which returns an empty AdList for null input, this returns null.
        if (rawAdList == null) {
            return null;
        }

        return map(rawAdList);
    }

    /**
     * Maps the raw response to a new AdList.
     *
     * @param rawAdList: The raw API response from the backend
     * @return A fresh AdList
     */
    public AdList map(RawPapiAdList rawAdList) {
        mAdList = new AdList();
        if (rawAdList == null) {
            return mAdList;
        }

        RawPapiPaging pagingInfo = rawAdList.getPagingInfo();
        if (pagingInfo != null) {
            // Without paging info the total is left at the AdList default.
            mAdList.setTotalAds(pagingInfo.getNumFound());
        }

        mapAds(rawAdList);

        return mAdList;
    }

    private void mapAds(RawPapiAdList rawAdList) {
        List<Ad> ads = new ArrayList<>();

        // Order follows the raw list; a null ads list yields an empty list.
        if (rawAdList.getAds() != null) {
            for (RawPapiAd rawApiAd : rawAdList.getAds()) {
                Ad mappedAd = mAdMapper.mapFromRaw(rawApiAd);
                ads.add(mappedAd);
            }
        }

        mAdList.setAdList(ads);
    }

}
