/*
 * Drives the part editor's insert step. start builds an InsertPanel for the tree's current display
 * node and shows it, and the panel reports back through property-change events. A "getResult"
 * event carrying an XNode adds an assembly relation under that node. When tab 0 is selected, the
 * result is first created as a part, and the new part's XNode must arrive through the partCreated
 * callback before the relation is assembled. A "closeUEDialog" event, or tree event type 10, ends
 * the command and runs cleanup, which removes the listeners that initialize and initInsertPanel
 * registered.
 */
package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.Search.view.InsertDefaultPanel;
import com.lanvebex.vpm.UEView.UEDialogAttrCheck;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.command.UEDialogPanel;
import com.lanvebex.vpm.command.model.AttributsCustoModel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.partEditor.event.partTreeNodeEvent;
import com.lanvebex.vpm.partEditor.event.partTreeNodeEventListener;
import com.lanvebex.vpm.partEditor.model.partEditorModel;
import com.lanvebex.vpm.partEditor.objects.PartCreatedEvent;
import com.lanvebex.vpm.partEditor.objects.PartCreatedEventListener;
import com.lanvebex.vpm.partEditor.objects.PartVerCaptureObject;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.partEditor.partEditorCATlet;
import com.lanvebex.vpm.partEditor.view.UEPartDialogSearch;
import com.lanvebex.vpm.partEditor.view.partPropertiesSubModel;
import com.lanvebex.vpm.util.AppliUtilities;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.JComponent;

public class InsertCommand extends defaultCommandPartEditor implements PartCreatedEventListener, PropertyChangeListener, partTreeNodeEventListener
{
    private XNode[] seq = null;
    /**
     * Assembly relation XNode handed to createAssemblyRelation. It is rebuilt for each result on
     * tab 0, and taken straight from the result on any other tab.
     */
    private XNode ARXNode = null;
    protected InsertPanel _insertSearchPanel = null;
    /**
     * Parent node captured from the tree's display node in start. It is used as the relation
     * parent, as ParentXNode for the instance-ID query and by InsertPanel.initializeExistPanel,
     * each time cast to VpmCorbaNode.
     */
    partTreeNode pNode = null;
    /**
     * Set only by partCreated. propertyChange clears it before createPart and reads it afterwards
     * to pick up the created part.
     */
    private XNode _newPart = null;

    public partPropertiesSubModel myPropSubModel = null;

    public void initialize()
    {
        partEditorModel.partEditorTrace.println("InsertCommand::initialize()");

        super.initialize();

        // Both registrations are undone in cleanup; without them partCreated and
        // partTreeNodeActionPerformed are never called on this command.
        super.partModel.addPartCreatedEventListener(this);
        ((partEditorCATlet) getMasterCATlet()).getTreeSubModel().addPartTreeNodeEventListener(this);
    }//initialize

    public void start()
    {
        super.start();
        partEditorModel.partEditorTrace.println("\n==========InsertCommand start");

        // pNode is assigned only here, so tree navigation after start does not change the parent
        // that results are inserted under.
        pNode = super.partCATlet.getTreeSubModel().getDisplayNode();
        myPropSubModel = super.partCATlet.getPropertiesSubModel();

        // The panel must exist before setInsertView receives it, and initInsertPanel also
        // subscribes this command to the panel's property changes.
        initInsertPanel();
        super.partView.setInsertView(_insertSearchPanel);
    }//start

    public InsertPanel getGUI()
    {
        return _insertSearchPanel;
    }//getGUI

    public void stop()
    {
        super.stop();
    }//stop

