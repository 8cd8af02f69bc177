/*
 * Exposes penetration services as static methods that each run one server command and hand its
 * outputs back through caller-supplied Vectors, StringBuffers or GenericObject holders, returning
 * the command's short return code. Every public method follows the same order: check its arguments
 * for null, lazily create one shared private command object, call setArgs to load inputs and reset
 * results, call execute, then call getResult to copy the results out. Each command is a
 * SingleIDLCmdBase subclass that names its command type and implements processInputs and
 * processResults. processInputs writes input attributes onto the input spec object. processResults
 * reads output attributes back from that same object and the return code from the result object
 * under ResultAttr_rc. Exceptions from execute are reported but not rethrown, so the returned code
 * is whatever processResults last stored, and setArgs presets it to 1; 1 is also returned when a
 * required argument is null.
 */
package com.lanvebex.vpm.penetrationappli.model;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.clashappli.idl_interfaces.GenericObject;
import com.lanvebex.vpm.config.services.CfgSOManager;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.infra.CfgSOUuidList;
import com.lanvebex.vpm.single_idl.SingleIDLCmdBase;

import java.util.Vector;

//==============================================================================
//==============================================================================
public class PenetrationServicesProxy
{
  //==============================================================================
  private static Trace TRACE = Trace.getInstance("PenetrationModel");
  //==============================================================================


  //==============================================================================
  private static class CmdReadPenetrationSettings extends SingleIDLCmdBase
  {
    //### ATTRIBUTES OF RESULT SO :
    private final static String Attr_ListOfSettings      = "ListOfSettings";
    /**
     * Both names are list attributes that processResults reads back from the input spec object;
     * this command sends no inputs, so its processInputs is empty.
     */
    private final static String Attr_ListOfSettingValues = "ListOfSettingValues";

    //### RESULT VALUES :
    private String[] listOfSettings     ;
    /**
     * Used as parallel arrays: entry i of listOfSettingValues is taken as the value of entry i of
     * listOfSettings when getResult copies them out.
     */
    private String[] listOfSettingValues;
    /**
     * Return code read from ResultAttr_rc; setArgs resets it to 1, so 1 remains when no code was
     * read during the run.
     */
    private short    result             ;

    //-----------------------------------------------------------------
    public CmdReadPenetrationSettings() {}
    //-----------------------------------------------------------------


    //---------------------------------------------------------------------
    // 	implementation of the SingleIDLCmdBase methods :
    //---------------------------------------------------------------------
    public String getCommandLateType() { return "ENOVPntnCmd_ReadPenetrationSettings"; }
    //---------------------------------------------------------------------
    public void processInputs(CATISpecObject iSO)
        throws IllegalArgumentException, RuntimeException {}
    //---------------------------------------------------------------------
    public void processResults(CATISpecObject iSO, CATISpecObject iResultSO) throws RuntimeException
    {
      // Outputs come from iSO, the same object inputs are written to in other commands, while only
      // the return code comes from iResultSO. A failure on the second read leaves the first array
      // already assigned.
      try
      {
        listOfSettings      = CfgSOManager.getListStringValue(iSO, Attr_ListOfSettings     );
        listOfSettingValues = CfgSOManager.getListStringValue(iSO, Attr_ListOfSettingValues);
        // The cast to short keeps only the low 16 bits of the integer code, so a value such as
        // 65537 would come out as 1.
        result = (short)CfgSOManager.getIntegerValue(iResultSO, ResultAttr_rc);
      }
      catch (Exception e) { e.printStackTrace();
        // The caught exception is printed and then replaced; the RuntimeException carries only the
        // message, not the original exception as its cause.
        throw new RuntimeException("Unable to get outputs attributes on CmdReadPenetrationSettings."); }
    }
    //---------------------------------------------------------------------
    public short getResult(Vector ioListOfSettings, Vector ioListOfValues)
    {
      // Both output Vectors are emptied first, so when either array is null the caller gets two
      // empty Vectors and only the return code.
      ioListOfSettings.removeAllElements();
      ioListOfValues.removeAllElements();
      if ((listOfSettings != null) && (listOfSettingValues != null))
      {
        // The loop length comes from listOfSettings and the same index reads listOfSettingValues,
        // so the arrays are treated as equally long; for example 3 names and 3 values give 3
        // entries in each Vector, in matching order.
        final int vectLength = listOfSettings.length;
        // ensureCapacity only presizes the Vectors to avoid regrowth while appending; it does not
        // change their size.
        ioListOfSettings.ensureCapacity(vectLength);
        ioListOfValues.ensureCapacity(vectLength);
        for (int i = 0; i < vectLength; i++)
        {
          ioListOfSettings.addElement(listOfSettings[i]);
          ioListOfValues.addElement(listOfSettingValues[i]);
        }
      }
      return result;
    }

    //---------------------------------------------------------------------
    public void setArgs()
    {
      // Called before each execute on the shared instance: clearing both arrays and presetting the
      // code to 1 keeps a run that reads nothing from returning the previous run's settings.
      result = 1;
      listOfSettings = null;
      listOfSettingValues = null;
    }

  }// end of class CmdReadPenetrationSettings()

  //------------------------------------------------------------------------------------------

  //==============================================================================
  private static class CmdAddClashesToPenetration extends SingleIDLCmdBase
  {
    //### ATTRIBUTES OF INPUT SO :
    private final static String Attr_PntnUUID       = "PntnUUID";
    /**
     * Two inputs are written: the penetration UUID as a byte-array attribute and the clash UUIDs
     * as a CfgSOUuidList sub-object attribute; only the return code is read back.
     */
    private final static String Attr_ListOfClashUUIDs = "ListOfClashUUIDs";

    //### RESULT VALUES :
    private short result;

    //### INPUT VALUES :
    private byte[] pntnUuid;
    /**
     * Rebuilt by every setArgs call from the caller's Vector of byte[] UUIDs, so each run sends
     * only the clashes of that call.
     */
    private CfgSOUuidList clashUuids;

    //-----------------------------------------------------------------
    public CmdAddClashesToPenetration() {}
    //-----------------------------------------------------------------


    //---------------------------------------------------------------------
    // 	implementation of the SingleIDLCmdBase methods :
    //---------------------------------------------------------------------
    public String getCommandLateType() { return "ENOVPntnCmd_AddClashesToPenetration"; }
    //---------------------------------------------------------------------
    public void processInputs(CATISpecObject iSO)
        throws IllegalArgumentException, RuntimeException
    {
      // Both inputs must have been set through setArgs; a null one stops the command with
      // IllegalArgumentException before anything is written to iSO.
      if ((null == this.pntnUuid)
          || (null == this.clashUuids))
        throw new IllegalArgumentException("Some of the CmdAddClashesToPenetration arguments are null!");
      try
      {
        // The UUID is written before the clash list; a failure on either is printed and turned
        // into a RuntimeException with a message naming this command.
        CfgSOManager.addByteArrayAttribute(iSO, Attr_PntnUUID, this.pntnUuid);
        CfgSOManager.addSOAttribute(iSO, Attr_ListOfClashUUIDs, this.clashUuids);
      }
      catch (Exception e) { e.printStackTrace();
        throw new RuntimeException("Unable to add inputs attributes on CmdAddClashesToPenetration."); }
    }
    //---------------------------------------------------------------------
    public void processResults(CATISpecObject iSO, CATISpecObject iResultSO) throws RuntimeException
    {
      try
      {
        // No other output attribute is read for this command, so getResult can only report the
        // code.
        this.result = (short)CfgSOManager.getIntegerValue(iResultSO, ResultAttr_rc);
      }
      catch (Exception e) { e.printStackTrace();
        throw new RuntimeException("Unable to get outputs attributes on CmdAddClashesToPenetration."); }
    }
    //---------------------------------------------------------------------
    public short getResult()
    {
      return this.result;
    }

    //---------------------------------------------------------------------
    public void setArgs(byte[] iPntnUuid, Vector iClashUuids)
    {
      // The caller's array reference is stored as given and stays on the shared instance until the
      // next setArgs replaces it.
      this.pntnUuid = iPntnUuid;
      this.clashUuids = CfgSOUuidList.createCfgSOUuidList();
      // Every element of iClashUuids must be a byte[]: otherwise the cast throws
      // ClassCastException, and since the facade calls setArgs outside its try block that
      // exception reaches the caller. An empty Vector gives an empty list, which processInputs
      // accepts because it only checks for null.
      for (int i = 0; i < iClashUuids.size(); i++) {
        this.clashUuids.append((byte[])iClashUuids.elementAt(i));
      }
      // Presetting 1 means a run whose processResults never stores a code still reports 1.
      this.result = 1;
    }
  }// end of class CmdAddClashesToPenetration()

