package com.ebay.app.common.activities;

import android.os.Bundle;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.ebay.app.R;

/**
 * A success screen: a primary and a secondary message, an optional third one that may hold links,
 * and two buttons. Subclasses give the texts and what the buttons do.
 */
public abstract class ConfirmationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirmation_activity);

        ((TextView) findViewById(R.id.confirmation_primary_message)).setText(getPrimaryMessage());
        ((TextView) findViewById(R.id.confirmation_secondary_message)).setText(getSecondaryMessage());

        TextView tertiary = findViewById(R.id.confirmation_tertiary_message);
        Spanned tertiaryMessage = getTertiaryMessage();
        if (tertiaryMessage == null) {
            tertiary.setVisibility(View.GONE);
        } else {
            tertiary.setText(tertiaryMessage);
            tertiary.setMovementMethod(LinkMovementMethod.getInstance());
        }

        findViewById(R.id.confirmation_primary_button).setOnClickListener(v -> onPrimaryButtonClick());
        findViewById(R.id.confirmation_secondary_button).setOnClickListener(v -> onSecondaryButtonClick());

        if (savedInstanceState == null) {
            trackSuccess();
        }
    }

    @Override
    public View getRootView() {
        return findViewById(R.id.confirmation_root);
    }

    protected abstract String getPrimaryMessage();

    protected abstract String getSecondaryMessage();

    /**
     * @return the third message, or null to show none
     */
    protected abstract Spanned getTertiaryMessage();

    protected abstract void onPrimaryButtonClick();

    protected abstract void onSecondaryButtonClick();

    /**
     * Reports that the screen was shown; called once per visit.
     */
    protected abstract void trackSuccess();
}
