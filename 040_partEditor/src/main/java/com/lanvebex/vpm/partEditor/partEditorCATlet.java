/*
 * Hosts a part editor panel. init builds a starting model, and a partEditorModel in models[0] when
 * the starting model is connected. It then builds three sub-panels (tree, properties, sheet)
 * through factories and looks each panel and its sub-model up by exact class. Tree node events,
 * bean property changes and events from the global Hookup decide which panel is visible, which
 * node it shows and which part reference is current; the nested IdentificationPanel reads that
 * reference to show the part name and its action and modification. Bookmarks are PortalURLs
 * carrying a node's last UUID as hex, which handlePortalURL decodes to reopen parts, and cleanup
 * undoes the registrations made by the constructor and init.
 */
package com.lanvebex.vpm.partEditor;

import com.lanvebex.catweb.base.catlet.BookmarkableViewer;
import com.lanvebex.catweb.base.catlet.PersistentCATlet;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.model.ModelAbstract;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.swing.CATJComboBox;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.GenericSession.ENOVGenericSession;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.catlet.EnovJCATlet;
import com.lanvebex.vpm.base.util.BookmarkableXNode;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.base.util.VpmUtilsLanguage;
import com.lanvebex.vpm.command.UEDialogPanel;
import com.lanvebex.vpm.config.command.model.CfgModel;
import com.lanvebex.vpm.editor.object.UUIDObject;
import com.lanvebex.vpm.event.AlternatePartEditorEvent;
import com.lanvebex.vpm.event.AlternatePartEditorListener;
import com.lanvebex.vpm.event.DocumentEditorEvent;
import com.lanvebex.vpm.event.DocumentEditorListener;
import com.lanvebex.vpm.event.StatusBarEvent;
import com.lanvebex.vpm.event.StatusBarListener;
import com.lanvebex.vpm.idl_interfaces.BaseObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.partEditor.event.PartStatusEvent;
import com.lanvebex.vpm.partEditor.event.PartStatusEventListener;
import com.lanvebex.vpm.partEditor.event.partTreeNodeEvent;
import com.lanvebex.vpm.partEditor.event.partTreeNodeEventListener;
import com.lanvebex.vpm.partEditor.model.partEditorModel;
import com.lanvebex.vpm.partEditor.objects.PartCreatedEvent;
import com.lanvebex.vpm.partEditor.objects.PartCreatedEventListener;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.partEditor.view.UEPartDialog;
import com.lanvebex.vpm.partEditor.view.partPropertiesSubModel;
import com.lanvebex.vpm.partEditor.view.partPropertiesView;
import com.lanvebex.vpm.partEditor.view.partSheetSubModel;
import com.lanvebex.vpm.partEditor.view.partSheetView;
import com.lanvebex.vpm.partEditor.view.partTreeSubModel;
import com.lanvebex.vpm.partEditor.view.partTreeView;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.product.catlet.model.VPMInstanceInterface;
import com.lanvebex.vpm.product.catlet.model.vpmApplicationSubModel;
import com.lanvebex.vpm.product.catlet.view.VpmApplicationView;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.MalformedURLException;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Acts as the listener for its own sub-models (property changes), for partEditorModel (part
 * created and part status) and for three global Hookup topics (alternate part editor, document
 * editor and status bar).
 */
