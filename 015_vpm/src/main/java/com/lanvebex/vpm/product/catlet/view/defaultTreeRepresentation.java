/*
 * Builds and refreshes the rows of a tree table whose title columns 0 to 4 show update status,
 * lock status, a count, a filter flag and the tree node itself. The constructor fixes the column
 * layout. setTypeView shows column 2 only for view type 3. getRow creates a new row vector of
 * cells for a node, and updateRow re-applies the same status, lock, count and filter rules to the
 * cells of a row built earlier. Both paths share cached icons and the lockImg and strMsg fields,
 * so the lock tooltip's message key comes from whichever locked branch ran last.
 */
package com.lanvebex.vpm.product.catlet.view;

import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.awt.CATCell;
import com.lanvebex.vpm.base.awt.CATCellImage;
import com.lanvebex.vpm.base.awt.CATCellSpin;
import com.lanvebex.vpm.base.awt.CATCellString;
import com.lanvebex.vpm.base.awt.CATTableTree;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.CollapseNode;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.product.catlet.model.object.CellTreeNode;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * Holds one table and the icon caches and sizing flag shared by every row it builds, so one
 * instance should serve one table.
 */
public class defaultTreeRepresentation
{
	/**
	 * Created once in the constructor and returned by getTreeSheet; every row built here is sized
	 * against its title columns.
	 */
	private CATTableTree treeSheet = null;
	protected LogonEvent myLogonEvent;


	/**
	 * Cleared at the start of each lock column pass, so within a call it holds only the icon
	 * chosen for the current node.
	 */
	private ImageIcon lockImg;
	private ImageIcon otherLockImg;
	/**
	 * Loaded on first use and then reused for every node whose lock owner is empty.
	 */
	private ImageIcon noneLockImg;
	/**
	 * Cached after the first load; shared by getRow and updateRow for any update status other than
	 * 5.
	 */
	private ImageIcon updateImg;
	/**
	 * Cached after the first load and used only for update status 5.
	 */
	private ImageIcon delImg;
	/**
	 * Resource key for the lock tooltip; only the locked branches assign it, so it keeps its last
	 * value across calls until another locked node sets it.
	 */
	private String strMsg = "";
	/**
	 * False until the first getRow call has applied the column sizes; later rows skip that
	 * resizing.
	 */
	private boolean firstSize = false;
	/**
	 * Replaced on every filter column pass rather than cached, so a filtered node always gets a
	 * freshly loaded icon.
	 */
	private ImageIcon imgFilter;

	/**
	 * Constant true, so the filter cell in column 3 is always built and updated, which keeps the
	 * node at index 4 of each row.
	 */
	private final boolean withFilterIcon = true;

	//Indicate which kind of Table we have
	private int typeView = -1;

	/**
	 * Column widths are fixed here, and getRow applies a second sizing pass on its first call.
	 */
	public defaultTreeRepresentation()
	{
		// creates the TreeSheet
		ImageIcon myCornerSI = new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/macro.gif"));
		treeSheet = new CATTableTree(5,0);
		treeSheet.getCorner().setIcon(myCornerSI);
		// The sheet is used as a tree with whole-line selection, fixed lines and no vertical
		// scrolling.
		treeSheet.useSheetAsTree = true;
		treeSheet.setSelectionMode(CATTableTree.LINE);
		treeSheet.setLineFixed(true);
		treeSheet.setDisableVerticalScroll(true);
		// The tree is drawn in the column given by getIndexOfCellTreeNode, the same index at which
		// getRow stores the node.
		treeSheet.setTreePosition(getIndexOfCellTreeNode());
		// Columns 0 to 3 are narrow icon columns with inner borders hidden and title resizing
		// turned off, so they read as one status strip.
		treeSheet.getTitleColumn(0).setShowRightBorder(false);
		treeSheet.getTitleColumn(0).setResizeTitle(false);
		// Only the width changes; the current title height is read back and passed on unchanged.
		treeSheet.getTitleColumn(0).setSize(18,((CATCell)treeSheet.getTitleColumn(0)).getSize().height);
		treeSheet.getTitleColumn(1).setShowLeftBorder(false);
		treeSheet.getTitleColumn(1).setResizeTitle(false);
		treeSheet.getTitleColumn(1).setSize(18,((CATCell)treeSheet.getTitleColumn(1)).getSize().height);
		treeSheet.getTitleColumn(2).setShowLeftBorder(false);
		treeSheet.getTitleColumn(2).setResizeTitle(false);
		treeSheet.getTitleColumn(2).setSize(26,((CATCell)treeSheet.getTitleColumn(2)).getSize().height);
		// Column 2 starts hidden; only setTypeView(3) makes it visible.
		treeSheet.getTitleColumn(2).setVisible(false);
		treeSheet.getTitleColumn(3).setShowLeftBorder(false);
		treeSheet.getTitleColumn(3).setResizeTitle(false);
		treeSheet.getTitleColumn(3).setSize(18,((CATCell)treeSheet.getTitleColumn(3)).getSize().height);
		// The node column gets the wide 350 width and is the only column marked sorted.
		treeSheet.getTitleColumn(4).setSize(350,((CATCell)treeSheet.getTitleColumn(4)).getSize().height);
		treeSheet.getTitleColumn(4).setSorted(true);
		// Recomputes the layout after all title changes above; setTypeView calls it again each
		// time column 2 changes visibility.
		treeSheet.preferredColumnLayout();

	}

