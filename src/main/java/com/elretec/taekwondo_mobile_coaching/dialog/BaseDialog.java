/*
 * Base for the app's dialog fragments. It supplies a tag taken from the concrete class name and a
 * static helper that adds a dialog through a fragment transaction. In onCreate it also takes a
 * PackageRepository reference from the host activity.
 */
package com.elretec.taekwondo_mobile_coaching.dialog;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.elretec.taekwondo_mobile_coaching.listener.PackageRepository;

public abstract class BaseDialog extends DialogFragment {

    protected PackageRepository listener;

    /**
     * commitAllowingStateLoss lets the dialog be added even after the host's state was saved, at
     * the cost that the addition can be lost when the activity is restored.
     */
    public static void showDialog(BaseDialog dialog, FragmentManager manager) {
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(dialog, dialog.getDialogTag());
        transaction.commitAllowingStateLoss();
    }

    public String getDialogTag() {
        return getClass().getName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // If the host doesn't implement PackageRepository, the cast throws ClassCastException;
            // it is logged and listener stays null.
            listener = (PackageRepository) getActivity();
        } catch (Exception ex) {
            Log.d(getClass().getName(), ex.getMessage());
        }
    }
}
