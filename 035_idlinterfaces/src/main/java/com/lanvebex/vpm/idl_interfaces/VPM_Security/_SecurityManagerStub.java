/*
 * Acts as a client-side proxy for the remote VPM_Security SecurityManager interface. Each
 * operation builds a CORBA dynamic-invocation Request named after the remote operation, fills its
 * in and out arguments in parameter order, invokes it and then translates any reported user
 * exception. Strings are sent as in arguments. String sequences and matrices are handed over as
 * caller-owned Streamable holders, while single strings come back through typed Any values that
 * are copied into StringHolder parameters after the call. The stub keeps no state of its own
 * beyond the object reference inherited from ObjectImpl, and the shared repository id list.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Security;

import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHolder;

// class : _SecurityManagerStub

public class  _SecurityManagerStub extends org.omg.CORBA.portable.ObjectImpl
							      implements SecurityManager
{		 
    //  --- Operations ---------------------------------------------------------


	public int securityLogin(StringSeqHolder Msg) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
// The operation name passed to _request must match the server's IDL operation exactly, including
// case, or the server will not find it; the same rule holds for every method below.
org.omg.CORBA.Request _request = _request("securityLogin");
// The exception TypeCode is registered before invoke so the ORB can recognise a VPMServerException
// in the reply and hand it back as an UnknownUserException; without it, the type test further down
// would have nothing to match.
_request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
// The caller's holder is wrapped in the out Any, so the reply's string sequence is meant to land
// in Msg itself and the caller reads Msg.value after the call; nothing is copied here afterwards.
org.omg.CORBA.Any _arg1 = _request.add_out_arg();
_arg1.insert_Streamable(Msg);
org.omg.CORBA.Any _ret_1 = _request.return_value();
// The return slot's type must be set before invoke so the reply can be decoded; IDL long is 32-bit
// and maps to Java int, which is why this method returns int.
_ret_1.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));

// invoke blocks until the reply arrives; a user exception raised by the server is stored in the
// request's environment instead of being thrown at this point.
_request.invoke();
// Both tests are needed: the environment itself may be null, and a non-null environment may hold
// no exception when the call succeeded.
if (_request.env() != null && _request.env().exception() != null) {
	java.lang.Exception _ex = _request.env().exception();
        // Declared user exceptions come back wrapped in UnknownUserException, whose except field
        // is an Any carrying the real exception value.
        if (_ex instanceof org.omg.CORBA.UnknownUserException) {
       	    org.omg.CORBA.UnknownUserException _uuex 
                                   = (org.omg.CORBA.UnknownUserException) _ex;
       	    // Comparing TypeCodes decides the case: if the server raised VPMServerException, it is
       	    // extracted from the Any and rethrown as that checked type, so callers catch exactly
       	    // what the method declares.
       	    if (_uuex.except.type().equal(
                        com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type())) {
       	        throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_uuex.except);
       	    } else 
       	        throw new org.omg.CORBA.MARSHAL(_ex.toString());
        }
}
    // Reached only when no exception was thrown above; the int login result is read from the
    // return slot typed as tk_long.
    return _ret_1.extract_long();
}; // end securityLogin




	/**
	 * Sends the role name as the sole in argument and returns a two-dimensional string array taken
	 * from the reply.
	 */
	public java.lang.String[][] setUserRole(java.lang.String RoleName) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
