/*
 * Acts as a Swing table cell editor that shows a plain white button in the cell, and a click on it
 * opens a specifications dialog. The dialog's list of available specs is first filled from the
 * product edition selections of the session. The dialog's OK, cancel and validate buttons all
 * report back to actionPerformed. OK asks the server to check the chosen specs against the session
 * selections, and only if that passes does it store them as the cell value and stop editing.
 * Validate marks the chosen specs in a cached spec tree of the root class and runs a rule-based
 * validation. setUUID clears the cached tree and the root-class flag. setPESession and
 * useCommonCondition must be set before setDomain, because setDomain reads both.
 */
package com.lanvebex.vpm.config.editor;

import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.awt.ValidationDialog;
import com.lanvebex.vpm.base.link.ENOVIPESession;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.config.boxes.chooser.CfgDialogSpecifications;
import com.lanvebex.vpm.config.boxes.chooser.CfgViewChooserSpec;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.config.interfaces.CfgItfSpecification;
import com.lanvebex.vpm.config.objects.LazySpecification;
import com.lanvebex.vpm.config.services.CfgMngGroupModif;
import com.lanvebex.vpm.config.services.CfgMngPV;
import com.lanvebex.vpm.config.services.CfgMngSpecifications;
import com.lanvebex.vpm.config.services.CfgNLSConversionServices;
import com.lanvebex.vpm.config.services.CfgSOManager;
import com.lanvebex.vpm.idl_interfaces.BaseObject;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsNormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsNormalValueHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsXEffectivityValuesSeqHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.XEffectivityValues;
import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.DateValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.RangeValue;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsNodeHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsNodeSeqHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.infra.CfgSOSpecification;
import com.lanvebex.vpm.infrastructure.ENOVMessage;
import com.lanvebex.vpm.servercomm.config.ConfigServer;
import com.lanvebex.vpm.util.AppliUtilities;
import com.lanvebex.vpm.util.CfgUtilities;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import org.omg.CORBA.SystemException;

public class CfgSpecEditor extends DefaultCellEditor implements ActionListener
{
	/**
	 * The table shows this button as the editor; white colours, no border and zero margin make it
	 * look like an empty cell.
	 */
	private JButton _button = new JButton();
	CfgDialogSpecifications _specsDialog = null;
	/**
	 * Filled from the dialog on OK or validate and returned as the cell value; null until one of
	 * them has run.
	 */
	private Vector _selectedSpecs = null;
	TableModel _specModel;
	private boolean _usedForFilterDefinition;

	//for validate spec
	private ConfigServer cfgServer = new ConfigServer();
	/**
	 * Spec tree of the root class, fetched on the first validate and reused until setUUID clears
	 * it.
	 */
	Node[] origFullListOfSpecsAndCat = null;
	ENOVIPESession peSession = null;
	private JCheckBox _initSpecsCB = null;
	private JCheckBox _rangeDateCB = null;
	/**
	 * Three states: -1 not yet known, 1 the UUID resolves to a product root class, 0 it does not.
	 * setDateRange computes it lazily and setUUID resets it.
	 */
	private int isPRC = -1;
	/**
	 * Read only by setCommonCondition; it must be true before setDomain is called, or no common
	 * condition reaches the dialog.
	 */
	public boolean useCommonCondition = false;
	/**
	 * Used by setCommonCondition to pick the matching extended effectivity.
	 */
	private String _domain = "";
	
// ...............................................................................................

	public CfgSpecEditor(String name, byte[]uuid, TableModel specModel)
	{
		// Same as the filter-definition form with that flag false.
		this(name, uuid, specModel, false);
	}

// ...............................................................................................

	public CfgSpecEditor(String name, byte[] uuid, TableModel specModel, boolean usedForFilterDefinition)
	{
		// Builds a non-modal dialog.
		this(name, uuid, specModel, usedForFilterDefinition, false);
	}

// ...............................................................................................

