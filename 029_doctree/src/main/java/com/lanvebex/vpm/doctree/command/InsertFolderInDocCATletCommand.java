/*
 * Runs an insert-folder command on the node selected in a DocCATlet document tree. initialize
 * binds the shared models[0] and views[0] slots to the master CATlet's document model and view,
 * and must run before getXNode, getTitle or start, which all read models[0]. start checks the
 * selected node with the CommandManager, then builds an OK/Cancel dialog holding a
 * custom-attribute view and two radio-button groups. Pressing OK reaches actionPerformed, which
 * takes the new folder from the attribute view and hands it, the selected node and the radio
 * choices to DocumentModel.addNewFolder. Both start's error path and actionPerformed end the
 * command with an UNSELECTED event, and stop releases the dialog.
 */
package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandDialog;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.command.model.AttributsCustoModel;
import com.lanvebex.vpm.command.model.AttributsManager;
import com.lanvebex.vpm.command.view.AttributCustoView;
import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.model.DocumentModel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.command.CommandManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class InsertFolderInDocCATletCommand 
    extends Command 
    implements ActionListener
{
  //Dialog de la commande
  protected OKCancelCommandDialog dialog = null;

  //Le titre de la boite de dialogue
  private final String dialogTitle = VpmLanguage.VPMInstanceEditorRB
        .getString( "InsertFolderInDocViewCommandTitle" );

  //Les boites de dialogue des attributs custo
  protected AttributCustoView myViewAttribut = null;
  /**
   * A new model and view are made on each start, so attribute values do not carry over between
   * runs of the command.
   */
  protected AttributsCustoModel myModelAttribut = null;

  private SearchController qryCtrl;

  //Le manager d'attributs custo
  protected AttributsManager manager;

  /**
   * Built with the "insert" key; start asks it whether the selected node allows this command and,
   * if not, shows its error text.
   */
  protected CommandManager myManager = null;

  //Les radios boutons
  JRadioButton representationLink;
  /**
   * documentationLink and representationLink form one exclusive group; whether documentationLink
   * is selected becomes the third argument of addNewFolder.
   */
  JRadioButton documentationLink;
  /**
   * refConnected and instanceConnected form a second exclusive group that actionPerformed reads
   * only when the selected node is a part or product instance.
   */
  JRadioButton refConnected;
  JRadioButton instanceConnected;

  /**
   * These labels are loaded once per class from the product editor bundle, while dialogTitle comes
   * from the instance editor bundle for each command object.
   */
  private static final String LINK_TYPE_LABEL = VpmLanguage.VPMProductEditorRB
        .getString("LinkType.DialogItem");
  private static final String DOCUMENTATION_LABEL = VpmLanguage.VPMProductEditorRB
        .getString("Documentation.DialogButton");
  private static final String REPRESENTATION_LABEL = VpmLanguage.VPMProductEditorRB
        .getString("Representation.DialogButton");
  private static final String ATTACHED_TO_LABEL = VpmLanguage.VPMProductEditorRB
        .getString("AttachedTo.DialogItem");
  private static final String REFCONNECT_LABEL = VpmLanguage.VPMProductEditorRB
        .getString("Reference.DialogButton");
  private static final String IICONNECT_LABEL = VpmLanguage.VPMProductEditorRB
        .getString("Instance.DialogButton");

  public InsertFolderInDocCATletCommand()
  {
    super();
    // One model slot and one view slot; both stay null until initialize fills them.
    models = new Model [1] ;
    views = new ViewInterface [1] ;

    myManager = new CommandManager("insert");
  }

  public String getTitle()
  {
    //Le titre de la boite de dialogue est le titre par defaut
    //suivi du nom de l'objet selectionne
    if (getXNode() != null)
    {
      // The result is the default title, one space, then the selected node's Name.
      return new StringBuffer().append(dialogTitle).append(" ").append(getXNode().Name).toString();
    }
    else
    {
      return dialogTitle;
    }
  }

  //Recuperation de l'objet selectionne dans le arbre
  public XNode getXNode()
  {
    // Only the first selected node counts; the method returns null when the model has no selection
    // array or its first entry is null, and models[0] must already be a DocumentModel.
    if ((((DocumentModel)models[0]).getSelectedNodes2() != null) &&
        (((DocumentModel)models[0]).getSelectedNodes2()[0] != null))
    {
      return ((DocumentModel)models[0]).getSelectedNodes2()[0].getXNode();
    }
    else
    {
      return null;
    }
  }

  public void initialize()
  {
    // The view and model come from the master CATlet, so getMasterCATlet must be set before this
    // runs.
    views[0] = getMasterCATlet().getView();
    models[0] = ((DocCATlet) (getMasterCATlet())).getDocumentModel();

    qryCtrl = new SearchController(getMasterCATlet().getClientID(), getMasterCATlet().getServerHost());
    // An anonymous subclass with an empty body, so all behaviour is inherited from
    // AttributsManager; start passes it to the attribute view.
    manager = new AttributsManager()
    {
    };
  }

  //Demarrage de la commande
  //Creation de la boite de dialogue
  public void start()
  {
    //Si le type de l'objet ne permet pas cette commande
    if (!myManager.isValidCommand(getXNode()))
    {
      // The error box is parented on the master CATlet, and the UNSELECTED event ends the command
      // without any dialog being built.
      JOptionPane.showMessageDialog((Component)getMasterCATlet(), 
                                    myManager.getError(), 
                                    getTitle(), 
                                    JOptionPane.ERROR_MESSAGE);
      fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }
    else
    {
      dialog = new OKCancelCommandDialog((Component)getMasterCATlet(), getTitle());

      myModelAttribut = new AttributsCustoModel();
      myViewAttribut =
          new AttributCustoView("", myModelAttribut, "ENOVIA_VPMTPFolderVersion", "CATVpmVDACreate", "Folders");

      myViewAttribut.InitializeView();

      myViewAttribut.setControlers(dialog, manager, true, null);

      // Libelle pour masquer la toolbar
      myViewAttribut.setVisibleToolBar(false);

      //Creation des radios boutons
      documentationLink = new JRadioButton(DOCUMENTATION_LABEL,
                                           true);
      representationLink = new JRadioButton(REPRESENTATION_LABEL,
                                            false);

      ButtonGroup localGroup = new ButtonGroup();
      localGroup.add(documentationLink);
      localGroup.add(representationLink);

      JPanel local = new JPanel();
      local.add(new JLabel(LINK_TYPE_LABEL + "    "));
      local.add(documentationLink);
      local.add(representationLink);

      refConnected = new JRadioButton(REFCONNECT_LABEL, true);
      instanceConnected = new JRadioButton(IICONNECT_LABEL, false);
      ButtonGroup localAttached = new ButtonGroup();
      localAttached.add(refConnected);
      localAttached.add(instanceConnected);
      JPanel panelAttached = new JPanel();
      JLabel attachedLabel = new JLabel(ATTACHED_TO_LABEL + "    ");
      panelAttached.add(attachedLabel);
      panelAttached.add(refConnected);
      panelAttached.add(instanceConnected);
      refConnected.setSelected(true);

      // Le choix reference/instance n'a de sens que pour une instance
      if(!((getXNode().Type.equals("VPMBOPartInstance")) || (getXNode().Type.equals("VPMBOProductInstance"))))
      {
        attachedLabel.setVisible(false);
        refConnected.setVisible(false);
        instanceConnected.setVisible(false);
      }

      //***********************************************************
      //Ajout des composants a la fenetre
      //***********************************************************
      JPanel panel = new JPanel();
      // Vertical stack from top to bottom: attribute view, a blank label as spacer, the link-type
      // row, then the attached-to row.
      panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
      panel.add(myViewAttribut);
      JLabel labelAdd = new JLabel(" ");
      panel.add(labelAdd);

      panel.add(local);
      panel.add(panelAttached);

      // OK starts disabled; this class never enables it itself.
      dialog.OKButton.setEnabled(false);

      dialog.getContentPane().add("Center", panel);

      // Installation du listener
      dialog.stopCommandOnClose(this);

      //Ajout de la commande en ecoute
      dialog.OKButton.addActionListener(this);

      //Lie l'apparence de la boite de dialogue a la CATlet
      dialog.linkToComponent(getMasterCATlet());

      //Affiche la boite de dialogue
      dialog.centerDialog();
      dialog.show();
    }
  }

  /**
   * Only the OK button is registered with this listener; when start never built a dialog nothing
   * happens, otherwise the dialog is hidden first and the command always ends with UNSELECTED.
   */
  public void actionPerformed(ActionEvent evt)
  {
    // Both folder types are handed to the attribute view when it builds the new folder node.
    String[] folderTypes = {"ENOVIA_VPMTPFolderMaster", "ENOVIA_VPMTPFolderVersion"};

    //Si la boite de dialogue a ete activee
    if (dialog != null)
    {
      //Arret de l'apparition de la boite de dialogue
      dialog.setVisible(false);

      //Source => Evenement Ok
      if (evt.getSource() == dialog.OKButton)
      {
        //Recuperation du nouveau dossier
        //et initialisation des attributs custo
        XNode newFolder = myViewAttribut.getXNode(folderTypes);

        //Creation d'un nouveau lien
        boolean doInstance;

        // For a VPMBOPartInstance with Instance selected, doInstance is false; with Reference
        // selected it is true, and for any non-instance type it is always true, whatever the
        // hidden buttons hold.
        if ((getXNode().Type.equals("VPMBOPartInstance")) || (getXNode().Type.equals("VPMBOProductInstance")))
        {
          if (refConnected.isSelected())
          {
            doInstance = true;
          }
          else
          {
            doInstance = false;
          }
        }
        else
        {
          doInstance = true;
        }

        ((DocumentModel) models[0]).addNewFolder(newFolder,
                                                 getXNode(),
                                                 documentationLink.isSelected(),
                                                 doInstance);
      }

      //La commande s'arrete
      fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }
  }

  //Arret de la commande
  public void stop()
  {
    // myViewAttribut is assigned only in start's valid branch, just after dialog, so it shows that
    // a dialog exists; the listener is removed before dispose so no later OK press reaches this
    // command.
    if (myViewAttribut != null)
    {
      dialog.OKButton.removeActionListener(this);
      //Efface l'apparence
      dialog.unlinkToComponent(getMasterCATlet());
      dialog.dispose();
    }
  }

  /**
   * Nothing to release or pause here; all dialog teardown is done in stop.
   */
  public void cleanup()
  {
  }

  public void suspend()
  {
  }

  public void resume()
  {
  }
}
