package com.ebay.app.common.utils;

import android.text.Editable;
import android.text.TextWatcher;

/** A TextWatcher for callers that only need some of its three calls. */
public abstract class SimpleTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
