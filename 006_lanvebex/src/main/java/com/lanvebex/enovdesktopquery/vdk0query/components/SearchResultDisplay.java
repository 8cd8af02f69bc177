package com.lanvebex.enovdesktopquery.vdk0query.components;

import java.util.Vector;

/**
 * A field that shows the result chosen by an entity search (EntitySearchButton).
 */
public interface SearchResultDisplay
{
  /**
   * Shows the first of the results found (XNodes); an empty vector clears the field.
   */
  public void setResults(Vector someResults);
}
