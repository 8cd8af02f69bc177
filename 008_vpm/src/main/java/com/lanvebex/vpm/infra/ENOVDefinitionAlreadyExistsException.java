package com.lanvebex.vpm.infra;

/**
 * A value is already defined under the key given.
 */
public class ENOVDefinitionAlreadyExistsException extends Exception
{
  public ENOVDefinitionAlreadyExistsException()
  {
    super();
  }

  public ENOVDefinitionAlreadyExistsException(String message)
  {
    super(message);
  }
}