  //------------------------------------------------------------------------------------------

  //==============================================================================
  private static class CmdGetDeletedPenetrationIds extends SingleIDLCmdBase
  {
    //### ATTRIBUTES OF RESULT SO :
    private final static String Attr_ListOfPntnUUIDs = "ListOfPntnUUIDs";
    /**
     * Two result attributes are read from the input spec object, UUIDs as a CfgSOUuidList
     * sub-object and identifiers as a string list; the command itself sends no inputs.
     */
    private final static String Attr_ListOfPntnIds   = "ListOfPntnIds";

    //### RESULT VALUES :
    private CfgSOUuidList pntnUuids;
    private String[]      pntnIds  ;
    private short         result   ;

    //-----------------------------------------------------------------
    public CmdGetDeletedPenetrationIds() {}
    //-----------------------------------------------------------------


    //---------------------------------------------------------------------
    // 	implementation of the SingleIDLCmdBase methods :
    //---------------------------------------------------------------------
    public String getCommandLateType() { return "ENOVPntnCmd_GetDeletedPenetrationIds"; }
    //---------------------------------------------------------------------
    public void processInputs(CATISpecObject iSO)
        throws IllegalArgumentException, RuntimeException {}
    //---------------------------------------------------------------------
    public void processResults(CATISpecObject iSO, CATISpecObject iResultSO) throws RuntimeException
    {
      try
      {
        // Identifiers are read before the UUID list; getSOValue's result is cast to CfgSOUuidList,
        // so an attribute of another type ends in ClassCastException, which the catch below turns
        // into a RuntimeException.
        this.pntnIds   = CfgSOManager.getListStringValue(iSO, Attr_ListOfPntnIds  );
        this.pntnUuids = (CfgSOUuidList)CfgSOManager.getSOValue(iSO, Attr_ListOfPntnUUIDs);
        this.result    = (short)CfgSOManager.getIntegerValue(iResultSO, ResultAttr_rc);
      }
      catch (Exception e) { e.printStackTrace();
        throw new RuntimeException("Unable to get outputs attributes on CmdGetDeletedPenetrationIds."); }
    }
    //---------------------------------------------------------------------
    public short getResult(Vector ioPntns)
    {
      // Emptied first so the caller never sees objects built by an earlier call, even when this
      // run read nothing.
      ioPntns.removeAllElements();
      // Both lists must be present. The loop length comes from pntnIds and entry i of each list
      // builds one object, so the two lists are expected to have the same length and order.
      if ((this.pntnUuids != null) && (this.pntnIds != null))
      {
        GenericObject pntnObject;
        // Every GenericObject built here gets an empty type string; only UUID and identifier carry
        // data.
        final String type = "";
        final int vectLength = this.pntnIds.length;
        ioPntns.ensureCapacity(vectLength);
        for (int i = 0; i < vectLength; i++)
        {
          // Example: identifiers {"P1", "P2"} with two UUIDs give two GenericObjects, the first
          // holding the first UUID and "P1", the second the second UUID and "P2".
          pntnObject = new GenericObject(this.pntnUuids.elementAt(i), this.pntnIds[i], type);
          ioPntns.addElement(pntnObject);
        }
      }
      return this.result;
    }
    //---------------------------------------------------------------------
    public void setArgs()
    {
      // Clearing both lists keeps getResult from rebuilding the previous call's objects when this
      // run reads no lists.
      this.result = 1;
      this.pntnUuids = null;
      this.pntnIds = null;
    }
  }// end of class CmdGetDeletedPenetrationIds()

  //------------------------------------------------------------------------------------------


  //==============================================================================
  private static class CmdRenamePenetrationForReUse extends SingleIDLCmdBase
  {
    //### ATTRIBUTES OF INPUT SO :
    private final static String Attr_Option = "Option";
    /**
     * Three inputs are written: a short option stored as an integer attribute, the penetration
     * UUID, and the current identifier.
     */
    private final static String Attr_PntnUUID = "PntnUUID";
    /**
     * Identifier is both input and output: processResults reads it back into oldPntnName,
     * replacing the name that was sent.
     */
    private final static String Attr_Identifier = "Identifier";

    //### ATTRIBUTES OF OUTPUT SO :
    private final static String Attr_Zone = "Zone";
    /**
     * Zone and Discipline are only read back by this command, never written.
     */
    private final static String Attr_Discipline = "Discipline";

    //### INPUT VALUES
    private short renameMode ;
    private byte[] pntnUuid;
    /**
     * Holds the name sent with the request and, once processResults runs, the name read back;
     * getResult copies whichever is current into ioPrevName.
     */
    private String oldPntnName;

    //### RESULT VALUES :
    private short result;
    /**
     * Zone and discipline of the penetration as read back from iSO; setArgs clears both, so they
     * stay null until processResults sets them.
     */
    private String oldPntnZone;
    private String oldPntnDiscip;

    //-----------------------------------------------------------------
    public CmdRenamePenetrationForReUse() {}
    //-----------------------------------------------------------------


    //---------------------------------------------------------------------
    // 	implementation of the SingleIDLCmdBase methods :
    //---------------------------------------------------------------------
    public String getCommandLateType() { TRACE.println("<->PenetrationServicesProxy::CmdRenamePenetrationForReUse::getCommandLateType() - returns ENOVPntnCmd_RenamePenetrationForReUse"); 
      return "ENOVPntnCmd_RenamePenetrationForReUse"; 
    }
    //---------------------------------------------------------------------
    public void processInputs(CATISpecObject iSO)
        throws IllegalArgumentException, RuntimeException 
    {
      TRACE.println("-->PenetrationServicesProxy::CmdRenamePenetrationForReUse::processInputs()");
      // Only the UUID is checked here; through renamePenetrationForReUse the name is never null
      // because it comes from toString of a buffer checked for null there.
      if (null == this.pntnUuid)
        throw new IllegalArgumentException("Some of the CmdRenamePenetrationForReUse arguments are null!");
      try
      {
        // The short option is passed to the integer attribute as is, with no check of its value.
        CfgSOManager.addIntegerAttribute(iSO, Attr_Option, this.renameMode);
        CfgSOManager.addByteArrayAttribute(iSO, Attr_PntnUUID, this.pntnUuid);
        CfgSOManager.addStringAttribute(iSO, Attr_Identifier, this.oldPntnName);
      }
      catch (Exception e) { 
        e.printStackTrace();
        throw new RuntimeException("Unable to add inputs attributes on CmdRenamePenetrationForReUse."); 
      }
      TRACE.println("<--PenetrationServicesProxy::CmdRenamePenetrationForReUse::processInputs()");
    }
    //---------------------------------------------------------------------
    public void processResults(CATISpecObject iSO, CATISpecObject iResultSO) throws RuntimeException
    {
      TRACE.println("-->PenetrationServicesProxy::CmdRenamePenetrationForReUse::processResults()");
      try
      {
        // Reading Identifier overwrites the name that was passed in, so after a successful run the
        // caller's buffer receives the value read back.
        this.oldPntnName = CfgSOManager.getStringValue(iSO, Attr_Identifier);
        this.oldPntnZone = CfgSOManager.getStringValue(iSO, Attr_Zone);
        this.oldPntnDiscip = CfgSOManager.getStringValue(iSO, Attr_Discipline);
        // A failure on any of these four reads is printed and rethrown; fields read before the
        // failing one keep their new values.
        this.result = (short)CfgSOManager.getIntegerValue(iResultSO, ResultAttr_rc);
      }
      catch (Exception e) { 
        e.printStackTrace();
        throw new RuntimeException("Unable to get outputs attributes on CmdRenamePenetrationForReUse."); 
      }
      TRACE.println("<--PenetrationServicesProxy::CmdRenamePenetrationForReUse::processResults()");
    }
    //---------------------------------------------------------------------
    public short getResult(StringBuffer ioPrevName, StringBuffer ioZone, StringBuffer ioDiscip)
    {
      // Zone and discipline buffers are cleared and refilled the same way as the name, so all
      // three must be non-null.
      TRACE.println("-->PenetrationServicesProxy::CmdRenamePenetrationForReUse::getResult()");
      // The buffers are cleared before appending, so a value that did not come back leaves its
      // buffer empty.
      ioPrevName.setLength(0);
      ioZone.setLength(0);
      ioDiscip.setLength(0);
      // Example: if execute fails before processResults, oldPntnName still holds the input name
      // while zone and discipline are null, so ioPrevName gets the original name back, ioZone and
      // ioDiscip stay empty, and 1 is returned.
      if (this.oldPntnName != null)
        ioPrevName.append(this.oldPntnName);
      if (this.oldPntnZone != null)
        ioZone.append(this.oldPntnZone);
      if (this.oldPntnDiscip != null)
        ioDiscip.append(this.oldPntnDiscip);
      TRACE.println("<--PenetrationServicesProxy::CmdRenamePenetrationForReUse::getResult() - returns "+this.result);
      return this.result;
    }

