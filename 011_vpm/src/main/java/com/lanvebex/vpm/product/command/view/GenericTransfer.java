/*
 * Builds a non-modal Swing dialog that collects a recipient person ID, an "organization.project"
 * context, a free-text comment and a send-mail choice, and reports the chosen recipient to
 * registered listeners. The constructors assemble a top panel of fields and query buttons, a
 * bottom panel with Transfer and Cancel, and an optional middle panel holding a read-only object
 * list and a caller-supplied option panel. Document listeners keep Transfer enabled only while
 * both ID fields hold non-blank text and the caller's enable flag allows it. Pressing Transfer
 * turns the fields into an Owner, rejects an unchanged or invalid recipient, and otherwise fires a
 * NEW_RECIPIENT property change carrying the old and new owners. The query buttons open
 * VpmRscManagerQueryDialog and copy its user and context back into the fields, while
 * showTransferResults opens a separate modal table of failed objects with per-row tooltips.
 */
package com.lanvebex.vpm.product.command.view;

import com.lanvebex.catweb.base.awt.CATJTextArea;
import com.lanvebex.catweb.base.awt.CATJTextField;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.MessageBox;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.command.model.AttributsCustoModel;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.product.catlet.model.TransferModel;
import com.lanvebex.vpm.product.command.model.Owner;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.BevelBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * 
 * Instance Transfer Dialog.
 * 
 */

