/*
 * Marks components in the product component tree that the model reports as unaffiliated with the
 * selected first-level component under the current product root class. initialize caches the model
 * and tree view from the master CATlet and must run before start. start reads the selection,
 * queries the model with two UUIDs, flags matching tree nodes, then fires UNSELECTED so the
 * command ends after one pass. cleanup drops the cached references, so initialize must run again
 * before another start.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ProductComponentModel;
import com.lanvebex.vpm.product.catlet.model.object.productComponent;
import com.lanvebex.vpm.product.catlet.view.productComponentView;
import com.lanvebex.vpm.util.VpmCorbaNode;

import javax.swing.JTree;

public class GetUnaffiliatedGCOsCommand
	extends
	Command
	{
	private ProductComponentModel pcoModel;
	private productComponentView pcoView ;
	/**
	 * Node dumps below are produced only while this trace channel is active.
	 */
	private Trace trc = Trace
		.getInstance(
			"Fundamental1");
	
	public GetUnaffiliatedGCOsCommand()
		{
		trc.println("#####constructor for GetUnaffiliatedGCOsCommand()");
		}

	public void initialize()
		{
		VpmApplicationCATlet aVpmApplicationCATlet =
			(VpmApplicationCATlet) getMasterCATlet();
		pcoModel =
			aVpmApplicationCATlet.getProductComponentModel();
		pcoView = (productComponentView) aVpmApplicationCATlet
			.getSubView(productComponentView.class);
		}

	public void start()
		{
		// The root class node supplies the second UUID of the query.
		Node rootNode = ((VpmCorbaNode) pcoModel.getProductRootClass()).getNode();
		if (trc.getActive())
			{
			trc.println("#####The PRC for getUnaffiliatedGCOs is:");
			VpmUtilities.dumpNode(rootNode);
			}
		byte[] uuid_PRC = rootNode.UUID;
		productComponent[] tselection =
			pcoModel.getAllSelection();
			trc.println("The selection length is: " + tselection.length);
			//get the selected GCO
			byte[] uuid_gco = null;
			// Only the first selected component is used; GetUnaffiliatedGCOsCommandHeader enables
			// this command only when exactly one level-1 component is selected.
			XNode gcoXNode = ((VpmCorbaNode)tselection[0]).getXNode();
			// The UUID comes from the last node of the selected item's XNode path. For a path
			// [root, gco], this is gco's UUID.
			uuid_gco = gcoXNode.Nodes[gcoXNode.Nodes.length-1].UUID;
		XNode[] unaffiliatedGCOs = pcoModel.getUnaffiliatedGCOs(uuid_gco, uuid_PRC);
		if (trc.getActive())
			{
			for (int i=0; i<unaffiliatedGCOs.length; i++)
			{
				trc.println("#####Unaffiliated GCO #" +i);
				VpmUtilities.dumpXNode(
					unaffiliatedGCOs[i]);
			}

			}
		// An empty result leaves the tree untouched, so flags set by an earlier run stay as they
		// were.
		if (unaffiliatedGCOs.length > 0) 
		{
			showUnaffiliatedGOsInTree(unaffiliatedGCOs, tselection[0]);
		}

		// UNSELECTED is fired right away, so the command does not stay active after the tree
		// update.
		fireCommandEvent(
			new CommandEvent(
				this,
				this,
				CommandEvent.UNSELECTED));
		}


   		/**
   		 * The first node of each result path is wrapped only so it can be compared by its string
   		 * form. A match with the selected node flags that node. Otherwise the view searches under
   		 * the selected node by name, and a miss is only traced. Flags are only ever set to false
   		 * here.
   		 */
   		private void showUnaffiliatedGOsInTree(XNode[] arrayOfXNode, productComponent selectedNode) {
		int size = arrayOfXNode.length;
		JTree tree = (JTree) pcoView.getTopComponent();

            for (int i=0; i<size; i++) {
			Node tempNode = arrayOfXNode[i].Nodes[0];
			VpmCorbaNode pco = new productComponent(null, tempNode);
 			if (pco.toString().equals(((VpmCorbaNode)selectedNode).toString())) {
				selectedNode.setAffiliated(false);
			}
 			else {
				productComponent pc = pcoView.locatePCo(selectedNode, pco.toString());
 				if (pc !=null) {
					pc.setAffiliated(false);
				}
 				else {
					trc.println(pco.toString() + " is not currently in the tree.");
				}
			}

		}
            // Repaints so the tree shows the changed affiliation flags.
            tree.repaint();
      }

	/**
	 * @see com.lanvebex.catweb.base.catlet.command.Command#stop()
	 */
	public void stop()
		{
		}

	/**
	 * Nettoie les variables internes de la commande, Place explicitement tous
	 * les attributs de type reference a null pour faciliter le travail du GC.
	 */
	public void cleanup()
		{
 		pcoView = null;
		pcoModel = null;
		}

	/**
	 * @see com.lanvebex.catweb.base.catlet.command.Command#suspend()
	 */
	public void suspend()
		{
		}

	/**
	 * @see com.lanvebex.catweb.base.catlet.command.Command#resume()
	 */
	public void resume()
		{
		}
	}
