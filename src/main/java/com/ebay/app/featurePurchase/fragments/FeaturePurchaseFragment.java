/*
 * Drives the purchase screen for one ad. On view creation it takes the order from the host
 * activity, or else from the "feature_order" argument, or else a new empty order. It then asks
 * FeatureRepository for the ad's package and the API for the supported card payment type. The
 * repository answers in onSuccess, which renders the features, checks again what the order already
 * holds and, when there are listing types, shows them and orders the first. Feature checks,
 * listing types, promotion code events and the billing address all write into the same order and
 * reprice the total. Place order validates the card form, first waiting for the payment types if
 * needed, and hands the order to the activity.
 */
package com.ebay.app.featurePurchase.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ebay.app.R;
import com.ebay.app.common.data.ApiService;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.networking.api.apiModels.ApiError;
import com.ebay.app.common.repositories.ObservableRepository;
import com.ebay.app.featurePurchase.PriceFormatter;
import com.ebay.app.featurePurchase.activities.BaseFeaturePurchaseActivity;
import com.ebay.app.featurePurchase.events.BillingAddressSelectedEvent;
import com.ebay.app.featurePurchase.events.FeatureCheckedEvent;
import com.ebay.app.featurePurchase.events.ListingTypeSelectedEvent;
import com.ebay.app.featurePurchase.events.PromoCodeClearedEvent;
import com.ebay.app.featurePurchase.events.PromoCodeDiscountEvent;
import com.ebay.app.featurePurchase.events.PromoCodeRequestEvent;
import com.ebay.app.featurePurchase.models.AmericanExpressPaymentMethod;
import com.ebay.app.featurePurchase.models.CreditCardPaymentMethod;
import com.ebay.app.featurePurchase.models.DiscoverPaymentMethod;
import com.ebay.app.featurePurchase.models.MasterCardPaymentMethod;
import com.ebay.app.featurePurchase.models.PurchasableFeature;
import com.ebay.app.featurePurchase.models.PurchasableItemOrder;
import com.ebay.app.featurePurchase.models.PurchasableItemPackage;
import com.ebay.app.featurePurchase.models.PurchasableListingType;
import com.ebay.app.featurePurchase.models.PurchasableListingTypeSet;
import com.ebay.app.featurePurchase.models.VisaPaymentMethod;
import com.ebay.app.featurePurchase.models.raw.RawPaymentMethod;
import com.ebay.app.featurePurchase.models.raw.RawPaymentMethods;
import com.ebay.app.featurePurchase.repositories.FeatureRepository;
import com.ebay.app.featurePurchase.views.AddCreditCardView;
import com.ebay.app.featurePurchase.views.PostingFeeView;
import com.ebay.app.featurePurchase.views.PromoCodeView;
import com.ebay.app.featurePurchase.views.PurchasableFeatureListView;
import com.ebay.app.featurePurchase.views.PurchasableFeatureRenderer;
import com.ebay.app.featurePurchase.views.SelectAllFeaturesView;
import com.ebay.app.featurePurchase.views.listingTypes.PurchasableListingTypeListView;
import com.ebay.app.featurePurchase.views.listingTypes.PurchasableListingTypeView;
import com.ebay.app.myAds.repositories.MyAdsRepository;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The purchase screen: the features on sale for the order's ad (checked ones are in the order),
 * the order total, the card and the place-order button.
 */
public class FeaturePurchaseFragment extends BaseFragment implements ObservableRepository<PurchasableItemPackage> {

