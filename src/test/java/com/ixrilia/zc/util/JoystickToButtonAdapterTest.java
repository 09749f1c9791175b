/*
 * Checks how JoystickToButtonAdapter turns stick positions into button presses and releases. Every
 * event is recorded as its game action and button ID, and move feeds one position and returns only
 * the events it caused. Each axis holds at most one action: the old one is released before the new
 * one is pressed, and a repeated position yields nothing.
 */
package com.ixrilia.zc.util;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import com.ixrilia.zc.event.ButtonEvent;
import com.ixrilia.zc.event.IButtonListener;
import com.ixrilia.zc.event.JoystickEvent;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class JoystickToButtonAdapterTest {

    private final List<String> events = new ArrayList<String>();
    private final JoystickToButtonAdapter adapter = new JoystickToButtonAdapter();

    public JoystickToButtonAdapterTest() {
        adapter.addButtonListener(new IButtonListener() {
            public void buttonPressed(ButtonEvent e) {
                events.add("press " + e.getGameAction() + " id " + e.getButtonID());
            }

            public void buttonReleased(ButtonEvent e) {
                events.add("release " + e.getGameAction() + " id " + e.getButtonID());
            }
        });
    }

    private List<String> move(int x, int y) {
        events.clear();
        adapter.joystickMoved(new JoystickEvent(null, x, y));
        return new ArrayList<String>(events);
    }

    @Test
    public void releasesTheOldDirectionBeforePressingTheNew() {
        // x 127 presses action 4 and y -128 presses action 1, x first; every adapter event here
        // has ID -1.
        assertEquals(asList("press 4 id -1", "press 1 id -1"), move(127, -128));
        // Both axes flip: on each axis the old action is released before the new one is pressed, x
        // before y.
        assertEquals(asList("release 4 id -1", "press 3 id -1", "release 1 id -1", "press 2 id -1"),
                     move(-128, 127));
        assertEquals(asList(), move(-128, 127));
        // Returning to centre releases both held actions.
        assertEquals(asList("release 3 id -1", "release 2 id -1"), move(0, 0));
    }

    @Test
    public void ignoresMovesInsideTheDeadZone() {
        // Raw 76 and -77 scale to 60 and -60, the edges of the default dead zone.
        assertEquals(asList(), move(76, -77));
        // One raw step past each edge leaves the dead zone, and going back to the edges releases
        // both actions.
        assertEquals(asList("press 4 id -1", "press 1 id -1"), move(77, -78));
        assertEquals(asList("release 4 id -1", "release 1 id -1"), move(76, -77));
    }
}
