package com.ixrilia.zc.event;

/**
 * The listener interface for receiving joystick movements of a Controller.
 *
 * @see JoystickEvent
 */
public interface IJoystickListener {

    /**
     * Called when the joystick of the controller has moved.
     * @param evt The new position of the joystick
     */
    void joystickMoved(JoystickEvent evt);
}
