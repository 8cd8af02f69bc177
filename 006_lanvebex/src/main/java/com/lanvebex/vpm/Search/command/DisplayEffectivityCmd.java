/*
 * Builds a dialog around a DisplayEffectivityCmdView. On each start it reads the master's
 * selection the same two ways as the copy command, but it only sends a "Not yet implemented"
 * message when something is selected. The dialog's OK button ends the command by firing
 * UNSELECTED, and cleanup reverses initialize by detaching the listener and disposing of the
 * dialog, so initialize must run first. resume reruns start.
 */
package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.interfaces.SearchResultInterface;
import com.lanvebex.vpmdesktop.vdk0base.infra.ENOVObjectUtility;
import com.lanvebex.vpmdesktop.vdk0infra.interfaces.ENOVISearchResult;
import com.lanvebex.vpmdesktop.vdk0interfaces.interfaces.ENOVIObject;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/**
 * DisplayEffectivityCmd displays the effectivity of the first selected object
 * (not yet implemented).
 */
public class DisplayEffectivityCmd extends Command implements ActionListener {

    private DisplayEffectivityCmdView effView;
    private OKCancelCommandDialog dialog;

    /**
     * The dialog and its view are built once here and reused on every start; the OK button is
     * wired to actionPerformed.
     */
    public void initialize() {
    	effView = new DisplayEffectivityCmdView();
	    dialog = new OKCancelCommandDialog((Component) getMasterCATlet(), "Display Effectivity");
	    dialog.getContentPane().add("Center", effView);
	    dialog.getContentPane().validate();
	    dialog.OKButton.addActionListener(this);
	    dialog.stopCommandOnClose(this);
    }

    public void start() {
    	CommonSupport.showWaitingCursor();

		Vector selection = new Vector();
		// A master that is neither interface leaves the vector empty, which leads to the
		// null-selection trace below.
		if (getMasterCATlet() instanceof SearchResultInterface)
			selection = ((SearchResultInterface)getMasterCATlet()).getSelection();
		else if (getMasterCATlet() instanceof ENOVISearchResult)
		{
		  ENOVIObject[] arrSelection = ((ENOVISearchResult)getMasterCATlet()).getSelection();
		  for (int i = 0; i < arrSelection.length; i++)
		    selection.addElement(ENOVObjectUtility.convertToXNode(arrSelection[i]));
		}
		else
			System.out.println("DisplayEffectivityCmd::start()->Error!!.Invalid Type");

		if ( selection == null || selection.size() == 0 )
	    	System.out.println("Query:DisplayEffectivityCmd.java : null selection");
		else
		{
	    	// The first selected XNode must have a non-empty Nodes array, because its last element
	    	// is indexed.
	    	XNode myXNode = (XNode) selection.elementAt(0);
	    	Node[ ] nodes = myXNode.Nodes;
	    	Node lastNode = nodes[nodes.length - 1];

                // Whatever is selected, the user gets a non-acknowledged "Not yet implemented"
                // message.
                CommonSupport.sendNonAckMessage(0,
                                                "Not yet implemented");
	    }

    	// The waiting cursor shown at the top of start is hidden here on both branches.
    	CommonSupport.hideWaitingCursor();
    }

    public void stop() {
    }

    /**
     * Resuming reruns start, so the message appears again.
     */
    public void resume() {
    	start();
    }

    public void suspend() {
    	stop();
    }

    /**
     * Undoes initialize: removes this listener from the OK button, unlinks the dialog from the
     * master component and disposes of it.
     */
    public void cleanup() {
	    dialog.OKButton.removeActionListener(this);
	    dialog.unlinkToComponent(getMasterCATlet());
	    dialog.dispose();
    }

    public void actionPerformed(ActionEvent e) {
	    // Only the OK button ends the command; other action sources are ignored.
	    if (e.getSource() == dialog.OKButton)
	    	fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }
}
