/*
 * Wraps the named Trace for scripts; println and print pass the text straight to it.
 */
package com.lanvebex.jscript;

import com.lanvebex.catweb.base.util.Trace;

import org.mozilla.javascript.ScriptableObject;

/**
 * Gives scripts a named trace: tracer.println(text) and tracer.print(text).
 */
public class JSTrace extends ScriptableObject
{
  private Trace trace;

  public JSTrace(String traceName)
  {
    trace = Trace.getInstance(traceName);
    // Exposes the two Java methods as non-enumerable script functions, so they do not show in a
    // for-in over the object.
    defineFunctionProperties(new String[] { "println", "print" }, JSTrace.class, DONTENUM);
  }

  public String getClassName()
  {
    return "JSTrace";
  }

  public void println(String message)
  {
    trace.println(message);
  }

  public void print(String message)
  {
    trace.print(message);
  }
}
