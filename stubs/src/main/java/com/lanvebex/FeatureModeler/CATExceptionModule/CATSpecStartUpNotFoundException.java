/* Stand-in for the CAD system's object model (FeatureModeler): no start-up of that name and type is found. */
package com.lanvebex.FeatureModeler.CATExceptionModule;

public class CATSpecStartUpNotFoundException extends CATSpecException
{
  public CATSpecStartUpNotFoundException(String message)
  {
    super(message);
  }
}
