/*
 * Copies the search result selection of the master component to two clipboards: an external one
 * through the query model's copyToPSClipboard, and the in-process VPMClipboard, which holds flavor
 * wrappers built from each XNode. start gets the selection from a SearchResultInterface or
 * converts the ENOVIObject entries of an ENOVISearchResult. For milestone and specification
 * selections it only puts a raw XNodeSeqSelection on VPMClipboard. Otherwise it runs both copies
 * and shows the combined outcome in the status bar. initialize must run before start, because
 * start casts models[0] to VPMQueryModel, and each normal return fires an UNSELECTED command
 * event.
 */
package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.vpm.Query.Model.VPMQueryModel;
import com.lanvebex.vpm.Search.catlet.SearchResultCATlet;
import com.lanvebex.vpm.base.awt.datatransfer.NodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.QueryXNodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.QueryXNodeSeqFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeSeqSelection;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.interfaces.SearchResultInterface;
import com.lanvebex.vpm.singleIDL.command.VDO_GetXNodes;
import com.lanvebex.vpmdesktop.vdk0base.infra.ENOVObjectUtility;
import com.lanvebex.vpmdesktop.vdk0infra.interfaces.ENOVISearchResult;
import com.lanvebex.vpmdesktop.vdk0interfaces.interfaces.ENOVIObject;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.util.Vector;

public class CopyQueryCmd extends Command implements ClipboardOwner{
	
	/**
	 * Set by start to the first XNode of a non-empty selection.
	 */
	XNode myXNode=null;
	/**
	 * One view slot and one model slot are allocated here; initialize fills them from the master
	 * component.
	 */
	public CopyQueryCmd() {
		views = new ViewInterface[1];
		models = new Model[1];
	}							

	/**
	 * Suspending delegates to stop, which has no body here.
	 */
	public void suspend() 
	{
		stop();
	}

	public void resume() 
	{
	}

	public void stop() 
	{
	}
	
	public void cleanup() 
	{
	}

	/**
	 * Caches the master component's view and model; start later casts models[0] to VPMQueryModel
	 * and the master to SearchResultCATlet.
	 */
	public void initialize() 
	{
		views[0] = getMasterCATlet().getView();
		models[0] = getMasterCATlet().getModel();
	}

		   /**
		    * Wraps the XNodes unchanged in an XNodeSeqSelection and passes a null owner, unlike
		    * the flavor-based copy below, which registers this command as owner.
		    */
		   private  void copyToClipboard(XNode [] transferNode ){
			 XNodeSeqSelection xNodeSelection =  new XNodeSeqSelection(transferNode); 
			 VPMClipboard.clipboard.setContents(xNodeSelection, null);
			}		

