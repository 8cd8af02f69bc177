/*
 * Menu header that sends the current product class selection on to an editor through
 * SendToEditorCommandHeader. setMasterCATlet registers it on the catlet's model as a class event
 * listener and sets its validity from the current class type; later class events keep that
 * validity up to date, and cleanup unregisters it. On action it starts the command, builds a
 * context menu, and forwards an event whose command string is the localized CatEd label.
 * getSelectedDocuments supplies the selected node as at most one data source.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.editor.command.SendToEditorCommandHeader;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.interfaces.PCModelInterface;
import com.lanvebex.vpm.pctree.catlet.PCEditorCATlet;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.event.productClassEventListener;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.event.ActionEvent;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class LaunchCatCommandHeader extends SendToEditorCommandHeader implements productClassEventListener
{
  PCModelInterface myModel = null;

  public void setMasterCATlet(ICATlet ctlet)
  {
    super.setMasterCATlet(ctlet);
    // The catlet's model must implement PCModelInterface, or this cast throws.
    myModel = (PCModelInterface)ctlet.getModel();
    myModel.addProductClassEventListener(this);
    VpmCorbaNode prc = myModel.getCurrentProductClass();
    
    // Valid only when there is a current class of one of the two product class types; a null class
    // leaves the header invalid.
    if((prc != null) && (prc.getNode().Type.equals("ENOVIA_VPMProductRootClass") ||prc.getNode().Type.equals("ENOVIA_VPMProductClass") ))
      setValid(true);
    else
      setValid(false);

  }

  public void cleanup()
  {
    // Relies on setMasterCATlet having run, since myModel is set only there.
    myModel.removeProductClassEventListener(this);
    super.cleanup();
  }

  /**
   * Order: start the command, build the context menu, then forward only an event whose command
   * string is the localized CatEd label.
   */
  public void actionPerformed(ActionEvent e)
  {
    startCommand();

    JMenu revMenu = new JMenu();
    createCtxMenuRep(revMenu);
    
    super.actionPerformed(new ActionEvent(new JMenuItem(),
                                          0,
                                          ProductClassLanguage.getWidgetsString("CatEd")));
  }

  public EnovDataSource[] getSelectedDocuments()
  {
    VpmCorbaNode selNode = ((PCEditorCATlet)getMasterCATlet()).getCurrentSelection();
    // No selection, or a selection without an XNode, yields an empty array rather than null.
    if( selNode == null )
      return new EnovDataSource[0];
    XNode xNode = selNode.getXNode();
    if( xNode == null)
      return new EnovDataSource[0];
    
    EnovDataSource [] ds = new EnovDataSource[1];
    
    // The XNode's own type is passed as the data source type, with null as the second argument.
    ds[0] = new EnovDataSource(xNode,null, xNode.Type);
    return ds;
  }

  public void productClassActionPerformed(VpmNodeEvent e)
  {
    int type = e.getType();
    switch(type)
    {
      // Only class and root-class selections make it valid; every other event type invalidates it.
      case VpmNodeEvent.PRC_SELECTED:
      case VpmNodeEvent.PC_SELECTED:
        {
          setValid(true);
          break;
        }
      default:
        {
          setValid(false);
          break;
        }
    }
  }
}
