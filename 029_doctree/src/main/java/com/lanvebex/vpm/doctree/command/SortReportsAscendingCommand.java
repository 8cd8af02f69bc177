/*
 * Sorts the reports branch of the document tree in a single step. initialize binds the document
 * model and view only when the master CATlet is a DocCATlet, and start relies on those slots being
 * filled. start picks the branch from the first selected node, sorts it through SortManager with
 * true as the last argument, and fires UNSELECTED so the command ends right away.
 */
package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.vpm.base.util.sorting.SortManager;
import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.model.DocumentModel;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.doctree.catlet.view.DocumentView;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Command responsible for reports sorting.
 */
public class SortReportsAscendingCommand extends Command {

    /**
     * default constructor
     */
    public SortReportsAscendingCommand() {
        super();

        super.views = new ViewInterface[1];
        super.models = new Model[1];

    }


    public void cleanup() {
        
    }

    public void initialize() {
        if (getMasterCATlet() instanceof DocCATlet) {
            this.models[0] = ((DocCATlet) getMasterCATlet()).getDocumentModel();
            this.views[0] = getMasterCATlet().getView();
        }
    }


    public void start() {
        // Only the first selected node is used; further selected nodes are ignored.
        DocTreeNode selectedNode = ((DocumentModel) this.models[0]).getSelectedNodes2()[0];
        if (selectedNode != null) {
        	//sort the reports branch: the selected node itself, or the parent of a selected report
        	DocTreeNode reportsBranch = (selectedNode.isReportsBranch())?selectedNode:(DocTreeNode)((DefaultMutableTreeNode)selectedNode).getParent();
            
        	SortManager.sort(((DocumentView) this.views[0]).getTree(), reportsBranch, true);
        }
        // Fired even when nothing is selected, so the command always finishes as soon as start
        // returns.
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }


    public void stop() {
    }
}