	public CfgSpecEditor(String name, byte[] uuid, TableModel specModel, boolean usedForFilterDefinition, boolean dialogModal)
	{
		// DefaultCellEditor needs a component to start from; editorComponent and delegate are
		// replaced below, so this check box is never shown as the editor.
		super(new JCheckBox());
		_usedForFilterDefinition = usedForFilterDefinition;
		_specModel = specModel;

		// One dialog per editor, reused for every edit of the cell.
		_specsDialog = new CfgDialogSpecifications(name, false, _usedForFilterDefinition, dialogModal);
		_specsDialog.setUUID(uuid);

		// listen to the OK, cancel and validate buttons of the dialog
		((OKCancelCommandDialog) _specsDialog).OKButton.addActionListener(this);
		((OKCancelCommandDialog) _specsDialog).cancelButton.addActionListener(this);
		_specsDialog.validateButton.addActionListener(this);
		_button.setBackground(Color.white);
		_button.setForeground(Color.white);
		_button.setBorderPainted(false);
		_button.setMargin(new Insets(0, 0, 0, 0));
		editorComponent = _button;
		// A single click starts editing; the button then receives the click and opens the dialog
		// through actionPerformed.
		setClickCountToStart(1);
		_button.addActionListener(this);

		// DefaultCellEditor calls setValue with the cell value when editing starts; skipping it
		// while the dialog is showing keeps the user's open choices from being overwritten.
		delegate = new EditorDelegate()
		{
			public void setValue(Object value)
			{
				if (!((Window) _specsDialog).isShowing())
				{
					// If row 0 of column 1 holds a spec, the whole of column 1 is taken as the
					// selection, skipping nulls; for example, rows holding A, null, B give [A, B].
					// Otherwise the cell value itself must be a Vector.
					if (_specModel.getValueAt(0, 1) instanceof CfgItfSpecification)
					{
						Vector specVec = new Vector();
						for (int i = 0; i < _specModel.getRowCount(); i++)
						{
							if (null != _specModel.getValueAt(i, 1))
								specVec.addElement(((CfgItfSpecification) _specModel.getValueAt(i, 1)));
						}
						_specsDialog.setSelectedSpecs(specVec);
					}
					else
						_specsDialog.setSelectedSpecs((Vector) value);
				}
			}
		};
	}

// ...............................................................................................

	public CfgDialogSpecifications getDialog()
	{
		return _specsDialog;
	}

// ...............................................................................................

	public void setUUID(byte[] uuid)
	{
		_specsDialog.setUUID(uuid);
		//used for calcualte isPRC with new uuid
		isPRC = -1;
		origFullListOfSpecsAndCat = null;
	}

// ...............................................................................................

	public byte[] getUUID()
	{
		return _specsDialog.getUUID();
	}

// ...............................................................................................

	public void setPESession(ENOVIPESession session)
	{
		this.peSession = session;
	}

// ...............................................................................................
	public void setDomain(String domain){
		_domain = domain;
		_specsDialog.setDomain(_domain);
		// setCommonCondition reads peSession and _domain, so the session must already be set.
		setCommonCondition();
		
	}
// ..............................................................................................
	public void setDateRange(NormalValue nvToPropagate[])
	{
		// The server is asked only while the flag is unknown; with a null UUID nothing is asked,
		// the flag stays -1, no date range is set, and the next call tries again.
		if (isPRC == -1)
		{
			Node nodeRef = AppliUtilities.createNode("", "ENOVIA_VPMProductRootClass");
			nodeRef.UUID = getUUID();
			if (nodeRef.UUID != null)
			{
				Node nodePRC = null;
				try
				{
					nodePRC = cfgServer.getPRCFromCV(nodeRef);
				}
				catch (ENOVGeneralException e)
				{
					// After an error nodePRC stays null, so the flag becomes 0 and stays cached
					// until setUUID.
					VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());
				}
				if (nodePRC != null && nodePRC.Type.equals("ENOVIA_VPMProductRootClass"))
				{
					isPRC = 1;
				}
				else
				{
					isPRC = 0;
				}
			} 
		}
		if (isPRC == 1)  //only a product root class gets the date range
		{
			_specsDialog.setDateRange(nvToPropagate);
		}

	}
