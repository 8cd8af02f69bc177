/*
 * Copies the objects selected in the DMU filter view to the VPM clipboard. initialize takes the
 * master catlet's main model and view; start casts each selected object to VpmXNodeInterface and
 * collects their XNodes. It passes them to the model's copySeq, converts each into an XNodeFlavor,
 * and puts one QueryXNodeSeqFlavor on the clipboard, with the view as owner. Each run ends by
 * firing UNSELECTED, and the other lifecycle methods do nothing.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.vpm.base.awt.datatransfer.NodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.QueryXNodeSeqFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.searchApp.object.DMUFilterView;
import com.lanvebex.vpm.util.VpmXNodeInterface;

/**
 * <br><B>Class: CopyDMUCommand</B>
 * <br><B>Abstract</B> Copies the selection of the DMU filter view to the VPM clipboard
 */

public class CopyDMUCommand extends Command {

    /**
     * The views array is created as DMUFilterView[], so storing any other view type in it throws
     * ArrayStoreException.
     */
    public CopyDMUCommand() {
        super() ;
        models = new Model[1] ;
        views = new DMUFilterView[1] ;
    }
    
    public void initialize () {
        // Assumes the master catlet's model is an ItemInstanceModel and its view a DMUFilterView;
        // otherwise the cast throws ClassCastException.
        models[0] = (ItemInstanceModel) getMasterCATlet().getModel() ;
        views[0] = (DMUFilterView) getMasterCATlet().getView();
    }
    /**
    * Method : start.
    *
    * Copy the selection ... A copy...
    */
    public void start() {
		Object[]  listeInstances = ((DMUFilterView) views[0]).getSelections();
        
        // A null selection skips the copy, but the command is still closed below.
        if (listeInstances != null) {
            int size = listeInstances.length;
            
            XNode nodeTab[] =  new XNode [size];
            XNode copyTab[] =  new XNode [size];
            for (int ii = 0; ii < size; ii++) {
                VpmXNodeInterface  tmpAffInt2 = (VpmXNodeInterface) listeInstances[ii];
                nodeTab[ii] =  tmpAffInt2.getXNode();
            }
            // copyTab is a separate array holding the same XNode references, so copySeq gets its
            // own array while nodeTab is kept for the flavor conversion.
            for (int ii = 0; ii < size; ii++) {
                copyTab[ii] =  nodeTab[ii];
            }
                         
            ((ItemInstanceModel) models[0]).copySeq(copyTab);
            
			XNodeFlavor nodeFlavorTab[] = null;
			NodeFlavor tab[]  = null;
            XNode copyBuffer = null;

			nodeFlavorTab = new XNodeFlavor[size];
            for (int ii = 0; ii < size; ii++) {
                copyBuffer = nodeTab[ii];
				// A null XNode aborts before the clipboard is set, though copySeq has already
				// received the whole array.
				if (copyBuffer == null) {
					this.fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
					return ;
				}
				
			//Conversion en Flavor
                tab = new NodeFlavor[copyBuffer.Nodes.length];
                for (int jj = 0; jj < copyBuffer.Nodes.length; jj++) {
                    Node nodeLance =  copyBuffer.Nodes[jj];
                   
                    byte[]  uuidArray =  new byte [nodeLance.UUID.length];
                    // The UUID bytes go into a fresh array; the node name fills both the name and
                    // the last argument.
                    System.arraycopy(nodeLance.UUID, 0, uuidArray, 0, nodeLance.UUID.length);
                    NodeFlavor nfolavor = new NodeFlavor(uuidArray, nodeLance.Type, nodeLance.Name, nodeLance.Level, nodeLance.Name);
                    tab[jj] = nfolavor;
                }
                XNodeFlavor nodeFlavorToDrag = new XNodeFlavor(copyBuffer.Name, copyBuffer.Type, tab);
				nodeFlavorTab[ii] = nodeFlavorToDrag;
            }

			// Even a single selection is wrapped as a sequence, and an empty selection array still
			// puts an empty sequence flavor on the clipboard.
			QueryXNodeSeqFlavor qnf = new QueryXNodeSeqFlavor(nodeFlavorTab);

			VPMClipboard.clipboard.setContents(qnf, ((DMUFilterView) views[0]));            
        } 
        // ON sort meme en cas d'annulation


        this.fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }

    /**
    * Method : stop.
    */
    public void stop() {
    	
    }

    /**
     * Method : cleanup.
     */
    public void cleanup() {
    }

    /**
    * Method : resume.
    */
    public void resume() {
    }

    /**
     * Method : suspend.
    */
   public void suspend() {
   
   }

}
