package com.lanvebex.vpm.interfaces;

/**
 * Gives a sort access to the objects to sort: the children of a parent (null for a flat list),
 * and swaps them in the source's own storage.
 */
public interface SortableObjectsInterface {

  public int getObjectSize(Object parent);

  public Object getObjectChildAt(Object parent, int index);

  public void swapObjects(Object parent, int index1, int index2);
}