org.omg.CORBA.Request _request = _request("setUserRole");
_request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
org.omg.CORBA.Any _arg1 = _request.add_in_arg();
_arg1.insert_string(RoleName);
org.omg.CORBA.Any _ret = _request.return_value();
// A fresh matrix holder is created for each call so results from earlier calls never leak into
// this one.
com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringMatrixHolder _o_ret = new com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringMatrixHolder();
// The holder is inserted as the return value, so the reply is meant to be read into this very
// object; reading _o_ret.value below depends on the same instance being the one inserted here.
_ret.insert_Streamable(_o_ret);
_request.invoke();
if (_request.env() != null && _request.env().exception() != null) {
	java.lang.Exception _ex = _request.env().exception();
        if (_ex instanceof org.omg.CORBA.UnknownUserException) {
       	    org.omg.CORBA.UnknownUserException _uuex 
                                   = (org.omg.CORBA.UnknownUserException) _ex;
       	    if (_uuex.except.type().equal(
                        com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type())) {
       	        throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_uuex.except);
       	    } else 
       	        throw new org.omg.CORBA.MARSHAL(_ex.toString());
        }
}
    // The matrix is taken from the holder rather than from _ret, because the return Any was filled
    // through the inserted Streamable.
    return _o_ret.value;
}; // end setUserRole





	/**
	 * Returns nothing directly; the project list reaches the caller only through the
	 * ListOfProjects holder it passed in, and a VPMServerException leaves the holder without a new
	 * value from this call.
	 */
	public void GetListOfProjects(StringSeqHolder ListOfProjects) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
org.omg.CORBA.Request _request = _request("GetListOfProjects");
_request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
org.omg.CORBA.Any _arg1 = _request.add_out_arg();
// As in securityLogin, the caller's holder object itself is placed in the out Any, so no copy step
// follows the invoke.
_arg1.insert_Streamable(ListOfProjects);
_request.invoke();
if (_request.env() != null && _request.env().exception() != null) {
	java.lang.Exception _ex = _request.env().exception();
        if (_ex instanceof org.omg.CORBA.UnknownUserException) {
       	    org.omg.CORBA.UnknownUserException _uuex 
                                   = (org.omg.CORBA.UnknownUserException) _ex;
       	    if (_uuex.except.type().equal(
                        com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type())) {
       	        throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_uuex.except);
       	    } else 
       	        throw new org.omg.CORBA.MARSHAL(_ex.toString());
        }
}
}; // end GetListOfProjects




	/**
	 * Sends the project name as a single in argument; success is signalled only by the absence of
	 * an exception, as nothing is returned.
	 */
	public void SetProject(java.lang.String Project) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
org.omg.CORBA.Request _request = _request("SetProject");
_request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
org.omg.CORBA.Any _arg1 = _request.add_in_arg();
_arg1.insert_string(Project);
_request.invoke();
if (_request.env() != null && _request.env().exception() != null) {
	java.lang.Exception _ex = _request.env().exception();
        if (_ex instanceof org.omg.CORBA.UnknownUserException) {
       	    org.omg.CORBA.UnknownUserException _uuex 
                                   = (org.omg.CORBA.UnknownUserException) _ex;
       	    if (_uuex.except.type().equal(
                        com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type())) {
       	        throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_uuex.except);
       	    } else 
       	        throw new org.omg.CORBA.MARSHAL(_ex.toString());
        }
}
}; // end SetProject




	/**
	 * Unlike the sequence getters, the out Any here receives only a TypeCode and not the caller's
	 * holder, so the string has to be copied into CurrentProject once the call has finished.
	 */
	public void GetCurrentProject(org.omg.CORBA.StringHolder CurrentProject) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
org.omg.CORBA.Request _request = _request("GetCurrentProject");
_request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
org.omg.CORBA.Any _arg1 = _request.add_out_arg();
// Setting tk_string tells the ORB how to decode the out value; extract_string below depends on
// this type.
_arg1.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
_request.invoke();
if (_request.env() != null && _request.env().exception() != null) {
	java.lang.Exception _ex = _request.env().exception();
        if (_ex instanceof org.omg.CORBA.UnknownUserException) {
       	    org.omg.CORBA.UnknownUserException _uuex 
                                   = (org.omg.CORBA.UnknownUserException) _ex;
       	    if (_uuex.except.type().equal(
                        com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type())) {
       	        throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_uuex.except);
       	    } else 
       	        throw new org.omg.CORBA.MARSHAL(_ex.toString());
        }
}
// The copy happens only after the exception checks, so when VPMServerException is thrown,
// CurrentProject keeps whatever value it held before the call.
CurrentProject.value = _arg1.extract_string();
}; // end GetCurrentProject




	/**
	 * Same pattern as GetListOfProjects: the environment names reach the caller only through the
	 * ListOfEnvironments holder passed in.
	 */
	public void GetListOfEnvironments(StringSeqHolder ListOfEnvironments) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
