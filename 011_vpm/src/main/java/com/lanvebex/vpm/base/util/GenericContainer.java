package com.lanvebex.vpm.base.util;

import com.lanvebex.catweb.base.util.Trace;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Store of named objects that must all be Serializable. Its serialized form is a marker string
 * followed by the Hashtable.
 */
public class GenericContainer 
implements Serializable
{
  private Hashtable _objectsList;
  protected Trace _theTrace = Trace.getInstance("GenericSave");
  
/**
 * This is the default constructor.
 */
  public GenericContainer()
  {
    super();
    this._theTrace.println("GenericContainer::tor'",10);
    this._objectsList = new Hashtable(10);
  }

/**
 * Method called by the Java serialization mechanism; should not be called directly
 */
  private void writeObject(ObjectOutputStream s) throws java.io.IOException
  {
    // The marker is written before the table. readObject reads the two in the same order, so the
    // two methods must change together.
    s.writeObject("GenericContainer");
    s.writeObject(this._objectsList);
    s.flush();
  }
/**
 * Method called by the Java serialization mechanism; should not be called directly
 */
  private void readObject(ObjectInputStream s) throws java.io.IOException
  {
    this._theTrace = Trace.getInstance("GenericSave");
    try
    {
      // The marker is read only to keep the stream aligned with writeObject; its value is not
      // checked.
      String classname = (String)s.readObject();
      this._objectsList = (Hashtable)s.readObject();
    }
    catch(ClassNotFoundException e)
    {
      throw (IOException)new IOException(e.toString()).initCause(e);
    }
  }
/**
 * @param key    - the name of the object to add to the list
 * @param theObj - the object to add must be serializable!!!!!
 */
  public boolean setInTheList(String key,Object theObj)
  {
    // A null or non-serializable value is refused with false, so every stored value can be written
    // by writeObject.
    if(theObj instanceof Serializable)
    {
      // The table is recreated here if it is null.
      if(this._objectsList == null)
      {
        this._objectsList = new Hashtable(10);
      }
      if(this._objectsList.containsKey(key))
      {
        this._objectsList.remove(key);
      }
      this._objectsList.put(key,theObj);
      return true;
    }
    else
    {
      System.out.println("Error: The Object must be Serializable.");
      return false;
    }
  }
/**
 * @param key    - the name of the object in the list
 */
  public Object getInTheList(String key)
  {
    return this._objectsList.get(key);
  }
/**
 * This method will return a String array containing all the keys
 */
  public String[] getKeyList()
  {
    this._objectsList.keys();
    // The keys are counted first so the array has exact size, then enumerated again to fill it.
    // The order is the Hashtable's order, not insertion order.
    Enumeration en = this._objectsList.keys();
    String[] st;
    int i = 0;
    while(en.hasMoreElements())
    {
      i++;
      en.nextElement();
    }
    st = new String[i];
    en = this._objectsList.keys();
    i=0;
    while(en.hasMoreElements())
    {
      st[i++] = en.nextElement().toString();
    }
    return st;
  }
/**
 * This method is used for debug, it will print the list
 */
  public String toString()
  {
    this._theTrace.println("GenericContainer::toString",10);
    String ret="{";
    if(this.getKeyList().length != 0)
    {
      for(int i=0;i<this.getKeyList().length;i++)
      {
        ret+="\n"+this.getKeyList()[i]+"=>"+this.getInTheList(this.getKeyList()[i]).toString();
      }
    }
    else
    {
      ret+="\nNo data to display";
    }
    ret+="\n}";
    return ret;
  }
}
