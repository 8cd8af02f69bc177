package com.lanvebex.vpm.product.command.model;

import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.editor.object.UUIDObject;
import com.lanvebex.vpm.event.ProductEditorEvent;

/**
 * A product context sent by the CAD editor (message "SetContext"): the UUID of the saved context
 * and, optionally, the name of the action to make current. Opening it starts a product editor on
 * that context.
 */
public class InteropContext {

	private byte[] contextUUID;
	private String action;

	public InteropContext(byte[] contextUUID, String action) {
		this.contextUUID = contextUUID;
		this.action = action;
	}

	/**
	 * The context from the message arguments: the context UUID (bytes or hexadecimal text), then
	 * the optional action name.
	 */
	public static InteropContext getFromObjArray(Object[] parameters) {
		byte[] uuid = null;
		if (parameters.length > 0 && parameters[0] instanceof byte[])
			uuid = (byte[]) parameters[0];
		else if (parameters.length > 0 && parameters[0] != null)
			uuid = UUIDObject.stringToSeq(parameters[0].toString());
		String action = parameters.length > 1 && parameters[1] != null ? parameters[1].toString() : null;
		return new InteropContext(uuid, action);
	}

	/** Opens a new product editor on the context; nothing when the context has no UUID. */
	public void openContext() {
		if (contextUUID == null)
			return;
		ProductEditorEvent event = new ProductEditorEvent(this, contextUUID);
		event.setAction(action);
		event.setInstanceName(CommonSupport.createActionwithType("PRC_EDITOR"));
		Hookup.getGlobalHookup().makePersistentEvent("com.lanvebex.vpm.event.ProductEditorListener", event);
	}
}
