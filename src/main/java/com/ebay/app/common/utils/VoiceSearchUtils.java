package com.ebay.app.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.speech.RecognizerIntent;

/**
 * Voice search through the system speech recognizer. The result comes back to the activity with
 * request code 1840 and the recognised phrases in RecognizerIntent.EXTRA_RESULTS.
 */
public class VoiceSearchUtils {
    public static final int VOICE_SEARCH_REQUEST_CODE = 1840;

    /** Whether any installed app answers the speech recognition intent. */
    public static boolean isVoiceSearchAvailable() {
        PackageManager packageManager = AppContext.getContext().getPackageManager();
        return !packageManager.queryIntentActivities(createIntent(), 0).isEmpty();
    }

    public static void startVoiceSearch(Activity activity) {
        activity.startActivityForResult(createIntent(), VOICE_SEARCH_REQUEST_CODE);
    }

    private static Intent createIntent() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        return intent;
    }
}
