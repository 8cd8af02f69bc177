/*
 * Builds and fills a Swing identity-card panel for one selected object. The panel has a hidden
 * banner title, a "Domain" block with environment and type aliases plus a thumbnail button, and a
 * "Characteristics" block holding a tabbed pane. A caller shows an object through
 * InitializeIdentityCard, updateFromTreeNode or InitializeWithCustomView; each computes a lock
 * type, makes the attribute dialog editable or read-only from that lock type and the object's
 * type, puts the dialog in the first tab and then adds one tab per view listed in a properties
 * file. Those view tabs are filled lazily: stateChanged loads a tab's content the first time it is
 * selected and records its title in listViews. The fields objectSource, context, myUEDialog,
 * mylock and lock_owners carry state between these steps, so the order lookup, editability, tabs,
 * banner matters.
 */
package com.lanvebex.vpm.base.link;

import com.lanvebex.FeatureModeler.CATSystemModule.CATObjectList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.swing.CATJBanner;
import com.lanvebex.catweb.base.swing.CATJButton;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJTextField;
import com.lanvebex.catweb.base.swing.CATJTitle;
import com.lanvebex.catweb.base.swing.CATJZoneSeparator;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.text.StringUtility;
import com.lanvebex.enovstreamutils.BOLockStatusSeqStreamerLT;
import com.lanvebex.jviews.JViewsStarter;
import com.lanvebex.vpm.NLSSupport.model.VPMNLSQueryObjectsFactory;
import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;
import com.lanvebex.vpm.base.util.ThumbnailPopup;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.command.UEDialogPanel;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infra.ENOVTrace;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.interfaces.ENOVITreeNode;
import com.lanvebex.vpm.product.catlet.model.EnvironmentModel;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;
import com.lanvebex.vpm.util.PartDocumentThumbnail;
import com.lanvebex.vpmdesktop.vdk0interfaces.interfaces.ENOVIIdentityCardInterface;

import ilog.views.util.IlvProductUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.JTextComponent;

import org.omg.CORBA.Any;

/**
 * Listens to its own tabbed pane as a ChangeListener; the listener is added in initTabbedPane and
 * removed again by removeAllListener.
 */
public class IdentityCardMain2 implements ChangeListener {

    /**
     * Tabbed pane of the characteristics block, created lazily by initTabbedPane, which each
     * accessor calls while it is still null.
     */
    private JTabbedPane myMainTable;
    private UEDialogPanel myUEDialog;
    protected CATJBanner myTitle;
    private JPanel myDomainPanel;
    private JPanel myCharacteristicsPanel;
    private CATJTextField myEnvironment;
    private CATJTextField myType;

    private JPanel myMainPanel;
    private Dimension preferredDim = null;
    private String markerServer, hostServer;
    private LogonEvent myLogon = null;

    /**
     * Property listeners are kept here rather than only on the dialog, because the attribute
     * dialog is replaced on every full rebuild; they are added to each new dialog at the end of
     * DisplayIdentityCard and of non-update calls to updateFromTreeNode.
     */
    private Vector listenerList = null;

    /**
     * Object currently shown; the lock, banner, alias and view steps all read it, and
     * InitializeWithCustomView sets it to null.
     */
    private XNode objectSource = null;
    private UserLinkCATlet myWhereClause = null;
    /**
     * Titles of tabs whose content stateChanged has already loaded; defineIdentityCard replaces it
     * with a new empty vector, so views are loaded again after each rebuild.
     */
    private Vector listViews = null;

    /**
     * Configuration context passed to the views' canEnabled, isEnabled and setObject calls; it
     * stays null when setCurrentConfigContext is never called.
     */
    private VPMCurrentConfigContext context = null;

    /**
     * Fallback section title used when the resource bundle returns an empty string.
     */
    private String title_Domain = "1 - Domain";
    private String title_Characteristics = "2 - Characteristics";

    private Trace IdentityCardTrace = Trace
            .getInstance("IdentityCardTrace");
    private ENOVTrace  perfoTrace = ENOVTrace
            .getInstance("IdentityCardTrace");
    /**
     * Loaded from the properties file on first use and then shared by every instance, so the view
     * list is read only once per run.
     */
    private static ExtendedProperties properties = null;

    /**
     * Set from the "Documents" view's canEnabled answer during defineIdentityCard.
     */
    private boolean documentTabEnabled = false;

    private CATJButton thumbnailButton = null;

    /**
     * While true, leaving the thumbnail button does not close the popup; set by a mouse release on
     * the button or by setFrameAlive.
     */
    private boolean keepFrameAlive = false;

    private ThumbnailPopup thumbnailPopup = null;

    /**
     * When false, the banner leaves out the environment or configured/unconfigured suffix.
     */
    private boolean ShowConfigTitle = true;
    /**
     * Lower-cased name of the logged-in user, fixed when the class is loaded.
     */
    private static final String currentUser;

    /**
     * Lower-cased owner of the first lock status from the last getLockType query; static, so it is
     * shared by every instance of this class.
     */
    private static String lock_owners = "";
    /**
     * 0 when no owner check was made, 1 when the current user owns the lock, 2 when another user
     * does; the three-argument setTitle turns 1 and 2 into ref_locked and other_ref_locked icons.
     */
    private int mylock = 0;
    /**
     * Title of the tab selected before an update rebuild, used to select the same view again
     * afterwards.
     */
    private String currSelectedTabName;
    /**
     * Created by setPreviewInfo; when present, the thumbnail popup shows its full image instead of
     * the button's small icon.
     */
    private PartDocumentThumbnail  partDocumentThumbnail;




    static{
        // Runs once when the class loads, so the JViews runtime and the application registration
        // are in place before any view is created.
        JViewsStarter.initJViewsRuntime();
        IlvProductUtil
                .registerApplication("DS/ENOVIA JAVA Infrastructure");
        // A null user name here would make class initialisation fail, since toLowerCase is called
        // on it directly.
        currentUser = ENOVTypesManager.getCurrentUser().toLowerCase();
    }

    /**
     * Server parameters are stored only when both strings are non-empty, and null strings fail on
     * length(); the panels are built at once, so getUI returns a ready but hidden layout.
     */
    public IdentityCardMain2(String server, String host) {
        if(server.length() > 0 && host.length() > 0)
            setServerParameters(server, host);

        initMainPanel();
    }

    /**
     * Same as the two-argument constructor, then keeps the logon that the lock-type helpers
     * receive later.
     */
    public IdentityCardMain2(String server, String host, LogonEvent aLogon) {
        if(server.length() > 0 && host.length() > 0)
            setServerParameters(server, host);

        initMainPanel();

        setLogonEvent(aLogon);
    }

    public void setServerParameters(String marker, String host) {
        // The values are stored when the marker or the host differs from the current ones.
        // Null arguments fail here.
        if( !marker.equals(markerServer) || !host.equals(hostServer)) {
            markerServer = marker;
            hostServer = host;

            if( markerServer.length() != 0 && hostServer.length() != 0) {
            }
        }
    }

    public void setLogonEvent(LogonEvent aLogon) {
        // Passed to the lock-type helpers in getLockType and updateFromTreeNode; it stays null
        // until this is called.
        myLogon = aLogon;
    }

    public void setCurrentConfigContext(VPMCurrentConfigContext context) {
        this.context = context;
    }

    /**
     * Detaches the where-clause view's listeners and this object from the tab pane, so
     * stateChanged is no longer called on tab changes.
     */
    protected void removeAllListener() {
        if (myWhereClause != null)
            myWhereClause.removeAllListener();

        if (myMainTable != null)
            myMainTable.removeChangeListener(this);
    }

    /**
     * The constructors already build the panel, so the null check only matters when that
     * construction never happened.
     */
    public JPanel getUI() {
        if (myMainPanel == null)
            initMainPanel();
        return myMainPanel;
    }

    /**
     * When called first, this creates the pane without placing it; initCharacteristicsPanel later
     * reuses the same pane instead of making a new one.
     */
    public JTabbedPane getJTabbedPane() {
        if (myMainTable == null)
            initTabbedPane();
        return myMainTable;
    }


