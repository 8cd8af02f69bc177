/*
 * Keeps a document tree rooted at one XNode in step with the server. Each operation builds a named
 * command through ENOVAppCommandFactory, fills its positional parameters and executes it, and on
 * failure shows the command's messages in an error dialog. Successful results are wrapped in
 * DocTreeNode objects or written back into existing ones, then announced as DocumentEvent to
 * DocumentEventListeners and as DocumentEditorEvent to DocumentEditorListeners, both held in one
 * EventListenerList. Shared state is the root origin with its lock status, the selection fed in by
 * valueChanged from a JTree, and a static connection object. setOrigin has to run before children
 * are built, because every new node takes getOrigin() as its origin.
 */
package com.lanvebex.vpm.doctree.catlet.model;

import com.lanvebex.FeatureModeler.CATSystemModule.CATObjectList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ServerAuthenticationServices;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovstreamutils.BOLockStatusSeqStreamerLT;
import com.lanvebex.enovstreamutils.BOLockStatusStreamerLT;
import com.lanvebex.vpm.base.awt.WarningMessage;
import com.lanvebex.vpm.base.util.BOLockStatusUtility;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEvent;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEventListener;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.event.DocumentEditorEvent;
import com.lanvebex.vpm.event.DocumentEditorListener;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_Folder.DocData;
import com.lanvebex.vpm.idl_interfaces.VPM_Folder.DocDesc;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;
import com.lanvebex.vpm.xco.XcoServer;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Acts as the selection listener of a JTree, so that the tree's selection becomes this model's
 * selection, and as a ChangeListener that only traces tab changes.
 */
public class DocumentModel extends Model implements TreeSelectionListener,ChangeListener{ 

    /**
     * Root of the tree; DocTreeNode wrappers built here receive it through getOrigin(), and
     * setOrigin compares against it to skip a reload of the same root.
     */
    private XNode				currentOrigin;
    private Node                currentPRC;
    private Node                currentCO;
    /**
     * Lock status of currentOrigin, fetched once in setOrigin and reset to null together with the
     * origin.
     */
    private BOLockStatus                originLockStatus	= null;
    /**
     * Holds DocumentEventListener and DocumentEditorListener entries together; each fire method
     * keeps only the entries registered under its own class.
     */
    private EventListenerList listenerList;
    /**
     * Last tree selection written by valueChanged, or null when nothing is selected; addNewFolder
     * and the short addNewDocument overload take their parent tree node from index 0.
     */
    private DocTreeNode[] selectedNodes;
    
    /**
     * Static, so it is shared by every instance; the first constructor that finds it null creates
     * and starts it, and cleanup resets it for all instances at once.
     */
    private static XcoServer comServer;
    /**
     * Type strings of the grouping nodes for the two document roles; when a node's parent has one
     * of these types, code that needs the owning object climbs one more level in the tree.
     */
    private static final String Primary = "Primary";
    private static final String Secondary = "Secondary";

    /**
     * One trace channel shared by all instances; most methods report their progress through it.
     */
    protected static Trace DocumentTrace = Trace.getInstance("Folder Model");
 
    /**
     * Set by the constructor and only read back through getMarker.
     */
    String marker;


    /**
     * Builds the listener list before the model registers itself as a publisher, so events can be
     * fired as soon as the registration is done.
     */
    public DocumentModel(String name,String version,String marker) {

	   super(name,version);
	   this.listenerList = new EventListenerList();
	   this.marker = marker;
	   
	   // Only the first instance, or the first one after cleanup, starts the connection. On
	   // IOException the message is shown in a dialog and the field stays null, so the next
	   // constructor tries again.
	   if(comServer==null) {
	    	try {
	    		comServer = XcoServer.getXcoServer("VPM2CATI");
	    		comServer.start();
	        } catch (IOException e) {
	    		comServer = null;
	    		JOptionPane.showMessageDialog(null, e.getMessage(),"Communications Error", JOptionPane.ERROR_MESSAGE);
	        }
	   }
	   
	   // Add MVC Links support   
	   Hookup.getGlobalHookup().addPublisher(this);

	}

    public String getMarker() {
	    return marker;
    }
    
    /**
     * Undoes the constructor's publisher registration and clears the inherited support field; the
     * listeners stay registered in listenerList.
     */
    public void cleanup() {
	    support = null;
	    comServer=null;
		Hookup.getGlobalHookup().removePublisher(this);
    }
    
    /**
     *  Method is used to return an XNode given a UUID
     */

    public XNode getXNode(byte[] UUID,String type) {
	
	     XNode xNode=null;
   	     ENOVIAppCommand vdpCommand;

	     try {

		     // The UUID bytes go in as a CATOctetList in Param0 and the type name in Param1. A
		     // failed command or an exception leaves the result null, so callers get null in both
		     // cases.
		     vdpCommand = ENOVAppCommandFactory.createCommand("VDPGetXNode");
		     ((ENOVIBaseCommand)vdpCommand).setParameter("Param0",new CATOctetList(UUID));
		     ((ENOVIBaseCommand)vdpCommand).setParameter("Param1",type);

		     if (vdpCommand.execute()) {
			    xNode = vdpCommand.getXNodeResult("Result");
		     } else
			    VpmUtilities.displayVPMErrorDialog(vdpCommand.getMessages());

	     } catch (Exception e) {
		     e.printStackTrace();
	     }
	 
	     return xNode;
	
    }

    /**
     *  Method is used to set the Model instance root XNode in this model instance.
     */

    public void setOrigin(XNode xnode) {

	// Clearing the origin resets the lock status too, so a later non-null origin always triggers a
	// full reload.
	if(xnode==null) {
           currentOrigin = null;
           originLockStatus = null;
           // No event is fired when the origin is cleared
        } else {
	    // Passing an XNode that equals the current origin does nothing: no server call, no event.
	    if (!xnode.equals(currentOrigin)) {
            
	    	CommonSupport.showWaitingCursor();
                        
    		// The origin is stored before any node is built, because the children built by
    		// getChildren read it back through getOrigin().
    		currentOrigin = xnode;
            	originLockStatus = getLockStatus(currentOrigin);

    		// The root wrapper has a null parent XNode and the origin as both its data and its
    		// origin. Code 1 is fired before the children are fetched, so listeners see the root
    		// before the code 2 event that getChildren fires for it.
    		DocTreeNode bObject = new DocTreeNode(currentOrigin,null,currentOrigin);
                bObject.setLockStatus(originLockStatus);
    		fireDocumentEvent(new DocumentEvent(this,bObject,1));

    		// The returned array is not used here; the children reach the tree through the event
    		// that getChildren fires.
    		getChildren(bObject);
		
    	    	CommonSupport.hideWaitingCursor();

    	    }
        }
    }
  
    /**
     *  Method is used to get the Model instance root XNode in this model instance.
     */

    public XNode getOrigin() {

	   return currentOrigin;
 
    }


    /**
     * Methods used to set and get the current PRC and CO in this model instance.
     */

    public void setCurrentPRC(Node currentPRC){
         this.currentPRC = currentPRC;
    }

    public void setCurrentCO(Node currentCO){
         this.currentCO = currentCO;
    }

    public Node getCurrentPRC() {
         return currentPRC;
    }


    public Node getCurrentCO() {
         return currentCO;
    }
    

    /**
     *  Method is used to set the tree selected nodes in this model instance based on selected tree
     *  when clicked occurs.
     */

    public void valueChanged(TreeSelectionEvent event) {
    	
    // The paths come from the source tree's selection model rather than from the event, so the
    // array holds the whole current selection, not only the paths that changed. The cast requires
    // the event source to be a JTree.
    TreePath[] paths = ((JTree)event.getSource()).getSelectionModel().getSelectionPaths();
    
    // A cleared selection (no paths: null, or an empty array from newer JDKs) leaves selectedNodes
    // null, and getSelectedNodes2 then returns null.
    if(paths==null || paths.length==0) {
        // Code 4 is fired with a null array, so listeners must accept a null node list.
        selectedNodes = null;
        fireDocumentEvent(new DocumentEvent(this,selectedNodes,4));
    } else {
	
    	// Every last path component is cast to DocTreeNode, so the tree may hold only DocTreeNode
    	// nodes; for example three selected rows give an array of three wrappers in
    	// selection-model order.
    	selectedNodes = new DocTreeNode[paths.length];
    
    	for(int i=0;i<paths.length;i++)
    	        selectedNodes[i]=(DocTreeNode) paths[i].getLastPathComponent();
    
        // Code 3 carries the new selection array, which is the same array object that
        // getSelectedNodes2 returns.
        fireDocumentEvent(new DocumentEvent(this,selectedNodes,3));
    
    }
    }
    
    public void stateChanged(ChangeEvent event) {
	DocumentTrace.println("Tabbed pane selection changed");
    }
    
    public DocTreeNode[] getSelectedNodes2() {
	// Returns the field itself, so callers share the array that later selection changes replace.
	return selectedNodes;
    }
    
    /**
     *  Method is used to get the nodes underneath the passed node, fill into wrappers, and add to
     *  the current tree.
     */

