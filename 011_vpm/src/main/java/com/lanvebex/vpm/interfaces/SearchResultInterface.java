package com.lanvebex.vpm.interfaces;

import java.util.Vector;

import javax.swing.event.ListSelectionListener;

/**
 * CATlet interface for the search result display
 */
public interface SearchResultInterface extends VPMSearchRepInterface {
  /**
   * Adds a selection listener for this candidate selection
   *
   * @param l the selection listener
   */
  void addSelectionListener(ListSelectionListener l);

  /**
   * Removes the selection listener for this candidate selection
   *
   * @param l the selection listener
   */
  void removeSelectionListener(ListSelectionListener l);

  /**
   * Specific API to display results
   */
  public void display(String aTitle, Vector aResult);

  /**
   * Specific API to get the selection
   */
  public Vector getSelection();

  /**
   * Clear the selection
   */
  public void clearSelection();

}
