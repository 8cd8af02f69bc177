package com.lanvebex.vpm.releaseDoc;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.tools.resource.ResourceServices;
import com.lanvebex.vpm.editor.model.EditorModel;
import com.lanvebex.vpm.editor.model.StartModel;
import com.lanvebex.xmlparser.xmlutils.XMLReader;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Picks an analysis class from ENOVDispatcherTypes.xml by the document's extension and builds it
 * by reflection. The order is: construct, then getAnalyseClass, then instanciate.
 */
public class ENOVDispatcher
{
  protected static Trace ReleaseDocsTrace = Trace.getInstance("ReleaseDocs");

  /**
   * Static, so shared by every instance: the search and instanciate use whatever the most recent
   * constructor and search left here.
   */
  private static String className = null;
  private static String extension;

  private String path;    // chemin physique du fichier sous Enovia
  private String docName;    // nom du document
  private static int extensionFound = 0;
  private String ENOVUuidDoc;
  private Process CADProcess;
  private boolean deleteFiles;
  private Vector listOfCIStatusAfter;

  public ENOVDispatcher(String thePath, String sDocName, String sEnoviaUuid, boolean delete, Vector theListOfCIStatusAfter)
  {
   System.out.println ("Dispatcher " + thePath + ", " + sDocName + ", " + sEnoviaUuid);
   // A null name skips extension parsing. extension keeps an earlier instance's value, and path
   // ends in the text "null".
   if (sDocName != null) 
   {

      docName = sDocName;

      // on esquive les fichiers au nom du type "partie.12.1" (fichier partie document version 1.2)
      int longueurNom = docName.length();
      // Example: "part.CATPart" gives "CATPart". For "part.CATPart.12" the last segment "12" is
      // all digits, so the previous dot (index 4) and end 15 - 2 - 1 = 12 give substring(5, 12) =
      // "CATPart".
      int derniertPoint = docName.lastIndexOf(".");
      System.out.println ("dernier point=" + derniertPoint);
      extension = docName.substring(derniertPoint+1, longueurNom);
      boolean isNumeric = true;
      int extensionlongeur = extension.length();
      // Stops at the first non-digit. An empty last segment (a name ending in a dot) leaves
      // isNumeric true, so "a." yields "a".
      for (int i = 0; i< extensionlongeur && isNumeric; i++)
      {
        isNumeric = Character.isDigit(extension.charAt(i));
        if (isNumeric != true)
        {
          System.out.println (" - - - - - - - - - - - - ");
          System.out.println ("AKI : perfo modification");
          System.out.println (" - - - - - - - - - - - - ");
        }
      }  // fin du For

      if (isNumeric == true && derniertPoint >= 0)// Il y a au moins une extension donc deux chiffres derniers pour la version
      {
          int AvantDerniertPoint = docName.lastIndexOf(".", derniertPoint -1);
          System.out.println ("avant dernier point=" + AvantDerniertPoint);
          extension = docName.substring(AvantDerniertPoint+1, longueurNom - extension.length() -1);
      }

      System.out.println ("extension=" + extension);
    }
    else System.out.println("sFileName is null");
    ENOVUuidDoc = sEnoviaUuid ;
    // concatenation du repertoire, d'un separateur de fichier et du nom du doc
    path = thePath + File.separator + docName;

    deleteFiles = delete;
    if (deleteFiles == true) {System.out.println ("Files will be deleted");}
    else {System.out.println ("Files won't be deleted");}

    listOfCIStatusAfter = theListOfCIStatusAfter;
  }// fin du constructeur

  public String getAnalyseClass() throws Exception
  {
    String sXMLDeclaratif = null;
    XMLReader theReader = new XMLReader();
    ResourceServices theResources = ResourceServices.getInstance();
    sXMLDeclaratif = theResources.getResource("ENOVDispatcherTypes.xml").getFile();
    System.out.println("Declaratif XML=" + sXMLDeclaratif);
    FileInputStream theFileInputStream = null;
    theFileInputStream = new FileInputStream(sXMLDeclaratif);
    className = null;
    try {
    if (theFileInputStream != null)
    {
     Document Doc = theReader.parseDocument(theFileInputStream);
     if (Doc != null)
     {
      System.out.println("Doc is not null");
      // traitement du doc au format xml sous forme de dom
      searchClass(Doc, extension) ;
     }
     else System.out.println("Doc is null");
    }// fin du If theFileInputStream != null
    else System.out.println("theFileInputStream is null");
    } finally {
      theFileInputStream.close();
    }
    return className;
  }// fin getAnalyseClass





