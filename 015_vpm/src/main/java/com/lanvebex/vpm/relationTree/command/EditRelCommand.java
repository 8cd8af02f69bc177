package com.lanvebex.vpm.relationTree.command;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.util.VpmConstants;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.command.EditObjectCommand;
import com.lanvebex.vpm.command.model.AttributsManager;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.relationTree.catlet.RelationCATlet;
import com.lanvebex.vpm.relationTree.catlet.model.RelationModel;
import com.lanvebex.vpm.relationTree.catlet.object.RelationNode;
import com.lanvebex.vpm.relationTree.catlet.view.RelationView;

import java.beans.PropertyChangeEvent;
import java.util.Vector;

/**
 * Edits the attributes of the relation under the selected related-object node through the
 * EditObjectCommand dialog.
 */
public class EditRelCommand extends EditObjectCommand {

	private final String TITLE = "Edit Relation";
	private RelationNode selectedRelation;
	protected static Trace relationTrace = Trace.getInstance( "Relations" );

	/**
	 * returns a null currentConfigContext.
	 */
	public VPMCurrentConfigContext getCurrentConfigContext() {
		return null;
	}

	/**
	 * Returns the server method used by the UEDialogPanel to apply
	 * the modification of the relation.
	 */
	public String getMethodCall() {
			return "CATVpmVDAModify";
	}

	
	/**
	 * returns the XNode that corresponds to the selected relation node.
 	 */
	public XNode getXNode() {
		// The XNode is looked up again from the model on each call. The lookup uses the UUID and
		// Type of the last entry in the selected node's Nodes, so Nodes must not be empty.
		if (selectedRelation != null)
		{
			XNode temp = null;
			XNode returnedXNode = null;
			// The relation is edited, not the related object.
			temp = selectedRelation.getRelationXNode();
	      returnedXNode = ((RelationModel) models[0]).getXNode(temp.Nodes[temp.Nodes.length - 1].UUID, temp.Nodes[temp.Nodes.length - 1].Type);
	      return returnedXNode;
		}
   	else
			return null;	
	}
    
	/**
	 * return the view type of the dialog that will be presented to edit 
	 * the properties of the relation
 	 */
    public String getViewType() {
    	
    	// Each getter that uses getXNode calls it twice, so it does two model lookups.
    	if (getXNode() != null)
        	return VpmConstants.getViewType(getXNode().Type);
        else
        	return "";	
    }

	/**
	 * getTypeObjectCall is used to provide the method that should be called
	 * in order to retrieve the UIDesciption Object of the form
	 * that will be shown to edite the properties of the relationship object
 	 */
	public String getTypeObjectCall() {
		
    	if (getXNode() != null)
        	return VpmConstants.getTypeObjectCall(getXNode().Type);
        else
        	return "";	
    }

	/**
	 * return the title of the dialog to be presented
 	 */
    public String getTitle() {
       
    	if (getXNode() != null)
        	return TITLE + " : " + getXNode().Name;	
    	else
        	return TITLE;	
    }

	/**
	 * return the type of the object that will be 
	 * edited by the dialog
 	 */
    public String getObjectType() {
    	
    	if (getXNode() != null)
        	return getXNode().Type;
        else
        	return "";	
    	
    }
    
	/**
	 * the list of objectTypes to load and apply
 	 */
	public Vector getReadWriteTypes() {
		Vector typeV = new Vector(0);
		if (getXNode() != null)
			typeV.addElement(getXNode().Type);
		return typeV;
	}

	/**
	 * returns the manager associated to the command
 	 */
    public AttributsManager getManager() {
        return null;
    }

    /**
     * propertyChange method implements the agent on the event
     * modifySuccess thrown by UEDialogPanel.
     */
    public void propertyChange(PropertyChangeEvent evt) {

            // Get the modified object to be updated on the tree.
        System.out.println("In the new property Change evt");
        // Only modifySuccess updates the tree; all other property events are ignored.
        if ( evt.getPropertyName().equals("modifySuccess")){

            //Get the modified object form UEDialogPanel.
            XNode identityCarddXNode = mainIdentityCard.getUEDialogPanel().getResultXNode();
            ((RelationView) this.views[0]).updateRelation(selectedRelation, identityCarddXNode);
        }
    }
    
	/**
	 * initialize is overwritten to add specific mechanisms
	 * concerning the way this command should work
 	 */
	public void initialize(){
   
		// The arrays are created and filled here so that they are in place before
		// super.initialize() runs.
		this.views = new ViewInterface[1];
		this.models = new Model[1];
		this.models[0] = ((RelationCATlet)this.getMasterCATlet()).getRelationModel();
		this.views[0] = ((RelationCATlet)this.getMasterCATlet()).getRelationView();
		RelationNode[] selections = ((RelationModel)this.models[0]).getSelectedNodes();
        // A valid selection is a type 1 node with a relation XNode. Otherwise selectedRelation
        // keeps its earlier value (null at first), and the getters return empty values.
        if (selections != null  && selections.length > 0 && selections[0] != null && selections[0].getNodeType() == 1 && selections[0].getRelationXNode() != null)
        {		
			selectedRelation = selections[0];
    		// The dump is guarded by getActive, so the extra lookups run only when tracing is on.
    		if (relationTrace.getActive()) {
				relationTrace.println("+++++++++++++EditRelCommand: edition du noeud:");
	    		if (getXNode()!=null)
	    			VpmUtilities.dumpXNode(getXNode());
	    		else
	    			relationTrace.println("+++++++++++++EditRelCommand: getXNode() est null!!!!!!!!!!!!");
    		}
        }
			   
                                  // Call EditObjectCommand's intitialize()
		super.initialize();
	} 
	
	/**
	 * Is called when the user clicks on Ok button of the 
	 * UEDialogPanel
 	 */
	public void okModification()
	{
		// Reads the relation again from the model and stores it on the selected node through the
		// view.
		XNode modifiedXNode = this.getXNode();
		((RelationView) this.views[0]).updateRelation(selectedRelation, modifiedXNode);
	}
	

	protected void showDialog() {
		super.showDialog();
	}
	

}
