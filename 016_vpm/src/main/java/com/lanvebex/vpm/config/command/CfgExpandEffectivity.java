/*
 * Lets the user extend an effectivity onto the items currently selected in the master CATlet,
 * using either effectivity values edited in a dialog or the values of a chosen modification. start
 * copies the selection into parallel UID and BaseObject arrays and checks that the product is
 * configured and expandable. It then resolves a context for the first item and builds a dialog
 * with the effectivity editor in the centre and a search tool on top. One actionPerformed handles
 * every button: the search button opens a query dialog, and its OK result sets selectedMod
 * (through a modal chooser when an action maps to several modifications) and shows that
 * modification's effectivities read-only. The main OK button expands the effectivity, fires a
 * CfgEffectivityEvent to the shared model and closes the dialog; start relies on the fields set by
 * initialize.
 */
package com.lanvebex.vpm.config.command;

import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandDialog;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialogNoClose;
import com.lanvebex.vpm.base.link.ENOVIPESession;
import com.lanvebex.vpm.config.boxes.editEffectivity.CfgViewEditEffectivity;
import com.lanvebex.vpm.config.command.model.CfgModel;
import com.lanvebex.vpm.config.command.model.CfgStaticModel;
import com.lanvebex.vpm.config.event.CfgEffectivityEvent;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.config.impl.CfgTraces;
import com.lanvebex.vpm.config.interfaces.CfgFiltrable;
import com.lanvebex.vpm.config.interfaces.Configurable;
import com.lanvebex.vpm.config.interfaces.IConfig;
import com.lanvebex.vpm.config.misc.CfgConfigured;
import com.lanvebex.vpm.config.services.CfgMngApplicability;
import com.lanvebex.vpm.config.services.CfgMngEffectivities;
import com.lanvebex.vpm.config.services.CfgMngGroupModif;
import com.lanvebex.vpm.config.services.CfgMngModifications;
import com.lanvebex.vpm.config.services.CfgMngPS;
import com.lanvebex.vpm.config.services.CfgNLSConversionServices;
import com.lanvebex.vpm.idl_interfaces.BaseObject;
import com.lanvebex.vpm.idl_interfaces.NlsBaseObject;
import com.lanvebex.vpm.idl_interfaces.NlsBasicEffectivity;
import com.lanvebex.vpm.idl_interfaces.NlsDomainEffectivity;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.CfgSOContext;
import com.lanvebex.vpm.product.command.view.DomainEffectivityValues;
import com.lanvebex.vpm.xswing.JMultiLineToolTip;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolTip;

/**
 * Combines the command lifecycle with a listener for its own dialog buttons, the search button and
 * the query dialog buttons; fields carry state from start into these event callbacks.
 */
public class CfgExpandEffectivity extends Command implements java.awt.event.ActionListener
{
  /**
   * Message that start sends when getConfigurable returns null; it is read from CfgNLS in the
   * constructor.
   */
  private String _productUnderNoConf;
  private	 com.lanvebex.vpm.config.impl.CfgTraces cfgTraces ;

 /****************************** Variables ***************************************/
  // OK / Cancel command Dialog
  protected OKCancelCommandDialogNoClose _dialog; 
  // Applicability Set view
  private CfgViewEditEffectivity _setAppl;
  /**
   * Context UID resolved in start for the first selected item; the same value is given to the
   * effectivity view.
   */
  byte[] _iUidCv;
 
  // interface with parent, to select item 
  private IConfig _TheCatlet;
  //Specific for effectivity
  private ENOVIPESession _PECatlet;

