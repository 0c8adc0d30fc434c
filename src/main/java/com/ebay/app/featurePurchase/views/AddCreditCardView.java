package com.ebay.app.featurePurchase.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;

import com.ebay.app.R;
import com.ebay.app.common.widgets.MaterialEditText;

/**
 * View for entering Credit Card data.
 */

public class AddCreditCardView extends FrameLayout {

    /**
     * All views are bound once in bindViews and never reassigned.
     */
    private MaterialEditText cardHoldersNameEdit;

    private MaterialEditText cardNumberEdit;

    private MaterialEditText expirationDateEdit;

    private MaterialEditText securityCodeEdit;

    private CheckBox saveCardCheckBox;

    private View saveCardTitleView;

    private View saveCardLayout;

    private ImageView cardPreviewView;

    private ImageView lockIconView;

    /**
     * Constructor used by XML inflation. A defStyleAttr of 0 applies no default style attribute.
     */
    public AddCreditCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddCreditCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot true adds the layout's views as children of this FrameLayout. bindViews
        // must run after this, or findViewById finds nothing.
        LayoutInflater.from(context).inflate(R.layout.add_credit_card_layout, this, true);
        bindViews();
    }

    private void bindViews() {
        cardHoldersNameEdit = findViewById(R.id.card_holders_name);
        saveCardLayout = findViewById(R.id.save_card_layout);
        saveCardTitleView = findViewById(R.id.save_card_title);
        lockIconView = findViewById(R.id.security_message_lock);
        cardPreviewView = findViewById(R.id.card_preview);
        cardNumberEdit = findViewById(R.id.card_number);
        securityCodeEdit = findViewById(R.id.security_code);
        expirationDateEdit = findViewById(R.id.expiration_date);
        saveCardCheckBox = findViewById(R.id.save_card_checkbox);
        // tint check box drawable to match color scheme
        Drawable drawable = CompoundButtonCompat.getButtonDrawable(saveCardCheckBox);
        // mutate() gives this checkbox its own drawable state, so the tint below does not change
        // other views that share the same resource.
        if (drawable != null) {
            drawable.mutate();
        } else {
            // Fallback when the checkbox has no button drawable: the app's own check box icon,
            // also mutated before tinting.
            drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_check_box_24dp).mutate();
        }
        // Set the drawable back so the mutated or fallback instance is the one that gets tinted.
        saveCardCheckBox.setButtonDrawable(drawable);
        // The tint comes from a selector, so checked, unchecked and disabled states each get their
        // own color.
        CompoundButtonCompat.setButtonTintList(saveCardCheckBox, ContextCompat.getColorStateList(getContext(), R.color.accent_primary_control_selector));
    }

    /**
     * Sets focus change listener for the card number EditText.
     *
     * @param listener to be set to the card number EditText
     */
    public void setCardNumberFocusChangeListener(OnFocusChangeListener listener) {
        cardNumberEdit.setOnFocusChangeListener(listener);
    }

    /**
     * Sets focus change listener for the security code EditText.
     *
     * @param listener to be set to the security code EditText
     */
    public void setSecurityCodeFocusChangeListener(OnFocusChangeListener listener) {
        securityCodeEdit.setOnFocusChangeListener(listener);
    }

    /**
     * Sets focus change listener for the expiration date EditText.
     *
     * @param listener to be set to the expiration date EditText
     */
    public void setExpirationDateFocusChangeListener(OnFocusChangeListener listener) {
        expirationDateEdit.setOnFocusChangeListener(listener);
    }

    /**
     * Sets text watchers for all of the EditTexts.
     *
     * @param watcher - to be set
     */
    public void setInputFieldsTextWatchers(TextWatcher watcher) {
        // One watcher is shared by all four fields. Its callbacks receive the text, not the view,
        // so it cannot tell which field changed.
        cardHoldersNameEdit.addTextChangedListener(watcher);
        cardNumberEdit.addTextChangedListener(watcher);
        expirationDateEdit.addTextChangedListener(watcher);
        securityCodeEdit.addTextChangedListener(watcher);
    }

    /**
     * Enables toggling of the save card check box
     */
    public void enableSaveCardToggle() {
        // performClick toggles the box and fires its own click listener as if the box itself were
        // tapped.
        saveCardTitleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCardCheckBox.performClick();
            }
        });
    }

    /**
     * Disables toggling of the save card check box
     */
    public void disableSaveCardToggle() {
        // Passing null only drops the listener; the title stays visible.
        saveCardTitleView.setOnClickListener(null);
    }

    /**
     * Set save card check box enabled or disabled
     * @param enabled sets whether the save card CheckBox is enabled
     */
    public void setSaveCardEnabled(boolean enabled) {
        saveCardCheckBox.setEnabled(enabled);
    }

    /**
     * Sets visibility of the save card container
     *
     * @param visibility, one of VISIBLE, INVISIBLE, GONE
     */
    public void setSaveCardContainerVisibility(int visibility) {
        saveCardLayout.setVisibility(visibility);
    }

    /**
     * Sets value of the save card check box
     *
     * @param checked - boolean value of the check box
     */
    public void setSaveCardChecked(boolean checked) {
        saveCardCheckBox.setChecked(checked);
    }

    /**
     * Sets color filter for the security lock icon
     *
     * @param color - to be set to the color filter
     */
    public void setLockIconColorFilter(int color) {
        // color is an ARGB value, not a resource id. ImageView applies it in SRC_ATOP mode,
        // tinting the icon's opaque pixels.
        lockIconView.setColorFilter(color);
    }

    /**
     * Deliver Credit Card holders name (could be null)
     */
    public String getCardHoldersName() {
        // Returns null only when the field is unbound or holds no Editable. An empty field returns
        // "", so callers must check for both.
        return (cardHoldersNameEdit != null && cardHoldersNameEdit.getText() != null) ? cardHoldersNameEdit.getText().toString() : null;
    }

    /**
     * Delivers Credit Card number (could be null)
     */
    public String getCardNumber() {
        return (cardNumberEdit != null && cardNumberEdit.getText() != null) ? cardNumberEdit.getText().toString() : null;
    }

    /**
     * Delivers Expiration Date of the Credit Card (could be null)
     */
    public String getExpirationDate() {
        return (expirationDateEdit != null && expirationDateEdit.getText() != null) ? expirationDateEdit.getText().toString() : null;
    }

    /**
     * Delivers Security Code of the Credit Card (could be null)
     */
    public String getSecurityCode() {
        return (securityCodeEdit != null && securityCodeEdit.getText() != null) ? securityCodeEdit.getText().toString() : null;
    }

    /**
     * Delivers boolean value of the state of the save card check box
     *
     * @return - true if check box is checked, otherwise - false
     */
    public boolean isSaveCardChecked() {
        return saveCardCheckBox.isChecked();
    }

    /**
     * Sets credit card number to the corresponding EditText
     *
     * @param cardNumber - string value of the card number
     */
    public void setCardNumberText(String cardNumber) {
        // setText fires the watchers added through setInputFieldsTextWatchers.
        cardNumberEdit.setText(cardNumber);
    }

    /**
     * Fills in error string for the card number InputText
     *
     * @param errorMsg - string value of the error message
     */
    public void setErrorOnCardNumber(String errorMsg) {
        cardNumberEdit.setError(errorMsg);
    }

    /**
     * Fills in error string for the security code InputText
     *
     * @param errorMsg - string value of the error message
     */
    public void setErrorOnSecurityCode(String errorMsg) {
        securityCodeEdit.setError(errorMsg);
    }

    /**
     * Sets floating label string for the security code InputText
     *
     * @param floatingLabel - string value of the security code label
     */
    public void setFloatingLabelOnSecurityCode(String floatingLabel){
        securityCodeEdit.setFloatingLabelText(floatingLabel);
    }

    /**
     * Sets hint string for the security code InputText
     *
     * @param hint - string value of the security code hint
     */
    public void setHintOnSecurityCode(String hint){
        securityCodeEdit.setHint(hint);
    }

    /**
     * Sets expiration date string to the corresponding EditText
     *
     * @param date - string value of the expiration date
     */
    public void setExpirationDate(String date) {
        // Like setCardNumberText, this triggers the shared text watchers.
        expirationDateEdit.setText(date);
    }

    /**
     * Fills in error string for the expiration date InputText
     *
     * @param errorMsg - string value of the error message
     */
    public void setErrorOnExpirationDate(String errorMsg) {
        expirationDateEdit.setError(errorMsg);
    }

    /**
     * Sets visibility state of the view, which shows Card Preview
     *
     * @param visibility - one of VISIBLE, INVISIBLE, GONE
     */
    public void setCardPreviewVisibility(int visibility) {
        cardPreviewView.setVisibility(visibility);
    }

    /**
     * Sets picture as a source for the Image View, which contains card preview
     *
     * @param resId of the source picture
     */
    public void setCardPreviewResource(int resId) {
        // Replaces any drawable set through setCardPreviewDrawable.
        cardPreviewView.setImageResource(resId);
    }

    /**
     * Sets drawable as a source for the Image View, which contains card preview
     *
     * @param imageDrawable of the source drawable
     */
    public void setCardPreviewDrawable(Drawable imageDrawable) {
        cardPreviewView.setImageDrawable(imageDrawable);
    }

    /**
     * Sets error message for the card holder's name field
     *
     * @param errorMsg - error which should be set to the card holders name EditText
     */
    public void setErrorOnCardHoldersName(String errorMsg) {
        cardHoldersNameEdit.setError(errorMsg);
    }

    /**
     * Sets input filters on the expiration date EditText
     *
     * @param inputFilters - filters for expiration date EditText
     */
    public void setFiltersOnExpirationDate(InputFilter[] inputFilters) {
        // setFilters replaces the whole filter array, including any length limit declared in the
        // layout. Pass every filter needed.
        expirationDateEdit.setFilters(inputFilters);
    }

    /**
     * Sets input filters on the security code EditText
     *
     * @param inputFilters - filters for security code EditText
     */
    public void setFiltersOnSecurityCode(InputFilter[] inputFilters) {
        // Replaces all existing filters on the field, as setFiltersOnExpirationDate does.
        securityCodeEdit.setFilters(inputFilters);
    }
}
