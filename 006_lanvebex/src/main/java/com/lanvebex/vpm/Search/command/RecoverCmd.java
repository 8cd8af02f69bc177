package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.event.PortalURLEvent;
import com.lanvebex.catweb.base.net.url.event.PortalURLListener;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.GenericSession.ENOVGenericSession;
import com.lanvebex.vpm.Query.Model.VPMQueryModel;
import com.lanvebex.vpm.Search.catlet.SearchResultCATlet;
import com.lanvebex.vpm.Search.view.SearchResultView;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.command.model.ContextModel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.EnoviaURL;

import java.util.Vector;

import javax.swing.event.EventListenerList;

/**
 * <b>RecoverCmd<b> Command to recover ENOVIA_BackUp objects.
 * <p>
 */
public class RecoverCmd extends Command {

	/** Event handler. */
	private EventListenerList listenerList = new EventListenerList();

	/** Selected vector */
	private Vector selection = new Vector();
	
	/** Vector to dispatch the event : list of the portalListener */
	private Vector portalListeners = new Vector();
	
	/**
	 * Constructor.
	 */
	public RecoverCmd() {
		super();
	}
	
	/**
	 * Initialize notification
	 */
	public void initialize() {
		
		// Retrieve views and models
		this.views = new ViewInterface[1];
		this.views[0] = (SearchResultView)getMasterCATlet().getView();

		// models[0] must stay the query model, because recoverObject casts it and calls its
		// recover service.
		this.models = new Model[2];
		this.models[0] = (VPMQueryModel)getMasterCATlet().getModel();
		// The context model is built from the client ID and server host of the catlet.
		this.models[1] = new ContextModel(getMasterCATlet().getClientID(), getMasterCATlet().getServerHost());

}
	/**
	 * Stop notification
	 */
	public void stop() {
	}

	/**
	 * Cleanup notification
	 */
	public void cleanup() {
	}

	/**
	 * Suspend notification
	 */
	public void suspend() {
	}

	/**
     * Resume notification
     */
	public void resume() {
	}

	/** 
	 * Start notification (command execution takes place) 
	 */
	public void start() {
		// The wait cursor is hidden again on both the success and the failure path, before the
		// command ends.
		CommonSupport.showWaitingCursor();
	   if (recoverObject()==true) {
			  // The session is committed only after a successful recovery; a failed commit is
			  // reported as a message, not as a failed recovery.
			  getMasterCATlet().displayStatusBarMessage(VpmLanguage.VPMQueryRB.getString("RecoverObject.Success"));
			   
			   // Commit session
			   if(ENOVGenericSession.saveSession()){
				   getMasterCATlet().displayStatusBarMessage(VpmLanguage.VPMQueryRB.getString("SBDatabaseCommitted"));
			   
			   }else {
				   //control if session commited
				   CommonSupport.sendNonAckMessage(1, VpmLanguage.VPMQueryRB.getString("CouldntCommit.ErrMessage"));
		
			   }
			
	   }else{
			  getMasterCATlet().displayStatusBarMessage(VpmLanguage.VPMQueryRB.getString("RecoverObject.Failure"));
			  VPMQueryModel.VPMQueryTrace.println("VPMSearch / DeleteObjectCmd -> Error with deleting object on server");
	   }
	   CommonSupport.hideWaitingCursor();
	   // Fired in every case, so the command always ends, whatever the outcome.
	   fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
	}
	
	
	/**
	 * Recover the selected object. 
	 *@return boolean true if the recovery is done.
	 */
		private boolean recoverObject() {
		 // The selection is reread on every start; null or empty returns false without calling the
		 // server.
		 selection = ((SearchResultCATlet)getMasterCATlet()).getCurSelection();
		 XNode objectRecovered=null;
		
	      /* If no name in the requeste result */
		if(selection == null || selection.size() == 0)
		   return false;

		/*  selectedRowsIndex : list of index of rows selected */
		int selectedRowsIndex[] = ((SearchResultCATlet)getMasterCATlet()).getCurSelectionIndex();
		String recoveredName = null;
		
		// Call recover service in models
		objectRecovered = ((VPMQueryModel)models[0]).recoverObjects(selection, selectedRowsIndex);
		
		// A null result from the model counts as failure, and no URL is sent.
		if (objectRecovered == null)
		 return false;
		else{
			// Registered as publisher before firing, so hooked listeners receive the URL of the
			// recovered object.
			Hookup.addPublisher(this);
			PortalURL envoi[]= new PortalURL[1];
			envoi[0]=createPortalUrlFromXNode(objectRecovered);
			firePortalURLEvent(new PortalURLEvent(this,envoi,0));
			return true;
		}
	}

	/**
	 * Create portalURL from Xnode of object recovered.
	 * @param node XNode of object recovered.
	 * @return PortalURL created for the recovered object.
	 */
	public PortalURL createPortalUrlFromXNode( XNode node )
	{
		// On any exception the error is printed and null is returned instead of a URL.
		PortalURL url = null;
		String portalUrl = null;
		try	{
			portalUrl = EnoviaURL.CreateURLfromXNode(node); 
			url = new PortalURL(portalUrl);
		}			
		catch (Exception e) {
			System.out.println("** PortalURL cannot be created from "+portalUrl);
			e.printStackTrace();
		}
		return url;
	}	

	/**
	 * 	Dispatch PortalURLEvent
	 *	@param evt PortalURLEvent
	 */		
	public void firePortalURLEvent(PortalURLEvent evt)
	{
		// Listeners are called in registration order; a listener added twice is notified twice,
		// and removePortalURLListener drops one registration per call.
		for (int index=0 ; index<portalListeners.size() ; index++)
		{	(( PortalURLListener) portalListeners.elementAt(index)).portalURLSelected(evt);}		
	}
	/**
	 * 	Listen PortalURLEvent
	 *	@param listener PortalURLListener
	 */		
	public void addPortalURLListener(PortalURLListener listener)
	{	portalListeners.addElement(listener);	}
	/**
	 * 	Not listen any more for the PortalURLEvent
	 *	@param listener PortalURLListener
	 */			
	public void removePortalURLListener(PortalURLListener listener)
	{	portalListeners.removeElement(listener);}
}
