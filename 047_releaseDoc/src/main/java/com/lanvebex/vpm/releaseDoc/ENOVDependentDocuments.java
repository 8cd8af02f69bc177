/*
 * Implements the dependent-documents interface as a thin front end: each public method builds a
 * helper from this package, runs it and prints progress to standard output. Checked exceptions
 * from the helpers are caught and printed, so callers get a null result or a silent return instead
 * of an exception. cancelCheckIn works on its own from a declarative XML resource.
 * CreateChildrenDocs drives ENOVDispatcher, first resolving an analyser class from the document
 * name and only then instantiating it. UnreleaseDocs hands the check-out status list to
 * ENOVUnreleaseDependentDocuments.
 */
package com.lanvebex.vpm.releaseDoc;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.tools.resource.ResourceServices;
import com.lanvebex.enovia.docdir.catlet.object.ENOVIDependentDocuments;
import com.lanvebex.xmlparser.xmlutils.XMLReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ENOVDependentDocuments implements ENOVIDependentDocuments
{
    /**
     * Holds the identifier computed by the last get_Name call and is overwritten on each call.
     */
    private String _nameOfDoc;

  protected static Trace ReleaseDocsTrace = Trace.getInstance("ReleaseDocs");

    public ENOVDependentDocuments()
    {
        ReleaseDocsTrace.println("ENOVDependentDocuments");
  }


  /**
   * Deletes the output XML file named in the declarative resource ENOVmCADXMLGenerator.xml. A
   * missing resource file, a stream that can't be opened, a null document, a wrong root tag or a
   * missing locationOfXML element is only printed and ends the call.
   */
  public void cancelCheckIn()  {
    System.out.println ("cancelCheckIn()");
    String theOutputXMLPE = null;
    // ouverture XML declaratif et lecture de OutputXML
    XMLReader theReader = new XMLReader();
    String sXMLDeclaratif = ResourceServices.getInstance().getResource("ENOVmCADXMLGenerator.xml").getFile();
    // Pour recupere un file partout dans l'application/jar/ressource
    File theFile = BrowserServices.get().getFile(sXMLDeclaratif);

    if (theFile == null) {System.out.println("theFile is null!!!");return;}

    FileInputStream theFileInputStream = null;
    try {theFileInputStream = BrowserServices.get().newFileInputStream(theFile);}
    catch (IOException e){System.out.println ("IOException " + e);}
    if (theFileInputStream == null){System.out.println ("theFileInputStream is null!!!");return;}

    Document Doc;
    // The finally block closes the stream whether or not parsing throws, and an exception from
    // parseDocument still propagates after the close.
    try {Doc = theReader.parseDocument(theFileInputStream);}
    finally
    {
      try {theFileInputStream.close();}
      catch (IOException e){System.out.println ("IOException " + e);}
    }
    if (Doc == null){System.out.println ("Doc is null!!!");return;}

    Node rootNode = Doc.getDocumentElement();
    if ( rootNode instanceof Element && ((Element) rootNode).getTagName().equals("XMLGenerator"))
    {
        if(rootNode.hasChildNodes())
        {
          // Only the first locationOfXML element anywhere under the root is used. For example,
          // <locationOfXML value="out.xml"/> yields out.xml, which is then resolved through
          // BrowserServices before deletion.
          NodeList ChildsNodeList= ((Element)rootNode).getElementsByTagName("locationOfXML");
          if (ChildsNodeList.getLength() > 0)
            theOutputXMLPE=((Element)ChildsNodeList.item(0)).getAttribute("value");
          System.out.println("OutputXMLPE=" + theOutputXMLPE);
        }
        if (null == theOutputXMLPE){System.out.println ("OutputXMLPE is null!!!");return;}

        File theOutputXMLPEFile = BrowserServices.get().getFile(theOutputXMLPE);
        if (null == theOutputXMLPEFile){System.out.println ("theOutputXMLPEFile is null!!!");return;}
        theOutputXMLPEFile.delete();
    }//fin if Nœud Racine
    else System.out.println ("condition on rootNode not realised!");
  }// fin de cancel checkin

  public String get_Name(String sFullPath)
  {
    String nameOfFile; // Nom du doc et de la version
    ENOVDepDocUtil theENOVUtil = new ENOVDepDocUtil();
    // The identifier comes from ENOVDepDocUtil.buildIdentifierFromPath; this method only records
    // it in _nameOfDoc and returns it unchanged.
    nameOfFile = theENOVUtil.buildIdentifierFromPath(sFullPath);
    _nameOfDoc = nameOfFile;
    System.out.println ("nameOfDoc returned=" + nameOfFile);
    return nameOfFile;
  }// fin de get_Name

  public Vector GetAllCIStatusBefore(String a, String b)
  {
    System.out.println ("GetAllCIStatus");
    ENOVDepDocCIStatusBuilder theCIStatusBuilder = new ENOVDepDocCIStatusBuilder( a, b );
    Vector listOfCIStatusBefore = null;
    // Returns null when the builder throws IOException or InterruptedException, so callers must
    // handle a null Vector.
    try{listOfCIStatusBefore = theCIStatusBuilder.Build();}
    catch (IOException e){System.out.println ("IOException " + e);}
    catch( InterruptedException  e){System.out.println ("InterruptedException " + e);}
    return listOfCIStatusBefore;
  }// fin de GetAllCIStatus

  public Vector GetAllCOStatusBefore(String sEnoviaUuid)
  {
    System.out.println ("GetAllCOStatusBefore");
    ENOVDepDocCOStatusBuilder theCOStatusBuilder = new ENOVDepDocCOStatusBuilder( sEnoviaUuid );
    Vector listOfCOStatusBefore = null;
    // Same contract as GetAllCIStatusBefore: a null Vector signals that the builder failed.
    try{listOfCOStatusBefore = theCOStatusBuilder.Build();}
    catch (IOException e){System.out.println ("IOException " + e);}
    catch( InterruptedException  e){System.out.println ("InterruptedException " + e);}
    return listOfCOStatusBefore;
  }// fin de GetAllCOStatusBefore


 public void CreateChildrenDocs(String sPhysical, String sEnoviaUuid , String Out, boolean delete, Vector listOfCIStatusAfter)
 {
  System.out.println("CreateChildrenDocs1(" + sPhysical + ", " + sEnoviaUuid + ")");
  try{
    ENOVDispatcher theDispatcher = new ENOVDispatcher(Out, sEnoviaUuid, sPhysical, delete, listOfCIStatusAfter);
    // getAnalyseClass must run before instanciate, because it fills the static className from
    // ENOVDispatcherTypes.xml and instanciate reads that field. A null class means no Type entry
    // matched the extension, so nothing is instantiated. Any exception from either call is printed
    // by the catch below.
    String theClass = theDispatcher.getAnalyseClass();
    if(theClass != null)
    { theDispatcher.instanciate();}
    else
    {System.out.println("theClass is NULL!!!");}
  }// fin du try
  catch(Exception e) {e.printStackTrace();}
 }// fin de CreateChildrenDocs




 /**
  * Prints a warning banner and does nothing else.
  */
 public void CreateChildrenDocs(String sEnoviaUuid)
 {
  System.out.println("*************************************************");
  System.out.println("*************************************************");
  System.out.println("*********** DEPRECATED METHOD !!!! **************");
  System.out.println("*** WARNING : THIS METHOD SHOULDN'T BE CALLED!!!");
  System.out.println("*************************************************");
  System.out.println("*************************************************");
 }// fin de CreateChildrenDocs





  public Vector UnreleaseDocs(String docName, String destinationDir, Vector listOfCOStatus)
  {
    System.out.println("UnreleaseDocs(" + docName + ", " + destinationDir +")");
    ENOVUnreleaseDependentDocuments theENOVUnreleaseDependentDocuments = new ENOVUnreleaseDependentDocuments();
    // Returns the names of documents that stay locked; docName only appears in trace output, both
    // here and in the helper.
    Vector unreleaseCheckedOutDependentDocsList = theENOVUnreleaseDependentDocuments.GetListOfDocsToCheckOut( docName, destinationDir, listOfCOStatus);
    return unreleaseCheckedOutDependentDocsList;
  }





}// fin de la classe ENOVDependentDocuments
