/*
 * Asks the user for a begin and end range in an OK/Cancel dialog, then runs one named server
 * command on the currently selected instances with that range. startCommand stores the command
 * name, looks up the master CATlet and its models, builds the dialog with two text fields that
 * default to "0", and registers this object on both buttons. actionPerformed then checks the
 * range, creates and executes the command, and reports the outcome in the status bar. OK with a
 * valid range, Cancel, and an action that arrives before any dialog exists all fire UNSELECTED to
 * end the command. Subclasses supply start(), which actionPerformed calls when no dialog has been
 * built.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.model.ProductContextModel;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public abstract class AbstractProductFreezeTestCommand extends Command implements ActionListener
{
				/**
				 * These references are filled in by startCommand and read later by actionPerformed
				 * and getSelectedElements; until startCommand runs they stay null.
				 */
				protected instanceClassView					myView = null;              
				protected ItemInstanceModel  						myModel = null;
				protected VpmApplicationCATlet 						myCATlet = null;
				protected ProductContextModel 						prdCtxModel = null;
				protected Trace trace = null;
				
				/**
				 * Stays null until startCommand gets past both of its checks; actionPerformed
				 * treats null here as the signal to call start() instead of reading the range
				 * fields.
				 */
				protected OKCancelCommandDialog					myDialog = null;
				
				protected JTextField							rangeBeginTF = null;
				protected JTextField							rangeEndTF = null;
				
				/**
				 * Name handed to the command factory when OK is pressed; the empty default makes
				 * startCommand stop early.
				 */
				protected String								singleIDLCommandToExecute = "";
	
	public AbstractProductFreezeTestCommand () {
	}
	
	public void initialize()
	{
	}

	/**
	 * Both early returns happen before any dialog is built, so myDialog keeps its old value; the
	 * missing-CATlet return ends the command with UNSELECTED, but the empty-name return only sends
	 * a message.
	 */
	public void startCommand (String sIDLCommandToExecute, String sCaption)
	{
		
		// remember the single idl command to execute
		singleIDLCommandToExecute = sIDLCommandToExecute;
		
        //Retrieve Product CATlet
        myCATlet=(VpmApplicationCATlet)getMasterCATlet();
        if (myCATlet == null) {
            trace.println(" AbstractCommandERROR: Could not retrieve the CATlet");
            CommonSupport.sendNonAckMessage(1,VpmLanguage.VPMInstanceEditorRB.getString("str_NoElementsSelected"));
            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
            return;
        }
        
        // make sure a single idl command was passed in
        if (singleIDLCommandToExecute.equals ("")) {
			CommonSupport.sendNonAckMessage(1,VpmLanguage.VPMInstanceEditorRB.getString("error_msg_no_single_idl_command_provided"));
			return;
		}
		
        // Retrieve view and view model
        myModel=myCATlet.getItemInstanceModel();
        // The sub view is looked up by class, and the cast assumes the view registered for that
        // class is an instanceClassView.
        myView = (instanceClassView)myCATlet.getSubView(com.lanvebex.vpm.product.catlet.view.instanceClassView.class);
        prdCtxModel = myCATlet.getProductContextModel();
        
		// Bring up Dialog Box for getting user defined values
		Object myFrame = null;

		// A new dialog is built on each call, so starting again replaces the earlier dialog and
		// both text fields.
		myDialog = new OKCancelCommandDialog((Component)getMasterCATlet(), sCaption);

		JLabel beginLabel = null;
		JLabel endLabel   = null;



		// Each resource string falls back to fixed English text when it is empty; for example, an
		// empty begin_range_label gives the label Begin Range Unit.
		String tempLabel = VpmLanguage.VPMInstanceEditorRB.getString("begin_range_label");
		if (tempLabel.equals(""))
			tempLabel = "Begin Range Unit"; 
		beginLabel = new JLabel(tempLabel);
		// Both fields start at 0, so pressing OK without typing gives the range 0 to 0, which
		// passes the checks in actionPerformed.
		rangeBeginTF = new JTextField("0", 10);
		tempLabel = VpmLanguage.VPMInstanceEditorRB.getString("begin_range_tooltip");
		if (tempLabel.equals(""))
			tempLabel = "Begin Range Unit"; 
		rangeBeginTF.setToolTipText(tempLabel);



		tempLabel = VpmLanguage.VPMInstanceEditorRB.getString("end_range_label");
		if (tempLabel.equals(""))
			tempLabel = "End Range Unit"; 
		endLabel = new JLabel(tempLabel);
		rangeEndTF = new JTextField("0", 10);
		tempLabel = VpmLanguage.VPMInstanceEditorRB.getString("end_range_tooltip");
		if (tempLabel.equals(""))
			tempLabel = "End Range Unit"; 
		rangeEndTF.setToolTipText(tempLabel);
		
		JPanel beginPanel = new JPanel();
		beginPanel.add(beginLabel);
		beginPanel.add(rangeBeginTF);

		JPanel endPanel = new JPanel();
		endPanel.add(endLabel);
		endPanel.add(rangeEndTF);

		JPanel rangePanel = new JPanel();
		rangePanel.add(beginPanel);
		rangePanel.add(endPanel);
		myDialog.getContentPane().add("Center", rangePanel);
		
		myDialog.linkToComponent(getMasterCATlet());

		myDialog.centerDialog();
		// This object listens to both buttons; actionPerformed tells OK from Cancel by the event
		// source.
		myDialog.OKButton.addActionListener(this);
		myDialog.cancelButton.addActionListener(this);

		myDialog.show(); // start the Dialog
	}
	    

	/**
	 * Entry point left to subclasses; actionPerformed calls it when an action arrives before
	 * startCommand has built a dialog.
	 */
	public abstract void start ();
    public void stop ()
    {
	}
    public void resume ()
    {
	}
	
    /**
     * Suspending ends the command at once rather than pausing it.
     */
    public void suspend()
    {
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
	}

    public void cleanup()
    {
	}

    /**
     * Three paths: no dialog yet calls start() and then falls through to the final UNSELECTED
     * event; OK validates the range and runs the command; any other source, such as Cancel, goes
     * straight to the final event.
     */
    public void actionPerformed(ActionEvent e) 
    {
		if (myDialog == null)
		{
			this.start();
		}
		else if(e.getSource() == myDialog.OKButton)
		{
						// Get the value of the BeginRange and EndRange textfield
						// from the dialog
						String beginText = rangeBeginTF.getText();
						String endText = rangeEndTF.getText();
						
						// make sure they are valid values. no its, not - sign
						int beginValue = 0;
						int endValue = 0;
						// Integer.parseInt rejects decimals, blanks and values beyond int range
						// with NumberFormatException but accepts a leading minus, so the sign is
						// checked separately below.
						try {
							beginValue = Integer.parseInt(beginText);
							endValue = Integer.parseInt(endText);
						} catch (NumberFormatException nfe) {
							CommonSupport.sendNonAckMessage(1,VpmLanguage.VPMInstanceEditorRB.getString("error_msg_please_use_whole_integers"));
							return;
						}
						
						// For example, begin 5 and end 3 fails, 0 and 0 passes, and -2 and 4 fails
						// on the sign; a failure here returns without firing UNSELECTED, so the
						// command is not ended.
						if (beginValue > endValue ||
							endValue < 0          ||
							beginValue < 0 ) {
							CommonSupport.sendNonAckMessage(1,VpmLanguage.VPMInstanceEditorRB.getString("error_msg_begin_less_than_end"));
							return;
						}

								// Keys come from the selection at the moment OK is pressed, not
								// from when the dialog opened.
								BObjectKey [] selectedElementKeys = getSelectedElements ();
								try {
									CommonSupport.showWaitingCursor();	// show hour glass cursor
									
									// Create single IDL command
									ENOVIAppCommand ac = ENOVAppCommandFactory.createCommand(singleIDLCommandToExecute);

									// Set user-defined parameters for single IDL command
									ac.setBObjectKeySeqParameter("Param0", selectedElementKeys);
									((ENOVIBaseCommand)ac).setParameter("Param1", beginValue);
									((ENOVIBaseCommand)ac).setParameter("Param2", endValue);
							
									// Execute Command: call to run on server 
									if (trace.getActive())
									trace.println (" AbstractCommand EXECUTE " + singleIDLCommandToExecute + " SIDL command");
									// The keys go in as Param0, begin as Param1 and end as Param2;
									// a false result is reported below, while thrown exceptions go
									// to the catch.
									boolean bExecute = ac.execute();

									// Report the outcome in the status bar
									String sOutputMsg = "";

									if (bExecute) {
										// MessageFormat fills placeholders 0 and 1 of the resource
										// pattern with begin and end, so both outcomes pass the
										// same arguments to different patterns.
										Object[] asOutputArgs = new Object[2];
										asOutputArgs[0] = new Integer(beginValue);
										asOutputArgs[1] = new Integer(endValue);
										sOutputMsg = MessageFormat.format(VpmLanguage.VPMInstanceEditorRB.getString("productfreeze_range_unit_add_command_successful"), asOutputArgs);
										myCATlet.displayStatusBarMessage(sOutputMsg);
									} else {
										Object[] asOutputArgs = new Object[2];
										asOutputArgs[0] = new Integer(beginValue);
										asOutputArgs[1] = new Integer(endValue);
										sOutputMsg = MessageFormat.format(VpmLanguage.VPMInstanceEditorRB.getString("productfreeze_range_unit_add_command_failed"), asOutputArgs);
										myCATlet.displayStatusBarMessage(sOutputMsg);
									}
									
									// Check if a message dialog should be displayed.
									int displayErrorMessages = 0;  
									// Result1 is read whatever the execute outcome; any value
									// above zero passes the command's messages to the error
									// dialog, even when getMessages returned null, which is only
									// traced.
									displayErrorMessages = ((ENOVIBaseCommand)ac).getIntResult("Result1");
									
									trace.println ("displayErrorMessages value: " + displayErrorMessages );
									
									if ( displayErrorMessages > 0 ) {
										trace.println ("Going to push VPMInfo Error Messages now");
										ENOVIMessage[] messages = ac.getMessages();
										if (messages != null) {
											trace.println ("Number of messages in list: " + messages.length );
										} else {
											trace.println ("Message array is null");
										}
										
										VpmUtilities.displayVPMErrorDialog(messages);
									}


								} //end of try
								catch(Exception SystemException) {
						    		if (trace.getActive()) {
										trace.println (" AbstractCommandEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEE");
										trace.println (" AbstractCommand2 EXCEPTION Caught: " + SystemException.toString());
										trace.println (" AbstractCommandEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEE");
										trace.println(" AbstractProductFreezeTestCommand : Caught System Exception "+SystemException);
						    		}
									// Any exception from creating, filling, executing or reading
									// the command lands here; the exception status message is
									// shown and the stack trace printed.
									String asOutputMessage = 
										VpmLanguage.VPMInstanceEditorRB.getString("productfreeze_range_unit_add_command_exception");
									
									myCATlet.displayStatusBarMessage(asOutputMessage);

									SystemException.printStackTrace();
								} //end of catch
								finally {
									// Runs after success and after an exception alike, so the
									// cursor is restored and the command ended once for every OK
									// press that passed validation.
									CommonSupport.hideWaitingCursor();	// hide hour glass cursor
									fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
								}
								// Returning here keeps the UNSELECTED event below from firing a
								// second time.
								return;
		} // check for target of event

			// Reached for Cancel, so Cancel also ends the command; OK fires its end event in the finally block above.
			fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));

	} // end of actionPerformed
 
		/**
	     *  Builds a BObjectKey for each selected node from its type and the UUID of its last node.
	     *
		 */
	
		 protected BObjectKey [] getSelectedElements()
		 {

			 	// get currently selected elements
		        CellTree[] cs = ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().getCurrentSelection();
				// One key per selected cell, in selection order; an empty selection gives an empty
				// array.
				BObjectKey[] boks = new BObjectKey[cs.length];
				
				for (int k=0 ; k<cs.length ; k++) {
					/* Get the XNode of the cell and use its last node */
					XNode xNodeC = cs[k].getXNode();
					XNode xNode = xNodeC;
					// The key uses the UUID of the last entry in Nodes, e.g. Nodes[2] when there
					// are three; an empty Nodes array makes the index -1 and throws.
					int nodeQuant=xNode.Nodes.length;
					boks[k] = new BObjectKey (xNode.Type, xNode.Nodes [nodeQuant-1].UUID);
						
				}
				return boks;
				
		 } /* END of function getSelectedElements */

}
