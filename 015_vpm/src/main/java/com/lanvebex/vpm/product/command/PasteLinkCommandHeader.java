/*
 * Decides when the Paste Link command is enabled, from the current selection, the clipboard
 * content and the instance view's mode. setMasterCATlet registers the header for instance
 * selection events, instance view actions and clipboard changes, and cleanup removes the same
 * registrations. A selection event runs the lock and part checks, then checkClipBoard; a clipboard
 * change reruns checkClipBoard only for an accepted selection. The results collect in shared flags
 * that checkCommand maps to the valid state.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.interfaces.ENOVITreeNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.product.command.util.CmdUtilities;

import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;

/**
 * CommandHeader of the Paste Link Command
 */
public class PasteLinkCommandHeader extends DefaultCommandHeader implements InstanceSelectedEventListener
{

    /**
     * Instance view whose actions show, hide or switch assembly handling for this command; kept so
     * cleanup can unregister from it.
     */
    private instanceClassView instanceView= null;
    
    /**
     * Set and cleared by the Disable_Assembly and Enable_Assembly actions; while set, checkCommand
     * ignores the cut flag and decides on the cell type.
     */
    private boolean commandDisableAssembly =false;

    /**
     * Running verdict of the selection and clipboard checks; checkCommand turns it into the valid
     * state.
     */
    private boolean defaultTypeSelected=false;

    /**
     * True when the current single selection passed the lock and part checks; only then do
     * clipboard changes trigger a recheck.
     */
    private boolean selectionAccepted=false;

    /**
     * Cells of the last selection event; null after a deselection event or cleanup, which also
     * stops clipboard rechecks.
     */
    CellTree[] listOfCells = null;

    private int typeXNode = -1;

	/**
	 * default constructor which call super() and setValid(false)
	 */
    public PasteLinkCommandHeader()
    {
        super();
        // Disabled until a selection and the clipboard pass the checks.
        setValid(false);
    }

	public void setMasterCATlet(ICATlet parent) {

        // The parent is set first, since the item instance model and the instance view are both
        // reached through it.
        super.setMasterCATlet(parent);

        // add an InstanceSelectedListener on item instance model
        if (((VpmApplicationCATlet) this.getMasterCATlet()).getItemInstanceModel()!= null) {

		((VpmApplicationCATlet) this.getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);

        }

        // listen to the actions of the instance view

        instanceView = (instanceClassView) ((VpmApplicationCATlet)getMasterCATlet()).getSubView(instanceClassView.class);

        if (instanceView != null) {
            instanceView.addActionListener(this);
        }

        //
        // then say the clipboard who to call when something change
        //
        VPMClipboard.clipboard.addPropertyChangeListener(this);
 
	}

 
   
    /** release all linked objects  */
    public void cleanup()
    {

        // Removes the listeners that setMasterCATlet added, so the header no longer reacts to
        // selection, clipboard or view events.
        if (((VpmApplicationCATlet) this.getMasterCATlet()).getItemInstanceModel() != null) {

		((VpmApplicationCATlet) this.getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);

        }

        VPMClipboard.clipboard.removePropertyChangeListener(this);


        if (instanceView!=null) {
            instanceView.removeActionListener(this);
            instanceView=null;
        }

         listOfCells = null;
         
        super.cleanup();
    }

    public int getTypeLock()
    {
        return 1;
    }
   
    /**
     * With false, the selection check in InstanceSelected accepts any cell type but 5; true would
     * restrict it to type 3.
     */
    public boolean onlyPartInstance() {
        return false;
    }

    /**
     * Listen the PropertyChanges sent by the Clipboard. Paste can be done only
     * if the clipboard content type can be pasted under a cell of the type
     */
    public void propertyChange(PropertyChangeEvent evt)
    {


        // The clipboard is re-checked whenever the current selection passed the selection checks,
        // even if an earlier clipboard check turned defaultTypeSelected false.
        if (listOfCells != null && selectionAccepted && evt.getPropertyName().equals("VPMUsualDesktop")) {
            // checkClipBoard returns early in the cut case without reaching its own checkCommand,
            // so this call is what applies the cut flag.
            checkClipBoard();
            checkCommand();
        } else {
            super.propertyChange(evt);
        }
    }

