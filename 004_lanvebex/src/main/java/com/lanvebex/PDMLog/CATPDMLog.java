/*
 * Records per-object history in a log container. Each log call goes through logObjectTransition,
 * which acts only while working mode is on. It finds the member whose CATIAUuid attribute refers
 * to the same object, or creates one from the PDMLogObject startup, then moves that entry's status
 * through the StateMachine table. Different methods cast the container to CATIContainer,
 * CATISessionManagment and CATSpecContainer, so the object passed in must implement all of them.
 */
package com.lanvebex.PDMLog;

import com.lanvebex.CATContainerModule.CATIContainer;
import com.lanvebex.CATContainerModule.CATIPDMLogContainer;
import com.lanvebex.CATContainerModule.CATSpecContainer;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecStartUpNotFoundException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrAccess;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATISessionManagment;
import com.lanvebex.vpm.infra.IPDMLogHeader;
import com.lanvebex.vpm.infra.IPDMLogObject;

public class CATPDMLog implements CATIPDMLog{

	CATISpecAttrKey _CATIAUuid;
	CATISpecAttrKey _PDMUuid;
	CATISpecAttrKey _PDMType;
	      
	public CATIPDMLogContainer  _LogCont = null;
	
 	public static final String LOG_CONT_ID = "PDM Log Container";

    /**
     * Starts false, so every log call is ignored until setWorkingMode(true) is called.
     */
    private boolean _WorkingMode;

	/**
	 * Leaves _LogCont null; getLogHeader then returns null and init does nothing.
	 */
	protected CATPDMLog()
	{
	}

	public CATPDMLog(CATIPDMLogContainer iLogContainer)
	{
		if (iLogContainer == null)
		{
			throw new RuntimeException("CATPDMLog( CATIPDMLogContainer iContainer) iContainer == null is impossible");
		}
		_LogCont = iLogContainer;
	}
     
	public void setWorkingMode(boolean iMode)
	{
		_WorkingMode = iMode;
	}
	
	public boolean getWorkingMode()
	{
		return _WorkingMode;
	}
	
	/**
	 * Stores the environment string on the container's header, and does nothing when there is no
	 * header.
	 */
	public void init(String iEnvironment)
	{
		IPDMLogHeader logHeader = null;
		logHeader = getLogHeader();
		if (logHeader != null)
		{
			logHeader.setEnvironment(iEnvironment);
		}
	}
      
      
	public IPDMLogHeader getLogHeader()
	{
		IPDMLogHeader result = null;
	    if ( _LogCont != null )
	    {
	      result = _LogCont.getLogHeader();
	    }
	
		return result;
	}
 
      
	/**
	 * Matches by reference identity. The CATIAUuid key is read once from the first member and used
	 * for all members. Each member's referenced spec object is compared with ==, and the first
	 * match is returned. Returns null when the container lists no members or none matches.
	 */
	public IPDMLogObject findLogEntry(CATISpecObject iSpecObject)
	{
		IPDMLogObject result = null;
		
	      Object[] LogObjectsList = ((CATIContainer) _LogCont).listMembers();
	      CATISpecObject sLogObject = null;
	      
	      if (LogObjectsList == null)
	      {
	            return null;
	      }
	      else
	      {
	         CATISpecAttrKey sKey = null;
			 try
			 {
				sKey = (( (CATISpecAttrAccess) LogObjectsList[0]).getAttrKey("CATIAUuid"));
			 }
			 catch (Exception e)
			 {
			    System.err.println("No CATIAUuid Key ");
				 e.printStackTrace();
			 }
	
	         for (int cpt = 0; cpt < LogObjectsList.length; cpt++)
	         {
	        	 try
	        	 {
                	 sLogObject = (( ( (CATISpecAttrAccess)  LogObjectsList[cpt] ).getSpecObject(sKey, -1)));
                 }
                 catch (Exception e)
                 {
                 }
	             if (iSpecObject == sLogObject)
	             {
	   				result = (IPDMLogObject) LogObjectsList[cpt];
	                break;
	            }
	         }
	      }
		return result;
	}
  
    // Transition of state in CATPMDLogObject
    static final byte Create     = 0;
    static final byte Modify     = 1;
    static final byte Delete     = 2;
    static final byte Replace    = 3;
    static final byte Move       = 4;

    // Transition Matrix, indexed by [transition][current status]; -1 keeps the current status
    static final byte StateMachine[][] = 
    {
        {1, -1, -1, -1, -1},   // Creation
        {2, 1, 2, -1, 4},      // Modification
        {3, 0, 3, -1, 3},      // Deletion
        {4, 4, 4, -1, 4},      // Replace
        {2, 1, 2, 4, -1}       // Move
    };
   
