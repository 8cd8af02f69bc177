package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.base.awt.CATCell;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.editor.object.UUIDObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.model.object.CellTreeNode;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.util.VpmXNodeInterface;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

public class ExpandRefCommand extends defaultRefCommand 
	implements InstanceSelectedEventListener,
			   ActionListener {
	
	protected instanceClassView   myView;
	protected ItemInstanceModel   myModel;
	private   boolean             enable=false;
	protected XNode               sourceObj;
	
	public void initialize() { }
	
	/**
	* initialize  method of the component
	*/
	public void setMasterCATlet(ICATlet owner) {
		super.setMasterCATlet(owner);
		// Both casts require the owner to be a VpmApplicationCATlet; cleanup removes the listeners
		// added here.
		myView =(instanceClassView)((VpmApplicationCATlet)getMasterCATlet()).getSubView(instanceClassView.class);
		myModel=((VpmApplicationCATlet)owner).getItemInstanceModel();
		myModel.addInstanceSelectedListener(this);
		myView.addActionListener(this);		
	}	 
	
	/**
	* execute the command.
	*/
    public void start() {

		Vector  cells = null;
		CellTreeNode cell=null;
		boolean bool=false;
		// Uses the node last set by InstanceSelected; the lookup key is the UUID of the last entry
		// in its Nodes path.
		if ((cells = (Vector) myModel.getListOfInstancesInModel().get(new UUIDObject(sourceObj.Nodes[sourceObj.Nodes.length - 1].UUID))) != null)	{
	
			int sizeOfSelectedCells = cells.size();
			int index= 0;
			// Stops at the first cell whose action is on, so cell refers to that one; if none is
			// on, nothing is expanded.
			while ((index < sizeOfSelectedCells) && (bool == false))	{
				cell = (CellTreeNode) cells.elementAt(index);
				if (cell.isActionOn()) bool = true;
				index++;	
			}
			if(bool){ 
					Vector          xSourceObj                      = null;
					xSourceObj = (Vector) ((CATCell)cell).getUserObject();
					if (xSourceObj != null){
						XNode xNode = getSelectionXNode(cell, xSourceObj, "Select");
						if (xNode != null) {								
							XNode[] objs = myModel.expand(xNode, true, 1, false);
							if (objs != null) {
								int size=objs.length;
								Vector vect=new Vector(size);
								
								for (int i = 0; i < size; i++){								
									vect.addElement(myView.convertXNode(objs[i]));
								}
								CellTree[] cellTree=convertPDMView(vect);
								int count=cellTree.length;
								for (int i = 0; i < count; i++){																
									myView.insertChild(cell, cellTree[i]);
								}
							}
						}								
					}
				}
		}
		// Fired whether or not anything was expanded or inserted.
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
	}		
	
	
    /**
     * Formate the result of an expand for the pdm view.
     * @param  vecResult a {@link java.util.Vector vector} of {@link CellTree trees}
     *                   result of an expand.
     * @return a {@link CellTree trees} formated result of the expand for the pdm
     *                   view.
     */
    protected CellTree[] convertPDMView(Vector vecResult) {

        int index = 0;
        int size;

        // Size is re-read on each pass because the inner loop removes entries.
        while (vecResult.size() > index) {
            CellTree curCellTree = (CellTree) vecResult.elementAt(index);
            Vector userObject = (Vector) curCellTree.getUserObject();
            if (userObject == null) {
                userObject = new Vector(2);
                curCellTree.setUserObject(userObject);
            }
            // The user object is a Vector of nodes; it is created empty when absent, and the
            // tree's own node is always added first.
            userObject.addElement(((VpmXNodeInterface) curCellTree).getNode());
            int uuidpos;
            // Only types 3 to 7 are merged, by the UUID at Nodes[1]; trees of any other type are
            // never merged.
            switch (curCellTree.getType()) {
                case 3 :
                case 4 :
                case 5 :
                case 6 :
                case 7 :
                    uuidpos = 1;
                    break;
                default :
                    uuidpos = -1;
                    break;
            }
            size = vecResult.size();
            // Later trees of the same type whose Nodes[uuidpos] UUID matches are folded into the
            // current tree's user object and removed. For example, [A, B, A2] with A and A2
            // matching becomes [A, B], and A's user object holds both nodes.
            for (int i = index + 1; (i < size) && (uuidpos != -1); i++) {
                CellTree cTree = (CellTree) vecResult.elementAt(i);
                if (curCellTree.getType() == cTree.getType()) {
                    if (UUIDObject.compareOctetSeq(
                        curCellTree.getXNode().Nodes[uuidpos].UUID, cTree.getXNode().Nodes[uuidpos].UUID)) {
                        ((Vector) curCellTree.getUserObject()).addElement(((VpmXNodeInterface) cTree).getNode());
                        vecResult.removeElement(cTree);
                        size = vecResult.size();
                        // Step back because removal shifted the next tree into slot i; size is
                        // re-read above for the same reason.
                        i--;
                    }
                }
            }
            index++;
        }

        size = vecResult.size();
        CellTree[] cellTrees = new CellTree[size];
        for (int i = 0; i < size; i++) {
            cellTrees[i] = (CellTree) vecResult.elementAt(i);
        }
        return cellTrees;
    }
    
    /**
     * Cancel ths executed command.
     */
    public void stop() {
	}

    /**
     * Suspend ths executed command.
     */
    public void suspend() {
    	stop();
    }

    /**
     * Resume this executed command.
     */
    public void resume() {
	}

	/**
	* notify the catlet that a listener is no longer present
	* cleanup method of the component
	*/		
	public void cleanup() {
		myModel.removeInstanceSelectedListener(this);
		myView.removeActionListener(this);
	}	

	/**
	* notify a selection of an instance.
	* @param ev An event on the selection from the pdm view.
	*/		
	public void InstanceSelected(InstanceSelectedEvent ev)  {
		if (ev.getType()==11 && enable ){ 
			CellTree[] cellTree=ev.getCellsSelected();
			// Only an event naming one selected cell starts the command (start reads its node).
			if (cellTree!=null && cellTree.length==1){ 
				sourceObj=cellTree[0].getXNode(); 
				fireCommandEvent(new CommandEvent(this, this, 0));	
			}
		}
	}
	
	
	/**
	* return false: the component cannot be deleted
	*/				
	public boolean isDeletable(){
		return false;	
	}
	
	public boolean isEnable(){
		return enable;	
	}
	
	/**
	* Enable the command only while the pdm view is displayed.	
	*/						
	public void actionPerformed(ActionEvent e) {
		// Other action commands leave enable unchanged.
		if  ( (e.getActionCommand()).equals("pdmview") ) enable=true;
		else if ((e.getActionCommand()).equals("treeview")||(e.getActionCommand()).equals("typebview"))  enable=false;
	}
}
