package com.ixrilia.zc.ui;

import com.ixrilia.util.Strings;
import com.ixrilia.zc.IStreamConnector;

/**
 * Connects the controller through a connector. On success the UI closes;
 * on failure it goes to the back state.
 */
final class ConnectingState extends WorkerState {

    private final IStreamConnector streamConnector;

    ConnectingState(StateManager stateManager, IStreamConnector streamConnector, State back) {
        super(stateManager);
        this.streamConnector = streamConnector;
        // getName is read once, so the title keeps the name it had when the state was made.
        setTitle(String.format(Strings.getStrings().get(6), streamConnector.getName()));
        setBackState(back);
    }

    State work() {
        // Blocks until the stream opens or fails.
        if (getStateManager().connect(streamConnector)) {
            // On success the UI closes instead of returning to a menu.
            return getStateManager().getHiddenState();
        }
        return getBackState();
    }
}
