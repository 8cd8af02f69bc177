package com.lanvebex.vpm.product.catlet.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * Main view of an editor made of sub views (product structure, instance tree, images…). The
 * visible sub views are laid side by side, in the order of their positions, separated by split
 * bars. The layout information is the size of each sub view, in the order they were added; a
 * hidden sub view has an empty size.
 */
public class VpmApplicationView extends JPanel implements ViewInterface {

	/**
	 * The sub views, sorted by position, and their positions.
	 */
	private Vector subViews = new Vector();
	private Vector positions = new Vector();
	private int separatorSize = 5;

	public VpmApplicationView() {
		super(new BorderLayout());
	}

	public Component getGUI() {
		return this;
	}

	public void propertyChange(PropertyChangeEvent evt) {
	}

	/**
	 * Adds a sub view at its position; sub views of equal positions keep the order they came in.
	 */
	public void addSubView(int position, Component view) {
		if (view == null) return;
		int index = 0;
		while (index < positions.size() && ((Integer) positions.elementAt(index)).intValue() <= position)
			index++;
		subViews.insertElementAt(view, index);
		positions.insertElementAt(new Integer(position), index);
		updateLayout(true);
	}

	/**
	 * Lays out the visible sub views again, keeping the sizes they have.
	 */
	public void updateLayout() {
		updateLayout(false);
	}

	/**
	 * Lays out the visible sub views again.
	 *
	 * @param preferredSizes true to give each sub view its preferred size, false to keep the size
	 *                       it has on screen
	 */
	public void updateLayout(boolean preferredSizes) {
		Vector shown = new Vector();
		for (int i = 0; i < subViews.size(); i++) {
			Component c = (Component) subViews.elementAt(i);
			if (!preferredSizes && c.getWidth() > 0 && c.getHeight() > 0)
				c.setPreferredSize(c.getSize());
			if (c.isVisible()) shown.addElement(c);
		}
		removeAll();
		Component content = null;
		// The last view fills what the others leave: they are split from the right.
		for (int i = shown.size() - 1; i >= 0; i--) {
			Component c = (Component) shown.elementAt(i);
			if (content == null) {
				content = c;
			} else {
				JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, c, content);
				split.setDividerSize(separatorSize);
				split.setContinuousLayout(true);
				split.setBorder(null);
				int width = c.getPreferredSize().width;
				if (width > 0) split.setDividerLocation(width);
				content = split;
			}
		}
		if (content != null) add(content, BorderLayout.CENTER);
		revalidate();
		repaint();
	}

	/**
	 * The size of each sub view; an empty size for a hidden one.
	 */
	public Vector getLayoutInformation() {
		Vector info = new Vector(subViews.size());
		for (int i = 0; i < subViews.size(); i++) {
			Component c = (Component) subViews.elementAt(i);
			info.addElement(c.isVisible() ? c.getSize() : new Dimension(0, 0));
		}
		return info;
	}

	/**
	 * Shows the sub views with the sizes given by getLayoutInformation; sub views beyond the
	 * information given are left as they are.
	 */
	public void setLayoutInformation(Vector info) {
		if (info == null) return;
		for (int i = 0; i < subViews.size() && i < info.size(); i++) {
			Component c = (Component) subViews.elementAt(i);
			Dimension d = (Dimension) info.elementAt(i);
			boolean visible = d != null && d.width > 0 && d.height > 0;
			c.setVisible(visible);
			if (visible) {
				c.setPreferredSize(d);
				c.setSize(d);
			}
		}
		updateLayout(true);
	}

	public int getSeparatorSize() {
		return separatorSize;
	}

	public void setSeparatorSize(int size) {
		separatorSize = size;
		updateLayout();
	}

	/**
	 * Writes the layout information and the separator size.
	 */
	public void saveContext(ObjectOutputStream out) throws IOException {
		out.writeObject(getLayoutInformation());
		out.writeObject(new Integer(separatorSize));
	}

	/**
	 * Reads what saveContext wrote and lays the sub views out with it.
	 */
	public void loadContext(ObjectInputStream in) throws IOException, ClassNotFoundException {
		Vector info = (Vector) in.readObject();
		separatorSize = ((Integer) in.readObject()).intValue();
		setLayoutInformation(info);
	}

	/**
	 * Forgets the sub views.
	 */
	public void disposeVpmApplicationView() {
		removeAll();
		subViews.removeAllElements();
		positions.removeAllElements();
	}
}