    /**
     * Statuses and transitions must lie in 0..4 or the array index fails. For example, status 0
     * with Modify (1) gives StateMachine[1][0] = 2, while status 3 with Delete (2) hits -1 and
     * stays 3.
     */
    public byte statusTransition(byte iStatus, byte iTransition)
    {
        byte result;
		
		System.out.println("before modif: ioStatus= "+iStatus+" iTransition= "+iTransition);
        result = StateMachine[iTransition][iStatus];
		System.out.println("statusTransition="+result);
        if (result == -1)
        {
            result = iStatus;
        }
        return result;
    }
    
    /**
     * Each public log method ignores null objects and forwards its transition code. Only
     * modification passes a caller status and message; the others pass 0 and null.
     */
    public void logObjectCreation(CATISpecObject iSpecObject)
    {
		if (iSpecObject != null)
		{
		    logObjectTransition(iSpecObject, Create, (byte) 0, null, null);
		}
    }

    public void logObjectMove(CATISpecObject iSpecObject)
    {
		if (iSpecObject != null)
		{
			logObjectTransition(iSpecObject, Move, (byte) 0, null, null);
		}
    }
    
    public void logObjectModification(CATISpecObject iSpecObject, byte iStatus, String iMessage)
    {
		if (iSpecObject != null)
		{
       		logObjectTransition(iSpecObject, Modify, iStatus, iMessage, null);
		}
    }
    
    public void logObjectDeletion(CATISpecObject iSpecObject)
    {
		if (iSpecObject != null)
		{
        	logObjectTransition(iSpecObject, Delete, (byte) 0, null, null);
		}
    }
    
    /**
     * Both objects are required; the old PDM object supplies the uuid and type when a new entry
     * has to be created.
     */
    public void logObjectReplace(CATIPDMObject iOldObject, CATISpecObject iNewObject)
    {
		if ((iNewObject != null) && (iOldObject != null))
        {
             logObjectTransition(iNewObject, Replace, (byte) 0, null, iOldObject);
        }
    }
    
    /**
     * The entry is found before any is created, so repeated calls for the same object update one
     * entry instead of adding another.
     */
    public void logObjectTransition(CATISpecObject iSpecObject, byte iTransition, byte iStatus, String iMessage, CATIPDMObject iOldObject)
    {
        if (!_WorkingMode)
        {
            return;
        }
        if (iSpecObject != null)
        {
            IPDMLogObject LogObject = null;
            LogObject = findLogEntry(iSpecObject);
            if (LogObject == null)
            {
                try 
				{
                    // New entries are named from the current container size; a container holding 3
                    // members yields "PDMLogObject 3".
                    LogObject = (IPDMLogObject)((CATISessionManagment)_LogCont).getSession()
                            .findStartUp("PDMLogObject", "PDMLogObject", (CATIContainer)_LogCont)
                            .instanciate("PDMLogObject "+ Integer.toString(((CATIContainer)_LogCont).getSize()), (CATIContainer)_LogCont);
                    LogObject.init(iSpecObject);
                    // Old-object identifiers are copied only into a newly created entry; an
                    // existing entry keeps its own.
                    if (iOldObject != null)
                    {
                        LogObject.setPDMUuid(iOldObject);
                        LogObject.setType(iOldObject);
                    }
                }
                catch (CATSpecStartUpNotFoundException e)
                {
                    // Without the startup no entry exists, so the call returns without recording
                    // anything.
                    System.out.println("StartUp of LogObject not found");
                    return;
                }
                
            }
            // Stores the computed next status together with the caller's raw status byte and
            // message.
            LogObject.setStatus(statusTransition(LogObject.getStatus(), iTransition), iStatus, iMessage);
        }
    }

    /**
     * Returns the members of the log container.
     * @return An Array of LogObjects.
     */
   public Object[] getLogContent()
   {
	    return ((CATIContainer) _LogCont).listMembers();
   }

         /**
     * Removes  a CATPDMLogObject from the CATPDMLogContainer
      */
   public void removeLogObject(IPDMLogObject iLogObjectToRemove)
   {
	   // The container must be a CATSpecContainer and the entry a CATISpecObject, or these casts
	   // throw ClassCastException.
	   CATSpecContainer localCont = (CATSpecContainer) _LogCont;
       localCont.remove((CATISpecObject) iLogObjectToRemove);
   }
   
      /**
     * Not implemented; only prints a message.
      */
   public void removeAllLogObject()
   {
      System.out.println("CATPDMLog.removeAllLogObject() not implemented");
   }
}
