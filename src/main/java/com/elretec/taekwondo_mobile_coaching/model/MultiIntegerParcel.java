/*
 * Wraps a list of integers. The one- and two-value constructors build a fresh ArrayList in
 * argument order, while the list constructor and setValues keep the given list reference.
 */
package com.elretec.taekwondo_mobile_coaching.model;

import java.util.ArrayList;
import java.util.List;

public class MultiIntegerParcel {
    List<Integer> values;

    /**
     * Leaves values null until setValues is called.
     */
    public MultiIntegerParcel() {
    }

    /**
     * The given list is stored as-is, so later changes to it show through getValues.
     */
    public MultiIntegerParcel(List<Integer> values) {
        this.values = values;
    }

    public MultiIntegerParcel(Integer value) {
        this.values = new ArrayList<Integer>();
        this.values.add(value);
    }

    public MultiIntegerParcel(Integer first, Integer second) {
        this.values = new ArrayList<Integer>();
        this.values.add(first);
        this.values.add(second);
    }

    public List<Integer> getValues() {
        return values;
    }

    public void setValues(List<Integer> values) {
        this.values = values;
    }
}
