/* Stand-in for the CAD editor's message bus (backbone): a message with its destination; subclasses stream their payload. The bus is not rebuilt. */
package com.lanvebex.com.backbone;

public abstract class CATBBMessage {
    private String destinatorAppClass;
    private String destinatorUser;
    private int messageSpecifier;

    public void setDestinatorAppClass(String appClass) {
        destinatorAppClass = appClass;
    }

    public String getDestinatorAppClass() {
        return destinatorAppClass;
    }

    public void setDestinatorUser(String user) {
        destinatorUser = user;
    }

    public String getDestinatorUser() {
        return destinatorUser;
    }

    /** A CATMsgSpecifiers value. */
    public void setMessageSpecifier(int specifier) {
        messageSpecifier = specifier;
    }

    public int getMessageSpecifier() {
        return messageSpecifier;
    }

    /** Called before the message is sent; subclasses set the destination here. */
    public void setMessageSpecifications() {
    }

    /** Sends the answer to this message back to its sender: printed, since no CAD editor is on this bus. */
    public void answers(CATBBMessage answer) throws CATBackboneException {
        if (answer == null)
            throw new CATBackboneException("no answer given", null);
        CATCommunicatorFactory.print("answer to " + getClass().getName(), answer);
    }
}
