package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.util.EnoviaURL;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Calendar;
import java.util.Vector;
import java.util.regex.Matcher;

// 3DVIA Composer Send TO
public class SendTo3DViaComposer implements PortalURLHandler {

	private static Trace ThreeDVIATrace = Trace.getInstance("3DVIAComposerForDocs");

	/**
	 * System.getenv returns null for an unset variable. handlePortalURL treats a null result as
	 * "command not available". Any value, even an empty one, enables the command.
	 */
	private String isAvailableOnLA() {
		String LATest = null;

		try {
			LATest = System.getenv("V5R20SP4_EV5_3DVIA");
			ThreeDVIATrace.println(" V5R20SP4_EV5_3DVIA " + LATest);
		}
		catch (Throwable e) {
			ThreeDVIATrace.println("ERROR: the runtime variable not defined");
			return null;
		}

		return LATest;
	}

// -----------------------------------------------------------------
// Create temp path like:
//	%CATTemp%\3DVIAComposer\SendTo_YYYY-MM-DD_H.M.S
// -----------------------------------------------------------------

	private static String createTempPath() {
		String cattTemp = null;

		try {
			cattTemp = System.getenv("CATTemp");
			ThreeDVIATrace.println(" CATTemp " + cattTemp);
		}
		catch (Throwable e) {
			ThreeDVIATrace.println("ERROR: the enviroment variable CATTemp not defined");
			return null;
		}
		if (cattTemp == null) {
			ThreeDVIATrace.println("ERROR: the enviroment variable CATTemp not defined");
			return null;
		}

		// Create path
		String directory = cattTemp + "\\" + "3DVIAComposer" + "\\" + "SendTo_";

		// Add current time and date
		Calendar calendar = Calendar.getInstance();

		directory = directory + calendar.get(Calendar.YEAR);
		directory = directory + "-";
		// Calendar.MONTH is zero-based, hence the +1. Month and day are padded to two digits,
		// while hour, minute and second are not. For example, month 3, day 5 at 9:07:03 gives
		// "03-05_9.7.3".
		if ((calendar.get(Calendar.MONTH)+1) < 10) {
			directory = directory + "0";
		}
		directory = directory + (calendar.get(Calendar.MONTH)+1);
		directory = directory + "-";
		if (calendar.get(Calendar.DATE) < 10) {
			directory = directory + "0";
		}
		directory = directory + calendar.get(Calendar.DATE);
		directory = directory + "_";
		directory = directory + calendar.get(Calendar.HOUR_OF_DAY);
		directory = directory + ".";
		directory = directory + calendar.get(Calendar.MINUTE);
		directory = directory + ".";
		directory = directory + calendar.get(Calendar.SECOND);

		ThreeDVIATrace.println(" the directory " + directory);

		// Create the directory
		boolean result = false;
		File myDirectory = new File(directory);

		try {
			result = myDirectory.exists();
		}
		catch (SecurityException e) {
			ThreeDVIATrace.println(" ERROR: read access denied");
			return null;
		}
		// A folder created in the same second is reused rather than replaced, so two sends within
		// one second share a folder.
		if (result) {
			ThreeDVIATrace.println(" WARNING: it already exists");
			return directory;
		}
		try {
			result = myDirectory.mkdirs();
		}
		catch (SecurityException e) {
			ThreeDVIATrace.println(" ERROR: it cannot be created");
			CommonSupport.sendNonAckMessage(1, VpmLanguage.VPMProductEditorRB.getString("SendToFailedToCreateDirectory") );
			return null;
		}
		// mkdirs returns false without throwing when the folder could not be created. This case is
		// reported the same way as the SecurityException.
		if (!result) {
			ThreeDVIATrace.println(" ERROR: it cannot be created");
			CommonSupport.sendNonAckMessage(1, VpmLanguage.VPMProductEditorRB.getString("SendToFailedToCreateDirectory") );
			return null;
		}
		else {
			ThreeDVIATrace.println(" has been succesfully created");
		}

		return directory;
	}

// -----------------------------------------------------------------
// Create file "Root.smgXml" which is the root document
// -----------------------------------------------------------------