org.omg.CORBA.Request _request = _request("GetListOfEnvironments");
_request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
org.omg.CORBA.Any _arg1 = _request.add_out_arg();
_arg1.insert_Streamable(ListOfEnvironments);
_request.invoke();
if (_request.env() != null && _request.env().exception() != null) {
	java.lang.Exception _ex = _request.env().exception();
        if (_ex instanceof org.omg.CORBA.UnknownUserException) {
       	    org.omg.CORBA.UnknownUserException _uuex 
                                   = (org.omg.CORBA.UnknownUserException) _ex;
       	    if (_uuex.except.type().equal(
                        com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type())) {
       	        throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_uuex.except);
       	    } else 
       	        throw new org.omg.CORBA.MARSHAL(_ex.toString());
        }
}
}; // end GetListOfEnvironments




	/**
	 * Sends the environment name as an in argument; like SetProject, it reports failure only by
	 * throwing.
	 */
	public void SetEnvironment(java.lang.String Environment) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
org.omg.CORBA.Request _request = _request("SetEnvironment");
_request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
org.omg.CORBA.Any _arg1 = _request.add_in_arg();
_arg1.insert_string(Environment);
_request.invoke();
if (_request.env() != null && _request.env().exception() != null) {
	java.lang.Exception _ex = _request.env().exception();
        if (_ex instanceof org.omg.CORBA.UnknownUserException) {
       	    org.omg.CORBA.UnknownUserException _uuex 
                                   = (org.omg.CORBA.UnknownUserException) _ex;
       	    if (_uuex.except.type().equal(
                        com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type())) {
       	        throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_uuex.except);
       	    } else 
       	        throw new org.omg.CORBA.MARSHAL(_ex.toString());
        }
}
}; // end SetEnvironment




	/**
	 * Mirrors GetCurrentProject: a string-typed out Any whose value is copied into the caller's
	 * Environment holder after a successful call.
	 */
	public void GetCurrentEnvironment(org.omg.CORBA.StringHolder Environment) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
org.omg.CORBA.Request _request = _request("GetCurrentEnvironment");
_request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
org.omg.CORBA.Any _arg1 = _request.add_out_arg();
_arg1.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
_request.invoke();
if (_request.env() != null && _request.env().exception() != null) {
	java.lang.Exception _ex = _request.env().exception();
        if (_ex instanceof org.omg.CORBA.UnknownUserException) {
       	    org.omg.CORBA.UnknownUserException _uuex 
                                   = (org.omg.CORBA.UnknownUserException) _ex;
       	    if (_uuex.except.type().equal(
                        com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type())) {
       	        throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_uuex.except);
       	    } else 
       	        throw new org.omg.CORBA.MARSHAL(_ex.toString());
        }
}
// Skipped whenever an exception was thrown above, so the holder is written only on success.
Environment.value = _arg1.extract_string();
}; // end GetCurrentEnvironment





	/**
	 * Two out arguments are added in parameter order, first BasicTypes and then FamilyNames; the
	 * wire order follows add order, so swapping these calls would swap which holder receives which
	 * sequence.
	 */
	public void GetListOfBasicTypes(StringSeqHolder BasicTypes, StringSeqHolder FamilyNames) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
org.omg.CORBA.Request _request = _request("GetListOfBasicTypes");
_request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
org.omg.CORBA.Any _arg1 = _request.add_out_arg();
_arg1.insert_Streamable(BasicTypes);
org.omg.CORBA.Any _arg2 = _request.add_out_arg();
_arg2.insert_Streamable(FamilyNames);
_request.invoke();
if (_request.env() != null && _request.env().exception() != null) {
	java.lang.Exception _ex = _request.env().exception();
        if (_ex instanceof org.omg.CORBA.UnknownUserException) {
       	    org.omg.CORBA.UnknownUserException _uuex 
                                   = (org.omg.CORBA.UnknownUserException) _ex;
       	    if (_uuex.except.type().equal(
                        com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type())) {
       	        throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_uuex.except);
       	    } else 
       	        throw new org.omg.CORBA.MARSHAL(_ex.toString());
        }
}
}; // end GetListOfBasicTypes





	/**
	 * The in argument aEnvName is added first, then the two out holders; the request's argument
	 * order must follow the IDL parameter order, in and out alike.
	 */
	public void GetListOfBasicTypesFromEnvironment(java.lang.String aEnvName, StringSeqHolder BasicTypes, StringSeqHolder FamilyNames) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
