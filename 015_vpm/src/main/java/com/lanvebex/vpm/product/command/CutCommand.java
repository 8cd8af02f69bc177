/*
 * Cuts the selected tree cells by copying their nodes to the shared clipboard and then removing
 * them. Nodes reported as unconfigured are instead deleted from the database by a separate delete
 * command. start takes the current selection and normally cuts at once. When the BOM_CUSTO
 * parameter is "true" and one cell is selected, it first opens a custom attribute dialog, and that
 * dialog's OK button drives the cut through actionPerformed. The hasCut, hasDelete,
 * deleteCancelled and deleteSucceeded fields are shared by executeCut, the delete callback and
 * commandCut, which reads them to choose the status bar message.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.FeatureModeler.CATSystemModule.CATIntList;
import com.lanvebex.catweb.base.catlet.CommandSelector;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.awt.datatransfer.NodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.QueryXNodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.QueryXNodeSeqFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.base.util.VpmConstants;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.command.model.AttributsCustoModel;
import com.lanvebex.vpm.command.view.AttributCustoView;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.JOptionPane;

public class CutCommand extends DefaultCommand implements ActionListener {

 /**
  * Selection captured by start and read by every other method; most helpers look only at its first
  * cell.
  */
 protected CellTree [] selection;
 /**
  * Manager named cut that validates each selected cell and supplies the error text shown when a
  * cell fails.
  */
 private CommandManager myManager;
 private OKCancelCommandDialog dialog        = null;
 private AttributCustoView     myViewAttribut   = null;
 private AttributsCustoModel   myModelAttribut  = null;
 private final String          TITLE            = VpmLanguage.VPMInstanceEditorRB.getString("command_cut");
 /**
  * Set from the BOM_CUSTO parameter in start; it is not reset when the parameter is absent, so it
  * keeps the value from an earlier start.
  */
 private boolean custo_bom                      = false;
 /**
  * Filled lazily by getXNode and cleared at each start.
  */
 private XNode mySelectedXNode                  = null;

 /**
  * Outcome flags of the last cut: executeCut sets hasCut and hasDelete, and the delete callback
  * sets the other two; start resets all four only on the non-custom path.
  */
 protected boolean hasCut = true;
 protected boolean hasDelete = false;
 protected boolean deleteCancelled = true;
 protected boolean deleteSucceeded = true;

 public CutCommand() {
  super();
  myManager =  new CommandManager("cut");
 }

  //-----------------------------------------------------------------------------
  // Returns whether we want to do a contextual cut on this command
  //-----------------------------------------------------------------------------
 public boolean isContextuelCut() {
    // Always false here, so executeCut passes false to cutContextuel; a subclass can override it
    // to request a contextual cut.
    return false;
 }

 /**
  * Builds the dialog title: TITLE plus " : " and the cell text for one cell, TITLE plus the
  * MULTI-CUT suffix for several, and an empty string for a null or empty selection.
  */
 public String getTitle() {
  String newTitle = "";

  if ( selection != null ) {
   if (selection.length > 1)
    newTitle = new String(TITLE + " : MULTI-CUT");

   if (selection.length == 1) {
    newTitle = new String(TITLE + " : " + selection[0].toString());
   }
  }

  return newTitle;
 }


 public XNode getXNode() {
  if (mySelectedXNode == null && selection != null && selection.length>0){
   XNode aXNode = selection[0].getXNode();
   // Fetches the node from the model by the UUID and type of the last element in the first cell's
   // node path.
   mySelectedXNode = myModel.getXNode(aXNode.Nodes[aXNode.Nodes.length-1].UUID, aXNode.Nodes[aXNode.Nodes.length-1].Type);
  }
  return mySelectedXNode;
 }

 public String getViewType() {
  String newTitle = "";
  if ( selection != null ) {
   // Uses only the first selected cell's node type.
   newTitle = selection[0].getXNode().Type;
  }
  return newTitle;
 }

  public String getMethodCall(){
    return "CATVpmVDACut";
  }

  public String getTypeObjectCall(){
    String typecall = "";
    // Delegates mapping of the first cell's numeric type to VpmConstants.
    if ( selection != null )
      typecall = VpmConstants.getTypeObjectCall(selection[0].getType());
    return typecall;
  }

  public String getObjectType(){
       String obj_type = "";

       if ( selection != null ) {
        // Maps the first cell's numeric type to a class name string; types 3 and 4 share one name,
        // and any type outside 1 to 7 leaves the empty string.
        switch (selection[0].getType())
        {
            case 1 :
                obj_type ="ENOVIA_V508GenericComp";
                break;
            case 2 :
                obj_type ="ENOVIA_VPMProductRootClass";
                break;
            case 3 :
            case 4 :
                obj_type ="VPMBOPartInstance";
                break;
            case 5 :
                obj_type ="VPMBOProductInstance";
                break;
            case 6 :
                obj_type ="ENOVIA_VPMTPFolderVersion";
                    break;
            case 7 :
                obj_type ="ENOVIA_VPMDocumentRevision";
                break;

        }
      }
       return obj_type;
  }

 //------------------------------------------------------------------------------
 public void start() {
 //------------------------------------------------------------------------------

   selection = myModel.getCurrentSelection();
   mySelectedXNode = null;
   for (int i=0;i<selection.length;i++)
    {
    // If any selected cell's path fails isStart, the command unselects itself and stops before
    // reading parameters or cutting anything.
    if (!isStart(selection[i].getPath()))
    {
        fireCommandEvent(new CommandEvent(this, this,  CommandEvent.UNSELECTED));
    return;
   }
  }
   String prop = "BOM_CUSTO",
          val = "";

   String val_true = "true";

   val = CommonSupport.getParameter(prop);
   if (val != null) {
    // Only the exact, case-sensitive string true enables custom mode; for example, TRUE or yes
    // turns it off.
    custo_bom = (val.compareTo(val_true)==0) ? true : false;
   }

   if (custo_bom) {
    // Custom mode accepts just one cell; several cells produce a message and unselect the command.
    if ( selection.length == 1 ){
      // on lance la boite de dialogue des attributs custo version
      myModelAttribut = new AttributsCustoModel();
      // The attribute view is built in write mode for the selected node, with the object type,
      // method name and type call all derived from the first cell.
      myViewAttribut = new AttributCustoView("write",getXNode(),myModelAttribut,
                                             getObjectType(),
                                             getMethodCall(),
                                             getTypeObjectCall());

      myViewAttribut.InitializeView();

      // Do not show the Toolbar
      //------------------------------------------------------
      myViewAttribut.setVisibleToolBar(false);


      dialog = new OKCancelCommandDialog((Component)getMasterCATlet(),getTitle());
      // Nothing in this class re-enables OK; the attribute view receives the dialog through
      // setControlers below.
      dialog.OKButton.setEnabled(false);

      dialog.add(BorderLayout.CENTER,myViewAttribut);
      // Registers this command to be stopped when the dialog is closed.
      dialog.stopCommandOnClose(this);

      dialog.OKButton.addActionListener(this);

      dialog.linkToComponent((Component)getMasterCATlet());

      dialog.centerDialog();

      myViewAttribut.setControlers( dialog,null,true,null);

      // Fills the view's fields from the selected node, passing an empty vector as the second
      // argument.
      myViewAttribut.fillFields(getXNode(),new Vector(0));

      // No cut happens here; it waits for the OK click handled in actionPerformed.
      dialog.show();
      }
      else {
       CommonSupport.sendNonAckMessage(1,
                                       VpmLanguage.VPMInstanceEditorRB.getString("error_multi_cut_bom"));
       fireCommandEvent(new CommandEvent(this, this,  CommandEvent.UNSELECTED));
      }
   }
   else {
    // Direct path: reset the outcome flags, cut at once and unselect the command in the same call.
    hasCut = true;
    hasDelete = false;
    deleteCancelled = true;
    deleteSucceeded = true;

    commandCut();
    fireCommandEvent(new CommandEvent(this, this,  CommandEvent.UNSELECTED));
   }
  }

 //------------------------------------------------------------------------------
 // Private Methods
 //------------------------------------------------------------------------------

