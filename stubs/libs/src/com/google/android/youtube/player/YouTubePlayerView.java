// Plain stand-in for the YouTube Android Player API's YouTubePlayerView (not the library): plays
// nothing; initialize() reports success at once with a player that records what it is asked.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class YouTubePlayerView extends View implements YouTubePlayer.Provider {

    private YouTubePlayer player;

    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        player = new YouTubePlayer();
        listener.onInitializationSuccess(this, player, false);
    }

    /** The player handed to the listener, or null before initialize(). */
    public YouTubePlayer getPlayer() {
        return player;
    }
}
