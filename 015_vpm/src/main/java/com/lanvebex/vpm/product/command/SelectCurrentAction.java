/*
 * Lets the user pick one action object of type "ENOVIA_AFLBaseAction" from a search dialog and
 * makes it the current action of the application catlet. initialize builds a preset query from two
 * filters: the completed flag must be false, and the identifier must match the UUID of the current
 * product root class. It wires a SearchController into an OK/Cancel dialog. The OK button is
 * enabled only while a result is selected. start sizes and shows the dialog. actionPerformed
 * applies the choice, fires an instance-selected event, may show the configuration matrix, and
 * ends the command. stop unlinks the dialog and cleanup disposes it, so initialize must run before
 * all of them.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandDialog;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.Query.Util.QueryAttribFilter;
import com.lanvebex.vpm.Search.catlet.SearchFilterCATlet;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.util.QueryStorage;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;

/**
 * Commande de selection for action.
 */
public class SelectCurrentAction extends Command implements ActionListener {

    //--------------------------------------
    // variables d'instances
    //--------------------------------------

    // Dialog de selection
    private OKCancelCommandDialog    dialog      ;
    // Controller de recherche
    private SearchController         qryCtrl   ;
    // Root Class courante
    private productClass            PRC         ;
    // Model de l'arbre
    private ItemInstanceModel       myModel   = null    ;
    // Catlet d'application
    private VpmApplicationCATlet     myCatlet   = null    ;
    // Node of the PRC, given by the editor before the command is initialized
    private Node                     currentPRC = null    ;

    /**
     * Return QueryAttribFilter
     */
    public static QueryAttribFilter getFilter(Node node) {
	// Builds a filter on the product view identifier attribute of action objects, keyed by the
	// UUID of the given node; vpmType is set to 6 as it stands.
	QueryAttribFilter outputFilter = new QueryAttribFilter();
	outputFilter.filterName        = "C_products.C_prodview.C_identifier";
	outputFilter.vpmType           = 6;
	outputFilter.UUID        = node.UUID;	
	outputFilter.owner       = "ENOVIA_AFLBaseAction";
	return outputFilter;
    }
    
    /**
     * Return QueryAttribFilter
     */

    public static QueryAttribFilter getFilterNotCompAction()
    {
	// Builds an attribute filter requiring C508_isCompleted to be false. The boolean is wrapped in
	// a CORBA Any, and the no-argument ORB.init() singleton serves only as the factory for it.
	AttributeIDL att = new AttributeIDL();
	String attributeName = "C508_isCompleted";
	boolean attributeValue = false ;
	Any an = ORB.init().create_any();
	an.insert_boolean(attributeValue);
	att.attributename = attributeName;
	att.value         = an;
	att.vpmtype       = 3;
	return new QueryAttribFilter (att, "ENOVIA_AFLBaseAction", "FALSE");
    }
    
    /**
     * Constructeur
     */
    public SelectCurrentAction() {
    }

    /**
     * Sets the node of the product root class the action is chosen for.
     */
    public void setCurrentPRC(Node prc) {
	currentPRC = prc;
    }

    /**
     * Methode executée à l'initialisation
     */
    public void initialize() {
	
	// The master catlet must already have a current product root class here; its CORBA node
	// supplies the UUID for the root filter built below.
	PRC          = ((VpmApplicationCATlet)getMasterCATlet()).getCurrentProductRootClass();
	myCatlet     = (VpmApplicationCATlet)getMasterCATlet();	
	myModel      = myCatlet.getItemInstanceModel();
	
	QueryAttribFilter att = getFilterNotCompAction();
	
	att.rowIndex         = 1;
	
	// Holds two filters, the not-completed flag and the root-class identifier, and both carry row
	// index 1.
	Vector filters = new Vector(2);
	filters.addElement(att);
	QueryAttribFilter filterRoot   = getFilter(((VpmCorbaNode)PRC.getCO()).getNode());
	filterRoot.rowIndex            = 1;
	filters.addElement(filterRoot);

	// Creation du controler de recherche
	qryCtrl = new SearchController(getMasterCATlet().getClientID(),getMasterCATlet().getServerHost());
	// Fixes the searched type and hides the type choice and the simple and advanced modes, so only
	// the preset filter set up below drives the query.
	qryCtrl.setCurrentObjectType("ENOVIA_AFLBaseAction");
	qryCtrl.setQueryTypesVisible(false);
	qryCtrl.setEnabledSearchMode(SearchController.SIMPLE,false);
	qryCtrl.setEnabledSearchMode(SearchController.ADVANCED,false);
	
	// The same QueryStorage is given to the controller and, further down, to the filter
	// representation, so both work on one set of filters.
	QueryStorage qs = new QueryStorage("ENOVIA_AFLBaseAction", null , null, filters);
	qryCtrl.setFilter(qs);
	// Keeps the OK button enabled only while the result list has a selection.
	qryCtrl.addSelectionListener(new ResultSelectionListener());
	
	dialog = new OKCancelCommandDialog((Component)getMasterCATlet(),
	  VpmLanguage.VPMProductEditorRB.getString("associateAction.DialogTitle"));
	// Closing the dialog stops this command.
	dialog.stopCommandOnClose(this);
	
	dialog.OKButton.addActionListener(this);
	// OK stays disabled until the first selection arrives through ResultSelectionListener.
	dialog.OKButton.setEnabled(false);
	dialog.cancelButton.addActionListener(this);

	// One only object can be selected
	qryCtrl.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	// The cast assumes the controller's filter representation is a SearchFilterCATlet; it is
	// switched to action search and given the controller and the shared storage.
	SearchFilterCATlet filter = (SearchFilterCATlet)qryCtrl.getFilterRep();
	filter.actionSearch = true;
	filter._curSearchCntrler = qryCtrl;
	filter._curQueryStorage = qs;
	dialog.getContentPane().add("Center",qryCtrl.getGUI());
    }

