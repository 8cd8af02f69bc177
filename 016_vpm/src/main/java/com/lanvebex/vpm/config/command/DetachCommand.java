package com.lanvebex.vpm.config.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.ConfigTree.ConfigCATlet;
import com.lanvebex.vpm.config.command.model.CfgModel;
import com.lanvebex.vpm.config.command.model.CfgStaticModel;
import com.lanvebex.vpm.config.event.CfgEffectivityEvent;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.config.misc.CfgConfigured;
import com.lanvebex.vpm.config.services.CfgMngModifications;
import com.lanvebex.vpm.idl_interfaces.BaseObject;

import java.util.Vector;

import javax.swing.event.ChangeEvent;

/**
* This class describes the behavior of the Detach command item.
*/
public class DetachCommand extends Command 
{
    /**
     * catlet and EventModel are set in initialize, which must run before start.
     */
    private ConfigCATlet catlet;
    private Trace cmdTrace = Trace.getInstance("ConfigCATlet.COMMAND_TRACE");
    private CfgModel EventModel;

    /**
     * Messages are resolved once, when the class loads.
     */
    private static final String CAN_NOT_DETACH = CfgNLS.getNLS("CanNotDetachMod");
    private static final String NOT_LOCKED = CfgNLS.getNLS("ItemInstanceNotLocked");
    private static final String ALREADY_LOCKED = CfgNLS.getNLS("ItemInstanceAlreadyLocked");

    /**
    * This method is called by the parent item when added to it.
    **/
    public void initialize() 
    {
        // The master must be a ConfigCATlet, otherwise this cast throws ClassCastException.
        catlet = (ConfigCATlet)getMasterCATlet(); 
        EventModel = catlet.getCfgModel();
    }  

    /**
    * This method is called when the user selects the item. 
    * It fires a command event in order to notify its parent command that it has been executed.
    **/
    public void start() 
    {
        cmdTrace.println("Entering DetachCommand::start()");

        byte[] modUid = catlet.getSelectedModificationUid();
        byte[] idUid  = catlet.getObjectUid();

        // With no selected modification nothing is detached, but the command event below is still
        // fired.
        if(modUid != null)
        {
            cmdTrace.println("All is ok. A modification is selected.");

            // Result codes are -1 failure, 0 success, 1 not locked and 2 already locked. Any other
            // value is ignored without a message.
            switch (CfgMngModifications.detachModification(idUid,modUid))
            {
                case -1 :
                    cmdTrace.println("Detach FAILED.");
                    CommonSupport.sendNonAckMessage(1,CAN_NOT_DETACH);
                    break;     
                case 0:
                {
                    cmdTrace.println("Detach successfull.");
                    // On success the event carries one CfgConfigured built on a BaseObject with
                    // fixed labels and an empty uid.
                    Vector effVector = new Vector();            
                    BaseObject bs = new BaseObject("No name", "No type", "No info", new byte[0]);
                    effVector.addElement(new CfgConfigured(bs,null));

                    CfgEffectivityEvent evtEff = new CfgEffectivityEvent(catlet,effVector);
                    // The catlet's own model fires the event only when it has an effectivity
                    // listener; otherwise the shared static model fires it.
                    if (EventModel != null && EventModel.isCfgEffEvtListenerPresent())
                        EventModel.fireCfgEffectivityEvent(evtEff);
                    else 
                        CfgStaticModel.getCfgModel().fireCfgEffectivityEvent(evtEff);
                    break;
                }
                case 1 :
                    cmdTrace.println("Detach FAILED. Not locked.");
                    CommonSupport.sendNonAckMessage(1,NOT_LOCKED);
                    break;
                case 2 :
                    cmdTrace.println("Detach FAILED. Already locked.");
                    CommonSupport.sendNonAckMessage(1,ALREADY_LOCKED);
                    break; 
                default :
                    break;
            }
        }
        // Fired on every path, including no selection and failed detaches, so the parent is always
        // told the command ran.
        fireCommandEvent(new CommandEvent(this,this, CommandEvent.UNSELECTED));

        cmdTrace.println("Exiting DetachCommand::start()");    
    }

    /** 
    * This method determines if the command is applicable to the current selection.
    * @return <B>true</B> if the command is valid
    **/
    public boolean isValid()
    {
        // Always valid; start itself checks whether a modification is selected.
        return true;
    }

    /**
    * This method is called when the state of the menu item changes.
    **/  
    public void stateChanged(ChangeEvent e) 
    {
    }

    /**
    * Not implemented in this command item.
    **/
    public void stop() 
    {
    }

    /**
    * Called when the item is removed from its parent.
    **/
    public void cleanup() 
    {
    }

    /**
    * Not implemented in this command item.
    **/
    public void suspend() 
    {
    }

    /**
    * Not implemented in this command item.
    **/
    public void resume() 
    {
    }  
}
