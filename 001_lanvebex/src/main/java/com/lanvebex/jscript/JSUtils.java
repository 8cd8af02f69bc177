package com.lanvebex.jscript;

import com.lanvebex.CATDocumentModule.CATDocument;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATSession;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.jscript.FeatureModeler.JSBuzzObject;
import com.lanvebex.jscript.FeatureModeler.JSSessionObject;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;

/**
 * Static helpers shared by JSEngine: trace output and Rhino evaluation against a given context and
 * scope.
 */
public class JSUtils
{
  /**
      activate traces
  **/
  private static Trace trace=null;
  
  public static boolean traceon=true;

  
  /**
   * Trace may be missing at runtime. NoClassDefFoundError is an Error, not an Exception, so it
   * needs its own catch. The fallback is console output gated by traceon.
   */
  static
  {
    try
    {
      System.out.println("activating trace JSUtils");
      trace=Trace.getInstance("JSUtils");
      System.out.println("trace JSUtils OK");
      }
    catch (java.lang.NoClassDefFoundError e)
    {
      System.out.println("trace JSUtils: ");
      e.printStackTrace();
      trace=null;
    }
    catch (Exception e)
    {
      System.out.println("trace JSUtils: ");
      e.printStackTrace();
      trace=null;
    }
  }

  /**
   * utility to print traces either with trace either with printConsole (if loaded or not)
   * @param message the message
   */
  protected static void println(String message)
  {
    if (trace==null)
      {
        if (traceon) System.out.println(message); 
      }
    else
      {
        trace.println(message);
      }
  }
  
  /**
   * utility to print traces either with trace either with printConsole (if loaded or not)
   * @param message the message
   */
  protected static void print(String message)
  {
    if (trace==null)
      {
        if (traceon) System.out.print(message); 
      }
    else
      {
        trace.print(message);
      }
  }
  
  /**
   *  interpret a script
   *  @return the return value of the script interpretor (generally true)
   */
  public static boolean evaluate( String jscript,Context context,Scriptable scope )
  {  
    boolean b=false;
    try { 
      println("RUNNING jscript ");
      // "<cmd>" and line 1 label the source in Rhino error reports; no security domain (null).
      Object result= context.evaluateString(scope, jscript, "<cmd>", 1, null);
      println("RUN OK => "+ (Context.toString(result)));
      // Only a Boolean result can give true; any other value, even a non-empty string or non-zero
      // number, gives false.
      if (result instanceof Boolean) b=((Boolean)result).booleanValue();
    } catch (Exception e)
    {
      // Errors are swallowed here; the caller sees false, the same as a script returning false.
      println("error running jscript: ");  
      e.printStackTrace();
      b=false;
    }
    return b;
  }
  
  /**
   *  interpret an expression
   *  @return the output as a string
   */
  public static String evaluateExpression( String expr,Context context,Scriptable scope)
  {  
     String s;
    try { 
      Object result=context.evaluateString(scope, expr, "<cmd>", 1, null);
      s=Context.toString(result);
    } catch (Exception e)
    {
      println("error running jscript: ");  
      e.printStackTrace();
      // Failures come back as text starting "error: ", which the caller cannot tell from an
      // expression whose value starts the same way.
      s="error: "+e.toString();
    }
    return s;
  }
  
  public static void addSessionAndDoc(String name,CATSession session, CATDocument document,Scriptable scope)
  {
    // Binds under name in scope, replacing any property of that name.
    scope.put(name,scope,new JSSessionObject(session,document,scope));
  }
  
  public static void addSpecObject(String name,CATISpecObject o,Scriptable scope)
  {
    // o must be a CATSpecObject or the cast throws. A null name falls back to the object's own
    // name.
    JSBuzzObject jsObject=new JSBuzzObject((CATSpecObject)o,null,scope);
    if (null==name) name=o.getName();
    scope.put(name,scope,jsObject);
  }
  
  public static void addTracer(String name, String traceName, Scriptable scope)
  {
    scope.put(name,scope,new JSTrace(traceName));
  }
}
