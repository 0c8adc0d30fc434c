/*
 * Keeps the posting ad's price fields and the price row in step through the PriceView contract.
 * init must run first: it fills a missing currency and records the starting price and whether the
 * ad already exists. setPriceTypes fills the type codes and their labels, and
 * refreshPriceTypeState then shows or hides the amount input. Window visibility toggles the ready
 * flag and the EventBus registration through which currency picks arrive. Once showErrors has run,
 * typing a parsable amount clears the error, and notifyPriceChanged compares the current amount
 * with originalPrice.
 */
package com.ebay.app.postAd.views.presenters;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.ebay.app.common.events.DialogEvent;
import com.ebay.app.common.models.SupportedCurrency;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.SupportedValue;
import com.ebay.app.common.utils.ParseUtils;
import com.ebay.app.featurePurchase.models.PurchasableFeature;
import com.ebay.app.featurePurchase.models.PurchasableItemPackage;
import com.ebay.app.postAd.activities.PostAdActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The price row: price type (from the category's types), amount and currency of the posting ad.
 * Only a specified amount takes a value; it must be a number, and is required when the category
 * requires a price. Lowering the price of an ad being edited offers the reduced-price feature of
 * the ad's package.
 */
public class PricePresenter {

    /**
     * The one price type that takes an amount; also given to an ad whose category lists no price
     * types.
     */
    public static final String SPECIFIED_AMOUNT = "SPECIFIED_AMOUNT";
    /**
     * Feature name looked for among the selected package's features in notifyPriceChanged.
     */
    static final String REDUCED_PRICE_FEATURE = "AD_REDUCED";

    /** What the row shows; the price row view. */
    public interface PriceView {
        Ad getPostingAd();

        com.ebay.app.common.categories.models.CategoryPostMetadata getMetadata();

        String getCurrencySymbol();

        boolean hasCustomCurrency();

        SupportedValue[] getSupportedCurrencies();

        void setSelectedCurrencyText(String selectedCurrencyText);

        void setEnabled(Boolean enabled);

        void setHasReducedPrice(boolean hasReducedPrice);

        void setPriceTypeLayoutEnabled(boolean enabled);

        void setCurrencySelectorLayoutEnabled(boolean enabled);

        void setPriceValueTextEnabled(boolean enabled);

        void setErrorText(String errorText);

        void clearError();

        void setCurrencySelectorLayoutVisibility(int visibility);

        void setPriceTypeText(String priceTypeText);

        void setPriceValueText(String priceValueText);

        void moveCursorToEnd();

        void clearPriceValue();

        void animatePriceViewOut(boolean animate);

        void animatePriceViewIn(boolean animate);

        void refreshPriceView();

        String getPriceValueText();

        void showReducedPriceDialog(PurchasableFeature feature);

        void setPriceValueHint(String priceValueHint);

        FragmentActivity getFragmentActivity();

        /**
         * A mutable list the presenter clears and refills with labels, index for index with
         * priceTypes.
         */
        ArrayList<String> getPriceTypeOptions();

        boolean isWantedAdType();

        boolean isOfferedAdType();

        void setPriceValueLayoutVisibility(int visibility);

        void setPriceViewVisibility(boolean isVisible);

        void onPackageSelected(String postAdId, PurchasableItemPackage selectedPackage);

        void onActivityAttached(PostAdActivity activity, boolean firstPost);

        boolean isPriceViewReady();

        String getFormattedPriceValue();

        String getPriceTypeLabel(String priceType);
    }

    private final PriceView view;
    /**
     * Type codes in the category's order; index i here is label i in the view's options, so a
     * picked position maps back to its code.
     */
    private final List<String> priceTypes = new ArrayList<>();
    private String amountLabel;
    /**
     * Once set by markValueDirty, refreshSelection stops moving originalPrice to the ad's current
     * value.
     */
    private boolean valueDirty;
    /**
     * True only between onWindowVisible and onWindowHidden.
     */
    private boolean ready;
    /**
     * When false, isValid passes without checking the amount.
     */
    private boolean priceViewVisible = true;
    private boolean showingErrors;
    /**
     * The baseline that a new amount must fall below to offer the reduced-price feature.
     */
    private String originalPrice;
    /**
     * First taken from ad.hasId() in init; onActivityAttached overwrites it.
     */
    private boolean editing;
    private PurchasableItemPackage selectedPackage;
    /**
     * Makes the reduced-price offer happen at most once per presenter.
     */
    private boolean reducedPriceOffered;

    public PricePresenter(PriceView view) {
        this.view = view;
    }

    /** Before the row's views exist: the ad gets the market's currency when it has none. */
    public void init() {
        Ad ad = view.getPostingAd();
        if (TextUtils.isEmpty(ad.getCurrencyCode())) {
            ad.setCurrencyCode(SupportedCurrency.getDefaultCurrencyCode());
        }
        // Taken before any edit, so the baseline is the price the ad started with.
        originalPrice = ad.getPriceValue();
        editing = ad.hasId();
    }

    public void setAmountLabel(String amountLabel) {
        this.amountLabel = amountLabel;
    }

    public String getCurrencyCode() {
        String code = view.getPostingAd().getCurrencyCode();
        // Falls back to the default code without writing it into the ad.
        return TextUtils.isEmpty(code) ? SupportedCurrency.getDefaultCurrencyCode() : code;
    }

    public void updateState() {
        view.setPriceValueHint(amountLabel);
        // With a single currency there is nothing to pick, so the selector is hidden.
        view.setCurrencySelectorLayoutVisibility(view.getSupportedCurrencies().length > 1 ? View.VISIBLE : View.GONE);
    }

    public void onWindowVisible() {
        view.refreshPriceView();
        ready = true;
        // greenrobot EventBus throws when an already registered subscriber registers again, hence
        // the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void onWindowHidden() {
        ready = false;
        EventBus.getDefault().unregister(this);
    }

    /** A currency picked in the row's currency dialog (tagged with the row's class name). */
    @Subscribe
    public void onEvent(DialogEvent event) {
        SupportedValue[] currencies = view.getSupportedCurrencies();
        // Every registered presenter receives each DialogEvent; only the one whose view class name
        // matches the tag applies it. With 3 currencies, a result of 3 or of -1 is ignored.
        if (view.getClass().getName().equals(event.getTag()) && event.getResult() >= 0 && event.getResult() < currencies.length) {
            view.getPostingAd().setCurrencyCode(currencies[event.getResult()].value);
            view.setSelectedCurrencyText(currencies[event.getResult()].localizedLabel);
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void onPriceTextChanged(Editable text) {
        // Only clears the error, and only once errors are showing; it never sets one.
        if (showingErrors && parsePriceValue(text.toString(), false) != null) {
            view.clearError();
        }
    }

    /** The amount as shown in the row: plain number, with the currency symbol in front if asked. */
    public String formatPriceValue(String value, boolean withSymbol, boolean defaultSymbol) {
        String number = toPlainNumber(value);
        if (number == null) {
            return "";
        }
        // "12.50" becomes "12.5"; with both flags true and symbol "$" the result is "$12.5". A
        // non-number gives "".
        return withSymbol && defaultSymbol ? view.getCurrencySymbol() + number : number;
    }

    /**
     * The amount in what was typed (symbol, spaces and grouping dropped), rounded to whole units
     * when asked, or null when no number was typed.
     */
    public String parsePriceValue(String text, boolean wholeUnits) {
        // With wholeUnits, "12.5" rounds half-up to "13" and "12.4" to "12".
        String number = toPlainNumber(ParseUtils.normalizePrice(text));
        if (number == null || !wholeUnits) {
            return number;
        }
        return new BigDecimal(number).setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    private static String toPlainNumber(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            // stripTrailingZeros can leave a negative scale: "1200" becomes 1.2E+3 with scale -2,
            // and setScale(0) turns it back into "1200". A string that is not a number throws
            // NumberFormatException and yields null.
            BigDecimal amount = new BigDecimal(value.trim()).stripTrailingZeros();
            return amount.scale() < 0 ? amount.setScale(0).toPlainString() : amount.toPlainString();
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public void markValueDirty() {
        valueDirty = true;
    }

    public void resetPriceTypes() {
        priceTypes.clear();
        // Clearing both lists together keeps their indexes aligned.
        view.getPriceTypeOptions().clear();
    }

    /** The category's price types; an ad with none of them takes the default one. */
    public void setPriceTypes(List<String> values, int defaultIndex) {
        priceTypes.clear();
        priceTypes.addAll(values);
        view.getPriceTypeOptions().clear();
        for (String type : values) {
            view.getPriceTypeOptions().add(view.getPriceTypeLabel(type));
        }
        Ad ad = view.getPostingAd();
        // The ad keeps its type when the category lists it. With types [A, B, C] and defaultIndex
        // 5, the index is out of range and A is used. With no types, a null type becomes
        // SPECIFIED_AMOUNT and any other type is kept.
        if (ad.getPriceType() == null || (!values.isEmpty() && !values.contains(ad.getPriceType()))) {
            ad.setPriceType(values.isEmpty() ? SPECIFIED_AMOUNT
                    : values.get(defaultIndex >= 0 && defaultIndex < values.size() ? defaultIndex : 0));
        }
    }

    public int getSelectedPriceTypeIndex() {
        // Returns -1 when the ad's type is not among the category's types.
        return priceTypes.indexOf(view.getPostingAd().getPriceType());
    }

    public void refreshSelection() {
        if (!valueDirty) {
            // Until the user edits the amount, the baseline follows the ad's current price.
            originalPrice = view.getPostingAd().getPriceValue();
        }
    }

    public void onPriceTypeSelected(int which) {
        // which must be a valid index into priceTypes, or get throws IndexOutOfBoundsException.
        view.getPostingAd().setPriceType(priceTypes.get(which));
        view.setPriceTypeText(view.getPriceTypeLabel(priceTypes.get(which)));
        refreshPriceTypeState();
    }

    public void onPriceTypeRestored(String priceType) {
        view.setPriceTypeText(view.getPriceTypeLabel(priceType));
        refreshPriceTypeState();
    }

    public void restoreState() {
        Ad ad = view.getPostingAd();
        view.setPriceValueText(formatPriceValue(ad.getPriceValue(), true, !view.hasCustomCurrency()));
        refreshPriceTypeState();
    }

    /** Only a specified amount takes a value; other types drop the amount. */
    public void refreshPriceTypeState() {
        // The type selector is only enabled when there is more than one type to choose.
        view.setPriceTypeLayoutEnabled(priceTypes.size() > 1);
        boolean takesAmount = takesAmount();
        view.setPriceValueLayoutVisibility(takesAmount ? View.VISIBLE : View.GONE);
        view.setPriceValueTextEnabled(takesAmount);
        if (!takesAmount) {
            // A type without an amount leaves the ad holding no amount, and no error is shown for
            // it.
            view.getPostingAd().setPriceValue(null);
            view.clearError();
        }
    }

    private boolean takesAmount() {
        String type = view.getPostingAd().getPriceType();
        // A null type, SPECIFIED_AMOUNT, or a type missing from the list (including when the list
        // is empty) all take an amount.
        return type == null || SPECIFIED_AMOUNT.equals(type) || !priceTypes.contains(type);
    }

    /** Editing an ad: a lower price than before offers the package's reduced-price feature, once. */
    public void notifyPriceChanged() {
        // Only an edited ad with a package that has features can be offered the reduction, and
        // only once.
        if (!editing || reducedPriceOffered || selectedPackage == null || selectedPackage.getFeatures() == null) {
            return;
        }
        String price = view.getPostingAd().getPriceValue();
        // With original "100", a new price of "80" compares as lower and goes on; "100" or "120"
        // stops here, as does either value not being a number.
        if (toPlainNumber(originalPrice) == null || toPlainNumber(price) == null
                || new BigDecimal(price).compareTo(new BigDecimal(originalPrice)) >= 0) {
            return;
        }
        for (PurchasableFeature feature : selectedPackage.getFeatures()) {
            if (REDUCED_PRICE_FEATURE.equals(feature.getName())) {
                // The flag is set before the dialog opens, so later lower prices do not offer
                // again. If the package has no such feature, nothing is flagged and a later call
                // checks again.
                reducedPriceOffered = true;
                view.setHasReducedPrice(true);
                view.showReducedPriceDialog(feature);
                return;
            }
        }
    }

    public void onPackageSelected(String postAdId, PurchasableItemPackage selectedPackage) {
        this.selectedPackage = selectedPackage;
    }

    public void onActivityAttached(PostAdActivity activity, boolean firstPost) {
        // firstPost false means the ad is being edited.
        editing = !firstPost;
    }

    public void setPriceViewVisible(boolean visible) {
        priceViewVisible = visible;
        if (visible) {
            view.animatePriceViewIn(true);
        } else {
            view.animatePriceViewOut(true);
        }
    }

    /** A typed amount must be a number; the category may require one. */
    public boolean isValid() {
        // A hidden row or a type without an amount is always valid.
        if (!priceViewVisible || !takesAmount()) {
            return true;
        }
        String text = view.getPriceValueText();
        String value = view.getPostingAd().getPriceValue();
        // Typed text that does not parse is invalid whatever amount the ad holds.
        if (!TextUtils.isEmpty(text) && parsePriceValue(text, false) == null) {
            return false;
        }
        // An empty amount passes only when the category does not require a price.
        return value != null || !isPriceRequired();
    }

    private boolean isPriceRequired() {
        com.ebay.app.common.categories.models.CategoryPostMetadata metadata = view.getMetadata();
        // A price is required when the category supports price types and does not mark them
        // optional; null metadata means not required.
        return metadata != null && metadata.isPriceTypeSupported() && !metadata.isPriceTypeOptional();
    }

    public void showErrors() {
        showingErrors = true;
        if (!isValid()) {
            // The cast requires the PriceView implementation to be an Android View.
            view.setErrorText(((View) view).getContext().getString(com.ebay.app.R.string.PostAdPriceInvalid));
        }
    }

    public void clearErrors() {
        // Also stops onPriceTextChanged from clearing errors while typing.
        showingErrors = false;
        view.clearError();
    }
}
