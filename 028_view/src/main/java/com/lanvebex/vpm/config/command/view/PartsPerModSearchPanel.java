/*
 * Provides a search filter in which the user picks one effectivity modification through a modal
 * search dialog, optionally chooses an operation type, and then gets the parts attached to that
 * modification as XNodes. The constructor builds the Swing form, and the oval search button opens
 * the dialog through actionPerformed. The dialog's OK handler stores the chosen modification's
 * UUID and enables the operation combo and the master view's search button. doExecuteQuery then
 * passes the stored UUID and operation type to RetreivePartsByModification and resolves each
 * returned uid to an XNode with a "VDPGetXNode" command.
 */
package com.lanvebex.vpm.config.command.view;

import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.Search.catlet.SearchFilterCATlet;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.Search.view.SearchFilterAdapter;
import com.lanvebex.vpm.Search.view.SearchFilterPanel;
import com.lanvebex.vpm.Search.view.SearchFilterView;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.awt.WarningMessage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.config.services.RetreivePartsByModification;
import com.lanvebex.vpm.idl_interfaces.NlsBaseObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.util.QueryStorage;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class PartsPerModSearchPanel extends SearchFilterAdapter implements ActionListener {

	private JPanel panel = null;
	private JScrollPane scrollpane = null;
	private JLabel lblMod = null;
	private JLabel lblOperation = null;
	private JTextField modificationId = null;
	private CATJOvalButton btnModSearch = null;

	/**
	 * Created on the first dialog opening and reused afterwards, so the search controller keeps
	 * its query state between openings.
	 */
	private SearchController qryCtrlMods = null;
	private OKCancelCommandDialog queryDialogMods = null;
	private JComboBox cmbOps = null;
	/**
	 * Taken from masterCATlet each time the dialog opens, which requires masterCATlet to be a
	 * SearchFilterCATlet or the cast throws.
	 */
	private SearchFilterView tmpView = null;

	private static final String all = CfgNLS.getNLS("All");
	private static final String add = CfgNLS.getNLS("Add");
	private static final String cut = CfgNLS.getNLS("Cut");
	private static final String ext = CfgNLS.getNLS("Extension");
	private static final String search = CfgNLS.getNLS("Search");

	private static final String modId = CfgNLS.getNLS("ModId");
	private static final String operationType = CfgNLS.getNLS("OperationType");

	/**
	 * The same Vector instance is cleared and refilled by every query, so a caller that holds an
	 * earlier result sees its contents replaced.
	 */
	private Vector _vector = new Vector();

	/**
	 * Stays null until the OK handler accepts a single one-node selection; m_OperationType stays
	 * null until the user picks an entry in the combo.
	 */
	private byte[] m_UidMod = null;
	private String m_OperationType = null;

	private static final String _ENOVIA_EFF_MOD = new String("ENOVIA_EFF_MOD");

	private static final String _searchFor = CfgNLS.getNLS("searchFor");

	public PartsPerModSearchPanel() {
		super();

		buildSearchPanel();
	}


	/**
	 *	actionPerformed default method
	 *  @param e java.awt.event.ActionEvent action
	 */
	public void actionPerformed(java.awt.event.ActionEvent e) {

		// Only cmbOps and btnModSearch register this listener, so every other source is the search
		// button.
		if (e.getSource() == cmbOps)
		{
			m_OperationType = (String)cmbOps.getSelectedItem();
		}
		else
		{
			if (qryCtrlMods == null)
			{
				qryCtrlMods = new SearchController(null, null);
				qryCtrlMods.setCurrentObjectType(_ENOVIA_EFF_MOD);
				qryCtrlMods.setQueryTypesVisible(false);
				qryCtrlMods.setPreferredSize(new Dimension(700,500));
			}

			// A new dialog and new button listeners are created on every click, while the shared
			// controller's GUI is placed in its centre.
			queryDialogMods = new OKCancelCommandDialog( (Component)null, _searchFor + " " + _ENOVIA_EFF_MOD);
			queryDialogMods.add("Center", qryCtrlMods.getGUI());
			tmpView = ((SearchFilterCATlet)masterCATlet).getViewPanel();

			queryDialogMods.OKButton.addActionListener( new ActionListener()
			{
				public void actionPerformed(ActionEvent oEvent)
				{
					if (oEvent.getSource() == queryDialogMods.OKButton)
					{
						if (qryCtrlMods ==null)
						{
							return;
							}
							Vector _vecReturn = qryCtrlMods.getSelection();
							System.out.println("This Vec Size " + _vecReturn.size());
							// Exactly one selected modification is accepted; zero or several clear
							// the field, warn, and disable the search and operation controls.
							if(_vecReturn.size() == 1)
							{
								XNode xnode = (XNode) _vecReturn.elementAt(0);
								int uusize = xnode.Nodes.length;
								// A selection whose node path does not have exactly one entry is
								// ignored and leaves the earlier state unchanged.
								if(uusize == 1)
								{
									cmbOps.setEnabled(true);
									m_UidMod = xnode.getUUID();
									String strName = xnode.Nodes[uusize -1].Name;
									System.out.println("Adding mod " + strName + " from selection.");
									modificationId.setText(strName);
									tmpView.setSearchButtonEnabled(true);
									((SearchFilterPanel)tmpView.getGUI()).setModField(true);
								}
							}
							else
							{
								modificationId.setText("");
								new WarningMessage(CfgNLS.getNLS("ErrSelectSingleMod"), CommonSupport.getMainFrame());
								tmpView.setSearchButtonEnabled(false);
								cmbOps.setEnabled(false);
								((SearchFilterPanel)tmpView.getGUI()).setModField(false);
							}					
					}
				}
			});


			queryDialogMods.cancelButton.addActionListener( new ActionListener()
			{
				public void actionPerformed(ActionEvent ccEvent)
				{
					if (ccEvent.getSource() == queryDialogMods.cancelButton)
					{
						queryDialogMods.dispose();
					}
				}
			});

			queryDialogMods.centerDialog();
			queryDialogMods.show();
		}
	}

	/**
	 *	Return the panel.
	 *  @return the panel
	 */

	public JComponent getRep()
	{
		return scrollpane;
	}

	/**
	 * Row 0 holds the label, the text field and the button in column 3, leaving column 2 empty;
	 * row 2 holds the operation label and combo.
	 */
	public void buildSearchPanel() {
		panel = new JPanel();
		GridBagLayout gridLayout = new GridBagLayout();

		GridBagConstraints constraints = new GridBagConstraints();
		panel.setLayout(gridLayout);
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weightx = 0;
		constraints.weighty = 0;

		scrollpane = new JScrollPane();
		lblMod = new JLabel(modId);
		modificationId = new JTextField(20);
		btnModSearch = new CATJOvalButton(search);
		String ops[] = {all, add, cut, ext};
		cmbOps = new JComboBox(ops);
		lblOperation = new JLabel(operationType);

		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		gridLayout.setConstraints(lblMod, constraints);
		panel.add(lblMod);

		constraints.gridx = 1;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		gridLayout.setConstraints(modificationId, constraints);
		// The text field is read-only for the user and is filled only from the dialog's selection.
		modificationId.setEnabled(false);
		panel.add(modificationId);
		
		constraints.gridx = 3;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		gridLayout.setConstraints(btnModSearch, constraints);
		panel.add(btnModSearch);
		btnModSearch.addActionListener(this);

		constraints.gridx = 0;
		constraints.gridy = 2;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		gridLayout.setConstraints(lblOperation, constraints);
		panel.add(lblOperation);

		constraints.gridx = 1;
		constraints.gridy = 2;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		gridLayout.setConstraints(cmbOps, constraints);
		cmbOps.addActionListener(this);
		cmbOps.setEnabled(false);	// disabled until a modification is selected
		panel.add(cmbOps);

		scrollpane = new JScrollPane(panel);
	}

	/**
	 *	Pass the search criterias and search.  Fill _vector with returned values.
	 */
	public Vector doExecuteQuery(QueryStorage ignore)  {

		// The result depends only on the state set by the UI events, so the QueryStorage argument
		// is unused.
		NlsBaseObject _parts[] = RetreivePartsByModification.getAttachedParts(m_UidMod, m_OperationType);
		_vector.removeAllElements();

		if (null != _parts)
		{
			for (int i = 0; i < _parts.length; i++)
			{
				// Each uid is resolved by a separate server command, and a failed lookup adds null
				// to the result.
				XNode node = getXNode(_parts[i].uid);
				_vector.addElement(node);
			}
		}

		return _vector;
	}


	/**
	 *	Pass the search criterias and get number of matching items.
	 *  @return The number of items matching the criteria
	 */
	public int doGetNumberItems(QueryStorage ignore)  {
		// Counting runs the full query, so it also replaces the contents of _vector.
		return doExecuteQuery(null).size();
	}

	/**
	 * Returns null when the command fails or throws; on failure it also shows the command's
	 * messages and hides the waiting cursor, while an exception is only printed.
	 */
	public XNode getXNode(byte[] iObjectUid)
	 {
		XNode _xnode = null;
		try{
	        ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPGetXNode");
	        // Param0 carries the object UUID as an octet list and Param1 the access mode "read";
	        // the result is read back under the name "Result".
	        command.setParameter("Param0", new CATOctetList(iObjectUid));
	        command.setParameter("Param1", "read");
	        if (command.execute()) {
	        	_xnode = command.getXNodeResult("Result");
	        }
	        else {
	          VpmUtilities.displayVPMErrorDialog(command.getMessages());
	          CommonSupport.hideWaitingCursor();
	        }
	     }
		catch( Exception e ) {
			e.printStackTrace();
		}

	    return _xnode;
	 }

}