    public DocTreeNode[] getChildren(DocTreeNode node) {
    
   	 // The trace lines and the parent XNode of each new child use this clicked node, even when the
   	 // server is queried through another node.
   	 XNode node2 = node.getXNode();
   	 XNode queryNode;
         XNode[] xNodes = null;
         XNode[] xNodes2 = null;
   	 // Role 0 is sent for ordinary nodes; the two grouping types switch to the role constants of
   	 // DocTreeNode.
   	 int role = 0;

   	 // Primary and Secondary role nodes are queried through their parent
    	 if (node.getXNode().Type.equals(Primary)){
        	   // A grouping node has no children of its own on the server, so its tree parent's
        	   // XNode is queried with the role restricting the answer; the cast requires that
        	   // parent to be a DocTreeNode.
        	   queryNode = ((DocTreeNode) ((DefaultMutableTreeNode) node).getParent()).getXNode();      
        	   role = DocTreeNode.PRIMARY_ROLE;
         } else if (node.getXNode().Type.equals(Secondary))	{
    	   queryNode = ((DocTreeNode) ((DefaultMutableTreeNode) node).getParent()).getXNode();
    	   role =  DocTreeNode.SECONDARY_ROLE;
    	 } else {
    	  // Any other node queries itself with role 0.
    	  role = 0;
    	  queryNode = node2;
    	 }


         
        DocTreeNode retNode[];

    	try {

		    // Two queries go to the same command with the same node, Param2 and role; only Param1
		    // differs. Results of the first call, with Param1 set to 2, are tagged
		    // DOCUMENTATION_LINK below, and those of the second, with Param1 set to 1,
		    // REPRESENTATION_LINK.
		    ENOVIAppCommand vdpCommand = ENOVAppCommandFactory.createCommand("VDPFolderGetChild");
		    vdpCommand.setXNodeParameter("Param0",queryNode);
            ((ENOVIBaseCommand)vdpCommand).setParameter("Param1",2);
            ((ENOVIBaseCommand)vdpCommand).setParameter("Param2",3);
		    ((ENOVIBaseCommand)vdpCommand).setParameter("Param3",role);

    		if (vdpCommand.execute()){
    	   		xNodes = vdpCommand.getXNodeSeqResult("result");
            }
            else {
       			VpmUtilities.displayVPMErrorDialog(vdpCommand.getMessages());
            	// A failed first query returns null at once: no second query, no event, and
            	// updatedWithServer stays false.
            	return null;
               }
               
            
               vdpCommand = ENOVAppCommandFactory.createCommand("VDPFolderGetChild");
               vdpCommand.setXNodeParameter("Param0",queryNode);
               ((ENOVIBaseCommand)vdpCommand).setParameter("Param1",1);
               ((ENOVIBaseCommand)vdpCommand).setParameter("Param2",3);
               ((ENOVIBaseCommand)vdpCommand).setParameter("Param3",role);
            
               if (vdpCommand.execute()){
    	   	        xNodes2 = vdpCommand.getXNodeSeqResult("result");
               }
               else {
       		        VpmUtilities.displayVPMErrorDialog(vdpCommand.getMessages());
            	    // A failed second query also returns null and drops the first query's results.
            	    return null;
               }
    
            } catch (Exception e) {
		   // After an exception only a message is sent and the method goes on, so the results of a
		   // query that finished before the exception are still wrapped and announced.
		   CommonSupport.sendNonAckMessage(1,VpmLanguage.VPMDocumentRB.getString("ServerXNode.ErrMessage"));
            }

            // Pick up the pieces
	    int nb1;
	    int nb2;
	    					   
	    // A null answer counts as zero children, so an empty or failed branch still produces an
	    // array.
	    if (xNodes!= null)
	       nb1 = xNodes.length;
	    else
	       nb1 = 0;
	    
	    if (xNodes2!= null)
	       nb2 = xNodes2.length;
	    else
	       nb2 = 0;
	    
            // Documentation children fill the front of the array and representation children
            // follow; for example 3 and 2 results fill slots 0 to 2 and 3 to 4.
            retNode = new DocTreeNode[nb1+nb2];
            DocumentTrace.println("++++++++++++++++ Nb de docts+folders Documentation sous le node "+node2.Name+" ="+nb1);
            DocumentTrace.println("++++++++++++++++ Nb de docts+folders Representation sous le node"+node2.Name+" ="+nb2);
            for (int i=0;i< nb1;i++) {
                     
		        XNode n1=xNodes[i];

		        // A null entry from the server leaves a null slot in the returned array and in the
		        // event, so listeners must skip nulls.
		        if (n1!=null) {
			        retNode[i] = new DocTreeNode(n1,node2,getOrigin());
                    retNode[i].setTypeLink(DocTreeNode.DOCUMENTATION_LINK);
			        DocumentTrace.println("++++++++++++++++ Node (Documentation) no"+i+" Name="+n1.Name+" de type="+n1.Type);
			        // Each child costs one more server call through getLockStatus.
			        retNode[i].setLockStatus(getLockStatus(n1));
		            
                        }
                        
                }
                     
                // Representation children are stored from index nb1 on, after all documentation
                // slots.
                for (int i=0;i< nb2;i++) {
                     
		        XNode n2=xNodes2[i];

		        if (n2!=null) {
			       retNode[nb1+i] = new DocTreeNode(n2,node2,getOrigin());
                    retNode[nb1+i].setTypeLink(DocTreeNode.REPRESENTATION_LINK);
			        DocumentTrace.println("++++++++++++++++ Node (Representation) no"+i+" Name="+n2.Name+" de type="+n2.Type);
                    retNode[nb1+i].setLockStatus(getLockStatus(n2));
		       
                        }
       
                }
                     
                // Marks the clicked node as loaded; pasteUnder only adds pasted children to the
                // tree for nodes marked this way.
                node.updatedWithServer = true;
                // Code 2 carries the clicked node, the role used for the query and the new
                // children.
                fireDocumentEvent(new DocumentEvent(this,node,role,retNode,2));
               
                return retNode;
    
    }

    public DocTreeNode[] getWPChildren(DocTreeNode node) {
    // The clicked node's XNode becomes the parent XNode of each report wrapper, while the reports
    // are looked up through the tree parent's XNode.
    XNode nodeXNode = node.getXNode();
    XNode parentTreeNodeXNode = ((DocTreeNode) ((DefaultMutableTreeNode) node).getParent()).getXNode();
    // A failure or exception inside getWorkPackageReports gives an empty array, which ends here
    // with an empty result and no event.
    XNode[] workpackageReports = getWorkPackageReports(parentTreeNodeXNode);

    if((workpackageReports == null) || (workpackageReports.length == 0))
        return new DocTreeNode[0];

    DocTreeNode docTreeNode[] = new DocTreeNode[workpackageReports.length];
    // Statuses are matched to reports by array index, so the server must return them in the order
    // of the reports passed in.
    String[] WPReportStatus = getWorkPackageReportsStatus(parentTreeNodeXNode, workpackageReports);
    // An empty status list also ends with an empty result and no event, even when reports were
    // found.
    if((WPReportStatus == null) || (WPReportStatus.length == 0))
    {
        return new DocTreeNode[0];
    }
    else
    {
        for(int i = 0; i < workpackageReports.length; i++)
        {
            XNode n1 = workpackageReports[i];
            if(n1 != null)
            {
                // Reports get the documentation tag and the report flag, then their status, lock
                // status and tooltip.
                docTreeNode[i] = new DocTreeNode(n1, nodeXNode, getOrigin());
                docTreeNode[i].setTypeLink(DocTreeNode.DOCUMENTATION_LINK);
                docTreeNode[i].setWorkPackageReportDocument(true);
                docTreeNode[i].setWorkPackageReportStatus(WPReportStatus[i]);
                /* Show the locked bitmap on the workpackage report object */
                docTreeNode[i].setLockStatus(getLockStatus(docTreeNode[i].getXNode()));
                // The tooltip reads the report's attributes; a non-numeric modification time makes
                // Long.parseLong throw, and that exception leaves this method.
                docTreeNode[i].setToolTipText(getToolTipText(workpackageReports[i]));
            }
        }

        node.updatedWithServer = true;
        // Code 2 with role 0, the same shape as the event from getChildren, so listeners add the
        // reports as children of the clicked node.
        fireDocumentEvent(new DocumentEvent(this, node, 0, docTreeNode, 2));
        return docTreeNode;
    }
    }
    
    private String getToolTipText(XNode my_xnodeY) {
        // All six values are read with the document revision type as the attribute's owning type.
        String tooltip_owner_value = VpmUtilities.getAttributeValue("V_user", "ENOVIA_VPMDocumentRevision", my_xnodeY);
        String tooltip_description_value = VpmUtilities.getAttributeValue("V_description", "ENOVIA_VPMDocumentRevision", my_xnodeY);
        String tooltip_last_modified_value = VpmUtilities.getAttributeValue("C_modified", "ENOVIA_VPMDocumentRevision", my_xnodeY);
        // C_modified is taken as seconds and multiplied by 1000 to get the milliseconds that Date
        // expects; for example 1000 seconds gives 1,000,000 ms.
        String my_date = VpmUtilities.formatDate(new Date(Long.parseLong(tooltip_last_modified_value)*(long)1000), VpmUtilities.getDateTimeFormatObject());
        String tooltip_lockUser_value = VpmUtilities.getAttributeValue("lockUser", "ENOVIA_VPMDocumentRevision", my_xnodeY);
        String tooltip_query_value = VpmUtilities.getAttributeValue("query", "ENOVIA_VPMDocumentRevision", my_xnodeY);
        String tooltip_template_value = VpmUtilities.getAttributeValue("template", "ENOVIA_VPMDocumentRevision", my_xnodeY);

        String params[] = {
            tooltip_owner_value,
            tooltip_description_value,
            my_date,
            tooltip_lockUser_value,
            tooltip_query_value,
            tooltip_template_value
        };

        // The resource pattern receives placeholders 0 to 5 in the order owner, description, date,
        // lock user, query, template.
        return MessageFormat.format(VpmLanguage.VPMDocumentRB.getString("Workpackage.Report.ToolTip"), params);
    }

    /**
     *  Method is used to set the current usage on the server
     */

    public void setCurrentUsage(int linkType,int linkOp) {

             
 	
	        ENOVIAppCommand vdpCommand;

    	    try {

                // Both values are passed straight through as Param0 and Param1; nothing is read
                // back, and a failure only shows the dialog.
                vdpCommand = ENOVAppCommandFactory.createCommand("VDPBOCommandSetCurrentUsage");
		((ENOVIBaseCommand)vdpCommand).setParameter("Param0",linkType);
		((ENOVIBaseCommand)vdpCommand).setParameter("Param1",linkOp);

		if (!vdpCommand.execute())
                	VpmUtilities.displayVPMErrorDialog(vdpCommand.getMessages());
		

            } catch (Exception e) {

		// An exception is reported through a non-acknowledged message, with no dialog.
		CommonSupport.sendNonAckMessage(1,VpmLanguage.VPMDocumentRB.getString("ServerSetCurrentUsage.ErrMessage"));
				      
            }
	
    }
    
    /**
     *  Method is used to add a folder node in the wrapper under the passed node. Then it is added to the tree.
     */

    public DocTreeNode addNewFolder(XNode data, XNode dataXNode2,boolean isPrim,boolean addWithFile) {
    
   	 XNode xNode= null;
   	
     	 int typeLink;
    
    	 System.out.println("LCS addNewFolder");
    
    	 try {
    		 // typeLink starts at 1 and becomes 2 when isPrim is true; the value goes to the
    		 // server as Param2.
    		 typeLink = 1;
    		 if (isPrim)
    		     typeLink = 2;
			
		 // addWithFile selects the command that creates the folder on the server; otherwise the
		 // command that adds it on the instance is used. Both take the parent XNode as Param0, the
		 // folder data as Param1 and 2 as Param3.
		 if (addWithFile) {
			// will add the folder and the doc on the server
    			ENOVIAppCommand vdpCommand = ENOVAppCommandFactory.createCommand("VDPFolderAdd");
			        vdpCommand.setXNodeParameter("Param0",dataXNode2);
                	vdpCommand.setXNodeParameter("Param1",data);
        	        ((ENOVIBaseCommand)vdpCommand).setParameter("Param2",typeLink);
                	((ENOVIBaseCommand)vdpCommand).setParameter("Param3",2);

        	     // A failed command returns null without any event.
        	     if (vdpCommand.execute()) {
		             	xNode = vdpCommand.getXNodeResult("result");
                		 
			 }	else {
				        VpmUtilities.displayVPMErrorDialog(vdpCommand.getMessages());
				        return null;
				 }
		 } else {
			// will add the folder locally
			ENOVIAppCommand vdpCommand = ENOVAppCommandFactory.createCommand("VDPFolderAddOnInst");
			        vdpCommand.setXNodeParameter("Param0",dataXNode2);
                	vdpCommand.setXNodeParameter("Param1",data);
        	        ((ENOVIBaseCommand)vdpCommand).setParameter("Param2",typeLink);
                	((ENOVIBaseCommand)vdpCommand).setParameter("Param3",2);

        	     if (vdpCommand.execute()) {
		             	xNode = vdpCommand.getXNodeResult("result");
                		 
			 }	else {
				        VpmUtilities.displayVPMErrorDialog(vdpCommand.getMessages());
				        return null;
				 }
		 }

    		 // A command that succeeds but returns no XNode also ends with null and no event.
    		 if (xNode != null) {
			// The wrapper is parented on the XNode that the folder was added under and is marked
			// loaded, so no children query is run for it.
			DocTreeNode retNode = new DocTreeNode(xNode,dataXNode2,getOrigin());
            
                    retNode.updatedWithServer = true;
                    // Only non-primary folders are tagged REPRESENTATION_LINK; primary ones keep
                    // the default tag of DocTreeNode.
                    if (!isPrim) retNode.setTypeLink(DocTreeNode.REPRESENTATION_LINK);
			// The event, sent only when a selection exists, adds the folder under the first
			// selected tree node, so the caller must have selected the tree node that matches
			// dataXNode2.
			DocTreeNode docTreeNode[] = new DocTreeNode[1];
			docTreeNode[0] = retNode;
    			// The tree event is fired only when a tree node is selected.
    			if (getSelectedNodes2() != null && getSelectedNodes2().length > 0)
    				fireDocumentEvent(new DocumentEvent(this,getSelectedNodes2()[0],docTreeNode,2));
			return retNode;
    		 }
    		 return null;
    		}
	
    	      catch (Exception e) {
    		// Any exception, including one thrown by a listener, is reported and turns into a null
    		// result.
    		CommonSupport.sendNonAckMessage(1,VpmLanguage.VPMDocumentRB.getString("ServerAddFolder.ErrMessage"));
	        e.printStackTrace();                 
	        return null;                                             
	       }
    
    }
    
