/* Stand-in for the business-object engine (defaultkit): a new unique identifier. */
package com.lanvebex.defaultkit.BOEngineImpl.type;

import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOuid;

import java.util.UUID;

public class DefaultBOuid implements BOuid
{
  private final String _uid = UUID.randomUUID().toString();

  public String getAsString()
  {
    return _uid;
  }
}
