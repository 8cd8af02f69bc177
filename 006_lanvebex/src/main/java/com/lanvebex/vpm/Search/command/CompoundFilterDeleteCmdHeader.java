/*
 * Keeps the delete command header enabled only while CompoundFilterServices reports at least one
 * compound filter. The list is checked once on construction, then again on property changes from
 * the master catlet. "Add Compounds" enables the header directly, "Delete Compounds" reads the
 * list again, and any other property name goes to CmdHeader.
 */
package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.base.util.CompoundFilterServices;

import java.beans.PropertyChangeEvent;
import java.util.Vector;

/**
 *     Header pour la commande CompoundFilterDeleteCmd 
 *<br>Objectif: La commande n'est active que s'il existe des Compound Filter
 */
public class CompoundFilterDeleteCmdHeader 
       extends CmdHeader
{
	/**
	 * CompoundFilterDeleteCmdHeader  constructor 
	 */
	public CompoundFilterDeleteCmdHeader()
	{
		super();

		Vector tmp = new CompoundFilterServices().getCompoundFilterList();
		
		if ( ( tmp != null ) && ( tmp.size() > 0 ) )
		{
			setEnabled( true );
		}
		else
		{
			setEnabled( false );
		}
	}

	/**
	 * The matching removal in cleanup() reads getMasterCATlet(), so this must have run first.
	 */
	public void setMasterCATlet( ICATlet catlet ) 
	{
		super.setMasterCATlet( catlet );

		( (JCATlet)catlet ).addPropertyChangeListener( this );
	}

	public void cleanup()
	{
		((JCATlet)getMasterCATlet() ).removePropertyChangeListener( this );
		
		super.cleanup();
	}


    public void propertyChange( PropertyChangeEvent e )
    {
		if ( e.getPropertyName().equals( "Add Compounds" ) )
		{
			// After an add at least one filter exists, so the list is not reread.
			setEnabled( true );	
		}
		else if ( e.getPropertyName().equals( "Delete Compounds" ) )
	    {
			Vector tmp = new CompoundFilterServices().getCompoundFilterList();
			
			if ( ( tmp != null ) && ( tmp.size() > 0 ) )
			{
				setEnabled( true );
			}
			else
			{
				setEnabled( false );
			}
		}
		else
		{
			super.propertyChange( e );
		}
	}
}
