/*
 * Shows effectivities as a tree inside a titled, etched panel. fillView discards any earlier
 * content and builds a root with one node per name. Under every name node it adds the same leaves:
 * one per validated specification row for a normal effectivity, or one for a modification. The new
 * tree is wrapped in a 300x150 scroll pane. Its first name node is then selected, or the root when
 * there are no names.
 */
package com.lanvebex.vpm.Search.command;

import com.lanvebex.vpm.base.awt.VpmJTree;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.Effectivity;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.Modification;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class DisplayEffectivityCmdView extends JPanel
{
	/**
	 * These label texts are read from the resource bundles once per instance, when the view is
	 * constructed.
	 */
	private final String DATE_FROM			= VpmLanguage.VPMConfigRB.getString("DateFrom");
	private final String DATE_TO			= VpmLanguage.VPMConfigRB.getString("DateTo");
	private final String RANGE_FROM			= VpmLanguage.VPMConfigRB.getString("RangeFrom");
	private final String RANGE_TO			= VpmLanguage.VPMConfigRB.getString("RangeTo");
	private final String SPECIF				= VpmLanguage.VPMConfigRB.getString("Specifications");
	private final String strNew = VpmLanguage.VPMQueryRB.getString("add_row");
	private final String strUndo = VpmLanguage.VPMQueryRB.getString("undo");

    
	private final String strPRCName = VpmLanguage.VPMQueryRB.getString("aff_prod");
	
	private final String strCOName = VpmLanguage.VPMQueryRB.getString("cfg_view");
	
	private final String strEffVal = VpmLanguage.VPMQueryRB.getString("ch_effec_val");

	private JPanel  effectPanel;
	
	protected JTree effectivitiesTree;
	
    private GridBagLayout gbl = new GridBagLayout();
	private GridBagConstraints gbc = new GridBagConstraints();
	
	public DisplayEffectivityCmdView()
	{
		
		effectPanel    = new JPanel();
		effectPanel.setBorder(new javax.swing.border.TitledBorder(new EtchedBorder()));
		effectPanel.setLayout(new BorderLayout());
		
		// Puts the panel in cell (0,0), one cell wide and one cell high; 17 is
		// GridBagConstraints.WEST.
		constraint(gbc, 0, 0, 1, 1, 17);
		gbl.setConstraints(effectPanel, gbc); 
		setLayout(gbl);
		add(effectPanel);
	}
	
	private void constraint(GridBagConstraints gbc, int i, int j, int w, int h, int anchor)
	{
	    gbc.gridx = i;
	    gbc.gridy = j;
	    gbc.gridwidth = w;
	    gbc.gridheight = h;
	    gbc.anchor  = anchor;
	}
	
	
	 public void fillView(String sNames[],Effectivity effectivities[]) {
		
	 	// Clearing the panel first makes repeated calls replace the old tree instead of stacking
	 	// extra scroll panes.
	 	effectPanel.removeAll();
						
	 	DefaultMutableTreeNode top = new DefaultMutableTreeNode("CV & Effectivity");
			
	 	//a node per name
	 	for(int j=0;j< sNames.length;j++){
	 		DefaultMutableTreeNode nodeName =  new DefaultMutableTreeNode(sNames[j]);
	 		top.add(nodeName);
	 	
			// Every name gets all of the effectivities. With 2 names and 3 effectivities that each
			// yield 2 specification rows, each name node holds 6 leaves and the tree holds 12.
			for(int i=0;i<effectivities.length;i++){
		
				boolean bModif=false;
				
				// If the type query throws, the effectivity is treated as a normal one.
				try{
					bModif = effectivities[i].is_modification();
				}
				catch(Exception e)
				{
					bModif = false;
				}				
				
				if(!bModif){//normal effectivity
					
					NormalValue[][] valSpecf=null;
					
					try{
						// If this call throws or returns null, the effectivity adds no leaves.
						valSpecf = effectivities[i].validatedEffectivity();                    
					}
					catch(Exception e){}
										
					//leaves per specification
					if(valSpecf != null){
						for(int k=0;k<  valSpecf.length;k++){
		  					// Each leaf holds one whole NormalValue row as its user object.
		  					nodeName.add(new DefaultMutableTreeNode(valSpecf[k]));
						}
					}
				}
				else {//modif effectivity
					//modification	
					Modification modif = null;
					
					// A failed lookup leaves modif null, so this effectivity adds no leaf.
					try{
						modif = effectivities[i].modification();
					}
					catch(Exception e){}

					if(modif != null){
						nodeName.add(new DefaultMutableTreeNode(modif));
					}
				}
			}
	 	}
	 	effectivitiesTree = new VpmJTree(top);
	 	JComponent editorScrollPane = new JScrollPane(effectivitiesTree);
		editorScrollPane.setPreferredSize(new Dimension(300,150));
		
		
	 	effectPanel.add(editorScrollPane);
		
		DefaultMutableTreeNode treeNode = top;
		
		// With no names the root has no children, so the root itself is selected.
		if(top.getChildCount()>0)
		{
			treeNode = ((DefaultMutableTreeNode) top.getChildAt(0));
		}
	
		TreePath treePath = new TreePath(treeNode.getPath());
		effectivitiesTree.setSelectionPath(treePath);
	 }	
}
