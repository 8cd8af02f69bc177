/*
 * Handles messages arriving from the backbone and turns their commands into local actions and
 * events. Reception walks each command of an encoded message in order. Identify and IsConnected
 * become events for the two listener lists. SelectDoc either reports an error or forwards a file
 * selection, GetContext answers with connection details, and SetContext opens an interop context.
 * Reception returns 0 in every case, including null or non-encoded messages and unknown command
 * names.
 */
package com.lanvebex.vpm.backbone;

import IE.Iona.OrbixWeb._CORBA;

import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.com.backbone.CATBBMessage;
import com.lanvebex.com.backbone.CATBackboneException;
import com.lanvebex.com.backbone.CATIMessageReceiver;
import com.lanvebex.vpm.editor.event.CADEditorEvent;
import com.lanvebex.vpm.editor.event.CADEditorListener;
import com.lanvebex.vpm.editor.model.StartModel;
import com.lanvebex.vpm.editor.object.V4Object;
import com.lanvebex.vpm.msgformat.VpmMsgManager;
import com.lanvebex.vpm.product.command.model.InteropContext;
import com.lanvebex.vpm.util.EditorLanguage;

import java.util.Vector;

public class VpmPlugReceiver implements CATIMessageReceiver {
    private Vector _gListeners;
    private Vector _iListeners;
    protected static Trace VpmPlugBBTrace = Trace.getInstance("Interoperability");

    /**
     * Registers this receiver as a publisher with the global Hookup as soon as it is built.
     */
    public VpmPlugReceiver() {
        VpmPlugBBTrace.println("VpmPlugReceiver - addPublisher");

        Hookup.getGlobalHookup();
        Hookup.addPublisher(this);
    }

    public int Reception(CATBBMessage myIncomMessage) {
        // Assumes the incoming message is a CATPlug_Vpm_Stream, the class declared for EnoviaV5 in
        // VpmPlugCommunication.connect; any other class would throw ClassCastException.
        VpmMsgManager myRecv = ((CATPlug_Vpm_Stream) myIncomMessage).getMessageVal();

        VpmPlugBBTrace.println("VpmPlugReceiver.Reception");
        if (myRecv == null)
            return 0;

        if (!myRecv.isEncodedMessage()) {
            return 0;
        }

        int nbCmd = myRecv.getNbCommand();
        VpmPlugBBTrace.println("nbCmd = " + nbCmd);

        int[] nbArgMax = new int[1];
        for (int cmd = 0; cmd < nbCmd; cmd++) {
            // The branches below read nbArgMax[0], filled by this call, as the command's argument
            // count.
            String cmdName = myRecv.getCommand(cmd, nbArgMax);
            if (cmdName.compareTo("Identify") == 0) {
                // Each argument of "Identify" is an array of byte arrays and produces its own
                // CADEditorEvent with action SELECT. N arguments therefore give N events.
                for (int nArg = 0; nArg < nbArgMax[0]; nArg++) {
                    Object[] temp = myRecv.getArgument(cmd, nArg);
                    int lDim = temp.length;
                    VpmPlugBBTrace.println("Dim=" + lDim);
                    String javaType = temp.getClass().getName();
                    VpmPlugBBTrace.println("JavaType=" + javaType);
                    byte[][] sMyMessage = new byte[lDim][];

                    // Every element must be a byte array; the arrays go into the event as the same
                    // references, not copies.
                    for (int i = 0; i < lDim; i++) {
                        int lSeq = ((byte[]) temp[i]).length;
                        VpmPlugBBTrace.println("lSeq=" + lSeq);
                        sMyMessage[i] = (byte[]) temp[i];
                    }

                    fireCADEditorEvent(new CADEditorEvent(this, CADEditorEvent.SELECT, sMyMessage));
                }

            } else
                // SelectDoc works either as a singleton or a true message
                if (myRecv.getCommand(cmd, nbArgMax).compareTo("SelectDoc") == 0) {
                    // With one argument, the file name is in argument 0 and the mode stays 0. With
                    // exactly two, argument 0 holds an Integer mode and the name moves to argument
                    // 1; for example, arguments [-1] and ["Part"] give mode -1 and name Part.
                    int iLoopStart = 0;
                    int iReturnMode = 0;
                    String[] MySelectedFile = null;
                    String javaType;
                    int iDim;

                    // If two arguments (only two), introspect the first one to figure out whether we
                    // have a returned code or not. Note that failed selects will return a -1.
                    if (nbArgMax[0] == 2) {
                        Object[] temp = myRecv.getArgument(cmd, 0);

                        iDim = temp.length;
                        javaType = temp[0].getClass().getName();
                        VpmPlugBBTrace.println("Dim " + iDim);
                        VpmPlugBBTrace.println("JavaType " + javaType);
                        iReturnMode = ((Integer) temp[0]).intValue();
                        iLoopStart = 1;
                    }

                    Object[] temp = myRecv.getArgument(cmd, iLoopStart);

                    iDim = temp.length;
                    javaType = temp[0].getClass().getName();
                    VpmPlugBBTrace.println("Dim " + iDim);
                    VpmPlugBBTrace.println("JavaType " + javaType);
                    MySelectedFile = new String[1];
                    MySelectedFile[0] = (String) temp[0];

                    if (iReturnMode == -1) {

                        // The selected name builds the resource key; for the name Part it is
                        // VPMInteropPart.ErrMessage.
                        final String sNonAckResName = "VPMInterop" + MySelectedFile[0] + ".ErrMessage";
                        String sNonAckMessage = EditorLanguage.getWidgetsString(sNonAckResName);

                        // display an error message
                        CommonSupport.sendNonAckMessage(1, sNonAckMessage);

                    } else {
                        // Any mode other than -1, including the default 0, forwards the
                        // one-element name array and the mode to V4Object.
                        V4Object myObject = new V4Object();
                        myObject.sendV5Select(MySelectedFile, iReturnMode);
                    }
                } else
                    if (myRecv.getCommand(cmd, nbArgMax).compareTo("GetContext") == 0) {
                        VpmMsgManager mySendMess = new VpmMsgManager("Context");

                        String clientId = CommonSupport.getClientId();
                        String sHost = CommonSupport.getServerHost();
                        String sMarker = new StartModel(clientId, sHost).getMarkerServer();
                        VpmPlugBBTrace.println("ServerHost = " + sHost);
                        VpmPlugBBTrace.println("ServerMarker = " + sMarker);
                        // The context is the server host, a colon, and the value of the Orbix
                        // configuration item IT_ORBIXD_PORT; for example, host srv with value 1570
                        // gives srv:1570.
                        String sContext = sHost + ":" + _CORBA.Orbix.getConfigItem("IT_ORBIXD_PORT");

                        mySendMess.addArgument(sContext);
                        mySendMess.addArgument(sMarker);
                        // The reply carries the context and then the marker, addressed to CATIAV5
                        // with the client identification, and is sent through answers on the
                        // incoming message.
                        CATVpm_Plug_Stream answerMessage = new CATVpm_Plug_Stream("CATIAV5", mySendMess);
                        try {
                            myIncomMessage.answers(answerMessage);

                        } catch (CATBackboneException e) {
                            // A failed answer is only printed to standard output; the remaining
                            // commands are still processed.
                            System.out.println("answer KO");
                        }
                    } else
                        // answer to OpenContext
                        if (myRecv.getCommand(cmd, nbArgMax).compareTo("SetContext") == 0) {

                            // Collects element 0 of each argument, in order, into one array for
                            // InteropContext.getFromObjArray. Every argument needs at least one
                            // element, and zero arguments give an empty array.
                            Object[] sParameters = new Object[nbArgMax[0]];
                            for (int nArg = 0; nArg < nbArgMax[0]; nArg++) {
                                Object[] temp = myRecv.getArgument(cmd, nArg);
                                final Object subTemp = temp[0];
                                sParameters[nArg] = subTemp;
                            }
                            final InteropContext cContext = InteropContext.getFromObjArray(sParameters);
                            cContext.openContext();
                        } else
                            if (myRecv.getCommand(cmd, nbArgMax).compareTo("IsConnected") == 0) {
                                // An IsConnected with no arguments raises no event; otherwise
                                // listeners get this command index, so getApplicationName can read
                                // its first argument.
                                if (nbArgMax[0] != 0) {
                                    PlugInEvent myIsConnected = new PlugInEvent(this, cmd, myRecv);
                                    firePlugInEvent(myIsConnected);
                                }
                            }
        }

        return 0;
    }

