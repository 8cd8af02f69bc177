package com.lanvebex.vpm.product.catlet.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.CATCell;
import com.lanvebex.vpm.base.awt.CATTableTree;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.event.updateAttributListener;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.config.event.CfgEffectivityListener;
import com.lanvebex.vpm.editor.object.UUIDObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVTrace;
import com.lanvebex.vpm.product.catlet.beans.propertyItemInstance;
import com.lanvebex.vpm.product.catlet.event.CellTreeEvent;
import com.lanvebex.vpm.product.catlet.event.CellTreeListener;
import com.lanvebex.vpm.product.catlet.event.InstanceEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceEventListener;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.model.object.CellTreeNode;
import com.lanvebex.vpm.product.catlet.model.object.customizeEditor;
import java.awt.Component;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.Date;
import java.util.Vector;
import javax.swing.JPopupMenu;

/**
 * Instance view: fills the tree sheet from flat depth-first lists of cells, tracks the selection,
 * picks popup menus by representation and node type, and relays view actions to action listeners.
 */
public class instanceClassView extends vpmApplicationSubView implements ViewInterface, ActionListener, PropertyChangeListener, Serializable,
CellTreeListener, updateAttributListener, ClipboardOwner, InstanceEventListener, CfgEffectivityListener
{

    private Vector Listeners=null;

    private CATTableTree treeSheet = null;
    private CATTableTree[] attributsSheet = null;

    private JPopupMenu jpopupmenu = null;

    private propertyItemInstance propertyInstance = null;

    /**
     * Reused lookup key, never stored in the root map.
     */
    private UUIDObject globalKey = new UUIDObject();

    private defaultTreeRepresentation myTreeRep = null;

    private Component selectedComponent = null;

    /**
     * Cells in the order they were added; fireSelection reads them last-first and
     * displayXnodeInView clears them.
     */
    private Vector listOfSelection  = new Vector();

    private Trace ViewSelectionTrace;
    private Trace instancesExpandTrace;

    private ENOVTrace perfoTrace;
    private boolean ShowFromContext = false;
    private CellTree[] showFromContextCell = null;
    private XNode[] showFromContextSeq = null;
    private customizeEditor myCusto;

    /**
     * Representation code: 1 fills attribute rows, 3 and 5 pick their own popups, 2, 6 and 7 allow
     * drawing without a customize editor.
     */
    int defaultTypeRep = -1;

    // Last Selected line in View
    private CellTree lastSelection=null;
    // used to keep last active view
    private Integer myTypeRep = null;
    /**
     * Insert into the tree sheet the children of father. The children to be inserted
     * are in the list. Iterates over the children while their level in the list matches
     * the level below the father. Returns the position reached in the list.
     */
    private int insertChildren(CellTree father,CellTree[] list,int position,boolean flagTop,boolean flagFirst,boolean insertAtIndex,int indexInsert,int posInTree)
    {
        boolean skipNode = false;
        int fatherPosIndexInsertChild = -1;
        int IndexInsertChild = -1;
        int insertedRow = -1;
        int myLevel = 0;
        // last base met, the following substitutes are linked to it
        CellTree latestBase = null;


        if (father != null)
        {
            instancesExpandTrace.println(
            "\n\n"+
            "---> posInTree father = "+posInTree+
            ",  name = "+father.toString());
        }
        // Check father index
        if (posInTree == -1)
        {
            if (father != null)
            {
                // posInTree -1 asks for the father's row. Its line index is converted to its
                // position in the sheet; with no father the roots start at 0.
                posInTree = treeSheet.getLineIndex((CATCell) father);
                posInTree = treeSheet.getPositionInSheet(new Integer(posInTree));
                instancesExpandTrace.println(
                "---> index father = "+posInTree+
                ",  name = "+father.toString());
            }
            else
            {
                posInTree = 0;
            }
        }


        if (father != null)
        {
            myLevel = father.getLevel();
        }



        if (instancesExpandTrace.getActive())
        {
            instancesExpandTrace.println(
            "****************** Level = " + myLevel +
            ",   position in list = "+position);
            if (father != null)
            {
                instancesExpandTrace.println(
                " father = " + father.toString());
            }
            if (list != null)
            {
                instancesExpandTrace.println(
                ">> children = " + list.length);
            }
            else
            {
                instancesExpandTrace.println(
                ">> children = null");
            }
        }


        if (list != null && list.length != 0)
        {
            // Walks the flat depth-first list and leaves only through break. position must be a
            // valid index on entry, since list[position] is read before any bound check.
            while (true)
            {
                if (instancesExpandTrace.getActive())
                {
                    instancesExpandTrace.println("\n  Level = " + myLevel +
                    ",  position in list = "+position);
                    instancesExpandTrace.println(
                    "check child : "+list[position].toString()+",  level = "+list[position].getLevel());
                }

                // update the substitute status
                if (((ItemInstanceModel)getInstanceSubModel()).getExpandSubstituteStatus() && list[position] instanceof CellTreeNode)
                {
                    // the base is the first occurence met.
                    if (!((CellTreeNode) list[position]).isSubstitute())
                    {
                        // A substitute met before any base in the list stays without a base link.
                        latestBase = list[position];
                    }
                    else
                    {
                        // the "substitute with" is found, associate the link to the base
                        if (latestBase != null)
                        {
                            ((CellTreeNode) list[position]).setSubstituteBase(latestBase);
                        }
                    }
                }

                // With no father the list holds roots at level 0; with a father, direct children
                // sit at the father's level + 1.
                int nextLevel = list[position].getLevel();
                // to managed the create of instances : level = 0

                if ((father == null && nextLevel == myLevel) ||(father != null && nextLevel == myLevel + 1)) {

                    skipNode = false;

                    if(father != null)
                    {
                        boolean skipPlaceHolder = false;
                        boolean skipStub = false;
                        boolean skipPartFamilyInstance = false;
                        boolean skipPartSeriesInstance = false;

                        if(list[position].getType() == 6)
                        {
                            skipPlaceHolder = true;
                        }

                        // the place holder is not inserted, go on with the next element
                        if (skipPlaceHolder)
                        {
                            // A placeholder (type 6) is neither attached to the father nor given a
                            // row; it only advances position.
                            position++;
                            if (position >= list.length)
                            {
                                break;
                            }
                            continue;
                        }

                        if(list[position].getType() == 7)
                        {
                            skipStub = true;
                        }

                        int type = list[position].getType();
                        if(type == 11)
                        {
                            skipPartFamilyInstance = true;
                        }

                        if(list[position].getType() == 13)
                        {
                            skipPartSeriesInstance = true;
                        }

                        // Placeholders have already left through continue, so skipPlaceHolder is
                        // false here and the "|| skipPlaceHolder" term never holds. Stubs (type 7)
                        // and types 11 and 13 therefore always go through addChild, even when
                        // insertAtIndex asks for indexInsert.
                        if(   !insertAtIndex
                                && !skipPlaceHolder
                                && (   !skipStub
                        ||  skipPlaceHolder
                                      )
                                && !skipPartFamilyInstance
                                && !skipPartSeriesInstance
                        )
                        {
                            IndexInsertChild = father.addChild(list[position]);
                        }
                        else
                        {
                            if( !skipPlaceHolder
                            &&  !skipStub
                            &&  !skipPartFamilyInstance
                            &&  !skipPartSeriesInstance
                            )
                            {
                                IndexInsertChild = father.insertChild(list[position],indexInsert);
                            }
                            else
                            {
                                IndexInsertChild = father.addChild(list[position]);
                            }
                        }

                        // Update father
                        if (!father.isExpandedNode())
                        {
                            // Only a regular child marks the father as expanded; stubs and types
                            // 11 and 13 leave it unchanged.
                            if(  !skipPlaceHolder
                            &&  !skipStub
                            &&  !skipPartFamilyInstance
                            &&  !skipPartSeriesInstance
                            )
                            {
                                father.setExpandedNode(true);
                            }
                        }

                        // Update list
                        list[position].setFather(father);
                        list[position].setViewInTree(father.isViewInTree());

                        // Must follow the expansion update above, so the child takes the father's
                        // new state.
                        list[position].modifyLastOpen(father.isExpandedNode());
                    }

                    else
                    {
                        // Register the node as a root instance if it is not known yet
                        // (useful when expanding more than one level)
                        globalKey.setUUID(list[position].getHashKey());
                        if(!getInstanceSubModel().getListOfRoot().contains(globalKey))
                        {
                            // globalKey is overwritten by every lookup, so the map gets its own
                            // UUIDObject; storing globalKey itself would let the next lookup
                            // change a key already in the map.
                            getInstanceSubModel().getListOfRoot().put(new UUIDObject(list[position].getHashKey()),list[position]);
                        }

                    }

                    // Update tree sheet
                    if (father != null)
                    {
                        if (IndexInsertChild != -1)
                        {
                            // A normal child inserted
                            IndexInsertChild += posInTree;
                            fatherPosIndexInsertChild = IndexInsertChild+1;
                            insertedRow = treeSheet.insertRow(myTreeRep.getRow(list[position]),fatherPosIndexInsertChild,false);
                        }
                        // else : Impossible : has a to be a child !!
                    }
                    else
                    {
                        IndexInsertChild = treeSheet.addRow(myTreeRep.getRow(list[position]),false);
                        IndexInsertChild = treeSheet.getPositionInSheet(new Integer(IndexInsertChild));
                        fatherPosIndexInsertChild = IndexInsertChild;
                    }

                    //--- Update sub-views
                    if (defaultTypeRep == 1)
                    {
                        if (father != null)
                        {
                            if (insertedRow != -1)
                            {
                                showAttribute(list[position].getXNode(),insertedRow,list[position]);
                            }
                            // else : Impossible : has a to be a child !!
                        }
                        else
                        {
                            showAttribute(list[position].getXNode(),IndexInsertChild,list[position]);
                        }
                    }


                    // Set position of next Element of the list
                    position++;
                }
                else if (  (father == null && nextLevel > myLevel + 1)
                ||(father != null && nextLevel > myLevel + 2)
                )
                {
                    // A jump of more than one level means the element's father is missing from the
                    // list, and everything deeper than the grandchild level is skipped. Example:
                    // father at level 2, children expected at 3, an element at level 5 appears.
                    // Elements are skipped while their level is above 4, and the loop resumes at
                    // the first element at level 4 or shallower.
                    if (father == null)
                    {
                        nextLevel = myLevel+1;
                    }
                    else
                    {
                        nextLevel = myLevel+2;
                    }

                    // Invalid BOM: skip the sub-elements whose father does not exist,
                    // while position < list length and the level of the element is deeper than nextLevel
                    while(position < list.length && list[position].getLevel() > nextLevel)
                    {
                        position++;
                    }

                } else {

                    if ((father == null && nextLevel == myLevel + 1) ||(father != null && nextLevel == myLevel + 2)) {
                        // Continue sub-tree (if level +2 position -1 is out of range)
                        try
                        {
                            CellTree previous = list[position - 1];
                            // A level two below the father means a grandchild. The element just
                            // before it becomes the father of a recursive pass, which returns the
                            // first position it did not consume. Nested passes always append
                            // (insertAtIndex false) and take the last inserted row as their
                            // father's row. Recursion depth follows the depth of the tree.
                            position = insertChildren(previous, list, position,flagTop, false, false,-1,fatherPosIndexInsertChild);
                        }
                        catch (StackOverflowError er)
                        {
                            // On overflow position is not advanced, so the level check below sees
                            // the grandchild level, sets skipNode and ends this level at the
                            // unhandled element.
                            CommonSupport.sendNonAckMessage(1,VpmLanguage.VPMProductEditorRB.getString("outofmemory.Dialog"));
                        }
                    }

                    // After the sub-tree, the loop carries on only when the next element is again
                    // at this level. A shallower element ends this level and is left to the
                    // caller.
                    if (position >= list.length) {
                        // Go to end of while
                        skipNode = true;
                    }
                    else if ((father == null && list[position].getLevel()==myLevel ) ||(father != null && list[position].getLevel()==myLevel + 1)) {
                        skipNode = false;
                    }
                    else {
                        skipNode = true;
                    }
                }

                /*---------------End of level :
                * The end of the list is reached.
                */
                if (position >= list.length)
                {
                    skipNode = true;
                }

                /*---------------:
                * Go To next level, This element is done
                */
                if (skipNode)
                {
                    // next level not reachable
                    break;
                }
            }
            // The returned position is the first element not handled at this level, which is where
            // the caller resumes.
            return position;
        }
        else
        {

            // A null or empty list returns 1, whatever position was passed in.
            return 1;
        }
    }

    /**
     * Nothing to do on cell tree actions.
     */
    public void CellTreeActionPerformed(CellTreeEvent theEvent)
    {
    }

    /*
     * List of root to display.
     * Param Tab contains the root but between there are children that will be inserted automaticly
     * by calling insertChildren(...) methode.
     */
    private void displayXnodeInView(CellTree father,CellTree[] tabCell,XNode[] tabXNode)
    {
        displayXnodeInView(father,tabCell,tabXNode,true,true);
    }


    private void displayXnodeInView(CellTree father, CellTree[] tabCell,
    XNode[] tabXNode, boolean treatUpdate, boolean executeStatus)
    {
        // The selection is cleared and the cells kept in showFromContextCell before anything is
        // drawn.
        listOfSelection.removeAllElements();
        showFromContextCell = tabCell;
        showFromContextSeq = tabXNode;
        // Without a customize editor and outside representations 2, 6 and 7 nothing is drawn: the
        // cells are only kept and ShowFromContext is raised. refreshCommands at the end runs in
        // both cases.
        if(myCusto==null && defaultTypeRep!=2 && defaultTypeRep!=6 && defaultTypeRep!=7)
        {
            ShowFromContext = true;
        }
        else
        {
                int sizeElement = showFromContextCell.length;
                int sizeList = 0;
                Vector TabXNodeSeq = new Vector(sizeElement);

                for(int n1=0; n1<sizeElement; n1++)
                {
                    // Cells of type -1 and 7771 are skipped in every pass: they add no context
                    // XNode and get no status.
                    if((showFromContextCell[n1].getType() == -1)||(showFromContextCell[n1].getType()==7771))
                    {
                        continue;
                    }
                    XNode[] ctxXR = showFromContextCell[n1].getCtxtXRep();
                    int n2 = ctxXR.length;

                    instancesExpandTrace.println("taille de la liste dans displayXNodeView="+n2);

                    for (int i = 0; i<n2; i++)
                    {
                        TabXNodeSeq.addElement(ctxXR[i]);
                        sizeList++;
                    }
                }

                XNode[] sequence = new XNode[TabXNodeSeq.size()];
                TabXNodeSeq.copyInto(sequence);


                int lastIndex = 0;

                if (executeStatus)
                {
                    // get the status of all sequence at a time
                    int[] updateStatusList = getInstanceSubModel().InstancesStates(sequence);
                    if (updateStatusList != null)
                    {
                        for(int n2=0; n2<sizeElement; n2++)
                        {
                            if((showFromContextCell[n2].getType() == -1)||(showFromContextCell[n2].getType()==7771))
                            {
                                continue;
                            }
                            // One status is read per kept cell, in cell order, while sequence
                            // holds one entry per context XNode of those cells.
                            showFromContextCell[n2].setUpdateStatus(updateStatusList[lastIndex]);
                            lastIndex++;
                        }
                    }


                    if (treatUpdate)
                    {
                        // Filtering out locked parts
                        TabXNodeSeq.removeAllElements();
                        int position=0;
                        // Create a XNode Sequence
                        for(int n1=0; n1<sizeElement; n1++)
                        {
                            // Cells with update status 5 are left out of the rebuilt sequence.
                            if((showFromContextCell[n1].getType() == 7771)||(showFromContextCell[n1].getType() == -1)||(showFromContextCell[n1].getUpdateStatus()==5))
                            {
                                continue;
                            }

                            XNode[] ctxXR = showFromContextCell[n1].getCtxtXRep();
                            int n2 = ctxXR.length;
                            for (int i = 0; i<n2; i++)
                            {
                                instancesExpandTrace.println("ajout dans liste element ["+
                                position+"]");
                                TabXNodeSeq.addElement(ctxXR[i]);
                                position++;
                            }
                        }
                        sequence = new XNode[TabXNodeSeq.size()];
                        TabXNodeSeq.copyInto(sequence);
                    }
                }

                // This pass also runs when executeStatus is false, using whatever update status
                // the cells already hold; status 5 clears the lock status.
                if (treatUpdate)
                {
                    int position = 0;
                    for(int n2=0; n2<sizeElement; n2++)
                    {
                        if((showFromContextCell[n2].getType() == 7771)||(showFromContextCell[n2].getType() == -1))
                        {
                            continue;
                        }
                        if (showFromContextCell [n2].getUpdateStatus() == 5)
                        {
                            showFromContextCell[n2].setLockStatus(null);
                        }
                        position++;
                    }
                }
                if(myCusto!=null)
                {
                    myCusto.isFinish();
                }
                // posInTree = -1 : the position of the father is computed

                insertChildren(father,showFromContextCell,0,true,false,false,-1,-1);

                // Manage Substitutes Parts
                if(propertyInstance.getSubstituteMode())
                {
                    // The sequence is replaced by the model's substitute result before
                    // displaySubstitutes is called.
                    showFromContextSeq = getInstanceSubModel().showSubstituteInstances(showFromContextSeq);
                    displaySubstitutes();
                }
                treeSheet.repaintLines(0,0);
                if (selectedComponent!=null)
                {
                    ((CATTableTree)selectedComponent).repaintLines(0,0);
                }
                // The flag is lowered before the pending view is re-applied.
                ShowFromContext=false;
                applyViewFromContext();
        }
        getInstanceSubModel().refreshCommands();
    }

    private void applyViewFromContext()
    {
        // myTypeRep is used once: 3 gives the PDM view, 5 the type B view, any other value the
        // tree view, and it is cleared afterwards. These "apply..." names do not match the view
        // names handled at the end of fireAction.
        if(myTypeRep!=null)
        {

            switch(myTypeRep.intValue())
            {
                case 3 :
                {
                    fireAction("applypdmview");
                    break;
                } case 5 :
                {
                    fireAction("applytypebview");
                    break;
                }
                default :
                {
                    fireAction("applytreeview");
                    break;
                }
            }
            myTypeRep=null;
        }
    }

    /**
     * Same as fireSelection(false, true).
     */
    protected void fireSelection()
    {
        fireSelection(false);
    }


    protected void fireSelection(boolean updateMode, boolean updateViewIdentityCard)
    {
        perfoTrace.printlnIn("instanceClassView.fireSelection");
        // Elapsed time in milliseconds, used only for the performance trace.
        long beginTime = new Date().getTime();
        ViewSelectionTrace.println("fireSelection size="+listOfSelection.size());
        CellTree[] listOfCell = new CellTree[listOfSelection.size()]; // Liste des lignes/colonnes effectivement selectionnees
        int nbCell = -1;
        // Copies the selection in reverse, so listOfCell[0] is the last element added to
        // listOfSelection. nbCell ends at size - 1, or -1 when nothing is selected.
        for(int i=listOfSelection.size()-1; i>=0; i--)
        {
            nbCell++;
            CellTree currentCell = (CellTree)listOfSelection.elementAt(i);
            listOfCell[nbCell] = currentCell;
        }

        boolean isUpdate = true;
        // The identity card is refreshed for a type 7771 cell, for a cell other than
        // lastSelection, or when updateMode forces it; reselecting the same cell skips it.
        if (nbCell!=-1)
        {
            // Check if we need update of my spreadSheet
            if ((listOfCell[0].getType()==7771) || (!listOfCell[0].equals(lastSelection)) || updateMode)
            {
                isUpdate = true;
            }
            else
            {
                isUpdate = false;
            }

            if (isUpdate)
            {
                // Update last selection
                lastSelection= listOfCell[0];
            }
        }
        else
        {
            // deselection
            lastSelection = null;
        }


        // With an empty selection isUpdate stays true, so showSelectionInRep receives null.
        if ( isUpdate
        &&   updateViewIdentityCard
        )
        {
            perfoTrace.println("calling showSelectionInRep");
            showSelectionInRep(lastSelection);
        }

        perfoTrace.println("calling updateJPopupMenu");


        // The popup and the model's instance list are updated on every call, changed selection or
        // not; only the cells are passed.
        updateJPopupMenu(null,null,null,listOfCell);

        long estimatedTime = new Date().getTime() - beginTime;
        perfoTrace.println("total elapsed time : " + estimatedTime + " ms");
        perfoTrace.printlnOut();
    }


    protected void fireSelection(boolean updateMode)
    {
        fireSelection(updateMode,true);
    }

    /**
     * attributsSheet may be null; treeSheet must be set.
     */
    public void unselectSelection(){
        int nb=0;
        if(attributsSheet!=null)  nb=attributsSheet.length;
        for (int i=0;i<nb;i++)
        {
            attributsSheet[i].unselectAll();
        }
        treeSheet.unselectAll();
    }

    private void updateJPopupMenu(Node[] listOfXNode,XNode[] listOfNext,XNode[] listOfFather,CellTree[] listOfCell)
    {
        // An empty selection clears the model's instance list and leaves the popup names
        // unchanged.
        if (listOfCell.length==0)
        {
            getInstanceSubModel().unsetListOfInstance();
        }
        else
        {
            getInstanceSubModel().setListOfInstance(new InstanceSelectedEvent(getInstanceSubModel(),listOfXNode, listOfFather, 1, listOfNext, listOfCell));
        }

        // Views
        if (jpopupmenu == null && listOfCell.length!=0)        {

            // Names are only chosen while jpopupmenu is null. Representation 3 sets a null name, 5
            // the type B menu, any other a menu chosen by the XNode type of the first cell.
            switch(defaultTypeRep)
            {
                case 3 :
                {
                    setPopupMenuInView(null);
                    break;
                }
                case 5 :
                {
                    setPopupMenuInView("BTypeViewPopupMenu");
                    break;
                }
                default :
                {
                    ViewSelectionTrace.println("updateJPopupMenu - VIEWIDENTITYCARD");

                    if (listOfCell[0] == null || listOfCell[0].getXNode() == null)
                    {
                        ViewSelectionTrace.println("updateJPopupMenu - OTHER");
                        setPopupMenuInView("InstancePopupMenu");
                    }
                    else
                    {
                        if(ViewSelectionTrace.getActive())
                        {
                            ViewSelectionTrace.println("updateJPopupMenu - Type: "+listOfCell[0].getXNode().Type);
                        }

                        // Type names are compared exactly and in this order; the first match wins.
                        if (listOfCell[0].getXNode().Type.equals("ENOVIA_VPMProductRootClass"))
                        {
                            ViewSelectionTrace.println("updateJPopupMenu - PRODUCT_ROOT_CLASS");
                            setPopupMenuInView("PRCNodePopup");
                        }
                        else if (listOfCell[0].getXNode().Type.equals("ENOVIA_VPMTPFolderVersion")
                                 ||  listOfCell[0].getXNode().Type.equals("ENOVIA_VPMDocumentRevision")
                                 || listOfCell[0].getXNode().Type.equals("ENOVIA_VPMTOCVersion"))
                        {
                            ViewSelectionTrace.println("updateJPopupMenu - DOCUMENT");
                            setPopupMenuInView("DocNodePopup");
                        }
                        else if (listOfCell[0].getXNode().Type.equals("ENOVIA_V514TechPackVersion")){
                            ViewSelectionTrace.println("updateJPopupMenu - TECHNOLOGICAL PACKAGE");
                            setPopupMenuInView("TPNodePopup");
                        }
                        else {
                            ViewSelectionTrace.println("updateJPopupMenu - OTHER");

                            // This cast needs the first cell to be a CellTreeNode; any other
                            // CellTree throws ClassCastException.
                            if (((CellTreeNode)listOfCell[0]).isSubstitute())
                            {
                                setPopupMenuInView("SubstitutePopupMenu");
                            }
                            else
                            {
                                setPopupMenuInView("InstancePopupMenu");
                            }
                        }

                    }

                    break;
                }
            }

        }
    }

    /**
     * Sets the same name for the cell and line menus of the tree sheet and of every attribute
     * sheet; attributsSheet may be null.
     */
    public void setPopupMenuInView(String name)
    {
        treeSheet.setPopupMenuCellName(name);
        treeSheet.setPopupMenuLineName(name,true);

        for(int v=0; attributsSheet!=null && v<attributsSheet.length; v++)
        {
            attributsSheet[v].setPopupMenuCellName(name);
            attributsSheet[v].setPopupMenuLineName(name,true);
        }
    }

    /**
     * The Vector is created on first use; a listener added twice is notified twice.
     */
    public synchronized void addActionListener(ActionListener l)
    {
        if (Listeners == null) {
            Listeners = new Vector(2);
        }
        Listeners.addElement(l);
    }

    /**
     * removeElement drops only the first occurrence of l.
     */
    public synchronized void removeActionListener(ActionListener l) {
        if (Listeners != null)
            Listeners.removeElement(l);
    }

    public void fireAction(String theAction) {

        Vector targets;
        if (Listeners == null)
            return;
        synchronized (this) {
            // Listeners are copied under the lock and called outside it, so a listener may add or
            // remove listeners during dispatch without changing this round.
            targets = (Vector) Listeners.clone();
        }

        ActionEvent e = new ActionEvent(this, 0, theAction);

        int i = 0;

        while (i < targets.size()) {
            ActionListener target = (ActionListener) targets.elementAt(i++);
            target.actionPerformed(e);
        }

        // Only the exact names pdmview, typebview and treeview send InstanceEvent 700 and switch
        // popup names, after all listeners have run.
        if(theAction.equals("pdmview") ||theAction.equals("typebview") || theAction.equals("treeview"))
        {
            getInstanceSubModel().fireInstanceEvent(new InstanceEvent(this,null,700));

            if (theAction.equals("pdmview"))
            {
                this.setPopupMenuInView("PDMViewPopupMenu");
            }
            else if (theAction.equals("typebview"))
            {
                this.setPopupMenuInView("BTypeViewPopupMenu");
            }
            else if (theAction.equals("treeview"))
            {
                this.setPopupMenuInView("InstancePopupMenu");
            }
        }
    }


    /**
     * Add a specific ContextualMenuListener to the tables.
     *
     * @param l context menu listener
     */
    public synchronized void addContextualMenuListener(ContextualMenuListener l){

        // A table that already has a contextual menu listener keeps it and l is not added there,
        // while removal below is unconditional.
        if (treeSheet!=null && !treeSheet.hasContextualMenuListener())
            treeSheet.addContextualMenuListener(l);

        for(int i=0;attributsSheet!=null &&i<attributsSheet.length;i++){
            if (attributsSheet[i]!=null && !attributsSheet[i].hasContextualMenuListener())
                attributsSheet[i].addContextualMenuListener(l);
        }
    }

    /**
     * Remove a specific ContextualMenuListener to the tables.
     *
     * @param l context menu listener
     */
    public synchronized void removeContextualMenuListener(ContextualMenuListener l){

        if (treeSheet!=null)
            treeSheet.removeContextualMenuListener(l);

        for(int i=0;attributsSheet!=null&&i<attributsSheet.length;i++){
            attributsSheet[i].removeContextualMenuListener(l);
        }
    }


}
