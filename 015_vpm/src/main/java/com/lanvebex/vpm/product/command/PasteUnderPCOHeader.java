package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;

/**
 * Enables the paste-under-component command from the clipboard type, the selected component and
 * the current view mode.
 */
public class PasteUnderPCOHeader extends SelectionPCoHeader 
{
  private boolean  objectPaste           = false;
  private int      typeXNode = -1;
  private boolean  IsPDMView = false;
  /**
   * <b>Constructor</b>: instanciate the command header.
   * The command stays disabled until a valid selection is made.
   */
  public PasteUnderPCOHeader ()
  {
    super();

    // Set the command to OFF as log as it is requested to be ON
    setValid(false);
  }

  public int getPasteMode()
  {
    // Mode passed to isPastable; subclasses can override it.
    return 0;
  }

  /**
  * <b>setMasterCATlet</b>: set the master CATlet.
  * Moreover, the listener to be informed of the clipboard changes has to be defined.
  * @param masterClet the master CATlet for this command.
  */
  public void setMasterCATlet(ICATlet masterClet)
  {
    super.setMasterCATlet(masterClet);

    VPMClipboard.clipboard.addPropertyChangeListener(this);
  }

  /**
   * <b>Cleanup</b>: removes the clipboard listener
   */
  public void cleanup()
  {
    VPMClipboard.clipboard.removePropertyChangeListener(this);
  }
  
  public void propertyChange(PropertyChangeEvent pce)
  {
    String nameProp = pce.getPropertyName(); // get the property name

    if (nameProp.equals("VPMUsualDesktop"))
    {
      // A clipboard change is checked again against the last selected component.
      checkObject(((VpmApplicationCATlet)getMasterCATlet()).getProductComponentModel().getLastSelection());
    }
    else
    {
      super.propertyChange(pce);
    }
  }

  /**
   * <b>productComponentActionPerformed</b>, checks the last selected product component again.
   * @param catletEvt the event which was fired
   */
  public void productComponentActionPerformed(VpmNodeEvent catletEvt)
  {
    super.productComponentActionPerformed(catletEvt);
    // The check runs again only when the base class left the command enabled.
    if(isValid())
      checkObject(((VpmApplicationCATlet)getMasterCATlet()).getProductComponentModel().getLastSelection());
  }  

  protected void checkObject(VpmCorbaNode selection)
  {
    // Reset before reading the clipboard, so any type other than a document leaves it at -1.
    typeXNode = -1;
    // A null selection leaves the current validity unchanged.
    if(selection != null)
    {
      // The command is never enabled in PDM view.
      if(IsPDMView) 
      {
        setValid(false);
        return;
      }
      // The selection is wrapped as a one-node XNode so that isPastable can test it.
      XNode S = new XNode(selection.getNode().Name, selection.getNode().Type, new Node[] {selection.getNode()});

      checkClipBoard();

      // A document cannot go under ENOVIA_V508GenericComp; objectPaste is set again on the next
      // clipboard read.
      if("ENOVIA_V508GenericComp".equals(S.Type) && typeXNode == 7 /*document*/) objectPaste = false;

      if ( objectPaste && ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().isPastable(S, getPasteMode()) )
      {
        setValid(true);
      }
      else 
      {
        setValid(false);
      }
    }
  }

  /**
  * <b>checkClipBoard</b>: check the type of the Object that can be copied.
  */
  private void checkClipBoard()
  {
    objectPaste = false;
    Transferable transferable = VPMClipboard.clipboard.getContents(this);

    if (
        transferable != null 
        && 
        transferable.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor)       
       )
    {
      XNodeFlavor flavor = null;
      
      try {
        flavor = (XNodeFlavor)transferable.getTransferData(VPMDatasFlavor.XnodeFlavor);
      } catch (Exception e) {
        // On a read failure objectPaste stays false.
        return;
      }
   
      if (flavor != null)
      {
      String objectType = flavor.getType();
      if (
             objectType.equals("VPMBOPartInstance") 
             ||
             objectType.equals("VPMBOProductInstance")
             ||
             objectType.equals("ENOVIA_VPMDocumentRevision")
         )
      {
           if(objectType.equals("ENOVIA_VPMDocumentRevision"))
           {
             
             typeXNode = 7; 
           }  
        objectPaste = true;
      }
      else
      {
        objectPaste = false;
      }
      }
    }
  }
  /**
   * <b>actionPerformed</b>,  to take into account actions in the view.
   * @param evt the action event which was fired
   */
    public void actionPerformed(ActionEvent evt)
    {
        // The base class handles the event first; only then is the PDM-view flag updated.
        super.actionPerformed(evt);
        if (evt.getActionCommand().equals("pdmview"))
        {
          IsPDMView = true; setValid(false); 
        }
        else if (evt.getActionCommand().equals("treeview"))
        {
          // Returning to "treeview" checks the clipboard and the selection again.
          IsPDMView = false;
          checkObject(((VpmApplicationCATlet)getMasterCATlet()).getProductComponentModel().getLastSelection());
        }
    }  
}
