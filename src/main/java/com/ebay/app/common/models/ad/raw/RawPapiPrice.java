/*
 * Gson model of an ad price: a currency code, a price type, an amount and a highest price. Values
 * are set through chained with-methods that return the same instance and are read back through
 * getters. The class keeps no rule linking the fields, so any of them may be null, as
 * AdToRawAdMapper does when only a price type is known.
 */
package com.ebay.app.common.models.ad.raw;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class RawPapiPrice {

	@Expose
	@SerializedName("currency")
	private String mCurrency;

	@Expose
	@SerializedName("priceType")
	private String mPriceType;

	/**
	 * BigDecimal keeps the exact decimal digits, so 19.90 stays 19.90 rather than becoming the
	 * nearest double.
	 */
	@Expose
	@SerializedName("amount")
	private BigDecimal mAmount;

	@Expose
	@SerializedName("highestPrice")
	private BigDecimal mHighestPrice;

	public String getCurrency() {
		return mCurrency;
	}

	public String getPriceType() {
		return mPriceType;
	}

	public BigDecimal getAmount() {
		return mAmount;
	}

	public BigDecimal getHighestPrice() {
		return mHighestPrice;
	}

	public RawPapiPrice withCurrency(String currency) {
		mCurrency = currency;
		return this;
	}

	public RawPapiPrice withPriceType(String priceType) {
		mPriceType = priceType;
		return this;
	}

	public RawPapiPrice withAmount(BigDecimal amount) {
		mAmount = amount;
		return this;
	}

	public RawPapiPrice withHighestPrice(BigDecimal highestPrice) {
		mHighestPrice = highestPrice;
		return this;
	}
}