    /**
     * Runs the same two commands with the same parameters as addNewFolder but builds no wrapper
     * and fires no event; the caller receives the raw XNode.
     */
    public XNode addFolder(XNode data, XNode dataXNode2,boolean isPrim,boolean addWithFile) {
    
   	 XNode xNode= null;
   	
     	 int typeLink;
    
    	 System.out.println("LCS addFolder");
    
    	 // typeLink follows the same rule: 2 when isPrim, otherwise 1.
    	 try {
    		 typeLink = 1;
    		 if (isPrim)
    		     typeLink = 2;
			
		 if (addWithFile) {
			// will add the folder and the doc on the server
    			ENOVIAppCommand vdpCommand = ENOVAppCommandFactory.createCommand("VDPFolderAdd");
			        vdpCommand.setXNodeParameter("Param0",dataXNode2);
                	vdpCommand.setXNodeParameter("Param1",data);
        	        ((ENOVIBaseCommand)vdpCommand).setParameter("Param2",typeLink);
                	((ENOVIBaseCommand)vdpCommand).setParameter("Param3",2);

        	     if (vdpCommand.execute()) {
		             	xNode = vdpCommand.getXNodeResult("result");
                		 
			 }	else {
				        VpmUtilities.displayVPMErrorDialog(vdpCommand.getMessages());
				        return null;
				 }
		 } else {
			// will add the folder locally
			ENOVIAppCommand vdpCommand = ENOVAppCommandFactory.createCommand("VDPFolderAddOnInst");
			        vdpCommand.setXNodeParameter("Param0",dataXNode2);
                	vdpCommand.setXNodeParameter("Param1",data);
        	        ((ENOVIBaseCommand)vdpCommand).setParameter("Param2",typeLink);
                	((ENOVIBaseCommand)vdpCommand).setParameter("Param3",2);

        	     if (vdpCommand.execute()) {
		             	xNode = vdpCommand.getXNodeResult("result");
                		 
			 }	else {
				        VpmUtilities.displayVPMErrorDialog(vdpCommand.getMessages());
				        return null;
				 }
		 }

    		// May be null when a command succeeds without returning a node.
    		return xNode;
    		 
    		}
	
    	      catch (Exception e) {
    		CommonSupport.sendNonAckMessage(1,VpmLanguage.VPMDocumentRB.getString("ServerAddFolder.ErrMessage"));
	        e.printStackTrace();                 
	        return null;                                             
	       }
    
    }
    
    /**
     *  Method is used to add a document node in the wrapper under the passed node. Then it is added to the tree.
     */

    public XNode addDocument(XNode data,String filePath,boolean addFile, XNode dataXNode2,boolean isPrim,boolean addWithFile) {
    
  	 XNode xNode= null;
	 
	 System.out.println("LCS addDocument "+filePath+" "+addFile);
	 
	 // No parent means no server call at all.
	 if (dataXNode2 == null) 
	    return null;
 
     	 int typeLink;
       
    	 try {

	      // typeLink is 2 for primary documents and 1 otherwise, as in the folder methods.
	      typeLink = 1;
	      if (isPrim)
	          typeLink = 2;
                
		  
	        // The server-side creation passes 1 as Param3, while the instance-only branch passes
	        // 2.
	        if (addWithFile) {
		        DocumentTrace.println("++++++avant la creation de doc sur serveur!");
           		ENOVIAppCommand vdpCommand = ENOVAppCommandFactory.createCommand("VDPFolderAdd");
                	vdpCommand.setXNodeParameter("Param0",dataXNode2);
                	vdpCommand.setXNodeParameter("Param1",data);
        	        ((ENOVIBaseCommand)vdpCommand).setParameter("Param2",typeLink);
                	((ENOVIBaseCommand)vdpCommand).setParameter("Param3",1);

       	     		if (vdpCommand.execute()) {
				             	xNode = vdpCommand.getXNodeResult("result");
                		DocumentTrace.println("++++++creation de doc sur serveur ok!!!");		 
                		// The result is dereferenced right away, so a successful command with no
                		// XNode throws; the catch below turns that into a null result.
                		DocumentTrace.println("++++++Document retourne de NAme:"+xNode.Name+" et de type:"+xNode.Type);		 
				 }	else {
				        VpmUtilities.displayVPMErrorDialog(vdpCommand.getMessages());
				        return null;
				 }
		} else {
			// puisqu'il n'existe pas, on l'ajoute que localement pour afficher l'arbre
			
			ENOVIAppCommand vdpCommand = ENOVAppCommandFactory.createCommand("VDPFolderAddOnInst");
		        vdpCommand.setXNodeParameter("Param0",dataXNode2);
        	        vdpCommand.setXNodeParameter("Param1",data);
                	((ENOVIBaseCommand)vdpCommand).setParameter("Param2",typeLink);
		        ((ENOVIBaseCommand)vdpCommand).setParameter("Param3",2);

       	     		if (vdpCommand.execute()) {
				             	xNode = vdpCommand.getXNodeResult("result");
                		 
				 }	else {
				        VpmUtilities.displayVPMErrorDialog(vdpCommand.getMessages());
				        return null;
				 }
	        }
                	 
		// filePath must not be null; a blank path skips the file step and returns the XNode as
		// created.
		if (filePath.trim().length() > 0 ) {
			DocumentTrace.println("++++++avant appel du vault");
		        // The file is attached to the new document first, then the document is read again
		        // so the returned XNode includes the stored file.
		        saveFileInVault(xNode,filePath,addFile);

			// get the new XNode
		        xNode = getXNode(xNode.Nodes[xNode.Nodes.length-1].UUID,xNode.Type);
			DocumentTrace.println("++++++appel du vault OK!");
		}

	    } catch (Exception e) {
	    	// Any exception returns null after the message, and no event is fired by this method
	    	// in any case.
	    	CommonSupport.sendNonAckMessage(1,VpmLanguage.VPMDocumentRB.getString("ServerAddDocument.ErrMessage"));
	    	return null;
	    }
	   
	    return xNode;
    
    }
    
    public XNode addNewDocument(XNode data,String filePath,boolean addFile, XNode dataXNode2,boolean isPrim,boolean addWithFile) {
        // Uses the first selected tree node as the tree parent, or null when nothing is selected,
        // in which case no tree event is fired.
        DocTreeNode[] selected = getSelectedNodes2();
        return addNewDocument(data, filePath, addFile, dataXNode2, isPrim, addWithFile, selected != null && selected.length > 0 ? selected[0] : null);
    }

    /**
     * Adds the document under dataXNode2 and fires the tree event on fatherNode, its tree node.
     */
    public XNode addNewDocument(XNode data,String filePath,boolean addFile, XNode dataXNode2,boolean isPrim,boolean addWithFile, DocTreeNode fatherNode) {
    
  	 // Same server steps as addDocument; the difference is in the exception handling and in the
  	 // events fired at the end.
  	 XNode xNode= null;
	 
	 System.out.println("LCS addNewDocument "+filePath+" "+addFile);
	 
	 // A null parent returns null before any server call or event.
	 if (dataXNode2 == null) 
	    return null;
 
     	 int typeLink;
    
    	 try {

	      typeLink = 1;
	      if (isPrim)
	          typeLink = 2;
                
		  
	        // addWithFile chooses server creation, with 1 as Param3, over the instance-only add,
	        // with 2 as Param3.
	        if (addWithFile) {
		        DocumentTrace.println("++++++avant la creation de doc sur serveur!");
           		ENOVIAppCommand vdpCommand = ENOVAppCommandFactory.createCommand("VDPFolderAdd");
                	vdpCommand.setXNodeParameter("Param0",dataXNode2);
                	vdpCommand.setXNodeParameter("Param1",data);
        	        ((ENOVIBaseCommand)vdpCommand).setParameter("Param2",typeLink);
                	((ENOVIBaseCommand)vdpCommand).setParameter("Param3",1);

       	     		if (vdpCommand.execute()) {
				             	xNode = vdpCommand.getXNodeResult("result");
                		DocumentTrace.println("++++++creation de doc sur serveur ok!!!");		 
                		DocumentTrace.println("++++++Document retourne de NAme:"+xNode.Name+" et de type:"+xNode.Type);		 
				 }	else {
				        VpmUtilities.displayVPMErrorDialog(vdpCommand.getMessages());
				        return null;
				 }
		} else {
			// puisqu'il n'existe pas, on l'ajoute que localement pour afficher l'arbre
			
			ENOVIAppCommand vdpCommand = ENOVAppCommandFactory.createCommand("VDPFolderAddOnInst");
		        vdpCommand.setXNodeParameter("Param0",dataXNode2);
        	        vdpCommand.setXNodeParameter("Param1",data);
                	((ENOVIBaseCommand)vdpCommand).setParameter("Param2",typeLink);
		        ((ENOVIBaseCommand)vdpCommand).setParameter("Param3",2);

       	     		if (vdpCommand.execute()) {
				             	xNode = vdpCommand.getXNodeResult("result");
                		 
				 }	else {
				        VpmUtilities.displayVPMErrorDialog(vdpCommand.getMessages());
				        return null;
				 }
	        }
                	 
		// A non-blank path stores the file and reloads the document by the UUID of its last Node;
		// filePath must not be null.
		if (filePath.trim().length() > 0 ) {
			DocumentTrace.println("++++++avant appel du vault");
		        saveFileInVault(xNode,filePath,addFile);

			// get the new XNode
		        xNode = getXNode(xNode.Nodes[xNode.Nodes.length-1].UUID,xNode.Type);
			DocumentTrace.println("++++++appel du vault OK!");
		}

	    } catch (Exception e) {
	        // Unlike addDocument the method continues after an exception, so an XNode created
	        // before the failure is still wrapped and announced.
	        e.printStackTrace();
	    	CommonSupport.sendNonAckMessage(1,VpmLanguage.VPMDocumentRB.getString("ServerAddDocument.ErrMessage"));
	    }
	
   	 DocTreeNode retNode = null;

	        // The new wrapper is not marked loaded, so expanding it later queries the server for
	        // its children.
	        if (xNode != null) {
	           retNode = new DocTreeNode(xNode,dataXNode2,getOrigin());
		   if (!isPrim) retNode.setTypeLink(DocTreeNode.REPRESENTATION_LINK);
		   DocTreeNode docTreeNode[] = new DocTreeNode[1];
		   docTreeNode[0] = retNode;
    	           // The tree event is fired on the tree node the document was added under.
    	           if (fatherNode != null)
    	               fireDocumentEvent(new DocumentEvent(this,fatherNode,docTreeNode,2));
 			// The editor event fires whenever a document was created, even when no tree parent was
 			// given.
 			fireDocumentEditorEvent(new DocumentEditorEvent(this,xNode,dataXNode2,DocumentEditorEvent.ADD_DOCUMENT));
	        }
	   
	// Null when the parent was missing, a command failed, or the document reload returned null.
	return xNode;
    
    }
    
    public void updateNode(DocTreeNode node, XNode node2) {
    	try{
        XNode[] nodes = new XNode[1];
        nodes[0] = node2;
        // The single XNode is sent as a one-element sequence and element 0 of the answer replaces
        // the node's data.
        ENOVIAppCommand vdp = ENOVAppCommandFactory.createCommand("VDPBOCommandUpdate");
        vdp.setXNodeSeqParameter("Param0", nodes);
        
        // On failure only the dialog is shown; the tree node keeps its old XNode.
        if(!vdp.execute())
        {
        	VpmUtilities.displayVPMErrorDialog(vdp.getMessages());
        }
        else
        {
        	nodes = vdp.getXNodeSeqResult("Result");
        	// With a null tree node the server is still updated, but nothing local changes and no
        	// event fires.
        	if (node!=null) {
	    	  	node.setXNode(nodes[0]);
	    	  	DocTreeNode[] selected = new DocTreeNode[1];
	    		selected[0] = node;
	    		// Code 6 announces that the node's data was replaced.
	    		fireDocumentEvent(new DocumentEvent(this,selected,6));
        	}
        }
    	} catch(Exception e){
    		e.printStackTrace();
    	}
    }

