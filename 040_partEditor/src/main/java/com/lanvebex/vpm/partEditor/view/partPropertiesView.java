package com.lanvebex.vpm.partEditor.view;

import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.Search.view.InsertDefaultPanel;
import com.lanvebex.vpm.UEView.UEDialogAttrCheck;
import com.lanvebex.vpm.base.link.IdentityCardMain2;
import com.lanvebex.vpm.base.util.VpmConstants;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.config.event.CfgEffectivityEvent;
import com.lanvebex.vpm.config.event.CfgEffectivityListener;
import com.lanvebex.vpm.config.misc.CfgConfigured;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.partEditor.model.partEditorModel;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Card-layout holder that swaps between a blank card, create and modify forms, an insert panel and
 * the identity card for the selected part node. It also reacts to effectivity changes announced
 * through the global Hookup.
 */
public class partPropertiesView extends vpmApplicationSubView implements PropertyChangeListener, MouseListener, CfgEffectivityListener {

	/**
	 * Constructor
	 */
	public partPropertiesView(partPropertiesSubModel myModelInstance, StartingModel myStartModel) {
		partEditorModel.partEditorTrace.println("++++++++++ partPropertiesView:  constructor ++++++++++", 5);

		setSubModel(myModelInstance);
		// Must be assigned before initComponents(), which reads the marker server, client ID and
		// host from it.
		this.myStartModel = myStartModel;
		// Creates ueView, ueView2, insertView and mainIdentityCard2, so it has to run before they
		// are added as cards below.
		initComponents();
		//Set layout And constraints
		this.setLayout(new CardLayout());
		blankPanel = new JPanel();

		GridBagConstraints gc = new GridBagConstraints();
		gc.gridwidth = 1;
		gc.gridheight = 1;
		//Management of add CARD
		this.add(blankPanel, NULL_VIEW_KEY);
		this.add(ueView2, CREATE_VIEW_KEY);
		this.add(ueView, MODIFY_VIEW_KEY);
		this.add(insertView, INSERT_VIEW_KEY);
		this.add(mainIdentityCard2.getUI(), ID_CARD_KEY);
		// Starts on the blank card and clears curPartTreeNode, so no tab restore or effectivity
		// refresh happens until a node is shown.
		setNullView();
		//
		setTitle(VpmLanguage.VPMPartEditorRB.getString("propertiesSubViewTitle"));
		// cleanup() unsubscribes with the same listener name; the two strings must stay identical.
		Hookup.getGlobalHookup().subscribe(this, "com.lanvebex.vpm.config.event.CfgEffectivityListener");
	}

	/**
	 * initComponents (Private) - Builds the properties window view. 
	 */
	private void initComponents() {
		partEditorModel.partEditorTrace.println("++++++++++ partPropertiesView:  initComponents ++++++++++", 5);
		// ID card part
		mainIdentityCard2 = new IdentityCardMain2("", "");
		mainIdentityCard2.setServerParameters(myStartModel.getMarkerServer(), CommonSupport.getServerHost());
		mainIdentityCard2.addPropertyChangeListener(this);

		//Create UE
		ueView = new UEPartDialog(getSubModel());
		ueView.addPropertyChangeListener(this);
		//Create UE
		ueView2 = new UEPartDialog(getSubModel());
		// Create insert view 
		insertView = new InsertDefaultPanel(myStartModel.getMarkerServer(), myStartModel.getClientID(), myStartModel.getServerHost());
		//Set layout And constraints
		blankPanel = new JPanel();
		GridBagLayout gridbag = new GridBagLayout();
		dataPanel = new JPanel(gridbag);
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridwidth = 1;
		gc.gridheight = 1;

		//Component management
		nodePanelSP = new JScrollPane();

		gc.gridx = 0;
		gc.gridy = 2;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		gc.insets = new Insets(0, 20, 10, 20);
		gc.anchor = GridBagConstraints.CENTER;
		gc.fill = GridBagConstraints.BOTH;
		gridbag.setConstraints(nodePanelSP, gc);
		dataPanel.add(nodePanelSP);
	}

	/**
	 * @return the UE dialog used for modification
	 */
	public UEPartDialog getEditView() {
		return ueView;
	}

