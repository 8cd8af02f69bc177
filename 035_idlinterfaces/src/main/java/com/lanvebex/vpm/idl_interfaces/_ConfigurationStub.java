/*
 * Calls the remote Configuration interface over CORBA using the Dynamic Invocation Interface.
 * Every operation method follows the same sequence: it gets a Request named after the IDL
 * operation and registers the VPMServerException type code. It then appends in and out arguments
 * in IDL parameter order, prepares the return-value Any, invokes the request synchronously, turns
 * a reported user exception into a typed throw, and finally returns the result. The operations
 * come in pairs: a plain form built on BaseObject, String and related types, and an _NLS form that
 * carries NlsString and Nls-prefixed structures. Apart from the delegate inherited from
 * ObjectImpl, the calls share no state, so they may be made in any order.
 */
package com.lanvebex.vpm.idl_interfaces;

import com.lanvebex.catweb.base.util.NLSStringSeqHelper;
import com.lanvebex.catweb.base.util.NLSStringSeqHolder;
import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.catweb.base.util.NlsStringHelper;
import com.lanvebex.catweb.base.util.NlsStringHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.MileStoneValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.MileStoneValueSeqHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsMileStoneValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsMileStoneValueSeqHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsNormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsNormalValueHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsXEffectivityValues;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsXEffectivityValuesSeqHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValueHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.XEffectivityValues;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.XEffectivityValuesSeqHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHolder;

import org.omg.CORBA.Any;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.Request;
import org.omg.CORBA.StringHolder;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.UnknownUserException;
import org.omg.CORBA.portable.ObjectImpl;

/**
 * Subclassing ObjectImpl lets the delegate installed on this reference supply _request and the
 * network connection. Each call builds a fresh Request, and the only class-level data is the
 * static repository id array below.
 */
public class _ConfigurationStub extends ObjectImpl implements Configuration {
    /**
     * Sends an octet sequence and an object sequence and receives three out values. The caller
     * must supply all three holders, and the reply overwrites their value fields in place. The
     * operation returns nothing else.
     */
    public void ConfigAnalysis(byte[] bytes, BaseObject[] objects, BaseObjectSeqHolder objectsOut, BaseObjectSeqHolder otherObjectsOut, LongSeqHolder longsOut) throws VPMServerException {
        final String $method = "ConfigAnalysis";
        // _request asks the delegate for a DII Request bound to this object reference. The string
        // must equal the IDL operation name, because the server dispatches on that name.
        Request $req = _request($method);
        // Registering this type code lets the ORB recognise a VPMServerException in the reply and
        // hand it back as an UnknownUserException wrapping an Any. The check after invoke matches
        // on that type code.
        $req.exceptions().add(VPMServerExceptionHelper.type());
        // DII marshals arguments by position, so these calls must follow the IDL parameter list:
        // the octet sequence first, then the object sequence.
        OctetSeqHelper.insert($req.add_in_arg(), bytes);
        BaseObjectSeqHelper.insert($req.add_in_arg(), objects);
        // insert_Streamable binds the caller's holder itself to this out slot, so unmarshalling
        // the reply writes directly into objectsOut rather than into a copy the stub would have to
        // transfer.
        $req.add_out_arg().insert_Streamable(objectsOut);
        $req.add_out_arg().insert_Streamable(otherObjectsOut);
        $req.add_out_arg().insert_Streamable(longsOut);
        // invoke blocks until the reply arrives. A failure reported by the server is recorded in
        // the request's environment rather than thrown here, which is why the environment is
        // examined next.
        $req.invoke();
        // Both null checks are needed: an ORB may supply no environment at all, and a successful
        // call leaves the environment's exception empty.
        if ($req.env() != null && $req.env().exception() != null) {
            Exception $ex = $req.env().exception();
            // A declared server exception comes back as UnknownUserException. If its Any carries
            // the VPMServerException type code, it is extracted and rethrown as the checked
            // exception. A user exception of any other type is reported as a MARSHAL system
            // exception whose message is the original exception's text.
            if ($ex instanceof UnknownUserException) {
                UnknownUserException $uu = (UnknownUserException) $ex;
                if ($uu.except.type().equal(VPMServerExceptionHelper.type()))
                    throw VPMServerExceptionHelper.extract($uu.except);
                throw new MARSHAL($ex.toString());
            }
        }
    }

    /**
     * Uses the same two in arguments as ConfigAnalysis but receives a node sequence and two single
     * nodes. All three out holders are filled from the reply.
     */
    public void ApplyMultiCH(byte[] bytes, BaseObject[] objects, NlsXNodeSeqHolder nodesOut, NlsXNodeHolder nodeOut, NlsXNodeHolder otherNodeOut) throws VPMServerException {
        final String $method = "ApplyMultiCH";
        Request $req = _request($method);
        $req.exceptions().add(VPMServerExceptionHelper.type());
        OctetSeqHelper.insert($req.add_in_arg(), bytes);
        BaseObjectSeqHelper.insert($req.add_in_arg(), objects);
        // nodeOut and otherNodeOut have the same holder type, so nothing would catch it if they
        // were swapped. Each would silently receive the other's value, because the reply is read
        // purely by position.
        $req.add_out_arg().insert_Streamable(nodesOut);
        $req.add_out_arg().insert_Streamable(nodeOut);
        $req.add_out_arg().insert_Streamable(otherNodeOut);
        $req.invoke();
        if ($req.env() != null && $req.env().exception() != null) {
            Exception $ex = $req.env().exception();
            if ($ex instanceof UnknownUserException) {
                UnknownUserException $uu = (UnknownUserException) $ex;
                if ($uu.except.type().equal(VPMServerExceptionHelper.type()))
                    throw VPMServerExceptionHelper.extract($uu.except);
                throw new MARSHAL($ex.toString());
            }
        }
    }

    /**
     * Sends the octet sequence and a plain string, and receives a change sequence and an object
     * sequence through the two holders.
     */
    public void RetrieveOperations(byte[] bytes, String name, ChangeSeqHolder changesOut, BaseObjectSeqHolder objectsOut) throws VPMServerException {
        final String $method = "RetrieveOperations";
        Request $req = _request($method);
        $req.exceptions().add(VPMServerExceptionHelper.type());
        OctetSeqHelper.insert($req.add_in_arg(), bytes);
        // The plain string goes in directly with insert_string, with no helper. The _NLS form
        // sends an NlsString through its helper and also adds a string sequence, so the two forms
        // differ in argument count.
        $req.add_in_arg().insert_string(name);
        $req.add_out_arg().insert_Streamable(changesOut);
        $req.add_out_arg().insert_Streamable(objectsOut);
        $req.invoke();
        if ($req.env() != null && $req.env().exception() != null) {
            Exception $ex = $req.env().exception();
            if ($ex instanceof UnknownUserException) {
                UnknownUserException $uu = (UnknownUserException) $ex;
                if ($uu.except.type().equal(VPMServerExceptionHelper.type()))
                    throw VPMServerExceptionHelper.extract($uu.except);
                throw new MARSHAL($ex.toString());
            }
        }
    }