	// smgXML definition
	// Header + PropertiesDef
	static private String smgXMLBegin = new String(""
		+"<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>"
		+"\n<DocumentSMG Version=\"6.100000\" VersionSeemage=\"6.3.0.1379\">"

		// Properties definition
		+"<Server Type=\"PropertyDefinitions\">"
		+"<MetaProperties>"
		+"%PROPERTIES_DEFINITION%"
		+"</MetaProperties>"
		+"</Server>"
	);
	// Assembly root + PropertiesValue
	static private String smgXMLAssyRoot = new String(""
		+"<Server Type=\"CLitServerModifiable\">"
		+"<CLitAssyRoot Ident=\"-1\">"
		+"<Neutral>"
		+"<Actor.Name Value=\"%Name%\"/>"
		+"<Assy.TreeOrder Value=\"0\"/>"
		+"<Assy.NodeType Value=\"2\" />"

		// Properties values
		+"%PROPERTIES_VALUE%"

		+"</Neutral>"
		+"<Tracks/>"
	);
	// Assembly group + matrix to location + PropertiesValue
	static private String smgXMLAssyGroup = new String(""
		+"<CLitAssyGroup Ident=\"%Ident%\" IsInstanceOf=\"%Doc%\" NodeType=\"2\">"
		+"<Neutral>"

		+"<Actor.Location>"
		+"<Frame>"
		+"<Origin X=\"%MAT1%\" Y=\"%MAT2%\" Z=\"%MAT3%\"/>"
		+"<VX X=\"%MAT4%\" Y=\"%MAT5%\" Z=\"%MAT6%\"/>"
		+"<VY X=\"%MAT7%\" Y=\"%MAT8%\" Z=\"%MAT9%\"/>"
		+"</Frame>"
		+"<Pivot/>"
		+"</Actor.Location>"
		+"<Actor.Name Value=\"%Name%\"/>"
		+"<Assy.TreeOrder Value=\"1\"/>"
		+"<Assy.NodeType Value=\"2\"/>"

		// Properties values
		+"%PROPERTIES_VALUE%"

		+"</Neutral>"
		+"<Tracks/>"
		+"</CLitAssyGroup>"
	);
	// Assembly root End + XML End
	static private String smgXMLAssyRootEnd = new String(""
		+"</CLitAssyRoot>"
		+"</Server>"
	);
	static private String smgXMLEnd = new String(""
		+"</DocumentSMG>"
	);

	static private String smgXMLdefProperties = new String(""
		+"<Meta Name=\"Meta.%ATTRIBUTE%\" Type=\"%TYPE%\" DefaultLabel=\"%LABEL%\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>"
	);

	static private String smgXMLvalProperties = new String(""
		+"<Meta.%ATTRIBUTE% Value=\"%VALUE%\"/>"
	);
	
	// some properties definition
	static private String defPropertiesInst = new String(""
			+"<Meta Name=\"Meta.InstanceName\" Type=\"String\" DefaultLabel=\"Instance Name\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>"
		);
		static private String defPropertiesDef = new String(""
			+"<Meta Name=\"Meta.InstanceName\" Type=\"String\" DefaultLabel=\"Instance Name\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>"
			+"<Meta Name=\"Meta.ProductDefinition\" Type=\"String\" DefaultLabel=\"Product Definition\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>"
			+"<Meta Name=\"Meta.ProductDescription\" Type=\"String\" DefaultLabel=\"Product Description\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>"
			+"<Meta Name=\"Meta.ProductNomenclature\" Type=\"String\" DefaultLabel=\"Product Nomenclature\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>"
			+"<Meta Name=\"Meta.ProductReference\" Type=\"String\" DefaultLabel=\"Product Reference\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>"
			+"<Meta Name=\"Meta.ProductRevision\" Type=\"String\" DefaultLabel=\"Product Revision\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>"
			+"<Meta Name=\"Meta.ProductSource\" Type=\"String\" DefaultLabel=\"Product Source\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>"
			+"<Meta Name=\"Meta.ReferenceName\" Type=\"String\" DefaultLabel=\"Reference Name\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>"
			+"<Meta Name=\"Meta.StatusDocumentRev\" Type=\"String\" DefaultLabel=\"Status Document Rev\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>"
			+"<Meta Name=\"Meta.StatusRepository\" Type=\"String\" DefaultLabel=\"Status Repository\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>"
			+"<Meta Name=\"Meta.StatusStatus\" Type=\"String\" DefaultLabel=\"Status Status\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>"
			+"<Meta Name=\"Meta.StatusStatusDate\" Type=\"String\" DefaultLabel=\"Status Status Date\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>"
			+"</MetaProperties>"
		);

