package com.lanvebex.vpm.config.boxes.analysis;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.config.impl.CfgTraces;
import com.lanvebex.vpm.config.interfaces.CfgFiltrable;
import com.lanvebex.vpm.config.interfaces.Configurable;
import com.lanvebex.vpm.config.interfaces.IConfig;
import com.lanvebex.vpm.config.services.CfgMngFilters;
import com.lanvebex.vpm.config.services.CfgSOManager;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.CfgSOAnalysis;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.util.AppliUtilities;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JTable;

/**
 * Command that shows the configurations found for the current selection as table columns, sends
 * the chosen ones to the server as a union, and then offers editors on the result.
 */
public class CfgAnalysis extends Command
						 implements ActionListener {
	
	
	private CfgTraces CfgAnalysisTrace =
		    CfgTraces.getInstance ("CfgAnalysis");
	
	/* ------ Definition of constants ------ */
	
	private static final String _cancelButtonName = 
		CfgNLS.getNLS("CancelButtonName");
	// Error message if there is no configured root
	private static final String _productUnderNoConf = 
		CfgNLS.getNLS("ProductUnderNoConf");

	/* ------ Definition of data members ------ */
	
	protected CfgViewAnalysis _view = new CfgViewAnalysis();
	
	/**
	 * Set in start(); the OK path reads cvUuid and cfgAnalysisModel, which are filled only once a
	 * root and an analysis model were found.
	 */
	private IConfig _TheCatlet = null;
	private byte[] cvUuid;
	private CfgSOAnalysis analysisModel;
	private CfgModelAnalysis cfgAnalysisModel;
	
	// Used to read attribute in SO
	private static String so_tofrom_bo_type = "type";
	/**
	 * Attribute names read from a spec object by XNodeFromSpecObject to fill the node type and
	 * UUID.
	 */
	private static String so_tofrom_bo_uid = "uid";

	/* ------ Implementation of framework methods ------ */
	/**
	 * Creates the <code>CfgViewAnalysis</code> object.
	 * <br><b>Role:</b> Creates the dialog and routes its buttons to this command.
	 */
	public void initialize () {
		// Replaces the instance created by the field initializer, so the listeners below go on the
		// dialog that is actually shown.
		_view = new CfgViewAnalysis();
		// Activate OK method
		((OKCancelCommandDialog)_view).OKButton.addActionListener(this);
		((AbstractButton)((OKCancelCommandDialog)_view).cancelButton).addActionListener(this);
		((OKCancelCommandDialog)_view).OKButton.removeActionListener(_view);
		((AbstractButton)((OKCancelCommandDialog)_view).cancelButton).removeActionListener(_view);
		(_view).stopCommandOnClose(this);
		((OKCancelCommandDialog)_view).addButtonActionListener(this);
	}

	/**
	 * Starts this command.
	 * <br><b>Role:</b> builds the analysis model from the current
	 * selection and displays it.
	 */
	public void start () {
		CfgAnalysisTrace.println("\n CfgAnalysis::start -- Welcome");
		// Get Master object
		_TheCatlet = ((IConfig)getMasterCATlet());

		CfgFiltrable[] selList = _TheCatlet.GetCurrentSelection();

		Configurable[] roots = _TheCatlet.GetRoot();
		if (roots == null) {
			// No configured root: just display a
			// meaningful message and leave.
			CommonSupport.sendNonAckMessage(
				2, _productUnderNoConf);
			// The same event the OK path fires before closing, so the command ends here without a
			// dialog.
			fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
			return;
		}
		// Only the first root's CV UID is used, both for the analysis and later for the union
		// call.
		cvUuid = roots[0].getCV_UID();
		analysisModel = CfgMngFilters.getConfigAnalysis(cvUuid, selList);
		// Build CfgViewAnalysis
		if (analysisModel != null){ 
			cfgAnalysisModel = new CfgModelAnalysis(analysisModel);
			// The view must have its model before show(), since the OK button depends on column
			// selections in this table.
			_view.setModel(cfgAnalysisModel);
			_view.show();
		} else {
			CfgAnalysisTrace.println("CfgAnalysis: analysis model null, closing dialog.");
			_view.closeDialog();
		}
	}


	/**
	 * Stops this command.
	 * <br><b>Role:</b> Disposes the dialog.
	 */
	public void stop () {
		_view.dispose();
	}

	/**
	 * Cleanup this command.
	 */
	public void cleanup () {}

	/**
	 * Suspends this command.
	 */
	public void suspend () {}

	/**
	 * Resumes this command.
	 */
	public void resume () {}
	
	/**
	 * Returns the list of currently seected configurations from the table.
	 */
	private XNode[] getSelectedCHs(CfgModelAnalysis tableModel) {
		JTable table = _view.getTable();
		// One entry per selected column, so the array is as long as the selection; OK is enabled
		// only for two or more.
		int[] selectedCols = table.getSelectedColumns();
		int numberSelectedConfigs = selectedCols.length;
		XNode[] selectedConfigurations = new XNode[numberSelectedConfigs];
		for (int i=0;i<numberSelectedConfigs;i++){
			CATISpecObject configObject = (CATISpecObject) tableModel.getColumnObject(selectedCols[i]);
			CfgAnalysisTrace.println("Dumping CH # "+i);
			CfgAnalysisTrace.println("column object is of class "+configObject.getClass().getName());	
			CfgSOManager.fullDump((CATSpecObject)configObject);
			selectedConfigurations[i]=XNodeFromSpecObject(configObject);
		}
		return selectedConfigurations;
	}

	/* ------ Implementation of listeners' methods ------ */
	public void actionPerformed (ActionEvent event) {
		if (_view.OKButton.equals(event.getSource())) {
			Object root = null;
			Vector Ids = null;
			Vector CV = null;
			
			// Now we call the apply's command to create the view
			// on which one we can edit.
			CfgAnalysisTrace.println("CfgAnalysis: Calling ApplyMultiCH on the server to perform union.");
			// Selected columns are turned into XNodes in selection order, and that order is what
			// the server receives.
			XNode[] xCHs = getSelectedCHs(cfgAnalysisModel);
			
			Vector results = ApplyMultiCH(cvUuid,xCHs);
			// ApplyMultiCH always returns three elements, in the order IIList, PRC, CV, even when
			// the server call failed, so these reads never go out of range; the values themselves
			// may be null.
			XNode[] iiList = (XNode[]) results.elementAt(0);
			if (iiList == null) CfgAnalysisTrace.println("Instance list has come back empty.");
			XNode prc = (XNode) results.elementAt(1);
			if (prc == null) CfgAnalysisTrace.println("PRC has come back empty.");
			XNode cv = (XNode) results.elementAt(2);
			if (cv == null) CfgAnalysisTrace.println("CV has come back empty.");
            
			// launch editors selection
			ConfigEditor stub = new ConfigEditor(iiList,prc,cv);
			// The dialog stays open if no editor was chosen, so the user can pick other columns.
			if (stub.doDefaultAction()) {
				// must be before the close dialog
				fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
				CfgAnalysisTrace.println("CfgAnalysis: editor selected, closing dialog.");
				_view.closeDialog();
			} else {
				CfgAnalysisTrace.println("Closed or cancelled out of editor selection.");
			}
		} else if (_view.cancelButton.equals(event.getSource())) {
			CfgAnalysisTrace.println("CfgAnalysis: cancel button pressed, closing dialog.");
			_view.closeDialog();
		}
	}

	/**
	 * VPMCommand : CfgApplyMultiCH
	 *
	 * Args: 
	 *	cvUuid, listOfCH (Array of XNode)
	 *
	 * Returns a vector of XNode results:
	 *         out_IIList, PRC and CV
	 * (elements may be null; server errors are displayed in a dialog).
	 */
	public static Vector ApplyMultiCH (
		byte[] cvUuid, XNode[] listOfCH) {
		// Hidden again in the finally block, whether the call succeeds or fails.
		CommonSupport.showWaitingCursor();
		// Element order is part of the contract: the caller reads index 0, 1 and 2 as IIList, PRC
		// and CV.
		Vector returnedDATA = new Vector(3);
		ENOVIAppCommand vpmCommand =
			ENOVAppCommandFactory.createCommand("CfgApplyMultiCH");
		// fill in the parameter
		try {
			((ENOVIBaseCommand)vpmCommand).setParameter(
				"in_cvUuid", new CATOctetList(cvUuid));
		} catch (ENOVDefinitionAlreadyExistsException e) {
			e.printStackTrace();
		}
		vpmCommand.setXNodeSeqParameter(
			"in_listOfCH", listOfCH);
		// execute and check the result
		try {
			// On failure the messages are shown in an error dialog and not rethrown; results are
			// still read below and may be null.
			if (!vpmCommand.execute()) {
				throw new ENOVGeneralException(vpmCommand.getMessages());
				}
		}
		catch (ENOVGeneralException e) {
			VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());
		}
		finally {
			CommonSupport.hideWaitingCursor();
		}
		// memorize the out data.
		XNode[] out_iiList = null;
		out_iiList = vpmCommand.getXNodeSeqResult("out_IIList");
		if (out_iiList == null) System.out.println("out_IIList==null");
		
		returnedDATA.addElement(out_iiList);
			
		XNode out_prc = null;
		out_prc = vpmCommand.getXNodeResult("out_PRC");
		if (out_prc == null) System.out.println("PRC==null");
		returnedDATA.addElement(out_prc);
		
		XNode out_cv = null;
		out_prc = vpmCommand.getXNodeResult("out_PRC");
		out_cv = vpmCommand.getXNodeResult("out_CV");
		if (out_cv == null) System.out.println("CV==null");
		
		returnedDATA.addElement(out_cv);
		
		return returnedDATA;
	}

	/**
	 * Returns a XNode for a given CATISpecObject.
	 * @param so the CATISpecObject to read (must be a CH).
	 * @return XNode a valid XNode, or null if so is null.
	 */
	private XNode XNodeFromSpecObject(CATISpecObject so) {
		if (null == so) {
			CfgAnalysisTrace.println("<< XNodeFromSpecObject argument null." );
			return null;
		}
		CfgAnalysisTrace.println("<< XNodeFromSpecObject << START >>");
		// The node carries the spec object's name plus its "type" and "uid" attributes; the XNode
		// wraps it as a one-element node list.
		Node node = AppliUtilities.createNode();
		node.Name = so.getName();
		node.Type =
			CfgSOManager.getStringValue(so,so_tofrom_bo_type);
		node.UUID =
			CfgSOManager.getByteArrayValue(so,so_tofrom_bo_uid);
		CfgAnalysisTrace.println("<< Get String name   : " + node.Name);
		CfgAnalysisTrace.println("<< Get String type   : " + node.Type );
		CfgAnalysisTrace.println("<< Get ByteArray uid : " + node.UUID );

		Node[] theNodes = new Node[1];
		theNodes[0] = node;
		XNode xn =
			new XNode(node.Name, node.Type, theNodes);
		CfgAnalysisTrace.println("<< XNodeFromSpecObject << EXIT >>");
		return xn;
	}


};
