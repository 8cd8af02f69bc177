/*
 * Client-side proxy for the remote Query object. Every operation creates a Request named after the
 * IDL operation, declares VPMServerException as its user exception, invokes the request and then
 * inspects the request environment. Before invoking, operations with a result bind the return Any:
 * a StringMatrixHolder or StringSeqHolder for arrays, or a bare short TypeCode for checkAccess and
 * checkLogin. A declared user exception is rethrown as VPMServerException, any other user
 * exception turns into MARSHAL, and runtime system exceptions pass through unchanged. Otherwise
 * the decoded result is returned, or nothing for the void operations.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrgQuery;

import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import org.omg.CORBA.portable.ObjectImpl;

/**
 * Client stub of Query on the dynamic invocation interface: each call builds a Request, adds its
 * arguments in IDL order, invokes it, and reads the result.
 */
public class _QueryStub extends ObjectImpl implements Query
{
	public java.lang.String[][] getListOfPeople(java.lang.String system, java.lang.String orga, java.lang.String role, short tag) throws VPMServerException
	{
		// The operation name must match the IDL operation name exactly, since the request is
		// dispatched by that string.
		org.omg.CORBA.Request _r = _request("getListOfPeople");
		// Declaring the exception TypeCode lets the ORB recognise a VPMServerException reply and
		// report it as an UnknownUserException carrying the payload in an Any.
		_r.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
		// The order of add_in_arg calls sets the wire order. The first three arguments are all
		// strings, so swapping two of these lines would send values to the wrong parameters with
		// no error at compile or run time.
		_r.add_in_arg().insert_string(system);
		_r.add_in_arg().insert_string(orga);
		_r.add_in_arg().insert_string(role);
		// tag travels as an IDL short, 16 bits, so its range is -32768 to 32767.
		_r.add_in_arg().insert_short(tag);
		org.omg.CORBA.Any _a = _r.return_value();
		// Inserting an empty holder gives the return Any its TypeCode, and the reply is decoded
		// through the holder into _h.value during invoke().
		com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringMatrixHolder _h = new com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringMatrixHolder();
		_a.insert_Streamable(_h);
		// Errors from the call are read back from env() on the next line instead of being handled
		// here.
		_r.invoke();
		// A null environment, or one holding no exception, leaves _ex null, and the method falls
		// through to return the holder value.
		Exception _ex = _r.env() == null ? null : _r.env().exception();
		// A user exception arrives as UnknownUserException, with the real exception inside the
		// except Any, and must be unwrapped to reach the caller as a checked exception.
		if(_ex instanceof org.omg.CORBA.UnknownUserException)
		{
			org.omg.CORBA.Any _e = ((org.omg.CORBA.UnknownUserException) _ex).except;
			// When the payload TypeCode equals the VPMServerException TypeCode, extract rebuilds
			// the exception from the Any, and it is thrown as the exception this method declares.
			if(_e.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
				throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_e);
			// Any other user exception is not declared for this operation, so it becomes MARSHAL,
			// which keeps the original exception's text.
			throw new org.omg.CORBA.MARSHAL(_ex.toString());
		}
		// System exceptions such as COMM_FAILURE are RuntimeExceptions and are rethrown without
		// wrapping.
		if(_ex instanceof RuntimeException)
			throw (RuntimeException) _ex;
		// The matrix decoded by the holder during invoke() is returned to the caller as is.
		return _h.value;
	}

	/**
	 * Same sequence as getListOfPeople. The third in argument is peoprole, so the wire order is
	 * system, orga, peoprole, tag.
	 */
	public java.lang.String[][] getListOfRoles(java.lang.String system, java.lang.String orga, java.lang.String peoprole, short tag) throws VPMServerException
	{
		org.omg.CORBA.Request _r = _request("getListOfRoles");
		_r.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
		_r.add_in_arg().insert_string(system);
		_r.add_in_arg().insert_string(orga);
		_r.add_in_arg().insert_string(peoprole);
		_r.add_in_arg().insert_short(tag);
		org.omg.CORBA.Any _a = _r.return_value();
		com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringMatrixHolder _h = new com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringMatrixHolder();
		_a.insert_Streamable(_h);
		_r.invoke();
		Exception _ex = _r.env() == null ? null : _r.env().exception();
		if(_ex instanceof org.omg.CORBA.UnknownUserException)
		{
			org.omg.CORBA.Any _e = ((org.omg.CORBA.UnknownUserException) _ex).except;
			if(_e.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
				throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_e);
			throw new org.omg.CORBA.MARSHAL(_ex.toString());
		}
		if(_ex instanceof RuntimeException)
			throw (RuntimeException) _ex;
		return _h.value;
	}

