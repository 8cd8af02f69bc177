package com.lanvebex.vpm.penetrationappli.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.penetrationappli.command.CreatePenetrationCmd;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.util.MissingResourceException;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Class: CreatePenetrationView
 * Implements
 * <b>ViewInterface</b>,
 * <b>KeyListener</b>.
 */
public class CreatePenetrationView  extends JPanel implements ViewInterface, KeyListener {
   
    private Vector _zoneList;
    private Vector _discList;

    private ComboBoxModel _myZoneComboModel;
    private ComboBoxModel _myDiscipComboModel;

    private static Trace TRACE = Trace.getInstance("PenetrationView"); 
    DefaultListModel listModelL;
    private DefaultListModel listModelFL;
    private String[] _listExistID;

    private static String zoneLabelText = null;
    private static String dispLabelText = null;
    private static String NEWID_LABEL = null;
    private static String DELETEDID_LABEL = null;
    private static String SELECTID_LABEL = null;
    private static String ZONE_HELP = null;
    private static String DISCIP_HELP = null;
    private static String FILTER_LABEL = null;
    private static String FILTER_HELP = null;
    private static String DELORIGPNTN_LABEL = null;

    // Declare all components
    private JPanel mainPanel;
    private JPanel mainPanelCenter;
    private JTabbedPane mainTabbedPane;
    private JPanel newTabPanel;
    private JPanel newPanelCenter;
    private JLabel zoneLabel;
    private JComboBox zoneCombo;
    private JLabel discipLabel;
    private JComboBox disciplineCombo;
    private JPanel deletedTabPanel;
    private JPanel deletedPanelCenter;
    private JList deletedIDList;
    private JPanel newPanelContent;
    private JLabel filterLabel;
    private JTextField filterTextField;
    private JScrollPane idListScrollPane;

    private JCheckBox deleteOldPntn;

   /**
    * Creates the penetration creation view with the given zone and discipline lists.
    */
    public CreatePenetrationView(Vector zoneList, Vector discList) {

	// Manage NLS messages
	initNLSmessages();

	// Init component
	initComponents();

	// Store zone and discipline lists
	_zoneList = zoneList;
	// The lists must be stored before the fill methods below, which read these fields; a null list
	// makes them throw NullPointerException. initNLSmessages runs before initComponents because
	// the components read the static label strings when they are built.
	_discList = discList;

	// Fill zone combo-box 
	fillZoneComboBox();

	// Fill discipline combo-box
	fillDisciplineComboBox();

    }
   