		static private String defPropertiesInstance = new String(""
			+"<Meta.ProductSource Value=\"Unknown\"/>"
			+"<Meta.ReferenceName Value=\"%NAME%\"/>"
			+"<Meta.InstanceName Value=\"%NAME%.%POS%\"/>"
		);
		static private String defPropertiesReference = new String(""
			+"<Meta.ProductSource Value=\"Unknown\"/>"
			+"<Meta.ReferenceName Value=\"%NAME%\"/>"
 		);

	// escape the characters that are special inside an XML attribute value
	private static String escapeXml(String text) {
		if (text == null) {
			return null;
		}
		// & must be replaced first. Otherwise the & in the entities added by the later
		// replacements would be escaped a second time. A null input returns null.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
			.replace("\"", "&quot;").replace("'", "&apos;");
	}

	/* generate a root smgXML file
	 * matrix values all considered as an identity matrix (0,0,0,1,0,0,0,1,0)
	 */
	private void generateRootDocSmgXML(XNode[] xnodes, String directory) {
		ThreeDVIATrace.println("Entering in SendTo3DViaComposer:generateRootSmgXML()");

		//integrate the default properties in Meta Properties
		String smgXMLdef = SendTo3DViaComposer.smgXMLBegin;
		ThreeDVIATrace.println(" smgXMLContent, smgXMLBegin" + smgXMLdef);

		// generate the assembly root contents
		String assyRootXML = SendTo3DViaComposer.smgXMLAssyRoot;
		String sName = "Root";
		String pName = assyRootXML.replace("%Name%", Matcher.quoteReplacement(sName));
		//We add here the properties list
		//to identify the definitions already written
		Vector propertiesList = new Vector();
		String propertiesDef = "";
		// The root node gets no property values. Only the child groups carry them.
		String propertiesValue = pName.replace("%PROPERTIES_VALUE%", Matcher.quoteReplacement(""));
		// The %PROPERTIES_DEFINITION% placeholder from smgXMLBegin is still present in assyXML at
		// this point. It must be replaced before the trailer is appended.
		String assyXML = smgXMLdef + propertiesValue;
		ThreeDVIATrace.println(" smgXMLContent, AssyRootXML" + assyXML);

		// search all children, and create a group for each child
		int nbOfChildXnodes = xnodes.length;
		ThreeDVIATrace.println(" nbOfChildXnodes " + nbOfChildXnodes);

		for (int index = 0; index < nbOfChildXnodes; index++) {
			ThreeDVIATrace.println(" Child " + index);

			// A null entry produces no group, although it still counts toward nbOfChildXnodes.
			if (xnodes[index] != null) {
				VpmUtilities.dumpXNode(xnodes[index]);

				//get the assembly group contents
				assyRootXML = SendTo3DViaComposer.smgXMLAssyGroup;
				ThreeDVIATrace.println(" AssyGroupXML " + assyRootXML);

				//replace name
				String myName = VpmUtilities.getAttributeValue("V_ID", xnodes[index].Nodes[0]);
				ThreeDVIATrace.println(" name " + myName);
				sName = assyRootXML;
				sName = sName.replace("%Name%", escapeXml(myName));

				//replace ident
				String sIdent = "I" + myName;
				ThreeDVIATrace.println(" ident " + sIdent);
				sName = sName.replace("%Ident%", escapeXml(sIdent));

				ThreeDVIATrace.println(" xnodes[index][1] == null ");
				// Must match the file name that extract3DVIAData writes for this document. For
				// V_ID "A", V_version "B" and V_extension "C" this gives "AB_C.smgXML".
				String sDoc
					= VpmUtilities.getAttributeValue("V_ID", xnodes[index].Nodes[0])
					+ VpmUtilities.getAttributeValue("V_version", xnodes[index].Nodes[1])
					+ "_"
					+ VpmUtilities.getAttributeValue("V_extension", xnodes[index].Nodes[1])
					+ ".smgXML";
				ThreeDVIATrace.println(" doc " + sDoc);

				sName = sName.replace("%Doc%", escapeXml(sDoc));

				// Add maxtrix values
				double mat[] = {0,0,0,1,0,0,0,1,0};
				sName = sName.replace("%MAT1%", Matcher.quoteReplacement(Double.toString(mat[0])));
				sName = sName.replace("%MAT2%", Matcher.quoteReplacement(Double.toString(mat[1])));
				sName = sName.replace("%MAT3%", Matcher.quoteReplacement(Double.toString(mat[2])));
				sName = sName.replace("%MAT4%", Matcher.quoteReplacement(Double.toString(mat[3])));
				sName = sName.replace("%MAT5%", Matcher.quoteReplacement(Double.toString(mat[4])));
				sName = sName.replace("%MAT6%", Matcher.quoteReplacement(Double.toString(mat[5])));
				sName = sName.replace("%MAT7%", Matcher.quoteReplacement(Double.toString(mat[6])));
				sName = sName.replace("%MAT8%", Matcher.quoteReplacement(Double.toString(mat[7])));
				sName = sName.replace("%MAT9%", Matcher.quoteReplacement(Double.toString(mat[8])));

				//  add the definitions of the properties not yet in the list
				//we count from the PRODUCT level 
				propertiesDef += getPropertiesDef(xnodes[index],2,propertiesList);
				//  write the property values of this child
				String childProperties = getPropertiesRef(xnodes[index],2);

				sName = sName.replace("%PROPERTIES_VALUE%", childProperties);
				assyXML += sName;
				ThreeDVIATrace.println(" smgXMLContent, AssyGroupXML" + assyXML);
			}
			
		}

		//replace properties definition
		String toReplace = "%PROPERTIES_DEFINITION%";
		String replacedby = propertiesDef;
		// The definitions placeholder is filled only after the loop. Each child's getPropertiesDef
		// call adds only the attribute names not yet seen, so the full set of definitions is known
		// only once every child has been processed.
		assyXML = assyXML.replace(toReplace, replacedby);
		
		// Add assembly root Trailer (end node and xml end)
		assyXML += SendTo3DViaComposer.smgXMLAssyRootEnd;
		assyXML += SendTo3DViaComposer.smgXMLEnd;
		ThreeDVIATrace.println(" smgXMLContent, smgXMLAssyRootEnd, smgXMLEnd" + assyXML);

		// Create the file
		String myFilename = "Root.smgXml";
		try {
			ThreeDVIATrace.println(" basicPath " + directory + " myFileName " + myFilename);

			// Create file
			File fstream = new File(directory,myFilename);
			Writer out = new OutputStreamWriter(new FileOutputStream(fstream), "UTF-8");
			out.write(assyXML);
			out.close();
		}
		catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		catch (IOException e) {
			e.printStackTrace();
		}

		ThreeDVIATrace.println("Existing from SendTo3DViaComposer:generateRootSmgXML()");
	}