	/**
	 * Two string arguments, system and orga, with no tag. The result is again a string matrix read
	 * through StringMatrixHolder.
	 */
	public java.lang.String[][] getRoleByNameAndOrg(java.lang.String system, java.lang.String orga) throws VPMServerException
	{
		org.omg.CORBA.Request _r = _request("getRoleByNameAndOrg");
		_r.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
		_r.add_in_arg().insert_string(system);
		_r.add_in_arg().insert_string(orga);
		org.omg.CORBA.Any _a = _r.return_value();
		com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringMatrixHolder _h = new com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringMatrixHolder();
		_a.insert_Streamable(_h);
		_r.invoke();
		Exception _ex = _r.env() == null ? null : _r.env().exception();
		if(_ex instanceof org.omg.CORBA.UnknownUserException)
		{
			org.omg.CORBA.Any _e = ((org.omg.CORBA.UnknownUserException) _ex).except;
			if(_e.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
				throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_e);
			throw new org.omg.CORBA.MARSHAL(_ex.toString());
		}
		if(_ex instanceof RuntimeException)
			throw (RuntimeException) _ex;
		return _h.value;
	}

	/**
	 * listorga takes the second slot where the people and role lists send orga. The argument shape
	 * and result handling otherwise match getListOfPeople.
	 */
	public java.lang.String[][] getListOfOrganizations(java.lang.String system, java.lang.String listorga, java.lang.String role, short tag) throws VPMServerException
	{
		org.omg.CORBA.Request _r = _request("getListOfOrganizations");
		_r.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
		_r.add_in_arg().insert_string(system);
		_r.add_in_arg().insert_string(listorga);
		_r.add_in_arg().insert_string(role);
		_r.add_in_arg().insert_short(tag);
		org.omg.CORBA.Any _a = _r.return_value();
		com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringMatrixHolder _h = new com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringMatrixHolder();
		_a.insert_Streamable(_h);
		_r.invoke();
		Exception _ex = _r.env() == null ? null : _r.env().exception();
		if(_ex instanceof org.omg.CORBA.UnknownUserException)
		{
			org.omg.CORBA.Any _e = ((org.omg.CORBA.UnknownUserException) _ex).except;
			if(_e.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
				throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_e);
			throw new org.omg.CORBA.MARSHAL(_ex.toString());
		}
		if(_ex instanceof RuntimeException)
			throw (RuntimeException) _ex;
		return _h.value;
	}

	/**
	 * Three string in arguments, sent as system, role, acces, and a string matrix result.
	 */
	public java.lang.String[][] getListOfProcesses(java.lang.String system, java.lang.String role, java.lang.String acces) throws VPMServerException
	{
		org.omg.CORBA.Request _r = _request("getListOfProcesses");
		_r.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
		_r.add_in_arg().insert_string(system);
		_r.add_in_arg().insert_string(role);
		_r.add_in_arg().insert_string(acces);
		org.omg.CORBA.Any _a = _r.return_value();
		com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringMatrixHolder _h = new com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringMatrixHolder();
		_a.insert_Streamable(_h);
		_r.invoke();
		Exception _ex = _r.env() == null ? null : _r.env().exception();
		if(_ex instanceof org.omg.CORBA.UnknownUserException)
		{
			org.omg.CORBA.Any _e = ((org.omg.CORBA.UnknownUserException) _ex).except;
			if(_e.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
				throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_e);
			throw new org.omg.CORBA.MARSHAL(_ex.toString());
		}
		if(_ex instanceof RuntimeException)
			throw (RuntimeException) _ex;
		return _h.value;
	}

