/*
 * Swing table for editing effectivity rows, built on the group condition table: column 3 holds a
 * Vector of specifications and column 4 a read-only common condition. One CfgSpecEditor is shared
 * by each type returned by getTypes and by the spec-expression type. Whenever the selected row, or
 * its column 1, 2 or 4, changes, the table derives a NormalValue from that row, falling back to
 * column 4, and passes it to the editor as the allowed date range along with the domain name.
 * fillTable loads rows from NormalValue arrays and resolves spec expressions through
 * CfgMngSpecifications using the configuration uuid, which setUUID keeps in step with the
 * superclass and the editor. The model is cast both to DefaultTableModel and to
 * CfgViewEditEffectivityModel, so it must be both.
 */
package com.lanvebex.vpm.config.boxes.editEffectivity;

import com.lanvebex.catweb.base.swing.table.PortalDefaultTableCellRenderer;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.link.ENOVIPESession;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.config.command.view.CfgViewGroupModConditionTable;
import com.lanvebex.vpm.config.editor.CfgSpecEditor;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.config.impl.CfgNVServices;
import com.lanvebex.vpm.config.impl.CfgTraces;
import com.lanvebex.vpm.config.interfaces.CfgItfSpecification;
import com.lanvebex.vpm.config.services.CfgMngSpecifications;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.DateValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.RangeValue;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorba;
import com.lanvebex.vpm.infra.CfgSOMilestoneDate;
import com.lanvebex.vpm.infra.CfgSOMilestoneRange;
import com.lanvebex.vpm.infra.CfgSOSpecification;
import com.lanvebex.vpm.util.CfgUtilities;
import com.lanvebex.vpm.xswing.AbstractTableModelTRC;

import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;

public class CfgViewEditEffectivityTable extends CfgViewGroupModConditionTable
{
	// NLSManager
	private static final String _specsTitle = CfgNLS.getNLS("Enterspecifications");
	/**
	 * Type name for rows whose content is a spec expression; fillTable writes it into column 0,
	 * and isCellEditable locks columns 1 and 2 for it.
	 */
	private static final String _strSpecExpression = CfgNLS.getNLS("AddSpec");
	private static final String _aliasSpecExpression = CfgNLS.getNLS("AliasSpec");
	private static final String _rangeOrDateAlreadyDefined = CfgNLS.getNLS("rangeOrDateAlreadyDefined");
	private static final String _specExpression = CfgNLS.getNLS("SpecExpression");
	private static final String _emptyString = CfgNLS.getEmptyString();
	private AbstractTableModelTRC _model = null;
	/**
	 * Configuration uuid that fillTable passes to CfgMngSpecifications; setUUID keeps it equal to
	 * the uuid held by the superclass and the spec editor.
	 */
	private byte[] _CVuid = null;
	/**
	 * Set only through allowDatesRanges; if either flag is false, tableChanged rejects both dates
	 * and ranges outside column 4.
	 */
	private boolean _allowDates = true;
	private boolean _allowRanges = true;
	/**
	 * Lowest selected row, recorded by the selection listener; -99 matches no row, so tableChanged
	 * pushes no date range before a first selection.
	 */
	private int _currentRow = -99;
	private CfgTraces cfgTraces;
	//Champs Specification
	private CfgSpecEditor _specEditor = null;

