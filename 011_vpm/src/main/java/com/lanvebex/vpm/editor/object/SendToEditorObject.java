package com.lanvebex.vpm.editor.object;

import com.lanvebex.vpm.editor.event.EnovToEditorEvent;
import com.lanvebex.vpm.editor.event.EnovToEditorListener;

import java.util.Vector;

/**
 * Sends objects to an editor given by its class name: the class (public no-argument constructor,
 * implementing EnovToEditorListener) is created and given an EnovToEditorEvent whose action is the
 * editor name.
 */
public class SendToEditorObject {

	/**
	 * False when the editor class cannot be created.
	 */
	public boolean sendTo(EnovDataSource[] objects, String editorClass, String editorName) {
		EnovToEditorListener editor;
		try {
			editor = (EnovToEditorListener) Class.forName(editorClass).getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			System.out.println("SendToEditorObject: no editor " + editorClass + " (" + e + ")");
			return false;
		}
		editor.EnovToEditorPerformed(new EnovToEditorEvent(this, editorName, new Vector(), objects));
		return true;
	}
}