	/**
	 * Same argument shape and result type as getListOfProcesses. Only the operation name in
	 * _request tells the two calls apart, so that string must stay distinct.
	 */
	public java.lang.String[][] getListOfPrivileges(java.lang.String system, java.lang.String role, java.lang.String acces) throws VPMServerException
	{
		org.omg.CORBA.Request _r = _request("getListOfPrivileges");
		_r.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
		_r.add_in_arg().insert_string(system);
		_r.add_in_arg().insert_string(role);
		_r.add_in_arg().insert_string(acces);
		org.omg.CORBA.Any _a = _r.return_value();
		com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringMatrixHolder _h = new com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringMatrixHolder();
		_a.insert_Streamable(_h);
		_r.invoke();
		Exception _ex = _r.env() == null ? null : _r.env().exception();
		if(_ex instanceof org.omg.CORBA.UnknownUserException)
		{
			org.omg.CORBA.Any _e = ((org.omg.CORBA.UnknownUserException) _ex).except;
			if(_e.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
				throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_e);
			throw new org.omg.CORBA.MARSHAL(_ex.toString());
		}
		if(_ex instanceof RuntimeException)
			throw (RuntimeException) _ex;
		return _h.value;
	}

	/**
	 * The whole params array goes as one sequence argument rather than as separate strings. The
	 * result is a flat string sequence read through StringSeqHolder instead of a matrix.
	 */
	public java.lang.String[] getPrivilegeByAllAttributes(java.lang.String[] params) throws VPMServerException
	{
		org.omg.CORBA.Request _r = _request("getPrivilegeByAllAttributes");
		_r.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
		// StringSeqHelper.insert sets both the TypeCode and the contents of the new argument Any,
		// so the element count travels with the sequence.
		com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHelper.insert(_r.add_in_arg(), params);
		org.omg.CORBA.Any _a = _r.return_value();
		com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHolder _h = new com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHolder();
		_a.insert_Streamable(_h);
		_r.invoke();
		Exception _ex = _r.env() == null ? null : _r.env().exception();
		if(_ex instanceof org.omg.CORBA.UnknownUserException)
		{
			org.omg.CORBA.Any _e = ((org.omg.CORBA.UnknownUserException) _ex).except;
			if(_e.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
				throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_e);
			throw new org.omg.CORBA.MARSHAL(_ex.toString());
		}
		if(_ex instanceof RuntimeException)
			throw (RuntimeException) _ex;
		return _h.value;
	}

	/**
	 * Mirror of getPrivilegeByAllAttributes under the operation name getProcessByAllAttributes:
	 * one string sequence in, one string sequence out.
	 */
	public java.lang.String[] getProcessByAllAttributes(java.lang.String[] params) throws VPMServerException
	{
		org.omg.CORBA.Request _r = _request("getProcessByAllAttributes");
		_r.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
		com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHelper.insert(_r.add_in_arg(), params);
		org.omg.CORBA.Any _a = _r.return_value();
		com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHolder _h = new com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHolder();
		_a.insert_Streamable(_h);
		_r.invoke();
		Exception _ex = _r.env() == null ? null : _r.env().exception();
		if(_ex instanceof org.omg.CORBA.UnknownUserException)
		{
			org.omg.CORBA.Any _e = ((org.omg.CORBA.UnknownUserException) _ex).except;
			if(_e.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
				throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_e);
			throw new org.omg.CORBA.MARSHAL(_ex.toString());
		}
		if(_ex instanceof RuntimeException)
			throw (RuntimeException) _ex;
		return _h.value;
	}

	/**
	 * Takes only a schema string and returns a string matrix.
	 */
	public java.lang.String[][] getListOfProcessesGroups(java.lang.String schema) throws VPMServerException
	{
		org.omg.CORBA.Request _r = _request("getListOfProcessesGroups");
		_r.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
		_r.add_in_arg().insert_string(schema);
		org.omg.CORBA.Any _a = _r.return_value();
		com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringMatrixHolder _h = new com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringMatrixHolder();
		_a.insert_Streamable(_h);
		_r.invoke();
		Exception _ex = _r.env() == null ? null : _r.env().exception();
		if(_ex instanceof org.omg.CORBA.UnknownUserException)
		{
			org.omg.CORBA.Any _e = ((org.omg.CORBA.UnknownUserException) _ex).except;
			if(_e.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
				throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_e);
			throw new org.omg.CORBA.MARSHAL(_ex.toString());
		}
		if(_ex instanceof RuntimeException)
			throw (RuntimeException) _ex;
		return _h.value;
	}

