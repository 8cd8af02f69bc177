/*
 * Provides a Swing editor for a configuration filter on the current PRC and selectedCO, and stores
 * that filter in the filter model or in a GenericContainer. getFilterRep builds the panel on first
 * use (buildConfigFilterView, which calls buildMyView) and fills it from a named CH, from the
 * server filter of PRC, or from a saved container. actionPerformed routes the view's events, and
 * fillFilterInView writes a FilterValue into the widgets and into the shared fields filterMode,
 * _filter150Activated and _filterHideUnsolOpActivated. setFilter turns the widget state back into
 * a FilterValue through createFilter and pushes it to the model. getGenericContainer writes keys
 * that getFilterRep and displayCurrentFilter read back, so the key names on both sides must stay
 * identical.
 */
package com.lanvebex.vpm.config.boxes.filter;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.Filters.filterTreeNode;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.link.ENOVIPESession;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.util.DMUFilterPanel;
import com.lanvebex.vpm.base.util.GenericContainer;
import com.lanvebex.vpm.config.command.model.CfgStaticModel;
import com.lanvebex.vpm.config.domain.CfgDomainComboBox;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.config.impl.CfgTraces;
import com.lanvebex.vpm.config.services.CfgMngConfigHandlers;
import com.lanvebex.vpm.config.services.CfgMngGroupModif;
import com.lanvebex.vpm.config.services.CfgMngPV;
import com.lanvebex.vpm.config.services.CfgNLSConversionServices;
import com.lanvebex.vpm.idl_interfaces.BaseObject;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.FilterValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsNormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsNormalValueHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsXEffectivityValuesSeqHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.XEffectivityValues;
import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.DateValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.RangeValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.util.CfgUtilities;
import com.lanvebex.vpm.util.NormalValueSerialize;
import com.lanvebex.vpm.util.QueryStorage;
import com.lanvebex.vpm.util.VpmXNodeInterface;
import com.lanvebex.vpm.xswing.JLabelMLUI;
import com.lanvebex.vpm.xswing.JTipCursor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 *
 * DMU ConfigFilter
 *
 */
public class ConfigFilter extends filterTreeNode  implements java.awt.event.ActionListener,ChangeListener{
	
	/* variables*/
	
	private CfgTraces ConfigFilterTrace = CfgTraces.getInstance("CfgFilter");
    private static boolean EXACT_FILTER_ENABLED = CommonSupport.getParameter("ENOVIA_V5R12_FLTMODE")!=null;
	/**
	 * Marker for "no CH": it is the first CH combo item and the value that CHName, _lastLoadedCH
	 * and the save-as logic compare against with equals. A CH whose name equals this localized
	 * text would therefore be treated as no CH.
	 */
	private final String NO_FILTER			  = CfgNLS.getNLS("NoCH");
	private final String TITLE                = CfgNLS.getNLS("DefineFilterCommand");         
	private final String INPUT_CH             = CfgNLS.getNLS("InputCH");
	private final String SAVE_AS              = CfgNLS.getNLS("SaveAs");
	private final String ERROR_WITH_SPEC      = CfgNLS.getNLS("ErrorWithSpec");
	private final String _unavailableEffectivityValues = CfgNLS.getNLS("unavailableEffectivityValues");
	private final String FILTER_MODE_DEFAULT  = CfgNLS.getNLS("FILTER_MODE_DEFAULT");
	private final String FILTER_MODE_EXACT    = CfgNLS.getNLS("FILTER_MODE_EXACT");
	private final String FILTER_MODE_PARTIAL  = CfgNLS.getNLS("FILTER_MODE_PARTIAL");
	private final String SELECT_DOMAIN        = CfgNLS.getNLS("SELECT_DOMAIN");
	private final String DEFINED              = CfgNLS.getNLS("DEFINED");          
	private final String FILTER_MODE          = CfgNLS.getNLS("FILTER_MODE");          
	private final String FILTER_150           = CfgNLS.getNLS("FILTER_150");          
    final String FILTER_150_Text1             = CfgNLS.getNLS("FILTER_150_Text1");          
    final String FILTER_150_Text2             = CfgNLS.getNLS("FILTER_150_Text2");          
    final String FILTER_150_Text3             = CfgNLS.getNLS("FILTER_150_Text3");          
    final String FILTER_150_Text4             = CfgNLS.getNLS("FILTER_150_Text4");          
    final String FILTER_150_Text5             = CfgNLS.getNLS("FILTER_150_Text5");          
	
	private final String FILTER_HideUnsolvedOp= CfgNLS.getNLS("FILTER_HideUnsolvedOp"); 	
	
	/**
	 * Label handed to JTipCursor together with the 150 checkbox in addMouseListenerToJCheckBox.
	 * Its colours, border and UI are set in buildConfigFilterView.
	 */
	JLabel Filter_150_Label = new JLabel("");
	
	/**
	 * A CH whose server description equals this text gets its save-as button disabled, both in
	 * buildMyView and when it is picked in the CH combo.
	 */
	public final String _descString_ps      = CfgNLS.getNLS("CFG_HANDLER_DESCRIPTION_PS"); 
	
	/**
	 * Mirrors the 150 checkbox and is serialized as Filter150Mode. It is forced to false whenever
	 * the mode becomes 4, and also when the selector moves to index 1 or 2.
	 */
	private boolean _filter150Activated = false;
	
	/**
	 * Mirrors the hide-unsolved checkbox. It is serialized as FilterHideUnsolvedOpMode and counts
	 * toward isFilterDefined.
	 */
	private boolean _filterHideUnsolOpActivated = false;
	
	/**
	 * Name selected in the CH combo, or NO_FILTER. displayCurrentFilter loads this CH instead of
	 * the server or container filter whenever it differs from NO_FILTER.
	 */
	public String CHName                      = NO_FILTER;

    /**
     * Editor panel created by buildMyView. createFilter, displayCurrentFilter and fillFilterInView
     * use it directly, so they may only run after getFilterRep has built the view.
     */
    public DefineFilterView myView     	= null;	
	/**
	 * Both are set by getFilterRep, either from the current context or rebuilt from the
	 * container's rootID/coID keys. They are read by every server call that needs the root or the
	 * object.
	 */
	public VpmXNodeInterface PRC, selectedCO;
	
	/**
	 * Last CH name passed to fillFilter while a current context exists. resetFilterView empties
	 * it, and save-as prefers it over _lastLoadedCH when prefilling the dialog.
	 */
	public String strCH;
	/**
	 * CH most recently loaded through the combo or displayCurrentFilter. It is reset to NO_FILTER
	 * when the user picks the no-CH entry.
	 */
	public String _lastLoadedCH				= NO_FILTER;

	/**
	 * Empty filter (no modifs, no effectivities) built once in getFilterRep. It clears the view
	 * and stands in when the server returns an empty filter array.
	 */
	protected FilterValue noFilter;
	protected Vector 	allModifs;
	/**
	 * Created by queryCH. The OK branch in actionPerformed reads the first selected node from it.
	 */
	private SearchController qryCtrl;
	private OKCancelCommandDialog queryDialog;
	
	/**
	 * The view of the cmd
	*/
	private DMUFilterPanel view;
	/**
	 * Snapshot taken by getFilterRep each time it is called after the view exists. The Cancel
	 * handler restores it together with myFilterActivated.
	 */
	private GenericContainer mySaveFilter;
	private boolean myFilterActivated;
	private JPanel warningPanel				= null;
	private ConfigModel	_configModel 		= null;
	private JCheckBox actifCheck;
	private JPanel northJPanel				= new JPanel();
	private JComboBox domainComboBox		= null;
	private JCheckBox _filter150			= null;
	private JCheckBox _filterHideUnsolvedOp= null;
	private JComboBox filterModeSelector    = null;
	/**
	 * Holds 2, 4 or 8, which match selector indexes 0, 1 and 2. setFilterMode maps any other value
	 * to 2 once the selector exists.
	 */
	private int         filterMode          = 2;
	private JComboBox filterComboBox        = null;
	/**
	 * Set by resetFilterView. While it is true, displayCurrentFilter skips reading the bookmark
	 * container. It is cleared when isFilterDefined returns true or when Cancel restores the
	 * snapshot.
	 */
	private boolean 	_filterReset		= false;
	/**
	 * Passed to the DefineFilterView constructor. This class never assigns it after its
	 * declaration.
	 */
	private boolean	    _onlyEff			= false;
	private JPanel domainJPanel;
	/**
	 * Set through setCurrentPESession. buildMyView forwards it to the view, and the
	 * common-condition button reads it at click time.
	 */
	private ENOVIPESession myPESession		= null;	
	private CATJOvalButton commonConditionButton		= null;
	private String useCommonCondition 		= CfgNLS.getNLS("LoadCommonCondition");
	private boolean loadedPS = false;
	
	/**
	 * These record the last enable request. m_enableSA is applied again when enableCH or a CH
	 * combo selection re-enables the save-as button.
	 */
	private boolean m_enableCC				= true;
	private boolean m_enableSA				= true;
	private boolean m_enableLoadFromCH		= true;
	
	/* methodes*/
	
	/** 
	* Constructor
    */
   	public ConfigFilter(){
		ConfigFilterTrace.trace_in( "ConfigFilter -- Welcome --");
		// The filter model is queried with this type string in isFilterDefined, through
		// getFilterType, while no view exists.
		setFilterType("ConfigurationFilter");
		setDefaultName(TITLE);		
		ConfigFilterTrace.trace_out();
	}

