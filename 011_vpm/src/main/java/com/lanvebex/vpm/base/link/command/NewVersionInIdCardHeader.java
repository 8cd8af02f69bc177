/*
 * Enables the new-version command only when the identity card view has its attribute tab selected,
 * the object is a part version or document revision, and checkUserLock passes. Attaching to a
 * master catlet adds a property listener on the view. Each InitCmdHeader event stores the type and
 * listens on the tabbed pane, and tab changes re-run the same test. cleanup removes both
 * listeners.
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

public class NewVersionInIdCardHeader extends CmdHeader implements ChangeListener, PropertyChangeListener {

	private IdentityCatletView myView;
	private JTabbedPane myMainTable;
	private String objectType;
	private String tabName;

	public NewVersionInIdCardHeader() {
		// Starts disabled; nothing enables it before an InitCmdHeader event.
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

			// Checked because getTitleAt needs a valid index; with no selection the previous state
			// is kept.
			if (myMainTable.getSelectedIndex() != -1) {
				tabName = myMainTable.getTitleAt(myMainTable.getSelectedIndex());
				// Unlike the change-status header, product roots are not accepted here, and the
				// user lock is checked for every accepted type.
				if ((tabName.equals(VpmLanguage.VPMIdentityCardRB.getString("AttributeView")))
					&& ((objectType.equals("ENOVIA_VPMPartVersion"))
					|| (objectType.equals("ENOVIA_VPMDocumentRevision")))&&myView.checkUserLock()) {
					setValid(true);
				} else
					setValid(false);
			}
		}
	}

	public void stateChanged(ChangeEvent evt) {
		if (myMainTable.getSelectedIndex() != -1) {
			tabName = myMainTable.getTitleAt(myMainTable.getSelectedIndex());
			if ((tabName.equals(VpmLanguage.VPMIdentityCardRB.getString("AttributeView")))
				&& ((objectType.equals("ENOVIA_VPMPartVersion"))
				|| (objectType.equals("ENOVIA_VPMDocumentRevision"))) && myView.checkUserLock()) {
				setValid(true);
			} else
				setValid(false);
		}
	}
}
