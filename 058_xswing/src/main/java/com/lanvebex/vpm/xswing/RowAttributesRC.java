package com.lanvebex.vpm.xswing;

import java.util.Enumeration;
import java.util.Hashtable;

/** A class to represent the value of a row in a RowContainer.
 *  
 */
public class RowAttributesRC {
	
	/**
	* Hashtable which contains the attributes of this instance.
	*/
	private Hashtable _attributes = null;

	public RowAttributesRC() {
		_attributes = new Hashtable();
	}

	/** Returns the value corresponding to the attribute of which name is given.
	 * @param attributeName is the name of the attribute of which value is to be retrieved.
	 * @throws RowAttributeNotFoundException if the given attribute can not be found.
	 */
	public Object getValueForAttribute(String attributeName) throws RowAttributeNotFoundException {
		Object attributeValue = _attributes.get(attributeName);

		// Null values are never stored, so null here means the name is absent; a null name makes
		// Hashtable throw NullPointerException instead.
		if (attributeValue == null) {
			throw new RowAttributeNotFoundException("Attribute " + attributeName + " does not exist");
		}
		
		return attributeValue;
	}

	/**returns the number of attributes for this row.
	 * @return integer which is the size of the private field _attributes.
	 */
	public int getAttributesCount() {
		return _attributes.size();
	}
	
	/** Returns the list of the attributes for this row.
	 * @return Enumeration of String which are the keys of the table.
	 */
	public Enumeration getAttributes() {
		return _attributes.keys();
	}

	/** Returns the list of the values for all attributes of this row.
	 * @return Enumeration of ItfComparable which are the values of the table.
	 */
	public Enumeration getValues() {
		return _attributes.elements();
	}

	/** Adds a new value of the given name and corresponding value. Value is wrapped in a ComparableString.
	 * @param name represents the name of the attribute to add,
	 * @param value the value to store.
	 * @throws RowAttributeNullItemException if the name is null.
	 */
	public void addAttribute(String name, String value) throws RowAttributeNullItemException {
		// A null value is wrapped rather than rejected, so it is stored as a ComparableString
		// holding null.
		addAttribute(name, new ComparableString(value));
	}

	/** Adds a new value of the given name and corresponding value. Throws exception if value is null.
	 * @param name represents the name of the attribute to add,
	 * @param value is the value of the attribute.
	 * @throws RowAttributeNullItemException if the value or the name is null.
	 */
	public void addAttribute(String name, ItfComparable value) throws RowAttributeNullItemException {
		// The value is checked first, so a call with both arguments null reports the value
		// message.
		if (value == null) {
			throw new RowAttributeNullItemException("Attempt to set null value to attribute "+name);
		}
		if (name == null) {
			throw new RowAttributeNullItemException("Attribute name can not be null");
		}
		if ((value != null) && (name != null)) {
			// An existing name is overwritten, so the last value added for it wins.
			_attributes.put(name, value);
		}
	}
	/**
	 * @return String containing every attribute for this row.
	 */
	public String toString() {
		String buffer = new String();

		Enumeration atts = getAttributes();
		Enumeration values = getValues();
		// If an exception occurs, the lines built so far are returned.
		try {
			// Names and values are paired by walking both enumerations of the same table in step;
			// an empty row yields an empty string.
			while (atts.hasMoreElements()) {
				String newLine = new String("Attribute " + atts.nextElement() + " : " + values.nextElement());
				buffer = buffer.concat(newLine);
				buffer = buffer.concat("\n");
			}
			return buffer;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return buffer;
		
	}
}
