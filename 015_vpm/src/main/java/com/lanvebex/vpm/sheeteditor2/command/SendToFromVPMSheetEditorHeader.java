package com.lanvebex.vpm.sheeteditor2.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.editor.command.SendToEditorCommandHeader;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.sheeteditor.VPMSheetEditorCATlet;

/**
  This is the Header class for SendTo From VPMSheetEditor Command.
  Header class defines the enable/disable of the command.
  One Header instance is created and it is shared by all the menu items as well as edit menu.
 */
public class SendToFromVPMSheetEditorHeader extends SendToEditorCommandHeader 
{
	
  private Trace trace = Trace.getInstance("SheetEditor");
  /**
	Defines the Master CATlet
   */
  public void setMasterCATlet(ICATlet catlet)
  {
  	super.setMasterCATlet(catlet);	
  	
  }
/**
	Method to clean up the variables.
   */
  public void cleanup() 
  {
    super.cleanup();	 	
  }
/**
	This method will returned the selected EnovDataSource for SendTo.
   */
  public EnovDataSource[] getSelectedDocuments()
  {

    XNode[] nodes =  ((VPMSheetEditorCATlet)getMasterCATlet()).getSheetEditor().getSelectedXNodes();
	// A null selection returns null, while an empty selection returns an empty array.
	if(nodes == null)
	{
		return null;
	}
        
    EnovDataSource[] docs = new EnovDataSource[nodes.length];
    
    trace.println("SendToFromVPMSheetEditorHeader::getSelectedDocuments");
    
    for(int i = 0; i < nodes.length; i++)
    {
      // Each data source is built from the row's node and type, with null as the second argument.
      docs[i] = new EnovDataSource(nodes[i] , null, nodes[i].Type);
    }
    
    return docs;	
  }
}
