/*
 * Lets the user search for objects and add the chosen ones to the sheet editor. start builds a
 * search controller limited to the sheet's current type, or to part instances and part versions
 * when no type is set. It shows the controller in a dialog whose OK button valueChanged enables
 * only while rows are selected. On OK, actionPerformed resolves each selected result through the
 * sheet's identity card model, adds the results to the catlet and deselects the command.
 */
package com.lanvebex.vpm.sheeteditor2.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.sheeteditor.VPMSheetEditorCATlet;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Command searching objects and adding them to the VPMSheetEditor
 */

public class OpenCommand extends Command implements  ActionListener, javax.swing.event.ListSelectionListener
{	
  private VPMSheetEditorCATlet catlet = null;
  private SearchController qryCtrl = null;
  private OKCancelCommandDialog dialog = null;
  
  public void initialize()
  {
  	
  }
  public void start()
  {
  	catlet = (VPMSheetEditorCATlet)getMasterCATlet();
    String type = catlet.getSheetModel().getCurrentType();   	
	System.out.println("LCS currentType is " + type);
		        
    String[] listOfTypes = null;;
    
    // A sheet that already has a current type searches only that type, e.g. type X gives the
    // single-entry list {X}.
    if(type != null){
      listOfTypes = new String[]{type};
    }else{
      listOfTypes = new String[]{"VPMBOPartInstance", 
                                 "ENOVIA_VPMPartVersion"};
    }
    
    qryCtrl = new SearchController(catlet.getClientID(), catlet.getServerHost());
    qryCtrl.setListOfTypes(listOfTypes);		
	// The search starts on the first listed type.
	qryCtrl.setCurrentObjectType(listOfTypes[0]);
	qryCtrl.addSelectionListener(this);
    dialog = new OKCancelCommandDialog(catlet,  VpmLanguage.VPMPartEditorRB.getString("openDlgTitle"));
    dialog.stopCommandOnClose(this);
    dialog.OKButton.addActionListener(this);
    dialog.OKButton.setText(VpmLanguage.VPMPartEditorRB.getString("okaddLabel"));
    // Stays disabled until valueChanged sees a selection.
    dialog.OKButton.setEnabled(false);
	dialog.add("Center", qryCtrl.getGUI());    
	dialog.linkToComponent(catlet);
	dialog.centerDialog();
	((Component)dialog).setSize(new Dimension(600, 600));
	dialog.show(); 
    
  }
  public void actionPerformed(ActionEvent ev)
  {
  	java.util.Vector selection = qryCtrl.getSelection();
    
  	// With an empty selection nothing happens and the dialog stays open.
  	if(selection == null || selection.size() == 0)
  	{
  		
  	}	
  	else
  	{
      System.out.println("LCS size of selections is " + selection.size());
      
      XNode[] os = new XNode[selection.size()];
      XNode qryXNode = null;
      for(int i = 0; i < os.length; i++)
      {
        qryXNode = (XNode)selection.elementAt(i);
        // Each search result is looked up by the UUID of the last entry in its Nodes array. The
        // sheet receives the XNode returned by the identity card model, not the search result
        // itself.
        byte uuid[] = qryXNode.Nodes[qryXNode.Nodes.length - 1].UUID;                                      
        os[i] = catlet.getSheetModel().getIdentityCardModel().getXNode(uuid, "write");
      }
      this.catlet.add(os);
  		this.fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
  	}  	
  }  
  public void stop()
  {
    
  }
  public void cleanup()
  {
  	
  }
  public void suspend()
  {
  
  
  }
  public void resume()
  {
    
  }
    /**
     * This method gets called when user selects any row in the Query list Component.
     */
    public void valueChanged(javax.swing.event.ListSelectionEvent event){
      //enable the OK button only when something is selected
      if(qryCtrl.getSelection().size() == 0) {
        dialog.OKButton.setEnabled(false);
      }else {
        dialog.OKButton.setEnabled(true);
      }
        
    }
}
