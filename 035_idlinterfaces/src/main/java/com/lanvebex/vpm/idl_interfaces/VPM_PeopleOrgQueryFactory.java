package com.lanvebex.vpm.idl_interfaces;

/**
 * IDL interface VPM_PeopleOrgQueryFactory; its operations are in _VPM_PeopleOrgQueryFactoryOperations.
 */
public interface VPM_PeopleOrgQueryFactory extends com.lanvebex.catweb.base.catlet.model.CATFactoryIDL, _VPM_PeopleOrgQueryFactoryOperations
{
}
