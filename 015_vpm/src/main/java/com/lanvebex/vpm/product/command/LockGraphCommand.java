package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.catlet.command.CommandDialog;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.enovia.docdir.catlet.object.DocumentCheckInOutPanel;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.model.object.CellTreeNode;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.product.command.view.LockGraphView;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.IOException;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JDialog;

/**
 * This Command Implements the Lock/Unlock Command .
 *
 * @see com.lanvebex.catweb.base.catlet.command.Command
 */
public class LockGraphCommand extends DefaultCommand implements ActionListener, WindowListener
{
  private ButtonGroup group = null;
  private LockGraphView myLockView = null;
  private OKCancelCommandDialog myOKView = null;
  private CellTree selections[] = null;
  // prepare for the checkin/checkout panel
  private DocumentCheckInOutPanel documentPanel = null;
  private JDialog docCheckInOutDialog = null;
  // documents to lock and documents to unlock
  private Vector docsToLockVec = null;
  private Vector docsToUnlockVec = null;

  public OKCancelCommandDialog getDialogWindow()
  {
    return myOKView;
  }

  /**
   * Invoked when a Command is starting. This method is to be overloaded by Command subclasses.
   */

  public void start()
  {
    System.out.println("Inside LockGraphCommand start()");
    int i;
    int numberOfSelections = 0;
    selections = super.myModel.getCurrentSelection();
    numberOfSelections = selections.length;
    // only the path of the first selection is checked
    boolean notStartPath = false;
    if (numberOfSelections > 0 && !isStart(selections[0].getPath()))
    {
      notStartPath = true;
    }

    if (notStartPath)
    {
      fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
      return;
    }

    // Separate Documents (Document and Document Version) and Products into two vectors
    Vector documentSelections = new Vector();
    Vector nonDocumentSelections = new Vector();
    for (i = 0; i < numberOfSelections; i++) {
      if (selections[i].getXNode().Type.equals("ENOVIA_VPMDocumentRevision")
      || selections[i].getXNode().Type.equals("ENOVIA_VPMDocFile")) {
        documentSelections.addElement(selections[i]);
      }
      else {
        nonDocumentSelections.addElement(selections[i]);
      }
    }

    this.handleDocuments(documentSelections); 
    
    if (nonDocumentSelections == null || nonDocumentSelections.size() == 0) {
    	fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    	return;
    }

    // getting the applicable transitions for the selected list of Int Ids
    Vector transitions = null;
    String[] temp = null;
    boolean noLocks = false;

    // keep only the non-document selections
    selections = new CellTree[ nonDocumentSelections.size()];
    nonDocumentSelections.copyInto(selections);
    int n = selections.length;

    for (int i2 = 0; i2 < n && !noLocks; i2++) {
        temp = ItemInstanceModel.getLockTransitions(((CellTree)nonDocumentSelections.elementAt(i2)).getXNode());
        if (temp == null || temp.length == 0) {
          noLocks = true;
        }
        else {
          if (transitions == null) {
            transitions = this.convertToVector(temp);
          }
          else {
            transitions = this.retainAll(transitions,this.convertToVector(temp));
          }
        }
    }

    if (transitions == null || transitions.size() <= 0 || noLocks)
    {
      // There are no valid transitions common to all the selected instances.
      CommonSupport.sendNonAckMessage(0, VpmLanguage.VPMProductEditorRB.getString("noLock_unlock_action"));
      fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
      return;
    }

    if (transitions.size() == 1)
    {
      super.myModel.applyLockTransition(selections, (String)transitions.elementAt(0), true);
      this.refresh();
      fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
      return;
    }

    ExtendedProperties pe = null;
    boolean openDialog = true;

    instanceClassView view = (instanceClassView)(((VpmApplicationCATlet)getMasterCATlet()).getSubView(instanceClassView.class));
    int iType = view.getPropertiesItemInstance();

    if (-1 != iType)
    {
      try
      {
        pe = new ExtendedProperties("LockStringConversion.properties");
        String propsLock = pe.getProperty("lockString_" + iType);
        boolean isValid = false;
        for (int iB = 0; iB < transitions.size(); iB++)
        {
          if (((String)transitions.elementAt(iB)).equals(propsLock))
            isValid = true;
        }
        if (isValid)
        {
          openDialog = false;
          super.myModel.applyLockTransition(selections, propsLock, true);
          this.refresh();
          fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
        }
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }

    if (openDialog)
    {
      String dialogTitle = VpmLanguage.VPMProductEditorRB.getString("lock_unlock_actions");
      myOKView = new OKCancelCommandDialog((Component)getMasterCATlet(), dialogTitle);
      myLockView = new LockGraphView(transitions);
      ((DialogBox)myOKView).add("Center", myLockView.getGUI());
      ((CATletDialog)myOKView).linkToComponent((Component)getMasterCATlet());
      myOKView.centerDialog();
      ((Component)myOKView).setSize(new Dimension(380,180));
      ((CommandDialog)myOKView).stopCommandOnClose(this);
      myOKView.OKButton.addActionListener(this);
      ((DialogBox)myOKView).show();
    }
  }
  

  /*
   * The method used to add document to Lock vector or unlock vector according to the
   * document owner information.
   */
  private void addDocumentToLockList(CellTree documentVPMTree) {
  	
  		String checkedInStatus = VpmUtilities.getAttributeValue("V_IsCheckedIn", "ENOVIA_VPMDocumentRevision", documentVPMTree.getXNode());

  		System.out.println("checkedInStatus is " + checkedInStatus);
  		if(checkedInStatus != null && checkedInStatus.equals("TRUE") ) {

  			// get current user
  			String currentUser = ENOVTypesManager.getCurrentUser();
  			currentUser = currentUser.toUpperCase();
  			String lockOwner = VpmUtilities.getAttributeValue("lockUser", "ENOVIA_VPMDocumentRevision", documentVPMTree.getXNode());
  			System.out.println("currentUser is " + currentUser);
  			System.out.println("lockOwner is " + lockOwner);

  			if(lockOwner != null && lockOwner.equals(currentUser)) {
  				//unlock the objects owned by the current user
  				this.docsToUnlockVec.addElement(documentVPMTree);
  			}
  			else if(lockOwner != null && lockOwner.equals("")) {
  				// Lock the objects that are not owned by anyone
  				this.docsToLockVec.addElement(documentVPMTree);
  			}
  			else if(lockOwner != null) {
  				// objects locked by another user cannot be locked or unlocked
  				CommonSupport.sendNonAckMessage(0, "Document " + documentVPMTree.getXNode().Name + " is locked by another user, cannot unlock.");
  			}
  			else {
  				// give message that this objects cannot be locked or unlocked
  				CommonSupport.sendNonAckMessage(0, VpmLanguage.VPMProductEditorRB.getString("noLock_unlock_action"));

  			}
  		}
  		else if(checkedInStatus != null &&  checkedInStatus.equalsIgnoreCase("FALSE") ) {
  			CommonSupport.sendNonAckMessage(0, "Document " + documentVPMTree.getXNode().Name + " is checked-out, cannot unlock.");
  		}


  }
  
  /*
   * The method used to handle document according to the document owner information.
   */
  private void handleDocuments(Vector documentSelections) {
  	if (documentSelections == null || documentSelections.size() == 0) return;

  	this.docsToLockVec = new Vector();
  	this.docsToUnlockVec = new Vector();

  	for(int i2=0; i2<documentSelections.size(); i2++) {
  		CellTree documentVPMTree = (CellTree)documentSelections.elementAt(i2);

  		String checkedInStatus = VpmUtilities.getAttributeValue("V_IsCheckedIn", "ENOVIA_VPMDocumentRevision", documentVPMTree.getXNode());
  		System.out.println("checkedInStatus is " + checkedInStatus);

  		if(checkedInStatus == null) { // reload the document node and check again
  			XNode docXNode = super.myModel.getXNode(documentVPMTree.getXNode().Nodes[documentVPMTree.getXNode().Nodes.length-1].UUID, documentVPMTree.getXNode().Type);
  			documentVPMTree.setXNode(docXNode);
  			this.addDocumentToLockList(documentVPMTree);
  		}
  		else if(checkedInStatus != null &&	checkedInStatus.equals("TRUE") ) {
  			this.addDocumentToLockList(documentVPMTree);
  		}
  		else if(checkedInStatus != null &&  checkedInStatus.equalsIgnoreCase("FALSE") ) {
  			CommonSupport.sendNonAckMessage(0, "Document " + documentVPMTree.getXNode().Name + " is checked-out, cannot unlock.");
  		}

  	}

  	// lock the locked objects
  	CellTree[] tempVect = new CellTree[this.docsToLockVec.size()];
  	this.docsToLockVec.copyInto(tempVect);
  	super.myModel.lockDocuments(tempVect);

  	// unlock the unlockable objects
  	tempVect = new CellTree[this.docsToUnlockVec.size()];
  	this.docsToUnlockVec.copyInto(tempVect);
  	super.myModel.unlockDocuments(tempVect);

  	refresh();

  }
  

  /**
   * Private method used for computing the intersection of 2 vectors
   */
  private Vector retainAll(Vector vec1, Vector vec2)
  {
    int size2 = vec2.size();
    Vector result = new Vector(0);

    for (int iA = 0; iA < size2; iA++)
    {
      if (vec1.contains(vec2.elementAt(iA)))
        result.addElement(vec2.elementAt(iA));
    }

    return result;
  }

  /**
   * Listen to actions performed inside the command. The actions are the pushed buttons. In case of
   * the OK button, the transition previously selected is applied on the selected instances.
   */

  public void actionPerformed(ActionEvent event)
  {
    if ((myOKView != null) && (event.getSource() == myOKView.OKButton))
    {
      if (myLockView.getSelectedTransition() != null)
      {
        ((CATletDialog)myOKView).setVisible(false);
        super.myModel.applyLockTransition(selections, myLockView.getSelectedTransition(), true);
        this.refresh();
      }
    }

    fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
  }

  /**
   * This methods receives an array of string and converts it into a vector containing the same
   * objetcs as in the array.
   */
  private Vector convertToVector(String[] array)
  {
    if (array == null)
      return new Vector();
    else
    {
      int size = array.length;
      Vector result = new Vector(size);

      for (int iA = 0; iA < size; iA++)
      {
        result.addElement(array[iA]);
      }

      return result;
    }
  }
  
  /**
   * Invoked when a Command is stopping. This method is to be overloaded by Command subclasses.
   */

  public void stop()
  {
    cleanup();
  }

  /**
   * Cleans up the command. Deactivates listening components.
   */

  public void cleanup()
  {
    if (myOKView != null)
    {
      myOKView.OKButton.removeActionListener(this);
      ((CATletDialog)myOKView).unlinkToComponent((Component)getMasterCATlet());
    }
  }

  /**
   * Invoked when a Command is suspending. This method is to be overloaded by Command subclasses.
   */

  public void suspend()
  {
  }

  /**
   * Invoked when a Command is resuming. This method is to be overloaded by Command subclasses.
   */

  public void resume()
  {
  }

  public void windowClosing(WindowEvent e)
  {
    cleanup();
    fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
  }

  public void windowClosed(WindowEvent e)
  {
  }

  public void windowActivated(WindowEvent e)
  {
  }

  public void windowDeactivated(WindowEvent e)
  {
  }

  public void windowDeiconified(WindowEvent e)
  {
  }

  public void windowIconified(WindowEvent e)
  {
  }

  public void windowOpened(WindowEvent e)
  {
  }

  public void refresh()
  {
    // refresh the entire tree view with lock information
    VpmApplicationCATlet myAppCATlet = (VpmApplicationCATlet)getMasterCATlet();
    XNode[] instanceNodes = new XNode[1];
    instanceNodes[0] = myAppCATlet.getCurrentProduct().getXNode();
    Vector cellTreeVector = super.myView.getStructureTree(false);
    if (cellTreeVector == null)
    {
      System.out.println("ERROR refreshing entire tree.");
      return;
    }
    int treeSize = cellTreeVector.size(); // includes all objects
    int count = 0; // used to count only the CellTreeNode elements in cellTreeVector
    for (int iB = 0; iB < treeSize; iB++)
    {
      if (cellTreeVector.elementAt(iB) instanceof CellTreeNode)
      {
        count++;
      }
    }
    CellTree[] cellTreeVector2 = new CellTree[count];
    int count2 = 0;
    for (int iC = 0; iC < treeSize; iC++)
    {
      if (cellTreeVector.elementAt(iC) instanceof CellTreeNode)
      {
        cellTreeVector2[count2] = (CellTree)cellTreeVector.elementAt(iC);
        count2++;
      }
    }
    super.myModel.getLockStatus(cellTreeVector2, true);
  }

}
