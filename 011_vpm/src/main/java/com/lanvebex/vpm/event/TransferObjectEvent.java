package com.lanvebex.vpm.event;

import com.lanvebex.catweb.base.event.BusEvent;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * Bus event handing objects over to the CATlet instance it names. Purpose tells the receiver
 * what to do ("Subscribe To", "Advanced Action Query"...); the object fields are filled by the
 * sender and stay null when not used.
 */
public class TransferObjectEvent
	extends BusEvent {
	  public String Purpose = "" ;
	  public byte[] UUID = null ;
	  public String Name = null ;
	  public String Type = null ;
	  public XNode[] xNodeSeq = null ;

	  public TransferObjectEvent (Object source, String eventName, String instanceName)
		{
		  super (source, eventName, instanceName) ;
		}
	}
