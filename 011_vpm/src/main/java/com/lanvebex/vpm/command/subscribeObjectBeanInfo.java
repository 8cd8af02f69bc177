/*
 * Declares the single event set that subscribeObject publishes: "TransferObject", whose listener
 * interface is TransferObjectListener with the one method transferObjectPerformed. The event set
 * is attached through the add and remove methods named here.
 */
package com.lanvebex.vpm.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;

import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;

public class subscribeObjectBeanInfo extends CommandBeanInfo
{
    public EventSetDescriptor[] getPublishedEventDescriptors()
    {
	try
	{
	    Class cls = getClass("com.lanvebex.vpm.command.subscribeObject");
	    Class lcls = getClass("com.lanvebex.vpm.event.TransferObjectListener"); 
				    
	    String [] l = {"transferObjectPerformed"};
	    EventSetDescriptor [] desc = new EventSetDescriptor[1];
	    // The java.beans constructor throws IntrospectionException when it cannot find the named
	    // listener and add/remove methods on these classes.
	    desc[0] = new EventSetDescriptor(cls, 
				     "TransferObject", 
				     lcls,  
				     l,
				     "addTransferObjectListener",
				     "removeTransferObjectListener");
	    desc[0].setDisplayName("subscribe TransferObjectEvent");
	    
	    return desc;
	}
	catch(IntrospectionException exc)
        {
 	    // The checked failure is rethrown as an Error carrying the exception's text.
 	    throw new Error(exc.toString());
      	}
    }

}
