package com.lanvebex.vpm.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.net.registry.PortalRegistry;

/**
 * Command header for bookmark commands.
 *
 * @see CmdHeader
 *
 */

public class BookmarkCmdHeader extends CmdHeader {
    /**
     * set the CATlet for this Block.
     */
    public void setMasterCATlet(ICATlet iCATlet) {
        System.out.println("BookMark !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
        super.setMasterCATlet(iCATlet);
    }

    /**
     * cleanup.
     */

    public void cleanup() {
        super.cleanup();
    }

    /**
     * Tells whether MIME types are registered for the given type.
     *
     * @param type the type to run the test against
     * @return true is bookMarkable
     */

    protected boolean isBookmarkable(String type) {
        System.out.println("isBookMarkable !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
        boolean isValid = false;
        // A null type is never bookmarkable. Otherwise the type counts as bookmarkable only if the
        // portal registry returns a non-null MIME type array for it as an extension.
        if (type != null)
            isValid = (PortalRegistry.getMIMETypesForExtension(type) != null);
        if (isValid)
            System.out.println("isBookMarkable isValid = true ");
        return isValid;
    }
}
