package com.lanvebex.vpm.base.util;

import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.swing.CATJPopupMenu;
import com.lanvebex.vpm.editor.event.DblClickListener;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/**
 * Contextual menu and double click management of a component (list, tree...). On a right click
 * the contextual menu listeners fill a new popup menu, which is then shown; a left double click
 * is sent to the double click listeners with the command "DBLCLK".
 */
public class VpmMouseAdapter extends MouseAdapter
{
	private JComponent adaptedComponent = null;
	private String popupTitle = null;
	private Vector CtxtMenuListeners;
	private Vector DblClickListeners;
	/**
	 * Whether a menu the listeners left empty is shown anyway.
	 */
	private boolean showEmpty = true;

	public VpmMouseAdapter()
	{
		super();
	}

	/**
	 * @param component the component whose mouse events are managed
	 * @param popupTitle name of the contextual menu, sent with its events
	 */
	public VpmMouseAdapter(JComponent component, String popupTitle)
	{
		super();
		this.popupTitle = popupTitle;
		this.adaptedComponent = component;
		if (component != null)
			component.addMouseListener(this);
	}

	public void setShowEmpty(boolean showEmpty)
	{
		this.showEmpty = showEmpty;
	}

	/**
	 * Stops managing the component's mouse events.
	 */
	public void removeMouseAdapter()
	{
		if (adaptedComponent != null)
			adaptedComponent.removeMouseListener(this);
		adaptedComponent = null;
	}

	public void mouseClicked(MouseEvent event)
	{
		if (event.getClickCount() == 2 && event.getModifiers() == InputEvent.BUTTON1_MASK)
			fireDblClickEvent(new ActionEvent(this, 0, "DBLCLK"));
	}

	public void mouseReleased(MouseEvent event)
	{
		if (event.isPopupTrigger() || event.getModifiers() == InputEvent.BUTTON3_MASK)
			showContextualMenu(event);
	}

	private void showContextualMenu(MouseEvent event)
	{
		Component source = (Component) event.getSource();
		if (!source.isEnabled())
			return;
		JPopupMenu popupMenu = new CATJPopupMenu();
		// the popup with its name (null for the default menu), which the panels of these lists fill
		fireContextualEvent(new ContextualMenuEvent(this, popupMenu, popupTitle));
		if (popupMenu.getComponentCount() == 0 && !showEmpty)
			return;
		Point p = VpmUtilities.popUpMenuDisplayLocation(popupMenu, source, event.getX(), event.getY());
		popupMenu.show(source, p.x, p.y);
	}

	public synchronized void addContextualMenuListener(ContextualMenuListener listener)
	{
		if (CtxtMenuListeners == null)
			CtxtMenuListeners = new Vector();
		CtxtMenuListeners.addElement(listener);
	}

	public synchronized void removeContextualMenuListener(ContextualMenuListener listener)
	{
		if (CtxtMenuListeners != null)
			CtxtMenuListeners.removeElement(listener);
	}

	/**
	 * Lets the listeners fill the menu the event carries.
	 */
	public void fireContextualEvent(ContextualMenuEvent event)
	{
		Vector targets;
		if (CtxtMenuListeners == null)
			return;
		synchronized (this)
		{
			targets = (Vector) CtxtMenuListeners.clone();
		}
		for (int i = 0; i < targets.size(); i++)
			((ContextualMenuListener) targets.elementAt(i)).contextualMenuCreationAsked(event);
	}

	public void addDblClickListener(DblClickListener listener)
	{
		if (DblClickListeners == null)
			DblClickListeners = new Vector();
		DblClickListeners.addElement(listener);
	}

	public void removeDblClickListener(DblClickListener listener)
	{
		if (DblClickListeners != null)
			DblClickListeners.removeElement(listener);
	}

	public void fireDblClickEvent(ActionEvent event)
	{
		if (DblClickListeners == null)
			return;
		Vector targets = (Vector) DblClickListeners.clone();
		for (int i = 0; i < targets.size(); i++)
			((DblClickListener) targets.elementAt(i)).doubleClickPerformed(event);
	}

	/**
	 * Forgets all the listeners.
	 */
	public void cleanMouseAdapter()
	{
		if (CtxtMenuListeners != null)
			CtxtMenuListeners.removeAllElements();
		if (DblClickListeners != null)
			DblClickListeners.removeAllElements();
	}
}
