package com.lanvebex.vpm.editor;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.editor.event.CatEditorEvent;
import com.lanvebex.vpm.editor.event.EnovToEditorEvent;
import com.lanvebex.vpm.editor.event.EnovToEditorListener;
import com.lanvebex.vpm.editor.event.SelectEvent;
import com.lanvebex.vpm.editor.event.SelectListener;
import com.lanvebex.vpm.editor.model.EditorModel;
import com.lanvebex.vpm.editor.model.StartModel;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.idl_interfaces.PlugObjectId;
import com.lanvebex.vpm.idl_interfaces.PlugParameters;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.EditorLanguage;
import com.lanvebex.vpm.util.EnoviaURL;
import com.lanvebex.vpm.xco.DoubleArray;
import com.lanvebex.vpm.xco.MessageManager;
import com.lanvebex.vpm.xco.Xco;
import com.lanvebex.vpm.xco.XcoEvent;
import com.lanvebex.vpm.xco.XcoListener;
import com.lanvebex.vpm.xco.XcoServerEvent;
import com.lanvebex.vpm.xco.XcoServerListener;

import java.awt.Component;
import java.awt.GridLayout;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * The CATIA V4 editor, reached over XCO (one instance for the client). What is sent goes to the
 * application "CATIA" (launched with the setting CATIAV4_SHELL when not running) as the command
 * name followed by its data: objects travel as the message that the server plug (EditorModel)
 * generates for them. The editor's answers about its current model and its selection come back as
 * file paths, published to the SelectListeners; the objects it replaced come through the XCO
 * server as "REPLACE" messages and go to the replace object.
 */
public class CatiaV4Editor implements EnovToEditorListener, XcoListener, XcoServerListener {

    private static final String APPLICATION = "CATIA";
    protected static Trace InteropTrace = Trace.getInstance("Interoperability");

    private static CatiaV4Editor instance = null;

    private String shell;
    private Xco xco;
    private EditorModel model;
    private String marker;
    private ENOVIReplaceObject replaceObject;
    private Vector selectListeners = new Vector();
    private JComponent[] optionPanes;

    public static CatiaV4Editor getInstance() {
        return instance;
    }

    public static synchronized CatiaV4Editor createInstance() {
        if (instance == null)
            instance = new CatiaV4Editor();
        return instance;
    }

    private CatiaV4Editor() {
        shell = CommonSupport.getParameter("CATIAV4_SHELL");
        Hookup.getGlobalHookup().addPublisher(this);
        Hookup.getGlobalHookup().subscribe(this, "com.lanvebex.vpm.editor.event.EnovToEditorListener");
        Hookup.getGlobalHookup().subscribe(this, "com.lanvebex.vpm.xco.XcoServerListener");
    }

    /** The XCO link, made on first use with the shell known then. */
    private synchronized Xco getXco() {
        if (xco == null) {
            xco = new Xco(APPLICATION, shell == null ? "catia" : shell);
            xco.addXcoListener(this);
        }
        return xco;
    }

    /** The server plug, made on first use. */
    private synchronized EditorModel getModel() {
        if (model == null)
            model = new EditorModel(CommonSupport.getClientId(), CommonSupport.getServerHost(), getMarker());
        return model;
    }

    private synchronized String getMarker() {
        if (marker == null)
            marker = new StartModel(CommonSupport.getClientId(), CommonSupport.getServerHost()).getMarkerServer();
        return marker;
    }

    /** Opens in CATIA V4 the objects named by the portal URLs; shell launches CATIA if needed. */
    public static void handlePortalURL(PortalURL[] urls, String shell) {
        CatiaV4Editor editor = createInstance();
        if (shell != null && editor.xco == null)
            editor.shell = shell;
        Vector sources = new Vector();
        for (int i = 0; urls != null && i < urls.length; i++) {
            byte[] uuid = EnoviaURL.getUUID(urls[i]);
            XNode xnode = uuid == null ? null : editor.getModel().getXNode(uuid);
            if (xnode != null)
                sources.addElement(new EnovDataSource(xnode, null, xnode.Type));
        }
        EnovDataSource[] selection = new EnovDataSource[sources.size()];
        sources.copyInto(selection);
        editor.doDefaultAction(selection);
    }

    public boolean isApplicationRunning() {
        return getXco().isApplicationRunning();
    }

    /** Connects to CATIA V4, launching it when it is not running. */
    public void startComms() {
        getXco().sendXcoMessage(new CatEditorEvent(this, APPLICATION, "Start", null, false));
    }

    /** Sends a command with its data (the command name goes first). */
    private void send(String command, Object[] values, boolean answerAwaited) {
        Object[] data = new Object[values.length + 1];
        data[0] = command;
        System.arraycopy(values, 0, data, 1, values.length);
        getXco().sendXcoMessage(new CatEditorEvent(this, APPLICATION, command, data, answerAwaited));
    }

