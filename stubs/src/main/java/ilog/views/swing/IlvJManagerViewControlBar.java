/* Stand-in for the graph library (JViews): a tool bar that zooms a manager view, fits it to its contents and sets the select interactor (no pan or zoom-rectangle modes). */
package ilog.views.swing;

import ilog.views.IlvManagerView;
import ilog.views.interactor.IlvSelectInteractor;

import javax.swing.JButton;
import javax.swing.JToolBar;

public class IlvJManagerViewControlBar extends JToolBar {
    private static final double ZOOM_IN = 2.0;
    private static final double ZOOM_OUT = 0.5;

    private final IlvSelectInteractor selectInteractor = new IlvSelectInteractor();
    private final JButton zoomIn = new JButton("+");
    private final JButton zoomOut = new JButton("-");
    private final JButton fit = new JButton("[ ]");
    private final JButton select = new JButton("^");
    private IlvManagerView view;

    public IlvJManagerViewControlBar() {
        setFloatable(false);
        add(select);
        add(zoomIn);
        add(zoomOut);
        add(fit);
        select.addActionListener(e -> {
            if (view != null)
                view.setInteractor(selectInteractor);
        });
        zoomIn.addActionListener(e -> {
            if (view != null)
                view.zoom(ZOOM_IN);
        });
        zoomOut.addActionListener(e -> {
            if (view != null)
                view.zoom(ZOOM_OUT);
        });
        fit.addActionListener(e -> {
            if (view != null)
                view.fitTransformerToContent();
        });
    }

    public void setView(IlvManagerView view) {
        this.view = view;
    }

    public IlvSelectInteractor getSelectInteractor() {
        return selectInteractor;
    }

    public double getZoomInFactor() {
        return ZOOM_IN;
    }

    public double getZoomOutFactor() {
        return ZOOM_OUT;
    }

    public void setZoomInToolTipText(String text) {
        zoomIn.setToolTipText(text);
    }

    public void setZoomOutToolTipText(String text) {
        zoomOut.setToolTipText(text);
    }

    public void setFitToContentsToolTipText(String text) {
        fit.setToolTipText(text);
    }

    public void setSelectToolTipText(String text) {
        select.setToolTipText(text);
    }

    /** This bar has no pan button: nothing to label. */
    public void setPanToolTipText(String text) {
    }

    /** This bar has no zoom-rectangle button: nothing to label. */
    public void setZoomViewToolTipText(String text) {
    }
}
