/* Stand-in for the CAD editor's message bus (backbone): handler of the messages of a declared class. */
package com.lanvebex.com.backbone;

public interface CATIMessageReceiver {
    int Reception(CATBBMessage message);
}
