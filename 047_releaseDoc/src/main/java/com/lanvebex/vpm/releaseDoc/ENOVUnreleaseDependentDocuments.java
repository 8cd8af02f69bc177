/*
 * Copies dependent documents out of the vault as local files after an unrelease.
 * GetListOfDocsToCheckOut flattens the check-out status list into parallel vectors and asks the
 * editor server for vault ids through GetVaultId. It then sorts each entry into the copy queue or
 * the locked list. WriteFilesToLocation opens one vault session and copies every queued document.
 * getMarker, getServerHost and getServerPort supply that session's connection data, and the first
 * two cache it in fields. Vault errors are printed, not thrown.
 */
package com.lanvebex.vpm.releaseDoc;

import IE.Iona.OrbixWeb._CORBA;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultDocument;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultSession;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultSessionFactory;
import com.lanvebex.vpm.editor.model.EditorModel;
import com.lanvebex.vpm.editor.model.StartModel;
import com.lanvebex.vpm.idl_interfaces.PlugObjectId;
import com.lanvebex.vpm.idl_interfaces.PlugParameters;

import java.io.File;
import java.util.Vector;

public class ENOVUnreleaseDependentDocuments 
{
  private String nameOfDoc;
  private String nameOfFile;
  private String pathOfDocRoot;
  /**
   * Created on the first getMarker call and reused afterwards.
   */
  private StartModel ConnectModel;
  /**
   * Cached by getServerHost on first use.
   */
  private String serverHost;  
  
  protected static Trace ReleaseDocsTrace = Trace.getInstance("ReleaseDocs");

  public ENOVUnreleaseDependentDocuments()
  {
    System.out.println ("ENOVUnreleaseDependentDocuments");
  }

  /**
   * listOfCOStatus must not be null, since its size is read first. Returns the names of entries
   * that end up locked; only entries marked for copy and not locked are fetched into
   * destinationDir.
   */
  public Vector GetListOfDocsToCheckOut(String aDocName, String destinationDir, Vector listOfCOStatus)
  {
    System.out.println ("GetListOfDocsToCheckOut(" + aDocName + ", " + destinationDir + ", Vector)" );
    Vector lockedDocList = new Vector();
    Vector listOfDocName = new Vector();
    Vector listOfCOLockStatus = new Vector();
    Vector listOfCOCopyStatus = new Vector();
    // These vectors share indices with listOfCOStatus, so index i refers to the same document in
    // each.
    for (int i=0;i<listOfCOStatus.size();i++)
    {
      String DocName  = ((ENOVDepDocCOStatus)listOfCOStatus.elementAt(i)).getNameOfDoc();
      listOfDocName.addElement( DocName );
      listOfCOLockStatus.addElement( new Integer(((ENOVDepDocCOStatus)listOfCOStatus.elementAt(i)).GetCOLockStatusAfter()) );
      listOfCOCopyStatus.addElement( new Integer(((ENOVDepDocCOStatus)listOfCOStatus.elementAt(i)).GetCOCopyStatusAfter()) );
    }
    // Vault id i is paired below with status i, so the reply must list one id per name in the same
    // order. A null reply leaves both queues empty.
    Vector listOfVaultIds = GetVaultId(listOfDocName);
    Vector listOfVaultIdToCheckOut = new Vector();
    Vector listOfDestPathToCheckOut = new Vector();
    Vector listOfAccessRight = new Vector();
    if ( listOfVaultIds != null ) // if listOfVaultIds != null
    {
      System.out.println("listOfVaultIds.size()=" + listOfVaultIds.size());
// La liste commence à l'indice 1 et fini à l'indice size -1
      for (int i=1;i<listOfVaultIds.size();i++)
      {
        // Index 0 is never examined. With copy 1 and lock 0 the document is queued read-only. With
        // lock 1 its name goes to the locked list, whatever the copy flag. With copy 0 and lock 0
        // it is dropped.
        if ( (((ENOVDepDocCOStatus)listOfCOStatus.elementAt(i)).GetCOCopyStatusAfter() == 1) &&   // copy
             (((ENOVDepDocCOStatus)listOfCOStatus.elementAt(i)).GetCOLockStatusAfter() == 0)      // not locked after
        ) 
          {System.out.println("File to copy :" + destinationDir + File.separatorChar + (String)listOfDocName.elementAt(i) );
            listOfDestPathToCheckOut.addElement( destinationDir );
            listOfVaultIdToCheckOut.addElement( listOfVaultIds.elementAt(i) );
            // This entry stays parallel to the other two queues; WriteFilesToLocation changes file
            // rights only for entries marked "RO".
            listOfAccessRight.addElement( new String("RO") );
          }// fin du if copy and not locked
        else if (((ENOVDepDocCOStatus)listOfCOStatus.elementAt(i)).GetCOLockStatusAfter() == 1) // duplicated (not ignored) because locked, but not checked out
        {lockedDocList.addElement( listOfDocName.elementAt(i) );} // add to lockedDocList   // fin du else	
      }// fin du for 1 to size
     }// fin du if listOfVaultIds != null
     // Runs even when the queues are empty; a vault session is then still opened, but nothing is
     // copied.
     WriteFilesToLocation( listOfDestPathToCheckOut, listOfVaultIdToCheckOut, listOfAccessRight );
     return lockedDocList;
   }// fin de GetListOfDocsToCheckOut  
   
   
   
