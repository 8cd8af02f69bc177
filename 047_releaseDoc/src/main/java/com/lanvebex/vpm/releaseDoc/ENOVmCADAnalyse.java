/*
 * Locates an E-BOM XML file through the path given in the bundled ENOVmCADXMLGenerator.xml
 * resource, parses it into Doc and marks each Document element for check-in or not by matching it
 * against the ENOVDepDocCIStatus list passed to the constructor. Selected documents other than the
 * root file are uploaded to the default vault, and their vault id and name are written back as
 * attributes. Analyse drives the work through traitementXMLFile, getListOfDocs and
 * retrieveDependencies, which share Doc and the parallel lists. Call the four-argument constructor
 * first, then Analyse, then getModifiedXMLFile to save the edited DOM.
 */
package com.lanvebex.vpm.releaseDoc;

import IE.Iona.OrbixWeb._CORBA;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.tools.resource.ResourceServices;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultDocument;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultSession;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultSessionFactory;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultUserSession;
import com.lanvebex.vpm.editor.model.StartModel;
import com.lanvebex.xmlparser.xmlutils.XMLReader;
import com.lanvebex.xmlparser.xmlutils.XMLWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** 
 * This class uses the XMLParser API
 * to list the documents referenced in a CAD XML file and store them in the vault
 */

public class ENOVmCADAnalyse {

    /**
     * When this trace channel is active, neither the uploaded files nor the E-BOM XML file are
     * deleted.
     */
    protected static Trace ReleaseDocsTrace = Trace.getInstance("ReleaseDocs");
    /**
     * Holds one identifier per Document whose CI status was found; index i matches
     * listOfDependancies index i.
     */
    protected Vector listOfDocIds;
    /**
     * listOfFileNames and listOfTypes receive entries only for documents marked YES, so their
     * indexes do not line up with listOfDocIds.
     */
    protected Vector listOfFileNames;
    protected Vector listOfTypes;
    protected Vector listOfDependancies;
    /**
     * The parsed E-BOM, filled by traitementXMLFile and edited in place by getListOfDocs; it stays
     * null until Analyse has parsed a file.
     */
    protected Document Doc;

    /**
     * ConnectModel and serverHost are created on first use by getMarker and getServerHost and then
     * reused.
     */
    private StartModel ConnectModel;
    private String serverHost;
    /**
     * Copied from uuidDocRoot by Analyse and set as ENOVDocUuid on the root document instead of
     * uploading it.
     */
    private String ENOVUuidDoc;
    protected String rootFileName;
    protected String filePath;
    protected String uuidDocRoot;
    /**
     * Passed to copyFromLocalFile for every vault upload.
     */
    private boolean deleteFiles;
    /**
     * Searched by FindCIStatus; it must not be null, because the constructor already calls size on
     * it.
     */
    private Vector listOfCIStatusAfter;
    
    /** Constructor */
    public ENOVmCADAnalyse() {
    }

    /** Constructor */
    public ENOVmCADAnalyse(String FilePath, String DocUuid, String DeleteFilesValue, Vector ListOfCIStatusAfter) throws Exception
    {
    	System.out.println ("mCADAnalyse("+FilePath+", "+DocUuid+", "+DeleteFilesValue+")");
    	filePath = FilePath;
    	uuidDocRoot = DocUuid;
    	// Only the exact string "false" keeps the files; any other value, such as "FALSE", deletes
    	// them, and a null value throws NullPointerException.
    	if (DeleteFilesValue.compareTo("false") == 0)
    		deleteFiles = false;
    	else
    		deleteFiles = true;
		// Debug tracing overrides the argument, so files are always kept while the trace is on.
		if ( ReleaseDocsTrace.getActive() ) {
			ReleaseDocsTrace.println("We are in DEBUG mode : the files (cgr, prt, ...) won't be deleted");
			deleteFiles = false;
		}
    	listOfCIStatusAfter = ListOfCIStatusAfter;
    	System.out.println("listOfCIStatusAfter.size()="+listOfCIStatusAfter.size());
    }

