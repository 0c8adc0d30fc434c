/*
 * Parses a payment gateway redirect whose query string carries result fields. The whole text is
 * kept as locationUrl, and known keys are picked out through tagMap, which maps each key name to
 * an int selector for init's switch. Both "INVOICE" and "invoice" fill invoice. isSuccessful,
 * isSavedCard and getRedirectUrl derive answers from the parsed fields. Parcel reads and writes
 * use one fixed field order.
 */
package com.ebay.app.featurePurchase.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class PayFlowResponse implements Parcelable {
    private static final String INVOICE_UPPER_TAG = "INVOICE";
    private static final String INVOICE_LOWER_TAG = "invoice";
    private static final String CARDTYPE_TAG = "CARDTYPE";
    private static final String RESULT_TAG = "RESULT";
    private static final String PONUM_TAG = "PONUM";
    private static final String PPREF_TAG = "PPREF";
    private static final String PNREF_TAG = "PNREF";
    private static final String RESPMSG_TAG = "RESPMSG";
    private static final String ACCT_TAG = "ACCT";
    private static final String USER2_TAG = "USER2";
    private static final String CORRELATION_ID_TAG = "correlationId";

    private static final int INVOICE_UPPER = 1;
    private static final int INVOICE_LOWER = 2;

    private static final int CARD_TYPE = 3;
    private static final int RESULT = 4;

    private static final int PONUM = 5;
    private static final int PPREF = 6;
    private static final int PNREF = 7;
    private static final int RESPMSG = 8;
    private static final int ACCT = 9;
    private static final int USER2 = 10;
    private static final int CORRELATION_ID = 11;

    /**
     * Lookups are case-sensitive exact matches, so "Result" is skipped as unknown.
     */
    private static final HashMap<String, Integer> tagMap = new HashMap<>(11);
    static {
        tagMap.put(INVOICE_UPPER_TAG, INVOICE_UPPER);
        tagMap.put(INVOICE_LOWER_TAG, INVOICE_LOWER);
        tagMap.put(CARDTYPE_TAG, CARD_TYPE);
        tagMap.put(RESULT_TAG, RESULT);
        tagMap.put(PONUM_TAG, PONUM);
        tagMap.put(PPREF_TAG, PPREF);
        tagMap.put(PNREF_TAG, PNREF);
        tagMap.put(RESPMSG_TAG, RESPMSG);
        tagMap.put(ACCT_TAG, ACCT);
        tagMap.put(USER2_TAG, USER2);
        tagMap.put(CORRELATION_ID_TAG, CORRELATION_ID);
    }

    /**
     * Stays -1 unless a RESULT key is parsed, so isSuccessful is false when the key is absent.
     */
    private int result = -1;
    private String invoice;
    private String cardType;
    private String poNum;
    private String pnRef;
    private String ppRef;
    private String acctNum;
    private String locationUrl;
    private String responseMsg;
    private String user2;
    private String correlationId;

    /**
     * Field order must match writeToParcel exactly, or values land in the wrong fields.
     */
    public PayFlowResponse(Parcel parcel) {
        invoice = parcel.readString();
        cardType = parcel.readString();
        result = parcel.readInt();
        poNum = parcel.readString();
        pnRef = parcel.readString();
        ppRef = parcel.readString();
        locationUrl = parcel.readString();
        responseMsg = parcel.readString();
        acctNum = parcel.readString();
        user2 = parcel.readString();
    }

    public PayFlowResponse(String rawResponseText) {
        locationUrl = rawResponseText;
        init(rawResponseText);
    }
    public int getResult()          { return result;}
    public String getPoNum()        { return poNum;}
    public String getPnRef()        { return pnRef;}
    public String getPpRef()        { return ppRef; }
    public String getAcctNumber()   { return acctNum;}
    public boolean isSuccessful()   { return result == 0; }

    /**
     * True only when an ACCT value was parsed and USER2 is exactly "savecc".
     */
    public boolean isSavedCard() {
        if (user2 == null || acctNum == null)
            return false;
        return user2.equals("savecc");
    }

    public String getRedirectUrl() {
        if (locationUrl == null) {
            return null;
        }

        return locationUrl.substring(0, locationUrl.indexOf("?"));
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(invoice);
        dest.writeString(cardType);
        dest.writeInt(result);
        dest.writeString(poNum);
        dest.writeString(pnRef);
        dest.writeString(ppRef);
        dest.writeString(locationUrl);
        dest.writeString(responseMsg);
        dest.writeString(acctNum);
        dest.writeString(user2);
    }

    public static final Creator<PayFlowResponse> CREATOR = new Creator<PayFlowResponse>() {
        @Override
        public PayFlowResponse createFromParcel(Parcel parcel) {
            PayFlowResponse payflowMsg = new PayFlowResponse(parcel);
            return payflowMsg;
        }

        @Override
        public PayFlowResponse[] newArray(int i) {
            return new PayFlowResponse[i];
        }
    };

    /**
     * Null or empty text leaves every field at its default. Otherwise only the part between the
     * first and second "?" is read, and text without "?" throws ArrayIndexOutOfBoundsException at
     * index 1.
     */
    private void init(String rawResponseText) {
        if (rawResponseText == null || rawResponseText.length() == 0) {
            return;
        }

        String query = rawResponseText.split("\\?")[1];
        String[] paramStrings = query.split("&");
        // Unknown keys are skipped, and a repeated key keeps its last value.
        for (String aParamString : paramStrings) {
            // Each known key needs "=" after it; an empty value, such as "ACCT=", is kept as "".
            String[] parts = aParamString.split("=", -1);
            if (tagMap.containsKey(parts[0])) {
                switch (tagMap.get(parts[0])) {
                    case RESULT:
                        // "RESULT=0" makes isSuccessful true; a non-numeric value throws
                        // NumberFormatException.
                        result = Integer.parseInt(parts[1]);
                        break;
                    case INVOICE_LOWER:
                        invoice = parts[1];
                        break;
                    case INVOICE_UPPER:
                        invoice = parts[1];
                        break;
                    case CARD_TYPE:
                        cardType = parts[1];
                        break;
                    case PONUM:
                        // correlationId wins in either order. "correlationId=B&PONUM=A" keeps B
                        // here, and "PONUM=A&correlationId=B" is overwritten with B in the
                        // CORRELATION_ID case.
                        poNum = correlationId != null ? correlationId : parts[1];
                        break;
                    case PPREF:
                        ppRef = parts[1];
                        break;
                    case PNREF:
                        pnRef = parts[1];
                        break;
                    case ACCT:
                        acctNum = parts[1];
                        break;
                    case USER2:
                        user2 = parts[1];
                        break;
                    case CORRELATION_ID:
                        correlationId = parts[1];
                        poNum = parts[1];
                        break;
                }
            }
        }
    }
}