public class partEditorCATlet
        extends EnovJCATlet
        implements PropertyChangeListener, PersistentCATlet, PortalURLHandler, ContextualMenuListener, BookmarkableViewer, PartCreatedEventListener,
        partTreeNodeEventListener, PartStatusEventListener, AlternatePartEditorListener, DocumentEditorListener,
        StatusBarListener
{

    protected VPMInstanceInterface instanceInterface = null;
    /**
     * Set by logonPerformed; getLogonEvent falls back to the superclass value while this is still
     * null.
     */
    protected LogonEvent logonEvent;
    protected String currentEnvironment = "";

    /**
     * Last part reported by partCreated or set through setPartCreatedXnode; capturePartCreation
     * passes it to the model together with the selected node.
     */
    private XNode partcreatedxnode = null;
    /**
     * XNodes to capture, kept unique by Name when added one by one through
     * setAutoCaptureVector(XNode); the Vector overload replaces the whole list.
     */
    private Vector autoCaptureVector = null;

    /**
     * Starts as an empty string in init and is only stored and returned by the two accessors
     * below.
     */
    private String priorActName;
    /**
     * Factories in creation order (tree, properties, sheet); hideAllViews and the subscribe,
     * unsubscribe and dispose loops walk this list.
     */
    private Vector subViewFactoryVector = new Vector();
    /**
     * GUI of each created factory, filled lazily by createSubView; getSubView returns null while
     * this is still null.
     */
    private Vector subViewVector = null;
    /**
     * Holds only the sub-models of factories that return a non-null one, so its indexes need not
     * match subViewVector.
     */
    private Vector subModelVector = null;
    /**
     * Read from the starting model in init and later handed to the lazily built CfgModel.
     */
    protected String markerServer;
    private StartingModel startModel = null;
    private partTreeView _treeView = null;
    private partPropertiesView _propView = null;
    private partSheetView _sheetView = null;
    private partTreeSubModel _treeSubModel = null;
    private partPropertiesSubModel _propSubModel = null;
    private partSheetSubModel _sheetSubModel = null;
    /**
     * Part reference of the current tree selection, or null when the selected node has none or the
     * selection mixes part references; the identification panel reads it directly.
     */
    private partTreeNode _currentPartReference = null;
    private IdentificationPanel _myIdPanel = null;
    private CfgModel _CfgModel = null;
    private ConfigModel _ConfigModel = null;
    /**
     * True while the properties panel is the active one; showPropertiesView and showSheetView set
     * it and changeViewType reads it to alternate.
     */
    private boolean isPropertiesMode = true;
    /**
     * Source of the last PROPERTY_EDIT_NODE event; a following PROPERTY_MODIFY_NODE compares it by
     * identity with the sheet sub-model and then clears it.
     */
    private Object objectSource = null;
    private boolean bInstIDRequired = false;
    /**
     * Part tree nodes keyed by their XNode Name, filled by isPartAlreadyOpened;
     * IdentificationPanel.CleanUp sets it to null.
     */
    private Hashtable openParts = null;
    /**
     * Action names already reported as completed, so the completed-action message appears at most
     * once per action name for the life of this editor.
     */
    private Hashtable completedActionsFeedback = null;
    /**
     * Static, so the value set through setPropertiesAutoPartVerCapture is shared by every editor
     * instance of this class.
     */
    private static boolean autoCapturePartVer = false;


    /**
     * Builds the models and panels through init, names the workshop file and subscribes to the
     * three Hookup topics; cleanup unsubscribes the same three topic strings, so they must stay
     * identical.
     */
    public partEditorCATlet()
    {
        super(false);

        partEditorModel.partEditorTrace.println("in partEditorCATlet::constructor", 5);

        init();
        setWorkshopFilename("VPMPartEditor.workshop");

        // Topic strings are the fully qualified listener interface names; each one must match the
        // interface this class implements for the events to arrive.
        Hookup.getGlobalHookup().subscribe(this, "com.lanvebex.vpm.event.AlternatePartEditorListener");
        Hookup.getGlobalHookup().subscribe(this, "com.lanvebex.vpm.event.DocumentEditorListener");
        Hookup.getGlobalHookup().subscribe(this, "com.lanvebex.vpm.event.StatusBarListener");

    }


    /**
     * Reads the dialog held by the properties panel; _propView is set in init, so this must not be
     * called before init finishes.
     */
    public UEPartDialog getIDView()
    {
        return this._propView.ueView;
    }


    /**
     * Order matters here: the application view must exist before createSubView adds panels to it,
     * every factory must be created before the getSubView and getSubModel lookups, and the model
     * must exist before listeners are added to it.
     */
    private void init()
    {
        partEditorModel.partEditorTrace.println("in partEditorCATlet::init", 5);
        autoCaptureVector = new Vector();
        priorActName = "";

        // The gapped layout set here is replaced further down in init by a BorderLayout without
        // gaps before any child is added.
        setLayout(new BorderLayout(5, 5));

        //MODEL
        startModel = new StartingModel(this.getClientID(), this.getServerHost());
        // Read once here; GetCfgModel later builds its CfgModel with this value.
        markerServer = startModel.getMarkerServer();

        //VIEWS

        views = new ViewInterface[1];
        // One application view hosts all three sub-panels; createSubView casts views[0] to
        // VpmApplicationView and adds each panel to it.
        views[0] = new VpmApplicationView();

        setStatusBarVisible(true);

        // Replaces the layout set at the start of init, so the north panel and the application
        // view added below sit with no gap.
        setLayout(new BorderLayout());
        models = new Model[1];
        // When the starting model is not connected, models[0] stays null and only the message
        // below is printed.
        if (startModel.isConnected())
        {
            models[0] = new partEditorModel(this.getClientID(), this.getServerHost(), this.getLogonEvent());
        }
        else
        {

            System.out.println("ERROR:  Starting Model not connected  -   can't initialize Part Editor Models");
        }
        // Creation order fixes the order of subViewFactoryVector, subViewVector and
        // subModelVector.
        createSubView(new partTreeSubPanelFactory(this));
        createSubView(new partPropertiesSubPanelFactory(this));
        createSubView(new partSheetSubPanelFactory(this));

        // Called once all three factories exist, so each sub-panel subscribes with every sibling
        // already built.
        subscribeSubViews();
        setMenubarVisible(true);

        setStatusBarVisible(true);

        setBackground((Color) UIManager.get("Panel.background"));

        // To listen for Part creation
        ((partEditorModel) models[0]).addPartCreatedEventListener(this);

        ((partEditorModel) models[0]).addPartStatusEventListener(this);

        // Sub panels are found by exact class.
        _treeView = (partTreeView) getSubView(partTreeView.class);

        // getSubView matches the exact runtime class, so a subclass of partPropertiesView would
        // not be found.
        _propView = (partPropertiesView) getSubView(partPropertiesView.class);

        _sheetView = (partSheetView) getSubView(partSheetView.class);

        // The sub-models come from subModelVector, which holds only what the factories returned as
        // non-null sub-models.
        _treeSubModel = (partTreeSubModel) getSubModel(partTreeSubModel.class);

        _propSubModel = (partPropertiesSubModel) getSubModel(partPropertiesSubModel.class);

        _sheetSubModel = (partSheetSubModel) getSubModel(partSheetSubModel.class);

        // Gives the tree panel this editor so drag and drop can reach the editor's methods.
        _treeView.implementDragAndDrop(this);

        // The action and modification area goes East and the current part label goes West of one
        // row above the application view.
        Container secondNorthPanel = new JPanel(new BorderLayout());
        _myIdPanel = new IdentificationPanel(this);
        secondNorthPanel.add("East", _myIdPanel.getAFLId());
        secondNorthPanel.add("West", _myIdPanel.getPartId());

        add("North", secondNorthPanel);
        add("Center", views[0].getGUI());

        // Start state matches isPropertiesMode being true: tree and properties shown, sheet
        // hidden.
        _treeView.setVisible(true);
        _sheetView.setVisible(false);
        _propView.setVisible(true);

        ((VpmApplicationView) views[0]).updateLayout();

        // Created at the very end of init, so isPartAlreadyOpened and getPartRefsWithActions must
        // not run before construction completes.
        openParts = new Hashtable();
        completedActionsFeedback = new Hashtable();

    }


    /**
     * Together with setLayoutInfo this saves and restores the arrangement of sub-panels inside the
     * application view.
     */
    public Vector getLayoutInfo()
    {
        return ((VpmApplicationView) views[0]).getLayoutInformation();
    }


    public void setLayoutInfo(Vector _layoutInfo)
    {
        ((VpmApplicationView) views[0]).setLayoutInformation(_layoutInfo);
    }


    /**
     * Every call site relies on models[0] having been built in init as a partEditorModel.
     */
    public partEditorModel getPartEditorModel()
    {

        return (partEditorModel) models[0];
    }


    /**
     * Switches between the properties view and the sheet view.
     */
    public void changeViewType()
    {
        partEditorModel.partEditorTrace.println("in partEditorCATlet::changeSetView()", 5);

        // Works on the tree's display node; both show methods rewrite isPropertiesMode, so
        // successive calls alternate between the sheet and properties panels for that node.
        partTreeNode currentNode = _treeSubModel.getDisplayNode();
        // ChangeView
        if (isPropertiesMode)
        {
            // Show Sheet view
            showSheetView(currentNode);
        }
        else
        {
            // Show properties view
            showPropertiesView(currentNode);
        }
    }


    /**
     * Unlike showPropertiesView this shows the properties panel without changing isPropertiesMode
     * or the properties sub-model's display node; the dialog is handed over after the layout
     * update.
     */
    public void setCreateForm(UEPartDialog ueDialog)
    {
        partEditorModel.partEditorTrace.println("in partEditorCATlet::setCreateForm", 5);
        partEditorModel myModel = (partEditorModel) models[0];

        // ensure that parts'properties view is visible
        partEditorModel.partEditorTrace.println("partEditorCATlet::setCreateForm()");

        // Every factory GUI is hidden first, so only the two panels made visible next remain
        // shown.
        hideAllViews();
        ((JComponent) getSubView(partPropertiesView.class)).setVisible(true);
        ((JComponent) getSubView(partTreeView.class)).setVisible(true);

        ((VpmApplicationView) views[0]).updateLayout(true);

        ((partPropertiesView) getSubView(partPropertiesView.class)).setCreateFormView(ueDialog);
    }
    //******************************** BOOKMARK ************************

    /**
     * Gets the opened parts from the _treeSubModel.
     *@return an array of PortalURLs, one per opened part
     */
    public PortalURL[] getBookmark()
    {
        partEditorModel.partEditorTrace.println("in partEditorCATlet::getBookmard", 5);
        // One URL per opened part, built with the single-argument createUrl; with no opened parts
        // the result is an empty array.
        partTreeNode[] selection = _treeSubModel.getListOfOpenedParts();
        Vector urls = new Vector(selection.length);

        for (int i = 0; i < selection.length; i++)
        {
            //Create a PortalURL with properties of the node
            urls.addElement(createUrl(selection[i]));
        }
        // copyInto fills the typed array, so its length equals the number of opened parts.
        PortalURL[] retUrls = new PortalURL[urls.size()];
        urls.copyInto(retUrls);
        return retUrls;
    }


    /**
     * Checks the selected partTreeNodes of the _treeSubModel.
     *@return boolean, true if at least one node is selected
     */
    public boolean hasBookmark()
    {
        // Looks at the selected nodes, while getBookmark builds its URLs from the opened parts.
        partEditorModel.partEditorTrace.println("in partEditorCATlet::hasBookmark", 5);
        partTreeNode[] partSelection = _treeSubModel.getSelectedNodes();
        if (partSelection != null)
        {
            if (partSelection.length >= 1)
                return true;
        }
        return false;
    }


    /**
     * Only the first element of parentsUUID is used; it becomes the PARENT argument through
     * UUIDObject.seqToString, and an empty vector gives no arguments at all.
     */
    public PortalURL createUrl(partTreeNode node, Vector parentsUUID)
    {
        partEditorModel.partEditorTrace.println("in partEditorCATlet::createUrl, partTreeNode+Vector", 5);
        PortalURL result = null;
        Hashtable argumentList;
        // The elements of parentsUUID are expected to be byte arrays, since element 0 is cast to
        // byte[].
        if (parentsUUID.size() > 0)
        {
            argumentList = new Hashtable(parentsUUID.size());
            argumentList.put("PARENT", UUIDObject.seqToString((byte[]) parentsUUID.elementAt(0)));
        }
        else
        {
            argumentList = new Hashtable();
        }

        BookmarkableXNode thebook = new BookmarkableXNode(((VpmCorbaNode) node).getXNode(), argumentList);
        // Only the first URL produced by BookmarkableXNode is returned.
        result = thebook.getBookmark()[0];
        return result;
    }


    /**
     * Builds a URL for a fixed protocol on localhost with data origin "Name / Type" and three
     * arguments: MIMEType "application/<Type>", Command set to this editor's name cut at its first
     * '-', and UUID as hex.
     */
    public PortalURL createUrl(partTreeNode node)
    {
        partEditorModel.partEditorTrace.println("in partEditorCATlet::createUrl, partTreeNode", 5);
        PortalURL result = null;
        String protocol = "enovia";
        String host = "localhost";
        int port = -1; // port by default
        // The same XNode supplies the name, the type and the UUID, so the URL describes exactly
        // one stored object.
        String dataOrigin = ((VpmCorbaNode) node).getXNode().Name + " / " + ((VpmCorbaNode) node).getXNode().Type;
        String quest = null;
        String label = null;
        String instanceDescription = null;
        Hashtable argumentList;

        argumentList = new Hashtable(3);
        argumentList.put("MIMEType", "application/" + ((VpmCorbaNode) node).getXNode().Type);
        String CATletName = getCATletName();
        // For example a name "PartEditor-2" gives the Command value "PartEditor"; a name without
        // '-' is kept whole.
        int tpos = CATletName.indexOf('-');
        if (tpos != -1)
            CATletName = CATletName.substring(0, tpos);

        partEditorModel.partEditorTrace.println("***************** name = " + CATletName);

        argumentList.put("Command", CATletName);

        // Takes the UUID of the last entry of the XNode's Nodes array; getUUId reverses this hex
        // encoding when a URL comes back.
        argumentList.put("UUID", encodeUUID_(((VpmCorbaNode) node).getXNode().Nodes[((VpmCorbaNode) node).getXNode().Nodes.length - 1].UUID));
        try
        {
            // A MalformedURLException is only printed, so the method then returns null.
            result = new PortalURL(protocol, host, port, dataOrigin, quest, label, instanceDescription, argumentList);
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
        }
        partEditorModel.partEditorTrace.println("!!!!!!url = " + result);
        return result;
    }


    /**
     * Upper-case hex, two characters per byte, the form that hexToBytes decodes.
     */
    private String encodeUUID_(byte[] buffer)
    {
        return toHexString(buffer);
    }


    /**
     * converts a hexString to Byte array
     */
    public static byte[] hexToBytes(String hexString)
    {
        // Reads the string two characters at a time; a trailing odd character is dropped and an
        // empty string gives an empty array.
        char[] hex = hexString.toCharArray();
        //grab the hex in pairs
        int length = hex.length / 2;
        byte[] rawData = new byte[length];
        for (int i = 0; i < length; i++)
        {
            //convert the 2 characters into a byte
            int value = Integer.valueOf(new String("" + hex[i * 2] + hex[i * 2 + 1]), 16).byteValue();
            rawData[i] = (byte) value;
        }
        return rawData;
    }


    /**
     * Gives exactly two upper-case hex characters per byte, so the result is twice as long as the
     * input array.
     */
    private String toHexString(byte[] buffer)
    {
        StringBuffer buff = new StringBuffer(buffer.length * 2);
        for (int i = 0; i < buffer.length; i++)
        {
            // Integer.toHexString sign-extends negative bytes: -1 gives "ffffffff", cut to its
            // last two characters "ff"; 10 gives "a", padded to "0a"; both are then upper-cased to
            // "FF" and "0A".
            String s = Integer.toHexString(buffer[i]);
            if (s.length() == 1)
                s = '0' + s;
            else if (s.length() > 2)
                s = s.substring(s.length() - 2);
            buff.append(s.toUpperCase());
        }
        return buff.toString();
    }


    /**
     * Reads the UUID from the URL's UUID argument, or else from its data origin.
     */
    protected byte[] getUUId(PortalURL inurl)
    {
        // Prefers the UUID argument written by createUrl; when it is absent, the data origin is
        // decoded instead.
        partEditorModel.partEditorTrace.println("partEditorCATlet::getUUID", 4);
        partEditorModel.partEditorTrace.println("- url = " + inurl.toString(), 4);
        byte[] UUId = null;
        String hexArray = null;
        hexArray = inurl.getValueOfArgument("UUID");

        if (hexArray != null)
            UUId = hexToBytes(hexArray);
        else
        {
            // A data origin such as "/0AFF" loses its leading slash and decodes to {10, -1}.
            String hexStr = inurl.getDataOrigin();
            if (hexStr.charAt(0) == '/')
                hexStr = hexStr.substring(1);
            UUId = hexToBytes(hexStr);
        }
        partEditorModel.partEditorTrace.println("- uuid = " + toHexString(UUId));
        return UUId;

    }

    /**
     * Asks for confirmation with an OK/Cancel dialog; only OK (index 0) saves, and any other
     * answer returns without saving.
     */
    public void save()
    {
        partEditorModel.partEditorTrace.println("in partEditorCATlet::save", 5);
        String[] args = {VpmLanguage.VPMProductComponentRB.getString("catletName.MainTitle")};
        String message = MessageFormat.format(VpmLanguage.VPMProductEditorRB.getString("leaveCommitMsg.DialogItem"),
                args);

        String[] buttons = {BaseLanguage.getWidgetsString("Button_OK"), BaseLanguage.getWidgetsString("Button_Cancel")};
        // The icon image is loaded from the class root under the path held in the customPE
        // property IE_ENOVIA_VPMSave.
        Image im = ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMSave"));
        ImageIcon saveIcon = new ImageIcon(im);

        // Index 0 (OK) is passed as the default choice.
        int result = CATJOvalButtonPane.createCATJOvalButtonPanel(this, buttons, 0,
                JOptionPane.QUESTION_MESSAGE, JOptionPane.DEFAULT_OPTION,
                message, BaseLanguage.getWidgetsString("Messages_Warning"), saveIcon);

        switch (result)
        {
            case 0: // save
                // A failed save only reports an error message and leaves the editor open.
                if (!ENOVGenericSession.saveSession())
                {
                    CommonSupport.sendNonAckMessage(1,
                            VpmUtilsLanguage.getWidgetsString("Commit.ErrMessage"));
                }
                else
                {
                    // After a successful save the status bar message is set before the editor is
                    // closed.
                    displayStatusBarMessage(VpmUtilsLanguage.getWidgetsString("Commit.InfoMessage"));

                    // On a successful save the CATlet is closed
                    CommonSupport.closeCATlet(this, false);
                }
                break;
            case 1: // cancel
                break;
            default:
                break;
        }
    }


    /**
     * Dirty state is that of the shared session, not of this editor alone.
     */
    public boolean isDirty()
    {
        partEditorModel.partEditorTrace.println("in partEditorCATlet::isDirty", 5);
        return ENOVGenericSession.isSaveNeeded();
    }


    /**
     * Reloads all opened parts from the database.
     */
    public void sessionRefresh()
    {
        // Re-reads every opened part in read mode, replaces its user object, refreshes the lock
        // state of part versions and assembly relations and the configured view of configured part
        // versions, then notifies listeners and updates the identification panel.
        partEditorModel.partEditorTrace.println("in partEditorCATlet::sessionRefresh", 5);
        //collapse
        partTreeNode[] nodes = _treeSubModel.getListOfOpenedParts();
        XNode realnode = null;


        for (int i = 0; i < nodes.length; i++)
        {

            // The object is fetched by the UUID of the last entry of its current Nodes array.
            realnode = getPartEditorModel().getXNode(((VpmCorbaNode) nodes[i]).getXNode().Nodes[((VpmCorbaNode) nodes[i]).getXNode().Nodes.length - 1].UUID,
                    "read");

            // Collapsed before the user object is replaced, so the node is not left expanded under
            // children from the old data.
            _treeSubModel.doCollapse(nodes[i]);

            ((DefaultMutableTreeNode) nodes[i]).setUserObject(realnode);
            //if the node has a lockable status
            if (nodes[i].getType().equals("ENOVIA_VPMPartVersion") || nodes[i].getType().equals("ENOVIA_VPMAssemblyRelation"))
                nodes[i].setLockInfo(getPartEditorModel().getLockState(((VpmCorbaNode) nodes[i]).getXNode()));

            // Only part versions carry a configured view, and isPartConfigured decides whether it
            // is refreshed.
            if (nodes[i].getType().equals("ENOVIA_VPMPartVersion"))
            {
                // we only need to refresh the cv if the object is really configured
                if (getPartEditorModel().isPartConfigured(nodes[i]))
                {
                    XNode configPart = getPartEditorModel().getCVForPart(nodes[i]);
                    nodes[i].setCV(configPart);
                }
            }

        }

        // notify the properties view of the current part reference change
        firePropertyChange("currentPartRefChanged", null, null);

        // Updates the identification panel after the event, once the reloaded data is in the
        // nodes.
        changeIdentification();
    }


    /**
     * Reloads a single node from the database.
     */
    public void sessionRefresh(partTreeNode nodeToRefresh)
    {

        // Does the same reload as the loop in sessionRefresh() for one node, but fires no
        // currentPartRefChanged event and leaves the identification panel as it is.
        XNode realnode = null;
        realnode = getPartEditorModel().getXNode(((VpmCorbaNode) nodeToRefresh).getXNode().Nodes[((VpmCorbaNode) nodeToRefresh).getXNode().Nodes.length - 1].UUID,
                "read");

        _treeSubModel.doCollapse(nodeToRefresh);

        ((DefaultMutableTreeNode) nodeToRefresh).setUserObject(realnode);
        //if the node has a lockable status
        if (nodeToRefresh.getType().equals("ENOVIA_VPMPartVersion") || nodeToRefresh.getType().equals("ENOVIA_VPMAssemblyRelation"))
            nodeToRefresh.setLockInfo(getPartEditorModel().getLockState(((VpmCorbaNode) nodeToRefresh).getXNode()));

        if (nodeToRefresh.getType().equals("ENOVIA_VPMPartVersion"))
        {
            // we only need to refresh the cv if the object is really configured
            if (getPartEditorModel().isPartConfigured(nodeToRefresh))
            {
                XNode configPart = getPartEditorModel().getCVForPart(nodeToRefresh);
                nodeToRefresh.setCV(configPart);
            }
        }
    }


    /**
     * Returns null when there is no current part reference; otherwise the action is identified by
     * name with an empty uid and the part by the UUID of the first node of its configured view.
     */
    private Vector getModifsForAction(String ActionName)
    {
        partEditorModel.partEditorTrace.println("in partEditorCATlet::getModifsForAction", 5);
        BaseObject action = new BaseObject(ActionName, "ENOVIA_AFLAction", "", new byte[0]);
        partTreeNode thePartref = getCurrentPartReference();
        BaseObject partRef = null;

        if (thePartref == null)
        {
            return null;
        }
        // getCV() must return a configured view here, since its first node's UUID identifies the
        // part.
        partRef = new BaseObject("", "ENOVIA_CFGABLE_OBJECT", "No info",
                thePartref.getCV().Nodes[0].UUID);

        // updateCfgMod reads element 1 of the returned Vector as the array of modifications.
        return GetCfgModel().getGroupMod(action, partRef);
    }


    /**
     * Returns the part references whose current action is not completed,
     * and reports the completed actions once.
     */
    protected partTreeNode[] getPartRefsWithActions()
    {
        // Makes two passes: the first counts part references with an uncompleted current action
        // and collects completed ones, the second fills an array of exactly that size, so the
        // result is null, never empty, when there is none.
        partEditorModel.partEditorTrace.println("in partEditorCATlet::getPartRefsWithActions", 5);
        partTreeNode[] result = null;
        partTreeNode[] partRefs = _treeSubModel.getPartReferences();

        // get number of parts that have uncompleted actions
        int nbPartswNonCompletedActions = 0;

        // Completed actions are not returned; they are only reported by the message loop below.
        Vector completedactions = new Vector(); //will hold the completed actions found
        for (int i = 0; i < partRefs.length; i++)
        {
            XNode actionToRelease = (partRefs[i].getCurrentAction());

            if (actionToRelease != null)
            {
                // The same completed check is repeated in the second pass, so both passes select
                // the same part references.
                if (!partEditorModel.isActionStatusCompleted(actionToRelease.Name))
                {
                    nbPartswNonCompletedActions++;
                }
                else
                {
                    completedactions.addElement(actionToRelease);
                }
            }
        }

        // Example: three part references whose actions are uncompleted, completed and absent give
        // a one-element array holding the first.
        if (nbPartswNonCompletedActions > 0)
        {
            result = new partTreeNode[nbPartswNonCompletedActions];
            int tmp = 0;
            for (int i = 0; i < partRefs.length; i++)
            {
                XNode actionToRelease = (partRefs[i].getCurrentAction());
                if (actionToRelease != null)
                {
                    if (!partEditorModel.isActionStatusCompleted(actionToRelease.Name))
                    {
                        result[tmp] = partRefs[i];
                        tmp++;
                    }
                }
            }
        }
        // Example: two part references sharing completed action A1 give one message, because the
        // first pass through the loop records A1 and the second finds it already present.
        if (completedactions.size() != 0)
        {
            for (int i = 0; i < completedactions.size(); i++)
            {
                boolean okSend = false;
                XNode theaction = (XNode) completedactions.elementAt(i);
                StringBuffer tosend = new StringBuffer();
                tosend.append(VpmLanguage.VPMPartEditorRB.getString("ErrorSettingAction"));
                // Only unseen action names produce a message; a name already in
                // completedActionsFeedback sends nothing.
                if (!completedActionsFeedback.containsKey(theaction.Name))
                {
                    tosend.append("\n");
                    completedActionsFeedback.put(theaction.Name, theaction);
                    okSend = true;
                    Object[] theposition = new Object[1];
                    theposition[0] = theaction.Name;
                    tosend.append(MessageFormat.format(VpmLanguage.VPMPartEditorRB.getString("ErrorActionCompleted"),
                            theposition));
                }

                if (okSend == true)
                {
                    CommonSupport.sendNonAckMessage(1, tosend.toString());
                }
            }
        }
        return result;
    }


    /**
     * Clears the status bar with a line of spaces, then shows the event message; a non-replacing
     * event shows it after "  +  ", because thestatus is still empty at that point.
     */
    public void partStatus(PartStatusEvent evt)
    {

        partEditorModel.partEditorTrace.println("in partEditorCATlet::partStatus", 5);

        // clear the status bar first
        String intemp = "                                                      ";
        this.displayStatusBarMessage(intemp);
        String thestatus = "";

        if (evt.isReplace())
        {
            thestatus = evt.getMessage();
        }
        else
        {
            thestatus = thestatus + "  +  " + evt.getMessage();
        }
        this.displayStatusBarMessage(thestatus);
        this.repaint();

    }


    /**
     * Sets the current action and modification for the part references
     * with uncompleted actions, then updates the identification panel.
     */
    public void activate()
    {
        // Hands the part references with uncompleted actions to the model; the identification
        // panel is updated even when there are none.
        partTreeNode[] nodes = getPartRefsWithActions();
        if (nodes != null)
            getPartEditorModel().setCurrentActionAndMod(nodes);

        changeIdentification();
    }


    /**
     * Releases the same set of part references that activate handles, without updating the
     * identification panel.
     */
    public void deactivate()
    {
        partTreeNode[] nodes = getPartRefsWithActions();
        if (nodes != null)
            getPartEditorModel().resetCurrentActionAndMod(nodes);
    }


    /**
     * Undoes registrations in this order: model listeners, actions on part references, sub-panel
     * subscriptions and disposal, then the three Hookup topics.
     */
    public void cleanup()
    {
        partEditorModel.partEditorTrace.println("in partEditorCATlet::cleanup", 5);

        // Removes the application view as a property listener of the model.
        if (models[0] != null)
        {
            ((ModelAbstract) models[0]).removePropertyChangeListener(views[0]);
        }
        ((partEditorModel) models[0]).removePartCreatedEventListener(this);
        ((partEditorModel) models[0]).removePartStatusEventListener(this);

        // release actions on part references
        partTreeNode[] nodes = getPartRefsWithActions();
        // Releases actions the same way deactivate does, before the sub-panels are disposed.
        if (nodes != null)
            getPartEditorModel().resetCurrentActionAndMod(nodes);

        // Sub-panels unsubscribe before they are disposed, matching the subscribe-after-create
        // order of init.
        unsubscribeSubViews();
        disposeSubViews();

        Hookup.getGlobalHookup().unsubscribe(this, "com.lanvebex.vpm.event.AlternatePartEditorListener");
        Hookup.getGlobalHookup().unsubscribe(this, "com.lanvebex.vpm.event.DocumentEditorListener");
        Hookup.getGlobalHookup().unsubscribe(this, "com.lanvebex.vpm.event.StatusBarListener");



    }


    public partTreeView getTreeView()
    {
        return this._treeView;
    }


    public partPropertiesView getPropertiesView()
    {
        return this._propView;
    }


    public partPropertiesSubModel getPropertiesSubModel()
    {
        return this._propSubModel;
    }


    public partTreeSubModel getTreeSubModel()
    {
        return this._treeSubModel;
    }


    /**
     * Null when the selection has no part reference or mixes part references.
     */
    public partTreeNode getCurrentPartReference()
    {
        return this._currentPartReference;
    }


    //-----------------------------------------------------------------------------
    // PART EDITOR CATLET
    //-----------------------------------------------------------------------------
    public void propertyChange(PropertyChangeEvent evt)
    {
        // Dispatches on the property name; PROPERTY_EDIT_NODE stores the event source that a later
        // PROPERTY_MODIFY_NODE uses to tell whether the sheet panel started the edit.
        partEditorModel.partEditorTrace.println("in partEditorCATlet::propertyChange", 5);
        if (evt.getPropertyName().equals("PROPERTY_CREATE_NODE"))
        {
            partEditorModel myModel = (partEditorModel) models[0];
            partEditorModel.partEditorTrace.println("partEditorCATlet::propertyChange() :-> createNode() ");
            ((partEditorModel) models[0]).createPart((partTreeNode) evt.getNewValue());
        }
        else if (evt.getPropertyName().equals("PROPERTY_MODIFY_NODE"))
        {
            partEditorModel myModel = (partEditorModel) models[0];
            partEditorModel.partEditorTrace.println("partEditorCATlet::propertyChange() :-> modifyNode() ");
            boolean isModifiedFromSheetView = false;

            // Identity test: true only when the last edit event came from the sheet sub-model.
            if (_sheetSubModel == objectSource)
            {
                isModifiedFromSheetView = true;
            }

            partTreeNode node = (partTreeNode) evt.getNewValue();

            if (node != null)
            {
                if (isModifiedFromSheetView)
                {
                    XNode tempNode = ((VpmCorbaNode) node).getXNode(); // old node
                    // Re-read from the store by the UUID of the last node entry, so the name used
                    // below is the stored one.
                    XNode updatedNode = ((partEditorModel) models[0]).getXNode(tempNode.Nodes[tempNode.Nodes.length - 1].UUID,
                            "read"); // get it from db

                    // The tree child with that name becomes the second argument of updatePart,
                    // with false as the third, instead of the display node with true.
                    partTreeNode child = _treeSubModel.getChildNodeByName(updatedNode.Name); // and get the matching child
                    ((partEditorModel) models[0]).updatePart(node, child, false);
                }
                else
                {
                    ((partEditorModel) models[0]).updatePart(node, _treeSubModel.getDisplayNode(), true);
                }
            }

            // The sheet is rebuilt for the current display node and objectSource is cleared, so
            // the next modify counts as from the properties panel unless another edit event sets
            // it.
            if (isModifiedFromSheetView)
            {
                showSheetView(_treeSubModel.getDisplayNode());
                objectSource = null;
            }
        }
        else if (evt.getPropertyName().equals("PROPERTY_SELECT_NODE"))
        {
            partEditorModel myModel = (partEditorModel) models[0];
            partEditorModel.partEditorTrace.println("partEditorCATlet::propertyChange() :-> selectNode() ");
            ((partEditorModel) models[0]).setSelectedObject((partTreeNode) (evt.getNewValue()));
        }
        else if (evt.getPropertyName().equals("PROPERTY_EDIT_NODE"))
        {
            partEditorModel myModel = (partEditorModel) models[0];
            partEditorModel.partEditorTrace.println("partEditorCATlet::propertyChange() :-> editNode() ");
            // Remembered for the next PROPERTY_MODIFY_NODE event.
            objectSource = evt.getSource();

            showPropertiesView((partTreeNode) (evt.getNewValue()));

            // The old value is used as a mode flag and must be a String; "editMode" also presses
            // the dialog's edit button.
            if (((String) evt.getOldValue()).equals("editMode"))
            {
                _propView.ueView.clickEditButton();
            }
        }
    }


    public void contextualMenuCreationAsked(ContextualMenuEvent ctxEvt)
    {
        // Ignores events without a popup menu; a null menu name fills the default menu, otherwise
        // the named one.
        partEditorModel.partEditorTrace.println("in partEditorCATlet::contextualMenuCreationAsked",
                5);
        if (ctxEvt.getPopupMenu() != null)
        {
            if (ctxEvt.getCtxMenuName() == null)
                this.fillContextualMenu(ctxEvt.getPopupMenu());
            else
                this.fillContextualMenu(ctxEvt.getPopupMenu(), ctxEvt.getCtxMenuName());
        }
    }


    /**
     * Display and selection of the contextual menu need no work here; menus are only filled in
     * contextualMenuCreationAsked.
     */
    public void contextualMenuDisplayAsked(ContextualMenuEvent evt)
    {

    }


    public void contextualMenuSelected(ContextualMenuEvent evt)
    {

    }


    //-----------------------------------------------------------------------------
    // PART CREATED
    //-----------------------------------------------------------------------------
    public void partCreated(PartCreatedEvent evt)
    {
        // Keeps the created XNode for capturePartCreation and gives it to the properties dialog
        // when one exists.
        partEditorModel.partEditorTrace.println("in partEditorCATlet::partCreated", 5);
        partcreatedxnode = evt.getXNode();

        // Update the UE's XNode with the created part
        if (getIDView() != null)
            ((UEDialogPanel) getIDView()).setUEXNode(partcreatedxnode);

    }


    /**
     * Lets callers set the XNode that capturePartCreation uses without a PartCreatedEvent.
     */
    public void setPartCreatedXnode(XNode node)
    {
        partcreatedxnode = node;
    }


    /**
     * capturePartCreation.
     *
     */
    public void capturePartCreation(XNode selectedNode)
    {
        // Sends the selected node together with the last created XNode, which may still be null if
        // no part was created yet.
        partEditorModel.partEditorTrace.println("in partEditorCATlet::capturePartCreation", 5);
        ((partEditorModel) models[0]).capturePartCreation((selectedNode), partcreatedxnode);
    }


    //-----------------------------------------------------------------------------
    // DOCUMENT EDITOR CATLET
    //-----------------------------------------------------------------------------
    public void documentEditorPerformed(DocumentEditorEvent evt)
    {
        // Only handles CHANGE_LOCK_DOCUMENT for part version objects that are already opened in
        // the tree, looked up by name.
        partEditorModel.partEditorTrace.println("in partEditorCATlet::documentEditorPerformed", 5);

        int currentDocAction = evt.getCurrentType();

        switch (currentDocAction)
        {
            case DocumentEditorEvent.CHANGE_LOCK_DOCUMENT:

                XNode createdObject = evt.getDoc();

                if (createdObject.Type.equals("ENOVIA_VPMPartVersion"))
                {
                    // Check if the part is already opened in the tree view

                    partTreeNode temp = null;
                    Hashtable parts = _treeSubModel.getHashtableOfOpenedParts();

                    if (parts != null)
                    {
                        temp = (partTreeNode) parts.get(createdObject.Name);
                        // this part already exists

                        if (temp != null)
                        {
                            // The lock state changes only when the event carries one, but the tree
                            // is refreshed and the display node reselected either way.
                            if (evt.getLockStatus() != null)
                                temp.setLockInfo(((partEditorModel) models[0]).getCreatedObjectLockState(evt.getLockStatus()));

                            _treeSubModel.refreshTree();
                            _treeSubModel.reselectNode(_treeSubModel.getDisplayNode());
                        }
                    }
                }

                break;
            default:
                break;
        }

    }


    //-----------------------------------------------------------------------------
    // STATUS BAR
    //-----------------------------------------------------------------------------
    public void statusBarPerformed(StatusBarEvent statEvt)
    {
        // Repaints so the message appears at once.
        displayStatusBarMessage(statEvt.getMessage());
        this.repaint();
    }


    /**
     * handle portal URL. Opens the objects referenced by the URLs.
     *
     */
    public void handlePortalURL(PortalURL[] portalURL)
    {
        // For each URL, decodes the UUID, builds a tree node and adds it to the list; an assembly
        // relation is shown under its parent instead.
        partEditorModel.partEditorTrace.println("in partEditorCATlet::handlePortalURL", 5);

        int urlnumber = portalURL.length;

        for (int ind = 0; ind < urlnumber; ind++)
        {

            portalURL[0].getArgumentList();
            if (getUUId(portalURL[0]) != null)
            {
                partEditorModel myModel = (partEditorModel) models[0];
                partEditorModel.partEditorTrace.println("query= " + portalURL[ind].getQuery());
                byte[] uuid = getUUId(portalURL[ind]);

                portalURL[ind].getValueOfArgument("PARENT");
                partTreeNode NodeToShow = getPartTreeNodeFromUUID(uuid);
                // an assembly relation is shown under its parent
                if (NodeToShow != null)
                {
                    partTreeNode parent = null;
                    if (((VpmCorbaNode) NodeToShow).getXNode().Type.equals("ENOVIA_VPMAssemblyRelation"))
                    {
                        XNode assemblyNode = ((VpmCorbaNode) NodeToShow).getXNode();
                        // An assembly relation with only one node entry has no parent entry, so it
                        // gets an error message instead.
                        if (assemblyNode.Nodes.length != 1)
                        {
                            // The parent is taken from the last node entry and rebuilt through
                            // getARParent.
                            Node parentNode = assemblyNode.Nodes[assemblyNode.Nodes.length - 1];
                            parent = new partTreeNode(((partEditorModel) models[0]).getARParent(parentNode));
                            ((DefaultMutableTreeNode) parent).add(NodeToShow);
                            ((partEditorModel) models[0]).addObjectInList(parent, true);

                            ((partEditorModel) models[0]).expandNode(parent);

                            // Scans the parent's children after expansion; a child with the same
                            // name is reselected, and no match means the relation no longer exists
                            // in the store.
                            int num = ((DefaultMutableTreeNode) parent).getChildCount();
                            boolean found = false;
                            for (int i = 0; i < num; i++)
                            {
                                if (((partTreeNode) ((DefaultMutableTreeNode) parent).getChildAt(i)).getXNode().Name.equals(((VpmCorbaNode) NodeToShow).getXNode().Name))
                                {
                                    found = true;
                                    _treeSubModel.reselectNode(((partTreeNode) ((DefaultMutableTreeNode) parent).getChildAt(i)));
                                }
                            }
                            if (!found)
                            {

                                // report error message

                                String childName = ((VpmCorbaNode) NodeToShow).getXNode().Name;
                                String parentName = ((VpmCorbaNode) parent).getXNode().Name;
                                // Level 2 message naming the child and its former parent.
                                CommonSupport.sendNonAckMessage(2,
                                        childName + " is no longer a child of " + parentName);
                            }
                        }
                        else
                        {
                            CommonSupport.sendNonAckMessage(1,
                                    VpmUtilsLanguage.getWidgetsString("SendTo.ErrMessage"));
                        }
                    }
                    else
                    {
                        ((partEditorModel) models[0]).addObjectInList(NodeToShow, true);
                    }
                }
            }
        }

    }


    /**
     * Builds a partTreeNode for the object with the given UUID.
     * @return a partTreeNode, or null if the object can't be found
     */
    public partTreeNode getPartTreeNodeFromUUID(byte[] uuid)
    {
        // Maps the object type: a part version becomes a node with lock info, an instance becomes
        // a node for its part version, an assembly relation becomes a node without lock info, and
        // any other type or a missing object gives null.
        partEditorModel.partEditorTrace.println("in partEditorCATlet::getPartTreeNodeFromUUID", 5);

        partTreeNode result = null;

        if (uuid != null)
        {
            XNode explodedNode = ((partEditorModel) models[0]).getXNode(uuid, "read");


            if (explodedNode != null)
            {

                if (explodedNode.Type.equals("ENOVIA_VPMPartVersion"))
                {
                    result = new partTreeNode(explodedNode);
                    result.setLockInfo(((partEditorModel) models[0]).getLockState(((VpmCorbaNode) result).getXNode()));
                }
                else if (explodedNode.Type.equals("VPMBOPartInstance"))
                {
                    // An instance is replaced by the part version it points to, so the tree shows
                    // that version.
                    XNode partref = ((partEditorModel) models[0]).getVersionFromInstance(explodedNode);
                    result = new partTreeNode(partref);
                }
                else if (explodedNode.Type.equals("ENOVIA_VPMAssemblyRelation"))
                {
                    result = new partTreeNode(explodedNode);
                }
            }
            // Error type of object
            else
                System.out.println("Can't process getPartTreeNodeFromUUID - object has probably been deleted");
        }
        else
            System.out.println("Can't process getPartTreeNodeFromUUID - uuid is NULL !!");
        return result;
    }

    //-----------------------------------------------------------------------------
    // ALTERNATE PART EDITOR CATLET
    //-----------------------------------------------------------------------------


    public void alternatePartEditorPerformed(AlternatePartEditorEvent alternatePartEditorEvent)
    {

        // Only handles CHANGE_LOCK_PART for parts opened in the tree, found by name.
        int currentAction = alternatePartEditorEvent.getCurrentType();

        switch (currentAction)
        {
            case AlternatePartEditorEvent.CHANGE_LOCK_PART:
                XNode node = alternatePartEditorEvent.getPart();
                partTreeNode temp = null;
                Hashtable parts = _treeSubModel.getHashtableOfOpenedParts();
                if (parts != null)
                {
                    temp = (partTreeNode) parts.get(node.Name);
                    // this part already exists
                    if (temp != null)
                    {
                        // Unlike documentEditorPerformed, the lock state is set even when the
                        // event's lock status is null.
                        temp.setLockInfo(((partEditorModel) models[0]).getCreatedObjectLockState(alternatePartEditorEvent.getLockStatus()));
                        _treeSubModel.refreshTree();
                        _treeSubModel.reselectNode(_treeSubModel.getDisplayNode());
                    }
                }
                break;
            default:
                break;
        }
    }

    //-----------------------------------------------------------------------------
    // partTreeNode EVENT CATLET
    //-----------------------------------------------------------------------------


    public void partTreeNodeActionPerformed(partTreeNodeEvent evt)
    {
        // Handles expand, update, refresh, select and unselect events from the tree; selection
        // also decides which panel is shown and which part reference is current.
        partEditorModel.partEditorTrace.println("in partEditorCATlet::partTreeNodeActionPerformed", 5);

        partTreeNodeEvent treeEvent = evt;

        VpmCorbaNode selectedObject = null;

        int action = treeEvent.getType();

        switch (action)
        {
            case partTreeNodeEvent.PART_NODE_EXPANDED: // expand
            {

                partTreeNode nodeToExpand = treeEvent.getTreeNode();
                // Expanding the root reloads every opened part instead of expanding one node.
                if (nodeToExpand.getType().equals("PART_TREE_ROOT"))
                {
                    //Refresh Session 
                    sessionRefresh();
                }
                else
                {
                    // if the node has some children remove them before expanding
                    if (((DefaultMutableTreeNode) nodeToExpand).getChildCount() > 0)
                    {
                        ((DefaultMutableTreeNode) nodeToExpand).removeAllChildren();

                    }

                    ((partEditorModel) models[0]).expandPart(nodeToExpand);

                }
                // Existing children are removed before expandPart, so expanding again does not
                // duplicate them.
                break;
            }
            case partTreeNodeEvent.PART_NODE_UPDATED: // attributes change
            {
                partTreeNode modNode = treeEvent.getTreeNode();
                _propSubModel.setDisplayNode(modNode);
                // Only the properties sub-model gets the changed node.
                break;
            }

            case partTreeNodeEvent.PART_NODE_REFRESHED: // refresh node
            {
                partTreeNode nodeToRefresh = treeEvent.getTreeNode();

                if (nodeToRefresh != null)
                    sessionRefresh(nodeToRefresh);
                break;
            }

            case partTreeNodeEvent.NODE_SELECTED: // select
            {
                partTreeNode selectedNode = treeEvent.getTreeNode();
                partEditorModel.partEditorTrace.println("PART NODE SELECTED :  " + ((VpmCorbaNode) selectedNode).getXNode().Name);
                // Sends a NODE_REFRESHED event for the selected node through the tree sub-model
                // before the display changes.
                _treeSubModel.firePartTreeNodeEventPerformed(new partTreeNodeEvent(this,
                        partTreeNodeEvent.NODE_REFRESHED,
                        selectedNode));

                // WE HAVE TO CHECK ONCE THE NODE HAS BEEN EXPANDED, IF IT HAS CHILDREN OR NOT!
                boolean isExpanded = true;
                // A node counts as not expanded when it has no children or only one child whose
                // XNode type is "NULL".
                if (((DefaultMutableTreeNode) selectedNode).getChildCount() == 0
                        || (((DefaultMutableTreeNode) selectedNode).getChildCount() == 1
                        && ((partTreeNode) ((DefaultMutableTreeNode) selectedNode).getChildAt(0)).getXNode().Type.equals("NULL")))
                {

                    isExpanded = false;

                }



                // The sheet is used for the root, or for an expanded part version while sheet mode
                // is active; everything else goes to the properties panel, and isPropertiesMode is
                // left unchanged.
                if (selectedNode.getType().equals("PART_TREE_ROOT")
                        || (selectedNode.getType().equals("ENOVIA_VPMPartVersion") && !this.isPropertiesMode && isExpanded))
                {
                    _sheetSubModel.setDisplayNode(selectedNode);

                    hideAllViews();
                    ((JComponent) getSubView(partSheetView.class)).setVisible(true);
                    ((JComponent) getSubView(partTreeView.class)).setVisible(true);

                    ((VpmApplicationView) views[0]).updateLayout(true);
                }
                else
                {
                    _propSubModel.setDisplayNode(selectedNode);

                    // The properties panel is told this editor's component name before it is made
                    // visible.
                    _propView.setPartEditorname(getName());

                    hideAllViews();
                    ((JComponent) getSubView(partPropertiesView.class)).setVisible(true);
                    ((JComponent) getSubView(partTreeView.class)).setVisible(true);

                    ((VpmApplicationView) views[0]).updateLayout(true);
                }

                partTreeNode[] ptNodes = _treeSubModel.getSelectedNodes();
                partEditorModel.partEditorTrace.println("Length of ptNodes = " + ptNodes.length);
                if (_currentPartReference == null)
                    partEditorModel.partEditorTrace.println("The _currentPartReference = null");
                else
                    partEditorModel.partEditorTrace.println("The _currentPartReference = " + ((VpmCorbaNode) _currentPartReference).toString());

                // Example: with node of part P selected, current becomes P; adding a node of part
                // Q gives two selected with current P, so current becomes null; with current null,
                // selecting a further node sets it to that node's reference.
                partTreeNode nodePartRef = selectedNode.getPartReference();
                if (nodePartRef == null)
                {
                    _currentPartReference = null;
                    firePropertyChange("currentPartRefChanged", null, null);

                    changeIdentification();

                }
                else
                {
                    // A multi-selection with a different part reference clears the current
                    // reference; otherwise it moves to the node's reference only when it differs.
                    if (ptNodes.length > 1 && _currentPartReference != null)
                    {
                        if (nodePartRef != _currentPartReference)
                        {
                            _currentPartReference = null;
                            firePropertyChange("currentPartRefChanged", null, null);

                            partEditorModel.partEditorTrace.println("==> _currentPartReference = null");
                            changeIdentification();
                        }
                    }
                    else
                    {
                        if (nodePartRef != _currentPartReference)
                        {
                            _currentPartReference = nodePartRef;
                            // currentPartRefChanged and the identification update happen only when
                            // the reference actually changes.
                            firePropertyChange("currentPartRefChanged", null, null);

                            partEditorModel.partEditorTrace.println("==> _currentPartReference = "
                                    + ((VpmCorbaNode) selectedNode).getXNode().Name);
                            changeIdentification();
                        }
                    }
                }
                break;
            }


            case partTreeNodeEvent.NODE_UNSELECTED: // unselect
            {
                selectedObject = (VpmCorbaNode) treeEvent.getTreeNode();
                partEditorModel.partEditorTrace.println("NODE UNSELECTED :  "
                        + (selectedObject != null ? selectedObject.getNode().Name : null));

                partTreeNode[] ptNodes = _treeSubModel.getSelectedNodes();
                // With nodes still selected and no current reference, the reference is restored
                // when all remaining nodes share one.
                if (ptNodes != null && ptNodes.length >= 1)
                {
                    if (_currentPartReference == null)
                    {
                        boolean isSamePart = true;
                        // Compares neighbours by identity; equal neighbours mean all share the
                        // first node's reference, and a single remaining node passes with no
                        // comparison, e.g. unselecting Q from P and Q makes P current.
                        for (int i = 0; i < ptNodes.length - 1; i++)
                        {
                            if (ptNodes[i].getPartReference() != ptNodes[i + 1].getPartReference())
                            {
                                isSamePart = false;
                                break;
                            }
                        }
                        if (isSamePart)
                        {
                            _currentPartReference = ptNodes[0].getPartReference();
                            firePropertyChange("currentPartRefChanged", null, null);

                            partEditorModel.partEditorTrace.println("==> _currentPartReference = "
                                    + ((VpmCorbaNode) ptNodes[0]).getXNode().Name);
                            changeIdentification();
                        }
                    }
                }
                else if ((ptNodes == null || ptNodes.length == 0) && _currentPartReference != null)
                {
                    _currentPartReference = null;
                    firePropertyChange("currentPartRefChanged", null, null);

                    partEditorModel.partEditorTrace.println("==> _currentPartReference = null");
                    changeIdentification();
                }
                break;


            }


            default:
                break;
        }
    }


    public void showPropertiesView(partTreeNode node)
    {
        // Sets properties mode, gives the node to the properties sub-model, and shows only the
        // tree and properties panels.
        partEditorModel.partEditorTrace.println("in partEditorCATlet::showPropertiesView", 5);

        isPropertiesMode = true;
        _propSubModel.setDisplayNode(node);

        hideAllViews();
        ((JComponent) getSubView(partPropertiesView.class)).setVisible(true);
        ((JComponent) getSubView(partTreeView.class)).setVisible(true);

        ((VpmApplicationView) views[0]).updateLayout(true);
    }


    public void showSheetView(partTreeNode node)
    {
        // Sets sheet mode, gives the node to the sheet sub-model, and shows only the tree and
        // sheet panels.
        partEditorModel.partEditorTrace.println("in partEditorCATlet::showSheetView", 5);
        isPropertiesMode = false;
        _sheetSubModel.setDisplayNode(node);

        hideAllViews();
        ((JComponent) getSubView(partSheetView.class)).setVisible(true);
        ((JComponent) getSubView(partTreeView.class)).setVisible(true);

        ((VpmApplicationView) views[0]).updateLayout(true);
    }


    public void logonPerformed(LogonEvent event)
    {
        partEditorModel.partEditorTrace.println("in partEditorCATlet::logonPerformed", 5);
        // Stored before the superclass runs, so getLogonEvent already returns this event during
        // that call.
        this.logonEvent = event;
        super.logonPerformed(this.logonEvent);
    }


    public LogonEvent getLogonEvent()
    {
        partEditorModel.partEditorTrace.println("in partEditorCATlet::getLogonEvent", 5);
        // Before logonPerformed (init builds the model then) the logon the portal gave at creation.
        return this.logonEvent != null ? this.logonEvent : super.getLogonEvent();
    }


    public Boolean getPropertiesAutoPartVerCapture()
    {
        partEditorModel.partEditorTrace.println("in partEditorCATlet::getPropertiesAutoPartVerCapture", 5);
        // Wraps the static flag shared by all instances of this editor.
        return new Boolean(autoCapturePartVer);
    }


    public void setPropertiesAutoPartVerCapture(Boolean autoPartVerCapture)
    {
        partEditorModel.partEditorTrace.println("in partEditorCATlet::setPropertiesAutoPartVerCapture", 5);
        autoCapturePartVer = autoPartVerCapture.booleanValue();
    }


    /**
     * Adds the node to the auto capture vector unless a node with the same name is already there.
     */
    public void setAutoCaptureVector(XNode newnode)
    {
        // Example: adding two XNodes both named "P1" keeps only the first; xnodeexists compares
        // names only.
        partEditorModel.partEditorTrace.println("in partEditorCATlet::setAutoCaptureVector", 5);
        if (!xnodeexists(newnode.Name))
        {
            autoCaptureVector.addElement(newnode);
        }

    }


    public void setAutoCaptureVector(Vector passedVector)
    {
        partEditorModel.partEditorTrace.println("in partEditorCATlet::setAutoCaptureVector");
        // Replaces the list; later dedup checks and getAutoCaptureVector use the passed Vector
        // itself.
        autoCaptureVector = passedVector;

    }


    public void setPriorActionName(String name)
    {
        priorActName = name;
    }


    public String getPriorActionName()
    {
        return priorActName;
    }


    public Vector getAutoCaptureVector()
    {
        partEditorModel.partEditorTrace.println("in partEditorCATlet::getAutoCaptureVector", 5);
        return autoCaptureVector;
    }


    private boolean xnodeexists(String name)
    {
        partEditorModel.partEditorTrace.println("in partEditorCATlet::xnodeexists", 5);

        // Null entries are skipped; the first entry with an equal name returns true.
        int vectorSize = autoCaptureVector.size();
        for (int i = 0; i < vectorSize; i++)
        {
            XNode element = (XNode) autoCaptureVector.elementAt(i);
            if (element != null && name.equals(element.Name))
            {
                return true;
            }
        }
        return false;

    }


    private void hideAllViews()
    {
        // Hides each factory's GUI; each caller then re-shows the panels it wants and updates the
        // layout.
        for (int i = 0; i < subViewFactoryVector.size(); i++)
        {
            ((JComponent) ((partEditorSubPanelFactory) subViewFactoryVector.elementAt(i)).getGUI()).setVisible(false);
        }
    }


    public StartingModel getStartModel()
    {
        partEditorModel.partEditorTrace.println("++++++++++  partEditorCATlet:  getStartModel()  ++++++++++",
                5);
        // A null starting model is only traced, and null is still returned.
        if (startModel == null)
        {
            partEditorModel.partEditorTrace.println("*******The starting model is null **********");
        }

        return startModel;
    }


    public String getMarkerServer()
    {
        return markerServer;
    }


    public vpmApplicationSubView getSubView(Class subViewClass)
    {
        partEditorModel.partEditorTrace.println("partEditorCATlet::getSubView", 5);
        // Returns the first panel whose class equals the given class exactly; null before any
        // panel exists or when none matches.
        if (subViewVector == null)
            return null;

        for (int i = 0; i < subViewVector.size(); i++)
        {
            if (subViewClass.equals(subViewVector.elementAt(i).getClass()))
            {
                return (vpmApplicationSubView) subViewVector.elementAt(i);
            }
        }
        System.out.println("ERROR Can't find subview");
        return null;
    }


    public vpmApplicationSubModel getSubModel(Class subModelClass)
    {
        partEditorModel.partEditorTrace.println("partEditorCATlet::getSubModel", 5);

        // Same exact-class match over the sub-models, null when none matches.
        for (int i = 0; i < subModelVector.size(); i++)
        {
            if (subModelClass.equals(subModelVector.elementAt(i).getClass()))
            {
                return (vpmApplicationSubModel) subModelVector.elementAt(i);
            }
        }
        return null;
    }


    private void createSubView(partEditorSubPanelFactory subPanelFactory)
    {
        partEditorModel.partEditorTrace.println("partEditorCATlet::createSubView", 5);
        // The factory is recorded first, then its panel is built, placed in the application view
        // at the factory's position, and kept with its sub-model for the class lookups.
        subViewFactoryVector.addElement(subPanelFactory);

        subPanelFactory.createSubView();
        ((VpmApplicationView) views[0]).addSubView(subPanelFactory.getViewPosition(), subPanelFactory.getGUI());

        if (subViewVector == null)
        {
            subViewVector = new Vector(1);
        }
        // getGUI must give the built panel after createSubView, since it is added to the view and
        // stored here.
        subViewVector.addElement(subPanelFactory.getGUI());

        if (subPanelFactory.getSubModel() != null)
        {
            if (subModelVector == null)
            {
                subModelVector = new Vector(1);
            }
            subModelVector.addElement(subPanelFactory.getSubModel());
        }
    }


    private void subscribeSubViews()
    {
        partEditorModel.partEditorTrace.println("partEditorCATlet::subscribeSubViews", 5);
        // Null entries in the factory list are skipped.
        for (int i = 0; i < subViewFactoryVector.size(); i++)
        {
            partEditorSubPanelFactory subPanelFactory = (partEditorSubPanelFactory) subViewFactoryVector.elementAt(i);
            if (subPanelFactory != null)
                subPanelFactory.subscribeSubView();
        }
    }


    private void unsubscribeSubViews()
    {
        // counterpart of subscribeSubViews
        partEditorModel.partEditorTrace.println("partEditorCATlet::unsubscribeSubViews", 5);
        for (int i = 0; i < subViewFactoryVector.size(); i++)
        {
            partEditorSubPanelFactory subPanelFactory = (partEditorSubPanelFactory) subViewFactoryVector.elementAt(i);
            if (subPanelFactory != null)
                subPanelFactory.unsubscribeSubView();
        }
    }


    private void disposeSubViews()
    {
        partEditorModel.partEditorTrace.println("partEditorCATlet::disposeSubViews", 5);
        for (int i = 0; i < subViewFactoryVector.size(); i++)
        {
            partEditorSubPanelFactory subPanelFactory = (partEditorSubPanelFactory) subViewFactoryVector.elementAt(i);
            if (subPanelFactory != null)
                subPanelFactory.disposeSubView();
        }
    }


    public void changeIdentification()
    {
        // validate lays the panel out again after the label and combo contents change.
        _myIdPanel.updateIdentification();
        validate();
    }


    public CfgModel GetCfgModel()
    {
        // Built on first use with the markerServer read in init, then reused.
        if (_CfgModel == null)
            _CfgModel = new CfgModel(getClientID(), getServerHost(), markerServer);
        return _CfgModel;
    }


    public ConfigModel GetConfigModel()
    {
        // Built on first use with no arguments and reused after.
        if (_ConfigModel == null)
            _ConfigModel = new ConfigModel();
        return _ConfigModel;
    }


    public Boolean getLockPartOnCreate()
    {
        // Wraps the model's current setting as a Boolean.
        return new Boolean(getPartEditorModel().getLockPartOnCreate());
    }


    public void setLockPartOnCreate(Boolean lockPartOnCreate)
    {
        getPartEditorModel().setLockPartOnCreate(lockPartOnCreate);
    }


    public boolean getComputedInstIDRequired()
    {
        // Only stored and returned here; nothing else in this class reads it.
        partEditorModel.partEditorTrace.println("*************getComputedInstIDRequired()******** = " + bInstIDRequired);
        return bInstIDRequired;
    }


    public void setComputedInstIDRequired(boolean instIDRequired)
    {
        partEditorModel.partEditorTrace.println("*************setComputedInstIDRequired()******** = " + instIDRequired);
        this.bInstIDRequired = instIDRequired;
    }


    /**
     * Returns true if the part is already opened, otherwise records it as opened.
     */
    private boolean isPartAlreadyOpened(partTreeNode nodeToOpen)
    {
        // The first call for a name records the node and returns false; later calls with the same
        // name return true, e.g. opening "P1" twice gives false then true.
        boolean result = false;
        if (openParts.containsKey(((VpmCorbaNode) nodeToOpen).getXNode().Name))
        {
            result = true;
        }
        else
        {
            openParts.put(((VpmCorbaNode) nodeToOpen).getXNode().Name, nodeToOpen);
        }

        return result;
    }




    /**
	 * Class that implements the identification tool bar.
	 * A label will indicates the current entry, and a combo box will
	 * display the possible modifications.
	 *
	 */
    private static class IdentificationPanel extends CATJPanel implements ItemListener
    {
        /**
         * Panel with the action label and modification combo; hidden until a current uncompleted
         * action is found.
         */
        public CATJPanel getAFLId()
        {
            return AFLId_;
        }

        public CATJLabel getPartId()
        {
            return PartId_;
        }

        public void updatePartId()
        {
            // Shows "<currentPartRef text>: <name>" when there is a current reference, or just the
            // prefix with nothing after the colon.
            if (owner._currentPartReference != null)
            {
                PartId_.setText(VpmLanguage.VPMPartEditorRB.getString("currentPartRef") + ": "
                        + ((VpmCorbaNode) owner._currentPartReference).getXNode().Name);
            }
            else
            {
                PartId_.setText(VpmLanguage.VPMPartEditorRB.getString("currentPartRef") + ": ");
            }
        }

        /**
         * Static nested class, so it reaches the editor's private fields only through the owner
         * given here.
         */
        IdentificationPanel(partEditorCATlet owner)
        {
            this.owner = owner;
            PartId_ = null;
            AFLId_ = null;
            actionLabel_ = null;
            ModCombo_ = null;

            CATJPanel northPanel = new CATJPanel(new FlowLayout(FlowLayout.LEFT));
            PartId_ = new CATJLabel();
            PartId_.setText(VpmLanguage.VPMPartEditorRB.getString("currentPartRef") + ": ");
            northPanel.add(PartId_);

            AFLId_ = new CATJPanel(new FlowLayout(FlowLayout.LEFT));
            actionLabel_ = new CATJLabel();
            AFLId_.add(actionLabel_);
            ModCombo_ = new CATJComboBox();
            ModCombo_.setOpaque(true);
            ModCombo_.setEditable(false);
            ModCombo_.addItemListener(this);
            AFLId_.add(ModCombo_);
            // Hidden at start; updateAFLId shows it only when there is an uncompleted action.
            AFLId_.setVisible(false);

            PartId_.setVisible(true);
        }


        /**
         * Removes this panel as the combo's listener, empties both panels and sets the owner's
         * openParts to null.
         */
        public void CleanUp()
        {
            ModCombo_.removeItemListener(this);
            AFLId_.removeAll();
            this.removeAll();
            owner.openParts = null;
        }


        private void setToolTipText()
        {
            // Each tooltip copies its label's current text, so it must run after the labels are
            // updated.
            partEditorModel.partEditorTrace.println("========>  setToolTipText ");
            StringBuffer text = new StringBuffer();
            text.append(PartId_.getText());
            PartId_.setToolTipText(text.toString());
            if (actionLabel_ != null)
            {
                text = new StringBuffer();
                text.append(actionLabel_.getText());
                AFLId_.setToolTipText(text.toString());
            }
        }

        public void updateIdentification()
        {
            // The part label comes first, the action area next since it depends on the same
            // current reference, and tooltips last so they copy the new texts.
            updatePartId();
            updateAFLId();
            setToolTipText();
            validate();
        }


        /**
		* update the display of the branch panel. It will display all
		* possible modification that are specific to this action / part
		* reference
		*
		*/
        public void updateCfgMod(XNode aAction)
        {
            // Reads the current modification before any change, since the loop below overwrites
            // it.
            ModCombo_.removeAllItems();
            BaseObject currentMod = owner._currentPartReference.getCurrentMod();
            Vector ListModifs = owner.getModifsForAction(aAction.Name);
            // With no modifications, a message is sent, the action is cleared, the area is hidden
            // and the model reset if a modification was set.
            if ((ListModifs == null) || (ListModifs.size() == 0))
            {
                CommonSupport.sendNonAckMessage(0,
                        VpmLanguage.VPMProductEditorRB.getString("SetActionCmd.NoModifsError"));
                owner._currentPartReference.setCurrentAction(null);
                AFLId_.setVisible(false);
                if (currentMod != null)
                {
                    owner.getPartEditorModel().resetCurrentActionAndMod(owner._currentPartReference);
                }
                return;
            }
            ModCombo_.setVisible(true);
            // Element 1 of the Vector from getModifsForAction holds the modification array.
            BaseObject[] MODS = (BaseObject[]) ListModifs.elementAt(1);
            if (MODS.length > 0)
            {
                for (int posM = 0; posM < MODS.length; posM++)
                {
                    ENOBaseObject RealItem = new ENOBaseObject(MODS[posM]);
                    // With a current modification and more than one choice, the current
                    // modification is MODS[0] while the first item is added and is set back while
                    // the second is added; itemStateChanged only pushes a change when the selected
                    // uid differs from it.
                    if ((currentMod != null) && (MODS.length > 1))
                    {
                        if (posM == 0)
                        {
                            owner._currentPartReference.setCurrentMod(MODS[posM]);
                        }
                        else if (posM == 1)
                        {
                            owner._currentPartReference.setCurrentMod(currentMod);
                        }
                    }
                    ModCombo_.addItem(RealItem);
                }
                // Without a current modification, the first choice is selected.
                if (currentMod == null)
                    currentMod = MODS[0];
                // A new wrapper can select the existing combo item because ENOBaseObject equality
                // is by name.
                ENOBaseObject theItem = new ENOBaseObject(currentMod);
                ModCombo_.setSelectedItem(theItem);
            }

        }


        /**
		* update the display of the branch panel. It will display all
		* possible modification that are specific to this action / part
		* reference
		*
		*/
        public void updateAFLId()
        {
            // The action area is shown only for a current reference whose action has node entries
            // and is not completed.
            XNode currentAction = null;
            boolean actionStatusCompleted = false;

            if (owner._currentPartReference != null)
            {
                currentAction = owner._currentPartReference.getCurrentAction();
                if (currentAction != null)
                {
                    actionStatusCompleted = partEditorModel.isActionStatusCompleted(currentAction.Name);
                }
            }

            if ((currentAction != null) && (currentAction.Nodes.length != 0) && (actionStatusCompleted == false))
            {
                AFLId_.setVisible(true);
                // The label reads " Action : " followed by the action name.
                actionLabel_.setText(" Action : " + currentAction.Name);
                updateCfgMod(currentAction);
            }
            else
            {
                AFLId_.setVisible(false);
            }
        }

        /**
		* get notify when a new modification is selected by the user.
		*
		*/
        public void itemStateChanged(ItemEvent event)
        {
            // Only selections count; deselection events are ignored.
            if (event.getStateChange() == ItemEvent.SELECTED)
            {
                partEditorModel.partEditorTrace.println("=====>  itemStateChanged: ItemEvent.SELECTED");
                ENOBaseObject RealItem = (ENOBaseObject) event.getItem();
                BaseObject currentIt = RealItem.myBO_;
                BaseObject oldMod = owner._currentPartReference.getCurrentMod();
                if (oldMod != null)
                {
                    partEditorModel.partEditorTrace.println("=====>oldMod = " + oldMod.name);
                    partEditorModel.partEditorTrace.println("=====>newMod = " + currentIt.name);
                }
                // Compares uids byte by byte, so re-selecting the same modification does not call
                // the model again.
                if ((oldMod == null)
                        || (!(VpmUtilities.areByteArraysEqual(currentIt.uid, oldMod.uid))))
                {
                    partEditorModel.partEditorTrace.println("=====>  itemStateChanged: setCurrentCfgModif");
                    owner._currentPartReference.setCurrentMod(currentIt);
                    owner.getPartEditorModel().setCurrentActionAndMod(owner._currentPartReference);
                }
            }
        }

        private final partEditorCATlet owner;
        private CATJLabel PartId_;
        private CATJPanel AFLId_;
        private CATJLabel actionLabel_;
        private CATJComboBox ModCombo_;


        /**
		* Wraps a BaseObject for display in the modification combo box.
		* Items are equal when their names are equal.
		*
		*/
        private class ENOBaseObject
        {
            /**
             * Display wrapper: the combo shows the name, and two wrappers are equal when their
             * names are equal.
             */
            ENOBaseObject(BaseObject theBO_)
            {
                myBO_ = theBO_;
            }
            public String toString()
            {
                return myBO_.name;
            }
            public boolean equals(Object toCompare)
            {
                if (toCompare == null)
                    return false;
                if (myBO_.name.equals(((ENOBaseObject) toCompare).myBO_.name))
                    return true;
                return false;
            }
            public BaseObject myBO_;
        }
    }
///////////////////////////////////////////////////////////////////////
}
