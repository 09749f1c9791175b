/*
 * Connects a Controller to a stream of text reports and checks that its joystick and button
 * listeners hear the decoded events in order. Reports may arrive on another thread. Each listener
 * therefore adds a line to a blocking queue, and the test waits up to five seconds for each line.
 */
package com.ixrilia.zc;

import static org.junit.Assert.assertEquals;

import com.ixrilia.zc.event.ButtonEvent;
import com.ixrilia.zc.event.IButtonListener;
import com.ixrilia.zc.event.IJoystickListener;
import com.ixrilia.zc.event.JoystickEvent;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.Test;

public class ControllerTest {

    @Test
    public void reportsFromTheConnectorReachTheListeners() throws Exception {
        final BlockingQueue<String> heard = new LinkedBlockingQueue<String>();
        Controller controller = new Controller();
        controller.addJoystickListener(new IJoystickListener() {
            public void joystickMoved(JoystickEvent e) {
                heard.add("stick " + e.getScaledX(-100, 100) + " " + e.getScaledY(-100, 100));
            }
        });
        controller.addButtonListener(new IButtonListener() {
            public void buttonPressed(ButtonEvent e) {
                heard.add("press " + e.getButtonID());
            }

            public void buttonReleased(ButtonEvent e) {
                heard.add("release " + e.getButtonID());
            }
        });
        // One report per line. The malformed lines, noise and J x 1, must yield nothing, since the
        // second event heard is already the press. Spaces around a report are allowed, and only
        // the first three events are checked.
        final byte[] reports = "J 127 -128\nnoise\nJ x 1\nB 2 7\n  B 2 1 \nB 2 0\n".getBytes("US-ASCII");
        controller.connect(new IStreamConnector() {
            public String getName() {
                return "pad";
            }

            public InputStream openInputStream() {
                return new ByteArrayInputStream(reports);
            }
        });
        // Raw 127 and -128 land on the two ends of -100..100.
        assertEquals("stick 100 -100", heard.poll(5, TimeUnit.SECONDS));
        assertEquals("press 2", heard.poll(5, TimeUnit.SECONDS));
        assertEquals("release 2", heard.poll(5, TimeUnit.SECONDS));
    }
}