    /**
     * Has only in arguments and no return value, so nothing comes back on success. Unlike most
     * operations here, the change sequence goes before the octet sequence, and that order must be
     * kept.
     */
    public void SetChanges(Change[] changes, byte[] bytes) throws VPMServerException {
        final String $method = "SetChanges";
        Request $req = _request($method);
        $req.exceptions().add(VPMServerExceptionHelper.type());
        ChangeSeqHelper.insert($req.add_in_arg(), changes);
        OctetSeqHelper.insert($req.add_in_arg(), bytes);
        $req.invoke();
        if ($req.env() != null && $req.env().exception() != null) {
            Exception $ex = $req.env().exception();
            if ($ex instanceof UnknownUserException) {
                UnknownUserException $uu = (UnknownUserException) $ex;
                if ($uu.except.type().equal(VPMServerExceptionHelper.type()))
                    throw VPMServerExceptionHelper.extract($uu.except);
                throw new MARSHAL($ex.toString());
            }
        }
    }

    /**
     * Yields two results: a short returned by the server and an object written into
     * modificationOut. The caller should read either one only after the call returns without
     * throwing.
     */
    public short CreateModification(String name, XEffectivityValues[] effectivities, byte[] bytes, BaseObjectHolder modificationOut) throws VPMServerException {
        final String $method = "CreateModification";
        Request $req = _request($method);
        $req.exceptions().add(VPMServerExceptionHelper.type());
        $req.add_in_arg().insert_string(name);
        XEffectivityValuesSeqHelper.insert($req.add_in_arg(), effectivities);
        OctetSeqHelper.insert($req.add_in_arg(), bytes);
        $req.add_out_arg().insert_Streamable(modificationOut);
        // The return Any must carry the tk_short type code before invoke, because the ORB reads
        // the reply's result according to that code.
        Any $result = $req.return_value();
        $result.type(ORB.init().get_primitive_tc(TCKind.tk_short));
        $req.invoke();
        if ($req.env() != null && $req.env().exception() != null) {
            Exception $ex = $req.env().exception();
            if ($ex instanceof UnknownUserException) {
                UnknownUserException $uu = (UnknownUserException) $ex;
                if ($uu.except.type().equal(VPMServerExceptionHelper.type()))
                    throw VPMServerExceptionHelper.extract($uu.except);
                throw new MARSHAL($ex.toString());
            }
        }
        // extract_short reads the value unmarshalled into $result during invoke. The tk_short type
        // code set earlier is what makes this extraction match the stored type.
        return $result.extract_short();
    }

    /**
     * Has the same arguments, result and holder as CreateModification; only the operation name
     * sent to the server differs. Any change to one argument layout must be mirrored in the IDL
     * for the other.
     */
    public short EditModification(String name, XEffectivityValues[] effectivities, byte[] bytes, BaseObjectHolder modificationOut) throws VPMServerException {
        final String $method = "EditModification";
        Request $req = _request($method);
        $req.exceptions().add(VPMServerExceptionHelper.type());
        $req.add_in_arg().insert_string(name);
        XEffectivityValuesSeqHelper.insert($req.add_in_arg(), effectivities);
        OctetSeqHelper.insert($req.add_in_arg(), bytes);
        $req.add_out_arg().insert_Streamable(modificationOut);
        Any $result = $req.return_value();
        $result.type(ORB.init().get_primitive_tc(TCKind.tk_short));
        $req.invoke();
        if ($req.env() != null && $req.env().exception() != null) {
            Exception $ex = $req.env().exception();
            if ($ex instanceof UnknownUserException) {
                UnknownUserException $uu = (UnknownUserException) $ex;
                if ($uu.except.type().equal(VPMServerExceptionHelper.type()))
                    throw VPMServerExceptionHelper.extract($uu.except);
                throw new MARSHAL($ex.toString());
            }
        }
        return $result.extract_short();
    }

    /**
     * Sends two single objects and receives a string and an object sequence. The string comes back
     * through a typed Any that the stub copies from, while the sequence is bound to the caller's
     * holder directly.
     */
    public void GetGroupMod(BaseObject object, BaseObject otherObject, StringHolder nameOut, BaseObjectSeqHolder objectsOut) throws VPMServerException {
        final String $method = "GetGroupMod";
        Request $req = _request($method);
        $req.exceptions().add(VPMServerExceptionHelper.type());
        BaseObjectHelper.insert($req.add_in_arg(), object);
        BaseObjectHelper.insert($req.add_in_arg(), otherObject);
        // string out argument is typed here and copied into the holder after the call
        Any nameAny = $req.add_out_arg();
        // Typing the Any as tk_string before invoke tells the ORB how to unmarshal that reply
        // position. Without the type code, extract_string below would not find a string.
        nameAny.type(ORB.init().get_primitive_tc(TCKind.tk_string));
        // This out slot was added after the string slot, so the sequence takes the fourth
        // position, matching the IDL list.
        $req.add_out_arg().insert_Streamable(objectsOut);
        $req.invoke();
        if ($req.env() != null && $req.env().exception() != null) {
            Exception $ex = $req.env().exception();
            if ($ex instanceof UnknownUserException) {
                UnknownUserException $uu = (UnknownUserException) $ex;
                if ($uu.except.type().equal(VPMServerExceptionHelper.type()))
                    throw VPMServerExceptionHelper.extract($uu.except);
                throw new MARSHAL($ex.toString());
            }
        }
        // The copy happens only after the exception check passes. If a VPMServerException or
        // MARSHAL is thrown, nameOut keeps whatever value the caller had placed in it.
        nameOut.value = nameAny.extract_string();
    }

    /**
     * Sends one object sequence and expects no data back. The only outcomes the caller sees are a
     * normal return or an exception.
     */
    public void saveMods(BaseObject[] objects) throws VPMServerException {
        final String $method = "saveMods";
        Request $req = _request($method);
        $req.exceptions().add(VPMServerExceptionHelper.type());
        BaseObjectSeqHelper.insert($req.add_in_arg(), objects);
        $req.invoke();
        if ($req.env() != null && $req.env().exception() != null) {
            Exception $ex = $req.env().exception();
            if ($ex instanceof UnknownUserException) {
                UnknownUserException $uu = (UnknownUserException) $ex;
                if ($uu.except.type().equal(VPMServerExceptionHelper.type()))
                    throw VPMServerExceptionHelper.extract($uu.except);
                throw new MARSHAL($ex.toString());
            }
        }
    }

    /**
     * Returns a single object through a fresh BaseObjectHolder bound to the return-value Any. The
     * ORB fills the holder during invoke, and its value is returned only if no server exception is
     * thrown.
     */
    public BaseObject getCV(BaseObject object) throws VPMServerException {
        final String $method = "getCV";
        Request $req = _request($method);
        $req.exceptions().add(VPMServerExceptionHelper.type());
        BaseObjectHelper.insert($req.add_in_arg(), object);
        Any $result = $req.return_value();
        // The holder's type also tells the ORB how to read the result. A new holder per call keeps
        // results from separate calls apart.
        BaseObjectHolder $result_holder = new BaseObjectHolder();
        $result.insert_Streamable($result_holder);
        $req.invoke();
        if ($req.env() != null && $req.env().exception() != null) {
            Exception $ex = $req.env().exception();
            if ($ex instanceof UnknownUserException) {
                UnknownUserException $uu = (UnknownUserException) $ex;
                if ($uu.except.type().equal(VPMServerExceptionHelper.type()))
                    throw VPMServerExceptionHelper.extract($uu.except);
                throw new MARSHAL($ex.toString());
            }
        }
        return $result_holder.value;
    }

