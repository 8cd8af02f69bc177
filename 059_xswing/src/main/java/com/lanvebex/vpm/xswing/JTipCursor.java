/*
 * Paints a given component as a tooltip that follows the mouse over another component, drawing it
 * straight onto the outermost JComponent ancestor rather than in a popup window. The tip is packed
 * inside a hidden JFrame so it has a size to draw at. Each mouse move repaints the area drawn last
 * time, works out the pointer's offset through every JComponent ancestor and paints the tip there.
 * Leaving the component repaints the last area to erase it.
 */
package com.lanvebex.vpm.xswing;

import java.awt.Container;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JComponent;
import javax.swing.JFrame;

public class JTipCursor implements MouseListener,MouseMotionListener
{
    private JComponent _toolTipedComponent = null;
    private JComponent _toolTipComponent = null;
    private Graphics _graphics = null;
    private Container _parent = null;
    private Rectangle _dirtyRegion = null;
    private JComponent _dirtyParent = null;
    private JFrame _frame = null;

    public JTipCursor(JComponent _toolTipedComponent, JComponent _toolTipComponent) 
    {
        _frame = new JFrame();
        _frame.getContentPane().add(_toolTipComponent);
        _frame.pack();
        _frame.setVisible(false);
        _toolTipedComponent.addMouseListener(this);
        _toolTipedComponent.addMouseMotionListener(this);
        this._toolTipedComponent = _toolTipedComponent;
        this._toolTipComponent = _toolTipComponent;
    }

    public void mouseDragged(MouseEvent e)
    {
    }

    public void mouseMoved(MouseEvent e)
    {
        _toolTipedComponent.removeMouseMotionListener(this);
        _frame.pack();
        // Erases the previous tip by repainting the area it covered.
        if (_dirtyRegion != null && _dirtyParent != null) {
            _dirtyParent.paintImmediately(_dirtyRegion);
        }
        int _x = e.getX();
        int _y = e.getY();
        _parent = _toolTipedComponent;
        // Each step adds the current component's offset within its parent. For example, point
        // (5,5) in a field at (10,20) inside a panel at (0,30) becomes (15,55) after two steps.
        while (_parent != null && _parent instanceof JComponent) {
            _x = _x + ((JComponent) _parent).getX();
            _y = _y + ((JComponent) _parent).getY();
            if(_toolTipedComponent.getName() != null){
                // For a component with this name (ignoring case), the tip is shifted left by its
                // width less 100 and down by 20. For example, a tip 300 wide at x=400 starts at
                // x=200.
                if(_toolTipedComponent.getName().equalsIgnoreCase("Text_150"))
                  _dirtyRegion = new Rectangle(_x - _toolTipComponent.getWidth()+100, _y+20,_toolTipComponent.getWidth(), _toolTipComponent.getHeight());
                else  _dirtyRegion = new Rectangle(_x, _y,_toolTipComponent.getWidth(), _toolTipComponent.getHeight());
                }
            else
            _dirtyRegion = new Rectangle(_x, _y,_toolTipComponent.getWidth(), _toolTipComponent.getHeight());
            // Ends as the outermost JComponent ancestor, which is both drawn on and repainted to
            // erase.
            _dirtyParent = (JComponent) _parent;
            _parent = _parent.getParent();
        }
        _parent = _dirtyParent;
        // The created graphics is translated and clipped to the tip's rectangle, so the tip paints
        // from its own origin there. Both graphics objects are disposed afterward.
        Graphics _parentGraphics = _parent.getGraphics();
        _graphics = _parentGraphics;
        if(_toolTipedComponent.getName() != null) {
            if(_toolTipedComponent.getName().equalsIgnoreCase("Text_150"))
            _graphics = _graphics.create(_x - _toolTipComponent.getWidth()+100, _y+ 20,_toolTipComponent.getWidth(), _toolTipComponent.getHeight());
            else
            _graphics = _graphics.create(_x, _y, _toolTipComponent.getWidth(),_toolTipComponent.getHeight());
        }
        else
        _graphics = _graphics.create(_x, _y, _toolTipComponent.getWidth(), _toolTipComponent.getHeight());
        _toolTipComponent.paint(_graphics);
        _graphics.dispose();
        _parentGraphics.dispose();
        _toolTipedComponent.addMouseMotionListener(this);
    }

    public void mousePressed(MouseEvent e)
    {
    }

    public void mouseReleased(MouseEvent e)
    {
    }

    public void mouseClicked(MouseEvent e)
    {
    }

    public void mouseEntered(MouseEvent e)
    {
    }

    public void mouseExited(MouseEvent e)
    {
        // Nothing has been drawn before the first move, so there is nothing to erase.
        if (_dirtyParent != null) {
            _dirtyParent.paintImmediately(_dirtyRegion);
        }
    }
}
