/*
 * Lets the user pick or create a part version or product specification and attach it as a
 * substitute of the current instance. start builds an InsertInstancePanel with an existing-object
 * tab and a create tab and listens to its property changes. A "getResult" event hands the chosen
 * XNode to the model, which adds the substitute, then the view and node are refreshed. A
 * "closeUEDialog" event detaches the listener, closes the view and ends the command. The
 * existing-object tab checks through a server query that a part version exists for the entered
 * V_ID before it accepts a result.
 */
package com.lanvebex.vpm.product.command;

import IE.Iona.OrbixWeb.CORBA.ORB;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.Query.Util.QueryAttribFilter;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.Search.view.InsertDefaultPanel;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.command.UEDialogPanel;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDLHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.command.view.UEInsertPanel;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;
import com.lanvebex.vpm.util.QueryStorage;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.JComponent;

import org.omg.CORBA.Any;

// SubstituteCommand is a command to create a substitute for a selected part instance.
public class SubstituteCommand extends InsertDefaultCommand implements PropertyChangeListener {

  /**
   * One-element array holding the substitute node made in propertyChange; it is reset to null on
   * failure and in cleanup.
   */
  private XNode seq[] = null;
  /**
   * Set in start and read by initInsertPanel for the marker server, client id and server host;
   * cleared in cleanup.
   */
  private VpmApplicationCATlet catlet = null;


  public SubstituteCommand() {
  }
  
//-----------------------------------------------------------------
// INTERFACE PropertyChangeListener
//-----------------------------------------------------------------
  public void propertyChange (PropertyChangeEvent ev) {
    
    // The event's new value is taken to be the XNode the user picked in the panel.
    if(ev.getPropertyName().equals("getResult")) {
      InsertDefaultCommand.CreateObjectTrace.println("SubstituteCommand::propertyChange() :-> getResult");
      try {
        seq = new XNode[1];
        // The parent comes from the inherited getXNode(); a new value that is not an XNode throws
        // ClassCastException, which the catch below absorbs.
        seq[0] = myModel.addSubstituteInstance(getXNode(), (XNode) ev.getNewValue());
        InsertDefaultCommand.CreateObjectTrace.println("SubstituteInstance @SXA - reached here");
        // The view is first updated with the new node, then marked modified, and only then is the
        // parent node refreshed from the model.
        myModel.updateViewSeq(getXNode(), seq);
        myView.setAsModified(seq[0]);
        
        myModel.refreshXNode(getXNode());
         
      } catch(Exception e) {
        // On any exception the remaining view updates are skipped, seq is left null and nothing is
        // reported to the user.
        seq = null;
      }      
      
    } else if (ev.getPropertyName().equals("closeUEDialog")){
      InsertDefaultCommand.CreateObjectTrace.println("SubstituteCommand::propertyChange() :-> closeUEDialog");
      // The listener is removed before the view is cleaned and closed, so no further panel events
      // reach this command.
      _insertSeachPanel.removePropertyChangeListener(this);
      _insertSeachPanel.cleanView();
      closeInsertView();
      // UNSELECTED tells the command framework that this command has ended.
      fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }
  }

  public void start(){
    // Must run before initInsertPanel, which reads server details from catlet.
    catlet = (VpmApplicationCATlet)getMasterCATlet();     
    checkInsertMethod();
    initInsertPanel();
    setDisplay();
    // Insert mode stays on until stop turns it off.
    myView.setInsertMode(true);
    _insertSeachPanel.setVisible(true);
    InsertDefaultCommand.CreateObjectTrace.println("\n==========SubstituteCommand start");
    ((InsertInstancePanel)_insertSeachPanel).forceFocus();
  }

  public void stop(){
    myView.setInsertMode(false);
    super.stop();
  }

