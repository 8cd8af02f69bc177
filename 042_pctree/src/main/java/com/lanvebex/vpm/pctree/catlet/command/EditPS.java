/*
 * Lets the user edit the PS of the current product class in a dialog, optionally behind a filter
 * step. initialize captures the catlet, config model, current class, PT and PS, and sizes the
 * shared PSView spec-ID field; it must run before getGUI, which dereferences all of them. getGUI
 * wraps either a FilterSpecPnlForPS (when the catlet's spec-filter flag is on) or a PSView in a
 * ButtonsPanel and registers this command as its listener. Whether fltrPnl is null tells
 * actionPerformed which stage is showing: from the filter stage it builds a PSView, filtered on Ok
 * and unfiltered otherwise. From the PSView stage, on Ok it prunes the edited tree with
 * getSelectedTree and passes it to ConfigModel.updatePS, then stops the command.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pctree.catlet.PCEditorCATlet;
import com.lanvebex.vpm.pctree.catlet.command.view.ButtonsPanel;
import com.lanvebex.vpm.pctree.catlet.command.view.FilterSpecPnlForPS;
import com.lanvebex.vpm.pctree.catlet.command.view.PSView;
import com.lanvebex.vpm.pctree.catlet.view.ProductClassDetailPane;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.util.AppliUtilities;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 *This Command enables the EditPS action
 */


