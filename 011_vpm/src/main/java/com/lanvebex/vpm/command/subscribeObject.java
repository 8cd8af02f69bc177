/*
 * Abstract command that publishes the subclass's current XNode selection as a TransferObjectEvent.
 * initialize registers the command with the global Hookup as a publisher, and stop unregisters it.
 * start packs the selection into one event whose instance name is the master CATlet's name. It
 * then fires the event and deselects the command. fireTransferObjectEvent reads each listener's
 * public myCATletName field by reflection. It delivers the event only to the first match it finds,
 * scanning from last-added to first.
 */
package com.lanvebex.vpm.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.event.BusEvent;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.event.TransferObjectEvent;
import com.lanvebex.vpm.event.TransferObjectListener;
import com.lanvebex.vpm.event.TransferObjectSource;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Vector;

import javax.swing.event.EventListenerList;

/**
 * Classe destinee a ajouter la partie 'subscribe' au subscribe/publish
 * 
 */
public abstract class subscribeObject extends Command implements TransferObjectSource 
{
	/**
	 * Its messages are logged at level 100.
	 */
	private Trace pubSubTrace  		= Trace.getInstance("PubSubTrace");

	/**
	 * Holds class/listener pairs, kept through add and remove TransferObjectListener.
	 */
	private EventListenerList		listenerList	= new EventListenerList();

	/**
	 * Must return a non-null Vector whose elements are all XNode, since start casts each one.
	 */
	protected abstract Vector getSelectedXNodes();
 	
 	
    public void initialize()
    {
        pubSubTrace.println("subscribeObject.initialize()",100);

 		Hookup.getGlobalHookup().addPublisher(this);
    }
    
    
    public void stop()
    {
        pubSubTrace.println("subscribeObject.stop()",100);
		Hookup.getGlobalHookup().removePublisher(this);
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
		
		pubSubTrace.println("subscribeObject.start()",100);		
		 
		Vector vSelection = getSelectedXNodes();
		// An empty selection sends no event and also fires no UNSELECTED event.
		if (vSelection.size() == 0)
			return;
				
			// The master CATlet's name becomes the instance name that listeners are matched
			// against.
			TransferObjectEvent TOEvent = new TransferObjectEvent(this, "TransferObjectEvent", this.getMasterCATlet().getCATletName());
			
			TOEvent.Purpose 	= "Subscribe To";
					
			// UUID and Name come from the last node of the last selected XNode. For example, with
			// three selected XNodes, element 2 is used.
			XNode transfered = (XNode)vSelection.elementAt(vSelection.size()-1);
			TOEvent.UUID 		= transfered.Nodes[transfered.Nodes.length -1].UUID;
			TOEvent.Name 		= transfered.Nodes[transfered.Nodes.length -1].Name;

			// The sequence keeps every selected XNode in order, while Type comes only from element
			// 0.
			TOEvent.xNodeSeq = new XNode[ vSelection.size() ];
			for(int i = 0; i < vSelection.size(); i++)
			{
				// Setting type to first element in the selection
				if( i == 0 )
					TOEvent.Type 	= ((XNode)vSelection.elementAt(i)).Type;
					
				TOEvent.xNodeSeq[i] = (XNode)vSelection.elementAt(i);
			}

		pubSubTrace.println("\tfireTransferObjectEvent:",100); 
		pubSubTrace.println("\t===>CATlet Name: "+ this.getMasterCATlet().getCATletName(),100);
		pubSubTrace.println("\t===>Event Name: "+ TOEvent.Name,100);
		pubSubTrace.println("\t===>Event Type: "+ TOEvent.Type,100);
		pubSubTrace.println("\t===>Event Purpose: "+ TOEvent.Purpose,100);
			
		fireTransferObjectEvent(TOEvent);
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
	}
	


     public void addTransferObjectListener(TransferObjectListener l) 
     {
        listenerList.add(TransferObjectListener.class, l);
     }


     public void removeTransferObjectListener(TransferObjectListener l) 
     {
        listenerList.remove(TransferObjectListener.class, l);
     }


     public void fireTransferObjectEvent(TransferObjectEvent evt) 
     {
	     
	     // EventListenerList returns a flat array of alternating class and listener, which is why
	     // the loop starts at length-2 and steps by 2.
	     Object[] listeners = listenerList.getListenerList();
		// The event must be a BusEvent, because its instance name is read through that cast.
		String instanceName = ((BusEvent)evt).getInstanceName();
		pubSubTrace.println("subscribeObject.fireTransferObjectEvent",100); 
		pubSubTrace.println("\tInstance Name: " + instanceName,100);

		// Process the listeners last to first, notifying      
		// those that are interested in this event       
		for (int i = listeners.length-2; i>=0; i-=2) 
		{          
			if (listeners[i]==TransferObjectListener.class) 
			{       
				String catletName = null;
				Class lc = listeners[i+1].getClass();      										
				pubSubTrace.println("\tlistener Class.name: " + lc.getName());   									
	        		                    					
				try 
				{
					// The listener's class needs a public String field named myCATletName. A
					// missing field or a wrong type is caught and logged, and that listener is
					// then skipped.
					catletName = (String)lc.getField("myCATletName").get(listeners[i+1]);
					pubSubTrace.println("\tlistener CATletName: " + catletName,100);
				} 
				catch (Exception e) 
				{
					pubSubTrace.println(e.getMessage());
				}
			
				if ( catletName != null)
				{
					// A prefix match: a listener named "Editor" accepts the instance name
					// "Editor1".
					if ( instanceName.startsWith(catletName)) 
					{
						((TransferObjectListener)listeners[i+1]).transferObjectPerformed(evt);
						// Only the most recently added matching listener receives the event.
						break;
					}
				}
			}       
		} 	       
     }
}
