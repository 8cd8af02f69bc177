/*
 * Event that points at one command inside a received VpmMsgManager, found by its index, and lets
 * listeners read that command's first argument in the form each command type uses. Each getter
 * first checks the command name through getEventType, which yields null for a null or non-encoded
 * message. So a getter asked about the wrong command type returns null, or an empty string for
 * getApplicationName, without touching the arguments.
 */
package com.lanvebex.vpm.backbone;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.msgformat.VpmMsgManager;

import java.util.EventObject;

public class PlugInEvent extends EventObject {
    private VpmMsgManager _message;
    /**
     * Index of the command inside _message; VpmPlugReceiver passes its loop index for IsConnected.
     */
    private int _numCmd;
    protected static Trace PlugInEventTrace = Trace.getInstance("Interoperability");

    public PlugInEvent(Object source, int numCmd, VpmMsgManager msg) {
        super(source);
        _message = msg;
        _numCmd = numCmd;
    }

    public VpmMsgManager getMessage() {
        return _message;
    }

    public String getEventType() {
        String cmd = null;
        int[] nbArgMax = new int[1];

        if (_message != null) {
            if (_message.isEncodedMessage()) {
                cmd = _message.getCommand(_numCmd, nbArgMax);
            }
        }
        return cmd;
    }

    public String getSelectedFile() {
        String[] MySelectedFile = null;
        if ("SelectDoc".equals(getEventType())) {
            String javaType;
            int iDim;
            // Takes element 0 of argument 0 as the file name; the argument must hold at least one
            // element, and that element must be a String.
            Object[] temp = _message.getArgument(_numCmd, 0);

            iDim = temp.length;
            javaType = temp[0].getClass().getName();
            PlugInEventTrace.println("Dim " + iDim);
            PlugInEventTrace.println("JavaType " + javaType);
            MySelectedFile = new String[1];
            MySelectedFile[0] = (String) temp[0];
        }
        return MySelectedFile == null ? null : MySelectedFile[0];
    }

    public double[] getZoneDef() {
        double[] ModifiedZone = null;
        if ("ModifyZone".equals(getEventType())) {
            String javaType;
            int iDim;
            Object[] temp = _message.getArgument(_numCmd, 0);

            iDim = temp.length;
            javaType = temp[0].getClass().getName();
            PlugInEventTrace.println("Dim " + iDim);
            PlugInEventTrace.println("JavaType " + javaType);

            // Every element of argument 0 must be a Double; for example, elements 1.0, 2.5 and 4.0
            // give the array {1.0, 2.5, 4.0}.
            ModifiedZone = new double[iDim];
            for (int iPos = 0; iPos < iDim; iPos++) {
                ModifiedZone[iPos] = ((Double) temp[iPos]).doubleValue();
            }
        }
        return ModifiedZone;
    }

    public String getApplicationName() {
        String SingAppl[] = null;
        if ("IsConnected".equals(getEventType())) {
            String javaType;
            int iDim;
            Object[] temp = _message.getArgument(_numCmd, 0);

            iDim = temp.length;
            javaType = temp[0].getClass().getName();
            PlugInEventTrace.println("Dim " + iDim);
            PlugInEventTrace.println("JavaType " + javaType);

            SingAppl = new String[1];
            SingAppl[0] = (String) temp[0];
            return SingAppl[0];
        } else {
            return "";
        }
    }
}
