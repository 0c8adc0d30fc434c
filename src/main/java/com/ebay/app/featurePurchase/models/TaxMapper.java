/*
 * Converts between raw tax records and Tax models in both directions, copying type, localized
 * name, amount and currency code field by field.
 */
package com.ebay.app.featurePurchase.models;

import com.ebay.app.featurePurchase.models.raw.RawTax;

import java.util.ArrayList;
import java.util.List;

public class TaxMapper {

    public ArrayList<Tax> mapRawTaxesToTaxes(ArrayList<RawTax> rawTaxes) {
        ArrayList<Tax> mappedTaxes = new ArrayList<>();

        // A null or empty input gives an empty list, never null.
        if(rawTaxes != null && !rawTaxes.isEmpty()) {
            for(RawTax rawTax : rawTaxes) {
                mappedTaxes.add(new Tax(rawTax.taxType,
                        rawTax.localizedName,
                        rawTax.amount,
                        rawTax.currencyIsoCode != null ? rawTax.currencyIsoCode.value : null));
            }
        }

        return mappedTaxes;
    }

    /**
     * rawTax must not be null, since its fields are read directly.
     */
    public Tax mapRawTaxToTax(RawTax rawTax) {
        return new Tax(rawTax.taxType,
                rawTax.localizedName,
                rawTax.amount,
                rawTax.currencyIsoCode != null ? rawTax.currencyIsoCode.value : null);
    }

    public ArrayList<RawTax> mapTaxesToRawTaxes(List<Tax> taxes) {
        ArrayList<RawTax> mappedRawTaxes = new ArrayList<>();

        // Null or empty input again yields an empty list; the currency passed on is whatever
        // getCurrencyIsoCodeValue returns.
        if (taxes != null && !taxes.isEmpty()) {
            for(Tax tax : taxes) {
                mappedRawTaxes.add(new RawTax(tax.getTaxType(),
                        tax.getLocalizedName(),
                        tax.getAmount(),
                        tax.getCurrencyIsoCodeValue()));
            }
        }

        return mappedRawTaxes;
    }

}
