package com.lanvebex.vpm.command;

/**
 * A spec request command could not connect or run; the message tells the cause.
 */
public class ENOVReqException extends Exception
{
	public ENOVReqException(String message)
	{
		super(message);
	}
}
