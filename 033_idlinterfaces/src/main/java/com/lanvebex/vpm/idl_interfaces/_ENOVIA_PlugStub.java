/*
 * Client proxy for the remote plug object that turns each Java call into a dynamic CORBA request
 * named after the operation. Each method registers the ENOVIA_PlugException TypeCode, adds its in
 * or out arguments in signature order, and binds a holder or TypeCode to the return value. It then
 * invokes the request and maps any reported user exception before reading the result. Byte arrays
 * travel as octet sequences, node arrays as NlsXNode sequences, and out parameters are written
 * into caller-supplied holders. No state is kept between calls beyond what ObjectImpl holds.
 */
package com.lanvebex.vpm.idl_interfaces;

import com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugException;
import com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugExceptionHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHolder;

public class _ENOVIA_PlugStub extends org.omg.CORBA.portable.ObjectImpl implements ENOVIA_Plug
{

	/**
	 * Sends the message bytes as one in argument and returns the string the server replies with. A
	 * matching server exception is rethrown as ENOVIA_PlugException.
	 */
	public java.lang.String updateFromMsg(byte xmlMsg[])
		throws com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugException
	{
		org.omg.CORBA.Request _r = _request("updateFromMsg");
		// Declaring the exception's TypeCode on the request lets the ORB decode that user
		// exception from the reply and report it as an UnknownUserException.
		_r.exceptions().add(com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugExceptionHelper.type());
		com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHelper.insert(_r.add_in_arg(), xmlMsg);
		org.omg.CORBA.Any _a = _r.return_value();
		// The string TypeCode must be set before invoke so the reply can be decoded into _a, and
		// extract_string below relies on it. ORB.init() with no arguments returns the singleton
		// ORB, used here only to obtain the TypeCode.
		_a.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
		_r.invoke();
		// Errors are read from the request environment rather than caught. An UnknownUserException
		// whose payload has the ENOVIA_PlugException TypeCode is extracted and rethrown as that
		// checked exception. One with any other TypeCode becomes a MARSHAL carrying the original
		// text. The same mapping follows every invoke in this class.
		if( _r.env() != null && _r.env().exception() != null )
		{
			Exception exc = _r.env().exception();
			if( exc instanceof org.omg.CORBA.UnknownUserException ) {
				org.omg.CORBA.UnknownUserException ex = (org.omg.CORBA.UnknownUserException)exc;
				if( ex.except.type().equal(com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugExceptionHelper.type()) )
				{
					throw com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugExceptionHelper.extract(ex.except);
				}
				else {
					throw new org.omg.CORBA.MARSHAL(exc.toString());
				} 
			}
		} 

		// Reached when no user exception was mapped above; reads the string decoded into the
		// return Any.
		java.lang.String _arg = _a.extract_string();
		return _arg;
	} 

	/**
	 * Sends both node arrays as in arguments in this order. Positionally, xmlnodes fills the
	 * interface's nodes parameter and nodes fills privatenodes. Nothing is returned.
	 */
	public void updateFromXNode(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode xmlnodes[], com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode nodes[])
		throws com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugException
	{
		org.omg.CORBA.Request _r = _request("updateFromXNode");
		_r.exceptions().add(com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugExceptionHelper.type());
		com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHelper.insert(_r.add_in_arg(), xmlnodes);
		com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHelper.insert(_r.add_in_arg(), nodes);
		_r.invoke();
		if( _r.env() != null && _r.env().exception() != null )
		{
			Exception exc = _r.env().exception();
			if( exc instanceof org.omg.CORBA.UnknownUserException ) {
				org.omg.CORBA.UnknownUserException ex = (org.omg.CORBA.UnknownUserException)exc;
				if( ex.except.type().equal(com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugExceptionHelper.type()) )
				{
					throw com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugExceptionHelper.extract(ex.except);
				}
				else {
					throw new org.omg.CORBA.MARSHAL(exc.toString());
				} 
			}
		} 

	} 

	/**
	 * Sends the PlugParameters value through its helper and returns the generated bytes. These are
	 * read through an OctetSeqHolder that is bound to the return value before invoke.
	 */
	public byte[] generateMsg(PlugParameters plugParams)
		throws com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugException
	{
		org.omg.CORBA.Request _r = _request("generateMsg");
		_r.exceptions().add(com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugExceptionHelper.type());
		PlugParametersHelper.insert(_r.add_in_arg(), plugParams);
		org.omg.CORBA.Any _a = _r.return_value();
		com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHolder octetseq_h = new com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHolder();
		_a.insert_Streamable(octetseq_h);
		_r.invoke();
		if( _r.env() != null && _r.env().exception() != null )
		{
			Exception exc = _r.env().exception();
			if( exc instanceof org.omg.CORBA.UnknownUserException ) {
				org.omg.CORBA.UnknownUserException ex = (org.omg.CORBA.UnknownUserException)exc;
				if( ex.except.type().equal(com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugExceptionHelper.type()) )
				{
					throw com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugExceptionHelper.extract(ex.except);
				}
				else {
					throw new org.omg.CORBA.MARSHAL(exc.toString());
				} 
			}
		} 

		byte _arg[] = octetseq_h.value;
		return _arg;
	} 

