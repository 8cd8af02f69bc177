/* Stand-in for the portal framework: . */
package com.lanvebex.catweb.casta;

public interface RequestPerform {
    ResultObject perform(RequestObject request);
}
