package com.lanvebex.vpm.editor;

import com.lanvebex.vpm.util.TraceInteroperability;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Watches an editor application launched by the client: its output and error lines go to the
 * console (so that a full pipe never blocks it) and its end is traced with its exit code. The
 * watching starts with the construction, on daemon threads.
 */
public class ProcessWatcher
{
	private final String command;
	private final Process process;

	public ProcessWatcher(String command, Process process)
	{
		this.command = command;
		this.process = process;
		drain(process.getInputStream(), "");
		drain(process.getErrorStream(), "[err] ");
		Thread waiter = new Thread("ProcessWatcher " + command)
		{
			public void run()
			{
				try
				{
					int code = ProcessWatcher.this.process.waitFor();
					TraceInteroperability.println(ProcessWatcher.this.command + " ended with exit code " + code);
				}
				catch (InterruptedException e)
				{
					Thread.currentThread().interrupt();
				}
			}
		};
		waiter.setDaemon(true);
		waiter.start();
	}

	private void drain(final InputStream in, final String prefix)
	{
		Thread reader = new Thread("ProcessWatcher output " + command)
		{
			public void run()
			{
				try (BufferedReader r = new BufferedReader(new InputStreamReader(in)))
				{
					String line;
					while ((line = r.readLine()) != null)
						System.out.println(command + ": " + prefix + line);
				}
				catch (IOException e)
				{
					// the stream ends with the process
				}
			}
		};
		reader.setDaemon(true);
		reader.start();
	}
}
