package com.lanvebex.vpm.partEditor.view;

import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.Search.view.UEDialogSearchPanel;
import com.lanvebex.vpm.base.awt.AttributComponent;
import com.lanvebex.vpm.base.event.attributEvent;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.command.model.object.DescribeTable;
import com.lanvebex.vpm.command.model.object.objectDescription;
import com.lanvebex.vpm.command.view.AttributCustoView;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.product.catlet.model.StartingModel;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;

/**
 * Search dialog for parts that computes an Instance ID from the V_ID and the parent node, and asks
 * for confirmation when the user types a different one.
 */
public class UEPartDialogSearch extends UEDialogSearchPanel{		
    
    // Shared starting model
    private static StartingModel _startModel = new StartingModel(CommonSupport.getClientId(),CommonSupport.getServerHost()) ;

	////////////////////////////////////////////////////////////////////////////
	// Private members...


	private partTreeNode			_currentTNode = null;

    /** Initial value associated to the V_instance_ID attribute in the model*/
    protected String instanceIDInitialValue = null;

    
    /** boolean to indicate that a computed Instance ID must be computed and displayed.*/
    protected boolean bComputedInstIDRequired = false;

    
    /** Reference to xNode parent*/
    protected XNode parentXNode = null;

    
    /** Reference to AttributComponent for V_ID attribute*/
    protected AttributComponent _vID = null;

    
    /** Reference to AttributComponent for V_instance_ID attribute*/
    protected AttributComponent _vInstanceID = null;

    
    /** Whether the Instance ID associated to the part has been computed or not*/
    protected boolean instIDComputed = false;

    
    /** The computed Instance ID before the user has a chance to possibly change it*/
    protected String computedInstID = "";
    
    
    /** The latest V_ID attribute handled at focus lost. Do not re-compute Inst ID more than once for the same V_ID*/
    protected String lastFocusLostVID = "";

    
    /** Whether OK button (true) or Add button (false) from the UE Search View was selected*/
    protected boolean isOKButton = false;

	
	public UEPartDialogSearch() {
		super(_startModel.getMarkerServer(),CommonSupport.getClientId(),CommonSupport.getServerHost());
	}

	public boolean shouldShowCharacteristicsPanel() {
        
		// Any value of the parameter, even an empty one, hides the panel; only its absence shows
		// it.
		String tmpString = CommonSupport.getParameter("ENOVIA_HideCharUEView");
        
		if (tmpString == null) {
			return true;
         }
         
         else {
			return false;
         }
	}

    /**
     * Whether the part requires automatic computation of the Instance ID by the system.
     * @param bIsRequired True if required, false otherwise
     */
    public void setComputedInstIDRequired(boolean bIsRequired) {
        _trace.println("UEPartDialogSearch.setComputedInstIDRequired() = " + bIsRequired);
        bComputedInstIDRequired = bIsRequired;
    }


    /**
     * Method overriden to display a warning dialog if the user wants to enter a Instance ID different from
     * the one computed by the system (only if an Instance ID has been computed).
     *@return True if the attributes are valid, False otherwise
     */
    protected boolean checkAttributsValidity() {

        // No check until an Instance ID field has been captured by a computation. The field value
        // is assumed to be a String and is compared trimmed.
        if (_vInstanceID != null) {
            String value = ((String)_vInstanceID.getValue()).trim();
            // First, check for Instance ID modification
            _trace.println("value/computedInstID: " + value + "/" + computedInstID);
            if (!(computedInstID.equals(value))) {
                _trace.println("Value has changed from the computed.");
                // -------------------------------------------------------------------------------------------------
                int rc = CATJOptionPane.showConfirmDialog(this, VpmLanguage.VPMProductEditorRB.getString("InstanceIDWarning"), "Warning", JOptionPane.YES_NO_OPTION);

                // Declining restores the computed value and blocks validation; accepting keeps the
                // user's value and marks the Instance ID as no longer computed.
                if (rc != JOptionPane.YES_OPTION) {
                    _vInstanceID.setValue(computedInstID);
                    instIDComputed = true;
                    return false;
                }
                // -------------------------------------------------------------------------------------------------
                else {
                    instIDComputed = false;
                    return true;
                }
            }
        }

        return true;
    }


