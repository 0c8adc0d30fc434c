package com.ebay.app.p2pPayments.views;

/**
 * The price, fee and total rows of an invoice.
 */
public interface InvoiceLineItemContract {
    void setPriceLabel(int resource);

    void setPriceValue(String value);

    void setFeeLabel(int resource);

    void setFeeValue(String value);

    void setTotalLabel(int resource);

    void setTotalValue(String value);

    void show();

    void hide();

    String getStringResource(int resId);
}
