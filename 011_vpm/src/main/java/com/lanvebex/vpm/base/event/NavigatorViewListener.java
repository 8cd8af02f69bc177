package com.lanvebex.vpm.base.event;

import com.lanvebex.vpm.base.Filters.filterTreeNode;

/**
 * The owner of a navigator view, told when the user selects another node of the view.
 */
public interface NavigatorViewListener {

  public void handleNavigatorSelectedNodeChange(filterTreeNode node);
}
