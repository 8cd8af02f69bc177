package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.Query.Util.QueryAttribFilter;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.config.command.model.CfgStaticModel;
import com.lanvebex.vpm.config.command.view.ActionChooser;
import com.lanvebex.vpm.config.command.view.CfgDateChooser;
import com.lanvebex.vpm.config.event.CfgEffectivityEvent;
import com.lanvebex.vpm.config.misc.CfgConfigured;
import com.lanvebex.vpm.idl_interfaces.BaseObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.product.event.PartVerCreatedEvent;
import com.lanvebex.vpm.product.event.PartVerCreatedEventListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.event.DocumentListener;

/**
 * New version command.
 */
public class NewVersionCommand extends Command implements ActionListener, PartVerCreatedEventListener, DocumentListener
{

	private Trace					cfgNewVersion				= Trace.getInstance("CfgNewVersion");
	private String						_pleaseSelectDate 			= VpmLanguage.VPMConfigRB.getString("pleaseSelectDate");
	private CommandManager				myManager;
	private byte[]						_iUidII						= null;
	private BaseObject					_selectedII 				= null;
        private CfgDateChooser _dateChooser = null;
        private ActionChooser   _actionChooser = null;
        private boolean useDateChooser = true;
        private boolean useActionChooser = false;
        private VpmApplicationCATlet myCatlet = null;
        private XNode partcreatedxnode = null;
        private Date date = null;
        private String action = null;
        private String priorActionName = null;


   /**
    * Constructor.
    */
	public NewVersionCommand()
	{
		super();
		// One view slot and one model slot; initialize fills index 0 of each, and every later
		// method reads index 0.
		views				= new ViewInterface[1];
		models				= new Model[1];
		myManager        		= new CommandManager("version");
	}

   /**
   * Command initialisation.
   */
   public void initialize()
   {
         // Must run before start, which uses myCatlet and models[0]. The master CATlet has to be a
         // VpmApplicationCATlet or the cast throws. The listener added here is removed again in
         // cleanup.
         myCatlet = (VpmApplicationCATlet) getMasterCATlet();
         priorActionName = myCatlet.getPriorActionName();
                models[0] = ((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel();
                views[0] = ((VpmApplicationCATlet) getMasterCATlet()).getSubView(com.lanvebex.vpm.product.catlet.view.instanceClassView.class);
         ((ItemInstanceModel) models[0]).addPartVerCreatedEventListener(this);
   }

/* Builds a query filter on the configurable name for the given operand */
public QueryAttribFilter getModFilter(String operand)
{
    QueryAttribFilter filter = new QueryAttribFilter();
          filter.filterName     =   new String("CFGABLE.NAME");
          filter.vpmType     =   11;// 11 is for MOD
          filter.UUID        =   new byte[0];
          filter.operand     =   operand;
	  filter.owner        =   new String("ENOVIA_EFF_MOD");// owner of config
          filter.rowIndex     =   1;
      return filter;
}


public void removeUpdate(javax.swing.event.DocumentEvent e)
{
System.out.println( "New version cmd, remove update");

  // OK is enabled only while the typed text is valid and the chooser yields a date. This check
  // runs on removals and insertions.
  boolean isDisplayedDateValid = _dateChooser.getDateTextField().isDisplayedDateValid() && _dateChooser.getDate() != null;
  _dateChooser.OKButton.setEnabled(isDisplayedDateValid);

}

public void changedUpdate(javax.swing.event.DocumentEvent e)
{
System.out.println( "New version cmd, changed update");

}

public void insertUpdate(javax.swing.event.DocumentEvent e)
{
System.out.println( "New version cmd, insert update");

  boolean isDisplayedDateValid = _dateChooser.getDateTextField().isDisplayedDateValid() && _dateChooser.getDate() != null;
  _dateChooser.OKButton.setEnabled(isDisplayedDateValid);
}

	/**
	* Reacts to user's interaction on OK/Cancel dialog.
	* Click on OK/Close button destroys dialor and launches actual command.
	*/
	public void actionPerformed(ActionEvent e)
	{
		// The date chooser and action chooser branches are tested independently. A source matches
		// at most one button, so at most one branch per chooser runs.
		if(_dateChooser != null && e.getSource().equals(_dateChooser.OKButton))
		{
			// Sets the date  and closes the window
			date = _dateChooser.getDate();
                        // action is taken from the dialog only when no current action is set and
                        // auto capture is on. Otherwise it keeps whatever value it had before.
                        String currentAction = myCatlet.getCurrentAction();
                        // The current action is null and hence the parts are auto captured
                        if ( ( currentAction == null || currentAction.equals("") )  &&  myCatlet.getPropertiesAutoPartVerCapture() ) {
                           action = _dateChooser.getAction();
                           }

			// A null date shows a message and fires the terminate event. No version is created,
			// and the dialog is closed below.
			if (date == null)
			{
				CommonSupport.sendNonAckMessage(2,_pleaseSelectDate);
				fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
			}
                        else
			{
				setDateForNewVersion(date);
			}
			// The dialog is closed only after the version is made. The field still references it
			// until cleanup, so partVerCreated can still read its first XNode.
			_dateChooser.closeDialog();
			_dateChooser.setVisible(false);
			_dateChooser.dispose();

			System.out.println("newVersion successful");
		}
		else if(_dateChooser != null && e.getSource().equals(_dateChooser.cancelButton))
		{
			// Closes the window
                        myCatlet.setPriorActionName(priorActionName);
			// Cancel restores the prior action name, creates no version, and ends the command with
			// a terminate event.
			_dateChooser.closeDialog();
			_dateChooser.setVisible(false);
			_dateChooser.dispose();

			// Sends a command event
			fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));

		}
		if(_actionChooser != null && e.getSource().equals(_actionChooser.OKButton))
		{
			//sets the action and closes the window
                        String currentAction = myCatlet.getCurrentAction();
                        // The current action is null and hence the parts are auto captured
                        if ( ( currentAction == null || currentAction.equals("") )  &&  myCatlet.getPropertiesAutoPartVerCapture() ) {
                           action = _actionChooser.getAction();
                           }
			// newVersion runs before the dialog closes and fires the terminate event itself.
			newVersion();

			_actionChooser.closeDialog();
			_actionChooser.setVisible(false);
			_actionChooser.dispose();
		}
		else if(_actionChooser != null && e.getSource().equals(_actionChooser.cancelButton))
		{
			//closes the window
                        myCatlet.setPriorActionName(priorActionName);
			_actionChooser.closeDialog();
			_actionChooser.setVisible(false);
			_actionChooser.dispose();
			// Sends a command event
			fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
		}

		// Runs for every action event, including ones that match none of the buttons above.
		CommonSupport.hideWaitingCursor();
	}

