/*
 * A dialog that collects an output file path and a list of product specifications, which the
 * caller reads through getFilePath and getPSList. The constructor builds three panels, and typing
 * in the path field turns btnOK on or off through the DocumentListener methods. Browse opens a
 * JFileChooser seeded from the typed path. The search button opens a SearchController inside an
 * OKCancelCommandDialog; its selection events enable the Add button, and Add copies the chosen
 * XNodes into cummulativePSListModel. fillTable rebuilds the visible name list and count from that
 * model. A popup menu on the list removes entries, and btnOK and btnCancel get no listeners here,
 * so the caller must attach them.
 */
package com.lanvebex.vpm.product.command.view;

import com.lanvebex.catweb.base.swing.CATJMenuItem;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.swing.CATJPopupMenu;
import com.lanvebex.catweb.base.swing.CATJTextField;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * class used to query the user for a file name.
 */

public class ExportConfigurationAnalysisFileChooser extends JDialog implements ActionListener, DocumentListener, ListSelectionListener
{
    /**
     * Every diagnostic message in this dialog goes to this named trace channel.
     */
    private Trace trace = Trace.getInstance("ExportConfigurationAnalysis");
    private CATJTextField            _FileName;
    private Frame frame ;
    private CATJOvalButton bBrowse;
    public CATJOvalButton btnOK, btnCancel;
    private javax.swing.JButton selectPS;
    private SearchController myQryCtrl;
    private OKCancelCommandDialog dialog;
    private javax.swing.JList psList;
    /**
     * Created during field initialization, before the constructor runs, and attached to psList in
     * DefineMiddlePanel; it reaches back into this dialog's list and menus.
     */
    private JListListener listListener = new JListListener(this);
    private CATJMenuItem deleteMenu, deleteAllMenu;
    private CATJPopupMenu listCntxtMenu;
    /**
     * Display model holding only the names; fillTable clears and refills it from
     * cummulativePSListModel.
     */
    private DefaultListModel psListModel;
    /**
     * Holds the added XNode objects in insertion order; psNames holds their names at the same
     * indices, and deletion and getPSList rely on the two staying aligned.
     */
    private DefaultListModel cummulativePSListModel;
    private Vector psNames;
    /**
     * Text shown in countLabel; fillTable replaces it with the number of collected nodes.
     */
    private String countString;
    private JLabel countLabel;

    private static final String FILE_OPEN_TITLE = 
      VpmLanguage.VPMProductEditorRB.getString("chooseFile.DialogItem");
    private static final String DLG_TITLE = 
      VpmLanguage.VPMProductEditorRB.getString("ExportConfigurationAnalysis"); 
    private static final String STR_BROWSE = 
      VpmLanguage.VPMProductEditorRB.getString("browseFile.DialogButton");
    private static final String STR_OK =
		  BaseLanguage.getWidgetsString("Button_OK");
    private static final String STR_CANCEL =
		  BaseLanguage.getWidgetsString("Button_CANCEL");
    private static final String SAVE_TO_FILE = 
      VpmLanguage.VPMProductEditorRB.getString("SaveToFile"); 
    private static final String SEARCH_FOR_PS = 
      VpmLanguage.VPMProductEditorRB.getString("ExportConfigAnalysis.SEARCH_FOR_PS"); 
    private static final String SELECTED_PS_TABLE = 
      VpmLanguage.VPMProductEditorRB.getString("ExportConfigAnalysis.SELECTED_PS_TABLE"); 
    private static final String ADD_LABEL = 
      VpmLanguage.VPMProductEditorRB.getString("ExportConfigAnalysis.ADD_LABEL"); 
    private static final String DELETE_MENU = 
      VpmLanguage.VPMProductEditorRB.getString("ExportConfigAnalysis.DELETE_MENU"); 
    private static final String DELETE_ALL_MENU = 
      VpmLanguage.VPMProductEditorRB.getString("ExportConfigAnalysis.DELETE_ALL_MENU"); 
			                					    
