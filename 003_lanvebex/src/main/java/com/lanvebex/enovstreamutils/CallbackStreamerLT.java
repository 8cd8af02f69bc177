package com.lanvebex.enovstreamutils;

import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import com.lanvebex.vpm.infrastructure.ENOVMessage;

/**
 * Streams the callbacks of a command's reply (key CallbackStackResult); each message reads a 10-character prefix, then name$argument and one closing character, as a count followed by each message: severity, text, file name and line number.
 * The object read is an ENOVIMessage[].
 */
public final class CallbackStreamerLT implements ENOVIStreamable {

    private ENOVIMessage[] strmMessages = null;

    public CallbackStreamerLT() {
    }

    public CallbackStreamerLT(ENOVIMessage[] messages) {
        strmMessages = messages;
    }

    public void writeObject(CATOutputStream out) {
        if (out == null)
            return;
        int nb = (strmMessages == null) ? 0 : strmMessages.length;
        out.writeInt(nb);
        for (int i = 0; i < nb; i++) {
            out.writeInt(strmMessages[i].getSeverity());
            out.writeString(strmMessages[i].getMessage());
            out.writeString(strmMessages[i].getFileName());
            out.writeInt(strmMessages[i].getFileLineNumber());
        }
    }

    public Object readObject(CATInputStream in) {
        strmMessages = null;
        if (in != null) {
            strmMessages = new ENOVIMessage[in.readInt()];
            for (int i = 0; i < strmMessages.length; i++)
                strmMessages[i] = new ENOVMessage(in.readInt(), in.readString(), in.readString(), in.readInt());
        }
        return strmMessages;
    }

    public String getType() {
        return "CallbackStreamerLT";
    }

    public Object getObject() {
        return strmMessages;
    }
}
