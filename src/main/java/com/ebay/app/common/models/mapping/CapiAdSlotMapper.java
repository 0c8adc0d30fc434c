/*
 * Converts raw ad-slot records into the app's AdSlot, InlineAdSlot and TreebayAdSlot models. Each
 * list method walks the raw slots in order and hands each one to a private helper. The helper
 * appends a model only when the matching sub-record is present, so one raw slot can feed any of
 * the three lists and each output list can be shorter than the input. The single-slot methods do
 * the same for a TkAdSlot but return null when its sub-record is absent. Custom-tab slots also get
 * an analytics label, looked up from the provider by the slot id.
 */
package com.ebay.app.common.models.mapping;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.ad.adTabs.AdSlot;
import com.ebay.app.common.models.ad.adTabs.AdSlotAnalyticsLabelProvider;
import com.ebay.app.common.models.ad.adTabs.InlineAdSlot;
import com.ebay.app.common.models.ad.adTabs.TreebayAdSlot;
import com.ebay.app.common.models.ad.raw.RawCapiAdSlot;
import com.ebay.app.common.models.ad.raw.TkAdSlot;
import com.ebay.app.common.models.ad.raw.TkAdVipCustomTab;
import com.ebay.app.common.models.ad.raw.TkAdVipInline;
import com.ebay.app.common.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class CapiAdSlotMapper {
    /**
     * Queried once per mapped custom tab, keyed by the id after its empty-string fallback; the
     * no-arg constructor takes it from AppConfig.
     */
    private AdSlotAnalyticsLabelProvider mLabelProvider;

    public CapiAdSlotMapper() {
        this(AppConfig.getInstance().getAdSlotAnalyticsLabelProvider());
    }

    public CapiAdSlotMapper(AdSlotAnalyticsLabelProvider labelProvider) {
        mLabelProvider = labelProvider;
    }

    /**
     * adSlots must be non-null, since the for-each would throw; slots without a treebay record are
     * skipped.
     */
    List<TreebayAdSlot> mapTreebayAdSlots(List<RawCapiAdSlot> adSlots) {
        List<TreebayAdSlot> treebayAdSlots = new ArrayList<>();
        for (RawCapiAdSlot rawAdSlot : adSlots) {
            conditionallyAddTreebayAdSlot(treebayAdSlots, rawAdSlot);
        }
        return treebayAdSlots;
    }

    public List<AdSlot> mapAdSlots(List<RawCapiAdSlot> adSlots) {
        List<AdSlot> newAdSlots = new ArrayList<>();
        for (RawCapiAdSlot rawAdSlot : adSlots) {
            conditionallyAddAdSlot(newAdSlots, rawAdSlot);
        }
        return newAdSlots;
    }

    /**
     * Same field mapping as conditionallyAddAdSlot, but reads a TkAdSlot through getters; returns
     * null rather than an empty AdSlot when there is no custom tab, so callers must check.
     */
    public AdSlot mapAdSlot(TkAdSlot adSlot) {
        TkAdVipCustomTab vipCustomTab = adSlot.getVipCustomTab();
        if (vipCustomTab != null) {
            String id = DeviceUtils.getOrDefault(vipCustomTab.getId(), "");
            String labelIcon = DeviceUtils.getOrDefault(vipCustomTab.getLabelIcon(), "");
            String labelText = DeviceUtils.getOrDefault(vipCustomTab.getLabelText(), "");
            String targetUrl = DeviceUtils.getOrDefault(vipCustomTab.getTargetURL(), "");
            String label = DeviceUtils.getOrDefault(mLabelProvider.getLabel(id), "");
            return new AdSlot(id, labelIcon, labelText, targetUrl, label);
        }
        return null;
    }

    public List<InlineAdSlot> mapInlineAdSlots(List<RawCapiAdSlot> adSlots) {
        List<InlineAdSlot> inlineAdSlots = new ArrayList<>();
        for (RawCapiAdSlot rawAdSlot : adSlots) {
            conditionallyAddInlineAdSlot(inlineAdSlots, rawAdSlot);
        }
        return inlineAdSlots;
    }

    /**
     * Returns null when the slot carries no inline record; otherwise the position string is
     * resolved by mapInlineAdPosition.
     */
    public InlineAdSlot mapInlineAdSlot(TkAdSlot adSlot) {
        TkAdVipInline tkAdVipInline = adSlot.getVipInline();
        if (tkAdVipInline != null) {
            return new InlineAdSlot(mapInlineAdPosition(tkAdVipInline.getPosition()));
        }
        return null;
    }

    private void conditionallyAddAdSlot(List<AdSlot> adSlots, RawCapiAdSlot rawAdSlot) {
        RawCapiAdSlot.RawVipCustomTab vipCustomTab = rawAdSlot.getVipCustomTab();
        if (vipCustomTab != null) {
            // Every string field goes through getOrDefault with an empty-string fallback, and the
            // label lookup below uses this already-defaulted id.
            String id = DeviceUtils.getOrDefault(vipCustomTab.id, "");
            String labelIcon = DeviceUtils.getOrDefault(vipCustomTab.labelIcon, "");
            String labelText = DeviceUtils.getOrDefault(vipCustomTab.labelText, "");
            String targetUrl = DeviceUtils.getOrDefault(vipCustomTab.targetURL, "");
            String label = DeviceUtils.getOrDefault(mLabelProvider.getLabel(id), "");
            adSlots.add(new AdSlot(id, labelIcon, labelText, targetUrl, label));
        }
    }

    private void conditionallyAddTreebayAdSlot(List<TreebayAdSlot> treebayAdSlots, RawCapiAdSlot rawAdSlot) {
        RawCapiAdSlot.RawSrpTreebay rawSrpTreebay = rawAdSlot.getSrpTreebay();
        if (rawSrpTreebay != null) {
            treebayAdSlots.add(new TreebayAdSlot(rawSrpTreebay.searchUrl, rawSrpTreebay.itemUrl));
        }
    }

    private void conditionallyAddInlineAdSlot(List<InlineAdSlot> inlineAdSlots, RawCapiAdSlot rawAdSlot) {
        RawCapiAdSlot.RawVipInline rawVipInline = rawAdSlot.getVipInline();
        if (rawVipInline != null) {
            inlineAdSlots.add(new InlineAdSlot(mapInlineAdPosition(rawVipInline.position)));
        }
    }

    /**
     * Exact, case-sensitive match: "BOTTOM" gives BOTTOM, while null, "bottom" or any other value
     * gives TOP.
     */
    private InlineAdSlot.Position mapInlineAdPosition(String rawPosition) {
        if (rawPosition != null && rawPosition.equals("BOTTOM")) {
            return InlineAdSlot.Position.BOTTOM;
        }

        return InlineAdSlot.Position.TOP;
    }
}