    /**
     * Constructs a file chooser dialog.
     * @param component the parent frame of the dialog, also used as the parent
     *        of the file dialog opened by showFileDialog().
     */
    public ExportConfigurationAnalysisFileChooser( Frame component ){
      super( component );
      cummulativePSListModel = new DefaultListModel();
      psNames = new Vector();
      countString = new String("0");
		  frame = component;		
			setTitle(DLG_TITLE);
			JPanel content = new JPanel();
	    content.setLayout(new BorderLayout());
	    getContentPane().add(content);
	    JPanel topPanel = DefineTopPanel();
	    JPanel middlePanel = DefineMiddlePanel();
	    JPanel bottomPanel = DefineBottomPanel();
        	    
	    // Must follow DefineBottomPanel, which creates btnOK; OK stays off until the path field
	    // holds non-blank text.
	    btnOK.setEnabled(false);
	    
	    content.add("North", topPanel);
	    content.add("Center", middlePanel);
	    content.add("South", bottomPanel);
      // Pressing Enter in the dialog activates btnOK.
      getRootPane().setDefaultButton( btnOK );      
    }

		/**
		 * Lays out four grid rows: a caption, then the path field with Browse, then the search
		 * button with its label, then the count with the table caption. One GridBagConstraints is
		 * reused throughout, so values carry over unless reset; selectPS, for example, keeps
		 * gridwidth 1 and fill NONE from Browse. Pairs share a cell, (0,2) and (0,3), and larger
		 * left insets (45, 35) push the second component past the first.
		 */
		private JPanel DefineTopPanel() {
			JPanel panel = new JPanel();
			GridBagLayout gbl = new GridBagLayout();
			panel.setLayout(gbl);
		  GridBagConstraints gbc = new GridBagConstraints();

			gbc.anchor = gbc.WEST;
			gbc.weightx = 0;
			gbc.weighty = 0;
			gbc.gridheight = 1;
			
			JLabel textLabel = new JLabel(SAVE_TO_FILE);
    	gbc.insets = new Insets(10, 10, 5, 0);
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.fill = gbc.NONE;
			gbc.gridwidth = gbc.REMAINDER;
			gbl.setConstraints(textLabel,gbc);
			panel.add(textLabel);

      _FileName = new CATJTextField( 30 );
      // Edits to the path field call insertUpdate and removeUpdate, which toggle btnOK.
      _FileName.getDocument().addDocumentListener(this);
    	gbc.insets = new Insets(0, 10, 0, 5);
			gbc.gridy = 1;
			gbc.weightx = 1;
			gbc.gridwidth = 1;
			gbc.fill = gbc.HORIZONTAL;
			gbl.setConstraints(_FileName,gbc);
			panel.add(_FileName );
			
			bBrowse = new CATJOvalButton(STR_BROWSE);
			bBrowse.addActionListener(this);
			gbc.insets = new Insets(0, 5, 0, 5);
			gbc.gridx = 1;
			gbc.weightx = 0;
			gbc.fill = gbc.NONE;
			gbl.setConstraints(bBrowse,gbc);
			panel.add(bBrowse);
			
			// The icon path comes from a property, and the button is fixed to exactly the icon's
			// width and height.
			Image searchImage = ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMFind"));
            ImageLoader.waitForImage(searchImage);
            ImageIcon icon = new ImageIcon(searchImage);
            selectPS = new JButton(icon);
            Dimension dimension = new Dimension(icon.getIconWidth(), icon.getIconHeight());
            selectPS.setPreferredSize(dimension);
            selectPS.setMaximumSize(dimension);
            selectPS.setMinimumSize(dimension);
			gbc.insets = new Insets(10, 10, 5, 5);
			gbc.gridx = 0;
			gbc.gridy = 2;
			gbc.weightx = 1;
			gbl.setConstraints(selectPS,gbc);
        	selectPS.setToolTipText(VpmLanguage.VPMInstanceEditorRB.getString("DMUFiltersTitle.SearchTooltip"));
        	selectPS.addActionListener(this);
			panel.add(selectPS);
			
			JLabel searchLabel = new JLabel(SEARCH_FOR_PS);
    	gbc.insets = new Insets(10, 45, 5, 0);
			gbl.setConstraints(searchLabel,gbc);
			panel.add(searchLabel );

			countLabel = new JLabel(countString);
    	gbc.insets = new Insets(10, 10, 4, 0);
			gbc.gridx = 0;
			gbc.gridy = 3;
			gbl.setConstraints(countLabel,gbc);
			panel.add(countLabel);
			
			JLabel tableLabel = new JLabel(SELECTED_PS_TABLE);
    	gbc.insets = new Insets(10, 35, 4, 0);
			gbc.gridx = 0;
			gbc.gridy = 3;
			gbl.setConstraints(tableLabel,gbc);
			panel.add(tableLabel);
			
			return panel;    
		}

