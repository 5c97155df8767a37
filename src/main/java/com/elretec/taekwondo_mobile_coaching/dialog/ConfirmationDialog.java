/*
 * Asks a yes/cancel question and reports a "yes" to an ItemSaveListener, passing back the caller's
 * request code and an optional Parcelable payload. Both factories store the title, message, code
 * and payload in the arguments; newInstanceForFragment also registers a target fragment.
 * onCreateDialog takes one listener from the host activity and one from the target fragment, and
 * fails if neither exists. On "yes" it calls onConfirmed on each listener present, so both are
 * notified when both implement the interface.
 */
package com.elretec.taekwondo_mobile_coaching.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.elretec.taekwondo_mobile_coaching.R;
import com.elretec.taekwondo_mobile_coaching.listener.ItemSaveListener;

public class ConfirmationDialog extends BaseDialog {

    /**
     * requestCode and payload are copied from the arguments in onCreateDialog and read later by
     * the positive button.
     */
    private int requestCode;
    private Parcelable payload;

    public static ConfirmationDialog newInstance(String title, String message, int requestCode, Parcelable payload) {
        ConfirmationDialog dialog = new ConfirmationDialog();
        Bundle args = new Bundle();
        args.putString("BUNDLE_TITLE", title);
        args.putString("BUNDLE_MESSAGE", message);
        args.putInt("BUNDLE_REQUEST_CODE", requestCode);
        args.putParcelable("BUNDLE_PAYLOAD", payload);
        dialog.setArguments(args);
        return dialog;
    }

    public static ConfirmationDialog newInstanceForFragment(String title, String message, int requestCode, Parcelable payload, Fragment targetFragment) {
        ConfirmationDialog dialog = new ConfirmationDialog();
        Bundle args = new Bundle();
        args.putString("BUNDLE_TITLE", title);
        args.putString("BUNDLE_MESSAGE", message);
        args.putInt("BUNDLE_REQUEST_CODE", requestCode);
        args.putParcelable("BUNDLE_PAYLOAD", payload);
        dialog.setArguments(args);
        // The same request code is given to setTargetFragment as the one stored in the arguments.
        dialog.setTargetFragment(targetFragment, requestCode);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ItemSaveListener confirmationActivityListener = null;
        if (getActivity() instanceof ItemSaveListener) {
            confirmationActivityListener = (ItemSaveListener) getActivity();
        }
        ItemSaveListener confirmationFragmentListener = null;
        Fragment targetFragment = getTargetFragment();
        if (targetFragment instanceof ItemSaveListener) {
            confirmationFragmentListener = (ItemSaveListener) targetFragment;
        }
        // Checked before building, so a missing listener fails when the dialog is created rather
        // than when "yes" is pressed.
        if (confirmationActivityListener == null && confirmationFragmentListener == null) {
            throw new RuntimeException("You didn't pass ConfirmationListener as parent activity or target fragment");
        }
        String title = null;
        String message = null;
        Bundle args = getArguments();
        if (args != null) {
            title = args.getString("BUNDLE_TITLE");
            message = args.getString("BUNDLE_MESSAGE");
            requestCode = args.getInt("BUNDLE_REQUEST_CODE");
            payload = args.getParcelable("BUNDLE_PAYLOAD");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setMessage(message);
        // Copied into final locals because the lambda below can only capture effectively final
        // variables, and the originals are reassigned above.
        final ItemSaveListener finalConfirmationActivityListener = confirmationActivityListener;
        final ItemSaveListener finalConfirmationFragmentListener = confirmationFragmentListener;
        builder.setPositiveButton(R.string.yes, (dialogInterface, i) -> {
            if (finalConfirmationActivityListener != null) {
                finalConfirmationActivityListener.onConfirmed(requestCode, payload);
            }
            if (finalConfirmationFragmentListener != null) {
                finalConfirmationFragmentListener.onConfirmed(requestCode, payload);
            }
            dialogInterface.dismiss();
        });
        builder.setNegativeButton(R.string.cancel, (dialogInterface, i) -> dialogInterface.cancel());
        Dialog dialog = builder.create();
        // Touches outside don't cancel, so the dialog ends through its buttons or the back key.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