  // The selected Items
  private BaseObject[]    SelectedIIs = null;
  /**
   * Raw UIDs of the selected items, index-aligned with SelectedIIs; they are the target list for
   * the expandability check and for both expandEffectivity calls.
   */
  private byte[][] _selectedIIs = null;
  private JButton _searchButton = null;
  private JComboBox _searchCombo=null;
  /**
   * The query controller and dialog are rebuilt on each search; queryDialog stays null until the
   * first search, so the last branch of actionPerformed cannot run before then.
   */
  private SearchController qryCtrl;
  private OKCancelCommandDialog queryDialog;
  private ICATlet masterCATlet = null;
  private JLabel lblDisplay=null;
  /**
   * While null, OK expands the edited effectivity values; once a search sets it, OK expands this
   * modification's UID instead. Nothing in this class resets it to null.
   */
  private BaseObject selectedMod=null;

  // strings used
  private static final String _emptyString                = CfgNLS.getEmptyString();
  private static final String _noInfo                     = CfgNLS.getNLS("NoInfo");
  /**
   * Combo labels; the order in which createView adds them makes index 0 the modification search.
   */
  private String _searchForMods = CfgNLS.getNLS("SearchForMods");
  private String _searchForActions = CfgNLS.getNLS("SearchForActions");
  private static final String _QueryOnActions    	= CfgNLS.getNLS("QueryOnActions"); 
  private static final String _QueryOnModifications = CfgNLS.getNLS("QueryOnModifications");
  private static final String _modSelected = CfgNLS.getNLS("ModSelected");
  private String _OperActToolTip = CfgNLS.getNLS("OperActToolTip");
  private static final String _selectMod = CfgNLS.getNLS("selectMod");
  private static final String _select = CfgNLS.getNLS("select");

 /***************************************** The Command **************************************/
  // Initialize the command
  public CfgExpandEffectivity()
  {
  // The trace helper is created first because every other method, including the rest of this
  // constructor, writes through it.
  cfgTraces = CfgTraces.getInstance("CfgExpandEffectivity");
  _productUnderNoConf = CfgNLS.getNLS("ProductUnderNoConf");
  cfgTraces.trace_in("CfgExpandEffectivity -- Welcome --");
    _TheCatlet = null;
    masterCATlet=null;
    cfgTraces.trace_out();
  } // Constructeur

  /************************* the Command mecanism ***********************/
  public CfgModel getCfgModel()
  {
  cfgTraces.trace_in("getCfgModel -- Welcome --");
  cfgTraces.trace_out();
  return CfgStaticModel.getCfgModel();
  }
  public void initialize()
  {
  cfgTraces.trace_in("initialize -- Welcome --");
    // The master CATlet is cast to both IConfig and ENOVIPESession, so it must implement both or
    // initialize throws ClassCastException.
    _TheCatlet = (IConfig)getMasterCATlet();
    _PECatlet = (ENOVIPESession)getMasterCATlet();
    masterCATlet = getMasterCATlet();
	cfgTraces.trace_out();
  } // initialize

  /**
   * Builds the dialog once per start; uid is the configuration context UID handed to the
   * effectivity editor.
   */
  private void createView( byte[] uid )
  {
    cfgTraces.trace_in("createView -- Welcome --");
    // create the background Applicability Set view 
    _setAppl = new CfgViewEditEffectivity(uid) ;
    // create the Cfg Modaless dialog
    _dialog = new OKCancelCommandDialogNoClose((Component)getMasterCATlet(),this.getName()) ;
    // construct search button
    Image img = ImageLoader.loadImagefromClassRoot("Resources/find.gif");
    ImageLoader.waitForImage(img);
	_searchButton = new JButton(new ImageIcon(img));
    _searchButton.addActionListener(this);
    
    // add multi-line Tooltip to the combobox choosing the object type to search
    _searchCombo = new JComboBox(){
            // Overrides the tooltip factory so the combo's tooltip is a JMultiLineToolTip bound to
            // this combo, which lets the long search hint span several lines.
            public JToolTip createToolTip() {
                JToolTip tip = new JMultiLineToolTip();
                tip.setComponent(this);
                return tip;
            }
     };
     _searchCombo.setToolTipText(_OperActToolTip);
    // Item order matters: launchQuery reads index 0 as modifications and any other index as
    // actions.
    _searchCombo.addItem(_searchForMods);
    _searchCombo.addItem(_searchForActions);
    Container display = new JPanel(new BorderLayout());
    lblDisplay = new JLabel("");
    JScrollPane scroll = new JScrollPane(lblDisplay);
    Container tools = new JPanel();
    tools.add(_searchCombo);
    tools.add(_searchButton);
    // The scrollable label that later names the selected modification sits on the left; the combo
    // and the search button sit on the right.
    display.add( scroll, "West"); 
    display.add( tools,"East");
    // order the view
    ((DialogBox)_dialog).add(display,"North");
    ((DialogBox)_dialog).add("Center" , _setAppl) ;
    ((Container)_dialog).validate() ;
    
    // Listener of the OK button
    ((OKCancelCommandDialog)_dialog).OKButton.addActionListener(this);
    // Listener of the Cancel button 
    ((AbstractButton)((OKCancelCommandDialog)_dialog).cancelButton).addActionListener(this);
    // watch the close of the dialog to close command too.
    ((CommandDialog)_dialog).stopCommandOnClose(this);
    // listen for enter / esc
    ((DialogBox)_dialog).addButtonActionListener(this) ;
    cfgTraces.trace_out();
  } // createView
  
