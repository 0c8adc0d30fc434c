package com.ebay.app.common.models.mapping;

import com.ebay.app.common.data.RawMapper;
import com.ebay.app.common.models.AdList;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.raw.RawAdStat;
import com.ebay.app.common.models.ad.raw.RawAdStatList;

import java.util.HashMap;

/**
 * Writes stat values onto ads already held in the list given to the constructor. It never adds or
 * removes ads.
 */
public class CapiAdStatsMapper implements RawMapper<AdList, RawAdStatList> {
    private static final int VIEWS = 0;
    private static final int PAGE = 1;
    private static final int REPLIES = 2;
    private static final int FAVORITES = 3;

    // Views
    static final String VIEW_AU = "VIEW";
    static final String VIEW_IT = "VISITS";
    static final String VIEW_CA = "VIP";
    static final String VIEW_UK = "AD_PAGE_VIEW";
    // Pages
    static final String PAGE_AU = "PAGE";
    static final String PAGE_IT = "PAGE_NUMBER";
    // Replies
    static final String REPLY_AU = "REPLIES";
    static final String REPLY_CA = "CONTACT";
    static final String REPLY_IT = REPLY_AU;
    static final String REPLY_UK = "EMAIL_REPLIES";
    // Favorites
    static final String FAVORITES_IT = "FAVORITES";

    /**
     * Capacity 10 rounds up to 16 buckets with a resize threshold of 12, so the ten distinct keys
     * below fit without rehashing.
     */
    private static final HashMap<String, Integer> typeMap = new HashMap<>(10);

    static {
        // Maps each stat type string to the kind of count it carries
        typeMap.put(VIEW_AU, VIEWS);
        typeMap.put(VIEW_IT, VIEWS);
        typeMap.put(VIEW_CA, VIEWS);
        typeMap.put(VIEW_UK, VIEWS);
        typeMap.put(PAGE_AU, PAGE);
        typeMap.put(PAGE_IT, PAGE);
        typeMap.put(REPLY_AU, REPLIES);
        typeMap.put(REPLY_CA, REPLIES);
        // REPLY_IT is the same string as REPLY_AU, so this put only repeats an existing key.
        typeMap.put(REPLY_IT, REPLIES);
        typeMap.put(REPLY_UK, REPLIES);
        typeMap.put(FAVORITES_IT, FAVORITES);
    }

    /**
     * The ad list we're tracking.
     */
    private AdList mAdList;

    /**
     * Constructor.
     * The given list is updated in place by every call to mapFromRaw.
     */
    public CapiAdStatsMapper(AdList adList) {
        mAdList = adList;
    }

    @Override
    public AdList mapFromRaw(RawAdStatList rawAdStatList) {
        // The constructor's list is returned after being updated in place; no copy is made.
        map(rawAdStatList, mAdList);
        return mAdList;
    }

    /**
     * Updates the stats on the ads in the given list
     */
    private void map(RawAdStatList rawAdStatList, AdList adList) {
        // If the list was null, just return
        if (rawAdStatList == null || rawAdStatList.stats == null) {
            return;
        }

        // Process all stats
        for (RawAdStat rawAdStat : rawAdStatList.stats) {
            // Try to find the current ad in the list
            int indexOfAd = indexOfAdWithId(adList, rawAdStat.adId);
            // Stats whose ad id is not in the list are dropped.
            if (indexOfAd > -1) {
                Ad ad = adList.getAdList().get(indexOfAd);

                Integer type = typeMap.get(rawAdStat.type);
                // Unknown type strings are skipped rather than ending the whole batch.
                if (type == null) {
                    continue;
                }

                // Process each stat type appropriately
                switch (type) {
                case REPLIES:
                    ad.setAdReplyCount(rawAdStat.value);
                    break;
                case FAVORITES:
                    ad.setFavoritesCount(rawAdStat.value);
                    break;
                case VIEWS:
                    ad.setAdViewCount(rawAdStat.value);
                    break;
                case PAGE:
                    ad.setAdPageNumber(rawAdStat.value);
                    break;
                default:
                    break;
                }
            }
        }
    }

    /**
     * Finds the index of a given id in the list. If it doesn't exist, a -1 is
     * returned to indicate that it isn't present.
     */
    private int indexOfAdWithId(AdList adList, String id) {
        // Linear scan per stat, so the cost grows with ads times stats. The first ad with a
        // matching id is used.
        for (int i = 0; i < adList.getAdList().size(); i++) {
            if (adList.getAdList().get(i).getId().equals(id)) {
                return i;
            }
        }
        return -1;
    }

}
