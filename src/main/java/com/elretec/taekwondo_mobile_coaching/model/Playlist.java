/*
 * Holds a named, dated, ordered list of labelled pattern entries, identified by an id from
 * AppUtils.generateRandomId(10) that the constructor creates along with the creation date.
 * Equality and hashing use only that id. Two playlists built separately with the same name and
 * patterns are therefore unequal, and a playlist keeps its identity when its entries change.
 */
package com.elretec.taekwondo_mobile_coaching.model;

import com.elretec.taekwondo_mobile_coaching.utils.AppUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Playlist {
    private String id;
    private String name;
    private List<PatternEntry> patterns;
    private Date date;

    public Playlist(String name) {
        this.name = name;
        this.id = AppUtils.generateRandomId(10);
        this.patterns = new ArrayList<>();
        this.date = new Date();
    }

    public void addPattern(Pattern pattern, String patternName) {
        // Recreates the list if it is null, although the constructor always sets one.
        if (patterns == null) {
            patterns = new ArrayList<>();
        }
        patterns.add(new PatternEntry(pattern, patternName));
    }

    public void removePattern(int patternIndex) {
        if (patterns != null) {
            // Removes by position, not by value; an index outside 0..size-1 throws
            // IndexOutOfBoundsException.
            patterns.remove(patternIndex);
        }
    }

    public Date getDate() {
        return date;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the live list, so changes made through it alter this playlist.
     */
    public List<PatternEntry> getPatterns() {
        return patterns;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Playlist playlist = (Playlist) o;

        return id != null ? id.equals(playlist.id) : playlist.id == null;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "Playlist{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", patterns.size=" + patterns.size() +
                '}';
    }
}
