/*
 * A span that draws its text with underlining switched off.
 */
package com.ebay.app.util;

import android.text.TextPaint;
import android.text.style.UnderlineSpan;

final class NoUnderlineSpan extends UnderlineSpan {
    NoUnderlineSpan() {
    }

    @Override
    public void updateDrawState(TextPaint p) {
        p.setUnderlineText(false);
    }
}
