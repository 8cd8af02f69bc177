/*
 * Deletes the selected search results from the database after the user confirms, then saves the
 * session to commit. start rejects a fixed list of types, judging only by the first selected
 * XNode, and then shows the confirmation dialog. deleteObject reads the selection again, together
 * with its indexes, and passes both to VPMQueryModel.deleteObjects. A successful save shows a
 * status-bar message and a failed save sends a non-acknowledged message, while a failed deletion
 * is only traced. initialize must run before start, which uses views[0] and models[0].
 */
package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.GenericSession.ENOVGenericSession;
import com.lanvebex.vpm.Query.Model.VPMQueryModel;
import com.lanvebex.vpm.Search.catlet.SearchResultCATlet;
import com.lanvebex.vpm.Search.view.SearchResultView;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.command.model.ContextModel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.event.EventListenerList;

/** 
 * DeleteObjectCmd is used to delete objects from the database
 */
public class DeleteObjectCmd extends Command
{
	private EventListenerList listenerList = new EventListenerList();
    /**
     * Holds the latest selection; both start and deleteObject overwrite it.
     */
    private Vector selection = new Vector();
    
	public DeleteObjectCmd()
	{
	}
	
	public void initialize()
	{
		views = new ViewInterface[1];
		views[0] = (SearchResultView)getMasterCATlet().getView();

		models = new Model[2];
		// models[0] is always the QueryModel
		models[0] = (VPMQueryModel)getMasterCATlet().getModel();
		// The second model is a ContextModel built from the master's client ID and server host.
		models[1] = new ContextModel(getMasterCATlet().getClientID(), getMasterCATlet().getServerHost());
	}
    
	public void stop()
	{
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

	public void start() 
	{
                
		String szObjectType = "";
		selection =((SearchResultCATlet)getMasterCATlet()).getCurSelection();
        if ( selection == null || selection.size() == 0 )
		{
			// An empty or null selection returns without showing the dialog and without firing an
			// UNSELECTED event.
			return;
		}
		XNode[] transferNodes = new XNode [selection.size()];
		for( int i = 0; i< transferNodes.length ;i++)
			transferNodes[i] = (XNode)selection.elementAt(i);
		
		// Only the first element's type decides, so a mixed selection is judged by whatever comes
		// first.
		szObjectType= transferNodes[0].Type;
		
		// these types cannot be deleted from here
		if( szObjectType.equals("ENOVIA_VPMDocFile") || szObjectType.equals("ENOVIA_CATEGORYSPEC") ||
			szObjectType.equals("ENOVIA_PROGRAM") || szObjectType.equals("ENOVIA_VPMPartMaster") 
                                  || szObjectType.equals("ENOVIA_RscProject")  || szObjectType.equals("ENOVIA_RscOrg")
                                  || szObjectType.equals("ENOVIA_RscRole") || szObjectType.equals("ENOVIA_RscContext")
                                  || szObjectType.equals("ENOVIA_RscPerson") || szObjectType.equals("ENOVIA_process")
                                  || szObjectType.equals("ENOVIA_process_group")
                                  || szObjectType.equals("VPMBOPartInstance")
                                  || szObjectType.equals("VPMBOProductInstance")) 
		{
            VPMQueryModel.VPMQueryTrace.print("VPMSearch / DeleteObjectCmd delete disabled");
            if( null != szObjectType && szObjectType.length() != 0 )
			VPMQueryModel.VPMQueryTrace.print("VPMSearch / DeleteObjectCmd delete disabled for this object [" + szObjectType+ "]");
			// Rejected types also return without firing an UNSELECTED event, unlike the dialog
			// path.
			return;
		}
		else {
			// The result is compared with JOptionPane.YES_OPTION, which has the same value as
			// OK_OPTION, so the OK button proceeds and Cancel skips the deletion.
			if ( CATJOvalButtonPane.showConfirmDialog(views[0].getGUI(), VpmLanguage.VPMQueryRB.getString("DeleteConfirm.WarnMessage"),
				"Delete",  JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION )
			{
				// The waiting cursor covers both the deletion and the session save, and it is
				// hidden on the success path and the failure path alike.
				CommonSupport.showWaitingCursor();
				if (deleteObject())
				{
					if (ENOVGenericSession.saveSession())
						getMasterCATlet().displayStatusBarMessage(VpmLanguage.VPMQueryRB.getString("SBDatabaseCommitted"));

					else
						CommonSupport.sendNonAckMessage(1,
														VpmLanguage.VPMQueryRB.getString("CouldntCommit.ErrMessage"));
				}
				else
					VPMQueryModel.VPMQueryTrace.println("VPMSearch / DeleteObjectCmd -> Error with deleting object on server");
				CommonSupport.hideWaitingCursor();
			}
		   	// Fired whether the user confirmed or cancelled, so the command deselects after the
		   	// dialog in both cases.
		   	fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
		}
	}
	
	/**
	 * Reads the selection again instead of using start's array, and returns false if it is empty;
	 * the model receives the XNodes together with their row indexes.
	 */
	private boolean deleteObject()
	{
		selection =((SearchResultCATlet)getMasterCATlet()).getCurSelection();
		if ( selection == null || selection.size() == 0 )
		    return false;

	    int[] curSelectionIndex =((SearchResultCATlet)getMasterCATlet()).getCurSelectionIndex();
			return ((VPMQueryModel)models[0]).deleteObjects(selection, curSelectionIndex);
	}

}
