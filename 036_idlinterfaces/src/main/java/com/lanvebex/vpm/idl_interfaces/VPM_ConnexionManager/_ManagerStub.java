/*
 * Client-side proxy for the remote Manager interface, issuing one synchronous CORBA Dynamic
 * Invocation Interface request per method. Each method names the operation, registers the
 * VPMServerException TypeCode, and marshals its arguments in IDL order through Helper classes or
 * typed Any inserts. It prepares a result holder when there is a return value, invokes the
 * request, and rethrows a VPMServerException found in the request's Environment. Among the void
 * methods, GetData, CreateConnexion, CreateDependency, SynchronizeObject, CheckConnexionState and
 * CheckConnectedObjectState pass inout holders that the reply updates. The other void methods
 * report only success or an exception. The methods share no state beyond the ObjectImpl delegate
 * that addresses the remote object.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager;

/**
 * Interface definition: Manager
 */
public class _ManagerStub extends org.omg.CORBA.portable.ObjectImpl implements com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager.Manager {

    /**
     * Sends _attributeName as the only in argument and returns a String array decoded through a
     * StringSeqHolder.
     */
    public String[] GetAllSubType(
        String _attributeName
        ) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException { 
        // Operation name the server dispatches on; it must match the IDL name exactly.
        org.omg.CORBA.Request __r = _request("GetAllSubType");
        // Declaring VPMServerException lets the ORB unmarshal it from the reply as a known user
        // exception.
        __r.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        // in/inout args query: 

        __r.add_in_arg().insert_string(_attributeName);

        // Set up before invoke so the reply's string sequence is read into the holder below.
        org.omg.CORBA.Any __result = __r.return_value();
        com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHolder __result_holder = new com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHolder();
        __result.insert_Streamable(__result_holder);

        // Synchronous call; returns once the reply or a recorded exception is available.
        __r.invoke();

        // Errors are read from the request's Environment after the call rather than caught as
        // thrown exceptions.
        if ((__r.env() != null) && (__r.env().exception() != null)) {
            Exception __ex = __r.env().exception();
            if (__ex instanceof org.omg.CORBA.UnknownUserException) {
                org.omg.CORBA.UnknownUserException e = (org.omg.CORBA.UnknownUserException)__ex;
                // A matching TypeCode means the payload is a VPMServerException, which is
                // extracted and rethrown typed.
                if (e.except.type().equal(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type())) {
                    throw com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.extract(e.except);
                } else {
                    // Any other user exception is not declared for this operation and surfaces as
                    // MARSHAL with the original text.
                    throw new org.omg.CORBA.MARSHAL(__ex.toString());
                }
            }
        }

        // The string sequence read from the reply, as a Java array.
        return __result_holder.value;
    }

    /**
     * The NlsNode holder is both argument and result. Its current value is sent and then replaced
     * by the server's version, so callers supply a populated, non-null holder.
     */
    public void GetData(
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsNodeHolder _NlsNode
        ) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException { 
        org.omg.CORBA.Request __r = _request("GetData");
        __r.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        // in/inout args query: 

        __r.add_inout_arg().insert_Streamable(_NlsNode);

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

    }

    /**
     * Pure update: sends the object key and a sequence of attributes with no reply data, so
     * success is signalled only by the absence of an exception.
     */
    public void PutAttribute(
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey _BObjectKey, 
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsProductAttribute[] _NlsProductAttributeList
        ) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException { 
        org.omg.CORBA.Request __r = _request("PutAttribute");
        __r.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        // in/inout args query: 

        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKeyHelper.insert(__r.add_in_arg(), _BObjectKey);

        // The attribute array is marshalled as a single sequence through its Helper; an empty
        // array goes out as a zero-length sequence.
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsProductAttributeSeqHelper.insert(__r.add_in_arg(), _NlsProductAttributeList);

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

    }

    /**
     * Sends the object key and a list of connected-object keys. Passes _NlsNode inout so the reply
     * can hand back an updated node in _NlsNode.value.
     */
    public void CreateConnexion(
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey _BObjectKey, 
        com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager.CBObjectKey[] _CBObjectKeyList, 
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsNodeHolder _NlsNode
        ) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException { 
        org.omg.CORBA.Request __r = _request("CreateConnexion");
        __r.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        // in/inout args query: 

        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKeyHelper.insert(__r.add_in_arg(), _BObjectKey);

        // The key list travels as one sequence, after the single object key, matching the IDL
        // parameter order.
        com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager.CBObjectKeySeqHelper.insert(__r.add_in_arg(), _CBObjectKeyList);

        // The inout holder is the third argument; this position must match the IDL signature, or
        // the server reads mismatched types.
        __r.add_inout_arg().insert_Streamable(_NlsNode);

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

    }

