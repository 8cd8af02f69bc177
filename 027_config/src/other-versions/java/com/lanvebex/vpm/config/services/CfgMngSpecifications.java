package com.lanvebex.vpm.config.services;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.infra.CfgSOSpecification;
import com.lanvebex.vpm.infra.CfgSOUuidList;
import com.lanvebex.vpm.single_idl.SingleIDLCmdBase;

import java.util.Vector;

/**
 * Provide access to the variability specifications set (category, unit and value)
 */

public class CfgMngSpecifications {

  /**
   * There is one shared instance per command. It is created on first use and reused by every later
   * call, so each call sets all of its inputs before execute.
   */
  private static GetSpecificationsCmd cmdGetSpecifications = null; 
  private static GetSpecificationsFromUUIDsCmd cmdGetSpecificationsFromUUIDs = null;
  private static CreateSpecificationCmd cmdCreateSpecification = null;
  private static AttachSpecificationCmd cmdAttachSpecification = null;

  /**
    * Retrieve all the specifications loaded in a variable context.
    * This method is used to populate trees and lists.
    *
    * @parameters
    *  byte[] cxtuid - uid of the context the specifications are to.
    * be retreived from
    *
    *
    * @return
    *  A vector of CfgSOSpecification
    */
  public static Vector retrieve(byte[] id)
  {
      // "*" is also the pattern GetSpecificationsCmd sends when the pattern is null.
      return retrieve(id, "*");
  };

   /**
    * Retrieve all the specifications loaded in a variable context
    * which match the provided pattern.
    * This method is used to populate trees and lists.
    *
    * @parameters
    *  byte[] cxtuid - uid of the context the specifications are to.
    * be retreived from
    * String pattern - value to match the sepcifications against
    *
    * @return
    *  A vector of CfgSOSpecification
    */
  public static Vector retrieve(byte[] id, String strPattern) {
      CommonSupport.showWaitingCursor();
      if ( null == cmdGetSpecifications) {
	  cmdGetSpecifications = new GetSpecificationsCmd();
      }
      cmdGetSpecifications.setUUID( id);
      cmdGetSpecifications.setPattern( strPattern);
      try {
	cmdGetSpecifications.execute();
      } catch (Exception e) {
	  e.printStackTrace();
	  CommonSupport.hideWaitingCursor();
	  return null;
      }
      CommonSupport.hideWaitingCursor();
      return cmdGetSpecifications.getSpecifications();
  };

   /**
    * Retrieve a specification loaded in a variable context
    * by category and specification name (or alias), none of them empty.
    *
    * @parameters
    *  byte[] cxtuid	   - Indicates the context the specifications are to be retrieved from
    *  String st_CatName   - Category name
    *  String st_specName  - Specification name or alias
    *
    * @return
    *  The matching CfgSOSpecification, or null
    */
  public static CfgSOSpecification retrieve(byte[] cxtuid, String st_catName, String st_specName) {

      CfgSOSpecification spec = null ;
      Vector result_vec ;

      // Null or empty arguments return null without a server call.
      if (null == cxtuid || null == st_catName || null == st_specName ||
	  0 == cxtuid.length || 0 == st_catName.length() || 0
	  == st_specName.length() )
	  return(spec);

      // The server is filtered only by the specification name. The category is compared on this
      // side, in the loop below.
      result_vec = retrieve (cxtuid, st_specName);

      if (null == result_vec || 0 >= result_vec.size() )
	  return(spec);
      int i=0;
      CfgSOSpecification item;
      String catName,specName,alias;
      // Stops at the first match, so earlier items win. Within one item, a name match is checked
      // before an alias match.
      while( i < result_vec.size() && null == spec) {
          item = (CfgSOSpecification) result_vec.elementAt(i++);
	  if (null != item) { 
               catName = item.getCatName();
               specName = item.getSpecName();
               alias = item.getAlias();
               System.out.println("jdoe alias is  :"+alias +" and specName is :"+st_specName);
	       System.out.println("st_catName = " + catName + " st_specName = " + specName + " catName = " + st_catName);
               // Match on the specification name, or else on the alias
	       if ( null != catName && null != specName &&
		    catName.equals(st_catName) && specName.equals(st_specName) )
		    spec = item;
	       else if(null!= catName && null!=alias && catName.equals(st_catName) && alias.equals(st_specName))
	            spec = item;
          }
      }
      return(spec);
  };

