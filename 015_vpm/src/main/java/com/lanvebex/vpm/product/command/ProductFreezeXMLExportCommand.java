/*
 * Shows a dialog for two unit ranges, delivered product and installed item instance, then exports
 * the current selection to an XML file chosen by the user. startCommand fills the inherited fields
 * (CATlet, models, view, dialog, command name) and registers this object on the dialog's OK and
 * Cancel buttons. actionPerformed then reads those fields, so startCommand must have run before OK
 * is handled. On OK, the four texts are parsed and a save file is chosen. The ranges are then
 * checked, and the named IDL command runs with the selected keys and four integers. Its string
 * result "Result1" is written to the file, and an UNSELECTED command event ends the command.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.text.MessageFormat;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Command that exports the selected products to a Product Freeze XML file,
 * restricted to the given delivered product and installed instance ranges.
 */
public class ProductFreezeXMLExportCommand extends
	AbstractProductFreezeTestCommand {
    /**
     * Holds the installed item instance range start; it is created in startCommand and read when
     * OK is pressed.
     */
    private JTextField installedIIRangeBeginTF = null;

    private JTextField installedIIRangeEndTF = null;

    private JTextField deliveredPRCRangeBeginTF = null;

    private JTextField deliveredPRCRangeEndTF = null;

    /**
     * Default constructor.
     */
    public ProductFreezeXMLExportCommand() {
	// The trace is replaced after super() with the "TestProductFreeze" instance, so every
	// trace.println in this class goes there.
	super();
	trace = Trace.getInstance("TestProductFreeze");
    }

    /**
     * Execute the command for the current active CATlet.
     */
    public void start() {
	// Passes the fixed IDL command name and the localized dialog title; startCommand does all the
	// work.
	startCommand("VDPProductFreeze_ExportToProductFreezeXML",
		VpmLanguage.VPMInstanceEditorRB.getString("export_product_freeze"));
    }

    public void startCommand(String cmd, String title) {
	// The command name is stored before any check so that the empty-name test below and the later
	// factory call both read this field.
	singleIDLCommandToExecute = cmd;
	myCATlet = (VpmApplicationCATlet) getMasterCATlet();
	// With no CATlet there is nothing to export from, so the user is told and an UNSELECTED event
	// ends the command without showing a dialog.
	if (myCATlet == null) {
	    trace.println(" AbstractCommandERROR: Could not retrieve the CATlet");
	    CommonSupport.sendNonAckMessage(1,
		VpmLanguage.VPMInstanceEditorRB.getString("str_NoElementsSelected"));
	    fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
	    return;
	} else if (singleIDLCommandToExecute.equals("")) {
	    CommonSupport.sendNonAckMessage(1,
		VpmLanguage.VPMInstanceEditorRB.getString("error_msg_no_single_idl_command_provided"));
	    return;
	}
	// The item instance model, instance view and product context model are kept in inherited
	// fields for use by the base command.
	myModel = myCATlet.getItemInstanceModel();
	myView = (instanceClassView) myCATlet
	    .getSubView(instanceClassView.class);

	prdCtxModel = myCATlet.getProductContextModel();

	// A new dialog is built on every call, so the text fields below always belong to the dialog
	// currently shown.
	myDialog = new OKCancelCommandDialog((Component) getMasterCATlet(),
		title);

	// 1.) Build GUI controls
	// a.) Delivered PRCs
	String deliveredTitleStr = VpmLanguage.VPMInstanceEditorRB
	    .getString("delivered_product_label");
	// Each resource lookup that returns an empty string falls back to a built-in English text; the
	// same pattern repeats for every label and tooltip below.
	if (deliveredTitleStr.equals(""))
	    deliveredTitleStr = "Delivered Product";
	JLabel deliveredTitleLabel = new JLabel(deliveredTitleStr);

	String beginRangeLblStr = VpmLanguage.VPMInstanceEditorRB
	    .getString("begin_range_label");
	if (beginRangeLblStr.equals(""))
	    beginRangeLblStr = "Begin Range Unit";
	JLabel beginRangeLbl = new JLabel(beginRangeLblStr);
	// All four fields start at "0" with 10 columns, so pressing OK without editing gives the
	// ranges 0..0 and 0..0, which pass the range check.
	deliveredPRCRangeBeginTF = new JTextField("0", 10);
	String beginRangeTTStr = VpmLanguage.VPMInstanceEditorRB
	    .getString("begin_range_tooltip");
	if (beginRangeTTStr.equals(""))
	    beginRangeTTStr = "Begin Range Unit";
	deliveredPRCRangeBeginTF.setToolTipText(beginRangeTTStr);

	String endRangeLblStr = VpmLanguage.VPMInstanceEditorRB
	    .getString("end_range_label");
	if (endRangeLblStr.equals(""))
	    endRangeLblStr = "End Range Unit";
	JLabel endRangeLbl = new JLabel(endRangeLblStr);
	deliveredPRCRangeEndTF = new JTextField("0", 10);
	String endRangeTTStr = VpmLanguage.VPMInstanceEditorRB
	    .getString("end_range_tooltip");
	if (endRangeTTStr.equals(""))
	    endRangeTTStr = "End Range Unit";
	deliveredPRCRangeEndTF.setToolTipText(endRangeTTStr);

	// b.) Installed Instances
	String installedTitleStr = VpmLanguage.VPMInstanceEditorRB
	    .getString("installed_item_instance_label");
	if (installedTitleStr.equals(""))
	    installedTitleStr = "Installed Item Instance";
	JLabel installedTitleLabel = new JLabel(installedTitleStr);

	// The installed-instance labels reuse the same begin/end resource keys as the delivered ones,
	// so both rows show identical range captions.
	String installedBeginLblStr = VpmLanguage.VPMInstanceEditorRB
	    .getString("begin_range_label");
	if (installedBeginLblStr.equals(""))
	    installedBeginLblStr = "Begin Range Unit";
	JLabel installedBeginRangeLbl = new JLabel(installedBeginLblStr);
	installedIIRangeBeginTF = new JTextField("0", 10);
	String installedBeginTTStr = VpmLanguage.VPMInstanceEditorRB
	    .getString("begin_range_tooltip");
	if (installedBeginTTStr.equals(""))
	    installedBeginTTStr = "Begin Range Unit";
	installedIIRangeBeginTF.setToolTipText(installedBeginTTStr);

	String installedEndLblStr = VpmLanguage.VPMInstanceEditorRB
	    .getString("end_range_label");
	if (installedEndLblStr.equals(""))
	    installedEndLblStr = "End Range Unit";
	JLabel installedEndRangeLbl = new JLabel(installedEndLblStr);
	installedIIRangeEndTF = new JTextField("0", 10);
	String installedEndTTStr = VpmLanguage.VPMInstanceEditorRB
	    .getString("end_range_tooltip");
	if (installedEndTTStr.equals(""))
	    installedEndTTStr = "End Range Unit";
	installedIIRangeEndTF.setToolTipText(installedEndTTStr);

	// 2.) Lay the gui out
	// a.) Delivered PRCs
	JPanel beginDeliveredRangeSpecPanel = new JPanel();
	// Each begin or end label sits next to its field in a small panel, and the begin and end
	// panels share one row panel.
	beginDeliveredRangeSpecPanel.add(beginRangeLbl);
	beginDeliveredRangeSpecPanel.add(deliveredPRCRangeBeginTF);
	JPanel endDeliveredRangeSpecPanel = new JPanel();
	endDeliveredRangeSpecPanel.add(endRangeLbl);
	endDeliveredRangeSpecPanel.add(deliveredPRCRangeEndTF);
	JPanel deliveredRangeSpecPanel = new JPanel();
	deliveredRangeSpecPanel.add(beginDeliveredRangeSpecPanel);
	deliveredRangeSpecPanel.add(endDeliveredRangeSpecPanel);
	JPanel deliveredSpecContentPanel = new JPanel(new BorderLayout());
	// BorderLayout string constraints put the title above its row of range fields.
	deliveredSpecContentPanel.add("North", deliveredTitleLabel);
	deliveredSpecContentPanel.add("South", deliveredRangeSpecPanel);

	// b.) Installed Instances
	JPanel beginInstalledRangeSpecPanel = new JPanel();
	beginInstalledRangeSpecPanel.add(installedBeginRangeLbl);
	beginInstalledRangeSpecPanel.add(installedIIRangeBeginTF);
	JPanel endInstalledRangeSpecPanel = new JPanel();
	endInstalledRangeSpecPanel.add(installedEndRangeLbl);
	endInstalledRangeSpecPanel.add(installedIIRangeEndTF);
	JPanel installedRangeSpecPanel = new JPanel();
	installedRangeSpecPanel.add(beginInstalledRangeSpecPanel);
	installedRangeSpecPanel.add(endInstalledRangeSpecPanel);
	JPanel installedSpecContentPanel = new JPanel(new BorderLayout());
	installedSpecContentPanel.add("North", installedTitleLabel);
	installedSpecContentPanel.add("South", installedRangeSpecPanel);

	JPanel dialogContentPanel = new JPanel(new BorderLayout());
	// Delivered ranges go on top and installed ranges below inside the panel added to the dialog's
	// center.
	dialogContentPanel.add("North", deliveredSpecContentPanel);
	dialogContentPanel.add("South", installedSpecContentPanel);

	myDialog.getContentPane().add("Center", dialogContentPanel);
	myDialog.linkToComponent(getMasterCATlet());
	myDialog.centerDialog();
	// Both buttons send their events to actionPerformed, which tells OK from Cancel by the event
	// source.
	myDialog.OKButton.addActionListener(this);
	myDialog.cancelButton.addActionListener(this);
	myDialog.show();
    }

    /**
     * Action performed according to the button pressed.
     * 
     * @param a
     *                the ActionEvent.
     */
    public void actionPerformed(ActionEvent a) {
	    // If no dialog exists yet, any action is taken as a request to launch the command, and
	    // start() builds the dialog.
	    if (myDialog == null) {
		start();
	    } else if (a.getSource() == myDialog.OKButton) {

		// These defaults are overwritten by the parse below, which either sets all four values or
		// returns.
		int start = 0;
		int end = 0;
		int startII = 0;
		int endII = 0;

                // Check for valid entries in textfields
                String begDelivered = deliveredPRCRangeBeginTF.getText();
                String endDelivered = deliveredPRCRangeEndTF.getText();
                String begInstalledII = installedIIRangeBeginTF.getText();
                String endInstalledII = installedIIRangeEndTF.getText();

                // Integer.parseInt rejects empty text, spaces, letters and values outside the int
                // range; for example "12a" throws, so the user gets one message and nothing is
                // exported.
                try
                {
                	start = Integer.parseInt(begDelivered);
                	end = Integer.parseInt(endDelivered);
                	startII = Integer.parseInt(begInstalledII);
                	endII = Integer.parseInt(endInstalledII);
                }
                catch(NumberFormatException nfException)
                {
                    //They entered characters instead of numbers; error and return.
        			CommonSupport.sendNonAckMessage(1,
        				VpmLanguage.VPMInstanceEditorRB.getString("error_msg_please_use_whole_integers"));
        			// The dialog is left as it is and no UNSELECTED event is fired, so the user
        			// can correct the entry.
        			return;                        	
                }

        		// Get a file name to write the information to.
        		File tempLocation = null;
        		// The text is shown as the dialog title; the chooser starts in the default
        		// directory.
        		final JFileChooser fc = new JFileChooser();
        		fc.setDialogTitle(
        			VpmLanguage.VPMInstanceEditorRB
        				.getString("productfreeze_file_chooser_title"));
        		// Cancelling the file chooser returns without exporting and without an UNSELECTED
        		// event.
        		if (fc.showSaveDialog((Frame) SwingUtilities
        			.windowForComponent(getMasterCATlet().getView()
        				.getGUI())) != JFileChooser.APPROVE_OPTION) {
        		    return;
        		}
        		java.lang.System.out.println("filename="
        			+ fc.getSelectedFile().getAbsolutePath());

        		String prefix = "xml";

        		tempLocation = fc.getSelectedFile();
        		String filename;
        		// A null selection ends the export after a console message only.
        		if (tempLocation != null) {
        		    filename = tempLocation.getAbsolutePath();
        		} else {
        		    java.lang.System.out.println("File location object is null.... "+
        		    		"cannot export the Product Freeze xml");
        		    return;
        		}

                // Each range must satisfy 0 <= begin <= end; equal bounds are allowed, for example
                // 3..3 passes, while 5..3 or -1..2 is rejected. This check runs only after a file
                // has been chosen.
                if ((start > end) || (end < 0) || (start < 0) || (startII > endII) || (endII < 0) || (startII < 0))
                {
                    //Invalid data was entered in one of the fields... please correct.
        			CommonSupport.sendNonAckMessage(1,
    				VpmLanguage.VPMInstanceEditorRB.getString("error_msg_begin_less_than_end"));
        			// A bad range ends the command with an UNSELECTED event, unlike the parse
        			// error above.
        			fireCommandEvent(new CommandEvent(this,this, CommandEvent.UNSELECTED));        			
        			return;                     
                }

		// The selected object keys come from the inherited selection and become the command's
		// first parameter.
		BObjectKey[] selectedElements = getSelectedElements();

		try {
		    // The waiting cursor is hidden again in the finally block, which runs on every exit
		    // from this try, including the returns inside it.
		    CommonSupport.showWaitingCursor();

		    // The factory builds the IDL command from the name stored in startCommand.
		    ENOVIAppCommand aCommand = ENOVAppCommandFactory
			.createCommand(singleIDLCommandToExecute);

		    boolean result = false;
		    // Format for input parameter: parameters to pass input
		    // parameters into the IDL command.
		    java.lang.System.out
			.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
		    java.lang.System.out
			.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
		    java.lang.System.out
			.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
		    java.lang.System.out
			.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
		    java.lang.System.out
			.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
		    java.lang.System.out.println("Param 1 (delivered PRC Start Range): "+ start);
		    java.lang.System.out.println("Param 2 (delivered PRC End Range): "+ end);	    
		    java.lang.System.out.println("Param 3 (installed II Start Range): "+ startII);
		    java.lang.System.out.println("Param 4 (installed II End Range): "+ endII);		    
			
                    java.lang.System.out.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
                   java.lang.System.out.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
                   java.lang.System.out.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
                   java.lang.System.out.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");

		    // The parameter names Param0 to Param4 and this order must match what the IDL command
		    // expects: keys, delivered begin/end, installed begin/end.
		    aCommand.setBObjectKeySeqParameter("Param0", selectedElements);
		    aCommand.setParameter("Param1", start); // delivered PRC start
		    // range
		    aCommand.setParameter("Param2", end); // delivered PRC end
		    // range
		    aCommand.setParameter("Param3", startII); // installed II start
		    // range
		    aCommand.setParameter("Param4", endII); // installed II end
		    // range

		    if (trace.getActive())
			trace.println(" AbstractCommand EXECUTE "
				+ singleIDLCommandToExecute + " SIDL command");
		    // The command reports success as a boolean; only true leads to reading the XML result.
		    result = aCommand.execute();

		    // Get the result XMLStream from the command (checking to
		    // make sure it did not
		    // return null).
		    if (result) {

			// The cast to ENOVIBaseCommand is needed to read the string result; if it fails, the
			// ClassCastException goes to the outer catch and shows the exception status message.
			String xmlDocStr = ((ENOVIBaseCommand) aCommand)
			    .getStringResult("Result1");
			// A null result string shows a message and returns, so neither the success status nor
			// a file write happens.
			if (xmlDocStr != null) {
			    java.io.Writer output = null;

                            try
                            {
				// Write the XML string to the chosen file
                                output = new FileWriter(tempLocation);
                                // The whole XML string is written in one call, from offset 0 for
                                // its full length.
                                output.write(xmlDocStr, 0, xmlDocStr.length());
                                output.close();
                            }
                            catch (FileNotFoundException e)
                             {
                                 // Both write failures show the same localized message, with the
                                 // chosen file path passed to MessageFormat as its only argument.
                                 CommonSupport .sendNonAckMessage(
                                 1, MessageFormat .format(VpmLanguage.VPMProductEditorRB
                                 .getString("cantWriteFile.DialogItem"), new String[] {
                                 filename }));
                                 // Returning here still runs the outer finally, so the cursor is
                                 // restored and UNSELECTED is fired even on a failed write.
                                 return;
                             } 
                             catch (IOException e)
                             {
                                 CommonSupport .sendNonAckMessage(
                                 1, MessageFormat .format(VpmLanguage.VPMProductEditorRB
                                 .getString("cantWriteFile.DialogItem"), new String[] {
                                 filename }));
                                 e.printStackTrace(); 
                                 return;
                             }
                             finally // At the end of the try...catch, release the writer.
                             {
                                 // Runs whether the write succeeded or failed.
                                 if (output != null) {
                                     try {
                                         output.close();
                                     } catch (IOException closeEx) {
                                         closeEx.printStackTrace();
                                     }
                                 }
                             }
			    
			} else {
			    CommonSupport
				.sendNonAckMessage(
					1,
					VpmLanguage.VPMInstanceEditorRB
						.getString("productfreeze_xml_stream_null"));
			    return;
			}

			// The success status is reached only after a non-null result has been written without
			// an exception.
			myCATlet
			    .displayStatusBarMessage(VpmLanguage.VPMInstanceEditorRB
				.getString("productfreeze_export_command_successful"));

		    } else {
			// A false result from execute only changes the status bar; no file is written and no
			// dialog message appears.
			myCATlet.displayStatusBarMessage(VpmLanguage.VPMInstanceEditorRB
			    .getString("productfreeze_export_command_failed"));
		    }
		} 
		catch (Exception e) {
		    if (trace.getActive()) {
                        trace.println(" AbstractCommandEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEE");
			trace.println(" AbstractCommand2 EXCEPTION Caught: "+
				e.toString());
                        trace.println(" AbstractCommandEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEE");			
			trace.println(" AbstractProductFreezeTestCommand : Caught System Exception "
				+ e);
		    }
		    myCATlet
		    .displayStatusBarMessage(VpmLanguage.VPMInstanceEditorRB
				.getString("productfreeze_export_command_exception"));
		    
		    // Print the exception stack trace:
		    e.printStackTrace(); 

		} finally {
		    CommonSupport.hideWaitingCursor();
		    // Every path through the export try block ends the command here with an UNSELECTED
		    // event.
		    fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
		}
		// This return keeps the OK path from firing a second UNSELECTED event below.
		return;
	    }
	    // Cancel reaches only this line. OK has already reported after the export attempt.
	    fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }


}
