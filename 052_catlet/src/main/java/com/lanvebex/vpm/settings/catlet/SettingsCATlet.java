/*
 * Builds and shows an options dialog for choosing, configuring and starting an external editor for
 * a document type. The constructor installs a single vertical split-pane view, then CreateOpPanel
 * builds the dialog and calls addEditors. addEditors reads the registry commands for the selected
 * type and turns each CATIAV4 or PlugIn command into an editor object, a label, a URL and a radio
 * button. Three Vectors and the sel array share one index, which addOptions uses to fill the
 * options tabs and actionPerformed uses to start the chosen editor.
 */
package com.lanvebex.vpm.settings.catlet;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.net.registry.PortalMIMECommand;
import com.lanvebex.catweb.base.net.registry.PortalRegistry;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.editor.CatiaV4Editor;
import com.lanvebex.vpm.editor.PluginEditor;
import com.lanvebex.vpm.util.EditorLanguage;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

public class SettingsCATlet extends JCATlet implements ActionListener {

   protected JSplitPane contentView;

   OKCancelCommandDialog op;
   JComboBox typeCombo;
   JRadioButton sel[];
   JButton startButton;
   JPanel radioPanel;
   JTabbedPane optionsPane;
   JPanel editorChoice;
   ButtonGroup bg;

   /**
    * These three Vectors run in parallel: element i of each describes the same command, and sel[i]
    * is its radio button.
    */
   Vector InteropEditors = new Vector();
   Vector InteropLabels = new Vector();
   Vector InteropUrl = new Vector();

   /**
    * Constructeur de la fenêtre Préférences
    */
   public SettingsCATlet() {
      super(false);
      this.setLayout(new BorderLayout());

      // The view is built before CreateOpPanel runs because contentView becomes the dialog's
      // parent.
      this.views = new ViewInterface[1];
      this.views[0] = buildContentView();

      this.CreateOpPanel();
      this.add(BorderLayout.CENTER,
               this.views[0].getGUI());
   }

   protected ViewInterface buildContentView() {
      this.contentView = new SettingsCATlet.ViewInterfaceContainer(this);
      return (ViewInterface)this.contentView;
   }

   public void activate() {
   }

   public void deactivate() {
   }

   public void cleanup() {
   }