    /**
     * Lays out the banner at the top and, under it, the domain block above the characteristics
     * block; all three start hidden until an object is displayed.
     */
    private void initMainPanel() {

        myMainPanel = new JPanel();

        myMainPanel.setLayout(new BorderLayout());

        if (myTitle == null)
            initTitle();
        if (myDomainPanel == null)
            initDomainPanel();
        if (myCharacteristicsPanel == null)
            initCharacteristicsPanel();


        JPanel explodedMain = new JPanel();
        explodedMain.setLayout(new BorderLayout());
        explodedMain.add(myDomainPanel, BorderLayout.NORTH);
        explodedMain.add(myCharacteristicsPanel, BorderLayout.CENTER);

        ((JComponent)myTitle).setMinimumSize(new Dimension(0,0));
        myMainPanel.add(myTitle, BorderLayout.NORTH);
        myMainPanel.add(explodedMain, BorderLayout.CENTER);

    }

    /**
     * The section title is "2 - " plus the bundle's text, or "2 - Characteristics" when the bundle
     * gives an empty string.
     */
    private void initCharacteristicsPanel() {

        myCharacteristicsPanel = new JPanel();
        myCharacteristicsPanel.setLayout(new BorderLayout());
        if (myMainTable == null)
            initTabbedPane();

        String title = VpmLanguage.VPMIdentityCardRB.getString("Characteristics.DialogTitle"); //Component Characteristics
        String name;
        if( title.length() > 0 )
            name = "2 - "+title;
        else
            name = title_Characteristics;

        myCharacteristicsPanel.add ( new CATJTitle( name ), BorderLayout.NORTH );
        myCharacteristicsPanel.add(myMainTable, BorderLayout.CENTER);
        // Hidden until DisplayIdentityCard, updateFromTreeNode or InitializeWithCustomView makes
        // it visible.
        myCharacteristicsPanel.setVisible(false);
    }

    private void initTabbedPane() {

        // This subclass shortens long tab titles each time the look and feel is applied, so every
        // tab keeps one line.
        myMainTable = new JTabbedPane()  { // anonymous class

            public void updateUI() {
                // For long tab titles an ellipsis is used instead of multiple lines
                super.updateUI();
                // Only tabs with a custom tab component that is a JLabel or JPanel are examined; a
                // plain tab has no tab component, getTabComponentAt gives null and the tab is
                // skipped.
                for (int tabIndex=0;tabIndex<this.getTabCount();tabIndex++) {
                     Component tab_ = getTabComponentAt(tabIndex);
                     if (tab_ instanceof JComponent) { // We are interested in JComponents
                         String ellipsisPart = " ...";
                         //Check whether it is a JPanel or JLabel...
                         if (! ( (tab_ instanceof JLabel) || (tab_ instanceof JPanel))) continue;
                         try {
                             String title_ = getTitleAt(tabIndex);
                             // The allowed width is 0.1875 of the pane's width; with an 800-pixel
                             // pane that is 150 pixels.
                             int maxWidth_ = (int) (0.1875d * getWidth());
                             FontMetrics fm = tab_.getFontMetrics(tab_.getFont());

                             int width_ = SwingUtilities.computeStringWidth(fm, title_);
                             if (width_ > maxWidth_) {
                                 String  toAdd = "";
                                 int  toCompare  = SwingUtilities.computeStringWidth(fm, toAdd);
                                 int cnt = 0;
                                // Grows a prefix one character at a time until it reaches 0.845 of
                                // the allowed width. With 7-pixel characters and 150 allowed, the
                                // limit is 126.75: the 18-character prefix is 126 pixels so the
                                // loop goes on, the 19-character prefix is 133 pixels and the loop
                                // stops with cnt at 20.
                                for ( cnt = 0; cnt < title_.length() && (toCompare  < (0.845 * maxWidth_)); cnt++ ) {
                                     toAdd = title_.substring(0,cnt);
                                     toCompare  = SwingUtilities.computeStringWidth(fm, toAdd);
                                 }

                                 // The title is replaced only when the prefix stopped before the
                                 // title's end; in the example a 40-character title becomes its
                                 // first 19 characters plus " ...", and the full title moves to
                                 // the tooltip.
                                 if ( cnt < title_.length() ) {
                                     String newLabel =  toAdd + ellipsisPart ;
                                     ((JComponent)tab_).setToolTipText(title_);
                                     setTitleAt(tabIndex, newLabel);
                                 }
                             }
                         } catch (Exception e) {
                         }
                     }
                }
             }


        } ;

        // The change listener is what triggers the lazy loading of view tabs as they are selected.
        myMainTable.setPreferredSize(new Dimension(500,300));
        myMainTable.addChangeListener(this);
    }

    private void initTitle() {
        // Placeholder banner, hidden until a display method sets its text and icons.
        myTitle = new CATJBanner("-Title-",null);
        ((JComponent)myTitle).setVisible(false);
    }

    /**
     * Labels go in the west column and read-only text fields in the centre column, added in
     * matching order so each label lines up with its field; the thumbnail button sits alone in the
     * east column.
     */
    private void initDomainPanel() {

        myDomainPanel = new JPanel();
        myDomainPanel.setLayout(new BorderLayout());


        final String environment = VpmLanguage.VPMIdentityCardRB.getString ("Domain_Env.DialogItem"); // Environment
        final CATJLabel myEnvironmentItem = new CATJLabel ( environment );
        myEnvironmentItem.setBorder ( BorderFactory.createEmptyBorder( 2, 2, 2, 3 ) );

        final String type        = VpmLanguage.VPMIdentityCardRB.getString ("Domain_Type.DialogItem");
        final CATJLabel myTypeItem= new CATJLabel( type         );
        myTypeItem.setBorder ( BorderFactory.createEmptyBorder( 2, 2, 2, 3 ) );

        thumbnailButton = null;
        // Starts hidden; its mouse listener opens, pins and closes the thumbnail popup.
        thumbnailButton = new CATJButton ();
        ((JComponent)thumbnailButton).setVisible (false);
        ((Component)thumbnailButton).addMouseListener ( new buttonMouseListener() );
        ((JComponent)thumbnailButton).setBorder ( BorderFactory.createEmptyBorder( 2, 2, 3, 3 ) );


        final Container labelPanel      = Box.createVerticalBox();
        final Container textFieldPanel  = Box.createVerticalBox();
        final Container buttonPanel = Box.createVerticalBox();

        myEnvironment = new CATJTextField ("-Environment-");
        ((JComponent)myEnvironment).setBorder ( BorderFactory.createEmptyBorder( 2, 3, 2, 2 ) );

        myType = new CATJTextField ("-Type-");
        ((JComponent)myType).setBorder ( BorderFactory.createEmptyBorder( 2, 3, 2, 2 ) );


        ((JTextComponent)myEnvironment).setEditable ( false );
        ((JTextComponent)myType ).setEditable ( false );

        labelPanel.add(myEnvironmentItem     );
        textFieldPanel.add(myEnvironment);

        labelPanel.add(myTypeItem     );
        textFieldPanel.add(myType);

        buttonPanel.add ( thumbnailButton );


        // The section title is "1 - " plus the bundle's text, or the fixed fallback when that text
        // is empty.
        String domain = VpmLanguage.VPMIdentityCardRB.getString("Domain.DialogTitle"); //Component Domain
        String name;
        if( domain.length() > 0 )
            name = "1 - "+domain;
        else
            name = title_Domain;

        myDomainPanel.add("North" , new CATJTitle ( name ) );
        myDomainPanel.add("East"  , buttonPanel       );
        myDomainPanel.add("West"  , labelPanel        );
        myDomainPanel.add("Center", textFieldPanel    );
        myDomainPanel.add("South" , new CATJZoneSeparator() );
        myDomainPanel.setBorder ( BorderFactory.createEmptyBorder( 2, 2, 5, 2 ) );

        myDomainPanel.setVisible(false);

    }

    /**
     * Listeners are stored in a vector created on first use and handed to each new attribute
     * dialog; a listener added twice is stored twice.
     */
    public void addPropertyChangeListener(PropertyChangeListener l) {
        if (listenerList == null)
            listenerList = new Vector(3);
        listenerList.addElement(l);
    }

    /**
     * Removes one stored occurrence; a listener already handed to the current dialog stays
     * registered on that dialog.
     */
    public void removePropertyChangeListener(PropertyChangeListener l) {
        if (listenerList != null)
            listenerList.removeElement(l);
    }

