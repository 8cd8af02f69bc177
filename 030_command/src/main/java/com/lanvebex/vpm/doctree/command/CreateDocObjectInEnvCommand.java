/*
 * Opens a non-modal dialog for creating a document under the selected tree node and attaches the
 * created document to that node. start checks that the node is updatable, records the father node
 * and sets the dialog's parent-type option from the node type and lock status. It then registers
 * for the panel's property changes and shows the dialog. propertyChange handles the "getResult"
 * event by reading the link options, checking updatability again, attaching and firing tree and
 * editor events. "closeUEDialog" or closing the window fires UNSELECTED to end the command. start
 * must run before propertyChange, because it sets documentCreateForm, fatherXNode and fatherNode.
 */
package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;
import com.lanvebex.enovia.docdir.catlet.object.DocumentUEDialogPanel;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.object.DocumentData;
import com.lanvebex.vpm.base.createForm.createFormCatlet;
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
import com.lanvebex.vpm.pco.catlet.PCoCATlet;
import com.lanvebex.vpm.pctree.catlet.PCEditorCATlet;
import com.lanvebex.vpm.sheeteditor.view.WarningMessage;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JDialog;

public class CreateDocObjectInEnvCommand extends Command implements PropertyChangeListener, WindowListener {

	protected static Trace CreateObjectTrace = Trace.getInstance("CreateObject");
	private final String TITLE = VpmLanguage.VPMInstanceEditorRB.getString("InsertDocInDocViewDialogTitle");			
	/**
	 * Defaults used until setLinkTypes reads the dialog's choices; docRoleType holds 1 for
	 * primary, 2 for secondary and 0 otherwise.
	 */
	private boolean isDocumentationLink = false; 
	private boolean isRefConnected = true; 
	private boolean defineAsGeometry = false;
	private int docRoleType = 0; 
	
	protected JDialog docFormDialog = null;	
	protected createFormCatlet myForm = null;
	private createObject [] lstCreate = null;
	private DocumentUEDialogPanel documentCreateForm = null;
	private XNode fatherXNode = null;
	private DocTreeNode fatherNode = null;
	
	private DocumentModel myModel = null;
	private DocCATlet myCATlet = null;
	private JDialog myDialog = null;

	

	/**
	 * Returns the XNode of the first selected node, or null when there is no selection or its
	 * first entry is null.
	 */
	public XNode getXNode() {
		if( myModel.getSelectedNodes2()!=null && myModel.getSelectedNodes2()[0] != null)
			return myModel.getSelectedNodes2()[0].getXNode();	
		return null;
	}

	/**
	 * A node named N gives the title TITLE + " : " + N, and no selection gives TITLE alone.
	 */
	public String getTitle() {
		if(getXNode() != null)
		return new StringBuffer().append(TITLE).append(" : ").append(getXNode().Name).toString();	;
		return TITLE;
	}

	/**
	 * Caches the model and CATlet that start and propertyChange use.
	 */
	public void initialize() {
		this.myModel = ((DocCATlet)getMasterCATlet()).getDocumentModel();
		this.myCATlet = ((DocCATlet)getMasterCATlet());
		
	}