   // -------------------------------------------------------------------
   private static class ViewInterfaceContainer extends JSplitPane
      implements ViewInterface
      {
      protected java.awt.Component content;
      private final SettingsCATlet owner;

      /**
       * @param tlet The CATlet to which the visual component belongs.
       */
      public ViewInterfaceContainer( SettingsCATlet tlet ) {
         super( JSplitPane.VERTICAL_SPLIT );
         this.owner = tlet;
      }

      /**
       * Specifies the visual component this <code>ViewInterface</code>
       * will contain.
       * @param content The visual component.
       */
      public void setContent( java.awt.Component content ) {
         // Whatever the split pane held is dropped first, so a null content leaves it empty.
         this.removeAll();
         this.content = content;
         if ( this.content != null )
            {
            super.add( content );
            this.invalidate();
            this.validate();
            }
      }

      /**
       * Gets this interface's graphic component.
       * @return The graphic component used to render
       * this view. This returned value may be different from
       * possible specific content.
       * Be Careful: this component has to be added to the GUI
       * using CATlet.add(String /* key of the component CATlet.* /,
       *                  Component) in the CATlet owning this view.
       */
      public java.awt.Component getGUI() {
         return this;
      }

      public void propertyChange( PropertyChangeEvent e ) {
         System.err.println( "ViewInterfaceContainer receives "+ e );
      }
      }

    
    public void addEditors () {
     
     // IDEs disponibles pour ce type de fichier 
     PortalMIMECommand[] comm = null;

     // The combo's selected string names the MIME type, and that type's registered commands become
     // the list of editors.
     comm = PortalRegistry.getMIMETypesForType((String) typeCombo.getSelectedItem()).getCommandsList();

     int i;
     String currentCommandName = "";
     String currentCommandDescription = "";
     String currentCommandUrl = "";

     // Only URLs containing "CATIAV4" or "PlugIn" produce an entry, and other commands are
     // skipped. CATIAV4 is tested first, so a URL containing both becomes a CatiaV4Editor.
     for (i = 0; i < comm.length; i++) { 
      // values retrieved from the VPMRegistry
      currentCommandName = comm[i].getNLSName();
      currentCommandDescription = comm[i].getCommandDescription();
      currentCommandUrl = comm[i].getCommandUrl();

      // Interop CATIA V4 
      if (currentCommandUrl.indexOf("CATIAV4") != -1) {
 
       // is there already a CatiaV4Editor object ?
    CatiaV4Editor instance = CatiaV4Editor.getInstance();

    // With no existing singleton, one is created and read again after a 200 ms pause, and any
    // exception from the sleep is ignored. Every CATIAV4 command then shares that one instance.
    if (instance == null) {

   // creates the CatiaV4Editor singleton
   CatiaV4Editor.createInstance();
   try {
    Thread.sleep(200);
   } catch (Exception e) {}

   instance = CatiaV4Editor.getInstance();
    
    }   
    InteropEditors.addElement(instance);
    InteropLabels.addElement(currentCommandName);
    InteropUrl.addElement(currentCommandUrl);

   }

   // Plugins
   else if (currentCommandUrl.indexOf ("PlugIn") != -1) {
 
   // creates a new PluginEditor
   PluginEditor pii = PluginEditor.createInstance();
  
       // Each PlugIn command gets its own PluginEditor. Its shell and name are read later from the
       // stored URL.
       InteropEditors.addElement(pii);
    InteropLabels.addElement(currentCommandName);
    InteropUrl.addElement(currentCommandUrl);

   }

  }	// end of 'for'

  // j is the current size of the Vectors, which addEditors appends to without clearing.
  int j = InteropEditors.size();

  // The grid has one row per editor and a single column. For example, two commands give a 2-by-1
  // grid.
  radioPanel.setLayout(new GridLayout(j, 1));

  // The previous buttons are taken out of both the group and the panel before new ones are made,
  // so none stay visible or grouped.
  if (sel != null) {
   for (i = 0; i < sel.length; i++){
    bg.remove (sel[i]);
      radioPanel.remove (sel[i]);
   }
  }


  sel = new JRadioButton[j];

  for (i = 0; i < j; i++) {

   String szA = (String) (InteropLabels.elementAt(i));

   sel[i] = new JRadioButton(szA);
   
   bg.add(sel[i]);
   radioPanel.add(sel[i]);
   sel[i].addActionListener(this);

  } // end of 'for'

  // The first editor starts out selected and its options are shown; with no CATIAV4 or PlugIn
  // command registered for the selected type, no editor is listed.
  if (j == 0)
   return;
  // For example, with two editors sel[0] starts checked and addOptions(0) shows its tabs.
  bg.setSelected(sel[0].getModel(), true);

  addOptions(0);

    } // end of addEditors

    public void addOptions(int i) {

  // The tabs are cleared first, so only the options of editor i are shown.
  optionsPane.removeAll();

  JComponent[] panes = null;

  Object ale1 = InteropEditors.elementAt(i);

  // A CatiaV4Editor supplies its own panes, each tabbed under its toString(). A PluginEditor, or
  // any other element, gets a single localized tab with a no-options label.
  if (ale1 instanceof CatiaV4Editor) {

   CatiaV4Editor ed1 = (CatiaV4Editor)ale1;

   panes = ed1.getOptionPanes();

  }

  else if (ale1 instanceof PluginEditor) {

   panes = null;

  }

  if (panes != null) {
   for (int j = 0; j < panes.length; j++)
    optionsPane.add(panes[j].toString(), panes[j] );

  } else {
   JLabel lab = new JLabel(EditorLanguage.getWidgetsString("VPMInteropNoOptEdit.MenuItem"));
   String widgetsString = EditorLanguage.getWidgetsString("VPMInteropEditOptNone.title");
   optionsPane.add(widgetsString, lab);
  }

  // Both panels are laid out at once so the changed content is placed immediately.
  editorChoice.getLayout().layoutContainer(editorChoice);
  radioPanel.getLayout().layoutContainer(radioPanel);

    }

