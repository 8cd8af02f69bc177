/*
 * Lets the user choose a product root class, product specification, configuration handler or
 * context in a search dialog, then opens a product editor on the chosen node. start builds a
 * SearchController over those four types and puts its GUI in an OK/Cancel dialog, with OK disabled
 * until the inherited valueChanged sees a non-empty selection. Pressing OK runs actionPerformed,
 * which opens the node, notifies the master catlet's listeners, refreshes the views and ends the
 * command. The qryCtrl and dialog fields are created in start and read by actionPerformed,
 * valueChanged and cleanup.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandDialog;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVTrace;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.product.catlet.view.productComponentView;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

public class NewProductEditor extends NewProductEditorFromPRC {

    static private ENOVTrace perfotrace = ENOVTrace.getInstance("Performance");

    /**
     * dialog is assigned only in start, and only after qryCtrl, so the guard skips the detach when
     * the command was never started.
     */
    public void cleanup() {
        if(dialog != null) {
            dialog.OKButton.removeActionListener(this);
            dialog.remove(qryCtrl.getGUI());
        }

        super.cleanup();
    }

    public OKCancelCommandDialog getDialog() {
        return dialog;
    }

    public SearchController getSearchController() {
        return qryCtrl;
    }

    public void start() {
        perfotrace.printlnIn("NewProductEditor.start()");
        perfotrace.start();

        VpmApplicationCATlet tmpcatlet = (VpmApplicationCATlet)getMasterCATlet();
        // The first entry becomes the search's current object type, so order matters.
        String tab[] = {"ENOVIA_VPMProductRootClass", "ENOVIA_VPMProductSpecification", "ENOVIA_CFHANDLER", "ENOVIA_VPMContext"};

        qryCtrl = new SearchController(tab);
        perfotrace.println("NewProductEditor.start() - new SearchController");
        // Registering this as selection listener is what lets valueChanged enable or disable the
        // OK button.
        qryCtrl.addSelectionListener(this);
        qryCtrl.setCurrentObjectType(tab[0]);
        perfotrace.println("NewProductEditor.start() - setCurrentObjectType");

        dialog = new OKCancelCommandDialog(tmpcatlet, VpmLanguage.VPMProductEditorRB.getString("productChooserName.DialogTitle"));
        perfotrace.println("NewProductEditor.start() - show 1");

        // Closing the dialog stops this command instead of leaving it selected.
        dialog.stopCommandOnClose(this);
        perfotrace.println("NewProductEditor.start() - show 2");
        dialog.OKButton.addActionListener(this);
        perfotrace.println("NewProductEditor.start() - show 3");

        dialog.OKButton.setText(VpmLanguage.VPMPartEditorRB.getString("okaddLabel"));
        // actionPerformed reads the first selected element, which relies on OK being enabled only
        // while the selection is non-empty.
        dialog.OKButton.setEnabled(false);
        perfotrace.println("NewProductEditor.start() - show 4");

        // The search GUI goes in the layout's Center region; cleanup removes the same component.
        dialog.add("Center", qryCtrl.getGUI());
        perfotrace.println("NewProductEditor.start() - show 5");
        dialog.linkToComponent(tmpcatlet);
        perfotrace.println("NewProductEditor.start() - show 6");
        dialog.centerDialog();
        perfotrace.println("NewProductEditor.start() - show 7");
        dialog.setSize(new Dimension(600, 600));
        perfotrace.println("NewProductEditor.start() - show 8");
        dialog.show();
        perfotrace.println("NewProductEditor elapsed time");
        perfotrace.printlnOut();
    }

    /**
     * Returns the name of the product editor.
     * @return String the name of the product editor
     */
    protected String getNameOfProductEditor() {
        // This name is set as the instance name on every ProductEditorEvent fired by
        // openPRC_CO_CH_PS.
        return ((JCATlet)getMasterCATlet()).getCATletName();
    }

	public void actionPerformed(ActionEvent actionevent) {

        XNode aselectedXNode;

        // Only the first selected node is opened, even if several are selected.
        aselectedXNode = (XNode)qryCtrl.getSelection().elementAt(0);

        // Contexts have their own opening path; every other type goes through the inherited type
        // dispatch.
        if(aselectedXNode.Type.equals("ENOVIA_VPMContext"))
            openContext(aselectedXNode);
        else {

            openPRC_CO_CH_PS(aselectedXNode);
        }

        // Raise a productEditor Init event

        System.out.println("LCS firing PRC_PROPERTY");

        VpmApplicationCATlet catlet = (VpmApplicationCATlet)getMasterCATlet();

        // With the DMU filter property shown, the current root class is sent as the old value and
        // null as the new; otherwise null is old and the root class is new.
        if ( catlet.getPropertiesShowDMUFilter() )
            catlet.firePropertyChange("Product Filter Initialisation", catlet.getCurrentProductRootClass(), null );
        else
            catlet.firePropertyChange("Product Initialisation", null, catlet.getCurrentProductRootClass());

        if ( catlet.getSubView( instanceClassView.class )!=null  ){
          // The config matrix is shown only when the instance view's data-view property equals 7.
          if ( 7 == (((instanceClassView)catlet.getSubView( instanceClassView.class ))).getPropertiesDatasView().intValue() ) {
                          System.out.println("Showing Config Matrix from NewProductEditor::actionPerformed()");
                          (((instanceClassView)catlet.getSubView( instanceClassView.class ))).showConfigMatrix();
          }
        }

        // activate PCo views
        if ( ((VpmApplicationCATlet)getMasterCATlet()).isPCoViewSettingOn() ) {
            // The product component view is shown only when the setting is on and PCOs are
            // defined.
            if ( ((VpmApplicationCATlet)getMasterCATlet()).arePCOsDefined() ){
                ((productComponentView)((VpmApplicationCATlet)getMasterCATlet()).getSubView(productComponentView.class  )).setShowView(new Boolean(true));
            }

        }

        (((instanceClassView)catlet.getSubView(instanceClassView.class))).resetDataValues();

        // Ends the command once the editor is opened and the views are refreshed.
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }


}
