/*
 * Declares the single factory operation that creates a Query remotely.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrgQuery;

import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;

public interface _QueryManagerOperations {
    Query create() throws VPMServerException;
}