    /**
     * These label fields are static and shared by every instance, and each construction reloads
     * them. After a MissingResourceException the keys after the missing one are not read, so they
     * keep what an earlier instance loaded, or null. Null or empty values then get the English
     * defaults below.
     */
    public void initNLSmessages() {
	TRACE.println("CreatePenetrationView.initNLSmessages()");
	
	// get text labels
	try{
	    zoneLabelText = VpmLanguage.VPMPenetrationRB.getString("penetration.CreatePenetrationView.zoneLabel.Title");
	    dispLabelText = VpmLanguage.VPMPenetrationRB.getString("penetration.CreatePenetrationView.disciplineLabel.Title");
	    NEWID_LABEL = VpmLanguage.VPMPenetrationRB.getString("penetration.CreatePenetrationView.newIDTab.Title");
	    DELETEDID_LABEL = VpmLanguage.VPMPenetrationRB.getString("penetration.CreatePenetrationView.deletedIDTab.Title");
	    SELECTID_LABEL = VpmLanguage.VPMPenetrationRB.getString("penetration.CreatePenetrationView.selectIDLabel.Title");
	    ZONE_HELP = VpmLanguage.VPMPenetrationRB.getString("penetration.CreatePenetrationView.zoneLabel.Help");
	    DISCIP_HELP = VpmLanguage.VPMPenetrationRB.getString("penetration.CreatePenetrationView.disciplineLabel.Help");
	    FILTER_LABEL = VpmLanguage.VPMPenetrationRB.getString("penetration.CreatePenetrationView.deletedIDTab.FilterLabel.Title");
	    FILTER_HELP = VpmLanguage.VPMPenetrationRB.getString("penetration.CreatePenetrationView.deletedIDTab.FilterLabel.Help");
	    DELORIGPNTN_LABEL = VpmLanguage.VPMPenetrationRB.getString("penetration.CreatePenetrationView.delOrigPntnCheckbox.Title");

	    TRACE.println("Text Label:"+zoneLabelText);
	    TRACE.println("Disp Label:"+dispLabelText);
	    TRACE.println("New ID tab Label:"+NEWID_LABEL);
	    TRACE.println("Deleted ID tab Label:"+DELETEDID_LABEL);
	    TRACE.println("Select ID Label:"+SELECTID_LABEL);
	    TRACE.println("Zone help:"+ZONE_HELP);
	    TRACE.println("Type help:"+DISCIP_HELP);
	    TRACE.println("Filter label:"+FILTER_LABEL);
	    TRACE.println("Filter help:"+FILTER_HELP);
	    TRACE.println("Delete orig pntn label:"+DELORIGPNTN_LABEL);

	}catch ( MissingResourceException e ){
	    TRACE.println("ERROR: Could not read NLS messages from file.");
	}

	// Give default values to missing or empty resource variables
	if (zoneLabelText == null || zoneLabelText.length() == 0) {
	    TRACE.println("Give a default value to the zone label");
	    zoneLabelText = "Zone       :";
	}
	if (dispLabelText == null || dispLabelText.length() == 0) {
	    TRACE.println("Give a default value to the discipline label");
            dispLabelText = "Discipline :";
        }
	if (NEWID_LABEL == null || NEWID_LABEL.length() == 0) {
	    TRACE.println("Give a default value to the New ID tab Label");
	    NEWID_LABEL = "New ID";
	}
	if (DELETEDID_LABEL == null || DELETEDID_LABEL.length() == 0) {
	    TRACE.println("Give a default value to the Deleted ID tab Label");
	    DELETEDID_LABEL = "Deleted ID";
	}
	if (SELECTID_LABEL == null || SELECTID_LABEL.length() == 0) {
	    TRACE.println("Give a default value to the Select ID Label");
	    SELECTID_LABEL = "Select Identifier";
	}
	if (ZONE_HELP == null || ZONE_HELP.length() == 0) {
	    TRACE.println("Give a default value to the Zone help");
	    ZONE_HELP = "Enter zone information";
	}
	if (DISCIP_HELP == null || DISCIP_HELP.length() == 0) {
	    TRACE.println("Give a default value to the Discipline help");
	    DISCIP_HELP = "Enter the Penetration primary discipline code";
	}
	if (FILTER_LABEL == null || FILTER_LABEL.length() == 0) {
	    TRACE.println("Give a default value to the Filter label");
	    FILTER_LABEL = "Filter :";
	}
	if (FILTER_HELP == null || FILTER_HELP.length() == 0) {
	    TRACE.println("Give a default value to the Filter help");
	    FILTER_HELP = "Enter string to filter list";
	}
	if (DELORIGPNTN_LABEL == null || DELORIGPNTN_LABEL.length() == 0) {
	    TRACE.println("Give a default value to the Delete orig pntn label");
	    DELORIGPNTN_LABEL = "Delete Original Pentration";
	}

    }

