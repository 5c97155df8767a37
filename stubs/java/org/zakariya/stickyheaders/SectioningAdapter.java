/*
 * Stand-in for the sticky-headers library's SectioningAdapter (the library is not served): a
 * RecyclerView adapter that lays out each section as its header, a zero-height ghost header
 * (so that a section takes two rows besides its items, as the app's scroll arithmetic counts),
 * then its items. Only the members that the app's adapters use are here.
 */
package org.zakariya.stickyheaders;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Maps adapter positions onto sections by counting each section's rows from the start, then hands
 * creation and binding to the subclass hooks; unlike the library, this stub lays out no footer
 * rows, even where doesSectionHaveFooter is true.
 */
public abstract class SectioningAdapter extends RecyclerView.Adapter<SectioningAdapter.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_GHOST_HEADER = 1;
    private static final int TYPE_ITEM = 2;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private int section;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public int getSection() {
            return section;
        }
    }

    public static class HeaderViewHolder extends ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ItemViewHolder extends ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    public abstract int getNumberOfSections();

    public abstract int getNumberOfItemsInSection(int sectionIndex);

    public abstract boolean doesSectionHaveHeader(int sectionIndex);

    public abstract boolean doesSectionHaveFooter(int sectionIndex);

    public abstract HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerUserType);

    public abstract ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemUserType);

    public abstract void onBindHeaderViewHolder(HeaderViewHolder viewHolder, int sectionIndex, int headerUserType);

    public abstract void onBindItemViewHolder(ItemViewHolder viewHolder, int sectionIndex, int itemIndex, int itemUserType);

    public void notifyAllSectionsDataSetChanged() {
        notifyDataSetChanged();
    }

    private int rowsOf(int section) {
        return (doesSectionHaveHeader(section) ? 2 : 0) + getNumberOfItemsInSection(section);
    }

    /**
     * {section, type, index in section} of an adapter position.
     */
    private int[] locate(int position) {
        for (int section = 0; section < getNumberOfSections(); section++) {
            int rows = rowsOf(section);
            if (position < rows) {
                if (doesSectionHaveHeader(section)) {
                    if (position < 2) {
                        return new int[]{section, position == 0 ? TYPE_HEADER : TYPE_GHOST_HEADER, 0};
                    }
                    position -= 2;
                }
                return new int[]{section, TYPE_ITEM, position};
            }
            position -= rows;
        }
        throw new IndexOutOfBoundsException("no row at " + position);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int section = 0; section < getNumberOfSections(); section++) {
            count += rowsOf(section);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1];
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // The user type is always 0 in this stub, whereas the library passes the section's own
            // header or item user type.
            return onCreateHeaderViewHolder(parent, 0);
        } else if (viewType == TYPE_ITEM) {
            return onCreateItemViewHolder(parent, 0);
        }
        View ghost = new View(parent.getContext());
        ghost.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        return new ViewHolder(ghost);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int[] location = locate(position);
        holder.section = location[0];
        if (location[1] == TYPE_HEADER) {
            onBindHeaderViewHolder((HeaderViewHolder) holder, location[0], 0);
        } else if (location[1] == TYPE_ITEM) {
            onBindItemViewHolder((ItemViewHolder) holder, location[0], location[2], 0);
        }
    }
}
