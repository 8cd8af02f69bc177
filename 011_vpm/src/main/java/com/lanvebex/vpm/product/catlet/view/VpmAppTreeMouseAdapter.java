package com.lanvebex.vpm.product.catlet.view;

import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.swing.CATJPopupMenu;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.editor.event.DblClickListener;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JPopupMenu;
import javax.swing.JTree;

/**
 * To add popup menu management to a specific JTree.
 */
public class VpmAppTreeMouseAdapter extends MouseAdapter
{
	/**
	 * Tree whose mouse events drive the popup; set only through setJTree, and both mouse handlers
	 * read it.
	 */
	private JTree adaptedTree;				//	The Driven Tree
	private JPopupMenu popupMenu = new CATJPopupMenu();	//	The PopupMenu
	private String popupTitle;				//	The Popup Menu Title

	private Vector CtxtMenuListeners;		//	Contextual Menu Listeners
	private Vector DblClickListeners;		//	DoubleClick Event Listeners

	/**
	 * When false, the popup is built once, on the first show, and reused as long as it still holds
	 * items.
	 */
	private boolean askPopupEachTime = false;	//	if PopupMenu content must be removed and rebuild.

	/**
	 * Convenient Constructor specifying PopupMenu Title.
	 * @param popupTitle String
	 */
	public VpmAppTreeMouseAdapter(String popupTitle) {

		super();

		this.popupTitle = popupTitle;
	}


	/**
	 * Convenient Constructor specifying The Tree to PopUpMenuEnabled
	 * @param accompanyingTree JTree
	 */
	public VpmAppTreeMouseAdapter(JTree accompanyingTree) {

		super();

		setJTree(accompanyingTree);

	}

	/**
	 * Convenient Constructor specifying The Tree to PopUpMenuEnabled
	 * and PopupMenu Title.
	 * @param accompanyingTree JTree
	 * @param popupTitle String
	 */
	public VpmAppTreeMouseAdapter(JTree accompanyingTree, String popupTitle) {

		this(popupTitle);
		setJTree(accompanyingTree);
	}

	/**
	 * To change The PopupMenu Management
	 * @param askPopupEachTime whether the PopupMenu is rebuilt each time
	 */
	public void setPopupManagement(boolean askPopupEachTime) {

		this.askPopupEachTime = askPopupEachTime;

	}

	/**
	 * Removes a JTree to the PopUpMenu Management
	 * @param accompanyingTree JTree
	 */
	public void removeJTree(JTree accompanyingTree) {

		if (accompanyingTree != null) {

			accompanyingTree.removeMouseListener(this);
		}
	}

	/**
	 * Setting the Tree to the PopUpMenu Management
	 * @param accompanyingTree JTree
	 */
	public void setJTree(JTree accompanyingTree) {

		if (accompanyingTree != null) {

			// A tree set earlier stops driving the popup.
			if (this.adaptedTree != null) {
				this.adaptedTree.removeMouseListener(this);
			}
			accompanyingTree.addMouseListener(this);
		}
		else {

			/** disconnect the listenner if a tree previously exists */
			if (this.adaptedTree != null) {
				this.adaptedTree.removeMouseListener(this);
			}

			/** clean the popup to break memory association (JPopupMenu Management) */
			this.popupMenu.setInvoker(null);
			// The popup is dropped here and never recreated, so passing null acts as a final
			// teardown of the adapter.
			this.popupMenu = null;
		}

		this.adaptedTree = accompanyingTree;
	}

  /**
   * Invoked when a mouse button has been clicked (pressed and released)
   * on a component.
   */
  public void mouseClicked(MouseEvent event)
	{
    // The modifiers must equal the left-button mask exactly, so a double click with Shift or Ctrl
    // held fires nothing.
    if (this.adaptedTree.isEnabled()) {
      // simple dblClk (left mouse button)
      if (event.getClickCount()==2 && event.getModifiers()==InputEvent.BUTTON1_MASK )
          fireDblClickEvent(new ActionEvent(this,0,"DBLCLK"));
    }
  }

	/**
	 * Invoked when a mouse button has been pressed on a component.
	 */
	public void mousePressed(MouseEvent event)
	{

	}

	/**
	 * Invoked when a mouse button has been released on a component.
	 */
	public void mouseReleased(MouseEvent event) {

		// mousePressed is empty, so everything happens on release; the BUTTON3_MASK test also
		// catches right clicks on platforms that report the popup trigger on press.
		if (this.adaptedTree.isEnabled()) {

		   // special right button pressed !!! ...
		   if (event.isPopupTrigger() ||
			   event.getModifiers()==InputEvent.BUTTON3_MASK) {

			this.showContextualMenu(event);
	       }
	    }
	}

