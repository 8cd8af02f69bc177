/* Stand-in for the portal framework: the IDL interface CATFactoryIDL returned by
   CATGlobalFactoryIDL.createFactory and narrowed by each factory helper. */
package com.lanvebex.catweb.base.catlet.model;

public interface CATFactoryIDL extends org.omg.CORBA.Object, _CATFactoryIDLOperations
{
}
