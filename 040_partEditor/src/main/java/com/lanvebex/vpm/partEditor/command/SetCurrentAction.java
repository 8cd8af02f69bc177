/*
 * Lets the user pick one action object from a search and sets it as the current action of the
 * first selected part tree node. The search is filtered on the identifier of the first CV node of
 * the master CATlet's current part reference. initialize builds the search controller and an
 * OK/Cancel dialog, and start sizes and shows that dialog. The inner listener keeps OK enabled
 * only while the search has a selection. actionPerformed applies the choice on OK, and either
 * button then ends the command with an UNSELECTED event. cleanup removes the button listeners and
 * disposes the dialog.
 */
package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.Query.Util.QueryAttribFilter;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.partEditor.model.partEditorModel;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.partEditor.partEditorCATlet;
import com.lanvebex.vpm.util.QueryStorage;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.DefaultListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SetCurrentAction extends defaultCommandPartEditor implements ActionListener{

    private OKCancelCommandDialog dialog;
    private SearchController qryCtrl;
	private partTreeNode selectedPart;

    /**
     * Filter on the identifier of the given node, for the action search.
     */
    public static QueryAttribFilter getFilter(Node iNode) {
        // Builds a single criterion that matches on the UUID of iNode. rowIndex is not set here;
        // initialize sets it to 1 before using the filter.
        QueryAttribFilter filter = new QueryAttribFilter();
		filter.filterName = "C_products.C_prodview.C_identifier";
        filter.vpmType = 6;
		filter.UUID = iNode.UUID;
		filter.owner = "ENOVIA_AFLBaseAction";
        return filter;
    }

    /**
        Do no operation. Command does not need it.
    **/
    public void suspend(){}

    /**
        Do no operation. Command does not need it.
    **/
    public void resume(){}

	/* (non-Javadoc)
	 * @see com.lanvebex.vpm.partEditor.command.defaultCommandPartEditor#initialize()
	 */
	public void initialize() {
		partEditorModel.partEditorTrace.println("copyPartEditor::initialize()");
	  	super.initialize();
		partTreeNode[] lNodes = super.partCATlet.getTreeSubModel().getSelectedNodes();
		// Needs at least one selected node. Only the first one is kept, and it is the node that
		// receives the action in actionPerformed.
		selectedPart = lNodes[0];
		if (selectedPart != null) {
			//Initialize query criteria
			Vector filterVectors = null;
			// The filter comes from the current part reference's CV rather than from the selected
			// node, so the results are the actions tied to the current part reference.
			QueryAttribFilter filter = getFilter(((partEditorCATlet)getMasterCATlet()).getCurrentPartReference().getCV().Nodes[0]);
			filter.rowIndex = 1;
			filterVectors = new Vector(1);
			filterVectors.addElement(filter);

			qryCtrl = new SearchController(getMasterCATlet().getClientID(), getMasterCATlet().getServerHost());
			// The search is fixed to this type. The type choice is hidden and simple and advanced
			// modes are disabled, so the user can only run the preset filter.
			qryCtrl.setCurrentObjectType("ENOVIA_AFLBaseAction");     
			qryCtrl.setQueryTypesVisible(false);
			qryCtrl.setEnabledSearchMode(SearchController.SIMPLE, false);
			qryCtrl.setEnabledSearchMode(SearchController.ADVANCED, false);
			QueryStorage queryStorage = new QueryStorage("ENOVIA_AFLBaseAction", null, null, filterVectors);
			qryCtrl.setFilter(queryStorage);
			// This listener is the only place that enables OK, based on whether the result list
			// has a selection.
			qryCtrl.addSelectionListener(new ResultSelectionListener());
	
			// Init dialog box
			dialog = new OKCancelCommandDialog((Component) getMasterCATlet(), VpmLanguage.VPMProductEditorRB.getString("associateAction.DialogTitle"));
			// Closing the dialog stops this command.
			dialog.stopCommandOnClose(this);
			dialog.OKButton.addActionListener(this);
			// OK stays disabled until the user selects a result, so actionPerformed is not reached
			// on OK with an empty selection.
			dialog.OKButton.setEnabled(false);
			dialog.cancelButton.addActionListener(this);
			// Single selection means the OK branch sees at most one element.
			qryCtrl.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
			dialog.getContentPane().add("Center", qryCtrl.getGUI());
		}
		else {
			partEditorModel.partEditorTrace.println("selected node is null");
			fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
			cleanup();
		}
		int[] list = null;
	}

    /**
        Shows the dialog, sized like the master CATlet when it is visible.
    **/
    public void start() {
		((CATletDialog) dialog).linkToComponent(getMasterCATlet());
		dialog.centerDialog();
		
		// Dialog box size
        Component lcomp = (Component)getMasterCATlet();
        // When the master component is on screen, the dialog covers it with the same size and
        // position. Otherwise it falls back to a fixed 800 by 400 size.
        if (lcomp.isShowing() && lcomp.isVisible()) { 
            dialog.setSize(lcomp.getSize());        
            dialog.setLocation(lcomp.getLocationOnScreen());
        } else {
            dialog.setSize(new Dimension(800, 400));
        }
               
		dialog.show();
    }

    /**
        Unlinks the dialog from the master CATlet.
    **/
    public void stop() {
		((CATletDialog) dialog).unlinkToComponent(getMasterCATlet());
    }

    /* (non-Javadoc)
     * @see com.lanvebex.vpm.partEditor.command.defaultCommandPartEditor#cleanup()
     */
    public void cleanup() {
		selectedPart = null;   
		dialog.OKButton.removeActionListener(this);
		dialog.cancelButton.removeActionListener(this);
		dialog.dispose();
    }
    
    protected class ResultSelectionListener implements ListSelectionListener{
        public void valueChanged(ListSelectionEvent e) {
			// Re-evaluated on every selection change, so deselecting the result disables OK again.
			if (qryCtrl.getSelection().size() == 0) {
				dialog.OKButton.setEnabled(false);
			}
			else {
				dialog.OKButton.setEnabled(true);
			}
        }
    }
    
    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
		partEditorCATlet masterCATlet = (partEditorCATlet) getMasterCATlet();
		if (e.getSource() == dialog.OKButton) {
			Vector selection = qryCtrl.getSelection();
			// Only exactly one selected result is applied. Under single selection, that is the
			// only non-empty case.
			if (selection.size() == 1) {
				XNode lCurrActionNode = (XNode)selection.elementAt(0);
				// The action takes the name of its first child node before it is stored on the
				// part.
				lCurrActionNode.Name = lCurrActionNode.Nodes[0].Name;
				selectedPart.setCurrentAction(lCurrActionNode);
				// The master CATlet is told to change its identification after the part's current
				// action is replaced.
				masterCATlet.changeIdentification();							
			} 
		} 
		else if (e.getSource() == dialog.cancelButton) {
		}
		// Fired on OK and on Cancel alike, so the command ends whether or not anything was
		// applied.
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }
}
