package com.lanvebex.vpm.product.command.view;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.NLSSupport.model.VPMNLSQueryObjectsFactory;
import com.lanvebex.vpm.base.awt.AttributComponent;
import com.lanvebex.vpm.base.event.attributEvent;
import com.lanvebex.vpm.command.model.AttributsCustoModel;
import com.lanvebex.vpm.command.model.AttributsManager;
import com.lanvebex.vpm.command.view.AttributCustoView;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * Criteria of the find and filter commands of the instance tree: the type of object looked for,
 * chosen in a list, and the attributes of that type; the attribute the user typed in last is the
 * criterion, its text the value looked for.
 */
public class CriteriaPanel extends JPanel implements ActionListener {

	private JComboBox types;
	private AttributCustoView view = null;
	private AttributComponent current = null;

	/**
	 * @param objects the types offered; their toString is the object type name
	 * @param catlet  the CATlet the panel is shown in
	 */
	public CriteriaPanel(Object[] objects, ICATlet catlet) {
		super(new BorderLayout());
		types = new JComboBox(objects);
		types.addActionListener(this);
		add(types, BorderLayout.NORTH);
		showAttributes();
	}

	public void actionPerformed(ActionEvent e) {
		showAttributes();
	}

	/**
	 * Shows the attributes of the type selected.
	 */
	private void showAttributes() {
		if (view != null) {
			view.CloseView();
			remove(view);
		}
		current = null;
		String type = String.valueOf(types.getSelectedItem());
		// A compound type (e.g. a part instance) is described by the simple types it is made of.
		CompoundQueryObject[] compound = new VPMNLSQueryObjectsFactory().getQueryObjectsModel().getSingleObject(type);
		try {
			view = compound.length == 0 ? null
					: new AttributCustoView(compound[0], "write", null, new AttributsCustoModel(), type, "CATVpmVDABrowse", type, 0);
		} catch (InstantiationException e) {
			view = null;
		}
		if (view == null)
			view = new AttributCustoView("write", new AttributsCustoModel(), type, "CATVpmVDABrowse", type);
		view.InitializeView();
		view.setVisibleToolBar(false);
		view.setManager(new AttributsManager() {
			public void attributstateChanged(attributEvent evt) {
				if (evt.getSource() instanceof AttributComponent
						&& (evt.getType() == attributEvent.CHANGE || evt.getType() == attributEvent.FOCUS_GAINED))
					current = (AttributComponent) evt.getSource();
			}
		});
		add(view, BorderLayout.CENTER);
		revalidate();
		repaint();
	}

	/**
	 * The type selected.
	 */
	public Object getTypeObject() {
		return types.getSelectedItem();
	}

	/**
	 * The attribute of the criterion, or null while none was typed in.
	 */
	public AttributComponent getAttributComponent() {
		return current;
	}

	/**
	 * The value typed for the criterion ("" when none).
	 */
	public String getCriteriaValue() {
		Object value = (current != null) ? current.getValue() : null;
		return (value != null) ? value.toString().trim() : "";
	}

	public void resetFields() {
		if (view != null)
			view.resetAllFields();
		current = null;
	}

	public void closeView() {
		if (view != null)
			view.CloseView();
	}
}
