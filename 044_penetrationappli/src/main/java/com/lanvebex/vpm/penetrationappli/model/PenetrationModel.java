/*
 * Wraps the penetration server calls of PenetrationServicesProxy behind instance methods of a
 * VpmModel built from the client id and server host. Apart from GetPenetrationActionType and the
 * two UUID helpers, each method shows the waiting cursor, forwards its arguments unchanged to the
 * matching static proxy call, hides the cursor and returns the proxy's short result code, where 0
 * is treated as success. Results come back through the mutable arguments (Vectors, StringBuffers,
 * GenericObject) rather than return values. GetPenetrationActionType reads the settings as key and
 * value lists and falls back to a built-in type, while the UUID helpers work locally on XNodes
 * without calling the server.
 */
package com.lanvebex.vpm.penetrationappli.model;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.clashappli.idl_interfaces.GenericObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Vector;

public class PenetrationModel extends VpmModel
{
  private final String        ERROR_MESSAGE = "Penetration Management Error";

  private static Trace TRACE = Trace.getInstance("PenetrationModel");
  ////////////////////////////////////////////////////////////////////////////////
  // Factory
  ////////////////////////////////////////////////////////////////////////////////
  public static PenetrationModel CreatePenetrationModel()
  {
    TRACE.println("-->PenetrationModel::CreatePenetrationModel()");
    // Builds a new model on every call with no caching, so each caller, such as
    // PenetrationActionType, gets its own instance bound to the current client id and server host.
    String clientID = CommonSupport.getClientId();
    String hostName = CommonSupport.getServerHost();
    PenetrationModel penetrationModel = new PenetrationModel(clientID, hostName);
    TRACE.println("<--PenetrationModel::CreatePenetrationModel()");
    return penetrationModel;
  }

  public PenetrationModel(String clientID, String hostname)
  {
    super(clientID, hostname);
    TRACE.println("<->PenetrationModel::PenetrationModel()");
  }

  // Get the Penetration Action from the Penetration Server
  public void GetPenetrationActionType(StringBuffer ioPenetrationActionTypeBuff)
  {
    TRACE.println("-->PenetrationModel::GetPenetrationActionType");

    // The loop below treats these as parallel lists: the value at index i belongs to the key at
    // index i.
    Vector keysVector   = new Vector();
    Vector valuesVector = new Vector();

    short isOK = PenetrationServicesProxy.readPenetrationSettings(keysVector, valuesVector);

    boolean found = false;
    StringBuffer penetrationLateType = new StringBuffer("");
    // A non-zero status or a null vector skips the search and leads to the default type below.
    if ( (isOK == 0) && (keysVector != null) && (valuesVector != null) )
    {
      int max = keysVector.size();
      for ( int i=0; i<max; ++i )
      {
        String key_i = (String)keysVector.elementAt(i);
        // Null keys are skipped and the first matching key wins; the break ignores any later
        // duplicate.
        if ( (key_i != null) && key_i.equals("penetrationLateType") )
        {
          found = true;
          // The value is cast to String, so a value of another type throws ClassCastException, and
          // a null value is appended by StringBuffer as the text null.
          penetrationLateType.append((String)valuesVector.elementAt(i));
          break;
        }
      }
    }
    // fallback on default type
    if ( !found )
    {
      // Used both when the key is absent and when reading the settings failed.
      penetrationLateType.append("ENOVIA_Action_PenetrationRequest");
    }

    // The type is appended, not assigned, so any text already in the caller's buffer stays in
    // front of it; PenetrationActionType passes an empty buffer.
    ioPenetrationActionTypeBuff.append(penetrationLateType.toString());

    TRACE.println("<--PenetrationModel::GetPenetrationActionType - Penetration type="+ioPenetrationActionTypeBuff.toString());
  }