    /**
     * Search and analyse.<br>
     * @return 0 is ok.
     */
     public int Analyse()
     {
    	 System.out.println ("Analyse");
    	 System.out.println ("Analyse sans appel de CATMCITranslator");

    	 int theReturnedValue = 0;

    	 // Both values must be set before traitementXMLFile runs, because getListOfDocs compares
    	 // each document with rootFileName.
    	 ENOVUuidDoc = uuidDocRoot;
    	 rootFileName = BuildIdentifier(filePath);
    	 System.out.println("rootFileName="+rootFileName);

    	 // XMLParser reader
    	 XMLReader theReader = null;

    	 String OutputXMLPE = null;

    	 // Parser the XML file
    	 theReader = new XMLReader();

    	 // Get the input file from the resources 
    	 String filename = "ENOVmCADXMLGenerator.xml";

    	 // Get the file from resource
    	 ResourceServices rs = ResourceServices.getInstance();
    	 String theFileName =  rs.getResource(filename).getFile();

    	 BrowserServices bs = BrowserServices.get();
    	 File theFile = bs.getFile(theFileName);
    	 if ( theFile == null )
    	 {
    		 System.out.println("theFile is null!!!");
    		 return 1;
    	 }

    	 FileInputStream theFileInputStream = null;
    	 // An IOException is only printed; the null check below turns it into a return value of 1.
    	 try{
    		 theFileInputStream = bs.newFileInputStream(theFile);
    	 } catch ( IOException iee) {
    		 System.out.println("IOException "+iee);
    	 }
    	 if ( theFileInputStream == null )
    	 {
    		 System.out.println("theFileInputStream is null!!!");
    		 return 1;
    	 }

    	 Document theDoc          = null;
    	 try {
    		 theDoc = theReader.parseDocument(theFileInputStream);
    	 } finally {
    		 // Errors on close are ignored so that a successfully parsed document is still used.
    		 try { theFileInputStream.close(); } catch ( IOException ioe ) { }
    	 }

    	 if ( theDoc == null )
    	 {
    		 System.out.println("Doc is null!!!");
    		 return 1;
    	 }

    	 // Get the root node of the document
    	 Node rootNode = theDoc.getDocumentElement();

    	 // The configuration must have an XMLGenerator root element; otherwise Analyse returns 1.
    	 if (!((rootNode instanceof Element) &&
    			 ((Element)rootNode).getTagName().equals("XMLGenerator")
    	 ) )
    	 {
    		 System.out.println("condition on rootNode not realised!");
    		 return 1;
    	 }
    	 if ( rootNode.hasChildNodes() )
    	 {
    		 // getElementsByTagName searches all descendants, and only the first locationOfXML
    		 // element's value attribute is used.
    		 NodeList subchildren = ((Element)rootNode ).getElementsByTagName("locationOfXML");
    		 if ( subchildren.getLength() > 0 )
    		 {
    			 // get Value attribute of locationOfXML
    			 OutputXMLPE = (((Element)subchildren.item(0) ).getAttribute("value"));
    		 }
    		 System.out.println("OutputXMLPE="+OutputXMLPE);
    	 }

    	 // OutputXMLPE stays null when the root has no children or no locationOfXML element
    	 // exists.
    	 if ( null == OutputXMLPE ) {
    		 System.out.println("OutputXMLPE is null!!!");
    		 return 1;	
    	 }

    	 File aFile = new File ( OutputXMLPE);
    	 if ( null == aFile )
    		 System.out.println("aFile is null");
    	 // Only an existing regular file is processed; a directory or a missing path ends with
    	 // return 1.
    	 if ( aFile.isFile() ) {
    		 try
    		 {
    			 // If parsing or analysis throws, the method returns 1 before the delete step, so
    			 // the XML file is kept.
    			 theReturnedValue = traitementXMLFile ( OutputXMLPE );

    		 }
    		 catch ( Exception e )
    		 {
    			 e.printStackTrace();
    			 return 1;
    		 }
    		 // Outside debug mode the E-BOM file is deleted after a completed analysis, whatever
    		 // value traitementXMLFile returned.
    		 if ( ReleaseDocsTrace.getActive() ) {
    			 ReleaseDocsTrace.println("We are in DEBUG mode : the XML file won't be deleted");
    		 }
    		 else
    			 aFile.delete();
    		 return theReturnedValue;
    	 }
    	 System.out.println(OutputXMLPE + " is not an existing file");
    	 return 1;
     }

    /**
     * Get the XML file result.
     */
    public void getModifiedXMLFile(String returnedFilename)
    throws Exception
    {
    	// Write back to the XML file
    	FileOutputStream fos = new FileOutputStream(returnedFilename);
    	// Doc must already be parsed; the output includes the ToBeCheckedIn, ENOVDocName, VaultId
    	// and VaultName attributes that getListOfDocs added.
    	try {
    		XMLWriter xmlWrite = new XMLWriter(fos);
    		xmlWrite.print(Doc);
    	} finally {
    		fos.close();
    	}
    }

