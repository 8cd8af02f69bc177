package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.util.Trace;

/**
 * Loads in the product editor the item instances impacting the selected ones (ARM) and selects
 * them, through the server command VDPInstanceGetImpactingInstances (Param0 the keys of the
 * selected instances; Result1 the number of instances found, Result2 their XNodes).
 */
public class LoadImpactingInstancesCommand extends AbstractARMLoadingCommand {

    public void start() {
        trace = Trace.getInstance("LoadImpactingInstancesCommand");
        startCommand("VDPInstanceGetImpactingInstances");
    }
}
