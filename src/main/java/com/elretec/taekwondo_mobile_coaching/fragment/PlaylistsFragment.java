/*
 * Shows playlists loaded from PlaylistStore in a sticky-header list, reusing the patterns layout.
 * A tapped entry opens with the same choice as in PatternsFragment between reader, local player
 * and streaming, but with playlist extras. Here a group tap asks to delete the playlist instead of
 * navigating, and each deletion updates the store, the fragment's list and the adapter in that
 * order. The list and adapter are rebuilt on every onResume, so changes stored elsewhere appear on
 * return.
 */
package com.elretec.taekwondo_mobile_coaching.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.elretec.taekwondo_mobile_coaching.R;
import com.elretec.taekwondo_mobile_coaching.adapter.PlaylistExpandableAdapter;
import com.elretec.taekwondo_mobile_coaching.activity.PlayerActivity;
import com.elretec.taekwondo_mobile_coaching.activity.ReaderActivity;
import com.elretec.taekwondo_mobile_coaching.activity.StreamingActivity;
import com.elretec.taekwondo_mobile_coaching.listener.ItemSaveListener;
import com.elretec.taekwondo_mobile_coaching.listener.PositionListener;
import com.elretec.taekwondo_mobile_coaching.dialog.ConfirmationDialog;
import com.elretec.taekwondo_mobile_coaching.dialog.BaseDialog;
import com.elretec.taekwondo_mobile_coaching.dialog.MessageDialog;
import com.elretec.taekwondo_mobile_coaching.model.MultiIntegerParcel;
import com.elretec.taekwondo_mobile_coaching.model.Pattern;
import com.elretec.taekwondo_mobile_coaching.model.Playlist;
import com.elretec.taekwondo_mobile_coaching.model.PatternEntry;
import com.elretec.taekwondo_mobile_coaching.utils.PackageUtils;
import com.elretec.taekwondo_mobile_coaching.utils.PlaylistStore;
import com.elretec.taekwondo_mobile_coaching.utils.AppPreferences;

import java.util.List;

import org.parceler.Parcels;
import org.zakariya.stickyheaders.StickyHeaderLayoutManager;

/**
 * Shows stored playlists. Tapping an entry opens it. Removing a playlist or an entry goes through
 * a confirmation dialog, and the result comes back through onConfirmed.
 */