    private void checkClipBoard() {
		boolean instance=false;

		// Tree nodes answer isPastable themselves; any other cell asks the item instance model
		// with this header's lock type.
		if (listOfCells[0] instanceof ENOVITreeNode) {
			defaultTypeSelected=((ENOVITreeNode) listOfCells[0]).isPastable();

			// Only under a generic component is instance content accepted. After a cut, the cut
			// flag is set and the clipboard is not examined, leaving the isPastable result for
			// checkCommand, which then disables the command once.
			if ((listOfCells[0].getXNode().getBaseType().equals("ENOVIA_V508GenericComp"))) {
				
				if(VPMClipboard.clipboard.wasCut())
				{
						isItACut = true;
						return;
				}
				else
				{
					instance = true;
				}


			}
			
		} else {
			defaultTypeSelected=(((VpmApplicationCATlet) this.getMasterCATlet()).getItemInstanceModel().isPastable(listOfCells[0].getXNode(),this.getTypeLock()));
		}


        //
        // check if the content of the clipboard can be pasted in the selected cell
        //
        if (defaultTypeSelected) {

            // Content can only lower the verdict: an empty clipboard or an unknown flavor keeps
            // the isPastable result, and a failure reading the data leaves it as it was.
            Object contents = VPMClipboard.clipboard.getContents(this);

            if (contents != null) {

                if (((Transferable) contents).isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor)) {

                    XNodeFlavor node = null;
                    try {
                        node = (XNodeFlavor)((Transferable) contents).getTransferData(VPMDatasFlavor.XnodeFlavor);
                        String type = node.getType();
                        // A single part or product instance is accepted only when the target is a
                        // generic component. Example: a VPMBOPartInstance over a generic component
                        // stays true; over any other base type, or with any other content type,
                        // the verdict becomes false.
                        if (( type.equals("VPMBOPartInstance") )||
                            ( type.equals("VPMBOProductInstance"))) {
							if (instance) {
								defaultTypeSelected = true;
							} else {
								defaultTypeSelected = false;
							}
						} else {
							defaultTypeSelected = false;
						}

                    } catch (Exception e) {}

                } else if (((Transferable) contents).isDataFlavorSupported(VPMDatasFlavor.XnodeSeqFlavor)) {

                    XNodeFlavor[] pin=null;

                    try {
                        pin=(XNodeFlavor[])((Transferable) contents).getTransferData(VPMDatasFlavor.XnodeSeqFlavor);
                        // Each entry must be a part or product instance and the target a generic
                        // component; the first entry failing either stops the loop with false. An
                        // empty sequence keeps the isPastable result.
                        for (int i=0;i<pin.length;i++) {
                            XNodeFlavor node=pin[i];
                            String type = node.getType();
                            if (!(( type.equals("VPMBOPartInstance") )||
                                  ( type.equals("VPMBOProductInstance")))) {
								defaultTypeSelected = false;
								break;
							} else {
                                if (instance) {
									defaultTypeSelected = true;
								} else {
									defaultTypeSelected = false;
									break;
								}
							}
						}

                    } catch (Exception e) {}

                }

            }

        }
        checkCommand();

    }



    /**
     * Ignored while the command is hidden, so listOfCells and the flags keep the state of the last
     * selection seen while visible.
     */
    public void InstanceSelected(InstanceSelectedEvent event) {


       if (!isVisible())
       {
			return;
       }


        // switch on message
        switch (event.getType()) {
            case 1:

                //
                // message is a selection event
                // here we check if the paste can be done
                //

                listOfCells = event.getCellsSelected();

                // Both flags are reset first, so a multiple, empty or null selection leaves the
                // command disabled.
                defaultTypeSelected=false;
                selectionAccepted=false;

                if (listOfCells != null) {
                    if (listOfCells.length == 1 ) {
                        if (listOfCells[0]!= null ) {
                            if ((!this.onlyPartInstance()) || (listOfCells[0].getType()== 3) ) {
                                if (!(listOfCells[0].getType() == 5)) {
                                    // check the lock
                                    defaultTypeSelected = this.checkLock(listOfCells[0],0,1);
									// The cell must pass both the lock check and
									// CmdUtilities.elemPartCheck before the clipboard is looked
									// at.
									defaultTypeSelected = defaultTypeSelected && CmdUtilities.elemPartCheck(listOfCells[0].getXNode());					
										


                                    //
                                    // begin the checking
                                    //
                                    selectionAccepted = defaultTypeSelected;
                                    if (defaultTypeSelected) {
                                        checkClipBoard();
                                    }

                                } else {
                                    defaultTypeSelected = false;
                                }

                            } else {
                                defaultTypeSelected = false;
                            }

                        }

                    }

                }

                checkCommand();

                break;

            // Deselection: selectionAccepted is left as is, but the null listOfCells stops
            // clipboard rechecks in propertyChange, and the command is disabled directly.
            case 2:

                listOfCells = null;
                defaultTypeSelected = false;

                //
                // in this case nothing can be pasted.
                //
                setValid(false);

                break;

            default:

                break;
        }

    }

    /**
     * Do we enable the command ?
     */
    private void checkCommand() {

        if (defaultTypeSelected) {
            // The cut flag is neither read nor cleared in this branch, so a pending cut still
            // disables the command once when assembly is enabled again.
            if(commandDisableAssembly)
            {
                // with the assembly disabled, only cells of type 1 or 2 accept the paste
                if(listOfCells[0].getType() == 1 || listOfCells[0].getType() == 2 ) 
                {
					setValid(true);
                } 
                else 
                {
					setValid(false);
                }    

            }
            else
            {
				// a cut under a generic component disables the command once
				if(isItACut)
                {
					setValid(false);
					isItACut=false;
                }
				else
                {
					setValid(true);
                }
            }
        } else {
            setValid(false);
        }

    }

      public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals("pdmview") || (e.getActionCommand().equals("typebview") )){
            // hide the command in these views
            setVisible(false);
        } else
        if (e.getActionCommand().equals("treeview") ){
            setVisible(true);
        }
        else {
         // Assembly toggles re-evaluate the valid state in the new mode and are not passed to the
         // parent handler; all other commands are.
         if (e.getActionCommand().equals("Disable_Assembly") ){
            commandDisableAssembly = true;
            checkCommand();
            return;
          }
         else
          if (e.getActionCommand().equals("Enable_Assembly") ){
            commandDisableAssembly = false;
            checkCommand();
            return;
          }
         
         super.actionPerformed(e);
       }
    }
    
    /**
     * Set by checkClipBoard when a cut is on the clipboard and the target is a generic component;
     * cleared by checkCommand after it disables the command.
     */
    private boolean isItACut = false;
}
