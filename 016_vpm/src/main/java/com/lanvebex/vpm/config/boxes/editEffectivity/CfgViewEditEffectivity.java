package com.lanvebex.vpm.config.boxes.editEffectivity;

import com.lanvebex.catweb.base.swing.table.PortalDefaultTableCellRenderer;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.link.ENOVIPESession;
import com.lanvebex.vpm.config.boxes.chooser.CfgCheckTable;
import com.lanvebex.vpm.config.command.view.CfgViewGroupModConditionTable;
import com.lanvebex.vpm.config.editor.CfgGroupModConditionEditor;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.config.impl.CfgNVServices;
import com.lanvebex.vpm.config.impl.CfgTraces;
import com.lanvebex.vpm.config.interfaces.CfgItfPanelEditEffectivity;
import com.lanvebex.vpm.config.services.CfgMngDomains;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.XEffectivityValues;
import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.DateValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.RangeValue;
import com.lanvebex.vpm.product.command.view.DomainEffectivityValues;
import com.lanvebex.vpm.xswing.JTableMultiEditor;
import com.lanvebex.vpm.xswing.JTableTypedRow;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Panel with one effectivity table per domain and one checkbox per domain that decides whether
 * that table is shown. init builds _models, _tables, _effectivitiesPanel and _checkBoxes as
 * parallel arrays indexed like _domainList, so index i refers to the same domain in all of them.
 */