	/**
	 * Actually launches command
	 * @param selectedDate input date parameter
	 */

	private void setDateForNewVersion(Date selectedDate)
	{
          // Calls model to launch the command
               CfgStaticModel.getCfgModel().newVersion(selectedDate,_iUidII);
               // The configuration model receives the date first, then the version is created.
               // newVersion fires the terminate event.
               newVersion();
	}

	/**
	* Starts command.
	* Gets selected object, if it is a valid object, display date dialog or
	* create version directly.
	*/
	public void start()
	{
		// Every exit path of start hides this cursor again: the early return, and the end of the
		// method.
		CommonSupport.showWaitingCursor();
                cfgNewVersion.println("NewVersionCommand:start()",5);
                // Both flags are re-read on each start, so a changed setting applies from the next
                // run.
                useDateChooser = ((ItemInstanceModel) models[0]).getApplicDateSetting();
                useActionChooser = myCatlet.getPropertiesAutoPartVerCapture();
                cfgNewVersion.println("Use Date Chooser?  "+useDateChooser+" / Use Action Chooser?  "+useActionChooser,5);

                CellTree[] selection = ((ItemInstanceModel) models[0]).getCurrentSelection();
                // The last selected cell is the target. An empty selection array throws here.
                CellTree selectedCell = selection[selection.length-1];
                
	    	// For an invalid target the command shows a message and terminates before any dialog
	    	// is created.
	    	if (!myManager.isValidCommand(selectedCell)){

                	System.out.println("==== CommandManager.isValidCommand() returns FALSE  #1.");
                	CommonSupport.sendNonAckMessage(
                    	1,
                    	VpmLanguage.VPMInstanceEditorRB.getString("error_object_norelease"));
	            	// Fires terminate command event
                	fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
		    	CommonSupport.hideWaitingCursor();
		    	return;
	    	}

		XNode selectedNode = selectedCell.getXNode();
		// The last entry of Nodes supplies the UUID, used both for the configuration call and for
		// the effectivity event in newVersion.
		int index = selectedNode.Nodes.length;
		_iUidII = selectedNode.Nodes[index - 1].UUID;
		_selectedII = new BaseObject(selectedNode.Name,
						selectedNode.Type,
						new String("No info"),
						selectedNode.Nodes[index - 1].UUID);
                // With a current action set, only the date chooser can open, and it is built with
                // the current action and a false flag. The action chooser is used only when no
                // current action is set.
                String currentAction = myCatlet.getCurrentAction();
                // A current action is set and hence the parts are captured into it
                if ( currentAction != null  &&  !currentAction.equals("") ) {
                      // Get the first xnode correponding to the currently selected action node.
                      XNode currentActionNode = myCatlet.getCurrentActionXNode();
                      // The current action xnode is not set as yet. So compute it.
                      if ( currentActionNode == null ) {
                        // The computed node is stored on the CATlet, so later starts and
                        // partVerCreated reuse it.
                        currentActionNode = ((ItemInstanceModel) models[0]).getActionXNode(currentAction);
                        myCatlet.setCurrentActionXNode(currentActionNode);
                      }
                      // Get the list of xnodes available for auto capture into the sequence.
                      myCatlet.setAutoCaptureVector(currentActionNode);
                      // If dates are not used here, no dialog is created and the version is made
                      // directly below.
                      if (useDateChooser)
                         {
                           // Only the DateChooser window is enough
                           _dateChooser = new CfgDateChooser((com.lanvebex.catweb.base.catlet.JCATlet) getMasterCATlet(), myCatlet.getAutoCaptureVector(),currentAction,false);
                         }
                } 
                else {     
                      if (useDateChooser)
                         {
                           if (useActionChooser)
                              {
                              // This call differs from the next one only in the final flag, which
                              // follows useActionChooser.
                              _dateChooser = new CfgDateChooser((com.lanvebex.catweb.base.catlet.JCATlet) getMasterCATlet(), myCatlet.getAutoCaptureVector(),myCatlet.getPriorActionName(),true);
                              }
                           else
                              {
                              _dateChooser = new CfgDateChooser((com.lanvebex.catweb.base.catlet.JCATlet) getMasterCATlet(), myCatlet.getAutoCaptureVector(),myCatlet.getPriorActionName(),false);
                              }
                         }
		     else if (useActionChooser)
                         {
  	                    _actionChooser = new ActionChooser((com.lanvebex.catweb.base.catlet.JCATlet) getMasterCATlet(), myCatlet.getAutoCaptureVector(),myCatlet.getPriorActionName());
                         }
                }
                // When both could exist, the date chooser is the one shown. Listeners are attached
                // before show() so that no click is missed.
                if (_dateChooser != null) {
                    _dateChooser.OKButton.addActionListener(this);
                     ((AbstractButton) _dateChooser.cancelButton).addActionListener(this);
                    _dateChooser.getDateTextField().getDocument().addDocumentListener(this);
                    _dateChooser.centerDialog();
                    _dateChooser.show();
                }
                else if (_actionChooser != null) {
                    _actionChooser.OKButton.addActionListener(this);
                     ((AbstractButton) _actionChooser.cancelButton).addActionListener(this);
                    _actionChooser.centerDialog();
                    _actionChooser.show();
                }
                else 
                   newVersion();
		// Without a dialog the version has already been created. With a dialog the work continues
		// in actionPerformed.
		CommonSupport.hideWaitingCursor();
	}
        