    protected void checkMandatories () {

        _trace.println("myUEDialogPanel.checkMandatories()");
            super.checkMandatories();
        
        // Installed after the superclass call so this manager is the one left on the view.
        VPMAttributMandatorySupport manager=new UEPartDialogSearch.UEPartDialogSearchMandatorySupport((short) 1);
        _trace.println("About to set my own manager for myUEDialogPanel.");
       	myViewAttribut.setManager(manager);
        
        // Store the initial value of V_instance_ID
        if (instanceIDInitialValue == null) {
            instanceIDInitialValue = getDefaultValue ("ENOVIA_VPMAssemblyRelation", "V_instance_ID");
                _trace.println("initial value of V_instance_ID = " + instanceIDInitialValue);
        }

        _trace.println("bComputedInstIDRequired = " + bComputedInstIDRequired);
        // When computation is required and there is no initial value, the V_instance_ID field is
        // unlocked so the computed value can be written and edited.
        if (bComputedInstIDRequired) {
            if ((instanceIDInitialValue == null) || instanceIDInitialValue.equals("")) {
                DescribeTable listAttributs = getMyViewAttribut().getDescription().getListOfAttributs("ENOVIA_VPMAssemblyRelation");
                AttributComponent attributComponent = null;
                
                int size = listAttributs.size();
                for (int loop = 0; loop < size; loop++) {
                    // Look for V_instance_ID
                    if (listAttributs.elementAt(loop).getAttribut().attributename.equals("V_instance_ID")) {
                        // get The attribut information
                        AttributeIDL tmp2 = null;
                        tmp2 = listAttributs.elementAt(loop).getAttribut();
                        if (tmp2 != null) {
                            // Release the read/write lock of the field
                            listAttributs.elementAt(loop).getRep().setRWLockStatus(false);
                        }
                    }
                }
            }
        }

         // Get the parent XNode
         if (parentXNode == null) {
             parentXNode = this.getMySelectedXNode();
         }

    }



    /**
     * Handles attribute events: when the V_ID field loses focus, the Instance ID
     * is computed for the new value.
     *
     * @param evt the attribute event
     */	
    public void checkAttribut(attributEvent evt) {
        // trace whenever this method is called 
    _trace.println("in check attribute");
	 	
        // get attributeComponent initiator source
        AttributComponent attr = (AttributComponent) evt.getSource();
        DescribeTable listAttributs = getMyViewAttribut ().getDescription ().getListOfAttributs ("ENOVIA_VPMPartMaster");

    	// attribute ID, on focus lost (event type 40)
		if (evt.getType() == attributEvent.FOCUS_LOST) {

        	_trace.println("UEInsertPanel::checkAttribut().FOCUS_LOST");

	            // get instance of attribut component
	            AttributComponent mynewAttr2	 = (AttributComponent) evt.getSource();

            String oldValue = "";

            if (!(mynewAttr2.getValue() instanceof String)) {
                return;
            } else {
                oldValue = ((String)mynewAttr2.getValue()).trim();
            }

            if ((mynewAttr2.getDescribe().attributename.equals("V_ID"))
                    && (mynewAttr2.getDescribe().family.equals("OBJECT"))) {
                           
                _vID = mynewAttr2;
                
                // The same trimmed V_ID as last time is skipped, so leaving the field repeatedly
                // does not recompute. The last V_ID is recorded only when a computation is
                // actually made.
                if (!(oldValue.equals(lastFocusLostVID))) {
                	
	                // Compute Instance ID if no instance ID is already present
	                if(instanceIDInitialValue == null || instanceIDInitialValue.equals("")) {
	                	lastFocusLostVID = oldValue;
	                	
	                	// The parent dump is done only with tracing on.
	                	if (_trace.getActive()) { 
		                        _trace.println("UEPartDialogSearch.checkAttribut() before calling computeInstanceID.");
		                        VpmUtilities.dumpXNode(parentXNode);
	                	}
		                computedInstID = computeInstanceID(oldValue, parentXNode);
		                          
	                }
               } // if (!(oldValue.equals(lastFocusLostVID))) {

            } 

        }
    }