		   /**
		    * Turns each XNode into an XNodeFlavor of NodeFlavor entries and puts them on
		    * VPMClipboard, as a QueryXNodeFlavor for one item or a QueryXNodeSeqFlavor for
		    * several, then reads the data back. It returns false only if that read-back throws.
		    */
		   private  boolean copyToClipboard(Vector vNodes)
		   {
			   boolean bCopyStatus = true;
			   XNodeFlavor[] curSelection = new XNodeFlavor[vNodes.size()];
			   for (int i = 0; i < vNodes.size(); i++)
			   {
				   XNode xNode = (XNode)vNodes.elementAt(i);
				   System.out.println("xNode.Type = "+ xNode.Type);
				   // A doc-file XNode is replaced by a new XNode holding only its first two nodes,
				   // with Name and Type taken from the second. For example, a path A, B, C becomes
				   // A, B, named and typed after B. This needs at least two nodes.
				   if (xNode.Type.equals("ENOVIA_VPMDocFile"))
				   {
					   XNode xNodeUnversioned = new XNode();
					   xNodeUnversioned.Nodes = new Node[2];
					   xNodeUnversioned.Nodes[0] = xNode.Nodes[0];
					   xNodeUnversioned.Nodes[1] = xNode.Nodes[1];
					   xNodeUnversioned.Name = xNode.Nodes[1].Name;
					   xNodeUnversioned.Type = xNode.Nodes[1].Type;
					   xNode = xNodeUnversioned;
				   }
				   int nbNodes = xNode.Nodes.length;
				   NodeFlavor[] nodes = new NodeFlavor[nbNodes];
				   NodeFlavor nodeFlavor = null;
				   for (int j = 0; j < nbNodes; j++)
				   {
					   Node aNode = xNode.Nodes[j];
					   // The UUID bytes go into a fresh array, so the NodeFlavor does not share
					   // the Node's array.
					   byte[] uuid = new byte[aNode.UUID.length];
					   System.arraycopy(aNode.UUID, 0, uuid, 0, aNode.UUID.length);
					   nodeFlavor = new NodeFlavor(uuid, aNode.Type, aNode.Name, aNode.Level, aNode.Name);
					   System.out.println("aNode.Type = "+ aNode.Type +" aNode.Name = "+ aNode.Name);
					   nodes[j] = nodeFlavor;
				   }
				   XNodeFlavor xNodeFlavor = new XNodeFlavor(xNode.Name, xNode.Type, nodes);
				   curSelection[i] = xNodeFlavor;
			   }

			   // The item count selects the flavor, and each branch reads its data back with the
			   // matching VPMDatasFlavor key (XnodeFlavor or XnodeSeqFlavor).
			   if (curSelection.length == 1)
			   {
				   QueryXNodeFlavor queryFlavor = new QueryXNodeFlavor(curSelection[0]);
				   VPMClipboard.clipboard.setContents(queryFlavor, this);
					try
					{
						// The read-back only logs a count. Any exception here marks the copy as
						// failed, even though setContents was already called.
						XNodeFlavor X = (XNodeFlavor)queryFlavor.getTransferData(VPMDatasFlavor.XnodeFlavor);
						NodeFlavor[] nodes = X.getNodeFlavor();
						VPMQueryModel.VPMQueryTrace.println("Search:CopyQueryCmd: Vpmclipboard, copied, nodes # " + nodes.length);
					}
					catch(Exception e)
					{
						bCopyStatus = false;
						VPMQueryModel.VPMQueryTrace.println( "Search:CopyQueryCmd: exception while confirming copy = " + e);
						e.printStackTrace();
					}
			   }
			   else
			   {
				   QueryXNodeSeqFlavor queryFlavor = new QueryXNodeSeqFlavor(curSelection);

				   VPMClipboard.clipboard.setContents(queryFlavor, this);
					try
					{
						XNodeFlavor[] XNodeFlavors = (XNodeFlavor[]) queryFlavor.getTransferData(VPMDatasFlavor.XnodeSeqFlavor);
						VPMQueryModel.VPMQueryTrace.println("Search:CopyQueryCmd: Vpmclipboard, copied, XNodes # " + XNodeFlavors.length);
					}
					catch(Exception e)
					{
						bCopyStatus = false;
						VPMQueryModel.VPMQueryTrace.println( "Search:CopyQueryCmd: exception while confirming copy = " + e);
						e.printStackTrace();
					}
			   }
			   System.out.println("bCopyStatus = "+ bCopyStatus);
			   return bCopyStatus;
		   }

