package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.partEditor.model.partEditorModel;

/**
 * ViewToggle command for the viewtype of the part-editor.
 */
public class ViewToggle extends defaultCommandPartEditor {
	
	/**
	Default constructor.
	*/
	public ViewToggle() {
		partEditorModel.partEditorTrace.println("ViewToggle:: in the constructor", 5);
	}
	
	/* (non-Javadoc)
	 * @see com.lanvebex.vpm.partEditor.command.defaultCommandPartEditor#initialize()
	 */
	public void initialize() {
		partEditorModel.partEditorTrace.println("ViewToggle::initialize()", 5);
  		super.initialize();
	}
	
	/**
	Toggles the view type of the part editor, then finishes the command.
	 */
	public void start() {
  		// The superclass start runs before the toggle, so partCATlet is set up when it is used.
  		super.start();
		partEditorModel.partEditorTrace.println("ViewToggle::start()", 5);
        // The view switches right away and the command then fires its end event. So there is no
        // interactive phase, and stop, suspend and resume only trace and delegate to the
        // superclass.
        super.partCATlet.changeViewType();
		// Notify that the command is finished.
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED)); 
	 }

	/**
        Stops the command.
    **/
    public void stop() {
		partEditorModel.partEditorTrace.println("ViewToggle::stop()", 5);
  		super.stop();
    }

	/**
        Suspends the command.
    **/
    public void suspend() {
		partEditorModel.partEditorTrace.println("ViewToggle::suspend()", 5);
  		super.suspend();
    }

	/**
        Resumes the command.
    **/
    public void resume() {
		partEditorModel.partEditorTrace.println("ViewToggle::resume()", 5);
  		super.resume();
    }
	
	/**
	  Cleans up the command.
	 */
	public void cleanup() {
		partEditorModel.partEditorTrace.println("ViewToggle :->  cleanup", 5);
        partEditorModel.partEditorTrace.println("ViewToggle::cleanup()");
		super.cleanup();
	}

}