    /**
     * Null until a display method has set an attribute dialog.
     */
    public CompoundQueryObject getCompoundQueryObject() {
        if (myUEDialog == null) {
            return null;
        }
        return myUEDialog.getCompoundQueryObject();
    }


    /**
     * With isVPMUpdate false, everything is cleared and uePanel is adopted; with true, the current
     * dialog is kept and refreshed in place and uePanel is ignored.
     */
    public void updateFromTreeNode(ENOVITreeNode aTreeNode, UEDialogPanel uePanel, String type, String name, String user, boolean isVPMUpdate) {

        perfoTrace.printlnIn ( "IdentityCardMain2.updateFromTreeNode" );

        if ( isVPMUpdate == false ) {
            perfoTrace.println ( "calling removeAll" );
            removeAll ();
            myUEDialog = uePanel;
        }
        else if ( myTitle != null )
            myTitle.setIcons ( null  );

        // The lock type comes from the tree node instead of getLockType, so lock_owners and mylock
        // are not touched on this path.
        objectSource = aTreeNode.getXNode();

        String lockType = aTreeNode.getLockType(myLogon);
        String disciplineDomain = aTreeNode.getLongName();
        String environment = aTreeNode.getConfigTitleName();

        if (lockType == null)
            lockType = "";

        // The server updatable check runs only for the three part-related types; any other type
        // counts as updatable.
        boolean lIsUpdatable = true;

        if ( type.equals ( "VPMBOPartInstance"  ) ||
             type.equals ( "ENOVIA_VPMPartVersion" ) ||
             type.equals ( "ENOVIA_V514TechPackVersion" ) ) {
            IdentityCardTrace.println("IdentityCardMain2.updateFromTreeNode - check if part updatable");
            lIsUpdatable = isUpdatable(objectSource);
        }

        // The first matching branch wins. Example: an ENOVIA_VPMPartVersion with "ref_locked"
        // skips this branch because of the type test, and if it is updatable and not a temporary
        // item instance it reaches the last branch and becomes editable.
        if ( ( lIsUpdatable      == false     )||
             ( lockType.equals("unlocked") ) ||
             ( lockType.equals("other_locked") ) ||
             ( lockType.equals("other_part_locked") ) ||
             ( lockType.equals("other_ref_locked") ) ||
             ( lockType.equals("other_refpart_locked") ) ||
             ( lockType.equals("ref_other_part_locked") ) ||
             ( lockType.equals("other_refusage_locked") ) ||
           (  lockType.equals("ref_locked") &&
               type.equals("ENOVIA_VPMPartVersion") ==false ) ) {

            myUEDialog.setEditable(false);
        }
        else if (  lockType.equals("part_locked") ||
                   lockType.equals("part_other_ref_locked") ) {
            // The vector lists types whose attributes stay read-only while all other attributes
            // become editable.
            Vector nonEditableTypes = new Vector();
            nonEditableTypes.addElement("ENOVIA_VPMItemInstance");
            myUEDialog.setEditable(true, nonEditableTypes);
        }
        else if ( lockType.equals("locked") &&
                 type.equals("ENOVIA_V514TechPackVersion") ) {
            myUEDialog.setEditable(true);
        }
        else if (objectSource.Nodes[objectSource.Nodes.length-1].DerivedType.equals ( "ENOVIA_VPMTempoItemInstance" ))
        {
            myUEDialog.setEditable(false);
        }
        else
            myUEDialog.setEditable(true);

        if ( isVPMUpdate == false ) {
            // Full rebuild: the browse panel is filled first, the attribute dialog becomes tab 0,
            // then the configured views follow.
            myUEDialog.browseModePanel    ( objectSource, objectSource, type, name, user);

            String propertiesTitle = VpmLanguage.VPMIdentityCardRB.getString("AttributeView");
            addComponent (propertiesTitle, myUEDialog, true);
            addPropertiesView (true);
        }
        else {
            // Update mode refreshes the dialog with the new object and rebuilds the tabs only when
            // at least one view tab has already been loaded.
            myUEDialog.updateBrowsing ( objectSource );

            // Rebuild the tabs and reselect the tab that was selected before
            boolean wasAttributesTabSelected = false;
            // The selected title is saved before the tabs are removed, because titles and indexes
            // can differ after the rebuild.
            int iTabIndex = myMainTable.getSelectedIndex();
            currSelectedTabName = myMainTable.getTitleAt(iTabIndex);
            if (myMainTable.getTitleAt(iTabIndex).equals(VpmLanguage.VPMIdentityCardRB
                            .getString("AttributeView"))) {
                wasAttributesTabSelected = true;
            }

            // When no view has been loaded yet, the existing tabs are left as they are.
            if (listViews != null && listViews.size() > 0) {
                myMainTable.removeAll();

                String propertiesTitle = VpmLanguage.VPMIdentityCardRB.getString("AttributeView");
                addComponent(propertiesTitle, myUEDialog, true);

                addPropertiesView(true);


                // The saved title is searched among the rebuilt tabs. When it is missing, the old
                // index is reused, or the first tab when that index no longer exists.
                if (iTabIndex >= 0) {


                    // Find the tab with same name as chosen before
                    int origTabIndex = -1;
                    int iCurrNumTabs = myMainTable.getTabCount();
                    for (int iLoopIdx = 0; iLoopIdx < iCurrNumTabs; iLoopIdx++) {

                        String currLoopName =
                            myMainTable.getTitleAt(iLoopIdx);
                        if (currLoopName.equals(currSelectedTabName)) {
                            System.out.println("Good News!!!! Found tab with same name as previously chosen one.... going to select it");
                            System.out.println("Old Tab Index for Tab (" +
                                               currSelectedTabName +
                                               ") was " + iTabIndex +
                                               " and new tab is " +
                                               iLoopIdx);
                            origTabIndex = iLoopIdx;
                            break;
                        }
                    }

                    // Example: tab 4 titled X was selected among five tabs; after a rebuild with
                    // four tabs and no X, index 4 is out of range and the first tab is chosen,
                    // while if X is found at index 2, tab 2 is selected.
                    if (origTabIndex != -1)
                        iTabIndex = origTabIndex;
                    else if (iTabIndex >= iCurrNumTabs)
                        iTabIndex = 0;

                    String newTabName = myMainTable.getTitleAt(iTabIndex);
                    System.out.println("Setting Tab Index to "+ iTabIndex+
                                       " which has Tab Title: " + newTabName);
                    myMainTable.setSelectedIndex(iTabIndex);

                    // The attribute dialog is shown and repainted again because its tab was
                    // removed and re-added.
                    myUEDialog.setVisible(true);
                    myUEDialog.validate();
                    myUEDialog.repaint();
                }

                myMainTable.revalidate();
                myMainTable.repaint();
            }
        }

        // The five-argument setTitle builds the banner from the tree node's long name and
        // configuration title.
        setTitle      ( objectSource, type, lockType, disciplineDomain, environment );

        // first try to get environment from object (when we have one )
        String envtName = objectSource.Environment;
        if(envtName == null || envtName.equals("")) // If not Possible from object then get from environment model
            envtName = myUEDialog.getEnvironment ();

        // The environment name is replaced by its display alias, which is null when the name is
        // not listed for the object's basic type.
        String aliasName = getAliasOfEnvironment( objectSource, envtName );
        ((JTextComponent)myEnvironment).setText ( aliasName );
        ((JTextComponent)myType).setText ( getAliasOfRealType ( objectSource, envtName ) );

        ((JComponent)myTitle).setVisible (true);
        myDomainPanel.setVisible (true);
        myCharacteristicsPanel.setVisible (true);

        // Listeners are handed over only on a full rebuild, because the update path keeps the same
        // dialog, which already has them.
        if ( isVPMUpdate == false   &&
             listenerList != null ) {
            System.out.println("DWP listenerlist != null");
            int l_max = listenerList.size();
            System.out.println("DWP l_max: " + l_max);
            for (int i=0;i < l_max; i++) {
                myUEDialog.addPropertyChangeListener((PropertyChangeListener)listenerList.elementAt(i));
            }
        }

        // Ends with the waiting cursor hidden, whichever path was taken above.
        CommonSupport.hideWaitingCursor();
        perfoTrace.printlnOut ();
    }

