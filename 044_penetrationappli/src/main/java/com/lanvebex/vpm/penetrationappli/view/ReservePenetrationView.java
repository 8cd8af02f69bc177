/*
 * Builds a Swing panel where a user picks a zone and a discipline from two editable combo boxes
 * and sees an identifier in a read-only text field. The constructor first loads the localized
 * texts into static fields, filling in built-in defaults. It then builds the components from those
 * texts, and only then fills the combos from the vectors it was given. Callers read the choices
 * back with getSelectedZone and getSelectedDiscipline, and show or clear the identifier with
 * updateNewID and emptyNewID. A flag passed at construction decides whether the reserve button
 * appears below the fields.
 */
package com.lanvebex.vpm.penetrationappli.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.util.MissingResourceException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Acts as its own view: getGUI hands back this panel, so the caller places this very object in its
 * container.
 */
public class ReservePenetrationView extends JPanel implements ViewInterface
{

    /**
   * Variables used to get Zone and type info from model
   */
   private  Vector			_zoneList;
   private  Vector			_discList;  
  
  /**
   * Variables to assist in retrieving zone and type from comboboxes
   *
   */ 
  private ComboBoxModel 	_myZoneComboModel;
  private ComboBoxModel 	_myDiscipComboModel;

  /*
   * Variable for printing messages.
   */
  private static Trace TRACE = Trace.getInstance("PenetrationView");


  /*
   * Variables for the NLS messages ...
   */
   private boolean ReverveIdOnly = false;

   /**
    * These texts are static, so every instance shares them and each new instance reloads them in
    * initNLSmessages. initComponents reads them, so they must be loaded before the components are
    * built.
    */
   private static String zoneLabelText = null;
   private static String dispLabelText = null;
   private static String DEFINEID_LABEL = null;
   private static String IDENTIFIER_LABEL = null;
   private static String ZONE_HELP = null;
   private static String DISCIP_HELP = null;
   private static String RESERVEID_LABEL = null;
   private static String CLOSE_LABEL = null;





  /**
   * zones and disciplines must not be null, because the fill methods call size() on them. An empty
   * vector just leaves its combo empty, and isTmp becomes ReverveIdOnly.
   */
  public ReservePenetrationView(Vector zones, Vector disciplines,boolean isTmp)
  {

    // Stored first, since the component build that follows decides from it whether to add the
    // button panel.
    ReverveIdOnly = isTmp;
    // read the nls messages from properties file
    initNLSmessages();
     
    // build the gui
    initComponents();
    // The lists are stored after the components exist and right before filling, because the fill
    // methods need both the lists and the combo boxes.
    _zoneList  = zones;
    _discList  = disciplines;
    fillZoneComboBox();
    fillDisciplineComboBox();
    
  }

