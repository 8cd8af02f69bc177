/*
 * Builds the check-in status list for a document and every document it points to. Build runs an
 * external generator, configured in the ENOVmCADXMLGenerator.xml resource, that writes an E-BOM
 * XML file. It then reads document identifiers from that file by following PointsTo links, asks
 * the server for every lock status in one LOCKSTAT command, and pairs names with statuses by index
 * into ENOVDepDocCIStatus objects. GetListOfDocName fills _listOfDocName and _listOfDocsNode, so
 * AddDocsPointedBy and FindElementDoc can only run after it. A failed step makes Build return
 * null.
 */
package com.lanvebex.vpm.releaseDoc;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.tools.resource.ResourceServices;
import com.lanvebex.vpm.editor.model.EditorModel;
import com.lanvebex.vpm.editor.model.StartModel;
import com.lanvebex.vpm.idl_interfaces.PlugObjectId;
import com.lanvebex.vpm.idl_interfaces.PlugParameters;
import com.lanvebex.xmlparser.xmlutils.XMLReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ENOVDepDocCIStatusBuilder
{
	protected static Trace ReleaseDocsTrace = Trace.getInstance("ReleaseDocs");

	private String _fileName;
	private String _docPath;
	/**
	 * Identifiers in discovery order, root first. The list may hold repeats and is sent to the
	 * server as it stands, so its order fixes the order of the lock statuses.
	 */
	private Vector _listOfDocName;

	/**
	 * Every Document element of the E-BOM file; FindElementDoc searches it to resolve a PointsTo
	 * link to its element.
	 */
	private NodeList _listOfDocsNode;

	/**
	 * fileName and docPath are joined, docPath first, into the quoted path that replaces %s in the
	 * generator command line.
	 */
	public ENOVDepDocCIStatusBuilder(String fileName, String docPath)
	{
		System.out.println("ENOVDepDocCIStatusBuilder");
		_fileName = fileName;
		_docPath = docPath;
		_listOfDocName = null;
		_listOfDocsNode = null;
	}

	public Vector Build() throws IOException, InterruptedException
	{ // on recupere l'etat du CI
		// des documents
		System.out.println("Build");
		Vector listOfCIStatusBuilt = null;

		FileInputStream theStream = GetXmlFile();
		if (theStream == null)
		{
			System.out.println("xml is null !!!");
			return listOfCIStatusBuilt;
		}

		_listOfDocName = GetListOfDocName(theStream);
		if (_listOfDocName == null)
		{
			System.out.println("_listOfDocName is null !!!");
			return listOfCIStatusBuilt;
		}

		Vector listOfLockStatus = GetListOfLockStatus(_listOfDocName);
		if (listOfLockStatus == null)
		{
			System.out.println("listOfLockStatus is null !!!");
			return listOfCIStatusBuilt;
		}

		listOfCIStatusBuilt = new Vector();

		for (int i = 0; i < _listOfDocName.size(); i++)
		{
			ENOVDepDocCIStatus doc = new ENOVDepDocCIStatus((String) (_listOfDocName.elementAt(i)));
			// A server status of -1 marks the document as new, with its before status forced to 1;
			// any other value is copied as it is. The two Vectors line up by index because
			// GetListOfLockStatus returns exactly one status per name.
			if (((Integer) (listOfLockStatus.elementAt(i))).intValue() == -1)
			{
				doc.SetCIStatusBefore(1); // on dit que le doc n'est pas freeze
				// avant
				doc.SetNew(); // le document est nouveau
			}
			else
				doc.SetCIStatusBefore(((Integer) (listOfLockStatus.elementAt(i))).intValue());
			listOfCIStatusBuilt.addElement(doc);
		}
		return listOfCIStatusBuilt;
	}

	/**
	 * Returns a stream on the XML file the generator writes, or null when the configuration file
	 * cannot be found, opened or parsed, when the program cannot be run, or when the output file
	 * is not found. Only the first program element and the first locationOfXML element are used.
	 */
	private FileInputStream GetXmlFile() throws IOException, InterruptedException
	{
		System.out.println("GetXml");
		FileInputStream stream = null;

		XMLReader reader = new XMLReader();

		// recherche du nom de fichier de xml des documents
		ResourceServices theResourceService = ResourceServices.getInstance();
		String fullCADXMLFilename = theResourceService.getResource("ENOVmCADXMLGenerator.xml").getFile();
		System.out.println("CADXMLFilename=" + fullCADXMLFilename);

		String outputXmlPE = null; // nom du fichier xml genere

		// lecture du fichier de configuration pour le programme
		File theFile = BrowserServices.get().getFile(fullCADXMLFilename);
		if (theFile == null)
		{
			System.out.println("theFile is null!!!");
			return stream;
		}

		FileInputStream theFileInputStream = BrowserServices.get().newFileInputStream(theFile);
		if (theFileInputStream == null)
		{
			System.out.println("theFileInputStream is null!!!");
			return stream;
		}

		// on recupere la chaine de programme en passant en parametre le nom du
		// fichier
		// xml qui se cree

		Document Doc = reader.parseDocument(theFileInputStream);
		if (Doc == null)
		{
			System.out.println("Doc is null!!!");
			return stream;
		}
		// analyse du fichier pour recuperer les informations dont nous avons
		// besoin
		Node root = Doc.getDocumentElement();
		Node theChild;

		if ((root instanceof Element) && ((Element) root).getTagName().equals("XMLGenerator") && root.hasChildNodes())
		{
			NodeList ProgramNodes = ((Element) root).getElementsByTagName("program"); // notion
			// de
			// liste
			// de
			// nodes
			// car
			// plusieurs
			// programmes
			// possibles
			String ProgramToLauch = null;
			if (ProgramNodes.getLength() > 0)
			{ // on regarde si la balise existe
				theChild = ProgramNodes.item(0);
				ProgramToLauch = ((Element) theChild).getAttribute("name");
				if (ProgramToLauch == null)
				{
					System.out.println("tmpProgramToLauch is NULL!!!");
					return stream;
				}
				System.out.println("tmpProgramToLauch=" + ProgramToLauch);

				String nameOfRoot;
				// test sur la presence du %s dans le nom du programme
				int index = ProgramToLauch.indexOf("%s");
				// The first %s is replaced by the quoted full path. With program gen %s -v,
				// docPath C:/d/ and fileName a.xml, the command becomes gen "C:/d/a.xml" -v;
				// without %s the command runs unchanged.
				if (index != -1) // ok.. on est bien dans ce cas la
					nameOfRoot = ProgramToLauch.substring(0, index) + "\"" + _docPath + _fileName + "\"" + ProgramToLauch.substring(index + 2, ProgramToLauch.length());
				else
					nameOfRoot = ProgramToLauch;

				if (nameOfRoot != null)
				{
					System.out.println("ENOVIA client launching " + nameOfRoot);

					try
					{
						// The child's output and error streams go to two StreamRedirector threads
						// started before waitFor. waitFor blocks until the program ends, so the
						// file it writes is finished before it is opened.
						Process p = Runtime.getRuntime().exec(nameOfRoot);
						Thread lokEr = new StreamRedirector(p.getInputStream(), System.out, "ERROR Gobbler");
						Thread lokOut = new StreamRedirector(p.getErrorStream(), System.out, "OUTPUT Gobbler");

						lokEr.start();
						lokOut.start();
						p.waitFor();
					}
					catch (Exception theException)
					{
						System.out.println("ERROR : " + theException.getMessage());
						// An interrupted wait restores the thread's interrupt flag before giving
						// up with null.
						if (theException instanceof InterruptedException)
							Thread.currentThread().interrupt();
						return stream;
					}
				} // fin du if (nameOfRoot!=null)

			} // fin du if (ProgramNodes.getLength()>0)

			// The output location is read even when no program element exists, and the file named
			// there is then opened without running anything.
			NodeList outputNodes = ((Element) root).getElementsByTagName("locationOfXML"); // notion
			// de
			// liste
			// de
			// nodes
			// car
			// plusieurs
			// output
			// possibles
			if (outputNodes.getLength() > 0) // on regarde si la balise existe
			{ // pour le flux de sortie
				theChild = outputNodes.item(0);
				outputXmlPE = ((Element) theChild).getAttribute("value");
			}

			System.out.println("OutputXMLPE=" + outputXmlPE);
		}

		File f = BrowserServices.get().getFile(outputXmlPE);
		if (f != null)
			stream = BrowserServices.get().newFileInputStream(f);

		return stream;
	}

	/**
	 * Parses the generated file and, when its root is E-BOM, takes the first Document element as
	 * the root document and adds its identifier, then those of everything it links to. Returns
	 * null when the stream is null or cannot be parsed; a parsed file with another root gives an
	 * empty Vector.
	 */
	private Vector GetListOfDocName(FileInputStream theStream)
	{
		System.out.println("GetListOfDocName");
		_listOfDocName = null;

		if (theStream == null)
			return _listOfDocName;

		XMLReader reader = new XMLReader();
		Document Doc = reader.parseDocument(theStream);
		if (Doc != null)
		{
			// on recupere tous les Identifiers de documents
			_listOfDocName = new Vector();
			{
				Node root = Doc.getDocumentElement();
				System.out.println("nameOfRoot=" + ((Element) root).getTagName());

				if ((root instanceof Element) && ((Element) root).getTagName().equals("E-BOM") && root.hasChildNodes())
				{
					_listOfDocsNode = ((Element) root).getElementsByTagName("Document"); // notion
					// de
					// liste
					// de
					// nodes
					// car
					// plusieurs
					// documents
					// referencees

					Element root_doc = (Element) (_listOfDocsNode.item(0));
					String Identifier = BuildIdentifier(root_doc.getAttribute("Identifier"));
					System.out.println("Identifier=" + Identifier);
					_listOfDocName.addElement(Identifier);

					System.out.println("AddDocsPointedBy(" + Identifier + ")");
					AddDocsPointedBy(root_doc);
				}
			} // fin documents references
		}
		else
			System.out.println("Doc is null!!!");

		return _listOfDocName;
	}

	/**
	 * Walks PointsTo links depth-first, appending the normalized Id of the first DocLink under
	 * each link. An identifier seen before is still appended, so the list can repeat names, but
	 * recursion stops there, which keeps a cycle such as A to B to A from looping. A link whose
	 * Document element cannot be found stops at the null check.
	 */
	private void AddDocsPointedBy(Element doc)
	{
		System.out.println("AddDocsPointedBy");

		System.out.println(" ************ AKI AKI AKI *********");
		System.out.flush();

		if (doc == null)
			return;

		NodeList linksDocsNode = doc.getElementsByTagName("PointsTo"); // notion
		// de
		// liste
		// de
		// nodes
		// car
		// plusieurs
		// liens
		// possibles
		int nbOfLinks = linksDocsNode.getLength();
		System.out.println("Nb of doc linked=" + nbOfLinks);
		for (int i = 0; i < nbOfLinks; i++)
		{ // pour tous les liens trouves sur cette reference de doc
			Element linkDocNode = (Element) (linksDocsNode.item(i));
			NodeList linkDocs = linkDocNode.getElementsByTagName("DocLink");
			if (linkDocs.getLength() > 0)
			{
				String Identifier = BuildIdentifier(((Element) (linkDocs.item(0))).getAttribute("Id"));
				System.out.println("Identifier=" + Identifier);
				// Checked before appending, since after the append contains would always be true.
				boolean alreadySeen = _listOfDocName.contains(Identifier);
				_listOfDocName.addElement(Identifier);
				if (alreadySeen)
					continue;
				Element element_doc = FindElementDoc(Identifier);

				System.out.println("AddDocsPointedBy(" + Identifier + ")");
				AddDocsPointedBy(element_doc);
			}
		}

	}

	/**
	 * Searches _listOfDocsNode one element at a time, normalizing each Identifier attribute the
	 * same way as the link Id. Returns the first match, or null.
	 */
	private Element FindElementDoc(String theIdentifier)
	{
		System.out.println("FindElementDoc(" + theIdentifier + ")");

		Element theElement = null;
		for (int i = 0; i < _listOfDocsNode.getLength(); i++)
		{
			String Identifier = ((Element) (_listOfDocsNode.item(i))).getAttribute("Identifier");
			if ((Identifier != null) && (BuildIdentifier(Identifier).compareTo(theIdentifier) == 0))
				return (Element) (_listOfDocsNode.item(i));
		}

		System.out.println("Element not found!!!");
		return theElement;
	}

	/**
	 * Sends all identifiers in one LOCKSTAT command and returns one Integer per identifier, in the
	 * same order. The reply counts only when its first string is OK and it has exactly as many
	 * long values as names were sent; otherwise the result is null.
	 */
	private Vector GetListOfLockStatus(Vector listOfDocName)
	{
		System.out.println("GetListOfLockStatus");

		Vector listOfStatus = null;
		String clientID = CommonSupport.getClientId();
		String serverHost = CommonSupport.getServerHost();
		StartModel identifier = new StartModel(clientID, serverHost);
		String serverMarker = identifier.getMarkerServer();

		System.out.println("clientID=" + clientID);
		System.out.println("serverHost=" + serverHost);
		System.out.println("serverMarker=" + serverMarker);

		EditorModel theEditor = new EditorModel(clientID, serverHost, serverMarker);

		// appel du serveur pour recuperer les status de lock
		int dim = listOfDocName.size();

		String[] stringValues = new String[dim];

		for (int i = 0; i < dim; i++)
			stringValues[i] = (String) (listOfDocName.elementAt(i));

		double doubleValues[] =
		{ 0 };
		int longValues[] =
		{ 0 };
		byte rootId[] =
		{ 0 };
		PlugObjectId objectIds[] =
		{ new PlugObjectId(rootId) };

		PlugParameters pcparam = new PlugParameters("LOCKSTAT", longValues, doubleValues, stringValues, objectIds);
		PlugParameters paramOut = theEditor.executeCmd(rootId, pcparam);

		if (paramOut != null && paramOut.stringValues != null && paramOut.stringValues.length > 0 && paramOut.stringValues[0].compareTo("OK") == 0)
		{
			if (paramOut.longValues != null && paramOut.longValues.length == dim)
			{
				listOfStatus = new Vector();
				for (int i = 0; i < dim; i++)
				{
					Integer il = new Integer(paramOut.longValues[i]);
					listOfStatus.addElement(il);
					System.out.println("LockStatus " + i + " = " + il.toString());
				}
			} // ( paramOut.longValues!=null &&
			// paramOut.longValues.length == dim )
		} // ( paramOut!=null && paramOut.stringValues != null &&
		// paramOut.stringValues.length > 0 &&
		// paramOut.stringValues[0].compareTo("OK") == 0 )

		return listOfStatus;
	}

	/**
	 * Normalizes a path through ENOVDepDocUtil: everything up to the last / or \ is dropped, then
	 * a final all-digit extension is removed, so ../docs/part.comp.3 becomes part.comp.
	 */
	private String BuildIdentifier(String path)
	{
		ENOVDepDocUtil theUtil = new ENOVDepDocUtil();
		String retIdentifier = theUtil.buildIdentifierFromPath(path);
		System.out.println("retIdentifier=" + retIdentifier);
		return retIdentifier;
	}
}
