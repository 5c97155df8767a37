/*
 * Shows a package's title as a sticky section header. A tap on the row passes the header's section
 * index to onPackageClick. bind only sets the text.
 */
package com.elretec.taekwondo_mobile_coaching.view_holder;

import android.view.View;
import android.widget.TextView;

import com.elretec.taekwondo_mobile_coaching.R;
import com.elretec.taekwondo_mobile_coaching.listener.PositionListener;
import com.elretec.taekwondo_mobile_coaching.model.Package;

import org.zakariya.stickyheaders.SectioningAdapter;

/**
 * A package's title over its patterns. A tap reports the section through onPackageClick.
 */
public class PatternHeaderViewHolder extends SectioningAdapter.HeaderViewHolder {
    private final TextView tvTitle;

    public PatternHeaderViewHolder(View itemView, PositionListener listener) {
        super(itemView);
        tvTitle = itemView.findViewById(R.id.tvTitle);
        // getSection is read when the tap happens, not when the holder is built, so a recycled
        // header reports its present section.
        itemView.setOnClickListener(v -> listener.onPackageClick(getSection()));
    }

    public void bind(Package aPackage) {
        tvTitle.setText(aPackage.getTitle());
    }
}