    /**
     * Full-rebuild form, identical to passing isVPMUpdate as false.
     */
    public void updateFromTreeNode(ENOVITreeNode aTreeNode, UEDialogPanel uePanel, String type, String name, String user) {

      updateFromTreeNode(aTreeNode, uePanel, type, name, user, false);
    }


    /**
     * Returns an empty string when there is no pane or the index is outside 0 to count minus one.
     */
    public String getTabTitleAt(int intTabNumber) {

        if (myMainTable == null) {
            return (""); // Return empty String if we don't have a TabbedPane
        } else {
            String strTabTitle = "";
            int iNumTabs = myMainTable.getTabCount();
            if (intTabNumber >= 0 && intTabNumber < iNumTabs) {
                strTabTitle = myMainTable.getTitleAt(intTabNumber);
            }
            return (strTabTitle);
        }
    }

    /**
     * Returns the index of the first tab whose title equals strTitle exactly, or -1; the pane must
     * already exist.
     */
    public int findTabWithTitle(String strTitle) {

        int origTabIndex = -1;
        int iCurrNumTabs = myMainTable.getTabCount();
        for (int iLoopIdx = 0; iLoopIdx < iCurrNumTabs; iLoopIdx++) {

            String currLoopName =
                myMainTable.getTitleAt(iLoopIdx);
            if (currLoopName.equals(strTitle)) {
                System.out.println("Good News!!!! Found tab with same name as previously chosen one.... going to select it");
                origTabIndex = iLoopIdx;
                break;
            }
        }
        return origTabIndex;
    }

    /**
     * Starts from scratch with a new attribute dialog built for the stored server parameters.
     */
    public void InitializeIdentityCard(XNode aXNode, String strType, String strName, String strUser)
    {
      IdentityCardTrace.println("### IdentityCardMain2::InitializeIdentityCard ###");

      removeAll();
      objectSource = aXNode;
      myUEDialog = new UEDialogPanel(markerServer,hostServer);
      DisplayIdentityCard ( strType, strName, strUser );
    }

    /**
     * Keeps the user's current view: remembers the selected tab's title, rebuilds with the given
     * dialog, then selects the tab with that title again.
     */
    public void InitializeIdentityCard ( UEDialogPanel uePanel, XNode aXNode, String strType, String strName, String strUser ) {

      IdentityCardTrace.println("### IdentityCardMain2::InitializeIdentityCard 2 ###");

      int iSelTab = getCurrentView();
      String strKeepTabName = "";
      if (iSelTab >=0) {
          strKeepTabName = getTabTitleAt(iSelTab);
          IdentityCardTrace.println("*****  Current Tab Title: " + strKeepTabName);
      }
      removeAll();
      objectSource = aXNode;
      myUEDialog = uePanel;
      DisplayIdentityCard ( strType, strName, strUser );

      if (!strKeepTabName.equals("")) {
            int origTabIndex = -1;
            origTabIndex = findTabWithTitle (strKeepTabName);
            IdentityCardTrace.println("Result of trying to find Tab by name: " + origTabIndex);
            String strWherUsedTitle = VpmLanguage.VPMIdentityCardRB.getString(
                                           "WhereUsedView");
            // The where-used view is never reselected, so in that case the first tab stays
            // selected after the rebuild.
            if ((origTabIndex >=0) && !strKeepTabName.equals(strWherUsedTitle) ) {
                setCurrentView ( origTabIndex );
            }
      }
  }

    /**
     * Runs the whole display: lock type, editability, dialog filling, tabs, banner, domain fields
     * and visibility, with the waiting cursor shown until the end.
     */
    private void DisplayIdentityCard (  String type, String name, String user ) {

      CommonSupport.showWaitingCursor();

      // Both markers are reset before getLockType because setTitle reads mylock and the owner test
      // below reads lock_owners; otherwise values from an earlier object would be used.
      mylock = 0;
      lock_owners = "";

      String lockType = getLockType(objectSource);
      IdentityCardTrace.println("### appel a getLockType -> " + lockType);

      boolean lIsUpdatable = true;
      if ( ( type.equals ( "VPMBOPartInstance" ) ) ||
           ( type.equals ( "ENOVIA_VPMPartVersion" ) ) ||
           ( type.equals ( "ENOVIA_V514TechPackVersion" ) ) ) {

          IdentityCardTrace.println("IdentityCardMain2.DisplayIdentityCard - check if part updatable");
          lIsUpdatable = isUpdatable(objectSource);
      }

      if (lockType == null) lockType = "";
      // Same rules as in updateFromTreeNode with one more case: ENOVIA_PROGRAM objects are always
      // read-only.
      if ( ( lIsUpdatable == false ) ||
           ( lockType.equals("unlocked") ) ||
           ( lockType.equals("other_locked") ) ||
           ( lockType.equals("other_part_locked") ) ||
           ( lockType.equals("other_ref_locked") ) ||
           ( lockType.equals("other_refpart_locked") ) ||
           ( lockType.equals("ref_other_part_locked") ) ||
           ( lockType.equals("other_refusage_locked") ) ||
           ( ( lockType.equals("ref_locked") ) &&
           ( !(type.equals("ENOVIA_VPMPartVersion")) ) ) ||
           ( type.equals("ENOVIA_PROGRAM") )
         )
      {
        IdentityCardTrace.println("### setEditable a FALSE ###");
          myUEDialog.setEditable(false);
      } else if ((lockType.equals("part_locked")) ||
                 (lockType.equals("part_other_ref_locked"))) {
          IdentityCardTrace.println("### setEditable a TRUE only for ItemInstance ###");
          Vector nonEditableTypes = new Vector();
          nonEditableTypes.addElement("ENOVIA_VPMItemInstance");
          myUEDialog.setEditable(true, nonEditableTypes);

      } else if (lockType.equals("locked") &&
                 type.equals("ENOVIA_V514TechPackVersion")) {
          myUEDialog.setEditable(true);
      }
      else if (objectSource.Nodes[objectSource.Nodes.length-1].DerivedType.equals ( "ENOVIA_VPMTempoItemInstance" ))
      {
          IdentityCardTrace.println(" ### ENOVIA_VPMTempoItemInstance selected => setEditable a FALSE ###");
          myUEDialog.setEditable(false);
      }

      else {
    	  System.out.println("RUU DOCVersion=ENOVIA_VPMDocumentRevision");
          // For part versions and document revisions, editability depends on who owns the lock and
          // not only on the lock type. Example: lock_owners "abc" and current user "abc" give
          // mylock 1 and an editable dialog; any other owner, or an empty one, gives mylock 2 and
          // read-only.
          if ((type.equals("ENOVIA_VPMPartVersion")) || (type.equals("ENOVIA_VPMDocumentRevision")) ){
              // Both names are lower-cased, so the owner match ignores case. lock_owners is
              // cleared before getLockType, which sets it only when it queried a lock status.
              if (currentUser.equals(lock_owners)){
                  IdentityCardTrace.println("### 4.setEditable a TRUE  ###");
                  mylock = 1;
                  myUEDialog.setEditable(true);
              }
              else {
                  IdentityCardTrace.println("### 5. setEditable a FALSE  ###");
                  mylock = 2;
                  myUEDialog.setEditable(false);
              }
          }
          else {
              IdentityCardTrace.println("### setEditable a TRUE  ###");
              myUEDialog.setEditable(true);
          }
      }

      // The attribute dialog is added before the views so it becomes tab 0, which stateChanged
      // never tries to load lazily.
      myUEDialog.browseModePanel    ( objectSource, objectSource, type, name, user);

      String propertiesTitle = VpmLanguage.VPMIdentityCardRB.getString("AttributeView");
      addComponent (propertiesTitle, myUEDialog, true);

      addPropertiesView (true);

      // The three-argument setTitle builds the banner from the server's long name and uses the
      // mylock value set above.
      setTitle      ( objectSource, type, lockType );

      // first try to get environment from object (when we have one )
      String envtName = objectSource.Environment;
      if(envtName == null || envtName.equals("")) // If not Possible from object then get from environment model
          envtName = myUEDialog.getEnvironment ();

      String aliasName = getAliasOfEnvironment( objectSource, envtName );
      ((JTextComponent)myEnvironment).setText ( aliasName );
      ((JTextComponent)myType).setText ( getAliasOfRealType ( objectSource, envtName ) );

      ((JComponent)myTitle).setVisible (true);
      myDomainPanel.setVisible (true);
      myCharacteristicsPanel.setVisible (true);

      // Stored listeners are handed to this new dialog, since the previous dialog was dropped by
      // removeAll.
      if ( listenerList != null )
      {
          int l_max = listenerList.size();
          for (int i=0;i < l_max; i++) {
              myUEDialog.addPropertyChangeListener((PropertyChangeListener)listenerList.elementAt(i));
          }
      }

      CommonSupport.hideWaitingCursor();
   }

