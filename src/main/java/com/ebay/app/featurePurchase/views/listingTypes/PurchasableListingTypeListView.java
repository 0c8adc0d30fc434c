/*
 * Vertical list of listing-type rows for one ad. Interactive rows added with addTypeView report
 * checks back here. A check clears every other checked row and then tells the
 * AdOrderListingTypeChangedListener the ad's id and the chosen type. A ListingTypeSelectedEvent
 * for the same ad, delivered on the main thread by EventBus, selects the matching row.
 * Registration calls check the current state, so repeating them does nothing.
 */
package com.ebay.app.featurePurchase.views.listingTypes;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.DeviceUtils;
import com.ebay.app.featurePurchase.events.ListingTypeSelectedEvent;
import com.ebay.app.featurePurchase.models.PurchasableListingType;
import com.ebay.app.featurePurchase.views.AdOrderListingTypeChangedListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PurchasableListingTypeListView extends LinearLayout implements ListingTypeCheckedListener {
    /**
     * Only these rows take part in selection and totals; non-interactive rows are laid out but
     * never consulted.
     */
    private List<PurchasableListingTypeView> typeViews = new ArrayList<>();
    private List<PurchasableListingTypeNonInteractiveView> nonInteractiveViews = new ArrayList<>();

    private Ad ad;
    private AdOrderListingTypeChangedListener listener;

    public PurchasableListingTypeListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PurchasableListingTypeListView(Context context, AttributeSet attrs, int defStyleAtt) {
        super(context, attrs, defStyleAtt);
        setOrientation(LinearLayout.VERTICAL);
    }

    public void addTypeView(PurchasableListingTypeView view) {
        addView(view);
        typeViews.add(view);
        // Setting this list as the row's listener routes the row's checks into
        // onListingTypeCheckedChanged.
        view.setOnListingTypeCheckedChangedListener(this);
    }

    public void addNonInteractiveView(PurchasableListingTypeNonInteractiveView view) {
        addView(view);
        nonInteractiveViews.add(view);
    }

    public void clearViews() {
        // Listeners are detached before the rows are dropped, so a removed row cannot call back
        // into this list; removeAllViews also drops non-interactive rows from the layout.
        for (PurchasableListingTypeView view : typeViews) {
            view.setOnInfoClickListener(null);
            view.setOnListingTypeCheckedChangedListener(null);
        }
        typeViews.clear();
        removeAllViews();
    }

    public int getListingTypeCount() {
        return typeViews.size();
    }

    public PurchasableListingTypeView getListingTypeView(int idx) {
        return typeViews.get(idx);
    }

    /**
     * Leaves the row whose checked type equals the given one and clears every other checked row.
     */
    public void uncheckOthers(PurchasableListingType listingType) {
        for (PurchasableListingTypeView view : typeViews) {
            if (view.isChecked()) {
                if (!listingType.equals(view.getCheckedListingType())) {
                    view.clearSelection();
                }
            }
        }
    }

    /**
     * Returns the first non-null checked type in insertion order, or null when no row is checked.
     */
    public PurchasableListingType getOrderedListingType() {
        for (PurchasableListingTypeView view : typeViews) {
            if (view.isChecked()) {
                PurchasableListingType type = view.getCheckedListingType();
                if (type != null) {
                    return type;
                }
            }
        }

        return null;
    }

    public void setAd(Ad ad) {
        this.ad = ad;
    }

    public void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ListingTypeSelectedEvent event) {
        // Events for other ads, or events that arrive before setAd, are ignored.
        if (ad != null && ad.getId().equals(event.getAdId())) {
            selectListingType(event.getListingType());
        }
    }

    private void selectListingType(PurchasableListingType listingType) {
        // Acts on the first row whose type matches, then stops.
        for (PurchasableListingTypeView view : typeViews) {
            if (listingType.equals(view.getListingType())) {
                view.selectIfEnabled();
                view.setCheckedListingType(listingType);
                view.notifyChecked(listingType);
                break;
            }
        }
    }

    /**
     * An uncheck skips uncheckOthers but still notifies, so the listener sees a null type once
     * nothing is checked.
     */
    @Override public void onListingTypeCheckedChanged(PurchasableListingType listingType, boolean checked) {
        if (checked) {
            uncheckOthers(listingType);
        }
        notifyListener();
    }

    public BigDecimal getTotal() {
        if (getOrderedListingType() != null) {
            return getOrderedListingType().getAmount();
        }
        // With nothing checked the total is zero at the device price scale; for example, scale 2
        // gives 0.00. ROUND_UNNECESSARY can't fail here because zero has no digits to drop.
        return new BigDecimal(0).setScale(DeviceUtils.getPriceScale(), BigDecimal.ROUND_UNNECESSARY);
    }

    public void setOnAdOrderListingTypeChangedListener(AdOrderListingTypeChangedListener listener) {
        this.listener = listener;
    }

    public void notifyListener() {
        if (listener != null) {
            // Reads ad.getId(), so setAd must come before any notification once a listener is set.
            listener.onListingTypeChanged(ad.getId(), getOrderedListingType());
        }
    }

}