org.omg.CORBA.Request _request = _request("GetListOfBasicTypesFromEnvironment");
_request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
org.omg.CORBA.Any _arg1 = _request.add_in_arg();
_arg1.insert_string(aEnvName);
org.omg.CORBA.Any _arg2 = _request.add_out_arg();
_arg2.insert_Streamable(BasicTypes);
org.omg.CORBA.Any _arg3 = _request.add_out_arg();
_arg3.insert_Streamable(FamilyNames);
_request.invoke();
if (_request.env() != null && _request.env().exception() != null) {
	java.lang.Exception _ex = _request.env().exception();
        if (_ex instanceof org.omg.CORBA.UnknownUserException) {
       	    org.omg.CORBA.UnknownUserException _uuex 
                                   = (org.omg.CORBA.UnknownUserException) _ex;
       	    if (_uuex.except.type().equal(
                        com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type())) {
       	        throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_uuex.except);
       	    } else 
       	        throw new org.omg.CORBA.MARSHAL(_ex.toString());
        }
}
}; // end GetListOfBasicTypesFromEnvironment





	/**
	 * Same layout as GetListOfBasicTypesFromEnvironment: one environment name in, then RealTypes
	 * and FamilyNames filled through the caller's holders.
	 */
	public void GetListOfRealTypesFromEnvironment(java.lang.String aEnvName, StringSeqHolder RealTypes, StringSeqHolder FamilyNames) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
org.omg.CORBA.Request _request = _request("GetListOfRealTypesFromEnvironment");
_request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
org.omg.CORBA.Any _arg1 = _request.add_in_arg();
_arg1.insert_string(aEnvName);
org.omg.CORBA.Any _arg2 = _request.add_out_arg();
_arg2.insert_Streamable(RealTypes);
org.omg.CORBA.Any _arg3 = _request.add_out_arg();
_arg3.insert_Streamable(FamilyNames);
_request.invoke();
if (_request.env() != null && _request.env().exception() != null) {
	java.lang.Exception _ex = _request.env().exception();
        if (_ex instanceof org.omg.CORBA.UnknownUserException) {
       	    org.omg.CORBA.UnknownUserException _uuex 
                                   = (org.omg.CORBA.UnknownUserException) _ex;
       	    if (_uuex.except.type().equal(
                        com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type())) {
       	        throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_uuex.except);
       	    } else 
       	        throw new org.omg.CORBA.MARSHAL(_ex.toString());
        }
}
}; // end GetListOfRealTypesFromEnvironment





	/**
	 * Takes a basic type name and fills the Environments and FamilyNames holders, in that order.
	 */
	public void GetListOfEnvironmentFromBasicType(java.lang.String aBasicType, StringSeqHolder Environments, StringSeqHolder FamilyNames) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
org.omg.CORBA.Request _request = _request("GetListOfEnvironmentFromBasicType");
_request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
org.omg.CORBA.Any _arg1 = _request.add_in_arg();
_arg1.insert_string(aBasicType);
org.omg.CORBA.Any _arg2 = _request.add_out_arg();
_arg2.insert_Streamable(Environments);
org.omg.CORBA.Any _arg3 = _request.add_out_arg();
_arg3.insert_Streamable(FamilyNames);
_request.invoke();
if (_request.env() != null && _request.env().exception() != null) {
	java.lang.Exception _ex = _request.env().exception();
        if (_ex instanceof org.omg.CORBA.UnknownUserException) {
       	    org.omg.CORBA.UnknownUserException _uuex 
                                   = (org.omg.CORBA.UnknownUserException) _ex;
       	    if (_uuex.except.type().equal(
                        com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type())) {
       	        throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_uuex.except);
       	    } else 
       	        throw new org.omg.CORBA.MARSHAL(_ex.toString());
        }
}
}; // end GetListOfEnvironmentFromBasicType





	/**
	 * Has no in argument; both holders are out arguments, added first Environments and then
	 * FamilyNames.
	 */
	public void GetEnvironmentAlias(StringSeqHolder Environments, StringSeqHolder FamilyNames) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
