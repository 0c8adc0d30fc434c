package com.ebay.app.p2pPayments.config;

import com.ebay.app.R;
import com.ebay.app.common.utils.AppContext;

import java.util.HashMap;
import java.util.Map;

/**
 * The texts of the P2P error screen for the error codes the payment service sends. A secondary
 * text may hold one link as {@code <font color=#FFFFFF>…</font>}.
 */
public class P2pErrorConfig {
    private final Map<String, int[]> texts = new HashMap<>();

    public P2pErrorConfig() {
        texts.put("NOT_PENDING", new int[]{R.string.P2pErrorNotPendingPrimary, R.string.P2pErrorNotPendingSecondary});
        texts.put("INVALID_FUNDING_OPTION", new int[]{R.string.P2pErrorFundingOptionPrimary, R.string.P2pErrorFundingOptionSecondary});
        texts.put("INVALID_AMOUNT", new int[]{R.string.P2pErrorAmountPrimary, R.string.P2pErrorAmountSecondary});
    }

    /**
     * Null for a code without texts of its own.
     */
    public String getPrimaryMessage(String errorCode) {
        int[] ids = errorCode == null ? null : texts.get(errorCode);
        return ids == null ? null : AppContext.getContext().getString(ids[0]);
    }

    public String getSecondaryMessage(String errorCode) {
        int[] ids = errorCode == null ? null : texts.get(errorCode);
        return ids == null ? null : AppContext.getContext().getString(ids[1]);
    }
}