	public void start() {          
		
		// Temporarily rename the node to ask the model for a security check
		XNode nodeToUpdate = getXNode();
        // The name is replaced only for the isUpdatable call and restored at once, so the node
        // keeps its real name. A result of -2 ends the command before any dialog is built.
        String saveHeavyName = nodeToUpdate.Name;
				nodeToUpdate.Name = "checkSecurity";
				int result = myModel.isUpdatable(nodeToUpdate) ;								
				nodeToUpdate.Name = saveHeavyName;
				
				if(result==-2) {
					 fireCommandEvent(new CommandEvent(this, (Object) this,
						CommandEvent.UNSELECTED));
					return;
				} 
		String xml = null;   
		myModel.fireEventToRetreiveCurrentData();
		
		CreateObjectTrace.println("getXNode().Type = " + getXNode().Type);
		
		// A folder-version parent gets a one-slot list; any other parent gets two slots with a
		// CreateFolder for the node in slot 0.
		if (getXNode().Type.equals("ENOVIA_VPMTPFolderVersion")) { 
			CreateObjectTrace.println("!!!Type equals VPMConstants.FOLDERS");
            lstCreate = new createObject[1];			 			
			fatherXNode = getXNode();
		 	String warning_Folder_Father;			
			warning_Folder_Father = VpmLanguage.VPMDocumentRB.getString("warning_Folder_Father");						
			if (getXNode() != null) {			
				warning_Folder_Father = warning_Folder_Father + " " + getXNode().Name;			
			}            
		}     
		else {
			CreateObjectTrace.println("!!!Type not equals VPMConstants.FOLDERS");
			lstCreate = new createObject[2];
			((Object[]) lstCreate)[0] = new CreateFolder(getXNode(),myModel);     
			fatherXNode = getXNode();  
         }
		// Captured now so that events fired later in propertyChange refer to the node selected
		// when the dialog opened, even if the selection changes meanwhile.
		fatherNode = myModel.getSelectedNodes2()[0];
                        
		
		documentCreateForm = new DocumentUEDialogPanel(3,false);			
		
		// For a part instance, the first two substatus characters "0","1" restrict the dialog to
		// instance parents and "1","0" restrict it to reference parents. Other pairs leave the
		// panel's default. A product instance with second character "0" is limited to reference
		// parents. Every other type hides the option.
		if ((getXNode().Type.equals("VPMBOPartInstance")))
		{						   
			  
			if( (myModel.getLockStatus(getXNode()).substatus.substring(0,1).equals("0"))
				&& (myModel.getLockStatus(getXNode()).substatus.substring(1,2).equals("1")) )
                  { 
                    documentCreateForm.showParentTypeInstanceOnly();
				  
				  
		           }else if( (myModel.getLockStatus(getXNode()).substatus.substring(0,1).equals("1"))
						&&(myModel.getLockStatus(getXNode()).substatus.substring(1,2).equals("0"))	)
		              {					  
                       documentCreateForm.showParentTypeReferenceOnly();
					   
				      } 
				  
		} else if (getXNode().Type.equals("VPMBOProductInstance"))
		{         
			
			if( myModel.getLockStatus(getXNode()).substatus.substring(1,2).equals("0"))			
			{ 
				
				documentCreateForm.showParentTypeReferenceOnly();
            }
        }else
		{
			documentCreateForm.showParentTypeOption(false);
		} 
		
        // Without this registration the dialog's result, type changes and close requests would
        // never reach propertyChange.
        documentCreateForm.addPropertyChangeListener(this);

		docFormDialog= createDocFormDialog();
		docFormDialog.show();
        		
	}
	
