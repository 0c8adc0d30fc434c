package com.ebay.app.common.utils;

/**
 * A screen that tells the user when the network is unreachable (BaseActivity shows a snack bar).
 */
public interface NetworkErrorListener {
    void showNoNetworkSnackBar();
}