   	/**
   	* Constructor that leaves the filter uninitialised.
   	*/
   	public ConfigFilter( boolean dontUseOfTreeNode, VPMCurrentConfigContext myConfigContext) 
   	{
   	}
	
	public void enableCommonCondition( boolean mode )
	{
		// If the button has not been built yet, only the flag is stored. The button is hidden as
		// well as disabled.
		if ( commonConditionButton != null ) {
			commonConditionButton.setEnabled( mode );
			commonConditionButton.setVisible(mode);
		}
		
		m_enableCC = mode;
	}
	
	public void enableSaveAs( boolean mode )
	{
		// The save-as button is hidden as well as disabled. Before buildMyView has run, only
		// m_enableSA is recorded.
		if ( myView != null && myView.saveAsCHButton != null ) {
			myView.saveAsCHButton.setEnabled( mode );
			myView.saveAsCHButton.setVisible(mode);
		}
		
		m_enableSA = mode;
	}

	public void enableLoadFromCH( boolean mode )
	{
		// The load label is shown or hidden together with the CH combo, so the two stay in step.
		if ( myView != null && myView.CHCombo != null ) {
			myView.CHCombo.setEnabled( mode );
			myView.CHCombo.setVisible(mode);
			if ( myView.loadLabel != null )
				myView.loadLabel.setVisible( mode );
		}
		
		m_enableLoadFromCH = mode;
	}
	
	/**
    * sends the filter on the current XNode
	* The filter is transformed into an array of FilterValue
    */
	public void setFilter() {
		ConfigFilterTrace.trace_in("setFilter -- Welcome --");
		// The filter is pushed only once the view exists. applyReset clears the model filter on
		// the current product before the new one-element array from createFilter replaces it.
		if (view!=null) {
			applyReset();
			FilterValue[] newFilter = createFilter();
    		
			super.filterModel.setFilterOnPRC(PRC.getXNode(), newFilter);
		}
		ConfigFilterTrace.trace_out();
	}
	
	/**
    * return the String representation of the state of the command
    *
    * @return the state of the command
    */
	public String getFilterString() {
		ConfigFilterTrace.trace_in("getFilterString -- Welcome --");
		ConfigFilterTrace.trace_out();
		// The result is the default name followed by DEFINED while the filter is activated, and an
		// empty string otherwise.
		return computeFilterString(true);        
	}
	
	/**
    * @return the current context used for creating the command
    */
	public VPMCurrentConfigContext getCfgContext() {
		ConfigFilterTrace.trace_in("getCfgContext -- Welcome --");
		ConfigFilterTrace.trace_out();	
		// The context comes from the base node. getFilterRep and resetFilterView read the current
		// product and CH name from it.
		return super.myCurrentConfigContext;
	}
	
	/**
    * Builds the view of the command if needed.
    *
    * @return the view of the command
    */
	public java.awt.Component getFilterRep() {
		ConfigFilterTrace.trace_in("getFilterRep -- Welcome --");
		// i stays 1 unless PRC exists and its type is not the root class type. When i is 0, the
		// view is built but displayCurrentFilter is skipped, so a non-root PRC never loads a
		// stored filter.
		int i = 1;
		// Without a container, PRC and selectedCO come from the current context. With one, they
		// are rebuilt from the identifiers that getGenericContainer saved.
		if (super.myGenericContainer == null) {			
			PRC = super.myCurrentConfigContext.getCurrentProduct();
			ConfigFilterTrace.trace("===> ConfigFilter:getFilterRep ->type du noeud : "+(PRC != null ? PRC.getXNode().Type : null));

			if (PRC != null && 0!=PRC.getXNode().Type.compareTo("ENOVIA_VPMProductRootClass")) {
				i = 0;
			}
			if(PRC != null)
      		selectedCO = 
			super.myCurrentConfigContext.getConfigurableObject();
			// Without PRC or a selectedCO that has a node, a warning panel is returned and no view
			// is built, so later calls keep taking this path. The panel is created once and
			// reused.
			if (( PRC == null )||( selectedCO == null )||(selectedCO.getNode() == null)) {
				if (warningPanel==null) {
					warningPanel = new JPanel();
					warningPanel.add(new JLabel("Select on DMU Node a Product Root Class or a Configurable object"));
				}
				ConfigFilterTrace.trace_out();
				return warningPanel;
			}
		}
		else
			if ( super.myGenericContainer != null ) {

				// getGenericContainer writes Modifs only when myView existed, so a missing key
				// means no editor state was ever saved. In that case a "Filter Not Defined" panel
				// is returned instead.
				String[] tmpModifs = (String[]) super.myGenericContainer.getInTheList("Modifs");
				if ( tmpModifs == null ) {
					warningPanel = new JPanel();
					warningPanel.add(new JLabel("Filter Not Defined"));
					ConfigFilterTrace.trace_out();
					return warningPanel;
				}
				byte[] rootID = (byte[]) super.myGenericContainer.getInTheList("rootID");
				String rootType = (String) super.myGenericContainer.getInTheList("rootType");
				// The context and the PRC field each receive their own wrapper around a node
				// fetched by the saved UUID and type.
				super.myCurrentConfigContext.setCurrentProduct(new com.lanvebex.vpm.base.link.DefaultVpmXNode( ((filterTreeNode)ConfigFilter.this).getFilterModel().getXNode(rootID, rootType)));
				PRC =
					new com.lanvebex.vpm.base.link.DefaultVpmXNode( ((filterTreeNode)ConfigFilter.this).getFilterModel().getXNode(rootID, rootType));
				
				byte[] coID = (byte[]) super.myGenericContainer.getInTheList("coID");
				String coType = (String) super.myGenericContainer.getInTheList("coType");
				super.myCurrentConfigContext.setConfigurableObject(new com.lanvebex.vpm.base.link.DefaultVpmXNode( ((filterTreeNode)ConfigFilter.this).getFilterModel().getXNode(coID, coType)));
				selectedCO = new com.lanvebex.vpm.base.link.DefaultVpmXNode( ((filterTreeNode)ConfigFilter.this).getFilterModel().getXNode(coID, coType));
			}
		if (_configModel == null)
			_configModel = new ConfigModel();
		((filterTreeNode)ConfigFilter.this).getFilterModel();
		// On the first call the view is built and filled. On later calls the current state is
		// snapshotted so that Cancel can go back to it.
		if (view == null) {
			// Empty arrays, not nulls, so fillFilterInView can read the modifs length without a
			// null check.
			noFilter = new FilterValue();
			noFilter.modifs = new String[0];
			noFilter.validatedEffectivities = new NormalValue[0];
			view = buildConfigFilterView();
			try {
				if(i!=0){
					displayCurrentFilter();
				}
				else
				{
					ConfigFilterTrace.println("BYPASSING ConfigFilter.displayCurrentFilter");
				}
				// resetFilterView sets filter_reset when it is called with no view. The pending
				// reset is applied here once the view exists.
				if (super.filter_reset) {
					resetFilterView();

				}
				else
				{
					ConfigFilterTrace.println("BYPASSING ConfigFilter.resetFilterView");
				}


				//				is filter defined ?
				filterActivated(isFilterDefined() && super.filter_activated);
			} catch (Exception e) {
				// Failures such as the "No current Config Filter" exception are printed and
				// reported as a message, and the partly filled view is still returned.
				e.printStackTrace();
				CommonSupport.sendNonAckMessage(0,e.getMessage());
			}

		} else {
			ConfigFilterTrace.println("CALLING mySaveFilter = getGenericContainer() ");
			// The snapshot is a fresh container built from the current widgets, and
			// myFilterActivated records whether the filter was active at that moment.
			mySaveFilter = getGenericContainer();
			myFilterActivated = ((filterTreeNode) this).isFilterActivated();
		}
		ConfigFilterTrace.trace_out();
		return view;
	}
	
	/**
	* Tells if the filter is defined.
	*/
	
	public boolean isFilterDefined() {
		ConfigFilterTrace.trace_in("isFilterDefined -- Welcome --");
		boolean ret = false;
		
		// With a view, the filter counts as defined if it has any modification, any normal value,
		// either checkbox flag, or an ECO filter.
		if (view != null) {
            // Test of modifs defined
            String[] modifsAllDatas = myView.getModifsAllDatas();
            boolean hasNormalValues = myView.hasNormalValues();
            ConfigFilterTrace.trace(modifsAllDatas.length+" NVs(mods) defined in filter panel.");
            boolean ecoFilterSet = myView.containedModifPanel.isECOFilterSet();
            ret = (modifsAllDatas != null && modifsAllDatas.length > 0) || hasNormalValues
            		|| _filter150Activated || _filterHideUnsolOpActivated || ecoFilterSet;
            
		} else {
			// Without a view, the model decides, unless a reset is pending, in which case the
			// filter is reported as undefined.
			ret = !super.filter_reset 
			   && ((filterTreeNode) this).getFilterModel().isFilterDefined(super.myCurrentConfigContext.getCurrentProduct(),((filterTreeNode) this).getFilterType());

	  }
	  
	  ConfigFilterTrace.trace( "ret = "+ret);
	  ConfigFilterTrace.trace_out();
	  // A defined filter ends the reset state, so displayCurrentFilter reads bookmark data again.
	  if (ret) {
	  	_filterReset = false;
	  }
	  return ret;
  }