public class PlaylistsFragment extends BaseFragment implements PositionListener, ItemSaveListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Set in onResume; group positions from the adapter and from the confirmation parcels index
     * this list.
     */
    private List<Playlist> playlists;
    private PlaylistExpandableAdapter playlistAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_patterns;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloaded on each resume, replacing both the list and the adapter; onConfirmed and
        // addPlaylist dereference these fields, so they need onResume to have run.
        playlists = PlaylistStore.loadPlaylists();

        StickyHeaderLayoutManager layoutManager = new StickyHeaderLayoutManager();
        recyclerView.setLayoutManager(layoutManager);
        playlistAdapter = new PlaylistExpandableAdapter(playlists, this);
        recyclerView.setAdapter(playlistAdapter);
    }

    public String getPlaylistsTitle() {
        return getString(R.string.playlists);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Index 2 is passed with the playlists title, where PatternsFragment passes 0.
        activityListener.updateHeader(getPlaylistsTitle(), 2);
    }

    @Override
    public void onPatternClick(int groupPosition, int childPosition) {
        Playlist playlistModel;
        PatternEntry playlistPatternModel;
        Pattern patternModel;

        playlistModel = playlists.get(groupPosition);
        playlistPatternModel = playlistModel.getPatterns().get(childPosition);
        patternModel = playlistPatternModel.getPattern();

        // Same validity rule as in PatternsFragment: a multi-move pattern with no moves shows an
        // error and opens nothing.
        if (!patternModel.isSingleMove() && (patternModel.getMoves() == null || patternModel.getMoves().size() == 0)) {
            BaseDialog.showDialog(
                    MessageDialog.newInstance(getString(R.string.invalid_item_error)),
                    getFragmentManager()
            );
            return;
        }

        Intent intent = null;

        if (patternModel.isHtmlContent()) { // HTML content
            if (PackageUtils.allFilesExist(getActivity(), patternModel)) {
                intent = new Intent(getActivity(), ReaderActivity.class);
                // Playlist extras carry the playlist name and entry index in place of package
                // data.
                ReaderActivity.createPlaylistIntent(intent, patternModel, playlistModel.getName(), childPosition);
            } else {
                MessageDialog.newInstanceWithTitle(
                        getString(R.string.info),
                        getString(R.string.no_html_file)
                ).show(getFragmentManager(), "MESSAGE");
            }
        } else { // video files
            if (AppPreferences.getFilenameMap().containsKey(patternModel.getMovesFilename())) { // local files
                intent = new Intent(getActivity(), PlayerActivity.class);
                PlayerActivity.putPlaylistExtras(intent, patternModel, playlistModel.getName(), childPosition);
            } else {
                // The streamed file is looked up by the entry's label, where PatternsFragment uses
                // the package photo name.
                if (PackageUtils.hasPatternFile(getActivity(), playlistPatternModel.getLabel(), patternModel)) { // streamed files
                    intent = new Intent(getActivity(), StreamingActivity.class);
                    StreamingActivity.withPlaylistExtras(intent, patternModel, playlistPatternModel.getLabel(), playlistModel.getName(), childPosition);
                } else {
                    MessageDialog.newInstanceWithTitle(
                            getString(R.string.info),
                            getString(R.string.no_stream_file)
                    ).show(getFragmentManager(), "MESSAGE");
                }
            }
        }

        // intent is null when files were missing and a message was already shown.
        if (intent != null) {
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
        }
    }

    /**
     * A group tap here asks to remove that playlist; the group position travels in the parcel so
     * that onConfirmed can find it again.
     */
    @Override
    public void onPackageClick(int groupPosition) {
        Log.d("onPackageClick", "onPackageClick " + groupPosition);
        // Request code 190 means remove a playlist, and 191 means remove an entry. onConfirmed
        // branches on these values.
        ConfirmationDialog.newInstanceForFragment(
                getString(R.string.remove_playlist),
                getString(R.string.remove_playlist_confirmation_text),
                190,
                Parcels.wrap(new MultiIntegerParcel(groupPosition)),
                this)
                .show(getFragmentManager(), "REMOVE");
    }

    @Override
    public void onPatternRemoveClick(int groupPosition, int childPosition) {
        // Both indices travel in the parcel, group then child, and onConfirmed reads them back as
        // values 0 and 1.
        ConfirmationDialog.newInstanceForFragment(
                getString(R.string.remove_item_from_playlist),
                getString(R.string.remove_item_from_playlist_confirmation_text),
                191,
                Parcels.wrap(new MultiIntegerParcel(groupPosition, childPosition)),
                this)
                .show(getFragmentManager(), "REMOVE_EL");
    }

    @Override
    public void onConfirmed(int requestCode, Parcelable extra) {
        // remove permanently after confirmation
        if (requestCode == 190) {
            // The store is updated first, then the fragment's list, then the adapter, so all three
            // keep matching by position.
            MultiIntegerParcel parcel = Parcels.unwrap(extra);
            int groupPosition = parcel.getValues().get(0);
            Playlist playlistModel = playlists.get(groupPosition);

            PlaylistStore.removePlaylist(playlistModel.getName());

            playlists.remove(groupPosition);

            // When the last playlist is removed, a fresh adapter is set on the now empty list
            // instead of removing from the old one.
            if (playlists.size() == 0) {
                playlistAdapter = new PlaylistExpandableAdapter(playlists, this);
                recyclerView.setAdapter(playlistAdapter);
            } else {
                playlistAdapter.removePlaylist(groupPosition);
                playlistAdapter.notifyAllSectionsDataSetChanged();
            }
        } else if (requestCode == 191) {
            MultiIntegerParcel parcel = Parcels.unwrap(extra);
            int groupPosition = parcel.getValues().get(0);
            int childPosition = parcel.getValues().get(1);

            Playlist playlistModel = playlists.get(groupPosition);
            // The entry is removed by index from both the store and the in-memory playlist, so the
            // same childPosition must refer to the same entry in both.
            PlaylistStore.removePatternFromPlaylist(playlistModel.getName(), childPosition);
            playlistModel.removePattern(childPosition);
            playlists.set(groupPosition, playlistModel);

            // The adapter is updated separately, and then all sections refresh.
            playlistAdapter.removePattern(groupPosition, childPosition);
            playlistAdapter.notifyAllSectionsDataSetChanged();
        }
    }

    /**
     * Appends to the fragment's list and to the adapter separately, then refreshes all sections;
     * both fields are null until onResume has run.
     */
    public void addPlaylist(Playlist playlistModel) {
        playlists.add(playlistModel);
        playlistAdapter.addPlaylist(playlistModel);
        playlistAdapter.notifyAllSectionsDataSetChanged();
    }
}
