/*
 * Receives the Playlist passed when a pattern is chosen.
 */
package com.elretec.taekwondo_mobile_coaching.listener;

import com.elretec.taekwondo_mobile_coaching.model.Playlist;

public interface PatternListener {
    void onPatternChosen(Playlist playlist);
}