  /**
   * The null check covers a cleanup call when start never built the panel; super.cleanup runs
   * before the fields are cleared.
   */
  public void cleanup(){
    InsertDefaultCommand.CreateObjectTrace.println("cleanup");
    if(_insertSeachPanel != null)
      _insertSeachPanel.removePropertyChangeListener(this);
    super.cleanup();
    catlet = null;
    seq = null;
    _insertSeachPanel = null;
  }
  
  //-------------------------------------------------------
  // Called in initInsertPanel method
  //-------------------------------------------------------
  public String initTitle(){
    String environnement = "";
    // Uses the long name of the selection; if there is none, it falls back to the first cell of
    // the model's current selection.
    String parent = myModel.getLongName(_mySelection);
    InsertDefaultCommand.CreateObjectTrace.println("initTitle : "+parent);
    if (parent==null)
      parent = (myModel.getCurrentSelection()[0]).toString();
    environnement = VpmLanguage.InsertPanelCommandRB.getString("InsertTitleWithParentName")+parent;
    return environnement;
  }

  //------------------------------------------------------------------------
  // Called in start method
  //------------------------------------------------------------------------
  protected void initInsertPanel(){
    InsertDefaultCommand.CreateObjectTrace.println("initInsertPanel");
    // Passing false keeps the create tab disabled, so only the existing-object tab is usable for a
    // substitute.
    _insertSeachPanel = new InsertInstancePanel(this, catlet.getMarkerServer(), catlet.getClientID(), catlet.getServerHost(), initTitle(), false);
    ((JComponent)_insertSeachPanel).addPropertyChangeListener(this);
    // Each insert type is registered under its own name with a one-element vector holding that
    // same name.
    Vector obs = new Vector();
    obs.insertElementAt("ENOVIA_VPMPartVersion", 0);
    _insertSeachPanel.addInsertType("ENOVIA_VPMPartVersion", obs);
    obs = new Vector();
    obs.insertElementAt("ENOVIA_VPMProductSpecification", 0);
    _insertSeachPanel.addInsertType("ENOVIA_VPMProductSpecification", obs);
    // Runs after both types are registered.
    _insertSeachPanel.start();
  }

  /**
   * Static nested panel that keeps a reference to the command only to reach its master CATlet.
   */
  private static class InsertInstancePanel extends InsertDefaultPanel{
    
    /**
     * Decides whether the create tab is enabled and which tab forceFocus targets.
     */
    boolean enableNewTab;
    private final SubstituteCommand substituteCommand;

    public InsertInstancePanel(SubstituteCommand _localSubstitutePartInstance, 
      String _markerServer, String _clientID, String _serverHost, String Title, boolean newTab){
        
      super(_markerServer, _clientID, _serverHost, Title);
      substituteCommand = _localSubstitutePartInstance;
      enableNewTab = newTab;
    }

    public void start(){
      InsertPanelTrace.println("start()");
      // The existing tab offers whatever types its panel reports, while the create tab is fixed to
      // the two types below.
      String exist[] = ((UEDialogPanel) _existUEPanel).getCreateType();
      String create[] = {"ENOVIA_VPMPartVersion", "ENOVIA_VPMProductSpecification"};
      VpmApplicationCATlet localVpmapplication = (VpmApplicationCATlet)substituteCommand.getMasterCATlet();
      Object unused = null;
      // Only the first selected cell is used; when it is null both tabs stay unbuilt and a message
      // is printed.
      CellTree localSelectedTreeNode = localVpmapplication.getItemInstanceModel().getCurrentSelection()[0];
      if(localSelectedTreeNode != null) {
        XNode localSelectednode = localSelectedTreeNode.getXNode();
        VpmUtilities.dumpXNode(localSelectednode);
        ((UEDialogPanel) _existUEPanel).createModePanel(localSelectednode, exist, "CATVpmVDAExisting");
        _createUEPanel.createModePanel(localSelectednode, create, "CATVpmVDACreate");
        if (!enableNewTab) {
          // With the create tab off, it is disabled by its index and the existing tab is selected
          // instead.
          int index = _panels.indexOfComponent(_createUEPanel);
          _panels.setEnabledAt(index, false);
          _panels.setSelectedComponent(_existUEPanel);
        }
      } else {
        System.out.println("Selection in tree is NULL... nothing to do");
      }
    }

