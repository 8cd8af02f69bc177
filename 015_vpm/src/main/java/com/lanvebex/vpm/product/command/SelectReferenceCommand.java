/*
 * Replaces the application catlet's reference with a part version. start first checks the VPM
 * clipboard. If it holds an XNode flavor of type ENOVIA_VPMPartVersion or VPMBOPartInstance, the
 * leaf node is resolved and the user is asked whether to use it. Answering yes applies it, fires a
 * "Replace Reference" property change and ends the command. Otherwise a search dialog opens on
 * ENOVIA_VPMPartVersion, and its OK button applies the first selected result. stop disposes the
 * dialog only when it was opened.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandDialog;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.awt.datatransfer.NodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Commande de selection d'une reference
 */
public class SelectReferenceCommand extends Command implements ActionListener, ListSelectionListener {


    //---------------------------
    // variables d'instances
    //---------------------------

    private  SearchController             qryCtrl;
    /**
     * Created only by launchQueryPanel, together with qryCtrl.
     */
    private  OKCancelCommandDialog  queryDialog;
    /**
     * The catlet and model are set in initialize and read in start, so initialize must come first.
     */
    private  VpmApplicationCATlet    myCatlet ;
    private  ItemInstanceModel      myModel ;
    // Type de l'objet à rechercher
    private  String                 queryObjectType = "ENOVIA_VPMPartVersion";

    /** Label de la commande */
    private final String TITLE = "Select a Reference";

    /**
     * Methode executée à l'initialisation
     */
    public void initialize() {
	myCatlet     = (VpmApplicationCATlet)getMasterCATlet();
	myModel      = myCatlet.getItemInstanceModel();
    }

