/*
 * Disconnects the controller as a worker state, then closes the UI; going back closes it too.
 */
package com.ixrilia.zc.ui;

import com.ixrilia.util.Strings;

/**
 * Disconnects the controller, then closes the UI.
 */
final class DisconnectingState extends WorkerState {

    DisconnectingState(StateManager stateManager) {
        super(stateManager);
        setTitle(Strings.getStrings().get(7));
        setBackState(stateManager.getHiddenState());
    }

    State work() {
        // Does nothing if already disconnected, since end ignores a null stream.
        getStateManager().getController().disconnect();
        return getStateManager().getHiddenState();
    }
}
