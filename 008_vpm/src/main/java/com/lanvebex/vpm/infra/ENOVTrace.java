package com.lanvebex.vpm.infra;

import com.lanvebex.catweb.base.util.Trace;

import java.util.Hashtable;

/**
 * A named trace that times what it prints: each line shows the milliseconds since start() (or
 * since the trace was created). It prints through the portal trace of the same name, when that
 * trace is active.
 */
public class ENOVTrace
{
  private static Hashtable _traces = new Hashtable();

  private Trace _trace;
  private long _start = System.currentTimeMillis();

  private ENOVTrace(String name)
  {
    _trace = Trace.getInstance(name);
  }

  public static synchronized ENOVTrace getInstance(String name)
  {
    ENOVTrace trace = (ENOVTrace) _traces.get(name);
    if (trace == null)
    {
      trace = new ENOVTrace(name);
      _traces.put(name, trace);
    }
    return trace;
  }

  public boolean getActive()
  {
    return _trace.getActive();
  }

  /**
   * Restarts the timing.
   */
  public void start()
  {
    _start = System.currentTimeMillis();
  }

  public void println(String message)
  {
    _trace.println("(" + (System.currentTimeMillis() - _start) + " ms) " + message);
  }

  /**
   * Prints the message and indents the next lines.
   */
  public void printlnIn(String message)
  {
    _trace.printlnIn("(" + (System.currentTimeMillis() - _start) + " ms) " + message);
  }

  /**
   * Ends the indentation of the last printlnIn.
   */
  public void printlnOut()
  {
    _trace.printlnOut("(" + (System.currentTimeMillis() - _start) + " ms)");
  }
}
