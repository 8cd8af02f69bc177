package com.lanvebex.vpm.command.view;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.Query.Model.VPMQueryUtilities;
import com.lanvebex.vpm.base.awt.AttributComponent;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.awt.PanelAttribut;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.base.event.attributEvent;
import com.lanvebex.vpm.base.event.attributEventManager;
import com.lanvebex.vpm.base.event.attributListener;
import com.lanvebex.vpm.command.model.AttributsCustoModel;
import com.lanvebex.vpm.command.model.object.DescribeTable;
import com.lanvebex.vpm.command.model.object.describeAttribut;
import com.lanvebex.vpm.command.model.object.objectDescription;
import com.lanvebex.vpm.command.model.object.userExit;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.AliasModel;
import com.lanvebex.vpm.singleIDL.command.types.GetCurrentEnvironment;
import com.lanvebex.vpm.util.AppliUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

import org.omg.CORBA.Any;

/**
 * Form of the attributes of an object, built from the customization model: InitializeView asks
 * the model for the attribute descriptions of the object type (operation "create", "read",
 * "write"..., server user exit userExitName on objectName) and shows one attribute component per
 * description, grouped by the type that owns it (its family, e.g. ENOVIA_VPMPartVersion).<br>
 * fillFields shows the values of an XNode; getXNode / getModifyXNode give the values (all, or
 * those changed since the last fill) back as an XNode with one node per type asked. Both return
 * null while a mandatory attribute is empty. Attribute events go to the manager; after each one
 * the mandatory attributes are checked, the dialog's OK button enabled accordingly and an
 * "enableButtons" property change fired with the result. A toolbar offers to paste the
 * attributes of the object in the VPM clipboard and holds an optional query button.
 */
public class AttributCustoView extends AttributView implements attributListener, ActionListener
{
	private String operation;
	private XNode root;
	private AttributsCustoModel model;
	private String objectType;
	private String userExitName;
	private String objectName;
	private CompoundQueryObject entries;
	private String emptyPanelTitle = null;

	private objectDescription description = null;
	/** Components shown, in order; each component's name is its family. */
	private Vector components = new Vector();
	/** Value text of each component at the last fill. */
	private Hashtable filledValues = new Hashtable();
	private Vector disabled = new Vector();
	/** Mandatory attributes no longer checked. */
	private Vector notMandatory = new Vector();
	private String[] unupdatableNames = null;

	private JToolBar toolBar = new JToolBar();
	private JButton pasteButton = new JButton("Paste");
	private JButton queryButton = null;
	private JLabel errorLabel = new JLabel();
	private boolean enableScrollPane = true;
	private int useMode = 0;
	private XNode pasteXNode = null;
	/** Value text of each component after the last paste. */
	private Hashtable pastedValues = new Hashtable();

	private OKCancelCommandDialog dialog = null;
	private JButton otherButton = null;
	private boolean controlMandatory = false;
	private attributEventManager manager = null;

	public AttributCustoView(String operation, XNode root, AttributsCustoModel model, String objectType,
			String userExitName, String objectName)
	{
		this(operation, root, model, objectType, userExitName, objectName, (CompoundQueryObject) null);
	}

	public AttributCustoView(String operation, XNode root, AttributsCustoModel model, String objectType,
			String userExitName, String objectName, int level) throws InstantiationException
	{
		this(null, operation, root, model, objectType, userExitName, objectName, level);
	}

	/**
	 * A view without an object, for a creation; an empty operation means "create".
	 */
	public AttributCustoView(String operation, AttributsCustoModel model, String objectType,
			String userExitName, String objectName)
	{
		this(operation.length() == 0 ? "create" : operation, null, model, objectType, userExitName, objectName, (CompoundQueryObject) null);
	}

	/**
	 * A view for the objects of a family (e.g. "Documents", "Folders"): operation "create" for a
	 * creation user exit, "write" otherwise.
	 */
	public AttributCustoView(AttributsCustoModel model, String family, String objectType,
			String userExitName, String objectName)
	{
		this(userExitName.endsWith("Create") ? "create" : "write", null, model, objectType, userExitName, objectName, (CompoundQueryObject) null);
	}

