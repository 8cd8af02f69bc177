/*
 * Pastes the clipboard content under the last tree cell selected in the model, either directly or
 * through a modal insert dialog. start gets the target from getXNode, reads the BOM_CUSTO
 * parameter into custo_bom, and then calls executePasteBA or executePaste; both of these read the
 * shared VPMClipboard. When a dialog is opened, its OK button calls back into actionPerformed,
 * which uses the fields set earlier (xnodeSelected, nodeSelected, objDescr, strutureInstance,
 * custo_bom) to do the paste. Paths that finish or fail fire an UNSELECTED command event. stop
 * detaches and disposes the dialog and clears the cell's action flag.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.catlet.command.CommandDialog;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.command.view.DefaultInsertView;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.JOptionPane;

public class PasteCommand extends DefaultCommand implements
		ActionListener
{
	/**
	 * Read from the resource bundle when the object is built; it is the title prefix, followed by
	 * the name of the last node in the selected path.
	 */
	private final String TITLE = VpmLanguage.VPMInstanceEditorRB
	.getString("command_addIS");

	private XNode xnodeSelected;

	/**
	 * Set by getXNode. It is marked modified after a paste, and stop clears its action flag.
	 */
	private CellTree nodeSelected;

	/**
	 * Set only by the dialog branches and read by actionPerformed. When custo_bom is set, the
	 * value "VPMBOPartInstance" selects the plain pasteSeq path there.
	 */
	private String objDescr=null;

	/**
	 * Points to either productInstance or partInstance, depending on the clipboard node's type. It
	 * is handed to the view's getXNode when OK is pressed.
	 */
	private String[] strutureInstance=null;
	
	String[] productInstance = { "ENOVIA_VPMProductRootClass",
			"ENOVIA_VPMProductSpecification","ENOVIA_VPMItemInstance"};

	String[] partInstance = { "ENOVIA_VPMPartMaster",
			"ENOVIA_VPMPartVersion","ENOVIA_VPMItemInstance"};

	private CommandManager myManager;

	protected DefaultInsertView myInsertView;
	
	/**
	 * A single-element array that is substituted into the flag_succes_statusbar message by
	 * MessageFormat after a paste succeeds.
	 */
	private Object[] arguments = { VpmLanguage.VPMInstanceEditorRB.getString("command_paste") };
	/**
	 * Assigned in start only when BOM_CUSTO exists; otherwise it keeps its current value.
	 */
	private boolean custo_bom = false;
	
	public PasteCommand()
	{
		super();
		// This manager, built with the key "paste", validates the chosen cell in getXNode and
		// supplies the error text shown on rejection.
		myManager = new CommandManager("paste");
	}

	/**
	 * Every pasteSeq call in this class passes this count, so a subclass can override it to change
	 * the number of copies pasted.
	 */
	protected int nbpaste()
	{
		return 1;
	}
	
	/**
	 * Takes the last cell of the current selection and assumes the selection holds at least one
	 * cell. It returns that cell's XNode only when isStart accepts the cell's path and myManager
	 * validates the cell, and in that case it also turns the cell's action flag on. If validation
	 * fails, it shows the manager's error in a dialog and returns null; if isStart rejects the
	 * path, it returns null with no message.
	 */
	protected XNode getXNode() 
	{
		XNode result = null;
		CellTree[] aListOfCell = super.myModel.getCurrentSelection();

		// Stored even when the result ends up null, so that stop can still reset the cell's flag.
		nodeSelected = aListOfCell[aListOfCell.length - 1];


		if (isStart(nodeSelected.getPath()))
		{
			if (myManager.isValidCommand(nodeSelected))
			{
				result = nodeSelected.getXNode();				
				nodeSelected.setActionOn(true);
			}
			else
				JOptionPane.showMessageDialog((Component) getMasterCATlet(),myManager.getError(), "",
						JOptionPane.ERROR_MESSAGE);
		}

		return result;
	}


	public void start()
	{		
		xnodeSelected = getXNode();
		if (xnodeSelected != null)
		{
			
			//check if the custo param BOM_CUSTO exists 
			String paramVal = CommonSupport.getParameter("BOM_CUSTO");
			String bomCustoName = "";
			String bomCustoValue = "true";
			
			if(paramVal != null)
			{
				//false value for default
				custo_bom = (paramVal.compareTo(bomCustoValue) == 0 ? true : false);
			}
			
			if(custo_bom){
				executePasteBA();
			}
			else{
				executePaste();
			}
		}
		else
			fireCommandEvent(new CommandEvent(this, this,
				CommandEvent.UNSELECTED));
	}
	
	/**
	 * Single-node clipboard content always opens the insert dialog here and is never pasted
	 * directly. Multi-node content gets the error_multi_paste_bom message and ends the command.
	 */
	private void executePasteBA(){
		
		try
		{
			Transferable contents = VPMClipboard.clipboard.getContents(this);		

			if (contents != null)
			{
				if (contents.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor))
				{
					XNode xnodeTmp = null;

					XNodeFlavor xnodeflavor = (XNodeFlavor) contents
							.getTransferData(VPMDatasFlavor.XnodeFlavor);

					String defaultType = "VPMBOPartInstance";
					String defaultTypeSelected ="VPMPartInstance";
					String warningTag = "warning_PartInstance_V_ID";

					// Picks the dialog settings from the clipboard node's type. A part version
					// gives a part-master selection with the partInstance structure. A product
					// specification gives a product-root-class selection with productInstance. Any
					// other type gives a part-instance setup.
					if (xnodeflavor.getType().equals("ENOVIA_VPMPartVersion")) {
							defaultType = "VPMBOPartInstance";
							objDescr = "ENOVIA_VPMPartVersion";
							defaultTypeSelected = "VPMPartMaster";
							warningTag = "warning_PartMaster_V_ID";
							strutureInstance = partInstance;
					}  else {
						if (xnodeflavor.getType().equals("ENOVIA_VPMProductSpecification")) {
							defaultType = "VPMBOProductInstance";
							objDescr = "ENOVIA_VPMProductSpecification";
							defaultTypeSelected = "VPMProductRootClass";
							warningTag = "warning_ProdSpec_V_ID";
							strutureInstance = productInstance;
							
						} else {
						
							defaultType = "VPMBOPartInstance";
							objDescr = "VPMBOPartInstance";
							defaultTypeSelected = "VPMPartInstance";
							warningTag = "warning_PartInstance_V_ID";
							strutureInstance = partInstance;

							// fetch the last node of the selected item instance
							int length = xnodeSelected.Nodes.length;
							xnodeTmp = super.myModel.getXNode(
									xnodeSelected.Nodes[length - 1].UUID,
									xnodeSelected.Nodes[length - 1].Type);
						}
					}
					
					//--------Create the modal page ------------------------//-- 

					myInsertView = new DefaultInsertView((Component) getMasterCATlet(),
							defaultType, getMasterCATlet().getClientID(),getMasterCATlet().getServerHost(), xnodeSelected);
					myInsertView
					.setAttributDescription(
							objDescr,
							defaultTypeSelected,
							"OBJECT", "V_ID");
					myInsertView.setWarningTag(warningTag);
					myInsertView.getView().setVisibleToolBar(false);
					// In this path OK starts disabled, whereas executePaste enables it.
					myInsertView.getDialog().OKButton.setEnabled(false);
					((CommandDialog)  myInsertView.getDialog() ).stopCommandOnClose(this);
					// Registering this command as the listener routes OK clicks to
					// actionPerformed.
					myInsertView.getDialog().OKButton.addActionListener(this);
					((Dialog)myInsertView.getDialog()).setTitle(TITLE +" : " + xnodeSelected.Nodes[xnodeSelected.Nodes.length -1].Name);
					myInsertView.getDialog().centerDialog();
					myInsertView.getView().setControlers(
							myInsertView.getDialog(), null, true,
							null);
					//--------Fill with clipboard------------//		
					if (xnodeTmp != null)
						myInsertView.getView().fillFields(xnodeTmp, new Vector(0));
					else
						myInsertView.getView().fillWithClipboard();
					((DialogBox) myInsertView.getDialog()).show();
				}

				if (contents.isDataFlavorSupported(VPMDatasFlavor.XnodeSeqFlavor))
				{
					CommonSupport.sendNonAckMessage(1,VpmLanguage.VPMInstanceEditorRB.getString("error_multi_paste_bom"));
					fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
				}
			}
		}// end of try	
		catch (Exception e)
		{
			getMasterCATlet().displayStatusBarMessage(e.getMessage());
			fireCommandEvent(new CommandEvent(this, this,CommandEvent.UNSELECTED));
		}
		catch (Error e)
		{
			getMasterCATlet().displayStatusBarMessage(e.getMessage());
			fireCommandEvent(new CommandEvent(this, this,CommandEvent.UNSELECTED));
		}		
	}

	/**
	 * A single node of any type other than a product specification is pasted at once through
	 * pasteSeq. A product specification opens a dialog built around the clipboard node itself,
	 * with OK enabled. A node sequence is pasted directly unless one of its elements is a product
	 * specification.
	 */
	private void executePaste(){
		try
		{
			Transferable contents = VPMClipboard.clipboard.getContents(this);		

			if (contents != null)
			{
				if (contents.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor))
				{
					XNodeFlavor xnodeflavor = (XNodeFlavor) contents
							.getTransferData(VPMDatasFlavor.XnodeFlavor);

					if (!xnodeflavor.getType().equals("ENOVIA_VPMProductSpecification")) {
						// The model does the paste. The target cell is then marked modified, a
						// success message is shown and the command ends.
						super.myModel.pasteSeq(xnodeSelected, 0, nbpaste(), true);
						super.myView.setAsModified(nodeSelected);

						String msg = MessageFormat.format(
								VpmLanguage.VPMInstanceEditorRB.getString("flag_succes_statusbar"),
								arguments);
						getMasterCATlet().displayStatusBarMessage(msg);
						fireCommandEvent(new CommandEvent(this, this,
								CommandEvent.UNSELECTED));
					} else {
						//--------Create the modal page ------------------------


						String defaultType = "VPMBOPartInstance";
						String defaultTypeSelected ="VPMPartMaster";
						String warningTag = "warning_PartMaster_V_ID";

						if (xnodeflavor.getType().equals("ENOVIA_VPMPartVersion")) {
							defaultType = "VPMBOPartInstance";
							objDescr = "ENOVIA_VPMPartVersion";
							defaultTypeSelected = "VPMPartMaster";
							warningTag = "warning_PartMaster_V_ID";
							strutureInstance = partInstance;
						} else {
							// Product specification content gets the product instance type, a
							// product-root-class selection and the productInstance structure.
							defaultType = "VPMBOProductInstance";
							objDescr = "ENOVIA_VPMProductSpecification";
							defaultTypeSelected = "VPMProductRootClass";
							warningTag = "warning_ProdSpec_V_ID";
							strutureInstance = productInstance;
						}


						// Unlike executePasteBA, the dialog is built around the clipboard node
						// (toXNode) rather than the selected node. The title still uses the
						// selected path's last name.
						myInsertView = new DefaultInsertView((Component) getMasterCATlet(),
								defaultType, getMasterCATlet().getClientID(), getMasterCATlet().getServerHost(), xnodeflavor.toXNode());
						myInsertView
						.setAttributDescription(
								objDescr,
								defaultTypeSelected,
								"OBJECT", "V_ID");
						myInsertView.setWarningTag(warningTag);
						myInsertView.getView().setVisibleToolBar(false);
						myInsertView.getView().setControlers(
								myInsertView.getDialog(), null, true,
								null);
						//--------Fill with clipboard------------			
						myInsertView.getView().fillWithClipboard();
						myInsertView.getDialog().OKButton.setEnabled(true);
						((CommandDialog)  myInsertView.getDialog() ).stopCommandOnClose(this);
						myInsertView.getDialog().OKButton.addActionListener(this);
						((Dialog)myInsertView.getDialog()).setTitle(TITLE +" : " + xnodeSelected.Nodes[xnodeSelected.Nodes.length -1].Name);
						myInsertView.getDialog().centerDialog();
						((DialogBox) myInsertView.getDialog()).show();
					}
				}

				if (contents.isDataFlavorSupported(VPMDatasFlavor.XnodeSeqFlavor))
				{
					XNodeFlavor[] xnodeflavor = (XNodeFlavor[]) contents
							.getTransferData(VPMDatasFlavor.XnodeSeqFlavor);

					// The loop stops at the first product specification. For example, with [part,
					// spec, part] it exits at index 1 with bPastable false.
					boolean bPastable = true;
					for (int i = 0; bPastable && i < xnodeflavor.length; i++)
					{
						if (xnodeflavor[i].getType().equals(
								"ENOVIA_VPMProductSpecification"))
							bPastable = false;
					}
					// When any element is a product specification, nothing is pasted; the
					// command ends here unless the single-node branch already handled the content.
					if (bPastable)
					{
						super.myModel.pasteSeq(xnodeSelected, 0, nbpaste(), true);
						super.myView.setAsModified(nodeSelected);
						String msg = MessageFormat.format(
								VpmLanguage.VPMInstanceEditorRB.getString("flag_succes_statusbar"),
								arguments);
						getMasterCATlet().displayStatusBarMessage(msg);
						fireCommandEvent(new CommandEvent(this, this,
								CommandEvent.UNSELECTED));
					}
					else if (!contents.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor))
					{
						CommonSupport.sendNonAckMessage(1,VpmLanguage.VPMInstanceEditorRB.getString("error_multi_paste_bom"));
						fireCommandEvent(new CommandEvent(this, this,
								CommandEvent.UNSELECTED));
					}
				}
			}
		}// end of try	
		catch (Exception e)
		{
			getMasterCATlet().displayStatusBarMessage(e.getMessage());
			fireCommandEvent(new CommandEvent(this, this,
					CommandEvent.UNSELECTED));
		}
		catch (Error e)
		{
			getMasterCATlet().displayStatusBarMessage(e.getMessage());
			fireCommandEvent(new CommandEvent(this, this,
					CommandEvent.UNSELECTED));
		}		
	}

	/**
	 * Reacts only to the OK button of the dialog currently held. If the view's getXNode returns
	 * null for strutureInstance, nothing is pasted and no event is fired.
	 */
	public void actionPerformed(ActionEvent event)
	{
		if(myInsertView != null &&  event.getSource() == myInsertView.getDialog().OKButton)
		{
			XNode xnode = myInsertView.getView().getXNode(strutureInstance);

			if(xnode!= null){
				
				// In the customised mode, the fallback part-instance case does a plain pasteSeq
				// and passes the selected node to lastProcess. Other types hand the dialog-built
				// node to addItemInstance. In both cases lastProcess receives the UUID of the last
				// node in xnode.
				if(custo_bom){					
					if(objDescr.equals("VPMBOPartInstance"))					{
						//Collage simple
						xnode = xnodeSelected;
						super.myModel.pasteSeq(xnodeSelected, 0,
								nbpaste(), true);
						String msg = MessageFormat.format(VpmLanguage.VPMInstanceEditorRB.getString("flag_succes_statusbar"), arguments);
						getMasterCATlet().displayStatusBarMessage(msg);
						
					}else{
						//Collage spécifique Item Instance specification
						super.myModel.addItemInstance(xnodeSelected, xnode,xnodeSelected);
					}
					myInsertView.getView().lastProcess(xnode.Nodes[xnode.Nodes.length-1].UUID);
				}
				else{
					// Without the customisation the dialog only confirms the action: the clipboard
					// content is pasted with pasteSeq, and the node built by the dialog is not
					// passed to the model.
					super.myModel.pasteSeq(xnodeSelected, 0,
							nbpaste(), true);
					String msg = MessageFormat.format(VpmLanguage.VPMInstanceEditorRB.getString("flag_succes_statusbar"), arguments);
					getMasterCATlet().displayStatusBarMessage(msg);					
				}
				// Both branches end the same way: the target is marked modified and UNSELECTED is
				// fired.
				super.myView.setAsModified(nodeSelected);
				fireCommandEvent(new CommandEvent(this, this,CommandEvent.UNSELECTED));
			}
		}

	}

	/**
	 * Undoes the dialog wiring in the reverse order of setup (listener, link to the master, then
	 * dispose). It then turns off the action flag that getXNode set.
	 */
	public void stop()
	{
		if (myInsertView != null)
		{
			myInsertView.getDialog().OKButton.removeActionListener(this);
			((CATletDialog) myInsertView.getDialog()).unlinkToComponent((Component) this
					.getMasterCATlet());
			myInsertView.getDialog().dispose();
		}
		if (nodeSelected != null)
			nodeSelected.setActionOn(false);
	}

	public void cleanup()
	{
	}

	/**
	 * Suspending tears the command down completely, and resume does nothing, so a suspended
	 * command does not bring its dialog back.
	 */
	public void suspend()
	{
		stop();
	}

	public void resume()
	{
	}
}