  public  GenericContainer getGenericContainer() {
	  ConfigFilterTrace.trace_in("ConfigFilter::getGenericContainer -- Welcome --");
	  GenericContainer container = new GenericContainer();

	  // These two class names are stored as plain strings alongside the filter data.
	  container.setInTheList("ViewRep", new String("com.lanvebex.vpm.product.command.view.ConfigFilter"));
	  container.setInTheList("Extended", new String("com.lanvebex.vpm.product.command.view.ConfigFilterExtended"));

	  if (super.myCurrentConfigContext.getCurrentProduct() != null){
		  com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode node = super.myCurrentConfigContext.getCurrentProduct().getXNode();

		  // Only the UUID of the last Node in the XNode's Nodes array is saved. getFilterRep
		  // fetches the node again with getXNode(rootID, rootType).
		  container.setInTheList("rootID", node.Nodes[node.Nodes.length-1].UUID);
		  container.setInTheList("rootType", node.Type);
		  if(super.myCurrentConfigContext.getConfigurableObject() != null) {
			  node = super.myCurrentConfigContext.getConfigurableObject().getXNode();
			  // The object's identifiers are written only when a configurable object is set.
			  // getFilterRep, however, reads coID and coType unconditionally.
			  container.setInTheList("coID", node.Nodes[node.Nodes.length-1].UUID);
			  container.setInTheList("coType", node.Type);
		  }
	  }

	  // Widget state is written only when the editor exists. That is why getFilterRep treats a
	  // missing Modifs key as "Filter Not Defined".
	  if ( myView != null ) {
		container.setInTheList("COName", selectedCO.getNode().Name);
		
		container.setInTheList("Modifs", myView.getModifsAllDatas());
		
		// ECO specifics
		ConfigFilterTrace.println("ConfigFilter::getGenericContainer => myView.getSelectionMode = " + myView.getSelectionMode());
		ConfigFilterTrace.println("ConfigFilter::getGenericContainer => myView.getSpecifiedECO  = " + myView.getSpecifiedECO());
		// The ECO mode and name are read back by displayCurrentFilter to choose between the
		// modification list and the ECO sub-panel.
		container.setInTheList("ECO_FILTER_MODE", myView.getSelectionMode());
		container.setInTheList("ECO_NAME", myView.getSpecifiedECO());
				 
		// Normal values are wrapped in NormalValueSerialize. With no values, Effectivities is
		// stored as null, and displayCurrentFilter turns that into an empty array.
		NormalValue[] brutValues = myView.getNormalValuesDatas();
		ConfigFilterTrace.trace( "ConfigFilter / NormalValuesDatas size = "+brutValues.length);
		Vector olds = null;
		if (brutValues.length > 0) {
			olds = new Vector(brutValues.length);
			for (int p = 0; p < brutValues.length; p++) {
				olds.addElement(new NormalValueSerialize(brutValues[p]));
			}
		}
		container.setInTheList("Effectivities", olds);      
		// The domain is stored as the text of the selected item, and displayCurrentFilter
		// reselects it by that string.
		container.setInTheList("Domain", domainComboBox.getSelectedItem().toString());
		// FilterMode and both flags are boxed here. displayCurrentFilter unboxes them with casts,
		// so all three keys must be present in any container that carries Modifs.
		container.setInTheList("FilterMode", new Integer(this.filterMode));
		container.setInTheList("Filter150Mode",new Boolean(this._filter150Activated));
		container.setInTheList("FilterHideUnsolvedOpMode",new Boolean(this._filterHideUnsolOpActivated));

	  }
	  ConfigFilterTrace.trace_out();
	  return container;
	}

  /**
   * return the String name of the command
   *
   * @return the name of the command
   */
  public String toString() {
    ConfigFilterTrace.trace_in( "ConfigFilter::toString -- Welcome --");
    ConfigFilterTrace.trace_out();
    return super.defaultName;
  }

  /**
   * tell whether the command is valid
   * 
   * @return true if the command is valid
   */
  public boolean checkValues() {
	ConfigFilterTrace.trace_in( "ConfigFilter::checkValues -- Welcome --");
        boolean ret = true;
    	// With no editor built, there is nothing to validate, so the command counts as valid.
    	if (myView != null) {
    		ret = myView.checkValues();
    	}
    	
	  ConfigFilterTrace.trace_out();
    return ret;
  }

	/**
   * Creates an array of filters from myView
   */
	public FilterValue[] createFilter() 
	{
		ConfigFilterTrace.trace_in("createFilter -- Welcome --");
		FilterValue[] newFilter = null;
  
		// Each branch builds a single FilterValue carrying the selectedCO name, the normal values,
		// the domain, the mode and both flags. Only the modification list and the ECO name vary
		// between branches.
		String selection = myView.getSelectionMode(); 
		String specifiedECO = "";
		NormalValue[] normalValues = myView.getNormalValuesDatas();
		NormalValue jokerNV = null;
            
		if (selection.equals("MODIFICATIONS"))
		{
			String[] modifsValues = myView.getModifsAllDatas();
			// In MODIFICATIONS mode the result is null when both modifs and normal values are
			// null. Every other path returns a one-element array.
			if((modifsValues != null) || (normalValues != null)){
				newFilter = new FilterValue[1];
				newFilter[0] = new FilterValue(selectedCO.getNode().Name, modifsValues, normalValues,
						domainComboBox.getSelectedItem().toString(), selection, specifiedECO, 
						filterMode,_filter150Activated,_filterHideUnsolOpActivated);
			}
		}
		else if( selection.equals("ECO_SPECIFIED") )
		{
			// Only ECO_SPECIFIED sends an ECO name. Modes other than MODIFICATIONS always send an
			// empty modification list.
			String ecoName = myView.getSpecifiedECO();
			String[] emptyModifs = new String[0];
			newFilter = new FilterValue[1];
			newFilter[0] = new FilterValue(selectedCO.getNode().Name, emptyModifs, normalValues, 
							domainComboBox.getSelectedItem().toString(), selection, ecoName, 
							filterMode,_filter150Activated,_filterHideUnsolOpActivated);
		}
		else
		{
			String[] emptyModifs = new String[0];
			newFilter = new FilterValue[1];
			newFilter[0] = new FilterValue(selectedCO.getNode().Name, emptyModifs, normalValues, 
						   domainComboBox.getSelectedItem().toString(), selection, specifiedECO,
						   filterMode,_filter150Activated,_filterHideUnsolOpActivated);
		}

		ConfigFilterTrace.trace_out();
		return newFilter;
	}

	/**
    * filterActivated.
    *
    * @param activated a <code>boolean</code> value.
    */
	public void filterActivated(boolean activated) {
		ConfigFilterTrace.trace_in("filterActivated -- Welcome --");
		// The checkbox is only updated once the view exists, but the base flag is set in every
		// case.
		if (view != null) {
			actifCheck.setSelected(activated);
		}
		super.filter_activated = activated;
		ConfigFilterTrace.trace_out();
	}
	
	public void resetFilterView() {
		ConfigFilterTrace.trace_in( "resetFilterView -- Welcome --");
		
		// This is set first so that a later displayCurrentFilter during Cancel does not read
		// bookmark data until Cancel clears the flag.
		_filterReset = true;
        
      // The domain combo goes back to its first entry and the ECO sub-panel is cleared before the
      // filter content is emptied.
      if(domainComboBox != null)
        domainComboBox.setSelectedIndex(0);
      
      if(myView != null)
        myView.resetECOSubPanel();
      
      if(myView != null)
      {
      	ConfigFilterTrace.trace("Call saveUnsaved");
      	myView.saveUnsaved();
      }
	
      // strCH is emptied only when a current context exists, matching fillFilter, which records it
      // only in that case.
      if (super.myCurrentConfigContext.getCurrentContext() != null) {
      	ConfigFilterTrace.trace("Vide Config handler name ");

      	strCH =  CfgNLS.getEmptyString();
      }
  
		// With a view, the widgets are cleared at once: CH combo to NO_FILTER, an empty
		// modification chooser, noFilter in the editor, and the activation box unchecked. Without
		// a view, filter_reset is set so that getFilterRep applies the reset later.
		if (view != null) {
			super.filter_reset = false;
			super.filter_activated = false;
			CHName = NO_FILTER;
			myView.CHCombo.getModel().setSelectedItem(CHName);
			ConfigFilterTrace.trace("On vide la liste des mods dans le chooser de mods");
			myView.containedModifPanel.setAvailable(new Vector());
			ConfigFilterTrace.trace("On remplit le filtre avec rien.");
			fillFilterInView(noFilter);
			actifCheck.setSelected(false);
		} else {
			super.filter_reset = true;
		}
		super.filter_activated = false;
		ConfigFilterTrace.trace_out();
		
		// Reset the 150 filter option
		if(_filter150Activated && _filter150 != null)
		{
		    _filter150.setSelected(false);
		    _filter150Activated = false;
		}
		
		// Reset the hide-unsolved-operations option
		if(_filterHideUnsolOpActivated && _filterHideUnsolvedOp != null)
		{
			_filterHideUnsolvedOp.setSelected(false);
			_filterHideUnsolOpActivated = false;
		}
		// Mode 2 puts the selector back on index 0, the default mode.
		setFilterMode(2);	
		
	}

