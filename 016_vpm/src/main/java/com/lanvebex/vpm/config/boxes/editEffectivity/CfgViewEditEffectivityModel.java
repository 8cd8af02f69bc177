/*
 * Table model for editing the effectivity of one domain. It has a grouped column header (type,
 * start value, end value, specification expression) under a title naming the domain. Rows are
 * Object arrays held in a Vector whose size follows _nbRows. Writing a NormalValue to column 4
 * turns its milestones and "kind|name" specifications into one vector and stores it in every row.
 * Other writes change one cell. setCV must be called first, or the specifications are not looked
 * up.
 */
package com.lanvebex.vpm.config.boxes.editEffectivity;

import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.config.services.CfgMngMilestones;
import com.lanvebex.vpm.config.services.CfgMngSpecifications;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.infra.CfgSOSpecification;
import com.lanvebex.vpm.xswing.AbstractTableModelTRC;
import com.lanvebex.vpm.xswing.ArboMutableTreeNodeHeader;

import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/** Table model for Effectivity edition view.*/
public class CfgViewEditEffectivityModel extends AbstractTableModelTRC { 
  /**
   * Labels are translated once, when the class loads, and reused for every header.
   */
  private static final String _startValue = CfgNLS.getNLS("StartValue");
  private static final String _endValue = CfgNLS.getNLS("EndValue");
  private static final String _type = CfgNLS.getNLS("Type");
  private static final String _specificationExpression = CfgNLS.getNLS("SpecExpression");
  private static final String _effectivityForDomain = CfgNLS.getNLS("EffectivityForDomain");  

  /* current number of rows */
  protected int _nbRows=1;
  /**
   * Each element is an Object array sized by getColumnCount(). addRow and removeRow change it
   * together with _nbRows.
   */
  protected Vector _data=null;

  // Representative name when the table is linked to a specific domain.
  private String _domainName = null;
  // And the internationalized version.
  private String _nlsDomainName = null;

  /**
   * Set by setCV. While it is null, setValueAt skips every optionalSpec entry and keeps only
   * milestones.
   */
  private byte[]        _cvUuid=null;

  public CfgViewEditEffectivityModel(String theDomain) {
    _domainName = theDomain;
    _nlsDomainName = translate(theDomain);
    // titles of columns are specials here.
    ArboMutableTreeNodeHeader rootForColumns = super.getColumnTree();

    // The header tree is built before the rows, because each row array is sized with
    // getColumnCount().
    ArboMutableTreeNodeHeader domainNode = new ArboMutableTreeNodeHeader( _effectivityForDomain+" "+_nlsDomainName);
    domainNode.add(new ArboMutableTreeNodeHeader( _type ));
    domainNode.add(new ArboMutableTreeNodeHeader(_startValue));      
    domainNode.add(new ArboMutableTreeNodeHeader(_endValue));      
    domainNode.add(new ArboMutableTreeNodeHeader( _specificationExpression ));      
    rootForColumns.add(domainNode);
    
    _data = new Vector(_nbRows);

    for (int i=0; i<_nbRows ; i++) {
      _data.addElement(new Object[getColumnCount()]);
    }    
  }
  
  public String getDomainName() {
    return _domainName;
  }

  public String getNlsDomainName() {
    return _nlsDomainName;
  }

  public void setCV(byte[] theUUID) {
    _cvUuid = theUUID;
  }

  /**
   * A value is valid when it has at least one milestone, or otherwise at least one optionalSpec
   * entry. For example, no milestones and two specs gives true. A null value is invalid.
   */
  public boolean isValidNV(NormalValue theNV) {
    boolean aHasMilestone = false;
    boolean aHasSpec = false;
    if (theNV==null)
      return false;

    Vector vTmp = CfgMngMilestones.getVector(theNV);
    
    if (vTmp != null && vTmp.size() > 0 )
      aHasMilestone = true;
    
    if ( !aHasMilestone && theNV.optionalSpec.length > 0 )
      aHasSpec = true;

    if ( !aHasMilestone && !aHasSpec ) 
      return false;
    else
      return true;
  }

