/*
 * Builds request objects from start-up prototypes and sends them through a tube. A request looks
 * up its named attribute keys once in initRequest, which every accessor calls first and which also
 * rewrites the protocol version from CATConnector on each call. The factory methods find or create
 * a start-up, instantiate it, give the instance its own inputs object when that attribute holds a
 * spec object, and set a template. execute streams the request with tube.prepareRequest and runs
 * it; for stream version 1 it sorts the returned objects into the result and outputs attributes by
 * their names, then returns the outputs.
 */
package com.lanvebex.vpm.infra;

import com.lanvebex.CATContainerModule.CATIContainer;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecAlreadyATkComponentException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATISessionManagment;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.ServerTokenProvider;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Date;

public class CATSpecRequest extends CATSpecObject 
   implements CATIRequest {

    static {		
	// Runs when the class is loaded, so the connector is created before any request is built; a
	// failure is only printed and does not stop class loading.
	CATSpecRequest.init();
    }

    private static void init() {
	try {
	    CATConnector.createConnector();
	}
	catch( CATSpecException e )
	{
	    System.out.println("failed to instantiate connector");
	    e.printStackTrace();
	}
    }

  /**
   * Attribute keys filled in by initRequest; they stay null until then, which setProtocolVersion
   * checks.
   */
  public 
	  CATISpecAttrKey _originKey;

  public
	  CATISpecAttrKey _timestampKey; 

  public 
	  CATISpecAttrKey  _idKey; 

  public 
	  CATISpecAttrKey _txKey; 

  public 
	  CATISpecAttrKey _templateKey;

  public 

	  CATISpecAttrKey _requestVersionKey;


  public 
	  CATISpecAttrKey _protocolVersionKey;

  public  CATISpecAttrKey _inputsKey;

  public  CATISpecAttrKey _outputsKey;

  public  CATISpecAttrKey _resultKey;

    //  Set to true once initRequest() has resolved the attribute keys
    public boolean initdone = false;

    /**
     * Token provider held for callers through setTokenProvider and getTokenProvider; nothing else
     * in this class reads it.
     */
    public ServerTokenProvider _TokProvider;
    /**
     * A null tube is ignored, so the tube stored earlier stays in use.
     */
    public void setTube(CATITube aTube) {
	if ( aTube != null ) {
	    _Tube = aTube;
	}
    }
    public void setTokenProvider(ServerTokenProvider aTokProv)
    {
	_TokProvider = aTokProv;
    }
    public ServerTokenProvider getTokenProvider()
    {
	return _TokProvider;
    }

    /**
     * Tube stored by setTube and used by the two-argument execute to run the prepared requests.
     */
    protected
	    CATITube _Tube;

    protected void initRequest()
		throws CATSpecException
	{
		// Keys are looked up only on the first call; later calls go straight to setting the
		// protocol version.
		if ( initdone != true )
		{
			CATConnector.traceimpl.println("init request");

			_timestampKey = this.getAttrKey("Timestamp");
			_originKey    = this.getAttrKey("Origin");
			_requestVersionKey = this.getAttrKey("RequestVersion");
			_protocolVersionKey = this.getAttrKey("ProtocolVersion");
			_inputsKey   = this.getAttrKey("_Inputs");
			_outputsKey  = this.getAttrKey("_Outputs");
			_resultKey   = this.getAttrKey("_Result");
			_idKey       = this.getAttrKey("Id");
			_txKey	= this.getAttrKey("Transaction");
			_templateKey = this.getAttrKey("Template");
			CATConnector.traceimpl.println("init request end");
			initdone = true;
		}
		// Runs on every call, so each accessor also refreshes the protocol version to the
		// connector's current value.
		this.setProtocolVersion(CATConnector.getProtocolVersion());
	}

    public 
      com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject 
      instanciateRequest( java.lang.String Name,  CATIContainer Container )
      throws com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecException   {


	com.lanvebex.vpm.infra.CATSpecRequest theSU = 
	  (com.lanvebex.vpm.infra.CATSpecRequest)
	  this.instanciate(Name,Container);

	// Looks up keys on the new instance, which has its own initdone flag and key fields.
	theSU.initRequest();

	// Automatic instanciation of Inputs if it holds a spec object (type 23)
	if( theSU._inputsKey.getType() == 23 ) {
	  CATSpecObject theInputs =
	    ( com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject )
	    ( ( com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject )
	      ( theSU.getSpecObject(theSU._inputsKey,0) ) )
	    .instanciate(Name + "_Inputs", Container);
	  // Replaces the inherited inputs object with a fresh instance named after the request plus
	  // "_Inputs", e.g. "Query_Inputs" for the name "Query".
	  theSU.setSpecObject(theSU._inputsKey,theInputs,0);
	}
	
	// Every request built here starts with the "XMLRequest" template.
	theSU.setTemplate("XMLRequest");

	return theSU;

      }
	
    

    private static final 
      com.lanvebex.vpm.infra.CATSpecRequest 
      internalCreateCommand(java.lang.String iRequestType,
			    java.lang.String superclass,
			    CATIContainer Container
			    ) {
      com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject theRequestSU = null;
      com.lanvebex.vpm.infra.CATSpecRequest theRequest;
      // First looks for an existing start-up named iRequestType; any failure, including a failed
      // cast, falls into the catch, which creates that start-up from a supertype.
      try
	{
	  theRequestSU = (com.lanvebex.vpm.infra.CATSpecRequest)
	    ((CATISessionManagment) Container).getSession().findStartUp(iRequestType, iRequestType, Container);
	  CATConnector.traceimpl.println("SU " + iRequestType + " already created");
	}
      catch( Exception	first_e )
	{
	  // With no superclass given, the generic "CATSpecRequestSU" start-up is the supertype;
	  // otherwise the start-up named by superclass is used.
	  if ( superclass == null) {
	    try {
	      theRequestSU = ((CATISessionManagment) Container).getSession().
		findStartUp("CATSpecRequestSU", "CATSpecRequest" , Container);
	      CATConnector.traceimpl.println("Using CATSpecRequestSU as supertype for command " + iRequestType);
	    }
	    catch ( Exception e )
	      {
		// A missing supertype is reported with the message of the first lookup's failure, not this
		// one's.
		throw new RuntimeException(first_e.getMessage());
	      }
	  } else {
	    try {
	      theRequestSU = ((CATISessionManagment) Container).getSession().
		findStartUp(superclass, superclass, Container);
	      CATConnector.traceimpl.println("Using " + superclass + " as supertype for command " + iRequestType);
	    }
	    catch ( Exception e )
	      {
		throw new RuntimeException(first_e.getMessage());
	      }
	  }
	  // Registers a new start-up named iRequestType derived from the supertype, so a later call
	  // for the same type finds it in the first lookup.
	  theRequestSU = (com.lanvebex.vpm.infra.CATSpecRequest)
	    com.lanvebex.FeatureModeler.CATSpecObjectModule.
	    CATSpecObject.createStartUp(iRequestType, iRequestType, Container, theRequestSU);
	}
      
      // Every path ends by making a fresh instance of the start-up, named iRequestType, in the
      // given container.
      theRequest = 
	(com.lanvebex.vpm.infra.CATSpecRequest) ((CATSpecObject)theRequestSU).instanciate(iRequestType,Container);
      return theRequest;

    }


    public static
      com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject 
      createCommand( java.lang.String iRequestType,
		     java.lang.String iXSLName,
		     java.lang.String superclass
		     )  
	{
	    com.lanvebex.vpm.infra.CATSpecRequest theRequest = null;
	  try {
	    java.lang.Object theRequestSU = null;
	    CATIContainer Container = null;
	
	    // The container is always the connector's local container.
	    Container = ( (com.lanvebex.vpm.infra.CATConnector) CATConnector.createConnector()).getLocalContainer();
	
	    theRequest = CATSpecRequest.internalCreateCommand(iRequestType,superclass,Container);

  	  theRequest.initRequest();

	    if( theRequest._inputsKey.getType() == 23 ) {
		  System.out.println("Using code for cmd with tk_specobject ( VPM )");
	      CATSpecObject theInputs = (CATSpecObject)
		((CATSpecObject) theRequest.getSpecObject(theRequest._inputsKey, 0))
		.instanciate(iRequestType + "_Inputs", Container);
	      theRequest.setSpecObject(theRequest._inputsKey,
					     theInputs, 0);
	    }

	    theRequest.setTemplate("XMLRequest");
	    // A non-null iXSLName replaces the "XMLRequest" template set just before.
	    if( iXSLName != null) 
	      theRequest.setTemplate(iXSLName);
	    
	  }
	  catch( Exception e ) {
	    
	  }
	
	  // Any exception above is discarded; the result is null if creation failed before
	  // internalCreateCommand returned, or a partly configured request if a later step failed.
	  return theRequest;

	}	
    public static CATISpecObject createRequest(String iRequestName, String iXSLName, CATIContainer iContainer, CATISpecObject iRequestArchType)
    throws CATSpecException
    {
	CATISpecObject theRequestArch = iRequestArchType;
	// Without an explicit archetype, the "CATSpecRequestSU" start-up is looked up through
	// iContainer, so iContainer must then be non-null.
	if ( iRequestArchType == null ) {
		theRequestArch = ((CATISessionManagment) iContainer).getSession().
	    	findStartUp("CATSpecRequestSU", "CATSpecRequest", iContainer);
		CATConnector.traceimpl.println("found su in current container");
	}
	CATIContainer theContainer = iContainer;
	// A null container falls back to the archetype's own container.
	if (iContainer == null ) {
		theContainer = theRequestArch.getContainer();
	}

	// instanciateRequest already looks up the keys, prepares the inputs and sets "XMLRequest";
	// iXSLName below only overrides the template.
	CATSpecRequest theRequest =
	    (CATSpecRequest)((CATSpecRequest) theRequestArch).instanciateRequest(iRequestName, theContainer);

	if ( iXSLName != null ) {
	    theRequest.setTemplate(iXSLName);
	}
	return theRequest;
    }

    /**
     * Same steps as createRequest, except that the default archetype is the "CATSpecRequestVPMSU"
     * start-up.
     */
    public static CATISpecObject createVPMRequest(String iRequestName, String iXSLName, CATIContainer iContainer, CATISpecObject iRequestArchType)
    throws CATSpecException
    {
	CATISpecObject theRequestArch = iRequestArchType;
	if ( iRequestArchType == null ) {
		theRequestArch = ((CATISessionManagment) iContainer).getSession().
	    	findStartUp("CATSpecRequestVPMSU", "CATSpecRequest", iContainer);
		CATConnector.traceimpl.println("found su in current container");
	}
	CATIContainer theContainer = iContainer;
	if (iContainer == null ) {
		theContainer = theRequestArch.getContainer();
	}

	CATConnector.traceimpl.println("creating " + iRequestName + " in current container");
	CATSpecRequest theRequest =
	    (CATSpecRequest)((CATSpecRequest) theRequestArch).instanciateRequest(iRequestName, theContainer);

	if ( iXSLName != null ) {
	    theRequest.setTemplate(iXSLName);
	}
	return theRequest;
    }


    public 
      com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject 
      getInputs()
      throws com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecException   {

	// Each getter and setter calls initRequest first, so the key it uses has been looked up.
	this.initRequest();

	CATISpecObject theInputs = 
	(this.getSpecObject(_inputsKey,0));

	return theInputs;

      }
    
    public void 
      setInputs( CATISpecObject   CATSpecObjectARG  )
      throws com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecException   {

	this.initRequest();

	this.setSpecObject(_inputsKey,CATSpecObjectARG,0);

      }




    public 
      com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject 
      getOutputs()
      throws com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecException   {

	this.initRequest();

	CATISpecObject theOutputs = 
	(this.getSpecObject(_outputsKey,0));

	return theOutputs;

      }


    public 
      com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject 
      getResult()
      throws com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecException   {

	this.initRequest();

	CATISpecObject theResult = 
	(this.getSpecObject(_resultKey,0));

	return theResult;

      }


    public void 
      setId( java.lang.String RequestId  )
      throws com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecException   {

	this.initRequest();

	this.setString(_idKey,RequestId,0);
      }


    public void 
      setTemplate( java.lang.String templateName  )
      throws com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecException   {

	this.initRequest();
	this.setString(_templateKey,templateName,0);
      }

    public void 
      setOrigin()
      throws com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecException   {

	this.initRequest();

	InetAddress  localMachine ;
	try {  
	  localMachine = InetAddress.getLocalHost();
	  
	  // Stores the local host's IP address in textual form.
	  this.setString(_originKey,localMachine.getHostAddress(),0);


	} catch ( UnknownHostException usu ) {

	  // If the local host cannot be resolved, the origin attribute keeps its previous value.
	  CATConnector.trace.printStackTrace(usu);

	  CATConnector.trace.println("unable to get local host address");
	}

      }


    public void 
      setTimestamp()
      throws com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecException   {

	this.initRequest();

	  // Date.toString gives the current time in its fixed text format, in the default time zone.
	  Date theTimestamp = new Date(System.currentTimeMillis());
	  this.setString(_timestampKey,theTimestamp.toString(),0);

      }

    public void
      setProtocolVersion(java.lang.String aVersion)
    throws com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecException
    {
	// Rejects calls made before initRequest has looked up the keys; initRequest itself calls this
	// only after looking them up.
	if( _protocolVersionKey == null) { throw new java.lang.RuntimeException("Error command is not initialized"); }
	this.setString(_protocolVersionKey,aVersion,0);
    }

    public void 
      setRequestVersion( java.lang.String RequestVersion  )
      throws com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecException   {
	
	this.initRequest();

	this.setString(_requestVersionKey,RequestVersion,0);
      }

    /**
     * Sorts the response objects by name, working from last to first. The last one is tested for
     * "Result", else for "Outputs". The earlier ones are then scanned from the second-last down,
     * each name tested for "Result" before "Outputs", and each attribute is filled at most once.
     * For names A_Outputs, B, C_Result: C_Result goes to the result, B is skipped, A_Outputs goes
     * to the outputs. The return value is always the outputs attribute.
     */
    protected com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject 
      analyseResponse(com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject[] responses)
    throws CATSpecException {

      boolean resultfound = false;
      boolean outputsfound = false;
      CATConnector.trace.println("analysing request response (2)");
      // With no responses nothing is stored and the current outputs are returned.
      if ( responses.length == 0 ) {
    	  CATConnector.trace.println("rien recu");
    	  return this.getOutputs();
      }
      CATConnector.trace.println("mon nom :" + responses[responses.length-1].getName());
      int x = responses[responses.length-1].getName().indexOf("Result"); 
      // premiere option result en dernier ...
      if ( x >= 0 ) {
    	  CATConnector.trace.println("result en dernier");
		try
		{
			// If the object cannot be attached, resultfound stays false, so an earlier response
			// whose name contains "Result" may still be stored.
			this.setSpecObject(_resultKey,responses[responses.length-1],-1);
	  		resultfound = true;
		}
		catch( CATSpecAlreadyATkComponentException exp )
		{
		}
    } else {
    	// sinon outputs en dernier ...
		x = responses[responses.length-1].getName().indexOf("Outputs");
		if ( x >= 0 ) {
    	  CATConnector.trace.println("output en dernier");
	      outputsfound = true;
	      this.setSpecObject(_outputsKey,responses[responses.length-1],-1);
		}
    }

      // sinon avant dernier
      CATConnector.trace.println("on passe au dexieme");
      // Starts at the second-last element and runs down to index 0; once both flags are true, the
      // remaining elements change nothing.
      for ( int loop = 2 ; responses.length-loop >= 0 ; loop++ ) {
  	     x = responses[responses.length-loop].getName().indexOf("Result");
	     int y = responses[responses.length-loop].getName().indexOf("Outputs");
	     // A name that contains both words is treated only as a result.
	     if ( x >= 0 && resultfound == false ) {
	        CATConnector.trace.println("result en avant dernier");
			try
			{
				this.setSpecObject(_resultKey,responses[responses.length-loop],-1);
	  			resultfound = true;
			}
			catch( CATSpecAlreadyATkComponentException exp )
			{
			}
    	  } else if ( y >= 0 && outputsfound == false ) {
			  outputsfound = true;
			  CATConnector.trace.println("output en avant dernier");
			  	if (this.testAttributeValue(_outputsKey)) {
			  		this.setSpecObject(_outputsKey,responses[responses.length-loop], -1);
			  	} else {
			  		this.setSpecObject(_outputsKey,responses[responses.length-loop], -1);
			  	}
    	  }
      }
      return	this.getOutputs();
    }

    public void processData()
    {
	
    }
    public 
      com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject 	
		execute( CATITube tube , CATISpecObject anotherInput) 
    throws com.lanvebex.vpm.infra.CATRequestExecutionFailedException 
    {
		// Keeps the given tube for executeRequests below; a null tube leaves the earlier one in
		// place.
		this.setTube(tube);
		CATISpecObject[] requests = null;
		CATISpecObject[] responses = null;
		
		try {
			// The template is set to "XMLRequest" before streaming, overriding any template set at
			// creation.
			this.setTemplate("XMLRequest");
	 		requests = tube.prepareRequest(this,anotherInput);
		} catch ( CATSpecException usu ) {

	  		CATConnector.trace.printStackTrace(usu);
	  		throw new CATRequestExecutionFailedException("failed to execute request : error while streaming request");
		}

		// Requests run through the stored _Tube, while preparation and the stream-version test use
		// the tube argument.
		responses = _Tube.executeRequests(requests);

		try {

			// Stream version 1 responses are sorted by analyseResponse, except for requests named
			// "GetEnv" or "GetContainer"; these, like other stream versions, just return the
			// outputs attribute.
			if ( (tube.getStreamVersion() == 1) && !(this.getName().equals("GetEnv")) 
					&& !(this.getName().equals("GetContainer")) ){
				return analyseResponse(responses);
			}
			return  this.getOutputs();
		} catch ( CATSpecException usu ) {

	  		CATConnector.trace.printStackTrace(usu);
	  		throw new CATRequestExecutionFailedException("failed to execute request : error while unstreaming response");
		}

    }
    /**
     * Like the two-argument execute, but it does not store the tube, sends the requests with the
     * given containers when contList is non-null, and applies analyseResponse to every stream
     * version 1 response whatever the request's name.
     */
    public 
      com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject 	
		execute( CATITube tube , CATISpecObject anotherInput , CATIContainer[] contList ) 
    throws com.lanvebex.vpm.infra.CATRequestExecutionFailedException 
    {

		CATISpecObject[] requests = null;
		CATISpecObject[] responses = null;
		
		try {
			this.setTemplate("XMLRequest");
	 		requests = tube.prepareRequest(this,anotherInput);
		} catch ( CATSpecException usu ) {

	  		CATConnector.trace.printStackTrace(usu);
	  		throw new CATRequestExecutionFailedException("failed to execute request : error while streaming request");
		}

		if ( contList == null ) {
			responses = tube.executeRequests(requests);
		}else {
			responses = tube.executeRequests(requests,contList);
		}
		try {

			if ( (tube.getStreamVersion() == 1) ) {
				return analyseResponse(responses);
			}
			return  this.getOutputs();
		} catch ( CATSpecException usu ) {

	  		CATConnector.trace.printStackTrace(usu);
	  		throw new CATRequestExecutionFailedException("failed to execute request : error while unstreaming response");
		}

    }

}