  //
  // initNLSmessages
  // read the messages from properties file
  //
  public void initNLSmessages()
  {
       // Each lookup goes to the penetration resource bundle. The first missing key throws and
       // skips every later lookup in this call, so those fields keep the value an earlier instance
       // loaded, or null on the first load.
       try 
    {
      TRACE.println("CreatePenetrationView.initNLSmessages()");

      // read the  messages from properties file
    zoneLabelText = VpmLanguage.VPMPenetrationRB.getString("penetration.CreatePenetrationView.zoneLabel.Title");
    dispLabelText = VpmLanguage.VPMPenetrationRB.getString("penetration.CreatePenetrationView.disciplineLabel.Title");
    DEFINEID_LABEL = VpmLanguage.VPMPenetrationRB.getString("penetration.ReservePenetrationView.defineLabel.Title");
    IDENTIFIER_LABEL = VpmLanguage.VPMPenetrationRB.getString("penetration.ReservePenetrationView.identifierLabel.Title");
    ZONE_HELP = VpmLanguage.VPMPenetrationRB.getString("penetration.CreatePenetrationView.zoneLabel.Help");
    DISCIP_HELP = VpmLanguage.VPMPenetrationRB.getString("penetration.CreatePenetrationView.disciplineLabel.Help");
    RESERVEID_LABEL = VpmLanguage.VPMPenetrationRB.getString("penetration.ReservePenetrationView.reserveButton.Title");
    CLOSE_LABEL = VpmLanguage.VPMPenetrationRB.getString("penetration.ReservePenetrationView.closeButton.Title");
    

      TRACE.println("Text Label:" + zoneLabelText);
      TRACE.println("Disp Label:" + dispLabelText);
      TRACE.println("Define ID Label:" + DEFINEID_LABEL);
      TRACE.println("Identifier label:" + IDENTIFIER_LABEL);
      TRACE.println("Zone help:"   + ZONE_HELP);
      TRACE.println("Type help:"   + DISCIP_HELP);
      TRACE.println("Reserve ID label:"   + RESERVEID_LABEL);
      TRACE.println("Close label:"   + CLOSE_LABEL);
      
    } 
    catch (MissingResourceException e) 
    {

       // if the message is not found, use the default text
       TRACE.println("ERROR: Could not read NLS messages from file.");
    }

      // Each check below replaces a null or empty text with a built-in English default. After this
      // method all eight texts are therefore non-empty, whether the bundle failed partly, fully or
      // not at all.
      if ((zoneLabelText == null) || (zoneLabelText.length() == 0))
      {
        // couldn't pull NLS text...use defaults
        TRACE.println("Give a default value to the zone label");
        // The padding lines up the colons: "Zone" plus seven spaces is 11 characters, the same as
        // "Discipline" plus one space.
        zoneLabelText = "Zone       :";
      }
      if ((dispLabelText == null) || (dispLabelText.length() == 0))
      {
        // couldn't pull NLS text...use defaults
        TRACE.println("Give a default value to the discipline label");
        dispLabelText = "Discipline :";
      }
     
      if ((ZONE_HELP == null) || (ZONE_HELP.length() == 0))
      {
        // couldn't pull NLS text...use defaults
        TRACE.println("Give a default value to the Zone help");
        ZONE_HELP = "Enter zone information";
      }
      if ((DISCIP_HELP == null) || (DISCIP_HELP.length() == 0))
      {
        // couldn't pull NLS text...use defaults
        TRACE.println("Give a default value to the Type help");
        DISCIP_HELP = "Enter the Penetration primary discipline code";
      } 
   
      if ((DEFINEID_LABEL == null) || (DEFINEID_LABEL.length() == 0))
      {
        // couldn't pull NLS text...use defaults
        TRACE.println("Give a default value to the Type help");
        DEFINEID_LABEL = "Define Identifier";
      }
      
      if ((IDENTIFIER_LABEL == null) || (IDENTIFIER_LABEL.length() == 0))
      {
        // couldn't pull NLS text...use defaults
        TRACE.println("Give a default value to the Type help");
        IDENTIFIER_LABEL = "Identifier :";
      }
      if ((RESERVEID_LABEL == null) || (RESERVEID_LABEL.length() == 0))
      {
        // couldn't pull NLS text...use defaults
        TRACE.println("Give a default value to the Type help");
        RESERVEID_LABEL = "Reserve Identifier";
      }
      if ((CLOSE_LABEL == null) || (CLOSE_LABEL.length() == 0))
      {
        // couldn't pull NLS text...use defaults
        TRACE.println("Give a default value to the Type help");
        CLOSE_LABEL = "Close";
      }
  }


  // components built by initComponents

  private JSplitPane 		northSouthSplit;
  private Panel 		northPanel;
  private JSplitPane 		defineIdSplit;
  private JRadioButton 		defineIdRadioButton;
  private JPanel 		mainDefineIdPanel;
  private JPanel 		defineIdPanel;
  private JLabel 		zoneLabel;
  private JComboBox		zoneCombo;
  
  private JLabel 		discipLabel;
  private JComboBox 		disciplineCombo;

  private JLabel 		idLabel;
  /**
   * The field is read-only, so within this class its text changes only through updateNewID and
   * emptyNewID.
   */
  private JTextField 		idTextField;

  private Panel 		southPanel;
  private JSplitPane 		existingIdSplit;
  private JRadioButton 		existingIdRadioButton;
  private JPanel 		existingIdsPanel;
  private JPanel 		existingIdsPanelTop;
  private JLabel 		filterLabel;
  private JTextField 		filterTextField;
  private JList 		idList;
  private ButtonGroup 		buttonGroup;
  private JScrollPane 		idScrollPane;
  /**
   * Created with RESERVEID_LABEL, so that text has to be loaded before initComponents builds it.
   */
  private CATJOvalButton 	getIDButton;
  private JPanel 		buttonPanel;
  private JCheckBox		deleteOldPntn;
  
