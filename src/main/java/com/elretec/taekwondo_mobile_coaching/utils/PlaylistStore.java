/*
 * Keeps playlists as one JSON string under the "playlists" key in AppPreferences, written and read
 * with a shared Gson. Each changing method loads the whole list, edits it in memory and writes it
 * back, so nothing is held between calls. Names are compared with equals, and the first match is
 * used.
 */
package com.elretec.taekwondo_mobile_coaching.utils;

import com.elretec.taekwondo_mobile_coaching.model.PatternEntry;
import com.elretec.taekwondo_mobile_coaching.model.Pattern;
import com.elretec.taekwondo_mobile_coaching.model.Playlist;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PlaylistStore {
    private static final com.google.gson.Gson gson = new com.google.gson.Gson();

    public static boolean addPatternToPlaylist(String playlistName, Pattern pattern, String entryName) {
        List<Playlist> playlists = loadPlaylists();
        boolean ok = false;
        for (Playlist p : playlists) {
            if (p.getName().equals(playlistName)) {
                // Duplicates are found through contains, so PatternEntry's equals decides what
                // counts as already present. An unknown name or a duplicate returns false, and
                // only true triggers a save.
                if (! p.getPatterns().contains(new PatternEntry(pattern, entryName))) {
                    p.addPattern(pattern, entryName);
                    ok = true;
                }
                break;
            }
        }
        if (ok) {
            savePlaylists(playlists);
        }
        return ok;
    }

    public static Playlist createPlaylist(String name) {
        // Existing names are not checked, so a second playlist with the same name can be added,
        // and lookups by name then reach only the first.
        Playlist newPlaylist = new Playlist(name);
        List<Playlist> playlistList = loadPlaylists();
        playlistList.add(newPlaylist);
        savePlaylists(playlistList);
        return newPlaylist;
    }

    public static List<Playlist> loadPlaylists() {
        String playlistsJson = AppPreferences.getString("playlists");
        if (playlistsJson != null) {
            // TypeToken supplies the generic List<Playlist> type that Gson needs, which a plain
            // class literal would lose to erasure. With no stored string, an empty list is
            // returned.
            Type playlistListType = new com.google.gson.reflect.TypeToken<List<Playlist>>(){}.getType();
            return gson.fromJson(playlistsJson, playlistListType);
        }
        return new ArrayList<>();
    }

    public static Playlist findPlaylist(String name) {
        for (Playlist p : loadPlaylists()) {
            if (p.getName().equals(name)) {
                return p;
            }
        }
        return null;
    }

    public static void removePatternFromPlaylist(String playlistName, int patternIndex) {
        List<Playlist> playlists = loadPlaylists();
        for (Playlist p : playlists) {
            if (p.getName().equals(playlistName)) {
                // The index is passed to Playlist.removePattern as given, and the list is saved
                // even when no name matches.
                p.removePattern(patternIndex);
                break;
            }
        }
        savePlaylists(playlists);
    }

    public static boolean removePlaylist(String playlistName) {
        List<Playlist> playlists = loadPlaylists();
        boolean ok = false;
        for (Iterator<Playlist> it = playlists.iterator(); it.hasNext();) {
            if (it.next().getName().equals(playlistName)) {
                // Removing through the iterator avoids ConcurrentModificationException. Only the
                // first match is removed.
                it.remove();
                ok = true;
                break;
            }
        }
        if (ok) {
            savePlaylists(playlists);
        }
        return ok;
    }

    private static void savePlaylists(List<Playlist> playlistList) {
        AppPreferences.putString("playlists", gson.toJson(playlistList));
    }

}
