package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.awt.WarningMessage;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEvent;
import com.lanvebex.vpm.doctree.catlet.model.DocumentModel;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.event.DocumentEditorEvent;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * This command opens up a dialog box, allowing the user to choose options
 * before pasting an object in the Document Tree.
 */
public class PasteSpecialInDocCATletCommand extends Command implements ActionListener {
	/**
	 * Created in start() and kept until stop(); it stays null before start(), which is why
	 * actionPerformed returns early on null.
	 */
	private OKCancelCommandDialog dialog = null;
	private JRadioButton representationLink;
	private JRadioButton documentationLink;
	private JRadioButton refConnected;
	private JRadioButton instanceConnected;
	/**
	 * The three role buttons are only created when at least one pasted object is not a folder;
	 * otherwise they stay null and getRole() returns 0.
	 */
	JRadioButton primaryRole;
	JRadioButton supplementaryRole;
	JRadioButton noRole;
	
	private static final String const_labelRepresentation_dialogButton = VpmLanguage.VPMProductEditorRB.getString("Representation.DialogButton");
	private static final String const_labelDocumentation_dialogButton =	VpmLanguage.VPMProductEditorRB.getString("Documentation.DialogButton");
	private static final String const_labelReference_dialogButton =	VpmLanguage.VPMProductEditorRB.getString("Reference.DialogButton");
	private static final String const_labelInstance_dialogButton =	VpmLanguage.VPMProductEditorRB.getString("Instance.DialogButton");
	private static final String const_labelPrimary_dialogButton =	VpmLanguage.VPMProductEditorRB.getString("Primary.DialogButton");
	private static final String const_labelSecondary_dialogButton =	VpmLanguage.VPMProductEditorRB.getString("Secondary.DialogButton");
	private static final String const_labelNoRole_dialogButton =	VpmLanguage.VPMProductEditorRB.getString("NoRole.DialogButton");


	/* external VPM data to transfer */
	private XNode[] pastedXNodes = null;	

	protected static Trace DocumentTrace = Trace.getInstance("Folder Model"); 
	
	/**
	 * Both arrays hold a single slot, filled in initialize() with the document model and the
	 * master view.
	 */
	public PasteSpecialInDocCATletCommand() {
		super();

		//existence of views and models
		super.views = new ViewInterface[1];
		super.models = new Model[1];

	}

	public String getTitle() {
		if(getXNode() != null) {
			return "Special Paste : " + getXNode().Name;
		} else {
			return "Special Paste";
		}
	}
	
	/**
	 * Returns the XNode of the selected node, i.e. the paste target.
	 *
	 */
	public XNode getXNode() {

		// Only the first selected node is the paste target, so a non-null selection array must
		// hold at least one element; without a selection the model origin is used.
		DocumentModel dm = (DocumentModel)models[0];
		if (dm.getSelectedNodes2() != null && dm.getSelectedNodes2()[0] != null) {
			return dm.getSelectedNodes2()[0].getXNode();
		} else { // no selection: use the origin of the model
			return dm.getOrigin();
		}
	}	
	
	public void initialize() {
		models[0] = ((DocCATlet) getMasterCATlet()).getDocumentModel();
		views[0] = getMasterCATlet().getView();
	}
	
