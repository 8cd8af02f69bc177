/* Stand-in for the graph library (JViews): a Swing component that draws the objects of a manager through a transform (zoom, scroll, rotation). */
package ilog.views;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.ArrayDeque;
import java.util.Deque;

import javax.swing.JComponent;

public class IlvManagerView extends JComponent {
    private static final int MARGIN = 10;
    private static final int HANDLE = 5;

    private final IlvManager manager;
    /**
     * The transform is held as a java.awt.geom.AffineTransform here, and the constructor,
     * getTransformer and setTransformer use that type; JViews views use their own IlvTransformer
     * class for this instead.
     */
    private AffineTransform transformer;
    private final Deque<IlvManagerViewInteractor> interactors = new ArrayDeque<>();
    private boolean keepingAspectRatio;

    public IlvManagerView(IlvManager manager, AffineTransform transformer) {
        this.manager = manager;
        this.transformer = transformer == null ? new AffineTransform() : new AffineTransform(transformer);
        manager.views.add(this);
        setBackground(Color.white);
        setOpaque(true);
        setFocusable(true);
        MouseAdapter mouse = new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                requestFocusInWindow();
                forward(e, false);
            }

            public void mouseReleased(MouseEvent e) {
                forward(e, false);
            }

            public void mouseClicked(MouseEvent e) {
                forward(e, false);
            }

            public void mouseDragged(MouseEvent e) {
                forward(e, true);
            }

            public void mouseMoved(MouseEvent e) {
                forward(e, true);
            }
        };
        addMouseListener(mouse);
        addMouseMotionListener(mouse);
        addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                manager.processAccelerators(e, IlvManagerView.this);
            }

            public void keyReleased(KeyEvent e) {
                manager.processAccelerators(e, IlvManagerView.this);
            }
        });
    }

    private void forward(MouseEvent e, boolean motion) {
        IlvManagerViewInteractor i = interactors.peek();
        if (i == null)
            return;
        if (motion)
            i.processMouseMotionEvent(e);
        else
            i.processMouseEvent(e);
    }

    public IlvManager getManager() {
        return manager;
    }

    /** Replaces every interactor by this one. */
    public void setInteractor(IlvManagerViewInteractor interactor) {
        interactors.clear();
        pushInteractor(interactor);
    }

    /** Puts the interactor on top; it handles the mouse until popped. */
    public void pushInteractor(IlvManagerViewInteractor interactor) {
        if (interactor == null)
            return;
        interactor.attach(this);
        interactors.push(interactor);
    }

    public void setDoubleBuffering(boolean set) {
        setDoubleBuffered(set);
    }

    /** When set, zooming and fitting scale both directions alike. */
    public void setKeepingAspectRatio(boolean set) {
        keepingAspectRatio = set;
    }

    /** A copy of the transform from manager to view coordinates. */
    public AffineTransform getTransformer() {
        return new AffineTransform(transformer);
    }

    public void setTransformer(AffineTransform t) {
        transformer = new AffineTransform(t);
        contentsChanged();
    }

    /** Zooms by the factor about the centre of the visible part. */
    public void zoom(double factor) {
        Rectangle v = getVisibleRect();
        AffineTransform z = AffineTransform.getTranslateInstance(v.getCenterX(), v.getCenterY());
        z.scale(factor, factor);
        z.translate(-v.getCenterX(), -v.getCenterY());
        transformer.preConcatenate(z);
        contentsChanged();
    }

    public void translate(double dx, double dy) {
        transformer.preConcatenate(AffineTransform.getTranslateInstance(dx, dy));
        contentsChanged();
    }

    /** Rotates by the angle in degrees about the centre of the visible part. */
    public void rotate(double degrees) {
        Rectangle v = getVisibleRect();
        transformer.preConcatenate(AffineTransform.getRotateInstance(Math.toRadians(degrees), v.getCenterX(), v.getCenterY()));
        contentsChanged();
    }

    /** Sets the transform so that the whole contents fill the visible part. */
    public void fitTransformerToContent() {
        IlvRect box = manager.computeBBox(null);
        Rectangle v = getVisibleRect();
        if (box == null || v.width <= 2 * MARGIN || v.height <= 2 * MARGIN)
            return;
        double sx = (v.width - 2 * MARGIN) / Math.max(box.width, 1f);
        double sy = (v.height - 2 * MARGIN) / Math.max(box.height, 1f);
        if (keepingAspectRatio)
            sx = sy = Math.min(sx, sy);
        AffineTransform t = AffineTransform.getTranslateInstance(v.x + MARGIN, v.y + MARGIN);
        t.scale(sx, sy);
        t.translate(-box.x, -box.y);
        transformer = t;
        contentsChanged();
    }

    void contentsChanged() {
        revalidate();
        repaint();
    }

    public Dimension getPreferredSize() {
        if (isPreferredSizeSet())
            return super.getPreferredSize();
        IlvRect box = manager.computeBBox(transformer);
        if (box == null)
            return new Dimension(100, 100);
        return new Dimension((int) Math.max(100, box.getMaxX() + MARGIN), (int) Math.max(100, box.getMaxY() + MARGIN));
    }

    public String getToolTipText(MouseEvent e) {
        IlvGraphic g = manager.getObject(new IlvPoint(e.getX(), e.getY()), this);
        return g == null ? null : g.getToolTipText();
    }

    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setColor(getBackground());
        g2.fillRect(0, 0, getWidth(), getHeight());
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        AffineTransform base = g2.getTransform();
        g2.transform(transformer);
        for (IlvGraphic obj : manager.drawingOrder())
            obj.draw(g2);
        g2.setTransform(base);
        g2.setStroke(new java.awt.BasicStroke(1f));
        IlvGraphicEnumeration sel = manager.getSelectedObjects();
        while (sel.hasMoreElements()) {
            Rectangle2D r = transformer.createTransformedShape(sel.nextElement().boundingBox()).getBounds2D();
            double[] xs = {r.getMinX(), r.getMaxX()};
            double[] ys = {r.getMinY(), r.getMaxY()};
            for (double x : xs)
                for (double y : ys) {
                    int hx = (int) x - HANDLE / 2, hy = (int) y - HANDLE / 2;
                    if (IlvHandlesSelection.defaultHandleShape == 0) {
                        g2.setColor(IlvHandlesSelection.defaultHandleColor);
                        g2.fillRect(hx, hy, HANDLE, HANDLE);
                    } else {
                        g2.setColor(IlvHandlesSelection.defaultHandleBackgroundColor);
                        g2.fillRect(hx, hy, HANDLE, HANDLE);
                        g2.setColor(IlvHandlesSelection.defaultHandleColor);
                        g2.drawRect(hx, hy, HANDLE, HANDLE);
                    }
                }
        }
        g2.dispose();
    }
}
