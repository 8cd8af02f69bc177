/*
 * Runs a two-stage dialog for authorizing product types of the current product class. initialize
 * collects the product-type names, either from the class's defined PT or from the children the
 * config model returns, and start shows a modal dialog with a search form, a shared sort view and
 * a list of those names. The first OK packs the form values, sort filters and selected product
 * types into one XNode through getSearchSortResults, opens a non-modal PTAuthPane dialog built
 * from it, and closes the first dialog. The second OK stores the pane's authorized spec list on
 * the config model and stops the command. Cancel at either stage disposes whichever dialogs exist
 * and stops.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.base.util.sorting.EnoviaSortFilterModel;
import com.lanvebex.vpm.base.util.sorting.SortFilter;
import com.lanvebex.vpm.base.util.sorting.SortFilterView;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pctree.catlet.PCEditorCATlet;
import com.lanvebex.vpm.pctree.catlet.command.view.ButtonsPanel;
import com.lanvebex.vpm.pctree.catlet.command.view.PTAuthPane;
import com.lanvebex.vpm.pctree.catlet.model.PCModel;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.product.catlet.model.object.ProductType;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.util.AppliUtilities;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;

/**
 * Listens to the buttons of both stages; actionPerformed tells the stages apart only by whether
 * mainDialog has been built yet.
 */
public class SSAuthorizeCommand extends PCEditorCommand implements ActionListener
{
 //For the main authorize GUI
    private PTAuthPane            ptView;
    private ButtonsPanel          mainPanel;

    /**
     * Defined product type of the class, or null; when non-null it is the only entry in PTString.
     */
    private VpmCorbaNode	      PT;
    private productClass	      PRC;

 //For the Search results GUI
    protected static SortFilterView                 view;
    /**
     * Static, so every instance of the command shares one view and model; getSort builds them on
     * first use and later only resets the model's types.
     */
    protected static EnoviaSortFilterModel  model;

    public PCModel pcModel = null;
    /**
     * Names shown in the product-type list; null when there is no current product class, possibly
     * empty when no child is a product type, and start stops early in both cases.
     */
    public String[] PTString;
    /**
     * When true, getProductTypes preselects every name, so OK without touching the list sends all
     * product types.
     */
    public boolean PThighlight = true;
    public String PRCString = "";
    public String PTTypeString = "";
    public String PRCTypeString = "";

    public XNode prcXNode;
    private ConfigModel             configModel;
    private Node		    prcNode;         //I need this to build the filtered tree
    private ButtonsPanel                    ptPanel;
    /**
     * Children of the product class from the config model; getSearchSortResults matches the
     * selected names against these to pick the nodes it sends.
     */
    private XNode[]     outXNode = null;
    private Vector PTlist = null;


    /**
     * Gathers everything start needs; if there is no current product class, PTString stays null
     * and the other strings keep their empty defaults.
     */
    public void initialize()
    {
        System.out.println("SortCommand: initialize()");
        super.initialize();
        pcModel = getPCModel();                         //The PCModel
        PRC = pcModel.getCurrentProductClass();  //The corresponding PRC  for the PT authorize command
        if (PRC != null)
        {
            PRCString = new String(PRC.toString());      //The name of the PRC
            prcNode = PRC.getNode();            //Search and sort filter comes from this...
            prcXNode = PRC.getXNode();            //Search and sort filter comes from this...

            //Get the "children", ie the services, and composites...
            configModel = getConfigModel();
            XNode otherXNode[] = new XNode[1];
            otherXNode[0] = prcXNode;

            outXNode = null;
            // The whole child list is kept in outXNode, not only the product types, so later
            // lookups must filter by type again.
            outXNode = configModel.getChildren(prcXNode);


            // Debug dump of each child node to the console.
            for (int i=0;i<=outXNode.length-1;i++)
            {
                VpmUtilities.dumpXNode(outXNode[i]);
            }

            PRCTypeString =       new String(PRC.getNode().Type);

            // PT decides the source of the list: one defined PT, or every product-type child found
            // below.
            PT = PRC.getPT();    //If there is a PT of course...
            if( PT != null )
            {
				 PTString = new String[1];
				 PTString[0] = PT.toString();
				 PTTypeString =     new String(PT.getNode().Type);
            }
            else                 //No defined PT, but there might be some from the search and sort expansion...
            {
				 //Build a list of product types only...
				 PTlist = new Vector();

				 for (int i=0;i<=outXNode.length-1;i++)
				 {
					 // Only children of this exact type are listed; duplicate names are kept as
					 // separate entries.
					 if ( outXNode[i].Type.equals("ENOVIA_PRODUCTTYPE") )
						 {
						 PTlist.addElement(outXNode[i].Name);
						 }
				 }

				 //Then build the string array
				 PTString = new String[PTlist.size()];
				 // Copies the Vector into the array that JList.setListData and start's emptiness
				 // check use.
				 for (int i=0;i<PTlist.size();i++)
				 {
					 PTString[i] = (String) PTlist.elementAt(i);
				 }
            }

        }

        // Title is set whether or not a product class was found.
        title = ProductClassLanguage.getWidgetsString("PTAuthorize.MenuItem");

    }


