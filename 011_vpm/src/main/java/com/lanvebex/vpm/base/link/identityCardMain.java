/*
 * Builds and manages a Swing tabbed identity card for one XNode: an attribute tab, a where-used
 * tab, and further tabs listed in a properties file and created by reflection. Tabs from the
 * properties file are added either as placeholder panels that build their real view on first
 * selection, or as views built at once. The change listener on the tabbed pane records tab titles
 * in listViews, so each tab after index 0 gets the current node and context only the first time it
 * is selected. Attribute edits are filtered by checkAttribut and passed on as updateAttributEvent
 * to registered listeners. Server parameters and the config context should be set before the
 * initialise calls, because views read them when they are built.
 */
package com.lanvebex.vpm.base.link;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.AttributComponent;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.event.attributEvent;
import com.lanvebex.vpm.base.event.updateAttributEvent;
import com.lanvebex.vpm.base.event.updateAttributListener;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.command.model.AttributsCustoModel;
import com.lanvebex.vpm.command.model.AttributsManager;
import com.lanvebex.vpm.command.view.AttributCustoView;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpmdesktop.vdk0interfaces.interfaces.ENOVIIdentityCardInterface;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeListener;

/**
 * Listens to its own tabbed pane, registered in initTabbedPane, so stateChanged can fill tabs
 * lazily.
 */
public class identityCardMain implements ChangeListener
{
	/**
	 * Created by initTabbedPane; each method that adds a tab recreates it when null, for example
	 * after closeView.
	 */
	private javax.swing.JTabbedPane		myMainTable;

	private Dimension 				preferredDim	= null;

	private AttributCustoView 	myAttrView;
	/**
	 * Created only in setServerParameters, so it stays null when the constructor received an empty
	 * server string.
	 */
	private AttributsCustoModel myAttrModel;
	private String				markerServer, hostServer;
	private AttributsManager	attributsManager = null;

	/**
	 * Node shown by every tab; set by InitiliazeDefaultIdentityCard, reset to null by
	 * InitializeWithCustomView, and carried in each updateAttributEvent.
	 */
	private XNode 				objectSource = null;
	
	/**
	 * Created on the first addUpdateAttributListener call; until then fireUpdateAttributEvent does
	 * nothing.
	 */
	transient private Vector 					listenerList	= null;
	private whereClause					myWhereClause = null;
	
	/**
	 * Titles of tabs already given their object by stateChanged; replaced by a new empty Vector on
	 * each defineIdentityCard call.
	 */
	private Vector listViews = null;
	
	private VPMCurrentConfigContext context = null;
	
	private Trace IdentityCardTrace = Trace.getInstance("IdentityCardTrace");

	/**
	 * Static, so the properties file is read once and shared by every instance.
	 */
	private static ExtendedProperties properties = null;

	public identityCardMain(String markerServer, String hostServer)
	{
		// Both strings must be non-empty, otherwise marker, host and the attribute model stay
		// unset until setServerParameters is called; a null argument throws NullPointerException
		// here.
		if ((markerServer.length() > 0) && (hostServer.length() > 0))
			setServerParameters(markerServer, hostServer);
		initTabbedPane();
	}

	//--------------------------------------------------------------------------
	// set marker and host connection parameters 
	// create custo model used for attributs custo view
	//--------------------------------------------------------------------------
	public void setServerParameters(String markerServer, String hostServer)
	{
		this.markerServer	= markerServer;
		this.hostServer		= hostServer;
		
		// Each call replaces the model; only attribute views built afterwards use the new one.
		myAttrModel = new AttributsCustoModel();
	}
	//-----------------------------------------
	public void closeView()
	{
		if (myAttrView != null)
			myAttrView.CloseView();
		
		removeAllListener();
		// Tabs filled after this point receive a null context.
		context = null;
	}

	//---------------------------------------------------
	// set the context
	// to be used for the identity card custo view
	//---------------------------------------------------
	public void setCurrentConfigContext(VPMCurrentConfigContext context)
	{
		this.context = context;
	}
	
	//--------------------------------------------------------------------------
	// remove all listener
	//--------------------------------------------------------------------------
	protected void removeAllListener()
	{
		if (myWhereClause != null)  
			myWhereClause.removeAllListener();
		// Detaching the listener stops stateChanged from filling tabs for this card.
		if (myMainTable != null)								// update to remove all listener
			myMainTable.removeChangeListener(this);
	}
	
	//--------------------------------------------------------------------------
	// initialise the tabbedPane and return this object
	//--------------------------------------------------------------------------
	public JTabbedPane getUI()
	{
		if (myMainTable == null)
			initTabbedPane();
		
			return (myMainTable);
	}

