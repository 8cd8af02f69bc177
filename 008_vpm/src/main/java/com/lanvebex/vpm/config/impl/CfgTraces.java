package com.lanvebex.vpm.config.impl;

import com.lanvebex.catweb.base.util.Trace;

import java.util.Hashtable;

/**
 * Named traces of the configuration classes: trace_in and trace_out frame the lines of a method,
 * which are printed when the trace is active (see Trace).
 */
public class CfgTraces extends Trace
{
    private static Hashtable s_Traces = new Hashtable();

    protected CfgTraces(String iName)
    {
        super(iName);
    }

    /**
     * The trace of that name, created on first use.
     */
    public static synchronized CfgTraces getInstance(String iName)
    {
        CfgTraces trace = (CfgTraces) s_Traces.get(iName);
        if (null == trace)
        {
            trace = new CfgTraces(iName);
            s_Traces.put(iName, trace);
        }
        return trace;
    }
}
