package com.ixrilia.util;

/**
 * The texts of the controller UI, by number.
 */
public final class Strings {

    /**
     * Created when the class loads; there is only ever this one.
     */
    private static final Strings STRINGS = new Strings();

    private Strings() {
    }

    /**
     * The one Strings object.
     * @return The texts of the controller UI
     */
    public static Strings getStrings() {
        return STRINGS;
    }

    /**
     * The text numbered <em>id</em>. Entry 6 holds a %s for the
     * controller's name.
     * @return The text
     * @throws IllegalArgumentException If there is no such text
     */
    public String get(int id) {
        // The ids have gaps: 10 to 16, 21 to 23 and anything above 24 throw, like negative ids.
        switch (id) {
            case 0: return "Game controller";
            case 1: return "Connect to the last controller";
            case 2: return "Quick connect";
            case 3: return "Search for controllers";
            case 4: return "Disconnect";
            case 5: return "Searching for controllers...";
            // Meant for String.format with the controller's name.
            case 6: return "Connecting to %s...";
            case 7: return "Disconnecting...";
            case 8: return "Auto connect is on";
            case 9: return "Auto connect is off";
            case 17: return "Cancel";
            case 18: return "Back";
            case 19: return "Turn auto connect on";
            case 20: return "Turn auto connect off";
            case 24: return "Retry the connection";
            default: throw new IllegalArgumentException();
        }
    }
}
