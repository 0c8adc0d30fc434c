package com.ebay.app.common.adDetails.views.presenters;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ebay.app.R;
import com.ebay.app.common.models.ad.Ad;

import java.io.IOException;
import java.util.List;

/**
 * The ad's address on the details page. An ad shown on the map opens the in-app map at its
 * coordinates (found from the address text when the ad has none); other addresses open a maps
 * app; an ad without address hides the row.
 */
public class AddressPresenter {
    private final View view;
    private Ad ad;

    public AddressPresenter(View view) {
        this.view = view;
    }

    public void onAdLoaded(Ad ad) {
        this.ad = ad;
        String address = ad == null ? null : ad.getAddressString();
        if (TextUtils.isEmpty(address)) {
            view.setVisibility(android.view.View.GONE);
            return;
        }
        view.setAddressText(address);
        if ("false".equalsIgnoreCase(ad.getVisibleOnMap())) {
            view.setIconAndTextColor(R.color.addressNotOnMap);
            view.disableClick();
        } else if (!TextUtils.isEmpty(ad.getAddressLatitude()) || !TextUtils.isEmpty(ad.getVisibleOnMap())) {
            view.setIconAndTextColor(R.color.accentPrimary);
            view.setRestrictedMapClickListener(ad);
        } else {
            view.setIconAndTextColor(R.color.accentPrimary);
            view.setMapAppClickListener(ad);
        }
        view.setVisibility(android.view.View.VISIBLE);
    }

    public void refresh() {
        onAdLoaded(ad);
    }

    /** Finds the coordinates of the address text off the main thread, then opens the map there. */
    public void locateAddress(Context context) {
        final Ad target = ad;
        if (target == null) {
            return;
        }
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            List<Address> found = null;
            try {
                found = new Geocoder(context).getFromLocationName(target.getAddressString(), 1);
            } catch (IOException | IllegalArgumentException e) {
                found = null;
            }
            final Address address = found == null || found.isEmpty() ? null : found.get(0);
            main.post(() -> {
                if (address != null) {
                    view.startRestrictedMapActivity(target, address.getLatitude(), address.getLongitude());
                } else {
                    view.showStartMapError();
                }
            });
        }).start();
    }

    public interface View {
        void setIconAndTextColor(int colorResource);

        void setAddressText(String addressString);

        void refresh();

        void setMapAppClickListener(Ad ad);

        void setRestrictedMapClickListener(Ad ad);

        void startRestrictedMapActivity(Ad ad, double latitude, double longitude);

        void showStartMapError();

        void disableClick();

        void setVisibility(int visibility);
    }
}