    public void addCADEditorListener(CADEditorListener listen) {
        VpmPlugBBTrace.println("addCADEditorListener ");
        // The list is created on the first add; duplicates are kept, so a listener added twice is
        // called twice.
        if (_gListeners == null) {
            _gListeners = new Vector();
        }
        _gListeners.addElement(listen);
    }

    public void removeCADEditorListener(CADEditorListener listen) {
        VpmPlugBBTrace.println("removeCADEditorListener ");
        // removeElement drops only the first matching entry; removing before any add does nothing.
        if (_gListeners != null) {
            _gListeners.removeElement(listen);
        }
    }

    public void fireCADEditorEvent(CADEditorEvent event) {
        if (_gListeners != null) {
            int nbListener = _gListeners.size();
            VpmPlugBBTrace.println("fireCADEditorEvent : nbListener = " + nbListener);

            // Walks from the last index down, so the most recently added listener is called first.
            // A listener that removes itself during its call does not make the loop skip the
            // others.
            for (int iPos = nbListener; iPos > 0; --iPos) {
                ((CADEditorListener) _gListeners.elementAt(iPos - 1)).CADEditorPerformed(event);
            }
        } else {
            VpmPlugBBTrace.println("Listeners is null");
        }
    }

    public void addPlugInEventListener(PlugInEventListener listen) {
        VpmPlugBBTrace.println("addPlugInEventListener ");
        if (_iListeners == null) {
            _iListeners = new Vector();
        }
        _iListeners.addElement(listen);
    }

    public void removePlugInEventListener(PlugInEventListener listen) {
        VpmPlugBBTrace.println("removePlugInEventListener ");
        if (_iListeners != null) {
            _iListeners.removeElement(listen);
        }
    }

    /**
     * Same order and null handling as fireCADEditorEvent, for the PlugInEvent listeners.
     */
    public void firePlugInEvent(PlugInEvent event) {
        if (_iListeners != null) {
            int nbListener = _iListeners.size();
            VpmPlugBBTrace.println("firePlugInEvent : nbListener = " + nbListener);

            for (int iPos = nbListener; iPos > 0; --iPos) {
                ((PlugInEventListener) _iListeners.elementAt(iPos - 1)).plugInPerformed(event);
            }
        } else {
            VpmPlugBBTrace.println("Listeners is null");
        }
    }
}