    /**
     * Methode executée au debut de la commande
     */
    public void start() {

	// Any exception on the clipboard path is printed and ends the command.
	try {
	    // Vérifie si clipboard OLE/DragAndDrop existe
	    Transferable t  = VPMClipboard.clipboard.getContents(this);
	    // With no clipboard contents, or none in the XNode flavor, the command goes straight to
	    // the search dialog.
	    if (t == null || !t.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor)) {
		launchQueryPanel(queryObjectType);
	    }
	    else {
		XNodeFlavor pnodeFlavor =(XNodeFlavor) t.getTransferData(VPMDatasFlavor.XnodeFlavor);
		// Clipboard content of any other type also falls through to the search dialog.
		if (pnodeFlavor.getType().equals("ENOVIA_VPMPartVersion")  || pnodeFlavor.getType().equals("VPMBOPartInstance")) {
		    XNode node = null;
		    NodeFlavor[] nodes = pnodeFlavor.getNodeFlavor();		    
		    // The leaf is the last NodeFlavor for a part version and the one before it for a part
		    // instance. For example, with three entries the index is 2 or 1.
		    int indNodeLeaf     = nodes.length;		    			    
		  
		    indNodeLeaf = indNodeLeaf-1;
		    if (pnodeFlavor.getType().equals("VPMBOPartInstance")) {   			
			indNodeLeaf = indNodeLeaf-1;
		    }		    

		    // The leaf UUID is resolved through the model as an ENOVIA_VPMPartVersion node.
		    node =  myModel.getXNode(nodes[indNodeLeaf].s_uuid, queryObjectType);
		    
		    String alias = "";
		    
		    // The alias comes from the query utilities for the node's environment; when none is
		    // found, the type's constant name is used.
		    CompoundQueryObject cqo = com.lanvebex.vpm.Query.Model.VPMQueryUtilities.getAlias(queryObjectType,node.Environment); 
		    if (cqo != null)
			alias = cqo.alias;
		    else
			alias = com.lanvebex.vpm.base.util.VpmConstants.getTypeObjectCall(queryObjectType);
		    
		    Object args[] = {alias,node.Name};
		    // The question is formatted twice: first with the alias and node name, then again with
		    // the name of the last entry in Nodes.
		    String s1 = java.text.MessageFormat.format(VpmLanguage.VPMProductEditorRB.getString("UseCurrentQuestion1"),args);
		    Object args2[] = new Object[1];
		    args2[0] = node. Nodes[node.Nodes.length-1].Name;// afficher le nom de l'instance

		    // demande à l'utilisateur de dire si il veut utiliser
		    // current clipboard (et le choix par defaut est oui
		    int ret = CATJOptionPane.showConfirmDialog((Component)getMasterCATlet(), MessageFormat.format(s1,args2),
		    VpmLanguage.VPMProductEditorRB.getString("SelectRefDialog"),
		    JOptionPane.YES_NO_OPTION);
		    // Only Yes uses the clipboard node; No or closing the box opens the search dialog.
		    if (ret == JOptionPane.YES_OPTION) {			
			myCatlet.setNewReference(node);
			myCatlet.myFirePropertyChange("Replace Reference","",null);
			// The command ends without a dialog, so qryCtrl stays null and stop skips disposal.
			fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
		    }		  
		    else {
			launchQueryPanel(queryObjectType);
		    }
		}
		else {
		    launchQueryPanel(queryObjectType);
		}		
	    }
	}
	catch(Exception e) {
	    // Any failure on the clipboard path is printed and ends the command.
	    e.printStackTrace();
	    fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
	}
    }

    /*
    * @param type Type de l'objet à selectionner
    */
   protected void launchQueryPanel(String type) {
	// Each call builds a new controller and dialog, and both are fields that stop later reads.
	qryCtrl = new SearchController(getMasterCATlet().getClientID(),getMasterCATlet().getServerHost());
	qryCtrl.setPreferredSize(new Dimension(700,450));
	qryCtrl.addSelectionListener(this);
	qryCtrl.setCurrentObjectType(type);
     
	// The title is "Search " followed by the raw type name, not a localized string.
	queryDialog = new OKCancelCommandDialog((Component)getMasterCATlet(),"Search "+type);
	queryDialog.add("Center",qryCtrl.getGUI());
	queryDialog.OKButton.addActionListener(this);
	queryDialog.OKButton.setEnabled(false);
	queryDialog.linkToComponent((Component) getMasterCATlet());
	// Closing the dialog stops the command.
	queryDialog.stopCommandOnClose(this);
	
	queryDialog.centerDialog();
	queryDialog.show();
    }

    /**
     *  Action Performed sur les boutons du dialogue de recherche.
     */
    public void actionPerformed(ActionEvent e) {
	if (e.getSource() == queryDialog.OKButton) {
	    Vector sel = qryCtrl.getSelection();
	    // Only the first selected entry is used as the new reference.
	    if (sel.size() > 0) {
            XNode   node   = (XNode)sel.elementAt(0);
            myCatlet.setNewReference(node);
            myCatlet.myFirePropertyChange("Replace Reference","",null);
	    }
	}
	// The command ends after OK whether or not a reference was set.
	fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
    }

    /**
     * Check if the OK button should be enabled or not
     * @param e Evenement
     */
    public void valueChanged(ListSelectionEvent e) {
	// Enables OK only while the search controller holds a selection.
	if (qryCtrl.getSelection().size() == 0)
	    queryDialog.OKButton.setEnabled(false);
	else {
	    queryDialog.OKButton.setEnabled(true);
	}
    }

    /**
     * Methode executee à l'arret de la commande
     */
    public void stop() {
	// A non-null qryCtrl means launchQueryPanel ran, so queryDialog exists as well.
	if (qryCtrl != null) {
	    queryDialog.OKButton.removeActionListener(this);
	    queryDialog.unlinkToComponent((Component) getMasterCATlet());
	    queryDialog.dispose();
	}
    }

    /**
     * Methode executee au nettoyage de la commande
     */
    public void cleanup() {
    }

    /**
     * Methode executee a la pause
     */
    public void suspend() {
    }

    /**
     * Methode executee apres la pause
     */
    public void resume() {
    }
}