	/**
	 * Has no in arguments. Both holders are registered as out arguments, so the ORB writes the two
	 * returned node sequences into the caller's holders, and the caller reads them from value
	 * afterward. The holders are bound to the request, not created here, so they must exist before
	 * the call.
	 */
	public void retrieveNodes(com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder xmlnodes, com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder nodes)
		throws com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugException
	{
		org.omg.CORBA.Request _r = _request("retrieveNodes");
		_r.exceptions().add(com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugExceptionHelper.type());
		_r.add_out_arg().insert_Streamable(xmlnodes);
		_r.add_out_arg().insert_Streamable(nodes);
		_r.invoke();
		if( _r.env() != null && _r.env().exception() != null )
		{
			Exception ex = _r.env().exception();
			if( ex instanceof org.omg.CORBA.UnknownUserException ) {
				org.omg.CORBA.UnknownUserException exc = (org.omg.CORBA.UnknownUserException)ex;
				if( exc.except.type().equal(com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugExceptionHelper.type()) )
				{
					throw com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugExceptionHelper.extract(exc.except);
				}
				else {
					throw new org.omg.CORBA.MARSHAL(ex.toString());
				} 
			}
		} 

	} 

	/**
	 * Takes no arguments and returns the path string, using the same string TypeCode setup as
	 * updateFromMsg.
	 */
	public java.lang.String retrievePath()
		throws com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugException
	{
		org.omg.CORBA.Request _r = _request("retrievePath");
		_r.exceptions().add(com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugExceptionHelper.type());
		org.omg.CORBA.Any _a = _r.return_value();
		_a.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
		_r.invoke();
		if( _r.env() != null && _r.env().exception() != null )
		{
			Exception exc = _r.env().exception();
			if( exc instanceof org.omg.CORBA.UnknownUserException ) {
				org.omg.CORBA.UnknownUserException ex = (org.omg.CORBA.UnknownUserException)exc;
				if( ex.except.type().equal(com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugExceptionHelper.type()) )
				{
					throw com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugExceptionHelper.extract(ex.except);
				}
				else {
					throw new org.omg.CORBA.MARSHAL(exc.toString());
				} 
			}
		} 

		java.lang.String _arg = _a.extract_string();
		return _arg;
	} 

	/**
	 * Sends the action name as a string in argument and returns the node sequence the server
	 * produces, read into a fresh NlsXNodeSeqHolder.
	 */
	public com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[] doAction(java.lang.String action)
		throws com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugException
	{
		org.omg.CORBA.Request _r = _request("doAction");
		_r.exceptions().add(com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugExceptionHelper.type());
		_r.add_in_arg().insert_string(action);
		org.omg.CORBA.Any _a = _r.return_value();
		com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder nlsxnodeseq_h = new com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder();
		_a.insert_Streamable(nlsxnodeseq_h);
		_r.invoke();
		if( _r.env() != null && _r.env().exception() != null )
		{
			Exception exc = _r.env().exception();
			if( exc instanceof org.omg.CORBA.UnknownUserException ) {
				org.omg.CORBA.UnknownUserException ex = (org.omg.CORBA.UnknownUserException)exc;
				if( ex.except.type().equal(com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugExceptionHelper.type()) )
				{
					throw com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugExceptionHelper.extract(ex.except);
				}
				else {
					throw new org.omg.CORBA.MARSHAL(exc.toString());
				} 
			}
		} 

		com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode _arg[] = nlsxnodeseq_h.value;
		return _arg;
	} 

	/**
	 * Works like retrieveNodes but with three out holders, filled in the order added: the node
	 * sequence first, then identifiers, then rootnodeidentifiers.
	 */
	public void getStatus(NlsXNodeSeqHolder xnodeseq, StringSeqHolder identifiers, StringSeqHolder rootnodeidentifiers)
		throws ENOVIA_PlugException
	{
		org.omg.CORBA.Request _r = _request("getStatus");
		_r.exceptions().add(com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugExceptionHelper.type());
		_r.add_out_arg().insert_Streamable(xnodeseq);
		_r.add_out_arg().insert_Streamable(identifiers);
		_r.add_out_arg().insert_Streamable(rootnodeidentifiers);
		_r.invoke();
		if( _r.env() != null && _r.env().exception() != null )
		{
			Exception ex = _r.env().exception();
			if( ex instanceof org.omg.CORBA.UnknownUserException ) {
				org.omg.CORBA.UnknownUserException exc = (org.omg.CORBA.UnknownUserException)ex;
				if( exc.except.type().equal(ENOVIA_PlugExceptionHelper.type()) )
				{
					throw ENOVIA_PlugExceptionHelper.extract(exc.except);
				}
				else {
					throw new org.omg.CORBA.MARSHAL(ex.toString());
				} 
			}
		} 

	}
	
