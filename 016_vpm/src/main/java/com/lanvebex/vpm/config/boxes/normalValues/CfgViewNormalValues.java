/*
 * Swing panel combining a range/date condition table over CfgModelNormalValuesMDR with a
 * specification table over CfgModelNormalValuesSpec, stacked in a split pane when both are
 * enabled. fillTable sorts incoming normal values between the two tables: a value goes to the spec
 * table if it carries an optional spec string. getNormalValues joins them back, turning each spec
 * cell into a NormalValue. The panel also listens to the range model and passes the current range
 * values to the spec editor. init builds only the parts the visibility flags request, so methods
 * that use _modelMDR, _table or specEditor without a check need that part to exist.
 */
package com.lanvebex.vpm.config.boxes.normalValues;

import com.lanvebex.catweb.base.swing.table.PortalDefaultTableCellRenderer;
import com.lanvebex.vpm.base.link.ENOVIPESession;
import com.lanvebex.vpm.config.boxes.chooser.CfgCheckTable;
import com.lanvebex.vpm.config.command.view.CfgViewGroupModConditionTable;
import com.lanvebex.vpm.config.editor.CfgSpecEditor;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.config.impl.CfgNVServices;
import com.lanvebex.vpm.config.impl.CfgTraces;
import com.lanvebex.vpm.config.interfaces.CfgItfPanelNormalValues;
import com.lanvebex.vpm.config.interfaces.CfgItfSpecification;
import com.lanvebex.vpm.config.objects.LazySpecification;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.MileStoneValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.xswing.JTableMultiEditor;
import com.lanvebex.vpm.xswing.JTableTypedRow;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class CfgViewNormalValues extends JPanel implements CfgItfPanelNormalValues, TableModelListener
{
  private static final String strSpecExpression = CfgNLS.getNLS("AddSpec");
  private static final String _specsTitle       = CfgNLS.getNLS("Enterspecifications");
  private static final String aliasSpecExpression = CfgNLS.getNLS( "AliasSpec" );

  private CfgTraces trace = CfgTraces.getInstance("CfgViewNormalValues");

    private CfgViewGroupModConditionTable _table   = null;
    private JTableTypedRow                _specTable = null;

    /**
     * Identifier handed to the range table, the spec editor and each LazySpecification. setUUID
     * may set it only while it is still null.
     */
    private byte[] _CVuid = null;

    private CfgModelNormalValuesMDR _modelMDR   = null;
    private CfgModelNormalValuesSpec _modelSpec = null;
    private boolean _specsVisible;
    private boolean _rangesDatesVisible;

    private boolean _usedForFilterDefinition;

    private CfgSpecEditor specEditor = null;
    public boolean _specAliasWithCat = false;

    /**
     * Every shorter constructor ends in the four-argument one, with both parts visible and filter
     * definition off by default.
     */
    public CfgViewNormalValues ()
    {
        this ( null );
    }

    public CfgViewNormalValues ( byte[] i_uuid )
    {
      this ( i_uuid, true, true );
    }

    public CfgViewNormalValues ( byte[] i_uuid, boolean i_usedForFilterDefinition )
    {
      this ( i_uuid, true, true, i_usedForFilterDefinition );
    }

    public CfgViewNormalValues ( byte[] i_uuid, boolean i_specsVisible, boolean i_rangesDatesVisible )
    {
      this( i_uuid, i_specsVisible, i_rangesDatesVisible, false );
    }

    public CfgViewNormalValues ( byte[] i_uuid, boolean i_specsVisible, boolean i_rangesDatesVisible, boolean i_usedForFilterDefinition )
    {
        _CVuid = i_uuid;
        _specsVisible = i_specsVisible;
        _rangesDatesVisible = i_rangesDatesVisible;
        _usedForFilterDefinition = i_usedForFilterDefinition;

        // The flags are stored first because init reads _CVuid and _usedForFilterDefinition from
        // the fields rather than from its parameters.
        init ( i_uuid, i_specsVisible, _rangesDatesVisible );
    }

  /**
   * Only the first non-null id is taken, after which the panel is rebuilt: removeAll drops the old
   * components, cleanup releases the old spec editor, and init creates new models and tables.
   */
  public void setUUID(byte[] uuid)
  {
    if (_CVuid == null)
    {
        _CVuid = uuid;
        removeAll();
        cleanup();
        init(uuid, _specsVisible, _rangesDatesVisible);
    }
  }

  public void setNewButtonEnabled(boolean isEnabled)
  {
  }

  public void setDataVector(Vector vect)
  {
  }

  public void setDataVector(Vector vect, boolean onFocus)
  {
  }

    public void setDomainExpression(String domain)
    {
    }

    public void setAllMileStones(MileStoneValue[] all_milestones)
  {
  }

  /**
   * A null session is not forwarded, so the editor keeps whatever session it already had.
   */
  public void setPESession(ENOVIPESession pesession)
  {
      trace.trace_in("CfgViewNormalValues: setPESession");
      if (null != pesession)
      {
          specEditor.setPESession(pesession);
      }
      trace.trace_out();
  }

  public void setDomain(String domain)
  {
    trace.trace_in("CfgViewNormalValues: setDomain");
    specEditor.setDomain(domain);
    trace.trace_out();
  }

  /**
   * Range values come first, in row order, skipping empty rows. They are followed by one value per
   * non-null spec cell in column 1 of the spec model.
   */
  public NormalValue[] getNormalValues()
  {
    trace.trace_in("getNormalValues");

    Vector nvVect = new Vector();

    for ( int i = 0; i < _modelMDR.getRowCount(); i++ )
    {
      NormalValue nv = _table.getNormalValueAt(i);
      if ( nv != null )
      {
        if ( trace.getActive() ) {trace.println( "Adding NV " + CfgNVServices.dumpNormalValue(nv) );}
        nvVect.addElement ( nv );
      }
    }

    if ( _specsVisible )
    {
        for ( int i = 0; i < _modelSpec.getRowCount(); i++ )
        {
            CfgItfSpecification spec = (CfgItfSpecification)_modelSpec.getValueAt(i, 1);
            if ( spec != null )
            {
                NormalValue nv = CfgNVServices.buildFromCfgItfSpecification(spec);

		// The flag is set just before the test, so the test always passes. Each spec's string form
		// is stored in optionalSpec[0], and fillTable later reads that string to rebuild the spec.
		this._specAliasWithCat = true;
		if(this._specAliasWithCat)
		  nv.optionalSpec[0] = spec.toString();

                nvVect.addElement ( nv );

                // Builds a second NormalValue only for the trace message, and only when tracing is
                // active.
                if ( trace.getActive() ) {trace.println( "Adding Spec : " + CfgNVServices.dumpNormalValue(CfgNVServices.buildFromCfgItfSpecification(spec)) );}
            }
        }
    }

    NormalValue[] nvs = new NormalValue[nvVect.size()];
    nvVect.copyInto(nvs);
    trace.println( "Returning " + nvVect.size() + " nvs..." );

    trace.trace_out();
    return nvs;
  }

  /*
   * Return state of nvs.
   * May be used to know whether nvs are set or not
   */
  public boolean hasNormalValues()
  {
    // Returns true at the first non-empty range row. Spec rows are checked only when the spec part
    // is visible.
    trace.trace_in("hasNormalValues");

    for ( int i = 0; i < _modelMDR.getRowCount(); i++ )
    {
        if ( _table.getNormalValueAt(i) != null )
        {
            return true;
        }
    }

    if ( _specsVisible )
    {
        for ( int i = 0; i < _modelSpec.getRowCount(); i++ )
        {
            if ( (CfgItfSpecification)_modelSpec.getValueAt(i, 1) != null )
            {
                return true;
            }
        }
    }
    else
    {
        return false;
    }

    return false;
  }

  public JTable getTable ()
  {
          return _table;
  }

  public boolean[] getColumnsDisplay()
  {
      return null;
  }

  /**
   * The listener always goes on the range model, and on the spec model only when specs are
   * visible.
   */
  public void addTableModelListener(TableModelListener listener)
  {
    _modelMDR.addTableModelListener(listener);
    if ( _specsVisible )
    {
      _modelSpec.addTableModelListener(listener);
    }
  }

  public void saveUnsaved ()
  {
    _table.saveUnsaved();
  }

  public boolean checkValues()
  {
      boolean ok = true;

    // Pending edits in the range table are saved before checking, so the check sees a value still
    // open in an editor. The spec table is saved after the check, so its edits do not affect the
    // result.
    _table.saveUnsaved();

    ok = ((CfgCheckTable)_table).checkValues();


    if (_specsVisible)
    {
        ((JTableMultiEditor)_specTable).saveUnsaved();
    }

    return ok;
  }

  public void fillTable(NormalValue[] nvs)
  {
      // Both tables are emptied before filling, so calling this again replaces the content rather
      // than appending to it.
      if (_specsVisible)
      {
          _specTable.emptyTable();
      }

    trace.trace_in("fillTable");
    trace.println( "Fillin table with " + nvs.length + " nvs" );

    _table.emptyTable();

    // Partie 1. Remplissage tableau des NV
    Vector otherSpecsV = new Vector();

    for ( int i = 0; i < nvs.length; i++ )
    {
      // A value with at least one optional spec string goes to the spec list. Any other value is
      // written to the range table at its own index i, and a row is appended when i equals the
      // current row count.
      if(nvs[i].optionalSpec.length>0)
		otherSpecsV.addElement(nvs[i].optionalSpec[0]);
	  else
	  {
	      if (_modelMDR.getRowCount() == i)
        {
            _modelMDR.addRow(new Vector());
        }
        _table.fillTable(nvs[i],i);
	  }
    }

    // Partie 2. Remplissage tableau des Specs
      if ( otherSpecsV.size() > 0 )
      {
          for ( int i = 0; i < otherSpecsV.size(); i++ )
          {
              String option = (String)otherSpecsV.elementAt(i);

              // "prefixe|suffixe" : alias de la spec
              CfgItfSpecification spec = null;
              // "prefix|suffix" is split at the first '|', e.g. "A|B" gives "A" and "B". A string
              // without '|' is used whole.
              int pos = option.indexOf('|');
              if (-1 != pos)
              {
                  String preAlias = option.substring(0, pos);
                  String postAlias = option.substring(pos + 1);
                  spec = new LazySpecification(preAlias,postAlias,_CVuid);
              }
              else
              {
                  spec = new LazySpecification(option,_CVuid);
              }
              trace.println( "CfgViewNormalValues >>>>>>>>>>>>>>>> " + spec );
              // Ajout de la spec
              if ( _specsVisible )
              {
                  // Adds a spec row only when row i is missing. Because a single spec is not a
                  // Vector, _modelSpec.setValueAt takes its ClassCastException path and fills just
                  // that cell.
                  if ( _modelSpec.getRowCount() - 1 < i )
                  {
                      _modelSpec.addRow ( new Vector() );
                  }

                  _modelSpec.setValueAt(spec,i,1);
              }
          }
      }
    _table.setPrefSizeTableColumn();

    if ( _specsVisible )
    {
      _specTable.setPrefSizeTableColumn();
    }

    trace.trace_out();
  }

  /**
   * Stores the alias flag before filling, and always returns null.
   */
  public String fillTable(NormalValue[] nvs, boolean specAliasWithCat)
  {
      _specAliasWithCat = specAliasWithCat;
      fillTable(nvs);
      return null;
  }

  public void validate()
  {
  }

  public void addNewRow()
  {
  }

  public void customColumns(boolean[] list)
  {
  }

  /**
   * On any change to the range model, the current non-empty range values are collected and handed
   * to the spec editor, whichever cell changed.
   */
  public void tableChanged (TableModelEvent e )
  {
    trace.trace_in("CfgViewNormalValues tableChanged");

    Vector vectNV = null;


      vectNV= new Vector();

      for ( int i = 0; i < _modelMDR.getRowCount(); i++ )
      {
          NormalValue nv = _table.getNormalValueAt(i);
          if ( nv != null )
          {
              vectNV.addElement (nv);
          }
      }

      NormalValue[] usedNV = new NormalValue[vectNV.size()];
      for(int i = 0;i < vectNV.size(); i++)
      {
          usedNV[i]=(NormalValue)vectNV.elementAt(i);
      }

      if ( specEditor != null ){
	specEditor.setDateRange(usedNV);
      }

    trace.trace_out();
  }

  /**
   * Builds each enabled part and adds it to the panel. With both flags false, nothing is added and
   * the models, tables and editor stay null.
   */
  private void init (byte[] uuid, boolean specsVisible, boolean rangesDatesVisible)
  {
      JScrollPane jspMDR = null;
      JScrollPane jspSpec = null;

      // Ranges / dates
      if ( rangesDatesVisible )
      {
          _modelMDR = new CfgModelNormalValuesMDR();
          _table = new CfgViewGroupModConditionTable(_modelMDR, _CVuid);

          // Registering the panel here is what makes tableChanged update the spec editor whenever
          // range rows change.
          _modelMDR.addTableModelListener ( this );
          _table.setName("CfgViewGroupModConditionTable.init");

          jspMDR = new JScrollPane(_table);
          jspMDR.setVerticalScrollBarPolicy ( JScrollPane.VERTICAL_SCROLLBAR_ALWAYS );
      }

      // Specs
      if ( specsVisible )
      {
          _modelSpec = new CfgModelNormalValuesSpec();
          _specTable = new JTableTypedRow ( _modelSpec );
          // A mouse press on the spec table calls saveUnsaved, which saves pending edits of the
          // range table.
          _specTable.addMouseListener(new SpecTableMouseListener());
          PortalDefaultTableCellRenderer tableCellRenderer = new PortalDefaultTableCellRenderer();
          // The spec editor receives the spec model, the id and the filter flag, and becomes the
          // editor for the spec type registered just below.
          specEditor = new CfgSpecEditor(_specsTitle, uuid, _modelSpec, _usedForFilterDefinition);
          _specTable.addType(strSpecExpression, new Vector(), new Vector());
          _specTable.setAliasForType( aliasSpecExpression, strSpecExpression);
          _specTable.addForType( strSpecExpression, specEditor, tableCellRenderer );
          _specTable.setDefaultType( strSpecExpression );

          jspSpec = new JScrollPane( _specTable );
          jspSpec.setVerticalScrollBarPolicy ( JScrollPane.VERTICAL_SCROLLBAR_ALWAYS );
          jspSpec.validate();
      }

      if ( rangesDatesVisible && specsVisible )
      {
          JSplitPane splitpane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, jspMDR, jspSpec);
          // Places the divider 150 pixels from the top, giving the range table that height at
          // first.
          splitpane.setDividerLocation(150);
          splitpane.setOneTouchExpandable(true);

          add(splitpane);
      }
      else if ( rangesDatesVisible && ( ! specsVisible ) )
      {
          add(jspMDR);
      }
      else if ( ( ! rangesDatesVisible ) && specsVisible )
      {
          add(jspSpec);
      }
  }

  public void cleanup()
  {
      // Only the spec editor is released here, and only if the spec part was built.
      if ( specEditor != null ) {specEditor.cleanup();}
  }

  /**
   * Listens for presses only; the other mouse events do nothing.
   */
  private class SpecTableMouseListener implements MouseListener
  {
      public void mousePressed(MouseEvent e)
      {
          // Saving unsaved changes
          saveUnsaved();
      }
      public void mouseClicked(MouseEvent e) {}
      public void mouseReleased(MouseEvent e) {}
      public void mouseEntered(MouseEvent e) {}
      public void mouseExited(MouseEvent e) {}
  }

}