    //---------------------------------------------------------------------
    public void setArgs(short iRenameMode, byte[] iPntnUuid, String iPntnName)
    {
      TRACE.println("-->PenetrationServicesProxy::CmdRenamePenetrationForReUse::setArgs()");
      // The input name goes into the same field that later carries the returned name, which is why
      // getResult falls back to it when nothing is read.
      this.renameMode = iRenameMode;
      this.pntnUuid = iPntnUuid;
      this.oldPntnName = iPntnName;
      this.result = 1;
      // Zone and discipline are cleared because they are only outputs; otherwise a failed run
      // would return the previous call's values.
      this.oldPntnZone = null;
      this.oldPntnDiscip = null;
      TRACE.println("<--PenetrationServicesProxy::CmdRenamePenetrationForReUse::setArgs()");
    }
  }// end of class CmdRenamePenetrationForReUse()

  //------------------------------------------------------------------------------------------


  //==============================================================================
  private static class CmdDeletePenetrationObject extends SingleIDLCmdBase
  {
    //### ATTRIBUTES OF INPUT SO :
    private final static String Attr_PntnUUID = "PntnUUID";

    //### INPUT VALUES
    private byte[] pntnUuid;

    //### RESULT VALUES :
    private short result;

    //-----------------------------------------------------------------
    public CmdDeletePenetrationObject() {}
    //-----------------------------------------------------------------


    //---------------------------------------------------------------------
    // 	implementation of the SingleIDLCmdBase methods :
    //---------------------------------------------------------------------
    public String getCommandLateType() { TRACE.println("<->PenetrationServicesProxy::CmdDeletePenetrationObject::getCommandLateType() - returns ENOVPntnCmd_DeletePenetrationObject"); 
      return "ENOVPntnCmd_DeletePenetrationObject"; 
    }
    //---------------------------------------------------------------------
    public void processInputs(CATISpecObject iSO)
        throws IllegalArgumentException, RuntimeException 
    {
      TRACE.println("-->PenetrationServicesProxy::CmdDeletePenetrationObject::processInputs()");
      // The facade already skips the command when the UUID is null, so this check repeats that
      // guard for the command itself.
      if (null == this.pntnUuid)
        throw new IllegalArgumentException("The Penetration UUID of CmdDeletePenetrationObject is null!");
      try
      {
        // The UUID is the only input attribute; a failure writing it is printed and rethrown as a
        // RuntimeException.
        CfgSOManager.addByteArrayAttribute(iSO, Attr_PntnUUID, this.pntnUuid);
      }
      catch (Exception e) { 
        e.printStackTrace();
        throw new RuntimeException("Unable to add inputs attributes on CmdDeletePenetrationObject."); 
      }
      TRACE.println("<--PenetrationServicesProxy::CmdDeletePenetrationObject::processInputs()");
    }
    //---------------------------------------------------------------------
    public void processResults(CATISpecObject iSO, CATISpecObject iResultSO) throws RuntimeException
    {
      TRACE.println("-->PenetrationServicesProxy::CmdDeletePenetrationObject::processResults()");
      try
      {
        // Only the return code is read; nothing is taken from iSO for a deletion.
        this.result = (short)CfgSOManager.getIntegerValue(iResultSO, ResultAttr_rc);
      }
      catch (Exception e) { 
        e.printStackTrace();
        throw new RuntimeException("Unable to get outputs attributes on CmdDeletePenetrationObject."); 
      }
      TRACE.println("<--PenetrationServicesProxy::CmdDeletePenetrationObject::processResults()");
    }
    //---------------------------------------------------------------------
    public short getResult()
    {
      TRACE.println("<->PenetrationServicesProxy::CmdDeletePenetrationObject::getResult() - returns "+this.result);
      return this.result;
    }

    //---------------------------------------------------------------------
    public void setArgs(byte[] iPntnUuid)
    {
      TRACE.println("<->PenetrationServicesProxy::CmdDeletePenetrationObject::setArgs()");
      // The UUID is the only input, and only the code is reset, since nothing else is returned.
      this.pntnUuid = iPntnUuid;
      this.result = 1;
    }
  }// end of class CmdDeletePenetrationObject()

  //------------------------------------------------------------------------------------------


  //==============================================================================
  private static class CmdGetZoneList extends SingleIDLCmdBase
  {
    //### ATTRIBUTES OF INPUT SO :
    private final static String Attr_PRCUUID = "PRCUUID";

    //### ATTRIBUTES OF RESULT SO :
    private final static String Attr_ListOfIdentifiers = "ListOfIdentifiers";

    //### INPUT VALUES
    private byte[] uuidPRC;

    //### RESULT VALUES :
    private String[] zoneNames;
    private short result;

    //-----------------------------------------------------------------
    public CmdGetZoneList() {}
    //-----------------------------------------------------------------


    //---------------------------------------------------------------------
    // 	implementation of the SingleIDLCmdBase methods :
    //---------------------------------------------------------------------
    public String getCommandLateType() { return "ENOVPntnCmd_GetZoneList"; }
    //---------------------------------------------------------------------
    public void processInputs(CATISpecObject iSO)
        throws IllegalArgumentException, RuntimeException
    {
      // The PRC UUID is the only input and is required; a null one raises IllegalArgumentException
      // before anything is written.
      if (null == this.uuidPRC)
        throw new IllegalArgumentException("The PRC UUID of CmdGetZoneList is null!");
      try
      {
        CfgSOManager.addByteArrayAttribute(iSO, Attr_PRCUUID, this.uuidPRC);
      }
      catch (Exception e) { e.printStackTrace();
        throw new RuntimeException("Unable to add inputs attributes on CmdGetZoneList."); }
    }
    //---------------------------------------------------------------------
    public void processResults(CATISpecObject iSO, CATISpecObject iResultSO) throws RuntimeException
    {
      try
      {
        // Zone names come back in the ListOfIdentifiers attribute of iSO, the same attribute name
        // CmdGetDisciplineList reads its codes from.
        this.zoneNames = CfgSOManager.getListStringValue(iSO, Attr_ListOfIdentifiers);
        this.result = (short)CfgSOManager.getIntegerValue(iResultSO, ResultAttr_rc);
      }
      catch (Exception e) { e.printStackTrace();
        throw new RuntimeException("Unable to get outputs attributes on CmdGetZoneList."); }
    }
    //---------------------------------------------------------------------
    public short getResult(Vector ioListOfZones)
    {
      // Emptied first; a null name array leaves the Vector empty and only the code is returned.
      ioListOfZones.removeAllElements();
      if (this.zoneNames != null)
      {
        final int vectLength = this.zoneNames.length;
        ioListOfZones.ensureCapacity(vectLength);
        for (int i = 0; i < vectLength; i++) {
          ioListOfZones.addElement(this.zoneNames[i]);
        }
      }
      return this.result;
    }

    //---------------------------------------------------------------------
    public void setArgs(byte[] iPrcUuid)
    {
      // Results are cleared and the code set to 1 on each run, so zone names from an earlier PRC
      // are never handed out for a new one.
      this.result = 1;
      this.uuidPRC = iPrcUuid;
      this.zoneNames = null;
    }

  }// end of class CmdGetZoneList()

  //------------------------------------------------------------------------------------------

  //==============================================================================
  private static class CmdGetDisciplineList extends SingleIDLCmdBase
  {
    //### ATTRIBUTES OF RESULT SO :
    private final static String Attr_ListOfIdentifiers = "ListOfIdentifiers";

    //### RESULT VALUES :
    private String[] discipCodes;
    private short result;