// ...............................................................................................

	public void setCommonCondition()
	{
		// Does nothing unless useCommonCondition is set; without a session or a product view, cond
		// stays null and nothing is pushed.
		if (useCommonCondition)
		{
			NormalValue cond = null;
			if (peSession != null)
			{
				Node PV = peSession.GetProductViewOfAction();
				if (PV != null)
				{
					BaseObject PVForEffectivity = new BaseObject();
					// The result is read by position: 0 uid, 1 name, 2 type, 3 info; null entries
					// become an empty uid or string, or "PV" for the type.
					Vector partialInfo = CfgMngPV.getPVGMod(PV.UUID);
					if (null != partialInfo) {
						if (partialInfo.elementAt(0) != null)
							PVForEffectivity.uid = (byte[]) partialInfo.elementAt(0);
						else
							PVForEffectivity.uid = new byte[0];
						
						if (partialInfo.elementAt(1) != null)
							PVForEffectivity.name = (String) partialInfo.elementAt(1);
						else
							PVForEffectivity.name = new String((new byte[0]));

						if (partialInfo.elementAt(2) != null)
							PVForEffectivity.type = (String) partialInfo.elementAt(2);
						else
							PVForEffectivity.type = "PV";	
						
						if (partialInfo.elementAt(3) != null)
							PVForEffectivity.info = (String) partialInfo.elementAt(3);
						else
							PVForEffectivity.info = new String((new byte[0]));
							
						}

					NlsNormalValueHolder nvHolder = new NlsNormalValueHolder();
					NlsXEffectivityValuesSeqHolder xeffsHolder =
						new NlsXEffectivityValuesSeqHolder();
					// The product view's condition and its per-domain extended effectivities come
					// back through the two holders.
					CfgMngGroupModif.getCondition(PVForEffectivity.uid, nvHolder, xeffsHolder);

					// currentCondition
					NlsNormalValue currentCondition = null;
					// With no condition returned, an empty value with zero-length arrays and empty
					// milestone names is built so the conversion below has every field.
					if (nvHolder.value == null)
					{
						currentCondition = new NlsNormalValue();
						currentCondition.optionalDate = new DateValue[0];
						currentCondition.optionalRange = new RangeValue[0];
						currentCondition.optionalSpec = new NlsString[0];
						currentCondition.StartMileStoneName = new NlsString((new byte[0]));
						currentCondition.EndMileStoneName = new NlsString((new byte[0]));
					}
					else
					{
						currentCondition = nvHolder.value;
					}

					cond = CfgNLSConversionServices.convert(currentCondition);

					// If the view's own condition is empty, the extended effectivity whose Domain
					// equals _domain supplies its first row's first value; if several match, the
					// last one wins.
					if (cond == null || CfgUtilities.isNVEmpty(cond))
					{
						XEffectivityValues[] xeffs = CfgNLSConversionServices.convert(xeffsHolder.value);
						if (xeffs != null)
							for (int i = 0; i < xeffs.length; i++)
							{
								if (xeffs[i].Domain.equals(_domain))
									cond = xeffs[i].Effectivity[0][0];
							}
					}
				}
			}
			// Only a non-empty condition is pushed, so otherwise the dialog keeps whatever common
			// condition it already had.
			if (cond != null && !CfgUtilities.isNVEmpty(cond))
			{
				_specsDialog.setCommonCondition(cond);
			}
		} //ENDIF use common cond 
	}
	// ...............................................................................................

		public Object getCellEditorValue()
	{
		// The table reads this after fireEditingStopped; it stays null until OK or validate has
		// run.
		return _selectedSpecs;
	}

// ...............................................................................................

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
	{
		// The super call runs delegate.setValue(value), which seeds the dialog, and returns the
		// button.
		JButton b = (JButton) super.getTableCellEditorComponent(table, value, isSelected, row, column);
		if (value != null)
		{
			b.setToolTipText(value.toString());
		}
		else
		{
			b.setToolTipText(null);
		}
		return editorComponent;
	}

