/* Stand-in for the CAD system's object model (FeatureModeler): failure on a spec object. */
package com.lanvebex.FeatureModeler.CATExceptionModule;

public class CATSpecException extends CATException
{
  public CATSpecException()
  {
    super();
  }

  public CATSpecException(String message)
  {
    super(message);
  }
}
