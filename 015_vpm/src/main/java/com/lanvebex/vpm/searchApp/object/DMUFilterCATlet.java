package com.lanvebex.vpm.searchApp.object;

import com.lanvebex.catweb.base.awt.ToolbarContainer;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.JCATletAbstract;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.model.SettingRepository;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.Filters.filterTreeNode;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.model.StartingModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;

import javax.swing.JOptionPane;

/**
 * Catlet hosting a single DMUFilterView. Its filter settings are persisted in the
 * "DMUQuerySettings" repository.
 */
public class DMUFilterCATlet
	extends JCATlet
	implements ContextualMenuListener
    {	
	// declaration 
	protected	String	markerServer;
	protected static Trace DMUFilterTrace	= Trace.getInstance("DMUFilter");	
	
	// filter configuration	
	protected int	MaxCountNumber	   =-1;
	protected int	MaxRetrieveNumber = -1;
	protected boolean ShowStandardParts =true;
	
	// CATSettingRepository	 
	protected SettingRepository myRepos=SettingRepository.getRepository("DMUQuerySettings");
	
    // basic DMUFilterCATlet constructor
	public DMUFilterCATlet ()
		{
		// creates catlet with filter tree as first root
		this(null,  new filterTreeNode[0]);  
		} // end constructor
	  
 	// DMUCATlet constructor
	public DMUFilterCATlet (VPMCurrentConfigContext theConfigContext, filterTreeNode[] models) 
		{
		// creates catlet with filter-tree as first root
		this (theConfigContext,  models, false);	    	
		} // end constructor
	
	//  DMUFilterCATlet constructor
	public DMUFilterCATlet (VPMCurrentConfigContext theConfigContext, filterTreeNode[] models, boolean withCompounds) 
		{
		// Defaults: withRootWorkflow is false and model creation is on.
		this (theConfigContext,  models, withCompounds,  false,true);
		} // end constructor
	
	// public constructor, allows to create models
	public DMUFilterCATlet (VPMCurrentConfigContext theConfigContext,  filterTreeNode[] models, boolean withCompounds,  boolean withRootWorkflow)
		{		
		this(theConfigContext,  models, withCompounds,  withRootWorkflow, true);
		} // end constructor
   
	// public constructor, allows to create models
	public DMUFilterCATlet (VPMCurrentConfigContext theConfigContext,  filterTreeNode[] models, boolean withCompounds,  boolean withRootWorkflow, boolean withModelCreation)
		{
		super (false);
		setLayout( new BorderLayout());
		
		setWorkshopFilename("VPMDMUCATlet.workshop");
		
		// Create the DMU filter view.
		views = new ViewInterface [1];
		// The views array has exactly one entry. Cleanup and the menu listener calls cast views[0]
		// to DMUFilterView, so it must stay first.
		views[0] = new DMUFilterView (theConfigContext,  models, withCompounds,  withRootWorkflow);
		
		// initializes the markerServer
		markerServer = new StartingModel (getClientID(), getServerHost()).getMarkerServer();	 
		
		// When false, super.models is left as the parent constructor set it.
		if ( withModelCreation)
			{
			super.models = new Model [1];
			super.models[0] = new ItemInstanceModel (this.getClientID(), this.getServerHost(), markerServer);
			((ItemInstanceModel)super.models[0]).startThread();
			}
		((DMUFilterView) views[0]).addContextualMenuListener(this);    	
		add (BorderLayout.CENTER, views [0].getGUI());	    
		} // end constructor	
   
	/**
	 * Activate method is not defined.
	 */
	public void activate() 
		{
		// no behavior predefined
		} // end activate()
	
	/**
	 * Deactivate method is not defined.
	 */
	public void deactivate() 
		{
		// no behavior predefined
		} // end deactivate()
	  
	  /**
	   * UnsubscribeView method
	   */
	private void unsubscribeView ()
		{
		// called by cleanup
		((DMUFilterView)views[0]).cleanup();
		} // end unsubscribeMyView 
	  
	/**
	* Ask Context menu creation on event.
	*/
	public void contextualMenuCreationAsked(ContextualMenuEvent theEvent)
		{
		// The menu is filled only if the event carries a popup. A null menu name selects the
		// default fill.
		if (theEvent.getPopupMenu() != null)
			if (theEvent.getCtxMenuName() == null)
				fillContextualMenu(theEvent.getPopupMenu());
			else
				fillContextualMenu (theEvent.getPopupMenu(), theEvent.getCtxMenuName());    	
		} // end contextualMenuCreationAsked(ContextualMenuEvent theEvent)
	
	public void contextualMenuDisplayAsked(ContextualMenuEvent theEvent)
		{
		} // end contextualMenuDisplayAsked(ContextualMenuEvent theEvent)

	public void contextualMenuSelected(ContextualMenuEvent theEvent)
		{
		} // end contextualMenuSelected(ContextualMenuEvent theEvent)
	  
 //--------------------------------------------------------------------
	// ------------- Workshop methods-----------------------------------
	// --------------------------------------------------------------------

	  /**
	   * Return if the component is modified (dirty) or not.
	   */
	  public boolean isDirty()
	  	{
	  	// Always false, so the workshop never asks for save.
	  	return false;
	  	}

	  /**
	   * Do not define save method.
	   */
	  public void save()
	  	{
	  	}

	  /**
	   * Free resources of the instance view.
	   */
	  public void cleanup()
	  	{
	  	// The view is cleaned up first, then this catlet stops listening for its menu events.
	  	unsubscribeView();
	  	((DMUFilterView) views[0]).removeContextualMenuListener(this);
	  	}

	  /**
	   * Method to modify the font of the DMUFilterCATlet 
	   * 	and of all its containers
	   */
	  public void setFont(Font theFont)
		{
			  recursivlySetFont(this, theFont);
		} // end setFont

	  /**
	   * JComponent extends Container, so this recursion reaches every nested Swing component, not
	   * only panels.
	   */
	  private void recursivlySetFont(Container theContainer, Font theFont) 
		{ 
			  // get all components
			  Component[] someComponents = theContainer.getComponents();
			  // set the font to each component
			  for (int i=0; i < someComponents.length; i++) 
				{
					  // set component font
					  someComponents[i].setFont(theFont);
					  // if the component is a container set and the font of its components
					  // (recursive call)
					  if(someComponents[i] instanceof Container)
						  recursivlySetFont((Container)someComponents[i], theFont);
				}
		} // end recursivlySetFont
	  
	// New Properties for search filter
	  public boolean getShowStandardParts()
		 {
			 DMUFilterTrace.println("DMUFilterCATlet::getshowStandardParts - --- start ---");
		  try
			{
			  // The setting is read from the repository on every call. Any read failure yields
			  // true.
			  ShowStandardParts=myRepos.readBooleanSetting("SHOWSTANDARDPARTS");
			}
		  catch (Exception e){ShowStandardParts=true;}
		  DMUFilterTrace.println("DMUFilterCATlet::getshowStandardParts - --- exit ---"+"  ="+ShowStandardParts+".");
		  return ShowStandardParts;
		}
	  public void setShowStandardParts(boolean bShowStandardParts)
		{
		DMUFilterTrace.println("DMUFilterCATlet::setshowStandardParts - --- start ---");
		 // Written and saved at once, so the value persists across sessions.
		 myRepos.writeBooleanSetting("SHOWSTANDARDPARTS",bShowStandardParts);
		 myRepos.saveRepository();
		}
	public int getMaxCountNumber()
		{
			DMUFilterTrace.println("DMUFilterCATlet::getMaxCountNumber - --- start ---");
		  // -1 means the value has not been initialised yet
		  try{
		      // The setting is read on each call. If the read fails, the last known value is kept.
		      // The bundle default must parse as an int, or a NumberFormatException propagates.
		      MaxCountNumber=myRepos.readIntSetting("MAX_COUNT_NUMBER");
		  }
		  catch (Exception e) // the setting could not be read: use the default value
			{
			  if ( MaxCountNumber == -1)
				MaxCountNumber = Integer.valueOf(VpmLanguage.VPMInstanceEditorRB.getString ("DMUFilter.Properties.Filter.MaxCountNumber.Default")).intValue();
			}
		  DMUFilterTrace.println("DMUFilterCATlet::getMaxCountNumber - --- exit --- MaxCountNumber="+MaxCountNumber+".");
		  return MaxCountNumber;
		}
	public void setMaxCountNumber(int iMaxCountNumber)
		{
		  DMUFilterTrace.println("DMUFilterCATlet::setMaxCountNumber - --- start --- iMaxCountNumber="+iMaxCountNumber+".");
		  // The value is written and saved before it is checked, so a non-positive value is stored
		  // and returned by the next getter call. Only the in-memory field refuses it, and a
		  // message is shown.
		  myRepos.writeIntSetting("MAX_COUNT_NUMBER",iMaxCountNumber);
		  myRepos.saveRepository();
		  if (iMaxCountNumber > 0)
			MaxCountNumber = iMaxCountNumber;
		  else
			CATJOvalButtonPane.showMessageDialog (this,
					 VpmLanguage.VPMInstanceEditorRB.getString ("DMUFilter.Properties.Filter.Message"), null,
					 JOptionPane.WARNING_MESSAGE);
		  DMUFilterTrace.println("DMUFilterCATlet::setMaxCountNumber - --- exit ---");
		} // end setMaxCountNumber()
	  
	 public int getMaxRetrieveNumber()
		 {
		 	DMUFilterTrace.println("DMUFilterCATlet::getMaxRetrieveNumber - --- start ---");
		    try
			  {
				    // Same rule as getMaxCountNumber: the value is re-read each call, and the
				    // bundle default applies only while the field is still -1.
				    MaxRetrieveNumber=myRepos.readIntSetting("MAX_RETRIEVE_NUMBER");
					
			  }
		    catch (Exception e) // the setting could not be read: use the default value
			  {
				  if ( MaxRetrieveNumber == -1)
					 MaxRetrieveNumber = Integer.valueOf(VpmLanguage.VPMInstanceEditorRB.getString ("DMUFilter.Properties.Filter.MaxRetrieveNumber.Default")).intValue();
				}
		  DMUFilterTrace.println("DMUFilterCATlet::getMaxRetrieveNumber - --- exit --- MaxRetrieveNumber="+MaxRetrieveNumber+".");
		  return MaxRetrieveNumber;
		}
	 
	 
	 
	
	 
	 
	public void setMaxRetrieveNumber (int iMaxRetrieveNumber)
		{
		  DMUFilterTrace.println("DMUFilterCATlet::setMaxRetrieveNumber - --- start --- iMaxRetrieveNumber="+iMaxRetrieveNumber+".");
		  // As in setMaxCountNumber, the value is persisted before the positive check.
		  myRepos.writeIntSetting("MAX_RETRIEVE_NUMBER",iMaxRetrieveNumber);
		  myRepos.saveRepository();
		  if (iMaxRetrieveNumber > 0)
			MaxRetrieveNumber = iMaxRetrieveNumber;
		  else
			CATJOvalButtonPane.showMessageDialog (this,
					 VpmLanguage.VPMInstanceEditorRB.getString ("DMUFilter.Properties.Filter.Message"), null,
					 JOptionPane.WARNING_MESSAGE);
		  DMUFilterTrace.println("DMUFilterCATlet::setMaxRetrieveNumber - --- exit ---");
		} // end setMaxRetrieveNumber()


  	
	}
