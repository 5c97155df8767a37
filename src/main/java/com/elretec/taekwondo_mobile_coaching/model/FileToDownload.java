/*
 * Mutable holder for a file to download, described by a package name, a file name and an
 * extension. Identity in equals and hashCode rests on filename and ext alone, so packageName never
 * affects equality or hashing.
 */
package com.elretec.taekwondo_mobile_coaching.model;

public class FileToDownload {
    String filename;
    String ext;
    String packageName;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FileToDownload that = (FileToDownload) o;

        if (filename != null ? !filename.equals(that.filename) : that.filename != null) return false;
        return ext != null ? ext.equals(that.ext) : that.ext == null;

    }

    @Override
    public int hashCode() {
        // Combines the same two fields as equals with the usual 31-multiplier scheme, treating
        // null as 0, so equal objects hash alike.
        int result = filename != null ? filename.hashCode() : 0;
        result = 31 * result + (ext != null ? ext.hashCode() : 0);
        return result;
    }

    public FileToDownload() {
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public String toString() {
        // packageName is left out of this text.
        return "FileToDownload{" +
                "filename='" + filename + '\'' +
                ", ext='" + ext + '\'' +
                '}';
    }

    /**
     * Arguments come package name first, unlike the field order filename, ext, packageName.
     */
    public FileToDownload(String packageName, String filename, String ext) {
        this.packageName = packageName;
        this.filename = filename;
        this.ext = ext;
    }
}
