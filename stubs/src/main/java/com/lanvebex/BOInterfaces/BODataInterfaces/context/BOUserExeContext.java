/* Stand-in for the business-object engine (BOInterfaces): the user context a business object runs in. */
package com.lanvebex.BOInterfaces.BODataInterfaces.context;

public interface BOUserExeContext
{
}
