/*
 * Cuts the nodes selected in the substitute instance model. It first puts them on the clipboard,
 * then splits them into configured nodes, which the model cuts under the primary parent, and
 * unconfigured nodes, which are removed from the database through a DeleteCommand after a helper
 * CopyCommand. initialize must run before start so that the model and view come from the master
 * CATlet, and cleanup clears them again. When the selection is not empty, start runs the whole
 * sequence, picks a status bar message from the flags that the delete path sets, and fires an
 * UNSELECTED command event.
 */
package com.lanvebex.vpm.substituteinstance.command;

import com.lanvebex.FeatureModeler.CATSystemModule.CATIntList;
import com.lanvebex.catweb.base.catlet.CommandSelector;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.datatransfer.NodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.QueryXNodeSeqFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.substituteinstance.catlet.SubstituteInstanceCATlet;
import com.lanvebex.vpm.substituteinstance.catlet.event.SubstituteInstanceEvent;
import com.lanvebex.vpm.substituteinstance.catlet.model.SubstituteInstanceModel;
import com.lanvebex.vpm.substituteinstance.catlet.model.SubstituteInstanceTreeNode;
import com.lanvebex.vpm.substituteinstance.catlet.view.SubstituteInstanceView;

import java.text.MessageFormat;

/**
 *
 * This class is the implementation of the Cut command for the SubstituteInstanceEditor application
 * 
 * @see SubstituteInstanceCATlet
 * @see SubstituteInstanceModel
 * @see SubstituteInstanceTreeNode
 * @see SubstituteInstanceView
 * @see VPMClipboard
 * @see QueryXNodeSeqFlavor
 * @see XNodeFlavor
 * @see NodeFlavor
 */
public class CutCommand extends Command
{
	private static Trace trace = Trace.getInstance("SubstituteInstance");

    /**
     * Set by initialize and cleared by cleanup, so start needs a new initialize after stop.
     */
    private SubstituteInstanceModel myModel;

    private SubstituteInstanceView  myView;

    /**
     * Snapshot of the model selection taken in start; executeCut reads it index by index alongside
     * the objectCuts array.
     */
    private SubstituteInstanceTreeNode[] selection;

    /**
     * Taken from the first selected node and used as the parent for every configured cut,
     * whichever node it is.
     */
    private XNode parentXNodeForPrimaryInstance;
    
    /**
     * Outcome flags that executeCut sets: hasCut is true if any configured cut ran, and hasDelete
     * is true if any unconfigured node went to DeleteCommand.
     */
    private boolean hasCut=true;
    private boolean hasDelete=false;
    
    /**
     * Package-private because the anonymous listener in delete() writes them from DeleteCommand's
     * results.
     */
    boolean deleteCancelled=true;
    boolean deleteSucceeded=true;
    
	public void initialize()
	{		
	    SubstituteInstanceCATlet master = 
	        (SubstituteInstanceCATlet) getMasterCATlet();
	    
	    myModel = master.getSubstituteInstanceModel();
	    myView  = master.getSubstituteInstanceView(); 

    }

    /**
	 * Starts the Cut process.
	 * <br>Notice that the Cut is synonymous to a Copy then a Delete from model.
	 */
    public void start()
    {
	    // An empty or null selection ends the command here, before any event is fired.
	    selection = myModel.getSelectedNodes();
	    
		if ( selection == null || selection.length==0 ) return;
		
		//Boolean status
		hasCut=true;
    	hasDelete=false;
    	// Reset on each start so that a previous run's delete result cannot affect this run's
    	// message.
    	deleteCancelled=true;
    	deleteSucceeded=true;
		
		try
		{
			parentXNodeForPrimaryInstance = selection[0].getPrimaryParentXNode();
            
            XNode[] objectCuts = new XNode[selection.length]; 
            for ( int i=0; i<selection.length;++i) 
                objectCuts[i] = selection[i].getXNode();
            
	        // clipboardFlavor specific
	        functionCopy(objectCuts);	
			// The tree path is unselected before the model changes, so the view no longer holds
			// the nodes that are being cut.
			myView.unselectPath();
			executeCut(objectCuts);
			// The helper copy in delete() leaves only the unconfigured nodes in the clipboard, so
			// the whole cut set is put back.
			if (hasDelete)
				functionCopy(objectCuts);
            
            //Display status bar message
            String message = null;    		
     		// Only a delete makes the result uncertain: a pure configured cut always reports
     		// success.
     		if (!hasDelete)
     		{
	    		message = "flag_succes_statusbar";
	    	}
	    	else if (hasCut)
	    	{
	    		// With both a cut and a delete, the message follows the delete result alone.
	    		if(deleteSucceeded)
	    			message = "flag_succes_statusbar";
	    		else
	    			message = "flag_failed_statusbar";
	    	}
	    	else
	    	{
	    		// A pure delete that the user declined gives an empty message, so the status bar
	    		// is left unchanged.
	    		if(deleteCancelled)
	    			message = "";
	    		else if(deleteSucceeded)
	    			message = "flag_succes_statusbar";
	    		else
	    			message = "flag_failed_statusbar";
	    	}
			
			if(message != null && message != "")
			{
				Object[] argLabels = new Object[1];
				// The message value is a resource key; it is resolved and formatted with the
				// localized cut label as argument 0.
				argLabels[0] = VpmLanguage.VPMInstanceEditorRB.getString("command_cut");
				message =  MessageFormat.format(VpmLanguage.VPMInstanceEditorRB.getString(message), argLabels);
				getMasterCATlet().displayStatusBarMessage(message);
			}
		}
		catch(Error err)
		{
			// Only Error subclasses are caught here, and their message replaces the normal status
			// text.
			getMasterCATlet().displayStatusBarMessage(err.getMessage());
		}
		
        // notify listeners that the command has finished
		fireCommandEvent( new CommandEvent(this, this, CommandEvent.UNSELECTED) );
	}

