/*
 * Wraps four server commands for configuration specifications: listing the specifications tied to
 * a uuid by name pattern, listing them for a set of uuids, creating one from names and
 * descriptions, and attaching one to a uuid. Each public static method lazily builds one shared
 * command object per kind, loads its arguments through setters, calls execute() between showing
 * and hiding the waiting cursor, and then reads the result the command stored in processResults.
 * Exceptions from execute() are caught and printed, or shown in the VPM error dialog for a
 * VPMServerException in two of the methods, so callers never receive them. Each command that
 * returns a result has that result cleared by a setter before every run, so a run that fails
 * before its results step returns null.
 */
package com.lanvebex.vpm.config.services;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.infra.CfgSOSpecification;
import com.lanvebex.vpm.infra.CfgSOUuidList;
import com.lanvebex.vpm.single_idl.SingleIDLCmdBase;

import java.util.Vector;

public class CfgMngSpecifications
{
  /**
   * Lists every specification for uuid by passing the pattern "%", which processInputs turns into
   * "%%%" before sending.
   */
  public static Vector retrieve(byte[] uuid)
  {
    return retrieve(uuid, "%");
  }

  /**
   * Runs the shared list command with uuid and pattern and returns the Vector of specification
   * objects it read back. setPattern clears the previous Vector, so if execute() throws before
   * results are processed, the method prints the trace and returns null rather than the last
   * call's list.
   */
  public static Vector retrieve(byte[] uuid, String pattern)
  {
    CommonSupport.showWaitingCursor();
    // The command is built once and kept in a static field; later calls only reset its arguments
    // before running it again.
    if (null == cmdGetSpecifications)
      cmdGetSpecifications = new GetSpecificationsCmd();
    cmdGetSpecifications.setUUID(uuid);
    cmdGetSpecifications.setPattern(pattern);
    try 
    {
      cmdGetSpecifications.execute();
    }
    catch (Exception e) 
    {
        e.printStackTrace();
    }
    CommonSupport.hideWaitingCursor();
    return cmdGetSpecifications.getSpecifications();    
  }

  /**
   * Finds one specification whose catalog name equals catPattern and whose specification name or
   * alias equals specPattern, both compared exactly with equals. It first lists candidates with
   * specPattern, which the command sends as "%"+specPattern+"%", and then filters that list here.
   * Returns null when any argument is null or empty, when the list is null or empty, or when
   * nothing matches.
   */
  public static CfgSOSpecification retrieve(byte[] uuid, String catPattern, String specPattern)
  {
    CfgSOSpecification spec = null;
    if (null != uuid && null != catPattern && null != specPattern &&
        0 != uuid.length && 0 != catPattern.length() && 0 != specPattern.length())
    {    
      // get vector with specPattern
      Vector v = retrieve(uuid, specPattern);
      if (null != v && 0 < v.size())
      {          
        // test args catPattern and specPattern on Specifications.
          CfgSOSpecification tmpSpec = null;
          // The null==spec test ends the loop at the first match, so with several matches the
          // earliest one in list order is returned.
          for(int i=0 ; i<v.size() && null==spec ; i++)
        {
          tmpSpec = (CfgSOSpecification)v.elementAt(i);
          if (null != tmpSpec)
            {
            String st_catName = tmpSpec.getCatName(); // catalog name
            String st_specName = tmpSpec.getSpecName(); // specification name
                        String st_Alias = tmpSpec.getAlias(); // alias
                        // Each candidate's alias and names are written to standard output on every
                        // loop step.
                        System.out.println("jdoe alias is  :"+st_Alias+" and specName is :"+specPattern); 
            System.out.println("st_catName = "+st_catName+" st_specName = "+st_specName+" catName = "+catPattern);
                        
                        // Example: catPattern "C1" and specPattern "S1" match an entry with
                        // catalog "C1" and name "S1", and also one with catalog "C1", name "X" and
                        // alias "S1"; the name test is tried first.
                        if (null != st_catName && null != st_specName &&
                            (st_catName.equals(catPattern) && st_specName.equals(specPattern)))
                          {
            spec = tmpSpec;
                          }
                        else if(null != st_catName && null != st_Alias && 
                            (st_catName.equals(catPattern) && st_Alias.equals(specPattern)))
                          {
                            spec = tmpSpec; 
            }            
          }
        }
      }
    }
    return spec;
  }
  
  
  /**
   * Runs one list query per pattern and keeps only the first element of each non-empty result, so
   * the output can be shorter than arrayPattern and its positions need not match the pattern
   * indexes. Example: patterns {"A","B","C"} where "B" finds nothing give a two-element Vector
   * holding A's first hit and then C's first hit. arrayPattern must be non-null, and each query
   * shows and hides the waiting cursor on its own.
   */
  public static Vector retrieve(byte[] uuid, String arrayPattern[])
  {    
    Vector v = new Vector();
    for(int i=0 ; i<arrayPattern.length ; i++)
    {
      Vector vTmp = retrieve(uuid, arrayPattern[i]);
      if (null != vTmp  && 0 < vTmp.size() ) 
        v.addElement(vTmp.elementAt(0));
    }
    return v;
  }  

