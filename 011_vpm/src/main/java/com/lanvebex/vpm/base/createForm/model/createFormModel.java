/*
 * Drives a creation form: it loads the available creator objects, publishes the list of
 * environments, and turns a chosen creator into new objects that are reported to listeners. Each
 * result leaves as a property-change event ("ListOfObjects", "ListOfEnvironments", "objectRep",
 * "addObject", "updateCreateList") through the inherited support. The chosen environment is kept
 * in currentEnvironment and also set globally through SetEnvironment. showListOfObjects should run
 * before addObjectInList so that the creators and the global setting carry the same environment.
 */
package com.lanvebex.vpm.base.createForm.model;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.model.ModelAbstract;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.vpm.base.createForm.object.DefaultCreatedObject;
import com.lanvebex.vpm.base.createForm.object.createObject;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.singleIDL.command.types.GetListOfEnvironments;
import com.lanvebex.vpm.singleIDL.command.types.SetEnvironment;

import java.io.IOException;

public class createFormModel extends VpmModel
{
	/**
	 * Creator last passed to createObject; its form component is what was published as
	 * "objectRep".
	 */
	protected createObject currentObject;
	protected String currentEnvironment;
	protected DefaultCreatedObject[] currentListCreatedObject;
	/**
	 * Creator list; stays null until it is set here or first built in showListOfObjects, which
	 * then reuses it on later calls.
	 */
	protected createObject[] lstObjects = null;
	
	public createFormModel(String clientID, String serverID)
	{
		super(clientID, serverID);
	}

    public createObject getCurrentObject() 
	{
    	return currentObject;
    }
	
	public String getCurrentEnvironment()
	{
		return currentEnvironment;
	}
	
	public void       setCreatedObject(DefaultCreatedObject[] listCreatedObjects)
	{
	  currentListCreatedObject = listCreatedObjects;
	}
   
    public DefaultCreatedObject[]  getCurrentListCreatedObject()
	{
		return currentListCreatedObject;
	}

	public void addObjectInList(createObject objectToCreate)
	{
		DefaultCreatedObject newObject = null;
		if (objectToCreate != null)
		{
			if (objectToCreate.isPossibleToAddObject() == true)
			{
				   // Set the environment 
				   SetEnvironment.setEnvironment(currentEnvironment);  
				   // The global environment is set right before creation so the new object is made
				   // in the environment last chosen in showListOfObjects. With the base
				   // createObject, createNewObject returns null and no event is fired.
				   newObject = objectToCreate.createNewObject();
			}
		}
		if (newObject != null)
		{
			support.firePropertyChange("addObject", null, newObject);  
		}
	}

	public void addObjectInList(DefaultCreatedObject objectCreate)
	{
		// Both events fire even with null values, since PropertyChangeSupport only suppresses a
		// change when old and new are both non-null and equal.
		support.firePropertyChange("addObject", null, objectCreate); 
		support.firePropertyChange("updateCreateList", null, null); 
	}


	public void setListOfObjects(createObject[] list)
	{
		lstObjects = list;
		// The list and every entry in it must be non-null, as each entry is dereferenced to
		// receive the client and server identifiers.
		int size = lstObjects.length;

		for (int i = 0; i < size; i++)
		{
			lstObjects[i].setServerParameters(getClientID(),getServerHost());
		}
	}

	public void showListOfObjects(String env)
	{
		// Set the environment 
		SetEnvironment.setEnvironment(env);
		
	  	currentEnvironment = env;
		// we already have the list
		if (lstObjects != null)
		{
			// The list is already known, so only the environment is updated on each creator,
			// skipping null slots left by classes that could not be loaded.
			int size = lstObjects.length;
		
			for (int i = 0; i < size; i++)
			{
				if (lstObjects[i] != null)
					lstObjects[i].setEnvironment(currentEnvironment);
			}
		}
		else
		{
			// An empty array is set first, so listeners receive an empty list if the properties
			// file cannot be read.
			lstObjects = new createObject[0];
			try
			{
				// if the list is not known
				// build it from a list of Bean
				ExtendedProperties prop = null;
				prop = new ExtendedProperties( "VPMCreateForm.properties" ) ;

				// For example, nbObjects=2 reads class names from Form_0 and Form_1 and
				// instantiates each with its no-argument constructor.
				int nbCreate = prop.getIntProperty("nbObjects");
				int i = 0;
				lstObjects = new createObject[nbCreate];

				for (i= 0; i < nbCreate; i++)
				{
					try
					{
						String str = prop.getProperty("Form_"+i);
						Class cls = Class.forName(str);
						try
						{
							lstObjects[i] = (createObject)cls.newInstance();
						}
						catch (InstantiationException e)
						{
							System.out.println("error = "+str);
							e.printStackTrace();
							// A class that cannot be instantiated is replaced by a plain
							// createObject, so the slot is filled but offers only the base
							// defaults.
							lstObjects[i] = new createObject();
						}
						catch (IllegalAccessException ex)
						{
							System.out.println("error = "+str);					
							ex.printStackTrace();
							lstObjects[i] = new createObject();
						}
						lstObjects[i].setServerParameters(getClientID(),getServerHost());						
						lstObjects[i].setEnvironment(currentEnvironment);
					}
					catch (ClassNotFoundException e)
					{
						// A class that is not found leaves its slot null; the known-list branch
						// above checks for this, and users of the published array must too.
						e.printStackTrace();
					}
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}

			
		}
		support.firePropertyChange("ListOfObjects", null, lstObjects);
	}

	public void createObject(createObject obj)
	{
		currentObject = obj;
		// obj must be non-null; its "create" representation is published for display.
		support.firePropertyChange("objectRep", null, currentObject.getCreateRep("create","CATVpmVDACreate"));
	}


	public void commitCreatedObject(DefaultCreatedObject[] listDefaultObjectToCreate)
	{
		int obj_size = listDefaultObjectToCreate.length;
		for (int i = 0; i < obj_size; i++)
		{
			// Each object commits on its own and its boolean result is not checked here; the event
			// fires once all of them have run.
			listDefaultObjectToCreate[i].saveObject();
		}
		support.firePropertyChange("updateCreateList", null,listDefaultObjectToCreate);
	}


	public void showListOfEnvironments()
	{
		boolean isExtractOK = false;
		GetListOfEnvironments getListOfEnvCmd = new GetListOfEnvironments();
		isExtractOK = getListOfEnvCmd.execute();
		if (isExtractOK == true)
		{

			// Listeners hear nothing when the command fails.
			support.firePropertyChange("ListOfEnvironments", null, getListOfEnvCmd.getEnvironmentsNames());
		}
		getListOfEnvCmd = null;

	}
}