   /**
    * New version command.
    */
        private void newVersion()
        {
              // The selection is re-read at creation time rather than reusing the cell from start,
              // so it reflects any change made while a dialog was open.
              CellTree[] selection = ((ItemInstanceModel) models[0]).getCurrentSelection();
              CellTree selectedCell = selection[selection.length-1];
              XNode selectedNode = selectedCell.getXNode();
         // Cells of type 7 or 6 get only a console message, but the terminate event below still
         // fires.
         if(selectedCell.getType() != 7
		 && selectedCell.getType() != 6)
		{
		// Only Error is caught and shown on the status bar. Exceptions propagate to the caller.
		try
		{
			XNode result = ((ItemInstanceModel) models[0]).newVersion(selectedNode,selectedCell,1);
			((instanceClassView) views[0]).setAsModified(result);
                        // The cast to Object[] passes the array as the format arguments, filling
                        // placeholder {0}.
                        String localisedStr[] = new String[1];
                        localisedStr[0] = VpmLanguage.VPMInstanceEditorRB.getString("command_newVersion");
                        String msg  = java.text.MessageFormat.format(VpmLanguage.VPMInstanceEditorRB.getString("flag_succes_statusbar"), (Object[]) localisedStr);
			((Command) this).getMasterCATlet().displayStatusBarMessage(msg);
                        // The event carries the single object built in start, with an empty owners
                        // vector.
                        Vector<CfgConfigured> elements = new Vector<CfgConfigured>();
                        Vector owners = new Vector();
                        elements.addElement(new CfgConfigured(_selectedII,owners));
                        CfgEffectivityEvent fcEvent;
                        fcEvent = new CfgEffectivityEvent(this,elements);
                        CfgStaticModel.getCfgModel().fireCfgEffectivityEvent(fcEvent);
		} // end try
		catch(Error e)
		{
			((Command) this).getMasterCATlet().displayStatusBarMessage(e.getMessage());
		}
	}
        else
            System.out.println("code obsolete");
	// fire terminate event
	fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
   }


public void partVerCreated(PartVerCreatedEvent event) {

    partcreatedxnode = event.getXNode();
      // A null node stores nothing on the CATlet and captures nothing.
      if ( partcreatedxnode == null ) {
           System.out.println("partcreatedxnode is null");
           }
      else {
           myCatlet.setPartCreatedXnode(partcreatedxnode);
        System.out.println( "Invoking capturePartCreation");
        // There are two capture targets: the current action if one is set, otherwise the first
        // node of the chooser the user confirmed, and the latter only with auto capture on.
        String currentAction = myCatlet.getCurrentAction();
        // The current action is not null and hence the parts should be captured into the corresponding action
        if ( currentAction != null  &&  !currentAction.equals("") )
           {
           // Get the first xnode correponding to the currently selected action node.
           XNode currentActionNode = myCatlet.getCurrentActionXNode();
                      // The current action xnode is not set as yet. So compute it.
                        if ( currentActionNode == null ) {
                          currentActionNode = ((ItemInstanceModel) models[0]).getActionXNode(currentAction);
                          myCatlet.setCurrentActionXNode(currentActionNode);
                        }
                        myCatlet.capturePartCreation(currentActionNode);
           }
        // The current action is null and hence the parts should be captured into the action chosen by the user in the DateChooser or ActionChooser Window.
        else if ( ( currentAction == null || currentAction.equals("") )  &&  myCatlet.getPropertiesAutoPartVerCapture() )
           {
           System.out.println("The value of action is "+action);
           XNode actionNode = null;
           if (_dateChooser != null) actionNode = _dateChooser.getFirstXNode();
           // If both choosers were built, the action chooser's node wins.
           if (_actionChooser != null) actionNode = _actionChooser.getFirstXNode();
           // With no chosen node, nothing is captured and the prior action name stays unchanged.
           if (actionNode != null) {
                myCatlet.capturePartCreation(actionNode);
                priorActionName = actionNode.Name;  // Set the date chooser's combo box with this value so that this value is selected
                myCatlet.setPriorActionName(priorActionName);  // Also store this action's name to use it later
           }
           }
      }    //end else       
}
	/**
	* Stops command.
	*/
	public void stop()
	{
		CommonSupport.hideWaitingCursor();
	}

	/**
	 * This method cleanups after the command.
	 */
	public void cleanup()
	{
		// Dropping the dialogs makes the next start build fresh ones and stops partVerCreated from
		// reading old ones.
		_dateChooser = null;
                _actionChooser = null;
	        ((ItemInstanceModel) models[0]).removePartVerCreatedEventListener(this);
		CommonSupport.hideWaitingCursor();
	}

    /**	*
	 * Suspend the current command.
	 */

    public void suspend()
	{
	}

	/**	*
	 * Resume the current command.
	 */

    public void resume()
	{
	}

   /**
	* Return true if the command is deletable.
	*/
	public boolean isDeletable()
	{
		// This command can never be deleted.
		return false;
	}


}
