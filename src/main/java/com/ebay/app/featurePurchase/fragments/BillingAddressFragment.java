/*
 * Passive view of the billing address form. It inflates the layout, hands every user action
 * (country changes, focus on the first address line, province picks, Done) to
 * BillingAddressFragmentPresenter, and exposes the fields through BillingAddressView. Through that
 * interface the presenter reads values, sets errors, swaps the province list and changes the
 * postal code input. The presenter is created only after every field is bound, so any view method
 * it calls from start finds its fields set.
 */
package com.ebay.app.featurePurchase.fragments;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.ebay.app.R;
import com.ebay.app.common.fragments.BaseFragment;

/**
 * The billing address form (CA or US) of the purchase flow; BillingAddressFragmentPresenter
 * checks it and posts the address.
 */
public class BillingAddressFragment extends BaseFragment implements BillingAddressView {

    private BillingAddressFragmentPresenter presenter;
    private EditText line1;
    private EditText line2;
    private EditText city;
    private EditText postalCode;
    private Spinner province;
    private RadioButton canada;
    private CheckBox saveAddress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.billing_address_fragment, container, false);
        line1 = view.findViewById(R.id.billing_address_line1);
        line2 = view.findViewById(R.id.billing_address_line2);
        city = view.findViewById(R.id.billing_city);
        postalCode = view.findViewById(R.id.billing_postal_code);
        province = view.findViewById(R.id.billing_province);
        canada = view.findViewById(R.id.billing_country_ca);
        saveAddress = view.findViewById(R.id.billing_save_address);
        presenter = new BillingAddressFragmentPresenter(this, requireContext());
        presenter.start();
        // The listeners are attached only after start, so a radio check made during start fires no
        // callback.
        canada.setOnCheckedChangeListener((button, checked) -> presenter.onCanadaSelected(checked));
        ((RadioButton) view.findViewById(R.id.billing_country_us))
                .setOnCheckedChangeListener((button, checked) -> presenter.onUsSelected(checked));
        // Only focus changes on the first address line reach the presenter.
        line1.setOnFocusChangeListener((v, hasFocus) -> presenter.onAddressFocusChanged(hasFocus));
        province.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // The spinner position is passed as it is; position 0 is also where
                // clearProvinceSelection goes back to.
                presenter.selectProvince(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Done only asks the presenter to submit; the fragment itself validates nothing.
        view.findViewById(R.id.billing_done).setOnClickListener(v -> presenter.submit());
        return view;
    }

    @Override
    public String getAddressLine1() {
        return line1.getText().toString();
    }

    @Override
    public String getAddressLine2() {
        return line2.getText().toString();
    }

    @Override
    public String getPostalCode() {
        return postalCode.getText().toString();
    }

    @Override
    public String getCity() {
        return city.getText().toString();
    }

    @Override
    public boolean shouldSaveAddress() {
        return saveAddress.isChecked();
    }

    @Override
    public void close() {
        // Goes back to the previous screen by popping the back stack entry this form was added
        // with.
        getParentFragmentManager().popBackStack();
    }

    @Override
    public void showAddressError(String error) {
        // The error shows on the EditText itself; passing null clears it.
        line1.setError(error);
    }

    @Override
    public void showPostalCodeError(String error) {
        postalCode.setError(error);
    }

    @Override
    public void showCityError(String error) {
        city.setError(error);
    }

    @Override
    public void setAddressFocusable(boolean focusable) {
        // Both flags are set so the field's focus is blocked or allowed for touch as well as for
        // the keyboard.
        line1.setFocusable(focusable);
        line1.setFocusableInTouchMode(focusable);
    }

    @Override
    public void setInputFilters(InputFilter[] filters) {
        // The filters replace any filters set on the postal code field before.
        postalCode.setFilters(filters);
    }

    @Override
    public void setPostalCodeLabel(int labelResId) {
        postalCode.setHint(labelResId);
    }

    @Override
    public void clearProvinceSelection() {
        // Index 0 is the first entry of whichever province array is currently set.
        province.setSelection(0);
    }

    @Override
    public void refreshProvinceField() {
        province.invalidate();
    }

    @Override
    public void setProvinceArray(int arrayResId) {
        // Each call builds a new adapter, so switching countries replaces the whole province list.
        province.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_item,
                getResources().getStringArray(arrayResId)));
    }

    @Override
    public void selectDefaultCountry() {
        // Once the listeners are attached, this check reaches the presenter through the Canada
        // listener.
        canada.setChecked(true);
    }
}
