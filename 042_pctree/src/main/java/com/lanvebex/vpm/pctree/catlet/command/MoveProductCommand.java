/*
 * Records a pending move of the current product class as a clipboard entry that pairs the class's
 * tree path with its parent's tree path; no tree is changed here. start does the whole job in one
 * call. It reads the current class from the master CATlet's model and stores the two paths in a
 * MovePRCFlavor on the shared VPMClipboard, with itself as owner. It then posts a status-bar
 * message and fires UNSELECTED. The other lifecycle methods and lostOwnership do nothing.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.pctree.catlet.PCEditorCATlet;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;
import com.lanvebex.vpm.product.catlet.model.object.productClass;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.util.Vector;

import javax.swing.tree.TreePath;

/**
 * Command to move a selection
 */
public class MoveProductCommand extends Command implements ClipboardOwner {
    public MoveProductCommand() {
        super();
    }
    /**
     * @see com.lanvebex.catweb.base.catlet.command.Command#initialize
     */
    public void initialize() {
    }
    /**
     * @see com.lanvebex.catweb.base.catlet.command.Command#start
     */
    public void start() {
        productClass target =
            ((PCEditorCATlet) (getMasterCATlet()))
                .getProductClassModel()
                .getCurrentProductClass();
        // Precondition: a current class must exist and its parent must be a productClass. A class
        // with no parent leaves source null, and getTreePath on it throws NullPointerException.
        productClass source = (productClass) (target.getParent());
        TreePath tSource = target.getTreePath();
        TreePath tDest = source.getTreePath();
        // Element order: index 0 holds the moved class's path and index 1 holds its parent's path.
        Vector v = new Vector();
        v.addElement(tSource);
        v.addElement(tDest);

        MovePRCFlavor move = new MovePRCFlavor(v);
        // Replaces whatever the shared clipboard held, and registers this command as the owner of
        // the new contents.
        VPMClipboard.clipboard.setContents(move, this);

        if (move != null)
            (
                (PCEditorCATlet) (getMasterCATlet()))
                .displayStatusBarMessage(
                    ProductClassLanguage.getWidgetsString("SBCopyMovePRCS"));
        else
            (
                (PCEditorCATlet) (getMasterCATlet()))
                .displayStatusBarMessage(
                    ProductClassLanguage.getWidgetsString("SBCopyMovePRCF"));
        // Fires UNSELECTED so the command ends right after the clipboard entry is placed.
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }
    /**
     * @see com.lanvebex.catweb.base.catlet.command.Command#stop()
     */
    public void stop() {
    }
    /**
     * @see com.lanvebex.catweb.base.catlet.command.Command#cleanup()
     */
    public void cleanup() {
    }
    /**
      * @see com.lanvebex.catweb.base.catlet.command.Command#suspend()
    */
    public void suspend() {
    }
    /**
      * @see com.lanvebex.catweb.base.catlet.command.Command#resume()
    */
    public void resume() {
    }
    /**
     * @see java.awt.datatransfer.ClipboardOwner#lostOwnership(java.awt.datatransfer.Clipboard, java.awt.datatransfer.Transferable)
     */
    public void lostOwnership(Clipboard c, Transferable t) {
    }

}
