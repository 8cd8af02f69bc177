/* Stand-in for the CAD system's object model (FeatureModeler): an attribute of that name is already defined. */
package com.lanvebex.FeatureModeler.CATExceptionModule;

public class CATSpecAttributeAlreadyDefinedException extends CATSpecException
{
  public CATSpecAttributeAlreadyDefinedException(String message)
  {
    super(message);
  }
}
