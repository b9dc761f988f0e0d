/*
 * Application start hook that binds PreferenceManager to the app's preferences before any activity
 * runs.
 */
package com.ant.smasher;

import android.app.Application;

import com.ant.smasher.utils.PreferenceManager;

public class SmasherApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        PreferenceManager.init(this);
    }
}
