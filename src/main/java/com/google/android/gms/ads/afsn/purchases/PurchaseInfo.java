package com.google.android.gms.ads.afsn.purchases;

/**
 * A purchase: the SKU of the item and the quantity bought.
 */
public final class PurchaseInfo {

  private final String sku;

  private final int quantity;

  public PurchaseInfo(String sku, int quantity) {
    this.sku = sku;
    this.quantity = quantity;
  }

  /**
   * Returns the SKU of the purchased item.
   */
  public final String getSku() {
    return sku;
  }

  /**
   * Returns the quantity of the item purchased.
   */
  public final Integer getQuantity() {
    return quantity;
  }
}