org.omg.CORBA.Request _request = _request("GetEnvironmentAlias");
_request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
org.omg.CORBA.Any _arg1 = _request.add_out_arg();
_arg1.insert_Streamable(Environments);
org.omg.CORBA.Any _arg2 = _request.add_out_arg();
_arg2.insert_Streamable(FamilyNames);
_request.invoke();
if (_request.env() != null && _request.env().exception() != null) {
	java.lang.Exception _ex = _request.env().exception();
        if (_ex instanceof org.omg.CORBA.UnknownUserException) {
       	    org.omg.CORBA.UnknownUserException _uuex 
                                   = (org.omg.CORBA.UnknownUserException) _ex;
       	    if (_uuex.except.type().equal(
                        com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type())) {
       	        throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_uuex.except);
       	    } else 
       	        throw new org.omg.CORBA.MARSHAL(_ex.toString());
        }
}
}; // end GetEnvironmentAlias




	/**
	 * Takes a basic type name and fills RealTypes and FamilyNames through the caller's holders.
	 */
	public void GetListOfRealTypesFromBasicType(java.lang.String aBasicType, StringSeqHolder RealTypes, StringSeqHolder FamilyNames) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
org.omg.CORBA.Request _request = _request("GetListOfRealTypesFromBasicType");
_request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
org.omg.CORBA.Any _arg1 = _request.add_in_arg();
_arg1.insert_string(aBasicType);
org.omg.CORBA.Any _arg2 = _request.add_out_arg();
_arg2.insert_Streamable(RealTypes);
org.omg.CORBA.Any _arg3 = _request.add_out_arg();
_arg3.insert_Streamable(FamilyNames);
_request.invoke();
if (_request.env() != null && _request.env().exception() != null) {
	java.lang.Exception _ex = _request.env().exception();
        if (_ex instanceof org.omg.CORBA.UnknownUserException) {
       	    org.omg.CORBA.UnknownUserException _uuex 
                                   = (org.omg.CORBA.UnknownUserException) _ex;
       	    if (_uuex.except.type().equal(
                        com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type())) {
       	        throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_uuex.except);
       	    } else 
       	        throw new org.omg.CORBA.MARSHAL(_ex.toString());
        }
}
}; // end GetListOfRealTypesFromBasicType




	/**
	 * Two in strings are sent in order, basic type then environment name, followed by the two out
	 * holders; the four arguments go onto the wire in exactly this order.
	 */
	public void GetListOfRealTypesFromBasicTypeAndEnvironment(java.lang.String aBasicType, java.lang.String aEnvName, StringSeqHolder RealTypes, StringSeqHolder FamiliyNames) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
org.omg.CORBA.Request _request = _request("GetListOfRealTypesFromBasicTypeAndEnvironment");
_request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
org.omg.CORBA.Any _arg1 = _request.add_in_arg();
_arg1.insert_string(aBasicType);
org.omg.CORBA.Any _arg2 = _request.add_in_arg();
_arg2.insert_string(aEnvName);
org.omg.CORBA.Any _arg3 = _request.add_out_arg();
_arg3.insert_Streamable(RealTypes);
org.omg.CORBA.Any _arg4 = _request.add_out_arg();
_arg4.insert_Streamable(FamiliyNames);
_request.invoke();
if (_request.env() != null && _request.env().exception() != null) {
	java.lang.Exception _ex = _request.env().exception();
        if (_ex instanceof org.omg.CORBA.UnknownUserException) {
       	    org.omg.CORBA.UnknownUserException _uuex 
                                   = (org.omg.CORBA.UnknownUserException) _ex;
       	    if (_uuex.except.type().equal(
                        com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type())) {
       	        throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_uuex.except);
       	    } else 
       	        throw new org.omg.CORBA.MARSHAL(_ex.toString());
        }
}
}; // end  GetListOfRealTypesFromBasicTypeAndEnvironment




	/**
	 * Sends one type name and receives three strings; each out Any gets only a string TypeCode,
	 * and the values are copied into the three holders after the call.
	 */
	public void ComputeBasicTypeAndEnvironment(java.lang.String Type, org.omg.CORBA.StringHolder RealType, org.omg.CORBA.StringHolder BasicType, org.omg.CORBA.StringHolder Environment) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
