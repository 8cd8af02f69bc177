package com.lanvebex.vpm.base.awt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Layout of a CATTableTree. Its parts are registered under fixed keys: 1 column header, 2 line
 * header, 3 view (work zone), 100 corner, 200 vertical scroll bar, 300 horizontal scroll bar.
 * The corner's size gives the width of the line header and the height of the column header; a
 * header that is not registered takes no room, and a scroll bar takes room only while visible.
 * A part removed from the layout is shrunk to nothing.
 */
class CATTableLayout implements LayoutManager
{
	static final int COLUMN_HEADER = 1;
	static final int LINE_HEADER = 2;
	static final int VIEW = 3;
	static final int CORNER = 100;
	static final int VERTICAL_BAR = 200;
	static final int HORIZONTAL_BAR = 300;

	private Hashtable parts = new Hashtable();
	private Hashtable removed = new Hashtable();

	public void addCATTableTreeComponent(int key, Component c)
	{
		Integer k = new Integer(key);
		parts.put(k, c);
		removed.remove(k);
	}

	public void removeCATTableTreeComponent(int key)
	{
		Integer k = new Integer(key);
		Object c = parts.remove(k);
		if (c != null) removed.put(k, c);
	}

	private Component get(int key)
	{
		return (Component)parts.get(new Integer(key));
	}

	public void addLayoutComponent(String name, Component comp)
	{
	}

	public void removeLayoutComponent(Component comp)
	{
		Enumeration keys = parts.keys();
		while (keys.hasMoreElements())
		{
			Object k = keys.nextElement();
			if (parts.get(k) == comp) parts.remove(k);
		}
	}

	public Dimension preferredLayoutSize(Container parent)
	{
		return new Dimension(150, 200);
	}

	public Dimension minimumLayoutSize(Container parent)
	{
		return new Dimension(80, 80);
	}

	public void layoutContainer(Container parent)
	{
		Enumeration gone = removed.elements();
		while (gone.hasMoreElements())
		{
			((Component)gone.nextElement()).setBounds(0, 0, 0, 0);
		}
		removed.clear();

		Insets in = parent.getInsets();
		int x0 = in.left;
		int y0 = in.top;
		int width = parent.getWidth() - in.left - in.right;
		int height = parent.getHeight() - in.top - in.bottom;

		Component corner = get(CORNER);
		Component columnHeader = get(COLUMN_HEADER);
		Component lineHeader = get(LINE_HEADER);
		Component view = get(VIEW);
		Component vbar = get(VERTICAL_BAR);
		Component hbar = get(HORIZONTAL_BAR);

		Dimension cornerSize = (corner != null) ? corner.getSize() : new Dimension(0, 0);
		int left = (lineHeader != null) ? cornerSize.width : 0;
		int top = (columnHeader != null) ? cornerSize.height : 0;
		int right = (vbar != null && vbar.isVisible()) ? vbar.getPreferredSize().width : 0;
		int bottom = (hbar != null && hbar.isVisible()) ? hbar.getPreferredSize().height : 0;
		int inner_w = Math.max(0, width - left - right);
		int inner_h = Math.max(0, height - top - bottom);

		// The corner keeps the size the sheet gave it; only its place is set.
		if (corner != null) corner.setLocation(x0, y0);
		if (columnHeader != null) columnHeader.setBounds(x0 + left, y0, inner_w, top);
		if (lineHeader != null) lineHeader.setBounds(x0, y0 + top, left, inner_h);
		if (view != null) view.setBounds(x0 + left, y0 + top, inner_w, inner_h);
		if (vbar != null) vbar.setBounds(x0 + left + inner_w, y0 + top, right, inner_h);
		if (hbar != null) hbar.setBounds(x0 + left, y0 + top + inner_h, inner_w, bottom);
	}
}