	/**
	* Activates or desactivates the filter.
	* Used with the check box near the panel title
	*
	* @param flag if true, activates the filter
	*/
	public void activateFilter(boolean flag) {
		ConfigFilterTrace.trace_in("activateFilter -- Welcome --");
		// The checkbox and base flag change first. The model is told to activate or deactivate
		// only when a current product exists.
		filterActivated(flag);
		if(super.myCurrentConfigContext.getCurrentProduct() != null)
		  ((filterTreeNode) this).getFilterModel().activateCfgFilter(super.myCurrentConfigContext.getCurrentProduct().getXNode(), flag); 
		ConfigFilterTrace.trace_out();
	}





/**
    * Resets the current Filter.
    */
   public void applyReset() {
     ConfigFilterTrace.trace_in("ConfigFilter::applyReset -- Welcome --");
     // Clears the model filter of the current product. setFilter calls this before installing the
     // new filter.
     if(super.myCurrentConfigContext.getCurrentProduct() != null)
       ((filterTreeNode) this).getFilterModel().resetFilter(super.myCurrentConfigContext.getCurrentProduct().getXNode());
     ConfigFilterTrace.trace_out();
   }
   

   /**
	* Displays the current filter in the view.
	*/
       public void displayCurrentFilter() 
           throws Exception {
       	ConfigFilterTrace.trace_in("displayCurrentFilter -- Welcome --");

       	ConfigFilterTrace.trace("ConfigFilter::displayCurrentFilter -- Retrieving specs from server --");
       	// The view needs the object's UUID before any filter is loaded into it.
       	myView.setUUID(selectedCO.getNode().UUID);

       	ConfigFilterTrace.println("displayCurrentFilter: CHName is: "+CHName);
		// A named CH takes precedence. The server filter and the bookmark container are only
		// consulted when CHName is NO_FILTER.
		if(!CHName.equals(NO_FILTER)) //a CH is present! go ahead and fill the filter!
			{
			ConfigFilterTrace.trace_in("CHName != NO_FILTER..... calling fillFilter, with the CHName");
				fillFilter(CHName);
				_lastLoadedCH = CHName;
			}
		 else if (super.myGenericContainer == null) {
       		ConfigFilterTrace.trace("-- No data from bookmark --"); 		
           	Node nd =null;
           	allModifs = new Vector(0);
			myView.setUUID(selectedCO.getNode().UUID);

			// With no bookmark, the filter stored on PRC is shown. A null answer aborts with an
			// exception, and an empty array shows noFilter.
			FilterValue[] tableau =
				super.filterModel.getFilter(PRC.getXNode());

			if (tableau == null) 
				throw new Exception("No current Config Filter");

			if (tableau.length > 0)
			{
				fillFilterInView(tableau[0]);
			} else {
				fillFilterInView(noFilter);
			}
		} else {
			ConfigFilterTrace.trace("ConfigFilter::displayCurrentFilter -- Bookmark --"); 
                   // After a reset, the bookmark is ignored and the reset view stays as it is.
                   if(!_filterReset)
                   {
                     ConfigFilterTrace.trace("On va lire dans myGenericContainer");

                     String coName = (String)super.myGenericContainer.getInTheList("COName");
                     selectedCO.getNode().Name = coName;

                     String tmpECO_Filter_Mode = (String)super.myGenericContainer.getInTheList("ECO_FILTER_MODE");
                     String tmpECO_Name = (String)super.myGenericContainer.getInTheList("ECO_NAME");
                     ConfigFilterTrace.println("tmpECO_Filter_Mode (from Generic Container) = " +tmpECO_Filter_Mode);
                     ConfigFilterTrace.println("tmpECO_Name (from Generic Container) = " +tmpECO_Name);
                     // A missing, empty or MODIFICATIONS mode restores the ticked modification
                     // list. Any other mode restores the ECO sub-panel with the saved ECO name.
                     if (tmpECO_Filter_Mode == null || tmpECO_Filter_Mode.equals("") || tmpECO_Filter_Mode.equals("MODIFICATIONS"))
                     {
                       ConfigFilterTrace.println("Setting Action Modifs Filter");
                       String[] globModifs = (String[])super.myGenericContainer.getInTheList("Modifs");

                       Vector ticksToDisplay = new Vector();
                       // globModifs cannot be null here: getFilterRep returns a warning panel
                       // before building the view when the Modifs key is missing.
                       for(int i=0; i<globModifs.length; i++)
                         ticksToDisplay.addElement(globModifs[i]);

                       ConfigFilterTrace.trace("Retrieved " +globModifs.length +" modifications to display in the chooser");
     
                       myView.setModifsDatas(ticksToDisplay, globModifs);
                     }
                     else 
                     {
                       ConfigFilterTrace.println("Setting ECO Filter Mode and ECO_Name");
                       myView.setECOFilterData(tmpECO_Filter_Mode, tmpECO_Name);
                     }                                  
                              
                     // Rebuild the normal values from their serialized form
                     Vector oldNormalValues = (Vector)super.myGenericContainer.getInTheList("Effectivities");
                     // Each NormalValueSerialize is turned back into a NormalValue from its dates,
                     // ranges, specs and the two milestone names. A null list gives no values.
                     NormalValue[] values = new NormalValue[0];
                     if (oldNormalValues != null)
                     {
				values = new NormalValue[oldNormalValues.size()];
				for (int i=0; i<oldNormalValues.size(); i++)
				{
	                         NormalValueSerialize nvs = (NormalValueSerialize)oldNormalValues.elementAt(i);
	                         values[i] = new NormalValue(nvs.getDates(), nvs.getRanges(), nvs.getSpecs(), nvs.getStartMileStoneName(), nvs.getEndMileStoneName());
				}
                     }
                     
                     myView.setNormalValuesDatas(values);
       
                     String domain = (String)super.myGenericContainer.getInTheList("Domain");            
                     domainComboBox.setSelectedItem(domain);
                     
                     // setFilterMode re-syncs the selector. For example, a saved mode of 4 selects
                     // index 1, and any unknown mode becomes 2.
                     filterMode = ((Integer)super.myGenericContainer.getInTheList("FilterMode")).intValue(); 
                     setFilterMode(filterMode);
                     
                     
                     
                     
                     /*
                      * Set the filter 150 flag if selected
                      * It will be disabled when the mode sel is exact
                      */
                     _filter150Activated = ((Boolean)super.myGenericContainer.getInTheList("Filter150Mode")).booleanValue();
                     _filterHideUnsolOpActivated = ((Boolean)super.myGenericContainer.getInTheList("FilterHideUnsolvedOpMode")).booleanValue();
                     
                     // The flag is read after setFilterMode, so mode 4 must be checked again.
                     // Saved mode 4 with Filter150Mode true ends with the box unchecked and the
                     // flag false.
                     if(_filter150Activated)
                     {
                     	if (filterMode == 4)
                     	{
                     		_filter150.setSelected(false);
                     		_filter150Activated = false;
                     	}
                     	else
                     		_filter150.setSelected(_filter150Activated);
                     }
                     
                     
                     // The box is only ever ticked here, never unticked, so a box already ticked
                     // stays ticked when the saved flag is false.
                     if(_filterHideUnsolOpActivated)
                     {
                     	_filterHideUnsolvedOp.setSelected(true);
                     }
                   }
   		}
		ConfigFilterTrace.trace_out();
	}
   
	/* (non-Javadoc)
	 * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
	 */
	public void stateChanged(ChangeEvent e) {
		if ( myView != null ) {
			// Only tab index 1 enables the common-condition button, mode selector, domain combo
			// and both checkboxes. Every other tab disables all five.
			if ( myView.tabPane.getSelectedIndex() == 1 ) {
				commonConditionButton.setEnabled( true );
				filterModeSelector.setEnabled( true );
				domainComboBox.setEnabled( true );
				_filter150.setEnabled( true );
				_filterHideUnsolvedOp.setEnabled( true );
			}
			else {
				commonConditionButton.setEnabled( false );
				filterModeSelector.setEnabled( false );
				domainComboBox.setEnabled( false );
				_filter150.setEnabled( false );
				_filterHideUnsolvedOp.setEnabled( false );
			}
		}
	}

