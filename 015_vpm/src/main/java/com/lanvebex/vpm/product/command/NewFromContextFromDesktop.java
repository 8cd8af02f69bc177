package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.event.ProductEditorEvent;
import com.lanvebex.vpm.event.ProductEditorListener;

import javax.swing.event.EventListenerList;

/**
 * Command publishing product editor events to open a context.
 */
public class NewFromContextFromDesktop extends Command {
	
	// registered ProductEditorListeners
	
    private EventListenerList listenerList = new EventListenerList();
    /**
     * Constructor.
     */
    public NewFromContextFromDesktop() {
		super();
		
		// Every instance registers as a global publisher on construction and stays registered
		// until cleanup() removes it.
		Hookup hookup = Hookup.getGlobalHookup();
		hookup.addPublisher(this);

    }

	/*******************************************************************************************************************
	 * Initializes the command.<br>
	 */
	public void initialize() {

	}

    protected String getNameOfProductEditor() {
        // The product editor instance name is built from the action type "PRC_EDITOR".
        return CommonSupport.createActionwithType("PRC_EDITOR");
    }

    protected void launchContext(byte[] bytes) {
		// The bytes are the context identifier; the event is addressed to the product editor
		// instance and sent to every registered listener.
		ProductEditorEvent event = new ProductEditorEvent(this, bytes);
		event.setInstanceName(getNameOfProductEditor());
		fireProductEditorEvent(event);
	}

	/*******************************************************************************************************************
	 * Suspends the command<br>
	 * The command is not listening any change in the model.
	 */
	public void suspend() {
	}

	/*******************************************************************************************************************
	 * Resumed the command.
	 */
	public void resume() {
	}

	/*******************************************************************************************************************
	 * Starts the command.<br>
	 */
	public void start() {
		//fire event
		this.fireCommandEvent( new CommandEvent(this, this, CommandEvent.UNSELECTED) );
		
	}

	/*******************************************************************************************************************
	 * Stops the command.
	 */
	public void stop() {
	}

	/*******************************************************************************************************************
	 * Cleanup the command.
	 */
	public void cleanup() {
		Hookup hookup = Hookup.getGlobalHookup();
		hookup.removePublisher(this);
	}
	

	/**
	 * Add a ProductEditorListener to the system
	 * 
	 * @param l
	 *            the ProductEditorListener to add
	 */
	public void addProductEditorListener(ProductEditorListener l) {
		// Add, remove and fire all use the same Class object, so the identity test in
		// fireProductEditorEvent matches.
		listenerList.add(ProductEditorListener.class, l);
	}

	/**
	 * Remove a ProductEditorListener to the system
	 * 
	 * @param l
	 *            the ProductEditorListener to remove
	 */
	public void removeProductEditorListener(ProductEditorListener l) {
		listenerList.remove(ProductEditorListener.class, l);
	}

	/**
	 * Fire a ProductEditorEvent to all the listeners.
	 * 
	 * @param e
	 *            the event to fire
	 */
	protected void fireProductEditorEvent(ProductEditorEvent e) {
		Object[] listeners = listenerList.getListenerList();
		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == ProductEditorListener.class) {
				((ProductEditorListener) listeners[i + 1]).productEditorInitialized(e);
			}
		}
	}


}
