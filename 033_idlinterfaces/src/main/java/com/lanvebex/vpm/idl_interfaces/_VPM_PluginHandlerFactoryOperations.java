/*
 * Declares the factory operation set, extending the shared factory operations, whose create
 * returns a PluginHandler.
 */
package com.lanvebex.vpm.idl_interfaces;

import com.lanvebex.catweb.base.catlet.model._CATFactoryIDLOperations;
import com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.PluginHandler;

public interface _VPM_PluginHandlerFactoryOperations extends _CATFactoryIDLOperations
{
	PluginHandler create();
} // interface _VPM_PluginHandlerFactoryOperations
