package com.lanvebex.vpm.config.boxes.chooser;

import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.config.impl.CfgTraces;
import com.lanvebex.vpm.config.interfaces.CfgItfSpecification;
import com.lanvebex.vpm.config.objects.LazySpecification;
import com.lanvebex.vpm.config.services.CfgMngSpecifications;
import com.lanvebex.vpm.config.services.CfgSOManager;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorba;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.infra.CfgSOSpecification;
import com.lanvebex.vpm.servercomm.config.ConfigServer;
import com.lanvebex.vpm.util.AppliUtilities;
import com.lanvebex.vpm.util.CfgUtilities;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.awt.BorderLayout;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Date;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.omg.CORBA.SystemException;

/**
 * CfgViewChooserSpec represents a viewChooser Object for Specifications
 */
public class CfgViewChooserSpec
    extends CfgViewChooser implements ActionListener, ItemListener
{
  private static final  String      _no_specs_for_criteria   = CfgNLS.getNLS ("no_specs_for_criteria");
  private static final  String      _specs                  = CfgNLS.getNLS ("Specifications");

  // UUID of the attached variant
  private static byte[] _uuid = null;

  private CfgTraces cfgTraces = CfgTraces.getInstance ("CfgViewChooserSpec");

  private CATJOvalButton _queryButton = null;
  private JLabel         _queryText = null;
  private JTextField     _queryField = null;
  private Vector         _initSpecs = null;
  public JCheckBox       _initSpecsCB = null;
  private ConfigServer cfgServer = new ConfigServer();
  public JCheckBox _rangeDateCB = null;
  private NormalValue [] _rangeDate = null;
  public JCheckBox _commonConditionCB = null;
  private NormalValue [] _commonCondition = null;
  private NormalValue [] _filter = null;
  public  NormalValue [] _NVCurrentFilter = null;
  private String _domain = "";
  private String currentFilter = "";
  public String currentDomain = "";

  /**
   * Create a view chooser for specification object.
   */
  public CfgViewChooserSpec ()
  {
    this (null, false);
  }

  /**
   * Create a view chooser for specification object.
   *
   * @param isModal not used
   */
  public CfgViewChooserSpec (boolean isModal)
  {
    this (null, isModal);
  }

  /**
   * Create a view chooser for specification object.
   *
   * @param uuid The UUID of the root Node for the select BO.
   */
  public CfgViewChooserSpec (byte [] uuid)
  {
    this (uuid, false);
  }

  /**
   * Create a view chooser for specification object.
   *
   * @param uuid The UUID of the root node for the select BO.
   * @param isModal not used
   */
  public CfgViewChooserSpec (byte [] uuid, boolean isModal)
  {
    super ();

    setObjectsName (_specs);
    setAvailableTitle (CfgNLS.getNLS ("AvailableSpecs"));
    setSelectedTitle (CfgNLS.getNLS ("SelectedSpecs"));
    _queryButton = new CATJOvalButton (CfgNLS.getNLS ("GO"));
    _queryButton.addActionListener (this);

    _queryText = new JLabel(CfgNLS.getNLS("Searchwith"));
    _queryField = new JTextField(20);

    _initSpecsCB = new JCheckBox(CfgNLS.getNLS("InitSpecs"));
    _initSpecsCB.addItemListener(this);

    _rangeDateCB = new JCheckBox(CfgNLS.getNLS("RangeDate"));
    _rangeDateCB.addItemListener(this);

    _commonConditionCB = new JCheckBox(CfgNLS.getNLS("CommonConditionNV"));
    _commonConditionCB.addItemListener(this);

    // The top zone
    JPanel topPanel = new JPanel();

    // The criterion boxes stay hidden until criteria and a domain are supplied.
    _initSpecsCB.setVisible(false);
    _rangeDateCB.setVisible(false);
    _commonConditionCB.setVisible(false);
    topPanel.add(_initSpecsCB);
    topPanel.add(_rangeDateCB);
    topPanel.add(_commonConditionCB);

    // The bottom zone
    JPanel queryPanel = new JPanel();
    queryPanel.add(_queryText);
    queryPanel.add(_queryField);
    queryPanel.add(_queryButton);

    JPanel leftPanel = new JPanel(new BorderLayout());
    leftPanel.add(topPanel, BorderLayout.NORTH);
    leftPanel.add(queryPanel, BorderLayout.SOUTH);

    // Initialize the view
    initView(leftPanel);

    // Clear the available list when the UUID differs from the previous one
    try
    {
      // The loop stops in one of two ways: a mismatching byte throws, or an index runs past the
      // end of either array. Running past the end means no mismatch was found, so the available
      // list is kept, even when one UUID is only a prefix of the other. A mismatch, or a null on
      // either side (the first time, for example), lands in the generic catch and clears the list.
      for (int i=0; true; i++)
      {
        if (_uuid[i] != uuid[i])
        {
          throw new Exception();
        }
      }
    }
    catch (ArrayIndexOutOfBoundsException e) { }
    catch (Exception e)
    {
      setAvailable (new Vector ());
    }
    // This assignment happens after the comparison, so the next instance or setUUID call compares
    // against this value.
    _uuid = uuid;
  }


  /**
   * Override reset method.
   */
  public void reset ()
  {
    cfgTraces.trace_in("CfgViewChooserSpec - reset");
    // Set the checkBox according to the criteria value
    if (_rangeDateCB != null)
    {
      // The box is offered only when there is a non-empty criterion and a domain. It always starts
      // unchecked after a reset.
      if ((_rangeDate == null) || (_rangeDate.length <= 0) || (isRangeDateArrayEmpty(_rangeDate)) || (_domain.equals("")))
      {
	_rangeDateCB.setVisible(false);
	_rangeDateCB.setSelected(false);
      }
      else
      {
	_rangeDateCB.setVisible(true);
	_rangeDateCB.setSelected(false);
      }
    }
    // Set the checkBox according to the criteria value
    if (_commonConditionCB != null)
    {
      if ((_commonCondition == null) || (_commonCondition.length <= 0) || (isRangeDateArrayEmpty(_commonCondition)) || (_domain.equals("")))
      {
	_commonConditionCB.setVisible(false);
	_commonConditionCB.setSelected(false);
      }
      else
      {
	_commonConditionCB.setVisible(true);
	_commonConditionCB.setSelected(false);
      }
    }
    // This clears the recorded current filter, so the next tooltip shows none until a query
    // succeeds.
    currentFilter = "";
    currentDomain = "";

    cfgTraces.trace_out();

    if (_queryButton != null)
    {
      _queryButton.setToolTipText("");
    }
    _NVCurrentFilter = null;
    setAvailable (new Vector(0));
  }

  /**
   * Set the initial vector of specs if any.
   *
   * @param specs the vector of specs.
   */
  public void initAvailableSpecs (Vector specs)
  {
    cfgTraces.trace_in("CfgViewChooserSpec - initAvailableSpecs");
    // Save specs vector for future filtering
    if ((specs != null) && (specs.size() > 0))
    {
      _initSpecs = specs;
      setAvailable (_initSpecs);
      _initSpecsCB.setVisible(true);
      _initSpecsCB.setSelected(true);
    }
    cfgTraces.trace_out();
  }

  /**
   * Get the UUID of the attached BO.
   *
   * @return The UUID of the object
   */
  public byte [] getUUID ()
  {
    return _uuid;
  }

  /**
   * Manage the checkBox events
   *
   * @param evt The fired event
   */
  public void itemStateChanged(ItemEvent evt)
  {
    cfgTraces.trace_in("CfgViewChooserSpec - itemStateChanged");

    ItemSelectable sel = evt.getItemSelectable();
    if (sel == _rangeDateCB)
    {
      if (evt.getStateChange() == ItemEvent.SELECTED)
      {
	// The other box is deselected before _filter is assigned. Its DESELECTED event sets _filter to
	// null, so the assignment must come after it, and only one criterion is ever active.
	_commonConditionCB.setSelected(false);
	_filter = _rangeDate;
	if (_queryButton != null)
	{
	  _queryButton.setToolTipText(constructToolTipText(NVtoString(_filter), _domain, currentFilter, currentDomain));
	}
      }
      else if (evt.getStateChange() == ItemEvent.DESELECTED)
      {
	_filter = null;
	if (_queryButton != null)
	{
	  _queryButton.setToolTipText(constructToolTipText("", "", currentFilter, currentDomain));
	}
      }
    }
    else if (sel == _commonConditionCB)
    {
      if (evt.getStateChange() == ItemEvent.SELECTED)
      {
	// The same ordering as the range-date case: deselect first, then assign, so the other box's
	// DESELECTED event cannot clear this filter.
	_rangeDateCB.setSelected(false);
	_filter = _commonCondition;
	if (_queryButton != null)
	{
	  _queryButton.setToolTipText(constructToolTipText(NVtoString(_filter), _domain, currentFilter, currentDomain));
	}
      }
      else if (evt.getStateChange() == ItemEvent.DESELECTED)
      {
	_filter = null;
	if (_queryButton != null)
	{
	  _queryButton.setToolTipText(constructToolTipText("", "", currentFilter, currentDomain));
	}
      }
    }
    else if (sel == _initSpecsCB)
    {
      if (evt.getStateChange() == ItemEvent.SELECTED)
      {
	// The pattern field is not used while filtering the initial specs, so it is cleared and
	// locked.
	_queryField.setEditable(false);
	_queryField.setText("");
	_queryText.setVisible(true);
      }
      else if (evt.getStateChange() == ItemEvent.DESELECTED)
      {
	_queryField.setEditable(true);
      }
    }
    cfgTraces.trace_out();
  }

  /**
   * Set the filtering criteria.
   *
   * @param domain The Domain criteria label
   */
  public void setDomain(String domain)
  {
    cfgTraces.trace_in(new StringBuffer().append("CfgViewChooserSpec -- setDomain --").append(domain).toString());
    _domain = domain;

    if (_commonConditionCB != null)
    {
      if ((_commonCondition == null) || (_commonCondition.length <= 0) || (isRangeDateArrayEmpty(_commonCondition)) || (_domain.equals("")))
      {
	_commonConditionCB.setVisible(false);
	_commonConditionCB.setSelected(false);
      }
      else
      {
	_commonConditionCB.setVisible(true);
      }
    }

    if (_rangeDateCB != null)
    {
      // Unlike reset, a box that stays visible keeps its checked state, and _filter is refreshed
      // from it.
      if ((_rangeDate == null) || (_rangeDate.length <= 0) || (isRangeDateArrayEmpty(_rangeDate)) || (_domain.equals("")))
      {
	_rangeDateCB.setVisible(false);
	_rangeDateCB.setSelected(false);
      }
      else
      {
	_rangeDateCB.setVisible(true);
      }
      if (_queryButton != null)
      {
	if (_rangeDateCB.isVisible() && _rangeDateCB.isSelected())
	{
	  _filter = _rangeDate;
	  _queryButton.setToolTipText(constructToolTipText(NVtoString(_filter), _domain, currentFilter, currentDomain));
	}
	else
	{
	  _queryButton.setToolTipText("");
	}
      }

    }
    cfgTraces.trace_out();
  }

  /**
   * Set the filtering criteria.
   *
   * @param commonCriteria The CommonCondition NormalValue
   */
  public void setCommonCondition(NormalValue commonCriteria)
  {
    cfgTraces.trace_in("CfgViewChooserSpec -- setCommonCondition --");
    if ((_commonCondition == null) || (_commonCondition.length == 0))
    {
      _commonCondition = new NormalValue[1];
    }
    // Only slot 0 is replaced, and the array is reused. If _filter already references
    // _commonCondition, the active filter changes at once, without reselecting the box.
    _commonCondition[0] = commonCriteria;
    if (_commonConditionCB != null)
    {
      if ((_commonCondition == null) || (isRangeDateArrayEmpty(_commonCondition)) || (_domain.equals("")))
      {
	_commonConditionCB.setVisible(false);
	_commonConditionCB.setSelected(false);
      }
      else
      {
	_commonConditionCB.setVisible(true);
      }
      if (_queryButton != null)
      {
	if (_commonConditionCB.isVisible() && _commonConditionCB.isSelected())
	{
	  _filter = _commonCondition;
	  _queryButton.setToolTipText(constructToolTipText(NVtoString(_filter), _domain, currentFilter, currentDomain));
	}
	else
	{
	  _queryButton.setToolTipText("");
	}
      }
    }
    cfgTraces.trace_out();
  }


  public String NVtoString(NormalValue[] Val)
  {
    String result = "";
    if ((Val != null) && (Val.length != 0))
    {
      for (int i = 0; i < Val.length; i++)
      {
	// Each value is followed by " <br> " for the HTML tooltip. Two values A and B give "A <br> B
	// <br> ".
	result = result.concat(CfgUtilities.NVToString(Val[i]) + " <br> ");
      }
      return result;
    }
    else
    {
      return "";
    }
  }

  public String constructToolTipText(String pFilter, String pDomain, String cFilter, String cDomain)
  {
    String result = "<html>".concat(CfgNLS.getNLS("ProposedFilter") + ": " + pFilter);
    // A non-empty filter text already ends with "<br>" from NVtoString, so the break is added only
    // when it is empty. This keeps both layouts on the same number of lines.
    if (pFilter.equals(""))
    {
      result = result.concat("<br>");
    }
    result = result.concat(CfgNLS.getNLS("ProposedDomain") + ": " + pDomain).concat("<br>").concat("<br>");
    result = result.concat(CfgNLS.getNLS("CurrentFilter") + ": " + cFilter);
    if (cFilter.equals(""))
    {
      result = result.concat("<br>");
    }
    result = result.concat(CfgNLS.getNLS("CurrentDomain") + ": " + cDomain).concat("</html>");
    return result;
  }

  /**
   * Set the filtering range-date criteria.
   *
   * @param rangeDate The Range NormalValue
   */
  public void setDateRange(NormalValue[] rangeDate)
  {
    cfgTraces.trace_in("CfgViewChooserSpec -- setDateRange --");
    // This stores the caller's array itself. Visibility and the tooltip are then recomputed, as in
    // setDomain.
    _rangeDate = rangeDate;
    cfgTraces.trace(new StringBuffer ().append("length of Date/Range").append(rangeDate != null ? rangeDate.length : 0).toString());
    if (_rangeDateCB != null)
    {
      if ((_rangeDate == null) || (_rangeDate.length <= 0) || (isRangeDateArrayEmpty(_rangeDate)) || (_domain.equals("")))
      {
	_rangeDateCB.setVisible(false);
	_rangeDateCB.setSelected(false);
      }
      else
      {
	_rangeDateCB.setVisible(true);
      }
      if (_queryButton != null)
      {
	if (_rangeDateCB.isVisible() && _rangeDateCB.isSelected())
	{
	  _filter = _rangeDate;
	  _queryButton.setToolTipText(constructToolTipText(NVtoString(_filter), _domain, currentFilter, currentDomain));
	}
	else
	{
	  _queryButton.setToolTipText("");
	}
      }
    }
    cfgTraces.trace_out();
  }

  /**
   * Set the UUID of the attached BO.
   *
   * @param uuid The UUID of the object
   */
  public void setUUID (byte [] uuid)
  {
    cfgTraces.trace_in ("setUUID -- Welcome --");

    // Clear the available list when the UUID differs from the previous one
    try
    {
      // This is the same comparison as in the constructor. Equal bytes up to the shorter length
      // keep the list; a mismatch or a null clears it.
      for (int i=0; true; i++)
      {
        if (_uuid[i] != uuid[i])
        {
          throw new Exception();
        }
      }
    }
    catch (ArrayIndexOutOfBoundsException e) { }
    catch (Exception e)
    {
      setAvailable (new Vector ());
    }
    _uuid = uuid;

    cfgTraces.trace_out ();
  }

  /**
   * Init the list of selected Specs.
   *
   * @param specs vector of inittial selected spec objects
   */
  public void setSelectedSpecs (Vector specs)
  {
    cfgTraces.trace_in ("setSelectedSpecs -- Welcome --");

    // A null vector is replaced by an empty one, so the selected list is cleared rather than left
    // as it was.
    if (specs == null)
    {
      cfgTraces.trace ("attempt to set a null vector -> construct an empty vector");
      specs = new Vector ();
    }
    cfgTraces.trace (specs.toString());
    setSelected (specs);

    cfgTraces.trace_out ();
  }

  /**
   * Check whether pivot or range array corresponds to an empty array.
   *
   * @param pivotRange NormalValue[] array to be checked for emptiness
   */
  public boolean isRangeDateArrayEmpty(NormalValue [] pivotRange)
  {
    NormalValue testNormalValue = null;
    for (int i=0; i < pivotRange.length; i++)
    {
      testNormalValue = pivotRange[i];
      if ((testNormalValue != null) && (!CfgUtilities.isNVEmpty(testNormalValue)))
      {
	return false;
      }
    }
    return true;
  }

  /**
   * Check if some specs comply with some pivot-ranges and some comon condition.
   *
   * @param specs vector in input
   * @param normalValues the values to take into account
   * @param domain the domain chosen
   * @return vector of specs in compliance with the pivot-range set by the user
   */
  public Vector checkVariantEff (Vector specs,  NormalValue[] normalValues, String domain)
  {
    cfgTraces.trace_in("CfgViewChooserSpec:checkVariantEff -- Welcome --");

    // With no usable criteria, or an empty _domain, the input is returned as is, not null. The
    // check reads the _domain field, not the domain parameter.
    if (((normalValues == null) || (normalValues.length <= 0) || (isRangeDateArrayEmpty(normalValues)) || (_domain.equals(""))))
    {
      System.out.println ("ERROR: either domain or range/date info not available - returning original list");
      return specs;
    }
    Vector filteredSpecs = null;
    Node [] filteredNodes = null;
    try 
    {
      CommonSupport.showWaitingCursor (); 
      Node varRefNode = AppliUtilities.createNode ("", "ENOVIA_VPMProductRootClass");
      // The root node takes the UUID shared by all instances, which may be null.
      varRefNode.UUID = getUUID();

      String checkValue = "";
      for (int i=0; i < normalValues.length; i++)
      {
        checkValue = checkValue.concat(checkNormalValues(normalValues[i]));
      }
      // An empty string means every NormalValue passed the coherence checks. Otherwise the server
      // is not called, filteredNodes stays null, and this method returns null.
      if (checkValue.equals(""))
      {
        filteredNodes = cfgServer.filterSpecs (varRefNode, SOVectorToNodes (specs), normalValues, domain, true);
      }
      else
      {
        // All the messages gathered for every NormalValue are shown together in one message.
        CommonSupport.sendNonAckMessage(1, checkValue);
      }
    }
    catch (ENOVGeneralException getexp)
    {
      getexp.printStackTrace();
    }
    catch (SystemException sysexp)
    {
      sysexp.printStackTrace();
    }
    CommonSupport.hideWaitingCursor ();
    // A null filteredNodes (validation failed or an exception was caught) gives a null result,
    // which callers treat as "leave the list unchanged".
    filteredSpecs = NodeToSOVector (filteredNodes);

    cfgTraces.trace_out ();
    return filteredSpecs;

  }

  /**
   * Retrieve an array of nodes from a vector of SO.
   *
   * @param SOspecs vector of SOSpecification objects
   * @return array of Node
   */
  public static Node [] SOVectorToNodes (Vector SOspecs)
  {
    Node [] nodes = null;
    CfgItfSpecification baseSpec = null;
    CfgSOSpecification spec = null;
    LazySpecification lazySpec = null;

    byte[] UUID = null;
    if (SOspecs != null)
    {
      nodes = new Node[SOspecs.size ()];
      for (int i=0; i<SOspecs.size (); i++)
      {
        baseSpec = (CfgItfSpecification) SOspecs.elementAt (i);
        spec = null;
        // A lazy specification is expanded to its full spec before its "SpecUid" is read. Any
        // other element must be a CfgSOSpecification, or the cast throws.
        if (baseSpec instanceof LazySpecification)
        {
          lazySpec = (LazySpecification)baseSpec;
          if (lazySpec != null)
          {
            spec = (CfgSOSpecification)(lazySpec.getFullSpec());
          }
        }
        else
        {
          spec = (CfgSOSpecification)baseSpec;
        }
        UUID = CfgSOManager.getByteArrayValue (spec, "SpecUid");
        nodes[i] = AppliUtilities.createNode ("","");
        nodes[i].UUID=UUID;
      }
    }
    return nodes;
  }
  /**
   * Check None empty and Coherent NormalValues Pivot and Range vectors.
   *
   * @param normalValues the NormalValue to take into account
   * @return String for Incoherent messages, "" otherwise
   */
  public String checkNormalValues (NormalValue normalValues)
  {
      String checkDivergence = "";
      // These are reset for each entry, so dates are compared only within one entry.
      Date leftDate = null;
      Date rightDate = null;
      int leftRange = -99;
      int rightRange = -99;

      // Date part
      if ((normalValues.optionalDate != null) && (normalValues.optionalDate.length > 0))
      {
        DateCorba leftDateCorba = null;
        DateCorba rightDateCorba = null;
        for (int j=0; j < normalValues.optionalDate.length; j++)
        {
          leftDate = null;
          rightDate = null;
          leftDateCorba = normalValues.optionalDate[j].fromDate;
          rightDateCorba = normalValues.optionalDate[j].toDate;
          /* Incoherency We have right date no left date */
          if ((leftDateCorba == null) && (rightDateCorba != null))
          {
            checkDivergence = checkDivergence.concat(CfgNLS.getNLS("noStartValue")+ " \n ");
          }

          // Value verification
          if (leftDateCorba != null)
          {
            leftDate = VpmUtilities.createDate(leftDateCorba.year, leftDateCorba.month, leftDateCorba.day, leftDateCorba.hour, leftDateCorba.min, leftDateCorba.sec);
          }
          // A toDate whose year is -1 is not converted, so it takes no part in the ordering check.
          if ((rightDateCorba != null) && (rightDateCorba.year != -1))
          {
            rightDate = VpmUtilities.createDate(rightDateCorba.year, rightDateCorba.month, rightDateCorba.day, rightDateCorba.hour, rightDateCorba.min, rightDateCorba.sec);
          }
          /* Incoherency Right date < left date */
          if ((leftDate != null) && (rightDate != null) && leftDate.after(rightDate))
          {
             checkDivergence = checkDivergence.concat(CfgNLS.getNLS("rightDateMinusThanLeftDate")+ " \n ");
          }
        }
      }

      if ((normalValues.optionalRange != null) && (normalValues.optionalRange.length > 0))
      {
        for (int j=0; j < normalValues.optionalRange.length; j++)
        {
          leftRange = normalValues.optionalRange[j].fromRank;
          rightRange = normalValues.optionalRange[j].toRank;
          // A toRank of -1 skips the pair checks below, and only fromRank must be greater than
          // zero.
          if (rightRange == -1)
          {
            if (leftRange <= 0) // no valid left range
            {
              checkDivergence = checkDivergence.concat(CfgNLS.getNLS("rangeValueGreaterThanZero")+ "\n");
            }
            continue;
          }

          /* Incoherency left range or right range not greater than zero */
          if ((leftRange <= 0) || (rightRange <= 0))
          {
            checkDivergence = checkDivergence.concat(CfgNLS.getNLS("rangeValueGreaterThanZero")+ "\n");
          }
          /* Incoherency we have right range no left range */
          if ((rightRange >= 0) && (leftRange < 0))
          {
            checkDivergence = checkDivergence.concat(CfgNLS.getNLS("noStartValue")+ " \n ");
          }
          /* Incoherency right range < left range */
          if (leftRange > rightRange)
          {
            checkDivergence = checkDivergence.concat(CfgNLS.getNLS("rightRangeMinusThanLeftRange")+ " \n ");
          }

        }
      }
      return checkDivergence;
  }
   /**
   * Retrieve an array of SO from an array of nodes.
   *
   * @param nodes array of Node
   * @return A vector of SOSpecification
   */
  public Vector NodeToSOVector (Node [] nodes)
  {
    Vector SOSpecs = null;
    byte [][]UUID = null;

    if (nodes != null)
    {
      UUID = new byte [nodes.length][];
      for (int i=0; i<nodes.length; i++)
      {
        UUID[i] = nodes[i].UUID;
      }
      SOSpecs = CfgMngSpecifications.retrieve (UUID);
    }
    return SOSpecs;
  }

  /**
   * Get the selected specs.
   *
   * @return specs vector of selected specs objects
   */
  public Vector getSelectedSpecs ()
  {
    cfgTraces.trace_in ("getSelectedSpecs -- Welcome --");

    Vector selectedSpecs;

    selectedSpecs = getSelected ();

    cfgTraces.trace (selectedSpecs.toString());

    cfgTraces.trace_out ();

    return selectedSpecs;
  }

  public void actionPerformed (ActionEvent ae)
  {
    cfgTraces.trace_in("actionPerformed -- Welcome --");

    // The base class handles its own buttons first; only the query button is handled here.
    super.actionPerformed(ae);

    // get wild carded specifications
    if (ae.getSource().equals(_queryButton ))
    {
      // With the initial-specs box checked, the text pattern is ignored and the saved initial
      // vector is filtered instead.
      if (_initSpecsCB.isSelected())
      {
	// _filter filtro nel tooltip
	Vector newSet = checkVariantEff (_initSpecs, _filter, _domain);
	// A null result leaves the list and the recorded current filter untouched. A null _filter
	// returns the input, so the current filter is then recorded as empty.
	if (newSet != null)
	{
	  setAvailable (newSet);
	  _NVCurrentFilter = _filter;
	  currentFilter = NVtoString(_filter);
	  currentDomain = _domain;
	  _queryButton.setToolTipText(constructToolTipText(NVtoString(_filter), _domain, currentFilter, currentDomain));
	}
      }
      else
      {
	Vector nvSpecs;
  
	// if variant uuid already set then use it
	// otherwise return empty vector
	if (_uuid != null)
	{
	  String queryPattern = _queryField.getText();
	  // An empty pattern is widened to "*" so the query returns every spec of the variant.
	  if (queryPattern.equals(""))
	  {
	    queryPattern = "*";
	  }
	  cfgTraces.trace("queryPattern = "+queryPattern);
  
	  // get filtered specifications
	  nvSpecs = CfgMngSpecifications.retrieve(_uuid, queryPattern);
	}
	else
	{
	  cfgTraces.trace ("No CV uuid set !!! Returning empty list !!!");
	  nvSpecs = new Vector ();
	}
  
	cfgTraces.trace("Number of specs returned : "+nvSpecs.size());
  
	if (nvSpecs.size () == 0)
	{
	  CATJOvalButtonPane.showMessageDialog(this, 
	      _no_specs_for_criteria, CfgNLS.getNLS("No_spec_found_message"),
	      JOptionPane.INFORMATION_MESSAGE);
	}
	else
	{
	  // If filtering fails (null), the unfiltered query result is still shown below.
	  Vector newSet = checkVariantEff (nvSpecs, _filter, _domain);
	  if (newSet != null)
	  {
            nvSpecs = newSet;
            _NVCurrentFilter = _filter;
            currentFilter = NVtoString(_filter);
            currentDomain = _domain;
            _queryButton.setToolTipText(constructToolTipText(NVtoString(_filter), _domain, currentFilter, currentDomain));
	  }
	  setAvailable (nvSpecs);
	}
      }
    }

    cfgTraces.trace_out();
  }
}
