package com.lanvebex.vpm.doctree.command;

import IE.Iona.OrbixWeb.CORBA.ORB;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.Query.Util.QueryAttribFilter;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.AttributComponent;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.event.attributEvent;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.command.model.AttributsCustoModel;
import com.lanvebex.vpm.command.model.AttributsManager;
import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.model.DocumentModel;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.editor.command.view.DocAttributView;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDLHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.command.CommandManager;
import com.lanvebex.vpm.util.QueryStorage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.omg.CORBA.Any;

/**
 * Opens a dialog to create a document under the selected node. While a V_ID is typed, it checks
 * that no document revision already uses it.
 */
public class InsertDocInDocCATletCommand extends Command implements ActionListener {

    // Attributs used in the model.
    protected OKCancelCommandDialog dialog = null;
    private final String dialogTitle =
        VpmLanguage.VPMProductEditorRB.getString("newD.MenuItem");

    // ATTRIBUTS
    protected DocAttributView myViewAttribut = null;
    protected AttributsCustoModel myModelAttribut = null;

    // Used to find duplicated document (V_ID)
    private SearchController qryCtrl;

    // Dialog showing the documents that already use the typed V_ID.
    private OKCancelCommandDialog resultsDialog = null;

    // The node the form was opened on; the document goes under it whatever is selected at OK.
    private XNode fatherXNode = null;
    private DocTreeNode fatherNode = null;

    protected AttributsManager manager;

    // Spec Protection.
    protected CommandManager myManager;

    /**
     * One model and one view slot, filled in initialize. getXNode and actionPerformed cast slot 0
     * to DocumentModel, so nothing else may go there.
     */
    public InsertDocInDocCATletCommand() {
        System.out.println("In InsertDocInDocCATletCommand");
        // Creation of models and views
        super.models = new Model[1];
        super.views = new ViewInterface[1];
        myManager = new CommandManager("insert");
    }

    /**Returns the product command title*/
    public String getTitle() {
        // With a selection, the title is dialogTitle, a space and the node name. For a node named
        // "A12" it reads "<dialogTitle> A12".
        if (getXNode() != null)
            return new StringBuffer().append(dialogTitle).
            append(" ").append(getXNode().Name).toString();
        else
            return dialogTitle;
    }

    /**
     * Returns the current node in product structure
     */
    public XNode getXNode() {
        // Returns the XNode of the first selected node. It returns null when nothing is selected
        // or that first entry is null.
        if (( (DocumentModel)super.models[0]).getSelectedNodes2() != null &&
            ( (DocumentModel)super.models[0]).getSelectedNodes2()[0] != null)
            return ( (DocumentModel)super.models[0]).getSelectedNodes2()[0].getXNode();
        else
            return null;
    }

    /**
     * Used to initialize the command
     * @see Command#initialize()
     */
    public void initialize() {

        // Connects views and model.
        super.views[0] = getMasterCATlet().getView();
        super.models[0] = ( (DocCATlet)getMasterCATlet()).getDocumentModel();

        // Built once per initialize from the catlet's client ID and server host. checkAttribut
        // reuses it for every V_ID lookup.
        qryCtrl = new SearchController(getMasterCATlet().getClientID(), getMasterCATlet().
                                       getServerHost());

        // Creates the controler for the command.
        manager = new AttributsManager() {
            /**
            *called by <code>AttributsPanel</code> when the state of an
            * attribute component is changed
            *@param e change event
            */
            public void attributstateChanged(attributEvent e) {
                // Only type 40, a value change, is passed on to checkAttribut; other attribute
                // events are ignored.
                switch (e.getType()) {
                    // value changed
                    case attributEvent.FOCUS_LOST:
                        checkAttribut(e);
                        break;

                }

            }

        };

    }

