package com.elretec.taekwondo_mobile_coaching.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * The app's stored state: the map from a file's server name to its local name in the files dir,
 * the list of bought IAP names, and plain strings such as the playlists' JSON. init must run first.
 */
public class AppPreferences {
    private static SharedPreferences preferences;
    private static SharedPreferences filenames;
    private static File filesDir;

    public static void init(Context context) {
        preferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
        filenames = context.getSharedPreferences("filenames", Context.MODE_PRIVATE);
        filesDir = context.getFilesDir();
    }

    /**
     * A fresh copy: changing it stores nothing.
     */
    public static Map<String, String> getFilenameMap() {
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, ?> entry : filenames.getAll().entrySet()) {
            map.put(entry.getKey(), (String) entry.getValue());
        }
        return map;
    }

    public static void putFilename(String serverFilename, String localFilename) {
        filenames.edit().putString(serverFilename, localFilename).apply();
    }

    /**
     * True when any recorded local file is gone from the files dir.
     */
    public static boolean areFilesMoved() {
        for (String localFilename : getFilenameMap().values()) {
            if (!new File(filesDir, localFilename).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Drops every entry whose local file is gone from the files dir.
     */
    public static void removeMissingFiles() {
        SharedPreferences.Editor editor = filenames.edit();
        for (Map.Entry<String, String> entry : getFilenameMap().entrySet()) {
            if (!new File(filesDir, entry.getValue()).exists()) {
                editor.remove(entry.getKey());
            }
        }
        editor.apply();
    }

    /**
     * Stored as a set, so each name counts once.
     */
    public static List<String> getBoughtList() {
        return new ArrayList<>(preferences.getStringSet("bought", new HashSet<String>()));
    }

    public static void setBoughtIaps(List<String> iapNames) {
        preferences.edit().putStringSet("bought", new HashSet<>(iapNames)).apply();
    }

    public static void addBoughtIap(String iapName) {
        List<String> bought = getBoughtList();
        bought.add(iapName);
        setBoughtIaps(bought);
    }

    public static String getString(String key) {
        return preferences.getString(key, null);
    }

    public static void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
