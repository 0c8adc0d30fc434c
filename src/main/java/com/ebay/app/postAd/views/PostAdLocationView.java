/*
 * The summary shows the known location's hierarchy, or the name stored on the ad when the location
 * manager has nothing for its id. The row counts as complete once the ad has any location id. A
 * tap opens the location search with the current id; the result goes to the activity, not to this
 * view.
 */
package com.ebay.app.postAd.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;

import com.ebay.app.R;
import com.ebay.app.common.location.LocationManager;
import com.ebay.app.common.location.models.Location;
import com.ebay.app.search.activities.LocationSearchActivity;
import com.ebay.core.utils.StringUtils;

/**
 * The ad's location row: where the ad is posted; a tap opens the location search, whose pick comes
 * back to the form's screen under {@link #PICK_LOCATION}.
 */
public class PostAdLocationView extends SpokeLabelView {

    /**
     * The hosting activity has to match this request code in its result handling to apply the
     * picked location to the ad.
     */
    public static final int PICK_LOCATION = 16;

    public PostAdLocationView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    @Override
    protected int getHint() {
        return R.string.Location;
    }

    @Override
    protected String getSpokeSummaryText() {
        String locationId = getPostingAd().getLocationId();
        Location location = LocationManager.getInstance().getLocation(locationId);
        // A null location from the manager falls back to the ad's own location name.
        return location != null ? location.getHierarchyString() : getPostingAd().getLocationName();
    }

    @Override
    protected OnClickListener getOnClickListener() {
        return v -> {
            Bundle args = new Bundle();
            args.putString("locationId", getPostingAd().getLocationId());
            getActivity().startActivityForResult(new Intent(getContext(), LocationSearchActivity.class).putExtra("args", args), PICK_LOCATION);
        };
    }

    @Override
    public boolean isComplete() {
        return !StringUtils.isNullOrEmpty(getPostingAd().getLocationId());
    }

    @Override
    public void reset() {
    }

    @Override
    public int getFirstInvalidViewPosition() {
        return 0;
    }
}
