package com.ixrilia.zc.event;

import com.ixrilia.zc.Controller;

/**
 *  <p>
 *   ButtonEvent describes a button of a Controller being pressed or
 *   released.
 *
 * @see IButtonListener
 */
public class ButtonEvent extends ControllerEvent {

    /**
     * The id of the button.
     */
    private final int buttonId;

    /**
     * The game action of the button.
     */
    private final int gameAction;

    /**
     * Creates a button event.
     * @param source The Controller the button belongs to
     * @param buttonId The id of the button, -1 for a D-pad direction made
     *                 from the joystick
     * @param gameAction 1 up, 2 down, 3 left, 4 right for a D-pad direction,
     *                   0 for none
     */
    public ButtonEvent(Controller source, int buttonId, int gameAction) {
        // Nothing checks that gameAction is one of 0 to 4.
        super(source);
        this.buttonId = buttonId;
        this.gameAction = gameAction;
    }

    /**
     * The id of the button.
     * @return The button id, -1 for a D-pad direction made from the joystick
     */
    public int getButtonID() {
        // The parser takes any int from the report, so the id may also be -1 or negative.
        return buttonId;
    }

    /**
     * The game action of the button.
     * @return 1 up, 2 down, 3 left, 4 right, or 0 for none
     */
    public int getGameAction() {
        // Always 0 for events built from a "B" report.
        return gameAction;
    }
}
