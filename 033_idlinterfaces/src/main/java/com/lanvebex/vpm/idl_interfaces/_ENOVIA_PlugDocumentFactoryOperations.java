/*
 * Declares the single create operation of a factory that extends the shared factory operations and
 * yields a PlugDocumentManager.
 */
package com.lanvebex.vpm.idl_interfaces;

import com.lanvebex.catweb.base.catlet.model._CATFactoryIDLOperations;
import com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugDocument.PlugDocumentManager;

public interface _ENOVIA_PlugDocumentFactoryOperations extends _CATFactoryIDLOperations
{
	PlugDocumentManager create();
} // interface _ENOVIA_PlugDocumentFactoryOperations