private void commandCut() {

  Object[] args = {VpmLanguage.VPMInstanceEditorRB.getString("command_cut")};
  boolean isValid=true;

  // Checks every cell before acting, so a single invalid cell stops the whole cut, and the
  // manager's error text is shown in a modal dialog.
  for(int i=0;i<selection.length;i++)
  {
      if (!myManager.isValidCommand(selection[i]))
      isValid=false;
  }
  if (!isValid)
  {
    JOptionPane.showMessageDialog((Component)getMasterCATlet(),myManager.getError(),"",JOptionPane.ERROR_MESSAGE);
      return;
   }

  // check if hierarchy was selected and generate error

  boolean parentChildFound = false;
  CellTree cTreeFather = null;

  // For each cell, walks all its ancestors and compares each one by identity with the other
  // selected cells. For example, selecting A and its grandchild C finds A while walking up from C,
  // so the cut is refused.
  for(int i=0;i<selection.length;i++) {
   cTreeFather = selection[i].getFather();
   while (cTreeFather != null) {
    for(int j=0;j<selection.length;j++) {
     if (j != i) {
      if (selection[j] == cTreeFather) {
       parentChildFound = true;
      }
     }
    }
    cTreeFather = cTreeFather.getFather();
   }

  }

  if (parentChildFound == true) {
   CommonSupport.sendNonAckMessage(1,
                                   VpmLanguage.VPMInstanceEditorRB.getString("cut_on_parent_child_pair"));
   return;
  }

  // Marks every selected cell only after both checks have passed, and before copying and cutting.
  for(int i =0 ; i<selection.length;i++)
  {
      selection[i].setActionOn(true);
  }


  try {
      XNode [] selectedXNode = new XNode[selection.length];

      for (int i=0;i<selection.length;i++)
           selectedXNode[i] = selection[i].getXNode();

        // One node goes to the clipboard as a single flavor, several as a sequence flavor; either
        // way the clipboard holds the nodes before they are removed.
        if (selectedXNode.length == 1)
            functionCopy(selectedXNode[0]);
        else
            functionCopy(selectedXNode);

        // Clears the view's selection before executeCut runs.
        myView.unselectSelection();

        // Call the method that performs the cut, properly handling
        // unconfigured nodes
        executeCut(selectedXNode, selection, isContextuelCut());

        if (custo_bom && selectedXNode.length == 1 && selectedXNode[0] != null)
            {
            // In custom mode, after the cut, passes the UUID of the last element of the node's
            // path to the attribute view.
            myViewAttribut.lastProcess(selectedXNode[0].Nodes[selectedXNode[0].Nodes.length - 1].UUID);
            }

        String key = null;

        // Picks the message from the flags as they stand after executeCut: no delete gives
        // success; cut plus delete gives failed unless the delete succeeded; delete only gives no
        // message if cancelled, otherwise success or failed.
        if (!hasDelete) {
            // Cut Only
            key = "flag_succes_statusbar";
        }
        else {

            if (hasCut) {
                // Cut and delete from DB

                if (!deleteSucceeded) {
                    key = "flag_failed_statusbar";
                }
                else {
                    key = "flag_succes_statusbar";
                }

            }
            else {
                // Delete From DB only

                if (deleteCancelled) {
                    // An empty key means no status bar message is shown.
                    key = "";
                }
                else {

                    if (deleteSucceeded) {
                        key = "flag_succes_statusbar";
                    }
                    else {
                        key = "flag_failed_statusbar";
                    }

                }

            }

        }

        if (key != null && key != "") {
            // Formats the chosen message with the localized command name as argument {0}.
            String message = MessageFormat.
                         format(VpmLanguage.VPMInstanceEditorRB.getString(key),
                                     args);

            getMasterCATlet().displayStatusBarMessage(message);
        }
  } catch(Error error) {
   // Only java.lang.Error is caught, and its message replaces the normal status text; exceptions
   // propagate to the caller.
   getMasterCATlet().displayStatusBarMessage(error.getMessage() );
  }

 }

    // Performs a normal cut on the configured nodes and deletes the
    // unconfigured nodes from the database. Unconfigured nodes are only
    // looked up when the overwrite position parameter is set.
