package com.lanvebex.vpm.product.command.view;

import com.lanvebex.vpm.base.awt.AttributComponent;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.event.attributEvent;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.command.model.AttributsCustoModel;
import com.lanvebex.vpm.command.model.AttributsManager;
import com.lanvebex.vpm.command.view.AttributCustoView;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * The dialog of the insert and paste commands: the creation form of a part or product instance
 * (its master, version and instance attributes) in an OK/Cancel dialog. The OK button is enabled
 * while the mandatory attributes are filled. When the identifier described by
 * setAttributDescription is typed and an object of that identifier already exists, the user is
 * warned with the message of setWarningTag. The command listens to the OK button itself.
 */
public class DefaultInsertView {

	private OKCancelCommandDialog dialog;
	private AttributCustoView view;

	private String describedObject = null;
	private String describedType = null;
	private String describedFamily = null;
	private String describedAttribut = null;
	private String warningTag = null;

	/**
	 * @param parent  the CATlet the dialog is for
	 * @param type    the compound type created (VPMBOPartInstance, VPMBOProductInstance)
	 */
	public DefaultInsertView(Component parent, String type, String clientID, String serverHost) {
		this(parent, type, clientID, serverHost, null);
	}

	/**
	 * @param from the object the insert is made from; the form is a creation form all the same
	 */
	public DefaultInsertView(Component parent, String type, String clientID, String serverHost, XNode from) {
		dialog = new OKCancelCommandDialog(parent, "");
		view = new AttributCustoView("create", null, new AttributsCustoModel(), type, "CATVpmVDACreate", type);
		view.InitializeView();
		view.setControlers(dialog, new IdentifierCheck(), true, null);
		dialog.getContentPane().add(BorderLayout.CENTER, view);
	}

	public OKCancelCommandDialog getDialog() {
		return dialog;
	}

	public AttributCustoView getView() {
		return view;
	}

	/**
	 * Names the attribute that identifies the object created.
	 *
	 * @param objectType the type of the object it identifies (e.g. ENOVIA_VPMPartVersion), used to
	 *                   look for an existing one
	 * @param type       the class of the attribute (e.g. VPMPartMaster)
	 * @param family     the family of the attribute (e.g. OBJECT)
	 * @param attribut   the name of the attribute (e.g. V_ID)
	 */
	public void setAttributDescription(String objectType, String type, String family, String attribut) {
		describedObject = objectType;
		describedType = type;
		describedFamily = family;
		describedAttribut = attribut;
	}

	/**
	 * The key of the message shown when the identifier typed already exists.
	 */
	public void setWarningTag(String tag) {
		warningTag = tag;
	}

	/**
	 * Warns when the identifier typed in the described attribute is the one of an existing object.
	 */
	private class IdentifierCheck extends AttributsManager {
		IdentifierCheck() {
			super(0);
		}

		public void attributstateChanged(attributEvent evt) {
			if (evt.getType() != attributEvent.FOCUS_LOST || describedAttribut == null || warningTag == null)
				return;
			if (!(evt.getSource() instanceof AttributComponent))
				return;
			AttributComponent rep = (AttributComponent) evt.getSource();
			AttributeIDL describe = rep.getDescribe();
			if (!describedAttribut.equals(describe.attributename)
					|| (describedFamily != null && !describedFamily.equals(describe.family))
					|| (describe.realtype != null && describedType != null && !describe.realtype.endsWith(describedType)))
				return;
			String value = (rep.getValue() instanceof String) ? ((String) rep.getValue()).trim() : "";
			if (value.length() > 0 && exists(value))
				JOptionPane.showMessageDialog(dialog, VpmLanguage.VPMInstanceEditorRB.getString(warningTag),
						VpmLanguage.VPMInstanceEditorRB.getString("InsertIIPanel_Title"), JOptionPane.WARNING_MESSAGE);
		}

		private boolean exists(String id) {
			try {
				ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDO_CheckExistence");
				((ENOVIBaseCommand) cmd).setParameter("lateType", describedObject);
				((ENOVIBaseCommand) cmd).setParameter("id", id);
				((ENOVIBaseCommand) cmd).setParameter("version", "");
				((ENOVIBaseCommand) cmd).setParameter("mode", 1);
				if (cmd.execute())
					return ((ENOVIBaseCommand) cmd).getIntResult("exists") == 1;
				VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}
	}
}
