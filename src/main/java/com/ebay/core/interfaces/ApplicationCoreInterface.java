package com.ebay.core.interfaces;

import android.content.Context;

/**
 * The running application as core code sees it (AppContext).
 */
public interface ApplicationCoreInterface {
    Context getApplicationContext();
}