    /**
     * Passing false lets a mouse exit close the popup again after a release has pinned it.
     */
    public void setFrameAlive(boolean keep){
        keepFrameAlive = keep;
    }

    /**
     * Gives the popup this card as its parent; nothing happens while no popup is open.
     */
    public void setParentFrame(){
        if ( thumbnailPopup != null ) {
            thumbnailPopup.setParentFrame(this);
        }
    }

    /**
     * Closes and forgets the popup, so the next mouse entry creates a new one.
     */
    public void disposeOfThumbnailPopup (){
        if ( thumbnailPopup != null ) {
            thumbnailPopup.dispose();
            thumbnailPopup = null;
        }
    }

    /**
     * Each call makes a new thumbnail helper for the stored server and puts the preview image on
     * the thumbnail button; the parameter, not the objectSource field, is the object previewed.
     */
    public void setPreviewInfo(XNode objectSource){
            partDocumentThumbnail =  new PartDocumentThumbnail(markerServer,hostServer);
            if(partDocumentThumbnail != null && thumbnailButton != null ){
                IdentityCardTrace.println("Calling Thumbnail Preview from IdentityCardMain2..");
                    partDocumentThumbnail.setThumbNailPreviewImage(thumbnailButton, objectSource);
            }else
                IdentityCardTrace.println("Error Calling thumbnail.. null items..");

        myDomainPanel.repaint();
    }

    public boolean isDocumentTabEnabled(){
        return documentTabEnabled;
    }

   /**
    * Adds the configured view tabs after the attribute tab; both display paths call this with the
    * same result.
    */
   private void addPropertiesView(boolean isBrowseMode){

      defineIdentityCard();

   }

   /**
    * Controls whether the banner gets the environment or configured/unconfigured suffix.
    */
   public void setConfigStatusToTitle(boolean aIsConfigured){
       ShowConfigTitle = aIsConfigured;
   }

   /**
    * Does nothing when aDiscipline is null; otherwise the banner text is the discipline, plus " -
    * " and the environment when shown, so "Wing" and "Test" give "Wing - Test".
    */
   private void setTitle ( XNode objectSource, String aLabel, String aState, String aDiscipline, String aEnvironment ) {
      if (aDiscipline !=  null) {
        if (myTitle == null)
            initTitle();

        String titleContents = aDiscipline;

        if(ShowConfigTitle){
            if(aEnvironment!= null)
            {
                titleContents+=(" - " + aEnvironment);
            }
        }

        myTitle.setText ( titleContents );

        // For part versions, reference locks are shown with plain lock icons: ref_locked becomes
        // locked and other_ref_locked becomes other_locked.
        if (objectSource.Type!=null && objectSource.Type.equals("ENOVIA_VPMPartVersion")){
           if (aState!=null && aState.equals("ref_locked"))
               aState = "locked";
           else
            if (aState!=null && aState.equals("other_ref_locked"))
                                   aState = "other_locked";
       }
        ImageIcon imlock   = VpmUtilities.getLockIcon ( aState );
        if ( imlock != null )
            myTitle.addIcon ( imlock );

        ImageIcon iconpt = VpmUtilities.getPEIcon(aLabel);
        // A temporary item instance gets its own type icon in place of the one for aLabel.
        if (objectSource.Nodes[objectSource.Nodes.length-1].DerivedType.equals ( "ENOVIA_VPMTempoItemInstance" ))
            iconpt = VpmUtilities.getPEIcon("TempoItemInstance");
        if ( iconpt != null )
            myTitle.addIcon ( iconpt );

      }
   }

   /**
    * Gets the long name from the VDPGetLongName server command; when the command fails or throws,
    * the banner text and icons are not changed.
    */
   private void setTitle ( XNode objectSource, String aLabel, String aState) {
       BObjectKey key = null;

       // Document files with more than two nodes use the second node's UUID, others the last node;
       // with exactly two nodes the second node is also the last.
       if(objectSource.Type.equals("ENOVIA_VPMDocFile")){
           if(objectSource.Nodes.length> 2)
               key = new BObjectKey(objectSource.Type, objectSource.Nodes[1].UUID);
           else
               key = new BObjectKey(objectSource.Type, objectSource.Nodes[objectSource.Nodes.length-1].UUID);
       }
       else
          key = new BObjectKey(objectSource.Type, objectSource.Nodes[objectSource.Nodes.length-1].UUID);

       String longName = null;
       try
       {
           ENOVIAppCommand longCmd = ENOVAppCommandFactory .createCommand ("VDPGetLongName");
           longCmd.setBObjectKeyParameter( "Param0", key );
           if(longCmd.execute() )
               longName = ((ENOVIBaseCommand)longCmd).getStringResult("Result");
           else
               VpmUtilities.displayVPMErrorDialog( longCmd.getMessages() );

       } catch (Exception e) {
           longName = null;
           e.printStackTrace();
       }

       if ( longName != null) {

          if (myTitle == null)
              initTitle();

          // Each of the three tokens in the long name is replaced by its external label when one
          // is found; a token without a label stays as it is.
          String[] nlsnames = new String[3];
          nlsnames[0] = new String("nls_WIP");
          nlsnames[1] = new String("nls_APP");
          nlsnames[2] = new String("nls_REL");

              StringUtility charList = new StringUtility(longName);
          for ( int k = 0; k < 3; k++)
          {
            String nls = VPMNLSUtils.getExternalValue(nlsnames[k], "ENOVLabelsCommon");
              if ( nls != null)
              {
                  charList.replaceAllString(nlsnames[k], nls);
              }
          }

          String titleContents = charList.toString();

          if(ShowConfigTitle){
              // A suffix is returned only for product root objects; for other types it is null and
              // no suffix is added.
              String configir = getConfigIndString(objectSource);
              if(configir!= null)
              {
                  titleContents+=(" - " + configir);
              }
          }

          myTitle.setText ( titleContents );
          // mylock overrides the state: 2 gives other_ref_locked and 1 gives ref_locked. Example:
          // a part version with mylock 1 ends up with the "locked" icon after the mapping below.
          String curlock = aState;
          if( mylock == 2)
              curlock = "other_ref_locked";
          else if(mylock ==1)
              curlock = "ref_locked";

          if (objectSource.Type!=null && objectSource.Type.equals("ENOVIA_VPMPartVersion") ){

              if (curlock!=null && curlock.equals("ref_locked"))
                  curlock = "locked";
              else
                  if (curlock!=null && curlock.equals("other_ref_locked"))
                      curlock = "other_locked";
          }

          ImageIcon imlock   = VpmUtilities.getLockIcon ( curlock );
          if ( imlock != null ){
              myTitle.addIcon ( imlock );
          }

          ImageIcon iconpt = VpmUtilities.getPEIcon(aLabel);
          if (objectSource.Nodes[objectSource.Nodes.length-1].DerivedType.equals ( "ENOVIA_VPMTempoItemInstance" ))
              iconpt = VpmUtilities.getPEIcon("TempoItemInstance");
          if ( iconpt != null){
              myTitle.addIcon ( iconpt );
          }
       }

      return;
   }

    /**
     * Row 0 of the table holds environment names and row 1 their aliases at the same index; with
     * names {"A","B"}, aliases {"a1","b1"} and envt "B" the result is "b1", and null when nothing
     * matches, including a null envt.
     */
    private String getAliasOfEnvironment(XNode objectSource, String envt) {
        String alias = null;
        String type = objectSource.Type;
        String basicType = objectSource.Nodes[objectSource.Nodes.length-1].Type;

        EnvironmentModel envModel = new EnvironmentModel();
        String environmentNames[][] = envModel.getListOfEnvironmentFromBasicType (basicType);
        for (int i = 0;i < environmentNames[0].length;i++) {
	    if (environmentNames[0][i].equals(envt)) {

                return environmentNames[1][i];
            }
        }
        return alias;
    }

