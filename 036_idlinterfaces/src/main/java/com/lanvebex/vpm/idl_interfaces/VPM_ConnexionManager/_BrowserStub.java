/*
 * Client-side proxy for the remote Browser interface that turns each Java call into a synchronous
 * CORBA Dynamic Invocation Interface request. Every method follows the same sequence: create a
 * Request named after the operation, register the VPMServerException TypeCode, add arguments in
 * IDL order, attach holders for reply data, invoke, then translate any user exception recorded on
 * the request. Results come back through Holder objects. Out and inout parameters fill the
 * caller's holders. Return values are read into a fresh holder, whose value the method returns.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager;

/**
 * Interface definition: Browser
 */
public class _BrowserStub extends org.omg.CORBA.portable.ObjectImpl implements com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager.Browser {

    /**
     * Sends _CNode1 as inout and _NlsNode and _CNodeList as out, and returns nothing. All results
     * arrive by overwriting the holders' value fields, so callers pass non-null holders.
     * _CNode1.value must be set beforehand, because its current contents are marshalled.
     */
    public void GetConnexionData(
        com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager.CNodeHolder _CNode1, 
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsNodeHolder _NlsNode, 
        com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager.CNodeSeqHolder _CNodeList
        ) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException { 
        // The server selects the method by this name, so it must match the IDL operation exactly.
        org.omg.CORBA.Request __r = _request("GetConnexionData");
        // Declares the one user exception the reply may carry, so the ORB can recognise and
        // unmarshal it as a declared exception.
        __r.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        // in/inout args query: 

        __r.add_inout_arg().insert_Streamable(_CNode1);

        // out args query: 

        __r.add_out_arg().insert_Streamable(_NlsNode);

        // Arguments are positional. The inout node, then the NlsNode, then the node sequence must
        // follow the IDL parameter order, or the server reads mismatched types.
        __r.add_out_arg().insert_Streamable(_CNodeList);

        // Blocks until the reply arrives; the holders inserted above are filled from that reply.
        __r.invoke();

        // Errors are recorded in the request's Environment rather than thrown at this point, so
        // the code inspects env() after invoke.
        if ((__r.env() != null) && (__r.env().exception() != null)) {
            Exception __ex = __r.env().exception();
            if (__ex instanceof org.omg.CORBA.UnknownUserException) {
                org.omg.CORBA.UnknownUserException e = (org.omg.CORBA.UnknownUserException)__ex;
                // Comparing TypeCodes identifies the payload in e.except. A match is extracted
                // back into a typed VPMServerException, so callers can catch the declared checked
                // exception.
                if (e.except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type())) {
                    throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(e.except);
                } else {
                    // A user exception of any other type is outside this operation's contract, so
                    // it is rethrown as a MARSHAL system exception carrying the original text.
                    throw new org.omg.CORBA.MARSHAL(__ex.toString());
                }
            }
        }

    }

    /**
     * Sends the key through its Helper and _graphKind as a plain string, both as in arguments.
     * Fills _CNodeSeqHolder as an out parameter and also returns a CNode array.
     */
    public com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager.CNode[] GetImpactsOnList(
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey _CBOKey, 
        String _graphKind, 
        com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager.CNodeSeqHolder _CNodeSeqHolder
        ) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException { 
        org.omg.CORBA.Request __r = _request("GetImpactsOnList");
        __r.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        // in/inout args query: 

        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKeyHelper.insert(__r.add_in_arg(), _CBOKey);

        __r.add_in_arg().insert_string(_graphKind);

        // out args query: 

        __r.add_out_arg().insert_Streamable(_CNodeSeqHolder);

        // The return slot is prepared before invoke: inserting a holder into the return-value Any
        // fixes the type the reply is read into.
        org.omg.CORBA.Any __result = __r.return_value();
        com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager.CNodeSeqHolder __result_holder = new com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager.CNodeSeqHolder();
        // The holder type sets the shape of the result; CNodeSeqHolder yields CNode[], matching
        // the declared return type.
        __result.insert_Streamable(__result_holder);

        __r.invoke();

        if ((__r.env() != null) && (__r.env().exception() != null)) {
            Exception __ex = __r.env().exception();
            if (__ex instanceof org.omg.CORBA.UnknownUserException) {
                org.omg.CORBA.UnknownUserException e = (org.omg.CORBA.UnknownUserException)__ex;
                if (e.except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type())) {
                    throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(e.except);
                } else {
                    throw new org.omg.CORBA.MARSHAL(__ex.toString());
                }
            }
        }

        return __result_holder.value;
    }

    /**
     * Same argument layout as GetImpactsOnList, but the result is two-dimensional.
     */
    public com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager.CNode[][] GetImpactedByList(
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey _CBOKey, 
        String _graphKind, 
        com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager.CNodeSeqHolder _CNodeSeqHolder
        ) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException { 
        org.omg.CORBA.Request __r = _request("GetImpactedByList");
        __r.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        // in/inout args query: 

        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKeyHelper.insert(__r.add_in_arg(), _CBOKey);

        __r.add_in_arg().insert_string(_graphKind);

        // out args query: 

        __r.add_out_arg().insert_Streamable(_CNodeSeqHolder);

        org.omg.CORBA.Any __result = __r.return_value();
        // CNodeSeqSeqHolder makes the reply decode as CNode[][], the declared return type.
        com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager.CNodeSeqSeqHolder __result_holder = new com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager.CNodeSeqSeqHolder();
        __result.insert_Streamable(__result_holder);

        __r.invoke();

        if ((__r.env() != null) && (__r.env().exception() != null)) {
            Exception __ex = __r.env().exception();
            if (__ex instanceof org.omg.CORBA.UnknownUserException) {
                org.omg.CORBA.UnknownUserException e = (org.omg.CORBA.UnknownUserException)__ex;
                if (e.except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type())) {
                    throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(e.except);
                } else {
                    throw new org.omg.CORBA.MARSHAL(__ex.toString());
                }
            }
        }

        return __result_holder.value;
    }

    /**
     * Takes two keys and a graph kind, all as in arguments, and returns a CNode array with no out
     * parameters.
     */
    public com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager.CNode[] GetDependencyBetween(
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey _CBOKey1, 
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey _CBOKey2, 
        String _graphKind
        ) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException { 
        org.omg.CORBA.Request __r = _request("GetDependencyBetween");
        __r.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        // in/inout args query: 

        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKeyHelper.insert(__r.add_in_arg(), _CBOKey1);

        // Order matters: _CBOKey1 is marshalled first and _CBOKey2 second, so swapping them at the
        // call site sends them to the server in swapped roles.
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKeyHelper.insert(__r.add_in_arg(), _CBOKey2);

        __r.add_in_arg().insert_string(_graphKind);

        org.omg.CORBA.Any __result = __r.return_value();
        com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager.CNodeSeqHolder __result_holder = new com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager.CNodeSeqHolder();
        __result.insert_Streamable(__result_holder);

        __r.invoke();

        if ((__r.env() != null) && (__r.env().exception() != null)) {
            Exception __ex = __r.env().exception();
            if (__ex instanceof org.omg.CORBA.UnknownUserException) {
                org.omg.CORBA.UnknownUserException e = (org.omg.CORBA.UnknownUserException)__ex;
                if (e.except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type())) {
                    throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(e.except);
                } else {
                    throw new org.omg.CORBA.MARSHAL(__ex.toString());
                }
            }
        }

        return __result_holder.value;
    }

    /**
     * Same shape as GetImpactedByList: the key and graph kind go in, _CNodeSeqHolder comes out,
     * and a CNode[][] is returned.
     */
    public com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager.CNode[][] GetConnectedObjectList(
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey _CBOKey, 
        String _graphKind, 
        com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager.CNodeSeqHolder _CNodeSeqHolder
        ) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException { 
        org.omg.CORBA.Request __r = _request("GetConnectedObjectList");
        __r.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        // in/inout args query: 

        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKeyHelper.insert(__r.add_in_arg(), _CBOKey);

        __r.add_in_arg().insert_string(_graphKind);

        // out args query: 

        __r.add_out_arg().insert_Streamable(_CNodeSeqHolder);

        org.omg.CORBA.Any __result = __r.return_value();
        com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager.CNodeSeqSeqHolder __result_holder = new com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager.CNodeSeqSeqHolder();
        __result.insert_Streamable(__result_holder);

        __r.invoke();

        if ((__r.env() != null) && (__r.env().exception() != null)) {
            Exception __ex = __r.env().exception();
            if (__ex instanceof org.omg.CORBA.UnknownUserException) {
                org.omg.CORBA.UnknownUserException e = (org.omg.CORBA.UnknownUserException)__ex;
                if (e.except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type())) {
                    throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(e.except);
                } else {
                    throw new org.omg.CORBA.MARSHAL(__ex.toString());
                }
            }
        }

        return __result_holder.value;
    }

    /**
     * Repository ID of the Browser interface, exposed through _ids for interface identity checks.
     */
    public static final String[] _interfaces = {
      "IDL:VPM_ConnexionManager/Browser:1.0" 
    };

    /**
     * Returns the shared static array itself, so callers must not modify its elements.
     */
    public String[] _ids() { return _interfaces; }

public Object _deref() {return null;}

}
