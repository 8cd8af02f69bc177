package com.lanvebex.vpm.interfaces;

import com.lanvebex.vpm.idl_interfaces.GeneralPredicate;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.FilterValue;

import org.omg.CORBA.Any;

/**
 * Server form of a filter, built by class name from the filter's generic container (a constructor
 * taking the container): the filter as a CORBA any, as a predicate, and as a filter value. Its
 * toString gives the filter type.
 */
public interface PredicateServicesInterface {

  public Any getFilterAny();

  public GeneralPredicate getPredicate();

  public FilterValue getFilterValue();
}