    /**
     * Takes no arguments, so the request carries only the operation name. The result is a string
     * sequence read through a StringSeqHolder bound to the return value.
     */
    public String[] getListOfDomains() throws VPMServerException {
        final String $method = "getListOfDomains";
        Request $req = _request($method);
        $req.exceptions().add(VPMServerExceptionHelper.type());
        Any $result = $req.return_value();
        StringSeqHolder $result_holder = new StringSeqHolder();
        $result.insert_Streamable($result_holder);
        $req.invoke();
        if ($req.env() != null && $req.env().exception() != null) {
            Exception $ex = $req.env().exception();
            if ($ex instanceof UnknownUserException) {
                UnknownUserException $uu = (UnknownUserException) $ex;
                if ($uu.except.type().equal(VPMServerExceptionHelper.type()))
                    throw VPMServerExceptionHelper.extract($uu.except);
                throw new MARSHAL($ex.toString());
            }
        }
        return $result_holder.value;
    }

    /**
     * Sends one object and reads a string sequence back the same way as getListOfDomains, through
     * a holder bound before invoke.
     */
    public String[] getAllSpecs(BaseObject object) throws VPMServerException {
        final String $method = "getAllSpecs";
        Request $req = _request($method);
        $req.exceptions().add(VPMServerExceptionHelper.type());
        BaseObjectHelper.insert($req.add_in_arg(), object);
        Any $result = $req.return_value();
        StringSeqHolder $result_holder = new StringSeqHolder();
        $result.insert_Streamable($result_holder);
        $req.invoke();
        if ($req.env() != null && $req.env().exception() != null) {
            Exception $ex = $req.env().exception();
            if ($ex instanceof UnknownUserException) {
                UnknownUserException $uu = (UnknownUserException) $ex;
                if ($uu.except.type().equal(VPMServerExceptionHelper.type()))
                    throw VPMServerExceptionHelper.extract($uu.except);
                throw new MARSHAL($ex.toString());
            }
        }
        return $result_holder.value;
    }

    /**
     * Sends three in arguments in IDL order: the effectivity sequence, then the object sequence,
     * then a single object. Nothing is returned.
     */
    public void setApplicability(DomainEffectivity[] effectivities, BaseObject[] objects, BaseObject object) throws VPMServerException {
        final String $method = "setApplicability";
        Request $req = _request($method);
        $req.exceptions().add(VPMServerExceptionHelper.type());
        DomainEffectivitySeqHelper.insert($req.add_in_arg(), effectivities);
        BaseObjectSeqHelper.insert($req.add_in_arg(), objects);
        BaseObjectHelper.insert($req.add_in_arg(), object);
        $req.invoke();
        if ($req.env() != null && $req.env().exception() != null) {
            Exception $ex = $req.env().exception();
            if ($ex instanceof UnknownUserException) {
                UnknownUserException $uu = (UnknownUserException) $ex;
                if ($uu.except.type().equal(VPMServerExceptionHelper.type()))
                    throw VPMServerExceptionHelper.extract($uu.except);
                throw new MARSHAL($ex.toString());
            }
        }
    }

    /**
     * The out holder is appended before the in arguments because it is the first IDL parameter.
     * DII keeps one positional list for in and out slots, so moving it would shift every argument.
     */
    public void getApplicability(DomainEffectivitySeqHolder effectivitiesOut, BaseObject[] objects, BaseObject object) throws VPMServerException {
        final String $method = "getApplicability";
        Request $req = _request($method);
        $req.exceptions().add(VPMServerExceptionHelper.type());
        $req.add_out_arg().insert_Streamable(effectivitiesOut);
        BaseObjectSeqHelper.insert($req.add_in_arg(), objects);
        BaseObjectHelper.insert($req.add_in_arg(), object);
        $req.invoke();
        if ($req.env() != null && $req.env().exception() != null) {
            Exception $ex = $req.env().exception();
            if ($ex instanceof UnknownUserException) {
                UnknownUserException $uu = (UnknownUserException) $ex;
                if ($uu.except.type().equal(VPMServerExceptionHelper.type()))
                    throw VPMServerExceptionHelper.extract($uu.except);
                throw new MARSHAL($ex.toString());
            }
        }
    }

    /**
     * The server answers with a short rather than a boolean. The value is passed through
     * unchanged, so its meaning is set by the server.
     */
    public short editApplicabilityAllowed(BaseObject[] objects, BaseObject object) throws VPMServerException {
        final String $method = "editApplicabilityAllowed";
        Request $req = _request($method);
        $req.exceptions().add(VPMServerExceptionHelper.type());
        BaseObjectSeqHelper.insert($req.add_in_arg(), objects);
        BaseObjectHelper.insert($req.add_in_arg(), object);
        Any $result = $req.return_value();
        $result.type(ORB.init().get_primitive_tc(TCKind.tk_short));
        $req.invoke();
        if ($req.env() != null && $req.env().exception() != null) {
            Exception $ex = $req.env().exception();
            if ($ex instanceof UnknownUserException) {
                UnknownUserException $uu = (UnknownUserException) $ex;
                if ($uu.except.type().equal(VPMServerExceptionHelper.type()))
                    throw VPMServerExceptionHelper.extract($uu.except);
                throw new MARSHAL($ex.toString());
            }
        }
        return $result.extract_short();
    }

    /**
     * Sends an octet sequence and reads a MileStoneValue sequence through a holder bound to the
     * return value before invoke.
     */
    public MileStoneValue[] getMileStoneValues(byte[] bytes) throws VPMServerException {
        final String $method = "getMileStoneValues";
        Request $req = _request($method);
        $req.exceptions().add(VPMServerExceptionHelper.type());
        OctetSeqHelper.insert($req.add_in_arg(), bytes);
        Any $result = $req.return_value();
        MileStoneValueSeqHolder $result_holder = new MileStoneValueSeqHolder();
        $result.insert_Streamable($result_holder);
        $req.invoke();
        if ($req.env() != null && $req.env().exception() != null) {
            Exception $ex = $req.env().exception();
            if ($ex instanceof UnknownUserException) {
                UnknownUserException $uu = (UnknownUserException) $ex;
                if ($uu.except.type().equal(VPMServerExceptionHelper.type()))
                    throw VPMServerExceptionHelper.extract($uu.except);
                throw new MARSHAL($ex.toString());
            }
        }
        return $result_holder.value;
    }

    /**
     * Sends four in arguments: a short inserted directly, a sequence of octet sequences, a string
     * sequence, and a sequence of effectivity sequences, each written by its helper. The string
     * result is read from a typed Any.
     */
    public String GetXmlByArgs(short mode, byte[][] byteSeqs, String[] strings, DomainEffectivity[][] effectivities) throws VPMServerException {
        final String $method = "GetXmlByArgs";
        Request $req = _request($method);
        $req.exceptions().add(VPMServerExceptionHelper.type());
        $req.add_in_arg().insert_short(mode);
        OctetSeqSeqHelper.insert($req.add_in_arg(), byteSeqs);
        StringSeqHelper.insert($req.add_in_arg(), strings);
        DomainEffectivitySeqSeqHelper.insert($req.add_in_arg(), effectivities);
        Any $result = $req.return_value();
        // The tk_string type code must be in place before invoke so the reply's result can be
        // unmarshalled. extract_string then reads it after the exception check.
        $result.type(ORB.init().get_primitive_tc(TCKind.tk_string));
        $req.invoke();
        if ($req.env() != null && $req.env().exception() != null) {
            Exception $ex = $req.env().exception();
            if ($ex instanceof UnknownUserException) {
                UnknownUserException $uu = (UnknownUserException) $ex;
                if ($uu.except.type().equal(VPMServerExceptionHelper.type()))
                    throw VPMServerExceptionHelper.extract($uu.except);
                throw new MARSHAL($ex.toString());
            }
        }
        return $result.extract_string();
    }

