package com.ixrilia.zc.event;

/**
 * The listener interface for receiving button presses and releases of a
 * Controller.
 *
 * @see ButtonEvent
 */
public interface IButtonListener {

    /**
     * Called when a button has been pressed.
     * @param evt The button that was pressed
     */
    void buttonPressed(ButtonEvent evt);

    /**
     * Called when a button has been released.
     * @param evt The button that was released
     */
    void buttonReleased(ButtonEvent evt);
}