	/**
	 * Cut selected nodes.
     * <br>This method uses 'ItemInstanceModel.getUnconfiguredCutIndices()' to find out if
     * we are cutting a configured instance or an unconfigured instance.
     * 
     * @param objectCuts a <code> array of XNode </code> object that represents the object
     * to cut.
	 */    
    private void executeCut ( XNode[] objectCuts )
    {
        // Every entry points to the same primary parent, giving one parent per cut object for
        // model.cut.
        XNode[] specificParents = new XNode[objectCuts.length]; 
        for ( int i=0; i<objectCuts.length;i++ ) 
            specificParents[i] = parentXNodeForPrimaryInstance;

        if (selection==null || selection.length<=0) return;
        
        CATIntList list = null;
        // Without this parameter the list stays null, so every node is treated as configured.
        if (CommonSupport.getParameter("ENOVIA_R14MoveOverwritePosition")!=null){
           list = ItemInstanceModel.getUnconfiguredCutIndices(objectCuts);
        }
        
        SubstituteInstanceTreeNode[] unconfiguredSelection = null; 

        XNode [] configuredCutList ;
        XNode [] configuredParentNodes ;

        if (list!=null && list.size()>0)
        {
            trace.println("CutCommand.executeCut found unconfigured cuts");
            int indexListSize = list.size();
            unconfiguredSelection = new SubstituteInstanceTreeNode[indexListSize];
            
            // Sizing assumes the index list holds distinct indices within the selection; for
            // example, 4 selected nodes with indices {1,3} give 2 unconfigured and 2 configured
            // slots.
            configuredCutList = new XNode[selection.length - indexListSize];
            configuredParentNodes = new XNode[configuredCutList.length];
            int unconfiguredIndex = -1;
            int configuredIndex = -1;
            for (int j=0; j<selection.length; j++)
            {
                // A positive locate result means that index j is in the unconfigured list; with
                // {1,3}, nodes 1 and 3 go to the delete path and nodes 0 and 2 to the cut.
                if(list.locate(j)>0) // is unconfigured
                {
                    System.out.println("Cut for object # "+ j +" is unconfigured");
                    unconfiguredIndex++;
                    unconfiguredSelection[unconfiguredIndex] = selection[j];
                }
                else
                {
                  System.out.println("Cut for object # "+ j +" is configured");
                  configuredIndex++;                  
                  configuredParentNodes[configuredIndex] = specificParents[j];
                  configuredCutList[configuredIndex] = objectCuts[j];   
                }      
            }
        }
        else
        {
             trace.println("CutCommand.executeCut found no unconfigured cuts");
             configuredCutList = objectCuts;
             configuredParentNodes = specificParents;
        }
        
        // first perform configured cut
        if (configuredCutList!= null && configuredCutList.length>0){        	
        	hasCut=true;
            System.out.println("CutCommand.executeCut performs configured cut");
            myModel.cut(configuredCutList, configuredParentNodes);
            // The refresh event of type 5 carries the whole selection, including any unconfigured
            // nodes that are deleted afterwards.
            myModel.fireSubstituteInstanceEvent(new SubstituteInstanceEvent(
                myModel,
                selection,
                5));            
        }
        else
        	hasCut=false;
        
        // then do delete from DB for unconfigured cuts   
        if (unconfiguredSelection!= null && unconfiguredSelection.length>0){
        	hasDelete=true;
            System.out.println("CutCommand.executeCut perfoms unconfigured cut - delete");
            // Runs after the configured cut, so a declined confirmation leaves that cut already
            // done.
            delete(unconfiguredSelection);    
        }   
        else
        	hasDelete=false;       
    }
	