	public void propertyChange(PropertyChangeEvent evt) {
		
					
		CreateObjectTrace.println("CreateDocObjectInEnvCommand::propertyChange()");
		
		// Attaching happens only when the event is "getResult" and the panel returns a created
		// XNode.
		if(evt.getPropertyName().equals("getResult") && documentCreateForm.getCreatedDocumentXNode() != null) { 
			Vector list = new Vector(1);
		//We need to Fire Doc Tree event.
			XNode aXNode =  documentCreateForm.getCreatedDocumentXNode();
			
			// For a doc file, the tree node is rebuilt from its first two Nodes, named and typed
			// after the second. For example, Nodes [revision, file] produce an XNode named after
			// the file. attachDocument below still receives the XNode as the panel returned it.
			if(aXNode.Type.compareTo("ENOVIA_VPMDocFile")==0){
				CreateObjectTrace.println("created node is a DocFile");
				Node[] nodesArray = new Node[2];
				nodesArray[0] = aXNode.Nodes[0];
				nodesArray[1] = aXNode.Nodes[1];
				CreateObjectTrace.println("Node[1].Name = " + nodesArray[1].Name );
				CreateObjectTrace.println("Node[1].Type = " + nodesArray[1].Type );
				aXNode = new XNode(nodesArray[1].Name, nodesArray[1].Type, nodesArray);
			}
 
			list.addElement(new DocTreeNode(aXNode,fatherXNode,myModel.getOrigin()));
				
			 
			CreateObjectTrace.println("Created Xnode type is " +documentCreateForm.getCreatedDocumentXNode().Type); 
			CreateObjectTrace.println(documentCreateForm.getCreatedDocumentXNode().Nodes[documentCreateForm.getCreatedDocumentXNode().Nodes.length -1].Name);
			CreateObjectTrace.println(documentCreateForm.getCreatedDocumentXNode().Nodes[documentCreateForm.getCreatedDocumentXNode().Nodes.length -1].Type);
			DocDirUtil.printXNode(documentCreateForm.getCreatedDocumentXNode(),"Created XNode");
			DocDirUtil.printXNode(fatherXNode,"Father XNode");


			CreateObjectTrace.println("Before DocAttach");
			XNode xnodeWS = fatherXNode;
			// Must run before the role and reference checks, which read the fields it sets.
			setLinkTypes();

            boolean isSecondaryRole = false; 
			if(docRoleType == 2)
				isSecondaryRole = true;

			// For a reference link under a part instance, updatability is checked on a new XNode.
			// It keeps the father's Environment, holds only its first two Nodes and takes its name
			// and type from the second.
			if(isRefConnected && xnodeWS.Type.equals("VPMBOPartInstance")) {
				CreateObjectTrace.println("isRefConnected - check PV status ");
                       String t = xnodeWS.Nodes[1].Name;
					   String s = xnodeWS.Nodes[1].Type;
					   String e = xnodeWS.Environment;
					   Node [] n = new Node[2];
					   n[0] = xnodeWS.Nodes[0];
					   n[1] = xnodeWS.Nodes[1];
					   xnodeWS = new XNode(t,s,e,n);
					  
			 }								
            
			
			// -1 means the target cannot be updated: a non-ack warning is sent and the command
			// ends with nothing attached.
			if(myModel.isUpdatable(xnodeWS, isSecondaryRole) == -1) {
		
					// if document not updatable, send nonAck message warning
					
					CommonSupport.sendNonAckMessage(2, VpmLanguage.VPMPartEditorRB.getString("unupdatable"));
						
						fireCommandEvent(new CommandEvent(this, (Object) this,
				            CommandEvent.UNSELECTED));						
						return;
			}
			
			// If the father is already exposed as geometry, a warning is shown and the flag is
			// cleared, so the attach goes ahead without the geometry definition.
			if(defineAsGeometry) {
				if(myModel.isExposedAsGeometry(fatherXNode)) {
					String warningMessage = VpmLanguage.VPMProductEditorRB.getString("AlreadyDefinedAsGeometry");
					new WarningMessage(warningMessage, CommonSupport.getMainFrame());
					defineAsGeometry = false;
				}
			}
			
		   // The tree event carries the single DocTreeNode built above with the role type and
		   // event type 2. Under a folder version it is fired only when
		   // fatherNode.updatedWithServer is set.
		   if (myModel.attachDocument(documentCreateForm.getCreatedDocumentXNode(), fatherXNode, isDocumentationLink, isRefConnected, docRoleType, defineAsGeometry)) {
			 DocTreeNode [] docVector = new DocTreeNode[list.size()];
			 for(int i = 0; i < list.size(); i++) 
					docVector[i] = (DocTreeNode)list.elementAt(i);
												
				  // Under a folder version, the tree event is fired only if the father node was
				  // updated with the server.
				  if(!fatherXNode.Type.equals("ENOVIA_VPMTPFolderVersion"))
						myModel.fireDocumentEvent(new DocumentEvent(this, fatherNode, docRoleType, docVector , 2));
					else 														
						if (fatherNode.updatedWithServer)
							myModel.fireDocumentEvent(new DocumentEvent(this, fatherNode, docRoleType, docVector,  2));
						
				// Notify the editors about the new document revision
				if(documentCreateForm.getCreatedDocumentXNode().Type.equals("ENOVIA_VPMDocumentRevision"))
				{	
					// Editors receive a DocumentEditorEvent carrying the active CATlet name. Its
					// warning display is turned off when the active CATlet is a PCEditorCATlet or
					// PCoCATlet.
					String activeCATletName = ApplicationController.getInstance().getActiveCATlet().getCATletName();
					DocumentEditorEvent  documentEvent = new DocumentEditorEvent(this, documentCreateForm.getCreatedDocumentXNode(), fatherXNode, 1, activeCATletName);
					if(ApplicationController.getInstance().getActiveCATlet() instanceof PCEditorCATlet || ApplicationController.getInstance().getActiveCATlet() instanceof PCoCATlet)
						documentEvent.setDisplayWarning(false);
					
					myModel.publicfireDocumentEditorEvent(documentEvent);
				}
				
		    }
			
		} 	 
		
		
		// Show or hide the parent type option for the selected type
		CreateObjectTrace.println("CHECK PARENTTYPE CHANGEACTION" ); 
		// Runs for every property change, not only "getResult", so the type of the panel's current
		// XNode is traced each time.
		String activeCATletName = ApplicationController.getInstance().getActiveCATlet().getCATletName(); 
		CreateObjectTrace.println("CatletName is " + activeCATletName);
		CreateObjectTrace.println("Type is " + documentCreateForm.getXNode().getType().getName());
		if(evt.getPropertyName().equals("newTypeSelected") ) {
			CreateObjectTrace.println("newTypeSelected  " + evt.getNewValue() );
			// The parent-type option is shown for any newly selected type except
			// ENOVIA_VPMTOCVersion and ENOVIA_VPMTPFolderVersion.
			if(!evt.getNewValue().equals("ENOVIA_VPMTOCVersion") && !evt.getNewValue().equals("ENOVIA_VPMTPFolderVersion")) {
				documentCreateForm.showParentTypeOption(true);
				CreateObjectTrace.println("showParentTYpeOption TRUE");
			} else {
				documentCreateForm.showParentTypeOption(false);
				CreateObjectTrace.println("showParentTYpeOption FALSE ");
				}

		}
		CreateObjectTrace.println("Before UNSELECTED" ); 
	   	// Ends the command when the panel asks to close, matching what windowClosing does.
	   	if(evt.getPropertyName().equals("closeUEDialog") ) {
			//stop of cmd
			fireCommandEvent(new CommandEvent(this, (Object) this, CommandEvent.UNSELECTED));
		}
 
	}
			
