/*
 * Lets the user create a document and attach it to the node currently selected in the document
 * model. initialize must run first, because getXNode reads myModel. start checks that the selected
 * node is updatable, records it as fatherXNode, and shows a non-modal DocumentUEDialogPanel in a
 * JDialog. The panel reports back through property changes: "getResult" reads the link options,
 * checks the target, attaches the document and fires model events. "closeUEDialog" or closing the
 * window ends the command with a CommandEvent of code 1. suspend and resume map onto stop and
 * start.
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
	protected static Trace							CreateObjectTrace = Trace.getInstance("CreateObject");
	private final	String													 TITLE = VpmLanguage.VPMInstanceEditorRB.getString("InsertDocInDocViewDialogTitle");

	/**
	 * These defaults apply until setLinkTypes reads the panel's choices.
	 */
	private boolean isDocumentationLink = false;
	private boolean isRefConnected = true;
	private boolean defineAsGeometry = false;
	/**
	 * 0 means no role, 1 primary and 2 secondary, as set in setLinkTypes.
	 */
	private int docRoleType = 0;
	protected JDialog docFormDialog = null;
	protected createFormCatlet myForm = null;
	private createObject[] lstCreate = null;
	private DocumentUEDialogPanel documentCreateForm = null;
	/**
	 * Captured in start, so the attach targets the node selected when the dialog opened, while
	 * getXNode rereads the live selection.
	 */
	private XNode fatherXNode = null;
	private DocumentModel myModel = null;
	private DocCATlet	myCATlet = null;
	private JDialog myDialog = null;

	/**
	 * The selection is reread on every call, so the result follows the model. It returns null when
	 * nothing is selected.
	 */
	public XNode getXNode() {
		 if (myModel.getSelectedNodes2() != null && myModel.getSelectedNodes2()[0] != null) {
			return myModel.getSelectedNodes2()[0].getXNode();
		 }
		 else return null;
	}

	/**
	 * Produces, for example, the localized title followed by " : " and the node name, or the title
	 * alone without a selection.
	 */
	public String getTitle() {
		if(getXNode() != null)
			return TITLE + " : " + getXNode().Name;
		else
			return TITLE;
	}
	
	public CreateDocObjectInEnvCommand(){
		super();
	}

	public void initialize() {
		myModel = ((DocCATlet) getMasterCATlet()).getDocumentModel();
		myCATlet = (DocCATlet) getMasterCATlet();
	}

	public void start() {
     // see if the origin is updatable; the temporary name 'checkSecurity' asks for the security check
    XNode fatherX = getXNode();
    String currentFormatState = fatherX.Name;
    // isUpdatable receives the node under this temporary name. The original name is restored right
    // after, so the node keeps its real name whatever the result.
    fatherX.Name = "checkSecurity";
    int updatable = myModel.isUpdatable(fatherX);
    fatherX.Name = currentFormatState;
    // -2 ends the command at once, before any dialog is built, with the same code 1 used for
    // closing.
    if (updatable == -2) {
      fireCommandEvent(new CommandEvent(this, this, 1));
      return;
    }
		myModel.fireEventToRetreiveCurrentData();
			
		System.out.println("getXNode().Type = " + getXNode().Type);
		// Folder versions get a one-slot list left empty. Every other type gets two slots, the
		// first holding a CreateFolder for the selected node.
		if (getXNode().Type.equals("ENOVIA_VPMTPFolderVersion")) {
			System.out.println("!!!Type equals VPMConstants.FOLDERS");
			lstCreate = new createObject[1];
			fatherXNode = getXNode();
			String str = VpmLanguage.VPMDocumentRB.getString("warning_Folder_Father");
			if(getXNode() != null) {
				String message = str + " " + getXNode().Name;
			}
		} else {
			System.out.println("!!!Type not equals VPMConstants.FOLDERS");
			lstCreate = new createObject[2];
			lstCreate[0] = new CreateFolder(getXNode(), myModel);
			fatherXNode = getXNode();
		}

		// Part instances choose the parent type from the substatus: "01" allows instance only,
		// "10" allows reference only, and other values keep the panel default. All other types
		// hide the option.
		documentCreateForm = new DocumentUEDialogPanel(3, false);
		if(!getXNode().Type.equals("VPMBOPartInstance"))
			documentCreateForm.showParentTypeOption(false);
		else if(myModel.getLockStatus(getXNode()).substatus.substring(0, 1).equals("0") && myModel.getLockStatus(getXNode()).substatus.substring(1, 2).equals("1"))
			documentCreateForm.showParentTypeInstanceOnly();
		else if(myModel.getLockStatus(getXNode()).substatus.substring(0, 1).equals("1") && myModel.getLockStatus(getXNode()).substatus.substring(1, 2).equals("0"))
			documentCreateForm.showParentTypeReferenceOnly();

		// Product instances always show the option, limited to instance.
		if(getXNode().Type.equals("VPMBOProductInstance")) {
			documentCreateForm.showParentTypeOption(true);
			documentCreateForm.showParentTypeInstanceOnly();
		}	

		// The listener is added before the dialog is shown, so the panel's results reach
		// propertyChange.
		documentCreateForm.addPropertyChangeListener(this);

		docFormDialog = createDocFormDialog();

		// The dialog is non-modal, so show returns at once and the rest happens in propertyChange
		// and windowClosing.
		docFormDialog.show();
	}

	public void propertyChange(PropertyChangeEvent evt) {
        System.out.println("CreateDocObjectInEnvCommand::propertyChange()");
		if (evt.getPropertyName().equals("getResult")) {
		      
			if (documentCreateForm.getCreatedDocumentXNode() != null) {
				// A DocFile is rebuilt as an XNode named and typed after its second node, keeping
				// the first two nodes. Only the tree node built for the events uses this rebuilt
				// node; attachDocument still gets the panel's original XNode.
				int currentType = documentCreateForm.getCreatedDocumentXNode().Type.compareTo("ENOVIA_VPMDocFile");
				Vector	newDocuments = new Vector(1);
			    XNode createdDocument = documentCreateForm.getCreatedDocumentXNode();
				if (currentType == 0) {
			    	System.out.println("created node is a DocFile");		    
					Node[] Nodes = new Node[2];
			    	Nodes[0] = createdDocument.Nodes[0];
					Nodes[1] = createdDocument.Nodes[1];
			    	System.out.println("Node[1].Name = " + Nodes[1].Name);
			    	System.out.println("Node[1].Type = " + Nodes[1].Type);
					createdDocument = new XNode(Nodes[1].Name, Nodes[1].Type, Nodes);
				}
				newDocuments.addElement(new DocTreeNode(createdDocument, fatherXNode, myModel.getOrigin()));	
				System.out.println("Created Xnode type is " + documentCreateForm.getCreatedDocumentXNode().Type);
				System.out.println(documentCreateForm.getCreatedDocumentXNode().Nodes[documentCreateForm.getCreatedDocumentXNode().Nodes.length-1].Name);
				System.out.println(documentCreateForm.getCreatedDocumentXNode().Nodes[documentCreateForm.getCreatedDocumentXNode().Nodes.length-1].Type);
				DocDirUtil.printXNode(documentCreateForm.getCreatedDocumentXNode(), "Created XNode");
				DocDirUtil.printXNode(fatherXNode, "Father XNode");
                System.out.println("Before DocAttach");

				// This must run before the checks below, since isRefConnected, docRoleType and
				// defineAsGeometry feed them.
				setLinkTypes();

				boolean	isSecondaryRole = false;
				if (docRoleType == 2) 
					isSecondaryRole = true;

                // PV status check
                XNode targetXNode = fatherXNode;
                // For a reference link on a part instance, updatability is checked on its second
                // node, with the instance's environment, instead of on the instance itself.
                if (isRefConnected 
                    && targetXNode.Type.equals("VPMBOPartInstance")
                    ){
                  System.out.println("isRefConnected - check PV status ");
                  String ProdVersion = targetXNode.Nodes[1].Name;
                  String ProdVersionType = targetXNode.Nodes[1].Type;
                  String fatherEnv = targetXNode.Environment;
                  Node[] fatherNodes = new Node[2];
                  fatherNodes[0] = targetXNode.Nodes[0];
                  fatherNodes[1] = targetXNode.Nodes[1];
                  targetXNode = new XNode(ProdVersion, ProdVersionType, fatherEnv, fatherNodes);
                }

                // Only -1 aborts, with a message that ends the command. Other values continue to
                // the attach.
                int status = myModel.isUpdatable(targetXNode, isSecondaryRole);

				// see if the origin is updatable
				if ( status == -1){
					CommonSupport.sendNonAckMessage(2, VpmLanguage.VPMPartEditorRB.getString("unupdatable"));
					fireCommandEvent(new CommandEvent(this, this, 1));
					return;
				}
				// the father is already exposed as geometry: warn and drop the option
				if(defineAsGeometry && myModel.isExposedAsGeometry(fatherXNode))
				{
					String errorMsg = VpmLanguage.VPMProductEditorRB.getString("AlreadyDefinedAsGeometry");
					new WarningMessage(errorMsg, CommonSupport.getMainFrame());
					defineAsGeometry=false;
				}

				
				// The tree events and the revision refresh are fired only when the attach reports
				// success.
				if (myModel.attachDocument(documentCreateForm.getCreatedDocumentXNode(), fatherXNode, isDocumentationLink, isRefConnected, docRoleType, defineAsGeometry)) {
                                         DocTreeNode[] entities = new DocTreeNode[newDocuments.size()];
                       for (int i=0;i<newDocuments.size();i++){
                       		entities[i] = (DocTreeNode)newDocuments.elementAt(i);
                       }
					// Non-folder selections always fire a type 2 event. For a folder selection it
					// fires only when the selected tree node is updatedWithServer. Both use the
					// live selection, not fatherXNode.
					if(!getXNode().Type.equals("ENOVIA_VPMTPFolderVersion"))
					{	
						myModel.fireDocumentEvent(new DocumentEvent(this, myModel.getSelectedNodes2()[0], docRoleType, entities, 2));
					}
					else if (myModel.getSelectedNodes2()[0].updatedWithServer) {
                                                 myModel.fireDocumentEvent(new DocumentEvent(this, myModel.getSelectedNodes2()[0], docRoleType, entities, 2));

					}
					// a new revision asks for a refresh of the specifications
					if ( documentCreateForm.getCreatedDocumentXNode().Type.equals("ENOVIA_VPMDocumentRevision") )
					{
						DocumentEditorEvent evtDocEdit = new DocumentEditorEvent(this,  documentCreateForm.getCreatedDocumentXNode(), fatherXNode, 1);
						// no warning when the product editor is active
						if (ApplicationController.getInstance().getActiveCATlet() instanceof PCEditorCATlet)
							evtDocEdit.setDisplayWarning(false);
						myModel.publicfireDocumentEditorEvent(evtDocEdit);
					}			
				}
			}
		}
		System.out.println("Before UNSELECTED");
		// A successful "getResult" alone does not end the command, so the dialog stays open. Only
		// this event, the -1 status or closing the window end it.
		if (evt.getPropertyName().equals("closeUEDialog")) {
			fireCommandEvent(new CommandEvent(this, this, 1));
		}
	}

		/**
		 * Each field is recomputed from the panel's misc info, and a missing key restores its
		 * default. defineAsGeometry is the exception: it keeps its earlier value when its key is
		 * absent. A null panel or null info leaves every field unchanged. For example, PARENT_TYPE
		 * equal to INSTANCE sets isRefConnected false.
		 */
		private void setLinkTypes() {
		if (documentCreateForm == null) {
			return;
		}

		Hashtable nodeInfo =documentCreateForm.getMiscDocInfo();
		if (nodeInfo == null)
			return;

		Object o = nodeInfo.get(DocumentData.LINK_TYPE);

		if (o != null && ((String)o).equals(DocumentData.DOCUMENTATION)) 
			isDocumentationLink = true;
		else 
			isDocumentationLink = false;

        System.out.println("isDocumentationLink is "+isDocumentationLink);

		o = nodeInfo.get(DocumentData.PARENT_TYPE);
		if (o != null && ((String)o).equals(DocumentData.INSTANCE)) 
			isRefConnected = false;
		else 
			isRefConnected = true;

        System.out.println("isRefConnected is "+isRefConnected);

		o = nodeInfo.get(DocumentData.DOCUMENT_ROLE);
		if (o != null && ((String)o).equals(DocumentData.PRIMARY)) 
			docRoleType = 1;
		else if (o != null && ((String)o).equals(DocumentData.SECONDARY))
			docRoleType = 2;
		else
			docRoleType = 0;

        System.out.println("docRoleType is "+docRoleType);

		o = nodeInfo.get(DocumentData.DEFINE_AS_GEOMETRY);
                if ( o != null )
                        defineAsGeometry = ((Boolean) o).booleanValue();
                System.out.println("defineAsGeometry is "+defineAsGeometry);
		}

	/**
	 * The dialog is disposed here. The form is stopped and unregistered only when it is set.
	 */
	public void stop() {
	   System.out.println("!!!!!!In Stop!!!");
	   if (docFormDialog != null) {
	       System.out.println("!!!!!!In Stop!!!");
	       docFormDialog.dispose();
	   }
	   if (myForm != null) {
			myForm.getModel().removePropertyChangeListener(this);
			myForm.stop();
			myForm.doCleanup();
	   }
	}

	public void cleanup() {
	    System.out.println("!!!!!!In Cleanup!!!");
	    if (myForm != null) {
		myForm.cleanup();
	    }
	}

        public void suspend(){
		System.out.println("!!!!!!In Suspend!!!");
                // suspend just stops, and resume calls start again. That repeats the security
                // check and builds a new panel and dialog.
                stop();
        }

        public void resume() {
	    System.out.println("!!!!!!In Resume!!!");
            start();
        }

	/**
	 * Needs documentCreateForm and fatherXNode set first, which start does before calling this.
	 * The dialog is 480 by 600, centered on the main frame, and reports window events to this
	 * command.
	 */
	private JDialog createDocFormDialog()
	{
		myDialog = new JDialog(CommonSupport.getMainFrame(), getTitle(), false);
		myDialog.addWindowListener(this);


		if (documentCreateForm != null) {
			System.out.println("ViewMain not null");
		}
		myDialog.getContentPane().add("Center", documentCreateForm);
		documentCreateForm.setCreateFormView(fatherXNode);
		documentCreateForm.setDelChb(false);
		
		Dimension dim = new Dimension(480,600);
		myDialog.setSize(dim);
		((Component) getMasterCATlet()).getLocationOnScreen();
		((Component) getMasterCATlet()).getSize();
		myDialog.setLocationRelativeTo(CommonSupport.getMainFrame());
		
		return myDialog;
	}

        public void windowOpened (WindowEvent e) {}
        public void windowClosing (WindowEvent e) {
             // The listener is removed before the end event is fired, so later window events from
             // this dialog cannot fire a second one.
             if (myDialog != null) 
		myDialog.removeWindowListener(this);
	     fireCommandEvent(new CommandEvent(this, this, 1));
        }
        public void windowClosed (WindowEvent e) {}
        public void windowIconified (WindowEvent e) {}
        public void windowDeiconified (WindowEvent e) {}
        public void windowActivated (WindowEvent e) {}
        public void windowDeactivated (WindowEvent e) {}
}
