package com.ebay.app.common.adDetails.views.presenters;

import com.ebay.app.common.models.ad.Ad;

/**
 * Description and attributes of the ad share one place on the details page: tab 0 shows the
 * description, tab 1 the attributes. Without attributes there is nothing to switch to, so the
 * tabs are hidden and the description shows.
 */
public class AttributesTabPresenter {
    private final AttributesTabCallbacks view;

    public AttributesTabPresenter(AttributesTabCallbacks view) {
        this.view = view;
    }

    public void onAdUpdated(Ad ad) {
        if (ad != null && !ad.getAttributeDataList().isEmpty()) {
            view.showTabLayout();
        } else {
            view.hideTabLayout();
            view.showDescription();
        }
    }

    public void onTabSelected(int position) {
        if (position == 1) {
            view.showAttributes();
        } else {
            view.showDescription();
        }
    }

    public interface AttributesTabCallbacks {
        void showDescription();

        void showAttributes();

        void hideTabLayout();

        void showTabLayout();
    }
}
