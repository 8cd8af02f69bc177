/*
 * Stacks two scroll panes in a vertical Box: an attribute editor for a document revision on top,
 * and below it a panel where the user sets a document path and picks a Documentation or
 * Representation link. The path field is filled in several ways: by the local file chooser, by
 * FilesListener callbacks and by SelectListener callbacks, and each one overwrites it with the
 * first path it carries. Both constructors call buildSouthPanel, which creates the path field and
 * the radio pair that setMode and the link getters rely on. getXNode passes the component types in
 * documentComponents to the attribute view and returns the result.
 */
package com.lanvebex.vpm.product.command.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.FilesEvent;
import com.lanvebex.catweb.base.event.FilesListener;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.command.model.AttributsCustoModel;
import com.lanvebex.vpm.command.view.AttributCustoView;
import com.lanvebex.vpm.editor.command.selectModelInEditor;
import com.lanvebex.vpm.editor.event.SelectEvent;
import com.lanvebex.vpm.editor.event.SelectListener;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;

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
 *	View of a document : This view contains 2 views :
 * 1st one is the list a creation attributes for a document,
 * 2nd one includes information and buttons to select the document
 */

public class NewDocumentView extends Box implements  ViewInterface,FilesListener , SelectListener
{


	/**
	 * Created by each constructor; getXNode and getDocumentView both delegate to this view.
	 */
	private  AttributCustoView documentView ;
	private JPanel southPanel ;

	/**
	 * Created in buildSouthPanel, so it is null until a constructor has called that method.
	 */
	public  JTextField path ;

  /**
   * These values match the literal case labels in setMode: 0 hides the link buttons, 1 shows them
   * disabled, and 2 or any other value shows them enabled.
   */
  public static final int    NO_REP_DOC_MODE = 0;
  public static final int    EDIT_REP_DOC_MODE = 1;
  public static final int    CREATE_REP_DOC_MODE = 2;
	/**
	 *  Label introducing the selection buttons
	 */
	private static final String SELECT_LABEL = VpmLanguage.VPMProductEditorRB.getString( "SelectDocument.DialogItem" );

	/*	Label of the button to select a local document	*/

	private static final String LOCAL_LABEL = VpmLanguage.VPMProductEditorRB.getString( "Local.DialogItem" );

	/*	Label of the button to select a Server document	*/

	private static final String SERVER_LABEL = VpmLanguage.VPMProductEditorRB.getString( "Server.DialogItem" );

	/*	Label of the button to select a Catia document	*/

	private static final String CATIA_LABEL = VpmLanguage.VPMProductEditorRB.getString( "Catia.DialogItem" );

	/*	Label for a document taken as a link	*/
	private static final String LINK_LABEL = VpmLanguage.VPMProductEditorRB.getString( "AsLink.DialogItem" );

	/*	Label for a document taken as a copy	*/
	private static final String COPY_LABEL = VpmLanguage.VPMProductEditorRB.getString( "Copy.DialogItem" );

	/**
	 * getXNode passes these type names to the attribute view on every call.
	 */
	private static String[] documentComponents = {"ENOVIA_VPMTPDocumentMaster","ENOVIA_VPMDocumentRevision"};

	JButton local, server, catia ;
	JFileChooser fileDialog ;
	selectModelInEditor selectionInCATIA ;
  /**
   * RadioButton radioButton to manage links
   */
  JRadioButton
      representationLink,
  documentationLink;
	/**
	 *  New document panel in creation mode
	 *
	 * @param  _model                      model of the document attributes
	 */
	public NewDocumentView( AttributsCustoModel _model ) {
		super( BoxLayout.Y_AXIS );

    this.setBackground(Color.blue);

		// Creation mode passes "CATVpmVDACreate" here; the two-argument constructor is the same
		// except that it passes "CATVpmVDAModify".
		documentView = new AttributCustoView( _model, "Documents", "ENOVIA_VPMDocumentRevision", "CATVpmVDACreate", "Documents" );
		documentView.InitializeView( );
		documentView.setVisibleToolBar( false );

    // The attribute view and the south panel each get their own scroll pane, so each one scrolls
    // on its own inside the Y-axis box.
    s2 = new JScrollPane(documentView);
		this.add( s2 );

    s3 = new JScrollPane(buildSouthPanel());
		this.add(s3);
		validate( );
	}


	/**
	 *  New document panel in modification mode
	 *
	 * @param  _model                      model of the document attributes
	 * @param  mode                        not used
	 */
	public NewDocumentView( AttributsCustoModel _model, int mode ) {
		super( BoxLayout.Y_AXIS );
    this.setBackground(Color.blue);

		documentView = new AttributCustoView( _model, "Documents", "ENOVIA_VPMDocumentRevision", "CATVpmVDAModify", "Documents" );
		documentView.InitializeView( );
		documentView.setVisibleToolBar( false );

    s2 = new JScrollPane(documentView);
		this.add( s2 );

    s3 = new JScrollPane(buildSouthPanel());
    this.add(s3);
		validate( );
	}

