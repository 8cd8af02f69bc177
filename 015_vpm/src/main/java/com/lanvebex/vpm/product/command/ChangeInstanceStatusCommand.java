/*
 * Builds the Swing panels that offer status transitions for an instance's reference or usage, one
 * radio button per transition key. initializePanel asks canChangeStatus whether the current user
 * may act, which reads the lock status supplied by the subclass through getBOLockStatus. Buttons,
 * keys and the shared listener go into inherited lists, and the first button may be preselected. A
 * flag set while building the reference panel changes how a later usage panel of a part instance
 * preselects, so the reference panel must be built first.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.command.ChangeStatusCommand;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

import java.awt.Container;
import java.awt.Dimension;
import java.util.MissingResourceException;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingConstants;

/**
 * Proposes the status transitions of an instance (reference and usage),
 * enabled according to the lock status held by the current user.
 * The user chooses one of these transitions.
 */
public abstract class ChangeInstanceStatusCommand extends ChangeStatusCommand {
    
    /**
     * reference 
     */
    protected static final String strReference = VpmLanguage.VPMProductEditorRB.getString("ChangeStatus.Reference");
    
    /**
     * usage
     */
    protected static final String strUsage = VpmLanguage.VPMProductEditorRB.getString("ChangeStatus.Usage");
    
    /**
     * options for part instance
     */
    protected static final String[] tablePartInstance = { strReference, strUsage };
    
    /**
     * options for product instance
     */
    protected static final String[] tableProductInstance = { strUsage };
    
	/**
	 * Set only when the reference panel preselects its first transition, and never cleared here; a
	 * usage panel built afterwards for a part instance then leaves its first button unselected.
	 */
	private boolean referenceButtonSelected = false;

    protected abstract boolean isProductInstance();

    protected abstract boolean isPartInstance();

    protected abstract BOLockStatus getBOLockStatus();

	protected JScrollPane initializePanel(String a_strTitle, String[] a_transitions) {
		System.out.println("ChangeInstanceStatusCommand.initializePanel");

		int nNumOfRadioButtons = a_transitions.length;

		// Create a radio button group to allow only
		// one option to be selected from the group.
		ButtonGroup buttonGroup = new ButtonGroup();

        // The hidden button shares the group, so selecting it would leave every visible button
        // unselected, which a ButtonGroup cannot otherwise do once one is chosen.
        System.out.println("LCS adding invisible button");
        JRadioButton invisiblebutton = new JRadioButton();
		invisiblebutton.setVisible(false);
		invisibleBtns.addElement(invisiblebutton);
		buttonGroup.add(invisiblebutton);

		Container container = new JPanel();
		container.setLayout(new BoxLayout(container, BoxLayout.Y_AXIS));

		// One lock check enables or disables every button in this panel together.
		boolean bSelectable = canChangeStatus(a_strTitle);
		for (int i = 0; i < nNumOfRadioButtons; i++) {
			String strLabel = "";
			try {
			  // Labels come from the bundle under the key plus ".Transition"; a missing entry
			  // falls back to showing the raw key.
			  strLabel = VpmLanguage.VPMInstanceEditorRB.getString(a_transitions[i]+".Transition");
			}
			catch( MissingResourceException mre ) {
				System.out.println( "Warninig, ChangeInstanceStatusCommand::initializePanel  MissingReourceBundle" );
				System.out.println( a_transitions[i]+".Transition" );
				strLabel = a_transitions[i];
			}
			JRadioButton radioButton = new JRadioButton(strLabel);


			lstRadioButton.addElement(radioButton);
			lstTransition.addElement(a_transitions[i]); // transition key, not the UI string
			radioButton.setEnabled(bSelectable);

			radioButton.setActionCommand(a_strTitle);
			radioButton.addActionListener(myListener);

			// Add this button to the buttonGroup - done on a
			// per object basis
			buttonGroup.add(radioButton);

			// Only the first transition can be preselected; doClick also fires myListener so the
			// choice is recorded as if the user clicked.
			if (0 == i) {
				if (bSelectable && a_strTitle.equals(strUsage) && isProductInstance()) {
					radioButton.setSelected(true);
					radioButton.doClick();
				}
				else if (a_strTitle.equals(strUsage) && isPartInstance()) {
					
					if( referenceButtonSelected ){
						radioButton.setSelected( false );
					}
					else {
						radioButton.setSelected(true);
						radioButton.doClick();
					}
				}
				else if (bSelectable) {
					radioButton.setSelected(true);
					radioButton.doClick();
					if (a_strTitle.equals(strReference))
					{
						referenceButtonSelected = true;
					}
				}
			}

			// Add it to the panel.
			container.add(radioButton);
		}

        JScrollPane sp = null;
        // Without authority the list is not shown at all: an empty 0x0 scroll pane is returned,
        // still carrying the title as its header.
        if (bSelectable) {
            sp = new JScrollPane(container);
            sp.setPreferredSize(new Dimension(250, 100));
        }
        else {
            sp = new JScrollPane();
            sp.setPreferredSize(new Dimension(0, 0));
        }
		JViewport columnHearderView = new JViewport();
        columnHearderView.add(new JLabel(a_strTitle, SwingConstants.CENTER));
        sp.setColumnHeader(columnHearderView);

		return sp;
	}

    protected void statusChanged(XNode node) {
	}

	protected boolean canChangeStatus(String a_strTitle) {
		System.out.println( "ChangeInstanceStatusCommand.canChangeStauts("+a_strTitle+")" );
	    boolean   hasAuthority = true;
		// Titles other than the reference or usage label fall through with authority granted.
		if (a_strTitle.equals(strReference)) {
		    hasAuthority = checkRefLock();
		}
		else if (a_strTitle.equals(strUsage)) {
		    hasAuthority = checkPartLock();
		}
		return hasAuthority;
	}
	
	private boolean checkPartLock() {

		// check that the current user holds the lock on the part
		boolean   canModify  = false;
		BOLockStatus lockStatus = getBOLockStatus();
		if( lockStatus != null ) {
		    // The usage lock is read from character 1 of substatus against the part owner.
		    canModify = checkSubstatus(lockStatus.owner, lockStatus.substatus, 1);
		}

		return canModify;
	}

    private boolean checkRefLock() {

        // check that the current user holds the lock on the reference
        boolean   canModify  = false;
        BOLockStatus lockStatus = getBOLockStatus();
        if( lockStatus != null ) {
            // The reference lock is read from character 0 of substatus against the reference
            // owner.
            canModify = checkSubstatus(lockStatus.ownerRef, lockStatus.substatus, 0);
        }

        return canModify;
    }

    /**
     * Allowed only if owner matches the current user, ignoring case, and the substatus character
     * at idx is "1"; e.g. substatus "01" for the owning user allows usage but not reference.
     * substatus needs at least idx+1 characters or substring throws.
     */
    private boolean checkSubstatus( String owner, String subStatus, int idx ) {
        boolean canModifyfromPass = false;
        if (owner.equalsIgnoreCase(ENOVTypesManager.getCurrentUser())) {
            String shouldBe = subStatus.substring(idx,idx+1); 
            canModifyfromPass = shouldBe.equals("1");
        }
        return canModifyfromPass;
    }
}