	/**
	 * Sends the object id and returns the document info decoded into a fresh PlugDocInfoHolder.
	 */
	public PlugDocInfo getDocInfo(PlugObjectId id)
		throws com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugException
	{
		org.omg.CORBA.Request _r = _request("getDocInfo");
		_r.exceptions().add(com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugExceptionHelper.type());
		PlugObjectIdHelper.insert(_r.add_in_arg(), id);
		org.omg.CORBA.Any _a = _r.return_value();
		PlugDocInfoHolder holder = new PlugDocInfoHolder();
		_a.insert_Streamable(holder);
		_r.invoke();
		if( _r.env() != null && _r.env().exception() != null )
		{
			Exception exc = _r.env().exception();
			if( exc instanceof org.omg.CORBA.UnknownUserException ) {
				org.omg.CORBA.UnknownUserException ex = (org.omg.CORBA.UnknownUserException)exc;
				if( ex.except.type().equal(com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugExceptionHelper.type()) )
				{
					throw com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugExceptionHelper.extract(ex.except);
				}
				else {
					throw new org.omg.CORBA.MARSHAL(exc.toString());
				} 
			}
		} 

		PlugDocInfo _arg = holder.value;
		return _arg;
	}

	/**
	 * Sends the id and then the new info, in that order. Returns the PlugDocInfo the server
	 * replies with, read from the reply into a new holder rather than taken from value.
	 */
	public PlugDocInfo putDocInfo(PlugObjectId id, PlugDocInfo value)
		throws com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugException
	{
		org.omg.CORBA.Request _r = _request("putDocInfo");
		_r.exceptions().add(com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugExceptionHelper.type());
		PlugObjectIdHelper.insert(_r.add_in_arg(), id);
		PlugDocInfoHelper.insert(_r.add_in_arg(), value);
		org.omg.CORBA.Any _a = _r.return_value();
		PlugDocInfoHolder holder = new PlugDocInfoHolder();
		_a.insert_Streamable(holder);
		_r.invoke();
		if( _r.env() != null && _r.env().exception() != null )
		{
			Exception exc = _r.env().exception();
			if( exc instanceof org.omg.CORBA.UnknownUserException ) {
				org.omg.CORBA.UnknownUserException ex = (org.omg.CORBA.UnknownUserException)exc;
				if( ex.except.type().equal(com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugExceptionHelper.type()) )
				{
					throw com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugExceptionHelper.extract(ex.except);
				}
				else {
					throw new org.omg.CORBA.MARSHAL(exc.toString());
				} 
			}
		} 

		PlugDocInfo _arg = holder.value;
		return _arg;
	}
	
	/**
	 * Sends the object id and the parameters, and returns the PlugParameters the server sends
	 * back, decoded into a new PlugParametersHolder.
	 */
	public PlugParameters doActionOnObject(PlugObjectId id, PlugParameters param)
		throws com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugException
	{
		org.omg.CORBA.Request _r = _request("doActionOnObject");
		_r.exceptions().add(com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugExceptionHelper.type());
		PlugObjectIdHelper.insert(_r.add_in_arg(), id);
		PlugParametersHelper.insert(_r.add_in_arg(), param);
		org.omg.CORBA.Any _a = _r.return_value();
		PlugParametersHolder holder = new PlugParametersHolder();
		_a.insert_Streamable(holder);
		_r.invoke();
		if( _r.env() != null && _r.env().exception() != null )
		{
			Exception exc = _r.env().exception();
			if( exc instanceof org.omg.CORBA.UnknownUserException ) {
				org.omg.CORBA.UnknownUserException ex = (org.omg.CORBA.UnknownUserException)exc;
				if( ex.except.type().equal(com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugExceptionHelper.type()) )
				{
					throw com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugExceptionHelper.extract(ex.except);
				}
				else {
					throw new org.omg.CORBA.MARSHAL(exc.toString());
				} 
			}
		} 

		PlugParameters _arg = holder.value;
		return _arg;
	}

	// Type-specific CORBA::Object operations
	public static final java.lang.String[] _interfaces = { 
		"IDL:ENOVIA_Plug:1.0" };

	/**
	 * Returns the static _interfaces array, whose one entry is this object's repository ID.
	 */
	public java.lang.String[] _ids() { return _interfaces; }
	
	public java.lang.Object _deref()
	{
		return null;
	} 

} // class _ENOVIA_PlugStub
