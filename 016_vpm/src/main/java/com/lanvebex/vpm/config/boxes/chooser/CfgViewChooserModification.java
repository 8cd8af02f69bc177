/*
 * Shows a chooser whose selected list holds modification spec objects, filled by searching either
 * for modifications directly or for actions whose modifications are then pulled in. The
 * constructor builds a row with a search-type combo and a search button, then hands it to the
 * inherited view. One actionPerformed handles the combo, the button and the OK and cancel buttons
 * of both search dialogs. OK turns the selected tree nodes into BaseObjects, CfgMngModifications
 * resolves them to spec objects, and these replace the selection through setSelected.
 * getSelectedMods later reads each selected object's "modName" string back out.
 */
package com.lanvebex.vpm.config.boxes.chooser;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.Query.Util.QueryAttribFilter;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.config.command.model.CfgStaticModel;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.config.impl.CfgTraces;
import com.lanvebex.vpm.config.services.CfgMngModifications;
import com.lanvebex.vpm.config.services.CfgSOManager;
import com.lanvebex.vpm.idl_interfaces.BaseObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

public class CfgViewChooserModification extends CfgViewChooser implements ActionListener
{

	private JButton 					_queryModsActions;
	private JComboBox				_searchCombo;

	/**
	 * Used as the search object type, as the type given to each picked BaseObject and as the owner
	 * in getModFilter.
	 */
	private static final String _ENOVIA_EFF_MOD = new String("ENOVIA_EFF_MOD");
	private static final String _searchFor = CfgNLS.getNLS("searchFor");
	private static final String _searchMods =CfgNLS.getNLS("SearchForMods");
	private static final String _searchActions =CfgNLS.getNLS("SearchForActions");
	private static final String _queryMods =CfgNLS.getNLS("OpeningQueryMods");
	private static final String _queryActions =CfgNLS.getNLS("OpeningQueryActions");

	/**
	 * The controllers and dialogs stay null until their first search, then are built once and
	 * reused, so actionPerformed null-checks a dialog before comparing its OK button.
	 */
	private SearchController qryCtrlMods;
	private OKCancelCommandDialog queryDialogMods;
	private SearchController qryCtrlActions;
	private OKCancelCommandDialog queryDialogActions;

	/**
	 * Passed to retrieveByActions, so modifications found through actions are looked up against
	 * this identifier.
	 */
	private byte[] _iUidCv = null;
	private String _CVName = null;

	private CfgTraces cfgTraces = CfgTraces.getInstance("CfgViewChooserMod");

    public CfgViewChooserModification(byte[] iUidCv, String CVName)
    {
		super();
		_queryModsActions		= null;
		_searchCombo			= null;
		qryCtrlMods = null;
		queryDialogMods = null;
		qryCtrlActions = null;
		queryDialogActions = null;

    	_iUidCv = iUidCv;
		_CVName = CVName;
    	// panel holding the search type combo and the query button
    	JPanel selectBox = new JPanel();
        // build bag layout constraints
    	GridBagLayout buttonBag = new GridBagLayout();
        // One constraints object is reused for both cells; only gridx, anchor and fill change
        // between them.
        GridBagConstraints buttonConstraints = new GridBagConstraints();
        selectBox.setLayout(buttonBag);
        String bundleName = "Resources/find.gif";
        Image searchImage =ImageLoader .loadImagefromClassRoot(bundleName);
        ImageLoader.waitForImage(searchImage);

        _searchCombo = new JComboBox();
        // The items are added in this order, so index 0 means modifications and index 1 means
        // actions, which is what both index checks in actionPerformed rely on.
        _searchCombo.addActionListener(this);
        _searchCombo.addItem(_searchMods);
        _searchCombo.addItem(_searchActions);
        _searchCombo.setPreferredSize(new Dimension(150,20));
        buttonConstraints.weightx = 1;
        buttonConstraints.weighty = 1;
        buttonConstraints.gridwidth = 1;
		buttonConstraints.gridheight = 1;
        buttonConstraints.gridx = 0;
		buttonConstraints.gridy = 0;
        buttonConstraints.anchor = GridBagConstraints.WEST;
		// The combo stretches across column 0, while the button in column 1 keeps its natural size
		// because fill is NONE.
		buttonConstraints.fill = GridBagConstraints.HORIZONTAL;
        buttonBag.setConstraints(_searchCombo, buttonConstraints);
        selectBox.add(_searchCombo);

        _queryModsActions = new JButton(new ImageIcon(searchImage));
        _queryModsActions.addActionListener(this);
        buttonConstraints.gridx = 1;
		buttonConstraints.anchor = GridBagConstraints.WEST;
		buttonConstraints.fill = GridBagConstraints.NONE;
	    buttonBag.setConstraints(_queryModsActions, buttonConstraints);
        selectBox.add(_queryModsActions);
        // Hands the finished row to the inherited view.
        initView(selectBox);
    }


