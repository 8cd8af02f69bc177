package com.lanvebex.vpm.infra;

/**
 * No value of the expected type is defined under the key asked for.
 */
public class ENOVNoSuchDefinitionException extends Exception
{
  public ENOVNoSuchDefinitionException()
  {
    super();
  }

  public ENOVNoSuchDefinitionException(String message)
  {
    super(message);
  }
}