    /**
     * Sends a command on objects: the plug generates the CATIA message for them, with the Integer
     * and Double parameters given.
     */
    private void sendObjects(String command, Vector parameters, EnovDataSource[] sources) {
        byte[] message = getPlugMessage(command, parameters, objectsOf(sources));
        if (message != null)
            send(command, new Object[] { message }, false);
    }

    private byte[] getPlugMessage(String command, Vector parameters, XNode[] xnodes) {
        Vector ints = new Vector();
        Vector doubles = new Vector();
        for (int i = 0; parameters != null && i < parameters.size(); i++) {
            if (parameters.elementAt(i) instanceof Integer)
                ints.addElement(parameters.elementAt(i));
            else if (parameters.elementAt(i) instanceof Double)
                doubles.addElement(parameters.elementAt(i));
        }
        int[] intValues = new int[ints.size()];
        for (int i = 0; i < intValues.length; i++)
            intValues[i] = ((Integer) ints.elementAt(i)).intValue();
        double[] doubleValues = new double[doubles.size()];
        for (int i = 0; i < doubleValues.length; i++)
            doubleValues[i] = ((Double) doubles.elementAt(i)).doubleValue();
        PlugObjectId[] ids = new PlugObjectId[xnodes.length];
        for (int i = 0; i < xnodes.length; i++)
            ids[i] = new PlugObjectId(xnodes[i].getUUID());
        EditorModel plug = getModel();
        plug.updateFromXNode(xnodes, new XNode[0]);
        return plug.getMessage(new PlugParameters(command, intValues, doubleValues, new String[0], ids));
    }

    /** The objects of the data sources (their origin when they carry no object). */
    private static XNode[] objectsOf(EnovDataSource[] sources) {
        Vector xnodes = new Vector();
        for (int i = 0; sources != null && i < sources.length; i++) {
            if (sources[i] == null)
                continue;
            XNode xnode = sources[i].getXNode() != null ? sources[i].getXNode() : sources[i].getOrigin();
            if (xnode != null)
                xnodes.addElement(xnode);
        }
        XNode[] result = new XNode[xnodes.size()];
        xnodes.copyInto(result);
        return result;
    }

    /** The display actions of the SendTo commands ("Show", "Highlight", "Color"...). */
    public void EnovToEditorPerformed(EnovToEditorEvent evt) {
        sendObjects(evt.getAction(), evt.getParameters(), evt.getDataSources());
    }

    /** Opens the objects in CATIA V4. */
    public void doDefaultAction(EnovDataSource[] sources) {
        sendObjects("Open", null, sources);
    }

    /** Asks CATIA V4 for its current model; the answer reaches the SelectListeners. */
    public int getCurrent() {
        send("GetCurrent", new Object[0], true);
        return 0;
    }

    /** Asks CATIA V4 for its selection; the answer reaches the SelectListeners. */
    public void getSelection() {
        send("GetSelection", new Object[0], true);
    }

    /** Tells CATIA V4 the server to work with: the host and the marker (this client's when null). */
    public void sendMarker(String serverMarker) {
        send("MARKER", new Object[] { CommonSupport.getServerHost(), serverMarker == null ? getMarker() : serverMarker }, false);
    }

    /** Makes the object the origin of the current CATIA V4 model. */
    public void modifyCatiaOrigin(EnovDataSource source) {
        sendObjects("ModifyOrigin", null, new EnovDataSource[] { source });
    }

    /** Asks CATIA V4 to save its current model. */
    public int saveCurrent() {
        send("SaveCurrent", new Object[0], false);
        return 0;
    }

    /** Sends CATIA V4 the server's state of the objects it shows. */
    public void refreshEditor() {
        byte[] message = getPlugMessage("Refresh", null, new XNode[0]);
        if (message != null)
            send("Refresh", new Object[] { message }, false);
    }

    /** Asks CATIA V4 for its modifications; the answer updates the server plug. */
    public void refreshFromEditor() {
        send("GetModifications", new Object[0], true);
    }

    public void setReplaceObject(ENOVIReplaceObject replaceObject) {
        this.replaceObject = replaceObject;
    }

    /** Removes from CATIA V4 the objects of these UUIDs (hexadecimal). */
    public void propagateDelete(String[] uuids) {
        send("Delete", uuids, false);
    }

    /** Shows a zone box in CATIA V4. */
    public void showZone(double[] bounds) {
        send("Show Zone", new Object[] { new DoubleArray(bounds) }, false);
    }

    /** Shows a zone box in CATIA V4 for the user to change; the result comes as "DEF_ZONE". */
    public void modifyZone(double[] bounds) {
        send("Modify zone", new Object[] { new DoubleArray(bounds) }, false);
    }

