/*
 * Pastes the clipboard content under a level cell of the instance tree. start picks the target
 * cell and asks canPaste to classify the clipboard, which also stores the clipboard flavor in
 * Xnode. Instance types are pasted at once. A part version or product specification instead opens
 * an insert dialog filled from the clipboard, and its OK button runs actionPerformed, which builds
 * the node from tablesObject and goes through the same checkNewObject. stop tears the dialog down.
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

import java.awt.Component;
import java.awt.Dialog;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

public  class PasteBRefCommand extends Command implements ActionListener
{

	protected ItemInstanceModel myModel;
	protected instanceClassView myView;

	private CellTree selection;
	private XNodeFlavor Xnode=null;

	/** InsertView for the pasted object */
	protected DefaultInsertView myInsertView;

	private String[] tablesObject ;

    public void initialize ()
	{
		myModel = ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel();
		myView = (instanceClassView)((VpmApplicationCATlet)getMasterCATlet()).getSubView(instanceClassView.class);
	}

    public void start() {
		CellTree[] selectedNodes = myModel.getCurrentSelection();
		// Assumes at least one selected cell; an empty selection throws here.
		selection = selectedNodes[0];
        if (!selection.getXNode().Type.equals("LevelType")) {
            // Climbs only one level, so the father is used as the target whether or not it is a
            // level.
            selection = selection.getFather();
        }
		int type = canPaste();
		switch(type)
		{
		case 1:
			// Relies on canPaste having just set Xnode; the XNode is fetched by the uuid of the
			// last entry in the flavor's node array together with its type.
			XNode xnode = myModel.getXNode(((Xnode.getNodeFlavor())[Xnode.getNodeFlavor().length-1]).s_uuid,Xnode.getType());
			checkNewObject(selection,xnode,true);
			fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
			break;
		case 3 :
			// Part version case: the dialog builds a part instance, and its OK button is listened
			// to by this command.
			myInsertView = new DefaultInsertView((Component)getMasterCATlet(),"VPMBOPartInstance",getMasterCATlet().getClientID(),getMasterCATlet().getServerHost());
			myInsertView.setAttributDescription("ENOVIA_VPMPartVersion","VPMPartMaster","OBJECT","V_ID");
			myInsertView.setWarningTag("warning_PartMaster_V_ID");
			myInsertView.getView().setVisibleToolBar(false);

			/* Fill with the Clipboard */
			myInsertView.getView().fillWithClipboard();
					
			myInsertView.getDialog().OKButton.setEnabled(false);
			((CommandDialog) myInsertView.getDialog() ).stopCommandOnClose( this );
			myInsertView.getDialog().OKButton.addActionListener(this);
			((Dialog)myInsertView.getDialog()).setTitle(VpmLanguage.VPMInstanceEditorRB.getString("InsertIIPanel_Title")+" : "+selection.toString());
			myInsertView.getDialog().centerDialog();
			((DialogBox) myInsertView.getDialog()).show();
			// Table order passed to getXNode in actionPerformed: part master, part version, item
			// instance.
			tablesObject= new String[3];
			tablesObject[0]="ENOVIA_VPMPartMaster";
			tablesObject[1]="ENOVIA_VPMPartVersion";
			tablesObject[2]="ENOVIA_VPMItemInstance";		
			break;
			
		case 4 :

			// Product specification case: same flow as case 3 with product root class tables.
			myInsertView = new DefaultInsertView((Component)getMasterCATlet(),"VPMBOProductInstance",getMasterCATlet().getClientID(),getMasterCATlet().getServerHost());
			myInsertView.setAttributDescription("ENOVIA_VPMProductSpecification","VPMProductRootClass","OBJECT","V_ID");
			myInsertView.setWarningTag("warning_ProdSpec_V_ID");
			myInsertView.getView().setVisibleToolBar(false);

			/* Fill with the Clipboard */
			myInsertView.getView().fillWithClipboard();
					
			myInsertView.getDialog().OKButton.setEnabled(false);
			((CommandDialog) myInsertView.getDialog() ).stopCommandOnClose( this );
			myInsertView.getDialog().OKButton.addActionListener(this);
			((Dialog)myInsertView.getDialog()).setTitle(VpmLanguage.VPMInstanceEditorRB.getString("InsertPSPanel_Title")+" : "+selection.toString());
			myInsertView.getDialog().centerDialog();
			((DialogBox) myInsertView.getDialog()).show();
			tablesObject= new String[3];
			tablesObject[0]="ENOVIA_VPMProductRootClass";
			tablesObject[1]="ENOVIA_VPMProductSpecification";
			tablesObject[2]="ENOVIA_VPMItemInstance"; 		
			break;
		// Covers -1 (nothing usable on the clipboard) and ends the command without changing
		// anything.
		default : 
			fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));                    
		}
	}
	
	private void checkNewObject(CellTree selection,XNode xnode,boolean copy)
	{
		// Only under a "Level 1" cell is the model changed here: a copy goes through copy then
		// pasteMultiple, taking the first returned node, while a new object goes through
		// addItemInstance; other cells only get a view update.
		if (selection.getXNode().Name.equals("Level 1")) {
            if (copy) {
				myModel.copy(xnode);
				xnode = (myModel.pasteMultiple(selection.getXNode(),0,1,false))[0];
            } else {
                xnode = myModel.addItemInstance(selection.getXNode(),xnode,false);
            }
            myView.setAsModified(selection);
		}
        // add to the existing child cell if there is one, otherwise insert a new cell
        int sonNumber = selection.indexOf(xnode.Nodes[xnode.Nodes.length-2],false);
        // -1 means no matching child, so a new cell is built; otherwise the last entry of Nodes is
        // appended to the child's user-object vectors at index 2 and index 0.
        if(sonNumber == -1)
            updateView(selection,xnode);
        else
        {
            CellTree son = selection.getChildren(sonNumber);
            Vector s_uuids = (Vector)((Object[])son.getUserObject())[2];
            Vector types=(Vector)((Object[])son.getUserObject())[0];
            s_uuids.addElement(xnode.Nodes[xnode.Nodes.length-1]);
            types.addElement(xnode.Nodes[xnode.Nodes.length-1]);
        }
	}

    protected void updateView(CellTree parent, XNode xNodeToAdd) 
    {
		// The converted subtree takes the parent's root before insertion so it belongs to the same
		// tree.
		CellTree rootCell = myView.convertXNode(xNodeToAdd);
		rootCell.setRoot(parent.getRoot());
		myView.insertChild(parent, rootCell);
     }
    


	/** event launched by the OKButton */
	public void actionPerformed(ActionEvent event) {
		// stop nulls myInsertView, so events arriving after it, or from any source other than the
		// OK button, are ignored.
		if (myInsertView!=null) {
			Object source = event.getSource();
			if (source == myInsertView.getDialog().OKButton) {
				XNode xnode = myInsertView.getView().getXNode(tablesObject);
				checkNewObject(selection,xnode,false);
				fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
			}
		}
	}

	/** check if there is something to paste into the clipboard */
	private int canPaste() 
	{
		// Returns 1 for part or product instances, 3 for a part version, 4 for a product
		// specification and -1 otherwise, including when reading the data throws; it also sets
		// Xnode.
		Transferable transferable = VPMClipboard.clipboard.getContents(this);

		if (transferable != null)
		{
			if(transferable.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor))
			{
				Xnode=null;
				try
				{
					Xnode = (XNodeFlavor) transferable.getTransferData(VPMDatasFlavor.XnodeFlavor);
				}
				catch(Exception e)
				{

					return -1;
				}
                                if (Xnode.getType().equals("VPMBOPartInstance")||Xnode.getType().equals("VPMBOProductInstance"))
                                    return 1;
                                
				else  {
					if (Xnode.getType().equals("ENOVIA_VPMPartVersion"))
						return 3;
					else if (Xnode.getType().equals("ENOVIA_VPMProductSpecification"))
						return 4;
				}
			}
		}	   return -1;
	}

    public void stop() 
	{
		// Removes the OK listener, unlinks and disposes the dialog, then clears the field, so a
		// second call does nothing.
		if (myInsertView!=null) 
		{
			myInsertView.getDialog().OKButton.removeActionListener(this);
			((CATletDialog)myInsertView.getDialog())
				.unlinkToComponent((Component)getMasterCATlet());
			myInsertView.getDialog().dispose();
			myInsertView=null;
		}
    }
    public void suspend() { stop(); }

    public void resume() { }
	
    public void cleanup() {}
}

/* PasteBRefCommand */