  // Get the byte[] list from a XNode List
   public Vector getUuidsFromXNodes( Vector targetXNodeList )
  {
    TRACE.println("-->PenetrationModel::getUuidsFromXNodes ");

    // targetXNodeList must not be null; an empty list gives an empty Vector.
    int targetLength = targetXNodeList.size();
    TRACE.println("Size of the list to convert :" + targetLength);

    Vector uuidList = new Vector(targetLength);

    // For each objects of the input Vector
    for ( int t=0; t<targetLength; t++ )
    {
      TRACE.println("Convert element :" + (t+1) + "/" + targetLength );

      Object currentObject = targetXNodeList.elementAt(t);

      // An element that is not an XNode throws ClassCastException at this cast. Only a null
      // element reaches the check below, and it makes the whole method return null, dropping the
      // UUIDs already converted.
      XNode currentXNode = (XNode)currentObject;
      if ( currentXNode == null )
      {
        TRACE.println("ERROR : The objects contains in the list are not XNode type!");
        return null;
      }

      byte[] currentUuid = getUuidFromXNode( currentXNode );

      // The output keeps the input order, one UUID per element; for example, three XNodes give a
      // Vector of three byte arrays.
      uuidList.addElement( currentUuid );
    }// For each XNode in the List

    TRACE.println("<--PenetrationModel::getUuidsFromXNodes ");
    return uuidList;
  }// getUuidsFromXNodes

  // Get the UUID of a XNode Object
  public byte[] getUuidFromXNode( XNode inputXNode )
  {
    TRACE.println("-->PenetrationModel::getUuidFromXNode ");

    // Stays null when inputXNode is null, so the caller gets null instead of an exception.
    byte[] currentUuid = null;
    if ( inputXNode != null )
    {
      int nodeLength = inputXNode.Nodes.length;
      TRACE.println("Size of the Node seq=" + nodeLength);
      TRACE.println("  XNode name=" + inputXNode.Name);
      TRACE.println("  XNode type=" + inputXNode.Type);
      // The UUID comes from the last entry of Nodes: with three entries it is Nodes[2].UUID. An
      // empty Nodes array throws ArrayIndexOutOfBoundsException.
      currentUuid = inputXNode.Nodes[nodeLength - 1].UUID;
    }
    else
    {
      TRACE.println("ERROR : The objects contains in the list are not XNode type!");
    }

    TRACE.println("<--PenetrationModel::getUuidFromXNode ");
    return currentUuid;
  }// getUuidFromXNode

  //Create a Penetration Request
  public short CreatePenetrationRequest(Vector inputObjects, StringBuffer outputPenetrationName)
  {
    // The cursor calls bracket the blocking proxy call, and the result code is returned without
    // any check, so the caller decides what a non-zero code means.
    TRACE.println("-->PenetrationModel::CreatePenetrationRequest");

    // Display cursor
    CommonSupport.showWaitingCursor();

    // Call the Penetration Service
    short rc =  PenetrationServicesProxy.createPenetrationRequest( inputObjects, outputPenetrationName);

    // Hide cursor
    CommonSupport.hideWaitingCursor();

    TRACE.println("<--PenetrationModel::CreatePenetrationRequest - rc="+rc);

    return rc;
 }

  //Create a new penetration
  public short CreateNewPenetration(Vector inputClashes,
                             String inputManager,
                             String inputArea,
                             String inputDiscipline,
                             GenericObject outputPenetrationXNodeBuff)
  {
    // outputPenetrationXNodeBuff is only forwarded; this method neither reads nor changes it.
    TRACE.println("-->PenetrationModel::CreateNewPenetration");

    // Display cursor
    CommonSupport.showWaitingCursor();


    // Call the Penetration Service
    short rc =  PenetrationServicesProxy.createNewPenetration( inputClashes,
                                                               inputManager,
                                                               inputArea,
                                                               inputDiscipline,
                                                               outputPenetrationXNodeBuff);

    // Hide cursor
    CommonSupport.hideWaitingCursor();

    TRACE.println("<--PenetrationModel::CreateNewPenetration - rc="+rc);

    return rc;
  }


  //Merge selected penetrations into a new one
  public short MergePenetrations(Vector inputPenetrationsUUID,
                          String inputManager,
                          String inputArea,
                          String inputDiscipline,
                          short inputOption,
                          GenericObject outputPenetrationXNode)
  {
    // inputOption is forwarded as is; this method gives it no meaning and does not check its
    // range.
    TRACE.println("-->PenetrationModel::MergePenetrations");

    // Display cursor
    CommonSupport.showWaitingCursor();


    // Call the Penetration Service
    short rc =  PenetrationServicesProxy.mergePenetrations( inputPenetrationsUUID,
                                                            inputManager,
                                                            inputArea,
                                                            inputDiscipline,
                                                            inputOption,
                                                            outputPenetrationXNode);

    // Hide cursor
    CommonSupport.hideWaitingCursor();

    TRACE.println("<--PenetrationModel::MergePenetrations - rc="+rc);

    return rc;
  }