  public Configurable[] getConfigurable()
  {
  cfgTraces.trace_in("getConfigurable -- Welcome --");
  // Stays null when initialize found no IConfig master, and start reports that as a product not
  // under configuration.
  Configurable[]  basedManufac = null;
    if (_TheCatlet!= null)
      basedManufac = _TheCatlet.GetRoot();
    cfgTraces.trace_out();
  return basedManufac;
  }

  // Begin the command
 
  public void start()
  {
  cfgTraces.trace_in("start -- Welcome --");

	// The selection is read from the master CATlet on every start, so the command works on
	// whatever is selected at launch.
	CfgFiltrable[] cfgfilts = ((IConfig)(this.getMasterCATlet())).GetCurrentSelection();
	int length = cfgfilts.length;
	_selectedIIs = new byte[length][];
	SelectedIIs = new BaseObject[ length ];
	cfgTraces.trace("There are "+length+" items selected");

    // Arbitrarily set type value
	String ObjType = new String("PRODUCT_STRUCTURE");
    // Each selected item gets a UID entry and a BaseObject typed with the same fixed string; for
    // example, two selected parts give two BaseObjects, both typed PRODUCT_STRUCTURE.
    for (int i=0;i<length;i++)
    {
	  cfgTraces.trace("item "+i+" is named "+cfgfilts[i].getName());
      _selectedIIs[i] = cfgfilts[i].getUID();
	  SelectedIIs[i] = new BaseObject();
      SelectedIIs[i].uid = _selectedIIs[i];
      SelectedIIs[i].name = cfgfilts[i].getName();
      SelectedIIs[i].type = ObjType;
    }	// for	
    Configurable[] _cfgurablePI = getConfigurable();
    // With no configurable root, a message is sent and the command deselects itself before any
    // dialog exists.
    if(_cfgurablePI==null){
      CommonSupport.sendNonAckMessage(2,_productUnderNoConf);
      fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
      return;
    }
    // applicability must be expandable to the effectivity
    if (2== CfgMngApplicability.isApplicabilityExpandable(_selectedIIs) ){
      fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
      return;
    }    
    byte[] objUid = null;
    String objType = null;
    
    // ici on suppose que cette commande ne peut s'executer que pour un seul element a la fois
    objType = SelectedIIs[0].type;
	// Only the first selected item supplies the context, but every selected UID is still passed to
	// the expansion on OK.
	objUid = SelectedIIs[0].uid;
   	// objType always holds the constant set in the loop, so this test passes whenever there is a
   	// selection; only the context UID check can stop the command here.
   	if(null!=objType) {
	   CfgSOContext ctx = CfgMngPS.getContext(objUid) ;
	   // Without a context UID there is nothing to edit, so the command deselects itself and
	   // builds no dialog.
	   if (null!=ctx.getUid()) 
	      {	
	      _iUidCv = ctx.getUid() ;
	    // create the view 
		createView( ctx.getUid() );
	  } else {
	    fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
	    return;
	  } // if (null!=ctx.getUid()) 
	} // if(null!=objType) 
    // Fill the view with an empty DomainEffectivityValues array

	DomainEffectivityValues[] dom = new DomainEffectivityValues[0];
	// The editor starts empty; values come from user edits or from updateTable after a
	// modification is picked.
	_setAppl.fillView(dom);
    // Pass Product Engine Session to Applicability view
    if( _PECatlet != null)
	  _setAppl.setPESession(_PECatlet);

    // easy it's a dialog
    ((CATletDialog)_dialog).linkToComponent( (Component)getMasterCATlet() );
    ((OKCancelCommandDialog )_dialog).centerDialog();	
    ((CATletDialog)_dialog).setVisible(true);

    cfgTraces.trace_out();
  } // start


