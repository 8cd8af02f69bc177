package com.lanvebex.vpm.product.catlet;

import com.lanvebex.catweb.base.beans.BeanAggregateInterface;
import com.lanvebex.catweb.base.catlet.PersistentCATlet;
import com.lanvebex.catweb.base.catlet.PersistentState;
import com.lanvebex.catweb.base.catlet.model.SettingRepository;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovdesktopappli.vdk0appli.interfaces.ENOVIPECATlet;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.awt.WarningMessage;
import com.lanvebex.vpm.base.catlet.EnovJCATlet;
import com.lanvebex.vpm.base.link.ENOVIPESession;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.util.GenericContainer;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.config.interfaces.IConfig;
import com.lanvebex.vpm.editor.ENOVIReplaceObject;
import com.lanvebex.vpm.event.BOListener;
import com.lanvebex.vpm.event.DocumentEditorEvent;
import com.lanvebex.vpm.event.DocumentEditorListener;
import com.lanvebex.vpm.event.PEEvent;
import com.lanvebex.vpm.event.ProductEditorListener;
import com.lanvebex.vpm.event.custoListener;
import com.lanvebex.vpm.event.custoSource;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.interfaces.ItemInstanceModelInterface;
import com.lanvebex.vpm.interfaces.VpmApplicationCATletInterface;
import com.lanvebex.vpm.product.catlet.event.InstanceEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceEventListener;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.event.productComponentEventListener;
import com.lanvebex.vpm.product.catlet.model.AliasModel;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.product.catlet.model.EnvironmentModel;
import com.lanvebex.vpm.product.catlet.model.FilterModel;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.model.ProductComponentModel;
import com.lanvebex.vpm.product.catlet.model.ProductContextModel;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.product.catlet.model.object.productComponent;
import com.lanvebex.vpm.product.catlet.objects.PartVerCaptureObject;
import com.lanvebex.vpm.product.catlet.view.VpmApplicationView;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;
import java.awt.Container;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.ComponentListener;
import java.beans.PropertyChangeListener;
import java.io.NotSerializableException;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

