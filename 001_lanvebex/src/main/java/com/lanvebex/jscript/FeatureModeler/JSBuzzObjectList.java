package com.lanvebex.jscript.FeatureModeler;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * Rhino view of a list attribute of a spec object: elements 0 to length-1 are the list elements
 * 1 to size, and "length" is the size.
 */
public class JSBuzzObjectList extends ScriptableObject
{
  private JSBuzzObject _owner;
  private CATSpecObject _spec;
  private CATISpecAttrKey _key;

  public JSBuzzObjectList(JSBuzzObject owner, CATSpecObject spec, CATISpecAttrKey key)
  {
    _owner = owner;
    _spec = spec;
    _key = key;
  }

  public String getClassName()
  {
    return "JSBuzzObjectList";
  }

  private int listSize()
  {
    return _spec.testAttributeValue(_key) ? _spec.getListSize(_key) : 0;
  }

  public boolean has(String name, Scriptable start)
  {
    return name.equals("length") || super.has(name, start);
  }

  public Object get(String name, Scriptable start)
  {
    if (name.equals("length"))
      return Integer.valueOf(listSize());
    return super.get(name, start);
  }

  public boolean has(int index, Scriptable start)
  {
    return index >= 0 && index < listSize();
  }

  public Object get(int index, Scriptable start)
  {
    if (index < 0 || index >= listSize())
      return Scriptable.NOT_FOUND;
    return JSBuzzObject.getSpecValue(_owner, _spec, _key, _key.getListType(), index + 1);
  }

  /**
   * Replaces the element, or adds it at the end when index is length.
   */
  public void put(int index, Scriptable start, Object value)
  {
    if (index < 0 || index > listSize())
      throw Context.reportRuntimeError("index " + index + " out of list " + _key.getName());
    JSBuzzObject.setSpecValue(_owner, _spec, _key, _key.getListType(), index + 1, value);
  }
}
