/*
 * Connects the identity-card UI (IdentityCardMain2) to an IdentityCardModel and relays its events.
 * The constructor builds the UI and registers this object as its listener. InitView installs an
 * edit dialog panel whose execute step sends the edited node through the model's updateObject and
 * keeps the result in updatedXNode. When the UI reports "modifySuccess", that stored node is fired
 * to this object's own listeners as "update". setIdentityCardModel must therefore be called before
 * the dialog is executed.
 */
package com.lanvebex.vpm.base.link.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.link.IdentityCardMain2;
import com.lanvebex.vpm.base.link.model.IdentityCardModel;
import com.lanvebex.vpm.command.UEDialogPanel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeSupport;

public class IdentityCatletView extends PropertyChangeSupport implements ViewInterface
{
    private String markerServer;
    private String hostServer;

    private IdentityCardMain2 myView;
    private XNode           myCurrentObject = null;
    /**
     * Written by the dialog's execute step and then sent as the new value of the "update" event.
     */
    private XNode           updatedXNode;

    private IdentityCardModel       myModel;
    private Trace           IdentityCardTrace = Trace.getInstance("IdentityCard Catlet");

    public IdentityCatletView(String IC, String cProxy, LogonEvent evt)
    {
        // "view" becomes the source object of every event fired by this support object.
        super("view");
        markerServer = IC;
        hostServer = cProxy;
        myView = new IdentityCardMain2(markerServer, hostServer, evt);
        // UI events come back through propertyChange below.
        myView.addPropertyChangeListener(this);
    }

    public Component getGUI()
    {
        return myView.getUI();
    }

    public Component getJTabbedPane()
    {
    	return myView.getJTabbedPane();
    }
    
    public void InitView(XNode xNodeSelected, String strType) {
        CommonSupport.showWaitingCursor();

        UEDialogPanel doit = new myUEDialogPanel(this, markerServer, hostServer);

        myView.InitializeIdentityCard(doit, xNodeSelected, xNodeSelected.Type, strType, xNodeSelected.Type);

        // The panel's EDIT button is hidden in this view.
        doit.getEDITButton().setVisible( false );

        myView.setPreviewInfo(xNodeSelected);

        myCurrentObject = xNodeSelected;
        CommonSupport.hideWaitingCursor();
        // Fired after the cursor is hidden, with a null old value, so listeners always receive the
        // node type as the new value.
        firePropertyChange("InitCmdHeader", null, xNodeSelected.Type);
    }

    public void propertyChange(PropertyChangeEvent evt)//Capt the view's event that it will fire
    {
        IdentityCardTrace.println("### IdentityCardView -> evt = " + evt.getPropertyName());
        // Only "modifySuccess" is relayed; any other UI event is only traced.
        if( evt.getPropertyName().equals("modifySuccess") )
            firePropertyChange("update",null,updatedXNode);
    }

    public XNode getIdentityCardXNode()
    {
        return myCurrentObject;
    }

    public void setIdentityCardModel(IdentityCardModel model)
    {
        myModel = model;
    }

    public IdentityCardModel getIdentityCardModel()
    {
        return myModel;
    }

    public boolean checkUserLock()
    {
        boolean isItToMe = true;

        String lockType = myView.getLockType(myCurrentObject);
        IdentityCardTrace.println("### checkUserLock in IdentityCatletView -> " + lockType);

        // Each listed lock type means the lock does not belong to this user. "ref_locked" counts
        // as the user's own lock only for an ENOVIA_VPMPartVersion. Any other value, including an
        // unlisted one, returns true.
        if (lockType.equals("unlocked") || lockType.equals("other_locked") || lockType.equals("other_part_locked") || lockType.equals("other_ref_locked") || lockType.equals("other_refpart_locked") || lockType.equals("ref_other_part_locked") || lockType.equals("other_refusage_locked"))
            isItToMe = false;
        else
        if (lockType.equals("ref_locked") && !myCurrentObject.Type.equals("ENOVIA_VPMPartVersion"))
            isItToMe = false;
        if (isItToMe == false)
            IdentityCardTrace.println("### checkUserLock renvoie FALSE ###");

        return isItToMe;
    }

    private static class myUEDialogPanel
            extends UEDialogPanel {

        private final IdentityCatletView owner;

        public myUEDialogPanel(IdentityCatletView _owner, String IC, String cProxy) {
            super(IC, cProxy);
            this.owner = _owner;
        }

        protected boolean execute() {
            owner.IdentityCardTrace.println("### execute() in IdentityCatletView");

            XNode xNodeToSend = super.getResultXNode();

            // Sends the panel's edited node to the model. A null result, meaning failure or an
            // exception inside updateObject, makes execute return false.
            owner.updatedXNode = owner.getIdentityCardModel().updateObject(xNodeToSend);

            boolean result = false;

            if (owner.updatedXNode != null)
                result = true;

            return result;
        }
    }

}
