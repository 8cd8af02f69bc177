package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.command.BookmarkCmd;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pctree.catlet.PCEditorCATlet;
import com.lanvebex.vpm.pctree.catlet.model.PCModel;

public class BookmarkCommand extends BookmarkCmd
{
    /**
     * Returns a one-element array holding the current selection, or null when there is no product
     * class model or the object does not exist on the server. The waiting cursor covers that server check.
     */
    protected XNode[] getSelectedXNode()
    {
      CommonSupport.showWaitingCursor();

      PCModel configModel = null;
      PCEditorCATlet catlet = (PCEditorCATlet)getMasterCATlet();
      if ( catlet != null )
        configModel = catlet.getProductClassModel();
      if ( configModel == null )
      {
        CommonSupport.hideWaitingCursor();
        return null;
      }
      XNode xnode = catlet.getCurrentSelection().getXNode();
      XNode nodes[] = new XNode[1];
      nodes[0] = xnode;
      
      if( !configModel.isObjectExistsOnServer(xnode))
        nodes = null;
      
      CommonSupport.hideWaitingCursor();		
        
      return nodes;
      
    }
    
}
