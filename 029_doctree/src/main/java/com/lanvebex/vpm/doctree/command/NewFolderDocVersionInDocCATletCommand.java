package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.model.DocumentModel;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;

import java.util.Vector;

/**
 * User command to create a Doc Revision in the tree.
 * Requires a set of initialize, cleanup, resume, start, suspend, and stop functions.
 */
public class NewFolderDocVersionInDocCATletCommand extends Command
{
 private final String TITLE           =
                    VpmLanguage.VPMInstanceEditorRB.getString("command_newRevision");

 /**
  * Holds the last entry examined in start().
  */
 private DocTreeNode     selectedNode = null;
 private DocTreeNode[]   selections = null;


  /**
   * Create the command and set up the models and views for it to use.
   */
  public NewFolderDocVersionInDocCATletCommand()
  {
   super();

   super.views = new ViewInterface[1];
   super.models = new Model[1];
  }


  /**
   * Called when the command is to initialize its work.
   */
  public void initialize()
  {
   super.models[0] = ((DocCATlet)((Command)this).getMasterCATlet()).getDocumentModel();
   super.views[0] = ((Command)this).getMasterCATlet().getView();
  }


  /**
   * Called when the command is to perform its work.
   */
  public void start()
  {
   // May be null. The loop condition then skips all work.
   selections = ((DocumentModel)super.models[0]).getSelectedNodes2();


   Vector folderNodes = new Vector();
   Vector tocNodes = new Vector();

   for (int i=0; selections != null && i<selections.length; i++)
   {
    selectedNode = selections[i];

    // Entries with a null node, XNode or type are skipped.
    if (selectedNode != null &&
        selectedNode.getXNode()!= null &&
        selectedNode.getXNode().Type!= null)
    {
     // TOC versions go to reviseTOCS(). Every other type goes to newVersion().
     if (selectedNode.getXNode().Type.equals("ENOVIA_VPMTOCVersion"))
     {
      tocNodes.addElement(selections[i]);
     } else {
      folderNodes.addElement(selections[i]);
     }
    }
   }



   // One array is reused, so each TOC is revised by its own call.
   DocTreeNode[] nodes = new DocTreeNode[1];

   // All TOCs are revised before any other node gets a new version.
   for( int i=0; i<tocNodes.size(); i++ )
   {
    nodes[0] = (DocTreeNode) tocNodes.elementAt(i);

    ((DocumentModel)super.models[0]).reviseTOCS(nodes);
     //revise all the TOCs
   }

   for( int i=0; i<folderNodes.size(); i++ )
   {
    DocTreeNode atmp = (DocTreeNode) folderNodes.elementAt(i);

    ((DocumentModel)super.models[0]).newVersion(atmp);
   } 

 // Fired even when nothing was revised, so the command always ends.
 fireCommandEvent( new CommandEvent( this, this, CommandEvent.UNSELECTED ));

  }


  /**
   * Called when the command is to stop its work. Currently empty.
   */
  public void stop()
  {
  }
  /**
   * Called when the command must post process its results. Currently empty.
   */
  public void cleanup()
  {
  }


  /**
   * Called when the command is to suspend its work.  Currently empty.
   */
  public void suspend()
  {}

  /**
   * Called when the command is to resume its work.  Currently empty.
   */
  public void resume()
  {}

}