	/** Get the properties definition list for the first levels of a node.
	 * This properties definition will be added to the global definition list;
	 * properties already in the global list are skipped.
	 *
	 * @param xnode element containing all properties
	 * @param level number of sub nodes to search properties in
	 * @param globalpropertieslist list of all properties already inserted
	 * @return String properties definition list to be added in the global list
	 */
	private String getPropertiesDef(XNode xnode, int level, Vector globalpropertieslist) {
		String propertiesDef= new String();
		// Reads Nodes[0] up to Nodes[level-1], so every node passed in must have at least level
		// entries.
		for (int listindex= 0 ; listindex < level ; listindex++) {

			int EltSelected = listindex;
			int nbOfAttributes = xnode.Nodes[EltSelected].AttributeList.length;
			ThreeDVIATrace.println("AttributeList.length " + nbOfAttributes);
			for (int j = 0 ; j < nbOfAttributes; j ++) {
				String attributeName = xnode.Nodes[EltSelected].AttributeList[j].Name;
				ThreeDVIATrace.println(" ["+attributeName +"]");

				//search if propertie is already on the list
				boolean isprop = false;
				// Also catches a repeat within the same node, because each new name is added to
				// the list as soon as it is defined.
				for (int indexprop = 0 ; indexprop < globalpropertieslist.size() ; indexprop++) {
					if (globalpropertieslist.elementAt(indexprop) instanceof String) {
						String properties = (String) globalpropertieslist.elementAt(indexprop);
						if (properties.equals(attributeName)){
							isprop = true;
							break;
						}					
					}
				}

				//add propertie if it was not on the list
				if (!isprop) {
					// replaceFirst reads its replacement as a regex replacement string.
					// quoteReplacement keeps any $ or \ in the attribute name literal.
					String propertyDef = smgXMLdefProperties.replaceFirst("%ATTRIBUTE%", Matcher.quoteReplacement(attributeName));
					//to simplify we take all as type String
					propertyDef = propertyDef.replaceFirst("%TYPE%", "String");
					propertyDef = propertyDef.replaceFirst("%LABEL%", Matcher.quoteReplacement(attributeName));
					propertiesDef += propertyDef;
					//add the property to the list to remember
					globalpropertieslist.addElement(attributeName);
				}
			}
		}
		ThreeDVIATrace.println(" propertiesDef " + propertiesDef);
		return propertiesDef;
	}

