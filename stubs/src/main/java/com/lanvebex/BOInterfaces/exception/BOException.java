/* Stand-in for the business-object engine (BOInterfaces): a failure of a business object. */
package com.lanvebex.BOInterfaces.exception;

public class BOException extends Exception
{
  public BOException(String message)
  {
    super(message);
  }
}
