/*
 * Binds one pattern row of a sectioned list. Taps go to a PositionListener, and rows bound while
 * not yet checked go to a PageScrollListener. bind stores section and position in fields that both
 * click handlers read later, so a tap reports whatever the last bind set.
 */
package com.elretec.taekwondo_mobile_coaching.view_holder;

import android.view.View;
import android.widget.TextView;

import com.elretec.taekwondo_mobile_coaching.R;
import com.elretec.taekwondo_mobile_coaching.listener.PageScrollListener;
import com.elretec.taekwondo_mobile_coaching.listener.PositionListener;
import com.elretec.taekwondo_mobile_coaching.model.Pattern;

import org.zakariya.stickyheaders.SectioningAdapter;

/**
 * One pattern row. A tap reports onPatternClick(section, position); in playlists a remove control
 * reports onPatternRemoveClick(section, position).
 */
public class PatternViewHolder extends SectioningAdapter.ItemViewHolder {
    private final TextView tvPatternName;
    private final PageScrollListener scrollListener;
    /**
     * Written by each bind and read by the click lambdas, so a recycled row reports its latest
     * coordinates rather than those of its first binding.
     */
    private int section;
    private int position;

    public PatternViewHolder(View itemView, PositionListener listener, PageScrollListener scrollListener) {
        this(itemView, listener, scrollListener, false);
    }

    public PatternViewHolder(View itemView, PositionListener listener, PageScrollListener scrollListener, boolean removable) {
        super(itemView);
        this.scrollListener = scrollListener;
        tvPatternName = itemView.findViewById(R.id.tvPatternName);
        itemView.setOnClickListener(v -> listener.onPatternClick(section, position));
        View tvRemove = itemView.findViewById(R.id.tvRemove);
        // Every row layout has a remove control. It is hidden unless removable is set, but its
        // click listener is attached either way.
        tvRemove.setVisibility(removable ? View.VISIBLE : View.GONE);
        tvRemove.setOnClickListener(v -> listener.onPatternRemoveClick(section, position));
    }

    /**
     * A row not yet checked is reported, so the adapter records it as seen.
     */
    public void bind(Pattern pattern, boolean checked, int section, int position) {
        this.section = section;
        this.position = position;
        tvPatternName.setText(pattern.getName());
        // The row is reported on every bind until the adapter passes checked as true.
        if (!checked) {
            scrollListener.onPatternChecked(section, position);
        }
    }
}