		/**
		 * Empty panels on the south, west and east edges pad the scrolled list. The popup menu is
		 * built here but only shown by JListListener.
		 */
		private JPanel DefineMiddlePanel() {
      //List
	    BorderLayout borderLayout = new BorderLayout();
	    JPanel listPanel = new JPanel(borderLayout);
      
	    listPanel.add(new JPanel(), BorderLayout.SOUTH);
	    listPanel.add(new JPanel(), BorderLayout.WEST);
	    listPanel.add(new JPanel(), BorderLayout.EAST);
	    
      psListModel = new DefaultListModel();
	    psList = new javax.swing.JList(psListModel);
	    JScrollPane scrollPane = new JScrollPane(psList);
	    scrollPane.setBorder(BorderFactory.createLoweredBevelBorder());
      scrollPane.setPreferredSize(new Dimension(430,200));
	    listPanel.add(scrollPane, BorderLayout.CENTER);
      psList.addMouseListener(listListener);

	    // create list context menu: 
	    listCntxtMenu = new CATJPopupMenu();
	    deleteMenu = new CATJMenuItem(DELETE_MENU);
      deleteMenu.addActionListener(this);      
	    listCntxtMenu.add(deleteMenu);
	    deleteAllMenu = new CATJMenuItem(DELETE_ALL_MENU);
      deleteAllMenu.addActionListener(this);      
	    listCntxtMenu.add(deleteAllMenu);
			
			return listPanel;
		}

		/**
		 * Only adds the buttons; their actions are wired by whoever uses the dialog.
		 */
		private JPanel DefineBottomPanel() {
			JPanel panel = new JPanel();
			btnOK = new CATJOvalButton(STR_OK);
			btnCancel = new CATJOvalButton(STR_CANCEL);
			
			panel.add(btnOK);
			panel.add(btnCancel);
			return panel;    
		}
		/**
		 * Shows the file dialog and puts the path selected by the user in the file name field.
		 */
		private void showFileDialog() {
		  trace.println( "ExportConfigurationAnalysisFileChooser.showFileDialog()" );
	    File dir = null;
	    File file = null;
	  
	    //first, try to default directory to user input
	    String filePath = getFilePath();
	    trace.println( "User's input string: " + filePath );
	    // Blank input leaves dir null, so the chooser opens in its default directory with no file
	    // selected.
	    if ( filePath.length() > 0) {
	        dir = new File( filePath );
	    }
	  
	    //will modify dir or file depending on what user input is
	    if ( dir != null ) {
	        trace.println( "User's input File: " + dir );
	        if ( dir.isFile() ) {
	            trace.println( "User's input is a file: " + dir.getName() );
	            file = dir;
	            dir = dir.getParentFile();
	        }
	        else if ( dir.isDirectory() ) {
	            trace.println( "User's input is a directory" );
	            //file is null since we can't derive the file from the directory
	        }
	        else {
	            trace.println( "User's input does not exist? " + dir.exists() );
	            // Only the short name is kept, so it is proposed within whatever directory the
	            // chooser opens.
	            file = new File( dir.getName() );  //use the short name of the file
	            dir = dir.getParentFile();
	        }
	    }
  
      if ( dir  != null ) {
	        trace.println( "User's input directory: " + dir );
	    }
	    else {
	        trace.println( "User's input directory: null" );
	    }
	
	    if ( file != null ) {
	        trace.println( "User's input file: " + file );
	    }
	    else {
	        trace.println( "User's input file: null" );
	    }
	
	    trace.println( "Using user's default directory? " + (dir == null) );
	    JFileChooser fc = new JFileChooser( dir );
	    fc.setDialogTitle(FILE_OPEN_TITLE);
	    fc.setSelectedFile( file );
  
      int rc = fc.showSaveDialog( frame );
      if ( rc == JFileChooser.APPROVE_OPTION ) {
        trace.println( "JFileChooser returns from OK/Yes button" );
        file = fc.getSelectedFile();
        if ( file != null ){
	        String path = file.getAbsolutePath();
			// The path written back changes the field's text, which fires the document events that
			// re-evaluate btnOK.
			String short_path = file.getPath();
	        trace.println( "JFileChooser returns file path: " + short_path );
	        trace.println( "JFileChooser returns absolute file path: " + path );
	        _FileName.setText( short_path );
       }
      }
      else {
        trace.println( "JFileChooser returns from Cancel/No button" );
      }
    }

