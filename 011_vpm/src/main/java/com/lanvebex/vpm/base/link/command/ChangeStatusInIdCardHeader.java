/*
 * Enables or disables the change-status command according to what the identity card view shows.
 * Attaching to a master catlet registers this header as a property listener on its view. Each
 * InitCmdHeader event records the object type, hooks the view's tabbed pane and re-evaluates, and
 * tab switches re-evaluate with the same rule. cleanup removes both listeners.
 */
package com.lanvebex.vpm.base.link.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.base.link.IdentityCardCatlet;
import com.lanvebex.vpm.base.link.view.IdentityCatletView;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ChangeStatusInIdCardHeader extends CmdHeader implements ChangeListener, PropertyChangeListener {

	private IdentityCatletView myView;
	private JTabbedPane myMainTable;
	private String objectType;
	private String tabName;

	public ChangeStatusInIdCardHeader() {
		// Stays disabled until an InitCmdHeader event supplies an object type.
		setValid(false);
	}

	public void setMasterCATlet(ICATlet catlet) {
		super.setMasterCATlet(catlet);
		myView = ((IdentityCardCatlet) getMasterCATlet()).getIdentityCatletView();

		myView.addPropertyChangeListener(this);
	}

	public void cleanup() {
		if (myMainTable != null)
			myMainTable.removeChangeListener(this);

		if (myView != null)
			myView.removePropertyChangeListener(this);
		super.cleanup();
	}

	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getPropertyName().equals("InitCmdHeader")) {
			objectType = evt.getNewValue().toString();
			myMainTable = (JTabbedPane) myView.getJTabbedPane();
			myMainTable.addChangeListener(this);

			// With no tab selected, the previous valid state is kept.
			if (myMainTable.getSelectedIndex() != -1) {
				tabName = myMainTable.getTitleAt(myMainTable.getSelectedIndex());
				// Part versions and clash objects additionally need the attribute tab selected and
				// checkUserLock to pass.
				if (((tabName.equals(VpmLanguage.VPMIdentityCardRB.getString("AttributeView")))
				        && (objectType.equals("ENOVIA_VPMPartVersion")||objectType.equals("ENOVIA_V509VPMClash"))
                        && myView.checkUserLock())
                    || (objectType.equals("ENOVIA_VPMProductRootClass"))
                    || (objectType.equals("ENOVIA_VPMDocumentRevision"))
                    )
					setValid(true);
				else
					setValid(false);
			}
		}
	}

	public void stateChanged(ChangeEvent evt) {
		// This listener is only added in propertyChange after objectType is set, so the type test
		// below has a value to compare.
		if (myMainTable.getSelectedIndex() != -1) {
			tabName = myMainTable.getTitleAt(myMainTable.getSelectedIndex());
			// Product roots and document revisions stay enabled on any tab.
			if (((tabName.equals(VpmLanguage.VPMIdentityCardRB.getString("AttributeView")))
			        && (objectType.equals("ENOVIA_VPMPartVersion")||objectType.equals("ENOVIA_V509VPMClash"))
                    && myView.checkUserLock())
                || objectType.equals("ENOVIA_VPMProductRootClass")
                || objectType.equals("ENOVIA_VPMDocumentRevision")
                )
				setValid(true);
			else
				setValid(false);
		}
	}
}
