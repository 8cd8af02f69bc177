/*
 * Runs a small dialog in which the user picks the action that part creation is captured under,
 * plus a separate search dialog that can add more actions to the choice. Actions come as XNodes
 * from the owning catlet's auto-capture vector and are shown in a combo box by Name. The field
 * firstxnode tracks the node that matches the current choice, and OK hands it to the catlet's
 * capturePartCreation. This one object listens to the OK and Cancel buttons of both dialogs, the
 * combo, the search button and the search list, and tells them apart by event source. start builds
 * the dialog through getDialog and sets the component that the focus helpers target; cleanup
 * disposes both dialogs and clears the fields so that a later start rebuilds them.
 */
package com.lanvebex.vpm.partEditor.objects;

import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.partEditor.partEditorCATlet;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;

public class PartVerCaptureObject implements ActionListener,
        ListSelectionListener, KeyListener {
    /**
     * Action name that Cancel restores. It starts as the catlet's prior name and is replaced only
     * in pressOk.
     */
    private String priorActionName;

    private JComboBox actionsList;



    private OKCancelCommandDialog dialog = null;

    private OKCancelCommandDialog searchDialog = null;

    private JButton searchButton;

    private SearchController srchCtrl;

    private partEditorCATlet c = null;

    /**
     * Node of the action currently chosen. It stays null until a list name or a search result is
     * matched, and pressOk passes it to the catlet.
     */
    private XNode firstxnode = null;

    /**
     * Action XNodes as returned by the catlet's getAutoCaptureVector; the combo's labels are built
     * from it in its order.
     */
    private Vector actions = null;
    
    /**
     * Component that receives the synthetic focus events. start sets it to the search button when
     * there are no actions, otherwise to the combo.
     */
    private Component compNonMandToReceiveFocus;

    /**
     * The catlet and its actions vector must be non-null, since both are dereferenced here. The
     * scan does not stop at a match, so if several actions share the prior name the last one wins;
     * with no match firstxnode stays null.
     */
    public PartVerCaptureObject(partEditorCATlet partEditorCATlet) {
        c = partEditorCATlet;
        actions = c.getAutoCaptureVector();
        priorActionName = c.getPriorActionName();
        Enumeration enumeration = actions.elements();
        while (enumeration.hasMoreElements()) {
            XNode actionXNode = (XNode) enumeration.nextElement();
            if (actionXNode.Name.equals(c.getPriorActionName()))
                firstxnode = actionXNode;
        }

    }

    public String getTitle() {
        return VpmLanguage.VPMPartEditorRB.getString("SetAction");
    }

    /**
     * Lays out one row: the label in column 0, the combo in column 1 taking all extra width
     * (weightx 1.0), and the search button in column 2 at its natural size. The same
     * GridBagConstraints is reused, so values not reset carry over between adds; for example ipady
     * 8 applies to the label and the combo and is set back to 0 only for the button.
     */
    protected JPanel createDialogComponent() {
        JPanel panel = new JPanel(new GridBagLayout());
        Insets insets = new Insets(5, 5, 5, 5);
        GridBagConstraints gridB = new GridBagConstraints();
        gridB.gridx = 0;
        gridB.gridy = 0;
        gridB.gridwidth = 1;
        gridB.gridheight = 1;
        gridB.weightx = 0.0;
        gridB.weighty = 0.0;
        gridB.anchor = GridBagConstraints.EAST;
        gridB.fill = GridBagConstraints.HORIZONTAL;
        gridB.ipadx = 2;
        gridB.ipady = 8;
        gridB.insets = insets;
        JLabel actionLbl = new JLabel(VpmLanguage.VPMPartEditorRB.getString("ActionName") + ": ");
        panel.add(actionLbl, gridB);

        if (!actions.isEmpty()) {
            Enumeration enumeration = actions.elements();
            while (enumeration.hasMoreElements()) {
                XNode actionXNode = (XNode) enumeration.nextElement();
                VpmUtilities.dumpXNode(actionXNode);
            }
            // createComboBox assigns actionsList. The empty case still creates a combo because the
            // listener calls below dereference it.
            createComboBox(actions);
        } else {
            actionsList = new JComboBox();
        }
        actionsList.addActionListener(this);
        actionsList.addKeyListener(this);


        gridB.gridx = 1;
        gridB.gridy = 0;
        gridB.gridwidth = 1;
        gridB.weightx = 1.0;
        gridB.weighty = 0.0;
        gridB.anchor = GridBagConstraints.WEST;
        gridB.fill = GridBagConstraints.HORIZONTAL;
        panel.add(actionsList, gridB);

        //find button 
        searchButton = new JButton();
        ImageIcon imageIcon = new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/findActions.gif"));
        
        searchButton.setIcon(imageIcon);
        searchButton.setToolTipText(VpmLanguage.VPMPartEditorRB.getString("SearchActions"));
        gridB.gridx = 2;
        gridB.gridy = 0;
        gridB.gridwidth = 1;
        gridB.weightx = 0.0;
        gridB.weighty = 0.0;
        gridB.anchor = GridBagConstraints.EAST;
        gridB.fill = GridBagConstraints.NONE;
        gridB.ipady = 0;
        panel.add(searchButton, gridB);
        searchButton.addActionListener(this);
        searchButton.setEnabled(true);

        return panel;
    }

    /**
     * Parents the dialog to the Frame that encloses the catlet, puts the panel in its center, and
     * enables OK only when there is at least one action. firstxnode is re-resolved from the
     * combo's current item so that it matches what the dialog shows.
     */
    protected void createOkCancelDialog() {
        dialog = new OKCancelCommandDialog((Frame) SwingUtilities
                .getAncestorOfClass(Frame.class, c), getTitle());

        dialog.OKButton.addActionListener(this);
        dialog.OKButton.setDefaultCapable(true);
        dialog.cancelButton.addActionListener(this);
        ((DialogBox) dialog).getContentPane().add("Center",
                createDialogComponent());
        if (!actions.isEmpty()) {
            if (actionsList == null)
                System.out.println("actionsList is null");

            Enumeration enumeration = actions.elements();
            while (enumeration.hasMoreElements()) {
                XNode actionXNode = (XNode) enumeration.nextElement();
                if (actionXNode.Name.equals(actionsList.getSelectedItem()))
                    firstxnode = actionXNode;
            }
            dialog.OKButton.setEnabled(true);
        } else
            dialog.OKButton.setEnabled(false);

        dialog.centerDialog();
        dialog.setSize(new Dimension(400, 200));

    }

    /**
     * A single event can match several of the checks below. For example, the OK button first runs
     * pressOk and then the shared close block.
     */
    public void actionPerformed(java.awt.event.ActionEvent e) {
        Object eventsrc = e.getSource();
        if (dialog != null) {
            if (eventsrc == dialog.OKButton) {
                pressOk();
            }

            // Cancel restores the name recorded by this object's last OK. If OK was never pressed
            // here, it is the catlet's name from when this object was built.
            if (eventsrc == dialog.cancelButton) {
                c.setPriorActionName(priorActionName);
            }

            if (eventsrc == actionsList) {
                String selectedvalue = (String) ((JComboBox) e.getSource())
                        .getSelectedItem();
                // If the picked name has no match, firstxnode keeps its earlier value, and OK is
                // still enabled as long as that value is non-null.
                if (selectedvalue != null) {

                    Enumeration enumeration = actions.elements();
                    while (enumeration.hasMoreElements()) {
                        XNode actionXNode = (XNode) enumeration.nextElement();
                        if (actionXNode.Name.equals(selectedvalue))
                            firstxnode = actionXNode;
                    }
                    if (firstxnode != null)
                        dialog.OKButton.setEnabled(true);
                }
            }

            // Listeners are removed before disposal, but the dialog field is kept, so getDialog
            // builds no new dialog until cleanup clears it.
            if (eventsrc == dialog.OKButton || eventsrc == dialog.cancelButton) {

                dialog.OKButton.removeActionListener(this);
                dialog.cancelButton.removeActionListener(this);
                actionsList.removeActionListener(this);
                dialog.closeDialog();
                ((CATletDialog) dialog).setVisible(false);
                dialog.dispose();
            }
            
            if (eventsrc == searchButton) {
                createSearchDialog();
                // Sends a synthetic FOCUS_LOST to the focus target. compNonMandToReceiveFocus is
                // only set in start, so this path expects start to have run.
                FocusEvent fcEvt = new FocusEvent(compNonMandToReceiveFocus, FocusEvent.FOCUS_LOST);
                compNonMandToReceiveFocus.dispatchEvent(fcEvt);
            }
        }

        if (searchDialog != null) {
            if (eventsrc == searchDialog.OKButton) {

                // createSearchDialog sets single selection mode, so only the first element is
                // used.
                Vector selectedItems = srchCtrl.getSelection();

                if (selectedItems.size() > 0) {
                    // The chosen XNode is itself given the Name of its first inner node, so Nodes
                    // must hold at least one entry. That name is what the combo and the catlet
                    // then see.
                    firstxnode = (XNode) selectedItems.firstElement();
                    // use the name of the first underlying node
                    firstxnode.Name = firstxnode.Nodes[0].Name;
                    if (firstxnode.Name != null) {
                        System.out
                                .println("!!!!!!!!!!!!!!PartVerCaptureObject actionPerformed");

                        // A new action is handed to the catlet with setAutoCaptureVector and
                        // appended as the last combo item; a known one is only reselected by name.
                        // In both cases setSelectedItem notifies this listener, which runs the
                        // combo branch above.
                        if (!hasActionNamed(firstxnode.Name)) {
                            c.setAutoCaptureVector(firstxnode);

                            actionsList.addItem(firstxnode.Name);
                            actionsList
                                    .setSelectedItem(actionsList
                                            .getItemAt(actionsList
                                                    .getItemCount() - 1));

                        } else {
                            actionsList.setSelectedItem(firstxnode.Name);
                        }
                        // Only the catlet's prior name changes here; priorActionName is left as it
                        // was.
                        c.setPriorActionName(firstxnode.Name);
                        dialog.OKButton.setEnabled(true);
                    }

                    ((CATletDialog) searchDialog).unlinkToComponent(c);

                    // After a successful pick the dialog is disposed but stays in its field,
                    // whereas the empty-selection and Cancel paths set it to null.
                    searchDialog.closeDialog();
                    ((CATletDialog) searchDialog).setVisible(false);
                    searchDialog.dispose();
                } else {
                    ((CATletDialog) searchDialog).unlinkToComponent(c);
                    searchDialog.dispose();
                    searchDialog = null;
                }

            }

            if (eventsrc == searchDialog.cancelButton) {
                ((CATletDialog) searchDialog).unlinkToComponent(c);
                searchDialog.dispose();
                searchDialog = null;
            }
        }
    }

    public void keyTyped(KeyEvent arg0) {
    }

    public void keyReleased(KeyEvent arg0) {
    }

    /**
     * Only the combo registers this object as a key listener, so these keys are seen only while
     * the combo has focus.
     */
    public void keyPressed(KeyEvent arg0) {
        if (dialog != null) {

            // if escape is pressed, then react as cancel button
            if (arg0.getKeyCode() == KeyEvent.VK_ESCAPE) {
                // Escape removes the button listeners and disposes the dialog without calling
                // closeDialog or restoring priorActionName, which Cancel does.
                dialog.OKButton.removeActionListener(this);
                dialog.cancelButton.removeActionListener(this);
                dialog.dispose();

            }
            // if enter is pressed then react as the OK button
            if (arg0.getKeyCode() == KeyEvent.VK_ENTER) {

                // Enter commits like OK but disposes the dialog directly, leaving the combo's
                // action listener attached.
                pressOk();
                dialog.dispose();
                System.out
                        .println("In the keypressed function and ENTER DETECTED.  ");

            }
        }
    }

    /**
     * Create the dialog used to search for actions.
     */

    protected void createSearchDialog() {

        // Each call builds a new controller and dialog and replaces the fields. The search is
        // limited to a single type name, and this object listens for selection changes, which
        // drive valueChanged.
        srchCtrl = new SearchController(
                CommonSupport.getClientId(),
                CommonSupport.getServerHost());
        String[] actionsToShow = new String[1];
        actionsToShow[0] = "ENOVIA_AFLBaseAction";
        srchCtrl.setListOfTypes(actionsToShow);
        srchCtrl.addSelectionListener(this);
        // The dialog is parented to and linked with the catlet, starts with OK disabled, and is
        // non-modal, so it does not block input to other windows.
        searchDialog = new OKCancelCommandDialog(this.c,
                VpmLanguage.VPMPartEditorRB.getString("SearchCatlet"));
        searchDialog.OKButton.addActionListener(this);
        searchDialog.OKButton.setEnabled(false);
        searchDialog.cancelButton.addActionListener(this);
        ((DialogBox) searchDialog).add(
                "Center", srchCtrl.getGUI());
        ((CATletDialog) searchDialog).linkToComponent(this.c);
        srchCtrl.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        searchDialog.centerDialog();
        searchDialog.setSize(new Dimension(800, 500));
        searchDialog.setModal(false);
        ((DialogBox) searchDialog).show();
        return;
    }

    /**
     * OK in the search dialog is enabled exactly when the controller reports a non-empty
     * selection.
     */
    public void valueChanged(javax.swing.event.ListSelectionEvent e) {
        if (srchCtrl.getSelection().size() == 0)
            searchDialog.OKButton.setEnabled(false);
        else
            searchDialog.OKButton.setEnabled(true);

    }

    public void initialize() {

    }

    /**
     * Linear scan of actions by Name. name must be non-null, which the caller checks before
     * calling.
     */
    private boolean hasActionNamed(String name) {
        Enumeration enumeration = actions.elements();
        while (enumeration.hasMoreElements()) {
            if (name.equals(((XNode) enumeration.nextElement()).Name))
                return true;
        }
        return false;
    }

    /**
     * Does nothing when the combo has no item or a blank one. Otherwise it hands firstxnode to the
     * catlet's capturePartCreation and records its name both here and in the catlet, making it the
     * value a later Cancel restores.
     */
    public void pressOk() {

        if (actionsList.getSelectedItem() == null) {
            return;
        }

        if (((String) actionsList.getSelectedItem()).trim().length() <= 0) {
            System.out.println("Should not happen");
            return;
        }

        c.capturePartCreation(firstxnode);
        priorActionName = firstxnode.Name;
        c.setPriorActionName(priorActionName);

    }

    /**
     * Create the ComboBox
     * 
     * @param actionsVect
     *            Holds the list of Actions
     */

    public void createComboBox(Vector actionsVect) {
        // Labels follow the vector's order, one per XNode Name; for example, actions A and B give
        // items A then B. A non-null prior name that is not in the list leaves the first item
        // selected.
        java.util.Enumeration enumeration = actionsVect.elements();
        String[] labels = new String[actionsVect.size()];
        int i = 0;
        while (enumeration.hasMoreElements()) {
            XNode actionXNode = (XNode) enumeration.nextElement();
            labels[i] = actionXNode.Name;
            i++;
        }
        actionsList = new JComboBox(labels);
        actionsList.setSelectedItem(c.getPriorActionName());

    }

    /**
     * Builds the dialog only on the first call, or after cleanup has cleared it.
     */
    public void getDialog() {
        if (dialog == null) {
            createOkCancelDialog();
        }
    } /* end getDialog */

    /**
     * The dialog is shown before the focus target is chosen; forceFocus then sends a delayed
     * FOCUS_GAINED to that target.
     */
    public void start() {
        

            getDialog();
        searchButton.requestFocus();
        ((CATletDialog)dialog).setVisible(true);
        if (actions.isEmpty())
            compNonMandToReceiveFocus = searchButton;
        else
            compNonMandToReceiveFocus = actionsList;
        forceFocus();
        

    } /* end start */

    public void stop() {
        if (dialog != null) {

            ((CATletDialog) dialog).setVisible(false);
        }
        if (searchDialog != null) {

            ((CATletDialog) searchDialog).setVisible(false);
        }

    } /* end stop */

    /**
     * Disposes both dialogs and nulls them and the combo, so the next start goes through
     * createOkCancelDialog again.
     */
    public void cleanup() {
        if (dialog != null) {
            ((CATletDialog) dialog).unlinkToComponent(c);
            ((CATletDialog) dialog).setVisible(false);
            dialog.dispose();
        }
        if (searchDialog != null) {
            ((CATletDialog) searchDialog).unlinkToComponent(c);
            ((CATletDialog) searchDialog).setVisible(false);
            searchDialog.dispose();
        }
        dialog = null;
        searchDialog = null;
        actionsList = null;
    } /* end cleanup */

    public void suspend() {
        if (dialog != null) {
            ((CATletDialog) dialog).setVisible(false);
        }
        if (searchDialog != null)
            ((CATletDialog) searchDialog).setVisible(false);
    } /* end suspend */

    public void resume() {
        if (dialog != null) {
            ((CATletDialog) dialog).setVisible(true);
        }
        if (searchDialog != null)
            ((CATletDialog) searchDialog).setVisible(true);
    } /* end resume */

    public boolean isValid() {
        return true;
    } /* end isValid */

    /**
     * After a 250 ms pause on a separate thread, dispatches a synthetic FOCUS_GAINED to the target
     * on the event thread only if it is visible. Any exception, including an interrupt, is swallowed.
     */
    public void forceFocus() {
		Runnable runnable = new Runnable() {
			public void run() {
				try {
					Thread.sleep(250);
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							try {
								if (compNonMandToReceiveFocus != null && compNonMandToReceiveFocus.isVisible()){
									FocusEvent fcEvt = new FocusEvent(compNonMandToReceiveFocus, FocusEvent.FOCUS_GAINED);
									compNonMandToReceiveFocus.dispatchEvent(fcEvt);
								}
								else 
									System.out.println ("compMandToReceiveFocus and compNonMandToReceiveFocus are null");
							}
							catch (Exception ex) {}
						}
					});

				}
				catch (Exception ex) {}
            }
        };
        new Thread(runnable).start();
    }
}