    public void cutDocumentOrFolder (XNode parentXNode, XNode xNodeToCut){
    
    	try {

    		// Parent and child are each wrapped in a one-element sequence, the shape the cut
    		// command takes.
    		XNode[] nodes = new XNode[1];
    		nodes[0] = parentXNode;
    		XNode[] selnodes = new XNode[1];
    		selnodes[0] = xNodeToCut;

        	// Get Acces from the Server
    		ENOVIAppCommand vdp=ENOVAppCommandFactory.createCommand("VDPCut");
		
		    vdp.setXNodeSeqParameter("Param0",nodes);
    		vdp.setXNodeSeqParameter("Param1",selnodes);
		
    		// Only the server is changed here; no event fires and the tree is left to the caller.
    		if (!vdp.execute()) {
			VpmUtilities.displayVPMErrorDialog(vdp.getMessages());
			return;
		    }
	    } catch(Exception e) {
	       e.printStackTrace();
        }
	  
    }
    
    public void cutNode(DocTreeNode selectedNode) {
	
	try {
		
	// The cut is made from the object that owns the document, not from a grouping node.
	XNode nodeFather = selectedNode.getParentXNode();
	     
     // When the parent XNode is a grouping node, the tree grandparent's XNode is used instead;
     // both tree levels must be DocTreeNode.
     if ( (nodeFather.Type.equals(Primary)) || (nodeFather.Type.equals(Secondary)) ) {
        nodeFather = ((DocTreeNode) ((DocTreeNode) ((DefaultMutableTreeNode) selectedNode).getParent()).getParent()).getXNode();
     }
     
     XNode selectedNodeXNode = selectedNode.getXNode();
    
	// Get Acces from the Server
  	XNode[] nodes = new XNode[1];
	nodes[0] = nodeFather;
	XNode[] selnodes = new XNode[1];
	selnodes[0] = selectedNodeXNode;

	ENOVIAppCommand vdp=ENOVAppCommandFactory.createCommand("VDPCut");
		

	    vdp.setXNodeSeqParameter("Param0",nodes);
	    vdp.setXNodeSeqParameter("Param1",selnodes);
	
	     
	     // A failed cut returns before any event, so the node stays in the tree.
	     if (!vdp.execute()) {
			VpmUtilities.displayVPMErrorDialog(vdp.getMessages());
			return;
		
	      }
	
	
		
	     // Code 5 is fired with the cut node in a one-element array.
	     DocTreeNode docTreeNode[] = new DocTreeNode[1];
	     docTreeNode[0] = selectedNode;
	     fireDocumentEvent(new DocumentEvent(this,docTreeNode,5));
		
		
	    // Editor listeners hear of the cut only for the document revision and table-of-contents
	    // version types.
	    if (selectedNodeXNode.Type.equals("ENOVIA_VPMDocumentRevision") || selectedNodeXNode.Type.equals("ENOVIA_VPMTOCVersion")) {
	          fireDocumentEditorEvent(new DocumentEditorEvent(this,selectedNodeXNode,nodeFather,DocumentEditorEvent.CUT_DOCUMENT));
	    }
	
	} catch (Exception e) {
	        e.printStackTrace();
	}
	     
	return;
      
    }
    
    public void copy(XNode[] nodes) {
    
    try {
	     // Get Acces from the Server
  	    ENOVIAppCommand vdp=ENOVAppCommandFactory.createCommand("VDPCopySeq");
		
		// The whole array goes to the server in one call; nothing is returned, and a later
		// pasteUnder call relies on the server holding the copied objects.
		vdp.setXNodeSeqParameter("Param0",nodes);
		if (!vdp.execute()) {
			VpmUtilities.displayVPMErrorDialog(vdp.getMessages());
			return;
		
	      }
			  
	} catch (Exception e) {
	        e.printStackTrace();
	}
		
	return;
	     
    }
    
    public void pasteUnder(DocTreeNode parentNode, int isPrim, boolean withLink, int option) {
		
	try {
	// Get Acces from the Server
  	ENOVIAppCommand vdp=ENOVAppCommandFactory.createCommand("VDPPaste");
		
    	// The tree node's own XNode is the paste target; isPrim, withLink and option are passed
    	// through unchanged.
    	XNode parentXNode = parentNode.getXNode();
	XNode newXNodes[];
        vdp.setXNodeParameter("Param0",parentXNode);
	((ENOVIBaseCommand)vdp).setParameter("Param1", isPrim);
        ((ENOVIBaseCommand)vdp).setParameter("Param2", withLink);
	((ENOVIBaseCommand)vdp).setParameter("Param3",option);

	// A failed paste leaves newXNodes null, so no events follow.
	if (!vdp.execute()) {
		newXNodes = null;
		VpmUtilities.displayVPMErrorDialog(vdp.getMessages());
	  } else {
		newXNodes = vdp.getXNodeSeqResult("Result");
	}
	  
    
	// Pasted nodes are only added to the tree when the target was already loaded; otherwise the
	// next getChildren call on it lists them.
	if ((newXNodes != null ) && (parentNode.updatedWithServer) ){
	
		// One editor event object is reused; setDoc changes its document before each fire, so a
		// listener that keeps the event sees the last document set.
		DocumentEditorEvent ev = new DocumentEditorEvent(this,null,parentNode.getXNode(),DocumentEditorEvent.ADD_DOCUMENT);

	  	for (int i=0;i<newXNodes.length;i++) {
			XNode xNode = newXNodes[i];
			DocTreeNode docTreeNode = new DocTreeNode(xNode,parentNode.getXNode(),getOrigin());
			// The int isPrim is used directly as the link tag of each pasted wrapper.
			docTreeNode.setTypeLink(isPrim);
			DocTreeNode[] dtna = new DocTreeNode[1];
			dtna[0] = docTreeNode;

		 	// One code 2 event per pasted node, each with a one-element child array.
		 	fireDocumentEvent(new DocumentEvent(this,parentNode,dtna,2));
		
                 	// Only document revisions are announced to editor listeners; other pasted
                 	// types only reach the tree.
                 	if (xNode.Type.equals("ENOVIA_VPMDocumentRevision")) {
                            ev.setDoc(xNode);
			    fireDocumentEditorEvent(ev);
            	 	}
		}
		 	
	
	}
		
	} catch (Exception e) {
                	e.printStackTrace();
	}
		
    }

    public boolean isPastable(XNode xNode, int option) {
	 XNode xNode2 = xNode;
	
	 // Stays false when the command fails or throws, so a server error reads as not pastable.
	 boolean isPastable = false;

	 try {
		ENOVIAppCommand vdp=ENOVAppCommandFactory.createCommand("VDPIsPastable");
		
		vdp.setXNodeParameter("Param0",xNode2);
		((ENOVIBaseCommand)vdp).setParameter("Param1",option);

		if (vdp.execute())
			isPastable = ((ENOVIBaseCommand)vdp).getBooleanResult("Result"); 
		 else
			VpmUtilities.displayVPMErrorDialog(vdp.getMessages());
	 				
	 } catch (Exception e) {
		e.printStackTrace();
        } 	
		
	 return isPastable;
    }

    /**
     *  Method is used to perform a revise, versioning on document node in the wrapper under the passed
     *  node. reference
     */

    public void newReference(DocTreeNode docName) {
    
	    XNode parentNode;
	    ENOVIAppCommand vdp;
    
    	try {
        	// Get Acces from the Server
		
     	    parentNode = ((DocTreeNode) ((DefaultMutableTreeNode) docName).getParent()).getXNode();

     	    // When the document sits under a grouping node, the server's current role is set
     	    // first, 1 for primary and 2 for secondary, and the tree grandparent becomes the
     	    // parent sent to the server.
     	    if ( (parentNode.Type.equals(Primary)) || (parentNode.Type.equals(Secondary)) ) {
		    
        	if (parentNode.Type.equals(Primary)) {
			setCurrentDocRole(1);
		} else {
			setCurrentDocRole(2);
		}

		parentNode = ((DocTreeNode) ((DocTreeNode) ((DefaultMutableTreeNode) docName).getParent()).getParent()).getXNode();
	    }
		
    	    // Both XNodes are dumped through VpmUtilities before the call.
    	    VpmUtilities.dumpXNode(docName.getXNode());
	    VpmUtilities.dumpXNode(parentNode);
		     		
    	    // The owner goes in Param0 and the current document in Param1; the new reference comes
    	    // back as the Result XNode.
    	    vdp = ENOVAppCommandFactory.createCommand("VDPBOCommandNewRefSp");
		
    	    vdp.setXNodeParameter("Param0",parentNode);
    	    vdp.setXNodeParameter("Param1",docName.getXNode());
			
	    // A failed call returns before the tree node is touched.
	    if (!vdp.execute()) {
    		VpmUtilities.displayVPMErrorDialog(vdp.getMessages());
    	        return;
	    }

	    XNode newDocXNode = vdp.getXNodeResult("Result");
	    VpmUtilities.dumpXNode(newDocXNode);

	    // The old XNode is kept so that editors showing it can be told to close before the new one
	    // is announced.
	    XNode oldDocXNode = docName.getXNode();
	    docName.setXNode(newDocXNode);
	
	    DocTreeNode[] dtna = new DocTreeNode[1];
	    dtna[0] = docName;
	
	    // Tree listeners get code 6 first, then editor listeners receive CUT for the old XNode and
	    // ADD for the new one.
	    fireDocumentEvent(new DocumentEvent(this,dtna,6));
		
    		// Close all the Edit Views with this revision
    		fireDocumentEditorEvent(new DocumentEditorEvent(this,oldDocXNode,parentNode,DocumentEditorEvent.CUT_DOCUMENT));
			
          	DocumentEditorEvent ev = new DocumentEditorEvent(this,newDocXNode,parentNode,DocumentEditorEvent.ADD_DOCUMENT);
		// The ADD event is marked as already heard before it is fired.
		ev.setWasHeard(true);
		fireDocumentEditorEvent(ev);
	
    	    // The lock status comes from BOLockStatusUtility applied to the returned XNode rather
    	    // than from getLockStatus.
    	    docName.setLockStatus(BOLockStatusUtility.getLockStatus(newDocXNode));
	
	} catch (Exception e) {
		e.printStackTrace();
	}

    }

    public XNode newVersion(DocTreeNode docName) {
	
	XNode parentNode;
	// Stays null when the command fails or any step throws, which is what the caller then
	// receives.
	XNode newDocXNode=null;
	ENOVIAppCommand vdp;
	
	DocumentTrace.println("Enter DocumentModel.newVersion");
    
	try {
	// Get Acces from the Server
		
     	parentNode = ((DocTreeNode) ((DefaultMutableTreeNode) docName).getParent()).getXNode();
		
     	// The role is set on the server and the owner taken from the grandparent, as in
     	// newReference.
     	if ( (parentNode.Type.equals(Primary)) || (parentNode.Type.equals(Secondary)) ){
		
	    if (parentNode.Type.equals(Primary)) {
			setCurrentDocRole(1);
		} else {
			setCurrentDocRole(2);
		}
		
	    parentNode = ((DocTreeNode) ((DocTreeNode) ((DefaultMutableTreeNode) docName).getParent()).getParent()).getXNode();
	}
		
    	VpmUtilities.dumpXNode(docName.getXNode());
	VpmUtilities.dumpXNode(parentNode);

	XNode currentNode;

        DocumentTrace.println("Converting doc file to doc revision");
        // The document XNode is converted to its revision form before it is sent, while the
        // original XNode is what gets dumped above.
        currentNode =VpmUtilities.convertDocFileToDocRevision(docName.getXNode());

    	// Call compute the new Version
    	vdp = ENOVAppCommandFactory.createCommand("VDPBOCommandNewVersionSp");
		
    	vdp.setXNodeParameter("Param0",parentNode);
    	vdp.setXNodeParameter("Param1",currentNode);
    	((ENOVIBaseCommand)vdp).setParameter("Param2",docName.getTypeLink());
			
	if (!vdp.execute()) {
    		VpmUtilities.displayVPMErrorDialog(vdp.getMessages());
    	        return null;
	}

	// The node's link tag went in as Param2, so the server versions the document within the same
	// link kind.
	newDocXNode = vdp.getXNodeResult("Result");
	VpmUtilities.dumpXNode(newDocXNode);

		// The tree node gets the new XNode, a new data source built from it and a lock status
		// fetched from the server, in that order.
		docName.setXNode(newDocXNode);
        docName.setDataSource(new EnovDataSource(newDocXNode, docName.getOrigin(), newDocXNode.Type));
		docName.setLockStatus(getLockStatus(newDocXNode));
	
		DocTreeNode[] dtna = new DocTreeNode[1];
		dtna[0] = docName;
	
		// Code 6 for the tree, then an ADD editor event for the new version; unlike newReference
		// no CUT event is sent for the old one.
		fireDocumentEvent(new DocumentEvent(this,dtna,6));
        
    		fireDocumentEditorEvent(new DocumentEditorEvent(this,docName.getXNode(),parentNode,DocumentEditorEvent.ADD_DOCUMENT));
			
	} catch (Exception e) {
		e.printStackTrace();
	}

        DocumentTrace.println("Exit DocumentModel.newVersion");

        return newDocXNode;
	}
    
