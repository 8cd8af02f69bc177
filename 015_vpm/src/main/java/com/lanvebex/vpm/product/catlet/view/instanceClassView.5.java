package com.lanvebex.vpm.product.catlet.view;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.CATCell;
import com.lanvebex.vpm.base.awt.CATTableTree;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.event.updateAttributListener;
import com.lanvebex.vpm.base.link.IdentityCardMain2;
import com.lanvebex.vpm.base.util.VpmConstants;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.command.model.object.basicObject;
import com.lanvebex.vpm.config.event.CfgEffectivityListener;
import com.lanvebex.vpm.editor.object.UUIDObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;
import com.lanvebex.vpm.product.catlet.beans.propertyItemInstance;
import com.lanvebex.vpm.product.catlet.event.CellTreeListener;
import com.lanvebex.vpm.product.catlet.event.InstanceEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceEventListener;
import com.lanvebex.vpm.product.catlet.event.instanceTreeDropTargetListener;
import com.lanvebex.vpm.product.catlet.model.object.CellTreeNode;
import com.lanvebex.vpm.product.catlet.model.object.CellTreeRoot;
import com.lanvebex.vpm.product.catlet.model.object.customizeEditor;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/*
 * This file holds one section of the instanceClassView class. This section covers
 * marking tree cells as modified, the action-cell lookup, adding instances to the
 * view, clearing and reading the view state, and the substitute and line-update helpers.
 * Members used here but declared in other sections:
 *   public VPMInstanceInterface getInstanceSubModel()
 *   public void addSubstituteInView(XNode node, XNode[] nodes)
 *   private final void showProductAttributeSeq(ProductAttribute[] attributes, Vector vector, Node node, CellTree tree, int i)
 *   private void showAttribute(XNode node, int i, CellTree tree)
 *   private CellTree[] convertListOfPart2(CellTree tree, XNode[] nodes, int[] is)
 *   private int insertChildren(CellTree tree, CellTree[] trees, int i, boolean z, boolean z1, boolean z2, int i1, int i2)
 *   private void applyViewFromContext()
 *   public void unselectSelection()
 *   public void refreshView(XNode[] nodes)
 *   public ModifRenderer getModifRenderer()
 *   public XNode[] getTreeXNode()
 */
