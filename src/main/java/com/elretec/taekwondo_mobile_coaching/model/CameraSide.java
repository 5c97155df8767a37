/*
 * Names four camera sides, each with a fixed number; LEFT carries 4 and RIGHT carries 3.
 */
package com.elretec.taekwondo_mobile_coaching.model;

public enum CameraSide {
    FRONT(1), BACK(2), LEFT(4), RIGHT(3);

    private int number;

    CameraSide() {
    }

    public int getNumber() {
        return number;
    }

    CameraSide(int number) {
        this.number = number;
    }
}
