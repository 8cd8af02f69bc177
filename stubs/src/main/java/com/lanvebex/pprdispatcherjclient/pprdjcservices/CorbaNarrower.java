/* Stand-in for the process dispatcher client: turns a factory found by the dispatcher into the
   object the caller wants. */
package com.lanvebex.pprdispatcherjclient.pprdjcservices;

import com.lanvebex.catweb.base.catlet.model.CATFactoryIDL;

public interface CorbaNarrower
{
  public Object create_from_factory(CATFactoryIDL factory);
}
