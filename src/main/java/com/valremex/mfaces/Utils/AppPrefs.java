/*
 * A process-wide singleton over one private SharedPreferences file. Each getter returns its
 * default when the key was never written. Each setter writes one key in the background with
 * apply().
 */
package com.valremex.mfaces.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored values: favourites (a JSON array text of {"url": ...} objects), the launch
 * count, the first-run flag and the last designs document that downloaded.
 */
public class AppPrefs {
    private static AppPrefs instance;
    private final SharedPreferences prefs;

    private AppPrefs(Context context) {
        // The application context is used instead of the one passed in, so the singleton never
        // holds on to an activity.
        prefs = context.getApplicationContext().getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two threads racing on first use cannot build two instances. Later calls
     * ignore their context argument.
     */
    public static synchronized AppPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new AppPrefs(context);
        }
        return instance;
    }

    public String getFavourites() {
        return prefs.getString("favourites", null);
    }

    public void setFavourites(String favourites) {
        prefs.edit().putString("favourites", favourites).apply();
    }

    public int getLaunchCount() {
        return prefs.getInt("launchCount", 0);
    }

    public void setLaunchCount(int count) {
        prefs.edit().putInt("launchCount", count).apply();
    }

    public boolean isFirstRun() {
        // Defaults to true, so a fresh install counts as a first run until false is stored.
        return prefs.getBoolean("firstRun", true);
    }

    public void setFirstRun(boolean firstRun) {
        prefs.edit().putBoolean("firstRun", firstRun).apply();
    }

    public String getCachedData() {
        return prefs.getString("cachedData", null);
    }

    public void setCachedData(String data) {
        prefs.edit().putString("cachedData", data).apply();
    }
}
