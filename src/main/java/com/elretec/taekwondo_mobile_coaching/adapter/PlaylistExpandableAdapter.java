/*
 * Shows playlists as collapsible sticky-header sections whose rows are the patterns of each entry.
 * Three lists run in parallel by section index: playlists, per-row checked flags and expanded
 * flags. onHeaderToggle flips a section's expanded flag and refreshes all sections, and item
 * holders call onPatternChecked to mark rows. addPlaylist, removePlaylist and removePattern update
 * only the state lists, so callers must change playlists in step with them.
 */
package com.elretec.taekwondo_mobile_coaching.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elretec.taekwondo_mobile_coaching.R;
import com.elretec.taekwondo_mobile_coaching.listener.IndexListener;
import com.elretec.taekwondo_mobile_coaching.listener.PageScrollListener;
import com.elretec.taekwondo_mobile_coaching.listener.PositionListener;
import com.elretec.taekwondo_mobile_coaching.model.Playlist;
import com.elretec.taekwondo_mobile_coaching.model.PatternEntry;
import com.elretec.taekwondo_mobile_coaching.view_holder.PatternViewHolder;
import com.elretec.taekwondo_mobile_coaching.view_holder.PlaylistHeaderViewHolder;

import org.zakariya.stickyheaders.SectioningAdapter;
import org.zakariya.stickyheaders.SectioningAdapter.HeaderViewHolder;
import org.zakariya.stickyheaders.SectioningAdapter.ItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PlaylistExpandableAdapter extends SectioningAdapter
  implements PageScrollListener,
  IndexListener {

  private final List<Playlist> playlists;
  private final List<List<Boolean>> checkedPatterns;
  /**
   * One flag per playlist, and every section starts collapsed.
   */
  private final List<Boolean> expandedStates;

  private final PositionListener listener;

  public PlaylistExpandableAdapter(List<Playlist> playlists, PositionListener listener) {
    this.playlists = playlists;
    this.listener = listener;
    this.checkedPatterns = new ArrayList<>();
    for (int i = 0; i < playlists.size(); i++) {
      List<Boolean> l = new ArrayList<>();
      List<PatternEntry> patterns = playlists.get(i).getPatterns();
      for (int j = 0; j < patterns.size(); j++) {
        l.add(false);
      }
      checkedPatterns.add(l);
    }

    expandedStates = new ArrayList<>();
    for (int i = 0; i < playlists.size(); i++) {
      expandedStates.add(false);
    }
  }

  @Override public int getNumberOfItemsInSection(int section) {
    if (section >= playlists.size()) return 0;
    // Collapsed sections and sections whose pattern list is null report no rows. A playlist with 4
    // entries gives 0 rows until it is toggled open, then 4.
    if (!expandedStates.get(section)) return 0;
    return (playlists.get(section).getPatterns() != null) ? playlists.get(section).getPatterns().size() : 0;
  }

  @Override public int getNumberOfSections() {
    return playlists.size();
  }

  @Override public void onBindHeaderViewHolder(HeaderViewHolder holder, final int section, int headerType) {
    // An out-of-range header is left unbound. onBindItemViewHolder has no such guard.
    if (section >= playlists.size()) return;
    Playlist playlist = playlists.get(section);
    PlaylistHeaderViewHolder viewHolder = (PlaylistHeaderViewHolder) holder;
    viewHolder.bind(playlist, expandedStates.get(section));
  }

  @Override public void onBindItemViewHolder(ItemViewHolder holder, int section, int position, int itemType) {
    Playlist playlist = playlists.get(section);
    PatternEntry playlistEntry = playlist.getPatterns().get(position);
    PatternViewHolder viewHolder = (PatternViewHolder) holder;
    // The pattern comes from the entry. The checked flag uses the same section and position
    // indexes that the holder reports back.
    viewHolder.bind(playlistEntry.getPattern(), checkedPatterns.get(section).get(position), section, position);
  }

  /**
   * Appends a collapsed state with one false flag per entry. The playlist itself is not added to
   * playlists here.
   */
  public void addPlaylist(Playlist playlist) {
    List<Boolean> l = new ArrayList<>();
    List<PatternEntry> patterns = playlist.getPatterns();
    for (int j = 0; j < patterns.size(); j++) {
      l.add(false);
    }
    checkedPatterns.add(l);
    expandedStates.add(false);
  }

  @Override public PlaylistHeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_playlist_header, parent, false);
    // This adapter, which implements both IndexListener and PageScrollListener, is handed to each
    // header holder.
    return new PlaylistHeaderViewHolder(view, listener, this);
  }

  @Override public PatternViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_pattern, parent, false);
    return new PatternViewHolder(view, listener, this, true);
  }

  @Override public boolean doesSectionHaveHeader(int section) {
    return true;
  }

  @Override public boolean doesSectionHaveFooter(int section) {
    return false;
  }

  /**
   * Flips the expanded flag for the section at index. This changes the row count that getNumberOfItemsInSection returns
   * for it.
   */
  @Override public void onHeaderToggle(int index) {
    if (expandedStates.get(index)) {
      expandedStates.set(index, false);
    } else {
      expandedStates.set(index, true);
    }
    // Refreshing all sections makes the sticky-header layout ask for row counts again, so the
    // section's rows appear or vanish.
    notifyAllSectionsDataSetChanged();
  }

  public void removePattern(int playlistId, int patternPos) {
    // Drops the checked flag at patternPos and shifts later flags down by one. They stay aligned
    // with the entries once the entry is also removed from the playlist.
    checkedPatterns.get(playlistId).remove(patternPos);
  }

  @Override public void onPatternChecked(int playlistPos, int pos) {
    checkedPatterns.get(playlistPos).set(pos, true);
  }

  public void removePlaylist(int playlistId) {
    // Both state lists drop the same index, so later sections keep their flags aligned with
    // playlists.
    checkedPatterns.remove(playlistId);
    expandedStates.remove(playlistId);
  }

}