    /**
     * Methode executee à la pause
     */
    public void suspend() {

    }
    /**
     * Methode executee après la pause
     */
    public void resume() {
    }
    /**
     * Methode executee au debut de la commande
     */
    public void start() {
	dialog.linkToComponent(this.getMasterCATlet());
	dialog.centerDialog();
	
	Component masterComp = (Component)getMasterCATlet();

	// getLocationOnScreen throws IllegalComponentStateException when the component is not showing,
	// so the dialog copies the master's size and position only when the master is on screen, and
	// otherwise falls back to 800 by 400.
	if (masterComp.isShowing() && masterComp.isVisible()) {
	    dialog.setSize      (masterComp.getSize());
	    dialog.setLocation(masterComp.getLocationOnScreen());
	}
	else
	    dialog.setSize(new Dimension(800,400));
	
	dialog.show();
    }

    /**
     * Methode executee à l'arret de la commande
     */
    public void stop() {
	// Only unlinks here; listener removal and dispose happen in cleanup.
	dialog.unlinkToComponent(this.getMasterCATlet());
    }

    /**
     * Methode executee au nettoyage de la commande
     */
    public void cleanup() {
	dialog.OKButton.removeActionListener(this);
	dialog.cancelButton.removeActionListener(this);
	dialog.dispose();
    }

    /**
     * Listener
     */
    public void actionPerformed(ActionEvent e) {
	VpmApplicationCATlet catlet = (VpmApplicationCATlet)getMasterCATlet();

	// The selection mode is single, so a selection size of exactly 1 is the only case acted on; an
	// empty selection simply ends the command.
	if (e.getSource() == dialog.OKButton) {
	    boolean found = false;
	    Vector sel = qryCtrl.getSelection();	    
	    if (sel.size() == 1) {
		XNode node   = (XNode)sel.elementAt(0);
		// Before the node is handed over, its Name is replaced by the name of its first entry in
		// Nodes.
		node.Name = node.Nodes[0].Name;
		found        = catlet.setCurrentAction(node);

		if (found) {
		    // Runs only when setCurrentAction reported success. It wraps the XNode of the model's
		    // first selected cell in a one-element path and fires an InstanceSelectedEvent of type
		    // 11 that carries the whole cell selection.
		    CellTree[] nodeSelectedAction = myModel.getCurrentSelection();
		    if (nodeSelectedAction != null  && nodeSelectedAction.length > 0) {
			XNode nodeAction = nodeSelectedAction[0].getXNode();
			XNode[] nodeSelectedActionPath = new XNode[1];
			nodeSelectedActionPath[0] = nodeAction;	
							
			InstanceSelectedEvent instance_Sel_ev = new InstanceSelectedEvent(this,
						null,
						nodeSelectedActionPath,
						11,
						null,
						nodeSelectedAction);
		      
			myModel.fireInstanceSelectedEvent(instance_Sel_ev);
		    }		  
		}
	    }
	}
	else if (e.getSource() == dialog.cancelButton)
	{
	    // nothing to do
	}
	// Runs for OK and Cancel alike. When the instance class view shows properties view 7 and has
	// no configuration matrix yet, the matrix is shown and the banner height is updated.
	instanceClassView instanceClassPropertiesDatas_View = (instanceClassView) catlet.
	        getSubView(com.lanvebex.vpm.product.catlet.view.instanceClassView.class);
	
	if (instanceClassPropertiesDatas_View != null)
	{
	    if ((7 == instanceClassPropertiesDatas_View.getPropertiesDatasView().intValue()) && 
	                    !instanceClassPropertiesDatas_View.isConfigMatrixCreated())
	    {
		    System.out.println("Showing Config Matrix from SelectCurrentAction:actionPerformed()");
		    instanceClassPropertiesDatas_View.showConfigMatrix();
		    instanceClassPropertiesDatas_View.updateBannerHeight();
	    }
	}
	
	// Firing UNSELECTED ends the command after every button press, whether or not an action was
	// set.
	fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }

    /**
     * Classe de gestion de la selection
     */
    protected class ResultSelectionListener implements ListSelectionListener {
	/**
	 * Ties the OK button's enabled state to whether the search controller currently holds any
	 * selection.
	 */
	public void valueChanged(ListSelectionEvent e) {
	    if (qryCtrl.getSelection().size() == 0)
	        dialog.OKButton.setEnabled(false);
	    else
	        dialog.OKButton.setEnabled(true);
	}
    }
}
