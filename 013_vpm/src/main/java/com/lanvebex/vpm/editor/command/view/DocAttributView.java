/*
 * A vertical Swing box for entering a document revision: an attribute editor sits on top, and a
 * scrollable panel below lets the user pick a file and choose the link type and attachment. The
 * file path reaches the shared path field by three routes: the server button's file command calls
 * back into the files-listener methods, the CATIA button's selection arrives through methodCalled
 * via the global Hookup subscription, or the user types it. Each route also sets the two origin
 * flags that IsCatiaFile and IsServerFile report. setMode and ActivateConnectedMode show, hide or
 * disable the radio groups, which exist only after buildSouthPanel has run in the constructor.
 */
package com.lanvebex.vpm.editor.command.view;

import com.lanvebex.catweb.base.catlet.command.OpenFileCommand;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.FilesEvent;
import com.lanvebex.catweb.base.event.FilesListener;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.command.model.AttributsCustoModel;
import com.lanvebex.vpm.command.view.AttributCustoView;
import com.lanvebex.vpm.editor.command.selectModelInEditor;
import com.lanvebex.vpm.editor.event.SelectEvent;
import com.lanvebex.vpm.editor.event.SelectListener;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.io.File;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * This class defines the graphics component of Optional attributes creation for Documents. 
 */