public class VpmApplicationCATlet extends EnovJCATlet implements DocumentEditorListener, ProductEditorListener,
		InstanceEventListener, productComponentEventListener, PersistentState, ContextualMenuListener, PersistentCATlet,
		VPMCurrentConfigContext, BOListener, BeanAggregateInterface, ComponentListener, VpmApplicationCATletInterface,
		IConfig, PortalURLHandler, ENOVIReplaceObject, ENOVIPECATlet, PropertyChangeListener,
		ENOVIPESession, custoListener, custoSource {

	private JComboBox myExpandCombo;

	private ExpandListener myExpandListener;

	private JPanel titlePanel;

	private JPanel expandPanel = null;

	private IdentificationPanel myIdPanel_ = null;

	private Vector subViewFactoryVector = new Vector<>();

	private Vector subViewVector = null;

	private Vector subModelVector = null;

	/**
	 * Written to the settings under "LayoutsSettings" during cleanup.
	 */
	private Vector layoutsVector = new Vector<>(3);

	private String lastLayoutSelected = "";

	private vpmApplicationSubPanelFactory subViewInstanceEditor = null;

	private SettingRepository layoutSettings = null;

	static final String pastedDocWarning = VpmLanguage.VPMInstanceEditorRB.getString("pastedDocWarning");

	private XNode _currentdocumentNode = null;

	private productClass PRC;

	private String actionName;

	protected LogonEvent myLogonEvent;

	/** Marker to identify Server to be used with all models */
	protected String markerServer;

	GenericContainer PEDMUFilterContainer = null;

	private Boolean presort = new Boolean(false);

	static final Trace VPMAppCATletTrace = Trace.getInstance("VPMApplicationCATlet");

	private Font settingsFont = null;

	/**
	 * Written under "ColumnWidthSettings" during cleanup only when not null.
	 */
	private Hashtable w_colWidths;

	/**
	 * Handle a restart of the server:
	 * retrieve current Action and context
	 * resets filter
	 */
	private void handleServerRestart() {
		VPMAppCATletTrace.println("handleServerRestart");

		XNode myXNode = null;
		String myAction = getCurrentAction();
		if (myAction != null && !myAction.equals("")) {
			VPMAppCATletTrace.println("handle current action: " + myAction);
			XNode myActionXNode = getCurrentActionXNode();
			if (myActionXNode == null) {
				VPMAppCATletTrace.println("No actionXnode, just action name -- get it from server via query by name");
				myXNode = getItemInstanceModel().getActionXNode(myAction);
			} else {
				VPMAppCATletTrace.println("actionXnode already stored in catlet.");
				// The last entry of Nodes is used to fetch a fresh XNode by its UUID, because the
				// stored one may hold data from before the restart.
				myXNode = getItemInstanceModel().getXNode(
						myActionXNode.Nodes[myActionXNode.Nodes.length - 1].UUID, "", false);
			}

			myIdPanel_.setToolTipText();
		}
		VPMAppCATletTrace.println("establish new context id");
		// When there is no current action, myXNode is still null here and the new context is built
		// from null.
		getProductContextModel().newContextID(myXNode);

		if (PEDMUFilterContainer != null) {
			VPMAppCATletTrace.println("reset the filters");
			applyDMUFilterContainer(getDMUFilterContainer(), false);
		}

		if (null !=  getProductContextModel().getCurrentContextXNode()) {
			VPMAppCATletTrace.println("reset the context name on Save Context icon");
			firePropertyChange("Saved Context", null, null);
		}

		// Cleared only at the end, so cleanup still keeps the context if it runs while a restart
		// is being handled.
		bHandleServerRestart = false;
	}

	/**
	 * Set by serverRestarted and cleared by handleServerRestart; while true, activate handles the
	 * restart instead of calling setCurrent.
	 */
	private boolean bHandleServerRestart = false;

	/**
	 * If it is already active, handle the server restart.
	 * If not, wait till activated to handle server restart.
	 */
	public void serverRestarted() {
		super.serverRestarted();
		VPMAppCATletTrace.println("serverRestarted");
		bHandleServerRestart = true;
		// must wait till activated to handle server restart
		if (getActivationStatus()) {
			handleServerRestart();
		}
	}

	/** Activates the Catlet view */
	public void activate() {
		setActivationStatus(true);

		if (bHandleServerRestart) {
			handleServerRestart();
		} else {
			getProductContextModel().setCurrent();
		}
	}

	/** Deactivates the Catlet view */
	public void deactivate() {
		setActivationStatus(false);

		getProductContextModel().unsetCurrent();
	}

	/**
	 * Returns the filter model
	 *
	 * @return FilterModel
	 */
	public FilterModel getFilterModel() {
		// Slots 2, 4, 6 and 7 are created on first use; slots 0, 1 and 3 are never created here
		// and can be null.
		if (models[4] == null)
			models[4] = new FilterModel(getClientID(), getServerHost(), markerServer);

		return (FilterModel) models[4];
	}

	/**
	 * Returns the context model
	 *
	 * @return ProductContextModel
	 */
	public ProductContextModel getProductContextModel() {
		return (ProductContextModel) models[0];
	}

	/**
	 * Returns the product component model
	 *
	 * @return ProductComponentModel
	 */
	public ProductComponentModel getProductComponentModel() {
		return (ProductComponentModel) models[1];
	}

	/**
	 * Returns the config model
	 *
	 * @return ConfigModel
	 */
	public ConfigModel getConfigModel() {
		if (models[2] == null)
			models[2] = new ConfigModel();

		return (ConfigModel) models[2];
	}

	/**
	 * Returns the item instance model
	 *
	 * @return ItemInstanceModel
	 */
	public ItemInstanceModel getItemInstanceModel() {
		return (ItemInstanceModel) models[3];
	}

	/**
	 * Returns the item instance model as its interface
	 *
	 * @return ItemInstanceModelInterface
	 */
	public ItemInstanceModelInterface getItemInstanceModelInterface() {
		return (ItemInstanceModelInterface) models[3];
	}

	/**
	 * Returns the environnement model
	 *
	 * @return EnvironmentModel
	 */
	public EnvironmentModel getEnvironmentModel() {
		if (models[6] == null) {
			models[6] = new EnvironmentModel(getClientID(), getServerHost());
		}

		return (EnvironmentModel) models[6];
	}

	/**
	 * Returns the alias model
	 *
	 * @return AliasModel
	 */
	public AliasModel getAliasModel() {
		if (models[7] == null)
			models[7] = new AliasModel(getClientID(), getServerHost());

		return (AliasModel) models[7];
	}

	/** Returns whether the context data changed; if not, unsets the current instance */
	public boolean isDirty() {
		// Has a side effect: when nothing changed, the current instance is also unset.
		boolean isDirty = getProductContextModel().isDatasChanged();
		if (!isDirty) {
			if (getItemInstanceModel() != null)
				getItemInstanceModel().unsetCurrentInstance(false);
		}
		return isDirty;
	}

	/** Asks for confirmation, saves the session and closes the CATlet */
	public void save() {
		String leaveArgs[] = { VpmLanguage.VPMProductEditorRB.getString("catletName.MainTitle") };
		String leaveQuestion = MessageFormat.format(
				VpmLanguage.VPMProductEditorRB.getString("leaveCommitMsg.DialogItem"), leaveArgs);
		String labels[] = { VpmLanguage.VPMInstanceEditorRB.getString("str_OK"),
				BaseLanguage.getWidgetsString("Button_Cancel") };
		Image image = ImageLoader
				.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMSave"));
		ImageIcon icon = new ImageIcon(image);
		int answer = CATJOvalButtonPane.createCATJOvalButtonPanel(this, labels, 0, 3, -1, leaveQuestion,
				VpmLanguage.VPMProductEditorRB.getString("warningTitle.DialogTitle"), icon);
		// 0 is the index of the OK label in labels; any other answer leaves the CATlet open.
		if (answer == 0) {
			VPMAppCATletTrace.println("Saving session information");
			// A saveSession result of 3 keeps the CATlet open; any other result closes it.
			if (saveSession() != 3) {
				CommonSupport.closeCATlet(this, false);
			}
		}
	}

	/**
	 * @see InstanceEventListener
	 */
	public void InstancePerformed(InstanceEvent evt) {
		instanceClassView iCV = null;
		switch (evt.getType()) {
		case 700:
			displayWorkshops();
			break;

		case 800:
			try {
				CommonSupport.showWaitingCursor();
				iCV = (instanceClassView) getSubView(instanceClassView.class);
				XNode[] instAndRoot = iCV.getTreeXNode();
				XNode[] result = getProductContextModel().refreshInstances(instAndRoot, false, false);
				// The cursor is hidden before refreshView, and again in each catch, so no path
				// leaves it showing.
				CommonSupport.hideWaitingCursor();
				((instanceClassView) getSubView(instanceClassView.class)).refreshView(result);
			} catch (VPMServerException e) {
				CommonSupport.hideWaitingCursor();
				VpmUtilities.displayVPMErrorDialog(e);
			} catch (Exception eEx) {
				CommonSupport.hideWaitingCursor();
				eEx.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * @see productComponentEventListener
	 */
	public void productComponentActionPerformed(VpmNodeEvent evt) {
		productComponent pc = (productComponent) evt.getVpmNode();
		Node temp[] = new Node[1];
		temp[0] = pc.getNode();
		switch (evt.getType()) {
		// select a product component
		case 10:
			CommonSupport.showWaitingCursor();
			pc = (productComponent) evt.getVpmNode();
			getProductComponentModel().changeSelection(pc, true);
			CommonSupport.hideWaitingCursor();
			break;

		// unselect a product component
		case 20:
			getProductComponentModel().changeSelection(pc, false);
			break;

		default:
			break;
		}
	}

	/**
	 * @see DocumentEditorListener
	 */
	public void documentEditorPerformed(DocumentEditorEvent evt) {

		switch (evt.getCurrentType()) {
		/* for Paste */
		case 1:
			// wasHeard lets only the first listener of this event show the warning, though every
			// CATlet receiving it may still react below.
			if (!evt.wasHeard())
			{
				// No warning when the father is a part version, when the event asks for none, when
				// the current CATlet is a Product Class one, or when paste_doc_warning returns
				// true.
				if (evt.getFather() != null && evt.getFather().Type != null)
					if (!evt.getFather().Type.equals("ENOVIA_VPMPartVersion") && evt.displayWarning()
							&& CommonSupport.getCurrentCATletName().indexOf("Product Class") == -1)
						if (!evt.paste_doc_warning()) {
							new WarningMessage(pastedDocWarning, CommonSupport.getMainFrame());
						}
				evt.setWasHeard(true);
			}
			// Capture runs only in the CATlet that sent the event, only with automatic capture on,
			// and only while no action name is set.
			if (getCATletName().equals(evt.getParentCatletName()))
				if (getPropertiesAutoDocCreateCapture()) {
					if (actionName == null) {
						// The document is stored before the capture object is started, since that
						// object is given this CATlet.
						_currentdocumentNode = evt.getDoc();
						PartVerCaptureObject createAndCapture = new PartVerCaptureObject(this, true);
						createAndCapture.start();
					}
				}
			break;
		case 4:
			// Re-activate when the catlet is active
			if (getActivationStatus())
				activate();
			break;
		default:
			break;
		}

	}

	/**
	 * @see PersistentCATlet
	 */
	public void doCleanup()
	{
		VPMAppCATletTrace.println("VpmApplicationCATlet:  doCleanup");

		// The event is fired before super.doCleanup so listeners are told while the CATlet still
		// exists.
		firePEEvent(new PEEvent(this, getBaseCATletName(), 2));

		super.doCleanup();
	}

	/**
	 * Releases listeners, views and models of the CATlet.
	 */
	public void cleanup() {
		// Meant to run once: afterwards it relies on fields such as myExpandCombo, myIdPanel_ and
		// views that it sets to null.
		VPMAppCATletTrace.println("JDO CLEANUP CALLED");

		Hookup.unsubscribe(this, "com.lanvebex.vpm.event.ProductEditorListener");
		Hookup.unsubscribe(this, "com.lanvebex.vpm.event.BOListener");
		Hookup.unsubscribe(this, "com.lanvebex.vpm.event.DocumentEditorListener");
		// Rename catlet custo
		Hookup.unsubscribe(this, "com.lanvebex.vpm.event.custoListener");

		// Remove expand combobox
		myExpandCombo.removeItemListener(myExpandListener);
		myExpandCombo.removeAllItems();
		myExpandCombo = null;
		myExpandListener = null;

		// If server has restarted, context will be reused
		if (!bHandleServerRestart)
			getProductContextModel().removeContext();

		// Remove item instance model listeners
		getItemInstanceModel().removeInstanceEventListener(this);

		// instance class view cleanup
		instanceClassView InstanceSViewEditor = (instanceClassView) getSubView(instanceClassView.class);
		if (InstanceSViewEditor != null) {
			InstanceSViewEditor.cleanInstanceClassView();
			InstanceSViewEditor.removeDragAndDrop();
		}

		// Subview factory cleanup
		vpmApplicationSubPanelFactory factory;
		for (int i = 0, size = subViewFactoryVector.size(); i < size; i++) {
			factory = (vpmApplicationSubPanelFactory) subViewFactoryVector.elementAt(i);
			// Each sub view GUI drops this CATlet as component listener before its factory is
			// disposed.
			factory.getGUI().removeComponentListener(this);
			factory.unsubscribeSubView();
			factory.disposeSubView();
			factory.setVpmApplicationCATlet(null);
		}

		// Remove listener on product component model
		getProductComponentModel().removeProductComponentEventListener(this);

		// Main view cleanup
		((Container) views[0].getGUI()).removeAll();
		remove(views[0].getGUI());

		// remove self from all the listener lists
		Hookup.removePublisher(this);

		subViewFactoryVector.removeAllElements();

		// Save layouts settings
		if (layoutSettings != null) {
			// A setting that cannot be serialized is only printed, and cleanup goes on.
			try {
				layoutSettings.writeSetting("LayoutsSettings", layoutsVector);
				if (w_colWidths != null)
					layoutSettings.writeSetting("ColumnWidthSettings", w_colWidths);
				layoutSettings.saveRepository();
			} catch (NotSerializableException e) {
				e.printStackTrace();
			}
		}

		((VpmApplicationView) views[0]).disposeVpmApplicationView();
		subViewFactoryVector.removeAllElements();
		if (subViewVector != null)
			subViewVector.removeAllElements();
		if (subModelVector != null)
			subModelVector.removeAllElements();
		PRC = null;

		subViewFactoryVector = null;
		subViewVector = null;
		subModelVector = null;

		lastLayoutSelected = null;
		myLogonEvent = null;
		presort = null;

		settingsFont = null;

		viewersWorkshop = null;
		workarea = null;

		ui = null;

		// Clean up the identification panel and its parts
		myIdPanel_.CleanUp();
		myIdPanel_ = null;

		titlePanel.removeAll();
		titlePanel = null;
		layoutsVector = null;
		layoutSettings = null;
		subViewInstanceEditor = null;
		markerServer = null;
		expandPanel = null;
		// models is not cleared; only the item instance model in slot 3 is detached below.
		views = null;
		// Remote models cleanup
		if (models[3] != null) {
			if (models[3] instanceof ItemInstanceModel) {
				((ItemInstanceModel) models[3]).removeInstanceEventListener(this);
				((ItemInstanceModel) models[3]).unsubscribeSubModel();
				Hookup.removePublisher(models[3]);
			}
		}
	}

	/**
	 * Display the Product Editor view
	 */
	public void displayPEView() {
		// views[1] holds the user view; null means the main view is shown.
		if ((views[1] != null) && (views[1].getGUI() != null))
			remove(views[1].getGUI());
		views[1] = null;
		add("Center", views[0].getGUI());
		views[0].getGUI().repaint();
	}

	public void displayUserView(ViewInterface userView) {
		// The user view takes the center until displayPEView puts the main view back.
		remove(views[0].getGUI());
		views[1] = userView;
		add("Center", userView.getGUI());
	}

	/**
	 * Return the names of the subViews of the JDO Catlet.
	 */
	public String[] getSubViewsNames() {
		// Names come in factory order; with no factories the array is empty.
		int size = subViewFactoryVector.size();
		String[] subViewsNames = new String[size];

		for (int i = 0; i < size; i++)
			subViewsNames[i] = ((vpmApplicationSubPanelFactory) subViewFactoryVector.elementAt(i)).getGUI().getTitle();

		return subViewsNames;
	}

	/**
	 * Return the subViews of the JDO Catlet.
	 */
	public vpmApplicationSubView[] getSubViews() {
		int size = subViewFactoryVector.size();
		vpmApplicationSubView[] subViewsNames = new vpmApplicationSubView[size];

		for (int i = 0; i < size; i++) {
			subViewsNames[i] = ((vpmApplicationSubPanelFactory) subViewFactoryVector.elementAt(i)).getGUI();
		}

		return subViewsNames;
	}

	/**
	 * to notify change event to all listeners that have registered interest for notification on this event type.
	 */
	public void notifyChange() {
		ChangeEvent changeEvent = new ChangeEvent(this);
		fireChangeEvent(changeEvent);
	}

	/**
	 * forwards the given notification event to all listeners that have registered interest for notification on this
	 * event type.
	 */
	protected void fireChangeEvent(ChangeEvent event) {
		if (listenerList == null)
			return;
		Object[] listeners = listenerList.getListenerList();// listenerList is a field in the super class
		// Process the listeners last to first, notifying
		// those that are interested in this event.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			// Other listener types kept in the same list are skipped.
			if (listeners[i] == ChangeListener.class)
				((ChangeListener) listeners[i + 1]).stateChanged(event);
		}
	}

	/**
	 * Adds a ChangeListener to this ChangeListenerManager's list.
	 */
	public void addChangeListener(ChangeListener l) {
		// The list is created on first use, so fire and remove return early while it is null.
		if (listenerList == null)
			listenerList = new EventListenerList(); // listenerList is a field in the super class
		listenerList.add(ChangeListener.class, l);
	}

	/**
	 * Removes a ChangeListener from this ChangeListenerManager's list.
	 */
	public void removeChangeListener(ChangeListener l) {
		if (listenerList == null)
			return;
		listenerList.remove(ChangeListener.class, l);
	}

	/**
	 * Sets the visibility of the subView with the given name.
	 */
	public void setSubViewVisible(String subViewName, boolean newState) {
		vpmApplicationSubPanelFactory factory;
		vpmApplicationSubView subView = null;
		for (int i = 0, size = subViewFactoryVector.size(); i < size; i++) {
			factory = (vpmApplicationSubPanelFactory) subViewFactoryVector.elementAt(i);
			subView = factory.getGUI();
			// Every sub view with this title is changed, not only the first; an unknown name
			// changes nothing.
			if (subView.getTitle().equals(subViewName))
				subView.setVisible(newState);
		}
	}

	/**
	 * Gets a view which is an instance of the given class
	 */
	public vpmApplicationSubView getSubView(Class myClass) {
		// Null before sub views exist and after cleanup.
		if (null == subViewVector)
			return null;

		int nSubviews = 0;
		nSubviews = subViewVector.size();
		for (int i = 0; i < nSubviews; i++) {
			// Only an exact class match counts; a subclass of myClass is not found. The first
			// match is returned.
			if (myClass.equals(subViewVector.elementAt(i).getClass()))
				return (vpmApplicationSubView) subViewVector.elementAt(i);
		}

		return null;
	}

}