    /**
     * called by <code>CommandManager</code> when the command
     * has to be started
     * @see Command#start()
     */
    public void start() {

        // On rejection the command ends with event type 1 before any dialog exists. A first stop
        // then finds myViewAttribut null and skips the dialog cleanup.
        if ( (!myManager.isValidCommand(getXNode()))) {
            JOptionPane.showMessageDialog( (Component)getMasterCATlet(),
                                          myManager.getError(),
                                          getTitle(), JOptionPane.ERROR_MESSAGE);
            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));

            return;
        }

        fatherXNode = getXNode();
        fatherNode = ( (DocumentModel)super.models[0]).getSelectedNodes2()[0];
        dialog = new OKCancelCommandDialog( (Component)getMasterCATlet(), getTitle());

        myModelAttribut = new AttributsCustoModel();
        myViewAttribut = new DocAttributView(myModelAttribut, 0);
        myViewAttribut.getSelect();
        myViewAttribut.getDocumentView().setControlers(dialog, manager, true, null);
        myViewAttribut.getDocumentView().setVisibleToolBar(false);
    // getXNode is dereferenced here, so start relies on a selected node. Connected mode is on only
    // for part and product instances.
    if (getXNode().Type.equals("VPMBOPartInstance") || getXNode().Type.equals("VPMBOProductInstance")){
               myViewAttribut.ActivateConnectedMode(true);
    }
        
    else
               myViewAttribut.ActivateConnectedMode(false);
        // OK starts disabled; this class never enables it itself.
        dialog.OKButton.setEnabled(false);
        dialog.add(BorderLayout.CENTER, myViewAttribut);
        dialog.stopCommandOnClose(this);
        dialog.OKButton.addActionListener(this);
        // link dialog to catlet
        dialog.linkToComponent( (Component)getMasterCATlet());
        dialog.centerDialog();
        dialog.show();
    }

    /**
     * Callback on dialog.
     */
    public void actionPerformed(ActionEvent e) {
        // The null check ignores callbacks that arrive before start built a dialog. Any source
        // hides the dialog and ends the command, but only OK creates a document.
        if (dialog != null) {
            dialog.setVisible(false);
            if (e.getSource() == dialog.OKButton) {

                XNode _typeToCreate = myViewAttribut.getXNode();

                XNode _myNode2 = null;

                // The parent is captured before addNewDocument so it can be passed to
                // EnovDataSource for the CATIA origin.
                XNode myNode = fatherXNode;
                XNode newNode =  ( (DocumentModel)super.models[0]).addNewDocument(_typeToCreate,
                    myViewAttribut.path.getText(),
                    myViewAttribut.IsServerFile(), fatherXNode,
                    myViewAttribut.isDocumentationLink(), myViewAttribut.isReferenceConnected(), fatherNode);
                // The CATIA or dummy origin is set only for a CATIA file, and only when creation
                // returned a node.
                if (myViewAttribut.IsCatiaFile()) {
                    if (newNode != null) {
                        EnovDataSource newDS = new EnovDataSource(newNode, myNode, newNode.Type);

                        //Creation application CATIA or DUMMY
                        myViewAttribut.modifyCatiaOrigin(newDS);
                    }
                }

            }
            // Stops.
            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
        }
    }

    /**
     * called by <code>CommandManager</code> when the command has to be stopped
     * @see Command#stop()
     */
    public void stop() {
        // myViewAttribut is set only after start created the dialog, so non-null means dialog can
        // be released.
        if (myViewAttribut != null) {
            dialog.OKButton.removeActionListener(this);
            dialog.unlinkToComponent( (Component)getMasterCATlet());

            dialog.dispose();
        }
        releaseResultsDialog();

    }

    /**
     * Unlinks and disposes the V_ID results dialog, if one is open.
     */
    private void releaseResultsDialog() {
        if (resultsDialog != null) {
            resultsDialog.unlinkToComponent( (Component)getMasterCATlet());
            resultsDialog.dispose();
            resultsDialog = null;
        }
    }

    /**
     * called by <code>Command</code> when comes to the idle state
     * @see Command#cleanup()
     */
    public void cleanup() {
    }

    /**
     * called by <code>Command</code> when the command is suspended
     * @see Command#suspend()
     */
    public void suspend() {
    }

    /**
     * called by <code>Command</code> when the command is resumed
     * @see Command#resume()
     */
    public void resume() {
    }

    /**
     * Checks that a new document V_ID is not already used
     *@param e change event
     */
    final void checkAttribut(attributEvent e) {
        AttributComponent comp = (AttributComponent)e.getSource();
        switch (e.getType()) {
            // value changed
            case attributEvent.FOCUS_LOST:

                // A non-String value leaves _value empty, which skips the duplicate check below.
                String _value = "";
                if ( (comp.getValue()) instanceof String) {
                    _value = ( (String)comp.getValue()).trim();
                }

                // The query runs only for a non-empty V_ID of the OBJECT family; any other
                // attribute change is ignored.
                if ( ( (!_value.equals("")) && (comp.getDescribe().attributename.equals("V_ID"))) &&
                    (comp.getDescribe().family.equals("OBJECT"))) {
                    AttributeIDL myAIDL = buildAttributFilter("V_ID", 300);
                    Vector group = new Vector(1);
                    System.out.println("+++++++++++ value = " + _value);
                    group.addElement(new
                                     QueryAttribFilter(myAIDL, "VPMTPDocumentMaster",
                                                       _value));
                    // Three nesting levels: finalFilters holds one criterion, that criterion holds
                    // one group, and the group holds the single V_ID filter on
                    // VPMTPDocumentMaster.
                    Vector crit = new Vector();
                    crit.addElement(group);
                    Vector finalFilters = new Vector();
                    finalFilters.addElement(crit);

                    QueryStorage recorded = new
                        QueryStorage("ENOVIA_VPMDocumentRevision", finalFilters, null, null);

                    // Checks whether documents with this V_ID already exist
                    if (qryCtrl.countItems(recorded) > 0) {
                        // Executes the query to get the objects.
                        XNode[] ids = qryCtrl.executeQuery(recorded.object, recorded);

                        //Display the results in a dialog box.
                        OKCancelCommandDialog local = null;
                        releaseResultsDialog();
                        local = new OKCancelCommandDialog( (Component)getMasterCATlet(),
                            getTitle());
                        resultsDialog = local;
                        local.linkToComponent( (Component)getMasterCATlet());
                        qryCtrl.setCurrentObjectType("ENOVIA_VPMDocumentRevision");
                        qryCtrl.setResultsList(ids);
                        local.add(BorderLayout.CENTER, qryCtrl.getGUI());
                        local.centerDialog();
                        local.show();
                        CommonSupport.sendNonAckMessage(0,
                            VpmLanguage.VPMInstanceEditorRB.
                            getString("warning_Document_Unique_V_ID"));
                        // The listener is detached around resetValue so the reset is not reported
                        // back to manager and checked again.
                        comp.removeAttributListener(manager);
                        comp.resetValue();
                        comp.addAttributListener(manager);

                    }
                } else {
                    break;
                }

        }
    }

    /**
     * builds the filter for the given attribute
     *@param attributid String
     *@param type attribute type
     */
    private AttributeIDL buildAttributFilter(String attributid, int type) {
        // Every array field gets an empty array rather than null, and value is an empty Any from
        // the default ORB. The type argument is narrowed to short.
        AttributeIDL filterAttribut = new AttributeIDL();
        filterAttribut.attributename = attributid;
        filterAttribut.vpmtype = (short)type;
        filterAttribut.type = AttributeIDLHelper.type();
        filterAttribut.value = ORB.init().create_any();
        filterAttribut.values = new Any[0];
        filterAttribut.authorizedvalues = new String[0];
        filterAttribut.helpvalues = new String[0];
        return filterAttribut;
    }

}
