/*
 * Shows the ad's address with an icon and makes it open a map on tap, acting as the view half of
 * AddressPresenter. A sticky AdDetailsEvent, received while the window is visible, gives the ad to
 * the presenter. The presenter calls back to set the text and color and to pick one of two click
 * behaviours: an external map app through the ad's own map intent, or the in-app
 * ViewAddressLocationActivity fed with coordinates. disableClick removes tapping altogether, and
 * the view starts hidden until the presenter decides.
 */
package com.ebay.app.common.adDetails.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.ebay.app.R;
import com.ebay.app.common.adDetails.events.AdDetailsEvent;
import com.ebay.app.common.adDetails.views.presenters.AddressPresenter;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.ToastUtils;
import com.ebay.app.externalPartner.models.TreebayAd;
import com.ebay.app.search.activities.ViewAddressLocationActivity;
import com.ebay.core.utils.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Controller for the Address view on the ad detail page.
 */
public class AdDetailsAddress extends LinearLayout implements AddressPresenter.View {
    // region Initialization
    public AdDetailsAddress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdDetailsAddress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Inflating with attachToRoot true places the layout inside this LinearLayout, so the two
        // lookups below find the children there.
        LayoutInflater.from(getContext()).inflate(R.layout.ad_details_address, this, true);

        addressIcon = (ImageView) findViewById(R.id.addressIcon);
        addressText = (TextView) findViewById(R.id.addressText);

        // Created after the child views are looked up, so any callback from the presenter sees
        // them set.
        presenter = new AddressPresenter(this);

        // Hide by default and let the ad determine if it should be showing
        setVisibility(GONE);
    }
    // endregion

    // region Events and Views
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        if (visibility == VISIBLE) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } else {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(AdDetailsEvent event) {
        presenter.onAdLoaded(event.getAd());
    }
    // endregion

    // region Presenter callbacks
    @Override
    public void setIconAndTextColor(int colorResource) {
        // colorResource is a color resource id, resolved here to a color int. SRC_ATOP then tints
        // only the icon's opaque pixels with the same color as the text.
        int iconAndTextColor = ActivityCompat.getColor(getContext(), colorResource);

        if (addressText != null) {
            addressText.setTextColor(iconAndTextColor);
        }

        if (addressIcon != null) {
            addressIcon.setColorFilter(iconAndTextColor, PorterDuff.Mode.SRC_ATOP);
        }
    }

    @Override
    public void setAddressText(String addressString) {
        if (addressText != null) {
            addressText.setText(addressString);
        }
    }

    @Override
    public void refresh() {
        presenter.refresh();
    }

    @Override
    public void setMapAppClickListener(Ad ad) {
        setOnClickListener(v -> openMapApp(ad, v));
    }

    private void openMapApp(Ad ad, View view) {
        Context context = getContext();
        Intent mapIntent = ad.getMapIntent();

        // resolveActivity returns null if no suitable activity can be found.
        if (mapIntent.resolveActivity(context.getPackageManager()) != null && hasMappableAddress(ad)) {
            context.startActivity(mapIntent);
        } else {
            showStartMapError();
        }
    }

    /**
     * Check if a valid address exists for the ad prior to launching the Map activity
     * @param ad the Ad with the address content to verify
     * @return true if any address content exists
     */
    private boolean hasMappableAddress(Ad ad) {
        // Check for any possible address we could use to create a map link
        // Note the address string comes from a different ad field for Treebay
        if (ad instanceof TreebayAd) {
            return !TextUtils.isEmpty(ad.getAddressString());
        } else {
            // A coordinate equal to "0.0" counts as missing, and either latitude or longitude
            // alone is enough. For example, lat "0.0" with lon "151.2" passes, while lat "0.0" and
            // lon "" with empty zip, city and state fails.
            return (!(TextUtils.isEmpty(ad.getAddressLatitude()) || ad.getAddressLatitude().equals("0.0")) ||
                    !(TextUtils.isEmpty(ad.getAddressLongitude()) || ad.getAddressLongitude().equals("0.0"))) ||
                    !TextUtils.isEmpty(ad.getAddressZipCode()) ||
                    !TextUtils.isEmpty(ad.getAddressCity()) ||
                    !TextUtils.isEmpty(ad.getAddressState());
        }
    }

    @Override
    public void setRestrictedMapClickListener(Ad ad) {
        setOnClickListener(v -> openRestrictedMap(ad, v));
    }

    private void openRestrictedMap(Ad ad, View view) {
        // Both coordinates are needed to start the in-app map directly. If either is missing, the
        // presenter is asked to locate the address using the context instead.
        if (!TextUtils.isEmpty(ad.getAddressLatitude()) && !TextUtils.isEmpty(ad.getAddressLongitude())) {
            startRestrictedMapActivity(ad, Double.valueOf(ad.getAddressLatitude()), Double.valueOf(ad.getAddressLongitude()));
        } else {
            presenter.locateAddress(getContext());
        }
    }

    @Override
    public void startRestrictedMapActivity(Ad ad, double latitude, double longitude) {
        Log.d(tag, "startRestrictedMapActivity with lat/lng: " + latitude + ", " + longitude);

        // The explicit class targets the in-app location screen, and the coordinates and title
        // travel together in one Bundle under the "args" extra.
        Intent mapIntent = new Intent();
        mapIntent.setClass(getContext(), ViewAddressLocationActivity.class);
        Bundle arguments = createLocationBundle(latitude, longitude, ad.getTitle());
        mapIntent.putExtra("args", arguments);
        getContext().startActivity(mapIntent);
    }

    @Override
    public void showStartMapError() {
        ToastUtils.showToast(getResources().getString(R.string.StartMapError), Toast.LENGTH_LONG);
    }

    private Bundle createLocationBundle(double latitude, double longitude, String title) {
        Bundle arguments = new Bundle();

        arguments.putDouble("latitude", latitude);
        arguments.putDouble("longitude", longitude);
        arguments.putString("title", title);

        return arguments;
    }

    @Override
    public void disableClick() {
        // Setting a click listener marks a View clickable even when the listener is null, so
        // setClickable(false) must come after it. Clearing the long-click and focus flags stops
        // the row from reacting to taps or taking focus.
        setOnClickListener(null);
        setClickable(false);
        setLongClickable(false);
        setFocusable(false);
    }
    // endregion

    // region Data
    private final String tag = Logger.getTag(AdDetailsAddress.class);

    /**
     * Either may be null if the inflated layout lacks the id, which is why the setters check them.
     */
    private ImageView addressIcon;
    private TextView addressText;

    private AddressPresenter presenter;
    // endregion
}
