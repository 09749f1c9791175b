package com.ixrilia.zc.event;

import com.ixrilia.zc.Controller;

/**
 *  <p>   
 *   ControllerEvent is the base class for describing events with
 *   a Controller.
 *
 * @see JoystickEvent
 * @see ButtonEvent
 */
public class ControllerEvent {
    
    /**
     * The Controller associated with the event.
     */
    final Controller source;
    
    public ControllerEvent(Controller source) {
	this.source = source;
    }
 
    /**
     * The object on which the ControllerEvent occurred.
     * @return An object of type com.ixrilia.zc.Controller. 
     */
    public Object getSource() {
	return source;
    }
  
    /**
     * The Controller on which the ControllerEvent occurred.
     * @return The source Controller
     */
    public Controller getController() {
	return source;
    }
      
    /**
     * Utility function to scale input value that's in a range to some
     * other range. The input is clamped to its range, and the result is
     * clamped to the output range.
     */    
    static int scale(int value, int inMin, int inMax, int outMin, int outMax) {
	if (value < inMin) {
	    value = inMin;
	} else if (value > inMax) {
	    value = inMax;
	}
	// Maps the clamped offset linearly onto the output range. For example, 50 in 0..100 scaled to
	// -100..100 gives 0.5 * 200 - 100 = 0. If inMin equals inMax, the float division yields NaN,
	// and the result is then settled by the clamps below.
	int scaledVal = round(((float) (value - inMin) / (inMax - inMin)) * (outMax - outMin)) + outMin;
	if (scaledVal < outMin) {
	    return outMin;
	} else if (scaledVal > outMax) {
	    return outMax;
	}
        return scaledVal;
    }

    /**
     * Rounds half up, including for negatives, so -2.5 becomes -2 and 2.5 becomes 3.
     */
    static int round(float f) {
	return (int) Math.floor(f + 0.5);
    }
}
