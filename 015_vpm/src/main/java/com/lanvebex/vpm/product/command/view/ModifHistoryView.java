/*
 * Shows a tree of validated modifications on the left and, for a selected entry, a table of normal
 * values on the right. fillView rebuilds the tree and selects its first modification. That
 * selection drives NormalValuesView through its TreeSelectionListener. Each selection change fires
 * RESIZE_PROPERTY to the listeners registered on this view so they can re-layout. The tree exists
 * only after fillView, which therefore has to run before setContextualAdapter.
 */
package com.lanvebex.vpm.product.command.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.vpm.base.awt.VpmJTree;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.config.boxes.normalValues.CfgViewNormalValues;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.Modification;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.ValidatedModification;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class ModifHistoryView implements ViewInterface
{
	private byte[] _uid = null;
	
	private JPanel commandPanel;
	private JPanel effectPanel;
	private NormalValuesView valuesPanel;
	private JTree effectivitiesTree;
	
	private GridBagLayout gbl = new GridBagLayout();
	private GridBagConstraints gbc = new GridBagConstraints();
	
	/**
	 * Carries the RESIZE_PROPERTY events that NormalValuesView fires through its outer reference.
	 */
	private PropertyChangeSupport support;
	public static final String RESIZE_PROPERTY = "Resize";
	
	/**
	 * Constructor.
	 */
	public ModifHistoryView(byte[] uid)
	{
		_uid = uid;
		support = new PropertyChangeSupport(this);
		
		commandPanel = new JPanel();
		commandPanel.setLayout(gbl);		
	
		effectPanel = new JPanel();
		effectPanel.setBorder(new TitledBorder(new EtchedBorder()));
		effectPanel.setLayout(new BorderLayout());
		
		valuesPanel = new NormalValuesView(this, uid);
		valuesPanel.setBorder(new TitledBorder(new EtchedBorder()));
		
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.BOTH;		
		gbc.weighty = 1.;
		gbl.setConstraints(effectPanel, gbc);
		commandPanel.add(effectPanel);
		
		// gbc is reused, so valuesPanel keeps fill BOTH and weighty 1 from the first cell. Only it
		// gets weightx 1, so extra width goes to the values side while effectPanel keeps weightx
		// 0.
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1.;
		gbl.setConstraints(valuesPanel, gbc);
		commandPanel.add(valuesPanel);
		
		commandPanel.validate();
	}
	
	/**
	 * return the root component. In this case the JPanel object.
	 */
	public Component getGUI()
	{
		return commandPanel;
	}
	
	/**
	 * Notifications sent by the superviser are ignored.
	 */
	public void propertyChange(PropertyChangeEvent myPropertyChangeEvent)
	{
	}

	/**
	 * Adds a PropertyChangeListener to this view.
	 */
	public void addPropertyChangeListener(PropertyChangeListener myPropertyChangeListener)
	{
		support.addPropertyChangeListener(myPropertyChangeListener);
	}
	
	/**
	 * Removes a PropertyChangeListener from this view.
	 */
	public void removePropertyChangeListener(PropertyChangeListener myPropertyChangeListener)
	{
		support.removePropertyChangeListener(myPropertyChangeListener);
	}
	
	/**
	 * Sets the name of the CO displayed on the view title.
	 * @param coName String
	 */
	public void setCOName(String coName)
	{
		// Replaces the whole panel border with a title made of the localized prefix followed by
		// coName.
		commandPanel.setBorder(new TitledBorder(VpmLanguage.VPMConfigRB.getString("OnCO") + coName));
	}
	
	/**
	 * Rebuilds the modification tree and selects its first modification.
	 */
	public void fillView(String splName, ValidatedModification[] modifArray){
		// Clears the old tree and the right panel before rebuilding; modifArray must not be null.
		effectPanel.removeAll();
		valuesPanel.fillRightPanel(null);
		
        DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode(splName);
		DefaultMutableTreeNode tempParrent = null;
		
		// Example: two modifications, the first validated into three entries, give a root with two
		// children, the first of which has three leaves.
		for(int i=0; i<modifArray.length; i++){
			tempParrent = new DefaultMutableTreeNode(modifArray[i].modification);
			rootNode.add(tempParrent);

			for(int j=0; j< modifArray[i].validatedInto.length; j++){
				tempParrent.add(new DefaultMutableTreeNode(modifArray[i].validatedInto[j]));
			}
		}
		
		effectivitiesTree = new VpmJTree(rootNode);
        effectivitiesTree.setCellRenderer(new EffectivitiesRenderer());
        // The listener is attached before the first selection is set, so that selection already
        // fills the right panel and fires a resize.
        effectivitiesTree.addTreeSelectionListener(valuesPanel);
        
        JScrollPane effectScrollPane = new JScrollPane(effectivitiesTree);
        effectScrollPane.setPreferredSize(new Dimension (300, 150));
		effectPanel.add(effectScrollPane);
		
		// Selects the first modification node. When modifArray is empty it selects the root
		// instead, whose String user object leaves the right panel empty.
		DefaultMutableTreeNode Leaf = rootNode;
        if(rootNode.getChildCount() >0){
          Leaf = (DefaultMutableTreeNode)rootNode.getChildAt(0);
        }
        
        TreePath mySelectionTreePath = new TreePath(Leaf.getPath());
        effectivitiesTree.setSelectionPath(mySelectionTreePath);
        
		commandPanel.validate();
	}
	
	protected void setContextualAdapter()
    {
        // Reads effectivitiesTree, which is null until fillView has run; the adapter is not kept.
        new EffectivitiesCtxtAdapter(effectivitiesTree);        
    }
	
	/**
	* Tree selection listener used to display information according to 
	* tree selected node.
	*/	
	static class NormalValuesView extends JPanel implements TreeSelectionListener{
		CfgViewNormalValues tablePanel;
		
		DefaultMutableTreeNode lastSelectedleaf;
		private final ModifHistoryView outer;
		public NormalValuesView(ModifHistoryView view, byte[] uid){
			super();
			outer = view;
			setLayout(new BorderLayout());
			
			// One table panel is created per view and refilled on each selection rather than
			// rebuilt.
			tablePanel = new CfgViewNormalValues(uid);
		}
		
		private void fillRightPanel(JPanel newPanel)
        {
            // Swaps the single center child; null leaves the panel empty, and validate lays it out
            // again.
            removeAll();
            if (newPanel != null) {
                add("Center", newPanel);
            }
            validate();
        }
		
		public void valueChanged(TreeSelectionEvent event){
			TreePath newPath = event.getNewLeadSelectionPath();
			// A cleared selection empties the right panel and still fires a resize.
			if (newPath == null) {
				lastSelectedleaf = null;
				fillRightPanel(null);
				outer.support.firePropertyChange(RESIZE_PROPERTY, null, event);
				return;
			}
			lastSelectedleaf = (DefaultMutableTreeNode)newPath.getLastPathComponent();
            
            // A modification node shows nothing on the right; only a NormalValue[] leaf fills and
            // shows the shared table.
            if (lastSelectedleaf.getUserObject() instanceof Modification) {
                Modification newMod = (Modification) lastSelectedleaf.getUserObject();
                                
                fillRightPanel(null);
            } else if (lastSelectedleaf.getUserObject() instanceof NormalValue[]){
            	NormalValue[] tempList = (NormalValue[])lastSelectedleaf.getUserObject();
            	tablePanel.fillTable(tempList, false);
            	tablePanel.validate();
            	
            	
            	fillRightPanel(tablePanel);
            } else {
                fillRightPanel(null);
            }
            tablePanel.getTable().repaint();
			// Each non-null selection ends with a table repaint and a RESIZE_PROPERTY event that
			// carries the selection event as its new value.
			outer.support.firePropertyChange(RESIZE_PROPERTY, null, event);
		}
	}
}
