package com.lanvebex.vpm.product.catlet.view;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.CATCell;
import com.lanvebex.vpm.base.awt.CATTableTree;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.event.updateAttributListener;
import com.lanvebex.vpm.base.util.CellTable;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.config.event.CfgEffectivityListener;
import com.lanvebex.vpm.editor.CatiaV4Editor;
import com.lanvebex.vpm.editor.object.UUIDObject;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.event.CellTreeListener;
import com.lanvebex.vpm.product.catlet.event.InstanceEventListener;
import com.lanvebex.vpm.product.catlet.model.object.CellTreeNode;
import com.lanvebex.vpm.product.catlet.model.object.CellTreeRoot;
import com.lanvebex.vpm.util.UUIDServices;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

/**
 * View that pairs a tree sheet with attribute sheets. It shows assemblies or hides them, collapses
 * and expands duplicate instances, cuts nodes, and removes or selects the dependent children of
 * nodes.
 */
public class		instanceClassView	extends					vpmApplicationSubView
									implements 				ViewInterface,
																ActionListener, 
																PropertyChangeListener,
																Serializable,
																CellTreeListener,
																updateAttributListener,
																ClipboardOwner,
																InstanceEventListener,
																CfgEffectivityListener
{
	// Sheet ROOT node
/*****************************************************************************/

							// Contains reference for root node in tree sheet

	private		transient							CellTreeRoot			SheetRootNode			= null	;
	
	
	// Sheet tree view
/**************************************************************************************/

												// Tree part of the sheet

	private															CATTableTree			treeSheet				= null ;
	
	
	// Sheet attributs view
/**************************************************************************************/

	// Contains reference for all tables containing attributes to display
											
										// Attribute tables of the sheet

	private															CATTableTree[]			attributsSheet			= null ;
	
	
	// USUEL VARIABLE
/**************************************************************************************/
	
	private 															UUIDObject				globalKey				= new UUIDObject() ;	// MUST	BE  private
	
	private			defaultTreeRepresentation														myTreeRep				= null;

	private		Trace											ViewSelectionTrace;

	int		defaultTypeRep	= -1;

	/**
	 * Nodes waiting for the deferred selection. Created on first use, and emptied by every run of
	 * automaticSelection.
	 */
	private		Vector															listAutomaticSelection	= null ;	// Used to correct ValueChanged
																														// from CATCell
	// Intended application view construction
/********************************************************************************************/
	
						/**
						 * Invoked when the user click on "intended" (without assembly)
						 */

	protected static class				IndentedAction	extends AbstractAction
	{
		/**
		 * The action keeps the view it drives, so it can be built statically and still reach that
		 * view.
		 */
		private		final		instanceClassView		outerView ;
		
		protected					IndentedAction(instanceClassView outerView)
		{
			this.outerView	= outerView ;
		}
		
		public						void					actionPerformed					(ActionEvent	actionEvent		)
		{
			// The root is switched to indented view before "intendedview" is fired, so listeners
			// already see the new state.
			outerView.IndentedAction	(true) ;
			outerView.fireAction("intendedview");
		}

	}

	// Metier function concerning SHEET with attributes
/***********************************************************/
	
						/**
						 * Invoked when the user click on "with_assembly" or "no_assembly" in the menu
						 * Depending on the value of a flag, assembly and associated subpart are shown or not 
						 *
						 * @param		value			boolean
						 */

	private							void					functionAssemblyAction		(boolean 	value			)
	{
		// Only the root flag and each row's tree visibility change here. The attribute sheets
		// follow those node values.
		if(value)
		{		
			// Put in Global Tree Root information
			
			SheetRootNode.setEnableNode	(true)	 ;
			
			// Now update all children, just put node value must be shown in tree = true,
			// All attributs sheets are automatically updated for this value
			
			Vector tmpV = treeSheet.getColumn(myTreeRep.getIndexOfCellTreeNode());
			
			int nbElem = tmpV.size();
			
			CellTreeNode trNode = null;
			
			for (int i=0;i<nbElem;++i)
			{
				trNode = (CellTreeNode)(tmpV.elementAt(i));
				
				if(trNode!=null)
					trNode.setViewInTree(true);
			}
			
			// Call update all component, such as MENU + PDMTREE
						
			fireAction("Enable_Assembly");
			
			// "with_assembly" is fired again only while the root is marked as collapsed.
			if (SheetRootNode.isCollapseInstance())
				fireAction("with_assembly");
			
			treeSheet.updateHeight();
		
		}
		
		else
		{
			// Put in Global Tree Root information
			
			SheetRootNode.setEnableNode	(false) ;
		
			// Now update all children, just put node value must be shown in tree = false,
			// All attributs sheets are automatically updated for this value
			
			Vector tmpV = treeSheet.getColumn(myTreeRep.getIndexOfCellTreeNode());
			
			int nbElem = tmpV.size();
			
			CellTreeNode trNode = null;
			
			for (int i=0;i<nbElem;++i)
			{
				trNode = (CellTreeNode)(tmpV.elementAt(i));
				
				if(trNode!=null)
				{
					// Hide the nodes whose part type is an assembly
					
					XNode trXNode = trNode.getXNode() ;
					
					if(trXNode!=null)
					{
						// Only the attributes of Nodes[0] are read. The scan stops at the first
						// V511_PartType attribute.
						ProductAttribute[]	prodAtt = trXNode.Nodes[0].AttributeList ;
						
						if (prodAtt!=null)
						{
							for(int nbAtt=0;nbAtt<prodAtt.length;nbAtt++)
							{
								if (prodAtt[nbAtt].Name.equals("V511_PartType") == true)
								{
									// The value is compared with the localized "PartType.Assembly"
									// label, so hiding depends on the current language resources.
									if (VpmUtilities.convertAnyToString(prodAtt[nbAtt].Value).compareTo(VpmLanguage.APPLIRB.getString("PartType.Assembly")) == 0)
										trNode.setViewInTree(false);
									break;
								}
							}
						}
					}
				}
			}
			
			// Call update all component, such as MENU + PDMTREE
						
			fireAction("Disable_Assembly");
			
			// When the root is in indented view, turning assemblies off also fires "flat_tree".
			if(SheetRootNode.getViewTree())
				fireAction("flat_tree");
			
			treeSheet.updateHeight();
		}
		
	}
		
	// Metier function concerning SHEET cell
/***********************************************************/
				
						/** 
					 * Invoked when the user click on intended or not intended an instance
					 */
	
	
	public final		void					IndentedAction						(boolean value)
	{
			if(value)
			{
				SheetRootNode.setViewTree			(true) ;
				// Indented view needs assemblies, so "with_assembly" is fired when nodes are
				// disabled.
				if(!SheetRootNode.isEnableNode())
					fireAction("with_assembly");
				treeSheet.UpdateTree				() ;
			}
			
			else
			{
				SheetRootNode.setViewTree			(false) ;
				treeSheet.UpdateTree				() ;
			}
	}

						/**
	 * Invoked when the user click on decondensed an instance
	 */

	public final		void					functionExpandInstance						()
	{
		Vector tmpV = treeSheet.getColumn(myTreeRep.getIndexOfCellTreeNode());
		
		int nbElem = tmpV.size();
		
		CellTreeNode trNode = null;

		boolean boolPartUsage = false;

		// Type view 3 is set only by a part-usage collapse. It must be read before the root's type
		// view is overwritten with 1 or 2.
		int typeView = SheetRootNode.getTypeView();
			
		if (typeView==3)
			boolPartUsage = true;
		
		if (SheetRootNode.isEnableNode())
			SheetRootNode.setTypeView(1);
		
		else
			SheetRootNode.setTypeView(2);

		for (int i=0;i<nbElem;++i)
		{
			trNode = (CellTreeNode)(tmpV.elementAt(i));
				
			// Unlike the assembly toggle, this loop does not test the row itself for null. Rows
			// with no node are skipped.
			if(trNode.getNode()!=null)
			{
				switch (trNode.getType())
				{
					case 3:				
					case 4:				
					case 5:			
					case 6:			
					case 7:		
					case 11:				
						// A node hidden by the collapse is shown again. The node that stayed
						// visible has its instance count reset instead. Part-usage collapse hid
						// nodes from the PDM view, so that flag is undone rather than the tree
						// flag.
						if(boolPartUsage)
						{
							if(trNode.isInPDMView())
								trNode.initializeNumberOfInstance();
							else
								trNode.setViewInPDMView(true);
						}
						else
						{
							if(trNode.isViewInTree())
								trNode.initializeNumberOfInstance();
							else
								trNode.setViewInTree(true);
						}
						break;
				}
			}
		}
		
		treeSheet.updateHeight();

		// The collapsed flag is cleared only after all rows are restored and heights updated.
		SheetRootNode.setCollapseInstance(false);
	}
	
							/**
	 * Class which create a Data structure to regroup all instances 
	 */
	class																	MDClass
	{
		private		Hashtable													listOfPV					= null ;

		public														MDClass								()
		{
			listOfPV	= new Hashtable(20);
		}
		
								/**
	 * Adds an element to the list of the given owner
	 *
	 * @param			parent			UUID of the owner node
	 * @param			element			element to add
	 */
	
		public						void											setElement							(UUIDObject	parent		,
																																						Object 		element		)
		{
			// A lookup finds an entry only if UUIDObject compares by UUID value. A new key object
			// must be stored each time, because globalKey is reused and changed.
			Object tmpObj = listOfPV.get(parent);
			
			if (tmpObj!=null)
				((Vector)tmpObj).addElement(element);
			else
			{
				Vector tmpV =  new Vector();
				tmpV.addElement(element);
				listOfPV.put(parent , tmpV);
			}	
		}
		
								/**
	 * Returns the elements of the given owner
	 *
	 * @param			parent			UUID of the owner node
	 * @return							vector of element of the corresponding owner
	 */

		public						Vector										getElement							(UUIDObject	parent		)
		{
			return (Vector)listOfPV.get(parent);
		}
		
	}
	
							/**
	 * Invoked when the user click on condensed an instance
	 */

	public final		void					functionCollapseInstance						()
	{
		boolean boolPartUsage = false;
			
		if (SheetRootNode.isEnableNode())
			boolPartUsage = true;
		
		functionCollapseInstance(boolPartUsage , true);	
		
	}
	
						/**
						 * Invoked when the user click on condensed an instance
						 *
						 * @param		boolPartUsage boolean
						 */

	public 				void					functionCollapseInstance						(boolean boolPartUsage , boolean assembly)
	{
		// Put in Global Tree Root information
		Vector hierarchVector  = getStructureTree();
		
		// Maps the UUID of each root to its own MDClass, so duplicates are merged only under the
		// same root.
		Hashtable lookInstance = new Hashtable(3);
		
		Object	  tmpObject		 = null;
		MDClass   tmpMD			 = null;

		int		  nbElem		 = 0;
		
		if (boolPartUsage)
			SheetRootNode.setTypeView(3);
		
		else
			SheetRootNode.setTypeView(2);

		CellTreeNode trNode = null;	
		
		int			  referenceInstance = -1;

		Vector		 tmpVector	 = null;

		// Each root must come before its descendants in this vector. A node whose root has no
		// entry yet is skipped.
		nbElem = hierarchVector.size();

		// SEARCH ALL INSTANCES WHICH DUPLICATE ONE

		for (int i=0;i<nbElem;++i)
		{
			trNode = (CellTreeNode)(hierarchVector.elementAt(i));
			
			if (trNode.getFather()!=null)
			{
				// Check if XNode value is updated, theorically it must ...
				
				if (trNode.isViewInTree() && trNode.getXNode() != null)
				{
					globalKey.setUUID(trNode.getRoot().UUID);
					
					tmpObject = lookInstance.get(globalKey);

					if (tmpObject!=null)
					{
						// Types 3, 4 and 5 are grouped by Nodes[1], all other types by Nodes[0].
						referenceInstance = 0;

						if (( trNode.getType() == 3 || trNode.getType() == 4 || trNode.getType() == 5))
							referenceInstance = 1;

						globalKey.setUUID(trNode.getXNode().Nodes[referenceInstance].UUID);

						tmpMD = (MDClass) tmpObject;
						
						tmpVector = tmpMD.getElement(globalKey);

						if (tmpVector==null)
							tmpMD.setElement(new UUIDObject(trNode.getXNode().Nodes[referenceInstance].UUID) , trNode);

						else
							if(((CellTreeNode)(tmpVector.elementAt(0))).getUpdateStatus()!=(trNode.getUpdateStatus()))
							{
								tmpMD.setElement(new UUIDObject(trNode.getXNode().Nodes[referenceInstance].UUID) , trNode);
							}

							else
								if (boolPartUsage)
								{
									// In part-usage mode a node merges only with an entry on the
									// same level. When assembly is set, the fathers must also have
									// the same type and the same reference UUID. Types 3, 4 and 5
									// use Nodes[1], others Nodes[0].
									boolean isValid = false;

									int nbElemCompo = tmpVector.size();

									for (int nbCompare=0 ;nbCompare<nbElemCompo && !isValid; nbCompare++)
									{
										if ( ((CellTreeNode)(tmpVector.elementAt(nbCompare))).getLevel() == trNode.getLevel())
										{
											if (assembly)
											{
												if (((CellTreeNode)(tmpVector.elementAt(nbCompare))).getFather().getType() == trNode.getFather().getType())
												{
													int fatherReference = 0;
													
													if ( ( trNode.getFather().getType() == 3 || trNode.getFather().getType() == 4 || trNode.getFather().getType() == 5))
														fatherReference = 1;
													
													if(UUIDObject.compareOctetSeq(	((CellTreeNode)(tmpVector.elementAt(nbCompare))).getFather().getXNode().Nodes[fatherReference].UUID ,
														trNode.getFather().getXNode().Nodes[fatherReference].UUID ) )
													{
														// The last Nodes entry is the instance itself. The
														// count is raised only when the kept entry's father
														// holds that instance as a child.
														int newInstance	= trNode.getXNode().Nodes.length -1;

														isValid	 = true;

														if (((CellTreeNode)(tmpVector.elementAt(nbCompare))).getFather().isChild(trNode.getXNode().Nodes[newInstance])!=-1 ) 
															((CellTreeNode)(tmpVector.elementAt(nbCompare))).increaseNumberOfInstance();

														// The node leaves the PDM view even when the count
														// was not raised.
														trNode.setViewInPDMView(false);
													}
												}
											}
												
											else
											{
												isValid = true;  

												((CellTreeNode)(tmpVector.elementAt(nbCompare))).increaseNumberOfInstance();

												trNode.setViewInPDMView(false);
											}
										}
									}

									// A node that matched no entry becomes a new visible entry of
									// its group.
									if (!isValid)
										tmpMD.setElement(new UUIDObject(trNode.getXNode().Nodes[referenceInstance].UUID) , trNode);
								}

								else
								{
									((CellTreeNode)(tmpVector.elementAt(0))).increaseNumberOfInstance();
									
									trNode.setViewInTree(false);
								}
					}
				}
			}
			else
			{
				if (trNode.getXNode() != null)
				{
					referenceInstance = 0;

					if (trNode.getXNode().Type.equals("ENOVIA_V508GenericComp"))
					{
						referenceInstance = 0;
					}

					else
						if(trNode.getXNode().Type.equals("ENOVIA_VPMProductRootClass"))
							referenceInstance = 0;
			
					tmpMD = new MDClass();
					
					// The root is keyed by the UUID of its Nodes[0].
					lookInstance.put(new UUIDObject(trNode.getXNode().Nodes[referenceInstance].UUID) , tmpMD);
				}
			}	
		}	
		
		treeSheet.updateHeight();
		
		SheetRootNode.setCollapseInstance(true);
	}

	// MODELER + DATA BASE + REPORT + RULE ELEMENT CUT + DROP SUPPORT 
	// (CUT + DROP STRUCTURE + SELECTION OF PART PACKS OR DEPENDENT OBJECT)
/**************************************************************************************************************************************/
	
						/**
				 * Invoked when the user click on "Cut"
				 */

	public								void					functionCut										()
	{
		if (treeSheet.getSelection() != null)
			functionCut((CellTreeNode)(treeSheet.getSelection().getItems()).elementAt(myTreeRep.getIndexOfCellTreeNode())); 
	}
	
						/**
				 * Invoked when the user click on "Cut"
				 *
				 * @param		trNode CellTreeNode
				 */
				

	public								void					functionCut										(CellTreeNode trNode)
	{
		// The UUIDs are sent to the V4 editor before removeChild, so they are collected from the
		// node's current children. Every cut also refreshes all sheets through updateDeleteRow(0).
		setAsModified(trNode.getFather());
		
		if (trNode.isSelected())
			trNode.setSelected(false);
		
		propagateDeleteToV4(trNode);
		removeChild	(trNode , true);
	
		updateDeleteRow(0);
	}
	
					/**
				 * Cuts every node of the tree having the same UUID as the given part instance
				 *
				 * @param		trTree CellTreeNode
				 */

	public								void					propagateCut									(CellTreeNode trTree)
	{
		// Propagate the cut to the other occurrences
		
		if (!"VPMBOPartInstance".equals(trTree.getXNode().Type))
			return;
		
		// Only VPMBOPartInstance nodes propagate. Every cell whose XNode UUID equals the given one
		// is cut, and this includes the given node if it is in the cells.
		Enumeration enumString = treeSheet.getTreeCells().elements();
		
		while ( enumString.hasMoreElements() )
		{
			Object o = enumString.nextElement();
			
			if ( o instanceof CellTreeNode )
			{
				CellTreeNode selectNode = (CellTreeNode)o;
				
				if (new UUIDServices(selectNode.getXNode().getUUID()).equals(new UUIDServices(trTree.getXNode().getUUID())))
					functionCut ( selectNode);
					
			}
		}	
	}
	
						/**
				 * Removes from the tree all the instances of the given XNodes
				 *
				 * @param		XnodeInstance
				 */

	public								void					removeXNodeInstances						(XNode[] XnodeInstance)
	{
		if (XnodeInstance == null)
			return;
		
		int taille = XnodeInstance.length;
		
		for (int i = 0 ; i< taille; i++)
		{
			// Each XNode is removed through the UUID of its last Nodes entry. Entries with null or
			// empty Nodes are skipped, and a null array does nothing.
			if ( ( XnodeInstance[i].Nodes!= null ) && ( XnodeInstance[i].Nodes.length>0 ) )
				removeUUIDInstances(XnodeInstance[i].Nodes[XnodeInstance[i].Nodes.length-1].UUID); 
		}
	}
	
						/**
				 * Removes from the tree all the instances of the given keys
				 *
				 * @param		keysInstance
				 */

	public								void					removeBObjectKeyInstances					(BObjectKey[] keysInstance)
	{
		if (keysInstance == null)
			return;
		
		int taille = keysInstance.length;
		
		for (int i = 0 ; i< taille; i++)
			removeUUIDInstances(keysInstance[i].UUID);
	}
	
						/**
				 * Cuts every node of the tree having the given UUID
				 *
				 * @param		parentObject
				 */

	public								void					removeUUIDInstances							(byte[] parentObject)
	{
		int index	= 0;
		Vector tmpV = treeSheet.getColumn(	myTreeRep.getIndexOfCellTreeNode());
		
		// The shared globalKey holds the searched UUID. Nothing called from the loop may change
		// it.
		globalKey.setUUID(parentObject);

		do {
			
			// The search restarts at the index just found. The loop ends only when no row matches,
			// so each cut must take the matched row out of this column.
			index = tmpV.indexOf(globalKey, index);
			
			if (index!=-1)
				functionCut((CellTreeNode)(tmpV.elementAt(index)));
			
		} while (index!=-1);
	}
	
						/**
				 * Updates the attribute sheets and the tree sheet after a row deletion
				 *
				 * @param		typeRepresentation			int
				 */

	public								void					updateDeleteRow									(int typeRepresentation)
	{
		if (attributsSheet!=null)
		{
			for (int i=0;i<attributsSheet.length;++i)
				attributsSheet[i].updateDeleteRow(typeRepresentation);
		}
		
		treeSheet.updateDeleteRow(typeRepresentation);
	}
	
						/**
						 * Sends to the CATIA V4 editor the UUIDs of the node and of its sub-nodes
						 *
						 * @param		trTree
						 */

	public								void					propagateDeleteToV4								(CellTree	trTree )
	{
		CatiaV4Editor editor = CatiaV4Editor.getInstance();
		
		if(editor != null)
		{
			// A one-element array serves as the output holder, and only index 0 is filled.
			Vector structForV4[] = new Vector[1];
			structForV4[0] = new Vector();
			
			getUuidList(trTree, structForV4);
			
			if (structForV4[0] != null && structForV4[0].size() > 0)
			{
				int	nbVector			= 0;
				
				int 	nbElem				= structForV4[nbVector].size();
				
				String[] tabDeleteToV4	= new String[nbElem];
				
				for (int offsetElem = 0 ; offsetElem < structForV4[nbVector].size(); offsetElem++)
				{
					// The editor receives the UUIDs as strings, in the order getUuidList collected
					// them.
					tabDeleteToV4[offsetElem]=UUIDObject.seqToString((byte[])structForV4[nbVector].elementAt(offsetElem));
				}
				
				editor.propagateDelete(tabDeleteToV4);
			}
			
			else
				ViewSelectionTrace.println("No object cut");
		}
		
		else
			ViewSelectionTrace.println("No model editor defined");
	}

						 /**
						 * Adds to listUUIDTab[0] the UUID of the node and, recursively, of its sub-nodes
						 * @param		trTree
						 */

	public								void					getUuidList								(CellTree	trTree , Vector listUUIDTab[])
	{
		if (trTree != null)
		{
			// Each node adds the UUID of its last Nodes entry, so every node here needs a non-null
			// XNode.
			listUUIDTab[0].addElement(trTree.getXNode().Nodes[trTree.getXNode().Nodes.length-1].UUID);
			
			// Children are walked from last to first. Children of types 6, 7 and 11 are not sent,
			// and neither are their subtrees.
			for (int i=trTree.getNumberOfChildren(false)-1;i>=0;--i)
				// Don't cut document
				if (trTree.getChildren(i).getType() != 6 && trTree.getChildren(i).getType() != 7 && trTree.getChildren(i).getType() != 11)
					getUuidList(trTree.getChildren(i) , listUUIDTab);
		}
	}

					/**
						 * Removes all the children of the given nodes
						 *
						 * @param		trTree
						 */

	public								void					dropChildren								(CellTree[] trTree	)
	{
		int nbDrop = trTree.length;
		
		for(int i=0;i<nbDrop;++i)
		{
			CellTable cpy = null;
			
			int nbElem = trTree[i].getNumberOfChildren(false);

			// Children are copied first, so removing them does not disturb the index-based walk
			// over getChildren.
			for  (int nbElemCopy=0; nbElemCopy < nbElem;++nbElemCopy)
			{
				if(cpy == null)
					cpy = new CellTable(2); // Command
				
				cpy.addElement(trTree[i].getChildren(nbElemCopy));
			}
			
			if (cpy!=null)
			{
				nbElem = cpy.size();
				
				for (int nbChild=0;nbChild<nbElem;++nbChild)
					removeChild(cpy.elementAt(nbChild) , true);
			}
			
			// Unlike the other drops, the sheets are refreshed once per given node.
			updateDeleteRow(0);
		}	
		
		// When defaultTypeRep is 7, the configuration matrix is refreshed after the removals.
		if(defaultTypeRep == 7)
			refreshConfigMatrixOnClient();
	}
	
					/**
						 * Removes the tech packs children of the given nodes
						 *
						 * @param		trTree
						 */

	public								void					dropTechPacks								(CellTree[] trTree	)
	{
		int nbDrop = trTree.length;
		
		for(int i=0;i<nbDrop;++i)
		{
			CellTable cpy = null;
			
			int nbElem = trTree[i].getNumberOfChildren(false);

			// Only children of type 13 are removed, and removeChild is called with false rather
			// than true as in dropChildren.
			for  (int nbElemCopy=0; nbElemCopy < nbElem;++nbElemCopy)
				if(trTree[i].getChildren(nbElemCopy).getType() == 13)
				{
					if(cpy == null)
						cpy = new CellTable(2); // Command
					
					cpy.addElement(trTree[i].getChildren(nbElemCopy));
				}
			
			if (cpy!=null)
			{
				nbElem = cpy.size();
				
				for (int nbChild=0;nbChild<nbElem;++nbChild)
					removeChild(cpy.elementAt(nbChild) , false);
			}	
		}
		
		updateDeleteRow(0);
		
		if(defaultTypeRep == 7)
			refreshConfigMatrixOnClient();
	}
	
					/**
						 * Selects the tech packs children of the given nodes
						 *
						 * @param		trTree
						 */

	public								void					selectTechPacks								(CellTree[] trTree	)
	{
		selectTechPacks(trTree, false);
	}
	
					/**
				 * Selects the tech packs children of the given nodes
				 *
				 * @param		trTree
				 * @param		automatic		if true, the given nodes are selected too
				 */

	public								void					selectTechPacks								(CellTree[] trTree	, boolean automatic )
	{
		// The old selection in every sheet is cleared before new nodes are collected.
		int nbSelect = trTree.length;
	
		// Reset selection
		
		if (attributsSheet != null)
			for (int i=0;i<attributsSheet.length;++i)
				attributsSheet[i].unselectAll();
		
		treeSheet.unselectAll();
		
		for(int i=0;i<nbSelect;++i)
		{
			int nbElem = trTree[i].getNumberOfChildren(false);
			
			if (automatic)
			{
				if(listAutomaticSelection == null)
					listAutomaticSelection = new Vector(1);
			
				// In automatic mode the given node itself is queued before its children.
				listAutomaticSelection.addElement(trTree[i]);
			}
			
			// NB: Main problem here: value changed arrive after the update of CATCell
			// To avoid this problem we use an outside vector else is not really operationnal
			
			for  (int nbElemSelect=0; nbElemSelect<nbElem;++nbElemSelect)
			{	
				CellTree tmpCT = trTree[i].getChildren(nbElemSelect);

				switch (tmpCT.getType())
				{
					case 13:
												// Expand path again, because odd to subscribe for
												// model view: should be better

							if (!tmpCT.isViewInTree())
													tmpCT.expandPath();

							if (listAutomaticSelection == null)
								listAutomaticSelection = new Vector(1);
			
							listAutomaticSelection.addElement(tmpCT);
						
						break;
					
					default:
						break;
				}
			}	
			
			// Invoke a late automatic selection of the collected nodes

			SwingUtilities.invokeLater
			(
				new					Runnable						()
				{
					public					void					run							()
					{
						automaticSelection () ;
					}
				}
			);
		}
	}
	
					/**
						 * Removes the folder, document and other dependent children of the given nodes
						 *
						 * @param		trTree
						 */

	public								void					dropFolderAndDocument								(CellTree[] trTree	)
	{
		int nbDrop = trTree.length;
		
		for(int i=0;i<nbDrop;++i)
		{
			CellTable cptOD		 = null;
			CellTable cptFolders = null;
			CellTable cptOT		 = null;
			
			int		  nbElem			= trTree[i].getNumberOfChildren(false);

			for  (int nbElemCopy=0; nbElemCopy<nbElem;++nbElemCopy)
			{
				if (trTree[i].getChildren(nbElemCopy).getType() == 6)
				{
					if (cptFolders == null)
						cptFolders = new CellTable(2); // Command
					
					cptFolders.addElement(trTree[i].getChildren(nbElemCopy));
				}
				
				if (trTree[i].getChildren(nbElemCopy).getType() == 7)
				{
					if (cptOD == null)
						cptOD = new CellTable(2); // Command
					
					cptOD.addElement(trTree[i].getChildren(nbElemCopy));
				}
				
				if (trTree[i].getChildren(nbElemCopy).getType() == 11)
				{
					if(cptOT == null)
						cptOT = new CellTable(2); // Command
					
					cptOT.addElement(trTree[i].getChildren(nbElemCopy));
				}
			}
			
			if (cptOD!=null)
			{
				nbElem = cptOD.size();
				
				for (int nbChild=0;nbChild<nbElem ; ++ nbChild )
					removeChild(cptOD.elementAt(nbChild) , false);
			}
			
			if (cptFolders!=null)
			{
				nbElem = cptFolders.size();
				
				for (int nbChild=0;nbChild<nbElem ; ++ nbChild )
					removeChild(cptFolders.elementAt(nbChild) , false);
			}
			
			if (cptOT!=null)
			{
				nbElem = cptOT.size();
				
				for (int nbChild=0;nbChild<nbElem ; ++ nbChild )
					removeChild(cptOT.elementAt(nbChild) , false);
			}
		}
		
		updateDeleteRow(0);
		
		if(defaultTypeRep == 7)
			refreshConfigMatrixOnClient();
	}

					/**
				 * Selects the folder, document and other dependent children of the given nodes
				 *
				 * @param		trTree
						 */

	public								void					selectFolderAndDocument							(CellTree[] trTree	)
	{
		selectFolderAndDocument(trTree, false);
	}
	
					/**
				 * Selects the folder, document and other dependent children of the given nodes
				 *
				 * @param		trTree
				 * @param		automatic		if true, the given nodes are selected too
				 */

	public								void					selectFolderAndDocument							(CellTree[] trTree	, boolean automatic )
	{
		CellTree tmpCopyCPT = null;
		
		int			 nbSelect	= trTree.length;
	
		// Reset selection
		
		if (attributsSheet != null)
			for (int i=0;i<attributsSheet.length;++i)
				attributsSheet[i].unselectAll();
		
		treeSheet.unselectAll();
		
		for(int i=0;i<nbSelect;++i)
		{
			int nbElem = trTree[i].getNumberOfChildren(false);
			
			if (automatic)
			{
				if(listAutomaticSelection == null)
					listAutomaticSelection = new Vector(1);
			
				listAutomaticSelection.addElement(trTree[i]);
			}
			
			// NB: Main problem here: value changed arrive after the update of CATCell
			// To avoid this problem we use an outside vector else is not really operationnal
			
			for  (int nbElemSelect=0; nbElemSelect<nbElem;++nbElemSelect)
			{	
				CellTree tmpCT = trTree[i].getChildren(nbElemSelect);

				switch (tmpCT.getType())
				{
					case 6:
						// First case, selection of dependent object, select all of its son, expand ?
						
						int nbFolderElement	= tmpCT.getNumberOfChildren(false);
						
						for (int iterChild = 0; iterChild < nbFolderElement; iterChild++)
						{
							// getChildren is called once per child, and the result is reused for
							// the expand and for queueing.
							tmpCopyCPT = tmpCT.getChildren(iterChild) ;// Must call only one time though getChildren
							
							// Expand path again, because odd to subscribe for model view
							// Si l'objet etait deja selectionne ca ne pose pas de pb a mettre encore
							// une fois dans le vector
							
							if (!tmpCopyCPT.isViewInTree())
								tmpCopyCPT.expandPath();
							
							if (listAutomaticSelection == null)
								listAutomaticSelection = new Vector(1);
			
							listAutomaticSelection.addElement(tmpCopyCPT);
						}

						break;
					
					case 7:

						// Expand path again, because odd to subscribe for
						// model view: should be better

							if (!tmpCT.isViewInTree())
													tmpCT.expandPath();

							if (listAutomaticSelection == null)
								listAutomaticSelection = new Vector(1);
			
							listAutomaticSelection.addElement(tmpCT);
						
						break;
					
					case 11:

								// Expand path again, because odd to subscribe for
								// model view: should be better

							if (!tmpCT.isViewInTree())
													tmpCT.expandPath();

							if (listAutomaticSelection == null)
								listAutomaticSelection = new Vector(1);
			
							listAutomaticSelection.addElement(tmpCT);
					
						break;
					
					default:
						break;
				}
			}	
			
			// Invoke a late automatic selection of the collected nodes

			SwingUtilities.invokeLater
			(
				new					Runnable						()
				{
					public					void					run							()
					{
						automaticSelection () ;
					}
				}
			);
		}
	}
	
						/**
							 * Invoke a late automatic selection of the collected nodes
						 * The selection of new object happened, when timer thread release, which
						 * context is different from the thread which initiate treatment
							 */

	private			final					void								automaticSelection			()
	{
		// A list that was never created is treated as empty.
		if (listAutomaticSelection == null)
			listAutomaticSelection = new Vector(0);
		
		int nbElem = listAutomaticSelection.size();
		
		for (int i=0;i<nbElem;i++)
			treeSheet.operateSelection((CATCell)(listAutomaticSelection.elementAt(i)) , true,false, i == (nbElem-1));
		
		// The list is emptied so a later run does not select the same nodes again.
		listAutomaticSelection.removeAllElements();
		
	}
	
}
