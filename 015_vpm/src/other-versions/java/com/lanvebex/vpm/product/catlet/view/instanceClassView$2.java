/*
 * Mouse listener for the owner's split pane that keeps divider moves. On press it records the
 * divider location. On release, only if that location changed, it sets the preferred widths of
 * iiMainPanel and of the right component to their current widths and keeps the preferred heights.
 * Each step is printed to the owner's splitPaneTrace.
 */
package com.lanvebex.vpm.product.catlet.view;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 * This is an instanceClassView inner class
 */
class instanceClassView$2 extends MouseAdapter {
	int previousDividerLocation = 0;
	private final instanceClassView	owner;
	
	instanceClassView$2(instanceClassView owner) {
		super();
		this.owner = owner;
	}

	public void mousePressed(MouseEvent e) {
		// The press must come first, because release compares against this value, which otherwise
		// stays at 0.
		previousDividerLocation = owner.separat.getDividerLocation();
		/**
		 * @debug
		 */
		owner.splitPaneTrace.println("Mouse Pressed "+previousDividerLocation);
	}

	public void mouseReleased(MouseEvent e) {
		if (owner.separat.getDividerLocation() != previousDividerLocation) {
			// The splitPane Divider has been moved
			int		iiPanelNewWidth = owner.iiMainPanel.getWidth();
			/**
			 * @debug
			 */
			owner.splitPaneTrace.println("iiMainPanel width: "+iiPanelNewWidth);
			
			Dimension	iiPresDim = owner.iiMainPanel.getPreferredSize();
			/**
			 * @debug
			 */
			owner.splitPaneTrace.println("mouseReleased: iiMainPanel preferred size: "+iiPresDim.toString());
			
			// Only the width is replaced: e.g. a preferred size of 300x200 with an actual width of
			// 420 becomes 420x200, so later layouts keep the size the user dragged to.
			iiPresDim.width = iiPanelNewWidth;
			owner.iiMainPanel.setPreferredSize(iiPresDim);
			/**
			 * @debug
			 */
			owner.splitPaneTrace.println("mouseReleased: iiMainPanel new preferred size: "+iiPresDim.toString());
			
			Component	rgPanel = owner.separat.getRightComponent();
			// setPreferredSize is a JComponent method, so other component types are left
			// unchanged.
			if (rgPanel instanceof JComponent) {
				int rgNewWidth = rgPanel.getWidth();
				/**
				 * @debug
				 */
				owner.splitPaneTrace.println("rg width: "+rgNewWidth);
				
				Dimension	rgPresDim = rgPanel.getPreferredSize();
				/**
				 * @debug
				 */
				owner.splitPaneTrace.println("mouseReleased: rg preferred size: "+rgPresDim.toString());
				
				rgPresDim.width = rgNewWidth;
				((JComponent)rgPanel).setPreferredSize(rgPresDim);
				/**
				 * @debug
				 */
				owner.splitPaneTrace.println("mouseReleased: rg new preferred size: "+rgPresDim.toString());
			}
		}
	}

}