	/**
	 * Missing keys give defaults: documentation link false, reference connection true and role 0.
	 * A PARENT_TYPE of INSTANCE, for example, sets isRefConnected to false. The method returns
	 * without changing anything when the panel or its info table is null.
	 */
	private void setLinkTypes() { 
		
		if(documentCreateForm == null)
			return; 

		Hashtable miscInfo = documentCreateForm.getMiscDocInfo();	
		
		if(miscInfo == null)
			return;

		// Document or Reference
		String hashLinkType = (String)miscInfo.get(DocumentData.LINK_TYPE);
		if(hashLinkType!=null && hashLinkType.equals(DocumentData.DOCUMENTATION)) 
			isDocumentationLink = true;
		else
			isDocumentationLink = false; 
		
		CreateObjectTrace.println("isDocumentationLink is " + isDocumentationLink);

		// Instance or Reference
		String hashPrt = (String)miscInfo.get(DocumentData.PARENT_TYPE);
		if(hashPrt!=null && hashPrt.equals(DocumentData.INSTANCE))
			isRefConnected = false;  
		else
			isRefConnected = true;
		
		CreateObjectTrace.println("isRefConnected is " + isRefConnected);

		// Primary or Secondary Writable Document
		String docRole = (String)miscInfo.get(DocumentData.DOCUMENT_ROLE);
		if(docRole!=null && docRole.equals(DocumentData.PRIMARY))
			docRoleType = 1;
		else if(docRole!=null && docRole.equals(DocumentData.SECONDARY))
			docRoleType = 2; 
		else
			docRoleType = 0;

		CreateObjectTrace.println("docRoleType is " + docRoleType);
		
		// Store Is Geometry
		Boolean isGeometry = (Boolean)miscInfo.get(DocumentData.DEFINE_AS_GEOMETRY);
		// Changed only when the key is present, so a previous value of defineAsGeometry otherwise
		// stays.
		if(isGeometry!=null)
			defineAsGeometry =  isGeometry.booleanValue(); 
		CreateObjectTrace.println("defineAsGeometry is " + defineAsGeometry);


	}
 
