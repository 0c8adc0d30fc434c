package com.ebay.app.myAds.views.presenters;

import android.content.Context;
import android.view.View;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.myAds.performanceTips.AdPerformanceTip;
import com.ebay.app.myAds.performanceTips.DefaultAdPerformanceTipProvider;
import com.ebay.app.myAds.performanceTips.ShareAdTip;
import com.ebay.app.myAds.views.AdPerformanceGenericTips;

/**
 * Picks the performance tip for the seller's ad and shows it in the tips box: its text, and its
 * action as a button when it has one. The share tip is shown by the page's share block instead.
 */
public class TipsPresenter {
    private final Context context;
    private final AdPerformanceGenericTips view;
    private final DefaultAdPerformanceTipProvider tipProvider;
    private AdPerformanceTip tip;

    public TipsPresenter(Context context, AdPerformanceGenericTips view) {
        this.context = context;
        this.view = view;
        this.tipProvider = new DefaultAdPerformanceTipProvider();
    }

    public AdPerformanceTip getTip(Ad ad) {
        tip = tipProvider.getPerformanceTip(ad);
        return tip;
    }

    /** Shows the tip last picked for this ad. */
    public void onTipShown(Ad ad) {
        if (tip == null || tip instanceof ShareAdTip || ad == null) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setPerformanceTipText(tip.getDescriptionText(context));
        Runnable action = tip.getAction(context);
        if (action != null) {
            view.setPerformanceTipActionButtonText(tip.getTitleText(context));
            view.setActionListener(action);
            view.showActionButton();
        } else {
            view.hideActionButton();
        }
        view.setVisibility(View.VISIBLE);
    }
}