	/**
	 * Stores the view type and toggles column 2. Rows already built keep their column-2 cell, so
	 * this should be called before getRow creates the rows it affects.
	 */
	public void setTypeView(int t)
	{
		// Update the TreeSheet
		typeView = t;
		// Only type 3 shows the count column and hides column 1's right border. Any other value,
		// including the initial -1, hides column 2 and restores the border.
		switch(t){
		case 3:
			treeSheet.getTitleColumn(1).setShowRightBorder(false);
			treeSheet.getTitleColumn(2).setVisible(true);
			treeSheet.preferredColumnLayout();
			break;
		default:
			treeSheet.getTitleColumn(1).setShowRightBorder(true);
			treeSheet.getTitleColumn(2).setVisible(false);
			treeSheet.preferredColumnLayout();
			break;
		}

	}

	public int getTypeView(){
		return typeView;
	}

	/**
	 * Stores the logon event in a protected field for use outside these methods.
	 */
	public void setLogonEvent(LogonEvent le)
	{
		//saving the logonEvent
		myLogonEvent = le;
	}


	/**
	 * Retourne la CATTableTree utilise pour la representation
	 *
	 * @return return the CATTableTree
	 */
	public CATTableTree getTreeSheet()
	{
		// returns the reference of the treesheet
		return treeSheet;
	}

	/**
	 * Index 4 matches the last element getRow appends, which is the node, after four cells for
	 * columns 0 to 3.
	 */
	public int getIndexOfCellTreeNode(){return 4;}