	/**
	 * The view of an identity card: the object's attributes in the given mode; when there is no
	 * attribute, emptyPanelTitle (with emptyPanelImage) is shown instead.
	 */
	public AttributCustoView(String mode, XNode root, AttributsCustoModel model, String compUsedTitle,
			String emptyPanelName, String emptyPanelTitle, String emptyPanelImage)
	{
		this(mode, root, model, root == null ? null : root.Type, null, null, (CompoundQueryObject) null);
		this.emptyPanelTitle = emptyPanelTitle;
		setName(compUsedTitle);
	}

	/**
	 * @param entries the compound type whose attributes are shown; when null, the types of the
	 *        root's nodes, else the simple types of objectType's query object (or objectType alone);
	 *        in a creation under a root, the compound type created in the current environment (the
	 *        root is then the place of the new object)
	 * @throws InstantiationException when the compound type given has no simple type
	 */
	public AttributCustoView(CompoundQueryObject entries, String operation, XNode root, AttributsCustoModel model,
			String objectType, String userExitName, String objectName, int level) throws InstantiationException
	{
		this(operation, root, model, objectType, userExitName, objectName, entries);
		if (this.entries.simpleObjects == null || this.entries.simpleObjects.length == 0)
			throw new InstantiationException("no type to describe for " + objectType);
	}

	private AttributCustoView(String operation, XNode root, AttributsCustoModel model, String objectType,
			String userExitName, String objectName, CompoundQueryObject entries)
	{
		super();
		this.operation = operation;
		this.root = root;
		this.model = model;
		this.objectType = objectType;
		this.userExitName = userExitName;
		this.objectName = objectName;
		if (entries == null && root != null && "create".equals(operation))
			entries = VPMQueryUtilities.getAlias(objectType, GetCurrentEnvironment.getCurrentEnvironment());
		if (entries == null)
		{
			if (root != null && root.Nodes != null && root.Nodes.length > 0)
			{
				entries = root.convertToCompoundQueryObject();
				entries.name = objectType;
			} else
			{
				// a new object: the simple types of its type as the server describes it (e.g. a part's master and version)
				CompoundQueryObject[] known = new AliasModel(CommonSupport.getClientId(), CommonSupport.getServerHost()).getCompoundQueryObjects(objectType);
				entries = known != null && known.length > 0 && known[0].simpleObjects.length > 0
						? new CompoundQueryObject(known[0].NameOfModeler, objectType, known[0].alias, known[0].simpleObjects)
						: new CompoundQueryObject("", objectType, objectType, new String[] { objectType });
			}
		}
		this.entries = entries;
		setLayout(new BorderLayout());
		pasteButton.addActionListener(this);
		pasteButton.setEnabled(false);
		toolBar.add(pasteButton);
		errorLabel.setForeground(Color.red);
	}

	/**
	 * Asks the model for the attributes and builds the form.
	 */
	public void InitializeView()
	{
		removeAll();
		components.removeAllElements();
		disabled.removeAllElements();
		byte[] keyValues = (root == null || root.Nodes == null || root.Nodes.length == 0) ? null
				: root.Nodes[root.Nodes.length - 1].UUID;
		description = model.getAttributeList(root, operation, objectType, keyValues, objectName, userExitName, entries);
		if (description == null)
			description = new objectDescription(0);
		PanelAttribut panel = (PanelAttribut) description.getRep();
		for (Enumeration keys = description.getComponentsKeys(); keys.hasMoreElements();)
		{
			String family = (String) keys.nextElement();
			DescribeTable table = description.getListOfAttributs(family);
			for (int i = 0; i < table.size(); i++)
			{
				describeAttribut desc = table.elementAt(i);
				AttributComponent component = new AttributComponent(desc.getAttribut(), family);
				if (!description.putAttributRep(family, i, component))
					continue; // same attribute already shown: the two share one model
				component.addAttributListener(this);
				if ("read".equals(operation) || !desc.getAttribut().updatable || isUnupdatable(desc.getAttribut()))
					setComponentEditable(component, false);
				if (desc.getAttribut().visible)
					panel.addLine(component);
				components.addElement(component);
			}
		}
		add(toolBar, BorderLayout.NORTH);
		if (components.size() == 0 && emptyPanelTitle != null)
			add(new JLabel(emptyPanelTitle), BorderLayout.CENTER);
		else
			add(enableScrollPane ? (Component) new JScrollPane(panel) : panel, BorderLayout.CENTER);
		add(errorLabel, BorderLayout.SOUTH);
		revalidate();
		checkMandatoryAttributes();
	}

