/*
 * Lets the user insert a part instance under the selected product component through a
 * search-and-insert dialog. The target component is taken lazily from the product component
 * model's last selection in getXNode or getTitle, then kept in currentPCO, so later calls reuse
 * it. start first checks the target's XNode with the "insert" CommandManager; if that fails it
 * shows the error and deselects. Otherwise it opens a dialog holding InsertInstancePanel and
 * listens for its property events. A "getResult" event adds the returned node under the target and
 * refreshes the view. stop and suspend tear the dialog down; resume builds a new one through
 * start.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.Search.view.SearchInsertPanel;
import com.lanvebex.vpm.base.util.VpmHashTable;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.command.InsertPanelCommand;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ProductComponentModel;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

public class AddPartUnderPCO extends DefaultCommand implements PropertyChangeListener {
    /**
     * Set in initialize; getXNode and getTitle read it, so initialize must run before either of
     * them.
     */
    private ProductComponentModel myModelPCO;
    /**
     * Null until first needed, then fixed for the life of this command object because nothing
     * shown resets it.
     */
    private VpmCorbaNode currentPCO;
    private InsertInstancePanel myInsertPanel;
    protected CommandManager myManager = null;
    protected VpmApplicationCATlet myAppliCATlet = null;

    protected CATletDialog myDialog;

    public AddPartUnderPCO() {
        super();
        myManager = new CommandManager("insert");
    }

    @Override
	public void initialize() {
        myModelPCO = ((VpmApplicationCATlet) getMasterCATlet()).getProductComponentModel();
        super.initialize();
    }

	/**
	 * Fetches the target's XNode from the item instance model by its UUID and Type, resolving the
	 * target from the last selection if it is not set yet.
	 */
	public XNode getXNode() {
        XNode result = null;

        if (currentPCO == null) {
            currentPCO = myModelPCO.getLastSelection();
        }
        result = ((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel().getXNode(currentPCO.getNode().UUID,
                currentPCO.getNode().Type);
        // Marks the last entry of Nodes as level 0 and NOTEXPANDED on the object it returns; an
        // empty Nodes array would raise ArrayIndexOutOfBoundsException here.
        result.Nodes[result.Nodes.length - 1].Level = 0;
        result.Nodes[result.Nodes.length - 1].ExpandedStatus = expandedType.NOTEXPANDED;
        return result;
    }

	public String getTitle() {
        if (currentPCO == null)
            currentPCO = myModelPCO.getLastSelection();

        // Gives a title such as "<InsertIIPanel_Title text> : <target's toString()>"; the dialog
        // and the error box both use it.
        String title = VpmLanguage.VPMInstanceEditorRB.getString("InsertIIPanel_Title");

        StringBuffer sBuff = new StringBuffer();
        sBuff.append(title);
        sBuff.append(" : ");
        sBuff.append(currentPCO.toString());

        return sBuff.toString();
    }

    /**
     * @see  Command#start
     */
    @Override
	public void start() {
        // An invalid target ends the command at once: the error box is modal, then UNSELECTED is
        // fired and no panel or dialog is created.
        if (!myManager.isValidCommand(getXNode())) { //the command is not valid
            JOptionPane.showMessageDialog((Component) getMasterCATlet(), myManager.getError(), getTitle(), JOptionPane.ERROR_MESSAGE);
            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
            return;
        }

        CommonSupport.showWaitingCursor();
        myAppliCATlet = (VpmApplicationCATlet) getMasterCATlet();

        myInsertPanel = new InsertInstancePanel(this, myAppliCATlet.getMarkerServer(),
                myAppliCATlet.getClientID(), myAppliCATlet.getServerHost());

        // Maps three type names to the instance type each should be inserted as; all three entries
        // fit the initial capacity of 3.
        VpmHashTable settings = new VpmHashTable(3);
        settings.put("ENOVIA_VPMPartVersion", "VPMBOPartInstance");
        settings.put("ENOVIA_VPMProductRootClass", "VPMBOProductInstance");
        settings.put("ENOVIA_VPMProductSpecification", "VPMBOProductInstance");

        // Only the settings table is passed; the other three insert-mode arguments are null.
        myInsertPanel.setInsertMode(null, settings, null, null);
        myInsertPanel.addPropertyChangeListener(this);

        // Create the window
        myDialog = new CATletDialog(CommonSupport.getMainFrame(), getTitle());
        myDialog.getContentPane().add(myInsertPanel);
        // Paired with unlinkToComponent in cleanup.
        myDialog.linkToComponent(getMasterCATlet());
        myDialog.setSize(500, 700);
        myDialog.setVisible(true);

        CommonSupport.hideWaitingCursor();
    }

    /**
     * @see  Command#stop
     */
    @Override
	public void stop() {
        cleanup();
    }

    @Override
	public void cleanup() {
        // Both fields stay null when start returned early, so cleanup tolerates a stop without a
        // shown dialog.
        if (myInsertPanel != null)
            myInsertPanel.removePropertyChangeListener(this);

        if (myDialog != null) {
            myDialog.unlinkToComponent(getMasterCATlet());
            myDialog.dispose();
        }
    }

    /**
     * @see  Command#suspend
     */
    @Override
	public void suspend() {
        stop();
    }

    /**
     * @see  Command#resume
     */
    @Override
	public void resume() {
        start();
    }

    //
    // PROPERTY CHANGE LISTENER
    //
    public void propertyChange(PropertyChangeEvent e) {

        if (e.getPropertyName().equals("getResult")) {
            XNode resultXNode = (XNode) e.getNewValue();

            XNode[] temp = new XNode[1];
            // The new instance is wrapped in a one-element array because updateViewSeq takes an
            // array; getXNode is called again for each use, so each call refetches the target's
            // node.
            temp[0] = super.myModel.addItemInstance(getXNode(), (XNode) e.getNewValue(), false);
            super.myModel.updateViewSeq(getXNode(), temp);
        } else if (e.getPropertyName().equals("closeUEDialog"))
            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }

    /**********************************************************************************************/
    protected static class InsertInstancePanel extends InsertPanelCommand {
    	private SearchInsertPanel searchPanel;
        private final AddPartUnderPCO pco;

        public InsertInstancePanel(AddPartUnderPCO pco, String markerServer, String clientID, String serverHost) {
            super(markerServer, clientID, serverHost);
            this.pco = pco;
        	searchPanel = null;
        }

		/*
		 * @see com.lanvebex.vpm.command.InsertPanelCommand#setSearchPanel()
		 */
        public Component setSearchPanel() 
        {
        	// Uses the client ID and server host inherited from InsertPanelCommand.
        	searchPanel = new SearchInsertPanel(_clientID, _serverHost);
        	return searchPanel;
        }
		
 		/*
         * @see com.lanvebex.vpm.command.InsertPanelCommand#getSearchPanelRep()
         */
        public Component getSearchPanelRep() 
        {
        	// Depends on setSearchPanel having run first; before that searchPanel is null.
        	return searchPanel.getSearchController();
        }
    }
}
