/*
 * Builds the panel for naming a product specification and choosing its domain, filters and tree:
 * an ID field, domain combo box and hide-unsolved-operations check box on top, and a vertical
 * split of the specification tree above the filters panel. Both constructors record the nodes and
 * optional preset filters and domain, then initModels wraps the ConfigModel in a single
 * PSConfigModelWrapper used as view, filter and tree model, and initLayout builds the widgets from
 * it, so the models must exist before the layout. On the first paint the split divider is placed
 * and, depending on the reported OS id, focus is moved to the ID field from a background thread.
 * Callers read back the typed ID, tree root, filters, domain and check box state through the
 * getters, which read the widgets rather than the wrapper.
 */
package com.lanvebex.vpm.pctree.catlet.command.view;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.vpm.base.awt.ExpandableText;
import com.lanvebex.vpm.base.awt.StringCaseDocument;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.config.domain.CfgDomainComboBox;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsNormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.event.FocusEvent;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentListener;

/*
 Product Specification management.
 <br><b>Role</b>: A subclass of <code>JPanel</code> which lets you define product specifications 
 and domain lists.
 */
public class PSView extends JPanel
{
    /*
     * Trace.
     */
    private Trace trace = Trace.getInstance("PSView");

    /*
     * Main models.
     */
    private Node psNode;
    private Node prcNode;
    private Node ptNode;
    private ProductFiltersModel pfModel;
    private PSViewModel psViewModel;
    private ProductSpecTreeModel psTreeModel;

    /*
     * Main GUI.
     */
    private JSplitPane sp;
    /**
     * Holds the specification ID; made read-only and disabled when an existing specification node
     * is shown.
     */
    private JTextField ID_field;
    private JComboBox domainComboBox;
    private JCheckBox _filterHideUnsolvedOp = null;
    private ProductSpecTree specTree;
    private ProductFiltersPanel filtersPanel;
    /**
     * Preset filters and domain from the seven-argument constructor; a non-null _domain also locks
     * the domain combo box once a domain is selected.
     */
    private NormalValue[] _nvs = null;
    private String _domain = null;


    /**
     * Passed to the StringCaseDocument of each new ID field; being public and static, a change
     * affects every PSView built afterwards.
     */
    public static int V_Spec_ID_size = 0;
    private byte[] _CVuid = null;

    /*
     * Default constructor.
     * @param configModel model giving access to the configuration data
     * @param prcNode product node holding the product specification
     * @param psNode product specification to display, or <code>null</code>
     */
    public PSView ( ConfigModel configModel,
                    byte[] CVuid, 
                    Node prcNode, 
                    Node psNode, 
                    Node ptNode )
    {
        _CVuid = CVuid;
        this.psNode = psNode;
        this.prcNode = prcNode;
        this.ptNode = ptNode;
        // With tracing on, the input nodes are dumped before any model is built.
        if ( trace.getActive() )
        {
            trace.println ( "PSView() ---- Product Specification input" );
            if ( psNode != null ) {
                VpmUtilities.dumpNode ( psNode );
            }
            trace.println ( "PSView() " +
                            "--- Product input" );
            if ( prcNode != null ) {
                VpmUtilities.dumpNode ( prcNode );
            }
        }

        // Order matters: initLayout reads the models that initModels assigns.
        initModels (configModel);
        initLayout();
    }

    /**
     * Same as the other constructor, but with filters and domain fixed by the caller.
     */
    public PSView( ConfigModel configModel,
                   byte[] CVuid,
                   Node prcNode, 
                   Node psNode, 
                   Node ptNode,
                   NormalValue[] nvs,
                   String domain)
    {
        _CVuid = CVuid;
        this.psNode = psNode;
        this.prcNode = prcNode;
        this.ptNode = ptNode;
        if ( trace.getActive() )
        {
            trace.println ( "PSView() ---- Product Specification input" );
            if ( psNode != null ) {
                VpmUtilities.dumpNode ( psNode );
            }
            trace.println ( "PSView() " +
                            "--- Product input" );
            if ( prcNode != null ) {
                VpmUtilities.dumpNode ( prcNode );
            }
        }

        // Stored before initModels, which uses the filtered wrapper only when both are non-null.
        _nvs = nvs;
        _domain = domain;
        initModels (configModel);
        initLayout();
    }


    private void initModels (ConfigModel configModel) 
    {
        PSConfigModelWrapper f = null ;

        // If only one of the two is non-null, the plain wrapper is built and that single value is
        // not passed on.
        if ( (_nvs != null) && (_domain != null) ) {
            f = new PSConfigModelWrapper( configModel,
                                          prcNode, 
                                          psNode, 
                                          ptNode, 
                                          _CVuid,
                                          _nvs,
                                          _domain);
        } else {
            f = new PSConfigModelWrapper( configModel,
                                          prcNode, 
                                          psNode, 
                                          ptNode,
                                          _CVuid);
        }

        // One wrapper serves all three roles, so they share its cached filters, domain and flag.
        psViewModel = f;
        pfModel = f;
        psTreeModel = f;
    }