//	 ...............................................................................................

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource().equals(_button))
		{
			// Clicks are ignored while the dialog is open; before each showing, the available
			// specs are refreshed from the session selections.
			if (!((Window) _specsDialog).isShowing())
			{
				//init available specs from the product edition selections
				initializeSpecsWithUE();
				((DialogBox) _specsDialog).show();
			}
		}
		else if (e.getSource().equals(((OKCancelCommandDialog) _specsDialog).OKButton))
		{

			// On a failed check the dialog stays open, so the user can correct the selection.
			if (verifySpecsUE())
			{
				((OKCancelCommandDialog) _specsDialog).closeDialog();

				// Must be set before fireEditingStopped, because listeners then call
				// getCellEditorValue.
				_selectedSpecs = _specsDialog.getSelectedSpecs();
				fireEditingStopped();
				if (_specsDialog != null)
				{
					_specsDialog.dispose();
				}
			}
			
		}
		else if (e.getSource().equals(_specsDialog.validateButton))
		{
			// Validate also records the current selection, even though editing goes on.
			_selectedSpecs = _specsDialog.getSelectedSpecs();   
			Node fullListOfSpecsAndCat[] = null;
			
			Node nodeRef = AppliUtilities.createNode("", "ENOVIA_VPMProductRootClass");
			nodeRef.UUID = _specsDialog.getUUID();

			// A null result is not cached, so the next validate retries the server.
			if (origFullListOfSpecsAndCat == null)
			{
				fullListOfSpecsAndCat = getSpecTreeForPRC(nodeRef);
				//Set variable to avoid multiple call for validate spec
				origFullListOfSpecsAndCat = fullListOfSpecsAndCat;
			} else {
				fullListOfSpecsAndCat = origFullListOfSpecsAndCat;
			}
			// If no tree could be fetched, or it is empty, validation is skipped without a
			// message.
			if(fullListOfSpecsAndCat!=null&&fullListOfSpecsAndCat.length>0){
				setSelectedSpecs(_selectedSpecs, fullListOfSpecsAndCat);
				// A returned answer node is printed for diagnostics.
				Node nodeFeedback = doValidate(fullListOfSpecsAndCat,nodeRef);
				if(nodeFeedback!=null)
					AppliUtilities.print(nodeFeedback, "INFONODE", "");
			}
		}
		else if (e.getSource().equals(((OKCancelCommandDialog) _specsDialog).cancelButton))
		{
			// Cancel leaves _selectedSpecs as it was before.
			fireEditingCanceled();
		}
	}

	
	/**
	 * Narrows the tree by the chooser's current filter, marks the selected specs, asks the server
	 * for a rule-based validation and shows the outcome; returns the answer node, or null when
	 * none came back.
	 */
	private 
		 Node doValidate(Node[] fullListOfSpecsAndCat,Node nodeRef){
		NlsNodeHolder answerHolder = new NlsNodeHolder();
		NlsNodeSeqHolder filteredSpecsHolder = new NlsNodeSeqHolder();  //will keep selected specs
		// The holder starts with the full, unfiltered list, before any filtering below.
		filteredSpecsHolder.value = Node.convertToNlsNodeSeq(fullListOfSpecsAndCat);
		
 		NormalValue nv[] = _specsDialog._cfgSpecChooser._NVCurrentFilter;
		Node rbcResultFail = null;
		
		// If there is a current filter, filter the specs tree
		String domain = "";
		Node[] filteredSpecs2 = null;
		// With a current filter, the tree is filtered in the chooser's domain; otherwise the whole
		// tree is used and the domain stays an empty string.
		if(nv !=null && nv.length>0)
		{
			domain = _specsDialog._cfgSpecChooser.currentDomain;	
			try {
			filteredSpecs2 = cfgServer.filterSpecs(nodeRef, fullListOfSpecsAndCat, nv, domain,false);
			}catch (ENOVGeneralException e1) {
				e1.printStackTrace();
			}catch (SystemException e1) {
				e1.printStackTrace();
			}
		}
		else {
			filteredSpecs2 = fullListOfSpecsAndCat;
		}
		// If filtering failed or left nothing, the full list is kept; otherwise the selection
		// marks are applied again on the filtered list.
		if (filteredSpecs2 != null && filteredSpecs2.length > 0)
		{
			//Put select info, based on selected info in spec chooser
			fullListOfSpecsAndCat = filteredSpecs2;
			setSelectedSpecs(_selectedSpecs, fullListOfSpecsAndCat);
		}
		
		try
		{
			CommonSupport.showWaitingCursor();
			cfgServer.rbcValidate(nodeRef, fullListOfSpecsAndCat, filteredSpecsHolder, answerHolder, nv, domain);
		}
		catch (ENOVGeneralException e1)
		{
			e1.printStackTrace();
		}
		catch (SystemException e1)
		{
			e1.printStackTrace();
		}
		// Reached even when the call above threw, since both exceptions are caught, so the cursor
		// is always restored.
		CommonSupport.hideWaitingCursor();
		
		if (answerHolder.value != null)
		{
			rbcResultFail = new Node(answerHolder.value);
			// Each attribute of the answer is one failure message; an answer with none counts as
			// success.
			if(rbcResultFail.AttributeList.length>0){
				//Display message, something failed
				String title = CfgNLS.getNLS("Validate_KO");
				ENOVMessage[] msgs = new ENOVMessage[rbcResultFail.AttributeList.length];
				for (int indMsg = 0; indMsg < rbcResultFail.AttributeList.length; indMsg++)
				{
					String content = VpmUtilities.convertAnyToString(rbcResultFail.AttributeList[indMsg].Value).trim();
					// Every failure becomes a message of type 2 in the validation dialog.
					msgs[indMsg] = new ENOVMessage(2, content, "", 0);  
				}
				String axtitle = CfgNLS.getNLS("ValidationResults");	
				
				ValidationDialog vd = new ValidationDialog(axtitle, msgs);
				vd.displayMessages(title);	
				
			}else{
				CommonSupport.sendNonAckMessage(2, CfgNLS.getNLS("Validate_OK"));
			}
			
		}
		return rbcResultFail;
	}


