package com.lanvebex.vpm.infra;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.vpm.infra.method.BOMethod;
import com.lanvebex.vpm.infra.method.BOMethodDescriptor;
import com.lanvebex.vpm.infra.method.BOMethodExecutionException;
import com.lanvebex.vpm.infra.method.BOMethodImpl;
import com.lanvebex.vpm.infra.method.BOMethodRepository;
import com.lanvebex.vpm.infra.method.BOMethodStdImpl;
import com.lanvebex.vpm.infra.method.CATPDMMethodDeploymentDescriptor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Vector;

/**
 * Stores the descriptor name in its "_name" attribute, binds an implementation from
 * BOMethodRepository and calls its run and getResults through reflection.
 */
public class CATPDMMethod extends CATSpecObject implements BOMethod
 {
 	Vector before = new Vector();
	Vector beforedesc = new Vector();
	BOMethodImpl extension = null;
	BOMethodDescriptor descriptor=null;
 	Vector after = new Vector();
	Vector afterdesc = new Vector();
  
	/** 
	 * get the description of the BOMethod
	 * @return the description of the BOMethod (the descriptor path)
	 */
	public String getBOMethodDesc()
		{
		// Returns null when "_name" is missing or cannot be read; errors are swallowed.
		String result=null;
		try {
			result = this.getString(this.getAttrKey("_name"),0);
		} catch (Exception e) 
		{
		}
		return result;
		}
		
	/** 
	 * set the description of the BOMethod
	 * set the method description
	 * @param desc the BOMethod description
	 */
	public void setBOMethodDesc(String desc)
		{
		try {
			// "_name" is created on first use so the setter also works on a fresh object; any
			// failure is swallowed.
			if(!this.testAttrName("_name"))
			{
				this.addAttribute("_name",(byte)18,
			(byte)0,(byte)4, (byte)16);	
			}

			this.setString(this.getAttrKey("_name"),desc,0);
		} catch (Exception e) 
		{
		}
		}
		
	/** 
	 * attach a BOMethod Deployment Descriptor an initialize the BOMethod
	 * @param desc the BOMethod Deployment Descriptor
	 */
	public void attach(CATPDMMethodDeploymentDescriptor desc)
		{
		// Clearing the implementation forces completeInstanciate to bind to the new descriptor
		// instead of keeping the old one.
		this.extension = null;
		setBOMethodDesc(desc.getBOMethodDesc());
		completeInstanciate(); 
		}
		
	/** 
	 * add the implementation instance 
	 *  
	 */
	public void completeInstanciate()
		{
		// Binds only once; later calls do nothing while an implementation is attached.
		if(this.extension == null)
			{
			BOMethodImpl impl = null;
			BOMethodDescriptor descriptor=null;
			try {
				String desc = getBOMethodDesc();
				BOMethodRepository mr = BOMethodRepository.getBOMethodRepository();
				descriptor = mr.getBOMethodDescriptor(desc);
				impl = mr.newBOMethod(descriptor);
				} 
			catch (Exception e) {}
			this.extension = impl;
			this.descriptor=descriptor;
			if(this.extension != null)
				{
				this.extension.attachedOn(this);
				}
			}
		}
	
	/** 
	 * execute a BOMethod 
	 * @return the BOMethod execution result
	 */
	public Object execute(Object[] args) 
		throws BOMethodExecutionException
		{
		if (this.extension == null) 
			{
				throw new BOMethodExecutionException("no implementation attached to the BOMethod",null);
			}
		// Methods are matched by name only; getMethods has no fixed order, so with overloads the
		// chosen one is not fixed.
		Method runop_internal = findRunMethod(this.extension);
		Method getresults_internal = findGetResultsMethod(this.extension);
		Object result = null;
		// The cast selects the static overload that checks the exception kept by a standard
		// implementation.
		if(this.extension instanceof BOMethodStdImpl)
			{
			result = executeBOMethod((BOMethodStdImpl)this.extension, runop_internal,getresults_internal,args);
			}
		else
			{
			result = executeBOMethod(this.extension, runop_internal,getresults_internal,args);
			}
		return result;
		}


	/** 
	 * find the BOMethodImpl method
	 * @return the method runop
	 */
	public static Method findRunMethod(BOMethodImpl impl)
		{
		Method[] m = impl.getClass().getMethods();
		Vector result = new Vector();
  		for (int i=0; i<m.length; i++)
			{
			if(m[i].getName().equals("run"))
			{
			if (Modifier.isPublic(m[i].getModifiers()))
				{
				return  m[i];
				}
			}
		}
		return null;
	}
	/** 
	 * find the BOMethodImpl method
	 * @return the method getResults
	 */
	public static Method findGetResultsMethod(BOMethodImpl impl)
		{
		Method results_method = null;
		Method[] m2 = impl.getClass().getMethods();
		Vector propnames = new Vector();
  		for (int i=0; i<m2.length; i++)
			{
			if(m2[i].getName().equals("getResults"))
			{
				if (Modifier.isPublic(m2[i].getModifiers()))
				{
				return m2[i];	// returns the 1st one found
				}
			}
		}
		return results_method;
	}

	/** 
	 * execute a BOMethodStdImpl 
	 * @return the BOMethod execution result
	 */
	public static Object executeBOMethod(BOMethodStdImpl impl,Method run_method,Method getresults_method,Object argv[]) 
		throws BOMethodExecutionException
		{
		 Object result = null;
		try {
			result = run_method.invoke(impl,argv);
			// std BOMethod : the exception raised by the run method is kept by the implementation
			Exception exception = impl.getExceptionToThrow();
			// A kept exception stops before getResults and is passed on as an execution error.
			if(exception!=null)
			{
				throw new BOMethodExecutionException("execution error",exception);
			}
			if(getresults_method!=null) 
				{
				// When getResults exists, its value replaces the value returned by run.
				result = getresults_method.invoke(impl,null);
				}
			}
		catch (BOMethodExecutionException e) {
			throw e;
			}
		catch (Exception e) {
			throw new BOMethodExecutionException("implementation error on "+impl,e);
			}
		return result;
		}

	/** 
	 * execute a BOMethodImpl 
	 * @return the BOMethod execution result
	 */
	public static Object executeBOMethod(BOMethodImpl impl,Method run_method,Method getresults_method,Object argv[]) 
		throws BOMethodExecutionException
		{
		 Object result = null;
		try {
			result = run_method.invoke(impl,argv);
			if(getresults_method!=null) result = getresults_method.invoke(impl,null);
			}
		catch (IllegalAccessException e) {
			throw new BOMethodExecutionException("implementation error on "+impl,e);
			}
		catch (IllegalArgumentException e) {
			throw new BOMethodExecutionException("implementation error on "+impl,e);
			}
		catch (InvocationTargetException e) {
			// The exception thrown inside run or getResults is unwrapped and passed on as the
			// cause.
			Throwable target = e.getTargetException();
			if(target instanceof Error)
				{
				throw (Error)target;
				}
			Exception ex = (Exception)target;
			throw new BOMethodExecutionException("execution error",ex);
			}
		return result;
		}
/** 
 * build the deployment descriptor of the attached BOMethod.
 */
public CATPDMMethodDeploymentDescriptor getDeploymentDescriptor()
{
		CATPDMMethodDeploymentDescriptor result = new CATPDMMethodDeploymentDescriptor();
		// The descriptor path is joined to itself with "@", so "p" gives "p@p"; a descriptor must
		// have been bound.
		result.overloadBOMethodDesc(this.descriptor.getPath()+"@"+this.descriptor.getPath());
		return result;
}

 }