	/**
	 * Seven string arguments are sent in the fixed order system, name, acces, object, defrole,
	 * defgroup, context. The answer is a single short, not a holder.
	 */
	public short checkAccess(java.lang.String system, java.lang.String name, java.lang.String acces, java.lang.String object, java.lang.String defrole, java.lang.String defgroup, java.lang.String context) throws VPMServerException
	{
		org.omg.CORBA.Request _r = _request("checkAccess");
		_r.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
		_r.add_in_arg().insert_string(system);
		_r.add_in_arg().insert_string(name);
		_r.add_in_arg().insert_string(acces);
		_r.add_in_arg().insert_string(object);
		_r.add_in_arg().insert_string(defrole);
		_r.add_in_arg().insert_string(defgroup);
		_r.add_in_arg().insert_string(context);
		org.omg.CORBA.Any _a = _r.return_value();
		// For a primitive result no holder is used. Setting only the short TypeCode on the return
		// Any tells the ORB how to decode the reply value into it during invoke().
		_a.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short));
		_r.invoke();
		Exception _ex = _r.env() == null ? null : _r.env().exception();
		if(_ex instanceof org.omg.CORBA.UnknownUserException)
		{
			org.omg.CORBA.Any _e = ((org.omg.CORBA.UnknownUserException) _ex).except;
			if(_e.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
				throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_e);
			throw new org.omg.CORBA.MARSHAL(_ex.toString());
		}
		if(_ex instanceof RuntimeException)
			throw (RuntimeException) _ex;
		// extract_short reads the short the ORB stored in the return Any. It raises BAD_OPERATION
		// if the Any does not hold a short.
		return _a.extract_short();
	}

	/**
	 * Same short-result pattern as checkAccess, with the three arguments system, name and acces.
	 */
	public short checkLogin(java.lang.String system, java.lang.String name, java.lang.String acces) throws VPMServerException
	{
		org.omg.CORBA.Request _r = _request("checkLogin");
		_r.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
		_r.add_in_arg().insert_string(system);
		_r.add_in_arg().insert_string(name);
		_r.add_in_arg().insert_string(acces);
		org.omg.CORBA.Any _a = _r.return_value();
		_a.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short));
		_r.invoke();
		Exception _ex = _r.env() == null ? null : _r.env().exception();
		if(_ex instanceof org.omg.CORBA.UnknownUserException)
		{
			org.omg.CORBA.Any _e = ((org.omg.CORBA.UnknownUserException) _ex).except;
			if(_e.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
				throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_e);
			throw new org.omg.CORBA.MARSHAL(_ex.toString());
		}
		if(_ex instanceof RuntimeException)
			throw (RuntimeException) _ex;
		return _a.extract_short();
	}

	/**
	 * No in arguments: the request carries only its name. The reply is a string sequence read
	 * through StringSeqHolder.
	 */
	public java.lang.String[] getIdPeoples() throws VPMServerException
	{
		org.omg.CORBA.Request _r = _request("getIdPeoples");
		_r.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
		org.omg.CORBA.Any _a = _r.return_value();
		com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHolder _h = new com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHolder();
		_a.insert_Streamable(_h);
		_r.invoke();
		Exception _ex = _r.env() == null ? null : _r.env().exception();
		if(_ex instanceof org.omg.CORBA.UnknownUserException)
		{
			org.omg.CORBA.Any _e = ((org.omg.CORBA.UnknownUserException) _ex).except;
			if(_e.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
				throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_e);
			throw new org.omg.CORBA.MARSHAL(_ex.toString());
		}
		if(_ex instanceof RuntimeException)
			throw (RuntimeException) _ex;
		return _h.value;
	}

	/**
	 * Argument-free request like getIdPeoples, returning a string sequence.
	 */
	public java.lang.String[] getIdOrga() throws VPMServerException
	{
		org.omg.CORBA.Request _r = _request("getIdOrga");
		_r.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
		org.omg.CORBA.Any _a = _r.return_value();
		com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHolder _h = new com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHolder();
		_a.insert_Streamable(_h);
		_r.invoke();
		Exception _ex = _r.env() == null ? null : _r.env().exception();
		if(_ex instanceof org.omg.CORBA.UnknownUserException)
		{
			org.omg.CORBA.Any _e = ((org.omg.CORBA.UnknownUserException) _ex).except;
			if(_e.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
				throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_e);
			throw new org.omg.CORBA.MARSHAL(_ex.toString());
		}
		if(_ex instanceof RuntimeException)
			throw (RuntimeException) _ex;
		return _h.value;
	}

	/**
	 * Argument-free request returning a string sequence, decoded like getIdOrga.
	 */
	public java.lang.String[] getNameRoles() throws VPMServerException
	{
		org.omg.CORBA.Request _r = _request("getNameRoles");
		_r.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
		org.omg.CORBA.Any _a = _r.return_value();
		com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHolder _h = new com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHolder();
		_a.insert_Streamable(_h);
		_r.invoke();
		Exception _ex = _r.env() == null ? null : _r.env().exception();
		if(_ex instanceof org.omg.CORBA.UnknownUserException)
		{
			org.omg.CORBA.Any _e = ((org.omg.CORBA.UnknownUserException) _ex).except;
			if(_e.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
				throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_e);
			throw new org.omg.CORBA.MARSHAL(_ex.toString());
		}
		if(_ex instanceof RuntimeException)
			throw (RuntimeException) _ex;
		return _h.value;
	}

	/**
	 * Sends a single string, named role here, and returns a string sequence.
	 */
	public java.lang.String[] getIdPeoplesForOrg(java.lang.String role) throws VPMServerException
	{
		org.omg.CORBA.Request _r = _request("getIdPeoplesForOrg");
		_r.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
		_r.add_in_arg().insert_string(role);
		org.omg.CORBA.Any _a = _r.return_value();
		com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHolder _h = new com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHolder();
		_a.insert_Streamable(_h);
		_r.invoke();
		Exception _ex = _r.env() == null ? null : _r.env().exception();
		if(_ex instanceof org.omg.CORBA.UnknownUserException)
		{
			org.omg.CORBA.Any _e = ((org.omg.CORBA.UnknownUserException) _ex).except;
			if(_e.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
				throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_e);
			throw new org.omg.CORBA.MARSHAL(_ex.toString());
		}
		if(_ex instanceof RuntimeException)
			throw (RuntimeException) _ex;
		return _h.value;
	}

	/**
	 * Sends the system string alone and returns a string sequence.
	 */
	public java.lang.String[] getIdOrgaForUser(java.lang.String system) throws VPMServerException
	{
		org.omg.CORBA.Request _r = _request("getIdOrgaForUser");
		_r.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
		_r.add_in_arg().insert_string(system);
		org.omg.CORBA.Any _a = _r.return_value();
		com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHolder _h = new com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHolder();
		_a.insert_Streamable(_h);
		_r.invoke();
		Exception _ex = _r.env() == null ? null : _r.env().exception();
		if(_ex instanceof org.omg.CORBA.UnknownUserException)
		{
			org.omg.CORBA.Any _e = ((org.omg.CORBA.UnknownUserException) _ex).except;
			if(_e.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
				throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_e);
			throw new org.omg.CORBA.MARSHAL(_ex.toString());
		}
		if(_ex instanceof RuntimeException)
			throw (RuntimeException) _ex;
		return _h.value;
	}

	/**
	 * Void operation: no return value is bound. After the environment checks pass, the method
	 * simply returns.
	 */
	public void cancel() throws VPMServerException
	{
		org.omg.CORBA.Request _r = _request("cancel");
		_r.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
		// With no return Any bound, the reply is used only to carry an exception, if there is one.
		_r.invoke();
		Exception _ex = _r.env() == null ? null : _r.env().exception();
		if(_ex instanceof org.omg.CORBA.UnknownUserException)
		{
			org.omg.CORBA.Any _e = ((org.omg.CORBA.UnknownUserException) _ex).except;
			if(_e.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
				throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_e);
			throw new org.omg.CORBA.MARSHAL(_ex.toString());
		}
		if(_ex instanceof RuntimeException)
			throw (RuntimeException) _ex;
	}

	/**
	 * Same void pattern as cancel, dispatched as destroy. Exceptions are surfaced exactly as in
	 * the other operations.
	 */
	public void destroy() throws VPMServerException
	{
		org.omg.CORBA.Request _r = _request("destroy");
		_r.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
		_r.invoke();
		Exception _ex = _r.env() == null ? null : _r.env().exception();
		if(_ex instanceof org.omg.CORBA.UnknownUserException)
		{
			org.omg.CORBA.Any _e = ((org.omg.CORBA.UnknownUserException) _ex).except;
			if(_e.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type()))
				throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_e);
			throw new org.omg.CORBA.MARSHAL(_ex.toString());
		}
		if(_ex instanceof RuntimeException)
			throw (RuntimeException) _ex;
	}

	/**
	 * Repository id of the Query interface that this stub represents.
	 */
	public static final String[] _interfaces = { "IDL:VPM_PeopleOrgQuery/Query:1.0" };

	/**
	 * Returns the same shared array instance on every call.
	 */
	public String[] _ids()
	{
		return _interfaces;
	}
}
