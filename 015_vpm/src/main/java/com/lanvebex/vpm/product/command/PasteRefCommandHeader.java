package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceEventListener;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;

/**
 * Shows and enables the paste command. It is enabled only when the clipboard holds a pastable type
 * and exactly one acceptable, lock-checked cell is selected.
 */
public class PasteRefCommandHeader extends DefaultCommandHeader implements InstanceEventListener, InstanceSelectedEventListener
{
  private instanceClassView      instanceView    = null;

  private boolean                objectPaste          = false;
  private boolean                commandDisableAssembly = false;

  private boolean                defaultTypeSelected  = false;

  CellTree[]                     listOfCells          = null;
  private int                    typeXNode = -1;
  /**
   * <b>Constructor</b>: hides the command and checks the content of the clipboard.
   */
  public PasteRefCommandHeader()
  {
    super();
    // Hidden until the view switches to "pdmview".
    setVisible(false);

    // defaultTypeSelected is still false here, so the command starts disabled whatever the
    // clipboard holds.
    checkClipBoard();
    checkCommand();
  }

  /**
  * <b>setMasterCATlet</b>: set the master CATlet.
  * Once the CATlet is defined, it is possible to get the instanceView
  * Moreover, the listener to be informed of the command status has to be defined.
  * @param masterClet the master CATlet for this command.
  */
  public void setMasterCATlet(ICATlet masterClet)
  {
    super.setMasterCATlet(masterClet);

    // Listeners are added only when the model exists; cleanup applies the same test before
    // removing them.
    if (((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel() != null)
    {
      ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);
      ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceListener(this);
    }

    instanceView = (instanceClassView)((VpmApplicationCATlet)getMasterCATlet()).getSubView(instanceClassView.class);

    if (instanceView != null)
      instanceView.addActionListener(this);

    // Clipboard changes come back through propertyChange as "VPMUsualDesktop".
    VPMClipboard.clipboard.addPropertyChangeListener(this);
  }

  /**
   * <b>Cleanup</b>: removes the listeners of the model, the clipboard and the view
   */
  public void cleanup()
  {
    if (((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel() != null)
    {
      ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);
      ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceListener(this);
    }

    VPMClipboard.clipboard.removePropertyChangeListener(this);

    if (instanceView != null)
      instanceView.removeActionListener(this);

    instanceView = null;

    super.cleanup();
  }

    /**
  * <b>checkClipBoard</b>: check the type of the Object that can be pasted.
  */
  private void checkClipBoard()
  {
    Transferable transferable = VPMClipboard.clipboard.getContents(this);
    objectPaste = false;

    if (transferable!= null && transferable.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor))
     {
        XNodeFlavor flavor = null;
        try{
            flavor = (XNodeFlavor)transferable.getTransferData(VPMDatasFlavor.XnodeFlavor);
        } catch(Exception e){return;}

        if(flavor != null){
        String objectType = flavor.getType();
        if(objectType.equals("VPMBOPartInstance") || objectType.equals("Assemblies")
           || objectType.equals("VPMBOProductInstance") || objectType.equals("ENOVIA_VPMProductSpecification")
           || objectType.equals("ENOVIA_VPMPartVersion") || objectType.equals("ENOVIA_VPMDocumentRevision")
           || objectType.equals("ENOVIA_VPMTPFolderVersion"))
        {
          // typeXNode 7 (document) and 6 (folder) drive the target-cell check in InstanceSelected;
          // every other accepted type is -1.
          if(objectType.equals("ENOVIA_VPMDocumentRevision"))
             typeXNode = 7; 
          else
          if(objectType.equals("ENOVIA_VPMTPFolderVersion")) // 6
             typeXNode = 6;
          else
             typeXNode = -1;
          
          objectPaste = true;

        }
        else
        {
          // An unsupported XNode type leaves objectPaste false.
          objectPaste = false;
        }
        }

      }
    }

  public void propertyChange(PropertyChangeEvent pce)
  {
    // Tree representation 3 allows no paste, whatever property changed.
    if (((VpmApplicationCATlet)getMasterCATlet()).getTreeRepresentation() == 3)
    {
      setValid(false);
    }else
    {
      String nameProp = pce.getPropertyName(); // get the property name

      if (nameProp.equals("VPMUsualDesktop"))
      {
        checkClipBoard();
        checkSelectedCell();
        checkCommand();
      }else
      {
        super.propertyChange(pce);
      }
    }
  }
  /**
   * <b>actionPerformed</b>,  to take into account actions in the view.
   * @param evt the action event which was fired
   */
    public void actionPerformed(ActionEvent evt)
    {
        // Visible only in "pdmview"; "treeview" and "typebview" hide it.
        if (evt.getActionCommand().equals("pdmview"))
           setVisible(true);
        else if (evt.getActionCommand().equals("treeview") || evt.getActionCommand().equals("typebview"))
           setVisible(false);
        else
            super.actionPerformed(evt);
    }

   /**
  * <b>InstanceSelected</b>, treat the event USL fired by the model (different selection in the view).
  */
  public void InstanceSelected(InstanceSelectedEvent event)
  {
     // no paste in this tree representation
     if (((VpmApplicationCATlet)getMasterCATlet()).getTreeRepresentation() == 3)
     {
       setValid(false);
       return;
     }    

    // Type 1 is a new selection and type 2 a cleared one; other types change nothing.
    switch (event.getType())
    {
      case 1:
      {
        listOfCells = event.getCellsSelected();
        defaultTypeSelected = false;
        // Unless exactly one non-null cell is selected, defaultTypeSelected stays false.
        if (listOfCells != null && listOfCells.length == 1 && listOfCells[0] != null)

           if(listOfCells[0].getType() != 5)
           {
            if(checkLock(listOfCells[0], 0, 1))
             {
               // A document can be pasted only onto a type 6 cell, a folder onto anything but a
               // type 7 cell, and other types onto any cell.
               switch(typeXNode)
               {
                 case 6: //VPMTPFolderVersion
                 {
                  if (listOfCells[0].getType() != 7)
                    defaultTypeSelected = true;
                 } break;

                 case 7: //"ENOVIA_VPMDocumentRevision"
                 {
                  if(listOfCells[0].getType() == 6)
                    defaultTypeSelected = true;

                 }break;
               default: defaultTypeSelected = true;
               }
            }
           }
        // This runs even when the selection is rejected, so the command gets disabled.
        checkCommand();
      } break;
      case 2:
      {
        listOfCells = null;
        defaultTypeSelected = false;
        setValid(false);
      } break;
    }
  }


  public void InstancePerformed(InstanceEvent event)
  {
    switch (event.getType())
    {
      // Events 900 and 901 set validity directly, without checking the clipboard or the selection.
      case InstanceEvent.SHOW_TREE_VIEW:
      {
        System.out.println("LCS showing tree view");
        setValid(true);

      } break;
      case InstanceEvent.SHOW_PDM_VIEW:
      {
        setValid(false);

      } break;
    }
  }


  /**
  * <b>checkCommand</b> enables the command when the selection and the clipboard content allow the paste.
  */
  private void checkCommand()
  {
    setValid(defaultTypeSelected && objectPaste);
  }

  /**
  * <b>checkSelectedCell</b> recomputes whether the selected cell accepts the current clipboard type.
  */
  private void checkSelectedCell()
  {
    defaultTypeSelected = false;
    if (listOfCells != null && listOfCells.length == 1 && listOfCells[0] != null
        && listOfCells[0].getType() != 5 && checkLock(listOfCells[0], 0, 1))
    {
      int cellType = listOfCells[0].getType();
      if (typeXNode == 6)
        defaultTypeSelected = cellType != 7;
      else if (typeXNode == 7)
        defaultTypeSelected = cellType == 6;
      else
        defaultTypeSelected = true;
    }
  }

}