    /**
     * process action requests from the view.
     *
     * @param evt an <code>ActionEvent</code> value.
     */
    public void actionPerformed(ActionEvent evt) {
        ConfigFilterTrace.trace_in("ConfigFilter::actionPerformed -- Welcome --");
        // Pending edits in the view are saved before any event is handled, whatever its source.
        myView.saveUnsaved();
        // The modification panel reports through action commands whether CH controls should be
        // usable. Only the two commands enableCH and disableCH are acted on.
        if (evt.getSource() == myView.containedModifPanel) {
        	ConfigFilterTrace.trace_in("ConfigFilter::actionPerformed -- enable/disable CH --> "+evt.getActionCommand());
			if (evt.getActionCommand().equals("enableCH")) {
				enableCH();
			}
			if (evt.getActionCommand().equals("disableCH")) {
				disableCH();
			}
		}
		
		if(evt.getSource() == _filter150)
				_filter150Activated = _filter150.isSelected();
				
		if(evt.getSource() == _filterHideUnsolvedOp)
		{
			_filterHideUnsolOpActivated = _filterHideUnsolvedOp.isSelected();
		}
	        
		if (evt.getSource() == domainComboBox) {
			myView.setDomain((String)domainComboBox.getSelectedItem());
		}
		
		
		// Picking a CH loads its filter. Picking NO_FILTER resets the whole editor instead.
		if (evt.getSource() == myView.CHCombo) {
			// chargement d'un configuration handler
			CHName = ((JComboBox) evt.getSource()).getModel().getSelectedItem().toString(); 
			
			if (!CHName.equals(NO_FILTER)) {
				String desc = CfgMngConfigHandlers.getCHDescription(selectedCO.getNode().UUID, CHName);
				// A CH whose description matches _descString_ps disables save-as. Otherwise the
				// button is re-enabled only if it was off, and then according to m_enableSA.
				if ( desc.equals(_descString_ps))
					myView.saveAsCHButton.setEnabled( false );
				else if ( myView.saveAsCHButton.isEnabled() == false )
					myView.saveAsCHButton.setEnabled( m_enableSA );
				fillFilter(CHName);
				_lastLoadedCH = CHName;
			} else {// choix de <aucun>...
				resetFilterView();
				_lastLoadedCH = NO_FILTER;
			}
		}

		//Selected a CH in PLM Integration
		if (evt.getSource() == myView.CHQuery ) {
			queryCH();
		}

		// Save-as opens only if the view validates. A boolean system property chooses the
		// CfgHandlerCreationLA dialog over CfgHandlerCreation.
		if (evt.getSource() == myView.saveAsCHButton && myView.checkValues()) {
			ConfigFilterTrace.trace("ConfigFilter::actionPerformed - evt.getSource() == myView.saveAsCHButton");
			//Sauvegarde de la configuration
			CfgHandlerCreation creation;
			if (Boolean.valueOf(System.getProperty("ENOVIA_R16PSCHUsability")).booleanValue()) {
				creation = new CfgHandlerCreationLA(this);
			} else {
				creation = new CfgHandlerCreation(this);
			}

			// strCH is preferred over _lastLoadedCH. When a CH is known, the dialog is prefilled
			// with its name and its server description.
			if ( strCH != null )
				_lastLoadedCH = strCH;
			if (!_lastLoadedCH.equals(NO_FILTER)) {
				creation.setCHName( _lastLoadedCH );
				CfgStaticModel.getCfgModel();
				String desc = CfgMngConfigHandlers.getCHDescription(selectedCO.getNode().UUID, _lastLoadedCH);
				creation.setDescription( desc );
			}
			
			creation.show();
			creation.centerDialog();
		}
			 
		// An empty entry is ignored. Otherwise the model returns the filter for that name, and its
		// first element is shown when the result is not null.
		if (evt.getSource() == filterComboBox) {
		// chargement d'un filtre predefini
			String selectedCHFilter = filterComboBox.getSelectedItem().toString(); 
			if (selectedCHFilter.equals("")) {
				
			} else {
				FilterValue[] CHFilter = super.filterModel.setCfgFilterOnBSFFilter(PRC.getNode().UUID, selectedCO.getNode().UUID, selectedCHFilter);
				if (CHFilter != null) {
					fillFilterInView(CHFilter[0]);
				}			}
		}
		
		// OK in the query dialog loads the CH named by the first selected node. The loop only
		// traces that node's parts.
		if ( queryDialog != null && evt.getSource().equals( queryDialog.OKButton) ) {
			Vector m = qryCtrl.getSelection();
			if ( m.size() > 0 ) {
				XNode myNode = (XNode)m.elementAt(0);
				ConfigFilterTrace.trace( "XNode name : "+myNode.Name );
				ConfigFilterTrace.trace( "XNode type : "+myNode.Type );
				ConfigFilterTrace.trace("XNode contains "+myNode.Nodes.length+" nodes");
				for ( int l = 0; l < myNode.Nodes.length; l++ ) {
					Node aNode = myNode.Nodes[l];
					ConfigFilterTrace.trace( "Node UUID "+aNode.UUID.length );
					ConfigFilterTrace.trace( "Node Ref "+aNode.Ref.length );
					ConfigFilterTrace.trace( "Node Name "+aNode.Name );
					ConfigFilterTrace.trace( "Node AttributeList "+aNode.AttributeList.length );
					ConfigFilterTrace.trace( "Node  ContextPropertiesList "+aNode.ContextPropertiesList.length );
					ConfigFilterTrace.trace( "Node Type "+aNode.Type );
					ConfigFilterTrace.trace( "Node DerivedType "+aNode.DerivedType );
					ConfigFilterTrace.trace( "Node Level "+aNode.Level );
					ConfigFilterTrace.trace( "Node  ChildrenCount"+aNode.ChildrenCount );
				}
				int nNodes = myNode.Nodes.length;
				fillFilter(myNode.Name);
			}
		}
		
		// Needs a PE session and a product view for its action. Otherwise the click does nothing.
		if ( evt.getSource() == commonConditionButton ) {
			ConfigFilterTrace.trace( "common condition button selected" );
			if ( myPESession != null ) {
				ConfigFilterTrace.trace( "PE Session not null " );
				Node productViewOfAction = myPESession.GetProductViewOfAction();
				
				if ( productViewOfAction != null )
				{
					ConfigFilterTrace.trace( "Got a Product View from the Action " );
					BaseObject pvModifObject = new BaseObject();
					Vector infos = CfgMngPV.getPVGMod( productViewOfAction.UUID );
		
		            // Up to four entries are read: uid, name, type and info. Missing ones fall
		            // back to an empty uid, empty strings, or the type "PV".
		            if(null != infos) {
		              if(infos.elementAt(0) != null) {
		                pvModifObject.uid = (byte[]) infos.elementAt(0);
		              } else {
		                pvModifObject.uid = new byte[0];
		              }
		
		              if(infos.elementAt(1) != null) {
		                pvModifObject.name = (String) infos.elementAt(1);
		              } else {
		                pvModifObject.name = new String(new byte[0]);
		              }
		
		              if(infos.elementAt(2) != null) {
		                pvModifObject.type = (String) infos.elementAt(2);
		              } else {
		                pvModifObject.type = "PV";
		              }
		
		              if(infos.elementAt(3) != null) {
		                pvModifObject.info = (String) infos.elementAt(3);
		              } else {
		                pvModifObject.info = new String(new byte[0]);
		              }
		            }
		
		    		
					NlsNormalValueHolder nvh = new NlsNormalValueHolder();
					NlsXEffectivityValuesSeqHolder xevsh = new NlsXEffectivityValuesSeqHolder();
					
					// getCondition fills two holders: a condition for all domains and per-domain
					// effectivity sequences.
					CfgMngGroupModif.getCondition( pvModifObject .uid, nvh , xevsh );
					
					NlsNormalValue nlsNominalValue = null;
					
					// A null condition is replaced by an empty NlsNormalValue so that the
					// conversion receives empty arrays and strings.
					if ( nvh.value == null ) {
						nlsNominalValue = new NlsNormalValue();
						nlsNominalValue.optionalDate = new DateValue[0];
						nlsNominalValue.optionalRange = new RangeValue[0];
						nlsNominalValue.optionalSpec = new NlsString[0];
						nlsNominalValue.StartMileStoneName = new NlsString( new byte[0] );
						nlsNominalValue.EndMileStoneName = new NlsString( new byte[0] );
					}else {
						nlsNominalValue = nvh.value;
					}
					NormalValue normalValue = CfgNLSConversionServices.convert( nlsNominalValue );
					// If the all-domain condition is empty, the per-domain values are searched for
					// the selected domain. Effectivity[0][0] of the last match is used.
					if ( normalValue == null || CfgUtilities.isNVEmpty( normalValue ) ) {
						ConfigFilterTrace.trace( "No common condition defined for all domains");
						XEffectivityValues[] configValues = CfgNLSConversionServices.convert( xevsh.value );
						if ( configValues != null ) {
							ConfigFilterTrace.trace("domain to find  is "+(String)domainComboBox.getSelectedItem());
							for ( int l = 0; l < configValues.length; l++ ) {
								ConfigFilterTrace.trace("domain in effseq is "+configValues[l].Domain);
								if ( configValues[l].Domain.equals( (String)domainComboBox.getSelectedItem()) ) {
									normalValue = configValues[l].Effectivity[0][0];
								}
							}
						}
					} 
					
					// The condition is merged into the existing values rather than replacing them.
					// The array is one slot longer than the current value list.
					if ( normalValue != null && CfgUtilities.isNVEmpty( normalValue ) == false ) {
						ConfigFilterTrace.trace( "Normal value to load is "+normalValue.toString() );
						NormalValue values[] = myView.getNormalValuesDatas();
						NormalValue effectivitiesVector[] = new NormalValue[values.length+1];
						int shift = 0;
						for ( int l = 0; l < values.length; l++ ) {
							// A value counts as filled if it has dates, ranges or a non-blank
							// milestone name; specs are not checked. Filled values keep their
							// slot.
							if ( (values[l].optionalDate != null && values[l].optionalDate.length > 0 )
									|| ( values[l].optionalRange != null && values[l].optionalRange.length	> 0 )
									|| ( values[l].StartMileStoneName != null && values[l].StartMileStoneName.trim().equals("") == false )
									|| ( values[l].EndMileStoneName != null && values[l].EndMileStoneName.trim().equals("") == false ) ) {
								effectivitiesVector[l+shift] = values[l];
							} else {
								// The condition is inserted once, before the first unfilled value,
								// provided it has dates, ranges or a milestone name itself. For
								// example, [A filled, B empty] becomes [A, condition, B].
								if ( shift == 0 && ( ( normalValue.optionalDate != null && normalValue.optionalDate.length > 0 )
										|| ( normalValue.optionalRange != null && normalValue.optionalRange.length	> 0 )
										|| ( normalValue.StartMileStoneName != null && normalValue.StartMileStoneName.trim().equals("") == false )
										|| ( normalValue.EndMileStoneName != null && normalValue.EndMileStoneName.trim().equals("") == false ) ) ) {
									effectivitiesVector[l] = normalValue;
									shift++;
								}
								effectivitiesVector[l+shift] = values[l];
							}
						}
						// If nothing was inserted, the condition is appended. For example, [A, C]
						// both filled becomes [A, C, condition], and a condition with specs only
						// always goes last.
						if ( shift == 0 )
							effectivitiesVector[effectivitiesVector.length-1] = normalValue;
						
						String[] emptyModifs = new String[0];
				           
						// The merged list is shown with an empty modification list. Unless the
						// view is in an ECO mode, this also clears the ticked modifications.
						fillFilterInView( new FilterValue(selectedCO.getNode().Name, emptyModifs, effectivitiesVector,  
								domainComboBox.getSelectedItem().toString(), myView.getSelectionMode(), "",
								filterMode,_filter150Activated,_filterHideUnsolOpActivated) );
					}
				}
			}
		}

		ConfigFilterTrace.trace_out();
	}

