/*
 * Carries a payment method together with an API string and two integer values for its display text
 * and card image, and flattens all four into an Android Parcel so they can be passed between
 * components. The Parcel constructor, used by CREATOR, rebuilds an instance by reading the fields
 * back in the exact order writeToParcel wrote them: the string, the two ints, then the nested
 * Parcelable payment method.
 */
package com.ebay.app.featurePurchase.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Wraps a payment method together with the string and icon used to display it.
 */
public class PaymentMethodDisplayInfo<T extends PaymentMethod> implements Parcelable {

    public String mApiString;

    public int mDisplayStringResource;

    public int mCardDrawableResource;

    public T mPaymentMethod;

    public PaymentMethodDisplayInfo(String apiString,
                                    int displayStringResource,
                                    int cardDrawableResource,
                                    T paymentMethod) {
        mApiString = apiString;
        mDisplayStringResource = displayStringResource;
        mCardDrawableResource = cardDrawableResource;
        mPaymentMethod = paymentMethod;
    }

    public PaymentMethodDisplayInfo(Parcel in) {
        mApiString = in.readString();
        mDisplayStringResource = in.readInt();
        mCardDrawableResource = in.readInt();
        // The payment method is read with the class loader that loaded PaymentMethod, which must
        // also be able to load whatever concrete class was written.
        mPaymentMethod = in.readParcelable(PaymentMethod.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mApiString);
        dest.writeInt(mDisplayStringResource);
        dest.writeInt(mCardDrawableResource);
        dest.writeParcelable(mPaymentMethod, 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The generic type argument is not recorded in the parcel, so rebuilt instances come back as
     * the raw type.
     */
    public static final Creator<PaymentMethodDisplayInfo> CREATOR = new Creator<PaymentMethodDisplayInfo>() {
        @Override
        public PaymentMethodDisplayInfo createFromParcel(Parcel in) {
            return new PaymentMethodDisplayInfo(in);
        }

        @Override
        public PaymentMethodDisplayInfo[] newArray(int size) {
            return new PaymentMethodDisplayInfo[size];
        }
    };
}
