/* Stand-in for the CAD system's object model (FeatureModeler): the attribute has no value. */
package com.lanvebex.FeatureModeler.CATExceptionModule;

public class CATSpecNoValueSetException extends CATSpecException
{
  public CATSpecNoValueSetException(String message)
  {
    super(message);
  }
}
