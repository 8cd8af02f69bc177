/*
 * Shows and updates the alternates of a selected part version. The constructor creates a
 * StartingModel and, only when it reports a connection, fills models[0] with an AlternatePartModel
 * and models[1] with a partEditorModel; it then builds the single view and registers this object
 * as its listener. setObject, and the part-expanded callback, fetch the alternates from models[0],
 * wrap each one with its lock state from models[1], and hand them to the view. cleanup must come
 * last, because it leaves views null.
 */
package com.lanvebex.vpm.alternatePart.catlet;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.alternatePart.catlet.event.AlternatePartEvent;
import com.lanvebex.vpm.alternatePart.catlet.event.AlternatePartEventListener;
import com.lanvebex.vpm.alternatePart.catlet.model.AlternatePartModel;
import com.lanvebex.vpm.alternatePart.catlet.view.AlternatePartView;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.link.VPMIdentityCardInterface;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.partEditor.model.partEditorModel;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.product.catlet.model.StartingModel;


/**
 * <b>AlternatePartCATlet</b> manages
 * part's alternate.
 */
public class AlternatePartCATlet
    extends JCATlet
    implements AlternatePartEventListener,
               ContextualMenuListener,
               VPMIdentityCardInterface {

    /**
     * Read once from the resource bundle when the class loads, and used as the component name.
     */
    private static final String catletName = VpmLanguage.VPMAlternatePartRB.getString("AlternatePartCATletTitle");

    /**
     * Supplies the connection check and the marker server passed to AlternatePartModel.
     */
    private StartingModel startModel;
    /**
     * Stays null until logonPerformed runs, and the override of getLogonEvent returns it.
     */
    protected   LogonEvent            logonEvent;
    protected static Trace AltPartTrace = Trace.getInstance("AlternateParts");
    /**
     * Constructor
     */
    public AlternatePartCATlet(){
        super(false);
        AltPartTrace.println("AlternatePartCATlet()");
        // Slot 0 holds the alternate model and slot 1 the part editor model; the typed getters
        // below cast these fixed indexes.
        models = new Model[2];
        views = new ViewInterface[1];
        setWorkshopFilename("VPMAlternatePart.workshop");

        startModel = new StartingModel(getClientID(), getServerHost());
        // When not connected, both model slots stay null, so setObject and getAlternateParts need
        // a connected start model.
        if (startModel.isConnected()) {
            models[0] = new AlternatePartModel(getClientID(), getServerHost(), startModel.getMarkerServer());
            // The portal's logon: the field logonEvent is only set later, by logonPerformed.
            models[1] = new partEditorModel(getClientID(), getServerHost(), super.getLogonEvent());
        }
        views[0] = new AlternatePartView();
        ((AlternatePartView)views[0]).setLogonEvent(super.getLogonEvent());

        // Must follow the creation of views[0], which it casts and registers on.
        subscribeView();

        add(views[0].getGUI());
        setName(catletName);

        setMenubarVisible(false);
        setStatusBarVisible(false);
        validate();
    }

    public static boolean canEnabled(XNode selectedObject,
    		VPMCurrentConfigContext ctx) {
    	AltPartTrace.println("AlternatePartCATlet() canEnabled()");
    	// A null node or any type other than "ENOVIA_VPMPartVersion" gives false; the context is
    	// not read.
    	if(selectedObject != null && selectedObject.Type.equals("ENOVIA_VPMPartVersion"))
    		return true;
    	else
    		return false;
    }
    public void setServerParameters(String clientID, String server)
    {

    }
    public boolean isEnabled(XNode selectedObject,
    		VPMCurrentConfigContext ctx) {
    	AltPartTrace.println("AlternatePartCATlet() isEnabled()");
    	return canEnabled(selectedObject, ctx);
    }
    public partTreeNode[] getAlternateParts(XNode partNode)
    {
    	AltPartTrace.println("AlternatePartCATlet() getAlternateParts()");
    	XNode tmpX = null;
    	tmpX =  partNode;
    	XNode[] alternateParts = ((AlternatePartModel)models[0]).getAlternateParts(partNode);
        // the model returns null when the server call failed
        if (alternateParts == null)
            alternateParts = new XNode[0];
        // One tree node per returned XNode, in the same order; an empty or failed server result
        // gives an empty array.
        partTreeNode[] alternateNode = new partTreeNode[alternateParts.length];
        AltPartTrace.println("\n\n++++++++++++++++++ Nb Alternate = "+alternateParts.length);
        for (int i = 0; i < alternateParts.length; i++) {
            tmpX = alternateParts[i];
            AltPartTrace.println("++++++++++++++++++ Name of Alternate Part XNode : "+tmpX.Name);
            alternateNode[i] = new partTreeNode(tmpX);
            // Each alternate costs one lock-state query to the part editor model.
            alternateNode[i].setLockInfo(getPartEditorModel().getLockState((alternateNode[i]).getXNode()));
        }
        return alternateNode;
    }

    /**
    Implementation of the VPMIdentityCardInterface
    **/
    public void setObject(XNode selectedObject,
    		VPMCurrentConfigContext ctx) {
        AltPartTrace.println("AlternatePartCATlet:   SetObject()");
        // The node is dumped only while this trace is active.
        if(AltPartTrace.getActive())
        	VpmUtilities.dumpXNode(selectedObject);
        partTreeNode[] alternateParts = getAlternateParts(selectedObject);
        partTreeNode partNode = new partTreeNode(selectedObject);
        partNode.setLockInfo(getPartEditorModel().getLockState(partNode.getXNode()));
        // The view gets the selected part together with its alternates in one call, so it can
        // build the whole tree.
        getAlternatePartView().initAlternateParts(partNode, alternateParts);
    }

    public void activate()
    {

    }
    public void deactivate() {

    }

    /**
    Callbacks used by the view (AlternatePartView listening)
    **/
    public void alternatePartPerformed(AlternatePartEvent event)
    {
    	AltPartTrace.println("alternatePartPerformed");

        XNode alternateNode = null;
        // Only type 1 is handled; events of any other type are ignored.
        int type = event.getType();
        // 1: a part has been expanded
        if(type == 1){
            AltPartTrace.println("PART_EXPANDED");
            partTreeNode[] partNode = event.getOrigin();

            // Set new sub-tree for alternat parts in the whole tree
            alternateNode = partNode[0].getXNode();
            partTreeNode[] alternateParts = getAlternateParts(alternateNode);
            // Replaces the sub-tree under the expanded part, rather than rebuilding the tree as
            // initAlternateParts does.
            getAlternatePartView().resetAlternateParts(alternateParts);
        }
    }

    public partEditorModel getPartEditorModel(){
        return((partEditorModel)models[1]);
    }
    public AlternatePartView getAlternatePartView(){
        return((AlternatePartView)views[0]);
    }
    public void logonPerformed(LogonEvent lEvent) {
        AltPartTrace.println("in alternatePartCATlet::logonPerformed",5);
        // Stored before it is passed on, so the view and later getLogonEvent calls see the same
        // event.
        logonEvent = lEvent;
        // views becomes null after disposeView, so a logon arriving after cleanup is not
        // forwarded.
        if (views != null && views[0] != null)
            ((AlternatePartView)views[0]).setLogonEvent(logonEvent);
        super.logonPerformed(logonEvent);
    }

    public LogonEvent getLogonEvent(){
        AltPartTrace.println("in alternatePartCATlet::getLogonEvent",5);
        return logonEvent;
    }

    private void disposeView(){
        ((AlternatePartView)views[0]).cleanView();
        // From here on, every method that indexes views would throw NullPointerException.
        views = null;
    }
    private void subscribeView(){
        ((AlternatePartView)views[0]).addAlternatePartListener(this);
        ((AlternatePartView)views[0]).addContextualMenuListener(this);
    }
    private void unsubscribeView(){
        ((AlternatePartView)views[0]).removeAlternatePartListener(this);
        ((AlternatePartView)views[0]).removeContextualMenuListener(this);
    }

    /**
    * Callbacks for ContextualMenuListener
    */

    public void contextualMenuCreationAsked( ContextualMenuEvent event ){
        ((AlternatePartView)views[0]).fireNodeSelectedEvent();
        // The menu is filled only when the event carries a popup; the named variant is used when a
        // menu name is given.
        if( event.getPopupMenu() != null ){
                if( event.getCtxMenuName() == null )
                    fillContextualMenu( event.getPopupMenu() );
                else
                    fillContextualMenu( event.getPopupMenu(), event.getCtxMenuName() );
        }
    }
    /**
    * Callbacks for ContextualMenuListener
    */
    public void contextualMenuDisplayAsked( ContextualMenuEvent arg0 ){}
    /**
    * Callbacks for ContextualMenuListener
    */
    public void contextualMenuSelected( ContextualMenuEvent arg0 ){}

        // Clean
    public void cleanup(){
        // Listeners are removed first, because disposeView sets views to null and unsubscribeView
        // then could no longer reach the view.
        this.unsubscribeView();
        this.disposeView();
    }
}
