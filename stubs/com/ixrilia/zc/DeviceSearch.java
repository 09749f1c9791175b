/*
 * Stand-in for the Bluetooth device side: there is no Bluetooth discovery
 * and no physical controller here. The one controller it finds is a file or
 * named pipe given by the system property ixrilia.device, whose lines are
 * the controller's reports in the format Controller reads.
 */
package com.ixrilia.zc;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * Searches for controllers: finds one when the system property
 * ixrilia.device names a file or pipe, none otherwise.
 */
public class DeviceSearch {

    private final Vector<IStreamConnector> streamConnectorList = new Vector<IStreamConnector>();

    public DeviceSearch() {
    }

    /**
     * Searches for controllers; the results replace those of the last search.
     */
    public void search() {
        streamConnectorList.removeAllElements();
        String path = System.getProperty("ixrilia.device");
        if (path != null && new File(path).exists()) {
            streamConnectorList.addElement(new FileStreamConnector(path));
        }
    }

    /**
     * The controllers found by the last search.
     */
    public Vector<IStreamConnector> getStreamConnectorList() {
        return streamConnectorList;
    }

    /**
     * A controller whose reports are read from a file or pipe.
     */
    private static final class FileStreamConnector implements IStreamConnector {

        private final String path;

        FileStreamConnector(String path) {
            this.path = path;
        }

        public String getName() {
            return "Controller at " + path;
        }

        public InputStream openInputStream() throws IOException {
            return new FileInputStream(path);
        }
    }
}
