/*
 * Captures the outcome of a PayFlow payment by reading known query parameters from the location
 * URL it is built with. The static tagMap turns each case-sensitive parameter name into a switch
 * code, and init fills the matching fields. The getters expose these fields, including one check
 * for success and one for a saved card. The object also travels through a Parcel, which does not
 * carry correlationId.
 */
package com.ebay.app.model.purchases;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class PayFlowOrder implements Parcelable {
    private static final String ACCT_TAG = "ACCT";
    private static final String CARDTYPE_TAG = "CARDTYPE";
    private static final String CORRELATION_ID_TAG = "correlationId";
    private static final String INVOICE_LOWER_TAG = "invoice";
    private static final String INVOICE_UPPER_TAG = "INVOICE";
    private static final String PNREF_TAG = "PNREF";
    private static final String PONUM_TAG = "PONUM";
    private static final String PPREF_TAG = "PPREF";
    private static final String RESPMSG_TAG = "RESPMSG";
    private static final String RESULT_TAG = "RESULT";
    private static final String USER2_TAG = "USER2";
    public static final Creator CREATOR = new Creator() {
        @Override
        public PayFlowOrder createFromParcel(final Parcel in) {
            return new PayFlowOrder(in);
        }

        @Override
        public PayFlowOrder[] newArray(final int size) {
            return new PayFlowOrder[size];
        }
    };
    /**
     * Maps parameter names to the int codes below. It is filled once in the static block and only
     * read afterwards. Both "INVOICE" and "invoice" feed the same field.
     */
    private static final HashMap tagMap;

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

    static {
        tagMap = new HashMap(8);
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

    private String acctNum;
    private String cardType;
    private String correlationId;
    private String invoice;
    private String locationUrl;
    private String user2;
    private String pnRef;
    private String poNum;
    private String ppRef;
    private String result;
    private String responseMsg;

    public PayFlowOrder() {
    }

    /**
     * Reads in writeToParcel order. correlationId is not in the Parcel, so it stays null here.
     */
    public PayFlowOrder(Parcel in) {
        invoice = in.readString();
        cardType = in.readString();
        result = in.readString();
        poNum = in.readString();
        pnRef = in.readString();
        ppRef = in.readString();
        locationUrl = in.readString();
        responseMsg = in.readString();
        acctNum = in.readString();
        user2 = in.readString();
    }

    /**
     * Keeps the raw URL for getRedirectUrl and parses it at once. A null or empty loc leaves every
     * parsed field null.
     */
    public PayFlowOrder(String loc) {
        locationUrl = loc;
        init(loc);
    }

    // Reads the known parameters from the query string of the location URL
    private void init(String loc) {
        if (loc != null && loc.length() != 0) {
            // Only the text between the first and second "?" is parsed, so a non-empty loc with no
            // "?" throws ArrayIndexOutOfBoundsException. Values are stored as they appear, with no
            // URL decoding.
            String[] qryStrings = loc.split("\\?")[1].split("&");
            for (int i = 0; i < qryStrings.length; ++i) {
                // A key without "=", such as "RESULT", leaves keyVal with one element, so
                // keyVal[1] throws. An empty value, such as "RESULT=", is kept as "".
                String[] keyVal = qryStrings[i].split("=", -1);
                // Unknown names are skipped, and a repeated name keeps its last value.
                if (tagMap.containsKey(keyVal[0])) {
                    // The (int) cast unboxes the Integer stored in the raw map.
                    switch ((int) tagMap.get(keyVal[0])) {
                        case INVOICE_UPPER:
                            invoice = keyVal[1];
                            break;
                        case INVOICE_LOWER:
                            invoice = keyVal[1];
                            break;
                        case CARD_TYPE:
                            cardType = keyVal[1];
                            break;
                        case RESULT:
                            result = keyVal[1];
                            break;
                        case PONUM:
                            // correlationId wins over PONUM in either order:
                            // "?PONUM=A&correlationId=B" and "?correlationId=B&PONUM=A" both leave
                            // poNum as "B".
                            poNum = correlationId != null ? correlationId : keyVal[1];
                            break;
                        case PPREF:
                            ppRef = keyVal[1];
                            break;
                        case PNREF:
                            pnRef = keyVal[1];
                            break;
                        case RESPMSG:
                            responseMsg = keyVal[1];
                            break;
                        case ACCT:
                            acctNum = keyVal[1];
                            break;
                        case USER2:
                            user2 = keyVal[1];
                            break;
                        case CORRELATION_ID:
                            correlationId = keyVal[1];
                            poNum = keyVal[1];
                            break;
                    }
                }
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAcctNumber() {
        return acctNum;
    }

    public String getCardType() {
        return cardType;
    }

    public String getInvoice() {
        return invoice;
    }

    public String getLocationUrl() {
        return locationUrl;
    }

    public String getPnRef() {
        return pnRef;
    }

    public String getPoNum() {
        return poNum;
    }

    public String getPpRef() {
        return ppRef;
    }

    public String getRedirectUrl() {
        // Returns everything before the first "?", so "a/b?RESULT=0" gives "a/b". A non-null URL
        // without "?", such as an empty one, makes substring throw.
        return locationUrl == null ? null : locationUrl.substring(0, locationUrl.indexOf("?"));
    }

    public String getResponseMessage() {
        return responseMsg;
    }

    public String getResult() {
        return result;
    }

    public boolean isSavedCard() {
        // True only when USER2 was exactly "savecc" and an ACCT value was present.
        return user2 != null && acctNum != null && user2.equals("savecc") && acctNum != null;
    }

    public boolean isSuccessful() {
        // Success means the RESULT parameter was exactly "0". A missing RESULT counts as failure.
        return result != null && result.equals("0");
    }

    public void setInvoice(String invoice) {
        this.invoice = invoice;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(invoice);
        dest.writeString(cardType);
        dest.writeString(result);
        dest.writeString(poNum);
        dest.writeString(pnRef);
        dest.writeString(ppRef);
        dest.writeString(locationUrl);
        dest.writeString(responseMsg);
        dest.writeString(acctNum);
        dest.writeString(user2);
    }
}
