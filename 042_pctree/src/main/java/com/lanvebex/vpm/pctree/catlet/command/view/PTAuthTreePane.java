/*
 * Swing panel that shows the specifications authorized for one product as a tree of categories and
 * specifications, and turns a selection into an applicability document for its listeners. The
 * constructor fetches the product's spec list from the configuration model and builds the tree.
 * Selecting a specification asks the model for its applicability as XML, parses it, and fires
 * "ShowXMLDoc" with the resulting DOM to the listeners kept in this class's own vector. When
 * editing is enabled, a right-click popup opens an applicability editor or de-authorizes a
 * specification. The editor's "ShowEffectivityInfo" events make the pane fetch the lead
 * specification's applicability again.
 */
package com.lanvebex.vpm.pctree.catlet.command.view;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.QuestionSource;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.VpmJTree;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.util.AppliUtilities;
import com.lanvebex.vpm.util.VpmCorbaNode;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;
import com.lanvebex.xmlparser.xmlutils.XMLReader;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.omg.CORBA.SystemException;
import org.w3c.dom.Document;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;

public class PTAuthTreePane extends JPanel implements
                                                  TreeWillExpandListener,
                                                  TreeSelectionListener,
                                                  PropertyChangeListener {

	/**
	 * Shared with the nested listener classes, which print through owner.trace.
	 */
	private Trace trace = Trace.getInstance("PTAuthTreePane");
    protected VpmJTree tree;
    /**
     * the tree model
     */
    private DefaultTreeModel treeModel;
	/**
	 * the product in use
	 */
	private Node ptNode;
	private boolean isStartedFromAContext = false;
	/**
	 * the productClass in use
	 */
	private productClass PClass;
	/**
	 * the productClass node
	 */
	private Node prcNode;

	/**
	 * the configuration model in use
	 */
	private ConfigModel configModel;

	private JPopupMenu popupMenu;
	/**
	 * The mouse listener
	 */
	private MouseListener mouseListener;

    /**
     * Editor opened from the popup; kept so cleanup can detach this pane from its change events.
     */
    private PTEditApplicability ptEditAppli ;
    /**
     * SAX feature identifier that getApplicability switches on to ask the parser for a validating
     * parse.
     */
    private String validationURL = "http://xml.org/sax/features/validation";
    /**
     * Error handler used by every parse in getApplicability.
     */
    private errorParser ef;
    /**
     * Listeners for this pane's property changes; created on first registration and read by the
     * overriding firePropertyChange instead of the JComponent support.
     */
    Vector lstListener ;

    private JDialog ptDialog;

	/**
	 * Constructs a PTAuthTreePane for a productType
	 */
	public PTAuthTreePane(ConfigModel cm, productClass pc, Node pt) {

        trace.println("PTAuthPane::PTAuthTreePane()", 10);
		this.configModel = cm;
    	this.ptNode = pt;
        this.PClass = pc;

		// The product class must be a VpmCorbaNode; its underlying node is kept for the product
		// class.
		this.prcNode = ((VpmCorbaNode) pc).getNode();
        ef = new errorParser();

		// Root is an empty-named node shown as the top row; buildTree adds categories as its
		// children.
		treeModel = new DefaultTreeModel(new DefaultMutableTreeNode(""));
		tree = new VpmJTree(treeModel);
		((JTree)tree).setCellRenderer(new AppliIconableRenderer());
		((JTree)tree).setShowsRootHandles(true);
		((JTree)tree).setRootVisible(true);
        ((JTree)tree).getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        ((JTree)tree).setVisibleRowCount(5);

        ((JTree)tree).addTreeWillExpandListener(this);
        ((JTree)tree).addTreeSelectionListener(this);
		// Registration is needed for the renderer's tooltips to appear on tree rows.
		ToolTipManager.sharedInstance().registerComponent(tree);

		// load the tree with the PTAuthSpecs
		loadPTTree();

		setLayout(new BorderLayout());
		add(new JScrollPane(tree), BorderLayout.CENTER);
	}

	public PTAuthTreePane() {
		tree = new VpmJTree(treeModel);
	}

	/**
	 * CleanUp method called by its container when it needs to freeup its sources.
	 */
	public void cleanup(){

		// The guard lets cleanup run more than once; afterwards tree is null, so cleanup must be
		// the last call made on the pane.
		if (tree != null){
		   ((JTree)tree).removeTreeWillExpandListener(this);
		   ToolTipManager.sharedInstance().unregisterComponent(tree);
		   tree = null;
		}

		// Stops the editor from calling propertyChange on a pane that has been cleaned up.
		if(ptEditAppli!=null)
			ptEditAppli.removePropertyChangeListener(this);
	}

	/**
	 *@return  this pane
	 */
	public JComponent getGUI() {
		return this;
	}

	public void setEditingEnabled(boolean enableEdit) {
		trace.println("PTAuthTreePane::setEditing enabled");
		// Enabling installs a new popup listener; disabling removes only the one last stored in
		// mouseListener.
		if (enableEdit) {
			mouseListener = new AuthTreePaneListener(this);
			tree.addMouseListener(mouseListener);
		}
		else
			if (mouseListener != null)
				tree.removeMouseListener(mouseListener);

	}

	/**
	 * Counts selected rows whose node is a Specif; category rows and the root are not counted, and
	 * no selection gives 0.
	 */
	protected int getSpecSelectionCount() {
		TreePath [] paths = ((JTree) tree).getSelectionPaths() ;
		if (paths == null) return 0 ;
		int count = 0 ;
		for (int pathInd=0; pathInd < paths.length; pathInd++)
			if (paths[pathInd].getLastPathComponent() instanceof Specif)
				++count ;
		return count ;
	}

	/**
	 * @return an array of Specif-selected nodes. This is a subset of the
	 * selection. The result will be null if none of the selected
	 * objects is a Specif.
	 */
	protected Specif [] getSpecSelection() {
		// Two passes: the count sizes the array, then the second pass copies Specif nodes in
		// selection-path order; selecting one category and two specifications gives a two-element
		// array.
		int count = getSpecSelectionCount() ;
		if (count == 0) return null ;
		Specif [] result = new Specif [count] ;
		TreePath [] paths = ((JTree) tree).getSelectionPaths() ;
		for (int pathInd=0, i=0; pathInd < paths.length && i<count; pathInd++) {
			Object lastNode = paths[pathInd].getLastPathComponent() ;
			if (lastNode instanceof Specif)
				result [i++] = (Specif) lastNode ;
		}
		return result ;
	}

	/**
	 * TreeSelectionListener Interface
	 */
	public void valueChanged(TreeSelectionEvent evt) {
		trace.println("PTAuthTreePane::valueChanged()", 9);

		// get the new lead object (null if it was deselected)
		TreePath newPath = evt.getNewLeadSelectionPath();
		Object newLead = (newPath != null ? newPath.getLastPathComponent() : null);
		// get the previous lead object (null if there was none)
		TreePath oldPath = evt.getOldLeadSelectionPath();
		Object oldLead = (oldPath != null) ? oldPath.getLastPathComponent() : null;

		//hack to avoid sending old and new as being the same object!
		if (oldLead == newLead) {
			oldLead = null;
		}

		// Selecting a specification fetches and broadcasts its applicability, then fires a
		// vetoable select event whose veto is ignored; selecting a category tells listeners to
		// clear their view.
		if (newLead instanceof Specif) {
			try {
					trace.println("The object is a specfication");
					Specif spec = (Specif) newLead;
					getApplicability(spec);
					fireVetoableChange("selectevent", oldLead, newLead);
			} catch (PropertyVetoException e) {
			}
		} else if(newLead instanceof Catgy){
            // clear the view
            firePropertyChange("ClearView", null,newLead);
			}
	}


	/**
	 * Maps the mouse coordinates to the tree node under them, or null when the point is not on any
	 * row.
	 */
	public Object getObjectForLocation(MouseEvent mEvt) {
		trace.println("PTAuthTreePane - getObjForlocatin");
		TreePath path = ((JTree) tree).getPathForLocation(mEvt.getX(), mEvt.getY());
		if (path == null){
			return null;
		}
		return path.getLastPathComponent();
	}
	/**
	 * @return  the last node selected
	 */
	public Object getLeadSelectionObject() {
		trace.println("PTAuthTreePane- getLeadSelectionObject");
		TreePath lsp = ((JTree) tree).getLeadSelectionPath();
		if (lsp == null){
		   return null;
		}
		return lsp.getLastPathComponent();
	}
	/**
	 * @return  the paths
	 */
	public TreePath[] getSelectionPaths() {
		return ((JTree) tree).getSelectionPaths();
	}
	/**
	 * @return  the lead Selection Path
	 */
	public TreePath getLeadSelectionPath() {
		return ((JTree) tree).getLeadSelectionPath();
	}
	/**
	 * Add a new selection Listener
	 */
	public void addTreeSelectionListener(TreeSelectionListener l) {
		((JTree) tree).addTreeSelectionListener(l);
	}
	public void removeTreeSelectionListener(TreeSelectionListener l) {
		((JTree) tree).removeTreeSelectionListener(l);
	}
	public void addKeyListener(KeyListener l) {
		((JTree) tree).addKeyListener(l);
	}

	public void removeKeyListener(KeyListener l) {
		((JTree) tree).removeKeyListener(l);
	}
	public VpmJTree getTree() {
		return tree;
	}

	/**
	 * TreeWillExpandListener Interface
	 */
	public void treeWillCollapse(TreeExpansionEvent evt)
	throws ExpandVetoException {
		trace.println("PTAuthTreePane::treeWillCollapse()", 9);
	}
	public void treeWillExpand(TreeExpansionEvent evt) throws ExpandVetoException {
		trace.println("PTAuthTreePane::treeWillExpand()", 9);
        TreePath path = evt.getPath();
        Object lastSelection = path.getLastPathComponent() ;
	}

	/**
	 * This method is for managing added listeners
	 */
	public synchronized void addPropertyChangeListener(PropertyChangeListener Listener) {
		trace.println("PTAuthTreePane:: addPropertyChangeListener");
		// The vector is created on first registration; a listener added twice is notified twice.
		if (lstListener == null) {
			lstListener = new  Vector(1);
		}
		lstListener.addElement(Listener);
	}

	/**
	 * Overrides JComponent's version: each registered listener gets its own event in registration
	 * order, even when the old and new values are equal.
	 */
	public void firePropertyChange(String prop, Object oldValue, Object newValue) {
		if (lstListener == null)
			return;

		int size = lstListener.size();

		for (int i=0; i < size; i++) {
			PropertyChangeListener l =
			(PropertyChangeListener)lstListener.elementAt(i);
			l.propertyChange(new PropertyChangeEvent(this, prop, oldValue, newValue));
		}
	}

	/***
	 * This method will remove registered listeners.
	 */
	public synchronized void removePropertyChangeListener(PropertyChangeListener l) {
		if (lstListener == null)
			return;
		// Removes only the first matching registration.
		lstListener.removeElement(l);
	}


    public void propertyChange(PropertyChangeEvent evt) {

        trace.println("PTAuthTreePane:: propertyChange");
        trace.println("The propertyName is "+evt.getPropertyName());
        // Raised by the applicability editor; fetches the lead specification's applicability
        // again, which fires a fresh "ShowXMLDoc".
        if (evt.getPropertyName().equals("ShowEffectivityInfo")){
            TreePath path = getLeadSelectionPath();
            if ( path != null ) {
                Object lastSelection = path.getLastPathComponent() ;
                if(lastSelection instanceof Specif){
                    getApplicability((Specif) lastSelection);
                }
            }
        }

    }

	public TreeModel getTreeModel() {
        trace.println("PTAuthTreePane::getTreeModel()");
        return treeModel;
    }

	/**
	 *@return root of Model
	 */
	public DefaultMutableTreeNode getRoot() {
        trace.println("PTAuthTreePane::getTreeModel()");
        // The cast holds because the constructor installs a DefaultMutableTreeNode as the root.
        return (DefaultMutableTreeNode) treeModel.getRoot();
	}

    // Load the authTree with the PTAuthSpecs
    public void loadPTTree(){
        trace.println("PTAuthTreePane::loadPTTable");
        XNode[] catList = null;

		// Dumps are made only while tracing is active, since they walk every node.
		if (trace.getActive()) {
			trace.println("");
            trace.println("------The input to getPTTypeSpecs call-----");
    		VpmUtilities.dumpNode(ptNode);
		}

		// Asks the configuration model for the product's authorization spec list; buildTree reads
		// only its first element.
		catList = configModel.getPTAuthSpecs(ptNode);

		if (trace.getActive()) {
			trace.println("");
            trace.println("----------- loadPTTable output after getPTTypeSpecs call ------------");
			for (int i=0; i<catList.length; i++)
				VpmUtilities.dumpXNode(catList[i]);
            trace.println("------------------------------------------");
			trace.println("");
		}

        buildTree(catList);

    }

    public void buildTree(XNode[] catList){

        trace.println("PTAuthTreePane::buildTree");
		if (trace.getActive()) {
			System.out.println("PTAuthTreePane.buildTree() - input XNode[]");
			for (int i=0; i<catList.length; i++)
				VpmUtilities.dumpXNode(catList[i]);
		}

        // An empty array leaves the tree with only its root.
        if(catList.length ==0)
		{
			trace.println("PTAuthTreePane - catList length is zero");
            return;
		}

        DefaultMutableTreeNode root = getRoot() ;
        Catgy category = null;
		Specif specif = null;

		// Walks the flat node list of the first XNode only. Each category becomes a child of the
		// root, and each specification whose PTAuthorized value is "true" goes under the most
		// recently added category. For nodes [CatA, S1 true, S2 false, CatB, S3 true], the tree
		// becomes CatA{S1}, CatB{S3}.
		for (int i = 0; i < catList[0].Nodes.length; i++) {

			trace.println("PTAuthTreePane: Traversing through list " +i);

			if (catList[0].Nodes[i].Type.equals("ENOVIA_CATEGORYSPEC")){

				trace.println("PTAuthTreePane - adding Category");

		    	category = new Catgy(catList[0].Nodes[i]);
				treeModel.insertNodeInto(category, root, root.getChildCount());
			}
			if (catList[0].Nodes[i].Type.equals("ENOVIA_SPECIFICATION")){

				trace.println("PTAuthTreePane - adding Specification");


				// Specifications not marked authorized are left out of the tree.
				if(AppliUtilities.getStringValue(catList[0].Nodes[i], "PTAuthorized").equals("true")) {

	    			trace.println("PTAuthTreePane - Specification is authorized");

				    specif = new Specif(catList[0].Nodes[i] );
					treeModel.insertNodeInto(specif, category, category.getChildCount());
				}
			}
        }

    }

    public void getApplicability(Specif spec) {

		// The waiting cursor is shown first and hidden on each exit path: model failure, parse
		// failure, success, or CORBA system exception.
		CommonSupport.showWaitingCursor();

		trace.println("PTAuthTreePane::calling displayApplicability");
		XNode[]spectList = {};
        byte [] xmlAppli = null;


		try {
			// Builds a single-entry request whose name and type are the specification's.
			XNode xNode = new XNode();

			xNode.Name = spec.getNode().Name;
			xNode.Type = spec.getNode().Type;
			xNode.Nodes = new Node[] {ptNode, spec.getNode()}; // [0]: product, [1]: spec
			spectList = new XNode[] { xNode };

			try {
					trace.println("PTAuthTreePane::before displayApplicability call");
					xmlAppli = this.configModel.displayPtApplicability(spectList);
					trace.println("PTAuthTreePane::after displayApplicability call");
			}catch(ENOVGeneralException gnlEx){
                    gnlEx.printStackTrace() ;
                    CommonSupport.hideWaitingCursor();
                    return;
            }

			ByteArrayInputStream stream = new ByteArrayInputStream(xmlAppli);
			XMLReader parser = new XMLReader();
			try {
				try {
					// A failure to enable validation is only logged; parsing proceeds either way.
					parser.setFeature(validationURL,true);
				}
				catch( Exception e ) {
					e.printStackTrace();
				}

				// Parser problems reported through the handler are discarded; an exception thrown
				// by parse itself is caught below, and then nothing is fired.
				parser.setErrorHandler(ef);

				parser.setNodeExpansion(0);
				parser.setContinueAfterFatalError(true);
				parser.setAllowJavaEncodingName(true);



				parser.parse(new InputSource(stream));

				Document doc = parser.getDocument();
                trace.println("Firing property change");
                // Listeners receive the parsed DOM as the new value, with null as the old value.
                firePropertyChange("ShowXMLDoc", null, doc);
			} catch (Exception e) {
				CommonSupport.hideWaitingCursor();
				e.printStackTrace(System.err);
			}
			CommonSupport.hideWaitingCursor();
		}catch(SystemException sysE){
			CommonSupport.hideWaitingCursor();
            sysE.printStackTrace() ;
        }
    }


    /**
     * Every callback is empty, so warnings, errors and fatal errors reported by the parser are
     * discarded.
     */
    private class errorParser implements ErrorHandler {
        public errorParser(){
        }

        public void error(SAXParseException ee){
        }
        public void fatalError(SAXParseException fe){
        }
        public void warning(SAXParseException we){
        }
    }

	/**
	 * Static, so the owner is passed in explicitly; its menu items use inner listeners created on
	 * that owner.
	 */
	public static class AuthTreePaneListener extends MouseAdapter {
		private JPopupMenu popup ;
		private JMenuItem editA ;
		private final PTAuthTreePane owner ;
		public AuthTreePaneListener(PTAuthTreePane owner) {
			super() ;
			this.owner = owner ;
			owner.trace.println("AuthTreePaneListener constructor");
			// The popup is built once per listener with two items, edit applicability and
			// de-authorize, labelled from the localized widget strings.
			popup = new JPopupMenu() ;

			String lab = ProductClassLanguage.getWidgetsString("EditApplicability");
			editA = new JMenuItem (lab) ;
			editA.addActionListener(owner.new EditAppliPaneActionListener()) ;
			popup.add (editA) ;

			lab = ProductClassLanguage.getWidgetsString("DeAuthorize");
			editA = new JMenuItem (lab) ;
			editA.addActionListener(owner.new DeAuthorizeActionListener()) ;
			popup.add (editA) ;
		}
		public void mouseClicked(MouseEvent mEvt) {
            owner.trace.println("AuthTreePaneListener - mouseClicked");
			// Left clicks only trace; the tree itself handles selection.
			if (mEvt.getClickCount() > 0
			&& SwingUtilities.isLeftMouseButton(mEvt)){
				Object node = owner.getObjectForLocation (mEvt) ;
				if (node != null && node instanceof Specif){
					owner.trace.println("Object is specification");
				}
                return;
			}
		}
		public void mousePressed(MouseEvent mEvt) {
            owner.trace.println("AuthTreePaneListener - mousePressed");
			// The right button or the platform popup trigger opens the menu, but only when at
			// least one specification is already selected.
			if (mEvt.isPopupTrigger()
			|| SwingUtilities.isRightMouseButton(mEvt)) {
				owner.trace.println("AuthTreePaneListener - Right mouse button click");
				int selCount = owner.getSpecSelectionCount() ;
				if (selCount > 0) showPopup (mEvt) ;
			}
		}

		public void showPopup (MouseEvent mEvt) {
            owner.trace.println("AuthTreePaneListener - showPopup");
			int x = mEvt.getX() ;
			int y = mEvt.getY() ;
			// A point below the last row gives -1, and nothing is shown.
			int location = ((JTree) owner.tree).getRowForLocation(x, y);
			if (location < 0) return ;
			TreePath tPath = ((JTree) owner.tree).getPathForRow (location) ;
			if (tPath == null) return ;

			// An unselected clicked row is added to the selection rather than replacing it, so the
			// actions work on the existing selection plus this row.
			if (!((JTree) owner.tree).isRowSelected(location)) {
				((JTree) owner.tree).addSelectionRow (location) ;
			}

			Object objSel = tPath.getLastPathComponent () ;
			boolean enable = objSel != null && (objSel instanceof Specif) ;
			// Should we enable of disable some item(s) ?
			popup.show (owner.tree, x, y) ;
			popup.repaint();
		}
	}


    protected class EditAppliPaneActionListener implements ActionListener,
                                                                                             QuestionSource {
		/**
		 * shows the dialog pane to edit the applicability of the selected specifications
		 */
		public void actionPerformed(ActionEvent evt) {
            mayShowEditPane () ;
		}
        private void mayShowEditPane() {
            // With no specification selected nothing happens. With several, a yes/no question is
            // sent with this object as answer source, and userAnswered opens the editor on yes.
            // With exactly one, the editor opens directly.
            int selCount = getSpecSelectionCount() ;
            if (selCount == 0) return ;
            else if (selCount > 1) {
                CommonSupport.sendAckMessage(0,
						ProductClassLanguage.getWidgetsString("WarningChgAllApplicabilities"),
						ProductClassLanguage.getWidgetsString("Yes"),
                        ProductClassLanguage.getWidgetsString("No"),
                        this);
            }
            else showEditPane () ;
        }

		public void userAnswered(String selAnswer) {
            // Compares against the localized Yes label, the same string offered as the button.
            if (selAnswer.equals(ProductClassLanguage.getWidgetsString("Yes"))) {
                showEditPane() ;
            }
		}

        private void showEditPane() {
            // The editor gets every selected specification, and this pane registers with it so its
            // "ShowEffectivityInfo" events reach propertyChange.
            Specif [] pdSels = getSpecSelection() ;
            ptEditAppli =  new PTEditApplicability(PTAuthTreePane.this, configModel, pdSels, PClass, ptNode) ;
		    ptEditAppli.addPropertyChangeListener(PTAuthTreePane.this);
        }
	} // End EditAppliPaneActionListener

    private class DeAuthorizeActionListener implements ActionListener {

        public void actionPerformed(ActionEvent evt) {
            // Only the last selected specification is de-authorized, and a notice is shown first
            // when more than one is selected; with three selected, selection[2] is used.
            Specif[] selection = getSpecSelection();
            if (selection!=null && selection.length!=0){
                int len = selection.length;
                if (len >1){
					CommonSupport.sendNonAckMessage(2,
							ProductClassLanguage.getWidgetsString("DeAuthLastOnly"));
                }

				// The marker is set just before the getApplicability call and removed right after,
				// so it lasts only for that request.
				selection[len-1].setAttribute("DEAUTHORIZE_CUT", "1");
                getApplicability(selection[len-1]);
				selection[len-1].removeAttribute("DEAUTHORIZE_CUT");
            }
        }
    }

}
