package com.lanvebex.vpm.product.catlet.view;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.swing.CATJBanner;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.CATTableTree;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.CollapseNode;
import com.lanvebex.vpm.base.event.updateAttributListener;
import com.lanvebex.vpm.base.link.IdentityCardMain2;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.util.VpmConstants;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.command.UEDialogPanel;
import com.lanvebex.vpm.config.event.CfgEffectivityListener;
import com.lanvebex.vpm.editor.object.UUIDObject;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVTrace;
import com.lanvebex.vpm.interfaces.ENOVITreeNode;
import com.lanvebex.vpm.product.catlet.beans.propertyItemInstance;
import com.lanvebex.vpm.product.catlet.event.CellTreeListener;
import com.lanvebex.vpm.product.catlet.event.InstanceEventListener;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.model.VPMInstanceInterface;
import com.lanvebex.vpm.product.catlet.model.object.CellTreeNode;
import com.lanvebex.vpm.product.catlet.model.object.CellTreeRoot;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.Vector;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

public class instanceClassView extends vpmApplicationSubView implements ViewInterface,
        ActionListener, PropertyChangeListener, Serializable, CellTreeListener,
        updateAttributListener, ClipboardOwner, InstanceEventListener, CfgEffectivityListener {
    private transient CellTreeRoot SheetRootNode = null;
    private CATTableTree treeSheet = null;
    private propertyItemInstance propertyInstance = null;
    private UUIDObject globalKey = new UUIDObject();
    private defaultTreeRepresentation myTreeRep = null;
    private Component selectedComponent = null;
    private Trace ViewSelectionTrace;
    private ENOVTrace perfoTrace;
    JSplitPane separat;
    private IdentityCardMain2 mainIdentityCard = null;
    private defaultBViewRep bViewRep = null;
    private int myDividerLocation = -1;

    protected LogonEvent myLogonEvent;
    protected VPMInstanceInterface myModelInterface;
    protected VPMCurrentConfigContext currentConfigContext = null;

    private boolean _insertMode = false;

    // Setting Font
    private Font settingsFont = null;

    private boolean configtemp1 = false;
    private String MSTCatletname = null;
    private String newstr = null;


    /**
     * Puts the B-rep view in the right part of the split pane. The divider position is kept across
     * the swap.
     */
    protected void showTypeBRep(CellTree selection) {
        Component right = separat.getRightComponent();
        if (right != null) {
            // Divider location:
            myDividerLocation = separat.getDividerLocation();
            separat.remove(right);
            right = null;
        }

        if (bViewRep == null) {
            bViewRep = new defaultBViewRep(this);
        }
        // No selection, or a root cell without a father, clears the B-rep view.
        if ((selection == null) || (selection.getFather() == null)) {
            bViewRep.resetView();
        } else {
            CellTree root = selection;
            // A selection that is not a LevelType uses its father as the root shown.
            if (!selection.getXNode().Type.equals("LevelType")) {
                root = selection.getFather();
            }
            // globalKey is reused for each lookup; it holds the Ref of the last entry in the
            // root's Nodes path.
            globalKey.setUUID(root.getXNode().Nodes[root.getXNode().Nodes.length - 1].Ref);
            Vector c = treeSheet.getColumn(myTreeRep.getIndexOfCellTreeNode());
            int i = c.indexOf(globalKey, 0);
            CellTree r = null;
            // r is only set when the key is found in the column; otherwise null is passed to
            // setColumn.
            if (i != -1) {
                r = (CellTree) c.elementAt(0);
            }
            bViewRep.setColumn(root, r);
        }
        separat.setRightComponent(bViewRep.getUI());
        // -1 means no position was saved yet, so the default divider location is used.
        if (myDividerLocation != -1) {
            separat.setDividerLocation(myDividerLocation);
        } else {
            resetDividerLocation(false);
        }
    }

    /**
     * Sets the font applied to the components of this view.
     *
     * @param font The font to apply.
     */
    public void setSettingsFont(Font font) {
        settingsFont = font;
    }

    /**
     * Recursively set the Font.
     */
    private void recursivelySetFont(Container container, Font font) {

        Component[] components = container.getComponents();
        for (int i = 0; i < components.length; i++) {
            components[i].setFont(font);
            if (components[i] instanceof CATJBanner) {
                recursivelySetFont((Container) components[i],
                                   new Font("Dialog", Font.BOLD, font.getSize()+6));
            } else {
                if (components[i] instanceof Container) {
                    recursivelySetFont((Container) components[i], font);
                }
            }
        }
    }

    /**
     * Returns the type code registered for xnodeType, or -1 when no model is set or the type is
     * null.
     */
    public int getType(String xnodeType) {
        if ((SheetRootNode != null) && (xnodeType != null)) {
            return SheetRootNode.getType(xnodeType);
        }
        return -1;
    }

    /**
     * Shows the identity card for the selected cell in the right part of the split pane. The
     * waiting cursor stays on until the card is built. Calls made while in insert mode do nothing.
     */
    private final synchronized void showIdentityCard(CellTree cellSelected) {
        Trace myTrace = Trace.getInstance("ShowIdentityCard");
        myTrace.println("instanceClassView.showIdentityCard - _insertMode = "+_insertMode);

        if (_insertMode)
            return;

        perfoTrace.printlnIn("instanceClassView.showIdentityCard");
        CommonSupport.showWaitingCursor();
        // The current tab title is remembered so the same tab can be selected again after the card
        // is rebuilt.
        int indexTab = -1;
        if (mainIdentityCard != null) {
            indexTab = mainIdentityCard.getCurrentView();
        }
        String currentTabTitle = "";
        if (indexTab >= 0) {
          currentTabTitle = mainIdentityCard.getTabTitleAt(indexTab);
          perfoTrace.println("*****  Current Tab Title: " + currentTabTitle);
        }
        // While the identity card is shown, the tree sheet always has column view disabled and
        // vertical scroll enabled.
        if (treeSheet != null && !treeSheet.isDisableColumnView()) {
            treeSheet.setDisableColumnView(true);
        }
        if (treeSheet != null && treeSheet.isDisableVerticalScroll()) {
            treeSheet.setDisableVerticalScroll(false);
        }

        Component right = separat.getRightComponent();
        // The identity card is created once and reused. This view listens to its property changes.
        if (mainIdentityCard == null) {
            myTrace.println("instanceClassView.showIdentityCard - mainIdentityCard is null, create a new");
            perfoTrace.println("showIdentityCard - mainIdentityCard is null, create a new");
            mainIdentityCard = new IdentityCardMain2(
                                getInstanceSubModel().getMarkerServer(),
                                getInstanceSubModel().getServerHost(),
                                myLogonEvent);
            mainIdentityCard.addPropertyChangeListener(this);
        }

        perfoTrace.println("showIdentityCard - call setCurrentConfigContext on the IDcard");
        mainIdentityCard.setCurrentConfigContext(currentConfigContext);

        // currentConfigContext must be a JCATlet here; its name is compared with newstr when the
        // tab is chosen.
        MSTCatletname =((JCATlet) currentConfigContext).getName();
        // Any right component other than a JTabbedPane, such as the B-rep view, is replaced by the
        // identity card UI.
        if ((right != null) && !(right instanceof JTabbedPane)) {
            separat.remove(right);
            right = null;
        }
        if (right == null) {
            separat.setRightComponent(mainIdentityCard.getUI());
        }

        int index = mainIdentityCard.getCurrentView();

        // default to the first tab
        if (index == -1) {
            index = 0;
        }

        if (cellSelected == null) {
            myTrace.println("instanceClassView.showIdentityCard -- selection is null, removeAll()");

            mainIdentityCard.removeAll();
        } else {
            myTrace.println("instanceClassView.showIdentityCard - call getXNode on cellSelected");
            perfoTrace.println("showIdentityCard - call getXNode on cellSelected");
            if (cellSelected.getXNode() != null) {
                ENOVITreeNode selectedItem = null;
                if (cellSelected instanceof ENOVITreeNode) {
                    selectedItem = (ENOVITreeNode) cellSelected;
                }
                if (selectedItem != null) {
                    XNode theXNode = null;

                    // Pastability is computed on every selection, before the node's XNode is read
                    // or replaced.
                    selectedItem.computePastability();
                    // A light XNode is replaced by the full one from the model, looked up by hash
                    // key and type. The expand status and levels are carried over from the light
                    // one.
                    if (selectedItem.isLightXNode()) {
                        // get the light XNode
                        XNode lightXNode = selectedItem.getXNode();
                        if (lightXNode != null) {
                            theXNode = getInstanceSubModel().getXNode(
                                    cellSelected.getHashKey(), lightXNode.Type);
                            if ((theXNode != null) && (theXNode.Nodes != null)) {
                                int lightNodesLengthMinusOne = lightXNode.Nodes.length - 1;
                                // keep the expand status of the light XNode on the full XNode
                                theXNode.Nodes[theXNode.Nodes.length - 1].ExpandedStatus =
                                    lightXNode.Nodes[lightNodesLengthMinusOne].ExpandedStatus;
                                XNode xNodeLight = cellSelected.getXNode();
                                int xNodeLightNodesLength = xNodeLight.Nodes.length;
                                int lengthOfNodes = theXNode.Nodes.length;
                                // copy the node levels from the light XNode into the full XNode
                                if (lengthOfNodes <= xNodeLightNodesLength) {
                                    int nLoopLength =
                                        Math.min(xNodeLightNodesLength, lengthOfNodes);
                                    for (int i = 0; i < nLoopLength; i++) {
                                        theXNode.Nodes[i].Level = xNodeLight.Nodes[i].Level;

                                    }

                                }

                                selectedItem.setXNode(theXNode);
                                // the node now holds the full XNode
                                selectedItem.setIsLightXNode(false);

                            } else {
                                // Every return after the waiting cursor is shown must hide it
                                // first. The insert-mode return comes before the cursor is shown
                                // and needs no hide.
                                CommonSupport.hideWaitingCursor();
                                // we can't show anything...
                                return;
                            }
                        } else {
                             CommonSupport.hideWaitingCursor();
                             // we can't show anything...
                             return;
                        }
                    } else {
                        theXNode = selectedItem.getXNode();
                    }

                    if (theXNode != null) {

                       CompoundQueryObject identityCardCompoundQueryObject =
                           mainIdentityCard.getCompoundQueryObject();
                        CompoundQueryObject theCompoundQueryObject = theXNode.
                            convertToCompoundQueryObject();

                        boolean isEditing = false;

                        // Retrieve the current editor mode from the IdentityCardMain
                        UEDialogPanel idCardUEDialogPanel = mainIdentityCard.getUEDialogPanel();
                        if (idCardUEDialogPanel != null) {
                            isEditing = idCardUEDialogPanel.isEditMode();
                        }

                        myUEDialogPanel uEDialogPanel = null;

                        boolean isSameCompound = false;
                        // In edit mode a new dialog panel is always built and the card is fully
                        // reinitialized, so an edit panel is never reused.
                        if (isEditing == true) {
                            //Retrieve current Marker keys...
                            String currentMarker = getInstanceSubModel().getMarkerServer();
                            String serverHost    = getInstanceSubModel().getServerHost();

                            myUEDialogPanel editDialogPanel = new myUEDialogPanel(
                                         this,
                                         currentMarker,
                                         serverHost);

                            editDialogPanel.setUnupdatableAttribut(getUnupdatableAttrTypes(theXNode));

                            mainIdentityCard.InitializeIdentityCard(editDialogPanel, theXNode,
                                                                    cellSelected.getXNode().Type,
                                                                    "CATVpmVDAModify",
                                                                    VpmConstants.getTypeObjectCall(
                                                                        cellSelected.
                                                                        getType()));
                            mainIdentityCard.setPreviewInfo(cellSelected.getXNode());
                        } else {

                            // When the card already shows an equal CompoundQueryObject, the tab UI
                            // is reused. uEDialogPanel stays null and isSameCompound is passed as
                            // true.
                            if ((identityCardCompoundQueryObject != null) &&
                                (identityCardCompoundQueryObject.equals(theCompoundQueryObject))) {
                                // No Need to rebuild the Tab UI
                                perfoTrace.println("same CompoundQueryObject - just update");
                                isSameCompound = true;
                            }else{

                                //Retrieve current Marker keys...
                                String currentMarker = getInstanceSubModel().getMarkerServer();
                                String serverHost    = getInstanceSubModel().getServerHost();

                                uEDialogPanel = new myUEDialogPanel( this,
                                                                     currentMarker,
                                                                     serverHost);

                                uEDialogPanel.setUnupdatableAttribut(getUnupdatableAttrTypes(theXNode));

                            }

                            perfoTrace.println("calling updateFromTreeNode");
                            mainIdentityCard.updateFromTreeNode(selectedItem, uEDialogPanel,
                                                                cellSelected.getXNode().Type,
                                                                "CATVpmVDAModify",
                                                                VpmConstants.getTypeObjectCall(
                                cellSelected.getType()), isSameCompound);
                            perfoTrace.println("updateFromTreeNode done...");
                            mainIdentityCard.setPreviewInfo(cellSelected.getXNode());

                        }
                    } else {
                        // No XNode could be found: the card is cleared and the cell is given
                        // update status 5, a null lock status and action on. Its row is then
                        // redrawn.
                        mainIdentityCard.removeAll();
                        cellSelected.setLockStatus(null);
                        cellSelected.setUpdateStatus(5);
                        cellSelected.setActionOn(true);

                        // The row is updated only when getIndexActionCell finds one; -1 means
                        // none.
                        int indexCol = getIndexActionCell(treeSheet.getColumn(myTreeRep.getIndexOfCellTreeNode()));
                        if (indexCol != -1) {
                            myTreeRep.updateRow(cellSelected, treeSheet.getRow(indexCol));
                        }
                        if (selectedComponent != null) {
                            ((CATTableTree) selectedComponent).refresh();
                        }
                        treeSheet.refresh();
                    }
                } else {
                    // Cells that are not ENOVITreeNode are shown without the light/full step. A
                    // product root is cloned from the cell's own XNode; any other type is fetched
                    // from the model.
                    XNode selectedXNode = cellSelected.getXNode();
                    XNode theXNode;
                    if (selectedXNode.Type.equals("ENOVIA_VPMProductRootClass")) {
                      theXNode = (XNode) selectedXNode.clone();
                    } else {
                      theXNode = getInstanceSubModel().getXNode(
                        cellSelected.getHashKey(), selectedXNode.Type);
                    }

                    if (theXNode != null) {

                        //Retrieve current Marker keys...
                        String currentMarker = getInstanceSubModel().getMarkerServer();
                        String serverHost    = getInstanceSubModel().getServerHost();

                        perfoTrace.println("no tree node - creating a new DialogPanel");
                        myUEDialogPanel uEDialogPanel = new myUEDialogPanel(this,
                                                            currentMarker,
                                                            serverHost);
                        uEDialogPanel.setUnupdatableAttribut(getUnupdatableAttrTypes(theXNode));

                        perfoTrace.println("no tree node - initializing the ID card");
                        mainIdentityCard.InitializeIdentityCard(uEDialogPanel, theXNode,
                                                                cellSelected.getXNode().Type,
                                                                "CATVpmVDAModify",
                                                                VpmConstants.getTypeObjectCall(
                                                                    cellSelected.
                                                                    getType()));

                        perfoTrace.println("no tree node - setPreviewInfo");
                        mainIdentityCard.setPreviewInfo(cellSelected.getXNode());
                    } else {
                        mainIdentityCard.removeAll();
                        cellSelected.setLockStatus(null);
                        cellSelected.setUpdateStatus(5);
                        cellSelected.setActionOn(true);

                        int indexCol = getIndexActionCell(treeSheet.getColumn(myTreeRep.getIndexOfCellTreeNode()));
                        if (indexCol != -1) {
                            myTreeRep.updateRow(cellSelected, treeSheet.getRow(indexCol));
                        }
                        if (selectedComponent != null) {
                            ((CATTableTree) selectedComponent).refresh();
                        }
                        treeSheet.refresh();
                    }
                }
            } else {
                // A cell without an XNode gets a custom view built from its URL representation.
                perfoTrace.println("showIdentityCard - Collapse from JDO ??");

                mainIdentityCard.removeAll();

                // 7771 is the collapse node type
                if (cellSelected.getType() != 7771) {
                    mainIdentityCard.InitializeWithCustomView(cellSelected.getURLRep(),
                                                              cellSelected,
                                                              cellSelected.toString(), null);
                } else {

                    CollapseNode sw = (CollapseNode) cellSelected;

                    CellTree localCellObject;
                    Vector collapseNode = sw.getCollapseNode();
                    // Expansion runs only when the collapse node holds at most one entry.
                    // Otherwise the entries it already holds are shown as they are.
                    if (collapseNode.size() <= 1) {
                        // Expansion
                        CellTreeNode fatherCellNode = (CellTreeNode) cellSelected.getFather();

                        XNode curNode = fatherCellNode.getXNode();
                        ItemInstanceModel instMod = (ItemInstanceModel)getInstanceSubModel();
                        // Expands the father one level to get the nodes the collapse node may
                        // stand for.
                        XNode[] selNodes = instMod.expand(curNode, false, 1, false);
                        if (instMod.getExpandSubstituteStatus()) {
                          selNodes = instMod.showSubstituteInstances(selNodes);
                        }
                        // The cursor is hidden here already; the final hide at the end of the
                        // method repeats it.
                        CommonSupport.hideWaitingCursor();

                        // Old entries are dropped only when the expansion returned something, so
                        // an empty result keeps the previous content.
                        if ((selNodes.length > 0) && (!collapseNode.isEmpty())) {
                            collapseNode.removeAllElements();
                        }
                        // For each expanded node, check whether it is already a visible child or
                        // is held by another collapse node. Only nodes found in neither place are
                        // added here.
                        for (int i = 0; i < selNodes.length; i++) {
                            int nbChildren = fatherCellNode.getNumberOfChildren(false);
                            boolean goodUUID = false;
                            // Look in the children list if the node already exists
                            for (int j = 0; j < nbChildren; j++) {
                                localCellObject = fatherCellNode.getChildren(j);
                                if ((localCellObject != null) &&
                                    (localCellObject.getType() != 7771)) {
                                    // Nodes are matched by the UUID of the last entry of their
                                    // Nodes path, which is the node's own entry.
                                    goodUUID =
                                            UUIDObject.compareOctetSeq(
                                                    localCellObject.getXNode().Nodes[localCellObject.getXNode().
                                                    Nodes.length-1].UUID,
                                                    selNodes[i].Nodes[selNodes[i].Nodes.length-1]
                                                            .UUID);
                                    if (goodUUID) {
                                        // It's an icon from the collapse node => Do not
                                        // reinsert it.
                                        goodUUID = true;

                                        short tmpLevel = selNodes[i].Nodes[selNodes[i].Nodes.length-1].Level;

                                        // we jump over all the children
                                        int cpt = 0;
                                        int k;
                                        // Skip the already visible node's subtree: its descendants
                                        // follow it directly with a greater Level. With levels [1,
                                        // 2, 2, 1] and the node at i=0 already shown, k stops at
                                        // 3, so i becomes 2 and the loop goes on at the second
                                        // level-1 node.
                                        for (k = i + 1; k < selNodes.length; k++) {
                                            if (selNodes[k].Nodes[selNodes[k].Nodes.length-1].Level>tmpLevel) {
                                                cpt++;
                                            } else {
                                                break;
                                            }
                                        }
                                        // The outer for loop adds one, so the next node checked is
                                        // k itself.
                                        i = k - 1; // we put i at the end of the current node
                                        // sub-children
                                        j = nbChildren;
                                    }
                                } else {
                                  // A sibling collapse node counts as already holding the node
                                  // when it contains its UUID.
                                  if (localCellObject.getType() == 7771) {
                                      CollapseNode tmpColObj = (CollapseNode) localCellObject;
                                      if (tmpColObj.containsObject(selNodes[i].Nodes[selNodes[i].Nodes.length-1].UUID)) {
                                            // The UUID exists in the Collapse Object in
                                            // localcellObject
                                            goodUUID = true;
                                            j = nbChildren;
                                        }
                                    }
                                }
                            }

                            if (!goodUUID) {
                                localCellObject = new CellTreeNode(true,
                                                                   null,
                                                                   selNodes[i].Nodes[selNodes[i].Nodes.length-1],
                                                                   SheetRootNode.getType(
                                                                       selNodes[i].Nodes[selNodes[i].Nodes.length-1].Type),
                                                                   selNodes[i].Nodes[selNodes[i].Nodes.length-1],
                                                                   selNodes[i],
                                                                   getInstanceSubModel());

                                if (localCellObject != null) {
                                    short tmpLevel = localCellObject.getXNode().Nodes[localCellObject.getXNode().
                                                      Nodes.length-1].Level;

                                    // Entries held by the collapse node get their Level negated,
                                    // so 2 becomes -2. A level of 0 stays 0, and levels already
                                    // negative are left as they are.
                                    if (tmpLevel > -1) {

                                        tmpLevel *= -1;
                                        localCellObject.getXNode().Nodes[localCellObject.getXNode().
                                                      Nodes.length-1].Level = tmpLevel;

                                        perfoTrace.println("showIdentityCard - tmpLevel=" +
                                                           tmpLevel);
                                    }
                                }

                                collapseNode.addElement(localCellObject);


                                ViewSelectionTrace.println("Add element with type " +
                                                           selNodes[i].Nodes[selNodes[i].Nodes.length-1].Type);


                            }
                          }
                    }

                    mainIdentityCard.InitializeWithCustomView(cellSelected.getURLRep(),
                                                              cellSelected,
                                                              cellSelected.toString(),
                            VpmUtilities.getPEIcon("COLLAPSE_NODE"));



                }

            }
            // An empty title means no tab was selected before, so index keeps the card's current
            // view or 0. A title missing from the new tabs falls back to the first tab.
            if(!currentTabTitle.equals("")){
                int proposedTab = mainIdentityCard.findTabWithTitle(currentTabTitle);
                perfoTrace.println("Result of trying to find Tab by name: "+proposedTab);
                if (proposedTab >= 0) {
                    index = proposedTab;
                }
                else{
                    perfoTrace.println(" ******  A Tab with name ("+
                         currentTabTitle+") was not found on the IdentityCard's new set of tabs");
                    perfoTrace.println(" ******  Setting the Tab to the first one..... ");
                    index = 0;
                }
            }
            perfoTrace.println(
                       "****** Setting the Identity Card's view to tab #:"+index+
                                      " which is: "+mainIdentityCard.getTabTitleAt(index));

            // configtemp1 is a one-shot flag, cleared below on every non-null selection. While it
            // is set, newstr must be non-null. When it differs from the catlet name, setviewindex
            // picks the tab.
            if (configtemp1) {
                if (!newstr.equals(MSTCatletname)) {
                    index = setviewindex(index);
                }
            }
            configtemp1 = false;

            mainIdentityCard.setCurrentView(index);
        }

        resetDividerLocation(false);

        // set Font:
        if ((settingsFont != null) && (settingsFont.getSize()!=12)) {
            recursivelySetFont(this, settingsFont);
        }

        ViewSelectionTrace.println("Hiding waiting cursor");
        CommonSupport.hideWaitingCursor();
        perfoTrace.printlnOut();
    }

    /**
     * A null model is ignored. Each call builds a new root with the type codes that getType
     * returns; codes 4, 10 and 12 are not registered.
     */
    public void setInstanceSubModel(VPMInstanceInterface model) {
        if (model != null) {
            myModelInterface = model;
            SheetRootNode = new CellTreeRoot(model);

            SheetRootNode.addTypeChild(1, "ENOVIA_V508GenericComp");
            SheetRootNode.addTypeChild(2, "ENOVIA_VPMProductRootClass");
            SheetRootNode.addTypeChild(3, "VPMBOPartInstance");
            SheetRootNode.addTypeChild(5, "VPMBOProductInstance");
            SheetRootNode.addTypeChild(6, "ENOVIA_VPMTPFolderVersion");
            SheetRootNode.addTypeChild(7, "ENOVIA_VPMDocumentRevision");
            SheetRootNode.addTypeChild(11, "ENOVIA_VPMTOCVersion");
            SheetRootNode.addTypeChild(8, "ENOVIA_VPMPartVersion");
            SheetRootNode.addTypeChild(9, "ENOVIA_VPMProductSpecification");
            SheetRootNode.addTypeChild(13, "ENOVIA_V514TechPackVersion");
            // Uses myTreeRep as it is at call time.
            SheetRootNode.setSheetActif(myTreeRep);
            // The substitute and sheet-expand modes are pushed to the model only when
            // propertyInstance is set. Sheet expansion is on only for type view 1.
            if (propertyInstance!=null) {
              model.setExpandSubstituteStatus(propertyInstance.getSubstituteMode());
              boolean expandSheetStatus = false;
              if (propertyInstance.getTypeView()==1) {
                expandSheetStatus = true;
              }
              model.setExpandSheetMode(expandSheetStatus);
            }
            model.setDefaultDatasModel(myTreeRep);
        }
    }

    public VPMInstanceInterface getInstanceSubModel() {
        return myModelInterface;
    }

}
