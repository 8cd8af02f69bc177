/*
 * Builds an insertion panel with a banner on top and a tabbed pane holding a creation tab (index
 * 0, a UEDialogPanel) and a reuse tab (index 1, a UEDialogSearchPanel). The tab change listener
 * keeps this panel registered as property listener on only the selected tab's panel. Its
 * "getResult" and "closeUEDialog" events are then re-fired to this panel's own listeners.
 * cleanView detaches those listeners, cleans both sub-panels and drops every reference.
 */
package com.lanvebex.vpm.Search.view;

import com.lanvebex.catweb.base.swing.CATJBanner;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmHashTable;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.command.UEDialogPanel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.BorderLayout;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Panel de gestion des objets a inserer
 */
public class InsertDefaultPanel extends JPanel implements PropertyChangeListener, ChangeListener {
    //Trace
    public static Trace InsertPanelTrace = Trace.getInstance("InsertPanelCommand");
    //Composants
    protected JTabbedPane _panels = null;

    // server params 
    protected String _markerServer = null;
    /**
     * Passed only to the search panel built in setExistPanel.
     */
    protected String _clientID = null;
    /**
     * Used by both sub-panels; it is the search server for the reuse tab.
     */
    protected String _serverHost = null;
   
    // Onglets de Creation et d'existance
    protected UEDialogPanel _createUEPanel = null;
    protected UEDialogSearchPanel _existUEPanel = null;
    protected VpmHashTable _existCreateType = null;
    //Banniere d'insertion
    protected CATJBanner _insertBanner = null;
    protected String titleBanner = null;

    /**
     * Starts true, so stateChanged calls initializeExistPanel only after something sets this to
     * false.
     */
    protected boolean isExistPanelInitialized = true;

    //Gestion des onglets
    // coordonnates server params
    //markerServer : server de creation
    //serverHost : serveur de recherche (utilise par _existUEPanel)
    //------------
    public InsertDefaultPanel(String markerServer,String clientID,String serverHost) {
		InsertPanelTrace.println("InsertDefaultPanel::InsertDefaultPanel()");       
        _markerServer = markerServer;
        _serverHost = serverHost;
        _clientID = clientID;
        initTabsPanel();
    }

    //title : titre de la banniere
    public InsertDefaultPanel(String markerServer,String clientID,String serverHost, String title) {
		InsertPanelTrace.println("InsertDefaultPanel::InsertDefaultPanel()");       
        _markerServer = markerServer;
        _serverHost = serverHost;
        _clientID = clientID;
        // Set before initTabsPanel so that initInsertBanner uses this title instead of the default
        // resource title.
        setTitleBanner(title);
        initTabsPanel();
    }
    //------------
    public UEDialogPanel getUEDialogPanel() {
        return _createUEPanel;
    }
    public void addInsertType(String creationType, Object clientSession) {
		InsertPanelTrace.println("InsertDefaultPanel::addInsertType()");       
        _existUEPanel.addInsertType(creationType,clientSession);
    }
    //Surcharge propertyChange pour parametrage active/desactive du OK.
    public void propertyChange(PropertyChangeEvent e) {
        //Si on clique sur le bouton du createPanel ( showxxxdialog )
        if ( e.getPropertyName().equals("getResult") ){
			InsertPanelTrace.println("InsertDefaultPanel::propertyChange : getResult ");       
    	    // The old value must be a String and the new value an XNode, or these casts throw
    	    // ClassCastException.
    	    firePropertyChange("getResult",(String)e.getOldValue(),(XNode)e.getNewValue());
    	}
        //Si on clique sur le bouton du createPanel ( dispose )
       else if ( e.getPropertyName().equals("closeUEDialog")){
			InsertPanelTrace.println("InsertDefaultPanel::propertyChange : closeUEDialog ");       
    	    firePropertyChange("closeUEDialog",null,null);
    	}

    }

