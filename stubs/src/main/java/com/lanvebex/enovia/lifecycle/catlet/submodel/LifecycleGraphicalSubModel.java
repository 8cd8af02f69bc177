/* Stand-in for the lifecycle product: what a lifecycle graph shows (the lifecycle, its promote and demote paths); tells its listeners of each change. */
package com.lanvebex.enovia.lifecycle.catlet.submodel;

import com.lanvebex.enovia.lifecycle.graph.LifecycleGraph;
import com.lanvebex.vpm.product.catlet.model.vpmApplicationSubModel;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public class LifecycleGraphicalSubModel implements vpmApplicationSubModel {
    private final PropertyChangeSupport changes = new PropertyChangeSupport(this);
    private LifecycleGraph lifecycle;
    private boolean forward = true;
    private boolean backward = true;

    public void addPropertyChangeListener(PropertyChangeListener l) {
        changes.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        changes.removePropertyChangeListener(l);
    }

    public void setLifecycle(LifecycleGraph graph) {
        LifecycleGraph old = lifecycle;
        lifecycle = graph;
        changes.firePropertyChange("lifecycle", old, graph);
    }

    public LifecycleGraph getLifecycle() {
        return lifecycle;
    }

    /** Shows the promote path. */
    public void setForwardFlag(boolean flag) {
        boolean old = forward;
        forward = flag;
        changes.firePropertyChange("forward", old, flag);
    }

    public boolean getForwardFlag() {
        return forward;
    }

    /** Shows the demote path. */
    public void setBackwardFlag(boolean flag) {
        boolean old = backward;
        backward = flag;
        changes.firePropertyChange("backward", old, flag);
    }

    public boolean getBackwardFlag() {
        return backward;
    }
}
