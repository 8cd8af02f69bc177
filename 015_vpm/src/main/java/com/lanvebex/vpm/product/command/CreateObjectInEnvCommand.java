/*
 * Runs an insert command on the first selected tree cell. It first checks the target with a
 * CommandManager, then shows an OK/Cancel dialog holding a creation form that offers a
 * part-instance creator and a product-instance creator. The form's model reports an "addObject"
 * property change, which enables OK. OK stores the form's pending object, gathers every created
 * XNode and passes them to the model's view update under the selected node; Cancel cuts the
 * created objects that allow it. Every button action ends with an UNSELECTED command event, and
 * stop, which suspend also calls, unhooks the listeners and releases the dialog and the form.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.JCATletAbstract;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.ModelAbstract;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.createForm.createFormCatlet;
import com.lanvebex.vpm.base.createForm.model.createFormModel;
import com.lanvebex.vpm.base.createForm.object.DefaultCreatedObject;
import com.lanvebex.vpm.base.createForm.object.createObject;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.createObject.createPartInstance;
import com.lanvebex.vpm.createObject.createProductInstance;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.JOptionPane;

public class CreateObjectInEnvCommand extends DefaultCommand implements ActionListener, PropertyChangeListener {

  /** name of the menu with I.I.*/
  private final String TITLE = VpmLanguage.VPMInstanceEditorRB.getString("InsertIIPanel_Title");

  /** menu dialog */
  protected OKCancelCommandDialog myDialog;
  /**
   * Cell the command acts on. It is filled lazily from the first entry of the model's current
   * selection and flagged with setActionOn(true) until stop clears the flag.
   */
  private CellTree mySelection = null;
  /**
   * Decides whether the selected XNode accepts an insert, and holds the error text shown when it
   * does not.
   */
  protected CommandManager myManager = new CommandManager("insert");
  protected createFormCatlet myForm;
  /**
   * The two creators handed to the form. Index 0 is the part-instance creator and index 1 the
   * product-instance creator, an order that stop relies on when it casts them.
   */
  private createObject[] lstCreate;
  protected static Trace CreateObjectTrace = Trace.getInstance("CreateObject");

  /**
   * @return the XNode of the selection.
   */
  public XNode getXNode() {
    // Only the first selected cell is used, so an empty selection array would fail here.
    if (mySelection == null)
      mySelection = super.myModel.getCurrentSelection()[0];
    mySelection.setActionOn(true);
    return mySelection.getXNode();
  }

  /**
   * @return the title of the command.
   */
  public String getTitle() {
    if (mySelection == null)
      mySelection = super.myModel.getCurrentSelection()[0];
    return new StringBuffer().append(TITLE).append(" : ").append(mySelection.toString()).toString();
  }

  /**
   * Builds the menu dialog.
   */
  public void initialize() {
    super.initialize();
    myDialog = new OKCancelCommandDialog((Component)getMasterCATlet(), this.getTitle());
  }

  /**
   * Shows the creation form in the dialog.
   */
  public void start() {
    // When the insert is refused, the error is shown and UNSELECTED ends the command before any
    // form is built.
    if (!myManager.isValidCommand(this.getXNode())) {
      JOptionPane.showMessageDialog((Component)getMasterCATlet(), myManager.getError(), this.getTitle(), JOptionPane.ERROR_MESSAGE);
      fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
      return;
    }

    // getXNode above has already filled mySelection, so this gate depends only on isStart for the
    // cell's path.
    if (mySelection != null && !isStart(mySelection.getPath())) {
      this.fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
      return;
    }
    lstCreate = new createObject[2];
    lstCreate[0] = new createPartInstance(this.getXNode(), super.myModel);
    ((createPartInstance)lstCreate[0]).setDialogControl(myDialog);
    lstCreate[1] = new createProductInstance(this.getXNode(), super.myModel);
    ((createProductInstance)lstCreate[1]).setDialogControl(myDialog);
    myForm = new createFormCatlet("CreateObject", lstCreate);
    ((ModelAbstract)myForm.getModel()).addPropertyChangeListener(this);
    myDialog.getContentPane().add("Center", myForm);
    myDialog.linkToComponent(getMasterCATlet());
    myDialog.OKButton.addActionListener(this);
    // OK stays disabled until the form model reports an "addObject" change through propertyChange.
    myDialog.OKButton.setEnabled(false);
    myDialog.cancelButton.addActionListener(this);
    Dimension DlgSize = new Dimension(680, 440);
    myDialog.setSize(DlgSize);
    Point loc = ((Component)getMasterCATlet()).getLocationOnScreen();
    Dimension psize = ((Component)getMasterCATlet()).getSize();
    // Centres the dialog on the master CATlet using the 680x440 size. For a parent at (100, 50)
    // sized 1000x800 this gives (100 + 500 - 340, 50 + 400 - 220) = (260, 230).
    myDialog.setLocation(loc.x + (psize.width / 2) - (DlgSize.width / 2), loc.y + (psize.height / 2) - (DlgSize.height / 2));
    // The final size is applied after positioning, so the top-left corner computed above is kept.
    myDialog.setSize(604, 572);
    myDialog.show();

  }

  /**
   * is called when a property change is fired.
   */
  public void propertyChange(PropertyChangeEvent e) {
    if (e.getPropertyName().equals("addObject"))
      myDialog.OKButton.setEnabled(true);
  }

  public void actionPerformed(ActionEvent e) {

    // Cancel cuts only the created objects that report themselves deletable; null entries are
    // skipped.
    if (e.getSource() == myDialog.cancelButton) {
      //si new object alors on supprime le cree

      DefaultCreatedObject[] lst = myForm.getListOfCreatedObject();
      int nbElem = lst.length;
      for (int i = 0; i < nbElem; i++) {
        if (lst[i] != null && lst[i].isDeletable())
          lst[i].cutObject(false); //suppression l'objet que l inon a garde
      }

    } else if (e.getSource() == myDialog.OKButton) {
      // An object still being edited is added to the form's list first when it allows this, so it
      // is included in the update below.
      createObject temp = ((createFormModel)myForm.getModel()).getCurrentObject();
      //si objet en cours de creation pas encore persiste
      if (temp != null && temp.isPossibleToAddObject())
        ((createFormModel)myForm.getModel()).addObjectInList(temp);
      //puis on s occupe de la lise de ceux a persiste
      DefaultCreatedObject[] lst = myForm.getListOfCreatedObject();
      int nbElem = lst.length;
      if (nbElem > 0) {
        Vector nod = new Vector(nbElem);
        for (int i = 0; i < nbElem; i++) {
          if (lst[i] != null)
            nod.addElement(lst[i].getCreatedObject());
          else
            CreateObjectTrace.println("[CreateObjectInEnvCommand] object null");
        }
        // Null entries were skipped, so the view update runs only when at least one created XNode
        // remains.
        if (nod.size() > 0) {
          XNode[] Nodes = new XNode[nod.size()];
          nod.copyInto(Nodes);
          super.myModel.updateViewSeq(this.getXNode(), Nodes);
        } else
          CreateObjectTrace.println("[CreateObjectInEnvCommand] pas de updateViewSeq car pas de nouvel object");
      }
    }
    // Reached for every action, so both buttons end the command the same way.
    fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
  }

  /**
   * stop the command.<br>
   * unregister the dialog box.
   */
  public void stop() {
    if (myDialog != null) {
      myDialog.OKButton.removeActionListener(this);
      myDialog.cancelButton.removeActionListener(this);
      myDialog.unlinkToComponent(getMasterCATlet());
      myDialog.dispose();
    }
    if (mySelection != null)
      mySelection.setActionOn(false);
    if (myForm != null) {
      ((ModelAbstract)myForm.getModel()).removePropertyChangeListener(this);
      // These casts rely on the order set in start; both creators are removed from the shared
      // clipboard's listeners.
      VPMClipboard.clipboard.removePropertyChangeListener((createPartInstance)lstCreate[0]);
      VPMClipboard.clipboard.removePropertyChangeListener((createProductInstance)lstCreate[1]);
      ((JCATletAbstract)myForm).stop();
      ((JCATlet)myForm).doCleanup();
    }
  }

  public void cleanup() {
    if (myForm != null)
      myForm.cleanup();
  }

  /**
   * is called when the application is suspended.<br>
   * stop the command.
   */
  public void suspend() {
    this.stop();
  }

  /**
   * is called when the application is resumed.<br>
   * start the command.
   */
  public void resume() {
    // Resuming runs start again, so the insert check and the form are repeated.
    this.start();
  }
}
