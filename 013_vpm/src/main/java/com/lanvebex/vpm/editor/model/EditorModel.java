package com.lanvebex.vpm.editor.model;

import com.lanvebex.FeatureModeler.CATSystemModule.CATGrowableDoubleArray;
import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDLHelper;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.vpm.base.util.NewSwingWorker;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.ENOVIA_Plug;
import com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugError;
import com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugException;
import com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugFactoryHelper;
import com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugInCommunication.ENOVIA_PlugInBuffer;
import com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugInCommunication.ENOVIA_PlugInOctSeq;
import com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugInCommunication.PlugInCommunication;
import com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugInCommunicationFactoryHelper;
import com.lanvebex.vpm.idl_interfaces.PlugObjectId;
import com.lanvebex.vpm.idl_interfaces.PlugParameters;
import com.lanvebex.vpm.idl_interfaces.VPM_Folder.DocDesc;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.PluginHandler;
import com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.VaultInfo;
import com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.VaultInfoSeqHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_PluginHandlerFactoryHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.util.EditorLanguage;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Class defining the EditorModel
 */
public class EditorModel extends Model
{

    /** Reference on the plug */
    private EditorWorker worker;

    /** Reference on the trace */
    protected static com.lanvebex.catweb.base.util.Trace EditorModelTrace=com.lanvebex.catweb.base.util.Trace.getInstance("EditorModel");
    
    /** reference on the marker server */
    String marker;

    /**
     * Constructor
     */
    public EditorModel(String vpmHost, String vpmMarker, String Marke)
    {
        super(vpmHost, vpmMarker);
        // The marker returned by getMarker is this third argument, not the vpmMarker passed to
        // Model. The worker binds its factory with the same value.
        marker=Marke;
        worker = new EditorWorker(this, Marke);
    }    

    public String getMarker()
    {
        return marker;
    }

    static class EditorWorker extends NewSwingWorker
    {
        PlugInCommunication ENOVIAPlugInComRef; // To directly communicate with plug-in on server.

        private PluginHandler _PlugInHandler;

        private final EditorModel editorModel;
        String markerServer;

        /**
         * Constructor
         */
        EditorWorker(EditorModel editModel, String serverMarker)
        {
            super("EditorModel");
            editorModel = editModel;
            _PlugInHandler=null;
            markerServer=serverMarker;
            // The worker is started from inside the EditorModel constructor. construct() reads the
            // server host, which Model's constructor has already set.
            startWorker();
        }

        /**
	     * Method constructing the plug
	     */
        public Object construct()
        {
            ENOVIA_Plug plug = null;
            try
            {
                // The three references are created in order: communication, plug, then plugin
                // handler. If one step throws, the later ones stay null; the plug is returned only
                // when its own create succeeded.
                CATGlobalFactoryIDL obj = CATGlobalFactoryIDLHelper.bind(markerServer, editorModel.getServerHost());
                EditorModelTrace.println("+++createFactory+");
                
                ENOVIAPlugInComRef= ENOVIA_PlugInCommunicationFactoryHelper.narrow(obj.createFactory("ENOVIA_PlugInCommunicationFactoryImplementation", "ENOVIAPlugCom")).create();
                if (ENOVIAPlugInComRef == null) 
                	EditorModelTrace.println("+++create+ is null");                
                else
                	EditorModelTrace.println("+++create+ is OK");
                
                plug = ENOVIA_PlugFactoryHelper.narrow(obj.createFactory("ENOVIAInteropV4FactoryImplementation", "ENOVIAPlugForV4Java")).create();
                _PlugInHandler=VPM_PluginHandlerFactoryHelper.narrow(obj.createFactory("VPM_PluginHandlerFactoryImplementation", "ENOVIAPlugOrb")).create();
            }
            catch (Exception e)
            {
                CommonSupport.sendNonAckMessage(1, EditorLanguage.getWidgetsString("VPMInteropServerFailure.ErrMessage"));
            }
            return plug;
        }

