/*
 * Contract between the billing address form and BillingAddressFragmentPresenter. The getters
 * return the typed text and the save choice; the setters let the presenter show field errors,
 * change the postal code input and province list, and close the form.
 */
package com.ebay.app.featurePurchase.fragments;

import android.text.InputFilter;

/**
 * The billing address form as BillingAddressFragmentPresenter drives it.
 */
public interface BillingAddressView {
    String getAddressLine1();

    String getAddressLine2();

    String getPostalCode();

    String getCity();

    boolean shouldSaveAddress();

    void close();

    void showAddressError(String error);

    void showPostalCodeError(String error);

    void showCityError(String error);

    void setAddressFocusable(boolean focusable);

    void setInputFilters(InputFilter[] filters);

    void setPostalCodeLabel(int labelResId);

    void clearProvinceSelection();

    void refreshProvinceField();

    void setProvinceArray(int arrayResId);

    void selectDefaultCountry();
}
