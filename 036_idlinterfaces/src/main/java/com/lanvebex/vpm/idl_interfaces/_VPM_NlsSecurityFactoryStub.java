/*
 * Client proxy for the security factory. create sends a request with no arguments and returns the
 * NlsSecurityManager reference read from the reply.
 */
package com.lanvebex.vpm.idl_interfaces;

/**
 * Interface definition: VPM_NlsSecurityFactory
 */
public class _VPM_NlsSecurityFactoryStub extends org.omg.CORBA.portable.ObjectImpl implements com.lanvebex.vpm.idl_interfaces.VPM_NlsSecurityFactory {

    public com.lanvebex.vpm.idl_interfaces.VPM_NlsSecurity.NlsSecurityManager create(
        ) { 
        // No user exception is declared, and the Environment is not inspected after invoke.
        org.omg.CORBA.Request __r = _request("create");

        org.omg.CORBA.Any __result = __r.return_value();
        com.lanvebex.vpm.idl_interfaces.VPM_NlsSecurity.NlsSecurityManagerHolder __result_holder = new com.lanvebex.vpm.idl_interfaces.VPM_NlsSecurity.NlsSecurityManagerHolder();
        __result.insert_Streamable(__result_holder);

        __r.invoke();

        return __result_holder.value;
    }

    /**
     * Both repository IDs this proxy reports through _ids.
     */
    public static final String[] _interfaces = {
      "IDL:VPM_NlsSecurityFactory:1.0",
      "IDL:CATFactoryIDL:1.0" 
    };

    public String[] _ids() { return _interfaces; }

public Object _deref() {return null;}

}
