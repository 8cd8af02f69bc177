/*
 * Runs an insert dialog that adds BO part instances under the current product, either from a newly
 * created object or from an existing part version found by search. The command's start method
 * checks that the applicability date setting is off and that the current product has PUE domains,
 * then builds an InsertInstancePanel whose two nested tab panels do the actual insertion. The tabs
 * reach back through panel.command to share the command's state: resultToAdd and _isOKButton are
 * written by propertyChange on a "getResult" event and read by execute, which stores the inserted
 * nodes in seq. A later "closeUEDialog" event ends insert mode and selects seq in the view, or
 * shows the attribute tab when nothing was inserted.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.Search.view.InsertDefaultPanel;
import com.lanvebex.vpm.base.awt.AttributComponent;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.command.UEDialogPanel;
import com.lanvebex.vpm.command.model.object.DescribeTable;
import com.lanvebex.vpm.command.model.object.objectDescription;
import com.lanvebex.vpm.command.view.AttributCustoView;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVTrace;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.objects.PartVerCaptureObject;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.product.command.view.UEInsertPanel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;

/**
 * Command that owns the insert dialog and listens to its property change events; the nested panels
 * call its package-visible members (seq, resultToAdd, myModel, myView) directly.
 */
public class ReuseInsertBOInstanceCommand extends InsertDefaultCommand implements
        PropertyChangeListener {

    /**
     * Dialog with a "create new" tab and an "existing object" tab; it keeps a back-reference to
     * the command so that both tabs can write the inserted nodes into command.seq.
     */
    private static class InsertInstancePanel extends InsertDefaultPanel {
        
        /**
         * Tab that inserts one instance from the result the dialog reported in
         * command.resultToAdd.
         */
        private static class CreateUEPanel extends UEInsertPanel {

            /**
             * The panel reference is stored after super returns, so it is only usable from methods
             * called after construction, such as execute.
             */
            public CreateUEPanel(InsertInstancePanel panel,
                    String markerServer, String clientID, String serverHost) {
                super(
                        markerServer,
                        clientID,
                        serverHost);
                this.panel = panel;
            }

            public String setEnvironmentPanelTitle() {
                return VpmLanguage.InsertPanelCommandRB
                        .getString("NewTab_Env");
            }

            public String setAttributePanelTitle() {
                return VpmLanguage.InsertPanelCommandRB
                        .getString("NewTab_Attr");
            }

            /**
             * Returns false, which turns off the base panel's search behaviour for this tab.
             */
            protected boolean useSearch() {
                return false;
            }

            
            /**
             * Builds a one-element seq from addItemInstance on the command's XNode and
             * resultToAdd; a null result or any exception leaves seq null, which propertyChange
             * later reads as "nothing inserted".
             */
            protected boolean execute() {
                CreateObjectTrace
                        .println("CreateUEPanel::execute()");
                // seq is allocated before the try block so that every failure path below can reset
                // it to null.
                panel.command.seq = new XNode[1];
                try {
                    panel.command.seq[0] = panel.command.myModel
                            .addItemInstance(
                                    panel.command.getXNode(),
                                    panel.command.resultToAdd, false);
                    // A null node means the model inserted nothing; clearing seq makes
                    // closeUEDialog show the attribute tab instead of selecting a node.
                    if (panel.command.seq[0] == null) {
                        CreateObjectTrace
                                .println("CreateUEPanel::execute() - seq[0] is null.");
                        panel.command.seq = null;
                    } else {
                        // getGUI returns this create tab through the dialog; the guard skips the
                        // update when the dialog is not built.
                        if (panel.command.getGUI() != null) {
                            panel.command.getGUI().setUEXNode(
                                    panel.command.seq[0]);
                        }
                        
                        // The dialog stays open after "Add": recompute the instance ID for the next insertion
                        if ( instIDComputed && (!panel.command._isOKButton) ) {
                            // Node dumps are written only while the trace is active, since
                            // dumpXNode is costly and only serves diagnostics.
                            if (UEInsertPanelTrace.getActive()) {
                                UEInsertPanelTrace
                                        .println("CreateUEPanel.execute() before calling computeInstanceID.");
                                VpmUtilities
                                        .dumpXNode(panel.command.getXNode());
                            }

                            // The recomputed ID is stored both in computedInstID and in the
                            // instance ID field, so the next Add starts from a value that
                            // checkAttributsValidity treats as unchanged.
                            computedInstID = computeInstanceID(lastFocusLostVID, panel.command.getXNode());
                            _vInstanceID.setValue(computedInstID);
                        }
                        
                        // partVerCreated reads seq[0], so it must run after the null check above;
                        // it records the new node on the catlet and may start part-version
                        // capture.
                        panel.command.partVerCreated(); 
                        // The view is updated with the new seq before the node is marked modified,
                        // so setAsModified finds the node in the view.
                        panel.command.myModel.updateViewSeq(
                                panel.command.getXNode(),
                                panel.command.seq);
                        
                        panel.command.myView.setAsModified(panel.command.seq[0]);

                        // Refreshing the parent XNode reloads its children from the model after
                        // the insertion.
                        panel.command.myModel.refreshXNode(panel.command.getXNode());
                    }
                } catch (Exception e) {
                    // Exceptions are only printed; seq is nulled so the dialog close path treats
                    // the attempt as failed.
                    e.printStackTrace();
                    panel.command.seq = null;
                }
                

                
                // When the catlet's sort-view flag is on, the instance tree is re-sorted in its
                // current direction so the new node appears in sorted order.
                if (((VpmApplicationCATlet) panel.command
                        .getMasterCATlet()).getSortView()) {
                    instanceClassView d = (instanceClassView) ((VpmApplicationCATlet) panel.command
                            .getMasterCATlet())
                            .getSubView(instanceClassView.class);
                    d.sortTree(d.getSortDirection());

                    System.out
                            .println("QRT--------SORT VIEW FLAG IS "
                                    + ((VpmApplicationCATlet) panel.command
                                            .getMasterCATlet()).getSortView()
                                            .booleanValue());

                }
                
                // The only return of this method, so it reports true even on failure; failure is
                // signalled to the rest of the command by seq being null.
                return true;
            }
            
                        /**
                         * After the base endExecute, the control buttons are re-enabled when the
                         * ID was computed and Add (not OK) was pressed, so the still-open dialog
                         * can insert again.
                         */
                        public void endExecute() {
                            UEInsertPanelTrace.println("CreateUEPanel.endExecute()");
                            super.endExecute();
                            
                        if ( instIDComputed  && (!panel.command._isOKButton) ){
                                this.enableButtons(ctrlBtns, true);
                        }
                            
                        }            
            /**
             * A search hit on the create tab is routed through setCreateSelected, which switches
             * tabs and hands the results to the existing tab.
             */
            protected void executeOnExist(Vector result, String objectType) {
                panel.setCreateSelected(result, objectType);
            }

            /**
             * After the base checks, and only when no initial instance ID was given, the catlet's
             * instance ID mode decides whether the V_instance_ID field of the
             * ENOVIA_VPMItemInstance attributes is unlocked for editing.
             */
            protected void checkMandatories() {
                CreateObjectTrace.println("CreateUEPanel.checkMandatories()");
                super.checkMandatories();
                
                if ( instanceIDInitialValue == null || instanceIDInitialValue.equals("")) {
                    

                    instIDRequired =((VpmApplicationCATlet) panel.command.getMasterCATlet()).getInstIDMode();
                    if ( instIDRequired ) {
                            // Unlock the instance ID field so that it can be filled in
                            DescribeTable table = getMyViewAttribut().getDescription().getListOfAttributs("ENOVIA_VPMItemInstance");
                            AttributComponent rep = null;
                            int size = table.size();
                            // The loop has no break, so every row named V_instance_ID is unlocked.
                            for (int i = 0; i < size; i++) {
                                if (table.elementAt(i).getAttribut().attributename
                                        .equals("V_instance_ID")) {
                                    if (table.elementAt(i).getAttribut() != null) {
                                        
                                        table.elementAt(i).getRep().setRWLockStatus(false);
                                    }
                                }
                            }

                    }
                } 
            }

            InsertInstancePanel panel;
        };

        /**
         * Tab that reuses an existing object: it can propagate effectivity when a current action
         * exists and derives a computed instance ID from the selected object's ID.
         */
        private static class ExistUEPanel extends UEInsertPanel {

            /**
             * _vIDString starts empty so execute can tell that no ID was read yet; _isOK false and
             * propCmd null make the first execute create and run the effectivity propagation
             * command.
             */
            public ExistUEPanel(InsertInstancePanel panel,
                    String markerServer, String clientID, String serverHost) {
                super(markerServer, clientID, serverHost);
                this.panel = panel;
                _vIDString = "";
                _isOK = false;
                propCmd = null;
            }

            /**
             * Compares the trimmed ID in the field with computedInstID; for computed "A" and typed
             * "B" the user is asked to confirm. Answering No puts "A" back, keeps instIDComputed
             * true and returns false to block the insertion; Yes clears instIDComputed so later
             * executes stop overwriting the typed value.
             */
            protected boolean checkAttributsValidity() {
                if (_vInstanceID != null) {
                    String attr = "";
                    String value = ((String) _vInstanceID.getValue()).trim();
                    UEInsertPanelTrace
                            .println("value/computedInstID: " + value + "/"
                                    + computedInstID);
                    

                    if (!computedInstID.equals(value)) {
                        UEInsertPanelTrace
                                .println("Value has changed from the computed.");
                        if (CATJOptionPane
                                .showConfirmDialog(
                                        this,
                                        VpmLanguage.VPMProductEditorRB
                                                .getString("InstanceIDWarning"),
                                        "Warning", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {

                            
                            _vInstanceID.setValue(computedInstID);
                            
                            instIDComputed = true;
                            return false;
                        }
                        

                        instIDComputed = false;

                    }
                }

                return true;
            }

            public AttributCustoView getMyViewAttribut() {
                return myViewAttribut;
            }

            public XNode getSelectedXNode() {
                return mySelectedXNode;
            }

            /**
             * Falls back to the command's XNode when the base class has no selection, so callers
             * always get the insertion parent in that case.
             */
            protected XNode getMySelectedXNode() {
                XNode selected = super.getMySelectedXNode();
                if (selected == null)
                    selected = panel.command.getXNode();
                return selected;
            }

            public XNode getBrowseXNode() {
                return myBrowseXNode;
            }

            public String setEnvironmentPanelTitle() {
                return VpmLanguage.InsertPanelCommandRB
                        .getString("ExistTab_Env");
            }

            public String setAttributePanelTitle() {
                return VpmLanguage.InsertPanelCommandRB
                        .getString("ExistTab_Attr");
            }

            public String setResultPanelTitle() {
                return VpmLanguage.InsertPanelCommandRB
                        .getString("ExistTab_Search");
            }

            /**
             * Inserts the existing objects from resultToAdd; when the model has a current action,
             * effectivity propagation must succeed first. Declining propagation is the only path
             * that returns false.
             */
            protected boolean execute() {
                CreateObjectTrace
                        .println("ExistUEPanel::execute()");
                panel.command.seq = new XNode[1];
                try {
                    XNode tmpNode = panel.command.myModel.getCurrentAction();
                    // The propagation command is created once per tab and reused on later Add
                    // clicks.
                    if (!_isOK && propCmd==null)
                    {
                            propCmd = new PropagateEffectivityCmd( 
                                    (VpmApplicationCATlet) panel.command
                                    .getMasterCATlet());
                    }
                
                    // With a current action, effectivity propagation must be confirmed before inserting
                    if (!_isOK && tmpNode!=null)
                    {
                        
                            // initialize runs before start2 on every unconfirmed attempt, so a
                            // refused attempt can be retried from a fresh state.
                            propCmd.initialize();
                            _isOK =propCmd.start2(panel.command.getXNode());
                            // A false result from start2 aborts before any instance is added,
                            // leaving seq null.
                            if (_isOK==false) {
                                    panel.command.seq = null;
                                    return false;
                            }
                            
                    }
                    else if(tmpNode!=null ){
                            CreateObjectTrace.println("Jordan");
                            if(propCmd!=null)
                            _isOK =propCmd.isOK();
                    }
                    
                    
                    // Unlike the create tab, addItemInstance2 supplies the whole array, which
                    // replaces the one-element array allocated above.
                    panel.command.seq = panel.command.myModel
                            .addItemInstance2(
                                    panel.command.getXNode(),
                                    panel.command.resultToAdd, false);

                    if (panel.command.seq == null) {
                        CreateObjectTrace
                                .println("ExistUEPanel::execute() - seq[0] is null.");
                        panel.command.seq = null;
                    } else {
                        if (panel.command.getGUI() != null) {
                            panel.command.getGUI().setUEXNode(
                                    panel.command.seq[0]);
                        }
                        
                            // Effectivity is pushed to the server for the first inserted node
                            // only, and only once propagation was confirmed.
                            if(_isOK)
                                    propCmd.callServer(panel.command.seq[0]);
                    
                        

                        if ( instIDComputed && (!panel.command._isOKButton) ) {
                            if (UEInsertPanelTrace.getActive()) {
                                UEInsertPanelTrace
                                        .println("ExistUEPanel.execute() before calling computeInstanceID.");
                                VpmUtilities
                                        .dumpXNode(panel.command.getXNode());
                            }
                            

                            // When no ID was read from the selected object's attributes, the last
                            // ID left by focus loss is used as the base of the computed instance
                            // ID.
                            if ( _vIDString.equals("") && (!lastFocusLostVID.equals("")) )
                                _vIDString = lastFocusLostVID;
                                
                            computedInstID = computeInstanceID(_vIDString, panel.command.getXNode());
                            _vInstanceID.setValue(computedInstID);
                        }
                            
                        panel.command.myModel.updateViewSeq(panel.command.getXNode(),
                                panel.command.seq);
                        // Here the parent XNode is marked modified, whereas the create tab marks
                        // the new instance.
                        panel.command.myView.setAsModified(panel.command.getXNode());
                        panel.command.myModel.refreshXNode(panel.command.getXNode());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    panel.command.seq = null;
                }
                

                if (((VpmApplicationCATlet) panel.command
                        .getMasterCATlet()).getSortView()) {

                    instanceClassView d = (instanceClassView) ((VpmApplicationCATlet) panel.command
                            .getMasterCATlet())
                            .getSubView(instanceClassView.class);
                    d.sortTree(d.getSortDirection());
                    System.out
                            .println("QRT--------SORT VIEW FLAG IS "
                                    + ((VpmApplicationCATlet) panel.command
                                            .getMasterCATlet()).getSortView()
                                            .booleanValue());

                }

                return true;
            }
            
            public void endExecute() {
                UEInsertPanelTrace.println("CreateUEPanel.endExecute()");
                super.endExecute();

                
                // Same rule as the create tab: buttons come back only for an Add with a computed
                // ID, since OK closes the dialog.
                if ( instIDComputed && (!panel.command._isOKButton) ) 
                    this.enableButtons(ctrlBtns, true);

            }

            
            /**
             * Search results on this tab go straight to setExistSelected on the dialog.
             */
            protected void executeOnExist(Vector result, String objectType) {
                panel.setExistSelected(result, objectType);
            }

            
            // Derives the instance ID from the part (or specification) ID of the selected object
            protected void handleComputedInstanceIDInExistingTab() {

                // A preset initial instance ID is kept; the computation runs only when none was
                // given and the attribute view exists.
                if ( instanceIDInitialValue == null || instanceIDInitialValue.equals("")) {

                    if ( getMyViewAttribut() == null )
                        return;
                        
                    objectDescription description = getMyViewAttribut().getDescription();
                    // The ID is read from V_ID of ENOVIA_VPMPartMaster, or from V_spec_ID of
                    // ENOVIA_VPMProductSpecification when the part master table is absent; with
                    // neither table nothing changes.
                    DescribeTable table = description.getListOfAttributs("ENOVIA_VPMPartMaster");
                    String _vIDAttrName = "V_ID";
                    
                    if ( table == null ) {
                            table = description.getListOfAttributs("ENOVIA_VPMProductSpecification");
                            if ( table == null ) 
                                return;

                            _vIDAttrName = "V_spec_ID";
                    }

                    AttributComponent rep = null;
                    String value = "";
                    int size = table.size();
                    // The loop stops at the first row with the wanted name; its trimmed value is
                    // kept in _vIDString for the next execute. With no match, value stays "".
                    for (int i = 0; i < size; i++) {

                        if (table.elementAt(i).getAttribut().attributename.equals(_vIDAttrName)) {
                            if (table.elementAt(i).getAttribut() != null) {
                                
                                value = ((String) table.elementAt(i).getRep().getValue()).trim();
                                _vIDString = value;
                                break;
                            
                            }
                        }
                    }

                

                    // The instance ID is recomputed only when the current one does not start with
                    // the selected object's ID; for example a computed "X1" is kept for ID "X" but
                    // recomputed for ID "Y".
                    if ( computedInstID=="" || !computedInstID.startsWith(_vIDString)) {
                            // The node starts as this tab's selection but is replaced by the first
                            // cell of the item instance model's current selection whenever that
                            // cell is not null.
                            XNode node = getSelectedXNode();
                            getBrowseXNode();

                            XNode parentNode = null;

                
                            CellTree selection = null;

                            VpmApplicationCATlet _cat = (VpmApplicationCATlet) panel.command
                             .getMasterCATlet();
                            selection = (_cat.getItemInstanceModel().getCurrentSelection())[0];
                        if (selection != null) {
                             node = selection.getXNode();
                             VpmUtilities.dumpXNode(node);
                        }

                        if (UEInsertPanelTrace.getActive()) {
                                UEInsertPanelTrace
                                        .println("ExistUEPanel.handleComputedInstanceIDInExistingTab() before calling computeInstanceID.");
                                VpmUtilities
                                        .dumpXNode(node);
                        }
                            
                        
                            computedInstID = computeInstanceID(value, node);
                    }
                
                    // The computed ID is written into the V_instance_ID field and that field
                    // becomes _vInstanceID, which checkAttributsValidity and execute read;
                    // instIDComputed turns on only if the field is found.
                    table = description.getListOfAttributs("ENOVIA_VPMItemInstance");
                    rep = null;
                    size = table.size();
                    for (int i = 0; i < size; i++) {

                            if (table.elementAt(i).getAttribut().attributename.equals("V_instance_ID")) {
                                if (table.elementAt(i).getAttribut() != null) {
                                        rep = table.elementAt(i).getRep();
                                        rep.setValue(computedInstID);
                                        instIDComputed = true;
                                        _vInstanceID = rep;
                                }
                                break;
                            }
                    }
                }
            }

            /**
             * Each batch of results added to this tab refreshes the computed instance ID for the
             * new selection.
             */
            public void addResult(Vector result, String objectType, int size) {
                super.addResult(result,objectType,size);

                handleComputedInstanceIDInExistingTab();
            }
            
            /**
             * Picking another row in the result list also recomputes the instance ID, after the
             * base class updates the selection.
             */
            public void valueChanged(ListSelectionEvent e) {

                super.valueChanged(e);
                handleComputedInstanceIDInExistingTab();
            }


            /**
             * Mirrors the create tab: when no initial ID exists and the catlet requires instance
             * IDs, every V_instance_ID field is unlocked.
             */
            protected void checkMandatories() {
                CreateObjectTrace.println("ExistUEPanel.checkMandatories()");
                super.checkMandatories();

                if ( instanceIDInitialValue == null || instanceIDInitialValue.equals("")) 
                {

                    instIDRequired =((VpmApplicationCATlet) panel.command.getMasterCATlet()).getInstIDMode();

                    if ( instIDRequired ) {
                            // Unlock the instance ID field so that it can be filled in
                            DescribeTable table = getMyViewAttribut().getDescription().getListOfAttributs("ENOVIA_VPMItemInstance");
                            AttributComponent rep = null;
                            
                            int size = table.size();
                            for (int i = 0; i < size; i++) {
                                    if (table.elementAt(i).getAttribut().attributename
                                            .equals("V_instance_ID")) {
                                        if (table.elementAt(i).getAttribut() != null) {
                                            
                                            table.elementAt(i).getRep().setRWLockStatus(false);
                                        }
                                    }
    
                            }

                    }
                }
            }

            /**
             * The insertion parent of this tab is always the command's XNode.
             */
            protected XNode getParentXNode() {
                return panel.command.getXNode();
            }

            InsertInstancePanel panel;
            private String _vIDString;
            

            /**
             * Once propagation is confirmed, later executes skip start2 and only re-read
             * propCmd.isOK(); nothing resets this flag for the tab's lifetime.
             */
            boolean _isOK;               
            PropagateEffectivityCmd propCmd;
        };
        
        /**
         * When false, the create tab is disabled and the dialog opens on the existing tab.
         */
        boolean enableNewTab;

        
        /**
         * xnode and existType stay null until start fills them in.
         */
        public InsertInstancePanel(ReuseInsertBOInstanceCommand iNST,
                String theMarkerServer, String clientID, String serverHost,
                String title, boolean theNewTab) {
            super(theMarkerServer, clientID, serverHost, title);
            command = iNST;
            xnode = null;
            existType = null;
            enableNewTab = theNewTab;
        }

            /**
             * Reads the existing tab's create types, takes the insertion parent from the first
             * selected item-instance cell (skipped in ODT mode, leaving xnode null), builds the
             * create tab for VPMBOPartInstance, and without the new tab initializes and selects
             * the existing tab.
             */
            public void start() {
                InsertPanelTrace.println("start()");

                existType = _existUEPanel.getCreateType();
            String[] createTypes = {"VPMBOPartInstance"};

                VpmApplicationCATlet cat = (VpmApplicationCATlet) command
                        .getMasterCATlet();
            
                if (!command.ODTflag) {
                    CellTree selection = null;
                    selection = (cat.getItemInstanceModel()
                            .getCurrentSelection())[0];
                    if (selection != null) {
                        xnode = selection.getXNode();
                        VpmUtilities.dumpXNode(xnode);
                    }
                }

                // The flag is cleared before the tabs are built; initializeExistPanel sets it
                // again once the existing tab is ready.
                isExistPanelInitialized = false;

                _createUEPanel.createModePanel(xnode,
                        createTypes, "CATVpmVDACreate");
                ((UEInsertPanel) _createUEPanel).setParentXNode(xnode);
            
                // Without the "new" tab, only existing objects can be inserted
                if (!enableNewTab) {
                    initializeExistPanel();
                    _panels.setEnabledAt(_panels.indexOfComponent(_createUEPanel), false);
                    _panels.setSelectedComponent(_existUEPanel);
                } 
            
            InsertPanelTrace
                .println("END OF INSERT PANEL START");
            
            }

    /**
     * Builds the existing tab from xnode and existType, so it must run after start has set them;
     * the ADD button is hidden on this tab.
     */
    public void initializeExistPanel() {

        _existUEPanel.createModePanel(xnode, existType, "CATVpmVDAExisting");
        ((UEInsertPanel)_existUEPanel).setParentXNode(xnode);
        _existUEPanel.getADDButton().setVisible(false);
        isExistPanelInitialized = true;
        
    }
            public UEDialogPanel getCreatePanel() {
                return _createUEPanel;
            }
            
            public UEDialogPanel getExistingPanel() {
                return _existUEPanel;
            }
            /**
             * Focus goes to the create tab only when it is enabled, otherwise to the existing tab.
             */
            public void forceFocus(){
                CreateObjectTrace.println("Force Focus insertinstance");
                if (enableNewTab)
                    _createUEPanel.forceFocus();
                else
                    _existUEPanel.forceFocus();
            }
            

        /**
         * Selects tab index 1 and then passes the results to setExistSelected.
         */
        protected void setCreateSelected(Vector result, String objectType) {
            InsertPanelTrace
                    .println("InsertPanelCommand::setCreateSelected()");
            this._panels.setSelectedIndex(1);
            setExistSelected(result, objectType);
        }

            /**
             * Does nothing unless both tabs exist. It copies the environment and type from the
             * create tab to the existing tab, sends them to the server, re-reads each result in
             * "read" mode by the UUID of its last node, and copies the computed instance ID. For
             * two results, two re-read nodes reach addResult, which also recomputes the instance
             * ID.
             */
            protected void setExistSelected(Vector result, String objectType) {
                InsertPanelTrace
                        .println("InsertPanelCommand::setExistSelected()");
                Vector results = new Vector();
                if (_existUEPanel != null) {
                    System.out.println("exists panel != NULL");
                    
                    if (_createUEPanel != null)
                    {
        
                        String envName = _createUEPanel.getEnvPanel()
                            .getCurrentEnvironment();
                        String typeName = _createUEPanel.getEnvPanel()
                            .getCurrentType();
                        _existUEPanel.getEnvPanel().setSelectedEnvironment(
                                envName);
                        _existUEPanel.getEnvPanel().setCurrentType(typeName);
                        _existUEPanel.getEnvPanel().setEnvironmentOnServer();
                        XNode resultNode = null;
                        for (int i = 0; i < result.size(); i++) {
    
                            resultNode = ((XNode) result.elementAt(i));
                            results
                                    .addElement(command.myModel.getXNode(
                                            resultNode.Nodes[resultNode.Nodes.length - 1].UUID,
                                            "read"));
    
                        }
                        ((UEInsertPanel)_existUEPanel).computedInstID = ((UEInsertPanel)_createUEPanel).computedInstID;
                        
                        _existUEPanel.addResult(results, objectType, 0);
                    }
                }
            }

        

        /**
         * Builds the create tab with the server connection settings held by this dialog and a
         * reference back to it.
         */
        protected void setCreatePanel() {
            _createUEPanel = new CreateUEPanel(this, _markerServer, _clientID,
                    _serverHost);
        }

        protected void setExistPanel() {
            _existUEPanel = new ExistUEPanel(this, _markerServer, _clientID,
                    _serverHost);
        }

        
        /**
         * Insertion parent taken from the tree selection in start; null in ODT mode or when
         * nothing is selected.
         */
        XNode xnode;
        String[] existType;
        private final ReuseInsertBOInstanceCommand command;
    
    };
    

    /**
     * Valid only after initInsertPanel has created the dialog; before that the cast target is
     * null.
     */
    public UEDialogPanel getCreatePanel(){
            
            return ((InsertInstancePanel) _insertSeachPanel).getCreatePanel();
    }
            
    public UEDialogPanel getExistingUI(){
            return ((InsertInstancePanel) _insertSeachPanel).getExistingPanel();
    }

    /**
     * Both tabs call setUEXNode on this create tab after a successful insertion.
     */
    public UEDialogPanel getGUI(){
            return getCreatePanel();
    }

    public ReuseInsertBOInstanceCommand() {

    }

    /**
     * ODT mode skips the tree selection, checkInsertMethod and the computed title.
     */
    public ReuseInsertBOInstanceCommand(boolean ODTFlag) {
            ODTflag = ODTFlag;
            
    }   

    /**
     * Aborts with a message when the applicability date setting is on. Otherwise it asks the model
     * for the PUE domains of the current product in the current mode, reports them and opens the
     * dialog, or aborts with an error when there are none. Each abort calls stop and then fires
     * UNSELECTED.
     */
    public void start() {
        perfo.printlnIn("InsertBOInstanceCommand.start");
        perfo.println("");
        perfo.println("");
        perfo.start();
        catlet = (VpmApplicationCATlet) getMasterCATlet();

        if (myModel.getApplicDateSetting()) { 
            CommonSupport
                    .sendNonAckMessage(
                            1,
                            VpmLanguage.VPMInstanceEditorRB
                                    .getString("error_propagate_not_allowed")); 
            myView.showAttributsTabPanel(); 


            stop();
            fireCommandEvent(new CommandEvent(this, this,
                    CommandEvent.UNSELECTED));
            return;
        }

        XNode xnode = null;
        String env = catlet.getCurrentMod();
        xnode = catlet.getCurrentProduct().getXNode();
        String puelist[] = myModel.isPUE(xnode, env);
        if (puelist != null && puelist.length != 0) {
            String title = new String();
            // Domains are joined with a trailing space; {"A","B"} gives "A B ".
            for (int i = 0; i < puelist.length; i++) {
                title = title + puelist[i] + " ";
            }
            String firstPart = VpmLanguage.VPMInstanceEditorRB
                    .getString("status_pue_domain");
            CommonSupport.sendNonAckMessage(0, firstPart
                    + title);
            
            if (!ODTflag) {
                checkInsertMethod(); 
                
            }
            // The dialog is created first, then the display is set and insert mode turned on
            // before the dialog is shown, so closeUEDialog later finds insert mode active.
            initInsertPanel();
            setDisplay();
            myView.setInsertMode(true);
    
            _insertSeachPanel.setVisible(true);
            CreateObjectTrace
            .println("\n==========InsertBOInstanceCommand start");
            ((InsertInstancePanel) _insertSeachPanel).forceFocus();
            perfo.printlnOut();
        } else {
            CommonSupport
                    .sendNonAckMessage(
                            1,
                            VpmLanguage.VPMInstanceEditorRB
                                    .getString("error_no_pue_domain")); 
            myView.showAttributsTabPanel(); 
            

            stop();
            fireCommandEvent(new CommandEvent(this, this,
                    CommandEvent.UNSELECTED));
        }
    }

    /**
     * On "getResult" it stores the chosen node; an old value of null marks an OK,
     * "addButtonClicked" marks an Add that keeps the dialog open, and any other old value leaves
     * _isOKButton as it was. On "closeUEDialog" it detaches, cleans the view, leaves insert mode
     * once, selects seq or shows attributes, and fires UNSELECTED.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals("getResult")) {
            CreateObjectTrace
                    .println("InsertBOInstanceCommand::propertyChange() :-> getResult");
            resultToAdd = (XNode) evt.getNewValue();
            if ( (String)evt.getOldValue() == null ) 
                _isOKButton = true; 
            else if( ((String)evt.getOldValue()).equals("addButtonClicked")  ) 
                _isOKButton = false; 
        } else if (evt.getPropertyName().equals("closeUEDialog")) {
            CreateObjectTrace
                    .println("InsertBOInstanceCommand::propertyChange() :-> closeUEDialog");
            
            // Null event values become "" so the string checks below never dereference null.
            String newValue = "";
            String oldValue = "";
            if (evt.getNewValue() != null) {
                newValue = evt.getNewValue().toString();
            }
            if (evt.getOldValue() != null) {
                oldValue = evt.getOldValue().toString();
            }

            _insertSeachPanel.removePropertyChangeListener(this);
            
            _insertSeachPanel.cleanView();
            if (CreateObjectTrace.getActive()) {
                CreateObjectTrace.println("propertyChange::closeUEDialog - seq before closeInsertView");
                if (seq != null) {
                    for (int i = 0; i < seq.length; i++) {
                        VpmUtilities.dumpXNode(seq[i]);
                    }
                }
            }
            
            // Returns early when insert mode is already off, so a second close event does nothing
            // more and fires no UNSELECTED.
            if (myView.getInsertMode() == false) { 
                return;
            }
            myView.setInsertMode(false); 

            if (CreateObjectTrace.getActive()) {
                CreateObjectTrace.println("newValue/oldValue = " + newValue + "/" + oldValue);
                CreateObjectTrace.println("propertyChange::closeUEDialog - seq after closeInsertView");
                if (seq != null) {
                    for (int i = 0; i < seq.length; i++) {
                        VpmUtilities.dumpXNode(seq[i]);
                    }
                }
            }

            // Inserted nodes are selected only when seq exists and the event values are not "new"
            // and "old"; otherwise the attribute tab is shown.
            if((seq!=null) && ( !newValue.equals("new")) && !oldValue.equals("old")){
                    CreateObjectTrace.println("InsertBOInstanceCommand::seq!=null");
                    myView.selectObjectInView(seq);
            } else {
                    myView.showAttributsTabPanel();
            }

            fireCommandEvent(new CommandEvent(this, this,
                    CommandEvent.UNSELECTED));
        }
    }

    /**
     * In ODT mode a fixed title is returned. Otherwise the long name of _mySelection, or the
     * string of the first current selection when it has none, fills the second parameter of the
     * InsertTitleWithParam pattern.
     */
    public String initTitle() {

        if (ODTflag) {
            return "meuh point";
        }

        String selectedXNodeLongName = myModel.getLongName(_mySelection);
        CreateObjectTrace.println("initTitle : "
                + selectedXNodeLongName);

        if (selectedXNodeLongName == null) {
            selectedXNodeLongName = myModel.getCurrentSelection()[0].toString();
        }

        Object params[] = new Object[2];
        params[0] = VpmLanguage.InsertPanelCommandRB
                .getString("InsertTitleWithParentName");
        params[1] = selectedXNodeLongName;

        String titleString = MessageFormat
                .format(
                        VpmLanguage.InsertPanelCommandRB
                                .getString("InsertTitleWithParam"),
                        params);
        return titleString;
    }

    /**
     * Clears the catlet's action name and cached action XNode while catlet is still set, detaches
     * from the dialog, runs the base cleanup and only then drops the references.
     */
    public void cleanup() {
        CreateObjectTrace.println("cleanup");
        catlet.setPriorActionName(""); 
        catlet.setCurrentActionXNode(null);

        if (_insertSeachPanel != null)
        _insertSeachPanel.removePropertyChangeListener(this);
        

        super.cleanup();
        catlet = null;
        seq = null;
        _insertSeachPanel = null;
    }

    public void resume() {
    }

    public void suspend() {
    }

    /**
     * UNSELECTED is fired before stop, the reverse of the abort paths in start.
     */
    public void suspendOnRequest() {
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
        stop();

    }

    
    /**
     * Creates the dialog with the new tab disabled, registers this command as listener before
     * start so no dialog event is missed, and limits VPMBOPartInstance insertion to
     * ENOVIA_VPMPartVersion objects.
     */
    protected void initInsertPanel() {


        InsertDefaultCommand.CreateObjectTrace.println("initInsertPanel");
        
        int createPanelsEnabled = 1;

        
        _insertSeachPanel = new InsertInstancePanel(this, catlet
                .getMarkerServer(), ((JCATlet) catlet).getClientID(),
                ((JCATlet) catlet).getServerHost(), initTitle(), false);
        _insertSeachPanel.addPropertyChangeListener(this);

        // Only part versions can be inserted as BO part instances
        Vector vpePartVersionFilter = new Vector();
        vpePartVersionFilter.insertElementAt("ENOVIA_VPMPartVersion",0);
        _insertSeachPanel.addInsertType("VPMBOPartInstance",vpePartVersionFilter);

        
        _insertSeachPanel.start();
        
    

    }

    /**
     * Called from the create tab after a successful insertion. It records seq[0] on the catlet;
     * with no current action it starts automatic part-version capture when that property is on,
     * otherwise it captures the creation against the current action's XNode.
     */
    protected void partVerCreated() {
        partcreatedxnode = seq[0];
        if (partcreatedxnode == null) 
            CreateObjectTrace.println("partcreatedxnode is null");
        else {
            catlet.setPartCreatedXnode(partcreatedxnode);
            CreateObjectTrace
            .println("Invoking capturePartCreation");
            CreateObjectTrace
            .println("AutoCapture setting is " + catlet.getPropertiesAutoPartVerCapture().booleanValue());

        String partCaptureActionName = catlet.getCurrentAction();
            if (partCaptureActionName == null || partCaptureActionName.equals(""))  
                {
                    if (catlet.getPropertiesAutoPartVerCapture()) {
                        CreateObjectTrace.println("Invoking PartVerCaptureObject");
                        PartVerCaptureObject capturePartCreationObj = new PartVerCaptureObject(
                                catlet);
                        catlet.setPartCreatedXnode(partcreatedxnode);
                        capturePartCreationObj.start();
                    }
                }
            else {

                // The action XNode is looked up once and cached on the catlet; cleanup clears the
                // cache.
                XNode partCaptureActionXNode = catlet.getCurrentActionXNode(); 
                if (partCaptureActionXNode == null) {
                    partCaptureActionXNode = myModel
                            .getActionXNode(partCaptureActionName);
                    catlet.setCurrentActionXNode(partCaptureActionXNode);  
                }

                catlet.capturePartCreation(partCaptureActionXNode);

            }
        }
    }    
 

    
    /**
     * Insert mode is turned off before the base stop; the guard covers stops before the view is
     * set.
     */
    public void stop() {
        if (myView != null) 
            myView.setInsertMode(false); 
        super.stop();
    }

    

    
    /**
     * Nodes from the last insertion; null means nothing was inserted or the last attempt failed.
     */
    private XNode seq[] = null;
    private VpmApplicationCATlet catlet = null;
    private XNode partcreatedxnode = null;
    private String priorActionName;
    private XNode firstxnode = null;
    /**
     * Object chosen in the dialog, set by the "getResult" event and consumed by each tab's
     * execute.
     */
    private XNode resultToAdd = null;
    /**
     * True for OK and false for Add; execute and endExecute recompute the ID and re-enable buttons
     * only when false.
     */
    private boolean _isOKButton =true;

    /**
     * Performance trace channel used to time start.
     */
    private ENOVTrace perfo = ENOVTrace.getInstance("Performance");

}
