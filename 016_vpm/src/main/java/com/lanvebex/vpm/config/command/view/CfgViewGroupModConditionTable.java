/*
 * Shows modification conditions as rows of a checkable table: column 0 holds a type label, and
 * columns 1 and 2 hold a start and an end value, each a range number, a date or a milestone. The
 * constructor registers seven start/end type combinations, each with a pair of cell editors, a
 * pair of renderers and an alias label. fillTable turns a NormalValue into a two-element vector,
 * picks the combination with getType and writes the row. getNormalValueAt reads the two value
 * cells back and rebuilds a NormalValue from them. isCellEditable keeps the end cell closed until
 * a start value exists.
 */
package com.lanvebex.vpm.config.command.view;

import com.lanvebex.catweb.base.swing.table.PortalDefaultTableCellRenderer;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.config.boxes.chooser.CfgCheckTable;
import com.lanvebex.vpm.config.editor.CfgDateEditor;
import com.lanvebex.vpm.config.editor.CfgMilestoneEditor;
import com.lanvebex.vpm.config.editor.CfgRangeEditor;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.config.impl.CfgNVServices;
import com.lanvebex.vpm.config.impl.CfgTraces;
import com.lanvebex.vpm.config.services.CfgMngMilestones;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.DateValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.RangeValue;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorba;
import com.lanvebex.vpm.infra.CfgSOMilestoneDate;
import com.lanvebex.vpm.infra.CfgSOMilestoneRange;
import com.lanvebex.vpm.xswing.AbstractTableModelTRC;
import com.lanvebex.vpm.xswing.JTableMultiEditor;
import com.lanvebex.vpm.xswing.JTableTypedRow;

import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

/**
 * Relies on the inherited addType and setAliasForType to map a type label to per-column editors
 * and renderers, and on the inherited _isGrisen flag to lock the whole table.
 */
public class CfgViewGroupModConditionTable extends CfgCheckTable
{
   /** trace de mise au point de la classe */
   private CfgTraces cfgTraces = com.lanvebex.vpm.config.impl.CfgTraces.getInstance("CfgViewGroupModConditionTable");

   /**
    * Same model given to the superclass; every cell read and write casts it to DefaultTableModel,
    * so the model passed in must be one or a ClassCastException follows.
    */
   private AbstractTableModelTRC _model = null;
   private CfgDateEditor _dateEditor = null;

   private CfgMilestoneEditor _milestoneEditor = null;

   private CfgMilestoneEditor _milestoneRangeEditor = null;
   private CfgMilestoneEditor _milestoneDateEditor = null;
   private CfgRangeEditor _rangeEditor = null;
   private PortalDefaultTableCellRenderer _milestoneRenderer = null;
   private PortalDefaultTableCellRenderer _dateRenderer = null;
   private PortalDefaultTableCellRenderer _rangeRenderer = null;
   private PortalDefaultTableCellRenderer _specRenderer = null;
   /**
    * Type labels registered in the constructor: the first letter after type is the start value
    * kind and the second the end value kind (R range, D date, M milestone); each alias label is
    * registered as another name for the matching type.
    */
   private static final String _typeRR = CfgNLS.getNLS("AddRangeRange");
   private static final String _typeRM = CfgNLS.getNLS("AddRangeMilestone");
   private static final String _typeMR = CfgNLS.getNLS("AddMilestoneRange");
   private static final String _aliasTypeRR = CfgNLS.getNLS("AliasRangeRange");
   private static final String _aliasTypeRM = CfgNLS.getNLS("AliasRangeMilestone");
   private static final String _aliasTypeMR = CfgNLS.getNLS("AliasMilestoneRange");

   private static final String _typeDD = CfgNLS.getNLS("AddDateDate");
   private static final String _typeDM = CfgNLS.getNLS("AddDateMilestone");
   private static final String _typeMD = CfgNLS.getNLS("AddMilestoneDate");
   private static final String _aliasTypeDD = CfgNLS.getNLS("AliasDateDate");
   private static final String _aliasTypeDM = CfgNLS.getNLS("AliasDateMilestone");
   private static final String _aliasTypeMD = CfgNLS.getNLS("AliasMilestoneDate");
    private static final String _typeMM = CfgNLS.getNLS("AddMilestoneMilestone");
    private static final String _aliasTypeMM = CfgNLS.getNLS("AliasMilestoneMilestone");
   /**
    * Informative message sent when the end cell is clicked while the start cell of the same row is
    * still empty.
    */
   private static final String _pleaseEnterStartValueFirst = CfgNLS.getNLS("pleaseEnterStartValueFirst");
   private static final String _emptyString = CfgNLS.getEmptyString();

