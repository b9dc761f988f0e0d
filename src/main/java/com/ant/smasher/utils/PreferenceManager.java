/*
 * Static access to the sign-in values in the mysharedpref file. The getters depend on init having
 * run, because preferences stays null until init sets it.
 */
package com.ant.smasher.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceManager {
    private static final String SHARED_PREF_NAME = "mysharedpref";
    private static SharedPreferences preferences;

    // Bound once by SmasherApp, before any screen starts.
    public static void init(Context context) {
        preferences = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getIMEI() {
        // Returns null when this key was never written.
        return preferences.getString("User_Imei", null);
    }

    public static String getAuthKey() {
        return preferences.getString("Auth_Key", null);
    }
}