    /**
     * Sends one object and returns one object, read through a BaseObjectHolder bound to the return
     * value.
     */
    public BaseObject GetGroupModForPV(BaseObject object) throws VPMServerException {
        final String $method = "GetGroupModForPV";
        Request $req = _request($method);
        $req.exceptions().add(VPMServerExceptionHelper.type());
        BaseObjectHelper.insert($req.add_in_arg(), object);
        Any $result = $req.return_value();
        BaseObjectHolder $result_holder = new BaseObjectHolder();
        $result.insert_Streamable($result_holder);
        $req.invoke();
        if ($req.env() != null && $req.env().exception() != null) {
            Exception $ex = $req.env().exception();
            if ($ex instanceof UnknownUserException) {
                UnknownUserException $uu = (UnknownUserException) $ex;
                if ($uu.except.type().equal(VPMServerExceptionHelper.type()))
                    throw VPMServerExceptionHelper.extract($uu.except);
                throw new MARSHAL($ex.toString());
            }
        }
        return $result_holder.value;
    }

    /**
     * Sends one object and returns a Modification array filled by a ModificationSeqHolder. The
     * array is returned only when no exception was raised.
     */
    public Modification[] GetMods(BaseObject object) throws VPMServerException {
        final String $method = "GetMods";
        Request $req = _request($method);
        $req.exceptions().add(VPMServerExceptionHelper.type());
        BaseObjectHelper.insert($req.add_in_arg(), object);
        Any $result = $req.return_value();
        ModificationSeqHolder $result_holder = new ModificationSeqHolder();
        $result.insert_Streamable($result_holder);
        $req.invoke();
        if ($req.env() != null && $req.env().exception() != null) {
            Exception $ex = $req.env().exception();
            if ($ex instanceof UnknownUserException) {
                UnknownUserException $uu = (UnknownUserException) $ex;
                if ($uu.except.type().equal(VPMServerExceptionHelper.type()))
                    throw VPMServerExceptionHelper.extract($uu.except);
                throw new MARSHAL($ex.toString());
            }
        }
        return $result_holder.value;
    }

    /**
     * Sends a single GroupMod structure written by its helper and receives nothing back.
     */
    public void UpdateGroupMod(GroupMod groupMod) throws VPMServerException {
        final String $method = "UpdateGroupMod";
        Request $req = _request($method);
        $req.exceptions().add(VPMServerExceptionHelper.type());
        GroupModHelper.insert($req.add_in_arg(), groupMod);
        $req.invoke();
        if ($req.env() != null && $req.env().exception() != null) {
            Exception $ex = $req.env().exception();
            if ($ex instanceof UnknownUserException) {
                UnknownUserException $uu = (UnknownUserException) $ex;
                if ($uu.except.type().equal(VPMServerExceptionHelper.type()))
                    throw VPMServerExceptionHelper.extract($uu.except);
                throw new MARSHAL($ex.toString());
            }
        }
    }

    /**
     * Sends one object and returns a NormalValue read through its holder bound to the return-value
     * Any.
     */
    public NormalValue GetCondition(BaseObject object) throws VPMServerException {
        final String $method = "GetCondition";
        Request $req = _request($method);
        $req.exceptions().add(VPMServerExceptionHelper.type());
        BaseObjectHelper.insert($req.add_in_arg(), object);
        Any $result = $req.return_value();
        NormalValueHolder $result_holder = new NormalValueHolder();
        $result.insert_Streamable($result_holder);
        $req.invoke();
        if ($req.env() != null && $req.env().exception() != null) {
            Exception $ex = $req.env().exception();
            if ($ex instanceof UnknownUserException) {
                UnknownUserException $uu = (UnknownUserException) $ex;
                if ($uu.except.type().equal(VPMServerExceptionHelper.type()))
                    throw VPMServerExceptionHelper.extract($uu.except);
                throw new MARSHAL($ex.toString());
            }
        }
        return $result_holder.value;
    }

    /**
     * Sends an object and a string sequence in that order, and returns an object sequence read
     * through BaseObjectSeqHolder.
     */
    public BaseObject[] GetConfigHandlers(BaseObject object, String[] strings) throws VPMServerException {
        final String $method = "GetConfigHandlers";
        Request $req = _request($method);
        $req.exceptions().add(VPMServerExceptionHelper.type());
        BaseObjectHelper.insert($req.add_in_arg(), object);
        StringSeqHelper.insert($req.add_in_arg(), strings);
        Any $result = $req.return_value();
        BaseObjectSeqHolder $result_holder = new BaseObjectSeqHolder();
        $result.insert_Streamable($result_holder);
        $req.invoke();
        if ($req.env() != null && $req.env().exception() != null) {
            Exception $ex = $req.env().exception();
            if ($ex instanceof UnknownUserException) {
                UnknownUserException $uu = (UnknownUserException) $ex;
                if ($uu.except.type().equal(VPMServerExceptionHelper.type()))
                    throw VPMServerExceptionHelper.extract($uu.except);
                throw new MARSHAL($ex.toString());
            }
        }
        return $result_holder.value;
    }

    /**
     * Has the same layout as setApplicability, except that the targets are a node sequence rather
     * than an object sequence plus a single object.
     */
    public void setPtApplicability(DomainEffectivity[] effectivities, NlsXNode[] nodes) throws VPMServerException {
        final String $method = "setPtApplicability";
        Request $req = _request($method);
        $req.exceptions().add(VPMServerExceptionHelper.type());
        DomainEffectivitySeqHelper.insert($req.add_in_arg(), effectivities);
        NlsXNodeSeqHelper.insert($req.add_in_arg(), nodes);
        $req.invoke();
        if ($req.env() != null && $req.env().exception() != null) {
            Exception $ex = $req.env().exception();
            if ($ex instanceof UnknownUserException) {
                UnknownUserException $uu = (UnknownUserException) $ex;
                if ($uu.except.type().equal(VPMServerExceptionHelper.type()))
                    throw VPMServerExceptionHelper.extract($uu.except);
                throw new MARSHAL($ex.toString());
            }
        }
    }

    /**
     * As in getApplicability, the out holder occupies the first slot because it is first in the
     * parameter list, and the node sequence follows.
     */
    public void getPtApplicability(DomainEffectivitySeqHolder effectivitiesOut, NlsXNode[] nodes) throws VPMServerException {
        final String $method = "getPtApplicability";
        Request $req = _request($method);
        $req.exceptions().add(VPMServerExceptionHelper.type());
        $req.add_out_arg().insert_Streamable(effectivitiesOut);
        NlsXNodeSeqHelper.insert($req.add_in_arg(), nodes);
        $req.invoke();
        if ($req.env() != null && $req.env().exception() != null) {
            Exception $ex = $req.env().exception();
            if ($ex instanceof UnknownUserException) {
                UnknownUserException $uu = (UnknownUserException) $ex;
                if ($uu.except.type().equal(VPMServerExceptionHelper.type()))
                    throw VPMServerExceptionHelper.extract($uu.except);
                throw new MARSHAL($ex.toString());
            }
        }
    }

