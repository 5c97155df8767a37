/*
 * Shared helpers: random IDs, dp-to-pixel conversion, a files-dir existence check, and the server
 * URLs. Each URL is the base address plus a path. The base is read from the system property on
 * every call, so changing tkd.server.url affects the next URL built.
 */
package com.elretec.taekwondo_mobile_coaching.utils;

import android.content.Context;
import android.content.res.Resources;

import com.elretec.taekwondo_mobile_coaching.model.FileToDownload;

import java.io.File;
import java.security.SecureRandom;

public class AppUtils {
    /**
     * 36 characters, so an ID holds only lowercase letters and digits.
     */
    private static final String ID_CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom random = new SecureRandom();

    /**
     * Every URL starts with this base address. The system property tkd.server.url points it at
     * another server, e.g. "http://localhost:8081/".
     */
    private static String getBaseUrl() {
        return System.getProperty("tkd.server.url", "http://localhost:8080/");
    }

    public static String generateRandomId(int length) {
        StringBuilder id = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // Each character is drawn uniformly from ID_CHARS. A length of 0 gives an empty
            // string, and a negative length makes the StringBuilder constructor throw.
            id.append(ID_CHARS.charAt(random.nextInt(ID_CHARS.length())));
        }
        return id.toString();
    }

    public static int dpToPx(Resources resources, int dp) {
        // Rounds to the nearest pixel: at density 1.5, 10 dp is 15 px, and 3 dp is 4.5, which
        // rounds to 5.
        return Math.round(dp * resources.getDisplayMetrics().density);
    }

    /**
     * Looks for the name in the files dir.
     */
    public static boolean fileExists(Context context, String filename) {
        return new File(context.getFilesDir(), filename).exists();
    }

    public static String getPatternsUrl() {
        return getBaseUrl() + "patterns.json";
    }

    public static String getImageUrl(String packagePhoto) {
        return getBaseUrl() + "images/" + packagePhoto + ".png";
    }

    public static String getAboutUrl(String langCode) {
        return getBaseUrl() + "about/" + langCode + ".html";
    }

    public static String getDownloadUrl(FileToDownload file) {
        // For package basic_kicks, file side_kick and ext html, this gives the base plus
        // basic_kicks/side_kick.html.
        return getBaseUrl() + file.getPackageName() + "/" + file.getFilename() + "." + file.getExt();
    }
}
