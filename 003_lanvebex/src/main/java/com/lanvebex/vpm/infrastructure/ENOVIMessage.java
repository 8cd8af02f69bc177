package com.lanvebex.vpm.infrastructure;

/**
 * A message returned by the server with a command's reply: its text, its severity and the
 * place in the server code that raised it.
 */
public interface ENOVIMessage
{
  public String getMessage();

  public int getSeverity();

  public String getFileName();

  public int getFileLineNumber();
}