  // Stop the command
  public void stop()
  {
  cfgTraces.trace_in("stop -- Welcome --");
    // Exceptions are swallowed, so stop does nothing harmful even when start ended early and
    // _dialog was never created.
    try
    {
      ((DialogBox)_dialog).removeButtonActionListener(this) ;
      ((CATletDialog)_dialog).unlinkToComponent( (Component)getMasterCATlet() );
      ((CATletDialog)_dialog).setVisible(false);
    }
   catch (Exception e){}
   cfgTraces.trace_out();
  }

  // Free resources
  public void cleanup()
  {
  cfgTraces.trace_in("cleanup -- Welcome --");
    // Same pattern as stop; this listener is removed from both buttons before disposal, so they no
    // longer call back into this command.
    try
    {
      // Listener of the OK button
      ((OKCancelCommandDialog)_dialog).OKButton.removeActionListener(this) ;
      // Listener of the Cancel button 
      ((AbstractButton)((OKCancelCommandDialog)_dialog).cancelButton).removeActionListener(this) ;   
      ((OKCancelCommandDialog)_dialog).dispose() ;
    }
    catch (Exception e){}
   cfgTraces.trace_out();
  }

  // Suspend the Command
  public void suspend()
  {
  cfgTraces.trace_in("suspend -- Welcome --") ;
  	cfgTraces.trace_out();
  }  // suspend()

  // Resume the Command
  public void resume()
  {
  cfgTraces.trace_in("resume -- Welcome --") ;
cfgTraces.trace_out();
  }  // resume()


