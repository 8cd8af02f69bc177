/* Stand-in for the portal framework: marker interface PersistentCATlet of the CATlets (the portal calls nothing on it here). */
package com.lanvebex.catweb.base.catlet;

public interface PersistentCATlet {
}
