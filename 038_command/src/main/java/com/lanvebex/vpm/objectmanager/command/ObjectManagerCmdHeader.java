/*
 * Keeps the Object Manager command header enabled or disabled according to the cells selected in
 * the instance model of the master VpmApplicationCATlet. setMasterCATlet wires the wrapped command
 * and registers this header as instance-selection and view action listener. InstanceSelected then
 * checks the selection and calls setValid, while propertyChange records the current product root
 * class. cleanup removes the listeners that setMasterCATlet added.
 */
package com.lanvebex.vpm.objectmanager.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.model.object.CellTreeNode;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.product.command.DefaultCommandHeader;

import java.beans.PropertyChangeEvent;

public class ObjectManagerCmdHeader extends DefaultCommandHeader implements InstanceSelectedEventListener
{
	CellTreeNode[] listOfCellTreeNode = null;
	protected static Trace      TRACE  = Trace.getInstance("ObjectManagerHeaderTrace");

	private Node                          IISelected;
	
	/**
	 * Set only when a "Product Initialisation" property change arrives.
	 */
	protected productClass   			   PRC_CO; 
	/**
	 * Outcome of the last selection check, handed to setValid.
	 */
	protected boolean					  validity = false;
	private instanceClassView				myView;


	public ObjectManagerCmdHeader()
	{
		super();
		TRACE.println("*-- ObjectManagerCmdHeader() :IN");
		TRACE.println("*-- ObjectManagerCmdHeader() :OUT");
	}
	
	public void setMasterCATlet(ICATlet master)
	{ 
		super.setMasterCATlet(master);
		TRACE.println("*-- ObjectManagerCmdHeader.setMasterCATlet() :IN");
		// The command is attached and initialized before this header listens to its property
		// changes.
		if(command != null)
		{
			command.setMasterCATlet(master);
			if(getMasterCATlet() != null)
			{
				command.addCommandListener(getMasterCATlet().getCommandSelector());
			}

			command.initialize();
			command.addPropertyChangeListener(this);
		}
		// Casts the master to VpmApplicationCATlet, so a null master or one of another type fails
		// here.
		if(((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel() != null)
			((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);

		// Lookup may return null; the view listener is then skipped here and in cleanup.
		myView = (instanceClassView)((VpmApplicationCATlet)getMasterCATlet()).getSubView(instanceClassView.class);	
		if (myView!=null)
		{
			myView.addActionListener(this);
		}

		TRACE.println("*-- ObjectManagerCmdHeader.setMasterCATlet() :OUT");
	}
	
	/**
	 * Undoes the registrations made in setMasterCATlet before the parent cleanup runs.
	 */
	public void cleanup()
	{
		if(((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel() != null)
			((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);
		if (myView!=null)
			myView.removeActionListener(this);
		myView=null;
		super.cleanup();
	}

	public void actionPerformed(java.awt.event.ActionEvent e) 
	{				
		super.actionPerformed(e);
	}

	public void InstanceSelected(InstanceSelectedEvent event) 
	{
		CellTree[] selectedCell = event.getCellsSelected();

		if( null != selectedCell)
		{
		    int i = selectedCell.length;
		
		    // Starts true, so an empty selection array enables the command.
		    validity = true;
		    // Cells are scanned from last to first. Example: types {9, 6} check 6 first, set
		    // validity false and stop.
		    while ( --i >= 0 )
		    {
		    	TRACE.println ("*******The selected item is type: " + selectedCell[i].getType());
		    	switch (selectedCell[i].getType())
		    	{
		    		case 2:
		    		case 3:
		    		case 4:
                    case 5:
		    		{
		    			TRACE.println ("One item is of FLAG_PART_INSTANCES or FLAG_PRODUCT_INSTANCES or FLAG_ASSEMBLY_GROUP or FLAG_PRODUCT_ROOT_CLASS type");
		    			break;
		    		}
		    		case 6:
		    		case 7:
		    		{
		    			TRACE.println ("One item is of FLAG_FOLDERS or FLAG_DOCUMENTS type");
		    			validity = false;
		    			break;
		    		}
		    		case 9:
		    		{
		    			TRACE.println("The selected item is a PRODUCT SPEC!!!!!");
		    			validity = true;
		    			break;
		    		}
		    		default:
		    		{
		    			TRACE.println ("Unknown type");
		    			validity = false;
		    			break;
		    		}
		    	}
		    	// Stopping at the first rejected cell keeps a later type 9 from setting validity
		    	// back to true.
		    	if(validity == false) 
				{
					TRACE.println("The command is DISABLED!!!!");
					break;
				}
		    }
		    // A null selection array skips this call and leaves the current state unchanged.
		    setValid(validity);
		}
	}
	
   public void propertyChange(PropertyChangeEvent evt) 
   {
	   // Property names other than this one are handled by the parent header.
	   if ("Product Initialisation".equals(evt.getPropertyName()))
	   {
		   TRACE.println("PRC_PROPERTY Change event occurred!!");
		   PRC_CO = ((VpmApplicationCATlet)getMasterCATlet()).getCurrentProductRootClass();
	   }
	   else
	   {
		   super.propertyChange(evt);
	   }
    }
   
}