public class instanceClassView  extends vpmApplicationSubView  implements
  ViewInterface,
  ActionListener,
  PropertyChangeListener,
  Serializable,
  CellTreeListener,
  updateAttributListener,
  ClipboardOwner,
  InstanceEventListener,CfgEffectivityListener {

    private JPanel attributsTabPanel ;
    private CardLayout cardLayoutTabPanel;

    private transient CellTreeRoot SheetRootNode = null;
    private CATTableTree treeSheet = null;
    private CATTableTree[] attributsSheet = null;
    private Hashtable listOfObjects;
    private propertyItemInstance  propertyInstance = null;
    private UUIDObject globalKey = new UUIDObject();
    private defaultTreeRepresentation myTreeRep = null;
    private Hashtable familiesListSheet = null; // known as attributsTable...

    private Component selectedComponent=null; // Current selected table
    private Trace instancesExpandTrace;
    private boolean ShowFromContext = false;
    private CellTree[] showFromContextCell = null;
    private XNode[] showFromContextSeq = null;
    private customizeEditor myCusto;
    int defaultTypeRep = -1;
    private IdentityCardMain2 mainIdentityCard = null;

    public void setAsModified(CellTree rowTree) {
        if (rowTree != null) {
            rowTree.setModified(true);
            rowTree.setModifRenderer(getModifRenderer());
            putXNodeAsModified (rowTree.getXNode());
        }
    }

    // Search and highlight the modified cell tree into the table sheet
    public void setAsModified(XNode toUpdate) {
        if (toUpdate != null) {
            putXNodeAsModified (toUpdate);
            Vector v = treeSheet.getColumn(myTreeRep.getIndexOfCellTreeNode());
            // The shared globalKey is overwritten here and in getActionCell, so the two lookups
            // must not interleave. Vector.indexOf calls globalKey.equals on each CellTree in the
            // column, so the match is decided by UUIDObject's equality. Only the first row showing
            // this UUID is highlighted, but the XNode is recorded as modified even when no row
            // matches.
            globalKey.setUUID(toUpdate.Nodes[toUpdate.Nodes.length-1].UUID);
            int index = v.indexOf(globalKey, 0);
            if (index != -1) {
                CellTree data = (CellTree) v.elementAt(index);
                data.setModified(true);
                data.setModifRenderer(getModifRenderer());
            }
        }
    }
    /**
     * Maps the last node's UUID array to the XNode that was marked modified.
     */
    private Hashtable myModifiedObject=new Hashtable();

    // Set the XNode as modified locally
    private void putXNodeAsModified(XNode toUpdate) {
        // The key is the raw byte[] of the last node's UUID. Arrays hash and compare by identity,
        // so equal UUIDs held in different arrays become separate entries. This is why isModified
        // scans every entry and compares contents instead of calling get.
        myModifiedObject.put(toUpdate.Nodes[toUpdate.Nodes.length-1].UUID, toUpdate);
    }

    // return true if the XNode has been modified
    public boolean isModified( XNode currentXNode) {
        boolean bReturn = false;
        // An empty map returns false without touching currentXNode. Otherwise the lookup is linear
        // in the number of modified objects.
        if (!myModifiedObject.isEmpty()) {
            byte[] current = currentXNode.Nodes[currentXNode.Nodes.length-1].UUID;
            Enumeration keyObjects = myModifiedObject.keys();
            while (!bReturn && keyObjects.hasMoreElements()) {
                XNode f = (XNode) myModifiedObject.get(keyObjects.nextElement());
                byte[] other=f.Nodes[f.Nodes.length-1].UUID;
                if (UUIDObject.compareOctetSeq(current, other)) {
                    bReturn = true;
                }
            }
        }
        return bReturn;
    }

    // Remove all objects in modify state and refresh the view
    public void resetModified(boolean onlyRefreshTreeRoot) {
        // The modified set is cleared before the refresh, so refreshed rows come back unmarked.
        myModifiedObject.clear();
        if (onlyRefreshTreeRoot) {
            refreshView(getTreeXNode());
        }
    }

    //Search and return the row index of the data modified
    private final int getIndexActionCell(Vector vector) {
        int index = -1;
        // A single row is returned even if its action flag is not set. In every case the returned
        // row's flag is cleared.
        if (vector.size() == 1) {
            index = 0;
            ((CellTree) vector.elementAt(0)).setActionOn(false);
        } else {
            // The first flagged row wins. Flags on later rows stay set. The result is -1 when no
            // row is flagged.
            for (int j = 0;
                 j < vector.size() && index == -1; j++) {
                if (((CellTree) vector.elementAt(j)).isActionOn()) {
                    index = j;
                    ((CellTree) vector.elementAt(j)).setActionOn(false);
                }
            }
        }
        return index;
    }

    // Search and return the modified cell of this UUID
    private final CellTree getActionCell(byte[] uuid) {
        int index = -1;
        CellTree action = null;
        Vector columnVector = treeSheet.getColumn(myTreeRep.getIndexOfCellTreeNode());
        Object nextZoomObject = null;
        globalKey.setUUID(uuid);
        // The index starts at -1, so the first search begins at row 0. Each later pass resumes
        // after the previous hit, so every row showing this UUID is visited. The first row
        // carrying the action flag is returned and its flag cleared, which makes the flag
        // one-shot. The result is null when no matching row is flagged.
        do {
            index = columnVector.indexOf(globalKey, index + 1);
            if (index != -1) {
                CellTree data = (CellTree) columnVector.elementAt(index);
                if (data.isActionOn()) {
                    action = data;
                    action.setActionOn(false);
                }
            }
        } while (index != -1 && action == null);

        return action;
    }

    /** Add the tree behind the start XNode.
     * If the start exist, it is not updated
     * @param start the root XNode
     * @param curTree the XNode used for the expand
     */
    public void addInstanceInView(XNode start, XNode[] curTree) {
        addInstanceInView(true, start, curTree);
    }

    /** Add the tree behind the start XNode.
     * If the start exist, it is not updated
     * @param start the root XNode
     * @param curTree the XNode used for the expand
     */
    public void addInstanceInView(boolean updateView, XNode start, XNode[] curTree) {
        // 9000 asks addInstanceInView to recalculate the state of start.
        addInstanceInView(updateView, start, 9000, curTree, null);
    }
    
    /** Add the tree behind the start XNode.
     * If the start exist, it is not updated
     * @param start the root XNode
     * @param proposeStates states proposed from the caller    
     * @param curTree the XNode used for the expand     
     * @param intStates the states (if null, use the state of the expand tree)
     */
    public void addInstanceInView(XNode start, int[] proposeStates, XNode[] curTree, int[] intStates) {
        // Only the first proposed state is used. A null or empty array falls back to the 9000
        // recalculation sentinel.
        if ((proposeStates!=null) && (proposeStates.length>0)) {
            addInstanceInView(true, start, proposeStates[0], curTree, intStates);
        } else {
        addInstanceInView(true, start, 9000,curTree, intStates);
        }
    }

    /** Add the tree behind the start XNode.
     * If the start exist, it is not updated
     * @param updateView is true for update the view width
     * @param start the root XNode
     * @param proposeStates state proposed from the caller (9000 to recalculate it)
     * @param treeExpand the XNode used for the expand     
     * @param treeStates the states (if null, use the state of the expand tree)
     */
    public void addInstanceInView(boolean updateView, XNode start, int proposeStates, XNode[] treeExpand, int[] treeStates){
        boolean isUpdate=false;
        if (myCusto != null) 
          myCusto.isFinish();
        CellTree act = null;

        int row =0;        
        boolean isNewGroup=false;
        if (start != null) {

            //We obtain the last XNode of the tree
            int indsep = start.Nodes.length;
            Node lastN = start.Nodes[ indsep - 1];

            // Get the instance to expand
            act = getActionCell(lastN.UUID);
            instancesExpandTrace.println("---> addInstanceInView action="+act);
            

            // A new root is created only when no flagged cell exists and the root list is empty.
            // If roots already exist, act stays null and the call adds nothing.
            // cleanInstanceClassView empties that list to allow a new root.
            if (lastN.Type != null && act == null) {
                // No action cell: add a new instance at the ROOT level
                if (getInstanceSubModel().getListOfRoot().isEmpty()) {//Work only if there is one root --> Create a list of root
                    // Only these two types may start a root. Any other type is logged and the call
                    // returns without adding a row.
                    if (lastN.Type.equals("ENOVIA_VPMProductRootClass") || lastN.Type.equals("ENOVIA_V508GenericComp")) {
                        isNewGroup = true;
                        int type = SheetRootNode.getType(lastN.Type);
                        act = new CellTreeNode(true,
                                               null,
                                               lastN, type, lastN, start, getInstanceSubModel());
                        act.setModified(isModified(start));
                        act.setExpandedNode(true);
                        int state = proposeStates;
                        // 9000 is the sentinel for "recalculate". The state is then queried for a
                        // one-element sequence holding start.
                        if (proposeStates==9000) { // Recalculate the state
                            XNode[] xNodeSequence=new XNode[1];
                            xNodeSequence[0]=start;
                            state = getInstanceSubModel().InstancesStates(xNodeSequence)[0];
                        }
                        act.setUpdateStatus( state );
                        if (act.getUpdateStatus() == 5) {
                            act.setLockStatus(null);
                        }
                        // The key is a new UUIDObject rather than the shared globalKey, because
                        // the map keeps the key and globalKey is overwritten by later lookups.
                        getInstanceSubModel().getListOfRoot().put(new UUIDObject(act.getHashKey()), act);//Liste of the root
                        Vector rowIt = new Vector(5); //Build the first line in the table
                        rowIt.addElement(act);
                        row = treeSheet.addRow(myTreeRep.getRow(act),false);
                        if (defaultTypeRep==1) 
                          showAttribute(start, row, act);
                        
                    } else {
                        //Something is wrong => The elements you want to add is at the wrong level
                        instancesExpandTrace.println("#####################################");
                        instancesExpandTrace.println("instanceClassView:addInstanceInView() - Error: Action cell is NULL & type is " + lastN.Type);
                        instancesExpandTrace.println("#####################################");
                        return;
                    }
                    
                }
            } else if (act != null && !act.isExpandedNode()) {
                lastN.ExpandedStatus = expandedType.EXPANDED;
                isUpdate = true;
            }

            int[] states;
            // A supplied treeStates array takes the place of the model query, so it is expected to
            // line up with treeExpand entry for entry.
            if (treeStates==null) {
              states = getInstanceSubModel().InstancesStates(treeExpand); // Get all the states of the XNode tree  
            } else
              states=treeStates;
            CellTree[] subTab;
            if (act != null) {

                subTab = convertListOfPart2(act, treeExpand, states);
                if (subTab!=null && subTab.length>0 && lastN.Type != null && act == null) {
                    // Complete the update to insert the tree in VPMEditor
                    insertChildren(act, subTab, 0, false, isUpdate, false, -1, row);
                } else {
                    // Update just the first CellTree with the state XNode
                    XNode[] xNodeSequence=new XNode[1];
                    xNodeSequence[0]=start;
                    act.setUpdateStatus(getInstanceSubModel().InstancesStates(xNodeSequence)[0]);
                    insertChildren(act, subTab, 0, false, isUpdate, false, -1, -1);
                }
            }
            if (act != null) {
                    int index = -1;
                    // A new root row is located by searching the tree column for act. An existing
                    // cell is located through the sheet's line index.
                    if (isNewGroup) {
                        Vector c = treeSheet.getColumn(myTreeRep.getIndexOfCellTreeNode());
                        index = c.indexOf(act);
                    } else {    //Just to check the validity of the index
                        index = treeSheet.getLineIndex((CATCell)act);
                    }
                    int al = treeSheet.getPositionInSheet(new Integer(index));
                    // A position of -1 skips the repaint, but the row data is still updated below
                    // when updateView is set.
                    if (al != -1) {
                        treeSheet.repaintLines(al, al);
                        if (selectedComponent != null)
                            ((CATTableTree )selectedComponent).repaintLines(al, al);
                    }
                    if (updateView) {
                        myTreeRep.updateRow((CellTree) act, treeSheet.getRow(index) );
                        // preferredLayout is deferred with invokeLater, so it runs on the event
                        // thread after the current event finishes, once the rows above are in
                        // place.
                        SwingUtilities.invokeLater( new preferredLayout());
                    }
            }
        }
    }

    class preferredLayout implements Runnable {
        public void run() {
            treeSheet.preferredLayout();
        }
    }


    // Clean tree sheet and all attribut tables only
    public void cleanInstanceClassView() {

      // The selection is dropped before the rows are removed.
      unselectSelection();

        if (treeSheet != null)
            treeSheet.removeAllRows(false);
        if (attributsSheet != null) {
            for (int ii = 0; ii < attributsSheet.length; ii++)
                if (attributsSheet[ii] != null)
                    attributsSheet[ii].removeAllRows(false);

        }
        // Emptying the root list lets the next addInstanceInView create a root again.
        if (getInstanceSubModel()!=null &&  getInstanceSubModel().getListOfRoot() != null)
            getInstanceSubModel().getListOfRoot().clear();

        if (treeSheet != null) {
            treeSheet.refresh();
        }
        if (selectedComponent != null) {
            ((CATTableTree )selectedComponent).refresh();
        }
        if (mainIdentityCard!=null)
          mainIdentityCard.removeAll();
    }

    public void removeDragAndDrop() {
        // dtl is null until implementDragAndDrop has been called.
        if (dtl != null) {
            dtl.cleanup();
        }
    }


    public CATTableTree getTree(){
        return treeSheet;
    }

    public defaultTreeRepresentation getTreeRep(){
        return myTreeRep;
    }

    // Get the current tree representeation
    public int getTreeRepresentation() {
      if (myTreeRep!=null)
        return myTreeRep.getTypeView();
      else
        return -1;
    }

    // Build the attributes tab panel and set up the tree sheet of the current representation
    private boolean viewCATAppliView() {
        attributsTabPanel = new JPanel();
        cardLayoutTabPanel = new CardLayout();
        attributsTabPanel.setLayout(cardLayoutTabPanel);
        treeSheet = myTreeRep.getTreeSheet();
        if (treeSheet != null) {
            treeSheet.setName("treeSheet");
        }
        // Propagation to children is enabled only when defaultTypeRep is 1, the same value that
        // makes addInstanceInView show attributes for a new root.
        treeSheet.setPropagationInChildren(defaultTypeRep == 1);
        treeSheet.addPropertyChangeListener(this);
        treeSheet.setTreePosition(myTreeRep.getIndexOfCellTreeNode());
        return true;
    }

    private instanceTreeDropTargetListener dtl = null;
    public void implementDragAndDrop(JCATlet visufillingSheetJCATlet) {
        dtl = new instanceTreeDropTargetListener(treeSheet, visufillingSheetJCATlet);
    }

    public Hashtable GetListOfObjects()
    {
      // isFinish is called before the object list is read.
      if (myCusto != null) {
        myCusto.isFinish();
        return myCusto.getListOfObject();
      }
      return null;
    }

    private void initializeSheetView() {
        if (myCusto == null) {
            myCusto = new customizeEditor(this,  attributsTabPanel, treeSheet);
            myCusto.initializeDatas();
        }
    }
    /** Get all families implement for this editor
    */
    public String[] getListOfFamilies() {
      return listOfFamilies;
    }
    /** Get the current Family Selected
    */
    public String getFamilySelected() {
        return saveFamilySelected;
    }


    private String[] listOfFamilies;
    private String saveFamilySelected = VpmLanguage.VPMInstanceEditorRB.getString("default_family");
    public void showInitializeView() {
        if (myCusto != null) {

            familiesListSheet = myCusto.getListOfTable();
            listOfObjects = myCusto.getListOfObject();
            attributsSheet= myCusto.getListOfCATTableTree();
            // attributsSheet and each of its entries must be non-null here, because there is no
            // check before the loop.
            int i,l = attributsSheet.length;
            for (i=0; i<l; i++) {
                attributsSheet[i].preferredColumnLayout();
            }

            // The default component table is the default component one
            if (selectedComponent==null) {
                selectedComponent=myCusto.getDefaultTable();
            }
            listOfFamilies= myCusto.getListOfFamiliesName();
            getInstanceSubModel().fireInstanceEvent(new InstanceEvent(this, listOfFamilies, 210 ));
            getInstanceSubModel().fireInstanceEvent(new InstanceEvent(this, saveFamilySelected, 220));            
            switch (propertyInstance.getTypeView()) {
              case 1:
                getInstanceSubModel().fireInstanceEvent(new InstanceEvent(this, null, 601 ));
              break;
              case 2:
              case 6:
                getInstanceSubModel().fireInstanceEvent(new InstanceEvent(this, null, 600 ));
              break;
            }
            // The deferred context display runs once. The three fields are cleared afterwards so a
            // later initialization does not replay it.
            if (ShowFromContext && showFromContextCell!=null
                                && showFromContextSeq!=null) {
              int length = showFromContextCell.length;
              Vector tmpV = new Vector(length);
              int ii;

              // Cells of type -1 are left out of the state query. Index advances only on the other
              // cells, which keeps intStateTab aligned. For example, types {a, -1, b} give a
              // two-entry query whose states go to cells 0 and 2.
              for (ii=0; ii<length; ii++) {
                if (showFromContextCell[ii].getType()!=-1)
                  tmpV.addElement(showFromContextCell[ii].getXNode());
              }
              
              XNode[] tmpSeq = new XNode[tmpV.size()];
              tmpV.copyInto(tmpSeq);
              int intStateTab[] = getInstanceSubModel().InstancesStates(tmpSeq);
              int index=0;
              for (ii=0; ii<length; ii++) {
                if (showFromContextCell[ii].getType()!=-1) {
                  showFromContextCell[ii].setUpdateStatus(intStateTab[index]);
                  index++;
                }
              }

              tmpV.removeAllElements();
              for (ii=0; ii<length; ii++) {
                if (showFromContextCell[ii].getType()!=-1) {
                  if (showFromContextCell[ii].getUpdateStatus() != 5 )
                    tmpV.addElement(showFromContextCell[ii].getXNode());
                }
              }
              tmpSeq = new XNode[tmpV.size()];
              tmpV.copyInto(tmpSeq);

              index=0;
              for (ii=0; ii<length; ii++) {
                if (showFromContextCell[ii].getType()!=-1) {
                  if (showFromContextCell[ii].getUpdateStatus() == 5)
                    showFromContextCell[ii].setLockStatus(null);
                  index++;
                }
              }
              insertChildren(null, showFromContextCell,0,true,false, false, -1, -1);
              if (propertyInstance.getSubstituteMode()) {
                showFromContextSeq = getInstanceSubModel().showSubstituteInstances(showFromContextSeq);
                displaySubstitutes();
              }
              treeSheet.repaintLines(0,0);
              if (selectedComponent != null)
                ((CATTableTree )selectedComponent).repaintLines(0,0);
              ShowFromContext = false;
              showFromContextCell = null;
              showFromContextSeq = null;
              applyViewFromContext();
            }

        }
    }

    public Vector getListOfTitles(String title) {
      if (attributsTabPanel != null && familiesListSheet != null) {
        Vector lotitle=null;
        Object obj = familiesListSheet.get(title);
        if (obj != null) {
          lotitle= ((CATTableTree )obj).getTitlesColumn();
        }
        return lotitle;
      }
      return null;
    }


    /**
    * Returns the list of the attributs table "familiesListSheet".
    * familiesListSheet contains all the tables corresponding to
    * each family. Each of them is contained in the table with
    * the name of the family as a key.
    * @return Hashtable
    */
    public Hashtable getListOfAttributsTable() {
        return familiesListSheet;
    }

    /** Add the substitutes of showFromContextSeq under their parent instance
     */
    private void displaySubstitutes() {
      Vector V = new Vector();
      XNode parent =null;
      XNode[] cell = null;
      XNode old = null;
      XNode cur = null;
      boolean isSubstitute=false;
      // With fewer than two entries there is no parent and substitute pair to attach.
      if (showFromContextSeq.length<2)
        return;

      int i=0;
      parent = showFromContextSeq[i];
      i++; // Normally, the parent is not a substitute
      cur = showFromContextSeq[i];
      i++; // i=2
      // Substitutes that follow a parent are gathered in V. They are attached to that parent when
      // the next non-substitute entry is reached, and that entry becomes the new parent.
      while (i<showFromContextSeq.length) { //Moving the parent's cursor...
        ProductAttribute[] patt = cur.Nodes[cur.Nodes.length-1].AttributeList;
        int index =0;
        isSubstitute = false;
        // The first V_issubstitute attribute ends the search. Its value text is parsed with the
        // Boolean constructor, so only "true" in any letter case counts as a substitute.
        while ((index < patt.length) && (!isSubstitute)) {
          if (patt[index].Name.equals("V_issubstitute")) { // Look for V_issubstitute
            isSubstitute = (new Boolean(VpmUtilities.convertAnyToString(patt[index].Value))).booleanValue();
          }
          index++;
        }
        if (isSubstitute) {
          V.addElement(cur);
        } else { // Flush all the elements from 1 to i-1
          if (!V.isEmpty()) {
            cell = new XNode[V.size()];
            V.copyInto(cell);
            addSubstituteInView(parent,cell);
            V.removeAllElements();
          }
          parent=cur;
        }
        cur=showFromContextSeq[i];
        i++;
      }
    }

    /**
     * Test if we are in "context"
     * true if Context in available
     * false otherwise
     */
    private boolean isContext(){
        if(listOfObjects==null){
            return false;
        }
        // Either of the two context keys is enough. A null object list means no context.
        boolean b_1= listOfObjects.containsKey("Context_3");
        boolean b_2 = listOfObjects.containsKey("Context_ENOVIA_VPMItemInstance");
        if(b_1 || b_2 ){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Returns the types to display for an item type
     *
     * @param itemType       the type used by the instance
     */
    protected String[] getTypes(String itemType) {
        // part
        if(itemType.equals("VPMBOPartInstance")){
            if( isContext() ){
                return VpmConstants.ctxtPartInstances;
            }else{
                return VpmConstants.PartInstances;
            }
        }
        // product
        if(itemType.equals("VPMBOProductInstance")){
            if( isContext()  ){
                return VpmConstants.ctxtProductInstances;
            }else{
                return VpmConstants.ProductInstances;
            }
        }
        // part reference
        if(itemType.equals("ENOVIA_VPMPartVersion")){
            return VpmConstants.PartReferences;
        }
        // product spec
        if(itemType.equals("ENOVIA_VPMProductSpecification")){
            return VpmConstants.ProductSpecs;
        }
        // document
        if(itemType.equals("ENOVIA_VPMDocumentRevision")){
             return VpmConstants.documentComponent;
        }
        if(itemType.equals("ENOVIA_VPMTPFolderVersion")){
            return VpmConstants.folderComponent;
        }
        if(itemType.equals("ENOVIA_VPMProductRootClass")) {
            return VpmConstants.ProductRootClass;
        }
        if(itemType.equals("ENOVIA_V508GenericComp")) {
            return VpmConstants.ProductComponent;
        }
        return null;
    }
    
     /**
     * Update the line "row" with This XNode content
     *
     * @param p       the XNode
     * @param row     the row to update
     * @param cell    the cell tree of the line
     */
    private void updateLine(XNode p, int row, CellTree cell) {
        // listOfObjects is filled in showInitializeView and must be non-null here. Without an
        // ENOVIA_SheetMode object the line is left unchanged.
        basicObject obj_ENOVIA_SheetMode = (basicObject)listOfObjects.get("ENOVIA_SheetMode");
        if (obj_ENOVIA_SheetMode != null) {
            if (p == null) {
                return;
            }
            if (p.Nodes == null) {
                return;
            }
            XNode temp = p;
            int nbNodes = temp.Nodes.length - 1;
            int i=0;
            Node n=null;
            ProductAttribute[] attlist;
            Vector vecAtt = obj_ENOVIA_SheetMode.getListOfAttributs("ENOVIA_SheetMode");
            // nbNodes is the last index, so every node of the path is shown, including the last
            // one. Context properties are applied only when that list is non-empty.
            for (i=0; i<= nbNodes; i++){
                n =  temp.Nodes[i];
                attlist = n.AttributeList;
                showProductAttributeSeq( attlist, vecAtt, n, cell, row);
                attlist = n.ContextPropertiesList;
                if(attlist.length>0){
                    showProductAttributeSeq(attlist, vecAtt, n, cell, row);
                }
            }
        }
    }
}
