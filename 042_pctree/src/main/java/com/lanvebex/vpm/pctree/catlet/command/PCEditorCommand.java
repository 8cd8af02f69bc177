package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.pctree.catlet.PCEditorCATlet;
import com.lanvebex.vpm.pctree.catlet.model.PCModel;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;

/**
 * Abstract PCEditor Command.
 * This contains some OTB methods, but provide the superclass for PCEditor commands.
 * Some methods are proxies to the CATlet (to make the commands work as scripts)
 */
public abstract class PCEditorCommand extends Command {

    /** The title of the command */
    protected String title;

    /**
     * Used for scripts : the PCEditorCATlet is not the master anymore
     */
    private PCEditorCATlet myPCCATletForScripts = null;

    /**
     * Set the PCEditorCATlet (for script)
     * 
     * @param myPCCATletForScripts
     */
    public void setPCEditorCATlet(PCEditorCATlet myPCCATletForScripts) {
        this.myPCCATletForScripts = myPCCATletForScripts;
    }

    /**
     * Proxy method returning PCEditorCATlet.
     * 
     * @return PCEditorCATlet
     */
    protected PCEditorCATlet getPCEditorCATlet() {
        // A CATlet given through setPCEditorCATlet takes precedence over the master CATlet, so a
        // command run as a script still reaches its editor.
        if (this.myPCCATletForScripts != null) {
            return this.myPCCATletForScripts;
        }

        // Returns null when the master CATlet is not a PCEditorCATlet. Both model getters below
        // then return null instead of throwing.
        ICATlet cat = getMasterCATlet();
        if (cat instanceof PCEditorCATlet) {
            return (PCEditorCATlet) cat;
        } else {
            return null;
        }
    }

    /**
     * Proxy method returning PCModel.
     * 
     * @return PCModel
     */
    protected PCModel getPCModel() {
        PCModel model = null;
        PCEditorCATlet cat = getPCEditorCATlet();

        if (cat != null) {
            model = cat.getProductClassModel();
        }
        return model;
    }

    /**
     * Proxy method returning ConfiModel.
     * 
     * @return ConfigModel
     */
    protected ConfigModel getConfigModel() {
        ConfigModel model = null;
        PCEditorCATlet cat = getPCEditorCATlet();

        if (cat != null) {
            model = cat.getConfigModel();
        }
        return model;
    }

    /**
     * Proxy method returning the title.
     * 
     * @return the title
     */
    public String getTitle() {
        return this.title;
    }

    /**
     * Set this command as stopped.
     */
    protected void stopCmd() {
        // Signals the stop to command listeners through a CommandEvent rather than calling stop()
        // directly.
        this.fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }


    /**
     * Stop this command by firing a CommandEvent.
     */
    public void stopMe() {
        stopCmd();
    }


    // Command methods

    /**
     * Defines the activation mode.
     * Connects this command to the CATlet (as PropertyChangeListener)
     */
    public void initialize() {
        setActivationMode(0);
        // The CATlet registered here is removed in cleanup. Both calls must resolve to the same
        // getPCEditorCATlet() result, or the first one stays registered.
        addPropertyChangeListener(getPCEditorCATlet()); // Add this command
        // to the
        // PCEditorCATlet as
        // a
        // PropertyChangeListener
    }

    /**
     * Start this command.
     */
    public void start() {
    }

    /**
     * Suspend this command.
     */
    public void suspend() {
    }

    /**
     * Resume this command.
     */
    public void resume() {
    }

    /**
     * Stop this command.
     */
    public void stop() {
    }

    /**
     * Cleanup this command.
     * Disconnects the PCEditorCATlet from this (as PropertyChangeListener).
     */
    public void cleanup() {
        this.removePropertyChangeListener(getPCEditorCATlet());
    }

    // END Command methods
}