   /** This method is called from within the constructor to
    * initialize the form.
    */
    private void initComponents () {

	TRACE.println("Initalizing List Models...");
	// listModelL holds every ID; listModelFL holds the filtered subset and backs deletedIDList.
	listModelL = new DefaultListModel();  // default list model
        listModelFL = new DefaultListModel();  // default list model used only to display filtered identifiers

	// Init all the components
	mainPanel = new JPanel();
	mainPanelCenter = new JPanel();
	mainTabbedPane = new JTabbedPane();
	newTabPanel = new JPanel();
	newPanelCenter = new JPanel();
	zoneLabel = new JLabel();
	zoneCombo = new JComboBox();
	discipLabel = new JLabel();
	disciplineCombo = new JComboBox();
	deletedTabPanel = new JPanel();
	deletedPanelCenter = new JPanel();
	deletedIDList = new JList(listModelFL);
	newPanelContent = new JPanel();
	filterLabel = new JLabel();
	filterTextField = new JTextField();
	idListScrollPane = new JScrollPane();
	// Built from DELORIGPNTN_LABEL, so initNLSmessages must have run. The checkbox stays hidden
	// and disabled until setDeleteOrigPntn(true).
	deleteOldPntn = new JCheckBox(DELORIGPNTN_LABEL);
	deleteOldPntn.setSelected(false);
	deleteOldPntn.setEnabled(false);
	deleteOldPntn.setVisible(false);

	setLayout(new BorderLayout());

	setPreferredSize(new Dimension(500, 300));
	mainPanel.setLayout(new BorderLayout());

	mainPanel.setPreferredSize(new Dimension(400, 300));
	deleteOldPntn.setHorizontalAlignment(SwingConstants.CENTER);
	mainPanel.add(deleteOldPntn, BorderLayout.NORTH);

	mainPanelCenter.setLayout(new BorderLayout());

	mainPanelCenter.setBorder(new CompoundBorder(new EmptyBorder(new Insets(2, 2, 2, 2)),
                                                     new TitledBorder(new EtchedBorder(), SELECTID_LABEL)));
	mainPanelCenter.setPreferredSize(new Dimension(400, 300));
	mainPanelCenter.setMinimumSize(new Dimension(200, 100));
	mainPanelCenter.setMaximumSize(new Dimension(800, 600));
	mainTabbedPane.setPreferredSize(new Dimension(400, 350));
	mainTabbedPane.setMaximumSize(new Dimension(100, 100));
	newTabPanel.setLayout(new BorderLayout(5, 5));

	newPanelCenter.setLayout(new GridBagLayout());

	zoneLabel.setText( zoneLabelText );
	zoneLabel.setHorizontalAlignment(SwingConstants.RIGHT);
	GridBagConstraints gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 0;
	gridBagConstraints.fill = GridBagConstraints.BOTH;
	gridBagConstraints.insets = new Insets(0, 10, 10, 0);
	newPanelCenter.add(zoneLabel, gridBagConstraints);

	// Editable, so the user can type a value that is not in the list, and getSelectedZone then
	// returns the typed text.
	zoneCombo.setEditable(true);
	zoneCombo.setToolTipText(ZONE_HELP);
	zoneCombo.setPreferredSize(new Dimension(250, 26));

	GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
	gridBagConstraints1.gridx = 1;
	gridBagConstraints1.gridy = 0;
	gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
	gridBagConstraints1.insets = new Insets(0, 15, 10, 10);
	// Only the combos carry weightx, so they take the extra width while the labels in column 0
	// keep their natural width.
	gridBagConstraints1.weightx = 0.5;
	newPanelCenter.add(zoneCombo, gridBagConstraints1);

	discipLabel.setText(dispLabelText);
	discipLabel.setToolTipText(DISCIP_HELP);
	discipLabel.setHorizontalAlignment(SwingConstants.RIGHT);
	GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
	gridBagConstraints2.gridx = 0;
	gridBagConstraints2.gridy = 1;
	gridBagConstraints2.fill = GridBagConstraints.BOTH;
	gridBagConstraints2.insets = new Insets(10, 10, 0, 0);
	newPanelCenter.add(discipLabel, gridBagConstraints2);

	disciplineCombo.setEditable(true);
	disciplineCombo.setPreferredSize(new Dimension(250, 26));
	GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
	gridBagConstraints3.gridx = 1;
	gridBagConstraints3.gridy = 1;
	gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
	gridBagConstraints3.insets = new Insets(10, 15, 0, 10);
	gridBagConstraints3.weightx = 0.5;
	newPanelCenter.add(disciplineCombo, gridBagConstraints3);

	newTabPanel.add(newPanelCenter, BorderLayout.CENTER);

	// The order of addTab calls fixes the indices from getSelectedTab: 0 for this tab, 1 for the
	// deleted-ID tab.
	mainTabbedPane.addTab(NEWID_LABEL, newTabPanel);

	deletedTabPanel.setLayout(new BorderLayout(5, 5));

	deletedPanelCenter.setLayout(new BorderLayout());

	deletedPanelCenter.setBorder(new EmptyBorder(new Insets(10, 10, 10, 10)));
	deletedIDList.setBorder(new BevelBorder(BevelBorder.LOWERED));
	deletedIDList.setBackground(Color.lightGray);
	idListScrollPane.setViewportView(deletedIDList);

	deletedPanelCenter.add(idListScrollPane, BorderLayout.CENTER);

	newPanelContent.setLayout(new GridBagLayout());

	filterLabel.setText(FILTER_LABEL);
	GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
	gridBagConstraints7.gridx = 0;
	gridBagConstraints7.gridy = 0;
	gridBagConstraints7.insets = new Insets(0, 0, 5, 0);
	newPanelContent.add(filterLabel, gridBagConstraints7);

	filterTextField.setToolTipText(FILTER_HELP);
	filterTextField.setText("");
	// Only this field gets the key listener, and keyTyped filters only when the event comes from
	// it.
	filterTextField.addKeyListener(this);

	GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
	gridBagConstraints8.gridx = 1;
	gridBagConstraints8.gridy = 0;
	gridBagConstraints8.gridwidth = 2;
	gridBagConstraints8.fill = GridBagConstraints.BOTH;
	gridBagConstraints8.insets = new Insets(0, 10, 5, 0);
	gridBagConstraints8.weightx = 1.0;
	newPanelContent.add(filterTextField, gridBagConstraints8);

	deletedPanelCenter.add(newPanelContent, BorderLayout.NORTH);

	deletedTabPanel.add(deletedPanelCenter, BorderLayout.CENTER);

	mainTabbedPane.addTab(DELETEDID_LABEL, deletedTabPanel);

	mainPanelCenter.add(mainTabbedPane, BorderLayout.CENTER);

	mainPanel.add(mainPanelCenter, BorderLayout.CENTER);

	add(mainPanel, BorderLayout.CENTER);

	TRACE.println("Components Initialized...");
	setName("CreatePenetrationView");
    }

