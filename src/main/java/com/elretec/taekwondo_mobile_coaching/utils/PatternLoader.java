/*
 * Builds the package list from patterns.json, using a copy in the files directory when there is
 * one and the bundled raw resource otherwise, then fills in moves and purchase flags. Moves of
 * multi-move patterns come from raw resources with semicolon-separated fields. Package map files
 * are read as key=value lines. Instance methods use the context given to the constructor, while
 * the static readers take their own.
 */
package com.elretec.taekwondo_mobile_coaching.utils;

import android.content.Context;

import com.elretec.taekwondo_mobile_coaching.R;
import com.elretec.taekwondo_mobile_coaching.model.Move;
import com.elretec.taekwondo_mobile_coaching.model.Package;
import com.elretec.taekwondo_mobile_coaching.model.Pattern;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PatternLoader {

    private final Context context;

    public PatternLoader(Context context) {
        this.context = context;
    }

    /**
     * Each line is appended with '\n', so a last line without one gains it. On IOException the
     * error is printed and the text read so far is returned. try-with-resources also closes the
     * stream.
     */
    private static String readStream(InputStream stream) {
        StringBuilder total = new StringBuilder();
        String line;
        try (BufferedReader r = new BufferedReader(new InputStreamReader(stream))) {
            while ((line = r.readLine()) != null) {
                total.append(line).append('\n');
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return total.toString();
    }

    /**
     * A missing file gives the text "{}" instead of an exception.
     */
    public static String readFile(File file) {
        FileInputStream stream = null;
        try {
            stream = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "{}";
        }
        return readStream(stream);
    }

    private String readRawResource(int rawId) {
        InputStream stream = context.getResources().openRawResource(rawId);
        return readStream(stream);
    }

    // Be careful with big files.
    private List<Move> parseMoves(String fileRawName) {
        // getIdentifier returns 0 when no raw resource has that name, and opening resource 0
        // throws Resources.NotFoundException.
        String res = readRawResource(context.getResources().getIdentifier(fileRawName, "raw", context.getPackageName()));
        String[] lines = res.split("\n");
        List<Move> moves = new ArrayList<>();
        for (int i = 1; i < lines.length; i++) {
            String[] params = lines[i].split(";");
            if (params.length >= 7) {
                moves.add(new Move(params));
            }
        }
        return moves;
    }

    /**
     * Returns an empty map when packagePhoto has no filename or the file is missing.
     */
    public static Map<String, String> readFileMap(Context context, String packagePhoto) {
        Map<String, String> map = new HashMap<>();
        String filename = AppPreferences.getFilenameMap().get(packagePhoto);
        if (filename == null) {
            return map;
        }
        File file = new File(context.getFilesDir().getAbsolutePath() + "/" + filename);
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return map;
        }
        String line;
        try (BufferedReader br = new BufferedReader(new InputStreamReader(fis))) {
            while ((line = br.readLine()) != null) {
                String[] fileInfo = line.split("=");
                // Only lines that split into exactly two parts are kept: "a=b=c" gives three
                // parts, and "a=" gives one because split drops trailing empty strings.
                if (fileInfo.length == 2) {
                    map.put(fileInfo[0], fileInfo[1]);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return map;
    }

    public List<Package> loadPackages() {
        File file = new File(context.getFilesDir().getAbsolutePath() + "/patterns.json");
        String patternsJson = null;
        if (file.exists()) {
            patternsJson = readFile(file);
        } else {
            patternsJson = readRawResource(R.raw.patterns);
        }
        com.google.gson.Gson gson = new com.google.gson.Gson();
        Package[] packages = gson.fromJson(patternsJson, Package[].class);
        for (Package p : packages) {
            // Each package's photo id becomes its 4-cam sale id, so map lookups by photo use that
            // id.
            p.setPackagePhoto(p.getIapName4Cams());
            p.setKick(true);
            p.setDots(false);
            // A free package is marked as bought for 4 cams, and free or bought packages mark
            // every pattern bought.
            if (p.isFree()) {
                p.setBought4Cams(true);
            }
            for (Pattern pattern : p.getPatterns()) {
                if (p.isFree() || p.isBought()) {
                    pattern.setBought();
                }
                // Patterns without a moves filename get no moves, and single-move patterns never
                // get parsed moves.
                if (pattern.getMovesFilename() == null) {
                    continue;
                }
                if (!pattern.isSingleMove()) {
                    pattern.setMoves(parseMoves(pattern.getMovesFilename()));
                }
            }
        }
        List<String> boughtList = AppPreferences.getBoughtList();
        // Each stored purchase id is matched against each package's 2-cam id, then its 4-cam id.
        // The first match sets that flag on the package and on all its patterns, then stops the
        // search for that id.
        for (String bought : boughtList) {
            for (Package p : packages) {
                if (bought.equals(p.getIapName2Cams())) {
                    p.setBought2Cams(true);
                    for (Pattern pattern : p.getPatterns()) {
                        pattern.setBought2Cams(true);
                    }
                    break;
                }
                if (bought.equals(p.getIapName4Cams())) {
                    p.setBought4Cams(true);
                    for (Pattern pattern : p.getPatterns()) {
                        pattern.setBought4Cams(true);
                    }
                    break;
                }
            }
        }
        // Copied into an ArrayList so callers can add or remove items, which the fixed-size
        // Arrays.asList view would not allow.
        return new ArrayList<>(Arrays.asList(packages));
    }
}
