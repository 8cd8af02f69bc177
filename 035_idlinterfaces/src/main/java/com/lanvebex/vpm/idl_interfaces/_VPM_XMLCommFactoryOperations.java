package com.lanvebex.vpm.idl_interfaces;

/**
 * Operations of VPM_XMLCommFactory: create gives the XML comm manager.
 */
public interface _VPM_XMLCommFactoryOperations extends com.lanvebex.catweb.base.catlet.model._CATFactoryIDLOperations
{
	com.lanvebex.vpm.idl_interfaces.VPM_XMLComm.XMLCommManager create();
}
