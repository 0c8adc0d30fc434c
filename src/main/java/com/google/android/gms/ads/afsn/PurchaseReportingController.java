/*
 * Wraps one zzo built from the given string and context and forwards each purchase report to it,
 * passing the list and string through unchanged.
 */
package com.google.android.gms.ads.afsn;

import android.content.Context;

import com.google.android.gms.ads.afsn.purchases.PurchaseInfo;
import com.google.android.gms.internal.skipjack.zzo;

import java.util.List;

public final class PurchaseReportingController {
    private final zzo a;

    public PurchaseReportingController(Context context, String str) {
        this.a = new zzo(str, context);
    }

    public final void reportPurchase(List<PurchaseInfo> list, String str) {
        this.a.a(list, str);
    }
}
