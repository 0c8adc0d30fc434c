package com.ebay.app.common.location;

import androidx.fragment.app.Fragment;

/** Opens a location picker whose answer (extra "locationId") comes back to the fragment's onActivityResult. */
public interface LocationPicker {
    void launchForResult(Fragment fragment, int requestCode, boolean supportNearby);
}