public class CfgViewEditEffectivity extends JPanel 
                                    implements CfgItfPanelEditEffectivity, 
                                               ActionListener
{
   /**
    * Visible domains title
    */
   private static final String _visibleDomainsTitle = CfgNLS.getNLS("VisibleDomains");

   /** Label "for domain", displayed for each type of condition */
   private static final String _forDomain = CfgNLS.getNLS("forDomain");

   /** Base message for effectivity errors */
   private static final String _unavailableEffectivityValues = CfgNLS.getNLS("unavailableEffectivityValues");

   /**
    * List of the domains involved
    */
   private String[] _domainList = null;

   /**
    * Configuration View uuid
    */
   private byte[] _cvUuid = null;

   /**
    * Tables to display one effectivity per row
    */
   public CfgViewEditEffectivityTable[] _tables = null;

   /**
    * Scrollable area for the tables
    */
   private JScrollPane[] _effectivitiesPanel = null;

   /**
    * Table's Models
    */
   private CfgViewEditEffectivityModel[] _models = null;
   /**
    * Maps each domain name to its table. It is filled in init.
    */
   private Hashtable _lesTables = new Hashtable();

   /**
    * Panel's check boxes
    */
   private JCheckBox[] _checkBoxes = null;

   /**
    * Grid for the tables
    */
   private GridLayout grMainPanel = null;

   /**
    * Traces
    */
   private CfgTraces cfgTraces = CfgTraces.getInstance("CfgViewEditEffectivity");

   private boolean _commonConditionReminder = false;

   private JScrollPane tablePane;
   private JPanel pnl;
   /**
    * Set to true once some domain gets non-empty values in fillView or a valid common condition.
    * It decides whether the updateCommonCondition variants refresh visibility and whether box 0
    * gets unchecked.
    */
   private boolean _atLeastOne = false;


   /**
    * Default constructor
    */
   public CfgViewEditEffectivity() {
   }

   /**
    * Constructor using the domains returned by CfgMngDomains
    *
    * @param cvUuid The current Configuration View UUID
    */
   public CfgViewEditEffectivity(byte[] cvUuid) {
      // Domains come from CfgMngDomains.query(), and init needs that list to be non-empty.
      this(cvUuid, CfgMngDomains.query());
   }

   public CfgViewEditEffectivity(byte[] cvUuid, boolean commonConditionReminder) {
      this(cvUuid, CfgMngDomains.query(), commonConditionReminder);
   }


   /**
    * Constructor when there are various domains
    * Domains can be any
    *
    * @param cvUuid The current Configuration View UUID
    */
   public CfgViewEditEffectivity(byte[] cvUuid, String[] domainList) {
      _domainList = domainList;
      init( cvUuid, false );
   }

   public CfgViewEditEffectivity(byte[] cvUuid, String[] domainList, boolean commonConditionReminder) {
      _domainList = domainList;
      init( cvUuid, commonConditionReminder );
   }


   /**
    * It returns a vector of xeffectivities (one for each domain) whose values are the
    * values displayed in the table.
    * The vector is returned as a Vector.
    * Each XEffectivityValues is defined by a sequence of NormalValues (The ones who appear in the table)
    *
    * @return A vector of XEffectivityValues
    *
    */
   public Vector getAllEffectivities()
   {
      cfgTraces.trace_in("CfgViewEditEffectivity::getAllEffectivities() -- Welcome --");

      Vector result = new Vector();
      // Returns exactly one DomainEffectivityValues per domain, in _domainList order, even for
      // hidden or empty tables. Each row becomes one NormalValue array: its specs, then the common
      // condition if there is one. An empty row is kept, as a zero-length array, only when the
      // domain's checkbox is selected. Example: rows {A}, {}, {B} plus a common condition CC on
      // row 2 give arrays of lengths 1, 0 and 2 when the box is checked, and only two arrays when
      // it is not.
      for ( int i=0; i < _domainList.length; i++ )
      {
         CfgViewEditEffectivityModel model = _models[i];
         CfgViewEditEffectivityTable table = _tables[i];

         Vector effectivities = new Vector();
         for ( int j=0; j < model.getRowCount(); j++ )
         {
            Vector lesNVs = table.getSpecsAt(j);
            // Every table must be a CfgViewGroupModConditionTable; any other type throws
            // ClassCastException here.
            NormalValue CC =  ((CfgViewGroupModConditionTable)table).getNormalValueAt(j);
            if ( CC != null )
               lesNVs.addElement(CC);
            if ( lesNVs.size() > 0 )
            {
               effectivities.addElement(lesNVs);
               if (cfgTraces.getActive()) {
                  cfgTraces.trace("Domain "+_domainList[i]);
                  cfgTraces.trace("Number of NVs found : "+lesNVs.size());
                  for ( int k=0; k < lesNVs.size(); k++ ) {
                     cfgTraces.trace("NV : ");
                     cfgTraces.trace(CfgNVServices.dumpNormalValue((NormalValue)lesNVs.elementAt(k)));
                  }
               }
            }
            // Empty effectivity corresponding to the current domain is the one for which
            // either its checkbox has just been hidden, or means that the user wants
            // to open a configuration with no effectivity for the corresponding domain 
            // so as to disable any option defined in the configuration for this domain
            else
               if ( _checkBoxes[i].isSelected() )
                  effectivities.addElement(lesNVs);
         }

         NormalValue[][] effectivity = new NormalValue[effectivities.size()][];
         for ( int j=0; j < effectivities.size(); j++ )
         {
            Vector unAndicie = (Vector) effectivities.elementAt(j);
            NormalValue[] elixir = new NormalValue[unAndicie.size()];
            unAndicie.copyInto(elixir);
            effectivity[j] = elixir;
         }
         result.addElement(new DomainEffectivityValues(effectivity, _domainList[i], new String()));
      }
      cfgTraces.trace_out();
      return result;
   }


   /**
    * Writes the same NV into row 0, column 4 of every domain, without touching checkboxes or
    * visibility.
    */
   public void updateCommonCondition(NormalValue aOldCC) {
      cfgTraces.trace_in("updateCommonCondition-NV");

      for (int i=0; i < _models.length; i++)
         _models[i].setValueAt(aOldCC, 0, 4);

      cfgTraces.trace_out();
   }


   /**
    * Updates effectivity & common condition values using incoming effectivities
    * The first NV which defines one of the incoming effectivities is taken
    * as the common condition
    *
    * @param effectivities
    */
   public void updateCommonCondition(XEffectivityValues[] effectivities)
   {
      cfgTraces.trace_in("updateCommonCondition-XEff");

      if ((effectivities == null))
         return;

      for (int i=0; i < effectivities.length; i++) {
         // Each incoming effectivity needs at least one row holding at least one NV. Only the
         // first NV of the first row is used as the common condition, and an empty Effectivity
         // throws ArrayIndexOutOfBoundsException.
         NormalValue theNV = effectivities[i].Effectivity[0][0];
         cfgTraces.trace("The Domain is : "+effectivities[i].Domain);
         updateCommonCondition(theNV, effectivities[i].Domain);
      }
      // Common condition does not update the visible domains.
      // So that when at the moment of reference selection, 
      // there exist more than one domain in the context, 
      // only the one which has been selected shows up the reference effectivity
      // This boolean is then updated in the update called
      // in order to allow /"the one/the ones who came with effectivities/ to be visible 
      if ( _atLeastOne )
         updateVisibleDomains();

      cfgTraces.trace_out();
   }

   /**
    * Updates a unique domain
    *
    * @param theNV
    * @param theDomain
    */
   public void updateCommonCondition(NormalValue theNV, String theDomain)
   {
      cfgTraces.trace_in("updateCommonCondition-NV,Domain");
      cfgTraces.trace("The Domain is : "+theDomain);
      // 0 - Just say no!
      if ( theNV == null ) return;

      // 1 - Loops on all available domains
      for (int i=0; i < _models.length; i++)
      {
         // 2 - Gets the model for the current domain
        String myDomain = _models[i].getDomainName();
        cfgTraces.trace("The Model's domain is "+myDomain);
        // 3 - Updates the current domain, only if it is the same as the incoming one
        if ( theDomain.equals(myDomain) )
        {
           cfgTraces.trace(CfgNVServices.dumpNormalValue(theNV));
           // Only a valid NV makes its domain visible. The first valid NV since the last fill
           // unchecks box 0, so the default first-domain selection made by init or fillView gives
           // way to the incoming domain. Once _atLeastOne is true, later domains are shown beside
           // it. An invalid NV is still written but changes no checkbox.
           if ( _models[i].isValidNV(theNV))
           {
              if ( !(_checkBoxes[i].isSelected()) )
              {
                 _checkBoxes[i].setSelected(true);
                 if ( (!(_atLeastOne)) && (_checkBoxes[0].isSelected()) )
                    _checkBoxes[0].setSelected(false);
              }
              _atLeastOne = true;
           }
           _models[i].setValueAt(theNV, 0,4);
        }
        else
           cfgTraces.trace("The model's domain "+myDomain+" does not match the incoming domain"+theDomain);
      }
      cfgTraces.trace_out();
   }

   /**
    * Common Condition reminder cleanup
    *
    * @param effectivities
    */
   public void updateCommonConditionWithNullNV(XEffectivityValues[] effectivities)
   {
      cfgTraces.trace_in("updateCommonConditionWithNullNV-XEff");
      // 0 - Just say no!
      if (effectivities == null)
         return;

      // A NormalValue with no dates, no ranges and no optional specs. It is handed to every
      // incoming domain, so their common condition cell is overwritten with it.
      DateValue[] dV = new DateValue[0];
      RangeValue[] rV = new RangeValue[0];
      String[] oS = new String[0];
      String inS = CfgNLS.getEmptyString();
      NormalValue theNV = new NormalValue(dV, rV, oS, inS, inS);

      for (int i=0; i < effectivities.length; i++) {
         updateCommonCondition(theNV, effectivities[i].Domain );
      }
      // Common condition does not update the visible domains.
      // So that when at the moment of reference selection,
      // there exist more than one domain in the context,
      // only the one which has been selected shows up the reference effectivity
      // This boolean is then updated in the update called
      // in order to allow /"the one/the ones who came with effectivities/ to be visible
      if (_atLeastOne)
         updateVisibleDomains();
      cfgTraces.trace_out();
      
   }

   /**
    * Returns if some dates/ranges are already defined in any domain
    *
    * @return Some dates/ranges defined
    */
   public boolean isDateOrRangeAlreadyDefined()
   {
      for (int i=0; i < _tables.length; i++)
         if ( ((CfgCheckTable) _tables[i]).isDateOrRangeAlreadyDefined() )
            return true;

      return false;
   }


   /**
    * Returns if some dates/ranges are already defined in a given domain
    *
    * @return Some dates/ranges defined
    */
   public boolean isDateOrRangeAlreadyDefined(String domain)
   {
      // Every entry with a matching name is checked, not just the first.
      for (int i=0; i < _domainList.length; i++)
         if ( _domainList[i].equals(domain) && ((CfgCheckTable) _tables[i]).isDateOrRangeAlreadyDefined() )
            return true;

      return false;
   }

   /**
    * Sets the PLM session
    */
   public void setPESession(ENOVIPESession globalPlmSession) {
      cfgTraces.trace_in("CfgViewEditEffectivity: setPESession");
      // A null session is ignored, and the tables keep whatever session they already had.
      if ( globalPlmSession != null ) {
         for ( int i=0; i < _tables.length; i++)
            _tables[i].setPESession(globalPlmSession);
      }
      cfgTraces.trace_out();
   }

   public void useCommonCondition(boolean comCond) {
      cfgTraces.trace_in("CfgViewEditEffectivity: useCommonCondition");
      for ( int i=0; i < _tables.length; i++)
         _tables[i].useCommonCondition(comCond);
      cfgTraces.trace_out();
   }


   /**
    * It returns a vector of the texts of all the NVs to be used within the RPT
    *
    * @return A vector of NV texts
    *
    */
   public Vector getAllSpecs()
   {
      cfgTraces.trace_in("CfgViewEditEffectivity::getAllSpecs -- Welcome --");
      Vector result = new Vector();
      for ( int i=0; i < _domainList.length; i++ )
      {
         CfgViewEditEffectivityModel model = _models[i];
         CfgViewEditEffectivityTable table = _tables[i];

         Vector effectivities = new Vector();
         for ( int j=0; j < model.getRowCount(); j++ )
         {
            Vector lesNVs = table.getSpecsAt(j);
            if ( lesNVs.size() > 0 )
            {
               for ( int k=0; k < lesNVs.size(); k++ )
               {
                  // Adds only the NV's text
                  String VSpec = ((NormalValue)lesNVs.elementAt(k)).optionalSpec[0];
                  // Each NV must have at least one optional spec, and only the first one is taken.
                  // Texts are compared with equals, so each text appears once, in order of first
                  // appearance across domains and rows.
                  if ( !(result.contains(VSpec)) )
                     result.addElement(VSpec);
               }
            }
         }
      }
      cfgTraces.trace_out();
      return result;
   }


   /**
    * It returns a vector of the texts of all the NVs of a given domain to be used within the RPT
    *
    * @return A vector of NV texts
    *
    */
   public Vector getAllSpecs(String domain)
   {
      cfgTraces.trace_in("CfgViewEditEffectivity::getAllSpecs -- Welcome --");
      Vector result = new Vector();
      for ( int i=0; i < _domainList.length; i++ ) 
      {
         if ( _domainList[i].equals(domain) )
         {
            CfgViewEditEffectivityModel model = _models[i];
            CfgViewEditEffectivityTable table = _tables[i];
   
            Vector effectivities = new Vector();
            for ( int j=0; j < model.getRowCount(); j++ )
            {
               Vector lesNVs = table.getSpecsAt(j);
               if ( lesNVs.size() > 0 )
               {
                  for ( int k=0; k < lesNVs.size(); k++ )
                  {
                     // Adds only the NV's text
                     String VSpec = ((NormalValue)lesNVs.elementAt(k)).optionalSpec[0];
                     if ( !(result.contains(VSpec)) )
                        result.addElement(VSpec);
                  }
               }
            }
         }
         }
      cfgTraces.trace_out();
      return result;
   }

   /**
    * @param theS: The NV to be removed wherever it is
    *
    */
   public void removeSpecs(Object theS)
   {
      cfgTraces.trace_in("CfgViewEditEffectivity::removeSpecs - RPT");
      for ( int i=0; i < _domainList.length; i++ )
      {
         CfgViewEditEffectivityModel model = _models[i];
         CfgViewEditEffectivityTable table = _tables[i];

         for ( int j=0; j < model.getRowCount(); j++ )
         {
            Vector lesNVs = table.getSpecsAt(j);
            if ( lesNVs.size() > 0 )
            {
               for ( int k=0; k < lesNVs.size(); k++ )
               {
                  // Removes only the NV's text
                  String VSpec = ((NormalValue)lesNVs.elementAt(k)).optionalSpec[0];
                  // A match clears every spec of row j, not just the matching NV. theS only
                  // matches when it is a String equal to the text.
                  if ( (VSpec.equals(theS)) )
                     table.setSpecsAt(j, null);
               }
            }
         }
      }
      cfgTraces.trace_out();
   }


   /**
    * Shows the compatible effectivity configurations
    */
   public void actionPerformed(ActionEvent e)
   {
      updateVisibleDomains();
   }

   /**
    * Sets the effectivity values of each domain
    *
    * @param effectivities The effectivity values of each domain
    */
   public void fillView(DomainEffectivityValues[] effectivities)
   {
      cfgTraces.trace_in("fillView -- Welcome --");
      // Empty tables & uncheck
      for ( int i=0; i < _tables.length; i++ )
      {
         ((JTableTypedRow) _tables[i]).emptyTable();
         _checkBoxes[i].setSelected(false);
      }

      _atLeastOne = false;
      // Every incoming domain must be in _domainList. An unknown domain with values runs j up to
      // _domainList.length before _checkBoxes is indexed. An unknown domain without values leaves
      // lstable null when it is filled. A known domain whose effectivity is empty is still filled
      // but stays unchecked.
      for ( int i=0; i < effectivities.length; i++ )
      {
         String theDomain = effectivities[i].getDomain();
         CfgViewEditEffectivityTable lstable = (CfgViewEditEffectivityTable) _lesTables.get(theDomain);
         NormalValue[][] envs = effectivities[i].getEffectivity();
         if (envs.length > 0)
         { 
            _atLeastOne = true;
            int j = 0;
            for ( ; j < _domainList.length; j++ )
               if ( _domainList[j].equals(theDomain) )
                  break;
            _checkBoxes[j].setSelected(true);
         }
         lstable.fillTable(envs);
      }
      // Domains were not in effectivity values, so it is taken the first one
      if (!_atLeastOne)
         _checkBoxes[0].setSelected(true);
      // although none checkbox could be checked (!_atLeastOne),
      // the update visible domains checks that at least one appears (the first one)
      updateVisibleDomains();
      cfgTraces.trace_out();
   }


   //--------------------------------------------------------------------
   // EMPTYTABLES
   //--------------------------------------------------------------------
   /**
    * Cleans all the table structures
    */
   public void emptyTables() {
      cfgTraces.trace_in("emptyTables -- Welcome --");
      for ( int i=0; i < _tables.length; i++ )
      {
         ((JTableTypedRow) _tables[i]).emptyTable();
      }
      cfgTraces.trace_out();
   }


   //--------------------------------------------------------------------
   // GRISEN
   //--------------------------------------------------------------------
   /**
    * Forces Put the tables in read-only mode.
    */
   public void grisen() {
      for ( int i=0; i < _tables.length; i++ )
         ((JTableMultiEditor) _tables[i]).grisen();
   }






   //--------------------------------------------------------------------
   // UNGRISEN
   //--------------------------------------------------------------------
   /**
    * Forces to leave the tables in rw mode.
    */
   public void unGrisen() {
      for ( int i=0; i < _tables.length; i++ )
      ((JTableMultiEditor) _tables[i]).unGrisen();
   }


   //--------------------------------------------------------------------
   // SAVE
   //--------------------------------------------------------------------
   /**
    * Forces to commit any pending edition.
    */
   public void saveUnsaved() {
      cfgTraces.trace_in("CfgViewEditEffectivity::saveUnsaved -- Welcome --");
      for ( int i=0; i < _tables.length; i++ ) {
         cfgTraces.trace("CfgViewEditEffectivity::saveUnsaved - Table no. = " + i);
         ((JTableMultiEditor) _tables[i]).saveUnsaved();
      }
      cfgTraces.trace_out();
   }


   //--------------------------------------------------------------------
   // CHECKVALUES
   //--------------------------------------------------------------------
   /**
    * Checks if the Conditions are correct
    * @return true if everything is ok, false otherwise
    */
   public boolean checkValues () {
      cfgTraces.trace_in("CfgViewEditEffectivity::checkValues -- Welcome --");

      boolean isCompleted = true;
      String errorMsg     = _unavailableEffectivityValues;
      String fullMsg      = " ";

      // Every table is checked even after a failure, so the message lists the errors of all
      // domains. Example: two failing domains give the base message, then each domain's message on
      // its own line.
      for ( int i=0; i < _tables.length; i++ ) {
         cfgTraces.trace("CfgViewEditEffectivity::checkValues - Table no. = " + i);
         String domain =  _forDomain + " " + _domainList[i];
         boolean tableOK = ((CfgCheckTable) _tables[i]).checkValues(domain);

         if ( tableOK == false ) {
            isCompleted = tableOK;
            String msg    = ((CfgCheckTable) _tables[i]).getErrorMessage();
            // fullMsg is compared by identity with the " " literal it started as, which tells
            // whether any message has been stored yet.
            if ( fullMsg == " " ) fullMsg = msg;
            else             fullMsg = fullMsg + "\n" + msg;
            cfgTraces.trace("CfgViewEditEffectivity::checkValues - errorMsg = " + fullMsg);
         }
      }
      if( fullMsg != " " ) {
         errorMsg = errorMsg + "\n" + fullMsg;
         isCompleted = false;
      }
      if( !isCompleted ) {
         CommonSupport.sendNonAckMessage(2,errorMsg);
      }
      cfgTraces.trace_out();
      return isCompleted;
   }


   public void allowDatesRanges(boolean allowDates, boolean datesRO) {
      for ( int i=0; i < _tables.length; i++ ){
         _tables[i].allowDatesRanges(allowDates,datesRO);
      }
   }

   /**
    * Only the first table whose domain matches is changed.
    */
   public void allowDatesRanges(boolean allowDates, boolean datesRO, String domain) {
      for ( int i=0; i < _domainList.length; i++ )
         if ( _domainList[i].equals(domain) )
         {
            _tables[i].allowDatesRanges(allowDates,datesRO);
            return;
         }
   }




   //--------------------------------------------------------------------
   // INIT
   //--------------------------------------------------------------------
   /**
    * Initialises the display table and the check boxes
    */
   private void init( byte[] cvUuid, boolean commonConditionReminder ) {
      cfgTraces.trace_in("CfgViewEditEffectivity::init() -- Welcome --");
      CommonSupport.showWaitingCursor();

      _commonConditionReminder = commonConditionReminder;

      // With the reminder on, the array's runtime type is the common-condition model, so only that
      // model type may be stored in it.
      if ( commonConditionReminder )
         _models = new CfgViewEditEffectivityWithCommonConditionModel[_domainList.length];
      else
         _models = new CfgViewEditEffectivityModel[_domainList.length];
      _tables = new CfgViewEditEffectivityTable[_domainList.length];
      _effectivitiesPanel = new JScrollPane[_domainList.length];

      setLayout(new BorderLayout());

      grMainPanel = new GridLayout(1,1);
      pnl = new JPanel(grMainPanel);                                   // Panel wrapping the component
      tablePane = new JScrollPane(pnl);
      add(tablePane, BorderLayout.CENTER);

      // A visible panel with a checkbox for each domain
      GridLayout grMainPanel2 = new GridLayout(_domainList.length,1);  // Check boxes
      JPanel cbxPanel = new JPanel();
      cbxPanel.setLayout(grMainPanel2);

      // Title of the check boxes's panel
      cbxPanel.setBorder(new TitledBorder(_visibleDomainsTitle));
      add(cbxPanel,BorderLayout.NORTH);


      cfgTraces.trace("After checkbox panel");
      _checkBoxes = new JCheckBox[_domainList.length];

      // Just a syntax checker
      CfgGroupModConditionEditor msg = new CfgGroupModConditionEditor(new String("XXXXXXXXXXXX"),cvUuid);
      PortalDefaultTableCellRenderer autoRenderer = new PortalDefaultTableCellRenderer();

      for ( int i=0; i < _domainList.length; i++ )
      {
         // Creates the table for the current domain
         if ( commonConditionReminder )
            _models[i] = new CfgViewEditEffectivityWithCommonConditionModel(_domainList[i]);
         else
            _models[i] = new CfgViewEditEffectivityModel(_domainList[i]);

         _tables[i] = new CfgViewEditEffectivityTable(_models[i],cvUuid);
         if ( commonConditionReminder )
         {
            ((JTableTypedRow) _tables[i]).doesNotEraseColAtTableChanged(4);
         }
         cfgTraces.trace("After common condition reminder");
         // fillView finds tables by domain name through this map. With a repeated domain name the
         // later table wins here, while fillView's checkbox search stops at the first match.
         _lesTables.put(_domainList[i], _tables[i]);

         // Creates the check box for the current domain
         _checkBoxes[i] = new JCheckBox(CfgViewEditEffectivityModel.translate(_domainList[i]));
         _checkBoxes[i].addActionListener(this);
         cbxPanel.add(_checkBoxes[i]);

         // Creates scrollable area for the current domain table
         JScrollPane tablePane = new JScrollPane(_tables[i]);
         tablePane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
         tablePane.setPreferredSize(new Dimension(400,125));
         tablePane.setBorder(new EtchedBorder());
         _effectivitiesPanel[i] = tablePane;
      }

      for (int i=0; i < _models.length; i++)
            _models[i].setCV(cvUuid);

      // Hides / shows the right panels
      _checkBoxes[0].setSelected(true);
      // although none checkbox could be checked (!_atLeastOne),
      // the update visible domains checks that at least one appears (the first one)
      updateVisibleDomains();

      this.setPreferredSize(new Dimension(500,500));
      CommonSupport.hideWaitingCursor();
      cfgTraces.trace_out();
   }

   //--------------------------------------------------------------------
   // UPDATE
   //--------------------------------------------------------------------
   /**
    * Checks/unchecks the jcheckboxes and shows or not the corresponding tab.
    */
   private void updateVisibleDomains () {
      int nbElement = 0;

      // Saves editions done before making the board visible or not
      for ( int i=0; i < _tables.length; i++ )
         ((JTableMultiEditor) _tables[i]).saveUnsaved();

      // Selected panes are re-added at the end of pnl and unselected ones removed, so afterwards
      // the shown panes follow domain order. The grid gains one row per selected box. When none is
      // selected, setRows is not called and the row count stays as it was.
      for ( int i=0; i < _checkBoxes.length; i++ ) {
         if ( _checkBoxes[i].isSelected() ) {
            nbElement ++;
            grMainPanel.setRows(nbElement);
            pnl.add(_effectivitiesPanel[i]);
         }
         else
            pnl.remove(_effectivitiesPanel[i]);
      }

      // Enables the scrollbars of the tables
      if ( nbElement > 1 ) {
         for ( int i=0; i < _checkBoxes.length; i++ )
            _effectivitiesPanel[i].setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
      }

      this.revalidate();
      repaint();
   }


   /**
    * Positions the JPanel in read only or editable mode
    * @param bool Whether or not the JPanel is editable
    */
   public void setEditable(boolean bool) {
      // Covers the default constructor, which runs no init and leaves _tables null.
      if ( (_tables == null) || (_tables.length == 0) ) return;

      for ( int j = 0; j < _tables.length; j++ ) {
         ((JComponent)_tables[j]).setEnabled(bool);
         _checkBoxes[j].setEnabled(bool);
      }
   }

   /**
    * It returns a vector of all the NVs of a given domain to be used within the RPT
    *
    * @return A vector of NormalValues
    *
    */
   public Vector getAllNormalValues(String domain)
   {
      // Unlike getAllSpecs, whole NVs are returned and duplicates are not removed.
      cfgTraces.trace_in("CfgViewEditEffectivity::getAllNormalValues -- Start --");
      Vector result = new Vector();
      for ( int i=0; i < _domainList.length; i++ )
      {
         if ( _domainList[i].equals(domain) )
         {
            CfgViewEditEffectivityModel model = _models[i];
            CfgViewEditEffectivityTable table = _tables[i];
   
            Vector effectivities = new Vector();
            for ( int j=0; j < model.getRowCount(); j++ )
            {
               Vector lesNVs = table.getSpecsAt(j);
               if ( lesNVs.size() > 0 )
               {
                  for ( int k=0; k < lesNVs.size(); k++ )
                  {
                     // Adds the whole NV
                     result.addElement((NormalValue) lesNVs.elementAt(k));
                  }
               }
            }
         }
      }
      cfgTraces.trace_out();
      return result;
   }


}
