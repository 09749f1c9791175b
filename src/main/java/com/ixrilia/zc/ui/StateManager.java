package com.ixrilia.zc.ui;

import com.ixrilia.zc.Controller;
import com.ixrilia.zc.DeviceSearch;
import com.ixrilia.zc.IStreamConnector;

import java.io.IOException;
import java.util.Vector;
import java.util.function.Consumer;

/**
 *  <p>
 *   StateManager runs the controller UI: it hands out its states, keeps the
 *   current one and the settings (in memory), and connects the Controller
 *   for the connecting states. The UI starts hidden; startConnectionProcess
 *   opens it.
 *
 * @see State
 */
public class StateManager {

    private final Controller controller;
    private final DeviceSearch deviceSearch;

    private final State hiddenState;
    private final State menuConnectedState;
    private final State menuDisconnectedState;
    private final State discoveredDeviceListState;
    private final State quickConnectDeviceListState;
    private final State searchingForDeviceState;
    private final State disconnectingState;

    private State currentState;
    private Consumer<State> listener;

    /**
     * Kept in memory only; a new StateManager starts with auto connect off.
     */
    private boolean autoConnectEnabled = false;
    private boolean enteredUiViaStartConnectionProcess = false;
    private boolean connectAttemptMade = false;
    private IStreamConnector lastAttemptedConnection;
    /**
     * The last controller that connected; null until the first success.
     */
    private IStreamConnector lastStreamConnector;
    /**
     * Oldest first, most recent last, with at most one entry per name.
     */
    private final Vector<IStreamConnector> quickStreamConnectorList = new Vector<IStreamConnector>();

    /**
     * Creates the UI, hidden, for <em>controller</em>.
     * @param controller The controller to connect
     * @param deviceSearch The search for controllers
     */
    public StateManager(Controller controller, DeviceSearch deviceSearch) {
        this.controller = controller;
        this.deviceSearch = deviceSearch;
        // Each state asks for the states it goes back to while it is created, so those come first.
        hiddenState = new HiddenState(this);
        menuConnectedState = new UserChoiceStateImpl(this, UserChoiceStateImpl.MENU_CONNECTED_STATE);
        menuDisconnectedState = new UserChoiceStateImpl(this, UserChoiceStateImpl.MENU_DISCONNECTED_STATE);
        discoveredDeviceListState = new UserChoiceStateImpl(
            this, UserChoiceStateImpl.SHOWING_DISCOVERED_DEVICE_LIST_STATE);
        quickConnectDeviceListState = new UserChoiceStateImpl(
            this, UserChoiceStateImpl.SHOWING_QUICK_CONNECT_DEVICE_LIST_STATE);
        // Needs the discovered list, which is created just above.
        searchingForDeviceState = new SearchingForDeviceState(this, discoveredDeviceListState);
        // Reads hiddenState in its constructor, so it must be created after HiddenState.
        disconnectingState = new DisconnectingState(this);
        // The UI starts closed.
        currentState = hiddenState;
    }

    /**
     * Opens the UI: the connected menu if the controller is connected,
     * else a connection to the last controller if auto connect is on and
     * there is one, else the disconnected menu. A failed attempt of an
     * earlier process is forgotten.
     */
    public synchronized void startConnectionProcess() {
        enteredUiViaStartConnectionProcess = true;
        // Clears the failed attempt left by an earlier process.
        connectAttemptMade = false;
        State next;
        if (controller.isConnected()) {
            next = menuConnectedState;
        } else if (autoConnectEnabled && lastStreamConnector != null) {
            // A new ConnectingState each time, titled with the last controller's name.
            next = getConnectingToLastState();
        } else {
            next = menuDisconnectedState;
        }
        // from is currentState, so this transition is never ignored.
        transition(currentState, next);
    }

    /**
     * Makes <em>to</em> current, starts it and tells the listener. A
     * transition from a state that is no longer current is ignored.
     * Going back is transition(current, current.getBackState()).
     * @param from The current state
     * @param to The next state
     * @return The current state after the transition
     */
    public synchronized State transition(State from, State to) {
        // A state that is no longer current, such as one whose result comes too late, cannot move
        // the UI.
        if (from != currentState) {
            return currentState;
        }
        currentState = to;
        if (to == hiddenState) {
            // Closing the UI ends the process that startConnectionProcess opened.
            enteredUiViaStartConnectionProcess = false;
        }
        // start runs while the lock is held, so other threads that call synchronized methods wait
        // until it returns.
        to.start();
        if (listener != null) {
            // The listener is told after start, on whatever thread called transition.
            listener.accept(to);
        }
        return to;
    }

