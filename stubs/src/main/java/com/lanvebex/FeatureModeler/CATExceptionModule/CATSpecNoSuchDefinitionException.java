/* Stand-in for the CAD system's object model (FeatureModeler): no attribute of that name is defined. */
package com.lanvebex.FeatureModeler.CATExceptionModule;

public class CATSpecNoSuchDefinitionException extends CATSpecException
{
  public CATSpecNoSuchDefinitionException(String message)
  {
    super(message);
  }
}
