/*
 * Builds a three-tab Swing panel for affected-action query criteria and turns the user's settings
 * into Vectors of QueryAttribFilter. The first tab holds object owner, status and input/output
 * flow, the second a product with one of its configuration views plus effectivity, and the third
 * per-attribute action values. The panel gets its lists by firing command strings such as "Get
 * Persons", "Get Products" and "Get Product_CV" to its registered ActionListeners. The answers
 * come back as property changes from a Model and fill the owner combo, the product tree and the
 * attribute rows. The product tree loads lazily: each product starts with a placeholder child, and
 * expanding it records the node in curProduct, requests its views and adds them when "CV List"
 * arrives. An ActionConfigDialog, created through createEffectDialog, supplies the effectivity
 * filters shown in the read-only text field, so it must exist before effectivity is edited or
 * saved filters are restored.
 */
package com.lanvebex.vpm.Query.Command;

import com.lanvebex.catweb.base.awt.CATJTextField;
import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.Query.Model.VPMQueryModel;
import com.lanvebex.vpm.Query.Util.ActionConfigDialog;
import com.lanvebex.vpm.Query.Util.ProductRenderer;
import com.lanvebex.vpm.Query.Util.QueryAttribFilter;
import com.lanvebex.vpm.base.awt.DigitCaseDocument;
import com.lanvebex.vpm.base.awt.FloatCaseDocument;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.awt.StringCaseDocument;
import com.lanvebex.vpm.base.awt.VpmJTree;
import com.lanvebex.vpm.base.util.VpmConstants;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.DescriptionIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

/**
 * Plays two roles: it is an event source whose ActionListeners receive request commands, and it is
 * a PropertyChangeListener that must be registered with the Model that answers those requests, or
 * none of its lists are ever filled.
 */
public class AffectedActionDialog extends JPanel implements PropertyChangeListener {
    /**
     * Each label is looked up by key in the query resource bundle once, when the instance is
     * created.
     */
    private final String strWith = VpmLanguage.VPMQueryRB.getString("with");
    private final String strAs = VpmLanguage.VPMQueryRB.getString("as");
    private final String strQryAffAction = VpmLanguage.VPMQueryRB.getString("qry_aff_action");
    private final String strProduct = VpmLanguage.VPMQueryRB.getString("product");
    private final String strInput = VpmLanguage.VPMQueryRB.getString("input");
    private final String strOutput = VpmLanguage.VPMQueryRB.getString("output");
    private final String strUpdate = VpmLanguage.VPMQueryRB.getString("refresh");
    private final String strActionFilt = VpmLanguage.VPMQueryRB.getString("act_attr");
    private final String strOwner = VpmLanguage.VPMQueryRB.getString("obj_owm");
    private final String strStatus = VpmLanguage.VPMQueryRB.getString("obj_stat");
    private final String strObjType = VpmLanguage.VPMQueryRB.getString("obj_typ");
    private final String strObject = VpmLanguage.VPMQueryRB.getString("obj_id");
    private final String strObjCheck = VpmLanguage.VPMQueryRB.getString("use_obj_crit");
    private final String strConfCheck = VpmLanguage.VPMQueryRB.getString("use_cfg_crit");
    private final String strActCheck = VpmLanguage.VPMQueryRB.getString("use_act_crit");
    private final String strObjCrit = VpmLanguage.VPMQueryRB.getString("obj_crit");
    private final String strConfigCrit = VpmLanguage.VPMQueryRB.getString("cfg_crit");
    private final String strActionCrit = VpmLanguage.VPMQueryRB.getString("act_attr_crit");
    private final String strSelEffect = VpmLanguage.VPMQueryRB.getString("modify");
    private final String strCVList = VpmLanguage.VPMQueryRB.getString("chs_cv");
    private final String strEffectDlg = VpmLanguage.VPMQueryRB.getString("chs_effec");
    private final String strPRCName = VpmLanguage.VPMQueryRB.getString("aff_prod");
    private final String strObjFlow = VpmLanguage.VPMQueryRB.getString("obj_flow");
    private final String strEffec = VpmLanguage.VPMQueryRB.getString("effec_crit");
    /**
     * One constraints object is shared by every GridBag layout here; constraint() overwrites only
     * position, span and anchor, so the 5-pixel insets set in the constructor carry over to every
     * cell.
     */
    private GridBagConstraints gbc;
    private JTabbedPane tabbedPane;
    private JPanel objectPanel;
    private JPanel configPanel;
    private JPanel actionPanel;
    private JCheckBox inCheck;
    private JCheckBox outCheck;
    private JLabel objOwnLabel;
    private JLabel objStatLabel;
    private JLabel objFlowLabel;
    private JLabel objNameLabel;
    private JTextField objOwner;
    private JTextField objStatus;
    private JTextField objName;
    private JTextField objType;
    private JComboBox personList;
    private JComboBox statusCombo;
    private JComboBox flowCombo;
    private JLabel prcLabel;
    private JLabel effecLabel;
    private JButton selEffect;
    private JButton update;
    private JTextField effecText;
    private VpmJTree productTree; 
    private JScrollPane productScroll; 
    private DefaultTreeModel productModel;
    /**
     * Product node most recently expanded; addConfigViews adds the incoming views under this node
     * and getSelectedPRC resolves it, so it stays null until a product is first expanded.
     */
    private DefaultMutableTreeNode curProduct;
    /**
     * Hidden tree root whose child at index i is built from products[i]; getCurrentPRC,
     * getSelectedPRC and setSelectedProduct rely on this index match.
     */
    private DefaultMutableTreeNode rootPC;
    private ActionConfigDialog configDialog;
    private JLabel waitSymbol;
    private JPanel actAttrPanel;
    private boolean runQ = true;
    /**
     * Attribute descriptions from the "Attributes" event; addActionFilters builds rows only from
     * the first element.
     */
    private DescriptionIDL[] compListAttr;
    private Vector COResults;
    private byte[] curCOUUID = null;
    private String curCOName = "";
    private String[] persons = null;
    private XNode[] products = null;
    private XNode curPRC = null;
    /**
     * Effectivity filters last read from the config dialog; getConfigFilters appends them only
     * when a configuration view, not just a product, is selected.
     */
    private Vector effecFilters = new Vector(0);
    /**
     * Positions of the product-root and configurable-object entries in VpmConstants.ConfigViews,
     * filled by getCVIndices; they stay -1 when a name is not in that array.
     */
    private int indexPRC = -1;
    private int indexCO = -1;
    private String obj_filt_rep = "";
    private String config_filt_rep = "";
    /**
     * When true, setListOfPersons puts the literal "$loginUser" ahead of the fetched names, so it
     * must be set before the people list arrives to take effect.
     */
    private boolean addLoginUserToListOfPersons = false;
    /**
     * Holds the ActionListeners that fireAction notifies with request commands.
     */
    private EventListenerList listenerList = new EventListenerList();
    private ButtonListener buttonListener = new ButtonListener();
    private TreeSelectionChanged treeSelectionChanged = new TreeSelectionChanged();
    private ProductTreeWillExpandListener productTreeWillExpandListener = new ProductTreeWillExpandListener();

