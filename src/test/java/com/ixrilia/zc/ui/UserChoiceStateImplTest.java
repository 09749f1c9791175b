/*
 * Exercises the menu states a StateManager hands out, wired to a real Controller and to a
 * DeviceSearch that returns the test's found list. open makes a state current through transition,
 * so its choice list is rebuilt, and select returns the next state. Choices are compared as
 * entries of Strings by index. Connectors either open an empty stream or throw IOException.
 * assertConnecting checks the ConnectingState a connection leads to, then waits until the manager
 * leaves it.
 */
package com.ixrilia.zc.ui;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.ixrilia.util.Strings;
import com.ixrilia.zc.Controller;
import com.ixrilia.zc.DeviceSearch;
import com.ixrilia.zc.IStreamConnector;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.Test;

public class UserChoiceStateImplTest {

    /**
     * The DeviceSearch returns this very vector, so whatever a test adds before searching is what
     * the search finds.
     */
    private final Vector<IStreamConnector> found = new Vector<IStreamConnector>();
    private final Controller controller = new Controller();
    private final StateManager sm = new StateManager(controller, new DeviceSearch() {
        public Vector<IStreamConnector> getStreamConnectorList() {
            return found;
        }
    });

    /**
     * A working connector gives an empty stream, so the reader reaches end of stream at once; a
     * broken one throws on open.
     */
    private static IStreamConnector connector(final String name, final boolean works) {
        return new IStreamConnector() {
            public String getName() {
                return name;
            }

            public InputStream openInputStream() throws IOException {
                if (!works) {
                    throw new IOException();
                }
                return new ByteArrayInputStream(new byte[0]);
            }
        };
    }

    /** Makes the state current, so its choice list is fresh and its selection takes effect. */
    private UserChoiceState open(State s) {
        return (UserChoiceState) sm.transition(sm.getCurrentState(), s);
    }

    private static List<String> strings(int... ids) {
        List<String> list = new ArrayList<String>();
        for (int id : ids) {
            // Looked up by index so the expected lists follow whatever text Strings holds.
            list.add(Strings.getStrings().get(id));
        }
        return list;
    }

    /** Also waits for the connecting worker to go on, so it changes nothing later. */
    private void assertConnecting(State s, String name, State back) throws InterruptedException {
        assertTrue(s instanceof ConnectingState);
        assertEquals("Connecting to " + name + "...", s.getTitle());
        assertSame(back, s.getBackState());
        // Polls every millisecond with no time limit until the manager moves to another state.
        while (sm.getCurrentState() == s) {
            Thread.sleep(1);
        }
    }

    @Test
    public void connectedMenuTogglesAutoConnectAndDisconnects() {
        State menu = sm.getMenuConnectedState();
        // Connected menu: index 1 turns auto-connect on, shows message 8 with the menu as its back
        // state, and swaps entry 19 for 20.
        assertEquals(strings(4, 19), asList(open(menu).getChoiceList()));
        State message = open(menu).select(1);
        assertTrue(sm.isAutoConnectEnabled());
        assertEquals(Strings.getStrings().get(8), message.getTitle());
        assertSame(menu, message.getBackState());
        assertEquals(strings(4, 20), asList(open(menu).getChoiceList()));
        // Selecting index 1 again gives message 9; index 0 leads to the disconnecting state.
        assertEquals(Strings.getStrings().get(9), open(menu).select(1).getTitle());
        assertSame(sm.getDisconnectingState(), open(menu).select(0));
    }

    @Test
    public void disconnectedMenuWithoutHistoryOffersSearch() {
        State menu = sm.getMenuDisconnectedState();
        // With no connection yet, the disconnected menu offers only 3 and 19, and index 0 starts
        // the search.
        assertEquals(strings(3, 19), asList(open(menu).getChoiceList()));
        assertSame(sm.getSearchingForDeviceState(), open(menu).select(0));
    }

