package com.ixrilia.zc;

import com.ixrilia.zc.event.ButtonEvent;
import com.ixrilia.zc.event.IButtonListener;
import com.ixrilia.zc.event.IJoystickListener;
import com.ixrilia.zc.event.JoystickEvent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 *  <p>
 *   A Controller is one game controller. It connects through an
 *   IStreamConnector, reads the controller's reports on a daemon thread and
 *   notifies its listeners of joystick movements and button presses, until
 *   the stream ends or it is disconnected. Listeners are called on that
 *   thread.
 *
 * @see JoystickEvent
 * @see ButtonEvent
 */
public class Controller {

    /**
     * The joystick listeners.
     */
    private final CopyOnWriteArrayList<IJoystickListener> joystickListeners =
        new CopyOnWriteArrayList<IJoystickListener>();

    /**
     * The button listeners.
     */
    private final CopyOnWriteArrayList<IButtonListener> buttonListeners =
        new CopyOnWriteArrayList<IButtonListener>();

    /**
     * The report stream while connected, null otherwise.
     */
    private InputStream stream;

    public Controller() {
    }

    /**
     * Adds a listener notified of joystick movements.
     * @param jl The listener to add
     */
    public void addJoystickListener(IJoystickListener jl) {
        // A listener added while reports are being delivered is called from the next report on.
        // Adding one twice calls it twice.
        joystickListeners.add(jl);
    }

    /**
     * Adds a listener notified of button presses and releases.
     * @param bl The listener to add
     */
    public void addButtonListener(IButtonListener bl) {
        buttonListeners.add(bl);
    }

    /**
     * Opens the report stream of the controller and starts reading it on a
     * daemon thread. An earlier connection is ended first.
     * @param connector The controller to connect to
     * @throws IOException If the stream cannot be opened
     */
    public void connect(IStreamConnector connector) throws IOException {
        // Closing the old stream makes its reader stop before a new one starts.
        disconnect();
        // Opened outside the lock, so a slow open does not block isConnected or disconnect. If it
        // throws, the controller stays disconnected.
        final InputStream in = connector.openInputStream();
        synchronized (this) {
            // Set before the reader starts, so isCurrent is already true for its first line.
            stream = in;
        }
        Thread reader = new Thread(new Runnable() {
            public void run() {
                readReports(in);
            }
        }, "Controller reports");
        // A daemon thread does not keep the JVM running.
        reader.setDaemon(true);
        reader.start();
    }

    /**
     * Ends the connection. No events are fired after this.
     */
    public synchronized void disconnect() {
        // Does nothing when there is no connection.
        end(stream);
    }

    /**
     * Whether the controller is connected.
     * @return true from a successful connect until the stream ends or
     *         disconnect is called
     */
    public synchronized boolean isConnected() {
        return stream != null;
    }

    /**
     * Closes <em>in</em> if it is still the current stream.
     */
    private synchronized void end(InputStream in) {
        // The identity check lets a reader of an old stream end without touching a newer
        // connection.
        if (in == null || in != stream) {
            return;
        }
        // Cleared before closing, so isCurrent turns false at once and no more events fire.
        stream = null;
        try {
            in.close();
        } catch (IOException e) {
            // Closed either way.
        }
    }

    private synchronized boolean isCurrent(InputStream in) {
        return in == stream;
    }

    /**
     * Reads the reports from <em>in</em> until it ends or is no longer the
     * current stream.
     */
    private void readReports(InputStream in) {
        try {
            // Bytes outside ASCII are replaced rather than rejected.
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "US-ASCII"));
            String line;
            // The check comes after each read, so a line read after disconnect is dropped.
            while ((line = reader.readLine()) != null && isCurrent(in)) {
                // One report per line: "J <x> <y>" is the joystick position, raw x and y in
                // RAW_MIN..RAW_MAX of JoystickEvent, and "B <id> <1|0>" is button <id> pressed (1)
                // or released (0). Lines that do not parse are skipped.
                String[] f = line.trim().split("\\s+");
                try {
                    if (f.length == 3 && f[0].equals("J")) {
                        // The values are passed on as they are, even outside RAW_MIN..RAW_MAX.
                        JoystickEvent evt = new JoystickEvent(this, Integer.parseInt(f[1]),
                                                              Integer.parseInt(f[2]));
                        for (IJoystickListener jl : joystickListeners) {
                            jl.joystickMoved(evt);
                        }
                    } else if (f.length == 3 && f[0].equals("B")
                               && (f[2].equals("1") || f[2].equals("0"))) {
                        // A controller button has no game action.
                        ButtonEvent evt = new ButtonEvent(this, Integer.parseInt(f[1]), 0);
                        for (IButtonListener bl : buttonListeners) {
                            // Only 1 and 0 reach here: 1 is a press, anything else a release.
                            if (f[2].equals("1")) {
                                bl.buttonPressed(evt);
                            } else {
                                bl.buttonReleased(evt);
                            }
                        }
                    }
                } catch (NumberFormatException e) {
                    // Skipped.
                }
            }
        } catch (IOException e) {
            // The stream broke or was closed by disconnect.
        } finally {
            // Ends the connection when reading stops for any reason, so isConnected turns false.
            end(in);
        }
    }
}
