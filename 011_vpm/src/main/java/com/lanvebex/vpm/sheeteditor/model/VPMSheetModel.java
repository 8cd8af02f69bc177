/*
 * Holds the rows and columns behind a Swing sheet editor. Each row is an XNode, and each column is
 * a ColumnDescription built from the attributes of the added XNodes through an AttributeUtility.
 * add appends a row and creates any missing columns, optionally expanding list attributes into one
 * Boolean column per list value, grouped by attribute and entity. getValueAt finds the attribute
 * that matches a column's name and entity and formats it as text, a date, an entity name or a
 * Vector. Every change is announced through the ParentModel given to the constructor, and rows are
 * matched by the UUID of their last node.
 */
package com.lanvebex.vpm.sheeteditor.model;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.resource.Language;
import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.text.DateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

import org.omg.CORBA.Any;
import org.omg.CORBA.TCKind;

//********************************************************************************
//
//  VPMSheetModel.java -- Model class for a sheet editor.
//
//  Construction :
//
//      You have to provide a TableModel superclass by passing its reference to
//      the constructor.
//
//*********************************************************************************


public class VPMSheetModel extends AbstractTableModel
{
/**
 * Rows of the table, one XNode per row in insertion order; the row index of getValueAt and
 * getSelectedXNode indexes this Vector.
 */
protected Vector		    	 ListOfXNodes;
/**
 * ColumnDescription objects in display order; add, addColumnForAttribute and addListValuesColumns
 * insert into it, and setColumnProperties swaps in a reordered Vector.
 */
private  Vector		    	 ListOfColumns;
/**
 * Highest group index handed out so far to expanded list columns; it starts at -1 so the first
 * group gets 0.
 */
private 	int		            currentMaxListGroupIndex;
/**
 * Maps attribute name concatenated with entity to an Integer group index, for example name tags
 * with entity PART gives key tagsPART, so every column expanded from that attribute shares one
 * group.
 */
private 	Hashtable            groupIndexes;
/**
 * Answers alias, type, updatability, mandatory status, visibility, mask membership and attribute
 * definitions by attribute name and type, using the mode given to the constructor.
 */
protected AttributeUtility    AttributeManager;
/**
 * Receives every fire... notification of this class; nothing is fired on this model itself, so
 * views learn of changes only through this parent.
 */
public   AbstractTableModel  ParentModel;

protected static Trace		 trace = Trace.getInstance("SheetEditor");

/**
 * When true, add creates no column for an attribute that AttributeManager.hasAttribute reports
 * missing.
 */
private boolean checkForAttributesInMask = true;
/**
 * When true, list attributes of type code 5 become one column per value and getValueAt returns a
 * Boolean for such columns.
 */
private boolean displayListValuesIndividually = false;

/**
 * Uses the mode read.
 */
public VPMSheetModel ( AbstractTableModel parent )
    {
        this (parent, "read");
    }
    
    /**
     * The mode string only reaches the AttributeUtility; parent is stored without checks although
     * add, clear and the column methods call it later.
     */
    public VPMSheetModel ( AbstractTableModel parent, String mode )
    {
    trace.println("---->VPMSheetModel.constructor",5);
    ListOfXNodes  = new Vector();
        ListOfColumns = new Vector();
        currentMaxListGroupIndex = -1;
        groupIndexes = new Hashtable();
      	AttributeManager = new AttributeUtility (mode);
    ParentModel = parent;
    }
    
  /**
   * Read by every later getValueAt and add call; columns already built are not expanded or
   * collapsed again.
   */
  public void setDisplayListValuesIndividually (boolean listValuesIndividually)
  {
    trace.println("---->VPMSheetModel.setDisplayListValuesIndividually",5);
    displayListValuesIndividually = listValuesIndividually;
  }
  
  public boolean areListValuesDisplayedIndividually ()
  {
    trace.println("---->VPMSheetModel.areListValuesDisplayedIndividually",5);
    return displayListValuesIndividually;
  }  
  
  /**
   * Affects only columns created by later add calls.
   */
  public void setCheckForAttributesInMask (boolean check)
  {
    trace.println("---->VPMSheetModel.setCheckForAttributesInMask",5);
    checkForAttributesInMask = check;
  }  
   
  public int getRowCount ( )
  {
    trace.println ( "---->VPMSheetModel.getRowCount", 5 );
        return ( ListOfXNodes.size() );
    }

 public int getColumnCount ( )
 {
   trace.println ( "---->VPMSheetModel.getColumnCount", 5 );
       return ( ListOfColumns.size() );
 }