  // Add a clash list to a penetration
  public short AddClashesToPenetration( byte[] inputPenetrationName, Vector inputVectorClashes)
  {
    // The target penetration is passed as a byte array and the clashes as a Vector, both forwarded
    // unchanged, and nothing extra is traced on failure.
    TRACE.println("-->PenetrationModel::AddClashesToPenetration");

    // Display cursor
    CommonSupport.showWaitingCursor();

    // Call the Penetration Service
    short rc =  PenetrationServicesProxy.addClashesToPenetration( inputPenetrationName,
                                                                  inputVectorClashes);
    // Hide cursor
    CommonSupport.hideWaitingCursor();

    TRACE.println("<--PenetrationModel::AddClashesToPenetration - rc="+rc);

    return rc;
  }


  ////////////////////////////////////////////////////////////////////////////////
  // Query Penetrations related to some PRC
  ////////////////////////////////////////////////////////////////////////////////
  public short QueryPenetrationFromObject( Vector inputObjectName, Vector outputVectorPenetration)
  {
    // Both Vectors go straight to the proxy; this method does not clear outputVectorPenetration
    // before the call.
    TRACE.println("-->PenetrationModel::QueryPenetrationFromObject");

    // Display cursor
    CommonSupport.showWaitingCursor();

    // Call the Penetration Service
    short rc =  PenetrationServicesProxy.queryPenetrationFromObject( inputObjectName, outputVectorPenetration);
    
    // Hide cursor
    CommonSupport.hideWaitingCursor();

    TRACE.println("<--PenetrationModel::QueryPenetrationFromObject - rc="+rc);

    return rc;
  }// QueryPenetrationFromObject


  ////////////////////////////////////////////////////////////////////////////////
  // Generate a new penetration identifier
  ////////////////////////////////////////////////////////////////////////////////
  public short GenerateNewIdentifier( String iFormat, String iOption, StringBuffer oNewName)
  {
    // iFormat and iOption are forwarded untouched, and oNewName is not cleared here before the
    // call.
    TRACE.println("-->PenetrationModel::GenerateNewIdentifier");

    // Display cursor
    CommonSupport.showWaitingCursor();

    // Call the Penetration Service
    short rc =  PenetrationServicesProxy.generateNewIdentifier( iFormat, iOption, oNewName );
    
    // Hide cursor
    CommonSupport.hideWaitingCursor();

    TRACE.println("<--PenetrationModel::GenerateNewIdentifier - rc="+rc);

    return rc;
  }

  ////////////////////////////////////////////////////////////////////////////////
  // Get list of deleted Penetrations identifiers
  ////////////////////////////////////////////////////////////////////////////////
  public short GetDeletedPenetrationIds( Vector oDeletedPenetrationIds )
  {
    TRACE.println("-->PenetrationModel::GetDeletedPenetrationIds");

    // Display cursor
    CommonSupport.showWaitingCursor();

    // Call the Penetration Service
    short rc =  PenetrationServicesProxy.getDeletedPenetrationIds(oDeletedPenetrationIds);

    // Hide cursor
    CommonSupport.hideWaitingCursor();

    TRACE.println("<--PenetrationModel::GetDeletedPenetrationIds - rc="+rc);

    return rc;
  }


  ////////////////////////////////////////////////////////////////////////////////
  // Rename Penetration
  ////////////////////////////////////////////////////////////////////////////////
  public short RenamePenetrationForReUse( short iMode, byte[] iPntnUuid, StringBuffer ioPrevName, StringBuffer inputName, StringBuffer inputDescription)
  {
    TRACE.println("-->PenetrationModel::RenamePenetrationForReUse - iMode=" + iMode);
    // Concatenating a byte array prints its type and identity hash, not its bytes, so this trace
    // does not show the UUID contents.
    TRACE.println("Input: iPntnUuid="+iPntnUuid);
    TRACE.println("Input: ioPrevName="+ioPrevName);
    // Display cursor
    CommonSupport.showWaitingCursor();

    // Call the Penetration Service
    short rc = PenetrationServicesProxy.renamePenetrationForReUse( iMode, iPntnUuid,ioPrevName,inputName,inputDescription);
    // A failure is only traced: rc is still returned and the cursor still hidden, so the caller
    // must check the code.
    if ( 0 != rc )
    {
      TRACE.println("ERROR - PenetrationServicesProxy.renamePenetrationForReUse FAILED!!!");
    }

    // Hide cursor
    CommonSupport.hideWaitingCursor();

    TRACE.println("<--PenetrationModel::RenamePenetrationForReUse - rc=" + rc);
    return rc;
  }