	/**
	 * setNullView (Private)
	 */
	private void setNullView() {
		partEditorModel.partEditorTrace.println("in partEditorCATlet::setNullView", 5);
		setTitle("Properties page");
		((CardLayout) getLayout()).show(this, NULL_VIEW_KEY);
		this.repaint();
		// With no current node, the next showIdentityCard() skips tab restoration and
		// CfgEffectivityPerformed() returns early.
		curPartTreeNode = null;
	}

	/**
	 * setView (Public) - 
	 */
	public void setView(partTreeNode displayCorbaNode) {
		partEditorModel.partEditorTrace.println("in partEditorCATlet::setView - tree node", 5);

		// Check we currently have something to display
		if ((displayCorbaNode == null) || (displayCorbaNode.getNode().Type.equals("PART_TREE_ROOT"))) {
			setNullView();
			return;
		} //endif null corba node

		//Only part versions and assembly relations are supported
		if ((displayCorbaNode.getNode().Type.equals("ENOVIA_VPMPartVersion"))
			|| (displayCorbaNode.getNode().Type.equals("ENOVIA_VPMAssemblyRelation"))) {
			//Check if we are managing a Part
			if (displayCorbaNode.getXNode().Nodes[0].Type.equals("ENOVIA_VPMPartMaster")) {
				//Manage the Part
				showIdentityCard(displayCorbaNode);
			} else {
				((partPropertiesSubModel) super.myModelInstance).setStatusMessage(VpmLanguage.VPMPartEditorRB.getString("ProdSpecNotSupported"));
				//Set the NULL as current view
				setNullView();
			}
		} // endif not a part or assembly relation
		else {
			// Any other node type also falls back to the blank card.
			System.out.println("partPropertiesView:setView():  Unsupported object type - Can't set the properties view.");
			setNullView();
		} // end not part or relation
	}

	public void setCreateFormView(UEPartDialog ueForm) {
		partEditorModel.partEditorTrace.println("partPropertiesView::setCreateFormView() ");

		// Remove the old view
		setNullView();
		// CardLayout rebinds CREATE_VIEW_KEY to the most recently added component, so show() picks
		// this new form. setNullView() runs first and clears curPartTreeNode.
		ueView2 = ueForm;
		this.add(ueView2, CREATE_VIEW_KEY);
		((CardLayout) getLayout()).show(this, CREATE_VIEW_KEY);
		this.repaint();
	}

	/**
	 * Set the insert view of the object.
	 */
	public void setInsertView(InsertDefaultPanel iView) {
		partEditorModel.partEditorTrace.println("partPropertiesView::setCreateFormView() ");

		// Remove the old view
		setNullView();
		// Same rebinding as in setCreateFormView(), under INSERT_VIEW_KEY.
		insertView = iView;
		this.add(insertView, INSERT_VIEW_KEY);
		((CardLayout) getLayout()).show(this, INSERT_VIEW_KEY);
		this.repaint();
	}