   /** Liste des valeurs des jalons de la vue */
   private Hashtable _milestoneValues = new Hashtable();

   /** Constructeur
    *  @param myModel modele de la table
    *  @param uuid uuid du produit associé
    */
   public CfgViewGroupModConditionTable ( AbstractTableModelTRC myModel, byte[] uuid )
   {
      super(myModel);

      _model = myModel;

      // Each pair of vectors lists the editors and the renderers for one type, in column order
      // (start, then end); editor and renderer instances are shared between types, so this one
      // range editor serves every range cell of every type.
      Vector rrV = new Vector();
      Vector rrR = new Vector();
      _rangeEditor = new CfgRangeEditor(new JTextField());
      rrV.addElement(_rangeEditor);
      rrV.addElement(_rangeEditor);
      _rangeRenderer = new PortalDefaultTableCellRenderer();
      rrR.addElement(_rangeRenderer);
      rrR.addElement(_rangeRenderer);

      Vector rmV = new Vector();
      Vector rmR = new Vector();
      // This milestone editor is used only in the range pairings; the date pairings use the editor
      // built with 1 and the milestone-milestone type the one built with 2.
      _milestoneRangeEditor = new CfgMilestoneEditor(uuid, (byte) 0);
      _milestoneRenderer = new PortalDefaultTableCellRenderer();
      rmV.addElement(_rangeEditor);
      rmV.addElement(_milestoneRangeEditor);
      rmR.addElement(_rangeRenderer);
      rmR.addElement(_milestoneRenderer);

      Vector mrV = new Vector();
      Vector mrR = new Vector();
      mrV.addElement(_milestoneRangeEditor);
      mrV.addElement(_rangeEditor);
      mrR.addElement(_milestoneRenderer);
      mrR.addElement(_rangeRenderer);



      Vector ddV = new Vector();
      Vector ddR = new Vector();
      _dateEditor = new CfgDateEditor();
      ddV.addElement(_dateEditor);
      ddV.addElement(_dateEditor);
      _dateRenderer = new PortalDefaultTableCellRenderer();
      ddR.addElement(_dateRenderer);
      ddR.addElement(_dateRenderer);

      Vector dmV = new Vector();
      Vector dmR = new Vector();
       _milestoneDateEditor = new CfgMilestoneEditor(uuid, (byte) 1);
      dmV.addElement(_dateEditor);
      dmV.addElement(_milestoneDateEditor);
      dmR.addElement(_dateRenderer);
      dmR.addElement(_milestoneRenderer);
      Vector mdV = new Vector();
      Vector mdR = new Vector();
      mdV.addElement(_milestoneDateEditor);
      mdV.addElement(_dateEditor);
      mdR.addElement(_milestoneRenderer);
      mdR.addElement(_dateRenderer);


       Vector mmV = new Vector();
       Vector mmR = new Vector();
       _milestoneEditor = new CfgMilestoneEditor(uuid, (byte) 2);
       mmV.addElement(_milestoneEditor);
       mmV.addElement(_milestoneEditor);
       mmR.addElement(_milestoneRenderer);
       mmR.addElement(_milestoneRenderer);



      // Seven types cover every pairing of range, date and milestone except date-range and
      // range-date, which getType never returns.
      addType(_typeRR, rrV, rrR);
      setAliasForType(_aliasTypeRR, _typeRR);

      addType(_typeRM, rmV, rmR);
      setAliasForType(_aliasTypeRM, _typeRM);

      addType(_typeMR, mrV, mrR);
      setAliasForType(_aliasTypeMR, _typeMR);

      addType(_typeDD, ddV, ddR);
      setAliasForType(_aliasTypeDD, _typeDD);

      System.out.println(" adding a milestone renderer1");
      addType(_typeDM, dmV, dmR);
      setAliasForType(_aliasTypeDM, _typeDM);

      addType(_typeMD, mdV, mdR);
      setAliasForType(_aliasTypeMD, _typeMD);

      addType(_typeMM, mmV, mmR);
      setAliasForType(_aliasTypeMM, _typeMM);

   }

   public void setUUID(byte[] uuid){
   }

