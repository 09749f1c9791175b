/*
 * Checks how JoystickEvent maps a raw axis value in -128..127 onto a caller's integer range, end
 * to end, after clamping values that fall outside the raw range.
 */
package com.ixrilia.zc.event;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class JoystickEventTest {

    @Test
    public void scalesTheRawRangeOntoTheGivenRange() {
        JoystickEvent corner = new JoystickEvent(null, -128, 127);
        assertEquals(-100, corner.getScaledX(-100, 100));
        assertEquals(100, corner.getScaledY(-100, 100));
        assertEquals(0, corner.getScaledX(0, 10));
        assertEquals(10, corner.getScaledY(0, 10));
        JoystickEvent center = new JoystickEvent(null, 0, 0);
        assertEquals(0, center.getScaledX(-100, 100));
        // Raw 0 is 128 steps above -128, and 0..255 spans the same 255 steps as the raw range, so
        // it lands on 128.
        assertEquals(128, center.getScaledY(0, 255));
    }

    @Test
    public void clampsValuesOutsideTheRawRange() {
        // 500 and -500 are clamped to 127 and -128 first, so they give the range ends.
        JoystickEvent e = new JoystickEvent(null, 500, -500);
        assertEquals(100, e.getScaledX(-100, 100));
        assertEquals(-100, e.getScaledY(-100, 100));
    }
}
