/*
 * Describes a payment request still being prepared for an ad: which side starts it, the ad, its
 * currency and price, and, once a request exists, its payment reference. The constructors take the
 * currency from the ad, falling back to the default supported currency, and take the price text
 * from the ad's price. The price and the reference can be changed later through setPrice and
 * setPaymentReference. As a P2pPaymentInterface it reports the reference as its id, the price as
 * its amount, and no state.
 */
package com.ebay.app.p2pPayments.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ebay.app.common.models.SupportedCurrency;
import com.ebay.app.common.models.ad.AdSimpleViewModel;

/**
 * Model to represent the invoice data required to initiate payments.
 */
public class P2pInvoice implements Parcelable, P2pPaymentInterface {

    private Origin origin;
    private String adId;
    private String adTitle;
    private AdSimpleViewModel ad;
    private String currencyCode;
    private String price;

    private String paymentReference;

    public P2pInvoice(String adId, String adTitle, AdSimpleViewModel ad) {
        // An invoice built without an origin is treated as started by the poster.
        this(Origin.POSTER, adId, adTitle, ad);
    }

    public P2pInvoice(Origin origin, String adId, String adTitle, AdSimpleViewModel ad) {
        this.origin = origin;
        this.adId = adId;
        this.adTitle = adTitle;
        this.ad = ad;
        // Runs after ad is assigned because resolveCurrencyCode reads it. ad must be non-null,
        // since the next line also dereferences it.
        this.currencyCode = resolveCurrencyCode();
        this.price = ad.getAdPrice().getPriceValue();
    }

    private String resolveCurrencyCode() {
        String code = ad.getCurrencyCode();
        // An ad without a currency code, whether null or "", falls back to SupportedCurrency's
        // default.
        if (TextUtils.isEmpty(code)) {
            return SupportedCurrency.getDefaultCurrencyCode();
        } else {
            return code;
        }
    }

    public String getPrice() {
        return price;
    }

    /**
     * The request made from this invoice, once there is one.
     */
    @Override
    public String getId() {
        return paymentReference;
    }

    @Override
    public String getAmount() {
        return price;
    }

    /**
     * An invoice is not a request yet: it has no state.
     */
    @Override
    public P2pState getState() {
        return null;
    }

    @Override
    public String getPaymentReference() {
        return paymentReference;
    }

    public void setPaymentReference(String paymentReference) {
        this.paymentReference = paymentReference;
    }

    public Origin getOrigin() {
        return origin;
    }

    public String getAdId() {
        return adId;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public AdSimpleViewModel getAd() {
        return ad;
    }

    @Override
    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Origin is stored by its ordinal, with -1 standing for null, so reading it back depends
        // on the order in which Origin's constants are declared.
        dest.writeInt(this.origin == null ? -1 : this.origin.ordinal());
        dest.writeString(this.adId);
        dest.writeString(this.adTitle);
        dest.writeParcelable(ad, flags);
        dest.writeString(currencyCode);
        dest.writeString(price);
        dest.writeString(paymentReference);
    }

    protected P2pInvoice(Parcel in) {
        int tmpOrigin = in.readInt();
        // -1 restores a null origin; any other value indexes Origin.values(), so 1 gives REPLIER.
        this.origin = tmpOrigin == -1 ? null : Origin.values()[tmpOrigin];
        this.adId = in.readString();
        this.adTitle = in.readString();
        this.ad = in.readParcelable(AdSimpleViewModel.class.getClassLoader());
        this.currencyCode = in.readString();
        this.price = in.readString();
        this.paymentReference = in.readString();
    }

    public static final Parcelable.Creator<P2pInvoice> CREATOR = new Parcelable.Creator<P2pInvoice>() {
        @Override
        public P2pInvoice createFromParcel(Parcel source) {
            return new P2pInvoice(source);
        }

        @Override
        public P2pInvoice[] newArray(int size) {
            return new P2pInvoice[size];
        }
    };
}