    /**
     *  Method is used to get a valid lock transitions from a document.
     */

    public String[] getLockTransitions(XNode document) {
	
    	String[] trans =null;
    	ENOVIAppCommand vdp;

        CommonSupport.showWaitingCursor();

    	try {

	    vdp= ENOVAppCommandFactory.createCommand("VDPGetValidLockTransitions");
    		
            vdp.setXNodeParameter("Param0",document);

    	    if (vdp.execute()) {
    	        // The returned list is indexed from 1, so get(i) for i from 1 to size fills
    	        // trans[i - 1]; for example a size of 3 reads get(1) to get(3) into trans[0] to
    	        // trans[2].
    	        CATObjectList trs = ((ENOVIBaseCommand)vdp).getStringListResult("Result");
		// A null list or a failed command leaves the result null rather than an empty array.
		if (trs != null) {
    			trans = new String[trs.size()];
			for (int i=1;i<=trs.size();i++) {
                			trans[i-1] = (String) trs.get(i);
            		}
		}
	    }
    	    else {
    		VpmUtilities.displayVPMErrorDialog(vdp.getMessages());
    	    }
        }
		
    	catch (Exception e) {
    		// The waiting cursor is also hidden after the catch, so it is hidden on every path.
    		CommonSupport.hideWaitingCursor();
    	}

        
        CommonSupport.hideWaitingCursor();

        return trans;
	
    }
    
    /**
     *  Method is used to apply a lock transition on a document on the server and manage the results
     *  in the client if server transactions success.
     */

    public BOLockStatus applyLockTransition(DocTreeNode liveDoc,String oTrans) {

    
        CommonSupport.showWaitingCursor();
    BOLockStatus newStatus=null;
    
    // Stays 1 only when the command succeeds and nothing throws; it decides below whether the node
    // is updated.
    int retStatus = 1;
    
	XNode liveDocXNode = liveDoc.getXNode();
	
	try {
		ENOVIAppCommand vdp = ENOVAppCommandFactory.createCommand("VDPApplyLockTransition");

		vdp.setXNodeParameter("Param0",liveDocXNode);
		((ENOVIBaseCommand)vdp).setParameter("Param1",oTrans);
			
		if (vdp.execute()) {
			// The streamed result is unwrapped to a BOLockStatus, which may be null when the
			// server sends no status.
			BOLockStatusStreamerLT temp = (BOLockStatusStreamerLT) ((ENOVIBaseCommand)vdp).getStreamableResult("Result");
			newStatus = (BOLockStatus) temp.getObject();
		    // Used to synch updates directly with UI
            if (liveDocXNode != null && liveDocXNode.Type.equals("ENOVIA_VPMTPFolderVersion")) {
		       // Folder versions get their lockUser attribute set locally so the view matches at
		       // once: lock_bobj writes the current user in upper case and unlock_bobj writes an
		       // empty string; other transitions leave it as is.
		       if (oTrans.equals("lock_bobj")) {
                            VpmUtilities.setAttributeValue("lockUser","ENOVIA_VPMTPFolderVersion",liveDocXNode,ENOVTypesManager.getCurrentUser().toUpperCase());
		       } else if (oTrans.equals("unlock_bobj")) {
                            VpmUtilities.setAttributeValue("lockUser","ENOVIA_VPMTPFolderVersion",liveDocXNode,"");
		       }
		    }
			
		} else {
		    VpmUtilities.displayVPMErrorDialog(vdp.getMessages());
		    // A refused transition shows the dialog and blocks the node update below.
		    retStatus = 0;
		}
	
        } catch(Exception e) { 
			// A thrown exception is reported with the generic server message and also blocks the
			// node update.
			CommonSupport.sendNonAckMessage(1,VpmLanguage.VPMDocumentRB.getString("ServerError.ErrMessage"));
			retStatus = 0;
	}
    
	  if (newStatus != null) {
	     DocumentTrace.println("DocumentModel: applyLockTransition OK Value du lock.substatus="+newStatus.substatus+" et owner="+newStatus.owner);
	  } else {
	     DocumentTrace.println("DocumentModel: applyLockTransition OK sur Serveur, mais Value du lock est null!!!!!!!");
	  }

	// A failed call or an exception sets retStatus to 0, so the node is left as it is and no event
	// fires.
	if (retStatus == 1) {
	   // On success the node takes the new status even when it is null, then code 7 and a
	   // CHANGE_LOCK editor event are fired.
	   liveDoc.setLockStatus(newStatus);
	   DocTreeNode[] dtna = new DocTreeNode[1];
	   dtna[0] = liveDoc;
	   fireDocumentEvent(new DocumentEvent(this,dtna,7));
				
	   fireDocumentEditorEvent(new DocumentEditorEvent(this,liveDocXNode,newStatus,DocumentEditorEvent.CHANGE_LOCK_DOCUMENT));

    	}

        CommonSupport.hideWaitingCursor();

	// Null after a failure and possibly null after a success, so callers cannot tell the two apart
	// from the return value.
	return newStatus;
    }
    
    /**
     *  Method is used to get the LockStatus on a document on the server and manage the results
     *  in the client if server transactions success.
     */

    public BOLockStatus getLockStatus(XNode document) {
    
	      BOLockStatus[] lockStatus=null;
	      // A null document returns null with no server call.
	      if (document != null) {
		  DocumentTrace.println("+++++ appel de getLockStatus sur node:"+document.Name);
                  if (DocumentTrace.getActive())
		     VpmUtilities.dumpXNode(document);
		  XNode[] xnodes = new XNode[1];
		  xnodes[0] = document;
               	  try {
			// call BO server method driver 
			int num = xnodes.length;        			
			// The command takes a sequence of keys; only one document is ever put in it here.
			BObjectKey[] keys = new BObjectKey[num];
					
			for(int i=0; i<num; i++){
			    // Each key pairs the XNode's Type with the UUID of the last element of its Nodes
			    // array, so Nodes must not be empty.
			    keys[i] = new BObjectKey(xnodes[i].Type,xnodes[i].Nodes[xnodes[i].Nodes.length-1].UUID);
			}
			ENOVIAppCommand vdp = ENOVAppCommandFactory.createCommand("VDPGetLockStatus2");
			vdp.setBObjectKeySeqParameter("Param0",keys);
	            
			if (vdp.execute()) {
				// The streamed result is unwrapped into an array that may be null or empty.
				BOLockStatusSeqStreamerLT lsSeq = (BOLockStatusSeqStreamerLT) ((ENOVIBaseCommand)vdp).getStreamableResult("Result");
				lockStatus = lsSeq.getObject();
			}
			else
			  VpmUtilities.displayVPMErrorDialog(vdp.getMessages());
	        	} catch (Exception e) {
	           	     e.printStackTrace();
			     CommonSupport.sendNonAckMessage(1,VpmLanguage.VPMDocumentRB.getString("ServerError.ErrMessage"));
			}
		
		  if (lockStatus != null && lockStatus.length > 0) {
			  BOLockStatus newStatus = lockStatus[0];
			  DocumentTrace.println("DocumentModel: getLockStatus sur"+document.Name+"Value du lock.substatus="+newStatus.substatus+" et owner="+newStatus.owner);
		  } else {
			  DocumentTrace.println("DocumentModel: getLockStatus sur"+document.Name+"Value du lock est null!!!");
		  }
	   }

	// Returns the first status, or null when the call failed, threw or returned nothing.
	return (lockStatus == null ||  lockStatus.length <= 0)?null:lockStatus[0];
	}

	public XNode[] unlockDocuments(DocTreeNode[] nodes){
	    // A null or empty input returns null without a server call.
	    if (nodes == null || nodes.length < 1)
		return null;
	    XNode[] xnodes = null;
	    try{
	 	CommonSupport.showWaitingCursor();
	 	// All documents are unlocked in one call; FlagString is passed with the fixed value
	 	// "Flag".
	 	ENOVIAppCommand vdpCommand = ENOVAppCommandFactory.createCommand("EDD_Unlock");
	 	XNode[] docs = new XNode[nodes.length];
	 	for(int i=0;i<docs.length; i++)
                   docs[i] = nodes[i].getXNode();
                vdpCommand.setXNodeSeqParameter("iXNodeSeq", docs);
		((ENOVIBaseCommand)vdpCommand).setParameter("FlagString", "Flag");
		if(!vdpCommand.execute()){
		   VpmUtilities.displayVPMErrorDialog(vdpCommand.getMessages());
	 	}else{
		   // The results are written back by index, so the server's i-th XNode updates the i-th
		   // tree node passed in.
		   xnodes = vdpCommand.getXNodeSeqResult("oXNodeSeq");
		   for(int i=0; xnodes != null && i<xnodes.length; i++){
			 // Table-of-contents versions are stored as returned after lockUser is cleared; other
			 // types are cleared under the document revision type and converted to their revision
			 // form before being stored.
			 if(xnodes[i].Type.equals("ENOVIA_VPMTOCVersion")){	
			         VpmUtilities.setAttributeValue("lockUser","ENOVIA_VPMTOCVersion",xnodes[i],"");
			         nodes[i].setXNode(xnodes[i]);
                         }
			 else{
				VpmUtilities.setAttributeValue("lockUser","ENOVIA_VPMDocumentRevision",xnodes[i],"");
				XNode l_node = VpmUtilities.convertDocFileToDocRevision(xnodes[i]);
				nodes[i].setXNode(l_node);
			}
			// The lock status is derived locally from the returned XNode, not fetched from the
			// server.
			BOLockStatus lockStatus = BOLockStatusUtility.getLockStatus(xnodes[i]);
			nodes[i].setLockStatus(lockStatus);
		    }
		}
		// The cursor is hidden on both the normal and the exception path; no tree events are fired
		// here.
		CommonSupport.hideWaitingCursor();
	     }catch(Exception e){
               CommonSupport.hideWaitingCursor();
		e.printStackTrace();
		CommonSupport.sendNonAckMessage(1,VpmLanguage.VPMDocumentRB.getString("ServerError.ErrMessage"));
	     }
	
	   // Null after a failed command or an exception; otherwise the server's XNodes before
	   // conversion.
	   return xnodes;
	}

