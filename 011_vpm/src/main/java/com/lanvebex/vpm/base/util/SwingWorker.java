package com.lanvebex.vpm.base.util;

import javax.swing.SwingUtilities;

/**
 * Runs construct() in a thread of its own, started by the worker itself: the thread starts once
 * the subclass is built (on the next turn of the event thread), or at the first get() when that
 * comes first, so construct() sees the fields the subclass constructor set. get() waits for the
 * value construct() returned, and finished() is then called on the event thread.
 */
public abstract class SwingWorker extends NewSwingWorker
{
	public SwingWorker(String name)
	{
		super(name);
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				startWorker();
			}
		});
	}

	public Object get()
	{
		startWorker();
		return super.get();
	}
}
