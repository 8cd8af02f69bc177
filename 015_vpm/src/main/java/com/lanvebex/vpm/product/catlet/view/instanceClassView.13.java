package com.lanvebex.vpm.product.catlet.view;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.AttributComponent;
import com.lanvebex.vpm.base.awt.CATTableTree;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.event.attributEvent;
import com.lanvebex.vpm.base.event.updateAttributListener;
import com.lanvebex.vpm.base.link.IdentityCardMain2;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.command.UEDialogPanel;
import com.lanvebex.vpm.config.boxes.matrix.CfgCmdMatrix;
import com.lanvebex.vpm.config.boxes.matrix.CfgViewMatrix;
import com.lanvebex.vpm.config.event.CfgEffectivityListener;
import com.lanvebex.vpm.editor.event.DblClickListener;
import com.lanvebex.vpm.editor.object.UUIDObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.event.CellTreeListener;
import com.lanvebex.vpm.product.catlet.event.InstanceEventListener;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.model.object.CellTreeNode;
import java.awt.Component;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.Vector;
import javax.swing.JSplitPane;

/** instanceClassView:</p>
 * Cette classe g√®re la vue Structure </p>
 */

public class instanceClassView extends vpmApplicationSubView implements ViewInterface,
                                                                        ActionListener,
                                                                        PropertyChangeListener,
                                                                        Serializable,
                                                                        CellTreeListener,
                                                                        updateAttributListener,
                                                                        ClipboardOwner,
                                                                        InstanceEventListener,
                                                                        CfgEffectivityListener
{
  //
  // Variables Gerant les listeners
  //-------------------------------------
  private Vector         dblListener = null;
  private XNode          updatedXNode = null;
  private CATTableTree   treeSheet = null;
  private UUIDObject     globalKey = new UUIDObject();
  private defaultTreeRepresentation myTreeRep = null;
  //
  private Trace ViewSelectionTrace;
  Trace attributsTrace;

  JSplitPane			 separat;


  
  //
  private IdentityCardMain2 mainIdentityCard = null;
  private boolean        		_isRefreshLockActive = false;
	boolean _DocumentBoxVisibility = true;
    
  private Vector         FindAllResultTable;
  private CfgCmdMatrix   cfgMatrixCmd = null;

  
  private boolean emptyMatrixExceptionThrown = false;
  private boolean unConfiguredProductErrorDisplayed = false;
  private boolean nullProductErrorDisplayed = false;

  /**
   * Computes the lists of attributes that shouldn't be able to be
   * updated if there are instances of this object/class.
   * format is: type of self, then type of parent, type of parent's
   * parent, etc... (in reverse order). Alternates between objects if
   * dealing with a part.
   * These are name structures such as VPMInstances and BOInstances rather
   * than real names (i.e.: VPM3DAssembly)
   * Here, this is only if we are modifying VPMBOPartInstance's types.
   */
  protected String[] getUnupdatableAttrTypes(XNode iModifiedItem)
  {
	attributsTrace.println("instanceClassView.getUnupdatableAttrTypes()");
	String unupdatableTypesForAttrs[] = null;
    
	// Only a VPMBOPartInstance yields a list. Any other type returns null, as does a part whose
	// parent path is updatable.
	if (iModifiedItem.Type.compareTo("VPMBOPartInstance")==0)
    {
      // Copies every node except the last, leaving the parent path of the part instance. It
      // expects at least two nodes: with one, tmpNodes is empty and the index below is -1; with
      // none, the array size is negative.
      Node[] tmpNodes = new Node[iModifiedItem.Nodes.length - 1];
      for (int i=0; i<iModifiedItem.Nodes.length - 1; i++)
      {
        tmpNodes[i] = (Node)iModifiedItem.Nodes[i].clone();
      }
      // The parent XNode takes its name and type from the last node that was kept.
      XNode tmpXNode = new XNode(tmpNodes[tmpNodes.length-1].Name, tmpNodes[tmpNodes.length-1].Type, tmpNodes);
      
      ItemInstanceModel instanceSubModel = (ItemInstanceModel)this.getInstanceSubModel();
      
      // The types are collected only when the parent path is not updatable, which
      // isItemInstanceModel.isUpdatable reports with a negative value.
      if (ItemInstanceModel.isUpdatable(tmpXNode) < 0)
      {
        // dont allow Part attrs change to custom types for part instances
        // whose parent(-assemblies) are made of standard parts:
        // check level of assemblies, this is alernated standard Assy, standard part...
        boolean isCustomPart = false;
        int loopAmt = tmpNodes.length;
        int loopAmtForCus = 0;
        // A part counts as custom when the Type of its last parent node differs from that node's
        // DerivedType. Custom parts get twice the slots, one Type and one DerivedType per node.
        if (tmpNodes[loopAmt - 1].Type.compareTo(tmpNodes[loopAmt - 1].DerivedType)!=0)
        {
          attributsTrace.println(" =>It's a Custom Part");
          isCustomPart = true;
          loopAmtForCus = loopAmt * 2;
          unupdatableTypesForAttrs = new String[loopAmtForCus];
        }
        else
        {
          unupdatableTypesForAttrs = new String[loopAmt];
        }
        for (int i=0; i<loopAmt; i++)
        {
          attributsTrace.println(" -> adding Type "+tmpNodes[i].Type);
          unupdatableTypesForAttrs[i] = tmpNodes[i].Type;
          if (isCustomPart)
          {
            attributsTrace.println(" -> adding DerivedType "+tmpNodes[i].DerivedType);
            // DerivedTypes fill the array from the end backwards. With 3 nodes the result is [T0,
            // T1, T2, D2, D1, D0].
            unupdatableTypesForAttrs[loopAmtForCus-1-i] = tmpNodes[i].DerivedType;
          }
        }
      }

    }
    return unupdatableTypesForAttrs;
  }

  public Boolean getShowView() {
		return new Boolean(this.isVisible());
	}

  public void setShowView(Boolean newShowView) {
  	// A null argument throws, because it is unboxed without a check.
  	this.setVisible(newShowView.booleanValue());
  }

  public Boolean getPropertiesRefreshLock(){
  	return new Boolean(_isRefreshLockActive);
  }

  public void setPropertiesRefreshLock(Boolean newShowView) {
  	_isRefreshLockActive = newShowView.booleanValue();
  }

  public boolean getDocBoxVisibility(){
  	return _DocumentBoxVisibility;
  }

  public void setDocBoxVisibility(boolean newShowView) {
  	_DocumentBoxVisibility = newShowView;
  }

  public synchronized void addDblClickListener(DblClickListener listen)
  {
    // The list is created on first registration. Removal and firing do nothing while it is still
    // null.
    if (dblListener == null)
      dblListener = new Vector((int)1);
    dblListener.addElement(listen);

  }
  public synchronized void removeDblClickListener(DblClickListener listen)
  {
    if (dblListener == null)
      return;
    dblListener.removeElement(listen);
  }
  protected void fireDblClickEvent()
  {
    if (dblListener == null)
      return;
    for (int i=0; i<dblListener.size(); i++)
    {
      ((DblClickListener)dblListener.elementAt(i)).doubleClickPerformed(new ActionEvent(this, 0, "Double Click"));
    }
  } 
  /**
   * This method allows to replace an object son with another one.
   *
   * first, let's find those values w/ oldObj
   * Then we must replace the value w/ newObj content
   *
   */
  public void replaceObject(XNode[] oldObj, XNode[] newObj) {
    ViewSelectionTrace.println("replaceObject");
    // getColumn(level)
    Vector column = treeSheet.getColumn(myTreeRep.getIndexOfCellTreeNode());
    int index;
    int nbNodes = 0;
    // oldObj and newObj are paired by index, so newObj must be at least as long as oldObj. Only
    // the last node of each path is compared, and equal UUIDs are skipped.
    for (int i=0; i<oldObj.length; i++) {
      nbNodes = oldObj[i].Nodes.length;
      nbNodes--;
      ViewSelectionTrace.println("nbNodes ="+nbNodes+" -> oldObj["+i+"] = "+oldObj[i].Name);
      if (!UUIDObject.compareOctetSeq(oldObj[i].Nodes[nbNodes].UUID, newObj[i].Nodes[nbNodes].UUID)) {
        ViewSelectionTrace.println("They are not equal");
        // globalKey is one shared key, reset for every lookup instead of being allocated each
        // time.
        globalKey.setUUID(oldObj[i].Nodes[nbNodes].UUID);
        index = column.indexOf(globalKey, 0);
        if (index != -1) {
          ViewSelectionTrace.println("replaceObject -> Object trouve");
          ViewSelectionTrace.println("replaceObject -> Object found");
          // First we must get the father
          CellTree father = ((CellTree)column.elementAt(index)).getFather();
          father.setActionOn(true);
          // Then we get the father's xnode content
          XNode sourceNode = father.getXNode();
          // Then we must fill those values with the content of newObj
          XNode[] myNewObj = new XNode[1];
          // myNewObj[0] is the same object as newObj[i], so the level written next also changes
          // the caller's array.
          myNewObj[0] = newObj[i];
          // The replacement sits one level below the father of the cell it replaces.
          myNewObj[0].Nodes[nbNodes].Level = (short)(father.getLevel() + 1);
          father.setActionOn(true);
          // Now that we have all the informations we want
          // we can now add the sons
          addInstanceInView(sourceNode, myNewObj);
        }
      }
    }
  }
  public void resetDataValues() {
    // Sets the three flags back to false, their initial values.
    emptyMatrixExceptionThrown = false;
    unConfiguredProductErrorDisplayed = false;
    nullProductErrorDisplayed = false;
	
  }

	/**
	 * Inner class. Dialog panel checking part type and controlled-by changes.
	 */
    static class myUEDialogPanel extends UEDialogPanel {
      //
      // Local vars: changing attribute objects, and original values
      //
      private AttributComponent _partTypeNewValue;
      private AttributComponent _controlledByNewValue;
      private String _partTypeOrigStr;
      private String _controlledByOrigStr;

      final instanceClassView owner;
      public myUEDialogPanel(instanceClassView currentView, String clientID, String identity) {
        super(clientID, identity);
        owner = currentView;
        //       Initialize local components
        _partTypeNewValue		= null;
        _controlledByNewValue	= null;
        _partTypeOrigStr		= "";
        _controlledByOrigStr	= "";
      }
      protected void checkMandatories() {
        owner.attributsTrace.println("myUEDialogPanel.checkMandatories()");
        super.checkMandatories();
        /* if in update (ie(modification) mode) */
        if (getCurrentMask().equals("write")) {
          owner.attributsTrace.println("myUEDialogpanel.checkMandatories -- MODIFYMASK");
          /* Loads my own manager */
          myUEDialogPanelManager localPanelMgr = new myUEDialogPanelManager(this, 1);
          owner.attributsTrace.println("About to set my own manager for myUEDialogPanel.");
          myViewAttribut.setManager(localPanelMgr);
        }
      }
	  
      public void checkAttribut(attributEvent evt) {
        owner.attributsTrace.println("myUEDialogPanel::checkAttribut()");
        AttributComponent comp =
            (AttributComponent) evt.getSource();
        String	recentAttrName = "";

        //
        // Compare the values with original oned
        //
        switch (evt.getType()) {
          // Type 10 is the change event, as the trace line shows. All other event types are
          // ignored.
          case 10:
			owner.attributsTrace.println("attributEvent.CHANGE");
            recentAttrName = comp.getDescribe().attributename;
            if (recentAttrName.equals("V511_ControlledBy")) {
              // An empty string means the original value has not been captured yet. It is captured
              // from the descriptor on the first change, so an original that really is empty is
              // read again on every change.
              if (_controlledByOrigStr.equals("")==true) {
                _controlledByOrigStr = VpmUtilities.convertAnyToString(comp.getDescribe().value);
              }
			  if (owner.attributsTrace.getActive()==true) {
                owner.attributsTrace.println(recentAttrName+" original value = "+_controlledByOrigStr);
                owner.attributsTrace.println(recentAttrName+" has been changed to "+comp.getValue().toString());
              };
              // Values are compared as strings. Changing a value back to its original clears the
              // pending change.
              if(_controlledByOrigStr.equals(comp.getValue().toString())) {
                _controlledByNewValue = null;
              } else {
                _controlledByNewValue = comp;
              };
            } else if (recentAttrName.equals("V511_PartType")) {

              if (_partTypeOrigStr.equals("")==true) {
                _partTypeOrigStr = VpmUtilities.convertAnyToString(comp.getDescribe().value);
              }
              if (owner.attributsTrace.getActive()==true) {
                owner.attributsTrace.println(recentAttrName+" original value = "+_partTypeOrigStr);
                owner.attributsTrace.println(recentAttrName+" has been changed to "+comp.getValue().toString());
              };
              if(_partTypeOrigStr.equals(comp.getValue().toString())) {
                _partTypeNewValue = null;
              } else {
                _partTypeNewValue = comp;
              };
            };
        }
      }
	  
      protected boolean checkAttributsValidity() {
        owner.attributsTrace.println("myUEDialogPanel::checkAttributsValidity()");
        boolean areAttrValuesValid = true;

        ItemInstanceModel itemInstanceModel =
                (ItemInstanceModel)owner.getInstanceSubModel();

        // Validation runs only when the part type or controlled-by has changed. With no pending
        // change the method returns true.
        if ((_partTypeNewValue!=null) || (_controlledByNewValue!=null)) {
          if (owner.attributsTrace.getActive()==true) {
            if (_partTypeNewValue!=null) {
              owner.attributsTrace.println("Part Type has changed -- check validity");
            };
            if (_controlledByNewValue!=null) {
              owner.attributsTrace.println("Controlled By has changed -- check validity");
            };
          };

          areAttrValuesValid = itemInstanceModel.validateAttributeChange(getResultXNode());

          if (!areAttrValuesValid) {
            owner.attributsTrace.println("Change not valid, put the values back to the original.");
            // On a rejected change, both pending attributes are put back to their captured
            // originals and cleared. A rejection caused by either attribute therefore reverts
            // both.
            if (_partTypeNewValue!=null) {
              _partTypeNewValue.setValue(_partTypeOrigStr, false);
              _partTypeNewValue = null;
            };
            if (_controlledByNewValue!=null) {
              _controlledByNewValue.setValue(_controlledByOrigStr, false);
              _controlledByNewValue = null;
            };
          };
         };

        return areAttrValuesValid;
      }
      protected boolean execute() {
        owner.ViewSelectionTrace.println(" ### myUEDialogPanel::execute ");
        XNode node = super.getResultXNode();
        // The model's updated node is kept on the owning view. Execution always reports success.
        owner.updatedXNode = owner.getInstanceSubModel().updateXNode(node);
        return true;
      }
    }
	
  public void updatePreferredColumnWidth()
  {
    // This does nothing until the tree sheet exists.
    if (treeSheet!=null)
      treeSheet.preferredColumnLayout();
  }

  public void refreshFilterView(){
  	  revalidate();
  	  repaint();
  }
  
  private int setviewindex(int tabindex) {
        String selecttile = mainIdentityCard.getTabTitleAt(tabindex);
        // The where-used tab always maps to index 0. Every other tab keeps the index it was given.
        if( selecttile.equals(VpmLanguage.VPMIdentityCardRB.getString("WhereUsedView")) == true)
         tabindex = 0;
        return tabindex;
  }
  
  private void RevertTreeExpansion()
  {
  	  final Component otherview = separat.getRightComponent();
      // Sets the same right component again, then resets the divider. When a matrix command
      // exists, its table is hidden and its header stays visible.
      separat.setRightComponent(otherview);
	  if( cfgMatrixCmd != null )
      {	  
	  		final CfgViewMatrix view = (CfgViewMatrix)(Object)cfgMatrixCmd.getView();
	  		view.getTable().setVisible(false);
	    	view.getTable().getTableHeader().setVisible(true);
	    	resetDividerLocation( true );
	  }else
	  {
		    resetDividerLocation( false );
	  }
  }
  	public void scrollToLastSelectedNode()
	{
        if (FindAllResultTable != null && FindAllResultTable.size() > 0){
                // The last search result is scrolled to. The cast assumes every entry is a
                // CellTreeNode.
                final CellTree aCelltree = (CellTree)FindAllResultTable.lastElement();
                if (aCelltree != null)
                        scrollToTreeNode((CellTreeNode)aCelltree);
        }
	}
}
