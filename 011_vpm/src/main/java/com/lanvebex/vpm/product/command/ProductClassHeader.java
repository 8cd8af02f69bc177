package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.interfaces.PCModelInterface;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.event.productClassEventListener;
import com.lanvebex.vpm.product.catlet.model.object.productClass;

/**
 * Generic class for catlets headers  for managing product class events 
 *
 *
 */
public abstract class ProductClassHeader extends CmdHeader implements productClassEventListener 
{ 
    /**
     * Model associated to the master catlet
     */
    protected PCModelInterface myModel;

    /**
     * Currently displayed product class
     */
    protected productClass defaultPC;

    /**
     * Set the master catlet and performs some initializations:
     * <UL>
     * <LI>registret the header to the model for listening product class events.
     * <LI>save the currently displayed product class.
     * <LI>set the command invalidity
     * </UL>
     * @param aCATlet the master catlet
     */
    public void setMasterCATlet(ICATlet aCATlet)
    {          
        // The master catlet is set on the superclass before its model is read.
        super.setMasterCATlet(aCATlet);
        // The master catlet's model must implement PCModelInterface, or this throws
        // ClassCastException.
        myModel = (PCModelInterface) aCATlet.getModel();
        // Must be balanced by cleanup, or the model keeps a reference to this header.
        myModel.addProductClassEventListener(this);
        // Snapshot taken when the header is attached; not refreshed here.
        defaultPC = myModel.getCurrentProductClass();
        setValid(false);
    }


       /**
     * Set all initializations to the left catlet in order to support close.
     */
    public void cleanup()
    {
        // Throws if called before setMasterCATlet, since myModel is still null.
        myModel.removeProductClassEventListener(this);
    }

    //  Listener

    /**
     * Method to manage product class event documented in the <em>productClassEventListener interface</em>.
     */
    public abstract void productClassActionPerformed(VpmNodeEvent event);
}