   /**
     * build the view for the config filter.
     *
     * @return a <code>DMUFilterPanel</code> value.
     */
    protected DMUFilterPanel buildConfigFilterView()
    {
    	ConfigFilterTrace.trace_in( "buildConfigFilterView -- Welcome --");

    	// myView must exist first: it is placed in the centre panel and its tab and domain are
    	// read further down.
    	buildMyView();

    	actifCheck = new JCheckBox("Filter activated");
    	actifCheck.addActionListener(new activateFilterAction(this));

		Container selectionPanel = new JPanel();
    	GridBagLayout selectionPanelLayout = new GridBagLayout();
    	GridBagConstraints selectionPanelConstraints = new GridBagConstraints();
    	selectionPanel.setLayout(selectionPanelLayout);
		

		//Combo : filter mode
		String[] filterModeChoice = new String[3] ;
		filterModeChoice[0] = FILTER_MODE_DEFAULT ;
		filterModeChoice[1] = FILTER_MODE_EXACT ;
		filterModeChoice[2] = FILTER_MODE_PARTIAL ;

		JLabel _filterModeLabel = new JLabel(FILTER_MODE) ;
		filterModeSelector = new JComboBox(filterModeChoice) ;
	    filterModeSelector.addItemListener(new ItemListener() {
	    	public void itemStateChanged(ItemEvent arg0) {
	    		// Indexes 1 and 2 disable, untick and clear the 150 option. The default index
	    		// re-enables the option but leaves it unticked.
	    		switch(filterModeSelector.getSelectedIndex()) {
	    		case 1:
			  		filterMode =  4 ;
			  		_filter150.setEnabled(false);
			  		_filter150.setSelected(false);
			  		_filter150Activated = false;
			  		break ;
	    		case 2:
			  		filterMode =  8 ;
			  		_filter150.setEnabled(false);
			  		_filter150.setSelected(false);
			  		_filter150Activated = false;
			  		break ;
	    		default:
			  		filterMode =  2 ;
			  		_filter150.setEnabled(true);
			  		break ;
	    		}
			}
		});

		selectionPanelConstraints.weightx = 1.0;
		selectionPanelConstraints.anchor = GridBagConstraints.EAST;
		selectionPanelLayout.setConstraints(_filterModeLabel, selectionPanelConstraints);
		selectionPanel.add( _filterModeLabel);
		selectionPanelConstraints.weightx = 0.3; 
		selectionPanelConstraints.anchor = GridBagConstraints.WEST;
		selectionPanelLayout.setConstraints(filterModeSelector, selectionPanelConstraints);
		selectionPanel.add( filterModeSelector);

    
    	//Combo : domain
    	ConfigFilterTrace.println("building domain combo");
    	// The domain combo reports to this class, so a change passes the new domain to the view in
    	// actionPerformed.
    	domainComboBox = new CfgDomainComboBox();
    	domainComboBox.addActionListener(this);

    
		//Checkbox: _filter150    
		_filter150 = new JCheckBox( FILTER_150 );
		_filter150.addActionListener( this );
		Filter_150_Label.setUI(new JLabelMLUI());
		Filter_150_Label.setBackground(Color.blue);
		Filter_150_Label.setForeground(Color.white);
		Filter_150_Label.setBorder(new EtchedBorder());
		Filter_150_Label.setOpaque(true);
	    // This also names the checkbox Text_150, which its mouse listeners check before showing
	    // the tip.
	    addMouseListenerToJCheckBox(_filter150);
	    
		selectionPanelConstraints.weightx = 1.0;
		selectionPanelConstraints.gridwidth = GridBagConstraints.REMAINDER;
		selectionPanelConstraints.anchor = GridBagConstraints.WEST;
		selectionPanelLayout.setConstraints(_filter150, selectionPanelConstraints);		
	    selectionPanel.add(_filter150);
	    // These rebuilds of the checkboxes restore the flags, which may already have been set
	    // before the view was built.
	    if(_filter150Activated)
	    	_filter150.setSelected(true);
	    
	    //Checkbox : _filterHideUnsolvedOp
	    _filterHideUnsolvedOp = new JCheckBox(FILTER_HideUnsolvedOp);
	    _filterHideUnsolvedOp.addActionListener(this);
	    selectionPanelConstraints.weightx = 0.0;
	    selectionPanelConstraints.anchor = GridBagConstraints.CENTER;
	    selectionPanelLayout.setConstraints(_filterHideUnsolvedOp, selectionPanelConstraints);
	    selectionPanel.add(_filterHideUnsolvedOp);
	    
	    if(_filterHideUnsolOpActivated)
	    	_filterHideUnsolvedOp.setSelected(true);
	    	
	   // Only shown when the ENOVIA_R16UnresolvedOps parameter is set
	   if(CommonSupport.getParameter("ENOVIA_R16UnresolvedOps")==null){
	    _filterHideUnsolvedOp.setVisible(false);
		 }	
//build common condition Button
      Container commonConditionPanel = new JPanel();
		
      commonConditionButton = new CATJOvalButton( useCommonCondition );
      
      commonConditionPanel.add( commonConditionButton );
      commonConditionButton.addActionListener( this );
            
  		if ( myView != null ) {
			if ( myView.tabPane.getSelectedIndex() == 1 ) {
				commonConditionButton.setEnabled( true );
			}
			else {
				commonConditionButton.setEnabled( true );
			}
		}
		

     
      Container domainPanel = new JPanel();
      domainPanel.add(new JLabel(SELECT_DOMAIN));
      domainPanel.add(domainComboBox);
      
      // Three rows: domain selection, mode selection with the checkboxes, and the common-condition
      // button.
      Container mainFiltersPanel = new JPanel(new java.awt.GridLayout(3, 1));
      mainFiltersPanel.add(domainPanel);
      mainFiltersPanel.add( selectionPanel );
      mainFiltersPanel.add( commonConditionPanel );
      
      
      Container topPanel = new JPanel(new java.awt.BorderLayout());
      Container sampleUseFilterPanel = new JPanel(new java.awt.FlowLayout());
      ConfigFilterTrace.println("building filter combo");
      filterComboBox = new JComboBox(
      super.filterModel.getCfgBSFNames());
      // The predefined-filter combo and its label appear, and the combo gets a listener, only when
      // the model returns at least one name.
      if (filterComboBox.getItemCount()>=1) {
		sampleUseFilterPanel.add(new JLabel("Select Filter"));
		sampleUseFilterPanel.add(filterComboBox);
		filterComboBox.addActionListener(this);
		}
      topPanel.add(sampleUseFilterPanel, BorderLayout.EAST);
      
      
      northJPanel.setLayout(new BoxLayout(northJPanel, BoxLayout.Y_AXIS));
      northJPanel.add(topPanel);
      northJPanel.add( new JSeparator(JSeparator.HORIZONTAL));
      northJPanel.add( mainFiltersPanel );
      
      
      Container editCfgPanel = new JPanel(new BorderLayout());
		editCfgPanel.add(northJPanel, BorderLayout.NORTH);
		editCfgPanel.add(myView, BorderLayout.CENTER);

		
    	// The DMU panel wraps the editor with Reset, OK and Cancel buttons, all handled by one
    	// DMUFilterAction.
    	DMUFilterPanel ret = new DMUFilterPanel(DMUFilterPanel.RESET_OK_CANCEL,
    		     DMUFilterPanel.createDMUFilterBanner(this.toString()),
    		     editCfgPanel);
    	DMUFilterAction  filterAction = new DMUFilterAction(this);

	ret.getOKButton().addActionListener(filterAction);
	ret.getOKButton().setEnabled(true);
	ret.getCancelButton().addActionListener(filterAction);
	ret.getCancelButton().setEnabled(true);

	ret.getResetButton().addActionListener(filterAction);
	ret.getResetButton().setEnabled(true);
	
	// The view starts with the combo's first domain, since the domain listener fires only on later
	// changes.
	if ( domainComboBox != null )
		myView.setDomain( (String)domainComboBox.getSelectedItem() );
	
	
	// These enable rules match stateChanged, so the controls already fit the tab shown at start.
	if ( myView != null ) {
		if ( myView.tabPane.getSelectedIndex() == 1 ) {
			commonConditionButton.setEnabled( true );
			filterModeSelector.setEnabled( true );
			domainComboBox.setEnabled( true );
			_filter150.setEnabled( true );
			_filterHideUnsolvedOp.setEnabled( true );
		}
		else {
			commonConditionButton.setEnabled( false );
			filterModeSelector.setEnabled( false );
			domainComboBox.setEnabled( false );
			_filter150.setEnabled( false );
			_filterHideUnsolvedOp.setEnabled( false );
		}
	}
	
	ConfigFilterTrace.trace_out();
	return ret;
    }

