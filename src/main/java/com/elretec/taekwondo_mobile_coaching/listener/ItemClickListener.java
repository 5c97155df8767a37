/*
 * Receives a tapped Playlist together with its position.
 */
package com.elretec.taekwondo_mobile_coaching.listener;

import com.elretec.taekwondo_mobile_coaching.model.Playlist;

public interface ItemClickListener {
    void onItemClick(Playlist playlist, int position);
}
