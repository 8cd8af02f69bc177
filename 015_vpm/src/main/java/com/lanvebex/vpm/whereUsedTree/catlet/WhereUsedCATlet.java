/*
 * Hosts a where-used tree inside a CATlet. The constructor builds one WhereUsedModel and one
 * WhereUsedView over it, routes the view's contextual menu events to this CATlet and its tree
 * selection to the model, then adds the view's GUI. setObject hands the chosen XNode to the view
 * as its origin. cleanup removes those listeners before dropping the views array, so the order of
 * its two steps matters. Font changes are pushed down the whole child component tree.
 */
package com.lanvebex.vpm.whereUsedTree.catlet;

import com.lanvebex.catweb.base.awt.ToolbarContainer;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.JCATletAbstract;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.link.VPMIdentityCardInterface;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.whereUsedTree.catlet.model.WhereUsedModel;
import com.lanvebex.vpm.whereUsedTree.catlet.view.WhereUsedView;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;

import javax.swing.JOptionPane;
import javax.swing.event.EventListenerList;

public class WhereUsedCATlet extends JCATlet implements ContextualMenuListener, VPMIdentityCardInterface
{

	private EventListenerList connectionListeners = new EventListenerList();

	protected LogonEvent myLogonEvent; 

	/**
	 * Returns true only when the ENOVIA_WhereUsedEnabled parameter equals "true" in any letter
	 * case and end2 is non-null; configContext is never read. For example, "TRUE" with a node
	 * gives true, while a missing parameter gives false.
	 */
	public static boolean canEnabled(XNode end2, VPMCurrentConfigContext configContext)
	{
		boolean canEnabled = false;
		String enableSupport = CommonSupport.getParameter("ENOVIA_WhereUsedEnabled");
		// A null parameter leaves canEnabled false, so the feature stays off unless it is set
		// explicitly.
		if ( enableSupport != null )
		{
			canEnabled = enableSupport.toLowerCase().equals("true");
		}

		if ( !canEnabled )
			return false;

		if ( null == end2 )
			return false;

		return true;
	}

	public WhereUsedCATlet()
	{
		super(false);

		//initialisation of view and model
		super.models = new Model[1];
		super.views = new ViewInterface[1];

		setWorkshopFilename("VPMWhereUsedEditor.workshop");

		StartingModel startModel = new StartingModel(getClientID(), getServerHost());

		// When StartingModel reports no connection, models[0] stays null and the view below is
		// built with a null model.
		if ( startModel.isConnected() )
			super.models[0] = new WhereUsedModel(getClientID(), getServerHost(), startModel.getMarkerServer());

		views[0] = new WhereUsedView((WhereUsedModel)models[0]);

		// Must come after both slots are filled, because subscribeView reads views[0] and
		// models[0].
		subscribeView();

		add(views[0].getGUI());

		//no menubar nor statusBar
		setMenubarVisible(false);
		setStatusBarVisible(false);

		validate();

	}

	public void setServerParameters( String parName, String parValue )
	{
	}

	public boolean isEnabled(XNode activeObject, VPMCurrentConfigContext activeConfigContext)
	{
		return canEnabled(activeObject, activeConfigContext);
	}

	/**
	 * Only the view learns the new origin; configContext is ignored here.
	 */
	public void setObject(XNode end, VPMCurrentConfigContext configContext)
	{
		((WhereUsedView)views[0]).setOrigin( end );
	}

	public void activate()
	{
	}

	public void deactivate()
	{
	}

	/**
	 * @return WhereUsedModel
	 */
	public WhereUsedModel getWhereUsedModel()
	{
		return (WhereUsedModel)super.models[0];
	}

	/**
	 * @return WhereUsedView
	 */
	public WhereUsedView getWhereUsedView()
	{
		return (WhereUsedView)views[0];
	}

	//----------------------------------------------------------------------------------------------------------------

	/**
	 * cleanup view
	 */
	private void disposeView()
	{
		//clean the GUI
		((WhereUsedView)views[0]).cleanView();
		//set the table to null for garbage
		views = null;
	}

	//----------------------------------------------------------------------------------------------------------------

	private void subscribeView()
	{
		((WhereUsedView)views[0]).addContextualMenuListener( this );
		((WhereUsedView)views[0]).addTreeSelectionListener( getWhereUsedModel() );
	}

	/**
	 * Reads views[0], so it has to run before disposeView sets views to null; swapping the two
	 * calls in cleanup would fail on the null array.
	 */
	private void unsubscribeView()
	{
		((WhereUsedView)views[0]).removeContextualMenuListener( this );
		((WhereUsedView)views[0]).removeTreeSelectionListener( getWhereUsedModel() );
	}

	//----------------------------------------------------------------------------------------------------------------
	//implement callback from ContextualMenuListener

	/**
	 * listen to the contextual menu events coming from the view
	 */
	public void contextualMenuCreationAsked(final ContextualMenuEvent event)
	{

		// A null popup leaves nothing to fill; a non-null menu name selects the named variant of
		// fillContextualMenu.
		if(event.getPopupMenu() != null)
		{
			if ( event.getCtxMenuName() == null)
			{
				fillContextualMenu(event.getPopupMenu());
			}
			else
			{
				fillContextualMenu(event.getPopupMenu(),event.getCtxMenuName()); 
			}
		}
	}

	public void contextualMenuDisplayAsked(final ContextualMenuEvent ev)
	{
	}

	public void contextualMenuSelected(final ContextualMenuEvent ev)
	{
	}

	/**
	 * @return dirty state of the model
	 */
	public boolean isDirty()
	{
		// No edits are tracked in this CATlet, so it never reports unsaved changes.
		return false;
	}

	/**
	 * asks for confirmation, then closes the CATlet
	 */
	public void save()
	{
		// The CATlet is closed after the dialog whatever the user answers.
		int retVal = CATJOptionPane.showConfirmDialog(this, VpmLanguage.VPMProductEditorRB.getString("leaveCommitMsg"));
		if (retVal == JOptionPane.YES_OPTION)
		{
		}
		//close the CATlet
		CommonSupport.closeCATlet(this, false);
	}


	//----------------------------------------------------------------------------------------------------------------

	public void cleanup()
	{
		unsubscribeView();
		disposeView();
	}

	public void logonPerformed( LogonEvent logonEvent )
	{
		// Stored so getLogonEvent can return the latest logon; it stays null until the first logon
		// arrives.
		myLogonEvent = logonEvent;
		super.logonPerformed(logonEvent);  
	}

	public LogonEvent getLogonEvent()
	{
		return myLogonEvent;
	}

	//==========================================================================================================
	// FONT
	//==========================================================================================================
	public void setFont(Font newFont)
	{
		// The CATlet's own font is not set through the superclass; only its descendant components
		// receive newFont.
		recursivlySetFont(this,newFont);
	}

	private void recursivlySetFont(Container comp, Font newFont)
	{
		// Depth-first: each child gets the font and then, if it is a Container, its own children
		// do too, down to the leaves.
		Component[] comps = comp.getComponents();
		for(int i=0; i<comps.length;i++)
		{
			comps[i].setFont(newFont);
			if (comps[i] instanceof Container)
			{
				recursivlySetFont((Container)comps[i],newFont);
			}
		}
	}


}
