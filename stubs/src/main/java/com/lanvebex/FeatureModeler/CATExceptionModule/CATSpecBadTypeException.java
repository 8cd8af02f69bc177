/* Stand-in for the CAD system's object model (FeatureModeler): the attribute is not of the type asked for. */
package com.lanvebex.FeatureModeler.CATExceptionModule;

public class CATSpecBadTypeException extends CATSpecException
{
  public CATSpecBadTypeException(String message)
  {
    super(message);
  }
}
