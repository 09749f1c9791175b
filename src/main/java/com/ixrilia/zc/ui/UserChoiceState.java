package com.ixrilia.zc.ui;

/**
 *  <p>
 *   UserChoiceState is a state that offers the user a list of choices.
 *   Selecting one leads to the next state.
 */
public abstract class UserChoiceState extends State {

    /**
     * The choices offered, set when the state starts.
     */
    private String[] choiceList;

    protected UserChoiceState(StateManager stateManager) {
        super(stateManager);
    }

    /**
     * The choices offered.
     * @return The choice list, null before the state has started
     */
    public String[] getChoiceList() {
        return choiceList;
    }

    /**
     * Subclasses set this when they start. ShowState in the launcher reads its length to number
     * the choices, so the list must be set before the state is shown.
     */
    protected void setChoiceList(String[] choiceList) {
        this.choiceList = choiceList;
    }

    /**
     * Selects the choice at <em>index</em> of the choice list and makes the
     * state it leads to current.
     * @return The new current state
     * @throws IllegalArgumentException If index is out of range or names a
     *                                  choice this state does not offer
     */
    public abstract State select(int index);

    /**
     * The label of the command that goes back.
     * @return The back label
     */
    public abstract String getBackCommandMessage();
}
