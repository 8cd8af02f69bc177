package com.lanvebex.vpm.editor.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.editor.CatiaV4Editor;
import com.lanvebex.vpm.editor.PluginEditor;
import com.lanvebex.vpm.editor.event.EnovToEditorEvent;
import com.lanvebex.vpm.editor.event.EnovToEditorListener;
import com.lanvebex.vpm.editor.object.EnovDataSource;

import java.util.Vector;

import javax.swing.event.EventListenerList;

/**
 * base class for the PLM Editor Integration Opaque Command
 */
public abstract class SendToEditorOpaqueCommand extends Command
{
    protected static Trace InteropCmdTrace = Trace.getInstance("Interoperability");

	  /**
	   * Each command instance has its own listener list; fireEnovToEditorEvent reaches only
	   * listeners added to this instance.
	   */
	  EventListenerList EditorlistenerList = new EventListenerList();

    /*--------------- API --------------*/

    // returns the EnovDataSource's corresponding to the selected objects
    public abstract EnovDataSource[] getSelectedObjects();

    /*--------------- Resources and Memory ---------------*/

    // registers as publisher on the global hookup
	public SendToEditorOpaqueCommand()
    {
		// Stays registered until stop removes it.
		Hookup.getGlobalHookup().addPublisher(this);
	}
	
	// do nothing
    public void initialize()
    {
    }

    // sends the "Opaque" request for the selected objects to the editors
    public void start()
    {
        CommonSupport.showWaitingCursor();

        if (CatiaV4Editor.getInstance() == null)
            CatiaV4Editor.createInstance();
        
        // create the instance to handle Notifier if not yet done.
        PluginEditor.createInstance();
        
        EnovDataSource   enovDataSource[]   = getSelectedObjects();
        // This name travels in the event as the editor to invoke; the other SendTo commands differ
        // only in this string.
        String           editorNameToInvoke = new String("Opaque");
        // No extra parameters are sent.
        Vector           parameters         = new Vector();

        EnovToEditorEvent event = new EnovToEditorEvent((Object) this, editorNameToInvoke, parameters, enovDataSource);
        // Listeners run synchronously here, before the cursor is restored and the end event is
        // fired.
        fireEnovToEditorEvent(event);
        
        CommonSupport.hideWaitingCursor();

        // signify end of work to the hookup.
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }

    /*
     *  Notifies the registered EnovToEditorListeners.
     */    
    /**
     * EventListenerList stores class and listener pairs, so the loop steps by 2 from the end. With
     * A then B added, the array is [cls, A, cls, B] and B is notified first.
     */
    protected void fireEnovToEditorEvent(EnovToEditorEvent event) 
    {
        Object[] listenerList = EditorlistenerList.getListenerList();
        for (int i = listenerList.length - 2; i >= 0 ; i -= 2 ) 
        {
            if (listenerList[i] == EnovToEditorListener.class )
            {
                ((EnovToEditorListener)listenerList[i + 1]).EnovToEditorPerformed(event);
            }
        }
    }
    
    /**
     * A listener added twice is notified twice; EventListenerList ignores a null listener.
     */
    public void addEnovToEditorListener(EnovToEditorListener listener) 
	{
        EditorlistenerList.add(EnovToEditorListener.class,
						                listener);
    }
    
    /**
     * Each call removes one registration.
     */
    public void removeEnovToEditorListener(EnovToEditorListener listener) 
	{
        EditorlistenerList.remove(EnovToEditorListener.class,
						                 listener);
    }

    /*-------------------- Synchro ----------------*/

    // unregisters from the global hookup
    public void stop()
    {
		Hookup.getGlobalHookup().removePublisher(this);
    }

    public void suspend()
    {
        stop();
    }

    /**
     * resume re-runs start, so it sends the Opaque request again.
     */
    public void resume()
    {
        start();
    }

    // nothing to release
    public void cleanup()
    {
    }

}
