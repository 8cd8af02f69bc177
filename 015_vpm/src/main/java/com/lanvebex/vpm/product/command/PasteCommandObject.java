package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.ModelAbstract;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.awt.datatransfer.NodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.base.createForm.createFormCatlet;
import com.lanvebex.vpm.base.createForm.model.createFormModel;
import com.lanvebex.vpm.base.createForm.object.DefaultCreatedObject;
import com.lanvebex.vpm.base.createForm.object.createObject;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.command.view.AttributView;
import com.lanvebex.vpm.createObject.createPartInstance;
import com.lanvebex.vpm.createObject.createProductInstance;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;

/**
 * CreateObject command
 *
 */
public class PasteCommandObject
	extends Command
	implements ActionListener,PropertyChangeListener {
	protected ItemInstanceModel myIIModel;
	protected instanceClassView myIIView;

	private OKCancelCommandDialog dialog=null; 

	private final String TITLE = VpmLanguage.VPMInstanceEditorRB.getString("command_addIS");
	protected AttributView myViewAttribut = null;
	private CommandManager myManager;
	private CellTree mySelection=null;
	private createObject[] lstCreate;
	protected createFormCatlet myForm;

	/**
	 * Default constructor
	 * Create the manager command
	 */
	public PasteCommandObject() {
		myManager = new CommandManager("paste");
	}


	/**
	 * Initialize models and views objects 
	 */
	public void initialize() {
		VpmApplicationCATlet appli = (VpmApplicationCATlet) (getMasterCATlet());
		myIIModel = appli.getItemInstanceModel();
		myIIView = (instanceClassView) appli.getSubView(com.lanvebex.vpm.product.catlet.view.instanceClassView.class);
	}

	/* retourne l'XNode de l'objet pasteIs */
	public XNode getXNode() {
		if (mySelection==null) {
			// Caches the first selected cell and marks it as acted on. stop() clears that mark.
			// Only the first cell of a multiple selection is the paste target.
			mySelection = ((ItemInstanceModel)models[0]).getCurrentSelection()[0];
			mySelection.setActionOn(true);
		}
		return mySelection.getXNode();
	}

	/* retourne le type de paste passe au model */
	public int getTypePaste() {
		// Paste type passed to the model in the single-node branch of start(). Subclasses override
		// this to change it.
		return 0;
	}

	public String getTitle(){
		if (mySelection==null) {
			// Fills the same cache as getXNode, so the title and the paste target name the same
			// cell.
			mySelection = ((ItemInstanceModel)models[0]).getCurrentSelection()[0];
		}
		StringBuffer buf = new StringBuffer();
		buf.append(TITLE).append(" : ").append(mySelection.toString());
		return buf.toString();
	}

	/**
	 * Returns true if the selection is a valid object according to the specialized manager
	 */
	public boolean checkObjectFromManager() {
		return myManager.isValidCommand(this.mySelection);
	}


	/**
	 * Runs a nested command through its whole lifecycle before returning. It shares this command's
	 * master CATlet.
	 */
	public void runGetUnaffiliatedInstancesCommand(){
		GetUnaffiliatedInstancesCommand unaffiliatedInstancesCommand=new 	GetUnaffiliatedInstancesCommand();
		unaffiliatedInstancesCommand.setMasterCATlet(getMasterCATlet());
		unaffiliatedInstancesCommand.initialize(); 
		unaffiliatedInstancesCommand.start();
		unaffiliatedInstancesCommand.stop(); 
		unaffiliatedInstancesCommand.cleanup();

	}
	/**
	 * Check if the manager validate the object Selected
	 */
	public void start() {
		// If the manager rejects the selection, the error is shown and the command ends at once,
		// before the clipboard is read.
		if (!checkObjectFromManager()) {
			JOptionPane.showMessageDialog((Component) getMasterCATlet(), myManager.getError(), "", JOptionPane.ERROR_MESSAGE);
			fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
			return;
		}

		// recuperation des objets du VPMClipboard
		Transferable transferable = VPMClipboard.clipboard.getContents(this);
		if (transferable != null) {
			// The clipboard is read as either one XNodeFlavor or a sequence of them. Any other
			// content pastes nothing and only ends the command.
			if (transferable.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor)) {//If NodeFlavor 
				XNodeFlavor xNodeFlavor;
				try{
					xNodeFlavor= (XNodeFlavor) transferable.getTransferData(VPMDatasFlavor.XnodeFlavor);
				} catch (Exception e) {
					// If the transfer data cannot be read, the command ends without a message.
					fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
					return;
				}

				// A part version or product specification opens a creation form and builds a new
				// instance. Every other single type is pasted directly in the else branch.
				if( xNodeFlavor.getType().equals("ENOVIA_VPMPartVersion")||
					xNodeFlavor.getType().equals("ENOVIA_VPMProductSpecification") )
				{
					//Present the Attribute Value Page Catlet
					if ((xNodeFlavor.getType().equals("ENOVIA_VPMPartVersion"))|| (xNodeFlavor.getType().equals("ENOVIA_VPMProductSpecification")) )
					{
						//instantiate the Input Panel to change the name and attribute
						dialog = new OKCancelCommandDialog((Component) getMasterCATlet(),getTitle());
						lstCreate = new createObject[1];						

						NodeFlavor[] nodes=xNodeFlavor.getNodeFlavor();
						// Only the last node of the flavor's path is resolved in the model. This
						// fails if the path is empty.
						NodeFlavor nodeFlavor=nodes[nodes.length-1];	
						XNode tmpXnode=myIIModel.getXNode(nodeFlavor.s_uuid,nodeFlavor.s_type);
						//set the proper  view
						if ((xNodeFlavor.getType().equals("ENOVIA_VPMPartVersion"))){

							// The type is one of these two values, so exactly one of the two
							// branches fills lstCreate[0].
							lstCreate[0] = new createPartInstance(getXNode(), myIIModel,tmpXnode);
							((createPartInstance)lstCreate[0]).setDialogControl(dialog);
						}
						if ((xNodeFlavor.getType().equals("ENOVIA_VPMProductSpecification")))
						{
							lstCreate[0] = new createProductInstance(getXNode(),myIIModel,tmpXnode);
							((createProductInstance) lstCreate[0]).setDialogControl(dialog);
						}
						
						myForm = new   createFormCatlet("CreateObject",lstCreate ); 
						((ModelAbstract)myForm.getModel()).addPropertyChangeListener(this);
						dialog.getContentPane().add("Center",myForm);
						dialog.linkToComponent(getMasterCATlet());
						dialog.OKButton.addActionListener(this);
						// propertyChange enables OK once the form fires "addObject".
						dialog.OKButton.setEnabled(false);//On desactive au depart le bouton OK car on a besoin d'interagir au moins une fois avec la vue pour qu'elle initialise l'objet
						((AbstractButton) dialog.cancelButton).addActionListener(this);

						// Dialog size is fixed at 680 by 440 pixels.
						Dimension size = new Dimension(680,440);//Size of the attribut dialog (680 * 440)
						
						dialog.setSize(size);				

						//stop the command on close
						dialog.stopCommandOnClose(this);

						//centre le dialog
						dialog.centerDialog();
						dialog.show();
					}

				} else {
					Node[] childrenType = new Node[0];    
					// The parent is an empty XNode with no children.
					XNode parentType = new XNode("","",childrenType);    
					try {
						XNode targetXNode = getXNode();
						if ((!targetXNode.Type.equals("ENOVIA_V508GenericComp"))&&
							(!targetXNode.Type.equals("ENOVIA_V508GenericComp")))
						{
							// The target gets the default paste and is marked modified in the
							// view.
							myIIModel.paste(targetXNode, parentType, getTypePaste());
							myIIView.setAsModified(getXNode());
						}else{
							// A generic component target uses the paste overload with the extra
							// true flag. The unaffiliated-instance list is then refreshed instead
							// of marking the view.
							myIIModel.paste(targetXNode, parentType, getTypePaste(),true);
							myIIView.setAsModified(targetXNode);
							//call the method to get the list of instance added under system, Un-affiliated, etc.
							runGetUnaffiliatedInstancesCommand();
						}
						Object args[] = new Object[1];
						args[0] = VpmLanguage.VPMInstanceEditorRB.getString("command_paste");
						String msg = MessageFormat.format(VpmLanguage.VPMInstanceEditorRB.getString("flag_succes_statusbar"),args);
						getMasterCATlet().displayStatusBarMessage(msg);

					} catch (Error err) {
						System.out.println("\t Pb on Paste");
						getMasterCATlet().displayStatusBarMessage(err.getMessage());
					}
				}
			} else if (transferable.isDataFlavorSupported(VPMDatasFlavor.XnodeSeqFlavor)) { //If theNodeFlavor
				XNodeFlavor[] xNodesFlavor;
				boolean isSeqEnable = false;

				try {	
					xNodesFlavor = (XNodeFlavor[]) transferable.getTransferData(VPMDatasFlavor.XnodeSeqFlavor);
				} catch (Exception e) {
					fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
					return;
				}
				//Verifier que l'on veut coller un ensemble d'instance ou un ensemble de parts ou une racine de part instance/product instance ou documents (cas d'instantiate document) ou un dossier
				for (int j=0;j < xNodesFlavor.length;j++) {
					String tmpType = xNodesFlavor[j].getType();
					if (!tmpType.equals("VPMBOPartInstance") && !tmpType.equals("VPMBOProductInstance") && !tmpType.equals("ENOVIA_VPMDocumentRevision") && !tmpType.equals("ENOVIA_VPMTPFolderVersion"))
					{
						isSeqEnable = false;
						break;
					}
					isSeqEnable = true;
				}
				if (isSeqEnable) {
					Node[] childrenType = new Node[0];    
					XNode parentType = new XNode("","",childrenType);
					try {
						{
							if ((getXNode().Type.equals("ENOVIA_V508GenericComp"))||(getXNode().Type.equals("ENOVIA_V508GenericComp")))	{
								System.out.println("$$$$$$$$$$$$$$$calling pasteSeq with updateView = false");
								// Both branches call the same pasteSeq. They differ only in the
								// follow-up: a unaffiliated-list refresh, or marking the target
								// modified.
								myIIModel.pasteSeq(getXNode(), 1, 1, true);
								//call the method to get the list of instance added and attached to aggregation folder(System, Un-affiliated, etc)
								runGetUnaffiliatedInstancesCommand();

							}
							else{								
								myIIModel.pasteSeq(getXNode(), 1, 1, true);

								myIIView.setAsModified(getXNode());

							}
						}

					} catch (Error err) {
						getMasterCATlet().displayStatusBarMessage(err.getMessage());
					}
				}
			}
		}
		// Every path that did not return early ends the command here.
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
	}

	/**
	 * dispatch command
	 */
	public void actionPerformed(ActionEvent a) {
		// Clicks count only after start() has built the dialog. Either button ends the command.
		if (dialog != null) {
			//cancel ?
			if (a.getSource() == dialog.cancelButton)
			{
				//destroy old object
				DefaultCreatedObject[] lstInstance = myForm.getListOfCreatedObject();				
				int size = lstInstance.length;
				for(int i=0;i<size;i++)
				{
					// On cancel, objects the form already created are removed if they allow
					// deletion.
					if ((lstInstance[i] != null)&&(lstInstance[i].isDeletable()))
					{
						lstInstance[i].cutObject(false);
					}
				}
			}
			//finish validated ?
			else if (a.getSource() == dialog.OKButton)
			{
				//add current object
				createObject currentObject = ((   	createFormModel)(((   	createFormCatlet)((JCATlet) (myForm))).getModel())).getCurrentObject();
				// On OK, the object still in the form is added to the list first, when it can be
				// added, so it is included below.
				if (currentObject != null && currentObject.isPossibleToAddObject() ) {
					((   	createFormModel)(((   	createFormCatlet)((JCATlet) (myForm))).getModel())).addObjectInList(currentObject);
				}

				DefaultCreatedObject[] lstInstance = myForm.getListOfCreatedObject();				
				int size = lstInstance.length;

				if (size>0)
				{
					Vector xNodeSeq = new Vector(size);

					for(int i=0;i<size;i++)
					{
						// Null entries are skipped. Only non-null created objects reach the model.
						if (lstInstance[i] != null)
						{
							//Mettre tous les wrapper dans une séquence
							xNodeSeq.addElement(lstInstance[i].getCreatedObject());
						}
						else
						{
							System.out.println("[PasteCommandObject] object null");
						}
					}
					if (xNodeSeq.size() > 0)
					{
						// récupérer les XNode de la séquence
						XNode[] myArray = new XNode[xNodeSeq.size()];
						xNodeSeq.copyInto(myArray);

						// The view is refreshed under the paste target only when at least one
						// object was created.
						myIIModel.updateViewSeq(getXNode(), myArray);
					}
					else
					{
						System.out.println("[PasteCommandObject] pas de updateViewSeq car pas de nouvel object");
					}
				}

			}
			fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
		}

	}

	public void propertyChange(PropertyChangeEvent evt) {
		//to enable the OK button only if it was filled by the user atleast once
		String whichType =  evt.getPropertyName();
		if (whichType.equals("addObject")) {
			// dialog is non-null here: this listener is registered only after the dialog exists.
			dialog.OKButton.setEnabled(true);
		}
	}

	/**
	 * Cleanup the dialog listener
	 * delete the dialog
	 * stop the current selection object
	 */
	public void stop() {
		//release the dialog
		if (dialog != null) {
			// Listeners are detached before dispose, so no click reaches a stopped command.
			dialog.OKButton.removeActionListener(this);
			((AbstractButton) dialog.cancelButton).removeActionListener(this);
			dialog.unlinkToComponent(getMasterCATlet());
			dialog.dispose();
		}


		/* update CommandMng */
		if (mySelection!=null) mySelection.setActionOn(false);


		//stop createFormCatlet
		if (myForm != null) {
			((ModelAbstract)((   	createFormCatlet)((JCATlet) (myForm))).getModel()).removePropertyChangeListener(this);
			VPMClipboard.clipboard.removePropertyChangeListener((PropertyChangeListener)lstCreate[0]);
			myForm.stop();
			myForm.doCleanup();
		}

	}

	/**
	 * The cleanup will delete any remaining object or window.
	 */
	public void cleanup() {
		// myForm exists only when the creation dialog path ran.
		if ( myForm != null )
			myForm.cleanup();
	}

	/**
	 * Suspend the command.
	 * <br><b>Pre-Condition :</b> the command is running AND the command has already been started before.<br>
	 * <br><b>Post-Condition :</b> the command is suspended, it is in the suspend mode<br>
	 **/
	public void suspend() {}
	/**
	 * Resume command.
	 * <br><b>Pre-Condition :</b> the command is stopped AND the command has already been started before.<br>
	 * <br><b>Post-Condition :</b> the command is resumed, it returns to execute mode.<br>
	 **/
	public void resume() {}
}
