/*
 * Checks how Move reads a row of seven or eight strings: the number, two names, then four times in
 * seconds for the front, left, back and right cameras, and an optional eighth entry as info.
 */
package com.elretec.taekwondo_mobile_coaching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elretec.taekwondo_mobile_coaching.model.CameraSide;
import com.elretec.taekwondo_mobile_coaching.model.Move;

import org.junit.Test;

public class MoveTest {
    @Test
    public void parsesTimesWithDecimalCommasIntoMillisecondsPerCamera() {
        Move move = new Move(new String[]{"3a", "Low block", "Najunde makgi", "1,5", "2.25", "3.1239", "4,0009"});
        assertEquals("3a", move.getNumber());
        assertEquals(1500, move.getCamera(CameraSide.FRONT));
        assertEquals(2250, move.getCamera(CameraSide.LEFT));
        // 3.1239 s is 3123.9 ms and 3123 is expected, so parts of a millisecond are cut off, not
        // rounded; the comma in 4,0009 is read as a decimal point and gives 4000.
        assertEquals(3123, move.getCamera(CameraSide.BACK));
        assertEquals(4000, move.getCamera(CameraSide.RIGHT));
        assertFalse(move.hasInfo());
    }

    @Test
    public void anEighthEntryIsTheInfo() {
        Move move = new Move(new String[]{"1", "Stance", "Sogi", "0", "0", "0", "0", "Keep the back straight"});
        assertTrue(move.hasInfo());
        assertEquals("Keep the back straight", move.getInfo());
    }

    @Test(expected = ArrayIndexOutOfBoundsException.class)
    public void fewerThanSevenEntriesAreRejected() {
        // With six entries the right camera's time is absent, and the constructor fails instead of
        // filling a default.
        new Move(new String[]{"1", "Stance", "Sogi", "0", "0", "0"});
    }

    @Test(expected = NumberFormatException.class)
    public void aTimeThatIsNoNumberIsRejected() {
        new Move(new String[]{"1", "Stance", "Sogi", "x", "0", "0", "0"});
    }
}
