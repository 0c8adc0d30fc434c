package com.ebay.gumtree.za;

import com.ebay.app.common.config.AppConfig;

/** The South African site's configuration. */
public class ZaAppConfig extends AppConfig {

    public static void setInstance(ZaAppConfig config) {
        setAppConfig(config);
    }
}