    // Zone combo-box action handler (does nothing)
    private void zoneComboActionPerformed (ActionEvent evt) {
	
    }
	

   /**
    * Returns this view as a Component
    * @see com.lanvebex.catweb.base.catlet.view.ViewInterface
    * @return JPanel
    */
    public Component getGUI(){
	return this; 
    }
   
   /**
    * Gets the value of the zone combo-box (identifier) selected by the user.
    */
    public String getSelectedZone() {
	String zoneId;

	TRACE.println("CreatePenetrationView.getSelectedZone()");

	_myZoneComboModel = zoneCombo.getModel(); 
	// No selection gives an empty zone.
	zoneId = java.util.Objects.toString(_myZoneComboModel.getSelectedItem(), "");
	TRACE.println("Here is the selected zone id: "+ zoneId);
	    
	return zoneId;
    }

   /**
    * Gets the value of the discipline combo-box (identifier) selected by the user.
    */
    public String getSelectedDiscipline() {
	String disciplineId;

	TRACE.println("CreatePenetrationView.getSelectedDiscipline()");

	_myDiscipComboModel = disciplineCombo.getModel();
	// As for the zone, no selection gives an empty discipline, and typed text is returned as is.
	disciplineId = java.util.Objects.toString(_myDiscipComboModel.getSelectedItem(), "");
	TRACE.println("Here is the selected discipline id: "+ disciplineId);

	return disciplineId;
     }

