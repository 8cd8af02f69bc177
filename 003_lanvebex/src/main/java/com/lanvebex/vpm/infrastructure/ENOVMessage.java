/*
 * Holds a message's severity, its text, and the source file and line given to the constructor; no
 * method changes them.
 */
package com.lanvebex.vpm.infrastructure;

/**
 * A server message as read from a command's reply.
 */
public class ENOVMessage implements ENOVIMessage
{
  private int _severity;
  private String _message;
  private String _fileName;
  private int _fileLineNumber;

  public ENOVMessage(int severity, String message, String fileName, int fileLineNumber)
  {
    _severity = severity;
    _message = message;
    _fileName = fileName;
    _fileLineNumber = fileLineNumber;
  }

  public String getMessage()
  {
    return _message;
  }

  public int getSeverity()
  {
    return _severity;
  }

  public String getFileName()
  {
    return _fileName;
  }

  public int getFileLineNumber()
  {
    return _fileLineNumber;
  }

  /**
   * Returns only the text, without the severity or the source location.
   */
  public String toString()
  {
    return _message;
  }
}
