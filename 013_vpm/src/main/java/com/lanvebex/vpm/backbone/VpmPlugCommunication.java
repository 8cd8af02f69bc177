/*
 * Keeps one process-wide link to the backbone in static fields: the instance returned by connect,
 * the communicator, and the receiver that handles incoming messages. connect builds the link once.
 * It registers the EnoviaV5 name, routes incoming CATPlug_Vpm_Stream messages to the receiver, and
 * announces itself with an LCA_Connected message; later calls return the same instance. send and
 * isApplicationRunning use the shared communicator. A setup failure leaves the instance null, so
 * the next connect tries again.
 */
package com.lanvebex.vpm.backbone;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.com.backbone.CATBBMessage;
import com.lanvebex.com.backbone.CATBackboneException;
import com.lanvebex.com.backbone.CATCommunicatorFactory;
import com.lanvebex.com.backbone.CATICommunicator;
import com.lanvebex.com.backbone.CATMsgSpecifiers;
import com.lanvebex.vpm.editor.model.StartModel;
import com.lanvebex.vpm.msgformat.VpmMsgManager;
import com.lanvebex.vpm.util.EditorLanguage;

public class VpmPlugCommunication {
    protected static VpmPlugCommunication _EnoviaC = null;
    protected static CATICommunicator _ptCom = null;
    protected static VpmPlugReceiver _ptRec = null;
    protected static Trace VpmPlugBBTrace = Trace.getInstance("Interoperability");

    /**
     * Each new instance replaces the static receiver, which connect then associates with incoming
     * messages.
     */
    VpmPlugCommunication() {
        _ptRec = new VpmPlugReceiver();
    }

    /**
     * Needs the communicator from an earlier successful connect. A null sSendTo or sIdentification
     * keeps the message defaults. A backbone failure is shown to the user as a non-acknowledged
     * error message and is not thrown.
     */
    public void send(String sSendTo, String sIdentification, VpmMsgManager mySendMessage) {
        try {
            CATVpm_Plug_Stream myXMessage = new CATVpm_Plug_Stream(sSendTo, sIdentification, mySendMessage);
            _ptCom.sendRequest(myXMessage);
        } catch (CATBackboneException e) {
            // Display an error message
            CommonSupport.sendNonAckMessage(1, EditorLanguage.getWidgetsString("VPMInteropCommunicationFailure.ErrMessage"));
        }
    }

    /**
     * Returns the current instance without connecting; it is null until connect succeeds and after
     * a failed attempt.
     */
    public static VpmPlugCommunication getConnection() {
        return _EnoviaC;
    }

    public static VpmPlugCommunication connect() {
        VpmPlugBBTrace.println("VpmPlugCommunication connect");

        if (_EnoviaC == null) {
            VpmPlugBBTrace.println(" new VpmPlugCommunication");
            _EnoviaC = new VpmPlugCommunication();
            if (_ptRec == null) {
                _EnoviaC = null;
                return _EnoviaC;
            }
            try {
                // If an earlier attempt got a communicator but failed later, that communicator is
                // kept and reused here.
                if (_ptCom == null) {
                    CATCommunicatorFactory fact = new CATCommunicatorFactory();
                    // Add services code for backbone port

                    int iPort = fact.GetServicesBBPort();
                    VpmPlugBBTrace.println("--- Port obtained from services: <" + iPort + ">");

                    // A port of 0 from services leaves the factory's own port settings; any other
                    // value is used for both backbone ports.
                    if (iPort != 0) {
                        fact.setBackbonePorts(iPort, iPort);
                    }
                    _ptCom = fact.getConnection();
                }
                if (_ptCom != null) {
                    VpmPlugBBTrace.println("declare");
                    _ptCom.declare("EnoviaV5");
                    // Only the class name is needed here, so that incoming messages of that class
                    // are handled as CATPlug_Vpm_Stream and passed to the receiver under the
                    // EnoviaV5 name.
                    String sClassMessage = new CATPlug_Vpm_Stream().getClass().getName();
                    VpmPlugBBTrace.println(" sClassMessage = " + sClassMessage);
                    _ptCom.declareEventManaged(sClassMessage);
                    _ptCom.associateHandler("EnoviaV5", sClassMessage, _ptRec);

                    VpmMsgManager mySendMess = new VpmMsgManager("LCA_Connected");
                    mySendMess.addArgument("EnoviaV5");
                    String clientId = CommonSupport.getClientId();
                    String sMarker = new StartModel(clientId, CommonSupport.getServerHost()).getMarkerServer();
                    mySendMess.addArgument(sMarker);

                    try {
                        // A null name and identification send to CATV5_AllApplications with the
                        // client identification.
                        CATVpm_Plug_Stream myXMessage = new CATVpm_Plug_Stream(null, null, mySendMess);
                        _ptCom.sendRequest(myXMessage);
                        VpmPlugBBTrace.println("LCA_Connected message sent successfully");
                    } catch (CATBackboneException e) {
                        // A failed announcement is only traced; the connection is still kept.
                        VpmPlugBBTrace.println("Unexpected error sending LCA_Connected message!");
                    }
                } else {
                    _EnoviaC = null;
                }
            } catch (CATBackboneException e) {
                if (e.getOriginalException() != null) {
                    String sMessage = e.getOriginalException().getMessage();
                    VpmPlugBBTrace.println("Exception " + sMessage);
                }
                // Resetting the instance makes the next connect call start over.
                _EnoviaC = null;
                return _EnoviaC;
            }
        }
        return _EnoviaC;
    }

    public static boolean isApplicationRunning(String sAppName, String sIdentification) {
        VpmPlugBBTrace.println("VpmPlugCommunication.IsApplicationRunning");
        VpmPlugCommunication.connect();
        if (_EnoviaC == null) {
            return false;
        }

        VpmMsgManager myIsConnected = new VpmMsgManager("IsConnected");
        try {
            CATVpm_Plug_Stream myXMessage = new CATVpm_Plug_Stream(sAppName, sIdentification, myIsConnected);
            // Asks for a reply, which getRequestAnswer then fetches for this same message.
            myXMessage.setMessageSpecifier(CATMsgSpecifiers.AnswerNeeded);
            _ptCom.sendRequest(myXMessage);

            VpmPlugBBTrace.println("before getAnswerRequest");
            CATBBMessage sAnswer = _ptCom.getRequestAnswer(myXMessage);

            VpmPlugBBTrace.println("after getAnswerRequest");
            // Any non-null answer counts as running; a null answer, a backbone exception or any
            // other exception gives false.
            if (sAnswer != null) {
                VpmPlugBBTrace.println(sAppName + " is running");
                return true;
            } else {
                VpmPlugBBTrace.println(sAppName + " doesn't responding");
                return false;
            }

        } catch (CATBackboneException e) {
            VpmPlugBBTrace.println(sAppName + " is not running");
            return false;

        } catch (Exception e) {
            VpmPlugBBTrace.println(sAppName + " doesn't responding");
            return false;
        }
    }

    public VpmPlugReceiver getReceiver() {
        VpmPlugBBTrace.println("VpmPlugCommunication.getReceiver");
        return _ptRec;
    }
}