	//--------------------------------------------------------------------------
	// initialise the identityCard with the default attributs
	//--------------------------------------------------------------------------
	public void InitiliazeDefaultIdentityCard(	XNode node, String compUsedTitle,
											String emptyPanelName, String emptyPanelTitle, String emptyPanelImage)
	{
		// Delegates with a null attribute list.
		InitiliazeDefaultIdentityCard(node,null,compUsedTitle, emptyPanelName,emptyPanelTitle,emptyPanelImage);
	}
	
	protected OKCancelCommandDialog getDialog()
	{
		// Returns no dialog; subclasses can override it to supply the dialog passed to
		// setControlers.
		return null;
	}
	
	protected AttributsManager getAttributsManager()
	{
		// A new manager is built on each call, and its attributPerformed routes every attribute
		// event into checkAttribut.
		attributsManager = new AttributsManager(1)
								{
										public void attributPerformed(attributEvent evt)
										{	checkAttribut(evt);								}
								};
		return (attributsManager);
	}
	
	//--------------------------------------------------------------------------
	// initialise the identityCard with the list of Attributs
	//--------------------------------------------------------------------------
	public void InitiliazeDefaultIdentityCard(	XNode node,
												Vector vectorAttributList,
												String compUsedTitle,
												String emptyPanelName, String emptyPanelTitle, String emptyPanelImage)
	{
		// Uses the "read" mode by default.
		InitiliazeDefaultIdentityCard(	"read",
										node,vectorAttributList,compUsedTitle,
										emptyPanelName,emptyPanelTitle,emptyPanelImage);
	}

	public void InitiliazeDefaultIdentityCard(	String mode, XNode node,
												Vector vectorAttributList,
												String compUsedTitle,
												String emptyPanelName, String emptyPanelTitle, String emptyPanelImage)
	{
		// Closes the previous attribute view and clears all tabs before the new node is shown.
		removeAll();
		objectSource = node;

		myAttrView = new AttributCustoView(mode,
										   objectSource,myAttrModel,
										   compUsedTitle, emptyPanelName,emptyPanelTitle,emptyPanelImage);
		
		myAttrView.InitializeView();
		// getAttributsManager is called here, so each initialisation gets a fresh manager tied to
		// checkAttribut.
		myAttrView.setControlers(getDialog(),getAttributsManager(),true,null);
		
		myAttrView.fillFields(objectSource, vectorAttributList);					// add the attributes list
    System.out.println(" ==========> identityCArdMain(Vector) / InitializeView");
		myAttrView.setPreferredSize(new Dimension(400, 300));
		// The attribute tab is added first, so it sits at index 0, which stateChanged skips; it is
		// filled directly by fillFields above.
		addComponent(VpmLanguage.VPMIdentityCardRB.getString( "AttributeView" ),
					myAttrView,true);	

		addPropertiesView(true);
	}
	
	//--------------------------------------------------------------------------
	// add the properties view in the identity card 
	//--------------------------------------------------------------------------
	private void addPropertiesView(boolean enable)
	{
		// The where-used tab follows at index 1 and is refreshed by stateChanged when first
		// selected.
		myWhereClause = new whereClause(objectSource);
		addComponent(VpmLanguage.VPMIdentityCardRB.getString( "WhereUsedView" ),
					myWhereClause,
					enable);
		
		// define identity card from properties
		defineIdentityCard();
	}
	
	//--------------------------------------------------------------------------
	// initialise the tabbedPane and populate it with a custo view
	//--------------------------------------------------------------------------
	public void InitializeWithCustomView(String className, Object data)
	{
		// Clears the node, so the custom, where-used and properties views all receive null as
		// their object.
		objectSource = null;									// default source
		
		if (className.length() != 0)
		{
			try {
				// The class must have a public constructor whose single parameter type is exactly
				// the runtime class of data; for example, data of type String needs a constructor
				// taking String, and one taking Object is not found.
				Class cls = Class.forName(className);
				Class [] tabarg = new Class [1];
				tabarg[0] = data.getClass();
				
				Constructor cstr = cls.getConstructor(tabarg);
				Object [] tabobj = new Object [1];
				tabobj[0] = data;
				Object obj = cstr.newInstance(tabobj);
				
				// The tab title is the object's toString; an object that is not a ViewInterface
				// throws ClassCastException, caught below, so no custom tab is added.
				addComponent(obj.toString(),((ViewInterface)obj).getGUI(),true);
			} catch (ClassNotFoundException e1) 
			{	e1.printStackTrace();			}
			  catch (NoSuchMethodException e) 
			{	e.printStackTrace();			}
			  catch (SecurityException e) 
			{	e.printStackTrace();			}
			  catch (Exception e) 
			{	e.printStackTrace();			}
		}
		
		// The where-used tab is added disabled in this mode.
		addPropertiesView(false);								// default view
	}
	
