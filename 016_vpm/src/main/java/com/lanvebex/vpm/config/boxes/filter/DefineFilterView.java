/*
 * Builds a Swing panel for defining a configuration filter, keyed on the UUID and name of the node
 * given at construction. The panel has up to two tabs: a modification chooser
 * (FilterViewChangesTab) and a table of normal values and milestones (CfgViewNormalValues). When
 * onlyEff is true, the modification tab, the save-as row and the change-load row are left out, so
 * only the values tab remains. Callers push data in through the set...Datas methods and read it
 * back through getters that mostly delegate to those two sub-panels. A toolbar query button opens
 * a search dialog built on SearchController, whose OK action merges the chosen node names into
 * modifsList, and a cut button removes the selected rows. setCurrentConfigContext must be called
 * before the query button is used, because the search reads the client, host and configurable
 * object from that context.
 */
package com.lanvebex.vpm.config.boxes.filter;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.Query.Util.QueryAttribFilter;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.link.ENOVIPESession;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.config.boxes.normalValues.CfgViewNormalValues;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.config.impl.CfgTraces;
import com.lanvebex.vpm.config.services.CfgMngCV;
import com.lanvebex.vpm.config.services.CfgNLSConversionServices;
import com.lanvebex.vpm.idl_interfaces.NlsBaseObject;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.MileStoneValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.QueryStorage;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
   * Cette classe permet de faire le lien entre le service et la IGD
   */


