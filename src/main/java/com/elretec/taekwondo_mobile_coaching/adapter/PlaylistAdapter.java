/*
 * Lists playlists as single text rows, each labeled with its name and pattern count. A tap on a
 * row goes to the ItemClickListener with the bound playlist and its adapter position.
 */
package com.elretec.taekwondo_mobile_coaching.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elretec.taekwondo_mobile_coaching.R;
import com.elretec.taekwondo_mobile_coaching.listener.ItemClickListener;
import com.elretec.taekwondo_mobile_coaching.model.Playlist;

import java.util.List;

public class PlaylistAdapter extends RecyclerView.Adapter<PlaylistAdapter.PlaylistViewHolder> {

  private List<Playlist> playlists;

  private ItemClickListener listener;

  public PlaylistAdapter(List<Playlist> playlists, ItemClickListener listener) {
    this.playlists = playlists;
    this.listener = listener;
  }

  @Override
  public int getItemCount() {
    return playlists.size();
  }

  @Override public void onBindViewHolder(PlaylistViewHolder holder, int position) {
    Playlist playlist = playlists.get(position);
    // A playlist named Basics with 5 patterns shows as "Basics (5)".
    holder.title.setText(playlist.getName() + " " + "(" + playlist.getPatterns().size() + ")");
    // The click handler reads holder.playlist and holder.getAdapterPosition() when clicked, so a recycled holder
    // reports its current binding.
    holder.playlist = playlist;
    holder.title.setOnClickListener((v) -> {
      // With a null listener, taps do nothing.
      if (listener != null) {
        listener.onItemClick(holder.playlist, holder.getAdapterPosition());
      }
    });
  }

  @Override public PlaylistAdapter.PlaylistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_playlist_item, parent, false);
    return new PlaylistViewHolder(view);
  }

  class PlaylistViewHolder extends RecyclerView.ViewHolder {

    final TextView title;

    Playlist playlist;

    PlaylistViewHolder(View view) {
      super(view);
      // The inflated row's root view is itself the title, so the layout must have a TextView as
      // its root or this cast fails.
      title = (TextView) view;
    }
  }

  public void setPlaylists(List<Playlist> playlists) {
    // Only swaps the list reference. No notify call is made here, so the rows change once the
    // caller triggers a refresh.
    this.playlists = playlists;
  }
}
