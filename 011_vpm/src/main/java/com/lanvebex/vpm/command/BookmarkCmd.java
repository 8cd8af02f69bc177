package com.lanvebex.vpm.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.util.BookmarkableXNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Hashtable;

/**
 * This abstract command adds a bookmark of the selected xNodes to the project.
 *
 * @see BookmarkCmdHeader
 *
 */

public abstract class BookmarkCmd extends Command {
    /**
     * This method needs to be defined in child classes so to retrieve the
     * current selected xNodes.
     *
     * @return the xnode array of the selected xnodes
     */
    protected abstract XNode[] getSelectedXNode();

    /**
     * Returns null by default; subclasses may override this to pass extra URL arguments to
     * BookmarkableXNode.
     */
    public Hashtable getURLArguments() {
        return null;
    }

    /**
     * Add a bookmark of the selected objects to the project.
     */
    public void start() {

        XNode[] xSelected = getSelectedXNode();
        // A null or empty selection adds no bookmark but still reaches the event below, so the
        // command always ends.
        if (xSelected != null && xSelected.length > 0) {
            BookmarkableXNode bookmarkXNode = new BookmarkableXNode(xSelected, getURLArguments());
            if (bookmarkXNode.hasBookmark())
                CommonSupport.addBookmarkInProject(bookmarkXNode.getURLNames(), bookmarkXNode.getURLs());
        }

        // This will terminate the command ...
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }

    /**
     * Suspending stops the command. Resuming calls start again, which bookmarks the current
     * selection a second time.
     */
    public void suspend() {
        this.stop();
    }

    public void resume() {
        this.start();
    }

    public void initialize() {

    }

    public void cleanup() {

    }

    public void stop() {

    }
}
