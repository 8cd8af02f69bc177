package com.lanvebex.vpm.infra;

/**
 * A value sent to or received from the server as a typed record. getType() is the simple name
 * of the implementing class in com.lanvebex.enovstreamutils, which needs a public no-argument
 * constructor so that the reader can create it from the name.
 */
public interface ENOVIStreamable
{
  public void writeObject(CATOutputStream out);

  public Object readObject(CATInputStream in);

  public String getType();

  public Object getObject();
}
