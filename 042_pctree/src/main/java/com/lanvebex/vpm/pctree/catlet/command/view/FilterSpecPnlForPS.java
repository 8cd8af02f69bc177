/*
 * Swing panel for a product spec's filters: an instruction label, an optional domain combo box and
 * a ProductFiltersPanel driven by a ProductFiltersModel. Only the constructor that takes nodes and
 * a UUID supplies that model, through the inner PSModelWrapper, which loads the spec's normal
 * values and domain from the ConfigModel once when it is built. The other constructors end up with
 * an empty inner panel. Once the panel is built, the combo box is preset to the spec's domain, and
 * callers read the chosen domain, the filter values and their check through the public getters.
 * cleanUp drops the model and widget references.
 */
package com.lanvebex.vpm.pctree.catlet.command.view;

import com.lanvebex.catweb.base.swing.CATJCalendarTextField;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.config.domain.CfgDomainComboBox;
import com.lanvebex.vpm.config.services.CfgNLSConversionServices;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.MileStoneValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsNormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.servercomm.config.ProductSpec;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Class FilterSpecPnlForPS.<br>
 */
public class FilterSpecPnlForPS extends JPanel {
    private ConfigModel cfgModel = null;
    private CATJCalendarTextField sDate = null;
    private CATJCalendarTextField eDate = null;
    private JComboBox domainComboBox = null;
    // Set when this panel is constructed for a create/edit dialog.
	private boolean _createEditFlag = false;
	private XNode psNode = null;
	private ProductFiltersPanel filterPanel = null;
	private ProductFiltersModel filterModel = null;
	/**
	 * Same object as filterModel when the node constructor sets it; it is kept with its concrete
	 * type so createFilterPanel can read the loaded domain.
	 */
	private PSModelWrapper w = null;
	private String _domain = null;

	
	/**
     * Starts a new instance of FilterSpecPnlForPS.
     */
    public FilterSpecPnlForPS() {
		super (new BorderLayout());
		// Add the filter panel to the center
		this.add (createFilterPanel(), BorderLayout.CENTER);
	}
    
    public FilterSpecPnlForPS(ConfigModel cModel) {
		super (new BorderLayout());
		cfgModel = cModel;
		// Add the filter panel to the center
		this.add (createFilterPanel(), BorderLayout.CENTER);
	}

	/**
	 * Constructor for a create/edit dialog.
	 * @param cModel
	 * @param create_Edit
	 */
	public FilterSpecPnlForPS(ConfigModel cModel,boolean create_Edit) 
	{
		super (new BorderLayout());
		this._createEditFlag = create_Edit;
		cfgModel = cModel;
		//
		// Add the filter panel to the center
		//
		this.add (createFilterPanel(), BorderLayout.CENTER);
	}

    
    public FilterSpecPnlForPS(ConfigModel cModel,byte uuid[],Node prcNode,Node psNode,Node productTree)
	{
		super (new BorderLayout());
		cfgModel = cModel;
		// The wrapper must exist before createFilterPanel runs, because the panel comes back empty
		// while filterModel is null.
		w = new PSModelWrapper(cModel,prcNode,psNode,productTree,uuid);
		filterModel = w;

		this.add (createFilterPanel(), BorderLayout.CENTER);
		
	}
    
	private JPanel createFilterPanel() 
	{
	    JPanel panel = new JPanel (new BorderLayout());
	    // Without a model no label, combo box or filter panel is made, so filterPanel and
	    // domainComboBox stay null.
	    if(filterModel == null) return panel;
		
		//Instruction label
		JLabel filterLabel = new JLabel (ProductClassLanguage.getWidgetsString ("FSPFPS.FilterInfo"));
		
		//Create panel for domain
		JPanel containerPanel = new JPanel ();
		GridBagLayout layout = new GridBagLayout ();
		containerPanel.setLayout (layout);
		GridBagConstraints constraints = new GridBagConstraints ();
		
	 	// Row 0 holds the instruction label across two grid columns; the domain panel below reuses
	 	// these constraints with gridx and gridy moved to 1.
	 	constraints.gridx = 0;
		 constraints.gridy = 0;
		 constraints.weightx = 0;
		 constraints.weighty = 0;
	 	constraints.gridwidth = 2;
	 	constraints.gridheight = 1;
	 	constraints.insets = new Insets(10,10,10,10);
		 constraints.anchor = GridBagConstraints.WEST;
	 	constraints.fill = GridBagConstraints.HORIZONTAL;
		 layout.setConstraints (filterLabel, constraints);
		
		containerPanel.add (filterLabel);
	 	
	 	// The domain combo box is only created when a ConfigModel was given.
	 	if ( cfgModel != null ) {

		 	// Domain Panel
		 	JLabel domainLabel = new JLabel (ProductClassLanguage.getWidgetsString ("PSView.Domain"));
		 	domainComboBox = new CfgDomainComboBox();
			JPanel domainPanel = new JPanel (new FlowLayout ());
			domainPanel.add (domainLabel);
			domainPanel.add (domainComboBox);
		 	constraints.gridx = 1;
		 	constraints.gridy = 1;
			layout.setConstraints (domainPanel, constraints);
			containerPanel.add (domainPanel);
	 	}
		//End of Domain Panel

		filterPanel = new ProductFiltersPanel(filterModel);
		filterPanel.setBorder (BorderFactory.createEtchedBorder ());

		panel.add (containerPanel, BorderLayout.NORTH);
    	panel.add (filterPanel, BorderLayout.CENTER);
	    
    	//Get the domain name of the product spec and set this to the combo box
    	if (w!=null)  
	    {
	    	// Reads the domain the wrapper cached when it was built; a null or empty value leaves
	    	// the combo box selection as it is.
	    	String domName = w.getDomain();
	    	// Set this to the domain combo box
		    if (domName!=null && domName.length() != 0) domainComboBox.setSelectedItem(domName);
	    }
		return panel;
    }
	    
    
    