	public XNode[] lockDocuments(DocTreeNode[] nodes){
	    if (nodes == null || nodes.length < 1)
		return null;
	    XNode[] xnodes = null;
	    try{
	 	CommonSupport.showWaitingCursor();
	 	// Same flow as unlockDocuments with the lock command; lockUser is set to the current user
	 	// in upper case instead of being cleared.
	 	ENOVIAppCommand vdpCommand = ENOVAppCommandFactory.createCommand("EDD_Lock");
	 	XNode[] docs = new XNode[nodes.length];
	 	for(int i=0;i<docs.length; i++)
                   docs[i] = nodes[i].getXNode();
                vdpCommand.setXNodeSeqParameter("iXNodeSeq", docs);
		((ENOVIBaseCommand)vdpCommand).setParameter("FlagString", "Flag");
		if(!vdpCommand.execute()){
		   VpmUtilities.displayVPMErrorDialog(vdpCommand.getMessages());
	 	}else{
		   xnodes = vdpCommand.getXNodeSeqResult("oXNodeSeq");
		   for(int i=0; xnodes != null && i<xnodes.length; i++){
			 if(xnodes[i].Type.equals("ENOVIA_VPMTOCVersion")){	
			     // Table-of-contents versions keep the returned XNode, while other types are
			     // converted to their revision form before being stored in the node.
			     VpmUtilities.setAttributeValue("lockUser","ENOVIA_VPMTOCVersion",xnodes[i],ENOVTypesManager.getCurrentUser().toUpperCase());
				 nodes[i].setXNode(xnodes[i]);
                         }
			 else{
		           VpmUtilities.setAttributeValue("lockUser","ENOVIA_VPMDocumentRevision",xnodes[i],ENOVTypesManager.getCurrentUser().toUpperCase());
			   XNode l_node = VpmUtilities.convertDocFileToDocRevision(xnodes[i]);
			   nodes[i].setXNode(l_node);
			}
		        // The lock status is again derived from the unconverted XNode through
		        // BOLockStatusUtility.
		        BOLockStatus lockStatus = BOLockStatusUtility.getLockStatus(xnodes[i]);
		        nodes[i].setLockStatus(lockStatus);
		    }
		}
		CommonSupport.hideWaitingCursor();
	     }catch(Exception e){
               CommonSupport.hideWaitingCursor();
		e.printStackTrace();
		CommonSupport.sendNonAckMessage(1,VpmLanguage.VPMDocumentRB.getString("ServerError.ErrMessage"));
	     }
	
	   return xnodes;
	}

	public XNode[] reviseTOCS(DocTreeNode[] nodes){
	    if (nodes == null || nodes.length < 1)
		return null;
	    XNode[] xnodes = null;
	    try{
	 	CommonSupport.showWaitingCursor();
	 	// Revises all given nodes in one call; the results are matched back to the inputs by
	 	// index.
	 	ENOVIAppCommand vdpCommand = ENOVAppCommandFactory.createCommand("EDD_ReviseTOC");
	 	XNode[] docs = new XNode[nodes.length];
	 	for(int i=0;i<docs.length; i++)
                   docs[i] = nodes[i].getXNode();
                vdpCommand.setXNodeSeqParameter("iXNodeSeq", docs);
		((ENOVIBaseCommand)vdpCommand).setParameter("FlagString", "Flag");
		if(vdpCommand.execute()){
		   xnodes = vdpCommand.getXNodeSeqResult("oXNodeSeq");
		   // For each result the old node is cut, updated with the new XNode, data source and lock
		   // status, then attached again and announced under its tree parent.
		   for(int i=0; i<xnodes.length; i++){
			  VpmUtilities.dumpXNode(xnodes[i]);
			  DocTreeNode node = nodes[i];
     	                  // The parent XNode is read before cutNode runs, since the cut fires a
     	                  // removal event for this node.
     	                  XNode parentNode = ((DocTreeNode) ((DefaultMutableTreeNode) node).getParent()).getXNode();
			  cutNode(node);
			  node.setXNode(xnodes[i]);
                          node.setDataSource(new EnovDataSource(xnodes[i], node.getOrigin(), xnodes[i].Type));
			  node.setLockStatus(getLockStatus(xnodes[i]));
		   	  DocTreeNode[] dtna = new DocTreeNode[1];
			  dtna[0] = node;
			  // The new XNode is attached on the server as a primary link with addFile true, which
			  // also notifies the server of the change.
			  attachDocument(xnodes[i], parentNode, false, true);
			  // Code 2 with role 0 re-adds the same wrapper under its tree parent.
			  fireDocumentEvent(new DocumentEvent(this,(DocTreeNode) ((DefaultMutableTreeNode) node).getParent(),0,dtna, 2));
		    }
                 }else{
			VpmUtilities.displayVPMErrorDialog(vdpCommand.getMessages());
	           }
	    	CommonSupport.hideWaitingCursor();
	   }catch(Exception e){
            CommonSupport.hideWaitingCursor();
			e.printStackTrace();
			CommonSupport.sendNonAckMessage(1,VpmLanguage.VPMDocumentRB.getString("ServerError.ErrMessage"));
	     }
	   // Null when the command failed or threw; otherwise the server's new XNodes.
	   return xnodes;
	}	

    /**
     *  Method is used to pass the file name/path to the VAULT
     */

	public void saveFileInVault(XNode docXNode, String filepath,boolean addFile) {
	 int lindex;
	 String ext = "";
	 String path = "";
	 String name = "";
	    
	    
	 // The extension is the text after the last dot, for example "pdf" for "plan.pdf"; with no dot
	 // it stays empty.
	 lindex = filepath.lastIndexOf(".");
	 if (lindex >= 0)
	    ext = filepath.substring(lindex+1);
	 
	 // Get the path and filename
	 lindex = filepath.lastIndexOf("/");
	 if (lindex < 0)
	    lindex = filepath.lastIndexOf("\\");
		
	 if(lindex>=0) {
	    if (lindex >0) {
    	       path = filepath.substring(0,lindex);
  	       name = filepath.substring(lindex+1);
	    } else
		name = path = filepath;
	 }

	 DocDesc desc;

	 // With addFile the description carries the full path; otherwise the path is empty. IsBlob is
	 // true in both cases.
	 if (addFile) {
	     desc = new DocDesc(ext,filepath,true);
         } else {
	     desc = new DocDesc(ext,"",true);
         }
	
	 DocData docData = null;
         
	 try {
		// call Tunnel Server method driver 

                 DocumentTrace.println("+++++++Appel du setDocData avec extension="+ext);

                 // The description is repacked into a Node: Type holds the extension, Name the
                 // path, and ChildrenCount is 1 because IsBlob is true.
                 Node node5= new Node();

    	         node5.Type = desc.Type;
	         node5.Name = desc.Path;

                 if (desc.IsBlob)
			node5.ChildrenCount = 1;
                 else
			node5.ChildrenCount = 0;
	
                 // The document XNode goes in as Param0 and the packed Node as Param1.
                 ENOVIAppCommand  vdpCommand = ENOVAppCommandFactory.createCommand("VDPFolderSetDocData");
                 vdpCommand.setXNodeParameter("Param0",docXNode);
                 vdpCommand.setNodeParameter("Param1",node5);

         	// A refused call returns before the notification step below.
         	if (!vdpCommand.execute()) {
                	VpmUtilities.displayVPMErrorDialog(vdpCommand.getMessages());
                	return;
         	}

      		// The answer's Type, UUID and Ref become the DocData's Type, TransactionId and
      		// VaultId, which are then traced.
      		Node myNode = vdpCommand.getNodeResult("result");

		docData = new DocData();
		docData.Type = myNode.Type;
		docData.TransactionId = myNode.UUID;
		docData.VaultId = myNode.Ref;

		 if (docData != null) {
			DocumentTrace.println("+++++++docData.VaultId="+docData.VaultId);
		 	DocumentTrace.println("+++++++docData.VaultId.length="+docData.VaultId.length);
		 }
	    } catch (Exception e) {
	        e.printStackTrace();
	        CommonSupport.sendNonAckMessage(1,VpmLanguage.VPMDocumentRB.getString("ServerError.ErrMessage"));
	    }
	
	    // The server is notified of the change only when a real file path was sent and not refused.
	    if (addFile) {
		 // Add the doc(in the case that it is its first one)
		 try {
    	             // Exceptions from the notification call are swallowed without a message.
    	             ENOVIAppCommand  vdpCommand = ENOVAppCommandFactory.createCommand("VDPFolderNotifyModifications");
                     vdpCommand.setXNodeParameter("Param0",docXNode);

		                if (!vdpCommand.execute())
                		VpmUtilities.displayVPMErrorDialog(vdpCommand.getMessages());
	          } catch (Exception e) { }
	    }
    }

    /**
     *  Method is used to pass the file name/path from the VAULT
     */

    public String getFileFromVault(XNode docXNode, String filepath) {
	
    	String retFileName = "";

	DocData docData = null;
        
    	try {
		
            DocumentTrace.println("++++++Appel du getDocData");
            // Asks the server for the document data and packs the answer into a DocData for the
            // trace lines below.
            ENOVIAppCommand vdpCommand = ENOVAppCommandFactory.createCommand("VDPFolderGetDocData");
            vdpCommand.setXNodeParameter("Param0",docXNode);

	    // A failed call shows the dialog, and the result is read anyway; an exception from that
	    // read is swallowed.
	    if (!vdpCommand.execute())
                   VpmUtilities.displayVPMErrorDialog(vdpCommand.getMessages());

      	    Node myNode = vdpCommand.getNodeResult("result");

	    docData = new DocData();
	    docData.Type = myNode.Type;
            docData.TransactionId = myNode.UUID;
            docData.VaultId = myNode.Ref;

	} catch (Exception e) { }
	
	 if (docData != null) {
		DocumentTrace.println("+++++++docData.VaultId="+docData.VaultId);
		DocumentTrace.println("+++++++docData.VaultId.length="+docData.VaultId.length);
	 }

        return retFileName;
    }
    
    
    public void addDocumentEventListener(DocumentEventListener listener) {
        // Listeners are kept by class, so the same object can also be registered as an editor
        // listener.
        listenerList.add(DocumentEventListener.class,listener);
    }
    
    public void removeDocumentEventListener(DocumentEventListener listener) {
        listenerList.remove(DocumentEventListener.class,listener);
    }

    public void fireDocumentEvent(DocumentEvent event) {

        // The array alternates class and listener, so listener entries sit at odd indexes.
        Object[] listeners = listenerList.getListenerList();
    
        // Walks the pairs from the end, so listeners are called in reverse registration order and
        // an entry of the other class is skipped.
        for (int i = listeners.length-2; i>=0; i-=2) {
        
            if (listeners[i]==DocumentEventListener.class){
            		((DocumentEventListener) listeners[i+1]).documentPerformed(event);
 	    }
        }
    }

    // Methods for adding/removing/firing a DocumentEditorEvent
    /***************************************************************************/

    public void addDocumentEditorListener(DocumentEditorListener listener) {

        // Editor listeners share listenerList with tree listeners and are told apart by class.
        listenerList.add(DocumentEditorListener.class,listener);

    }

    public void removeDocumentEditorListener(DocumentEditorListener listener) {

    listenerList.remove(DocumentEditorListener.class,listener);

    }

    protected void fireDocumentEditorEvent(DocumentEditorEvent event) {

        Object[] listeners = listenerList.getListenerList();

        // The count is the raw array length, twice the number of listeners of both kinds; for
        // example two tree listeners and one editor listener trace 6.
        DocumentTrace.println("+++++++++Appel des Listeners de DocumentEditor. Nb="+listeners.length);

        for (int i = listeners.length-2; i>=0; i-=2) {

            if (listeners[i]==DocumentEditorListener.class) {
		       ((DocumentEditorListener) listeners[i+1]).documentEditorPerformed(event);
	     }
	      
        }

    }
    
    /**
     * Same loop as fireDocumentEditorEvent but public, so code outside the class hierarchy can
     * fire editor events.
     */
    public void publicfireDocumentEditorEvent(DocumentEditorEvent event) {

        Object[] listeners = listenerList.getListenerList();

        DocumentTrace.println("+++++++++Appel des Listeners de DocumentEditor. Nb="+listeners.length);

        for (int i = listeners.length-2; i>=0; i-=2) {

            if (listeners[i]==DocumentEditorListener.class) {
		((DocumentEditorListener) listeners[i+1]).documentEditorPerformed(event);
            }

        }

    }

