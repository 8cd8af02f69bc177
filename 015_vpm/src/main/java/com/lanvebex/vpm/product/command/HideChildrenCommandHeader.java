/*
 * Decides whether the hide-children command is valid from selection events of the item instance
 * model. It subscribes in setMasterCATlet and unsubscribes in cleanup, each only when the model is
 * non-null. Event type 1 checks the selected cells, type 2 always invalidates, and any other type
 * leaves the state unchanged.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.CollapseNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;

public class HideChildrenCommandHeader extends DefaultCommandHeader implements InstanceSelectedEventListener {
  
  
  public HideChildrenCommandHeader() {
    super();
    // Invalid until the first selection event.
    setValid(false);
  }
  
  public void setMasterCATlet(ICATlet masterCatlet) {
    super.setMasterCATlet(masterCatlet);
    if ( ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel() != null)
      ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);
  }
  
  public void cleanup() {
    if ( ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel() != null)
      ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);
    super.cleanup();
  }
  
  public void InstanceSelected( InstanceSelectedEvent event) {
    switch( event.getType() ) {
    case 1:
      CellTree[] cArray = event.getCellsSelected();
      if (cArray == null) {
        this.setValid(false);
      } else {
        boolean isValid = true;
        for (int i=0; i< cArray.length; ++i ) {
          // A null cell invalidates the selection and is skipped, so its children are never read.
          // A collapse node also invalidates, but its children are still scanned.
          if (cArray[i] == null) { isValid = false; continue; }
          else if (cArray[i].getType() == CollapseNode.COLLAPSE_TYPE) isValid = false;
          
          //----------------------------------------------------------------------+	
          // Si tous les enfants sont des documents, la commande n'est pas activee
          //----------------------------------------------------------------------+	 
          boolean allChildrenAreDocuments = true;
          CellTree theCell = cArray[i];
          int size = theCell.getNumberOfChildren( false );
          // The flag stays true when every child is a collapse node or when the cell has no
          // children, so a childless cell also invalidates the selection. Once isValid is false,
          // no later cell can set it back to true.
          for ( int j=0; j < size; ++j ) { 
            if ( theCell.getChildren(j).getType() != CollapseNode.COLLAPSE_TYPE) {
              allChildrenAreDocuments = false; 
            }
          }
          if(allChildrenAreDocuments==true) isValid  = false;
          
          
        }   
        setValid( isValid );
      }
      break;
    case 2:      
      setValid( false );
      break;
    default:
      break;
    }
  }
}