  /**
   * Lays out a titled box around a two-row grid. Row 1 holds the zone label, zone combo,
   * discipline label and discipline combo in columns 0 to 3. Row 2 holds the identifier label and
   * the identifier field, with the field spanning columns 1 to 3. The reserve button sits below
   * the box unless ReverveIdOnly is set.
   */
  private void initComponents() {
    TRACE.println("Initalizing Components...");
    northSouthSplit = new JSplitPane();
    northPanel = new Panel();
    defineIdSplit = new JSplitPane();
    defineIdRadioButton = new JRadioButton();
    mainDefineIdPanel = new JPanel();
    defineIdPanel = new JPanel();
    zoneLabel = new JLabel();
    zoneCombo = new JComboBox();
    discipLabel = new JLabel();
    disciplineCombo = new JComboBox();
    idLabel = new JLabel();
    idTextField = new JTextField();
    southPanel = new Panel();
    existingIdSplit = new JSplitPane();
    existingIdRadioButton = new JRadioButton();
    existingIdsPanel = new JPanel();
    existingIdsPanelTop = new JPanel();
    filterLabel = new JLabel();
    filterTextField = new JTextField();
    
    // A one-cell grid makes the single child, the north panel, stretch over the whole view.
    setLayout(new GridLayout(1, 1));
    Border etchedBorder = BorderFactory.createLoweredBevelBorder();
    buttonPanel=new JPanel();
    getIDButton=new CATJOvalButton(RESERVEID_LABEL);

    setName("CreatePenetrationView");
    JPanel x1 = new JPanel();
    JPanel x2 = new JPanel();
    JPanel x3 = new JPanel();
    
    EmptyBorder sBorder = new EmptyBorder(5,0,0,5);
    x1.setBorder(sBorder);
    x2.setBorder(sBorder);
    x3.setBorder(sBorder);
    EmptyBorder tBorder = new EmptyBorder(5,15,0,5);
    
    TRACE.println("Components Initalized...");
    //----- North/South Split Panel
   
    northSouthSplit.setDividerSize(3);
    northSouthSplit.setOrientation(JSplitPane.VERTICAL_SPLIT);
   
    //----- North Panel: getting Zone and Discipline.
    TRACE.println("Creating North Panel");
    northPanel.setLayout(new BorderLayout());
    northPanel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
    northPanel.setBackground(new java.awt.Color(204, 204, 204));
    northPanel.setForeground(java.awt.Color.black);

    // Define Identifier Panel

    mainDefineIdPanel.setLayout(new BoxLayout(mainDefineIdPanel,BoxLayout.Y_AXIS));
    // The outer 2-pixel empty border keeps the etched, titled frame off the panel edges. The
    // frame's title is the define-identifier text.
    Border compoundBorder = new CompoundBorder(new EmptyBorder(new Insets(2,2,2,2)),
                                               new TitledBorder(new EtchedBorder(),DEFINEID_LABEL));
    mainDefineIdPanel.setBorder(compoundBorder);

    // define identifier panel
    defineIdPanel.setLayout(new GridBagLayout());
    
    // zone label
    zoneLabel.setText(zoneLabelText);
    zoneLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);

    GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    // Every cell gets weightx 1.0, so extra width is shared evenly among the four columns instead
    // of going to one of them.
    gridBagConstraints.weightx = 1.0D;
    gridBagConstraints.insets = new Insets(10,10,10,10);
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL; 
     
    defineIdPanel.add(zoneLabel, gridBagConstraints);
    
    // zone combo box
    zoneCombo.setEditable(true);
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.weightx = 1.0D;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    // This cell keeps the default zero insets, so only the neighbouring labels' 10-pixel insets
    // space the zone combo from them.
    defineIdPanel.add(zoneCombo, gridBagConstraints);

    // discipline label
    discipLabel.setText(dispLabelText);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.weightx = 1.0D;
    gridBagConstraints.insets = new Insets(10,10,10,10);
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL; 
    
    defineIdPanel.add(discipLabel, gridBagConstraints);
    
    // discipline combo box
    disciplineCombo.setEditable(true);
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.weightx = 1.0D;
    gridBagConstraints.insets = new Insets(10,10,10,10);
    gridBagConstraints.anchor = GridBagConstraints.EAST;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    defineIdPanel.add(disciplineCombo, gridBagConstraints);




    // Add id
    idLabel.setText(IDENTIFIER_LABEL);
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.weightx = 1.0D;
    gridBagConstraints.insets = new Insets(10,10,10,10);
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    defineIdPanel.add(idLabel, gridBagConstraints);


    // The equal preferred and minimum size of 275 by 25 stop the field from shrinking to almost
    // nothing. GridBagLayout uses minimum sizes when the panel is too narrow for preferred sizes.
    idTextField.setPreferredSize(new Dimension(275, 25));
    // Not editable, so the user cannot type an identifier; the program supplies it through
    // updateNewID.
    idTextField.setEditable(false);
    idTextField.setText("");
    idTextField.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    idTextField.setMargin(new Insets(5,5,5,5));
    idTextField.setMinimumSize(new Dimension(275, 25));
    idTextField.setBorder(new EtchedBorder());
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 2;
    // gridwidth 3 spans columns 1 to 3, so the field sits under the zone combo, the discipline
    // label and the discipline combo.
    gridBagConstraints.gridwidth = 3;
    gridBagConstraints.weightx = 1.0D;
    gridBagConstraints.insets = new Insets(10,0,10,10);
    gridBagConstraints.anchor = GridBagConstraints.EAST;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    defineIdPanel.add(idTextField, gridBagConstraints);