    /*
     * Builds the layout.
     */
    private void initLayout()
    {
        setLayout ( new BorderLayout() );
        add(createTopPanel(psNode), BorderLayout.NORTH);
        // prcNode.Name is read here, so the product node must be non-null.
        specTree = new ProductSpecTree ( psTreeModel, 
                                         prcNode.Name);
        filtersPanel = new ProductFiltersPanel( pfModel );
        // The divider is not set here; initSplitPaneLoc sets it on first paint once the pane has a
        // real size.
        sp = new JSplitPane ( JSplitPane.VERTICAL_SPLIT, specTree, filtersPanel );
        sp.setOneTouchExpandable(true);
        add(sp, BorderLayout.CENTER);
    }

    private JPanel createTopPanel(Node aPs)
    {
        
        JPanel idPanel = new JPanel(new FlowLayout());
        JLabel idLabel = new JLabel
            ( ProductClassLanguage.getWidgetsString("PSView.ID") );
        ImageIcon icon = new ImageIcon 
            ( ImageLoader.loadImagefromClassRoot("Resources/16x16_Priority.gif") );
        idLabel.setIcon( icon );
        idPanel.add( idLabel );      
        // Twenty columns wide and initially empty; a specification name is written into it at the
        // end of createTopPanel.
        ID_field = new JTextField( new StringCaseDocument ( V_Spec_ID_size),  "", 20);
        idPanel.add( ID_field );

        JPanel domainPanel = new  JPanel(new FlowLayout());
        domainPanel.add( new JLabel
                         ( ProductClassLanguage.getWidgetsString("PSView.Domain")));
        psViewModel.getDomainList();

        domainComboBox = new CfgDomainComboBox();
        domainPanel.add(domainComboBox);

        JPanel hideUnsolvedOpPanel = new JPanel(new FlowLayout());
        _filterHideUnsolvedOp  = new JCheckBox(ProductClassLanguage.getMessagesString("PSView.HideUnsolvedOp"));
        hideUnsolvedOpPanel.add(_filterHideUnsolvedOp);
        // Starts from the flag loaded with the specification, which is false when nothing was
        // loaded.
        _filterHideUnsolvedOp.setSelected(pfModel.getUnsolvedOpMode());
        // The check box is visible only when CommonSupport.getParameter returns non-null for this
        // name; when hidden it still keeps and reports its state.
        boolean feature = (null != CommonSupport.getParameter("ENOVIA_R16UnresolvedOps"));
        if (!feature) {
            _filterHideUnsolvedOp.setVisible(false);
        }

        JPanel topPanel=new JPanel();
        topPanel.setLayout( new BoxLayout( topPanel,BoxLayout.Y_AXIS ) );
        topPanel.add(idPanel);
        topPanel.add(new JSeparator(JSeparator.HORIZONTAL));
        topPanel.add(domainPanel);
        topPanel.add(hideUnsolvedOpPanel);

        // The wrapper's domain is either the preset one or the one stored with the specification;
        // null or empty leaves the combo box on its default item.
        String selectedDomain = psViewModel.getSelectedDomain();
        trace.println("The domain in createTopPanel is : " + selectedDomain);
        if ( selectedDomain != null && selectedDomain.length() != 0) {
            domainComboBox.setSelectedItem(selectedDomain);

            // a domain given with the filters cannot be changed
            if ( _domain != null ) {
                domainComboBox.setEnabled(false);
            }
        }

        // An existing specification's name is shown and locked, so getPSID then returns that name.
        if (aPs != null)
        {
            ID_field.setText(aPs.Name);
            ID_field.setEditable(false);
            ID_field.setEnabled(false);
        }

        return topPanel;
    }

    /**
     * Lets the one-time setup in paint run on the first call only.
     */
    private boolean firstTime = true;
    /**
     * {@inheritDoc}
     *
     * When this class is displayed for the first time,
     * the splitpane position is initialized and the focus
     * is given to the ID field.
     */
    public void paint ( Graphics g )
    {
        super.paint(g);

        // Done at first paint, when the split pane has been laid out and its height is known.
        if ( firstTime ) {
            firstTime = false;
            initSplitPaneLoc();
            // Focus is not forced when BrowserServices reports OS id 3.
            if (BrowserServices.getBrowserServices().getOSID() != 3) 
            {
                forceFocus(ID_field);
            }
        }
    }

    /**
     * Sets the splitpanel divider position.
     * The filters panel might overlap the tree if too long.
     */
    private void initSplitPaneLoc()
    {
        // Example: for a 400-pixel pane and a filters panel preferring 120, filtersHeight is 135,
        // which is under the half of 200, so the divider goes to 400 - 135 = 265; a preference of
        // 250 gives 265, over 200, so the divider stays at 200.
        int spHeight = sp.getSize().height;
        int defSpHeight = spHeight / 2 ;
        int filtersHeight = filtersPanel.getPreferredSize().height + 15;

        int loc = filtersHeight > defSpHeight ?
            defSpHeight :
            spHeight - filtersHeight ;

        sp.setDividerLocation( loc );
    }

