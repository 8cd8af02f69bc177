package com.lanvebex.vpm.security.catlet.model;

import com.lanvebex.vpm.singleIDL.command.types.GetListOfProjects;

/**
 * Security model of the multi-user server: roles, privileges and e-mail come from the security
 * server as in CATSecurityModel, while the projects are those of the user's server session, asked
 * through the single-IDL command VDO_GetListOfProjects, the way the current project is set.
 */
public class ENOVMUSecurityModel extends CATSecurityModel {

    public ENOVMUSecurityModel(String ClID, String SVHost) {
        super(ClID, SVHost);
    }

    /**
     * Fetch the projects of the server session
     *
     * @return string array of project names, empty when the server gives none
     */
    public String [] getProjects() {
        String[] projects = GetListOfProjects.getListOfProjects();
        return (projects != null) ? projects : new String[0];
    }
}
