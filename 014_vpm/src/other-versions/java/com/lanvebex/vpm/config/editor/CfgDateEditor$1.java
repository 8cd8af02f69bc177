/*
 * Date cell editor delegate that loads a value into the editor's _dateField and reads it back.
 * setValue falls back to the current date for null or non-date values. getCellEditorValue returns
 * a Date when the displayed text is valid, otherwise the raw text or null, so callers get one of
 * three result types.
 */
package com.lanvebex.vpm.config.editor;

import com.lanvebex.vpm.config.interfaces.impl.CfgImplComparableDate;

import java.util.Date;

import javax.swing.text.Document;

final class CfgDateEditor$1 extends CfgDateEditor.Delegate {
	
	private final CfgDateEditor editor;
	
	CfgDateEditor$1(CfgDateEditor editor) {
		editor.super();
		this.editor = editor;
	}
	public void setValue(Object value) {
        
         Date dt = null;
         if(value != null) {
             // A comparable date is unwrapped first, so its inner value is what the Date check
             // below sees.
             if (value instanceof CfgImplComparableDate) {
             	CfgImplComparableDate cdate = (CfgImplComparableDate)value;
             	value = cdate.getDateValue();
             }
            // Any value that is not a Date still shows the current date instead of failing.
            if (value instanceof Date)
                dt = (Date)value;
            else
                dt = new Date();
            editor._dateField.setDate(dt);
        } else {
            // Null also shows today rather than an empty field.
            dt = new Date();
            editor._dateField.setDate(dt);
        }
        
    }

    public Object getCellEditorValue() {
    	
        if (editor._dateField.isDisplayedDateValid()) {
            return editor._dateField.getDate();
        } else {
        	// For invalid text the raw document content is returned: empty text gives null, and
        	// anything else comes back as a String.
        	try {
        		Document doc = editor._dateField.getDocument();
        		String str = doc.getText(0, doc.getLength());
        		editor.cfgTraces.trace("CfgDateEditor::getCellEditorValue() Cell Value = " + str);
        		if((str == null) || str.equals("")) {
        			editor.cfgTraces.trace("CfgDateEditor::getCellEditorValue() str == null or str == '', so returning null");
        			return null;
        		} else {
        			editor.cfgTraces.trace("CfgDateEditor::getCellEditorValue() returning: " + str);
        			return new String(str);
        		}
             }catch  (NullPointerException e) {
            	 System.out.println("ERROR"+e);
            	 return null;
        	} catch (Exception e) {
                System.out.println("ERROR"+e);
        		return null;
        	}
        }
    }
}