	/**
	 * showIdentityCard (Private)
	 */
	private void showIdentityCard(partTreeNode displayCorbaNode) {
		partEditorModel.partEditorTrace.println("in partEditorCATlet::showIdentityCard", 5);

		// Recreate the identity card if it has been cleaned up
		if (mainIdentityCard2 == null) {
			mainIdentityCard2 = new IdentityCardMain2("", "");
			mainIdentityCard2.setServerParameters(myStartModel.getMarkerServer(), CommonSupport.getServerHost());
			mainIdentityCard2.addPropertyChangeListener(this);
		}

		//Initializes the ID Card with a copy of the node's XNode
		if (displayCorbaNode.getXNode() != null) {
			XNode mynode = displayCorbaNode.getXNode();
			// The card works on a clone, so edits made in the card do not touch the tree node's
			// XNode.
			mynode = (XNode) mynode.clone();
			if (mynode != null) {

				if (partEditorModel.partEditorTrace.getActive())
					VpmUtilities.dumpXNode(mynode);

				String programID = "CATVpmVDAModify";
				String objectType = mynode.Type;

				// Detaches and cleans up the previous modify dialog before replacing it, so the
				// old one stops sending property changes here.
				cleanupUEView();
				ueView = new UEPartDialog(getSubModel());
				ueView.addPropertyChangeListener(this);

				int currentpartview = 0;
				String oldtitle = null;
				
				// The tab index and title are captured only when a node was already shown;
				// otherwise index 0 stays the default.
				if(curPartTreeNode!=null){
					currentpartview = mainIdentityCard2.getCurrentView();
					oldtitle = mainIdentityCard2.getJTabbedPane().getTitleAt(currentpartview);
				}

				// Reinitialization rebuilds the tabs, which is why the previous selection is saved
				// before and restored after.
				mainIdentityCard2.InitializeIdentityCard(
					ueView,
					mynode,
					objectType,
					programID,
					VpmConstants.getTypeObjectCall(objectType));

				// Restore the previously selected tab if it still exists
				if(currentpartview>0){
					// The old tab is reselected only if the same index still exists and has the
					// same title. For example, index 2 titled "A" before and after is restored; if
					// index 2 now has a different title, the card keeps its own default. oldtitle
					// is non-null here because currentpartview > 0 only after it was captured.
					if (mainIdentityCard2.getJTabbedPane().getTabCount() > currentpartview) {
						String title = mainIdentityCard2.getJTabbedPane().getTitleAt(currentpartview);
						if (title.compareTo(oldtitle)==0){
							// If PartEditorname was never set, equals(null) is false, so every
							// effectivity event counts as coming from another CATlet.
							if(tempconf && !currentCATletName.equals(PartEditorname)){
								//After an effectivity change from another CATlet, leave the where-used view
								currentpartview = setPartviewindex(currentpartview);
							}
							// tempconf is consumed only when this restore path is reached;
							// otherwise it stays set for a later call.
							tempconf = false;
							mainIdentityCard2.setCurrentView(currentpartview);
						}
					}	
				}

				// Recorded only after a successful initialization; CfgEffectivityPerformed() and
				// refreshCurrentView() rely on it.
				curPartTreeNode = displayCorbaNode;
			}
		}

		((CardLayout) getLayout()).show(this, ID_CARD_KEY);
		this.repaint();
	}

	/**
	 * setNoneView (Public) - Obsolete, only traces the call.
	 */
	public void setNoneView(int index) {
		partEditorModel.partEditorTrace.println("partPropertiesView::setNoneView() - OBSOLETE? ");
	}

	/***** View layout key definitions (CardLayout)
	******	Used as references for the different views available 
	*******************************************************/
	//	Default layout (empty view)
	protected static final String NULL_VIEW_KEY = "NULL_VIEW";
	//	ID Card layout key
	protected static final String ID_CARD_KEY = "ID_CARD";
	//	ID Card object defines layout key
	protected static final String PART_VIEW_KEY = "PART_VIEW";

	protected static final String CREATE_VIEW_KEY = "CREATE_VIEW";
	
	protected static final String INSERT_VIEW_KEY= "INSERT_VIEW";

	protected static final String MODIFY_VIEW_KEY = "MODIFY_VIEW";

	XNode curFormViewXNode = null;
	private IdentityCardMain2 mainIdentityCard2 = null;
	private StartingModel myStartModel = null;

	private JPanel blankPanel = null;
	private JPanel dataPanel = null;
	private JScrollPane nodePanelSP = null;

	public UEPartDialog ueView     = null;
	public UEPartDialog ueView2    = null;

	public InsertDefaultPanel insertView = null;

	private partTreeNode curPartTreeNode = null;

	public Component getGUI() {
		return this;
	}

	/**
	 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
	 *
	 * Do not currently support this functionality.  No need to.
	 */
	public void mousePressed(MouseEvent me) {
	}

	/**
	 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
	 *
	 * Do not currently support this functionality.  No need to.
	 */
	public void mouseEntered(MouseEvent me) {
	}

	/**
	 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
	 *
	 * Do not currently support this functionality.  No need to.
	 */
	public void mouseExited(MouseEvent me) {
	}

	/**
	 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
	 *
	 * Do not currently support this functionality.  No need to.
	 */
	public void mouseReleased(MouseEvent me) {
	}

	/**
	 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
	 *
	 * Do not currently support this functionality.  No need to.
	 */
	public void mouseClicked(MouseEvent me) {
	}
	
	private boolean tempconf = false;
	
	private String currentCATletName = null;

