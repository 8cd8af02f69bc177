/*
 * Creates a new version of the selected part in the instance tree from a reference part version.
 * The reference comes either from the VPM clipboard or from a search dialog. start checks the
 * selection and builds a date chooser, an action chooser or neither, depending on catlet settings,
 * then offers the clipboard reference or opens the search. actionPerformed routes the buttons of
 * the choosers and of the search dialog, and each confirming path ends in executeNewVersionFrom.
 * After the model reports the created version, partVerFromCreated captures it against an action
 * and writes the chosen action name back to the catlet; fields set in start are read later by
 * these handlers.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandDialog;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.awt.datatransfer.NodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.config.command.model.CfgModel;
import com.lanvebex.vpm.config.command.model.CfgStaticModel;
import com.lanvebex.vpm.config.command.view.ActionChooser;
import com.lanvebex.vpm.config.command.view.CfgDateChooser;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.product.event.PartVerFromCreatedEvent;
import com.lanvebex.vpm.product.event.PartVerFromCreatedEventListener;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Listens to the chooser and search dialog buttons, the search selection, the search dialog window
 * and the model's part-version-created events, so its state is spread over several callbacks.
 */
public class NewVersionFromCommand extends Command
  implements ActionListener, ListSelectionListener, PartVerFromCreatedEventListener, WindowListener
{
  private final String TITLE = VpmLanguage.VPMInstanceEditorRB.getString("command_newVersionFrom");
  private ItemInstanceModel myModel;
  private instanceClassView myView;
  /**
   * Decides in start whether the selected cell may take this command.
   */
  private CommandManager myManager;
  private VpmApplicationCATlet myCatlet;
  private XNode mySelectedXNode;
  private CellTree mySelectedCell;
  /**
   * Object type searched for in the query panel and named in the clipboard question.
   */
  private String QueryObjectType = "ENOVIA_VPMPartVersion";
  private SearchController QueryCtrl;
  private OKCancelCommandDialog QueryDialog;
  /**
   * Built in start only when the date setting is on; wherever both are tested, a non-null date
   * chooser is handled before the action chooser.
   */
  private CfgDateChooser _dateChooser = null;
  private ActionChooser _actionChooser = null;

  /**
   * Overwritten at each start from the model's date setting, so the initial values only matter
   * before the first start.
   */
  private boolean useDateChooser = true;
  private boolean useActionChooser = false;
  private Date date = null;
  private String action = null;
  /**
   * Action name put back into the catlet when a chooser is cancelled; read from the catlet in
   * initialize and replaced in partVerFromCreated.
   */
  private String priorActionName;

  /**
   * UUID of the last node of the selected XNode path, as last handed to the configuration model
   * with a date.
   */
  private byte[] _iUidII = null;
  /**
   * Reference version to copy from: set in start from the clipboard, or in actionPerformed from
   * the first search result.
   */
  private XNode _fromRef = null;

  private XNode partcreatedxnode = null;
  private String _pleaseSelectDate = VpmLanguage.VPMConfigRB.getString("pleaseSelectDate");
  private Trace cfgNewVersion = Trace.getInstance("CfgNewVersion");

  /**
   * Provides one view slot and one model slot, and a CommandManager keyed "version" for the
   * selection check in start.
   */
  public NewVersionFromCommand()
  {
    this.views = new ViewInterface[1];
    this.models = new Model[1];
    this.myManager = new CommandManager("version");
  }

  /**
   * Must run before start, which reads myCatlet, myModel and myView; registering here is what
   * routes creation events to partVerFromCreated.
   */
  public void initialize()
  {
    this.cfgNewVersion.println("NewVersionFromCommand: initialize()", 5);
    this.myCatlet = ((VpmApplicationCATlet)getMasterCATlet());
    this.priorActionName = this.myCatlet.getPriorActionName();
    this.myModel = this.myCatlet.getItemInstanceModel();
    this.myView = ((instanceClassView)this.myCatlet.getSubView(instanceClassView.class ));
    this.myModel.addPartVerFromCreatedEventListener(this);
  }

  public void cleanup()
  {
  }

  public void suspend()
  {
  }

  public void resume()
  {
  }

  public void start()
  {
    this.cfgNewVersion.println("NewVersionFromCommand: start()", 5);
    // Both settings are reread on every start, so a change applies to the next run of the command.
    this.useDateChooser = this.myModel.getApplicDateSetting();
    this.useActionChooser = this.myCatlet.getPropertiesAutoPartVerCapture();
    this.cfgNewVersion.println("Use Date Chooser?  " + this.useDateChooser + " / Use Action Chooser?  " + this.useActionChooser, 5);

    // The last cell of the selection is the target; with three cells selected, the third one is
    // used.
    CellTree[] currentSelection = this.myModel.getCurrentSelection();
    this.mySelectedCell = currentSelection[(currentSelection.length - 1)];
    // When the cell is rejected, a message is sent and CommandEvent.UNSELECTED ends the command before
    // anything is shown.
    if (!(this.myManager.isValidCommand(this.mySelectedCell))) {
      CommonSupport.sendNonAckMessage(1, VpmLanguage.VPMInstanceEditorRB.getString("error_object_norelease"));

      fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
      return;
    }
    this.mySelectedXNode = this.mySelectedCell.getXNode();

    String currentAction = this.myCatlet.getCurrentAction();
    // If action capture is on and no action is current, the user picks one: a combined chooser
    // (flag true) when dates are used, else an action-only chooser. If an action is current, it
    // fixes the auto-capture vector and only a date may be asked for. Otherwise a date chooser is
    // built only when dates are used, and with no chooser the version is made at once.
    if ((this.useActionChooser) && (currentAction == null))
    {
      if (this.useDateChooser) {
        this._dateChooser = new CfgDateChooser((JCATlet)getMasterCATlet(), this.myCatlet.getAutoCaptureVector(), this.myCatlet.getPriorActionName(), true);
      }
      else
        this._actionChooser = new ActionChooser((JCATlet)getMasterCATlet(), this.myCatlet.getAutoCaptureVector(), this.myCatlet.getPriorActionName());
    }
    else if (currentAction != null)
    {
      // The action XNode is looked up once and cached in the catlet, so later runs and
      // partVerFromCreated reuse it.
      XNode currentActionXNode = this.myCatlet.getCurrentActionXNode();
      if (currentActionXNode == null) {
        currentActionXNode = this.myModel.getActionXNode(currentAction);
        this.myCatlet.setCurrentActionXNode(currentActionXNode);
      }
      this.myCatlet.setAutoCaptureVector(currentActionXNode);

      if (this.useDateChooser)
        this._dateChooser = new CfgDateChooser((JCATlet)getMasterCATlet(), this.myCatlet.getAutoCaptureVector(), currentAction, false);
    }
    else if ((!this.useActionChooser) && (currentAction == null) && (this.useDateChooser)) {
      this._dateChooser = new CfgDateChooser((JCATlet)getMasterCATlet(), this.myCatlet.getAutoCaptureVector(), this.myCatlet.getPriorActionName(), false);
    }

    // Wiring the chooser buttons here lets actionPerformed finish the command once the user
    // confirms.
    if (this._dateChooser != null)
    {
      this._dateChooser.OKButton.addActionListener(this);
      this._dateChooser.cancelButton.addActionListener(this);
    }
    else if (this._actionChooser != null) {
      this._actionChooser.OKButton.addActionListener(this);
      this._actionChooser.cancelButton.addActionListener(this);
    }
    try
    {
      // A part version or part instance on the VPM clipboard is offered as the reference before
      // any search is shown.
      Transferable contents = VPMClipboard.clipboard.getContents(this);
      if ((contents != null) && (contents.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor))) {
        XNodeFlavor transferData = (XNodeFlavor)contents.getTransferData(VPMDatasFlavor.XnodeFlavor);
        if ((transferData.getType().equals("ENOVIA_VPMPartVersion")) || (transferData.getType().equals("VPMBOPartInstance")))
        {
          NodeFlavor[] nodeFlavors = transferData.getNodeFlavor();
          // The part version is the last node flavor, but for a part instance it is the one before
          // last. With three flavors, index 2 is used for a version and index 1 for an instance.
          int offset = 1;
          if (transferData.getType().equals("VPMBOPartInstance")) {
            offset = 2;
          }
          this._fromRef = this.myModel.getXNode(nodeFlavors[(nodeFlavors.length - offset)].s_uuid, "ENOVIA_VPMPartVersion");

          String question = VpmLanguage.VPMProductEditorRB.getString("UseCurrentQuestion") + " " + this.QueryObjectType;
          Object[] args = { this._fromRef.Nodes[(this._fromRef.Nodes.length - 1)].Name };
          question = MessageFormat.format(question, args);
          int answer = CATJOptionPane.showConfirmDialog(this.myCatlet, question, "", JOptionPane.YES_NO_OPTION);
          // On Yes the chooser is shown, or the version is made directly, and UNSELECTED is fired
          // right after. On No, or with other clipboard content, control falls through to the
          // search panel.
          if (answer == JOptionPane.YES_OPTION) {
            if (this._dateChooser != null) {
              this._dateChooser.centerDialog();
              this._dateChooser.show();
            }
            else if (this._actionChooser != null) {
              this._actionChooser.centerDialog();
              this._actionChooser.show();
            }
            else
            {
              executeNewVersionFrom(this.mySelectedXNode, this._fromRef, this.mySelectedCell);
            }
            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
            return;
          }
        }
      }
      launchQueryPanel(this.QueryObjectType);
    }
    catch (Exception e) {
      e.printStackTrace();
      CommonSupport.sendNonAckMessage(1, e.toString());
      fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }
  }

  public void stop()
  {
    this.cfgNewVersion.println("NewVersionFromCommand: stop()", 5);
    // QueryCtrl is set only by launchQueryPanel, so the search dialog is torn down only when a
    // search was opened.
    if (this.QueryCtrl != null) {
      this.QueryDialog.OKButton.removeActionListener(this);
      this.QueryDialog.cancelButton.removeActionListener(this);
      this.QueryDialog.unlinkToComponent(this.myCatlet);
      this.QueryDialog.dispose();
      this.QueryDialog.removeWindowListener(this);
    }
  }

  /**
   * The model call is made with flag 1. Only Error is caught and shown in the status bar;
   * exceptions go back to the caller, where start's catch block reports them.
   */
  private void executeNewVersionFrom(XNode selectedXNode, XNode fromRef, CellTree selectedCell)
  {
    this.cfgNewVersion.println("NewVersionFromCommand: executeNewVersionFrom()", 5);
    try {
      XNode newVersion = this.myModel.newVersionFrom(selectedXNode, fromRef, selectedCell, 1);
      this.myView.setAsModified(newVersion);
      // The success text is formatted with the localized command name as its argument.
      Object[] args = { VpmLanguage.VPMInstanceEditorRB.getString("command_newVersionFrom") };
      String message = MessageFormat.format(VpmLanguage.VPMInstanceEditorRB.getString("flag_succes_statusbar"), args);
      this.myCatlet.displayStatusBarMessage(message);
    } catch (Error e) {
      this.myCatlet.displayStatusBarMessage(e.getMessage());
    }
  }

  private void launchQueryPanel(String objectType)
  {
    // A date chooser built in start is closed and disposed before the search opens. The field
    // keeps the reference, so the search OK handler can show it again.
    if (this._dateChooser != null)
    {
      this._dateChooser.hide();
      this._dateChooser.closeDialog();
      this._dateChooser.setVisible(false);
      this._dateChooser.dispose();
    }

    this.cfgNewVersion.println("NewVersionFromCommand: launchQueryPanel()", 5);
    QueryCtrl = new SearchController(this.myCatlet.getClientID(), this.myCatlet.getServerHost());

    ((JComponent)QueryCtrl).setPreferredSize(new Dimension(700, 450));
    // Selection changes reach valueChanged, which enables OK only while a result is selected.
    QueryCtrl.addSelectionListener(this);

    QueryCtrl.setCurrentObjectType(objectType);
    QueryDialog = new OKCancelCommandDialog(this.myCatlet, "Search " + objectType);

    QueryDialog.add("Center", QueryCtrl.getGUI());
    QueryDialog.OKButton.addActionListener(this);
    // OK starts disabled, so the search cannot be confirmed before a result is picked.
    QueryDialog.OKButton.setEnabled(false);
    QueryDialog.OKButton.setDefaultCapable(true);

    QueryDialog.cancelButton.addActionListener(this);
    QueryDialog.addWindowListener(this);
    QueryDialog.linkToComponent(this.myCatlet);
    // The dialog is told to stop this command when it closes.
    QueryDialog.stopCommandOnClose(this);
    QueryDialog.centerDialog();
    QueryDialog.show();
  }

  /**
   * The configuration model receives the date and the target UUID before the new version is
   * created, so the order of the two calls matters. If no XNode was kept, the last cell of the
   * current selection is used.
   */
  private void setDateForNewVersion(Date versionDate)
  {
    this.cfgNewVersion.println("NewVersionFromCommand: setDateForNewVersion()", 5);

    CfgModel cfgModel = CfgStaticModel.getCfgModel();
    if (this.mySelectedXNode == null) {
      CellTree[] currentSelection = this.myModel.getCurrentSelection();
      this.mySelectedCell = currentSelection[(currentSelection.length - 1)];
      this.mySelectedXNode = this.mySelectedCell.getXNode();
    }

    int length = this.mySelectedXNode.Nodes.length;
    // A path of four nodes gives the UUID of Nodes[3].
    this._iUidII = this.mySelectedXNode.Nodes[(length - 1)].UUID;

    cfgModel.newVersion(versionDate, this._iUidII);

    executeNewVersionFrom(this.mySelectedXNode, this._fromRef, this.mySelectedCell);
  }

  /**
   * Chooser buttons are tested before the search dialog buttons, and UNSELECTED is fired after
   * every branch.
   */
  public void actionPerformed(ActionEvent event)
  {
    this.cfgNewVersion.println("NewVersionFromCommand: actionPerformed()", 5);

    if ((this._dateChooser != null) && (event.getSource().equals(this._dateChooser.OKButton))) {
      this.date = this._dateChooser.getDate();
      // The action is read from the chooser only when no action is current and auto capture is on.
      if ((this.myCatlet.getCurrentAction() == null) && (this.myCatlet.getPropertiesAutoPartVerCapture()))
        this.action = this._dateChooser.getAction();
      // With no date, a warning is sent and the chooser stays open, but the command event at the
      // end is still fired.
      if (this.date == null) {
        CommonSupport.sendNonAckMessage(2, this._pleaseSelectDate);
      }
      else
      {
        // The version is made first; then the chooser's auto-capture vector is copied to the
        // catlet and the chooser is closed.
        setDateForNewVersion(this.date);
        this.myCatlet.setAutoCaptureVector(this._dateChooser.getAutoCaptureVector());
        this._dateChooser.closeDialog();
        this._dateChooser.setVisible(false);
        this._dateChooser.dispose();
        System.out.println("newVersionFrom successful");
      }

    }
    else if ((this._dateChooser != null) && (event.getSource().equals(this._dateChooser.cancelButton))) {
      // Cancel restores the action name recorded by partVerFromCreated, else the one the CATlet
      // held at initialize.
      this.myCatlet.setPriorActionName(this.priorActionName);
      this._dateChooser.closeDialog();
      this._dateChooser.setVisible(false);
      this._dateChooser.dispose();
    } else if ((this._actionChooser != null) && (event.getSource().equals(this._actionChooser.OKButton))) {
      // The action chooser supplies no date, so no configuration date is set before the version is
      // made.
      if ((this.myCatlet.getCurrentAction() == null) && (this.useActionChooser))
        this.action = this._actionChooser.getAction();
      executeNewVersionFrom(this.mySelectedXNode, this._fromRef, this.mySelectedCell);
      this.myCatlet.setAutoCaptureVector(this._actionChooser.getAutoCaptureVector());
      this._actionChooser.closeDialog();
      this._actionChooser.setVisible(false);
      this._actionChooser.dispose();
    }
    else if ((this._actionChooser != null) && (event.getSource().equals(this._actionChooser.cancelButton))) {
      this.myCatlet.setPriorActionName(this.priorActionName);
      this._actionChooser.closeDialog();
      this._actionChooser.setVisible(false);
      this._actionChooser.dispose();
    }
    else if (event.getSource() == this.QueryDialog.cancelButton)
    {
      if (this._dateChooser != null) {
        this._dateChooser.closeDialog();
        this._dateChooser.setVisible(false);
        this._dateChooser.dispose();
      }
      this.QueryDialog.cancelButton.removeActionListener(this);
      this.QueryDialog.removeWindowListener(this);
      CommonSupport.hideWaitingCursor();
    }
    else if (event.getSource() == this.QueryDialog.OKButton) {
      // Only the first selected result becomes the reference; an empty selection leads straight to
      // the command event.
      Vector selection = this.QueryCtrl.getSelection();
      if (selection.size() > 0) {
        this._fromRef = ((XNode)selection.elementAt(0));
        if (this._dateChooser != null) {
          this._dateChooser.centerDialog();
          this._dateChooser.show();
        }
        else if (this._actionChooser != null) {
          this._actionChooser.centerDialog();
          this._actionChooser.show();
        }
        else
        {
          executeNewVersionFrom(this.mySelectedXNode, this._fromRef, this.mySelectedCell);
        }
      }
    }
    // Ends the command for every event, including a chooser that is left open.
    fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
  }

  /**
   * Called by the item instance model once a version has been created from a reference; the XNode
   * is stored in the catlet before any capture.
   */
  public void partVerFromCreated(PartVerFromCreatedEvent event)
  {
    this.cfgNewVersion.println("NewVersionFromCommand: partVerFromCreated()", 5);

    this.partcreatedxnode = event.getXNode();
    if (this.partcreatedxnode == null) {
      this.cfgNewVersion.println("partcreatedxnode is null");
    }
    else {
      this.myCatlet.setPartCreatedXnode(this.partcreatedxnode);

      String currentAction = this.myCatlet.getCurrentAction();

      // A current action captures the creation against its cached XNode. Without one, and with
      // auto capture on, the first XNode from the chooser in use is taken, and its name becomes
      // the prior action name that a later cancel restores.
      if (currentAction != null) {
        this.cfgNewVersion.println("The value of actionName is " + currentAction);
        XNode currentActionXNode = this.myCatlet.getCurrentActionXNode();
        if (currentActionXNode == null) {
          currentActionXNode = this.myModel.getActionXNode(currentAction);
          this.myCatlet.setCurrentActionXNode(currentActionXNode);
        }
        this.myCatlet.capturePartCreation(currentActionXNode);
      }
      else if ((currentAction == null) && (this.myCatlet.getPropertiesAutoPartVerCapture()))
      {
        System.out.println("The value of action is " + this.action);
        XNode firstXNode = null;
        if (this._dateChooser != null)
          firstXNode = this._dateChooser.getFirstXNode();
        else if (this._actionChooser != null) {
          firstXNode = this._actionChooser.getFirstXNode();
        }
        this.myCatlet.capturePartCreation(firstXNode);
        this.priorActionName = firstXNode.Name;
        this.myCatlet.setPriorActionName(this.priorActionName);
      }
    }
  }
  /**
   * Keeps the search OK button in step with the result selection and moves focus to it once
   * enabled.
   */
  public void valueChanged(ListSelectionEvent event) {
    this.cfgNewVersion.println("NewVersionFromCommand: valueChanged()", 5);
    if (this.QueryCtrl.getSelection().size() == 0) {
      this.QueryDialog.OKButton.setEnabled(false);
    } else {
      this.QueryDialog.OKButton.setEnabled(true);
      this.QueryDialog.OKButton.requestFocus();
    }
  }
  public void windowActivated(WindowEvent event) {  }
  public void windowClosed(WindowEvent event) {  }

  /**
   * Mirrors the search cancel branch of actionPerformed, but fires no command event.
   */
  public void windowClosing(WindowEvent event) {
    System.out.println("LCS windowClosed");
    if (this._dateChooser != null) {
      this._dateChooser.closeDialog();
      this._dateChooser.setVisible(false);
      this._dateChooser.dispose();
    }
    this.QueryDialog.cancelButton.removeActionListener(this);
    this.QueryDialog.removeWindowListener(this);
    CommonSupport.hideWaitingCursor();
  }

  public void windowDeactivated(WindowEvent event) {  }
  public void windowDeiconified(WindowEvent event) {  }
  public void windowIconified(WindowEvent event) {  }
  public void windowOpened(WindowEvent event) {  }


   }
