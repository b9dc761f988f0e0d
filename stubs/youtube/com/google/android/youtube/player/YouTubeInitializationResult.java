// Stand-in for the YouTube Android Player API's result of a failed player start:
// only what FragHowToUse calls.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public class YouTubeInitializationResult {
    private final String reason;
    private final boolean userRecoverable;

    /**
     * Accepts any reason string, unlike the library's enum, whose values are fixed.
     */
    public YouTubeInitializationResult(String reason, boolean userRecoverable) {
        this.reason = reason;
        this.userRecoverable = userRecoverable;
    }

    public boolean isUserRecoverableError() {
        return userRecoverable;
    }

    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity).setMessage("The video player can't start: " + reason).create();
    }

    @Override
    public String toString() {
        return reason;
    }
}
