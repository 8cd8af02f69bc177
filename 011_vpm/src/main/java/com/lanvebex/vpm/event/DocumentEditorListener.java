package com.lanvebex.vpm.event;

import java.util.EventListener;

/**
 * Listener of the DocumentEditorEvent fired by the document editors (add, cut or lock change of a
 * document); it also subscribes through the global hookup under this interface name.
 */
public interface DocumentEditorListener
	extends EventListener
{
	public void documentEditorPerformed (DocumentEditorEvent e) ;
}
