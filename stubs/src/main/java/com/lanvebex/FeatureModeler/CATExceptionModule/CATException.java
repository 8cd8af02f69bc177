/* Stand-in for the CAD system's object model (FeatureModeler): base of its exceptions (unchecked here). */
package com.lanvebex.FeatureModeler.CATExceptionModule;

public class CATException extends RuntimeException
{
  public CATException()
  {
    super();
  }

  public CATException(String message)
  {
    super(message);
  }
}
