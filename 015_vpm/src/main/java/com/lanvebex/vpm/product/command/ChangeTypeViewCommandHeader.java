/*
 * Switches the instance view between a tree view and a PDM view. Two toggle buttons and a two-item
 * submenu drive the switch and are kept in step. Switching to PDM saves the current tree XNodes,
 * then merges sibling cells that share a type and the UUID of their second node. It retypes part
 * and product cells, flattens the result depth-first into an array, filters some cell types out
 * and hands the array to the view. Switching back refreshes from the saved tree and restores the
 * earlier properties view. Instance events enable the controls once something is shown, while
 * flat, collapse or without-assembly actions from the view disable them until undone. When the
 * ENOVIA_NewPDMView parameter is "true", merging also weighs effectivity and quantity, and an
 * effectivity sheet panel is added or removed.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.CmdSubmenuRep;
import com.lanvebex.catweb.base.catlet.CmdToolbarRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.swing.CATJCheckBoxMenuItem;
import com.lanvebex.catweb.base.swing.CATJToggleButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.CollapseNode;
import com.lanvebex.vpm.base.util.CellTable;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.editor.object.UUIDObject;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceEventListener;
import com.lanvebex.vpm.product.catlet.model.object.CellTreeNode;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.util.VpmXNodeInterface;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JPanel;

public class ChangeTypeViewCommandHeader
    extends CmdHeader
    implements InstanceEventListener, ItemListener
{
    /**
     * Icons are loaded once, when the class loads, from image paths read from customPE properties;
     * the Selected variants are shown while a toggle button is selected.
     */
    private static Image TypeTreeView = ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty(
            "IE_ENOVIA_VPMTreeView"));
    private static Image TypeTreeViewSelected = ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty(
            "IE_ENOVIA_VPMTreeViewSelect"));
    private static Image PDMView = ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty(
            "IE_ENOVIA_VPMPDMView"));
    private static Image PDMViewSelected = ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty(
            "IE_ENOVIA_VPMPDMViewSelect"));

    /**
     * After each click on either button the clicked one ends selected, and when the click switched
     * the view the other one is cleared.
     */
    private CATJToggleButton TreeViewButton;
    private CATJToggleButton PDMViewButton;

    private static String tooltipTree = VpmLanguage.VPMInstanceEditorRB.getString("typeTreeView");

    private static String tooltipPDM = VpmLanguage.VPMInstanceEditorRB.getString("typePDMView");

    /**
     * Submenu mirrors of the buttons; the tree item starts checked, and actionPerformed copies the
     * buttons' selection onto both items after every action.
     */
    private CATJCheckBoxMenuItem TreeMenu = new CATJCheckBoxMenuItem(tooltipTree, true);
    private CATJCheckBoxMenuItem PDMMenu = new CATJCheckBoxMenuItem(tooltipPDM, false);

    /**
     * Set in setMasterCATlet; view switches and cleanup go through it, so setMasterCATlet must run
     * before any action or cleanup.
     */
    private instanceClassView myView = null;

    private int typeNbView = 0;
    /**
     * Count of outstanding flat, collapse or without-assembly modes reported by the view; while it
     * is above zero the switch stays disabled.
     */
    private int cpTypeView = 0;

    /**
     * Lets only the first display, add or expand event select the tree button.
     */
    private boolean firstTime = true;

    /**
     * Properties data view in use before PDM was entered; PDM forces 2, and returning to the tree
     * restores this value, which starts at 2.
     */
    private Integer previousView = new Integer(2);

    /**
     * Created lazily by createMenuRep and then reused; setValidButtons skips it while it is still
     * null.
     */
    private CmdSubmenuRep menuRep = null;

    /**
     * Tree XNodes saved when PDM is entered; while non-null, resetTypeView can refresh back from
     * them. Cleared on return to the tree and in cleanup.
     */
    private XNode[] treeRep = null;


    /**
     * Buttons take their visibility from isVisible() at construction time and start disabled until
     * InstancePerformed enables them.
     */
    public ChangeTypeViewCommandHeader()
    {
        TreeViewButton = new CATJToggleButton(new ImageIcon(TypeTreeView));
        PDMViewButton = new CATJToggleButton(new ImageIcon(PDMView));

        Insets m = new Insets(0, 0, 0, 0);
        boolean v = isVisible();

        TreeViewButton.setSelectedIcon(new ImageIcon(TypeTreeViewSelected));
        TreeViewButton.setMargin(m);

        String treeTip = VpmLanguage.VPMInstanceEditorRB.getString("typeTreeView");
        TreeViewButton.setToolTipText(treeTip);

        TreeViewButton.addActionListener(this);
        TreeViewButton.setVisible(v);

        PDMViewButton.setSelectedIcon(new ImageIcon(PDMViewSelected));
        PDMViewButton.setMargin(m);

        String pdmTip = VpmLanguage.VPMInstanceEditorRB.getString("typePDMView");
        PDMViewButton.setToolTipText(pdmTip);

        PDMViewButton.addActionListener(this);
        PDMViewButton.setVisible(v);

        setValidButtons(false);
    }


    /**
     * super must run first, because the view and the instance model are both reached through
     * getMasterCATlet(); this header then listens to instance events and to view actions.
     */
    public void setMasterCATlet(ICATlet c)
    {
        super.setMasterCATlet(c);
        myView = (instanceClassView)((VpmApplicationCATlet)getMasterCATlet()).getSubView(
            instanceClassView.class);

        ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceListener(this);
        myView.addActionListener(this);
    }


    /**
     * Undoes the listener registrations made in the constructor and in setMasterCATlet, so it
     * relies on myView having been set.
     */
    public void cleanup()
    {
        TreeViewButton.removeActionListener(this);
        PDMViewButton.removeActionListener(this);

        ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceListener(this);
        myView.removeActionListener(this);

        treeRep = null;
    }


    /**
     * Stacks the tree button above the PDM button, each preceded by a 3 by 3 spacer, then
     * revalidates the container so the new panel is laid out at once.
     */
    public CmdRep createToolbarRep(Container c)
    {
        CmdRep tp = new CmdToolbarRep();
        JPanel box = new JPanel();

        BoxLayout layout = new BoxLayout(box, BoxLayout.Y_AXIS);
        box.setLayout(layout);
        box.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        box.add(Box.createRigidArea(new Dimension(3, 3)));
        box.add(TreeViewButton);
        box.add(Box.createRigidArea(new Dimension(3, 3)));
        box.add(PDMViewButton);

        tp.setUI(box);
        c.add(tp.getUI());
        c.invalidate();
        c.validate();
        c.doLayout();

        return tp;
    }


    /**
     * The submenu is created once and reused; its items are cleared before being added again, and
     * their listeners added once, so repeated calls do not duplicate them.
     */
    public CmdRep createMenuRep(Container c)
    {
        if (menuRep == null)
        {
            menuRep = new CmdSubmenuRep(VpmLanguage.VPMInstanceEditorRB.getString("typeviewCmd"));
        }
        if (((JMenu)menuRep.getUI()).getItemCount() > 0)
        {
            ((JMenu)menuRep.getUI()).removeAll();
        }
        // Both items get their listener together, so checking the tree item alone tells whether
        // this was already done.
        if (TreeMenu.getItemListeners().length == 0)
        {
            TreeMenu.addItemListener(this);
            PDMMenu.addItemListener(this);
        }
        ((Container)menuRep.getUI()).add(TreeMenu);
        ((Container)menuRep.getUI()).add(PDMMenu);

        // A null container is allowed: the menu is then returned without being added anywhere.
        if ((c != null) && (menuRep.getUI() != null))
        {
            c.add(menuRep.getUI());
        }
        // Here the enabled state follows isValid(); later changes come through setValidButtons.
        menuRep.setEnabled(isValid());

        return menuRep;
    }


    /**
     * The view's commands either forward to a button click or count modes that block switching.
     * Clicks on the two buttons switch the view. After any handled source, the submenu checks are
     * synced to the buttons and the event goes on to the superclass.
     */
    public void actionPerformed(ActionEvent e)
    {
        // Action performed on the myView
        if (e.getSource() == myView)
        {
            String cmd = e.getActionCommand();
            if (cmd.equals("applytypebview"))
            {
                return;
            }
            if (cmd.equals("applytreeview"))
            {
                // doClick re-enters this method with the button as source, so the normal switch
                // logic runs.
                TreeViewButton.doClick();
                return;
            }
            if (cmd.equals("applypdmview"))
            {
                PDMViewButton.doClick();
                return;
            }
            if (cmd.equals("flatview") || cmd.equals("collapseview")
                || cmd.equals("withoutassemblyinview"))
            {
                // Each blocking mode raises the count: flat then collapse gives 2, and the buttons
                // stay disabled until both are undone.
                cpTypeView++;
                if (cpTypeView > 0)
                {
                    setValidButtons(false);
                }

                return;
            }
            if (cmd.equals("intendedview") || cmd.equals("expandview")
                || cmd.equals("withassemblyinview"))
            {
                // Clamped at 0, so an undo without a matching mode cannot leave the count
                // negative. From 2, expand gives 1 (still disabled), then intended gives 0 and
                // re-enables.
                cpTypeView--;

                if (cpTypeView < 0)
                {
                    cpTypeView = 0;
                }
                if (cpTypeView == 0)
                {
                    setValidButtons(true);
                }

                return;
            }
        }

        // Change type view
        if (e.getSource() == TreeViewButton)
        {
            // If PDM View was selected
            if (PDMViewButton.isSelected())
            {
                // Returning from PDM: a saved tree is refreshed back in, the saved state is
                // cleared, and previousView is restored at the end.
                PDMViewButton.setSelected(false);
                TreeViewButton.setSelected(true);
                myView.setTypeView(2);
                if (treeRep != null)
                {
                    resetTypeView();
                }
                typeNbView = 0;
                myView.fireAction("treeview");
                treeRep = null;
                // Passing null drops the default tree that was saved when PDM was entered.
                myView.saveDefaultTree(null);

                if (CommonSupport.getParameter("ENOVIA_NewPDMView") != null
                    && CommonSupport.getParameter("ENOVIA_NewPDMView").equalsIgnoreCase("true"))
                {
                    myView.removeEffectivitySheetPanel();
                    
                    // Under the new PDM view, the current properties view is re-applied and the
                    // identification changed before previousView is restored below.
                    myView.setPropertiesDatasView(myView.getPropertiesDatasView());
                    ((VpmApplicationCATlet)getMasterCATlet()).changeIdentification();
                }
                myView.setPropertiesDatasView(previousView);
            }
            else
            {
                // Already in tree view: the button is kept selected and nothing is rebuilt.
                TreeViewButton.setSelected(true);
            }
        }
        else
        {
            if (e.getSource() == PDMViewButton)
            {
                // The wait cursor spans the whole PDM build and is hidden at the end of this
                // branch.
                CommonSupport.showWaitingCursor();
                // If Tree View was previously selected
                if (TreeViewButton.isSelected())
                {
                    TreeViewButton.setSelected(false);
                    PDMViewButton.setSelected(true);

                    // A tree kept from an earlier PDM build is refreshed back first, so the new
                    // PDM view starts from current data.
                    if (treeRep != null)
                    {
                        myView.setTypeView(2);
                        resetTypeView();
                    }
                    // Saved so the tree branch can restore it, since PDM always uses properties
                    // view 2.
                    previousView = myView.getPropertiesDatasView();
                    myView.setPropertiesDatasView(new Integer(2));
                    // Saved before the PDM build retypes and merges the cells in place; the tree
                    // branch later refreshes from this array.
                    treeRep = myView.getTreeXNode();
                    myView.saveDefaultTree(treeRep);

                    if (CommonSupport.getParameter("ENOVIA_NewPDMView") != null
                        && CommonSupport.getParameter("ENOVIA_NewPDMView").equalsIgnoreCase("true"))
                    {
                        ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().getPDMViewInfo(myView.getStructureTree(false));
                    }

                    // buildPDMView merges and flattens the cells. Each remove pass then drops
                    // array entries by their own type only, so a dropped cell's descendants stay
                    // unless their own type matches too.
                    CellTree[] newRoot = removeTechPacks(removeCollapsedNodes(removeTOCs(removeDocuments(buildPDMView()))));

                    myView.applyView(newRoot, 3);
                    typeNbView = 2;
                    myView.fireAction("pdmview");

                    if (CommonSupport.getParameter("ENOVIA_NewPDMView") != null
                        && CommonSupport.getParameter("ENOVIA_NewPDMView").equalsIgnoreCase("true"))
                    {
                        myView.initEffectivitySheetPanel(newRoot);

                        ((VpmApplicationCATlet)getMasterCATlet()).changeIdentification();

                        ((VpmApplicationCATlet)getMasterCATlet()).setInstanceViewTitle(" "
                        + VpmLanguage.VPMProductEditorRB.getString("PDMViewReadOnly"));
                    }
                }
                else
                {
                    // Already in PDM view: keep the button selected without rebuilding.
                    PDMViewButton.setSelected(true);
                }

                CommonSupport.hideWaitingCursor();
            }
        }
        // If these calls raise item events, itemStateChanged finds the matching button already
        // selected and clicks nothing, so the two handlers do not loop.
        TreeMenu.setSelected(TreeViewButton.isSelected());
        PDMMenu.setSelected(PDMViewButton.isSelected());
        super.actionPerformed(e);
    }


    /**
     * Remove de leaf with type == type from the view
     * @param root The Cell Tree to remove element in.
     * @param type The type to be removed
     * @return The new Root containing all the alement expect leaf with type==type.
     */
    private final static CellTree[] remove(CellTree[] root,
        int type)
    {
        // A null array passes through as null, and an empty one gives an empty array. Kept entries
        // keep their order: types [3,7,4] filtered by 7 give [3,4]. Every entry must be non-null,
        // since getType is called on each.
        if (root == null)
        {
            return null;
        }

        Vector newObject = new Vector();
        for (int i = 0; i < root.length; i++)
        {
            if (root[i].getType() != type)
            {
                newObject.addElement(root[i]);
            }
        }

        CellTree[] newRoot = new CellTree[newObject.size()];
        newObject.copyInto(newRoot);

        return newRoot;
    }


    /**
     * Return the same root as passed in parameter
     * but without the document leaf.
     */
    private final static CellTree[] removeDocuments(CellTree[] root)
    {
        return remove(root, 7);
    }


    private final static CellTree[] removeTOCs(CellTree[] root)
    {
        return remove(root, 11);
    }


    private final static CellTree[] removeCollapsedNodes(CellTree[] root)
    {
        return remove(root, 7771);
    }

    /**
     * return the same root as passed in parameter but without the
     * Techid node.
     */
    private final static CellTree[] removeTechPacks(CellTree[] root)
    {
        return remove(root, 13);
    }


    /**
     * Reset the view to the Tree view
     */
    private final void resetTypeView()
    {
        // Refreshes the application from memory. Only when the view flags a PDM refresh are the
        // saved tree XNodes re-read through the product context model and shown. Failures are
        // printed and swallowed, so the caller's switch goes on either way.
        if (treeRep != null)
        {
            try
            {
                RefreshInstanceCommand.refreshFromMemory((VpmApplicationCATlet)getMasterCATlet());

                if (myView.isPDMRefreshReqd)
                {
                    XNode[] lTreeNode = ((VpmApplicationCATlet)getMasterCATlet()).getProductContextModel().refreshInstances(
                            treeRep, false);

                    if (myView != null)
                    {
                        myView.refreshView(lTreeNode);
                    }
                }
            }
            catch (org.omg.CORBA.SystemException s)
            {
                s.printStackTrace();
            }
            catch (Exception e1)
            {
                e1.printStackTrace();
            }
        }
    }


    /****
     * Set valid or not the buttons and the menu depending on
     * The parameter
     */
    protected final void setValidButtons(boolean isValid)
    {
        // The menu exists only after createMenuRep, so earlier calls set only the buttons.
        if (menuRep != null)
        {
            menuRep.setEnabled(isValid);
        }
        TreeViewButton.setEnabled(isValid);
        PDMViewButton.setEnabled(isValid);
    }


    /**
     * Capture the itemStateChanged for Submenu
     */
    public void itemStateChanged(ItemEvent event)
    {
        // Only selections act: unchecking does nothing, and an item whose button is already
        // selected causes no click.
        if (event.getStateChange() == ItemEvent.SELECTED)
        {
            CATJCheckBoxMenuItem item = (CATJCheckBoxMenuItem)event.getItem();
            if (item == TreeMenu)
            {
                if (!TreeViewButton.isSelected())
                {
                    TreeViewButton.doClick();
                }
            }
            else
            {
                if (item == PDMMenu && !PDMViewButton.isSelected())
                {
                    PDMViewButton.doClick();
                }
            }
        }
    }


    public void InstancePerformed(InstanceEvent ae)
    {
        // The first display, add or expand event enables the switch and marks tree view. Showing
        // the identity card, the sheet or no view re-enables the switch each time, whatever the
        // count of blocking modes.
        switch (ae.getType())
        {
            default:
                break;

            case InstanceEvent.DISPLAY_XNODE_IN_VIEW:
            case InstanceEvent.ADD_XNODE_IN_VIEW:
            case InstanceEvent.EXPAND_ALL_XNODE_IN_VIEW:
            {
                if (firstTime)
                {
                    firstTime = false;
                    setValidButtons(true);
                    TreeViewButton.setSelected(true);
                }
                break;
            }
            case InstanceEvent.SHOW_IDENTITYCARD_VIEW:
            case InstanceEvent.SHOW_SHEET_VIEW:
            case InstanceEvent.SHOW_NONE_VIEW:
            {
                setValidButtons(true);
            }
        }
    }


    private CellTree[] buildPDMView()
    {
        // merge all the root lines in a list to be returned.

        Hashtable root = ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().getListOfRoot();

        // Two passes over the root table. The first merges each root's subtree and sums the space
        // it needs; the second fills an array of that size, each root followed by its descendants.
        // Merging comes first so the size counts only surviving cells.
        Enumeration root1 = root.keys();
        int cpt = 0;
        while (root1.hasMoreElements())
        {
            CellTree cellTree = (CellTree)root.get(root1.nextElement());
            buildPDMViewFor(cellTree);
            // Each root reserves the count returned with true plus one slot for itself.
            cpt = cpt + cellTree.getNumberOfChildren(true) + 1;
        }

        CellTree[] listOfInterestView = new CellTree[cpt];

        Enumeration root2 = root.keys();
        int i = 0;
        while (root2.hasMoreElements())
        {
            CellTree cellTree = (CellTree)root.get(root2.nextElement());

            listOfInterestView[i] = cellTree;
            i++;

            // buildPDMChild returns the next free index, and the next root continues from there.
            i = buildPDMChild(cellTree, listOfInterestView, i);
        }

        return listOfInterestView;
    }


    /**
     * Define the Type of each element of this view
     */
    private final int buildPDMChild(CellTree parent,
        CellTree[] listOfInterestView,
        int i)
    {
        // Writes each child at index i and recurses into it before the next sibling, which gives a
        // depth-first order. Returns the index just past the last cell written. Child counts here
        // use false, unlike the sizing in buildPDMView.
        for (int p = 0; p < parent.getNumberOfChildren(false); p++)
        {
            // Add the child
            listOfInterestView[i] = parent.getChildren(p);

            switch (listOfInterestView[i].getType())
            {
                case 3:
                case 4:
                case 5:
                {
                    // Types 3, 4 and 5 get an XNode without its last node. The new last node takes
                    // Level, ChildrenCount and ExpandedStatus from the cell's node and becomes the
                    // cell's node, so nodes [n0,n1,n2] become [n0,n1] with n1 updated. Node
                    // objects are shared with the old XNode, so the change shows there as well.
                    XNode newXNode = buildNewXNode(listOfInterestView[i]);
                    // add the childrenCount
                    Node myNode = ((VpmXNodeInterface)listOfInterestView[i]).getNode();
                    int index = newXNode.Nodes.length - 1;
                    newXNode.Nodes[index].Level = myNode.Level;
                    newXNode.Nodes[index].ChildrenCount = myNode.ChildrenCount;
                    newXNode.Nodes[index].ExpandedStatus = myNode.ExpandedStatus;

                    listOfInterestView[i].setXNode(newXNode);
                    listOfInterestView[i].setNode(newXNode.Nodes[newXNode.Nodes.length - 1]);

                    // Type 5 becomes 9; types 3 and 4 become 8.
                    switch (listOfInterestView[i].getType())
                    {
                        case 5:
                            listOfInterestView[i].setType(9);
                            break;

                        default:
                            listOfInterestView[i].setType(8);
                            break;
                    }
                    updateLockPDM(listOfInterestView[i]);
                    break;
                }

                default:
                    break;
            }

            i++;
            // i has already moved past the child, so i - 1 is the child just written.
            if (listOfInterestView[i - 1].getNumberOfChildren(false) > 0)
            {
                i = buildPDMChild(listOfInterestView[i - 1], listOfInterestView, i);
            }
        }
        parent.initialize();

        return i;
    }


    /**
     * Update the lock status of the given cell tree.
     */
    private final void updateLockPDM(CellTree cellTree)
    {
        // Asks the instance model about this one XNode; when null comes back, the cell keeps its
        // old lock status.
        XNode[] myXNode = new XNode[1];

        myXNode[0] = cellTree.getXNode();

        BOLockStatus[] lockStatus = ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().getLockStatus(
                myXNode);

        if (lockStatus != null)
        {
            cellTree.setLockStatus(lockStatus[0]);
        }
    }


    /**
     * Build a new XNode made of all the nodes except the last one,
     * typed as part version or product specification.
     */
    private final XNode buildNewXNode(CellTree cellTree)
    {
        // Copies every node reference but the last, so 3 nodes give 2. Types 3 and 4 become
        // ENOVIA_VPMPartVersion and 5 becomes ENOVIA_VPMProductSpecification; any other type
        // returns null.
        int index = cellTree.getXNode().Nodes.length - 1;
        Node[] nodeAttribut = new Node[index];
        for (int i = 0; i < index; i++)
        {
            nodeAttribut[i] = cellTree.getXNode().Nodes[i];
        }

        XNode newXNode = null;
        switch (cellTree.getType())
        {
            case 3:
            case 4:
            {
                newXNode = new XNode(cellTree.getXNode().Name, "ENOVIA_VPMPartVersion",
                    nodeAttribut);
                break;
            }
            case 5:
            {
                newXNode = new XNode(cellTree.getXNode().Name, "ENOVIA_VPMProductSpecification",
                    nodeAttribut);
                break;
            }
        }

        return newXNode;
    }


    /**
     * This Recursive method build the PDM View for a cellTree
     */
    private final void buildPDMViewFor(CellTree currentCellTree)
    {
        CellTable aList = currentCellTree.getListOfChild();
        // A null child list ends the recursion.
        if (aList == null)
        {
            return;
        }
        /**
          * Find all matches to build the array
          */
        for (int i = 0; aList.size() > i; i++)
        {
            CellTree next = aList.elementAt(i);

            // Each child's user object collects the nodes of every sibling merged into it,
            // starting with its own.
            Vector listOfNodes = (Vector)next.getUserObject();

            if (listOfNodes == null)
            {
                listOfNodes = new Vector(3);
                next.setUserObject(listOfNodes);
            }
            listOfNodes.addElement(((VpmXNodeInterface)next).getNode());

            // Only types 3 to 7 are merged, keyed on node 1; -1 skips the scan for other types.
            int index = -1;
            switch (next.getType())
            {
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                {
                    index = 1;
                    break;
                }
            }

            int size = aList.size();
            // Later siblings are compared with the current cell. A match is removed from the list,
            // so size is re-read and j stepped back to test the cell that moved into slot j.
            for (int j = i + 1; (j < size) && (index != -1); j++)
            {
                CellTree rs = aList.elementAt(j);
                // Collapsed-node siblings are only logged, never merged.
                if (rs.getType() == CollapseNode.COLLAPSE_TYPE)
                {
                    System.out.println("Element was a collapsed node");
                }
                else
                {
                    // A match needs equal XNode type names and equal UUID bytes at node 1, so both
                    // XNodes need at least two nodes.
                    if ((0 == next.getXNode().Type.compareTo(rs.getXNode().Type))
                        && (UUIDObject.compareOctetSeq((next.getXNode().Nodes)[index].UUID, 
                                                       (rs.getXNode().Nodes)[index].UUID)))
                    {
                        if (CommonSupport.getParameter("ENOVIA_NewPDMView") != null
                            && CommonSupport.getParameter("ENOVIA_NewPDMView").equalsIgnoreCase("true"))
                        {
                            if (next instanceof CellTreeNode && rs instanceof CellTreeNode)
                            {
                                CellTreeNode ctn1 = (CellTreeNode)next;

                                CellTreeNode ctn2 = (CellTreeNode)rs;

                                String ce1 = ctn1.getComputedEffectivity();

                                String ce2 = ctn2.getComputedEffectivity();

                                int q1 = ctn1.getQuantity();

                                int q2 = ctn2.getQuantity();

                                // A sibling whose effectivity differs from the current cell's
                                // non-null effectivity stays separate; when the current
                                // effectivity is null, any match merges.
                                if (ce1 != null && !ce1.equals(ce2))
                                {
                                    // Do not merge nodes whose effectivity differs
                                    continue;
                                }

                                // Both cells get the running sum: three matching siblings of
                                // quantity 1 give 2 after the first merge and 3 after the second,
                                // held by the surviving cell.
                                int q0 = q1 + q2;
                                ctn1.setQuantity(q0);
                                ctn2.setQuantity(q0);
                            }
                        }

                        ((Vector)next.getUserObject()).addElement(((VpmXNodeInterface)rs).getNode());

                        aList.removeElement(rs);
                        size = aList.size();
                        j--;
                    }
                }
            }
            // Recurses into the surviving cell's own children once its siblings are merged;
            // children of removed siblings are not visited from here.
            buildPDMViewFor(next);
        }
    }

}
