/*
 * Application clipboard that keeps its own Transferable and owner, copies string-capable contents
 * to the system clipboard as well, and tells registered PropertyChangeListeners when new non-null
 * contents arrive. A static instance is created when the class loads, and each constructor call
 * replaces it with the newest instance. A cut flag goes with the contents: every setContents
 * clears it, and the three-argument form sets it afterwards.
 */
package com.lanvebex.vpm.base.awt.datatransfer;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class VPMClipboard extends Clipboard{
    
    public static VPMClipboard clipboard = new VPMClipboard();
    private Transferable copyObject;
    private boolean isCut = false; 
    private ClipboardOwner objectOwner;
       

    public VPMClipboard(){
        super( "VPMClipboard" );
        clipboard = this;
    }
    
    public synchronized void setContents(Transferable transferObject, ClipboardOwner clipboard)
    {
    	if(transferObject.isDataFlavorSupported(DataFlavor.stringFlavor))
    	{
    		Toolkit tk = Toolkit.getDefaultToolkit();
    		Clipboard sysClipboard = tk.getSystemClipboard();
      	
    		sysClipboard.setContents(transferObject,clipboard);  
        }
        
        // The previous owner is told it lost ownership, together with the previous contents,
        // before the fields are replaced; this happens even when the same owner sets contents
        // again.
        if(objectOwner != null)
            objectOwner.lostOwnership(this,copyObject);

    	copyObject = transferObject;
    	objectOwner = clipboard;
        
        if(copyObject != null)
            firePropertyChangeListener(new PropertyChangeEvent(this, "VPMUsualDesktop", null,copyObject));
        
        // Cleared here so that the three-argument overload can set its own value after this call
        // returns.
        isCut = false;  
    }
    
    public synchronized void setContents(Transferable transferObject, ClipboardOwner clipboard, boolean cut){
        setContents(transferObject, clipboard);
        isCut = cut;
    }
    
    public boolean wasCut(){
        return isCut;
    }
    
    public ClipboardOwner getOwner(){
       return objectOwner;
    }
    
    public void resetOwner(){
    	objectOwner = null;
    }
    
    public void setIsCut(boolean cut){
        isCut = cut;
    }

    
    /**
     * The requestor is ignored, and the contents come from this object rather than from the system
     * clipboard.
     */
    public synchronized Transferable getContents(Object requestor){
    	return copyObject;
    }
    
    private javax.swing.event.EventListenerList listenerList =new javax.swing.event.EventListenerList();
    public void addPropertyChangeListener(PropertyChangeListener l) {
        listenerList.add(PropertyChangeListener.class,l);
    }
    public void removePropertyChangeListener(PropertyChangeListener l) {
        listenerList.remove(PropertyChangeListener.class,l);
    }
    private void firePropertyChangeListener(PropertyChangeEvent event) {
        Object[] listeners = listenerList.getListenerList();
        // The listener array holds class and listener pairs, so stepping by two from the end reads
        // a class at i and its listener at i+1, newest listener first.
        for (int i = listeners.length-2; i>=0; i-=2) {
            if (listeners[i]==PropertyChangeListener.class) {
                ((PropertyChangeListener)listeners[i+1]).propertyChange(event);
            }
        }
    }
}
