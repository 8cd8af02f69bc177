package com.lanvebex.vpm.interfaces;

import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.util.GenericContainer;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;

import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

/**
 * A search panel (filter or result) that a search compound builds by class name: it is given the
 * queried object and context, saves and restores its state in a generic container, and tells its
 * partner panel of changes through property change events.
 */
public interface VPMSearchRepInterface extends PropertyChangeListener {

  /**
   * The component to display
   */
  public JComponent getRep();

  public void setCompoundObject(CompoundQueryObject compoundObject);

  public void setCurrentObject(String objectType);

  public void setCurrentConfigContext(VPMCurrentConfigContext context);

  /**
   * Restores the state saved by getGenericContainer
   */
  public void setCurrentContainer(GenericContainer container);

  public GenericContainer getGenericContainer();

  public void addPropertyChangeListener(PropertyChangeListener l);

  public void removePropertyChangeListener(PropertyChangeListener l);
}
