package com.lanvebex.vpm.alternatePart.command;

import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandDialog;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * 
 * Applies an addition onto the current selected part.
 * This command creates a Dialog to req the client to multi select a list of Part for addition.
 * 
 * 		 <pre>
 * 
 * Activated on : "Add" menu item &lt;br&gt;
 * Event to publish when completed : fireCommandEvent(commandEvent.COMPLETE_COMMAND)&lt;br&gt;
 * One Listener to subscribe for updating the view which contains this command.&lt;br&gt;
 * To use like this : &lt;br&gt;
 * addAlternatePart cmdAltParts = (addAlternatePart) vpmAlternatePartCATInt.getCommand("addAlternatePart command");&lt;br&gt;
 * try {&lt;br&gt;
 * cmdAltParts.addCommandListener(this);&lt;br&gt;
 * } catch (TooManyListenersException e) {}&lt;br&gt;
 * 
 * 
 *  </pre>
 * 
 */
public class addAlternatePart extends defaultCommandAlternatePart implements ActionListener,ListSelectionListener{
    

    /**
     * Created anew on every start(). actionPerformed and valueChanged read it, so they rely on
     * start() having run.
     */
    protected SearchController qryCtrl;
    protected OKCancelCommandDialog dialog;
	/**
	 * isPartAlreadyAlternate appends the names of candidates already present as alternates.
	 * addPart shows them in one message when the buffer is not empty.
	 */
	StringBuffer sb = new StringBuffer();
	
    protected static Trace AltPartTrace = Trace.getInstance("AlternatePart");
    
	/**
	 * Constructor for addAlternatePart class.
	 */
	public addAlternatePart() {
		
		super();
		AltPartTrace.println("addAlternatePart:: in the constructor",5);
	}

    /**
     * Command Catlet initialization.
     */
    public void initialize() {
		AltPartTrace.println("addAlternatePart::initialize()",5);
        super.initialize();
    }

    /**
     * Creates the query dialog box for choosing the object 
     */
    public void start() {
		super.start();
		    	
		AltPartTrace.println("addAlternatePart::start()",5);

        // Create the search catlet.
        qryCtrl = new SearchController(((JCATlet)alternatePartCATlet).getClientID(),((JCATlet)alternatePartCATlet).getServerHost());

        // Construct list of search types
        String[] typeNames = new String[1];
        // Only part versions can be searched. As the only entry, this type is also the default set
        // below.
        typeNames[0] = "ENOVIA_VPMPartVersion";

        // Listen to selection in the table.
        qryCtrl.addSelectionListener(this);

        // Provide the object types which can appear in the search results
        qryCtrl.setListOfTypes(typeNames);

        // The first object type in the list is the default
        qryCtrl.setCurrentObjectType(typeNames[0]);

        // Create the dialog box for selecting the alternate parts
		dialog = new OKCancelCommandDialog(alternatePartCATlet, VpmLanguage.VPMAlternatePartRB.getString("AddDlgTitle"));
		((CommandDialog)dialog).stopCommandOnClose(this);
        // OK starts disabled. valueChanged enables it only while the search selection is
        // non-empty, so the OK handler normally receives at least one result.
        dialog.OKButton.addActionListener(this);
        dialog.OKButton.setEnabled(false);
        ((DialogBox)dialog).add("Center", qryCtrl.getGUI());
        ((CATletDialog)dialog).linkToComponent(alternatePartCATlet);
        dialog.centerDialog();

        ((Component)dialog).setSize(new Dimension(600, 600));
		((DialogBox)dialog).show();

    }

    /**
     * Command Catlet ending method
     */
    public void stop() {
		AltPartTrace.println("addAlternatePart::stop()",5);
        super.stop();
    }

    /**
     * suspend current Command Catlet
     */
    public void suspend() {
		AltPartTrace.println("addAlternatePart::suspend()",5);
        super.suspend();
    }

    /**
     * Resume the Command Catlet
     */
    public void resume() {
		AltPartTrace.println("addAlternatePart::resume()",5);
        super.resume();
    }

    /**
     * list the selected parts and add them to the "alternate Parts" catlet
     * @param ActionEvent e
     */
    public void actionPerformed(ActionEvent e) {
		AltPartTrace.println("addAlternatePart::actionPerformed()",5);
        Vector result = qryCtrl.getSelection();
		addPart(result);
		// Type 1 is the same completion code that the base cleanup() fires.
		fireCommandEvent(new CommandEvent((Object)this, this, CommandEvent.UNSELECTED)); 
    }

    /**
     * Check whether an alternatePart candidate to addition is the part itself
     * @param node XNode of the candidate part
     * @return boolean true if the parts are the same (only the Name is compared)
     */
	public boolean isSelf(XNode node){
		AltPartTrace.println("addAlternatePart::isSelf()",5);
		boolean result = false;
		// Each PartMaster sub-node of the root is compared by name with the candidate's sub-node
		// at the same index. This assumes both Nodes arrays share a layout and the candidate's is
		// at least as long.
		partTreeNode rootobj = (partTreeNode)(this.alternatePartView.getTree().getModel().getRoot());
		
		// Return true if the selected object is the root obj
        for (int i=0;  i < rootobj.getXNode().Nodes.length; i++) {
        	if(rootobj.getXNode().Nodes[i].Type.equals("ENOVIA_VPMPartMaster") && rootobj.getXNode().Nodes[i].Name.equals(node.Nodes[i].Name)) {
        		// The message is sent for the first matching name and the search stops there.
        		CommonSupport.sendNonAckMessage(2,VpmLanguage.VPMAlternatePartRB.getString("isSelf")+node.Nodes[i].Name);
	        	return true;
        	}
        }
        
		return result;
	}
	
