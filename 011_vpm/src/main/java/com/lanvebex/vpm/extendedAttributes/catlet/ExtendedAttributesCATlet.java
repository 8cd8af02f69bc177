package com.lanvebex.vpm.extendedAttributes.catlet;

import com.lanvebex.catweb.base.awt.ToolbarContainer;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.JCATletAbstract;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.link.VPMIdentityCardInterface;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.extendedAttributes.catlet.model.ExtendedAttributesModel;
import com.lanvebex.vpm.extendedAttributes.catlet.view.ExtendedAttributesView;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.StartingModel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;

import javax.swing.JOptionPane;
import javax.swing.event.EventListenerList;

/**
 * Class ExtendedAttributesCATlet. This is the main class for the
 * Extended Attributes CATlet.<br>
 * Management of Extended Attributes
 */
public class ExtendedAttributesCATlet
extends JCATlet
implements ContextualMenuListener, VPMIdentityCardInterface {

	private EventListenerList listenerList = new EventListenerList();
	
	/**
	 * Return true if Extended attributes Catlet can be enabled for XNode xn
	 * @param xn XNode to check enable
	 * @param currentConfigContext VPMCurrentConfigContext associated to the XNode xn
	 * @return true if the Extended Attributes CATlet can be enabled for XNode
	 */
	public static boolean canEnabled(XNode xn, VPMCurrentConfigContext currentConfigContext) {
		// A null node or one of the listed types disables the CATlet, and every other type enables
		// it. The context argument is not consulted.
		if (xn == null || xn.Type.equals("ENOVIA_V508GenericComp")|| xn.Type.equals("ENOVIA_VPMProductClass")
			|| xn.Type.equals("ENOVIA_PRODUCTTYPE") || xn.Type.equals("ENOVIA_CFHANDLER")|| xn.Type.equals("ENOVIA_CFHANDLER")	) {
			return false;
		}
		return true;
	} 
	
	/**
	 * Object LogonEvent
	 */
	protected LogonEvent myLogonEvent;

	private Trace ExtendedAttributesTrace = Trace.getInstance("ExtendedAttributes"); 

	/**
	 * Marker server
	 */
	protected String markerServer;  

	/**
	 * XNode of the selected object
	 */
	private XNode mySelectedNode = null;
	/**
	 * Constructor of the CATlet which creates its Model and its View.
	 */
	public ExtendedAttributesCATlet() {
		super(false);
		ExtendedAttributesTrace.println("In ExtendedAttributesCATlet()");
		// Exactly one model and one view. Slot 0 of each is cast to the concrete Extended
		// Attributes type throughout this class, so nothing else may be stored there.
		super.models = new Model[1];
		views = new ViewInterface[1];
		// The marker server is fetched first because the model constructor takes it as an
		// argument.
		markerServer = (new StartingModel(getClientID(), getServerHost()).getMarkerServer());
		// Creates a new ExtendedAttributesModel (Model)
		super.models[0] = new ExtendedAttributesModel(getClientID(), getServerHost(), markerServer);
		// Creates a new ExtendedAttributesView (View)
		views[0] = new ExtendedAttributesView((ExtendedAttributesModel) super.models[0]);
		super.setWorkshopFilename("ExtendedAttributesEditor.workshop");
		// Must run after both slots are filled, since it casts and wires models[0] and views[0].
		subscribeView();
		add("West", views[0].getGUI());
	}

	/**
	 * Does nothing.
	 */
	public void setServerParameters(String vpmHost, String vpmHostPort) {
	}

	/**
	 * Set the origin for this ExtendedAttributes catlet to the given
	 * node.
	 *
	 * @param originXNode the node to set as origin
	 * @param context the contex associated to this node
	 */
	public void setObject(XNode originXNode, VPMCurrentConfigContext context) {
		((ExtendedAttributesModel) super.models[0]).setOrigin(originXNode);
	}



	public void activate() {
	}

	public void deactivate() {
	}

	/**
	 * return the ExtendedAttributesModel.
	 * @return ExtendedAttributesModel the model
	 */
	public ExtendedAttributesModel getExtendedAttributesModel() { 
		return (ExtendedAttributesModel)super.models[0]; 
	}

	/**
	 * return the ExtendedAttributesView.
	 * @return ExtendedAttributesView the view
	 */
	public ExtendedAttributesView getExtendedAttributesView() { 
		return (ExtendedAttributesView)views[0]; 
	}  

	private void disposeView() {
	}

	private void subscribeView() {
		// we listen to changes in the model in order to update the view  
		((ExtendedAttributesModel) super.models[0]).addExtensionsEventListener((ExtendedAttributesView)views[0]);
		// it listens to mouse click in order to display a contextual menu 
		((ExtendedAttributesView)views[0]).addContextualMenuListener (this) ;      
	}  

	private void unsubscribeView() {
		// we stop listening to changes in the model  
		((ExtendedAttributesModel) super.models[0]).removeExtensionsEventListener((ExtendedAttributesView)views[0]);
	}

	/**
	 * The model reads its selected tree node directly, so this throws NullPointerException when
	 * nothing is selected, before any selection has been made or after one is cleared.
	 */
	public XNode getLastSelection() {
		ExtendedAttributesTrace.println("ExtendedAttributesCATlet::getLastSelection"); 
		mySelectedNode = ((ExtendedAttributesModel)super.models[0]).getSelectedNode();
		return mySelectedNode;
	} 

	/**
	 * Return true if this CATlet is enable for Node N
	 * @param XNode N and VPMCongfigContext C which the Node lives
	 * @return true if this CATlet is enable for Node N
	 */
	public boolean isEnabled (XNode node, VPMCurrentConfigContext context){
		return canEnabled(node, context);
	}

	/**
	 * Fills the contextual menu carried by the event.
	 */
	public void contextualMenuCreationAsked(ContextualMenuEvent event )
	{   
		// There is nothing to fill without a popup. A null menu name fills the default menu;
		// otherwise the named menu is used.
		if ( event.getPopupMenu() == null )
			return ;

		if (event.getCtxMenuName () == null)
			super.fillContextualMenu (event.getPopupMenu());
		else
			super.fillContextualMenu (event.getPopupMenu(), event.getCtxMenuName());
	}

	public void contextualMenuSelected(ContextualMenuEvent event) {
		return;   
	}

	public void contextualMenuDisplayAsked(ContextualMenuEvent event) {
		return; 
	}  

	/**
	 * Allows the test for a modification in the catlet
	 * @return always false
	 */
	public boolean isDirty() {
		return false;
	}

	public void save () {

		// Whatever the answer, including cancel, the CATlet is then closed with closeCATlet(this,
		// false).
		int result =  JOptionPane.showConfirmDialog (this,
				VpmLanguage.VPMProductEditorRB.getString ("leaveCommitMsg"));

		if (result == JOptionPane.YES_OPTION) {
		}

		CommonSupport.closeCATlet (this, false);
	}

	public void cleanup() {
		// Only the model-to-view subscription is removed. The contextual menu listener added in
		// subscribeView stays registered.
		unsubscribeView();
		disposeView();
	}

	public void logonPerformed(LogonEvent logonEvent) {
		// The event is stored before delegating, so getLogonEvent already returns it while the
		// superclass handles the logon.
		this.myLogonEvent = logonEvent;
		super.logonPerformed(logonEvent);
	}


	public LogonEvent getLogonEvent(){
		return myLogonEvent;
	}


	public void setFont (Font prmFont) {
		// Only descendant components receive prmFont. The CATlet's own font is not set.
		recursivlySetFont (this, prmFont) ;
	}

	private void recursivlySetFont (Container container, Font prmFont) {
		Component [] tabComp = container.getComponents () ;

		for (int i=0; i<tabComp.length; i++) {
			tabComp[i].setFont (prmFont) ;
			// Recursing into nested containers gives components at any depth the same font.
			if (tabComp[i] instanceof Container)
			    	recursivlySetFont ((Container)tabComp[i], prmFont) ;
	    	}
	}
}
