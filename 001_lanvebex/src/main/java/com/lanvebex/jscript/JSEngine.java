package com.lanvebex.jscript;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.util.Hashtable;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;

/**
 * JScript interpretor.
 *
 */
public class JSEngine
{

/**
   scripts list  (jscript files)
*/
  protected static Hashtable _scriptsList;
/**
   the jscript interpreter context
*/
  public Context context;
/**
   the scope (generally the top level scope)
*/
  public Scriptable scope;

/**
   free or locked ?
*/
  protected boolean released;
  protected boolean contextreleased;


  /**
   * Starts released with no context or scope; activate must run before evaluate or
   * evaluateExpression.
   */
  protected JSEngine()
  {
    JSUtils.println("JSEngine::JSEngine()");
    released=true;
    contextreleased=true;
    context=null;
    scope=null;
  }
  
  protected void finalyze()
  {
    JSUtils.println("JSEngine::finalyze");
    // Context.exit is called only when activate marked a context as held; contextreleased stays
    // true when none was held.
    if (!contextreleased) Context.exit();
    context=null;
  }
  
  /**
   * activate and lock the JSEngine
   */
  protected synchronized void activate(Object cs)
  {
    JSUtils.println("JSEngine::activate");
    released=false;
    contextreleased=false;

    // cs must be an Object[] with a Context (or null to keep the current one) at index 0 and the
    // scope at index 1.
    if (((Object[])cs)[0]!=null)
      context=(Context)((Object[])cs)[0];
    else
      if (context==null) contextreleased=true;
    scope=(Scriptable)((Object[])cs)[1];
  }
  
  /**
   * release the JSEngine
   */
  public synchronized void release()
  {
    JSUtils.println("JSEngine::release");
    released=true;
    // The context is kept across release and only the scope is dropped, so a later activate may
    // pass a null context.
    scope=null;
  }
  
  /**
   *  interpret jscript
   *  @param cmd the jscript code
   *  @return the jscript interpretor returned value 
   */
  public boolean evaluate( String cmd )
  {
    JSUtils.println("JSEngine::evaluate jscript ="+cmd);
    String jscode=getScript(cmd);
    if (jscode==null) return false;
    return JSUtils.evaluate(jscode,context,scope);
  }
  
  /**
   *  interpret an expression
   *  @param expr the jscript expr
   *  @return the outpout as a string
   */
  public String evaluateExpression( String expr )
  { 
    return JSUtils.evaluateExpression(expr, context, scope);
  }
  
  /**
   * Each byte becomes one char. Reading stops at the first exception, normally end of file.
   * Returns null if the file cannot be opened.
   */
  public static String readScript(String filepath)
  {
    String data;
    
    try {
      FileInputStream fstream = new FileInputStream(filepath);
      DataInputStream in = new DataInputStream (fstream);
      StringBuffer buffer = new StringBuffer();
      while (true) {
        try {
          byte b1 = in.readByte();
          buffer.append((char)b1);
        } catch (Exception e) {
          break;
        }
      }
      in.close();
      data = buffer.toString();        
    } catch (Exception e) {
      e.printStackTrace();
      data = null;
    }
    return data;
  }
  
  protected static String getScript(String name)
  {
    // Scripts are cached by name for the life of the class, so a file edited after first use is
    // not reread. Hashtable rejects null values, so an unreadable file is not cached and null
    // is returned.
    String s=(String)_scriptsList.get(name);
    if (s==null)
      {
        s=readScript(name);
        if (s!=null) _scriptsList.put(name,s);
      }
    return s;
  }
  
  static
  {
    _scriptsList=new Hashtable();
  }
}
