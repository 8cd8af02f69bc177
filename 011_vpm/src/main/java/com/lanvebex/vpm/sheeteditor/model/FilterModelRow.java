/*
 * Compares two rows of a VPMSheetModel by the value in one column, for use when ordering a
 * filtered view of that model. Each instance holds a row index and a reference to the shared sheet
 * model, and setColumnNumber picks the column, which stays 0 until it is called. compareTo reads
 * both cells as strings and tries several date readings before falling back to a plain string
 * comparison. It returns -1, 0 or 1 for dates and the String.compareTo result otherwise.
 */
package com.lanvebex.vpm.sheeteditor.model;

import com.lanvebex.catweb.base.util.Trace;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 
 * This represents a row in a filtered model
 * based on a given sort to the filtered model
 */

public class FilterModelRow 
{
	
	private static Trace trace = Trace.getInstance("SheetEditor");
    /**
     * This is the row's position in the sheet model, not in the sorted view; the filter model
     * reads it directly to map a view row back to the sheet row.
     */
    public int index = 0;
    private int ColumnNumber = 0;
    private VPMSheetModel SheetModel = null;
    
    /**
     *  
     * The default constrctor 
     */
    public FilterModelRow(int i, VPMSheetModel model)
    {
    	index = i;
    	SheetModel = model;
    }
    
    /**
     *  
     * Sets the column number that this row is to be sorted on
     */
    public void setColumnNumber(int i)
    {
    	ColumnNumber = i;
    }
    
    /**
     *  
     * Compare the ColumnNumber for this object to another ColumnNumber for another
     * object.
     */
    public int compareTo(FilterModelRow other)
    {
    	int result = 0;
    	trace.println("FilterModelRow.compareTo");

        // Both cells are read from the same column of the one sheet model held by this row, using
        // the other row's index, so both rows should refer to that same model.
        Object thisObject = SheetModel.getValueAt(index, ColumnNumber);
        Object otherObject = SheetModel.getValueAt(other.index, ColumnNumber);
        String thisValue = "";
        String otherValue = "";
        if((thisObject instanceof String) && (otherObject instanceof String))
        {
        	trace.println("   we have two strings" );
        	thisValue = (String) thisObject;
        	otherValue = (String) otherObject;
        }
        else
        {
        	// Any non-string value, such as a number, is compared through its toString text, so it
        	// orders as a date or as text, never numerically; for example 10 comes before 9
        	// because '1' precedes '9'.
        	trace.println("   we have two other objects" );
        	thisValue = thisObject.toString();
        	otherValue = otherObject.toString();
        }        
    	trace.println(" Left value : " + thisValue + "   Right value : " + otherValue );
       
        // try each date/time style in turn, falling back to a plain string comparison
    	try
    	{
    		// A style counts only if both values parse with it. If either one throws, the whole
    		// comparison moves on to the next, shorter style, so two values written in different
    		// styles can only meet in a later attempt or in string order. DateFormat.parse reads
    		// from the start of the text and may ignore trailing characters.
    		DateFormat df = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.FULL, Locale.getDefault());
    		Date thisDate = df.parse(thisValue);
    		Date otherDate = df.parse(otherValue);
    		if(thisDate.before(otherDate))
    			result = (- 1);
    		else if(thisDate.after(otherDate))
    			result = 1;
    		else
    			result = 0;
    	}
    	catch (Exception e)
    	{
    		try
    		{
    			DateFormat df = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG, Locale.getDefault());
    			Date thisDate = df.parse(thisValue);
    			Date otherDate = df.parse(otherValue);
    			if(thisDate.before(otherDate))
    				result = (- 1);
    			else if(thisDate.after(otherDate))
    				result = 1;
    			else
    				result = 0;				
    		}
    		catch (Exception ex3)
    		{
    			try
    			{
    				DateFormat df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.getDefault());
    				Date thisDate = df.parse(thisValue);
    				Date otherDate = df.parse(otherValue);
    				if (thisDate.before(otherDate))
    					result = (- 1);
    				else if (thisDate.after(otherDate))
    					result = 1;
    				else
    					result = 0;				
    			}
    			catch (Exception e2)
    			{
    				try
    				{
    					DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, Locale.getDefault());
    					Date thisDate = df.parse(thisValue);
    					Date otherDate = df.parse(otherValue);
    					if (thisDate.before(otherDate))
    						result = (- 1);
    					else if (thisDate.after(otherDate))
    						result = 1;
    					else
    						result = 0;				
    				}
    				catch (Exception ex4)
    				{
    					Date thisQueryDate = null;
    					Date otherQueryDate = null;
    					
    					// Define string having the format corresponding to Date.toString()
    					String defDateFormatMask_HUX = "EEE MMM dd HH:mm:ss zzz yyyy";

    					try //to parse the incoming date values per the format they are in
    					{
    						SimpleDateFormat f = new SimpleDateFormat(defDateFormatMask_HUX, Locale.getDefault());             
    						// The ParsePosition form of parse returns null instead of throwing
    						// when the text does not match, which is why the results are checked
    						// for null rather than caught.
    						thisQueryDate = f.parse(thisValue, new ParsePosition(0));
    						otherQueryDate = f.parse(otherValue, new ParsePosition(0));
    						if (thisQueryDate == null || otherQueryDate == null) //if no dates then trying to create from a different Locale
    						{
    							// Day and month names in this pattern depend on the locale, so
    							// text written with English names is retried in the US locale when
    							// the default locale rejects it.
    							f = new SimpleDateFormat(defDateFormatMask_HUX, Locale.US);
    							thisQueryDate = f.parse(thisValue, new ParsePosition(0));
    							otherQueryDate = f.parse(otherValue,  new ParsePosition(0));
    						}
    					}
    					catch (Exception e5)
    					{
    						// Any failure here leaves both dates null, which sends the comparison
    						// to plain string order below.
    						thisQueryDate = null;
    						otherQueryDate = null;
    					}
						if (thisQueryDate != null && otherQueryDate != null) //we have dates 
    					{
    						if (thisQueryDate.before(otherQueryDate))
    							result = -1;
    						else if (thisQueryDate.after(otherQueryDate))
    							result = 1;
    						else
    							result = 0;
    					}
    					else
    					{
    						trace.println( "FilterModelRow: In the else...Doing compareTo  ");
    						// This is a case-sensitive lexicographic comparison whose result can
    						// be any negative or positive number, not just -1 or 1; for example
    						// "apple" against "banana" gives a negative value.
    						result = thisValue.compareTo(otherValue);
    					}
    				}
    			} 
    		}
    	}	
        return result;
    }
   
}
