package com.lanvebex.vpm.base.util;

import com.lanvebex.catweb.base.swing.CATJBanner;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.swing.CATJZoneSeparator;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.basev4.util.BaseV4Language;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * A panel that will contain the whole filters for the DMU Preview browser
 */
public class DMUFilterPanel extends JPanel {
    /**
     * Command modes for the constructors. Any value other than NONE gives OK and Cancel, and only
     * RESET_OK_CANCEL adds Reset.
     */
    public static int NONE = 0;

    public static int OK_CANCEL = 1;

    public static int RESET_OK_CANCEL = 2;

    private CATJOvalButton myBtnOK;

    private CATJOvalButton myBtnCANCEL;

    private CATJOvalButton myBtnRESET;

    private Component myBanner;

    private CATJZoneSeparator myCommands;

    /**
     * The command mode passed to the constructor, returned unchanged by getCommands().
     */
    private int Mode;

    /**
     * Constructor
     */
    public DMUFilterPanel() {
        this(NONE, null);
    }

    /**
     * Constructor
     * 
     * @param _commands
     *            buttons to show: NONE, OK_CANCEL or RESET_OK_CANCEL
     */
    public DMUFilterPanel(int _commands) {
        this(_commands, null);
    }

    /**
     * Constructor
     * 
     * @param _commands
     *            buttons to show: NONE, OK_CANCEL or RESET_OK_CANCEL
     * @param _banner
     *            banniere, or null for the default filter banner
     */
    public DMUFilterPanel(int _commands, Component _banner) {
        // BorderLayout holds the banner in North, the filters in Center and the buttons in South.
        super(new BorderLayout());

        Mode = _commands;

        // A null banner is replaced by the default banner titled "Filter", so getBanner() returns
        // a component after any constructor.
        if (_banner == null)
            setBanner(DMUFilterPanel.createDMUFilterBanner("Filter"));
        else
            setBanner(_banner);

        // When the mode is NONE no buttons or zone are built, so the button getters return null
        // and setVisibleCommands does nothing.
        if (_commands != NONE) {
            /* OK CANCEL */
            myBtnOK = new CATJOvalButton(VpmLanguage.VPMInstanceEditorRB.getString("str_OK"));
            myBtnCANCEL = new CATJOvalButton(BaseLanguage.getWidgetsString("Button_Cancel"));
            myCommands = new CATJZoneSeparator();
            myCommands.add(myBtnOK);

            if (_commands == RESET_OK_CANCEL) {
                // Reset is added between OK and Cancel, so the order is OK, Reset, Cancel.
                myBtnRESET = new CATJOvalButton(BaseV4Language.getWidgetsString("Reset_Label"));
                myCommands.add(myBtnRESET);
            }

            myCommands.add(myBtnCANCEL);

            add("South", myCommands); //$NON-NLS-1$
        }

        // This is only the initial size; a parent layout manager may resize the panel.
        setSize(new Dimension(600, 400));
    }

    /**
     * Constructor
     * 
     * @param int
     *            _commands : buttons to show: NONE, OK_CANCEL or RESET_OK_CANCEL
     * @param Component
     *            _banner : banniere
     * @param Component
     *            _filterRep : zone centrale
     */
    public DMUFilterPanel(int _commands, Component _banner, Component _filterRep) {
        // The banner and buttons are placed before the filter component goes into Center.
        this(_commands, _banner);

        setFilterRep(_filterRep);
    }

    /**
     * Create the DMUQueryEditor main banner
     * 
     * @param _title
     *            Titre de la banniere
     * @return CATJBanner main Banner
     */
    public static CATJBanner createDMUFilterBanner(String _title) {
        // main banner
        Image imaFilter = ImageLoader.loadImagefromClassRoot("Resources/IS_Filter.gif");
        // Blocks until the image has loaded, so the icon has its real size when the banner lays
        // out.
        ImageLoader.waitForImage(imaFilter);
        Icon[] icons = new Icon[1];
        icons[0] = new ImageIcon(imaFilter);
        return new CATJBanner(_title, icons);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.Component#firePropertyChange(java.lang.String, java.lang.Object,
     * java.lang.Object)
     */
    @Override
    public void firePropertyChange(String _str, Object _obj1, Object _obj2) {
        // Overridden only to make the inherited protected method public, so other classes can fire
        // property changes on this panel.
        super.firePropertyChange(_str, _obj1, _obj2);
    }

    /**
     * Define la zone contenant tous les filters
     * 
     * @param _filterRep
     *            zone centrale
     */
    public void setFilterRep(Component _filterRep) {
        add("Center", _filterRep); //$NON-NLS-1$
    }

    /**
     * Set the banner displayed
     * 
     * @param _banner
     *            Componente contenant la banniere
     */
    public void setBanner(Component _banner) {
        // The old banner must be removed. A BorderLayout slot takes the new component, but without
        // remove the old one would stay in the container.
        if (myBanner != null)
            remove(myBanner);
        myBanner = _banner;
        add("North", myBanner); //$NON-NLS-1$
    }

    /**
     * Get the banner
     */
    public Component getBanner() {
        return myBanner;
    }

    /**
     * Recupere le Type d'affichage
     */
    public int getCommands() {
        return Mode;
    }

    /**
     * Visibility of OK / CANCEL / RESET buttons
     * 
     * @param _v
     *            true si visible
     */
    public void setVisibleCommands(boolean _v) {
        if (myCommands != null)
            myCommands.setVisible(_v);
    }

    /**
     * Recuperation du bouton OK
     * 
     * @return JButton myBtnOK
     */
    public JButton getOKButton() {
        return myBtnOK;
    }

    /**
     * Recuperation du bouton CANCEL
     * 
     * @return JButton myBtnCANCEL
     */
    public JButton getCancelButton() {
        return myBtnCANCEL;
    }

    /**
     * Recuperation du bouton RESET
     * 
     * @return JButton myBtnRESET
     */
    public JButton getResetButton() {
        return myBtnRESET;
    }
}