	/** Get the properties values for the first levels of a node.
	 * This properties value will be added to each entity.
	 *
	 * @param xnode element containing all properties
	 * @param level number of sub nodes to search properties in
	 * @return String properties values
	 */
	private String getPropertiesRef(XNode xnode, int level) {
		String propertiesRef= new String();
		// Writes a value for every attribute on the first level nodes, including those whose
		// definition came from an earlier child.
		for (int listindex= 0 ; listindex < level ; listindex++) {

			int EltSelected = listindex;
			int nbOfAttributes = xnode.Nodes[EltSelected].AttributeList.length;
			ThreeDVIATrace.println("AttributeList.length " + nbOfAttributes);
			for (int j = 0 ; j < nbOfAttributes; j ++) {
				String attributeName = xnode.Nodes[EltSelected].AttributeList[j].Name;
				String value = VpmUtilities.convertAnyToString(xnode.Nodes[EltSelected].AttributeList[j].Value);
				ThreeDVIATrace.println(" ["+attributeName +"]" + " = " + value);

				//write a property
				String propertyRef = smgXMLvalProperties.replaceFirst("%ATTRIBUTE%", Matcher.quoteReplacement(attributeName));
				// Values are XML-escaped because they come from stored attributes and land inside
				// a quoted attribute.
				propertyRef = propertyRef.replaceFirst("%VALUE%", Matcher.quoteReplacement(escapeXml(value)));
				propertiesRef += propertyRef;

			}
		}
		ThreeDVIATrace.println(" propertiesRef " + propertiesRef);
		return propertiesRef;
	}
	