    /**
     * Get the XML file result in a String.
     */
    public String getDOMString(String returnedFilename)
    throws Exception
    {
    	// Reads the whole file in 1000-byte chunks into bos and returns its text with a NUL
    	// character appended; for example, a 4-byte file "<a/>" gives a 5-character string.
    	String theReturnedString = null;
    	// Get the Input Stream 
    	FileInputStream fis = new FileInputStream(returnedFilename);
    	// Read the file
    	byte[] b = new byte[1000];
    	// while not end of stream read b byte size
    	theReturnedString = new String("");
    	String theString;
    	int nbRead;
    	ByteArrayOutputStream bos = new ByteArrayOutputStream();
    	try {
    		while ((nbRead = fis.read(b)) != -1)
    		{
    			// theString is used only for logging; the raw bytes gather in bos and are decoded
    			// once, with the platform default charset, at the end.
    			theString = new String(b, 0, nbRead);
    			System.out.println("theString="+theString);
    			bos.write(b, 0, nbRead);
    		}
    	} finally {
    		fis.close();
    	}
    	theReturnedString = theReturnedString + bos.toString();
    	theReturnedString = theReturnedString + '\0';
    	System.out.println("theReturnedString="+theReturnedString);
    	// Return the String
    	return theReturnedString;
    }


    /**
     * Parses the E-BOM into Doc, then builds the lists in getListOfDocs before
     * retrieveDependencies reads them, so the two calls must stay in this order. It returns 0 when
     * Doc was parsed and 1 otherwise; a missing file throws from the FileInputStream constructor
     * up to Analyse.
     */
    protected int traitementXMLFile(String returnedFilename )
    throws Exception
    {
    	System.out.println ("traitementXMLFile("+returnedFilename+")");

    	int theReturnedValue = 0;

    	// XMLParser reader
    	XMLReader theReader = null;

    	// Parser the XML file
    	theReader = new XMLReader();

    	FileInputStream theFileInputStream = new FileInputStream(returnedFilename);
    	if ( theFileInputStream != null )
    		System.out.println("theFileInputStream is not null");
    	else
    	{
    		System.out.println("theFileInputStream is null");
    		theReturnedValue = 1;
    	}
    	try {
    		Doc = theReader.parseDocument(theFileInputStream);
    	} finally {
    		theFileInputStream.close();
    	}

    	if ( Doc != null )
    	{
    		System.out.println("Doc is not null");
    		getListOfDocs();
    		retrieveDependencies();
    	}
    	else
    	{
    		System.out.println("Doc is null");
    		theReturnedValue = 1;
    	}

    	return theReturnedValue;
    }