	protected void enableCH() {

		// When a copied configuration is loaded, save-as stays disabled. Otherwise it follows
		// m_enableSA.
		if (super.myCurrentConfigContext.getIsCopsLoaded())  //Copyconfig
			myView.saveAsCHButton.setEnabled(false);
		else
			myView.saveAsCHButton.setEnabled( m_enableSA );
		
		myView.CHCombo.setEnabled(true);

		// The domain combo is re-enabled only on tab index 1, as in stateChanged.
		if ( myView != null ) {
			if ( myView.tabPane.getSelectedIndex() == 1 ) {
				domainComboBox.setEnabled( true );
			}
			else {
				domainComboBox.setEnabled( false );
			}
		}
		
		actifCheck.setEnabled(true);
	}
	
	protected void disableCH() {
		// Blocks CH loading, saving, domain changes and activation until enableCH is received.
		myView.saveAsCHButton.setEnabled(false);
		myView.CHCombo.setEnabled(false);
		domainComboBox.setEnabled(false);
		actifCheck.setEnabled(false);
        }
	
	/** 
	 * Sets the current PE session.
	 * @param peSession
	 */
	public void setCurrentPESession( ENOVIPESession peSession )
	{
		ConfigFilterTrace.trace_in( "ConfigFilter:setCurrentPESession" );
		// Only views built after this call receive the session. The common-condition handler reads
		// the field when the button is clicked.
		myPESession = peSession;
		ConfigFilterTrace.trace_out();
	}
	
	protected void buildMyView() { 	

	  ConfigFilterTrace.trace_in( "buildMyView -- Welcome --");
	  myView = new DefineFilterView( selectedCO.getNode(), _onlyEff);
	  myView.tabPane.addChangeListener(this);
	  myView.setCurrentConfigContext( super.myCurrentConfigContext ); // Sets the global context
      if(myPESession != null)
        myView.setPESession(myPESession);

	  String[] allCHs = null;
	  int multiConfig = 0;
	  // CH names are fetched only when PRC has the root class type. Otherwise the combo holds only
	  // NO_FILTER.
	  if (PRC.getXNode().Type.compareTo("ENOVIA_VPMProductRootClass")==0) {
		// Loads all the CHs on the root
		multiConfig = 1;
		allCHs = 	super.filterModel.getCHNames(PRC.getXNode(), selectedCO.getXNode());
	  }

	  // The listener is removed while the combo is refilled and preselected, so that these changes
	  // do not trigger actionPerformed and load or reset a filter. It is added back afterwards.
	  myView.CHCombo.removeActionListener(this);
	  myView.CHCombo.removeAllItems();
	  myView.CHCombo.addItem(NO_FILTER);
	  if(1==multiConfig) {
	  	for (int k=0; k<allCHs.length; k++) {
	  		if (allCHs[k]!=null) {
		  			myView.CHCombo.addItem(allCHs[k]);
	  		}
	  	}
	  }
			
	  // With a current context, the CH name comes from the context. If the context has none,
	  // CHName becomes null and falls back to NO_FILTER.
	  if (super.myCurrentConfigContext.getCurrentContext() != null) {
	  	CHName = null;
	  	// If the current UV was selected from a DKE node, we search it in the CH combo
	  	String ch = super.myCurrentConfigContext.getCHName();
			if ((null != ch) && (ch.length() > 0)) {
	  		ConfigFilterTrace.trace("setting cnfgHandler = " + CHName);
	  		CHName = ch;
	  	}
	  }
	  // A pending reset also forces NO_FILTER, so displayCurrentFilter does not load a CH.
	  if (CHName == null || super.filter_reset) {
	  		CHName = NO_FILTER;
	  }
	
	  ConfigFilterTrace.trace("DKE Config Handler name = " + CHName);   
	  // Save-as is disabled for a copied configuration, or when the preselected CH carries the
	  // _descString_ps description.
	  if (super.myCurrentConfigContext.getIsCopsLoaded()) {
          myView.saveAsCHButton.setEnabled(false);
          } else {
          	String desc = CfgMngConfigHandlers.getCHDescription(selectedCO.getNode().UUID, CHName);
          	if ( desc.equals(_descString_ps))
          					myView.saveAsCHButton.setEnabled( false );

          }
          myView.CHCombo.getModel().setSelectedItem(CHName);
          myView.CHCombo.addActionListener(this);
	  
	  //Action at selection in the Query Panel
	  myView.CHQuery.addActionListener(this);
		
	  //Gestion Sactions du save current filter
	  myView.saveAsCHButton.addActionListener(this);
	  // The modification panel's enableCH and disableCH commands arrive in actionPerformed.
	  myView.containedModifPanel.addActionListener(this);
	  
	  // Search CH by Specs
	  String s = CommonSupport.getParameter("ENOVIA_SearchCHbySpec");
	  if (null != s) {
	  	s = s.toLowerCase();
	  } 
	  // The search by specs is always disabled: the CH combo is always shown
	  s = "false";
	  		
	  if ((null != s) && s.equals("true")) // Search CH by Specs
	  	{
	  	myView.CHCombo.setVisible(false);
	  	myView.CHQuery.setVisible(true);
	  } else {
	  	myView.CHCombo.setVisible(true);	      
	  	myView.CHQuery.setVisible(false);
	  }

	  ConfigFilterTrace.trace_out();
    }


  /**
   * Returns the text from setNormalValuesDatas, which fillFilter treats as an error when it is not
   * null.
   */
  protected String fillFilterInView(FilterValue aFilterValue) {
    ConfigFilterTrace.trace_in("ConfigFilter::fillFilterInView -- Welcome --");    
    String theReturn = null;
    String domain = aFilterValue.domain;

    // A null domain leaves the combo unchanged.
    if(domain != null){
      domainComboBox.setSelectedItem(domain);
    }
    if(aFilterValue.mode != null){
    	ConfigFilterTrace.println("ConfigFilter::fillFilterInView FilterValue's mode is: "+aFilterValue.mode);
    }

    // The three ECO modes restore the ECO sub-panel. Any other mode, including null, restores the
    // modification list, which must then be non-null.
    if((aFilterValue.mode != null) && (( aFilterValue.mode.equals("ECO_RELEASED") ) || ( aFilterValue.mode.equals("ECO_INWORK") )|| ( aFilterValue.mode.equals("ECO_SPECIFIED") )))
    {
      ConfigFilterTrace.println("ConfigFilter::fillFilterInView GOING To Call myView.setECOFilterData("+aFilterValue.mode+", "+aFilterValue.eco_name+")");
    myView.setECOFilterData(aFilterValue.mode, aFilterValue.eco_name);
    }
    else
    {
      ConfigFilterTrace.println("ConfigFilter::fillFilterInView GOING To Call myView.setModifsDatas()");
      String[] modifsAllDatas = aFilterValue.modifs;
      Vector modifsValues = new Vector(modifsAllDatas.length);
      for(int i=0; i < modifsAllDatas.length; i++){
        modifsValues.addElement(modifsAllDatas[i]);
      }
      ConfigFilterTrace.trace("Le filtre contient "+modifsAllDatas.length+" mods que l'on met dans le chooser");
      myView.setModifsDatas(modifsValues, modifsAllDatas);	
    }
    
    ConfigFilterTrace.println("GOING TO use myView.setNormalValuesDatas, to set the effectivity columns");
    if (aFilterValue.validatedEffectivities!=null) {
      ConfigFilterTrace.println("BEGIN");
		for (int i=0;i<aFilterValue.validatedEffectivities.length;i++) {
  			ConfigFilterTrace.trace_in (aFilterValue.validatedEffectivities[i].toString()); 
		}
      ConfigFilterTrace.println("END");
    }
    else{
      ConfigFilterTrace.println("newFilter.validatedEffectivites == null");
    }
    theReturn = myView.setNormalValuesDatas(aFilterValue.validatedEffectivities);
    
    //Setting the filter mode in the command
    setFilterMode(aFilterValue.getFilterMode());
    
    _filter150Activated = aFilterValue.getFilter150Mode();
    ConfigFilterTrace.trace("Tarvek - The filter150Mode is : "+ _filter150Activated);
    if ( _filter150 != null ) {
    	
    	// For example, a filter with mode 4 and the 150 flag true ends with the box unticked and
    	// the flag false.
    	if ( aFilterValue.getFilterMode() == 4 ) {
    		_filter150.setSelected( false );
    		_filter150Activated = false;
    	}
    	else
    		_filter150.setSelected( _filter150Activated );
    }
    
    _filterHideUnsolOpActivated = aFilterValue.getfilterHideUnSolOpMode();
    ConfigFilterTrace.trace("KMT - The _filterHideUnsolOpActivated is :"+ _filterHideUnsolOpActivated); 
	// Unlike the bookmark path, this ticks and unticks the box, so it always matches the filter
	// value.
	if(_filterHideUnsolOpActivated){ _filterHideUnsolvedOp.setSelected(true); }
	else { _filterHideUnsolvedOp.setSelected(false); }


    ((Component) myView).repaint();

	ConfigFilterTrace.trace_out();
	return theReturn;
  }
  