	public void start() {
		
		// Must run before the role check below, because both counts read pastedXNodes.
		storeXNodesToPaste();
		
		//create the dialog
		dialog = new OKCancelCommandDialog((Component) getMasterCATlet(), getTitle());

		//the command stops when the dialog is closed
		dialog.stopCommandOnClose(this);
		//handle clicks on the OK and Cancel buttons
		dialog.OKButton.addActionListener(this);
		dialog.cancelButton.addActionListener(this);
		dialog.linkToComponent((Component) getMasterCATlet());

		//Create radio button controlling the type of link
		representationLink = new JRadioButton(const_labelRepresentation_dialogButton, true);
		documentationLink = new JRadioButton(const_labelDocumentation_dialogButton, false);

		//Group the radio buttons.
		ButtonGroup group = new ButtonGroup();
		group.add(representationLink);
		group.add(documentationLink);

		//Put the radio buttons in a container to be added to the dialog box
		Container linkContainer = new JPanel();
		linkContainer.add(representationLink);
		linkContainer.add(documentationLink);

		Container roleContainer = null;
		// Example: 3 objects of which 1 is a folder gives 1 != 3, so role buttons are shown. With
		// an empty clipboard both counts are 0 and no role buttons appear.
		if ( getNumFoldersToPaste() != getNumObjectsToPaste() ) {
			//Create radio buttons controlling the role of paste
			//only when not every pasted object is a folder
		
			roleContainer = new JPanel();
			primaryRole = new JRadioButton(const_labelPrimary_dialogButton, false);
			supplementaryRole = new JRadioButton(const_labelSecondary_dialogButton, false);
			noRole = new JRadioButton(const_labelNoRole_dialogButton, true);
			
			ButtonGroup group2 = new ButtonGroup();
			group2.add(primaryRole);
			group2.add(supplementaryRole);
			group2.add(noRole);
			
			roleContainer.add(primaryRole);
			roleContainer.add(supplementaryRole);
			roleContainer.add(noRole);
		}
		
		//Create radio button group for Refconnected and Instance connected.
		refConnected = new JRadioButton(const_labelReference_dialogButton, true);
		// Both start selected; when both join group1, ButtonGroup keeps the first one added
		// selected and clears the second.
		instanceConnected = new JRadioButton(const_labelInstance_dialogButton, true);

		ButtonGroup group1 = new ButtonGroup();

		//Add container 
		Container connectContainer = new JPanel();

		//add the reference radio button if the first lock substatus flag is set
		if(((DocumentModel)models[0]).getLockStatus(getXNode()).substatus.substring(0, 1).equals("1")) {
			group1.add(refConnected);
			connectContainer.add(refConnected);
		}

		//add the instance radio button if the second lock substatus flag is set
		if(((DocumentModel)models[0]).getLockStatus(getXNode()).substatus.substring(1, 2).equals("1")) {
			group1.add(instanceConnected);
			connectContainer.add(instanceConnected);
			//on a part instance whose reference option is not offered, instance is the choice
			if (group1.getButtonCount() == 1 && getXNode().Type.equals("VPMBOPartInstance"))
				refConnected.setSelected(false);
		}

		//remove references and instance link options if node is not an instance
		if(!(getXNode().Type.equals("VPMBOPartInstance"))) {
		
			refConnected.setVisible(false);
			instanceConnected.setVisible(false);		
			
			refConnected.setEnabled(false);
			instanceConnected.setEnabled(false);
		}
			
		//Put the containers into a container; this will be the dialog box content
		Container mainContainer = new JPanel();
		// A part instance gets three rows (link, role, connect), any other target two (link,
		// role).
		if (getXNode().Type.equals("VPMBOPartInstance")){			
			mainContainer.setLayout(new GridLayout(3, 1));
		}
		else{
			mainContainer.setLayout(new GridLayout(2, 1));
		}
		mainContainer.add(linkContainer);
		if (roleContainer != null) mainContainer.add(roleContainer);
		if (getXNode().Type.equals("VPMBOPartInstance")){			
			mainContainer.add(connectContainer);
		}

		// A folder target skips the dialog and pastes with the defaults: representation link and,
		// if role buttons exist, no role.
		if(!getXNode().Type.equals("ENOVIA_VPMTPFolderVersion"))	{
			
			//display the dialog
			dialog.add(mainContainer);
			dialog.centerDialog();		
			dialog.show();
		} else{
			//pasting into a folder needs no options
			performPaste();
			// Event type 1 ends the command just as the dialog buttons do; stop() still works
			// because the dialog was created above.
			fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
		}		
	}


	/**
	 * Role codes: 1 primary, 2 supplementary, 0 no role or no role buttons created.
	 */
	private int getRole() {
		if (primaryRole != null && primaryRole.isSelected()) {
			return 1;
		} else if (supplementaryRole != null && supplementaryRole.isSelected()) {
			return 2;
		} else {
			return 0;
		}
	}

	/**
	 * Undoes what start() registered; every exit path reaches here with a non-null dialog.
	 */
	public void stop() {
		//stop listening to the Dialog buttons
		dialog.OKButton.removeActionListener(this);
		dialog.cancelButton.removeActionListener(this);
		dialog.unlinkToComponent((Component) getMasterCATlet());
		//terminate and release the dialog
		dialog.dispose();
	}
	