   /**
    * Sends the GETVAUID command to the editor server with the names as string values. It returns
    * the reply's strings in order, or null if there is no reply or the reply holds no strings.
    */
   private Vector GetVaultId(Vector listOfDocName)
   {
   System.out.println ("GetVaultId");
    Vector listOfVaultIds = null;
    // Connexion a l'editeur ENOVIA
    String sClientID = CommonSupport.getClientId();
    String sServerHost = CommonSupport.getServerHost();
    // The server marker from StartModel is needed, together with the client id and host, to build
    // the EditorModel connection.
    StartModel connectModel = new StartModel(sClientID, sServerHost);
    String sServerMarker = connectModel.getMarkerServer();
System.out.println("clientID=" + sClientID);
System.out.println("serverHost=" + sServerHost);
System.out.println("serverMarker=" + sServerMarker);
    EditorModel theEditorModel = new EditorModel(sClientID, sServerHost, sServerMarker);
    // regroupement des informations dans une structure
    String[] listOfStringValues = new String[listOfDocName.size()];
    for (int k=0;k<listOfStringValues.length;k++)
    {listOfStringValues[k] = (String) listOfDocName.elementAt(k);}

    int[] listOfIntValues = new int[1];
    listOfIntValues[0] = 0;
    double listOfRealValues[] = new double[1];
    listOfRealValues[0] = 0.0;
    byte[] language = new byte[1];
    language[0] = 0;
    // The command also takes int, real and object id arrays; each gets one slot, filled with zero
    // or with a placeholder id built from the same language byte.
    PlugObjectId plugObs = new PlugObjectId(language);// PlugObjectId factice car non utilise
    PlugObjectId[] plugObsecom = new PlugObjectId[1];
    plugObsecom[0] = plugObs;
    PlugParameters params = new PlugParameters( "GETVAUID", listOfIntValues, listOfRealValues, listOfStringValues, plugObsecom );
    PlugParameters result = theEditorModel.executeCmd( language, params);

    if ( result != null  ) // Test de retour serveur
    {
      if (result.stringValues != null && result.stringValues.length > 0)
      {
        int nbVaultIds = result.stringValues.length;
System.out.println("nbVaultIds=" + nbVaultIds);
        if ( nbVaultIds > 0 ) {listOfVaultIds = new Vector();}
        for ( int i = 0 ; i < nbVaultIds ; i++ )
        {listOfVaultIds.addElement( result.stringValues[i] );}
        return listOfVaultIds;
      }// fin de if le vecteur n'est pas null
      else System.out.println("SERVER Problem GETVAUID !!!");
    }// fin de if result != null
  return listOfVaultIds;
  }// fin de GetVaultId
  
  
  
