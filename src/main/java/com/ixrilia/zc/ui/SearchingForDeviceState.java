package com.ixrilia.zc.ui;

import com.ixrilia.util.Strings;

/**
 * Searches for controllers, then shows the controllers found.
 */
final class SearchingForDeviceState extends WorkerState {

    /**
     * The list of the controllers found.
     */
    private final State discoveredDeviceListState;

    SearchingForDeviceState(StateManager stateManager, State discoveredDeviceListState) {
        super(stateManager);
        this.discoveredDeviceListState = discoveredDeviceListState;
        setTitle(Strings.getStrings().get(5));
        // Going back leads to the disconnected menu.
        setBackState(stateManager.getMenuDisconnectedState());
    }

    State work() {
        // The list state is returned only after search returns.
        getStateManager().getDeviceSearch().search();
        return discoveredDeviceListState;
    }
}
