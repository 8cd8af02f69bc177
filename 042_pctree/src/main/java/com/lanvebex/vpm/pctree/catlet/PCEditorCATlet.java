/*
 * Hosts an editor for a tree of product classes and the objects beneath them, built on the
 * EnovJCATlet base. The constructor creates a StartingModel, a productClassSubModel as the shared
 * tree model, and one productClassView. It then wires listeners between them, attaches drag and
 * drop to the view's JTree and asks the product class model for its roots. Tree events come back
 * through productClassActionPerformed, which records the selection and pushes the chosen object
 * into the PCModel. isDirty and save go through the same model as a ContextModel. cleanup undoes
 * the wiring in the reverse of the constructor's order.
 */
package com.lanvebex.vpm.pctree.catlet;

import com.lanvebex.catweb.base.awt.ToolbarContainer;
import com.lanvebex.catweb.base.catlet.CmdAccess;
import com.lanvebex.catweb.base.catlet.CmdContainer;
import com.lanvebex.catweb.base.catlet.CmdStarter;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.JCATletAbstract;
import com.lanvebex.catweb.base.catlet.PersistentCATlet;
import com.lanvebex.catweb.base.catlet.WebTreeInterface;
import com.lanvebex.catweb.base.catlet.Workbench;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.BusEvent;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.catweb.tools.awt.StatusBar;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.catlet.EnovJCATlet;
import com.lanvebex.vpm.base.event.RemoteDropEvent;
import com.lanvebex.vpm.base.event.RemoteDropEventListener;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.base.util.VpmUtilsLanguage;
import com.lanvebex.vpm.command.model.ContextModel;
import com.lanvebex.vpm.event.ProductEditorEvent;
import com.lanvebex.vpm.event.ProductEditorListener;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.interfaces.SortableInterface;
import com.lanvebex.vpm.pctree.catlet.command.CommandListener;
import com.lanvebex.vpm.pctree.catlet.model.PCModel;
import com.lanvebex.vpm.pctree.catlet.model.productClassSubModel;
import com.lanvebex.vpm.pctree.catlet.view.productClassView;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.event.productClassEventListener;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.product.catlet.model.object.ConfigurableObject;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.util.QSortGeneric;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.event.EventListenerList;

/**
 * productClass Editor CATlet.
 */