    /***************************************************************************/


    public boolean isExposedAsGeometry(XNode node){
        boolean b=false;
        // Only part instances and part versions are sent to the server; any other or null node
        // returns false at once.
        if(node!=null&&node.Type!=null&&(node.Type.equals("VPMBOPartInstance")||node.Type.equals("ENOVIA_VPMPartVersion"))){
           try{
               ENOVIAppCommand vdo=ENOVAppCommandFactory.createCommand("VDPFolderIsExposedBy");
               vdo.setXNodeParameter("Param0",node);
               if(!vdo.execute()){
                  VpmUtilities.displayVPMErrorDialog(vdo.getMessages());
               }else{
                  // A failed command or an exception also leaves false.
                  b=((ENOVIBaseCommand)vdo).getBooleanResult("Result");
               }
	   }catch(Exception e){
            	e.printStackTrace(); 
		CommonSupport.sendNonAckMessage(1,VpmLanguage.VPMDocumentRB.getString("ServerIsExposedBy.ErrMessage"));
            }
        }
        return b;
    }

    public boolean isExposedAsGeometryByDoc(DocTreeNode dtn){
	  XNode XNodeReferenceDocument = dtn.getXNode();
          // The document's owner is its parent XNode, unless that parent is a grouping node, in
          // which case the tree grandparent's XNode is used.
          XNode XNodePart = dtn.getParentXNode();
	  
     	  if (  (XNodePart.Type.equals(Primary)) || (XNodePart.Type.equals(Secondary)) ) {
	     XNodePart = ((DocTreeNode) ((DocTreeNode) ((DefaultMutableTreeNode) dtn).getParent()).getParent()).getXNode();
	  }

	  // Delegates to the static check, which applies the type guard.
	  return isDocExposedAsGeometryForPart(XNodePart, XNodeReferenceDocument);
  	
	
    }

    public static boolean isDocExposedAsGeometryForPart(XNode XNodePart, XNode XNodeReferenceDocument) {

        boolean b=false;
        // Both XNodes must be present and the part must be a part instance or part version,
        // otherwise false without a server call.
        if(XNodeReferenceDocument != null && XNodePart != null && XNodePart.Type != null && (XNodePart.Type.equals("VPMBOPartInstance")||XNodePart.Type.equals("ENOVIA_VPMPartVersion"))){
           try{
               ENOVIAppCommand vdo = ENOVAppCommandFactory.createCommand("VDPFolderIsExposedByDoc");
               vdo.setXNodeParameter("Param0",XNodePart);
               vdo.setXNodeParameter("Param1",XNodeReferenceDocument);
               if(!vdo.execute()){
                  VpmUtilities.displayVPMErrorDialog(vdo.getMessages());
               }else{
                  b=((ENOVIBaseCommand)vdo).getBooleanResult("Result");
               }
           }catch(Exception e){
                e.printStackTrace(); 
                CommonSupport.sendNonAckMessage(1,VpmLanguage.VPMDocumentRB.getString("ServerIsExposedBy.ErrMessage"));
            }
        }
        return b;

    }

    
    public boolean attachDocument(XNode xnode, XNode dataXNode, boolean isSecondary, boolean addFile){
        // Defaults to slot 0 and no geometry definition.
        return attachDocument(xnode, dataXNode, isSecondary, addFile, 0, false);
    }

    public boolean attachDocument(XNode xnode, XNode dataXNode, boolean isSecondary, boolean addFile,
        int slot)
    {
        // Defaults to no geometry definition.
        return attachDocument(xnode, dataXNode, isSecondary, addFile, slot, false);
    }

    public boolean attachDocument(XNode xnode, XNode dataXNode, boolean isSecondary, boolean addFile,
        int slot, boolean isGeometry)
    {
        boolean result = false;
        try{
            // typeLink is 2 for a secondary attachment and 1 otherwise, sent as Param2.
            int typeLink = 1;
            if (isSecondary){
                typeLink = 2;
            }
            
            // addFile selects the server attach command, which also takes the geometry flag as
            // Param5; the instance-only command receives the same parameters up to the slot.
            if (addFile) {
                // will add the Doc and the doc on the server
                DocDirUtil.printXNode(dataXNode, "addedOn xnode coming into attachDocument");
                DocDirUtil.printXNode(xnode, "newDocument xnode coming into attachDocument");
                ENOVIAppCommand vdpCommand = ENOVAppCommandFactory.createCommand("VDPFolderAttachDocument");
                vdpCommand.setXNodeParameter("Param0",dataXNode);
                vdpCommand.setXNodeParameter("Param1",xnode);
                ((ENOVIBaseCommand)vdpCommand).setParameter("Param2",typeLink);
                ((ENOVIBaseCommand)vdpCommand).setParameter("Param3",1);
                ((ENOVIBaseCommand)vdpCommand).setParameter("Param4",slot);
                ((ENOVIBaseCommand)vdpCommand).setParameter("Param5",isGeometry);
                
                if (vdpCommand.execute())
                {
                    // When geometry was requested but not defined, only a warning is shown and the
                    // attach still counts as done.
                    if (isGeometry && !((ENOVIBaseCommand)vdpCommand).getBooleanResult("DefineAsGeometryResult"))
                    {
                        new WarningMessage("Attached document failed to be defined as geometry.", CommonSupport.getMainFrame());
                    }
                    result = true;
                }
                else
                {
                    VpmUtilities.displayVPMErrorDialog(vdpCommand.getMessages());
                    // A refused attach returns false before any notification.
                    return false;
                }
            }
            else {
                // will add the Doc locally
                ENOVIAppCommand vdpCommand = ENOVAppCommandFactory.createCommand("VDPFolderAttachDocumentOnInst");
                vdpCommand.setXNodeParameter("Param0",dataXNode);
                vdpCommand.setXNodeParameter("Param1",xnode);
                ((ENOVIBaseCommand)vdpCommand).setParameter("Param2",typeLink);
                ((ENOVIBaseCommand)vdpCommand).setParameter("Param3",1);
                ((ENOVIBaseCommand)vdpCommand).setParameter("Param4",slot);
                
                if (vdpCommand.execute())
                {
                    result=true;
                }
                else
                {
                    VpmUtilities.displayVPMErrorDialog(vdpCommand.getMessages());
                    return false;
                }
            }
            
            // Workpackage folders are not notified
            if ((xnode.Type.compareTo("ENOVIA_VPMTPFolderVersion") ) != 0){
                try{
                    // Folder versions are skipped by the check above; every other attached type is
                    // reported to the server.
                    XNode XNodetoSend = xnode;
                    // A doc file XNode is cut down to its first two Nodes and named and typed
                    // after the second, so the notification carries the revision without the file
                    // alias; it needs at least two Nodes.
                    if ((xnode.Type.compareTo("ENOVIA_VPMDocFile")) == 0)
                    { // we have to send a node which contains only a vpmDocRevision, must not contain a fileAlias
                        Node[] nodes = new Node[2];
                        nodes[0] = xnode.Nodes[0];
		        nodes[1] = xnode.Nodes[1];
                        XNodetoSend = new XNode(nodes[1].Name,nodes[1].Type,nodes);
                    }
                    ENOVIAppCommand vdpCommand = ENOVAppCommandFactory.createCommand("VDPFolderNotifyModifications");
                    vdpCommand.setXNodeParameter("Param0",XNodetoSend);
                    if (vdpCommand.execute())
                    {
                        result = true;
                    }
                    else
                    {
                        VpmUtilities.displayVPMErrorDialog(vdpCommand.getMessages());
                        // A refused notification turns the result to false even though the attach
                        // succeeded.
                        return false;
                    }
                } catch (Exception e) {
                    // An exception during notification only sends a message; the result stays true
                    // from the attach.
                    CommonSupport.sendNonAckMessage(1, VpmLanguage.VPMDocumentRB.getString("ServerAttachDocument.ErrMessage"));
                }
            }
        }
        catch (Exception e){
            // Any other exception, including one from the type check, makes the result false.
            result = false;
        }

        return result;
    }

  public boolean modifyCurrentRole(int role, XNode partNode,XNode docNode) {
	
	boolean result = false;
	try {
	   	 // The role goes in Param0, followed by the part and the document; the return value is
	   	 // true only when the command succeeds.
	   	 ENOVIAppCommand vdpCommand = ENOVAppCommandFactory.createCommand("VDPBOCommandUpdateCurrentDocRole");

		 ((ENOVIBaseCommand)vdpCommand).setParameter("Param0",role);
		 vdpCommand.setXNodeParameter("Param1",partNode);
		 vdpCommand.setXNodeParameter("Param2",docNode);
					
			
		 if (!vdpCommand.execute()) {
			   result = false;
		   	   VpmUtilities.displayVPMErrorDialog(vdpCommand.getMessages());
		 } else
		   	   result = true;
			
	   } catch (Exception e) {
			result = false;
			e.printStackTrace();
	   }
		
	  return result;
    }

    // To use for event dispatching
    public void fireEventToRetreiveCurrentData() {
    
    	XNode xNode = null;
    	// Fires a DOCUMENT_CATLET editor event with null document and null parent to every editor
    	// listener.
    	fireDocumentEditorEvent(new DocumentEditorEvent(this,xNode,xNode,DocumentEditorEvent.DOCUMENT_CATLET));
    }

    public void setCurrentDocRole(int role) {
	
	try {
		
	    ENOVIAppCommand vdpCommand;
	
       	    // The role is sent as Param0 with a fixed 1 as Param1; failures only show a dialog or
       	    // a stack trace.
       	    vdpCommand = ENOVAppCommandFactory.createCommand("VDPBOCommandSetCurrentDocRole");
		
	    ((ENOVIBaseCommand)vdpCommand).setParameter("Param0",role);
	    ((ENOVIBaseCommand)vdpCommand).setParameter("Param1",1);
		
	    if (!vdpCommand.execute()) {
       	 	    VpmUtilities.displayVPMErrorDialog(vdpCommand.getMessages());
 	    }
		
        } catch (Exception e) {
		e.printStackTrace();
        }
	
    }
 
     public int isUpdatable(XNode xNode2){
        // Defaults fromToc to false.
        return isUpdatable(xNode2, false);
     }

    public int isUpdatable(XNode xNode2, boolean fromToc){
	       	
	 ENOVIAppCommand vdpCommand;

	 // Stays 0 when an exception is thrown before the result is read.
	 int result = 0;
	   
         try {

                 vdpCommand = ENOVAppCommandFactory.createCommand("VDO_IsUpdatable");
			
                 vdpCommand.setXNodeParameter("Param0",xNode2);
                 ((ENOVIBaseCommand)vdpCommand).setParameter("Param1", fromToc);
		
                 // When execute fails the result is not read; otherwise Result0 is stored. Either
                 // a failed call or a Result0 of -2 shows the messages and gives -2; for example a
                 // Result0 of 1 is returned as 1.
                 if (!vdpCommand.execute() || (result = ((ENOVIBaseCommand)vdpCommand).getIntResult("Result0")) == -2) {
			 VpmUtilities.displayVPMErrorDialog(vdpCommand.getMessages());
			 result = -2;
                 }
		
         } catch (Exception e) {
		        e.printStackTrace();
         }

	 System.out.println(" DocumentModel::isUpdatable  ="+result);
	 return result;
    }