protected void executeCut(XNode[] nodes, Object[] objects, boolean contextual)
    {
    // nodes and objects are parallel arrays, where index i of each describes the same cell, and
    // every object must be a CellTree; null or empty objects leave all flags untouched.
    if (objects != null && objects.length > 0) {
        CATIntList unconfigureds           = null;

        if (CommonSupport.getParameter("ENOVIA_R14MoveOverwritePosition") != null) {
            // Unconfigured indices are computed only when the move overwrite position parameter
            // exists; otherwise every node is treated as configured.
            unconfigureds = ItemInstanceModel.getUnconfiguredCutIndices(nodes);
        }

        CellTree [] unconfigurables        = null;
        CellTree [] configured_objects;
        XNode [] configured_nodes;
        int n_unconfigured;

        if ((unconfigureds != null) && ((n_unconfigured = unconfigureds.size()) > 0)) {
            System.out.println("CutCommand.executeCut found unconfigured cuts");
            unconfigurables = new CellTree[n_unconfigured];
            // Both parts are sized from the count of listed indices, so the loop below must route
            // exactly that many objects to unconfigurables. Example: with 3 objects and index 1
            // listed, this gives unconfigurables [o1], configured objects [o0, o2] and configured
            // nodes [n0, n2].
            configured_objects = new CellTree[objects.length - n_unconfigured];
            configured_nodes = new XNode[configured_objects.length];
            int i_unconfigurable = -1;
            int i_configured = -1;

            for (int i = 0; i < objects.length; i++) {
                // Any positive result from locate marks index i as unconfigured; each part keeps
                // the original order.
                if (unconfigureds.locate(i) > 0) {
                    // This is an unconfigured node; it will be deleted.
                    System.out.println("Cut for object # " + i + " is unconfigured");
                    i_unconfigurable++;
                    unconfigurables[i_unconfigurable] = (CellTree)objects[i];
                } else {
                    // This is a configured node; treat it as normal.
                    System.out.println("Cut for object # " + i + " is configured");
                    i_configured++;
                    configured_objects[i_configured] = (CellTree)objects[i];
                    configured_nodes[i_configured] = nodes[i];
                }
            }
        }
        else {
            System.out.println("CutCommand.executeCut found no unconfigured cuts");
            // With no unconfigured nodes, the input arrays pass through unchanged, so objects must
            // really be a CellTree array for this cast.
            configured_objects = (CellTree[])objects;
            configured_nodes = nodes;
        }

        // hasCut records whether any configured node remained; when all nodes were unconfigured,
        // nothing goes to the model.
        if (configured_objects != null && configured_objects.length > 0) {
            hasCut = true;
            System.out.println("CutCommand.executeCut performs configured cut");
            myModel.cutContextuel(configured_nodes, configured_objects, contextual);
        }
        else {
            hasCut = false;
        }

        // hasDelete records whether the database delete ran for the unconfigured cells.
        if (unconfigurables != null && unconfigurables.length > 0) {
            hasDelete = true;
            System.out.println("CutCommand.executeCut perfoms unconfigured cut - delete");
            deletePartFromDB(unconfigurables);
        }
        else {
            hasDelete = false;
        }
    }

}


