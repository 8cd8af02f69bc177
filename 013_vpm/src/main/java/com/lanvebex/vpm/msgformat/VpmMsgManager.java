package com.lanvebex.vpm.msgformat;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * A message exchanged with the CAD editor over its message bus: commands, each with a name and
 * arguments; an argument is a list of values (Integer, Double, String or byte[]).<br>
 * Stream (big-endian): the marker "VMSG", the number of commands, then per command its name
 * (UTF), its number of arguments and per argument the count of its values then each value as a
 * type byte (1 int, 2 double, 3 string in UTF, 4 bytes as int length + bytes) and its data.
 */
public class VpmMsgManager {

    private static final int MARKER = 0x564D5347; // "VMSG"

    private Vector commands = new Vector();   // String names
    private Vector arguments = new Vector();  // per command: Vector of Object[]
    private boolean encoded;

    /** A message of one command, without arguments yet. */
    public VpmMsgManager(String commandName) {
        commands.addElement(commandName);
        arguments.addElement(new Vector());
        encoded = true;
    }

    /** The message read from the stream; it is not encoded when the stream is not a message. */
    public VpmMsgManager(DataInputStream in) {
        try {
            if (in.readInt() != MARKER)
                return;
            int nbCmd = in.readInt();
            for (int c = 0; c < nbCmd; c++) {
                commands.addElement(in.readUTF());
                Vector args = new Vector();
                int nbArg = in.readInt();
                for (int a = 0; a < nbArg; a++) {
                    Object[] values = new Object[in.readInt()];
                    for (int v = 0; v < values.length; v++)
                        values[v] = readValue(in);
                    args.addElement(values);
                }
                arguments.addElement(args);
            }
            encoded = true;
        } catch (IOException e) {
            encoded = false;
        }
    }

    private static Object readValue(DataInputStream in) throws IOException {
        switch (in.readByte()) {
        case 1:
            return Integer.valueOf(in.readInt());
        case 2:
            return Double.valueOf(in.readDouble());
        case 3:
            return in.readUTF();
        case 4:
            byte[] b = new byte[in.readInt()];
            in.readFully(b);
            return b;
        default:
            throw new IOException("unknown value type");
        }
    }

    /** Adds to the last command an argument holding one string. */
    public void addArgument(String value) {
        addArgument(new Object[] { value });
    }

    /** Adds to the last command an argument holding these values. */
    public void addArgument(Object[] values) {
        ((Vector) arguments.lastElement()).addElement(values);
    }

    public boolean isEncodedMessage() {
        return encoded;
    }

    public int getNbCommand() {
        return commands.size();
    }

    /** The name of command i; nbArg[0] receives its number of arguments. */
    public String getCommand(int i, int[] nbArg) {
        nbArg[0] = ((Vector) arguments.elementAt(i)).size();
        return (String) commands.elementAt(i);
    }

    /** The values of argument arg of command cmd. */
    public Object[] getArgument(int cmd, int arg) {
        return (Object[]) ((Vector) arguments.elementAt(cmd)).elementAt(arg);
    }

    /** Writes the whole message to the stream. */
    public void getFullStream(DataOutputStream out) {
        try {
            out.writeInt(MARKER);
            out.writeInt(commands.size());
            for (int c = 0; c < commands.size(); c++) {
                out.writeUTF((String) commands.elementAt(c));
                Vector args = (Vector) arguments.elementAt(c);
                out.writeInt(args.size());
                for (int a = 0; a < args.size(); a++) {
                    Object[] values = (Object[]) args.elementAt(a);
                    out.writeInt(values.length);
                    for (int v = 0; v < values.length; v++)
                        writeValue(out, values[v]);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot stream message: " + e.getMessage());
        }
    }

    private static void writeValue(DataOutputStream out, Object value) throws IOException {
        if (value instanceof Integer) {
            out.writeByte(1);
            out.writeInt(((Integer) value).intValue());
        } else if (value instanceof Double) {
            out.writeByte(2);
            out.writeDouble(((Double) value).doubleValue());
        } else if (value instanceof byte[]) {
            out.writeByte(4);
            out.writeInt(((byte[]) value).length);
            out.write((byte[]) value);
        } else {
            out.writeByte(3);
            out.writeUTF(String.valueOf(value));
        }
    }
}