public class PCEditorCATlet extends EnovJCATlet implements
	ContextualMenuListener, 
	productClassEventListener, 
	PersistentCATlet, 
	WebTreeInterface,
	SortableInterface,
        PropertyChangeListener {
    
    /**
     * Localized title, used as the component name in the constructor.
     */
    private final String catletName = ProductClassLanguage.getWidgetsString("ProductClassEditorTitle.MainTitle");
    /**
     * Diagnostic output for node selection and context menu handling.
     */
    private Trace trace = Trace.getInstance("PCEditor_CATlet");
    

    /**
     * Shared tree model that the view and both models are wired to in subscribeView; disposeView
     * sets it to null, so nothing may touch it after cleanup.
     */
    private productClassSubModel   treeModel;
    /**
     * Gate for model creation: the PCModel and ConfigModel getters build their models only while
     * this reports a connection.
     */
    private StartingModel startModel;

    /**
     * Created lazily by the first add call and shared by remote drop and product editor listeners,
     * which are kept apart by their listener class key.
     */
    private EventListenerList listenerList;

    /**
     * Set on NODE_SELECTED, and cleared on NODE_UNSELECTED and in cleanup.
     */
    private VpmCorbaNode currentSelection;


    private PRCSource dragManager;    // for drag operations
    private PCEditorDropTargetListener dropManager;    
    /**
     * An empty string means no message is currently shown, so displayStatusBarMessage has nothing
     * to hide.
     */
    private String lastStatusBarMsg  = "";
    /**
     * Set only by the boolean constructor and read only by save.
     */
    private boolean ODTflag = false;

    /**
     * Computed once when the class loads; it is true whenever the parameter exists, whatever its
     * value.
     */
    public static boolean FLTRPRODSPEC =
        CommonSupport.getParameter("ENOVIA_R13ProdSpecVariantEffectivity") != null;

    /**
     * Public Constructor.
     */
    public PCEditorCATlet(boolean isOdtPE)
    {
    	// In ODT mode save() commits straight away with no confirmation dialog and leaves the
    	// catlet open.
    	this();
    	// Assigned after this() has done all setup; because only save reads the flag, the setup is
    	// the same in both modes.
    	ODTflag = isOdtPE;
    }
    /**
     * Public Constructor.
     */
    public PCEditorCATlet()
    {
	super(false);

	// Uses the localized title as this component's name.
	setName(catletName);

	setMenubarVisible(true);
	setStatusBarVisible(true);

	// create models and view
    	startModel = new StartingModel(getClientID(), getServerHost());
	treeModel = new productClassSubModel(new productClass(null));
	// Slot 0 holds the PCModel and slot 1 the ConfigModel; both slots are filled lazily by their
	// getters, not here.
	models = new Model[2]; // product class + configuration
	// The view is built from getProductClassModel(), so the PCModel is first created during this
	// step; startModel must already exist at that point.
	views = new ViewInterface[1];
	((Object[]) views)[0] = new productClassView(getProductClassModel(), treeModel);

	// package tree model & panel
	setLayout(new BorderLayout());
	// With a BorderLayout, add without a constraint places the view's GUI in the center region.
	add(views[0].getGUI());

	// Must follow creation of the view and tree model, because subscription reads views[0] and
	// treeModel.
	subscribeView();

	// for Web Tree Toolbar
	Hookup.addPublisher(this);

	// for drag & drop operations
	JTree tree = getPCView().getTopComponent();
	// Drag and drop both work on the view's JTree, and both are released in cleanup.
	dragManager = new PRCSource(tree, this);
	dropManager = new PCEditorDropTargetListener(tree, this);

	// Each call registers one pair of node type names with the drop listener: five types, each
	// paired with both the root and the ordinary product class, plus the root class paired with
	// the product class, for eleven pairs in all.
	dropManager.addValidityMap("ENOVIA_PROGRAM", "ENOVIA_VPMProductRootClass");
	dropManager.addValidityMap("ENOVIA_PROGRAM", "ENOVIA_VPMProductClass");
	dropManager.addValidityMap("ENOVIA_MILESTONE", "ENOVIA_VPMProductRootClass");
	dropManager.addValidityMap("ENOVIA_MILESTONE", "ENOVIA_VPMProductClass");
	dropManager.addValidityMap("ENOVIA_CATEGORYSPEC", "ENOVIA_VPMProductRootClass");
	dropManager.addValidityMap("ENOVIA_CATEGORYSPEC", "ENOVIA_VPMProductClass");
	dropManager.addValidityMap("ENOVIA_INCLUSIONSPEC", "ENOVIA_VPMProductRootClass");
	dropManager.addValidityMap("ENOVIA_INCLUSIONSPEC", "ENOVIA_VPMProductClass");
	dropManager.addValidityMap("ENOVIA_EXPRESSIONSPEC", "ENOVIA_VPMProductRootClass");
	dropManager.addValidityMap("ENOVIA_EXPRESSIONSPEC", "ENOVIA_VPMProductClass");
	dropManager.addValidityMap("ENOVIA_VPMProductRootClass", "ENOVIA_VPMProductClass");

	// Runs last, so every listener registered in subscribeView is in place when the model is asked
	// for its roots.
	loadRoots();
    }


// ================== LOAD ROOTS

protected void loadRoots()
    {
	// Goes through the lazy getter; the return value of getRoots is not used here.
	PCModel pcModel = getProductClassModel();
	pcModel.getRoots();
    }


// ================== E N V I R O N M E N T

    public productClassView getPCView()
    {
	productClassView pcwView = null;
	// Returns null once disposeView has cleared views, or when slot 0 does not hold a
	// productClassView; callers such as getCommandListener check for that.
	if (views != null && views.length > 0 && views[0] instanceof productClassView)
	    {
	    	pcwView = (productClassView) views[0];
	    }
	return pcwView;
    }

    /**
     * No work is done on activation or deactivation.
     */
    public void activate()
    {
    }

    public void deactivate()
    {
    }


    /**
     * productClassEditor cleanup.
     */
    public void cleanup()
    {
	// Must run before disposeView, because unsubscribing reads views[0] and treeModel, and
	// disposeView sets both to null.
	unsubscribeView();
		
	disposeView();

	currentSelection   = null;
	startModel = null;
	// for Web Tree Toolbar
	Hookup.removePublisher(this);

	// for drag operations
	if (dragManager != null)
	    {
		// Each manager is cleaned and its field cleared; the null checks make a repeated pass over
		// these two steps a no-op.
		dragManager.cleanup();
		dragManager = null;
	    }

	// for drop operations
	if (dropManager != null)
	    {
		dropManager.cleanup();
		dropManager = null;
	    }

 }


// ================== VPMNODE SELECTION

    public VpmCorbaNode getCurrentSelection()
    {
	// May be null when nothing is selected or after cleanup.
	return currentSelection;
    }


// ================== MODEL ACKNOWLEDGERS

    public PCModel getProductClassModel()
    {
	// The model is created on first use, and only while connected; if the slot is empty and there
	// is no connection, this returns null.
	if (models[0] == null && startModel.isConnected())
		{
		((Object[]) models)[0] = new PCModel(getClientID(), getServerHost(), startModel.getMarkerServer());
		}
	return (PCModel) (Object) models[0];
    }

    public ConfigModel getConfigModel()
    {
	// Same lazy rule as the PCModel getter, for slot 1; subscribeView triggers the first creation.
	if (models[1] == null && startModel.isConnected())
		{
		((Object[]) models)[1] = new ConfigModel();
		}
	return (ConfigModel) (Object) models[1];
    }


// ================== COMMANDS

	public void launchProductEditor(ProductEditorEvent pe) {
		// Tags the event with an instance name built from "PRC_EDITOR", then hands it to every
		// registered ProductEditorListener.
		pe.setInstanceName(CommonSupport.createActionwithType("PRC_EDITOR"));
		fireProductEditorEvent(pe);
	}


// ================== VIEW INTERFACE

    private void disposeView()
    {
	// After these steps getPCView returns null, and the view's child components have been removed.
	treeModel = null;
	getPCView().removeAll();
	views = null;
    }

    private void subscribeView()
    {   
        // The tree model receives product class events from both models, and this class receives
        // them from the PCModel and the tree model; both paths lead to
        // productClassActionPerformed.
        PCModel m = getProductClassModel();
        m.addProductClassEventListener(treeModel);
        m.addProductClassEventListener(this);

        getConfigModel().addProductClassEventListener(treeModel);

        
        treeModel.addProductClassEventListener(this);

        // The view and both models receive property changes from the tree model.
        treeModel.addPropertyChangeListener(views[0]);
        treeModel.addPropertyChangeListener(getProductClassModel());
        treeModel.addPropertyChangeListener(getConfigModel());

        // Context menu callbacks from the view arrive in the contextualMenu methods below.
        getPCView().addContextualMenuListener(this);
	
    }

    private void unsubscribeView()
    {
	// Mirrors subscribeView one call for one call; any listener added there must also be removed
	// here.
	PCModel m = getProductClassModel();
	m.removeProductClassEventListener(treeModel);
	m.removeProductClassEventListener(this);
	
        getConfigModel().removeProductClassEventListener(treeModel);

	treeModel.removeProductClassEventListener(this);

        treeModel.removePropertyChangeListener(views[0]);
        treeModel.removePropertyChangeListener(getProductClassModel());
        treeModel.removePropertyChangeListener(getConfigModel());
        
	getPCView().removeContextualMenuListener(this);
    }


// ================== Properties CHANGES for TREE

    public void setFont(Font f)
    {
	// Overrides setFont without calling super, so the new font goes to every descendant component
	// but not to this component itself.
	recursivlySetFont(this, f);
    }

    private void recursivlySetFont(Container c, Font f)
    {
	// Depth-first walk: each child gets the font, and any child that is a Container is walked in
	// turn.
	Component[] children = c.getComponents();
	for (int i=0; i<children.length; i++)
	    {
		children[i].setFont(f);
		if (children[i] instanceof Container)
		    {
			recursivlySetFont((Container)children[i], f);
		    }
	    }
    }


// ================== Command Events

    private CommandListener getCommandListener()
    {
       // Null after disposeView, in which case command state changes are dropped.
       productClassView tView = getPCView();
       return tView != null ? tView.getCommandListener() : null;
    }

    // key: 0 started, 1 stopped, 2 suspended, 3 resumed
    private void cmdStateChange(final Command command, final int key)
    {
	CommandListener listener = getCommandListener();
	if (listener == null) return;
	// Example: a new value of Integer 2 calls commandSuspended; any key outside 0 to 3 matches no
	// case and is ignored.
	switch (key)
	    {
		case 0: listener.commandStarted(command); break;
		case 1: listener.commandStopped(command); break;
		case 2: listener.commandSuspended(command); break;
		case 3: listener.commandResumed(command); break;
	    }
    }


// ================== PROPERTY CHANGES

    public void propertyChange(final PropertyChangeEvent pce)
    {
	Object source = pce.getSource();
	String property = pce.getPropertyName();

	// Only a "CommandState" change sent by a Command, with an Integer as its new value, is
	// forwarded as a command state change.
	if ("CommandState".equals(property) && source instanceof Command)
	    {
		Object value = pce.getNewValue();
		if (value instanceof Integer)
		    {
			cmdStateChange((Command) source, ((Integer) value).intValue());
		    }
	    }
	else if(property.equals("VpmCorbaNodeUpdated")) {
	    // Wraps the updated node in a VpmNodeEvent with type code 8 and hands it straight to the
	    // tree model, without going through the listener lists.
	    VpmNodeEvent vpmne = new VpmNodeEvent(this, 8, (VpmCorbaNode)pce.getNewValue());
            treeModel.productClassActionPerformed(vpmne);
	}
    }


// ================== CONTEXT MENU

    /**
     * Context Menu Creation callback.
     * Fills the Context Menu of the specified contextual command
     *  whith the Context Menu[s] concerned with the specified object attached to the event.
     * @param event the Contextual Command concerned.
     */
    public void contextualMenuCreationAsked(ContextualMenuEvent event)
    {
	// Fills the menu only when the event has no popup menu yet and carries a contextual object,
	// which is then cast to JPopupMenu.
	if (event.getPopupMenu() == null && event.getContextualObject() != null)
	    {
	    	// For Contextual Menu;
	    	fillContextualMenu((JPopupMenu) event.getContextualObject(), "ProductClassPopup");
	    }
    }

    /**
     * Context Menu Display callback.
     * @param event the Contextual Command concerned.
     */
    public void contextualMenuDisplayAsked(ContextualMenuEvent event)
    {
    }

    /**
     * Context Menu's Item has been selected.
     */
    public void contextualMenuSelected(ContextualMenuEvent event)
    {
	trace.println("PCEditorCATlet::contextualMenuSelected()");

	// Only the "EditApplicability" item acts, and only when the event comes from a ConfigModel;
	// every other selection is ignored.
	if (!event.getSelectedLabel().equals("EditApplicability")) return;

	Object source = event.getSource();
	// The instanceof test already rejects a null source.
	if (source == null ||  !(source instanceof ConfigModel)) return;
	fireContextCommand("EditAppliPopup", "EditApplicability");
    }



    public void fireContextCommand(String CtxName, String CmdName)
    {
	// Two linked-list walks: first across the workbench's context menu containers to find CtxName,
	// then across that container's children to find CmdName.
	Workbench wk = (Workbench) getDisplayedWorkshop();
	CmdContainer myCont = (CmdContainer) wk.getCtxMenu();

	while(myCont != null)
	    {
		if (CtxName.equals(myCont.getName()))
		    break;

		myCont = (CmdContainer) myCont.getNext();
	    }

	// If no container has that name, nothing happens.
	if (myCont == null) return;

	CmdAccess cmdA = myCont.getChild();
	while(cmdA != null)
	    {
		if (CmdName.equals(cmdA.getName()))
		    break;

		cmdA = cmdA.getNext();
	    }

	// Only a CmdStarter with a header can be started; an access that is not found or has another
	// type is ignored.
	if (cmdA != null && (Object) cmdA instanceof CmdStarter)
	    {
		CmdHeader header = ((CmdStarter) (Object) cmdA).getCmdHeader();

		if (header != null)
		    {
			// Makes this catlet the command's master only if none is set yet, so an existing
			// master is kept.
			if (header.getMasterCATlet() == null)
			    header.setMasterCATlet( this );

			header.startCommand();
		    }
	    }
    }

// ================== TREE MODEL's EVENTS

    public void productClassActionPerformed(VpmNodeEvent vpmne)
    {

	switch(vpmne.getType())
	{
	    case VpmNodeEvent.DEL_KEY_PRESSED:
		// The delete key deletes the event's node through the PCModel.
		getProductClassModel().deleteProductClass(vpmne.getVpmNode());
	    break;
	    case VpmNodeEvent.NODE_SELECTED:
		currentSelection = (VpmCorbaNode)vpmne.getVpmNode();
		trace.println("- selected node : " + currentSelection);
		// Reads the node's Type field for tracing.
		trace.println("- node type : " + currentSelection.getNode().Type);

		// Instanceof tests come before the Type string tests, so a productClass or
		// ConfigurableObject never reaches the type-name branches; a node matching none of these
		// branches is only recorded as the selection.
		if(vpmne.getVpmNode() instanceof productClass) {
		    CommonSupport.showWaitingCursor();
		    productClass prc = (productClass)vpmne.getVpmNode();
		    // A configured root class that has no configurable object yet gets it fetched through
		    // the ConfigModel before it becomes the current product class.
		    if(((VpmCorbaNode)prc).getNode().Type.equals("ENOVIA_VPMProductRootClass") && prc.isConfigured() && prc.getCO() == null)
			getConfigModel().getCVFromPRC(prc);
		    getProductClassModel().setCurrentProductClass(prc);
		    CommonSupport.hideWaitingCursor();
		} else if ( vpmne.getVpmNode() instanceof ConfigurableObject ) {
                    CommonSupport.showWaitingCursor();
                    ConfigurableObject co = ( ConfigurableObject )vpmne.getVpmNode();
                    getProductClassModel().setCurrentConfigurableObject( co );
                    CommonSupport.hideWaitingCursor();
                } else if(((VpmCorbaNode)vpmne.getVpmNode()).getNode().Type.equals("ENOVIA_CFHANDLER")) {
                    CommonSupport.showWaitingCursor();
                    getProductClassModel().setCurrentConfigurationHandler((VpmCorbaNode)vpmne.getVpmNode());
                    CommonSupport.hideWaitingCursor();
                } else if(((VpmCorbaNode)vpmne.getVpmNode()).getNode().Type.equals("ENOVIA_VPMProductSpecification")) {
                    CommonSupport.showWaitingCursor();
                    getProductClassModel().setProductSpecification((VpmCorbaNode)vpmne.getVpmNode());
                    CommonSupport.hideWaitingCursor();
                } else if(((VpmCorbaNode)vpmne.getVpmNode()).getNode().Type.equals("ENOVIA_PRODUCTTYPE")) {
                    CommonSupport.showWaitingCursor();
                    getProductClassModel().setProductType((VpmCorbaNode)vpmne.getVpmNode());
                    CommonSupport.hideWaitingCursor();
                }
	    break;

             case VpmNodeEvent.NODE_UNSELECTED:
                // Clears the selection and the current product class; the other current objects
                // set in the branches above are not reset here.
                currentSelection = null;
                getProductClassModel().setCurrentProductClass(null);
             break;
	}
    }


    public boolean isDirty() {
	// Dirty state is the PCModel's change flag, read through ContextModel.
	return (((ContextModel)getProductClassModel()).isDatasChanged());
    }

	public void save() {
	
		// In ODT mode the commit happens with no dialog, its result is not checked, and the catlet
		// stays open.
		if(ODTflag) {
			((ContextModel)getProductClassModel()).commitDB();
		} else {
			final String YES_LBL = BaseLanguage.getWidgetsString("Button_OK");
			final String NO_LBL =BaseLanguage.getWidgetsString("Button_Cancel");
			final String[] labels = new String[]{YES_LBL, NO_LBL};
			final Image iImage = ImageLoader
					.loadImagefromClassRoot(VpmUtilities.customPE
							.getProperty("IE_ENOVIA_VPMSave"));
			final ImageIcon iIcon = new ImageIcon(iImage);

			// Modal choice between OK and Cancel; the result is the index of the chosen label.
			int res = CATJOvalButtonPane.createCATJOvalButtonPanel(this, labels, 0,
					JOptionPane.QUESTION_MESSAGE,
					JOptionPane.DEFAULT_OPTION,
					EnoviaLanguage.ChangeManagementRB
							.getString("leaveCommitMsg.DialogItem"),
					EnoviaLanguage.ChangeManagementRB.getString("saveOnExit") + "?",
					iIcon);
			// Only index 0 (OK) commits; Cancel or closing the dialog leaves the catlet open with
			// nothing committed.
			if (res == 0) {
				boolean commit = ((ContextModel) getProductClassModel())
						.commitDB();
				// A failed commit shows an error message, and the catlet is still closed on the
				// next step whether or not the commit succeeded.
				if (!commit) {
					CommonSupport.sendNonAckMessage(
							1,
							VpmUtilsLanguage.getWidgetsString("Commit.ErrMessage"));
				}
				CommonSupport.closeCATlet(this, false);
			}
		}
	}

    /**
     * Sets the status bar of this component
     */
    public void setStatusBar(StatusBar sb) {

    }

    /**
		* Displays a message on the status bar of the CATlet.
     */
    public void displayStatusBarMessage(String message) {
		// Hides the previous message before showing the new one; on the first call the stored
		// string is empty, so nothing is hidden.
		if (!lastStatusBarMsg.equals("")) hideStatusBarMessage(lastStatusBarMsg);
		lastStatusBarMsg = message;
		super.displayStatusBarMessage(message);
    }



    public void updateStatusBar(boolean status, String sBarCodeInfoWidget, String nodeName){
		// Builds the widget text, then the node name in quotes if one is given, then the success
		// or failure text; for example status true with node "A" gives the text, then "A" in
		// quotes, then the SBSuccess text, while a null or empty name drops the quoted part.
		if (nodeName == null || nodeName.equals("") ) {
			if (status) {
				displayStatusBarMessage(ProductClassLanguage.getWidgetsString(sBarCodeInfoWidget)+" "+ProductClassLanguage.getWidgetsString("SBSuccess"));
			} else {
				displayStatusBarMessage(ProductClassLanguage.getWidgetsString(sBarCodeInfoWidget)+" "+ProductClassLanguage.getWidgetsString("SBFailed"));
			}
		}
		else {
			if (status) {
				displayStatusBarMessage(ProductClassLanguage.getWidgetsString(sBarCodeInfoWidget)+" "+"\""+nodeName+"\""+" "+ProductClassLanguage.getWidgetsString("SBSuccess"));
			} else {
				displayStatusBarMessage(ProductClassLanguage.getWidgetsString(sBarCodeInfoWidget)+" "+"\""+nodeName+"\""+" "+ProductClassLanguage.getWidgetsString("SBFailed"));
			}
		}
    }
	/**
	 * Returns the Sort Object of the current Catlet.
	 * 
	 * @return Sort Object of the current Catlet
	 */
	public QSortGeneric getSortObject() {
		// Delegates to the view; getPCView is null after cleanup.
		return (getPCView().getSortObject());
	}

	/**
	 * Implementation of Sorting Done Interface.
	 * 
	 * Shows a status bar message when the sorting is completed.
	 */
	public void fireSortDoneEvent(String message, Object sortedObj,
			Object sortInfo) {
		// Only this exact message string produces the completion text; any other message shows
		// nothing.
		if (message.equals("Object Sorted Sucessfully"))
		{
			displayStatusBarMessage(ProductClassLanguage.getWidgetsString("SBAscSortComplete"));
		}

	}

// ================== REMOTE DROP EVENTS

    public void addRemoteDropEventListener(RemoteDropEventListener l) {
	// The list is created on the first add of either listener type.
	if (listenerList == null) { listenerList = new EventListenerList(); }
	// Add, remove and fire must use the same Class object, because EventListenerList matches keys
	// by identity.
	listenerList.add(RemoteDropEventListener.class, l);
    }

    public void removeRemoteDropEventListener(RemoteDropEventListener l) {
	if (listenerList == null) { return; }
	listenerList.remove(RemoteDropEventListener.class, l);
    }

    public void fireRemoteDropEvent(String target, XNode[] nodes, XNode root)
    {
	// Wraps the arguments in an event whose source is this catlet.
	fireRemoteDropEvent(new RemoteDropEvent(this, target, nodes, root));
    }

    private void fireRemoteDropEvent(RemoteDropEvent e) {
	if (listenerList == null) { return; }
    	Object[] listeners = listenerList.getListenerList();
    	// The list stores class and listener pairs, class at the even index and listener at the
    	// odd one; walking from the end notifies the most recently added listener first.
    	for (int i = listeners.length-2; i>=0; i-=2) {
    	    if (listeners[i]==RemoteDropEventListener.class) {
    		((RemoteDropEventListener)listeners[i+1]).remoteDropOccurred(e);
    	    }
        }
    }

    
    /**
     * Register a Product Editor Listener.
     */
	public void addProductEditorListener(ProductEditorListener l) {
		if (listenerList == null) {listenerList = new EventListenerList();}
		listenerList.add(ProductEditorListener.class, l);
	}

    /**
     * Unregister a Product Editor Listener.
     * @param l the listener to remove.
     */
	public void removeProductEditorListener(ProductEditorListener l) {
		if (listenerList == null){return;}
		listenerList.remove(ProductEditorListener.class, l);
	}

    /**
     * Dispatches the specified Product Editor event to registered Product Editor Listeners.
     * @param e the Product Editor event to dispatch.
     */
	private void fireProductEditorEvent(ProductEditorEvent e) {
		if (listenerList == null){return;}
		Object[] listeners = listenerList.getListenerList();
		// Same reverse walk over pairs as the remote drop dispatch, keyed on ProductEditorListener
		// instead.
		for (int i = listeners.length-2; i>=0; i-=2) {
    	    if (listeners[i]==ProductEditorListener.class) {
				ProductEditorListener pel = (ProductEditorListener) listeners[i + 1];
				pel.productEditorInitialized(e);
			}
		}
	}
	
	/** @return whether to filter Prod Specs based on variants/effectivity. */
	public boolean getFltProdSpecFlg() {
	    // Returns the class-wide flag that was fixed when the class loaded.
	    return FLTRPRODSPEC;
	}

}