	/**
	 * Disposes the dialog if one was built. myForm, when set, is detached from its model, stopped
	 * and cleaned up.
	 */
	public void stop() {
		CreateObjectTrace.println("!!!!!!In Stop!!!");
		if(docFormDialog!=null) {
			CreateObjectTrace.println("!!!!!!In Stop!!!");
			docFormDialog.dispose();
		}

		if(myForm != null) {
			myForm.getModel().removePropertyChangeListener(this);
			myForm.stop();
			myForm.doCleanup();
		}
			
	};
	
	public void cleanup() {
		CreateObjectTrace.println("!!!!!!In Cleanup!!!");
		if (myForm != null) {
			myForm.cleanup();
		}
	};
	
	/**
	 * resume calls start again, which repeats the security check and builds a new dialog.
	 */
	public void suspend() {
		CreateObjectTrace.println("!!!!!!In Suspend!!!");
		stop();
	};
	
	public void resume() {
		CreateObjectTrace.println("!!!!!!In Resume!!!");
		start();
	};
		
	/**
	 * Builds a non-modal 480x600 dialog owned by the main frame and centred on it. The panel fills
	 * the centre and shows the father node, with the delete checkbox turned off. The window
	 * listener lets windowClosing end the command.
	 */
	private JDialog createDocFormDialog() {
				 
		myDialog = new JDialog(CommonSupport.getMainFrame(), getTitle(), false);
		
		myDialog.addWindowListener(this);
		
				if(documentCreateForm != null) 
				CreateObjectTrace.println("ViewMain not null") ;

		myDialog.getContentPane().add("Center", documentCreateForm);
		
		documentCreateForm.setCreateFormView(fatherXNode); 

		documentCreateForm.setDelChb(false);
		Dimension d = new Dimension(480, 600);
		myDialog.setSize(d);   
				
		((Component)getMasterCATlet()).getLocationOnScreen();		   
		d = ((Component)getMasterCATlet()).getSize(); 				
		myDialog.setLocationRelativeTo(CommonSupport.getMainFrame());

		return myDialog;
	}

	
	public void windowActivated(WindowEvent e) {
	}

	public void windowClosed(WindowEvent e) {
	}

	/**
	 * The listener is removed before UNSELECTED is fired, so no further window callbacks reach
	 * this command.
	 */
	public void windowClosing(WindowEvent e) {
		
		if(myDialog != null) 
			myDialog.removeWindowListener(this);

		fireCommandEvent(new CommandEvent(this, (Object) this, CommandEvent.UNSELECTED));

	}

	public void windowDeactivated(WindowEvent e) {
	}

	public void windowDeiconified(WindowEvent e) {
	}

	public void windowIconified(WindowEvent e) {
	}

	public void windowOpened(WindowEvent e) {
	}



  }
