/*
 * Builds and runs a search-criteria panel: a banner naming the searched object type, a card area
 * with one card per search mode (free text, attribute filter table, a pluggable advanced panel,
 * locked-by text), mode radio buttons, version and case-sensitivity check boxes, a run button and
 * a status line with a wait clock. User gestures are not acted on here; they become named action
 * commands sent to registered listeners through fireAction. Saved queries or IDL filters are
 * loaded back into the table or text field, and getCriteria turns table rows into per-object
 * QueryAttribFilter vectors. addAttributes must run before getCriteria, setTableFilter or the IDL
 * loaders, because they all map attribute names to table columns through the order object it
 * creates.
 */
package com.lanvebex.vpm.Search.view;

import com.lanvebex.catweb.base.awt.RoundImageButton;
import com.lanvebex.catweb.base.swing.CATJBanner;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.swing.CATJTabbedPane;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.level.CATLevel;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.Query.Util.QueryAttribFilter;
import com.lanvebex.vpm.Search.util.VPMFilterAttSearchOrder;
import com.lanvebex.vpm.base.awt.DefineFilterPanel;
import com.lanvebex.vpm.base.awt.TabIconManager;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.AttributeFilterIDL;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.DescriptionFilterIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.DescriptionIDL;
import com.lanvebex.vpm.infra.ENOVTrace;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;
import com.lanvebex.vpm.util.AttributeFilterSerialize;
import com.lanvebex.vpm.util.QueryStorage;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * <P>
 * Search Panel of the Virtual Product Management CATWeb Library.
 */