	// -----------------------------------------------------------------
	// Get the related documents, and extract the files
	// -----------------------------------------------------------------

	private void extract3DVIAData(String directory, XNode[] xndldocs) {
		ThreeDVIATrace.println("Entering in SendTo3DViaComposer:extract3DVIAData()");

		// return if nothing to do
		if (xndldocs.length == 0) {
			ThreeDVIATrace.println("Existing from SendTo3DViaComposer:extract3DVIAData()");
			return;
		}

		//Call the Command from the LCA
		XNode[] oDocXNodes = null;
		ENOVIAppCommand ecmd = null;
		try {
			// The command is given the selected document nodes and returns the related documents.
			// Each result is read below using Nodes[0], Nodes[1], Nodes[3] and Nodes[4].
			ecmd = ENOVAppCommandFactory.createCommand("VDPFolderGetBBRelatedDocuments");
			ecmd.setXNodeSeqParameter("Param0", xndldocs);
			boolean st = ecmd.execute();
			// A failed execute shows its messages and ends the extraction.
			if (! st) {
				ThreeDVIATrace.println("Erreur ... :-(");
				ENOVIMessage[] messages = ecmd.getMessages();
				if ( (messages != null) && (messages.length > 0) ) {
					VpmUtilities.displayVPMErrorDialog(messages);
				}
				ThreeDVIATrace.println("Existing from SendTo3DViaComposer:extract3DVIAData()");
				return;
			}
			ThreeDVIATrace.println("de retour... :-)");

			oDocXNodes = ecmd.getXNodeSeqResult("result");
		} catch (java.lang.Exception ex) {
			ThreeDVIATrace.println("Exception ... :-(");
			ex.printStackTrace();

			ThreeDVIATrace.println("Existing from SendTo3DViaComposer:extract3DVIAData()");
			return;
		}		

		int nbDocs = oDocXNodes.length;
		ThreeDVIATrace.println(" size " + nbDocs);

		// return if nothing to do
		if (nbDocs == 0) {
			ThreeDVIATrace.println("Existing from SendTo3DViaComposer:extract3DVIAData()");
			return;
		}

		ThreeDVIATrace.println(" oDocXNodes.length " + oDocXNodes.length);

		//extract all documents to the directory
		String myFilename = null;
		String myFilePath = null;
		// Get the server
		String clientID = CommonSupport.getClientId();
		ThreeDVIATrace.println(" ClientId " + clientID);
		String serverHost = CommonSupport.getServerHost();
		ThreeDVIATrace.println(" ServerHost " + serverHost);
		StartingModel startingModel = new StartingModel(clientID, serverHost);
		ThreeDVIATrace.println(" getMarkerServer " + startingModel.getMarkerServer());
		String markerServer = startingModel.getMarkerServer();
		DocumentModel documentModel = new DocumentModel(clientID, serverHost, markerServer, false);

		String separator = File.separator;
		for (int indexDoc = 0 ; indexDoc < nbDocs; indexDoc ++) {
			ThreeDVIATrace.print(" oDocXNodes " + indexDoc);
			
		    //check the type to extract
			String type = VpmUtilities.getAttributeValue("V_format_type", oDocXNodes[indexDoc].Nodes[3]);
			// endsWith is case-sensitive. Types ending in anything other than "smgXml" or
			// "smgGeom" are skipped.
			if (type.endsWith("smgXml")) {
				myFilename = VpmUtilities.getAttributeValue("V_ID", oDocXNodes[indexDoc].Nodes[0]);
				ThreeDVIATrace.println(" FileName, V_ID " + myFilename);
				myFilename += VpmUtilities.getAttributeValue("V_version", oDocXNodes[indexDoc].Nodes[1]);
				ThreeDVIATrace.println(" FileName, V_version " + myFilename);
				myFilename += "_";
				myFilename += VpmUtilities.getAttributeValue("V_extension", oDocXNodes[indexDoc].Nodes[1]);
				myFilename+=".smgXml";
				ThreeDVIATrace.print(" FileName " + myFilename);

				// Complete filename
				myFilePath = directory+separator+myFilename;
				ThreeDVIATrace.println(" FilePath,Name" + myFilePath);

				//Call extract
				documentModel.extractFile(new DocumentNode(oDocXNodes[indexDoc], oDocXNodes[indexDoc].Nodes[4], "", ""), myFilePath);
				ThreeDVIATrace.println(" -> extractFile done ??");
			}
			else if(type.endsWith("smgGeom")) {
				myFilename = VpmUtilities.getAttributeValue("V_ID", oDocXNodes[indexDoc].Nodes[0]);
				ThreeDVIATrace.println(" FileName, V_ID " + myFilename);
				myFilename += VpmUtilities.getAttributeValue("V_version", oDocXNodes[indexDoc].Nodes[1]);
				ThreeDVIATrace.println(" FileName, V_version " + myFilename);
				myFilename += "_";
				myFilename += VpmUtilities.getAttributeValue("V_extension", oDocXNodes[indexDoc].Nodes[1]);
				myFilename+=".smgGeom";
				ThreeDVIATrace.println(" FileName " + myFilename);
				
				// Complete filename
				myFilePath = directory+separator+myFilename;
				ThreeDVIATrace.println(" FilePath,Name" + myFilePath);

				//Call extract
				documentModel.extractFile(new DocumentNode(oDocXNodes[indexDoc], oDocXNodes[indexDoc].Nodes[4], "", ""), myFilePath);
				ThreeDVIATrace.println(" -> extractFile done ??");
			}
			else {
				ThreeDVIATrace.println(" No smgXml or smgGeom ??");
			}
 		}

		ThreeDVIATrace.println("Existing from SendTo3DViaComposer:extract3DVIAData()");
	}

