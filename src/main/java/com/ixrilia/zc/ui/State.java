package com.ixrilia.zc.ui;

/**
 *  <p>
 *   State is the base class of the states of the controller UI. The
 *   StateManager makes a state current and starts it; a state has a title
 *   and a back state, the state going back leads to.
 *
 * @see StateManager#transition(State, State)
 */
public abstract class State {

    /**
     * The StateManager this state belongs to.
     */
    private final StateManager stateManager;

    /**
     * The state going back leads to.
     */
    private State backState;

    /**
     * The title shown while this state is current.
     */
    private String title;

    protected State(StateManager stateManager) {
        // Fixed for the life of the state.
        this.stateManager = stateManager;
    }

    /**
     * The StateManager this state belongs to.
     * @return The StateManager
     */
    public StateManager getStateManager() {
        return stateManager;
    }

    /**
     * The state going back leads to.
     * @return The back state
     */
    public State getBackState() {
        // Null until a subclass sets it.
        return backState;
    }

    protected void setBackState(State backState) {
        // Subclasses set it in their constructors, so other states they refer to must already
        // exist.
        this.backState = backState;
    }

    /**
     * The title shown while this state is current.
     * @return The title
     */
    public String getTitle() {
        return title;
    }

    protected void setTitle(String title) {
        // Read while the state is current; the message states set it once, in their constructors.
        this.title = title;
    }

    /**
     * Called by the StateManager when this state becomes current.
     */
    protected abstract void start();
}
