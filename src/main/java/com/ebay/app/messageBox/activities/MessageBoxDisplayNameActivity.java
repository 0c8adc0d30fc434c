/*
 * Asks the user for a display name, checks it through the shared UserProfileRepository, and on
 * success stores it and finishes with RESULT_OK. Back or Up finishes with RESULT_CANCELED. The
 * name can be submitted three ways: the keyboard Done action, releasing Enter, or the button. Each
 * submission either saves and closes the screen or shows the repository's error on the field.
 * Opening the screen also records a preference flag saying the prompt was shown.
 */
package com.ebay.app.messageBox.activities;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.ebay.app.R;
import com.ebay.app.common.activities.BaseActivity;
import com.ebay.app.common.repositories.UserProfileRepository;
import com.ebay.app.common.utils.TrackingHelper;
import com.ebay.app.common.widgets.MaterialEditText;

public class MessageBoxDisplayNameActivity extends BaseActivity {

    private UserProfileRepository repository;
    private MaterialEditText displayNameEditText;

    public MessageBoxDisplayNameActivity() {
        repository = UserProfileRepository.getInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_box_display_name_activity);
        setUpActionBar();
        initViews();
        // This runs on every onCreate, including when the activity is recreated, so the flag is
        // written again each time.
        markPromptShown();
    }

    @Override
    public View getRootView() {
        return findViewById(R.id.activity_root);
    }

    private void initViews() {
        displayNameEditText = findViewById(R.id.display_name_edit_text);
        displayNameEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            // An Enter press with IME_NULL reaches none of the branches on key down, so it is
            // consumed without submitting; the name is then submitted once, on key up. The
            // listener returns false only for actions other than IME_NULL that are not Enter
            // events, so other keyboard actions keep their default handling.
            public boolean onEditorAction(TextView exampleView, int actionId, KeyEvent event) {
                boolean handled = true;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submitDisplayName();
                } else if (event != null && event.getAction() == KeyEvent.ACTION_UP &&
                        (actionId == EditorInfo.IME_NULL || event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // Enter key released
                    submitDisplayName();
                } else if (actionId != EditorInfo.IME_NULL && (event == null || event.getKeyCode() != KeyEvent.KEYCODE_ENTER)) {
                    // Not an Enter key event
                    handled = false;
                }
                return handled;
            }
        });

        Button setDisplayNameButton = findViewById(R.id.set_display_name_button);
        setDisplayNameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitDisplayName();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The result must be set before super.onBackPressed finishes the activity, or the caller
        // would not receive the cancel.
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.action_help_center) {
            // The help-center item is tracked but not consumed, so it still falls through to
            // super.
            TrackingHelper.trackEvent("AdConversation", "HelpCenter");
        }
        if (item.getItemId() == android.R.id.home) {
            // Treat the Up action like a back press, which returns a cancelled result.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setUpActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    private void submitDisplayName() {
        String displayName = displayNameEditText.getText().toString();
        // An invalid name leaves the activity open with the error shown on the field, so the user
        // can correct it and try again.
        if (repository.isValidDisplayName(displayName)) {
            saveDisplayName(displayName);
        } else {
            String error = repository.getDisplayNameError(displayName);
            displayNameEditText.setError(error);
        }
    }

    private void saveDisplayName(String displayName) {
        repository.setDisplayName(displayName);
        // RESULT_OK is set before finish() so the caller receives it.
        setResult(Activity.RESULT_OK);
        finish();
    }

    private void markPromptShown() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // apply() writes the flag asynchronously, without blocking onCreate.
        prefs.edit()
                .putBoolean("MessageBoxDisplayNamePromptShown", true)
                .apply();
    }
}