  /**
    * Retrieve the specifications from the variable context
    * that match each of the pattern provided in the list.
    * Only the first specification found for a pattern is kept.
    * This method is used to preload in memory the available specification.
    *
    * @parameters
    *  The uid of the context the specification to to be retrieved from
    *  The list of pattern to be matched.
    *
    * @return
    *  A vector of CfgSOSpecification - at most one for each input patern.
    */
  public static Vector retrieve(byte[] id, String[] pattern) {
      Vector result = new Vector();
      Vector spec;
      // A pattern with no hit adds nothing, so the result can be shorter than the pattern array
      // and positions need not line up with it.
      for (int i = 0; i<pattern.length; i++) {
	  spec = retrieve(id, pattern[i]);
	  if ((spec != null))
	      if (0 < spec.size() ){
		  // pick up the first value
		  result.addElement(spec.elementAt(0));
	      }
      }
	  return result;
  };

             /**
	   * Retrieve the CfgSOSpecification list for the given specification UUIDs
	   *
	   * @parameters
	   *        byte[][] n_uuid  indicates the specification UUIDs
	   *
	   * @return
	   *        a Vector of CfgSOSpecifications
	   */
	public static Vector retrieve( byte[][] n_uuid) {
	      CommonSupport.showWaitingCursor();
	     if ( null == cmdGetSpecificationsFromUUIDs) {
		  cmdGetSpecificationsFromUUIDs = new GetSpecificationsFromUUIDsCmd();
	      }
	    CfgSOUuidList uuids = CfgSOUuidList.createCfgSOUuidList();
      	      // UUIDs are appended in input order. An empty array still runs the command, with an
      	      // empty list.
      	      for ( int i=0; i<n_uuid.length; i++) {
		uuids.append( n_uuid[i]);
	    }
	    cmdGetSpecificationsFromUUIDs.setUUIDs( uuids);
	    try {
		cmdGetSpecificationsFromUUIDs.execute();
	    } catch (VPMServerException e) {
            VpmUtilities.displayVPMErrorDialog(e);
            CommonSupport.hideWaitingCursor();
            return null;
	      } catch (Exception e) {
		    e.printStackTrace();
		    CommonSupport.hideWaitingCursor();
		    return null;
	      }
	    CommonSupport.hideWaitingCursor();
	    return cmdGetSpecificationsFromUUIDs.getSpecifications();
  	};


  /**
   * Create a new specification.
   *
   * @parameters
   *  The arguments are passed in order as specification name, specification
   *  description, specification alias, category name and category description.
   *  Null arguments are sent as empty strings.
   *
   * @return
   *
   *  		the created CfgSOSpecification
   */

  public static CfgSOSpecification
    createSpecification(String st_CatName, String st_specName, String va, String st_Unit, String st_Vers) {
    CommonSupport.showWaitingCursor();

    	// Nulls become empty strings before being sent. The arguments are forwarded by position:
    	// the first goes as SpecName, the second as SpecDesc, the third as SpecAlias, the fourth
    	// as CatName and the fifth as CatDesc, whatever the parameter names say.
    	if ( null == st_CatName)
    		st_CatName = "";
    	if ( null == st_specName)
    		st_specName = "";
    	if ( null == va)
    		va = "";
    	if ( null == st_Unit)
    		st_Unit = "";
    	if ( null == st_Vers)
    		st_Vers = "";
      if ( null == cmdCreateSpecification) {
	  cmdCreateSpecification = new CreateSpecificationCmd();
      }
    cmdCreateSpecification.setArgs(st_CatName,st_specName,va,st_Unit,st_Vers);
    try {
      cmdCreateSpecification.execute();
    } catch (Exception e) {
      e.printStackTrace();
      CommonSupport.hideWaitingCursor();
      return null;
    }
    CommonSupport.hideWaitingCursor();
    return cmdCreateSpecification.getSpecification();
  };