	public objectDescription getDescription()
	{
		return description;
	}

	/**
	 * The simple types of the compound type shown.
	 */
	public String[] getDerivedCompoundObject()
	{
		return entries.simpleObjects;
	}

	//------------------------------------------------------------------------
	// settings
	//------------------------------------------------------------------------

	/**
	 * To call before InitializeView: the form is put in a scroll pane or not.
	 */
	public void setEnableScrollPane(boolean enable)
	{
		enableScrollPane = enable;
	}

	public void setUseMode(int mode)
	{
		useMode = mode;
	}

	/**
	 * The user exit the model calls for this view.
	 */
	public void updatemethodCall(String newMethodCall)
	{
		userExitName = newMethodCall;
	}

	public void setVisibleToolBar(boolean visible)
	{
		toolBar.setVisible(visible);
	}

	public JToolBar getToolBar()
	{
		return toolBar;
	}

	public void setEnabledPasteCmd(boolean enabled)
	{
		pasteButton.setEnabled(enabled);
	}

	public void addQueryButton()
	{
		if (queryButton == null)
		{
			queryButton = new JButton("...");
			toolBar.add(queryButton);
		}
	}

	public JButton getQueryButton()
	{
		return queryButton;
	}

	public void removeQueryButton()
	{
		if (queryButton != null)
			toolBar.remove(queryButton);
		queryButton = null;
	}

	/**
	 * @param dialog dialog whose OK button (and otherButton, may be null) is enabled only while
	 *        the mandatory attributes are filled, when controlMandatory is true
	 * @param manager receives the attribute events, may be null
	 */
	public void setControlers(OKCancelCommandDialog dialog, attributEventManager manager, boolean controlMandatory,
			JButton otherButton)
	{
		this.dialog = dialog;
		this.manager = manager;
		this.controlMandatory = controlMandatory;
		this.otherButton = otherButton;
		checkMandatoryAttributes();
	}

	public void setControlOnDialog(OKCancelCommandDialog dialog)
	{
		this.dialog = dialog;
		controlMandatory = true;
		checkMandatoryAttributes();
	}

	public void setManager(attributEventManager manager)
	{
		this.manager = manager;
	}

	//------------------------------------------------------------------------
	// values
	//------------------------------------------------------------------------

	public void fillFields(XNode node)
	{
		fillFields(node, null);
	}

	/**
	 * Shows the values the XNode holds for the attributes of the form (the value of each
	 * attribute is taken from the node of its family). When readWriteTypes is given, only the
	 * attributes of those families stay editable.
	 */
	public void fillFields(XNode node, Vector readWriteTypes)
	{
		for (int i = 0; i < components.size(); i++)
		{
			AttributComponent component = (AttributComponent) components.elementAt(i);
			ProductAttribute attr = findAttribute(node, component);
			if (attr != null && attr.Value != null)
				component.setValue(attr.Value, false);
			if (readWriteTypes != null)
				setComponentEditable(component, readWriteTypes.contains(component.getComponentName())
						&& component.getDescribe().updatable && !isUnupdatable(component.getDescribe()));
			filledValues.put(component, valueText(component));
		}
		checkMandatoryAttributes();
	}

	/**
	 * Shows the values of these attributes of the family (the other fields keep theirs).
	 */
	public void fillFields(String family, ProductAttribute[] attributes)
	{
		for (int i = 0; attributes != null && i < attributes.length; i++)
		{
			AttributComponent component = findComponent(family, attributes[i].Name);
			if (component == null || attributes[i].Value == null)
				continue;
			component.setValue(attributes[i].Value, false);
			filledValues.put(component, valueText(component));
		}
		checkMandatoryAttributes();
	}

