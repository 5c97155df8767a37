package com.elretec.taekwondo_mobile_coaching.listener;

import com.elretec.taekwondo_mobile_coaching.model.Playlist;

/**
 * Receives a newly created Playlist.
 */
public interface PatternSelectListener {
    void onPlaylistAdded(Playlist playlist);
}
