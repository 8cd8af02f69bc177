package com.lanvebex.vpm.event;

import com.lanvebex.catweb.base.event.BusEvent;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * Bus event tagged "ALTERNATE_PART_EDITOR" fired by the alternate part editor; type 1 is a lock
 * change of the part, carrying its new lock status.
 */
public class AlternatePartEditorEvent
	extends BusEvent {
	  public static final int CHANGE_LOCK_PART = 1 ;

	  private XNode part ;
	  private BOLockStatus lockStatus ;
	  private int typeAction ;

	  public AlternatePartEditorEvent (Object source, XNode part, BOLockStatus lock, int typeAction)
		{
		  super (source, "ALTERNATE_PART_EDITOR", null) ;
		  this.part = part ;
		  this.lockStatus = lock ;
		  this.typeAction = typeAction ;
		}

	  public XNode getPart () {return part ;}
	  public BOLockStatus getLockStatus () {return lockStatus ;}
	  public int getCurrentType () {return typeAction ;}
	}