    /**
     * Returns the file path that the user entered, trimmed.
     * Returns an empty string if no file has been entered.
     * @return file path that the user selected
     */
    public String getFilePath(){
      // Input made only of spaces yields an empty string.
      return _FileName.getText().trim();
    }

    /**
     * Dispatches on the event source: Browse, the search button, the search dialog's Add and
     * Cancel, and the two popup items. The dialog branches read the dialog field, which is only
     * assigned once the search button has been used.
     */
    public void actionPerformed( ActionEvent ae ) {
      if ( ae.getSource() == bBrowse ) {
        showFileDialog();
  	  }
  	  else if (ae.getSource() == selectPS)
        {
            // The search is fixed to a single object type, and the type chooser is hidden.
            String[] queryTypes = {"ENOVIA_VPMProductSpecification"};
            myQryCtrl = new SearchController(queryTypes);
            myQryCtrl.setQueryTypesVisible(false);
            myQryCtrl.setCurrentObjectType(queryTypes[0]);
            // Selection changes in the search call valueChanged, which enables or disables Add.
            myQryCtrl.addSelectionListener(this);

            String dialogTitle = VpmLanguage.VPMInstanceEditorRB.getString("DMUFilterSerchOnType.DialogTitle")+ " "+queryTypes[0] ;
            dialog = new OKCancelCommandDialog(frame, dialogTitle);
            dialog.OKButton.addActionListener(this);
            dialog.cancelButton.addActionListener(this);
            dialog.OKButton.setEnabled(false);
            dialog.OKButton.setLabel(ADD_LABEL);
            dialog.getContentPane().add("Center", myQryCtrl.getGUI());

            dialog.centerDialog();
            dialog.setSize(new Dimension(800,600));
            dialog.show();
        }
        else if (ae.getSource() == dialog.cancelButton)
        {
            // Cancel only logs, and the collected list is left unchanged.
            trace.println("The SC's CANCEL button was selected.");
        }        
        else if (ae.getSource() == dialog.OKButton)
        {
            trace.println("The SC's OK button was selected.");
            //Get the list of selected objects
	          Vector selections = myQryCtrl.getSelection();
	          int nbIDs = selections.size();
                    
	          if (nbIDs > 0)
	          {
	              //Get the name from selected object
	              XNode xnode;
	              for (int x=0; x<nbIDs; x++)
	              {
                    		xnode = (XNode) selections.elementAt(x);
                        String node = xnode.Name;
                        // Duplicates are detected by name, so adding A,B and then A,C leaves
                        // A,B,C.
                        if (!psNames.contains(node))
			                 {
                          trace.println("Adding " + node +"to cummulativePSListModel.");
                          psNames.addElement(node);
                    		  cummulativePSListModel.addElement(xnode);
                  			}
                        else
		                    {
                          trace.println(node + " has already been added... not adding to vector list");			    		
		                    	}
              	}
              fillTable();
	          }
        }
        else if (ae.getSource() == deleteMenu)
        {
          trace.println( "The Delete menu was selected.");
          // Selected values are name strings from psListModel. Each is looked up in psNames to
          // find the matching index in the parallel cumulative model, and lookup by name stays
          // correct even as earlier removals shift indices.
          Object[] psArray = psList.getSelectedValues();
          int length = psArray.length;

          String psNameDeleting;
          int index;
          for (int x=0; x< length; x++){
               //Get the name of the PS to delete
               psNameDeleting = (String)psArray[x];
               //Get its index in the model
               index = psNames.indexOf(psNameDeleting);
               trace.println("Deleting position [" + index+ "] = " + psNameDeleting +".");
               
               //Remove the PS from the model
               psNames.removeElementAt(index);
               cummulativePSListModel.removeElementAt(index);
          }
               
        fillTable();        
        }
        else if (ae.getSource() == deleteAllMenu)
        {
          trace.println( "The Delete ALL menu was selected.");
          // Clears both parallel collections together, then refreshes the view.
          psNames.removeAllElements();
          cummulativePSListModel.removeAllElements();
          fillTable();        
        }
    }

    
  /**
   * Rebuilds the visible list from the cumulative model: with three nodes, the list shows their
   * three names in order and the count label reads "3".
   */
  private void fillTable(){
    //Fill the table with the collected objects
     int size = cummulativePSListModel.size();
     countString = new Integer(size).toString();
     psListModel.removeAllElements();
     XNode xnode;
     String node;
	   for (int x=0; x<size; x++){
      xnode = (XNode) cummulativePSListModel.elementAt(x);
      node = xnode.Name;
      trace.println("Adding " + node +" to PS list for viewing.");
	    psListModel.addElement(node);
	   }
    countLabel.setText(countString);
    repaint();
  }
  