public class GenericTransfer
		extends JDialog
		implements
			ActionListener,
			javax.swing.event.DocumentListener,
			PropertyChangeListener {
	/**
	 * ActionListeners notified by fireAction; add and remove lock this instance, and fireAction
	 * clones the vector under the same lock.
	 */
	private java.util.Vector Listeners = new java.util.Vector(0);

	private CATJOvalButton transferButton;
	private CATJOvalButton CancelButton;
	private JPanel topPanel;
	private JPanel backgroundPanel;
	private JPanel bottomPanel;
	/**
	 * Caller's veto on the Transfer button; it is applied only at moments when both ID fields are
	 * non-blank, so setting it true never enables the button over a blank field.
	 */
	private boolean enableTransferButton = true;
	private String transferTitle;
	private String markServer;
	private JCheckBox checkMail = null;
	//OK Cancel dialog 
	protected OKCancelCommandDialog dialog = null;
	private java.awt.Frame frame;
	private VpmRscManagerQueryDialog rscQueryDialog = null;

	private CATJOvalButton queryCtxButton;
	private CATJOvalButton queryUserButton;

	private CATJTextField txtFldUser;
	private CATJTextField txtFldCtx;
	/**
	 * Holds the comment text that getDescription returns; shown with 4 rows and 10 columns inside
	 * a scroll pane.
	 */
	private CATJTextArea taDesc = new CATJTextArea(4, 10);

	private final String str_query_person = VpmLanguage.VPMInstanceEditorRB
			.getString("str_query_person");
	private final String str_query_context = VpmLanguage.VPMInstanceEditorRB
			.getString("str_query_context");
	private final String str_person_ID = VpmLanguage.VPMInstanceEditorRB
			.getString("str_person_ID");
	private final String str_context_ID = VpmLanguage.VPMInstanceEditorRB
			.getString("str_context_ID");
	private final String str_description = VpmLanguage.VPMInstanceEditorRB
			.getString("str_description");

	private final String str_comment = VpmLanguage.VPMInstanceEditorRB
			.getString("str_comment");
	private final String str_transfer = VpmLanguage.VPMInstanceEditorRB
			.getString("str_transfer");
	private final String str_ok = VpmLanguage.VPMInstanceEditorRB
			.getString("str_OK");
	private final String str_cancel = VpmLanguage.VPMInstanceEditorRB
			.getString("str_cancel");
	private final String str_query_people = VpmLanguage.VPMInstanceEditorRB
			.getString("str_query_people");
	private final String str_query_organization = VpmLanguage.VPMInstanceEditorRB
			.getString("str_query_organization");
	private final String str_recipient_ID = VpmLanguage.VPMInstanceEditorRB
			.getString("str_recipient_ID");
	private final String str_org_recipient_ID = VpmLanguage.VPMInstanceEditorRB
			.getString("str_org_recipient_ID");
	private final String str_yes = VpmLanguage.VPMInstanceEditorRB
			.getString("str_yes");
	private final String str_no = VpmLanguage.VPMInstanceEditorRB
			.getString("str_no");
	private final String str_send_mail = VpmLanguage.VPMInstanceEditorRB
			.getString("str_send_mail");
	private final String msg_select_recipient = VpmLanguage.VPMInstanceEditorRB
			.getString("msg_select_recipient");
	private final String str_list_persons = VpmLanguage.VPMInstanceEditorRB
			.getString("str_list_persons");
	private final String str_list_organizations = VpmLanguage.VPMInstanceEditorRB
			.getString("str_list_organizations");
	private final String str_person = VpmLanguage.VPMInstanceEditorRB
			.getString("str_person");
	private final String msg_wrong_user = VpmLanguage.VPMInstanceEditorRB
			.getString("msg_wrong_user");
	private final String msg_wrong_organization = VpmLanguage.VPMInstanceEditorRB
			.getString("msg_wrong_organization");
	private final String msg_same_owner = VpmLanguage.VPMInstanceEditorRB
			.getString("msg_same_owner");

	private final String msg_blank_UserID = VpmLanguage.VPMInstanceEditorRB
			.getString("msg_blank_UserID");
	private final String title_blank_UserID = VpmLanguage.VPMInstanceEditorRB
			.getString("title_blank_UserID");

	private final String msg_blank_CtxID = VpmLanguage.VPMInstanceEditorRB
			.getString("msg_blank_CtxID");
	private final String title_blank_CtxID = VpmLanguage.VPMInstanceEditorRB
			.getString("title_blank_CtxID");

	/**
	 * Carries NEW_RECIPIENT events, with this dialog as source, to listeners added through
	 * addPropertyChangeListener.
	 */
	private java.beans.PropertyChangeSupport support = new java.beans.PropertyChangeSupport(
			this);
	private Trace instanceTransferTrace;
	private AttributsCustoModel myCustoModel;
	private AttributeIDL attrIDL;
	private String clientID;
	private String serverHost;
	private int dialogType;

	/**
	 * Property name used for the event fired when Transfer passes both checks; old value is
	 * oldOwner, new value is the owner built from the fields.
	 */
	public static final String NEW_RECIPIENT = "New_Recipient";
	/**
	 * Current owner of the objects; it pre-fills the context field during construction, so it must
	 * be non-null when passed to a constructor, and Transfer may write a project into it.
	 */
	private Owner oldOwner;
	private JList objectInfoList;

	private java.awt.Dimension ScreenSize = Toolkit.getDefaultToolkit()
			.getScreenSize();

	public static final String title_transfer_instance = VpmLanguage.VPMInstanceEditorRB
			.getString("title_transfer_instance");
	public static final String helpmsg_transfer_instance = VpmLanguage.VPMInstanceEditorRB
			.getString("helpmsg_transfer_instance");

	public static final String transfer_complete = VpmLanguage.VPMInstanceEditorRB
			.getString("transfer_complete");
	public static final String transfer_failed = VpmLanguage.VPMInstanceEditorRB
			.getString("transfer_failed");
	public static final String NONE_DOC_ROLE = "ENO_NOPRIMSEC";
	public static final String PRIMARY_DOC_ROLE = "Primary";
	public static final String SECONDARY_DOC_ROLE = "Secondary";

	public static final String TRANSFER_II = "II";
	public static final String TRANSFER_PV = "PV";
	public static final String TRANSFER_PS = "PS";

	public GenericTransfer(java.awt.Frame frame, Owner oldOwner) {
		this(frame, oldOwner, null, null);
	}

	public GenericTransfer(java.awt.Frame frame, Owner oldOwner, JPanel panel) {
		this(frame, oldOwner, panel, null);
	}

	/**
	 * Passes a null panel to the base constructor so that only the built middle panel goes into
	 * the Center slot; when both panel and list are null the Center stays empty.
	 */
	public GenericTransfer(java.awt.Frame frame, Owner oldOwner, JPanel panel,
			Vector objectInfoList) {
		this(frame, title_transfer_instance, null, oldOwner);
		JPanel middlePanel = defineMiddlePanel(panel, objectInfoList);
		if (middlePanel != null) {
			backgroundPanel.add("Center", middlePanel);
		}
	}

	/**
	 * Creates the dialog non-modal, so the caller's code keeps running after it is shown; the
	 * other constructors all end up here.
	 */
	public GenericTransfer(java.awt.Frame frame, String transTitle,
			JPanel panel, Owner oldOwner) {
		super(frame, transTitle, false);
		this.frame = frame;
		this.transferTitle = transTitle;
		this.oldOwner = oldOwner;
		this.instanceTransferTrace = Trace.getInstance("TransferTrace");
		getContentPane().setLayout(new GridLayout(1, 1));

		this.backgroundPanel = new JPanel();
		backgroundPanel.setLayout(new BorderLayout());
		getContentPane().add(this.backgroundPanel);

		// The top panel must be built before the bottom one only because its setContextField call
		// fires insertUpdate; that call never touches the still-null transferButton since the
		// empty user field fails the first check.
		DefineTopPanel();
		DefineBottomPanel();
		// Transfer starts disabled even when the context is pre-filled, because the user field is
		// still empty at this point.
		transferButton.setEnabled(false);
		if (panel != null) {
			this.backgroundPanel.add("Center", panel);
		}

		this.backgroundPanel.add("North", topPanel);
		this.backgroundPanel.add("South", bottomPanel);
		// Pressing Enter in the dialog triggers Transfer, but only while that button is enabled.
		getRootPane().setDefaultButton(transferButton);
	} // Public Constructor

	/**
	 * In makeComponent calls here the first int is the column and the second the row; rows 1 and 4
	 * hold nothing, and GridBagLayout gives empty rows no height.
	 */
	private void DefineTopPanel() {
		Insets lftGapIn = new Insets(6, 8, 6, 2);
		Insets rtGapIn = new Insets(6, 8, 6, 8);
		topPanel = new JPanel();
		topPanel.setLayout(new GridBagLayout());

		queryUserButton = new CATJOvalButton(str_query_person);
		queryCtxButton = new CATJOvalButton(str_query_context);

		queryUserButton.addActionListener(this);
		queryCtxButton.addActionListener(this);

		checkMail = new JCheckBox(str_send_mail, true);

		txtFldUser = new CATJTextField(10);
		txtFldCtx = new CATJTextField(10);

		// Listeners are attached before setContextField so that the pre-filled context goes
		// through the same enable logic as typed text.
		txtFldUser.getDocument().addDocumentListener(this);
		txtFldCtx.getDocument().addDocumentListener(this);

		setContextField();
		JLabel lblPerson = new JLabel(str_person_ID);
		JLabel lblCntx = new JLabel(str_context_ID);

		makeComponent(topPanel, lblPerson, 0, 0, 1, 1, 0, 0, lftGapIn);
		// Only the text field column gets horizontal weight 1, so widening the dialog stretches
		// the fields and not the labels or buttons.
		makeComponent(topPanel, txtFldUser, 1, 0, 1, 1, 1, 0, rtGapIn);
		makeComponent(topPanel, queryUserButton, 2, 0, 1, 1, 0, 0, rtGapIn);

		makeComponent(topPanel, lblCntx, 0, 2, 1, 1, 0, 0, lftGapIn);
		makeComponent(topPanel, txtFldCtx, 1, 2, 1, 1, 1, 0, rtGapIn);
		makeComponent(topPanel, queryCtxButton, 2, 2, 1, 1, 0, 0, rtGapIn);
		JLabel lblComt = new JLabel(str_comment);
		taDesc.setBackground(Color.white);
		taDesc.setCaretColor(Color.red);

		JScrollPane scrollDesc = new JScrollPane(taDesc);
		scrollDesc.setViewportBorder(BorderFactory
				.createLineBorder(getBackground().brighter()));
		makeComponent(topPanel, lblComt, 0, 3, 1, 1, 0, 0, lftGapIn);
		// The comment area spans columns 1 and 2 and has the only vertical weight, so it absorbs
		// all extra height of the top panel.
		makeComponent(topPanel, scrollDesc, 1, 3, 2, 1, 1, 1, rtGapIn);
		makeComponent(topPanel, checkMail, 0, 5, 1, 1, 0, 0, rtGapIn);
	}

	private void DefineBottomPanel() {
		bottomPanel = new JPanel();
		transferButton = new CATJOvalButton(str_transfer);
		CancelButton = new CATJOvalButton(str_cancel);

		transferButton.addActionListener(this);
		CancelButton.addActionListener(this);

		bottomPanel.add(transferButton);
		bottomPanel.add(CancelButton);
	}

	/**
	 * Plain text documents report only attribute changes here, which leave the text untouched, so
	 * there is nothing to recheck.
	 */
	public void changedUpdate(javax.swing.event.DocumentEvent event) {
	}

	/**
	 * Only ever enables, and only when both trimmed fields are non-blank; for example typing "J"
	 * into the user field while the context holds "ORG.PROJ" enables Transfer, unless
	 * enableTransferButton is false.
	 */
	public void insertUpdate(javax.swing.event.DocumentEvent event) {
		if (txtFldUser.getText().trim().length() > 0
				&& txtFldCtx.getText().trim().length() > 0)
			transferButton.setEnabled(enableTransferButton);
	}

	/**
	 * Only ever disables; a field holding just spaces counts as blank because of the trim.
	 */
	public void removeUpdate(javax.swing.event.DocumentEvent event) {
		if (txtFldUser.getText().trim().length() == 0
				|| txtFldCtx.getText().trim().length() == 0) {
			transferButton.setEnabled(false);
		}
	}

	/**
	 * Dispatches on the event source: Transfer validates and fires, either query button runs a
	 * lookup, and Cancel closes the dialog.
	 */
	public void actionPerformed(ActionEvent e) {
		instanceTransferTrace.println(
				"[Instance Transfer] received event : " + e.getActionCommand());
		if (e.getSource().equals(transferButton)) {
			// check to determine if a change in owner occurred.
			Owner newOwner = getNewOwner();

			System.out.println(
					"===GenericTransfer transfers from old owner: " + oldOwner.toString());
			System.out.println(
					"===GenericTransfer transfers to new owner: " + newOwner.toString());

			// The caller's Owner object is modified in place here, so the copied project stays in
			// oldOwner after the dialog and affects every later comparison with it.
			String projectOldOwner = oldOwner.getProject();
			// take the new owner's project when the old owner has none
			if (projectOldOwner == null || projectOldOwner.trim().length() == 0) {
				String projectNewOwner = newOwner.getProject();
				oldOwner.setProject(projectNewOwner);
			}
			// On the same owner the error box is shown and the method returns without firing; the
			// dialog stays open so the user can correct the fields.
			if (oldOwner.equals(newOwner)) {
				MessageBox mb = new MessageBox(0,
						BaseLanguage.getWidgetsString("Messages_Error"),
						msg_same_owner, CommonSupport.getMainFrame());
				return;
			}
			// TransferModel decides whether the recipient is acceptable; a rejection likewise
			// leaves the dialog open and fires nothing.
			if (!TransferModel.validateRecipient(newOwner)) {
				MessageBox mb = new MessageBox(0,
						BaseLanguage.getWidgetsString("Messages_Error"),
						msg_wrong_user, CommonSupport.getMainFrame());
				return;
			}

			// The dialog is not disposed here, so listeners receive the old and new owners while
			// it is still showing.
			support.firePropertyChange(NEW_RECIPIENT, oldOwner, newOwner);
		} else if (e.getSource().equals(queryUserButton)
				|| e.getSource().equals(queryCtxButton)) {
			// show the wait cursor while the query runs
			CommonSupport.showWaitingCursor();
			setCursor(new Cursor(Cursor.WAIT_CURSOR));
			int userNullTest = 0;
			// ask for confirmation when querying with an empty user ID or context
			if (e.getSource().equals(queryUserButton)) {
				// A person query with a blank user field needs confirmation; answering No or
				// closing the confirm box aborts the query.
				if (0 == txtFldUser.getText().trim().length()) {
					int nRet = CATJOptionPane.showConfirmDialog(this,
							msg_blank_UserID, title_blank_UserID,
							JOptionPane.YES_NO_OPTION);
					if (nRet == JOptionPane.NO_OPTION
							|| nRet == JOptionPane.CLOSED_OPTION) {
						CommonSupport.hideWaitingCursor();
						setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
						return;
					}

				}
			}
			if (e.getSource().equals(queryCtxButton)) {
				// A context query asks for confirmation only when both fields are blank; a filled
				// user field alone is enough to proceed.
				if (0 == txtFldCtx.getText().trim().length()
						&& 0 == txtFldUser.getText().trim().length()) {
					int nRet = CATJOptionPane.showConfirmDialog(this,
							msg_blank_CtxID, title_blank_CtxID,
							JOptionPane.YES_NO_OPTION);
					if (nRet == JOptionPane.NO_OPTION
							|| nRet == JOptionPane.CLOSED_OPTION) {
						CommonSupport.hideWaitingCursor();
						setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
						return;
					}

				}
			}
			// Query input is uppercased and trimmed, as in getNewOwner.
			String context = txtFldCtx.getText().toUpperCase().trim();
			String owner = txtFldUser.getText().toUpperCase().trim();
			// The partial input seeds the query dialog as an Owner, split the same way as for
			// Transfer.
			Owner ownerObject = makeOwner(owner, context);
			// queryType == 0 on user, == 1 on org
			int queryType = 0;
			// Type 0 queries persons and type 1 organizations; any source other than the person
			// button, which here means the context button, gives 1.
			if (!e.getSource().equals(this.queryUserButton)) {
				queryType = 1;
			}
			this.rscQueryDialog = new VpmRscManagerQueryDialog(frame, queryType,
					ownerObject);

			rscQueryDialog.setVisible(true);
			String user = rscQueryDialog.getUserId();
			String ctx = rscQueryDialog.getContext();
			// Writing both fields fires the document listeners, so the Transfer button state
			// follows the values returned by the query dialog.
			txtFldUser.setText(user);
			txtFldCtx.setText(ctx);
			CommonSupport.hideWaitingCursor();
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}

		else if (e.getSource().equals(CancelButton)) {
			// Dispatching WINDOW_CLOSING first lets window listeners react as if the user had
			// closed the window, then dispose releases it.
			processWindowEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
			this.dispose();
		}
	}

	/**
	 * Splits the context at its first dot into organization and project; "ORG.PROJ.X" gives
	 * organization "ORG" and project "PROJ.X", "ORG" gives project "", and an empty context gives
	 * both empty.
	 */
	private Owner makeOwner(String owner, String context) {
		String Context = "";
		String Project = "";
		String Organization = "";
		int j = context.indexOf(".");
		if (j != -1) {
			Organization = context.substring(0, j);
			Project = context.substring(j + 1);
		} else {
			Organization = context;
		}

		return new Owner(owner, Organization, Project);
	}

	public void propertyChange(PropertyChangeEvent pce) {
		if (pce.getPropertyName().equals("Display Search Results")) {
		}
	}

	/**
	 * Despite their names, row sets gridx (the column) and col sets gridy (the row); cont must
	 * already use a GridBagLayout or the cast fails, and null insets leave the default zero
	 * insets.
	 */
	public static void makeComponent(Container cont, Component comp, int row,
			int col, int leg, int tall, double wx, double wy, Insets insets) {
		GridBagLayout gbl = (GridBagLayout) cont.getLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridx = row;
		gbc.gridy = col;
		gbc.gridwidth = leg;
		gbc.gridheight = tall;
		gbc.weightx = wx;
		gbc.weighty = wy;
		if (insets != null) {
			gbc.insets = insets;
		}
		cont.add(comp);
		// Setting constraints after add still works because GridBagLayout reads a component's
		// constraints when it lays out.
		gbl.setConstraints(comp, gbc);
	}

	public String getDescription() {
		return taDesc.getText();
	}

	public synchronized void addActionListener(ActionListener l) {
		Listeners.addElement(l);
	}

	public synchronized void removeActionListener(ActionListener l) {
		Listeners.removeElement(l);
	}

	/**
	 * Dispatching over a clone means a listener that adds or removes listeners during the loop
	 * does not disturb the current round; every event carries ID 0 and the given command.
	 */
	public void fireAction(String command) {
		java.util.Vector targets;
		synchronized (this) {
			targets = (java.util.Vector) Listeners.clone();
		}
		ActionEvent e = new ActionEvent(this, 0,
				command);

		for (int i = 0; i < targets.size(); i++) {
			((ActionListener) targets.elementAt(i)).actionPerformed(e);
		}
	}

	public void addPropertyChangeListener(PropertyChangeListener l) {
		support.addPropertyChangeListener(l);
	}

	public void removePropertyChangeListener(PropertyChangeListener l) {
		support.removePropertyChangeListener(l);
	}

	public boolean isSendMailChecked() {
		return checkMail.isSelected();
	}

	/**
	 * Stores the flag for later insertUpdate calls and applies it at once only if both fields are
	 * non-blank; with a blank field the button keeps its current disabled state.
	 */
	public void setTransferButtonEnabled(boolean flag) {
		enableTransferButton = flag;
		if (transferButton != null && txtFldUser.getText().trim().length() > 0
				&& txtFldCtx.getText().trim().length() > 0)
			transferButton.setEnabled(enableTransferButton);
	}

	public void setOldOwner(Owner owner) {
		this.oldOwner = owner;
	}

	/**
	 * Uppercases then trims both fields; for example user " jdoe " and context "org.proj" give an
	 * Owner of "JDOE", "ORG", "PROJ".
	 */
	public Owner getNewOwner() {
		String context = txtFldCtx.getText().toUpperCase().trim();
		String newOwner = txtFldUser.getText().toUpperCase().trim();
		return makeOwner(newOwner, context);
	}

	/**
	 * The context is pre-filled only when organization and project are both non-blank, so an owner
	 * with an organization but no project leaves the field empty.
	 */
	private void setContextField() {
		String project = this.oldOwner.getProject();
		String organization = this.oldOwner.getOrganization();
		if (organization != null && organization.trim().length() > 0
				&& project != null && project.trim().length() > 0) {
			txtFldCtx.setText(organization + "." + project);
		}
	}

	/**
	 * Returns null when there is nothing to show; with a list the layout is label in row 0, list
	 * in row 1 and the option panel in row 2, otherwise the option panel alone sits in row 0.
	 */
	private JPanel defineMiddlePanel(JPanel optionPanel, Vector objectInfoList) {
		if (optionPanel == null && objectInfoList == null)
			return null;

		JPanel middlePanel = new JPanel();
		middlePanel.setLayout(new GridBagLayout());

		if (objectInfoList != null) {
			//组合上方部分
			JLabel lab = new javax.swing.JLabel(
					VpmLanguage.VPMInstanceEditorRB.getString("TransferObjects"));
			this.objectInfoList = new javax.swing.JList(objectInfoList);
			this.objectInfoList.setName("ObjectInfoList");
			// The list is disabled so it serves as a read-only display of the objects being
			// transferred.
			this.objectInfoList.setEnabled(false);

			JScrollPane sPane = new javax.swing.JScrollPane(this.objectInfoList);
			sPane.setBorder(new javax.swing.border.BevelBorder(BevelBorder.RAISED));
			// Preferred and minimum size are both 435 by 100 pixels, so the list area does not
			// shrink below that.
			java.awt.Dimension rD = new java.awt.Dimension(435, 100);
			sPane.setPreferredSize(rD);
			sPane.setMinimumSize(rD);
			Insets lftLabelGapIn = new Insets(10, 8, 0, 0);
			makeComponent(middlePanel, lab, 0, 0, 1, 1, 0, 0, lftLabelGapIn);
			Insets lftGapIn = new Insets(6, 8, 6, 8);
			makeComponent(middlePanel, sPane, 0, 1, 1, 1, 0, 0, lftGapIn);

			if (optionPanel != null) {
				//组合下方部分
				makeComponent(middlePanel, optionPanel, 0, 2, 1, 1, 0,
						0, lftGapIn);

			}
		} else {
			Insets lftLabelGapIn = new Insets(10, 8, 6, 0);
			makeComponent(middlePanel, optionPanel, 0, 0, 1, 1, 0,
					0, lftLabelGapIn);
		}
		return middlePanel;
	}

	/**
	 * Does nothing when the dialog was built without an object list; a null vector clears the list
	 * instead of leaving old entries.
	 */
	public void updateObjectInfoList(Vector objectInfoList) {
		if (this.objectInfoList == null)
			return;

		if (objectInfoList != null) {
			this.objectInfoList.setListData(objectInfoList);

		} else {
			this.objectInfoList.setListData(new Vector(0));
		}
	}

	/**
	 * The passed constraints object is changed in place, so its insets and other settings carry
	 * over to later calls that reuse it.
	 */
	public static void add1Component(final Container parent, Component comp,
			GridBagConstraints gbc, int x, int y, int width, int height) {
		gbc.gridx = x;
		gbc.gridy = y;
		gbc.gridwidth = width;
		gbc.gridheight = height;
		parent.add(comp, gbc);
	}

	/**
	 * Each row of data must have one cell per column, and every cell must be a String because
	 * setTableColumnSize casts each value; the second column holds the error message shown as a
	 * tooltip.
	 */
	public void showTransferResults(java.awt.Frame parent, Object[][] data) {
		String title = VpmLanguage.VPMInstanceEditorRB.getString("TransferResult");

		final javax.swing.JDialog dialog = new javax.swing.JDialog(parent,
				title, true);
		dialog.setName("TranseferResultDialog");
		Container contentPane = dialog.getContentPane();
		contentPane.setLayout(new java.awt.GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		javax.swing.JLabel lab = new javax.swing.JLabel(
				VpmLanguage.VPMInstanceEditorRB.getString("TransferFailed"));
		c.insets = new java.awt.Insets(10, 6, 10, 6);

		add1Component(contentPane, lab, c, 0, 0, 1, 1);

		String[] colName = {
				VpmLanguage.VPMInstanceEditorRB.getString("ObjectColumn"),
				VpmLanguage.VPMInstanceEditorRB.getString("ErrorMessageColumn")};
		// Uses a model whose cells are never editable, so the results can be read but not changed.
		javax.swing.table.DefaultTableModel model = new TransferResultTableModel(
				this);
		model.setColumnIdentifiers(colName);
		JTable table = new javax.swing.JTable(model);
		for (int i = 0; i < data.length; i++) {
			model.addRow(data[i]);
		}
		table.setName("TransferRsultTable");
		// The mouse motion listener sets the table tooltip to the error message of the row under
		// the pointer.
		table.addMouseMotionListener(new ResultTableMouseMotionListener(this));
		setTableColumnSizes(table);
		javax.swing.JScrollPane scrollPane = new javax.swing.JScrollPane(table,
				javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
				javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		scrollPane.setBorder(new javax.swing.border.BevelBorder(BevelBorder.RAISED));
		java.awt.Dimension rD = null;
		// This fixed width replaces the measured width that setTableColumnSizes gave the error
		// column just before.
		table.getColumnModel().getColumn(1).setPreferredWidth(420);
		rD = new java.awt.Dimension(735, 100);
		scrollPane.setPreferredSize(rD);
		scrollPane.setMinimumSize(rD);

		// Vertical weights of 70 for the table and 10 for the button row give the table most of
		// any extra height.
		makeComponent(contentPane, scrollPane, 0, 1, 1, 1, 0, 70,
				new java.awt.Insets(0, 6, 10, 6));

		AbstractButton okButton = new CATJOvalButton(str_ok);

		okButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dialog.dispose();
			}
		});

		JPanel bottomPanel = new JPanel();
		bottomPanel.add(okButton);

		makeComponent(contentPane, bottomPanel, 0, 2, 1, 1, 0, 10, null);

		VpmUtilities.displayDialog(dialog);

	}

	private void setTableColumnSizes(JTable table) {
		if (table != null) {

			for (int i = 0; i < table.getColumnCount(); i++) {
				setTableColumnSize(table, i);
			}
		} else {

			return;
		}
	}

	/**
	 * Width is the widest cell or header text plus 10 pixels; for example cells of 120 and 90
	 * pixels under an 80-pixel header give 130, and with no rows the header width alone plus 10 is
	 * used.
	 */
	private void setTableColumnSize(JTable table, int column) {
		int pref = -1;
		TableModel tm = table.getModel();
		int rwCount = tm.getRowCount();
		String colName = "";
		FontMetrics nameFontMetric = table.getFontMetrics(table.getFont());
		for (int row = 0; row < rwCount; row++) {
			pref = Math.max(
					nameFontMetric.stringWidth((String) tm.getValueAt(row, column)), pref);
		}
		String colTipText = table.getColumnName(column);
		TableColumnModel tcm = table.getColumnModel();
		TableColumn tc = tcm.getColumn(column);
		pref = Math.max(table.getTableHeader()
				.getFontMetrics(table.getTableHeader().getFont())
				.stringWidth(colTipText), pref);
		pref = pref + 10;
		tc.setPreferredWidth(pref);
		return;
	}

	private static class TransferResultTableModel
			extends javax.swing.table.DefaultTableModel {
		private final GenericTransfer transfer;

		private TransferResultTableModel(GenericTransfer transfer) {
			this.transfer = transfer;
		}

		public boolean isCellEditable(int row, int column) {
			return false;
		}
	}

	/**
	 * Remembers the last row so the tooltip is reset only when the pointer moves to a different
	 * row; it starts at -1, so the first move over a row always sets it.
	 */
	private static class ResultTableMouseMotionListener
			extends java.awt.event.MouseMotionAdapter {
		int oldRow;
		private final GenericTransfer transfer;

		private ResultTableMouseMotionListener(GenericTransfer transfer) {
			this.transfer = transfer;
			oldRow = -1;
		}

		public void mouseMoved(java.awt.event.MouseEvent e) {
			String aux = "";
			if (e.getSource() instanceof JTable) {
				JTable table = (JTable) e.getSource();
				int row = table.rowAtPoint(e.getPoint());

				if (oldRow != row) {
					aux = null;
					// Outside any row rowAtPoint gives -1, the lookup throws, and the catch turns
					// that into an empty tooltip.
					try {
						aux = (String) table.getModel().getValueAt(row, 1);
					} catch (Exception ex) {
						aux = "";
					}
					table.setToolTipText(aux);
					oldRow = row;
				}
			}
		}
	}
}