    public static XNode[] packBo2fromBo5(XNode[] nodefrombo5){

    	//If Bo5 node is node class
    	if(nodefrombo5[0].Type.equals("displaytypenodecatalog")
    			||nodefrombo5[0].Type.equals("CATCatalogDescription")){
    		// Only element 0 is checked, and the input array itself is returned; an empty array
    		// throws here.
    		return nodefrombo5;
    	}

    	//If Node is not node class, keep only its first two nodes
    	XNode[] nodetobo2 = new XNode[nodefrombo5.length];

    	// Each new XNode shares the first two Node objects of its source and takes Name and Type
    	// from the second; every input needs at least two Nodes.
    	for(int i = 0; i < nodefrombo5.length; i++){
    		nodetobo2[i] = new XNode();
    		nodetobo2[i].Nodes = new Node[2];
    		nodetobo2[i].Nodes[0] = nodefrombo5[i].Nodes[0];
    		nodetobo2[i].Nodes[1] = nodefrombo5[i].Nodes[1];
    		nodetobo2[i].Name = nodefrombo5[i].Nodes[1].Name;
    		nodetobo2[i].Type = nodefrombo5[i].Nodes[1].Type;
    	}
    	return nodetobo2;
    }

    
    /**
     * Returns an array of all Workpackage Reports in the folder specified.
     */
    public XNode[] getWorkPackageReports(XNode rootAttachedDocFolder) {
    // A null folder throws IllegalArgumentException before any server call.
    if(rootAttachedDocFolder == null)
        throw new IllegalArgumentException();
    ENOVIAppCommand vdp = null;
    XNode[] reports = null;
    try {
        vdp = ENOVAppCommandFactory.createCommand("VDPFolderGetWPReports");
        vdp.setXNodeParameter("Param0", rootAttachedDocFolder);
        if(!vdp.execute()) {
            VpmUtilities.displayVPMErrorDialog(vdp.getMessages());
            // Failures and exceptions both give an empty array rather than null.
            return new XNode[0];
        } else {
            reports = vdp.getXNodeSeqResult("result");
        }

    } catch(Exception e) {
        CommonSupport.sendNonAckMessage(1, VpmLanguage.VPMDocumentRB.getString("WorkpackageReports.GetReports.ErrMessage"));
        e.printStackTrace();
        return new XNode[0];
    }

    return reports;
    }

    /**
     * Gets a list of statuses of each report, corresponding to the index in the array of reports.
     */
    public String[] getWorkPackageReportsStatus(XNode workpackage, XNode[] reports) {
    // Either argument being null throws IllegalArgumentException.
    if(workpackage == null || reports == null)
        throw new IllegalArgumentException();
    ENOVIAppCommand vdp = null;
    CATObjectList statusList = null;
    String[] statusArray = null;
    try {
        vdp = ENOVAppCommandFactory.createCommand("VDPFolderGetWPReportsStatus");
        vdp.setXNodeParameter("Param0", workpackage);
        vdp.setXNodeSeqParameter("Param1", reports);
        if(!vdp.execute()) {
            VpmUtilities.displayVPMErrorDialog(vdp.getMessages());
            return new String[0];
        } else {
            // The list is indexed from 1, so j runs from 1 while i fills the array from 0; for
            // example 2 statuses read get(1) and get(2) into slots 0 and 1.
            statusList = ((ENOVIBaseCommand)vdp).getStringListResult("result");
            statusArray = new String[statusList.size()];
            for(int i = 0, j = 1; i < statusList.size(); i++, j++) {
                statusArray[i] = (String)statusList.get(j);
            }
        }
    } catch(Exception e) {
        CommonSupport.sendNonAckMessage(1, VpmLanguage.VPMDocumentRB.getString("WorkpackageReports.GetStatus.ErrMessage"));
        e.printStackTrace();
        return new String[0];
    }

    return statusArray;
    }


    /**
     * Deletes the selected Workpackage Reports from the folder
     */
    public void deleteWPReports(XNode attachedDocFolder, DocTreeNode[] selected) {
    // One key per selected node, built from the base type and UUID of its XNode.
    BObjectKey[] deletableReports = new BObjectKey[selected.length];
    ENOVIAppCommand vdp = null;
    for(int i = 0; i < selected.length; i++) {
        String busType = selected[i].getXNode().getBaseType();
        byte[] uuid = selected[i].getXNode().getUUID();
        deletableReports[i] = new BObjectKey(busType, uuid);
    }
    // Overwritten by the server's answer on success; a failure or exception returns before it is
    // used.
    BObjectKey[] deletedReports = deletableReports;

    try {
        vdp = ENOVAppCommandFactory.createCommand("VDPFolderDeleteWPReports");
        vdp.setXNodeParameter("Param0", attachedDocFolder);
        vdp.setBObjectKeySeqParameter("Param1", deletableReports);
        if(!vdp.execute()) {
            VpmUtilities.displayVPMErrorDialog(vdp.getMessages());
            return;
        } else {
            deletedReports = vdp.getBObjectKeySeqResult("Result");
        }
    } catch(Exception e) {
        e.printStackTrace();
        return;
    }

    // Only selected nodes whose UUID appears in the returned keys get a removal event. If the
    // server call throws, no node gets one.
    for(int i = 0; i < deletedReports.length; i++) {
        for(int j = 0; j < selected.length; j++) {
            byte[] uuid = selected[j].getXNode().getUUID();
            // The break stops at the first selected node with a matching UUID, so each returned
            // key removes at most one node.
            if(VpmUtilities.areByteArraysEqual(uuid, deletedReports[i].UUID)) {
                fireDocumentEvent(new DocumentEvent(this, new DocTreeNode[] { selected[j] }, 5));
                break;
            }
        }
    }
    }

    /**
     * Creates a new Workpackage Reference.
     */
    public void newWPReference(DocTreeNode selected) {
    XNode attachedDocFolder, wpCDMRev;
    XNode newWPReference = null;
    // The report's folder is found by climbing the tree through getDocParent; without one nothing
    // happens.
    DocTreeNode parentTn = getDocParent(selected); 
    if(parentTn == null)
        return;
    
    if(selected == null)
        return;
    attachedDocFolder = parentTn.getXNode();
    wpCDMRev = selected.getXNode(); 
    //append serverhost:port flag for remote 'None' Auth Server
    int port = 0;
    try {
    // Step 1 receives the folder, the selected revision, the authentication host and port joined
    // by a colon, and a flag telling whether the named server script is running for this client.
    ENOVIAppCommand vdpCommand = ENOVAppCommandFactory.createCommand("VDPFolderNewWPRefStep1");
    vdpCommand.setXNodeParameter("Param0", attachedDocFolder);
    vdpCommand.setXNodeParameter("Param1", wpCDMRev);
    StringBuffer sbhost= new StringBuffer();
    sbhost.append(ServerAuthenticationServices.getAuthenticationHost()).append(":").append(ServerAuthenticationServices.getAuthenticationPort());
    ((ENOVIBaseCommand)vdpCommand).setParameter("Param2",sbhost.toString());
    ((ENOVIBaseCommand)vdpCommand).setParameter("Param3",ServerConnectionServices.isServerLaunched("runServerVPM_CXR1.sh",CommonSupport.getServerHost(),CommonSupport.getClientId()));
    if(!vdpCommand.execute()) {
        VpmUtilities.displayVPMErrorDialog(vdpCommand.getMessages());
        return;
    } else {
        newWPReference = vdpCommand.getXNodeResult("Result");
        // Step 1 also returns a process id and a status file name, which the ping command uses to
        // ask whether the background work has finished.
        int pid = ((ENOVIBaseCommand)vdpCommand).getIntResult("Pid");
        String statusFileName = ((ENOVIBaseCommand)vdpCommand).getStringResult("StatusFile");
        boolean result = false;
        // Pings until Result is true, with no limit on attempts; a failed ping removes the new
        // reference through rollbackNewWP and stops.
        do {
            ENOVIAppCommand vdpCommand2 = ENOVAppCommandFactory.createCommand("VDPFolderNewWPRefPing");
            ((ENOVIBaseCommand)vdpCommand2).setParameter("Param0", pid);
            ((ENOVIBaseCommand)vdpCommand2).setParameter("Param1", statusFileName);
            if(!vdpCommand2.execute()) {
                VpmUtilities.displayVPMErrorDialog(vdpCommand2.getMessages());
                rollbackNewWP(newWPReference);
                return;
            } else {
                result = ((ENOVIBaseCommand)vdpCommand2).getBooleanResult("Result");
            }
            // The calling thread sleeps 5000 ms after each ping, including the one that succeeds;
            // for example success on the third ping costs 15 seconds of sleep.
            Thread currentThread = Thread.currentThread();
            currentThread.sleep(5000L);
        } while(!result);
        // Step 2 attaches the new reference to the folder in place of the revision; a failure
        // removes the new reference again.
        ENOVIAppCommand vdpCommand3 = ENOVAppCommandFactory.createCommand("VDPFolderNewWPRefStep2");
        vdpCommand3.setXNodeParameter("Param0", attachedDocFolder);
        vdpCommand3.setXNodeParameter("Param1", wpCDMRev);
        vdpCommand3.setXNodeParameter("Param2", newWPReference);
        if(!vdpCommand3.execute()) {
            VpmUtilities.displayVPMErrorDialog(vdpCommand3.getMessages());
            rollbackNewWP(newWPReference);
            return;
        }
        // The tree node takes the new reference, then code 6, a CUT for the old revision and an
        // ADD marked as heard for the new one are fired.
        if(newWPReference != null) selected.setXNode(newWPReference);
        
        fireDocumentEvent(new DocumentEvent(this, new DocTreeNode[] { selected }, 6));
        fireDocumentEditorEvent(new DocumentEditorEvent(this, wpCDMRev,attachedDocFolder,DocumentEditorEvent.CUT_DOCUMENT));
        DocumentEditorEvent ev = new DocumentEditorEvent(this,newWPReference,attachedDocFolder,DocumentEditorEvent.ADD_DOCUMENT);
          ev.setWasHeard(true);
           fireDocumentEditorEvent(ev); 
    }
    } catch(Exception e) {
    CommonSupport.sendNonAckMessage(1, VpmLanguage.VPMDocumentRB.getString("CreateNewWPRef.ErrMessage"));
    // An exception after step 1 removes the created reference; before step 1 nothing exists to
    // remove.
    if(newWPReference != null)
                                rollbackNewWP(newWPReference);
    e.printStackTrace();
    return;
    }
    }

    /**
     * Used for rollback if anything fails after creating a
     * new reference but before attaching it.
     */
    private void rollbackNewWP(XNode node) {
    try {
        // Removes the single node through a one-element sequence; failure only sends a
        // warning-level message.
        ENOVIAppCommand vdpCommand = ENOVAppCommandFactory.createCommand("VDPRemoveXNodes");
        vdpCommand.setXNodeSeqParameter("Param0", new XNode[] { node });
        if(!vdpCommand.execute()) {
            CommonSupport.sendNonAckMessage(0, VpmLanguage.VPMDocumentRB.getString("RollbackNewWPRef.WarnMessage"));
        }
    } catch(Exception e) {
        CommonSupport.sendNonAckMessage(0, VpmLanguage.VPMDocumentRB.getString("RollbackNewWPRef.WarnMessage"));
        e.printStackTrace();
    }
    }
    
    public static DocTreeNode getDocParent(DocTreeNode selected) {
    DocTreeNode returnValue = null;
    
    XNode xNode = selected.getXNode();
    
    // Only folder versions, document revisions and doc files have a document parent; any other
    // node gives null.
    if(xNode != null && (xNode.Type.equals("ENOVIA_VPMTPFolderVersion") || xNode.Type.equals("ENOVIA_VPMDocumentRevision") || xNode.Type.equals("ENOVIA_VPMDocFile"))) {
        
        // The tree parent is taken first; when it is a grouping node or a folder version, its own
        // parent is returned, so a revision under a primary group under a part gives the part's
        // tree node.
        returnValue = (DocTreeNode)((DefaultMutableTreeNode)selected).getParent();
        if(returnValue != null) {
            xNode = returnValue.getXNode();
            if(xNode.Type.equals(Primary) || xNode.Type.equals(Secondary) || xNode.Type.equals("ENOVIA_VPMTPFolderVersion")) {
                returnValue = (DocTreeNode)((DefaultMutableTreeNode)returnValue).getParent();
            }
        }
    }
    return returnValue;
    }

    
}
