/*
 * Runs an insert dialog that adds a child instance under the node the command works on. The user
 * either creates a new part instance on one tab or picks existing objects from a search on the
 * other. start builds an InsertInstancePanel and registers the command as its property-change
 * listener. The nested tab panels call back into the command's fields: their execute methods store
 * the added nodes in seq. On "closeUEDialog", propertyChange reads seq and either selects those
 * nodes in the view or shows the attributes tab, then fires UNSELECTED. "getResult" events set
 * resultToAdd and _isOKButton, which execute uses to choose what to add and whether to recompute
 * the instance ID. The existing-objects tab recomputes the V_instance_ID field whenever its search
 * results or selection change.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.vpm.Search.view.InsertDefaultPanel;
import com.lanvebex.vpm.base.awt.AttributComponent;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.command.UEDialogPanel;
import com.lanvebex.vpm.command.model.object.DescribeTable;
import com.lanvebex.vpm.command.model.object.objectDescription;
import com.lanvebex.vpm.command.view.AttributCustoView;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVTrace;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.objects.PartVerCaptureObject;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.product.command.view.UEInsertPanel;
import com.lanvebex.vpm.util.AppliUtilities;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;

import org.omg.CORBA.Any;

/**
 * Listens only to its own insert panel; the nested panel classes read and write this command's
 * private fields directly through their command reference.
 */
