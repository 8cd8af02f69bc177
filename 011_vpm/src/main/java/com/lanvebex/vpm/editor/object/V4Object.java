package com.lanvebex.vpm.editor.object;

import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.vpm.editor.event.SelectEvent;
import com.lanvebex.vpm.editor.event.SelectListener;

import java.util.Vector;

/**
 * Hands the files selected in CATIA V4 to the SelectListeners of the global hookup (the document
 * views waiting for a CATIA selection).
 */
public class V4Object {

	private Vector listeners = new Vector();

	public void addSelectListener(SelectListener l) {
		listeners.addElement(l);
	}

	public void removeSelectListener(SelectListener l) {
		listeners.removeElement(l);
	}

	/**
	 * Publishes the selection once: this object is a hookup publisher only while it fires.
	 * mode is the return mode CATIA sent with the selection; only the file paths are passed on.
	 */
	public void sendV5Select(String[] files, int mode) {
		Hookup.getGlobalHookup().addPublisher(this);
		try {
			SelectEvent event = new SelectEvent(this, files);
			Vector targets = (Vector) listeners.clone();
			for (int i = 0; i < targets.size(); i++)
				((SelectListener) targets.elementAt(i)).methodCalled(event);
		} finally {
			Hookup.getGlobalHookup().removePublisher(this);
		}
	}
}