   /** Lecture d'un Type 
    *  @param v valeurs
    *  @return type
    */
   private String getType ( Vector v )
   {
      // Reads both elements, so v must hold at least two; fillTable only calls this when the size
      // is exactly two.
      Object o = v.elementAt(0);
      Object o2 = v.elementAt(1);

      // cas d'un jalon
      if ( (o instanceof CfgSOMilestoneDate)|| (o instanceof CfgSOMilestoneRange) )
      {
         // cas jalon - jalon
        if ( (o2 instanceof CfgSOMilestoneDate)|| (o2 instanceof CfgSOMilestoneRange) ) return _typeMM;
        // A milestone start is classified by the kind of its end: a milestone end gives MM, an
        // Integer MR, a Date MD.
        if ( o2 instanceof Integer ) return _typeMR;
        if ( o2 instanceof Date) return _typeMD;


         // Any other end, such as null, falls back on the start milestone's own kind: a date
         // milestone gives MD, a range milestone MR.
         if ( o instanceof CfgSOMilestoneDate) return _typeMD;

         return _typeMR;
      }
      // cas d'une date
      else if ( o instanceof Date )
      {
         // cas date - milestone
         if ( (o2 instanceof CfgSOMilestoneDate)|| (o2 instanceof CfgSOMilestoneRange) ) return _typeDM;
         // cas date date
         if ( o2 instanceof Date ) return _typeDD;
         // A date start whose end is not a milestone always gives DD, a null end included.
         return _typeDD;
      }
      // cas range range
      else if ( o instanceof Integer )
      {
         if ( (o2 instanceof CfgSOMilestoneDate)|| (o2 instanceof CfgSOMilestoneRange) ) return _typeRM;
         if ( o2 instanceof Integer ) return _typeRR;
         // An Integer start whose end is not a milestone always gives RR, a null end included.
         return _typeRR;
      }
      // A start of any other kind, null included, gives no type.
      return null;
   }

   /** Can be edited
    *  @param row Row
    *  @param column Column
    */
   @Override
	public boolean isCellEditable ( int row, int column )
   {
      // While _isGrisen is set, no cell can be edited, whatever the superclass would allow.
      if ( _isGrisen == true )
      {
         return false;
      }

      boolean b = super.isCellEditable(row, column);
      // cas où l on edite le range ou date de fin
      if ( b == true && column == 2 )
      {
         // si la valeur de debut n'est pas renseignée
         // on envoie un message informatif
         b = ((DefaultTableModel) _model).getValueAt(row, 1) != null;
         
         if ( b == false )
         {
           CommonSupport.sendNonAckMessage(2, _pleaseEnterStartValueFirst);
         }
      }
      return b;
   }

   /** remplissage d'une ligne
    *  @param type type
    *  @param v valeurs
    *  @param row ligne en argument
    */
   private void fillRow ( String type, Vector v, int row )
   {
      ((DefaultTableModel) _model).setValueAt(type, row, 0);
      ((DefaultTableModel) _model).setValueAt(v.elementAt(0), row, 1);
      ((DefaultTableModel) _model).setValueAt(v.elementAt(1), row, 2);
   }

