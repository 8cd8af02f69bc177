package com.lanvebex.vpm.idl_interfaces;

/**
 * IDL interface VPM_PeopleOrgFactory; its operations are in _VPM_PeopleOrgFactoryOperations.
 */
public interface VPM_PeopleOrgFactory extends com.lanvebex.catweb.base.catlet.model.CATFactoryIDL, _VPM_PeopleOrgFactoryOperations
{
}
