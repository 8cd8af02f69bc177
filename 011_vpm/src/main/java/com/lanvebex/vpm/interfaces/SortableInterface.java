package com.lanvebex.vpm.interfaces;

import com.lanvebex.vpm.util.QSortGeneric;

/**
 * A CATlet whose view can be sorted by the sort command.
 */
public interface SortableInterface {

  public QSortGeneric getSortObject();

  /**
   * Told once the sort is done.
   */
  public void fireSortDoneEvent(String message, Object sortedObj, Object sortInfo);
}
