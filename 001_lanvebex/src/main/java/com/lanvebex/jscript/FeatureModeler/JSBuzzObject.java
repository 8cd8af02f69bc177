/*
 * Exposes a spec object to Rhino scripts as a JavaScript object whose properties are the spec's
 * attributes, plus the fixed names "name", "type" and "prototype". Reads go from get through
 * getSpecValue, which turns an attribute of a given type into a string, number, boolean or another
 * wrapper. Writes go from put, which first creates the attribute from the JavaScript value's type
 * if it is missing, then through setSpecValue. Names that are not attributes are looked up
 * reflectively as native methods, first on JSBuzzObjectMethods and then on a per-spec-class
 * extension class. The lazily loaded Class fields are static and shared by every wrapper.
 */
package com.lanvebex.jscript.FeatureModeler;

import com.lanvebex.FeatureModeler.CATExceptionModule.CATException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.catweb.base.util.Trace;

import java.lang.reflect.Method;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.EvaluatorException;
import org.mozilla.javascript.FunctionObject;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class JSBuzzObject implements Scriptable
{
  
  /**
      activate traces
  **/
  private static Trace trace=null;
  
  public static boolean traceon=false;

  
  /**
   * If Trace cannot be loaded, trace stays null and println and print fall back to System.out,
   * which only prints when traceon is true.
   */
  static
  {
    try
    {
      System.out.println("activating trace JSBuzzObject");
      trace=Trace.getInstance("JSBuzzObject");
      System.out.println("trace JSBuzzObject OK");
      }
    catch (java.lang.NoClassDefFoundError e)
    {
      System.out.println("trace JSBuzzObject: ");
      e.printStackTrace();
      trace=null;
    }
    catch (Exception e)
    {
      System.out.println("trace JSBuzzObject: ");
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
   * reads the attribute value at index as a JS value
   */
  public static Object getSpecValue(JSBuzzObject sobj, CATSpecObject spec,CATISpecAttrKey key,byte type, int index) throws CATException
  {
    // The attribute type chooses the spec getter. Types 18, 7, 28 and 8 are read with getString,
    // getDouble, getInteger and getBoolean, and the results are boxed for Rhino. Types 23 and 26
    // come back as a new wrapper. Any other type yields NOT_FOUND.
    if (type==18)
      {
        return spec.getString(key,index);
      }
    if (type==7)
      {
        return new Double(spec.getDouble(key,index));
      }
    if (type==28)
      {
        return new Integer(spec.getInteger(key,index));
      }
    if (type==8)
      {
        return new Boolean(spec.getBoolean(key,index));
      }
    if (type==23 || type==26)
      {
        // The child wrapper shares the caller's parent scope and has no explicit prototype. If the
        // attribute holds no object, the constructor's null check raises a script error.
        CATSpecObject obj=(CATSpecObject)spec.getSpecObject(key,index);
        return new JSBuzzObject(obj,null,sobj._parent);
      }
    return Scriptable.NOT_FOUND;
  }
  
  /**
   * writes a JS value into the attribute at index
   */
  public static void setSpecValue(JSBuzzObject sobj, CATSpecObject spec,CATISpecAttrKey key,byte type, int index,Object value) throws CATException
  {
    // This mirrors getSpecValue's type mapping. Values are cast to the Java type that type
    // expects, so a value of the wrong kind throws ClassCastException, which put turns into a
    // script error. An unrecognised type writes nothing.
    if (type==18)
      {
        spec.setString(key,value.toString(),index);
      }
    else if (type==7)
      {
        spec.setDouble(key,((Number)value).doubleValue(),index);
      }
    else if (type==28)
      {
        spec.setInteger(key,((Number)value).intValue(),index);
      }
    else if (type==8)
      {
        spec.setBoolean(key,(Boolean)value,index);
      }
    else if (type==23 || type==26)
      {
        // Only the wrapped spec is stored, not the wrapper itself.
        spec.setSpecObject(key,((JSBuzzObject)value)._spec,index);
      }
  }
  
  /**
   * spec object
   */
  protected CATSpecObject _spec;
  
  /**
   * prototype of this object
   */
  private Scriptable _prototype;

  /**
   * parent scope of this object
   */
  private Scriptable _parent;
  
  /**
   * Empty Constructor
   */
  protected JSBuzzObject()
  {
    // Leaves the wrapper without a spec. has, get, getIds and getDefaultValue dereference _spec,
    // so these calls would fail until _spec is set.
    _spec=null;
    _prototype=null;
    _parent=null;
  }
  
  /**
   * Main Constructor 
   * @param o the Spec Object
   */
  public JSBuzzObject(CATSpecObject o, JSBuzzObject p, Scriptable parent)
  {
    // Context.reportRuntimeError returns an EvaluatorException, which is thrown here so the script
    // sees the error.
    if (o==null) throw Context.reportRuntimeError("arg must not be null");
    _spec=o;
    _prototype=p;
    _parent=parent;
  }
  
  public String getClassName ()
  {
    return "JSBuzzObject";
  }
  
  /**
   * The checks run in this order: the three fixed names, then the spec attributes of start, then a
   * native method on JSBuzzObjectMethods, then one on the extension class. The first match returns
   * true.
   */
  public boolean has (String name, Scriptable start)
  {
    println("JSBuzzObject::has "+name+" => "+start);
    
    // start is assumed to be a JSBuzzObject; any other Scriptable throws ClassCastException.
    JSBuzzObject jsobj = (JSBuzzObject) start;
    if (name.equals("name")) return true;
    if (name.equals("type")) return true;
    if (name.equals("prototype")) return true;
    
    if (jsobj._spec.testAttrName(name))
      {
        return true;
      }
    
    // test if method exists
    try {
      if (methodsClass==null) methodsClass=loadClass("com.lanvebex.jscript.FeatureModeler.JSBuzzObjectMethods");
      if (contextClass==null) contextClass=loadClass("org.mozilla.javascript.Context");
      if (scriptableClass==null) scriptableClass=loadClass("org.mozilla.javascript.Scriptable");
      if (objectArrayClass==null) objectArrayClass=loadClass("[Ljava.lang.Object;");
      if (functionClass==null) functionClass=loadClass("org.mozilla.javascript.Function");
      // The lookup only matches public methods taking (Context, Scriptable, Object[], Function). A
      // missing method throws NoSuchMethodException, which is caught and logged. loadClass throws
      // NoClassDefFoundError instead, and that Error is not caught by catch (Exception).
      Method method=methodsClass.getMethod(name,contextClass,scriptableClass,objectArrayClass,functionClass); // NATIVE method
      if (method!=null) return true;
    } catch (Exception e)
    {
      println("\terror/warning: "+name+" impl not found");
    }
    
    try {
      // This builds the extension class name from this wrapper's spec class. For a spec class
      // p.q.Foo, the class looked up is p.q.JSFooMethods.
      String className=_spec.getClass().getName();
      String packageName=className.substring(0,className.lastIndexOf("."));
      String specName=className.substring(className.lastIndexOf(".")+1);
      String methodsClassName=packageName+".JS"+specName+"Methods";
      Class methodsClass=null;
      Method method=null;

      // EXTENSION methods
      try
      {
        methodsClass=Class.forName(methodsClassName);
      }
      catch (Exception e)
      {
        println("\tnot found extension: "+methodsClassName);
      }
      if (methodsClass!=null) 
        method=methodsClass.getMethod(name,contextClass,scriptableClass,objectArrayClass,functionClass); // NATIVE method
      if (method!=null)
      {
        return true;
      }
    } catch (Exception e)
    {
      println("\terror/warning: "+name+" extension not found");
    }

    return false;
  }
  
  /**
   * Indexed properties are not supported; lists are exposed as JSBuzzObjectList values instead.
   */
  public boolean has (int index, Scriptable start)
  {
    return false;
  }
  
  // lazily loaded classes used for the reflective method lookups
  static Class contextClass,scriptableClass,objectArrayClass,functionClass,methodsClass,stringClass,numberClass,booleanClass;
  public Object get (String name, Scriptable parent)
  {
    println("JSBuzzObject::get "+name+" => "+parent);
    
    // The property is resolved against the spec of parent, cast to JSBuzzObject, rather than
    // against this object's spec.
    JSBuzzObject jsobj = (JSBuzzObject) parent;
    if (name.equals("name")) return jsobj._spec.getName();
    if (name.equals("type")) return jsobj._spec.getLateType();
    // An explicit prototype set through the constructor or setPrototype wins. Otherwise the spec's
    // reference is used. A spec that references itself returns the same wrapper, no reference
    // gives NOT_FOUND, and any other reference is wrapped anew.
    if (name.equals("prototype"))
      {
        if (jsobj._prototype!=null)
          {
            return jsobj._prototype;
          }
        Object o=jsobj._spec.getReference();  
        if (o==jsobj._spec)
          {
            return jsobj;
          }
        if (o==null)
          {
            return Scriptable.NOT_FOUND;
          }
        CATSpecObject reference=(CATSpecObject)o;
        return new JSBuzzObject(reference,null,jsobj._parent);
      }
    
    CATISpecAttrKey key=null;
    try {
      // A failed lookup only logs, so key stays null and the method search below runs.
      key=jsobj._spec.getAttrKey(name);
    }
    catch (Exception e)
    {
      println("\terror/warning: attr not found on spec object");
    }
    if (key!=null)
      {
        // Type 64 keys are returned as a JSBuzzObjectList in the same parent scope instead of a
        // single value. Other types are read at index 0.
        if (key.getType()==64)
          {
            ScriptableObject list=new JSBuzzObjectList(this,jsobj._spec,key);
            list.setParentScope(jsobj._parent);
            return list;
          }
        try
        {
          return getSpecValue(this, jsobj._spec, key, key.getType(),0);
        }
        catch (Exception e)
        {
          println("\terror: while getting spec value");
          return Scriptable.NOT_FOUND;
        }
      }

    // else find method
    Method method=null;
    try
      {
      if (methodsClass==null) methodsClass=loadClass("com.lanvebex.jscript.FeatureModeler.JSBuzzObjectMethods");
      if (contextClass==null) contextClass=loadClass("org.mozilla.javascript.Context");
      if (scriptableClass==null) scriptableClass=loadClass("org.mozilla.javascript.Scriptable");
      if (objectArrayClass==null) objectArrayClass=loadClass("[Ljava.lang.Object;");
      if (functionClass==null) functionClass=loadClass("org.mozilla.javascript.Function");
      method=methodsClass.getMethod(name,contextClass,scriptableClass,objectArrayClass,functionClass); // NATIVE method
    }
    catch (Exception e)
    {
      println("\terror/warning: "+name+" impl not found");
    }
    if (method==null)
      {
        try {
          String className=_spec.getClass().getName();
          String packageName=className.substring(0,className.lastIndexOf("."));
          String specName=className.substring(className.lastIndexOf(".")+1);
          String methodsClassName=packageName+".JS"+specName+"Methods";
          Class methodsClass=null;
    
          // EXTENSION methods
          try
          {
            methodsClass=Class.forName(methodsClassName);
          }
          catch (Exception e)
          {
            println("\tnot found extension: "+methodsClassName);
          }
          if (methodsClass!=null)
            method=methodsClass.getMethod(name,contextClass,scriptableClass,objectArrayClass,functionClass); // NATIVE method
        } catch (Exception e)
        {
          println("\terror/warning: "+name+" extension not found");
        }
      }
    // The method is wrapped in a Rhino FunctionObject on each get, and its parent scope is set to
    // the object it was read from.
    if (method!=null)
    {
      Scriptable fun = new FunctionObject ("JSBuzzObject::"+name, method, this);
      fun.setParentScope(jsobj);
      return fun;
    }
    return Scriptable.NOT_FOUND;    
  }
  
  public Object get (int index, Scriptable start)
  {
    return Scriptable.NOT_FOUND;
  }
  

  public void put (String name, Scriptable parent, Object value)
  {
    // Null is rejected before anything is created, so a missing attribute is never added for it.
    if (value==null)
      {
        println("JSBuzzObject::put "+name);
        println("\terror: value is null");
        throw Context.reportRuntimeError("no value to put");
      }
    println("JSBuzzObject::put "+name+" => "+parent+" valuetype="+value.getClass().getName());
    
    JSBuzzObject jsobj = (JSBuzzObject) parent;
    
    // test if attr exists
    try
    {
      // When the attribute is missing, its type is inferred from the value. Numbers map to 7,
      // strings to 18, booleans to 8 and wrappers to 23. For a NativeArray, a type 64 list is
      // created whose element type comes from element 0; for example [1,2] gives a list of type 7.
      if (!has(name,parent))
        {
          if (value instanceof Number)
            {
              jsobj._spec.addAttribute(name, (byte)7, (byte)0, (byte)4, (byte)16); 
            }
          else if (value instanceof String)
            {
              jsobj._spec.addAttribute(name, (byte)18, (byte)0, (byte)4, (byte)16); 
            }
          else if (value instanceof Boolean)
            {
              jsobj._spec.addAttribute(name, (byte)8, (byte)0, (byte)4, (byte)16); 
            }
          else if (value instanceof JSBuzzObject)
            {
              jsobj._spec.addAttribute(name, (byte)23, (byte)0, (byte)4, (byte)16); 
            }
          else if (value instanceof NativeArray)
            {
              Scriptable sval=(Scriptable)value;
              Object first=sval.get(0,sval);
              // An empty array gives no element type, so no attribute can be created.
              if (first==Scriptable.NOT_FOUND)
                {
                  println("\terror: no value in array");
                  throw Context.reportRuntimeError("\tno value in array");
                }
              else if (first instanceof Number)
                {
                  jsobj._spec.addAttribute(name, (byte)64, (byte)7, (byte)4, (byte)16); 
                }
              else if (first instanceof String)
                {
                  jsobj._spec.addAttribute(name, (byte)64, (byte)18, (byte)4, (byte)16); 
                }
              else if (first instanceof JSBuzzObject)
                {
                  jsobj._spec.addAttribute(name, (byte)64, (byte)23, (byte)4, (byte)16); 
                }
              else
                {
                  println("\terror: array attribut not found");
                  throw Context.reportRuntimeError("can not add attribute");
                }
            }
          else
            {
              println("\terror: attribut not found");
              throw Context.reportRuntimeError("can not add attribute");
            }
        }
    }
    catch (EvaluatorException ee)
    {
      // EvaluatorException is rethrown because it carries the script errors raised above. Any
      // other exception is only printed, and put goes on to the key lookup.
      throw ee;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    
    // add value
    CATISpecAttrKey key=null;
    try {
      key=jsobj._spec.getAttrKey(name);
    }
    catch (Exception e)
    {
      println("\terror: not found on spec object");
      throw Context.reportRuntimeError("can not set attribute (not found)");
    }
    if (key!=null)
      {
        try
        {
          // Non-list attributes are written at index 0. A list attribute is only filled from a
          // NativeArray; any other value given to a list attribute is silently ignored.
          if (key.getType()!=64)
            {
              setSpecValue(this, jsobj._spec, key, key.getType(),0,value);
            }
          else if (value instanceof NativeArray)
            {
              NativeArray array=(NativeArray)value;
              Scriptable sparray=(Scriptable)array;
              // Elements are read until the first NOT_FOUND and written at index i+1. For example,
              // [4,5] writes 4 at index 1 and 5 at index 2, while scalars use index 0.
              for (int i=0;;i++)
                {
                  Object next=sparray.get(i,sparray);
                  if (next==Scriptable.NOT_FOUND) break;
                  setSpecValue(this, jsobj._spec, key, key.getListType(),i+1,next);
                }
            }
        }
        catch (Exception e)
        {
          println("\terror: while setting spec value");
          throw Context.reportRuntimeError("can not set attribute value");
        }
      }
  }
  
  /**
   * Indexed writes and deletes are accepted and ignored, so scripts cannot remove attributes.
   */
  public void put (int i, Scriptable parent, Object value)
  {
  }

  public void delete (String name)
  {
  }
  
  public void delete (int index)
  {
  }
  
  public Scriptable getPrototype ()
  {
    println("JSBuzzObject::getPrototype() "+this+" "+_prototype);
    return _prototype;
  }
  
  public void setPrototype (Scriptable prototype)
  {
    println("JSBuzzObject::setPrototype() "+prototype);
    _prototype=prototype;
    return;
  }
  
  public Scriptable getParentScope ()
  {
    println("JSBuzzObject::getParentScope() "+this+_parent);
    return _parent;
  }
  
  public void setParentScope (Scriptable parent)
  {
    println("JSBuzzObject::setParentScope() "+parent);
    _parent=parent;
    return;
  }
  
  /**
   * "name" is always the first id, followed by each attribute name. For example, two attribute
   * keys give a three-element array; with no key array, only "name" is returned.
   */
  public Object[] getIds ()
  {
    println("JSBuzzObject::getIds ");
    CATISpecAttrKey[] a=_spec.listAttrKeys();
    if (a!=null)
      {
        Object[] ids=new Object[a.length+1];
        ids[0]="name";
        for (int i=0;i<a.length;i++)
          {
            ids[i+1]=a[i].getName();
            print("  "+ids[i+1]);
          }
        println("");
        return ids;
      }
    else return new Object[]{"name"};
  }
  
  public Object getDefaultValue (Class typeHint)
  {
    Object result=Scriptable.NOT_FOUND;
    
    // A null hint is treated as a String hint. Each hint class is loaded once and cached in the
    // static fields.
    if (typeHint==null) typeHint=(stringClass==null?(stringClass=JSBuzzObject.loadClass("java.lang.String")):stringClass);
    if (typeHint==(stringClass==null?(stringClass=JSBuzzObject.loadClass("java.lang.String")):stringClass))
      {
        result="[JSBuzzObject ("+_spec.toString()+">"+_spec.getName()+")]";
      }
    else if (typeHint==(numberClass==null?(numberClass=JSBuzzObject.loadClass("java.lang.Number")):numberClass))
      {
        // Number conversion yields the spec's hash code, so numeric comparison of two wrappers
        // compares spec hash codes.
        result=new Integer(_spec.hashCode());
      }
    else if (typeHint==(scriptableClass==null?(scriptableClass=JSBuzzObject.loadClass("org.mozilla.javascript.Scriptable")):scriptableClass))
      {
        result=this;
      }
    else if (typeHint==(booleanClass==null?(booleanClass=JSBuzzObject.loadClass("java.lang.Boolean")):booleanClass))
      {
        // For a wrapper built by the main constructor, _spec is non-null, so this gives true.
        result=new Boolean(_spec!=null);
      }
    return result;
  }
  
  /**
   * This walks the prototype chain of instance and returns true as soon as this object appears in
   * it, using equals, which is not overridden here.
   */
  public boolean hasInstance (Scriptable instance)
  {
    Scriptable proto = instance.getPrototype ();
    while (proto != null) {
      if (proto.equals (this))
        return true;
      proto = proto.getPrototype ();
    }
    return false;
  }
  
  /**
   * A missing class is rethrown as NoClassDefFoundError, an Error rather than an Exception.
   */
  static Class loadClass(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
