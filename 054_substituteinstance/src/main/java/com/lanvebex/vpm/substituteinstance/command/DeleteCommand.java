package com.lanvebex.vpm.substituteinstance.command;

import com.lanvebex.catweb.base.awt.ToolbarContainer;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.substituteinstance.catlet.SubstituteInstanceCATlet;
import com.lanvebex.vpm.substituteinstance.catlet.event.SubstituteInstanceEvent;
import com.lanvebex.vpm.substituteinstance.catlet.model.SubstituteInstanceModel;
import com.lanvebex.vpm.substituteinstance.catlet.model.SubstituteInstanceTreeNode;
import com.lanvebex.vpm.substituteinstance.catlet.view.SubstituteInstanceView;

import javax.swing.JOptionPane;

/**
 *
 * This class is the implementation of the Delete command for the SubstituteInstanceEditor application
 *
 * @see Command
 * @see DefaultCommandHeader
 * @see SubstituteInstanceCATlet
 * @see SubstituteInstanceModel
 * @see SubstituteInstanceTreeNode
 * @see SubstituteInstanceView
 */
public class DeleteCommand extends Command
{
	private static Trace trace = Trace.getInstance("SubstituteInstance");

	private SubstituteInstanceCATlet myCATlet;

    private SubstituteInstanceModel myModel;

    private SubstituteInstanceView  myView;

    private SubstituteInstanceTreeNode[] selection;

    /**
     * setObjects sets this flag and stop() clears it. While it is true, start() deletes the given
     * nodes instead of the current model selection, and the dialog lists their names.
     */
    private boolean invokedFromCut = false;
    
    private boolean deleteCancelled = false;
    private boolean deleteSucceeded = true;
 
	public void initialize()
	{
        myCATlet = (SubstituteInstanceCATlet) getMasterCATlet();	    
	    myModel  = ((SubstituteInstanceCATlet) getMasterCATlet()).getSubstituteInstanceModel();
	    myView   = ((SubstituteInstanceCATlet) getMasterCATlet()).getSubstituteInstanceView();
	}

	/**
	 * Starts the Delete Instance process
	 */
	public void start()
	{
        trace.println("DeleteCommand::start()");
        // These flags are reset per run, and a CutCommand reads them after the finish event.
        deleteCancelled = false;
        deleteSucceeded = true;
        
        String title = VpmLanguage.VPMInstanceEditorRB.getString("DeletePartFromTree.DialogTitle");
        Object msg = createMessageComponent();
        
        // ask for confirmation
        if(CATJOvalButtonPane.showConfirmDialog(myView,
                msg,
                title,
                JOptionPane.YES_NO_OPTION,
                JOptionPane.WARNING_MESSAGE)
                    == JOptionPane.YES_OPTION)
        {
            // Delete the selected nodes in the tree

    		CommonSupport.showWaitingCursor();
    		
            // A plain delete takes the live model selection at confirmation time.
            if (!invokedFromCut)
                selection = myModel.getSelectedNodes();    

            // for a simple delete, we can select several
            // nodes of different type -> we have to create
            // the XNode[] on the fly 
            XNode[] objectCuts = new XNode[selection.length]; 
            // selection must be non-null here. Nodes of different types each supply their own
            // XNode, so the array is built per call.
            for ( int i=0; i<selection.length;++i) 
                objectCuts[i] = selection[i].getXNode();
            
            // On failure no event is fired, so the view keeps the nodes and only the status
            // message changes.
            deleteSucceeded = myModel.delete(objectCuts);
            if (deleteSucceeded)
            {	
                //	Update the view
	            myModel.fireSubstituteInstanceEvent(
	                new SubstituteInstanceEvent(
	                    myModel,
	                    selection,
	                    5));
	            
	            ((ToolbarContainer)myCATlet).displayStatusBarMessage(VpmLanguage.VPMProductEditorRB.getString("instances.deleted.ok"));
            }else{
            	((ToolbarContainer)myCATlet).displayStatusBarMessage(VpmLanguage.VPMProductEditorRB.getString("instances.not.deleted"));
            }
    		CommonSupport.hideWaitingCursor();
        }
        else
        {
            // A cancel deletes nothing and leaves deleteSucceeded true. The finish event fires in
            // both branches, so a CutCommand listener can read both flags.
            deleteCancelled = true;
        }

        // notify listeners that the command has finished
        fireCommandEvent( new CommandEvent(this, this, CommandEvent.UNSELECTED) );

	}

    public void stop()
    {
        // Clearing the flag means a later start() without setObjects uses the model selection
        // again.
        invokedFromCut = false;
    }

    public void cleanup()
    {
    }

    public void suspend()
    {
    }

    public void resume()
    {
    }
    
	public void setObjects(SubstituteInstanceTreeNode[] objs)
	{
        // in case Delete performed after a Cut was executed
        selection = objs;
        
        // The flag also makes the confirmation dialog show the cut-as-delete text with each node's
        // name.
        invokedFromCut = true;
	}
	

    /**
     * @return Object
     * Component for the confirmation dialog
     */
    private Object createMessageComponent()
    {
        String title = "";
        String[] extra = null;
        
        if (invokedFromCut)
        {
            // Notice it is a cut as a delete so user has an inside-VPM Cancel possibility
            title = VpmLanguage.VPMInstanceEditorRB.getString("CutAsDelete");
            extra = new String[selection.length];
            for ( int i=0; i<extra.length;++i)
            {
                XNode xnode = selection[i].getXNode();
                // The last entry of Nodes supplies the name shown for each node, so every XNode
                // must have at least one Node.
                extra[i] = xnode.Nodes[xnode.Nodes.length-1].Name;
            }
        }
        else
            title = VpmLanguage.VPMInstanceEditorRB.getString("DeletePartFromTree.DialogItem");
        // For a plain delete, extra stays null and only the title text is passed.
        return VpmUtilities.createMessageComponent(title, extra);
    }
    
    public boolean isDeleteCancelled(){
    	return deleteCancelled;
    }
    
    public boolean isDeleteSucceeded(){
    	return deleteSucceeded;
    }
    
}
