/*
 * Flags each first-level instance under the product root as affiliated or unaffiliated, based on
 * what the product component model reports for the selected component. initialize caches the
 * models, views and CATlet. start stores the root class in fields, queries the model by component
 * and root UUIDs, then updates the instance tree and fires UNSELECTED. The tree update first finds
 * the root among the instance model's loaded roots, opening its first level when needed. It then
 * sets every child's flag, so flags from earlier runs are overwritten.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.editor.object.UUIDObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.model.ProductComponentModel;
import com.lanvebex.vpm.product.catlet.model.object.CellTreeNode;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.product.catlet.model.object.productComponent;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.product.catlet.view.productComponentView;
import com.lanvebex.vpm.util.VpmCorbaNode;

public class GetUnaffiliatedInstancesCommand
	extends
	Command
	{
	private ProductComponentModel pcoModel;
	private ItemInstanceModel instModel;
	private productComponentView pcoView ;
	private instanceClassView instView ;
	private Trace trc = Trace
		.getInstance(
			"Fundamental1");
	/**
	 * Set in start and read by showUnaffiliatedInstancesInTree, so that method depends on start
	 * having run first.
	 */
	private Node PRC;
	private productClass prc;
	private VpmApplicationCATlet cat;
	
	public GetUnaffiliatedInstancesCommand()
		{
		trc.println("#####constructor for GetUnaffiliatedInstancesCommand()");
		}

	public void initialize()
		{
		cat =
			(VpmApplicationCATlet) getMasterCATlet();
		pcoModel = cat.getProductComponentModel();
		pcoView = (productComponentView) cat.getSubView(
				productComponentView.class);

		instModel = cat.getItemInstanceModel();
		instView = (instanceClassView) cat.getSubView(
      instanceClassView.class);

		}

	public void start()
		{
		prc = pcoModel.getProductRootClass();
		PRC = ((VpmCorbaNode) prc).getNode();
		byte[] uuid_PRC = PRC.UUID;

		productComponent[] tselection =
			pcoModel.getAllSelection();
			trc.println("The selection length is: " + tselection.length);
		//get the selected GCO
		byte[] uuid_gco = null;
		// Only the first selected component is read; the header enables this command only for a
		// single level-1 selection.
		XNode gcoXNode = ((VpmCorbaNode)tselection[0]).getXNode();
		// The component UUID is taken from the last node of the selected XNode path.
		uuid_gco = gcoXNode.Nodes[gcoXNode.Nodes.length-1].UUID;
		XNode[] unaffiliatedInstances = pcoModel.getUnaffiliatedInstances(uuid_gco, uuid_PRC);
		if (trc.getActive())
			{
			for (int i=0; i<unaffiliatedInstances.length; i++)
			{
				trc.println("#####Unaffiliated instance #" +i);
				VpmUtilities.dumpXNode(
					unaffiliatedInstances[i]);
			}

			}
		// With an empty result, the tree is still updated so existing flags are reset to affiliated.
		showUnaffiliatedInstancesInTree(unaffiliatedInstances);

		fireCommandEvent(
			new CommandEvent(
				this,
				this,
				CommandEvent.UNSELECTED));
		}


   		private void showUnaffiliatedInstancesInTree(XNode[] unaffiliatedInstances) {
		//First let's get the First Level Instance (fli) that match the prc
		UUIDObject rootHashKey = new UUIDObject();
		rootHashKey.setUUID(PRC.UUID);
		Object rootNode = null;
		// If the root is not yet loaded and some instances are unaffiliated, its first level is
		// opened and the lookup repeated; if it is still absent, nothing is marked.
		if (instModel.getListOfRoot().get(rootHashKey) ==
				null && unaffiliatedInstances.length > 0) {
			// OpenLevelOnCommand is started directly with the CATlet rather than through the
			// command header.
			OpenLevelOnCommand openLevelCmd = new OpenLevelOnCommand();
			openLevelCmd.setSelectedXNode(prc.getXNode());
			openLevelCmd.start(cat);
		}
		rootNode = instModel.getListOfRoot().get(
      rootHashKey);
		if (rootNode == null)
			return;

		CellTreeNode rootNode1 = (CellTreeNode) rootNode;
		int nbInstances = rootNode1.getChildNumber();
		// The index is taken from the first result and applied to every result, so all result
		// paths are expected to have the same length. For paths of length 2, index 1 is compared.
		int relevantNode = unaffiliatedInstances.length > 0 ? unaffiliatedInstances[0].Nodes.length-1 : 0;
		int nbUnaffiliatedInstances = unaffiliatedInstances.length;

            // Each first-level child's hash key is compared byte by byte with the chosen node UUID
            // of every result.
            for (int i=0; i<nbInstances; i++) {
 			trc.println
				("Processing first level instance # "
				+i);
			CellTreeNode tempNode = (CellTreeNode) rootNode1.getChildren(i);
			trc.println
				("Name = "
				+ tempNode.toString());
			byte[] rootID = tempNode.getHashKey();
			int j;
			for (j=0; j<nbUnaffiliatedInstances; j++) {
				byte[] uuid_node = unaffiliatedInstances[j].Nodes[relevantNode].UUID;
				if (VpmUtilities.areByteArraysEqual(rootID, uuid_node))
				{
 					trc.println
						(tempNode.toString() + " is unaffiliated.");
					tempNode.setAffiliated(false);
					// Breaking on a match leaves j below the result count, which the check after
					// the loop relies on.
					break;
 					}
				}

 				// j equal to the count means no result matched this child. With no results at all,
 				// every child is marked affiliated.
 				if (j == nbUnaffiliatedInstances) 

    		  {
					trc.println
						(tempNode.toString() + " is Affiliated.");
					tempNode.setAffiliated(true);
		}
			}
            // Refreshes the instance view so the new flags are shown.
            instView.refreshComponent();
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
