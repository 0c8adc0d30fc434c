/*
 * A search field built from an EditText and a clear button, inflated from a layout chosen by
 * getViewId, with a search icon chosen by getSearchIconResId. The field starts non-focusable, so
 * the first tap runs a click handler that makes it focusable, focuses it and shows the keyboard.
 * Losing focus makes it non-focusable again and posts a FocusChangedEvent. Text changes are
 * relayed to watchers added with addWatcher unless they are suppressed by
 * setTextWithoutTriggeringChangeListeners. The clear button is shown only while there is text.
 */
package com.ebay.app.search.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ebay.app.common.utils.ToastUtils;
import com.ebay.app.search.widgets.events.FocusChangedEvent;
import com.ebay.gumtree.za.R;

import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class QuickFilterEditText extends FrameLayout {
    protected EditText editText;
    private ImageView cancelButton;
    /**
     * False only while setTextWithoutTriggeringChangeListeners is setting text; the relay checks
     * it on every callback.
     */
    private boolean textWatchersEnabled = true;
    /**
     * A set, so adding the same watcher twice still calls it once; the call order is not defined.
     */
    private Set<TextWatcher> watchers = new HashSet<>();

    public QuickFilterEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickFilterEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // setupViews runs from the constructor, so subclass overrides of it, getViewId and
        // getSearchIconResId run before subclass field initializers.
        setupViews();
    }

    protected void setupViews() {
        // The inflated layout must contain quick_filter_edit_text and location_search_cancel, or
        // the calls below fail with a NullPointerException.
        LayoutInflater.from(getContext()).inflate(getViewId(), this, true);
        editText = (EditText) findViewById(R.id.quick_filter_edit_text);
        // Non-focusable at first, so the first tap reaches the click listener below instead of
        // focusing the field directly.
        editText.setFocusable(false);
        cancelButton = (ImageView)findViewById(R.id.location_search_cancel);

        editText.setHint(getResources().getText(com.ebay.app.R.string.SearchByLocationName));
        editText.setCompoundDrawablesWithIntrinsicBounds(
                ToastUtils.getTintedDrawable(getSearchIconResId(), com.ebay.app.R.color.textHintLightBackground), null, null, null);
        editText.setCompoundDrawablePadding(ToastUtils.dpToPx(getContext(), 5));

        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clearText();
            }
        });
        cancelButton.setVisibility(View.GONE);

        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Forwards to the overridable onFocusChanged, so subclasses can add behaviour on
                // focus changes.
                onFocusChanged(hasFocus);
            }
        });

        editText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Runs only while the field is non-focusable, that is, on the first tap after
                // creation or after focus was lost.
                if (!editText.isFocusable()) {
                    editText.setFocusable(true);
                    editText.setFocusableInTouchMode(true);
                    editText.requestFocus();

                    InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Requesting focus alone may not bring up the keyboard, so it is asked for
                    // explicitly.
                    manager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                }
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (textWatchersEnabled) {
                    for (TextWatcher watcher : watchers) {
                        watcher.beforeTextChanged(s, start, count, after);
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (textWatchersEnabled) {
                    for (TextWatcher watcher : watchers) {
                        watcher.onTextChanged(s, start, before, count);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs even when the watchers are suppressed, so text set silently still shows or
                // hides the clear button correctly.
                if (editText.getText().length() > 0) {
                    cancelButton.setVisibility(View.VISIBLE);
                } else {
                    cancelButton.setVisibility(View.GONE);
                }

                if (textWatchersEnabled) {
                    for (TextWatcher watcher : watchers) {
                        watcher.afterTextChanged(s);
                    }
                }
            }
        });
    }

    /**
     * Method to be called when the edittext focus changes.
     */
    protected void onFocusChanged(boolean hasFocus) {
        if (!hasFocus) {
            // Making the field non-focusable again means the next tap goes through the click path
            // and shows the keyboard.
            editText.setFocusable(false);
        }

        // Trigger an event
        EventBus.getDefault().post(new FocusChangedEvent(hasFocus));
    }

    public void setTextFocusChangeListener(OnFocusChangeListener l) {
        // Replaces the internal focus listener, so onFocusChanged and its FocusChangedEvent stop
        // firing.
        editText.setOnFocusChangeListener(l);
    }

    public void setTextFocusable(boolean focusable) {
        editText.setFocusable(focusable);
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    public void setContentDescriptionForEditText(CharSequence contentDescription) {
        editText.setContentDescription(contentDescription);
    }

    public void addWatcher(TextWatcher textWatcher) {
        watchers.add(textWatcher);
    }

    public String getText() {
        return editText.getText() != null ? editText.getText().toString() : "";
    }

    public void setText(String text) {
        editText.setText(text);
    }

    /**
     * Method to set the text without triggering the text change listeners.
     */
    public void setTextWithoutTriggeringChangeListeners(String text) {
        // setText calls the TextWatcher synchronously, so re-enabling the watchers straight after
        // it covers only this change.
        textWatchersEnabled = false;
        editText.setText(text);
        textWatchersEnabled = true;
    }

    public void clearText() {
        // Unlike the silent setter, this notifies the watchers, so they see the cleared text.
        editText.setText("");
    }

    public void clearFocusAndHideKeyboard() {
        // Making the field non-focusable first means the next tap goes through the click handler
        // again and shows the keyboard.
        editText.setFocusable(false);
        editText.clearFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Checks if the search terms are valid.
     */
    public boolean isValidQuery() {
        // Leading and trailing spaces do not count: " a " trims to "a", length 1, and fails; "ab"
        // passes.
        return getText().trim().length() >= 2;
    }

    @Override
    public boolean hasFocus() {
        // editText is null until setupViews has run, so the check guards calls made before that.
        return editText != null && editText.hasFocus();
    }

    protected int getSearchIconResId() {
        return com.ebay.app.R.drawable.ic_edittext_search;
    }

    protected int getViewId() {
        return com.ebay.app.R.layout.quick_filter_edit_text;
    }
}
