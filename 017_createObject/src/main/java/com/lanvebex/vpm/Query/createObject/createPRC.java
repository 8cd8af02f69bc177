/*
 * Creates a product root class object under a father product that the user picks through a search
 * dialog. The inherited "Select Father" button hands a shared SearchController to searchMethod,
 * which wraps the controller's GUI in a new OK/Cancel dialog. Selection changes reported by the
 * controller enable or disable OK. OK stores the first selected node as father through setFather,
 * and Cancel just closes the dialog. createNewObject then runs the "VDPContextaddPRC" command with
 * the father and the new node, and wraps the first returned node.
 */
package com.lanvebex.vpm.Query.createObject;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.Query.Model.VPMQueryUtilities;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.createForm.object.DefaultCreatedObject;
import com.lanvebex.vpm.base.createForm.object.DefaultCreatedPS;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.command.model.ContextModel;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class createPRC extends createPSObject implements ListSelectionListener
{
	/*
	 * Dialog box pour la recherche de la maquette
	 */
	private OKCancelCommandDialog dialog;
	private SearchController qryCtrl;
	private JCATlet myFrame;
	/**
	 * redefinition de cette methode obligatoire --> test et creation de contextModel
	 */
	
	public void setServerParameters(String clientid,String serverid) {
		// The context model is built from the clientID and serverID fields rather than the
		// arguments, so the super call must come first; it is built once and kept on later calls.
		super.setServerParameters(clientid,serverid);
		if ( myContextModel == null )
			myContextModel = new ContextModel(clientID,serverID);		
	}	
	
	public String getTypeObject()
	{
		return "ENOVIA_VPMProductRootClass";		
	}	
	
	public String getUserExitObject() {
		return "ProductRootClass";
	}

	/** GUI **/
	public String toString()
	{
		String type="";
		CompoundQueryObject nlsAlias;
		// Shows the localized alias for the current environment, or an empty string when no alias
		// is found.
		nlsAlias = VPMQueryUtilities.getAlias( "ENOVIA_VPMProductRootClass",environment);
		if ( nlsAlias != null )
			type = nlsAlias.alias;
		return type;
	}
	
	public boolean isThereFather()
	{
		return true;
	}
	
	public CompoundQueryObject[] getFatherType()
	{
		// A single allowed father type, the product class, which restricts the search controller
		// built by the parent class.
		CompoundQueryObject[] fatherType = new CompoundQueryObject[1];
		fatherType [0] = new CompoundQueryObject ( "PRODUCT", 
												 "ENOVIA_VPMProductClass", 
												 "", 
												 new String[]{"ENOVIA_VPMProductClass"});
		return fatherType;
	}
	
	/**
	 * Ouvre la recherche du pere dans une boite de dialogue
	 */
	public void searchMethod(SearchController qryCtrl)
	{
		this.qryCtrl = qryCtrl;
		this.qryCtrl.setEnabledSearchMode(SearchController.SIMPLE,true);
		this.qryCtrl.setEnabledSearchMode(SearchController.INTERMEDIATE,true);
		// Hiding the query types keeps the user searching only the father type.
		this.qryCtrl.setQueryTypesVisible(false);
		// The listener is added on every opening and removed in exitDialog, or in the branch below
		// when no window is found, so each open has exactly one matching removal.
		this.qryCtrl.addSelectionListener(this);
		this.qryCtrl.clearSelection();
		// The window is looked up once and cached. The loop does not stop at the first match, so
		// the outermost JCATlet ancestor of myRep wins.
		if ( myFrame == null )
		{
      		// Trouver une fenetre qui a ete creee par JCATlet 
			Container parentW	= myRep.getParent();
			while (parentW != null)
			{
				if ( parentW instanceof JCATlet )
		      		myFrame = (JCATlet)parentW;
		      	parentW = parentW.getParent();
		    }
		    // Without a host window, no dialog is shown and the listener just added is taken off
		    // again.
		    if (myFrame == null)
		    {
		    	System.out.println ("Impossible my window is null");
				this.qryCtrl.removeSelectionListener(this);
				return;
			}
	    }
		
		{
			// A new dialog is built on each search; exitDialog disposes it.
			dialog = new OKCancelCommandDialog (myFrame, "Search on "+"ENOVIA_VPMProductClass" );
			// OK stays disabled until valueChanged sees at least one selected row.
			dialog.OKButton.setEnabled( false );
			dialog.OKButton.addActionListener( new OKSearchAction() );
			dialog.cancelButton.addActionListener( new CancelSearchAction() );
			dialog.getContentPane().add( "Center", this.qryCtrl.getGUI() );
			dialog.linkToComponent(myFrame);
			dialog.centerDialog();
		}
		dialog.setSize( new Dimension( 700, 500 ) );
		dialog.show();
	}
	
	public void valueChanged(ListSelectionEvent e)
	{
		// OK is enabled exactly when the selection is non-empty, whether rows are being added or
		// cleared.
		int size = qryCtrl.getSelection().size();
		if (size == 0)
		{
			dialog.OKButton.setEnabled( false );
		}
		else
		{
	    	dialog.OKButton.setEnabled( true );		
		}
	}
	
	protected class OKSearchAction extends AbstractAction
	{
		public void actionPerformed (ActionEvent e)
		{
			// Only the first selected element is used as father, even if several are selected.
			XNode xnode = (XNode)qryCtrl.getSelection().elementAt( 0 );
			setFather (xnode);
			exitDialog();
		}
	}

	protected class CancelSearchAction extends AbstractAction
	{
		public void actionPerformed (ActionEvent e)
		{
			exitDialog();
		}
	}
	
	protected void exitDialog()
	{
		// The controller's GUI is removed from the content pane before dispose because the same
		// controller, and its GUI, is reused and re-added by the next search.
		qryCtrl.removeSelectionListener( this );
		dialog.setVisible(false);
		dialog.unlinkToComponent( myFrame );
		dialog.getContentPane().remove( qryCtrl.getGUI() );
		dialog.dispose();
		// Untoggles the parent's search button so it can be pressed again.
		closeSearchButton();
	}
	
	public DefaultCreatedObject createNewObject()
	{
		try
		{
			CommonSupport.showWaitingCursor();  
			// Recuperer le xNode du type d'objet a creer
			XNode xNode1 = myViewAttribut.getXNode(new String[]{"ENOVIA_VPMProductRootClass"});
			// parametres de la commande : le pere puis l'objet a creer
			XNode[] paramNode = new XNode[2];
			// The command expects the father first and the new object second.
			paramNode[0] = xFather;
			paramNode[1] = xNode1;
	        ENOVIAppCommand commandCreate1 = ENOVAppCommandFactory.createCommand("VDPContextaddPRC");
			commandCreate1.setXNodeSeqParameter("Param0",paramNode);
			// Errors are shown to the user; a missing result then raises an exception and leads to
			// the null return below.
			if (commandCreate1.execute() == false) {
				VpmUtilities.displayVPMErrorDialog(commandCreate1.getMessages());
			}
			XNode[] xCreated = commandCreate1.getXNodeSeqResult("result");
			// Only the first returned node is wrapped.
			return new DefaultCreatedPS(xCreated[0],environment,clientID,serverID);
		} catch (Exception ex) {
			ex.printStackTrace();
			// Callers get null on any failure, and the finally block still restores the cursor.
			return null;
		} finally
		{
			CommonSupport.hideWaitingCursor();
		} 
	}
}
