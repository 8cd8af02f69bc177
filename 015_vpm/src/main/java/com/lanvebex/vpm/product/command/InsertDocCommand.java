/*
 * Runs a dialog that creates a new document for the selected item instance. initialize must run
 * first: it fills models[0] and views[0], registers on the VPM clipboard, and builds the search
 * button and an AttributsManager that forwards errors to the document view and attribute changes
 * to checkAttribut. start validates the selection with CommandManager and then shows the attribute
 * dialog. OK stores the view's XNode in newDoc and the command unselects itself. The search button
 * opens a second dialog over document revisions whose first hit fills the form, and V_ID entries
 * are checked against existing document masters.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.AttributComponent;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.base.event.attributEvent;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.command.model.AttributsCustoModel;
import com.lanvebex.vpm.command.model.AttributsManager;
import com.lanvebex.vpm.idl_interfaces.AttributeFilterIDL;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.command.view.NewDocumentView;
import com.lanvebex.vpm.util.QueryStorage;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;

public class InsertDocCommand extends Command implements ActionListener,PropertyChangeListener
{
	/////////////////////
	//	Members
	////////////////////
	
	protected OKCancelCommandDialog dialog = null;
	
	/**
	 * Localized menu text; getTitle appends the selected cell's name to it.
	 */
	private  final String TITLE	=	VpmLanguage.VPMProductEditorRB.getString("newD.MenuItem");
	/**
	 * First selected cell, cached on first use by getTitle or getXNode and never refreshed, so
	 * later selection changes do not reach this command.
	 */
	private CellTree mySelection = null;

	protected NewDocumentView myViewAttribut = null;
	protected AttributsCustoModel myModelAttribut = null;

    	////////////////////////////
	//	Query Icon
	////////////////////////////
	protected JButton query = null;
	/**
	 * The search dialog and its controller are live only from functionQueryCmd until OK or cancel;
	 * the query button is disabled for that span.
	 */
	private OKCancelCommandDialog queryDialog;
	private SearchController qryCtrl;
    
    	protected  AttributsManager manager;

    	/**
    	 * The attribute that opened a search, or null when the toolbar button did; functionOKQuery
    	 * uses it to choose how to silence the manager while filling fields.
    	 */
    	private AttributComponent queryAttr;
    
    	protected CommandManager myManager;

	/**
	 * Set only when the dialog closes through OK; it stays null after a failed validation.
	 */
	protected XNode newDoc = null;
		
	///////////////
	//	constructor	
	//////////////
	public InsertDocCommand()
		{
            // Two model slots and one view slot; initialize fills only models[0] and views[0].
            super.models = new Model[2];
	        super.views  = new ViewInterface[1];
			myManager = new CommandManager("insert");
		}

	///////////
	//	getters	
	//////////
	public String getTitle()
		{
			if (mySelection == null)
				{
						// Requires initialize to have stored the ItemInstanceModel and at least
						// one cell to be selected.
						mySelection	=	((ItemInstanceModel)super.models[0]).getCurrentSelection()[0] ;			
				}
			return TITLE + " : " + mySelection.toString();
		}

    public XNode getXNode()
        {
            if (mySelection == null)
                {
             	    mySelection = ((ItemInstanceModel)super.models[0]).getCurrentSelection()[0];
		    mySelection.setActionOn(true);
                    // The nested getXNode calls find mySelection already set, so they return its
                    // XNode directly. The last node's Level is forced to one below the cell's
                    // level; for example, a cell at level 3 gets a last node at level 2. This runs
                    // only on the first call.
                    if (mySelection.getXNode().Nodes[getXNode().Nodes.length - 1].Level != (mySelection.getLevel()-1))
                        mySelection.getXNode().Nodes[getXNode().Nodes.length - 1].Level = (short)(mySelection.getLevel()-1);
		}
			
            return mySelection.getXNode();
        }
	    
    	//////
	//	command life-cycle management	
	/////
	public void initialize()
		{
			// Must precede start and getTitle, which read models[0].
			super.views[0] = getMasterCATlet().getView();
			super.models[0] = ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel();
				
			// Registered here and removed in cleanup; its events drive the paste button through
			// propertyChange.
			VPMClipboard.clipboard.addPropertyChangeListener (this);
            Image i1 = ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMSearchProd"));
            ImageLoader.waitForImage(i1);
            query = new JButton(new ImageIcon(i1));
            // The button is created once per initialize and is reused by every dialog that start
            // builds.
            query.addActionListener(new queryAction(this));
            
    	// Errors go to the document view, which exists only after start; attribute changes go to
    	// checkAttribut.
    	manager = new AttributsManager()
    	{    
                
		public void addError(String error)
                {
                    myViewAttribut.getDocumentView().addError(error);
                }
		    
		// an attribut has changed
		public void checkAttribut(attributEvent event)
                {
                    InsertDocCommand.this.checkAttribut(event);
                }
    	};
		}


	public void start()
		{
            // On an invalid selection the error is shown and the command unselects without
            // building a dialog, so dialog and myViewAttribut keep their earlier values, null on a
            // first run.
            if (!myManager.isValidCommand(getXNode()))
            {	
                JOptionPane.showMessageDialog((Component)getMasterCATlet(),
		                              myManager.getError(),
                                              getTitle(),
                                              JOptionPane.ERROR_MESSAGE);
                fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
                return;
            }
						
            dialog = new OKCancelCommandDialog ((Component)getMasterCATlet(),getTitle());
			
            myModelAttribut = new  AttributsCustoModel();
            myViewAttribut = new NewDocumentView(myModelAttribut);
            myViewAttribut.getSelect();
			
            myViewAttribut.getDocumentView().setControlers(dialog,manager,true,null);
            myViewAttribut.getDocumentView().getToolBar().add(query);
            // Paste starts disabled; propertyChange turns it on once the clipboard holds a part
            // version.
            myViewAttribut.getDocumentView().setEnabledPasteCmd(false);
            dialog.OKButton.setEnabled(false);
            dialog.add("Center",myViewAttribut);
           dialog.stopCommandOnClose(this);
			
           dialog.OKButton.addActionListener(this);
           dialog.linkToComponent((Component)getMasterCATlet());
            
           dialog.centerDialog();
           dialog.show();
		}

	public void actionPerformed(ActionEvent e)
		{
			// Ignores events that arrive before start has built a dialog.
			if (dialog != null)
			{
	                dialog.setVisible(false);
	                // Only the OK button stores the document; in every case the dialog is hidden
	                // and the command unselects.
	                if (e.getSource() == dialog.OKButton)
		                newDoc = myViewAttribut.getXNode();
			fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
			}
		}
		
	public void stop()
		{
			if (myViewAttribut != null)
				{
					// The query button outlives the dialog, so it is detached from this toolbar
					// before disposal.
					myViewAttribut.getDocumentView().getToolBar().remove(query);
				    dialog.OKButton.removeActionListener(this);
				    dialog.unlinkToComponent((Component)getMasterCATlet());
					dialog.dispose();
					myViewAttribut.getSelect();
				}
		}

	public void cleanup()
		{
			VPMClipboard.clipboard.removePropertyChangeListener (this);
		}
	public void suspend()
		{
		}

	public void resume()
		{
		}

	public void propertyChange(PropertyChangeEvent evt)
		{
			// Reacts only to the VPMUsualDesktop property, and only after start has built the
			// view.
			if ((evt.getPropertyName().equals("VPMUsualDesktop"))&&(myViewAttribut!=null))
			{
				myViewAttribut.getDocumentView().setEnabledPasteCmd(checkClipBoard());
			}
		}

	////////////
	// specifics methods	
	///////////
	
	protected boolean checkClipBoard()
		{ 
			
		boolean ret = false;
			
		Transferable tr = VPMClipboard.clipboard.getContents(this);
		// The result is true only for XNode-flavor content whose type is ENOVIA_VPMPartVersion. A
		// missing flavor, another type or any exception while reading gives false.
		if (tr != null && tr.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor))
		{
			String type = null;
			XNodeFlavor xf = null;
			try {
				xf = (XNodeFlavor)tr.getTransferData(VPMDatasFlavor.XnodeFlavor);
				type = xf.getType();
				if (type.equals("ENOVIA_VPMPartVersion"))
					ret = true;
				else
					ret = false;
					
				} catch (Exception ex) { ex.printStackTrace(); }
		}
		return ret;
	}
    
    	/**
    	 * Opens a search dialog over ENOVIA_VPMDocumentRevision. A non-null datas is nested two
    	 * vectors deep as the criteria and queried at once. A null datas, as from the toolbar
    	 * button, opens the search empty. The query button stays disabled until OK or cancel
    	 * reaches functionCancelQuery.
    	 */
    	protected void functionQueryCmd(Vector datas, AttributComponent qAttr) 
        {
            queryAttr=qAttr;
            qryCtrl= new SearchController(getMasterCATlet().getClientID(),getMasterCATlet().getServerHost());
            qryCtrl.setCurrentObjectType("ENOVIA_VPMDocumentRevision");
            qryCtrl.setQueryTypesVisible(false);

            if (datas != null)
            {
                Vector tmpS = new Vector();
                tmpS.addElement(datas);
                Vector datasQ = new Vector();
                datasQ.addElement(tmpS);
                QueryStorage qry = new  QueryStorage("ENOVIA_VPMDocumentRevision", datasQ, null, null);
                qryCtrl.executeQuery("ENOVIA_VPMDocumentRevision",qry);
            }
        
           qryCtrl.setPreferredSize(new Dimension(700,500));  
           queryDialog = new OKCancelCommandDialog((Component)getMasterCATlet(), "Query on ENOVIA_VPMDocumentRevision");
           queryDialog.add("Center",qryCtrl.getGUI());
           queryDialog.OKButton.addActionListener(new okQueryAction(this));
           queryDialog.cancelButton.addActionListener(new cancelQueryAction(this));
            
           queryDialog.centerDialog();
           queryDialog.show();
           query.setEnabled(false);
        }
    	/**
    	 * Shared close path for cancel and OK: it hides and disposes the search dialog and
    	 * re-enables the query button.
    	 */
    	private void functionCancelQuery() 
        {
            queryDialog.setVisible(false);
            queryDialog.dispose();
            query.setEnabled(true);
        }
    
    	private void functionOKQuery()
        {    
            // Only the first selected hit is used; with no hit the dialog simply closes.
            Vector res = qryCtrl.getSelection();
       
            if (res.size() > 0)
            {		
                XNode elt=(XNode)res.elementAt(0);
                int length=elt.Nodes.length;
                // Reloads the full XNode through the attribute model from the last node's UUID and
                // the hit's type.
                XNode  myXnode = myModelAttribut.getXNode(elt.Nodes[length-1].UUID, elt.Type);
                // While the fields are filled, an attribute that opened the search is detached
                // from the manager. Otherwise the manager's copy flag is set, and checkAttribut
                // returns early while isCopy is true. Both are restored after the fill.
                if(queryAttr != null)
                    queryAttr.removeAttributListener(manager);
                else
                    manager.setCopyElt(true);
                myViewAttribut.getDocumentView().fillFields(myXnode);
                if(queryAttr != null)
                    queryAttr.addAttributListener(manager);
                else
                    manager.setCopyElt(false);
                }
            
            functionCancelQuery();
        }

    /**
     * Each of the three action classes keeps the command and forwards to one of its methods; being
     * static, they take the command explicitly.
     */
    static class okQueryAction extends AbstractAction
    {
        private final InsertDocCommand command;
        okQueryAction(InsertDocCommand c)
        {
            command=c;
        }
        public  void actionPerformed(ActionEvent e)
        {    
             command.functionOKQuery();
        }
    }

    static class cancelQueryAction extends AbstractAction
    {
        private final InsertDocCommand command;
        cancelQueryAction(InsertDocCommand c)
        {
            command=c;
        }
        public  void actionPerformed(ActionEvent e)
        {
            command.functionCancelQuery();
        }
    }
    
    static class queryAction extends AbstractAction
    {
        private final InsertDocCommand command;
        queryAction(InsertDocCommand c)
        {
            command=c;
        }
        public  void actionPerformed(ActionEvent e)
        {
            command.functionQueryCmd(null,null);
        }
    }
    
    
        //////////////////////////////////
		//
		//			ATTRIBUTS MANAGER
		//
		//	when a attribut has changed
		/////////////////////////////////
	final void checkAttribut(attributEvent evt)
				{				
					String s = "";
					AttributComponent attribut = (AttributComponent)evt.getSource();
					// INSERT and DELETE on the OBJECT-family V_ID attribute clear any pasted XNode
					// and drop the attribute from the mandatory list. FOCUS_LOST runs a uniqueness
					// check. Every case is skipped while the manager is copying.
					switch (evt.getType())
					{
						case attributEvent.INSERT:
						case attributEvent.DELETE:
						if (manager.isCopy())
							return;
						if ((attribut.getDescribe().attributename.equals("V_ID")) && (attribut.getDescribe().family.equals("OBJECT")))
						{
								if (myViewAttribut.getDocumentView().getPasteXNode() != null)
									myViewAttribut.getDocumentView().resetPasteXNode();
								evt.resetEvent();
							myViewAttribut.getDocumentView().removeAttributInMandatoryList((((EventObject)evt).getSource()));
						}
						break;
	
	
						case attributEvent.FOCUS_LOST:
						if (manager.isCopy())
							return;
							// A value that is not a String leaves s empty, so no query runs.
							if (attribut.getValue() instanceof String)
								s = ((String)attribut.getValue()).trim();
							if  (((!s.equals("")) && ((attribut.getDescribe().attributename.equals("V_ID")) && (attribut.getDescribe().family.equals("OBJECT")))))
								{	
								// Searches document masters whose V_ID equals the trimmed entry;
								// any match means the identifier is already taken.
								CompoundQueryObject cqo= ((ItemInstanceModel)models[0]).buildQueryObject(7,"ProductStructure");
			        		    AttributeFilterIDL traf = ((ItemInstanceModel)models[0]).buildOneAttributeFilter("V_ID", 300, s, "EQUAL");
			        		    XNode[] o = ((ItemInstanceModel)models[0]).executeQuery(cqo,
			        		            ((ItemInstanceModel)models[0]).buildAttributeDescriptionFilters(traf,"VPMDocumentMaster"));
								
			        		    if ((o!=null)&&(o.length != 0))
			        		      {
			    					CommonSupport.sendNonAckMessage(0,VpmLanguage.VPMInstanceEditorRB.getString("warning_Document_Unique_V_ID"));
			    					// The manager is detached around resetValue so it is not
			    					// notified of the reset.
			    					attribut.removeAttributListener(manager);
			    					attribut.resetValue();
			    					attribut.addAttributListener(manager);
			        			  }
					            }
							break;
						default:
						}
					}

}
