/*
 * Listens to its own property-change events to note which button produced a dialog result and to
 * wrap that result in a part tree node. On execute it hands the node to the partPropertiesSubModel
 * as a create (plus a select after OK) or an update, depending on the current mode. A cancel event
 * makes the sub-model fire its modify notification with no node. The sub-model must be set,
 * through the constructor or setSubModel, before a cancel event or execute, because both use it
 * without a null check.
 */
package com.lanvebex.vpm.partEditor.view;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.UEView.UEDialogAttrCheck;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.partEditor.model.partEditorModel;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.AbstractButton;

public class UEPartDialog extends UEDialogAttrCheck
				implements PropertyChangeListener {

	

	/////////////////////////////////////////////////////////////////
	// PRIVATE
	/////////////////////////////////////////////////////////////////
	private partTreeNode				_currentTNode = null;
	/**
	 * Starts true. An "addButtonClicked" result sets it false, so execute in create mode then
	 * skips selecting the new node.
	 */
	private boolean						_isOKButton = true;
	private partPropertiesSubModel				_subModel = null;
	private partEditorModel				_myModel = null;

	/////////////////////////////////////////////////////////////////
	// CONSTRUCTOR
	/////////////////////////////////////////////////////////////////
	public UEPartDialog (partPropertiesSubModel subModel)
	{
		_subModel = subModel;
		// Registers the dialog as its own listener, so propertyChange receives the property
		// changes reported through the superclass.
		super.addPropertyChangeListener (this);
	}

	public UEPartDialog ()	
	{
		super.addPropertyChangeListener (this);
	}
		
	public void setSubModel (partPropertiesSubModel subModel)
	{
		_subModel = subModel;
	}
		
	public partPropertiesSubModel getSubModel ()
	{
		return _subModel;
	}

	protected Vector getReadWriteTypes(String defaultSemantic)
	    {
	    	_trace.println("UEDialogPanel.getReadWriteTypes");

		Vector list = new Vector();
		// Only the assembly-relation semantic is narrowed to itself: "ENOVIA_VPMAssemblyRelation"
		// gives a one-element list, and any other value gets the superclass list.
		if ( defaultSemantic.equals("ENOVIA_VPMAssemblyRelation") ) {		
			list.addElement ("ENOVIA_VPMAssemblyRelation");
		} else {
			list = super.getReadWriteTypes(defaultSemantic);
		}

		return (list);
	    }

	/////////////////////////////////////////////////////////////////
	// PUBLIC
	/////////////////////////////////////////////////////////////////
	public void propertyChange(PropertyChangeEvent e) {

		_trace.println( "UEPartDialogPanel::propertyChange(PropertyChangeEvent)" );
		///////////////////////////////////////
		// GET RESULT FROM UE DIALOG
		///////////////////////////////////////
		if (e.getPropertyName().equals("getResult")) {
			_trace.println("UEPartDialogPanel::propertyChange() :-> getResult");
			XNode xResult =  (XNode) e.getNewValue();

			VpmUtilities.dumpXNode(xResult);
				
			// A null result leaves both the button flag and the current node unchanged. An old
			// value of null means OK and "addButtonClicked" means Add; any other old value keeps
			// the previous flag but still replaces the node.
			if (xResult != null) {
				// OK BUTTON
				if  ((String) e.getOldValue() == null) {
					_isOKButton = true;					
				}
												
				else if  (((String) e.getOldValue()).equals("addButtonClicked")) {
						// ADD BUTTON
					_isOKButton = false;
				}
					
				else {
					System.out.println("UEPartDialog.propertyChange():  Unknown button type selected");
				}	// UNKNOWN BUTTON
					
					
					// Each non-null result replaces the node that execute later passes to the
					// sub-model.
					_currentTNode = new partTreeNode(xResult);					
							
			}
		}

		/////////////////////////////////////////////////////
		// HANDLE CANCEL BUTTON / Cancel Modify
		/////////////////////////////////////////////////////
		if  (e.getPropertyName().equals("cancelOperation")) {
			_trace.println( "UEPartDialogPanel::propertyChange() :-> cancelOperation" );
			// Reaches the sub-model's cancelUpdate, which fires a modify change whose new value is
			// null.
			_subModel.cancelUpdate();	
		}


		
		/////////////////////////////////////////////////////
		// MAKE SURE SUPER HANDLES THE PROPERTY CHANGE  
		/////////////////////////////////////////////////////
		super.propertyChange(e);

	}

	public boolean execute() 
	{
		_trace.println("UEPartDialog::execute()");

		boolean ok = true;

		// Only create mode can return false, through createPart's result; modify and no mode leave
		// ok at true.
		switch (this.curMode) {

		case CREATEMODE: // create mode
			_trace.println("   execute() in CREATE MODE");

			// FIRE EVENT TO ADD TO MASTER TREE
			ok = _subModel.createPart(_currentTNode ) ;	

			// SELECT OBJECT TO DISPLAY DATA
			if ( _isOKButton ) {
				_subModel.selectObject(_currentTNode);
			}

			break;

		case MODIFYMODE: // update mode
			// TELL VIEW TO UPDATE TREE
			_trace.println("    execute() en UPDATE MODE");					
			_subModel.updatePart(_currentTNode );

			break;

		case NONEMODE: // no mode
			_trace.println("UEPartDialog::execute():   No mode has been set - nothing to execute");
			break;
		}

		return ok;
	}
	
	public void clickEditButton() {
		
		((AbstractButton) this.btnEDIT).doClick();
	}

	protected boolean validateChange(XNode xChange)
	{
	    _trace.println("UEPartDialog::validateChange()");
	    return getMyModel().validateAttributeChange(xChange);
	}
	
	private partEditorModel getMyModel(){
		if ( _myModel == null )
		{
			// Built on the first validation from the client id and server host; later validations
			// reuse this instance.
			_myModel = new partEditorModel(CommonSupport.getClientId(),CommonSupport.getServerHost(), null);	
		}	
	return _myModel;
}
	
}
