/* Stand-in for the CAD editor's message bus (backbone): a message that writes and reads its own payload. */
package com.lanvebex.com.backbone;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public interface CATIBBStream {
    void streamData(DataOutputStream out);

    void unstreamData(DataInputStream in);
}
