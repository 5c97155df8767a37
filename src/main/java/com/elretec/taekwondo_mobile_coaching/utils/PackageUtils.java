/*
 * Answers questions about packages and their patterns through the filename map in AppPreferences,
 * which maps content ids to names of files in the app's files directory. Some methods check only
 * the map's keys, and others also check the file on disk. deleteFiles and applyPrices change
 * state: the first deletes files, the second sets prices on packages. Sale ids come from Package
 * fields, and prices come from billing SkuDetails.
 */
package com.elretec.taekwondo_mobile_coaching.utils;

import android.content.Context;
import android.util.Log;

import com.anjlab.android.iab.v3.SkuDetails;
import com.elretec.taekwondo_mobile_coaching.model.Package;
import com.elretec.taekwondo_mobile_coaching.model.Pattern;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PackageUtils {
    public static List<String> getFileNames(Package p) {
        AppPreferences.removeMissingFiles();
        List<String> result = new ArrayList<>();
        Map<String, String> map = AppPreferences.getFilenameMap();
        String name;
        String file;
        for (Pattern pat : p.getPatterns()) {
            // A single-move pattern has one file, keyed by its moves filename, and none when the
            // content is HTML. Any other pattern has one file per bought camera, keyed by the
            // filename plus a 1-based index; for example, "kata" with 2 cams bought looks up
            // "kata1" and "kata2". Ids missing from the map are skipped without notice.
            if (pat.isSingleMove()) {
                if (! pat.isHtmlContent()) {
                    name = pat.getMovesFilename();
                    file = map.get(name);
                    if (file != null) {
                        result.add(file);
                    }
                }
            } else {
                for (int i = 1; i <= pat.getCamsBought(); i++) {
                    name = pat.getMovesFilename() + i;
                    file = map.get(name);
                    if (file != null) {
                        result.add(file);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns a path only when the id maps to a filename and AppUtils.fileExists accepts it. A
     * null id, an unknown id, a missing file or a null files directory all give null.
     */
    public static String getFilePath(Context context, String filenameId) {
        if (filenameId == null) {
            return null;
        }
        Map<String, String> filenameMap = AppPreferences.getFilenameMap();
        Log.d("getFilePath", "map: " + filenameMap);
        String filename = filenameMap.get(filenameId);
        if (filename != null && AppUtils.fileExists(context, filename)) {
            File filesDir = context.getFilesDir();
            if (filesDir != null) {
                // For example, filename "a.mp4" gives "<filesDir>/a.mp4".
                return filesDir.getAbsolutePath() + "/" + filename;
            }
        }
        return null;
    }

    /**
     * Collects both sale ids of each unbought package and skips null ids. Bought packages add
     * nothing, so each package adds 0 to 2 ids.
     */
    public static ArrayList<String> getUnboughtIapNames(List<Package> packages) {
        ArrayList<String> iapNames = new ArrayList<>();
        for (Package p : packages) {
            if (! p.isBought()) {
                if (p.getIapName2Cams() != null) {
                    iapNames.add(p.getIapName2Cams());
                }
                if (p.getIapName4Cams() != null) {
                    iapNames.add(p.getIapName4Cams());
                }
            }
        }
        return iapNames;
    }

    public static boolean hasDownloadedPatterns(Package pack) {
        Map<String, String> map = AppPreferences.getFilenameMap();
        for (Pattern patt : pack.getPatterns()) {
            // Returns true on the first non-HTML pattern whose moves filename is a map key. Only
            // keys are checked, not whether the file exists.
            if (! patt.isHtmlContent() && map.containsKey(patt.getMovesFilename())) {
                return true;
            }
        }
        return false;
    }

    public static boolean allFilesExist(Context context, Pattern pattern) {
        List<String> fileNames = new ArrayList<>();
        // With HTML languages there is one file per language, keyed as filename + "_" + language,
        // such as "x_en". Otherwise there is one file keyed by the filename itself.
        if (pattern.hasHtmlLangs()) {
            String movesFilename = pattern.getMovesFilename();
            for (String language : pattern.getHtmlLangs()) {
                fileNames.add(getFilePath(context, movesFilename + "_" + language));
            }
        } else {
            fileNames.add(getFilePath(context, pattern.getMovesFilename()));
        }
        for (String fileName : fileNames) {
            // getFilePath returns null for files that are not available
            if (fileName == null || ! new File(fileName).exists()) {
                return false;
            }
        }
        // A pattern with HTML languages but an empty language list adds no names, so it counts as
        // complete.
        return true;
    }

    public static boolean isPackageReady(Package p) {
        Map<String, String> fileMap = AppPreferences.getFilenameMap();
        // A package with any video pattern also needs its photo id in the map.
        if (p.hasAnyVideoPattern()) {
            if (! fileMap.containsKey(p.getPackagePhoto())) {
                return false;
            }
        }
        for (Pattern pat : p.getPatterns()) {
            // Only patterns that are both single-move and HTML are checked here. Each of their
            // language keys, or else the plain filename, must map to a non-null name, and files on
            // disk are not checked.
            if (! pat.isSingleMove() || ! pat.isHtmlContent()) {
                continue;
            }
            if (pat.hasHtmlLangs()) {
                for (String language : pat.getHtmlLangs()) {
                    if (fileMap.get(pat.getMovesFilename() + "_" + language) == null) {
                        return false;
                    }
                }
            } else {
                if (fileMap.get(pat.getMovesFilename()) == null) {
                    return false;
                }
            }
        }
        return true;
    }

    public static boolean hasPatternFile(Context context, String packagePhoto, Pattern pattern) {
        // Uses the package's own map file, not the AppPreferences map, and returns true only when
        // an entry exists.
        Map<String, String> map = PatternLoader.readFileMap(context, packagePhoto);
        String filename = map.get(pattern.getMovesFilename());
        return filename != null;
    }

    public static boolean deleteFiles(Context context, List<String> fileNames) {
        File fileDir = context.getFilesDir();
        if (fileDir == null) {
            return false;
        }
        String path = fileDir.getAbsolutePath();
        boolean allDeleted = true;
        // Tries every name even after a failure, so the result is true only when all deletions
        // succeed, and true for an empty list. A null files directory returns false before any
        // file is deleted.
        for (String fileName : fileNames) {
            File file = new File(path + "/" + fileName);
            if (! file.delete()) {
                allDeleted = false;
            }
        }
        return allDeleted;
    }

    public static List<Package> applyPrices(List<Package> packagesList, List<SkuDetails> skuDetailsList) {
        // Each price record is checked against every package and packages are changed in place, so
        // an id shared by several packages prices all of them. When a package's two ids are equal,
        // the else means it only gets the 2-cam price.
        for (SkuDetails skuDetails : skuDetailsList) {
            for (Package aPackage : packagesList) {
                if (skuDetails.productId.equals(aPackage.getIapName2Cams())) {
                    aPackage.setPrice2Cams(skuDetails.priceText);
                } else if (skuDetails.productId.equals(aPackage.getIapName4Cams())) {
                    aPackage.setPrice4Cams(skuDetails.priceText);
                }
            }
        }
        return packagesList;
    }
}