	  /**
	   * Computes the string to display in the command tree with the specified 
	   * parameter
	   */
    private String computeFilterString(boolean withSpecifictiesAnnotation) {
      String ret = "";
      // The text appears only while the filter is activated, however the view is filled.
      if (((filterTreeNode) this).isFilterActivated()) {
      	ret = (toString()+" "+DEFINED);
      }
      return ret;
   }


       /**
	* Loads the filter of the given configuration handler into the view.
	*/
	private void fillFilter(String selectedCHName) {
		ConfigFilterTrace.trace_in("ConfigFilter::fillFilter -- Welcome --");
   
		FilterValue[] CHFilter;

		// strCH is recorded only with a current context, which matches how resetFilterView clears
		// it.
		if (super.myCurrentConfigContext.getCurrentContext() != null) {			
			strCH = selectedCHName;
			ConfigFilterTrace.trace("Config Handler name = " + strCH);
				
		}

		// The filter is asked for by PRC, selectedCO and CH name, and only its first element is
		// shown.
		CHFilter = super.filterModel.getCHFilter(PRC.getXNode(), selectedCO.getXNode(), selectedCHName);

		if(CHFilter != null && CHFilter.length>0)
		{
			if(CHFilter[0].mode != null){
				ConfigFilterTrace.println("2222QTS222 CHFilter.mode is: "+CHFilter[0].mode);
			}	
			String errorWithSpec = fillFilterInView(CHFilter[0]);
			// A non-null return from fillFilterInView is reported with ERROR_WITH_SPEC and the
			// whole editor is reset.
			if (errorWithSpec != null) {
			  CommonSupport.sendNonAckMessage(0, ERROR_WITH_SPEC+" "+errorWithSpec);
			  resetFilterView();
			}
		}
		else {
			// A null or empty result leaves the view unchanged.
			ConfigFilterTrace.println("CHFilter was == null and length <= 0 ");
		}
		ConfigFilterTrace.trace_out();
	}

  private void queryCH() {
  	ConfigFilterTrace.trace_in("ConfigFilter:: -- Welcome --");
  	// The search runs with the client ID and server host of the shared configuration model,
  	// limited to the CH object type.
  	Model m = CfgStaticModel.getCfgModel();
  	String appName = m.getClientID();
  	String dkClient =m.getServerHost();
 	qryCtrl = new SearchController(appName, dkClient);
 	qryCtrl.setCurrentObjectType( "ENOVIA_CFHANDLER" );
 	qryCtrl.setQueryTypesVisible( false );
 	qryCtrl.setPreferredSize( new Dimension( 700 ,500 ) );

 	Container frame = null;
 	// The parents are walked up to the enclosing JFrame. If none is found, the dialog is created
 	// with a null owner.
 	Component comp = ((Component)myView).getParent();
 	while ( comp != null && ( comp instanceof JFrame ) == false )
 		comp = comp.getParent();
	if ( comp != null && comp instanceof JFrame )
 		frame = (Container)comp;
 	
 	queryDialog = new OKCancelCommandDialog(frame, "Query on ENOVIA_CFHANDLER");
 	queryDialog.add("Center",qryCtrl.getGUI());
 	// Both dialog buttons report to this class. Only OK is acted on, in actionPerformed.
 	queryDialog.OKButton.addActionListener(this);
 	queryDialog.cancelButton.addActionListener(this);
 	
 	String name = new String("ENOVIA_CFHANDLER");
	Vector actionsList = new Vector();
 	QueryStorage query = new QueryStorage(name, null, null, actionsList);
 	qryCtrl.setFilter(query);
 	
 	queryDialog.centerDialog();
 	queryDialog.show();
 	ConfigFilterTrace.trace_out();
  }

	/**
     * Internal Class to deal with "Activation of the Filter" 
	*/
    static class activateFilterAction extends AbstractAction {
		private final ConfigFilter owner;
   		activateFilterAction(ConfigFilter myFilter) {
    		owner=myFilter;
    	}
    
		public void actionPerformed(ActionEvent e) {
			// Ticking the box does not stick for an undefined filter: isFilterDefined returns
			// false, so filterActivated unticks it again.
			owner.filterActivated(owner.actifCheck.isSelected() && owner.isFilterDefined());
		}
   }
   
	/**
     * Internal Class to deal with global filter actions like "OK", "Reset" or "Cancel"
     */
private class DMUFilterAction implements java.awt.event.ActionListener {
	
	/**
	* The owner of the view
	*/
	private filterTreeNode myFilter = null;
	
	/**
	 * Keeps the node that is passed with the "End Filter" property change.
	 */
	public DMUFilterAction(filterTreeNode aFilter) {
		myFilter = aFilter;
	}
	
	public void actionPerformed(java.awt.event.ActionEvent e) {
		ConfigFilterTrace.trace_in("ConfigFilter::actionPerformed -- Welcome --");
      
		// OK stops if validation fails. Otherwise the activation is set to whether a filter is
		// defined, and "End Filter" is fired.
		if(e.getSource() == view.getOKButton()) {      	   
			ConfigFilterTrace.trace("ConfigFilter::actionPerformed - evt.getSource() == view.getOKButton()");

			if (!myView.checkValues()) {
				ConfigFilterTrace.trace("ConfigFilter::actionPerformed - checkValues() return false");
				ConfigFilterTrace.trace_out();
				return;
			}
			 
			filterActivated(isFilterDefined()); 	
			view.firePropertyChange("End Filter",null,myFilter);
		}

		if(e.getSource() == view.getResetButton()) {
			resetFilterView();
		}

		if(e.getSource() == view.getCancelButton()) {
			// Cancel restores the snapshot from getFilterRep, if one exists: the editor is reset,
			// then the saved container is displayed and the saved activation applied. On a first
			// opening only "End Filter" is fired.
			if (mySaveFilter != null) {
				resetFilterView();
				// The reset flag must be cleared, or displayCurrentFilter would skip the saved
				// container it is meant to restore.
				_filterReset = false;
				myFilter.setCurrentContainer(mySaveFilter);
				try {
					displayCurrentFilter();
					filterActivated(myFilterActivated);
	      
				} catch (Exception e2) {
				  e2.printStackTrace();
				  CommonSupport.sendNonAckMessage(0,e2.getMessage());
				}
			}    
			view.firePropertyChange("End Filter",null,myFilter);
		}
		ConfigFilterTrace.trace_out();
	}
}
	
	public int getFilterMode()
	{
		return filterMode;
	}
	
	public boolean getFilter150Mode()
	{
		return _filter150Activated;
	}
	
	public void setFilterMode( int mode )
	{
		// The value is stored before it is checked. Without a selector, any value is kept, and
		// with one an unknown value such as 5 becomes 2 at index 0.
		filterMode = mode;
		
        if ( filterModeSelector != null )
        {
		    switch( filterMode ) {
			    case 4: 
					// Mode 4 also clears the 150 option. Changing the index can fire the
					// selector's listener, which writes the same mode back.
					filterModeSelector.setSelectedIndex(1); 
					_filter150.setSelected(false);
					_filter150Activated = false;	
				  	break;
			    case 8:
					filterModeSelector.setSelectedIndex(2); break;
			    case 2:
					filterModeSelector.setSelectedIndex(0); break;
			    default: 
					filterMode = 2; filterModeSelector.setSelectedIndex(0); 
					break;
		    }
        }
	}

	public void cleanup() {
		// The view is cleaned up before the base node, and only if it was built.
		if (myView!=null)
			myView.cleanup();
		
		super.cleanup();		
	}
    
    public void addMouseListenerToJCheckBox( JCheckBox jcb ) { 
    	// The listeners below check the checkbox name at event time, so the tip shows only while
    	// the name stays Text_150.
    	final JCheckBox checkBox = jcb; 
    	MouseMotionListener movingListener = new MouseMotionListener() 
    	{
		public void mouseMoved(MouseEvent me) {
			if(checkBox.getName().equalsIgnoreCase("Text_150")) {
			
			new JTipCursor(checkBox, Filter_150_Label);
			}
		}
		public void mouseDragged(MouseEvent me) {
		}
    	};
		MouseListener eventListener = 
						new MouseAdapter() {
						public void mouseClicked(MouseEvent evt){  
						if(checkBox.getName().equalsIgnoreCase("Text_150")) {
							new JTipCursor(checkBox, Filter_150_Label);
						}
					}
				};
      
		// The name is set after the listeners are created but before they are added, so the first
		// move or click already finds it. A JTipCursor is also created once right away.
		checkBox.setName("Text_150");
		checkBox.addMouseListener(eventListener);
        checkBox.addMouseMotionListener(movingListener); 
		new JTipCursor(checkBox, Filter_150_Label);
    }  
}
