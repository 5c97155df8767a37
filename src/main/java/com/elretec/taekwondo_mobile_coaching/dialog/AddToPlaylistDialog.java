/*
 * Shows the stored playlists in a list dialog so the user can pick one, and lets them create a new
 * playlist without leaving it. onCreateDialog loads the playlists from PlaylistStore and hands
 * them to a PlaylistAdapter that reports row clicks back to onItemClick. It also makes the
 * positive button open NewPlaylistDialog with this dialog as its target fragment. A pick is
 * forwarded to the host activity when it implements PatternListener. onPlaylistAdded, the
 * PatternSelectListener callback, appends a new playlist to the same list the adapter shows and
 * redraws the rows.
 */
package com.elretec.taekwondo_mobile_coaching.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elretec.taekwondo_mobile_coaching.R;
import com.elretec.taekwondo_mobile_coaching.adapter.PlaylistAdapter;
import com.elretec.taekwondo_mobile_coaching.listener.PatternListener;
import com.elretec.taekwondo_mobile_coaching.listener.ItemClickListener;
import com.elretec.taekwondo_mobile_coaching.listener.PatternSelectListener;
import com.elretec.taekwondo_mobile_coaching.model.Playlist;
import com.elretec.taekwondo_mobile_coaching.utils.PlaylistStore;

import java.util.List;

public class AddToPlaylistDialog extends BaseDialog implements ItemClickListener, PatternSelectListener {

    private PlaylistAdapter adapter;
    /**
     * Shared with the adapter and null until onCreateDialog runs, so onPlaylistAdded depends on
     * the dialog having been created first.
     */
    private List<Playlist> playlists;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ViewGroup content = (ViewGroup) View.inflate(getActivity(), R.layout.dialog_add_to_playlist, null);
        final RecyclerView recyclerView = content.findViewById(R.id.recyclerView);
        playlists = PlaylistStore.loadPlaylists();
        // The adapter gets the same list object that onPlaylistAdded later appends to.
        adapter = new PlaylistAdapter(playlists, AddToPlaylistDialog.this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL));
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.add_to_playlist))
                .setView(content)
                .setPositiveButton(R.string.add_playlist, null)
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.cancel());
        // getButton only returns the button once the dialog is shown, which is why the click
        // listener is attached inside the show listener rather than on the builder.
        final AlertDialog dialog = builder.create();
        // The positive button opens the new playlist dialog without closing this one.
        dialog.setOnShowListener(dialogInterface -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> {
            NewPlaylistDialog newPlaylistDialog = new NewPlaylistDialog();
            // Makes this dialog the target fragment of NewPlaylistDialog, so that dialog can reach
            // this instance's callbacks through getTargetFragment.
            newPlaylistDialog.setTargetFragment(AddToPlaylistDialog.this, 123);
            newPlaylistDialog.show(getFragmentManager(), "NEW");
        }));
        return dialog;
    }

    @Override
    public void onItemClick(Playlist selectedPlaylist, int position) {
        // If the host activity is not a PatternListener, the click is ignored and the dialog stays
        // open.
        if (getActivity() instanceof PatternListener) {
            ((PatternListener) getActivity()).onPatternChosen(selectedPlaylist);
            getDialog().dismiss();
        }
    }

    @Override
    public void onPlaylistAdded(Playlist playlist) {
        playlists.add(playlist);
        // setPlaylists receives the same list object that was just appended to;
        // notifyDataSetChanged then redraws every row, including the new one at the end.
        adapter.setPlaylists(playlists);
        adapter.notifyDataSetChanged();
    }
}
