/* Stand-in for the business-object engine (defaultkit): an identifier given as a string, in a namespace. */
package com.lanvebex.defaultkit.BOEngineImpl.type;

import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOuid;

public class StringBOuid implements BOuid
{
  private final String _namespace;
  private String _uid;

  public StringBOuid(String namespace, String uid)
  {
    _namespace = namespace;
    _uid = uid;
  }

  public void setUID(String uid)
  {
    _uid = uid;
  }

  /** The identifier, without its namespace. */
  public String getAsString()
  {
    return _uid;
  }
}