    /**
     * Walks every Document element, decides whether it is checked in and fills the parallel lists
     * and attributes used later.
     */
    private void getListOfDocs()
    {
    	System.out.println ("getListOfDocs");
    	// Get the root node of the document
    	Node nodeOfRoot = Doc.getDocumentElement();
    	String nameOfRoot = ((Element)nodeOfRoot).getTagName();
    	System.out.println("nameOfRoot="+nameOfRoot);
    	// The lists are recreated on each call and before the root check, so a root that is not
    	// E-BOM leaves them empty and retrieveDependencies does nothing.
    	listOfDocIds = new Vector();
    	listOfFileNames = new Vector();
    	listOfTypes = new Vector();
    	listOfDependancies = new Vector();
    	if (!((nodeOfRoot instanceof Element) 
    			&& nameOfRoot.equals("E-BOM")
    			&& nodeOfRoot.hasChildNodes()
    	) )
    		return;
    	// Matches Document elements at any depth, in document order.
    	NodeList nodeListOfDocs = ((Element)nodeOfRoot).getElementsByTagName("Document");
    	int nbOfDocs = nodeListOfDocs.getLength();
    	System.out.println("Nb of doc="+nbOfDocs);
    	NodeList nodeListOfDocs2;
    	NodeList nodeListOfPointedDoc;
    	NodeList nodeListOfDocLink;
    	int bFlagDocIssuedFrom = 0;
    	int nbOfPointedDoc;

    	String theCgrFilePath;
    	String theENOVdocName;
    	String theVaultId;
    	String theVaultName = null;
    	String theType;

    	for (int i =0; i < nbOfDocs ; i++ ) {
    		bFlagDocIssuedFrom = 0;
    		// get Identifier attribute
    		String Identifier = ((Element)nodeListOfDocs.item(i) ).getAttribute("Identifier");
    		Identifier = BuildIdentifier(Identifier);
    		System.out.println("Identifier="+Identifier);
    		ENOVDepDocCIStatus theCIStatus = null;
    		// With IssuedFrom present, the status is looked up under the source document's DocLink
    		// Id; if IssuedFrom has no DocLink, theCIStatus stays null and the document is
    		// skipped.
    		nodeListOfDocs2 = ((Element)nodeListOfDocs.item(i)).getElementsByTagName("IssuedFrom");
    		if ( nodeListOfDocs2.getLength() > 0 ) {
    			nodeListOfDocLink = ((Element)nodeListOfDocs2.item(0)).getElementsByTagName("DocLink");
    			if ( nodeListOfDocLink.getLength() > 0 ) {
    				bFlagDocIssuedFrom = 1;
    				// get Id attribute
    				String theDocIssuedFrom = ((Element)nodeListOfDocLink.item(0)).getAttribute("Id");
    				theDocIssuedFrom = BuildIdentifier (theDocIssuedFrom);
    				System.out.println("docIssuedFrom="+theDocIssuedFrom);
    	    		// search theDocIssuedFrom in listOfCIStatusAfter
    	    		theCIStatus = FindCIStatus ( theDocIssuedFrom );    	    		
    	    	}
    		}
    		else
    		{
		    	// search Identifier in listOfCIStatusAfter
		    	theCIStatus = FindCIStatus ( Identifier );
    		}
	    	if ( theCIStatus != null )
	    		System.out.println("theCIStatus.GetCIStatusAfter()="+theCIStatus.GetCIStatusAfter());
			// A document without a matching status gets no ToBeCheckedIn attribute and no entry in
			// any list.
			if ( theCIStatus == null )
	    	{
	    		System.out.println ("theCIStatus is null!!!");
	    	}
			else
	    	if ( theCIStatus.GetCIStatusAfter() > 0
	    		|| bFlagDocIssuedFrom == 1
	    	 )
	    	{
	    		// set attribute
	    		((Element)nodeListOfDocs.item(i) ).setAttribute("ToBeCheckedIn", "YES");
	    		
	    		// add doc to local liste
	    		listOfDocIds.addElement(Identifier);
	    		
	    		// get file Path associated with document
				theCgrFilePath = ((Element)nodeListOfDocs.item(i) ).getAttribute("FilePath");
				
				// get doc name built of file name
				theENOVdocName = BuildIdentifier ( theCgrFilePath );
				System.out.println("ENOVDocName="+theENOVdocName);
				((Element)nodeListOfDocs.item(i) ).setAttribute("ENOVDocName", theENOVdocName);
				
				// These are reset for each document so that the root file gets an empty VaultId
				// and a null VaultName instead of the previous document's values.
				theVaultId = "";
				theVaultName = null;
    		
	      		// the root file is stored separately
	    		System.out.println("rootFileName="+rootFileName);
	    		// The root is recognised by comparing the identifier built from FilePath with the
	    		// one built from the constructor's filePath.
	    		if ( theENOVdocName.compareTo(rootFileName) == 0 )
	    		{
	    			((Element)nodeListOfDocs.item(i) ).setAttribute("ENOVDocUuid", ENOVUuidDoc);
	    		}
	    		else
	    		{
	    			System.out.println(theENOVdocName +" different from "+ rootFileName);

    				// Le chemin d'acces du fichier dependant est positionne dans la propriete dirGenerated
    				String theCgrPath = System.getProperty("dirGenerated");
    				if ( theCgrPath != null )
    				{
    					System.out.println ("dirGenerated="+theCgrPath);
    					theCgrFilePath = theCgrPath + File.separator + BuildIdentifier ( theCgrFilePath );
    				}
	    			
					// The file goes to the default vault, whose name is recorded with its id.
					theVaultName = ENOVIVaultSessionFactory.getDefaultAliasName();
					// createVaultItem returns an empty string if any vault step failed, so VaultId
					// is then empty.
					theVaultId = createVaultItem( Identifier, theCgrFilePath, theVaultName );
					System.out.println("vaultId="+theVaultId);
					System.out.println("vaultId.length()="+theVaultId.length());
	    		}
    	    	
	    		// add files name to local liste
	    		listOfFileNames.addElement(theCgrFilePath);
				// add attribute Id to Document element
	    		((Element)nodeListOfDocs.item(i) ).setAttribute("VaultId", theVaultId);
	    		((Element)nodeListOfDocs.item(i) ).setAttribute("VaultName", theVaultName);

	    		// get Type value attribute
				theType = ((Element)nodeListOfDocs.item(i) ).getAttribute("Type");
	    		System.out.println("Type="+theType);
    	    	// add Type to local liste
	    		listOfTypes.addElement(theType);
    	    	
	    		// get dependencies : the doc pointed to
	    		nodeListOfPointedDoc = ((Element)nodeListOfDocs.item(i) ).getElementsByTagName("PointsTo");
	 
	    		// get all the identifiers of the pointed dependent files
	    		nbOfPointedDoc = nodeListOfPointedDoc.getLength();
	    		System.out.println("nbOfPointedDoc="+nbOfPointedDoc);

	    		// instantiate a list of dependencies
	    		Vector theDependanciesList = new Vector();
	    		// The dependency vector is added before it is filled, so its index matches the
	    		// identifier just added to listOfDocIds.
	    		listOfDependancies.addElement(theDependanciesList);
	    		for ( int j =0; j < nbOfPointedDoc; j++ )
	    		{
	    			// get Id attribute
	    			NodeList theDocLinkNodList = ((Element)nodeListOfPointedDoc.item(j) ).getElementsByTagName("DocLink");
	    			// Only the first DocLink inside each PointsTo is read, and PointsTo elements
	    			// in nested Document elements are matched as well.
	    			String theDepDoc = ((Element)theDocLinkNodList.item(0)).getAttribute("Id");
	    			theDepDoc = BuildIdentifier (theDepDoc);
	    			System.out.println("docPointed="+theDepDoc);
	    			System.out.println(" i : " + i);
	    			System.out.println(" j : " + j);
	    			System.out.println(" listOdDependancies size : " + listOfDependancies.size());
	    			// add theDepDoc to local liste
	    			theDependanciesList.addElement(theDepDoc);

	    		}
	    	}
	    	else
	    	{
	    		((Element)nodeListOfDocs.item(i) ).setAttribute("ToBeCheckedIn", "NO");
	    		// add doc to local liste
	    		listOfDocIds.addElement(Identifier);
	    		// instantiate a list of dependencies
	    		Vector theDependanciesList = new Vector();
	    		// An empty dependency list is still added so that listOfDocIds and
	    		// listOfDependancies keep the same length.
	    		listOfDependancies.addElement(theDependanciesList);
	    	}
    	}
    	
    }
    private void retrieveDependencies()
    {
    	System.out.println ("retrieveDependencies");
    	// Uses the shared index i to pair each identifier with its dependency vector, and only
    	// logs each pair.
    	for (int i = 0 ; i < listOfDependancies.size() ; i++ ) {
    		String theDoc = (String)(listOfDocIds.elementAt(i));
    		Vector theListDep = (Vector)(listOfDependancies.elementAt(i));
    		for (int j = 0 ; j < theListDep.size() ; j++ ) {
    			String theDepend = (String)(theListDep.elementAt(j));
    			System.out.println("L'element "+theDoc+" a besoin de l'element "+theDepend);
    		}
    	}
    }

