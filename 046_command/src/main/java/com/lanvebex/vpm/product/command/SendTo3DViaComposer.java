/*
 * Exports the assembly shown in the active product editor's instance view as a set of XML scene
 * files and opens the root one with an external batch script. handlePortalURL drives every step in
 * a fixed order: it checks a runtime environment flag, creates a time-stamped folder under
 * CATTemp, reads the structure tree, fetches full server XNodes for the item instances and
 * documents in it, picks the tree nodes that become assembly files, and writes one file per picked
 * node with its children's names, placements and attribute metadata. Related smgXml and smgGeom
 * documents are then extracted into the same folder before the launcher runs. myNlsCache is the
 * only state kept between calls: getPropertiesDef fills it with attribute descriptions that
 * getPropertiesRef later reads.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovstreamutils.BObjectKeySeqStreamerLT;
import com.lanvebex.vpm.NLSSupport.model.VPMNLSAFMFactory;
import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.DescriptionIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.product.catlet.model.object.CellTreeNode;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;

public class SendTo3DViaComposer implements PortalURLHandler
{

  /**
   * Shared by all instances; every method writes its entry, exit, timings and intermediate values
   * to this trace channel, which is the only diagnostic output besides printed stack traces and
   * user messages.
   */
  private static Trace ThreeDVIATrace = Trace.getInstance("3DVIAComposer");
  /**
   * Maps a key "DerivedType.AttributeName" to the AttributeIDL description found for it.
   * getPropertiesDef fills it and getPropertiesRef only reads it. It lives as long as this
   * handler, so descriptions found during one export are reused by later ones.
   */
  private Hashtable myNlsCache;
  
  /**
   * Head of every generated file: the XML declaration, the document element and a
   * property-definitions server. Its %PROPERTIES_DEFINITION% marker is replaced only at the end of
   * generateSmgXML, after the root and all child groups have added their definitions.
   */
  private static String smgXMLBegin = new String("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n"+
                                                 "<DocumentSMG Version=\"6.100000\" VersionSeemage=\"6.3.0.1379\">"+
                                                 "<Server Type=\"PropertyDefinitions\">"+
                                                 "<MetaProperties>"+
                                                 "%PROPERTIES_DEFINITION%"+
                                                 "</MetaProperties>"+
                                                 "</Server>");
  /**
   * Opens the assembly root and its server but does not close them, so child groups can be
   * appended after it; smgXMLAssyRootEnd closes both. %Name% gets the root V_ID and
   * %PROPERTIES_VALUE% the root's attribute values.
   */
  private static String smgXMLAssyRoot = new String("<Server Type=\"CLitServerModifiable\">"+
                                                    "<CLitAssyRoot Ident=\"-1\">"+
                                                    "<Neutral>"+
                                                    "<Actor.Name Value=\"%Name%\"/>"+
                                                    "<Assy.TreeOrder Value=\"0\"/>"+
                                                    "<Assy.NodeType Value=\"2\" />"+
                                                    "%PROPERTIES_VALUE%"+
                                                    "</Neutral>"+
                                                    "<Tracks/>");
  /**
   * One complete element per child instance. %MAT1% to %MAT3% fill the origin, %MAT4% to %MAT6%
   * the first axis and %MAT7% to %MAT9% the second axis, in the order of the matSMG array built in
   * generateSmgXML. %Doc% names the file the group is an instance of.
   */
  private static String smgXMLAssyGroup = new String("<CLitAssyGroup Ident=\"%Ident%\" IsInstanceOf=\"%Doc%\" NodeType=\"2\">"+
                                                     "<Neutral>"+
                                                     "<Actor.Location>"+
                                                     "<Frame>"+
                                                     "<Origin X=\"%MAT1%\" Y=\"%MAT2%\" Z=\"%MAT3%\"/>"+
                                                     "<VX X=\"%MAT4%\" Y=\"%MAT5%\" Z=\"%MAT6%\"/>"+
                                                     "<VY X=\"%MAT7%\" Y=\"%MAT8%\" Z=\"%MAT9%\"/>"+
                                                     "</Frame><Pivot/>"+
                                                     "</Actor.Location>"+
                                                     "<Actor.Name Value=\"%Name%\"/>"+
                                                     "<Assy.TreeOrder Value=\"1\"/>"+
                                                     "<Assy.NodeType Value=\"2\"/>"+
                                                     "%PROPERTIES_VALUE%"+
                                                     "</Neutral>"+
                                                     "<Tracks/>"+    
                                                     "</CLitAssyGroup>");
  /**
   * Closes the elements smgXMLAssyRoot left open; it is appended after the last child group and
   * before smgXMLEnd.
   */
  private static String smgXMLAssyRootEnd = new String("</CLitAssyRoot>"+
                                                       "</Server>");
  private static String smgXMLEnd = new String("</DocumentSMG>");

  
  /**
   * Definition of one attribute. %ATTRIBUTE% receives a key such as "DerivedType.Name", so the
   * declared name becomes Meta.DerivedType.Name, the same name the value element of
   * smgXMLvalProperties uses; the two templates must stay in step.
   */
  private static String  smgXMLdefProperties = new String ("<Meta Name=\"Meta.%ATTRIBUTE%\" Type=\"%TYPE%\" DefaultLabel=\"%LABEL%\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>");
  /**
   * Value of one attribute, written as an element named after the same key as its definition, with
   * the escaped value text in the Value attribute.
   */
  private static String  smgXMLvalProperties = new String ("<Meta.%ATTRIBUTE% Value=\"%VALUE%\"/>");
  private static String defPropertiesInst = 
    new String ("<Meta Name=\"Meta.InstanceName\" Type=\"String\" DefaultLabel=\"Instance Name\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>");
  private static String defPropertiesDef = 
    new String  ("<Meta Name=\"Meta.InstanceName\" Type=\"String\" DefaultLabel=\"Instance Name\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>"+
                 "<Meta Name=\"Meta.ProductDefinition\" Type=\"String\" DefaultLabel=\"Product Definition\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>"+
                 "<Meta Name=\"Meta.ProductDescription\" Type=\"String\" DefaultLabel=\"Product Description\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>"+
                 "<Meta Name=\"Meta.ProductNomenclature\" Type=\"String\" DefaultLabel=\"Product Nomenclature\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>"+
                 "<Meta Name=\"Meta.ProductReference\" Type=\"String\" DefaultLabel=\"Product Reference\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>"+
                 "<Meta Name=\"Meta.ProductRevision\" Type=\"String\" DefaultLabel=\"Product Revision\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>"+
                 "<Meta Name=\"Meta.ProductSource\" Type=\"String\" DefaultLabel=\"Product Source\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>"+
                 "<Meta Name=\"Meta.ReferenceName\" Type=\"String\" DefaultLabel=\"Reference Name\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>"+
                 "<Meta Name=\"Meta.StatusDocumentRev\" Type=\"String\" DefaultLabel=\"Status Document Rev\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>"+
                 "<Meta Name=\"Meta.StatusRepository\" Type=\"String\" DefaultLabel=\"Status Repository\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>"+
                 "<Meta Name=\"Meta.StatusStatus\" Type=\"String\" DefaultLabel=\"Status Status\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>"+
                 "<Meta Name=\"Meta.StatusStatusDate\" Type=\"String\" DefaultLabel=\"Status Status Date\" Mergeable=\"1\" AnimAble=\"1\" VizAble=\"1\" VizOrder=\"-1\"/>"+
                 "</MetaProperties>");
  private static String defPropertiesInstance =
    new String ("<Meta.ProductSource Value=\"Unknown\"/><Meta.ReferenceName Value=\"%NAME%\"/><Meta.InstanceName Value=\"%NAME%.%POS%\"/>"); 
  private static String defPropertiesReference =
    new String ("<Meta.ProductSource Value=\"Unknown\"/><Meta.ReferenceName Value=\"%NAME%\"/>"); 


  /**
   * Starts with an empty description cache sized for 30 entries; it grows as more keys are added.
   */
  public SendTo3DViaComposer()
  {
    ThreeDVIATrace.println("Entering SendTo3DViaComposer::SendTo3DViaComposer()");
    myNlsCache = new Hashtable(30);
  }

  /**
   * Returns the value of the runtime flag that enables the export, or null when it is not set or
   * cannot be read. handlePortalURL only tests the result for null; the value itself is not
   * inspected.
   */
  private String isAvailableOnLA()
  {
   String valueFlag = null;

   try
   {
     // System.getenv may throw SecurityException when environment access is refused; any throwable
     // is traced and turned into null, which the caller reports like an unset flag.
     valueFlag = System.getenv("V5R20SP4_EV5_3DVIA");
     ThreeDVIATrace.println(" V5R20SP4_EV5_3DVIA "+valueFlag);
   }
   catch(Throwable t)
   {
     ThreeDVIATrace.println("ERROR: the runtime variable not defined");
     return null;
   }
   return valueFlag;  
  }
  
  /**
   * Builds and creates the export folder
   * CATTemp\3DVIAComposer\SendTo_<year>-<month>-<day>_<hour>.<minute>.<second> and returns its
   * path, or null when CATTemp is unset, the folder cannot be checked or it cannot be created. A
   * null return makes handlePortalURL stop without writing anything.
   */
  private static String createTempPath()
  {
    String tmpDirectory = null;
     
    try
    {
      tmpDirectory = System.getenv("CATTemp");
      ThreeDVIATrace.println(" CATTemp "+tmpDirectory);
    }
    catch(Throwable t)
    {
      ThreeDVIATrace.println("ERROR: the enviroment variable CATTemp not defined");
      return null;
    }

    if(tmpDirectory == null)
    {
      ThreeDVIATrace.println("ERROR: the enviroment variable CATTemp not defined");
      return null;
    }

    // The separators here are backslashes, so the path follows the Windows layout; later code
    // joins file names to it with File.separator or the File(parent, child) constructor.
    String smgSendTo = tmpDirectory + "\\3DVIAComposer\\SendTo_";

    Calendar cal = Calendar.getInstance();

    smgSendTo =  smgSendTo + cal.get(Calendar.YEAR);
  
    smgSendTo = smgSendTo + "-";
  
    // Calendar.MONTH counts from 0, hence the increment. Month and day are padded to two digits,
    // but hour, minute and second are not: 9:05:03 gives the suffix "_9.5.3" and 14:30:00 gives
    // "_14.30.0".
    int month = cal.get(Calendar.MONTH);
    month ++;
    if(month<10) smgSendTo = smgSendTo + "0";
    smgSendTo = smgSendTo + month;

    smgSendTo = smgSendTo + "-";
  
    int day = cal.get(Calendar.DAY_OF_MONTH);
    if(day<10) smgSendTo = smgSendTo + "0";
    smgSendTo = smgSendTo + day;

    smgSendTo = smgSendTo + "_";

    int h = cal.get(Calendar.HOUR_OF_DAY);
    smgSendTo = smgSendTo + h;

    smgSendTo = smgSendTo + ".";

    int m = cal.get(Calendar.MINUTE);
    smgSendTo = smgSendTo + m;
  
    smgSendTo = smgSendTo + ".";

    int s = cal.get(Calendar.SECOND);
    smgSendTo = smgSendTo + s;

    ThreeDVIATrace.println(" the directory "+smgSendTo);

    File fSMGSendTo = new File (smgSendTo);
    boolean bSuccess = true;
    try
    {
      bSuccess = fSMGSendTo.exists();
    }
    catch(SecurityException se)
    {
      ThreeDVIATrace.println(" ERROR: read access denied");

      return null;
    }
    // The name only resolves to the second, so two exports in the same second map to one folder;
    // an existing folder is reused as is, and files with the same names inside it are overwritten
    // later.
    if(bSuccess)
    {
      ThreeDVIATrace.println(" WARNING: it already exists");

      return smgSendTo;
    }

    try
    {
      // mkdirs also creates CATTemp\3DVIAComposer when it does not exist yet. A false return and a
      // SecurityException both show the SendToFailedToCreateDirectory message to the user and
      // yield null.
      bSuccess = fSMGSendTo.mkdirs();
    }
    catch(SecurityException se)
    {
      ThreeDVIATrace.println(" ERROR: it cannot be created");

      CommonSupport.sendNonAckMessage(1, VpmLanguage.VPMProductEditorRB.getString("SendToFailedToCreateDirectory"));

      return null;
    }

    if(!bSuccess)
    {
      ThreeDVIATrace.println(" ERROR: it cannot be created");
      
      CommonSupport.sendNonAckMessage(1, VpmLanguage.VPMProductEditorRB.getString("SendToFailedToCreateDirectory"));

      return null;
    }

    // successfully created
    ThreeDVIATrace.println(" has been succesfully created");

    return smgSendTo;
  }

  /**
   * Returns the entries of the instance view of the active editor, or null when there is no
   * application controller or the active CATlet is not a VpmApplicationCATlet; handlePortalURL
   * then ends without output.
   */
  private Vector getStructureTree()
  {
    ThreeDVIATrace.println("Entering SendTo3DViaComposer:getStructureTree()");
    long startTime = System.currentTimeMillis();

    //Vector of nodes in the InstanceView
    Vector vInstanceView = null;
    ApplicationController appCtrl = ApplicationController.getInstance();
    if (appCtrl != null)
    {
      ICATlet acatlet = appCtrl.getActiveCATlet();
      if (acatlet instanceof VpmApplicationCATlet)
      {
        // The same Vector is read later by keepAllItemInstancesAndDocuments and getNodesToSmgXML;
        // both skip entries that are not CellTreeNode.
        vInstanceView = ((instanceClassView)((VpmApplicationCATlet)acatlet).getSubView(instanceClassView.class)).getStructureTree(true);

        ThreeDVIATrace.println(" Number of nodes in the instance view : "+vInstanceView.size());
      }
    }

    long stopTime = System.currentTimeMillis();
    long elapsedTime = stopTime - startTime;
    ThreeDVIATrace.println("Existing SendTo3DViaComposer:getStructureTree() ..."+elapsedTime);

    return vInstanceView;
  }
  
  /**
   * Collects the UUID byte arrays of every sub-node, in every CellTreeNode entry, whose derived
   * type is one of the two tested below. One tree node may add several UUIDs, and there is no
   * duplicate check, so a UUID reached through two entries is added twice.
   */
  private Vector keepAllItemInstancesAndDocuments(Vector vInstanceView)
  {
    ThreeDVIATrace.println("Entering in SendTo3DViaComposer:keepOnlyItemInstancesAndDocuments()");
    long startTime = System.currentTimeMillis();

    Vector vuuidsAll = new Vector();
    CellTreeNode ctnExpectedNode = null;

    int nbOfVector = vInstanceView.size();
    ThreeDVIATrace.println(" Number of Vector : "+nbOfVector);
    for(int j = 0 ; j < nbOfVector ; j++)
    {
      ThreeDVIATrace.print("Number "+j);
      
      if(vInstanceView.elementAt(j) instanceof CellTreeNode)
      {
        ThreeDVIATrace.println(" is a CellTreeNode");
        
        ctnExpectedNode = (CellTreeNode)vInstanceView.elementAt(j);

        XNode oMyNode = ctnExpectedNode.getXNode();
        int iNb = oMyNode.Nodes.length;
        ThreeDVIATrace.println(" Number of Nodes in this XNode: "+iNb);
        for(int i = 0 ; i < iNb ; i++)
        {
          ThreeDVIATrace.println(" Node Number "+i);
          ThreeDVIATrace.println("  its Type: "+oMyNode.Nodes[i].Type);
          ThreeDVIATrace.println("  its DerivedType: "+oMyNode.Nodes[i].DerivedType);
          // The comparison is exact and case-sensitive; sub-nodes of any other derived type are
          // ignored.
          if(oMyNode.Nodes[i].DerivedType.equals("ENOVIA_VPMItemInstance") ||
             oMyNode.Nodes[i].DerivedType.equals("ENOVIA_VPMDocumentRevision"))
          {
            byte[] myUUID = oMyNode.Nodes[i].UUID;
            ThreeDVIATrace.println(" uuid : "+myUUID);
                        
            ThreeDVIATrace.println(" -> Added");
            vuuidsAll.addElement(myUUID);
          }
        }      
      }
      else
      {
        ThreeDVIATrace.println(" is a ...");
      }
    }
    
    ThreeDVIATrace.println(" Number of uuids : "+vuuidsAll.size());

    long stopTime = System.currentTimeMillis();
    long elapsedTime = stopTime - startTime;
    ThreeDVIATrace.println("Existing from SendTo3DViaComposer:keepOnlyItemInstancesAndDocuments() ..."+elapsedTime);

    return vuuidsAll;
  }

  /**
   * Turns the collected UUIDs into business-object keys, runs the VDO_GetXNodes command with them
   * as Param0 and returns its "result" sequence. getXnodePlus later matches tree XNodes against
   * this array and swaps each one for the equal fetched XNode.
   */
  private XNode[] getXNodes(Vector vuuidsAll)
  {
    ThreeDVIATrace.println("Entering in SendTo3DViaComposer:getXNodes()");
    long startTime = System.currentTimeMillis();

    String typeOfData ="3DVIAComposer";
    int iNbOfUuids = vuuidsAll.size();
    
    ENOVIAppCommand  xGetXNodes = ENOVAppCommandFactory.createCommand("VDO_GetXNodes");
    BObjectKey[] astBObjectKey = new BObjectKey[iNbOfUuids];
    BObjectKeySeqStreamerLT seqBObjectKeyStreamer = null;
    boolean bResult;
    ThreeDVIATrace.println("nbOfUuids found "+iNbOfUuids);
    for (int cpt = 0 ; cpt < iNbOfUuids ; cpt ++)
    {
      ThreeDVIATrace.print("Vector Number "+cpt);

      // The key array has one slot per vector element; a slot whose element is not a byte[] stays
      // null. Every key gets the fixed type string typeOfData together with the UUID.
      if(vuuidsAll.elementAt(cpt) instanceof byte[])
      {
        ThreeDVIATrace.println(" is a byte[]");
        
        byte[] UUID = (byte[])vuuidsAll.elementAt(cpt);
        ThreeDVIATrace.println(" uuid : "+UUID);
            
        astBObjectKey[cpt] = new BObjectKey(typeOfData, UUID);
      }
    }

    seqBObjectKeyStreamer = new BObjectKeySeqStreamerLT(astBObjectKey);
    try
    {
      xGetXNodes.setParameter("Param0", seqBObjectKeyStreamer);
    }
    catch(ENOVDefinitionAlreadyExistsException enfe)
    {
      // A parameter of that name already defined on the command is only traced; the command is
      // executed anyway.
      ThreeDVIATrace.println(enfe.getMessage());
      enfe.printStackTrace();
      ThreeDVIATrace.println("-> ERROR!!!");
    }

    // execute reports failure by returning false; the command's messages are then shown to the
    // user in an error dialog.
    bResult = xGetXNodes.execute();
    long stopTime = System.currentTimeMillis();
    long elapsedTime = stopTime - startTime;
    ThreeDVIATrace.println("VDO_GetXNodes ..."+elapsedTime);
    if (!bResult)
    {
      ENOVIMessage [] messages = xGetXNodes.getMessages();
      VpmUtilities.displayVPMErrorDialog(messages);
      ThreeDVIATrace.println("-> ERROR!!!");
    }
    
    // The returned array is traced entry by entry through dumpXNodes before it is returned.
    XNode[] oXNodes = xGetXNodes.getXNodeSeqResult("result");
    ThreeDVIATrace.println("nbOfXnodes returned... "+oXNodes.length);
    dumpXNodes(oXNodes);

    stopTime = System.currentTimeMillis();
    elapsedTime = stopTime - startTime;
    ThreeDVIATrace.println("Existing from SendTo3DViaComposer:getXNodes() ..."+elapsedTime);
    return oXNodes;
  }

  /**
   * Returns the element of oXNodes that equals ochildNode, as decided by XNode.equals, or
   * ochildNode itself when none does. The search is linear and stops at the first match, so with n
   * fetched nodes each call costs up to n comparisons; null entries are skipped.
   */
  private XNode getXnodePlus(XNode ochildNode, XNode[] oXNodes)
  {
    ThreeDVIATrace.println("Entering in SendTo3DViaComposer:getXnodePlus()");
    
    VpmUtilities.dumpXNode(ochildNode);

    boolean bFound = false;
    int i;
    
    int iNbX = oXNodes.length;
    ThreeDVIATrace.println(" Number of XNode: "+iNbX);
    for(i = 0 ; i < iNbX ; i++)
    {
      if (oXNodes[i] != null)
      {
        VpmUtilities.dumpXNode(oXNodes[i]);
        if(ochildNode.equals(oXNodes[i]))
        {
          bFound = true;
          ThreeDVIATrace.println(" -> found");

          // Breaking here leaves i at the matching index, which the return below relies on;
          // without the break the loop would carry i past the match.
          break;
        }
      }
    }

    ThreeDVIATrace.println("Existing from SendTo3DViaComposer:getXnodePlus()");
    if(bFound == true)
    {
      return oXNodes[i];
    }
    return ochildNode;
  }

  /**
   * Sorts the instance-view entries: tree nodes that need their own assembly file are appended to
   * vNeededNodes, and documents (type 7) are appended once to vDocXNodes for extraction. Both
   * vectors belong to the caller and are only appended to, in tree order.
   */
  private void getNodesToSmgXML(Vector vInstanceView, Vector vNeededNodes, Vector vDocXNodes)
  {
    ThreeDVIATrace.println("Entering in SendTo3DViaComposer:getNodesToSmgXML()");
    long startTime = System.currentTimeMillis();

    int iTypeOfTreeNode; 
    int iNbOfNodes = vInstanceView.size();
    ThreeDVIATrace.println("nbOfNodes: "+iNbOfNodes);
    for(int k = 0 ; k < iNbOfNodes ; k++)
    {
      if(vInstanceView.elementAt(k) instanceof CellTreeNode)
      {
        CellTreeNode treeNode = (CellTreeNode) vInstanceView.elementAt(k);
        iTypeOfTreeNode = treeNode.getType();
        ThreeDVIATrace.println(" Type of treenode: "+iTypeOfTreeNode);
        boolean isNeeded;

        switch (iTypeOfTreeNode)
        {
          // Types 4 and 3 are kept only when expanded and when at least one direct child is not a
          // document; deeper levels are not looked at. For example, children of types 7, 7, 4 make
          // the node needed at the third child, while children of types 7, 7 do not.
          case 4:
          case 3:
            //Maximum of 1 level ...!
            ThreeDVIATrace.println("  isExpandedNode " + treeNode.isExpandedNode());
            if (treeNode.isExpandedNode())
            {

              int iNbOfChildNodes = treeNode.getNumberOfChildren(false);
              ThreeDVIATrace.println("  nbOfChildNodes "+iNbOfChildNodes);

              isNeeded = false;
              int iTypeOfTreeChildNode;
              for(int j = 0 ; j < iNbOfChildNodes ; j++)
              {
                CellTree childTreeNode = treeNode.getChildren(j);

                iTypeOfTreeChildNode = childTreeNode.getType();
                ThreeDVIATrace.println("   Type of treechildnode: "+iTypeOfTreeChildNode);
              
                if(iTypeOfTreeChildNode != 7)
                {
                  //if not a document -> added a new node
                  isNeeded = true;
                  ThreeDVIATrace.println("   -> Added");
                  break;
                }
                else
                {
                  isNeeded = false;
                }
              }
            }
            else
            {
              isNeeded = false;
            }
          break;

          case 7:
            // a document: kept once for the later extraction
            isNeeded = false;
            XNode docXNode = treeNode.getXNode();
            // contains compares with XNode.equals, so a document shown under several instances is
            // queued for extraction only once.
            if(!vDocXNodes.contains(docXNode))
            {
              vDocXNodes.addElement(docXNode);
              ThreeDVIATrace.println("   -> Added Doc");
            }
            else
            {
              ThreeDVIATrace.println("   Doc already found");
            }
          break;

          // Type 2 is kept whether or not it is expanded; handlePortalURL launches the file
          // generated for this type.
          case 2:
            isNeeded = true;
            ThreeDVIATrace.println("   -> Added");
          break;

          default:
            //nothing to do
            isNeeded = false;
          break;
        }
          
        if(isNeeded)
        {
          vNeededNodes.addElement(treeNode);
        }
      }
    } 

    long stopTime = System.currentTimeMillis();
    long elapsedTime = stopTime - startTime;
    ThreeDVIATrace.println("nbOfNodes: " + iNbOfNodes);
    ThreeDVIATrace.println("nbOfNeededNodes: " + vNeededNodes.size() + "... " + elapsedTime);

    ThreeDVIATrace.println("Existing from SendTo3DViaComposer:getNodesToSmgXML()");
  }

  /**
   * Returns Meta definition elements for the attributes of the first nbOfChildXnodes sub-nodes of
   * treexnode whose keys are not yet in vKnownPropertiesDef, and adds each newly defined key to
   * that list. A description comes from myNlsCache or from the attribute filter model, and is then
   * cached. nbOfChildXnodes must not exceed treexnode.Nodes.length, or the array access throws.
   */
  private String getPropertiesDef(XNode treexnode, int nbOfChildXnodes, Vector vKnownPropertiesDef)
  {
    String propertiesDef = new String();

    System.currentTimeMillis(); 

    String sMode = "read";

    // The query describes the whole XNode: modeler from Environment, name and alias from Type, and
    // the derived types of all its sub-nodes, not only the first nbOfChildXnodes.
    CompoundQueryObject  myQueryObject = new CompoundQueryObject();

    myQueryObject.NameOfModeler = treexnode.Environment;
    myQueryObject.name = treexnode.Type;
    myQueryObject.alias = treexnode.Type;

    int n = treexnode.Nodes.length;
    myQueryObject.simpleObjects = new String[n];

    for (int j = 0; j < n; j++)
      myQueryObject.simpleObjects[j] = treexnode.Nodes[j].DerivedType;

    int iAttributeListLength = 0;

    int iNbObject = 0;
    String sTemp = "";
    AttributeIDL oMyDescriptionIDL=null;

    for(int j = 0 ; j < nbOfChildXnodes ; j++)
    {
      iAttributeListLength = treexnode.Nodes[j].AttributeList.length;
      
      ThreeDVIATrace.println("AttributeList.length "+iAttributeListLength);
      
      for(int i = 0 ; i < iAttributeListLength ; i++)
      {
        String smyDescriptionIDL = treexnode.Nodes[j].DerivedType;
        smyDescriptionIDL = smyDescriptionIDL + ".";
        smyDescriptionIDL = smyDescriptionIDL +  treexnode.Nodes[j].AttributeList[i].Name;
        
        ThreeDVIATrace.println(" ["+smyDescriptionIDL+"]");
        
        boolean bFound = false;
        
        // Keys already defined in this file are skipped, so an attribute shared by the root and
        // several children is declared once per file; vKnownPropertiesDef is the per-file list
        // that generateSmgXML passes to every call.
        for(int k=0; k < vKnownPropertiesDef.size(); k++)
        {
          if(vKnownPropertiesDef.elementAt(k) instanceof String)
          {
            if(((String)vKnownPropertiesDef.elementAt(k)).equals(smyDescriptionIDL))
            {
              bFound = true;
              
              break;
            }
          }
        }

        if(!bFound)
        {
          Object oCachedDescription = myNlsCache.get(smyDescriptionIDL);
          if(oCachedDescription != null)
          {
            oMyDescriptionIDL = (AttributeIDL)oCachedDescription;
            bFound = true;
          }
          else
          {
            // On a cache miss the model is queried in "read" mode; the query is repeated for each
            // uncached key, even within one node.
            DescriptionIDL MyDescriptionIDLTab[] = VPMNLSAFMFactory.getAttributeFilterModel().getAttributeList(myQueryObject, sMode);

            iNbObject = MyDescriptionIDLTab.length;

            for(int numbIT=0; numbIT<iNbObject && !bFound; numbIT++)
            {
              int myLengthTab = MyDescriptionIDLTab[numbIT].description.length;
          
              for(int sNbAttribs = 0; sNbAttribs < myLengthTab && !bFound; sNbAttribs++)
              {
                sTemp = MyDescriptionIDLTab[numbIT].description[sNbAttribs].getObjectTypeOwner();
                sTemp =  sTemp + ".";
                sTemp =  sTemp + MyDescriptionIDLTab[numbIT].description[sNbAttribs].getName();

                MyDescriptionIDLTab[numbIT].description[sNbAttribs].getAlias();

                // A description matches when "ObjectTypeOwner.Name" equals the key; for example
                // attribute V_ID on a sub-node of derived type T is matched by a description owned
                // by T and named V_ID. The first match is cached and both loops stop through
                // bFound.
                if(sTemp.equals(smyDescriptionIDL))
                {
                  myNlsCache.put(smyDescriptionIDL, MyDescriptionIDLTab[numbIT].description[sNbAttribs]);
                  oMyDescriptionIDL = MyDescriptionIDLTab[numbIT].description[sNbAttribs];
                  bFound = true;
                }
              }
            }
          }

          // An attribute without any description is neither cached nor added to the known list, so
          // it gets no definition here and no value in getPropertiesRef, and it is looked up again
          // on the next call.
          if(!bFound)
          {
            continue;
          }

          // The label shown is the description's alias, and every definition is declared with type
          // String, dates included, since getPropertiesRef writes all values as text.
          String valueLabelOnly = oMyDescriptionIDL.getAlias();
          
          String MyNewPropertiesDef = smgXMLdefProperties;

          String swildCard = "%ATTRIBUTE%";
          // replaceFirst treats the placeholder as a regex, which matches literally because it has
          // no metacharacters; Matcher.quoteReplacement keeps any $ or \ in the key or label from
          // being read as a group reference.
          MyNewPropertiesDef = MyNewPropertiesDef.replaceFirst(swildCard, Matcher.quoteReplacement(smyDescriptionIDL));
          
          swildCard = "%TYPE%";
          MyNewPropertiesDef = MyNewPropertiesDef.replaceFirst(swildCard, Matcher.quoteReplacement("String"));
          
          swildCard ="%LABEL%";
          MyNewPropertiesDef = MyNewPropertiesDef.replaceFirst(swildCard, Matcher.quoteReplacement(valueLabelOnly));

          propertiesDef = propertiesDef+MyNewPropertiesDef;

          vKnownPropertiesDef.addElement(smyDescriptionIDL);
        }
      }
    }

    ThreeDVIATrace.println(" propertiesDef "+propertiesDef);

    return propertiesDef;
  }

  /**
   * Returns a value element for every attribute of the first nbOfChildXnodes sub-nodes whose
   * description is in myNlsCache. Attributes without a cached description are skipped, so
   * getPropertiesDef must have run on the same node and count first, as generateSmgXML does for
   * the root.
   */
  private String getPropertiesRef(XNode treexnode, int nbOfChildXnodes)
  {

    String propertiesRef = new String();

    int iAttributeListLength = 0;

    AttributeIDL oMyDescriptionIDL=null;

    for(int j = 0 ; j < nbOfChildXnodes ; j++)
    {
      iAttributeListLength = treexnode.Nodes[j].AttributeList.length;
      
      ThreeDVIATrace.println("AttributeList.length "+iAttributeListLength);
      
      String sAttrValue = null;

      for(int i = 0 ; i < iAttributeListLength ; i++)
      {
        String smyDescriptionIDL = treexnode.Nodes[j].DerivedType;
        smyDescriptionIDL = smyDescriptionIDL + ".";
        smyDescriptionIDL = smyDescriptionIDL +  treexnode.Nodes[j].AttributeList[i].Name;
        
        oMyDescriptionIDL = (AttributeIDL)myNlsCache.get(smyDescriptionIDL);
        if(oMyDescriptionIDL != null)
        {
          // The cached description decides how the raw value is rendered: dates go through
          // convertAnyToDate and the fixed pattern below, all other values through
          // convertAnyToString and then getExternalStringValue with the same description.
          boolean isDate = oMyDescriptionIDL.isDate();
          if(isDate)
          {
            ThreeDVIATrace.println(" ["+smyDescriptionIDL+"] = ");
            sAttrValue = VPMNLSUtils.convertAnyToString(treexnode.Nodes[j].AttributeList[i].Value);
            ThreeDVIATrace.println(" attrValueBefore = "+sAttrValue);
            if(sAttrValue == null)
              ThreeDVIATrace.println(" attrValueBefore NULL");
            else
              ThreeDVIATrace.println(" attrValueBefore.length = "+sAttrValue.length());
                
            Date myDate = VPMNLSUtils.convertAnyToDate(treexnode.Nodes[j].AttributeList[i].Value);

            ThreeDVIATrace.println(" myDate "+myDate);
                
            String myDateFormated;
            if(myDate != null)
            {
              // "HH" is the 0 to 23 hour field; for example, 00:30:15 stays "00:30:15". A value
              // that does not convert to a date is written as an empty string.
              SimpleDateFormat myDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
              ThreeDVIATrace.println(" myDateFormated "+myDateFormat);

              myDateFormated = myDateFormat.format(myDate);
            }
            else
            {
              myDateFormated = "";
            }
                
            sAttrValue = myDateFormated;
            ThreeDVIATrace.println(" attrValue ");
          }
          else
          {
            sAttrValue = VPMNLSUtils.convertAnyToString(treexnode.Nodes[j].AttributeList[i].Value);
            sAttrValue = VPMNLSUtils.getExternalStringValue(sAttrValue, oMyDescriptionIDL);
          }
          
          ThreeDVIATrace.println(" ["+smyDescriptionIDL+"] = "+sAttrValue);
          
          String MyNewPropertiesRef = smgXMLvalProperties;

          String swildCard = "%ATTRIBUTE%";
          MyNewPropertiesRef = MyNewPropertiesRef.replaceFirst(swildCard, Matcher.quoteReplacement(smyDescriptionIDL));
          
          swildCard = "%VALUE%";
          // The value is escaped before insertion so that &, <, > and double quotes in attribute
          // values keep the Value attribute well formed.
          MyNewPropertiesRef = MyNewPropertiesRef.replaceFirst(swildCard, Matcher.quoteReplacement(escapeXml(sAttrValue)));
      
          propertiesRef = propertiesRef + MyNewPropertiesRef;
        }
      }
    }
    
    ThreeDVIATrace.println(" propertiesRef "+propertiesRef);

    return propertiesRef;
  }

  /**
   * Replaces & first so the ampersands of the later entities are not escaped again. Example: a<b &
   * "c" becomes a&lt;b &amp; &quot;c&quot;. Single quotes are left as they are, which suits
   * templates that quote attributes with double quotes.
   */
  private static String escapeXml(String value)
  {
    return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }

  /**
   * Accepts a decimal comma as well as a point: "1,5" and "1.5" both give 1.5. Text that still
   * does not parse, such as "1.234,5" which becomes "1.234.5", makes Double.parseDouble throw
   * NumberFormatException, which propagates out of generateSmgXML and handlePortalURL.
   */
  private static double ConvertStringToDouble(String value)
  {
    ThreeDVIATrace.println("Entering in SendTo3DViaComposer:ConvertStringToDouble() "+value);

    value = value.replace(",",".");

    double dValue = Double.parseDouble(value);
      
    ThreeDVIATrace.println("Existing from SendTo3DViaComposer:ConvertStringToDouble() "+dValue);

    return dValue;
  }
  
  /**
   * Writes one assembly file for treexnode into folder smgSendTo and returns its file name, or
   * null when writing fails. childXnodes holds one row per tree child: [0] the instance XNode, or
   * null for a child that gets no group, and [1] the child's document XNode or null. Each row with
   * an instance becomes a group with a name, an identifier, a referenced file and a placement.
   */
  private String generateSmgXML(XNode treexnode, XNode[][] childXnodes, String smgSendTo)
  {
    ThreeDVIATrace.println("Entering in SendTo3DViaComposer:generateSmgXML()");

    String baseType = treexnode.getBaseType();
    ThreeDVIATrace.println(" BaseType "+baseType);

    String smyXML = smgXMLBegin;

    // The root actor name is the V_ID attribute of the first sub-node; the output file name below
    // starts with the same value.
    String Name = VpmUtilities.getAttributeValue("V_ID",treexnode.Nodes[0]);
    String MyNewAssyRoot = smgXMLAssyRoot;
    MyNewAssyRoot = MyNewAssyRoot.replace("%Name%", Name);

    Vector vDescriptionIDLTab = new Vector(); 

    int nbOfChildXnodes = 0;

    // Only the first sub-node's attributes are exported for a product root; for any other base
    // type the first two sub-nodes are used.
    if(baseType.equals("ENOVIA_VPMProductRootClass"))
    {
      nbOfChildXnodes = 1;
    }  
    else
    {
      nbOfChildXnodes = 2;
    }  

    // Definitions must be built before values: getPropertiesDef puts the descriptions into
    // myNlsCache and getPropertiesRef writes values only for keys found there.
    String propertiesDef = getPropertiesDef(treexnode, nbOfChildXnodes, vDescriptionIDLTab);
    String propertiesRef = getPropertiesRef(treexnode, nbOfChildXnodes);

    MyNewAssyRoot = MyNewAssyRoot.replace("%PROPERTIES_VALUE%", propertiesRef);

    smyXML = smyXML+MyNewAssyRoot;

    int nbOfChildNodes = childXnodes.length;
    ThreeDVIATrace.println(" nbOfChildXnodes "+nbOfChildNodes);
    
    int row=4;
    int col=4;

    double[][] matFather = new double [row][col];
    double[][] matFatherInv = new double [row][col];

    // For an instance node, the twelve V_matrix values of its third sub-node form a 4x4 matrix:
    // 1-3, 4-6 and 7-9 fill columns 0 to 2, 10-12 fill the translation column 3, and the last row
    // is 0, 0, 0, 1.
    if(baseType.equals("VPMBOPartInstance"))
    {
      matFather[0][0] = ConvertStringToDouble(VpmUtilities.getAttributeValue("V_matrix_1",treexnode.Nodes[2]));
      matFather[1][0] = ConvertStringToDouble(VpmUtilities.getAttributeValue("V_matrix_2",treexnode.Nodes[2]));
      matFather[2][0] = ConvertStringToDouble(VpmUtilities.getAttributeValue("V_matrix_3",treexnode.Nodes[2]));
      matFather[3][0] = 0.000;
        
      matFather[0][1] = ConvertStringToDouble(VpmUtilities.getAttributeValue("V_matrix_4",treexnode.Nodes[2]));
      matFather[1][1] = ConvertStringToDouble(VpmUtilities.getAttributeValue("V_matrix_5",treexnode.Nodes[2]));
      matFather[2][1] = ConvertStringToDouble(VpmUtilities.getAttributeValue("V_matrix_6",treexnode.Nodes[2]));
      matFather[3][1] = 0.000;
        
      matFather[0][2] = ConvertStringToDouble(VpmUtilities.getAttributeValue("V_matrix_7",treexnode.Nodes[2]));
      matFather[1][2] = ConvertStringToDouble(VpmUtilities.getAttributeValue("V_matrix_8",treexnode.Nodes[2]));
      matFather[2][2] = ConvertStringToDouble(VpmUtilities.getAttributeValue("V_matrix_9",treexnode.Nodes[2]));
      matFather[3][2] = 0.000;
        
      matFather[0][3] = ConvertStringToDouble(VpmUtilities.getAttributeValue("V_matrix_10",treexnode.Nodes[2]));
      matFather[1][3] = ConvertStringToDouble(VpmUtilities.getAttributeValue("V_matrix_11",treexnode.Nodes[2]));
      matFather[2][3] = ConvertStringToDouble(VpmUtilities.getAttributeValue("V_matrix_12",treexnode.Nodes[2]));
      matFather[3][3] = 1.000;

      // The inverse is used to express each child's placement in this node's frame; the returned
      // flag is only traced.
      boolean result = inversion(matFather, row, col, matFatherInv);
 
      ThreeDVIATrace.println(" result "+result);

      for (int j=0; j<row; j++)
      {
        for (int i=0; i<row; i++)
        {
          ThreeDVIATrace.println(" matFatherInv["+i+"]["+j+"] = "+matFatherInv[i][j]);
        }
      }
    }
    else
    {
      // For other base types the level is only traced; matFatherInv stays all zeros, and child
      // placements are copied unchanged further down.
      int Level = treexnode.getLevel();
      ThreeDVIATrace.println(" Level "+Level);
    }
    
    for(int j = 0 ; j < nbOfChildNodes ; j++)
    {
      ThreeDVIATrace.println(" Child "+j);
    
      // Rows whose instance slot is null, such as document children, produce no group.
      if (childXnodes[j][0] != null)
      {
        VpmUtilities.dumpXNode(childXnodes[j][0]);
        if (childXnodes[j][1] != null)
        {
          VpmUtilities.dumpXNode(childXnodes[j][1]);
        }

        String MyNewAssyGroup = smgXMLAssyGroup;

        // With V_ID "Bolt" and V_instance_ID "2" the group is named "Bolt(2)"; the identifier
        // below joins the same two values after an "I", giving "IBolt2".
        Name = VpmUtilities.getAttributeValue("V_ID",childXnodes[j][0].Nodes[0]);
        Name = Name + "(" + VpmUtilities.getAttributeValue("V_instance_ID",childXnodes[j][0].Nodes[2]) + ")";

        ThreeDVIATrace.println(" name "+Name);

        MyNewAssyGroup = MyNewAssyGroup.replace("%Name%", Name);

        String ident = "I" + VpmUtilities.getAttributeValue("V_ID",childXnodes[j][0].Nodes[0]) +
          VpmUtilities.getAttributeValue("V_instance_ID",childXnodes[j][0].Nodes[2]);

        ThreeDVIATrace.println(" ident "+ident);

        MyNewAssyGroup = MyNewAssyGroup.replace("%Ident%", ident);

        // The group points to the file of the child's document when there is one: V_ID, V_version,
        // "_", V_extension and ".smgXML". Without a document it points to the child's own product
        // file, V_ID and V_version followed by "_CATProduct.smgXML".
        String doc = "";
        if (childXnodes[j][1] != null)
        {
          String docV_ID = VpmUtilities.getAttributeValue("V_ID",childXnodes[j][1].Nodes[0]);
          String docV_Version = VpmUtilities.getAttributeValue("V_version",childXnodes[j][1].Nodes[1]);
          String docV_Extension = VpmUtilities.getAttributeValue("V_extension",childXnodes[j][1].Nodes[1]);

          doc = docV_ID + docV_Version + "_" + docV_Extension + ".smgXML";
        }
        else if (childXnodes[j][0] != null)
        {
          String docV_ID = VpmUtilities.getAttributeValue("V_ID",childXnodes[j][0].Nodes[0]);
          String docV_Version = VpmUtilities.getAttributeValue("V_version",childXnodes[j][0].Nodes[1]);

          doc = docV_ID + docV_Version + "_" + "CATProduct.smgXML";
        }
        ThreeDVIATrace.println(" doc "+doc);

        MyNewAssyGroup = MyNewAssyGroup.replace("%Doc%", doc);
      
        double[] matSMG = new double [9];

        // Relative placement: the child origin (V_matrix_10 to 12) and the end points of its first
        // two axes are transformed by the inverse of this node's matrix. Example: parent
        // translation (10, 0, 0) with identity rotation gives an inverse translation of (-10, 0,
        // 0), so a child origin (12, 3, 0) maps to (2, 3, 0).
        if(baseType.equals("VPMBOPartInstance"))
        {
          double[] matChil = new double [4];

          matChil[0] = ConvertStringToDouble(VpmUtilities.getAttributeValue("V_matrix_10",childXnodes[j][0].Nodes[2]));
          matChil[1] = ConvertStringToDouble(VpmUtilities.getAttributeValue("V_matrix_11",childXnodes[j][0].Nodes[2]));
          matChil[2] = ConvertStringToDouble(VpmUtilities.getAttributeValue("V_matrix_12",childXnodes[j][0].Nodes[2]));
          matChil[3] = 1.000;

          double[] matRes = new double [4];

          for(int k=0; k<4; k++)
          {
            matRes[k] = 0.00;

            for(int l=0; l<4; l++)
            {
              matRes[k] = matRes[k]+matFatherInv[k][l]*matChil[l];
            }
          }

          matSMG[0] = matRes[0];
          matSMG[1] = matRes[1];
          matSMG[2] = matRes[2];

          // axis end point = axis vector + child origin
          double[] matAxis = new double [4];

          matAxis[0] = ConvertStringToDouble(VpmUtilities.getAttributeValue("V_matrix_1",childXnodes[j][0].Nodes[2]));
          matAxis[1] = ConvertStringToDouble(VpmUtilities.getAttributeValue("V_matrix_2",childXnodes[j][0].Nodes[2]));
          matAxis[2] = ConvertStringToDouble(VpmUtilities.getAttributeValue("V_matrix_3",childXnodes[j][0].Nodes[2]));
          matAxis[3] = 1.000;

          matAxis[0] = matAxis[0]+matChil[0];
          matAxis[1] = matAxis[1]+matChil[1];
          matAxis[2] = matAxis[2]+matChil[2];
          matAxis[3] = 1.000;

          for(int k=0; k<4; k++)
          {
            matRes[k] = 0.00;

            for(int l=0; l<4; l++)
            {
              matRes[k] = matRes[k]+matFatherInv[k][l]*matAxis[l];
            }
          }

          // Subtracting the transformed origin turns the transformed end point back into a
          // direction. With the example above and an axis (1, 0, 0), the end point (13, 3, 0) maps
          // to (3, 3, 0), and (3, 3, 0) minus (2, 3, 0) gives (1, 0, 0).
          matSMG[3] = matRes[0]-matSMG[0];
          matSMG[4] = matRes[1]-matSMG[1];
          matSMG[5] = matRes[2]-matSMG[2];
        
          // The second axis, V_matrix_4 to 6, goes through the same steps and fills matSMG[6] to
          // [8]; V_matrix_7 to 9 are not read for the child.
          matAxis[0] = ConvertStringToDouble(VpmUtilities.getAttributeValue("V_matrix_4",childXnodes[j][0].Nodes[2]));
          matAxis[1] = ConvertStringToDouble(VpmUtilities.getAttributeValue("V_matrix_5",childXnodes[j][0].Nodes[2]));
          matAxis[2] = ConvertStringToDouble(VpmUtilities.getAttributeValue("V_matrix_6",childXnodes[j][0].Nodes[2]));
          matAxis[3] = 1.000;

          matAxis[0] = matAxis[0]+matChil[0];
          matAxis[1] = matAxis[1]+matChil[1];
          matAxis[2] = matAxis[2]+matChil[2];
          matAxis[3] = 1.000;

          for(int k=0; k<4; k++)
          {
            matRes[k] = 0.00;

            for(int l=0; l<4; l++)
            {
              matRes[k] = matRes[k]+matFatherInv[k][l]*matAxis[l];
            }
          }
        
          matSMG[6] = matRes[0]-matSMG[0];
          matSMG[7] = matRes[1]-matSMG[1];
          matSMG[8] = matRes[2]-matSMG[2];
        }
        else
        {
          // Without a parent matrix, the child's stored origin and first two axes are written as
          // they are, in the same matSMG order.
          matSMG[0] = ConvertStringToDouble(VpmUtilities.getAttributeValue("V_matrix_10",childXnodes[j][0].Nodes[2]));
          matSMG[1] = ConvertStringToDouble(VpmUtilities.getAttributeValue("V_matrix_11",childXnodes[j][0].Nodes[2]));
          matSMG[2] = ConvertStringToDouble(VpmUtilities.getAttributeValue("V_matrix_12",childXnodes[j][0].Nodes[2]));
          
          matSMG[3] = ConvertStringToDouble(VpmUtilities.getAttributeValue("V_matrix_1",childXnodes[j][0].Nodes[2]));
          matSMG[4] = ConvertStringToDouble(VpmUtilities.getAttributeValue("V_matrix_2",childXnodes[j][0].Nodes[2]));
          matSMG[5] = ConvertStringToDouble(VpmUtilities.getAttributeValue("V_matrix_3",childXnodes[j][0].Nodes[2]));
          
          matSMG[6] = ConvertStringToDouble(VpmUtilities.getAttributeValue("V_matrix_4",childXnodes[j][0].Nodes[2]));
          matSMG[7] = ConvertStringToDouble(VpmUtilities.getAttributeValue("V_matrix_5",childXnodes[j][0].Nodes[2]));
          matSMG[8] = ConvertStringToDouble(VpmUtilities.getAttributeValue("V_matrix_6",childXnodes[j][0].Nodes[2]));
        }

        for(int k=0; k<9; k++)
        {
          ThreeDVIATrace.println(" matSMG["+k+"] "+matSMG[k]);
        }

        // Double.toString writes values below 0.001 in scientific notation, for example 1.0E-4 for
        // 0.0001.
        MyNewAssyGroup = MyNewAssyGroup.replace("%MAT1%", Matcher.quoteReplacement(Double.toString(matSMG[0])));
        MyNewAssyGroup = MyNewAssyGroup.replace("%MAT2%", Matcher.quoteReplacement(Double.toString(matSMG[1])));
        MyNewAssyGroup = MyNewAssyGroup.replace("%MAT3%", Matcher.quoteReplacement(Double.toString(matSMG[2])));

        MyNewAssyGroup = MyNewAssyGroup.replace("%MAT4%", Matcher.quoteReplacement(Double.toString(matSMG[3])));
        MyNewAssyGroup = MyNewAssyGroup.replace("%MAT5%", Matcher.quoteReplacement(Double.toString(matSMG[4])));
        MyNewAssyGroup = MyNewAssyGroup.replace("%MAT6%", Matcher.quoteReplacement(Double.toString(matSMG[5])));

        MyNewAssyGroup = MyNewAssyGroup.replace("%MAT7%", Matcher.quoteReplacement(Double.toString(matSMG[6])));
        MyNewAssyGroup = MyNewAssyGroup.replace("%MAT8%", Matcher.quoteReplacement(Double.toString(matSMG[7])));
        MyNewAssyGroup = MyNewAssyGroup.replace("%MAT9%", Matcher.quoteReplacement(Double.toString(matSMG[8])));

        String propertiesValue = "";
        // The child's attribute definitions, taken from its document XNode when present and
        // otherwise from its instance XNode, are added to the file-wide definitions with two
        // sub-nodes each, sharing vDescriptionIDLTab so no key is defined twice.
        if(childXnodes[j][1] == null)
        {
          String MyNewPropertiesDef1 = getPropertiesDef(childXnodes[j][0], 2, vDescriptionIDLTab);
          
          
          propertiesDef = propertiesDef + MyNewPropertiesDef1;
        }
        else
        {
          String MyNewPropertiesDef1 = getPropertiesDef(childXnodes[j][1], 2, vDescriptionIDLTab);
          
          propertiesDef = propertiesDef + MyNewPropertiesDef1;
        
        }
      
        MyNewAssyGroup = MyNewAssyGroup.replace("%PROPERTIES_VALUE%", Matcher.quoteReplacement(propertiesValue));
      
        smyXML = smyXML+MyNewAssyGroup;  
      }
    }

    // The definitions are substituted only now because each child group above may have added some;
    // the root and server elements are closed after the last group.
    smyXML = smyXML.replace("%PROPERTIES_DEFINITION%", propertiesDef);
    smyXML = smyXML+smgXMLAssyRootEnd;
    smyXML = smyXML+smgXMLEnd;

    // The file name is V_ID, then V_version when there is a second sub-node, then
    // "_CATProduct.smgXml": V_ID "Engine" and V_version "A" give "EngineA_CATProduct.smgXml", and
    // with a single sub-node "Engine_CATProduct.smgXml".
    String myFileName = VpmUtilities.getAttributeValue("V_ID",treexnode.Nodes[0]);

    ThreeDVIATrace.println(" treexnode.Nodes.length "+treexnode.Nodes.length);

    if(treexnode.Nodes.length >= 2)
      myFileName = myFileName + VpmUtilities.getAttributeValue("V_version",treexnode.Nodes[1]);

    myFileName = myFileName + "_CATProduct.smgXml";

    // Write failures are printed and null is returned, so the launcher is not started on the
    // file.
    try
    {
      ThreeDVIATrace.println(" basicPath "+smgSendTo+" myFileName "+myFileName);

      File smgXMLFile = new File(smgSendTo, myFileName);

      // UTF-8 matches the encoding declared in smgXMLBegin; an existing file of the same name is
      // overwritten.
      Writer fw = new OutputStreamWriter(new FileOutputStream(smgXMLFile), "UTF-8");

      fw.write(smyXML);

      fw.close();
    }
    catch (FileNotFoundException e)
    {
      e.printStackTrace();
      return null;
    }
    catch(IOException ioe)
    {
      ioe.printStackTrace();
      return null;
    }

    ThreeDVIATrace.println("Existing from SendTo3DViaComposer:generateSmgXML()");

    return myFileName;
  }
    
  /**
   * Asks the server for the documents related to the queued document XNodes through
   * VDPFolderGetBBRelatedDocuments and extracts those whose format type ends in smgXml or smgGeom
   * into the folder smgSendTo. It returns early when there are no documents, the command fails or
   * throws, or the result is empty; only a failing command with messages shows them to the user.
   */
  private void extract3DVIAData(String smgSendTo, Vector vDocXNodes)
  {
    ThreeDVIATrace.println("Entering in SendTo3DViaComposer:extract3DVIAData()");

    if (vDocXNodes.size() == 0)
    {
      ThreeDVIATrace.println("Existing from SendTo3DViaComposer:extract3DVIAData()");
      return;
    }

    // Slots whose element is not an XNode stay null in the parameter array.
    XNode[] oDocXNodes = new XNode[vDocXNodes.size()];
      
    for(int i = 0; i < vDocXNodes.size(); i++)
    {
      if(vDocXNodes.elementAt(i) instanceof XNode)
      {
        oDocXNodes[i] = (XNode)vDocXNodes.elementAt(i);
      }
    }

    ENOVIAppCommand xCommand = null;
    XNode[] oXNodes;

    try
    {
      xCommand = ENOVAppCommandFactory.createCommand ("VDPFolderGetBBRelatedDocuments");
      xCommand.setXNodeSeqParameter ("Param0", oDocXNodes);

      if(!xCommand.execute())
      {
        ThreeDVIATrace.println("Erreur ... :-(");
        ENOVIMessage[] msgs = xCommand.getMessages();
        if(msgs != null && msgs.length > 0)
        {
          VpmUtilities.displayVPMErrorDialog(msgs);
        }
        ThreeDVIATrace.println("Existing from SendTo3DViaComposer:extract3DVIAData()");
        return;
      }
      ThreeDVIATrace.println("de retour... :-)");
      
      oXNodes = xCommand.getXNodeSeqResult ("result");
    }
    catch (Exception e)
    {
     ThreeDVIATrace.println("Exception ... :-(");
     e.printStackTrace();

     ThreeDVIATrace.println("Existing from SendTo3DViaComposer:extract3DVIAData()");
     return;
    }


    int size = oXNodes.length;
    ThreeDVIATrace.println(" size "+size);
    if(size == 0)
    {
      ThreeDVIATrace.println("Existing from SendTo3DViaComposer:extract3DVIAData()");
      return;
    }

    ThreeDVIATrace.println(" oDocXNodes.length "+oXNodes.length);

    // At first, get the current context ...
    String clientId = CommonSupport.getClientId ();
    ThreeDVIATrace.println(" ClientId "+clientId);
 
    String serverHost = CommonSupport.getServerHost();
    ThreeDVIATrace.println(" ServerHost "+serverHost);
    
    // Extraction needs a DocumentModel bound to this session: client id and server host come from
    // CommonSupport, and the starting marker from a StartingModel built from them.
    StartingModel model = new StartingModel (clientId, serverHost);
    ThreeDVIATrace.println(" getMarkerServer "+model.getMarkerServer());

    String startingmarker = model.getMarkerServer();
      // ... then create the DocumentModel ...
    DocumentModel docModel = new DocumentModel (clientId, serverHost, startingmarker, false);
      // ... and make some extraction
    
    String alocalDirectory = File.separator;

    String myFileName= "";

    for(int j = 0; j < size; j++)
    {
      ThreeDVIATrace.print(" oDocXNodes "+j);

      // The format type sits in the fourth sub-node; the suffix test is case-sensitive and every
      // other format is skipped.
      String formatValue = VpmUtilities.getAttributeValue("V_format_type", oXNodes[j].Nodes[3]);
      
      if(formatValue.endsWith("smgXml"))
      {
        // File names follow V_ID + V_version + "_" + V_extension + suffix, so V_ID "Bolt",
        // V_version "B" and V_extension "ext" give "BoltB_ext.smgXml" under smgSendTo.
        myFileName = VpmUtilities.getAttributeValue("V_ID", oXNodes[j].Nodes[0]);
        ThreeDVIATrace.println(" FileName, V_ID "+myFileName);
        myFileName = myFileName + VpmUtilities.getAttributeValue("V_version", oXNodes[j].Nodes[1]);
        ThreeDVIATrace.println(" FileName, V_version "+myFileName);
        
        myFileName = myFileName + "_";
        
        myFileName = myFileName + VpmUtilities.getAttributeValue("V_extension", oXNodes[j].Nodes[1]);

        myFileName=myFileName+".smgXml";
        
        ThreeDVIATrace.print(" FileName "+myFileName);
        
        //Local Directory with name
        String localDirectoryFileName = smgSendTo+alocalDirectory+myFileName;
              
        ThreeDVIATrace.println(" FilePath,Name"+localDirectoryFileName);

        //Set the Document Node where we want to extract the file
        DocumentNode oDocumentNodeExtract = new DocumentNode (oXNodes[j], oXNodes[j].Nodes[4], "", "");
        //calls DocumentModel with the path where we want to extract the file + name
        docModel.extractFile (oDocumentNodeExtract, localDirectoryFileName);
        // The document node takes the fifth sub-node of the result XNode; extractFile returns
        // nothing that is checked here, and this trace line is written either way.
        ThreeDVIATrace.println(" -> extractFile done ??");
      }
      else if(formatValue.endsWith("smgGeom"))
      {
        // Same naming as the smgXml branch, ending in .smgGeom instead.
        myFileName = VpmUtilities.getAttributeValue("V_ID", oXNodes[j].Nodes[0]);
        ThreeDVIATrace.println(" FileName, V_ID "+myFileName);
        myFileName = myFileName + VpmUtilities.getAttributeValue("V_version", oXNodes[j].Nodes[1]);
        ThreeDVIATrace.println(" FileName, V_version "+myFileName);
  
        myFileName = myFileName + "_";
        
        myFileName = myFileName + VpmUtilities.getAttributeValue("V_extension", oXNodes[j].Nodes[1]);

        myFileName=myFileName+".smgGeom";
        
        ThreeDVIATrace.println(" FileName "+myFileName);
        
        //Local Directory with name
        String localDirectoryFileName = smgSendTo+alocalDirectory+myFileName;
              
        ThreeDVIATrace.println(" FilePath,Name"+localDirectoryFileName);

        //Set the Document Node where we want to extract the file
        DocumentNode oDocumentNodeExtract = new DocumentNode (oXNodes[j], oXNodes[j].Nodes[4], "", "");
        //calls DocumentModel with the path where we want to extract the file + name
        docModel.extractFile (oDocumentNodeExtract, localDirectoryFileName);
        ThreeDVIATrace.println(" -> extractFile done ??");
      }
    }

    ThreeDVIATrace.println("Existing from SendTo3DViaComposer:extract3DVIAData()");
  
  }

  /**
   * Finds run3DViaComposerFromLCA.bat in the first directory of CATCommandPath that contains it
   * and starts it with the full path of the root file as its single argument. When the variable is
   * unset or no directory holds the script, only a trace line is written.
   */
  private void run3DVIAComposer(String myFileName)
  {
    ThreeDVIATrace.println("Entering in SendTo3DViaComposer:run3DVIAComp()");

    String commandPath = null; 
  
    try
    {
      commandPath = System.getenv("CATCommandPath");
      ThreeDVIATrace.println(" CATCommandPath "+commandPath);
    }
    catch(Throwable t)
    {
      ThreeDVIATrace.println("ERROR: the enviroment variable CATCommandPath not defined");
      return ;
    }
    if(commandPath == null)
    {
      ThreeDVIATrace.println("ERROR: the enviroment variable CATCommandPath not defined");
      return ;
    }
    String theShell = null;


    int myNumberPos = 0;
    int myNumberOldPos = 0;

    boolean successShell = false;

    boolean bShell = true;
  
    // CATCommandPath is split at ';'. For "dirA;dirB", dirA\run3DViaComposerFromLCA.bat is tested
    // first and the one in dirB only if it is missing. A trailing ';' ends the loop because the
    // next start equals the length; an empty segment from ";;" tests
    // "\run3DViaComposerFromLCA.bat".
    while((successShell == false) && (myNumberOldPos < commandPath.length()))
    {
      myNumberPos = commandPath.indexOf(";", myNumberOldPos);

      if(myNumberPos == -1)
      {
        myNumberPos = commandPath.length();
      }

      String theDir = commandPath.substring(myNumberOldPos,myNumberPos);

      theShell = theDir+"\\run3DViaComposerFromLCA.bat";

      ThreeDVIATrace.println(" Search the shell "+theShell);
  
      File fShell = new File (theShell);
    
      try
      {
        bShell = fShell.exists();
      }
      catch(SecurityException se)
      {
        ThreeDVIATrace.println(" WARNING: Exception");
      }
      if(bShell)
      {
        ThreeDVIATrace.println(" the shell run3DViaComposerFromLCA.bat found");

        successShell = true;
      }

      myNumberOldPos = myNumberPos+1;
    }

    if(successShell == false)
    {
      ThreeDVIATrace.println("ERROR: the shell run3DViaComposerFromLCA.bat not found");
      ThreeDVIATrace.println("Existing from SendTo3DViaComposer:run3DVIAComp()");
      return ;
    }
    
    Runtime runtime = Runtime.getRuntime();

    try
    {
      String[] shellAndPath = new String[2];
      shellAndPath[0] = theShell;
      shellAndPath[1]= myFileName;

      ThreeDVIATrace.print(" Shell "+theShell);
      ThreeDVIATrace.print(" File"+myFileName);

      // exec starts the script and returns at once; the process is not waited for and its output
      // streams are not read. Only an IOException from the start is traced.
      runtime.exec(shellAndPath);   
    }
    catch(IOException ex)
    {
      ThreeDVIATrace.println("Oo Exception"+ex);
      ex.printStackTrace();
    }

    ThreeDVIATrace.println("Existing from SendTo3DViaComposer:run3DVIAComp()");
  }

  private void dumpVectorByte(Vector v)
  {
    ThreeDVIATrace.println("Entering SendTo3DViaComposer:dumpVectorByte()");
    byte[] uuid = null;

    int nbOfVector = v.size();
    ThreeDVIATrace.println("Number of Items : "+nbOfVector);

    for(int j = 0 ; j < nbOfVector ; j++)
    {
      ThreeDVIATrace.print("Vector Number "+j);

      if(v.elementAt(j) instanceof byte[])
      {
        ThreeDVIATrace.println(" is a byte[]");
        
        uuid = (byte[])v.elementAt(j);
        ThreeDVIATrace.println(" uuid : "+uuid);
      }
    }

    ThreeDVIATrace.println("Existing from SendTo3DViaComposer:dumpVectorByte()");
  }
  
  /**
   * Writes the count and each XNode of the array to the trace through VpmUtilities.dumpXNode.
   */
  private void dumpXNodes(XNode[] oXNodes)
  {
    ThreeDVIATrace.println("Entering in SendTo3DViaComposer:dumpXNodes()");

    int nbOfXnodes = oXNodes.length;
    ThreeDVIATrace.println("Number of XNodes : "+nbOfXnodes);

    for (int k = 0 ; k < oXNodes.length ; k++)
    {
      ThreeDVIATrace.println("XNodes Number "+k);
      
      XNode xnode = oXNodes[k];
      VpmUtilities.dumpXNode(xnode);
    }

    ThreeDVIATrace.println("Existing from SendTo3DViaComposer:dumpXNodes()");
  }

  // Inverts a rigid transformation: transposes the rotation and rotates the negated translation
  private static boolean inversion(double A[][], int row, int col, double res[][])
  {
      // generateSmgXML always passes 4 and 4, so this check passes there.
      if (row != col)
      {
        ThreeDVIATrace.println("Matrice non carr\u00e9e");
        return(false);
      }

        // The 3x3 rotation block of res is the transpose of A's, which equals its inverse only
        // when A's rotation is orthonormal; the last row is set to 0, 0, 0, 1.
        res[0][0] = A[0][0];
        res[1][0] = A[0][1];
        res[2][0] = A[0][2];
        res[3][0] = 0.000;
          
        res[0][1] = A[1][0];
        res[1][1] = A[1][1];
        res[2][1] = A[1][2];
        res[3][1] = 0.000;
          
        res[0][2] = A[2][0];
        res[1][2] = A[2][1];
        res[2][2] = A[2][2];
        res[3][2] = 0.000;
          
        // The negated translation is stored first and then multiplied by the transposed rotation,
        // giving minus R transposed times t.
        res[0][3] = -A[0][3];
        res[1][3] = -A[1][3];
        res[2][3] = -A[2][3];
        res[3][3] = 1.000;

        // Example: identity rotation with translation (10, 0, 0) gives r0 = -10*1 + 0 + 0 = -10
        // and r1 = r2 = 0, so res maps (12, 3, 0) to (2, 3, 0). All three products read res before
        // any is written back, which is why temporaries are used.
        double r0 = res[0][3]*res[0][0]+res[1][3]*res[0][1]+res[2][3]*res[0][2];
        double r1 = res[0][3]*res[1][0]+res[1][3]*res[1][1]+res[2][3]*res[1][2];
        double r2 = res[0][3]*res[2][0]+res[1][3]*res[2][1]+res[2][3]*res[2][2];

        res[0][3] =  r0;
        res[1][3] =  r1;
        res[2][3] =  r2;

        return(true);
  }

  /**
   * Entry point called with the portal URLs of the command; the URLs themselves are not read. An
   * early return after createTempPath has succeeded leaves the empty export folder behind.
   */
  public void handlePortalURL(PortalURL[] portalURL)
  {
    ThreeDVIATrace.println("Entering SendTo3DViaComposer:handlePortalURL");

    // A missing runtime flag is reported with the SendToFailedBecauseOfRuntimeFlag message; the
    // later early returns rely on createTempPath's own message or only write a trace line.
    String valueFlag = isAvailableOnLA();

    if(valueFlag == null)
    {
      CommonSupport.sendNonAckMessage(1, VpmLanguage.VPMProductEditorRB.getString("SendToFailedBecauseOfRuntimeFlag"));

      return;
    }

    String smgSendTo = createTempPath();

    if(smgSendTo == null)
    {
      ThreeDVIATrace.println("Existing from SendTo3DViaComposer:handlePortalURL");

      return;
    }

    Vector vInstanceView = getStructureTree();
    if(vInstanceView == null)
    {
      ThreeDVIATrace.println("Existing from SendTo3DViaComposer:handlePortalURL");

      return;
    }
    
    // keep Instances and Documents, then send uuids...
    Vector vuuidsAll = keepAllItemInstancesAndDocuments(vInstanceView);
    // All item-instance and document XNodes are fetched from the server in one command before any
    // file is written, so that getXnodePlus can swap tree XNodes for fetched ones.
    XNode[] oXNodes = getXNodes(vuuidsAll);

    Vector vNeededNodes = new Vector();
    Vector vDocXNodes = new Vector();

    // Fills the two empty vectors: tree nodes needing their own file and documents to extract.
    getNodesToSmgXML(vInstanceView, vNeededNodes, vDocXNodes);

    // Dump on File
    int nbOfNeededNodes = vNeededNodes.size();
    XNode ochildNode;
    XNode[][] childXnodes;

    String smyFileName = null;
    for(int i = 0; i < nbOfNeededNodes; i++)
    {
      if(vNeededNodes.elementAt(i) instanceof CellTreeNode)
      {
        int iTypeOfTreeNode = ((CellTreeNode)vNeededNodes.elementAt(i)).getType(); 
        ThreeDVIATrace.println(" Type of treenode: "+iTypeOfTreeNode);

        switch (iTypeOfTreeNode)
        {
          case 4:
          // fall through ...
          case 3:
          // fall through ...
          case 2:
            //looking for the children in order to get their documents
            CellTreeNode chilTreeNode = (CellTreeNode) vNeededNodes.elementAt(i);
            // Only the needed node's direct children are examined; the row array is sized from
            // getChildNumber, and every row starts with both slots null.
            int nbOfChildNodes = chilTreeNode.getChildNumber();
            ThreeDVIATrace.println("  nbOfChildNodes "+nbOfChildNodes);

            childXnodes = new XNode[nbOfChildNodes][2];
            for(int j = 0 ; j < nbOfChildNodes ; j++)
            {
              childXnodes[j][0] = null;
              childXnodes[j][1] = null;
            }

            int iTypeOfTreeChildNode;
            for(int j = 0 ; j < nbOfChildNodes ; j++)
            {
              CellTree childTreeNode = chilTreeNode.getChildren(j);

              if(iTypeOfTreeNode == 2)
              {
                ThreeDVIATrace.println("   treechildnode "+childTreeNode);
              }

              iTypeOfTreeChildNode = childTreeNode.getType();
              ThreeDVIATrace.println("   Type of treechildnode: "+iTypeOfTreeChildNode);
            
              // Document children keep a null instance slot and so get no group. Children of types
              // 4 or 3 keep their XNode; any other child type leaves both slots null as well.
              if(iTypeOfTreeChildNode == 7)
              {
                //a document child is not an instance
                childXnodes[j][0] = null;                         
              }
              else if(iTypeOfTreeChildNode == 4 || iTypeOfTreeChildNode == 3)
              {
                childXnodes[j][0] = childTreeNode.getXNode();                         
                
                int nbOfChilChilddNodes = childTreeNode.getNumberOfChildren(false);
                ThreeDVIATrace.println("    nbOfChilChilddNodes: "+nbOfChilChilddNodes);

                // A child's document is recorded only when the child has exactly one child and
                // that one is a document (type 7); with no children or several, slot [1] stays
                // null and the group refers to the child's product file.
                if(nbOfChilChilddNodes == 1)
                {
                  CellTree childChildTreeNode = childTreeNode.getChildren(0);

                  int iTypeOfTreeChildChildNode = childChildTreeNode.getType();
                  ThreeDVIATrace.println("    Type of treechildchildnode: "+iTypeOfTreeChildChildNode);

                  if(iTypeOfTreeChildChildNode == 7)
                  {
                    //child[j][1] is a Doc
                    childXnodes[j][1] = childChildTreeNode.getXNode();      
                    ThreeDVIATrace.println("    childNodes[j][1]: "+childXnodes[j][1]);
                  }    
                  else
                  {
                    childXnodes[j][1] = null;
                    if(iTypeOfTreeNode != 2)
                    {
                      ThreeDVIATrace.println("    childNodes[j][1]= null; ");
                    }
                  }                                
                }
                else
                {
                  childXnodes[j][1] = null;
                }
              }
            }

            // The needed node and every filled slot are replaced by the equal XNode fetched in
            // getXNodes, when there is one.
            ochildNode = getXnodePlus(chilTreeNode.getXNode(), oXNodes);

            for(int j = 0 ; j < childXnodes.length ; j++)
            {
              if (childXnodes[j][0] != null)
              {
                childXnodes[j][0] = getXnodePlus(childXnodes[j][0], oXNodes);
              }
              if (childXnodes[j][1] != null)
              {
                childXnodes[j][1] = getXnodePlus(childXnodes[j][1], oXNodes);
              }
            }

            // Only a type 2 node's file name is kept for launching; when several type 2 nodes are
            // needed, the last one written decides, and a write failure there leaves null.
            if(iTypeOfTreeNode == 2)
            {
              smyFileName = generateSmgXML(ochildNode, childXnodes, smgSendTo);

              ThreeDVIATrace.println("   -> ProductRootClass");
            }
            else
            {
              generateSmgXML(ochildNode, childXnodes, smgSendTo);
            }
          break;

          default:
          break;
        }
      }
    }

    //Extract the documents into the folder path + filename
    //Then calls DocumentModel ... and DocumentNode ...
    extract3DVIAData(smgSendTo, vDocXNodes);
    
    // The launcher runs only after extraction, so the referenced document files are already in the
    // folder when it starts, and only when a root file was written.
    if(smyFileName != null)
      run3DVIAComposer(smgSendTo+File.separator+smyFileName);

    ThreeDVIATrace.println("Existing from SendTo3DViaComposer:handlePortalURL");

  }
  
  
}
