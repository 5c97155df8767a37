/*
 * Asks for a playlist name in an AlertDialog built from an inflated layout. The save button is
 * rewired after the dialog is shown. Empty text leaves the dialog open with a toast. Any other
 * text creates the playlist through PlaylistStore, passes it to the activity and target-fragment
 * listeners, then dismisses the dialog.
 */
package com.elretec.taekwondo_mobile_coaching.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.elretec.taekwondo_mobile_coaching.R;
import com.elretec.taekwondo_mobile_coaching.listener.PatternSelectListener;
import com.elretec.taekwondo_mobile_coaching.model.Playlist;
import com.elretec.taekwondo_mobile_coaching.utils.PlaylistStore;

/**
 * This Dialog prompts for Playlist name.
 * The hosting activity and the parent fragment are notified about the new playlist
 * when they implement the PatternSelectListener interface.
 */
public class NewPlaylistDialog extends BaseDialog {


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Both listeners are resolved once, when the dialog is built. Either one stays null when
        // its host doesn't implement PatternSelectListener, and that host is then skipped on save.
        final PatternSelectListener activityListener = getActivity() instanceof PatternSelectListener ? (PatternSelectListener) getActivity() : null;
        Fragment f = getTargetFragment();
        final PatternSelectListener fragmentListener = f instanceof PatternSelectListener ? (PatternSelectListener) f : null;

        ViewGroup rootView = (ViewGroup) View.inflate(getActivity(), R.layout.dialog_new_playlist, null);
        final EditText editText = rootView.findViewById(R.id.editText);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The save button gets a null handler here because AlertDialog dismisses itself after a
        // handled button click. The real handler is attached in the show listener.
        builder.setTitle(getString(R.string.new_playlist))
                .setView(rootView)
                .setPositiveButton(R.string.save, null)
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.cancel());

        final AlertDialog dialog = builder.create();
        // getButton only returns the button once the dialog is shown, so the listener is set on
        // show. Replacing the button's own click listener bypasses the automatic dismiss, which
        // lets an empty name keep the dialog open.
        dialog.setOnShowListener(dialogInterface -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            // Any non-empty text is accepted, spaces included.
            if (editText.getText().length() > 0) {
                Playlist playlist = PlaylistStore.createPlaylist(editText.getText().toString());
                if (activityListener != null) {
                    activityListener.onPlaylistAdded(playlist);
                }
                if (fragmentListener != null) {
                    fragmentListener.onPlaylistAdded(playlist);
                }
                dialog.dismiss();
            } else {
                Toast.makeText(getActivity(), getString(R.string.enter_playlist_name), Toast.LENGTH_SHORT).show();
            }
        }));

        return dialog;
    }
}
