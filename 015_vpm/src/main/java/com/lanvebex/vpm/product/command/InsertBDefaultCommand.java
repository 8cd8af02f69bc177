/*
 * Abstract base for insert commands. Subclasses supply the dialog view, the table names and the
 * title. initialize caches the item instance model and the instance class view. start picks the
 * target level from the current selection and opens the subclass's dialog. On OK, the XNode path
 * built by the dialog gets placeholder names for blank entries. It is then either attached to an
 * existing child of the level, or converted and inserted into the view as a new subtree. stop
 * detaches the dialog and disposes of it, after which button actions are ignored.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandDialog;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.product.command.view.DefaultInsertView;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

public abstract class InsertBDefaultCommand
    extends Command
    implements ActionListener
{
    /**
     * Non-null only between start and stop. actionPerformed uses it to tell whether the dialog is
     * still live.
     */
    private DefaultInsertView myInsertView = null;
    protected ItemInstanceModel myModel;
    protected instanceClassView myView;
    protected CellTree selection;

    protected abstract DefaultInsertView getView();

    protected abstract String[] getTables();

    protected abstract String getTitle();

    public InsertBDefaultCommand()
    {
        super();
    }

    public void initialize()
    {
        myModel = ( (VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel();
        myView = (instanceClassView) ( (VpmApplicationCATlet) getMasterCATlet()).getSubView(instanceClassView.class);
    }

    public void start()
    {
        // Needs a non-empty current selection. A cell whose XNode type is not "LevelType" is
        // replaced by its father, one level up only.
        selection = myModel.getCurrentSelection()[0];
        if (! (selection.getXNode().Type.equals("LevelType")))
            selection = selection.getFather();
        myInsertView = getView();
        myInsertView.getDialog().setTitle(getTitle() + " : " + selection.toString());
        ((CommandDialog) myInsertView.getDialog()).stopCommandOnClose(InsertBDefaultCommand.this);
        myInsertView.getDialog().OKButton.addActionListener(this);
        myInsertView.getDialog().centerDialog();
        myInsertView.getDialog().show();
    }

    public void stop()
    {
        if (myInsertView != null)
        {
            // The listener is removed and the dialog is unlinked from the master CATlet before
            // disposal, and the reference is then cleared.
            myInsertView.getDialog().OKButton.removeActionListener(this);
            ( (CATletDialog) myInsertView.getDialog()).unlinkToComponent( (Component) getMasterCATlet());
            myInsertView.getDialog().dispose();
            myInsertView = null;
        }
    }

    public void actionPerformed(ActionEvent e)
    {
        if (myInsertView == null)
            return;
        // Only the OK button is handled. Other sources reaching this listener are ignored.
        if (e.getSource() == myInsertView.getDialog().OKButton)
        {
            XNode node = myInsertView.getView().getXNode(getTables());
            int nb = node.Nodes.length;
              {
                // give unnamed nodes a placeholder name
                for (int f = 0; f < nb; f++)
                  if (node.Nodes[f].Name.length() == 0)
                  {
                    if (f == 0)
                      node.Nodes[f].Name = "-?-";
                    else
                      node.Nodes[f].Name = node.Nodes[f - 1].Name + " | -?-";
                  }

                checkNewObject(selection, node);
                fireCommandEvent( new CommandEvent( InsertBDefaultCommand.this, InsertBDefaultCommand.this, CommandEvent.UNSELECTED ) );

              }

        } 
    }

    /**
     * Needs at least two entries in newNode.Nodes. The second to last entry is looked up as a
     * child of father, and the last entry is the new leaf.
     */
    private void checkNewObject(CellTree father, XNode newNode)
    {
      // Only under a father named "Level 1" does the model add the item instance, and the XNode it
      // returns is used from then on.
      if(father.getXNode().Name.equals("Level 1"))
        newNode = myModel.addItemInstance(father.getXNode(), newNode, false);
      int index = -1;
      // An empty UUID skips the search, so the index stays -1 and the whole path is inserted as a
      // new subtree.
      if ( newNode.Nodes[newNode.Nodes.length-2].UUID.length != 0 )
        index = father.indexOf(newNode.Nodes[ newNode.Nodes.length - 2 ],false);
        
      if ( index == -1)
        updateView(father, newNode);
      else
      {
        // An existing child's user object is an Object[] whose elements 0 and 2 are Vectors. The
        // new leaf is appended to both.
        CellTree from = father.getChildren(index);
        Vector vTo = (Vector)((Object[])from.getUserObject())[2];
        Vector vFrom = (Vector)((Object[])from.getUserObject())[0];
        vTo.addElement(newNode.Nodes[newNode.Nodes.length-1]);
        vFrom.addElement(newNode.Nodes[newNode.Nodes.length-1]);
      }
    }

    protected void updateView(CellTree refCellTree, XNode newNode)
    {
        CellTree newCellTree = myView.convertXNode(newNode);
        // The converted subtree takes the reference cell's root before it is inserted under that
        // cell.
        newCellTree.setRoot(refCellTree.getRoot());
        myView.insertChild(refCellTree,newCellTree);
    }

    public void cleanup()
    {}

    public void suspend()
    {}

    public void resume()
    {}
}
