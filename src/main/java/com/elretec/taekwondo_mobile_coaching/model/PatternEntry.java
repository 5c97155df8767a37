/*
 * Pairs a pattern with a display label; two entries are equal only when both the pattern and the
 * label are equal, with null matching only null.
 */
package com.elretec.taekwondo_mobile_coaching.model;

public class PatternEntry {
    private Pattern pattern;
    private String label;

    public PatternEntry(Pattern pattern, String label) {
        this.pattern = pattern;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public Pattern getPattern() {
        return pattern;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PatternEntry that = (PatternEntry) o;

        // A null pattern equals only another null pattern; the label is then compared the same
        // way.
        if (pattern != null ? !pattern.equals(that.pattern) : that.pattern != null) return false;
        return label != null ? label.equals(that.label) : that.label == null;
    }

    @Override
    public int hashCode() {
        // Computes 31 * patternHash + labelHash, using 0 for a null field, so it covers the same
        // fields that equals compares.
        int result = pattern != null ? pattern.hashCode() : 0;
        result = 31 * result + (label != null ? label.hashCode() : 0);
        return result;
    }
}
