/*
 * Pairs one Pattern with a mutable isCurrent flag that starts false, so a list can mark its
 * current pattern without changing the Pattern itself.
 */
package com.elretec.taekwondo_mobile_coaching.model;

public class PatternHolder {
    private Pattern pattern;
    private boolean isCurrent;

    public PatternHolder(Pattern pattern) {
        this.pattern = pattern;
    }

    public Pattern getPattern() {
        return pattern;
    }

    public boolean isCurrent() {
        return isCurrent;
    }

    public void setCurrent(boolean current) {
        isCurrent = current;
    }

    @Override
    public String toString() {
        return "PatternHolder{" +
                "pattern=" + pattern +
                ", isCurrent=" + isCurrent +
                '}';
    }
}