   /** remplissage de la table
    *  @param nv NormalValue
    *  @param row ligne sélectionnée
    */
   public void fillTable ( NormalValue nv, int row )
   {
      cfgTraces.trace_in("fillTable -- Row "+row+" --");
      cfgTraces.trace("NV : ");
      cfgTraces.trace(CfgNVServices.dumpNormalValue(nv));

      // Builds the start/end pair from the NormalValue; the row is written only when exactly two
      // values come back, and is otherwise left as it was.
      Vector v = CfgMngMilestones.getVector(nv);
  
   
      if ( v.size() == 2 )
      {
         fillRow(getType(v), v, row);
      }

  
      cfgTraces.trace_out();
   }

   
   /** Lectyre d'une valeur 
    *  @param row ligne
    *  @return la normal value
    */
   public NormalValue getNormalValueAt ( int row )
   {
      cfgTraces.trace_in("getNormalValueAt -- Row "+row+" --");

      // The start cell decides the value kind: a milestone contributes its value and its long
      // name, while a plain Date or Integer contributes only the value.
      Object source1 = ((DefaultTableModel) _model).getValueAt(row, 1);

      
      Date d1 = null;
      Integer i1 = null;

      String startMilestoneName=null;
      String endMilestoneName=null;

      if ( source1 instanceof CfgSOMilestoneDate) {
                d1 = (Date)( (CfgSOMilestoneDate) source1).getValue();
                startMilestoneName = ((CfgSOMilestoneDate) source1).getLongName();
      }
      else if ( source1 instanceof Date) {
                d1 = (Date) source1; 
      }
      else if ( source1 instanceof CfgSOMilestoneRange) {
                 i1 = (Integer) ( (CfgSOMilestoneRange) source1).getValue();
                 startMilestoneName = ((CfgSOMilestoneRange) source1).getLongName();
         }
      else if ( source1 instanceof Integer)
      {
            i1 = (Integer) source1;
     }
      else
      {

            cfgTraces.trace_out();
            // An empty or unrecognised start cell yields null instead of a NormalValue.
            return null;
      }

      Object source2 = ((DefaultTableModel) _model).getValueAt(row, 2);

      Date d2 = null;
      Integer i2 = null;

      // The end cell is read the same way as the start cell, filling d2 or i2 and the end
      // milestone name.
      if ( source2 instanceof CfgSOMilestoneDate)
      {
           d2 = (Date) ((CfgSOMilestoneDate) source2).getValue();
           endMilestoneName = ((CfgSOMilestoneDate) source2).getLongName();
      }
      else if ( source2 instanceof Date)
      {
          d2 = (Date) source2;
      }
      else if ( source2 instanceof CfgSOMilestoneRange)
       {
           // If reading this milestone throws, the values are only printed and the method goes on
           // with whatever was assigned so far.
           try{
           i2 = (Integer) ((CfgSOMilestoneRange) source2).getValue();
           endMilestoneName= ((CfgSOMilestoneRange) source2).getLongName();
         }catch(Exception e) {
                System.out.println("toRange : "+i2);
                System.out.println("endMilestoneName : "+endMilestoneName);

         }
       }
      else if ( source2 instanceof Integer)
       {
            i2 = (Integer) source2;
       }
      else if ( source2 == null && i1 != null)
      {
         // A range start with no end yet is stored with end -1; for example, start 3 and an empty
         // end cell give RangeValue(3, -1).
         i2 = new Integer(-1);
      }

      
      DateValue dv = null;
      if ( d1 != null )
      {
         // separateElements splits the date into six integers that are passed in order to the
         // DateCorba constructor.
         int[] v1 = VpmUtilities.separateElements(d1);
         DateCorba dc1 = new DateCorba(v1[0], v1[1], v1[2], v1[3], v1[4], v1[5]);
         Object ddc2 = null;
         if ( d2 != null )
         {
            int[] v2 = VpmUtilities.separateElements(d2);
            DateCorba dc2 = new DateCorba(v2[0], v2[1], v2[2], v2[3], v2[4], v2[5]);
        
            ddc2 = (Object)dc2;
         }
         else
         {
            // A missing end date becomes a DateCorba with all six fields set to -1, so once a
            // start date exists the DateValue always has both dates.
            DateCorba dc2 = new DateCorba(-1, -1, -1, -1, -1, -1);
       
            ddc2 = (Object)dc2;

         }
         dv = new DateValue(dc1, (DateCorba)ddc2);
      }

      // Each array holds zero or one element: one DateValue when a start date was found, and one
      // RangeValue when both range numbers are known. A mixed row such as a date start with an
      // Integer end fills only the date array, with the end date set to -1.
      DateValue[] dvs = new DateValue[0];
      if ( dv != null )
      {
         dvs = new DateValue[1];
         dvs[0] = dv;
      }

      Object rv = null;
      if ( i1 != null && i2 != null )
      {
         rv = new RangeValue(i1.intValue(), i2.intValue());
      }

      RangeValue[] rvs = new RangeValue[0];
      if ( rv != null )
      {
         rvs = new RangeValue[1];
         rvs[0] = (RangeValue)rv;
      }

      // The names list is always sent empty; milestone identity travels only in the start and end
      // names, which stay null for plain dates and numbers.
      String[] namesTab = new String[0];

      NormalValue nv = new NormalValue(dvs, rvs, namesTab, startMilestoneName, endMilestoneName);
         cfgTraces.trace("NV : ");
         cfgTraces.trace(CfgNVServices.dumpNormalValue(nv));


      
     

      cfgTraces.trace_out();
      return nv;
   }
}
