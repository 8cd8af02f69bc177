/*
 * Runs a modal dialog in which the user searches a people server for persons or organizations and
 * picks one result row, whose ids the caller then reads through getSelectedID and
 * getSelectedOrgManagID. The constructor builds two background workers, lays out two tabbed result
 * tables with filter rows, starts queryManagerWorker to obtain the remote Query, then loads id
 * lists from that Query into the filter cell editors. Pressing search starts queryWorker:
 * applyQuery turns the first non-empty filter cell into a query name and criteria and stores the
 * other non-empty cells in subFilters. executeQuery and runQueryWorker then fill vectorOfTableData
 * for the tab, and finished() drops rows that fail subFilters before showing the rest. State
 * shared across these steps (vpmCriteria, subFilters, vectorOfTableData, the per-tab status texts)
 * is keyed by the tab index, 0 for persons and 1 for organizations.
 */
package com.lanvebex.vpm.product.command.view;

import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDLHelper;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.awt.QueryTableComponent;
import com.lanvebex.vpm.base.awt.StatusBar;
import com.lanvebex.vpm.base.util.NewSwingWorker;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrgQuery.Query;
import com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrgQuery.QueryManager;
import com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrgQueryFactoryHelper;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Registers itself as listener for its own buttons, for tab changes of queryObject, and for row
 * selection in both result tables.
 */
