/*
 * Backbone message that carries a VpmMsgManager. streamData writes the whole message to the output
 * stream, and unstreamData rebuilds it from an input stream, so either the two-argument
 * constructor or unstreamData must set the message before streamData or getMessageVal is used.
 * setMessageSpecifications addresses the message to an application class, CATV5_AllApplications by
 * default, and to the browser's login user.
 */
package com.lanvebex.vpm.backbone;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.com.backbone.CATBBMessage;
import com.lanvebex.com.backbone.CATIBBStream;
import com.lanvebex.vpm.msgformat.VpmMsgManager;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class CATPlug_Vpm_Stream extends CATBBMessage implements CATIBBStream {
    private VpmMsgManager _Message;
    private String _sDestName = "CATV5_AllApplications";
    protected static Trace VpmPlugBBTrace = Trace.getInstance("Interoperability");

    public CATPlug_Vpm_Stream() {
    }

    public CATPlug_Vpm_Stream(String sName, VpmMsgManager Msg) {
        if (sName != null) {
            _sDestName = new String(sName);
        }
        _Message = Msg;
    }

    /**
     * Replaces any message given at construction with the one decoded from the stream.
     */
    public void unstreamData(DataInputStream flux) {
        _Message = new VpmMsgManager(flux);
    }

    public void streamData(DataOutputStream flux) {
        _Message.getFullStream(flux);
    }

    public void setMessageSpecifications() {
        setDestinatorAppClass(_sDestName);

        try {
            // get user login name
            String lName = BrowserServices.get().getLoginName();
            VpmPlugBBTrace.println("user = " + lName);
            setDestinatorUser(lName);
        } catch (UnsatisfiedLinkError e) {
            VpmPlugBBTrace.println("Send the message to all users");
        }
    }

    public VpmMsgManager getMessageVal() {
        return _Message;
    }
}