    public void forceFocus() {
    InsertDefaultCommand.CreateObjectTrace.println("Force Focus insertinstance");
    if (enableNewTab)
      _createUEPanel.forceFocus();
    else
      _existUEPanel.forceFocus();
  }

    protected void setCreateSelected(Vector disp, String type) {
      InsertPanelTrace.println("InsertPanelCommand::setCreateSelected()");
      // Switches to the tab at index 1 and then hands off to setExistSelected, so results from
      // either tab are added to the existing panel at position 0.
      _panels.setSelectedIndex(1);
      setExistSelected(disp, type);
    }

    protected void setExistSelected(Vector disp, String type){
      InsertPanelTrace.println("InsertPanelCommand::setExistSelected()");
      if(_existUEPanel != null)
        _existUEPanel.addResult(disp, type, 0);
    }

    protected void setCreatePanel() {
      // Supplies the create-tab panel and passes it this panel so its results route back through
      // setCreateSelected.
      _createUEPanel = new CreateUEPanel(this, _markerServer, _clientID, _serverHost);
    }   

    /**
     * Supplies the existing-object panel, which routes its results back through setExistSelected.
     */
    protected void setExistPanel() {
      _existUEPanel = new ExistUEPanel(this, _markerServer, _clientID, _serverHost);
    }   

    private static class ExistUEPanel extends UEInsertPanel{
      private final InsertInstancePanel insertPanel;
    
      public ExistUEPanel(InsertInstancePanel insertInstancePanel, String _markerServer, String _clientID, String _serverHost) {
        super(_markerServer, _clientID, _serverHost);
        insertPanel = insertInstancePanel;
      }
      
      public boolean shouldShowCharacteristicsPanel(){
        // The characteristics panel shows only while the ENOVIA_HideCharUEView parameter is
        // absent; any value at all hides it.
        Object char_control = CommonSupport.getParameter("ENOVIA_HideCharUEView");
        return (char_control == null);
      }

      // Checks that a part version exists for the entered V_ID
      protected boolean checkAttributsValidity(){
        // The V_ID is read from the ENOVIA_VPMPartMaster attribute of the current result.
        String vid = myResult.getInternalStringValue("V_ID", "ENOVIA_VPMPartMaster");
        Object inMCE = null;

        // The query controller and V_ID filter are built on first use and reused on later checks.
        if(_qryCtrl == null) {
          _qryCtrl = buildQueryControler();
          _attributeFilter = buildAttributFilter("V_ID", 300);
        }
        Vector filters = new Vector(1);
        
        CompoundQueryObject cqo = myEnvPanel.getSelectedCompoundQueryObject();
        CompoundQueryObject instanceCQO = new CompoundQueryObject();
        // The compound name is the basic type of the selected object's second simple object; the
        // selected compound must therefore have at least two simple objects.
        instanceCQO.name = new ENOVTypesManager().getBasicType(cqo.simpleObjects[1]);
        instanceCQO.NameOfModeler = cqo.NameOfModeler;
        
        instanceCQO.simpleObjects = new String[2];
        
        instanceCQO.simpleObjects[0] = cqo.simpleObjects[0];
        instanceCQO.simpleObjects[1] = cqo.simpleObjects[1];
        


        // One filter requires the first simple object's V_ID to equal the entered value.
        filters.addElement(new QueryAttribFilter(_attributeFilter, instanceCQO.simpleObjects[0] , vid));

        Vector listOfAndFilters = new Vector();
        listOfAndFilters.addElement(filters);
        Vector listOfOrFilters = new Vector();
        // Filters nest as an OR list of AND lists, so this single filter yields the one condition
        // V_ID = vid.
        listOfOrFilters.addElement(listOfAndFilters);

        QueryStorage query = new QueryStorage("ENOVIA_VPMPartVersion", listOfOrFilters, null, null);
        
        query.myCompound = instanceCQO;

        XNode resultsTreeList[] = _qryCtrl.executeQuery("ENOVIA_VPMPartVersion", query);

        // A null result counts as zero items, so it triggers the error message and rejects the
        // input.
        int nbItems = (resultsTreeList == null) ? 0 : resultsTreeList.length;
        UEInsertPanelTrace.println("nbItems from query="+nbItems);
        if(nbItems == 0) {
          CommonSupport.sendNonAckMessage(1, VpmLanguage.VPMProductEditorRB.getString("SubstituteCmd.ErrMsg"));
          return false;
        }
        return true;
      }