   /**
    * Fills the zone combo-box with the values of the zone list.
    */
    private void fillZoneComboBox() {

	TRACE.println("CreatePenetrationView.SetZoneComboModel()");

	int nbItems = _zoneList.size();
	for (int indice = 0; indice < nbItems; indice++)
	    zoneCombo.addItem(_zoneList.elementAt(indice));

    } 
    
   /**
    * Fills the discipline combo-box with the values of the discipline list.
    */
    private void fillDisciplineComboBox() {

	TRACE.println("CreatePenetrationView.SetDisciplineComboBox()");

	int nbItems = _discList.size();
	for (int indice = 0; indice < nbItems; indice++)
	    disciplineCombo.addItem(_discList.elementAt(indice));
    }  


   /**
    * Sets Delete Orig Pntn Checkbox status
    */
    public void setDeleteOrigPntn(boolean status) {

	TRACE.println("CreatePenetrationView.setDeleteOrigPntn()");

	// Hiding does not clear the selection, so getDeleteOrigPntn reports the last ticked state even
	// while the box is hidden.
	deleteOldPntn.setEnabled(status);
	deleteOldPntn.setVisible(status);
    }

   /**
    * Get Delete Orig Pntn Checkbox status
    */
    public boolean getDeleteOrigPntn() {

	TRACE.println("CreatePenetrationView.getDeleteOrigPntn()");

	return deleteOldPntn.isSelected();
    }



   /**
    * Gets the tab index selected by the user: 0 for creation, 1 for deletion...
    */
    public int getSelectedTab() {
       // With both tabs always present this is 0 for the new-ID tab or 1 for the deleted-ID tab.
       return mainTabbedPane.getSelectedIndex();
    }

    public JTabbedPane getTabbedPane() {
	return mainTabbedPane;
    }

   /**
    * Sets the java Change Listener associated to the Main Tab Panel.
    */
    public void setTabPaneListener(CreatePenetrationCmd CreatePenetrationCmd) {
	// Each call adds another listener, so calling this twice notifies the command twice per tab
	// change.
	mainTabbedPane.addChangeListener(CreatePenetrationCmd);
    }
	
   /**
    * Displays the new list of existing IDs.
    * List will be used to select an identifier to delete a penetration.
    */
    public void updateIDList(Vector listExistID){
 
	TRACE.println("CreatePenetrationView.updateIDList()");

	// Both models are refilled together so later filtering starts from the new full list. The
	// filter field's text is left untouched, so the shown list stays unfiltered until the next
	// key.
	listModelFL.clear();  // cleans the list models before filling them again
        listModelL.clear();
	if (listExistID != null) {
	    int nbValeur = listExistID.size();
	    for (int indice = 0; indice < nbValeur; indice++) {
		// Elements must be Strings or this cast throws ClassCastException. A null Vector leaves
		// both lists empty.
		String value = (String) listExistID.elementAt(indice); 
		listModelFL.addElement(value);		
		listModelL.addElement(value);
	    }
	}
    }

 /**
   * Returns the identifier selected by the user from the deleted Identifier tab panel,
   * or null if none is selected.
   */
    public String getSelectedExistingID() {

	TRACE.println("CreatePenetrationView.getSelectedExistingID()");

	// Returns null when nothing is selected, including after a filter pass removes the selected
	// row.
	if (deletedIDList.getSelectedValue() == null)  
	    return null;
	else
	    return deletedIDList.getSelectedValue().toString();
    }

   /**
    * Listener on model data change.
    */
    public void propertyChange(PropertyChangeEvent event) {
	TRACE.println("CreatePenetrationView.propertyChange()");
    }

