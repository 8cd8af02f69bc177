/*
 * Declares a factory, extending the shared factory operations, whose create yields an ENOVIA_Plug.
 */
package com.lanvebex.vpm.idl_interfaces;

import com.lanvebex.catweb.base.catlet.model._CATFactoryIDLOperations;

public interface _ENOVIA_PlugFactoryOperations extends _CATFactoryIDLOperations
{
	ENOVIA_Plug create();
} // interface _ENOVIA_PlugFactoryOperations
