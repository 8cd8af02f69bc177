/*
 * Abstract base for commands that edit or create an XNode through an attribute dialog. When start
 * runs with isUserExits true, it builds a query from the subclass's type object and types. It
 * creates an attribute model and view, fills the view from getXNode and shows it in an OK/Cancel
 * dialog. Pressing OK reads the result back through closeAndGetAttributs, runs executeCommand,
 * reports success or failure in the status bar and deselects the command. Otherwise start runs
 * executeCommand at once. Subclasses supply the abstract getters plus the commandInit and
 * modifyAttributePanel hooks, and stop releases the listeners and the dialog.
 */
package com.lanvebex.vpm.command;

import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandDialog;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.command.model.AttributsCustoModel;
import com.lanvebex.vpm.command.view.AttributCustoView;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.EnvironmentModel;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.Vector;

/**
 * Parent class of create type command
 **/

public abstract class UEDialogCommand extends Command implements ActionListener, PropertyChangeListener 
{
	/**
	 * Created only on the dialog path of start, so it stays null when the command runs
	 * executeCommand directly.
	 */
	protected OKCancelCommandDialog dialog = null;
	protected AttributCustoView myViewAttribut = null;
	private AttributsCustoModel	myModelAttribut  = null;
	/**
	 * If still null when start builds the view, it defaults to getXNode().
	 */
	protected XNode mySelectedXNode = null;
	/**
	 * Set by closeAndGetAttributs; null there means the view produced nothing and the OK press
	 * does nothing.
	 */
	protected XNode result				= null;
	private String marker 	= null;
	private String host		 	= null; 

	/**
	 * Once set by stopCommand it is never cleared here, so every later start only fires
	 * UNSELECTED.
	 */
	private boolean stopcmd    	= false;
	protected Trace trace					= Trace.getInstance("UEDialogCommand");
	/**
	 * Read right after executeCommand in actionPerformed, so a setFailed call made inside
	 * executeCommand chooses the error message.
	 */
	private boolean failed             	= false;	
	/**
	 * When set, its last node's UUID is passed to lastProcess in place of the result's.
	 */
	private XNode UEXNode				= null;

	public void initialize() 
	{}
    
	/**
	 * Serves as the dialog title and as the only MessageFormat argument of the status messages.
	 */
	public String getTitle()
	{
		return getXNode().Name;
	}

	public Object[] getCommandArguments()
	{
		// A one-element array fills the {0} placeholder of the status-bar message patterns.
		Object[] arguments = new Object[1];
		arguments[0] = getTitle();		
		return arguments;		
	}

    public boolean isUserExits()
    {
		// Returning true sends start down the dialog path; an override returning false makes start
		// call executeCommand directly.
		return true;
	}
	
	
	public abstract XNode 	getXNode(); 
	public abstract String 	getMask();
	public abstract String 	getMethodCall();
	public abstract String 	getTypeObject();
	public abstract String 	getUserExitObject();
	public abstract Vector 	getReadWriteTypes();			
	public abstract String[] getTypes();	
	public abstract void 	executeCommand();
	public abstract Rectangle getViewDimension();
    
    /**
     * Hook called after the view fields are filled and before the dialog is resized.
     */
    public void modifyAttributePanel()
    {
    }
    
    /**
     * Hook called after the view's InitializeView and before its toolbar is hidden and the dialog
     * is built.
     */
    public void commandInit()
    {
    }
    
    public void setMarkerAndHostServer(String marker, String host) 
    {
    	this.marker = marker;
		this.host	= host;
	}
 		
     
    public XNode getResult()
	{
		return this.result;
    }
    
    public XNode getResult(String pidUserExit, String[] listeTypes)
    {
 		XNode tmpResult = null;

 		// Only "create" builds a new XNode with the fixed "PRODUCT" argument; any other value
 		// reads a modified XNode. The result field is not touched, and a null pidUserExit throws
 		// on equals.
 		if (pidUserExit.equals("create"))
 			tmpResult = myViewAttribut.getXNode(listeTypes, true, "PRODUCT", false);
 		else
 			tmpResult = myViewAttribut.getModifyXNode(listeTypes, true, false);

       	return tmpResult;
    }

    public boolean getResultOfExecuteCommand()
    {
    	// On the direct path of start, the success message is shown only while this returns true.
    	return true;
    }
    
    
    protected boolean closeAndGetAttributs() 
    {
	    // Mask "create" builds a new XNode in the environment of getXNode(); any other mask reads
	    // the modified one. The boolean tells actionPerformed whether to continue.
	    if(getMask().equals("create"))
	    	result = myViewAttribut.getXNode(getTypes(), getXNode().Environment);
	    else
 			result = myViewAttribut.getModifyXNode(getTypes());

    	return (result != null);
	}

