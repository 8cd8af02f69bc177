/*
 * Moves values between a table cell and the date editor's date field. Incoming values are turned
 * into a Date, with the current time as the fallback. The outgoing value is a Date when the
 * displayed text parses, otherwise the raw text, or null when the text is empty or reading it
 * fails.
 */
package com.lanvebex.vpm.config.editor;

import com.lanvebex.vpm.config.interfaces.impl.CfgImplComparableDate;

import java.util.Date;

import javax.swing.text.Document;

class CfgDateEditorDelegate extends CfgDateEditor.Delegate {

    private final CfgDateEditor dateEditor;
    
    /**
     * Creates the delegate for the given date editor.
     *	
     * @param de a CfgDateEditor object
     */
    CfgDateEditorDelegate(CfgDateEditor de)
    {
      // A qualified superclass constructor call, needed because Delegate is an inner class and
      // requires the enclosing CfgDateEditor instance.
      de.super();
      dateEditor = de;
    }

    /**
     * Sets the value of this cell.
     *
     * @param obj a CfgImplComparableDate or Date object; anything else shows the current date
     */
    public void setValue(Object obj)
    {
        if(obj != null) {
            // Unwrapping first lets a comparable date reach the Date branch below.
            if (obj instanceof CfgImplComparableDate) {
                obj = ((CfgImplComparableDate)obj).getDateValue();
            }                            
            Date dateObj = null;
            if (obj instanceof Date) {
                dateObj = (Date)obj;
            } else {
                 // Any value that is not a Date shows the current date rather than leaving the
                 // field unchanged.
                 dateObj = new Date();
            }
            dateEditor._dateField.setDate(dateObj);
        } else {
          Date dateObj = new Date();
          dateEditor._dateField.setDate(dateObj);
        }
    }

    /**
     * Gets the value of this cell.
     *
     * @return the value of this cell
     */
    public Object getCellEditorValue()
    {
        boolean dateValid = dateEditor._dateField.isDisplayedDateValid();
        // A valid display returns a Date, but invalid text is returned as a String, so callers
        // must handle both types.
        if ( dateValid == true ) {
          return dateEditor._dateField.getDate(); 
        } else {
          try {     
            Document doc = dateEditor._dateField.getDocument();
            String str = doc.getText(0, doc.getLength()); ;
            dateEditor.cfgTraces.trace("CfgDateEditor::getCellEditorValue() Cell Value = "+str);
          
            // Cleared text yields null rather than an empty string.
            if (str==null || str.equals(""))
            {
               dateEditor.cfgTraces.trace("CfgDateEditor::getCellEditorValue() str == null or str == '', so returning null");
               return null;
            }        
            else
            {
               dateEditor.cfgTraces.trace("CfgDateEditor::getCellEditorValue() returning: "+str);
               return  new String(str);
            }
          }
          
          catch (NullPointerException npe)
          {
             // Exceptions are only printed, then control falls through to the null return below.
             System.out.println("ERROR"+npe);
          }
          
          catch (Exception e)
          {
            System.out.println("ERROR"+e);
          }
        }
        
        return null;
    }
}
