/*
 * Forwards requests from the application to the editor singletons. Every method except
 * askForSelection acts only when a CATIA V4 editor instance exists and reports its application
 * running. askForSelection also asks PluginEditor. The int methods return 1 whenever the request
 * is not forwarded.
 */
package com.lanvebex.vpm.editor.command;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.editor.CatiaV4Editor;
import com.lanvebex.vpm.editor.PluginEditor;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.util.EditorLanguage;

/** Ask the running editors for their current document and selection,
* and forward origin changes and save requests to the CATIA V4 editor.
*/
public class selectModelInEditor  {

    protected static Trace ModelSelectionCmdTrace = Trace.getInstance("Interoperability");
    
    public int  askForCurrent(){
        // Stays 1 unless the editor exists and is running, and a present but stopped editor
        // returns 1 without any message.
        int rc = 1;
        
        CatiaV4Editor pluginEditor = CatiaV4Editor.getInstance();
      
        if (pluginEditor != null) {
            if (pluginEditor.isApplicationRunning() ){
                rc = pluginEditor.getCurrent();
            }
        } else {
            CommonSupport.sendNonAckMessage (
                1,
                EditorLanguage.getWidgetsString("VPMInteropSelectDocInEditor.ErrMessage")
            );
        }

        return rc;
    }
    public void  askForSelection(){
      
      CatiaV4Editor pluginEditor = CatiaV4Editor.getInstance();
      
      if (pluginEditor != null) {
            if (pluginEditor.isApplicationRunning() ){
                pluginEditor.getSelection();
            }
      }
      // PluginEditor is asked whatever happened with CATIA V4, and without a running check.
      PluginEditor editor = PluginEditor.getInstance();
      	if(editor != null){
         	editor.getSelection();
      	}
      
      	// The error message appears only when neither singleton exists, not when the CATIA V4
      	// editor merely is not running.
      	if (pluginEditor == null && editor == null) {
            CommonSupport.sendNonAckMessage (
                1,
                EditorLanguage.getWidgetsString("VPMInteropSelectDocInEditor.ErrMessage")
                );
      	}
      }
     
     public void  modifyCatiaOrigin(EnovDataSource a_EnovDataSource){

          CatiaV4Editor pluginEditor = CatiaV4Editor.getInstance();
      
          if (pluginEditor != null) {
            if (pluginEditor.isApplicationRunning() ){
                // A null marker is sent first, and the origin change follows only after it.
                pluginEditor.sendMarker(null);                
                pluginEditor.modifyCatiaOrigin(a_EnovDataSource);
            } else {                
                ModelSelectionCmdTrace.println("The current editor is not running");
            }
        } else {
          ModelSelectionCmdTrace.println("The current editor is not running");
        }
    }
    
    public int  saveCurrent() {
        // Returns 1 with no message when the editor is absent or stopped, and otherwise the
        // editor's own saveCurrent result.
        int rc = 1;
        
        CatiaV4Editor pluginEditor = CatiaV4Editor.getInstance();
      
        if (pluginEditor != null) {
            if (pluginEditor.isApplicationRunning() ){
                rc = pluginEditor.saveCurrent();                
            }
        }

        return rc;
    }         
}