public class InsertBOInstanceCommand extends InsertDefaultCommand
												implements PropertyChangeListener
{

	/**
	 * Nodes added by the last execute of either tab; null when nothing was added or the add threw.
	 * The close handler reads it to choose what to select.
	 */
	private XNode[] seq=null;
	private VpmApplicationCATlet catlet=null;
	/**
	 * The first node of seq, recorded by partVerCreated and handed to the catlet.
	 */
	private XNode partcreatedxnode = null;
	private String priorActionName;
	private XNode firstxnode = null;
	/**
	 * Node carried by the latest "getResult" event; both tabs pass it to the model's add methods.
	 */
	private XNode resultToAdd = null;
    /**
     * False only after a "getResult" whose old value was "addButtonClicked". Both tabs then
     * recompute the instance ID after adding, and endExecute re-enables their buttons so another
     * add can follow.
     */
    private boolean _isOKButton = true;
    /**
     * Timing trace opened and closed around start.
     */
    private ENOVTrace perfo = ENOVTrace.getInstance("Performance");
   
   /**
    *  Constructeur
    *  @param odt force la creation ODT
    */
    public InsertBOInstanceCommand(boolean odt) 
	{
		super();
		// When set, start skips checkInsertMethod, initTitle returns a fixed text, and the panel's
		// start leaves the parent xnode null instead of reading the tree selection.
		ODTflag = odt;
	}

	/**
	 * The cast only holds once initInsertPanel has created the panel; before that, or after
	 * cleanup nulls it, this call fails.
	 */
	public UEDialogPanel getCreatePanel() 
	{
		return ((InsertInstancePanel) this._insertSeachPanel).getCreatePanel();
	}
    
	public UEDialogPanel getExistingUI() 
	{
		return ((InsertInstancePanel) this._insertSeachPanel).getExistingPanel();
	}
	
	/**
	 * Both tabs' execute methods use this to push the newly added node into the create-tab panel,
	 * including after an add from the existing tab.
	 */
	public UEDialogPanel getGUI() 
	{
		return getCreatePanel();
	}
    
	
    /**
     * Leaves ODTflag at its inherited default.
     */
    public InsertBOInstanceCommand()
    {

    }
    
    /**
     * Order matters: catlet must be set before initInsertPanel, which reads catlet properties and
     * connection data. Insert mode is switched on here and later acts as the guard in the close
     * handler.
     */
    public void start()
    {
    	perfo.printlnIn("InsertBOInstanceCommand.start");
    	perfo.println("");
    	perfo.println("");
    	perfo.start();
    	catlet = (VpmApplicationCATlet)this.getMasterCATlet();
        if (!ODTflag)
            checkInsertMethod();
        initInsertPanel();
        this._insertSeachPanel.setMinimumSize(new Dimension(1, 1));
        setDisplay();
        myView.setInsertMode(true);
        this._insertSeachPanel.setVisible(true);
    	CreateObjectTrace.println("\n==========InsertBOInstanceCommand start");
    	
		// Focus goes to the create tab unless the browser services report OS id 3.
		if((BrowserServices.getBrowserServices()).getOSID() != 3)
			((InsertInstancePanel)this._insertSeachPanel).forceFocus();
		// Closes the trace block opened by printlnIn at the top.
		perfo.printlnOut();
    }

    /**
     * Handles two panel events: "getResult" records what to add, and "closeUEDialog" tears down
     * the dialog and updates the view.
     */
    public void propertyChange(PropertyChangeEvent evt)
    {
        if(evt.getPropertyName().equals("getResult"))
        {
        	CreateObjectTrace.println("InsertBOInstanceCommand::propertyChange() :-> getResult");
        	// The new value is the node to insert; the old value is a String marker that tells
        	// which button produced it.
        	resultToAdd=(XNode)evt.getNewValue();
        	// To be able to call computeInstanceId later on
        	if ( ((String)evt.getOldValue()) == null ) {
        		_isOKButton = true;
        	} else if ( ((String)evt.getOldValue()).equals("addButtonClicked") ) {
        		_isOKButton = false;
        	}
        }
        else if(evt.getPropertyName().equals("closeUEDialog"))
            {
			CreateObjectTrace.println("InsertBOInstanceCommand::propertyChange() :-> closeUEDialog");
			// Defaults to empty strings so the equals tests below never see null values.
			String newValue="";
			String oldValue="";
			if (evt.getNewValue()!=null)
				newValue = evt.getNewValue().toString();
			if (evt.getOldValue()!=null)
				oldValue = evt.getOldValue().toString();
			
			// The listener is removed first, so no further events from this panel reach the
			// command during teardown.
			this._insertSeachPanel.removePropertyChangeListener(this);
			this._insertSeachPanel.cleanView();
			if(CreateObjectTrace.getActive()){
				CreateObjectTrace.println("propertyChange::closeUEDialog - seq before closeInsertView");
				for(int i = 0; seq != null && i < seq.length; i++) {
					VpmUtilities.dumpXNode(seq[i]);
				}
			}
			
			// Insert mode makes the rest run once. If stop or an earlier close already cleared it,
			// only the listener removal and view cleanup above happen.
			if (false == myView.getInsertMode()){
				return;
			}
			
			myView.setInsertMode(false);

			if(CreateObjectTrace.getActive()){
				CreateObjectTrace.println("newValue/oldValue = "+newValue+"/"+oldValue);
				CreateObjectTrace.println("propertyChange::closeUEDialog - seq after closeInsertView");
				for(int i = 0; seq != null && i < seq.length; i++) {
					VpmUtilities.dumpXNode(seq[i]);
				}
			}
			// Example: after a successful add with newValue "new", seq is non-null but the
			// attributes tab is shown instead of selecting the added nodes.
			if(seq!=null&&!newValue.equals("new")&&!oldValue.equals("old"))
			{
				CreateObjectTrace.println("InsertBOInstanceCommand::seq!=null");
				myView.selectObjectInView(seq);

			}
			else
			{ 
				myView.showAttributsTabPanel();
			}
			// Tells the command framework that this command is finished.
			this.fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
           }
    }
    
    /**
     * Builds the dialog title. Without ODT it formats the InsertTitleWithParam pattern with the
     * InsertTitleWithParentName text as argument 0 and the parent's name as argument 1.
     */
    public String initTitle()
    {
    	if (ODTflag)
    	{
    		// TODO Gerer un titre sympa pour ODT
    		return "meuh point";
    	}
    	else
    	{
    		String specName = null;
    		specName = myModel.getLongName(_mySelection);
    		CreateObjectTrace.println("initTitle : "+specName);
    		// Falls back to the first current selection's text, so the model must have at least
    		// one selected entry when getLongName yields null.
    		if(specName==null) specName=myModel.getCurrentSelection()[0].toString();
    		Object[] arg={VpmLanguage.InsertPanelCommandRB.getString("InsertTitleWithParentName"), specName};
    		return MessageFormat.format(VpmLanguage.InsertPanelCommandRB.getString("InsertTitleWithParam"),arg);
    	}
    }
   

    /**
     * Clears the catlet's prior action name and cached action node, so a later partVerCreated
     * looks the action node up again. catlet is dereferenced here, so start must have run first.
     * Fields are nulled only after super.cleanup.
     */
    public void cleanup()
    {
		CreateObjectTrace.println("cleanup");
		this.catlet.setPriorActionName("");
		this.catlet.setCurrentActionXNode(null);
        if(this._insertSeachPanel!=null)
            this._insertSeachPanel.removePropertyChangeListener(this);
        super.cleanup();       
        catlet=null;
        seq=null;
        _insertSeachPanel=null;
    }

	/**
	 * Resume and suspend do nothing; only suspendOnRequest ends the command.
	 */
	public void resume() {}
	public void suspend(){}
	
	public void suspendOnRequest()
	{
		// Signals UNSELECTED before stop clears insert mode.
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
		stop();
	}
  
	/**
	 * Builds the two-tab panel and registers the command on it. The New tab is disabled, with an
	 * information message, when configured part references are on but the catlet has no
	 * configurable object.
	 */
	protected void initInsertPanel()
	{
		CreateObjectTrace.println("initInsertPanel");
		boolean enableNewTab =true;
		
		if ( catlet.getPropertiesConfiguredPartRefs() && 
		     catlet.getConfigurableObject() == null 
		   )
		{
			enableNewTab = false;
			CATJOvalButtonPane.showMessageDialog
				(catlet, VpmLanguage.VPMProductEditorRB.getString("ConfigPartRefInappropriate"),VpmLanguage.VPMProductEditorRB.getString("ConfigPartRefInappropriate.Title"),JOptionPane.INFORMATION_MESSAGE);
		}
		
        // initTitle runs here, so the model and the selection must already be available.
        this._insertSeachPanel=new InsertInstancePanel(this , catlet.getMarkerServer(), ((JCATlet)catlet).getClientID(), ((JCATlet)catlet).getServerHost(),initTitle(),enableNewTab);
        this._insertSeachPanel.addPropertyChangeListener(this);
        // Each insert type maps to a one-element list: VPMBOPartInstance to ENOVIA_VPMPartVersion,
        // and VPMBOProductInstance to ENOVIA_VPMProductSpecification.
        Vector v1 = new Vector();
        v1.insertElementAt("ENOVIA_VPMPartVersion",0);
        this._insertSeachPanel.addInsertType("VPMBOPartInstance",v1);
        Vector v2 = new Vector();
        v2.insertElementAt("ENOVIA_VPMProductSpecification",0);
        this._insertSeachPanel.addInsertType("VPMBOProductInstance",v2);
        // Started only after the listener and insert types are in place.
        this._insertSeachPanel.start();
	}

	/**
	 * Called by the create tab's execute only after a successful add, so seq[0] is set. If the
	 * catlet has a non-empty current action, the part creation is captured against that action's
	 * node, which is looked up once and cached on the catlet. Otherwise, when auto-capture is on,
	 * a PartVerCaptureObject is started. Example: no action and auto-capture off, so only
	 * setPartCreatedXnode runs.
	 */
	protected void partVerCreated()
	{			
			partcreatedxnode = seq[0];
			if( partcreatedxnode == null)
			{
				CreateObjectTrace.println("partcreatedxnode is null");	
			}
			else
			{
				catlet.setPartCreatedXnode(partcreatedxnode);
				CreateObjectTrace.println("Invoking capturePartCreation");
				// The auto-capture property is unboxed even for this trace line, so it must not be
				// null.
				CreateObjectTrace.println("AutoCapture setting is " + catlet.getPropertiesAutoPartVerCapture().booleanValue());
				String action = this.catlet.getCurrentAction();
				if( (action != null)  && ((!action.equals("")))) 
				{ 
					XNode actionxnode = this.catlet.getCurrentActionXNode();
					if(actionxnode == null)
					{
						actionxnode = myModel.getActionXNode(action);
						this.catlet.setCurrentActionXNode(actionxnode);
					}
					catlet.capturePartCreation(actionxnode); 
				}
				else if( this.catlet.getPropertiesAutoPartVerCapture().booleanValue() == true) 
				{
					CreateObjectTrace.println("Invoking PartVerCaptureObject");
					PartVerCaptureObject partCaptureObj = new PartVerCaptureObject(catlet);
					catlet.setPartCreatedXnode(partcreatedxnode);
					partCaptureObj.start();
				}
			}
	}
	
	/**
	 * Tabbed insert panel that supplies its own create and existing tab panels through
	 * setCreatePanel and setExistPanel, and shares the parent xnode between them.
	 */
	private static class InsertInstancePanel extends InsertDefaultPanel
	{
		  boolean enableNewTab;
		  /**
		   * Parent node for both tabs, taken from the first selected tree cell; stays null under
		   * ODT or when that cell is null.
		   */
		  XNode xnode;
		  /**
		   * Types offered on the existing tab, read from that tab's create types in start.
		   */
		  String[] existType;
		  private final InsertBOInstanceCommand command;
		  
		  public InsertInstancePanel(InsertBOInstanceCommand command,String markerServer, String clientID, String serverHost,String initTitle,boolean enableNewTab)
		  {
			  super(markerServer, clientID, serverHost,initTitle);
			  this.command = command;
			  xnode=null;
			  existType=null;
			  this.enableNewTab=enableNewTab;
		  }
		  
		  /**
		   * Limits the create tab to VPMBOPartInstance. The existing tab is left uninitialized for
		   * lazy setup, unless the New tab is disabled. In that case the existing tab is built at
		   * once, the create tab is disabled, and the existing tab is selected.
		   */
		  public void start()
		  {
			  InsertPanelTrace.println("start()");
			  existType = this._existUEPanel.getCreateType();
			  String[] createType = new String[1];
			  createType[0]="VPMBOPartInstance";
			  VpmApplicationCATlet mycatlet=(VpmApplicationCATlet)command.getMasterCATlet();

			  if (!command.ODTflag)
				  {
					  // Indexes the first tree selection, so at least one entry must exist; a null
					  // cell leaves xnode null.
					  CellTree treeCell = mycatlet.getItemInstanceModel().getCurrentSelection()[0];
					  if (treeCell != null)
					  {
						  xnode = treeCell.getXNode();
						  VpmUtilities.dumpXNode(xnode);
					  }
				  }
			  this.isExistPanelInitialized=false;

			  this._createUEPanel.createModePanel(xnode,createType,"CATVpmVDACreate");
			  ((UEInsertPanel)this._createUEPanel).setParentXNode(xnode);
			  if (!enableNewTab)
			  {
				initializeExistPanel();
				_panels.setEnabledAt(_panels.indexOfComponent(_createUEPanel),false);
				_panels.setSelectedComponent(_existUEPanel);
			  }			  
			  InsertPanelTrace.println("END OF INSERT PANEL START");
		  }

		  /**
		   * Builds the existing tab with the same parent and the stored types, marks it
		   * initialized, and asks the command to refresh its display.
		   */
		  public void initializeExistPanel()
		  {
			  this._existUEPanel.createModePanel(xnode,existType,"CATVpmVDAExisting");
			  ((UEInsertPanel)this._existUEPanel).setParentXNode(xnode);
			  this.isExistPanelInitialized=true;
			  command.setDisplay();
		  }
		  
		  public UEDialogPanel getCreatePanel()
		  {
			  return this._createUEPanel;
		  }
		  public UEDialogPanel getExistingPanel()
		  {
			  return this._existUEPanel;
		  }

		  /**
		   * Only the create tab receives the forced focus.
		   */
		  public void forceFocus()
		  {
			  CreateObjectTrace.println("Force Focus insertinstance");
			  this._createUEPanel.forceFocus();
		  }

		  /**
		   * Selects tab index 1 and then hands the search results to setExistSelected, so results
		   * found from the create tab end up on the other tab.
		   */
		  protected void setCreateSelected(Vector input,String mode)
		  {
			InsertPanelTrace.println("InsertPanelCommand::setCreateSelected()");
			this._panels.setSelectedIndex(1);
			setExistSelected(input, mode);
		  }

		  /**
		   * Runs only when both tabs exist. It copies the create tab's environment and type to the
		   * existing tab and pushes them to the server. Each input node is replaced by a fresh
		   * read of the last element of its path, looked up by UUID. Example: two input nodes with
		   * three-element paths yield two nodes read from Nodes[2]. An empty input passes an empty
		   * vector.
		   */
		  protected void setExistSelected(Vector input,String mode)
		  {
			InsertPanelTrace.println("InsertPanelCommand::setExistSelected()");
			Vector results=new Vector();
			XNode parentNode=null;
			if (_existUEPanel!=null)
			{
				System.out.println("exists panel != NULL");
				if (_createUEPanel!=null)
				{
					String currentEnvironment=_createUEPanel.getEnvPanel().getCurrentEnvironment();
					String currentType=_createUEPanel.getEnvPanel().getCurrentType();
					((UEDialogPanel)_existUEPanel).getEnvPanel().setSelectedEnvironment(currentEnvironment);
					((UEDialogPanel)_existUEPanel).getEnvPanel().setCurrentType(currentType);
					((UEDialogPanel)_existUEPanel).getEnvPanel().setEnvironmentOnServer(); 

					for (int i=0;i<input.size();i++)
					{
						parentNode=(XNode)input.elementAt(i);
						results.addElement(command.myModel.getXNode(parentNode.Nodes[parentNode.Nodes.length-1].UUID,"read"));
					}

					((UEInsertPanel)_existUEPanel).computedInstID = ((UEInsertPanel)_createUEPanel).computedInstID;
					_existUEPanel.addResult(results,mode,0);
				}
			}
		  }
		  
		  protected void setCreatePanel()
		  {
			  this._createUEPanel = new CreateUEPanel(this,_markerServer,_clientID,_serverHost);
		  }

		  protected void setExistPanel()
		  {
			  this._existUEPanel = new ExistUEPanel(this,_markerServer,_clientID,_serverHost);
		  }
		  
		  /**
		   * Create-tab panel; useSearch returns false, so this tab has no search of its own.
		   */
		  private static class CreateUEPanel extends UEInsertPanel
		  {
			  private final InsertInstancePanel insertPanel;
			  public CreateUEPanel(InsertInstancePanel instancepanel, String markerServer, String clientID, String serverHost)
			  {
				  super(markerServer, clientID, serverHost);
				  insertPanel = instancepanel;
			  }

			  public String setEnvironmentPanelTitle()
		       {
		           return VpmLanguage.InsertPanelCommandRB.getString("NewTab_Env"); 
		       }
		       
		       public String setAttributePanelTitle()
		       {
		           return VpmLanguage.InsertPanelCommandRB.getString("NewTab_Attr");
		        }


		      protected boolean useSearch()
		      {
		        return false;
		      }

		      /**
		       * Adds one instance under the command's node using resultToAdd. A null result or an
		       * exception leaves seq null, which makes the close handler show attributes. On
		       * success it sets the GUI node, recomputes the ID for an Add, runs part capture, and
		       * updates, marks and refreshes the view. It returns true in every case.
		       */
		      protected boolean execute()
			  {
				CreateObjectTrace.println("CreateUEPanel::execute()");
				insertPanel.command.seq = new XNode[1];
				try
				{
					insertPanel.command.seq[0]=insertPanel.command.myModel.addItemInstance(((InsertDefaultCommand)insertPanel.command).getXNode(),insertPanel.command.resultToAdd,false);
					if (insertPanel.command.seq[0]==null)
					{
						CreateObjectTrace.println("CreateUEPanel::execute() - seq[0] is null.");
						insertPanel.command.seq= null;
					}
					else{
						if (insertPanel.command.getGUI()!=null) insertPanel.command.getGUI().setUEXNode(insertPanel.command.seq[0]);

						if (this.instIDComputed && !insertPanel.command._isOKButton) {
							if (UEInsertPanelTrace.getActive()) {
								UEInsertPanelTrace.println("CreateUEPanel.execute() before calling computeInstanceID.");
								VpmUtilities.dumpXNode(((InsertDefaultCommand)insertPanel.command).getXNode());
							}
							// Uses the V_ID value from the field's last focus loss and writes the
							// recomputed ID back into the instance ID field.
							this.computedInstID = this.computeInstanceID(this.lastFocusLostVID, ((InsertDefaultCommand)insertPanel.command).getXNode());
							this._vInstanceID.setValue(this.computedInstID);
						}
						// Must follow the null check above, because partVerCreated reads seq[0].
						insertPanel.command.partVerCreated(); 
						insertPanel.command.myModel.updateViewSeq(((InsertDefaultCommand)insertPanel.command).getXNode(),insertPanel.command.seq);
						insertPanel.command.myView.setAsModified(insertPanel.command.seq[0]);
						insertPanel.command.myModel.refreshXNode(((InsertDefaultCommand)insertPanel.command).getXNode());
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
					insertPanel.command.seq=null;
				}
				// re-sort the instance view when sorting is enabled
				if(((VpmApplicationCATlet)this.insertPanel.command.getMasterCATlet()).getSortView() )
				{

					instanceClassView view = (instanceClassView)((VpmApplicationCATlet)this.insertPanel.command.getMasterCATlet())
																.getSubView(instanceClassView.class);
					view.sortTree(view.getSortDirection());
					System.out.println("BFJ--------SORT VIEW FLAG IS "+((VpmApplicationCATlet)insertPanel.command.getMasterCATlet()).getSortView().booleanValue());
				}
				return true;
			  }

		 	  /**
		 	   * Clears the panel's node after the base handling so the next add starts without
		 	   * one; buttons are re-enabled only after an Add with a computed ID.
		 	   */
		 	  public void endExecute()
			  {
      			UEInsertPanelTrace.println("CreateUEPanel.endExecute()");
				super.endExecute();
				this.setUEXNode(null);
				if(this.instIDComputed && !insertPanel.command._isOKButton) {
					this.enableButtons(this.ctrlBtns, true);
				}

			}

		       /**
		        * Search results from this tab are routed to the existing tab through
		        * setCreateSelected.
		        */
		       protected void executeOnExist(Vector results,String mode)
			  {
			      insertPanel.setCreateSelected(results,mode);
			  }
		      /**
		       * Does nothing more when an initial instance ID was given or the catlet's
		       * instance-ID mode is off. Otherwise it unlocks every V_instance_ID attribute field
		       * for editing; the loop does not stop at the first match.
		       */
		      protected void checkMandatories()
		      {
		      	CreateObjectTrace.println("CreateUEPanel.checkMandatories()");
		    	      super.checkMandatories();
		    	      if ((this.instanceIDInitialValue !=null) && !this.instanceIDInitialValue.equals("")) return;
		    	      this.instIDRequired = ((  (VpmApplicationCATlet) insertPanel.command.getMasterCATlet()).getInstIDMode());

		    	        if (!this.instIDRequired) return;
		    	  
		    	        DescribeTable dt = ((UEInsertPanel)this).getMyViewAttribut().getDescription().getListOfAttributs("ENOVIA_VPMItemInstance");
		    	        AttributComponent ac = null;
		    	        int i=0,j=dt.size();
		    	        for (i=0;i<j;i++)
		    	        	if (dt.elementAt(i).getAttribut().attributename.equals("V_instance_ID"))
		    	        	{
		    	        		ac = null;
		    		    		if (dt.elementAt(i).getAttribut()!=null)
		    		    		{
		    		    			ac=dt.elementAt(i).getRep();
		    		    			ac.setRWLockStatus(false);
		    		    		}
		    	        	}
		    	          return;
		      }


		  }

		private static class ExistUEPanel extends UEInsertPanel
		{
			/**
			 * The V_ID or V_spec_ID value last read from the attribute form; execute falls back to
			 * lastFocusLostVID when this is empty.
			 */
			private String _vIDString = "";
			/**
			 * Latest search results, stored by addResult before the instance ID is recomputed.
			 */
			private Vector cpResult1 = null;
			private final InsertInstancePanel insertPanel;

			  public ExistUEPanel(InsertInstancePanel instancepanelinstancepanel, String markerServer, String clientID, String serverHost)
			  {
				  super(markerServer, clientID, serverHost);
				  insertPanel = instancepanelinstancepanel;
			  }

			  /**
			   * The characteristics panel is hidden whenever the ENOVIA_HideCharUEView parameter
			   * is present, whatever its value.
			   */
			  public boolean shouldShowCharacteristicsPanel()
			  {
			    if (CommonSupport.getParameter("ENOVIA_HideCharUEView") != null) {
			      return false;
			    }
			    return true;
			  }
			  
			  @Override
			  protected boolean checkAttributsValidity() {
				  
				  // If the trimmed field differs from the computed ID, the user is asked to
				  // confirm. No restores the computed value and fails validation. Yes keeps the
				  // user's value and clears instIDComputed, so execute will not overwrite it.
				  // Example: a field value "ABC " against computed "ABC" raises no dialog.
				  if ( _vInstanceID != null) {
					  String tmpStrComputedInst = "";
					  String tmpStrCurrentInst = ((String)this._vInstanceID.getValue()).trim();
					  
					  UEInsertPanelTrace.println("value/computedInstID: " + tmpStrCurrentInst + "/" + this.computedInstID);
					  // the user changed the computed instance ID
					  if (! this.computedInstID.equals(tmpStrCurrentInst)) {
						  UEInsertPanelTrace.println("Value has changed from the computed.");
						   int reponse = CATJOptionPane.showConfirmDialog(this,VpmLanguage.VPMProductEditorRB.getString("InstanceIDWarning"),"Warning",JOptionPane.YES_NO_OPTION);
						   if (reponse != JOptionPane.YES_OPTION) {
							   this._vInstanceID.setValue(this.computedInstID);
							   this.instIDComputed = true;
							   return false;
						   } else {
							     this.instIDComputed = false;
						   }
					  }
				  }	
				  return true;
			  }

			public AttributCustoView getMyViewAttribut()
			  {
				return myViewAttribut;
			  }
		
			  public XNode getSelectedXNode()
			  {
				  return mySelectedXNode;
			  }
			  
			  /**
			   * Falls back to the command's own node when nothing is selected in the results.
			   */
			  protected XNode getMySelectedXNode()
			  {
				  XNode returnValue = super.getMySelectedXNode();
				  if (returnValue==null) returnValue=((InsertDefaultCommand)insertPanel.command).getXNode();
				  return returnValue;
			  }
			  
			  public XNode getBrowseXNode()
			  {
				  return myBrowseXNode;
			  }
			  
		      public String setEnvironmentPanelTitle()
			  {return VpmLanguage.InsertPanelCommandRB.getString("ExistTab_Env");}
		      public String setAttributePanelTitle()
			  {return VpmLanguage.InsertPanelCommandRB.getString("ExistTab_Attr");}
		      
		      public String setResultPanelTitle()
			  {return VpmLanguage.InsertPanelCommandRB.getString("ExistTab_Search");}

		      /**
		       * When _vversion is non-empty, it is first stamped as V_version on each
		       * ProductSpecification node of resultToAdd. Then addItemInstance2 returns the whole
		       * node array. Unlike the create tab, this marks the parent as modified rather than
		       * the new node, and it does not run part capture.
		       */
		      protected boolean execute()
			  {
				CreateObjectTrace.println("ExistUEPanel::execute()");
				insertPanel.command.seq = new XNode[1];
				try
				{
					if(insertPanel.command.resultToAdd!=null)
					{
						AttributComponent attribut=null;
						for(int i=0;i<insertPanel.command.resultToAdd.Nodes.length;i++)
						{
							if(insertPanel.command.resultToAdd.Nodes[i]!=null && insertPanel.command.resultToAdd.Nodes[i].Type.equals("ENOVIA_VPMProductSpecification"))
							{
								if (this._vversion != null && !this._vversion.equals(""))
								{
									Any attribute  = VpmUtilities.convertStringToAny(this._vversion);
									AppliUtilities.addAttribute(insertPanel.command.resultToAdd.Nodes[i],"V_version",attribute);
								}
							}
						}
					}
					// The model returns the array directly, replacing the one-element array
					// allocated above.
					insertPanel.command.seq=insertPanel.command.myModel.addItemInstance2(((InsertDefaultCommand)insertPanel.command).getXNode(),insertPanel.command.resultToAdd,false);
					if (insertPanel.command.seq==null)
					{
						CreateObjectTrace.println("ExistUEPanel::execute() - seq[0] is null.");
						insertPanel.command.seq= null;
					}
					else	  
					{
						if (insertPanel.command.getGUI()!=null) insertPanel.command.getGUI().setUEXNode(insertPanel.command.seq[0]);
						if (this.instIDComputed && !insertPanel.command._isOKButton) {
							if (UEInsertPanelTrace.getActive()) {
								UEInsertPanelTrace.println("ExistUEPanel.execute() before calling computeInstanceID.");
								VpmUtilities.dumpXNode(((InsertDefaultCommand)insertPanel.command).getXNode());
							}
							// fall back on the last V_ID entered by the user
							if (this._vIDString.equals("") && ! this.lastFocusLostVID.equals("") ) {
								this._vIDString = this.lastFocusLostVID;
							}
							this.computedInstID = this.computeInstanceID(this._vIDString, ((InsertDefaultCommand)insertPanel.command).getXNode());
							this._vInstanceID.setValue(this.computedInstID);
						}
						insertPanel.command.myModel.updateViewSeq(((InsertDefaultCommand)insertPanel.command).getXNode(),insertPanel.command.seq);
						insertPanel.command.myView.setAsModified(((InsertDefaultCommand)insertPanel.command).getXNode());
						insertPanel.command.myModel.refreshXNode(((InsertDefaultCommand)insertPanel.command).getXNode());
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
					insertPanel.command.seq=null;
				}
				// re-sort the instance view when sorting is enabled
				if(((VpmApplicationCATlet)this.insertPanel.command.getMasterCATlet()).getSortView() )
				{

					instanceClassView view = (instanceClassView)((VpmApplicationCATlet)this.insertPanel.command.getMasterCATlet())
																.getSubView(instanceClassView.class);
					view.sortTree(view.getSortDirection());
					System.out.println("BFJ--------SORT VIEW FLAG IS "+((VpmApplicationCATlet)insertPanel.command.getMasterCATlet()).getSortView().booleanValue());
				}
				return true;
			  }

		
		 	  public void endExecute()
			  {
     			UEInsertPanelTrace.println("CreateUEPanel.endExecute()");	
				super.endExecute();
				if(this.instIDComputed && !insertPanel.command._isOKButton) {
					this.enableButtons(this.ctrlBtns, true);
				}
			    
			  }

		     protected void executeOnExist(Vector results,String mode)
			  {
			      insertPanel.setExistSelected(results,mode);
			  }
			  
			  /**
			   * Cette fonction modifie la valeur affichee si
			   *  		- Aucun InstanceID n'a ete donne par l'utilisateur
			   *  		- La valeur automatiquement calculee a ete modifiee par 
			   *  		  l'utilisateur via le champ V_ID
			   */
			  protected void handleComputedInstanceIDInExistingTab() {
				  
				  // Runs only when no initial instance ID was given. It reads V_ID from the
				  // PartMaster attributes, or else V_spec_ID from the ProductSpecification
				  // attributes, which also takes V_version from the first search result. The ID is
				  // recomputed when it is empty or no longer starts with the read value. The
				  // result is then written into the V_instance_ID field, which is kept for
				  // checkAttributsValidity.
				  if ( (this.instanceIDInitialValue == null) || (this.instanceIDInitialValue.equals(""))) {

					  	if ( getMyViewAttribut() == null ) return;
					  	
						objectDescription objdesc = getMyViewAttribut().getDescription();
						
						AttributComponent ac = null;
						
						String strVID = "V_ID";
						DescribeTable dt = objdesc.getListOfAttributs("ENOVIA_VPMPartMaster");
						if (dt == null) {
							dt = objdesc.getListOfAttributs("ENOVIA_VPMProductSpecification");
							if (dt==null) return;
							strVID = "V_spec_ID";
							
							if ( this.cpResult1 != null && this.cpResult1.size() > 0 ) {
								XNode refxNode = (XNode)this.cpResult1.elementAt(0);
								// The version is read only from results whose path has more than
								// one element, taking the last element.
								if (refxNode != null && refxNode.Nodes.length > 1){

									this._vversion = VpmUtilities.getAttributeValue("V_version",refxNode.Nodes[refxNode.Nodes.length - 1]);
							     }
							}
						}
							    	 
		    	        int i=0,j=dt.size();
		    	        String sVID = "";
		    	        UEInsertPanelTrace.println("AAAAAAAAAAAAAAAA strVID = " + strVID); 
		    	        for (i=0;i<j;i++) {
		    	        	if (dt.elementAt(i).getAttribut().attributename.equals(strVID))
		    	        	{
		    	        		
		    	        		ac = null;
		    	        		
		    		    		if (dt.elementAt(i).getAttribut()!=null)
		    		    		{
		    		    			ac=dt.elementAt(i).getRep();
		    		    			
		    		    			sVID = ((String)ac.getValue()).trim();
		    		    			
		    		    			this._vIDString = sVID;
		    		    			UEInsertPanelTrace.println("AAAAAAAAAAAAAAAAAA sVID = " + sVID);
		    		    			UEInsertPanelTrace.println("AAAAAAAAAAAAAAAAAA _VIDString = " + this._vIDString);
		    		    			UEInsertPanelTrace.println("AAAAAAAAAAAAAAAAAA _vversion = " + this._vversion);
		    		    			
		    		    		}
		    		    		
		    		    		// Only the first matching attribute is read.
		    		    		break;
		    	        	}
		    	        }
		    	        
		    	       UEInsertPanelTrace.println("AAAAAAAAAAAAAAAAAA computedInstID = " + this.computedInstID);
		    	       UEInsertPanelTrace.println("AAAAAAAAAAAAAAAAAA computedInstID== " + (this.computedInstID=="") );
		    	       UEInsertPanelTrace.println("AAAAAAAAAAAAAAAAAA !computedInstID.startsWith(_vIDString)" + ( !this.computedInstID.startsWith(this._vIDString)) );
		    	       
		    	        // Example: computed "ABC-1" with V_ID "ABC" is kept; V_ID changed to "XYZ"
		    	        // forces a recompute.
		    	        if (this.computedInstID=="" || !this.computedInstID.startsWith(this._vIDString)) {

			    		XNode vpmNodeSelected = getSelectedXNode();
			    		XNode xnode = getBrowseXNode();
			    		
			    		CellTree treeCell = null;
			    		
						 {
							  // A non-null first tree selection replaces the search selection as
							  // the node used to compute the ID.
							  VpmApplicationCATlet mycatlet=(VpmApplicationCATlet)insertPanel.command.getMasterCATlet();
							  treeCell = mycatlet.getItemInstanceModel().getCurrentSelection()[0];
							  if (treeCell != null)
							  {
								  vpmNodeSelected = treeCell.getXNode();
								  VpmUtilities.dumpXNode(vpmNodeSelected);
							  }
						  }
						 if (UEInsertPanelTrace.getActive()) {
							 UEInsertPanelTrace.println("ExistUEPanel.handleComputedInstanceIDInExistingTab() before calling computeInstanceID.");
							 VpmUtilities.dumpXNode(vpmNodeSelected);
						 }
			    		
			    		this.computedInstID =this.computeInstanceID(sVID, vpmNodeSelected);
		    	        }

		    	        dt = objdesc.getListOfAttributs("ENOVIA_VPMItemInstance");
		    	        ac = null;
		    	        i=0;
		    	        j=dt.size();

		    	        for (i=0;i<j; i++)
		    	        {
		    	        	if (dt.elementAt(i).getAttribut().attributename.equals("V_instance_ID"))
		    	        	{
		    	        		ac = null;
		    	        		if (dt.elementAt(i).getAttribut()!=null)
		    	        		{
		    	        			ac=dt.elementAt(i).getRep();
		    	        			ac.setValue(this.computedInstID);
		    	        			this.instIDComputed = true;
		    	        			// checked later by checkAttributsValidity
		    	        			this._vInstanceID = ac;
		    	        		}    	        		
		    	        		// Only the first V_instance_ID field is updated.
		    	        		break;
		    	        	}
		    	        }
		    	        return;
		    	        
		    	} 
			  }
			  
			  /**
			   * The results are stored before the recompute because the handler reads cpResult1
			   * for V_version.
			   */
			  public void addResult(Vector cpResult,String message,int number)
			  {
				  super.addResult(cpResult,message,number);
				  this.cpResult1 = cpResult;
				  handleComputedInstanceIDInExistingTab();
			  }
			  
			  /**
			   * Changing the selection in the results list re-runs the instance ID computation.
			   */
			  public void valueChanged(ListSelectionEvent lse) {
				  super.valueChanged(lse);
				  handleComputedInstanceIDInExistingTab();
			  }

		      /**
		       * Same rule as the create tab: when the catlet requires instance IDs and none was
		       * given initially, every V_instance_ID field is unlocked.
		       */
		      protected void checkMandatories()
		      {
		    	  CreateObjectTrace.println("ExistUEPanel.checkMandatories()");
		    	      super.checkMandatories();
		    	      if ((this.instanceIDInitialValue !=null) && !this.instanceIDInitialValue.equals("")) return;
		    	      this.instIDRequired = ((  (VpmApplicationCATlet) insertPanel.command.getMasterCATlet()).getInstIDMode());

		    	        if (!this.instIDRequired) return;
		    	  
		    	        DescribeTable dt = this.getMyViewAttribut().getDescription().getListOfAttributs("ENOVIA_VPMItemInstance");
		    	        AttributComponent ac = null;
		    	        int i=0,j=dt.size();
		    	        for (i=0;i<j;i++)
		    	        	if (dt.elementAt(i).getAttribut().attributename.equals("V_instance_ID"))
		    	        	{
		    	        		ac = null;
		    		    		if (dt.elementAt(i).getAttribut()!=null)
		    		    		{
		    		    			ac=dt.elementAt(i).getRep();
		    		    			ac.setRWLockStatus(false);
		    		    		}
		    	        	}
		    	          return;
		      }
		      
				/**
				 * The parent of an inserted instance is always the command's node.
				 */
				protected XNode getParentXNode()
				{
					return ((InsertDefaultCommand)insertPanel.command).getXNode();
				}
				

				
				/**
				 * V_version of the selected product specification, stamped onto product nodes in
				 * execute; stays empty for part masters.
				 */
				private String _vversion = "";
		  }
		  
	}
	/**
	 * Clearing insert mode here makes a later closeUEDialog stop after removing the listener and
	 * cleaning the view.
	 */
	public void stop() {
	    if (myView!=null) {
	      myView.setInsertMode(false);
	    }
	    super.stop();
	}
}
