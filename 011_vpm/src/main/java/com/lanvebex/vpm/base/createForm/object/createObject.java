/*
 * Base creator for the creation form: it holds the environment, server identifiers and listener
 * support that a subclass uses to build its form component and new objects. By default it offers
 * no component, allows adding and creates nothing.
 */
package com.lanvebex.vpm.base.createForm.object;

import com.lanvebex.vpm.command.model.ContextModel;

import java.awt.Component;
import java.beans.PropertyChangeSupport;

/**
 * This class must be extended by the class which creates the CreatedObject
 * 
 */
public class createObject 
{
	public String environment;
	public PropertyChangeSupport mySupport;
	public ContextModel myContextModel;
	public String clientID, serverID;

	public createObject()
	{
	}

	public void setServerParameters(String clientID, String serverID)
	{
		this.clientID = clientID;
		this.serverID = serverID;
	}

	public void setPropertyChangeSupport(PropertyChangeSupport support)
	{
		mySupport = support;
	}


	public void setEnvironment(String env)
	{
		environment = env;
	}

	public String getEnvironment()
	{
		return environment;
	}
		
	public String toString()
	{
		return "NULL" ;
	}

	public String getStringRep()
	{
		return "";
	}

	public Component getCreateRep(String typeRep, String param)
	{
		return null;
	}

	public boolean isPossibleToAddObject()
	{
		return true;
	}
	
	public DefaultCreatedObject createNewObject()
	{
		return null;
	}
	
	protected void firePropertyChange(String name, Object oldValue, Object newValue)
	{
		// setPropertyChangeSupport must have been called first, as mySupport is used without a
		// null check.
		mySupport.firePropertyChange(name, oldValue,newValue);
	}
		
	
}