    //Surcharge stateChanged
    //onglet selectionne ? -> associer le proprertyChange au panel correspondant.
    public void stateChanged(ChangeEvent e) {
		InsertPanelTrace.println("InsertPanelCommand::stateChanged  ");
		// 1) sur l'onglet Reutilisation		
		if (e.getSource()==_panels)
		{
			// Index 1 is the reuse tab because initTabsPanel adds the creation tab first.
			if (_panels.getSelectedIndex()==1)
			{
				if (!isExistPanelInitialized)
					initializeExistPanel();
				//Comme le OK est reactif si on passe dans le _existPanel ou le _createPanel.
				// on fait un switch (exclusif) entre les deux .
				((JComponent)_existUEPanel).addPropertyChangeListener(this);				
				((JComponent)_createUEPanel).removePropertyChangeListener(this);
			}					
		}
		
		// 2) sur l'onglet Creation et la classe 
		if ((e.getSource()==_panels) && (_panels.getSelectedIndex()==0))
		{
			((JComponent)_existUEPanel).removePropertyChangeListener(this);
			((JComponent)_createUEPanel).addPropertyChangeListener(this);
			
		}
    }
    //Nettoyage de la vue
    public void cleanView() {

        // The null checks let cleanView run on a partly built panel or a second time without
        // failing.
        if (_createUEPanel != null){
            ((JComponent)_createUEPanel).removePropertyChangeListener(this);
            _createUEPanel.cleanup();

        }
        
        if (_existUEPanel != null)
        {
            ((JComponent)_existUEPanel).removePropertyChangeListener(this);
            _existUEPanel.cleanup();
        }
        if (_panels != null)
        {   
            _panels.removeChangeListener(this);
        }

        _createUEPanel = null;
        _existUEPanel = null;
        _panels = null;
        _insertBanner = null;

        _markerServer = null;
        _clientID = null;
        _serverHost = null;
    }
	//------------
    
    public void start() {	
	 	InsertPanelTrace.println("start()");
       // Both mode panels are built with the creation type taken from the search panel, under the
       // same command name.
       _createUEPanel.createModePanel(null,_existUEPanel.getCreateType(),"CATVpmVDACreate"); 

		((UEDialogPanel)_existUEPanel).createModePanel(null,_existUEPanel.getCreateType(),"CATVpmVDACreate"); 
    }
    //------------
    public void initializeExistPanel() {
    	((UEDialogPanel)_existUEPanel).createModePanel(null,_existUEPanel.getCreateType(),"CATVpmVDACreate"); 
    	isExistPanelInitialized=true;
    }
    
      //////////////////////////////////////////////////////
      //* Proprietes Graphiques
      //////////////////////////////////////////////////////    
    //Change le titre du Banner
    protected void setTitleBanner(String bannerTitle) {
        titleBanner = bannerTitle;
    }
    //------------
    protected void setCreatePanel() {
		InsertPanelTrace.println("InsertDefaultPanel::setCreatePanel()");       
        // Called from the constructor through initTabsPanel, so an override runs before any
        // subclass field initializers.
        _createUEPanel = new UEDialogPanel(_markerServer,_serverHost);
    }
    protected void setExistPanel() {
		InsertPanelTrace.println("InsertDefaultPanel::setExistPanel()");       
        _existUEPanel = new UEDialogSearchPanel(_markerServer,_clientID,_serverHost);
    }
    //------------ 
    private void initTabsPanel() {
    
		InsertPanelTrace.println("InsertDefaultPanel::initTabsPanel()");       
        setLayout(new BorderLayout());
    
        _panels = new JTabbedPane();
        // The listener is registered before any tab exists, so adding the first tab selects index
        // 0 and fires stateChanged. That hooks this panel to the creation panel at once, which is
        // why both sub-panels are created before the tabs are added.
        _panels.addChangeListener(this);

        _insertBanner = initInsertBanner();
        setCreatePanel();
        setExistPanel();
    
        add("North",_insertBanner);
        add("Center", _panels);
        
        String tab_label;
        tab_label = VpmLanguage.InsertPanelCommandRB.getString("createTab_Title");
        // Tab order fixes the indices tested in stateChanged: creation is 0, reuse is 1.
        _panels.add(tab_label, _createUEPanel);

        tab_label = VpmLanguage.InsertPanelCommandRB.getString("existTab_Title");
        _panels.add(tab_label, _existUEPanel);
       }
       
    private CATJBanner initInsertBanner() {      
    // init Ctrl banner
    //-----------------      
        if(titleBanner == null){
            // Falls back to the resource title only when neither constructor supplied one.
            titleBanner = VpmLanguage.InsertPanelCommandRB.getString("Insert_Title");
        }
        //-----------
        Image image = ImageLoader.loadImagefromClassRoot("Resources/I_New.gif");
        ImageLoader.waitForImage(image);
        ImageIcon imageIc = new ImageIcon(image);
        // CATJBanner takes an icon array, so the single loaded image is wrapped in a one-element
        // array.
        ImageIcon imageIcons[] = { imageIc };
        return new CATJBanner(titleBanner,imageIcons);
    } 

}
