/*
 * Implements four user-interface menu states in one class, picked by the integer type given to the
 * constructor. The constructor, start and select each dispatch on that type, so every state has
 * its own init, start and select method. Start builds a choice list from the shared string table
 * and the StateManager's settings, then hands it to the screen. Select reads that list back, maps
 * the chosen entry to a next State and returns the result of StateManager.transition, so start
 * must have run before select. The two device-list states share one code path and differ only in
 * which connector list they read.
 */
package com.ixrilia.zc.ui;

import com.ixrilia.util.Strings;
import com.ixrilia.zc.IStreamConnector;

import java.util.Vector;

final class UserChoiceStateImpl
    extends UserChoiceState {

    /**
     * State type codes 0 to 3; any other value makes the constructor, start and select throw
     * IllegalStateException.
     */
    protected final static int MENU_CONNECTED_STATE = 0;
    protected final static int MENU_DISCONNECTED_STATE = 1;
    protected final static int SHOWING_DISCOVERED_DEVICE_LIST_STATE = 2;
    protected final static int SHOWING_QUICK_CONNECT_DEVICE_LIST_STATE = 3;

    private int stateType;

    /**
     * Set while the disconnected menu is built and checked when an entry is selected, so an entry
     * is accepted only if the latest build offered it.
     */
    private boolean supportLastConnectedOption = false;
    private boolean supportQuickConnectOption = false;

    protected UserChoiceStateImpl(final StateManager stateManager,
                                  final int type) {
        super(stateManager);

        stateType = type;
        switch(stateType) {
            case MENU_CONNECTED_STATE: {
                initMenuConnectedState();
                break;
            }
            case MENU_DISCONNECTED_STATE: {
                initMenuDisconnectedState();
                break;
            }
            case SHOWING_DISCOVERED_DEVICE_LIST_STATE: {
                initShowingDeviceListStates();
                break;
            }
            case SHOWING_QUICK_CONNECT_DEVICE_LIST_STATE: {
                initShowingDeviceListStates();
                break;
            }
            default: {
                throw new IllegalStateException();
            }
        }
    }

    /**
     * Builds the title and choice list for the current type; it must run before select, which
     * reads that list.
     */
    protected void start() {
        switch(stateType) {
            case MENU_CONNECTED_STATE: {
                startMenuConnectedState();
                break;
            }
            case MENU_DISCONNECTED_STATE: {
                startMenuDisconnectedState();
                break;
            }
            case SHOWING_DISCOVERED_DEVICE_LIST_STATE: {
                startShowingDeviceListStates();
                break;
            }
            case SHOWING_QUICK_CONNECT_DEVICE_LIST_STATE: {
                startShowingDeviceListStates();
                break;
            }
            default: {
                throw new IllegalStateException();
            }
        }
    }

    /**
     * Returns string 17 when the UI was entered through the start connection process, unless this
     * is the discovered-device list. The discovered-device list always gets string 18, and so does
     * every state when the UI was entered another way.
     */
    public String getBackCommandMessage() {
        if (stateType != SHOWING_DISCOVERED_DEVICE_LIST_STATE
            && getStateManager().getEnteredUiViaStartConnectionProcess()) {
            return Strings.getStrings().get(17);
        }
        else {
            return Strings.getStrings().get(18);
        }
    }

    /**
     * Returns whatever the type's select method returns, which is the result of
     * StateManager.transition.
     */
    public State select(int index) {
        State s = null;
        switch(stateType) {
            case MENU_CONNECTED_STATE: {
                s = selectMenuConnectedState(index);
                break;
            }
            case MENU_DISCONNECTED_STATE: {
                s = selectMenuDisconnectedState(index);
                break;
            }
            case SHOWING_DISCOVERED_DEVICE_LIST_STATE: {
                s = selectShowingDeviceListStates(index);
                break;
            }
            case SHOWING_QUICK_CONNECT_DEVICE_LIST_STATE: {
                s = selectShowingDeviceListStates(index);
                break;
            }
            default: {
                throw new IllegalStateException();
            }
        }

        return s;
    }

    /////////////////////////// State: MENU_CONNECTED ///////////////////////////

    protected void initMenuConnectedState() {
        // Going back from the connected menu leads to the hidden state.
        setBackState(getStateManager().getHiddenState());
    }

    protected void startMenuConnectedState() {

        // Set title.
        setTitle(Strings.getStrings().get(0));

        updateChoiceListMenuConnectedState();
    }

    protected void updateChoiceListMenuConnectedState() {

        // Get choice list.
        String[] choiceList = getChoiceList();

        // Create and add items: "disconnect" and the auto connect toggle.
        if (choiceList == null || choiceList.length != 2) {
            // An existing two-slot array is reused; both slots are overwritten before
            // setChoiceList.
            choiceList = new String[2];
        }
        int num = 0;
        choiceList[num++] = Strings.getStrings().get(4);
        // The toggle shows string 20 while auto connect is on and string 19 while it is off;
        // selecting it flips the setting.
        if (getStateManager().isAutoConnectEnabled()) {
            choiceList[num++] = Strings.getStrings().get(20);
        }
        else {
            choiceList[num++] = Strings.getStrings().get(19);
        }

        // Tell the screen object about the choice list change.
        setChoiceList(choiceList);
    }

    protected State selectMenuConnectedState(int index) {

        // Ensure index is valid.
        String[] choiceList = getChoiceList();
        // The index must lie in 0 to length-1, so a two-entry list accepts only 0 or 1.
        if (index < 0 || index > choiceList.length - 1) {
            throw new IllegalArgumentException();
        }

        // Transition to next state.
        String menuChoice = getChoiceList()[index];
        State s = null;
        // Entries are matched by text rather than by position, so the branches do not depend on
        // the order in which entries were added.
        if (menuChoice.equals(Strings.getStrings().get(4))) {
            s = getStateManager().getDisconnectingState();
        }
        else if (menuChoice.equals(Strings.getStrings().get(20))) {
            // Both toggle branches save the new setting, then return a message state that leads
            // back to this connected menu.
            s = setAutoConnectEnabled(false, getStateManager().getMenuConnectedState());
        }
        else if (menuChoice.equals(Strings.getStrings().get(19))) {
            s = setAutoConnectEnabled(true, getStateManager().getMenuConnectedState());
        }
        else {
            throw new IllegalArgumentException();
        }

        return (getStateManager().transition(this, s));
    }

    /////////////////////////// State: MENU_DISCONNECTED ///////////////////////////

    protected void initMenuDisconnectedState() {
        setBackState(getStateManager().getHiddenState());
    }

    protected void startMenuDisconnectedState() {
        // Set title.
        setTitle(Strings.getStrings().get(0));

        updateChoiceListMenuDisconnectedState();
    }

    protected void updateChoiceListMenuDisconnectedState() {

        // At the very least, menu disconnected shows "discover more devices"
        // and the auto connect toggle.
        int count = 0;
        // There are two fixed entries. A made connect attempt adds a reconnect entry; otherwise a
        // saved last connector adds one. A quick-connect list adds one more. Example: no attempt,
        // a last connector and a quick list give 2+1+1 = 4 entries.
        count++;
        count++;
        // The options are counted afresh on each build, as the lists may have changed since.
        supportLastConnectedOption = false;
        supportQuickConnectOption = false;

        // Offer a reconnect if a connect attempt was made; otherwise offer
        // connecting to the last connected controller, if there is one.
        if (getStateManager().getConnectAttemptMade()) {
            // When a connect attempt was made, the reconnect entry takes the place of the
            // last-connected entry, even if a last connector exists.
            count++;
        }
        else if (getStateManager().hasLastStreamConnector()) {
            supportLastConnectedOption = true;
            count++;
        }

        // Connect to quick connect device.
        if (getStateManager().hasQuickStreamConnectorList()) {
            supportQuickConnectOption = true;
            count++;
        }

        // Create and add items.
        String[] choiceList = getChoiceList();
        // The array is reused only when its size already matches count; otherwise a new one is
        // made.
        if (choiceList == null || choiceList.length != count) {
            choiceList = new String[count];
        }
        int num = 0;
        // The fill order is: reconnect (24) or last connected (1), then quick connect (2), then
        // string 3, then the toggle. The conditions must match those used for count, or the array
        // would overflow or keep stale slots.
        if (getStateManager().getConnectAttemptMade()) {
            choiceList[num++] = Strings.getStrings().get(24);
        }
        else {
            if (supportLastConnectedOption) {
                choiceList[num++] = Strings.getStrings().get(1);
            }
        }
        if (supportQuickConnectOption) {
            choiceList[num++] = Strings.getStrings().get(2);
        }
        choiceList[num++] = Strings.getStrings().get(3);
        if (getStateManager().isAutoConnectEnabled()) {
            choiceList[num++] = Strings.getStrings().get(20);
        }
        else {
            choiceList[num++] = Strings.getStrings().get(19);
        }

        // Tell the screen object about the choice list change.
        setChoiceList(choiceList);
    }

    public State selectMenuDisconnectedState(int index) {

        // Ensure index is valid.
        String[] choiceList = getChoiceList();
        if (index < 0 || index > choiceList.length - 1) {
            throw new IllegalArgumentException();
        }

        // Transition to next state.
        String menuChoice = getChoiceList()[index];
        State s = null;
        // Each optional entry also checks the flag or condition that offered it, so that text
        // matches only when the entry was actually shown.
        if (menuChoice.equals(Strings.getStrings().get(1)) && supportLastConnectedOption) {
            s = getStateManager().getConnectingToLastState();
        }
        else if (menuChoice.equals(Strings.getStrings().get(24)) && getStateManager().getConnectAttemptMade()) {
            // Reconnect retries the last attempted connection and names this menu as the state to
            // return to.
            s = getStateManager().getConnectingState(getStateManager().getLastAttemptedConnection(),
                                                     getStateManager().getMenuDisconnectedState());
        }
        else if (menuChoice.equals(Strings.getStrings().get(2)) && supportQuickConnectOption) {
            s = getStateManager().getShowingQuickConnectDeviceListState();
        }
        else if (menuChoice.equals(Strings.getStrings().get(3))) {
            s = getStateManager().getSearchingForDeviceState();
        }
        else if (menuChoice.equals(Strings.getStrings().get(20))) {
            s = setAutoConnectEnabled(false, getStateManager().getMenuDisconnectedState());
        }
        else if (menuChoice.equals(Strings.getStrings().get(19))) {
            s = setAutoConnectEnabled(true, getStateManager().getMenuDisconnectedState());
        }
        else {
            throw new IllegalArgumentException();
        }

        return (getStateManager().transition(this, s));
    }

    /**
     * Saves the setting in the StateManager first, then returns a message state that carries the
     * new value and the state s to go to next.
     */
    protected State setAutoConnectEnabled(boolean b, State s) {
        getStateManager().setAutoConnectEnabled(b);

        return (getStateManager().getAutoConnectSettingChangedMessageState(b, s));
    }

    /////////////////////////// State: SHOWING_DISCOVERED_DEVICE_LIST ///////////////////////////
    /////////////////////////// State: SHOWING_QUICK_CONNECT_DEVICE_LIST ///////////////////////////

    protected void initShowingDeviceListStates() {
        // Going back from either device list leads to the disconnected menu.
        setBackState(getStateManager().getMenuDisconnectedState());
    }

    protected void startShowingDeviceListStates() {
        setTitle(Strings.getStrings().get(0));
        updateChoiceListShowingDeviceListStates();
    }

    /**
     * The lookup below already throws for an out-of-range index, so the null check catches only a
     * null element in the list.
     */
    public State selectShowingDeviceListStates(int index) {

        // Get the StreamConnector associated with this item and ensure it's valid.
        IStreamConnector streamConnector = getStreamConnectorShowingDeviceListStates(index);
        if (streamConnector == null) {
            throw new IllegalArgumentException();
        }

        // Transition to next state.
        State s = getStateManager().getConnectingState(streamConnector, this);
        // The connecting state is given this list as its return state, so the user can come back
        // to the same list.
        return (getStateManager().transition(this, s));
    }

    protected void updateChoiceListShowingDeviceListStates() {

        // The list is fetched fresh on each build. Choice i shows element i, and select relies on
        // this same index mapping.
        Vector<IStreamConnector> streamConnectors = getStreamConnectorListShowingDeviceListStates();

        // Create menu commands.
        int numCommands = streamConnectors.size();
        // Unlike the menu states, this always makes a new array, so an empty connector list gives
        // an empty choice list.
        String[] choiceList = new String[numCommands];
        for (int i = 0; i < choiceList.length; i++) {
            choiceList[i] = streamConnectors.elementAt(i).getName();
        }

        // Tell the screen object about the choice list change.
        setChoiceList(choiceList);
    }

    protected IStreamConnector getStreamConnectorShowingDeviceListStates(int index) {

        Vector<IStreamConnector> streamConnectors = getStreamConnectorListShowingDeviceListStates();

        // Ensure index is valid.
        if (index < 0 || index > streamConnectors.size() - 1) {
            throw new IllegalArgumentException();
        }

        return streamConnectors.elementAt(index);
    }

    protected Vector<IStreamConnector> getStreamConnectorListShowingDeviceListStates() {
        Vector streamConnectorList = null;

        // Only the two list types have a source; a menu type here throws IllegalStateException.
        switch(stateType) {
            case SHOWING_DISCOVERED_DEVICE_LIST_STATE: {
                streamConnectorList = getStateManager().getDeviceSearch().getStreamConnectorList();
                break;
            }
            case SHOWING_QUICK_CONNECT_DEVICE_LIST_STATE: {
                // The quick-connect list comes from the StateManager, while the discovered list
                // comes from its device search.
                streamConnectorList = getStateManager().getQuickStreamConnectorList();
                break;
            }
            default: {
                throw new IllegalStateException();
            }
        }

        return streamConnectorList;
    }

}