public class EditPS extends PCEditorCommand implements
        ActionListener,ViewInterface {

  /**
   * Trace channel for this command; printTree writes only here, and actionPerformed calls
   * printTree only when the channel is active.
   */
  private Trace trace = Trace.getInstance("PCEditor_EditPS");

  // enabled when the ENOVIA_R14LifeCyclePS parameter is set
  private static boolean CHANGESTATUS_ENABLED 
	= CommonSupport.getParameter("ENOVIA_R14LifeCyclePS") != null;
  
  /**
   * The panel currently shown; it is replaced, not reused, when the filter stage gives way to the
   * PSView, so the listener has to be moved to each new instance.
   */
  private ButtonsPanel mainPanel;
  /**
   * Set only once a PSView exists; actionPerformed reads it only in the PSView stage, when fltrPnl
   * is null.
   */
  private PSView  psView;
  private VpmCorbaNode PS;		    // product specification of the current product class
  private productClass PRC;      
  private VpmCorbaNode PT;  			// product tree of the current product class, may be null
  private FilterSpecPnlForPS fltrPnl = null;  // filter panel shown before the Product Specs View
  private ConfigModel configModel = null;
  private PCEditorCATlet catlet = null;
  /**
   * Filter values read from the filter panel on Ok; a null result is replaced by an empty array
   * before the filtered PSView receives it.
   */
  private NormalValue [] _nvs = null;

  /**
   * Domain chosen in the filter panel on Ok, passed with _nvs to the filtered PSView constructor.
   */
  private String _domain = new String();
  
  
  public void initialize() {
    super.initialize();
    catlet = (PCEditorCATlet) getMasterCATlet();
    configModel = getConfigModel();
    PRC = getPCModel().getCurrentProductClass();
    PT = PRC.getPT();
    PS = PRC.getCO().PS;
    super.title = ProductClassLanguage.getWidgetsString("PSView.EditTitle");
    // V_Spec_ID_size is static, so this value is shared by every PSView; it is the sum of the two
    // DB lengths for this class, e.g. 10 for V_ID plus 20 for V_spec_ID gives 30.
    PSView.V_Spec_ID_size =
      getPCModel().getDBLengthForPRC(PRC, "V_ID") +
      getPCModel().getDBLengthForPRC(PRC, "V_spec_ID");
    // When the sum comes out as 0, the size falls back to twice the V_ID length.
    if (PSView.V_Spec_ID_size == 0)
      PSView.V_Spec_ID_size = 2 * getPCModel().getDBLengthForPRC(PRC, "V_ID");
    
  }
  public void cleanup() {
    super.cleanup();
    // Detaches this command so the panel stops calling actionPerformed after cleanup; mainPanel is
    // null if getGUI never built it.
    if (mainPanel != null) mainPanel.removeActionListener(this);
  }


	/***************************************************************************************
	 *	 
	 *		Display the Product Specs View dialog
	 *
	 *
	 * @return a Component ButtonsPanel
	 */	
	public Component getGUI() {
    // With no PS there is nothing to edit, so the command stops itself and supplies no GUI.
    if (PS == null) {
      System.out.println("ERROR! PS is null");
      stopCmd();
      return null;
    }
    // The panel is built on the first call only; later calls return the same panel and just
    // refresh the Ok state below.
    if (mainPanel == null) {
    	// with product spec filtering, show the filter panel first
      if (catlet.getFltProdSpecFlg()) {
          configModel.setPrdSpecFltrNd(-1L, -1L, "");  
	      Node prcNode  	= ((VpmCorbaNode)PRC).getNode();
	      Node psNode 	= PS.getNode();
	      // PT can be null, and then a null node is passed on to the panel.
	      Node ptNode 	= PT!=null? PT.getNode(): null;

	      // A non-null fltrPnl marks the filter stage for actionPerformed; the panel receives the
	      // UUID of the class's CO node plus the class, PS and PT nodes.
	      fltrPnl = fltrPnl = new FilterSpecPnlForPS(getConfigModel(), ((VpmCorbaNode)PRC.getCO()).getNode().UUID, prcNode, psNode, ptNode);  
	      mainPanel = new ButtonsPanel(fltrPnl, false);
	      mainPanel.addActionListener(this);
      }
      else {
    	  Node prcNode  = ((VpmCorbaNode)PRC).getNode();
    	  Node psNode = PS.getNode();
    	  Node ptNode = PT!=null? PT.getNode(): null;

    	  // Without spec filtering, the PSView is shown directly, built without filter values or a
    	  // domain.
    	  psView = new PSView(configModel,
    			  			  ((VpmCorbaNode)PRC.getCO()).getNode().UUID, 
    			  			  prcNode, psNode, ptNode); 
    	  mainPanel = new ButtonsPanel(psView, false);
        mainPanel.addActionListener(this);
      }
    }
    
    //check Product status 
    if(CHANGESTATUS_ENABLED){
    	// This check runs on every getGUI call, so Ok is disabled while the PS status reads
    	// approved or released and is enabled otherwise.
    	if((PS!=null) && (isStatusAppOrRel(PS))){
    		mainPanel.setOkEnabled(false);
    	}
    	else {
    		mainPanel.setOkEnabled(true);
    	}
	}
    return mainPanel;
  }

	

	/***************************************************************************************
	 *	 
	 *	Check whether the product status is approved or released
	 *
	 * @return true if the V_status attribute is approved or released
	 */		
	public boolean isStatusAppOrRel(VpmCorbaNode productSpec){
		boolean isAppRelStatus = false;
		ProductAttribute statusAttribute = null; 
		ProductAttribute [] attributes = null;	
		// Each call dumps the whole node to standard output before the check.
		System.out.println("Printing the Node being evaluated");
		AppliUtilities.print((productSpec).getNode(),"","");
		attributes = productSpec.getNode().AttributeList;
		

		// The loop does not break, so if V_status appears more than once, the last occurrence is
		// the one tested.
		for(int i = 0; i < attributes.length ; i++){
			if(attributes[i].Name.equals("V_status")){
				statusAttribute = attributes[i];
			}	
		}	

		// A PS without a V_status attribute counts as neither approved nor released.
		if( statusAttribute == null ){
			return false;
		}
		
		// The value is matched exactly against two code forms and two display forms; e.g.
		// "Released" gives true, but "released" gives false because equals is case-sensitive.
		String statusString = VpmUtilities.convertAnyToString(statusAttribute.Value);
		if ( (statusString.equals("nls_APP")) || (statusString.equals("nls_REL")) 
				||(statusString.equals("Approved")) || (statusString.equals("Released")) ){
			isAppRelStatus = true;
		}
		
		
		return isAppRelStatus;
	}

	
	/**
	 * Required by ViewInterface; property events are ignored.
	 */
	public void propertyChange(PropertyChangeEvent event) {  
    }
	
	
	/***************************************************************************************
	 * Handles the Ok and Cancel buttons of the ButtonsPanel.
	 *
	 */  
  	public void actionPerformed(final ActionEvent evt) {
    // In the filter stage, either button leads on to a PSView; only the PSView stage stops the
    // command.
    if (fltrPnl != null) {   // the filter panel is displayed

      // Ok applies the chosen filter; any other action opens the PSView unfiltered.
      if (ButtonsPanel.isOkAction(evt)) {  //Ok button in dialog panel is pushed

        // -- check product specs filter values --
        if (!fltrPnl.checkValues()) return;
        // --  retrieve product specs filter --
        _domain = fltrPnl.getSelectedDomain();
        _nvs  = fltrPnl.getNVs();
        if (_nvs  == null) _nvs  = new NormalValue[0];
        // --  replace the filter panel by a PSView using the retrieved filter --
	fltrPnl.cleanUp();
        // The old panel is detached before mainPanel is replaced, so only the new panel reports to
        // this command.
        mainPanel.removeActionListener(this);
        fltrPnl = null;
        mainPanel = null;
	Node prcNode  	= ((VpmCorbaNode)PRC).getNode();
	Node psNode 	= PS.getNode();
	Node ptNode 	= PT!=null? PT.getNode(): null;
	
	// This constructor also takes the filter values and domain read above.
	psView = new PSView(getConfigModel(), ((VpmCorbaNode)PRC.getCO()).getNode().UUID, prcNode, psNode, ptNode,_nvs, _domain);
        mainPanel = new ButtonsPanel(psView, false);
        mainPanel.addActionListener(this);
        // revalidate and repaint lay out the new panel before the detail pane is asked to show it.
        mainPanel.revalidate();
        mainPanel.repaint();
	((ProductClassDetailPane)((PCEditorCATlet)getMasterCATlet()).getPCView().getCommandListener()).show(mainPanel);
      }
      else {  // -- replace the filter panel by an unfiltered PSView --
	fltrPnl.cleanUp();
        mainPanel.removeActionListener(this);
        // In this branch the old panel's children are also removed before it is dropped.
        mainPanel.removeAll();
        fltrPnl = null;
        mainPanel = null;
        Node prcNode  	= ((VpmCorbaNode)PRC).getNode();
	Node psNode 	= PS.getNode();
	Node ptNode 	= PT!=null? PT.getNode(): null;
       
        psView = new PSView(getConfigModel(), ((VpmCorbaNode)PRC.getCO()).getNode().UUID, prcNode, psNode, ptNode);
        mainPanel = new ButtonsPanel(psView, false);
        mainPanel.addActionListener(this);
        mainPanel.revalidate();
        mainPanel.repaint();
	((ProductClassDetailPane)((PCEditorCATlet)getMasterCATlet()).getPCView().getCommandListener()).show(mainPanel);

      }
      
      // Here the Ok state is refreshed when either status checking or spec filtering is on, a
      // wider condition than the one in getGUI.
      if(CHANGESTATUS_ENABLED || catlet.getFltProdSpecFlg()){
    	  if((PS!=null) && (isStatusAppOrRel(PS))){
    		  mainPanel.setOkEnabled(false);
      	}
      	else {
      		mainPanel.setOkEnabled(true);
      	}
  	  }
      
    }else{  // -- the Product Specs View is displayed --
    
      // A failed checkValues returns without stopping, which leaves the dialog open; otherwise the
      // pruned tree goes to updatePS with the view's filters, domain and unsolved-op mode.
      if (ButtonsPanel.isOkAction(evt)) { // user clicks Ok button
        if (!psView.checkValues()) return;
        // Traces the full tree before pruning and, two lines on, the pruned result, so the two can
        // be compared.
        if (trace.getActive()) printTree(psView.getTreeRoot());  // trace only
        VpmCorbaNode root = getSelectedTree(psView.getTreeRoot());
        if (trace.getActive()) printTree(root); // trace only
        ConfigModel cm = getConfigModel();
		String domain = psView.getSelectedDomain();
		boolean unsolvedOpMode = psView.getUnsolvedOpMode();
        NormalValue nvs[] = psView.getFilters();
        cm.updatePS(PS, root, nvs, domain, unsolvedOpMode);
      }
      // Reached after Cancel or after a completed update; either way the command ends here.
      stopCmd();
    }
  }


  	/***************************************************************************************
	 * Recursive tree navigation.
	 * Keeps only the specifications whose "Selected" or "Deduced" attribute is "true",
	 * together with their ancestors; empty category specs are dropped.
	 * This is a pure filter prior to the updatePS call
	 *
	 */         
  private VpmCorbaNode getSelectedTree(VpmCorbaNode root) {
    // A null subtree yields null, so callers can pass any child through unchecked.
    if (root == null){
        return null;
    }
    
    VpmCorbaNode res = null;

    // A specification node is a leaf of the result: it is kept as a childless copy when its
    // Selected or Deduced attribute reads "true", otherwise it is dropped, and its children are
    // never visited.
    if (root.getXNode().Type.equals("ENOVIA_SPECIFICATION")) {
      Node node = root.getNode();
      for (int i=0; i<node.AttributeList.length; i++) {
        String name = node.AttributeList[i].Name;
        if (name.equals("Selected") || name.equals("Deduced")) {
          if (VpmUtilities.convertAnyToString(node.AttributeList[i].Value).equals("true"))
            return new VpmCorbaNode((XNode)root.getXNode().clone());
        }
      }
      return res;  // null
    }
    
    // For any other node, the children are pruned recursively, and the node is copied lazily the
    // first time a child survives, so each kept node is copied once.
    for (int i=0; i < root.getChildCount(); i++) {
      VpmCorbaNode child = getSelectedTree((VpmCorbaNode)root.getChildAt(i));
      if (child != null) {
        if (res == null) res = new VpmCorbaNode((XNode)root.getXNode().clone());
        res.add(child);
      }
    }
    // A node whose children were all dropped is still kept as a childless copy unless it is a
    // category spec; e.g. a category spec holding only unselected specs returns null and
    // disappears from its parent.
    if (res == null && !root.getXNode().Type.equals("ENOVIA_CATEGORYSPEC"))
      res = new VpmCorbaNode((XNode)root.getXNode().clone());
    return res;
  }


  	/***************************************************************************************
	 *	 
	 *		Prints a view tree for debugging purposes	
	 *
	 * @param startNode root of the subtree to print
	 */
  private void printTree(VpmCorbaNode startNode){
  	
    String docName = "PCEditor-EditPS::printTree()::";
    
    if (startNode == null)
    {
      trace.println(docName+ "Null node");
      return;
    }

    if (startNode.getChildCount()!=0)
    {
      trace.println(docName+ "parent node "+ startNode.toString());
      VpmUtilities.dumpXNode(startNode.getXNode());
      
      // The child label counts from 1, while getChildAt is called with the zero-based index i-1.
      for(int i=1;i<=startNode.getChildCount();i++)
      {
        trace.println(docName+startNode.toString()+ "'s child node - "+ i);
        printTree((VpmCorbaNode)startNode.getChildAt(i-1));
      }
    }
    else
    {
      trace.println(docName+ "leave node "+ startNode.toString());
      VpmUtilities.dumpXNode(startNode.getXNode());
      
    }
  }
  
}