  /**************************************** OK - Cancel ****************************************/
  /**
  * Listener for  ActionListener events :
  * Intercepts the following events
  *  - OK Button
  *  - CANCEL Button
  *  - Search Button
  *  - OK / CANCEL Buttons of the search dialog
  **/
  public void actionPerformed(java.awt.event.ActionEvent event )
  {
  cfgTraces.trace_in("actionPerformed -- Welcome --") ;
    	
    
	// Events are matched by source in this order: main OK, main Cancel, search button, then the
	// query dialog's OK and Cancel.
	if (event.getSource().equals(((OKCancelCommandDialog)_dialog).OKButton) )
	{																	// OK Button
	cfgTraces.trace("OK Button pressed") ;
	
	// Pending edits are committed before validation so that checkValues sees what is on screen;
	// invalid values leave the dialog open.
	_setAppl.saveUnsaved();
	if (!_setAppl.checkValues())
	{
    cfgTraces.trace("Values are not correct !") ;
    cfgTraces.trace_out();
    return;
	}
	  CfgModel cfgModel = CfgStaticModel.getCfgModel();
	  
	  //Get All effectivities
	  Vector v = _setAppl.getAllEffectivities();
	  // The effectivity list becomes a single row of a two-dimensional array, one
	  // NlsDomainEffectivity[] per row.
	  NlsDomainEffectivity[] nlsDomainEff = CfgNLSConversionServices.convertDomainEffectivityValuesToNlsEffVal(v);
	  NlsDomainEffectivity[][] nlsDomainEffs = new NlsDomainEffectivity[1][];
          nlsDomainEffs[0] = nlsDomainEff;
	  
    boolean	res = true;
    // Picks the source: the edited values when no modification was chosen, otherwise the
    // modification's UID; either way every UID in _selectedIIs is targeted.
    if(selectedMod == null) // no Modification selected
        res = CfgMngEffectivities.expandEffectivity(nlsDomainEffs ,_selectedIIs);
    else // Modification selected
        res = CfgMngEffectivities.expandEffectivity(selectedMod.uid,_selectedIIs);
    // On failure the dialog stays open and no event is fired.
    if(!res) {
        cfgTraces.trace("Failed to ExpandEffectivity") ;
        cfgTraces.trace_out();
        return;
    }
      Vector vpme = new Vector();
      for(int k=0; k < SelectedIIs.length; k++)
      {
          // Each selected item is paired with the same vector v; for example, three selected items
          // give three CfgConfigured entries sharing v, and model listeners receive them in one
          // event. When a modification was chosen, v holds the read-only values that updateTable
          // displayed.
          CfgConfigured conf = new CfgConfigured(SelectedIIs[k],v);
          vpme.addElement(conf);
      }
      
      
      CfgEffectivityEvent evt = new CfgEffectivityEvent(this,vpme);
	  
		cfgModel.fireCfgEffectivityEvent(evt);
		  ((OKCancelCommandDialog)_dialog).closeDialog() ;
		  return;
	}
	else if (event.getSource().equals(((OKCancelCommandDialog)_dialog).cancelButton) )
	 {	
	 cfgTraces.trace("Cancel Button pressed") ;
	 ((OKCancelCommandDialog)_dialog).closeDialog();
	 }
	 else if(event.getSource().equals(_searchButton))
	   {
	      ((OKCancelCommandDialog)_dialog).OKButton.setEnabled(false);
	    	// The main OK button stays disabled during the query; updateTable or the query Cancel
	    	// turns it back on.
	    	launchQuery();
	   }
	 else if(queryDialog != null){
	       // Each chosen XNode is read from its last path node, which gives the revision name and
	       // UUID. A modification type becomes selectedMod directly; any other type is treated as
	       // an action, and its group modifications are looked up.
	       if(event.getSource().equals(queryDialog.OKButton)){
          	((CATletDialog)queryDialog).setVisible(false);
          	Vector res = qryCtrl.getSelection();
          	if(res.size()>0){
          	    int j;
                // When several rows are chosen, each pass can overwrite selectedMod, so the last
                // row processed wins.
                for(int i=0;i<res.size();i++){
          	      XNode n = (XNode) res.elementAt(i);
          	      j = n.Nodes.length;
          	      String revision = n.Nodes[j-1].Name;
          	      if (n.Type.equals("ENOVIA_EFF_MOD")){
          		      selectedMod = new BaseObject(revision,n.Type,_noInfo,n.Nodes[j-1].UUID);
          	      }
          	      else{
          	          BaseObject obj;
          	          obj = new BaseObject(revision,n.Type,_noInfo,n.Nodes[j-1].UUID);
          	          // The configurable-object filter is a BaseObject with an empty name and an
          	          // empty UID; only its type is set.
          	          NlsBaseObject objCfgable = CfgNLSConversionServices.convert(new BaseObject(_emptyString, "ENOVIA_CFGABLE_OBJECT",_noInfo,new byte[0]));
             		  Vector gm = CfgMngGroupModif.getGroupMod(CfgNLSConversionServices.convert(obj),objCfgable);
             		  if (gm != null && gm.size() > 0){
                	  // Element 1 of the returned vector holds the modifications. Two or more open
                	  // the modal chooser, exactly one is taken directly, and none leaves
                	  // selectedMod unchanged.
                	  BaseObject [] vobj = CfgNLSConversionServices.convert((NlsBaseObject[])gm.elementAt(1));
                	  if (vobj!=null && vobj.length>1){
                    		((CATletDialog)_dialog).setVisible(false);
                    		// The chooser's modal dialog blocks here until it is closed, so
                    		// selectedMod is already updated when the main dialog is shown again.
                    		new selectModsHandler(vobj);
                          ((CATletDialog)_dialog).setVisible(true);
                    		((Container)_dialog).validate() ;
                    		((Component)_dialog).repaint();
                	  }
                	  else if (vobj!=null && vobj.length==1){
                		    selectedMod = vobj[0];
                	  }
             		  }
          	      }
          	      // Runs for every row, whether selectedMod was set by this row, by an earlier row
          	      // or not at all.
          	      updateTable(selectedMod);
          	}
        }
        // The query dialog is thrown away after OK; the next search builds a new one.
        queryDialog.dispose();
        _searchButton.setEnabled(true);
     }
     else if(event.getSource().equals(queryDialog.cancelButton)){
          ((CATletDialog)queryDialog).setVisible(false);
          queryDialog.dispose();
          _searchButton.setEnabled(true);
          ((OKCancelCommandDialog)_dialog).OKButton.setEnabled(true);    
     }
	 }
  } // actionPerformed


