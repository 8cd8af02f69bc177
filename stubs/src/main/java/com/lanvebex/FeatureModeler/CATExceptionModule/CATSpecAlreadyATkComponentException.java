/* Stand-in for the CAD system's object model (FeatureModeler): the object is already a component of another object. */
package com.lanvebex.FeatureModeler.CATExceptionModule;

public class CATSpecAlreadyATkComponentException extends CATSpecException
{
  public CATSpecAlreadyATkComponentException(String message)
  {
    super(message);
  }
}
