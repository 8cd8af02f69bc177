/* Stand-in for the ENOVIA graph view: draws the states of the sub-model's lifecycle left to right, joined by its promote and/or demote links, with the graph library (ilog.views stand-in). */
package com.lanvebex.enovia.graph.view;

import com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleGraphicalSubModel;
import com.lanvebex.enovia.lifecycle.graph.LifecycleGraph;

import ilog.views.IlvGrapher;
import ilog.views.IlvGraphic;
import ilog.views.IlvLinkImage;
import ilog.views.IlvManagerView;
import ilog.views.IlvRect;
import ilog.views.graphic.IlvReliefLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class Graph extends JPanel {
    private static final float GAP = 40;

    private final LifecycleGraphicalSubModel model;
    private final IlvGrapher grapher = new IlvGrapher();

    public Graph(LifecycleGraphicalSubModel model) {
        super(new BorderLayout());
        this.model = model;
        add(new IlvManagerView(grapher, null), BorderLayout.CENTER);
        model.addPropertyChangeListener(e -> {
            if (SwingUtilities.isEventDispatchThread())
                dataChanged();
            else
                SwingUtilities.invokeLater(this::dataChanged);
        });
        dataChanged();
    }

    /** Rebuilds the drawing from the sub-model. */
    public void dataChanged() {
        for (IlvGraphic n : grapher.getNodes())
            grapher.removeNode(n, false);
        LifecycleGraph lifecycle = model.getLifecycle();
        if (lifecycle != null) {
            List<IlvGraphic> states = new ArrayList<>();
            float x = GAP / 2;
            for (String s : lifecycle.getStates()) {
                IlvReliefLabel label = new IlvReliefLabel(new IlvRect(x, GAP / 2, 0, 0), s);
                label.setBackground(new Color(153, 153, 255));
                label.fitToLabel();
                grapher.addNode(label, 1, false);
                states.add(label);
                x += label.boundingBox().width + GAP;
            }
            for (int i = 0; i + 1 < states.size(); i++) {
                if (model.getForwardFlag())
                    grapher.addLink(new IlvLinkImage(states.get(i), states.get(i + 1), true), 0, false);
                if (model.getBackwardFlag())
                    grapher.addLink(new IlvLinkImage(states.get(i + 1), states.get(i), true), 0, false);
            }
        }
        grapher.reDraw();
    }
}
