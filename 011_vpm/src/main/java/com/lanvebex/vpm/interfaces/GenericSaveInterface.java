package com.lanvebex.vpm.interfaces;

import com.lanvebex.vpm.base.util.GenericContainer;

import java.util.Vector;

/**
 * A CATlet whose state the generic save command saves in a generic container and refreshes once
 * saved sets changed.
 */
public interface GenericSaveInterface {

  public GenericContainer getGenericContainer();

  public void updateViews(Vector modifiedSets);
}
