/*
 * Acts as the client-side proxy for the security factory. create builds a dynamic request named
 * create, attaches a holder that receives the NlsSecurityManager result, invokes the request and
 * returns the value the holder was filled with.
 */
package com.lanvebex.vpm.idl_interfaces;

import com.lanvebex.vpm.idl_interfaces.VPM_NlsSecurity.NlsSecurityManager;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsSecurity.NlsSecurityManagerHolder;

import org.omg.CORBA.Any;
import org.omg.CORBA.Request;
import org.omg.CORBA.portable.ObjectImpl;

/** Client stub for the VPM_NlsSecurityFactory interface */
public class _VPM_NlsSecurityFactoryStub extends ObjectImpl
         implements VPM_NlsSecurityFactory
{
    /**
      This method returns a NlsSecurityManager client.*/
    public NlsSecurityManager create() {
        Request _req = _request("create"); 
        Any _arg_result = _req.return_value();
        NlsSecurityManagerHolder _result_holder = new NlsSecurityManagerHolder();
        // The holder goes into the return Any before invoke, so the reply is read into it and
        // _result_holder.value carries the result.
        _arg_result.insert_Streamable(_result_holder);
        
        _req.invoke();
        return _result_holder.value;
    }
    
    // Class variables 
    public static final String[] _interfaces = { 
        "IDL:VPM_NlsSecurityFactory:1.0",
        "IDL:CATFactoryIDL:1.0"
        };
    
    /**
     * Get interface's type ID 
     */
    public String[] _ids()
    {
        // Lists the repository ids this stub answers to: this interface first, then its
        // CATFactoryIDL base.
        return _interfaces;
    }
    
    public Object _deref () 
    {
        return null;
    }
}