    /*
     * Adds the given listener to the name document.
     */
    public void addDocumentListener ( DocumentListener listner )
    {
        // Usable only after construction, since initLayout creates ID_field.
        ID_field.getDocument().addDocumentListener(listner);
    }

    /*
     * Removes the given listener from the name document.
     */
    public void removeDocumentListener ( DocumentListener listner )
    {
        ID_field.getDocument().removeDocumentListener(listner);
    }

    /*
     * Checks the values of the panel.
     * @return <code>true</code> if everything is valid, in particular
     * if all the filters have values, else <code>false</code>.
     */
    public boolean checkValues()
    {
        // Validity is decided entirely by the filters panel.
        return filtersPanel.checkValues();
    }



    /*
     * Forces the tree to have no loading nodes.
     */
    public boolean ensureTreeValidated()
    {
        // The result comes from ProductSpecTree.ensureValidated unchanged.
        return specTree.ensureValidated();
    }


    /*
     * Gives the new name of the product specification.
     */
    public String getPSID()
    {
        // Leading and trailing spaces are removed, so a blank field gives an empty string.
        return ID_field.getText().trim();
    }

    /*
     * Gives the specification tree's root.
     */
    public VpmCorbaNode getTreeRoot()
    {
        return specTree.getTreeRoot();
    }

    /*
     * Gives the filters' values.
     */
    public NormalValue[] getFilters()
    {
        // Read from the panel, so these reflect user edits rather than the wrapper's cached
        // filters.
        return filtersPanel.getFilters();
    }

    public NlsNormalValue[] getNlsFilters()
    {
        return filtersPanel.getNlsFilters();
    }

    /*
     * Gives the domain selected.
     */
    public String getSelectedDomain ()
    {
        trace.println("Domain from UI, domain is "+(String)domainComboBox.getSelectedItem());
        // Read from the combo box on each call; the wrapper's domain is not updated from here.
        return (String)domainComboBox.getSelectedItem();
    }

    /**
     * Give back the focus to the component defined in parameter
     */
    public void forceFocus(final Component _componentToReceiveFocus){
        // Waits 250 ms, then, only if the component is non-null and visible, requests focus and
        // dispatches a synthetic focus event; any exception, including an interrupted sleep, ends
        // the attempt silently.
        Runnable runner = new Runnable() {
                public void run(){
                    try{
                        // wait before requesting the focus
                        Thread.sleep(250);

                        if( ( _componentToReceiveFocus != null) && (_componentToReceiveFocus.isVisible()) ){

                            trace.println("================begin _componentToReceiveFocus != null================");
                            trace.println("======_componentToReceiveFocus========\n"+_componentToReceiveFocus);
                            trace.println("======is calling requestFocus()=====");
                            _componentToReceiveFocus.requestFocus();

                            FocusEvent f;
                            // ExpandableText is sent FOCUS_LOST after the request, every other
                            // component FOCUS_GAINED.
                            if ( _componentToReceiveFocus instanceof ExpandableText ) {
                                trace.println("=======ExpandableText======");
                                f = new FocusEvent(_componentToReceiveFocus, FocusEvent.FOCUS_LOST);
                            }
                            else{
                                f = new FocusEvent(_componentToReceiveFocus, FocusEvent.FOCUS_GAINED);
                            }
                            _componentToReceiveFocus.dispatchEvent(f);
                        }
                    } catch (Exception e) {
                        // exceptions are ignored
                    }
                }};
        // The delay runs on a separate thread, so paint, which calls this method, is not held up
        // by the sleep.
        Thread t = new Thread(runner);

        // lower the thread priority except on some platforms
        switch ( BrowserServices.getBrowserServices().getOSID() )
        {
            // For ids 6, 7 and 2 the thread keeps the priority it inherited from the thread that
            // created it.
            case 6:
            case 7:
            case 2:  {
            } break;
            default:
            {
                t.setPriority( Thread.MIN_PRIORITY);
            }
        }
        t.start();
        trace.println("================end forceFocus()================");
    }

    /*
     * Gives the mode : <code> true </code> if the unsolved operations must be hidden  ;
     * <code> false </code> otherwise
     */
    public boolean getUnsolvedOpMode() {
        // Reads the check box, so the user's choice is returned, not the flag the wrapper loaded.
        return _filterHideUnsolvedOp.isSelected();
    }
    
    public void setUnsolvedOpMode(boolean unsolvedOpMode){
        // Changes only the check box; the wrapper's flag stays as loaded.
        _filterHideUnsolvedOp.setSelected(unsolvedOpMode); 
    }

} /* PSView */