  /**
   * The three vectors are parallel; listOfDestPath drives the loop, so the other two need at least
   * as many entries.
   */
  private void WriteFilesToLocation( Vector listOfDestPath, Vector listOfVaultId, Vector listOfAccessRight )
  {
    System.out.println ("WriteFilesToLocation");
    ENOVIVaultDocument vaultDocument;
    ENOVIVaultSession vaultSession;
    try
    {
      // A failure while opening the session skips every document. A failure on one document is
      // caught in the inner block, and the loop moves on to the next.
      vaultSession = ENOVIVaultSessionFactory.getVaultSession(getMarker(), getServerHost(), getServerPort(),false);
      System.out.println ("listOfDestPath.size()=" + listOfDestPath.size());
      for (int i =0;i<listOfDestPath.size();i++)
      {
        System.out.println ("listOfVaultId.elementAt(i)=" + (String)listOfVaultId.elementAt(i));
        // The vault id string is turned into bytes with the platform default charset.
        vaultDocument = vaultSession.bindDocument((((String)listOfVaultId.elementAt(i)).getBytes()));
        System.out.println ("listOfPaths.elementAt(i)=" + (String)listOfDestPath.elementAt(i));
        try
        {
          vaultDocument.openRead();
          String originalName;
          try
          {
          originalName = vaultDocument.getOriginalName();
          String originalPath = vaultDocument.getOriginalPath();
System.out.println ("originalName=" + originalName);
System.out.println ("originalPath=" + originalPath);
System.out.println ("copyToLocalFile" + (String)listOfDestPath.elementAt(i));
          // The target path is a plain concatenation with no separator added: directory /tmp/out/
          // and name a.txt give /tmp/out/a.txt, so a directory without a trailing separator yields
          // a sibling file name.
          vaultDocument.copyToLocalFile((String)listOfDestPath.elementAt(i) + originalName, false);
          }
          finally
          {vaultDocument.close();}
          // Reached only after a successful copy, because a vault error jumps straight to the
          // catch; the document was already closed by the finally.
          File fileToCopy = new File((String)listOfDestPath.elementAt(i) + originalName);
          if (( (String)listOfAccessRight.elementAt(i)).compareTo("RO") == 0)
          {BrowserServices.get().changeFileRights(fileToCopy, 1);}
        }//fin du Second Bloc Try
        catch (ENOVIVaultError ae){
          ae.printStackTrace();
          System.out.println("ERROR : " + ae.getMessage());
          }
       }//fin du FOR
     }// fin du premier bloc Try
    catch (ENOVIVaultError ae){
      ae.printStackTrace();
      System.out.println("ERROR : " + ae.getMessage());
    }
  }// fin de WriteFilesToLocation

  private String getMarker()
  {
    // Builds the StartModel once; later calls reuse it but still ask it for the marker each time.
    if (ConnectModel == null)
    {
        String ClientID = CommonSupport.getClientId();
        ConnectModel = new StartModel(ClientID, getServerHost());
    }
    return ConnectModel.getMarkerServer();
  }


  private String getServerHost()
  {
    if (serverHost == null) 
    {serverHost = CommonSupport.getServerHost();
    }
    return serverHost;
  }

  private int getServerPort()
  {
    // Reads the IT_ORBIXD_PORT configuration item; a value that isn't a decimal integer makes the
    // Integer constructor throw NumberFormatException.
    return new Integer(_CORBA.Orbix.getConfigItem("IT_ORBIXD_PORT")).intValue();
  }


}// fin de la classe ENOVUnreleaseDependentDocuments
