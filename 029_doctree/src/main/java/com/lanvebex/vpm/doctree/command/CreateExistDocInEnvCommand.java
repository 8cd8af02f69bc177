/*
 * Lets the user attach documents, document revisions or folders that already exist to the node
 * selected in the document tree. initialize must run first, because getXNode reads the model it
 * stores. start checks that the selected node can be updated, then builds a dialog that pairs a
 * link-role panel with a search controller. It also limits the panel's parent-type choices by node
 * type and lock substatus. Each change in the search selection turns the OK button on or off. On
 * OK, setLinkTypes copies the panel's choices into fields, updatability is checked again, and each
 * selected result is attached through the document model, which fires tree and editor events;
 * Cancel or a close request ends the command.
 */
package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;
import com.lanvebex.enovia.docdir.catlet.object.LinkRoleMiscPanel;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.object.DocumentData;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.createForm.object.createObject;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEvent;
import com.lanvebex.vpm.doctree.catlet.model.DocumentModel;
import com.lanvebex.vpm.doctree.catlet.object.CreateFolder;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.event.DocumentEditorEvent;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pctree.catlet.PCEditorCATlet;
import com.lanvebex.vpm.sheeteditor.view.WarningMessage;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This class is a Command responsible for creating an existing document in an environment.
 */

public class CreateExistDocInEnvCommand extends Command
						 implements ActionListener,PropertyChangeListener,ListSelectionListener{

    protected static Trace CreateObjectTrace = Trace.getInstance("CreateObject");
    /**
     * Read once per instance from the resource bundle; getTitle adds the selected node's name to
     * it.
     */
    private final String TITLE = VpmLanguage.VPMInstanceEditorRB.getString("InsertExistingDocCommand");

    
    /**
     * The next four values are filled in by setLinkTypes when OK is pressed and passed together to
     * attachDocument. The defaults stay in place if the panel returns no info.
     */
    private boolean isDocumentationLink = false;
    private boolean isRefConnected = true;
    private boolean defineAsGeometry = false;
    /**
     * Holds DocTreeNode.PRIMARY_ROLE, DocTreeNode.SECONDARY_ROLE or 0.
     */
    private int docRoleType = 0;
    protected LinkRoleMiscPanel linkRolePanel;
    protected OKCancelCommandDialog docFormDialog = null;
    /**
     * start sizes this array: one slot when the selected node is a folder version, otherwise two
     * with a CreateFolder at index 0.
     */
    private createObject[] lstCreate = null;
    /**
     * Set in start to the selected node; this is the parent that every chosen result is attached
     * to.
     */
    private XNode fatherXNode = null;
    private DocumentModel myModel = null;
    /**
     * Created in createDocFormDialog; valueChanged and actionPerformed both read its current
     * selection.
     */
    protected SearchController qryCtrl;
    private DocCATlet myCATlet = null;

    /**
     * Uses only the first selected node and returns null when there is no selection array or its
     * first entry is null. myModel must already be set by initialize.
     */
    public XNode getXNode(){
    	if(myModel.getSelectedNodes2() != null && myModel.getSelectedNodes2()[0] != null)
    		return myModel.getSelectedNodes2()[0].getXNode();
    	else return null;
   }
    
    

    /**
    * Returns the Command name.
    * @return Command name
    */
    public String getTitle() {
       // With a node selected, the title becomes the bundle text, then " : ", then the node's
       // Name.
       if (getXNode() != null)
           return TITLE + " : "+getXNode().Name;
       return TITLE;
     }

     /**
    * Initializes the Command object. 
    */
    public void initialize(){
    	CreateObjectTrace.println("CreateExistDocInEnvCommand: initialize()");
    	// The master CATlet must be a DocCATlet; for any other type these casts throw.
    	myModel = ((DocCATlet)this.getMasterCATlet()).getDocumentModel();
    	myCATlet = (DocCATlet)this.getMasterCATlet();
    } 

    /**
    * Starts the Command execution. 
     */
     public void start() {
    	CreateObjectTrace.println("CreateExistDocInEnvCommand: start()");
	        XNode oTmpXNode = getXNode();
	        // the name is temporarily replaced to ask the model for a security check
			String origName = oTmpXNode.Name;
			oTmpXNode.Name = "checkSecurity";
	        System.out.println(" ::start() - myCurXNode.Name = "+oTmpXNode.Name);
	       // The name is restored before the result is tested, so the early return on -2 leaves
	       // the node as it was; no dialog is built in that case.
	       int isUp = myModel.isUpdatable(oTmpXNode);
	       oTmpXNode.Name = origName;
	        System.out.println("1.New after reset myCurXNode.Name = "+oTmpXNode.Name);
	        if (isUp == -2) {
	        	this.fireCommandEvent (new CommandEvent(this,this,CommandEvent.UNSELECTED));
	            return;
	        }

	        
	    String titleMsg,parentName = null;
	    // Refreshes the model's current data before the node's type and lock status are read
	    // below.
	    myModel.fireEventToRetreiveCurrentData();
	    if (getXNode().Type.equals("ENOVIA_VPMTPFolderVersion")){
			lstCreate = new createObject[1];
			fatherXNode = getXNode();
			titleMsg = VpmLanguage.VPMDocumentRB.getString("warning_Folder_Father");
			if (getXNode() != null)
				parentName = getXNode().Name;
	    }else{
			CreateObjectTrace.println("!!!Type not equals VPMConstants.FOLDERS");
			lstCreate = new createObject[2];
			lstCreate[0] = new CreateFolder(getXNode(), myModel);
			fatherXNode = getXNode();
	      }

	    // Must come before the panel calls that follow, because linkRolePanel is only constructed
	    // inside createDocFormDialog.
	    docFormDialog      = createDocFormDialog();
	    // Part versions hide the parent-type choice. For other nodes the first two characters of
	    // the lock substatus decide: "01" allows instance only, "10" allows reference only, and
	    // any other pair leaves both choices.
	    if (fatherXNode.Type.equals("ENOVIA_VPMPartVersion"))
	    	linkRolePanel.setParentTypeVisible(false);
	    else if ( myModel.getLockStatus(getXNode()).substatus.substring(0, 1).equals("0")
	    		&&  myModel.getLockStatus(getXNode()).substatus.substring(1, 2).equals("1"))
	     	linkRolePanel.showParentTypeInstanceOnly();
	    else if ( myModel.getLockStatus(getXNode()).substatus.substring(0, 1).equals("1")
	    		&&  myModel.getLockStatus(getXNode()).substatus.substring(1, 2).equals("0"))
		     	linkRolePanel.showParentTypeReferenceOnly();

	    // Runs after the substatus checks, so a product instance is always limited to instance,
	    // whatever its lock state.
	    if (getXNode().Type.equals("VPMBOProductInstance"))
	    	linkRolePanel.showParentTypeInstanceOnly();

	    docFormDialog.show();

    }
    


	/**
	 * Determines the state of the OK Button, if selected, it's enabled,
	 * if not it's disabled.
	 * @param l    ListSelectionEvent
	 */
	public void valueChanged(ListSelectionEvent l){
		// OK is enabled only while at least one search result is selected, which undoes the
		// initial disabling in createDocFormDialog.
		if(qryCtrl.getSelection().size() == 0)
			docFormDialog.OKButton.setEnabled(false);
		else 
			docFormDialog.OKButton.setEnabled(true);
	}
	
	/**
	 * propertyChange of this command, closes the command on request and
	 * hides the role type of the LinkRoleMiscPanel when folders are searched.
	 */
    public void propertyChange(PropertyChangeEvent e){
    	
    	if (e.getPropertyName().equals("closeUEDialog")){
    		this.fireCommandEvent (new CommandEvent(this,this,CommandEvent.UNSELECTED));
    	}else if (e.getPropertyName().equals("TypeSelected")) {
	    	// The search controller gets this listener before the panel is constructed, so a
	    	// TypeSelected event can arrive while linkRolePanel is still null.
	    	if (linkRolePanel != null ){
		    	String type = (String)e.getNewValue();
		    	
		    	if(type != null && type.equals("ENOVIA_VPMTPFolderVersion"))
		    		linkRolePanel.setRoleTypeVisible(false);
		    	else
		    		linkRolePanel.setRoleTypeVisible(true);
	    	}
    	}
    }
    
    /**
     * Sets the internal booleans/ints, based on what is seen is the UI.
     */
    private void setLinkTypes(){
    	// A null info table returns at once and keeps whatever values the fields held before.
    	Hashtable linkRoleInfo = linkRolePanel.getInfo();
    	if ( linkRoleInfo==null ) return;
		//
		// look for link type
		//
        String linkType = (String)linkRoleInfo.get(DocumentData.LINK_TYPE);
		if ((linkType != null) && (linkType.equals(DocumentData.DOCUMENTATION)))
			isDocumentationLink =true;
		else
			isDocumentationLink =false;

		CreateObjectTrace.println("isDocumentationLink is " + isDocumentationLink);

		//
		// look for Parent's types 
		//
		String parentType = (String)linkRoleInfo.get(DocumentData.PARENT_TYPE);
		// Any parent type other than INSTANCE, including a missing one, counts as connected to the
		// reference.
		if ((parentType != null) && (parentType.equals(DocumentData.INSTANCE)))
			isRefConnected =false;
		else
			isRefConnected =true;
		CreateObjectTrace.println("isRefConnected is " + isRefConnected);
		
		
		// document role: 1 = primary, 2 = secondary, 0 = other

		String documentRole = (String)linkRoleInfo.get(DocumentData.DOCUMENT_ROLE);
		if(documentRole != null && documentRole.equals( DocumentData.PRIMARY))
			docRoleType= DocTreeNode.PRIMARY_ROLE;
		else if(documentRole != null && documentRole.equals(DocumentData.SECONDARY))
			docRoleType= DocTreeNode.SECONDARY_ROLE;

		else
			docRoleType= 0;
		CreateObjectTrace.println("docRoleType is " + docRoleType);

		Boolean defineBool = (Boolean)linkRoleInfo.get(DocumentData.DEFINE_AS_GEOMETRY);
		// Changes the flag only when the panel supplies a value; otherwise the earlier value
		// stays, including a false set by the geometry check in actionPerformed.
		if ( defineBool != null )		
			defineAsGeometry = defineBool.booleanValue();
		CreateObjectTrace.println("defineAsGeometry is " + defineAsGeometry);
 		
    }
    /** 
     * Stops the Command execution. 
     */
     public void stop(){
    	CreateObjectTrace.println("!!!!!!In Stop!!!");
     }

    /**
     * Cleans-up the Command object when it is not necessary anymore.
     */
     public void cleanup(){
    	CreateObjectTrace.println("!!!!!!In Cleanup!!!");

    }

    /**
     * Creates the OKCancel dialog to enter the Document(s) properties. 
     */    
    private OKCancelCommandDialog createDocFormDialog()
    {
		// The title is fixed when the dialog is created, so it shows the node selected at that
		// moment.
		OKCancelCommandDialog dlg = new OKCancelCommandDialog(CommonSupport.getMainFrame(), getTitle());
	
	    dlg.OKButton.addActionListener(this);
		dlg.cancelButton.addActionListener(this);
		dlg.OKButton.setEnabled(false);
		
	    // The search offers three types, and the document revision at index 1 is selected first.
	    String[] searchTypes = { "ENOVIA_VPMTOCVersion",
	    						 "ENOVIA_VPMDocumentRevision",
	    						 "ENOVIA_VPMTPFolderVersion"};
	
	
	    qryCtrl = new SearchController(this.getMasterCATlet().getClientID(),this.getMasterCATlet().getServerHost());
	    qryCtrl.addPropertyChangeListener(this);
	    
	   
	    qryCtrl.setListOfTypes(searchTypes);
	    qryCtrl.addSelectionListener(this);
	    qryCtrl.setCurrentObjectType(searchTypes[1]);
	  this.linkRolePanel = new LinkRoleMiscPanel();
	    dlg.getContentPane().add("North",linkRolePanel);
	    dlg.getContentPane().add("Center",(qryCtrl.getGUI()));

	
	    Dimension dimension = new Dimension(480, 600);
	    dlg.setSize(dimension);
	    Point p = this.getMasterCATlet().getLocationOnScreen();
	    Dimension size = this.getMasterCATlet().getSize();
	    // Example with the master at y=100 and size 800x600: the dialog goes to
	    // x=p.x+400-240=p.x+160, y=p.y+300-300=p.y. At y>=200 it goes to x=p.x+400-480=p.x-80,
	    // y=p.y-300.
	    if (p.y < 200)
	        dlg.setLocation(p.x+(size.width/2 - dimension.width/2), p.y+(size.height/2 - dimension.height/2));
	    else
	        dlg.setLocation(p.x+(size.width/2 - dimension.width), p.y - (size.height/2));

	
		return dlg;
    }

    /**
     * Implementation of ActionListener interface.
     */    
     public void actionPerformed(ActionEvent e)
    {
    	int nbOfVPF = 0;
	
    	CreateObjectTrace.println("CreateExistDocInEnvCommand::actionPerformed  ");
        
    	// Any source other than the OK button, such as Cancel, takes the else branch and ends the
    	// command.
    	if ( e.getSource().equals(docFormDialog.OKButton)){
	        
	        setLinkTypes();
	        boolean isFolder = false;
	
	        // A secondary role has its updatability checked as if the target were a folder.
	        if(docRoleType == DocTreeNode.SECONDARY_ROLE)
	        	isFolder = true;
	
	        XNode tmpXnode = getXNode();
	        if (isRefConnected && tmpXnode.Type.equals("VPMBOPartInstance")) { //isRefConnected only for connecting to the PV and not to the PI
           	 	System.out.println("isRefConnected - check PV status ");
	           	// Copies all path nodes except the last. For example, three Nodes give a two-node
	           	// XNode named and typed after Nodes[1], so the check applies to that parent.
	           	Node[] linkNodes = new Node[tmpXnode.Nodes.length-1];
	            for (int i =0; i < tmpXnode.Nodes.length-1; i++)
	          	    linkNodes[i]= (Node)tmpXnode.Nodes[i].clone();
	            tmpXnode = new XNode(linkNodes[linkNodes.length-1].Name ,linkNodes[linkNodes.length-1].Type,linkNodes); 
	        }

			int updtable = myModel.isUpdatable(tmpXnode,isFolder);
	        // Only -1 stops the command; any other result lets the attach go ahead.
	        if (updtable == -1) {
				CommonSupport.sendNonAckMessage(2, VpmLanguage.VPMPartEditorRB.getString("unupdatable"));
				this.fireCommandEvent (new CommandEvent(this,this,CommandEvent.UNSELECTED));
				return;
	        }
	        if (defineAsGeometry) {
		        // If the father is already exposed as geometry, the user is warned and the flag is
		        // cleared, so the attachments go ahead without it.
		        if (myModel.isExposedAsGeometry(fatherXNode)) {
		        	String msg = VpmLanguage.VPMProductEditorRB.getString("AlreadyDefinedAsGeometry");
		        	new WarningMessage(msg, CommonSupport.getMainFrame());
		        	defineAsGeometry = false;
		        }
	        }
	        Vector selectedTypes = qryCtrl.getSelection();
	        XNode newChild = null;
	        for(int i = 0; i < selectedTypes.size(); i++){
	        	Vector vec = new Vector(1);
	        	newChild = (XNode)selectedTypes.elementAt(i);
	        	// Each result is wrapped in its own one-element list, which becomes the
	        	// DocTreeNode array carried by the tree event.
	        	vec.addElement(new DocTreeNode(newChild,fatherXNode, myModel.getOrigin()));
	        	CreateObjectTrace.println("Created Xnode type is "+ newChild.Type);
				CreateObjectTrace.println(newChild.Nodes[newChild.Nodes.length-1].Name);
				CreateObjectTrace.println(newChild.Nodes[newChild.Nodes.length-1].Type);
				
				DocDirUtil.printXNode(newChild, "Created XNode");
				DocDirUtil.printXNode(fatherXNode,"Father XNode");
				CreateObjectTrace.println("Before DocAttach");
				
				// Tree and editor events fire only when the attach succeeds. For a folder target
				// the tree event also requires the selected node to be updatedWithServer.
				if (myModel.attachDocument(newChild,fatherXNode,isDocumentationLink, isRefConnected, docRoleType, defineAsGeometry)){
		
					DocTreeNode[] listOfCreateObjectNode = new DocTreeNode[vec.size()];
					for(int j = 0; j < vec.size(); j++)
						listOfCreateObjectNode[j] = 	(DocTreeNode)vec.elementAt(j);
					
					if (!(getXNode().Type.equals("ENOVIA_VPMTPFolderVersion")))
					   	myModel.fireDocumentEvent(new DocumentEvent(this, myModel.getSelectedNodes2()[0], docRoleType, listOfCreateObjectNode, 2));
					else {
						if (myModel.getSelectedNodes2()[0].updatedWithServer)
							myModel.fireDocumentEvent(new DocumentEvent(this, myModel.getSelectedNodes2()[0], docRoleType, listOfCreateObjectNode, 2));
					}
				  
		            if (newChild.Type.equals("ENOVIA_VPMDocumentRevision")) {
		            			// Only document revisions are counted, so the editor event gets a
		            			// running count 1, 2, and so on. Its warning is turned off when
		            			// the active CATlet is a PCEditorCATlet.
		            			nbOfVPF++;
		            			DocumentEditorEvent de = new DocumentEditorEvent(this, newChild, fatherXNode, DocumentEditorEvent.ADD_DOCUMENT, nbOfVPF);
								if (ApplicationController.getInstance().getActiveCATlet() instanceof PCEditorCATlet)
					            	de.setDisplayWarning (false);
				            myModel.publicfireDocumentEditorEvent (de);
		            }
		        
				}
				// Fires UNSELECTED once for each processed result, whether or not the attach
				// succeeded.
				this.fireCommandEvent (new CommandEvent(this,this,CommandEvent.UNSELECTED));
				
	        }// end for
	      

	    } else {
	        System.out.println("actionPerformed -Cancel Button");
	        System.out.println("firing UNSELECTED");
	        
	
	        // Ends the command without attaching anything.
	        this.fireCommandEvent (new CommandEvent(this,this,CommandEvent.UNSELECTED));
	    }
    }
}