  public void setValueAt(Object aValue, int row, int column) {
    if ( row < 0 ) 
      return;
    
    // Writing to the row just past the end first appends a row through addRow, so callers can grow
    // the table by one row.
    if (getRowCount() == row) 
      addRow(new Vector());
    // Only a non-null NormalValue does anything in column 4. Other non-null objects there are
    // ignored, and a null goes to the single-cell branch below.
    if (column == 4 && aValue != null) {
      // SPECIFICATION CASE
      NormalValue theNV = new NormalValue();
      if (aValue instanceof NormalValue) {
        theNV = (NormalValue) aValue;
        Object aSpecifOrMS = null;

        Vector vTmp = CfgMngMilestones.getVector(theNV);

        // Each entry is split at its first "|" into kind and name, so "K|N" gives kind "K" and
        // name "N". The resolved specification is appended after any milestones.
        if (theNV.optionalSpec.length > 0 ) {
          for (int i=0; i<theNV.optionalSpec.length ; i++) {            	
            if (_cvUuid != null) {
              String aTmpKind;
              String aTmpName;
              String aSpecifName;
              int idx;
              String theOptionalspec = theNV.optionalSpec[i];
              idx = theOptionalspec.indexOf("|");
              aTmpKind = theOptionalspec.substring(0, idx);
              aTmpName = theOptionalspec.substring(idx + 1);                
              CfgSOSpecification aSpecifop = CfgMngSpecifications.retrieve(_cvUuid, aTmpKind , aTmpName);                
              if (vTmp == null)
                vTmp=new Vector();
              vTmp.addElement(aSpecifop);                
            } 
          }
        } 

        int nbSpecif = 0;
        if ( vTmp!= null )
          nbSpecif = vTmp.size();
        
        int countRows = getRowCount();
        // the specification is shared by every row
        for (int cR = 0; cR < getRowCount() ; cR++ ) {
          if ( nbSpecif > 0 ) {

            // If the first element is set and the second is null, only the first element is
            // stored. Otherwise the whole vector, or null, is stored.
            if (nbSpecif>1 && vTmp.elementAt(0)!= null && vTmp.elementAt(1) == null ) {
              Object[] aNVTEST= (Object[])_data.elementAt(cR);
              aNVTEST[4]= vTmp.elementAt(0); 
            } else {
              Object[] aNVTEST= (Object[])_data.elementAt(cR);
              aNVTEST[4]= vTmp; 
            }
          } else {
            Object[] aNVTEST= (Object[])_data.elementAt(cR);
            aNVTEST[4]= vTmp; 
          }
          // One change event is fired per row, for column 4 only.
          fireTableChanged(new TableModelEvent(this, cR, cR, 4));
        }

      } 
    } else { 
      // not Specification

      Object[] aNV= (Object[])_data.elementAt(row);
      aNV[column]= aValue; 
      fireTableChanged(new TableModelEvent(this, row, row, column));
    } 
  }

  public int getRowCount() {
    return _nbRows ;
  }

  public Object getValueAt(int row, int column) {
    Object[] aNV= (Object[])_data.elementAt(row);     
    return aNV[column];  
  }

  /**
   * Remove the specified row from the model.
   * @param rowIndex the index of the row to remove.
   */
  public void removeRow( int rowIndex ) {    
    // The count is lowered before the removal. Rows after rowIndex shift up by one.
    _nbRows--;    
    _data.removeElementAt(rowIndex);
    fireTableRowsDeleted(rowIndex,rowIndex);
  }

  /** Add an empty row, keeping the specification of the first row.
   * @param theV Vector, not used */	

  public void addRow(Vector theV) {
    // The count is raised first, so the new row's index is _nbRows-1 when the event fires.
    _nbRows++;
    Object aSpecification=null;
    if ( getColumnCount() == 5 )
      aSpecification = getValueAt(0,4);
    _data.addElement(new Object[getColumnCount()]);
    if (aSpecification!= null)
      ((Object[])_data.lastElement())[4] = aSpecification;
    fireTableRowsInserted(_nbRows-1,_nbRows-1);
    // The copied value goes back through setValueAt for row 0. Only a NormalValue there spreads it
    // to every row again, including the new one.
    if (aSpecification!= null)
      setValueAt(aSpecification,0,4);
  }

  public boolean isCellEditable(int row, int column) {
    return super.isCellEditable(row,column);
  }
  
  /**
   * Maps the known domain keys to their translated text. Any other name, null included, is
   * returned unchanged.
   */
  public static String translate(String theDomainName) {        
    if ("Engineering Effectivity".equals(theDomainName)) {
      return CfgNLS.getNLS("EngineeringEffectivity");
    } else if ("Manufacturing Effectivity".equals(theDomainName)) {
      return CfgNLS.getNLS("ManufacturingEffectivity");
    } else if ("Maintenance Effectivity".equals(theDomainName)) {
      return CfgNLS.getNLS("MaintenanceEffectivity");
    } else if ("VALIDE".equals(theDomainName)) {
      return CfgNLS.getNLS("VALIDE");
    } else if ("ProposedDomain".equals(theDomainName)) {
      return CfgNLS.getNLS("ProposedDomain");
    } else if ("ALL".equals(theDomainName)) {
      return CfgNLS.getNLS("ALL");
    }
    return theDomainName;
  }  
}
