package com.lanvebex.vpm.config.exceptions;

/**
 * Thrown when the bounds given to a configuration interval do not make a valid interval.
 */
public class CfgIntervalException extends Exception
{
    public CfgIntervalException()
    {
        super("Invalid configuration interval");
    }
}