	public void cleanup(){}
	public void suspend(){}
	public void resume(){}

	
	  /**
	   * A pasted object counts as a folder when the last element of its Nodes path has the folder
	   * version type; null entries are skipped, and Nodes must not be empty.
	   */
	  private int getNumFoldersToPaste(){
		if(pastedXNodes == null){
			System.out.println("No folders to paste");
			return 0;
		}
		int counter = 0;
		for( int i=0;i<pastedXNodes.length;i++ ) {
			XNode xn = pastedXNodes[i];												
			if ( xn != null && xn.Nodes[xn.Nodes.length-1].Type.equals("ENOVIA_VPMTPFolderVersion") ) {
				counter++;
			}
		}
		System.out.println("Number of folders to paste is "+ counter );
		return counter;
	  }

	  private int getNumObjectsToPaste(){
		if(pastedXNodes == null){
			System.out.println("No objects to paste");
			return 0;
		}
		System.out.println("Number of objects to paste is "+ pastedXNodes.length );
		return pastedXNodes.length;
	  }


	  /**
	   * Single-object clipboard data is wrapped in a one-element array, while sequence data is
	   * used as is. On a read error or an empty clipboard, pastedXNodes is left unchanged.
	   */
	  private void storeXNodesToPaste() {
		Transferable clipboardContents = VPMClipboard.clipboard.getContents(this);
		if (clipboardContents == null) return;
		Object clipboardObject = null;
		XNodeFlavor[] dataXNodes = null;

		if (clipboardContents.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor)) {
			dataXNodes = new XNodeFlavor[1];
		    try {
		    	clipboardObject = clipboardContents.getTransferData(VPMDatasFlavor.XnodeFlavor);
		    	System.out.println("The Clipboard object is "+clipboardObject);
		    	dataXNodes[0] = (XNodeFlavor)clipboardObject;
		    } catch (Exception e) {
		    	System.out.println("could not get xnode, exception");
		    	e.printStackTrace();
		    	return;
		    }
		} else if (clipboardContents.isDataFlavorSupported(VPMDatasFlavor.XnodeSeqFlavor)) {
			try {
		    	clipboardObject = clipboardContents.getTransferData(VPMDatasFlavor.XnodeSeqFlavor);
		    	System.out.println("The Clipboard object is "+clipboardObject);
		    	dataXNodes = (XNodeFlavor[])clipboardObject;
		    } catch (Exception e) {
		    	System.out.println("could not get xnode, exception");
		    	e.printStackTrace();
		    	return;
		    }
	    }
	    if (dataXNodes != null) {
	    	pastedXNodes = new XNode[dataXNodes.length];
		    for (int nbOfXNodes= 0; nbOfXNodes < dataXNodes.length; nbOfXNodes++) {
		    	pastedXNodes[nbOfXNodes]= DocDirUtil.convertXNodeFlavorToXNode(dataXNodes[nbOfXNodes]);
		    }
	    }
	  }

	 
	  /**
		 * A listener of the OK and Cancel buttons.
		 *
		 * On OK, pastes into the Document Tree view 
		 * at the selected node; the command finishes in both cases.
		 */
		public void actionPerformed(ActionEvent event) {
			
			if (dialog == null) {
				return;
			}
			
			// Only OK pastes; Cancel just finishes the command.
			if (event.getSource() == dialog.OKButton) {
				 performPaste();
			}
		   fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
		}
		
		
		/**
		 * Method that does the actual paste of every object taken from the clipboard.
		 */
		private void performPaste(){
			//retrieve field for the action done
			boolean isReference = false;
			// True selects reference-connected; it stays false when instance-connected is chosen
			// or neither button is selected.
			boolean refConnectedOrInstanceConnected = false;
 			//paste option 
			DocumentModel dm = (DocumentModel)models[0];
			XNode xSel = null;
			// Nothing is pasted without a selected node, but the folder warning below is still
			// checked.
			if (dm.getSelectedNodes2() != null && dm.getSelectedNodes2()[0] != null) {
				if(refConnected != null && refConnected.isSelected()) {
					refConnectedOrInstanceConnected = true;
				} else if (instanceConnected != null && instanceConnected.isSelected()) {
					refConnectedOrInstanceConnected = false;
				}								

				// A documentation link is passed as isReference true, a representation link as
				// false.
				if (documentationLink.isSelected()) {
					System.out.println("Link Type is Documentation");
					isReference = true;
				} else if (representationLink.isSelected()) {
					System.out.println("Link Type is Representation");
					isReference = false;
				}
				
				// *** given the current folder and the *list* of nodes to paste, loop through them and perform the paste
				for( int i= 0; (pastedXNodes != null) && i<pastedXNodes.length ; i++ ) {
					XNode dataXNode = pastedXNodes[i];
					// The type of a pasted object is taken from the last element of its Nodes
					// path.
					String type = dataXNode.Nodes[dataXNode.Nodes.length-1].Type;
					XNode[] expandXNode = new XNode[1];
					expandXNode[0] = dataXNode;
					if (type.equals("ENOVIA_VPMDocFile")){

						// Document files are converted to document-version data before attaching;
						// only the first converted entry is used below.
						expandXNode = DocumentModel.packBo2fromBo5(expandXNode);
						System.out.println("DOCUMENT_FILE drag data turned into DOCUMENT_VERSION data.");

					}
					XNode oldXNode = expandXNode[0];
					// The object is fetched again from the model by the UUID of its last path
					// node, in read mode.
					byte[] uuid =  oldXNode.Nodes[oldXNode.Nodes.length-1].UUID;
					// retrieve the proper XNode object
					xSel = dm.getXNode(uuid, "read");
					// Entries that cannot be read, or whose path has only one node, are skipped
					// without a message.
					if (xSel != null && xSel.Nodes.length > 1) {
						// Attaching needs the selected node marked as updated with the server,
						// except a folder, whose tree is told below only once it is.
						if((dm.getSelectedNodes2()[0]).updatedWithServer == true || getXNode().Type.equals("ENOVIA_VPMTPFolderVersion")) {
							// create the DocTreeNode
							Vector currentMap = new Vector(1);
							currentMap.addElement(new DocTreeNode(xSel,getXNode(),dm.getOrigin()));									
							int addedFlag = 0;
							boolean result = false;
							
							System.out.println("Before DocAttach");
							System.out.println("+++++++++++  Setting the role. Current role is: " + getRole());
							
							//Attach the object to the selected node
							result =  dm.attachDocument(xSel, getXNode(),isReference, refConnectedOrInstanceConnected, getRole());
							// if the object was attached, update the view
							if (result) {
								// Copies the single DocTreeNode into the array that the document
								// event carries.
								DocTreeNode[] vector = new DocTreeNode[currentMap.size()];
								for (int count = 0; count < currentMap.size(); count++) {
									vector[count] = ((DocTreeNode) currentMap.elementAt(count));
								}	
								int role = getRole();
								// A pasted folder is always reported with role 0, whatever the
								// user chose.
								if(xSel.Type != null && xSel.Type.equals("ENOVIA_VPMTPFolderVersion")) {
									role = 0;
								}
								// fire an event so that the view can be updated
								if(!(getXNode()).Type.equals("ENOVIA_VPMTPFolderVersion")) {
									// Event type 2 carries the selected node, the role and the
									// newly attached node.
									dm.fireDocumentEvent(new DocumentEvent(this, (dm.getSelectedNodes2()[0]),role, vector, 2));
								}
								//performing paste on folder
								else if((dm.getSelectedNodes2()[0]).updatedWithServer == true){
									dm.fireDocumentEvent(new DocumentEvent(this, (dm.getSelectedNodes2()[0]),role, vector, 2));
								}
								// notify the document editor listeners of the attached document revision
								if (xSel.Type.equals("ENOVIA_VPMDocumentRevision")) {
									// Document revisions also notify document editor listeners,
									// with event type 1.
									dm.publicfireDocumentEditorEvent(
									new DocumentEditorEvent(this,xSel,getXNode(), DocumentEditorEvent.ADD_DOCUMENT));
								}
							} // end of boolean result
						}//end of updatestatus
					}//end of selected
				}// end of for loop
			} // end of ( dm.getSelectedNodes2() != null && dm.getSelectedNodes2()[0] != null )
			
			// Counts are computed again here; the warning fires only when folders were mixed with
			// other objects, e.g. 1 folder among 3 objects.
			if(getNumFoldersToPaste() > 0 && getNumFoldersToPaste() != getNumObjectsToPaste()) {
				//At least 1 folder was pasted together with other objects; folders get no role
				new WarningMessage("Folders were pasted without role information.", dialog);
			}
		}	

}
