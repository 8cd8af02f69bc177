/*
 * Paste-link command that runs in paste mode 2.
 */
package com.lanvebex.vpm.product.command;

public class PasteCfgCommand extends PasteLinkCommand {

    public PasteCfgCommand() {
        super.PasteMode_ = 2;
    }

}
