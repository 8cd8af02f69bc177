/* Stand-in for the portal framework: operations of the IDL interface CATFactoryIDL, the base of
   every server-side factory (each derived factory adds its own create()). */
package com.lanvebex.catweb.base.catlet.model;

public interface _CATFactoryIDLOperations
{
}
