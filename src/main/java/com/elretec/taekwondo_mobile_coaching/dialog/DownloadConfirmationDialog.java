/*
 * Asks the user to confirm a download and hands the confirmed work to the host activity's
 * DownloadCallback. The dialog is built either from a ready list of files or from a Package. For a
 * package, collectFilesToDownload checks the package's photo and HTML move files against the
 * filename map in AppPreferences and keeps only the names the map lacks. The message shows how
 * many files will be fetched. Pressing download passes the list to onDownloadRequested, even when
 * it is empty.
 */
package com.elretec.taekwondo_mobile_coaching.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.elretec.taekwondo_mobile_coaching.R;
import com.elretec.taekwondo_mobile_coaching.listener.DownloadCallback;
import com.elretec.taekwondo_mobile_coaching.model.FileToDownload;
import com.elretec.taekwondo_mobile_coaching.model.Package;
import com.elretec.taekwondo_mobile_coaching.model.Pattern;
import com.elretec.taekwondo_mobile_coaching.utils.AppPreferences;

import org.parceler.Parcels;

import java.util.ArrayList;
import java.util.Map;

public class DownloadConfirmationDialog extends BaseDialog {

    /**
     * Each factory supplies only one of these two fields; when pkg is set, onCreateDialog replaces
     * filesToDownload with the computed list.
     */
    private Package pkg;
    private ArrayList<FileToDownload> filesToDownload;

    public static DownloadConfirmationDialog newInstanceForFiles(ArrayList<FileToDownload> filesToDownload) {
        DownloadConfirmationDialog dialog = new DownloadConfirmationDialog();
        Bundle args = new Bundle();
        args.putParcelable("BUNDLE_FILENAME_LIST", Parcels.wrap(filesToDownload));
        dialog.setArguments(args);
        return dialog;
    }

    public static DownloadConfirmationDialog newInstance(Package pkg) {
        DownloadConfirmationDialog dialog = new DownloadConfirmationDialog();
        Bundle args = new Bundle();
        args.putParcelable("BUNDLE_PACKAGE", Parcels.wrap(pkg));
        dialog.setArguments(args);
        return dialog;
    }

    // Collects the package files that have no entry in the stored filename map.
    private ArrayList<FileToDownload> collectFilesToDownload() {
        // Runs before the map is read, so any entries it removes count as not yet downloaded.
        AppPreferences.removeMissingFiles();
        Map<String, String> entries = AppPreferences.getFilenameMap();
        ArrayList<FileToDownload> filesToDownload = new ArrayList<>();
        // The package photo is needed only when the package has a video pattern, and is queued
        // with type "txt" under the photo name.
        if (pkg.hasAnyVideoPattern()) {
            String photoFilename = entries.get(pkg.getPackagePhoto());
            if (photoFilename == null) {
                filesToDownload.add(new FileToDownload(pkg.getPackagePhoto(), pkg.getPackagePhoto(), "txt"));
            }
        }
        for (Pattern pattern : pkg.getPatterns()) {
            // Only patterns that are single moves with HTML content add files; all other patterns
            // add nothing.
            if (pattern.isSingleMove() && pattern.isHtmlContent()) {
                if (pattern.hasHtmlLangs()) {
                    for (String lang: pattern.getHtmlLangs()) {
                        // For a moves filename "basics" with languages en and de, the keys
                        // "basics_en" and "basics_de" are looked up and each missing one is
                        // queued.
                        String filenameWithLang = pattern.getMovesFilename() + "_" + lang;
                        String html = entries.get(filenameWithLang);
                        if (html == null) {
                            filesToDownload.add(new FileToDownload(pkg.getPackagePhoto(), filenameWithLang, "html"));
                        }
                    }
                } else {
                    String html = entries.get(pattern.getMovesFilename());
                    if (html == null) {
                        filesToDownload.add(new FileToDownload(pkg.getPackagePhoto(), pattern.getMovesFilename(), "html"));
                    }
                }
            }
        }
        return filesToDownload;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (!(getActivity() instanceof DownloadCallback)) {
            throw new RuntimeException("You didn't pass DownloadConfirmationListener as parent activity");
        }
        final DownloadCallback callback = (DownloadCallback) getActivity();
        Bundle args = getArguments();
        if (args != null) {
            pkg = Parcels.unwrap(args.getParcelable("BUNDLE_PACKAGE"));
            // Only the key written by the factory that was used is present in the arguments.
            filesToDownload = Parcels.unwrap(args.getParcelable("BUNDLE_FILENAME_LIST"));
        }
        String message = "";
        // A package takes priority: its file list is recomputed and the count shown. With neither
        // a package nor a list, the message stays empty.
        if (pkg != null) {
            filesToDownload = collectFilesToDownload();
            // Receives the count, e.g. 3 when the photo and two HTML files are missing.
            message = getString(R.string.download_files_message, filesToDownload.size());
        } else if (filesToDownload != null) {
            message = getString(R.string.download_files_message, filesToDownload.size());
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.download_files);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.download, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Any list, even an empty one, takes precedence over the package.
                if (filesToDownload != null) {
                    callback.onDownloadRequested(filesToDownload);
                } else if (pkg != null) {
                    callback.onPackageSelected(pkg);
                }
                dialogInterface.dismiss();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        Dialog dialog = builder.create();
        // Outside touches don't dismiss, so the user must choose download or cancel.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