  public static void attachSpecification(CfgSOSpecification specification, byte[] uuid)
  {
    CommonSupport.showWaitingCursor();

    if ( null == cmdAttachSpecification) {
	  cmdAttachSpecification = new AttachSpecificationCmd();
      }
    // Only the category and specification names identify the specification to the server. They are
    // sent as atcat and atspec with the target uuid.
    cmdAttachSpecification.setArgs(specification.getCatName(), specification.getSpecName(), uuid);
    try
    {
      cmdAttachSpecification.execute();
    }
    catch (VPMServerException e)
    {
      VpmUtilities.displayVPMErrorDialog(e);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    CommonSupport.hideWaitingCursor();
  }

  //~--- inner classes --------------------------------------------------------

  /**
   * Get the Specifications of a context that match a pattern
   */
  private static class GetSpecificationsCmd extends SingleIDLCmdBase {

     private Vector specifications = null;
     private byte[] uuid = null;
     private String pattern = null;

    public GetSpecificationsCmd() {
     super();
    }

    public void setUUID( byte[] id){
	uuid = id;
    }

    public void setPattern( String p){
	pattern = p;
    }

    public String getCommandLateType() {
	    return "CfgGetSpecifications";
    }

    public Vector getSpecifications() {
	    return specifications;
    }

    @Override
    public void processInputs( CATISpecObject command) throws IllegalArgumentException, RuntimeException {
	    CfgSOManager.addByteArrayAttribute( command, "sfuid", uuid);
	    // The "*" default is written back into the field, so it remains the pattern until
	    // setPattern is called again.
	    if ( pattern == null){
		pattern = "*";
	    }
	    CfgSOManager.addStringAttribute( command, "pattern", pattern);
    }

    @Override
    public void processResults(CATISpecObject command, CATISpecObject res)
     throws RuntimeException{
	    // Retrieve the list of CfgSOSpecification
	    specifications = CfgSOManager.toVector( command, "LOCfgSOSpecification");
    }
  }

  // Retrieving specifications with uuids
  private static class GetSpecificationsFromUUIDsCmd extends SingleIDLCmdBase {

     private Vector specifications = null;
     private CfgSOUuidList uuids;

     public GetSpecificationsFromUUIDsCmd()
     {
	    super();
     }

     public void setUUIDs( CfgSOUuidList ids){
	    uuids = ids;
     }

    public String getCommandLateType()
    {
	    return ("CfgGetSpecificationsFromName");
    }

    public Vector getSpecifications()
    {
	    return(specifications);
    }

    public void processInputs( CATISpecObject command) throws IllegalArgumentException, RuntimeException {
	    // The whole list goes as one SO attribute under "sfuid", the same name
	    // GetSpecificationsCmd uses for the context uid.
	    CfgSOManager.addSOAttribute( command, "sfuid", uuids);
    }

    public void processResults(CATISpecObject command, CATISpecObject res)
        throws RuntimeException {

         // Retrieve the list of CfgSOSpecification
	specifications = CfgSOManager.toVector( command, "LOCfgSOSpecification");
    }
  }

  private static class CreateSpecificationCmd extends SingleIDLCmdBase {

    private String specName, specDesc, specAlias, catName, catDesc;
    private CfgSOSpecification ret = null; 

    public CreateSpecificationCmd() {
	    super();
    }

    public void setArgs( String p_specName, String p_specDesc,
			 String p_specAlias, String p_catName, String p_catDesc)
    {
	    specName = p_specName;
   	    // setArgs also replaces nulls, so even direct callers never send a null string.
   	    if ( null == specName)
    		specName = "";
	    specDesc = p_specDesc;
   	    if ( null == specDesc)
    		specDesc = "";
	    specAlias = p_specAlias;
   	    if ( null == specAlias)
    		specAlias = "";
	    catName = p_catName;
   	    if ( null == catName)
    		catName = "";
	    catDesc = p_catDesc;
   	    if ( null == catDesc)
    		catDesc = "";
    }

    public String getCommandLateType() {
	return ("CfgCreateSpecification");
    }

    public void processInputs( CATISpecObject command) throws IllegalArgumentException, RuntimeException {
	    CfgSOManager.addStringAttribute( command, "SpecName", specName);
	    CfgSOManager.addStringAttribute( command, "SpecDesc", specDesc);
	    CfgSOManager.addStringAttribute( command, "SpecAlias", specAlias);
 	    CfgSOManager.addStringAttribute( command, "CatName", catName);
  	    CfgSOManager.addStringAttribute( command, "CatDesc", catDesc);
    }

    public void processResults(CATISpecObject command, CATISpecObject res)
	    throws RuntimeException {

	// The created specification comes back in the "atresu" attribute. A value of another type
	// makes the cast fail.
	ret = (CfgSOSpecification) CfgSOManager.getSOValue( command, "atresu");	
    }

    public CfgSOSpecification getSpecification() {
	    return (ret);
    }
  }

  private static class AttachSpecificationCmd extends SingleIDLCmdBase
  {
    private String specPattern;
    private String catPattern;
    private byte[] uuid;

    public AttachSpecificationCmd()
    {
      super();
    }

    public void setArgs(String catPattern, String specPattern, byte[] uuid)
    {
      this.specPattern = specPattern;
      this.catPattern = catPattern;
      this.uuid = uuid;
    }

    @Override
    public String getCommandLateType()
    {
      return ("CfgAttachSpecification");
    }

    public void processInputs( CATISpecObject command) throws IllegalArgumentException, RuntimeException {
	    CfgSOManager.addStringAttribute( command, "atcat", catPattern);
  	    CfgSOManager.addStringAttribute( command, "atspec", specPattern);
	    CfgSOManager.addByteArrayAttribute(command, "atuid", uuid);
    }

    /**
     * This command has no outputs to read.
     */
    @Override
    public void processResults(CATISpecObject command, CATISpecObject res)
	    throws RuntimeException
    {
    }
  }

}