public class DefineFilterView
  extends JPanel
  implements ViewInterface, ListSelectionListener
{
  private CfgTraces ConfigFilterTrace = CfgTraces.getInstance("CfgFilter");
  //pour nls labels ou messages
  private static final String AVAILABLED = CfgNLS.getNLS("Availabled");
  private static final String SELECTED = CfgNLS.getNLS("Selected");
  private static final String CH_SEARCH = CfgNLS.getNLS("CHSearch");
  private static final String SAVE_AS = CfgNLS.getNLS("SaveAs");
  //pour saisie de nom
  public FilterViewChangesTab containedModifPanel;
  public CATJOvalButton saveAsCHButton = null;
  //pour modifs listes
  public JButton query         = null;
  public JButton cut           = null;
 //pour charger une CH
  public JComboBox CHCombo = new JComboBox();
  public JButton CHQuery = new JButton(CH_SEARCH);
  public JLabel loadLabel = null;
  /**
   * Found on the first search by walking the parent chain, then kept; a caller may also set it
   * beforehand.
   */
  public Frame baseFrame = null;

  protected JList modifsList;
  protected CfgViewNormalValues NVPanel;
  protected JScrollPane  _nvPanelScrollPanel = null;
  protected JScrollPane modifPanel;
  protected JTabbedPane tabPane;  

  private Trace settings = Trace.getInstance("CfgSettings");  

 /**
  * Filled by setCV from the node passed to the constructor; stays null when that node is null, and
  * both sub-panels receive these values when they are built.
  */
 private byte[] _uidCV = null;
 private String _CVName = null;
  //containing spcs used to set filter in searchPanel
 private VPMCurrentConfigContext myCurrentConfigContext = null;
 /**
  * Both are created on the first search and reused by every later one.
  */
 private SearchController qryCtrl = null;
 private OKCancelCommandDialog dialog = null;
 /**
  * Kept apart from _uidCV; set through setUUID and handed to NVPanel again on every
  * setNormalValuesDatas call.
  */
 private byte[] _uuid;
 private boolean _onlyEff=false;
  
    
  //creation de la fenetre de la classe
  public DefineFilterView()
    { 
      // A null node makes setCV leave _uidCV and _CVName null, so both sub-panels are built
      // without a configuration node.
      this(null, false);
    }
  
  public DefineFilterView(Node cv, boolean onlyEff)
    {
			ConfigFilterTrace.trace_in("DefineFilterView -- Welcome --");
      
      _onlyEff=onlyEff;
      
			ConfigFilterTrace.trace("Setting CV");
			// Must run before the sub-panels are built below, since they are constructed from
			// _uidCV and _CVName.
			setCV(cv);

			saveAsCHButton = new CATJOvalButton(SAVE_AS);	
			
			//Layout principal
			GridBagLayout gridbag = new GridBagLayout();
			this.setLayout(gridbag);
			
			//Choix des modifications
			tabPane     = new JTabbedPane();

			modifsList = new JList();
			modifsList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			modifsList.setEnabled(true);
			JScrollPane scroll = new JScrollPane(modifsList);

			//Creation de la toolbar			
			JToolBar toolBar = new JToolBar();
			ImageIcon ii = new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/I_Find.gif"));

			if(ii!=null)
				query = new JButton(ii);
			else			
				query = new JButton(CfgNLS.getNLS("command_query"));
	
			query.setEnabled(true);
			query.setToolTipText(CfgNLS.getNLS("command_query_action_tooltip"));
			query.addActionListener(new queryAction(this));
			toolBar.add(query);
			ImageIcon ic = new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/cmdCut.gif"));
		 
			if(ic!=null)
				cut = new JButton(ic);
			else			
				cut = new JButton(CfgNLS.getNLS("command_cutaction"));
	
			// Starts disabled because nothing is selected yet; the listener below turns it on and
			// off.
			cut.setEnabled(false);
			cut.setToolTipText(CfgNLS.getNLS("command_cutaction_tooltip"));
			cut.addActionListener(new cutAction(this));
			toolBar.add(cut);
			
		
			 // Disables cut first, then enables it again only if at least one row is selected, so
			 // clearing the selection (including the clear caused by setListData) greys the button
			 // out.
			 modifsList.addListSelectionListener(new ListSelectionListener(){
					 public void valueChanged(ListSelectionEvent e){
						 cut.setEnabled(false);
						 if(modifsList.getSelectedIndices().length!=0){
							 cut.setEnabled(true);
						}
					 }
				 });


			containedModifPanel = new FilterViewChangesTab(_uidCV,_CVName);
			if(!_onlyEff){
				ConfigFilterTrace.trace("Creating mod chooser");
				tabPane.addTab(CfgNLS.getNLS("Modifications"), containedModifPanel);  
			}
		 
		 //Creation du panel de valeurs
			ConfigFilterTrace.trace("Creating NV Panel");
			NVPanel = new CfgViewNormalValues(_uidCV,true);
			_nvPanelScrollPanel = new JScrollPane(NVPanel);
			tabPane.addTab(CfgNLS.getNLS("ValidatedEff"), _nvPanelScrollPanel);  

		   // Work with config view without modification   
			if(!_onlyEff){
				/* Ajout d'une JTabbedPanel + des bordures       */
				
				JPanel saveAsPanel = new JPanel();    //panel to save changeset
				saveAsPanel.setLayout(new BoxLayout(saveAsPanel, BoxLayout.X_AXIS));
				saveAsPanel.add(Box.createHorizontalGlue());
				saveAsPanel.add(saveAsCHButton);
				saveAsPanel.add(Box.createHorizontalGlue());
				
				JPanel loadCHPanel = new JPanel();		//panel for load change
				loadCHPanel.setLayout(new BoxLayout(loadCHPanel, BoxLayout.X_AXIS));
				loadLabel = new JLabel(CfgNLS.getNLS("LoadCH"));
				loadLabel.setMinimumSize(new Dimension(150,20));
				loadCHPanel.add(loadLabel);
				loadCHPanel.add(Box.createHorizontalGlue());
				CHCombo.setPreferredSize(new Dimension(350,50));
				loadCHPanel.add(CHCombo);
				loadCHPanel.add(CHQuery);
				
				saveAsPanel.setBorder(new EmptyBorder(5,5,5,5));
				tabPane.setBorder(new EmptyBorder(5,5,5,5));
				loadCHPanel.setBorder(new EmptyBorder(5,5,5,5));
				
				// Grid of one column: row 0 holds the save-as button, row 1 holds the tab pane
				// with weight 1.0 so it takes all extra space, and row 2 holds the change-load
				// row.
				GridBagConstraints gbc = new GridBagConstraints();
				gbc.gridx = 0;  gbc.gridy = 0;gbc.fill = GridBagConstraints.HORIZONTAL;
				gridbag.setConstraints(saveAsPanel,gbc);
				this.add(saveAsPanel);
				gbc.gridx=0;gbc.gridy=1;gbc.fill= GridBagConstraints.BOTH;gbc.weightx=1.0; gbc.weighty=1.0;
				gridbag.setConstraints(tabPane,gbc);
				this.add(tabPane);
				gbc.gridx=0;gbc.gridy=2;gbc.fill= GridBagConstraints.HORIZONTAL;
				// The constraints object is reused, so the weights must go back to 0 or the load
				// row would share the extra space with the tab pane.
				gbc.weightx=0;gbc.weighty=0;
				gridbag.setConstraints(loadCHPanel,gbc);
				this.add(loadCHPanel);
			} else{
				// Without the modification parts, the tab pane is the only child and fills the
				// whole panel.
				GridBagConstraints gbc2 = new GridBagConstraints();
				gbc2.gridx=0;gbc2.gridy=0;gbc2.fill= GridBagConstraints.BOTH;gbc2.weightx=1.0; gbc2.weighty=1.0;
				gridbag.setConstraints(tabPane,gbc2);
				this.add(tabPane);
			}
			this.validate();
			ConfigFilterTrace.trace_out();
    }
  
 
    public void resetECOSubPanel() 
    {
			if(containedModifPanel != null)	
					containedModifPanel.resetECOSubPanel();
    }
  
 
 
/**
 * Initialisation du cv
 * @param   cv Un node DS
 */
  public void setCV(Node cv)
  {
   
      // A null node throws on cv.UUID and the exception is swallowed, so the old values stay.
      // Calling this after construction changes only these fields, not the ids the sub-panels
      // received when they were built.
      try
		{
	    _uidCV=cv.UUID;
	    _CVName = cv.Name;
		}
      catch(java.lang.NullPointerException _e)
		{
			
		}
  }//fin setCV
  
    public String getSelectionMode()
    {
	// Both the trace and the return ask the sub-panel, so getSelectionMode is called on it twice.
	ConfigFilterTrace.println("DefineFilterView.getSlectionMode() Selection Mode is: " + containedModifPanel.getSelectionMode());
	return containedModifPanel.getSelectionMode();
    }
	
    public String getSpecifiedECO()
    {
	ConfigFilterTrace.println("DefineFilterView:: getSpecifiedECO() Selection Mode is: " + containedModifPanel.getSpecifiedECO());
	return containedModifPanel.getSpecifiedECO();
    }
	
    /**
     * Builds a filter that matches the identifier attribute against the given node's UUID; cv must
     * be non-null. callActionSearchPanel sets the row index and wraps it in a one-element vector.
     */
    private static QueryAttribFilter getFilter(Node cv)
    {
        QueryAttribFilter filterAttr = new QueryAttribFilter();
        filterAttr.filterName = "C_products.C_prodview.C_identifier";
        filterAttr.vpmType = 6;
        filterAttr.UUID = cv.UUID;
        filterAttr.owner = "ENOVIA_AFLBaseAction";
        return(filterAttr);
    }
  
  
/**
 * Ajout des modifications dans le panneau des modifications
 * @param listModifs - Les noms des modifications
 * @param tagModifs - Les tags modifications
 */
  public void setModifsDatas(Vector listModifs,Object[] tagModifs)
    {
      // Copies the names into an array, asks CfgMngCV for their context under _uidCV, and passes
      // the converted result to the modification tab. The result can hold fewer entries than were
      // asked for; a null result leaves the tab unchanged.
      ConfigFilterTrace.trace_in("setModifsDatas -- Welcome --");
      CommonSupport.showWaitingCursor();
			String[] tab = new String[listModifs.size()];
	  
			ConfigFilterTrace.trace(listModifs.size()+" mods to set");
			listModifs.copyInto(tab);
	  
			Object[] result= null;
			NlsBaseObject[] res = CfgMngCV.getContextMod(_uidCV,tab);
			if(null != res)
				{
					ConfigFilterTrace.trace("On a réussi à récupérer "+res.length+"/"+listModifs.size());
					
		    containedModifPanel.setSelectedMods(CfgNLSConversionServices.convert(res));
		    // JTabbedPane.setSelectedComponent throws IllegalArgumentException for a component
		    // that is not one of its tabs, and in onlyEff mode the modification panel is never
		    // added.
		    if(!_onlyEff)
		    	tabPane.setSelectedComponent(containedModifPanel);
				}
	  else
		{
			ConfigFilterTrace.trace("On a pas réussi à récupérer la mod ");
		}
      CommonSupport.hideWaitingCursor();
      ConfigFilterTrace.trace_out();
    }

    public void setECOFilterData(String ecoFilterMode, String specifiedEco)
    {
	// A null mode skips the sub-panel entirely; a null specifiedEco is still forwarded as it is,
	// and only its trace message differs.
	ConfigFilterTrace.trace_in("setECOFilterData -- Welcome --");
	CommonSupport.showWaitingCursor();
	if(ecoFilterMode != null)
	{
		ConfigFilterTrace.trace("Setting ECO FILTER MODE to: " + ecoFilterMode);
	    if(specifiedEco != null)
		{
		   ConfigFilterTrace.trace("Setting SPECIFIED ECO NAME to: " + specifiedEco);
		}
	    else
		{
		    ConfigFilterTrace.trace("SPECIFIED ECO NAME is: " + specifiedEco);
		}
	    ConfigFilterTrace.trace("Calling the ECO / ACTION Panel's setECOFilterData method");
	    containedModifPanel.setECOFilterData(ecoFilterMode, specifiedEco);
	    if(!_onlyEff)
		tabPane.setSelectedComponent(containedModifPanel);
	}
	else
	{
	    ConfigFilterTrace.trace("ECO FILTER MODE String is NULL!");
	}

	CommonSupport.hideWaitingCursor();
	ConfigFilterTrace.trace_out();
    }  
  
    public void setUUID(byte[] id)
    {
	// Stored as well as forwarded, because setNormalValuesDatas pushes it to NVPanel again before
	// each fill.
	_uuid=id;
	NVPanel.setUUID(_uuid); 
    }

    public void setMileStonesDatas(MileStoneValue[] mstList)
    {
	// A null list returns at once, before the waiting cursor is shown.
	if (mstList==null)
	    return;
	
	CommonSupport.showWaitingCursor();	
	NVPanel.setAllMileStones(mstList);
	CommonSupport.hideWaitingCursor();	      
    }  
  
    public String setNormalValuesDatas(NormalValue[] nvList)
    {
	CommonSupport.showWaitingCursor();
	// Reapplies the stored UUID first, so the table is filled against the id most recently given
	// to setUUID.
	NVPanel.setUUID(_uuid);
	
	NVPanel.fillTable(nvList);
	// A non-empty list brings the values tab to the front; an empty one gets a blank row so the
	// user has a line to start typing in. nvList must be non-null because its length is read. The
	// method returns null on every path.
	if(nvList.length >0)
	    tabPane.setSelectedComponent(_nvPanelScrollPanel);
	else
	    NVPanel.addNewRow();

	CommonSupport.hideWaitingCursor();	      
	return null;
    } 
  
    public void setCurrentConfigContext(VPMCurrentConfigContext myCurrentConfigContext)
    {
		this.myCurrentConfigContext = myCurrentConfigContext;
    }
    
        
  public void setPESession(ENOVIPESession es)
    {
      ConfigFilterTrace.trace_in("DefineFilterView: setPESession");
      // A null session is ignored, and NVPanel keeps whatever session it had before.
      if(es!=null)
			    {
			      NVPanel.setPESession(es);
			    }
      ConfigFilterTrace.trace_out();
    }
  

  public void setDomain(String logPass)
  {
    ConfigFilterTrace.trace_in("DefineFilterView: setDomain");
    NVPanel.setDomain(logPass);
    ConfigFilterTrace.trace_out();
  }
  
 
 public Dimension getPreferredSize()
    {
      // Fixed 500 by 300, whatever the tabs contain.
      return new Dimension(500,300);
    }//fin getPreferredSize
  
 
/**
 * Permet de recuperer toutes les modifs affichees dans la liste de droite
 * @return String[] - Liste de modifications
 */
  public String[] getModifsSelectedDatas()
    {
      // Reads the modification tab's selected mods, not modifsList, and traces each entry with its
      // index before returning the array.
      Vector listModifs = containedModifPanel.getSelectedMods();
      String[] res = new String[listModifs.size()];
      listModifs.copyInto(res);
      for (int i=0;i<res.length;i++)
			    {
			      ConfigFilterTrace.println("Modif["+i+"]: "+res[i]);
			    }
      return res;
    }//getModifsSelectedDatas
  
 
  
/**
 * Permet de recuperer toutes les modifs affichees dans la liste de gauche
 * @return String[] - Liste de modifications
 */
  public String[] getModifsAllDatas()
    {
      // Returns the same array as getModifsSelectedDatas.
      return getModifsSelectedDatas();
    }//getModifsAllDatas
  

  public NormalValue[] getNormalValuesDatas()
    {
			// Forces the flag on before reading the values; once set here it stays true for every
			// later call.
			if(NVPanel._specAliasWithCat==false)
				NVPanel._specAliasWithCat = true;
      return NVPanel.getNormalValues();
    }//fin getNormalValuesDatas

  public boolean hasNormalValues() { return NVPanel.hasNormalValues(); }
 

  public Component getGUI()
    {
      return this;
    }
  
  public boolean checkValues()
  {
    return(NVPanel.checkValues());
  }
  
  public void saveUnsaved()
  {
    NVPanel.saveUnsaved();
  }

  public void propertyChange(PropertyChangeEvent pe)
    {
    }
  
  // SearchPanel
  // When selection changed in the SearchController
  public void valueChanged(ListSelectionEvent e) {
    // Registered on the search controller in searchObjectAction. OK stays enabled only while at
    // least one search result is selected.
    Vector nodes = qryCtrl.getSelection();
    if(nodes.size() == 0) dialog.OKButton.setEnabled(false);
    else dialog.OKButton.setEnabled(true); 
  }

  // display search control panel
  protected void searchObjectAction(String objectType, Vector filters)
  {
    // The loop goes on past the first Frame it meets, so the outermost Frame ancestor is kept. If
    // there is none, the method returns without showing anything.
    if(baseFrame == null) {
			Component parent = this.getParent();
			while(parent != null) {
			  if(parent instanceof Frame) baseFrame = (Frame)parent;
			  parent = parent.getParent();
			}
			if(baseFrame == null) return;
    }
    if(qryCtrl == null) {
			// Uses the client id and server host from the configuration context; the query type
			// chooser is hidden.
			qryCtrl = new SearchController(myCurrentConfigContext.getClientID(), 
				                             myCurrentConfigContext.getServerHost());
			qryCtrl.setQueryTypesVisible(false);
			qryCtrl.addSelectionListener(this);
    }


    // For the action type, both simple and advanced modes are disabled and the filters go in the
    // fourth QueryStorage argument. For any other type, simple mode is enabled and the filters go
    // in the second argument, while advanced mode keeps its previous state.
    boolean b = objectType.equals("ENOVIA_AFLBaseAction");
    qryCtrl.setEnabledSearchMode(SearchController.SIMPLE, !b);

    qryCtrl.setCurrentObjectType(objectType);
    if(b) {
			qryCtrl.setEnabledSearchMode(SearchController.ADVANCED,!b);
			if(filters != null) {
				QueryStorage qry = new QueryStorage(objectType, null, null, filters);
				qryCtrl.setFilter(qry);
			}
    } else {
			if(filters != null) {
				QueryStorage qry = new QueryStorage(objectType, filters, null, null);
				qryCtrl.setFilter(qry);
			}
    }

    AbstractAction okActionSearch =  new OKSearchAction(this);
    // OKSearchAction reads this "QueryOn" value back to decide what to do with the selection.
    okActionSearch.putValue("QueryOn", objectType);

    // The dialog is built once. Its OK button starts disabled until valueChanged sees a selection,
    // and the controller's GUI fills the centre.
    if(dialog == null) {
			dialog = new OKCancelCommandDialog(baseFrame, "Search on "+ objectType);
			dialog.OKButton.addActionListener(okActionSearch);
			dialog.cancelButton.addActionListener(new CancelSearchAction(this));
			dialog.OKButton.setEnabled(false);
			dialog.getContentPane().add("Center", qryCtrl.getGUI());
			dialog.centerDialog();
			dialog.setSize(new Dimension(600,400));
    }
    // Linked on every show and unlinked in exitDialog, so each search pairs one link with one
    // unlink.
    dialog.linkToComponent(baseFrame);
    dialog.show();
  }
  
  // Fill the result in the Modification List
  protected void applySelection(String queryOn)
  {
    // Only action searches change the list; for any other type the dialog just closes.
    if(queryOn.equals("ENOVIA_AFLBaseAction")) {

			Vector nodes = qryCtrl.getSelection();
			int i=0; int s=0;
			Vector names = new Vector(s);
			XNode xnode = null;
	    
			// Takes the name of the last node in each result's Nodes path; for a path of three
			// nodes, the third one's name is added.
			s = nodes.size();
			names = new Vector(s);
			while(s>0) {
				 xnode = (XNode) nodes.elementAt(i);
				 names.addElement(xnode.Nodes[xnode.Nodes.length-1].Name);
				 i++;
				 s--;
			}
	    
			// Rows already in the list are appended after the new names, so new picks come first.
			// Duplicates are kept.
			String[] selectionno = getAllDatasInJList(modifsList);
			int sel= 0;
			for(sel=0;sel<selectionno.length;sel++) {
				 names.addElement(selectionno[sel]);
			}  
		
			modifsList.setListData(names);
    }
    exitDialog();
  }
  
  // HIDE THE FILTER PANEL
  protected void exitDialog()
  {
    // Hides the dialog and undoes the link made in searchObjectAction; dialog must already exist.
    dialog.setVisible(false);
    dialog.unlinkToComponent(baseFrame);
  }

  private void setDatasInJList(JList list,Vector datas,Object[] tagModifs)
    {
		// A null vector keeps the current model; in either case the selection is cleared from 0 to
		// the model size.
		if(datas != null)
			list.setListData(datas);
      list.removeSelectionInterval(0,list.getModel().getSize());
    }  

  private String[] getSelectedDatasInJList(JList list)
    {
      Object[] s = new Object[0];
      // An ArrayIndexOutOfBoundsException leaves s as the empty array, so the result is then empty
      // rather than an error.
      try
			    {
			      s = list.getSelectedValues();
			    }
      catch(java.lang.ArrayIndexOutOfBoundsException e) {}
      String[] res = new String[s.length];
      for (int i=0;i<res.length;i++)
			    {
			      res[i] = s[i].toString();
			    }
      return res;
    }  

/**
 * Permet de recuperer toutes les modifications d'une liste
 * @param a_list - La liste a parcourir
 * @return String[] - Liste de modifications
 */
  private String[] getAllDatasInJList(JList a_list)
    {
      // Returns null only when the model is null; otherwise each element is turned into text with
      // toString, in list order.
      ListModel list = a_list.getModel();
      String[] res = null;
      if(list!=null)
			    {
			      int size = list.getSize();
			      res = new String[size];
			      for (int i=0;i<res.length;i++)
						{
				  res[i] = list.getElementAt(i).toString();
						}
			      return res;
			    }
      
      return res;
    }  
  


    private Vector convertVectorFor2Columns(Vector v)
    {
	Vector v2 = null;
	// Pairs consecutive elements into two-element rows, for example [a,b,c,d] becomes
	// [[a,b],[c,d]]. The input size must be even, or elementAt(i+1) throws on the last odd
	// element.
	v2 = new Vector(v.size()/2);
      	int i=0;
      	for(int j=0;i<v.size();j++,i+=2)
        {
	    Vector v2i = new Vector(2);
	    v2i.addElement(v.elementAt(i));
	    v2i.addElement(v.elementAt(i+1));
            v2.addElement(v2i);
	}
	return v2;
    }   
  
  // multi modifs selection 
    private void callActionSearchPanel()
    {
	String[]  datas = null;
	QueryAttribFilter filterAttr1 = null;

	// Filters the search on the node of the context's configurable object, using row index 1, then
	// opens the search on the action type.
	filterAttr1 = getFilter(myCurrentConfigContext.getConfigurableObject().getNode());
	filterAttr1.rowIndex = 1;
	Vector filters = new Vector(1);
	filters.addElement(filterAttr1);
	// search panel , multi QSelected
	searchObjectAction("ENOVIA_AFLBaseAction", filters);
    } // callActionSearchPanel
    
    
 
  
  //SearchPanel Action Classes
  static class cutAction extends AbstractAction {
    private final DefineFilterView view;
    
    cutAction(DefineFilterView view) { this.view = view; }
    
    /**
     * Rebuilds the list from the rows whose index is not selected. For example, with four rows and
     * indices 1 and 3 selected, rows 0 and 2 remain. setListData clears the selection, which fires
     * the listener that disables cut again.
     */
    public void actionPerformed(ActionEvent ae) 
    {    
			int i=0;
			Vector names = new Vector(0);
		   
			String[] selectionno = view.getAllDatasInJList(view.modifsList);
			int[] selectedindex = view.modifsList.getSelectedIndices();
			int j = 0;
			boolean leavefield= false;
	    
			for (j=0;j<selectionno.length;j++) {
		//check for selected index
				 for (i=0;i<selectedindex.length;i++) {
						if(j==selectedindex[i]) {
							 leavefield=true;
						}
				 }
				 if(leavefield==false) {
						names.addElement(selectionno[j]);
				 }
				 // Reset for each row, so one selected row does not mark the rows after it.
				 leavefield= false;
			}
			view.modifsList.setListData(names);
    }
  } 
  
  static class queryAction extends AbstractAction {
    private final DefineFilterView view;
    
    queryAction(DefineFilterView view) { this.view = view; }
    
    public void actionPerformed(ActionEvent ae) 
    {    
      // Opens the search dialog on the configuration's actions; the chosen names land in
      // modifsList through OKSearchAction.
      view.callActionSearchPanel(); 
    }
  }
  
  // OK Action on Dialog search 
private static class OKSearchAction extends AbstractAction
{
    private final DefineFilterView view;
  
    private OKSearchAction(DefineFilterView view) { this.view = view; }
    
    public void actionPerformed(ActionEvent e)
    {
      // Passes on the object type stored under "QueryOn" when the action was built in
      // searchObjectAction.
      view.applySelection((String)getValue("QueryOn"));
    }
}

// Cancel Action on Dialog search
private static class CancelSearchAction extends AbstractAction
{
    private final DefineFilterView view;
  
    private CancelSearchAction(DefineFilterView view) { this.view = view; }
    
    public void actionPerformed(ActionEvent e)
    {
      // Closes the dialog without touching modifsList.
      view.exitDialog();
    }
}
 
  public void cleanup()
  {
    // NVPanel is checked for null before cleanup is forwarded to it.
    if ( NVPanel != null )
    {
	NVPanel.cleanup();
    }
  } 
}