    /**
     * Detaches this listener only from buttons that exist; each may be null because start can stop
     * before building them, and ptPanel exists only after the first OK.
     */
    public void cleanup()
    {
        System.out.println("SortCommand: cleanup()");
        super.cleanup();
        if ( closeDialog != null )
        {
            closeDialog.removeActionListener(this);
        }
        if ( openAction != null )
        {
            openAction.removeActionListener(this);
        }
        if (ptPanel != null )
        {
            ptPanel.removeActionListener(this);
        }

    }


 public OKCancelCommandDialog       resultsDialog = null;
 public OKCancelCommandDialog       mainDialog = null;

 private String              str_search = ProductClassLanguage.getWidgetsString("SSTitleAU");


    private CATJOvalButton openAction = null;
    private CATJOvalButton closeDialog = null;
    private JPanel buttonPanel = null;
    private JPanel searchSortPanel = null;
    private PCEditorCATlet   catlet;
    public PTTypeDefine ptTD = null;
    private JList ptList = null;

 public void start()
 {
    System.out.println("SortCommand: start()");

    // Null covers the missing product class case and zero length covers a class with no
    // product-type children; either way no dialog is built.
    if ( PTString == null || PTString.length == 0 )     //Nothing To Do
            {
            CommonSupport.sendNonAckMessage(2, (ProductClassLanguage.getWidgetsString("NoPT")));
            this.stopCmd() ;
            return ;
            }


    resultsDialog = new OKCancelCommandDialog(CommonSupport.getMainFrame(), str_search);
    resultsDialog.stopCommandOnClose(this);

    // Both buttons report to actionPerformed, which identifies them through
    // ButtonsPanel.isCancelAction and isOkAction rather than by source.
    CATJOvalButton cancelAction = new CATJOvalButton( BaseLanguage.getWidgetsString("Button_Cancel") );
    cancelAction.addActionListener(this);
    openAction = new CATJOvalButton( BaseLanguage.getWidgetsString("Button_OK") );
    openAction.addActionListener(this);

    // Create button panel
    buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
    buttonPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
    buttonPanel.add(openAction);
    buttonPanel.add(cancelAction);


    searchSortPanel = new JPanel();
    searchSortPanel.setLayout(new BorderLayout());
    // Search form sits above the sort view, which takes the remaining space in the centre.
    searchSortPanel.add(getSearch(), "North");
    searchSortPanel.add(getSort(), "Center");

    CommonSupport.hideWaitingCursor();

    JTabbedPane tabPanel = new JTabbedPane();
    tabPanel.addTab(ProductClassLanguage.getWidgetsString("SSTab"), searchSortPanel);
    // Second tab holds the product-type list read by getSearchSortResults.
    tabPanel.addTab(ProductClassLanguage.getWidgetsString("PTTab"), getProductTypes());

    ((DialogBox) resultsDialog).getContentPane().add(tabPanel);
    ((DialogBox) resultsDialog).getContentPane().add(buttonPanel, "South");
    // Modal, so show blocks start until actionPerformed disposes the dialog; catlet is therefore
    // assigned before show, because the handlers use it.
    resultsDialog.setModal(true);
    this.catlet = (PCEditorCATlet) getMasterCATlet();
    resultsDialog.pack();
    // Centred after pack, since centerDialog reads the packed size.
    centerDialog(resultsDialog);
    ((DialogBox) resultsDialog).show();

}


private JComboBox cbTypeFD = null;
private JTextField tfCatIdFD = null;
private JTextField tfDescriptionFD = null;
private JTextField tfSpecAliasFD = null;

/**
 * Builds the selectable list of product-type names; PTString must be non-null and non-empty here,
 * which start checks beforehand.
 */
private JPanel getProductTypes() {
    System.out.println("SortCommand: getProductTypes()");

    JPanel intro = new JPanel();
    ptList = new JList();

     ptList.setListData(PTString);
     int i = 0;
     int j = 0;

        // Use the longest entry as the prototype cell value
        for (j = 0; j<=PTString.length-1; j++){
            // Ties go to the later entry because of the >= test; for {"AB", "XYZ", "CDE"} index i
            // ends at 2, so "CDE" becomes the prototype.
            if (PTString[j].length() >= PTString[i].length())
                i = j;
        }

        // A prototype value lets the list size every cell from that one string instead of
        // measuring each entry.
        ptList.setPrototypeCellValue(PTString[i]);
        JScrollPane jscroll1 = new JScrollPane(ptList);
        int  nSelectedIdx = 0;
        int  nLastIdx     = 0;
        int  nSize        = PTString.length;
        // With three names this selects indices 0 to 2, i.e. all of them.
        if(nSize >= 1 && PThighlight) {
            nSelectedIdx = 0;
            nLastIdx     = nSize-1;
            ptList.setSelectionInterval(nSelectedIdx, nLastIdx);
        }
        ptList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        intro.add(jscroll1);

        return intro;
}

private JPanel pResp = null;
/**
 * Lays out five grid rows, a heading label, category type, category id, description and spec
 * alias, plus a blank spacer row, with labels in column 0 and inputs stretching in column 1.
 */
private JPanel getSearch() {
    System.out.println("SortCommand: getSearch()");
    JPanel panel = new JPanel();
    panel.setBorder(BorderFactory.createRaisedBevelBorder());
    // CardLayout holds a single card named "RESP_VIEW", so pResp always fills the panel.
    panel.setLayout(new CardLayout());

    // inner display_panel
    pResp = new JPanel();
    GridBagLayout grid = new GridBagLayout();
    pResp.setLayout(grid);
    // One constraints object is reused for every cell, so each input inherits the insets set for
    // the label before it and every field needs its own gridx, gridy, weight, anchor and fill
    // reset.
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridwidth = 1;
    gbc.gridheight = 1;

            JLabel lSearchFD = new JLabel(ProductClassLanguage.getWidgetsString("Search"));
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.weightx = 0;
            gbc.weighty = 0;
            gbc.insets = new Insets(10, 10, 5, 5);
            gbc.anchor = GridBagConstraints.WEST;
            gbc.fill = GridBagConstraints.NONE;
            grid.setConstraints(lSearchFD, gbc);
            pResp.add(lSearchFD);

            JLabel lCatTypeFD = new JLabel(ProductClassLanguage.getWidgetsString("CatType"));
            gbc.gridx = 0;
            gbc.gridy = 1;
            gbc.weightx = 0;
            gbc.weighty = 0;
            gbc.insets = new Insets(10, 10, 5, 5);
            gbc.anchor = GridBagConstraints.WEST;
            gbc.fill = GridBagConstraints.NONE;
            grid.setConstraints(lCatTypeFD, gbc);
            pResp.add(lCatTypeFD);

            // Editable, so the user may type a category type not in the list; the first item is an
            // empty string, giving a blank choice.
            cbTypeFD = new JComboBox();
            cbTypeFD.setEditable(true);
            cbTypeFD.addItem("");
            	String strBoxItem = ProductClassLanguage.getWidgetsString(
                    "Engineering");
            cbTypeFD.addItem(strBoxItem);
            	strBoxItem = ProductClassLanguage.getWidgetsString(
                    "Manufacturing");
            cbTypeFD.addItem(strBoxItem);
            	strBoxItem = ProductClassLanguage.getWidgetsString(
                    "Marketing");
            cbTypeFD.addItem(strBoxItem);
            	strBoxItem = ProductClassLanguage.getWidgetsString(
                    "Product");
            cbTypeFD.addItem(strBoxItem);
            	strBoxItem = ProductClassLanguage.getWidgetsString(
                    "Undefined");
            cbTypeFD.addItem(strBoxItem);

            gbc.gridx = 1;
            gbc.gridy = 1;
            gbc.weightx = 1;
            gbc.weighty = 0;
            gbc.anchor = GridBagConstraints.WEST;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            grid.setConstraints(cbTypeFD, gbc);
            pResp.add(cbTypeFD);

            JLabel lCatIdFD = new JLabel(ProductClassLanguage.getWidgetsString("CatID"));
            gbc.gridx = 0;
            gbc.gridy = 2;
            gbc.weightx = 0;
            gbc.weighty = 0;
            gbc.insets = new Insets(10, 10, 5, 5);
            gbc.anchor = GridBagConstraints.WEST;
            gbc.fill = GridBagConstraints.NONE;
            grid.setConstraints(lCatIdFD, gbc);
            pResp.add(lCatIdFD);

            tfCatIdFD = new JTextField(20);
            gbc.gridx = 1;
            gbc.gridy = 2;
            gbc.weightx = 1;
            gbc.weighty = 0;
            gbc.anchor = GridBagConstraints.WEST;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            grid.setConstraints(tfCatIdFD, gbc);
            pResp.add(tfCatIdFD);

            JLabel lDescriptionFD = new JLabel(ProductClassLanguage.getWidgetsString("Description"));
            gbc.gridx = 0;
            gbc.gridy = 3;
            gbc.weightx = 0;
            gbc.weighty = 0;
            gbc.insets = new Insets(10, 10, 5, 5);
            gbc.anchor = GridBagConstraints.WEST;
            gbc.fill = GridBagConstraints.NONE;
            grid.setConstraints(lDescriptionFD, gbc);
            pResp.add(lDescriptionFD);

            tfDescriptionFD = new JTextField(20);
            gbc.gridx = 1;
            gbc.gridy = 3;
            gbc.weightx = 1;
            gbc.weighty = 0;
            gbc.anchor = GridBagConstraints.WEST;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            grid.setConstraints(tfDescriptionFD, gbc);
            pResp.add(tfDescriptionFD);

            JLabel lSpecAliasFD = new JLabel(ProductClassLanguage.getWidgetsString("SpecAlias"));
            gbc.gridx = 0;
            gbc.gridy = 4;
            gbc.weightx = 0;
            gbc.weighty = 0;
            gbc.insets = new Insets(10, 10, 5, 5);
            gbc.anchor = GridBagConstraints.WEST;
            gbc.fill = GridBagConstraints.NONE;
            grid.setConstraints(lSpecAliasFD, gbc);
            pResp.add(lSpecAliasFD);

            tfSpecAliasFD = new JTextField(20);
            gbc.gridx = 1;
            gbc.gridy = 4;
            gbc.weightx = 1;
            gbc.weighty = 0;
            gbc.anchor = GridBagConstraints.WEST;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            grid.setConstraints(tfSpecAliasFD, gbc);
            pResp.add(tfSpecAliasFD);


            // Empty label in row 5 only adds space below the last field.
            JLabel j = new JLabel("");  //just for spacing
            gbc.gridx = 0;
            gbc.gridy = 5;
            gbc.weightx = 0;
            gbc.weighty = 0;
            gbc.insets = new Insets(10, 10, 5, 5);
            gbc.anchor = GridBagConstraints.WEST;
            gbc.fill = GridBagConstraints.NONE;
            grid.setConstraints(j, gbc);
            pResp.add(j);




    // The card name must match the one used to show this card; it is the only card.
    panel.add(pResp, "RESP_VIEW");
    return panel;
}


/**
 * Places the dialog so its centre matches the screen's; for a 1920x1080 screen and a 600x400
 * dialog the location is (660, 340).
 */
private void centerDialog(OKCancelCommandDialog dialog) {
    System.out.println("SortCommand: centerDialog()");
    Dimension  screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension  dialogSize = dialog.getSize();
        // Only the local Dimension is clamped, not the dialog's real size, so an oversized dialog
        // is placed at 0 on that axis rather than off-screen.
        if (dialogSize.height > screenSize.height)
            dialogSize.height = screenSize.height;
        if (dialogSize.width > screenSize.width)
            dialogSize.width = screenSize.width;
        dialog.setLocation((screenSize.width - dialogSize.width)/2, (screenSize.height- dialogSize.height)/2);
}


