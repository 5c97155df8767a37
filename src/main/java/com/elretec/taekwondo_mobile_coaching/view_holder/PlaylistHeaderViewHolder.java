/*
 * Header for one playlist section. It shows the playlist's name and an expand sign. A tap on the
 * row goes to onHeaderToggle, and a tap on the remove control goes to onPackageClick, each with
 * the section read at tap time.
 */
package com.elretec.taekwondo_mobile_coaching.view_holder;

import android.view.View;
import android.widget.TextView;

import com.elretec.taekwondo_mobile_coaching.R;
import com.elretec.taekwondo_mobile_coaching.listener.IndexListener;
import com.elretec.taekwondo_mobile_coaching.listener.PositionListener;
import com.elretec.taekwondo_mobile_coaching.model.Playlist;

import org.zakariya.stickyheaders.SectioningAdapter;

/**
 * A playlist's name. A tap expands or collapses it through onHeaderToggle; the
 * remove control reports onPackageClick.
 */
public class PlaylistHeaderViewHolder extends SectioningAdapter.HeaderViewHolder {
    private final TextView tvTitle;
    private final TextView tvExpand;

    public PlaylistHeaderViewHolder(View itemView, PositionListener listener, IndexListener indexListener) {
        super(itemView);
        tvTitle = itemView.findViewById(R.id.tvTitle);
        tvExpand = itemView.findViewById(R.id.tvExpand);
        itemView.setOnClickListener(v -> indexListener.onHeaderToggle(getSection()));
        // The remove control has its own listener, so a tap on it reaches onPackageClick and not
        // the row's onHeaderToggle.
        itemView.findViewById(R.id.tvRemove).setOnClickListener(v -> listener.onPackageClick(getSection()));
    }

    public void bind(Playlist playlist, boolean expanded) {
        tvTitle.setText(playlist.getName());
        // U+2212, the minus sign, is shown while expanded and + while collapsed. The caller
        // decides which through expanded.
        tvExpand.setText(expanded ? "\u2212" : "+");
    }
}
