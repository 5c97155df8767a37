/*
 * Shows a message with a single OK button that cancels the dialog. newInstance is
 * newInstanceWithTitle with a null title, and onCreateDialog replaces a null title with the error
 * string, so messages without a title appear as errors.
 */
package com.elretec.taekwondo_mobile_coaching.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.elretec.taekwondo_mobile_coaching.R;

public class MessageDialog extends BaseDialog {

    public static MessageDialog newInstance(String message) {
        return newInstanceWithTitle(null, message);
    }

    public static MessageDialog newInstanceWithTitle(String title, String message) {
        MessageDialog dialog = new MessageDialog();
        Bundle args = new Bundle();
        args.putString("BUNDLE_TITLE", title);
        args.putString("BUNDLE_MESSAGE", message);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String title = null;
        String message = null;
        Bundle args = getArguments();
        if (args != null) {
            title = args.getString("BUNDLE_TITLE");
            message = args.getString("BUNDLE_MESSAGE");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // For newInstance("Network down"), the title is the R.string.error text and the body is
        // "Network down".
        builder.setTitle(title == null ? getString(R.string.error) : title)
                .setMessage(message)
                .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        return builder.create();
    }
}
