/*
 * The product logo is hidden unless a site overrides showProductLogo.
 */
package com.ebay.app.common.config;

public class BrandConfig {
    public boolean showProductLogo() {
        return false;
    }
}
