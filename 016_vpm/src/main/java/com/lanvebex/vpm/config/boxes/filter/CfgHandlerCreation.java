/*
 * Collects a name and description for a configuration handler and, on OK, saves under that name
 * the filter values built by the owning ConfigFilter. A name that is neither the last loaded one
 * nor in the filter's combo box is created through createCH2. A name already there goes through
 * createCH, but only after the user confirms the overwrite. After saving, the combo box is updated
 * while the filter's listener is detached, and the filter's current handler name is set when a
 * context is active.
 */
package com.lanvebex.vpm.config.boxes.filter;

import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.config.services.CfgMngConfigHandlers;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.FilterValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.omg.CORBA.SystemException;

/**
 * The ConfigFilter passed in supplies the filter values, the combo box, the selection and the
 * model used to save.
 */
public class CfgHandlerCreation extends OKCancelCommandDialog implements ActionListener 
{
    private static final String _titleString = CfgNLS.getNLS("CfgHandlerTitle");
    private static final String _nameString = CfgNLS.getNLS("CFG_HANDLER_NAME");
    private static final String _descString = CfgNLS.getNLS("CFG_HANDLER_DESCRIPTION");
    private static final String _emptyEffectivities=CfgNLS.getNLS("emptyEffectivities");
    private static final String EMPTY_NAME=CfgNLS.getNLS("EmptyName");
    private static final String CH_EXISTS = CfgNLS.getNLS("CHExists");
    private static final String CH_PS_NO_UPDATE = CfgNLS.getNLS("CH_PS_NO_UPDATE");
    private JTextField _name =null;
    private JTextField _description = null;

    /**
     * Shared with the filter box: this class reads its view, selection and last loaded handler,
     * and writes its strCH.
     */
    private ConfigFilter _cfgFilter;

	public CfgHandlerCreation(ConfigFilter cfgFilterBox) {
		super(null,_titleString);

		_cfgFilter = cfgFilterBox;


		_name = new JTextField(20);
		_description = new JTextField(20);

		JPanel pPanels = new JPanel();
		// Zero rows with two columns puts each label and its field on one row.
		pPanels.setLayout(new GridLayout(0,2));
		pPanels.add(new JLabel( _nameString));
		pPanels.add(_name);
		pPanels.add(new JLabel(_descString));
		pPanels.add(_description);

        getContentPane().add(pPanels);
	}

    public void setCHName(String strName){
		_name.setText(strName);
    }

	public void setDescription(String strDesc){
		_description.setText(strDesc);
	}

	public String getCHName() {
		return _name.getText();
	}

	public String getDescription() {
		return _description.getText();
	}

