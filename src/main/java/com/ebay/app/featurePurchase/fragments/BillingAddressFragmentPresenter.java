/*
 * Drives a billing address form through a BillingAddressView. start focuses the address field,
 * makes Canada the default country with its province codes, then sets a postal code length limit
 * from that country. The country toggles swap the province list, reset the province field and
 * relabel the postal code. submit validates the form, builds a BillingAddress from the view's text
 * plus the stored provinceCode and selectedCountry, saves it to the account if the view asks,
 * posts it as a sticky EventBus event and closes the view.
 */
package com.ebay.app.featurePurchase.fragments;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;

import com.ebay.app.R;
import com.ebay.app.featurePurchase.events.BillingAddressSelectedEvent;
import com.ebay.app.userAccount.UserAccountManager;
import com.ebay.app.userAccount.models.BillingAddress;

import java.util.Arrays;
import java.util.List;

public class BillingAddressFragmentPresenter {

    private BillingAddressView view;
    private Context context;
    private BillingAddress billingAddress;
    private String provinceCode;
    private SelectedCountry selectedCountry;

    public BillingAddressFragmentPresenter(BillingAddressView view, Context context) {
        this.view = view;
        this.context = context;
    }

    /**
     * setDefaultCountry must run before applyLengthFilter, because the filter is chosen from
     * selectedCountry and nothing is applied while it is still null.
     */
    public void start() {
        initAddressField();
        setDefaultCountry();
        applyLengthFilter();
    }

    /**
     * On invalid input it returns with the view still open; validateFields has already shown the
     * field errors.
     */
    public void submit() {
        if (!validateFields()) {
            return;
        }

        billingAddress = buildBillingAddress();
        if (view.shouldSaveAddress()) {
            UserAccountManager.getInstance().setBillingAddress(billingAddress);
        }
        // A sticky post is kept by the bus, so a subscriber that registers after this view closes
        // still receives the chosen address.
        org.greenrobot.eventbus.EventBus.getDefault().postSticky(new BillingAddressSelectedEvent(billingAddress));
        view.close();
    }


    /**
     * Every check runs without stopping at the first failure, so all three field errors can show
     * at once.
     */
    boolean validateFields() {
        boolean isValid = true;
        String line1 = view.getAddressLine1();
        String postalCode = view.getPostalCode();
        String city = view.getCity();

        if (TextUtils.isEmpty(line1)) {
            isValid = false;
            view.showAddressError(context.getString(R.string.AddressEmptyError));
        }
        if (TextUtils.isEmpty(postalCode)) {
            isValid = false;
            view.showPostalCodeError(context.getString(R.string.PostalCodeEmptyError));
        } else {
            if (!isPostalCodeValid(postalCode)) {
                isValid = false;
                view.showPostalCodeError(context.getString(R.string.Invalid));
            }
        }
        if (TextUtils.isEmpty(city)) {
            isValid = false;
            view.showCityError(context.getString(R.string.CityEmptyError));
        }
        return isValid;
    }

    /**
     * Canada accepts letter-digit-letter, an optional space, then digit-letter-digit, so "K1A 0B1"
     * and "K1A0B1" pass. The US accepts exactly five digits, so "12345" passes and "12345-6789"
     * fails. With no country set, any non-empty text passes.
     */
    private boolean isPostalCodeValid(String postalCode) {
        if (selectedCountry == SelectedCountry.CA) {
            return postalCode.matches("[a-zA-Z][0-9][a-zA-Z][\\s]?[0-9][a-zA-Z][0-9]");
        } else if (selectedCountry == SelectedCountry.US) {
            return postalCode.matches("\\d{5}");
        }

        return true;
    }

    private BillingAddress buildBillingAddress() {
        String line1 = view.getAddressLine1();
        String line2 = view.getAddressLine2();
        String postalCode = view.getPostalCode();
        String city = view.getCity();
        String province = provinceCode;
        String countryCode = getCountryCode();

        return new BillingAddress(line1, line2, city, province, postalCode, countryCode);
    }

    protected String getCountryCode() {
        // Falls back to "CA" when no country has been chosen yet; the enum names double as the
        // country codes.
        return selectedCountry != null ? selectedCountry.name() : SelectedCountry.CA.name();
    }

    public void initAddressField() {
        view.setAddressFocusable(true);
    }

    /**
     * A length of 7 fits the six Canadian characters plus the optional space, and 5 fits a US
     * code. With no country set, the existing filters stay.
     */
    public void applyLengthFilter() {
        InputFilter.LengthFilter filter = null;
        if (SelectedCountry.CA.equals(selectedCountry)) {
            filter = new InputFilter.LengthFilter(7);
        } else if (SelectedCountry.US.equals(selectedCountry)) {
            filter = new InputFilter.LengthFilter(5);
        }

        if (filter != null) {
            view.setInputFilters(new InputFilter[]{filter});
        }
    }

    public void onAddressFocusChanged(boolean hasFocus) {
        String addressText = view.getAddressLine1();
        // Shows the empty-address error only when focus leaves the field.
        if (!hasFocus && !isNotEmpty(addressText)) {
            view.showAddressError(context.getString(R.string.AddressEmptyError));
        }
    }

    private boolean isNotEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }

    public void onCanadaSelected(boolean selected) {
        // Deselect callbacks are ignored; the other toggle's select callback sets the new country.
        if (selected) {
            selectedCountry = SelectedCountry.CA;
            updateProvinceList();
            resetProvinceField();
            view.setPostalCodeLabel(R.string.postal_code_label);
        }
    }

    public void onUsSelected(boolean selected) {
        if (selected) {
            selectedCountry = SelectedCountry.US;
            updateProvinceList();
            resetProvinceField();
            view.setPostalCodeLabel(R.string.ZipCode);
        }
    }

    private void resetProvinceField() {
        view.clearProvinceSelection();
        view.refreshProvinceField();
    }

    /**
     * selectedCountry must be non-null here, since a switch on a null enum throws
     * NullPointerException. Resetting to position 0 keeps provinceCode pointing into the new
     * country's list.
     */
    private void updateProvinceList() {
        switch (selectedCountry) {
            case CA:
                view.setProvinceArray(R.array.canada_province_codes);
                break;
            case US:
                view.setProvinceArray(R.array.us_province_codes);
                break;
        }

        selectProvince(0);
    }

    public void setDefaultCountry() {
        selectedCountry = SelectedCountry.CA;
        view.selectDefaultCountry();
        updateProvinceList();
    }

    /**
     * Reads the same array resource that updateProvinceList gave the view, so the position indexes
     * the list the user sees. An out-of-range position keeps the previous provinceCode.
     */
    public void selectProvince(int selectedPosition) {
        String[] codes = null;
        switch (selectedCountry) {
            case CA:
                codes = context.getResources().getStringArray(R.array.canada_province_codes);
                break;
            case US:
                codes = context.getResources().getStringArray(R.array.us_province_codes);
                break;
        }

        List<String> codesArray = Arrays.asList(codes);
        if (selectedPosition >= 0 && selectedPosition < codesArray.size()) {
            provinceCode = codesArray.get(selectedPosition);
        }
    }

    protected enum SelectedCountry {
        CA, US
    }
}