    /** Stops the pending interaction in CATIA V4. */
    public void Interrup() {
        send("Interrupt", new Object[0], false);
    }

    /** Writes the session of the objects (generated by the server plug) to a file the user chooses. */
    public void generateSession(EnovDataSource[] selection, ICATlet master) {
        byte[] session = getPlugMessage("Session", null, objectsOf(selection));
        if (session == null)
            return;
        JFileChooser chooser = new JFileChooser();
        if (chooser.showSaveDialog((Component) master) != JFileChooser.APPROVE_OPTION)
            return;
        try {
            FileOutputStream out = new FileOutputStream(chooser.getSelectedFile());
            try {
                out.write(session);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            CommonSupport.sendNonAckMessage(1, e.getMessage());
        }
    }

    /** The options of CATIA V4: the fixed XCO port (empty to find it in the .catia.appli file). */
    public synchronized JComponent[] getOptionPanes() {
        if (optionPanes == null) {
            final JTextField portField = new JTextField(6);
            portField.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    try {
                        getXco().setFixedPort(Integer.parseInt(portField.getText().trim()));
                    } catch (NumberFormatException ex) {
                        getXco().setFixedPort(-1);
                    }
                }
            });
            JPanel pane = new JPanel(new GridLayout(1, 2)) {
                public String toString() {
                    return "CATIA V4";
                }
            };
            pane.add(new JLabel(EditorLanguage.getWidgetsString("VPMInteropFixedPort.DialogItem")));
            pane.add(portField);
            optionPanes = new JComponent[] { pane };
        }
        return optionPanes;
    }

    /** The answers of CATIA V4: paths for GetCurrent and GetSelection, the modifications. */
    public void answer(XcoEvent event) {
        String command = event.getCommand();
        byte[] data = event.getData();
        if (data == null)
            return;
        if ("GetCurrent".equals(command) || "GetSelection".equals(command)) {
            final SelectEvent selection = new SelectEvent(this, splitStrings(data));
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    fireSelectEvent(selection);
                }
            });
        }
        else if ("GetModifications".equals(command) && data.length > 0)
            getModel().updateFromMsg(data);
    }

    /** The zero-terminated strings of the data. */
    private static String[] splitStrings(byte[] data) {
        Vector strings = new Vector();
        int start = 0;
        for (int i = 0; i <= data.length; i++) {
            if (i == data.length || data[i] == 0) {
                if (i > start)
                    strings.addElement(new String(data, start, i - start));
                start = i + 1;
            }
        }
        String[] result = new String[strings.size()];
        strings.copyInto(result);
        return result;
    }

    /** "REPLACE" messages of CATIA V4: DATA blocks with the UUIDs of the OLD and NEW objects. */
    public void methodCalled(XcoServerEvent event) {
        byte[] msg = event.data;
        if (replaceObject == null || !MessageManager.isEncodedMessage(msg)
                || !"REPLACE".equals(MessageManager.getCommandName(msg)))
            return;
        Vector olds = new Vector();
        Vector news = new Vector();
        int[] id = { -1 };
        MessageManager.getNextBlock(msg, "DATA", id);
        while (id[0] > 0) {
            XNode oldObject = getModel().getXNode(item(msg, id[0], "OLD"));
            XNode newObject = getModel().getXNode(item(msg, id[0], "NEW"));
            if (oldObject != null && newObject != null) {
                olds.addElement(oldObject);
                news.addElement(newObject);
            }
            MessageManager.getNextBlock(msg, "DATA", id);
        }
        XNode[] oldObjects = new XNode[olds.size()];
        olds.copyInto(oldObjects);
        XNode[] newObjects = new XNode[news.size()];
        news.copyInto(newObjects);
        if (oldObjects.length > 0)
            replaceObject.replaceObject(oldObjects, newObjects);
    }

    private static byte[] item(byte[] msg, int block, String name) {
        int[] len = { 0 };
        int[] at = { -1 };
        MessageManager.getData(msg, block, name, len, at);
        if (at[0] < 0)
            return new byte[0];
        byte[] value = new byte[len[0]];
        System.arraycopy(msg, at[0], value, 0, len[0]);
        return value;
    }

    public synchronized void addSelectListener(SelectListener listener) {
        if (!selectListeners.contains(listener))
            selectListeners.addElement(listener);
    }

    public synchronized void removeSelectListener(SelectListener listener) {
        selectListeners.removeElement(listener);
    }

    protected void fireSelectEvent(SelectEvent event) {
        Vector targets;
        synchronized (this) {
            targets = (Vector) selectListeners.clone();
        }
        for (int i = 0; i < targets.size(); i++)
            ((SelectListener) targets.elementAt(i)).methodCalled(event);
    }
}
