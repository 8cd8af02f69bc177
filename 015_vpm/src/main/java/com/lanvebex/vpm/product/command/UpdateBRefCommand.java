/*
 * Applies a quantity change made in the type-based view to the product structure. While the view's
 * "typebview" action has it enabled, the command keeps the father cell and attribute event from
 * each UPDATE_XNODE instance event, and it asks to be run when that event's type is 3. start then
 * compares the old and new quantities: it cuts one child instance when the quantity drops, and
 * otherwise it pastes copies or adds a new instance. When the model change fails, the editor goes
 * back to the old quantity, and every normal end of start fires an UNSELECTED command event.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.base.awt.CATCell;
import com.lanvebex.vpm.base.event.updateAttributEvent;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceEventListener;
import com.lanvebex.vpm.product.catlet.model.object.CellTreeNode;
import com.lanvebex.vpm.product.catlet.view.defaultPDMRep;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/** 
  *
  * UPDATE Command Class updates the system model after giving the required parameters
  */
public class UpdateBRefCommand extends defaultBRefCommand 
	implements InstanceEventListener, ActionListener
{
   
	/**
	 * Sub-view whose action commands switch enable on and off.
	 */
	protected instanceClassView myView;
	/**
	 * False until a "typebview" action arrives; InstancePerformed ignores events while it is
	 * false.
	 */
	private boolean enable;
	/**
	 * Father cell from the last UPDATE_XNODE event. start reads its user object as an Object[]
	 * whose slot 0 holds its XNodes and slot 1 its child model cells.
	 */
	protected CellTreeNode fatherCell;
	/**
	 * Attribute event from that same event; it supplies the old and new values, the child cell and
	 * the editor to reset.
	 */
	protected updateAttributEvent Attribut;
	
	/**
	 * Registers as a listener on the superclass model and on the instanceClassView; cleanup
	 * removes both.
	 */
	public void initialize() 
	{
		super.initialize();
		super.myModel.addInstanceListener(this);
		myView = (instanceClassView)
			((VpmApplicationCATlet) getMasterCATlet()).getSubView(
			instanceClassView.class);
		myView.addActionListener(this);
		
	}

	public void start() 
	{
		// Both values must parse as integers, or Integer.valueOf throws NumberFormatException
		// before anything changes.
		String oldvalue = Attribut.getOldValue().toString();
		String newvalue = Attribut.getNewValue().toString();
		Integer integer;
		Integer integer2;
		integer = Integer.valueOf(oldvalue);
		integer2 = Integer.valueOf(newvalue);
		int quantity = integer.intValue();
		int newquantity = integer2.intValue();
		CellTreeNode childCell = (CellTreeNode)(Attribut.getApplyOn());
		// A drop removes one instance whatever its size, so going from 5 to 2 makes a single cut.
		if (newquantity < quantity) 
		{
			boolean success = false;
			// Both the father and the child must pass the lock check before anything is cut.
			if(super.checkLockOnObject(fatherCell) && super.checkLockOnObject(childCell))
			{
				Object fatherCellUserObject[] = (Object[]) (((CATCell)fatherCell).getUserObject());
				XNode xNodeFather = super.getSelectionXNode(fatherCell, (Vector) fatherCellUserObject[0],
					"Select father", 0);
				if (xNodeFather!=null && fatherCellUserObject[1]!=null)
				{
					Vector children = (Vector) fatherCellUserObject[1];
					// The child must be one of the father's model cells; if it is not, nothing is
					// cut and the value is reset.
					int posChild = children.indexOf(childCell);
					if(posChild != -1){
						CellTreeNode modelCellChild = (CellTreeNode)children.elementAt(posChild);
						// A model cell's user object is either a plain Vector of XNodes or an
						// Object[] whose slot 0 holds that Vector.
						Vector modelXNodeChild = (((CATCell) modelCellChild).getUserObject() instanceof Vector) ?
							(Vector) ((CATCell) modelCellChild).getUserObject() :
							(Vector) ((Object[])(((CATCell) modelCellChild).getUserObject()))[0];
						XNode xNodeChild = super.getSelectionXNode(modelCellChild, modelXNodeChild,
							"Select child", 2);
						if (xNodeChild!=null && super.myModel.cut(xNodeChild, xNodeFather, true))
						{
							success = true;
							// After a successful cut, the entry at the superclass's posIndexChild
							// is dropped from the child's XNode list, so the list follows the
							// model.
							modelXNodeChild.removeElementAt(super.posIndexChild);
						}
					}
				}
			}
			// A failed lock, selection, lookup or cut puts the editor back to the old quantity.
			if (!success)
				Attribut.getEditor().resetValue(quantity);
		}
		else 
		{
			// Also runs when both values are equal; the paste count is then zero.
			boolean success = false;
			if(super.checkLockOnObject(fatherCell))
			{
				Object fatherCellUserObject[] = (Object[])(((CATCell)fatherCell).getUserObject());
				XNode xNodeFather = super.getSelectionXNode(fatherCell, (Vector) fatherCellUserObject[0],
					"Select father", 0);
				if(xNodeFather!=null)
				{
					// In this branch the child's XNodes come from slot 2 of its Object[] user
					// object.
					Vector modelXNodeChild = (Vector) (((Object[])(((CATCell)childCell).getUserObject()))[2]);
					XNode xNodeChild = super.getSelectionXNode(childCell, modelXNodeChild,
						"Select child", 2);
					if (xNodeChild!=null)
					{
						// A non-empty UUID on the child's last node leads to copy and paste;
						// otherwise a new item instance is added.
						if(xNodeChild.Nodes[xNodeChild.Nodes.length -1].UUID.length > 0)
						{
							super.copyObject(xNodeChild, false);
							// Pastes the difference: going from 2 to 5 pastes three copies under
							// the father.
							XNode[] listXNodeResult = super.myModel.pasteMultiple(xNodeFather, 0, newquantity - quantity, false);
							if (listXNodeResult!=null)
							{
								success = true;
								int nbResult = listXNodeResult.length;
								Vector fatherCellModelCellChildren = (Vector) ((Object[])(((CATCell)fatherCell).getUserObject()))[1];
								// Each pasted result's last node is added to the child's XNode
								// list and to the father's model cell for the child. If the father
								// has no such cell, a copy of the child cell is added instead,
								// with a user object of [its node, no children, its node].
								for (int i=0; i<nbResult; ++i)
								{
									XNode resultXNode = listXNodeResult[i];
									modelXNodeChild.addElement(resultXNode.Nodes[resultXNode.Nodes.length -1]);
									int posResult = fatherCellModelCellChildren.indexOf(childCell);
									if(posResult == -1){
										CellTreeNode modelCellResult = (CellTreeNode)childCell.copyObject();
										Vector listResult = new Vector(1)	;
										Vector listChildren = new Vector(1);
										listResult.addElement(modelCellResult.getNode());
										listChildren.addElement(modelCellResult.getNode());
										Object [] userObjectTemp = new Object[3];
										userObjectTemp [0] = listResult ;
										userObjectTemp [1] = new Vector(0) ;
										userObjectTemp [2] = listChildren	;
										((CATCell)modelCellResult).setUserObject(userObjectTemp);
										fatherCellModelCellChildren.addElement(modelCellResult);
									}
									else{
										CellTreeNode modelCellResult = (CellTreeNode)fatherCellModelCellChildren.elementAt(posResult);
										Vector vectorResult;
										if( (((CATCell)modelCellResult).getUserObject()) instanceof Vector )	{
											vectorResult = (Vector)(((CATCell)modelCellResult).getUserObject());
										}
										else	{
											vectorResult = (Vector) ((Object[])(((CATCell)modelCellResult).getUserObject()))[0];
										}
										vectorResult.addElement(resultXNode.Nodes[resultXNode.Nodes.length -1]);
									}
								}
							}
						}
						else
						{
							// errors raised while adding the new instance are ignored
							try
							{
								// Only Error subclasses are caught below; a runtime exception
								// leaves start early and skips both the reset and the UNSELECTED
								// event.
								XNode modelXResultNode = super.myModel.addItemInstance(xNodeFather, xNodeChild,
									false);
								CellTreeNode modelCellResult = null;
								XNode xResultNode = null;
								// 3: part instance, 5: product instance
								if(modelXResultNode.Type.equals("VPMBOPartInstance"))
									xResultNode = defaultPDMRep.buildXNode(modelXResultNode, 3);
								else if(modelXResultNode.Type.equals("VPMBOProductInstance"))
									xResultNode = defaultPDMRep.buildXNode(modelXResultNode, 5);
								// A result of any other type leaves xResultNode null, so success
								// stays false and the value is reset.
								if(xResultNode!=null)
								{
									// The new node takes over the old node's ChildrenCount and
									// Level, and the child cell switches to it before the model
									// lists are updated.
									xResultNode.Nodes[xResultNode.Nodes.length -1].ChildrenCount = 
										childCell.getNode().ChildrenCount;
									xResultNode.Nodes[xResultNode.Nodes.length -1].Level = 
										childCell.getNode().Level;
									childCell.setXNode(xResultNode);
									childCell.setNode(xResultNode.Nodes[xResultNode.Nodes.length -1]);
                  					modelXNodeChild.setElementAt(modelXResultNode.Nodes[modelXResultNode.Nodes.length -1], super.posIndexChild);
									Vector fatherCellModelCellChildren = (Vector) ((Object[])(((CATCell)fatherCell).getUserObject()))[1];
									int posResult = fatherCellModelCellChildren.indexOf(childCell);
									if(posResult == -1){
										modelCellResult = (CellTreeNode)childCell.copyObject();
										Vector listResult = new Vector(1)	;
										Vector listChildren = new Vector(1);
										listResult.addElement(modelCellResult.getNode());
										listChildren.addElement(modelCellResult.getNode());
										Object [] userObjectTemp = new Object[3];
										userObjectTemp [0] = listResult ;
										userObjectTemp [1] = new Vector(0) ;
										userObjectTemp [2] = listChildren	;
										((CATCell)modelCellResult).setUserObject(userObjectTemp);
										fatherCellModelCellChildren.addElement(modelCellResult);
									}
									else{
										modelCellResult = (CellTreeNode)fatherCellModelCellChildren.elementAt(posResult);
										Vector vectorResult = null;
										if( (((CATCell)modelCellResult).getUserObject()) instanceof Vector )	{
											vectorResult = (Vector)(((CATCell)modelCellResult).getUserObject());
										}
										else	{
											vectorResult = (Vector) ((Object[])(((CATCell)modelCellResult).getUserObject()))[0];
										}
										vectorResult.addElement(modelXResultNode.Nodes[modelXResultNode.Nodes.length -1]);
									}
									success = true;
								}
							}
							catch (Error e)
							{
							}
						}
					}
				}
			}
			if (!success)
			Attribut.getEditor().resetValue(quantity);
		}
		// Fired after either branch, whether or not the update succeeded.
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
	}
	
	public void stop() 
	{
	}

	public void suspend() 
	{
		stop();
	}
	
	public void resume() 
	{
	}

	public void cleanup() 
	{
		super.myModel.removeInstanceListener(this);
		myView.removeActionListener(this);
	}

	/**
	 * Acts only while enable is true. It stores the father and the attribute on every UPDATE_XNODE
	 * event, but requests a run through a type-0 command event only when the attribute's type is
	 * 3. start depends on these fields having been set.
	 */
	public void InstancePerformed(InstanceEvent instanceEvent) 
	{
		if (enable==true)
		{
		switch (instanceEvent.getType()) {
				case InstanceEvent.UPDATE_XNODE :
					fatherCell = (CellTreeNode)instanceEvent.getSource();
					Attribut =  (updateAttributEvent)(instanceEvent.getObjectOfInstance());
					int typeatt=Attribut.getTypeEvent();
					if (typeatt == 3)
					fireCommandEvent(new CommandEvent(this, this, 0));
					break;
			}
		}
	}

	public boolean isEnable() 
	{
		return enable;
	}
    	
	/**
	 * "typebview" enables the command and "treeview" or "pdmview" disables it; any other command
	 * leaves enable as it is.
	 */
	public void actionPerformed(ActionEvent e) 
	{
		if (e.getActionCommand().equals("typebview")) {
			enable = true;}
		else if (e.getActionCommand().equals("treeview")||e.getActionCommand().equals("pdmview")) {
			enable = false;}
	}

	public boolean isDeletable(){
		return false;
	}
	
	
}
