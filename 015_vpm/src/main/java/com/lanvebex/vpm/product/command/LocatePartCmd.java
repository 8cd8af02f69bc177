package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.JCATletAbstract;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.swing.CATJBanner;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.Filters.filterTreeNode;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.FilterValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.FilterModel;
import com.lanvebex.vpm.product.catlet.model.ProductContextModel;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.product.command.view.ConfigFilter;
import com.lanvebex.vpm.searchApp.object.DMUFilterRoot;
import com.lanvebex.vpm.searchApp.object.DMUFilterView;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;

import javax.swing.JLabel;

/**
 * Locate Part command. It runs the DMU filter query, loads the parts it finds into the catlet and
 * selects them. When the Count button is enabled, it can report a count instead of loading. After
 * each query the filter is reset, and the catlet's enterprise filter container and the original
 * configuration filter are applied again.
 */
public class LocatePartCmd extends DefineAllFilters {
  //==========================================================
  // Local variables, for managing master filters
  //==========================================================
  private FilterModel filterModel = null;
  private productClass PRC = null;
  /**
   * Configuration filter of the product root class, captured in initialize. It is written back
   * after each query so the query's filter does not stay on the model.
   */
  private FilterValue[] origConfigFilterValues = null;
  

  /**
   * Command creation (= initialization stuff).
   */
  public void initialize() {
    
    myCATlet = (VpmApplicationCATlet)getMasterCATlet();
    myCATlet.getItemInstanceModel().addInstanceSelectedListener(this);

    // There is a single master filter, and every access below reads index 0.
    masterFilters = new filterTreeNode[1];
    // Without a compound filter on the catlet, a new filter root is built and merged with the
    // catlet's DMU filter container. mySaveFilter keeps the merged container.
    if (myCATlet.getCompoundFilter() == null) {

      // Activate the "Count" button only in the "ENOVIA_LocatePartCountButton" mode
      if  ( CommonSupport.getParameter("ENOVIA_LocatePartCountButton") != null ){
        // The Count variant is built under the same parameter test used in start and cleanup.
        masterFilters[0] = new MyDMUFilterRoot(this,true,true);
      }else{
        masterFilters[0] = new MyDMUFilterRoot(this,true);
      }
      masterFilters[0].setCurrentConfigContext(myCATlet);

      if (myCATlet.getDMUFilterContainer() != null) {
        ((MyDMUFilterRoot)masterFilters[0]).mergeGenericContainerWithFilter(myCATlet.getDMUFilterContainer());
      }
      mySaveFilter = ((MyDMUFilterRoot)masterFilters[0]).getGenericContainer();
    } else {
      masterFilters[0] = myCATlet.getCompoundFilter();
    }

    //save original filter from main catlet
    filterModel = myCATlet.getFilterModel();
    PRC = myCATlet.getCurrentProductRootClass();
    // origConfigFilterValues stays null if the model or root class is missing, and the restore
    // steps then do nothing.
    if (filterModel != null && PRC != null){
      origConfigFilterValues = filterModel.getFilter(PRC.getXNode());
    }
  }

  
  /**
   * Creates the panel to be displayed.
   */
  public void  start() {
    super.start();

    ((CATJBanner)myMasterPanel.getBanner()).setText(VpmLanguage.VPMInstanceEditorRB.getString("LocatePart"));

    // Add the listener on the "Count" button only in the "ENOVIA_LocatePartCountButton" mode
    if( CommonSupport.getParameter("ENOVIA_LocatePartCountButton") != null ){
      ((DMUFilterRoot)masterFilters[0]).getDMUFilterView().getCountDMUButton().addActionListener(this);
    }
  }


  
  /** 
   * Callback from the user's actions. Calls internal services.
   * @param Event the event that has happened.
   */
  public void actionPerformed(ActionEvent Event) {

    //hide any previous message on <count> button panel
    JLabel myLabel = ((DMUFilterRoot)masterFilters[0]).getDMUFilterView().getCountResultLabel();
    // The label is cleared on every action so an earlier count result never stays visible.
    if( myLabel != null ){
      myLabel.setText("");
    }

    // Check OK  
    if (Event.getSource() == myMasterPanel.getOKButton()) {

      filterTreeNode[] ChildrenArray =  ((MyDMUFilterRoot)masterFilters[0]).children;

      if ( ChildrenArray != null ) {
        for ( int i=0 ; i <ChildrenArray.length ; i++ ) {

          // Configuration filters are found by their toString text. If any one fails checkValues,
          // OK returns without firing the command event.
          if ( ChildrenArray[i].toString().equals("Configuration Filter") == true ) {

            if ( ((ConfigFilter)(Object)ChildrenArray[i]).checkValues() == false ) return ;
          }
        }
      }

      if ( ChildrenArray != null) {
        ((MyDMUFilterRoot)masterFilters[0]).checkActiveFilters((Component)getMasterCATlet(), ChildrenArray); 
      }

      // No children are left after checking active filters, so the command ends without running a
      // query.
      if (((MyDMUFilterRoot)masterFilters[0]).children == null) {
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
        return;
      }

      //execute query
      XNode[] partsListXNode = ((MyDMUFilterRoot)masterFilters[0]).executeQuery();

      //reset filter
      ((MyDMUFilterRoot)masterFilters[0]).applyReset();

      //if there was an enterprise filter set, apply filter back to generic filter
      if (myCATlet.getDMUFilterContainer() != null) {
        // This runs after applyReset, as does the configuration restore below, so the reset does
        // not undo them.
        myCATlet.applyDMUFilterContainer(myCATlet.getDMUFilterContainer(), false);
      }

      //if there was an original config filter, reapply filter back to filter model
      if (origConfigFilterValues != null && origConfigFilterValues.length >0){
        // PRC is non-null here, because origConfigFilterValues is only set when PRC was non-null.
        filterModel.setFilterOnPRC(PRC.getXNode(), origConfigFilterValues);
      }
      
      // Both restore steps above run whether or not any parts were found.
      if (partsListXNode != null && partsListXNode.length != 0) {

        Object ExpandLevel = null;
        ProductContextModel ctx = myCATlet.getProductContextModel(); 
        // Without a context model the method returns without firing the command event.
        if (ctx == null) {
          System.out.println("ERROR: ProductContextModel is NULL ");
          return;
        }

        // The server instance tree is refreshed from the view only when the view exists and its
        // tree is non-empty.
        instanceClassView da2 = (instanceClassView) myCATlet.getSubView(instanceClassView.class);
        if (da2 != null) {
          XNode[] ISTree = da2.getTreeXNode();
          if (ISTree != null && ISTree.length > 0) {
            // get ISTree and set in context  
            ctx.setServerISTREE(ISTree); 
            int result = 0;
            if ( result != 0 ) {
              System.out.println("Error in executing LocatePart function...");
              return;
            }
          }
        }

        // Parts are loaded before selection so the view holds the nodes to select.
        myCATlet.loadFromPart(partsListXNode, null, null, null);

        instanceClassView da1 = (instanceClassView) myCATlet.getSubView(instanceClassView.class);
        if (da1 != null) {
          //update preferred column width after loading
          da1.updatePreferredColumnWidth();
          //only select part objects in the list
          da1.selectObjectInView(partsListXNode, true);
        }

      }else{
        // No part found: tell the user.
        CATJOvalButtonPane.showMessageDialog(myCATlet, 
            VpmLanguage.VPMInstanceEditorRB.getString("NoTargetFound"));
      }

      // Execute the trigger command.
      fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));

    } else if (Event.getSource() == ((DMUFilterRoot)masterFilters[0]).getDMUFilterView().getCountDMUButton()) {

      String locInfo = "LocatePart::Count action - ";
      int LoadParts = 0;

      filterTreeNode[] ChildrenArray =  ((MyDMUFilterRoot)masterFilters[0]).children;

      // Every configuration filter must hold valid values.
      if ( ChildrenArray != null ) {

        for ( int i=0 ; i <ChildrenArray.length ; i++ ) {

          if ( ChildrenArray[i].toString().equals("Configuration Filter") == true ) {

            if ( ((ConfigFilter)(Object)ChildrenArray[i]).checkValues() == false ) {

              return ;
            }               
          }
        }
      }

      if ( ChildrenArray != null ) {
        ((MyDMUFilterRoot)masterFilters[0]).checkActiveFilters((Component)getMasterCATlet(), ChildrenArray); 
      }
      // No enterprise filter has been activated, do nothing.
      if (((MyDMUFilterRoot)masterFilters[0]).children == null) {

        // Returns before the in-progress text is shown, so the label stays empty.
        return; 
      }

      // Display "in progress" message on the "DMU Count Filter" panel.
      myLabel.setText(VpmLanguage.VPMInstanceEditorRB.getString("DMUCountFilter.ResultLabel.InProgress"));

      //execute query
      XNode[] partsListXNode = ((MyDMUFilterRoot)masterFilters[0]).executeQuery();

      // Stays 0 for a null or empty result. A query that failed or found no Frame therefore counts
      // as 0 parts.
      int FoundParts = 0 ;

      if (partsListXNode != null && partsListXNode.length != 0) {
        FoundParts = partsListXNode.length;
      }

      // Reinit the filter container so that the previous one is not run again.
      ((MyDMUFilterRoot)masterFilters[0]).applyReset();

      if (myCATlet.getDMUFilterContainer() != null) {
          myCATlet.applyDMUFilterContainer(myCATlet.getDMUFilterContainer(), false);
      }

      //if there was an original config filter, reapply filter back to filter model
      if (origConfigFilterValues != null && origConfigFilterValues.length >0){
        filterModel.setFilterOnPRC(PRC.getXNode(), origConfigFilterValues);
      }

      // Call the "Count" function
      long CountValue = 0 ;
      // With no parts found, the count call is skipped and the label shows 0.
      if (FoundParts > 0) {
        CountValue = myCATlet.computeLocatePartCount(partsListXNode); 
      } 

      // Display result part's "Count" Result on the "DMU Count Filter" panel.

      Object[] Messageargs = { new Long(CountValue) };

      // The count is passed as a Long to the localized pattern. MessageFormat applies locale
      // grouping, so 1234 shows as "1,234" in an English locale.
      myLabel.setText(MessageFormat.format(VpmLanguage.VPMInstanceEditorRB.getString("DMUCountFilter.ResultLabel.Completed"),
                                        Messageargs));

      CommonSupport.hideWaitingCursor();

    } else {
      // Have to retrieve the current cH associated with the user.
      String currentCH = myCATlet.getCurrentCHName();
      // Set this CH as the current CH for the context.
      myCATlet.getProductContextModel().setCurrentCH(currentCH);

      // Cancel
      fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }
  }

  /**
   * Removes the listener on the "Count" button, then cleans up the command.
   */
  public void cleanup() {
    // Same parameter test as in start, so the listener is removed only where it was added.
    if( CommonSupport.getParameter("ENOVIA_LocatePartCountButton") != null ){
      ((DMUFilterRoot)masterFilters[0]).getDMUFilterView().getCountDMUButton().removeActionListener(this);
    }
    super.cleanup();
  }

  /*
   * Inner class to add specific functionality for command form the CATlet
   */
  static class MyDMUFilterRoot extends DMUFilterRoot {
    private final LocatePartCmd            owner;

    public MyDMUFilterRoot(LocatePartCmd owner, boolean bEnterprise) {
      super(bEnterprise);
      this.owner = owner;
    }

    public MyDMUFilterRoot(LocatePartCmd owner, boolean bEnterprise, boolean bCountOnly) {
      super(bEnterprise, bCountOnly);
      this.owner = owner;
    }

    public XNode[] executeQuery() {

      // The connection model is created once per filter root and reused by later queries.
      if (connectModel == null)
        connectModel = new myModel( this,
            myCurrentConfigContext.getClientID(),
            myCurrentConfigContext.getServerHost());

      // apply filter to obtain baseline filter
      if (children != null) {
        // The loop keeps climbing after a match, so the outermost Frame ancestor is kept. Without
        // any Frame the query returns null, which callers handle as no parts found.
        if ( myFrame == null ) {
          Component current = ((DMUFilterRoot)this).getFilterRep().getParent();
          while (current != null) {
            if (current instanceof Frame) {
              myFrame = (Frame)current;
            }
            current = current.getParent();
          }
          if ( myFrame == null ) {
            return null;
          }
        }
        checkActiveFilters(myFrame, children);
      }

      setFilter();

      CommonSupport.showWaitingCursor();

      int myTdmuMode = 0;
      int myExpandMode = 0;
      int myExpandLevels = 0;
      int myDocLimit = 16;
      String selectedExpandOption = ((DMUFilterView)(((JCATletAbstract)myFilterCATlet).getView())).getSelectedExpandOption();
      // The expand option is mapped as follows. "All" gives mode 1 with levels -1. "DMU" gives
      // mode 0 with levels -1. A number such as "3" gives mode 1 with 3 levels. Any other text
      // gives mode 1 with 1 level. With no option selected, mode 0 and levels 0 are kept.
      if (selectedExpandOption != null) {
        myTdmuMode = 0;
        myExpandLevels = -1;

        if (selectedExpandOption.equals("All")) {
          myExpandMode = 1;
          myExpandLevels = -1;
        } else if (selectedExpandOption.equals("DMU")) {
          myExpandMode = 0;
          myExpandLevels = -1;
        } else {

          try {
            myExpandMode = 1;
            myExpandLevels = Integer.parseInt(selectedExpandOption, 10);
          } catch (NumberFormatException nfe) {
            myExpandMode = 1;
            myExpandLevels = 1;
          }
        }
      }

      CommonSupport.hideWaitingCursor();  

      // Call to VDPInstanceExpandTreeWithDoc
      ENOVIAppCommand  Command1 
      = ENOVAppCommandFactory.createCommand("VDPInstanceExpandTreeWithDoc");

      Command1.setXNodeParameter("Param0" , myCurrentConfigContext.getCurrentProduct().getXNode()) ;
      int param1 = 0;
      // Param1 is 1 only in expand mode 1, that is "All", a numeric level or unparsable text.
      if ( myExpandMode == 1 ){
        param1 = 1 ;
      }
      try {
        ((ENOVIBaseCommand)Command1).setParameter("Param1" , param1) ;
        ((ENOVIBaseCommand)Command1).setParameter("Param2" , myExpandLevels) ;
        ((ENOVIBaseCommand)Command1).setParameter("Param3" , 1) ;
        ((ENOVIBaseCommand)Command1).setParameter("Param4" , myDocLimit) ;
        ((ENOVIBaseCommand)Command1).setParameter("Param5" , 0) ;
        ((ENOVIBaseCommand)Command1).setParameter("Param6" , 0) ;
      } catch (ENOVDefinitionAlreadyExistsException defExistEx1) { 
        //Definition already exists exception
        CommonSupport.hideWaitingCursor();
        // A duplicate parameter definition is rethrown as an Error, which ordinary Exception
        // handlers do not catch.
        throw new java.lang.Error(defExistEx1.getMessage());
      }

      boolean retVal = Command1.execute() ;

      // On failure the server messages are shown and null is returned, which callers handle like
      // an empty result.
      if (!retVal ) {
        VpmUtilities.displayVPMErrorDialog(Command1.getMessages());
        CommonSupport.hideWaitingCursor();
        return null;
      }

      return (Command1.getXNodeSeqResult("result"));
    }

  }

}
