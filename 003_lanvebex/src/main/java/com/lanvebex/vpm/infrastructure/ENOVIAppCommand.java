/*
 * Declares the operations a server command supports on top of ENOVIBaseCommand: typed parameter
 * setters and result getters keyed by name, then execute and getMessages. Each value type has a
 * single-value and a sequence form. ENOVCSCommand fills XNode parameters through this interface
 * before calling execute, then reads XNode results and messages back.
 */
package com.lanvebex.vpm.infrastructure;

import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;

public interface ENOVIAppCommand extends ENOVIBaseCommand 
{
	/**
	 * String and byte arrays are passed directly here, not as the list types that ENOVCSCommand
	 * builds for the base setters.
	 */
	public void setStringArrayParameter(String parmName, String[] strSeq);
	public String[] getStringArrayResult(String resName);
	
	public void setByteArrayParameter(String parmName, byte[] octetSeq);
	public byte[] getByteArrayResult(String resName);

	public void setXNodeParameter(String parmName, XNode xNodeObjectInValue);	
	public void setXNodeSeqParameter(String parmName, XNode[] xNodeObjectInValueSeq);
	public XNode getXNodeResult(String parmName);
	public XNode[] getXNodeSeqResult(String parmName);

	public void setNodeParameter(String parmName, Node xNodeObjectInValue);	
	public void setNodeSeqParameter(String parmName, Node[] xNodeObjectInValueSeq);	
	public Node getNodeResult(String parmName);
	public Node[] getNodeSeqResult(String parmName);

	public void setProductAttributeParameter(String parmName, ProductAttribute parameter);	
	public void setProductAttributeSeqParameter(String parmName, ProductAttribute[] parameterSeq);	
	public ProductAttribute getProductAttributeResult(String parmName);
	public ProductAttribute[] getProductAttributeSeqResult(String parmName);

	public void setBObjectKeyParameter(String parmName, BObjectKey parameter);	
	public void setBObjectKeySeqParameter(String parmName, BObjectKey[] parameterSeq);
	public BObjectKey getBObjectKeyResult(String parmName);	
	public BObjectKey[] getBObjectKeySeqResult(String parmName);

	/**
	 * ENOVCSCommand reads these right after execute returns normally.
	 */
	public ENOVIMessage[] getMessages();
	/**
	 * Failures are reported by SingleIDLRuntimeException. ENOVCSCommand treats any Throwable from
	 * this call as a communication failure.
	 */
	public boolean execute()
	throws SingleIDLRuntimeException;

}