org.omg.CORBA.Request _request = _request("ComputeBasicTypeAndEnvironment");
_request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
org.omg.CORBA.Any _arg1 = _request.add_in_arg();
_arg1.insert_string(Type);
org.omg.CORBA.Any _arg2 = _request.add_out_arg();
// Each of the three out slots is given its own tk_string type before invoke; an untyped slot could
// not be decoded from the reply.
_arg2.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
org.omg.CORBA.Any _arg3 = _request.add_out_arg();
_arg3.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
org.omg.CORBA.Any _arg4 = _request.add_out_arg();
_arg4.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
_request.invoke();
if (_request.env() != null && _request.env().exception() != null) {
	java.lang.Exception _ex = _request.env().exception();
        if (_ex instanceof org.omg.CORBA.UnknownUserException) {
       	    org.omg.CORBA.UnknownUserException _uuex 
                                   = (org.omg.CORBA.UnknownUserException) _ex;
       	    if (_uuex.except.type().equal(
                        com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type())) {
       	        throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_uuex.except);
       	    } else 
       	        throw new org.omg.CORBA.MARSHAL(_ex.toString());
        }
}
// The mapping follows add order: the second argument fills RealType, the third fills BasicType and
// the fourth fills Environment. Reordering the add_out_arg calls without reordering these lines
// would put values in the wrong holders.
RealType.value = _arg2.extract_string();
BasicType.value = _arg3.extract_string();
Environment.value = _arg4.extract_string();
}; // end  ComputeBasicTypeAndEnvironment





	/**
	 * Sends an environment name and receives one string, which is copied into SavedEnvAliasName
	 * only when no exception was thrown.
	 */
	public void GetSavedEnvironment(java.lang.String aEnvName, org.omg.CORBA.StringHolder SavedEnvAliasName) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException {
org.omg.CORBA.Request _request = _request("GetSavedEnvironment");
_request.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
org.omg.CORBA.Any _arg1 = _request.add_in_arg();
_arg1.insert_string(aEnvName);
org.omg.CORBA.Any _arg2 = _request.add_out_arg();
_arg2.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
_request.invoke();
if (_request.env() != null && _request.env().exception() != null) {
	java.lang.Exception _ex = _request.env().exception();
        if (_ex instanceof org.omg.CORBA.UnknownUserException) {
       	    org.omg.CORBA.UnknownUserException _uuex 
                                   = (org.omg.CORBA.UnknownUserException) _ex;
       	    if (_uuex.except.type().equal(
                        com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type())) {
       	        throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(_uuex.except);
       	    } else 
       	        throw new org.omg.CORBA.MARSHAL(_ex.toString());
        }
}
// As in the other single-string getters, the holder is written only after the exception checks
// have passed.
SavedEnvAliasName.value = _arg2.extract_string();
}; // end GetSavedEnvironment


    //  --- Types --------------------------------------------------------------
           
    public static final java.lang.String[] _interfaces = {
	    "IDL:VPM_Security/SecurityManager:1.0"
    };

    //  --- Inherited Operations -----------------------------------------------
    public java.lang.String[] _ids() {
        // Returns the shared _interfaces array itself and not a copy; it lists the single
        // repository id this stub reports for itself.
        return _interfaces;
    } // end _ids
        
    /**
     * Always returns null, so a caller of _deref gets no object from this stub.
     */
    public java.lang.Object _deref() {
        return null;
    } // end _deref
} // end class
