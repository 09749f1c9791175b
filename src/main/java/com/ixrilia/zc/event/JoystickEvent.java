package com.ixrilia.zc.event;

import com.ixrilia.zc.Controller;

/**
 *  <p>
 *   JoystickEvent describes a position of the joystick of a Controller.
 *   The position is kept as the raw values the controller reports, from
 *   RAW_MIN to RAW_MAX on each axis, 0 being the center. A negative x is
 *   left and a negative y is up.
 *
 * @see IJoystickListener
 */
public class JoystickEvent extends ControllerEvent {

    /**
     * The lowest raw value of an axis.
     */
    public static final int RAW_MIN = -128;

    /**
     * The highest raw value of an axis.
     */
    public static final int RAW_MAX = 127;

    /**
     * The raw x and y values.
     */
    private final int x;
    private final int y;

    /**
     * Creates a joystick event.
     * @param source The Controller whose joystick moved
     * @param x The raw x value
     * @param y The raw y value
     */
    public JoystickEvent(Controller source, int x, int y) {
        // Kept as reported, without clamping; only the scaled getters clamp.
        super(source);
        this.x = x;
        this.y = y;
    }

    /**
     * The x position scaled to the range <em>min</em>..<em>max</em>.
     * @return The scaled x value, clamped to the range
     */
    public int getScaledX(int min, int max) {
        // Scales from RAW_MIN..RAW_MAX to min..max.
        return scale(x, RAW_MIN, RAW_MAX, min, max);
    }

    /**
     * The y position scaled to the range <em>min</em>..<em>max</em>.
     * @return The scaled y value, clamped to the range
     */
    public int getScaledY(int min, int max) {
        // A negative raw y is up, so callers that want up to be positive must negate the result.
        return scale(y, RAW_MIN, RAW_MAX, min, max);
    }
}
