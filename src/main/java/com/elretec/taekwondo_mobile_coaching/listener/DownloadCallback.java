/*
 * Receives the list of files to download, which StreamingActivity passes to DownloaderService, and
 * the selected package.
 */
package com.elretec.taekwondo_mobile_coaching.listener;

import com.elretec.taekwondo_mobile_coaching.model.FileToDownload;
import com.elretec.taekwondo_mobile_coaching.model.Package;

import java.util.List;

public interface DownloadCallback {
    void onDownloadRequested(List<FileToDownload> files);

    void onPackageSelected(Package selectedPackage);
}
