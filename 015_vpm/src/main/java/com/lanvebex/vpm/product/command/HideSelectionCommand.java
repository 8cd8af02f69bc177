/*
 * Hides the current instance selection by moving cells into CollapseNode entries in the
 * instanceClassView. start reduces the selection to cells with no selected ancestor and groups the
 * rest by father. It then orders the groups with the shared sorter. For each group it cuts the
 * cells' subtrees out of the view and inserts one CollapseNode under the father, holding those
 * cells and the contents of any CollapseNode already there. initialize must run before start,
 * because start uses the catlet and view it stores.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.CollapseNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.util.QSortAlgorithm;

import java.util.Vector;

public class HideSelectionCommand extends Command {

    /* La catlet "parent" */
    VpmApplicationCATlet myCatlet = null;

    /* La vue instanceClassView */
    instanceClassView myView = null;

    /* Le sorter */
    QSortAlgorithm sorter = null;


    /**
     * Called when the Command is created.
     * The catlet is available.
     */
    public void initialize() {
        myCatlet = (VpmApplicationCATlet)getMasterCATlet();
        myView   = (instanceClassView)((VpmApplicationCATlet)getMasterCATlet()).getSubView(instanceClassView.class);
    }


    /**
     * Called when the UI buttons is pushed.
     */
    public void start() {

        // Get the current selection
        CellTree[] sels = myCatlet.getItemInstanceModel().getCurrentSelection();

        myView.unselectSelection();
        myView.removeEmptyTreeCellNodes();


        // With a null selection nothing is hidden, but the view is still refreshed and the
        // UNSELECTED event is still fired.
        if (sels != null) {

            int nb = sels.length;
            int s1 = sels.length;
            int s2 = 0;


            CellTree tmpSels[] = sels; // save the list

            Vector vChild = new Vector(s1);

            tmpHide[] tmpHideList2 = new tmpHide[s1];

            for (int i=0; i<s1; i++)
                vChild.addElement(tmpSels[i]);

            // Drop the cells whose ancestor is also selected
            for (int i=0; i<s1; i++) {
                // The ancestor test uses vChild, which still holds every selected cell. For a
                // chain A > B > C with all three selected, both B and C are dropped and s2 becomes
                // 2, even though B is itself dropped.
                boolean supp = isFatherInList(tmpSels[i], vChild);
                if (supp) {
                    tmpSels[i] = null;
                    s2++;
                }
            }

            int indice = 0;
            int inc = 0;
            // Sized by the count of surviving cells; for the chain above, s1 - s2 is 1 and only A
            // remains.
            CellTree[] tmpSels2 = new CellTree[s1-s2];

            for (int i=0; i<s1; i++)
                if (tmpSels[i] != null)
                    tmpSels2[inc++] = tmpSels[i];

            CellTree[] selectedSecond = null;


            // Adjusted selection
            //----------------------
            selectedSecond = new CellTree[tmpSels2.length];
            System.arraycopy(tmpSels2, 0, selectedSecond, 0, tmpSels2.length);

            int nbChild = s1-s2;
            int nbTmp = 0;
            CellTree father = null;

            // Group the remaining cells by father
            Vector foundTmp = new Vector(1);
            tmpHide tmp = new tmpHide(null);
            for (int i=0; i<nbChild; i++) {
                // Cells of type 7 or 11 are not grouped and so are never hidden.
                // Cells without a father have no place to hold a CollapseNode and are not grouped either.
                if (selectedSecond[i].getType() != 7 && selectedSecond[i].getType() !=11
                        && selectedSecond[i].getFather() != null) {
                    tmp.setFather(selectedSecond[i].getFather());
                    // Vector.indexOf calls the probe's equals on each group, and that equals
                    // compares only fathers, so a new group is made just for an unseen father. For
                    // example, selected B and C under A and D under E give the groups A:[B, C] and
                    // E:[D].
                    int index = foundTmp.indexOf(tmp);
                    if ( index == -1) {
                        tmpHide tmp2 = new tmpHide(selectedSecond[i].getFather());
                        tmp2.addChild(selectedSecond[i]);
                        foundTmp.addElement(tmp2);
                    }
                    else
                        ((tmpHide)foundTmp.elementAt(index)).addChild(selectedSecond[i]);
                }
            }

            if (sorter ==  null)
                sorter = new QSortAlgorithm();

            int itemCount = foundTmp.size();
            tmpHide[] cellTmp = new tmpHide[itemCount];

            for (int i=0; i<itemCount; i++)
                cellTmp[i] = (tmpHide)foundTmp.elementAt(i);

            // A sort exception is only printed, and the loop below then works on the array in
            // whatever order the sort left it.
            try {
                sorter.sort(cellTmp, QSortAlgorithm.getObjectsComparisonMethod());
            }

            catch (Exception e) {
                e.printStackTrace();
            }

            // Compute the positions on the CollapseNodes
            for (int i=0; i<cellTmp.length; i++) {

                Vector childNodes = new Vector();
                // Adds each of the group's cells, followed by its descendants, depth-first to
                // childNodes, and cuts them out of the view.
                buildCollapseNode(cellTmp[i], childNodes);
                // Collapse the CollapseNodes in the father
                addCollapseNode( cellTmp[i].getFather(), childNodes );
                // The new node holds the newly cut cells plus the cells of every CollapseNode
                // previously under this father, which addCollapseNode has already cut and emptied
                // into childNodes.
                CollapseNode cn = new CollapseNode(true, cellTmp[i].getFather(), childNodes);
                myView.insertChild(cellTmp[i].getFather(), cn);
            }
        }


        myView.refreshConfigMatrixOnClient();

        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }

    protected void buildCollapseNode(tmpHide tmpHide, Vector result) {

        Vector vc = tmpHide.getChildren();
        int s = vc.size();
        for (int i=0; i<s; i++)
            buildCollapseNode((CellTree)vc.elementAt(i), result);
    }

    /**
     * Gathers the cells held by each CollapseNode child of node into iResult and cuts that
     * CollapseNode. i is advanced only past other children, since a cut leaves the next child at
     * index i.
     */
    protected void addCollapseNode(CellTree node, Vector iResult) {

        int i=0;

        // the child count shrinks as collapse nodes are cut
        while (i<node.getNumberOfChildren(false)) {

            CellTree ce = node.getChildren(i);

            if (ce.getType() == CollapseNode.COLLAPSE_TYPE) {
                Vector collapses = ((CollapseNode)ce).getCollapseNode();
                if (collapses!=null)
                    for (int j=0; j<collapses.size(); j++)
                        iResult.addElement((CellTree)collapses.elementAt(j));
                myView.cutChild(ce);
            }
            else
                i++;
        }

    }



    /**
     * Adds node and its whole subtree to iResult, each node before its children, and cuts each
     * node from the view after its children are handled. The loop always takes child 0 because the
     * recursive call cuts that child. A node without a father returns at once unless its level is
     * 0.
     */
    protected void buildCollapseNode(CellTree node, Vector iResult) {

        if ((node.getFather() == null) && node.getLevel()!=0)
            return;

        // Negate the level of the last node
        if (node.getXNode() != null) {
            // Multiplying by -1 turns a Level of 3 into -3; the same value goes to the first
            // context rep when there is one, and a second pass over the node would restore the
            // sign.
            short tmpLevel = (short) (node.getXNode().Nodes[(node.getXNode()).Nodes.length-1].Level * (short)-1);
            System.out.println("tmpLevel="+tmpLevel);
            node.getXNode().Nodes[(node.getXNode()).Nodes.length-1].Level = tmpLevel;
            if (node.getCtxtXRep() != null)
                node.getCtxtXRep()[0].Nodes[(node.getCtxtXRep()[0]).Nodes.length-1].Level = tmpLevel;
        }

        iResult.addElement( node );


        while (node.getNumberOfChildren(false) != 0)
            buildCollapseNode(node.getChildren(0), iResult);

        myView.cutChild(node);
    }

    /**
     * Called when the current execution of the Command must be stopped.
     */
    public void stop() {
    }

    /**
     * Perform all cleanup staff.
     */
    public void cleanup() {
    }


    public void suspend() {
        stop();
    }


    public void resume() {
        start();
    }

    /**
     * Walks up from elem's father to the root and returns true at the first ancestor that list
     * contains (by equals). elem itself is never tested, so a cell is not counted as its own
     * ancestor.
     */
    public boolean isFatherInList(CellTree elem, Vector list) {

        while(elem.getFather()!= null) {
            if (list.contains(elem.getFather()) )
                return true;
            else {
                elem = elem.getFather();
            }
        }
        return false;
    }


    /**
     * Holds one father and the selected cells under it; equality depends only on the father, which
     * lets the grouping loop find a group with a reused probe instance.
     */
    private class tmpHide {

        CellTree myFather = null;
        Vector children = null;

        tmpHide(CellTree father) {
            myFather = father;
        }

        public void setFather(CellTree father) {
            myFather = father;
        }

        public void addChild(CellTree child) {

            if (children==null)
                children = new Vector();
            children.addElement(child);
        }

        public Vector getChildren() {
            return children;
        }

        public boolean equals(Object obj) {

            if (obj instanceof tmpHide ) {
                System.out.println("equals "+((tmpHide)obj).getFather() +" myFather="+myFather);
                return myFather.equals(((tmpHide)obj).getFather());
            }
            else
                return false;
        }

        public CellTree getFather() {
            return myFather;
        }

        /**
         * Returns -1 when obj1's father has the greater level and 1 otherwise, so an ordering by
         * this method puts groups under deeper fathers first.
         */
        public int compareGenericObjects(tmpHide obj1, tmpHide obj2) {

            if ( obj1.getFather().getLevel() > obj2.getFather().getLevel())
                return -1;
            else
                return 1;
        }

    }


}
