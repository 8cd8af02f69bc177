/*
 * Hosts a document tree panel for a selected object. The constructor opens a starting model and,
 * when it reports a connection, builds a document model and a configuration model. It then wraps
 * the document model in a single view, wires the view's listeners and adds the view's GUI. An
 * object to show reaches the document model through setObject, either from a BO bus event
 * addressed to this instance's name or from a portal URL whose UUID the document model resolves.
 * Context menu requests are routed to a named popup menu chosen from the first selected tree node,
 * and cleanup undoes the constructor's subscriptions.
 */
package com.lanvebex.vpm.doctree.catlet;

import com.lanvebex.catweb.base.awt.ToolbarContainer;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.JCATletAbstract;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.BusEvent;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.link.VPMIdentityCardInterface;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.doctree.catlet.model.DocumentModel;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.doctree.catlet.view.DocumentView;
import com.lanvebex.vpm.event.BOEvent;
import com.lanvebex.vpm.event.BOListener;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.util.EnoviaURL;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.event.EventListenerList;

/**
 * This bean is the starting point of the CATlet
 * document.
 * It defines the MVC model for documents and the
 * document list.
 */

public class DocCATlet
	extends JCATlet
	implements ContextualMenuListener, VPMIdentityCardInterface, BOListener, PortalURLHandler {

	private static final String catletName = VpmLanguage.VPMDocumentRB.getString("DocumentCATletTitle");
	private EventListenerList listenerList = new EventListenerList();
    private StartingModel startModel;
	protected LogonEvent myLogonEvent;
	
	/**
	 * Read once when the class loads: true only when the parameter is present and equals "TRUE" in
	 * any letter case. It decides whether canEnabled accepts product specification nodes.
	 */
	private static boolean R16_ASSOCDOC_TO_PS = (CommonSupport.getParameter("ENOVIA_R16AssociateDocToPS") != null )&&(CommonSupport.getParameter("ENOVIA_R16AssociateDocToPS").equalsIgnoreCase("TRUE")) ;

	/**
	 * A null node gives false. Otherwise the node's Type must match one of the listed names. For
	 * example "PhysicalActivity" gives true, while "ENOVIA_VPMProductSpecification" gives true
	 * only when the flag above is set.
	 */
	public static boolean canEnabled(XNode p_XNode, VPMCurrentConfigContext ccc ) {
	
    if ( p_XNode != null)
    	{
    	if ( p_XNode.Type.equals("ENOVIA_V508GenericComp") 
    			
    		||p_XNode.Type.equals("ENOVIA_VPMProductRootClass") || 
    			p_XNode.Type.equals("VPMBOPartInstance")
    			||p_XNode.Type.equals("ENOVIA_VPMPartVersion") || 
    			p_XNode.Type.equals("VPMBOProductInstance")
    			|| (p_XNode.Type.equals("ENOVIA_VPMProductSpecification")&& R16_ASSOCDOC_TO_PS) 
    			|| p_XNode.Type.equals("ENOVIA_VPMTPRelation")
    			|| p_XNode.Type.equals("PhysicalActivity")
    			|| p_XNode.Type.equals("ENOVIA_VPMDocumentRevision")
                        || p_XNode.Type.equals("ENOVIA_VPMProductClass")
    			)
      	 return true ;
    	}
    return false ;
}
	
	public DocCATlet() {
		super(false);

		// Set the model and view for the catlet
		models = new Model[2];
		views = new ViewInterface[1];

		setWorkshopFilename("VPMDocumentEditorIdtCard.workshop");

		startModel = new StartingModel(getClientID(), getServerHost());
        
		// Both models are created only when the starting model is connected; otherwise both slots
		// stay null.
		if (startModel.isConnected())
		{
		models[0] = new DocumentModel(getClientID(), getServerHost(), startModel.getMarkerServer());
		((Object[]) models)[1] = new ConfigModel(getClientID(), getServerHost(), startModel.getMarkerServer());
		}
		views[0] = new DocumentView((DocumentModel) models[0]);
		((DocumentView) views[0]).setLogonEvent(myLogonEvent);
		// Must run after views[0] is assigned, because it registers that view on the document
		// model.
		subscribeView();

		add(views[0].getGUI());
		setName(catletName);

		this.setMenubarVisible(false);
		this.setStatusBarVisible(false);
		validate();

		// Registers under the BOListener topic so BOInitialized receives bus events; cleanup
		// unsubscribes from the same topic.
		Hookup.getGlobalHookup().subscribe(this, "com.lanvebex.vpm.event.BOListener");
	}

	public void setServerParameters(String key, String value) {
	}

	/** This method is in charge of enabling or disabling the workshop icon accordingly with the object type.*/
	public boolean isEnabled(final XNode p_Node, VPMCurrentConfigContext ccc) {
		return DocCATlet.canEnabled(p_Node, ccc) ;
	}

	/** This method is in charge of initializing the display when the CATlet is activated with an object */
	public void setObject(XNode p_XNode, VPMCurrentConfigContext C) {
		// The context is optional: with a null context, as passed from handlePortalURL, only the
		// origin is set. The configurable object is used only when a current product exists.
		if ( C != null)
			{
			if ( C.getCurrentProduct() != null )
			{
			((DocumentModel)models[0]).setCurrentPRC(C.getCurrentProduct().getNode());
			
			if ( C.getConfigurableObject() != null )
				((DocumentModel)models[0]).setCurrentCO(C.getConfigurableObject().getNode());
			}
			}
		((DocumentModel) models[0]).setOrigin(p_XNode);
	}

	public void activate() {
	}

	public void deactivate() {
	}

	public DocumentModel getDocumentModel() {
		return (DocumentModel) models[0];
	}
	
	public ConfigModel getConfigModel()
	{
		// The configuration model is stored through an Object[] view of models and read back
		// through Object, matching how the constructor stores it.
		return (ConfigModel) (Object) models[1];
	}

	public DocumentView getDocumentView() {
		return (DocumentView) views[0];
	}

	private void disposeView() {
		((DocumentView) views[0]).cleanView();
		// After this, views[0] cannot be read, so cleanup must call unsubscribeView before this
		// method.
		views = null;
	}

	// ////////////////////////////
	// Listeners management
	// ////////////////////////////

	private void subscribeView() {
	    getDocumentModel().addDocumentEventListener((DocumentView) views[0]);
		getDocumentModel().addDocumentEditorListener((DocumentView) views[0]);
		((DocumentView) views[0]).addContextualMenuListener(this);
	}

	private void unsubscribeView() {
		getDocumentModel().removeDocumentEventListener((DocumentView) views[0]);
		getDocumentModel().removeDocumentEditorListener((DocumentView) views[0]);
		((DocumentView) views[0]).removeContextualMenuListener(this);
		((DocumentView) views[0]).removeTreeSelectionListener(getDocumentModel());
	}

	// ///////////////////////////////////////////
	// ContextualMenuEvent Listener management
	// ///////////////////////////////////////////

	public void contextualMenuCreationAsked(ContextualMenuEvent p_ContextualMenuEvent) {
		((DocumentView) views[0]).fireNodeSelectedIfNecessary();
		// Only the first selected node decides the menu. A work package report document gets
		// WorkPackageReportPopupMenu and the reports branch gets CatiaReportsPopupMenu. With no
		// menu name the default menu is filled. Otherwise the named menu is filled unless the node
		// type is "Primary" or "Secondary", in which case nothing is added. With an empty
		// selection nothing is added.
		if (p_ContextualMenuEvent.getPopupMenu() != null) {
			// WorkPackage report modifications: only handle 1 node select value
			DocTreeNode[] sel = getDocumentModel().getSelectedNodes2();
			if (sel != null && sel.length > 0) {
				if (sel[0].isWorkPackageReportDocument()) {
					fillContextualMenu(p_ContextualMenuEvent.getPopupMenu(),
							"WorkPackageReportPopupMenu");
				} else if (sel[0].isReportsBranch()) {
					fillContextualMenu(p_ContextualMenuEvent.getPopupMenu(), "CatiaReportsPopupMenu");
				} else if (p_ContextualMenuEvent.getCtxMenuName() == null) {
					fillContextualMenu(p_ContextualMenuEvent.getPopupMenu());
				} else {
					if (!((VpmCorbaNode) sel[0]).getNode().Type.equals("Primary")
							&& !((VpmCorbaNode) sel[0]).getNode().Type.equals("Secondary")) {
						fillContextualMenu(p_ContextualMenuEvent.getPopupMenu(), p_ContextualMenuEvent
								.getCtxMenuName());
					}
				}
			}
		}
	}

	/**
	 * Returns true as soon as any selected node is a work package report document; a null or empty
	 * array gives false.
	 */
	private boolean hasWPReportNode(DocTreeNode[] sel) {
		if (sel == null)
			return false;
		for (int j = 0; j < sel.length; j++) {
			if (sel[j].isWorkPackageReportDocument()) {
				return true;
			}
		}
		return false;
	}

	public void contextualMenuDisplayAsked(ContextualMenuEvent p_ContextualMenuEvent) {
	}

	public void contextualMenuSelected(ContextualMenuEvent p_ContextualMenuEvent) {
	}

	// //////////////////////////////////
	// Mandatory public method
	// //////////////////////////////////

	public boolean isDirty() {
		return false;
	}

	public void save() {
		if (CATJOptionPane.showConfirmDialog(this, VpmLanguage.VPMProductEditorRB
				.getString("leaveCommitMsg.DialogItem")) == JOptionPane.YES_OPTION) {
		}
		CommonSupport.closeCATlet(this, false);
	}

	// ////////////////////////////////////////////////////////////////
	// Cleanup methods : listener unsubscription
	// ////////////////////////////////////////////////////////////////

	public void cleanup() {
		unsubscribeView();
		disposeView();
		Hookup.getGlobalHookup().unsubscribe(this, "com.lanvebex.vpm.event.BOListener");

	}

	public void logonPerformed(LogonEvent event) {
		// The event is stored before delegating, so getLogonEvent returns it from then on.
		myLogonEvent = event;
		super.logonPerformed(event);
	}
	
	public com.lanvebex.catweb.base.event.LogonEvent getLogonEvent() {
		return myLogonEvent;
	}

	/** Sets the new font for the catlet and subcomponents */
	public void setFont(Font newFont) {
		// Applies the font to every descendant component rather than to this container itself.
		recursivlySetFont(this, newFont);
	}

	

	/**
	 * Walks the tree depth first, setting the font on each child and then descending into children
	 * that are containers.
	 */
	private void recursivlySetFont(Container container, Font font) {
		Component components[] = container.getComponents();

		for (int i = 0; i < components.length; i++) {
			components[i].setFont(font);
			if (components[i] instanceof Container)
				recursivlySetFont((Container) components[i], font);
		}
	}

	/**get logon production marker server*/
	public String getMarkerServer()
	{
		return startModel.getMarkerServer();
	}
	
	public void handlePortalURL(PortalURL[] pu){
		System.out.println("handlePortalURL in DocCATlet");
		if (pu.length>0){
			String[] arg_list = pu[0].getArgumentList();
			for (int i=0;i<arg_list.length;i++){
				// If any argument of the first URL is one of these four keywords, the method
				// returns without loading an object.
				if ((arg_list[i].compareTo("currentconfigcontext")==0)|
						(arg_list[i].compareTo("compoundfilter")==0)|
						(arg_list[i].compareTo("genericfilter")==0)| 
						(arg_list[i].compareTo("multipleselection") == 0)) 
				{
					System.out.println("noting done in handlePortalURL");
					
					return;
				}
			}
		}
	    
	    // Only the first URL is used, and it needs the document model to resolve the UUID into a
	    // node.
	    if (pu.length>0 && models[0] != null){
	    	byte[] bo_uuid = EnoviaURL.getUUID(pu[0]);	
	    	//use bo_uuid in order to launch the right CATlet;
	        XNode myBO = ((DocumentModel)models[0]).getXNode(bo_uuid,  "");
	    	// Switches to the editor workshop, then sets the node with no configuration context,
	    	// so only the origin is updated.
	    	setWorkshopFilename("VPMDocumentEditor.workshop");
	    	setObject(myBO, null);
	    	this.revalidate();
	    }
	}
		//implement BOListener interface
	public void BOInitialized(BOEvent boe){
		// Bus events meant for other CATlet instances are ignored by comparing instance names.
		if(!boe.getInstanceName().equals(getCATletName())) return;
		setWorkshopFilename("VPMDocumentEditor.workshop");		
		setObject(boe.getBO(), boe.getCurrentConfigContext());
		this.revalidate();
	}
}
