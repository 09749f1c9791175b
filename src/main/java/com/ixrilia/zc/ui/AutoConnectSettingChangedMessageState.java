package com.ixrilia.zc.ui;

import com.ixrilia.util.Strings;

/**
 * Shows whether auto connect is now on or off for a moment, then goes on
 * to the next state. Going back goes on at once.
 */
final class AutoConnectSettingChangedMessageState extends WorkerState {

    /**
     * How long the message shows, in milliseconds.
     */
    static final long SHOW_MILLIS = 1500;

    AutoConnectSettingChangedMessageState(StateManager stateManager, boolean enabled, State next) {
        super(stateManager);
        // Title 8 if auto connect is on, 9 if off.
        setTitle(Strings.getStrings().get(enabled ? 8 : 9));
        // The back state is next, so going back and the end of the pause both lead to next.
        setBackState(next);
    }

    State work() {
        try {
            // Blocks the thread running work() for the whole pause; an interrupt ends it early.
            Thread.sleep(SHOW_MILLIS);
        } catch (InterruptedException e) {
            // Goes on at once.
        }
        return getBackState();
    }
}
