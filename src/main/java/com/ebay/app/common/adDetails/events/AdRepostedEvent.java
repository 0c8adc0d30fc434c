package com.ebay.app.common.adDetails.events;

import android.os.Bundle;

/**
 * An ad was reposted; the extras carry what the repost screen passes back (may be null).
 */
public class AdRepostedEvent {
    private final Bundle extras;

    public AdRepostedEvent(Bundle extras) {
        this.extras = extras;
    }

    public Bundle getExtras() {
        return extras;
    }
}
