/*
 * Shows a non-modal dialog where the user names and describes a configuration handler for the
 * current filter. When the panel fires a "getResult" property change, the handler is created or
 * overwritten through the filter model and then selected in the filter view's handler combo.
 * show() must run first, since it builds the dialog and, through createUEPanel, the panel that
 * reports back to propertyChange. If the name is already listed in the combo, isOverwritable
 * decides whether to go on, and a failed creation closes the dialog without touching the combo.
 */
package com.lanvebex.vpm.config.boxes.filter;

import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.Filters.filterTreeNode;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.command.UEDialogPanel;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.config.services.CfgMngConfigHandlers;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.FilterValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;

import javax.swing.JOptionPane;

import org.omg.CORBA.SystemException;

public class CfgHandlerCreationLA extends CfgHandlerCreation implements PropertyChangeListener {
    private static final String _titleString;
    private static final String CH_EXISTS;
    private static final String CH_PS_NO_UPDATE;
    private String _name;
    private String _description;
    private ConfigFilter _cfgFilter;
    /**
     * Edit panel built by createUEPanel; propertyChange is registered on it as a listener.
     */
    CfgHandlerUEDialogPanel _uePanel;
    OKCancelCommandDialog _dialog;
    /**
     * Handler that was loaded in the filter when the panel was built, or null if none.
     * propertyChange uses it to keep that handler's version when the user keeps its name.
     */
    private XNode _currentVersion;

    public CfgHandlerCreationLA(ConfigFilter cfgFilter) {
        super(cfgFilter);
        _name = null;
        _description = null;
        _uePanel = null;
        _dialog = null;
        _currentVersion = null;

        _cfgFilter = cfgFilter;
    }

    public void setCHName(String iStrCHName) {
        _name = iStrCHName;
    }

    public void setDescription(String iStrDescription) {
        _description = iStrDescription;
    }

    public void show() {
        new StartingModel(CommonSupport.getClientId(), CommonSupport.getServerHost());

        // The anonymous dialog reacts only to the panel's cancel button, which createUEPanel wires
        // to it. Confirming goes through propertyChange instead.
        _dialog = new OKCancelCommandDialog(_cfgFilter.getFilterRep(), CfgNLS.getNLS("CfgHandlerTitle")) {
            public void actionPerformed(ActionEvent event) {
                Object source = event.getSource();

                if (source == _uePanel.getCANCELButton()) {
                    closeDialog();
                }
            }
        };

        // Must follow the dialog's creation, because it registers _dialog as the cancel listener
        // and adds the panel to its content pane.
        createUEPanel();

        // The dialog's own buttons are hidden so that only the panel's buttons drive it.
        this._dialog.OKButton.setVisible(false);
        this._dialog.cancelButton.setVisible(false);

        this._dialog.setSize(new Dimension(480, 330));
        // Because the dialog is non-modal, show returns at once and the result arrives later
        // through propertyChange.
        this._dialog.setModal(false);
        this._dialog.linkToComponent(_cfgFilter.getFilterRep());
        this._dialog.centerDialogNoPack();
        this._dialog.show();
    }

    private void createUEPanel() {
        this._uePanel = new CfgHandlerUEDialogPanel(this, CommonSupport.getClientId(), CommonSupport.getServerHost());
        _uePanel.addPropertyChangeListener(this);

        // Prefills the panel only when the filter has a last loaded handler name that is non-empty
        // and differs from the localized "NoCH" placeholder.
        if ((_cfgFilter._lastLoadedCH != null) && (_cfgFilter._lastLoadedCH.length() > 0) && (!_cfgFilter._lastLoadedCH.equals(CfgNLS.getNLS("NoCH")))) {
            this._currentVersion = ((filterTreeNode) _cfgFilter).getFilterModel().getCHByName(_cfgFilter.PRC.getXNode(), _cfgFilter._lastLoadedCH);
            _uePanel.createModePanel(null, new String[]{"ENOVIA_CFHANDLER"}, null);
            _uePanel.fillFields(this._currentVersion);
        } else {
            _uePanel.createModePanel(null, new String[]{"ENOVIA_CFHANDLER"}, null);
        }

        _uePanel.getADDButton().setVisible(false);
        _uePanel.getCANCELButton().addActionListener(_dialog);

        _dialog.getContentPane().add(_uePanel);
    }

