package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandDialog;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.Search.view.SearchPanel;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.config.command.model.CfgStaticModel;
import com.lanvebex.vpm.config.command.view.ActionChooser;
import com.lanvebex.vpm.config.command.view.CfgDateChooser;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.partEditor.model.partEditorModel;
import com.lanvebex.vpm.partEditor.objects.PartVerFromCreatedEvent;
import com.lanvebex.vpm.partEditor.objects.PartVerFromCreatedEventListener;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.partEditor.partEditorCATlet;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Perform a newVersion operation on the part in the Part Viewer
 */
public class newVersionFromPartEditor
	extends defaultCommandPartEditor implements ActionListener, ListSelectionListener, PartVerFromCreatedEventListener
{
	private	String	_pleaseSelectDate = VpmLanguage.VPMConfigRB.getString("pleaseSelectDate");
	private	CfgDateChooser	_dateChooser = null;
	private	ActionChooser _actionChooser = null;
	protected SearchController qryCtrl;  // Query Controller.
	protected OKCancelCommandDialog dialog; // Open query dialog box.
	protected SearchPanel query = null;// Query panel.
    private   partEditorCATlet myCatlet;  
	private Date date = null; // The date used for a new version.
	private String action = null; // The action selected by the user.
	
	private String priorActionName;
	
	private byte[] _iUidPV	= null;	// UUID on the selected PartVersion.
	private XNode	partcreatedxnode	= null;
	private XNode	xnode	= null;
	
	//Flag determining if the Date chooser and Action Chooser are required.
	private boolean useDateChooser = true;
	private boolean useActionChooser=false;
	
	//Current object
    private partTreeNode	_currentObject;
    
    /**
     * Initialization that occurs on construction.
     */
    public void initialize()
    {
        // The PartVerFromCreated listener added here is removed in cleanup, so creation events
        // reach this command only while it is alive.
        partEditorModel.partEditorTrace.println("newVersionFromPartEditor:initialize()", 5);

        super.initialize();
        // The master CATlet must be a partEditorCATlet; its auto-capture and prior-action settings
        // are used throughout.
        myCatlet = (partEditorCATlet)getMasterCATlet();
			
        //Add the partviewer's PartVerFromCreated listener.
		super.partModel.addPartVerFromCreatedEventListener(this);
		
    }
    
    /**
     * Start this Command as it is Found in the Command Chain, and invoked
     */
    public void start()
	{
        partEditorModel.partEditorTrace.println("newVersionFromPartEditor:start()", 5);

        super.start();
        
        // Both settings are re-read on every start, so a change takes effect the next time the
        // command runs.
        useDateChooser = super.partModel.getApplicDateSetting();
        
        useActionChooser=myCatlet.getPropertiesAutoPartVerCapture();
        priorActionName = myCatlet.getPriorActionName();
        partEditorModel.partEditorTrace.println("Use Date Chooser?  "+ Boolean.toString(useDateChooser) + " / Use Action Chooser?  "+ Boolean.toString(useActionChooser) ,5);

        // get the displayed tree node
        _currentObject              = super.partCATlet.getTreeSubModel().getDisplayNode();

        // Query controller is created.
          qryCtrl = new SearchController(((JCATlet)super.partCATlet).getClientID(), ((JCATlet)super.partCATlet).getServerHost());
        //Only search for PartVersion
        String[] types = new String[1];
        // The query searches part versions only; the same type is also set as the current object
        // type.
        types[0] = "ENOVIA_VPMPartVersion";  	
        qryCtrl.addSelectionListener(this);
        qryCtrl.setListOfTypes(types);
        qryCtrl.setCurrentObjectType(types[0]);
        qryCtrl.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

         // The Query dialog box is created.
        dialog = new OKCancelCommandDialog(super.partCATlet, VpmLanguage.VPMPartEditorRB.getString("openDlgTitle"));                
        // Closing the query dialog stops the command.
        dialog.stopCommandOnClose(this);
        dialog.OKButton.addActionListener(this);
	    // OK stays disabled until valueChanged sees a selection.
	    dialog.OKButton.setEnabled(false);
        dialog.add("Center", qryCtrl.getGUI());
        dialog.linkToComponent(super.partCATlet); 
        dialog.centerDialog();
        dialog.setSize(new Dimension(600,600));
        dialog.show();
    }

    /**
     * Stop this Command and remove it from the Command Chain
     */
    public void stop()
    {
        partEditorModel.partEditorTrace.println("newVersionFromPartEditor:stop()", 5);

        super.stop();
    }

    /**
     * Perform the required cleanup.
     */    
    public void cleanup()
    {
        partEditorModel.partEditorTrace.println("newVersionFromPartEditor:cleanup()", 5);
        

        //Remove the PartVerFromCreated listener.
		super.partModel.removePartVerFromCreatedEventListener(this);
		
        super.cleanup();

        // query is only removed from if it was set; it starts as null.
        if(query != null)
        {
	        query.removePropertyChangeListener(this);
        }
        
        removePropertyChangeListener(super.partCATlet);
	    
    }

    /**
     * Suspend this Command
     */
    public void suspend()
    {
        partEditorModel.partEditorTrace.println("newVersionFromPartEditor:suspend()", 5);

        super.suspend();
    }

    /**
     * Resume this Command
     */
    public void resume()
    {
        partEditorModel.partEditorTrace.println("newVersionFromPartEditor:resume()", 5);

        super.resume();
    }    
            
  	/**
     * Process new Date for this PartViewer's newVersion operation.
     */
    private void setDateForNewVersion(Date iDate)	
	{
		partEditorModel.partEditorTrace.println("newVersionFromPartEditor:setDateForNewVersion()", 5);

		// The last entry of the displayed node's Nodes path is the innermost part version; the new
		// version is based on it.
		int length = ((VpmCorbaNode)_currentObject).getXNode().Nodes.length;
		
		//Find out innermost last partversion (so newversion is based on that one.)
		
		_iUidPV = ((VpmCorbaNode)_currentObject).getXNode().Nodes[length-1].UUID;
		
		//setting date on PartVerView Object.	
		
		CfgStaticModel.getCfgModel().newVersion(iDate, _iUidPV);
		
	}  

    /**
     * Handles the OK and Cancel buttons of the query, date and action dialogs.
     */
    public void actionPerformed(ActionEvent e)
    {
        partEditorModel.partEditorTrace.println("newVersionFromPartEditor:actionPerformed()", 5);

		//Query Validation
	
		if (e.getSource().equals(dialog.OKButton)) 
		{
			partEditorModel.partEditorTrace.println(" Query Dialog OK Button selected");
			// The query OK button is enabled only while the selection is non-empty (see
			// valueChanged), so element 0 exists here.
			xnode	=	(XNode)qryCtrl.getSelection().elementAt(0);
			    //need to Check if DateChooser is required.
			    if(xnode!=null)
			    {
        			if (useActionChooser)
        			{
                                                                						
        				
	        			// With action capture on, the date chooser is built with its last flag
	        			// true, otherwise the action-only chooser is used. At most one of the two
	        			// choosers is created per OK.
	        			if(useDateChooser)
	        			{
	        				_dateChooser 	= new CfgDateChooser((JCATlet)getMasterCATlet(),myCatlet.getAutoCaptureVector(),myCatlet.getPriorActionName(),true);
	        				
	        				
	        			}
	        			else
	        			{
	        				_actionChooser 	= new ActionChooser((JCATlet)getMasterCATlet(),myCatlet.getAutoCaptureVector(),myCatlet.getPriorActionName());
	        			}
            		}
            		else
            		{
            			
                		// With both settings off, no chooser is created and the version is made
                		// directly below, with no date.
                		if(useDateChooser)
                		{
                    		_dateChooser 	= new CfgDateChooser((JCATlet)getMasterCATlet(),myCatlet.getAutoCaptureVector(),myCatlet.getPriorActionName(),false);
        				}
                	}
                 		//Listen for the chooser's OK and Cancel events
                		if(_actionChooser!=null)
                		{
                			// The chooser's OK and Cancel events come back to actionPerformed,
                			// which tells them apart by source.
                			_actionChooser.OKButton.addActionListener(this);
			        		_actionChooser.cancelButton.addActionListener(this);    
			        		
			        		_actionChooser.centerDialog();
	                        _actionChooser.show();
                		}
                		//Listen for the chooser's OK and Cancel events
                		else if(_dateChooser !=null)
                		{
                	    	_dateChooser.OKButton.addActionListener(this);
			        		_dateChooser.cancelButton.addActionListener(this);    
			        		
			        		_dateChooser.centerDialog();
	                        _dateChooser.show();
        	        	}
        	        	else
        	        	{
	        	            // There is no chooser, so there is no date or action. The version is
	        	            // created at once and the command ends.
	        	            partModel.newVersionFrom(_currentObject, xnode);
					        //fire the command event to end the command.
					        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
				        }
				}
			

			// The query dialog is disposed even when the selected node is null; in that case no
			// version is created.
			dialog.dispose();
		}
		else if (_dateChooser != null && e.getSource().equals(_dateChooser.OKButton))
        {
            partEditorModel.partEditorTrace.println(" Date Chooser OK Button selected");
            date = _dateChooser.getDate();
            action=_dateChooser.getAction();
		    
		    // A null date only posts a message and creates no version. The command is still ended
		    // after this block.
		    if (date == null)   //------- Date not selected, give error message on what is an acceptable request.	
		    	CommonSupport.sendNonAckMessage(2, _pleaseSelectDate);

		    else {
            	_dateChooser.closeDialog();
                _dateChooser.setVisible(false);
                _dateChooser.dispose();
                	    
				// The date is registered with the config model for the innermost part version
				// before newVersionFrom creates the version.
				setDateForNewVersion(date);
			    super.partModel.newVersionFrom(_currentObject, xnode);
                partEditorModel.partEditorTrace.println("AutoCapture setting is "+super.partCATlet.getPropertiesAutoPartVerCapture().booleanValue());
                // partcreatedxnode is set only by partVerFromCreated, so the capture vector is
                // stored only after a created part was reported with auto capture on.
                if(super.partCATlet.getPropertiesAutoPartVerCapture()&&partcreatedxnode!=null)
                {
                	myCatlet.setAutoCaptureVector(_dateChooser.getAutoCaptureVector());
                }
                
                
                partEditorModel.partEditorTrace.println("newVersion successfull");
				
			}
			//fire the command event to end the command.
        	fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
        }
		//Close without creating a new version.
		else if ((_dateChooser != null) && (e.getSource().equals(_dateChooser.cancelButton))) {
        	partEditorModel.partEditorTrace.println(" Date Chooser Cancel selected");
        	// priorActionName is read from the CATlet on start and updated in partVerFromCreated,
        	// so the stored name is kept if no creation was captured in this command.
        	myCatlet.setPriorActionName(priorActionName);
            _dateChooser.closeDialog();
            _dateChooser.setVisible(false);
            _dateChooser.dispose();
            //fire the command event to end the command.
        	fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
        	}
       
       	//Case where we use ActionChooser
       	else if(_actionChooser != null && e.getSource().equals(_actionChooser.OKButton))
       	{    	
       		partEditorModel.partEditorTrace.println(" Action Chooser OK Button selected");
       		action=_actionChooser.getAction();
            // Unlike the date path, no date is set on the config model before the version is
            // created.
            super.partModel.newVersionFrom(_currentObject, xnode);
  				
			
            partEditorModel.partEditorTrace.println("AutoCapture setting is "+super.partCATlet.getPropertiesAutoPartVerCapture().booleanValue());
            if(super.partCATlet.getPropertiesAutoPartVerCapture()&&partcreatedxnode!=null)
            {
            	myCatlet.setAutoCaptureVector(_actionChooser.getAutoCaptureVector());
            }
            
            
            partEditorModel.partEditorTrace.println("newVersion successfull");
			//fire the command event to end the command.
        	fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
       	}
       	
       	else if((_actionChooser != null) && (e.getSource().equals(_actionChooser.cancelButton))) {
            partEditorModel.partEditorTrace.println(" Action Chooser cancel Button selected");
            // Cancel restores the stored prior action name and closes the chooser without creating
            // a version.
            myCatlet.setPriorActionName(priorActionName);
            _actionChooser.closeDialog();
            _actionChooser.setVisible(false);
            _actionChooser.dispose();
            
            //fire the command event to end the command.
        	fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
        }
    
	}	

    /**
     * Process  list selection event on Query
     */
    public void valueChanged(ListSelectionEvent e)
    {
        partEditorModel.partEditorTrace.println("openPartEditor :->  valueChanged", 5);

        // This keeps the OK handler in actionPerformed from reading an empty selection.
        if (qryCtrl.getSelection().size() == 0)
            dialog.OKButton.setEnabled(false);
        else
            dialog.OKButton.setEnabled(true);
    }
    
    
    
    //When an action has been chosen and auto capture is on, the creation of the new
    //part version is captured against the chooser's first node.
    
    public void partVerFromCreated(PartVerFromCreatedEvent iEv)
    {
    	partEditorModel.partEditorTrace.println("newVersionFromPartEditor:partVerFromCreated()", 5);
		
		partcreatedxnode	= iEv.getXNode();	   
		
	    
	    if(partcreatedxnode==null)
	    {
    		partEditorModel.partEditorTrace.println("partcreatedxnode is null");
	    }
       	//Add a check here if an Action Chooser has been selected.
        else if (action !=null && myCatlet.getPropertiesAutoPartVerCapture())
        {
	    	partEditorModel.partEditorTrace.println("The value of action is " +action);
	    	myCatlet.setPartCreatedXnode(partcreatedxnode);
	    	XNode tempxnode=null;
	    	if (_dateChooser !=null)
	    	{
	    		tempxnode= _dateChooser.getFirstXNode();
	    	}
	    	else if (_actionChooser!=null)
	    	{
	    		tempxnode=_actionChooser.getFirstXNode();
	    	}
	    	partEditorModel.partEditorTrace.println("Invoking capturePartCreation");
	    	// The capture runs against the first node of whichever chooser was used; the date
	    	// chooser takes precedence when both exist.
	    	myCatlet.capturePartCreation(tempxnode);
	    	//Remember the action name for the next prompt
	    	priorActionName=tempxnode.Name;
	    	myCatlet.setPriorActionName(priorActionName);
	    	
        }
        else
        {
        	partEditorModel.partEditorTrace.println("The value of action is null");
        }

    }

}
