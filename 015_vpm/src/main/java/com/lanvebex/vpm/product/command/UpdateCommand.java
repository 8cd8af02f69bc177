/*
 * Writes an edited attribute value back into the product structure. After setMasterCATlet, the
 * command listens to the item instance model and to the instanceClassView. An UPDATE_XNODE event
 * whose attribute has type 1 stores the cell and event and requests a run. start then puts the new
 * value into the named node's attribute or context-property list and passes the changed XNode back
 * through updateXNode. Its view handling is the reverse of UpdateBRefCommand's: "treeview" enables
 * it and the other two views disable it.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.vpm.base.event.updateAttributEvent;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceEventListener;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.model.object.CellTreeNode;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.omg.CORBA.Any;

/**
 *
 * UPDATE Command Class updates the system model after giving the required parameters
 */
public class UpdateCommand extends Command
	implements InstanceEventListener, ActionListener
{

	/**
	 * Set by the last UPDATE_XNODE event, like Attribut below; start changes nothing while either
	 * is null.
	 */
	private CellTreeNode selectedCell = null; 
	private updateAttributEvent Attribut = null;
 	protected instanceClassView myView;
 	private boolean enable;

	public UpdateCommand() 
	{
		// A single model slot, filled in setMasterCATlet.
		models = new Model[1];
		// Starts enabled, unlike UpdateBRefCommand.
		enable = true ;
	}

	public void initialize()
	{
	}
	
	public void setMasterCATlet(ICATlet catlet) 
	{
		super.setMasterCATlet(catlet);
		// The model and view can only be looked up once a master CATlet exists, so registration
		// happens here and not in the empty initialize.
		models[0] = ((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel();
		((ItemInstanceModel)models[0]).addInstanceListener(this);
		myView = (instanceClassView)
		((VpmApplicationCATlet) getMasterCATlet()).getSubView(
		instanceClassView.class);
			myView.addActionListener(this);
	}

	public void start() 
	{
		if (selectedCell!=null && Attribut!=null)
		{
			XNode listXNode = (XNode) Attribut.getSource();
			// The event's object name is matched against node types to choose the node to change.
			int posIndex = findOjectIndex(listXNode, Attribut.getObjectName());
			if (posIndex != -1)
			{
				boolean success = false;
				// Recherche de l'attribut dans l'instance
				success = replaceInAttributList(listXNode.Nodes[posIndex].AttributeList,
					Attribut.getAttributName(), Attribut.getValue());
				// Recherche de l'attribut dans les proprietes de contexte
				if (!success) {
					success = replaceInAttributList(listXNode.Nodes[posIndex].ContextPropertiesList,
						Attribut.getAttributName(), Attribut.getValue());
				}
				// Modification de l'arbre
				if (success) {
					((ItemInstanceModel)models[0]).updateXNode(listXNode, selectedCell);
				}

			}
		}
		
		// Fired whether or not a value was replaced.
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
	}

	/**
	 * Sets the value on the first attribute whose Name equals attributName, changing the array in
	 * place. Returns false for an empty array or when nothing matches.
	 */
	protected boolean replaceInAttributList(ProductAttribute[] listAttribute,
		String attributName, Any value)
	{
		boolean success = false;
		int nbObjectProperties = listAttribute.length;
		for (int i=0; (i<nbObjectProperties) && (!success); ++i) {
			if (listAttribute[i].Name.equals(attributName)) {
				listAttribute[i].Value = value;
				success = true;
			}
		}		
		return success;
	}
	
	/**
	 * Returns the index of the first node whose Type equals typeObject, or -1; for node types [A,
	 * B, B], looking for B gives 1.
	 */
	final int findOjectIndex(XNode listXNodes, String typeObject)
	{
		int posIndex = -1;
		int nbObject = listXNodes.Nodes.length;
		boolean unFound = false;
		for (int i=0; (i<nbObject) && (!unFound); ++i)
		{
			if (listXNodes.Nodes[i].Type.equals(typeObject)) {
				unFound = true;
				posIndex = i;
			}
		}
		return posIndex;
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
		((ItemInstanceModel)models[0]).removeInstanceListener(this);
		myView.removeActionListener(this);
	}
	
	/**
	 * Stores the cell and attribute for every UPDATE_XNODE event that arrives while enabled, but
	 * requests a run through a type-0 command event only when the attribute's type is 1.
	 */
	public void InstancePerformed(InstanceEvent instanceEvent) 
	{
		if (enable==true)
		{
		switch (instanceEvent.getType()) {
				case InstanceEvent.UPDATE_XNODE :
					selectedCell = (CellTreeNode)instanceEvent.getSource();
					Attribut =  (updateAttributEvent)(instanceEvent.getObjectOfInstance());
					int typeatt = Attribut.getTypeEvent();
					if (typeatt == 1)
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
	 * Any other action command leaves enable unchanged.
	 */
	public void actionPerformed(ActionEvent e) 
	{
		if (e.getActionCommand().equals("pdmview") || e.getActionCommand().equals("typebview")) 
		{
			enable = false;
		}
		else if (e.getActionCommand().equals("treeview")) 
		{
			enable = true;
		}
	}

	public boolean isDeletable(){
		return false;
	}
	
	
}
