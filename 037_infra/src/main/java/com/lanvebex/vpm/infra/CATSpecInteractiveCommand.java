/*
 * Wraps two stored requests, reached through the "_Check" and "_Execute" attributes, as an
 * interactive command that runs them through the inherited _tube. Both check and execute first
 * call initInteractiveCommand if initdone is not yet set, then fetch their request and hand it to
 * CATSpecRequest.execute. check reports success when the result's HRESULT integer is 0, and
 * execute returns the request's result object. Spec-layer failures reach callers as
 * CATRequestExecutionFailedException.
 */
package com.lanvebex.vpm.infra;

import com.lanvebex.CATContainerModule.CATIContainer;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;

public class CATSpecInteractiveCommand extends CATSpecCommand
	  implements CATIInteractiveCommand {

	/**
	 * Set only after initCommand returns normally, so a failed initialisation is tried again on
	 * the next check or execute.
	 */
	protected boolean initdone = false;

	protected void initInteractiveCommand()
		throws CATSpecException	{

		CATConnector.traceimpl.println("init command");

		this.initCommand();

		CATConnector.traceimpl.println("init command end");

		initdone = true;

	}

	public CATISpecObject instanciateInteractiveCommand( java.lang.String Name,  CATIContainer Container )
			throws com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecException   {

		// The cast requires the instantiated object to be a CATSpecInteractiveCommand; it is
		// initialised at once so the caller gets a command that is ready to run.
		com.lanvebex.vpm.infra.CATSpecInteractiveCommand theSU =
					    (com.lanvebex.vpm.infra.CATSpecInteractiveCommand) 
							(this.instanciate(Name,Container));


		theSU.initInteractiveCommand();

		return theSU;

	}


	public CATISpecObject getCheckInputParametersInstance( )
			throws com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecException   {


		com.lanvebex.vpm.infra.CATSpecRequest theRequest = 
			(com.lanvebex.vpm.infra.CATSpecRequest)
			  (this.getSpecObject(this.getAttrKey("_Check"),0));

		CATSpecObject theIn = 
			(com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject )
				(theRequest.getSpecObject(theRequest.getAttrKey("_Inputs"),0));

		// Returns a new instance of the check request's inputs object, with the same name and
		// container, not the stored object itself.
		return theIn.instanciate(theIn.getName(),theIn.getContainer());
	}



	public boolean check(	CATISpecObject test,  CATISpecObject anotherinput )
			throws com.lanvebex.vpm.infra.CATRequestExecutionFailedException   {


		try
		{
			if ( initdone != true )
			{
				this.initInteractiveCommand();
			}

			CATSpecRequest theRequest = 
				(com.lanvebex.vpm.infra.CATSpecRequest)
				  (this.getSpecObject(this.getAttrKey("_Check"),0));

			// With a null test the inputs already stored on the request stay as they are; test is
			// still passed to execute as the extra input.
			if ( test != null )
			{

				  theRequest.setSpecObject(theRequest.getAttrKey("_Inputs"),test,0);
			}

			CATSpecObject theResult = 
				(com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject)
					theRequest.execute(super._tube,test);

			int i = theResult.getInteger(theResult.getAttrKey("HRESULT"),0);
			// Any other HRESULT value, such as 1 or a negative code, yields false.
			if ( i == 0 )	{
				return true;
			}
			else	{
				return false;
			}
		}
		catch( CATSpecException exp ) {}

		// Reached only when a CATSpecException was caught above; its message and cause are
		// dropped.
		throw new CATRequestExecutionFailedException();

	}


	public CATISpecObject execute()
			throws com.lanvebex.vpm.infra.CATRequestExecutionFailedException   {

		try {

			if( initdone != true )  {
				this.initInteractiveCommand();
			}



			CATSpecRequest theRequest = 
				(com.lanvebex.vpm.infra.CATSpecRequest)
				  (this.getSpecObject(this.getAttrKey("_Execute"),0));

			// The extra input is always null for the execute request.
			CATISpecObject theResult = 
					theRequest.execute(super._tube,null);


			return  theResult;
		}
		catch( CATSpecException exp ) {
			throw new CATRequestExecutionFailedException();
		}   
	}

}