    /**
     * When the activity already holds an order this is the same object, so the changes made here
     * are what the activity's placeOrder pays for.
     */
    private PurchasableItemOrder order;
    /**
     * The order's ad id, or its first ordered ad when none is set; null leaves the screen with no
     * features and no payment types.
     */
    private String adId;
    private Ad ad;
    private PurchasableFeatureListView featureList;
    private TextView totalView;
    private AddCreditCardView cardView;
    private PromoCodeView promoCodeView;
    /**
     * The CREDIT_CARD entry of the supported payment methods; null until loaded, and while null,
     * placing an order loads the types again first.
     */
    private RawPaymentMethod cardPaymentType;
    private PurchasableListingTypeListView listingTypeList;
    private PostingFeeView postingFeeView;
    private SelectAllFeaturesView selectAllView;
    /** What the applied promotion code takes off the order, as the server priced it. */
    private BigDecimal discount = BigDecimal.ZERO;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.feature_purchase_fragment, container, false);
        featureList = view.findViewById(R.id.feature_list);
        totalView = view.findViewById(R.id.order_total);
        cardView = view.findViewById(R.id.add_credit_card_view);
        promoCodeView = view.findViewById(R.id.promo_code_view);
        listingTypeList = view.findViewById(R.id.listing_type_list);
        postingFeeView = view.findViewById(R.id.posting_fee_view);
        selectAllView = view.findViewById(R.id.select_all_features);
        view.findViewById(R.id.place_order_button).setOnClickListener(v -> onPlaceOrderClicked());
        // The billing form replaces this screen as a back stack entry; the address comes back as a
        // sticky event.
        view.findViewById(R.id.billing_address_button).setOnClickListener(v -> getParentFragmentManager().beginTransaction()
                .replace(R.id.content, new BillingAddressFragment()).addToBackStack(null).commit());
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        BaseFeaturePurchaseActivity activity = (BaseFeaturePurchaseActivity) requireActivity();
        order = activity.getOrder();
        if (order == null) {
            order = getArguments() == null ? null : (PurchasableItemOrder) getArguments().getParcelable("feature_order");
        }
        if (order == null) {
            order = new PurchasableItemOrder();
        }
        adId = order.getAdId() != null ? order.getAdId() : order.getFirstAdId();
        promoCodeView.bindOrder(order, activity, this);
        updateTotal();
        if (adId != null) {
            ad = MyAdsRepository.getInstance().getAd(adId);
            if (ad == null) {
                ad = new Ad(adId);
            }
            // The listener is added before the load starts, so the answer reaches onSuccess.
            FeatureRepository.getInstance().addListener(this);
            FeatureRepository.getInstance().loadFeatures(ad);
            // Loaded with no follow-up action; if this gives no card type, placing an order tries
            // again.
            loadPaymentTypes(null);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering also delivers any pending sticky BillingAddressSelectedEvent; the non-sticky
        // events are only received while the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /** The address from the billing address form goes on the order. */
    @Subscribe(sticky = true)
    public void onEvent(BillingAddressSelectedEvent event) {
        // Removed so the same address is not delivered again at the next registration.
        EventBus.getDefault().removeStickyEvent(event);
        order.setBillingAddress(event.getBillingAddress());
    }

    /** The promotion code the server took: the order is priced again. */
    public void handleDialogResult(String tag, String message) {
        updateTotal();
    }

    /** The applied promotion code's discount, as the server priced the order, comes off the total. */
    @Subscribe
    public void onEvent(PromoCodeDiscountEvent event) {
        discount = event.getDiscount();
        updateTotal();
    }

    /** The promotion code is off the order: so is its discount. */
    @Subscribe
    public void onEvent(PromoCodeClearedEvent event) {
        discount = BigDecimal.ZERO;
        updateTotal();
    }

    @Override
    public void onDestroyView() {
        // Pairs with bindOrder, registerEventBus and addListener, so no callbacks reach this
        // fragment after its views are gone.
        promoCodeView.onPresenterDetached();
        listingTypeList.unregisterEventBus();
        FeatureRepository.getInstance().removeListener(this);
        super.onDestroyView();
    }

    /** The card payment type the server supports for this ad (payments/supports); placeOrder, if any, runs on the answer. */
    private void loadPaymentTypes(Runnable placeOrder) {
        ApiService.getInstance().getCapiService()
                .getSupportedPaymentMethods(ad.getLocationId(), ad.getCategoryId())
                .enqueue(new ApiCallback<RawPaymentMethods>() {
                    @Override
                    public void onSuccess(RawPaymentMethods result) {
                        // A missing body or list leaves cardPaymentType as it was; with several
                        // CREDIT_CARD entries, the last one is kept.
                        if (result != null && result.paymentMethods != null) {
                            for (RawPaymentMethod method : result.paymentMethods) {
                                if ("CREDIT_CARD".equals(method.type)) {
                                    cardPaymentType = method;
                                }
                            }
                        }
                        onAnswer();
                    }

                    @Override
                    public void onFail(ApiError error) {
                        // A failure still runs the pending action, so the order goes ahead without
                        // a server card type.
                        onAnswer();
                    }

                    private void onAnswer() {
                        // Skipped once the fragment has no context, because placing the order
                        // needs its activity.
                        if (placeOrder != null && getContext() != null) {
                            placeOrder.run();
                        }
                    }
                });
    }

    @Override
    public void onLoading(String id) {
    }

    @Override
    public void onSuccess(String id, PurchasableItemPackage itemPackage) {
        // Answers for other ad ids, or answers that arrive after the fragment is detached, are
        // ignored.
        if (!id.equals(adId) || getContext() == null) {
            return;
        }
        // Copies, so rendering does not change the order's list or the package's list.
        List<PurchasableFeature> ordered = new ArrayList<>(order.getOrderedFeaturesForAd(adId));
        List<PurchasableFeature> features = new ArrayList<>(itemPackage.getFeatures());
        new PurchasableFeatureRenderer(this).renderAllFeatures(featureList, ad, features, ordered, false, true,
                this::onAdOrderChanged, null);
        // what was ordered before is checked in the list, so it stays in the order
        for (PurchasableFeature feature : features) {
            if (contains(ordered, feature)) {
                featureList.onEventMainThread(new FeatureCheckedEvent(adId, feature));
            }
        }
        if (itemPackage.hasListingTypes()) {
            showListingTypes(itemPackage.getListingTypes());
        }
    }

    /**
     * A payable ad's listing fee: its listing-type rows, the posting fee and "select all" above
     * the features; the fee is due, so the first listing type goes in the order.
     */
    private void showListingTypes(List<PurchasableListingType> types) {
        // One formatter serves the rows and, later, the listener below.
        PriceFormatter prices = new PriceFormatter(requireContext());
        listingTypeList.clearViews();
        listingTypeList.setAd(ad);
        for (PurchasableListingType type : types) {
            PurchasableListingTypeView row = new PurchasableListingTypeView(requireContext(), null);
            row.setListingType(type);
            row.setListingTypeSet(new PurchasableListingTypeSet(type));
            row.setName(type.getLocalizedLabel());
            row.setPrice(prices.formatPrice(type));
            row.setDescription(type.getDescription());
            listingTypeList.addTypeView(row);
        }
        listingTypeList.setOnAdOrderListingTypeChangedListener((orderAdId, type) -> {
            // Puts the chosen type on the order for that ad, shows the listing total in the first
            // type's currency, and reprices the total.
            order.addListingTypeToOrder(orderAdId, type);
            postingFeeView.setListingAmount(prices.formatPrice(listingTypeList.getTotal(), types.get(0).getCurrencyCode()));
            updateTotal();
        });
        listingTypeList.registerEventBus();
        // Read after the features were rendered in onSuccess, so the amount covers the features
        // that are listed.
        selectAllView.setAllFeaturesCosts(featureList.getTotalCost());
        selectAllView.setCheckBoxListener((button, checked) -> featureList.setAllFeaturesChecked(checked));
        listingTypeList.setVisibility(View.VISIBLE);
        postingFeeView.setVisibility(View.VISIBLE);
        // Select all shows only when there is at least one feature group.
        selectAllView.setVisibility(featureList.getFeatureGroupCount() > 0 ? View.VISIBLE : View.GONE);
        // Posted last, after the rows, the listener and the bus registration are set up.
        EventBus.getDefault().post(new ListingTypeSelectedEvent(adId, types.get(0)));
    }

    @Override
    public void onError(String id, ApiError error) {
    }

    /**
     * Matches by name, and by option id only when the ordered item has one. For example, an
     * ordered item named "Top" with no option matches every "Top" option, while one with option
     * "7" matches only option "7". Ordered items with no name never match.
     */
    private static boolean contains(List<PurchasableFeature> ordered, PurchasableFeature feature) {
        for (PurchasableFeature item : ordered) {
            if (item.getName() != null && item.getName().equals(feature.getName())
                    && (item.getOptionId() == null || item.getOptionId().equals(feature.getOptionId()))) {
                return true;
            }
        }
        return false;
    }

    /** The features checked in the list are the ad's order. */
    private void onAdOrderChanged(String orderAdId, List<PurchasableFeature> features) {
        // A copy goes into the order, so later changes to the list the view holds do not reach the
        // order unnoticed.
        order.addFeatureListToOrder(orderAdId, new ArrayList<>(features));
        updateTotal();
        if (order.getPromotionCode() != null) {
            // the applied code's discount is priced again for the changed order
            EventBus.getDefault().post(new PromoCodeRequestEvent(order.getPromotionCode(), null, this));
        }
    }

    private void updateTotal() {
        // Shows the order total minus the current discount; for example, 20.00 with a discount of
        // 5.00 reads 15.00. The discount changes only through the promotion code events.
        totalView.setText(getString(R.string.OrderTotal) + ": " + order.getOrderTotal().subtract(discount));
    }

    private void onPlaceOrderClicked() {
        // With no known card type the payment types are loaded first; with no ad the order is
        // tried straight away.
        if (cardPaymentType == null && ad != null) {
            // the screen's blocking progress keeps further taps off while the payment types load
            BaseFeaturePurchaseActivity screen = (BaseFeaturePurchaseActivity) requireActivity();
            screen.showBlockingProgressBar();
            loadPaymentTypes(() -> {
                screen.hideBlockingProgressBar();
                placeOrder();
            });
        } else {
            placeOrder();
        }
    }

    private void placeOrder() {
        CreditCardPaymentMethod card = cardFromForm();
        // Nothing happens when the card is invalid or the order is empty; the card is checked
        // first, so its errors show even when the order is empty.
        if (card == null || order.isEmpty()) {
            return;
        }
        order.setPaymentMethod(card);
        ((BaseFeaturePurchaseActivity) requireActivity()).placeOrder(order);
    }

    /** The card typed in, with its type told from its first digits; null (and the error shown) when invalid. */
    private CreditCardPaymentMethod cardFromForm() {
        // Spaces are removed so input such as "1234 5678" is checked as one run of digits.
        String number = cardView.getCardNumber() == null ? "" : cardView.getCardNumber().replace(" ", "");
        CreditCardPaymentMethod card = null;
        for (CreditCardPaymentMethod type : new CreditCardPaymentMethod[]{new VisaPaymentMethod(),
                new MasterCardPaymentMethod(), new AmericanExpressPaymentMethod(), new DiscoverPaymentMethod()}) {
            // Every type is tried and a later match replaces an earlier one; an empty number
            // matches none.
            if (!number.isEmpty() && type.cardMatchOnFirstDigit(number) && type.isCardValid(number)) {
                card = type;
            }
        }
        if (card == null) {
            cardView.setErrorOnCardNumber(getString(R.string.InvalidCardNumber));
            return null;
        }
        // The field is rewritten in the matched type's display format before the expiry and the
        // code are checked.
        cardView.setCardNumberText(card.getCardNumberDisplayString(number));
        String expiry = cardView.getExpirationDate();
        // Accepts a one or two digit month, a separator of "/", "." or "-", then a two to four
        // digit year, for example "3/27" or "03-2027".
        if (expiry == null || !expiry.matches("\\d{1,2}[/.-]\\d{2,4}")) {
            cardView.setErrorOnExpirationDate(getString(R.string.InvalidExpirationDate));
            return null;
        }
        String code = cardView.getSecurityCode();
        // The code's length must equal the length the matched card type asks for; for example, a
        // three-digit code fails for a type that needs four.
        if (code == null || code.length() != card.getSecurityCodeLength()) {
            cardView.setErrorOnSecurityCode(getString(R.string.InvalidSecurityCode));
            return null;
        }
        // When the payment types are not loaded, the card keeps whatever type values it already
        // had.
        if (cardPaymentType != null) {
            card.setType(cardPaymentType.id, cardPaymentType.type, cardPaymentType.name);
        }
        card.setCardInfo(cardView.getCardHoldersName(), number, expiry, code);
        card.setSaveCard(cardView.isSaveCardChecked());
        return card;
    }
}
