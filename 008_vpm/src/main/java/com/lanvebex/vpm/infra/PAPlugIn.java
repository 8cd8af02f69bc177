package com.lanvebex.vpm.infra;

import com.lanvebex.catweb.accessmodel.exception.PortalDriverException;

import java.util.Hashtable;

/**
 * A plug-in of a portal driver: a spec object of the driver's "_PlugIn" list that runs the
 * driver's commands by method name.
 */
public interface PAPlugIn
{
  public void dispatch(String methodName, Hashtable args) throws PortalDriverException;
}