	// -----------------------------------------------------------------
	// Launch 3DViaComposer
	//			with the file to open
	// -----------------------------------------------------------------

	private void run3DVIAComposer(String directory) {
		ThreeDVIATrace.println("Entering in SendTo3DViaComposer:run3DVIAComp()");

		// Get the device Path
		String path = null;
		try {
			path = System.getenv("CATCommandPath");
			ThreeDVIATrace.println(" CATCommandPath " + path );
		}
		catch (Throwable e) {
			ThreeDVIATrace.println("ERROR: the enviroment variable CATCommandPath not defined");
			return;
		}
		if (path == null) {
			ThreeDVIATrace.println("ERROR: the enviroment variable CATCommandPath not defined");
			return;
		}

		// the file run3DViaComposerFromLCA.bat is in CATCommandPath
		String shell = null;

		// Find CATCommandPath string in path
		int before = 0;
		int where = 0;
		String subPath;
		boolean result = false;
		boolean existing = true;
		File shellFile = null;
		// Tries each ';'-separated entry of CATCommandPath in order and stops at the first one
		// containing the batch file. For "C:\a;C:\b" it checks C:\a\run3DViaComposerFromLCA.bat,
		// then C:\b\run3DViaComposerFromLCA.bat.
		while ((!result) && (where < path.length()) ) {

			// Find the first part of the string separate by ';'
			where = path.indexOf(";",before);
			// The last entry has no trailing ';', so it runs to the end of the string.
			if (where == -1)
				where = path.length();

			// Create path where search the shell
			subPath = path.substring(before, where);
			shell = subPath + "\\" + "run3DViaComposerFromLCA.bat";
			ThreeDVIATrace.println(" Search the shell " + shell );

			// Check if exist
			shellFile = new File(shell);
			try {
				existing = shellFile.exists();
			}
			catch (SecurityException e) {
				ThreeDVIATrace.println(" WARNING: Exception");
			}
			if (existing) {
				result = true;
				ThreeDVIATrace.println(" the shell run3DViaComposerFromLCA.bat found");
			}

			// Skips the ';' so that the next entry starts after it.
			before = where + 1;
		}

		// No file found ...
		if (!result) {
			ThreeDVIATrace.println("ERROR: the shell run3DViaComposerFromLCA.bat not found");
			ThreeDVIATrace.println("Existing from SendTo3DViaComposer:run3DVIAComp()");
			return;
		}

		Runtime rt = Runtime.getRuntime();
		try {
			// Passing an array makes each element a separate argument, so a path containing spaces
			// stays one argument.
			String[] paramaters = new String[2];
			paramaters[0] = shell;
			paramaters[1] = directory;
			ThreeDVIATrace.print(" Shell " + shell);
			ThreeDVIATrace.print(" File" + directory);

			// exec returns as soon as the process starts. The composer runs on independently, and
			// its exit status is not checked.
			rt.exec(paramaters);
		} catch (IOException e) {
			ThreeDVIATrace.println("Oo Exception" + e);
			e.printStackTrace();
		}

		ThreeDVIATrace.println("Existing from SendTo3DViaComposer:run3DVIAComp()");
	}

