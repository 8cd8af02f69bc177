/* Stand-in for the CAD editor's message bus (backbone): gives a connection that accepts what is sent, prints it, and answers that no application replied (no CAD editor runs here). */
package com.lanvebex.com.backbone;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class CATCommunicatorFactory {
    private int requestPort;
    private int eventPort;

    /** The bus port from the system services; none is registered here, so 0 (the factory's own ports stay). */
    public int GetServicesBBPort() {
        return 0;
    }

    public void setBackbonePorts(int requestPort, int eventPort) {
        this.requestPort = requestPort;
        this.eventPort = eventPort;
    }

    public CATICommunicator getConnection() throws CATBackboneException {
        System.out.println("[backbone] connection opened (ports " + requestPort + "/" + eventPort + ")");
        return new Connection();
    }

    static void print(String what, CATBBMessage message) {
        message.setMessageSpecifications();
        int size = 0;
        if (message instanceof CATIBBStream) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            ((CATIBBStream) message).streamData(out);
            try {
                out.flush();
            } catch (IOException e) {
                // a byte array does not fail
            }
            size = bytes.size();
        }
        System.out.println("[backbone] " + what + ": " + message.getClass().getName() + " to application class "
                + message.getDestinatorAppClass() + ", user " + message.getDestinatorUser() + ", specifier "
                + message.getMessageSpecifier() + ", " + size + " bytes");
    }

    private static class Connection implements CATICommunicator {
        public void declare(String applicationName) {
            System.out.println("[backbone] declare " + applicationName);
        }

        public void declareEventManaged(String messageClassName) {
            System.out.println("[backbone] receives " + messageClassName);
        }

        public void associateHandler(String applicationName, String messageClassName, CATIMessageReceiver receiver) {
            System.out.println("[backbone] handler for " + applicationName + "/" + messageClassName + ": "
                    + receiver.getClass().getName());
        }

        public void sendRequest(CATBBMessage message) throws CATBackboneException {
            if (message == null)
                throw new CATBackboneException("no message", null);
            print("request", message);
        }

        public CATBBMessage getRequestAnswer(CATBBMessage message) {
            System.out.println("[backbone] no application answered " + message.getClass().getName());
            return null;
        }
    }
}