  /**
   * Fetches specifications for several uuids in one command: the byte arrays are appended in order
   * to a new CfgSOUuidList, which is sent as a single attribute. uuids must be non-null; an empty
   * array sends an empty list. A VPMServerException goes to the VPM error dialog and any other
   * exception is printed.
   */
  public static Vector retrieve(byte[][] uuids)
  {
    CommonSupport.showWaitingCursor();
    if (null == cmdGetSpecificationsFromUUIDs)
      cmdGetSpecificationsFromUUIDs = new GetSpecificationsFromUUIDsCmd();
    CfgSOUuidList uuidList;
    uuidList = CfgSOUuidList.createCfgSOUuidList();
    for(int i = 0; i <uuids.length; i++){
      uuidList.append(uuids[i]);
    }
    cmdGetSpecificationsFromUUIDs.setUUIDs(uuidList);
    try 
    {
      cmdGetSpecificationsFromUUIDs.execute();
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
    return cmdGetSpecificationsFromUUIDs.getSpecifications();    
  }
    
  /**
   * Creates a specification and its catalog entry from the five strings, turning each null into
   * the empty string before they are sent, and returns the created object read from the "atresu"
   * result attribute. A failing run prints its trace and returns null, because setArgs clears the
   * previous result.
   */
  public static CfgSOSpecification createSpecification(String specName, 
          String specDesc, 
          String specAlias, 
          String catName, 
          String catDesc)
  {
    CommonSupport.showWaitingCursor();
    if (null == specName)
      specName = "";
    if (null == specDesc)
      specDesc = "";
    if (null == specAlias)
      specAlias = "";
    if (null == catName)
      catName = "";
    if (null == catDesc)
      catDesc = "";
    if (null == cmdCreateSpecification)
      cmdCreateSpecification = new CreateSpecificationCmd();
    cmdCreateSpecification.setArgs(specName, specDesc, specAlias, catName, catDesc);
    try 
    {
      cmdCreateSpecification.execute();
    }
    catch (Exception e) 
    {
      e.printStackTrace();
    }
    CommonSupport.hideWaitingCursor();
    return cmdCreateSpecification.getSpecification();
  }

  /**
   * Attaches the specification named by spec's catalog and specification names to the object with
   * uid. spec must be non-null because its names are read before the try block. Nothing is
   * returned, so a failure shows only as the error dialog or a printed trace.
   */
  public static void attachSpecification(CfgSOSpecification spec, byte[] uid)
  {
    CommonSupport.showWaitingCursor();
    if (null == cmdAttachSpecification)
      cmdAttachSpecification = new AttachSpecificationCmd();
    cmdAttachSpecification.setArgs(spec.getCatName(), spec.getSpecName(), uid);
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
    

  // private Objects.
  private static GetSpecificationsCmd cmdGetSpecifications = null;
              /**
               * These are the shared command instances, each created on first use by its public
               * method and reused afterwards, so all calls to this class share their argument and
               * result state.
               */
              private static GetSpecificationsFromUUIDsCmd cmdGetSpecificationsFromUUIDs = null;
  private static CreateSpecificationCmd cmdCreateSpecification = null;
  private static AttachSpecificationCmd cmdAttachSpecification = null;
  
  // private Commands.
  private static class GetSpecificationsCmd extends SingleIDLCmdBase
  {
    // ------------------------
    // Public methods
    // ------------------------
    public GetSpecificationsCmd() 
    { 
      super(); 
      specifications = null;
      uuid = null;
      pattern = null;
    }
    /**
     * Stores the array reference as given; the result is not cleared here, setPattern does that.
     */
    public void setUUID(byte[] uuid)
    { 
      this.uuid = uuid;
    }
    /**
     * retrieve always calls this before execute(), which matters because processInputs rewrites
     * the pattern field in place.
     */
    public void setPattern(String pattern)
    { 
      this.pattern = pattern;
      specifications = null;
    }
    public String getCommandLateType()
    { 
      return "CfgGetSpecifications"; 
    }
    public Vector getSpecifications()
    { 
      return specifications; 
    }
    
    // -------------------------
    // Command callbacks
    // -------------------------
    public void processInputs(CATISpecObject io) throws IllegalArgumentException,
                                                            RuntimeException  
    {
        // Sends the uuid as the "sfuid" byte-array attribute and then the pattern with % added
        // around it.
        CfgSOManager.addByteArrayAttribute(io,"sfuid",uuid);
        // Examples: null becomes "%", "AB" becomes "%AB%", and "*" is first replaced by "%" and
        // then wrapped, giving "%%%". The field is overwritten, so a second run without setPattern
        // would wrap the already wrapped value again.
        if(pattern == null)
        {
          pattern = "%";
        }
        else
        {
            if(pattern.equals("*"))
            {
              pattern = "%";
            }
            pattern = "%"+pattern+"%";
        }
        CfgSOManager.addStringAttribute(io,"pattern",pattern);
    }

    public void processResults(CATISpecObject io, CATISpecObject ro) throws RuntimeException
    {
        // Reads the "LOCfgSOSpecification" list from io, not from ro, and converts it into the
        // Vector returned by getSpecifications.
        specifications = CfgSOManager.toVector(io, "LOCfgSOSpecification");
    }

    // ------------------------
    // Private members.
    // ------------------------
    private Vector specifications;
    private byte[] uuid;
    private String pattern;

    }  // End of class GetSpecificationsCmd
    
    // private Commands.
    private static class GetSpecificationsFromUUIDsCmd extends SingleIDLCmdBase
    {
      // ------------------------
      // Public methods
      // ------------------------
      public GetSpecificationsFromUUIDsCmd() 
      { 
        super(); 
        specifications = null;
      }
      /**
       * Clearing the previous result here makes a failed run yield null instead of the last list.
       */
      public void setUUIDs(CfgSOUuidList uuids)
      { 
        this.uuids = uuids;
        specifications = null;
      }
      public String getCommandLateType()
      { 
        return "CfgGetSpecificationsFromName"; 
      }
      public Vector getSpecifications()
      { 
        return specifications; 
      }
      
      // -------------------------
      // Command callbacks
      // -------------------------
      public void processInputs(CATISpecObject io) throws IllegalArgumentException,
                                                              RuntimeException  
      {
          // The whole uuid list goes out as one "sfuid" object attribute, and the results come
          // back in the same "LOCfgSOSpecification" list that the single-uuid query uses.
          CfgSOManager.addSOAttribute(io,"sfuid",uuids);
      }

      public void processResults(CATISpecObject io, CATISpecObject ro) throws RuntimeException
      {
          specifications = CfgSOManager.toVector(io, "LOCfgSOSpecification");
      }

      // ------------------------
      // Private members.
      // ------------------------
      private Vector specifications = null;
      private CfgSOUuidList uuids;

    }  // End of class GetSpecificationsFromUUIDsCmd    

  private static class CreateSpecificationCmd extends SingleIDLCmdBase
  {
    // ------------------------
    // Public methods
    // ------------------------
    public CreateSpecificationCmd() 
    { 
      super(); 
      ret = null;
      specName = null;
      specDesc = null;
      specAlias = null;
      catName = null;
      catDesc = null;
    }
    public void setArgs(String specName, 
                String specDesc, 
                String specAlias, 
                String catName, 
                String catDesc)
    { 
      // The command is reused: a failed run must not give back the previous run's specification.
      ret = null;
      this.specName = specName;
      // Null arguments become empty strings here as well, so no null string is sent even when this
      // command is used without createSpecification.
      if(null == this.specName)
        this.specName = "";
      this.specDesc = specDesc;
      if(null == this.specDesc)
        this.specDesc = "";
      this.specAlias = specAlias;
      if(null == this.specAlias)
        this.specAlias = "";
      this.catName  = catName;
      if(null == this.catName)
        this.catName = "";
      this.catDesc  = catDesc;
      if(null == this.catDesc)
        this.catDesc = "";
    }
    public String getCommandLateType()
    { 
      return "CfgCreateSpecification"; 
    }
    public CfgSOSpecification getSpecification()
    { 
      return ret; 
    }
    
    // -------------------------
    // Command callbacks
    // -------------------------
    public void processInputs(CATISpecObject io) throws IllegalArgumentException,
                                                           RuntimeException  
    {
        // Each of the five values goes out as its own string attribute; all of them are non-null
        // after setArgs.
        CfgSOManager.addStringAttribute(io,"SpecName", specName);
        CfgSOManager.addStringAttribute(io,"SpecDesc", specDesc);
        CfgSOManager.addStringAttribute(io,"SpecAlias", specAlias);
        CfgSOManager.addStringAttribute(io,"CatName", catName);
        CfgSOManager.addStringAttribute(io,"CatDesc", catDesc);
    }

    public void processResults(CATISpecObject io, CATISpecObject ro) throws RuntimeException
    {
        // The created specification is read from the "atresu" attribute of io and cast; a value of
        // another type would throw ClassCastException here.
        ret = (CfgSOSpecification)CfgSOManager.getSOValue(io, "atresu");
    }

    // ------------------------
    // Private members.
    // ------------------------
    private CfgSOSpecification ret = null;
    private String specName;
    private String specDesc;
    private String specAlias;
    private String catName;
    private String catDesc;
    }  // End of class CreateSpecificationCmd  
   
  private static class AttachSpecificationCmd extends SingleIDLCmdBase
  {
      // ------------------------
      // Public methods
      // ------------------------
      public AttachSpecificationCmd() 
      { 
           super(); 
           specPattern = null;
           catPattern = null;
           uuid = null;
    }
    /**
     * Only stores the three values; this command produces no result, so there is nothing to clear.
     */
    public void setArgs(String catPattern, 
                String specPattern, 
                byte[] uuid)
    { 
      this.specPattern = specPattern;
      this.catPattern  = catPattern;
      this.uuid = uuid;
    }
    public String getCommandLateType()
    { 
      return "CfgAttachSpecification"; 
    }
    
    // -------------------------
    // Command callbacks
    // -------------------------
    public void processInputs(CATISpecObject io) throws IllegalArgumentException,
                                                           RuntimeException  
    {
        // The catalog name, specification name and uid are sent as "atcat", "atspec" and "atuid".
        CfgSOManager.addStringAttribute(io,"atcat", catPattern);
        CfgSOManager.addStringAttribute(io,"atspec",specPattern);
        CfgSOManager.addByteArrayAttribute(io,"atuid",uuid);
    }

    public void processResults(CATISpecObject io, CATISpecObject ro) throws RuntimeException
    {
        //DO NOTHING.
    }

    // ------------------------
    // Private members.
    // ------------------------
    private String specPattern;
    private String catPattern;
    private byte[] uuid;
    }  // End of class AttachSpecificationCmd     
    
    
}
