/*
 * Opens a report dialog for the objects named by portal URLs. handlePortalURL turns each URL's
 * UUID into an XNode through the ReportModel and stores that selection in the model. It then
 * builds an OK/Cancel dialog around a ReportView set up for the first URL's MIME type, and sizes
 * and places it over the main frame. The model and view are linked through property change events:
 * the model notifies the view, and the view notifies this class, which passes "setSelectedObject"
 * to the model and closes on "closeDialog". handlePortalURL must run before the listener methods,
 * because it creates _Dialog and _reportView.
 */
package com.lanvebex.vpm.report.catlet;

import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.catlet.model.ModelAbstract;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialogNoClose;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.report.catlet.model.ReportModel;
import com.lanvebex.vpm.report.catlet.view.ReportView;
import com.lanvebex.vpm.util.EnoviaURL;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

public class ReportCATlet
	implements
		PortalURLHandler,
		PropertyChangeListener,
		ActionListener {

	// instance variables
	private Trace trace = Trace.getInstance('R' + "eport");
	/**
	 * Created once in the constructor and reused by every dialog that this instance opens.
	 */
	private ReportModel _reportModel = null;
	private ReportView _reportView = null;
	/**
	 * Null until handlePortalURL runs, and replaced by a new dialog on each call.
	 */
	protected OKCancelCommandDialogNoClose _Dialog;

	public ReportCATlet() {
		trace.println("ReportCATlet constructor");
		_reportModel = new ReportModel(CommonSupport.getClientId(), CommonSupport.getServerHost());
	}

	// =========== implements ActionListener ==========//
	public void actionPerformed(ActionEvent theAction) {
		// Only the dialog's cancel button is handled here, compared by identity; the OK button's
		// listener is the view.
		trace.println("In ReportCATlet's actionPerformed");
		Object theObject = theAction.getSource();
		if (theObject == (((OKCancelCommandDialog) _Dialog).cancelButton)) { // Cancel button
			cleanup();
		}
	} // end of actionPerformed

	/////// implements PropertyChangeListener  //////
	public void propertyChange(PropertyChangeEvent event) {
		// These names come from the view's events; "setSelectedObject" hands the new value to the
		// model, which fires it again under the same name.
		if (event.getPropertyName().equals("setSelectedObject")) {
			trace.println("ReportCATlet:;propertyChange - setSelectedObject");
			_reportModel.setSelectedObject(event.getNewValue());
		} else if (event.getPropertyName().equals("closeDialog")) {
			// Listeners are detached before the dialog is closed and disposed.
			trace.println("ReportCATlet:;propertyChange - closeDialog");
			cleanup();
			((OKCancelCommandDialog) _Dialog).closeDialog();
			((OKCancelCommandDialog) _Dialog).dispose();
		}
	}

	// CLEANUP //
	private void cleanup() {
		// Undoes the wiring from handlePortalURL and removes the model's report-event subscription
		// made in its constructor, so reportPerformed stops receiving events.
		trace.println("ReportCATlet::cleanup");
		if (_reportModel != null) {
			((ModelAbstract) _reportModel).removePropertyChangeListener(_reportView);

			///////////////// Event Management ///////////////////
			Hookup.getGlobalHookup();
			Hookup.unsubscribe(_reportModel, "com.lanvebex.vpm.report.catlet.event.ReportEventListener");
			Hookup.removePublisher(_reportModel);
		}
		if (_reportView != null) {
			((JComponent) _reportView).removePropertyChangeListener(this);
		}
	}

	/////// implements PortalURLHandler  //////
	public void handlePortalURL(PortalURL yourPortalURL[]) {
		// Each URL yields one XNode at the same index, fetched from the server by the model's
		// getXNode.
		XNode[] valSelected = new XNode[yourPortalURL.length];
		for (int i = 0; i < yourPortalURL.length; i++) {
			byte[] _data = EnoviaURL.getUUID(yourPortalURL[i]);
			XNode dataXNode = _reportModel.getXNode(_data, "");
			valSelected[i] = dataXNode;
			trace.println(" dataXNode=" + dataXNode.Name);
		}
		// The selection is stored even when the array is empty; the early return below only skips
		// building the dialog.
		_reportModel.setSelectedData(valSelected);

		String _mimetype = "";
		String title = "";
		// Only the first URL's MIME type chooses which view is shown.
		if (yourPortalURL.length > 0) {
			_mimetype = yourPortalURL[0].getMIMEType();
			trace.println("Mimetype = " + _mimetype);
		} else {
			return;
		}

		//************************************************************************************************
		//	Creation de la fenetre de dialogue  et de la Vue alphanumérique ( view->  ReportView)
		//************************************************************************************************

	    title = VpmLanguage.ReportingEditorRB.getString("ReportDialog.DialogTitle");	
						
		_Dialog = new OKCancelCommandDialogNoClose(CommonSupport.getMainFrame(), title);
		_reportView = new ReportView();
		((ModelAbstract) _reportModel).addPropertyChangeListener(_reportView);
		((JComponent) _reportView).addPropertyChangeListener(this);
		((DialogBox) _Dialog).add(BorderLayout.CENTER, _reportView.getGUI());
		((OKCancelCommandDialog) _Dialog).OKButton.addActionListener(_reportView);
		((AbstractButton) ((OKCancelCommandDialog) _Dialog).cancelButton).addActionListener(this);
		_reportView.setView(_mimetype);
		// With nothing to show, OK is disabled, so Cancel is the only way out.
		if (_reportView.getViewSize() <= 0) {
			((OKCancelCommandDialog) _Dialog).OKButton.setEnabled(false);
		}
		((CATletDialog) _Dialog).linkToComponent(CommonSupport.getMainFrame());
		((OKCancelCommandDialog) _Dialog).centerDialog();
		
		//**************************************************************************************************
		// Positionnement de la fenetre de dialogue par rapport a la fenetre principale
		//**************************************************************************************************
		trace.println("Positioning window");
		Component parent = null;
		// The preferred size is made square on its larger side and then padded: 300x200 becomes
		// 300x300 and then 350x350.
		Dimension sizeDialog = ((Container) _Dialog).getPreferredSize();
		if (sizeDialog.width > sizeDialog.height) {
			sizeDialog.height = sizeDialog.width;
		}
		if (sizeDialog.width < sizeDialog.height) {
			sizeDialog.width = sizeDialog.height;
		}
		((Component) _Dialog).setSize(sizeDialog.width + 50, sizeDialog.height + 50);
		parent = CommonSupport.getMainFrame();
		if (parent != null) {
			Point pos = parent.getLocationOnScreen();
			Dimension siz = parent.getSize();
			// The dialog is centred on the main frame and kept at least 5 pixels from the screen's
			// top-left corner: a frame at x=100 that is 800 wide, with a dialog 350 wide, gives
			// 100+400-175=325. When the frame is known, this position replaces the one set by
			// centerDialog.
			int xx = pos.x + (siz.width / 2) - ((((Component) _Dialog).getSize()).width / 2);
			if (xx < 5) {
				xx = 5;
			}
			int yy = pos.y + (siz.height / 2) - ((((Component) _Dialog).getSize()).height / 2);
			if (yy < 5) {
				yy = 5;
			}
			((Component) _Dialog).setLocation(xx, yy);
		}
		//************* Affichage de la fenetre de dialogue **************/
		((DialogBox) _Dialog).show();

	} // ++++ end of handlePortalURL ++++   //

} // ++++ end of ReportCATlet ++++   //