    //-----------------------------------------------------------------
    public CmdGetDisciplineList() {}
    //-----------------------------------------------------------------


    //---------------------------------------------------------------------
    // 	implementation of the SingleIDLCmdBase methods :
    //---------------------------------------------------------------------
    public String getCommandLateType() { return "ENOVPntnCmd_GetDisciplineList"; }
    //---------------------------------------------------------------------
    public void processInputs(CATISpecObject iSO)
        throws IllegalArgumentException, RuntimeException {}
    //---------------------------------------------------------------------
    public void processResults(CATISpecObject iSO, CATISpecObject iResultSO) throws RuntimeException
    {
      try
      {
        // Discipline codes are read from ListOfIdentifiers on iSO; no input is sent, so the list
        // does not depend on any argument.
        this.discipCodes = CfgSOManager.getListStringValue(iSO, Attr_ListOfIdentifiers);
        this.result = (short)CfgSOManager.getIntegerValue(iResultSO, ResultAttr_rc);
      }
      catch (Exception e) { e.printStackTrace();
        throw new RuntimeException("Unable to get outputs attributes on CmdGetDisciplineList."); }
    }
    //---------------------------------------------------------------------
    public short getResult(Vector ioListOfDisciplines)
    {
      // Same copy pattern as the zone list: clear the Vector, then append each code in array
      // order.
      ioListOfDisciplines.removeAllElements();
      if (this.discipCodes != null)
      {
        final int vectLength = this.discipCodes.length;
        ioListOfDisciplines.ensureCapacity(vectLength);
        for (int i = 0; i < vectLength; i++) {
          ioListOfDisciplines.addElement(this.discipCodes[i]);
        }
      }
      return this.result;
    }

    //---------------------------------------------------------------------
    public void setArgs()
    {
      // Clearing the array makes a run that reads nothing return an empty Vector rather than the
      // previous list.
      this.result = 1;
      this.discipCodes = null;
    }

  }// end of class CmdGetDisciplineList()

  //------------------------------------------------------------------------------------------


  //==============================================================================
  private static class CmdGenerateNewIdentifier extends SingleIDLCmdBase
  {
    //### ATTRIBUTES OF INPUT SO :
    private final static String Attr_Zone       = "Zone";
    /**
     * Zone and discipline are sent as string inputs, and one string, NewIdentifier, is read back.
     */
    private final static String Attr_Discipline = "Discipline";

    //### ATTRIBUTES OF RESULT SO :
    private final static String Attr_NewIdentifier = "NewIdentifier";

    //### INPUT VALUES :
    private String zone;
    private String discipline;

    //### RESULT VALUES :
    private String newIdentifier;
    private short result;

    //-----------------------------------------------------------------
    public CmdGenerateNewIdentifier() {}
    //-----------------------------------------------------------------


    //---------------------------------------------------------------------
    // 	implementation of the SingleIDLCmdBase methods :
    //---------------------------------------------------------------------
    public String getCommandLateType() { return "ENOVPntnCmd_GenerateNewIdentifier"; }
    //---------------------------------------------------------------------
    public void processInputs(CATISpecObject iSO)
        throws IllegalArgumentException, RuntimeException
    {
      // Both strings are required; empty strings still pass this check and are sent as they are.
      if ((null == this.zone)
          || (null == this.discipline))
        throw new IllegalArgumentException("Some of the CmdGenerateNewIdentifier arguments are null!");
      try
      {
        CfgSOManager.addStringAttribute(iSO, Attr_Zone, this.zone);
        CfgSOManager.addStringAttribute(iSO, Attr_Discipline, this.discipline);
      }
      catch (Exception e) { e.printStackTrace();
        throw new RuntimeException("Unable to add inputs attributes on CmdAddClashesToPenetration."); }
    }
    //---------------------------------------------------------------------
    public void processResults(CATISpecObject iSO, CATISpecObject iResultSO) throws RuntimeException
    {
      try
      {
        // The new identifier is read from iSO; only the return code comes from iResultSO.
        this.newIdentifier = CfgSOManager.getStringValue(iSO, Attr_NewIdentifier);
        this.result = (short)CfgSOManager.getIntegerValue(iResultSO, ResultAttr_rc);
      }
      catch (Exception e) { e.printStackTrace();
        throw new RuntimeException("Unable to get outputs attributes on CmdGenerateNewIdentifier."); }
    }
    //---------------------------------------------------------------------
    public short getResult(StringBuffer oNewIdentifier)
    {
      // Cleared first, so when no identifier was read the caller's buffer ends up empty instead of
      // keeping old text.
      oNewIdentifier.setLength(0);
      if (this.newIdentifier != null) {
        oNewIdentifier.append(this.newIdentifier);
      }
      return this.result;
    }

    //---------------------------------------------------------------------
    public void setArgs(String iZone, String iDiscipline)
    {
      this.zone = iZone;
      this.discipline = iDiscipline;
      this.result = 1;
      // Cleared so that a failed run yields an empty buffer rather than the identifier generated
      // by the last call.
      this.newIdentifier = null;
    }

  }// end of class CmdGenerateNewIdentifier()

  //------------------------------------------------------------------------------------------


  //==============================================================================
  private static class CmdQueryPenetrationFromObject extends SingleIDLCmdBase
  {
    //### ATTRIBUTES OF INPUT SO :
    private final static String Attr_ListOfObjectUUIDs = "ListOfObjectUUIDs";

    //### ATTRIBUTES OF RESULT SO :
    private final static String Attr_ListOfPntnUUIDs = "ListOfPntnUUIDs";
    /**
     * Input is a list of object UUIDs; output is two parallel lists on iSO, penetration UUIDs and
     * identifiers.
     */
    private final static String Attr_ListOfPntnIds   = "ListOfPntnIds"  ;

    //### INPUT VALUES
    private CfgSOUuidList objectUuids;

    //### RESULT VALUES :
    private CfgSOUuidList pntnUuids;
    private String[]      pntnIds  ;
    private short         result   ;

    //-----------------------------------------------------------------
    public CmdQueryPenetrationFromObject() {}
    //-----------------------------------------------------------------


    //---------------------------------------------------------------------
    // 	implementation of the SingleIDLCmdBase methods :
    //---------------------------------------------------------------------
    public String getCommandLateType() { return "ENOVPntnCmd_QueryPenetrationFromObject"; }
    //---------------------------------------------------------------------
    public void processInputs(CATISpecObject iSO)
        throws IllegalArgumentException, RuntimeException
    {
      // Only the list reference is checked, so an empty list of objects is still sent.
      if (null == this.objectUuids)
        throw new IllegalArgumentException("Some of the CmdQueryPenetrationFromObject arguments are null!");
      try
      {
        CfgSOManager.addSOAttribute(iSO, Attr_ListOfObjectUUIDs, this.objectUuids);
      }
      catch (Exception e) { e.printStackTrace();
        throw new RuntimeException("Unable to add inputs attributes on CmdQueryPenetrationFromObject."); }
    }
    //---------------------------------------------------------------------
    public void processResults(CATISpecObject iSO, CATISpecObject iResultSO) throws RuntimeException
    {
      try
      {
        // Here the UUID list is read before the identifiers; the order only decides which field is
        // already set if a later read fails.
        this.pntnUuids = (CfgSOUuidList)CfgSOManager.getSOValue(iSO, Attr_ListOfPntnUUIDs);
        this.pntnIds   = CfgSOManager.getListStringValue(iSO, Attr_ListOfPntnIds);
        this.result = (short)CfgSOManager.getIntegerValue(iResultSO, ResultAttr_rc);
      }
      catch (Exception e) { e.printStackTrace();
        throw new RuntimeException("Unable to get outputs attributes on CmdQueryPenetrationFromObject."); }
    }
    //---------------------------------------------------------------------
    public short getResult(Vector ioPntns)
    {
      ioPntns.removeAllElements();
      // Both lists must be present. The loop length comes from pntnIds, so both returned lists
      // are expected to be parallel, with entry i of each describing one penetration.
      if ((this.pntnUuids != null) && (this.pntnIds != null))
      {
        GenericObject pntnObject;
        // The type stays empty for every returned penetration object.
        final String type = "";
        final int vectLength = this.pntnIds.length;
        ioPntns.ensureCapacity(vectLength);
        for (int i = 0; i < vectLength; i++)
        {
          pntnObject = new GenericObject(this.pntnUuids.elementAt(i), this.pntnIds[i], type);
          ioPntns.addElement(pntnObject);
        }
      }
      return this.result;
    }
    //---------------------------------------------------------------------
    public void setArgs(Vector iObjectUuids)
    {
      // A new list is created on every call; each element of iObjectUuids must be a byte[] or the
      // cast throws before execute is reached.
      this.objectUuids = CfgSOUuidList.createCfgSOUuidList();
      for (int i = 0; i < iObjectUuids.size(); i++) {
        this.objectUuids.append((byte[])iObjectUuids.elementAt(i));
      }
      this.result = 1;
      // Clearing both result lists keeps a run that reads nothing from returning penetrations
      // found for earlier objects.
      this.pntnUuids = null;
      this.pntnIds = null;
    }
  }// end of class CmdQueryPenetrationFromObject()