	/**
	 * Shows the contextual menu. First Step:
	 * 		Calling the mapping Process
	 *
	 */
	private void showContextualMenu(MouseEvent event) {

	    int xLoc;
	    int yLoc;

	    xLoc = event.getX();
	    yLoc = event.getY();

	    Point location = new Point(event.getX(), event.getY());

			// Listeners are asked for content only when the menu is empty or rebuilding is forced;
			// if they add nothing, they are asked again on every right click.
			if ( this.popupMenu.getSubElements().length == 0
				 || this.askPopupEachTime)
			{
				// First Clean the content of the popup menu
				this.popupMenu.removeAll();

				/**
				 * Fire Contextual Menu Event For The Application to provide his PopupMenu
				 * from Application and TreeSelection context
				 */
				if (this.popupTitle == null) {
					// The title-less event form is used only when no title was given.
					this.fireContextualEvent(new ContextualMenuEvent(this,  this.popupMenu));
				}
				else {
					this.fireContextualEvent(new ContextualMenuEvent(this,  this.popupMenu, this.popupTitle));
				}
			}

			// Listeners have already been fired at this point, but the menu appears only while at
			// least one tree node is selected.
			if (this.adaptedTree.getSelectionCount() > 0 ) {
				// Performing the Calculation for displaying the PopupMenu
				// at Right Location
				Point p0 = new Point();
				// The location is computed against the event source but the menu is shown on the
				// adapted tree; the two coincide when this adapter listens only to that tree.
				p0 = VpmUtilities.popUpMenuDisplayLocation(this.popupMenu,(Component)event.getSource(),event.getX(),event.getY());
				this.popupMenu.show(this.adaptedTree, p0.x,p0.y);
			}
		}



	//**********************************************************
	//				Events Management
	//**********************************************************
	//
	/**
	 * Adds the "Listener to be notified for building PopupMenu".
	 * @param listener ContextualMenuListener
	 */
	public synchronized void addContextualMenuListener(ContextualMenuListener listener) {
		if (this.CtxtMenuListeners == null) {
			this.CtxtMenuListeners = new Vector();
	  }
	  this.CtxtMenuListeners.addElement(listener);
   }


	/**
	 * Removes the "Listener to be notified for building PopupMenu".
	 * @param listener ContextualMenuListener
	 */
	public synchronized void removeContextualMenuListener(ContextualMenuListener listener){
	    if(this.CtxtMenuListeners != null)
	    	this.CtxtMenuListeners.removeElement(listener);
	}

   /**
    * Fires an event to all the registered listeners.
    * The event has to be treated by the application :
    * Allowing the Application to set the PopupMenuContent
    * Through the received Event.
    *
    * @param event ContextualMenuEvent
    */
    public void fireContextualEvent(ContextualMenuEvent event) {
    	Vector targets;
      if (this.CtxtMenuListeners == null) return;

      synchronized (this) {
	      // Copied under the lock so listeners may add or remove listeners during dispatch without
	      // disturbing this loop.
	      targets = (Vector)this.CtxtMenuListeners.clone();
			}

			for(int i = 0; i < targets.size(); i++) {
				((ContextualMenuListener)targets.elementAt(i)).contextualMenuCreationAsked(event);
	      }
    }

    public void addDblClickListener(DblClickListener dblclklistenner) {
    	if (this.DblClickListeners == null) {
			this.DblClickListeners = new Vector();
	  }
	  this.DblClickListeners.addElement(dblclklistenner);

    }

    public void removeDblClickListener(DblClickListener dblclklistenner) {
	    if( this.DblClickListeners != null)
	    	this.DblClickListeners.removeElement(dblclklistenner);
    }

    public void fireDblClickEvent(ActionEvent event) {

		if ( this.DblClickListeners != null) {

			// Listeners are called in registration order.
			for(int i = 0; i < this.DblClickListeners.size(); i++) {

				((DblClickListener)this.DblClickListeners.elementAt(i)).doubleClickPerformed(event);
			}
	    }
	}


	/**
  	 * Cleans the mouseAdapter
   	 */
    public void cleanMouseAdapter() {
    	System.out.println("cleanMouseAdapter");
        // Only listeners are cleared; the tree listener and the popup stay attached.
        if (this.CtxtMenuListeners != null)
        	this.CtxtMenuListeners.removeAllElements();
  		if ( this.DblClickListeners != null)
        	this.DblClickListeners.removeAllElements();
    }



    protected void finalize() throws Throwable
    {
      super.finalize();
	}
}
