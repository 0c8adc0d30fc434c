/*
 * Converts raw ad-slot records into AdSlot, InlineAdSlot and TreebayAdSlot models. Each list
 * method passes every raw slot to a helper that appends a model only when the matching sub-record
 * is present. One raw slot can therefore feed several lists, and each output list may be shorter
 * than the input. Custom-tab slots get an analytics label from the provider, keyed by slot id.
 */
package com.ebay.app.common.models.mapping;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.ad.adTabs.AdSlot;
import com.ebay.app.common.models.ad.adTabs.AdSlotAnalyticsLabelProvider;
import com.ebay.app.common.models.ad.adTabs.InlineAdSlot;
import com.ebay.app.common.models.ad.adTabs.TreebayAdSlot;
import com.ebay.app.common.models.ad.raw.RawPapiAdSlot;
import com.ebay.app.common.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class PapiAdSlotMapper {
    private static final String TAG = "PapiAdSlotMapper";

    /**
     * Looked up once per mapped custom tab; the no-arg constructor takes it from AppConfig.
     */
    private AdSlotAnalyticsLabelProvider mLabelProvider;

    public PapiAdSlotMapper() {
        this(AppConfig.getInstance().getAdSlotAnalyticsLabelProvider());
    }

    public PapiAdSlotMapper(AdSlotAnalyticsLabelProvider labelProvider) {
        mLabelProvider = labelProvider;
    }

    /**
     * adSlots must be non-null, as the for-each would throw; slots with no treebay record are
     * skipped.
     */
    List<TreebayAdSlot> mapTreebayAdSlots(List<RawPapiAdSlot> adSlots) {
        List<TreebayAdSlot> treebayAdSlots = new ArrayList<>();
        for (RawPapiAdSlot rawAdSlot : adSlots) {
            conditionallyAddTreebayAdSlot(treebayAdSlots, rawAdSlot);
        }
        return treebayAdSlots;
    }

    public List<AdSlot> mapAdSlots(List<RawPapiAdSlot> adSlots) {
        List<AdSlot> newAdSlots = new ArrayList<>();
        for (RawPapiAdSlot rawAdSlot : adSlots) {
            conditionallyAddAdSlot(newAdSlots, rawAdSlot);
        }
        return newAdSlots;
    }

    public List<InlineAdSlot> mapInlineAdSlots(List<RawPapiAdSlot> adSlots) {
        List<InlineAdSlot> inlineAdSlots = new ArrayList<>();
        for (RawPapiAdSlot rawAdSlot : adSlots) {
            conditionallyAddInlineAdSlot(inlineAdSlots, rawAdSlot);
        }
        return inlineAdSlots;
    }

    private void conditionallyAddAdSlot(List<AdSlot> adSlots, RawPapiAdSlot rawAdSlot) {
        RawPapiAdSlot.RawVipCustomTab vipCustomTab = rawAdSlot.getVipCustomTab();
        if (vipCustomTab != null) {
            String id = DeviceUtils.getOrDefault(vipCustomTab.id, "");
            String labelIcon = DeviceUtils.getOrDefault(vipCustomTab.labelIcon, "");
            String labelText = DeviceUtils.getOrDefault(vipCustomTab.labelText, "");
            // The target URL is always empty here; only id, icon and text come from the raw tab,
            // each with an empty-string fallback.
            String targetUrl = "";
            // The label is looked up with the already-defaulted id.
            String label = DeviceUtils.getOrDefault(mLabelProvider.getLabel(id), "");
            adSlots.add(new AdSlot(id, labelIcon, labelText, targetUrl, label));
        }
    }


    private void conditionallyAddTreebayAdSlot(List<TreebayAdSlot> treebayAdSlots, RawPapiAdSlot rawAdSlot) {
        RawPapiAdSlot.RawSrpTreebay rawSrpTreebay = rawAdSlot.getSrpTreebay();
        if (rawSrpTreebay != null) {
            treebayAdSlots.add(new TreebayAdSlot(rawSrpTreebay.searchUrl, rawSrpTreebay.itemUrl));
        }
    }

    private void conditionallyAddInlineAdSlot(List<InlineAdSlot> inlineAdSlots, RawPapiAdSlot rawAdSlot) {
        RawPapiAdSlot.RawVipInline rawVipInline = rawAdSlot.getVipInline();
        if (rawVipInline != null) {
            inlineAdSlots.add(new InlineAdSlot(mapInlineAdPosition(rawVipInline.position)));
        }
    }

    /**
     * Exact, case-sensitive match: only "BOTTOM" gives BOTTOM, while null, "bottom" or anything
     * else gives TOP.
     */
    private InlineAdSlot.Position mapInlineAdPosition(String rawPosition) {
        if (rawPosition != null && rawPosition.equals("BOTTOM")) {
            return InlineAdSlot.Position.BOTTOM;
        }

        return InlineAdSlot.Position.TOP;
    }
}
