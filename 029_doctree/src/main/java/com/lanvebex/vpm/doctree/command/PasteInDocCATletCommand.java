package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.model.DocumentModel;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;

/**
 * Command that pastes the clipboard content under the selected document node
 */
public class PasteInDocCATletCommand extends Command {

    /**
     * The selected DocTreeNode.
     */
    private DocTreeNode selectedNode;


    /**
     * One-slot arrays, filled in initialize().
     */
    public PasteInDocCATletCommand() {
        // initializing the views and models array
        super.views = new ViewInterface[1];
        super.models = new Model[1];
    }
    /**
     * associating the models and views with this command
     */
    public void initialize() {
        // associating the document model and the view with this paste command
        super.models[0] = ((DocCATlet) getMasterCATlet()).getDocumentModel();
        super.views[0] = getMasterCATlet().getView();
    }

    public void start(){
            // Only the first selected node is pasted under; a null node list or a null first node
            // pastes nothing.
            if((((DocumentModel)models[0]).getSelectedNodes2() != null)){
            selectedNode = ((DocumentModel)models[0]).getSelectedNodes2()[0];
            if(selectedNode !=null)
                ((DocumentModel)models[0]).pasteUnder(selectedNode, 0, true, 0);
           }
            // Fired whether or not a paste happened.
            fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
    }

    public void stop(){

    }

    public void cleanup(){

    }

    public void suspend() {
    }

    public void resume() {
    }

}