  //------------------------------------------------------------------------------------------


  //==============================================================================
  private static class CmdMergePenetrations extends SingleIDLCmdBase
  {
    //### ATTRIBUTES OF INPUT SO :
    private final static String Attr_ListOfPntnUUIDs = "ListOfPntnUUIDs";
    /**
     * Five inputs: the UUIDs of the penetrations to merge, the identifier, zone and discipline for
     * the result, and a short option sent as an integer.
     */
    private final static String Attr_Identifier = "Identifier";
    private final static String Attr_Zone = "Zone";
    private final static String Attr_Discipline = "Discipline";
    private final static String Attr_Option = "Option";

    //### ATTRIBUTES OF RESULT SO :
    private final static String Attr_NewPntnUUID = "NewPntnUUID";
    /**
     * Two outputs are read from iSO: the UUID and the identifier of the penetration the merge
     * produces.
     */
    private final static String Attr_NewPntnId   = "NewPntnId"  ;

    //### INPUT VALUES
    private CfgSOUuidList pntnUuids    ;
    private String        identifier   ;
    private String        zone         ;
    private String        discipline   ;
    private short         option       ;

    //### RESULT VALUES :
    private byte[] newPntnUuid;
    private String newPntnId  ;
    private short  result     ;

    //-----------------------------------------------------------------
    public CmdMergePenetrations() {}
    //-----------------------------------------------------------------


    //---------------------------------------------------------------------
    // 	implementation of the SingleIDLCmdBase methods :
    //---------------------------------------------------------------------
    public String getCommandLateType() { return "ENOVPntnCmd_MergePenetrations"; }
    //---------------------------------------------------------------------
    public void processInputs(CATISpecObject iSO)
        throws IllegalArgumentException, RuntimeException
    {
      // All four reference inputs must be non-null; the option is a primitive and is sent
      // unchecked.
      if ((null == this.pntnUuids)
          || (null == this.identifier)
          || (null == this.zone)
          || (null == this.discipline))
        throw new IllegalArgumentException("Some of the CmdMergePenetrations arguments are null!");
      try
      {
        // Attributes are written in this order; a failure on any one is printed and rethrown as a
        // RuntimeException naming this command.
        CfgSOManager.addSOAttribute(iSO, Attr_ListOfPntnUUIDs, this.pntnUuids);
        CfgSOManager.addStringAttribute(iSO, Attr_Identifier, this.identifier);
        CfgSOManager.addStringAttribute(iSO, Attr_Zone, this.zone);
        CfgSOManager.addStringAttribute(iSO, Attr_Discipline, this.discipline);
        CfgSOManager.addIntegerAttribute(iSO, Attr_Option, this.option);
      }
      catch (Exception e) { e.printStackTrace();
        throw new RuntimeException("Unable to add inputs attributes on CmdMergePenetrations."); }
    }
    //---------------------------------------------------------------------
    public void processResults(CATISpecObject iSO, CATISpecObject iResultSO) throws RuntimeException
    {
      try
      {
        // The new UUID comes back as a byte array and the identifier as a string, both from iSO;
        // the code comes from iResultSO.
        this.newPntnUuid = CfgSOManager.getByteArrayValue(iSO, Attr_NewPntnUUID);
        this.newPntnId   = CfgSOManager.getStringValue(iSO, Attr_NewPntnId);
        this.result = (short)CfgSOManager.getIntegerValue(iResultSO, ResultAttr_rc);
      }
      catch (Exception e) { e.printStackTrace();
        throw new RuntimeException("Unable to get outputs attributes on CmdMergePenetrations."); }
    }
    //---------------------------------------------------------------------
    public short getResult(GenericObject ioObject)
    {
      // All three fields of the caller's object are overwritten: with no result read, UUID and
      // Name become null because setArgs cleared them, and Type is always set to an empty string.
      ioObject.UUID = this.newPntnUuid;
      ioObject.Name = this.newPntnId;
      ioObject.Type = "";
      return this.result;
    }
    //---------------------------------------------------------------------
    public void setArgs(Vector iPntnUuids, String iIdentifier, String iZone, String iDiscipline, short iOption)
    {
      this.pntnUuids = CfgSOUuidList.createCfgSOUuidList();
      // Example: a Vector of three byte[] UUIDs gives a CfgSOUuidList of three entries in the same
      // order; the size is read once before the loop.
      final int nbToMerge = iPntnUuids.size();
      for (int i = 0; i < nbToMerge; i++) {
        this.pntnUuids.append((byte[])iPntnUuids.elementAt(i));
      }
      this.identifier = iIdentifier;
      this.zone = iZone;
      this.discipline = iDiscipline;
      this.option = iOption;
      this.result = 1;
      // Cleared so a failed merge hands back null UUID and name rather than the result of the
      // previous merge.
      this.newPntnUuid = null;
      this.newPntnId = null;
    }

  }// end of class CmdMergePenetrations()

  //------------------------------------------------------------------------------------------


  //==============================================================================
  private static class CmdCreateNewPenetration extends SingleIDLCmdBase
  {
    //### ATTRIBUTES OF INPUT SO :
    private final static String Attr_ListOfClashUUIDs = "ListOfClashUUIDs";
    /**
     * Inputs are the clash UUID list plus the identifier, zone and discipline of the penetration
     * to create; unlike the merge there is no option.
     */
    private final static String Attr_Identifier       = "Identifier";
    private final static String Attr_Zone             = "Zone";
    private final static String Attr_Discipline       = "Discipline";

    //### ATTRIBUTES OF RESULT SO :
    private final static String Attr_NewPntnUUID = "NewPntnUUID";
    /**
     * The created penetration's UUID and identifier are read back from iSO under these names.
     */
    private final static String Attr_NewPntnId   = "NewPntnId"  ;

    //### INPUT VALUES
    private CfgSOUuidList clashUuids;
    private String        identifier;
    private String        zone      ;
    private String        discipline;

    //### RESULT VALUES :
    private byte[] newPntnUuid;
    private String newPntnId  ;
    private short  result     ;

    //-----------------------------------------------------------------
    public CmdCreateNewPenetration() {}
    //-----------------------------------------------------------------