    /**
     * Returns the first child's value only when that child is a text node; otherwise, or when
     * there are no children, it returns null.
     */
    private String getChildTextNodeValue(Node aNode )
    {
    	String theValue = null;
    	if ( aNode.hasChildNodes() )
    	{
    		Node theChildOfANode = aNode.getFirstChild();
    		short childNodeType = theChildOfANode.getNodeType();
    		if ( childNodeType == Node.TEXT_NODE )
    		{
    			theValue = theChildOfANode.getNodeValue();
    		}
    	}
    	return theValue;
    }
    /**
     * Uploads one file as a new vault document and returns the vault URL bytes as a String, using
     * the default charset.
     */
    private String createVaultItem( String docIdentifier, String filePath, String VaultName)
	{
		System.out.println("createVaultItem("+docIdentifier+", "+filePath+", "+VaultName+")");
    	// Returned unchanged, empty as for the root file, when any vault step throws, since those
    	// exceptions are only printed.
    	String vaultId = "";
		File file = null;
		// The extension is the text after the last dot, so "a/b.cgr" gives "cgr"; a path without a
		// dot yields the whole path.
		String ext = filePath.substring(filePath.lastIndexOf('.')+1, filePath.length());
		System.out.println("extension="+ext);
		
		file = new File(filePath);
		
		String strIPAdress = "";
		try
		{
			// The local host name is passed to createDocument; if the lookup fails, an empty
			// string is sent instead.
			InetAddress IPaddress = InetAddress.getLocalHost();
			strIPAdress = IPaddress.getHostName();

		}
		catch(UnknownHostException e)
		{
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
		try
		{
			System.out.println("Before getVaultSession");
	        // The session is built from the marker server, host and ORB port gathered by the
	        // helper methods below.
	        ENOVIVaultSession vaultSession = ENOVIVaultSessionFactory.getVaultSession(getMarker(), getServerHost(), getServerPort(), false); 	
	        System.out.println("After getVaultSession");
	        String vaultAliasName = ENOVIVaultSessionFactory.getDefaultAliasName();
	        System.out.println("vaultAliasName="+vaultAliasName);
			try
			{
            	ENOVIVaultUserSession vaultUserSession = vaultSession.getUserSession(vaultAliasName);
            	
                System.out.println("Before createDocument");
                ENOVIVaultDocument vaultDocument = vaultUserSession.createDocument(docIdentifier, "", ext,  file.getName(), file.getPath(), strIPAdress);
                // close runs even if the copy throws; the URL is read only after a successful copy
                // and close.
                try {
                    vaultDocument.openWrite((int)file.length(), true);
                    vaultDocument.copyFromLocalFile(filePath, deleteFiles);
                } finally {
                    vaultDocument.close();
                }
                byte [] myVaultId = vaultDocument.getURL();
                vaultId = new String ( myVaultId );
                
			}
			catch(Exception exe)
			{
				System.out.println(exe.getMessage());
				exe.printStackTrace();
			}
		}
		catch(Exception e)
		{
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
		System.out.println("sVaultId="+vaultId);

        return vaultId;
	}
    
    /**
     * Creates StartModel once, from the client id and server host, and returns its marker server
     * on every call.
     */
    private String getMarker()
    {
    	if ( ConnectModel == null ){
    		String clientID = CommonSupport.getClientId();
    		ConnectModel = new StartModel(clientID, getServerHost());
        }
    	System.out.println("markerserver="+ConnectModel.getMarkerServer());
    	return ConnectModel.getMarkerServer();
     }
    
    private String getServerHost()
    {
    	if ( serverHost == null )
    	{
    		serverHost = CommonSupport.getServerHost();
    	}
    	System.out.println ("serverHost="+serverHost);
    	return serverHost;
    }

    private int getServerPort()
    {
    	// Reads the Orbix daemon port from configuration on each call; a non-numeric value throws
    	// NumberFormatException.
    	Integer Port = new Integer ( _CORBA.Orbix.getConfigItem("IT_ORBIXD_PORT") );
    	System.out.println ("serverPort="+Port.intValue());
    	return Port.intValue();
    }

    private String BuildIdentifier(String fileName)
    {
    	System.out.println ("BuildIdentifier("+fileName+")");
    	// A new ENOVDepDocUtil is created for each call; all identifier comparisons in this class
    	// rely on this one conversion.
    	com.lanvebex.vpm.releaseDoc.ENOVDepDocUtil theENOVDepDocUtil = new com.lanvebex.vpm.releaseDoc.ENOVDepDocUtil();
    	String theIdentifier = theENOVDepDocUtil.buildIdentifierFromPath(fileName);
    	System.out.println("retIdentifier="+theIdentifier);
    	return theIdentifier;
    }
    
    private ENOVDepDocCIStatus FindCIStatus ( String theDocID )
    {
    	System.out.println ("FindCIStatus("+theDocID+")");
    	// search File name in listOfCIStatusAfter
    	ENOVDepDocCIStatus theCIStatus = null;
    	String theNameOfDoc;
    	int flag = 0;
    	// A linear search with an exact, case-sensitive match; with duplicate names, the first
    	// entry wins.
    	for (int k = 0; k < listOfCIStatusAfter.size() ; k++ )
    	{
    		theCIStatus = (ENOVDepDocCIStatus)(listOfCIStatusAfter.elementAt(k));
    		theNameOfDoc = theCIStatus.getNameOfDoc();
    		System.out.println("theNameOfDoc="+theNameOfDoc);
    		if ( theNameOfDoc.compareTo(theDocID) == 0 )
    		{
    			flag = 1;
    			break;
    		}
    	}
		// The flag is needed because theCIStatus still holds the last element examined when the
		// loop ends without a match.
		if ( flag == 0 )
    	{
    		System.out.println ("theCIStatus not found");
    		theCIStatus = null;
    	}
    	return theCIStatus;
    }
}