	public AttributCustoView getMyViewAttribut() {
        return myViewAttribut;
    }

    protected String setWritableType() {
        return "ENOVIA_VPMAssemblyRelation";
    }

    
    /**
     * Return the default value for the corresponding "type" and "attributName".
     *@param type The associated Type in the Model
     *@param attributName The associated attribute name in the Model
     *@return The associated object, as a String, or null if the Attribute is not found
     */
    protected String getDefaultValue (String type, String attributName) {
        // Returns the first attribute whose name matches, converted to a String, or null when the
        // type has no attribute list or no attribute has that name.
        String returnVal = null;

        _trace.printlnIn("UEInsertPanel.getDefaultValue()");

        DescribeTable listAttributs = getMyViewAttribut().getDescription().getListOfAttributs(type);

        if (listAttributs != null) {
            int size = listAttributs.size();
            for (int loop = 0; loop < size; loop++) {
                _trace.println("attribute name : "+listAttributs.elementAt(loop).getAttribut().attributename);
                if (listAttributs.elementAt(loop).getAttribut().attributename.equals(attributName)) {
                    AttributeIDL tmp2 = listAttributs.elementAt(loop).getAttribut();
                    if (tmp2 != null) {
                        _trace.printlnOut();
                        return VpmUtilities.convertAnyToString(tmp2.value);
                    }
                }
            }
        }
        
        _trace.printlnOut();
        return returnVal;
    }

    
    /**
     * Return the computed Instance ID for the V_ID attribute passed in.
     *@param my_ID The V_ID to compute the Instance ID for
     *@param parentXNode The reference to the parent to put the part under (not part, but assembly relation)
     *@return The associated Instance ID, an empty string in case of error
     */

    protected String computeInstanceID(String my_ID, XNode parentXNode) {
        // Returns "" when the parent or the view is missing, when the command fails (its messages
        // are shown in an error dialog) or when it throws (only the stack trace is printed).
        String instID = "";

        _trace.println("Calling VDPInstanceGetInstanceID");
        if (parentXNode == null) {
            _trace.println("computeInstanceID::parentXNode is null...");
            return instID;
        }

        if (getMyViewAttribut() == null) {
            _trace.println("computeInstanceID::getMyViewAttribut() is null...");
            return instID;
        }
        
        ENOVIAppCommand iobject = null;
        try {
            iobject = ENOVAppCommandFactory.createCommand("VDPInstanceGetInstanceID");
            ((ENOVIBaseCommand)iobject).setParameter("VID", my_ID);
            iobject.setXNodeParameter("ParentXNode", parentXNode);
            if (iobject.execute()) {
                instID = ((ENOVIBaseCommand)iobject).getStringResult("InstID"); // Get the instance ID
 
                
                // Assign the computed Instance ID to the Instance ID field
                _trace.println("computed instance ID : " + instID);
                
                // On success the result is also written into the V_instance_ID field, which
                // becomes the field checked by checkAttributsValidity.
                DescribeTable listAttributs = getMyViewAttribut().getDescription().getListOfAttributs("ENOVIA_VPMAssemblyRelation");
                AttributComponent attributComponent = null;
                int size = listAttributs.size();
                for (int loop = 0; loop < size; loop++) {
                    _trace.println("    attr name : " + listAttributs.elementAt(loop).getAttribut().attributename);
                    
                    // Look to accept V_instance_ID
                    if (listAttributs.elementAt(loop).getAttribut().attributename.equals("V_instance_ID")) {
                        // get The attribut information
                        AttributeIDL tmp2 = null;
                        tmp2 = listAttributs.elementAt(loop).getAttribut();
                        if (tmp2 != null) {
                            // Set the displayed values
                        	attributComponent = listAttributs.elementAt(loop).getRep();
                            _vInstanceID = attributComponent;
                            _vInstanceID.setValue(instID);
                            instIDComputed = true;
                            break;                            
                        }
                    }
                }
            }
            else {
                VpmUtilities.displayVPMErrorDialog(iobject.getMessages());
            }
        } catch (Exception E) {
            E.printStackTrace();
        }
        
        return instID;
    }

    
    /**
     * Records whether the result came from the OK button or the Add button.
     * @param e The occurred PropertyChangeEvent
     */
    