	/**
	 * Updates the properties of each cells in a row of the treeSheet
	 *
	 *
	 * @param node Node of the tree to update
	 * @param row the row to update
	 */
	public void updateRow(CellTree node, Vector row)
	{
		// Status 2 only disables the column-0 cell and keeps its image and tooltip. Other codes
		// swap the image and set a tooltip from statusLabel, which is null for codes other than 0,
		// 1, 3 and 5.
		if (node.getUpdateStatus() != 2)
		{
			//--------------------------------------------------------------------------------------------------------------------------------------------------
			//COLUMN 0: Update status
			//--------------------------------------------------------------------------------------------------------------------------------------------------
			if(node.getUpdateStatus() != 5)
			{
				// Loaded from the class root using a path taken from the customPE properties, then
				// cached in the field.
				if (updateImg == null)
					updateImg = new ImageIcon(ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMNeedUpdate")));
				((CATCellImage)row.elementAt(0)).setImage(updateImg);
			}
			else
			{
				if (delImg == null)
					delImg = new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/delII.gif"));
				((CATCellImage)row.elementAt(0)).setImage(delImg);
			}

			//add status text in tooltip
			((CATCellImage)row.elementAt(0)).setEnabled(true);
			((CATCellImage)row.elementAt(0)).setToolTipParameter(statusLabel(node.getUpdateStatus()));
		}
		else
		{
			((CATCellImage)row.elementAt(0)).setEnabled(false);
		}


		//--------------------------------------------------------------------------------------------------------------------------------------------------
		//COLUMN 1: Lock status
		//--------------------------------------------------------------------------------------------------------------------------------------------------
		lockImg = null;
		// A node with no lock status, or with status "unlocked", shows an icon only when it is a
		// document revision. Every other node gets a disabled cell with its tooltip cleared.
		if (node.getLockStatus() == null || node.getLockStatus().status.equals("unlocked") )
		{
			if(node.getXNode() != null && node.getXNode().Type.equals("ENOVIA_VPMDocumentRevision"))
			{
				// V_IsCheckedIn is compared case-insensitively. For example "true" gives the
				// checked-in icon, "False" the checked-out icon, and null or any other value
				// disables the cell.
				String checkedInStatus = VpmUtilities.getAttributeValue("V_IsCheckedIn",
						"ENOVIA_VPMDocumentRevision", node.getXNode()) ;

				System.out.println
				("checkedInStatus of document is "+ checkedInStatus);
				if(checkedInStatus != null)
				{
					if(checkedInStatus.equalsIgnoreCase("TRUE"))
					{
						lockImg = VpmUtilities.getLockIcon("CheckedInDoc");
						((CATCellImage)row.elementAt(1)).setImage(lockImg);
						((CATCellImage)row.elementAt(1)).setEnabled(true);
					}
					else if (checkedInStatus.equalsIgnoreCase("FALSE"))
					{
						lockImg = VpmUtilities.getLockIcon("CheckedOutDoc");

						((CATCellImage)row.elementAt(1)).setImage(lockImg);
						((CATCellImage)row.elementAt(1)).setEnabled(true);
					}
					else
					{
						((CATCellImage)row.elementAt(1)).setEnabled(false);
						((CATCellImage)row.elementAt(1)).setToolTipParameter(null,null);
					}
				}
				else
				{
					((CATCellImage)row.elementAt(1)).setEnabled(false);
					((CATCellImage)row.elementAt(1)).setToolTipParameter(null,null);

				}
			}
			else
			{
				((CATCellImage)row.elementAt(1)).setEnabled(false);
				((CATCellImage)row.elementAt(1)).setToolTipParameter(null,null);
			}
		}
		else if (node.getLockStatus().owner.length()==0)
		{
			// In this case only the image is replaced; the cell's enabled state and tooltip are
			// left as they were.
			if ( noneLockImg == null )
				noneLockImg =  new ImageIcon(ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMUnlock")));
			((CATCellImage)row.elementAt(1)).setImage(noneLockImg);
		}
		else
		{
			// Status strings are matched exactly and in this order. The eight named statuses are
			// checked before the owner is compared with the current user, so an owner match is
			// used only when no named status applies.
			if(node.getLockStatus().status.equals("refpart_locked"))
			{
				// lockImg was set to null above, so this check always passes and the icon is
				// loaded again on every call.
				if (lockImg == null)
				{
					lockImg = new ImageIcon(ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMLockRefPart")));
					strMsg  = "lock_message_lockRefAndPart";
				}
			}
			else
				if(node.getLockStatus().status.equals("part_locked"))
				{
					if (lockImg == null)
					{
						lockImg = new ImageIcon(ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMLockPart_Me")));
						strMsg  = "lock_message_lockPart";
					}
				}
				else
					if(node.getLockStatus().status.equals("ref_locked"))
					{
						if (lockImg == null)
						{
							lockImg = new ImageIcon(ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMLockRef")));
							strMsg  = "lock_message_lockRef";
						}
					}
					else
						if(node.getLockStatus().status.equals("other_refpart_locked"))
						{
							if (lockImg == null)
							{
								lockImg = new ImageIcon(ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMLockRefPart_Other")));
								strMsg  = "lock_message_other_lockRefAndPart";
							}
						}
						else
							if(node.getLockStatus().status.equals("other_part_locked"))
							{
								if (lockImg == null)
								{
									lockImg = new ImageIcon(ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMLockPart_Other")));
									strMsg  = "lock_message_other_lockPart";
								}

							}
							else
								if(node.getLockStatus().status.equals("other_ref_locked"))
								{
									if (lockImg == null)
									{
										lockImg = new ImageIcon(ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMLockRef_Other")));
										strMsg  = "lock_message_other_lockRef";
									}
								}
								else
									if(node.getLockStatus().status.equals("part_other_ref_locked"))
									{
										if (lockImg == null)
										{
											lockImg = new ImageIcon(ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMLockPart_RefOther")));
											strMsg  = "lock_message_lockPart_otherRef";
										}
									}
									else
										if(node.getLockStatus().status.equals("ref_other_part_locked"))
										{
											if (lockImg == null)
											{
												lockImg = new ImageIcon(ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMLockRef_PartOther")));
												strMsg  = "lock_message_lockRef_otherPart";
											}
										}
										else if(ENOVTypesManager.getCurrentUser().toLowerCase().equals(node.getLockStatus().owner.toLowerCase()))
										{
											// The owner matches the current user when compared
											// case-insensitively. For example "ABC" and "abc" both
											// choose the own-lock icons.
											if (lockImg == null)
											{
											   	// Read for whatever type the node has, not only
											   	// document revisions. Null or a value other than
											   	// TRUE or FALSE falls back to the plain "locked"
											   	// icon.
											   	String musemode  = VpmUtilities.getAttributeValue("V_IsCheckedIn", "ENOVIA_VPMDocumentRevision" , node.getXNode());

                                                if((musemode != null) && (musemode.equalsIgnoreCase("TRUE"))) {
                                                    lockImg = VpmUtilities.getLockIcon("CheckedInAndLocked");
                                                } else if ((musemode != null) && (musemode.equalsIgnoreCase("FALSE"))) {
                                                    lockImg = VpmUtilities.getLockIcon("CheckedOutAndLocked");
												}else{
													lockImg = VpmUtilities.getLockIcon("locked");
												}

												strMsg  = "lock_message_lockDocument";
											}
										}
										else if (!node.getLockStatus().owner.equals(""))
										{
											if (lockImg == null)
											{
												// Same three-way choice as for the current user, but
												// with the by-other icons; the fallback is
												// "other_locked".
												String musemode  = VpmUtilities.getAttributeValue("V_IsCheckedIn", "ENOVIA_VPMDocumentRevision" , node.getXNode());

                                                if((musemode != null) && (musemode.equalsIgnoreCase("TRUE"))) {
                                                    lockImg = VpmUtilities.getLockIcon("CheckedInAndLockedByOther");
                                                } else if ((musemode != null) && (musemode.equalsIgnoreCase("FALSE"))) {
                                                    lockImg = VpmUtilities.getLockIcon("CheckedOutAndLockedByOther");
												}else{
													lockImg = VpmUtilities.getLockIcon("other_locked");
												}
												strMsg  = "lock_message_lockDocument";

											}
										}
										else
										{
											// The tooltip set after this chain formats strMsg with
											// getLockParameters, passing the real status, owner
											// and ownerRef.
											if (otherLockImg == null)
											{
												lockImg = VpmUtilities.getLockIcon("other_locked");
												strMsg  = "lock_message_lockDocumentOther";
											}
										}
			((CATCellImage)row.elementAt(1)).setImage(lockImg);
			((CATCellImage)row.elementAt(1)).setEnabled(true);
			((CATCellImage)row.elementAt(1)).setToolTipParameter(VpmLanguage.VPMInstanceEditorRB.getString(strMsg) , getLockParameters(node.getLockStatus().status , node.getLockStatus().owner , node.getLockStatus().ownerRef));

		}

		//--------------------------------------------------------------------------------------------------------------------------------------------------
		//COLUMN 2: Number of clipboards
		//--------------------------------------------------------------------------------------------------------------------------------------------------
		if(treeSheet.getTitleColumn(2).isVisible())
		{
			// This cast requires the row to have been built while column 2 was visible. Otherwise
			// getRow stored a CATCellString at index 2.
			CATCellSpin csCell = (CATCellSpin)row.elementAt(2);
			// The parameter is absent or not "true" in any case: the count is the size of the
			// node's user-object Vector. With it set to true, the count comes from the node's
			// quantity instead.
			if (CommonSupport.getParameter("ENOVIA_NewPDMView") == null
					|| !CommonSupport.getParameter("ENOVIA_NewPDMView").equalsIgnoreCase("true"))
			{
				// A null user object leaves the spin value unchanged; the cell is made read-only
				// either way.
				Vector os = (Vector)node.getUserObject();
				if(os != null)
					csCell.setValue(os.size());
				csCell.setEditable(false);
			}
			else
			{
				if (node instanceof CellTreeNode)
				{
					// Only a positive quantity is written, so 0 or a negative value keeps the
					// previous count. Nodes that are not CellTreeNode are left untouched.
					int nb = ((CellTreeNode)node).getQuantity();
					if (nb > 0)
						csCell.setValue(nb);
				}

				csCell.setEditable(false);
			}
		}

		//--------------------------------------------------------------------------------------------------------------------------------------------------
		//COLUMN 3: Flag Filter
		//--------------------------------------------------------------------------------------------------------------------------------------------------
		if ( withFilterIcon )
		{
			// A filtered node gets an enabled icon with the filtered-session help as tooltip.
			// Otherwise the cell is disabled and its tooltip cleared.
			if(node.isFilterObject())
			{
				imgFilter = new ImageIcon(ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMFilterTree")));
				((CATCellImage)row.elementAt(3)).setImage(imgFilter);
				((CATCellImage)row.elementAt(3)).setEnabled(true);
				((CATCellImage)row.elementAt(3)).setToolTipParameter(VpmLanguage.VPMInstanceEditorRB.getString("FilteredSession.ShortHelp"));
			}
			else
			{
				((CATCellImage)row.elementAt(3)).setEnabled(false);
				((CATCellImage)row.elementAt(3)).setToolTipParameter(null , null);
			}
		}


	}


	/**
	 * Returns the row for the given node
	 *
	 *
	 * @param treeNode tree node
	 * @return the row
	 */
	public Vector getRow(CellTree treeNode)
	{
		//--------------------------------------------------------------------------------------------------------------------------------------------------
		//COLUMN 0: Update status
		//--------------------------------------------------------------------------------------------------------------------------------------------------
		Vector row = new Vector(5);//default one

		// getRow appends exactly five elements in column order: four cells followed by the node,
		// which is what the index casts in updateRow rely on.
		CATCellImage temp=null;
		// Collapse nodes get an empty image in column 0 and are always disabled below, though they
		// still receive a status tooltip.
		if(treeNode.getType() == CollapseNode.COLLAPSE_TYPE)
		{
			ImageIcon label = new ImageIcon();
			temp = new CATCellImage(label);
		}else{

			// For example status 5 gets the delete icon, while statuses 0, 1, 2 and 3 all get the
			// update icon.
			if(treeNode.getUpdateStatus() != 5){

				if (updateImg == null)
				{
					updateImg = new ImageIcon(ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMNeedUpdate")));
				}
				temp = new CATCellImage(updateImg);
			}
			else
			{
				if (delImg == null)
				{
					delImg = new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/delII.gif"));
				}
				temp = new CATCellImage(delImg);
			}


		}

		// Status 2 is disabled with no tooltip. Any other status sets the statusLabel text, which
		// is null for unmapped codes.
		switch(treeNode.getUpdateStatus()){
		case 2:
			((CATCell)temp).setEnabled(false);
			break;
		default:
			if(treeNode.getType() == CollapseNode.COLLAPSE_TYPE)
			{
				((CATCell)temp).setEnabled(false);
			}else{
				((CATCell)temp).setEnabled(true);
			}
			//add status text in tooltip
			temp.setToolTipParameter(statusLabel(treeNode.getUpdateStatus()));
			break;
		}
		row.addElement(temp);

		//--------------------------------------------------------------------------------------------------------------------------------------------------
		//COLUMN 1: Lock status
		//--------------------------------------------------------------------------------------------------------------------------------------------------
		lockImg = null;
		// Every row gets a column-1 cell starting with a blank image, so the row keeps its shape
		// even when no lock icon applies.
		ImageIcon blankImg = new ImageIcon();
		//
		//required for all clipboards
		//
		temp = new CATCellImage(blankImg);
		// Same rules as the lock column in updateRow, but applied to the new cell.
		if (treeNode.getLockStatus() == null || treeNode.getLockStatus().status.equals("unlocked") )
		{
			if(treeNode.getXNode() != null && treeNode.getXNode().Type.equals("ENOVIA_VPMDocumentRevision"))
			{
				String checkedInStatus = VpmUtilities.getAttributeValue("V_IsCheckedIn",
						"ENOVIA_VPMDocumentRevision", treeNode.getXNode()) ;

				System.out.println
				("checkedInStatus of document is "+ checkedInStatus);
				if(checkedInStatus != null)
				{
					if(checkedInStatus.equalsIgnoreCase("TRUE"))
					{
						lockImg = VpmUtilities.getLockIcon("CheckedInDoc");
						temp.setImage(lockImg);
						(temp).setEnabled(true);
					}
					else if (checkedInStatus.equalsIgnoreCase("FALSE"))
					{
						lockImg = VpmUtilities.getLockIcon("CheckedOutDoc");

						temp.setImage(lockImg);
						(temp).setEnabled(true);
					}
					else
					{
						((CATCell)temp).setEnabled(false);
						temp.setToolTipParameter(null,null);
					}
				}
				else
				{
					((CATCell)temp).setEnabled(false);
					temp.setToolTipParameter(null,null);

				}
			}
			else
			{
				((CATCell)temp).setEnabled(false);
				temp.setToolTipParameter(null,null);
			}
		}
		else if (treeNode.getLockStatus().owner.length()==0)
		{
			// The unlock icon is cached on first use; the cell's enabled state and tooltip are not
			// set here.
			if ( noneLockImg == null )
				noneLockImg =  new ImageIcon(ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMUnlock")));

			temp.setImage(noneLockImg);
		}
		else
		{
			// Same ordered match as in updateRow: exact status strings first, then the
			// case-insensitive owner comparison.
			if(treeNode.getLockStatus().status.equals("refpart_locked"))
			{
				if (lockImg == null)
				{
					lockImg = new ImageIcon(ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMLockRefPart")));
					strMsg  = "lock_message_lockRefAndPart";
				}
			}
			else
				if(treeNode.getLockStatus().status.equals("part_locked"))
				{
					if (lockImg == null)
					{
						lockImg = new ImageIcon(ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMLockPart_Me")));
						strMsg  = "lock_message_lockPart";
					}
				}
				else
					if(treeNode.getLockStatus().status.equals("ref_locked"))
					{
						if (lockImg == null)
						{
							lockImg = new ImageIcon(ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMLockRef")));
							strMsg  = "lock_message_lockRef";
						}
					}
					else
						if(treeNode.getLockStatus().status.equals("other_refpart_locked"))
						{
							if (lockImg == null)
							{
								lockImg = new ImageIcon(ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMLockRefPart_Other")));
								strMsg  = "lock_message_other_lockRefAndPart";
							}
						}
						else
							if(treeNode.getLockStatus().status.equals("other_part_locked"))
							{
								if (lockImg == null)
								{
									lockImg = new ImageIcon(ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMLockPart_Other")));
									strMsg  = "lock_message_other_lockPart";
								}

							}
							else
								if(treeNode.getLockStatus().status.equals("other_ref_locked"))
								{
									if (lockImg == null)
									{
										lockImg = new ImageIcon(ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMLockRef_Other")));
										strMsg  = "lock_message_other_lockRef";
									}
								}
								else
									if(treeNode.getLockStatus().status.equals("part_other_ref_locked"))
									{
										if (lockImg == null)
										{
											lockImg = new ImageIcon(ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMLockPart_RefOther")));
											strMsg  = "lock_message_lockPart_otherRef";
										}
									}
									else
										if(treeNode.getLockStatus().status.equals("ref_other_part_locked"))
										{
											if (lockImg == null)
											{
												lockImg = new ImageIcon(ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMLockRef_PartOther")));
												strMsg  = "lock_message_lockRef_otherPart";
											}
										}
										else if(ENOVTypesManager.getCurrentUser().toLowerCase().equals(treeNode.getLockStatus().owner.toLowerCase()))
										{
											if (lockImg == null)
											{
												// Null or an unrecognised V_IsCheckedIn value falls
												// back to the generic own-lock icon.
												String musemode  = VpmUtilities.getAttributeValue("V_IsCheckedIn", "ENOVIA_VPMDocumentRevision" , treeNode.getXNode());

												if((musemode != null)  && (musemode.equalsIgnoreCase("TRUE"))) {
                                                    lockImg = VpmUtilities.getLockIcon("CheckedInAndLocked");
                                                } else if ((musemode != null) && (musemode.equalsIgnoreCase("FALSE"))) {
                                                    lockImg = VpmUtilities.getLockIcon("CheckedOutAndLocked");
												}else{
													lockImg = VpmUtilities.getLockIcon("locked");
												}

												strMsg  = "lock_message_lockDocument";
											}
										}
										else if (!treeNode.getLockStatus().owner.equals(""))
										{
											if (lockImg == null)
											{
												String musemode  = VpmUtilities.getAttributeValue("V_IsCheckedIn", "ENOVIA_VPMDocumentRevision" , treeNode.getXNode());

												if((musemode != null) && (musemode.equalsIgnoreCase("TRUE"))) {
                                                    lockImg = VpmUtilities.getLockIcon("CheckedInAndLockedByOther");
                                                } else if ((musemode != null) && (musemode.equalsIgnoreCase("FALSE"))) {
                                                    lockImg = VpmUtilities.getLockIcon("CheckedOutAndLockedByOther");
												}else{
													lockImg = VpmUtilities.getLockIcon("other_locked");
												}
												strMsg  = "lock_message_lockDocument";
											}
										}
										else
										{
											if (otherLockImg == null)
											{
												lockImg = VpmUtilities.getLockIcon("other_locked");
												strMsg  = "lock_message_lockDocumentOther";
											}
										}
			// If no icon was obtained, the cell is disabled and its tooltip cleared, so no lock
			// message is shown.
			if(lockImg == null){//No image will be displayed
				((CATCell)temp).setEnabled(false);
				temp.setToolTipParameter(null,null);
			}else{
				temp.setImage(lockImg);
				(temp).setEnabled(true);
				// The status argument is passed as "", so args[0] is empty here, while the owner
				// and ownerRef fill args[1] and args[2].
				temp.setToolTipParameter(VpmLanguage.VPMInstanceEditorRB.getString(strMsg) , getLockParameters("" , treeNode.getLockStatus().owner , treeNode.getLockStatus().ownerRef));
			}
		}

		row.addElement(temp);

		//--------------------------------------------------------------------------------------------------------------------------------------------------
		//COLUMN 2: Number of clipboards
		//--------------------------------------------------------------------------------------------------------------------------------------------------
		CATCell temp2;
		// The cell type at index 2 is fixed when the row is built. A visible column gets a
		// read-only spin cell, and a hidden one gets an empty string cell.
		if(treeSheet.getTitleColumn(2).isVisible()) 
		{
			if (CommonSupport.getParameter("ENOVIA_NewPDMView") == null 
					|| !CommonSupport.getParameter("ENOVIA_NewPDMView").equalsIgnoreCase("true"))
			{
				// For example a user-object Vector holding 3 entries produces a spin showing 3; a
				// null user object gives a default spin.
				Vector os = (Vector)treeNode.getUserObject();
				if(os != null){
					temp2 = new CATCellSpin(os.size());
				}else{
					temp2 = new CATCellSpin();
				}
				(temp2).setEditable(false);
			} 
			else 
			{
				// Non-CellTreeNode nodes and quantities of 0 or less get a default spin rather
				// than a value.
				if (treeNode instanceof CellTreeNode)
				{
					int nb = ((CellTreeNode)treeNode).getQuantity();
					if (nb > 0)
						temp2 = new CATCellSpin(nb);
					else
						temp2 = new CATCellSpin();
				}
				else
				{
					temp2 = new CATCellSpin();
				}

				(temp2).setEditable(false);
			}

			row.addElement(temp2);


		}
		else{
			// A placeholder string keeps column 3 and the node at their fixed indices while column
			// 2 is hidden.
			row.addElement(new CATCellString(""));
		}

		//--------------------------------------------------------------------------------------------------------------------------------------------------
		//COLUMN 3: Flag Filter
		//--------------------------------------------------------------------------------------------------------------------------------------------------
		if (withFilterIcon)
		{
			// A fresh empty icon per row, so an unfiltered row's disabled cell shares no image
			// with other rows.
			imgFilter = new ImageIcon();
			temp = new CATCellImage(imgFilter);
			if(treeNode.isFilterObject())
			{
				imgFilter = new ImageIcon(ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMFilterTree")));
				temp.setImage(imgFilter);
				(temp).setEnabled(true);
				temp.setToolTipParameter(VpmLanguage.VPMInstanceEditorRB.getString("FilteredSession.ShortHelp"));
			}
			else
			{
				(temp).setEnabled(false);
				temp.setToolTipParameter(null , null);
			}

			row.addElement(temp);
		}


		//--------------------------------------------------------------------------------------------------------------------------------------------------
		//COLUMN 4/5: Node object
		//--------------------------------------------------------------------------------------------------------------------------------------------------
		row.addElement(treeNode);

		// Runs on the first getRow call only. It re-applies the widths, widening column 1 from the
		// constructor's 18 to 25.
		if (!firstSize)
		{
			treeSheet.getTitleColumn(0).setSize(18,((CATCell)treeSheet.getTitleColumn(0)).getSize().height);
			treeSheet.getTitleColumn(1).setSize(25,((CATCell)treeSheet.getTitleColumn(1)).getSize().height);
			treeSheet.getTitleColumn(2).setSize(26,((CATCell)treeSheet.getTitleColumn(2)).getSize().height);
			treeSheet.getTitleColumn(3).setSize(18,((CATCell)treeSheet.getTitleColumn(3)).getSize().height);
			// Resizes the node column through getIndexOfCellTreeNode, so it follows that index.
			treeSheet.getTitleColumn(getIndexOfCellTreeNode()).setSize(350,((CATCell)treeSheet.getTitleColumn(2)).getSize().height);
			treeSheet.preferredwidth(0);

			if (!((CATCell)treeSheet.getTitleColumn(2)).isVisible())
				treeSheet.preferredwidth(0);
			firstSize = true;
		}


		// The caller owns this Vector; later refreshes go through updateRow, which edits these
		// same cell objects in place.
		return row;
	}

	/**
	 * Maps an update status code to a localised label. Codes 0, 1, 3 and 5 are mapped; any other
	 * code, including 2 and 4, returns null.
	 */
	protected String statusLabel(int status)
	{
		String strStatus = null;
		switch(status){
		case 0:
			//Need a version update
			strStatus = VpmLanguage.VPMInstanceEditorRB.getString("status_version_different");
			break;
		case 1:
			//Need a relationship update
			strStatus = VpmLanguage.VPMInstanceEditorRB.getString("status_ref_different");
			break;
		case 3:
			//Need a version et relationship update
			strStatus = VpmLanguage.VPMInstanceEditorRB.getString("status_fully_different");
			break;
		case 5:
			//Objects that were added in the clipboard and which
			//don't exist anymore in the current tree.
			strStatus = VpmLanguage.VPMInstanceEditorRB.getString("status_delete");
			break;
		}
		return strStatus;
	}

	/**
	 * Retourne les Parameteres pour une image qui indique que l'objet est lock
	 */
	protected Object[] getLockParameters(String status , String owner , String ownerVPDId)
	{
		// Builds the argument array for a lock tooltip in the fixed order status, owner, owner id.
		// That order must match what the message chosen by strMsg expects.
		Object args[] = new Object[3];

		// A null owner or owner id becomes "", so the formatted message gets empty text. A null
		// status is passed through unchanged.
		if (owner == null)
			owner = "";

		if (ownerVPDId == null)
			ownerVPDId = "";

		args[0] = status;
		args[1] = owner;
		args[2] = ownerVPDId;

		return args;
	}




}