	//------------------------------
	public int getCurrentView()
	{
		// Returns -1 when no tabbed pane exists yet.
		if (myMainTable ==  null)
			return (-1);
		return (myMainTable.getSelectedIndex());
	}
	
	//--------------------------
	public void setCurrentView(int view)
	{
		if (myMainTable != null)
		{
			if (myMainTable.getTabCount() == 0)				return;
			
			// An index outside the tab range makes isEnabledAt throw IndexOutOfBoundsException;
			// disabled tabs are not selected.
			if (myMainTable.isEnabledAt(view))
				myMainTable.setSelectedIndex(view);
		}
	}	
	/**
	 * This method return the attribute view shown in the identityCard
	 * @return AttributCustoView which contains the view of the attributes.
	 */
	 public AttributCustoView getAttributesView(){
		return this.myAttrView;
	}	
	//--------------------------------------------------------------------------
	// define customized view on identity card part
	//--------------------------------------------------------------------------
	protected void defineIdentityCard()
	{
		boolean bEnabled;
		try {
			// If loading throws IOException, properties stays null, every configured tab is
			// skipped, and the next call tries again.
			if(properties == null)
				properties = new ExtendedProperties("IdentityCardView.properties");//NORESOURCE
			// nbView gives the count, and entries are read as view_1 to view_nb and name_1 to
			// name_nb, counting from one.
			int nb = properties.getIntProperty("nbView");
			listViews = new Vector(nb);
			Class[] argType= null;
			Object[] valInit = new Object [2];
			Class myClass = null;
			Object result;
			try {
				// Parameter types for a static canEnabled(XNode, VPMCurrentConfigContext); if
				// either class is missing, argType becomes null and only a no-argument canEnabled
				// can be looked up.
				myClass = Class.forName("com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode");
				argType = new Class [2];
				argType[0] = myClass; 
				myClass = Class.forName("com.lanvebex.vpm.base.link.VPMCurrentConfigContext");
				argType[1] = myClass; 
			} catch (ClassNotFoundException e1) 
			{	e1.printStackTrace();
				argType = null;			}
			// Node and context are captured once here and used for every canEnabled call in the
			// loop.
			valInit[0] = objectSource;
			valInit[1] = context;
			int realNb = 0;
			for (int i=0;i<nb;i++)
			{
				try 
				{
					String key = properties.getProperty("view_"+(i+1));//NORESOURCE
					// The translated name is the tab title and also the key stateChanged stores in
					// listViews.
					String name = VpmLanguage.VPMIdentityCardRB.getString(properties.getProperty("name_"+(i+1)));//NORESOURCE
					Class c = Class.forName(key);
					try 
					{
						try{
							// First path: a static canEnabled decides the enabled flag, and a
							// placeholder noPanel is added, so the class is only instantiated when
							// the tab is first selected; any exception here, such as a missing
							// method or a null result, falls through to the second path.
							result = c.getDeclaredMethod("canEnabled",argType).invoke(null,valInit); 
							bEnabled = result.toString().equals("true") ? true : false; //NORESOURCE
							addComponent(name,c,bEnabled);
						}
						catch(Exception e)
						{
							// Second path: the class is built at once through its no-argument
							// constructor and must be a JComponent.
							JComponent tmpObj = (JComponent)c.newInstance(); 
							//Check the interface we implements 
							{
								// The VPM interface is checked first and receives the context, the
								// ENOVI interface gets only the node, and a class implementing
								// neither is reported and gets no tab.
								if (tmpObj instanceof VPMIdentityCardInterface)
								{
									((VPMIdentityCardInterface)tmpObj).setServerParameters(markerServer, hostServer);
									addComponent(name,tmpObj,((VPMIdentityCardInterface)tmpObj).isEnabled(objectSource, context));
								}
								else if (tmpObj instanceof ENOVIIdentityCardInterface)
								{
									((ENOVIIdentityCardInterface)tmpObj).setServerParameters(markerServer, hostServer);
									addComponent(name,tmpObj,((ENOVIIdentityCardInterface)tmpObj).isEnabled(objectSource));
								}
								else
									System.out.println("Class ["+name+"] needs to implement [VPM|ENOVI]IdentityCardInterface");//NORESOURCE
							}
						}
					} catch (InstantiationException e3) 
					{	System.out.println("error="+ key);//NORESOURCE
						// An instantiation failure skips only this view; the loop goes on with the
						// next entry.
						e3.printStackTrace();}
					  catch (IllegalAccessException e4) 
					{	System.out.println("error="+ key);//NORESOURCE
						e4.printStackTrace();}
				} catch (ClassNotFoundException e6) 
				{	e6.printStackTrace();			}
			}
	
		} catch (IOException e5) 
		{	e5.printStackTrace();			}		  
	}
	
