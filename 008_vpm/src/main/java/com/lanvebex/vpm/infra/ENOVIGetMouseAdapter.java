package com.lanvebex.vpm.infra;

import java.awt.event.MouseAdapter;

/**
 * A component that gives the mouse listener of its content, so that others can listen the same
 * way.
 */
public interface ENOVIGetMouseAdapter
{
  public MouseAdapter getMouseAdapter();
}
