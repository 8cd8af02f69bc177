package com.lanvebex.vpm.product.catlet.beans;

import com.lanvebex.vpm.base.util.VpmLanguage;

/**
 * A property editor for ComponentView
 * 
 */
public class propertiesTypeViewEditor extends java.beans.PropertyEditorSupport {
	/**
	 * Localised labels. They are shown as tags and also matched exactly in setAsText.
	 */
	private final String	SHEET		= VpmLanguage.VPMProductEditorRB.getString("propertiesTypeViewEditor.Sheet");
	private final String	IDENTITYCARD	= VpmLanguage.VPMProductEditorRB.getString("propertiesTypeViewEditor.IdentityCard");
	private final String	NONE	= VpmLanguage.VPMProductEditorRB.getString("propertiesTypeViewEditor.None");
	private final String	CONFIGMATRIX	= VpmLanguage.VPMProductEditorRB.getString("propertiesTypeViewEditor.ConfigMatrix");

	/**
	 * View code. The values 1, 2, 6 and 7 equal the VIEW constants of propertyItemInstance. It
	 * starts at 0.
	 */
	private int		currentView;

	/**
	 * Returns an array of possible values for the property.
	 * 
	 * @return String Array of possible values to be displayed as options
	 */
	public String[] getTags() {
		// The tag order differs from the order of the numeric codes, so a tag's position says
		// nothing about its code.
		return new String[] { SHEET, IDENTITYCARD, CONFIGMATRIX, NONE };
	}

	/**
	 * Sets value as an object.
	 * 
	 * The property editor must be able to handle a value for the property.
	 * 
	 * @param value
	 *            - Object used to set the current property value.
	 */
	public void setValue(Object value) {
		int v = ((Integer) value).intValue();
		// A change event fires only when the code actually changes.
		if(v != currentView) {
			currentView = v;
			firePropertyChange();
		}
	}

	/**
	 * Returns value as an object.
	 * 
	 * The property editor must handle a value for the property.
	 * 
	 * @return Object used to read the current property value
	 */
	public Object getValue() {
		return new Integer(currentView);
	}

	/**
	 * This method sets the property state to specified value. The param text
	 * represents the value to be set.
	 * 
	 * @param text
	 */
	public void setAsText(String text) {
		// The comparison is exact and case-sensitive. Unrecognised text leaves the code unchanged,
		// yet a change event still fires below, and a recognised change fires twice.
		if(text.compareTo(SHEET) == 0)
			setValue(new Integer(1));
		else if(text.compareTo(IDENTITYCARD) == 0) {
			setValue(new Integer(2));
		} else if(text.compareTo(NONE) == 0) {
			setValue(new Integer(6));
		} else if (text.compareTo(CONFIGMATRIX) == 0){
			setValue(new Integer(7));
		}
		firePropertyChange();
	}

	/**
	 * This method gets the property state to be displayed in the property sheet
	 * and returns the property as a String object.
	 * 
	 * @return String
	 */
	public String getAsText() {
		String txt = null;
		switch(currentView) {
		case	1: {txt = SHEET; break;}
		case	2: {txt = IDENTITYCARD; break;}
		case	7: {txt = CONFIGMATRIX; break;}
		// Any code other than 1, 2 or 7 shows as NONE, including 6 and the initial 0.
		default: txt = NONE;
		}
		return txt;
	}

}
