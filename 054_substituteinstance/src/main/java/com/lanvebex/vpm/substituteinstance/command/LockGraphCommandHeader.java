/*
 * Writes a trace line when constructed; all other behaviour comes from DefaultCommandHeader.
 */
package com.lanvebex.vpm.substituteinstance.command;

@SuppressWarnings("serial")
public class LockGraphCommandHeader
    extends DefaultCommandHeader
{
    public LockGraphCommandHeader()
    {
        trace.println("LockGraphCommandHeader");
    }
}