public class  DocAttributView extends Box 
    implements ViewInterface
				  ,FilesListener,SelectListener
{
  
    /**
     * Built in the constructor with a catlet type and command name that depend on the mode;
     * getXNode and lastProcess delegate to it.
     */
    private AttributCustoView documentView;
    private JPanel southPanel;
    
    /**
     * Origin of the text in path: the CATIA button and methodCalled set it true, and the local
     * button and modifyCatiaOrigin clear it.
     */
    private boolean FileFromCatia = false;
    /**
     * Set true only by filesSelected after the server command returns a regular file; the local,
     * server and CATIA buttons, filesUnselected and methodCalled clear it.
     */
    boolean FileFromServer = false;
    /**
     * Created by buildSouthPanel, so it is null until the constructor has built the south panel.
     */
    public  JTextField path;
    
    /**
     * The constructor checks only EDITION_MODE, and setMode checks only NO_REP_DOC_MODE and
     * EDIT_REP_DOC_MODE; every other value, including CREATE_REP_DOC_MODE, takes the default
     * branches.
     */
    public final static int CREATION_MODE       = 0; 
    public final static int EDITION_MODE        = 1; 
    public final static int NO_REP_DOC_MODE     = 2;
    public final static int EDIT_REP_DOC_MODE   = 3;
    public final static int CREATE_REP_DOC_MODE = 4;
    
    /**
     * Looked up in the resource bundle once, when the class loads.
     */
    private static final String SELECT_LABEL  = VpmLanguage.VPMProductEditorRB.getString("SelectDocument.DialogItem");
    private static final String LOCAL_LABEL  = VpmLanguage.VPMProductEditorRB.getString("Local.DialogItem");
    private static final String SERVER_LABEL  = VpmLanguage.VPMProductEditorRB.getString("Server.DialogItem");
    private static final String CATIA_LABEL  = VpmLanguage.VPMProductEditorRB.getString("Catia.DialogItem");
    
    private static final String LINK_LABEL = VpmLanguage.VPMProductEditorRB.getString("AsLink.DialogItem");    
    private static final String COPY_LABEL = VpmLanguage.VPMProductEditorRB.getString("Copy.DialogItem");

    private static final String LINK_TYPE_LABEL = VpmLanguage.VPMProductEditorRB.getString("LinkType.DialogItem");
    private static final String REPRESENTATION_LABEL = VpmLanguage.VPMProductEditorRB.getString("Representation.DialogButton");
    private static final String DOCUMENTATION_LABEL = VpmLanguage.VPMProductEditorRB.getString("Documentation.DialogButton");
    private static final String ATTACHED_TO_LABEL = VpmLanguage.VPMProductEditorRB.getString("AttachedTo.DialogItem");
    private static final String REFCONNECT_LABEL = VpmLanguage.VPMProductEditorRB.getString("Reference.DialogButton");
    private static final String IICONNECT_LABEL = VpmLanguage.VPMProductEditorRB.getString("Instance.DialogButton");
    private String[] documentComponents = null;

  
    JButton local, server;
    JButton catia;
    JFileChooser   fileDialog;
    selectModelInEditor selectionInCATIA;

    JRadioButton representationLink, documentationLink;
    JRadioButton refConnected, instanceConnected;
    
    JLabel attachedToLabel, linkTypeLabel;
	
    /**
     * Passes an empty catletType, so the other constructor falls back to "read" or "create"
     * depending on the mode.
     */
    public DocAttributView( AttributsCustoModel documentModel,
                            int mode ) {
	this( documentModel,"",mode );
    /* abonnement au catlet pour recevoir l'evenement de selection */
    Hookup.getGlobalHookup().subscribe(this,"com.lanvebex.vpm.editor.event.SelectListener");	
    }
    
    public DocAttributView( AttributsCustoModel documentModel,
			    String catletType,int mode ) {
	// Y_AXIS stacks the attribute editor above the scrolled south panel in the order they are
	// added.
	super( BoxLayout.Y_AXIS );

	/* abonnement au catlet pour recevoir l'evenement de selection */
	Hookup.getGlobalHookup().subscribe(this,"com.lanvebex.vpm.editor.event.SelectListener");

	setBackground(Color.blue);
	
	// catletType must not be null. For example, EDITION_MODE with "" gives "read" with
	// CATVpmVDAModify, while CREATION_MODE or any other mode with "" gives "create" with
	// CATVpmVDACreate; a non-empty catletType is kept as passed.
	if( mode == EDITION_MODE ){
	    if( catletType.equals("") ) catletType = "read";
	    documentView = new AttributCustoView( catletType, documentModel,
			"ENOVIA_VPMDocumentRevision", "CATVpmVDAModify","Documents");

	} else {
	    if( catletType.equals("") ) catletType = "create";
	    documentView = new AttributCustoView( catletType, documentModel,
			"ENOVIA_VPMDocumentRevision", "CATVpmVDACreate","Documents");
	}
	
	// The list is kept per view; getXNode passes that list back to documentView.
	documentComponents = documentView.getDerivedCompoundObject();
	documentView.InitializeView();	

	documentView.setVisibleToolBar(false);	

	add( documentView );
	// buildSouthPanel creates the path field and the radio buttons here, so setMode and the
	// getters only work once construction has finished.
	add( new JScrollPane( buildSouthPanel() ) );
	validate();
    }

    /**
     * Each call creates new components and overwrites the fields, so calling it again would leave
     * the fields pointing at widgets that are not the ones displayed.
     */
    public  JPanel buildSouthPanel() {

		local = new JButton( LOCAL_LABEL );
		local.addActionListener( new ActionListener() {                 
			public void actionPerformed( ActionEvent action ) {
				// Opens no chooser; it only marks the origin as local by clearing both flags, and
				// the path is typed into the field.
				FileFromCatia = FileFromServer = false;
			}
		} );
		
		server = new JButton( SERVER_LABEL );
		server.addActionListener( new ActionListener() {                 
			public void actionPerformed( ActionEvent action ) {
				// Flags are cleared before the command starts, so an abandoned server choice
				// leaves the origin as local.
				FileFromCatia = FileFromServer = false;
				// The file is chosen with the portal's file command; filesSelected then takes it.
				OpenFileCommand openFileCmd = new OpenFileCommand();
				openFileCmd.addFilesListener( DocAttributView.this );
				openFileCmd.start();
			}
		} );
		
		catia = new JButton(CATIA_LABEL);
		// One selection helper is kept, and modifyCatiaOrigin works on this same instance.
		selectionInCATIA = new selectModelInEditor();
		catia.addActionListener( new ActionListener() {                 
			public void actionPerformed( ActionEvent action ) {
				 // The CATIA flag is set as soon as the request is made, before any SelectEvent
				 // arrives in methodCalled.
				 selectionInCATIA.askForSelection();
                FileFromCatia = true;
				FileFromServer = false;
			}
		} );
		
		JPanel selectPanel = new JPanel();

		selectPanel.add( new JLabel( SELECT_LABEL + " : ") );
		selectPanel.add(server);
		selectPanel.add(local);
		selectPanel.add(catia);

		JPanel pathPanel = new JPanel();
		path = new JTextField(50);
		pathPanel.add(path);

		this.documentationLink = new JRadioButton( DOCUMENTATION_LABEL, false );
		// Representation is selected by default; the ButtonGroup keeps only one of the two
		// selected.
		this.representationLink = new JRadioButton( REPRESENTATION_LABEL, true );
		ButtonGroup linkTypeGroup = new ButtonGroup();
		linkTypeGroup.add(this.representationLink);
		linkTypeGroup.add(this.documentationLink );

		JPanel linkTypePanel = new JPanel();
		linkTypeLabel =  new JLabel( LINK_TYPE_LABEL + "    ");
		linkTypePanel.add( linkTypeLabel );
		linkTypePanel.add( this.representationLink );
		linkTypePanel.add( this.documentationLink );

		// Reference is selected by default in its own exclusive group.
		this.refConnected = new JRadioButton( REFCONNECT_LABEL, true );
		this.instanceConnected = new JRadioButton( IICONNECT_LABEL, false );
		ButtonGroup attachedToGroup = new ButtonGroup();
		attachedToGroup.add(this.refConnected);
		attachedToGroup.add(this.instanceConnected );
		
		JPanel attachedToPanel = new JPanel();
		attachedToLabel = new JLabel( ATTACHED_TO_LABEL + "    " );
		attachedToPanel.add( attachedToLabel );
		attachedToPanel.add( this.refConnected );
		attachedToPanel.add( this.instanceConnected );

		this.southPanel = new JPanel();
		this.southPanel.setLayout(new BoxLayout(this.southPanel, BoxLayout.Y_AXIS));
		this.southPanel.add(selectPanel);	
		this.southPanel.add(pathPanel);	
		this.southPanel.add(linkTypePanel);
                    
		this.southPanel.add(attachedToPanel);	
		return this.southPanel;
    }
    
    public selectModelInEditor getSelect()
    {
	return selectionInCATIA;
    }    

    public XNode  getXNode() {
	// Passes back the component list read from documentView at construction.
	return documentView.getXNode(documentComponents);
    }

    public void lastProcess(byte[] vmobject){
      documentView.lastProcess(vmobject);
    }

    /**
     * NO_REP_DOC_MODE hides both groups. EDIT_REP_DOC_MODE shows the link type greyed out and
     * leaves the attached-to buttons' visibility unchanged, disabling them only if they are
     * visible. So after NO_REP_DOC_MODE followed by EDIT_REP_DOC_MODE, the attached-to label shows
     * but its buttons stay hidden. The default branch shows and enables everything.
     */
    public void  setMode(int mode){
		switch ( mode )	{ 
			case DocAttributView.NO_REP_DOC_MODE:
			// pas de document representation
				this.linkTypeLabel.setVisible(false);
				this.attachedToLabel.setVisible(false);
				this.documentationLink.setVisible(false);
				this.representationLink.setVisible(false);
				this.refConnected.setVisible(false);
				this.instanceConnected.setVisible(false);
				break;
			case DocAttributView.EDIT_REP_DOC_MODE:
			// bouton editer representation
				this.linkTypeLabel.setVisible(true);
				this.attachedToLabel.setVisible(true);
				this.documentationLink.setVisible(true);
				this.representationLink.setVisible(true);
				this.documentationLink.setEnabled(false);
				this.representationLink.setEnabled(false);
				if(this.refConnected.isVisible()) {
					this.refConnected.setEnabled(false);
					this.instanceConnected.setEnabled(false);
				}
				break;
			default:    
			// boutons creer representation et lier
				this.linkTypeLabel.setVisible(true);
				this.documentationLink.setVisible(true);
				this.representationLink.setVisible(true);
				this.documentationLink.setEnabled(true);
				this.representationLink.setEnabled(true);
				this.attachedToLabel.setVisible(true);
				this.refConnected.setVisible(true);
				this.instanceConnected.setVisible(true);
				this.refConnected.setEnabled(true);
				this.instanceConnected.setEnabled(true);
		}
	}

	public boolean isDocumentationLink() {
		return this.documentationLink.isSelected();
	}

	/**
	 * false selects representation, and the ButtonGroup then deselects documentation, so the two
	 * radio buttons never both end up unselected.
	 */
	public void setDocumentationLink(boolean isDocumentation) {
		if(isDocumentation) {
			documentationLink.setSelected(true);
		} else {
			representationLink.setSelected(true);
		}
	}

	public Integer getPropertyDocLink() {
		Integer iState;
        iState = new Integer(0);

        System.out.println("DocAttributView / getPropertyDocLink : iState = " + iState);
        return iState;
	}

    public void setPropertyDocLink(Integer typeLink) {
        System.out.println("DocAttributView / setPropertyDocLink : typeLink = " + typeLink);
    }

	public boolean isReferenceConnected() {
		return this.refConnected.isSelected();
	}

	/**
	 * false selects instance, which deselects reference through the group.
	 */
	public void setReferenceConnected(boolean isRefConnected) {
		if(isRefConnected) {
			refConnected.setSelected(true);
		} else {
			instanceConnected.setSelected(true);
		}
	}
	
	/**
	 * Acts only on the attached-to label and buttons, toggling visibility and enabled state
	 * together; the link-type group is untouched.
	 */
	public void ActivateConnectedMode(boolean iActivate) {
            this.attachedToLabel.setVisible(iActivate);
  			this.refConnected.setVisible(iActivate);
			this.instanceConnected.setVisible(iActivate);
			this.refConnected.setEnabled(iActivate);
			this.instanceConnected.setEnabled(iActivate);
	}
    
    public   AttributCustoView getDocumentView() {
	return documentView;
    }
    
    //************** FileListener interface

    public void filesSelected( FilesEvent fEvent ) {

        // Only the first file is used, and an empty file array would throw
        // ArrayIndexOutOfBoundsException. A path that is not a regular local file is ignored, and
        // the command is left running.
        String fName =fEvent.getFiles()[0].getPathName();
        File fileName = new File(fName);
        if(fileName.isFile()){
            path.setText( fName );
            setNameFile(fName);
            FileFromServer = true;
            //fermeture de la fenetre de dialogue chooser
            OpenFileCommand cmd = (OpenFileCommand) fEvent.getSource();
            if (cmd != null)
            {
                cmd.stop();
            }
        }
    }
    
    public void filesUnselected(FilesEvent fEvent) {
    
        String fName =fEvent.getFiles()[0].getPathName();
        File fileName = new File(fName);
        // The path field still takes the unselected file's name; only the server flag records the
        // unselection.
        if(fileName.isFile()){
            path.setText( fName );

            setNameFile(fName);
            FileFromServer = false;
        }
    }
    public void filesOpened(FilesEvent fEvent ) {
        String fName =fEvent.getFiles()[0].getPathName();
        File fileName = new File(fName);
        // Updates the path without touching either origin flag.
        if(fileName.isFile()){
            path.setText( fName );

            setNameFile(fName);


        }
    }

//*****************Select interface
    public void methodCalled(SelectEvent sEvent)
    {
        System.out.println("select event recu par DocAttributView");
        String[] path1 = sEvent.getData();

        // An empty selection returns here and leaves the path and flags as they were.
        if (path1.length == 0) return;

        // Only the first selected entry is shown, and the origin becomes CATIA.
        path.setText( path1[0]);
		FileFromCatia = true;
		FileFromServer = false;
    }

    public boolean IsCatiaFile()
    {
        return FileFromCatia;
    }
    public boolean IsServerFile()
    {
    return FileFromServer;
    }

    public void modifyCatiaOrigin(EnovDataSource s)
    {
        // After the data source is passed to the selection helper, the path is no longer counted
        // as coming from CATIA.
        selectionInCATIA.modifyCatiaOrigin(s);
        FileFromCatia = false;
    }
    
    /**
	   * Returns component visual de la vue.
		 */
    public Component  getGUI() {
	// The box itself is the visual component, holding both the attribute editor and the south
	// panel.
	return this;
    }	
    
    /**
	   * property change listener interface methods.
		 */
    public void  propertyChange( PropertyChangeEvent pEvent ) {
    }
    
    final void setNameFile( String name ) {
	System.out.println("DocAttributeView / setNameFile, Name  = " + name );
	// An empty name returns before conversion.
	if ( name.length() <= 0 ) return;
	try {		
	    // The converted value is not kept, and any exception is printed, so a bad name never stops
	    // the file-event handler that called this.
	    VpmUtilities.convertStringToAny( name );

	} catch ( Exception e ) {
	    System.out.println("DocAttributeView / setNameFile, Error = " + 
			       e.getMessage() );
	}
    }


}