   /**
    * Listener for keys typed inside this view.
    * Filters the identifier list with the text of the filter field.
    * KeyListener interface required for this method.
    */	
    public void keyTyped(KeyEvent e) {

	TRACE.println("KeyTyped event detected.");

	if (e.getSource() == filterTextField) {

	    Object obj = null;
	    String filterString;

	    // During keyTyped the field's text does not yet contain the typed key, so the text it is
	    // about to hold is rebuilt here from the current text and the key char.
	    String strast = filterTextField.getText() ;
	    TRACE.println("before the key pressed <" + strast + ">");
	   
	    char key = e.getKeyChar();
	    // For typed events the key code is always VK_UNDEFINED, so the branches below test the
	    // char. The Backspace and Escape chars equal VK_BACK_SPACE (8) and VK_ESCAPE (27).
	    TRACE.println("key code <" + e.getKeyCode() + ">");

	    // handle backspace
	    if ( key == KeyEvent.VK_BACK_SPACE ) {
		TRACE.println("<Backspace>");
		// The field has already removed the char when this event arrives, so the filter is its
		// current text.
		if( strast.length() == 0 ) {
		    filterString = new String ("");
		}
		else {
		    filterString = new String (strast);
		}
	    }
	    // handle escape
	    else if ( key == KeyEvent.VK_ESCAPE ) {
		TRACE.println("<ESCAPE>");
		// Escape keeps the filter text as it is but still reruns the filtering below.
		filterString = new String(strast);
	    }
	    // regular key
	    else {
		// A control char leaves the current text as the filter. Any other char replaces the
		// selection at the caret, as the field will do.
		char[] ach = new char[1];
		ach[0] = key;
		String strk = String.copyValueOf(ach);
		TRACE.println("key pressed <" + strk + ">");
		//  concatenate input key to filter string
		int selStart = filterTextField.getSelectionStart();
		int selEnd = filterTextField.getSelectionEnd();
		filterString = Character.isISOControl(key) ? new String(strast)
		    : strast.substring(0, selStart) + strk + strast.substring(selEnd);
	    } 

	    TRACE.println("after the key pressed <" + filterString + ">");
		
	    //  filter string
	    TRACE.println("CreatePenetrationView.keyTyped a key pressed in the identifier filter");
	    TRACE.println("filter string <" + filterString + ">");
	    TRACE.println("Cleanup the list");
	    // listModelFL is what deletedIDList displays. listModelL keeps the full list and is the
	    // source for every filter pass.
	    listModelFL.clear();
            // filter elements of listModelL and put them in listModelFL
	    int size = listModelL.size();
            TRACE.println("listModelL.size() = " + size);
	    for( int i = 0; i < size; i++) {
		// The cast requires every stored ID to be a String, which updateIDList ensures.
		String st  = (String) listModelL.elementAt(i);
		TRACE.println("string to filter<" + st + ">");
		// An empty ID has length 0, so this loop never runs and the ID is never shown after a key
		// is typed. Any non-empty ID matches an empty filter at j = 0.
		int l = st.length();
		boolean ok = false;
		// This tries every start offset in st, ignoring case, so it is a case-insensitive contains
		// test. For example, the filter "ab" matches "xAB1" at j = 1. The loop stops at the first
		// hit, so each ID is added once. Offsets with fewer characters left than the filter make
		// regionMatches return false rather than throw.
		for( int j = 0; (j < l) && (ok == false) ; j++) {
		    ok = st.regionMatches(true,j,filterString,0,filterString.length());
		    if( ok == true ) {          
                        TRACE.println("string filtered in");
			listModelFL.addElement(st);
		    }
		}
	    }
        }

	else {
	    TRACE.println("\n CreatePenetrationView.keyTyped a key pressed outside the ID filter");
   
	}

    }

   /**
    * Listener for keys pressed inside this view.
    * KeyListener interface required for this method.
    */
    public void keyPressed( KeyEvent e ) {
    
	TRACE.println("KeyPressed event detected.");
	
    }

   /**
    * Listener for keys released inside this view.
    * KeyListener interface required for this method.
    */
    public void keyReleased( KeyEvent e ) {
       
	TRACE.println("KeyReleased event detected.");
	
    }

}