    public void actionPerformed(ActionEvent ae) {

        
   Object ale = ae.getSource();

   // OK only hides the dialog and starts nothing.
   if (ale == op.OKButton) {

    op.setVisible(false);

   } 
   else if (ale == startButton) {

       // The ButtonGroup allows at most one selected button, so at most one editor is started.
       for (int i=0; i < sel.length; i++) {

    if (sel[i].isSelected()) {
     Object ale1 = InteropEditors.elementAt(i);

     if (ale1 instanceof CatiaV4Editor) {
      CatiaV4Editor ed1 = (CatiaV4Editor)ale1;
      ed1.startComms();          

     }
     else if (ale1 instanceof PluginEditor) {
      PluginEditor ei1 = (PluginEditor)ale1;
      String shellUrl = null;
      String shellName= null;

      try { 
       // The stored URL is parsed, and its "shell" and "name" arguments go to startComms. Any
       // exception from parsing or starting is printed and not rethrown.
       PortalURL InteropUrlObj = new PortalURL((String) InteropUrl.elementAt(i));
       shellUrl = InteropUrlObj.getValueOfArgument("shell");
       shellName = InteropUrlObj.getValueOfArgument("name");
       ei1.startComms(shellUrl, shellName);

      } catch (Exception e) { 
               
       System.out.println ("** PortalURL cannot be created from "+(String) InteropUrl.elementAt(i));
       e.printStackTrace();
      }	
     }
                }  //end of 'if'

            } //end of 'for' 

            return;
   }
   // no action if source == typeCombo
   else if ( ale != typeCombo ) {

    for (int i=0; i < sel.length; i++){

     if (ae.getSource() == sel[i])
      addOptions(i);
    }

   }

     
    }

    /**
     * Builds and shows the editor options dialog.
     */
    public void CreateOpPanel(){
     String szTitle = EditorLanguage.getWidgetsString("VPMInteropEditOptTitle.DialogTitle");
     String szType  = EditorLanguage.getWidgetsString("VPMInteropEditOptType.title");

     // contentView must already be set, since it is passed as the dialog's parent.
     op = new OKCancelCommandDialog(this.contentView, szTitle);
     op.OKButton.addActionListener(this);

     // Cancel is disabled and hidden, leaving OK as the only button.
     op.cancelButton.setEnabled(false);
     op.cancelButton.setVisible(false);

     JLabel typeLabel = new JLabel(szType);

     // Only one type is offered, so the combo always starts on it.
     String options[] = { "application/catia"};

     typeCombo = new JComboBox(options);
     typeCombo.setSelectedItem(options[0]);
     typeCombo.addActionListener(this);

     editorChoice = new JPanel(new BorderLayout());
     radioPanel = new JPanel();
     radioPanel.setName(EditorLanguage.getWidgetsString("VPMInteropSelCurEdit.DialogItem"));

     String szStartBtn = EditorLanguage.getWidgetsString("VPMInteropStartButton.DialogButton");
     startButton = new JButton(szStartBtn);
     startButton.addActionListener(this);

     optionsPane = new JTabbedPane();

     JPanel np = new JPanel(new BorderLayout());
     np.add(typeLabel, BorderLayout.NORTH);
     np.add(typeCombo, BorderLayout.CENTER);
     np.add(startButton, BorderLayout.SOUTH);

     editorChoice.add(radioPanel, BorderLayout.CENTER);

     op.getContentPane().add(np, BorderLayout.NORTH);
     op.getContentPane().add(editorChoice, BorderLayout.WEST);
     op.getContentPane().add(optionsPane, BorderLayout.CENTER);

     // The group must exist before addEditors, which adds every radio button to it.
     bg = new ButtonGroup();

     addEditors();

     op.centerDialog();
     op.show();
    }
    
}
