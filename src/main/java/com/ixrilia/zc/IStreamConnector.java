package com.ixrilia.zc;

import java.io.IOException;
import java.io.InputStream;

/**
 * An IStreamConnector stands for one controller that can be connected to.
 * It is shown to the user by name and opens the stream the controller
 * sends its reports on.
 *
 * @see Controller#connect(IStreamConnector)
 */
public interface IStreamConnector {

    /**
     * The name of the controller, as shown in the device lists.
     * @return The controller's name
     */
    String getName();

    /**
     * Opens the stream of reports sent by the controller.
     * @return The report stream
     * @throws IOException If the controller cannot be reached
     */
    InputStream openInputStream() throws IOException;
}