	/**
	 * Copies the selected nodes to the clipboard.
	 */    
    private void functionCopy ( XNode[] objectCuts )
    {
        // Create node flavors 
         XNodeFlavor [] xnodeFlavors = new XNodeFlavor[objectCuts.length]; 
         for ( int i=0; i<objectCuts.length;++i )
        {
            XNode xnode = objectCuts[i];
            NodeFlavor [] nFlavors = new NodeFlavor[xnode.Nodes.length];
            
            for ( int j=0; j<xnode.Nodes.length;++j )
            {
                Node node = xnode.Nodes[j];
                // The UUID bytes are copied into a new array, so each flavor has its own byte
                // array.
                byte[] nodeUUID = new byte[node.UUID.length];
                System.arraycopy(node.UUID,0,nodeUUID,0,node.UUID.length);
                                 
                // The node name is passed both as the third and as the last argument.
                nFlavors[j] = new NodeFlavor(nodeUUID,node.Type,node.Name,node.Level,node.Name);
            }
            xnodeFlavors[i] = new XNodeFlavor(xnode.Name,xnode.Type,nFlavors);
        }
        
        QueryXNodeSeqFlavor xnodeSeqFlavor
            = new QueryXNodeSeqFlavor(xnodeFlavors);
                    
        // then put it into the clipboard
        VPMClipboard.clipboard.setContents(xnodeSeqFlavor,myView);                
    }
    
    /**
     * Copies the given nodes, then deletes them through a DeleteCommand
     * and records whether that delete succeeded or was cancelled.
     */ 
    private void delete( SubstituteInstanceTreeNode[] selection1 )
    {
        final DeleteCommand deleteCommand = new DeleteCommand();
        final CopyCommand copyCommand = new CopyCommand();

        // On finish, the listener stops and cleans up the helper copy and detaches its master
        // CATlet.
        copyCommand.addCommandListener(new CommandSelector()
        {
            public void commandUnselected(CommandEvent ce)
            {
                System.out.println("CutCommand.DeletePartFromDBCmd commandUnselected()");
                // UNSELECTED is the event these commands fire when they finish. Other states are
                // ignored.
                if (ce.getState() != CommandEvent.UNSELECTED)
                    return;
                // Detaching here keeps the helper from holding a reference to the CATlet after it
                // has finished.
                copyCommand.stop();
                copyCommand.cleanup();
                copyCommand.setMasterCATlet(null);    
            }
        });
        
        // The helper follows the same order as any command: set the master CATlet, initialize, set
        // the objects, start.
        copyCommand.setMasterCATlet(getMasterCATlet());
        copyCommand.initialize();
        // Select the objects to copy
        copyCommand.setObjects(selection1);
        // Copy
        copyCommand.start();
        
        // This listener is the only way the delete result reaches the flags that start reads for
        // its message.
        deleteCommand.addCommandListener(new CommandSelector()
        {
            public void commandUnselected(CommandEvent ce)
            {
                System.out.println("CutCommand.delete commandUnselected()");
                if (ce.getState() != CommandEvent.UNSELECTED)
                    return;                
                
                
                // Copied from DeleteCommand, whose start sets them from the user's answer and the
                // model.delete result.
                deleteSucceeded = deleteCommand.isDeleteSucceeded();
                deleteCancelled = deleteCommand.isDeleteCancelled();
                
                System.out.println("deleteSucceded = " + deleteSucceeded);
                System.out.println("deleteCancelled = " + deleteCancelled);
                
                deleteCommand.stop();
                deleteCommand.cleanup();
                deleteCommand.setMasterCATlet(null);    
            }
        });
        
        // Because setObjects is used, DeleteCommand deletes exactly these nodes and shows its
        // cut-as-delete dialog instead of using the model selection.
        deleteCommand.setMasterCATlet(getMasterCATlet());
        deleteCommand.initialize();
         // Select the objects to delete
        deleteCommand.setObjects(selection1);
       // delete (after user confirmation)
        deleteCommand.start();
    }

    public void stop()
    {
        // Stopping only clears the model and view; the selection and the flags remain until the
        // next start.
        cleanup();
    }
	
    public void cleanup()
    {
        myModel = null;
        myView  = null;
    }
    
}