    public void start()
    {
    	trace.println("UEDialogCommand : start()");

    	try
    	{
			// A stopped command deselects itself without building anything.
			if(stopcmd)
				fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
			else
        	{
				if(isUserExits())
				{
					trace.println("UEDialogCommand : isUserExits() is true.");

    				// The query object's name and alias are both the type object, and its modeler
    				// is the environment of getXNode().
    				CompoundQueryObject queryObject = new CompoundQueryObject();
					queryObject.name = getTypeObject();
                	queryObject.alias = getTypeObject();
            		queryObject.NameOfModeler = getXNode().Environment;

            		String[] types = getTypes();
            		int taille = types.length;

            		EnvironmentModel emodele = new EnvironmentModel();
        				        			    					    								
					queryObject.simpleObjects = new String[taille];
					// Each basic type maps to the first entry of the first row of its real-type
					// lookup. For example, two types give two simple objects. The lookup must
					// return at least one row with one entry.
					for (int i=0; i<taille; i++)
						queryObject.simpleObjects[i] = emodele.getListOfRealTypesFromBasicTypeAndEnvironment(types[i], getXNode().Environment)[0][0];
            		
					// A fresh model is created on each dialog run.
					myModelAttribut = new AttributsCustoModel(true); 
					if(mySelectedXNode == null)
						mySelectedXNode = getXNode();

					myViewAttribut = new AttributCustoView(queryObject, getMask(), mySelectedXNode, myModelAttribut, getTypeObject(), getMethodCall(), getUserExitObject(), 0);
					// stop removes this listener again; propertyChange itself does nothing here.
					myViewAttribut.addPropertyChangeListener(this);
					myViewAttribut.InitializeView();
				
					commandInit();
				
					myViewAttribut.setVisibleToolBar( false );
				
					dialog = new OKCancelCommandDialog((Component)getMasterCATlet(), getTitle());
					// OK starts disabled; the view receives the dialog through setControlers
					// below.
					dialog.OKButton.setEnabled(false);
					dialog.add("Center", (Component)myViewAttribut);			 	
					dialog.stopCommandOnClose(this); 
					// OK clicks arrive in actionPerformed; stop removes this listener.
					dialog.OKButton.addActionListener(this);
					dialog.linkToComponent((Component)getMasterCATlet());
					dialog.centerDialog();

					myViewAttribut.setControlers(dialog, null, true, null);
					myViewAttribut.fillFields(getXNode(), getReadWriteTypes());
                  
					modifyAttributePanel();

					// resize dialog box
					Rectangle dim = getViewDimension();
					// The height comes from getViewDimension when it is non-null, otherwise it
					// stays as it is; the width never changes. For example, a dimension with
					// height 400 gives a 400-pixel-tall dialog at its current width.
					int hauteurDialog = dialog.getHeight();
					if(dim != null)
						hauteurDialog = dim.height;

					dialog.setSize(dialog.getWidth(), hauteurDialog);
					Component comp = (Component)getMasterCATlet();
					// The dialog is placed at the master CATlet's on-screen origin.
					dialog.setLocation(comp.getLocationOnScreen());

					// After this the command continues in actionPerformed when OK is pressed.
					dialog.show(); 
                }
				else
				{
					executeCommand();
					
					if(getResultOfExecuteCommand() == true)
					{
						String messageEmbarque = MessageFormat.format(VpmLanguage.VPMInstanceEditorRB.getString("flag_succes_statusbar"), getCommandArguments());
						getMasterCATlet().displayStatusBarMessage(messageEmbarque);
					}
					
					fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
				}
            }
		}
		catch(Error e)
		{ 
			// Any Error, or the checked InstantiationException raised inside the try, is shown in
			// the status bar and deselects the command.
			getMasterCATlet().displayStatusBarMessage(e.getMessage());
			fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
		}
		catch(InstantiationException e)
		{
			getMasterCATlet().displayStatusBarMessage(e.getMessage());
			fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
		}
    }

    protected void setUEXNode(XNode UEXNode)
    {
    	trace.println("UEDialogCommand : setUEXNode()");
    	this.UEXNode = UEXNode;
    }

	public void actionPerformed(ActionEvent ae)
	{		
		try
		{       	
			// Thanks to short-circuiting, attributes are read only for the OK button. A null
			// result leaves the dialog and the command as they are, with no message.
			if ((ae.getSource() == dialog.OKButton) && (closeAndGetAttributs()))
			{
				executeCommand();                	
				String messageEmbarque;
				
				if (true == getFailed())
				{
					messageEmbarque = MessageFormat.format(VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"), getCommandArguments());			
				}
				else
				{
					// The UUID passed to lastProcess is that of the last node in UEXNode when it
					// is set, otherwise that of the last node in result.
					if (UEXNode != null)
						myViewAttribut.lastProcess(UEXNode.Nodes[UEXNode.Nodes.length-1].UUID);
					else
						myViewAttribut.lastProcess(result.Nodes[result.Nodes.length-1].UUID);
					
					messageEmbarque = MessageFormat.format(VpmLanguage.VPMInstanceEditorRB.getString("flag_succes_statusbar"), getCommandArguments());		
				}
			
				getMasterCATlet().displayStatusBarMessage(messageEmbarque);
				// Deselects the command once the outcome has been reported.
				fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));	  
			}		
		}
		catch(Error e)
		{
			// Only Errors are caught here; other runtime exceptions propagate to the caller.
			trace.println("in catch of UEDialogCommand.actionPerformed"); 
			getMasterCATlet().displayStatusBarMessage(e.getMessage());
			fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
		}
	}

	public void propertyChange(PropertyChangeEvent pce)
	{
	}     
			    				
            
    public void stopCommand()
    {
        // Takes effect on the next start, which then only deselects.
        stopcmd = true;
    }

    public void stopCommand(String message)
    {
        stopcmd = true;
        // Also sends the message through CommonSupport with code 1.
        CommonSupport.sendNonAckMessage(1, message);
    }

    
    public void stop()
    {
        // The view and dialog are created only on the dialog path of start, and the view is
        // created before the dialog, so the dialog may be missing when the view exists.
        if (myViewAttribut != null)
        {
    	 	myViewAttribut.removePropertyChangeListener(this);
    	 	if (dialog != null)
    	 	{
        		dialog.OKButton.removeActionListener(this);
    	    	dialog.unlinkToComponent((Component)getMasterCATlet());
    	    	dialog.dispose();
    	 	}
        }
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
	
	
    public void setFailed(boolean p_Failed)
    {   
		// Never reset by this class, so the value carries over to later OK presses.
		failed = p_Failed;
    }

    
	public boolean getFailed()
	{
		return failed;
	}
}
