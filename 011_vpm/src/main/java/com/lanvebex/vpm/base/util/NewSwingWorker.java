package com.lanvebex.vpm.base.util;

import javax.swing.SwingUtilities;

/**
 * Runs construct() in a thread of its own, for work that must not hold the event thread (server
 * calls). The subclass starts it with startWorker(), usually at the end of its constructor;
 * get() waits for the value construct() returned, and finished() is then called on the event
 * thread.
 */
public abstract class NewSwingWorker
{
	private Object value;
	private Thread thread;
	private boolean done = false;

	/**
	 * @param name name of the thread
	 */
	public NewSwingWorker(String name)
	{
		final Runnable doFinished = new Runnable()
		{
			public void run()
			{
				finished();
			}
		};
		thread = new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					setValue(construct());
				}
				finally
				{
					synchronized (NewSwingWorker.this)
					{
						done = true;
						NewSwingWorker.this.notifyAll();
					}
				}
				SwingUtilities.invokeLater(doFinished);
			}
		}, name);
	}

	/**
	 * The work, done in the worker's thread; its result is what get() returns.
	 */
	public abstract Object construct();

	/**
	 * Called on the event thread once construct() returned. Does nothing by default.
	 */
	public void finished()
	{
	}

	public synchronized void startWorker()
	{
		if (thread != null && !thread.isAlive() && !done) thread.start();
	}

	private synchronized void setValue(Object x)
	{
		value = x;
	}

	/**
	 * The value construct() returned, without waiting: null while it runs.
	 */
	protected synchronized Object getValue()
	{
		return value;
	}

	/**
	 * The value construct() returned, waiting for it; null when the worker was interrupted or
	 * never started.
	 */
	public Object get()
	{
		synchronized (this)
		{
			while (!done && thread != null && thread.isAlive())
			{
				try
				{
					wait();
				}
				catch (InterruptedException e)
				{
					Thread.currentThread().interrupt();
					return null;
				}
			}
			return value;
		}
	}

	/**
	 * Stops the worker: its thread is interrupted and get() no longer waits for it.
	 */
	public synchronized void interrupt()
	{
		if (thread != null) thread.interrupt();
		thread = null;
		notifyAll();
	}
}
