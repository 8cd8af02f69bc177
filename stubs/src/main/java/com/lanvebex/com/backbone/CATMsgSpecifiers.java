/* Stand-in for the CAD editor's message bus (backbone): message kinds. */
package com.lanvebex.com.backbone;

public final class CATMsgSpecifiers {
    /** The sender waits for an answer. */
    public static final int AnswerNeeded = 1;

    private CATMsgSpecifiers() {
    }
}
