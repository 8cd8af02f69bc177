/*
 * Builds a two-tree chooser panel with an available tree and a selected tree of ItfArboable items,
 * where clicking an item moves it to the other tree and the Add All and Remove All buttons move
 * every leaf at once. initView must run first, because it creates both tree models, the buttons
 * and the popup menu that the other methods use. setAvailable fills the available tree and also
 * caches the list in a static table keyed by the runtime class. setSelected fills the selected
 * tree, then calls preLoad to refill the available tree from that cache, skipping items that are
 * already selected. Events from each ArboTreeModel enable or disable the two buttons.
 */
package com.lanvebex.vpm.config.boxes.chooser;

import com.lanvebex.catweb.base.catlet.model.SettingException;
import com.lanvebex.catweb.base.catlet.model.SettingRepository;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.swing.CATJZoneSeparator;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.util.sorting.SortManager;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.config.impl.CfgTraces;
import com.lanvebex.vpm.config.misc.CfgMessage;
import com.lanvebex.vpm.xswing.ArboMutableTreeNode;
import com.lanvebex.vpm.xswing.ArboTreeModel;
import com.lanvebex.vpm.xswing.ArboTreeModelEvent;
import com.lanvebex.vpm.xswing.ArboTreeModelListener;
import com.lanvebex.vpm.xswing.ItfArboable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class CfgViewChooser extends JPanel implements TreeSelectionListener, ActionListener, ArboTreeModelListener {

    private CfgTraces cfgTraces = CfgTraces.getInstance("CfgViewChooser");

    private static final String addString = CfgNLS.getNLS("AddAll");
    private static final String removeString = CfgNLS.getNLS("RemoveAll");
    private static final String _messageThereAre = CfgNLS.getNLS("There_are");
    private static final String _messageContinue = CfgNLS.getNLS("Continue");
    private static final String _emptyString = CfgNLS.getEmptyString();
    /**
     * Read by setAvailable for the MAX_NUMBER limit; above that limit the user is asked before the
     * list is loaded.
     */
    protected SettingRepository myRepos = SettingRepository.getRepository("QuerySettings");

    public CfgMessage _cfgMessage = null;
    /**
     * The titles are read only when initView builds the labels, so setAvailableTitle and
     * setSelectedTitle take effect only if they are called before initView.
     */
    private String _availableTitle = new String("Available Objects");
    private String _selectedTitle = new String("Selected Objects");
    /**
     * Used only in the setAvailable confirmation message, between the item count and the continue
     * question.
     */
    private String _objects = new String("Objects");

    /**
     * Shared by every instance and keyed by the runtime class, so all choosers of one subclass see
     * the last list passed to setAvailable, and a new instance reloads it through preLoad.
     */
    private static Hashtable _cache = new Hashtable();

    /**
     * When true, picking an available item first sends every selected item back, and Add All stays
     * disabled.
     */
    private boolean _monoSelectMode = false;

    private JTree _availableTree = null;
    private ArboTreeModel _availableModel = null;
    private JScrollPane _availableScrollPane = null;
    private JButton _addAll = null;
    /**
     * Each of these paths holds only the hidden root. The handlers reset each tree's selection to
     * it, so a later click on the same node is again a selection change.
     */
    private TreePath _availableRTP;

    private JTree _selectedTree = null;
    private ArboTreeModel _selectedModel = null;
    private JScrollPane _selectedScrollPane = null;
    private JButton _removeAll = null;
    private TreePath _selectedRTP;

    private JPopupMenu m_popup = null;
    /**
     * Starts true and becomes false only after expandTree; while it is true, each setAvailable
     * collapses the first-level nodes again.
     */
    private boolean isCollapsed = true;

    // Method to set Objects Name
    // Initial value = "Objects"
    public void setObjectsName(String m) {
        _objects = m;
    }

    // Method to set AvailableTitle
    // Initial value = "Available Objects"
    public void setAvailableTitle(String m) {
        _availableTitle = m;
        repaint();
    }

    // Method to set SelectedTitle
    // Initial value = "Selected Objects"
    public void setSelectedTitle(String m) {
        _selectedTitle = m;
        repaint();
    }

    // Method to set MonoSelectMode
    // Initial value = "false"
    public void setMonoSelectMode(boolean mode) {
        _monoSelectMode = mode;
    }

    // Method to set Available Vector
    public void setAvailable(Vector available) {
        setAvailable(available, true);
    }

    // Method to set Available Vector
    // The Objects are displayed under correct nodes in the available tree
    public void setAvailable(Vector available, boolean ask) {
        cfgTraces.trace_in("setAvailable -- Welcome --");
        // The list is cached before the confirmation dialog, so preLoad keeps it even if the user
        // declines to show it.
        Class cl = this.getClass();
        _cache.put(cl, available);

        int commit = 0;
        int sizeAvailable = available.size();

        int results;
        try {
            // The limit falls back to 200 when the setting cannot be read.
            results = myRepos.readIntSetting("MAX_NUMBER");
        } catch (SettingException e) {
            results = 200;
        }
        cfgTraces.trace_in("results : " + results);
        // Without a dialog, commit stays 0; with one, 0 is JOptionPane's YES answer. Example: 250
        // items against a limit of 200 with ask true shows the dialog, and answering no leaves the
        // available tree unchanged.
        if (ask && (sizeAvailable > results))
            commit = CATJOptionPane.showConfirmDialog(this, _messageThereAre + " " + sizeAvailable + " " + _objects + 
                                                            " " + _messageContinue + "?", "Information", JOptionPane.YES_NO_OPTION);
        
        if ((commit == 0) && (available != null)) {
            _availableModel.clear();
            ItfArboable obj;
            int i = 0;
            try {
                // The loop ends when elementAt passes the last index and throws
                // ArrayIndexOutOfBoundsException, which the empty catch absorbs; an empty vector
                // adds nothing.
                while (true) {
                    obj = (ItfArboable)available.elementAt(i);
                    // Items already in the selected model are skipped, so an item appears in only
                    // one tree; expand opens the parent of each added node.
                    if ((_selectedModel != null) && 
                        (!_selectedModel.contains(obj))) {
                        expand(_availableModel.add(obj), _availableTree);
                    }
                    i++;
                }
            } catch (ArrayIndexOutOfBoundsException e) {}
        }
        if (isCollapsed) collapseTree();
        cfgTraces.trace_out();
    }

    // Method to set Selected Vector
    public void setSelected(Vector selected) {
        cfgTraces.trace_in("setSelected -- Welcome --");

        CommonSupport.showWaitingCursor();

        // A null vector leaves both trees as they are, but preLoad below still reloads the
        // available tree.
        if (selected != null) {
            // Both models are cleared first. The selected tree must be filled before preLoad runs,
            // so that setAvailable can leave those items out of the available tree.
            _selectedModel.clear();
            _availableModel.clear();
            cfgTraces.trace("After clear of selected and available models");
            ItfArboable obj;
            int i = 0;
            try {
                while (true) {
                    cfgTraces.trace("In the while - when i is : " + i);
                    obj = (ItfArboable)selected.elementAt(i);
                    expand(_selectedModel.add(obj), _selectedTree);
                    i++;
                }
            } catch (ArrayIndexOutOfBoundsException e) {}
        }
        cfgTraces.trace("Before calling preLoad - PSU");
        preLoad();

        CommonSupport.hideWaitingCursor();

        cfgTraces.trace_out();
    }

    // Method to get Selected Vector
    public Vector getSelected() {
        return _selectedModel.getElements();
    }

    /**
     * Creates the models, trees, buttons and popup that every other method uses. specifics, when
     * not null, sits on top across all three columns with a separator under it.
     */
    public void initView(JPanel specifics) {

        JPanel p = new JPanel();
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        p.setLayout(gbl);

        if (specifics != null) {
            c.weightx = 1.0;
            c.weighty = 1.0;
            c.gridwidth = 3;
            c.gridheight = 1;
            c.gridx = 0;
            c.gridy = 0;
            c.anchor = GridBagConstraints.WEST;
            c.fill = GridBagConstraints.HORIZONTAL;
            gbl.setConstraints(specifics, c);
            p.add(specifics);
            CATJZoneSeparator hSep1 = new CATJZoneSeparator();
            c.gridy = 1;
            c.fill = GridBagConstraints.BOTH;
            gbl.setConstraints(hSep1, c);
            p.add(hSep1);
        }

        // Grid rows: 0 and 1 hold the optional specifics and its separator, 2 the titles, 3 the
        // trees, 4 the buttons, 5 the message label and 6 a closing separator. The available side
        // spans columns 0 and 1; the selected side uses column 2.
        JLabel availableLabel = new JLabel(_availableTitle);
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.gridwidth = 2;
        c.gridheight = 1;
        c.gridx = 0;
        c.gridy = 2;
        c.anchor = GridBagConstraints.SOUTH;
        c.fill = GridBagConstraints.HORIZONTAL;
        gbl.setConstraints(availableLabel, c);
        p.add(availableLabel);

        JLabel selectedLabel = new JLabel(_selectedTitle);
        c.gridwidth = 1;
        c.gridheight = 1;
        c.gridx = 2;
        c.gridy = 2;
        c.anchor = GridBagConstraints.SOUTH;
        c.fill = GridBagConstraints.HORIZONTAL;
        gbl.setConstraints(selectedLabel, c);
        p.add(selectedLabel);

        _availableModel = new ArboTreeModel();
        _availableRTP = new TreePath(_availableModel.getRoot());
        _availableTree = new JTree(_availableModel);
        _availableTree.setRootVisible(false);

        // Only the available tree gets this renderer, which paints cells from each node's own
        // selection flag.
        _availableTree.setCellRenderer(new MyTreeCellRenderer(this));

        _availableScrollPane = new JScrollPane(_availableTree);
        _availableScrollPane.setBorder(BorderFactory.createLoweredBevelBorder());
        _availableTree.addTreeSelectionListener(this);
        _availableModel.addArboTreeModelListener(this);
        _availableScrollPane.setPreferredSize(new Dimension(200, 300));
        // A weighty of 10, against 1 for the other rows, gives the tree row most of the extra
        // height; the right inset of 10 leaves a gap before the selected tree.
        c.weighty = 10.0;
        c.gridx = 0;
        c.gridy = 3;
        c.gridwidth = 2;
        c.anchor = GridBagConstraints.NORTH;
        c.fill = GridBagConstraints.BOTH;
        c.insets = new Insets(0, 0, 0, 10);
        gbl.setConstraints(_availableScrollPane, c);
        p.add(_availableScrollPane);

        // The insets are reset because the same constraints object is reused for every component.
        c.insets = new Insets(0, 0, 0, 0);
        _selectedModel = new ArboTreeModel();
        _selectedRTP = new TreePath(_selectedModel.getRoot());
        _selectedTree = new JTree(_selectedModel);
        _selectedTree.setRootVisible(false);
        _selectedScrollPane = new JScrollPane(_selectedTree);
        _selectedScrollPane.setBorder(BorderFactory.createLoweredBevelBorder());
        _selectedTree.addTreeSelectionListener(this);
        _selectedModel.addArboTreeModelListener(this);
        _selectedScrollPane.setPreferredSize(new Dimension(200, 300));
        c.gridx = 2;
        c.gridy = 3;
        c.gridwidth = 1;
        c.anchor = GridBagConstraints.NORTH;
        c.fill = GridBagConstraints.BOTH;
        gbl.setConstraints(_selectedScrollPane, c);
        p.add(_selectedScrollPane);

        c.weighty = 1.0;
        // Both buttons start disabled; noMoreObject switches them when a model reports a change in
        // its contents.
        _addAll = new JButton(addString);
        _addAll.setEnabled(false);
        _addAll.addActionListener(this);
        c.gridx = 0;
        c.gridy = 4;
        c.gridwidth = 2;
        c.anchor = GridBagConstraints.NORTH;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(0, 0, 0, 10);
        gbl.setConstraints(_addAll, c);
        p.add(_addAll);

        c.insets = new Insets(0, 0, 0, 0);
        _removeAll = new JButton(removeString);
        _removeAll.setEnabled(false);
        _removeAll.addActionListener(this);
        c.gridx = 2;
        c.gridy = 4;
        c.gridwidth = 1;
        c.anchor = GridBagConstraints.NORTH;
        gbl.setConstraints(_removeAll, c);
        p.add(_removeAll);

        _cfgMessage = new CfgMessage();
        c.gridx = 0;
        c.gridy = 5;
        c.gridwidth = 3;
        c.anchor = GridBagConstraints.SOUTH;
        c.fill = GridBagConstraints.HORIZONTAL;
        gbl.setConstraints(_cfgMessage.getLabel(), c);
        p.add(_cfgMessage.getLabel());
        CATJZoneSeparator hSep2 = new CATJZoneSeparator();
        c.gridy = 6;
        c.fill = GridBagConstraints.BOTH;
        gbl.setConstraints(hSep2, c);
        p.add(hSep2);
        this.setLayout(new BorderLayout());
        this.add(p, BorderLayout.CENTER);
        
        // createPopup needs _availableTree to exist. preLoad then fills the available tree from
        // any list cached for this class by an earlier instance.
        createPopup();
        preLoad();
    }

    // Transfer all Objects from Selected to Available Vector
    public void removeAll() {
        cfgTraces.trace_in("removeAll -- Welcome --");

        // For each leaf, its element is added to the available model, its new parent is expanded,
        // and the leaf is removed from the selected model.
        Enumeration enuSelected = _selectedModel.getLeaves();
        
        ArboMutableTreeNode node;
        ItfArboable obj;
        while (enuSelected.hasMoreElements()) {
            node = (ArboMutableTreeNode)enuSelected.nextElement();
            obj = (ItfArboable)_selectedModel.getElement(node);
            expand(_availableModel.add(obj), _availableTree);
            _selectedModel.remove(node);
        }
        // Resetting both selections to the root paths lets the next click on a node fire
        // valueChanged again.
        _selectedTree.setSelectionPath(_selectedRTP);
        _availableTree.setSelectionPath(_availableRTP);

        cfgTraces.trace_out();
    }

    // Transfer all Objects from Available to Selected Vector
    public void selectAll() {
        cfgTraces.trace_in("selectAll -- Welcome --");

        // Mirror of removeAll: each available leaf moves to the selected model.
        Enumeration enuAvailable = _availableModel.getLeaves();
        
        ArboMutableTreeNode node;
        ItfArboable obj;
        while(enuAvailable.hasMoreElements()){
            node = (ArboMutableTreeNode)enuAvailable.nextElement();
            obj = (ItfArboable)_availableModel.getElement(node);
            expand(_selectedModel.add(obj), _selectedTree);
            _availableModel.remove(node);
        }
        _selectedTree.setSelectionPath(_selectedRTP);
        _availableTree.setSelectionPath(_availableRTP);

        cfgTraces.trace_out();
    }

    // When size of Available or Selected Vector is zero
    // the corresponding buttons (AddAll or RemoveAll) are disabled
    public void noMoreObject(ArboTreeModelEvent e) {
        // Add All is enabled only when the available model reports content and mono-select mode is
        // off.
        if (e.getSource().equals(_availableModel)) _addAll.setEnabled(e.isEnabled() && !_monoSelectMode);
        if (e.getSource().equals(_selectedModel)) _removeAll.setEnabled(e.isEnabled());
    }

    // Responds to pushbutton events on _addAll and _removeAll
    public void actionPerformed(ActionEvent e) {
        cfgTraces.trace_in("actionPerformed -- Welcome ");
        // Both checks run, and a source matches at most one button. Subclasses call this method
        // first, then check their own sources.
        if (e.getSource().equals(_addAll)) {
            cfgTraces.trace("addAll button pressed");
            selectAll();
        }
        if (e.getSource().equals(_removeAll)) {
            cfgTraces.trace("removeAll button pressed");
            removeAll();
        }
        cfgTraces.trace_out();
    }

    // Responds when user clicks on a Node or Leaf
    public void valueChanged(TreeSelectionEvent e) {
        cfgTraces.trace_in("valueChanged -- Welcome --");
        // A null lead path arrives when a selection is cleared, and it is ignored.
        TreePath path = e.getNewLeadSelectionPath();
        if (path == null) return;
        
        ArboMutableTreeNode node = (ArboMutableTreeNode)path.getLastPathComponent();
        
        Object obj;
        ArboMutableTreeNode newNode;
        if (e.getSource().equals(_availableTree)) {
            obj = _availableModel.getElement(node);
            // getElement yields null for a node that carries no element, and clicks on such nodes
            // move nothing.
            if (obj != null) {
                // removeAll sends the current selection back before the new item is added, so this
                // click leaves only that item selected.
                if (_monoSelectMode) removeAll();
                newNode = _selectedModel.add((ItfArboable)obj);
                _availableModel.remove(node);
                expand(newNode, _selectedTree);
            }
        } else {
            obj = _selectedModel.getElement(node);
            if (obj != null) {
                newNode = _availableModel.add((ItfArboable)obj);
                _selectedModel.remove(node);
                expand(newNode, _availableTree);
            }
        }
        // As in removeAll, both trees return to their root selection; the repaint refreshes the
        // renderer, which paints from node state.
        _selectedTree.setSelectionPath(_selectedRTP);
        _availableTree.setSelectionPath(_availableRTP);
        _availableTree.repaint();
        cfgTraces.trace_out();
    }

    // Method to get the Available Vector
    public Vector getAvailableVector() {
        // Returns the list last cached by setAvailable for this runtime class, or null if none has
        // been cached.
        Class cl = this.getClass();
        return (Vector)_cache.get(cl);
    }

    // Method that displays PreLoaded Objects in the Available Vector
    private void preLoad() {
        Class cl = this.getClass();
        Vector obj = (Vector)_cache.get(cl);
        // ask is false, so a cached list is shown without the size confirmation.
        if (obj != null) setAvailable(obj, false);
        else _availableModel.clear();
    }

    // Method that selects and expands the father of a Node
    // (used if Node is not root)
    private void expand(ArboMutableTreeNode node, JTree tree) {
        // A root node has no parent path to open. For any other node, the parent path is selected
        // and expanded so the new node is visible.
        if (!node.isRoot()) {
            TreePath simplePath = new TreePath(((ArboMutableTreeNode)node.getParent()).getPath());
            tree.setSelectionPath(simplePath);
            tree.expandPath(simplePath);
        }
    }

    // Paints the cell background from the node's own selection state
    private static class MyTreeCellRenderer extends DefaultTreeCellRenderer {
        private final CfgViewChooser chooser;
        
        public MyTreeCellRenderer(CfgViewChooser chooser) {
            this.chooser = chooser;
        }
        
        public Component getTreeCellRendererComponent(
            JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus){
            Component c;
            // The node's isSelected flag replaces the sel argument, so the highlight follows the
            // node rather than the JTree selection; super stores it in the inherited selected
            // field that is read below.
            c = super.getTreeCellRendererComponent(tree, value, ((ArboMutableTreeNode)value).isSelected(),
                                                   expanded, leaf, row, hasFocus);
            if(selected) c.setBackground(getBackgroundSelectionColor());
            else c.setBackground(getBackgroundNonSelectionColor());
            return c;
        }
    }

    // method to collapse all the tree
    private void collapseTree(){
        // Only the root's first-level children are collapsed; deeper nodes keep their own expanded
        // state.
        TreeModel model = _availableTree.getModel();
        Object root = model.getRoot();
        TreePath parentTP = new TreePath(root);
        int nb = model.getChildCount(root);
        for(int i = 0; i < nb; i++){
            TreePath childTP = parentTP.pathByAddingChild(model.getChild(root, i));
            _availableTree.collapsePath(childTP);
        }
        isCollapsed = true;
    }

    // method to expand all the tree
    private void expandTree(){
        // Only the first-level children are expanded. Setting isCollapsed to false stops later
        // setAvailable calls from collapsing them again.
        TreeModel model = _availableTree.getModel();
        Object root = model.getRoot();
        TreePath parentTP = new TreePath(root);
        int nb = model.getChildCount(root);
        for(int i = 0; i < nb; i++){
            TreePath childTP = parentTP.pathByAddingChild(model.getChild(root, i));
            _availableTree.expandPath(childTP);
        }
        isCollapsed = false;
    }

    // method to create the popup menu to sort, expand and collapse 
    private void createPopup() {

        m_popup = new JPopupMenu();

        JMenuItem mi;
        mi = new JMenuItem(CfgNLS.getNLS("sort.ascending"));
        mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // true sorts ascending and false sorts descending, in both cases starting from the
                // available tree's root.
                SortManager.sort(_availableTree, (MutableTreeNode)_availableTree.getModel().getRoot(), true);
            }
        });
        m_popup.add(mi);
        
        mi = new JMenuItem(CfgNLS.getNLS("sort.descending"));
        mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                SortManager.sort(_availableTree, (MutableTreeNode)_availableTree.getModel().getRoot(), false);
            }
        });
        m_popup.add(mi);

        mi = new JMenuItem(CfgNLS.getNLS("expand.all"));
        mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                expandTree();
            }
        });
        m_popup.add(mi);

        mi = new JMenuItem(CfgNLS.getNLS("collapse.all"));
        mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                collapseTree();
            }
        });
        m_popup.add(mi);
        // The popup is attached only to the available tree.
        _availableTree.addMouseListener(new PopupListener(this));
    }


    // Class that creates a popup menu 
    static class PopupListener extends MouseAdapter {
        private final CfgViewChooser chooser;

        PopupListener(CfgViewChooser chooser) {
            this.chooser = chooser;
        }
        
        public void mousePressed(MouseEvent e) {
            maybeShowPopup(e);
        }

        public void mouseReleased(MouseEvent e) {
            maybeShowPopup(e);
        }

        /**
         * Both press and release call this method, because platforms differ in which of the two
         * events is the popup trigger.
         */
        private void maybeShowPopup(MouseEvent e) {
            if (e.isPopupTrigger()) {
                chooser.m_popup.show(e.getComponent(), e.getX(), e.getY());
            }
        }
    }
}
