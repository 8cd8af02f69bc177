/* Stand-in for the portal framework: . */
package com.lanvebex.catweb.casta;

public interface RequestPerformInformation {
    /** Address of the process. */
    String getURI();

    /** Text describing the process, for the user. */
    String getDescription();

    /** Text describing the parameter, for the user. */
    String getDescriptionFor(String parameter);
}
