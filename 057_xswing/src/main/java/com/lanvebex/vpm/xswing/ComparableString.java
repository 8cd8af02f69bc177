/*
 * Wraps a string with an optional prefix: getStringValue and toString show prefix plus value,
 * while both comparisons use only the bare value, so prefixed labels sort by their text.
 */
package com.lanvebex.vpm.xswing;

public class ComparableString
	implements ItfComparable
{
	private String _value = null;
	/**
	 * Defaults to empty so an object built without a prefix displays just its value.
	 */
	private String _prefix = "";

public ComparableString() {}

public ComparableString(String s) { _value = s;         }

public ComparableString(String s, String pre) { _value = s; _prefix = pre; }

public String getStringValue() { return _prefix + _value; }

private String getStringWithoutPrefix() { return _value; }


// Returns -1000 when the other element is not a ComparableString
public int compareTo(ItfComparable cs)
{
        if (cs instanceof ComparableString)
    {
        ComparableString compared = (ComparableString) cs;
        // The prefix is ignored, so ("b","1") against ("a","2") compares "b" with "a" and gives a
        // positive result; both values must be non-null.
        return getStringWithoutPrefix().compareTo(compared.getStringWithoutPrefix());
    }
        return -1000;
}

public int compareToComparableString(ItfComparable cs) { return compareTo(cs); }

// Returns -1000 when the other element is not a ComparableString
public int compareToIgnoreCase(ItfComparable cs)
{
        int retour = -1000;
        if (cs instanceof ComparableString)
    {
        ComparableString compared = (ComparableString) cs;
        // Both sides are upper-cased and then lower-cased before comparing, so "ABC" and "abc"
        // give 0.
        retour = getStringWithoutPrefix().toUpperCase().toLowerCase().compareTo(compared.getStringWithoutPrefix().toUpperCase().toLowerCase());
    }
        return retour;
}

    public String toString()       { return _prefix + _value; }

}