    //---------------------------------------------------------------------
    // 	implementation of the SingleIDLCmdBase methods :
    //---------------------------------------------------------------------
    public String getCommandLateType() { return "ENOVPntnCmd_CreateNewPenetration"; }
    //---------------------------------------------------------------------
    public void processInputs(CATISpecObject iSO)
        throws IllegalArgumentException, RuntimeException
    {
      // All four inputs must be set; an empty clash list is not rejected here.
      if ((null == this.clashUuids)
          || (null == this.identifier)
          || (null == this.zone)
          || (null == this.discipline))
        throw new IllegalArgumentException("Some of the CmdCreateNewPenetration arguments are null!");
      try
      {
        CfgSOManager.addSOAttribute(iSO, Attr_ListOfClashUUIDs, this.clashUuids);
        CfgSOManager.addStringAttribute(iSO, Attr_Identifier, this.identifier);
        CfgSOManager.addStringAttribute(iSO, Attr_Zone, this.zone);
        CfgSOManager.addStringAttribute(iSO, Attr_Discipline, this.discipline);
      }
      catch (Exception e) { e.printStackTrace();
        throw new RuntimeException("Unable to add inputs attributes on CmdCreateNewPenetration."); }
    }
    //---------------------------------------------------------------------
    public void processResults(CATISpecObject iSO, CATISpecObject iResultSO) throws RuntimeException
    {
      try
      {
        // Same output handling as the merge: UUID and identifier from iSO, code from iResultSO,
        // and any failure rethrown as a RuntimeException.
        this.newPntnUuid = CfgSOManager.getByteArrayValue(iSO, Attr_NewPntnUUID);
        this.newPntnId   = CfgSOManager.getStringValue(iSO, Attr_NewPntnId);
        this.result = (short)CfgSOManager.getIntegerValue(iResultSO, ResultAttr_rc);
      }
      catch (Exception e) { e.printStackTrace();
        throw new RuntimeException("Unable to get outputs attributes on CmdCreateNewPenetration."); }
    }
    //---------------------------------------------------------------------
    public short getResult(GenericObject ioObject)
    {
      // Overwrites the caller's object; when nothing was read, UUID and Name are null and Type is
      // empty.
      ioObject.UUID = this.newPntnUuid;
      ioObject.Name = this.newPntnId;
      ioObject.Type = "";
      return this.result;
    }
    //---------------------------------------------------------------------
    public void setArgs(Vector iClashUuids, String iIdentifier, String iZone, String iDiscipline)
    {
      this.clashUuids = CfgSOUuidList.createCfgSOUuidList();
      // The clash count is read once; each element must be a byte[], otherwise the cast throws in
      // setArgs, before execute.
      final int nbClashes = iClashUuids.size();
      for (int i = 0; i < nbClashes; i++) {
        this.clashUuids.append((byte[])iClashUuids.elementAt(i));
      }
      this.identifier = iIdentifier;
      this.zone = iZone;
      this.discipline = iDiscipline;
      this.result = 1;
      this.newPntnUuid = null;
      this.newPntnId = null;
    }

  }// end of class CmdCreateNewPenetration()

  //------------------------------------------------------------------------------------------


  //==============================================================================
  private static class CmdCreatePenetrationRequest extends SingleIDLCmdBase
  {
    //### ATTRIBUTES OF INPUT SO :
    private final static String Attr_ListOfClashUUIDs = "ListOfClashUUIDs";

    //### ATTRIBUTES OF RESULT SO :
    private final static String Attr_NewProcessName = "NewProcessName";

    //### INPUT VALUES
    private CfgSOUuidList clashUuids;

    //### RESULT VALUES :
    private String newProcessId;
    /**
     * Holds the value read from the NewProcessName attribute, which getResult hands out as the
     * request id.
     */
    private short  result;

    //-----------------------------------------------------------------
    public CmdCreatePenetrationRequest() {}
    //-----------------------------------------------------------------


    //---------------------------------------------------------------------
    // 	implementation of the SingleIDLCmdBase methods :
    //---------------------------------------------------------------------
    public String getCommandLateType() { return "ENOVPntnCmd_CreatePenetrationRequest"; }
    //---------------------------------------------------------------------
    public void processInputs(CATISpecObject iSO)
        throws IllegalArgumentException, RuntimeException
    {
      // Only the clash list is required; an empty list still passes.
      if (null == this.clashUuids)
        throw new IllegalArgumentException("Some of the CmdCreatePenetrationRequest arguments are null!");
      try
      {
        CfgSOManager.addSOAttribute(iSO, Attr_ListOfClashUUIDs, this.clashUuids);
      }
      catch (Exception e) { e.printStackTrace();
        throw new RuntimeException("Unable to add inputs attributes on CmdCreatePenetrationRequest."); }
    }
    //---------------------------------------------------------------------
    public void processResults(CATISpecObject iSO, CATISpecObject iResultSO) throws RuntimeException
    {
      try
      {
        // The request id is read from iSO and the code from iResultSO.
        this.newProcessId = CfgSOManager.getStringValue(iSO, Attr_NewProcessName);
        this.result = (short)CfgSOManager.getIntegerValue(iResultSO, ResultAttr_rc);
      }
      catch (Exception e) { e.printStackTrace();
        throw new RuntimeException("Unable to get outputs attributes on CmdCreatePenetrationRequest."); }
    }
    //---------------------------------------------------------------------
    public short getResult(StringBuffer ioRequestId)
    {
      // The buffer is not cleared here, so the id is appended after any text the caller's buffer
      // already holds, and when no id was read the buffer is left as it was.
      if (this.newProcessId != null) {
        ioRequestId.append(this.newProcessId);
      }
      return this.result;
    }
    //---------------------------------------------------------------------
    public void setArgs(Vector iClashUuids)
    {
      this.clashUuids = CfgSOUuidList.createCfgSOUuidList();
      final int nbClashes = iClashUuids.size();
      for (int i = 0; i < nbClashes; i++) {
        this.clashUuids.append((byte[])iClashUuids.elementAt(i));
      }
      this.result = 1;
      // Cleared so that a failed run appends nothing rather than the previous request id.
      this.newProcessId = null;
    }
  }// end of class CmdCreatePenetrationRequest()

  //------------------------------------------------------------------------------------------


  //==============================================================================
  private static class CmdGetPRCsFromObjects extends SingleIDLCmdBase
  {
    //### ATTRIBUTES OF INPUT SO :
    private final static String Attr_ListOfObjectUUIDs = "ListOfObjectUUIDs";

    //### ATTRIBUTES OF RESULT SO :
    private final static String Attr_ListOfPRCUUIDs = "ListOfPRCUUIDs";
    /**
     * Parallel outputs: PRC UUIDs as a CfgSOUuidList sub-object and PRC identifiers as a string
     * list.
     */
    private final static String Attr_ListOfPRCIds   = "ListOfPRCIds"  ;

    //### INPUT VALUES
    private CfgSOUuidList objectUuids;

    //### RESULT VALUES :
    private CfgSOUuidList prcUuids;
    private String[]      prcIds  ;

    private short         result   ;

    //-----------------------------------------------------------------
    public CmdGetPRCsFromObjects() {}
    //-----------------------------------------------------------------


    //---------------------------------------------------------------------
    // 	implementation of the SingleIDLCmdBase methods :
    //---------------------------------------------------------------------
    public String getCommandLateType() { return "ENOVPntnCmd_GetPRCsFromObjects"; }
    //---------------------------------------------------------------------
    public void processInputs(CATISpecObject iSO)
        throws IllegalArgumentException, RuntimeException
    {
      // Only the list reference is checked; an empty list of objects is still sent.
      if (null == this.objectUuids)
        throw new IllegalArgumentException("Some of the CmdGetPRCsFromObjects arguments are null!");
      try
      {
        CfgSOManager.addSOAttribute(iSO, Attr_ListOfObjectUUIDs, this.objectUuids);
      }
      catch (Exception e) { e.printStackTrace();
        throw new RuntimeException("Unable to add inputs attributes on CmdGetPRCsFromObjects."); }
    }
    //---------------------------------------------------------------------
    public void processResults(CATISpecObject iSO, CATISpecObject iResultSO) throws RuntimeException
    {
      try
      {
        // The UUID list is cast to CfgSOUuidList; a failure here or on the next two reads is
        // printed and rethrown.
        this.prcUuids = (CfgSOUuidList)CfgSOManager.getSOValue(iSO, Attr_ListOfPRCUUIDs);
        this.prcIds   = CfgSOManager.getListStringValue(iSO, Attr_ListOfPRCIds);
        this.result = (short)CfgSOManager.getIntegerValue(iResultSO, ResultAttr_rc);
      }
      catch (Exception e) { e.printStackTrace();
        throw new RuntimeException("Unable to get outputs attributes on CmdGetPRCsFromObjects."); }
    }
    //---------------------------------------------------------------------
    public short getResult(Vector ioPRCs)
    {
      // Emptied first, so a null list on either side yields an empty Vector and only the code.
      ioPRCs.removeAllElements();
      // Both lists must be present. The loop length comes from prcIds, so both returned lists
      // are expected to be parallel, with entry i of each describing one PRC.
      if ((this.prcUuids != null) && (this.prcIds != null))
      {
        GenericObject prcObject;
        final String type = "";
        // Example: two identifiers and two UUIDs give two GenericObjects in ioPRCs, each pairing
        // entry i of both lists with an empty type.
        final int vectLength = this.prcIds.length;
        ioPRCs.ensureCapacity(vectLength);
        for (int i = 0; i < vectLength; i++)
        {
          prcObject = new GenericObject(this.prcUuids.elementAt(i), this.prcIds[i], type);
          ioPRCs.addElement(prcObject);
        }
      }
      return this.result;
    }
    //---------------------------------------------------------------------
    public void setArgs(Vector iObjectUuids)
    {
      // Rebuilt on every call from the caller's byte[] elements; a wrong element type throws
      // before execute.
      this.objectUuids = CfgSOUuidList.createCfgSOUuidList();
      for (int i = 0; i < iObjectUuids.size(); i++) {
        this.objectUuids.append((byte[])iObjectUuids.elementAt(i));
      }
      // Code preset to 1 and both result lists cleared, so nothing from the previous query
      // survives a failed run.
      this.result = 1;
      this.prcUuids = null;
      this.prcIds = null;
    }
  }// end of class CmdGetPRCsFromObjects()