   // ---------------------------------------------------------------
   // Launch transferable query
   // ---------------------------------------------------------------
   private void launchQuery(){
	    CommonSupport.showWaitingCursor();
	    try{
	      // Index 0 is the modification entry that createView adds first.
	      if (_searchCombo.getSelectedIndex()==0)
	          createAndDisplaySearchDialog("ENOVIA_EFF_MOD",_QueryOnModifications);
	      else
	          createAndDisplaySearchDialog("ENOVIA_AFLBaseAction",_QueryOnActions);
	    } finally {
	        // The cursor is restored even if building the dialog throws.
	        CommonSupport.hideWaitingCursor();
	    }
	    // Either button of the query dialog turns the search button back on.
	    _searchButton.setEnabled(false);
   }
   // --------------------------------------------------------------------------
   // Display & update table with domain effectivity values corresponding to the
   // selected modification
   // --------------------------------------------------------------------------
    private void updateTable(BaseObject mod){
		Object obj=null;
		// Nothing changes on screen when there is no modification or no effectivity is found.
		if (mod==null) return;
		NlsDomainEffectivity[] deff = CfgMngModifications.getModEffectivity(CfgNLSConversionServices.convert(mod));
		if( null== deff ) return;
		NlsDomainEffectivity[] deff2 = new NlsDomainEffectivity [deff.length];
		for (int i=0;i<deff.length;i++){

				  NlsString domname;
				// A missing domain is replaced by an NlsString over an empty byte array, so every
				// rebuilt entry carries a non-null domain into the conversion.
				if (deff[i].domain==null) // domain non renseigne
				   domname =new NlsString (new byte[0]);
				else 
				   domname =deff[i].domain;
				 NlsBasicEffectivity[] nlsbe = deff[i].be;
				 NlsDomainEffectivity dom = new NlsDomainEffectivity(nlsbe,domname);
				 deff2[i] = dom; 
			}
			
		DomainEffectivityValues[] domeffval = CfgNLSConversionServices.convertNlsEffValToDomainEffectivityValues(deff2);
		_setAppl.fillView(domeffval);
		// The modification's values are shown read-only, and the label names the modification.
		_setAppl.setEditable(false);
		lblDisplay.setText(_modSelected+" "+mod.name);
		((OKCancelCommandDialog)_dialog).OKButton.setEnabled(true); 
   }
   
