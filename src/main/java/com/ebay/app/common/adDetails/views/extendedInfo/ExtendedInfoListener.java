package com.ebay.app.common.adDetails.views.extendedInfo;

import com.ebay.app.common.models.ad.extendedInfo.ExtendedInfo;

/** A row of the extended-info list was tapped. */
public interface ExtendedInfoListener {
    void onInfoSelected(ExtendedInfo extendedInfo);
}
