package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandDialog;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.BOLockStatusUtility;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEvent;
import com.lanvebex.vpm.doctree.catlet.model.DocumentModel;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * User Command to change the role of a Document in the tree.
 * Requires a set of initialize, cleanup, resume, start, suspend, and stop functions.
 */
public class ModifyDocRoleInDocCATletCommand extends Command
                                             implements ActionListener
{
     private DocTreeNode   selectedNode;
     protected DocumentModel myDocModel;
     private LogonEvent    logon;
     private boolean havetoUpdate = false;
     JRadioButton primaryRole;
     JRadioButton secondaryRole;
     JRadioButton noRole;
     private final static String PRIMARY_LABEL = VpmLanguage.VPMProductEditorRB.getString("Primary.DialogButton");
     private final static String SECONDARY_LABEL = VpmLanguage.VPMProductEditorRB.getString("Secondary.DialogButton");
     private final static String NOROLE_LABEL = VpmLanguage.VPMProductEditorRB.getString("NoRole.DialogButton");

     private OKCancelCommandDialog  dialog;

     /**
      * Create the command and set up the models and views for it to use.
      */
     public ModifyDocRoleInDocCATletCommand()
     {
          super();

          // Each array holds exactly one entry. initialize() fills slot 0, and start() and
          // actionPerformed() cast slot 0, so initialize() must run before them.
          super.views = new ViewInterface[1];
          super.models = new Model[1];
     }


     /**
      * Called when the command is to perform its work.
      */
     public void start()
     {

          ModifyDocRoleInDocCATletCommand modifyDocRole=this;
         
          // Assumes a selection with a first entry exists. Its parent XNode decides which radio
          // button starts selected.
          DocTreeNode[] selectedNodes = ((DocumentModel)super.models[0]).getSelectedNodes2();
          XNode parentXN = selectedNodes[0].getParentXNode();

          // The dialog is owned by the master CATlet, and closing it stops this command.
          dialog = new OKCancelCommandDialog((Component)((Command)modifyDocRole).getMasterCATlet(), this.getTitle());
         ((CommandDialog)dialog).stopCommandOnClose(this);
         // The same listener serves both OK and Cancel. actionPerformed() tells them apart by
         // event source.
         dialog.OKButton.addActionListener(this);
         ((AbstractButton)dialog.cancelButton).addActionListener(this);

         ((CATletDialog)dialog).linkToComponent((Component)((Command)modifyDocRole).getMasterCATlet());
         
         primaryRole = new JRadioButton(PRIMARY_LABEL, false);
         secondaryRole = new JRadioButton( SECONDARY_LABEL, false);
         noRole = new JRadioButton( NOROLE_LABEL, false);
         
         //Let's group all the buttons:
         ButtonGroup nodeRole  = new ButtonGroup();
         // Grouping makes the three choices mutually exclusive, so getRole() sees at most one
         // selected.
         nodeRole.add(primaryRole);
         nodeRole.add(secondaryRole);
         nodeRole.add(noRole);

         //Add them inside the panel.
         JPanel roleChoicePanel = new JPanel();
         roleChoicePanel.add(primaryRole);
         roleChoicePanel.add(secondaryRole);
         roleChoicePanel.add(noRole);

         // A parent of type "Primary" or "Secondary" means the document already sits under that
         // role node. Any other parent type is shown as no role.
         if (parentXN.Type.equals("Primary"))
             primaryRole.setSelected(true);
         else if (parentXN.Type.equals("Secondary"))
             secondaryRole.setSelected(true);
         else
             noRole.setSelected(true);

         JPanel dialogPanel = new JPanel();               
         dialogPanel.add(roleChoicePanel);

         ((DialogBox)dialog).add(dialogPanel);
         dialog.centerDialog();
         ((DialogBox)dialog).show();
     }

  
    public void initialize()
    {
        super.models[0] = ((DocCATlet)((Command)this).getMasterCATlet()).getDocumentModel();
        super.views[0] = ((DocCATlet)((Command)this).getMasterCATlet()).getView();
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
    {
    }

    /**
     * Called when the command is to resume its work.  Currently empty.
     */
    public void resume()
    {
    }


    /**
     * Code to be performed when the Command dialog Cancel or OK button is pressed.
     * @param e the action event.
     */
    public void actionPerformed(ActionEvent e)
    {
         // Cancel skips every change below but still reaches the command event at the end.
         if(dialog != null && e.getSource() == dialog.OKButton)
          {
            DocumentModel myDocModel = (DocumentModel)(super.models[0]);

            System.out.println("\n!!!!!!!!!actionPerformed "
                                     +"ModifyDocRoleCommand!!!!!!!!!");

            ((CATletDialog)dialog).setVisible(false);

            if (((myDocModel).getSelectedNodes2() != null)&&
                 ((myDocModel).getSelectedNodes2()[0] !=null))
            {
               DocTreeNode tmpDTN;
               DocTreeNode children[];
               Vector tmpVect =new Vector(1);

               // This is the current parent, which may be a role node. It is kept as the parent
               // for the replacement node when a role is chosen.
               XNode orNode=((myDocModel).getSelectedNodes2())[0].getParentXNode();

               // With no role, the new node goes under getParent(), which resolves past a role
               // node to the origin. With a role, it goes under the current parent.
               if(getRole()==0)
               {
                     tmpDTN=new DocTreeNode(getXNode(),getParent(),(myDocModel).getOrigin());
               }
               else
               {
                  tmpDTN = new DocTreeNode(getXNode(),orNode,(myDocModel).getOrigin());
               }

               // The lock status is read from the server before the node is published to the tree.
               updateLockStatus(tmpDTN);
               tmpVect.addElement(tmpDTN);

               // The tree events fire only when the model accepts the role change. On failure the
               // tree is left as it was.
               if ((myDocModel).modifyCurrentRole(getRole(),getParent(),getXNode()))
               {

                    System.out.println("****After modifyCurrentRole is OK");
                    children =new DocTreeNode[tmpVect.size()];

                    System.out.println(" *** Number of children is: " +tmpVect.size());

                    for(int i=0;i<tmpVect.size();i++)
                    {
                         children[i]=(DocTreeNode)tmpVect.elementAt(i);
                    }
 
                     // delete the tree selected node...

                     DocTreeNode del_nodes[]=new DocTreeNode[1];
                     // The selection is read again here, after modifyCurrentRole(). The delete
                     // event (type 5) is fired before the create event (type 2), so the old node
                     // is removed before its replacement appears.
                     del_nodes[0] =(myDocModel).getSelectedNodes2()[0];

                     (myDocModel).fireDocumentEvent(new DocumentEvent( this, del_nodes, 5));

                     // Create node in the Tree...

                     (myDocModel).fireDocumentEvent(new DocumentEvent
                     (
                        this, null, getRole(), children, 
                        2
                     ));
                }
            }
         } 
		 // Fired on both OK and Cancel, so the command always ends here.
		 fireCommandEvent( new CommandEvent( this, this, CommandEvent.UNSELECTED ));
    }

    /**
     *  Sets the lock status of the given node from the server.
     *
     *  @param node The node for which you wish the lock status. A null node
     *  is valid.
    */
    private void updateLockStatus(DocTreeNode node)
    {
	 // A null node is ignored.
	 if(node != null) node.setLockStatus
                               (BOLockStatusUtility.getLockStatus(
                                                        node.getXNode()));
    }

    /*
     * Returns the dialog title from the resource bundle.
     */
    public String getTitle()
    {
        return  VpmLanguage.VPMProductEditorRB.getString("SelectRole");
    }

    /*
     * The method returns the selected node
     */
    public XNode getXNode()
    {
        // With no selection, or a null first entry, this falls back to the model origin.
        DocTreeNode selectedNode=null;
        DocumentModel myDocModel = (DocumentModel)(super.models[0]);

        if ((myDocModel).getSelectedNodes2() != null)
	{
             selectedNode = (myDocModel).getSelectedNodes2()[0];
        }

        if (selectedNode != null)
	{
             return selectedNode.getXNode();
        }
	else
	{
            return (myDocModel).getOrigin();
        }
    }

    /*
     * The method returns a XNode representing the selected node parent
     */
   public XNode getParent()
    {
        // The parent is taken from the first selected node. Role nodes ("Primary", "Secondary")
        // are replaced by the origin, and so is an empty selection.
        XNode theParent=null;
        DocumentModel myDocModel = (DocumentModel)(super.models[0]);

         if ((myDocModel).getSelectedNodes2() != null
             && (myDocModel).getSelectedNodes2()[0] != null)
         {
              theParent = (myDocModel).getSelectedNodes2()[0].getParentXNode();
           
              if(theParent.Type.equals("Primary") || theParent.Type.equals("Secondary"))
              {
                   theParent=(myDocModel).getOrigin();
                   System.out.println("****The type is: "+theParent.Type+" How to get parent?****");
              }
         }
         else
         {
              theParent=(myDocModel).getOrigin();
         }

         return  theParent;
   }

    /**
     * Role codes are 1 for primary, 2 for secondary and 0 for none. The same values go to
     * modifyCurrentRole() and to the create event.
     */
    private int getRole()
    {
       int role = 0;

       if (primaryRole.isSelected())
       {
          role = DocTreeNode.PRIMARY_ROLE;
       }
       else if (secondaryRole.isSelected())
       {
          role = DocTreeNode.SECONDARY_ROLE;
      }

       return role;
    }

}
