/*
 * Client-side proxy for a remote NlsSecurityManager object, built on the CORBA Dynamic Invocation
 * Interface rather than on streamed marshalling. Every remote-call method follows the same
 * sequence. It creates a Request named after the remote operation and registers the
 * VPMServerException type code. It then adds in arguments as Anys and out arguments as
 * caller-supplied holders, invokes synchronously, and inspects the request's environment. A
 * matching user exception is unwrapped and rethrown as VPMServerException, and any other user
 * exception becomes a MARSHAL system exception. Results come back through the caller's holders, or
 * through the request's return-value Any for securityLogin and setUserRole.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_NlsSecurity;

import com.lanvebex.catweb.base.util.NLSStringSeqHolder;
import com.lanvebex.catweb.base.util.NlsStringHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper;

import org.omg.CORBA.portable.ObjectImpl;

/**
 * Inherits _request and the ORB delegate from ObjectImpl, so the stub must be bound to an object
 * reference before any method is called; ObjectImpl reports an unbound delegate with an exception
 * before any request is built.
 */
public class _NlsSecurityManagerStub
        extends ObjectImpl
        implements NlsSecurityManager {

    /**
     * Sends the login operation with no in arguments. The server fills DbList through the single
     * out argument and returns an IDL long, which arrives here as a Java int.
     */
    public int securityLogin(NLSStringSeqHolder DbList)
            throws VPMServerException {
        // DII dispatches by operation name, so this string must match the remote operation
        // exactly; a typo only shows up at run time as a system exception from the ORB.
        org.omg.CORBA.Request _request = _request("securityLogin");
        // Registering the type code tells the ORB which user exception this call may raise; when
        // the server raises it, the ORB records an UnknownUserException wrapping an Any, which the
        // check after invoke unwraps.
        _request.exceptions().add(VPMServerExceptionHelper.type());

        // insert_Streamable binds the caller's holder to the out argument, so after invoke the ORB
        // writes the returned sequence straight into DbList.value; the caller must therefore pass
        // a holder object, not null.
        _request.add_out_arg().insert_Streamable(DbList);
        org.omg.CORBA.Any _return = _request.return_value();
        // The return Any needs a type code before invoke so the ORB knows how to read the reply;
        // tk_long is the 32-bit IDL long. ORB.init() with no arguments yields the singleton ORB,
        // used here only as a type-code factory.
        _return.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        // invoke blocks until the reply arrives; out holders and the return Any hold the server's
        // values only when no exception was recorded.
        _request.invoke();

        // A user exception is not thrown by invoke; it is stored in the request's Environment, so
        // both the environment and its exception have to be tested before any result is read.
        if (_request.env() != null
            && _request.env().exception() != null) {
            Exception except = _request.env().exception();
            if (except instanceof org.omg.CORBA.UnknownUserException) {
                org.omg.CORBA.UnknownUserException ex =
                        (org.omg.CORBA.UnknownUserException) except;
                // Type codes are compared with equal, so the server's exception is matched by its
                // type code; extract then decodes the Any back into a VPMServerException carrying
                // the server's fields.
                if (ex.except.type().equal(VPMServerExceptionHelper.type())) {
                    throw VPMServerExceptionHelper.extract(ex.except);
                }
                // A user exception of any other type cannot be declared by this method's throws
                // clause, so it is surfaced as an unchecked MARSHAL whose message is the original
                // exception's text.
                throw new org.omg.CORBA.MARSHAL(except.toString());
            }
        }
        // Reached only when no exception was thrown above; extract_long reads the int the ORB
        // stored in the return Any during invoke.
        return _return.extract_long();
    }

    /**
     * Unlike the other operations here, hands the sequence back as the operation result instead of
     * through an out holder.
     */
    public com.lanvebex.catweb.base.util.NlsString[] setUserRole(com.lanvebex.catweb.base.util.NlsString fullName)
            throws VPMServerException {
        org.omg.CORBA.Request _request = _request("setUserRole");
        _request.exceptions().add(VPMServerExceptionHelper.type());

        // The helper writes both the value and its type code into the fresh in-argument Any, which
        // is what lets the ORB marshal it without a static stub.
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(),
                fullName);

        org.omg.CORBA.Any _return = _request.return_value();
        // A holder local to this call receives the reply; binding it to the return Any below makes
        // invoke read the returned sequence into _result.value.
        com.lanvebex.catweb.base.util.NLSStringSeqHolder _result = new com.lanvebex.catweb.base.util.NLSStringSeqHolder();
        _return.insert_Streamable(_result);
        _request.invoke();

        if (_request.env() != null
            && _request.env().exception() != null) {
            Exception except = _request.env().exception();
            if (except instanceof org.omg.CORBA.UnknownUserException) {
                org.omg.CORBA.UnknownUserException ex =
                        (org.omg.CORBA.UnknownUserException) except;
                if (ex.except.type().equal(VPMServerExceptionHelper.type())) {
                    throw VPMServerExceptionHelper.extract(ex.except);
                }
                throw new org.omg.CORBA.MARSHAL(except.toString());
            }
        }
        // Returns the array the ORB placed in the holder during invoke, not the holder itself, so
        // the caller sees a plain NlsString array.
        return _result.value;
    }

    /**
     * Takes a holder and returns nothing; on success the project list is in projectlist.value, and
     * on failure the holder's previous contents are not replaced by this method.
     */
    public void GetListOfProjects(NLSStringSeqHolder projectlist)
            throws VPMServerException {
        org.omg.CORBA.Request _request = _request("GetListOfProjects");
        _request.exceptions().add(VPMServerExceptionHelper.type());

        // The only argument is an out argument, so the request carries nothing but the operation
        // name to the server.
        _request.add_out_arg().insert_Streamable(projectlist);
        _request.invoke();

        if (_request.env() != null
            && _request.env().exception() != null) {
            Exception except = _request.env().exception();
            if (except instanceof org.omg.CORBA.UnknownUserException) {
                org.omg.CORBA.UnknownUserException ex =
                        (org.omg.CORBA.UnknownUserException) except;
                if (ex.except.type().equal(VPMServerExceptionHelper.type())) {
                    throw VPMServerExceptionHelper.extract(ex.except);
                }
                throw new org.omg.CORBA.MARSHAL(except.toString());
            }
        }
    }

    /**
     * Sends one project name as an in argument and receives nothing back; a server-side failure is
     * visible to the caller only through the exception handling below.
     */
    public void SetProject(com.lanvebex.catweb.base.util.NlsString projectname)
            throws VPMServerException {
        org.omg.CORBA.Request _request = _request("SetProject");
        _request.exceptions().add(VPMServerExceptionHelper.type());

        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(),
                projectname);
        _request.invoke();

        if (_request.env() != null
            && _request.env().exception() != null) {
            Exception except = _request.env().exception();
            if (except instanceof org.omg.CORBA.UnknownUserException) {
                org.omg.CORBA.UnknownUserException ex =
                        (org.omg.CORBA.UnknownUserException) except;
                if (ex.except.type().equal(VPMServerExceptionHelper.type())) {
                    throw VPMServerExceptionHelper.extract(ex.except);
                }
                throw new org.omg.CORBA.MARSHAL(except.toString());
            }
        }
    }

    /**
     * A single name comes back, so the out argument uses NlsStringHolder rather than a sequence
     * holder; the result is in projectname.value after a successful call.
     */
    public void GetCurrentProject(NlsStringHolder projectname)
            throws VPMServerException {
        org.omg.CORBA.Request _request = _request("GetCurrentProject");
        _request.exceptions().add(VPMServerExceptionHelper.type());

        _request.add_out_arg().insert_Streamable(projectname);
        _request.invoke();

        if (_request.env() != null
            && _request.env().exception() != null) {
            Exception except = _request.env().exception();
            if (except instanceof org.omg.CORBA.UnknownUserException) {
                org.omg.CORBA.UnknownUserException ex =
                        (org.omg.CORBA.UnknownUserException) except;
                if (ex.except.type().equal(VPMServerExceptionHelper.type())) {
                    throw VPMServerExceptionHelper.extract(ex.except);
                }
                throw new org.omg.CORBA.MARSHAL(except.toString());
            }
        }
    }

    /**
     * Same shape as GetListOfProjects: one sequence out argument and no in arguments, with the
     * list delivered in envlist.value.
     */
    public void GetListOfEnvironments(NLSStringSeqHolder envlist)
            throws VPMServerException {
        org.omg.CORBA.Request _request = _request("GetListOfEnvironments");
        _request.exceptions().add(VPMServerExceptionHelper.type());

        _request.add_out_arg().insert_Streamable(envlist);
        _request.invoke();

        if (_request.env() != null
            && _request.env().exception() != null) {
            Exception except = _request.env().exception();
            if (except instanceof org.omg.CORBA.UnknownUserException) {
                org.omg.CORBA.UnknownUserException ex =
                        (org.omg.CORBA.UnknownUserException) except;
                if (ex.except.type().equal(VPMServerExceptionHelper.type())) {
                    throw VPMServerExceptionHelper.extract(ex.except);
                }
                throw new org.omg.CORBA.MARSHAL(except.toString());
            }
        }
    }

    /**
     * Sends one environment name as an in argument and receives no data; only the exception path
     * reports the outcome.
     */
    public void SetEnvironment(com.lanvebex.catweb.base.util.NlsString envname)
            throws VPMServerException {
        org.omg.CORBA.Request _request = _request("SetEnvironment");
        _request.exceptions().add(VPMServerExceptionHelper.type());

        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(),
                envname);
        _request.invoke();

        if (_request.env() != null
            && _request.env().exception() != null) {
            Exception except = _request.env().exception();
            if (except instanceof org.omg.CORBA.UnknownUserException) {
                org.omg.CORBA.UnknownUserException ex =
                        (org.omg.CORBA.UnknownUserException) except;
                if (ex.except.type().equal(VPMServerExceptionHelper.type())) {
                    throw VPMServerExceptionHelper.extract(ex.except);
                }
                throw new org.omg.CORBA.MARSHAL(except.toString());
            }
        }
    }

    /**
     * The current environment name is written into envname.value by the ORB during invoke.
     */
    public void GetCurrentEnvironment(NlsStringHolder envname)
            throws VPMServerException {
        org.omg.CORBA.Request _request = _request("GetCurrentEnvironment");
        _request.exceptions().add(VPMServerExceptionHelper.type());

        _request.add_out_arg().insert_Streamable(envname);
        _request.invoke();

        if (_request.env() != null
            && _request.env().exception() != null) {
            Exception except = _request.env().exception();
            if (except instanceof org.omg.CORBA.UnknownUserException) {
                org.omg.CORBA.UnknownUserException ex =
                        (org.omg.CORBA.UnknownUserException) except;
                if (ex.except.type().equal(VPMServerExceptionHelper.type())) {
                    throw VPMServerExceptionHelper.extract(ex.except);
                }
                throw new org.omg.CORBA.MARSHAL(except.toString());
            }
        }
    }

    /**
     * Fills two caller-supplied sequence holders from one reply and sends no in arguments.
     */
    public void GetListOfBasicTypes(NLSStringSeqHolder basictypelist,
            NLSStringSeqHolder invisibletypelist)
            throws VPMServerException {
        org.omg.CORBA.Request _request = _request("GetListOfBasicTypes");
        _request.exceptions().add(VPMServerExceptionHelper.type());

        // DII matches arguments by position, so the order of the add_out_arg calls must follow the
        // remote operation's parameter order; swapping these two lines would exchange the lists
        // the caller receives.
        _request.add_out_arg().insert_Streamable(basictypelist);
        _request.add_out_arg().insert_Streamable(invisibletypelist);
        _request.invoke();

        if (_request.env() != null
            && _request.env().exception() != null) {
            Exception except = _request.env().exception();
            if (except instanceof org.omg.CORBA.UnknownUserException) {
                org.omg.CORBA.UnknownUserException ex =
                        (org.omg.CORBA.UnknownUserException) except;
                if (ex.except.type().equal(VPMServerExceptionHelper.type())) {
                    throw VPMServerExceptionHelper.extract(ex.except);
                }
                throw new org.omg.CORBA.MARSHAL(except.toString());
            }
        }
    }

    /**
     * Argument order on the request is one in argument followed by two out arguments, mirroring
     * the Java parameter order; the environment name selects which basic types the server returns.
     */
    public void GetListOfBasicTypesFromEnvironment(com.lanvebex.catweb.base.util.NlsString envname,
            NLSStringSeqHolder basictypelist,
            NLSStringSeqHolder invisibletypelist)
            throws VPMServerException {
        org.omg.CORBA.Request _request = _request("GetListOfBasicTypesFromEnvironment");
        _request.exceptions().add(VPMServerExceptionHelper.type());

        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(),
                envname);
        _request.add_out_arg().insert_Streamable(basictypelist);
        _request.add_out_arg().insert_Streamable(invisibletypelist);
        _request.invoke();

        if (_request.env() != null
            && _request.env().exception() != null) {
            Exception except = _request.env().exception();
            if (except instanceof org.omg.CORBA.UnknownUserException) {
                org.omg.CORBA.UnknownUserException ex =
                        (org.omg.CORBA.UnknownUserException) except;
                if (ex.except.type().equal(VPMServerExceptionHelper.type())) {
                    throw VPMServerExceptionHelper.extract(ex.except);
                }
                throw new org.omg.CORBA.MARSHAL(except.toString());
            }
        }
    }

    /**
     * Same argument layout as GetListOfBasicTypesFromEnvironment, with realtypelist as the first
     * out argument and invisibletypelist as the second.
     */
    public void GetListOfRealTypesFromEnvironment(com.lanvebex.catweb.base.util.NlsString envname,
            NLSStringSeqHolder realtypelist,
            NLSStringSeqHolder invisibletypelist)
            throws VPMServerException {
        org.omg.CORBA.Request _request = _request("GetListOfRealTypesFromEnvironment");
        _request.exceptions().add(VPMServerExceptionHelper.type());

        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(),
                envname);
        _request.add_out_arg().insert_Streamable(realtypelist);
        _request.add_out_arg().insert_Streamable(invisibletypelist);
        _request.invoke();

        if (_request.env() != null
            && _request.env().exception() != null) {
            Exception except = _request.env().exception();
            if (except instanceof org.omg.CORBA.UnknownUserException) {
                org.omg.CORBA.UnknownUserException ex =
                        (org.omg.CORBA.UnknownUserException) except;
                if (ex.except.type().equal(VPMServerExceptionHelper.type())) {
                    throw VPMServerExceptionHelper.extract(ex.except);
                }
                throw new org.omg.CORBA.MARSHAL(except.toString());
            }
        }
    }

    /**
     * Takes a basic type name in and fills two sequences; envlist is filled by the first out
     * argument and aliaslist by the second.
     */
    public void GetListOfEnvironmentFromBasicType(com.lanvebex.catweb.base.util.NlsString basictypename,
            NLSStringSeqHolder envlist,
            NLSStringSeqHolder aliaslist)
            throws VPMServerException {
        org.omg.CORBA.Request _request = _request("GetListOfEnvironmentFromBasicType");
        _request.exceptions().add(VPMServerExceptionHelper.type());

        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(),
                basictypename);
        _request.add_out_arg().insert_Streamable(envlist);
        _request.add_out_arg().insert_Streamable(aliaslist);
        _request.invoke();

        if (_request.env() != null
            && _request.env().exception() != null) {
            Exception except = _request.env().exception();
            if (except instanceof org.omg.CORBA.UnknownUserException) {
                org.omg.CORBA.UnknownUserException ex =
                        (org.omg.CORBA.UnknownUserException) except;
                if (ex.except.type().equal(VPMServerExceptionHelper.type())) {
                    throw VPMServerExceptionHelper.extract(ex.except);
                }
                throw new org.omg.CORBA.MARSHAL(except.toString());
            }
        }
    }

    /**
     * No in arguments; both sequences are written by the ORB into the two holders, envlist first
     * and aliaslist second.
     */
    public void GetEnvironmentAlias(NLSStringSeqHolder envlist,
            NLSStringSeqHolder aliaslist)
            throws VPMServerException {
        org.omg.CORBA.Request _request = _request("GetEnvironmentAlias");
        _request.exceptions().add(VPMServerExceptionHelper.type());

        _request.add_out_arg().insert_Streamable(envlist);
        _request.add_out_arg().insert_Streamable(aliaslist);
        _request.invoke();

        if (_request.env() != null
            && _request.env().exception() != null) {
            Exception except = _request.env().exception();
            if (except instanceof org.omg.CORBA.UnknownUserException) {
                org.omg.CORBA.UnknownUserException ex =
                        (org.omg.CORBA.UnknownUserException) except;
                if (ex.except.type().equal(VPMServerExceptionHelper.type())) {
                    throw VPMServerExceptionHelper.extract(ex.except);
                }
                throw new org.omg.CORBA.MARSHAL(except.toString());
            }
        }
    }

    /**
     * Sends basictypename and receives typelist and envlist in that positional order.
     */
    public void GetListOfRealTypesFromBasicType(com.lanvebex.catweb.base.util.NlsString basictypename,
            NLSStringSeqHolder typelist,
            NLSStringSeqHolder envlist)
            throws VPMServerException {
        org.omg.CORBA.Request _request = _request("GetListOfRealTypesFromBasicType");
        _request.exceptions().add(VPMServerExceptionHelper.type());

        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(),
                basictypename);
        _request.add_out_arg().insert_Streamable(typelist);
        _request.add_out_arg().insert_Streamable(envlist);
        _request.invoke();

        if (_request.env() != null
            && _request.env().exception() != null) {
            Exception except = _request.env().exception();
            if (except instanceof org.omg.CORBA.UnknownUserException) {
                org.omg.CORBA.UnknownUserException ex =
                        (org.omg.CORBA.UnknownUserException) except;
                if (ex.except.type().equal(VPMServerExceptionHelper.type())) {
                    throw VPMServerExceptionHelper.extract(ex.except);
                }
                throw new org.omg.CORBA.MARSHAL(except.toString());
            }
        }
    }

    /**
     * Two in arguments of the same type are added in order, basictypename then envname; swapping
     * them would still compile and send without error, because both are NlsString.
     */
    public void GetListOfRealTypesFromBasicTypeAndEnvironment(com.lanvebex.catweb.base.util.NlsString basictypename,
            com.lanvebex.catweb.base.util.NlsString envname,
            NLSStringSeqHolder typelist,
            NLSStringSeqHolder aliaslist)
            throws VPMServerException {
        org.omg.CORBA.Request _request = _request("GetListOfRealTypesFromBasicTypeAndEnvironment");
        _request.exceptions().add(VPMServerExceptionHelper.type());

        // Both in arguments go before the out arguments, so the request carries four positional
        // arguments: two names sent, then two sequences received.
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(),
                basictypename);
        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(),
                envname);
        _request.add_out_arg().insert_Streamable(typelist);
        _request.add_out_arg().insert_Streamable(aliaslist);
        _request.invoke();

        if (_request.env() != null
            && _request.env().exception() != null) {
            Exception except = _request.env().exception();
            if (except instanceof org.omg.CORBA.UnknownUserException) {
                org.omg.CORBA.UnknownUserException ex =
                        (org.omg.CORBA.UnknownUserException) except;
                if (ex.except.type().equal(VPMServerExceptionHelper.type())) {
                    throw VPMServerExceptionHelper.extract(ex.except);
                }
                throw new org.omg.CORBA.MARSHAL(except.toString());
            }
        }
    }

    /**
     * One name goes in and three single-string results come back, each through its own
     * NlsStringHolder, in the order basictypename, envname, alias.
     */
    public void ComputeBasicTypeAndEnvironment(com.lanvebex.catweb.base.util.NlsString typename,
            NlsStringHolder basictypename,
            NlsStringHolder envname,
            NlsStringHolder alias)
            throws VPMServerException {
        org.omg.CORBA.Request _request = _request("ComputeBasicTypeAndEnvironment");
        _request.exceptions().add(VPMServerExceptionHelper.type());

        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(),
                typename);
        // The three out arguments are bound in declaration order; the server's first result lands
        // in basictypename.value, the second in envname.value and the third in alias.value.
        _request.add_out_arg().insert_Streamable(basictypename);
        _request.add_out_arg().insert_Streamable(envname);
        _request.add_out_arg().insert_Streamable(alias);
        _request.invoke();

        if (_request.env() != null
            && _request.env().exception() != null) {
            Exception except = _request.env().exception();
            if (except instanceof org.omg.CORBA.UnknownUserException) {
                org.omg.CORBA.UnknownUserException ex =
                        (org.omg.CORBA.UnknownUserException) except;
                if (ex.except.type().equal(VPMServerExceptionHelper.type())) {
                    throw VPMServerExceptionHelper.extract(ex.except);
                }
                throw new org.omg.CORBA.MARSHAL(except.toString());
            }
        }
    }

    /**
     * Sends a type name and receives one environment name in envname.value; the request carries
     * one in argument followed by one out argument.
     */
    public void GetSavedEnvironment(com.lanvebex.catweb.base.util.NlsString typename,
            NlsStringHolder envname)
            throws VPMServerException {
        org.omg.CORBA.Request _request = _request("GetSavedEnvironment");
        _request.exceptions().add(VPMServerExceptionHelper.type());

        com.lanvebex.catweb.base.util.NlsStringHelper.insert(_request.add_in_arg(),
                typename);
        _request.add_out_arg().insert_Streamable(envname);
        _request.invoke();

        if (_request.env() != null
            && _request.env().exception() != null) {
            Exception except = _request.env().exception();
            if (except instanceof org.omg.CORBA.UnknownUserException) {
                org.omg.CORBA.UnknownUserException ex =
                        (org.omg.CORBA.UnknownUserException) except;
                if (ex.except.type().equal(VPMServerExceptionHelper.type())) {
                    throw VPMServerExceptionHelper.extract(ex.except);
                }
                throw new org.omg.CORBA.MARSHAL(except.toString());
            }
        }
    }

    // Repository ids of the interfaces implemented by this stub
    public static final String[] _interfaces = {"IDL:VPM_NlsSecurity/NlsSecurityManager:1.0"};

    public Object _deref() {
        return null;
    }

    /**
     * ObjectImpl requires this method; it returns the shared static _interfaces array itself
     * rather than a copy.
     */
    public String[] _ids() {
        return _interfaces;
    }
}
