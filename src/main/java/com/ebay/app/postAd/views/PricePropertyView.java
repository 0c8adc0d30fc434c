/*
 * Handles the price field of the ad posting form: a price-type picker, an amount box and a
 * currency selector. The decisions are made in a PricePresenter, and this view implements the
 * presenter's PriceView callbacks to display state and read input. The constructor leaves the
 * inputs disabled. refreshPriceView later rebuilds the price-type options from the category
 * metadata and a configured default index per ad type, enables the amount box and currency
 * selector, and posts a PriceReadyEvent when the price is valid. The typed amount is written into
 * the posting ad when the box loses focus or the keyboard hides, but only if it differs from the
 * formatted stored value.
 */
package com.ebay.app.postAd.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ebay.app.R;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.fragments.dialogs.CurrencyDialog;
import com.ebay.app.common.models.SupportedCurrency;
import com.ebay.app.common.models.ad.SupportedValue;
import com.ebay.app.common.utils.AnimationConfig;
import com.ebay.app.common.utils.AppContext;
import com.ebay.app.common.utils.HideKeyboardListener;
import com.ebay.app.common.utils.ParseUtils;
import com.ebay.app.common.utils.ResumeTracker;
import com.ebay.app.common.utils.ToastUtils;
import com.ebay.app.common.widgets.MaterialEditText;
import com.ebay.app.featurePurchase.fragments.dialogs.ReducedPriceDialog;
import com.ebay.app.featurePurchase.models.PurchasableFeature;
import com.ebay.app.featurePurchase.models.PurchasableItemPackage;
import com.ebay.app.postAd.activities.PostAdActivity;
import com.ebay.app.postAd.config.PostAdConfig;
import com.ebay.app.postAd.events.PriceChangedEvent;
import com.ebay.app.postAd.events.PriceReadyEvent;
import com.ebay.app.postAd.views.presenters.PricePresenter;
import com.ebay.core.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PricePropertyView extends PostAdFieldView implements HideKeyboardListener, PricePresenter.PriceView {
    private static final String TAG = Logger.getTag(PricePropertyView.class);

    private final View rootView;
    private final ConstraintLayout priceTypeLayout;
    private final MaterialEditText priceTypeEditText;
    private final ImageView priceTypeChevron;
    private final EditText priceValueEditText;
    private ConstraintLayout priceValueLayout;

    private final LinearLayout currencySelectorLayout;
    private final TextView selectedCurrencyText;
    /**
     * Holds the presenter's currency code, read once in the constructor and used as the first part
     * of the selector label.
     */
    private String currencySymbol;
    /**
     * getPriceTypeOptions returns this same list, not a copy, so entries added through that getter
     * are exactly what showPriceTypeDialog lists, in that order.
     */
    private final ArrayList<String> priceTypeOptions = new ArrayList<>();
    /**
     * The supported currencies for the locale, fetched once. showCurrencyDialog uses them to build
     * the choices and to find the current index.
     */
    private final SupportedValue[] currencies;

    /**
     * These four labels are loaded in the constructor and returned by getPriceTypeLabel for the
     * matching price-type values.
     */
    private String fixedPriceText;
    private String freeText;
    private String pleaseContactText;
    private String swapTradeText;

    private boolean notifyEnabled = false;

    private final PricePresenter presenter = new PricePresenter(this);
    /**
     * The ad type is captured once at construction. isWantedAdType and isOfferedAdType read this
     * snapshot, while refreshPriceTypes reads the ad's current type.
     */
    private String adType;
    /**
     * Started when the amount box gains focus and stopped when it loses focus. It is given this
     * view as its HideKeyboardListener.
     */
    private ResumeTracker keyboardHelper = new ResumeTracker(this);

    public PricePropertyView(final Context context, AttributeSet attrs) {
        super(context, attrs);

        presenter.init();
        adType = getPostingAd().getAdType();

        rootView = inflate(context, R.layout.post_ad_price_view, this);

        priceTypeLayout = rootView.findViewById(R.id.post_ad_price_type_layout);
        // All inputs start disabled. refreshPriceView enables the amount box and currency
        // selector, and the price-type layout is switched through setPriceTypeLayoutEnabled.
        priceTypeLayout.setEnabled(false);
        priceTypeEditText = rootView.findViewById(R.id.price_type_label);
        priceTypeChevron = rootView.findViewById(R.id.post_ad_price_drop_chevron);
        priceValueEditText = rootView.findViewById(R.id.price_text);
        // Selecting all on focus lets a new amount replace the old one instead of being appended
        // to it.
        priceValueEditText.setSelectAllOnFocus(true);
        priceValueLayout = rootView.findViewById(R.id.post_ad_price_value_layout);

        priceTypeEditText.setEnabled(false);
        priceValueEditText.setEnabled(false);

        presenter.setAmountLabel(getResources().getString(R.string.Amount));
        fixedPriceText = getActivity().getString(R.string.FixedPrice);
        freeText = getActivity().getString(R.string.Free);
        pleaseContactText = getActivity().getString(R.string.PleaseContact);
        swapTradeText = getActivity().getString(R.string.SwapTrade);

        selectedCurrencyText = rootView.findViewById(R.id.post_ad_selected_currency_text);
        currencySelectorLayout = rootView.findViewById(R.id.post_ad_currency_selector_layout);
        currencySelectorLayout.setEnabled(false);
        currencies = getSupportedCurrencies();
        currencySymbol = presenter.getCurrencyCode();

        // The label is the code followed by the symbol in parentheses, for example a code of EUR
        // with symbol € shows "EUR(€)".
        setSelectedCurrencyText(String.format("%s(%s)", currencySymbol, getCurrencySymbol()));

        presenter.updateState();

        priceValueEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus saves the amount before hiding the keyboard. Gaining focus strips
                // the currency symbol so the user edits a bare number.
                if (!hasFocus) {
                    savePriceValue();
                    keyboardHelper.stop();
                    Log.d(TAG, "PriceValue set from focus changed = " + getPostingAd().getPriceValue());
                    hideKeyboard(priceValueEditText);
                } else {
                    prepareValueInput();
                    keyboardHelper.start();
                }
            }
        });

        priceValueEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit is passed to the presenter first. postPriceChanged then posts the
                // normalised text only when notifyEnabled is true.
                presenter.onPriceTextChanged(s);
                postPriceChanged();
            }
        });

        priceTypeLayout.setOnClickListener(view -> onPriceTypeClicked(view));
        currencySelectorLayout.setOnClickListener(view -> onCurrencySelectorClicked(view));
    }

    private void onPriceTypeClicked(View view){
        hideKeyboard(priceTypeLayout);
        showPriceTypeDialog();
    }

    private void onCurrencySelectorClicked(View view){
        hideKeyboard(currencySelectorLayout);
        showCurrencyDialog(presenter.getCurrencyCode());
    }

    /**
     * Locks all three inputs, shows the amount row, and stores the default currency code on the ad
     * along with its label.
     */
    public void applyDefaultCurrency() {
        priceTypeEditText.setEnabled(false);
        priceValueEditText.setEnabled(false);
        currencySelectorLayout.setEnabled(false);
        priceValueLayout.setVisibility(VISIBLE);
        getPostingAd().setCurrencyCode(SupportedCurrency.getDefaultCurrencyCode());
        setSelectedCurrencyText(String.format("%s(%s)",SupportedCurrency.getDefaultCurrencyCode(), getCurrencySymbol()));
    }

    @Override
    public String getCurrencySymbol() {
        return SupportedCurrency.getDefaultCurrencySymbol();
    }
    @Override
    public View getDecorView() {
        return getActivity().getWindow().getDecorView();
    }

    @Override
    public void onKeyboardOpened() {
        prepareValueInput();
    }

    @Override
    public void onKeyboardHidden() {
        savePriceValue();
        Log.d(TAG, "PriceValue set from keyboard closed = " + getPostingAd().getPriceValue());
    }

    public void prepareValueInput() {
        String priceText = priceValueEditText.getText().toString();
        // With "$" as the symbol, "$25" becomes "25". Text without the symbol is left as it is, so
        // setText is not called and the text watcher does not fire.
        if (priceText.contains(getCurrencySymbol())) {
            priceText = priceText.replace(getCurrencySymbol(), "");
            priceValueEditText.setText(priceText);
        }

        priceValueEditText.setSelection(0, priceValueEditText.getText().length());
    }

    public void savePriceValue() {
        // Comparing against the formatted stored value means a focus change with unedited text
        // stores nothing. For example, if the stored value formats as "$25" and the box shows
        // "$25", it is skipped; typing "30" parses and stores the new value, marks it dirty,
        // refreshes the type state and notifies.
        if (!priceValueEditText.getText().toString().equals(
                presenter.formatPriceValue(getPostingAd().getPriceValue(), true, !hasCustomCurrency()))) {
            getPostingAd().setPriceValue(presenter.parsePriceValue(priceValueEditText.getText().toString(), false));
            presenter.markValueDirty();
            presenter.refreshPriceTypeState();
            presenter.notifyPriceChanged();
        }
    }

    public void showPriceTypeDialog() {
        // Clearing focus first lets the focus listener save a pending amount before the type
        // changes.
        clearValueFocus();
        String[] priceTypeOptionsArray = priceTypeOptions.toArray(new String[priceTypeOptions.size()]);
        // The type is captured before the dialog opens so Cancel can restore it, because each tap
        // in the list is applied to the presenter immediately.
        final String originalPriceType = getPostingAd().getPriceType();
        int activeIndex = presenter.getSelectedPriceTypeIndex();

        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).setTitle(getActivity().getString(R.string.PriceType))
                .setSingleChoiceItems(priceTypeOptionsArray, activeIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.onPriceTypeSelected(which);
                    }
                })
                .setNegativeButton(getActivity().getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getPostingAd().setPriceType(originalPriceType);
                        presenter.onPriceTypeRestored(originalPriceType);
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(getActivity().getString(R.string.OK), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        presenter.refreshPriceTypeState();
                        postPriceChanged();
                    }
                }).create();

        alertDialog.show();
    }

    private void postPriceChanged() {
        if (notifyEnabled) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new PriceChangedEvent(ParseUtils.normalizePrice(getPriceValueText())));
        }
    }

    private void showCurrencyDialog(String postCurrency) {
        // If the ad's currency is not in the list, the index stays 0. If the currency appears more
        // than once, the last match wins.
        int currentCurrencyIndex = 0;
        for (int i = 0; i < currencies.length; i++) {
            if (currencies[i].value.equals(postCurrency)) {
                currentCurrencyIndex = i;
            }
        }
        Bundle itemsBundle = new Bundle();
        ArrayList<SupportedValue> list_currencies = new ArrayList<>(Arrays.asList(currencies));
        itemsBundle.putParcelableArrayList("currencyCodes", list_currencies);

        CurrencyDialog currencyDialog = CurrencyDialog.newInstance(
                getActivity().getString(R.string.ChooseCurrency), currencies, currentCurrencyIndex, getClass().getName());

        currencyDialog.show(getActivity(), getActivity().getSupportFragmentManager(), currencyDialog.getClass().getName());
        // Focus is cleared after the dialog is shown, which saves any typed amount through the
        // focus listener.
        clearValueFocus();
    }

    @Override
    public boolean hasCustomCurrency() {
        // A configured custom currency switches off the final flag that savePriceValue and
        // getFormattedPriceValue pass to formatPriceValue.
        return AppConfig.getInstance().getCustomCurrency() != null;
    }

    @Override
    public SupportedValue[] getSupportedCurrencies() {
        return new SupportedCurrency().getSupportedCurrenciesForLocale(AppConfig.getInstance(), AppContext.getInstance());
    }

    @Override
    public void setSelectedCurrencyText(String selectedCurrencyText) {
        this.selectedCurrencyText.setText(selectedCurrencyText);
    }

    private void refreshPriceTypes() {
        // The presenter's types are reset before new ones are supplied, so options left over from
        // the previous category are not kept.
        presenter.resetPriceTypes();

        String currentAdType = getPostingAd().getAdType();
        List<SupportedValue> priceTypes = getMetadata().getPriceTypes();
        // Missing price types in the metadata become an empty list, so the presenter always
        // receives a non-null list.
        List<String> priceTypeValues = priceTypes == null ? new ArrayList<String>() : new ArrayList<String>(priceTypes.size());

        if (priceTypes != null) {
            for (SupportedValue priceType : priceTypes) {
                priceTypeValues.add(priceType.value);
            }
        }

        // Only a current ad type of exactly WANTED uses the wanted default index. Null, OFFERED or
        // any other value uses the offered default.
        if ((currentAdType != null) && (currentAdType.equals("WANTED"))) {
            int wantedAdDefault = PostAdConfig.getInstance().getWantedDefaultPriceTypeIndex();
            presenter.setPriceTypes(priceTypeValues, wantedAdDefault);
        } else {
            int offeredAdDefault = PostAdConfig.getInstance().getOfferedDefaultPriceTypeIndex();
            presenter.setPriceTypes(priceTypeValues, offeredAdDefault);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        // The presenter is told whether the window is shown. Any state other than VISIBLE,
        // including INVISIBLE, counts as hidden.
        if (visibility == VISIBLE) {
            presenter.onWindowVisible();
        } else {
            presenter.onWindowHidden();
        }
    }

    @Override
    public void setEnabled(Boolean enabled) {
        super.setEnabled(enabled);
    }

    @Override
    public void setHasReducedPrice(boolean hasReducedPrice) {
        getPostingAd().setHasReducedPrice(hasReducedPrice);
    }

    @Override
    public void setPriceTypeLayoutEnabled(boolean enabled) {
        priceTypeLayout.setEnabled(enabled);
        // The chevron is hidden whenever the price type cannot be changed, so a disabled picker
        // does not look tappable.
        priceTypeChevron.setVisibility(enabled ? VISIBLE : GONE);
    }

    @Override
    public void setCurrencySelectorLayoutEnabled(boolean enabled) {
        currencySelectorLayout.setEnabled(enabled);
    }

    @Override
    public void setPriceValueTextEnabled(boolean enabled) {
        priceValueEditText.setEnabled(enabled);
    }

    @Override
    public void setErrorText(String errorText) {
        // The null checks guard callbacks that can run before the constructor has assigned the
        // field.
        if (priceValueEditText != null) {
            priceValueEditText.setError(errorText);
        }
    }

    @Override
    public void clearError() {
        if (priceValueEditText != null) {
            priceValueEditText.setError(null);
        }
    }

    @Override
    public void setCurrencySelectorLayoutVisibility(int visibility) {
        if (currencySelectorLayout != null) {
            currencySelectorLayout.setVisibility(visibility);
        }
    }

    public void setPriceTypeText(String priceTypeText) {
        if (priceTypeEditText != null) {
            priceTypeEditText.setText(priceTypeText);
        }
    }

    @Override
    public void setPriceValueText(String priceValueText) {
        if (priceValueEditText != null) {
            priceValueEditText.setText(priceValueText);
        }
    }

    @Override
    public void moveCursorToEnd() {
        priceValueEditText.setSelection(priceValueEditText.getText().length());
    }

    @Override
    public void clearPriceValue() {
        priceValueEditText.setText("");
    }

    @Override
    public void animatePriceViewOut(boolean animate) {
        if (animate) {
            // Animated transitions last 500 ms. Without animation the visibility is switched at
            // once.
            AnimationConfig.animateOut(rootView, 500);
        } else {
            rootView.setVisibility(GONE);
        }
    }

    @Override
    public void animatePriceViewIn(boolean animate) {
        if (animate) {
            AnimationConfig.animateIn(rootView, 500);
        } else {
            rootView.setVisibility(VISIBLE);
        }
    }

	@Override
	protected Parcelable onSaveInstanceState() {
        // The error is cleared before the state is saved, so it is not kept in the saved state.
        priceValueEditText.setError(null);

		return super.onSaveInstanceState();
	}

    // PostAdFieldView //

    @Override
    public boolean isValid() {
        return presenter.isValid();
    }

    @Override
    public void showErrors() {
        presenter.showErrors();
    }

    @Override
    public void clearErrors() {
        presenter.clearErrors();
    }

    // Methods from PricePresenter.PriceView

    @Override
    public void refreshPriceView() {
        // The order matters: the selection is refreshed, the options are rebuilt, the type label
        // is shown, then the presenter restores its state before the inputs are enabled. The ready
        // event is posted only if the restored state validates.
        presenter.refreshSelection();
        refreshPriceTypes();
        setPriceTypeText(getPriceTypeLabel(getPostingAd().getPriceType()));
        presenter.restoreState();
        priceValueEditText.setEnabled(true);
        currencySelectorLayout.setEnabled(true);
        clearError();
        if(isValid()) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new PriceReadyEvent());
        }
    }

    @Override
    public String getPriceValueText() {
        return priceValueEditText.getText().toString();
    }

    @Override
    public void showReducedPriceDialog(final PurchasableFeature feature) {
        ReducedPriceDialog dialog = ReducedPriceDialog.newInstance(feature);
        dialog.show(getActivity(), getActivity().getSupportFragmentManager(), "ReducedPriceDialog");
        // The keyboard is hidden after the dialog is shown so it does not cover the dialog.
        hideKeyboard(priceValueEditText);
    }

    @Override
    public void setPriceValueHint(String priceValueHint) {
        priceValueEditText.setHint(priceValueHint);
    }

    @Override
    public androidx.fragment.app.FragmentActivity getFragmentActivity() {
        return super.getFragmentActivity();
    }

    public void clearValueFocus() {
        priceValueEditText.clearFocus();
    }

    @Override
    public ArrayList<String> getPriceTypeOptions() {
        return priceTypeOptions;
    }

    @Override
    public boolean isWantedAdType() {
        // The comparison ignores case, so "wanted" also counts here, unlike the exact match in
        // refreshPriceTypes.
        return adType != null && adType.equalsIgnoreCase("WANTED");
    }

    @Override
    public boolean isOfferedAdType() {
        return adType != null && adType.equalsIgnoreCase("OFFERED");
    }

    @Override
    public void setPriceValueLayoutVisibility(int visibility) {
        priceValueLayout.setVisibility(visibility);
    }

    public int getPriceValueLayoutVisibilty() {
        return priceValueLayout.getVisibility();
    }

    @Override
    public int getFirstInvalidViewPosition() {
        // Always -1, which PostAdRequiredDetailsView treats as no position because it only adjusts
        // values of 0 or more.
        return -1;
    }

    @Override
    public void setPriceViewVisibility(boolean isVisible){
        presenter.setPriceViewVisible(isVisible);
    }

    @Override
    public void onPackageSelected(String postAdId, PurchasableItemPackage selectedPackage) {
        presenter.onPackageSelected(postAdId, selectedPackage);
    }
    @Override
    public void onActivityAttached(PostAdActivity activity, boolean firstPost) {
        presenter.onActivityAttached(activity, firstPost);
    }
    @Override
    public boolean isPriceViewReady(){
        return presenter.isReady();
    }

    @Override
    public String getFormattedPriceValue() {
        // Formats the value stored on the ad, not the text in the box, so unsaved edits are not
        // included.
        return presenter.formatPriceValue(getPostingAd().getPriceValue(), true, !hasCustomCurrency());
    }

    @Override
    public String getPriceTypeLabel(String priceType) {
        // Unknown types fall back to the fixed-price label. A null priceType throws
        // NullPointerException, because a switch on a String calls hashCode.
        switch (priceType) {
            case "SPECIFIED_AMOUNT":
                return fixedPriceText;
            case "FREE":
                return freeText;
            case "SWAP_TRADE":
                return swapTradeText;
            case "PLEASE_CONTACT":
                return pleaseContactText;
            default:
                return fixedPriceText;
        }
    }

    public void hideKeyboard(View view){
        ToastUtils.hideKeyboard(getActivity(), view);
    }

}