    /**
     * Uses the same wire layout as CreateConnexion; only the operation name differs, so the server
     * decides what is created.
     */
    public void CreateDependency(
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey _BObjectKey, 
        com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager.CBObjectKey[] _CBObjectKeyList, 
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsNodeHolder _NlsNode
        ) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException { 
        org.omg.CORBA.Request __r = _request("CreateDependency");
        __r.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        // in/inout args query: 

        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKeyHelper.insert(__r.add_in_arg(), _BObjectKey);

        com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager.CBObjectKeySeqHelper.insert(__r.add_in_arg(), _CBObjectKeyList);

        // As in CreateConnexion, the caller reads the server's node from _NlsNode.value after the
        // call.
        __r.add_inout_arg().insert_Streamable(_NlsNode);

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

    }

    /**
     * Takes a whole key sequence plus a graph kind and returns a two-dimensional CNode array.
     */
    public com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager.CNode[][] GetConnexion(
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey[] _BObjectKeyList, 
        String _graphKind) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException { 
        org.omg.CORBA.Request __r = _request("GetConnexion");
        __r.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        // in/inout args query: 

        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKeySeqHelper.insert(__r.add_in_arg(), _BObjectKeyList);

        // The graph kind follows the key sequence; the two in arguments are positional.
        __r.add_in_arg().insert_string(_graphKind);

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
     * Sends two keys as in arguments and returns nothing.
     */
    public void PutOwner(
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey _BObjectKey, 
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey _BObjectOwner
        ) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException { 
        org.omg.CORBA.Request __r = _request("PutOwner");
        __r.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        // in/inout args query: 

        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKeyHelper.insert(__r.add_in_arg(), _BObjectKey);

        // The owner key is the second in argument and the object key the first, so reversing them
        // at the call site sends them in swapped roles.
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKeyHelper.insert(__r.add_in_arg(), _BObjectOwner);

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

    }

    /**
     * Takes one key and returns a single NlsNode, with no out or inout parameters.
     */
    public com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsNode GetOwner(
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey _BObjectKey
        ) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException { 
        org.omg.CORBA.Request __r = _request("GetOwner");
        __r.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        // in/inout args query: 

        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKeyHelper.insert(__r.add_in_arg(), _BObjectKey);

        org.omg.CORBA.Any __result = __r.return_value();
        // An NlsNodeHolder receives the returned structure; its value is what the method returns.
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsNodeHolder __result_holder = new com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsNodeHolder();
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
     * Sends an object key and a sequence of connected-object keys with no reply data.
     */
    public void PutConnectedObject(
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey _BObjectKey, 
        com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager.CBObjectKey[] _CBObjectKeyList
        ) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException { 
        org.omg.CORBA.Request __r = _request("PutConnectedObject");
        __r.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        // in/inout args query: 

        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKeyHelper.insert(__r.add_in_arg(), _BObjectKey);

        com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager.CBObjectKeySeqHelper.insert(__r.add_in_arg(), _CBObjectKeyList);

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

    }

    /**
     * Same argument layout as PutConnectedObject; only the operation name distinguishes the two
     * requests.
     */
    public void DropConnectedObject(
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey _BObjectKey, 
        com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager.CBObjectKey[] _CBObjectKeyList
        ) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException { 
        org.omg.CORBA.Request __r = _request("DropConnectedObject");
        __r.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        // in/inout args query: 

        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKeyHelper.insert(__r.add_in_arg(), _BObjectKey);

        com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager.CBObjectKeySeqHelper.insert(__r.add_in_arg(), _CBObjectKeyList);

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

    }

    /**
     * Single-key counterpart of GetConnexion: one key and a graph kind go in, and a CNode[][]
     * comes back.
     */
    public com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager.CNode[][] GetConnectedObject(
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey _BObjectKey, 
        String _graphKind
        ) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException { 
        org.omg.CORBA.Request __r = _request("GetConnectedObject");
        __r.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        // in/inout args query: 

        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKeyHelper.insert(__r.add_in_arg(), _BObjectKey);

        __r.add_in_arg().insert_string(_graphKind);

        org.omg.CORBA.Any __result = __r.return_value();
        // The two-level sequence holder matches the CNode[][] return type.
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
     * Sends the key plus a string array marshalled as a string sequence through StringSeqHelper,
     * and returns nothing.
     */
    public void CreateConnectors(
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey _BObjectKey, 
        String[] _product
        ) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException { 
        org.omg.CORBA.Request __r = _request("CreateConnectors");
        __r.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        // in/inout args query: 

        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKeyHelper.insert(__r.add_in_arg(), _BObjectKey);

        // An empty array is sent as a zero-length sequence rather than omitted.
        com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHelper.insert(__r.add_in_arg(), _product);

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

    }

    /**
     * Same layout as CreateConnectors under a different operation name.
     */
    public void RemoveConnectors(
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey _BObjectKey, 
        String[] _product
        ) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException { 
        org.omg.CORBA.Request __r = _request("RemoveConnectors");
        __r.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        // in/inout args query: 

        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKeyHelper.insert(__r.add_in_arg(), _BObjectKey);

        com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHelper.insert(__r.add_in_arg(), _product);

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

    }

    /**
     * Returns a String array read into a StringSeqHolder; the object key is the only argument.
     */
    public String[] GetConnectors(
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey _BObjectKey
        ) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException { 
        org.omg.CORBA.Request __r = _request("GetConnectors");
        __r.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        // in/inout args query: 

        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKeyHelper.insert(__r.add_in_arg(), _BObjectKey);

        org.omg.CORBA.Any __result = __r.return_value();
        com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHolder __result_holder = new com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHolder();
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
     * Sends a sequence of object keys and returns nothing; an empty array goes out as a
     * zero-length sequence.
     */
    public void Synchronize(
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey[] _BObjectKeyList
        ) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException { 
        org.omg.CORBA.Request __r = _request("Synchronize");
        __r.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        // in/inout args query: 

        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKeySeqHelper.insert(__r.add_in_arg(), _BObjectKeyList);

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

    }

    /**
     * _BObjectKey1 is sent as in. _BObjectKey2 is an inout holder whose value is sent and then
     * overwritten by the reply, so the caller reads the result from _BObjectKey2.value.
     */
    public void SynchronizeObject(
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey _BObjectKey1, 
        com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager.CBObjectKeyHolder _BObjectKey2
        ) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException { 
        org.omg.CORBA.Request __r = _request("SynchronizeObject");
        __r.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        // in/inout args query: 

        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKeyHelper.insert(__r.add_in_arg(), _BObjectKey1);

        // Inout follows the in key, matching the IDL parameter order.
        __r.add_inout_arg().insert_Streamable(_BObjectKey2);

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

    }

    /**
     * The whole key list travels inout: the caller's sequence is sent, and the holder's value is
     * replaced with the reply's sequence after invoke.
     */
    public void CheckConnexionState(
        com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager.CBObjectKeySeqHolder _CBObjectKeyList
        ) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException { 
        org.omg.CORBA.Request __r = _request("CheckConnexionState");
        __r.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        // in/inout args query: 

        __r.add_inout_arg().insert_Streamable(_CBObjectKeyList);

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

    }

    /**
     * Combines an in key with an inout key-sequence holder; the caller's sequence is sent and then
     * replaced from the reply.
     */
    public void CheckConnectedObjectState(
        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey _BObjectKey, 
        com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager.CBObjectKeySeqHolder _CBObjectKeySeqHolder
        ) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException { 
        org.omg.CORBA.Request __r = _request("CheckConnectedObjectState");
        __r.exceptions().add(com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper.type());
        // in/inout args query: 

        com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKeyHelper.insert(__r.add_in_arg(), _BObjectKey);

        // The holder is marshalled after the key, matching the IDL parameter order.
        __r.add_inout_arg().insert_Streamable(_CBObjectKeySeqHolder);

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

    }

    /**
     * Repository ID of the Manager interface, exposed through _ids for interface identity checks.
     */
    public static final String[] _interfaces = {
      "IDL:VPM_ConnexionManager/Manager:1.0" 
    };

    /**
     * Returns the static array itself rather than a copy.
     */
    public String[] _ids() { return _interfaces; }

public Object _deref() {return null;}

}
