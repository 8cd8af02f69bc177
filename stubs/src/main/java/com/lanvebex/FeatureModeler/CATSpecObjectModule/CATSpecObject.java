/* Stand-in for the CAD system's object model (FeatureModeler): a spec object with its attribute
   keys and values kept in maps. A start-up is the model of its instances: instanciate copies its
   keys and values (components, type 26, are copied too; other objects are shared).
   Type codes: 7 double, 8 boolean, 10 octet, 18 string, 23 spec object, 26 component,
   28 integer, 64 list (its element type is the list type). */
package com.lanvebex.FeatureModeler.CATSpecObjectModule;

import com.lanvebex.CATContainerModule.CATIContainer;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecAlreadyATkComponentException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecAttributeAlreadyDefinedException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecBadTypeException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoSuchDefinitionException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoValueSetException;
import com.lanvebex.FeatureModeler.CATSystemModule.CATIUUID;
import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class CATSpecObject implements CATISpecObject, CATISpecAttrAccess, CATIUUID
{
  /** Packages searched for the class bound to a late type. */
  private static final String[] TYPE_PACKAGES = {
    "com.lanvebex.vpm.infra.", "com.lanvebex.catweb.accessmodel.data.",
    "com.lanvebex.FeatureModeler.CATSpecObjectModule." };

  private static final class Key implements CATISpecAttrKey
  {
    final String name;
    final int type, listType;

    Key(String name, int type, int listType)
    {
      this.name = name;
      this.type = type;
      this.listType = listType;
    }

    public String getName() { return name; }
    public byte getType() { return (byte) type; }
    public byte getListType() { return (byte) listType; }
    public String toString() { return name; }
  }

  private String _name;
  private String _lateType;
  private String _uuid = UUID.randomUUID().toString().replace("-", "");
  private CATIContainer _container;
  private CATSpecObject _startUp;
  private CATSpecObject _reference;
  private CATSpecObject _owner;
  private CATSpecObject _superStartUp;
  private boolean _removed;
  private Map<String, Key> _keys = new LinkedHashMap<String, Key>();
  private Map<String, Object> _values = new HashMap<String, Object>();

  public CATSpecObject()
  {
  }

  public String getName() { return _name; }

  public String getLateType() { return _lateType; }

  public String getUUID() { return _uuid; }

  public CATIContainer getContainer() { return _container; }

  /** The start-up this object is made from; a start-up returns itself. */
  public CATISpecObject getStartUp() { return _startUp; }

  /** The object this one was instanciated from; a start-up returns itself. */
  public CATISpecObject getReference() { return _reference; }

  /** The object holding this one as a component, or null. */
  public CATISpecObject getOwner() { return _owner; }

  /** True once the object has been removed. */
  public boolean isNull() { return _removed; }

  /** True when the late type of this object or of one of its models, or its class, is type. */
  public boolean isAKindOf(String type)
  {
    for (CATSpecObject o = this; o != null; o = (o._startUp != o) ? o._startUp : o._superStartUp)
      if (type.equals(o._lateType))
        return true;
    for (Class c = getClass(); c != null; c = c.getSuperclass())
      if (c.getSimpleName().equals(type))
        return true;
    return false;
  }

  // ------------------------------------------------------------------ start-ups and instances

  private static Class classForType(String type)
  {
    for (String pkg : TYPE_PACKAGES)
    {
      try
      {
        Class c = Class.forName(pkg + type);
        if (CATSpecObject.class.isAssignableFrom(c))
          return c;
      }
      catch (ClassNotFoundException e)
      {
        // not in this package
      }
    }
    return CATSpecObject.class;
  }

  private static CATSpecObject newOf(Class c)
  {
    try
    {
      java.lang.reflect.Constructor k = c.getDeclaredConstructor();
      k.setAccessible(true);
      return (CATSpecObject) k.newInstance();
    }
    catch (Exception e)
    {
      throw new CATSpecException("cannot create a " + c.getName() + ": " + e);
    }
  }

  /**
   * Creates a start-up of that name and late type in the container: a copy of superStartUp when
   * one is given, otherwise an empty object of the class bound to the late type.
   */
  public static CATISpecObject createStartUp(String name, String type, CATIContainer container,
                                             CATISpecObject superStartUp)
  {
    CATSpecObject su;
    if (superStartUp != null)
    {
      su = ((CATSpecObject) superStartUp).copy(name, container, null);
      su._superStartUp = (CATSpecObject) superStartUp;
    }
    else
    {
      su = newOf(classForType(type));
      su._name = name;
      su._container = container;
      if (container != null)
        container.add(su);
    }
    su._lateType = type;
    su._startUp = su;
    su._reference = su;
    return su;
  }

  public CATISpecObject instanciate(String name, CATIContainer container)
  {
    return copy(name, container, null);
  }

  private CATSpecObject copy(String name, CATIContainer container, CATSpecObject owner)
  {
    CATSpecObject o = newOf(getClass());
    o._name = name;
    o._lateType = _lateType;
    o._container = container;
    o._startUp = (_startUp != null) ? _startUp : this;
    o._reference = this;
    o._owner = owner;
    o._keys.putAll(_keys);
    if (container != null)
      container.add(o);
    for (Key k : _keys.values())
    {
      Object v = _values.get(k.name);
      if (v == null)
        continue;
      String part = name + (k.name.startsWith("_") ? k.name : "_" + k.name);
      if (v instanceof List)
      {
        List<Object> l = new ArrayList<Object>((List<Object>) v);
        if (k.listType == 26)
          for (int i = 0; i < l.size(); i++)
            l.set(i, ((CATSpecObject) l.get(i)).copy(part + (i + 1), container, o));
        v = l;
      }
      else if (k.type == 26)
        v = ((CATSpecObject) v).copy(part, container, o);
      o._values.put(k.name, v);
    }
    return o;
  }

  /** Removes the object and its components from its container. */
  public void remove()
  {
    if (_removed)
      return;
    _removed = true;
    for (Key k : _keys.values())
      if (k.type == 26 || k.listType == 26)
        for (Object v : valuesOf(k))
          ((CATSpecObject) v).remove();
    if (_container != null)
      _container.remove(this);
  }

  /** Prints the object and its attribute values. */
  public void dump()
  {
    System.out.println("SpecObject " + _name + " type=" + _lateType + " uuid=" + _uuid
                       + (_startUp == this ? " (start-up)" : ""));
    for (Key k : _keys.values())
    {
      Object v = _values.get(k.name);
      if (v instanceof CATISpecObject)
        v = "-> " + ((CATISpecObject) v).getName();
      System.out.println("  " + k.name + " [" + k.type + "/" + k.listType + "] = " + v);
    }
  }

  public String toString()
  {
    return _name;
  }

  // ------------------------------------------------------------------ attribute keys

  /** Defines an attribute: of type type, or a list of type elements when listType is 64. */
  public CATISpecAttrKey addAttribute(String name, byte type, byte listType, byte access, byte facet)
  {
    if (_keys.containsKey(name))
      throw new CATSpecAttributeAlreadyDefinedException(name + " on " + _name);
    Key k = (listType == 64) ? new Key(name, 64, type) : new Key(name, type, 0);
    _keys.put(name, k);
    return k;
  }

  public CATISpecAttrKey getAttrKey(String name)
  {
    Key k = _keys.get(name);
    if (k == null)
      throw new CATSpecNoSuchDefinitionException(name + " on " + _name);
    return k;
  }

  public CATISpecAttrKey[] listAttrKeys()
  {
    return _keys.values().toArray(new CATISpecAttrKey[_keys.size()]);
  }

  public boolean testAttrName(String name)
  {
    return _keys.containsKey(name);
  }

  public boolean testAttributeValue(CATISpecAttrKey key)
  {
    return _values.get(keyOf(key).name) != null;
  }

  private Key keyOf(CATISpecAttrKey key)
  {
    Key k = (key == null) ? null : _keys.get(key.getName());
    if (k == null)
      throw new CATSpecNoSuchDefinitionException(key + " on " + _name);
    return k;
  }

  // ------------------------------------------------------------------ values

  private List<Object> valuesOf(Key k)
  {
    Object v = _values.get(k.name);
    if (v == null)
      return new ArrayList<Object>();
    if (v instanceof List)
      return (List<Object>) v;
    List<Object> one = new ArrayList<Object>();
    one.add(v);
    return one;
  }

  private Object get(CATISpecAttrKey key, int index, int type)
  {
    Key k = keyOf(key);
    if ((k.type == 64 ? k.listType : k.type) != type
        && !((type == 23 || type == 26) && (k.type == 23 || k.type == 26 || k.listType == 23 || k.listType == 26)))
      throw new CATSpecBadTypeException(k.name + " is of type " + k.type + "/" + k.listType);
    Object v = _values.get(k.name);
    if (v instanceof List)
    {
      List l = (List) v;
      int i = Math.max(index, 1);
      v = (i <= l.size()) ? l.get(i - 1) : null;
    }
    if (v == null)
      throw new CATSpecNoValueSetException(k.name + " on " + _name);
    return v;
  }

  private void set(CATISpecAttrKey key, Object value, int index, int type)
  {
    Key k = keyOf(key);
    int own = (k.type == 64) ? k.listType : k.type;
    if (own != type && !(type == 23 && (own == 23 || own == 26)))
      throw new CATSpecBadTypeException(k.name + " is of type " + k.type + "/" + k.listType);
    if (own == 26 && value != null)
    {
      CATSpecObject comp = (CATSpecObject) value;
      if (comp._owner != null && comp._owner != this)
        throw new CATSpecAlreadyATkComponentException(comp._name + " belongs to " + comp._owner._name);
      comp._owner = this;
    }
    if (k.type != 64)
    {
      if (value == null)
        _values.remove(k.name);
      else
        _values.put(k.name, value);
      return;
    }
    List<Object> l = (List<Object>) _values.get(k.name);
    if (l == null)
      _values.put(k.name, l = new ArrayList<Object>());
    if (index >= 1 && index <= l.size())
      l.set(index - 1, value);
    else
      l.add(value);
  }

  /** Clears the value (all the elements of a list). */
  public void unsetValue(CATISpecAttrKey key)
  {
    _values.remove(keyOf(key).name);
  }

  public int getListSize(CATISpecAttrKey key)
  {
    Key k = keyOf(key);
    if (k.type != 64)
      throw new CATSpecBadTypeException(k.name + " is not a list");
    return valuesOf(k).size();
  }

  public String getString(CATISpecAttrKey key, int index)
  {
    return (String) get(key, index, 18);
  }

  public void setString(CATISpecAttrKey key, String value, int index)
  {
    set(key, value, index, 18);
  }

  public int getInteger(CATISpecAttrKey key, int index)
  {
    return ((Integer) get(key, index, 28)).intValue();
  }

  public void setInteger(CATISpecAttrKey key, int value, int index)
  {
    set(key, Integer.valueOf(value), index, 28);
  }

  public boolean getBoolean(CATISpecAttrKey key, int index)
  {
    return ((Boolean) get(key, index, 8)).booleanValue();
  }

  public void setBoolean(CATISpecAttrKey key, boolean value, int index)
  {
    set(key, Boolean.valueOf(value), index, 8);
  }

  public double getDouble(CATISpecAttrKey key, int index)
  {
    return ((Double) get(key, index, 7)).doubleValue();
  }

  public void setDouble(CATISpecAttrKey key, double value, int index)
  {
    set(key, Double.valueOf(value), index, 7);
  }

  public CATISpecObject getSpecObject(CATISpecAttrKey key, int index)
  {
    return (CATISpecObject) get(key, index, 23);
  }

  public void setSpecObject(CATISpecAttrKey key, CATISpecObject value, int index)
  {
    set(key, value, index, 23);
  }

  public CATOctetList getOctetList(CATISpecAttrKey key)
  {
    Key k = keyOf(key);
    if (k.listType != 10)
      throw new CATSpecBadTypeException(k.name + " is not an octet list");
    List<Object> l = valuesOf(k);
    byte[] bytes = new byte[l.size()];
    for (int i = 0; i < bytes.length; i++)
      bytes[i] = ((Byte) l.get(i)).byteValue();
    return new CATOctetList(bytes);
  }

  public void setOctetList(CATISpecAttrKey key, CATOctetList value)
  {
    Key k = keyOf(key);
    if (k.listType != 10)
      throw new CATSpecBadTypeException(k.name + " is not an octet list");
    List<Object> l = new ArrayList<Object>();
    for (int i = 1; value != null && i <= value.size(); i++)
      l.add(Byte.valueOf(value.get(i)));
    _values.put(k.name, l);
  }

  public CATStringList getStringList(CATISpecAttrKey key)
  {
    Key k = keyOf(key);
    if (k.listType != 18)
      throw new CATSpecBadTypeException(k.name + " is not a string list");
    return new CATStringList(valuesOf(k).toArray(new String[0]));
  }

  public void setStringList(CATISpecAttrKey key, CATStringList value)
  {
    Key k = keyOf(key);
    if (k.listType != 18)
      throw new CATSpecBadTypeException(k.name + " is not a string list");
    List<Object> l = new ArrayList<Object>();
    for (int i = 1; value != null && i <= value.size(); i++)
      l.add(value.get(i));
    _values.put(k.name, l);
  }
}
