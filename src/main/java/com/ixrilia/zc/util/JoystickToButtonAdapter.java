package com.ixrilia.zc.util;

import com.ixrilia.zc.event.ButtonEvent;
import com.ixrilia.zc.event.IButtonListener;
import com.ixrilia.zc.event.IJoystickListener;
import com.ixrilia.zc.event.JoystickEvent;

import java.util.Vector;

/**
 * This class adapts a joystick and turns it into a D-pad button. This is
 * done by adding an IJoystickListener to a Controller, and adding an
 * IButtonListener to this adapter. When the user pushes the joystick past
 * the dead zone in a direction, this adapter will create a ButtonEvent for
 * the matching D-pad direction and notify its IButtonListeners.
 */
public final class JoystickToButtonAdapter
        implements IJoystickListener {
    
    /**
     * The center of the coordinate system.
     */
    private static final int CENTER = 0;
    
    /**
     * The default size of the dead zone.
     */
    public final static int DEFAULT_DEAD_ZONE = 60;
    
    /**
     * The scale of the joystick in terms of percent. When getting the scaled x
     * or y values, 100 is the maximum while -100 is the minimum.
     */
    private final static int SCALE = 100;
    
    /**
     * The size of the dead zone.
     */
    private final int deadZone;
    
    /**
     * Used to synchronize access to the listener list.
     */
    private final Object eventListenerLock = new Object();
    
    /**
     * The list of IButtonListeners. Lazily initialized.
     */
    private Vector<IButtonListener> buttonListenerList = null;
    
    /**
     * The last X key created and fired.
     */
    private int lastXKey = CENTER;
    
    /**
     * The last Y key created and fired.
     */
    private int lastYKey = CENTER;
    
    /**
     * Creates a joystick adapter with the default dead zone size.
     */
    public JoystickToButtonAdapter() {
        this(DEFAULT_DEAD_ZONE);
    }
    
    /**
     * Creates a joystick adapter with a dead zone of size <em>newDeadZone</em>.
     *
     * @param newDeadZone The dead zone size desired.
     */
    public JoystickToButtonAdapter(int newDeadZone) {
        // Valid range is 1 to 99 on the -100..100 scale. At 0 every jitter would press a key, and
        // at 100 or more no direction could ever press one.
        if (newDeadZone < 1 || newDeadZone > 99) {
            throw new IllegalArgumentException();
        }
        deadZone = newDeadZone;
    }
    
    /**
     * Add an IButtonListener. ButtonEvents will be fired from this adapter to
     * this listener when it is notified of a joystick movement.
     *
     * @param bl The listener to add.
     * @see ButtonEvent
     */
    public void addButtonListener(IButtonListener bl) {
        if (bl == null) {
            throw new NullPointerException();
        }
        
        // Add to the event listener list.
        synchronized (eventListenerLock) {
            if (buttonListenerList == null) {
                buttonListenerList = new Vector<IButtonListener>(1); // lazy-initialize
            }
            buttonListenerList.addElement(bl);
        }
    }
    
    /**
     * Removes an IButtonListener from this adapter.
     *
     * @param bl The listener to remove.
     */
    public void removeButtonListener(IButtonListener bl) {
        synchronized (eventListenerLock) {
            if (buttonListenerList != null) {
                buttonListenerList.removeElement(bl);
            }
        }
    }
    
    /**
     * Notifies all IButtonListeners that a button has been pressed (in this
     * case, it is simulated by moving a joystick in a certain direction).
     *
     * @param evt The corresponding button event.
     */
    private void fireButtonPressed(ButtonEvent evt) {
        // Listeners are called while holding the lock, so a listener that adds or removes
        // listeners on another thread would block until the notification finishes.
        synchronized (eventListenerLock) {
            if (buttonListenerList != null) {
                for (int i = 0; i < buttonListenerList.size(); i++) {
                    buttonListenerList.elementAt(i).buttonPressed(evt);
                }
            }
        }
    }
    
    /**
     * Notifies all IButtonListeners that a button has been released (in this
     * case, it is simulated by moving a joystick away from a certain direction).
     *
     * @param evt The corresponding button event.
     */
    private void fireButtonReleased(ButtonEvent evt) {
        synchronized (eventListenerLock) {
            if (buttonListenerList != null) {
                for (int i = 0; i < buttonListenerList.size(); i++) {
                    buttonListenerList.elementAt(i).buttonReleased(evt);
                }
            }
        }
    }
    
    /**
     * This method is called when a joystick movement is reported. It computes
     * whether or not the user has pressed or released a D-pad button and
     * notifies the IButtonListeners (registered with this adapter) of this
     * simulated D-pad button action.
     *
     * @param evt The originating joystick event.
     */
    public void joystickMoved(JoystickEvent evt) {
        int scaledX = evt.getScaledX(-SCALE, SCALE);
        int key;
        // Compute the corresponding D-pad left/right button.
        if (scaledX < (CENTER - deadZone)) {
            key = 3;
        } else if (scaledX > (CENTER + deadZone)) {
            key = 4;
        } else {
            key = CENTER;
        }
        
        // If the X direction changed
        if (key != lastXKey) {
            // fire a release event for the last key before sending the next one
            if (lastXKey != CENTER) {
                fireButtonReleased(new ButtonEvent(evt.getController(), -1, lastXKey));
            }
            lastXKey = key;
            // fire a pressed event if we didn't end up going back to the center
            if (lastXKey != CENTER) {
                fireButtonPressed(new ButtonEvent(evt.getController(), -1, lastXKey));
            }
        }
        
        // Get the Y value and compute up / down. Fires if necessary
        int scaledY = evt.getScaledY(-SCALE, SCALE);
        if (scaledY < (CENTER - deadZone)) {
            key = 1;
        } else if (scaledY > (CENTER + deadZone)) {
            key = 2;
        } else {
            key = CENTER;
        }
        
        // If the Y direction changed
        if (key != lastYKey) {
            // fire a release event for the last key before sending the next one
            if (lastYKey != CENTER) {
                fireButtonReleased(new ButtonEvent(evt.getController(), -1, lastYKey));
            }
            lastYKey = key;
            // fire a pressed event if we didn't end up going back to the center
            if (lastYKey != CENTER) {
                fireButtonPressed(new ButtonEvent(evt.getController(), -1, lastYKey));
            }
        }
    }
}