 /**
  * Returns the live Vector, so changes made by the caller alter the model's columns directly,
  * until setColumnProperties replaces the Vector.
  */
 public Vector getListOfColumns( )
 {
  trace.println ("---->VPMSheetModel.getListOfColumns", 5);
  return ListOfColumns;
 }
	
  /**
   * An index outside the list throws ArrayIndexOutOfBoundsException, which getValueAt and
   * getColumnName catch.
   */
  public ColumnDescription getColumnDescription ( int column )
  {
    trace.println ( "---->VPMSheetModel.getColumnDescription", 5 );
        ColumnDescription local_ColumnDescription = (ColumnDescription) ListOfColumns.elementAt ( column );
        return ( local_ColumnDescription );
    }

	
  /**
   * Scans the row's nodes in order and their attribute lists in order, and formats the first
   * attribute whose name and node type match the column. Returns the localized not-defined text
   * when the row, the column or a matching attribute is missing.
   */
  public Object getValueAt ( int row, int column )
  {
    trace.println ("---->VPMSheetModel.getValueAt" + row + ", " + column, 5);

    // Stays null on a bad column index, which sends the lookup below to the not-defined text.
    ColumnDescription columnDesc = null;
    try {
    	// Get the ColumnDescription at this column
    	columnDesc = getColumnDescription ( column );
    } catch ( ArrayIndexOutOfBoundsException aioobe ) {
    	trace.println( "  index out of bounds.");
    }

    XNode nodes = null;
    try {
    	// Get the interesting XNode
    	nodes = (XNode) ListOfXNodes.elementAt(row);
    } catch ( ArrayIndexOutOfBoundsException aioobe ) {
    	trace.println( "  index out of bounds.");
    }
    
    // A list column in individual mode yields a Boolean telling whether the row's list holds the
    // column's value, and skips all formatting below.
    if ( displayListValuesIndividually && columnDesc.isList() )
    {
      return (containsListValue( nodes, columnDesc));
    }
    
    if ((columnDesc != null) && (nodes != null))
    {
      // Every matching branch below returns, so the first match decides the result and trouve only
      // guards the loop conditions.
      int lgr1  = nodes.Nodes.length;
      boolean trouve = false;

            // NLS: Gets the current user's locale
            Locale locale =  Language.getLocale();
            trace.println("Current LCA locale: " + locale.toString(),3);

            // NLS: Gets the date format object
            DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, locale);

      for (int i = 0; (i < lgr1) && (!trouve); i++)
      {
        // We search into the attributes list
        int lgr2  = nodes.Nodes[i].AttributeList.length;
        for (int j = 0; (j < lgr2) && (!trouve); j++) {

          // An attribute matches by name plus equal node type, or by name when the column entity
          // and the node type are the two entity names listed here in either order, so one column
          // serves both types.
          if (	( columnDesc.getName().equals (nodes.Nodes[i].AttributeList[j].Name)  
                  && 
                   columnDesc.getEntity().equals (nodes.Nodes[i].Type) )
                 || ( 
                   columnDesc.getName().equals (nodes.Nodes[i].AttributeList[j].Name)   
             && ( ( columnDesc.getEntity().equals ("ENOVIA_CMAFF_PROD") && nodes.Nodes[i].Type.equals("ENOVIA_CMAFFECTED_OBJECT") ) 
               || (columnDesc.getEntity().equals ("ENOVIA_CMAFFECTED_OBJECT") && nodes.Nodes[i].Type.equals("ENOVIA_CMAFF_PROD") ) )  
                    ) 
               ) {
                            
                  trouve     = true;
                  Any  any   = nodes.Nodes[i].AttributeList[j].Value;
                  // The plain text of the CORBA Any is the default result, and the branches below
                  // may replace it.
                  String strValue = VpmUtilities.convertAnyToString(any); 

                            // For History descriptions, translate the part of the value before the reason
                            if (	(nodes.Type.equals("ENOVIA_OBHISTORY"))
                                    && (nodes.Nodes[i].AttributeList[j].Name.equals("DESCRIPTION"))
                               ) {
                                trace.println("++++++History translation:");
                                trace.println("\tXNode Type: " + nodes.Type);
                                trace.println("\tXNode Name: " + nodes.Name);
                                trace.println("\tNode Name : " + nodes.Nodes[i].Name);
                                trace.println("\tNode Type : " + nodes.Nodes[i].Type);
                                trace.println("\tAttribute Name     : " + nodes.Nodes[i].AttributeList[j].Name);
                                trace.println("\tOriginal Attr Value: " + strValue);
                                // The text before the first colon is the lookup key and the rest
                                // is kept as is: for Created: by import the key Created is looked
                                // up as HistoryDescription.Created and the found text is followed
                                // by ": by import".
                                String key = strValue;
                                    int ReasonLocation = -1;
                                ReasonLocation = strValue.indexOf(":");
                                if (ReasonLocation > -1) {
                                    key = strValue.substring(0, ReasonLocation);
                                }
                                // A missing key leaves key as the untranslated prefix, so the
                                // value is shown unchanged instead of failing.
                                try {
                                    String searchKey = "HistoryDescription."+key.trim();
                                    trace.println("\tSearch properties file for: "+searchKey);
                                    key = (VpmLanguage.ENOVIA_OBHistoryRB).getString(searchKey);
                                }
                                catch (Exception exp) {
                                    trace.println("\tError in VPMSheetModel.getValueAt(): key returned from server is not in the properties file!!!");
                                }
                                 if (ReasonLocation > -1) {
                                    key = key + strValue.substring(ReasonLocation);
                                }
                                strValue = key;
                                trace.println("++++++Translated Attr Value: " + strValue);
                            }

            // The type is looked up with the node's Type, and its code picks the formatting branch
            // below.
            int type = AttributeManager.getType (nodes.Nodes[i].AttributeList[j].Name, nodes.Nodes[i].Type);
            trace.println("\tAttribute Type: " + type);

            // A type code 2 value holds an octet sequence that AttributeManager.getName turns into
            // a display name; an Any that is not a sequence gives an empty array first.
            if (type == 2) {
                      //entity type
                      trace.println("\t\tEntity Type");
                      byte[] value = getOctSeqFromAny( any );
                      strValue = AttributeManager.getName (value);
            }
            else if( columnDesc.isDate() && !strValue.equals("") ) {
                                  // we have a date value to format
                                  if (!strValue.equals("-1")) {
                                       Long longValue = new Long(strValue);
                                     Date dateValue = new Date((longValue.longValue()) * 1000L);

                         String formattedDate = dateFormat.format(dateValue);
                                     trace.println("Formatted DateTime value: "+formattedDate);
                                     return formattedDate;
                                  }
                                  strValue = "";
            }
            else if (type == 5) {
                      trace.println("\t\tList Type");
                    // get the individual strings
                    String listValues[] = VpmUtilities.convertSequenceToStringArray( any );
                    // make a vector with those individual strings
                    Vector v = new Vector(listValues.length);
                    for( int k = 0; k < listValues.length; k++ ) {
                      v.insertElementAt(listValues[k], k);
                    }
                    return v;
            }
            return strValue;
          }
        }
      }

        }

