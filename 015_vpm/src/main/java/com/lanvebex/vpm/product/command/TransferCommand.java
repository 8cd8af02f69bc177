/*
 * Runs an ownership transfer for the items selected in the instance view. initialize binds the
 * command to the application's item-instance model, its view and the enclosing frame. start reads
 * the current selection and uses its lock status to decide which parts (instance, reference) may
 * be transferred. It then opens a transfer dialog with checkboxes for those parts and their
 * document roles. actionPerformed keeps the dialog's transfer button and role boxes in step with
 * the part checkboxes. When the dialog reports a new recipient, propertyChange sends the selected
 * nodes and chosen options to the model's transfer, shows the outcome and refreshes lock status;
 * initialize must run before start.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceEvent;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.model.TransferModel;
import com.lanvebex.vpm.product.catlet.model.object.CellTreeNode;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.product.command.model.Owner;
import com.lanvebex.vpm.product.command.view.GenericTransfer;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class TransferCommand extends Command
  implements PropertyChangeListener, ActionListener
{
  /**
   * Snapshot of the model's current selection, taken in start and reused by propertyChange when
   * the transfer is confirmed.
   */
  protected CellTree[] selection;
  private PropertyChangeSupport supportEvent = new PropertyChangeSupport(this);

  private JCheckBox p_inst = null;
  private JCheckBox p_vers = null;
  private Trace transferCommandTrace;
  private GenericTransfer transferDialog = null;
  protected LogonEvent logon = null;
  /**
   * Node of the first selected item; its Type decides which dialog is built and which option
   * labels and prefixes are used.
   */
  private XNode xferXNode = null;
  private boolean isNothingToDo = false;
  private static final String PRIMARY_DOC_ROLE = EnoviaLanguage.DocumentDirectorRB.getString("Primary");
  private static final String SECONDARY_DOC_ROLE = EnoviaLanguage.DocumentDirectorRB.getString("Secondary");
  private static final String NONE_DOC_ROLE = EnoviaLanguage.DocumentDirectorRB.getString("None");
  private static final String DOCUMENT_ROLE = EnoviaLanguage.DocumentDirectorRB.getString("DocumentRole");
  private JCheckBox primaryDocII;
  private JCheckBox secondaryDocII;
  private JCheckBox noneDocII;
  private JCheckBox primaryDocPV;
  private JCheckBox secondaryDocPV;
  private JCheckBox noneDocPV;
  /**
   * Owners read from the last and second-to-last entries of the first selected node's Nodes array;
   * actionPerformed compares them to pick the old owner shown in the dialog.
   */
  private Owner ownerII, ownerPV;
  private Container parent;
  /**
   * Set by checkLocksForEnablement and read by defineExtraOptionsPanel; start builds the options
   * dialog only when at least one is true.
   */
  private boolean enableInstance = false, enableReference = false;
  /**
   * Lower-cased so it can be compared with lock owners, which are also lower-cased before
   * comparison.
   */
  private String logonUser;

  /**
   * Read once when the class loads; true only when the parameter is present and equals TRUE in any
   * letter case, so an absent parameter means false.
   */
  private static boolean ENOVIAR16_TRANSFERPS = (CommonSupport.getParameter("ENOVIA_R16TransferPS") != null && CommonSupport.getParameter("ENOVIA_R16TransferPS").equalsIgnoreCase("TRUE"));
  private static boolean ENOVIAR16_ASSOC_DOC_TO_PS = (CommonSupport.getParameter("ENOVIA_R16AssociateDocToPS") != null && CommonSupport.getParameter("ENOVIA_R16AssociateDocToPS").equalsIgnoreCase("TRUE"));


  /**
   * The view and model arrays hold one slot each; initialize fills both slots.
   */
  public TransferCommand()
  {
    this.transferCommandTrace = Trace.getInstance("TransferCommand");
    this.views = new ViewInterface[1];
    this.models = new Model[1];
  }
  public void suspend()
  {
  }

  public void resume()
  {
  }

  /**
   * Nothing happens for an empty or missing selection, or when the first node has no Nodes array,
   * so no dialog opens and no event is fired in those cases.
   */
  public void start() {
    this.selection = ((ItemInstanceModel)this.models[0]).getCurrentSelection();
    if ((this.selection != null) && (this.selection.length > 0)) {
      this.xferXNode = this.selection[0].getXNode();
      if ((this.xferXNode == null) || (this.xferXNode.Nodes == null)) {
        return;
      }
      // For example, with three entries in Nodes the instance owner comes from index 2 and the
      // reference owner from index 1.
      int index = this.xferXNode.Nodes.length - 1;
      this.ownerII = TransferModel.getOwner(this.xferXNode, index);
      this.ownerPV = TransferModel.getOwner(this.xferXNode, index - 1);
      this.transferDialog = null;
      // Tech-pack versions get the plain dialog with no part or document-role options; every other
      // type goes through the lock checks first.
      if (this.xferXNode.Type.equals("ENOVIA_V514TechPackVersion")) {
        this.transferDialog = new GenericTransfer((Frame)this.parent, this.ownerII);
      }
      else {
        checkLocksForEnablement();
        if ((this.enableInstance) || (this.enableReference))
        {
          JPanel panel = defineExtraOptionsPanel();
          this.transferDialog =
            new GenericTransfer((Frame)this.parent, this.ownerII, panel);
        }
      }
      // A null dialog means no part could be transferred, so the user is told and the command
      // deselects itself and drops its listeners straight away.
      if (this.transferDialog != null) {
        this.transferDialog.addPropertyChangeListener(this);
        // Closing the window deselects the command, matching what propertyChange does after a
        // completed transfer.
        this.transferDialog.addWindowListener(new WindowAdapter() {
          public void windowClosing(WindowEvent e) {
            TransferCommand.this.fireCommandEvent(new CommandEvent(TransferCommand.this, TransferCommand.this, CommandEvent.UNSELECTED));
          } } );
        VpmUtilities.displayDialog(this.transferDialog);
        getMasterCATlet().displayStatusBarMessage(GenericTransfer.helpmsg_transfer_instance);
      } else {
        CommonSupport.sendNonAckMessage(0, VpmLanguage.VPMProductEditorRB.getString("noTransfer_action"));
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
        cleanup();
      }
    }
  }

  /**
   * Removes the help message that start put in the status bar.
   */
  public void stop() {
    getMasterCATlet().hideStatusBarMessage(GenericTransfer.helpmsg_transfer_instance);
  }

  /**
   * Detaches this command from the model, the dialog and both part checkboxes; safe to call when
   * the dialog or checkboxes were never created, because each is null-checked.
   */
  public void cleanup() {
    ((ItemInstanceModel)this.models[0]).removePropertyChangeListener(this);
    if (this.transferDialog != null)
      this.transferDialog.removePropertyChangeListener(this);
    if (this.p_inst != null)
      this.p_inst.removeActionListener(this);
    if (this.p_vers != null)
      this.p_vers.removeActionListener(this);
  }

  /**
   * Must run before start: it sets the model, view, logon user and parent frame that start and
   * propertyChange rely on.
   */
  public void initialize() {
    this.logon = ((VpmApplicationCATlet)getMasterCATlet()).getLogonEvent();
    this.models[0] = ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel();
    this.views[0] = ((VpmApplicationCATlet)getMasterCATlet()).getSubView(instanceClassView.class);
    ((ItemInstanceModel)this.models[0]).addPropertyChangeListener(this);
    this.logonUser = ENOVTypesManager.getCurrentUser().toLowerCase();
    // Walks up the component tree from the view's GUI until it reaches a Frame; this assumes the
    // view sits inside a Frame, which start and propertyChange later cast parent to.
    for (this.parent = this.views[0].getGUI().getParent(); !(this.parent instanceof Frame); this.parent = this.parent.getParent());
  }

  public boolean isDeletable() {
    return false;
  }

  public void runCommand() {
  }

  private JPanel defineMiddlePanel(CellTree[] tree)
  {
    if (tree[0].getXNode().Type.equals("ENOVIA_V514TechPackVersion")) {
      return null;
    }
    this.isNothingToDo = false;
    boolean enableInstance = false;
    boolean enableReference = false;
    boolean productInstanceFound = false;
    String logonUser = ENOVTypesManager.getCurrentUser().toLowerCase();

    if (!tree[0].getXNode().Type.equals("ENOVIA_V514TechPackVersion")) {
      for (int i = 0; i < tree.length; i++) {
        XNode pc = tree[i].getXNode();
        VpmUtilities.dumpXNode(pc);

        if (tree[i] == null) continue;
        if (tree[i].getXNode().Type.equals("VPMBOProductInstance")) {
          enableReference = false;
          productInstanceFound = true;
          this.transferCommandTrace.println("Do not allow transfer reference because a product instance is selected ");
          if ((tree[i].getLockStatus().status.equals("locked")) && 
            (tree[i].getLockStatus().owner.toLowerCase().equals(logonUser))) {
            enableInstance = true;
          }
        }

        this.transferCommandTrace.println(new StringBuffer().append("status is ").append(tree[i].getLockStatus().status).toString());

        if ((!tree[i].getLockStatus().status.equals("ref_locked")) && 
          (tree[i].getLockStatus().owner.toLowerCase().equals(logonUser))) {
          enableInstance = true;
        }

        if ((productInstanceFound) || 
          (tree[i].getLockStatus().status.equals("part_locked")) || 
          (!tree[i].getLockStatus().ownerRef.toLowerCase().equals(logonUser)))
          continue;
        enableReference = true;
      }

      if ((!enableReference) && (!enableInstance))
      {
        this.isNothingToDo = true;
      }

      this.transferCommandTrace.println(new StringBuffer().append("enableInstance/enableReference = ").append(enableInstance).append("/").append(enableReference).toString());
      Insets insets = new Insets(6, 8, 6, 8);

      JPanel tempPanel = new JPanel();
      tempPanel.setLayout(new GridBagLayout());

      this.p_inst = new JCheckBox(VpmLanguage.VPMInstanceEditorRB.getString("partInstance"), true);
      this.p_inst.addActionListener(this);
      if (!enableInstance) {
        this.p_inst.setSelected(enableInstance);
        this.p_inst.setEnabled(enableInstance);
      }

      this.p_vers = new JCheckBox(VpmLanguage.VPMInstanceEditorRB.getString("partReference"), true);
      this.p_vers.addActionListener(this);
      if (!enableReference) {
        this.p_vers.setEnabled(enableReference);
        this.p_vers.setSelected(enableReference);
      }

      GenericTransfer.makeComponent(tempPanel, this.p_inst, 0, 0, 1, 1, 0.0D, 0.0D, insets);
      GenericTransfer.makeComponent(tempPanel, this.p_vers, 1, 0, 1, 1, 0.0D, 0.0D, insets);

      return tempPanel;
    }

    return null;
  }

  /**
   * Starts with both parts allowed and narrows that only for a single selection; with two or more
   * selected items both flags stay true and no lock is checked.
   */
  private void checkLocksForEnablement()
  {
    this.transferCommandTrace.println("TransferCommand.checkLocksForEnablement");
    this.transferCommandTrace.println(new StringBuffer().append("***Current user: ").append(this.logonUser).toString());
    this.enableInstance = true;
    this.enableReference = true;

    if (this.selection.length == 1)
    {
      // Owner and reference owner are lower-cased to match logonUser, which is lower-cased in
      // initialize.
      String lockedUser = this.selection[0].getLockStatus().owner.toLowerCase();
      String lockStatus = this.selection[0].getLockStatus().status;
      String lockedUserRef = this.selection[0].getLockStatus().ownerRef.toLowerCase();

      this.transferCommandTrace.println(new StringBuffer().append("***Lock status: ").append(lockStatus).toString());
      this.transferCommandTrace.println(new StringBuffer().append("***Locked user: ").append(lockedUser).toString());
      this.transferCommandTrace.println(new StringBuffer().append("***Locked userRef: ").append(lockedUserRef).toString());

      // For a product instance the reference flag follows the R16 transfer parameter alone, and
      // the instance flag stays true.
      if (this.selection[0].getXNode().Type.equals("VPMBOProductInstance"))
      {
        if (ENOVIAR16_TRANSFERPS)
          this.enableReference = true;
        else
          this.enableReference = false;
      }
      else {
        // A reference lock held by someone else blocks the reference; a part lock held by someone
        // else blocks the instance, for example status part_locked with owner bob while the user
        // is alice gives enableInstance false.
        if (("ref_locked".equals(lockStatus)) && 
          (!this.logonUser.equals(lockedUserRef))) {
          this.enableReference = false;
        }

        if (("part_locked".equals(lockStatus)) && 
          (!this.logonUser.equals(lockedUser)))
          this.enableInstance = false;
      }
    }
    this.transferCommandTrace.println(new StringBuffer().append("***enableInstance/enableReference = ").append(this.enableInstance).append("/").append(this.enableReference).toString());
  }

  /**
   * Builds a four-column grid: row 0 holds the instance checkbox, row 1 its document-role label
   * and three role boxes, row 2 the reference checkbox, and row 3 its role boxes. It must run
   * after checkLocksForEnablement, whose flags set the initial states.
   */
  private JPanel defineExtraOptionsPanel()
  {
    JPanel panel = new JPanel();
    panel.setLayout(new GridBagLayout());

    JLabel docRole1 = new JLabel(DOCUMENT_ROLE);

    // With the R16 transfer parameter on and a product instance selected, the two checkboxes are
    // labelled as product instance and product specification instead of part instance and part
    // reference.
    if ((ENOVIAR16_TRANSFERPS) && (this.xferXNode.Type.equals("VPMBOProductInstance")))
      this.p_inst = new JCheckBox(EnoviaLanguage.ENOVLabelsCommonRB.getString("VPMBOProductInstance"));
    else {
      this.p_inst = new JCheckBox(VpmLanguage.VPMInstanceEditorRB.getString("partInstance"));
    }
    this.p_inst.addActionListener(this);
    this.primaryDocII = new JCheckBox(PRIMARY_DOC_ROLE);
    this.secondaryDocII = new JCheckBox(SECONDARY_DOC_ROLE);
    this.noneDocII = new JCheckBox(NONE_DOC_ROLE);

    // The instance checkbox starts both enabled and ticked exactly when the instance may be
    // transferred, and its role boxes follow it.
    this.p_inst.setEnabled(this.enableInstance);
    this.p_inst.setSelected(this.enableInstance);
    setIIDocOptions(this.enableInstance);

    GridBagConstraints constraints = new GridBagConstraints();
    constraints.weightx = 1.0D; constraints.weighty = 1.0D;
    constraints.insets = new Insets(6, 8, 6, 8);
    constraints.anchor = GridBagConstraints.WEST;
    GenericTransfer.add1Component(panel, this.p_inst, constraints, 0, 0, 1, 1);

    constraints.anchor = GridBagConstraints.EAST;
    GenericTransfer.add1Component(panel, docRole1, constraints, 0, 1, 1, 1);

    constraints.anchor = GridBagConstraints.CENTER;
    GenericTransfer.add1Component(panel, this.primaryDocII, constraints, 1, 1, 1, 1);
    GenericTransfer.add1Component(panel, this.secondaryDocII, constraints, 2, 1, 1, 1);
    GenericTransfer.add1Component(panel, this.noneDocII, constraints, 3, 1, 1, 1);

    JLabel docRole2 = new JLabel(DOCUMENT_ROLE);

    if ((ENOVIAR16_TRANSFERPS) && (this.xferXNode.Type.equals("VPMBOProductInstance")))
      this.p_vers = new JCheckBox(VpmLanguage.APPLIRB.getString("VPMProductSpecification"));
    else {
      this.p_vers = new JCheckBox(VpmLanguage.VPMInstanceEditorRB.getString("partReference"));
    }
    this.p_vers.addActionListener(this);
    this.primaryDocPV = new JCheckBox(PRIMARY_DOC_ROLE);
    this.secondaryDocPV = new JCheckBox(SECONDARY_DOC_ROLE);
    this.noneDocPV = new JCheckBox(NONE_DOC_ROLE);

    // Local flags shadow the fields. If the instance is blocked, the reference starts enabled and
    // ticked; start only gets here when one flag is true, so enableReference is then true. If both
    // parts are allowed, the reference is enabled but left unticked, so the instance is the
    // default choice.
    boolean selectReference = false;
    boolean enableReference = false;

    if (this.enableInstance == false)
    {
      selectReference = true;
      enableReference = true;
    }
    else if (this.enableReference)
    {
      enableReference = true;
      selectReference = false;
    }

    this.p_vers.setEnabled(enableReference);
    this.p_vers.setSelected(selectReference);
    setPVDocOptions(selectReference);

    constraints.anchor = GridBagConstraints.WEST;
    GenericTransfer.add1Component(panel, this.p_vers, constraints, 0, 2, 1, 1);

    constraints.anchor = GridBagConstraints.EAST;
    GenericTransfer.add1Component(panel, docRole2, constraints, 0, 3, 1, 1);

    constraints.anchor = GridBagConstraints.CENTER;
    GenericTransfer.add1Component(panel, this.primaryDocPV, constraints, 1, 3, 1, 1);
    GenericTransfer.add1Component(panel, this.secondaryDocPV, constraints, 2, 3, 1, 1);
    GenericTransfer.add1Component(panel, this.noneDocPV, constraints, 3, 3, 1, 1);

    // With the R16 transfer parameter on but document association off, document roles are hidden
    // for product instances; the boxes still exist and keep their selected state.
    if ((ENOVIAR16_TRANSFERPS) && (!ENOVIAR16_ASSOC_DOC_TO_PS) && (this.xferXNode.Type.equals("VPMBOProductInstance")))
    {
      docRole1.setVisible(false);
      this.primaryDocII.setVisible(false);
      this.secondaryDocII.setVisible(false);
      this.noneDocII.setVisible(false);
      docRole2.setVisible(false);
      this.primaryDocPV.setVisible(false);
      this.secondaryDocPV.setVisible(false);
      this.noneDocPV.setVisible(false);
    }

    return panel;
  }

  /**
   * Turns the ticked boxes into option tokens for the model's transfer call. For example, instance
   * ticked with only Primary chosen and reference unticked, on a non product-instance node, gives
   * II and IIPrimary. Returns null when either part checkbox has not been created.
   */
  private String[] getExtraOptions()
  {
    if ((this.p_inst != null) && (this.p_vers != null))
    {
      Vector vec = new Vector();
      if (this.p_inst.isSelected()) {
        vec.add("II");
      }
      if (this.primaryDocII.isSelected()) {
        vec.add("IIPrimary");
      }
      if (this.secondaryDocII.isSelected()) {
        vec.add("IISecondary");
      }
      if (this.noneDocII.isSelected()) {
        vec.add("IIENO_NOPRIMSEC");
      }
      // PS replaces PV only when the R16 transfer parameter is on and the node is a product
      // instance, so a reference with Secondary ticked yields PS and PSSecondary in that case.
      String prefix = null;
      if ((ENOVIAR16_TRANSFERPS) && (this.xferXNode.Type.equals("VPMBOProductInstance")))
        prefix = "PS";
      else {
        prefix = "PV";
      }
      if (this.p_vers.isSelected()) {
        vec.add(prefix);
      }
      if (this.primaryDocPV.isSelected()) {
        vec.add(new StringBuffer().append(prefix).append("Primary").toString());
      }
      if (this.secondaryDocPV.isSelected()) {
        vec.add(new StringBuffer().append(prefix).append("Secondary").toString());
      }
      if (this.noneDocPV.isSelected()) {
        vec.add(new StringBuffer().append(prefix).append("ENO_NOPRIMSEC").toString());
      }

      String[] ret = new String[vec.size()];
      vec.copyInto(ret);
      return ret;
    }
    return null;
  }

  /**
   * Enables and ticks, or disables and unticks, all three instance document-role boxes together.
   */
  private void setIIDocOptions(boolean enabled) {
    this.primaryDocII.setEnabled(enabled);
    this.primaryDocII.setSelected(enabled);
    this.secondaryDocII.setEnabled(enabled);
    this.secondaryDocII.setSelected(enabled);
    this.noneDocII.setEnabled(enabled);
    this.noneDocII.setSelected(enabled); }

  /**
   * Same as setIIDocOptions, for the reference role boxes.
   */
  private void setPVDocOptions(boolean enabled) {
    this.primaryDocPV.setEnabled(enabled);
    this.primaryDocPV.setSelected(enabled);
    this.secondaryDocPV.setEnabled(enabled);
    this.secondaryDocPV.setSelected(enabled);
    this.noneDocPV.setEnabled(enabled);
    this.noneDocPV.setSelected(enabled);
  }

  /**
   * Reacts only to the two part checkboxes; other sources are ignored.
   */
  public void actionPerformed(ActionEvent e) {
    if (((this.p_inst != null) && (e.getSource() == this.p_inst)) || ((this.p_vers != null) && (e.getSource() == this.p_vers))) {
      boolean II = false;
      if (this.p_inst != null) {
        II = this.p_inst.isSelected();
      }
      boolean PV = false;
      if (this.p_vers != null) {
        PV = this.p_vers.isSelected();
      }
      if (this.transferDialog != null) {
        // The transfer button stays usable while at least one part is ticked; unticking both
        // disables it.
        this.transferDialog.setTransferButtonEnabled(II || PV);
      }
      if (e.getSource() == this.p_inst)
        setIIDocOptions(II);
      else if (e.getSource() == this.p_vers) {
        setPVDocOptions(PV);

        // Only matters when the instance and reference owners differ; the dialog's old owner is
        // switched to the reference owner when the reference is ticked and the chosen new owner is
        // the instance owner.
        if ((!this.ownerPV.equals(this.ownerII)) && (this.transferDialog != null)) {
          if ((PV) && (this.ownerII.equals(this.transferDialog.getNewOwner())))
          {
            this.transferDialog.setOldOwner(this.ownerPV);
          }
          else if (PV)
          {
            Owner owner = this.transferDialog.getNewOwner();
            // Also switches to the reference owner when the chosen new owner has an empty person
            // but a project and an organization set.
            if ((owner.getPerson().length() == 0) && (owner.getProject() != null) && (owner.getOrganization() != null))
            {
              this.transferDialog.setOldOwner(this.ownerPV);
            }
          }
        }
      }
    }
  }

  /**
   * Asks the model to reload lock status for every CellTreeNode in the instance view's structure
   * tree and prints an error if the view returns no tree.
   */
  private void refresh()
  {
    XNode root = ((VpmApplicationCATlet)getMasterCATlet()).getCurrentProduct().getXNode();

    XNode[] nodes = new XNode[1]; nodes[0] = root;

    Vector insts = ((instanceClassView)this.views[0]).getStructureTree(false);
    if (insts == null) {
      System.out.println("ERROR refreshing entire tree.");
      return;
    }

    // Counts matching elements first so the array can be sized exactly, then copies them across in
    // order, skipping anything that is not a CellTreeNode.
    int size = insts.size(); int count = 0;
    for (int i = 0; i < size; i++) {
      if (!(insts.elementAt(i) instanceof CellTreeNode))
        continue;
      ++count;
    }
    CellTree[] tree = new CellTree[count]; int iii = 0;
    for (int i = 0; i < size; i++) {
      if (!(insts.elementAt(i) instanceof CellTreeNode))
        continue;
      tree[iii] = ((CellTree)insts.elementAt(i));
      iii++;
    }

    ((ItemInstanceModel)this.models[0]).getLockStatus(tree, true);
  }

  /**
   * Handles three dialog events independently: a confirmed recipient runs the transfer, while
   * UserNotOwner and YouMustSaveToResume each report the command as not valid through the
   * inherited support.
   */
  public void propertyChange(PropertyChangeEvent e)
  {
    if (e.getPropertyName().equals("New_Recipient")) {
      int size = 0;
      XNode[] tmp = new XNode[this.selection.length];
      boolean rootSelected = false;
      for (int index = 0; index < this.selection.length; index++) {
        // Stops the whole transfer, with an error message, as soon as any selected item is locked
        // by someone other than the logged-on user.
        String owner = this.selection[index].getLockStatus().owner.toLowerCase();
        if ((owner != null) && (owner.length() != 0) && (!owner.equals(this.logonUser))) {
          CommonSupport.sendNonAckMessage(1, VpmLanguage.VPMProductEditorRB.getString("ProductEditor.CannotTransfer.ErrMessage"));
          return;
        }

        // Product root class items are left out of the transfer and reported afterwards; other
        // items keep their selection index in tmp, so skipped slots stay null.
        if (this.selection[index].getXNode().Type.equals("ENOVIA_VPMProductRootClass"))
        {
          rootSelected = true;
        }
        else
        {
          size++;
          tmp[index] = this.selection[index].getXNode();
        }
      }

      // Compacts tmp into an array with no gaps, for example tmp a, null, c becomes nodes a, c
      // with size 2.
      XNode[] nodes = new XNode[size];
      int i = 0;
      for (int j = 0; j < tmp.length; j++) {
        if (tmp[j] == null) continue;
        nodes[i] = tmp[j];
        i++;
      }

      CommonSupport.showWaitingCursor();

      // Mail flag and description must be read before the dialog is disposed below.
      boolean sendMail = this.transferDialog.isSendMailChecked();
      String description = this.transferDialog.getDescription();

      String[] extraOptions = getExtraOptions();

      // A null or empty result means the transfer succeeded; otherwise the rows are shown in a
      // results window on the parent frame.
      String[][] results = ((ItemInstanceModel)this.models[0]).transfer(nodes, (Owner)e.getNewValue(), description, sendMail, extraOptions);

      CommonSupport.hideWaitingCursor();
      ((Dialog)this.transferDialog).dispose();

      if (rootSelected) {
        CommonSupport.sendNonAckMessage(2, VpmLanguage.VPMProductEditorRB.getString("noTransferForPRC"));
      }

      ((ItemInstanceModel)this.models[0]).fireInstanceEvent(new InstanceEvent((ItemInstanceModel)this.models[0], this.selection, InstanceEvent.XNODE_LOCKED));

      if ((results == null) || (results.length == 0)) {
        getMasterCATlet().displayStatusBarMessage(GenericTransfer.transfer_complete);
      } else {
        this.transferDialog.showTransferResults((Frame)this.parent, results);
        getMasterCATlet().displayStatusBarMessage(GenericTransfer.transfer_failed);
      }

      // Reloads lock status for the whole tree so the view reflects the new owners before the
      // command deselects itself.
      refresh();

      fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }if (e.getPropertyName().equals("UserNotOwner")) {
      // Each property name is checked on its own, not as else-if, so one event is matched by at
      // most one of the three branches.
      this.support.firePropertyChange("Validity", null, "False");
    }if (e.getPropertyName().equals("YouMustSaveToResume"))
      this.support.firePropertyChange("Validity", null, "False");
  }

}
