/* Stand-in for the business-object engine (corefoundation): the result of a business process step. */
package com.lanvebex.corefoundation.BODataInterfaces;

public interface BOResult
{
}
