/*
 * Drives a find dialog that searches items of the displayed product tree on the server and selects
 * the matches in the instance view. initialize fetches the application catlet and its instance
 * view, and start builds the dialog. Button clicks and Ctrl+G then pass through actionPerformed to
 * find-first, find-next, find-all or reset. These actions share the results array,
 * currentResultIndex and indexOfNode: performFindOnServer fills results from the criteria panel
 * and the keys collected from the tree, and the selecting steps read them back. cleanup undoes the
 * listeners, the dialog link and that shared state.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandDialog;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.awt.WarningMessage;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.object.CellTreeNode;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.product.command.view.CriteriaPanel2;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EtchedBorder;

/**
 * One instance listens for clicks on its own buttons and for keystrokes in every container of the
 * dialog, so every action it handles arrives here.
 */
public class FindPartCommand extends Command implements ActionListener,
		KeyListener {
	private instanceClassView view = null;
	private VpmApplicationCATlet catlet = null;
	private CriteriaPanel2 criteriaPanel = null;
	private CATJOvalButton findInTreeBtn = null;
	private CATJOvalButton findNextInTreeBtn = null;
	private CATJOvalButton findAllInTreeBtn = null;
	private CATJOvalButton resetTreeBtn = null;
	private JCheckBox matchCase = null;

	private OKCancelCommandDialog dialog = null;
	/**
	 * Read once from the resource bundle when the class loads; it is used both as the dialog title
	 * and as the label of the first find button.
	 */
	private static final String TITLE = VpmLanguage.VPMInstanceEditorRB.getString("command_findPart");
	private Trace CommandTrace = Trace.getInstance("Command Trace");
	// stocke les resultats de la recherche
	private BObjectKey[] results = null;
	// index de l'item courant dans la liste des resultats de la recherche
	private int currentResultIndex = -1;
	// indique noeud dans lequel se fait selection (unique)
	// 0 : objet Instance
	// 1 : objet Source
	private int indexOfNode = 0;
    
    private boolean cleanup = false; 

	/**
	 * Must run before start, because every find action and getExpandedTreeKeys use the view and
	 * the catlet stored here. The cast requires the master catlet to be a VpmApplicationCATlet.
	 */
	public void initialize() {
		CommandTrace.println("FindPartCommand :: initialize ");
		catlet = (VpmApplicationCATlet) getMasterCATlet();
		view = (instanceClassView) catlet
				.getSubView(instanceClassView.class);
	}

	/**
	 * Creates the buttons, the criteria panel and the dialog that cleanup later dereferences, so
	 * cleanup relies on start having run first.
	 */
	public void start() {
		CommandTrace.println("FindPartCommand :: start ");
		this.buildAndShowGUI();
	}

	public void resume() {
		// nothing to do
	}

	public void suspend() {
		// nothing to do
	}

	public void stop() {
		// nothing to do
	}

	/**
	 * Reverses buildAndShowGUI. It detaches this from the close button, the four action buttons
	 * and the key listeners on every nested container, and unlinks the dialog from the catlet. It
	 * then puts the search state back to its initial values (no results, index -1, node position
	 * 0) and closes the criteria panel's view.
	 */
	public void cleanup() {
		// rm listener
		this.dialog.cancelButton.removeActionListener(this);
		this.findInTreeBtn.removeActionListener(this);
		this.findNextInTreeBtn.removeActionListener(this);
		this.findAllInTreeBtn.removeActionListener(this);
		this.resetTreeBtn.removeActionListener(this);
        this.recursivelyAttachOrDetachKeyListeners(this.dialog, false);
		
		if (dialog != null)
			dialog.unlinkToComponent((Component)getMasterCATlet());
		catlet = null;
		view = null;
		results = null;
		currentResultIndex = -1;
		indexOfNode = 0;
        
        if (criteriaPanel != null)
        	criteriaPanel.closeView();
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent evt) {
		CommonSupport.showWaitingCursor();

		// The waiting cursor is hidden in finally, so it is restored even if a search throws.
		try {
		if (evt.getSource() == this.resetTreeBtn) {
			this.resetFields();
			this.resetTree();
		} else if (evt.getSource() == this.findInTreeBtn) {
			this.findInTree();
		} else if (evt.getSource() == this.findNextInTreeBtn) {
			this.findNextInTree();
		} else if (evt.getSource() == this.findAllInTreeBtn) {
			this.findAllInTree();
		} else if (evt.getSource() == this.dialog.cancelButton) {
			// The relabelled cancel button acts as Close and fires an UNSELECTED command event
			// that names this command as both source and command.
			this.fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
		}
		} finally {
		CommonSupport.hideWaitingCursor();
		}
	}

	// BUSINESS LOGIC ////////////////////////////////////////////////////////
	private void findInTree() {
		// first reset
		this.view.unselectSelection();
		// Replaces results with the server answer. If every criterion is empty, results stays
		// cleared.
		this.results = null;
		this.performFindOnServer();
		if (this.results != null && this.results.length > 0) {
			// Only the first match is selected, and index 0 lets Find Next continue from the
			// second. For example, with three results Find selects results[0] and enables Find
			// Next.
			this.currentResultIndex = 0;
			BObjectKey[] singleKey = new BObjectKey[1];
			singleKey[0] = this.results[this.currentResultIndex];
			this.view.select(singleKey, this.indexOfNode);
			this.findNextInTreeBtn.setEnabled(true);
		} else {
			new WarningMessage(VpmLanguage.VPMInstanceEditorRB.getString("find_noMatchingItems"),
					CommonSupport.getMainFrame());
		}
	}

	/**
	 * Steps forward only while another result remains. With three results and currentResultIndex
	 * 2, the check 3 > 3 fails and the warning shows instead. After a reset, results is null, so
	 * the warning also appears.
	 */
	private void findNextInTree() {
		// retrieve node to select
		if (this.results != null && this.results.length > this.currentResultIndex + 1) {
			this.currentResultIndex++;
			BObjectKey[] singleKey = new BObjectKey[1];
			singleKey[0] = this.results[this.currentResultIndex];
			this.view.select(singleKey, this.indexOfNode);
		} else {
			new WarningMessage(VpmLanguage.VPMInstanceEditorRB.getString("find_noMoreItemsToSelect"),
					CommonSupport.getMainFrame());
		}
	}

	/**
	 * Selects every match at once. Setting currentResultIndex to the last element makes a
	 * following Find Next report that no items remain. This method leaves the Find Next button's
	 * enabled state unchanged.
	 */
	private void findAllInTree() {
		// first reset
		this.view.unselectSelection();
		this.results = null;
		this.performFindOnServer();
		if (this.results != null && this.results.length > 0) {
			this.view.select(this.results, this.indexOfNode);
			this.currentResultIndex = this.results.length - 1;
		} else {
			new WarningMessage(VpmLanguage.VPMInstanceEditorRB.getString("find_noMatchingItems"),
					CommonSupport.getMainFrame());
		}
	}

	/**
	 * Returns to the state before any search: selection cleared, Find Next disabled, no results
	 * and index -1.
	 */
	private void resetTree() {
		this.view.unselectSelection();
		this.findNextInTreeBtn.setEnabled(false);
		this.results = null;
		this.currentResultIndex = -1;
	}

	private void resetFields() {
        this.criteriaPanel.resetFields();
	}

	/**
	 * Leaves results untouched when every criterion is empty, which is why callers set it to null
	 * first. Otherwise it collects the keys of matching children in the displayed tree and asks
	 * the product context model to search among them; the answer, possibly null, becomes results.
	 * getExpandedTreeKeys also updates indexOfNode, which the later select calls pass to the view.
	 */
	private void performFindOnServer() {
    System.out.println("LCS performFindOnServer()");
		// builds up query according to combos
		String[] criteria = this.criteriaPanel.getCriteriaValues();
    String typeObject = this.criteriaPanel.getTypeObject();
		System.out.println("criteriaPanel.getAttributComponent() is " + this.criteriaPanel.getAttributComponent());
		System.out.println("criteriaPanel.getAttributComponent().getDescribe()" + this.criteriaPanel.getAttributComponent().getDescribe());
		// The attribute description gives the child type to look for under nodes of typeObject,
		// plus the attribute name and type sent with the query.
		String searchedItemType = this.criteriaPanel.getAttributComponent().getDescribe().objectindex ;
		boolean isCaseSensitive = this.matchCase.isSelected();
		String attributeName = this.criteriaPanel.getAttributComponent().getDescribe().attributename;
		short attributeType = this.criteriaPanel.getAttributComponent().getDescribe().vpmtype;
		// When no criterion has a value, the method returns here without a query and results stays
		// null.
		if (this.isStringArrayEmpty(criteria))
		{
			System.out.println("criteria is empty");
			return;
		}

		BObjectKey[] keys = this.getExpandedTreeKeys(typeObject, searchedItemType);
		for (int i = 0; i < criteria.length; i++) {
			System.out.println("criteria is " + criteria[i]);
		}
		System.out.println("attributeName is "+ attributeName);
		System.out.println("attributeType is " + attributeType);
		System.out.println("isCaseSensitive is " + isCaseSensitive);
		System.out.println("num of keys is " + keys.length);
		// The server searches only among the keys gathered from the displayed tree, using the
		// criteria values, the attribute name and type, and the case flag.
		this.results = this.catlet.getProductContextModel().findInstances(keys,
				criteria, attributeName, attributeType, isCaseSensitive);
		if (results != null)
		{
			System.out.println("Number of results is " + results.length);
		}
		else
		{
			System.out.println("Results of search are null");
		}
	}

	/**
	 * Scans from the start and decides at the first element that is null or non-empty. For
	 * example, {"", "abc"} gives false, {"", null, "x"} gives true, and an empty array or an
	 * all-empty array gives true.
	 */
	private boolean isStringArrayEmpty(String[] array) {
		if (array == null) {
			return true;
		} else {
			for (int i = 0; i < array.length; i++) {
				// if error
				if (array[i] == null) {
					return true;
				}
				else if (!array[i].equals("")) {
					// found at least one occurence
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Walks the displayed structure tree. For each CellTreeNode whose XNode type equals
	 * super_obj_index, it takes the UUID of the first child whose type equals obj_index.
	 * indexOfNode is set to that child's position among its siblings, so the last match found
	 * decides it. For example, a match at child position 1 leaves indexOfNode 1 for the later
	 * select.
	 */
	private BObjectKey[] getExpandedTreeKeys(String super_obj_index, String obj_index) {
		Vector tree = this.view.getStructureTree(true);
		int l = tree.size();
		Vector keys_vec = new Vector();
		for (int i = 0; i < l; i++) {
			if (tree.elementAt(i) instanceof CellTreeNode) {
				XNode darootl0 = ((CellTreeNode) tree.elementAt(i)).getXNode();
				if (darootl0.Type.equals(super_obj_index)) {
					int totalNodes = darootl0.Nodes.length;
					for (int j = 0; j < totalNodes; j++) {
						if (darootl0.Nodes[j].Type.equals(obj_index)) {
							keys_vec.addElement(darootl0.Nodes[j].UUID);
							// store indexOfNode :
							// 0 if it is an instance
							// 1 if its a source
							this.indexOfNode = j;
							// Each parent contributes at most one key, because only its first
							// child of the requested type is taken.
							break;
						}
					}
				}
			}
		}
		// Each stored UUID byte array is wrapped in a new BObjectKey. When nothing matches, the
		// result is an empty array rather than null.
		BObjectKey[] result = new BObjectKey[keys_vec.size()];
		for (int i = 0; i < keys_vec.size(); i++) {
			result[i] = new BObjectKey();
			result[i].UUID = (byte[]) keys_vec.elementAt(i);
		}
		return (result);
	}

	// GUI /////////////////////////////////////////////////////////////////
	private void buildAndShowGUI() {
		// create main panel
		JPanel mainPanel = new JPanel();
		// The criteria panel and the button column are laid out side by side along this horizontal
		// box.
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.X_AXIS));
		mainPanel.setBorder(new EtchedBorder());

		// buttons on left of sub-panel
		this.findInTreeBtn = new CATJOvalButton(TITLE);
		this.findInTreeBtn.addActionListener(this);


		this.findNextInTreeBtn = new CATJOvalButton(VpmLanguage.VPMInstanceEditorRB.getString("find_findNext"));
		this.findNextInTreeBtn.addActionListener(this);
		// Stays disabled until a Find produces at least one result, since before that there is
		// nothing to step through.
		this.findNextInTreeBtn.setEnabled(false);
        
		this.findAllInTreeBtn = new CATJOvalButton(VpmLanguage.VPMInstanceEditorRB.getString("find_findAll"));
		this.findAllInTreeBtn.addActionListener(this);
        
		this.resetTreeBtn = new CATJOvalButton(VpmLanguage.VPMInstanceEditorRB.getString("find_resetAll"));
		this.resetTreeBtn.addActionListener(this);


		JPanel buttonPanel = new JPanel();
		// Four rows in one column with a 2-pixel vertical gap, one row per button.
		buttonPanel.setLayout(new GridLayout(4, 1, 0, 2));
		buttonPanel.add(this.findInTreeBtn);
		buttonPanel.add(this.findNextInTreeBtn);
		buttonPanel.add(this.findAllInTreeBtn);
		buttonPanel.add(this.resetTreeBtn);
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(30, 5, 30, 5));

		// These four type identifiers are handed to CriteriaPanel2 as the object types it offers.
		String[] strings = new String[4];
        strings[0] = "VPMBOPartInstance";
		strings[1] = "VPMBOProductInstance";
		strings[2] = "ENOVIA_V508GenericComp";
		strings[3] = "ENOVIA_VPMDocumentRevision";

		// add panels on right of sub-panel
		this.criteriaPanel =  new CriteriaPanel2(strings, getMasterCATlet());        

		JPanel spacerPanel = new JPanel();
		spacerPanel.setLayout(new BoxLayout(spacerPanel, BoxLayout.X_AXIS));
		spacerPanel.add(Box.createRigidArea(new Dimension(20, 20)));

		mainPanel.add(this.criteriaPanel);

		mainPanel.add(buttonPanel);

		// checkbox for mach case sensitive
		this.matchCase = new JCheckBox(VpmLanguage.VPMInstanceEditorRB
				.getString("find_matchCase"));
		JPanel matchCasePanel = new JPanel();
		matchCasePanel.setLayout(new BoxLayout(matchCasePanel, BoxLayout.X_AXIS));
		matchCasePanel.add(this.matchCase);

		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

		spacerPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		panel.add(spacerPanel);
        mainPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
		// The vertical stack is the spacer, then the scrollable criteria and buttons, then the
		// match-case row.
		panel.add(new JScrollPane(mainPanel));
		matchCasePanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		panel.add(matchCasePanel);

		// main dialog
		this.dialog = new OKCancelCommandDialog(
				(Component) getMasterCATlet(), TITLE);
		dialog.add(BorderLayout.CENTER, panel);
		// Only one button is offered: OK is hidden, and cancel is relabelled and sends its clicks
		// to actionPerformed.
		dialog.OKButton.setVisible(false);
		// change the name of cancel button
		this.dialog.cancelButton.setText(VpmLanguage.VPMInstanceEditorRB.getString("find_close"));
		this.dialog.cancelButton.addActionListener(this);
		this.dialog.stopCommandOnClose(this);
		// Mirrored by unlinkToComponent in cleanup.
		dialog.linkToComponent((Component)getMasterCATlet());
		dialog.setSize(570, 330);
		dialog.centerDialogNoPack();
		dialog.show();
        
		// listener for menu shortcut to move to next cell
		this.recursivelyAttachOrDetachKeyListeners(this.dialog, true);
	}

    /**
     * Adds or removes this key listener on each Container below the given one, recursing
     * depth-first; the top container passed in is not itself touched.
     */
    private void recursivelyAttachOrDetachKeyListeners(Container container, boolean add) {
    	Component[] components = container.getComponents();
    	if (components != null) {
            int length = components.length;
            for (int i=0; i<length; i++) {
                if (components[i] instanceof Container) {
				if (add)
					components[i].addKeyListener(this);
				else
					components[i].removeKeyListener(this);
				this.recursivelyAttachOrDetachKeyListeners((Container) components[i], add);
                }
            }
        }
	}

	public void keyPressed(KeyEvent e) {
		// The modifiers must be exactly Ctrl, so Ctrl+Shift+G is ignored. It clicks Find Next when
		// that button is enabled, and otherwise Find.
		if (e.getKeyCode() == KeyEvent.VK_G && e.getModifiers() == InputEvent.CTRL_MASK) {
			if (this.findNextInTreeBtn.isEnabled())
				this.findNextInTreeBtn.doClick();
			else if (this.findInTreeBtn.isEnabled())
				this.findInTreeBtn.doClick();
		}
	}
    
    public void keyReleased(KeyEvent e) {}
    
    public void keyTyped(KeyEvent e) {}
    
}
