/*
 * Hosts a lifecycle graph as a panel. canEnabled decides which objects it is offered for, and
 * setObject stores the chosen object. doActivate and reloadPerformed pass that object to the
 * view's setOrigin, which loads and draws its lifecycle. The constructor builds one model and one
 * view, registers the CATlet as the view's reload listener and adds the view's component. cleanup
 * must remove that registration before the view array is dropped, and the last logon event is kept
 * for getLogonEvent.
 */
package com.lanvebex.vpm.lcGraph.catlet;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGraphicalSubModel;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.link.VPMIdentityCardInterface;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.lcGraph.catlet.event.GraphReloadEvent;
import com.lanvebex.vpm.lcGraph.catlet.model.lcGraphModel;
import com.lanvebex.vpm.lcGraph.catlet.view.lcGraphView;
import com.lanvebex.vpm.product.catlet.model.StartingModel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;

/**
 * CATLifecycleGraph.
 * 
 */
public class lcGraphCATlet extends JCATlet implements VPMIdentityCardInterface, com.lanvebex.vpm.lcGraph.catlet.event.GraphReloadEventListener {
    
	/**
	 * Last event passed to logonPerformed; null until the first logon.
	 */
	protected LogonEvent myLogonEvent;
    
    /**
     * Object whose lifecycle is shown. setObject sets it, and each activation and reload reads it,
     * so it should be set before doActivate.
     */
    private XNode myObject = null;
    
    /**
     * Starts from true and turns false for a null object or one of the listed ENOVIA types. When
     * the ENOVIA_R14LifeCyclePS parameter is present, a non-null ENOVIA_VPMProductSpecification is
     * forced back to true. Example: type ENOVIA_PROGRAM gives false, and any type not in the list
     * gives true.
     */
    public static boolean canEnabled(XNode object, VPMCurrentConfigContext cfgCtx) {
    	boolean result = true; 
    	if (null != object) {
    		if (object.Type.equals("ENOVIA_CATEGORYSPEC") 
    				|| object.Type.equals("ENOVIA_SPECIFICATION") 
					|| object.Type.equals("ENOVIA_PROGRAM")
					|| object.Type.equals("ENOVIA_MILESTONE") 
					|| object.Type.equals("ENOVIA_INCLUSIONSPEC") 
					|| object.Type.equals("ENOVIA_EXPRESSIONSPEC") 
					|| object.Type.equals("ENOVIA_V508GenericComp") 
					|| object.Type.equals("ENOVIA_PRODUCTTYPE")) {
    			result = false; 
    		}
    	}
    	else {
    		result = false; 
    	}
    	    	
    	// This check runs after the type list, so it can override it; a null object still stays
    	// false.
    	if (null != CommonSupport.getParameter("ENOVIA_R14LifeCyclePS") ) {
    		if (null == object) {
    			result = false; 
    		}
    		else  {
				if (object.Type.equals("ENOVIA_VPMProductSpecification") )    {
					result = true; 
				}
    		}
    	}
    	return result; 
    }

    public lcGraphCATlet() 
    {
        super(false);

        super.models = new Model[1];
        views = new ViewInterface[1];

        LifecycleGraphicalSubModel graphModel = new LifecycleGraphicalSubModel();
        // StartingModel supplies the marker server for the graph model
        StartingModel sm = new StartingModel(getClientID(),getServerHost());
        // When the starting model is not connected, models[0] stays null. The view then gets a
        // null model, and its setOrigin does nothing.
        if (sm.isConnected())
        {
          super.models[0] = new lcGraphModel(getClientID(),getServerHost(),sm.getMarkerServer());
        }
                
        // The view must exist before subscribeView and getGUI below, since both read views[0].
        views[0] = new lcGraphView(graphModel,(lcGraphModel)super.models[0]);
                
        subscribeView();
        
        this.add(views[0].getGUI());
        setMenubarVisible(false);
        setStatusBarVisible(false);
        validate();
    }  
    
    public  void 	setServerParameters(String ident, String value) {	
	}

	public boolean isEnabled(XNode object, VPMCurrentConfigContext cfgCtx) {
		return canEnabled(object, cfgCtx);
	}

	/**
	 * Only stores the object; nothing is drawn until doActivate or a reload event.
	 */
	public void setObject(XNode object, VPMCurrentConfigContext cfgCtx) {
		myObject = object;
	}
	
	public void activate(){}
	
	public void deactivate(){}

	/**
	 * Hands the stored object to the view after the superclass activation. Without a prior
	 * setObject the view gets null, and its setOrigin then sends the no-lifecycle message.
	 */
	public void  doActivate() {
	    super.doActivate();
		System.out.println("******** Calling doActivate on the CATlet.***************");
		if(views[0] == null)
			System.out.println("view null");
		((lcGraphView)views[0]).setOrigin(myObject);
	}

	public lcGraphModel getlcGraphModel() {
		return(lcGraphModel)super.models[0];
	}
	
	public lcGraphView getlcGraphView() {
		return(lcGraphView)views[0];
	}
	
	private void disposeView() {
		((lcGraphView)views[0]).cleanView();
		views = null;			
	}

	private void subscribeView() {
		// The view's radio buttons reload the graph through reloadPerformed.
		((lcGraphView)views[0]).addGraphReloadEventListener(this);
	}
	
	private void unsubscribeView() {
		((lcGraphView)views[0]).removeGraphReloadEventListener(this);
	}

	/**
	 * Unsubscribes first because disposeView sets views to null, and unsubscribeView still reads
	 * views[0].
	 */
	public void cleanup() {
		unsubscribeView();			
		disposeView(); 
	}


    /**
     * Type 1 is the type the view's radio buttons fire. It redraws from myObject so the graph
     * follows the new direction flags. Other types are ignored, and any exception is printed
     * rather than passed on.
     */
    public void reloadPerformed(GraphReloadEvent evt)
    {
        try
        {
            switch (evt.getType())
            {
              case 1:
                ((lcGraphView)views[0]).setOrigin(myObject);                        
                break;
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
    
    public void logonPerformed(LogonEvent logonEvent)
    {
        // Stored before handing on to the superclass, so getLogonEvent returns it once this method
        // has run.
        myLogonEvent = logonEvent;
        super.logonPerformed(logonEvent);
    }
    
    public LogonEvent getLogonEvent()
    {
        return myLogonEvent;
    }
    
    
    /**
     * Does not call the superclass, so only the child components get the font, not this component
     * itself.
     */
    public void setFont(Font value) 
    /*
     * Applies the font to all child components recursively
     */
    {
        recursivlySetFont(this, value);
        
    }
    
    /**
     * Depth-first: each child gets the font, and any child that is a Container is descended into.
     * Every Swing component is a Container, so this reaches every nested Swing component.
     */
    private void recursivlySetFont(Container container, Font font)
    {
        Component[] tmpComp = container.getComponents();
        for (int i=0; i< tmpComp.length; i++)
        {
            tmpComp[i].setFont(font);
            if (tmpComp[i] instanceof Container) recursivlySetFont((Container) tmpComp[i], font);
            
        }
    }	
}