	public void enableAttributs(XNode node, Vector vectorAttributList)
	{
		if (myAttrView != null)
			myAttrView.enableXNode(node, vectorAttributList);
	}
	//--------------------------------------------------------------------------
	// implements methods to catch when new tab added
	//--------------------------------------------------------------------------
	public void stateChanged(javax.swing.event.ChangeEvent e) 
	{
		// Index 0, the attribute tab, and -1, no selection, are never filled here.
		if (myMainTable.getSelectedIndex() > 0)
		{
		if (listViews != null)
		{
			String nodeSelected = myMainTable.getTitleAt(myMainTable.getSelectedIndex());
			// Each title is filled at most once per listViews; two tabs sharing a title are filled
			// only once between them.
			if (!listViews.contains(nodeSelected))
			{
				Component currentComp = myMainTable.getSelectedComponent();
				// A placeholder builds its real view, the where-used tab refreshes, and views
				// built at once get setObject.
				if (currentComp instanceof noPanel)
				{
					((noPanel)currentComp).showRep(objectSource,context);
				}
				else if (currentComp instanceof whereClause)
				{
					((whereClause)currentComp).showRep();
				}
				else if (currentComp instanceof VPMIdentityCardInterface)
				{
					((VPMIdentityCardInterface)currentComp).setObject(objectSource,context);
				}
				else if (currentComp instanceof ENOVIIdentityCardInterface)
				{
					((ENOVIIdentityCardInterface)currentComp).setObject(objectSource);
				}
				else
				{
					System.out.println("Must implement [VPM|ENOVI]IdentityCardInterface");
				}				
				// The title is recorded even when nothing matched, so the message prints only once
				// per tab.
				listViews.addElement(nodeSelected);
			}
		}
		}
	}
	
	//--------------------------------------------------------------------------
	// add new component in the array panel
	//--------------------------------------------------------------------------
	public void addComponent(String name, Component panel, boolean enable)
	{
		if (myMainTable == null)
			initTabbedPane();						// create the tabbedPane
			
		myMainTable.add(name,
						panel);
		
		// indexOfTab returns the first tab with this title, so with duplicate titles the flag is
		// applied to the earlier tab.
		myMainTable.setEnabledAt(myMainTable.indexOfTab(name),enable);
		myMainTable.validate();
	}

	//--------------------------------------------------------------------------
	// create the tabbedPane and listen to its tab changes
	//--------------------------------------------------------------------------
	private void initTabbedPane()
	{
		myMainTable = new JTabbedPane()
							{
							};
		myMainTable.setPreferredSize(new Dimension(500, 300));
		// Registered here and removed in removeAllListener.
		myMainTable.addChangeListener(this);
	}

	/**
	 * Placeholder tab that holds a class and builds the real view inside itself on first showRep,
	 * so costly views are created only when viewed.
	 */
	private class noPanel extends JPanel
	{
		Class myRepClass;
		JComponent myRep;

