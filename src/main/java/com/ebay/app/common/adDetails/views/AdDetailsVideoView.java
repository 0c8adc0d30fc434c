/*
 * A layout, hidden at first, that holds a YouTube player view and a title for an ad's video. While
 * its window is visible it receives the ad from a sticky AdDetailsEvent and hands it to its
 * presenter. loadVideo builds a VideoPlaybackState from the ad's video unless attach already
 * supplied one, then registers the player and full-screen listeners. That state object is shared
 * across screens: callbacks record the current second and the play, pause and end states, and
 * onReady resumes from the stored second. Entering full screen starts FullScreenVideoActivity with
 * the state; an activity given through attach marks the view as full screen and is finished on
 * exit.
 */
package com.ebay.app.common.adDetails.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ebay.app.R;
import com.ebay.app.common.adDetails.activities.FullScreenVideoActivity;
import com.ebay.app.common.adDetails.events.AdDetailsEvent;
import com.ebay.app.common.adDetails.views.presenters.AdDetailsVideoPresenter;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.myAds.VideoPlaybackState;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.DefaultPlayerUiController;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdDetailsVideoView extends LinearLayout implements YouTubePlayerListener, YouTubePlayerFullScreenListener {

    private static final String TAG = "AdDetailsVideoView";

    /**
     * Built at field initialisation with this view, before the constructor body inflates the
     * player and title.
     */
    private AdDetailsVideoPresenter presenter = new AdDetailsVideoPresenter(this);
    private TextView titleView;
    private YouTubePlayerView playerView;
    /**
     * Set by attach or by loadVideo; the player callbacks read it, and loadVideo sets it before
     * registering them.
     */
    private VideoPlaybackState videoSource;

    /**
     * Non-null only after attach, and cleared again when full screen is exited.
     */
    private Activity fullScreenActivity;

    // Used to inflate the xml
    public AdDetailsVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdDetailsVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context)
                .inflate(R.layout.fragment_youtube_video, this, true);

        playerView = findViewById(R.id.youtube_player_view);
        titleView = findViewById(R.id.youtubeTitle);
        // Starts hidden; this class never makes itself visible again.
        setVisibility(GONE);
    }

    /**
     * Registers this view for both player events and full-screen events; the UI controller built
     * once the player is ready hides the title, YouTube and menu buttons.
     */
    private void initPlayerListeners() throws Throwable {
        playerView.addYouTubePlayerListener((YouTubePlayerListener) this);
        // Player 11.x makes its UI controller once the player is ready; its full-screen button
        // toggles the view's full screen, which reaches onYouTubePlayerEnterFullScreen.
        playerView.getYouTubePlayerWhenReady(youTubePlayer -> {
            DefaultPlayerUiController controller =
                    new DefaultPlayerUiController(playerView, youTubePlayer);
            controller.showVideoTitle(false);
            controller.showYouTubeButton(false);
            controller.showMenuButton(false);
            // Replaces the player's built-in controls with the configured controller's view.
            playerView.setCustomPlayerUi(controller.getRootView());
        });
        playerView.addFullScreenListener((YouTubePlayerFullScreenListener) this);
    }

    /**
     * Loads the ad's video into the player.
     */
    public void loadVideo(Ad ad) throws Throwable {
        // An existing state is kept, so one passed through attach, with its saved position, wins
        // over the ad's own video.
        if (videoSource == null) {
            videoSource = new VideoPlaybackState(ad.getVideoUrlOrID());
        }
        // The inline title is shown here, while attach hides it for the full-screen case.
        titleView.setVisibility(VISIBLE);
        initPlayerListeners();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Release the player when the view is detached
        if (playerView != null) {
            // The player is released whenever the view leaves its window.
            playerView.release();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Must run before loadVideo for the given state to be used, because loadVideo only creates a
     * state when there is none.
     */
    public void attach(Activity activity, VideoPlaybackState newVideoSource) {
        fullScreenActivity = activity;
        videoSource = newVideoSource;
        titleView.setVisibility(GONE);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        EventBus eventBus = EventBus.getDefault();
        if (visibility == VISIBLE) {
            if (!eventBus.isRegistered(this)) {
                eventBus.register(this);
            }
        } else {
            // Unregisters only when registered, so a second non-visible change makes no unregister
            // call.
            if (eventBus.isRegistered(this)) {
                eventBus.unregister(this);
            }
        }
    }

    /**
     * Passes the ad carried by the event, if any, to the presenter.
     * @param event Event that may hold an Ad
     */

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(AdDetailsEvent event) throws Throwable {
        // A null event, or one without an ad, is ignored and the presenter keeps its previous ad.
        if (event == null) {
            return;
        }
        Ad ad = event.getAd();
        if (ad == null) {
            return;
        }
        presenter.setAd(ad);
    }

    @Override
    public void onVideoDuration(YouTubePlayer youTubePlayer, float second) {

    }

    @Override
    public void onCurrentSecond(YouTubePlayer youTubePlayer, float second) {
        // The position is saved on every tick, so a player that becomes ready later, such as the
        // one in the full-screen activity, can resume there.
        videoSource.setCurrentSecond(second);
    }

    @Override
    public void onApiChange(YouTubePlayer youTubePlayer) {

    }

    @Override
    public void onReady(YouTubePlayer youTubePlayer) {
        // This is where we want to seek to the desired play second
        if (videoSource.shouldAutoPlay()) {
            youTubePlayer.loadVideo(videoSource.getVideoId(), videoSource.getCurrentSecond());
        } else {
            youTubePlayer.cueVideo(videoSource.getVideoId(), videoSource.getCurrentSecond());
        }
    }

    @Override
    public void onPlaybackQualityChange(YouTubePlayer youTubePlayer,
                  PlayerConstants.PlaybackQuality playbackQuality) {
    }

    @Override
    public void onPlaybackRateChange(YouTubePlayer youTubePlayer,
                  PlayerConstants.PlaybackRate playbackRate) {
    }

    @Override
    public void onError(YouTubePlayer youTubePlayer, PlayerConstants.PlayerError playerError) {
    }

    @Override
    public void onStateChange(YouTubePlayer youTubePlayer, PlayerConstants.PlayerState state) {
        // Record the playback state
        switch (state) {
            case UNKNOWN:
            case VIDEO_CUED:
            case BUFFERING:
            case UNSTARTED:
                break;
            case ENDED:
                videoSource.setEnded(true);
                break;
            case PLAYING:
                videoSource.setPlaying(true);
                break;
            case PAUSED:
                videoSource.setPaused(true);
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + state);
        }

        // Checks on full screen and shows title accordingly
        videoSource.setFullScreen(fullScreenActivity != null && fullScreenActivity instanceof FullScreenVideoActivity);

        if (videoSource.isFullScreen()) {
            playerView.enterFullScreen();
            titleView.setVisibility(GONE);
        } else {
            playerView.exitFullScreen();
            titleView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onVideoId(YouTubePlayer aYouTubePlayer,
                  String videoId) {
    }

    @Override
    public void onVideoLoadedFraction(YouTubePlayer youTubePlayer, float value) {
    }

    @Override
    public void onYouTubePlayerEnterFullScreen() {
        // If current state is already fullscreen, just skip it
        if (videoSource.isFullScreen()) {
            return;
        }
        videoSource.setFullScreen(true);
        playerView.enterFullScreen();
        titleView.setVisibility(GONE);
        // The same state object is passed to the new activity, so playback resumes from the saved
        // second there.
        getContext().startActivity(FullScreenVideoActivity.newIntent(getContext(), videoSource));
    }

    @Override
    public void onYouTubePlayerExitFullScreen() {
        // Finishing and clearing the attached activity means later state changes no longer treat
        // this view as full screen.
        videoSource.setFullScreen(false);
        titleView.setVisibility(VISIBLE);
        playerView.exitFullScreen();
        if (fullScreenActivity != null) {
            fullScreenActivity.finish();
            fullScreenActivity = null;
        }
    }
}
