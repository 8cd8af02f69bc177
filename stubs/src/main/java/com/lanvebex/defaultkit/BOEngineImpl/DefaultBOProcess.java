/* Stand-in for the business-object engine (defaultkit): a business process, made from its property tree and path. */
package com.lanvebex.defaultkit.BOEngineImpl;

import com.lanvebex.BOInterfaces.BODataInterfaces.BOObject;
import com.lanvebex.BOInterfaces.BODataInterfaces.context.BOUserExeContext;
import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOuid;

public class DefaultBOProcess extends DefaultBOObject
{
  protected final BOuid _propertiesUid;
  protected final String _path;

  public DefaultBOProcess(BOuid propertiesUid, String path)
  {
    _propertiesUid = propertiesUid;
    _path = path;
  }

  /** Gives the new instance its context. */
  protected BOObject initInstance(BOUserExeContext context, DefaultBOObject instance)
  {
    instance._context = context;
    return instance;
  }
}