  /**
   * Attribute changes don't affect whether a path is present.
   */
  public void changedUpdate(DocumentEvent e) {
        //plain text components don't fire these events  
    }

  /**
   * Enables OK once trimmed text is non-empty; typing only spaces leaves it disabled.
   */
  public void insertUpdate(DocumentEvent e) {
        String text = _FileName.getText().trim();
      if (text.length() > 0){
        btnOK.setEnabled(true);
      }
    }

  /**
   * Disables OK when deletion leaves the field blank or whitespace-only.
   */
  public void removeUpdate(DocumentEvent e) {
        String text = _FileName.getText().trim();
      if (text.length() == 0){
        btnOK.setEnabled(false);
      }
    }
  /**
   * Returns null if the search dialog was never opened or nothing has been collected. Otherwise it
   * returns one key per node, in list order, built from the node's Type and the UUID of the last
   * entry in its Nodes array.
   */
  public BObjectKey[] getPSList(){
      BObjectKey[] result = null;
      if (null != myQryCtrl)
      {
          // Get the product list
          int size = cummulativePSListModel.size();
          if (size > 0)
          {
              //Get the corresponding BObjectKeys
              result = new BObjectKey[size];
              XNode xnode;
              for (int i=0; i<size; i++)
              {
                  xnode = (XNode)cummulativePSListModel.elementAt(i);
                  result[i] = new BObjectKey(xnode.Type, xnode.Nodes[xnode.Nodes.length-1].UUID);
              }
          }    
      }
      return result;
  }

  /**
     * Called whenever the value of the selection changes.
     * @param e the event that characterizes the change.
     */
  public void valueChanged(ListSelectionEvent e){
    // Add is enabled exactly when the search has at least one selected object.
    if (myQryCtrl.getSelection().size() == 0)
    {
        dialog.OKButton.setEnabled(false);
    }
    else
    {
        dialog.OKButton.setEnabled(true);
    }
  }
  /**
   * Static nested listener holding an explicit reference to the dialog it serves.
   */
  private static class JListListener extends MouseAdapter{
     private final ExportConfigurationAnalysisFileChooser owner;

    private JListListener(ExportConfigurationAnalysisFileChooser owner) {

      this.owner= owner;
    }

    public void mouseClicked(java.awt.event.MouseEvent e) {

      // Shows the menu on a popup-trigger click, or one whose modifiers are exactly META_MASK, and
      // only when some list row is selected.
      if ((e.isPopupTrigger() || e.getModifiers() == MouseEvent.META_MASK)
          && !owner.psList.isSelectionEmpty()) 
       {
      
      	// Delete is re-enabled each time before the menu appears; Delete All is not checked here.
      	owner.deleteMenu.setEnabled(true);
      	        
      	owner.listCntxtMenu.show(
      	(Component)e.getSource(),
      	e.getX(),
      	e.getY());
        }
    }
  }//end JListListener
}
