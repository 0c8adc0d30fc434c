package com.ebay.app.myAds;

import android.net.Uri;

/**
 * Where an ad's video stands: its id, the second reached, whether it plays, was paused or ended and
 * whether it shows full screen. Travels between the inline and the full-screen player as Gson JSON.
 */
public class VideoPlaybackState {
    private String videoUrlOrId;
    private float currentSecond;
    private boolean playing;
    private boolean paused;
    private boolean ended;
    private boolean fullScreen;

    public VideoPlaybackState(String videoUrlOrId) {
        this.videoUrlOrId = videoUrlOrId;
    }

    /** The YouTube id: the "v" parameter or the last path segment of a URL, else the value itself. */
    public String getVideoId() {
        if (videoUrlOrId == null || !videoUrlOrId.contains("/")) {
            return videoUrlOrId;
        }
        Uri uri = Uri.parse(videoUrlOrId);
        String id = uri.isHierarchical() ? uri.getQueryParameter("v") : null;
        return id != null ? id : uri.getLastPathSegment();
    }

    public float getCurrentSecond() {
        return currentSecond;
    }

    public void setCurrentSecond(float currentSecond) {
        this.currentSecond = currentSecond;
    }

    /** A video that was playing goes on playing where it is shown next. */
    public boolean shouldAutoPlay() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
        if (playing) {
            paused = false;
            ended = false;
        }
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
        if (paused) {
            playing = false;
        }
    }

    public void setEnded(boolean ended) {
        this.ended = ended;
        if (ended) {
            playing = false;
        }
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }
}
