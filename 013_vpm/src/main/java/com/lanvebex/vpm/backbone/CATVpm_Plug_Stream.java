/*
 * Outgoing backbone message that wraps a VpmMsgManager and adds an identification that decides how
 * the destination user is chosen. The identification defaults to client and the application class
 * to CATV5_AllApplications. A null argument to either constructor keeps the default, so neither
 * field is ever null. streamData serializes the wrapped message, and setMessageSpecifications
 * fills in the addressing from the two fields.
 */
package com.lanvebex.vpm.backbone;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ServerAuthenticationServices;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.com.backbone.CATBBMessage;
import com.lanvebex.com.backbone.CATIBBStream;
import com.lanvebex.vpm.msgformat.VpmMsgManager;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class CATVpm_Plug_Stream extends CATBBMessage implements CATIBBStream {
    private VpmMsgManager _Message;
    private String _sDestName = "CATV5_AllApplications";
    /**
     * Compared by value with CLIENT and SERVER in setMessageSpecifications; any other value, such
     * as anonymous, sets no destination user.
     */
    private String _sIdentification = "client";

    private static String SERVER = "server";
    private static String CLIENT = "client";
    private static String ANONYMOUS = "anonymous";

    protected static Trace VpmPlugBBTrace = Trace.getInstance("Interoperability");

    public CATVpm_Plug_Stream() {
    }

    /**
     * Leaves the identification at client, so the destination user will be the browser login name.
     */
    public CATVpm_Plug_Stream(String sName, VpmMsgManager Msg) {
        if (sName != null) {
            _sDestName = new String(sName);
        }
        _Message = Msg;
        VpmPlugBBTrace.println("CATVpm_Plug_Stream - Message for :" + _sDestName);
    }

    public CATVpm_Plug_Stream(String sName, String sIdent, VpmMsgManager Msg) {
        if (sName != null) {
            _sDestName = new String(sName);
        }
        if (sIdent != null) {
            _sIdentification = new String(sIdent);
        }
        _Message = Msg;
        VpmPlugBBTrace.println("CATVpm_Plug_Stream - Message for :" + _sDestName);
    }

    public void unstreamData(DataInputStream flux) {
        _Message = new VpmMsgManager(flux);
    }

    public void streamData(DataOutputStream flux) {
        _Message.getFullStream(flux);
    }

    public void setMessageSpecifications() {
        setDestinatorAppClass(_sDestName);

        try {
            // compareTo returns 0 only for equal strings, so this is an exact, case-sensitive
            // match on client.
            if (_sIdentification.compareTo(CLIENT) == 0) {
                // get user login name
                String lName = BrowserServices.get().getLoginName();
                VpmPlugBBTrace.println("message for user <" + lName + ">");
                setDestinatorUser(lName);
            } else {
                // note that ANONYMOUS == user ; No need to call setUser
                if (_sIdentification.compareTo(SERVER) == 0) {

                    // On the server side the user name comes from the current client ID rather
                    // than from the browser.
                    String clientId = CommonSupport.getClientId();
                    String lName = ServerAuthenticationServices.getUserNameFromClientID(clientId);
                    VpmPlugBBTrace.println("message for user <" + lName + ">");
                    setDestinatorUser(lName);
                }
            }
        } catch (UnsatisfiedLinkError e) {
            // If a lookup throws UnsatisfiedLinkError, no destination user is set; the application
            // class set above still applies.
            VpmPlugBBTrace.println("Send the message to all users");
        }

    }

    public VpmMsgManager getMessageVal() {
        return _Message;
    }
}