        /**
         * Callers call get() on the worker before this, so construct() has had the chance to set
         * the reference. It can still be null if construction failed.
         */
        public com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugInCommunication.PlugInCommunication getPlugInCommunicationRef()
        {
        	EditorModelTrace.println("getPlugInCommunicationRef");
        	if (ENOVIAPlugInComRef == null) 
        	{
        		EditorModelTrace.println("    is null");
        	}
        	else
        	{
        		EditorModelTrace.println("    is not null");
        	}
            return ENOVIAPlugInComRef;
        }
        public com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.PluginHandler getPlugInHandlerRef()
        {
        	EditorModelTrace.println("getPlugInHandlerRef");
        	if (_PlugInHandler == null) 
        	{
        		EditorModelTrace.println("    is null");
        	}
        	else
        	{
        		EditorModelTrace.println("    is not null");
        	}
            return _PlugInHandler;
        }
    }

    // same as worker = null
    public void cleanup()
    {
        // After cleanup, the methods that call worker.get() outside a try block throw
        // NullPointerException. The others only print their error message and return null.
        worker = null;
    }

    /**
     * Update the XNodes from list of XNodes selected or modified
     */
    public void updateFromXNode(XNode[] listXNodes, XNode[] listXNodesToRemove)
    {
        try
        {
            // If construct() returned null, the call fails here. The generic catch turns that into
            // a printed message and no update.
            ENOVIA_Plug plug = (ENOVIA_Plug) worker.get();
            plug.updateFromXNode(XNode.convertToNlsXNodeSeq(listXNodes), XNode.convertToNlsXNodeSeq(listXNodesToRemove));
        }
        catch (Exception e)
        {
            System.out.println("Error in updateFromXNode");
        }
    }

    /**
     * Update the XNodes from a message send by the server
     */
    public String updateFromMsg(byte[] uuid)
    {
        String data = null;
        try
        {
            ENOVIA_Plug plug = (ENOVIA_Plug) worker.get();
            data = plug.updateFromMsg(uuid);
        }
        catch (Exception e)
        {
            System.out.println("Error in updateFromMsg");
        }
        return data;
    }

    /**
     * get the VPM XNode from the XCO Symbolic Link uuid
     * @param symbLinkUuid the symbolic Link uuid
     * @return the XNode or null if Symbolic link wasn't resolved
     */
    public XNode getXNode(byte[] symbLinkUuid)
    {
        XNode rootXNode = null;
        // The waiting cursor is hidden on every path. The failure paths hide it early so the error
        // dialog is shown without it.
        CommonSupport.showWaitingCursor();
        try
        {
            ENOVIAppCommand xnodeCmd = ENOVAppCommandFactory.createCommand("VDPGetXNode");
            CATOctetList list = new CATOctetList(symbLinkUuid);
            ((ENOVIBaseCommand) xnodeCmd).setParameter("Param0", list);
            ((ENOVIBaseCommand) xnodeCmd).setParameter("Param1", "");
            if (xnodeCmd.execute())
                rootXNode = xnodeCmd.getXNodeResult("Result");
            else
            {
                CommonSupport.hideWaitingCursor();
                // Command errors are shown to the user only while this trace is active.
                if(EditorModelTrace.getActive())
                    VpmUtilities.displayVPMErrorDialog(xnodeCmd.getMessages());
    	    }
        }
        catch (Exception e)
        {
            CommonSupport.hideWaitingCursor();
            e.printStackTrace();
        }
        CommonSupport.hideWaitingCursor();
        return rootXNode;
    }

    /**
     * Retrieve the path
     * @return the path
     */
    public String retrievePath()
    {
        String pathString = null;
        try
        {
            ENOVIA_Plug plug = (ENOVIA_Plug) worker.get();
            pathString = plug.retrievePath();
        }
        catch (Exception e)
        {
            System.out.println("error in retrievePath");
        }
        return pathString;
    }

