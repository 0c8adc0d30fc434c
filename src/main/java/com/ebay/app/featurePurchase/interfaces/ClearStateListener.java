package com.ebay.app.featurePurchase.interfaces;

/**
 * Drives a feature group's clear button: shown for a group of options (hidden for a single check
 * row) and usable while an option is chosen.
 */
public interface ClearStateListener {
    void setClearEnabled(boolean enabled);

    void setClearVisible(boolean visible);

    /** An option of the group is now chosen (true) or none is (false). */
    default void onClear(boolean hasSelection) {
        setClearEnabled(hasSelection);
    }

    /** The group shows a clear button (radio rows) or not (a single check row). */
    default void onClearCheck(boolean clear) {
        setClearVisible(clear);
    }

    /** A radio option was chosen, so the group can be cleared. */
    default void onClearRadio(boolean clear) {
        setClearEnabled(clear);
    }
}