    /**
     * Describes the object as a compound query (its type plus one type per node, in the given
     * environment) and asks the NLS query model for that query's display alias.
     */
    private String getAliasOfRealType ( XNode objectSource, String environmentName   ) {

      CompoundQueryObject cQO = new CompoundQueryObject();

      cQO.name          = objectSource.Type;
      cQO.alias         = objectSource.Type;
      cQO.NameOfModeler = environmentName;
      // One entry per node, in the same order as Nodes.
      cQO.simpleObjects = new String [ objectSource.Nodes.length ];

         // Assembly relations use the node types, other objects the derived types
      if ( cQO.name.equals ( "ENOVIA_VPMAssemblyRelation" ) )
        for ( int i=0; i < cQO.simpleObjects.length; i++ )
              cQO.simpleObjects[i] = objectSource.Nodes[i].Type;
      else
        for ( int i=0; i < cQO.simpleObjects.length; i++ )
            cQO.simpleObjects[i] = objectSource.Nodes[i].DerivedType;


      return new VPMNLSQueryObjectsFactory ().getQueryObjectsModel().getAlias(cQO);

   }

   /**
    * Same as the four-argument form with no custom banner title or icon.
    */
   public void InitializeWithCustomView(String classPath, Object xnode) {
      InitializeWithCustomView(classPath, xnode, null, null);
   }

