package com.lanvebex.process.accessModel;

import com.lanvebex.BOInterfaces.BODataInterfaces.BOObject;
import com.lanvebex.BOInterfaces.BODataInterfaces.context.BOUserExeContext;
import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOuid;
import com.lanvebex.BOInterfaces.exception.BOException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.exception.PortalAccessException;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessManager;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModelIF;
import com.lanvebex.corefoundation.BODataInterfaces.BOResult;
import com.lanvebex.defaultkit.BOEngineImpl.DefaultBOObject;
import com.lanvebex.defaultkit.BOEngineImpl.DefaultBOProcess;
import com.lanvebex.defaultkit.BOEngineImpl.DefaultBOResult;
import com.lanvebex.defaultkit.BOEngineImpl.type.DefaultBOuid;
import com.lanvebex.defaultkit.BOEngineImpl.type.StringBOuid;
import com.lanvebex.vpm.infra.CATSpecRequest;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Runs one step of a portal-driven process: picks a portal access model from the driver and
 * environment values, then executes the request named by the command key.
 */
public class CATSpecProcess extends DefaultBOProcess  
	{
	
			/** 
		  * Creates a new <code>CATSpecProcess</code> instance.
		  * @param iPropertiesuid root of the property tree
		  * @param iPath path associated to the object
		  */
	public CATSpecProcess(BOuid iPropertiesuid,
		                   String iPath)
		{
		super(iPropertiesuid, iPath);
		}   
    /**
     * Returns a new BOObject instance.
	* @param iContext the user context
     * @param iPropertiesuid root of the property tree
     * @param iPath path associated to the object
	* @throws BOException if an error occurs while
	*                       initializing the new instance
	*/
    public BOObject newInstance(BOUserExeContext iContext,
									BOuid iPropertiesuid, 
							   		String iPath) throws BOException
	{
        BOObject oFBProcess = null;
        DefaultBOObject  lFBProcess = null;
        // A null property root is replaced by a fresh DefaultBOuid, so the new instance always has
        // a root uid.
        if( iPropertiesuid != null)
        {
       		lFBProcess= new CATSpecProcess(iPropertiesuid,
					  					                iPath);
        }
		else
        {
			lFBProcess= new CATSpecProcess(new DefaultBOuid(),
					  					                iPath);
        }
        // The returned object is the one initInstance gives back, bound to iContext, not the bare
        // instance built above.
        oFBProcess = super.initInstance(iContext, lFBProcess); 
        
		return oFBProcess; 
	}
	
	
	PortalAccessManager _manager=null;
protected PortalAccessModelIF _PAccessModel=null;

/** 
 * Starts the processInstance.
 * @param iInputParameters the input parameters
 * @return the BOResult
 * @throws BOException if an error occured
 */
public    BOResult      start(Hashtable iInputParameters)
         throws BOException
{
	BOResult      oBOResult     = null;
	_manager=PortalAccessManager.getPortalAccessManager();
	
	// One uid is reused for both lookups; setUID overwrites the name, so each value must be read
	// before the next setUID call.
	StringBOuid bouid = new StringBOuid("XML", "");
	bouid.setUID("_portal_driver");
	// getValueOn takes this object's own attribute first and falls back to the input table.
	String PADriver=getValueOn(bouid,iInputParameters);
	
	bouid.setUID("_portal_environment");
	String env=getValueOn(bouid,iInputParameters);
	_PAccessModel=_manager.getPortalAccessModel(PADriver, env);
	
	// With no model for this driver/environment pair the process does not start; the message names
	// both values.
	if (_PAccessModel!=null)
	{
		oBOResult = runForward(iInputParameters);
	}
	else
	{
		throw new BOException("AccessModel not supported on "+PADriver+" in "+env);
	}
	return     oBOResult;
}


/**
     * Runs the process forward.
	* @param     iInputParameters the input parameters
	* @return    BOResult
	* @throws    BOException if an error occured
     */
public    BOResult    runForward(Hashtable iInputParameters)
			throws       BOException
		{
		Object       lResult             = null;	
		

		com.lanvebex.defaultkit.BOEngineImpl.type.StringBOuid bouid=new StringBOuid("XML", "");
		bouid.setUID("_portal_commandKey");
		String command= getValueOn( bouid,iInputParameters);
	
		
		// The command key is required; it selects the request to run.
		if (command==null)
			{
			throw new BOException("The command key is not defined");  
			}
		
		
		
		try {
			// getRequestFromKey is reached through the PortalAccessModel class, so the model must
			// be of that type here.
			CATSpecRequest  request = ((PortalAccessModel)_PAccessModel).getRequestFromKey(command);
			// A key naming no request of the container stops here rather than in the model.
			if (request==null) throw new BOException("No request for the command key "+command);
			// An empty table is created so the attribute values below can be added when no inputs
			// were given.
			if (iInputParameters==null) {iInputParameters = new Hashtable();}

			int            lPlistL           = 0;
			BOuid[]         lPlist            = null;
			// If the attribute uids cannot be read, the count stays 0 and the inputs are passed on
			// as given.
			try { 
			lPlist           = ((DefaultBOObject)this).getAttributesUid(((DefaultBOObject)this)._context);
			lPlistL     = lPlist.length;
			} catch (BOException e) {}

			for(int i=0; i<lPlistL; i++) {
			Object           lV=((DefaultBOObject)this).getAttributeValue(lPlist[i]);
			// Hashtable rejects null values, so unset attributes are skipped; set ones overwrite
			// any input with the same key.
			if (lV != null) {
			iInputParameters.put(lPlist[i].getAsString(),lV) ;
			}
			}
			PAResult pRes =((PortalAccessModel)_PAccessModel).executeRequest(request,iInputParameters);
			
			
			DefaultBOResult oRes=null;
			
			// A last step yields codes 2,2 and a termination message; any other step yields 1,0
			// with an empty message.
			if (pRes.isLastStep())
				{
				oRes= new DefaultBOResult(2,2,"Process " +((CATSpecObject)request).getName() +" terminated");
				}
			else {
				oRes= new DefaultBOResult(1,0,"");}
			
			if (pRes.getMask()!=null)
				{
				
				// Hidden attributes from the mask are copied onto this object; a key that fails is
				// printed and the rest are still applied.
				Hashtable hiddenAttrs=pRes.getMask().getHiddenAttributes();
				// A mask without commands has no hidden attributes (null).
				Enumeration keys= (hiddenAttrs==null) ? new Hashtable().keys() : hiddenAttrs.keys();
				while (keys.hasMoreElements()) {
					String key=(String)keys.nextElement();
					try {
						this.setAttributeValue(this._context,new StringBOuid("",key),hiddenAttrs.get(key));
					} catch (BOException e) {
						e.printStackTrace();

					}
				}

				return oRes;
				}
			else
				return oRes;

	
		} catch (PortalAccessException e1) {
			
			// Only the message of the portal exception is kept in the BOException.
			throw new BOException(e1.getMessage());
		}
		
			
		}
	
/**
 * Returns this object's attribute as text, else the input entry under the uid's string form, else
 * null.
 */
protected String getValueOn(BOuid bouid,Hashtable iInputParameters) throws BOException
	{
	Object value=((DefaultBOObject)this).getAttributeValue(bouid);
	if (value==null)
		{ if (iInputParameters!=null)
				{
				value=iInputParameters.get((bouid).getAsString());
				}
			if (value!=null)
				{
				return value.toString();
				}
			else 
				return null;	
		}
	else return value.toString();
	}



               
    }
