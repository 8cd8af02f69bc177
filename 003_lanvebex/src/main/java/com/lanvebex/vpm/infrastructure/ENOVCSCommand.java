/*
 * Wraps one named server command behind the ENOVICSCommand interface. Callers queue typed
 * parameters by name with setParameter, call executeCommand, then read typed results and messages.
 * Parameters stay in a local table until executeCommand, which copies each one onto the underlying
 * ENOVIAppCommand by its runtime type and then runs it. Result getters read straight from that
 * command and turn any exception into a trace entry and a null return. Messages are captured only
 * after a successful execute.
 */
package com.lanvebex.vpm.infrastructure;

import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.SessionToken;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpmdesktop.vdk0interfaces.infra.ENOVCSCommunicationException;
import com.lanvebex.vpmdesktop.vdk0interfaces.interfaces.ENOVICSCommand;
import com.lanvebex.vpmdesktop.vdk0interfaces.interfaces.ENOVICSMessage;

import java.util.Enumeration;
import java.util.Hashtable;

public class ENOVCSCommand 
	implements ENOVICSCommand
{
	/**
	 * The table must exist before any setParameter call. The boolean from createCommand is
	 * ignored, so a command that could not be created leaves _enovCommand null and later calls
	 * fail.
	 */
	public ENOVCSCommand(String name)
	{
		parmTable = new Hashtable(10); 
		createCommand(name);
	}

	/**
	 * Returns false and traces when the factory yields no command. The two-argument factory call
	 * is used only when a session token is held.
	 */
	public boolean createCommand(String commandName)
	{
		boolean bRet = true;
		
		if (session == null)
			_enovCommand  = ENOVAppCommandFactory.createCommand(commandName);
		else
			_enovCommand  = ENOVAppCommandFactory.createCommand(commandName, session);
		
		if (_enovCommand == null) {
			commTrace.println("cannot create SIDL command");
			bRet = false;
		}
		
		return bRet;
	}  

	public void setParameter(String parmName, int value)
	{
		// A second call with the same name replaces the earlier value. Because Hashtable rejects
		// null keys, a null name throws NullPointerException here rather than at execute time.
		parmTable.put(parmName, new Integer(value));
	}

	public void setParameter(String parmName, double value)
	{
		parmTable.put(parmName, new Double(value));
	}

	public void setParameter(String parmName, java.lang.String value)
	{
		// A null value throws NullPointerException, since Hashtable does not accept null values.
		parmTable.put(parmName, value);
	}

	public void setParameter(java.lang.String parmName, byte value)
	{
		parmTable.put(parmName, new Byte(value));
	}
	
	public void setParameter(java.lang.String parmName, byte[] sequence)
	{
		parmTable.put(parmName, sequence);
	}

	public void setParameter(java.lang.String parmName, boolean b)
	{
		parmTable.put(parmName, new Boolean(b));
	}

	/**
	 * Normalises any ENOVIObject array to an XNode[] so that executeCommand's XNode[] branch picks
	 * it up. For example, an ENOVIObject[] holding two XNodes is copied into a new XNode[2]. An
	 * element that is not an XNode throws ClassCastException. A null array throws
	 * NullPointerException at the length read.
	 */
	public void setParameter(java.lang.String parmName, com.lanvebex.vpmdesktop.vdk0interfaces.interfaces.ENOVIObject[] parmSeq)
	{
		com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode[] xNodeSeq = null;
		if (!(parmSeq instanceof com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode[])) {
			xNodeSeq = new com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode[parmSeq.length];
			for (int i=0; i<xNodeSeq.length; i++)
				xNodeSeq[i] = ((com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode) parmSeq[i]);
		}
		else {
			xNodeSeq = (com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode[]) parmSeq;
		}
		parmTable.put(parmName, xNodeSeq);
	}
	
	public void setParameter(java.lang.String parmName, com.lanvebex.vpmdesktop.vdk0interfaces.interfaces.ENOVIObject obj)
	{
		// Only values that are XNode instances are forwarded by executeCommand. Other object types
		// match no branch there and are skipped.
		parmTable.put(parmName, obj);
	}


	/**
	 * A null return means the read threw, for example because the name is unknown or no command
	 * exists. The failure is only traced.
	 */
	public Integer getIntResult(String resName)
	{
		int res = 0;
		Integer resObj = null;
		try {
			res = ((ENOVIBaseCommand) _enovCommand).getIntResult(resName);
			resObj = new Integer(res);
		} catch(Exception e) { commTrace.printStackTrace(e); }

		return resObj;
	}

	public Double getDoubleResult(String resName)
	{
		double res = 0;
		Double resObj = null;
		try {
			res = ((ENOVIBaseCommand) _enovCommand).getDoubleResult(resName);
			resObj = new Double(res);
		} catch(Exception e) { commTrace.printStackTrace(e); }

		return resObj;
	}

	public Boolean getBooleanResult(String resName)
	{
		boolean res = false;
		Boolean resObj = null;
		try {
			res = ((ENOVIBaseCommand) _enovCommand).getBooleanResult(resName);
			resObj = new Boolean(res);
		} catch(Exception e) { commTrace.printStackTrace(e); }

		return resObj;
	}

	public String getStringResult(String resName)
	{
		String res = null;
		try {
			res = ((ENOVIBaseCommand) _enovCommand).getStringResult(resName);
		} catch(Exception e) { commTrace.printStackTrace(e); }

		return res;
	}

	public Byte getByteResult(String resName)
	{
		byte res = 0;
		Byte resObj = null;
		try {
			res = ((ENOVIBaseCommand) _enovCommand).getByteResult(resName);
			resObj = new Byte(res);
		} catch(Exception e) { commTrace.printStackTrace(e); }

		return resObj;
	}

	/**
	 * The list's size sets the array length. A null list throws inside the try, so the method
	 * returns null rather than an empty array.
	 */
	public byte[] getByteListResult(String resName)
	{
		byte[] resByte = null;
		try {
			CATOctetList octetList = ((ENOVIBaseCommand) _enovCommand).getByteListResult(resName);
			resByte = new byte[octetList.size()];
			resByte = octetList.toArray(resByte);
		} catch(Exception e) { commTrace.printStackTrace(e); }

		return resByte;
	}

	public com.lanvebex.vpmdesktop.vdk0interfaces.interfaces.ENOVIObject getObjectResult(String resName)
	{
		XNode objRes = null;
		try {
			objRes = _enovCommand.getXNodeResult(resName);
		} catch(Exception e) { commTrace.printStackTrace(e); }

		return objRes;
	}

	public com.lanvebex.vpmdesktop.vdk0interfaces.interfaces.ENOVIObject[] getObjectSeqResult(String resName)
	{
		XNode[] objResSeq = null;
		try {
			objResSeq = _enovCommand.getXNodeSeqResult(resName);
		} catch(Exception e) { commTrace.printStackTrace(e); }

		return objResSeq;
	}

	public boolean executeCommand()
	throws ENOVCSCommunicationException
	{
		boolean bRet = true;
		// An exception while copying parameters is traced and becomes
		// ENOVCSCommunicationException, so execute does not run with incomplete input.
		try {
			// Hashtable enumeration order is unspecified, so parameters reach the command in no
			// fixed order. Each value goes to the setter that matches its runtime type.
			for (Enumeration keys = parmTable.keys(); keys.hasMoreElements();) {
		        String key = (String) keys.nextElement();
		        Object parmValue = parmTable.get(key);
		        if (parmValue instanceof com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode) {
		        	XNode xNode = (XNode) parmValue;
		        	_enovCommand.setXNodeParameter(key, xNode); 
		        }
		        else if (parmValue instanceof com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode[]) {
		        	XNode[] xNodeSeq = (XNode[]) parmValue;
		        	_enovCommand.setXNodeSeqParameter(key, xNodeSeq); 
		        }
		        else if (parmValue instanceof java.lang.Integer) {
		        	((ENOVIBaseCommand) _enovCommand).setParameter(key, ((java.lang.Integer)parmValue).intValue()); 
		        }
		        else if (parmValue instanceof java.lang.String) {
		        	((ENOVIBaseCommand) _enovCommand).setParameter(key, (String)parmValue); 
		        }
		        else if (parmValue instanceof java.lang.Double) {
		        	((ENOVIBaseCommand) _enovCommand).setParameter(key, ((java.lang.Double)parmValue).doubleValue());
		        }
		        else if (parmValue instanceof java.lang.Byte) {
		        	((ENOVIBaseCommand) _enovCommand).setParameter(key, ((java.lang.Byte)parmValue).byteValue());
		        }
		        else if (parmValue instanceof java.lang.Boolean) {
		        	((ENOVIBaseCommand) _enovCommand).setParameter(key, ((java.lang.Boolean)parmValue).booleanValue());
		        }
				else if (parmValue instanceof java.lang.String[]) {
					// String[] values are converted to the CATStringList form that the base
					// command's setter takes.
					CATStringList stringList = new CATStringList((String[]) parmValue);  
					((ENOVIBaseCommand) _enovCommand).setParameter(key, stringList);
				}
				else if (parmValue instanceof byte[]) {
					byte octets[] = (byte[]) parmValue;
					// The array is wrapped with its full length.
					CATOctetList octetList = new CATOctetList(octets, octets.length, false); 
					((ENOVIBaseCommand) _enovCommand).setParameter(key, octetList);
				}
		    }
		} catch(Exception e) {
			commTrace.printStackTrace(e);
			throw new ENOVCSCommunicationException();
		}

		try {
			// Throwable is caught so that errors from the remote call surface to callers only as
			// ENOVCSCommunicationException.
			bRet = _enovCommand.execute();
		} catch (Throwable excp) {
			commTrace.printStackTrace(excp);
			throw new ENOVCSCommunicationException();
		}
		// Reached only when execute returned normally. After an exception, getMessages still
		// reports the previous run's messages.
		_serverMessages = _enovCommand.getMessages();
		return bRet;
	}

	/**
	 * Copies each server message's text and severity into a new ENOVCSMessage. Returns null rather
	 * than an empty array when there were no messages.
	 */
	public ENOVICSMessage[] getMessages()
	{
		ENOVCSMessage[] massages = null;

		if (_serverMessages != null && _serverMessages.length > 0)
		{
			massages = new ENOVCSMessage[_serverMessages.length];
			for(int i=0; i<_serverMessages.length; i++)
				massages[i] = new ENOVCSMessage(_serverMessages[i].getMessage(), _serverMessages[i].getSeverity());

			return massages;
		}

		return massages;
	}
	
	private String msgTag;
	private ENOVIAppCommand _enovCommand;
	private ENOVIMessage[] _serverMessages;
	protected Trace commTrace = Trace.getInstance("ClientServerCommand");
	private Hashtable parmTable = null;
	
	private SessionToken session = null;


}