	public void propertyChange(PropertyChangeEvent e) {
        // The superclass handles the event first. A null result or an unknown button leaves
        // isOKButton unchanged.
        super.propertyChange(e);
        ////////////////////////////////////////
        // GET RESULT FROM UE DIALOG
        ////////////////////////////////////////
        if (e.getPropertyName().equals("getResult")) {
            XNode xResult = (XNode) e.getNewValue();
            if (xResult != null) {
                // OK BUTTON
                if ((String) e.getOldValue() == null) {
                    _trace.println("propertyChange:: OK button is selected.");
                    isOKButton = true;
                } else if (((String) e.getOldValue()).equals("addButtonClicked")) {
                    // ADD BUTTON
                    _trace.println("propertyChange:: Add button is selected.");
                    isOKButton = false;
                }
            }
        }
    }


    /**
     * Called after execution; recomputes the Instance ID after the Add button.
     */
    
    public void endExecute() {
        _trace.printlnIn("endExecute::entering method");
        super.endExecute();

        // make sure that the Inst ID is computed when clicking on Add button.
        if (!isOKButton) {
            _trace.println("endExecute()::Add button processing.");
            computedInstID = computeInstanceID(lastFocusLostVID, parentXNode);                
            enableButtons(ctrlBtns, true);
        }
    }


    /**
     * Computes and displays the Instance ID for the ID currently shown,
     * when no initial Instance ID is present.
     */
    protected void handleComputedInstanceIDInExistingTab () {
        int size = 0;

        String vIDName = "";
        String vIDValue = "";

        // Does nothing when an initial Instance ID exists. The part master ID is preferred;
        // without it the product specification ID is used, and with neither nothing is done.
        if ((instanceIDInitialValue == null) || instanceIDInitialValue.equals("")) {
                if (getMyViewAttribut() == null) {
                    return;
                }
                objectDescription description = getMyViewAttribut().getDescription();
                
                DescribeTable listAttributs2 = description.getListOfAttributs("ENOVIA_VPMPartMaster");
                // Fall back to the product specification attributes
                if (listAttributs2 == null) {
                    listAttributs2 = description.getListOfAttributs("ENOVIA_VPMProductSpecification");
                    if (listAttributs2 == null) {
                        return;
                    } else {
                        vIDName = "V_spec_ID";
                    }
                } else {
                    vIDName = "V_ID";
                }

                AttributComponent attributComponent = null;

                size = listAttributs2.size();
                for (int loop = 0; loop < size; loop++) {
                    // Look for the ID attribute
                    if (listAttributs2.elementAt(loop).getAttribut().attributename.equals(vIDName)) {
                        // get The attribut information
                        AttributeIDL tmp2 = listAttributs2.elementAt(loop).getAttribut();
                        if (tmp2 != null) {
                            attributComponent = listAttributs2.elementAt(loop).getRep();
                            // The ID value is assumed to be a String; it also becomes the last
                            // handled V_ID so a later focus loss with the same value is skipped.
                            vIDValue = ((String) attributComponent.getValue()).trim();
                            lastFocusLostVID = vIDValue;
                            break;
                        }
                    }
                }

                // Do not recompute Inst ID in case of an update
                if (computedInstID == "" || !computedInstID.startsWith(vIDValue)) {
                	// This alias is used only for the trace dump.
                	XNode Gpparent = parentXNode;
                	if (_trace.getActive()) { 
                        _trace.println("UEPartDialogSearch.handleComputedInstanceIDInExistingTab() before calling computeInstanceID.");
                        VpmUtilities.dumpXNode(Gpparent);
                	}
                    computedInstID = computeInstanceID(vIDValue, parentXNode);

                }

                
                // The current computed value is always written back into V_instance_ID, even when
                // nothing was recomputed. The search stops at the first name match.
                DescribeTable listAttributs3 = description.getListOfAttributs("ENOVIA_VPMAssemblyRelation");
                attributComponent = null;
                size = listAttributs3.size();
                for (int loop = 0; loop < size; loop++) {
                    // Look for V_instance_ID
                    if (listAttributs3.elementAt(loop).getAttribut().attributename.equals("V_instance_ID")) {
                        // get The attribut information
                        AttributeIDL tmp2 = listAttributs3.elementAt(loop).getAttribut();
                        if (tmp2 != null) {
                        	attributComponent = listAttributs3.elementAt(loop).getRep();
                            attributComponent.setValue(computedInstID);

                            instIDComputed = true;
                            _vInstanceID = attributComponent;
                        }
                        break;
                    }
                }                

       }
    }