    /**
     * The result is read through utfStringHolder, whose value this method returns as a byte array.
     * The _NLS form returns an NlsString through NlsStringHolder instead.
     */
    public byte[] displayPtSpecApplicability(NlsXNode[] nodes) throws VPMServerException {
        final String $method = "displayPtSpecApplicability";
        Request $req = _request($method);
        $req.exceptions().add(VPMServerExceptionHelper.type());
        NlsXNodeSeqHelper.insert($req.add_in_arg(), nodes);
        Any $result = $req.return_value();
        utfStringHolder $result_holder = new utfStringHolder();
        $result.insert_Streamable($result_holder);
        $req.invoke();
        if ($req.env() != null && $req.env().exception() != null) {
            Exception $ex = $req.env().exception();
            if ($ex instanceof UnknownUserException) {
                UnknownUserException $uu = (UnknownUserException) $ex;
                if ($uu.except.type().equal(VPMServerExceptionHelper.type()))
                    throw VPMServerExceptionHelper.extract($uu.except);
                throw new MARSHAL($ex.toString());
            }
        }
        return $result_holder.value;
    }

    /**
     * Mirrors ConfigAnalysis using Nls object sequences. The octet input and the LongSeqHolder
     * output are the same types as in the plain form.
     */
    public void ConfigAnalysis_NLS(byte[] bytes, NlsBaseObject[] objects, NlsBaseObjectSeqHolder objectsOut, NlsBaseObjectSeqHolder otherObjectsOut, LongSeqHolder longsOut) throws VPMServerException {
        final String $method = "ConfigAnalysis_NLS";
        Request $req = _request($method);
        $req.exceptions().add(VPMServerExceptionHelper.type());
        OctetSeqHelper.insert($req.add_in_arg(), bytes);
        NlsBaseObjectSeqHelper.insert($req.add_in_arg(), objects);
        // Each holder must be the Nls sequence type, because its type code decides how the ORB
        // reads that slot of the reply.
        $req.add_out_arg().insert_Streamable(objectsOut);
        $req.add_out_arg().insert_Streamable(otherObjectsOut);
        $req.add_out_arg().insert_Streamable(longsOut);
        $req.invoke();
        if ($req.env() != null && $req.env().exception() != null) {
            Exception $ex = $req.env().exception();
            if ($ex instanceof UnknownUserException) {
                UnknownUserException $uu = (UnknownUserException) $ex;
                if ($uu.except.type().equal(VPMServerExceptionHelper.type()))
                    throw VPMServerExceptionHelper.extract($uu.except);
                throw new MARSHAL($ex.toString());
            }
        }
    }

    /**
     * Mirrors ApplyMultiCH with an Nls object sequence as input. The node holders are the same
     * types as in the plain form, since both forms use NlsXNode.
     */
    public void ApplyMultiCH_NLS(byte[] bytes, NlsBaseObject[] objects, NlsXNodeSeqHolder nodesOut, NlsXNodeHolder nodeOut, NlsXNodeHolder otherNodeOut) throws VPMServerException {
        final String $method = "ApplyMultiCH_NLS";
        Request $req = _request($method);
        $req.exceptions().add(VPMServerExceptionHelper.type());
        OctetSeqHelper.insert($req.add_in_arg(), bytes);
        NlsBaseObjectSeqHelper.insert($req.add_in_arg(), objects);
        $req.add_out_arg().insert_Streamable(nodesOut);
        $req.add_out_arg().insert_Streamable(nodeOut);
        $req.add_out_arg().insert_Streamable(otherNodeOut);
        $req.invoke();
        if ($req.env() != null && $req.env().exception() != null) {
            Exception $ex = $req.env().exception();
            if ($ex instanceof UnknownUserException) {
                UnknownUserException $uu = (UnknownUserException) $ex;
                if ($uu.except.type().equal(VPMServerExceptionHelper.type()))
                    throw VPMServerExceptionHelper.extract($uu.except);
                throw new MARSHAL($ex.toString());
            }
        }
    }

    /**
     * Sends three in arguments where the plain form sends two: the octet sequence, an NlsString,
     * and an NLS string sequence. It receives changes and objects through two holders.
     */
    public void RetrieveOperations_NLS(byte[] bytes, NlsString name, NlsString[] strings, NlsChangeSeqHolder changesOut, NlsBaseObjectSeqHolder objectsOut) throws VPMServerException {
        final String $method = "RetrieveOperations_NLS";
        Request $req = _request($method);
        $req.exceptions().add(VPMServerExceptionHelper.type());
        OctetSeqHelper.insert($req.add_in_arg(), bytes);
        // NlsString is a structured type, so it goes through NlsStringHelper rather than
        // insert_string, which only accepts plain strings.
        NlsStringHelper.insert($req.add_in_arg(), name);
        NLSStringSeqHelper.insert($req.add_in_arg(), strings);
        $req.add_out_arg().insert_Streamable(changesOut);
        $req.add_out_arg().insert_Streamable(objectsOut);
        $req.invoke();
        if ($req.env() != null && $req.env().exception() != null) {
            Exception $ex = $req.env().exception();
            if ($ex instanceof UnknownUserException) {
                UnknownUserException $uu = (UnknownUserException) $ex;
                if ($uu.except.type().equal(VPMServerExceptionHelper.type()))
                    throw VPMServerExceptionHelper.extract($uu.except);
                throw new MARSHAL($ex.toString());
            }
        }
    }

    /**
     * Like SetChanges, sends the change sequence before the octet sequence and returns nothing.
     */
    public void SetChanges_NLS(NlsChange[] changes, byte[] bytes) throws VPMServerException {
        final String $method = "SetChanges_NLS";
        Request $req = _request($method);
        $req.exceptions().add(VPMServerExceptionHelper.type());
        NlsChangeSeqHelper.insert($req.add_in_arg(), changes);
        OctetSeqHelper.insert($req.add_in_arg(), bytes);
        $req.invoke();
        if ($req.env() != null && $req.env().exception() != null) {
            Exception $ex = $req.env().exception();
            if ($ex instanceof UnknownUserException) {
                UnknownUserException $uu = (UnknownUserException) $ex;
                if ($uu.except.type().equal(VPMServerExceptionHelper.type()))
                    throw VPMServerExceptionHelper.extract($uu.except);
                throw new MARSHAL($ex.toString());
            }
        }
    }

    /**
     * Works like CreateModification, but the name is an NlsString and the effectivities and result
     * holder use Nls types. The short return value is still read through a typed Any.
     */
    public short CreateModification_NLS(NlsString name, NlsXEffectivityValues[] effectivities, byte[] bytes, NlsBaseObjectHolder modificationOut) throws VPMServerException {
        final String $method = "CreateModification_NLS";
        Request $req = _request($method);
        $req.exceptions().add(VPMServerExceptionHelper.type());
        NlsStringHelper.insert($req.add_in_arg(), name);
        NlsXEffectivityValuesSeqHelper.insert($req.add_in_arg(), effectivities);
        OctetSeqHelper.insert($req.add_in_arg(), bytes);
        $req.add_out_arg().insert_Streamable(modificationOut);
        Any $result = $req.return_value();
        // The return value is typed before invoke, exactly as in the plain form, so extract_short
        // below can read it.
        $result.type(ORB.init().get_primitive_tc(TCKind.tk_short));
        $req.invoke();
        if ($req.env() != null && $req.env().exception() != null) {
            Exception $ex = $req.env().exception();
            if ($ex instanceof UnknownUserException) {
                UnknownUserException $uu = (UnknownUserException) $ex;
                if ($uu.except.type().equal(VPMServerExceptionHelper.type()))
                    throw VPMServerExceptionHelper.extract($uu.except);
                throw new MARSHAL($ex.toString());
            }
        }
        return $result.extract_short();
    }