	/**
     * Check whether an alternatePart candidate to addition is choosen twice
     * @param node XNode of the candidate part
     * @return boolean true if the parts are the same (only the Name is compared)
     */
    public boolean isPartAlreadyAlternate(XNode node) {
		AltPartTrace.println("addAlternatePart::isPartAlreadyAlternate()",5);
    	boolean result = false;
        XNode childnode = null;
        // The root's direct children are the existing alternates. Each one is compared with the
        // candidate by PartMaster name at the same index.
        DefaultMutableTreeNode rootnode = (partTreeNode)(this.alternatePartView.getTree().getModel().getRoot());
        int childcount = rootnode.getChildCount();
        for (int i= 0;i<childcount;i++){
        	childnode = ((partTreeNode)rootnode.getChildAt(i)).getXNode();
        	if (childnode != null){
        		for (int j= 0;j<childnode.Nodes.length;j++){
            		if(childnode.Nodes[j].Type.equals("ENOVIA_VPMPartMaster") && childnode.Nodes[j].Name.equals(node.Nodes[j].Name)) {
		        		// The name is recorded before returning so addPart can list every
		        		// duplicate at once.
		        		sb.append(node.Nodes[j].Name + " ");
		        		return true;
		        	}
        		}
        	}
        }
        return result;
    }
     
    /** 
     * Insert the choosen parts into the "Alternate Parts" Folder
     * The choosen parts are done during a simple multiple selection in the results table
     * @param Vector a list of XNodes
     */
    protected void addPart(Vector nodeVec) {    	
		AltPartTrace.println("addAlternatePart :->  addPart",5);
     	
    	boolean alreadyAlternate;
    	boolean self;
    	int limit = nodeVec.size();
    	
    	// Get the root object of the current Part Editor Tree
    	// It is different of what is choosen by the Search Catlet.
        // We work on part, not PartVersion
    	//    Therefore we use the PartMaster XNode included into the PartVersion XNode provided by the Search Catlet.
    	partTreeNode rootobj = (partTreeNode)(this.alternatePartView.getTree().getModel().getRoot());
    	XNode findNode = null;
        
    	// With an empty selection nothing is added, no message is sent and the view is not
    	// refreshed.
    	if(limit > 0){  	    		

    		sb.setLength(0);
    		for(int count1 = 0;count1 < limit;count1++){
    			findNode = null;
    			findNode = (XNode)nodeVec.elementAt(count1);
    			
    			// Both checks always run, so a candidate that is the part itself sends its own
    			// message even when it is also already an alternate.
    			alreadyAlternate = isPartAlreadyAlternate(findNode);
    			self = isSelf(findNode);
    			    			
    			if(!alreadyAlternate && !self){
    				// The candidate is linked to the edited part's XNode, not to the search
    				// result's version.
    				altPartModel.addAlternatePart(rootobj.getXNode(), findNode);
    			}    			
    		}
    		// One message lists all names gathered in sb.
    		if(sb.length() > 0){
    			CommonSupport.sendNonAckMessage(2,VpmLanguage.VPMAlternatePartRB.getString("alreadyExists")+sb.toString());
    		}
    		// Make an update of the whole tree for both table and geomTree 
            partTreeNode[] alternateParts = alternatePartCATlet.getAlternateParts(rootobj.getXNode()); 
            // The whole list is rebuilt from the catlet after all additions, so the view shows the
            // model state including what was just added.
            alternatePartView.resetAlternateParts(alternateParts);
    	}
    	else{// Vector is void
    		AltPartTrace.println("addAlternatePart :->  Vector received NULL");         
    	}
	}
    
    /** 
     * Event fired when multiple selection in the table is changed.
     * @param e ListSelectionEvent
     */    
    public void valueChanged(ListSelectionEvent e){
    	// Events coming from the data model. 
		AltPartTrace.println("addAlternatePart :->  valueChanged",5);
   		Vector currentSelection = qryCtrl.getSelection();
   		if(currentSelection.size() == 0)
   			dialog.OKButton.setEnabled(false);
   		else
   			dialog.OKButton.setEnabled(true);
   	}
    
    /**
     * Command Catlet memory release
     */
    public void cleanup() {
		AltPartTrace.println("addAlternatePart :->  cleanup",5);
        super.cleanup();

        if (dialog != null) dialog.OKButton.removeActionListener(this);
        // qryCtrl is null when start() never ran.
        if (qryCtrl != null) qryCtrl.removeSelectionListener(this);
        // Detach dialog box.
        if ( (dialog != null) && (getMasterCATlet() != null) ) {
            ((CATletDialog) dialog).unlinkToComponent(getMasterCATlet());
        }
    }
}
