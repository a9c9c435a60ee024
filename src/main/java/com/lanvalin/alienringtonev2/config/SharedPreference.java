/*
 * Keeps the favorites in one private preferences file: every change reads the whole stored JSON
 * array, edits it in memory and writes all of it back under one key.
 */
package com.lanvalin.alienringtonev2.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.lanvalin.alienringtonev2.model.Ringtone;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Keeps the favorite ringtones as JSON in the app's SharedPreferences.
 */
public class SharedPreference {
    // Previews since the last interstitial.
    public static int COUNTER = 0;
    private static final String PREFS_NAME = "favorites";
    private static final String FAVORITES = "ringtones";

    public void addFavorite(Context context, Ringtone ringtone) {
        ArrayList<Ringtone> favorites = getFavorites(context);
        if (favorites == null) {
            favorites = new ArrayList<>();
        }
        // There is no check for duplicates: adding a ringtone twice stores it twice.
        favorites.add(ringtone);
        saveFavorites(context, favorites);
    }

    public void removeFavorite(Context context, Ringtone ringtone) {
        ArrayList<Ringtone> favorites = getFavorites(context);
        if (favorites != null) {
            // Matching uses Ringtone.equals, so only the first entry with the same title and
            // content is removed.
            favorites.remove(ringtone);
            saveFavorites(context, favorites);
        }
    }

    /**
     * Returns null while nothing has been stored.
     */
    public ArrayList<Ringtone> getFavorites(Context context) {
        String json = preferences(context).getString(FAVORITES, null);
        if (json == null) {
            return null;
        }
        // Arrays.asList is fixed in size; the ArrayList copy lets callers add and remove.
        return new ArrayList<>(Arrays.asList(new Gson().fromJson(json, Ringtone[].class)));
    }

    private void saveFavorites(Context context, ArrayList<Ringtone> favorites) {
        // apply writes to disk in the background but updates the in-memory values at once, so the
        // next getFavorites sees the change.
        preferences(context).edit().putString(FAVORITES, new Gson().toJson(favorites)).apply();
    }

    private SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