  /**
   * The Command class needs a public constructor (String, String, String, Vector), which receives
   * path, uuid, "true" or "false" for deletion, and the CI status list. Only ENOVmCADAnalyse
   * instances are analysed; other objects are built and dropped.
   */
  public void instanciate() throws Exception
  {
    System.out.println( "className=" + className );
    // Reflection failures are printed and swallowed. An exception thrown inside the built class's
    // constructor arrives as InvocationTargetException.
    try
    {
      Class maClasse = Class.forName(className);
      // Je recherche le constructeur possedant comme arguments trois chaines de caracteres et un Vector
      Class[] parametres = new Class[4];
      parametres[0] = Class.forName("java.lang.String");
      parametres[1] = Class.forName("java.lang.String");
      parametres[2] = Class.forName("java.lang.String");
      parametres[3] = Class.forName("java.util.Vector");
      Constructor constructeur = maClasse.getConstructor(parametres);
      // Je cree un tableau contenant tous mes parametres
      Object[] parametres1 = new Object[4];
      parametres1[0] = path;// nom du doc avec version physical
      parametres1[1] = ENOVUuidDoc;// Uuid du Repository
      // pour flag de suppression de fichier
      String str = new String();
      if (deleteFiles == true) {str ="true";}
      else {str ="false";}
      parametres1[2] = str;
      parametres1[3] = listOfCIStatusAfter;

      // J'instancie ma classe contenue dans le parametre
      Object o = constructeur.newInstance(parametres1);

      if (o instanceof ENOVmCADAnalyse)
      {
        if (null != o)
        {
          ENOVmCADAnalyse theImp = (ENOVmCADAnalyse) o;
          int theAnalyseResult = theImp.Analyse();
          // Analyse returning 0 means success; any other value is only logged.
          if (0 == theAnalyseResult)
          {
            // The outXMLFile system property overrides XMLFrommCAD in the browser temp directory.
            // Set to an empty string, it skips both the rewrite and the server call.
            String outXMLFile = System.getProperty("outXMLFile");
            if(null == outXMLFile) 
            {
              String theDirectory = BrowserServices.get().getTempPath();
              outXMLFile = theDirectory + File.separatorChar + "XMLFrommCAD";
            }
  System.out.println("outXMLFile=" + outXMLFile);
            if ( outXMLFile.length() > 0 ) 
            {
              theImp.getModifiedXMLFile(outXMLFile);
              // Recupere outXMLFile sous forme de String
              String outXMLFileString = theImp.getDOMString(outXMLFile);
  System.out.println("domString.length()=" + outXMLFileString.length());
              String sClientID = CommonSupport.getClientId();
              String sServerHost = CommonSupport.getServerHost();
              StartModel connectModel = new StartModel(sClientID, sServerHost);
              String sServerMarker = connectModel.getMarkerServer();
  System.out.println("clientID=" + sClientID);
  System.out.println("serverHost=" + sServerHost);
  System.out.println("serverMarker=" + sServerMarker);
              EditorModel theEditorModel = new EditorModel(sClientID, sServerHost, sServerMarker);
              byte[] sLanguage = new byte[1];
              sLanguage[0] = 0;
              // The file content is sent as one string under the cmdXML command.
              String cmd = "cmdXML";
              String result = theEditorModel.executeStream(sLanguage, outXMLFileString, cmd);
  System.out.println("result=" + result);

  System.out.println(" - - - - - - - - - - - - ");
  System.out.println("AKI : no deletion of " + outXMLFile);
  System.out.println(" - - - - - - - - - - - - ");
            }//fin du if outXMLFile.length() > 0
          }// fin du if theAnalyseResult = OKAY
          else System.out.println("Analyse FAILED !!!");
        }//fin du if null != o
      }// fin du if instanceof ENOVmCADAnalyse
    }// fin du try
    catch(ClassNotFoundException  e){System.out.println("ClassNotFoundException " + e);}
    catch(NoSuchMethodException   e){System.out.println("NoSuchMethodException " + e);}
    catch(InvocationTargetException e){System.out.println("InvocationTargetException" + e);}
    catch(IllegalAccessException e){System.out.println("IllegalAccessException " + e);}
    catch(InstantiationException  e){System.out.println("InstantiationException " + e);}
  }// fin de la methode



  //Recherche les types possedes par le Document Enovia
  private void searchClass(Document Doc, String sExtension)
  {
    System.out.println("searchClass(" + Doc.getDocumentElement().getTagName() + ", " + sExtension + ")");
    Node rootNode = Doc.getDocumentElement();
    if ( rootNode instanceof Element )
    {
      if (((Element) rootNode).getTagName().equals("DISPATCHER-Types"))
      {
        if(rootNode.hasChildNodes())
        {
          // Every matching Type overwrites className, so the last match wins. A match without
          // Command sets it to null.
          NodeList ChildsNodeList= ((Element)rootNode).getElementsByTagName("Type");
          for ( int i = 0 ; i < ChildsNodeList.getLength() ; i ++ )
          {
            String sType = getChildTextNodeValue( ChildsNodeList.item(i) );
            System.out.println( "Type=" + sType );
            // The match is exact and case-sensitive. Each Type must start with a text node, or
            // sType is null and compareTo throws NullPointerException.
            if ( sType.compareTo( sExtension ) == 0 )
            {
              NodeList sCommandNodeList = ((Element)ChildsNodeList.item(i)).getElementsByTagName("Command");
              className = getFirstChildText( sCommandNodeList );
              System.out.println( "className=" + className );
            }
          }
        }//fin If Nœud Racine a des enfants
      }//fin if recuperation noeud Racine
      else System.out.println("rootNode=" + ((Element) rootNode).getTagName() );
    }//fin If Nœud Racine
  }// fin de SearchClass





  private String getFirstChildText( NodeList Elements_Collection )
  {
    if (Elements_Collection != null && Elements_Collection.getLength() > 0 )
     return getChildTextNodeValue( Elements_Collection.item(0) );
    return null;
  }// fin de getFirstChildText
   

  /**
   * Only the first child counts, and only if it is a text node (Node.TEXT_NODE is 3). A comment or
   * element before the text gives null.
   */
  private String getChildTextNodeValue( Node element )
  {
    if (element.hasChildNodes())
    {
      Node FirstChild = element.getFirstChild();
      int nodeType = FirstChild.getNodeType();
      // 3 = noeud texte
      if (nodeType == 3)
      return FirstChild.getNodeValue();
    }
    return null;
  }// fin de getChildTextNodeValue


}// fin classe
