/*
 * Base behaviour shared by the alternate part commands. initialize pulls the catlet, its model and
 * its view from the master catlet, and subclasses use these fields afterwards, so it must run
 * before cleanup. stop records the command's name in a static field shared by every instance. A
 * "completeCommand" property change then cleans up only the command whose name matches that field.
 */
package com.lanvebex.vpm.alternatePart.command;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.alternatePart.catlet.AlternatePartCATlet;
import com.lanvebex.vpm.alternatePart.catlet.model.AlternatePartModel;
import com.lanvebex.vpm.alternatePart.catlet.view.AlternatePartView;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

/**
 * This class is the mother of all alternateParts Commands
 * It fires an event when the command has ended (by receiving a signal from somewhere else) 
 */

public class defaultCommandAlternatePart extends Command implements PropertyChangeListener {

    /**
     * Static and shared by all instances, so it holds the name of whichever command stopped last.
     * It stays null until some stop has run.
     */
    protected static String currentCommand;
    protected AlternatePartCATlet alternatePartCATlet = null;
	protected AlternatePartModel altPartModel = null;
	protected AlternatePartView alternatePartView = null;  
	
    public void initialize() {
		alternatePartCATlet = (AlternatePartCATlet)getMasterCATlet();
		altPartModel = (AlternatePartModel)((JCATlet)alternatePartCATlet).getModel();
		alternatePartView = alternatePartCATlet.getAlternatePartView();
    }

    public void start() {
    }

    public void stop() {
    	currentCommand = this.getName();
    }

    public void suspend() {
        stop();
    }

    public void resume() {
        start();
    }

    public void cleanup() {
    	 fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    	 ((JComponent)alternatePartView).removePropertyChangeListener(this);
    }

    public void propertyChange(PropertyChangeEvent evt) {
     if (evt.getPropertyName().equals("completeCommand")) {
	  // The null check covers a completion signal that arrives before any command has stopped.
	  if (currentCommand != null && currentCommand.equals(this.getName())) {	
      		cleanup();      	
      	    }
	 }
    }
}
