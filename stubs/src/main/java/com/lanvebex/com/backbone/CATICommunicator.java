/* Stand-in for the CAD editor's message bus (backbone): a connection to the bus. */
package com.lanvebex.com.backbone;

public interface CATICommunicator {
    /** Declares the application name this connection speaks for. */
    void declare(String applicationName) throws CATBackboneException;

    /** Declares a message class this connection receives. */
    void declareEventManaged(String messageClassName) throws CATBackboneException;

    void associateHandler(String applicationName, String messageClassName, CATIMessageReceiver receiver)
            throws CATBackboneException;

    void sendRequest(CATBBMessage message) throws CATBackboneException;

    /** The answer to a message sent with CATMsgSpecifiers.AnswerNeeded, or null when none came. */
    CATBBMessage getRequestAnswer(CATBBMessage message) throws CATBackboneException;
}