	// -----------------------------------------------------------------
	// handlePortalURL
	// -----------------------------------------------------------------

	public void handlePortalURL (PortalURL[] portal) {
		System.out.println ("Entering SendTo3DViaComposer:handlePortalURL");

		// The runtime variable decides if the command is available
		if (isAvailableOnLA() == null) {
			CommonSupport.sendNonAckMessage(1, VpmLanguage.VPMProductEditorRB.getString("SendToFailedBecauseOfRuntimeFlag") );
			return;
		}

		// Create a temp path (basicPath hold the path)
		String basicPath = createTempPath();
		if (basicPath == null) {
			return;
		}
		String myFilename = null;

		// Get the server
		String clientID = CommonSupport.getClientId();
		String serverHost = CommonSupport.getServerHost();
		StartingModel startingModel = new StartingModel(clientID, serverHost);
		String markerServer = startingModel.getMarkerServer();
		DocumentModel documentModel = new DocumentModel(clientID, serverHost, markerServer, false);

		int nbUrls = portal.length;
		System.out.println ("Nb d'items sélectionnés: "+nbUrls);

		// If one storing the XNode to resolve the description
		// If more that one storing in xnode[] to resolve the description
		if (portal.length == 1) {
			byte[] item = EnoviaURL.getUUID(portal[0]);

			XNode[] xnodes = new XNode[1];
			xnodes[0] = documentModel.getXNode(item);

			// extract the documents to the directory
			extract3DVIAData(basicPath, xnodes);

			// give the file that will be searched to launch the composer
			myFilename = VpmUtilities.getAttributeValue("V_ID", xnodes[0].Nodes[0]);
			myFilename += VpmUtilities.getAttributeValue("V_version", xnodes[0].Nodes[1]);
			myFilename += "_";
			myFilename += VpmUtilities.getAttributeValue("V_extension", xnodes[0].Nodes[1]);
			myFilename+=".smgXml";
		}
		else if (portal.length > 1) {
			// create the root xml
			XNode[] xnodes = null;
			xnodes = new XNode[portal.length];

			// Accumulate item in an array
			for (int index = 0; index < portal.length; index ++) {
				// Get UUID
				byte[] itemUUIDBB = EnoviaURL.getUUID(portal[index]);
				xnodes[index] = documentModel.getXNode(itemUUIDBB);
			}

			// The root file is written before extraction. It only references the child files by
			// name, so their content is not needed yet.
			generateRootDocSmgXML(xnodes, basicPath);

			// extract the documents to the directory
			extract3DVIAData(basicPath, xnodes);

			// The file to be searched is called "Root.smgXml"
			myFilename = "Root.smgXml";
		}

		// run 3DVIA Composer
		run3DVIAComposer(basicPath+File.separator+myFilename);
		
		System.out.println ("Existing from SendTo3DViaComposer:handlePortalURL");
	}
}
