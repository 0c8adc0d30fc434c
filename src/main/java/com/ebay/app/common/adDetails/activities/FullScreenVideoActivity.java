/*
 * newIntent turns a VideoPlaybackState into JSON with Gson. onCreate parses it back from the same
 * extra key and attaches it to the AdDetailsVideoView in the activity_youtube layout. A JSON
 * syntax error or a NullPointerException while parsing or attaching is logged, and the activity
 * stays open.
 */
package com.ebay.app.common.adDetails.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.ebay.app.R;
import com.ebay.app.common.adDetails.views.AdDetailsVideoView;
import com.ebay.app.myAds.VideoPlaybackState;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * Full screen activity that contains an embedded video player.
 * Receives a {@link VideoPlaybackState} object as a parameter in json and hands it to the video player.
 */
public class FullScreenVideoActivity extends AppCompatActivity {

    private final String TAG = FullScreenVideoActivity.class.getSimpleName();
    /**
     * The one key newIntent writes and onCreate reads.
     */
    private static final String KEY_PLAYING_VIDEO = "KEY_PLAYING_VIDEO";

    public static Intent newIntent(Context context, VideoPlaybackState video) {
        Intent intent = new Intent(context, FullScreenVideoActivity.class);
        intent.putExtra(KEY_PLAYING_VIDEO, new Gson().toJson(video));
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube);
        AdDetailsVideoView youTubeView = findViewById(R.id.fullScreenYoutube);
        try {
            // The state is parsed from a string here because newIntent stored it as JSON rather
            // than as a Parcelable.
            VideoPlaybackState playingVideo = new Gson().fromJson(getIntent().getStringExtra(KEY_PLAYING_VIDEO), VideoPlaybackState.class);
            youTubeView.attach(this, playingVideo);
        } catch (JsonSyntaxException | NullPointerException e) {
            Log.e(TAG, "PlayingVideo.java is invalid json or null. Rather call " + FullScreenVideoActivity.class.getSimpleName() + ".getActivityIntent(Context, PlayingVideo) for a valid intent: ", e);
        }
    }
}
