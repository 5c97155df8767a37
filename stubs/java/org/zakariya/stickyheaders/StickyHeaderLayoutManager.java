/*
 * Stand-in for the sticky-headers library's StickyHeaderLayoutManager (the library is not
 * served): a plain vertical list. Keeping headers stuck on top is left out.
 */
package org.zakariya.stickyheaders;

import androidx.recyclerview.widget.LinearLayoutManager;

public class StickyHeaderLayoutManager extends LinearLayoutManager {
    public StickyHeaderLayoutManager() {
        // LinearLayoutManager keeps no reference to the context it is given.
        super(null, VERTICAL, false);
    }
}
