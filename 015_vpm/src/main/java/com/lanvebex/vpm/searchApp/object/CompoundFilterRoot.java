package com.lanvebex.vpm.searchApp.object;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.Filters.filterTreeNode;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.util.CompoundFilterServices;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Root node of the compound filter tree. Its children are loaded once from the stored compound
 * list, either on first expansion or on the first "Add Compound" signal. After that, property
 * change events keep the tree in sync.
 */
public class CompoundFilterRoot extends  filterTreeNode
	{
	 // trace 
	protected Trace  cmdTrace	= null;
	// string constants for treeview
	private final String STR_COMP_NAME  = VpmLanguage.VPMGenericSaveRB.getString("CompoundFilterRoot");
	private final String STR_COMP_TREE  = VpmLanguage.VPMGenericSaveRB.getString("CompoundFilterTree");
	/**
	 * Set to true once the stored list has been loaded. It is never reset, so each instance
	 * fetches the list at most once.
	 */
	private boolean  addChildren	=  false;
	
	// signal for starting a compound filter
	private final String STR_ADD_COMP = "Add Compound";
	private final String STR_ADD_COMPOUNDS = "Add Compounds";
	private final String STR_DEL_COMPOUNDS = "Delete Compounds";
	
	
	// node children
	private  filterTreeNode[] children;
		
	
		
	public CompoundFilterRoot()
		{
		cmdTrace		= Trace.getInstance("GenericSave");
		cmdTrace.println("CompoundFilterRoot::CompoundFilterRoot", 10);
		} // constructor
	
	/**
	 * --------------------------------------------------------------------
	 * createCompoundFilter
	 * --------------------------------------------------------------------
	 * CompoundFilter creation routine
	 * @param theName: name of the compound to create
	 * @return  a filterTreeNode
	 */
	private  CompoundFilter createCompoundFilter (String theName)
		{ 
		 // Each new node takes the root's configuration context as it is at the moment the node is
		 // created.
		 CompoundFilter   aCompoundFilter= new CompoundFilter(theName);
	    
		 // puts the configuration context
		 aCompoundFilter.setCurrentConfigContext(super.myCurrentConfigContext);
	    
		 return  aCompoundFilter;	    
		} // end createCompoundFilter
	
	
	/**
	 * --------------------------------------------------------------------
	 * cleanup
	 * --------------------------------------------------------------------
	 * Garbage containers
	 */
	public void cleanup ()
		{
		// Only nodes kept in the children array get cleanup; nodes added later through events are
		// not in that array.
		cmdTrace.println("\t CompoundFilterRoot / cleanup()");
		if ( children == null)
			return;
		
		if ( children.length > 0)
			{
			for (int i= 0; i < children.length; i++)
				{
				cmdTrace.println("\t\t cleanup Compound("+ i + ") : " + children[i].toString());
				children[i].cleanup();
				}
			} // end if
		} // end cleanup  
	
	/**
	 * --------------------------------------------------------------------
	 * toString
	 * --------------------------------------------------------------------
     * @return the name of the filter
     */
    public String toString()
		{
		return STR_COMP_NAME;
		}
    
    /**
     *---------------------------------------------------------------------
     * getChildrenFilters()
     *--------------------------------------------------------------------- 
	 *  */
    public void getChildrenFilters ()
	    {
    	// Runs once per instance. The flag is set before the fetch, so every later call returns at
    	// once.
    	cmdTrace.println("CompoundFilterRoot::getChildrenFilters", 10);
    	// no children yet => populates it
    	if ( addChildren)
    		return;
    	else
    		addChildren=true;
    	
    	// gets compound filter
    	Vector <String> aVector = new CompoundFilterServices().getCompoundFilterList();
    	// children creation
    	children = new  filterTreeNode[aVector.size()];	    	
    	// Create nodes :
		for (int i=0; i<aVector.size();i++)
			{
			cmdTrace.println("Processing " + aVector.elementAt(i), 10);
			// The children array holds only the nodes from this initial load. Nodes added
			// afterwards by events are tree children but are not stored here.
			children[i] = createCompoundFilter(aVector.elementAt(i));
			this.add(children[i]);
			} // end for 	    	
	    } // end getChildrenFilters
		   	
  
	/**
	* setCurrentConfigContext
	* @param myCurrentConfigContext
	*/
	public  void setCurrentConfigContext( VPMCurrentConfigContext myCurrentConfigContext)
		{
		super.setCurrentConfigContext( myCurrentConfigContext);
		} // end setCurrentConfigContext
	
    /**
     *---------------------------------------------------------------------
     * getFilterRep()
     *--------------------------------------------------------------------- 
	 * @return  a JPanel Image
	 *  */
    public Component getFilterRep()
   		{
    	cmdTrace.println("CompoundFilterRoot::getFilterRep", 10);
   		// Container.add returns the added component, so the label is returned and the panel is
   		// only its parent.
   		return new JPanel().add(new JLabel(STR_COMP_TREE));
   		}
	  
   /**
    *---------------------------------------------------------------------
    * propertyChange(PropertyChangeEvent anEvent)
    *--------------------------------------------------------------------- 
	* @param anEvent required signals
	* When the root receives a STR_ADD_COMP (i.e. "Add Compound") signal 
	* before its children exist, it triggers children creation.
	* Afterwards, the event contains 
	* a Compound Filter name [String] to represent in the CompoundTree.
	* treeNode creation is made on the fly	    
	*/
    public void propertyChange(PropertyChangeEvent anEvent) 
    	{ 
   		// For each of the three signals, the stored list is loaded first if it has not been loaded
   		// yet. In that case the event's own value is not applied.
   		cmdTrace.println("CompoundFilterRoot / propertyChange(" +anEvent.getPropertyName() + ")");
   		// children activation signal:
   		if ( anEvent.getPropertyName().equals(STR_ADD_COMP))  
   			{
   			 // get the children 
   			// for the first time.
   			if ( ! addChildren)
   				{
   				getChildrenFilters ();
   				return;
   				}
   			else
   				{	    
			   // In this case, it reads a String
			   // getting the TreeModel of the root:
			   // in order to add/update  the tree node
			   // with the new node
			   cmdTrace.println("CompoundFilterRoot / propertyChange(" +(String) anEvent.getNewValue() + ")");
			   
			   CompoundFilter   newFilter= createCompoundFilter(  (String) anEvent.getNewValue());
			   // The tree model is held as the user object of the tree's root node and must be a
			   // DefaultTreeModel, or this cast fails.
			   DefaultTreeModel model = (DefaultTreeModel) ((filterTreeNode) this.getRoot ()).getUserObject();
			   this.add(newFilter);
			   int []  childIndices      = new int [1];
			   // The index is looked up in the model after the add. A result of -1 means the model
			   // does not see the node under this parent, so no insert event is sent.
			   childIndices [0] 	     = model.getIndexOfChild (this, newFilter);	    
			   // checks for error
			   if (childIndices [0] != -1) 
				   {
				   // Without this notification, a displayed tree would not show the new node.
				   model.nodesWereInserted (this, childIndices);
				   }// rpevents errors
   				} // end else addchildren
   			return; 
   			} // end if STR_ADD_COMP
   		// children activation signal:
   		 
   		if ( anEvent.getPropertyName().equals(STR_ADD_COMPOUNDS))  
   			{
   			if ( ! addChildren)
   				{
   				getChildrenFilters ();
   				}
   			else
   				{
	   			// get the children and fills the tree.
	   			// In this case, it reads a Vector of String
	   			
	   			Vector aVector = ( Vector) anEvent.getNewValue();
	   			
	   			// just add the new compounds
	   			for ( int i =0;  i< aVector.size(); i++)
		   			{
		   			// One node is created and one insert event is sent per name, in vector order.
		   			CompoundFilter   newFilter= createCompoundFilter(  (String) aVector.elementAt(i));
		   			   
		   			DefaultTreeModel model = ( DefaultTreeModel)((filterTreeNode)this.getRoot()).getUserObject();
		   			
		   			this.add( newFilter);
					int []  childIndices      = new int [1];
					childIndices [0] 	     = model.getIndexOfChild (this, newFilter);	    
					// checks for error
					if (childIndices [0] != -1) 
						{
						model.nodesWereInserted (this, childIndices);
						}// rpevents errors

		   			
		   			} // end for
	   			// On the first signal the else branch is skipped. Control then reaches the delete
	   			// check, which does not match, so nothing more happens.
	   			return; // no need to launch automatic detection
	   			}  // end else addChildreb
   			}// end ADD_COMPOUNDS
  
   		// children supp signal:
   		if ( anEvent.getPropertyName().equals(STR_DEL_COMPOUNDS))  
   			{
   			if ( ! addChildren)
   				{
   				getChildrenFilters ();
   				}
   			else
   				{
	   			// In this case, it reads a Vector of String
	   			
	   			Vector aVector = ( Vector) anEvent.getNewValue();
	   			cmdTrace.println(" ==> toDelete = " + aVector);
	   			        			
	   			DefaultTreeModel model = ( DefaultTreeModel)((filterTreeNode)this.getRoot()).getUserObject();
	   			for ( int i =0;  i< aVector.size(); i++)
		   			{
		   			// Names are matched against the children's toString. Per entry, only the first
		   			// matching child is removed, and a name with no match is ignored.
		   			String  aName = (String) aVector.elementAt(i);
		   			// get the current number of children
		   			int nMax = this.getChildCount();
		   			// find the node that match the name
		   			for (int j =0; j < nMax; j++)
		   				{
		   				DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) this.getChildAt(j);
		   				// check for name:
		   				if ( childNode.toString().equals(aName))
			   				{
			   				// removes the node
			   				model.removeNodeFromParent(childNode);
			   				// Stops at the first match so the loop never reads past the shortened
			   				// list.
			   				break;
			   				}
		   				}// end for j
		   			} // end for
	   			return; // no need to launch automatic detection
	   			}  // end else addChildreb
   			}// end DEL_COMPOUNDS
  
    	}
  
    // overrides the leaf method
	 public boolean isLeaf()
		 {
		 // Always reports a non-leaf so the tree shows an expand handle before any children are
		 // loaded.
		 return false;
		 }
	}