/**
 * Copies each node of the path and clones its UUID bytes, so the clipboard entry does not share
 * arrays with the node; the node name is passed twice to each NodeFlavor.
 */
protected void functionCopy (XNode pasteObject ) {

  int nbChild = pasteObject.Nodes.length;
  NodeFlavor[] nodeTab = new NodeFlavor[nbChild];

  for (int i=0;i<nbChild;i++) {


   Node ChildNode = pasteObject.Nodes[i];

   int tabLength = ChildNode.UUID.length;
   byte[] tabUUID = new byte[tabLength];
   System.arraycopy(ChildNode.UUID,0,tabUUID,0,tabLength);

   nodeTab[i] = new NodeFlavor(tabUUID,ChildNode.Type, ChildNode.Name, ChildNode.Level, ChildNode.Name);
  }

  // Creation fonction(Name,Type,tableau de noeuds)
  XNodeFlavor xNodeFlavor = new XNodeFlavor(pasteObject.Name,
                                            pasteObject.Type,
                                            nodeTab);
  QueryXNodeFlavor nodeFlavor = new QueryXNodeFlavor(xNodeFlavor);
  // Unlike the multi-node overload, this call passes an extra true argument to setContents.
  VPMClipboard.clipboard.setContents(nodeFlavor, myView,true);

 }

  /**
   * Applies the same per-node copying as the single overload, then wraps one flavor per selected
   * node into a sequence flavor.
   */
  protected void functionCopy(XNode[] pasteObject) {
    XNodeFlavor[] xNodeFlavor = new XNodeFlavor[ pasteObject.length ];
    for (int i =0; i < pasteObject.length; i++) {
      XNode currentNode  = pasteObject[i];
      NodeFlavor[] nodeTab = new NodeFlavor[currentNode.Nodes.length];
      for (int j=0; j < currentNode.Nodes.length; j++) {
        Node childNode  = currentNode.Nodes[j];
        byte[] uuid = new byte[childNode.UUID.length];
        System.arraycopy(childNode.UUID, 0, uuid, 0,childNode.UUID.length);
        nodeTab[j] = new NodeFlavor(uuid, childNode.Type, childNode.Name,childNode.Level,childNode.Name);
      }
      xNodeFlavor[i] = new XNodeFlavor(currentNode.Name,currentNode.Type,nodeTab);
    }
    QueryXNodeSeqFlavor xNodeSeqFlavor = new  QueryXNodeSeqFlavor(xNodeFlavor);
    VPMClipboard.clipboard.setContents(xNodeSeqFlavor, myView);
  }

