/* Stand-in for the lifecycle product: a lifecycle read from its XNode, whose nodes are the states in promotion order (each state promotes to the next and demotes to the one before). */
package com.lanvebex.enovia.lifecycle.graph;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

public class LifecycleGraph {
    private final String[] states;

    public LifecycleGraph(XNode lifecycle) {
        int n = lifecycle.Nodes == null ? 0 : lifecycle.Nodes.length;
        states = new String[n];
        for (int i = 0; i < n; i++)
            states[i] = lifecycle.Nodes[i].Name;
    }

    /** The states, first to last along the promotion path. */
    public String[] getStates() {
        return states.clone();
    }
}
