package com.ebay.app.featurePurchase.interfaces;

/** Told to clear the check boxes or radio buttons of the other feature rows. */
public interface ClearStateListener {
    void onClearCheck(boolean clear);

    void onClearRadio(boolean clear);
}