	/**
	 * Shows another object in the form.
	 */
	public void enableXNode(XNode node, Vector readWriteTypes)
	{
		root = node;
		fillFields(node, readWriteTypes);
	}

	/**
	 * Shows the object browsed to and returns it.
	 */
	public XNode updateBrowsing(XNode node, Vector readWriteTypes)
	{
		enableXNode(node, readWriteTypes);
		return node;
	}

	public void resetAllFields()
	{
		for (int i = 0; i < components.size(); i++)
			((AttributComponent) components.elementAt(i)).resetValue();
		filledValues.clear();
		checkMandatoryAttributes();
	}

	public XNode getPasteXNode()
	{
		return pasteXNode;
	}

	public void resetPasteXNode()
	{
		pasteXNode = null;
	}

	public XNode getXNode(String[] types)
	{
		return getXNode(types, true, root == null ? "" : root.Environment, false);
	}

	public XNode getXNode(String[] types, String environment)
	{
		return getXNode(types, true, environment, false);
	}

	/**
	 * All the values, one node per type.
	 * @param checkMandatory when true, null is returned while a mandatory attribute is empty
	 * @param onlyVisible when true, hidden attributes are left out
	 */
	public XNode getXNode(String[] types, boolean checkMandatory, String environment, boolean onlyVisible)
	{
		return buildXNode(types, checkMandatory, environment, onlyVisible, false);
	}

	public XNode getModifyXNode(String[] types)
	{
		return getModifyXNode(types, true, false);
	}

	/**
	 * The values changed since the last fill (or, after a paste, all of them).
	 */
	public XNode getModifyXNode(String[] types, boolean checkMandatory, boolean onlyVisible)
	{
		return buildXNode(types, checkMandatory, root == null ? "" : root.Environment, onlyVisible, pasteXNode == null);
	}

	private XNode buildXNode(String[] types, boolean checkMandatory, String environment, boolean onlyVisible,
			boolean onlyModified)
	{
		if (checkMandatory && !checkMandatoryAttributes())
		{
			addError("Mandatory attributes are missing");
			return null;
		}
		XNode result = new XNode();
		result.Name = (root == null) ? "" : root.Name;
		result.Type = objectType;
		result.Environment = environment;
		result.Nodes = new Node[types.length];
		for (int n = 0; n < types.length; n++)
		{
			XNode shown = (pasteXNode != null) ? pasteXNode : root;
			Node source = (shown == null) ? null : AppliUtilities.getNode(shown, types[n]);
			Node node = AppliUtilities.createNode(source == null ? "" : source.Name, types[n]);
			if (source != null)
				node.UUID = source.UUID;
			for (int i = 0; i < components.size(); i++)
			{
				AttributComponent component = (AttributComponent) components.elementAt(i);
				AttributeIDL describe = component.getDescribe();
				if (!types[n].equals(component.getComponentName()) || (onlyVisible && !describe.visible))
					continue;
				if (onlyModified && valueText(component).equals(filledValues.get(component)))
					continue;
				AppliUtilities.addAttribute(node, describe.attributename, component.getAnyValue());
			}
			result.Nodes[n] = node;
		}
		return result;
	}

	/**
	 * True when every mandatory attribute has a value. Updates the dialog's buttons and fires
	 * "enableButtons".
	 */
	public boolean checkMandatoryAttributes()
	{
		boolean ok = true;
		for (int i = 0; i < components.size() && ok; i++)
		{
			AttributComponent component = (AttributComponent) components.elementAt(i);
			if (component.getDescribe().required && !notMandatory.contains(component)
					&& valueText(component).trim().length() == 0)
				ok = false;
		}
		if (controlMandatory && dialog != null)
			dialog.OKButton.setEnabled(ok);
		if (controlMandatory && otherButton != null)
			otherButton.setEnabled(ok);
		firePropertyChange("enableButtons", null, Boolean.valueOf(ok));
		return ok;
	}

	//------------------------------------------------------------------------
	// attribute state
	//------------------------------------------------------------------------

