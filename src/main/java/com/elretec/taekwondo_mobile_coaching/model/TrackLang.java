/*
 * Stores the track id, the language name, an int resource id for the display text and a mutable
 * selected flag. Equality and hashing cover all four fields, including selected, so calling
 * setSelected changes both the result of equals and the hash code.
 */
package com.elretec.taekwondo_mobile_coaching.model;

/**
 * A language option of a track, with its selection state.
 */
public class TrackLang {
  private String trackId;
  private String langName;
  private int langTextResId;
  private boolean selected;

  public TrackLang(String trackId, String langName, int langTextResId, boolean selected) {
    this.trackId = trackId;
    this.langName = langName;
    this.langTextResId = langTextResId;
    this.selected = selected;
  }

  public String getLangName() {
    return langName;
  }

  public int getLangTextResId() {
    return langTextResId;
  }

  public boolean isSelected() {
    return selected;
  }

  /**
   * Because selected takes part in hashCode, changing it while the object sits in a hashed
   * collection leaves it under its old hash.
   */
  public void setSelected(boolean selected) {
    this.selected = selected;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    TrackLang trackLang = (TrackLang) o;

    // The primitive fields are compared first, then the strings, with null matching only null.
    if (langTextResId != trackLang.langTextResId) return false;
    if (selected != trackLang.selected) return false;
    if (trackId != null ? !trackId.equals(trackLang.trackId) : trackLang.trackId != null)
      return false;
    return langName != null ? langName.equals(trackLang.langName) : trackLang.langName == null;
  }

  @Override
  public int hashCode() {
    // Folds the fields as ((trackHash * 31 + nameHash) * 31 + resId) * 31 + (selected ? 1 : 0),
    // using 0 for a null string.
    int result = trackId != null ? trackId.hashCode() : 0;
    result = 31 * result + (langName != null ? langName.hashCode() : 0);
    result = 31 * result + langTextResId;
    result = 31 * result + (selected ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "TrackLang{" +
        "trackId='" + trackId + '\'' +
        ", langName='" + langName + '\'' +
        ", langTextResId=" + langTextResId +
        ", selected=" + selected +
        '}';
  }
}
