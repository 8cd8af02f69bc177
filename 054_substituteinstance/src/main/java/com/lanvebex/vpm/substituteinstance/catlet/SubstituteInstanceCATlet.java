package com.lanvebex.vpm.substituteinstance.catlet;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.link.VPMIdentityCardInterface;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.substituteinstance.catlet.model.SubstituteInstanceModel;
import com.lanvebex.vpm.substituteinstance.catlet.view.SubstituteInstanceView;

/**
 * <b>SubstituteInstanceCATlet</b> shows an item instance and the instances substituted to it, in
 * the identity card of the instance, with the commands of its workshop (cut, delete, copy, change
 * status, lock, subscribe, send to).
 */
public class SubstituteInstanceCATlet extends JCATlet implements VPMIdentityCardInterface {

    private static final String catletName = VpmLanguage.VPMInstanceEditorRB.getString("SubstituteInstanceCATletTitle");
    protected static Trace trace = Trace.getInstance("SubstituteInstance");

    /**
     * Constructor
     */
    public SubstituteInstanceCATlet() {
        super(false);
        // Slot 0 of each array holds the model and the view the commands use.
        models = new Model[1];
        views = new ViewInterface[1];
        setWorkshopFilename("VPMSubstituteInstance.workshop");
        models[0] = new SubstituteInstanceModel(getClientID(), getServerHost());
        views[0] = new SubstituteInstanceView(getSubstituteInstanceModel());
        getSubstituteInstanceView().setLogonEvent(getLogonEvent());
        getSubstituteInstanceModel().addSubstituteInstanceEventListener(getSubstituteInstanceView());
        getSubstituteInstanceView().addContextualMenuListener(this);
        add(views[0].getGUI());
        setName(catletName);
        setMenubarVisible(false);
        setStatusBarVisible(false);
        validate();
    }

    public SubstituteInstanceModel getSubstituteInstanceModel() {
        return (SubstituteInstanceModel) models[0];
    }

    public SubstituteInstanceView getSubstituteInstanceView() {
        return (SubstituteInstanceView) views[0];
    }

    /**
     * Whether the identity card shows the panel for the object: only item instances have substitutes.
     */
    public static boolean canEnabled(XNode selectedObject, VPMCurrentConfigContext ctx) {
        return selectedObject != null
            && ("VPMBOPartInstance".equals(selectedObject.Type) || "VPMBOProductInstance".equals(selectedObject.Type));
    }

    /**
     * Implementation of the VPMIdentityCardInterface.
     */
    public boolean isEnabled(XNode selectedObject, VPMCurrentConfigContext ctx) {
        return canEnabled(selectedObject, ctx);
    }

    public void setServerParameters(String clientID, String server) {
    }

    /**
     * Shows the instance and, once expanded, its substitutes.
     */
    public void setObject(XNode selectedObject, VPMCurrentConfigContext ctx) {
        trace.println("SubstituteInstanceCATlet.setObject()");
        if (trace.getActive())
            VpmUtilities.dumpXNode(selectedObject);
        getSubstituteInstanceModel().setRoot(selectedObject);
    }

    public void logonPerformed(LogonEvent lEvent) {
        super.logonPerformed(lEvent);
        getSubstituteInstanceView().setLogonEvent(lEvent);
    }

    /**
     * The contextual menu of the tree: the one the view names, else the default one.
     */
    public void contextualMenuCreationAsked(ContextualMenuEvent event) {
        if (event.getPopupMenu() != null) {
            if (event.getCtxMenuName() == null)
                fillContextualMenu(event.getPopupMenu());
            else
                fillContextualMenu(event.getPopupMenu(), event.getCtxMenuName());
        }
    }

    public void cleanup() {
        getSubstituteInstanceModel().removeSubstituteInstanceEventListener(getSubstituteInstanceView());
        getSubstituteInstanceView().removeContextualMenuListener(this);
        getSubstituteInstanceView().cleanView();
        getSubstituteInstanceModel().dispose();
    }
}