   private void createAndDisplaySearchDialog(String queryType, String title) {
	    // Each search gets a fresh controller bound to the master CATlet's client and server; the
	    // caller fixes the object type and the type selector is hidden.
	    qryCtrl = new SearchController(masterCATlet.getClientID(), masterCATlet.getServerHost());
	    qryCtrl.setCurrentObjectType(queryType);
	    qryCtrl.setQueryTypesVisible(false);
	    ((JComponent)qryCtrl).setPreferredSize(new Dimension(700,500));
	    queryDialog = new OKCancelCommandDialog((Component)_TheCatlet,title);
	    ((DialogBox)queryDialog).add("Center", qryCtrl.getGUI());
	    // Both query buttons report to the outer actionPerformed, which recognises them through
	    // the queryDialog field.
	    queryDialog.OKButton.addActionListener(this);
	    ((AbstractButton)queryDialog.cancelButton).addActionListener(this);
	    queryDialog.centerDialog();
	    ((Dialog)queryDialog).show();
	  }

// ---------------------------------------------------------------
   // Handler Classes
   // ---------------------------------------------------------------
    /**
     * Display a handler to select one available modification
     * among an array a modifications
    **/
   class selectModsHandler implements ActionListener
   {
     /**
      * mods and the combo items share indexes, so combo index i names mods[i].
      */
     BaseObject [] mods = new BaseObject[0];
     JComboBox _modsCombo= null;

     OKCancelCommandDialogNoClose dialog = null;
     // construct the JLabel with modifications available
     public selectModsHandler(BaseObject[] mmods)
     {
      mods = mmods;
      _modsCombo = new JComboBox();
      _modsCombo.setToolTipText(CfgNLS.getNLS("selectAmod"));
      // Fill the list
      for (int i=0;i<mods.length;i++)
      {
       _modsCombo.addItem(mods[i].name);
      } 
      JPanel jpan = new JPanel();
      jpan.add(new JLabel(CfgNLS.getNLS("slctMod")));
      jpan.add(_modsCombo);
      jpan.setPreferredSize(new Dimension(450,50));
      // The dialog is modal with a relabelled OK button; showing it inside the constructor blocks
      // the caller until a button closes it.
      dialog = new OKCancelCommandDialogNoClose(CommonSupport.getMainFrame(),_selectMod);
      dialog.setModal(true) ;                 // modal dialog
      dialog.OKButton.setText (_select);       // Text
      // actionPerformed tells OK from Cancel by this command string.
      dialog.OKButton.setActionCommand("select"); // used for actionPerformed
      dialog.OKButton.addActionListener(this);    // listen to push button
      ((AbstractButton)dialog.cancelButton).addActionListener(this); //idem
      dialog.linkToComponent(masterCATlet);       // link to parent
      dialog.add("Center",jpan);         // put combo in the Center of the dialog
      dialog.centerDialog();            // center it
      ((Dialog)dialog).show();               // display the dialog
     }
     public void actionPerformed(java.awt.event.ActionEvent evt)
     {
       //If OK or Cancel is requested 
       if (evt.getActionCommand().equals("select") || evt.getSource().equals(dialog.cancelButton))
       {
        // Get the index
        int index = _modsCombo.getSelectedIndex();
        // Only OK with a selected row changes selectedMod; Cancel keeps its previous value.
        if (index>=0 && evt.getActionCommand().equals("select"))	// One item is selected
         {
           selectedMod = mods[index];
         }
        // The dialog is closed and fully detached: its listeners are removed, the link is dropped,
        // and it is hidden and disposed.
        dialog.closeDialog();
        dialog.removeButtonActionListener(this);	// remove yes & no button listener
        dialog.unlinkToComponent(masterCATlet);    // no need of link dialog no more
        ((CATletDialog)dialog).setVisible(false);          // hide dialog
        dialog.OKButton.removeActionListener(this); // remove this as listener of OK button
        ((AbstractButton)dialog.cancelButton).removeActionListener(this); // idem of cancel button
        dialog.dispose();
       } // if ok
     } // actionPerformed()
   } // selectModsHandler
} // CfgExpandEffectivity