	/**
	 * The attribute component given is no longer required by checkMandatoryAttributes.
	 */
	public void removeAttributInMandatoryList(Object component)
	{
		if (!notMandatory.contains(component))
			notMandatory.addElement(component);
		checkMandatoryAttributes();
	}

	/**
	 * Applies the attribute descriptions a user exit returned (visibility, updatability...) to
	 * the attributes shown.
	 */
	public void updateAttributCustoView(userExit ue)
	{
		AttributeIDL[] attributes = (ue == null) ? null : ue.getAttributes();
		if (attributes == null)
			return;
		for (int i = 0; i < attributes.length; i++)
		{
			description.replaceComponent(attributes[i].objectindex, attributes[i]);
			AttributComponent component = findComponent(attributes[i].objectindex, attributes[i].attributename);
			if (component == null)
				continue;
			component.setVisible(attributes[i].visible);
			if (!attributes[i].updatable)
				setComponentEditable(component, false);
		}
		revalidate();
		checkMandatoryAttributes();
	}

	/**
	 * Attributes of these names are never editable (to call before InitializeView or fillFields).
	 */
	public void setUpdatableAttribut(String[] names, boolean updatable)
	{
		unupdatableNames = updatable ? null : names;
	}

	public void setEnabledAttribut(String family, String name, boolean enabled)
	{
		AttributComponent component = findComponent(family, name);
		if (component != null)
			setComponentEditable(component, enabled);
	}

	public void setDisabledAttrValue(String family, String name, Any value)
	{
		AttributComponent component = findComponent(family, name);
		if (component != null && disabled.contains(component))
			component.setValue(value, false);
	}

	public String[] getDisabledAttributeNames(String family)
	{
		Vector names = new Vector();
		for (int i = 0; i < disabled.size(); i++)
		{
			AttributComponent component = (AttributComponent) disabled.elementAt(i);
			if (family.equals(component.getComponentName()))
				names.addElement(component.getDescribe().attributename);
		}
		String[] result = new String[names.size()];
		names.copyInto(result);
		return result;
	}

	public Any[] getDisabledAttributeValues(String family)
	{
		Vector values = new Vector();
		for (int i = 0; i < disabled.size(); i++)
		{
			AttributComponent component = (AttributComponent) disabled.elementAt(i);
			if (family.equals(component.getComponentName()))
				values.addElement(component.getAnyValue());
		}
		Any[] result = new Any[values.size()];
		values.copyInto(result);
		return result;
	}

	/**
	 * The first editable input field, or this view when there is none.
	 */
	public JComponent getFirstInputComponent()
	{
		for (int i = 0; i < components.size(); i++)
		{
			AttributComponent component = (AttributComponent) components.elementAt(i);
			if (!disabled.contains(component) && component.getDescribe().visible)
				return component.getInputRep();
		}
		return this;
	}

	public void forceFocus()
	{
		getFirstInputComponent().requestFocus();
	}

	/**
	 * Shows an error under the form.
	 */
	public void addError(String error)
	{
		errorLabel.setText(error);
	}

	//------------------------------------------------------------------------
	// user exits
	//------------------------------------------------------------------------

