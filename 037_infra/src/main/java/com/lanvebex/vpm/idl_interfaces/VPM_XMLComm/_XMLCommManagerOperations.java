package com.lanvebex.vpm.idl_interfaces.VPM_XMLComm;

/**
 * Operations of XMLCommManager: Put sends an XML request and returns the XML reply.
 */
public interface _XMLCommManagerOperations
{
	byte[] Put(byte[] request);
}
