package com.lanvebex.vpm.base.createForm;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.PersistentCATlet;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.model.ModelAbstract;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.BusEvent;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.createForm.model.createFormModel;
import com.lanvebex.vpm.base.createForm.object.CreatedPartReference;
import com.lanvebex.vpm.base.createForm.object.DefaultCreatedObject;
import com.lanvebex.vpm.base.createForm.object.createObject;
import com.lanvebex.vpm.base.createForm.view.createFormView;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.event.BOEvent;
import com.lanvebex.vpm.event.BOListener;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

/**
 * The createForm Catlet.
 *
 **/
public class createFormCatlet extends JCATlet implements PropertyChangeListener,
                                                         ContextualMenuListener, 
		                                                     PersistentCATlet, BOListener
{
	/**
	 * Default constructor: builds the view and model with no initial object list, then subscribes
	 * to BO events.
	 */
	public  createFormCatlet()
	{
		// false keeps the superclass from building the GUI; init lays out the single view itself.
		super( false );
		init();
		// Need to check the List of environments
		((createFormModel)models[ 0 ]).showListOfEnvironments();
		// Subscribing after init means BOInitialized never runs before models[0] exists.
		Hookup.getGlobalHookup().subscribe(
	            this,
	           "com.lanvebex.vpm.event.BOListener");
	}

//------------------------------------------------------------------------------
/**
 * Create createForm. this constructor is used by the Framework.
 */
public createFormCatlet(String ws, createObject[] objects)
{
    // ws must not be null; an empty ws means no workshop file is set.
    super( false );

    // init must run first, since models[0] is used right after it.
    init();

    // 'ws' contains the name of the wks to load.
    if (ws.length() != 0)
    {
    	// need to set workshop filename.
    	setWorkshopFilename(ws+".workshop");
    }

    // initializes the list of the Objects
    ( (createFormModel)models[ 0 ]).setListOfObjects(objects);

    // Need to check the List of environments
    ((createFormModel)models[ 0 ]).showListOfEnvironments();
    Hookup.getGlobalHookup().subscribe(
            this,
           "com.lanvebex.vpm.event.BOListener");

}

//------------------------------------------------------------------------------
/**
 * Initializes the view ang model.
 */
private void init()
{
    setStatusBarVisible( true );

    setLayout( new BorderLayout() );

    // Exactly one view and one model; every other method reaches them as views[0] and models[0]
    // and casts them to createFormView and createFormModel.
    views = new ViewInterface[ 1 ];
    models = new Model[ 1 ];

    views[ 0 ] = new createFormView();
    models[ 0 ] = new createFormModel( getClientID(), getServerHost() );
    ((createFormView)views[0]).addPropertyChangeListener(this);
    ((createFormView)views[0]).addContextualMenuListener(this);

    ((ModelAbstract) models[ 0 ]).addPropertyChangeListener(views[ 0 ]);
    add("Center", views[ 0 ].getGUI() );
}

   /**

   * Gets the list of created Objects
   */
   public DefaultCreatedObject[] getListOfCreatedObject()
   {
    // Every element from the view must be a DefaultCreatedObject or the cast throws; an empty list
    // gives an empty array.
    Object[] lst = ((createFormView)views[ 0] ).getListOfCreatedObject();
    int length = lst.length;
    DefaultCreatedObject[] listofobjects = new DefaultCreatedObject[length];
    for (int count=0; count < length; count++){
    	listofobjects[count] = (DefaultCreatedObject)lst[count];
    }
    return listofobjects;
   }


/**
 * Performs activation action.
 * Nothing to do!
 */
public void activate()
{
}

/**
 * Performs deactivation action.
 * Nothing to do!
 */
public void deactivate()
{
}

/**
 * Removes the listeners set on the view and the model, and the subscription made at construction.
 */
public void cleanup()
{
    ((createFormView) views[ 0 ]).removePropertyChangeListener(this);
    ((createFormView) views[ 0 ]).removeContextualMenuListener(this);
    ((ModelAbstract) models[ 0 ]).removePropertyChangeListener(views[ 0 ]);
    Hookup.getGlobalHookup().unsubscribe(this, "com.lanvebex.vpm.event.BOListener");
}
   // *************************************************************************
    // PersistentCATlet : Imlementation of Interface functions

    /**
       If one of the bocs is not committed the state machine must be dirty.
   * @return true if one of the created objects is not committed
   */
  public boolean isDirty()
  {
      // Stops at the first uncommitted object; an empty list is not dirty. Each iteration builds
      // the array again from the view.
      int nbobjects = getListOfCreatedObject().length;
      boolean    IsDirty = false;
      for (int count=0; count < nbobjects; count ++)
      {
           DefaultCreatedObject bo = getListOfCreatedObject()[ count ];
           if(!bo.isCommitted()){
           	IsDirty = true;
           	break;
           }
     }
     return IsDirty;
  }

  //***************************************************************************
  /**
   * Commits what has been to be created with some impacts on the list or not.
   */
  public void save()
  {
    String  ttl = VpmLanguage.VPMCreateFormRB.getString( "Save.DialogTitle"  ),
            msg = VpmLanguage.VPMCreateFormRB.getString( "Save.InfoMessage" );

    // YES commits and closes; NO, closing the dialog and any other result close without
    // committing; only CANCEL leaves the catlet open.
    switch (JOptionPane.showConfirmDialog(this, msg, ttl,
			                                        JOptionPane.YES_NO_CANCEL_OPTION,
																							JOptionPane.QUESTION_MESSAGE)
  	)
  	{
      // No break here on purpose: YES falls through to closeCATlet after committing.
      case JOptionPane.YES_OPTION: ((createFormModel)models[0]).commitCreatedObject( getListOfCreatedObject () );
      case JOptionPane.NO_OPTION:
      default:  CommonSupport.closeCATlet( this, false );
		  // CANCEL comes after default so that only it skips closeCATlet.
		  case JOptionPane.CANCEL_OPTION: break;
    }
  }


  //***************************************************************************
    /**
     @param evt
     */
    public void propertyChange(PropertyChangeEvent evt)
    {
    	// The property names are the view's requests; any other name is ignored. For
    	// setCreatedObject the new value must be an Object[] holding only DefaultCreatedObject.
    	if (evt.getPropertyName().equals("setCreatedObject"))
    	{
    		int length = ((Object[]) evt.getNewValue()).length;
    		DefaultCreatedObject[] lstofCreatedObjects = (new DefaultCreatedObject[length]);
    		Object[] lst = ((Object[]) evt.getNewValue());

    		for (int count = 0; count < length; count ++)
    		{
    			lstofCreatedObjects[count]= (DefaultCreatedObject)lst[count];
    		}
    		((createFormModel)models[0]).setCreatedObject(lstofCreatedObjects);
    		return;
    	}
    	if (evt.getPropertyName().equals("updateListObjects"))
    	{
    		((createFormModel)models[0]).showListOfObjects((String)evt.getNewValue());
    		return;
    	}
    	
    	if (evt.getPropertyName().equals("createObject"))
    	{
    		((createFormModel)models[0]).createObject((createObject)evt.getNewValue());
    		return;
    	}
    	
    }


//------------------------------------------------------------------------------
    /**
     * contextualMenuCreationAsked
     * @param ev
     */
    public void contextualMenuCreationAsked( ContextualMenuEvent ev )
    {
        // Nothing is filled without a popup; a null menu name fills the default menu, otherwise
        // the named one.
        if ( null != ev.getPopupMenu() )
        {
            if ( null == ev.getCtxMenuName() )
                fillContextualMenu( ev.getPopupMenu() );
            else
                fillContextualMenu( ev.getPopupMenu(), ev.getCtxMenuName() );
        }
    }

    public void contextualMenuDisplayAsked(ContextualMenuEvent ev){}

    public void contextualMenuSelected(ContextualMenuEvent ev){}


    /*
    This method is executed when an ENOVIA_VPMPartVersion is created
     * @see com.lanvebex.vpm.event.BOListener#BOInitialized(com.lanvebex.vpm.event.BOEvent)
     */
    public void BOInitialized(BOEvent ev)
    {

    	// BO events come through the global hookup, so only those carrying this catlet's instance
    	// name are handled; the event must be a BusEvent.
    	if (!((BusEvent)ev).getInstanceName().equals(getCATletName()))return;

    	// Only part versions are added to the list; other BO types are ignored.
    	if (ev.getBO().Type.equals("ENOVIA_VPMPartVersion"))
        {
        	((createFormModel)models[0]).addObjectInList( new CreatedPartReference(ev.getBO(), "", getClientID(),getServerHost() ));
        }
    }

}