// ...............................................................................................
//code used to get formated Node from the actual one
private Node[] getSpecTreeForPRC(Node nodeGenericRef)
{

	// Fetches the full tree with an empty filter and an empty domain; returns null when the server
	// call throws.
	Node treePRC[] = null;
	//Here it isn't necessary to verify if can be done or not filtering since it is done on PRC always, not only for PC
	//date is needed to build virtual nodes in getPCSpecTree
	NormalValue nv[] = new NormalValue[0];
	String domain = new String();
	try
	{
		CommonSupport.showWaitingCursor();
		treePRC = cfgServer.getPCSpecTree(nodeGenericRef,nv,domain);
	}
	catch (ENOVGeneralException e)
	{
		e.printStackTrace();
	}
	catch (SystemException e)
	{
		e.printStackTrace();
	}
	//in case of error, let the programm continue

	CommonSupport.hideWaitingCursor();
	return treePRC;
}

	// .................................................................................................

	/**
	 * Set Selected specs UUID in Node
	 * @param selected
	 * @param inTree
	 */
	public void setSelectedSpecs(Vector selected, Node[] inTree)
	{
	
		//set spec select, keep cat
		CfgSOSpecification tempSpec = null;
		// First collects the SpecUid of each selected spec, resolving a LazySpecification to its
		// full spec. Then each ENOVIA_SPECIFICATION node gets Selected true if its UUID is in that
		// list, false otherwise, and Deduced false. For example, selected A and C against a tree
		// of A, B and a category sets A true, B false and leaves the category alone; a null
		// selection changes nothing.
		Vector selectedSpecs = new Vector();
		boolean spInList = false;
		//Fill vector of sel specs UUID
		if(selected!=null){ 
		for (int indUE = 0; indUE < selected.size(); indUE++)
		{
		if(selected.elementAt(indUE) instanceof LazySpecification){
			 LazySpecification specToPut = (LazySpecification) selected.elementAt(indUE);
			  if(specToPut!=null){
				  tempSpec = ((CfgSOSpecification)specToPut.getFullSpec());
			  }
		} else {
			tempSpec = (CfgSOSpecification)selected.elementAt(indUE);
		}
		   selectedSpecs.addElement(CfgSOManager.getByteArrayValue(tempSpec, "SpecUid"));
		}

		//Build new list and mark selected spec
		for (int jnd = 0; jnd < inTree.length; jnd++)
		{
			// Nodes of other types, such as categories, keep their flags.
			if ((inTree[jnd].Type.equals("ENOVIA_SPECIFICATION")))
			{
				for (int ques = 0; ques < selectedSpecs.size(); ques++)
				{
					if (AppliUtilities.compareUUID(
						(byte[]) selectedSpecs.elementAt(ques),
						(inTree[jnd].UUID)))
					{
						//spec is selected
						spInList = true;
						break;
					}
				}
				if (spInList)
				{
					AppliUtilities.setBooleanValue(inTree[jnd], "Selected", true);
				}
				else
				{
					AppliUtilities.setBooleanValue(inTree[jnd], "Selected", false);
				}
				AppliUtilities.setBooleanValue(inTree[jnd], "Deduced", false);
				
				//Reset flagg
				spInList = false; 

			}
		}
		}
	}