    /**
     * Adds the result, then handles the Instance ID.
     */
    public void addResult(Vector newVector, String param, int action) {
    	
    	// add the result using super method
    	super.addResult (newVector, param, action);
    	
    	// call method to handle inst ID
		handleComputedInstanceIDInExistingTab();
    }

    
    /**
     * This method is called when the selection in the result list changes.
     */
	public void valueChanged (ListSelectionEvent e) {
		// The superclass updates the displayed object first, so the ID read afterwards belongs to
		// the new selection.
		super.valueChanged (e);
        
		// call method to handle inst ID
		handleComputedInstanceIDInExistingTab();
	}

    /**
     * Resets the last handled V_ID when the Reset button is pressed.
     * @param ae The occurred ActionEvent
     */
    public void actionPerformed(ActionEvent ae) {
        super.actionPerformed(ae);
        _trace.printlnIn("UEPartDialogSearch.actionPerformed");
        // Clearing the last V_ID after Reset lets the same V_ID be computed again on the next
        // focus loss.
        if (ae.getSource() == btnRESET) {
            _trace.printlnIn("UEPartDialogSearch.actionPerformed -- btnRESET");
            lastFocusLostVID = "";
        }
    }

/**
 * Inner class, so it needs an enclosing dialog and uses its trace. It is created in
 * checkMandatories.
 */
class UEPartDialogSearchMandatorySupport extends VPMAttributMandatorySupport {
    
    public UEPartDialogSearchMandatorySupport(short flags) {
        super(flags);
    }

    // The selected object's nodes of these types, with their lock state read from its lockUser attribute.
    private final NodeLock part = new NodeLock("ENOVIA_VPMPartMaster"), spec = new NodeLock("ENOVIA_VPMProductSpecification"),
        ahl = new NodeLock("ENOVIA_VPMAnnotationOccurrenceRelation");

    class NodeLock {
        static final int LOCKED_BY_ME = 1;
        private final String nodeType;
        NodeLock(String nodeType) { this.nodeType = nodeType; }
        /** 1 when the current user holds the lock of the selected object's node of the type, else 0. */
        int getLockStatus(Object unused) {
            XNode x = getMySelectedXNode();
            for (int i = 0; x != null && x.Nodes != null && i < x.Nodes.length; i++)
                if (nodeType.equals(x.Nodes[i].Type) && com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager.getCurrentUser()
                        .equalsIgnoreCase(com.lanvebex.vpm.util.AppliUtilities.getStringValue(x.Nodes[i], "lockUser")))
                    return LOCKED_BY_ME;
            return 0;
        }
    }

    public boolean isTypeRestricted(String type) {
        _trace.println("myVPMAttributMandatorySupport.isTypeRestricted("+type+")");
        
        // Every type is restricted except the three below when the matching object's lock status
        // is not LOCKED_BY_ME.
        boolean bReturn = true;
        if (type.equals("ENOVIA_VPMPartMaster")) {
            if ( part.getLockStatus(null) != part.LOCKED_BY_ME ) 
                bReturn = false;
        } 
        else if (type.equals("ENOVIA_VPMProductSpecification")) {
            if ( spec.getLockStatus(null) != spec.LOCKED_BY_ME ) 
                bReturn = false;
        }
        else if (type.equals("ENOVIA_VPMAnnotationOccurrenceRelation")) {
            if ( ahl.getLockStatus(null) != ahl.LOCKED_BY_ME ) 
                bReturn = false;
        }
        
        return (bReturn);
    }
}
    
}
