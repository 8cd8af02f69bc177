/*
 * Flattens the visible attributes of every node in a DescriptionIDL array into parallel per-column
 * arrays, where a column's position is its "view index". The constructor counts the visible
 * attributes, fills the arrays in node-then-attribute order, and then sorts them by each
 * attribute's order value. After construction the getters read these arrays to map a view index
 * back to its node, its attribute slot, its type, its global position and its translation flag, or
 * to the AttributeIDL itself. chgAlias changes only the Aliases array.
 */
package com.lanvebex.vpm.Search.util;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.DescriptionIDL;

import java.util.Vector;

public class VPMFilterAttSearchOrder
{
  /**
   * Maps each view index to the node that owns the attribute, that is, its position in the
   * attributes array.
   */
  private int     NodeIndexFromViewIndex[]  = null ;
  /**
   * Maps each view index to the attribute's position within its node's description array.
   */
  private int     AttrIndexFromViewIndex[]  = null ;
  private int     TypeIndexFromViewIndex[]  = null ;
  /**
   * Position of the attribute among every description of every node, hidden ones included.
   */
  private int     GlobIndexFromViewIndex[]  = null ;
  private int     AttributeOrder[]          = null ;
  private int     HasToBeTranslated[]       = null ;
  private String  Aliases[]                 ;
  private String  ObjectNames[]             ;
  private String  AttributeNames[]          ;
  private int     TotalAttNumber;

  private DescriptionIDL[] attributes;
  private Trace           myTrace           = Trace.getInstance("Query_Trace");

