/* Stand-in for the portal framework: a command header shown in a toolbar. */
package com.lanvebex.catweb.base.catlet;

public class CmdToolbarRep extends CmdRep {
}
