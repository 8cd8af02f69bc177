/*
 * Opens an OK/Cancel dialog for editing the attributes of the document or folder selected in the
 * document tree, and passes the edited node back to the document model when OK is pressed.
 * initialize() must run before start(). It fills the view and model slots and builds an attribute
 * manager whose events go to checkAttribut. start() takes the first selected node and builds
 * either a document attribute view or a folder attribute view, then shows the dialog. On focus
 * loss, checkAttribut writes new values into the attribute lists reached through
 * selectedNode.getXNode(), and actionPerformed hands that XNode to updateNode. stop() re-enables
 * the identifier and version fields and disposes of the dialog.
 */
package com.lanvebex.vpm.doctree.command;

import IE.Iona.OrbixWeb.CORBA.ORB;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.vpm.base.awt.AttributComponent;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.event.attributEvent;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.command.model.AttributsCustoModel;
import com.lanvebex.vpm.command.model.AttributsManager;
import com.lanvebex.vpm.command.view.AttributCustoView;
import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.model.DocumentModel;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.editor.command.view.DocAttributView;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.omg.CORBA.Any;
import org.omg.CORBA.SystemException;

public class EditFolderDocInDocCATletCommand extends Command
	implements ActionListener
{
	/**
	 * Created anew by each start() and disposed by stop(); actionPerformed does nothing while it
	 * is still null.
	 */
	protected OKCancelCommandDialog dialog = null;
	/**
	 * Both titles are read from the resource bundle when the command is constructed; getTitle
	 * appends the node text to one of them.
	 */
	private final String TITLE_FOLDER = VpmLanguage.VPMInstanceEditorRB.getString("EditFolderDialog_Title");
	private final String TITLE_DOC = VpmLanguage.VPMInstanceEditorRB.getString("EditDocDialog_Title");
	/**
	 * Set in start() to the first node of the model's selection; getTitle, getXNode,
	 * actionPerformed and checkAttribut all read it.
	 */
	private DocTreeNode selectedNode;
	//Vues des attributs
	protected DocAttributView docViewAttribut = null;
	protected AttributCustoView folderViewAttribut = null;
	//Modele gerant les attributs
	protected AttributsCustoModel myModelAttribut = null;
	protected AttributsManager manager;
	/**
	 * Compared with selectedNode.getTypeLink(); any other value is shown as a representation link,
	 * in both the document and the folder case.
	 */
	private int DOCUMENTATION_LINK = 1;
	private int REPRESENTATION_LINK = 2;
	
	/**
	 * Constructor for EditFolderDocInDocCATletCommand.
	 */
	public EditFolderDocInDocCATletCommand()
	{
		super();
		// creates an object array to contain the contexts views and models.
		models = new Model[1];
		views = new ViewInterface[1];
	}
	
	/**
	 * Picks the folder title only for type ENOVIA_VPMTPFolderVersion and the document title for
	 * any other type. With no selection it returns an empty string. For example, a folder node
	 * whose text is F1 gives TITLE_FOLDER + " F1".
	 */
	public String getTitle()
	{
		String result = "";
		
		if (selectedNode != null)
		{
			if (selectedNode.getXNode().Type.equals("ENOVIA_VPMTPFolderVersion"))
				result = TITLE_FOLDER + " " + selectedNode.toString();
			else
				result = TITLE_DOC + " " + selectedNode.toString();
		}
		
		return result;
	}
	
	/**
	 * Returns null when nothing is selected; otherwise it returns the node's own XNode, the object
	 * that checkAttribut edits in place.
	 */
	public XNode getXNode()
	{
		XNode node = null;
		
		if (selectedNode != null)
			node = selectedNode.getXNode();
		return node;
	}
	
	
	public void initialize()
	{
		views[0] = getMasterCATlet().getView();
		models[0] = ((DocCATlet) getMasterCATlet()).getDocumentModel();
		// The views receive this manager as their controller in start(); the attribute events they
		// send through it write the new values into the selected XNode, sent to the server on OK.
		manager = new AttributsManager(1)
		{
			public void attributstateChanged(attributEvent arg0)
			{
				checkAttribut(arg0);
			}
		};
	}
	
	public void start()
	{
		// Only the first selected node is edited, even when several are selected.
		if (((DocumentModel) models[0]).getSelectedNodes2() != null)
			selectedNode = ((DocumentModel) models[0]).getSelectedNodes2()[0];
		// The title is computed after selectedNode is set, so that it can name the node.
		dialog = new OKCancelCommandDialog((Component) getMasterCATlet(), getTitle());
		myModelAttribut = new AttributsCustoModel();
		// Cas d'un document
		if ((selectedNode.getXNode().Type.equals("ENOVIA_VPMDocumentRevision"))
			|| (selectedNode.getXNode().Type.equals("ENOVIA_VPMDocFile")))
		{
			docViewAttribut = new DocAttributView(myModelAttribut, 1);
			// Connects the view to the dialog and to the manager, so that field edits reach
			// checkAttribut.
			docViewAttribut.getDocumentView().setControlers(dialog, manager, true, null);
			docViewAttribut.getDocumentView().fillFields(selectedNode.getXNode());
			docViewAttribut.getDocumentView().setVisibleToolBar(false);
			// The master identifier and the revision version are locked while editing; stop()
			// unlocks them again.
			docViewAttribut
				.getDocumentView()
				.setEnabledAttribut("ENOVIA_VPMTPDocumentMaster", "V_ID", false);
			docViewAttribut
				.getDocumentView()
				.setEnabledAttribut("ENOVIA_VPMDocumentRevision", "V_version", false);
			docViewAttribut.setMode(3);
			
			String path = "";
			
			System.out.println("Path trouve pour le document"
				+ path);
			docViewAttribut.path.setText(path);
			
			// The documentation flag is true only when the node's link type equals
			// DOCUMENTATION_LINK (1).
			if (selectedNode.getTypeLink() == DOCUMENTATION_LINK)
			{
				docViewAttribut
					.setDocumentationLink(
					true);
			}
			else
			{
				docViewAttribut
					.setDocumentationLink(
					false);
			}
			
			dialog.add("Center", docViewAttribut);
		}
		
		// Cas d'un dossier
		if ((selectedNode.getXNode().Type.equals("ENOVIA_VPMTPFolderVersion")))
		{
			// The folder view is built for type ENOVIA_VPMTPFolderVersion with method
			// CATVpmVDAModify. InitializeView runs before the controllers are attached and the
			// fields are filled.
			folderViewAttribut =
				new AttributCustoView(
					myModelAttribut,
					"Folders",
					"ENOVIA_VPMTPFolderVersion",
					"CATVpmVDAModify",
					"Folders");
			folderViewAttribut.InitializeView();
			folderViewAttribut
				.setControlers(
				dialog,
				manager,
				true,
				null);
			folderViewAttribut.fillFields(getXNode());
			folderViewAttribut.setVisibleToolBar(false);
			folderViewAttribut
				.setEnabledAttribut(
				"ENOVIA_VPMTPFolderMaster",
				"V_ID",
				false);
			folderViewAttribut
				.setEnabledAttribut(
				"ENOVIA_VPMTPFolderVersion",
				"V_version",
				false);
			
			/**
			 * creation des boutons radios permettant de choisir
			 * l'un ou l'autre type de representation
			 */
			JRadioButton documentation = new JRadioButton("Documentation");
			JRadioButton representation = new JRadioButton("Representation");
			// The buttons are disabled, so they only show the link kind; the ButtonGroup keeps
			// exactly one of them selected.
			documentation.setEnabled(false);
			representation.setEnabled(false);
			
			ButtonGroup bg = new ButtonGroup();
			bg.add(documentation);
			bg.add(representation);
			
			JPanel panelLink = new JPanel();
			panelLink.add(documentation);
			panelLink.add(representation);
			
			if (selectedNode.getTypeLink() == DOCUMENTATION_LINK)
			{
				documentation.setSelected(true);
			}
			else
			{
				representation.setSelected(true);
			}
			
			// Stacks the attribute view, a blank spacer label and the link radio panel vertically
			// in the centre of the dialog.
			JPanel p1 = new JPanel();
			p1.setLayout(new BoxLayout(p1, BoxLayout.Y_AXIS));
			p1.add(folderViewAttribut);
			p1.add(new JLabel(" "));
			p1.add(panelLink);
			dialog.add("Center", p1);
		}
		
		// Affichage
		dialog.OKButton.setEnabled(true);
		dialog.stopCommandOnClose(this);
		// The listener is removed again in stop(), so that running the command again does not add
		// a second listener to the OK button.
		dialog.OKButton.addActionListener(this);
		dialog.linkToComponent((Component) getMasterCATlet());
		dialog.centerDialog();
		dialog.show();
	}
	
	public void stop()
	{
		if (docViewAttribut != null)
		{
			docViewAttribut
				.getDocumentView()
				.setEnabledAttribut("ENOVIA_VPMTPDocumentMaster", "V_ID", true);
			docViewAttribut
				.getDocumentView()
				.setEnabledAttribut("ENOVIA_VPMDocumentRevision", "V_version", true);
		}
		
		if (folderViewAttribut != null)
		{
			folderViewAttribut.setEnabledAttribut("ENOVIA_VPMTPFolderMaster", "V_ID", true);
			folderViewAttribut.setEnabledAttribut("ENOVIA_VPMTPFolderVersion", "V_version", true);
		}
		
		// Unregisters from the OK button and from the CATlet component before the dialog is
		// disposed.
		dialog.OKButton.removeActionListener(this);
		dialog.unlinkToComponent((Component) getMasterCATlet());
		dialog.dispose();
	}
	
	/**
	 * Hides the dialog, sends the edited document or folder to the server on OK, then fires a
	 * CommandEvent of type 1 whatever the source. The listener is only registered on the OK button.
	 */
	public void actionPerformed(ActionEvent ae)
	{
		if (dialog != null)
		{
			dialog.setVisible(false);
			
			if (ae.getSource() == dialog.OKButton)
			{
				// Cas d'un document
				if ((selectedNode.getXNode().Type.equals("ENOVIA_VPMDocumentRevision"))
					|| (selectedNode.getXNode().Type.equals("ENOVIA_VPMDocFile")))
				{ ((DocumentModel) models[0]).updateNode(selectedNode, getXNode()); }
				
				// Cas d'un dossier
				if ((selectedNode.getXNode().Type.equals("ENOVIA_VPMTPFolderVersion")))
				{ ((DocumentModel) models[0]).updateNode(selectedNode, getXNode()); }
			}
			
			fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
		}
	}
	
	/** do nothing */
	public void cleanup() {}
	public void suspend() {}
	public void resume() {}
	
	/**
	 * Handles only FOCUS_LOST events. The field's string value is converted to a CORBA Any and
	 * stored in every entry named like the attribute, in both Nodes[0] and Nodes[1]. The loops do
	 * not stop at the first match, so a name present at both levels receives the same value twice.
	 * For example, a name found at index 2 of Nodes[0] replaces tmp[2].Value there. A
	 * SystemException is printed, and the old value is kept.
	 */
	final void checkAttribut(attributEvent e)
	{
		AttributComponent attr = (AttributComponent) e.getSource();
		
		if (e.getType() == attributEvent.FOCUS_LOST)
		{
			String attributename = attr.getDescribe().attributename;
			int i = 0;
			//recherche de la position correspondante a l'attribut de calatlet
			ProductAttribute[] tmp = this.getXNode().Nodes[0].AttributeList;
			
			while (i < tmp.length)
			{
				if (tmp[i].Name.equals(attributename))
				{
					try
					{
						Any currentvalue = ORB.init().create_any();
						//	saisie de la nouvelle valeur de l'attribut
						currentvalue = VpmUtilities.convertStringToAny((String) attr.getValue());
						tmp[i].Value = currentvalue;
					}
					catch (SystemException ex)
					{
						ex.printStackTrace();
					}
					
				}
				
				i++;
			}
			
			i = 0;
			tmp = getXNode().Nodes[1].AttributeList;
			
			while (i < tmp.length)
			{
				if (tmp[i].Name.equals(attributename))
				{
					try
					{
						Any currentvalue = ORB.init().create_any();
						//	saisie de la nouvelle valeur de l'attribut
						currentvalue = VpmUtilities.convertStringToAny((String) attr.getValue());
						tmp[i].Value = currentvalue;
					}
					catch (SystemException ex)
					{
						ex.printStackTrace();
					}
					
				}
				
				i++;
			}
		}
	}
	
}