public class SearchFilterPanel extends JPanel implements ActionListener,
        ItemListener {
	
	/**
	 * Localized mode labels; each is used as a radio button's text, its action command and the
	 * CardLayout card name, so setSearchMode, the ModeListener and updateDisplay can all match on
	 * these same strings.
	 */
	public static final String SIMPLE = VpmLanguage.VPMQueryRB.getString("Simple.DialogButton");
	
    public static final String INTERMEDIATE = VpmLanguage.VPMQueryRB.getString("Intermediate.DialogButton");

    public static final String ADVANCED = VpmLanguage.VPMQueryRB.getString("Advanced.DialogButton");

    public static final String LOCKED = VpmLanguage.VPMQueryRB.getString("Locked.DialogButton");

    protected static final String HELP_COUNT = VpmLanguage.VPMQueryRB.getString("help_count.ShortHelp");
    
    protected static final String HELP_RUN = VpmLanguage.VPMQueryRB.getString("help_run.ShortHelp");
    
    protected static final String HELP_CLEAR = VpmLanguage.VPMQueryRB.getString("help_clear.ShortHelp");
    
    protected static final String LABEL_SEARCHMODE = VpmLanguage.VPMQueryRB.getString("SearchModeLabel");

    protected String strCount = VpmLanguage.VPMQueryRB.getString("count_objects.DialogButton");
                                    
    protected String strRun =  VpmLanguage.VPMQueryRB.getString("run_search.DialogButton");
                                    
    protected final String space = "  ";
    
    /**
     * Banner prefix: the localized label followed by the two-space separator, reused by
     * buildTitlePanel and SetSelectedObject.
     */
    protected final String strSelectedPrefix = new StringBuffer().append(VpmLanguage.VPMQueryRB.getString("SearchForLabel")).append(space).toString();

    // Mode choice
    protected JRadioButton simpleButton;

    protected JRadioButton intermediateButton;

    protected JRadioButton advancedButton;

    protected JRadioButton lockedButton;

    /**
     * Only buttons added here are seen by setEnabledMode and setSearchMode; the locked and simple
     * buttons join only when their feature is active.
     */
    protected ButtonGroup searchMode;

    protected JTextField searchText;

    protected JTextField lockText;

    protected CATJOvalButton runSearchButton;

    protected ExtendedProperties prop;

    protected RoundImageButton countButton = null;

    protected RoundImageButton runButton = null;

    protected RoundImageButton clearButton = null;

    private ImageIcon searchIcon = null;

    private ImageIcon waitIcon = null;

    // Common elements

    protected JCheckBox allVersionMode;

    protected JCheckBox caseSensitive;

    protected CATJTabbedPane tabPane;

    protected TabIconManager tabPaneIconManager;

    protected JPanel criteriaPanel;

    protected CATJBanner selectedObjectBanner;

    protected JLabel statusBar;

    protected JLabel waitSymbol;

    protected JLabel searchLabel;

    protected JLabel lockLabel;

    protected JLabel selectedObjectPrefix;

    protected JLabel selectedObject;

    // Use for getting CardLayout
    protected JPanel typeCriteriaPanel;

    // Advanced Search Interface Panel
    protected JPanel myAdvancedPanel;

    /**
     * Compound query object handed to the advanced instance each time the advanced mode is chosen;
     * it stays null until setCompoundObject is called.
     */
    private CompoundQueryObject currentcqo = null;

    // table
    protected FilterTable aTab = null;

    /**
     * Set to true once addAttributes has configured the table columns.
     */
    protected boolean addFilterTable;

    protected boolean simpleSearchEnabled = false;

    /**
     * Maps an object name and attribute name to a table column; it is null until addAttributes
     * runs, and every column lookup in this class goes through it.
     */
    private VPMFilterAttSearchOrder AttSearchOrder = null;

    // Trace
    private ENOVTrace myTrace = null;

    // Listeners management
    protected Vector Listeners = new Vector(0);

    protected ModeListener myListener = new ModeListener();

    protected CommandListener commandListener = new CommandListener();
    
    private CellKeyListener cellKeyListener = new CellKeyListener(this);

    /**
     * Advanced search instances keyed by the name given to setAdvInstance; cleanup walks all of
     * them.
     */
    private Hashtable myAdvInstanceList = new Hashtable();

    /**
     * Name of the most recently registered advanced instance; only that one is shown or returned.
     */
    private String myAdvObjectName;

    /**
     * Key listener shared by the simple-search and locked-by text fields so that Enter starts a
     * search exactly as the run button does.
     */
    private static class CellKeyListener extends KeyAdapter 
    {
        private final SearchFilterPanel searchPanel;
        
        private CellKeyListener(SearchFilterPanel searchPanel) 
        {
            this.searchPanel = searchPanel;
        }
        
        public void keyPressed(KeyEvent ke) 
        {
            if (ke.getKeyCode() == KeyEvent.VK_ENTER) 
            {
                // The event goes to the panel's own listeners, not to the field, so the search
                // command reaches the same receivers as a button click.
                searchPanel.fireAction("Run-Search-Command");
            }
        }

    }

    //
    // Constructors
    //

    /**
     * Constructor
     */
    public SearchFilterPanel() {
        // Fields with initializers, including the listener objects, are set before this body runs,
        // so the build methods below can already attach them.
        super(new BorderLayout(0, 0));
        myTrace = ENOVTrace.getInstance("Performance");
        myTrace.printlnIn("SearchFilterPanel.constructor");

        // Properties:
        try {
            // If the properties file cannot be read the exception is dropped and prop stays null.
            prop = new ExtendedProperties("searchcatlet.properties");
        } catch (IOException e) {
        }

        // Title panel
        buildTitlePanel();
        // The banner exists only after buildTitlePanel, so the build must come before this add.
        add(selectedObjectBanner, "North");

        // Selection panel
        buildCriteriaPanel();
        add(criteriaPanel, "Center");

        // Commands panel
        buildCommandBox();

        // Status bar panel
        JPanel statusPanel = buildStatusBarPanel();
        add(statusPanel, "South");
        myTrace.printlnOut();
    }

    // ***************************************************************************
    // Building Panels and Boards
    //
    // ***************************************************************************

    /**
     * Gets the pane's margins.
     */
    public Insets getInsets() {
        // Fixed margins: 10 pixels above and 3 on the other sides, whatever the border.
        return new Insets(10, 3, 3, 3);
    }

    /**
     * Instantiate the title banner elements as Class members
     */
    protected void buildTitlePanel() {
        myTrace.printlnIn("SearchFilterPanel.buildTitlePanel");
        selectedObjectPrefix = new JLabel(strSelectedPrefix);
        Font f = selectedObjectPrefix.getFont();
        // The banner font is the label's font in italic at one and a half times its size; a
        // 12-point font becomes 18 (the product is truncated to an int).
        f = new Font(f.getName(), Font.ITALIC, (int) (1.5 * f.getSize()));
        selectedObjectPrefix.setFont(f);
        selectedObject = new JLabel();
        selectedObject.setFont(f);
        String text = new StringBuffer().append(strSelectedPrefix)
                .append(selectedObject.getText()).toString();
        // The icon is loaded once; waitForImage blocks until the image is fully loaded, so the
        // banner is created with a ready image.
        if (searchIcon == null) {
            Image searchimg = ImageLoader
                    .loadImagefromClassRoot("Resources/I_W_SearchProduct.gif");
            ImageLoader.waitForImage(searchimg);
            searchIcon = new ImageIcon(searchimg);
        }
        selectedObjectBanner = new CATJBanner(text, (new ImageIcon[] { searchIcon }));
        myTrace.printlnOut();
    }

    /**
     * Panel including the criteria cards, the mode panel and the run button
     */
    protected void buildCriteriaPanel() {
        myTrace.printlnIn("SearchFilterPanel.buildCriteriaPanel");
        // Criteria panel
        String str = CommonSupport.getParameter("ENOVIA_SimpleQuery");
        if (str != null) {
            // Simple search is enabled only when the parameter is present and equals "true" in any
            // letter case; otherwise the flag keeps its false default.
            simpleSearchEnabled = str.toLowerCase().equals("true");
        }
        myTrace.println("==> SearchFilterPanel / simple search enabled: "
                + simpleSearchEnabled);
        str = VpmLanguage.VPMQueryRB.getString("srch_with");
        searchLabel = new JLabel(str);
        searchText = new JTextField(25);
        // Enter in either text field fires a search through the shared key listener.
        searchText.addKeyListener(cellKeyListener);
        str = VpmLanguage.VPMQueryRB.getString("lock_by");
        lockLabel = new JLabel(str);
        lockText = new JTextField(25);
        lockText.addKeyListener(cellKeyListener);

        Container simpleSearchPanel = new JPanel();
        simpleSearchPanel.add(searchLabel);
        simpleSearchPanel.add(searchText);
        Container lockedPanel = new JPanel();
        lockedPanel.add(lockLabel);
        lockedPanel.add(lockText);

        // The filter table starts with one row; the second argument is passed through to
        // FilterTable as is.
        aTab = new FilterTable(1, 200);

        // advanced
        myAdvancedPanel = new JPanel(new BorderLayout());
        myAdvancedPanel.setBorder(new EtchedBorder());
        // The advanced panel is wrapped in a scroll pane, and that scroll pane is the card added
        // below.
        JScrollPane pane = new JScrollPane(myAdvancedPanel);

        CardLayout card = new CardLayout();
        typeCriteriaPanel = new JPanel(card);
        // Cards are named by the mode labels so the ModeListener can show one by the button's
        // action command; the simple and locked cards are added only when their feature is active,
        // and CardLayout ignores a request for a name it does not hold.
        typeCriteriaPanel.add(aTab, INTERMEDIATE);
        typeCriteriaPanel.add(pane, ADVANCED);
        
        if (simpleSearchEnabled) {
            typeCriteriaPanel.add(simpleSearchPanel, SIMPLE);
        }
        
        if (CATLevel.getInstance().isActiveLevel("ENOVIA_LockedObjects")) {
            typeCriteriaPanel.add(lockedPanel, LOCKED);
        }

        runSearchButton = new CATJOvalButton(strRun);
        // The run button fires the same command string as the Enter key and the round run button.
        runSearchButton.setActionCommand("Run-Search-Command");
        runSearchButton.addActionListener(commandListener);
        runSearchButton.setToolTipText(HELP_RUN);

        // Layout
        GridBagLayout g = new GridBagLayout();
        GridBagConstraints s = new GridBagConstraints();
        criteriaPanel = new JPanel();
        criteriaPanel.setLayout(g);
        // Grid rows 0 to 3 hold the card area, which takes all spare space (weights 1.0) plus 80
        // pixels of extra height; the mode row (row 4) and the run button (row 5) take none.
        s.ipady = 80;
        s.gridx = 0;
        s.gridy = 0;
        s.weightx = 1.0;
        s.weighty = 1.0;
        s.gridwidth = 1;
        s.gridheight = 4;
        s.insets = new Insets(2, 2, 2, 2);
        s.anchor = GridBagConstraints.WEST;
        s.fill = GridBagConstraints.BOTH;
        g.setConstraints(typeCriteriaPanel, s);
        criteriaPanel.add(typeCriteriaPanel);

        JPanel panel = buildModePanel();

        // The constraints object is reused, so each field that differs for the mode row must be
        // reset here.
        s.ipady = 0;
        s.gridx = 0;
        s.gridy = 4;
        s.weightx = 0.0;
        s.weighty = 0.0;
        s.gridwidth = 1;
        s.gridheight = 1;
        s.insets = new Insets(1, 2, 1, 2);
        s.fill = GridBagConstraints.HORIZONTAL;
        g.setConstraints(panel, s);
        criteriaPanel.add(panel);

        s.gridx = 0;
        s.gridy = 5;
        s.weightx = 0.0;
        s.weighty = 0.0;
        s.gridwidth = 1;
        s.gridheight = 1;
        s.insets = new Insets(1, 2, 1, 2);
        // The run button keeps its preferred size and is centred rather than stretched.
        s.fill = GridBagConstraints.NONE;
        s.anchor = GridBagConstraints.CENTER;
        g.setConstraints(runSearchButton, s);
        criteriaPanel.add(runSearchButton);
        myTrace.printlnOut();
    }

    /**
     * Creates all the radio buttons used in filters Simple, Intermediate and
     * advanced
     * 
     * @return a JPanel including all criteria filter radio buttons, the
     *         version check box and the case sensitive check box.
     */
    protected JPanel buildModePanel() {
        myTrace.printlnIn("SearchFilterPanel.buildModePanel");
        JPanel buttonsPanel;

        // The simple button exists only when simple search is enabled; code that touches
        // simpleButton checks the same flag.
        if (simpleSearchEnabled) {
            simpleButton = new JRadioButton(SIMPLE);
            simpleButton.setActionCommand(SIMPLE);
            simpleButton.addActionListener(myListener);
        }
        intermediateButton = new JRadioButton(INTERMEDIATE);
        intermediateButton.setActionCommand(INTERMEDIATE);
        intermediateButton.addActionListener(myListener);
        advancedButton = new JRadioButton(ADVANCED);
        advancedButton.setActionCommand(ADVANCED);
        // The advanced mode stays hidden until setAdvInstance registers an advanced
        // implementation.
        advancedButton.setVisible(false);
        advancedButton.addActionListener(myListener);
        // The locked button is always created, so cleanup can detach it, but it is grouped and
        // shown only when the locked-objects level is active.
        lockedButton = new JRadioButton(LOCKED);
        lockedButton.setActionCommand(LOCKED);
        lockedButton.addActionListener(myListener);

        // Group the radio buttons.
        searchMode = new ButtonGroup();
        if (simpleSearchEnabled) {
            searchMode.add(simpleButton);
        }
        searchMode.add(intermediateButton);
        searchMode.add(advancedButton);
        if (CATLevel.getInstance().isActiveLevel("ENOVIA_LockedObjects")) {
            searchMode.add(lockedButton);
        }

        String str = VpmLanguage.VPMQueryRB.getString("qry_VersionMode");
        ENOVTypesManager inst = new ENOVTypesManager();
        // The check box starts cleared when the types manager already returns all versions, and
        // checked otherwise; itemStateChanged keeps the same inverse mapping when the user toggles
        // it.
        if (inst.isGetAllVersions()) {
            allVersionMode = new JCheckBox(str, false);
        } else {
            allVersionMode = new JCheckBox(str,true);
        }
        allVersionMode.addItemListener(this);
        allVersionMode.setFont(new Font("SansSerif", Font.BOLD | Font.ITALIC, 12));
        // The version check box starts disabled and hidden; callers reveal it with
        // setEnabledVersion(true).
        setEnabledVersion(false);

        str = VpmLanguage.VPMQueryRB.getString("qry_CaseSensitive");
        // Likewise, the case box starts cleared when the manager is case-insensitive and checked
        // otherwise.
        if (inst.isCaseUnsensitive()) {
            caseSensitive = new JCheckBox(str, false);
        } else {
            caseSensitive = new JCheckBox(str, true);
        }
        caseSensitive.addItemListener(this);

        caseSensitive.setName("CaseSensitive");
        caseSensitive.setFont(new Font("SansSerif", Font.BOLD | Font.ITALIC, 12));
        caseSensitive.setVisible(true);

        buttonsPanel = new JPanel(new BorderLayout());
        Container searchPanel = new JPanel(new FlowLayout());
        searchPanel.add(new JLabel(LABEL_SEARCHMODE));

        if (simpleSearchEnabled) {
            searchPanel.add(simpleButton);
        }
        searchPanel.add(intermediateButton);
        searchPanel.add(advancedButton);
        if (CATLevel.getInstance().isActiveLevel("ENOVIA_LockedObjects")) {
            searchPanel.add(lockedButton);
        }
        Container panelVersion = new JPanel(new FlowLayout());
        panelVersion.add(allVersionMode);
        panelVersion.add(caseSensitive);
        buttonsPanel.add(searchPanel, BorderLayout.WEST);
        buttonsPanel.add(panelVersion, BorderLayout.EAST);
        myTrace.printlnOut();
        return buttonsPanel;
    }

    /**
     * Sets versions or Case sensitive Option.
     */
    public void itemStateChanged(ItemEvent e) {
        // Each toggle writes through a new ENOVTypesManager; the setting is not kept in this
        // panel.
        ENOVTypesManager inst = new ENOVTypesManager();
        // REQUETTE CASE SENSITIVE
        if (e.getSource() == caseSensitive) {
            // Clearing the case box makes the manager case-insensitive; checking it makes the
            // manager case-sensitive.
            if (e.getStateChange() == ItemEvent.DESELECTED) {
                inst.setCaseUnsensitive(true);
            } else {
                inst.setCaseUnsensitive(false);
            }
        }
        // REQUEST VERSION ALL+
        if (e.getSource() == allVersionMode) {
            // Clearing the version box sets the manager's all-versions flag to true; checking it
            // sets the flag to false.
            if (e.getStateChange() == ItemEvent.DESELECTED) {
                inst.setGetAllVersions(true);
            } else {
                inst.setGetAllVersions(false);
            }
        }
    }

    /**
     * Creates the command panel
     */
    protected JPanel buildCommandBox() {
        myTrace.printlnIn("SearchFilterPanel.buildCommandBox");
        // Each image is loaded only while its button is still null, and each load blocks until the
        // image is complete.
        if (countButton == null) 
        {
            Image countimg = ImageLoader.loadImagefromClassRoot("Resources/sigma32.gif");
            ImageLoader.waitForImage(countimg);
            countButton = new RoundImageButton(countimg, HELP_COUNT);
        }
        myTrace.println("first image");
        if (runButton == null) 
        {
            Image runimg = ImageLoader.loadImagefromClassRoot("Resources/newgo.gif");
            ImageLoader.waitForImage(runimg);
            runButton = new RoundImageButton(runimg, HELP_RUN);
        }
        myTrace.println("second image");
        if (clearButton == null) 
        {
            Image clearimg = ImageLoader.loadImagefromClassRoot("Resources/newq.gif");
            ImageLoader.waitForImage(clearimg);
            clearButton = new RoundImageButton(clearimg, HELP_CLEAR);
        }
        myTrace.println("third image");
        // Listeners are attached on every call, so calling this again on the same buttons attaches
        // them again and each click would be handled more than once.
        countButton.addActionListener(commandListener);
        runButton.addActionListener(commandListener);
        clearButton.addActionListener(commandListener);

        // Three rows in one column: count, run, clear, from top to bottom.
        JPanel commandbox = new JPanel(new GridLayout(3, 1)); // rows, columns
        commandbox.add(countButton);
        commandbox.add(runButton);
        commandbox.add(clearButton);
        myTrace.printlnOut();
        return commandbox;
    }

    /**
     * The status bar panels is composed of two JLabels: text and symbol.
     */
    protected JPanel buildStatusBarPanel() {
        myTrace.printlnIn("SearchFilterPanel.buildStatusBarPanel");
        JPanel statusPanel = new JPanel();
        statusPanel.setLayout(new BorderLayout(3, 3));
        statusBar = new JLabel("");
        statusBar.setFont(new Font("SansSerif", Font.BOLD | Font.ITALIC, 12));

        if (waitIcon == null) {
            Image waitimg = ImageLoader
                    .loadImagefromClassRoot("Resources/AnimClock.gif");
            ImageLoader.waitForImage(waitimg);
            waitIcon = new ImageIcon(waitimg);
        }
        // The wait label overrides imageUpdate: frame updates of the animated image are
        // acknowledged without the label's default handling, while other updates go through and
        // observing goes on only as long as the label is visible.
        waitSymbol = new JLabel(waitIcon, SwingConstants.LEFT) {

            public boolean imageUpdate(Image img, int infoflags, int x, int y,
                    int width, int height) {
                if ((infoflags & FRAMEBITS) != 0) {
                    return true;
                }

                super.imageUpdate(img, infoflags, x, y, width, height);
                return isVisible();
            }
        };
        // The icon reports its image updates to this label.
        waitIcon.setImageObserver(waitSymbol);
        waitSymbol.setOpaque(true);
        // The clock stays hidden until startAnimClock(true) shows it.
        waitSymbol.setVisible(false);
        statusPanel.add(statusBar, BorderLayout.WEST);
        statusPanel.add(waitSymbol, BorderLayout.EAST);
        myTrace.printlnOut();
        return statusPanel;
    }

    /**
     * A null instance is ignored. Otherwise the instance is stored under its name, that name
     * becomes the current one, and the advanced button is shown; registering the same name again
     * replaces the earlier instance.
     */
    public void setAdvInstance(String name, Object theAdvInstance) {
        myTrace.printlnIn("SearchFilterPanel.setAdvInstance");
        if (theAdvInstance != null) {
            advancedButton.setVisible(true);
            myAdvObjectName = name;
            myAdvInstanceList.put(myAdvObjectName, theAdvInstance);
        }
        myTrace.printlnOut();
    }

    /**
     * Returns the current advanced instance only while the advanced mode is selected and a name
     * has been registered; in any other case it returns null.
     */
    public AdvSearchInterface getAdvInstance() {
        myTrace.printlnIn("SearchFilterPanel.getAdvInstance");
        AdvSearchInterface obj = null;

        // getSearchMode needs a selected radio button, so this must not be called before a mode
        // has been chosen.
        if (getSearchMode().equals(SearchFilterPanel.ADVANCED)
                && myAdvObjectName != null) {
            // checks if previouly instanciated
            obj = (AdvSearchInterface) myAdvInstanceList.get(myAdvObjectName);
        }
        myTrace.printlnOut();
        return obj;
    }

    /**
     * Only stores the object; it reaches the advanced instance the next time the advanced mode is
     * chosen.
     */
    public void setCompoundObject(CompoundQueryObject cqo) {
        currentcqo = cqo;
    }

    public void setTitle(String title) {
        myTrace.printlnIn("SearchFilterPanel.setTitle");
        // The border must be a TitledBorder or null; with no border the call does nothing.
        TitledBorder b = (TitledBorder) getBorder();
        if (b != null) {
            b.setTitle(new StringBuffer().append(" ").append(title).append(" ").toString());
        }
        myTrace.printlnOut();
    }

    /**
     * Detaches every listener attached during construction, then lets each registered advanced
     * instance and the table clean up; the panel must have been fully built before this runs.
     */
    public void cleanup() {
        myTrace.printlnIn("SearchFilterPanel.cleanup");
        searchText.removeKeyListener(cellKeyListener);
        lockText.removeKeyListener(cellKeyListener);
        // simpleButton exists only when simple search is enabled, hence the same test as in
        // buildModePanel.
        if (simpleSearchEnabled) {
            simpleButton.removeActionListener(myListener);
        }
        intermediateButton.removeActionListener(myListener);
        advancedButton.removeActionListener(myListener);
        lockedButton.removeActionListener(myListener);
        runSearchButton.removeActionListener(commandListener);
        countButton.removeActionListener(commandListener);
        runButton.removeActionListener(commandListener);
        clearButton.removeActionListener(commandListener);
        for (Enumeration Enum = myAdvInstanceList.elements(); Enum
                .hasMoreElements();) {
            ((AdvSearchInterface) Enum.nextElement()).cleanup();
        }
        aTab.cleanup();
        revalidate();
        myTrace.printlnOut();
    }

    /**
     * Updates both the plain label and the banner, which shows the prefix followed by the name.
     */
    public void SetSelectedObject(String name) {
        myTrace.printlnIn("SearchFilterPanel.SetSelectedObject");
        selectedObject.setText(name);
        String text = new StringBuffer().append(strSelectedPrefix).append(name).toString();
        selectedObjectBanner.setText(text);
        myTrace.printlnOut();
    }

    public String GetSelectedObject() {
        return selectedObject.getText();
    }

    public void displayStatusBar(String text) {
        statusBar.setText(text);
    }

    /**
     * Returns null in this class.
     */
    public Vector getFamilyNames() {
        return null;
    }

    /**
     * Must run before getCriteria, setTableFilter and the IDL loaders: it creates the column-order
     * object they use to look up columns.
     */
    public void addAttributes(DescriptionIDL[] info) {
        myTrace.printlnIn("SearchFilterPanel.addAttributes");
        // The order object fixes which attribute sits in which column; its ordered list becomes
        // the table's columns.
        AttSearchOrder = new VPMFilterAttSearchOrder(info);
        AttributeIDL[] comboContents = AttSearchOrder.getOrderedAttributes();
        myTrace.println("addAttributes - 1");
        myTrace.println("addAttributes - 1 bis");
        myTrace.println("addAttributes - 1 ter");
        // The panel listens to the table, so table commands are passed on to the panel's own
        // listeners through actionPerformed and fireAction.
        aTab.addActionListener(this);
        myTrace.println("addAttributes - 2");
        aTab.setColumnParameters(comboContents);
        myTrace.println("addAttributes - 3");
        aTab.setCellListeners();
        myTrace.println("addAttributes - 4");
        addFilterTable = true;
        myTrace.printlnOut();
    }

    public void setFilterTableFocus() {
        myTrace.println("SearchFilterPanel.setFilterTableFocus");
        aTab.forceFocus();
    }

    public void setEnabledMode(String mode, boolean enable) {
        myTrace.printlnIn("SearchFilterPanel.setEnabledMode");
        // Buttons are matched by their visible text, which equals the mode label; only the first
        // matching button is changed, and a label with no button in the group changes nothing.
        for (Enumeration Enum = searchMode.getElements(); Enum.hasMoreElements();) {
            JRadioButton rb = (JRadioButton) Enum.nextElement();
            String command = rb.getText();
            if (command.equals(mode)) {
                rb.setEnabled(enable);
                break;
            }
        }
        myTrace.printlnOut();
    }

    public void setSearchMode(String mode) {
        myTrace.printlnIn("SearchFilterPanel.setSearchMode");
        // Matching is by button text; doClick also fires the ModeListener, which switches the card
        // and updates the display. If no button carries the label, nothing is selected and the
        // card does not change.
        for (Enumeration Enum = searchMode.getElements(); Enum.hasMoreElements();) {
            JRadioButton rb = (JRadioButton) Enum.nextElement();
            String command = rb.getText();
            if (command.equals(mode)) {
                rb.setSelected(true);
                rb.doClick();
                break;
            }
        }
        myTrace.printlnOut();
    }

    public void setSearchText(String text) {
        searchText.setText(text);
    }

    
    /**
     * Enabling and visibility go together: a hidden version box is also disabled.
     */
    public void setEnabledVersion(boolean versionEnable) {
        allVersionMode.setEnabled(versionEnable);
        allVersionMode.setVisible(versionEnable);
    }

    public void setVersionCheckBox(boolean versionEnable) {
        allVersionMode.setSelected(versionEnable);
    }

    /**
     * Loads a saved query back into the panel. The filters vector is three levels deep: rows, then
     * objects within a row, then filter entries. The row index i becomes the table row, and the
     * entry's object and attribute names choose the column. A null filters vector leaves the panel
     * unchanged.
     */
    public void setTableFilter(QueryStorage currentQueryStorage,
            DescriptionIDL[] objectAttributes) {
        Vector filters = currentQueryStorage.filters;

        if (filters == null) {
            return;
        }
        myTrace.printlnIn("SearchFilterPanel.setTableFilter");
        // The compound query's object names are copied into objectAttributes by position, so
        // objectAttributes must be at least as long as simpleObjects.
        if (currentQueryStorage.myCompound != null) {
            for (int i = 0; i < currentQueryStorage.myCompound.simpleObjects.length; i++) {
                objectAttributes[i].object = currentQueryStorage.myCompound.simpleObjects[i];
            }
        }
        String search = INTERMEDIATE;
        int colSize = objectAttributes.length;
        for (int i = 0; i < filters.size(); i++) {
            Vector vector = (Vector) filters.elementAt(i);
            for (int j = 0; j < vector.size(); j++) {
                Vector subvector = (Vector) vector.elementAt(j);
                for (int k = 0; k < subvector.size(); k++) {
                    String attribut;
                    String value;
                    String object;
                    // Entries are either serialized filters or QueryAttribFilter objects; both
                    // give an attribute name, a value and an owner object name. Any other type
                    // fails the cast below.
                    if (subvector.elementAt(k) instanceof AttributeFilterSerialize) {
                        AttributeFilterSerialize afs = (AttributeFilterSerialize) subvector
                                .elementAt(k);
                        attribut = afs.Attributename;
                        value = afs.TheString;
                        object = afs.Object;
                    } else {
                        QueryAttribFilter caf = (QueryAttribFilter) subvector
                                .elementAt(k);
                        // A QueryAttribFilter without an attribute is skipped.
                        if (caf.myAttr==null) {
                        	continue;
                        }
                        attribut = caf.myAttr.attributename;
                        value = caf.theString;
                        object = caf.owner;
                    }
                    // An empty attribute name marks free text: the value goes into the
                    // simple-search field, the mode becomes simple, and the rest of that object's
                    // entries are skipped, while the outer loops go on.
                    if (attribut.equals("")) {
                        setSearchText(value);
                        search = SIMPLE;
                        break;
                    } else {
                        // Now set the filter values to the attributes
                        myTrace.println("");
                        myTrace.println("");
                        myTrace
                                .println(" WE FOUND AN ATTRIBUTE IN THE FILTER NOW CHECK NAME");
                        myTrace.println(new StringBuffer().append("    objName : ").append(object).toString());
                        // A negative column means the attribute has no column in the table, and
                        // the entry is ignored.
                        int found = AttSearchOrder.getColumnNumber(object,
                                attribut);
                        if (found >= 0) {
                            myTrace.println(new StringBuffer().append(" AH AH FOUND A COLUMN NUMBER ").append(found).toString());
                            // A "V_version" value clears the version box and is written to the
                            // cell as an empty string.
                            if (value.equals("V_version")) {
                                allVersionMode.setSelected(false);
                                value = "";
                                
                            }
                            setFilterInCell(i, found, value);
                        }
                        myTrace.println("");
                        myTrace.println("");
                    }
                }
            }
        }
        // The mode is applied once at the end: simple if any free-text entry was seen,
        // intermediate otherwise.
        setSearchMode(search);

        myTrace.printlnOut();
    }

    // ***************************************************************************
    // View management methods
    // ***************************************************************************

    public void setFilterInCell(int row, int col, String str) {
        myTrace.printlnIn("SearchFilterPanel.setFilterInCell");
        FilterTable tb = aTab;
        // rc is the index of the last row. Missing rows are added first: with one row (rc = 0) and
        // row = 2, two rows are added, giving three rows so index 2 exists.
        int rc = tb.getRowCount() - 1;

        if (rc < row) {
            for (int i = 0; i < row - rc; i++) {
                tb.addRow();
            }
        }
        tb.setValue(str, row, col);

        myTrace.printlnOut();
    }

    protected void startAnimClock(boolean enable) {
        waitSymbol.setVisible(enable);
    }

    /**
     * While a search runs the clock is shown and the run button disabled; calling with false
     * reverses both.
     */
    public void animClockOnRun(boolean start) {
        startAnimClock(start);
        runButton.setEnabled(!start);
    }

    /**
     * Same as animClockOnRun, but for the count button.
     */
    public void animClockOnCount(boolean start) {
        startAnimClock(start);
        countButton.setEnabled(!start);
    }

    protected void updateDisplay(String action) {
        myTrace.printlnIn("SearchFilterPanel.updateDisplay");
        // The mode is compared by reference, so callers must pass the constants themselves; the
        // action commands of the mode buttons are those same objects. Any other string leaves
        // visibility unchanged.
        if (action == SIMPLE) {
            searchLabel.setVisible(true);
            searchText.setVisible(true);
            lockLabel.setVisible(false);
            lockText.setVisible(false);
            aTab.setVisible(false);
            myAdvancedPanel.setVisible(false);
        } else if (action == INTERMEDIATE) {
            searchLabel.setVisible(false);
            searchText.setVisible(false);
            lockLabel.setVisible(false);
            lockText.setVisible(false);
            aTab.setVisible(true);
            myAdvancedPanel.setVisible(false);
        } else if (action == ADVANCED) {
            myAdvancedPanel.setVisible(true);
            lockLabel.setVisible(false);
            lockText.setVisible(false);
            searchLabel.setVisible(false);
            searchText.setVisible(false);
            aTab.setVisible(false);
        } else if (action == LOCKED) {
            lockLabel.setVisible(true);
            lockText.setVisible(true);
            aTab.setVisible(false);
            searchLabel.setVisible(false);
            searchText.setVisible(false);
            myAdvancedPanel.setVisible(false);
        }
        myTrace.printlnOut();
    }

    public void resetFilterPanel() {
        aTab.resetFilterTable();
    }

    /**
     * Clears both text fields, the status text and the table; the status is set to a single space
     * rather than an empty string. The locked-by field is cleared only when its level is active.
     */
    public void reset() {
        myTrace.printlnIn("SearchFilterPanel.reset");
        searchText.setText("");
        statusBar.setText(" ");
        if (CATLevel.getInstance().isActiveLevel("ENOVIA_LockedObjects")) {
            lockText.setText("");
        }
        aTab.reset();
        myTrace.printlnOut();
    }

    // ***************************************************************************
    // Getter methods
    // ***************************************************************************

    public boolean isCaseSensitive() {
        	 return caseSensitive.isSelected();
    }

    public void setCaseSensitive(boolean caseSensitive) {
        this.caseSensitive.setSelected(caseSensitive);
    }

    public String getSearchMode() {
        // getSelection returns null when no button in the group is selected, so a mode must have
        // been chosen before this is called.
        return searchMode.getSelection().getActionCommand();

    }

    public FilterTable getFilterTable() {
        return aTab;
    }

    /**
     * Builds one entry per table row. Each entry is a vector with one filter vector per object in
     * objectAttributes, in the same order. A visible attribute's cell becomes a QueryAttribFilter
     * tagged with the 1-based row number. Hidden attributes are skipped. Returns null as soon as
     * the table gives a null row.
     */
    public Vector getCriteria(DescriptionIDL[] objectAttributes) {
        myTrace.printlnIn("SearchFilterPanel.getCriteria");

        Vector criteria = new Vector();
        Vector description;
        int rowCount = -1;
        int hidden_total = 0;

        // rowCount starts at -1, so the max simply takes the table's row count, and a table with
        // no rows gives an empty result.
        rowCount = Math.max(rowCount, aTab.getRowCount());

        // Manage multiple row of filter
        for (int i = 0; i < rowCount; i++) {
            myTrace.println(new StringBuffer()
                    .append(" SearchFilterPanel loop for rowCount = ").append(rowCount).toString());
            description = new Vector();
            for (int objectIndex = 0; objectIndex < objectAttributes.length; objectIndex++) {
                Vector attribute = new Vector();
                description.addElement(attribute);
            } // end initialize description
            Object atomicValue = null;
            // This test always holds, since the loop bound equals the table's row count.
            if (aTab.getRowCount() > i) { // if the row has been created
                Vector row = aTab.getRowAt(i);
                int description_total = 0;
                if (row == null) {
                    return null;
                }
                for (int objectIndex = 0; objectIndex < objectAttributes.length; objectIndex++) {
                    myTrace
                            .println(new StringBuffer().append("SearchFilterPanel    loop for objectAttributes.length = ").append(objectAttributes.length)
                                            .toString());
                    myTrace.println(new StringBuffer().append("SearchFilterPanel    object name ").append(objectAttributes[objectIndex].object).toString());
                    int hidden_atts = 0;
                    for (int attrCount = 0; attrCount < objectAttributes[objectIndex].description.length; attrCount++) {
                        myTrace.println(new StringBuffer().append("SearchFilterPanel      loop for description.length = ").append(objectAttributes[objectIndex].description.length).toString());
                        if (objectAttributes[objectIndex].description[attrCount].visible) {
                            // The column comes from the order object, so a visible attribute must
                            // have a column there; the cell at that index supplies the value.
                            int indexOf = AttSearchOrder.getColumnNumber(
                                    objectAttributes[objectIndex].object,
                                    objectAttributes[objectIndex].description[attrCount].attributename);
                            atomicValue = row.elementAt(indexOf);
                            myTrace
                                    .println(new StringBuffer().append("SearchFilterPanel      attribute visible ").append(objectAttributes[objectIndex].description[attrCount].attributename)
                                                    .append("   at column number ").append(indexOf).toString());
                        } else {
                            atomicValue = null;
                            hidden_atts++;
                        }
                        if (atomicValue != null) {
                            String value = "";
                            // Date cells are turned into text with the shared date format; any
                            // other non-null cell must be a String.
                            if (atomicValue instanceof Date) {
                                value = VpmUtilities.formatDate((Date) atomicValue,
                                        VpmUtilities.getDateFormatObject());
                            } else {
                                value = (String) atomicValue;
                            }
                            myTrace.println(new StringBuffer().append("SearchFilterPanel          -> value : ").append(value).toString());
                            // Empty cells add no filter, so a row with no values still yields its
                            // per-object vectors, empty apart from the version and folder entries
                            // below.
                            if (!value.equals("")) {
                                myTrace.println(new StringBuffer().append("SearchFilterPanel  we found criteria, adding: ").append(value).toString());
                                QueryAttribFilter theSaver = new QueryAttribFilter(objectAttributes[objectIndex].description[attrCount], value, (short) (i + 1));
                                Vector attribute = (Vector) description
                                        .elementAt(objectIndex);
                                attribute.addElement(theSaver);
                            }
                        }
                        // When the version box is cleared, each attribute whose name contains
                        // "V_version" also gets a LASTVERSION filter whose string is the attribute
                        // name, whether its cell was empty or not.
                        if ((!isAllVersions())
                                && (objectAttributes[objectIndex].description[attrCount].attributename
                                        .indexOf("V_version") >= 0)) {
                            QueryAttribFilter theSaver = new QueryAttribFilter(
                                    objectAttributes[objectIndex].description[attrCount],
                                    "", "LASTVERSION", "NONE");
                            theSaver.theString = objectAttributes[objectIndex].description[attrCount].attributename;
                            Vector attribute = (Vector) description
                                    .elementAt(objectIndex);
                            attribute.addElement(theSaver);
                        }
                    }
                    description_total += objectAttributes[objectIndex].description.length;
                    myTrace.println("SearchFilterPanel out of loop 1");
                } // end first loop around all the attributes
                // we now check for an object if present
                for (int objectIndex = 0; objectIndex < objectAttributes.length; objectIndex++) {
                    // For every object named ENOVIA_VPMTPFolderVersion, an "IS NULL" filter on
                    // V515_FolderType is built from a synthetic attribute description. It is
                    // appended to the last object's vector, not to that object's own vector.
                    if (objectAttributes[objectIndex].object
                            .equals("ENOVIA_VPMTPFolderVersion")) {
                        // we have found an object
                        AttributeIDL fakeobject = new AttributeIDL();
                        fakeobject.attributename = "V515_FolderType";
                        fakeobject.family = "OBJECT";
                        fakeobject.alias = "V515_FolderType";
                        fakeobject.objectindex = "ENOVIA_VPMTPFolderVersion";
                        fakeobject.realtype = "ENOVIA_VPMTPFolderVersion";

                        QueryAttribFilter theSaver = new QueryAttribFilter(
                                fakeobject, "VPMTPFolderVersion", "IS NULL");
                        theSaver.rowIndex = (short) (i + 1);
                        theSaver.theString = "IS NULL";
                        Vector ownervector = (Vector) description
                                .elementAt(description.size() - 1);
                        ownervector.addElement(theSaver);
                    }
                }
                myTrace.println("SearchFilterPanel out of loop 2");

                // We add the full description to the criteria vector
                criteria.addElement(description);
                
            }
        } // End test on each row of the row tab.
        myTrace.printlnOut();
        return criteria;
    }

    public String getSearchText() {
        return searchText.getText();
    }
    
    public String getLockedByText() {
    	return lockText.getText();
    }

    public boolean isAllVersions() {
        return allVersionMode.isSelected();
    }

    /**
     * Returns true at the first attribute whose name contains "V_version" anywhere; false for an
     * empty array.
     */
    public boolean hasVersionAttribute(AttributeIDL[] attarray) {
        boolean retval = false;
        for (int i = 0; i < attarray.length; i++) {
            if (attarray[i].attributename.indexOf("V_version") >= 0) {
                retval = true;
                break;
            }
        }
        return retval;
    }

    // ***************************************************************************
    // Listeners
    // ***************************************************************************

    // Listeners of the search panel

    /**
     * Action Event. loopback when a button or menu is pressed.
     */
    public void actionPerformed(ActionEvent ev) {
        // Events from the table and other sources are relayed unchanged to this panel's listeners.
        fireAction(ev.getActionCommand());
    }

    /**
     * Manage the listeners.
     */
    public synchronized void addActionListener(ActionListener l) {
        // Duplicates are ignored, so a listener is told of each command only once.
        if (!Listeners.contains(l)) {
            Listeners.addElement(l);
        }
    }

    /**
     * Remove the listener.
     */
    public synchronized void removeActionListener(ActionListener l) {
        Listeners.removeElement(l);
    }

    /**
     * Fire an action event.
     */
    public void fireAction(String cmd) {
        Vector targets;
        synchronized (this) {
            // Listeners are copied under the lock and then called outside it, so a listener may
            // add or remove listeners while a command is being dispatched.
            targets = (Vector) Listeners.clone();
        }
        // Every event has this panel as its source and 0 as its id; receivers must tell commands
        // apart by the command string.
        ActionEvent ev = new ActionEvent(this,
                0, cmd);

        for (int i = 0; i < targets.size(); i++) {
            ActionListener target = (ActionListener) targets.elementAt(i);
            target.actionPerformed(ev);
        }

    }

    public void addRow() {
        aTab.addRow();
    }

    // Sets the simple search text from a single Attribute filter IDL.
    // The setTableFilterIDL is a lightweight version of setTableFilter
    public void setTableFilterIDL(AttributeFilterIDL crit) {
        // Turns one attribute filter into its text form, using a DefineFilterPanel for the
        // conversion, and puts it in the simple-search field.
        String operator = crit.filterOperator;
        String[] foperand = CorbaServices
                .convertCorbaStringArrayToStringArray(crit.listOfOperand);
        DefineFilterPanel defPanel = new DefineFilterPanel();
        String filterString = getRepCriteria(defPanel, operator, foperand);
        setSearchText(filterString);
        typeCriteriaPanel.validate();
    }

    public void setTableFilterIDL(DescriptionFilterIDL[] crit,
            DescriptionIDL[] info) {
        DescriptionFilterIDL fcrit;
        AttributeFilterIDL fpercrit;
        DefineFilterPanel defPanel = new DefineFilterPanel();
        String filterString;
        int row = -1;
        int col = -1;
        int col2 = -1;
        String operator = "";
        String name = "";
        short line = 0;
        String attribut;
        // For each object
        for (int i = 0; i < crit.length; i++) {
            fcrit = crit[i];
            name = fcrit.name;
            for (int j = 0; j < fcrit.description.length; j++) {
                fpercrit = fcrit.description[j];
                line = fpercrit.line;
                attribut = fpercrit.filterAttribute.attributename;
                col = AttSearchOrder.getColumnNumber(name, attribut);
                if (col >= 0) {
                    filterString = getRepCriteria(defPanel,
                            fpercrit.filterOperator,
                            CorbaServices
                            .convertCorbaStringArrayToStringArray(fpercrit.listOfOperand));
                    setFilterInCell(line - 1, col, filterString);
                }
            }
        }

    }
    
    /**
     * The same DefineFilterPanel is reused for each conversion; operator and operands are both set
     * before the text is read, so no earlier value carries over.
     */
    private String getRepCriteria(DefineFilterPanel defPanel, String operator, String[] operands) {
        defPanel.setOperator(operator);
        defPanel.setOperands(operands);
        return defPanel.getStringRep();
    }

    /**
     * Maps the four command buttons by event source: clear resets the panel locally, count fires
     * "Run-Count-Command", and both run buttons fire "Run-Search-Command".
     */
    protected class CommandListener implements ActionListener
    {
        public void actionPerformed(ActionEvent ev)
        {
            if (ev.getSource() == clearButton)
            {
                reset();
            }
            else if (ev.getSource() == countButton)
            {
                fireAction("Run-Count-Command");
            }
            else if (ev.getSource() == runButton)
            {
                fireAction("Run-Search-Command");
            }
            else if (ev.getSource() == runSearchButton)
            {
                fireAction("Run-Search-Command");
            }
        }
    }

    /**
     * Handles a mode change in three steps: tell listeners whether rows may be added, rebuild the
     * advanced panel when needed, then switch the card and the field visibility.
     */
    protected class ModeListener implements ActionListener
    {
        public void actionPerformed(ActionEvent ev)
        {
            Object advInstance = null;
            String command = null;

            // Rows may be added only in intermediate mode; every other mode sends the disable
            // command.
            if (ev.getSource() == intermediateButton)
            {
                command = "Enable-AddRow-Command";
            }
            else
            {
                command = "Disable-AddRow-Command";
            }
            fireAction(command);

            advInstance = null;
            if (myAdvObjectName != null)
            {
                advInstance = myAdvInstanceList.get(myAdvObjectName);
            }
            // Choosing advanced mode with a registered instance rebuilds the advanced panel from
            // that instance, after handing it the current object name and compound query. Without
            // an instance the card still switches but the panel stays as it was.
            if (ev.getSource() == advancedButton && advInstance != null)
            {
                myAdvancedPanel.removeAll();
                ((AdvSearchInterface) advInstance).setCurrentObject(myAdvObjectName);
                ((AdvSearchInterface) advInstance).setCompoundObject(currentcqo);
                myAdvancedPanel.add(((AdvSearchInterface) advInstance).getRep());
            }
            ((CardLayout) typeCriteriaPanel.getLayout()).show(typeCriteriaPanel, ev.getActionCommand());
            // The action command is the mode label, which is both the card name and the constant
            // updateDisplay compares against.
            updateDisplay(ev.getActionCommand());
        }
    }

    
}
