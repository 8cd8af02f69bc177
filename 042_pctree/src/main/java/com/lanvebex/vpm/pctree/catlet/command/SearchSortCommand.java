/*
 * Lets the user pick product types of the current product class, search and sort their category
 * specifications, and then edit and validate the type specifications those types get. initialize
 * reads the product class and its product-type children from the models, start builds a modal
 * dialog with search fields, a sort view and a type list, and actionPerformed reacts to its
 * buttons. The first OK packs the search values, the sort order and the chosen types into one
 * XNode, then opens a second, non-modal dialog. Its OK or Validate button writes the edited specs
 * back to the config model and ends the command.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.swing.CATJTextField;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.awt.StringCaseDocument;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.base.util.sorting.EnoviaSortFilterModel;
import com.lanvebex.vpm.base.util.sorting.SortFilter;
import com.lanvebex.vpm.base.util.sorting.SortFilterView;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pctree.catlet.PCEditorCATlet;
import com.lanvebex.vpm.pctree.catlet.command.view.ButtonsPanel;
import com.lanvebex.vpm.pctree.catlet.command.view.PTTypePane;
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

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;

/** Command that searches and sorts the type specifications of the product types of a product class.
 */
 
public class SearchSortCommand extends PCEditorCommand implements ActionListener
{

private PTTypePane ptView;
private ButtonsPanel mainPanel;
/**
 * Product type already selected under the class, if any; when set, it is the only type offered in
 * the list.
 */
private VpmCorbaNode PT;
private productClass PRC = null ;

/**
 * Static, so every instance of this command shares one sort view and model; getSort builds them
 * once and only resets their types on later runs.
 */
protected static SortFilterView view = null;
protected static EnoviaSortFilterModel model = null;

public PCModel pcModel = null;
/**
 * Names shown in the type list; it stays null when there is no current product class, and start
 * then reports that no type is available.
 */
public String[] PTString = null;
public boolean PThighlight = true;
public String PRCString = "";
public String PTTypeString = "";
public String PRCTypeString = "";

public XNode prcXNode = null;
private ConfigModel configModel = null;
private Node prcNode = null;

private ButtonsPanel ptPanel = null;

/**
 * Children of the product class XNode; getSearchSortResults reads them again to clone the product
 * types the user selected.
 */
private XNode[] outXNode = null;
private Vector PTlist = null;

public SearchSortCommand ()
{
  super();
}

public void initialize  ()
{
	System.out.println("SortCommand: initialize()");
    super.initialize();
		
    // Retrieve PC model
    pcModel = super.getPCModel();
    
    // retrieve the current selection (PRC) 
    PRC = pcModel.getCurrentProductClass();
	
    if (PRC!= null) {
	    // retrieve associated XNodes and Node
	    PRCString = new String(((VpmCorbaNode) PRC).toString());	    
	    prcNode = ((VpmCorbaNode) PRC).getNode();
	    prcXNode = PRC.getXNode();
	    configModel = super.getConfigModel();
	    XNode[] xD = new XNode[1];
	    xD[0] = prcXNode;
	    // Extract the XNodes of the PC
	    outXNode = null;
	    // The children are kept in outXNode so that the chosen names can later be mapped back to
	    // whole XNodes.
	    outXNode = configModel.getChildren(prcXNode);
	    
	    // Debug
	    int kk;
	    for (kk = 0; kk <= outXNode.length - 1; kk++) {
		VpmUtilities.dumpXNode(outXNode[kk]);
	    }
	    
	    PRCTypeString = new String(((VpmCorbaNode) PRC).getNode().Type);
	    
	    // retrieve, if any, the current PT selection
	    PT = PRC.getPT(); 
	    // With a product type already selected, the list holds just that one name; otherwise it
	    // holds every child whose type is ENOVIA_PRODUCTTYPE, in child order, and may end up
	    // empty.
	    if (PT != null) {
		    PTString = new String[1];
		    PTString[0] = PT.toString();
		    PTTypeString = new String(PT.getNode().Type);
	
	    } else {
		// no PT selected: offer every product type under the PC
		PTlist = new Vector();
		
		for (kk = 0; kk <= outXNode.length - 1; kk++) {
		    if (outXNode[kk].Type.equals("ENOVIA_PRODUCTTYPE")) {
			PTlist.addElement(outXNode[kk].Name);
		     }
		}  
		PTString = new String[PTlist.size()];
		for (kk = 0; kk < PTlist.size(); kk++) {
		    PTString[kk] = (String)PTlist.elementAt(kk);
		}
		
	    }
                 
    }
  
    // Title of the command
    super.title = ProductClassLanguage.getWidgetsString("SearchSortCommand.MenuItem");
		
}

/**
 * Detaches this listener from the buttons it was added to in start and actionPerformed; each check
 * is needed because those buttons exist only after start or after the first OK.
 */
public void cleanup() {
	System.out.println("SortCommand: cleanup()");
	super.cleanup();
	if(closeDialog != null) closeDialog.removeActionListener(this);
	if(openAction != null) openAction.removeActionListener(this);
	
	if (ptPanel != null) {
	      ptPanel.removeActionListener(this);
	}

}

public OKCancelCommandDialog resultsDialog = null;
public OKCancelCommandDialog mainDialog = null;

private String str_search  	= ProductClassLanguage.getWidgetsString("SSTitleDT");
private CATJOvalButton openAction = null;
private CATJOvalButton closeDialog = null;
private JPanel buttonPanel = null;
private JPanel searchSortPanel = null;
private PCEditorCATlet catlet = null;
public PTTypeDefine ptTD = null;
private JList ptList = null;
/**
 * Ends the command with a message when there is no type to show; otherwise builds the dialog with
 * a search and sort tab and a product-type tab. Because the dialog is modal, show() blocks until a
 * button handler disposes it, so catlet must be set before that call.
 */
public void start ()
{

	System.out.println("SortCommand: start()");
	if (PTString == null || PTString.length == 0) {
	    CommonSupport.sendNonAckMessage(2, ProductClassLanguage.getWidgetsString("NoPT"));
	    stopCmd();
	    return;
	} else {
	    resultsDialog = new OKCancelCommandDialog(CommonSupport.getMainFrame(),str_search);
	    String MyString = BaseLanguage.getWidgetsString("Button_Cancel");
	    AbstractButton cancelButton = new CATJOvalButton(MyString);
	    cancelButton.addActionListener(this);
	    
	    MyString = BaseLanguage.getWidgetsString("Button_OK");
      	    openAction = new  CATJOvalButton(MyString);
      	    openAction.addActionListener(this);
      	    buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
	    buttonPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
	    buttonPanel.add(openAction);
	    buttonPanel.add(cancelButton);
	    searchSortPanel = new JPanel();
    	    searchSortPanel.setLayout(new BorderLayout());
	    // Search fields go on top and the shared sort view fills the center; getSearchSortResults
	    // later reads both.
	    searchSortPanel.add(getSearch(), BorderLayout.NORTH);
	    searchSortPanel.add(getSort(), BorderLayout.CENTER);
            CommonSupport.hideWaitingCursor();
            JTabbedPane tabbedPane = new JTabbedPane();
            
	    tabbedPane.addTab(ProductClassLanguage.getWidgetsString("SSTab"),searchSortPanel);
	    
	    tabbedPane.addTab(ProductClassLanguage.getWidgetsString("PTTab"),getProductTypes());
	    
	    resultsDialog.getContentPane().add(tabbedPane);
            resultsDialog.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
            resultsDialog.setModal(true);
            
	    catlet = (PCEditorCATlet) super.getMasterCATlet();
	    
	    // pack must come before centerDialog, which centers on the dialog's packed size.
	    resultsDialog.pack();
	    centerDialog(resultsDialog);
	    resultsDialog.show();
	}
}

private JComboBox cbTypeFD = null;
private CATJTextField tfCatIdFD = null;
private CATJTextField tfDescriptionFD = null;
private CATJTextField tfSpecAliasFD = null;

/**
 * Builds the multi-select list of type names, sized to the longest name; with PThighlight true,
 * every entry starts out selected.
 */
private JPanel getProductTypes() {
	System.out.println("SortCommand: getProductTypes()");
	JPanel panel = new JPanel();
	
	ptList = new JList(PTString);
	
	// index of the longest PT name, used to size the list cells
	int length = 0;
	int longest = 0;
	// The >= test makes a tie go to the later name: for "AB" and "CD", index 1 is kept.
	for (int i = 0; i <= PTString.length - 1; i++) {
	    if (PTString[i].length() >= longest) {
		longest = PTString[i].length();
		length = i;
	    }
	}
	String longPT = new String(PTString[length]);
	
	ptList.setPrototypeCellValue(longPT);
	
	JScrollPane ptPane = new JScrollPane(ptList);
            
    	ptList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    	int nbEntries = PTString.length;
    	if (nbEntries >= 1 && PThighlight == true)
            ptList.setSelectionInterval(0, nbEntries - 1);
    	
            panel.add(ptPane);
            return panel;
	
	
}


private JPanel pResp = null;
/**
 * Lays out labels in column 0 and inputs in column 1, rows 0 to 5, with one reused constraints
 * object; the fields built here are read back by getSearchSortResults.
 */
private JPanel getSearch() {
	System.out.println("SortCommand: getSearch()");
	JPanel binderPanel = new JPanel();
	binderPanel.setBorder(BorderFactory.createRaisedBevelBorder());
	binderPanel.setLayout(new CardLayout());
        
        pResp = new JPanel();
	GridBagLayout gbRespGrid = new GridBagLayout();
	pResp.setLayout(gbRespGrid);
	
	GridBagConstraints gbcRespGrid = new GridBagConstraints();
     	gbcRespGrid.gridwidth = 1;
     	gbcRespGrid.gridheight = 1;
	
	JLabel lRespGrid = new JLabel (ProductClassLanguage.getWidgetsString("Search"));
	gbcRespGrid.gridx			= 0;
     	gbcRespGrid.gridy			= 0;
     	gbcRespGrid.weightx			= 0;
     	gbcRespGrid.weighty			= 0;
     	gbcRespGrid.insets      		= new Insets(10,10,5,5);
     	gbcRespGrid.anchor  			= GridBagConstraints.WEST;
     	gbcRespGrid.fill			= GridBagConstraints.NONE;
     	gbRespGrid.setConstraints(lRespGrid,gbcRespGrid);
     	pResp.add(lRespGrid);
        
        String MyString = ProductClassLanguage.getWidgetsString("CatType");
        JLabel lCatType = new JLabel(MyString);
	gbcRespGrid.gridx			= 0;
     	gbcRespGrid.gridy			= 1;
     	gbcRespGrid.weightx			= 0;
     	gbcRespGrid.weighty			= 0;
     	gbcRespGrid.insets      		= new Insets(10,10,5,5);
     	gbcRespGrid.anchor  			= GridBagConstraints.WEST;
     	gbcRespGrid.fill			= GridBagConstraints.NONE;
     	gbRespGrid.setConstraints(lCatType,gbcRespGrid);
     	pResp.add(lCatType);
     	
     	// The empty first item stands for no category-type filter; the OK handler treats an empty
     	// value as not restrictive.
     	cbTypeFD = new JComboBox();
     	cbTypeFD.addItem("");
     	String temp = ProductClassLanguage.getWidgetsString("Engineering");
     	cbTypeFD.addItem(temp);
     	temp = ProductClassLanguage.getWidgetsString("Manufacturing");
     	cbTypeFD.addItem(temp);
     	temp = ProductClassLanguage.getWidgetsString("Marketing");
     	cbTypeFD.addItem(temp);
     	temp = ProductClassLanguage.getWidgetsString("Product");
     	cbTypeFD.addItem(temp);
     	temp = ProductClassLanguage.getWidgetsString("Undefined");
     	cbTypeFD.addItem(temp);
	// insets is not reset in the input blocks, so each input keeps the 10,10,5,5 margins set by
	// the label block just before it.
	gbcRespGrid.gridx 			= 1; 
	gbcRespGrid.gridy 			= 1; 
	gbcRespGrid.weightx 			= 1.0;
	gbcRespGrid.weighty 			= 0;
	gbcRespGrid.anchor 			= GridBagConstraints.WEST;
	gbcRespGrid.fill 			= GridBagConstraints.HORIZONTAL;
     	gbRespGrid.setConstraints(cbTypeFD,gbcRespGrid);
	pResp.add(cbTypeFD);
     	
     	MyString = ProductClassLanguage.getWidgetsString("CatID");
        JLabel lCatID = new JLabel (MyString);
	gbcRespGrid.gridx			= 0;
     	gbcRespGrid.gridy			= 2;
     	gbcRespGrid.weightx			= 0;
     	gbcRespGrid.weighty			= 0;
     	gbcRespGrid.insets      		= new Insets(10,10,5,5);
     	gbcRespGrid.anchor  			= GridBagConstraints.WEST;
     	gbcRespGrid.fill			= GridBagConstraints.NONE;
     	gbRespGrid.setConstraints(lCatID,gbcRespGrid);
     	pResp.add(lCatID);
     	
     	tfCatIdFD  = new CATJTextField(new StringCaseDocument(80),null, 20);
	gbcRespGrid.gridx 			= 1; 
	gbcRespGrid.gridy 			= 2; 
	gbcRespGrid.weightx 			= 1.0;
	gbcRespGrid.weighty 			= 0;
	gbcRespGrid.anchor 			= GridBagConstraints.WEST;
	gbcRespGrid.fill 			= GridBagConstraints.HORIZONTAL;
	gbRespGrid.setConstraints(tfCatIdFD,gbcRespGrid);  
	pResp.add(tfCatIdFD);
     	
	MyString = ProductClassLanguage.getWidgetsString("Description");
        JLabel lDescription = new JLabel (MyString);
	gbcRespGrid.gridx			= 0;
     	gbcRespGrid.gridy			= 3;
     	gbcRespGrid.weightx			= 0;
     	gbcRespGrid.weighty			= 0;
     	gbcRespGrid.insets      		= new Insets(10,10,5,5);
     	gbcRespGrid.anchor  			= GridBagConstraints.WEST;
     	gbcRespGrid.fill			= GridBagConstraints.NONE;
     	gbRespGrid.setConstraints(lDescription,gbcRespGrid);
     	pResp.add(lDescription);
     	
     	tfDescriptionFD = new CATJTextField(new StringCaseDocument(80),null,20);
	gbcRespGrid.gridx 			= 1; 
	gbcRespGrid.gridy 			= 3; 
	gbcRespGrid.weightx 			= 1.0;
	gbcRespGrid.weighty 			= 0;
	gbcRespGrid.anchor 			= GridBagConstraints.WEST;
	gbcRespGrid.fill 			= GridBagConstraints.HORIZONTAL;
	gbRespGrid.setConstraints(tfDescriptionFD,gbcRespGrid); 
	pResp.add(tfDescriptionFD);
     	
     	MyString = ProductClassLanguage.getWidgetsString("SpecAlias");
        JLabel lSpecAlias = new JLabel (MyString);
	gbcRespGrid.gridx			= 0;
     	gbcRespGrid.gridy			= 4;
     	gbcRespGrid.weightx			= 0;
     	gbcRespGrid.weighty			= 0;
     	gbcRespGrid.insets      		= new Insets(10,10,5,5);
     	gbcRespGrid.anchor  			= GridBagConstraints.WEST;
     	gbcRespGrid.fill			= GridBagConstraints.NONE;
     	gbRespGrid.setConstraints(lSpecAlias,gbcRespGrid);
     	pResp.add(lSpecAlias);
     	
     	tfSpecAliasFD = new CATJTextField(new StringCaseDocument(80),null, 20);
	gbcRespGrid.gridx 			= 1; 
	gbcRespGrid.gridy 			= 4; 
	gbcRespGrid.weightx 			= 1.0;
	gbcRespGrid.weighty 			= 0;
	gbcRespGrid.anchor 			= GridBagConstraints.WEST;
	gbcRespGrid.fill 			= GridBagConstraints.HORIZONTAL;
	gbRespGrid.setConstraints(tfSpecAliasFD,gbcRespGrid);   
	pResp.add(tfSpecAliasFD);
     	
     	JLabel lComp = new JLabel ("");
	gbcRespGrid.gridx			= 0;
     	gbcRespGrid.gridy			= 5;
     	gbcRespGrid.weightx			= 0;
     	gbcRespGrid.weighty			= 0;
     	gbcRespGrid.insets      		= new Insets(10,10,5,5);
     	gbcRespGrid.anchor  			= GridBagConstraints.WEST;
     	gbcRespGrid.fill			= GridBagConstraints.NONE;
     	gbRespGrid.setConstraints(lComp,gbcRespGrid);
     	pResp.add(lComp);
      	
      	// The card layout holds this single card, so the grid is always the one shown.
      	binderPanel.add(pResp, "RESP_VIEW");
        
        return (binderPanel);
	
	
}

/**
 * Places the dialog's top-left corner at half of the leftover screen space; a 400x300 dialog on a
 * 1280x1024 screen goes to 440,362.
 */
private void centerDialog(OKCancelCommandDialog fDialog) {
	System.out.println("SortCommand: centerDialog()");
    Dimension dimScreen = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension dimSize = fDialog.getSize();
    int oFrameHeight = dimSize.height;
    int oFrameWidth = dimSize.width;
    if(dimSize.height > oFrameHeight) dimSize.height = oFrameHeight;
    if(dimSize.width > oFrameWidth) dimSize.width = oFrameWidth;
    fDialog.setLocation((dimScreen.width-dimSize.width)/2,(dimScreen.height-dimSize.height)/2);
}

/**
 * Limits the shared sort view to ENOVIA_CATEGORYSPEC attributes, creating the static model and
 * view on the first call and linking them to each other.
 */
public Component getSort() {
	System.out.println("SortCommand: getSort()");
	String[] attrTypes = new String[]{"ENOVIA_CATEGORYSPEC"};

	if(view == null)
	{
	System.out.println("SortCommand: view = null");
	    model = new EnoviaSortFilterModel(attrTypes);

	    view = new SortFilterView(model);
	    model.setView(view);
	}
	else
	{
	System.out.println("SortCommand: view != null");
	    model.setTypes(attrTypes);
	}

    return view;
}


/**
 * Returns the sort view's filters unchanged, null included; the log lines only report how many
 * there are.
 */
public SortFilter[] getSortValues()
{
    SortFilter[] sortFilters = view.getFilters();
    if(sortFilters == null)
    {
	System.out.println("- no filters");
        return sortFilters;
    }
    else {
	System.out.println("BOB - filters.length = " + sortFilters.length );
    	return sortFilters;
    }
    
}



public void propertyChange(PropertyChangeEvent e) {
}

public XNode ssXNode = null;

/**
 * Cancel closes both dialogs. OK acts in two phases, told apart by mainDialog: while it is null,
 * OK runs the search and opens the type-definition dialog; after that, OK comes from ptPanel,
 * stores the edited specs and ends the command. Validate stores the specs, checks them, and also
 * ends the command.
 */
public void actionPerformed (ActionEvent e)
{
			
// User presses Cancel button
    if (ButtonsPanel.isCancelAction(e)) {
	System.out.println("BOB - SortCommand:isCancelAction event()");
	
	// mainDialog exists only after the first OK, so it is disposed and unlinked only when present.
	resultsDialog.dispose();
	if (mainDialog != null) {
	    mainDialog.dispose();
	    mainDialog.unlinkToComponent(catlet);
	}
	fireCommandEvent(new CommandEvent(this,this, CommandEvent.UNSELECTED));
	stopCmd();   
    }
    else if (ButtonsPanel.isOkAction(e)) {
	System.out.println("BOB - SortCommand:isOKAction event()");
    
	//  First OK btn press
	if (mainDialog == null) {
	    
	    System.out.println("BOB - SortCommand::mainDialog is null");
	    if (prcNode == null)
		System.out.println("BOB - SortCommand::prcNode is null");
		
	    if (configModel == null)
		System.out.println("BOB - SortCommand::configModel is null");
		  
	    // The returned node holds the search filter at Nodes[0], the sort filter at Nodes[1] and
	    // one node per chosen type after them; the filter reads below depend on this order.
	    ssXNode = getSearchSortResults();	   
	   
	    System.out.println("BOB - ***Here comes the dump***");
	    VpmUtilities.dumpXNode(ssXNode);
		
	    // When a product type is the current selection, its node is handed to the pane as well.
	    if (super.getPCEditorCATlet().getCurrentSelection() instanceof ProductType) {
		ptView = new PTTypePane(configModel, prcNode, PT.getNode(), ssXNode);	   
	   }
	    else {
		ptView = new PTTypePane(configModel, prcNode, ssXNode);
	    }
	    ptPanel = new ButtonsPanel(ptView, false, "TYPEDEFINE");
	    
	    // validation is only allowed when no restrictive search filter is set
	    String[] searchFilter = new String[4];
	    
	    // Reads back the four search values just stored in the search node, trimmed so that spaces
	    // alone count as empty.
	    searchFilter[0] = AppliUtilities.getStringValue(ssXNode.Nodes[0], "CAT_TYPE").trim();
	    searchFilter[1] = AppliUtilities.getStringValue(ssXNode.Nodes[0], "CAT_ID").trim();
	    searchFilter[2] = AppliUtilities.getStringValue(ssXNode.Nodes[0], "Description").trim();
	    searchFilter[3] = AppliUtilities.getStringValue(ssXNode.Nodes[0], "Spec_Alias").trim();
	    
	    boolean apply = false;
	    int i = 0;
	    
	    // A value is restrictive unless it is empty, "%" or "*"; for example "A%" in CAT_ID sets
	    // apply and stops the loop, which disables Validate, while all four left empty keep it
	    // enabled.
	    for (i = 0; i <= searchFilter.length - 1 && apply == false; i++) {
	        System.out.println("BOB - searchFilter[" + i + "] = " + searchFilter[i]);
	        
	        if ( (!(searchFilter[i].equals("")))
	            && (!(searchFilter[i].equals("%")))
	            && (!(searchFilter[i].equals("*"))))
			apply = true;

	    } 
	    if (apply == true)
		ptPanel.validateButton.setEnabled(false);
	    else
		ptPanel.validateButton.setEnabled(true);
	    
	    // Registering here routes the second dialog's OK and Validate back into this method.
	    ptPanel.addActionListener(this);
            mainDialog = new OKCancelCommandDialog(CommonSupport.getMainFrame(),ProductClassLanguage.getWidgetsString("DefineTypeSpecifications"));
            mainDialog.getContentPane().add(ptPanel);
            // Non-modal, so show() returns at once and resultsDialog can be disposed right after;
            // the dialog's own OK and Cancel are hidden so that only ptPanel's buttons act.
            mainDialog.setModal(false);

	    catlet = (PCEditorCATlet) super.getMasterCATlet();
	    ((CATletDialog) mainDialog).linkToComponent(catlet);
	    
            mainDialog.pack();
	    mainDialog.OKButton.setVisible(false);
	    mainDialog.cancelButton.setVisible(false);
	    
	    centerDialog(mainDialog);
	    mainDialog.show();
	    resultsDialog.dispose();
	}
	else if (mainDialog != null) {
	    System.out.println("BOB - SortCommand::mainDialog is NOT null");
	    
	    XNode[] pd = null;
	    // Second OK: the specs edited in the pane replace the product types' specs in the config
	    // model, without the check that Validate runs.
	    pd = ptView.getTypeSpecList();
	    
	    configModel.setPTTypeSpecs(pd);
	    
	    mainDialog.dispose();
	    mainDialog.unlinkToComponent(catlet);
	    
	    fireCommandEvent(new CommandEvent(this,this, CommandEvent.UNSELECTED));
	    stopCmd();
	}
     // User presses Validate button    
     }else if (ButtonsPanel.isValidateAction(e)) {
			
			// get the current (validated) TypeDefine
			
			if (ptView != null && mainDialog != null) {
			
			    System.out.println("BOB - SortCommand::mainDialog is NOT null");
			    
			    XNode[] pd = null;
			    pd = ptView.getTypeSpecList();
			                            
			    configModel.setPTTypeSpecs(pd);
			    
			    // apply and check the type specifications, then dispose the interface
			    boolean validationOK = true;
			 
			    // The specs are checked against the product class; only a passing check updates
			    // the status bar, and the dialog is closed whatever the result.
			    if (configModel.validatePTSpecs(prcXNode)  == true) {
				
				// report the successful validation
				((PCEditorCATlet)super.getMasterCATlet()).updateStatusBar(true,"SBPTValidate","");
			    }
			    mainDialog.dispose();
			    mainDialog.unlinkToComponent(catlet);
			    
			    fireCommandEvent(new CommandEvent(this,this, CommandEvent.UNSELECTED));
			    stopCmd();
			}
			    
  }
}

private Node searchNode = null;
private Node sortNode = null;

/**
 * Builds a search-filter node from the four search fields and a sort-filter node from the sort
 * view, then puts them, together with a copy of each chosen product type, into one XNode.
 */
public XNode getSearchSortResults() {
	int i;
    	   SortFilter[] sortFilters = getSortValues();
    
    	   if (sortFilters != null)
		System.out.println("- num sortFilters = " + sortFilters.length);
	    else
		System.out.println("BOB - sortFilters is NULL!!!");
	    
		Object[] userPT = null;
		
		String catType = (String)cbTypeFD.getSelectedItem();
		String catId = new String(tfCatIdFD.getText());
		String description = new String(tfDescriptionFD.getText());
		String specAlias = new String(tfSpecAliasFD.getText());
		
		// Every field is stored as an attribute, empty ones included, so the OK handler can always
		// read all four back.
		searchNode = AppliUtilities.createNode("Search_Filter","PT_SEARCH_FILTER");
		AppliUtilities.addAttribute(searchNode,"CAT_TYPE",VpmUtilities.convertStringToAny(catType));
		AppliUtilities.addAttribute(searchNode,"CAT_ID",VpmUtilities.convertStringToAny(catId));
		AppliUtilities.addAttribute(searchNode,"Description",VpmUtilities.convertStringToAny(description));
		AppliUtilities.addAttribute(searchNode,"Spec_Alias",VpmUtilities.convertStringToAny(specAlias));
		
		// Each filter i adds Sort_i, the attribute's position, and Sort_iAsc, "true" or "false"
		// for its direction.
		sortNode = AppliUtilities.createNode("Sort_Filter","PT_SORT_FILTER");		
		String sortNb = new String("");
		String value = new String("");
		
		Object[] sortAttributes;
		Object attribute;
			
	     	String type = "ENOVIA_CATEGORYSPEC";
		
		// The attributes are matched against this array by reference (==), not by equals.
		sortAttributes = model.getSortAttributes(type);

		for (i = 0; i <= sortFilters.length - 1; i++) {
		    sortNb = new String("Sort_" + i);
		    int indexAttribute = 0;
		    
		    attribute = sortFilters[i].getAttribute();
				   
		    if ((attribute.toString())  != "") {
			boolean find = false;
			// The index is incremented once more after a match, so the value sent is 1-based: a
			// match at position 2 sends 3, and 0 stays free to mean no attribute.
			for (indexAttribute = 0; indexAttribute <= sortAttributes.length - 1 && (find==false);indexAttribute ++){
			    
			    if (sortAttributes[indexAttribute] == attribute) 
				find = true;
			}
			// An attribute not found sends 0, as no attribute does, not the last one's position.
			if (find==false) indexAttribute = 0;
						    		
		    }
		    
		    value = new Integer(indexAttribute).toString();
		    AppliUtilities.addAttribute(sortNode,sortNb,VpmUtilities.convertStringToAny(value));
		    
		    value = new String(sortNb + "Asc");
		    String ascendant =  "false";
		    if (sortFilters[i].isAscending())
			ascendant = "true";

		    AppliUtilities.addAttribute(sortNode,value,VpmUtilities.convertStringToAny(ascendant));
		}
				    
		XNode xnode = new XNode();
		xnode.Name = "Search_Sort_Filter";
		xnode.Type = "PT_SEARCH_SORT_FILTER";
								   
		// Each selected name is matched with a product-type child of the same name; if more than
		// one matches, the copy of the last one is kept.
		userPT = ptList.getSelectedValues();
		XNode[]xnodesTmp = new XNode[userPT.length];
		for (i = 0; i <= userPT.length - 1; i++){
		    for(int j = 0;j <= outXNode.length-1;j++) {	
			if(outXNode[j].Type.equals("ENOVIA_PRODUCTTYPE") && (outXNode[j].Name.equals((userPT[i].toString()))))
	    		{
			    xnodesTmp[i] = AppliUtilities.clone(outXNode[j]);

			}
		    }
		}

		// Two extra slots hold the search and sort nodes at indexes 0 and 1, so three chosen types
		// give five nodes.
		xnode.Nodes = new Node[xnodesTmp.length + 2];
	
		xnode.Nodes[0] = searchNode;
		xnode.Nodes[1] = sortNode;
		// From each cloned type XNode only its first node is kept.
		for (i = 0; i <= xnodesTmp.length - 1; i++) 
		    xnode.Nodes[i + 2] = xnodesTmp[i].Nodes[0];
	    
		return xnode;
	
}
}