  ////////////////////////////////////////////////////////////////////////////////
  // Delete Penetration
  ////////////////////////////////////////////////////////////////////////////////
  public short DeletePenetrationObject(byte[] iPenetrationUUID )
  {
    TRACE.println("-->PenetrationModel::DeletePenetrationObject");

    // Display cursor
    CommonSupport.showWaitingCursor();

    // Call the Penetration Service
    short rc = PenetrationServicesProxy.deletePenetrationObject(iPenetrationUUID );
    // As in RenamePenetrationForReUse, failure is only traced and the code is passed back to the
    // caller.
    if ( 0 != rc )
    {
      TRACE.println("ERROR - PenetrationServicesProxy.deletePenetrationObject FAILED!!!");
    }

    // Hide cursor
    CommonSupport.hideWaitingCursor();

    TRACE.println("<--PenetrationModel::DeletePenetrationObject - rc=" + rc);
    return rc;
  }

  ////////////////////////////////////////////////////////////////////////////////
  // Get the list of zones available for a Penetration.
  ////////////////////////////////////////////////////////////////////////////////
  public short GetZoneList(byte[] iPenetrationUuid, Vector oVectorZones)
  {
    TRACE.println("-->PenetrationModel::GetZoneList");

    // Display cursor
    CommonSupport.showWaitingCursor();

    // Call the Penetration Service
    short rc = PenetrationServicesProxy.getZoneList(iPenetrationUuid, oVectorZones);
    // The zone list size is read only on success, so oVectorZones must be non-null whenever the
    // proxy returns 0.
    if ( 0 == rc )
    {
      TRACE.println("  PenetrationServicesProxy.getZoneList returns list of zones with size=" + oVectorZones.size() );
    }
    else
    {
      TRACE.println("  PenetrationServicesProxy.getZoneList FAILED");
    }

    // Hide cursor
    CommonSupport.hideWaitingCursor();

    TRACE.println("<--PenetrationModel::GetZoneList - rc=" + rc);
    return rc;
  }// GetZoneList


  ////////////////////////////////////////////////////////////////////////////////
  // Get the list of disciplines available for a Penetration.
  ////////////////////////////////////////////////////////////////////////////////
  public short GetDisciplineList(Vector oVectorDisciplines)
  {
    // Unlike GetZoneList, the result is not inspected or traced beyond the return code.
    TRACE.println("-->PenetrationModel::GetDisciplineList");

    // Display cursor
    CommonSupport.showWaitingCursor();

    // Call the Penetration Service
    short rc = PenetrationServicesProxy.getDisciplineList( oVectorDisciplines);

    // Hide cursor
    CommonSupport.hideWaitingCursor();

    TRACE.println("<--PenetrationModel::GetDisciplineList - rc=" + rc);
    return rc;
  }// GetDisciplineList

  ////////////////////////////////////////////////////////////////////////////////
  // Get the PRCs related to the input objects.
  ////////////////////////////////////////////////////////////////////////////////
  public short GetPRCsFromObjects( Vector iObjects, Vector oVectorPRCs)
  {
    // iObjects and oVectorPRCs are forwarded unchanged, and the method itself never reads
    // oVectorPRCs.
    TRACE.println("-->PenetrationModel::GetPRCsFromObjects");

    // Display cursor
    CommonSupport.showWaitingCursor();

    // Call the Penetration Service
    short rc = PenetrationServicesProxy.getPRCsFromObjects( iObjects, oVectorPRCs);

    // Hide cursor
    CommonSupport.hideWaitingCursor();

    TRACE.println("<--PenetrationModel::GetPRCsFromObjects - rc=" + rc);
    return rc;
  }// GetPRCsFromObjects

}