    /**
     * Only "getResult" is handled. Its new value is the panel's XNode, whose last node carries ID
     * and DESCRIPTION.
     */
    public void propertyChange(PropertyChangeEvent event) {
        String property = event.getPropertyName();

        if (property.equals("getResult")) {
            XNode _tmpResultNode = (XNode) event.getNewValue();

            _name = VpmUtilities.getAttributeValue("ID", _tmpResultNode.Nodes[_tmpResultNode.Nodes.length - 1]);
            _description = VpmUtilities.getAttributeValue("DESCRIPTION", _tmpResultNode.Nodes[_tmpResultNode.Nodes.length - 1]);

            XNode imgResultNode = ((filterTreeNode) _cfgFilter).getFilterModel().getCHByName(_cfgFilter.PRC.getXNode(), _name);
            String _version = "";

            // If no handler was loaded or the user typed a different name, the version comes from
            // the last node of the handler found under the new name; otherwise the loaded
            // handler's version is kept. For example, name "H1" with version "2" gives "H1 2" as
            // the item to check.
            if ((this._currentVersion == null) || (!_name.equals(VpmUtilities.getAttributeValue("ID", this._currentVersion.Nodes[(this._currentVersion.Nodes.length - 1)])))) {
                _version = (imgResultNode.Nodes.length > 0) ? VpmUtilities.getAttributeValue("V_version", imgResultNode.Nodes[(imgResultNode.Nodes.length - 1)]) : "";
            } else {
                _version = (imgResultNode.Nodes.length > 0) ? VpmUtilities.getAttributeValue("V_version", this._currentVersion.Nodes[(this._currentVersion.Nodes.length - 1)]) : "";
            }

            String _itemToCheck = (_version != null) && (_version.length() > 0) ? _name + " " + _version : _name;

            boolean _bAlreadyExists = false;

            FilterValue[] _filters = this._cfgFilter.createFilter();

            // The duplicate check runs only for a non-empty name and a non-empty filter; otherwise
            // _bAlreadyExists stays false and createCH2 is used.
            if ((_name != null) && (_name.length() != 0) && (_filters != null) && (_filters.length > 0)) {
                for (int ii = 0; ii < this._cfgFilter.myView.CHCombo.getItemCount(); ii++) {
                    String CHComboItemName = (String) this._cfgFilter.myView.CHCombo.getItemAt(ii);

                    if ((CHComboItemName.equals(_name)) || (CHComboItemName.equals(_itemToCheck))) {
                        _bAlreadyExists = true;
                        break;
                    }
                }
                // A refused overwrite closes the dialog with nothing created.
                if ((_bAlreadyExists) && (!isOverwritable(_name))) {
                    this._dialog.closeDialog();
                    return;
                }
            }

            try {
                // On overwrite, createCH receives the plain name if the combo lists it, otherwise
                // the name with its version.
                if (_bAlreadyExists) {
                    ((filterTreeNode) _cfgFilter).getFilterModel().createCH(_cfgFilter.PRC.getXNode(), _cfgFilter.selectedCO.getNode(), _filters, itemExists(_name) ? _name : _itemToCheck, _description, _tmpResultNode);
                } else {
                    XNode _resultNode = ((filterTreeNode) _cfgFilter).getFilterModel().createCH2(_cfgFilter.PRC.getXNode(), _cfgFilter.selectedCO.getNode(), _filters, _name, _description, _tmpResultNode);

                    // createCH2 may return a different name; the first child node's Name then
                    // replaces _name for the combo.
                    if (_resultNode != null) {
                        _name = _resultNode.Nodes[0].Name;
                    }
                }
            } catch (ENOVGeneralException ex) {
                // A creation failure closes the dialog and leaves the combo and strCH unchanged.
                this._dialog.closeDialog();
                return;
            } catch (SystemException ex) {
                this._dialog.closeDialog();
                return;
            }

            // The filter's listener is detached while the selection changes, so this programmatic
            // selection does not reach the filter's action handling. It is reattached right after.
            this._cfgFilter.myView.CHCombo.removeActionListener(this._cfgFilter);
            // Prefers the versioned entry, then the plain name, and otherwise adds the name as a
            // new item.
            if (itemExists(_itemToCheck)) {
                this._cfgFilter.myView.CHCombo.getModel().setSelectedItem(_itemToCheck);
                _name = _itemToCheck;
            } else if (itemExists(_name)) {
                this._cfgFilter.myView.CHCombo.getModel().setSelectedItem(_name);
            } else {
                this._cfgFilter.myView.CHCombo.addItem(_name);
                this._cfgFilter.myView.CHCombo.getModel().setSelectedItem(_name);
            }
            this._cfgFilter.myView.CHCombo.addActionListener(this._cfgFilter);

            // strCH is updated only when the filter has a current context.
            if (this._cfgFilter.getCfgContext().getCurrentContext() != null) {
                this._cfgFilter.strCH = _name;
            }

            this._dialog.closeDialog();
        }
    }