  /**
   *   Constructor
   */
  public VPMFilterAttSearchOrder( DescriptionIDL[] objDesc )
    {
	if(myTrace.getActive()) 
		 myTrace.println("VPMFilterAttSearchOrder( DescriptionIDL[] objDesc )");
     int cpt;
     int i;
     int MaxAtt2;
     boolean activate;
     int cpt1;
     
     // First pass counts only the visible attributes, so that every array below has exactly one
     // slot per visible column.
     TotalAttNumber = 0;
     attributes = objDesc;
     MaxAtt2 = attributes.length;
     for (i=0;i<MaxAtt2;i++)
		{
		  cpt= attributes[i].description.length;
		   for(cpt1=0;cpt1<cpt;cpt1++)
		   {
		    activate = (attributes[i].description[cpt1].visible);
		    
		    if (activate == true)
		       {
				   TotalAttNumber++;
		       }
		   }
		}
     if(myTrace.getActive()) 
	   myTrace.println( "  number of attributes : "+TotalAttNumber);
	    
     Aliases         = new String[TotalAttNumber];
     ObjectNames     = new String[TotalAttNumber];
     AttributeNames   = new String[TotalAttNumber];
     NodeIndexFromViewIndex = new int[TotalAttNumber];
     AttrIndexFromViewIndex = new int[TotalAttNumber];
     TypeIndexFromViewIndex = new int[TotalAttNumber];
     GlobIndexFromViewIndex = new int[TotalAttNumber];
     AttributeOrder = new int[TotalAttNumber];
     HasToBeTranslated = new int[TotalAttNumber];
     
     int GlobalAttIndex = 0;
     int achieved = 0;
     // Second pass fills slot "achieved" for each visible attribute. achieved counts only visible
     // entries, while GlobalAttIndex counts all entries.
     for (i=0;i<MaxAtt2;i++)
	{
	  cpt= attributes[i].description.length;
	for(cpt1=0;cpt1<cpt;cpt1++)
	{
	  activate = (attributes[i].description[cpt1].visible);
	
	  if (activate == true)
	  {
	     Aliases[achieved] = attributes[i].description[cpt1].alias;
	     ObjectNames[achieved] = attributes[i].object;
	     AttributeNames[achieved] = attributes[i].description[cpt1].attributename;
	     if(myTrace.getActive()) 
		myTrace.println( "   attribute alias : "+Aliases[achieved]);
	
	     NodeIndexFromViewIndex[achieved] = i;
	     AttrIndexFromViewIndex[achieved] = cpt1;
	     GlobIndexFromViewIndex[achieved] = GlobalAttIndex;
	     TypeIndexFromViewIndex[achieved] = attributes[i].description[cpt1].vpmtype;
	     AttributeOrder[achieved] = attributes[i].description[cpt1].order; 
	
	     // The flag is 1 only when vpmtype is 3, 4, 5, 7 or at least 10 and the attribute has help
	     // values or authorized values. Other types, and types with neither list, get 0.
	     if(  ( (attributes[i].description[cpt1].vpmtype >= 10) ||
		  (attributes[i].description[cpt1].vpmtype == 5) ||
		  (attributes[i].description[cpt1].vpmtype == 3) ||
		  (attributes[i].description[cpt1].vpmtype == 4) ||
		  (attributes[i].description[cpt1].vpmtype == 7) )	&&
		  ( (attributes[i].description[cpt1].helpvalues.length > 0) || (attributes[i].description[cpt1].authorizedvalues.length > 0) )
	     )
		   HasToBeTranslated[achieved] = 1;
	     else
		   HasToBeTranslated[achieved] = 0;
	     achieved++;
	  }
	  // Incremented outside the visible check, so hidden attributes still use up a global index.
	  // For example, node 0 with attributes visible, hidden, visible and node 1 with one visible
	  // attribute give global indices 0, 2 and 3.
	  GlobalAttIndex++;
	}
     }
     // Sorting runs after all slots are filled, so each view index refers to the sorted position
     // from here on.
     sortArrays();
    }


/**
 * Exchanges slots a and b in Aliases, AttributeOrder, the four index arrays and HasToBeTranslated.
 * ObjectNames and AttributeNames are not touched.
 */
private void swap(int a, int b)
{
  String temp = Aliases[a];
  Aliases[a] = Aliases[b];
  Aliases[b] = temp;
     
  int int_temp = AttributeOrder[a];
  AttributeOrder[a] = AttributeOrder[b];
  AttributeOrder[b] = int_temp;

  int_temp = NodeIndexFromViewIndex[a];
  NodeIndexFromViewIndex[a] = NodeIndexFromViewIndex[b];
  NodeIndexFromViewIndex[b] = int_temp;
     
  int_temp = AttrIndexFromViewIndex[a];
  AttrIndexFromViewIndex[a] = AttrIndexFromViewIndex[b];
  AttrIndexFromViewIndex[b] = int_temp;
     
  int_temp = TypeIndexFromViewIndex[a];
  TypeIndexFromViewIndex[a] = TypeIndexFromViewIndex[b];
  TypeIndexFromViewIndex[b] = int_temp;
     
  int_temp = GlobIndexFromViewIndex[a];
  GlobIndexFromViewIndex[a] = GlobIndexFromViewIndex[b];
  GlobIndexFromViewIndex[b] = int_temp;
     
  int_temp = HasToBeTranslated[a];
  HasToBeTranslated[a] = HasToBeTranslated[b];
  HasToBeTranslated[b] = int_temp;
     
}


/** Sort Array                                                                                    **/
/**-----------------------------------------------------------------------------------------------**/
private void sortArrays()
{
  //trace

  if (myTrace.getActive()) 
      myTrace.println( "VPMFilterAttrSearchOrder.sortArrays()");

  // Insertion sort on AttributeOrder. Each element moves left while its order is strictly smaller
  // than its neighbour's, so attributes with equal order keep their traversal order. For example,
  // orders [3, 1, 2] become [1, 3, 2] and then [1, 2, 3].
  for(int i=1 ; i < TotalAttNumber ; i++)
  {
    boolean done = false;
    int aux = i;
    while( !done )
    {
      if (AttributeOrder[aux] < AttributeOrder[aux-1])
       {
         swap( aux, aux-1 );
         // Stops at index 1 so that aux-1 never goes below 0.
         if (--aux < 1) done = true;
       }
      else
       done = true;
    }
  }
}