    /**
     * Has the same layout as CreateModification_NLS; only the operation name sent differs.
     */
    public short EditModification_NLS(NlsString name, NlsXEffectivityValues[] effectivities, byte[] bytes, NlsBaseObjectHolder modificationOut) throws VPMServerException {
        final String $method = "EditModification_NLS";
        Request $req = _request($method);
        $req.exceptions().add(VPMServerExceptionHelper.type());
        NlsStringHelper.insert($req.add_in_arg(), name);
        NlsXEffectivityValuesSeqHelper.insert($req.add_in_arg(), effectivities);
        OctetSeqHelper.insert($req.add_in_arg(), bytes);
        $req.add_out_arg().insert_Streamable(modificationOut);
        Any $result = $req.return_value();
        $result.type(ORB.init().get_primitive_tc(TCKind.tk_short));
        $req.invoke();
        if ($req.env() != null && $req.env().exception() != null) {
            Exception $ex = $req.env().exception();
            if ($ex instanceof UnknownUserException) {
                UnknownUserException $uu = (UnknownUserException) $ex;
                if ($uu.except.type().equal(VPMServerExceptionHelper.type()))
                    throw VPMServerExceptionHelper.extract($uu.except);
                throw new MARSHAL($ex.toString());
            }
        }
        return $result.extract_short();
    }

    /**
     * Unlike GetGroupMod, the name out argument here is an NlsStringHolder bound as a Streamable.
     * The ORB fills it during invoke, so there is no copy step after the exception check.
     */
    public void GetGroupMod_NLS(NlsBaseObject object, NlsBaseObject otherObject, NlsStringHolder nameOut, NlsBaseObjectSeqHolder objectsOut) throws VPMServerException {
        final String $method = "GetGroupMod_NLS";
        Request $req = _request($method);
        $req.exceptions().add(VPMServerExceptionHelper.type());
        NlsBaseObjectHelper.insert($req.add_in_arg(), object);
        NlsBaseObjectHelper.insert($req.add_in_arg(), otherObject);
        $req.add_out_arg().insert_Streamable(nameOut);
        $req.add_out_arg().insert_Streamable(objectsOut);
        $req.invoke();
        if ($req.env() != null && $req.env().exception() != null) {
            Exception $ex = $req.env().exception();
            if ($ex instanceof UnknownUserException) {
                UnknownUserException $uu = (UnknownUserException) $ex;
                if ($uu.except.type().equal(VPMServerExceptionHelper.type()))
                    throw VPMServerExceptionHelper.extract($uu.except);
                throw new MARSHAL($ex.toString());
            }
        }
    }

    /**
     * Sends an Nls object sequence and receives no data.
     */
    public void saveMods_NLS(NlsBaseObject[] objects) throws VPMServerException {
        final String $method = "saveMods_NLS";
        Request $req = _request($method);
        $req.exceptions().add(VPMServerExceptionHelper.type());
        NlsBaseObjectSeqHelper.insert($req.add_in_arg(), objects);
        $req.invoke();
        if ($req.env() != null && $req.env().exception() != null) {
            Exception $ex = $req.env().exception();
            if ($ex instanceof UnknownUserException) {
                UnknownUserException $uu = (UnknownUserException) $ex;
                if ($uu.except.type().equal(VPMServerExceptionHelper.type()))
                    throw VPMServerExceptionHelper.extract($uu.except);
                throw new MARSHAL($ex.toString());
            }
        }
    }

    /**
     * Sends one Nls object and returns one, read through a fresh NlsBaseObjectHolder bound to the
     * return value before invoke.
     */
    public NlsBaseObject getCV_NLS(NlsBaseObject object) throws VPMServerException {
        final String $method = "getCV_NLS";
        Request $req = _request($method);
        $req.exceptions().add(VPMServerExceptionHelper.type());
        NlsBaseObjectHelper.insert($req.add_in_arg(), object);
        Any $result = $req.return_value();
        NlsBaseObjectHolder $result_holder = new NlsBaseObjectHolder();
        $result.insert_Streamable($result_holder);
        $req.invoke();
        if ($req.env() != null && $req.env().exception() != null) {
            Exception $ex = $req.env().exception();
            if ($ex instanceof UnknownUserException) {
                UnknownUserException $uu = (UnknownUserException) $ex;
                if ($uu.except.type().equal(VPMServerExceptionHelper.type()))
                    throw VPMServerExceptionHelper.extract($uu.except);
                throw new MARSHAL($ex.toString());
            }
        }
        return $result_holder.value;
    }

    /**
     * Takes no arguments and returns an NlsString array through NLSStringSeqHolder, the NLS
     * counterpart of getListOfDomains.
     */
    public NlsString[] getListOfDomains_NLS() throws VPMServerException {
        final String $method = "getListOfDomains_NLS";
        Request $req = _request($method);
        $req.exceptions().add(VPMServerExceptionHelper.type());
        Any $result = $req.return_value();
        NLSStringSeqHolder $result_holder = new NLSStringSeqHolder();
        $result.insert_Streamable($result_holder);
        $req.invoke();
        if ($req.env() != null && $req.env().exception() != null) {
            Exception $ex = $req.env().exception();
            if ($ex instanceof UnknownUserException) {
                UnknownUserException $uu = (UnknownUserException) $ex;
                if ($uu.except.type().equal(VPMServerExceptionHelper.type()))
                    throw VPMServerExceptionHelper.extract($uu.except);
                throw new MARSHAL($ex.toString());
            }
        }
        return $result_holder.value;
    }

    /**
     * Sends one Nls object and reads an NlsString sequence back through its holder.
     */
    public NlsString[] getAllSpecs_NLS(NlsBaseObject object) throws VPMServerException {
        final String $method = "getAllSpecs_NLS";
        Request $req = _request($method);
        $req.exceptions().add(VPMServerExceptionHelper.type());
        NlsBaseObjectHelper.insert($req.add_in_arg(), object);
        Any $result = $req.return_value();
        NLSStringSeqHolder $result_holder = new NLSStringSeqHolder();
        $result.insert_Streamable($result_holder);
        $req.invoke();
        if ($req.env() != null && $req.env().exception() != null) {
            Exception $ex = $req.env().exception();
            if ($ex instanceof UnknownUserException) {
                UnknownUserException $uu = (UnknownUserException) $ex;
                if ($uu.except.type().equal(VPMServerExceptionHelper.type()))
                    throw VPMServerExceptionHelper.extract($uu.except);
                throw new MARSHAL($ex.toString());
            }
        }
        return $result_holder.value;
    }

