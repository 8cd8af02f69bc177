package com.lanvebex.vpm.doctree.command;

import IE.Iona.OrbixWeb.CORBA.ORB;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.command.model.AttributsCustoModel;
import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.model.DocumentModel;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;

import java.awt.Component;

import org.omg.CORBA.Any;
import org.omg.CORBA.SystemException;

/**
 * User Command to create a new Doc Reference in the tree.
 * Requires a set of initialize, cleanup, resume, start, suspend, and stop functions.
 */
public class NewFolderDocRefInDocCATletCommand extends Command
{
   private final String TITLE           =
           VpmLanguage.VPMInstanceEditorRB.getString("NewFolderDocRefDialogTitle");
   private       DocTreeNode     selectedNode;


  /**
   * Create the command and set up the models and views for it to use.
   */
  public NewFolderDocRefInDocCATletCommand()
  {
   super();

   super.views = new ViewInterface[1];
   super.models = new Model[1];
  }


  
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
   if (((DocumentModel)super.models[0]).getSelectedNodes2() != null)
   {
    selectedNode = ((DocumentModel)super.models[0]).getSelectedNodes2()[0];
   }

   if (selectedNode != null)
   {
    Any anyParam;

    // The dialog returns null on cancel. Input that is blank after trimming creates nothing
    // either.
    String str_input = CATJOvalButtonPane.showInputDialog
                        ((Component)((Command)this).getMasterCATlet(), VpmLanguage.VPMInstanceEditorRB.getString
                          ("line_input_folder_doc_reference"));
    if (str_input != null)
    {
     str_input = str_input.trim();

     if (str_input.length() > 0)
    {
    // set the entered text as the V_ID attribute of the selected XNode
    ProductAttribute[] attrList = selectedNode.getXNode().Nodes[0].AttributeList;
    // Assumes the selected XNode has at least one entry in Nodes. The entered text goes into the
    // V_ID attribute wherever it appears in the list.
    for (int i = 0; i < attrList.length; i++)
    {
     if (attrList[i].Name.equals("V_ID"))
     {
      try
      {
       anyParam =  ORB.init().create_any();
       anyParam = null;
       String tmpV_ID=str_input;

       short DBLength = 80;// DBLength's default
       String tbcall = "create";

       String nodeType = "ENOVIA_VPMTPDocumentMaster";

       AttributsCustoModel cusModel = new AttributsCustoModel();

       if (anyParam != null)
       {
        DBLength = cusModel.getAttributeIDL
                                          ( "V_ID",nodeType, tbcall ).DBLength;
       }

       // Input longer than DBLength is cut. With the default 80, a 95-character entry keeps its
       // first 80 characters.
       if (tmpV_ID.length() > DBLength)
       {
        tmpV_ID=tmpV_ID.substring(0,DBLength);
       }

       anyParam=VpmUtilities.convertStringToAny(tmpV_ID);
       // This writes into the selected node's attribute list in place, before newReference() reads
       // it.
       attrList[i].Value = anyParam;
      }
      catch (SystemException e)
      {
     // A CORBA failure leaves V_ID unchanged, and the reference is still created below.
     e.printStackTrace();
      }

     }
    }

    ((DocumentModel)super.models[0]).newReference(selectedNode);
    }
   }

  }

  // Fired on every path, including cancel and no selection, so the command always ends.
  fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
  }


  /**
   * Called when the command is to stop its work. Currently empty.
   */
  public void stop()
  {}


  /**
   * Called when the command must post process its results. Currently empty.
   */
  public void cleanup()
  {}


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
