package com.lanvebex.vpm.whereUsedTree.catlet.view;

import com.lanvebex.vpm.base.link.linkObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.WhereUsedInfo;

/**
 * Tree node of the where-used view. An INFO node wraps a WhereUsedInfo and shows its Alias. A NODE
 * node shows a plain label and has an XNode father set through setFaher.
 */
public class WhereUsedNode
	extends linkObject
{
	public static final int INFO = 0;
	public static final int NODE = 1;

	private boolean enableNode = true;

	// indicate if the children must be loaded on the next opening
	private boolean updateTree = true;

	// used to store the where used info related to this node.
	private WhereUsedInfo repName;
	// label displayed for a NODE type node
	private String repString;

	protected WhereUsedView whereUsedView;

	/**
	 * One-slot array reused to pass repName to getWhereUsedData. Only the INFO constructors
	 * allocate it, so the INFO branch of addChildrenOnRoot needs a node built that way.
	 */
	private WhereUsedInfo[] myWhereUsedInfoSeq;

	private boolean myIsRelationNode = false;
	
	private int nodeType;
	public WhereUsedNode(){
		super();
	}

	public WhereUsedNode( String _group, WhereUsedView view){
		nodeType = NODE;
		this.repString = _group;
		this.whereUsedView = view;
	}

	public WhereUsedNode(WhereUsedInfo _info, WhereUsedView view){
		this(_info, false, view);
	}

	/**
	 * isRelation marks nodes built from getRelationTypes. Only those nodes also list evolution
	 * links when they are expanded.
	 */
	public WhereUsedNode(WhereUsedInfo _info, boolean isRelation, WhereUsedView view){

		nodeType = INFO;
		this.repName = _info;	
		this.whereUsedView = view;
		myWhereUsedInfoSeq = new WhereUsedInfo[1];
		myIsRelationNode = isRelation;
	}

	public WhereUsedInfo getWhereUsedInfo(){
		return repName;
	}

	public int getNodeType(){
		return nodeType;
	}

        public boolean isRelationNode()
        {
                return myIsRelationNode;
        }

	public String toString(){
		String s = "";
		switch(nodeType){
			case INFO : 	s = repName.Alias;
							break;
			case NODE :		s = repString;
							break;
		}
		return s;
	}

	/**
	 * A node built with a null view is a leaf that never loads children, as with the "No link" and
	 * "No Relations" placeholders.
	 */
	public boolean isLeaf()
	{
		if(whereUsedView == null) return true;
		return false;
	}

	/**
	 * A new father makes the loaded children out of date, so the next openLink loads them again.
	 */
	public void setFaher(XNode aXLink)
	{
		super.setFaher( aXLink);
		updateTree = true;

	}

	public XNode getFather()
	{
		return super.objectFather;
	}

	// reload the children of this node
	public void update()
	{
		if(whereUsedView != null)
			addChildrenOnRoot();
	}

	public void openLink()
	{
		// nothing to open on a leaf
		if(whereUsedView == null) return;
		// if something must be updated
		if(updateTree){
			// A failed load sets the flag again, so it is tried again on the next opening.
			updateTree = false;
			addChildrenOnRoot();
		}
	}
	/**add all the where used (reverse complete or associated) depending on the where used info
	 * to the node.*/
	private final void addChildrenOnRoot(){

		try{
			switch (nodeType)	{

				case INFO  :
					XNode[] nodes =  null;

					myWhereUsedInfoSeq[0] = repName;
					nodes = whereUsedView.getModel().getWhereUsedData(super.objectFather, myWhereUsedInfoSeq);

					int length=nodes.length;
					for(int i=0;i<length;i++){
						int lengthNodes = nodes[i].Nodes.length;
						// Each result is labelled with the name of the last entry in its Nodes
						// path. A result with an empty path is skipped.
						if (lengthNodes == 0) continue;
						WhereUsedNode node = new WhereUsedNode(nodes[i].Nodes[lengthNodes-1].Name, whereUsedView);
						node.setFaher(nodes[i]);
						this.add(node);
					}

					// Plain where-used types stop here; only relation nodes go on to list
					// evolution links.
					if(!isRelationNode())
						return;

					// Going up, the father is passed as the child end and each link's child end
					// becomes a node. Otherwise the father is passed as the parent end and each
					// link's parent end becomes a node.
					if (repName.UpDirection) {

						// Get the evolution links
						XNode parent = new XNode();
						parent.Name = "";
						parent.Type = "";
						parent.Nodes = new Node[0];
						String evolutionSense = "";
						XNode[] evolutionLinks = whereUsedView.getModel().getEvolutionLinks( parent, super.objectFather, repName.Name);

						// Create child nodes
						if (evolutionLinks != null) {

							for(int i=0; i< evolutionLinks.length; ++i){
								XNode child = new XNode();
								child.Name = "";
								child.Type = "";
								child.Nodes = new Node[0];
								whereUsedView.getModel().getChildAndFatherFromEvolutionLink( evolutionLinks[i], child, parent, evolutionSense);
								WhereUsedNode childNode = new WhereUsedNode(child.Name, whereUsedView);
								childNode.setFaher(child);
								add(childNode);
							}
						}

					} else {

						// Get the evolution links
						XNode child = new XNode();
						child.Name = "";
						child.Type = "";
						child.Nodes = new Node[0];
						String evolutionSense = "";
						XNode[] evolutionLinks = whereUsedView.getModel().getEvolutionLinks( super.objectFather, child, repName.Name);

						// Create child nodes
						if (evolutionLinks != null) {

							for(int i=0; i< evolutionLinks.length; ++i){
								XNode parent = new XNode();
								parent.Name = "";
								parent.Type = "";
								parent.Nodes = new Node[0];
								whereUsedView.getModel().getChildAndFatherFromEvolutionLink( evolutionLinks[i], child, parent, evolutionSense);
								WhereUsedNode childNode = new WhereUsedNode( parent.Name, whereUsedView);
								childNode.setFaher(parent);
								add(childNode);
							}
						}
					}
					break;

				case NODE :
					// A NODE lists the where-used types of its father, then two relation nodes for
					// each relation.
					WhereUsedInfo[] data = whereUsedView.getModel().getWhereUsedTypes(super.objectFather);

					int length2=data.length;
					for (int i=0; i<length2;i++) { // for each where used types
						WhereUsedNode info2 = new WhereUsedNode(data[i], whereUsedView);
						info2.setFaher(super.objectFather);
						this.add(info2);
					}

					String strRelations[] = whereUsedView.getModel().getRelationTypes(super.objectFather);
					if (strRelations!=null && strRelations.length>0) {
						// getRelationTypes returns flat pairs: the odd entry is the first argument
						// and the even entry the second. For example, 4 entries give 2 relations
						// and 4 nodes, and an odd trailing entry is ignored.
						for (int i=0; i<strRelations.length/2; i++) { // 2 entries per relation
							WhereUsedInfo info2 = new WhereUsedInfo(strRelations[(i<<1)+1], strRelations[i<<1], false);
							WhereUsedNode node3 = new WhereUsedNode(info2, true, whereUsedView);
							node3.setFaher(super.objectFather);
							add(node3);

							info2 = new WhereUsedInfo(strRelations[(i<<1)+1], strRelations[i<<1], true);
							WhereUsedNode node4 = new WhereUsedNode(info2, true, whereUsedView);
							node4.setFaher(super.objectFather);
							add(node4);
						}
					} 
					break;
			}
		}catch(Exception e){e.printStackTrace(); updateTree = true;}
	}
}
