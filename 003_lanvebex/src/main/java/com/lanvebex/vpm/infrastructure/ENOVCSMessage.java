package com.lanvebex.vpm.infrastructure;

import com.lanvebex.vpmdesktop.vdk0interfaces.interfaces.ENOVICSMessage;

/**
 * A server message handed to the desktop client: its text and severity.
 */
public class ENOVCSMessage implements ENOVICSMessage
{
  private String _message;
  private int _severity;

  public ENOVCSMessage(String message, int severity)
  {
    _message = message;
    _severity = severity;
  }

  public String getMessage()
  {
    return _message;
  }

  public int getSeverity()
  {
    return _severity;
  }
}
