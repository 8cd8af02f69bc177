package com.lanvebex.vpm.editor.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.editor.CatiaV4Editor;

/** Refresh the CATIA V4 editor, creating its session if needed.
* It must implement the standard WebCommand API.
*/
public class SendToEditorRefreshCommand extends Command {

  protected static Trace InteropCmdTrace = Trace.getInstance("Interoperability");  
     
      
      public void initialize() {}
    public void start() {
    
    	// show waiting cursor
      CommonSupport.showWaitingCursor();
      
      
      CatiaV4Editor pluginEditor = CatiaV4Editor.getInstance();
      
      
      // Without a session, request one and fetch it again after a short pause; the second lookup
      // may still return null.
      if (pluginEditor == null) {
    	  CatiaV4Editor.createInstance();
    	  
			// give the new session a moment before asking for it again
			try {
				// An interrupted sleep is ignored and only shortens the wait.
				Thread.sleep(200);
			}	
			catch(Exception e){
				
			}
						
			pluginEditor = CatiaV4Editor.getInstance();
      }
      
      if (pluginEditor !=null) {
			pluginEditor.refreshEditor();
      }
      else 
      {
			// Reached when no session exists even after the creation attempt; the user gets a
			// warning instead of a refresh.
			System.out.println("pas de session catia");
      	CommonSupport.sendNonAckMessage (
				0, 
				VpmLanguage.VPMInteroperabilityRB.getString("VPMInteropNoDMU.WarnMessage")
				);
			
      
      }
   
      // hide waiting cursor
      CommonSupport.hideWaitingCursor();
      fireCommandEvent(new CommandEvent(this, this,
		    CommandEvent.UNSELECTED));
      
      
      }
    public void stop() {}
                  

    public void suspend() { stop(); }
    public void resume() { start(); }
    public void cleanup() {}
}
