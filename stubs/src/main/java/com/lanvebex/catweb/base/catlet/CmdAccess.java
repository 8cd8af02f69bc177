/* Stand-in for the portal framework: an entry of a workshop (a menu or a command), chained to the next one. */
package com.lanvebex.catweb.base.catlet;

public interface CmdAccess {
    String getName();
    CmdAccess getNext();
}
