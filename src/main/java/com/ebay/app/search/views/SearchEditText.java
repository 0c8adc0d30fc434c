/*
 * Detects the back key while this field has focus, clears the focus and tells a registered
 * SoftKeyboardHiddenListener. The listener is held weakly, so it is called only while something
 * else still references it.
 */
package com.ebay.app.search.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import java.lang.ref.WeakReference;

public class SearchEditText extends EditText {
    /**
     * A weak reference, so this view does not keep the listener alive.
     */
    private WeakReference<SoftKeyboardHiddenListener> softKeyboardHiddenListener;

    public void setSoftKeyboardHiddenListener(SoftKeyboardHiddenListener listener) {
        softKeyboardHiddenListener = new WeakReference<>(listener);
    }

    public SearchEditText(Context context, AttributeSet att) {
        super(context, att);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // onKeyPreIme sees the back key before the input method handles it, so the focus can be
        // dropped even while the keyboard is up.
        if (hasFocus() && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            clearFocus();
            notifySoftKeyboardHidden();
        }
        // The event is still passed on, so normal back handling such as closing the keyboard
        // continues.
        return super.onKeyPreIme(keyCode, event);
    }

    private void notifySoftKeyboardHidden() {
        if (softKeyboardHiddenListener != null) {
            // get() returns null once the listener has been garbage collected, and the
            // notification is then skipped.
            SoftKeyboardHiddenListener category = softKeyboardHiddenListener.get();
            if (category != null) {
                category.onSoftKeyboardHidden();
            }
        }
    }

    public interface SoftKeyboardHiddenListener {
        void onSoftKeyboardHidden();
    }
}
