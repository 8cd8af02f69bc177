package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.config.command.model.CfgStaticModel;
import com.lanvebex.vpm.config.event.CfgEffectivityEvent;
import com.lanvebex.vpm.config.misc.CfgConfigured;
import com.lanvebex.vpm.idl_interfaces.BaseObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVTrace;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;

import java.util.Vector;

//============================================
public abstract class ExtendEffectivityCommand extends Command
//============================================
{
  // == Members ==

  // Selected cells (for model interrogation)
  protected XNode selectedObjects[] = null;
  
  /**
   * initialize reads this right after setPartInfo. When it is non-null, the command runs in action
   * context and its uid goes into the extension request.
   */
  protected BaseObject currentModification = null;

  /**
   * start uses this without a null check, so it must be set before start runs.
   */
  protected ConfigModel currentCfgModel = null;
  
  /** Boolean that states if we are in a context of Action */
  private boolean inActionContext= false;
  
  // -- Trace fields
  private ENOVTrace ExtendEffTrace  = ENOVTrace.getInstance("ExtendEffectivityCommand"); 

  // == Abstract Methods == 
  protected abstract void setPartInfo();
    
  // == Methods ==

  /**
   * This method initialises command.
   */
  //----------------
  public void initialize ()
  {
    ExtendEffTrace.printlnIn (" ExtendEffectivityCommand.initialize ");

	// Fill in required information
    setPartInfo();

    // inActionContext is set here on each run, from currentModification.
    inActionContext = false;
    if ( currentModification!=null) {  
      inActionContext = true;
      ExtendEffTrace.println ("The current Modification has the ff attributes:");
      ExtendEffTrace.println ("Name = [" + currentModification.name + "]");
      ExtendEffTrace.println ("Type = [" + currentModification.type + "]");
      ExtendEffTrace.println ("Info = [" + currentModification.info + "]");
      ExtendEffTrace.println ("Uuid = [" + currentModification.uid + "]");
    }    
    ExtendEffTrace.printlnOut();
 
 }


  /**
   * This method starts command.
   * Its to be overloaded for each specific command.
   */
  //--------------
  public void start ()
  {

        ExtendEffTrace.printlnIn (" ExtendEffectivityCommand.start ");

        CommonSupport.showWaitingCursor();

		// With no current modification, a null uid is passed.
		byte[] currentModObjectUid = null;        
		// check the current modification
		if ( currentModification != null ) {
		  currentModObjectUid = currentModification.uid;
		}

        String theMessageToDisplay = "";
        
		boolean status = currentCfgModel.requestEffectivityExtension (selectedObjects, currentModObjectUid, inActionContext);
        if ( status )
        {
          // Configuration successful
          theMessageToDisplay = VpmLanguage.VPMProductEditorRB.getString("command_ExtendEffectivity.SuccessMessage");

          // Notify the configuration model listeners with a placeholder configured item
          BaseObject configuredItem = new BaseObject("noName","noType","noInfo",new byte[0]);
          // Listeners receive one placeholder item with an empty uid, not the extended objects,
          // and they are notified only on success.
          Vector configuredItemsList = new Vector();
          configuredItemsList.addElement(new CfgConfigured(configuredItem,null));
          
          CfgEffectivityEvent theEvent = new CfgEffectivityEvent(this,configuredItemsList);
          CfgStaticModel.getCfgModel().fireCfgEffectivityEvent(theEvent);
        }      
        else
        {
          // Configuration failed
          theMessageToDisplay = VpmLanguage.VPMProductEditorRB.getString("command_ExtendEffectivity.FailureMessage");
        }

        // set message in the status bar
        getMasterCATlet().displayStatusBarMessage(theMessageToDisplay);

 		CommonSupport.hideWaitingCursor();

        // Indicate that is terminated.
        fireCommandEvent (new CommandEvent(this, this, CommandEvent.UNSELECTED));

        ExtendEffTrace.printlnOut ();
    }


  /**
   * This method must be implemented to free associated resources.
   * Remember that a command may be re-used and need to be restarted again.
   * At this stage, listeners etc are removed, resources freed.
   */
  //---------------
  public void stop ()
  {
        ExtendEffTrace.printlnIn ("ExtendEffectivityCommand.stop ");

        ExtendEffTrace.printlnOut();
  }


  /**
   * This method must be implemented to free associated resources.
   */
    //----------------
    public void suspend ()
   {
	 //	  when selection changes the CATlet receives
	 // it receive a suspend so we stop it
	 stop();
   }


  /**
    * This method must be implemented to free associated resources.
    * At this stage, the command is terminated and will never
    * be restarted. All fields of the session must be released.
    */
    //----------------
   public void cleanup ()
   {
	ExtendEffTrace.printlnIn (" ExtendEffectivityCommand.cleanup ");

	// A later run needs initialize, so setPartInfo can fill these fields again before start
	// dereferences them.
	selectedObjects = null;
	currentModification = null;
	currentCfgModel = null;

	ExtendEffTrace.printlnOut ();
	}
  
}