    /**
     * Sends three in arguments in IDL order: the Nls effectivity sequence, the Nls object
     * sequence, then a single Nls object.
     */
    public void setApplicability_NLS(NlsDomainEffectivity[] effectivities, NlsBaseObject[] objects, NlsBaseObject object) throws VPMServerException {
        final String $method = "setApplicability_NLS";
        Request $req = _request($method);
        $req.exceptions().add(VPMServerExceptionHelper.type());
        NlsDomainEffectivitySeqHelper.insert($req.add_in_arg(), effectivities);
        NlsBaseObjectSeqHelper.insert($req.add_in_arg(), objects);
        NlsBaseObjectHelper.insert($req.add_in_arg(), object);
        $req.invoke();
        if ($req.env() != null && $req.env().exception() != null) {
            Exception $ex = $req.env().exception();
            if ($ex instanceof UnknownUserException) {
                UnknownUserException $uu = (UnknownUserException) $ex;
                if ($uu.except.type().equal(VPMServerExceptionHelper.type()))
                    throw VPMServerExceptionHelper.extract($uu.except);
                throw new MARSHAL($ex.toString());
            }
        }
    }

    /**
     * The out holder again fills the first positional slot, before the two in arguments, to match
     * the parameter list.
     */
    public void getApplicability_NLS(NlsDomainEffectivitySeqHolder effectivitiesOut, NlsBaseObject[] objects, NlsBaseObject object) throws VPMServerException {
        final String $method = "getApplicability_NLS";
        Request $req = _request($method);
        $req.exceptions().add(VPMServerExceptionHelper.type());
        $req.add_out_arg().insert_Streamable(effectivitiesOut);
        NlsBaseObjectSeqHelper.insert($req.add_in_arg(), objects);
        NlsBaseObjectHelper.insert($req.add_in_arg(), object);
        $req.invoke();
        if ($req.env() != null && $req.env().exception() != null) {
            Exception $ex = $req.env().exception();
            if ($ex instanceof UnknownUserException) {
                UnknownUserException $uu = (UnknownUserException) $ex;
                if ($uu.except.type().equal(VPMServerExceptionHelper.type()))
                    throw VPMServerExceptionHelper.extract($uu.except);
                throw new MARSHAL($ex.toString());
            }
        }
    }

    /**
     * Returns a short read from a return Any typed as tk_short, passed through unchanged as in the
     * plain form.
     */
    public short editApplicabilityAllowed_NLS(NlsBaseObject[] objects, NlsBaseObject object) throws VPMServerException {
        final String $method = "editApplicabilityAllowed_NLS";
        Request $req = _request($method);
        $req.exceptions().add(VPMServerExceptionHelper.type());
        NlsBaseObjectSeqHelper.insert($req.add_in_arg(), objects);
        NlsBaseObjectHelper.insert($req.add_in_arg(), object);
        Any $result = $req.return_value();
        $result.type(ORB.init().get_primitive_tc(TCKind.tk_short));
        $req.invoke();
        if ($req.env() != null && $req.env().exception() != null) {
            Exception $ex = $req.env().exception();
            if ($ex instanceof UnknownUserException) {
                UnknownUserException $uu = (UnknownUserException) $ex;
                if ($uu.except.type().equal(VPMServerExceptionHelper.type()))
                    throw VPMServerExceptionHelper.extract($uu.except);
                throw new MARSHAL($ex.toString());
            }
        }
        return $result.extract_short();
    }

    /**
     * Uses the same octet input as getMileStoneValues but reads an NlsMileStoneValue sequence
     * through its own holder.
     */
    public NlsMileStoneValue[] getMileStoneValues_NLS(byte[] bytes) throws VPMServerException {
        final String $method = "getMileStoneValues_NLS";
        Request $req = _request($method);
        $req.exceptions().add(VPMServerExceptionHelper.type());
        OctetSeqHelper.insert($req.add_in_arg(), bytes);
        Any $result = $req.return_value();
        NlsMileStoneValueSeqHolder $result_holder = new NlsMileStoneValueSeqHolder();
        $result.insert_Streamable($result_holder);
        $req.invoke();
        if ($req.env() != null && $req.env().exception() != null) {
            Exception $ex = $req.env().exception();
            if ($ex instanceof UnknownUserException) {
                UnknownUserException $uu = (UnknownUserException) $ex;
                if ($uu.except.type().equal(VPMServerExceptionHelper.type()))
                    throw VPMServerExceptionHelper.extract($uu.except);
                throw new MARSHAL($ex.toString());
            }
        }
        return $result_holder.value;
    }

    /**
     * Sends the same four argument kinds as GetXmlByArgs but with NLS strings and effectivities.
     * The result comes back through an NlsStringHolder bound to the return value, not a typed Any.
     */
    public NlsString GetXmlByArgs_NLS(short mode, byte[][] byteSeqs, NlsString[] strings, NlsDomainEffectivity[][] effectivities) throws VPMServerException {
        final String $method = "GetXmlByArgs_NLS";
        Request $req = _request($method);
        $req.exceptions().add(VPMServerExceptionHelper.type());
        // The short goes in directly with insert_short, while the nested sequences below each need
        // their helper to write length-prefixed contents.
        $req.add_in_arg().insert_short(mode);
        OctetSeqSeqHelper.insert($req.add_in_arg(), byteSeqs);
        NLSStringSeqHelper.insert($req.add_in_arg(), strings);
        NlsDomainEffectivitySeqSeqHelper.insert($req.add_in_arg(), effectivities);
        Any $result = $req.return_value();
        NlsStringHolder $result_holder = new NlsStringHolder();
        $result.insert_Streamable($result_holder);
        $req.invoke();
        if ($req.env() != null && $req.env().exception() != null) {
            Exception $ex = $req.env().exception();
            if ($ex instanceof UnknownUserException) {
                UnknownUserException $uu = (UnknownUserException) $ex;
                if ($uu.except.type().equal(VPMServerExceptionHelper.type()))
                    throw VPMServerExceptionHelper.extract($uu.except);
                throw new MARSHAL($ex.toString());
            }
        }
        return $result_holder.value;
    }

    /**
     * Sends one Nls object and returns one through NlsBaseObjectHolder bound to the return value.
     */
    public NlsBaseObject GetGroupModForPV_NLS(NlsBaseObject object) throws VPMServerException {
        final String $method = "GetGroupModForPV_NLS";
        Request $req = _request($method);
        $req.exceptions().add(VPMServerExceptionHelper.type());
        NlsBaseObjectHelper.insert($req.add_in_arg(), object);
        Any $result = $req.return_value();
        NlsBaseObjectHolder $result_holder = new NlsBaseObjectHolder();
        $result.insert_Streamable($result_holder);
        $req.invoke();
        if ($req.env() != null && $req.env().exception() != null) {
            Exception $ex = $req.env().exception();
            if ($ex instanceof UnknownUserException) {
                UnknownUserException $uu = (UnknownUserException) $ex;
                if ($uu.except.type().equal(VPMServerExceptionHelper.type()))
                    throw VPMServerExceptionHelper.extract($uu.except);
                throw new MARSHAL($ex.toString());
            }
        }
        return $result_holder.value;
    }