    @Test
    public void disconnectedMenuAfterAConnectionOffersLastAndQuickConnect() throws InterruptedException {
        // A successful connect makes pad the last controller and puts it on the quick list, so the
        // menu gains entries 1 and 2.
        assertTrue(sm.connect(connector("pad", true)));
        sm.setAutoConnectEnabled(true);
        State menu = sm.getMenuDisconnectedState();
        // With auto-connect on, the last entry is 20 instead of 19.
        assertEquals(strings(1, 2, 3, 20), asList(open(menu).getChoiceList()));
        // Entry 1 reconnects to pad, with the menu as the back state.
        assertConnecting(open(menu).select(0), "pad", menu);
        UserChoiceState quick = (UserChoiceState) open(menu).select(1);
        assertSame(sm.getShowingQuickConnectDeviceListState(), quick);
        assertEquals(asList("pad"), asList(quick.getChoiceList()));
        assertConnecting(open(quick).select(0), "pad", quick);
        // Index 3 is entry 20, and selecting it turns auto-connect off.
        open(menu).select(3);
        assertTrue(!sm.isAutoConnectEnabled());
        sm.getQuickStreamConnectorList().clear();
        // Emptying the quick list drops entry 2, and 19 returns because auto-connect is off.
        assertEquals(strings(1, 3, 19), asList(open(menu).getChoiceList()));
    }

    @Test
    public void disconnectedMenuAfterAFailedAttemptOffersRetry() throws InterruptedException {
        sm.connect(connector("pad", true));
        // A failed connect returns false and puts entry 24 first; it retries broken rather than
        // the last working pad.
        assertTrue(!sm.connect(connector("broken", false)));
        State menu = sm.getMenuDisconnectedState();
        assertEquals(strings(24, 2, 3, 19), asList(open(menu).getChoiceList()));
        assertConnecting(open(menu).select(0), "broken", menu);
    }

    @Test
    public void discoveredListConnectsToTheChosenController() throws Exception {
        found.add(connector("a", true));
        found.add(connector("b", true));
        final BlockingQueue<State> shown = new LinkedBlockingQueue<State>();
        sm.setListener(shown::add);
        // The listener first hears the search state, then the list of found names once the search
        // ends.
        sm.transition(sm.getCurrentState(), sm.getSearchingForDeviceState());
        assertSame(sm.getSearchingForDeviceState(), shown.take());
        UserChoiceState list = (UserChoiceState) shown.poll(5, TimeUnit.SECONDS);
        assertEquals(asList("a", "b"), asList(list.getChoiceList()));
        assertConnecting(list.select(1), "b", list);
    }

    @Test
    public void selectRejectsIndexesOutOfRangeAndEntriesNotOffered() {
        final UserChoiceState connected = open(sm.getMenuConnectedState());
        // Indexes past either end of the two-entry list throw.
        assertThrows(IllegalArgumentException.class, () -> connected.select(2));
        assertThrows(IllegalArgumentException.class, () -> connected.select(-1));
        // A list holding an entry the connected menu does not offer makes select throw.
        connected.setChoiceList(strings(3).toArray(new String[1]));
        assertThrows(IllegalArgumentException.class, () -> connected.select(0));
        final UserChoiceState disconnected = open(sm.getMenuDisconnectedState());
        // Without any connection history, none of 1, 24 and 2 is accepted, even when listed.
        disconnected.setChoiceList(strings(1, 24, 2).toArray(new String[3]));
        for (int i = 0; i < 3; i++) {
            final int index = i;
            assertThrows(IllegalArgumentException.class, () -> disconnected.select(index));
        }
        final UserChoiceState quick = open(sm.getShowingQuickConnectDeviceListState());
        // With an empty quick list there is no index 0 to select.
        assertThrows(IllegalArgumentException.class, () -> quick.select(0));
    }

    @Test
    public void startConnectionProcessConnectsToTheLastControllerOnlyWithAutoConnect()
        throws InterruptedException {
        sm.connect(connector("pad", true));
        while (controller.isConnected()) {
            Thread.sleep(10); // until the reader reaches the end of the empty stream
        }
        // Without auto-connect, startConnectionProcess stops at the disconnected menu, whose back
        // command message is entry 17.
        sm.startConnectionProcess();
        assertSame(sm.getMenuDisconnectedState(), sm.getCurrentState());
        assertEquals(Strings.getStrings().get(17),
                     ((UserChoiceState) sm.getCurrentState()).getBackCommandMessage());
        sm.setAutoConnectEnabled(true);
        sm.transition(sm.getCurrentState(), sm.getHiddenState());
        BlockingQueue<State> shown = new LinkedBlockingQueue<State>();
        sm.setListener(shown::add);
        // With auto-connect on and the manager moved to the hidden state, it goes straight to
        // connecting to pad, with the disconnected menu as the back state.
        sm.startConnectionProcess();
        assertConnecting(shown.take(), "pad", sm.getMenuDisconnectedState());
    }
}