  //------------------------------------------------------------------------------------------

  //==============================================================================
  //==============================================================================

  //==============================================================================
  // 	Attributes :
  //==============================================================================
  private final static String ResultAttr_rc = "ResultAttr_rc";

  //==============================================================================
  private static CmdReadPenetrationSettings    cmdReadPenetrationSettings    = null;
  /**
   * One shared instance per command, created on first use by its facade method and reused for
   * every later call; each setArgs overwrites the inputs and results of the previous call, and
   * these static methods are not synchronized.
   */
  private static CmdAddClashesToPenetration    cmdAddClashesToPenetration    = null;
  private static CmdGetDeletedPenetrationIds   cmdGetDeletedPenetrationIds   = null;
  private static CmdRenamePenetrationForReUse  cmdRenamePenetrationForReUse  = null;
  private static CmdDeletePenetrationObject    cmdDeletePenetrationObject    = null;
  private static CmdGetZoneList                cmdGetZoneList                = null;
  private static CmdGetDisciplineList          cmdGetDisciplineList          = null;
  private static CmdGenerateNewIdentifier      cmdGenerateNewIdentifier      = null;
  private static CmdQueryPenetrationFromObject cmdQueryPenetrationFromObject = null;
  private static CmdMergePenetrations          cmdMergePenetrations          = null;
  private static CmdCreateNewPenetration       cmdCreateNewPenetration       = null;
  private static CmdCreatePenetrationRequest   cmdCreatePenetrationRequest   = null;
  private static CmdGetPRCsFromObjects         cmdGetPRCsFromObjects         = null;
  //==============================================================================


  //===================================================================================================
  public static short readPenetrationSettings(Vector ioListOfSettings, Vector ioListOfValues)
  //===================================================================================================
  {
    // Stays 1 when either Vector is null; in that case nothing runs and both Vectors are left
    // untouched.
    short result = 1;
    if ((ioListOfSettings!= null) && (ioListOfValues != null))
    //### creates the command class
    {
      // Created on first use and kept in the static field, so later calls reuse the same instance.
      if (null == cmdReadPenetrationSettings)
        cmdReadPenetrationSettings = new CmdReadPenetrationSettings();

      // setArgs must come before execute, since it clears the shared instance's previous arrays
      // and presets the code.
      cmdReadPenetrationSettings.setArgs();
      // A VPMServerException is passed to VpmUtilities.displayVPMErrorDialog and any other
      // Exception is printed; neither is rethrown, so control still goes on to getResult.
      try
      {
        cmdReadPenetrationSettings.execute();
      }
      catch (VPMServerException e) {
        VpmUtilities.displayVPMErrorDialog(e);
      }
      catch (Exception e) {
        e.printStackTrace();
      }

      //### get candidate Settings from lightweight value objects
      result = cmdReadPenetrationSettings.getResult(ioListOfSettings, ioListOfValues);
    }
    return result;
  }


  //===================================================================================================
  public static short addClashesToPenetration(byte[] iPntnUuid, Vector iClashUuids)
  //===================================================================================================
  {
    // 1 is returned without running anything when the UUID or the clash Vector is null.
    short result = 1;
    if (   (iPntnUuid  != null)
           && (iClashUuids != null))
    //### creates the command class
    {
      if (null == cmdAddClashesToPenetration)
        cmdAddClashesToPenetration = new CmdAddClashesToPenetration();

      // setArgs runs outside the try block, so a non-byte[] element in iClashUuids throws
      // ClassCastException straight to the caller.
      cmdAddClashesToPenetration.setArgs(iPntnUuid, iClashUuids);
      try
      {
        cmdAddClashesToPenetration.execute();
      }
      catch (VPMServerException e) {
        VpmUtilities.displayVPMErrorDialog(e);
      }
      catch (Exception e) {
        e.printStackTrace();
      }

      //### get the result code of the command
      result = cmdAddClashesToPenetration.getResult();
    }
    return result;
  }


  //===================================================================================================
  public static short getDeletedPenetrationIds(Vector ioPntns)
  //===================================================================================================
  {
    // Returns 1 and runs nothing when ioPntns is null.
    short result = 1;
    if (ioPntns != null)
    //### creates the command class
    {
      if (null == cmdGetDeletedPenetrationIds)
        cmdGetDeletedPenetrationIds = new CmdGetDeletedPenetrationIds();

      // No arguments are needed; setArgs only resets the shared instance's results.
      cmdGetDeletedPenetrationIds.setArgs();
      try
      {
        cmdGetDeletedPenetrationIds.execute();
      }
      catch (VPMServerException e) {
        VpmUtilities.displayVPMErrorDialog(e);
      }
      catch (Exception e) {
        e.printStackTrace();
      }

      //### get deleted penetration ids from lightweight value object
      result = cmdGetDeletedPenetrationIds.getResult(ioPntns);
    }
    return result;
  }

  //===================================================================================================
  public static short renamePenetrationForReUse(short iRenameMode, byte[] iPntnUuid, StringBuffer ioPrevName, StringBuffer ioZone, StringBuffer ioDiscip)
  //===================================================================================================
  {
    // Logs the option on entry; both branches below end at the exit trace that logs the returned
    // code.
    TRACE.println("-->PenetrationServicesProxy::renamePenetrationForReUse() - option="+iRenameMode);
    // 1 is kept when the UUID or the name buffer is null; ioZone and ioDiscip are not checked, yet
    // getResult calls setLength on them, so they must be non-null.
    short result = 1;
    if (   (iPntnUuid  != null)
           && (ioPrevName != null))
    //### creates the command class
    {
      if (null == cmdRenamePenetrationForReUse)
        cmdRenamePenetrationForReUse = new CmdRenamePenetrationForReUse();

      // The buffer's current text is sent as the identifier, and the same buffer later receives
      // the identifier read back, so ioPrevName is both input and output.
      cmdRenamePenetrationForReUse.setArgs(iRenameMode, iPntnUuid, ioPrevName.toString());
      try
      {
        cmdRenamePenetrationForReUse.execute();
      }
      catch (VPMServerException e) {
        VpmUtilities.displayVPMErrorDialog(e);
      }
      catch (Exception e) {
        e.printStackTrace();
      }

      //### get new penetration data from lightweight value object
      result = cmdRenamePenetrationForReUse.getResult(ioPrevName, ioZone, ioDiscip);
    }
    else
    {
      // On null inputs nothing is sent; the trace records which of the two checked arguments was
      // null.
      TRACE.println("ERROR - some input arguments are null");
      if (iPntnUuid == null)
        TRACE.println("      - iPntnUuid is null");
      else
        TRACE.println("      - iPntnUuid="+iPntnUuid);
      if (ioPrevName == null)
        TRACE.println("      - ioPrevName is null");
      else
        TRACE.println("      - ioPrevName="+ioPrevName);
    }
    TRACE.println("<--PenetrationServicesProxy::renamePenetrationForReUse() - return="+result);
    return result;
  }

	//===================================================================================================
	public static short deletePenetrationObject(byte[] iPntnUuid)
	//===================================================================================================
	{
    // Logs entry and, on the way out, the code returned, including the 1 returned for a null UUID.
    TRACE.println("-->PenetrationServicesProxy::deletePenetrationObject()");
    short result = 1;
    if (iPntnUuid != null)
    //### creates the command class
    {
      if (null == cmdDeletePenetrationObject)
        cmdDeletePenetrationObject = new CmdDeletePenetrationObject();

      // The UUID is the only argument; its null check here means the command's own check never
      // fires through this path.
      cmdDeletePenetrationObject.setArgs(iPntnUuid);
      try
      {
        cmdDeletePenetrationObject.execute();
      }
      catch (VPMServerException e) {
        VpmUtilities.displayVPMErrorDialog(e);
      }
      catch (Exception e) {
        e.printStackTrace();
      }

      //### get the result code of the deletion
      result = cmdDeletePenetrationObject.getResult();
    }
    TRACE.println("<--PenetrationServicesProxy::deletePenetrationObject() - return="+result);
    return result;
	}


