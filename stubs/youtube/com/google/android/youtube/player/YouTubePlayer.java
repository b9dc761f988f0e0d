// Stand-in for the YouTube Android Player API's player, which no registry here serves:
// only what FragHowToUse calls. The player library hands a YouTubePlayer to its listener.
package com.google.android.youtube.player;

public interface YouTubePlayer {
    void cueVideo(String videoId);

    /**
     * Empty here; the library's Provider declares initialize(developerKey, listener).
     */
    interface Provider {
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult errorReason);
    }
}