    private SearchController buildQueryControler(){
      // The controller uses the client id and server host from CommonSupport and searches part
      // versions and part instances.
      SearchController _qryCtrl = new SearchController(CommonSupport.getClientId(), CommonSupport.getServerHost());
      String [] queryTypes = new String [] { "ENOVIA_VPMPartVersion", "VPMBOPartInstance" };
      _qryCtrl.setListOfTypes(queryTypes);
      return _qryCtrl;
    }
    /**
     * method ATTRIBUTE FILTER BUILDER
     */
    private AttributeIDL buildAttributFilter(String attributename, int vpmtype ) {
      // Only the name and vpmtype carry information; the value is an empty CORBA Any and the
      // arrays are empty.
      AttributeIDL attribute = new AttributeIDL();
      attribute.attributename = attributename;
      attribute.vpmtype = (short) vpmtype;
      attribute.type = AttributeIDLHelper.type();
      attribute.value = ORB.init().create_any();
      attribute.values = new Any[0];
      attribute.authorizedvalues = new String[0];
      attribute.helpvalues = new String[0];
      return attribute;
    }

      public String setEnvironmentPanelTitle(){
        return VpmLanguage.InsertPanelCommandRB.getString("ExistTab_Env");
      }

      public String setAttributePanelTitle(){
        return VpmLanguage.InsertPanelCommandRB.getString("ExistTab_Attr");
      }
      
      public String setResultPanelTitle(){
        return VpmLanguage.InsertPanelCommandRB.getString("ExistTab_Search");
      }

      protected void executeOnExist(Vector disp, String type) {
        insertPanel.setExistSelected(disp, type);
      }
      
      public void actionPerformed(ActionEvent e){
        if(e.getSource() == btnRESET){
          // Reset rebuilds the mode panel for the current environment type and clears the last
          // V_ID that lost focus.
          insertModePanel(null, null, myEnvPanel.getCurrentType(), "  ", null);
          lastFocusLostVID = "";
        } else {
          super.actionPerformed(e);
        }
      }   
    }

  private static class CreateUEPanel extends UEInsertPanel {
  
    private final InsertInstancePanel insertPanel;
  
    public CreateUEPanel(InsertInstancePanel insertInstancePanel, String _markerServer, String _clientID, String _serverHost) {
      super(_markerServer, _clientID, _serverHost);
      insertPanel = insertInstancePanel;
    }
    
    public String setEnvironmentPanelTitle(){
      return VpmLanguage.InsertPanelCommandRB.getString("NewTab_Env");
    }
    
    public String setAttributePanelTitle(){
      return VpmLanguage.InsertPanelCommandRB.getString("NewTab_Attr");
    }

      /**
       * The create tab runs no search before inserting.
       */
      protected boolean useSearch() {
        return false;
      }

    /**
     * Create-tab results go through setCreateSelected, which switches tabs before adding them.
     */
    protected void executeOnExist(Vector disp, String type) {
      insertPanel.setCreateSelected(disp, type);
    }
  
  }

  

  }

}