//------------------------------------------------------------------------------
// Implement the method of the ActionListener interface
//------------------------------------------------------------------------------

  public void actionPerformed(ActionEvent ev)
  {
    // Handles only OK clicks from this command's dialog; a null result from getModifyXNode means
    // nothing is cut.
    if (ev.getSource() == dialog.OKButton) {
      Object listOfMiss = myViewAttribut.getModifyXNode(new String[] { "ENOVIA_VPMPartMaster",
                "ENOVIA_VPMPartVersion","ENOVIA_VPMItemInstance"});
                
      if (listOfMiss != null) {
        commandCut();
       fireCommandEvent(new CommandEvent(this, this,  CommandEvent.UNSELECTED));
      }
    }
  }

 public void stop() {
     // The dialog exists only on the custom path, where myViewAttribut is set, so that field
     // serves as the test.
     if (myViewAttribut != null) {
        dialog.OKButton.removeActionListener(this);
        dialog.unlinkToComponent((Component)getMasterCATlet());
        dialog.dispose();
     }
 }
  
 /**
  * cleanup, suspend and resume do nothing for this command.
  */
 public void cleanup() {
 }

 public void suspend() {}
 public void resume() {}

 protected void deletePartFromDB(CellTree[] targets) {
     
        // Works in two steps: a CopyCommand runs on the targets and the clipboard is flagged as a
        // cut, then a DeletePartFromDBCmd runs on the same targets.
        final DeletePartFromDBCmd deleteCmd = new DeletePartFromDBCmd();
        final CopyCommand cmdCopy = new CopyCommand();

        // When the copy command reports UNSELECTED, it is stopped, cleaned up and detached from
        // the master.
        cmdCopy.addCommandListener(new CommandSelector() {
            public void commandUnselected(CommandEvent commandEvent) {
                System.out.println("CutCommand.DeletePartFromDBCmd commandUnselected()");
                if (commandEvent.getState() == CommandEvent.UNSELECTED ) {
                    cmdCopy.stop();
                    cmdCopy.cleanup();
                    cmdCopy.setMasterCATlet(null);
            }
            }
        });
        
        cmdCopy.setMasterCATlet(getMasterCATlet());
        cmdCopy.initialize();
        cmdCopy.setObjects(targets);
        cmdCopy.start();
        VPMClipboard.clipboard.setIsCut(true);
        deleteCmd.addCommandListener(new CommandSelector() {
            public void commandUnselected(CommandEvent commandEvent) {
                System.out.println("CutCommand.DeletePartFromDBCmd commandUnselected()");
                if (commandEvent.getState() == CommandEvent.UNSELECTED ) {
                    // Publishes the delete outcome into the shared flags that commandCut reads to
                    // choose the status message.
                    deleteSucceeded = deleteCmd.isDeleteSucceeded();
                    deleteCancelled = deleteCmd.isDeleteCancelled();
                    System.out.println("deleteSucceded = " + deleteSucceeded);
                    System.out.println("deleteCancelled = " + deleteCancelled);
                    deleteCmd.stop();
                    deleteCmd.cleanup();
                    deleteCmd.setMasterCATlet(null);
                }
            }
        });
        // Each sub-command gets its master, initialize and objects, in that order, before start.
        deleteCmd.setMasterCATlet(getMasterCATlet());
        deleteCmd.initialize();
        deleteCmd.setObjects(targets);
        deleteCmd.start();
                
    }
}  // Fin de la classe CutCommand