		//-----------------------------------------------
		public noPanel(Class objectClass)
		{
			myRepClass = objectClass;
		}
		//-----------------------------------------------
		public void showRep(XNode objectSource, VPMCurrentConfigContext context)
		{
			// The guard makes creation happen once; a failed creation leaves myRep null, so a
			// later call tries again.
			if (myRep == null)
			{
				try {
					myRep = (JComponent)myRepClass.newInstance();
					if (myRep instanceof VPMIdentityCardInterface)
					{
						((VPMIdentityCardInterface)myRep).setServerParameters(markerServer,  hostServer);
						((VPMIdentityCardInterface)myRep).setObject(objectSource, context);
					}
					else if (myRep instanceof ENOVIIdentityCardInterface)
					{
						((ENOVIIdentityCardInterface)myRep).setServerParameters(markerServer,  hostServer);
						((ENOVIIdentityCardInterface)myRep).setObject(objectSource);
					}
					else
					{
						System.out.println("Must implement [VPM|ENOVI]IdentityCardInterface");
					}

					// The layout is set only after creation, so the view fills the whole
					// placeholder.
					setLayout(new BorderLayout());
					add("Center",myRep);
					revalidate();
				} catch (InstantiationException e2) 
				{	e2.printStackTrace();			}
				  catch (IllegalAccessException e3) 
				{	e3.printStackTrace();			}
			}
		}
	}
	//--------------------------------------------------------------------------
	// add new class component in the array panel
	//--------------------------------------------------------------------------
	public void addComponent(String name, Class objectClass, boolean enable)
	{
		if (myMainTable == null)
			initTabbedPane();						// create the tabbedPane
			
		myMainTable.add(name,
						new noPanel(objectClass));
		
		myMainTable.setEnabledAt(myMainTable.indexOfTab(name),enable);
		myMainTable.validate();
	}
	//-----------------------------
	public void removeTab(String s)
	{
		if(myMainTable == null)					return;
		// Removes only the first tab with this title; an unknown title does nothing.
		int index = myMainTable.indexOfTab(s);
		if(index != -1)
			myMainTable.removeTabAt(index);
	}
	//--------------------------------------
	public void removeAll()
	{
		// clean the identity card
		if (myAttrView != null)
			myAttrView.CloseView();
		if (myWhereClause != null)
			myWhereClause.removeAllListener();
		// listViews is not cleared here; it is replaced on the next defineIdentityCard call.
		if (myMainTable != null)
			myMainTable.removeAll();
		
	}
	//--------------------------------------------------------------------------
	// return the preferred size 
	//--------------------------------------------------------------------------
	 public Dimension getPreferredSize()
	{
		// Created lazily as 150 by 200; this is separate from the tabbed pane's own 500 by 300
		// preferred size.
		if (preferredDim == null)
			preferredDim = new Dimension(150,200);
		
		return (preferredDim);
	}

	//--------------------------------------------------------------------------
	// add a new updateAttributListener in the listener's list 
	//--------------------------------------------------------------------------
	public void addUpdateAttributListener(updateAttributListener listener)
	{
		if (listenerList == null)
			listenerList = new Vector(3);

		listenerList.addElement(listener);
	}

	//--------------------------------------------------------------------------
	// remove a listener in the listener's list 
	//--------------------------------------------------------------------------
	public void removeUpdateAttributListener(updateAttributListener listener)
	{
		if (listenerList != null)
			listenerList.removeElement(listener);
	}

	//--------------------------------------------------------------------------
	// notify the listener that the attribut is updated
	//--------------------------------------------------------------------------
	 protected void fireUpdateAttributEvent(updateAttributEvent event)
	{
	  if (listenerList == null)						return;
	  		 
	  // Listeners are called in the order they were added.
	  int cptList = listenerList.size();
	  for (int i=0;i<cptList;i++)
  			((updateAttributListener)listenerList.elementAt(i)).updateAttributPerformed(event);		// notify the listeners
	}

	//--------------------------------------------------------------------------
	// catch the attribut event to fire updateAttribut only for the relevant
	// event and rep types
	//--------------------------------------------------------------------------
	private void checkAttribut(attributEvent evt)
	{	
		if (IdentityCardTrace.getActive())
			IdentityCardTrace.println("check attribut "+evt);
		
		// The event source must be an AttributComponent.
		AttributComponent source = (AttributComponent)evt.getSource();
	
		// Losing focus fires an update for every representation type.
		if (evt.getType() == attributEvent.FOCUS_LOST)
			fireUpdateAttributEvent(
				new updateAttributEvent(objectSource,	// xnode instance
										source.getComponentName(),	// component value
										source.getDescribe().attributename, // attribut name
										source.getAnyValue()));			// attribut value
		else
		if (((source.getTypeRep() == 15) &&
			 ((evt.getType() == attributEvent.DELETE) || (evt.getType() == attributEvent.INSERT))) ||
			((source.getTypeRep() == 20)&& 
			 ((evt.getType() == attributEvent.DELETE) ||
			  (evt.getType() == attributEvent.INSERT) ||
			  (evt.getType() == attributEvent.CHANGE)	||
			  (evt.getType() == attributEvent.MOUSED))) ||		
			((source.getTypeRep() == 10)&& 
			 ((evt.getType() == attributEvent.DELETE) ||
			  (evt.getType() == attributEvent.INSERT) ||
			  (evt.getType() == attributEvent.CHANGE))))		
			fireUpdateAttributEvent(
				new updateAttributEvent(objectSource,	// xnode instance
										source.getComponentName(),				// comp name
										source.getDescribe().attributename,		// attribut name
										source.getAnyValue()));					// attribut value
	}

}