    /**
     * Exact, case-sensitive match against every combo entry; each entry is cast to String.
     */
    private boolean itemExists(String itemName) {
        for (int i = 0; i < _cfgFilter.myView.CHCombo.getItemCount(); i++) {
            if (((String) _cfgFilter.myView.CHCombo.getItemAt(i)).equals(itemName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Refuses without asking when the handler's stored description equals the filter's product
     * structure description. Otherwise it returns true only when the user picks "OK" (option index
     * 0); any other return value counts as a refusal.
     */
    private boolean isOverwritable(String iName) {
        Object[] options = {"OK", "CANCEL"};
        String chExistsMessage = CH_EXISTS + " : " + iName;
        Object[] obj = {iName};
        String chNoUpdateMessage = MessageFormat.format(CH_PS_NO_UPDATE, obj);

        // a handler carrying the product structure description cannot be updated
        String _description = CfgMngConfigHandlers.getCHDescription(this._cfgFilter.selectedCO.getNode().UUID, iName);

        if ((_description != null) && (_description.equals(this._cfgFilter._descString_ps))) {
            JOptionPane.showMessageDialog(this._cfgFilter.myView, chNoUpdateMessage);
            return false;
        }
        int ret = CATJOptionPane.showOptionDialog(this._cfgFilter.myView, chExistsMessage, "Warning", JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[0]);

        return ret == 0;
    }

    static {
        _titleString = CfgNLS.getNLS("CfgHandlerTitle");

        // CH_PS_NO_UPDATE is used as a MessageFormat pattern, with the handler name passed as
        // argument {0} in isOverwritable.
        CH_EXISTS = CfgNLS.getNLS("CHExists");
        CH_PS_NO_UPDATE = CfgNLS.getNLS("CH_PS_NO_UPDATE");
    }

    /**
     * Panel subclass that blocks the placeholder name and can prefill itself from an existing
     * handler.
     */
    static class CfgHandlerUEDialogPanel extends UEDialogPanel {
        private final CfgHandlerCreationLA creationLA;

        public CfgHandlerUEDialogPanel(CfgHandlerCreationLA creationLA, String iClientID, String iServerHostID) {
            super(iClientID, iServerHostID);
            this.creationLA = creationLA;
        }

        protected boolean checkAttributsValidity() {
            // Rejects a result whose last node's ID equals the localized "NoCH" placeholder, so
            // the placeholder can never be saved as a handler name.
            return !VpmUtilities.getAttributeValue("ID", super.myResult.Nodes[super.myResult.Nodes.length - 1]).equals(CfgNLS.getNLS("NoCH"));
        }

        /**
         * Selects the handler's environment, then passes each attribute of its last node to the
         * attribute view one at a time under the ENOVIA_CFHANDLER type.
         */
        public void fillFields(XNode iResultNode) {
            super.myEnvPanel.setSelectedEnvironment(iResultNode.Environment);
            for (int i = 0; i < iResultNode.Nodes[(iResultNode.Nodes.length - 1)].AttributeList.length; i++) {
                super.myViewAttribut.fillFields("ENOVIA_CFHANDLER",
                        new ProductAttribute[]{iResultNode.Nodes[(iResultNode.Nodes.length - 1)].AttributeList[i]});
            }
        }
    }
}