  //===================================================================================================
  public static short getZoneList(byte[] iPrcUuid, Vector ioListOfZones)
  //===================================================================================================
  {
    // Needs both the PRC UUID and the output Vector; otherwise 1 is returned and ioListOfZones is
    // left unchanged.
    short result = 1;
    if (   (iPrcUuid      != null)
           && (ioListOfZones != null))
    //### creates the command class
    {
      if (null == cmdGetZoneList)
        cmdGetZoneList = new CmdGetZoneList();

      cmdGetZoneList.setArgs(iPrcUuid);
      try
      {
        cmdGetZoneList.execute();
      }
      catch (VPMServerException e) {
        VpmUtilities.displayVPMErrorDialog(e);
      }
      catch (Exception e) {
        e.printStackTrace();
      }

      //### get candidate Zones from lightweight value objects
      result = cmdGetZoneList.getResult(ioListOfZones);
    }
    return result;
  }

  //===================================================================================================
  public static short getDisciplineList(Vector ioListOfDisciplines)
  //===================================================================================================
  {
    // Needs only the output Vector, since the discipline command takes no input.
    short result = 1;
    if (ioListOfDisciplines != null)
    //### creates the command class
    {
      if (null == cmdGetDisciplineList)
        cmdGetDisciplineList = new CmdGetDisciplineList();

      cmdGetDisciplineList.setArgs();
      try
      {
        cmdGetDisciplineList.execute();
      }
      catch (VPMServerException e) {
        VpmUtilities.displayVPMErrorDialog(e);
      }
      catch (Exception e) {
        e.printStackTrace();
      }

      //### get candidate Disciplines from lightweight value objects
      result = cmdGetDisciplineList.getResult(ioListOfDisciplines);
    }
    return result;
  }

  //===================================================================================================
  public static short generateNewIdentifier(String iZone, String iDiscipline, StringBuffer oNewIdentifier)
  //===================================================================================================
  {
    // All three arguments must be non-null; otherwise 1 is returned and oNewIdentifier keeps its
    // current text.
    short result = 1;
    if (   (iZone       != null)
           && (iDiscipline != null)
           && (oNewIdentifier != null))
    //### creates the command class
    {
      if (null == cmdGenerateNewIdentifier)
        cmdGenerateNewIdentifier = new CmdGenerateNewIdentifier();

      cmdGenerateNewIdentifier.setArgs(iZone, iDiscipline);
      try
      {
        cmdGenerateNewIdentifier.execute();
      }
      catch (VPMServerException e) {
        VpmUtilities.displayVPMErrorDialog(e);
      }
      catch (Exception e) {
        e.printStackTrace();
      }

      //### get new identifier from lightweight value object
      result = cmdGenerateNewIdentifier.getResult(oNewIdentifier);
    }
    return result;
  }

  //===================================================================================================
  public static short queryPenetrationFromObject(Vector iObjectUuids, Vector ioPntns)
  //===================================================================================================
  {
    // Both Vectors are required; an empty iObjectUuids still runs the command.
    short result = 1;
    if (   (iObjectUuids != null)
           && (ioPntns      != null))
    //### creates the command class
    {
      if (null == cmdQueryPenetrationFromObject)
        cmdQueryPenetrationFromObject = new CmdQueryPenetrationFromObject();

      // Elements of iObjectUuids must be byte[]; the cast in setArgs runs outside the try block.
      cmdQueryPenetrationFromObject.setArgs(iObjectUuids);
      try
      {
        cmdQueryPenetrationFromObject.execute();
      }
      catch (VPMServerException e) {
        VpmUtilities.displayVPMErrorDialog(e);
      }
      catch (Exception e) {
        e.printStackTrace();
      }

      //### get penetrations from lightweight value objects
      result = cmdQueryPenetrationFromObject.getResult(ioPntns);
    }
    return result;
  }

  //===================================================================================================
  public static short mergePenetrations(Vector iPntnUuids, String iIdentifier, String iZone, String iDiscipline,
                                        short iOption, GenericObject ioNewPntn)
  //===================================================================================================
  {
    // Every reference argument must be non-null, ioNewPntn included because getResult writes into
    // it; iOption is passed through unchanged.
    short result = 1;
    if (   (iPntnUuids  != null)
           && (iIdentifier != null)
           && (iZone       != null)
           && (iDiscipline != null)
           && (ioNewPntn   != null))
    //### creates the command class
    {
      if (null == cmdMergePenetrations)
        cmdMergePenetrations = new CmdMergePenetrations();

      cmdMergePenetrations.setArgs(iPntnUuids, iIdentifier, iZone, iDiscipline, iOption);
      try
      {
        cmdMergePenetrations.execute();
      }
      catch (VPMServerException e) {
        VpmUtilities.displayVPMErrorDialog(e);
      }
      catch (Exception e) {
        e.printStackTrace();
      }

      //### get new penetration data from lightweight value object
      result = cmdMergePenetrations.getResult(ioNewPntn);
    }
    return result;
  }

  //===================================================================================================
  public static short createNewPenetration(Vector iClashUuids, String iIdentifier, String iZone, String iDiscipline,
                                           GenericObject ioNewPntn)
  //===================================================================================================
  {
    // Same checks as mergePenetrations without the option; after execute, ioNewPntn is overwritten
    // by getResult even when execute failed.
    short result = 1;
    if (   (iClashUuids != null)
           && (iIdentifier != null)
           && (iZone       != null)
           && (iDiscipline != null)
           && (ioNewPntn   != null))
    //### creates the command class
    {
      if (null == cmdCreateNewPenetration)
        cmdCreateNewPenetration = new CmdCreateNewPenetration();

      cmdCreateNewPenetration.setArgs(iClashUuids, iIdentifier, iZone, iDiscipline);
      try
      {
        cmdCreateNewPenetration.execute();
      }
      catch (VPMServerException e) {
        VpmUtilities.displayVPMErrorDialog(e);
      }
      catch (Exception e) {
        e.printStackTrace();
      }

      //### get new penetration data from lightweight value object
      result = cmdCreateNewPenetration.getResult(ioNewPntn);
    }
    return result;
  }

  //===================================================================================================
  public static short createPenetrationRequest(Vector iClashUuids, StringBuffer ioRequestId)
  //===================================================================================================
  {
    // Returns 1 without running when either argument is null; getResult appends to ioRequestId
    // without clearing it, so text already in the buffer stays in front of the new id.
    short result = 1;
    if (   (iClashUuids      != null)
           && (ioRequestId      != null))
    //### creates the command class
    {
      if (null == cmdCreatePenetrationRequest)
        cmdCreatePenetrationRequest = new CmdCreatePenetrationRequest();

      cmdCreatePenetrationRequest.setArgs(iClashUuids);
      try
      {
        cmdCreatePenetrationRequest.execute();
      }
      catch (VPMServerException e) {
        VpmUtilities.displayVPMErrorDialog(e);
      }
      catch (Exception e) {
        e.printStackTrace();
      }

      //### get new request id from lightweight value object
      result = cmdCreatePenetrationRequest.getResult(ioRequestId);
    }
    return result;
  }

  //===================================================================================================
  public static short getPRCsFromObjects(Vector iObjectUuids, Vector ioPRCs)
  //===================================================================================================
  {
    // Needs both Vectors; the PRCs come back as GenericObjects carrying a UUID, an identifier and
    // an empty type.
    short result = 1;
    if (   (iObjectUuids != null)
           && (ioPRCs      != null))
    //### creates the command class
    {
      if (null == cmdGetPRCsFromObjects)
        cmdGetPRCsFromObjects = new CmdGetPRCsFromObjects();

      // Each element of iObjectUuids must be a byte[]; setArgs builds the list before the try
      // block, so a wrong element throws to the caller.
      cmdGetPRCsFromObjects.setArgs(iObjectUuids);
      try
      {
        cmdGetPRCsFromObjects.execute();
      }
      catch (VPMServerException e) {
        VpmUtilities.displayVPMErrorDialog(e);
      }
      catch (Exception e) {
        e.printStackTrace();
      }

      //### get PRCs from lightweight value objects
      result = cmdGetPRCsFromObjects.getResult(ioPRCs);
    }
    return result;
  }
}// end of class PenetrationServicesProxy
