package com.lanvebex.CATContainerModule;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;

/**
 * A container of spec objects: its members are numbered from 1 to getSize() in the order they
 * were added.
 */
public interface CATIContainer
{
  public String getName();

  public int getSize();

  public Object get(int index);

  /**
   * The members, or null when there are none.
   */
  public Object[] listMembers();

  public void add(CATISpecObject member);

  public void remove(CATISpecObject member);
}