// ...............................................................................................

	public void initializeSpecsWithUE()
	{
		// get UE in Node
		Node peSelNode = AppliUtilities.createNode("", "Configurable");
		// The server gets a Configurable node with this editor's UUID, plus the session selections
		// (none without a session), and returns the spec nodes that are available.
		peSelNode.UUID = getUUID();

		Node peSelections[] = new Node[0];
		if (peSession != null)
			peSelections = peSession.GetPESelections();
		Node peSelectedSpecs[] = null;
		try
		{
			CommonSupport.showWaitingCursor();
			peSelectedSpecs = cfgServer.initSpecsUE(peSelNode, peSelections);
		}
		catch (ENOVGeneralException e2)
		{
			e2.printStackTrace();
		}
		catch (SystemException e2)
		{
			e2.printStackTrace();
		}
		CommonSupport.hideWaitingCursor();

		// update dialog
		if (peSelectedSpecs != null)
		{
			// The returned nodes' UUIDs are turned into spec objects and become the dialog's
			// available specs; after an error the dialog is left unchanged.
			byte[][] uuids = new byte[peSelectedSpecs.length][];
			for (int i = 0; i < peSelectedSpecs.length; i++)
			{
				uuids[i] = peSelectedSpecs[i].UUID;
			}
			// format to CfgSO
			Vector toSet = CfgMngSpecifications.retrieve(uuids);
			//retrieve toset and set it
			_specsDialog.initAvailableSpecs(toSet);
		}
	}

// ...............................................................................................

	public boolean verifySpecsUE()
	{
		// get UE in Node
		Node peOption = AppliUtilities.createNode("", "Configurable");
		// Returns false when the server call throws (an error message is sent) or when the answer
		// is named "KO"; otherwise true, including when there is no answer.
		peOption.UUID = getUUID();
		//get specs selected in the dialog box
		Vector selectedSpecs = _specsDialog.getSelectedSpecs();
		//get UE selected in the session
		Node peSelections[] = new Node[0];
		if (peSession != null)
			//get UE as a tree
			peSelections = peSession.GetPESelections();
		//init
		Node answer = null;
		boolean returnValue = true;
		try
		{
			CommonSupport.showWaitingCursor();
			answer =
				cfgServer.verifySpecsUE(
					peOption,
					peSelections,
					CfgViewChooserSpec.SOVectorToNodes(selectedSpecs));
		}
		catch (ENOVGeneralException e2)
		{
			e2.printStackTrace();
			CommonSupport.sendNonAckMessage(1, CfgNLS.getNLS("ErrorEncountered"));
			returnValue = false;
			CommonSupport.hideWaitingCursor();
		}
		catch (SystemException e2)
		{
			e2.printStackTrace();
			CommonSupport.sendNonAckMessage(1, CfgNLS.getNLS("ErrorEncountered"));
			returnValue = false;
			CommonSupport.hideWaitingCursor();
		}
		CommonSupport.hideWaitingCursor();
		if (answer != null)
		{
			if (answer.Name.equals("KO"))
				returnValue = false;
			if (answer.AttributeList.length > 0)
			{
				// Messages are type 1 when the check passes and type 3 when it fails.
				int typeMsg = 1;
				if (!returnValue)
					typeMsg = 3;
				ENOVMessage[] msgs = new ENOVMessage[answer.AttributeList.length];
				for (int indMsg = 0; indMsg < answer.AttributeList.length; indMsg++)
				{
					String str = VpmUtilities.convertAnyToString(answer.AttributeList[indMsg].Value).trim();
					msgs[indMsg] = new ENOVMessage(typeMsg, str, "", 0);
				}
				// Shown whenever the answer carries attributes, even when the check passes.
				ValidationDialog vd = new ValidationDialog("Validation Results", msgs);
				vd.displayMessages("");
			}
		}

		return returnValue;
	}

// ...............................................................................................

	/*
	 * Notifies all CellEditorListeners that editing stopped.
	 * @see javax.swing.CellEditor#stopCellEditing()
	 */
	protected void fireEditingStopped()
	{
		super.fireEditingStopped();
	}

	/*
	 * Notifies all CellEditorListeners that editing was canceled and
	 * disposes the dialog.
	 * @see javax.swing.CellEditor#cancelCellEditing()
	 */
	protected void fireEditingCanceled()
	{
		super.fireEditingCanceled();
		// Cancel disposes the dialog here, while the OK path disposes it in actionPerformed, since
		// fireEditingStopped does not.
		if (_specsDialog != null)
		{
			_specsDialog.dispose();
		}
	}


// ...............................................................................................

	public void cleanup()
	{
		// Disposes the dialog and drops the session reference.
		if (_specsDialog != null)
		{
			_specsDialog.dispose();
		}
		if (peSession != null)
			peSession = null;
	}

// ...............................................................................................

} // End of class