    /**
     * Handles only the "getResult" and "closeUEDialog" property names; any other name is ignored.
     */
    public void propertyChange(PropertyChangeEvent propertychangeevent)
    {
        if (propertychangeevent.getPropertyName().equals("getResult"))
        {
            partEditorModel.partEditorTrace.println("InsertCommand::propertyChange() :-> getResult");
            XNode newXNode = (XNode) propertychangeevent.getNewValue();
            // flg becomes true only when the event's old value is null; "addButtonClicked" or any
            // other string leaves it false. It is passed as the third argument of
            // createAssemblyRelation.
            boolean flg = false;

            if (newXNode != null)
            {
                if (((String) propertychangeevent.getOldValue()) == null)
                {
                    flg = true;
                }
                else if (((String) propertychangeevent.getOldValue()).equals("addButtonClicked"))
                {
                    flg = false;
                }

                // Tab 0: the result is a part to create, so it is wrapped in a partTreeNode and
                // created first, and a new relation XNode is then assembled around the created
                // part.
                if (_insertSearchPanel.getSelectedTab() == 0)
                {
                    partTreeNode pReference = new partTreeNode(newXNode);
                    _newPart = null;
                    super.partModel.createPart(pReference);
                    // _newPart stays null unless a partCreated event arrived during createPart; in
                    // that case no relation is made.
                    if (_newPart == null)
                    {
                        return;
                    }
                    // The relation XNode holds two nodes: slot 0 is the first node of the created
                    // part, and slot 1 is a fresh ENOVIA_VPMAssemblyRelation node that receives
                    // the instance ID and quantity.
                    ARXNode = AppliUtilities.createXNode("ENOVIA_VPMAssemblyRelation"); Node[] nodeSeq = new Node[2];
                    nodeSeq[0] = _newPart.Nodes[0];
                    nodeSeq[1] = AppliUtilities.createNode("", "ENOVIA_VPMAssemblyRelation");
                    // The part's V_ID, together with the parent's XNode, is what the
                    // VDPInstanceGetInstanceID command takes to compute an instance ID.
                    String VID = AppliUtilities.getStringValue(nodeSeq[0], "V_ID");
                    
                    String instIdReq = "";
                    try 
                    {
                    	ENOVIAppCommand GetInstID = ENOVAppCommandFactory.createCommand("VDPInstanceGetInstanceID");
                    	((ENOVIBaseCommand)GetInstID).setParameter("VID", VID); 
                    	GetInstID.setXNodeParameter("ParentXNode", ((VpmCorbaNode)pNode).getXNode());
                    	// On a failed execute, the command's messages go to an error dialog; on an
                    	// exception, only the stack trace is printed. Either way instIdReq keeps
                    	// its initial value and is still written into the relation node.
                    	if (GetInstID.execute())
                    	{
                    		instIdReq = ((ENOVIBaseCommand)GetInstID).getStringResult("InstID");
                    	}
                    	else
                    	{
                    		VpmUtilities.displayVPMErrorDialog(GetInstID.getMessages());
                    	}
                    } 
                    catch (Exception IDE)
                    {
                    	IDE.printStackTrace();
                    }
                    
                    AppliUtilities.setStringValue(nodeSeq[1], "V_instance_ID", instIdReq);

                    AttributsCustoModel myAttributs = new AttributsCustoModel();
                    // The discrete quantity comes from the attribute customization for the
                    // relation type in "create" mode, converted to a string before it is stored.
                    String myQuant = VpmUtilities.convertAnyToString(myAttributs.getAttributeIDL("V508_discrete_quantity","ENOVIA_VPMAssemblyRelation","create").value);
                    AppliUtilities.setStringValue(nodeSeq[1], "V508_discrete_quantity", myQuant);

                    ARXNode.Nodes = nodeSeq;
                }
                else
                {
                    // Any tab other than 0: the result is used as the relation XNode as it stands.
                    ARXNode = newXNode;
                }

                partTreeNode pChild = new partTreeNode(ARXNode);
                // pNode is the parent and pChild wraps the relation; flg carries the old-value
                // distinction worked out above.
                super.partModel.createAssemblyRelation(pNode, pChild, flg);
            }
        }
        else if (propertychangeevent.getPropertyName().equals("closeUEDialog"))
        {
            partEditorModel.partEditorTrace.println("InsertCommand :->  propertyChange::closeUEDialog");

            // Show the current display node in the properties view
            partTreeNode currPartRef = super.partCATlet.getTreeSubModel().getDisplayNode();

            super.partCATlet.getPropertiesSubModel().setDisplayNode(currPartRef);
            // The command is unselected before cleanup. cleanup then drops the listeners, so later
            // part creations and tree events no longer reach this instance.
            this.fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
            cleanup();
        }
    }

    /**
     * Records the created XNode for propertyChange. When the catlet's auto part-version capture
     * property is on, it also hands the XNode to the catlet and starts a PartVerCaptureObject.
     */
    public void partCreated(PartCreatedEvent partcreatedevent)
    {
        partEditorModel.partEditorTrace.println("in partEditorCATlet::partCreated", 5);
        XNode newPart = partcreatedevent.getXNode();
        _newPart = newPart;

        if (super.partCATlet.getPropertiesAutoPartVerCapture() && (newPart != null))
        {
            partEditorModel.partEditorTrace.println("Invoking PartVerCaptureObject");

            PartVerCaptureObject nodeobj = new PartVerCaptureObject(super.partCATlet);
            super.partCATlet.setPartCreatedXnode(newPart);
            nodeobj.start();
        }
    }