   // Reached when the row or the column is missing, or when no attribute of the row matches the
   // column.
   return (VpmLanguage.VPMIdentityCardRB).getString("SheetEditor.notDefined");
  }
  
  /**
   * Looks at the first attribute that matches the column's attribute name and entity exactly, and
   * tells whether its list holds the column's alias, which for an expanded column is its single
   * list value. A null argument, or a row without the attribute, gives FALSE.
   */
  private Boolean containsListValue (XNode xNode, ColumnDescription column)
  {
    trace.println("---->VPMSheetModel.containsListValue",5);
    if (xNode == null || column == null) return Boolean.FALSE;
    
    // go through the XNode to find the match
    for (int i=0; i < xNode.Nodes.length; i++)
    {
      for (int j=0; j < xNode.Nodes[i].AttributeList.length; j++)
      {
         if (xNode.Nodes[i].AttributeList[j].Name.equals (column.getAttributeName()) &&
             column.getEntity().equals (xNode.Nodes[i].Type))
         {
            String listStr[] = VpmUtilities.convertSequenceToStringArray( xNode.Nodes[i].AttributeList[j].Value );
            for( int k = 0; k < listStr.length; k++ ) {
              if (listStr[k].equals(column.getAlias())) return Boolean.TRUE;
            }
            return Boolean.FALSE;
          }
       }
    }
      
    return Boolean.FALSE;
  }  


  /**
   * Gives an empty array unless the Any is typed as a sequence; an extraction failure is printed
   * and also gives the empty array.
   */
  private byte[] getOctSeqFromAny(Any any) {
    trace.println("---->VPMSheetModel.getOctSeqFromAny",5); 

    byte[] value = new byte[0];
    if( (any == null) || (any.type() == null) || (any.type().kind() == null) ||
      (any.type().kind() != TCKind.tk_sequence) ) {
      return(value);
      }

    try {
      value = OctetSeqHelper.extract(any);
      } 
    catch(Exception e) {
      e.printStackTrace();
      }

    return(value);
  }



  /**
   * Falls back to A when the index has no column, so the header still gets text.
   */
  public String getColumnName ( int index )
  {
    trace.println ( "---->VPMSheetModel.getColumnName", 5 );
        String   tempAnswer = "A";
        try {
        tempAnswer = getColumnDescription(index).getAlias();
        } catch ( ArrayIndexOutOfBoundsException aioobe ) {
			trace.println( "  index out of bounds. Returns default column name.");
		}
    return ( tempAnswer );
    }

  /**
   * Every cell is reported read-only, whatever the row, the column or the attribute's updatability
   * flag.
   */
  public boolean isCellEditable ( int row, int column )
  {
    trace.println ( "---->VPMSheetModel.isCellEditable", 5 );
        boolean tempAnswer = false;
        return ( tempAnswer );
    }

  /**
   * Appends the row, then walks every attribute of every node to create the columns the model
   * lacks. No column is made for lockUser, for the overwrite-position attribute unless its
   * parameter is set, for invisible attributes, for attributes missing from the mask while
   * checking is on, or for the two action attributes of vpmtype 2. Plain attributes also get their
   * value rewritten in the caller's XNode.
   */
  public void add ( XNode xNode )
  {
    trace.println ( "---->VPMSheetModel.add", 5 );

    // The row is stored before the columns are derived, so a structure change fired in the loop
    // already counts it.
    ListOfXNodes.addElement( xNode );
           
        int lgrNodes = xNode.Nodes.length;
        trace.println("VPMSheetModel::add() number of nodes is "+lgrNodes);
        
        for (int i = 0; i < lgrNodes; i++)
        {

        String entity 		= xNode.Nodes[i].Type;
        String derivedType 	= xNode.Nodes[i].DerivedType;
        int lgrAttributes = xNode.Nodes[i].AttributeList.length;
        trace.println("VPMSheetModel::add() number of attributes is "+lgrAttributes);

            for (int j = 0; j < lgrAttributes; j++)
            {   
                String name = xNode.Nodes[i].AttributeList[j].Name;
               
                // Only a name equal to lockUser reaches continue; a null name falls through like
                // any other name.
                if( (name == null) || ( !name.equals("lockUser") )) {
                    // Do not create lockUser column 
                }
                else {
                  continue;  
                }

          //Overwrite Position Enumeration Attribute
          if ( (name != null) && ( name.equals("V_OverwritePosition") ) &&
               (CommonSupport.getParameter("ENOVIA_R14MoveOverwritePosition") == null) ) {
            // The position attribute is kept only when that parameter is defined.
            continue;
          }              

        // These properties are looked up by DerivedType, while the column's entity is the node's
        // Type, and getValueAt matches on that Type.
        String  Alias      =   AttributeManager.getAlias 		   ( name,  derivedType, xNode);
        int     type       =   AttributeManager.getType  		   ( name,  derivedType);
        boolean upd        =   AttributeManager.getUpdatability 	   ( name,  derivedType, xNode);
        boolean ms         =   AttributeManager.getMandatoryStatus ( name,  derivedType, xNode);
        boolean sensitive  =   AttributeManager.isSensible 		   ( name,  derivedType, xNode);

             // Hidden attributes are dropped only after the lookups above, and nothing is recorded
             // for them.
             if ( !AttributeManager.isVisible ( name, derivedType, xNode ) ) {
        	continue;
        }

               trace.println("=========VPMSheetModel::add(), AttributeName: " + name );
               trace.println("=========VPMSheetModel::add(), AttributeAlias: " + Alias );

          trace.println("=========VPMSheetModel::add(), AttributeType: " + type );
                
        // The full attribute definition travels with the column and drives the value rewrite
        // below.
        AttributeIDL attr = AttributeManager.getAttribute (xNode.Nodes[i].AttributeList[j].Name, xNode.Nodes[i].DerivedType, xNode);
                
        //add condition to check the attribute in the mask
       	if ( checkForAttributesInMask && !AttributeManager.hasAttribute(name, derivedType) )
       	{
       	  trace.println("VPMSheetModel::add() not creating column for attribute "+name);
       	}
        else if ( (name.equals("C_action1") || name.equals("C_action2"))
                && (attr.vpmtype == 2) ) {
          // No column for action attributes of entity type
          trace.println("MAP::VPMSheetModel::add() not creating column for attribute "+name);
        }
        else
        {
          // Expanded list attributes skip the duplicate check below, because addListValuesColumns
          // checks each value itself.
          if (displayListValuesIndividually && (type == 5))
          {
            this.addListValuesColumns (type, upd, ms, sensitive, name, Alias, entity, attr, xNode, i, j);
          }
          else
          {
            // Store the external string form of the value back into the node
            if( (attr != null) && (attr.vpmtype != 4) && (attr.vpmtype != 8) &&
                (attr.vpmtype != 1) && (attr.vpmtype != 5)
                        &&  (attr.vpmtype != 2)) {
               // Only attributes whose vpmtype is not 1, 2, 4, 5 or 8 are rewritten: the external
               // form from VPMNLSUtils is used when it is not null, otherwise the raw text is
               // kept.
               String strValue    = VPMNLSUtils.convertAnyToString ( xNode.Nodes[i].AttributeList[j].Value );
               String externalValue = VPMNLSUtils.getExternalStringValue(strValue, attr);
               if(  (externalValue != null) && (externalValue.equals(strValue)) ) {
                 strValue = VPMNLSUtils.getExternalStringValue(strValue,attr);
               }
               else {
                 if(externalValue != null)
                   strValue = externalValue;
               }
               // The converted string replaces the Any inside the XNode, so later getValueAt calls
               // read the external form.
               xNode.Nodes[i].AttributeList[j].Value = VPMNLSUtils.convertStringToAny(strValue);
            }

            ColumnDescription ColDesc = new ColumnDescription (name, Alias, entity, type, upd, ms, sensitive, attr);
                    
            trace.println( " looking for : "+name );
             // A column already exists when equals reports a match and the entities are equal or
             // are the two interchangeable entity names; what equals compares is up to
             // ColumnDescription.
             int lgr = ListOfColumns.size();
             boolean found = false;
            
             for (int k = 0; (k< lgr) && !found; k++)
             {
            	 try {
              	  ColumnDescription column = getColumnDescription (k);
                  
              	  if (column.equals (ColDesc) && ColDesc.getEntity().equals(column.getEntity()))
              	   {
              	   found = true;
              	   }
              	   else if (column.equals (ColDesc) && (
              	              (column.getEntity().equals ("ENOVIA_CMAFF_PROD") && 
              	               ColDesc.getEntity().equals("ENOVIA_CMAFFECTED_OBJECT") ) 
              	               || ( 
              		       column.getEntity().equals ("ENOVIA_CMAFFECTED_OBJECT") &&
                           ColDesc.getEntity().equals("ENOVIA_CMAFF_PROD")))
             	          )
                       {
                         found = true;
                        }
               	 } catch ( ArrayIndexOutOfBoundsException aioobe ) {
               	 }

             }
        
            if ( found )
            {
              trace.println( "  this column is already in the model.");
            }
            else
            {
            	// Each new column fires a structure change at once, so an XNode bringing three new
            	// attributes fires three events.
            	ListOfColumns.addElement ( ColDesc );
                trace.println ( "  adding a column with alias : " + Alias);
                    ParentModel.fireTableStructureChanged();
            }

          }

        }
     
        }
        }
        // The new row is always the last index, for example 3 once the model holds four rows; a
        // full data change follows so every row is redrawn.
        ParentModel.fireTableRowsInserted( 
             ListOfXNodes.size() - 1,  
             ListOfXNodes.size() - 1);

        ParentModel.fireTableDataChanged();

    }

  /**
   * Adds the column of one attribute of the row, described by attr (entity: its objectindex),
   * unless the model has it: after the column of previousAtt, or at the end. An attribute the row
   * does not carry (prodattr null), hidden, or lockUser gets no column.
   */
  protected void addColumnForAttribute ( XNode xNode, ProductAttribute prodattr, AttributeIDL attr, String previousAtt )
  {
    if ( prodattr == null || attr == null || !attr.visible || "lockUser".equals(attr.attributename) )
      return;
    ColumnDescription ColDesc = new ColumnDescription (attr.attributename, attr.alias, attr.objectindex,
                                                       attr.vpmtype, attr.updatable, attr.required, attr.sensible, attr);
    // Defaults to appending; when several columns carry previousAtt's name the last one wins,
    // because the loop keeps scanning.
    int position = ListOfColumns.size();
    for (int k = 0; k < ListOfColumns.size(); k++)
    {
      ColumnDescription column = (ColumnDescription) ListOfColumns.elementAt (k);
      // Stops with no change when an equal column for the same entity exists, even if an insert
      // position was already found.
      if ( column.equals (ColDesc) && attr.objectindex.equals(column.getEntity()) )
        return;
      if ( previousAtt != null && previousAtt.equals(column.getName()) )
        position = k + 1;
    }
    ListOfColumns.insertElementAt (ColDesc, position);
    ParentModel.fireTableStructureChanged();
  }

  /**
   * Creates one column per value in the attribute's list, named attribute name plus value with the
   * value as alias. For example, tags holding red and blue gives tagsred and tagsblue, aliased red
   * and blue. The attribute's own name and alias are stored on each column for grouping and for
   * containsListValue. A null or empty list, or one whose first value is empty, adds nothing.
   */
  private void addListValuesColumns (int type, boolean upd, boolean ms, boolean sensitive, 
                                     String name, String Alias, String entity, AttributeIDL idl,
                                     XNode xNode, int i, int j)
  {
    Any any = xNode.Nodes[i].AttributeList[j].Value;
    // Reads the attribute just before this one, if there is one.
    String previousAttributeName = (j > 0) ? xNode.Nodes[i].AttributeList[j-1].Name : null;
    String listValues[] = VpmUtilities.convertSequenceToStringArray( any );
    
    Integer groupIndex = null;
    
    if( listValues == null || listValues.length <= 0 || listValues[0].equals("")) {
      return;
    }
    
    if (listValues.length > 0)
          {
      for (int k=0; k < listValues.length; k++)
      {
        String expandName = new StringBuffer (name).append (listValues[k]).toString();
        String expandAlias = listValues[k];
        
        ColumnDescription newColumnDesc = new ColumnDescription (expandName, expandAlias, 
                                                   entity, type, upd, ms, sensitive, idl);
        newColumnDesc.setAttributeName (name);
        newColumnDesc.setAttributeAlias (Alias);
        
        // ----- find the group index for this column -----
        // is there a group index for the current attribute name and entity
        groupIndex = (Integer)groupIndexes.get(new StringBuffer (name).append (entity).toString());

        int newGroupIndex = -1; 

        if( groupIndex != null ) {
          newGroupIndex = groupIndex.intValue();
        }
        else {
          // there is not a current group index for the attribute of this entity type
          // so create one
          currentMaxListGroupIndex += 1;
          newGroupIndex = currentMaxListGroupIndex;
          groupIndexes.put (new StringBuffer (name).append (entity).toString(), (new Integer (newGroupIndex)));
        }

        // Every value of one attribute on one entity shares a group, so tagsred and tagsblue on
        // PART get the same index, while tags on another entity gets the next index.
        newColumnDesc.setGroup( newGroupIndex );

        boolean found = false;
        int lgr = ListOfColumns.size();        
        for (int n = 0; (n < lgr) && !found; n++)
        {
          try {
            ColumnDescription column = getColumnDescription (n);
          
            // Duplicates are found by equals alone, with no separate entity comparison.
            if (column.equals (newColumnDesc))
          {
              found = true;
          }
        } catch ( ArrayIndexOutOfBoundsException aioobe ) {
        }
        
        }
      
        if (!found)
        {	
          // Insert the expanded column after the other columns of the same list attribute,
          // otherwise after the previous attribute of the mask, otherwise at the end.
          boolean inserted = false;
          boolean foundGroup = false;
          
          // Inserts at the first position after the run of columns with this attribute name. If
          // that run reaches the end of the list, the column is added at the end.
          for (int m = 0; m < ListOfColumns.size(); m++) {
            ColumnDescription colDesc = (ColumnDescription) ListOfColumns.elementAt (m);
            String colName = colDesc.getAttributeName();
            if ((foundGroup == false) && (colName.equals (name))) {
              foundGroup = true;
              trace.println("found the multi-valued list group "+m);
            }
            else if ((foundGroup == true) && !(colName.equals (name))) {
              ListOfColumns.insertElementAt(newColumnDesc, m);
              inserted = true;
              trace.println("inserted it with group of multi-value attrs at position "+m);
              break;
            }
          }	
          // The run of this attribute's columns reached the end of the list, so the value goes
          // last.
          if (foundGroup && !inserted) {
            ListOfColumns.addElement (newColumnDesc);
            inserted = true;
          }
          
          // With no column of this attribute yet, the value goes right after the column whose
          // getName equals the previous attribute in the node's list.
          if (inserted == false) {
            trace.println("previous attribute is "+previousAttributeName);
            for (int x=0; x < ListOfColumns.size(); x++) {
              ColumnDescription colDesc = (ColumnDescription) ListOfColumns.elementAt (x);
              if (previousAttributeName != null && previousAttributeName.equals(colDesc.getName())) {
                ListOfColumns.insertElementAt (newColumnDesc, (x+1));
                inserted = true;
                trace.println("No other common multi-val attrs exist - inserted it with according to mask at position "+x);
                break;
              }
            }
          }

          // Neither a group nor the previous attribute was found, so the column is appended.
          if (inserted == false) {
            ListOfColumns.addElement (newColumnDesc); 
            trace.println ( "  adding a column with alias : " + Alias +" at the end of the table");
          }
          
          // Fired once per inserted value, so a list of three new values fires three structure
          // changes.
          ParentModel.fireTableStructureChanged();
        }
        else
        {
          trace.println("  this column is already in the model.");
        }
      }
    }
  }

    /*
        getAllXNodes creates a new array of XNodes and copies the
        ListOfXNodes objects into it.  This array is returned.
    */
    public XNode[] getAllXNodes()
    {
    // The array is new, but it holds the same XNode objects as the model.
    trace.println("---->VPMSheetModel.getAllXNodes",5);
    XNode []tempXNodeList = new XNode[ListOfXNodes.size()];

    ListOfXNodes.copyInto(tempXNodeList);
    return( tempXNodeList);
    }

	/**
	 * Empties rows and columns together, so the next add rebuilds every column. The group indexes
	 * and currentMaxListGroupIndex are kept, so list groups keep their numbers.
	 */
	public void clear ( )
	{
		trace.println( "---->VPMSheetModel.clear",5);
		int maxIndex;
			
		// Nothing to remove from an empty model
		if ( ListOfXNodes.size() == 0 ) return;
			
		// Taken before removal because fireTableRowsDeleted needs the old last index, for example
		// 4 for five rows.
		maxIndex = ListOfXNodes.size() - 1;
		
		ListOfXNodes.removeAllElements();
		ListOfColumns.removeAllElements();
		
    	ParentModel.fireTableStructureChanged();

		ParentModel.fireTableRowsDeleted( 
			0,  
			maxIndex);
				
		ParentModel.fireTableDataChanged();
	}
    
    /**
     * Returns null for an index outside the rows instead of throwing.
     */
    public XNode getSelectedXNode ( int index )
    {
        trace.println( "---->VPMSheetModel.getSelectedXNode",5);
        XNode  local_XNode = null;
        try {
        local_XNode          = (XNode) ListOfXNodes.elementAt(index);
        } catch ( ArrayIndexOutOfBoundsException aioobe ) {
			trace.println( "  index out of bounds.");
		}
        return ( local_XNode);
    }
    
    
    /**
     * Replaces the first stored row whose last node has the same UUID bytes as the last node of
     * updatedXNode. With no match nothing changes, and no event is fired here even on a match.
     */
    public void updateXNode ( XNode updatedXNode )
    {
        trace.println ("---->VPMSheetModel.updateXNode", 5 );
        XNode local_XNode;
        
         // Retrieves the UUID of this XNode
         
        int XN_lgr = updatedXNode.Nodes.length;

        // The last node identifies the row; an updatedXNode with an empty Nodes array throws
        // ArrayIndexOutOfBoundsException here.
        byte updateXNodeUUID[] = updatedXNode.Nodes[XN_lgr-1].UUID;


        /*
        ----------------------------------------------------------------
        replaces the stored XNode having the same UUID
        -----------------------------------------------------------------
        */
        int lgr = ListOfXNodes.size();
        for ( int i = 0; i < lgr; i++ )
        {
            local_XNode = (XNode) ListOfXNodes.elementAt(i);
                        int local_XN_lgr = local_XNode.Nodes.length;
            byte UUID[] = local_XNode.Nodes[local_XN_lgr-1].UUID;
            if ( VpmUtilities.areByteArraysEqual ( UUID, updateXNodeUUID) )
            {
                ListOfXNodes.setElementAt (updatedXNode, i);
                break;
            }
        }
    }
  
    
    /**
     * Only flags the column invisible: it stays in ListOfColumns and in getColumnCount, and an
     * invalid index throws from getColumnDescription.
     */
    public void hideColumn (int colIndex)
    {
      trace.println("---->VPMSheetModel.HideColumn",5);
      
      ColumnDescription col = this.getColumnDescription(colIndex);
  		trace.println("Column alias to hide is " + col.getAlias());
  		trace.println("Column attribute name to hide is " + col.getAttributeName());
  		trace.println("Column name to hide is " + col.getName());
      col.setVisible(false);
      ParentModel.fireTableStructureChanged();
    }

    public void showAllColumns ()
    {
      trace.println("---->VPMSheetModel.showAllColumns",5);
      
      int lgr = ListOfColumns.size();
      ColumnDescription column;
      
      for ( int k = 0; k < lgr; k++ )
      {
        column = (ColumnDescription) ListOfColumns.elementAt (k);
        column.setVisible(true);
      }
      ParentModel.fireTableStructureChanged();
    }
	
	/**
	 * Acts on the given object, so the table changes only when that object is one held in
	 * ListOfColumns; a null column is ignored.
	 */
	public void showColumn( ColumnDescription col )
	{
      trace.println("---->VPMSheetModel.showColumn",5);
      
      if (col == null) return;
      
      trace.println("Showing column " + col.getAlias() );
      col.setVisible(true);
      ParentModel.fireTableStructureChanged();
	}
	
  /**
   * Matches by the UUID of each XNode's last node, as updateXNode does, since the XNode name can
   * change; a null XNode gives false.
   */
  public boolean exists (XNode xnode)
  {
    trace.println ("---->VPMSheetModel.exists", 5);
    
    if (xnode == null || ListOfXNodes == null) return false;
    
    int lgr = ListOfXNodes.size();
    for (int k = 0; k < lgr; k++)
    {
      XNode node = (XNode) ListOfXNodes.elementAt(k);
      // compare the two xnodes. Only the nodes of the xnodes will be compared
      // because the xnode name can be changed, so it will not be a reliable comparison.
      if (VpmUtilities.areByteArraysEqual 
        ( xnode.Nodes[xnode.Nodes.length - 1].UUID, node.Nodes[node.Nodes.length - 1].UUID))
      {
        return true;
      }
    }
    return false;
  }
  
  /*
   * Applies the column order, visibility and width properties.
   * ColumnOrder holds "name/entity" column ids, ColumnVisibility and ColumnWidths
   * hold the matching values as strings.
   */
  public void setColumnProperties ( Vector ColumnOrder, Vector ColumnVisibility, Vector ColumnWidths)
   {
     trace.println("---->VPMSheetModel.setColumnProperties", 5);
     if ( ( ColumnOrder == null  ) ||
		 ( ColumnVisibility == null ) ||
		 ( ColumnWidths == null ) ) {
        return;
   }
   // Create a temporary vector to hold the ColumnProperties
   Vector tempColumns = new Vector();

   // Loop through the ColumnOrder Vector which holds the columns    
   for (int i = 0; i< ColumnOrder.size(); i++) {
		// Retrieve this column id from the ColumnOrder vector
		String thisColumn = (String)(ColumnOrder.elementAt(i));
		 // Each stored column whose name/entity id matches ignoring case, for example Status/PART
		 // against STATUS/part, moves to tempColumns in ColumnOrder's order and takes the
		 // visibility and width at the same index.
		 for ( int j=0; j< ListOfColumns.size(); j++)	{
			ColumnDescription temp = (ColumnDescription)ListOfColumns.elementAt(j);
			String     tempName = temp.getName()+"/"+temp.getEntity();
			trace.println("name "+thisColumn);
			trace.println("columnID "+tempName);
			if ( (thisColumn.equalsIgnoreCase( tempName)) ){
				Boolean bVisible;
	   			 bVisible=(Boolean.valueOf((String)ColumnVisibility.elementAt(i))) ;
				trace.println("is Visible  "+bVisible);
				temp.setVisible(bVisible.booleanValue());
				 // get the column widths
				int ColumnWidth = new Integer(
								   (String)ColumnWidths.elementAt(i)).intValue();
				trace.println("Width = "+ColumnWidth);
				temp.setWidth( ColumnWidth );
				tempColumns.addElement ( temp );
				// Removing and then decrementing j keeps the scan from skipping the column that
				// shifts into slot j.
				ListOfColumns.removeElementAt( j);
				j--;
			}				
		}
   }
   
   /* Columns which are not listed in ColumnOrder are added
      at the end of the column list.
   */
   for (int i = 0; i < ListOfColumns.size();i++ ){
	tempColumns.addElement(ListOfColumns.elementAt ( i));
   }	

   	// Reset the ListOfColumns with our new properties
   	ListOfColumns = tempColumns;
   	ParentModel.fireTableStructureChanged();
   	Vector v = this.getListOfColumns();
   
   	// Then also set the TableColumns
   	for (int i=0; i < this.getListOfColumns().size() && i < ColumnWidths.size(); i++)
   	{
		// ColumnWidths is read only for columns it has an entry for. Only TableColumn elements
		// get a preferred width.
		int width = new Integer( (String)ColumnWidths.elementAt(i)).intValue();
		if (v.elementAt(i) instanceof TableColumn) {
		   ((TableColumn)v.elementAt(i)).setPreferredWidth(width);
		}
	   }

}

   /**
    * Replaces the column list's contents with the saved entries in their stored order, then shows
    * every column, which also fires a structure change. A size mismatch prints an error and
    * changes nothing.
    */
   public void restoreOriginalColumns( Vector originalColumnOrder){
	trace.println( "---->VPMSheetModel.restoreOriginalColumns",5);
	int size = ListOfColumns.size();
	if (originalColumnOrder.size() != size) {
	    System.out.println("ERROR encountered when trying to return to the default Column Settings.");
	    return;
	}
	Object [] tempData = new Object[originalColumnOrder.size()];
	originalColumnOrder.copyInto(tempData);
	   ListOfColumns.clear();
   	for (int i=0; i<originalColumnOrder.size(); i++) {
	    ListOfColumns.insertElementAt(tempData[i], i);
	}
	showAllColumns();
   }
}