   /**
    * The class needs a public constructor whose parameter type is exactly xnode's runtime class,
    * because getConstructor does not match supertypes, and it must implement ViewInterface; its
    * toString gives the tab title. Configured views are then added with objectSource null.
    */
   public void InitializeWithCustomView(String classPath, Object xnode, String customTitle, ImageIcon customIcon) {

      objectSource = null;

      // An empty class path adds no custom tab, but the configured views are still added.
      if(classPath.length()!=0) {
        try {
          Class viewClass = Class.forName(classPath);
          Class[] typeParam = new Class[1]; typeParam[0] = xnode.getClass();
          Constructor constructor = viewClass.getConstructor(typeParam);
          Object argParam[] = new Object[1]; argParam[0] = xnode;
          Object view = constructor.newInstance(argParam);
          String viewTitle = view.toString();
          addComponent (viewTitle, ((ViewInterface)view).getGUI(), true);
        } catch (ClassNotFoundException e) {
          e.printStackTrace();
        } catch (NoSuchMethodException e) {
          e.printStackTrace();
        } catch (SecurityException e) {
          e.printStackTrace();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      addPropertiesView(false);

      // The banner is shown only when a title or icon is given; with only an icon, its text is set
      // to null.
      if (customTitle != null || customIcon != null) {
          myTitle.setText ( customTitle );

          if (customIcon != null ) {
              myTitle.addIcon ( customIcon );
          }
          ((JComponent)myTitle).setVisible (true);
      }
      myDomainPanel.setVisible (true);
      myCharacteristicsPanel.setVisible (true);
   }


   /**
    * Returns -1 when there is no pane, and the pane's own -1 when no tab is selected.
    */
   public int getCurrentView() {
      if (myMainTable == null)
         return -1;
      return myMainTable.getSelectedIndex();
   }

   /**
    * Indexes past the last tab and disabled tabs are ignored, leaving the selection unchanged.
    */
   public void setCurrentView(int currentIndex) {

      if (myMainTable == null)
         return;
      if (myMainTable.getTabCount() == 0)
         return;

        if(currentIndex < myMainTable.getTabCount()){
            if ( myMainTable.isEnabledAt ( currentIndex ) == true ) {
                System.out.println("Setting selected tab to: " + currentIndex +" which is " + myMainTable.getTitleAt(currentIndex));
                myMainTable.setSelectedIndex(currentIndex);
            }
        }
   }

    /**
     * Reads the list of views to display in the identity card from a
     * properties file and adds a tab for each view.
     */

    protected void defineIdentityCard() {

        // The file gives the count under nbView and each view under view_n and name_n, counting
        // from 1; with nbView 2 it reads view_1, name_1, view_2 and name_2, and each name_n is a
        // bundle key that is translated.
        try {
            if(properties == null)  {
              properties = new ExtendedProperties("IdentityCardView.properties");
            }

            int nb = properties.getIntProperty("nbView");

            // A new list here means every view tab is loaded again on its next selection.
            listViews = new Vector(nb);
            String className;
            String viewName;

            Class[] dataParam = null ;
            Object[] dataArgu = null ;
            Class[] typeParam = null;
            Class[] typeParam1 = null;
            Object[] argParam1 = null;

            try {
                dataParam = new Class [2];
                dataArgu  = new Object[2];

                typeParam = new Class[1];
                typeParam1 = new Class[1];
                // Parameter types for the two canEnabled forms: XNode with
                // VPMCurrentConfigContext, or a single ENOVIObject.
                dataParam[0] = Class.forName("com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode");
                dataParam[1] = Class.forName("com.lanvebex.vpm.base.link.VPMCurrentConfigContext");
                typeParam1[0] = Class.forName("com.lanvebex.vpmdesktop.vdk0interfaces.interfaces.ENOVIObject");
            }
            catch (ClassNotFoundException e) {
               e.printStackTrace();
               dataParam = null;
               typeParam1 = null;
            }

            // Both argument arrays carry the object and context current when this runs, so they
            // must be set before calling it.
            dataArgu[0] = objectSource;
            dataArgu[1] = context;
            argParam1 = new Object[1];
            argParam1[0] = objectSource;

            for (int i = 0; i < nb; i++) {
                try {
                    className = properties.getProperty("view_"+Integer.toString(i+1));
                    viewName = VpmLanguage.VPMIdentityCardRB.getString(properties.getProperty("name_" +Integer.toString(i+1)));

                    Class viewClass = Class.forName(className);
                    typeParam[0] = viewClass;

                    // getInterfaces lists only interfaces the class declares itself, so a class
                    // that inherits the interface from a superclass is called with the XNode and
                    // context form.
                    Class[] implementedInterfaces = viewClass.getInterfaces();
                    boolean implementsVDKInterface = false;
                    for (int j= 0; j < implementedInterfaces.length; j++) {
                        if(implementedInterfaces[j] == Class.forName("com.lanvebex.vpmdesktop.vdk0interfaces.interfaces.ENOVIIdentityCardInterface"))
                            implementsVDKInterface = true;
                    }

                    try {

                        try {
                            JComponent view = null;
                            Object res;
                            boolean isEnabled;
                            // invoke with a null target works only for a static canEnabled
                            // declared by the class itself, since getDeclaredMethod ignores
                            // inherited methods; any exception here leads to the fallback below.
                            if(implementsVDKInterface)
                                res = viewClass.getDeclaredMethod("canEnabled", typeParam1).invoke(view, argParam1);
                            else
                                res = viewClass.getDeclaredMethod("canEnabled", dataParam).invoke(view, dataArgu);

                            // The answer is compared through toString, so only a result printing
                            // as "true" enables the view.
                            if(res.toString().equals("true")) isEnabled = true;
                            else isEnabled = false;

                            // This flag is only reassigned for the Documents view, so after the
                            // loop it reflects that view's answer.
                            if (viewName.equals("Documents") && isEnabled) {
                                documentTabEnabled = true;
                            } else if (viewName.equals("Documents")) {
                                documentTabEnabled = false;
                            }

                            // An enabled view gets a lazy placeholder tab; a disabled one gets no
                            // tab on this path.
                            if(isEnabled)
                                addComponent (viewName, viewClass, isEnabled);

                        } catch (Exception e) {
                          // Fallback: the view is created at once through its no-argument
                          // constructor and added as a tab, enabled or disabled by its own
                          // isEnabled answer; a class implementing neither interface gets no tab.
                          e.printStackTrace();
                          JComponent view = (JComponent)viewClass.newInstance();

                          if(view instanceof VPMIdentityCardInterface) {
                            ((VPMIdentityCardInterface)view).setServerParameters(markerServer,hostServer);
                            addComponent (viewName, view, ((VPMIdentityCardInterface)view).isEnabled(objectSource, context) );
                          }
                          else if(view instanceof ENOVIIdentityCardInterface) {
                            ((ENOVIIdentityCardInterface)view).setServerParameters(markerServer,hostServer);
                            addComponent (viewName, view, ((ENOVIIdentityCardInterface)view).isEnabled(objectSource) );
                          }
                          else
                            System.out.println("Must implement [VPM|ENOVI]IdentityCardInterface");

                        }

                    }
                    catch (InstantiationException ie) {
                        // Instantiation failures skip only this view; the loop continues with the
                        // next one.
                        IdentityCardTrace.println("error="+className);
                        ie.printStackTrace();
                    } catch (IllegalAccessException iae) {
                        IdentityCardTrace.println("error="+className);
                        iae.printStackTrace();
                    }
                } catch (ClassNotFoundException ce) {
                    // A class that cannot be found skips only this view.
                    ce.printStackTrace();
                }

            }
        } catch(IOException ioe) {
            // When the properties file cannot be read, no view tabs are added.
            ioe.printStackTrace();
            return;
        }
    }

    /**
     * Loads a view tab when it is first selected. Tab 0, the attribute dialog, is never handled,
     * and nothing happens before defineIdentityCard has created listViews. Example: selecting tab
     * X for the first time builds its content and records "X", so later selections of X do nothing
     * until the next rebuild.
     */
    public void stateChanged(ChangeEvent e) {
        if (myMainTable.getSelectedIndex() > 0 && listViews != null) {
            String viewTitle = myMainTable.getTitleAt(myMainTable.getSelectedIndex());

            if (listViews.contains(viewTitle) == false) {
                final Component tabView = myMainTable.getSelectedComponent();
              if(tabView instanceof noPanel)
              {
                ((noPanel)tabView).showRep(objectSource, context);
              }
                else if(tabView instanceof UserLinkCATlet)
              {
                ((UserLinkCATlet)tabView).showRep();
              }
              else if(tabView instanceof VPMIdentityCardInterface)
              {
                ((VPMIdentityCardInterface)tabView).setObject(objectSource, context);
              }
              else if(tabView instanceof ENOVIIdentityCardInterface)
              {
                ((ENOVIIdentityCardInterface)tabView).setObject(objectSource);
              }
              else
                System.out.println("Must implement [VPM|ENOVI]IdentityCardInterface");
                
                // The title is recorded even when the component matched none of the cases, so each
                // tab is tried only once per rebuild.
                listViews.addElement(viewTitle);
            }
        }


    }

    /**
     * indexOfTab returns the first tab with that title, so with duplicate titles the enabled state
     * goes to the first of them.
     */
    public void addComponent(String name, Component view, boolean isEnabled) {
        if (myMainTable == null)
            initTabbedPane();
        myMainTable.add(name, view);
        myMainTable.setEnabledAt(myMainTable.indexOfTab(name), isEnabled);
        myMainTable.validate();
    }

    public void addComponent(String name, Class view, boolean isEnabled) {
        if (myMainTable == null)
            initTabbedPane();
        // The tab holds a noPanel placeholder whose real component is built by showRep on first
        // selection.
        myMainTable.add(name, new noPanel(this, view));
        myMainTable.setEnabledAt(myMainTable.indexOfTab(name), isEnabled);
        myMainTable.validate();
    }

    /**
     * Removes the first tab with the given title; nothing happens when there is no pane or no such
     * tab.
     */
    public void removeTab(String name) {
        if (myMainTable == null) {
            return;
        }
        int index =  myMainTable.indexOfTab(name);
        if ( index != -1) {
            myMainTable.removeTabAt (index);
        }
    }

    /**
     * Returns the card to its empty state: dialog and where-clause view are cleaned up first, then
     * tabs are removed, fields and banner cleared, blocks hidden and the thumbnail icon dropped;
     * the panels themselves stay for reuse.
     */
    public void removeAll() {
        perfoTrace.printlnIn ( "IdentityCardMain2.removeAll" );
        if (myUEDialog != null) {
            myUEDialog.cleanup();
        }

        if (myWhereClause != null) {
           ((JCATlet)myWhereClause).doCleanup();
            myWhereClause.removeAllListener();
        }

        if ( myMainTable != null) {
            myMainTable.removeAll();
        }

        if ( myDomainPanel != null) {
            ((JTextComponent)myEnvironment).setText ( null );
            ((JTextComponent)myType).setText ( null );
            myDomainPanel.setVisible(false);
        }

        if ( myTitle != null) {
            myTitle.setText ( null );
            myTitle.setIcons ( null );
            ((JComponent)myTitle).setVisible (false);
        }

        if (myCharacteristicsPanel != null) {
            myCharacteristicsPanel.setVisible(false);
        }

        if (thumbnailButton != null) {
            ((AbstractButton)thumbnailButton).setIcon ( null );

        }
        perfoTrace.printlnOut ();
    }

    /**
     * A fixed 150 by 200 default, created on the first call.
     */
    public Dimension getPreferredSize() {
        if (preferredDim == null)
            preferredDim = new Dimension(150, 200);
        return preferredDim;
    }

    /**
     * Placeholder tab content that holds a view class and builds the component only in showRep; it
     * is static with an explicit owner so it can read the owner's server parameters.
     */
    private static class noPanel extends JPanel {

        Class myRepClass;
        JComponent myRep;
        private final IdentityCardMain2 owner;

        public noPanel(IdentityCardMain2 owner,Class v) {
            this.owner = owner;
            myRepClass = v;
        }

        /**
         * Builds the component only once, so the object passed first stays shown until the tabs
         * are rebuilt; the class needs a public no-argument constructor and must be a JComponent.
         */
        public void showRep(XNode objectSource, VPMCurrentConfigContext context) {
            if(myRep == null) {
                try {
                    myRep = (JComponent)myRepClass.newInstance();
                    if (myRep instanceof VPMIdentityCardInterface) {
                      ((VPMIdentityCardInterface)myRep).setServerParameters(owner.markerServer,owner.hostServer);
                      ((VPMIdentityCardInterface)myRep).setObject(objectSource, context);
                    }
                    else if(myRep instanceof ENOVIIdentityCardInterface) {
                      ((ENOVIIdentityCardInterface)myRep).setServerParameters(owner.markerServer,owner.hostServer);
                      ((ENOVIIdentityCardInterface)myRep).setObject(objectSource);
                    }
                    else
                      System.out.println("Must implement [VPM|ENOVI]IdentityCardInterface");
                    // The layout is set only once the component exists; until then the panel stays
                    // empty.
                    setLayout(new BorderLayout());
                    add("Center", myRep);
                    revalidate();
                } catch( InstantiationException ie) {
                    ie.printStackTrace();
                } catch(IllegalAccessException iae) {
                    iae.printStackTrace();
                }

            }
        }
    }

    /**
     * A null node gives false without a server call; otherwise a positive status from the model
     * means updatable and zero or a negative status means not.
     */
    public boolean isUpdatable ( XNode xNode) {
        boolean isUpdatable = false;
        int status = 0;

        if( xNode==null) {
          System.out.println ("IdentityCardMain2.isUpdatable: xnode is null");
          return isUpdatable;
        }

        CommonSupport.showWaitingCursor();

        status = VpmModel.isUpdatable(xNode);
        CommonSupport.hideWaitingCursor();

        if ( status > 0 )
            isUpdatable = true;

        return isUpdatable;
    }

    /**
     * Returns null for configuration, program and change types and for temporary item instances;
     * "no_lock" when the server reports no lock transitions or that command fails; otherwise a
     * type derived from the lock status. As a side effect it sets the static lock_owners.
     */
    public String getLockType(XNode xNode) {

        String lockType    = null;

        String type = xNode.Type;
        if (type.equals ("ENOVIA_CFGABLE_OBJECT") ||
            type.equals ("ENOVIA_CFHANDLER") ||
            type.equals ("ENOVIA_PRODUCTTYPE") ||
            type.equals ("ENOVIA_CATEGORYSPEC") ||
            type.equals ("ENOVIA_PROGRAM") ||
            type.equals ("ENOVIA_SPECIFICATION") ||
            type.equals ("ENOVIA_AFLAction") ||
            type.equals ("ENOVIA_ECO") ||
            type.equals ("ENOVIA_ECR") ||
            xNode.Nodes[xNode.Nodes.length-1].DerivedType.equals ( "ENOVIA_VPMTempoItemInstance" ))
            return lockType;

        BObjectKey key = null;
        BObjectKey[] keySequence = null;
        BOLockStatus[] statusSequence = null;
        XNode[] xnodes = new XNode[1];
        xnodes[0] = xNode;

        try
        {
            String[] result1 = null;
            ENOVIAppCommand getLockTransitions = ENOVAppCommandFactory .createCommand ("VDPGetLockTransitions");
            getLockTransitions.setXNodeParameter( "Param0", xNode);
            if( getLockTransitions.execute() )
            {
                final CATObjectList list = ((ENOVIBaseCommand)getLockTransitions).getStringListResult("Result");
                if(list != null){
                    result1 = new String[list.size()];
                    // The result list is read from index 1 to size and stored from index 0.
                    for (int i=1; i<=list.size(); i++){
                        Object obj = list.get(i);
                        result1[i-1] = (String)obj;
                    }
                }
            }
            else
                VpmUtilities.displayVPMErrorDialog( getLockTransitions.getMessages() );

            // Example: an empty transition list gives "no_lock" and skips the status query
            // entirely.
            if( (result1 == null) || ( (result1!= null) && (result1.length == 0) ) )
                lockType = "no_lock";
            else
            {
                final int lNbObjects = xnodes.length;
                keySequence = new BObjectKey[lNbObjects];

                // Document files and standard part versions are keyed on their second node as
                // revision or part version; other types on their last node. xnodes holds one node,
                // so one key is built.
                if(xNode.Type.equals("ENOVIA_VPMDocFile")){
                    for (int i=0; i<lNbObjects; i++){
                        keySequence[i] = new BObjectKey("ENOVIA_VPMDocumentRevision",xnodes[i].Nodes[1].UUID);
                    }
                }
                else if(xNode.Type.equals("ENOVIA_ENOVStdPartVersion")){
                    for (int i=0; i<lNbObjects; i++){
                        keySequence[i] = new BObjectKey("ENOVIA_ENOVStdPartVersion",xnodes[i].Nodes[1].UUID);
                    }
                }
                else{
                    for (int i=0; i<lNbObjects; i++){
                        keySequence[i] = new BObjectKey(xnodes[i].Type,xnodes[i].Nodes[xnodes[i].Nodes.length-1].UUID);
                    }
                }

                ENOVIAppCommand getLockStatus = ENOVAppCommandFactory .createCommand ("VDPGetLockStatus2");
                getLockStatus.setBObjectKeySeqParameter( "Param0", keySequence );

                if( getLockStatus.execute() ) {

                    statusSequence = ((BOLockStatusSeqStreamerLT) (((ENOVIBaseCommand)getLockStatus).getStreamableResult("Result"))).getObject();
                    // Only the first status's owner is kept, matching the single key that was
                    // sent.
                    lock_owners = statusSequence[0].owner.toLowerCase();

                }
                else
                    VpmUtilities.displayVPMErrorDialog( getLockStatus.getMessages());

            }

            }catch (Exception e) { }

            // When no earlier step set a type, the helper maps the status sequence and logon to a
            // lock type; for standard part versions a ref_locked result is shown as locked.
            if (lockType==null) {
                lockType = VpmUtilities.getLockType(statusSequence,myLogon);
                if(xNode.Type.equals("ENOVIA_ENOVStdPartVersion") && lockType.equals("ref_locked"))
                        lockType = "locked";

                IdentityCardTrace.println("Type of object is " + xNode.Type);
            }

            IdentityCardTrace.println("### IdentityCardMain2 -> LockType = " + lockType);

        return lockType;
    }

    /**
     * Asks the server to rebuild an XNode from serialized content with an access mask; any mask
     * other than the five listed is sent as "read", so "update" becomes "read". Returns null after
     * showing the errors when the command fails.
     */
    public XNode getXNode(byte[] content, String mask) {

      XNode resultXNode = null;

      boolean isMaskValid = false;
      IdentityCardTrace.println("### IdentityCardMain2 -> getXNode() -> mask is " + mask);
      if(mask.equals("read") || mask.equals("query") ||
         mask.equals("create") || mask.equals("write") || mask.equals("all"))
      {
         isMaskValid = true;
      }

      try
      {

         ENOVIAppCommand getXNodeCmd = ENOVAppCommandFactory .createCommand ("VDPGetXNode");
         ((ENOVIBaseCommand)getXNodeCmd).setParameter ( "Param0", new CATOctetList(content) );
         if(!isMaskValid)
            mask = "read";
         ((ENOVIBaseCommand)getXNodeCmd).setParameter ( "Param1", mask) ;

         if( getXNodeCmd.execute() )
            resultXNode = getXNodeCmd.getXNodeResult("Result");
         else
         {
            VpmUtilities.displayVPMErrorDialog( getXNodeCmd.getMessages() );
            CommonSupport.hideWaitingCursor();
         }
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      IdentityCardTrace.println("### getXNode() -> dumping the returned XNode");
      VpmUtilities.dumpXNode(resultXNode);
      return resultXNode;
   }

   /**
    * Returns the configured or unconfigured banner suffix only for product root objects, read from
    * the CONFIGURED attribute of the first node; a missing attribute or any value other than
    * "TRUE" gives Unconfigured, and other types give null.
    */
   private String getConfigIndString(XNode xNode){

       if(xNode== null){
           return null;
       }
       String aRes = null;
       String type = xNode.Type;
       if(type!= null)
       {
           if(type.equals("ENOVIA_VPMProductRootClass"))
           {
               Any configIndAny = getNodeAttrValue(xNode.Nodes[0], "CONFIGURED");
               if(configIndAny!= null && VpmUtilities.convertAnyToString(configIndAny).equals("TRUE"))
               {
                   aRes = VpmLanguage.VPMIdentityCardRB.getString("IdentityCardBanner.Configured");
               }else
                   aRes =  VpmLanguage.VPMIdentityCardRB.getString("IdentityCardBanner.Unconfigured");
           }

       }
       return aRes;
   }

   /**
    * Returns the value of the first attribute whose name matches, or null when none does.
    */
   private Any getNodeAttrValue(Node aNode, String attrType)
   {
       for(int i=0; i< aNode.AttributeList.length; i++)
       {
           final String name = aNode.AttributeList[i].Name;
           if (name.equals (attrType))
           {
              return  aNode.AttributeList[i].Value;
           }
       }

       return null;
   }

   /**
    * Mouse handling for the thumbnail button: entering opens the popup, releasing pins it, and
    * exiting closes it unless it is pinned.
    */
   public class buttonMouseListener implements MouseListener {
        public void mousePressed(MouseEvent e) {
        }

        public void mouseReleased(MouseEvent e) {
            keepFrameAlive = true;
            if (thumbnailPopup != null) {
                thumbnailPopup.requestFocus();
            }
        }

        public void mouseClicked(MouseEvent e) {
        }

        public void mouseExited(MouseEvent e) {
            if (!keepFrameAlive && (thumbnailPopup != null)) {
                thumbnailPopup.dispose();
                thumbnailPopup = null;
            }

        }

        /**
         * Opens a popup at the pointer only when none is open and the button has an icon; it shows
         * the full image from partDocumentThumbnail when that helper exists.
         */
        public void mouseEntered(MouseEvent e) {

            if (e.getSource () instanceof CATJButton) {
                if (thumbnailPopup == null){
                    ImageIcon thumbnailIcon = (ImageIcon) ((CATJButton)e.getSource())
                            .getIcon();
                    if (thumbnailIcon != null){
                        IdentityCardTrace.println("Valid Icon at "
                                                  + e.getX() + " and " +
                                                  e.getY());
                        if (partDocumentThumbnail != null) {
                            thumbnailPopup =
                                    new ThumbnailPopup(e.getX(), e.getY(),
                                                       partDocumentThumbnail.getActual());
                        } else {
                            
                            thumbnailPopup =
                                    new ThumbnailPopup(e.getX(), e.getY(),
                                                       thumbnailIcon);
                        }
                    setParentFrame();

                    }
                }
            }
        }
    }

    /**
     * Null before the first display call has set a dialog.
     */
    public UEDialogPanel getUEDialogPanel() {
      return myUEDialog;
    }

}
