// Plain stand-in for the YouTube Android Player API's YouTubePlayer (not the library): records the
// video it is given.
package com.google.android.youtube.player;

public class YouTubePlayer {

    public enum PlayerStyle { DEFAULT }

    public interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    public interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    private String videoId;

    public void loadVideo(String videoId) {
        this.videoId = videoId;
    }

    public void setPlayerStyle(PlayerStyle style) {
    }

    /** The id last given to loadVideo, or null. */
    public String getVideoId() {
        return videoId;
    }
}
