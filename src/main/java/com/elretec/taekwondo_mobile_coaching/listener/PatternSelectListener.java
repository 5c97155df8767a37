package com.elretec.taekwondo_mobile_coaching.listener;

import com.elretec.taekwondo_mobile_coaching.model.Playlist;

/**
 * Receives the Playlist chosen as the selected pattern.
 */
public interface PatternSelectListener {
    void onPatternSelected(Playlist playlist);
}