	// filter matching actions by product view identifier
	public QueryAttribFilter   getActionFilter(byte [] uid)
	{
		// Matches on the given uid as is and sets no operand, unlike getModFilter.
		QueryAttribFilter res = new QueryAttribFilter();
		res.filterName = "C_products.C_prodview.C_identifier";
		res.vpmType = 6;
		res.UUID = uid;
		res.owner = "ENOVIA_AFLBaseAction";
		res.rowIndex = 1;
		return res;
	}

	/**
	 * Matches by the name placed in operand, with an empty uid.
	 */
	public QueryAttribFilter   getModFilter(String name)
	{
		QueryAttribFilter res = new QueryAttribFilter();
		res.filterName = "CFGABLE.NAME";
		res.vpmType = 11;
		res.UUID = new byte[0];
		res.operand = name;
		res.owner = _ENOVIA_EFF_MOD;
		res.rowIndex = 1;
		return res;
	}

	/**
	 * Reports the command and shows the waiting cursor, then builds the dialog on first use only,
	 * shows it, and clears the cursor and command state afterwards.
	 */
	private void queryMods() 
	{
		super._cfgMessage.launchCommand(_queryMods);
		CommonSupport.showWaitingCursor();
		if (null == this.qryCtrlMods)
		{
			// Get Model and query host
			Model localModel = CfgStaticModel.getCfgModel();
			qryCtrlMods = new SearchController(localModel.getClientID(), localModel.getServerHost());
			qryCtrlMods.setCurrentObjectType(_ENOVIA_EFF_MOD);
			qryCtrlMods.setQueryTypesVisible(false);
			qryCtrlMods.setPreferredSize(new Dimension(700, 500));	
			// No parent component is given, so the dialog is centred on its own by centerDialog.
			queryDialogMods = new OKCancelCommandDialog((Component) null, _searchFor+" "+_ENOVIA_EFF_MOD);
			queryDialogMods.add("Center", qryCtrlMods.getGUI());
			// Both buttons report to this listener, but only OK is handled here beyond the
			// superclass call.
			queryDialogMods.OKButton.addActionListener(this);
			queryDialogMods.cancelButton.addActionListener(this);
			queryDialogMods.centerDialog();
		}
		queryDialogMods.show();
		CommonSupport.hideWaitingCursor();
	   super._cfgMessage.commandOK();
	}

	private void queryActions() 
	{
		// Like queryMods, except commandOK is sent before the dialog is shown rather than after.
		CommonSupport.showWaitingCursor();
		super._cfgMessage.launchCommand(_queryActions);
		// Get Model and query host
		if (null == this.qryCtrlActions)
		{
			Model localModel = CfgStaticModel.getCfgModel();
		  	qryCtrlActions = new SearchController(localModel.getClientID(), localModel.getServerHost());
		  	qryCtrlActions.setCurrentObjectType("ENOVIA_AFLBaseAction");
		  	qryCtrlActions.setQueryTypesVisible(false);
		  	qryCtrlActions.setPreferredSize(new Dimension(700, 500));	
		  	queryDialogActions = new OKCancelCommandDialog((Component) null, _searchFor+" "+"ENOVIA_AFLBaseAction");
		  	queryDialogActions.add("Center", qryCtrlActions.getGUI());
		  	queryDialogActions.OKButton.addActionListener(this);
		  	queryDialogActions.cancelButton.addActionListener(this);
		  	queryDialogActions.centerDialog();
		}
		super._cfgMessage.commandOK();	
		queryDialogActions.show();
		CommonSupport.hideWaitingCursor();
	}

