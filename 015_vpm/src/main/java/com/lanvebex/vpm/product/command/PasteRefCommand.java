/*
 * Pastes the clipboard's XNode content under the first selected tree cell. start classifies the
 * clipboard type with canPaste. Part and product instances are pasted straight through the item
 * instance model. Part versions and product specifications open an insert dialog instead, and its
 * OK button, handled in actionPerformed, adds one item instance. Both paths show the result in the
 * tree through updateView and mark the selection as modified. selection and destination are kept
 * between start and actionPerformed, and stop releases the dialog.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandDialog;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.product.command.view.DefaultInsertView;
import com.lanvebex.vpm.util.VpmXNodeInterface;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

public class PasteRefCommand extends defaultRefCommand implements ActionListener
{
  /**
   * Item instance model taken from the master CATlet in initialize, so initialize must run before
   * start.
   */
  protected ItemInstanceModel    myModel = null;
  protected instanceClassView    myView = null;
  /**
   * Non-null only while an insert dialog from case 3 or 4 exists; stop disposes it and sets it
   * back to null.
   */
  protected DefaultInsertView    myInsertView = null;

  /**
   * Table names chosen in start for the dialog cases and passed to getXNode when OK is pressed.
   */
  private   String[]             tablesObject;

  /**
   * Set in start and read again in actionPerformed, so the new instance goes under the cell and
   * node resolved when the command began.
   */
  private   CellTree            selection;
  private   XNode               destination;

  public void initialize() 
  {
    myModel = ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel();
    myView  = (instanceClassView)((VpmApplicationCATlet)getMasterCATlet()).getSubView(instanceClassView.class);
  }

  /**
   * Third argument to pasteMultiple in case 1; being protected, a subclass can override it.
   */
  protected int nbpaste() { return 1; }

  /**
   * Starts the management of the command:
   * It pastes the data of the clipboard under the selected node.
   */
  public void start()
  {
    // Only the first cell of the current selection is used as the paste target.
    selection = myModel.getCurrentSelection()[0];

    int typxnode = 0;
    if (selection != null)
    {
      // A result of -1 means the clipboard holds nothing pasteable, and start then returns without
      // doing anything.
      typxnode = canPaste();
      if(typxnode != -1)
      {
        Vector datas = (Vector)selection.getUserObject();
        // A null destination ends start without pasting or firing any event.
        destination = getSelectionXNode(selection,datas,"Selection :");
        if (destination != null)
        {
          switch(typxnode)
          {
            case 1: //Parts, Product Instance,...
              {
                // Each returned XNode is mirrored into the tree; a null result skips the view
                // update but UNSELECTED is still fired.
                XNode[] innerXNodes = myModel.pasteMultiple(destination,0,nbpaste(),false);
                if (innerXNodes != null)
                {
                  int numberofinxnode = innerXNodes.length;
                  for (int i=0; i<numberofinxnode; i++)
                    updateView(selection,innerXNodes[i]);
          
                  myView.setAsModified(selection);
                }
                fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
              }break;
            case 2: //Documents, folders
              {
                fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
              }break;
            case 3: //Part
              {
                // Part versions are not pasted directly: a dialog builds the instance, OK starts
                // disabled and is wired to actionPerformed, and closing the dialog stops the
                // command.
                myInsertView = new DefaultInsertView((Component)getMasterCATlet(),"VPMBOPartInstance",
                                                     getMasterCATlet().getClientID(), getMasterCATlet().getServerHost());

                myInsertView.setAttributDescription("ENOVIA_VPMPartVersion","VPMPartMaster","OBJECT","V_ID");  
                myInsertView.setWarningTag("warning_PartMaster_V_ID");
                
                myInsertView.getView().setVisibleToolBar(false);
                myInsertView.getView().fillWithClipboard();
                myInsertView.getDialog().OKButton.setEnabled(false);
                myInsertView.getDialog().stopCommandOnClose(this);
                myInsertView.getDialog().OKButton.addActionListener(this);

                myInsertView.getDialog().setTitle(VpmLanguage.VPMInstanceEditorRB.getString("InsertIIPanel_Title") + " : " + selection.toString());
                myInsertView.getDialog().centerDialog();
                myInsertView.getDialog().show();
                
                tablesObject = new String[3];
                tablesObject[0]="ENOVIA_VPMPartMaster";
                tablesObject[1]="ENOVIA_VPMPartVersion";
                tablesObject[2]="ENOVIA_VPMItemInstance";
              } break;
            case 4: //PS
              {
                // Same dialog flow as case 3, with the product specification's attribute
                // description, warning tag, title and table names.
                myInsertView = new DefaultInsertView((Component)getMasterCATlet(),"VPMBOProductInstance",
                                                     getMasterCATlet().getClientID(), getMasterCATlet().getServerHost());

                myInsertView.setAttributDescription("ENOVIA_VPMProductSpecification","VPMProductRootClass","OBJECT","V_ID");                                                     
                myInsertView.setWarningTag("warning_ProdSpec_V_ID");
                
                myInsertView.getView().setVisibleToolBar(false);
                myInsertView.getView().fillWithClipboard();
                myInsertView.getDialog().OKButton.setEnabled(false);
                myInsertView.getDialog().stopCommandOnClose(this);
                myInsertView.getDialog().OKButton.addActionListener(this);

                myInsertView.getDialog().setTitle(VpmLanguage.VPMInstanceEditorRB.getString("InsertPSPanel_Title") + " : " + selection.toString());
                myInsertView.getDialog().centerDialog();
                myInsertView.getDialog().show();
                
                tablesObject = new String[3];
                tablesObject[0]="ENOVIA_VPMProductRootClass";
                tablesObject[1]="ENOVIA_VPMProductSpecification";
                tablesObject[2]="ENOVIA_VPMItemInstance";
                
              } break;            
          }
        }       
      }
    }
  }

  /**
  * @see java.awt.event.ActionEvent
  */
  public void actionPerformed(ActionEvent event) 
  {
    // Only the OK button of the current dialog is handled; once stop has nulled myInsertView,
    // every event is ignored.
    if (myInsertView != null && event.getSource() == myInsertView.getDialog().OKButton)
    {
      // Builds the instance XNode from the dialog values over tablesObject and adds it under the
      // destination found in start.
      XNode innerXNode = myModel.addItemInstance(destination,myInsertView.getView().getXNode(tablesObject),false);

      updateView(selection,innerXNode);

      myView.setAsModified(selection);

      myInsertView.getDialog().closeDialog();

      fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }
  }

  /**
   * <b>stop</b>: stop the command (remove the listeners)
   */
  public void stop()
  {
    if (myInsertView != null)
    {
      // Undoes the wiring made in start; nulling the field makes a second stop do nothing.
      myInsertView.getDialog().OKButton.removeActionListener(this);
      myInsertView.getDialog().unlinkToComponent((Component)getMasterCATlet());
      myInsertView.getDialog().dispose();
      myInsertView = null;
    }
  }

  /**
  * <b>updateView</b>: update the view.
  * @param selection the selection Tree that might contain the new child CellTree.
  * @param newNode the XNode to be inserted under the UserObject retreived from the selection CellTree.
  */
  protected void updateView(CellTree selection, XNode newNode)
  {
        int childIndex = selection.indexOf(newNode.Nodes[newNode.Nodes.length-2], false);

        if(childIndex == -1)
        {
          CellTree newchild = myView.convertXNode(newNode);
          // A new child takes the root of selection, or the node of selection itself when
          // selection has no root.
          if (selection.getRoot() == null)
            newchild.setRoot(((VpmXNodeInterface)selection).getNode());
          else
            newchild.setRoot(selection.getRoot());

          myView.insertChild(selection, newchild);
        }
        else
       {
         CellTree selectionchild = selection.getChildren(childIndex);
         ((Vector)selectionchild.getUserObject()).addElement(newNode.Nodes[newNode.Nodes.length-1]);
         // Pushes the extended Vector back into the model through the child's XNode.
         myModel.updateXNode(selectionchild, selectionchild.getXNode());
       }
  }

  /**
  * <b>canPaste</b> check the type of the data contains in the clipboard.
  * @return the kind of paste to perform, or -1 if the data contained in the clipboard cannot be pasted.
  */
  private int canPaste()
  {
     // Returns 1 for part or product instances, 2 for document revisions and folder versions, 3
     // for part versions and 4 for product specifications; any other type, an unsupported flavor
     // or a failed read gives -1.
     Transferable transferable = VPMClipboard.clipboard.getContents(this);


     if (transferable != null && transferable.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor))
      {
        XNodeFlavor flavor = null;
        try{
            flavor = (XNodeFlavor)transferable.getTransferData(VPMDatasFlavor.XnodeFlavor);
        } catch(Exception e){return -1;}

        String itemclassname = flavor.getType();

        if(itemclassname.equals("VPMBOPartInstance") || itemclassname.equals("VPMBOProductInstance")
                || itemclassname.equals("ENOVIA_VPMDocumentRevision") || itemclassname.equals("ENOVIA_VPMTPFolderVersion"))
        {
          if(itemclassname.equals("ENOVIA_VPMDocumentRevision") || itemclassname.equals("ENOVIA_VPMTPFolderVersion"))
            return 2;
          else return 1;

        }else
        if(itemclassname.equals("ENOVIA_VPMPartVersion"))
           return 3;
        else
        if(itemclassname.equals("ENOVIA_VPMProductSpecification"))
           return 4;
      }

    return -1;
  }

}
