/* Stand-in for the business-object engine (BOInterfaces): the identifier of a business object or attribute. */
package com.lanvebex.BOInterfaces.BODataInterfaces.type;

public interface BOuid
{
  public String getAsString();
}
