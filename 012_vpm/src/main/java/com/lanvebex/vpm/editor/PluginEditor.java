package com.lanvebex.vpm.editor;

import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.backbone.VpmPlugCommunication;
import com.lanvebex.vpm.backbone.VpmPlugStarter;
import com.lanvebex.vpm.editor.event.EnovToEditorEvent;
import com.lanvebex.vpm.editor.event.EnovToEditorListener;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.msgformat.VpmMsgManager;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.EditorLanguage;

import java.util.Vector;

/**
 * The CAD editor plug-in (CATIA V5), reached over the message bus (one instance for the client).
 * An action on objects is sent as a message of that command whose arguments are the UUIDs of the
 * objects, their types and the action's parameters. The editor's selection comes back as a
 * "SelectDoc" message, which the bus receiver publishes.
 */
public class PluginEditor implements EnovToEditorListener {

    protected static Trace InteropTrace = Trace.getInstance("Interoperability");

    private static PluginEditor instance = null;

    public static PluginEditor getInstance() {
        return instance;
    }

    public static synchronized PluginEditor createInstance() {
        if (instance == null)
            instance = new PluginEditor();
        return instance;
    }

    private PluginEditor() {
        Hookup.getGlobalHookup().subscribe(this, "com.lanvebex.vpm.editor.event.EnovToEditorListener");
    }

    /** Launches the application with the shell and connects to it. */
    public void startComms(String shell, String name) {
        new VpmPlugStarter(shell, name).start();
    }

    public void EnovToEditorPerformed(EnovToEditorEvent evt) {
        send(evt.getAction(), evt.getParameters(), evt.getDataSources());
    }

    /** Asks the editor for its selection. */
    public void getSelection() {
        send("SelectDoc", null, null);
    }

    private void send(String command, Vector parameters, EnovDataSource[] sources) {
        VpmPlugCommunication connection = VpmPlugCommunication.connect();
        if (connection == null) {
            CommonSupport.sendNonAckMessage(0, EditorLanguage.getWidgetsString("VPMInteropNoDMU.WarnMessage"));
            return;
        }
        VpmMsgManager message = new VpmMsgManager(command);
        Vector uuids = new Vector();
        Vector types = new Vector();
        for (int i = 0; sources != null && i < sources.length; i++) {
            XNode xnode = sources[i] == null ? null
                    : (sources[i].getXNode() != null ? sources[i].getXNode() : sources[i].getOrigin());
            if (xnode != null) {
                uuids.addElement(xnode.getUUID());
                types.addElement(xnode.Type);
            }
        }
        if (!uuids.isEmpty()) {
            message.addArgument(uuids.toArray());
            message.addArgument(types.toArray());
        }
        if (parameters != null && !parameters.isEmpty())
            message.addArgument(parameters.toArray());
        InteropTrace.println("PluginEditor sends " + command + " on " + uuids.size() + " objects");
        connection.send(null, "client", message);
    }
}
