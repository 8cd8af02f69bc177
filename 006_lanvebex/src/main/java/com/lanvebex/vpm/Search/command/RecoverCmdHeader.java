package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.Query.Model.VPMQueryModel;
import com.lanvebex.vpm.Search.view.SearchResultView;
import com.lanvebex.vpm.base.util.VpmConstants;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * <b>RecoverCmdHeader</b> Header for 
 * the recover object command. Allows to filter
 * the recover object command. The command is allowed for following object
 * ENOVIA_BackUp
 * <p>
 */
public class RecoverCmdHeader extends CmdHeader implements ItemListener {

	/** Object type as currently dislayed in the result system. */
	private String curObject = "";
	
	/** List of recognized valid object types */
	private String[] validTypes = {"ENOVIA_BackUp"};
	
	/** The listener */
	private ResultSelectionListener resultSelectionListener = new ResultSelectionListener();
	
	/**
	 * Constructor for RecoverCmdHeader.
	 */
	public RecoverCmdHeader() {
		super();
	}
	
	/**
	 * returns true if the command should be shown according to the type of
	 * the object passed in argument
	 *@param objType java.lang.String The type of the object.
	 *@return boolean True if the command shall be shown.
	 */
	private boolean toShowCommand(String objType) {
		
		// No object type: hide the command.
		if ("".equals(objType)) return false;
		
		// Action types are shown whatever validTypes holds.
		if(VpmConstants.isActionType(objType) )
			return true;
		
		for (int i=0; i<validTypes.length; i++) {
			if (validTypes[i].endsWith(objType)) {
					return true;
			}
		}
		
		return false;
	}
	
	/**
	 * The command is bound to the catlet and the catlet model is observed.
	 * @param catlet
	 */
	public void setMasterCATlet(ICATlet catlet) {
		super.setMasterCATlet(catlet);
		((VPMQueryModel)getMasterCATlet().getModel()).addItemListener(this);
		// Retrieve the first type of object
		curObject = ((SearchResultView)getMasterCATlet().getView()).getCurObject();    
		((SearchResultView)getMasterCATlet().getView()).addSelectionListener(resultSelectionListener);
		// A hidden command is also disabled, so it cannot start while the object type does not
		// qualify.
		if(toShowCommand(curObject) == true) {
			setVisible(true);
		}
		else {
			setVisible(false);
			setEnabled(false);
		}
	}
	
	/**
	 * Cleanup the command
	 * @see com.lanvebex.catweb.base.catlet.command.CmdHeader#cleanup()
	 */
	public void cleanup() {
		((VPMQueryModel)getMasterCATlet().getModel()).removeItemListener(this);
		((SearchResultView)getMasterCATlet().getView()).removeSelectionListener(resultSelectionListener);
		super.cleanup();
	}
	
	public void itemStateChanged (ItemEvent evt) {
		if (evt.getSource() instanceof VPMQueryModel) { 
			isValid();
			// The item of a model event must be the new object type as a String.
			curObject = (String) evt.getItem();
			if(toShowCommand(curObject) == true) {
				setVisible(true);
			}
			else {
				setVisible(false);
				setEnabled(false);
			}
		}
	}
	
	/**
	 * Visibility is pushed to the UI of every rep as well as to the header, so menus and buttons
	 * change together.
	 */
	public void setVisible(boolean etat) {    

		super.setVisible(etat);
		for (int i = 0; i < repList.size(); i++) {
			((CmdRep) repList.elementAt(i)).getUI().setVisible(etat);
		}

	} 


	/**
	 * Listener to (de)activate the button in the result system.
	 */
	protected class ResultSelectionListener implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent e) {
			// Recovery handles one object: exactly one selected row of a qualifying type enables it,
			// and zero or several rows disable it.
			if (toShowCommand(curObject) && ((SearchResultView)getMasterCATlet().getView()).getSelectedResults().length == 1 ) {
				setEnabled(true);
			}
			else {
				setEnabled(false);
			}
		}
	}
}
