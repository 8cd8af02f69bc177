package com.lanvebex.vpm.util.exceptions;

import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import com.lanvebex.vpm.infrastructure.ENOVMessage;

/**
 * A server command failed: carries the message stack the server returned, or the exception met
 * while preparing the command (given then as a single error message of severity 2).
 */
public class ENOVGeneralException extends Exception
{
  private ENOVIMessage[] _messages;

  public ENOVGeneralException(ENOVIMessage[] messages)
  {
    super(toText(messages));
    _messages = (messages == null) ? new ENOVIMessage[0] : messages;
  }

  public ENOVGeneralException(Exception cause)
  {
    super(cause.toString(), cause);
    _messages = new ENOVIMessage[] { new ENOVMessage(2, cause.toString(), "", 0) };
  }

  public ENOVIMessage[] getENOVIMessages()
  {
    return _messages;
  }

  private static String toText(ENOVIMessage[] messages)
  {
    if (messages == null)
      return "";
    StringBuffer text = new StringBuffer();
    for (int i = 0; i < messages.length; i++)
    {
      if (i > 0)
        text.append('\n');
      text.append(messages[i].getMessage());
    }
    return text.toString();
  }
}