    mainDefineIdPanel.add(defineIdPanel);

    // add the main panel to the north panel
    northPanel.add(mainDefineIdPanel, BorderLayout.CENTER);

    getIDButton.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
    // Listeners can tell this button's events apart by the command text getNewID.
    getIDButton.setActionCommand("getNewID");
    buttonPanel.add(getIDButton);
 
    // With ReverveIdOnly true, the button panel is still built but never added, so no reserve
    // button shows.
    if (!ReverveIdOnly)
    	northPanel.add(buttonPanel, BorderLayout.SOUTH);
 

    // Set the top component to be the NORTH panel
    northSouthSplit.setTopComponent(northPanel);
    // The add below puts the north panel straight into this view. An AWT component has only one
    // parent, so the panel leaves the split pane, and the view shows the panel rather than the
    // split pane.
    TRACE.println("North Panel added to top of split panel.");

    // add the north panel to parent
    add(northPanel);

  }

  private void zoneComboActionPerformed(ActionEvent evt)
  {
  }

  /** getGUI
   * Get the UI for the create panel. */
  public Component getGUI()
  {
    // Returns this panel itself, with its current selections and identifier.
    return this;
  }
 
  /** getSelectedZone
   * Get the selected zone from the combo box */
  public String getSelectedZone()
  {
    TRACE.println("CreatePenetrationView.getSelectedZone()");
    // The model is read afresh on each call, so the result reflects the combo at the moment of
    // asking.
    _myZoneComboModel = zoneCombo.getModel();
    // A missing selection gives an empty zone, never a null reference.
    // Because the combo is editable, the value may be typed text rather than a list entry.
    String selectedZoneID = java.util.Objects.toString(_myZoneComboModel.getSelectedItem(), "");
    TRACE.println("Here is the selected zone id: " + selectedZoneID);
    return selectedZoneID;
  }
  
  /** updateNewID
   * Set the new ID appearing in the text field. */
  public void updateNewID(String newID) {
    // Replaces whatever identifier is shown. Because the field is read-only, this method and
    // emptyNewID are the ways its text changes.
    idTextField.setText(newID);
  }
  
  /** getSelectedDiscipline
   * Get the selected discipline from the combo box */
  public String getSelectedDiscipline()
  {
    TRACE.println("CreatePenetrationView.getSelectedDiscipline()");
    _myDiscipComboModel = disciplineCombo.getModel();
    // As with the zone, an empty selection comes back as an empty text, and typed text may
    // replace a list entry.
    String selectedDisciplineID = java.util.Objects.toString(_myDiscipComboModel.getSelectedItem(), "");
    TRACE.println("Here is the selected discipline id: " + selectedDisciplineID);
    return selectedDisciplineID;
  }

  /** fillZoneComboBox
   * Add the zones of the zone list to the zone combo box. */
  private void fillZoneComboBox()
  {
    TRACE.println("CreatePenetrationView.SetZoneComboModel()");
    // Items are added in vector order, duplicates appear twice, and each element is shown through
    // its toString. Adding to an empty combo selects the first item, so after filling from a
    // vector such as [A, B], getSelectedZone returns "A" until the user changes it.
    int size = _zoneList.size();
    for (int index = 0; index < size; ++index)
    {
      zoneCombo.addItem(_zoneList.elementAt(index));
    }
  }

  /** fillDisciplineComboBox
   * Add the disciplines of the discipline list to the discipline combo box. */
  private void fillDisciplineComboBox()
  {
    TRACE.println("CreatePenetrationView.SetDisciplineComboBox()");
    // Fills the discipline combo the same way, so the first discipline becomes the initial
    // selection. An empty vector leaves no selection, and getSelectedDiscipline then returns an
    // empty text.
    int size = _discList.size();
    for (int index = 0; index < size; ++index)
    {
      disciplineCombo.addItem(_discList.elementAt(index));
    }
  }

  /**
   * emptyNewID
   *  Empties the identifier box
   */
  public void emptyNewID()
  {
    TRACE.println("CreatePenetrationView.emptyNewID()");
    // Puts the field back to the empty text it had when the panel was built.
    idTextField.setText("");
  }

  // PropertyChangeListener Interface
  public void propertyChange(PropertyChangeEvent value)
  {
    // Only traces the call; the event's name and values are not read.
    TRACE.println("CreatePenetrationView.propertyChange()");
  }

}
