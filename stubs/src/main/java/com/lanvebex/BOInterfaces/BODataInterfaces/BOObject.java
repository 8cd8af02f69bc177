/* Stand-in for the business-object engine (BOInterfaces): a business object. */
package com.lanvebex.BOInterfaces.BODataInterfaces;

public interface BOObject
{
}