    /**
     * The current state.
     * @return The current state, the hidden state while the UI is closed
     */
    public synchronized State getCurrentState() {
        return currentState;
    }

    /**
     * Sets the listener told of the new current state after every
     * transition. It may be called on a worker thread.
     * @param listener The listener
     */
    public synchronized void setListener(Consumer<State> listener) {
        this.listener = listener;
    }

    public State getHiddenState() {
        return hiddenState;
    }

    public State getMenuConnectedState() {
        return menuConnectedState;
    }

    public State getMenuDisconnectedState() {
        return menuDisconnectedState;
    }

    public State getShowingQuickConnectDeviceListState() {
        return quickConnectDeviceListState;
    }

    public State getSearchingForDeviceState() {
        return searchingForDeviceState;
    }

    public State getDisconnectingState() {
        return disconnectingState;
    }

    /**
     * A state that connects to the last connected controller; a failure
     * goes to the disconnected menu.
     */
    public synchronized State getConnectingToLastState() {
        // Call this only when hasLastStreamConnector is true, since the constructor reads the
        // connector's name.
        return new ConnectingState(this, lastStreamConnector, menuDisconnectedState);
    }

    /**
     * A state that connects to <em>streamConnector</em>; a failure goes to
     * <em>back</em>.
     */
    public State getConnectingState(IStreamConnector streamConnector, State back) {
        return new ConnectingState(this, streamConnector, back);
    }

    /**
     * A state that shows the new auto connect setting, then goes on to
     * <em>next</em>.
     */
    public State getAutoConnectSettingChangedMessageState(boolean enabled, State next) {
        return new AutoConnectSettingChangedMessageState(this, enabled, next);
    }

    public synchronized boolean isAutoConnectEnabled() {
        return autoConnectEnabled;
    }

    public synchronized void setAutoConnectEnabled(boolean enabled) {
        autoConnectEnabled = enabled;
    }

    /**
     * Whether the open UI was opened by startConnectionProcess.
     */
    public synchronized boolean getEnteredUiViaStartConnectionProcess() {
        return enteredUiViaStartConnectionProcess;
    }

    /**
     * Whether the last connection attempt of this process failed.
     */
    public synchronized boolean getConnectAttemptMade() {
        return connectAttemptMade;
    }

    /**
     * The connector of the failed attempt.
     */
    public synchronized IStreamConnector getLastAttemptedConnection() {
        return lastAttemptedConnection;
    }

    public synchronized boolean hasLastStreamConnector() {
        return lastStreamConnector != null;
    }

    public boolean hasQuickStreamConnectorList() {
        // Vector locks internally, so this method takes no lock on this object.
        return !quickStreamConnectorList.isEmpty();
    }

    /**
     * The controllers connected before, for quick connect.
     */
    public Vector<IStreamConnector> getQuickStreamConnectorList() {
        // The list itself is returned, not a copy, so callers see later changes and may change it.
        return quickStreamConnectorList;
    }

    public DeviceSearch getDeviceSearch() {
        return deviceSearch;
    }

    Controller getController() {
        return controller;
    }

    /**
     * Connects the controller through <em>streamConnector</em>. On success
     * it becomes the last and a quick connect controller; on failure the
     * attempt is remembered for a retry.
     * @return Whether the controller connected
     */
    boolean connect(final IStreamConnector streamConnector) {
        try {
            // Runs outside the lock, so a slow open does not block other calls on this manager.
            controller.connect(streamConnector);
        } catch (IOException e) {
            synchronized (this) {
                connectAttemptMade = true;
                // Remembered so the connection can be retried.
                lastAttemptedConnection = streamConnector;
            }
            return false;
        }
        synchronized (this) {
            connectAttemptMade = false;
            lastStreamConnector = streamConnector;
            // A controller with the same name moves to the end. For example, connecting A to the
            // list [A, B] gives [B, A].
            quickStreamConnectorList.removeIf(c -> c.getName().equals(streamConnector.getName()));
            quickStreamConnectorList.addElement(streamConnector);
        }
        return true;
    }
}