    /**
     * Undoes the listener registrations from initialize and initInsertPanel, null-checking the
     * master catlet and its tree sub-model first. After it runs, getGUI returns null.
     */
    public void cleanup()
    {
        partEditorModel.partEditorTrace.println("cleanup");
        super.partModel.removePartCreatedEventListener(this);

        if ((partEditorCATlet) getMasterCATlet() != null)
        {
            if (((partEditorCATlet) getMasterCATlet()).getTreeSubModel() != null)
            {
                ((partEditorCATlet) getMasterCATlet()).getTreeSubModel().removePartTreeNodeEventListener(this);
            }
        }

        super.cleanup();
        if (_insertSearchPanel != null)
        {
            ((JComponent) _insertSearchPanel).removePropertyChangeListener(this);
        }

        seq = null;
        _insertSearchPanel = null;
    }

    /**
     * Builds the panel from the catlet's marker server, client ID, server host and
     * computed-instance-ID flag. Before starting it, the method registers ENOVIA_VPMPartMaster as
     * the real type behind ENOVIA_VPMAssemblyRelation inserts.
     */
    protected void initInsertPanel()
    {
        partEditorModel.partEditorTrace.println("initInsertPanel");

        _insertSearchPanel = new InsertPanel(this,super.partCATlet.getMarkerServer(), ((JCATlet) super.partCATlet).getClientID(), ((JCATlet) super.partCATlet).getServerHost(),super.partCATlet.getComputedInstIDRequired());
        ((JComponent) _insertSearchPanel).addPropertyChangeListener(this);

        Vector realTypes = new Vector();
        realTypes.insertElementAt("ENOVIA_VPMPartMaster",0);
        _insertSearchPanel.addInsertType("ENOVIA_VPMAssemblyRelation", realTypes);

        _insertSearchPanel.start();
    }

    /**
     * Keeps a reference to its command so initializeExistPanel can read the command's pNode.
     */
    private static class InsertPanel extends InsertDefaultPanel
    {
        private final InsertCommand insertCommand;

        public InsertPanel(InsertCommand insertCommand, String strMarkerAddress, String strClientId, String strServerName, boolean bComputedInstanceIDRequired)
        {
            super(strMarkerAddress, strClientId, strServerName);

            this.insertCommand = insertCommand;

            InsertDefaultPanel.InsertPanelTrace.println("InsertPanel constructor....bComputedInstanceIDRequired = "+bComputedInstanceIDRequired);
            ((UEPartDialogSearch)super._existUEPanel).setComputedInstIDRequired(bComputedInstanceIDRequired);
        }

        /**
         * Puts the create panel into create mode for ENOVIA_VPMPartVersion with no parent, and
         * marks the exist panel as not yet initialized.
         */
        public void start()
        {
            String aTypes[];
            InsertDefaultPanel.InsertPanelTrace.println("start()");

            super._existUEPanel.getCreateType();

            aTypes = new String[1];
            aTypes[0] = "ENOVIA_VPMPartVersion";

            super._createUEPanel.createModePanel(null, aTypes, "CATVpmVDACreate");
            super.isExistPanelInitialized = false;
        }//start

        /**
         * Read by propertyChange to choose between creating a part and using the result directly.
         */
        public int getSelectedTab()
        {
            return super._panels.getSelectedIndex();
        }

        protected void setCreatePanel()
        {
            InsertDefaultPanel.InsertPanelTrace.println("InsertDefaultPanel::setCreatePanel()");

            super._createUEPanel = new UEDialogAttrCheck();
        }//setCreatePanel

        protected void setExistPanel()
        {
            InsertDefaultPanel.InsertPanelTrace.println("InsertDefaultPanel::setExistPanel()");

            super._existUEPanel = new UEPartDialogSearch();
        }//setExistPanel

        public void initializeExistPanel()
        {
            // Builds the exist panel for the command's captured parent node and its create type,
            // then sets the initialized flag back to true.
            XNode parent = ((VpmCorbaNode) this.insertCommand.pNode).getXNode();
            ((UEDialogPanel) super._existUEPanel).createModePanel(parent, super._existUEPanel.getCreateType(), "CATVpmVDACreate");
            super.isExistPanelInitialized = true;
        }//initializeExistPanel
    }//InsertPanel

    /**
     * For event type 10 with a non-null tree node, the command sends itself a synthetic
     * closeUEDialog event, so it ends the same way as when the dialog closes. Other event types
     * are ignored.
     */
    public void partTreeNodeActionPerformed(partTreeNodeEvent partTreeNodeEvent)
    {
        partEditorModel.partEditorTrace.println("in InsertCommand::partTreeNodeActionPerformed", 5);

        switch (partTreeNodeEvent.getType())
        {
            case 10:
            {
                if (partTreeNodeEvent.getTreeNode() != null)
                {
                    propertyChange(new PropertyChangeEvent(this, "closeUEDialog", "old", "new"));
                }
            }
        }
    }
}
