/*
 * Holds one purchasable package of patterns, filled by Gson, with @SerializedName mapping the JSON
 * keys. It derives display values from its fields: a parsed background colour, plain or numbered
 * lists of pattern names, the title with " Package" removed, and purchase state for the 2-camera
 * and 4-camera variants. equals and hashCode use only title, so two packages with the same title
 * are equal whatever their patterns or purchase flags. Package$$Parcelable reads and writes these
 * package-private fields directly, so a new field survives parceling only if it is added there
 * too.
 */
package com.elretec.taekwondo_mobile_coaching.model;

import android.graphics.Color;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Package {
    String title;
    @SerializedName("bg_color")
    String bgColor;
    String price2Cams;
    @SerializedName("iap_name_2_cams")
    String iapName2Cams;
    @SerializedName("bought_2_cams")
    boolean bought2Cams;
    List<Pattern> patterns;
    /**
     * The JSON key "bought" fills the 4-camera flag, while "bought_2_cams" fills the 2-camera one.
     */
    @SerializedName("bought")
    boolean bought4Cams;
    String price4Cams;
    /**
     * The JSON key "iap_name" fills the 4-camera name, pairing with "iap_name_2_cams" for the
     * 2-camera variant.
     */
    @SerializedName("iap_name")
    String iapName4Cams;
    @SerializedName("package_photo")
    String packagePhoto;
    @SerializedName("is_kick")
    boolean isKick;
    boolean dots;
    @SerializedName("demo")
    String demo;
    @SerializedName("description")
    String description;
    @SerializedName("free")
    boolean free;

    public String getBgColor() {
        return bgColor;
    }

    /**
     * bought2Cams is checked first, so a package with both flags set reports 2; with neither flag
     * set the result is 0.
     */
    public int getCamsBought(){
        if (bought2Cams){
            return 2;
        } else if (bought4Cams){
            return 4;
        }
        return 0;
    }

    /**
     * A null colour and a string that Color.parseColor rejects both give 0, the same int that a
     * fully transparent black string parses to. For example, "#FF0000" gives 0xFFFF0000.
     */
    public int getColor() {
        int res = 0;
        try {
            if (bgColor != null){
                res = Color.parseColor(bgColor);
            }
            return res;
        } catch (IllegalArgumentException e){
            return 0;
        }
    }

    public String getDemo() {
        return demo;
    }

    public String getDescription() {
        return description;
    }

    public String getIapName2Cams() {
        return iapName2Cams;
    }

    public String getIapName4Cams() {
        return iapName4Cams;
    }

    /**
     * Numbers the patterns from 1 and joins them with spaces, then trims the trailing space;
     * patterns named A and B give "1. A 2. B". An empty list gives "", and a null list throws
     * NullPointerException.
     */
    public String getKicksNames() {
        String shortDesc = "";
        for (int i = 0; i < patterns.size(); i++) {
            Pattern pattern = patterns.get(i);
            shortDesc += ((i + 1) + ". " + pattern.getName() + " ");
        }
        return shortDesc.trim();
    }

    public String getPackagePhoto() {
        return packagePhoto;
    }

    public List<Pattern> getPatterns() {
        return patterns;
    }

    /**
     * Works like getKicksNames without numbering, so A and B give "A B"; a null name appears as
     * the text "null".
     */
    public String getPatternsNames(){
        String patternsNames = "";
        for (Pattern pattern : patterns) {
            patternsNames += (pattern.getName() + " ");
        }
        return patternsNames.trim();
    }

    public String getPrice2Cams() {
        return price2Cams;
    }

    public String getPrice4Cams() {
        return price4Cams;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Cuts the title at the first " Package" only when it is not at the start. "Gold Package
     * Deluxe" gives "Gold", while " Package X" is returned unchanged because the index is 0. A
     * null title throws.
     */
    public String getTitleWithoutPackage(){
        String pack = " Package";
        int index = title.indexOf(pack);
        if (index > 0){
            return title.substring(0, index);
        } else {
            return title;
        }
    }

    /**
     * Returns true as soon as one pattern is not HTML content; an empty list gives false.
     */
    public boolean hasAnyVideoPattern(){
        for (Pattern pattern : patterns) {
            if (!pattern.isHtmlContent()){
                return true;
            }
        }

        return false;
    }

    /**
     * Counts as bought if either camera variant is bought.
     */
    public boolean isBought() {
        return bought2Cams || bought4Cams;
    }

    public boolean isBought2Cams() {
        return bought2Cams;
    }

    public boolean isBought4Cams() {
        return bought4Cams;
    }


    public boolean isDots() {
        return dots;
    }

    public boolean isFree() {
        return free;
    }

    public boolean isKick() {
        return isKick;
    }



    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setBought2Cams(boolean bought2Cams) {
        this.bought2Cams = bought2Cams;
    }

    public void setBought4Cams(boolean bought4Cams) {
        this.bought4Cams = bought4Cams;
    }

    public void setDemo(String demo) {
        this.demo = demo;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDots(boolean dots) {
        this.dots = dots;
    }

    public void setKick(boolean kick) {
        isKick = kick;
    }


    public void setPackagePhoto(String packagePhoto) {
        this.packagePhoto = packagePhoto;
    }

    public void setPatterns(List<Pattern> patterns) {
        this.patterns = patterns;
    }

    public void setPrice2Cams(String price2Cams) {
        this.price2Cams = price2Cams;
    }

    public void setPrice4Cams(String price4Cams) {
        this.price4Cams = price4Cams;
    }
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "Package{" +
                "title='" + title + '\'' +
                ", packagePhoto='" + packagePhoto + '\'' +
                ", bgColor='" + bgColor + '\'' +
                ", price2Cams='" + price2Cams + '\'' +
                ", price4Cams='" + price4Cams + '\'' +
                ", iapName2Cams='" + iapName2Cams + '\'' +
                ", iapName4Cams='" + iapName4Cams + '\'' +
                ", bought2Cams=" + bought2Cams +
                ", bought4Cams=" + bought4Cams +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing exact classes rather than using instanceof keeps subclasses from being equal
        // to a Package.
        if (o == null || Package.class != o.getClass()) return false;

        Package aPackage = (Package) o;

        // Only title decides equality, which matches hashCode and keeps hashed collections
        // consistent.
        return title != null ? title.equals(aPackage.title) : aPackage.title == null;

    }

    @Override
    public int hashCode() {
        return title != null ? title.hashCode() : 0;
    }
}
