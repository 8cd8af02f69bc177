/* Stand-in for the portal framework: . */
package com.lanvebex.catweb.casta;

import java.util.Hashtable;

public interface HTMLrenderHelper {
    ResultObject render(Hashtable parameters, RequestObject request);
}