    /**
     * Sends one Nls object and returns an NlsModification array through NlsModificationSeqHolder.
     */
    public NlsModification[] GetMods_NLS(NlsBaseObject object) throws VPMServerException {
        final String $method = "GetMods_NLS";
        Request $req = _request($method);
        $req.exceptions().add(VPMServerExceptionHelper.type());
        NlsBaseObjectHelper.insert($req.add_in_arg(), object);
        Any $result = $req.return_value();
        NlsModificationSeqHolder $result_holder = new NlsModificationSeqHolder();
        $result.insert_Streamable($result_holder);
        $req.invoke();
        if ($req.env() != null && $req.env().exception() != null) {
            Exception $ex = $req.env().exception();
            if ($ex instanceof UnknownUserException) {
                UnknownUserException $uu = (UnknownUserException) $ex;
                if ($uu.except.type().equal(VPMServerExceptionHelper.type()))
                    throw VPMServerExceptionHelper.extract($uu.except);
                throw new MARSHAL($ex.toString());
            }
        }
        return $result_holder.value;
    }

    /**
     * Sends a single NlsGroupMod structure through its helper and expects nothing back.
     */
    public void UpdateGroupMod_NLS(NlsGroupMod groupMod) throws VPMServerException {
        final String $method = "UpdateGroupMod_NLS";
        Request $req = _request($method);
        $req.exceptions().add(VPMServerExceptionHelper.type());
        NlsGroupModHelper.insert($req.add_in_arg(), groupMod);
        $req.invoke();
        if ($req.env() != null && $req.env().exception() != null) {
            Exception $ex = $req.env().exception();
            if ($ex instanceof UnknownUserException) {
                UnknownUserException $uu = (UnknownUserException) $ex;
                if ($uu.except.type().equal(VPMServerExceptionHelper.type()))
                    throw VPMServerExceptionHelper.extract($uu.except);
                throw new MARSHAL($ex.toString());
            }
        }
    }

    /**
     * Returns an NlsNormalValue read through its holder bound to the return value before invoke.
     */
    public NlsNormalValue GetCondition_NLS(NlsBaseObject object) throws VPMServerException {
        final String $method = "GetCondition_NLS";
        Request $req = _request($method);
        $req.exceptions().add(VPMServerExceptionHelper.type());
        NlsBaseObjectHelper.insert($req.add_in_arg(), object);
        Any $result = $req.return_value();
        NlsNormalValueHolder $result_holder = new NlsNormalValueHolder();
        $result.insert_Streamable($result_holder);
        $req.invoke();
        if ($req.env() != null && $req.env().exception() != null) {
            Exception $ex = $req.env().exception();
            if ($ex instanceof UnknownUserException) {
                UnknownUserException $uu = (UnknownUserException) $ex;
                if ($uu.except.type().equal(VPMServerExceptionHelper.type()))
                    throw VPMServerExceptionHelper.extract($uu.except);
                throw new MARSHAL($ex.toString());
            }
        }
        return $result_holder.value;
    }

    /**
     * Sends an Nls object followed by an NLS string sequence, and returns an Nls object sequence
     * through its holder.
     */
    public NlsBaseObject[] GetConfigHandlers_NLS(NlsBaseObject object, NlsString[] strings) throws VPMServerException {
        final String $method = "GetConfigHandlers_NLS";
        Request $req = _request($method);
        $req.exceptions().add(VPMServerExceptionHelper.type());
        NlsBaseObjectHelper.insert($req.add_in_arg(), object);
        NLSStringSeqHelper.insert($req.add_in_arg(), strings);
        Any $result = $req.return_value();
        NlsBaseObjectSeqHolder $result_holder = new NlsBaseObjectSeqHolder();
        $result.insert_Streamable($result_holder);
        $req.invoke();
        if ($req.env() != null && $req.env().exception() != null) {
            Exception $ex = $req.env().exception();
            if ($ex instanceof UnknownUserException) {
                UnknownUserException $uu = (UnknownUserException) $ex;
                if ($uu.except.type().equal(VPMServerExceptionHelper.type()))
                    throw VPMServerExceptionHelper.extract($uu.except);
                throw new MARSHAL($ex.toString());
            }
        }
        return $result_holder.value;
    }

    /**
     * Has the same layout as setPtApplicability, using Nls effectivities and the shared NlsXNode
     * sequence.
     */
    public void setPtApplicability_NLS(NlsDomainEffectivity[] effectivities, NlsXNode[] nodes) throws VPMServerException {
        final String $method = "setPtApplicability_NLS";
        Request $req = _request($method);
        $req.exceptions().add(VPMServerExceptionHelper.type());
        NlsDomainEffectivitySeqHelper.insert($req.add_in_arg(), effectivities);
        NlsXNodeSeqHelper.insert($req.add_in_arg(), nodes);
        $req.invoke();
        if ($req.env() != null && $req.env().exception() != null) {
            Exception $ex = $req.env().exception();
            if ($ex instanceof UnknownUserException) {
                UnknownUserException $uu = (UnknownUserException) $ex;
                if ($uu.except.type().equal(VPMServerExceptionHelper.type()))
                    throw VPMServerExceptionHelper.extract($uu.except);
                throw new MARSHAL($ex.toString());
            }
        }
    }

    /**
     * The out holder precedes the node sequence, matching parameter order, as in
     * getPtApplicability.
     */
    public void getPtApplicability_NLS(NlsDomainEffectivitySeqHolder effectivitiesOut, NlsXNode[] nodes) throws VPMServerException {
        final String $method = "getPtApplicability_NLS";
        Request $req = _request($method);
        $req.exceptions().add(VPMServerExceptionHelper.type());
        $req.add_out_arg().insert_Streamable(effectivitiesOut);
        NlsXNodeSeqHelper.insert($req.add_in_arg(), nodes);
        $req.invoke();
        if ($req.env() != null && $req.env().exception() != null) {
            Exception $ex = $req.env().exception();
            if ($ex instanceof UnknownUserException) {
                UnknownUserException $uu = (UnknownUserException) $ex;
                if ($uu.except.type().equal(VPMServerExceptionHelper.type()))
                    throw VPMServerExceptionHelper.extract($uu.except);
                throw new MARSHAL($ex.toString());
            }
        }
    }

    /**
     * Returns an NlsString through NlsStringHolder where the plain form returns a byte array.
     */
    public NlsString displayPtSpecApplicability_NLS(NlsXNode[] nodes) throws VPMServerException {
        final String $method = "displayPtSpecApplicability_NLS";
        Request $req = _request($method);
        $req.exceptions().add(VPMServerExceptionHelper.type());
        NlsXNodeSeqHelper.insert($req.add_in_arg(), nodes);
        Any $result = $req.return_value();
        NlsStringHolder $result_holder = new NlsStringHolder();
        $result.insert_Streamable($result_holder);
        $req.invoke();
        if ($req.env() != null && $req.env().exception() != null) {
            Exception $ex = $req.env().exception();
            if ($ex instanceof UnknownUserException) {
                UnknownUserException $uu = (UnknownUserException) $ex;
                if ($uu.except.type().equal(VPMServerExceptionHelper.type()))
                    throw VPMServerExceptionHelper.extract($uu.except);
                throw new MARSHAL($ex.toString());
            }
        }
        return $result_holder.value;
    }

    /**
     * Repository id list for this stub type, returned by _ids.
     */
    public static final String[] _interfaces = {"IDL:Configuration:1.0"};

    /**
     * Returns the shared static array itself rather than a copy, so a caller that modifies it
     * changes the ids seen by every instance.
     */
    public String[] _ids() {
        return _interfaces;
    }

    public java.lang.Object _deref() {
        return null;
    }

}
