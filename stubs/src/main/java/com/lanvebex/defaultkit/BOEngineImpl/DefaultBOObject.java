/* Stand-in for the business-object engine (defaultkit): a business object with its attribute values kept by identifier. */
package com.lanvebex.defaultkit.BOEngineImpl;

import com.lanvebex.BOInterfaces.BODataInterfaces.BOObject;
import com.lanvebex.BOInterfaces.BODataInterfaces.context.BOUserExeContext;
import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOuid;
import com.lanvebex.BOInterfaces.exception.BOException;
import com.lanvebex.defaultkit.BOEngineImpl.type.StringBOuid;

import java.util.Hashtable;

public class DefaultBOObject implements BOObject
{
  public BOUserExeContext _context;
  private final Hashtable _values = new Hashtable();

  public BOuid[] getAttributesUid(BOUserExeContext context) throws BOException
  {
    BOuid[] uids = new BOuid[_values.size()];
    int i = 0;
    for (Object key : _values.keySet())
      uids[i++] = new StringBOuid("", (String) key);
    return uids;
  }

  /** The value of the attribute, or null. */
  public Object getAttributeValue(BOuid uid) throws BOException
  {
    return _values.get(uid.getAsString());
  }

  public void setAttributeValue(BOUserExeContext context, BOuid uid, Object value) throws BOException
  {
    if (value == null)
      throw new BOException("null value for " + uid.getAsString());
    _values.put(uid.getAsString(), value);
  }
}