		public void start() 
		{
			Vector curSelection = new Vector();
			// The two selection sources are tried in order. Any other master type leaves the
			// vector empty, so no copy happens and only the UNSELECTED event fires.
			if (getMasterCATlet() instanceof SearchResultInterface)
				curSelection = ((SearchResultInterface)getMasterCATlet()).getSelection();
			else if (getMasterCATlet() instanceof ENOVISearchResult)
			{
			  ENOVIObject[] arrCurSelection = ((ENOVISearchResult)getMasterCATlet()).getSelection();
			  for (int i = 0; i < arrCurSelection.length; i++)
		        curSelection.addElement(ENOVObjectUtility.convertToXNode(arrCurSelection[i]));
			}
			else
				System.out.println("CopyQueryCmd::start()->Error!!.Invalid Type");

			if (curSelection != null && curSelection.size() > 0)
			{ 
				myXNode=(XNode)curSelection.elementAt(0);
				int nbXNodes = curSelection.size();
				XNode[] transferNodes = new XNode [nbXNodes];
				for(int i=0; i<transferNodes.length ;i++)
					transferNodes[i]=(XNode)curSelection.elementAt(i);

				// Only the first element's type is checked. Milestone and specification selections
				// skip the external copy and the status-bar message.
				if(transferNodes[0].Type.equals("ENOVIA_MILESTONE") || transferNodes[0].Type.equals("ENOVIA_SPECIFICATION"))
				{
					copyToClipboard(transferNodes);
					fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
					return;
				}
				boolean bExternalCopyStatus;
				// document files: keep only the first two nodes of each XNode
				if (transferNodes[0].Type.equals("ENOVIA_VPMDocFile"))
				{
					// GetXNodes returns a replacement array indexed in step with transferNodes,
					// and the loop reads nbXNodes entries from it. Each entry is trimmed to two
					// nodes, as copyToClipboard does.
					XNode[] unversionedNodes = VDO_GetXNodes.GetXNodes(transferNodes);

					for (int i = 0; i < nbXNodes; i++)
					{
						XNode xNodeUnversioned = new XNode();
						xNodeUnversioned.Nodes = new Node[2];
						xNodeUnversioned.Nodes[0] = unversionedNodes[i].Nodes[0];
						xNodeUnversioned.Nodes[1] = unversionedNodes[i].Nodes[1];
						xNodeUnversioned.Name = unversionedNodes[i].Nodes[1].Name;
						xNodeUnversioned.Type = unversionedNodes[i].Nodes[1].Type;
						unversionedNodes[i] = xNodeUnversioned;
					}	

					// The external copy of doc files receives the trimmed XNodes; other types are
					// passed unchanged.
					bExternalCopyStatus = ((VPMQueryModel)models[0]).copyToPSClipboard(unversionedNodes);
				}
				else
					bExternalCopyStatus = ((VPMQueryModel)models[0]).copyToPSClipboard(transferNodes);
				// The internal copy always runs, whatever the external result. It receives the
				// original curSelection, so doc files are trimmed again inside copyToClipboard.
				boolean bInternalCopyStatus = copyToClipboard(curSelection);
				// Four outcomes: both copies succeed gives SBCopy with SBSuccess; both fail gives
				// SBCopy with SBFailed; only the external copy failing gives SBPSCopy; only the
				// internal copy failing gives SBJavaCopy.
				if (bExternalCopyStatus && bInternalCopyStatus)
				  ((SearchResultCATlet)getMasterCATlet()).displayStatusBarMessage(VpmLanguage.VPMQueryRB.getString("SBCopy")+ " " + VpmLanguage.VPMQueryRB.getString("SBSuccess"));
				else if (!bExternalCopyStatus && !bInternalCopyStatus)
				  ((SearchResultCATlet)getMasterCATlet()).displayStatusBarMessage(VpmLanguage.VPMQueryRB.getString("SBCopy")+ " " + VpmLanguage.VPMQueryRB.getString("SBFailed")); 
				else if (!bExternalCopyStatus)
				{
		          ((SearchResultCATlet)getMasterCATlet()).displayStatusBarMessage(VpmLanguage.VPMQueryRB.getString("SBPSCopy")+ " " + VpmLanguage.VPMQueryRB.getString("SBFailed"));
				}
				else
				{
				  ((SearchResultCATlet)getMasterCATlet()).displayStatusBarMessage(VpmLanguage.VPMQueryRB.getString("SBJavaCopy")+ " " + VpmLanguage.VPMQueryRB.getString("SBFailed"));
				}
			}
			fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
			return;      
		}

		/**
		 * Nothing is held that needs releasing when another owner takes the clipboard.
		 */
		public void lostOwnership(Clipboard clip, Transferable trans) {
		}
    
	}