	/**
	 * Runs the "LastProcess" user exit on the object created or modified, with the values of the
	 * form. False (and the error shown) when the user exit reports an error.
	 */
	public boolean lastProcess(byte[] uuid)
	{
		userExit ue = model.lastProcess(userExitName, objectName, uuid, currentValues(), entries.NameOfModeler);
		if (ue != null && ue.isError())
		{
			JOptionPane.showMessageDialog(this, ue.getError(), objectType, JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}

	/**
	 * Runs the "Close" user exit and stops listening to the components.
	 */
	public void CloseView()
	{
		byte[] keyValues = (root == null || root.Nodes == null || root.Nodes.length == 0) ? null
				: root.Nodes[root.Nodes.length - 1].UUID;
		model.close(userExitName, objectName, keyValues == null ? new byte[0] : keyValues, currentValues(),
				entries.NameOfModeler);
		for (int i = 0; i < components.size(); i++)
			((AttributComponent) components.elementAt(i)).removeAttributListener(this);
		manager = null;
	}

	private AttributeIDL[] currentValues()
	{
		AttributeIDL[] values = new AttributeIDL[components.size()];
		for (int i = 0; i < values.length; i++)
		{
			AttributComponent component = (AttributComponent) components.elementAt(i);
			AttributeIDL describe = (AttributeIDL) component.getDescribe().clone();
			describe.value = component.getAnyValue();
			values[i] = describe;
		}
		return values;
	}

	//------------------------------------------------------------------------
	// events
	//------------------------------------------------------------------------

	public void attributPerformed(attributEvent evt)
	{
		errorLabel.setText("");
		for (int i = 0; pasteXNode != null && i < components.size(); i++)
		{
			AttributComponent component = (AttributComponent) components.elementAt(i);
			if ("V_ID".equals(component.getDescribe().attributename) && "OBJECT".equals(component.getDescribe().family)
					&& !valueText(component).equals(pastedValues.get(component)))
				pasteXNode = null;
		}
		if (manager != null)
			manager.attributPerformed(evt);
		checkMandatoryAttributes();
	}

	/**
	 * The paste button: see fillWithClipboard.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == pasteButton)
			fillWithClipboard();
	}

	/**
	 * Fills the form with the attributes of the object in the VPM clipboard, if it holds one: the
	 * clipboard keeps no attributes, so the object is read again from the server; it then stands
	 * for the existing object (its UUIDs are sent) until its V_ID is edited.
	 */
	public void fillWithClipboard()
	{
		Transferable content = VPMClipboard.clipboard.getContents(this);
		if (content == null || !content.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor))
			return;
		try
		{
			XNode copied = ((XNodeFlavor) content.getTransferData(VPMDatasFlavor.XnodeFlavor)).toXNode();
			pasteXNode = model.getXNode(copied.Nodes[copied.Nodes.length - 1].UUID, copied.Type);
			Hashtable previous = (Hashtable) filledValues.clone();
			fillFields(pasteXNode);
			pastedValues = filledValues;
			filledValues = previous;
		} catch (Exception ex)
		{
			addError(ex.toString());
		}
	}

	//------------------------------------------------------------------------
	// helpers
	//------------------------------------------------------------------------

	private boolean isUnupdatable(AttributeIDL describe)
	{
		if (unupdatableNames == null)
			return false;
		for (int i = 0; i < unupdatableNames.length; i++)
			if (unupdatableNames[i].equals(describe.attributename))
				return true;
		return false;
	}

	/**
	 * The component's read-write state (its setEditable takes the state set here, not its
	 * argument).
	 */
	private void setComponentEditable(AttributComponent component, boolean editable)
	{
		component.setRWLockStatus(editable);
		if (editable)
			disabled.removeElement(component);
		else if (!disabled.contains(component))
			disabled.addElement(component);
	}

	private AttributComponent findComponent(String family, String name)
	{
		for (int i = 0; i < components.size(); i++)
		{
			AttributComponent component = (AttributComponent) components.elementAt(i);
			if (family.equals(component.getComponentName()) && name.equals(component.getDescribe().attributename))
				return component;
		}
		return null;
	}

	private static ProductAttribute findAttribute(XNode node, AttributComponent component)
	{
		if (node == null || node.Nodes == null)
			return null;
		String family = component.getComponentName();
		String name = component.getDescribe().attributename;
		for (int n = 0; n < node.Nodes.length; n++)
		{
			Node candidate = node.Nodes[n];
			if (candidate == null || candidate.AttributeList == null
					|| !(family.equals(candidate.Type) || family.equals(candidate.DerivedType)))
				continue;
			for (int i = 0; i < candidate.AttributeList.length; i++)
				if (name.equals(candidate.AttributeList[i].Name))
					return candidate.AttributeList[i];
		}
		return null;
	}

	private static String valueText(AttributComponent component)
	{
		Object value = component.getValue();
		if (value == null)
			return "";
		if (value instanceof Object[])
			return ((Object[]) value).length == 0 ? "" : java.util.Arrays.toString((Object[]) value);
		return value.toString();
	}
}
