/*
 * Declares a factory operation set, extending the shared factory operations, whose create yields a
 * PlugInCommunication.
 */
package com.lanvebex.vpm.idl_interfaces;

import com.lanvebex.catweb.base.catlet.model._CATFactoryIDLOperations;
import com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugInCommunication.PlugInCommunication;

public interface _ENOVIA_PlugInCommunicationFactoryOperations extends _CATFactoryIDLOperations
{
	PlugInCommunication create();
}
