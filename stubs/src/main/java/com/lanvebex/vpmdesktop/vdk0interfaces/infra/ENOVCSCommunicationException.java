/* Stand-in for the ENOVIA desktop's client/server communication failure. */
package com.lanvebex.vpmdesktop.vdk0interfaces.infra;

public class ENOVCSCommunicationException extends Exception {
    public ENOVCSCommunicationException() {
        super("communication with the server failed");
    }
}