    /**
     * The order matters: createUIComponents must run first because the three panel builders and
     * createTabbedPane place the components it creates, and getCVIndices must run before
     * getConfigFilters indexes XNode.Nodes.
     */
    public AffectedActionDialog() {
        gbc = new GridBagConstraints();
        gbc.insets = new Insets(5, 5, 5, 5);
        setLayout(new BorderLayout());
        setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED),
                                   "", TitledBorder.LEFT, TitledBorder.ABOVE_TOP, new Font("SansSerif",
                                                                                            Font.BOLD, 13)));
        createUIComponents();
        createObjectPanel();
        createConfigPanel();
        createActionPanel();

        createTabbedPane();
        getCVIndices();
        validate();
    }

    /**
     * Detaches this panel's listeners from its own buttons and tree when the object is finalized.
     */
    protected void finalize() {
        selEffect.removeActionListener(buttonListener);
        update.removeActionListener(buttonListener);
        productTree.removeTreeSelectionListener(treeSelectionChanged);
        productTree.removeTreeWillExpandListener(productTreeWillExpandListener);
    }

    /**
     * Creates every widget and wires the button and tree listeners; the effectivity button and
     * text start disabled until TreeSelectionChanged sees a view selected.
     */
    private void createUIComponents() {
        objectPanel = new JPanel();
        objectPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED),
                                               "", TitledBorder.LEFT, TitledBorder.ABOVE_TOP, new Font("SansSerif",
                                                                                                        Font.BOLD, 13)));
        objFlowLabel = new JLabel(strObjFlow);
        inCheck = new JCheckBox(strInput);
        outCheck = new JCheckBox(strOutput);
        objOwnLabel = new JLabel(strOwner);
        personList = new JComboBox();
        personList.setEditable(true);
        objStatLabel = new JLabel(strStatus);
        statusCombo = new JComboBox();
        statusCombo.setEditable(true);
        // Starting the editable status combo at "" means getObjectFilters compares a string rather
        // than null when no status was chosen.
        statusCombo.setSelectedItem("");
        objNameLabel = new JLabel(strObject);
        objNameLabel.setEnabled(false);
        objName = new JTextField(18);
        objName.setEditable(false);
        objName.setEnabled(false);

        configPanel = new JPanel();
        configPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED),
                                               "", TitledBorder.LEFT, TitledBorder.ABOVE_TOP, new Font("SansSerif",
                                                                                                        Font.BOLD, 15)));

        prcLabel = new JLabel(strPRCName);
        update = new JButton(strUpdate);
        update.addActionListener(buttonListener);
        effecLabel = new JLabel(strEffec);
        selEffect = new JButton(strSelEffect);
        selEffect.addActionListener(buttonListener);
        selEffect.setEnabled(false);
        effecText = new JTextField(22);
        effecText.setEnabled(false);
        effecText.setEditable(false);
        // The clock image is loaded from the class root, and waitForImage blocks until it is ready
        // before it is wrapped in a hidden label.
        Image origImage = ImageLoader.loadImagefromClassRoot("Resources/AnimClock.gif");
        ImageLoader.waitForImage(origImage);
        waitSymbol = new JLabel(new ImageIcon(origImage));
        waitSymbol.setVisible(false);

        actionPanel = new JPanel();
        actionPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED),
                                               "", TitledBorder.LEFT, TitledBorder.ABOVE_TOP, new Font("SansSerif",
                                                                                                        Font.BOLD, 13)));
        actAttrPanel = new JPanel();
        // The product tree hides its root so products appear as top-level rows, and single
        // selection lets getCurrentPRC and getSelectedCV read one selection path.
        productTree = new VpmJTree(); 
        productTree.setCellRenderer(new ProductRenderer());
        productTree.setRootVisible(false);
        productTree.setShowsRootHandles(true);
        productTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        productTree.addTreeSelectionListener(treeSelectionChanged);
        productTree.addTreeWillExpandListener(productTreeWillExpandListener);
        productScroll = new JScrollPane(productTree);
    }

    /**
     * Row 0 holds the flow label with the input and output boxes; owner, status and object rows
     * use rows 3 to 5, and GridBagLayout gives the unused rows 1 and 2 no height.
     */
    private void createObjectPanel() {
        GridBagLayout gbl = new GridBagLayout();
        objectPanel.setLayout(gbl);
        // setConstraints copies the constraints it is given, so the shared gbc can be reset by
        // constraint() before each component is placed.
        constraint(gbc, 0, 0, 1, 1, GridBagConstraints.WEST);
        gbl.setConstraints(objFlowLabel, gbc);
        objectPanel.add(objFlowLabel);
        constraint(gbc, 1, 0, 1, 1, GridBagConstraints.EAST);
        gbl.setConstraints(inCheck, gbc);
        objectPanel.add(inCheck);
        constraint(gbc, 2, 0, 1, 1, GridBagConstraints.EAST);
        gbl.setConstraints(outCheck, gbc);
        objectPanel.add(outCheck);
        constraint(gbc, 0, 3, 1, 1, GridBagConstraints.WEST);
        gbl.setConstraints(objOwnLabel, gbc);
        objectPanel.add(objOwnLabel);
        personList.setMinimumSize(new Dimension(200, 25));
        personList.setPreferredSize(new Dimension(200, 25));
        constraint(gbc, 1, 3, 2, 1, GridBagConstraints.EAST);
        gbl.setConstraints(personList, gbc);
        objectPanel.add(personList);
        constraint(gbc, 0, 4, 1, 1, GridBagConstraints.WEST);
        gbl.setConstraints(objStatLabel, gbc);
        objectPanel.add(objStatLabel);
        statusCombo.setMinimumSize(new Dimension(200, 25));
        statusCombo.setPreferredSize(new Dimension(200, 25));
        constraint(gbc, 1, 4, 2, 1, GridBagConstraints.EAST);
        gbl.setConstraints(statusCombo, gbc);
        objectPanel.add(statusCombo);
        constraint(gbc, 0, 5, 1, 1, GridBagConstraints.WEST);
        gbl.setConstraints(objNameLabel, gbc);
        objectPanel.add(objNameLabel);
        objName.setMinimumSize(new Dimension(200, 25));
        objName.setPreferredSize(new Dimension(200, 25));
        constraint(gbc, 1, 5, 2, 1, GridBagConstraints.EAST);
        gbl.setConstraints(objName, gbc);
        objectPanel.add(objName);
        objectPanel.validate();
    }

    /**
     * Stacks the product label and refresh button, the scrolled product tree spanning two columns,
     * the effectivity label and button, and the effectivity text across the panel.
     */
    private void createConfigPanel() {
        GridBagLayout gbl = new GridBagLayout();
        configPanel.setLayout(gbl);
        constraint(gbc, 0, 0, 1, 1, GridBagConstraints.WEST);
        gbl.setConstraints(prcLabel, gbc);
        configPanel.add(prcLabel);
        constraint(gbc, 1, 0, 1, 1, GridBagConstraints.EAST);
        gbl.setConstraints(update, gbc);
        configPanel.add(update);
        productScroll.setMinimumSize(new Dimension(250, 270));
        productScroll.setPreferredSize(new Dimension(250, 270));
        constraint(gbc, 0, 1, 2, 1, GridBagConstraints.CENTER);
        gbl.setConstraints(productScroll, gbc);
        configPanel.add(productScroll);
        constraint(gbc, 0, 2, 1, 1, GridBagConstraints.EAST);
        gbl.setConstraints(effecLabel, gbc);
        configPanel.add(effecLabel);
        constraint(gbc, 1, 2, 1, 1, GridBagConstraints.EAST);
        gbl.setConstraints(selEffect, gbc);
        configPanel.add(selEffect);
        effecText.setMinimumSize(new Dimension(250, 25));
        effecText.setPreferredSize(new Dimension(250, 25));
        constraint(gbc, 0, 3, 2, 1, GridBagConstraints.WEST);
        gbl.setConstraints(effecText, gbc);
        configPanel.add(effecText);
        configPanel.validate();
    }

    /**
     * Leaves the action tab with an empty GridBag layout; addActionFilters later places the
     * attribute rows at grid row 1 once the "Attributes" event arrives.
     */
    private void createActionPanel() {
        GridBagLayout gbl = new GridBagLayout();
        actionPanel.setLayout(gbl);
        actionPanel.validate();
    }

    /**
     * Tabs are added in a fixed order (object 0, configuration 1, action 2); setActionSettings
     * removes the action tab by index 2.
     */
    private void createTabbedPane() {
        tabbedPane = new JTabbedPane();
        tabbedPane.addTab(strObjCrit, objectPanel);
        tabbedPane.addTab(strConfigCrit, configPanel);
        tabbedPane.addTab(strActionCrit, actionPanel);
        add("Center", tabbedPane);
        validate();
    }

    /**
     * Requests the people list; the answer comes back as the "People List" property change.
     */
    private void getPersonsList() {
        fireAction("Get Persons");
    }

    /**
     * Appends the cached names to the owner combo without clearing it first, then selects "" so no
     * owner criterion is applied until the user picks one.
     */
    private void setListOfPersons() {
        if (persons == null)
            return;

        CommonSupport.showWaitingCursor();
        if (addLoginUserToListOfPersons)
            personList.addItem("$loginUser");

        for (int i = 0; i < persons.length; i++) {
            personList.addItem(persons[i]);
        }


        personList.setSelectedItem("");
        CommonSupport.hideWaitingCursor();
        personList.validate();
    }

    /**
     * Lets a caller supply a previously fetched people list so getNecessryQueries skips the "Get
     * Persons" request.
     */
    public void setPeople_cache(String[] newpersons) {
        persons = newpersons;
        setListOfPersons();

    }

    public String[] getPeople_cache() {
        return persons;
    }

    /**
     * Stores a cached product array and rebuilds the tree from it, which also keeps
     * getNecessryQueries from firing "Get Products".
     */
    public void setProduct_cache(com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode[] prodcts) {
        products = prodcts;
        setProductList(products);
    }

    public com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode[]
    getProduct_cache() {
        return products;
    }

    /**
     * Fires a request only for a list not yet held, so calling the two cache setters first avoids
     * both requests.
     */
    public void getNecessryQueries() {
        VPMQueryModel.VPMQueryTrace.println("VPM : getNecessryQueries -> persons = " + persons +
                              ", products = " + products);
        if (persons == null)
            getPersonsList();
        if (products == null)
            getProductList();
    }

    private void getProductList() {
        fireAction("Get Products");
    }

    /**
     * Scans ConfigViews once; when a name appeared twice, the later position would win.
     */
    private void getCVIndices() {
        String[] cviews = VpmConstants.ConfigViews;
        for (int i = 0; i < cviews.length; i++) {
            if (cviews[i].equals("ENOVIA_VPMProductRootClass"))
                indexPRC = i;
            else if (cviews[i].equals("ENOVIA_CFGABLE_OBJECT"))
                indexCO = i;
        }
    }

    /**
     * Resolves the last expanded product (curProduct), not the current selection as getCurrentPRC
     * does; it requires a product to have been expanded, because getIndex rejects a null node.
     */
    public XNode getSelectedPRC() { 
        return(products[rootPC.getIndex(curProduct)]);
    }

    /**
     * Undoes createEffectDialog: unlinks the dialog from the main frame, removes the OK listener,
     * then closes and disposes it.
     */
    public void destroyEffectDialog() {
        ((CATletDialog) configDialog).unlinkToComponent(CommonSupport.getMainFrame());
        ((OKCancelCommandDialog) configDialog).OKButton.removeActionListener(buttonListener);
        ((OKCancelCommandDialog) configDialog).closeDialog();
        ((OKCancelCommandDialog) configDialog).dispose();
    }

    /**
     * Creates the effectivity dialog; it must be called before setAdvFilters, showEffectDialog, a
     * "Specs For CO" event or destroyEffectDialog, all of which use configDialog.
     */
    public void createEffectDialog() {
        configDialog = new ActionConfigDialog(CommonSupport.getMainFrame(), strEffectDlg);
        ((CATletDialog) configDialog).linkToComponent(CommonSupport.getMainFrame());

        ((OKCancelCommandDialog) configDialog).OKButton.addActionListener(buttonListener);
        ((OKCancelCommandDialog) configDialog).centerDialog();
        configDialog.validate();
    }

    /**
     * Listeners are held in the shared EventListenerList under the ActionListener key and notified
     * by fireAction.
     */
    public synchronized void addActionListener(ActionListener l) {
        listenerList.add(ActionListener.class, l);
    }

    public synchronized void removeActionListener(ActionListener l) {
        listenerList.remove(ActionListener.class, l);
    }

    /**
     * The listener list stores pairs of class and listener, so the loop steps by 2 from the last
     * pair; each listener runs on the calling thread before fireAction returns.
     */
    public void fireAction(String string_command) {
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();
        ActionEvent e = new ActionEvent(this, 0, string_command);
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == ActionListener.class) {
                ((ActionListener) listeners[i + 1]).actionPerformed(e);
            }
        }

    }

    /**
     * Handles only events whose source is a Model, routing each named property to the method that
     * fills the matching widget or cache.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        if ((evt.getPropertyName().equals("Attributes")) &&
            (evt.getSource() instanceof Model)) {
            if (evt.getNewValue() instanceof DescriptionIDL[]) {
                compListAttr = (DescriptionIDL[]) evt.getNewValue();
                addActionFilters();
            }
        }
        else if ((evt.getPropertyName().equals("Specs For CO")) &&
                 (evt.getSource() instanceof Model)) {
            if (evt.getNewValue() instanceof String[])
                setSpecsList((String[]) evt.getNewValue());
        }
        else if ((evt.getPropertyName().equals("Product List")) &&
                 (evt.getSource() instanceof Model)) {
            // The new value is cast without a type check, so a "Product List" event must carry an
            // XNode array or null.
            setProductList((XNode[]) evt.getNewValue());
        }
        else if ((evt.getPropertyName().equals("People List")) &&
                 (evt.getSource() instanceof Model)) {
            persons = (String[]) evt.getNewValue();
            setListOfPersons();
        }
        else if ((evt.getPropertyName().equals("CV List")) &&
                 (evt.getSource() instanceof Model)) {
            addConfigViews((Vector) evt.getNewValue());
        }
    }

    /**
     * Adds each view name as a leaf under curProduct, the node set by treeWillExpand, so a "CV
     * List" event must follow an expansion; a null list adds nothing.
     */
    private void addConfigViews(Vector cvList) {
        if (cvList == null)
            return;
        for (int i = 0; i < cvList.size(); i++) {
            DefaultMutableTreeNode addNode = new DefaultMutableTreeNode(((Node)
                                                                         cvList.elementAt(i)).Name);
            curProduct.add(addNode);
        }
        productTree.revalidate();
        productTree.repaint();
    }

    /**
     * Rebuilds the tree model; each product node gets a "dummy" child so the tree shows an expand
     * handle before its views are fetched. For example, 3 products give rows 0 to 2, each labelled
     * with Nodes[0].Name. With a null array the root is reset but the tree keeps its previous
     * model.
     */
    private void setProductList(com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode[] tempProducts) {

        this.products = tempProducts;
        rootPC = new DefaultMutableTreeNode("");

        if (this.products == null) {
            return;
        }

        for (int i = 0; i < this.products.length; i++) {
            DefaultMutableTreeNode addNode = new DefaultMutableTreeNode(this.products[i].Nodes[0].Name, true);
            addNode.add(new DefaultMutableTreeNode("dummy"));
            rootPC.add(addNode);
        }
        productModel = new DefaultTreeModel(rootPC);
        productTree.setModel(productModel);

        productTree.revalidate();
        productTree.repaint();
    }

    /**
     * Forwards the specification names to the effectivity dialog, so configDialog must already
     * exist.
     */
    private void setSpecsList(String[] specs) {
        configDialog.setSpecsList(specs);
    }

    /**
     * A selected product maps to its own root index and a selected view to its parent's, and both
     * index products directly; selecting the first view under the second product yields
     * products[1].
     */
    public XNode getCurrentPRC() {
        if (productTree.getSelectionCount() == 0)
            return null;

        DefaultMutableTreeNode selNode = (DefaultMutableTreeNode)
                                         productTree.getSelectionPath().getLastPathComponent();
        DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)
                                            selNode.getParent();
        if (selNode.isRoot())
            return null;
        if (parentNode.isRoot())
            return (products[rootPC.getIndex(selNode)]);
        else
            return (products[rootPC.getIndex(parentNode)]);
    }

    /**
     * Returns a view name only for a second-level node; a selected product or an empty selection
     * gives null, which getConfigFilters and showEffectDialog treat as a product-level choice.
     */
    private String getSelectedCV() {
        if (productTree.getSelectionCount() == 0)
            return null;
        DefaultMutableTreeNode selNode = (DefaultMutableTreeNode)
                                         productTree.getSelectionPath().
                                         getLastPathComponent();
        DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)
                                            selNode.getParent();

        if (selNode.isRoot())
            return null;
        if (parentNode.isRoot())
            return null;
        else return (String) selNode.getUserObject();
    }

    /**
     * Builds one row per attribute of the first description in a single-column grid and puts the
     * new panel at row 1 of the action tab. The actAttrPanel field is replaced each time, so
     * getAttrFilters reads only the latest set of rows.
     */
    private void addActionFilters() {

        DescriptionIDL currentPanel = compListAttr[0];
        //create a gridlayout
        GridLayout gl = new GridLayout();
        gl.setColumns(1);
        gl.setRows(currentPanel.description.length);
        gl.setVgap(2);
        gl.setHgap(2);
        actAttrPanel = new JPanel(gl);
        actAttrPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.
                LOWERED), strActionFilt, TitledBorder.LEFT, TitledBorder.BELOW_TOP));


        for (int j = 0; j < currentPanel.description.length; j++) {
            AnAttributeComponent attrComp = new AnAttributeComponent(this,
                                                                     currentPanel.description[j]);
            actAttrPanel.add(attrComp);
        }
        GridBagLayout gblLocal = (GridBagLayout) actionPanel.getLayout();
        constraint(gbc, 0, 1, 1, 1, GridBagConstraints.CENTER);
        gblLocal.setConstraints(actAttrPanel, gbc);
        actionPanel.add(actAttrPanel);
        actionPanel.revalidate();
        actionPanel.repaint();
        tabbedPane.revalidate();
        revalidate();

    }

    /**
     * Copies the nodes in order into a new Vector; a null array throws.
     */
    private Vector convertToVector(com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode[] nodes) {
        Vector v = new Vector();
        for (int i = 0; i < nodes.length; i++)
            v.addElement(nodes[i]);
        return v;
    }

    /**
     * Collects, for each XNode in COResults, the string form of the first attribute value of its
     * node at indexCO; COResults must be set and indexCO found.
     */
    private Vector getCONameStrings() {
        Vector v = new Vector();
        for (int i = 0; i < COResults.size(); i++) {
            Object obj = VpmUtilities.convertAnyToString(((XNode)
                    COResults.elementAt(i)).Nodes[indexCO].AttributeList[0].Value);
            v.addElement(obj);
        }
        return v;
    }

    /**
     * Requests the specifications before showing the dialog, then returns without showing it when
     * a product rather than a view is selected.
     */
    private void showEffectDialog() {
        fireAction("Get CO_Specifications");
        String prName = getCurrentPRC().Name;
        String cvName = getSelectedCV();
        if (cvName == null)
            return;
        configDialog.setCVNames(prName, cvName);
        ((DialogBox) configDialog).show();
    }

    /**
     * Enables the object row and shows the name; the type argument is not used.
     */
    public void setObjectField(String name, String type) {
        objNameLabel.setEnabled(true);
        objName.setEnabled(true);
        objName.setText(name);
    }

    /**
     * Removes the action-criteria tab, which is index 2 only while the tab order from
     * createTabbedPane is unchanged.
     */
    public void setActionSettings() {
        tabbedPane.removeTabAt(2);
    }

    public void setLoginUserToListOfPersons(boolean addLogin) {
        addLoginUserToListOfPersons = addLogin;
    }

    /**
     * Overwrites only grid position, span and anchor on the given constraints, leaving insets,
     * fill and weights as they were.
     */
    private void constraint(GridBagConstraints gbc, int x, int y, int wdth,
                            int hght, int anchor) {
        gbc.gridx = x;
        gbc.gridy = y;
        gbc.gridwidth = wdth;
        gbc.gridheight = hght;
        gbc.anchor = anchor;
    }

    /**
     * A null product UUID becomes an empty array so every filter carries a non-null UUID. Each
     * checked flow box adds a filter whose operand is prName, and a non-empty owner or status adds
     * one more; for example, input checked and owner "abc" yield input_object then object_owner,
     * both with vpmType 11.
     */
    public Vector getObjectFilters(byte[] prcuuid, String prName, String cvName) {
        Vector v = new Vector();

        boolean isObjectChecked = true;
        if (prcuuid == null)
            prcuuid = new byte[0];
        if (inCheck.isSelected()) {
            QueryAttribFilter inputFilter = new QueryAttribFilter();
            inputFilter.filterName = "input_object";
            inputFilter.UUID = prcuuid;
            inputFilter.vpmType = 11;
            inputFilter.operator = "";
            inputFilter.operand = prName;
            v.addElement(inputFilter);
            isObjectChecked = true;
        }
        if (outCheck.isSelected()) {
            QueryAttribFilter outputFilter = new QueryAttribFilter();
            outputFilter.filterName = "output_object";
            outputFilter.UUID = prcuuid;
            outputFilter.vpmType = 11;
            outputFilter.operator = "";
            outputFilter.operand = prName;
            v.addElement(outputFilter);
            isObjectChecked = true;
        }
        if (isObjectChecked) {

            if (personList.getSelectedItem() != null &&
                !((String) personList.getSelectedItem()).equals("")) {

                QueryAttribFilter personFilter = new QueryAttribFilter();
                personFilter.filterName = "object_owner";
                personFilter.theString = (String) personList.getSelectedItem();
                personFilter.UUID = prcuuid;
                personFilter.vpmType = 11;
                v.addElement(personFilter);

            }

            if (!((String) statusCombo.getSelectedItem()).equals("")) {
                QueryAttribFilter statusFilter = new QueryAttribFilter();
                statusFilter.filterName = "object_status";
                statusFilter.theString = (String) statusCombo.getSelectedItem();
                statusFilter.UUID = prcuuid;
                statusFilter.vpmType = 11;
                v.addElement(statusFilter);
            }
        }
        else {
            VPMQueryModel.VPMQueryTrace.println(
                    "VPM : getObjectFilters -> product/input/output not selected");
        }
        return v;
    }

    public String getObjectFiltersRep() {
        return obj_filt_rep;
    }

    /**
     * Adds one filter per attribute row with a non-empty entry; before "Attributes" arrives the
     * panel has no rows, so the result is empty.
     */
    public Vector getAttrFilters() {
        Vector v = new Vector(0);
        String st = "";
        String attrV = "";

        for (int i = 0; i < actAttrPanel.getComponentCount(); i++) {
            attrV = ((AnAttributeComponent) actAttrPanel.getComponent(i)).
                    getUserEntry();
            if (attrV != null && !attrV.equals("")) {
                v.addElement(new QueryAttribFilter(((AnAttributeComponent)
                                                    actAttrPanel.getComponent(i)).getMyAttribute(), attrV));
            }
        }
        return v;
    }

    /**
     * With no product selected the result is empty. A selected view yields a
     * C_products.C_prodview.C_identifier filter (vpmType 6) followed by all effectivity filters,
     * while a product alone yields a single C_product filter with its product-root name. Both use
     * the UUID at indexPRC.
     */
    public Vector getConfigFilters() {
        Vector v = new Vector(0);
        XNode prcNode = getCurrentPRC();
        if (prcNode == null)
            return v;

        String cvName = getSelectedCV();
        QueryAttribFilter configFilter = new QueryAttribFilter();
        configFilter.UUID = prcNode.Nodes[indexPRC].UUID;
        if (cvName != null) {
            configFilter.filterName = "C_products.C_prodview.C_identifier";
            configFilter.vpmType = 6;
            configFilter.operand = cvName;
        }
        else {
            configFilter.filterName = "C_product";

            configFilter.operand = prcNode.Nodes[indexPRC].Name;
        }

        v.addElement(configFilter);
        if (cvName != null) {
            for (int i = 0; i < effecFilters.size(); i++)
                v.addElement(effecFilters.elementAt(i));
            return v;
        }
        else
            return v;
    }

    /**
     * Restores the object and configuration widgets from saved filters, clearing both flow boxes
     * first. Filters with an attribute set are skipped, and any unrecognised name goes to the
     * effectivity dialog, so configDialog must exist. The effectivity text is then rebuilt from
     * what the dialog now holds.
     */
    public void setAdvFilters(Vector filters) {
        String st = "";
        inCheck.setSelected(false);
        outCheck.setSelected(false);
        for (int i = 0; i < filters.size(); i++) {
            QueryAttribFilter attrFilter = (QueryAttribFilter) filters.
                                           elementAt(i);

            if (attrFilter.myAttr == null) {
                //not an object attribute
                String fName = attrFilter.filterName;
                if (fName.equals("input_object")) {
                    inCheck.setSelected(true);
                    objName.setText(attrFilter.operand);
                }
                else if (fName.equals("output_object")) {
                    outCheck.setSelected(true);
                    objName.setText(attrFilter.operand);
                }
                else if (fName.equals("object_owner")) {
                    personList.setSelectedItem(attrFilter.theString);
                }
                else if (fName.equals("object_status")) {
                    statusCombo.setSelectedItem(attrFilter.theString);
                }
                else if (fName.equals("config_object")) {
                    setSelectedProduct(attrFilter.UUID, attrFilter.operand);
                }
                else if (fName.equals("C_product"))
                    setSelectedProduct(attrFilter.UUID, attrFilter.operand);
                else
                    configDialog.setAdvFilter((QueryAttribFilter) filters.
                                              elementAt(i));
            }
        }
        effecFilters = configDialog.getAdvFilters();
        effecText.setText(getEffecFiltersRep(effecFilters));
    }

    /**
     * Finds the product whose Nodes[0] UUID matches and selects its row; a name different from the
     * product's own is searched among its views after expanding it. Row i + j + 1 counts the
     * product row plus j view rows, which matches only while earlier products are collapsed. Views
     * are found only if they were added during the expandRow call.
     */
    private void setSelectedProduct(byte[] uuid, String name) {
        for (int i = 0; i < products.length; i++) {
            com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode
            curNode = products[i];
            if (checkUUID(uuid, curNode.Nodes[0].UUID)) {
                productTree.setSelectionRow(i);
                if (!name.equals(curNode.Name)) {
                    productTree.expandRow(i);
                    DefaultMutableTreeNode productNode = (DefaultMutableTreeNode)
                            rootPC.getChildAt(i);
                    for (int j = 0; j < productNode.getChildCount(); j++) {
                        if (name.equals( ( (DefaultMutableTreeNode)
                                           productNode.getChildAt(j)).getUserObject())) {
                            productTree.setSelectionRow(i + j + 1);
                        }
                    }
                }
                break;
            }

        }
    }

    /**
     * Arrays match only with equal length and equal bytes at every position; two empty arrays
     * match, and a null argument throws.
     */
    private boolean checkUUID(byte[] uuid1, byte[] uuid2) {
        if (uuid1.length != uuid2.length)
            return false;
        for (int i = 0; i < uuid1.length; i++)
            if (uuid1[i] != uuid2[i])
                return false;
        return true;
    }


    /**
     * Toggles the effectivity controls together; the text stays disabled from createUIComponents,
     * so only its editable flag changes here.
     */
    private void setEffectEnabled(boolean enabled) {

        effecText.setEditable(enabled);
        effecLabel.setEnabled(enabled);
        selEffect.setEnabled(enabled);

    }

    /**
     * Joins a readable fragment for each known effectivity filter and ignores other names; for
     * example, from_date "A" and to_date "B" give " (FROM DATE = A) (TO DATE = B)".
     */
    private String getEffecFiltersRep(Vector filters) {
        String st = "";
        for (int i = 0; i < filters.size(); i++) {
            QueryAttribFilter qFilter = (QueryAttribFilter) filters.elementAt(
                                        i);
            if (qFilter.filterName.equals("from_date")) {
                st += (" (" + "FROM DATE = " + (qFilter.operand) + ")");
            }
            else if (qFilter.filterName.equals("to_date")) {
                st += (" (" + "TO DATE = " + (qFilter.operand) + ")");
            }
            else if (qFilter.filterName.equals("from_range")) {
                st += (" (" + "FROM RANGE = " + (qFilter.operand) + ")");
            }
            else if (qFilter.filterName.equals("to_range")) {
                st += (" (" + "TO RANGE  =" + (qFilter.operand) + ")");
            }
            else if (qFilter.filterName.equals("specification")) {
                st += (" (" + "SPECIFICATION = " + (qFilter.operand) + ")");
            }
        }
        return st;
    }

    /**
     * Enables effectivity editing only when a configuration view is newly selected; a deselection
     * or a product row disables it.
     */
    protected class TreeSelectionChanged
        implements TreeSelectionListener {

        public void valueChanged(TreeSelectionEvent e) {
            DefaultMutableTreeNode selNode = (DefaultMutableTreeNode)
                                             e.getPath().getLastPathComponent();
            DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)
                                                selNode.getParent();
            if (!e.isAddedPath() || selNode.isRoot())
                setEffectEnabled(false);
            else if (parentNode.isRoot())
                setEffectEnabled(false);
            else
                setEffectEnabled(true);

        }
    }

    /**
     * Loads a product's views lazily each time its node is about to expand.
     */
    protected class ProductTreeWillExpandListener
        implements TreeWillExpandListener {

        public void treeWillCollapse(TreeExpansionEvent e) {
        }

        /**
         * curProduct is set before the request is fired so the "CV List" reply lands under this
         * node, and selecting the path lets getCurrentPRC resolve the product during that request.
         */
        public void treeWillExpand(TreeExpansionEvent e) {
            curProduct = (DefaultMutableTreeNode) e.getPath().
                         getLastPathComponent();
            productTree.setSelectionPath(e.getPath());

            // drop the placeholder children; the views are added when "CV List" arrives
            curProduct.removeAllChildren();

            fireAction("Get Product_CV");

        }
    }

    /**
     * One row in the action tab: the attribute's alias as a label plus exactly one editor, chosen
     * from the attribute's authorized values, help values or a typed text field.
     */
    protected static class AnAttributeComponent extends JPanel {
        private AttributeIDL myAttribute;
        private String attributename;
        private short type;
        private JLabel label;
        private CATJTextField textField;
        private JComboBox textCombo;
        GridBagLayout gbl;
        GridBagConstraints gbc;

        /**
         * Dialog that created this row, kept for the row's lifetime.
         */
        private final AffectedActionDialog owner;

        protected AnAttributeComponent(AffectedActionDialog ownerDialog,
                                       AttributeIDL myAttr) {

            // Keep the owner Dialog
            //
            owner = ownerDialog;

            type = -1;
            textField = null;
            textCombo = null;
            gbl = new GridBagLayout();
            gbc = new GridBagConstraints();
            myAttribute = myAttr;
            attributename = new String(myAttribute.attributename);
            type = myAttribute.vpmtype;//get the vpmtype from that class
            setForeground(Color.black);
            setBackground(new Color(180, 194, 216));
            setLayout(gbl);

            gbc.weightx = 1.0;
            gbc.weighty = 1.0;
            gbc.gridwidth = 1;
            gbc.gridheight = 1;
            gbc.insets = new Insets(3, 3, 3, 3);
            gbc.fill = GridBagConstraints.NONE;
            //label
            label = new JLabel(myAttribute.alias);
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.anchor = GridBagConstraints.WEST;
            gbl.setConstraints(label, gbc);
            add(label);
            // Authorized values, unless the first is "NIL", give a fixed-choice combo; help
            // values, with the same "NIL" rule, give an editable combo; anything else gives a text
            // field.
            if (myAttribute.authorizedvalues.length != 0 &&
                (!myAttribute.authorizedvalues[0].equals("NIL"))) {
                textCombo = new JComboBox();
                textCombo.setEditable(false);
                textCombo.setPreferredSize(new Dimension(200, 25));
                textCombo.setMinimumSize(new Dimension(200, 25));
                // The leading "" lets the user choose no criterion.
                textCombo.addItem("");
                for (int i = 0; i < myAttribute.authorizedvalues.length; i++) {
                    textCombo.addItem(myAttribute.authorizedvalues[i]);
                }
                gbc.gridx = 1;
                gbc.gridy = 0;
                gbc.anchor = GridBagConstraints.EAST;
                gbl.setConstraints(textCombo, gbc);
                add(textCombo);
            }
            else if (myAttribute.helpvalues.length != 0 &&
                     (!myAttribute.helpvalues[0].equals("NIL"))) {
                // The help values only suggest entries: the combo is editable and its editor is
                // cleared, so no criterion applies until the user types or picks one.
                textCombo = new JComboBox();
                textCombo.setEditable(true);
                textCombo.setPreferredSize(new Dimension(200, 25));
                textCombo.setMinimumSize(new Dimension(200, 25));
                for (int i = 0; i < myAttribute.helpvalues.length; i++) {
                    textCombo.addItem(myAttribute.helpvalues[i]);
                }
                gbc.gridx = 1;
                gbc.gridy = 0;
                gbc.anchor = GridBagConstraints.EAST;
                gbl.setConstraints(textCombo, gbc);
                textCombo.getEditor().setItem("");
                add(textCombo);
            }
            else {
                // The sign of LetterCase picks case mode 1 for positive, 2 for negative and 0 for
                // zero.
                textField = new CATJTextField(18);
                if (myAttribute.LetterCase > 0) {
                    ( (com.lanvebex.catweb.base.swing.CATJTextField) textField).
                            setCaseMode(1);
                }
                else if (myAttribute.LetterCase < 0) {
                    ( (com.lanvebex.catweb.base.swing.CATJTextField) textField).
                            setCaseMode(2);
                }
                else if (myAttribute.LetterCase == 0) {
                    ( (com.lanvebex.catweb.base.swing.CATJTextField) textField).
                            setCaseMode(0);
                }
                textField.setMinimumSize(new Dimension(200, 25));
                textField.setPreferredSize(new Dimension(200, 25));
                // The vpmtype picks the document: 4 takes a DigitCaseDocument, 8 a
                // FloatCaseDocument and every other type a StringCaseDocument, each with a
                // matching tool tip.
                if (type == 4) {
                    textField.setDocument(new DigitCaseDocument());
                    textField.setToolTipText("[Integer Document]");
                }
                else if (type == 8) {
                    textField.setDocument(new FloatCaseDocument());
                    textField.setToolTipText("[Float Document]");
                }
                else {
                    textField.setDocument(new StringCaseDocument());
                    textField.setToolTipText("[String Document]");
                }
                gbc.gridx = 1;
                gbc.gridy = 0;
                gbc.anchor = GridBagConstraints.EAST;
                gbl.setConstraints(textField, gbc);
                add(textField);
            }
        }

        /**
         * Reads the combo editor, or a fixed combo's selection, when a combo exists, otherwise the
         * text field, so exactly one of the two is non-null.
         */
        protected String getUserEntry() {
            return textCombo != null ? (String) (textCombo.isEditable() ? textCombo.getEditor().
                   getItem() : textCombo.getSelectedItem()) : textField.getText();
        }

        protected String getAttributename() {
            return attributename;
        }

        /**
         * Replaces all combo items; passing true makes the combo non-editable, while false leaves
         * its editability unchanged, and a row built with a text field has no combo to fill.
         */
        protected void setComboText(String[] values, boolean setEditable) {
            textCombo.removeAllItems();
            if (setEditable)
                textCombo.setEditable(false);
            for (int i = 0; i < values.length; i++) {
                textCombo.addItem(values[i]);
            }
        }

        protected short getVpmType() {
            return type;
        }

        /**
         * Enables whichever editor the row was built with, since exactly one of the combo and the
         * text field exists.
         */
        protected void setCompEnabled(boolean en) {
            if (textCombo != null)
                textCombo.setEnabled(en);
            else
                textField.setEnabled(en);
            revalidate();
        }

        protected AttributeIDL getMyAttribute() {
            return myAttribute;
        }

        /**
         * On Enter, appends the combo editor's current text as a new item without checking for
         * duplicates; it needs a row that has a combo.
         */
        protected static class ComboBoxKeyAdapter
            extends KeyAdapter {

            private final AnAttributeComponent attributeComponent;

            protected ComboBoxKeyAdapter(AnAttributeComponent owner) {
                attributeComponent = owner;
            }

            public void keyReleased(KeyEvent ke) {
                if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
                    Object comboText = attributeComponent.textCombo.getEditor().
                                       getItem();
                    attributeComponent.textCombo.addItem(comboText);
                }
            }
        }

    }
    /**
     * One listener serves the effectivity button, the refresh button and the dialog's OK button,
     * told apart by event source.
     */
    protected class ButtonListener
        implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            if (e.getSource() == selEffect)
                showEffectDialog();
            else if (e.getSource() == update) {
                // The effectivity controls are disabled first because the refreshed product list
                // replaces the tree model and drops the current view selection.
                setEffectEnabled(false);
                getProductList();
            }
            else if (e.getSource() == ( (OKCancelCommandDialog) configDialog).
                     OKButton) {
                // Reads the filters back from the dialog once OK is pressed and shows their
                // summary in the read-only effectivity field.
                effecFilters = configDialog.getAdvFilters();
                effecText.setText(getEffecFiltersRep(effecFilters));
            }
        }
    }


}
