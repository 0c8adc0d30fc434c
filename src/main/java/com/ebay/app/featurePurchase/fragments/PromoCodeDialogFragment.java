package com.ebay.app.featurePurchase.fragments;

import com.ebay.app.common.fragments.BaseFragment;

/**
 * The part of the order-complete dialog that a promotion code would add to; the dialog's own
 * layout carries the message, so it adds no view of its own.
 */
public class PromoCodeDialogFragment extends BaseFragment {
}