    /**
     * Returns the shared sort view, always limited to the category-spec type; the same static
     * component is returned to each caller.
     */
    public Component getSort()
    {
        System.out.println("SortCommand: getSort()");

        String[] types = { "ENOVIA_CATEGORYSPEC" };

        if (view == null) {
            System.out.println("SortCommand: view = null");
            model = new EnoviaSortFilterModel(types);
            view = new SortFilterView(model);
            model.setView(view);

        } else {
            System.out.println("SortCommand: view != null");
            // Existing model is reused and only its type list is reset.
            model.setTypes(types);
        }
        return view;
    }

    /**
     * Returns the filters currently set on the shared view, which may be null when none are set.
     */
    public SortFilter[] getSortValues()
    {
        SortFilter[] sf = null;
        sf = view.getFilters();
        if (sf == null) {
                System.out.println("- no filters");
                return sf;
        } else {
                System.out.println(new String("ALEX - filters.length = " + sf.length));
                return sf;
        }
    }

    /**
     * Property changes are ignored by this command.
     */
    public void propertyChange(PropertyChangeEvent pce)
    {}


    /**
     * Combined search, sort and product-type node built on the first OK and passed to PTAuthPane.
     */
    public XNode ssXNode = null;



    /**
     * Cancel from either stage and OK from either stage all arrive here; whether mainDialog exists
     * decides which stage an OK belongs to.
     */
    public void actionPerformed(ActionEvent e)
    {

            if(ButtonsPanel.isCancelAction(e)) {

                    System.out.println("ALEX - SortCommand:isCancelAction event()");
                    // resultsDialog is disposed even when it has already been closed in the first
                    // stage.
                    resultsDialog.dispose();
                    if (mainDialog != null)
                        {
                        mainDialog.dispose();
                        // Unlinked after dispose, mirroring the linkToComponent done when the
                        // dialog was built.
                        mainDialog.unlinkToComponent(catlet);
                        }

                // Listeners are told the command is unselected before it stops.
                this.fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
                this.stopCmd() ;
            }
            else  if (ButtonsPanel.isOkAction(e))
            {
                    System.out.println("ALEX - SortCommand:isOKAction event()");
                    // First OK comes from the results dialog: the form and list are still live, so
                    // the filter node must be read now.
                    if (mainDialog == null)         //First time through, get the search/sort filter results and Build and launch the main gui
                        {
                        System.out.println("ALEX - SortCommand::mainDialog is null");
                        if ( prcNode == null )
                        {
                            System.out.println("ALEX - SortCommand::prcNode is null");
                        }
                        if ( configModel == null ) {
                            System.out.println("ALEX - SortCommand::configModel is null");
                            }

                        // Reads the form fields, sort view and list selection, so it must run
                        // before resultsDialog is disposed.
                        ssXNode = getSearchSortResults();     //The search/sort command produces this
                        System.out.println("ALEX - ***Here comes the dump***");
                        VpmUtilities.dumpXNode(ssXNode);

                        //Build main auth GUI Here
                        // If the current selection is a PT, use the constructor that also takes that PT
                        if ( getPCEditorCATlet().getCurrentSelection() instanceof ProductType )
                        {
                            // This form also passes the defined PT's node, read from PT, which is
                            // set only when the class has a defined product type.
                            ptView = new PTAuthPane(configModel, prcNode, PT.getNode(), ssXNode);
                        }
                        else
                        {
                            ptView = new PTAuthPane(configModel, prcNode, ssXNode);  //OK, build with a search/filter newtree from server
                        }

                        // Listens on the pane's own buttons, so the second OK and any later cancel
                        // come back to this method.
                        ptPanel = new ButtonsPanel(ptView, false);
					    ptPanel.addActionListener(this);

					    mainDialog = new OKCancelCommandDialog(CommonSupport.getMainFrame(), (ProductClassLanguage.getWidgetsString("SSAuthorizeCommand.MenuItem")));
					    ((DialogBox) mainDialog).getContentPane().add(ptPanel);
					    // Non-modal and linked to the catlet, so show returns at once and the
					    // editor stays usable while authorizing.
					    mainDialog.setModal(false);
					    catlet = (PCEditorCATlet) getMasterCATlet();
					    mainDialog.linkToComponent(catlet);
					    mainDialog.pack();

                        //Get rid of the buttons at the bottom, and use the ones on the PTAuthPane only!
                        mainDialog.OKButton.setVisible(false) ;
                        // The dialog's own OK and Cancel are hidden after pack, leaving only the
                        // ButtonsPanel ones, which are wired to this listener.
                        mainDialog.cancelButton.setVisible(false) ;

					    centerDialog(mainDialog);
					    mainDialog.show();
					    // Disposing the modal results dialog last lets start's blocked show
					    // return, after the main dialog is already on screen.
					    resultsDialog.dispose();
                        }
                    else if (mainDialog != null)   //Transparency holds until OK is pressed and command stopped
                    {
                        // Second OK comes from the ButtonsPanel in the main dialog.
                        System.out.println("ALEX - SortCommand::mainDialog is NOT null");
                        XNode[] authXNode = null;
                        authXNode = ptView.getAuthSpecList();      //The Authorized XNode.Node[] Tree

                        // The pane's authorized list is handed to the config model before the
                        // dialog goes away.
                        configModel.setPTAuthSpecs(authXNode);
                        mainDialog.dispose();
                        mainDialog.unlinkToComponent(catlet);
                        this.fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
                        this.stopCmd() ;
                    }

                }
    }



//These supply the input args to the PT Sort/Search Command

private Node searchNode = null;
private Node sortNode = null;


/**
 * Builds an XNode whose Nodes are the search filter node, then the sort filter node, then one node
 * per selected product type, in that order.
 */
public XNode getSearchSortResults()
{
    SortFilter[] sortFilters = null;
    sortFilters = getSortValues();
    if (sortFilters != null ) {
        System.out.println(new String("- num sortFilters = " + sortFilters.length));
        }
    else {
        System.out.println("ALEX - sortFilters is NULL!!!");
        }

    String catType = new String("");
    String catIdValue = new String("");
    String decValue = new String("");
    String specAlias= new String("");

    // With the combo editable, getSelectedItem returns typed text as well as a picked item,
    // possibly the empty first entry.
    catType = (String)cbTypeFD.getSelectedItem();
    catIdValue = new String(tfCatIdFD.getText());
    decValue = new String(tfDescriptionFD.getText());
    specAlias = new String(tfSpecAliasFD.getText());

    //Get the category Type
        searchNode=AppliUtilities.createNode(new String("Search_Filter"), new String("PT_SEARCH_FILTER") );
        String tempStr = catType;  // The selected string value of the combo box
        // Each form value is stored as a string attribute, so empty fields are sent as empty
        // strings rather than left out.
        AppliUtilities.addAttribute(searchNode, "CAT_TYPE", VpmUtilities.convertStringToAny(tempStr));
    //Get the category Id
        tempStr = catIdValue;
        AppliUtilities.addAttribute(searchNode, "CAT_ID", VpmUtilities.convertStringToAny(tempStr));
    //Get the description
        tempStr = decValue;
        AppliUtilities.addAttribute(searchNode, "Description", VpmUtilities.convertStringToAny(tempStr));
    //Get the specAlias
        tempStr = specAlias;
        AppliUtilities.addAttribute(searchNode, "Spec_Alias", VpmUtilities.convertStringToAny(tempStr));

    //Assemble the sort filter commands
        sortNode=AppliUtilities.createNode(new String("Sort_Filter"), new String("PT_SORT_FILTER") );
        String value = new String("");
        boolean isAscending = false;
        String isAscendingString = new String("");
        Object sortAttr = new Object();
        Object modelAttr = null;
        String cname = new String("ENOVIA_CATEGORYSPEC");
        // Sort attributes the model offers for category specs; each filter's attribute is located
        // in this array.
        Object[] temp = model.getSortAttributes(cname);

        // Adds two attributes per filter; for filters on the second and first model attributes,
        // ascending then descending, it writes Sort_0="2", Sort_0Asc="true", Sort_1="1",
        // Sort_1Asc="false".
        for( int idx = 0; idx <= sortFilters.length-1; idx++)
        {
            String ix = new String("Sort_"+idx);
            sortAttr = sortFilters[idx].getAttribute();

            // Compare objects directly to find the index into the model's attribute list

            String aName = sortAttr.toString();

            int attrIndex = 0;

            if ( aName != "")
            {
                boolean foundIt = false;
                // find attrIndex for this attr and pass to addAttribute(sortNode,...)
                for ( attrIndex = 0; attrIndex <= temp.length-1 && (!foundIt); attrIndex++)
                {
                    // Matches by object identity, so only the exact attribute objects held by the
                    // model are found.
                    if ( temp[attrIndex] == sortAttr)
                    {
                        foundIt = true;
                    }
                }
                // The loop leaves attrIndex as the 1-based position of the match; an attribute
                // not found sends 0, as no attribute does, rather than the last one's position.
                if (!foundIt) attrIndex = 0;
            }

            // Index is sent as its decimal string.
            aName = new Integer(attrIndex).toString();          // This is the index passed to addAttrib()


            AppliUtilities.addAttribute(sortNode, ix,VpmUtilities.convertStringToAny(aName));
            ix = new String("Sort_"+idx+"Asc");
            isAscending = false;
            isAscending         = sortFilters[idx].isAscending();

            if ( isAscending)
                isAscendingString   = "true";
            else
                isAscendingString   = "false";

            // Direction is sent as the strings "true" or "false".
            AppliUtilities.addAttribute(sortNode, ix,VpmUtilities.convertStringToAny(isAscendingString));

        }

    // Wrapper node whose type tells the receiver it carries a search, a sort and product types.
    XNode resultXNode = new XNode();
    resultXNode.Name = "Search_Sort_Filter";
    resultXNode.Type = "PT_SEARCH_SORT_FILTER";

    //Package up the search and the sort, followed by the children xnodes in XNode.Node[] format

        Object[] selected = null;
        // Selected names come back in list order, which fixes the order of the product-type nodes.
        selected = ptList.getSelectedValues();

        XNode[] childObjects = new XNode[selected.length];
        for (int i = 0; i<=selected.length-1; i++){
            // Every product-type child is scanned for each name, so when two children share a name
            // the later one wins.
            for (int j = 0; j<=outXNode.length-1; j++)
                if(outXNode[j].Type.equals("ENOVIA_PRODUCTTYPE"))    //Select only the product types from the children list
                {
                    if (outXNode[j].Name.equals(selected[i].toString()))
                    {
                        // A clone is taken so the node sent on does not share state with outXNode.
                        childObjects[i]=AppliUtilities.clone(outXNode[j]);
                    }
                }
        }

    // Two slots for the search and sort nodes plus one per selected product type.
    resultXNode.Nodes = new Node[childObjects.length+2]; //PT_SEARCH_SORT subtree
    //loop to add multiple xNodes
    resultXNode.Nodes[0] = searchNode;
    resultXNode.Nodes[1] = sortNode;
    for(int i = 0; i <= childObjects.length-1; i++)
    {
        // Takes the first node inside each cloned child, dropping the wrapping XNode level.
        resultXNode.Nodes[i+2] = childObjects[i].Nodes[0];     // Eliminate intermediate node
    }


    return resultXNode;

}


}
