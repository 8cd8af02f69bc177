/*
 * Creates a new version of the part version shown in the part editor tree, optionally after the
 * user picks an applicability date or a capture action in a dialog. start() reads the displayed
 * node and keeps the UUID of the last entry in its XNode path. It checks the "version" command
 * with CommandManager, then either shows the chosen dialog or calls the model's newVersion
 * directly. The dialog's OK and Cancel buttons come back to actionPerformed, which creates the
 * version. When auto part-version capture is on, the command listens for PartVerCreatedEvent only
 * around the newVersion call, so partVerCreated can capture the created node against the chosen
 * action. The fields date, action, partcreatedxnode and priorActionName carry state between these
 * callbacks.
 */
package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.config.command.model.CfgStaticModel;
import com.lanvebex.vpm.config.command.view.ActionChooser;
import com.lanvebex.vpm.config.command.view.CfgDateChooser;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.partEditor.model.partEditorModel;
import com.lanvebex.vpm.partEditor.objects.PartVerCreatedEvent;
import com.lanvebex.vpm.partEditor.objects.PartVerCreatedEventListener;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.partEditor.partEditorCATlet;
import com.lanvebex.vpm.product.command.CommandManager;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JOptionPane;

public class newVersionPartEditor extends defaultCommandPartEditor
    implements ActionListener, PartVerCreatedEventListener {

    /**
     * Built for the "version" command in initialize(); start() uses it to check whether the
     * displayed node accepts this command.
     */
    protected CommandManager _cmdManager = null;
    /**
     * Localized text sent as a message when OK is pressed on the date chooser without a date
     * chosen.
     */
    private String _pleaseSelectDate =
	VpmLanguage.VPMConfigRB.getString("pleaseSelectDate");
    private CfgDateChooser _dateChooser = null;
    private ActionChooser _actionChooser = null;
    private partEditorCATlet myCatlet;
    private Date date = null;
    private String action = null;
    private String priorActionName;
    /**
     * UUID of the last entry in the displayed node's XNode path; it is passed with the chosen date
     * to the config model when a dated version is made.
     */
    private byte[] _iUidPV = null;
    private partTreeNode object ;
    /**
     * Last node reported by partVerCreated; when it is non-null after OK, the chooser's
     * auto-capture vector is copied back to the CATlet.
     */
    private XNode partcreatedxnode=null;
    /**
     * Reset in each start(): this one comes from the model's applicability-date setting, and
     * useActionChooser comes from the CATlet's auto part-version capture property.
     */
    private boolean useDateChooser=true;
    private boolean useActionChooser=false;

    
    public newVersionPartEditor() {}
    
    public void initialize() {
	
        partEditorModel.partEditorTrace.println("newVersionPartEditor:initialize()",5);
        super.initialize();
	// The master CATlet must be a partEditorCATlet; it is kept to read and write the auto-capture
	// vector and the prior action name.
	myCatlet=(partEditorCATlet)getMasterCATlet();
        _cmdManager =  new CommandManager("version");
        	
    }
    
    public void start() {
        partEditorModel.partEditorTrace.println("newVersionPartEditor:start()",5);
        super.start();
        // The displayed node must be a VpmCorbaNode, because the following lines cast it to read
        // its XNode.
        object = super.partCATlet.getTreeSubModel().getDisplayNode();
	useDateChooser=super.partModel.getApplicDateSetting();
	useActionChooser=myCatlet.getPropertiesAutoPartVerCapture();
        partEditorModel.partEditorTrace.println("Use Date Chooser?  "+useDateChooser+" / Use Action Chooser?  "+useActionChooser, 5);
	// Precondition: the XNode's Nodes array has at least one entry; with three entries, last is 3
	// and Nodes[2].UUID is taken.
	int last=((VpmCorbaNode)object).getXNode().Nodes.length;
	_iUidPV = ((VpmCorbaNode)object).getXNode().Nodes[last-1].UUID;
	// Choice of dialog: action and date on gives a CfgDateChooser with true; action on and date
	// off gives an ActionChooser; date on only gives a CfgDateChooser with false; both off gives
	// no dialog.
	if (useActionChooser==true){
	    if (useDateChooser==true){
		_dateChooser = new CfgDateChooser((JCATlet)getMasterCATlet(),myCatlet.getAutoCaptureVector(),myCatlet.getPriorActionName(),true);
	    }else
	    {
		_actionChooser = new ActionChooser((JCATlet)getMasterCATlet(), myCatlet.getAutoCaptureVector(),myCatlet.getPriorActionName());
	    }
	} else if (useDateChooser==true){
	    _dateChooser = new CfgDateChooser((JCATlet)getMasterCATlet(),myCatlet.getAutoCaptureVector(),myCatlet.getPriorActionName(),false);
	}
	// Both buttons of whichever dialog exists report to actionPerformed; the action chooser is
	// checked before the date chooser.
	if (_actionChooser!=null){
	    ((OKCancelCommandDialog)_actionChooser).OKButton.addActionListener(this);
	    ((OKCancelCommandDialog)_actionChooser).cancelButton.addActionListener(this);
	}else 
	    if (_dateChooser!=null){
		((OKCancelCommandDialog)_dateChooser).OKButton.addActionListener(this);
		((OKCancelCommandDialog)_dateChooser).cancelButton.addActionListener(this);
	    }
	
	 // A rejected node gets the manager's error text in a modal message, and the command is
	 // unselected without creating anything.
	 if (!_cmdManager.isValidCommand(((VpmCorbaNode)object).getXNode())) {
	     partEditorModel.partEditorTrace.println("==== CommandManager.isValidCommand() returns FALSE.");
            JOptionPane.showMessageDialog( (Component)getMasterCATlet(),
													_cmdManager.getError(), "", JOptionPane.ERROR_MESSAGE );
            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
	    cleanup();
	} else {
	    partEditorModel.partEditorTrace.println("==== CommandManager.isValidCommand() returns TRUE.");
	    if (object!= null){
		
		// With a dialog, creation waits for its OK button; with neither dialog, the version is
		// made at once, with no date and no capture listener.
		if (_actionChooser!=null){
		    ((OKCancelCommandDialog)_actionChooser).centerDialog();
		    ((DialogBox)_actionChooser).show();
		}else
		    if (_dateChooser!=null){
			((OKCancelCommandDialog)_dateChooser).centerDialog();
			((DialogBox)_dateChooser).show();	
		    }else
			super.partModel.newVersion(object);
		
	    }  else {
		partEditorModel.partEditorTrace.println("object is null");
	    }
	}
	// This does not wait for the dialog; the OK and Cancel presses are handled later in
	// actionPerformed.
	fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
        cleanup();
    }
    
    public void stop() {
        partEditorModel.partEditorTrace.println("newVersionPartEditor::stop()",5);
        super.stop();
    }
    
    public void suspend() {
        partEditorModel.partEditorTrace.println("newVersionPartEditor::suspend()",5);
        super.suspend();
    }
    
    public void resume() {
        partEditorModel.partEditorTrace.println("newVersionPartEditor::resume()",5);
        super.resume();
    }
    
    /**
     * The config model first receives the date together with the stored part-version UUID, and
     * then the part model creates the new version of the displayed node.
     */
    private void setDateForNewVersion(Date date){
	partEditorModel.partEditorTrace.println("newVersionPartEditor::setDateForNewVersion()",5);
	CfgStaticModel.getCfgModel().newVersion(date,_iUidPV);
	super.partModel.newVersion(object);
	partEditorModel.partEditorTrace.println("newVersion successfull");
    }
    
    /**
     * Dispatches on the event source among the four buttons; each handled branch closes, hides and
     * disposes its dialog, and every press ends by firing UNSELECTED.
     */
    public void actionPerformed(ActionEvent ae){
	partEditorModel.partEditorTrace.println("newVersionPartEditor::actionPerformed()",5);
	// if OK button pressed
	//if date chooser not null
	if (_dateChooser!=null&&ae.getSource().equals(((OKCancelCommandDialog)_dateChooser).OKButton)){
	    partEditorModel.partEditorTrace.println("newVersionPartEditor:actionPerformed():  Date Chooser OK Button Selected");
	    date = _dateChooser.getDate();
	    action=_dateChooser.getAction();
	    // With no date, only a message is sent: the dialog is not closed and no version is made.
	    if (date == null){
		CommonSupport.sendNonAckMessage(2 , _pleaseSelectDate);
	    }
	    else {
		// The listener is added just before creation and removed just after, so partVerCreated
		// only sees events fired between these calls.
		if (super.partCATlet.getPropertiesAutoPartVerCapture()==true)
		    super.partModel.addPartVerCreatedEventListener(this);
		setDateForNewVersion(date);
		((OKCancelCommandDialog)_dateChooser).closeDialog();
		((CATletDialog)_dateChooser).setVisible(false);
		((OKCancelCommandDialog)_dateChooser).dispose();
		partEditorModel.partEditorTrace.println("AutoCapture setting is "+super.partCATlet.getPropertiesAutoPartVerCapture().booleanValue());
		if (super.partCATlet.getPropertiesAutoPartVerCapture()==true){
		    // The capture vector is copied back only when a created node was reported during this
		    // creation.
		    if (partcreatedxnode!=null){
			myCatlet.setAutoCaptureVector(_dateChooser.getAutoCaptureVector());
		    }
		    super.partModel.removePartVerCreatedEventListener(this);
		}
	    }
	}
	//if Dialog Box cancel
	else if (_dateChooser!=null&&ae.getSource().equals(((OKCancelCommandDialog)_dateChooser).cancelButton))
	    {
		partEditorModel.partEditorTrace.println("newVersionPartEditor:actionPerformed():  Date Chooser cancel Button Selected");
		// Cancel restores the prior action name to the one last captured by this command, if any.
		if (priorActionName != null)
		myCatlet.setPriorActionName(priorActionName);
		((OKCancelCommandDialog)_dateChooser).closeDialog();
		((CATletDialog)_dateChooser).setVisible(false);
		((OKCancelCommandDialog)_dateChooser).dispose();
	    }
	else if (_actionChooser!=null&&ae.getSource().equals(((OKCancelCommandDialog)_actionChooser).OKButton))
	    {
		partEditorModel.partEditorTrace.println("newVersionPartEditor:actionPerformed():  Action Chooser OK Button Selected");
		// The chosen action is read first, because partVerCreated captures the creation only when
		// action is non-null.
		action=((CfgDateChooser)_actionChooser).getAction();
		if(super.partCATlet.getPropertiesAutoPartVerCapture()==true)
		    super.partModel.addPartVerCreatedEventListener(this);
		super.partModel.newVersion(object);
		((OKCancelCommandDialog)_actionChooser).closeDialog();
		((CATletDialog)_actionChooser).setVisible(false);
		((OKCancelCommandDialog)_actionChooser).dispose();
		partEditorModel.partEditorTrace.println("AutoCapture setting is "+super.partCATlet.getPropertiesAutoPartVerCapture().booleanValue());
		if (super.partCATlet.getPropertiesAutoPartVerCapture()==true){
		    if (partcreatedxnode!=null){
			myCatlet.setAutoCaptureVector(((CfgDateChooser)_actionChooser).getAutoCaptureVector());
		    }
		    super.partModel.removePartVerCreatedEventListener(this);
		}
	    }else
		if(_actionChooser!=null&&ae.getSource().equals(((OKCancelCommandDialog)_actionChooser).cancelButton))
		    {
			partEditorModel.partEditorTrace.println("newVersionPartEditor:actionPerformed():  Action Chooser OK Button Selected");
			if (priorActionName != null)
			myCatlet.setPriorActionName(priorActionName);
			((OKCancelCommandDialog)_actionChooser).closeDialog();
			((CATletDialog)_actionChooser).setVisible(false);
			((OKCancelCommandDialog)_actionChooser).dispose();
		    }
	fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }
    
    public void cleanup() {
        super.cleanup();
    }

    /**
     * Stores the reported node. When an action was chosen and auto-capture is on, it records the
     * node on the CATlet and takes the first XNode of whichever chooser exists. It captures the
     * creation against that XNode, and saves its Name as the prior action name both here and on
     * the CATlet, so a later Cancel can restore it.
     */
    public void partVerCreated(PartVerCreatedEvent event) {
        
	
	partEditorModel.partEditorTrace.println("newVersionPartEditor::partVerCreated()",5);
	partcreatedxnode=event.getXNode();
	if (partcreatedxnode==null){
	    partEditorModel.partEditorTrace.println("partcreatedxnode is null");}
	else{
	    if(action!=null&&myCatlet.getPropertiesAutoPartVerCapture()==true){
		partEditorModel.partEditorTrace.println("The value of action is "+action);
		myCatlet.setPartCreatedXnode(partcreatedxnode);
		XNode node=null;
		if (_dateChooser!=null){
		    node=(_dateChooser).getFirstXNode();
		}else
		    if (_actionChooser!=null){
			node=((CfgDateChooser)_actionChooser).getFirstXNode();
		    }
		partEditorModel.partEditorTrace.println("Invoking capturePartCreation");
		myCatlet.capturePartCreation(node);
		priorActionName=node.Name;
		myCatlet.setPriorActionName(priorActionName);
	    }else{
		partEditorModel.partEditorTrace.println("The value of action is null");}
	}
    }
	
}