    public long getStartDate () {
	    return sDate.getDateInSeconds();
    }

    
    public long getEndDate () {
	    return eDate.getDateInSeconds();
    }
    
    
    public String getSelectedDomain () {
	    return (String)(domainComboBox.getSelectedItem());
    }
    
    
    public boolean checkValues () {
	    return filterPanel.checkValues();
    }
    
    
    public NormalValue[] getNVs () {
	    return filterPanel.getFilters();
    }
    
    
    /**
     * An invalid start date shows the message and returns false. With a valid start, the end date
     * is read only if it is valid, otherwise ed stays 0, meaning no end date. Example: sd 1000
     * with ed 500 fails, while ed 0 or ed 1000 passes. The result is true whenever the start is
     * valid and the end is not an earlier, nonzero value.
     */
    public boolean validateDates () {
		/*
		 * Start date must be earlier or equal to end date.
		 * A date of 0 means no date specified.
		 */
		boolean testResult = false;
	    //Set 0 as default date for parsing failures.
		long sd = 0, ed = 0;
		if ( sDate.isDisplayedDateValid ()) {
			sd = getStartDate();
			testResult = true;
			
			if ( eDate.isDisplayedDateValid ()) {
			    ed = getEndDate();
		    	testResult = true;
			}
		}
		else {
		    CommonSupport.sendNonAckMessage (0, 
		    				ProductClassLanguage.getWidgetsString ("FSPFPS.InvalidDates"));
		    return false;
		}

		if (testResult == true) {
			if ( ed < sd && ed != 0 )//End date specified and earlier than start date
			{
				CommonSupport.sendNonAckMessage (0, 
							ProductClassLanguage.getWidgetsString ("FSPFPS.InvalidDates"));
				return false;
			}
			testResult = true;
	    }

		return testResult;
	}
    
    
    /**
     * Cleans up all allocations.
     */
    public void cleanUp () {
	    // After this, the date getters and getSelectedDomain have no widget to read from.
	    cfgModel = null;
	    sDate = null;
	    eDate = null;
	    domainComboBox = null;
    }
    
    /**
	 * A wrapper class to get the UI panel functioning for swing panel 
	 * only mode.
	 */
	class PSModelWrapper implements ProductFiltersModel
	{
		private ConfigModel configModel;
		private Node psNode;
		private Node prcNode;
		private Node ptNode;
		private byte[] _CVuid = null;
		private NormalValue[] filters;
		private String domain = null;
		private String psName = null;
		
		
		public PSModelWrapper(ConfigModel cModel,Node prcNode,Node psNode,Node ptNode,byte[] cVuid)
		{
			this.configModel = cModel;
			this.psNode = psNode;
			this.prcNode = prcNode;
			this.ptNode = ptNode;
			this._CVuid = cVuid;
			setCache();
		}
		
		/**
		 * Starts from empty filters and an empty domain, and these remain if psNode is null or the
		 * fetch throws.
		 */
		private void setCache()
		{
			filters = new NormalValue[0];
			domain="";
			psName = null;
			if(psNode == null) return;
			if(psName != null && psName.equals(psNode.Name)) return;
			psName = psNode.Name;
			try 
			{
				// The waiting cursor is hidden in finally, so it goes away even when the fetch
				// throws.
				CommonSupport.showWaitingCursor();
				// Wraps the single spec node in an XNode with empty strings so that
				// configModel.getPS can fill a ProductSpec; the filters and domain are read from
				// that spec afterwards.
				XNode _xNode = new XNode("","",new Node[] { psNode });				
				ProductSpec prSpec = new ProductSpec(_xNode);
				configModel.getPS(prSpec);
				filters = prSpec.getNormalValues ();
	    		domain = prSpec.getDomain();
				
			} catch (Exception e){
				e.printStackTrace();
			} finally {
				CommonSupport.hideWaitingCursor ();
			}

		}
		
		public byte[] getCV()
		{
			return null;
		}

		public NormalValue[] getFilters()
		{
			return filters;
		}
		
		public String getDomain()
		{
			return domain;
		}
		
		/**
		 * Asks the ConfigModel on every call instead of caching, and never returns null: it gives
		 * an empty array when the model returns null or throws.
		 */
		public MileStoneValue[] getMileStoneValues()
		{
			try 
			{
				CommonSupport.showWaitingCursor();
				MileStoneValue[] mlVals = configModel.getMileStoneValues(prcNode) ;
				return (mlVals == null) ? new MileStoneValue[0] : mlVals;
			} 		
			catch ( Exception e)
			{
				e.printStackTrace();
				return new MileStoneValue[0] ;
			}
			finally
			{
				CommonSupport.hideWaitingCursor();
			}
			
		}
		
		public NlsNormalValue[] getNlsFilters()
		{
			// Converts the cached filters, so the result reflects the values loaded when the
			// wrapper was built.
			return CfgNLSConversionServices.convert(filters); 
		}
		
		public boolean getUnsolvedOpMode()
		{
			return false;
		}
	}
}
