/*
 * Holds one row's attributes in a Hashtable that maps each attribute name to an ItfComparable
 * value. Lookup throws RowAttributeNotFoundException for an absent name, and insertion rejects a
 * null name or value with RowAttributeNullItemException. Plain strings are wrapped in
 * ComparableString on insert, so every stored value can be compared through ItfComparable.
 */
package com.lanvebex.vpm.xswing;

import java.util.Enumeration;
import java.util.Hashtable;

public class  RowAttributesRC
{
    private  Hashtable _attributes = null;

  public RowAttributesRC() { _attributes = new Hashtable();                                  }

  public Object getValueForAttribute(String attribute) throws RowAttributeNotFoundException
  {
                    Object value = _attributes.get(attribute);
                    // An absent name raises this exception instead of returning null, and the
                    // message names the requested attribute.
                    if (value==null) throw new RowAttributeNotFoundException("Attribute " + attribute + " does not exist");

                    return value;
  }

  public int                getAttributesCount() { return _attributes.size(); }

  public Enumeration getAttributes()      { return _attributes.keys();     }

  public Enumeration getValues()          { return _attributes.elements(); }

  /**
   * Wraps the string in a ComparableString with an empty prefix before storing it.
   */
  public void addAttribute(String name, String value) throws RowAttributeNullItemException { addAttribute(name, new ComparableString(value));                    }

  public void addAttribute(String name, ItfComparable value) throws RowAttributeNullItemException
  {
                if (value == null)                      throw new RowAttributeNullItemException("Attempt to set null value to attribute " + name);
                if (name  == null)                      throw new RowAttributeNullItemException("Attribute name can not be null");

                // put replaces any value already stored under the same name, so a duplicate name
                // keeps only the last value.
                if ((value != null) && (name != null)) _attributes.put(name, value);
  }

  public String toString() {
            String toReturn = new String();
            Enumeration names = getAttributes();
            Enumeration values = getValues();
            try {
                while (names.hasMoreElements()) {
                    // Reads names and values side by side, one line per entry, in the Hashtable's
                    // enumeration order rather than insertion order.
                    toReturn += (new String ("Attribute " + names.nextElement() + " : " + values.nextElement()) + "\n");
                }
            }
            catch (Exception e) { e.printStackTrace(); }

            return toReturn;
  }

}