	public void actionPerformed(ActionEvent ev) 
	{
		XNode currentCH = null ;

		super.actionPerformed(ev);	 
		
		if (ev.getSource()==this.cancelButton)
			this.dispose();
		
		if (ev.getSource()==this.OKButton) {
			
			String strDesc;
			String strName ;

			strDesc = getDescription(); 
			strName = getCHName();
			
			// Built before validation so the save and the empty-effectivity check use the same
			// values.
			FilterValue[] fValues = _cfgFilter.createFilter();

			boolean bIsAlreadyLoaded = false;
		
			// Saving needs a non-empty name and at least one filter value; otherwise the else
			// branch reports the problem.
			if (strName != null && strName.length() != 0 && fValues != null  && fValues.length > 0){
				 // A name equal to the last loaded handler counts as existing without a scan;
				 // otherwise every combo entry is compared with equals.
				 if ( !strName.equals(_cfgFilter._lastLoadedCH))
				 {
				 	int cnt = _cfgFilter.myView.CHCombo.getItemCount();
					Object strItem;
					for (int i=0;i<cnt;i++) {
						strItem = _cfgFilter.myView.CHCombo.getItemAt(i);
						if (strItem!=null &&strName.equals(strItem)) 
						{
							bIsAlreadyLoaded = true;
							// Declining the overwrite returns without dispose, leaving the dialog
							// open so the name can be changed.
							if (!isOverwritable())
								return;
						}
					} 
					
				 }	 
				else{
					bIsAlreadyLoaded = true;
					if (!isOverwritable())
						return;
				}
					
				try {
					// New names go through createCH2, whose returned node supplies the stored
					// name; existing ones are rewritten with createCH and keep the typed name.
					if (!bIsAlreadyLoaded)	
					{
						currentCH = 
						_cfgFilter.getFilterModel().createCH2(_cfgFilter.PRC.getXNode(),_cfgFilter.selectedCO.getNode(),fValues,strName, strDesc, null);
					}
					else
					{
						_cfgFilter.getFilterModel()
							.createCH(_cfgFilter.PRC.getXNode(),_cfgFilter.selectedCO.getNode(),fValues,strName, strDesc, null);	
							
					}
				} catch (ENOVGeneralException error) {
					// A save failure closes the dialog without a message and leaves the combo box
					// unchanged.
					this.dispose();
					return;
				} catch (SystemException error) {
					this.dispose();
					return;
				}
			if (currentCH != null)
				strName=currentCH.Nodes[0].Name;

				// The filter's listener is detached so that removeItem, addItem and
				// setSelectedItem do not trigger it; it is attached again right after.
				_cfgFilter.myView.CHCombo.removeActionListener(_cfgFilter);
				
				try	{
					if (bIsAlreadyLoaded)
					{
						// An existing name is removed first so adding it again does not leave two
						// entries.
						_cfgFilter.myView.CHCombo.removeItem(strName);
					}
				}
				catch(IllegalArgumentException ile)
						{
							ile.printStackTrace();
						}

				_cfgFilter.myView.CHCombo.addItem(strName);
				_cfgFilter.myView.CHCombo.getModel().setSelectedItem(strName);
			
				_cfgFilter.myView.CHCombo.addActionListener(_cfgFilter);
	
				// The saved handler becomes the filter's current one only when a configuration
				// context is active.
				if (_cfgFilter.getCfgContext().getCurrentContext()!=null) 
				_cfgFilter.strCH=strName;

				}
	
			else {
	
				// An empty name returns early and keeps the dialog open; empty effectivities only
				// warn, and the dialog is then disposed.
				if (strName != null && strName.length()==0){
					CommonSupport.sendNonAckMessage(1,EMPTY_NAME);
					return;
				}
	
				if (fValues != null && fValues.length == 0){
					CommonSupport.sendNonAckMessage(1,_emptyEffectivities);
				}
			} 
			this.dispose();
		} 
	}

	/**
	 * Returns true only when the user picks OK; a handler whose stored description equals
	 * _descString_ps is refused with a message instead.
	 */
	private boolean isOverwritable() {
		Object[] options={"OK","CANCEL"};
		int inc = -1;
		String Title = "Warning";
		int Type = JOptionPane.WARNING_MESSAGE;
		Icon icon = null;
		String ICHExists = CH_EXISTS + " : "+getCHName();
		Object O[]=new Object[1];
		O[0]=getCHName(); 
		String premsg=CH_PS_NO_UPDATE;
		// CH_PS_NO_UPDATE is a MessageFormat pattern whose argument 0 is the handler name.
		MessageFormat msgf = new MessageFormat(premsg);
		String msgLine = msgf.format(O);
		String currentDesc = CfgMngConfigHandlers.getCHDescription(_cfgFilter.selectedCO.getNode().UUID,getCHName());
		if (currentDesc.equals(_cfgFilter._descString_ps))
		{
			JOptionPane.showMessageDialog(_cfgFilter.myView,msgLine);
			return false;
		}
		inc = CATJOptionPane.showOptionDialog( _cfgFilter.myView , ICHExists,
		Title, inc, Type, icon, options, options[0]);
		// Closing the dialog gives -1 and CANCEL gives 1, and both count as a refusal.
		if (inc == 0) return true;
		return false;
	}
}
