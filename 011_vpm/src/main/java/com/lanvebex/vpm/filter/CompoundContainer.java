package com.lanvebex.vpm.filter;

import com.lanvebex.vpm.base.util.GenericContainer;

import java.util.Vector;

/**
 * A compound filter handed on with the objects it was applied to: its name and its expression,
 * the filter containers (GenericContainer) and the operators between them in evaluation order.
 */
public class CompoundContainer extends GenericContainer
{
  private String compoundName;
  private Vector filtersExpression;

  public CompoundContainer(String compoundName, Vector filtersExpression)
  {
    super();
    this.compoundName = compoundName;
    this.filtersExpression = filtersExpression;
  }

  public String getCompoundName()
  {
    return compoundName;
  }

  public Vector getFiltersExpression()
  {
    return filtersExpression;
  }
}