    /**
     * Launch do action with the command cmd
     * @param  value  command to execute
     * @return an XNode array
     */
    public XNode[] doAction(String value)
    {
        XNode[] objectsList = null;
        try
        {
            ENOVIA_Plug plug = (ENOVIA_Plug) worker.get();
            objectsList = XNode.convertToXNodeSeq(plug.doAction(value));
        }
        catch (Exception e)
        {
            System.out.println("Error in doAction");
        }
        return objectsList;
    }

    /**
     * generate the message
     * @param  parameters - Parameters for the method
     * @return msg - byte array
     */
    public byte[] getMessage(PlugParameters parameters)
    {
        byte[] msg = null;
        try
        {
            ENOVIA_Plug plug = (ENOVIA_Plug) worker.get();
            msg = plug.generateMsg(parameters);
        }
        catch (ENOVIA_PlugException plugEx)
        {
        	// Error from Plugin.
        	displayPlugError(plugEx);
        	msg = null;
        }
        catch (Exception e)
        {
            System.out.println("**** Error in generateMsg IDL ***");
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * Retrieve the configuration of the XEditor
     * @param visibleNodes, emptyNodes : nodes to retrieve
     */
    public void retrieveNodes(NlsXNodeSeqHolder visibleNodes, NlsXNodeSeqHolder emptyNodes)
    {
        try
        {
            ENOVIA_Plug plug = (ENOVIA_Plug) worker.get();
            plug.retrieveNodes(visibleNodes, emptyNodes);
        }
        catch (Exception e)
        {
            System.out.println("**** Error in retrieveNodes IDL ***");
            e.printStackTrace();
        }
    }

    /**
     * Retrieve the type of a document
     * @param docNode - the Document Node.
     */
    public String getDocumentType(XNode docNode)
    {
        String docType = null;
    
        // The result is ignored; this only waits for the plug construction before the command
        // runs. It is outside the try block.
        worker.get();
    
        // Get a Document Type Description.
        try
        {
            ENOVIAppCommand xnodeCmd = ENOVAppCommandFactory.createCommand("VDPFolderGetDocumentDesc");
            xnodeCmd.setXNodeParameter("Param0", docNode);
            if (xnodeCmd.execute())
            {
                Node doc = xnodeCmd.getNodeResult("result");
                if (doc != null)
                {
                    docType = doc.Type;
                }
            }
            else
            {
                if(EditorModelTrace.getActive())
                    VpmUtilities.displayVPMErrorDialog(xnodeCmd.getMessages());
                // Returns null on command failure, and also when no document node comes back.
                return null;
            }
        }
        catch (Exception ex)
        {
            if(EditorModelTrace.getActive())
            {
                System.out.println("Problem in getDocumentDesc");
                ex.printStackTrace();
            }
        }
        return docType;
    }

    /**
     * Retrieve the name and path of a document
     * @param docNode - the Document Node used for getting location.
     */
    public File getDocumentFile(XNode docNode)
    {
        File openedFile = null;
        DocDesc docDesc=getDocDesc(docNode);
        if (docDesc == null)
            return null;

        String docPath = docDesc.Path;

        // if the document is on server, we should copy it to Temp directory
        // using full DocPath with extension and set the logical name of the document.
        if (docDesc.IsBlob)
        {
        	// Build document path
            int dotIndex = docPath.lastIndexOf('.');
            String extension = (dotIndex >= 0) ? docPath.substring(dotIndex) : "";
            String tmpPath = getTmpPath();
            // Get docNode name to have the doc name
            // For model documents only, spaces are replaced by (char) 177 and the name is upper-cased.
            String fullFileName = docNode.Nodes[docNode.Nodes.length-1].Name;
            if (extension.equals(".model"))
            {
                // For model documents the name "my part" becomes "MY" + (char) 177 + "PART" before
                // ".model" is appended. Other extensions keep the name exactly as it is.
                String fileFormat = fullFileName.replace(' ', (char) 177).toUpperCase();
                docPath = tmpPath + File.separator + fileFormat + extension;
            }
            else
            {
                docPath = tmpPath + File.separator + fullFileName + extension;
            }
            
            // Create the file to download.
            openedFile = new File(docPath);
            // The file is only written if its canonical parent is the temp directory itself. A
            // node name containing separators or ".." would move it elsewhere, so the download is
            // refused and the computed path is reported instead.
            if (!isInDirectory(openedFile, new File(tmpPath + File.separator)))
            {
                CommonSupport.sendNonAckMessage(1, docPath);
                return null;
            }
            InputStream in = null;
            // Open input stream on server.
            in = getServerInputStream(docNode);
            if (in == null)
                return null;
            // Then copy the stream on the local directory
            FileOutputStream fos = null;
            try
            {
                fos = new FileOutputStream(openedFile);
                // buffer reused for each read and write
                byte[] buffer = new byte[512];
                int nread;// the number of bytes of data currently in the buffer
                while ((nread = in.read(buffer)) != -1)
                {
                    fos.write(buffer, 0, nread);
                }
                fos.close();
            }
            catch (IOException ex)
            {
                // On a copy error the message is reported but the File is still returned, so its
                // content may be incomplete.
                CommonSupport.sendNonAckMessage(1, ex.getMessage());
            }
            finally
            {
                if (fos != null)
                {
                    try
                    {
                        fos.close();
                    }
                    catch (IOException ex)
                    {
                        CommonSupport.sendNonAckMessage(1, ex.getMessage());
                    }
                }
            }
        }
        else
            openedFile = new File(docPath);
        return openedFile;
    }

    /**
     * Retrieve the document description
     * @param docNode - the Document Node used for getting location.
     */
    public DocDesc getDocDesc(XNode docNode)
    {
        DocDesc docDesc = null;
        try
        {
            ENOVIAppCommand xnodeCmd = ENOVAppCommandFactory.createCommand("VDPFolderGetDocumentDesc");
            xnodeCmd.setXNodeParameter("Param0", docNode);
            if (xnodeCmd.execute())
            {
                Node doc = xnodeCmd.getNodeResult("result");
                if (doc != null)
                {
                    docDesc = new DocDesc();
                    docDesc.Type=doc.Type;
                    docDesc.Path=doc.Name;
                    // A document node with children is treated as stored on the server (blob).
                    // With no children, Name is taken as a local file path.
                    if (doc.ChildrenCount == 0)
                    	docDesc.IsBlob=false;
                    else
                    	docDesc.IsBlob=true;
                }
            }
            else
            {
                if(EditorModelTrace.getActive())
                    VpmUtilities.displayVPMErrorDialog(xnodeCmd.getMessages());
                // Returns null when the command fails, when it yields no node, or after an
                // exception has been reported.
                return null;
            }
        }
        catch (Exception ex)
        {
           CommonSupport.sendNonAckMessage(1, ex.getMessage());
        }
        return docDesc;
    }
    /**
     * Tell whether the file lies directly in the given directory
     */
    private static boolean isInDirectory(File file, File directory)
    {
        try
        {
            // The canonical forms resolve "." and ".." before the parents are compared. Only a
            // direct child matches, so a file in a subdirectory of the temp directory counts as
            // outside.
            File parent = file.getCanonicalFile().getParentFile();
            return parent != null && parent.equals(directory.getCanonicalFile());
        }
        catch (IOException ex)
        {
            // If canonicalisation fails, the file is treated as outside the directory.
            return false;
        }
    }

    /**
     * Return the temp directory path
     */
    private String getTmpPath()
    {
        String tmpPath = "";
        String defValue = "USER_TMP";
        String tmpTag = "xco.path.tmp";
        Properties props = CommonSupport.getApplicationProperties();
        tmpPath = props.getProperty(tmpTag);

        // Only the literal value USER_TMP switches to "<user.home>/tmp". Any other property value
        // is used unchanged as the temp path.
        if (tmpPath.equals(defValue))
        {
            final String tmpUser = "tmp";
        	tmpPath = System.getProperty("user.home") + File.separator + tmpUser;
        	try
        	{
	            File tmpFile = new File(tmpPath);
	            if (!tmpFile.isDirectory())
                {
                    // mkdir creates a single level and its result is ignored. If it fails, the
                    // later file write is what reports the problem.
                    tmpFile.mkdir();
                }
        	}
            catch (SecurityException ex)
            {
                CommonSupport.sendNonAckMessage(1, ex.getMessage());
            }
        }
        return tmpPath;
    }

    /**
     * Return an input stream on local machine or on server according the document location or null if problem opening the file on the server or locally
     * @param docNode - the Document Node used for getting location.
     */
    public java.io.InputStream getInputStream(XNode docNode)
    {
        DocDesc docDesc = getDocDesc(docNode);
        if (docDesc == null)
            return null;
        String docPath = docDesc.Path;
        InputStream in = null;
        
        if (docDesc.IsBlob)
            in = getServerInputStream(docNode);
        else
        {
            try
            {
                in = new FileInputStream(docDesc.Path);
            }
            catch (FileNotFoundException ex)
            {
                CommonSupport.sendNonAckMessage(1, ex.getMessage());
            }
        }
    
        return in;
    }

    /**
     * Method getServerInputStream.
     * Get the stream linked to the document on the server.
     * @param docNode - Document Node.
     * @result - the InputStream on the server or null if problem opening the file on the server.
     */
    private InputStream getServerInputStream(XNode docNode)
    {
        InputStream in = null;
        try
        {
            ENOVIAppCommand xnodeCmd = ENOVAppCommandFactory.createCommand("VDPFolderGetDataStream");
            xnodeCmd.setXNodeParameter("Param0", docNode);
            if (xnodeCmd.execute())
            {
                // The whole document content comes back in one byte array held in the UUID field
                // of the result key, so the stream is memory-backed.
                byte[] byValue = xnodeCmd.getBObjectKeyResult("result").UUID;
                if (byValue != null)
                    in = new ByteArrayInputStream(byValue);
            }
            else
            {
                if(EditorModelTrace.getActive())
                    VpmUtilities.displayVPMErrorDialog(xnodeCmd.getMessages());
                return null;
            }
            
        }
        catch (org.omg.CORBA.SystemException ex)
        {
            CommonSupport.sendNonAckMessage(1, ex.getMessage());
        }
        return in;
    }
    
   
    /**
     * Retrieve the position
     * @return the position
     */
    public double[] getPosition(XNode docNode)
    {
        double[] resultArray=null;
        try
        {
        	// Only part and product instances have a transformation matrix. For any other type,
        	// null is returned without calling the server.
        	if ((docNode.Type.equals("VPMBOPartInstance")) ||  (docNode.Type.equals("VPMBOProductInstance")))
        	{
                ENOVIAppCommand xMatrixCmd = ENOVAppCommandFactory.createCommand("VDPFolderGetMatrixTransfo");
                xMatrixCmd.setXNodeParameter("Param0", docNode);
                if (xMatrixCmd.execute())
                {
                	CATGrowableDoubleArray DumpResult=null;
                	try
                	{
                		DumpResult =((ENOVIBaseCommand)xMatrixCmd).getDoubleListResult("result");
                	}
                	catch(Exception ex)
                	{
                		// no matrix available: the result stays null
                	}
                	if (DumpResult!= null)
                	{
                		resultArray=DumpResult.toArray();
                	}
                }
                else
                {
                	if(EditorModelTrace.getActive())
                		VpmUtilities.displayVPMErrorDialog(xMatrixCmd.getMessages());
                	return null;
                }
        	}
        }
        catch (org.omg.CORBA.SystemException ex)
        {
            resultArray=null;
        }

        return resultArray;
    }

    /**
     *	Command to retrieve the file on the server and put it on a local directory
     */
    public String getDocumentFileOnServer(XNode docNode)
    {
        DocDesc docDesc = new DocDesc();
        CommonSupport.showWaitingCursor();
        try
        {
        	// Only the last node of the XNode path is sent, as a plain Node, to a different
        	// command than getDocDesc uses. docDesc is used here only to carry the returned path.
        	Node doc = docNode.Nodes[docNode.Nodes.length-1];

        	ENOVIAppCommand xnodeCmd = ENOVAppCommandFactory.createCommand("VDPFolderGetDocDescription");
        	xnodeCmd.setNodeParameter("Param0", doc);
            if (xnodeCmd.execute())
            {
                Node result = xnodeCmd.getNodeResult("result");
                if (result != null)
                {
                	docDesc.Path=result.Name;
                }
            }
            else
            {
                if(EditorModelTrace.getActive())
                    VpmUtilities.displayVPMErrorDialog(xnodeCmd.getMessages());
                CommonSupport.hideWaitingCursor();
                return null;
        	}
        	CommonSupport.hideWaitingCursor();
        }
        catch (Exception ex)
        {
            CommonSupport.hideWaitingCursor();
            return null;
        }
        return docDesc.Path;
    }

    /**
     *  Get the number of CAD Docs associated to the XNode
     */
    public int getNbCADDocument(XNode xnode)
    {
    	int nbCADDocument=0;
        EditorModelTrace.println("-> getNbCADDocument");
        Node node = xnode.Nodes[xnode.Nodes.length-1];
        byte[] uuid = node.UUID;
        CommonSupport.showWaitingCursor();

        // get() is called outside the try block, so it must not run after cleanup().
        EditorWorker editorWorker = worker;
        editorWorker.get(); // To be sure that we have the worker

        try
        {
            // The cursor is hidden before the remote call, so the server request runs without the
            // waiting cursor.
            CommonSupport.hideWaitingCursor();
            EditorModelTrace.println(" GetAssociatedDocuments");
            VaultInfoSeqHolder DocsInfo=new VaultInfoSeqHolder();
            PluginHandler _PlugInHandler =editorWorker.getPlugInHandlerRef();
            if (_PlugInHandler != null)
            {
            	_PlugInHandler.GetAssociatedDocuments(uuid,DocsInfo);
            	if ( DocsInfo != null)
            	{
            		VaultInfo[] va =DocsInfo.value;
            		if (va.length !=0)
            		{
            			for (int i=0;i<va.length;i++)
            			{
		                            String extension=va[i].extension;
		                            // The match is exact and case-sensitive, without a dot, unlike
		                            // the ".model" test in getDocumentFile. Extensions {CATPart,
		                            // pdf, model} give 2.
		                            if (extension.compareTo("CATPart")==0||extension.compareTo("model")==0||extension.compareTo("CATProduct")==0)
		                                nbCADDocument++;
            			}
            		}
            		EditorModelTrace.println("nbCADDocument = "+nbCADDocument);
            	}
            }
        }
        catch (org.omg.CORBA.SystemException ex)
        {
            EditorModelTrace.println(" Exception in GetAssociatedDocuments");
            CommonSupport.hideWaitingCursor();
            // On a server error, or when the plugin handler was never created, the count is 0.
            return nbCADDocument;
        }
        EditorModelTrace.println("<- getNbCADDocument");
        return nbCADDocument;
    }
    /**
     * 	Execute the associated executable with the stream associated to the XCO Symbolic Link.
     * @uuid:  uuid of the XCO Symbolic Link.
     * @LogicalName: The logical name of the document with the extension.
     * @server: The command passed to the plugin.
     * @return the first string value returned by the plugin, or null
     */
    public String executeStream(byte[] uuid,String LogicalName,String server)
    {
        String strValue=null;
        
        EditorModelTrace.println(" executeStream IN+++");
        EditorModelTrace.println(LogicalName);
        EditorModelTrace.println(" executeStream IN---");        
        // Every array holds one element. The string is the logical name, the int and double are 0,
        // and the object id is a single zero byte. The command name travels in the first field as
        // server.
        String[] stringValues = new String[1];        
        stringValues[0]= LogicalName;
        double[] doubleValue = new double[1]; 
        doubleValue[0]=0;
        int[] intValue = new int[1];
        intValue[0]=0;
        byte[] byValue =new byte[1];
        byValue[0]=0;
        PlugObjectId objid= new PlugObjectId(byValue);
        PlugObjectId[] objid1=new PlugObjectId[1];
        objid1[0]=objid;
        PlugParameters parameter = new PlugParameters(server, intValue, doubleValue, stringValues,objid1);
        PlugParameters result = executeCmd(uuid, parameter);
        if (result != null)
        {
            if ((result.stringValues != null) && (result.stringValues.length > 0))
            {
                // Only the first returned string is used. A result with no strings gives null.
                strValue = result.stringValues[0];
            }
        }
        EditorModelTrace.println(" executeStream OUT+++");
        if (strValue!= null)
            EditorModelTrace.println(strValue);
        EditorModelTrace.println(" executeStream OUT---");
        return strValue;
    }
    /**
     * Do a plugin action on a given bus.
     * @param  uuid of the bus on which the action should be done.
     * @param  param. The parameter given to the action.
     * @return PlugParameters that represents the result of the command.
     */
    public PlugParameters executeCmd(byte[] uuid, PlugParameters param)
    {
        PlugObjectId planeobjectId = new PlugObjectId(uuid);
        PlugParameters result = null;
    
        try
        {
            ENOVIA_Plug plug = (ENOVIA_Plug) worker.get();
            // Returns null on any failure, including a plug that was never constructed.
            result = plug.doActionOnObject(planeobjectId, param);
        }
        catch (Exception e)
        {
            System.out.println("**** Error in doActionOnObject IDL ***");
            e.printStackTrace();
        }
        return result;
    }
    /**
     *  Executes a command on the server through the plugin communication.
     *   @param command: the command header sent to the plugin.
     *   @return  the command header of the answer, or null
     */
    public String executeCommandOnServer(String command)
    {
        EditorModelTrace.println("executeCommandOnServer ");
        EditorModelTrace.println("               -- in  :"+command);

        String strRet=null;
        CommonSupport.showWaitingCursor();

        EditorWorker editorWorker = worker;
        editorWorker.get(); // To be sure that we have the worker

        // All value arrays are empty, so the request carries only its command header, and only the
        // answer's header is read back.
        String[] strValues = new String[0]; 
        int[] intValues = new int[0];
        double[] doubleValues = new double[0];
        ENOVIA_PlugInOctSeq[] octSeqValues=new ENOVIA_PlugInOctSeq[0];
        
        EditorModelTrace.println(" new ENOVIA_PlugInBuffer");        
        ENOVIA_PlugInBuffer buffer = new ENOVIA_PlugInBuffer(command,intValues , doubleValues, strValues, octSeqValues); 

        ENOVIA_PlugInBuffer result =null;
        try
        {
            CommonSupport.hideWaitingCursor();
            EditorModelTrace.println(" sendBuffer");            
            // A null communication reference throws here. It is caught below, reported, and null
            // is returned.
            result =editorWorker.getPlugInCommunicationRef().sendBuffer(buffer);
            if (result != null)
                strRet=result.commandHeader;
            EditorModelTrace.println("               -- out :"+strRet);
        }
        catch (Exception ex)
        {
            CommonSupport.hideWaitingCursor();
            EditorModelTrace.println(" Exception pointeur null ???");
            CommonSupport.sendNonAckMessage(1, ex.getMessage());
        }    
        
        return strRet;      
    }
    /*********************************************************************************/
    /* Get the url from the enovia symbolic link*/
    /**
     * 	get the url of the XCO Symbolic Link.
     * @uuid:  uuid of the XCO Symbolic Link.
     * @return the url
     */
    public String getURLFromEnoviaUuid(byte[] uuid)
    {
        EditorModelTrace.println("getURLFronEnoviaUuid ");

        String strRet=null;
        CommonSupport.showWaitingCursor();

        EditorWorker editorWorker = worker;
        editorWorker.get(); // To be sure that we have the worker
        String[] strValues = new String[0]; 
        int[] intValues = new int[0];
        double[] doubleValues = new double[0];
        ENOVIA_PlugInOctSeq[] octSeqValues=new ENOVIA_PlugInOctSeq[1];
        
        EditorModelTrace.println(" new ENOVIA_PlugInBuffer");
        // The symbolic link uuid is the only octet sequence sent with the
        // PLUGIN_GetURLFromSymbLink header.
        octSeqValues[0]=new ENOVIA_PlugInOctSeq(uuid);
        ENOVIA_PlugInBuffer buffer = new ENOVIA_PlugInBuffer("PLUGIN_GetURLFromSymbLink",intValues , doubleValues, strValues, octSeqValues); 

        ENOVIA_PlugInBuffer result =null;
        try
        {
            CommonSupport.hideWaitingCursor();
            EditorModelTrace.println(" sendBuffer");            
            result =editorWorker.getPlugInCommunicationRef().sendBuffer(buffer);
            if (result != null)
                strRet=result.stringTab[0]; // the URL is in this string
            EditorModelTrace.println("               -- out :"+strRet);
        }
        catch (Exception ex)
        {
            CommonSupport.hideWaitingCursor();
            EditorModelTrace.println(" Exception pointeur null ???");
            CommonSupport.sendNonAckMessage(1, ex.getMessage());
        }        
        
        return strRet;        
    }
    
    
    /**
     * method displayPlugError.
     * Display the Error message from the Plugin into the Message box.
     * @param plugEx: The ENOVIA_PlugException exception.
     */
    public static final synchronized void displayPlugError(ENOVIA_PlugException plugEx)
    {
        String propFile   = "VPM_ErrorManager.properties";
        String property   = null;
        boolean f_showSource = false, f_shouldBeFatal = false;
        
        try
        {
            Properties prop = new ExtendedProperties(propFile);
            property = prop.getProperty("set_source_display");
            // Source file and line are appended to each entry only when set_source_display is
            // exactly "on".
            if ("on".equals(property))
            {
            	f_showSource = true;
            }
        }
        catch (IOException e)
        {
        	System.out.println("\n!!! Properties file "+propFile+" not found !!!\n");
        	e.printStackTrace();
        }
        
        StringBuffer temp_msg = new StringBuffer();
        ENOVIA_PlugError[] stack= plugEx.error_stack;// Retrieve the error stack.
        // Every entry's full message is joined into one text, one entry per line.
        long stackLen = stack.length;
        
        if (stackLen > 0)
        {
	        ENOVIA_PlugError plug_Error = stack[0]; // At index 0
	        if (plug_Error.severity == 2)
	        {
	            f_shouldBeFatal = true;
	        }
	        
	        // Retrieve error messages from the users.
	        for (int loop_a = 0; loop_a < stackLen; loop_a++)
	        {
	        	if (stack[loop_a].severity == 2)
	        	{
	        		f_shouldBeFatal = true;
	        	}
	        	temp_msg.append(stack[loop_a].full_message);
	        	if (f_showSource)
	        	{
	        		temp_msg.append("\nfile : ").append(stack[loop_a].source_file);
	        		temp_msg.append("\nline : ").append(stack[loop_a].source_line);
	            }
	        	temp_msg.append("\n");
	        }
	        
	        // Send messages to the users.
	        if (plug_Error.severity <= 1)
	        {
	            CommonSupport.sendNonAckMessage(2, temp_msg.toString());
	        }
	        else
	        {
	            CommonSupport.sendNonAckMessage(1, temp_msg.toString());
	        }
        }
        else
        {
            // An empty error stack still produces a message, at level 1.
            CommonSupport.sendNonAckMessage(1, "Internal error : Error stack is empty");
        }
    }
}