	public CfgViewEditEffectivityTable(AbstractTableModelTRC model, byte[] uuid)
	{
		// Construction de la table
		super(model, uuid);
		cfgTraces = CfgTraces.getInstance("CfgViewEditEffectivity");
		// _model is only assigned after super(...) returns, so table events fired during
		// superclass construction find it null; tableChanged guards against that.
		_model = model;
		_CVuid = uuid;
		// On cree un renderer
		PortalDefaultTableCellRenderer r = new PortalDefaultTableCellRenderer();
		// On cree un CfgSpecEditor
		_specEditor = new CfgSpecEditor(_specsTitle,uuid,_model);
		// Each existing row type gets the shared spec editor and the same renderer.
		Enumeration types = getTypes();
		while (types.hasMoreElements()) {
			String type = (String) types.nextElement();
			addForType(type,_specEditor,r);
		}
		// Setting for specification
		addType(_strSpecExpression,new Vector(),new Vector());
		setAliasForType(_aliasSpecExpression,_strSpecExpression);
		DefaultCellEditor ce = new DefaultCellEditor(new JTextField());
		addForType(_strSpecExpression,ce,r);
		addForType(_strSpecExpression,ce,r);
		addForType(_strSpecExpression,_specEditor,r);

		// On ajoute un listener et son adapter
		getSelectionModel().addListSelectionListener( new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e)
			{
				// If value is adjusting, return
				if (e.getValueIsAdjusting())
					return;

				ListSelectionModel lsm = (ListSelectionModel)e.getSource();
				if (!lsm.isSelectionEmpty())
				{
					// Find out which indexes are selected.
					int minIndex = lsm.getMinSelectionIndex();
					_currentRow = minIndex;
					// On dit au CfgSpecEditor l'intervalle de dates possible
					NormalValue currentNV = null;

					currentNV = getNormalValueAt(minIndex);
					// Sinon on utilise la condition commune de la colonne 4
					if ((currentNV == null)  || CfgUtilities.isNVEmpty(currentNV))
					{
						// Column 4 is consulted only when the row has no condition of its own and
						// the table has more than four columns; currentNV may still be null, and
						// it is then passed as the array's only element.
						if (getColumnCount() > 4)
						{
							currentNV = convertCommonConditionObjectToNormalValue(((DefaultTableModel)_model).getValueAt(_currentRow, 4));
						}
					}
					_specEditor.setDateRange(new NormalValue[] {currentNV});
					_specEditor.setDomain(((CfgViewEditEffectivityModel)_model).getDomainName());
				}
			}
		});

	}

	/**
	 * Turns a common-condition cell value into a NormalValue with a single date or range interval
	 * and no specs. A lone Integer n becomes RangeValue(n, -1). A lone Date or milestone becomes a
	 * date or range whose upper bound fields are all -1, and a milestone also supplies its long
	 * name as the from alias (4th argument). A Vector of two or more elements gives a closed
	 * interval: its first element picks range or date, and a milestone in second position supplies
	 * the to alias (5th argument). Null, other types and shorter vectors give null.
	 */
	private NormalValue convertCommonConditionObjectToNormalValue(Object o)
	{
		NormalValue nvAdmit = null;
		if (o != null)
		{
			if (o instanceof Integer)
			{
				RangeValue[] admitRange = new RangeValue[1];
				Integer minRange = (Integer)o;
				Integer maxRange = new Integer(-1);
				admitRange[0] = new RangeValue(minRange,maxRange);
				nvAdmit = new NormalValue(new DateValue[0],admitRange,new String[0],"","");
			}
			else if (o instanceof Date)
			{
				Date date = (Date)o;
				DateValue[] admitDate = new DateValue[1];
				// separateElements must return at least six ints, which are copied in order into
				// the DateCorba start.
				int[] minTabDate = VpmUtilities.separateElements(date);
				DateCorba minDate = new DateCorba(minTabDate[0],minTabDate[1],minTabDate[2],minTabDate[3],minTabDate[4],minTabDate[5]);
				DateCorba maxDate = new DateCorba(-1,-1,-1,-1,-1,-1);
				admitDate[0] = new DateValue(minDate,maxDate);
				nvAdmit = new NormalValue(admitDate,new RangeValue[0],new String[0],"","");
			}
			else if (o instanceof CfgSOMilestoneRange)
			{
				Integer minRange = (Integer)((CfgSOMilestoneRange)o).getValue();
				String alias = ((CfgSOMilestoneRange)o).getLongName();
				RangeValue[] admitRange = new RangeValue[1];
				Integer maxRange = new Integer(-1);
				admitRange[0] = new RangeValue(minRange,maxRange);
				nvAdmit = new NormalValue(new DateValue[0],admitRange,new String[0],alias,"");
			}
			else if (o instanceof CfgSOMilestoneDate)
			{
				Date date = (Date)((CfgSOMilestoneDate)o).getValue();
				String alias = ((CfgSOMilestoneDate)o).getLongName();
				DateValue[] admitDate = new DateValue[1];
				int[] minTabDate = VpmUtilities.separateElements(date);
				DateCorba minDate = new DateCorba(minTabDate[0],minTabDate[1],minTabDate[2],minTabDate[3],minTabDate[4],minTabDate[5]);
				DateCorba maxDate = new DateCorba(-1,-1,-1,-1,-1,-1);
				admitDate[0] = new DateValue(minDate,maxDate);
				nvAdmit = new NormalValue(admitDate,new RangeValue[0],new String[0],alias,"");
			}
			else if (o instanceof Vector)
			{
				Vector vNv = (Vector)o;
				if (vNv != null && vNv.size() > 1)
				{
					// For example, [3, 7] gives RangeValue(3, 7) with empty aliases; if the second
					// element is a range milestone, its value is the bound and its long name
					// becomes the to alias.
					if (vNv.elementAt(0) instanceof Integer)
					{
						RangeValue[] admitRange = new RangeValue[1];
						Integer minRange = (Integer)vNv.elementAt(0);
						// The second element must match the kind of the first, here an Integer or
						// a range milestone; anything else makes the cast throw
						// ClassCastException.
						if (vNv.elementAt(1) instanceof  CfgSOMilestoneRange)
						{
							Integer maxRange = (Integer)((CfgSOMilestoneRange)vNv.elementAt(1)).getValue();
							admitRange[0] = new RangeValue(minRange,maxRange);
							String toAlias = ((CfgSOMilestoneRange)vNv.elementAt(1)).getLongName();
							nvAdmit = new NormalValue(new DateValue[0],admitRange,new String[0],"",toAlias);
						}
						else
						{
							Integer maxRange = (Integer)vNv.elementAt(1);
							admitRange[0] = new RangeValue(minRange,maxRange);
							nvAdmit = new NormalValue(new DateValue[0],admitRange,new String[0],"","");
						}
					}
					else if (vNv.elementAt(0) instanceof Date)
					{
						Date minDate = (Date)vNv.elementAt(0);
						DateValue[] admitDate = new DateValue[1];

						if (vNv.elementAt(1) instanceof  CfgSOMilestoneDate)
						{
							Date maxDate = (Date)((CfgSOMilestoneDate)vNv.elementAt(1)).getValue();
							String toAlias = ((CfgSOMilestoneDate)vNv.elementAt(1)).getLongName();
							int[] minTabDate = VpmUtilities.separateElements(minDate);
							int[] maxTabDate = VpmUtilities.separateElements(maxDate);
							DateCorba startDate = new DateCorba(minTabDate[0],minTabDate[1],minTabDate[2],minTabDate[3],minTabDate[4],minTabDate[5]);
							DateCorba endDate = new DateCorba(maxTabDate[0],maxTabDate[1],maxTabDate[2],maxTabDate[3],maxTabDate[4],maxTabDate[5]);
							admitDate[0] = new DateValue(startDate,endDate);
							nvAdmit = new NormalValue(admitDate,new RangeValue[0],new String[0],"",toAlias);
						}
						else
						{
							Date maxDate = (Date)vNv.elementAt(1);
							int[] minTabDate = VpmUtilities.separateElements(minDate);
							int[] maxTabDate = VpmUtilities.separateElements(maxDate);
							DateCorba startDate = new DateCorba(minTabDate[0],minTabDate[1],minTabDate[2],minTabDate[3],minTabDate[4],minTabDate[5]);
							DateCorba endDate = new DateCorba(maxTabDate[0],maxTabDate[1],maxTabDate[2],maxTabDate[3],maxTabDate[4],maxTabDate[5]);
							admitDate[0] = new DateValue(startDate,endDate);
							nvAdmit = new NormalValue(admitDate,new RangeValue[0],new String[0],"","");
						}
					}
					else if (vNv.elementAt(0) instanceof CfgSOMilestoneRange)
					{
						RangeValue[] admitRange = new RangeValue[1];
						// A range milestone in first position gives its value as the lower bound
						// and its long name as the from alias.
						Integer minRange =  (Integer)((CfgSOMilestoneRange)vNv.elementAt(0)).getValue();
						if (vNv.elementAt(1) instanceof  CfgSOMilestoneRange)
						{
							Integer maxRange =  (Integer)((CfgSOMilestoneRange)vNv.elementAt(1)).getValue();
							String fromAlias = ((CfgSOMilestoneRange)vNv.elementAt(0)).getLongName();
							String toAlias = ((CfgSOMilestoneRange)vNv.elementAt(1)).getLongName();
							admitRange[0] = new RangeValue(minRange,maxRange);
							nvAdmit = new NormalValue(new DateValue[0],admitRange,new String[0],fromAlias,toAlias);
						}
						else
						{
							Integer maxRange = (Integer)vNv.elementAt(1);
							String fromAlias = ((CfgSOMilestoneRange)vNv.elementAt(0)).getLongName();

							admitRange[0] = new RangeValue(minRange,maxRange);
							nvAdmit = new NormalValue(new DateValue[0],admitRange,new String[0],fromAlias,"");
						}
					}
					else if (vNv.elementAt(0) instanceof CfgSOMilestoneDate)
					{
						DateValue[] admitDate = new DateValue[1];
						// Date milestones follow the same pattern, each bound being split field by
						// field into a DateCorba.
						Date minDate = (Date)((CfgSOMilestoneDate)vNv.elementAt(0)).getValue();

						if (vNv.elementAt(1) instanceof  CfgSOMilestoneDate)
						{
							Date maxDate = (Date)((CfgSOMilestoneDate)vNv.elementAt(1)).getValue();
							String fromAlias = ((CfgSOMilestoneDate)vNv.elementAt(0)).getLongName();
							String toAlias = ((CfgSOMilestoneDate)vNv.elementAt(1)).getLongName();
							int[] minTabDate = VpmUtilities.separateElements(minDate);
							int[] maxTabDate = VpmUtilities.separateElements(maxDate);
							DateCorba startDate = new DateCorba(minTabDate[0],minTabDate[1],minTabDate[2],minTabDate[3],minTabDate[4],minTabDate[5]);
							DateCorba endDate = new DateCorba(maxTabDate[0],maxTabDate[1],maxTabDate[2],maxTabDate[3],maxTabDate[4],maxTabDate[5]);
							admitDate[0] = new DateValue(startDate,endDate);
							nvAdmit = new NormalValue(admitDate,new RangeValue[0],new String[0],fromAlias,toAlias);
						}
						else
						{
							String fromAlias = ((CfgSOMilestoneDate)vNv.elementAt(0)).getLongName();
							Date maxDate = (Date)vNv.elementAt(1);
							int[] minTabDate = VpmUtilities.separateElements(minDate);
							int[] maxTabDate = VpmUtilities.separateElements(maxDate);
							DateCorba startDate = new DateCorba(minTabDate[0],minTabDate[1],minTabDate[2],minTabDate[3],minTabDate[4],minTabDate[5]);
							DateCorba endDate = new DateCorba(maxTabDate[0],maxTabDate[1],maxTabDate[2],maxTabDate[3],maxTabDate[4],maxTabDate[5]);
							admitDate[0] = new DateValue(startDate,endDate);
							nvAdmit = new NormalValue(admitDate,new RangeValue[0],new String[0],fromAlias,"");
						}
					}
				}
			}
		}
		return nvAdmit;
	}

	/**
	 * All three holders of the uuid are updated together; fillTable reads _CVuid, so skipping it
	 * would resolve specs against the previous configuration.
	 */
	public void setUUID(byte[] uuid)
	{
		_CVuid = uuid;
		super.setUUID(uuid);
		_specEditor.setUUID(uuid);
	}

	/**
	 * Negative rows are never editable. Columns 1 and 2 are locked for rows whose type is empty or
	 * is the spec-expression type, column 4 is always locked, and other cells follow the
	 * superclass.
	 */
	public boolean isCellEditable(int row, int column)
	{
		boolean rval = false;
		
		if (row >= 0)
		{
			if (column > 0 && column < 3)
			{
				String cellTypeName = getTypeAt(row);
				if(cellTypeName.length()<1 || cellTypeName.equals(_strSpecExpression))
					return rval;
			}
			
			if (column == 4)
				return rval;
			
			rval = super.isCellEditable(row, column);
		}
		
		return rval;
	}
	
	/**
	 * Converts each CfgItfSpecification in the row's column 3 Vector into a NormalValue, and
	 * returns an empty Vector when the cell is null; any other cell content makes the casts throw.
	 */
	public Vector getSpecsAt(int row)
	{
cfgTraces.trace_in("CfgViewEditEffectivityTable::getSpecsAt -- Welcome --");
cfgTraces.trace("Row "+row);
		Vector v = new Vector();
		Vector v2 = (Vector) ((DefaultTableModel)_model).getValueAt(row,3);
		if(v2 != null)
		{
cfgTraces.trace("Number of specs : "+v2.size());
		// ajoute la colonne specification
			
			for(int i = 0; i < v2.size(); i++)
			{
				v.addElement(CfgNVServices.buildFromCfgItfSpecification((CfgItfSpecification) v2.elementAt(i)));
			}	
		}
	
cfgTraces.trace_out();	
		return v;			
	}
	
	
	/**
	 * The value is not checked, but getSpecsAt expects a Vector of CfgItfSpecification in this
	 * column.
	 */
	public void setSpecsAt(int row,Object o)
	{
		((DefaultTableModel)_model).setValueAt(o,row,3);		
	}

	public void setPESession(ENOVIPESession _PESession)
	{
		_specEditor.setPESession(_PESession);		
	}
	
	/** permet de savoir si on va utiliser une condition commune */
	public void useCommonCondition(boolean b)
	{
		_specEditor.useCommonCondition = b;
	}
	/**
	 * Runs the superclass handling first, then, for single-cell events, may undo a forbidden date
	 * or range entry and refresh the editor's date range; only the event's first row is examined.
	 */
	public void tableChanged(TableModelEvent e)
	{
	    super.tableChanged(e);
		if(_model == null) return;
		int firstRow = e.getFirstRow(); // Le numero de la premiere ligne modifiee
		int lastRow = e.getLastRow(); // Le numero de la derniere ligne modifiee
		int editedColumn = e.getColumn();
		// A last row or column of -1 marks events that are not tied to one cell, such as structure
		// changes, and these are ignored here.
		if (lastRow == -1 || editedColumn == -1) return;
		if (editedColumn != 4)
		{
			// Si les dates ou les ranges ne sont pas autorises et que l'utilisateur en a rentre un, on annule sa saisie
			Object cellValue = ((DefaultTableModel)_model).getValueAt(firstRow,editedColumn);
			// If either kind is disallowed, both are rejected: an Integer, Date or milestone entry
			// triggers a message and the cell is cleared; if clearing fires another event, the
			// null value fails the instanceof test, so the check stops there.
			if( !_allowDates || !_allowRanges )
			{
				if(cellValue instanceof Integer || cellValue instanceof Date || (cellValue instanceof CfgSOMilestoneRange) || (cellValue instanceof CfgSOMilestoneDate))
				{
					CommonSupport.sendNonAckMessage(2,_rangeOrDateAlreadyDefined);
					((DefaultTableModel)_model).setValueAt(null,firstRow,editedColumn);	
				}
			}	
		}
		
		if(editedColumn == 1 || editedColumn == 2 || editedColumn == 4)// si on a effectue une selection d'une plage de dates ou de range
		{
			// On dit au CfgSpecEditor l'intervalle de dates possible
			if (_currentRow == firstRow)
			{
				NormalValue currentNV = null;
					currentNV =  getNormalValueAt(firstRow);
				
				if ((currentNV == null) || CfgUtilities.isNVEmpty(currentNV))
				{
					if (getColumnCount() > 4)
					{
						Object o = ((DefaultTableModel)_model).getValueAt(firstRow, 4);
						currentNV = convertCommonConditionObjectToNormalValue(o);					}
				}
				_specEditor.setDateRange(new NormalValue[] {currentNV});
				_specEditor.setDomain(((CfgViewEditEffectivityModel)_model).getDomainName());			
			}
		}
	}
	public void allowDatesRanges(boolean allowDates, boolean allowRanges)
	{
		// Read by tableChanged on later edits; values already in cells are not rechecked.
		_allowDates = allowDates;
		_allowRanges = allowRanges;
	}
	/**
	* <br><b>Description : </b>
 	* Ajoute les NV dans la table de CFGView editeffectivityTable
	*/
	public void fillTable(NormalValue[][] lstNVBySpec)
	{
		// Row i is filled from lstNVBySpec[i]: plain NormalValues go to the superclass fillTable
		// for that row, while those with optionalSpec entries are collected and later resolved
		// into CfgSOSpecification objects stored as a Vector in column 3.
		cfgTraces.trace_in("CfgViewEditEffectivityTable::fillTable -- Welcome --");
		cfgTraces.trace("On rempli la table avec "+lstNVBySpec.length+" nvs");
		for (int i = 0; i < lstNVBySpec.length; i++)
		{
			// Permet d'avoir les nv pour les spec.
			Vector vNVSpec = new Vector();		
			// Column 0 gets the spec-expression type only while no plain NormalValue has been
			// written to the row: for [spec, plain] it is set, for [plain, spec] it is not.
			boolean firstTime = true;
			for(int j = 0; j < lstNVBySpec[i].length; j++)
			{
				if(lstNVBySpec[i][j].optionalSpec.length > 0)
				{					
					vNVSpec.addElement(lstNVBySpec[i][j]);
					if(firstTime)
					{
						((DefaultTableModel)_model).setValueAt(_strSpecExpression,i,0);
					}
				}
				else
				{
					cfgTraces.trace("Adding nv "+CfgNVServices.dumpNormalValue(lstNVBySpec[i][j]));
					((CfgViewGroupModConditionTable)this).fillTable(lstNVBySpec[i][j],i);
					firstTime = false;
				}
			}
			
			Vector vsp = new Vector();
			for(int ns = 0; ns < vNVSpec.size(); ns++)
			{
				// Alias or spec's expression
				String strActualNV = ((NormalValue)vNVSpec.elementAt(ns)).optionalSpec[0];
				// Only the first optionalSpec entry is used. With a "|" it is split at the first
				// one, so "CAT|S1" gives category "CAT" and spec "S1", and "A|B|C" gives "A" and
				// "B|C"; without a "|" the text is treated as an alias.
				int deliPos = strActualNV.indexOf("|");
				
				String catName = null;
				String specName = null;
				
				if (deliPos < 0)
				{
					cfgTraces.println(" retrieving specs for alias: "+strActualNV);
					// Among the specs returned for the alias, the last one whose alias equals the
					// text exactly supplies the category and name; if none matches, both stay null
					// and are still passed to the lookup below, while a null or empty result skips
					// the entry.
					Vector specVect = CfgMngSpecifications.retrieve(_CVuid, strActualNV);
					if (specVect != null && specVect.size() > 0)
					{
						for (int s=0; s<specVect.size(); s++)
						{
							CfgSOSpecification spec = (CfgSOSpecification)specVect.elementAt(s);
							if (spec != null)
							{
								String specAlias = spec.getAlias();
								if (specAlias != null && !specAlias.equals(""))
								{
									if (specAlias.equals(strActualNV))
									{
										catName = spec.getCatName();
										specName = spec.getSpecName();
									}
								}
							}
						}
	
					}
					else
					{
						continue;
					}
				}
				else
				{
					catName = strActualNV.substring(0,deliPos);
					specName = strActualNV.substring(deliPos+1);
				}
				
				cfgTraces.println(" retrieving spec "+specName+" from category "+catName);
				// Specs that cannot be found are dropped; column 3 is written only if at least one
				// spec was found, otherwise the row keeps its current column 3 value.
				CfgSOSpecification spec = CfgMngSpecifications.retrieve(_CVuid,catName,specName);
				if (spec != null)
				{
					vsp.addElement(spec);
				}
						
			}
			cfgTraces.trace("OK");
			cfgTraces.trace("Result's size is "+vsp.size());

			cfgTraces.trace("Setting specs at row "+i+" and column 3");
			if(vsp.size()>0)
			{
				((DefaultTableModel)_model).setValueAt(vsp,i,3);
				cfgTraces.trace("Value set at row "+i);
			}
			
						
		}//for i
		cfgTraces.trace_out();			
	}
}
