package com.ixrilia.zc.ui;

/**
 * The controller UI is closed. Going back leaves it closed.
 */
final class HiddenState extends State {

    HiddenState(StateManager stateManager) {
        super(stateManager);
        // Going back from the closed UI keeps it closed.
        setBackState(this);
    }

    /**
     * Nothing to do when the UI closes.
     */
    protected void start() {
    }
}
