/*
 * Gets an ArboTreeModelEvent from an ArboTreeModel whose objects ran out or came back.
 */
package com.lanvebex.vpm.xswing;

import java.util.EventListener;

public interface ArboTreeModelListener extends EventListener
{
	public void noMoreObject (ArboTreeModelEvent e);
}