  /** Get Attribute Number                                                                           **/
  /**-----------------------------------------------------------------------------------------------**/
  public int   getAttributeNumber()
     {
  	//trace
  	if (myTrace.getActive()) 
            myTrace.println( "VPMFilterAttSearchOrder.getAttributeNumber()");

    return TotalAttNumber;
   }

  /** Get Attribute Aliases                                                                          **/
  /**-----------------------------------------------------------------------------------------------**/
  public Vector    getAttributeAliases()
  {
  	//trace
  	if (myTrace.getActive()) 
            myTrace.println( "VPMFilterAttSearchOrder.getAttributeAliases()");

    // Returns the aliases in sorted view order. It includes any renames made through chgAlias.
    Vector aliases = new Vector(TotalAttNumber);

    for( int i=0; i<TotalAttNumber; i++)
    {
      aliases.addElement( Aliases[i] );
    }
    return aliases;
  }


  /** Get Attribute Definition From View Index                                                       **/
  /**-----------------------------------------------------------------------------------------------**/
  public int[] getAttributeDefFromViewIndex( int ViewAttIndex )
{
    //trace
    if (myTrace.getActive()) 
    {
        myTrace.println( "VPMFilterAttSearchOrder.getAttributeDefFromViewIndex( int index )");
        myTrace.println( "     view index : "+ViewAttIndex);
    }

    // Layout is [node index, attribute index, vpmtype, global index, translation flag], all for
    // the given sorted view index. An index outside 0..getAttributeNumber()-1 throws
    // ArrayIndexOutOfBoundsException.
    int[] definition = new int[5];
    definition[0] = NodeIndexFromViewIndex[ViewAttIndex];
    definition[1] = AttrIndexFromViewIndex[ViewAttIndex];
    definition[2] = TypeIndexFromViewIndex[ViewAttIndex];
    definition[3] = GlobIndexFromViewIndex[ViewAttIndex];
    definition[4] = HasToBeTranslated[ViewAttIndex];

    return definition;
  }
  
  public AttributeIDL getCurrentAttribute(int attIndex) {
	  // Follows the sorted index maps back into the original DescriptionIDL array, so the element
	  // returned is the one held there.
	  return attributes[NodeIndexFromViewIndex[attIndex]].description[AttrIndexFromViewIndex[attIndex]] ;
  }
  
  public AttributeIDL[] getOrderedAttributes() {
	  // Element i is the attribute shown at view index i, in ascending order value.
	  AttributeIDL[] ordered = new AttributeIDL[TotalAttNumber];
	  for (int i = 0; i < TotalAttNumber; i++)
		  ordered[i] = attributes[NodeIndexFromViewIndex[i]].description[AttrIndexFromViewIndex[i]];
	  return ordered;
  }

  /**
   * Returns the first view index whose node object and attribute name both match, or -1 if none
   * matches. equals is called on the arguments, so neither argument may be null.
   */
  public int getColumnNumber(String object, String attribute) {
	  int columnNumber = -1;
	  for (int i=0 ; i< TotalAttNumber; i++) {
		  if (object.equals(attributes[NodeIndexFromViewIndex[i]].object) && attribute.equals(attributes[NodeIndexFromViewIndex[i]].description[AttrIndexFromViewIndex[i]].attributename)) {
			  columnNumber = i;
			  break;
		  }
	  }
	  return columnNumber;
  }

  public void chgAlias(String oldAlias, String newAlias) {
	  // Renames every column whose alias equals oldAlias. The DescriptionIDL entries keep their
	  // original alias.
	  for (int i = 0; i < Aliases.length; i++) {
		  if (Aliases[i].equals(oldAlias)) Aliases[i] = newAlias;
	  }
  }
};