	/**
	 * Flags the next tab restore, then rebuilds the identity card once, at most, if the shown node
	 * is affected by the change.
	 */
	public void CfgEffectivityPerformed(CfgEffectivityEvent effectivityEvent) {
		
	tempconf = true;
	currentCATletName = CommonSupport.getCurrentCATletName();
		
		Vector configuredVectorToCheck = effectivityEvent.getConfigured();

		// Get the current XNode
		if (curPartTreeNode == null)
			return;

		// curPartTreeNode must be a VpmCorbaNode here, or the cast throws ClassCastException.
		XNode curXNode = ((VpmCorbaNode) curPartTreeNode).getXNode();
		if (curXNode == null)
			return;

		// Recreate the IdentityCard with the new effectivity if the current node is impacted		
		int length = curXNode.Nodes.length;
		// Compares against the last entry of Nodes, whereas setView() tests Nodes[0]. An empty
		// Nodes array would throw ArrayIndexOutOfBoundsException.
		byte[] partVersionUUID = curXNode.Nodes[length-1].UUID;
		for(int i=0; i<configuredVectorToCheck.size(); i++) {
			CfgConfigured tmp = (CfgConfigured) configuredVectorToCheck.elementAt(i);
			byte[] configObjectUUID =  tmp.getConfiguredObject().uid;
			// A configured object with an empty UID forces a refresh without any comparison.
			if(configObjectUUID.length==0)
			{
				showIdentityCard(curPartTreeNode);
				return;
			}
			boolean refresh = true;
			// Byte-by-byte equality; arrays of different length never match.
			if (partVersionUUID.length == configObjectUUID.length) {

				for (int j = 0; j < configObjectUUID.length; j++) {
					if (partVersionUUID[j] != configObjectUUID[j]) {
						refresh = false;
					}
				}
			} else {
				refresh = false;
			}
			if (refresh) {
				showIdentityCard(curPartTreeNode);
				return;
			}
		}

	}

	/**
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 * 
	 * Shows the node carried by a new-node event.
	 */
	public void propertyChange(PropertyChangeEvent e) {
		partEditorModel.partEditorTrace.println("partPropertiesView::propertyChange() ");
		String eventName = e.getPropertyName();
		partPropertiesSubModel currentSubModel = (partPropertiesSubModel) super.myModelInstance;

		// if it is asked to change current view to "NODE", do it 
		if (eventName.equals("1")) {
			setView((partTreeNode) e.getNewValue());
		}
	}

	private partPropertiesSubModel getSubModel() {
		partEditorModel.partEditorTrace.println("++++++++++ partPropertiesView:  getSubModel() ++++++++++", 5);

		return (partPropertiesSubModel) super.myModelInstance;
	}

	public void cleanup() {
		partEditorModel.partEditorTrace.println("partPropertiesView::cleanup()");

		cleanupViews();
		Hookup.getGlobalHookup().unsubscribe(this, "com.lanvebex.vpm.config.event.CfgEffectivityListener");
	}

	private void cleanupViews() {
		cleanupUEView();
		cleanupIDCard();
		cleanupInsertView();
		  
	}

	private void cleanupUEView() {
		if (ueView != null) {
			ueView.removePropertyChangeListener(this);
			((UEDialogAttrCheck) ueView).cleanup();
			ueView = null;
		}
	}

	private void cleanupIDCard() {
		if (mainIdentityCard2 != null) {
			mainIdentityCard2.removePropertyChangeListener(this);
			mainIdentityCard2 = null;
		}
	}

	private void cleanupInsertView() {
		if (insertView != null) {
			insertView.cleanView();
			insertView = null;
		}
	} 

	public void refreshCurrentView() {
		// Nothing to refresh until a node has been shown.
		if (curPartTreeNode == null)
			return;
		showIdentityCard(curPartTreeNode);
	}
	
	
	/**
	 * Returns 0 when the tab at the index carries the localized where-used title; otherwise it
	 * returns the index unchanged.
	 */
	private int setPartviewindex(int currentpartview){
			
		String text = mainIdentityCard2.getTabTitleAt(currentpartview);
		
		if(text.equals(VpmLanguage.VPMIdentityCardRB.getString("WhereUsedView"))){
			currentpartview = 0;
		}
		
		return currentpartview;
	}
	
	private String PartEditorname = null;
	
	public void setPartEditorname(String partEditorname){
		PartEditorname = partEditorname;
	}
	
}