	/**
	 *  Build southPanel
	 */
	public JPanel buildSouthPanel( )
	{


		local = new JButton( LOCAL_LABEL );
		local.addActionListener(new ActionListener( ) {
			public void actionPerformed( ActionEvent event ) {
        // A new chooser is built on every click, so each dialog starts from the chooser's default
        // directory.
        fileDialog = new JFileChooser();
				// Only an approved choice writes the path; if the user cancels, the field keeps
				// its previous text.
				if ( fileDialog.showOpenDialog( NewDocumentView.this ) == JFileChooser.APPROVE_OPTION ) {
					path.setText( fileDialog.getSelectedFile().getPath() );
				}
			}
		});
		server = new JButton( SERVER_LABEL );
		server.addActionListener(new ActionListener( ) {
			public void actionPerformed( ActionEvent event ) {
			}
		});

		catia = new JButton( CATIA_LABEL );
		selectionInCATIA = new selectModelInEditor();

		JPanel llrow = new JPanel();
		llrow.add(new JLabel(SELECT_LABEL+" : "));
		llrow.add(server);
		llrow.add(local);
		llrow.add(catia);

		JPanel lcrow = new JPanel();
		path = new JTextField(50);
		lcrow.add(path);

		JPanel lrow = new JPanel();
		// Documentation starts selected, so isDocumentationLink returns true until the user or
		// setDocumentationLink changes it.
		documentationLink = new JRadioButton("Documentation",true);
		representationLink = new JRadioButton("Representation",false);

		// Grouping the pair means selecting one deselects the other; setDocumentationLink depends
		// on this.
		ButtonGroup bg = new ButtonGroup();
		bg.add(representationLink);
		bg.add(documentationLink);

		lrow.add(documentationLink);
		lrow.add(representationLink);

		southPanel = new JPanel();
		southPanel.setLayout(new BoxLayout(southPanel, BoxLayout.Y_AXIS));
		southPanel.add(llrow);
		southPanel.add(lcrow);
		southPanel.add(lrow);
		return southPanel;
	}

	public selectModelInEditor getSelect()
	{
		return selectionInCATIA ;
	}

	public XNode getXNode( ) {
		return documentView.getXNode(documentComponents);

	}

  public boolean isLink(){
    return false;
  }
  public void setIsLink(boolean il){
  }
  JScrollPane s2,s3;

  public void setMode(int mode){
    // For example, setMode(1) shows both buttons but disables them, so the current link kind is
    // visible but cannot be changed; the default label sits before case 2 and falls into it.
    switch (mode) {
      case 0 : { // No rep Doc
        documentationLink.setVisible(false);
        representationLink.setVisible(false);
        break;
      }
      case 1 : { // Edit Rep Doc
        documentationLink.setVisible(true);
        representationLink.setVisible(true);
        documentationLink.setEnabled(false);
        representationLink.setEnabled(false);
        break;
      }
      default :
      case 2 : { // Create Mode Rep Doc
        documentationLink.setVisible(true);
        representationLink.setVisible(true);
        documentationLink.setEnabled(true);
        representationLink.setEnabled(true);
        break;
      }
    }
  }

  public boolean isDocumentationLink(){
    return documentationLink.isSelected();
  }
  public void setDocumentationLink(boolean aBool){
    // Passing false selects Representation, and the group then clears Documentation, so exactly
    // one button stays selected.
    if (aBool)
      documentationLink.setSelected(true);
    else
      representationLink.setSelected(true);
  }
	public AttributCustoView getDocumentView() {
		return documentView;
	}

	// FilesListener interface implementation

	public void filesSelected(FilesEvent fe) {
		// Only the first file in the event is used; selection, unselection and opening all
		// overwrite the path in the same way.
		path.setText(fe.getFiles()[0].getPathName());
	}

	public void filesUnselected(FilesEvent fe) {
		path.setText(fe.getFiles()[0].getPathName());
	}

	public void filesOpened(FilesEvent fe) {
		path.setText(fe.getFiles()[0].getPathName());
	}


	// SelectListener interface implementation

	public void methodCalled(SelectEvent selEvt)
	{
		String [] list = selEvt.getData();
		// An empty selection returns early and leaves the path field unchanged.
		if (list.length == 0)
		return;
			path.setText(list[0]);
	}

	public Component getGUI() {
		return this;
	}

	public void propertyChange(PropertyChangeEvent event)
	{
	}

}
