/*
 * Declares the single plug-in call, which sends a buffer and returns the reply buffer or throws
 * ENOVIA_PlugException.
 */
package com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugInCommunication;

import com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugException;

public interface _PlugInCommunicationOperations 
{
  ENOVIA_PlugInBuffer sendBuffer (ENOVIA_PlugInBuffer inBuffer) throws ENOVIA_PlugException;
} // interface _PlugInCommunicationOperations
