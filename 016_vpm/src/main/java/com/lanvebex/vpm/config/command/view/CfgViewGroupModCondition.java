package com.lanvebex.vpm.config.command.view;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.config.boxes.chooser.CfgCheckTable;
import com.lanvebex.vpm.config.editor.CfgSpecEditor;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.config.impl.CfgTraces;
import com.lanvebex.vpm.config.interfaces.CfgItfSpecification;
import com.lanvebex.vpm.config.services.CfgMngDomains;
import com.lanvebex.vpm.config.services.CfgMngSpecifications;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.XEffectivityValues;
import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.DateValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.RangeValue;
import com.lanvebex.vpm.infra.CfgSOSpecification;
import com.lanvebex.vpm.xswing.AbstractTableModelTRC;
import com.lanvebex.vpm.xswing.ArboMutableTreeNodeHeader;
import com.lanvebex.vpm.xswing.JTableMultiEditor;
import com.lanvebex.vpm.xswing.JTableTypedRow;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.CellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/**
 * <P>
 * Panel corresponding to the whole Common Condition panel
 * </P>
 * <P>
 * It is composed of a panel of domain check boxes and a panel
 * holding the effectivities of the selected domains
 *   * Displays the panels relevant to the list of selected domains
 * </P>
 */
public final class CfgViewGroupModCondition
                extends JPanel
                implements ActionListener {

    private CfgTraces  cfgTraces = CfgTraces.getInstance("GroupModEditor");

    /**
     * Set by grisen and cleared by unGrisen. Both table models read it in isCellEditable, so while
     * it is true no cell of any domain panel can be edited.
     */
    private boolean                     _grisnessed         = false;
    private static final String         _forDomain          = CfgNLS.getNLS("forDomain");
    private static final String         _unavailableEffectivityValues=CfgNLS.getNLS("unavailableEffectivityValues");
    private static final String         _type               = CfgNLS.getNLS("Type");
    private static final String         _startConditionValue= CfgNLS.getNLS("StartConditionValue");
    private static final String         _endConditionValue  = CfgNLS.getNLS("EndConditionValue");

    private static final String         _rangeOrDateCond    = CfgNLS.getNLS("RangeOrDateCond");
    private static final String         _domainTitle        = CfgNLS.getNLS("CCDomainTitle");
    private static final String         _specCond           = CfgNLS.getNLS("CCSpecCond");
    private static final String         _CommonCondTitle    = CfgNLS.getNLS("ChooseCommonCondition");

    public CfgViewDomainGroupModCondition[]   _domainPanelList    = null;

    private int  _allFlag               = 0;

    private static final String         _emptyString        = CfgNLS.getEmptyString();
    private static final String         _visibleDomainsTitle= CfgNLS.getNLS("VisibleDomains");

    /**
     * UID of the configuration view. It is passed to each MDR table and spec editor and used to
     * look up specifications in buildSpecVector.
     */
    private byte[]                      _CVuid              = null;
    private boolean                     _valueChanged       = false;
    private JCheckBox[]                 _checkBoxes         = null;
    private String[]                    _domainList         = null;
    private String[]                    domainList         = null;
    /**
     * Untranslated names of the checked domains in checkbox order, rebuilt by
     * updateVisibleDomains. A single "ALL" entry means the common condition applies to every
     * domain.
     */
    private String[]                    _currentdomainList  = null;
    private JPanel                      _interimPanel       = null;
    private GridLayout                  _interimLayout      = null;
    private GridLayout                  grMainPanel         = null;
    private JScrollPane                 effScroll           = null;
    
    /**
     * Index of the domain checked by default: the position of "VALIDE" if the query returns it,
     * otherwise 0.
     */
    private int defaultIndex = -1;

    /**
     * Constructor of the commonConditionPanel.
     * <OL>
     * <LI> Comprises the panel that has the check boxes + a panel that
     * <LI> holds the effectivities for each domain
     * </OL>
     *
     * @param cvUid is the UID of the configuration view being created.
     */
    public CfgViewGroupModCondition (byte[] cvUid)
    {
        cfgTraces.trace_in("CfgViewGroupModCondition::CfgViewGroupModCondition -- Welcome --");

        // Effectivity zone
        {
            // Must be stored before createDomainEffectivityPanels, which hands it to every domain
            // panel's table and spec editor.
            _CVuid = cvUid;
            
            
            // Initializing main panel layout
            grMainPanel = new GridLayout(2,1);
            setLayout(grMainPanel);
            // The query order fixes the order of check boxes, domain panels and the entries
            // returned by getNormalValues.
            domainList = CfgMngDomains.query();

            // Creating _domainList to accommodate the ALL domain

            _domainList = new String[domainList.length+1];
            
            // Checking for VALIDE in domains list
            for(int i=0;i<domainList.length;i++){
             	 // defaultIndex becomes 0 at the first domain and moves to "VALIDE" wherever that
             	 // name appears. Example: [A, VALIDE, B] gives 1; [A, B] gives 0.
             	 _domainList[i] = domainList[i];
					if (_domainList[i].equals("VALIDE"))
						defaultIndex = i;
					else if (defaultIndex < 0)
						defaultIndex = 0;
             }
            cfgTraces.trace_in("The default Index is " +defaultIndex);
            // ALL is always the last entry. Every use of length-1 for the ALL check box or the ALL
            // panel relies on this.
            _domainList[domainList.length]=new String("ALL");

            // Check box i and panel i both stand for _domainList[i], so one index addresses a
            // domain everywhere in this class.
            _checkBoxes = new JCheckBox[_domainList.length];
            GridLayout layout = new GridLayout(_domainList.length,1);
            JPanel panel = new JPanel();
            panel.setLayout(layout);
            panel.setBorder(new TitledBorder(_visibleDomainsTitle));

            for (int i=0; i<_domainList.length; i++)
            {
            	cfgTraces.trace("Creation du dialog commonCondition - Robin");
                // Only the label is translated. The untranslated name stays in _domainList, and
                // all comparisons use it.
                _checkBoxes[i] = new JCheckBox( translate(_domainList[i]) );
                _checkBoxes[i].addActionListener(this);
                panel.add ( _checkBoxes[i]);
             }

            panel.setPreferredSize(new Dimension(400,220));
            add(panel);

            // Must be allocated before createDomainEffectivityPanels, which fills it by index.
            _domainPanelList    = new CfgViewDomainGroupModCondition [ _domainList.length];
            
            createDomainEffectivityPanels();
            
            _interimPanel = new JPanel();
            _interimLayout = new GridLayout(1,1);
            _interimPanel.setLayout( _interimLayout );
            
            
            // Shows the default domain's panel right away. updateVisibleDomains below rebuilds the
            // visible set from the check boxes anyway.
            _interimPanel.add(_domainPanelList[defaultIndex]._effectivitiesPanel);
            effScroll = new JScrollPane(_interimPanel);
            effScroll.setPreferredSize(new Dimension(400,220));
            
            if (defaultIndex >= 0)
            {
            	 cfgTraces.trace("Creating the default index checking");
                 // Checking the default checkbox
                 _checkBoxes[defaultIndex].setSelected(true);
                 
                 //Disabling checkBox "ALL Domains"
                 _checkBoxes[_checkBoxes.length-1].setEnabled(false);
            }                
            
            add(effScroll);
            
            // Builds _currentdomainList. getNormalValues dereferences it, so this must run before
            // any value is read.
            updateVisibleDomains();
        }
        cfgTraces.trace_out();

    } // end of constructor



 	/**
 	 * Builds one panel per _domainList entry, ALL included, and stores it at the same index.
 	 */
 	public void createDomainEffectivityPanels() {
        
    	cfgTraces.trace_in("CfgViewGroupModCondition::createDomainEffectivityPanels -- Welcome --");
    	for (int i=0;i< _domainList.length;i++) {           
              _domainPanelList[i] = new CfgViewDomainGroupModCondition (this, _domainList[i]);
         }//end of for
    	
    	 cfgTraces.trace_out();
	}



	/**
     * Inherited interface
     * of {@link java.awt.event.ActionListener}.
     * <P> Linked to all the domain check boxes of the panel.
     */
     
    public void actionPerformed(ActionEvent event)
    {
        cfgTraces.trace_in("CfgViewGroupModCondition::actionPerformed");
        
        // Checking ALL clears and disables every domain box, and unchecking it enables them again.
        // For a domain box, ALL is unchecked and disabled while any box is checked, and enabled
        // only when none is.
        boolean checkBoxFlag = false;
        // the ALL domains check box
        if(event.getSource() == _checkBoxes[_checkBoxes.length-1])
        {
        	if(_checkBoxes[_checkBoxes.length-1].isSelected())
        	{
        		for (int i=0; i< _checkBoxes.length-1; i++)
        		{
        			_checkBoxes[i].setSelected(false);
        			_checkBoxes[i].setEnabled(false);
        		}
        	}
        	else
        	{
        		for (int i=0; i< _checkBoxes.length -1; i++)
        		{
        			_checkBoxes[i].setEnabled(true);
        		}
        	}
        }
        else
        {	// another domain check box: is at least one selected
        	for (int i=0; i< _checkBoxes.length; i++)
        	{
        		if (_checkBoxes[i].isSelected()) 
        		{
        			checkBoxFlag=true;
        			break;
        		}
        		else
        		{
        			checkBoxFlag=false;
        		}
        	}

        	if(checkBoxFlag)
        	{
        		_checkBoxes[_checkBoxes.length-1].setSelected(false);
        		_checkBoxes[_checkBoxes.length-1].setEnabled(false);
        	}
        	else
        	{
        		_checkBoxes[_checkBoxes.length-1].setEnabled(true);
        	}
        }
        // Runs after the check box states are settled, so the visible panels and
        // _currentdomainList follow them.
        updateVisibleDomains();
         cfgTraces.trace_out();
    }

    /**
     * Is the value of the condition changed?
     * <P>
     *
     */
    public boolean valueChanged()
    {
            // Reads and clears the flag in one call: a second call returns false until the flag is
            // set again.
            if (_valueChanged)
            {
                    _valueChanged = false;
                    return true;
            }
            return false;
    }

    /**
     * Commit changes made to tables.
     * <P>
     *
     */

     public void saveUnsaved()
    {
         // Covers every domain panel, including those whose check box is not checked.
         for (int i=0;i< _domainList.length;i++) {           
           ((JTableMultiEditor) _domainPanelList[i]._tableMDR).saveUnsaved();
         }
    }

    /**
     * Make the tables not editable.
     * <P>
     *
     */


    public void grisen()
    {
        // The flag matters as well as the loop. Only the MDR tables are told here, and the spec
        // tables are locked through the flag that their model tests in isCellEditable.
        _grisnessed = true;
        for (int i=0;i< _domainList.length;i++) {           
             ((JTableMultiEditor) _domainPanelList[i]._tableMDR).grisen();
        }
    }

    /**
     * Make the tables editable.
     * <P>
     *
     */


    public void unGrisen()
    {
        _grisnessed = false;
        for (int i=0;i< _domainList.length;i++) {           
             ((JTableMultiEditor) _domainPanelList[i]._tableMDR).unGrisen();
        }

    }



    /**
     * Do we have a range or date condition?
     * <P>
     * @return true if there is a condition, false otherwise.
     *
     */
    public boolean isDateOrRangeAlreadyDefined()
    {
		    // Looks at every panel, checked or not, so a value left in a hidden panel still
		    // counts.
		    for (int i=0; i< _domainPanelList.length; i++) {
               if (((CfgCheckTable) _domainPanelList[i]._tableMDR).isDateOrRangeAlreadyDefined()) return true;
             }
	         return false;

    }





    /*
     * Retrieve the NormalValue corresponding to the common condition,
     * taken from the last (ALL) domain panel.
     *
     */
    public NormalValue getNormalValue()
    {
        cfgTraces.trace_in("CfgViewGroupModCondition::getNormalValue");
        NormalValue  ret= null;
        int domLength = _domainList.length;
        // The last panel is the ALL panel, per the order set in the constructor.
        CfgViewDomainGroupModCondition domainPanel = _domainPanelList[ domLength-1];
        ret = domainPanel.getNormalValue();
        cfgTraces.trace_out();   
        return ret;
    }

    public NormalValue getNormalValue(String domainName)
    {
        cfgTraces.trace_in("CfgViewGroupModCondition::getNormalValue-domainname");
        NormalValue  ret= null;
        // Matches the untranslated domain name exactly; returns null when no panel has that name.
        for (int i=0; i< _domainPanelList.length; i++)
        {
        	if (_domainPanelList[i]._domain.equals(domainName))
        	{ // getting the normal Value
        		return _domainPanelList[i].getNormalValue();
        	}
        }
        cfgTraces.trace_out();
        return ret;
    }    
    /*
     * Retrieve the NormalValues of the selected domains, one per domain.
     */

    public  XEffectivityValues[] getNormalValues()
     {
           cfgTraces.trace_in("CfgViewGroupModCondition::getNormalValues");
         NormalValue  ret= null;
         XEffectivityValues[] normalValues = null;
         int domLength = _domainList.length;
         
         // We want to distinguish :
         // - between ALL domains being selected
         // - some domains being selected
         if(_currentdomainList.length==1 && _currentdomainList[0].equals("ALL") )
         { 
        	 // ALL alone expands into one entry per real domain, each holding the same NormalValue
        	 // instance. Example: three domains plus ALL give three entries, all pointing at the
        	 // ALL panel's value. A view saved this way reloads through
        	 // fillTable(XEffectivityValues[]) with the real domains checked rather than ALL.
        	 cfgTraces.println("This is a  ALL domain common condition");
        	 normalValues = new XEffectivityValues [domLength-1];
        	 // The last panel has one row
        	 ret = getNormalValue(); 
        	 // All the domains get the same common condition value
        	 for (int i=0; i< domLength-1; i++)
        	 {
        		cfgTraces.trace("The Domain is : "+_domainList[i]);
        		normalValues[i] = new XEffectivityValues();
        		// Each domain gets a 1 x 1 effectivity array; fillTable(XEffectivityValues[])
        		// reads back only Effectivity[0][0].
        		normalValues[i].Effectivity = new NormalValue [1][1];

        		if (ret == null) cfgTraces.trace("The ret is null");
        		
        		normalValues[i].Effectivity[0][0] = ret;
        		normalValues[i].Domain = _domainList[i];
        	 }
        	 return normalValues;
         }
         else
         {	         
        	 // One entry per checked domain, in checkbox order. With no box checked the array is
        	 // empty.
        	 normalValues = new XEffectivityValues [_currentdomainList.length];        	 
        	
	         for (int i=0; i< _currentdomainList.length; i++)
	         {
	        		cfgTraces.trace("The Domain is : "+_currentdomainList[i]);
	        		ret = getNormalValue(_currentdomainList[i]);
	        		normalValues[i] = new XEffectivityValues();
	        		normalValues[i].Effectivity = new NormalValue [1][1];
		    		if (ret == null) cfgTraces.trace("The ret is null");
	        		normalValues[i].Effectivity[0][0] = ret;        		
	        		normalValues[i].Domain = _currentdomainList[i];
	         }
         }

         cfgTraces.trace_out();
         return normalValues;
    }

    /**
     * Do some verification on the domain tables.
     * <P>
     *
     */
    public boolean checkValues()
    {
            cfgTraces.trace_in("CfgViewGroupModCondition::checkValues -- Welcome --");

            // Every panel is checked, visible or not, and each failing table adds its own message
            // line.
            boolean ret = true;    // cumulative result
            String message = _unavailableEffectivityValues;
            // errorMsg keeps the " " literal until the first failure. The reference comparisons
            // below use that same literal to tell whether any message was added.
            String errorMsg = " ";
            String errorMessage = null;
          
           for(int i=0; i< _domainPanelList.length; i++)
            {
                cfgTraces.trace("CfgViewGroupModCondition::checkValues - Table no. = " + i);
                // Uses the untranslated domain name, "ALL" included.
                String eff = _forDomain +" "+_domainList[i];
                boolean tablesRet = false;
					tablesRet = ((CfgCheckTable)(_domainPanelList[i]._tableMDR)).checkValues(eff);

                
                if (!tablesRet)
                {
                    ret = tablesRet;
                    errorMessage = ((CfgCheckTable)(_domainPanelList[i]._tableMDR)).getErrorMessage();
                    
                    if(errorMsg == " ")
                    	errorMsg = errorMessage;
                    else
                    	errorMsg = errorMsg+"\n" + errorMessage;
                    	
                    cfgTraces.trace("CfgViewGroupModCondition::checkValues - errorMsg = " + errorMsg);
                }
            }
            
            if(errorMsg != " ")
            {
	            // Example: two failing tables give the header line followed by their two messages,
	            // one per line.
	            message = message+"\n"+errorMsg;
	            ret = false;
            }
            
            if (!ret)
            {
                    CommonSupport.sendNonAckMessage(2,message);
            }

            cfgTraces.trace_out();
            return ret;
    }//end of checkValues()


    /**
     * fills the table with the contents of the NormalValue.
     * <P>
     * @param nv the NormalValue that contains the information.
     *
     */
     
    public void fillTable(NormalValue nv)
    {
        cfgTraces.trace_in("CfgViewGroupModCondition::fillTable-nv");

        Vector specVector = null;
        boolean isSpecSelected =true;
        boolean isMDRSelected =true;

        // Everything below fills only the ALL panel, the last one.
        if (nv==null) return;

        // only one the two buttons may be selected
        // If there are specs chosen, select spec; if not , select MDR

        // The values are always filled into the last domain panel (the panel with all row)
        int domLength = _domainList.length;

        
        // Specs take precedence: the MDR table is filled only when no spec name is given.
        if (nv.optionalSpec.length > 0)
        {
        	// This is a spec based condition
        	cfgTraces.println("There are specs");
            	
            specVector = buildSpecVector(nv);

            // Making sure that there are specs chosen
            if((specVector != null) && specVector.size() > 0 )
            {
            	CfgViewDomainGroupModCondition domainPanel = _domainPanelList[domLength-1];
            	// setSelected on a radio button fires no ActionEvent, so the panel's listener does
            	// not empty the MDR table here.
            	domainPanel._specButton.setSelected(true);
	            isSpecSelected = true;
	            domainPanel._modelSpec.setValueAt(specVector, 0, 0);
            }
            else 
            	isSpecSelected =false;           
        }// end of if
        else
        {
        	// This is a MDR based condition
        	cfgTraces.println("There are MDR");
        	CfgViewDomainGroupModCondition domainPanel = _domainPanelList[domLength-1];
        	domainPanel._milestoneButton.setSelected(true);
            domainPanel._tableMDR.fillTable(nv,0);
            // A row with neither a date nor a range counts as nothing filled.
            NormalValue mdrNV = domainPanel._tableMDR.getNormalValueAt(0);
            // If the RangeOrDateCondition returned from the table is null/empty
            // then we should set the flag as false.
             if ((mdrNV == null) ||
            		 ((mdrNV.optionalRange.length == 0) && (mdrNV.optionalDate.length == 0)))
            	 isMDRSelected =false;

        }// end of else

          
        // If one of the 2 buttons is selected, select the checkbox 
        if ((isSpecSelected ==true) || (isMDRSelected ==true))
        {
        	// If both flags are still set, the common condition is configured - so ALL=true
        	if ((isSpecSelected ==true) && (isMDRSelected ==true))
        	{
        		// The flag of the path not taken stays true. So ALL is checked exactly when the
        		// chosen path filled something: at least one spec resolved, or an MDR row with a
        		// date or a range.
        		_checkBoxes[_checkBoxes.length - 1].setEnabled(true);
                cfgTraces.println("setting all to true");
                // domLength-1 is also the ALL box, since both arrays have _domainList.length
                // entries.
                _checkBoxes[domLength-1].setSelected(true);
                // ALL alone is checked, so that the panels and _currentdomainList show it.
                for (int i=0; i< _checkBoxes.length-1; i++)
                    _checkBoxes[i].setSelected(false);
                updateVisibleDomains();
        	}
        }
		cfgTraces.trace_out();
    }//end of fillTable



    /*
     * This method is used to fill in the common condition panel into the view
     * when the view is fetched from the database
     * We get an array of XEffectivity values
     * Each element in the array corresponds to one domain and the corresponding NormalValue
    */

    public void fillTable(XEffectivityValues[] xeffValues)
    {
    	cfgTraces.trace_in("CfgViewGroupModCondition::fillTable-xeff");

    	// A null array leaves the panel as it is.
    	if (xeffValues==null) return;
    	
    	cfgTraces.println("The length of xeffValues is : "+xeffValues.length);
    	
     	// -- Making sure that none of the domain panels are displayed
    	for (int i=0; i< _checkBoxes.length-1; i++)
    	{
            // Only real domain boxes are cleared. ALL keeps its state, and each entry below checks
            // its own domain box.
            _checkBoxes[i].setSelected(false);
    	}
    	    	
    	// The number of elements in the array is the number of domains selected in the view

    	for (int i =0; i<xeffValues.length; i++)
    	{
            // Reads only Effectivity[0][0], the single cell getNormalValues writes per domain.
            fillTable(xeffValues[i].Effectivity[0][0], xeffValues[i].Domain);
    	}
     	// One refresh after all entries, so panels and _currentdomainList reflect the loaded
     	// domains.
     	updateVisibleDomains();
    	cfgTraces.trace_out();
    }

    /**
     * fills the table of the given domain with the contents of the NormalValue.
     * <P>
     * @param nv the NormalValue that contains the information.
     * @param domainName the domain whose panel is filled.
     *
     */
    public void fillTable(NormalValue nv, String domainName)
    {
        cfgTraces.trace_in("CfgViewGroupModCondition::fillTable-nv-domain");
            Vector specVector = null;
            cfgTraces.println("For the domain - "+domainName);
            boolean isSpecSelected =true;
            boolean isMDRSelected =true;
            // Looping for all the domain panels to check whether the domain selected 
            // is included in it
            
	        for (int i=0; i< _domainPanelList.length; i++)
	        {	        	
	        	// Flags are reset for every panel. Only the panel whose untranslated name equals
	        	// domainName is touched, and an unknown name changes nothing.
	        	isSpecSelected = false;
	        	isMDRSelected = false;
	        	if (domainName.equals(_domainPanelList[i]._domain))
	        	{
	        		cfgTraces.println("Found the domain");
			      	// It is a spec based condition
			    	if ((nv.optionalSpec != null) && (nv.optionalSpec.length > 0))
			    	{
			            // Specs that cannot be retrieved are dropped, so the vector may be empty.
			            specVector = buildSpecVector(nv);
			            cfgTraces.trace("The length of the specVector for domain  is "+ specVector.size());
			            	            			    		
		        		// Making sure that there are specs chosen
				        if((specVector != null) && specVector.size() > 0 )
				        {
				        	cfgTraces.println("Found a specification");
							// setSelected fires no ActionEvent, so the panel's listener does not
							// empty the MDR table here.
							_domainPanelList[i]._specButton.setSelected(true);
							isSpecSelected = true;
				            _domainPanelList[i]._modelSpec.setValueAt(specVector, 0, 0);
				        }
				        else
				            	{
				                 isSpecSelected =false;
				                }  
			    	}  // end of test (optionalSpec notnull)
			        else
			        {
			        	cfgTraces.println("Found a nv - with MDR");
			        	// As on the spec path, selecting the button in code leaves the spec table
			        	// as it was.
			        	_domainPanelList[i]._milestoneButton.setSelected(true);
			        	_domainPanelList[i]._tableMDR.fillTable(nv,0);
			             
					     // Here any non-null row counts as filled, without the date-or-range test
					     // used by fillTable(NormalValue).
					     if( _domainPanelList[i]._tableMDR.getNormalValueAt(0)==null)
					    	  isMDRSelected =false;
					     else			                 
			        		 isMDRSelected = true;
					    	 
					        
			        }  // end of else      
			        
			        // The domain's box ends up checked exactly when something was filled.
			        if ((isSpecSelected ==false) && (isMDRSelected ==false))
			        {			        	
			        	_checkBoxes[i].setSelected(false);			        	
			        }
			        else
			        	_checkBoxes[i].setSelected(true);			        
	        	}
	        }
	        
            cfgTraces.trace_out();
      }//end of fillTable

    static
    class CfgViewDomainGroupModCondition
                    implements ActionListener
    {
        private CfgViewGroupModConditionTable   _tableMDR             = null;
        private JTableMultiEditor               _tableSpec            = null;
        private CfgModelGrpModCondMDR          	_modelMDR             = null;
        private CfgModelGrpModCondSpec         	_modelSpec            = null;

        private JRadioButton                    _milestoneButton    = null;
        private JRadioButton                    _specButton         = null;
        private boolean                         _valueChanged       = false;
        private String                          _domain             = null;
        private JPanel                          _effectivitiesPanel = null;
        private CfgSpecEditor                   specEditor          = null;
        private GridBagLayout                   grPanel             = null;
        private GridBagConstraints              cPanel              = null;
        private Vector                          actionListeners;
        private final CfgViewGroupModCondition  outer;

        /**
         * Constructor of the effectivity panel of one domain.
         * <P>
         *
         *
         */
        public
        CfgViewDomainGroupModCondition(CfgViewGroupModCondition cfgViewGroupModCondition, String domain)
        {
            // Must be set before createDomainEffectivityPanel, which reads outer.cfgTraces and
            // outer._CVuid.
            outer = cfgViewGroupModCondition;
            cfgViewGroupModCondition.cfgTraces.trace_in("CfgViewDomainGroupModCondition");
            _domain = domain;
            cfgViewGroupModCondition.cfgTraces.trace("The Domain is : "+_domain);
            createDomainEffectivityPanel();
            cfgViewGroupModCondition.cfgTraces.trace_out();
        }

        /**
         * Clean values displayed in the panel.
         */
        public void
        resetValue()
        {
            // Empties both tables, whichever radio button is selected.
            _tableSpec.emptyTable();
            ((JTableTypedRow) _tableMDR).emptyTable();

           // An edit in progress at row 0, column 2 is cancelled so the editor does not write its
           // value back into the emptied table.
           CellEditor cellEditor =((JTableMultiEditor) _tableMDR).getCellEditor(0,2);
           if (cellEditor != null)
           (cellEditor).cancelCellEditing();

           _milestoneButton.setSelected(false);
           _specButton.setSelected(false);

            ((Component) _tableSpec).repaint();
            ((Component) _tableMDR).repaint();
            _effectivitiesPanel.repaint();
        }


        /**
         * Inherited interface
         * of {@link java.awt.event.ActionListener}.
         * <P> Linked to the two radio buttons of the panel.
         */
         
        public void
        actionPerformed(ActionEvent event)
        {
            // Choosing one kind of condition empties the other table, so a panel holds either
            // specs or an MDR row. Only user clicks reach this; setSelected does not.
            if( event.getSource() == _specButton)
            {
                ((JTableTypedRow)_tableMDR).emptyTable();
            }

            if( event.getSource() == _milestoneButton)
            {
                _tableSpec.emptyTable();
            }
        }

        public JRadioButton
        specButton()        { return _specButton;}

        public JRadioButton
        milestoneButton()   { return _milestoneButton;}


        /**
         * Add an actionListener.
         * <P>
         *
         */

        public void
        addActionListener(ActionListener listener)
        {
            // Created on first use.
            if (actionListeners == null)
                actionListeners = new Vector<Object>();

            actionListeners.addElement(listener);
        }

        public void createDomainEffectivityPanel()
        {
            outer.cfgTraces.trace_in("CfgViewDomainGroupModCondition::createDomEffPanel");
            
            _effectivitiesPanel  = new JPanel();
            // Models come first, because the spec editor and both tables are built on them.
            _modelMDR           = new CfgModelGrpModCondMDR (this);
            _modelSpec              = new CfgModelGrpModCondSpec (this);

            // The spec editor is set on cell (0,0), the only cell of the spec model.
            specEditor = new CfgSpecEditor(_CommonCondTitle,
                                           outer._CVuid,
                                           _modelSpec,
                                           false,
                                           true);

            _tableMDR = new CfgViewGroupModConditionTable( _modelMDR,
                                                         outer._CVuid);              
            ((Component) _tableMDR).setName("CfgViewGroupModConditionTable.createDomEffPanel");
           // set the editors

            _tableSpec = new JTableMultiEditor( _modelSpec);
            ( _tableSpec).setEditorAt(specEditor,0,0);


             // scroll panes for the tables

            JComponent scrollTableMNR = new JScrollPane ( _tableMDR);
            scrollTableMNR.setPreferredSize(new Dimension(400,100));


            JComponent scrollTableSpec = new JScrollPane ( _tableSpec);
            scrollTableSpec.setPreferredSize(new Dimension(400,100));


            _milestoneButton = new JRadioButton();
            _specButton  = new JRadioButton();

            //****** CAUTION       ********//
            //For radio buttons to be mutually exclusive *
            //they need not to be neighbours ************//
            ButtonGroup bg = new ButtonGroup();
            bg.add( _milestoneButton);
            bg.add( _specButton);


            //Now add listeners : this button <==> listener
            _specButton.addActionListener(this);
            _milestoneButton.addActionListener(this);

            (( JTable) _tableMDR).setAutoResizeMode( JTable.AUTO_RESIZE_ALL_COLUMNS);
            (( JTable) _tableSpec).setAutoResizeMode( JTable.AUTO_RESIZE_ALL_COLUMNS);


            // layout panel

            grPanel = new GridBagLayout();
            // One constraints object is reused for all four components. setConstraints stores a
            // copy, so each block changes only the fields it needs and the rest carry over.
            cPanel = new GridBagConstraints();

            String panelTitle = _domainTitle+" "+ translate(_domain);             

            _effectivitiesPanel.setLayout(grPanel);
            EtchedBorder eb = new EtchedBorder();
            _effectivitiesPanel.setBorder(new TitledBorder(eb, panelTitle));

              // specButton
            cPanel.fill= GridBagConstraints.NONE;
            cPanel.anchor= GridBagConstraints.EAST;
            cPanel.weightx = 0.0;
            cPanel.weighty = 0.0;
            cPanel.gridx= 0;
            cPanel.gridy= 0;
            cPanel.gridwidth= 1;
            cPanel.gridheight= 1;
            // Buttons sit in column 0, rows 0 and 2. Each table sits in column 2, spanning 5
            // columns and 2 rows, beside its button.
            grPanel.setConstraints( _specButton, cPanel);
             _effectivitiesPanel.add( _specButton);


              // milestone button
            cPanel.insets = new Insets( 0, 0, 0, 0);
            cPanel.gridx= 0;
            cPanel.gridy= 2;
            cPanel.gridwidth= 1;
            cPanel.gridheight= 1;
            grPanel.setConstraints( _milestoneButton, cPanel);
             _effectivitiesPanel.add( _milestoneButton);

            // spec table
            cPanel.fill= GridBagConstraints.HORIZONTAL;
            // Buttons keep weightx 0, so all extra width goes to the tables.
            cPanel.weightx = 100.0;
            cPanel.insets = new Insets( 0, 0, 0, 0);
            cPanel.gridx= 2;
            cPanel.gridy= 0;
            cPanel.gridwidth= 5;
            cPanel.gridheight= 2;
            grPanel.setConstraints(scrollTableSpec, cPanel);
             _effectivitiesPanel.add(scrollTableSpec);

             


            //  mnr table
            cPanel.insets = new Insets( 0, 0, 0, 0);
            cPanel.gridx= 2;
            cPanel.gridy= 2;
            cPanel.gridwidth= 5;
            cPanel.gridheight= 2;
            grPanel.setConstraints(scrollTableMNR, cPanel);
             _effectivitiesPanel.add(scrollTableMNR);

            outer.cfgTraces.trace_out();

        } // end of createDomainEffectivityPanel

        /*
         * Retrieve the NormalValue corresponding to the line in the effectivity panel.
         * If specButton is selected and there is a spec Model filled in, get the spec.
         * Otherwise get the MDR from the _tableMDR, or an empty date/range if none.
         *
         */

         public NormalValue
        getNormalValue()
        {
                // Never returns null. It gives a spec value when the spec button is selected and
                // specs are chosen, otherwise the MDR row or an empty value.
                outer.cfgTraces.trace_in("CfgViewDomainGroupModCondition::getNormalValue");
                NormalValue  nv= null;

                //**************************************
     //Specs button
                //**************************************
              if ( _specButton.isSelected())
                {
                        outer.cfgTraces.trace("The specButton is selected for domain " +_domain);
                        Vector specVector = (Vector) _modelSpec.getValueAt (0,0);
                        int lg = 0;  // number of specs
                        String [] ns = null;
                        // A selected spec button with no specs falls through to the MDR table.
                        if ((specVector!=null) && (specVector.size()!=0))
                        {
                        	lg = specVector.size();
                        	ns = new String [lg];
	                           for (int i = 0; i < lg; i++)
	                           {
	                               CfgItfSpecification iface = (CfgItfSpecification)specVector.elementAt(i);
			                        ns[i] = iface.toString(CfgItfSpecification.FORMAT_CAT_PIPE_SPEC);
	                           } // end of for
			
	                             // A spec value carries no dates or ranges, only the spec names.
	                             return nv= new NormalValue( new DateValue[0],
	                                                       new RangeValue[0],
	                                                       ns,
	                                                       _emptyString,
	                                                       _emptyString);
                        }
  
                }//end of if isSelected
                //**************************************
      // Milestone button
                //**************************************
                
                outer.cfgTraces.trace("Spec button is not selected - so getting the NV from _tableMDR");
   
                // Row 0 is the only row of the MDR model.
                nv = _tableMDR.getNormalValueAt(0);
                if (nv ==null)
                {
                	outer.cfgTraces.trace("The _tableMDR.getNormalValue - returned null");
                	 nv=new NormalValue( new DateValue[0],
                             new RangeValue[0],								
                             new String[0],
                     _emptyString,
                     _emptyString);
                }
                outer.cfgTraces.trace_out();
                return nv;

        } //end of getNormalValue

        
        static
        class CfgModelGrpModCondSpec
                    extends  AbstractTableModelTRC
        {

                //****************
                // Attributes
                //****************
                Vector                  _spec             = null;  // row
		        /**
		         * Single-cell model: one row and one column, whose value is the whole Vector of
		         * specifications.
		         */
		        private String                 _specTitle        = CfgViewGroupModCondition._specCond;                
                private CfgViewDomainGroupModCondition domainPanel;
                //****************************
                // Constructors
                //****************************
                public
                CfgModelGrpModCondSpec(CfgViewDomainGroupModCondition domEffPanel)
                {
                        super();
                	    domainPanel = domEffPanel;

                        _spec = null;
                        // only one row hence index 0 for _spec
                        _spec = new Vector();

                        // For display inside column
                         final String rootNode1 = _specTitle;
                         final ArboMutableTreeNodeHeader rootNode
                                 = new  ArboMutableTreeNodeHeader(rootNode1);
                         getColumnTree().add(rootNode);
                                        
                }
                //**********************
                // Methods
                //**********************
                public void
                addRow(Vector row)
                {
                }

                public void
                setValueAt(Object spec, int row, int column)
                {
                        // row and column are used only for the change event; the one cell is
                        // replaced.
                        _spec = (Vector) spec;
                        fireTableChanged(new TableModelEvent(this, row, row, column));
                        // Marks the condition of the owning domain panel as changed.
                        domainPanel.outer._valueChanged = true;                
				}//end of setValueAt

				/**
				 * The set of {@link javax.swing.table.TableModel} methods to be implemented.
				 * <P>
				 */

				public int         getRowCount()    { return 1;}
				public int         getColumnCount() { return  1;}
				
				//For interface TableModel
				public Object getValueAt( int row, int column)
				{
					return  _spec;
				}
				//For interface TableModel
				public boolean isCellEditable(int row,int column)
				{
					// Editable only when the view is not greyed out and the spec button is
					// selected.
					if (!domainPanel.outer._grisnessed && domainPanel._specButton.isSelected())
						return true;
					else
						return false;
				}

        } //end of CfgModelGrpModCondSpec class

         static class CfgModelGrpModCondMDR
        extends  AbstractTableModelTRC
        {
                /**
                 * One row. _data holds one Object[] per row, with one slot per column.
                 */
                protected int           _nbRows  = 1;     // By default it is a row
                protected Vector        _data    = null;  // row


                private CfgViewDomainGroupModCondition domainPanel;
                //****************************
                // Constructors
                //****************************

                /**
                 * Creates a new instance of CfgModelGrpModCondMDR
                 */
                public
                CfgModelGrpModCondMDR(CfgViewDomainGroupModCondition domEffPanel)
                {
                        super();
                	    domainPanel = domEffPanel;

                        // For columns display : 3 columns
                        ArboMutableTreeNodeHeader columnTree = getColumnTree();
                 // One header group with three leaves: type, start value and end value.
                 ArboMutableTreeNodeHeader rootNode2 = new  ArboMutableTreeNodeHeader( _rangeOrDateCond);
                       // First column
                final String emptyString0  =  _type;
                ArboMutableTreeNodeHeader emptyLeaf0 = new ArboMutableTreeNodeHeader( emptyString0);
                                        
                // Add Leaf (child)  to Node (vertice)
                rootNode2.add( emptyLeaf0);
                
                // Add second column

                final String emptyString1  =  _startConditionValue;
                ArboMutableTreeNodeHeader emptyLeaf1 = new ArboMutableTreeNodeHeader( emptyString1);             
                // Add Leaf (child)  to Node (vertice)
                rootNode2.add( emptyLeaf1);
   
    // Add third column
                final String emptyString2  =  _endConditionValue;
                ArboMutableTreeNodeHeader emptyLeaf2 = new ArboMutableTreeNodeHeader( emptyString2);             
                // Add Leaf (child)  to Node (vertice)
                rootNode2.add( emptyLeaf2);                                         
                                        
                // Add Node to the root master
                                columnTree.add(rootNode2);

                        _data = null;
                         _data = new Vector( _nbRows);

                        for ( int i = 0; i < _nbRows; i++)
                        {
                                (_data).addElement(new Object[getColumnCount()]);
                        }

                } //end of constructor CfgModelGrpModCondMDR



                //*****************
                // Methods
                //*****************
                public void setValueAt(Object value, int row, int column) {
                  ((Object[]) _data.elementAt(row))[column] = value;
                  // Fires for the single cell and marks the condition of the owning panel as changed.
                  fireTableChanged(new TableModelEvent(this, row, row, column));
                domainPanel.outer._valueChanged = true;
				}//end of setValueAt
			
				/**
				 * The row count is fixed, so adding rows does nothing.
				 */
				public void          addRow(Vector row){}
				
				/*****   The set of {@link javax.swing.table.TableModel} methods to be implemented.*************
				 */
				public int getRowCount(){return _nbRows;}
				
				/**
				 * The casts rely on _data holding only the Object[] rows built in the constructor.
				 */
				public Object getValueAt(int row, int column) {  return ((Object[]) _data.elementAt(row))[column]; }
				
				//For interface TableModel
				public boolean isCellEditable(int row,int column) {	
					// Editable only when the view is not greyed out and the milestone button is
					// selected.
					if (!domainPanel.outer._grisnessed && domainPanel._milestoneButton.isSelected())
                    	return true;
					else return false;
				}
        } //end of CfgModelGrpModCondMDR class
    } //end of class CfgViewDomainGroupModCondition


    /***********************************************
     * updateVisibleDomains
     * - shows the panels of the checked domains and
     *   rebuilds the current domain list
     ***********************************************/

    private void updateVisibleDomains()
    {
        cfgTraces.trace_in("CfgViewGroupModCondition::updateVisibleDomains");
        // Walks the boxes in order, with ALL last. A checked domain box unchecks ALL and removes
        // the ALL panel, so ALL survives only as the sole checked box. When it does, earlier boxes
        // are unchecked and their panels removed.
        Vector tempDomainList = new Vector();
        int activeDomainCount = 0;
        for (int i=0; i<_checkBoxes.length; i++)
        {
            String domain = _domainList[i] ;   
            cfgTraces.trace("The Domain is : "+domain);
            if (_checkBoxes[i].isSelected())
            {
            	cfgTraces.trace("updateVisibleDomains - domain name is : "+domain);
        		if (domain.equals("ALL"))
            	{            		
        			// If ALL is chosen, the other domains are unchecked and hidden
        			for(int j=0; j<i;j++)
        			{
        				_interimPanel.remove(_domainPanelList[j]._effectivitiesPanel);
        				_checkBoxes[j].setSelected(false);
        				tempDomainList.removeAllElements();
        			}
        				activeDomainCount++;
	            		 tempDomainList.addElement("ALL");
	            		// Container.add moves a panel already in _interimPanel to the end instead
	            		// of adding it twice, so visible panels follow checkbox order.
	            		_interimPanel.add(_domainPanelList[i]._effectivitiesPanel);
	       			    _checkBoxes[i].setSelected(true);            			
        		}
        		else
        		{        			
        				// checking to see if ALL domains has been selected so far
        				if (_checkBoxes[_checkBoxes.length-1].isSelected())
        				{
        					_checkBoxes[_checkBoxes.length-1].setSelected(false);
        					tempDomainList.removeAllElements();
        					_interimPanel.remove(_domainPanelList[_checkBoxes.length-1]._effectivitiesPanel);
        				}
        				activeDomainCount++;
	            		tempDomainList.addElement(domain);
	                	_interimPanel.add(_domainPanelList[i]._effectivitiesPanel);

        		 }	
        		cfgTraces.trace("updateVisibleDomains - selected - Robin");             		
    	}
        else
        {
        	cfgTraces.trace("updateVisibleDomains - deselected - Robin");
        	_interimPanel.remove(_domainPanelList[i]._effectivitiesPanel);
        }
 	}

   int tempDomainListSize = tempDomainList.size();
   _currentdomainList = new String[tempDomainListSize];

   for ( int dl =0; dl<tempDomainListSize;dl++)
   {
	   _currentdomainList[dl] = (String)tempDomainList.elementAt(dl);
   }
   // One grid row per visible panel. Example: two checked domains give two rows. With none checked
   // the count is 0, which GridLayout accepts because it has one column.
   _interimLayout.setRows(activeDomainCount);
   
   // Needed because panels were added or removed after the container was laid out.
   revalidate();
   repaint();
   cfgTraces.trace_out();
}

/*
 * getCurrentDomainList() - returns the currentDomainList
 */
public String[] getCurrentDomainList()
{
  // Returns the array itself, the same one getNormalValues reads.
  return _currentdomainList;
}
    
//  This function is called when filling in a spec based condition values 
    /* build the vector of specifications referenced by the NormalValue */
     private Vector
    	    buildSpecVector(NormalValue nv)
    	{
    	        // Never returns null; a null or empty spec list gives an empty vector.
    	        Vector specVector = new Vector(0);
    	        if ((nv ==null) || (nv.optionalSpec == null)) return specVector;
    	        if (nv.optionalSpec.length <= 0) 
    	        	return specVector;
    	        for (int i = 0; i < nv.optionalSpec.length; i++)
    	        {
    	        	int count = 0;
    	        	// Split at the first "|": "Cat|A|B" gives category "Cat" and name "A|B".
    	        	String optSpec = nv.optionalSpec[i];  // "category|name" value in optionalSpec
    	        	count = optSpec.indexOf("|");
                    String  category = optSpec.substring(0,count);
                    String  name = optSpec.substring(count+1);
                    cfgTraces.println(" retrieving spec "+  name + " from category "+ category );
                    
                    if(category !=null && name!=null && optSpec!=null){           	
                        CfgSOSpecification iface = CfgMngSpecifications.retrieve(_CVuid, category,name);
                        
                        // Specs that cannot be retrieved are skipped, so the result may be shorter
                        // than optionalSpec.
                        if (iface != null)
                         	specVector.addElement(iface);                        
                        cfgTraces.trace("The length of the specVector is : "+specVector.size());
                    }
    	        }
    	        return specVector;
    	     } // end of buildSpecVector

    public void resetCommonConditionPanel()
    {
        cfgTraces.trace_in("CfgViewGroupModCondition::resetCommonConditionPanel");
        // Only checked panels are emptied; panels with an unchecked box keep their values.
        for (int i=0; i< _checkBoxes.length;i++)
        {
        	if(_checkBoxes[i].isSelected())
        {
        		_domainPanelList[i].resetValue();
        	 _checkBoxes[i].setSelected(false);
        }
        } 
        
        
        // Restores the constructor's initial state: default domain checked and ALL disabled.
        if (defaultIndex >= 0)
        {
        	cfgTraces.trace("Creating the default index checking");
       	 // Checking the default checkbox
       	 _checkBoxes[defaultIndex].setSelected(true);
       	 //Disabling checkBox "ALL Domains"
       	 _checkBoxes[_checkBoxes.length-1].setEnabled(false);
        }
        updateVisibleDomains();
    }//end of resetCommonConditionPanel


    /**
     * Maps known domain names to display labels and returns any other name unchanged. Used for
     * labels only; comparisons in this class use untranslated names.
     */
    private static String translate(String nls)
    {
    	
    	if("Engineering Effectivity".equals(nls))
    	{
    		return CfgNLS.getNLS("EngineeringEffectivity");
    	}
        if("Manufacturing Effectivity".equals(nls))
        {
        	return CfgNLS.getNLS("ManufacturingEffectivity");
        	}
        if("Maintenance Effectivity".equals(nls))
        {
        	return CfgNLS.getNLS("MaintenanceEffectivity");
        	}
        if("VALIDE".equals(nls))
          {
          	return CfgNLS.getNLS("VALIDE");
          	}
          
          
        if("ProposedDomain".equals(nls))
         {
         	return CfgNLS.getNLS("ProposedDomain");
         	}
             if("ALL".equals(nls))
            {
            	return CfgNLS.getNLS("ALL");
            	}           
	    return nls;
  }
    
    /**
     * This method enables the check boxes after ALL Domain checkbox is unchecked
     */
    protected void resetCheckBoxesEnabling()
    {
		// Counts disabled boxes, ALL included.
		int countFlag = 0;
    	
    	for (int i=0; i< _checkBoxes.length;i++)
    	{
    		if (!_checkBoxes[i].isEnabled())
    		{
    			countFlag++;
    		}
    	}
    	
    	// Acts only when every box is disabled.
    	if(countFlag == _checkBoxes.length) // If all check boxes are disabled
    	{
    		boolean flag = false;// checks if any checkbox is selected
    		// The first checked box decides: a domain box enables all domain boxes, while the ALL
    		// box enables only ALL.
    		for (int i=0; i< _checkBoxes.length; i++)
    		{
	    		if (_checkBoxes[i].isSelected())
	    		{
	    			if (i < _checkBoxes.length-1)
	    			{
	    				for(int j=0; j<(_checkBoxes.length-1); j++)
   	    				{
   	    					_checkBoxes[j].setEnabled(true);
   	    				}
	    				flag = true;
	    			}
	    			else
	    			{
	    				_checkBoxes[_checkBoxes.length-1].setEnabled(true);
	    				flag = true;
	    			}
	    		}
	    		if(flag== true)
	    			break;
    		}
    		// Reselecting the default index
    		if(flag == false && defaultIndex >= 0)
    		{
	    		// Nothing checked: the default domain is checked again and all domain boxes are
	    		// enabled.
	    		cfgTraces.trace("Creating the default index checking");
		    	if (defaultIndex >= 0)
		    		 _checkBoxes[defaultIndex].setSelected(true);
		    	else
		    		 _checkBoxes[0].setSelected(true);
		    		
	            for(int j=0; j<(_checkBoxes.length-1); j++)
				{
					_checkBoxes[j].setEnabled(true);
				}
    		}
    	}
    }
    
}//end of class CfgViewGroupModCondition