	// action Listener interface
	public void actionPerformed(java.awt.event.ActionEvent ev)
	{
		BaseObject ob = null;
		// The superclass sees every event first; the branches below then add to what it does.
		super.actionPerformed(ev);
		if ((null != queryDialogActions)&&(ev.getSource().equals(queryDialogActions.OKButton)))
		{
			Vector v = new Vector();
			queryDialogActions.setVisible(false);
			Vector results = qryCtrlActions.getSelection();
			// With an empty selection nothing is added, and the current selection is left
			// unchanged.
			if (results.size() > 0 )
			{
		  		for(int k=0;k<results.size();k++)
		  		{
					// Each node's last entry in Nodes is taken as the picked object; for a Nodes
					// array of length 3 that is Nodes[2]. Every selected node needs at least one
					// entry.
					XNode node = (XNode)results.elementAt(k);
					int index1 = (node.Nodes).length;
					ob = new BaseObject(node.Nodes[index1 - 1].Name, "ENOVIA_AFLBaseAction", CfgNLS.getEmptyString(), node.Nodes[index1 - 1].UUID);
		 			v.addElement(ob); 
				}
				addActions(v);
			}
		}
		else if ((null != queryDialogMods)&&(ev.getSource().equals(queryDialogMods.OKButton)))
		{
			Vector v = new Vector();
			queryDialogMods.setVisible(false);
			Vector results = qryCtrlMods.getSelection();
			if (results.size() > 0 )
			{
		  			for(int k=0;k<results.size();k++)
		  			{
						XNode node = (XNode)results.elementAt(k);
						int index1 = (node.Nodes).length;
						String modName=node.Nodes[index1 - 1].Name;
						
						ob = new BaseObject(modName, _ENOVIA_EFF_MOD, CfgNLS.getEmptyString(), node.Nodes[index1 - 1].UUID);
						cfgTraces.trace("Adding mod "+modName+" from selection.");
		 				v.addElement(ob); 
					}
					addMods(v);
			}
		}
	 	// This check is separate from the chain above and looks only at the search button; the
	 	// combo's current index picks which search opens.
	 	if (ev.getSource().equals(this._queryModsActions))
		{
			if (this._searchCombo.getSelectedIndex()==0) // modifications
			{
				queryMods();
			}
			else
			{
				queryActions();
			}
		}

	 	// Switching the search type only renames the two list titles; the lists' contents stay the
	 	// same.
	 	if (ev.getSource().equals(this._searchCombo))
		{
			if (this._searchCombo.getSelectedIndex()==0) // modifications
			{
				setAvailableTitle(CfgNLS.getNLS("AvailableModifications"));
				setSelectedTitle(CfgNLS.getNLS("SelectedModifications"));
			} 
			else
			{
				setAvailableTitle(CfgNLS.getNLS("AvailableActions"));
				setSelectedTitle(CfgNLS.getNLS("SelectedActions"));
			}
		}
	}

	private void addMods(Vector vSelectedObjs)
	{
		// Copied into an array because retrieve takes an array, not a Vector.
		BaseObject[] selectedMods = new BaseObject[vSelectedObjs.size()];
		vSelectedObjs.copyInto(selectedMods);
		Vector vSpecObjs = com.lanvebex.vpm.config.services.CfgMngModifications.retrieve(selectedMods);
		setSelected(vSpecObjs);
	}

	private void addActions(Vector vSelectedObjs)
	{
		// The picked actions are resolved together with the view uid; a null result is counted as
		// 0 in the message below.
		Vector vSpecObjs = com.lanvebex.vpm.config.services.CfgMngModifications.retrieveByActions(vSelectedObjs, _iUidCv);
		super._cfgMessage.launchCommand("Pasting "+(vSpecObjs == null ? 0 : vSpecObjs.size())+" modifications");
		cfgTraces.trace("In addActions - after retrieveByActions - PSU");
		if(vSpecObjs!=null)
			cfgTraces.trace("In addActions - after retrieveByActions the no mods retrieved are- PSU"+vSpecObjs.size());
		setSelected(vSpecObjs);
		super._cfgMessage.commandOK();	
	}
	/**
	 * Sets the selection from given BaseObjects through the same retrieve path as addMods, with no
	 * dialog involved.
	 */
	public void setSelectedMods(BaseObject[] selectedMods)
	{
		Vector vSpecObjs = CfgMngModifications.retrieve(selectedMods);
		cfgTraces.trace("In setSelectedMods - After calling the CfgMngModifications.retrieve");
		if(vSpecObjs!=null)
		 cfgTraces.trace("In setSelectedMods - The no of mods retrieved are - "+vSpecObjs.size());
		setSelected(vSpecObjs);
	}
	
	/**
	 * Each selected element must be a CATSpecObject; only its "modName" value is returned, in
	 * selection order, and an empty selection gives an empty Vector.
	 */
	public Vector getSelectedMods()
	{
		Vector selection = getSelected();
		Vector objNames = new Vector();
		for(int i=0;i<selection.size();i++)
		{
			objNames.addElement(CfgSOManager.getStringValue((CATSpecObject)(selection.elementAt(i)),"modName"));
		}
		return objNames;
	}
}
