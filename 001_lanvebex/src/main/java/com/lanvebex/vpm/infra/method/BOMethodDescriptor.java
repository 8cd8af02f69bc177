package com.lanvebex.vpm.infra.method;

/**
 * Describes a BOMethod: its path and the class of its implementation.
 */
public class BOMethodDescriptor
{
  private String path;
  private String implementation;

  public BOMethodDescriptor(String path, String implementation)
  {
    this.path = path;
    this.implementation = implementation;
  }

  public String getPath()
  {
    return path;
  }

  public String getImplementation()
  {
    return implementation;
  }
}
