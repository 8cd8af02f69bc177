/* Stand-in for the business-object engine (defaultkit): the result of a step: state, code and message. */
package com.lanvebex.defaultkit.BOEngineImpl;

import com.lanvebex.corefoundation.BODataInterfaces.BOResult;

public class DefaultBOResult implements BOResult
{
  private final int _state;
  private final int _code;
  private final String _message;

  public DefaultBOResult(int state, int code, String message)
  {
    _state = state;
    _code = code;
    _message = message;
  }

  public String toString()
  {
    return _state + "/" + _code + " " + _message;
  }
}
