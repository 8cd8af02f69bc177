package com.lanvebex.vpm.base.util;

import com.lanvebex.vpm.base.awt.CellTree;

/**
 * Growable list of CellTree, in the manner of IntegerTable. It holds the children of a tree
 * cell and the lists of cells the product editor works on. Slots below countPresent hold the
 * elements, and slots above it are spare capacity.
 */
public class CellTable
{
    protected int        countPresent;
    protected CellTree[] baseArray;

    public CellTable(int initialSize)
    {
	super();
	baseArray = new CellTree[initialSize];
    }

    protected void growArray(int minimumRequired)
    {
	// Doubles the capacity, or grows to what is required when that is more.
	CellTree[] copyArray = new CellTree[java.lang.Math.max(minimumRequired, 2 * baseArray.length)];
	// Callers count the new element first: the old array, full, is what there is to copy.
	System.arraycopy(baseArray, 0, copyArray, 0, baseArray.length);
	baseArray = copyArray;
    }

    public int addElement(CellTree theObject)
    {
	final int indexToReturn = countPresent++;
	if (countPresent > baseArray.length)
	    {
		growArray(countPresent);
	    }
	baseArray[indexToReturn] = theObject;
	return indexToReturn;
    }

    /**
     * rang may equal size(), which appends.
     */
    public void insertElementAt(CellTree theObject, int rang)
    {
	if ((rang < 0) || (rang > countPresent))
	    {
		throw (new ArrayIndexOutOfBoundsException("Invalid index value"));
	    }
	if (++countPresent > baseArray.length)
	    {
		growArray(countPresent);
	    }
	System.arraycopy(baseArray, rang, baseArray, rang + 1, (countPresent - rang - 1));
	baseArray[rang] = theObject;
    }

    /**
     * Index of the first element equal to the one given, or -1.
     */
    public int indexOf(CellTree element)
    {
	for (int j = 0; j < countPresent; j++)
	    {
		if (baseArray[j] == element || (baseArray[j] != null && baseArray[j].equals(element)))
		    return j;
	    }
	return -1;
    }

    public boolean contains(CellTree element)
    {
	return indexOf(element) != -1;
    }

    /**
     * Removes the first element equal to the one given; returns false when it is not there.
     */
    public boolean removeElement(CellTree theObj)
    {
	int index = indexOf(theObj);
	if (index == -1)
	    return false;
	removeElementAt(index);
	return true;
    }

    public void removeElementAt(int indexOfElement)
    {
	if ((indexOfElement < 0) || (indexOfElement >= countPresent))
	    {
		throw (new ArrayIndexOutOfBoundsException("Invalid index value"));
	    }
	if (indexOfElement < --countPresent)
	    {
		System.arraycopy(baseArray, indexOfElement + 1, baseArray, indexOfElement, (countPresent - indexOfElement));
	    }
	baseArray[countPresent] = null;
    }

    public void removeAllElements()
    {
	for (int i = 0; i < countPresent; i++)
	    baseArray[i] = null;
	countPresent = 0;
    }

    public int size()
    {
	return countPresent;
    }

    public CellTree elementAt(int rang)
    {
	if (rang >= countPresent)
	    {
		throw (new ArrayIndexOutOfBoundsException("Invalid index value"));
	    }
	return baseArray[rang];
    }

    public CellTree[] buildArray()
    {
	CellTree[] newArray = new CellTree[countPresent];
	System.arraycopy(baseArray, 0, newArray, 0, countPresent);
	return newArray;
    }
}
