/*
 * Keeps a growable array of Integer values in which only the first countPresent slots count as
 * elements. Each method that adds or resizes checks the array length and calls growArray, which
 * copies into a larger array. Insertion and removal shift the tail within the same array with
 * System.arraycopy. Index checks are made against countPresent, not the array length.
 */
package com.lanvebex.vpm.base.util;

public class IntegerTable
{
    protected int   countPresent; // Count including what is valid now
    /**
     * Upper bound on how many slots one growth step adds; the one-argument constructor sets it to
     * Integer.MAX_VALUE, which makes growth plain doubling.
     */
    protected int   maximumGrowth;
    protected Integer[] baseArray;

    public IntegerTable(int initialSize,int maxFolowth)
    {
	super();
    
	maximumGrowth = maxFolowth;
	baseArray = new Integer[initialSize];
    }

    public IntegerTable(int initialSize)
    {
	this(initialSize,Integer.MAX_VALUE);
    }

    protected void growArray(int minimumRequired)
    {
	// The new length is the larger of the request and the old length plus min(old length,
	// maximumGrowth). With 10 slots and no cap this gives 20, with a cap of 4 it gives 14, and a
	// zero-length array grows only to minimumRequired.
	Integer[] copyArray = new Integer[ java.lang.Math.max( minimumRequired, baseArray.length + java.lang.Math.min(baseArray.length,maximumGrowth))];
	System.arraycopy( baseArray,0,copyArray,0,baseArray.length);
	baseArray = copyArray;
    }
    
    public int addElement(Integer theObject)
    {
	// The post-increment yields the slot for the new element, and the count is already raised when
	// the length check runs; a full array of 10 therefore grows with 11 required.
	final int indexToReturn = countPresent++;
	if ((countPresent > baseArray.length) )
	    {
		growArray( countPresent);
	    }
	baseArray[indexToReturn] = theObject;
	return indexToReturn;
    }
	
    public void insertElementAt(Integer theObject,int rang)
    {
	if ((rang < 0) || (rang > countPresent))
	    {
		throw (new ArrayIndexOutOfBoundsException( "Invalid index value"));
	    }
	else
	    {
		// The count is raised before the shift. With 3 elements and rang 1, the count becomes 4
		// and the copy moves slots 1 and 2 to slots 2 and 3, freeing slot 1.
		if (++countPresent > baseArray.length)
		    {
			growArray( countPresent);
		    }
		if (rang < countPresent)
		    {
			System.arraycopy( baseArray, rang, baseArray, rang+1, (countPresent - rang - 1));
		    }
	
		baseArray[rang] = theObject;
	    }
    }
	
    public int indexOf(Integer element)
    {
	boolean fini=false;
	int j;
	int index=-1;
	for (j=0; (j<countPresent)&&(fini!=true); j++)
	    {
		// Matches by equals, and the loop stops at the first match, so the lowest matching index
		// is returned.
		if (baseArray[j].equals(element)) 
		    { index=j;fini=true;}
	    }
	return index;
    }


    public void removeElement(Integer theObj)
    {
	int index=indexOf(theObj);
	if (index!=-1)
	    {
		removeElementAt(index);
		
	    }
	else
	    {
		// A value that is not present raises an exception rather than being ignored.
		throw (new ArrayIndexOutOfBoundsException("Remove Element Invalid index value"));
	    }
    }

    public void copyInto(Object[] destinationArray)
    {
    
	for (int i = 0; i < countPresent; i++ )
	    {
		destinationArray[i] = baseArray[i];
	    }
    
    }

    public void removeElementAt(int indexOfElement)
    {
	if ((indexOfElement < 0) || (indexOfElement >= countPresent))
	    {
		throw (new ArrayIndexOutOfBoundsException( "Invalid index value"));
	    }
	else
	    {
		// Decrements the count first. Removing index 1 of 4 leaves a count of 3, shifts slots 2
		// and 3 down by one and clears slot 3.
		if (indexOfElement < --countPresent)
		    {
			System.arraycopy( baseArray, indexOfElement+1, baseArray, indexOfElement,(countPresent - indexOfElement));
			baseArray[countPresent] = null;
		    }
	    }
    }


    public void ensureCapacity(int size)
    {
    
	if (size > baseArray.length)
	    {
		growArray( size);
	    }
    }

    public void removeAllElements()
    {
	// Only resets the count; the array keeps its length and the old references.
	countPresent = 0;
    }

    public int size()
    {
	return countPresent;
    }
    

    /**
     * Shrinking clears the slots past the new size, and growing clears the slots from the old
     * count up to the new size, so elementAt returns null for them.
     */
    public void setSize(int positiveSize)
    {
	if (positiveSize > baseArray.length)
	    {
		growArray( positiveSize);
	    }
	else
	    {
		if (positiveSize < countPresent)
		    {
			for (int i = positiveSize; i < countPresent; i++ )
			    {
				baseArray[i] = null;
			    }
		    }
	    }
	for (int i = countPresent; i < positiveSize; i++ )
	    {
		baseArray[i] = null;
	    }
	countPresent = positiveSize;
    }

    public Integer lastElement()
    {
	if (countPresent>0)
	    return elementAt( countPresent-1);
	else
	    return null;
    }

    public Integer elementAt(int rang)
    {
	if (rang >= countPresent)
	    {
		throw (new ArrayIndexOutOfBoundsException( "Invalid index value"));
	    }
    
	return baseArray[rang];    
    }
    public void setElementAt(Integer theObject,int rang)
    {
	if (rang >= countPresent)
	    {
		throw (new ArrayIndexOutOfBoundsException( "Invalid index value"));
	    }
	else
	    {
		baseArray[rang] = theObject;
	    }
    }

    /**
     * Returns a new array of exactly countPresent elements, separate from the internal array.
     */
    public Integer[] buildArray()
    {
	Integer[] newArray = new Integer[countPresent];
	System.arraycopy( baseArray,0,newArray,0,countPresent);
	return newArray;
    }
}