public class InstPeopleOrgDialog extends JDialog implements ActionListener
                                                          ,ChangeListener
                                                          ,ListSelectionListener
{
  /*
    Title labels for display
  */
  public String    STRING_SEARCH             = VpmLanguage.VPMPeopleRB.getString("querypeople.DialogButton");
  public String    STRING_STOP               = VpmLanguage.VPMPeopleRB.getString("stoppeople.DialogButton");
  public String    STRING_PERSON             = VpmLanguage.VPMPeopleRB.getString("person.TabTitle");
  public String    STRING_ORGANIZATION       = VpmLanguage.VPMPeopleRB.getString("organization.TabTitle");
  public String    STRING_ID                 = VpmLanguage.VPMPeopleRB.getString("id.TabTitle"); 
  public String    STRING_FIRSTNAME          = VpmLanguage.VPMPeopleRB.getString("firstName.TabTitle");
  public String    STRING_LASTNAME           = VpmLanguage.VPMPeopleRB.getString("lastName.TabTitle");
  public String    STRING_NAME               = VpmLanguage.VPMPeopleRB.getString("name.TabTitle");
  public String    STRING_DESCRIPTION        = VpmLanguage.VPMPeopleRB.getString("description.TabTitle");
  public String    STRING_MANAGERID          = VpmLanguage.VPMPeopleRB.getString("managerId.TabTitle");
  public String    STRING_PARENTORG          = VpmLanguage.VPMPeopleRB.getString("organizationParent.TabTitle");
  public String    STRING_USERROLES          = VpmLanguage.VPMPeopleRB.getString("user_roles.TabTitle");
    
  private String   STRING_OK                 = VpmLanguage.baseWidgetsRB.getString("Button_OK");
  private String   STRING_CANCEL             = VpmLanguage.baseWidgetsRB.getString("Button_Cancel");

  private String   MSG_SUCCESSFULCREATE      = VpmLanguage.VPMPeopleRB.getString("str_successfulCreate");
  private String   MSG_SUCCESSFULMODIFY      = VpmLanguage.VPMPeopleRB.getString("str_successfulModify");

  /**
   * Tab order fixes the index used across the class: 0 is the person tab, 1 the organization tab,
   * and the same index selects peopleOrgTable, vectorOfTableData and the remembered status texts.
   */
  private String[] queryTitle                = {
                                                STRING_PERSON
                                               ,STRING_ORGANIZATION                                              
                                               };
  
  private String   str_nothingFound            = VpmLanguage.VPMPeopleRB.getString("str_nothingFound");
  private String   str_Found                   = VpmLanguage.VPMPeopleRB.getString("str_Found");
  /**
   * Shown as the single role of a person row when the server returns no roles for it.
   */
  private String   str_NONE                    = "None";

  /**
   * Per-tab enabled state of the search button, applied by stateChanged when the user switches
   * tabs.
   */
  private boolean  qenabled[]                = {true,true};

  /**
   * Status and comment texts remembered per tab by updateStatusBar, so that stateChanged can
   * restore them when the user switches back to a tab.
   */
  private String   statusMsg[]               = {" "," "," "," "," "," "};
  private String   statusComment[]           = {" "," "," "," "," "," "};
 
  /**
   * Person column order matters: a filter in column i becomes applyQuery case i (id, first name,
   * last name, organization id, role), and on OK column 0 gives the person id and column 3 the
   * organization id. The last column shows only the first role of each row.
   */
  private String[] personColumnTitles =  {
                                          STRING_ID
                                         ,STRING_FIRSTNAME
                                         ,STRING_LASTNAME
                                         ,STRING_ORGANIZATION
                                         ,STRING_USERROLES
                                         };

  /**
   * Organization column order matters: on OK column 3 (manager id) becomes selectedID and column 0
   * (organization id) becomes selectedOrgManagID, and the filter columns map to applyQuery cases 0
   * to 4.
   */
  private String[] organizationColumnTitles =   {
                                                  STRING_ID
                                                 ,STRING_NAME
                                                 ,STRING_DESCRIPTION
                                                 ,STRING_MANAGERID
                                                 ,STRING_PARENTORG
                                                };

  private  JPanel              mainPanel             = null;
  private  JPanel              topButtonPanel        = null;
  private  JPanel              bottomButtonPanel     = null;
  private  StatusBar           statusBar             = null;
  /**
   * One result table per tab, indexed like the tabs.
   */
  private  QueryTableComponent peopleOrgTable[]      = null;
  private  CATJOvalButton      okButton              = null;
  private  CATJOvalButton      cancelButton          = null;
  private  CATJOvalButton      searchButton          = null;
  private  CATJOvalButton      stopButton            = null;
  /**
   * Animated clock shown while a query runs; when the image cannot be loaded a blank label is
   * still created, so the setVisible calls in queryWorker have an object to act on.
   */
  private  JLabel              runQuery              = null;

  private  JTabbedPane         queryObject           = null;
  /**
   * The number of entries here decides how many tables and tabs initLayout creates.
   */
  private  Vector              typeObject            = null;

  private  int                 DIALOG_UNIT           = 2;
  /**
   * Grid row positions advanced after each row is added; GridBagLayout orders rows by gridy, so
   * only the increasing order of these values matters.
   */
  private  int                 xGrid                 = 0;
  private  int                 yGrid                 = 0;
  /**
   * Index of the tab selected on opening; when orgVer is false it is also the only tab left
   * enabled.
   */
  private  int                 dType                 = -1;
  /**
   * Written by applyQuery and read by queryWorker right after that call, so the two must stay in
   * this order.
   */
  private  String              vpmCriteria           = null;

  private Trace peopleOrgTrace = null;

  private Border outBorder     = new BevelBorder(BevelBorder.RAISED);
  private Border inBorder      = new LineBorder(Color.lightGray,5);
  private CompoundBorder
                   compBorder  = new CompoundBorder(outBorder,inBorder);

  // DM connection info
  private String markerServer;
  private String serverHost;
  private String user;
  private String org ;
  /**
   * When true, both tabs stay enabled and the id lists are narrowed to the given org or user; when
   * false, every tab but dType is disabled and the full id lists are loaded.
   */
  private boolean orgVer ;

  // People Query related
  private Vector[] vectorOfTableData  = { new Vector() ,new Vector()} ;
  /**
   * Its result is the remote Query object, or null when binding or creation failed.
   */
  private NewSwingWorker queryManagerWorker = null;
  private NewSwingWorker queryWorker = null;

  /**
   * Set only when OK is pressed with a row selected; stays null after cancel.
   */
  private String selectedID = null;
  private String selectedOrgManagID = null;

  /**
   * Secondary filters: key is the column index written as a decimal string, value the filter text.
   * getQueryAttribute fills it and eliminateBasedOnSecFilters applies and then clears it.
   */
  private Hashtable subFilters = new Hashtable(2);


  /**
   * type is the tab to open on (0 persons, 1 organizations). initComponents must run before
   * initLayout, which needs the workers, typeObject and the table array, and the manager worker
   * must be started before the two list loads that read its result.
   */
  public InstPeopleOrgDialog(Frame ref, String markerServer, String server, int type, String user, String org, boolean b_orgVer)
  {
     // dialog title:
     super(ref,VpmLanguage.VPMProductEditorRB.getString("peopleOrgQuery"),true);
     // copy dm connexion info
     this.markerServer = markerServer;
     serverHost = server;
     dType = type;
     this.user = user;
     this.org = org;
     this.orgVer = b_orgVer ;

     initComponents();
     getContentPane().setLayout(new GridBagLayout());
     // This setLayout replaces the one before it, so the content pane ends up as a one-cell grid
     // that mainPanel fills.
     getContentPane().setLayout(new GridLayout(1, 1));

     initLayout();
     centerDialog((ref));
     // The trace object is set before either worker is started, so their bodies can print to it.
     peopleOrgTrace = Trace.getInstance("TransferTrace");

     // Obtains the remote Query off the event thread; the two list loads below read its result
     // through get().
     queryManagerWorker.startWorker();

     // People ids feed the person id filter and the organization manager id filter; organization
     // ids feed the person organization filter and the organization id and parent filters.
     setListOfPeople(getListOfPeopleFromServer());
     setListOfOrganization(getListOfOrganizationFromServer());

  }

  private void initComponents()
  {
    // Index 0 holds the person table, index 1 the organization table.
    peopleOrgTable    = new QueryTableComponent[2];

    /**
     * Find Query manager, this needs to be done in non AWT-Thread
     */ 
    queryManagerWorker = new NewSwingWorker("CATPeopleModel")
    {
      Query VPMPeopleQuery    = null;
      QueryManager VPMPeopleManager = null;
      /*
       * This will run in a thread non AWT-Thread
       */
      public Object construct()
      {
        try
        {
          // Binds to the global factory on markerServer and serverHost, asks it for the
          // people/organization query factory by implementation name, narrows it and creates a
          // QueryManager; any failure is traced and the worker's result becomes null.
          VPMPeopleManager = VPM_PeopleOrgQueryFactoryHelper.narrow(
              CATGlobalFactoryIDLHelper.bind(markerServer, serverHost)
                  .createFactory("VPM_PeopleOrgQueryFactoryImplementation","VDA0OrbPeopleOrg")).create();
        }
        catch(Exception e)
        {
          peopleOrgTrace.println("CATPeople Model Testing VPM People server Result = failed!");
          e.printStackTrace();
          return null;
        }

        // The Query that becomes the worker's result is created from the manager; if narrow
        // yielded no manager, the result stays null.
        if(VPMPeopleManager != null) 
        {
          try
          {     
           VPMPeopleQuery = VPMPeopleManager.create();
          }
          catch(Exception e)
          {
            peopleOrgTrace.println("CATPeople Model Testing VPM People Query Result = failed!");
            e.printStackTrace();
            return null;
          }
        }
  
        return ((VPMPeopleQuery));
      }
    };

    /**
     * Create a thread for running query without
     * freeze on UI
     */ 
    queryWorker = new NewSwingWorker("QueryWorker")
    {
      // typeQuery holds the numeric search code (1 to 5 for persons, 11 to 15 for organizations);
      // type is derived from it as 1 or 2 and selects slot type-1 of vectorOfTableData and the
      // result table in finished().
      private int typeQuery =    -1;
      private int type =      -1;
      
      public Object construct()
      {
        // Buttons are disabled while the query runs; finished() re-enables search and cancel,
        // while OK comes back only through a row selection.
        searchButton.setEnabled(false);
        okButton.setEnabled(false);
        cancelButton.setEnabled(false);
        
        runQuery.setVisible(true);
  
        updateStatusBar(VpmLanguage.VPMQueryRB.getString("query_running"),"");  
        try 
        {
          // Example: on the person tab with only the last name filter set to "smi*", applyQuery
          // returns "QueryPerson:LastName" and leaves vpmCriteria as "smi%", so typeQuery becomes
          // 2 and executeQuery sends key "LASTNAME" with operator LIKE.
          String queryType = applyQuery(getSelectedTab());
          // Map Query (1 ...) From Query Manager:
          String criteria = vpmCriteria.trim();
          if(queryType.equals("QueryPerson:Id")) {
            typeQuery = 1;
            executeQuery(criteria,1);
          }
          if(queryType.equals("QueryPerson:LastName")) {
            typeQuery = 2;
            executeQuery(criteria,2);
          }
          if(queryType.equals("QueryPerson:FirstName")) {
             typeQuery = 3;
            executeQuery(criteria,3);
          }
          if(queryType.equals("QueryPerson:OrganizationId")) {
             typeQuery = 4;
            executeQuery(criteria,4);
          }
          if(queryType.equals("QueryPerson:RoleId")) {
             typeQuery = 5;
            executeQuery(criteria,5);
          }
          if(queryType.equals("QueryOrganization:Id")) {
            typeQuery = 11;
            executeQuery(criteria,11);
          }
          if(queryType.equals("QueryOrganization:Name")) {
            typeQuery = 12;
            executeQuery(criteria,12);
           } 
          if(queryType.equals("QueryOrganization:Description")) {
            typeQuery = 13;
            executeQuery(criteria,13);
          }
          if(queryType.equals("QueryOrganization:ManagerId")) {
            typeQuery = 14;
            executeQuery(criteria,14);
          }
          if(queryType.equals("QueryOrganization:ParentOrg")) {
            typeQuery = 15;
            executeQuery(criteria,15);
          }
 
         // Codes 1 to 5 select the person slot (type 1) and 11 to 15 the organization slot (type
         // 2).
         if ((typeQuery >=1) && (typeQuery <=5)) 
           type = 1;
          else
          if ((typeQuery >=11) && (typeQuery <=15)) 
            type = 2;
        } 
        catch (java.lang.InterruptedException ie)
        {
          // An interrupted query yields a null result, which tells finished() to show nothing.
          return null;
        }
        // Any non-null value tells finished() that construct ran to its end.
        return new Boolean(true);
      }
      
      public void finished()
      {
        // Despite the name, a non-null value here means the query completed and its rows can be
        // shown.
        Boolean interruptedQuery = (Boolean)getValue();
        if(interruptedQuery != null)
        {
          if(subFilters.size() > 0) {
            // Drops rows that fail the secondary filters from the stored vector itself, and
            // empties subFilters for the next search.
            eliminateBasedOnSecFilters(vectorOfTableData[type-1],(type-1));
          }
          // type-1 is both the vectorOfTableData slot and the index of the table that receives the
          // rows.
          setResultQuery(vectorOfTableData[type-1],(type-1));
        }
    
        searchButton.setEnabled(true);
        cancelButton.setEnabled(true);
      
        runQuery.setVisible(false);
      }
    };
    
    // Only two entries are added, so two tabs and two tables are built.
    typeObject        = new Vector(5);
    typeObject.addElement(STRING_PERSON);
    typeObject.addElement(STRING_ORGANIZATION);
  }
  
  private void initLayout()
  {
    {
      //  Main Panel setup

      mainPanel         = new JPanel();

      mainPanel.setLayout( new GridBagLayout() );
      mainPanel.setFont( new Font("Helvetica", Font.PLAIN, 12) );

      // The same compound border object is shared by the main panel, both button panels and the
      // status bar.
      mainPanel.setBorder(compBorder);

      /* 
       * 1st Row: SEARCH BUTTON
       */
    
      topButtonPanel                  = new JPanel();
      topButtonPanel.setBorder(compBorder);

      topButtonPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
      
  
      /* Search Button */
  
      if( ImageLoader.loadImagefromClassRoot("Resources/PO_search.gif")!=null)
              searchButton      = new CATJOvalButton(STRING_SEARCH);  
      else
              searchButton      = new CATJOvalButton(STRING_SEARCH);

      searchButton.addActionListener(this);
      // Takes the person tab's enabled state from qenabled at start.
      searchButton.setEnabled(qenabled[0]);

      topButtonPanel.add(searchButton);
      // The clock label is only placed in the panel when the image exists.
      Image im = ImageLoader.loadImagefromClassRoot("Resources/PO_AnimClock.gif");
    
      if(im != null)
      {
        runQuery = new JLabel(new ImageIcon(im));
    
        runQuery.setVisible(false);

        topButtonPanel.add(runQuery);
      }
      else
        runQuery = new JLabel();

      // Top row spans 100 grid columns and one row with zero weight, so it keeps its preferred
      // height while the table row grows.
      add(topButtonPanel, xGrid, yGrid, 100, 1,0.0,0.0);
      yGrid += 30;
  
      /* 2nd Row:  Results Table */
      int totalTab = typeObject.size();
      for (int i=0;i<totalTab;i++)
      {
        // Only the person table also gets this dialog as action listener; both tables get the
        // filter row that applyQuery reads.
        switch (i) 
        {
          case 0: /* Init Person Query */  
                  peopleOrgTable[i] = new QueryTableComponent();
                  setTableColumnTitles(peopleOrgTable[i],personColumnTitles);
                  peopleOrgTable[i].makeFilterTableRow();
                  peopleOrgTable[i].addActionListener(this);
                  break;

          case 1: /* Init Organization Query */  
                  peopleOrgTable[i] = new QueryTableComponent();
                  setTableColumnTitles(peopleOrgTable[i],organizationColumnTitles);
                  peopleOrgTable[i].makeFilterTableRow();
                  break;
        }
      }

      queryObject = new JTabbedPane();
      for (int i=0;i<typeObject.size();i++)
      {      
        // Single selection lets getSelectedRow rely on the first selected row being the only one.
        peopleOrgTable[i].setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        peopleOrgTable[i].setSplitPaneEnabled(false);
        peopleOrgTable[i].addSelectionListener(this);
  
        queryObject.addTab(queryTitle[i], peopleOrgTable[i]);              
        
        // Example: with orgVer false and dType 1, tab 0 is disabled and the user can search only
        // organizations.
        if(!orgVer && i!=dType){
           //it is not org ver, and i is not the selected search type 
           queryObject.setEnabledAt(i,false);
        } 


      }
      // The tab is selected before the change listener is added, so stateChanged is not run during
      // setup.
      queryObject.setSelectedIndex(dType);
      queryObject.addChangeListener(this);
   

      // Weights of 1.0 give the tabbed tables all extra space when the dialog is resized.
      add(queryObject, xGrid, yGrid, 100, 50,1.0,1.0);
      yGrid += 60;

      /* 3rd Line: OK/CANCEL Buttons */                         
      //Panel
      bottomButtonPanel = new JPanel();
      bottomButtonPanel.setBorder(compBorder);

      bottomButtonPanel.setLayout(new FlowLayout());

      //OK Button    
      if( ImageLoader.loadImagefromClassRoot("Resources/PO_ok.gif")!=null)
              okButton =  new CATJOvalButton(STRING_OK);
      else
              okButton =  new CATJOvalButton(STRING_OK);
      okButton.addActionListener(this);

      bottomButtonPanel.add(okButton);
      // OK stays disabled until a result row is selected.
      okButton.setEnabled(false);

      //Cancel Button
      if( ImageLoader.loadImagefromClassRoot("Resources/PO_cancel.gif")!=null)
              cancelButton =  new CATJOvalButton(STRING_CANCEL);
      else
              cancelButton =  new CATJOvalButton(STRING_CANCEL);
      cancelButton.addActionListener(this);
      bottomButtonPanel.add(cancelButton);

      add(bottomButtonPanel, xGrid, yGrid, 100, 1,0.0,0.0);
    

      yGrid += 30;
  
      /* 4th Line: StatusBAR */                                    
      statusBar = new StatusBar();
      statusBar.setBorder(compBorder);
      add(statusBar, xGrid, yGrid, 100, 1,0.0,0.0);
      
      statusBar.setStatus(" ");
      statusBar.setComment(" ");
  
      //  Main Panel setup
      getContentPane().setLayout(new GridLayout(1, 1));
      getContentPane().add(mainPanel);
    }
  }

  /**
   * h is used as the grid width and w as the grid height. A CATJOvalButton passed here would get
   * this dialog as listener and 5-pixel top and bottom insets; in this class only panels and the
   * tabbed pane are passed.
   */
  private void add(JComponent component, int x, int y, int h, int w,double weightx, double weighty) 
  {
    GridBagLayout gridbag          = (GridBagLayout)mainPanel.getLayout();
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.fill           = GridBagConstraints.BOTH;
    constraints.gridx          = x;
    constraints.gridy          = y;
    
    constraints.gridwidth      = h;
    constraints.gridheight     = w;
    constraints.weightx        = weightx;
    constraints.weighty        = weighty;
  
    if (component instanceof CATJOvalButton)
    {
      ((CATJOvalButton)component).addActionListener(this);
      constraints.insets.top    = 5;
      constraints.insets.bottom = 5;
    }
    
    mainPanel.add(component);
    // The constraints are copied into the layout for this component and used at the next layout
    // pass.
    gridbag.setConstraints(component, constraints);
  }

  /**
   * centerDialog
   * @param parent Frame
   */
  private void centerDialog(Frame parent)
  {
    if (parent != null)
    {
      // Example: a parent at x=100 that is 1000 wide gives posX = 100 + (1000-800)/2 = 200; a
      // parent narrower than 800 at x=0 gives a negative value, and then both coordinates are set
      // to 10.
      int posX = parent.getLocation().x+(parent.getSize().width-800)/2;
      int posY = parent.getLocation().y+(parent.getSize().height-500)/2;
      if ((posX < 0)||(posY < 0))
      {
        posX = 10;
        posY = 10;
      }
      setBounds(posX,posY,800,500);
    }
    else
    {
      setSize(800,500);
    }
  }

  public String getSelectedID() {
    return selectedID ;
  }

  public String getSelectedOrgManagID() {
    return selectedOrgManagID ;
  }

  public boolean isOrgQuery() {
    // True when the organization tab is shown.
    if (queryObject.getSelectedIndex() == 1)
      return true;
    else 
      return false;
  }


  /************************** event handling ***********************/
  
  public void stateChanged(ChangeEvent e)
  {
    // On tab change, restores the search button state, the OK state for the newly shown tab and
    // the status texts remembered for it.
    if (e.getSource() == queryObject)
    {
      int index = getSelectedTab();
      searchButton.setEnabled(qenabled[index]);
      if(isLineSelected()) 
      {
        okButton.setEnabled(true);
      } 
      else 
      {
        okButton.setEnabled(false);
      }
      updateStatusBar(statusMsg[index],statusComment[index]);
    }  
  }
  
  public void valueChanged(javax.swing.event.ListSelectionEvent lse)
  {
    // OK is enabled if either table has a selected row, whichever tab is shown.
    if((peopleOrgTable[0].getSelectedResultCount() == 0) && (peopleOrgTable[1].getSelectedResultCount() == 0))
    {
      okButton.setEnabled(false);
    }
    else
    {
      okButton.setEnabled(true);
    }
  }

  public void actionPerformed(ActionEvent e)
  {    
    if (e.getSource() == searchButton){
      // The search runs in queryWorker so the dialog stays responsive.
      queryWorker.startWorker();
    }
    else
      if(e.getSource() == okButton)
    {
      // Empty when no row is selected on the current tab, in which case the ids keep their earlier
      // values.
      Vector seleData = getSelectedData(); 
      peopleOrgTrace.println("InsPeopleOrgDialog::actionPerformed on selected data: "+seleData);
      if ( seleData.size() > 0 ){
        int type=getSelectedTab();
        // Person tab: column 0 is the person id and column 3 the organization id; organization
        // tab: column 3 is the manager id and column 0 the organization id, so selectedID holds a
        // person id in both cases.
        int peoIdField = 0;
        int orgaIdField = 3;
        if (type == 1) {
          peoIdField = 3;
          orgaIdField = 0; 
        }

        selectedID = (String) seleData.elementAt(peoIdField) ;
        selectedOrgManagID = (String) seleData.elementAt(orgaIdField) ;
        peopleOrgTrace.println("\tPeople: "+selectedID );
        peopleOrgTrace.println("\tOrg: "+selectedOrgManagID );

      }
      // The dialog closes after OK whether or not a row was selected; the caller reads the getters
      // afterwards.
      dispose();
    }
    else
      if(e.getSource() == cancelButton)
    {
      dispose();
    }
  }


  /********************************************************************************************
   * applyQuery. 
   * Replaces all "%" by "~" and all "*" by "%" to conform with the DBQuery syntax.
   * Returns the name of the Query used identifying the query field to match.
   ********************************************************************************************/

  private String applyQuery(int type) 
  {
    // Reset so a tab index other than 0 or 1 returns an empty query name with empty criteria.
    vpmCriteria = new String("");
    String strType = new String("");
    int    idxAttr = -1 ;
    switch (type) 
    {
      case 0:
        {
          idxAttr        = getQueryAttribute(peopleOrgTable[0]);
          vpmCriteria    = getQueryAttributeValue(peopleOrgTable[0],idxAttr);

          // With no filter text the criteria become "*", then "%", so executeQuery uses LIKE and
          // matches every entry.
          if (vpmCriteria.equals(""))  vpmCriteria = "*" ;
          // Percent signs typed by the user are turned into "~" first, and only then "*" becomes
          // "%", so only stars act as wildcards; example "a%b*" becomes "a~b*" and then "a~b%".
          vpmCriteria    = PercentsToChar(vpmCriteria);
          vpmCriteria    = starsToPercents(vpmCriteria);
          peopleOrgTrace.println("VPMCriteria = "+vpmCriteria);
          switch (idxAttr){
          // Person ids and organization ids are matched in upper case; name filters keep the
          // user's case.
          case 0 : vpmCriteria = vpmCriteria.toUpperCase();
                   strType = "QueryPerson:Id";
                   break;
          case 1 : strType = "QueryPerson:FirstName";
                   break;
          case 2 : strType = "QueryPerson:LastName";
                   break;
          case 3 : vpmCriteria = vpmCriteria.toUpperCase();
                   strType = "QueryPerson:OrganizationId";
                   break;
          case 4 : String strRole = new String ("]");
                   // Role criteria are cut just after the first "]"; example "[R1]xyz" has "]" at
                   // index 3 and becomes "[R1]".
                   int idxRole = vpmCriteria.indexOf(strRole) ;
                   if (idxRole != -1) vpmCriteria = vpmCriteria.substring(0,idxRole+1) ;
                   strType = "QueryPerson:RoleId";
                   break;
          default:
                   break;
          }
          
        }  
        break;

      case 1:
        { 
          idxAttr  = getQueryAttribute(peopleOrgTable[1]);
          vpmCriteria    = getQueryAttributeValue(peopleOrgTable[1],idxAttr);

          if (vpmCriteria.equals(""))  vpmCriteria = "*" ;
          vpmCriteria    = PercentsToChar(vpmCriteria);
          vpmCriteria    = starsToPercents(vpmCriteria);
          // Every organization filter, whatever its column, is sent in upper case.
          vpmCriteria    = vpmCriteria.toUpperCase();
          switch (idxAttr){
          case 0 : strType = "QueryOrganization:Id";
                   break;
          case 1 : strType = "QueryOrganization:Name";
                   break;
          case 2 : strType = "QueryOrganization:Description";
                   break;
          case 3 : strType = "QueryOrganization:ManagerId";
                   break;
          case 4 : strType = "QueryOrganization:ParentOrg";
                   break;
          default:
                   break;
          }

        }
        break;
      }
  return strType;
  }

  /************************************************************************************
   * Replaces all occurences of % by ~ 
   ***********************************************************************************/
  private final String PercentsToChar(String source) {
    // Returns the source itself when it has no percent sign; a copy is made only on the first
    // match.
    String result = source;
    StringBuffer sb = null;
        
    int idx = -1;
    
    // Searching from idx+1 visits each occurrence once; replacing in the copy keeps the length, so
    // positions found in source stay valid there.
    while( (idx = source.indexOf('%', idx + 1)) != -1 ){
      if(sb == null){
        sb = new StringBuffer(source);
      }
      sb.setCharAt(idx, '~');
    }
    
    if(sb != null){
      result = sb.toString();
    }
    
    return result;
  }


  /************************************************************************************
   * Replaces all occurences of * by % 
   ***********************************************************************************/
  private final String starsToPercents(String source) 
  {
    // Same scheme as PercentsToChar: the source is returned as is when it has no star.
    String result   = source;
    StringBuffer sb = null;
        
    int idx         = -1;
    
    while( (idx = source.indexOf('*', idx + 1)) != -1 )
    {
      if(sb == null)
      {
        sb = new StringBuffer(source);
      }
      sb.setCharAt(idx, '%');
    }
    
    if(sb != null)
    {
      result = sb.toString();
    }
    
    return result;
  }


  /**
   * getSelectedTab.
   * @return the index of the selected tab.
   */
  public int getSelectedTab() 
  {
    return queryObject.getSelectedIndex();
  }

  /**
   * Check if some result line is selected.
   * @return boolean: true if a line is selected.
   */
  private boolean isLineSelected() 
  {
    // A line counts as selected only on the currently shown tab.
    Vector seleData = getSelectedData();
    if (seleData.size() == 0)
    {
      return false;
    }
    else
    {
      return true;
    }
  }
      
  /**
   * Updates the results.
   * @param   data    The Vector of Results.
   * @param   type    The index of the result table.
   */
  private synchronized void setResultQuery(Vector data,int type)
  {
    // The status comment is the "total" text followed by the row count; example three rows give
    // that text followed by 3, while zero rows show the nothing-found texts.
    int results = data.size();
    
    setResultsInTable(peopleOrgTable[type],data,type);
    
    if(results > 0)
      updateStatusBar(str_Found,VpmLanguage.VPMProductEditorRB.getString("total")+results);
    else
      updateStatusBar(str_nothingFound,VpmLanguage.VPMProductEditorRB.getString("totalNone"));
    
  }
  /**
   * Sets the list of people ids
   * @param   data Vector of people ids
   */
  private void setListOfPeople(Vector data){
    // Editors on both tables are reset here and not in setListOfOrganization, so the constructor
    // calls this method first.
    peopleOrgTable[0].resetEditors();
    peopleOrgTable[1].resetEditors();
    // The people id list goes to the person id column and the organization manager id column.
    peopleOrgTable[0].setFilterColumnEditor(0,getColumnEditor(data));
    peopleOrgTable[1].setFilterColumnEditor(3,getColumnEditor(data));
  }

  /**
   * Sets the list of authorized organizations
   * @param   data Vector of organizations
   */
  private void setListOfOrganization(Vector data){
    // The organization id list goes to the person organization column and to the organization id
    // and parent organization columns.
    peopleOrgTable[0].setFilterColumnEditor(3,getColumnEditor(data));
    peopleOrgTable[1].setFilterColumnEditor(0,getColumnEditor(data));
    peopleOrgTable[1].setFilterColumnEditor(4,getColumnEditor(data));
  }

  /**
   * getSelectedData.
   * @return selected data
   */
  private Vector getSelectedData(){

    int tab = getSelectedTab();
    int row = getSelectedRow();

    Vector selectedData = new Vector();

    // A row of -1 means nothing is selected, and the empty vector is returned.
    if (row >= 0) {
      selectedData  = peopleOrgTable[tab].getResultRowAt (row);
    }

    peopleOrgTrace.println("InstPeopleOrgDialog::getSelectedData for tab "+tab+" returns");
    peopleOrgTrace.println(" "+selectedData);
    return selectedData;
  }

  private int getSelectedRow(){

    int rv = -1;
    int tab = getSelectedTab();
 
    int[] rows = peopleOrgTable[tab].getSelectedResultRows();
    // With single selection the first selected row is the only one; no selection gives -1.
    if (rows.length != 0) rv = rows[0];
    
    return rv;
  }
  
  /**
   * Updates the status bar and remembers the texts for the selected tab
   * @param statusText  The text in the status line.
   * @param commentText The text in the comment line .
   */
  private void updateStatusBar(String statusText, String commentText)
  { 
    int tab = getSelectedTab();
    statusBar.setStatus(statusText);
    statusBar.setComment(commentText);
    // Remembered under the tab shown at call time, which is the tab the query was started from.
    statusMsg[tab]     = statusText;
    statusComment[tab] = commentText;
  }
         
  /**
   * Removes the listeners registered by this dialog
   */
  public void cleanup()
  {
    // Only the listeners on the three buttons and the tabbed pane are removed; the tables keep
    // this dialog as listener.
    int totalTab               = typeObject.size();
  
    /**
     * Remove action Listener
     */ 
    int i = 0;
    searchButton.removeActionListener(this);

    okButton.removeActionListener(this);
  
    cancelButton.removeActionListener(this);

    queryObject.removeChangeListener(this);
  }
  
  /**
   * Adds the column titles to the table
   * @param table  the table
   * @param labels the column titles
   */
  private void setTableColumnTitles(QueryTableComponent table, String[] labels)
  {
    for(int i=0;i<labels.length;i++)
      table.addColumn(labels[i]);

    // Column widths are set once, after all titles have been added.
    table.setColumnWidths(-1);
  }
  /**
   * Method getColumnEditor 
   * @param data
   * @return DefaultCellEditor
   */
  private DefaultCellEditor getColumnEditor(Vector data)
  {
    // Without a list the filter cell is a plain text field; with one it is an editable combo box,
    // so values not in the list can still be typed.
    if(data == null) { 
      return new DefaultCellEditor(new JTextField());
    }
    JComboBox comboBox = new JComboBox(data);
    comboBox.setEditable(true);
    return new DefaultCellEditor(comboBox);
  }
  /**
   * Method getQueryAttribute 
   * @param table
   * @return int
   */
  private int getQueryAttribute(QueryTableComponent  table) 
  {
    int     index     = 0 ;
    boolean found     = false ;
    // Example: a filter row of "", "John", "Sm", "", "" returns 1 (first name) and stores "Sm"
    // under key "2"; an all-empty row returns 0 and stores nothing.
    Vector  row       = table.getFilterRowAt(0);

    // Find the FIRST NON EMPTY column, the other non empty ones become secondary filters

    for (int i = 0; i < row.size() ; i++) {
      String str = (String) row.elementAt(i);
      if (!str.equals("")) {
        if (!found) {
          index   = i;
          found   = true;
        }
        else
          subFilters.put( "" + i + "" , str) ;
      }
    } 

    return index;
  }
  /**
   * Method getQueryAttributeValue 
   * @param table, attribute
   * @return String
   */
  private String getQueryAttributeValue(QueryTableComponent table, int attribute) 
  {
    String value = "";
    Vector row = table.getFilterRowAt(0) ;
    // attribute comes from getQueryAttribute, so it is within the filter row.
    value = (String) row.elementAt(attribute);
    return value;
    
  }
  /**
   * Method isFilterMatch 
   * @param value, column
   * @return boolean
   */
  private boolean  isFilterMatch(String value, int column)
  {
    // Only the filter stored for this column is checked, as a case-sensitive prefix; example
    // filter "Sm" keeps "Smith" and rejects "smith". Columns without a filter always match.
    Enumeration keys = subFilters.keys() ;
    while (keys.hasMoreElements()){
      int col   = Integer.parseInt((String)keys.nextElement());
      String valueFilter =(String) subFilters.get("" + col + "" );

      if (col == column)
        if (!value.startsWith(valueFilter))
          return false;
    }
    return true;
  }
  /**
   * Method eliminateBasedOnSecFilters 
   * @param data, tab
   */

  private void  eliminateBasedOnSecFilters(Vector data, int tab)
  {
    if (tab == 0) {
      // Person rows: every column but the last is a string; the last is the role vector, of which
      // only the first role is compared.
      for (int i = 0; i < data.size(); i++) {
        Vector rowValues = (Vector) data.elementAt(i);
        boolean eliminate = false ;
        int j = 0;
        for (; j < rowValues.size()-1; j++) {
          String strValue = (String) rowValues.elementAt(j);
          eliminate = !isFilterMatch(strValue, j) ;
          if (eliminate) break ;
        }
        // the last column holds the vector of roles
        if (!eliminate)
          eliminate = !isFilterMatch((String)((Vector)rowValues.elementAt(j)).elementAt(0), j) ;
        if (!eliminate) continue;
        data.removeElementAt(i);
        // Stepping i back after a removal keeps the row that moved into position i from being
        // skipped.
        i-- ;
      }
    }
    else {
      // Organization rows are all strings, so every column is compared.
      for (int i = 0; i < data.size(); i++) {
        Vector rowValues = (Vector) data.elementAt(i);
        for (int j = 0; j < rowValues.size(); j++) {
          String strValue = (String) rowValues.elementAt(j);
          if (!isFilterMatch(strValue, j))  {
            data.removeElementAt(i);
            i-- ;
            break;
          }
        }
      }
    }
    // Cleared here so the next search starts with only the filters it reads itself.
    subFilters.clear();
    return ;
  }

  /**
   * Method setResultsInTable 
   * @param table, data, type
   */
  private void setResultsInTable(QueryTableComponent table, Vector data, int type)
  {
        
    // Old results are removed first, so the table shows only this query's rows.
    table.removeAllResults();
    if(type == 0) 
    {
      for(int j=0;j<data.size();j++) 
      {
        Vector rowValues = new Vector();
        Vector v = (Vector)data.elementAt(j);
        Vector v1 = (Vector)v.elementAt(v.size()-1);
        // The first four strings are copied, then the first role of the role vector fills the last
        // column.
        for(int i=0;i<(personColumnTitles.length-1);i++) 
        {
          rowValues.addElement(new String((String)v.elementAt(i)));
        }
        rowValues.addElement((String)v1.elementAt(0));
        table.addResultRow(rowValues);
      }
    }
    else 
    {
      for(int j=0;j<data.size();j++) 
      {
        Vector rowValues = new Vector();
        Vector v = (Vector)data.elementAt(j);
        // Organization rows are copied as they came from the server.
        for(int i=0;i<v.size();i++) 
        {
          rowValues.addElement(new String((String)v.elementAt(i)));
        }
        table.addResultRow(rowValues);
            }
    }
    table.validateTables();
  }

  private void refreshComponent()
  {

  }

  private synchronized void executeQuery(String criteria, int searchType ) throws java.lang.InterruptedException
  {
    
    // syntax
    String operator = "=" ;

    Vector vec=new Vector();
    
    String[] keysPerson = { "ID", "LASTNAME", "FIRSTNAME", "ORGAID", "ROLEID"} ; 
    String[] keysOrg = { "ID", "NAME", "DESC", "MANAGERID", "PARENTORG"} ; 
    // Any "%" in the criteria, including one coming from a "*" typed by the user, switches the
    // comparison from equality to LIKE.
    if (criteria.indexOf("%") != -1) operator = "LIKE";

    if ((searchType >= 1) && (searchType <= 5) ) 
    {
      Query m = (Query)queryManagerWorker.get();
      if(m != null) {
        int myLimit = 0;
        // Example: searchType 2 picks keysPerson[1], "LASTNAME"; a limit of 0 is passed to the
        // server.
        runQueryWorker(1,keysPerson[searchType-1],operator,criteria,myLimit);
      }      
    }

    if ((searchType >= 11) && (searchType <= 15) ) 
    {
      Query m = (Query)queryManagerWorker.get();
      if(m != null) {
        int myLimit = 0;
        // Example: searchType 13 picks keysOrg[2], "DESC".
        runQueryWorker(2,keysOrg[searchType-11],operator,criteria,myLimit);
      }
    
    }
  }

  private void runQueryWorker(int type, String key, String operator, String value, int limit)
  {
    Query m = null;
    Object a = null;
    Object b = null;
    m  = (Query)queryManagerWorker.get();

    // type 1 queries people and type 2 organizations; type-1 is the slot written in
    // vectorOfTableData.
    int type_cp = type;
    String key_cp = key;
    String  operator_cp = operator;
    String  value_cp = value;
    int limit_cp = limit;
    peopleOrgTrace.println("InstPeopleOrgDialog::runQueryWorker with");
    peopleOrgTrace.println("\ttype: "+type);
    peopleOrgTrace.println("\toperand: "+key_cp);
    peopleOrgTrace.println("\toperator: "+operator_cp);
    peopleOrgTrace.println("\tcriteria: "+value_cp);
    peopleOrgTrace.println("\tlimit: "+limit_cp);
    int size = 0;
    String[][] result = null;
    String[] values = null;
    // With a null query, the call below throws. That exception is caught, traced and told, and
    // result stays null.
    if (m == null) {
      peopleOrgTrace.println("==> queryManagerWorker is NULL");
    }
          
    switch(type_cp)
    {
      
      case 1:
        /* Query on people */
        try
        {
          peopleOrgTrace.println("[runQueryWorker] getListOfPeople("+key_cp+ ", "+operator_cp+", "+value_cp+", "+limit_cp+")");
          result = m.getListOfPeople(key_cp,operator_cp,value_cp,(short)limit_cp);
            
        }
        catch(Exception exception)
        {
          peopleOrgTrace.println("[runQueryWorker] Request failed.\nUnexpected exception:\n" + exception.toString());
          CommonSupport.sendNonAckMessage(1, "Request failed: " + exception.toString());
          vectorOfTableData[type-1] = new Vector();
        }
   
        // Used only as the initial capacity of each row vector below.
        size = 5 ;
        break;
    
      case 2:
        /* Query on organization */
        try
        {
          peopleOrgTrace.println("[runQueryWorker] getListOfOrganizations("+key_cp+ ", "+operator_cp+", "+value_cp+", "+limit_cp+")");
          result = m.getListOfOrganizations(key_cp,operator_cp,value_cp,(short)limit_cp);
        }
        catch(Exception exception)
        {
          peopleOrgTrace.println("[runQueryWorker] Request failed.\nUnexpected exception:\n" + exception.toString());
          CommonSupport.sendNonAckMessage(1, "Request failed: " + exception.toString());
          vectorOfTableData[type-1] = new Vector();
        }
   
        size = 4 ;
        break;
    
  
    }
  
    if(result != null)
    {
      int mainRowSize = result.length;
      /* Mapping from string bi-dimensionnal array to Vector */
      Vector mainV = new Vector();
      for(int i=0;i<mainRowSize;i++) 
      {     
        // Gets subValue from result
        Vector subV  = new Vector(size);
        int subSize = result[i].length;
        
        // Person rows: the first up to four values are columns, the next two are read into depAttr
        // and depVal, and all values after them are roles. Example: a row of 8 strings gives four
        // columns and roles from indexes 6 and 7.
        if (type == 1) { 
          int subVIndex= 0 ;
        
          int subGain  = 0 ;
          if (subSize > 4) {
            subGain = 4 ;
          }
          else {
            subGain = subSize ;
          }

          for(int k=0;k<subGain;k++,subVIndex++) {
            subV.addElement(result[i][k]);
          } 
          // remaining values after the two following fields are the roles
          Vector subFilters = new Vector();
          String depAttr = result[i][subGain] ;
          String depVal  = result[i][subGain+1] ;
          for(int j=(subGain+2);j<subSize;j++) {
            subFilters.addElement(result[i][j]);
          } 
          // A person with no roles gets the single entry "None", so the role column is never
          // empty.
          if (subFilters.size() == 0)
            subFilters.addElement(str_NONE) ;
          subV.addElement(subFilters) ;                
        }
        else { 

          for(int k=0;k<subSize;k++) {
            subV.addElement(result[i][k]);
          } 
        }
        mainV.addElement(subV);
      
        
      }
      // The stored rows for this tab are replaced when the server answered. A failed request
      // was told to the user and emptied them, so finished() shows no earlier rows as found.
      vectorOfTableData[type-1] = (Vector)mainV.clone();
      /* End Mapping */
    }
  }

/*************************************
 *           QUERY TOOLS
 ************************************/

  /*
   * Gets the list of user ids from the people server (limited to 512)
   * @return Vector
   */

  private Vector getListOfPeopleFromServer(){
  
    Vector list = null;
  
    String[] mlist = null;
  
    try
    {

      // All user ids are fetched when no organization is given or the dialog is not in org mode;
      // otherwise only the ids of that organization. A null Query makes either call throw, which
      // the catch traces, leaving mlist null.
      if (org.equals("") || !orgVer)
      {
        mlist = ((Query)queryManagerWorker.get()).getIdPeoples();
        peopleOrgTrace.println("[InstPeopleOrgDialog] Getting list of all USER IDs. ");
      }
      else 
      {
        mlist = ((Query)queryManagerWorker.get()).getIdPeoplesForOrg(org);
        peopleOrgTrace.println("[InstPeopleOrgDialog] Getting list of USER IDs for ORG: "+org);
      }
    }
    catch(Exception exception)
    {
     
      peopleOrgTrace.println("List of people Request failed.\nUnexpected exception:\n" + exception);
    }  
    if (mlist != null) {
      int size= 0;
      // At most the first 512 ids are kept.
      if ( (size=mlist.length) > 512) {
        size  = 512 ;
      }
      list        = new Vector(size);
      // i counts down from size to 1, so size-i runs from 0 to size-1 and keeps the ids in server
      // order; example size 3 takes indexes 0, 1, 2.
      for(int i=(size+1); (--i)>0;)
      list.addElement(mlist[size-i]);
    }
    else
    { 
      // A failed or empty answer is reported to the user and replaced by an empty list, so the
      // editors get an empty combo box.
      CommonSupport.sendNonAckMessage(0, "VPMPeople has not been initialized with DATA");
      list = new Vector();
    }
  return list;
  }

  /*
   * Gets the list of organization ids from the people server (limited to 512)
   * @return Vector
   */

  private Vector getListOfOrganizationFromServer(){
  
    Vector list = null;
  
    String[] mlist = null;
  
    try
    {

      // All organization ids when no user is given or the dialog is not in org mode; otherwise
      // only the organizations of that user. A null Query throws here and is traced like a failed
      // request.
      if (user.equals("") || !orgVer)
      {
        mlist = ((Query)queryManagerWorker.get()).getIdOrga();
        peopleOrgTrace.println("[InstPeopleOrgGialog] Getting list of all ORG IDs.");
      }
      else 
      {
        mlist = ((Query)queryManagerWorker.get()).getIdOrgaForUser(user);
        peopleOrgTrace.println("[InstPeopleOrgGialog] Getting list of ORG IDs for current User: "+user);
      }
    }
    catch(Exception exception)
    {
     
      peopleOrgTrace.println("List of organization Request failed.\nUnexpected exception:\n" + exception.toString());
    }  
    if (mlist != null) {
      int size= 0;
      if ( (size=mlist.length) > 512) {
        size  = 512 ;
      }
      list        = new Vector(size);
      for(int i=(size+1); (--i)>0;)
      list.addElement(mlist[size-i]);

    }
    else
    { 
      // A failed organization request gives an empty list without a message to the user.
      list = new Vector();
    }
    return list;
    }

}
