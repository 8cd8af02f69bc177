package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.SettingException;
import com.lanvebex.catweb.base.catlet.model.SettingRepository;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.CollapseNode;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.CellTable;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.editor.object.UUIDObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Cette commande affiche les dossiers et documents
 * rattaches a la selection courante (ou a toute
 * l'arborescence sous la selection).<br>
 * Les types de relation et de pere a prendre en compte
 * sont choisis dans une boite de dialogue.
 */
public class ShowFolderAndDocCommand extends DefaultCommand implements ActionListener {

	private OKCancelCommandDialog dialog;
	private JCheckBox Rep, Doc,Ref,Inst;
	private JRadioButton all,select;
	private CellTree[] selections;
	private CellTable extendSelections;

	// Preparation graphique du panel de commande.

	/**
	 * Initialisation du bean.
	 */
	public void initialize() {
		super.initialize();
	}

	/**
	 * Méthode start, voir la classe mère Command pour plus de détail.
	 */
	public void start() {
		JPanel p, p2,p3;
		Container c;
		ButtonGroup g;

		p = new JPanel();														// un premier panel pour la portee

		p.setBorder(BorderFactory.createTitledBorder(
						VpmLanguage.VPMProductEditorRB.getString("settings.titledBorderShow")));
		p.setLayout(new BoxLayout(p,BoxLayout.X_AXIS));

		g = new ButtonGroup();													// et sa zone de choix
	
		all = new JRadioButton(VpmLanguage.VPMProductEditorRB.getString("settings.titledBorderShow.All"));
		select = new JRadioButton(VpmLanguage.VPMProductEditorRB.getString("settings.titledBorderShow.UnderSelection"),true);
		g.add(all);
		g.add(select);
		
		p.add(all);
		p.add(select);

// ***** panel p2 - type de relation *****************************************		
		p2 = new JPanel();														// un second panel pour les relations

		p2.setBorder(BorderFactory.createTitledBorder(
						VpmLanguage.VPMProductEditorRB.getString("settings.relationType")));
		p2.setLayout(new BoxLayout(p2,BoxLayout.X_AXIS));

	
		Rep = new JCheckBox(VpmLanguage.VPMProductEditorRB.getString("settings.relationType.representation"),true);
		Doc = new JCheckBox(VpmLanguage.VPMProductEditorRB.getString("settings.relationType.documentation"));

		p2.add(Rep);
		p2.add(Doc);
		Rep.addActionListener(this);
		Doc.addActionListener(this);

// ***** panel p3 - type de pere *****************************************
		p3 = new JPanel();														// un troisieme pour les peres

		p3.setLayout(new BoxLayout(p3,BoxLayout.X_AXIS));
		p3.setBorder(BorderFactory.createTitledBorder(							// la jBorder
				VpmLanguage.VPMProductEditorRB.getString("settings.fatherType")));

		Ref = new JCheckBox(VpmLanguage.VPMProductEditorRB.getString("settings.fatherType.reference"));// une case pour les refs
		Inst = new JCheckBox(VpmLanguage.VPMProductEditorRB.getString("settings.fatherType.instance"));	// une autre pour les instances
		p3.add(Ref);
		p3.add(Inst);
		Ref.addActionListener(this);
		Inst.addActionListener(this);
// **************************************************************************		
		c = new JPanel();									// ce sera la devanture de la BoxDialog
		c.setLayout(new GridLayout(3,1));

		c.add(p); 			// il y aura 3 zones superposees
		c.add(p2);			// les parametres + la zone de choix
		c.add(p3);	
// recuperation de la boite de dialogue et installation de la devanture			

		dialog = new OKCancelCommandDialog(
				(Component)this.getMasterCATlet(),
				VpmLanguage.VPMProductEditorRB.getString(
				"settings.DocumentShowDailogBoxLabel"));
		dialog.add("Center",c);			
		
		dialog.OKButton.addActionListener(this);
		dialog.stopCommandOnClose(this);
		dialog.linkToComponent((Component)this.getMasterCATlet());
		dialog.centerDialog();
		
		// When the dialog is hidden, the stored settings are not read and the OK path runs at once
		// with the check boxes as built above: Representation and "under selection" on, the rest
		// off.
		if (super.myView.getDocBoxVisibility()) 
		{
			
			// Je vais recuperer les settings de la commande
			getSettings();

			// OK is enabled only when at least one relation type and at least one father type are
			// checked. actionPerformed applies the same rule whenever one of the four boxes
			// changes.
			if (((Rep.isSelected())||(Doc.isSelected())) && ((Ref.isSelected()) || (Inst.isSelected())))  // Si aucun bouton n'est selectionne on desactive la commande (all et under selection ont valeur par defaut
				dialog.OKButton.setEnabled(true);
			else
				dialog.OKButton.setEnabled(false);
				
			dialog.show();
		}
		else
		{
			// This is a synthetic event whose source is the OK button, so actionPerformed takes
			// the OK branch without user input.
			actionPerformed(new ActionEvent(dialog.OKButton,0,""));
		}
	}

	/**
	 * Méthode stop, voir la classe mère Command pour plus de détail.
	 */
	public void stop() {
		// Only the OK listener and the component link are undone here. The four check box
		// listeners are removed in the OK and cancel branches of actionPerformed.
		if(dialog != null)
		{
			dialog.unlinkToComponent((Component)getMasterCATlet()); 		
			dialog.OKButton.removeActionListener(this);
		}
	}

	public void suspend()
		{
		stop();
		}
	
	/**
	 * Liberation des references.
	 */
    public void cleanup()
    	{   
		selections = null;
		extendSelections = null;
	   	super.myView = null;
    	}
    
	

	// *********************************************************************************
	// Commande applicative
	public void actionPerformed(ActionEvent e) {

		// A null dialog means start has not run. Every event is then ignored.
		if (dialog != null)
		{
		// OK n'est actif que si un type de relation et un type de pere sont coches
			if ((e.getSource() == Rep) || (e.getSource() == Doc))
			{
				
				if (((Rep.isSelected())||(Doc.isSelected())) && ((Ref.isSelected()) || (Inst.isSelected())))  // Si aucun bouton n'est selectionne on desactive la commande (all et under selection ont valeur par defaut
				{
					dialog.OKButton.setEnabled(true);
				}
				else
				{
					dialog.OKButton.setEnabled(false);
				}
				
			}
		
			else
				if ((e.getSource() == Ref) || (e.getSource() == Inst))
				{
					if (((Ref.isSelected())||(Inst.isSelected())) && ((Rep.isSelected()) || (Doc.isSelected())))  // Si aucun bouton n'est selectionne on desactive la commande (all et under selection ont valeur par defaut
					{
						dialog.OKButton.setEnabled(true);
					}
					else
					{
						dialog.OKButton.setEnabled(false);
					}
				}
			else
		
				if(e.getSource() == dialog.cancelButton)
					{// on a appuye cancel
					Rep.removeActionListener(this);
					Doc.removeActionListener(this);
					Ref.removeActionListener(this);
					Inst.removeActionListener(this);
					fireCommandEvent(new CommandEvent(this,
							this,
							CommandEvent.UNSELECTED));
					}
				else if(e.getSource() == dialog.OKButton)
					{// on a appuye ok
					Rep.removeActionListener(this);
					Doc.removeActionListener(this);
					Ref.removeActionListener(this);
					Inst.removeActionListener(this);
				
					// on memorise les parametres d'affichage
					if(super.myView.getDocBoxVisibility())
						setSettings();
					
					selections = super.myModel.getCurrentSelection();
					int flags = 0;

					if (select.isSelected())		// on veut les documents des selections courantes
					{
						int sizeW 	= selections.length;
						for (int u=0;u<sizeW;u++)
						{
							// Nodes of type 7771 are skipped. Each remaining selection is expanded
							// alone with flag 0, so its existing children are not dropped.
							if (selections[u].getType() != CollapseNode.COLLAPSE_TYPE)	// les noeuds collapse sont ignores
							{
								XNode[] xnodeChild	= new XNode[1];
								xnodeChild[0] =selections[u].getXNode();
								CellTree[] current	= new CellTree[1];
								current[0] =selections[u];
								ExpandDocs(xnodeChild, current,flags);
							}
						}
					}
					else			// on doit parcourir tous les elements sous la selection
					{
						// Flag 1 makes ExpandDocs drop the current children before adding folders
						// and documents.
						flags = 1;
						for (int i = 0; i < selections.length; i++)
						{
							CellTree[] current	=	new CellTree[1];
							current[0] = selections[i];
							current[0].setActionOn(true);	// important
					
							// we create and initialise a global var.
							extendSelections	= new CellTable(0);
						
							ExpandDocs(buildSelections(current), extendSelections.buildArray(),flags); 
							extendSelections	= null;					
						}
					}
				
						// The dialog is closed and disposed before the end event is fired. The end
						// event has type 1, the same as in the cancel branch.
						dialog.closeDialog();	
						dialog.setVisible(false);
						dialog.dispose();
						fireCommandEvent(new CommandEvent(this,	this,CommandEvent.UNSELECTED));
					}
		}
	}

	/**
	 * Expands folders and documents for the given XNodes and updates the matching cells. It
	 * returns at once if either array is null. Every cell is first marked active. After the model
	 * query, a cell stays active only if one of the results shares the UUID of its last node.
	 */
	private void ExpandDocs(XNode[] selections, CellTree[] extendSelections, int Flag) 
	{
			if ((selections == null) || (extendSelections == null))
				return;

			int sizeD=extendSelections.length;
			
			// we precise to the tree that we will update all the children so the tree
			// "catch" only ONE event.
			for (int p=0;p<sizeD;p++)
				extendSelections[p].setActionOn(true);

	System.out.println ("JDO there are " + extendSelections.length+" elements in extendSelections" );
			
				if(Flag==1)							// dropChildren "replace" the current children
					super.myView.dropChildren(extendSelections);
				
				super.myView.dropFolderAndDocument(extendSelections);
		super.myView.setCommandDoc(true);
		
		 	// options : rep (1), doc (2), inst (4), ref (8)
			int typeRel  = 0; 	
			// Bit sum of the checked options. For example, Representation plus Instance gives 1 +
			// 4 = 5, and all four give 15.
			if (Rep.isSelected())
				typeRel = 1;
			if (Doc.isSelected())
				typeRel =typeRel + 2;
			if (Inst.isSelected())
				typeRel = typeRel + 4;
			if (Ref.isSelected())
				typeRel = typeRel + 8;
		
			int typeView = super.myView.getTypeView();
			System.out.println("LCS type of treeRep is " + typeView);
			
			XNode[] result;
		// The two calls differ only in their last argument, which is 1 when the view type is 1 and
		// 0 otherwise.
		if (typeView == 1)
				result = super.myModel.expandDocument(selections, "", typeRel, 1, 1);
				else
				result = super.myModel.expandDocument(selections, "", typeRel, 1, 0);
		
				// The command-document flag stays set only around the expandDocument call.
				super.myView.setCommandDoc(false);

			for (int t = 0; t < sizeD; t++)
			{
				int inside = 0;
			
				for (int t2 = 0; t2 < result.length; t2++)
				{
					// les dossiers et documents retournes ne comptent pas
					if (result[t2].Type.equals("ENOVIA_VPMTPFolderVersion")
					|| result[t2].Type.equals("ENOVIA_VPMDocumentRevision")
					|| result[t2].Type.equals("ENOVIA_VPMTOCVersion"))
					continue;
					XNode cACD = extendSelections[t].getXNode();
					// Only the last element of each Nodes array is compared, so both arrays must
					// be non-empty.
					if (UUIDObject.compareOctetSeq(cACD.Nodes[cACD.Nodes.length - 1].UUID,result[t2].Nodes[result[t2].Nodes.length - 1].UUID))
					{
						inside = 1;
						break;
					}
				}
				// si on n'est pas dans le resultat
				// on desactive l'action sur cette selection.
				if (inside == 0)
				{
					// This undoes the setActionOn(true) made at the start for cells with no match
					// in the result.
					extendSelections[t].setActionOn(false);
				}
		}
	}

	/**
	 * Return the XNode for all the leaves under parent CellTree root.
	 */
	private XNode[] buildSelections(CellTree[] parentArray)
	{
		// Flattens the XNodes of each parent and its descendants into one array, keeping parent
		// order. An empty input gives an empty array.
		int size = parentArray.length;

		Vector vChild = new Vector(size);

		for (int u=0;u<size;u++)
		{
			XNode[] xnodeChild = buildXNodeChild(parentArray[u]);
			for (int j = 0; j < xnodeChild.length; j++)
			{
				vChild.addElement(xnodeChild[j]);
			}	
		}
		
		XNode[] arrayRes = new XNode[vChild.size()];
		vChild.copyInto(arrayRes);
		
		return arrayRes;	
	}



// *************************************
// Reçoit un CellTree
// Retourne les XNode de tous les fils recursifs
	private XNode[] buildXNodeChild(CellTree cellExpansion) {
		// The cell itself comes first, followed by its descendants in child order. Each XNode
		// added here also has its cell appended to extendSelections, so that field must already be
		// a CellTable. A child of type 7771 that has children gives an empty array from the
		// recursive call and therefore contributes nothing.
		XNode[] xnodesChild = new XNode[0];
		
		// un noeud collapse ne donne aucun XNode
		if(cellExpansion.getType() == CollapseNode.COLLAPSE_TYPE)
			return xnodesChild;
			
			// create a Vector to build the XNode List
			Vector vChild = new Vector(10);
			
			vChild.addElement(cellExpansion.getXNode());
			extendSelections.addElement(cellExpansion);

			CellTree current			= null;

			for(int i = 0 ; i < cellExpansion.getNumberOfChildren(false) ; i++)
			{
				// Returns the child associated to this index. 
				current = cellExpansion.getChildren(i);

				// les fils de type 6, 7 et 11 sont ignores
				int currentType = current.getType();
				if (currentType == 6 || currentType == 7 || currentType == 11)
					continue;
					
					// on appelle de facon recursive le fils s'il a des enfants
	    		XNode[] sonsChild = null;
	    		if(current.getNumberOfChildren(false) > 0)
		    		sonsChild = buildXNodeChild(current);

				System.out.println("\t HELLO >>>>>>>>>>>lstchild is null = " + (sonsChild == null));
	    				
				if (sonsChild != null)
				{
					for (int j=0;j<sonsChild.length;++j)
					{
						vChild.addElement(sonsChild[j]);
					}
				}
				else
				{
					System.out.println("\t child  type = " + current.getType() + ", " + 7771);
					if(current.getType() != CollapseNode.COLLAPSE_TYPE)
					{
						vChild.addElement(current.getXNode());
						extendSelections.addElement(current);
					} 
					else
					{
						System.out.println("WE HAVE A COLLAPSE!!!!");
						
						CollapseNode cellPar = (CollapseNode)current;
						Vector oCellTreeTempVector	= null;
						CellTree oCellTree			= null;
						oCellTreeTempVector			= cellPar.getCollapseNode(); 
						// The collapse vector must hold at least one element, and only that first
						// element is used.
						oCellTree			= (CellTree)oCellTreeTempVector.elementAt(0);
						if (current instanceof CellTree)
						{
							// le premier element du collapse passe a un niveau negatif
							if (oCellTree.getXNode() != null)
							{
								short tmpLevel					= oCellTree.getXNode().Nodes[oCellTree.getXNode().Nodes.length - 1].Level;
							
								// Only a positive level is negated, for example 3 becomes -3. A
								// level that is already negative or zero is kept, so running this
								// again does not flip it back.
								if (tmpLevel > 0)
									tmpLevel*=(-1);

								System.out.println("ShowChildrenCommand / tmpLevel = " + tmpLevel);
								oCellTree.getXNode().Nodes[oCellTree.getXNode().Nodes.length - 1].Level = tmpLevel;
							}

							vChild.addElement(oCellTree.getXNode());
							extendSelections.addElement(oCellTree);
							
							System.out.println("JDO ADDED COLLAPSE CHILD TO LIST");
						}
					}
	    		}
			}

				xnodesChild = new XNode[vChild.size()];
				vChild.copyInto(xnodesChild);

		return xnodesChild;	
	}  

	
	/**
	 * Loads the six choices from the "DocumentsSettings" repository. If any read fails, all six
	 * are reset to the defaults, including those already read. The repository is released on both
	 * paths.
	 */
	private void getSettings()
	{
		   SettingRepository SettingRep;
		   SettingRep =SettingRepository.getRepository("DocumentsSettings");
			
		   try{
				  	all.setSelected(SettingRep.readBooleanSetting("All"));
				  	select.setSelected(SettingRep.readBooleanSetting("UnderSelect"));
				  	Doc.setSelected(SettingRep.readBooleanSetting("Documentation"));
				  	Rep.setSelected(SettingRep.readBooleanSetting("Representation"));
				  	Ref.setSelected(SettingRep.readBooleanSetting("Reference"));
				  	Inst.setSelected(SettingRep.readBooleanSetting("Instance"));
					} catch (SettingException e) {
						System.out.println(" ==> ShowFolderAndDocCommand / getSettings -> Could not GET Settings");
						all.setSelected(false);
						select.setSelected(true);
						Doc.setSelected(false);
						Rep.setSelected(true);
						Ref.setSelected(true);
						Inst.setSelected(false);
					}	
				SettingRep.release();
	}
	
	/**
	 * These keys must match the ones read in getSettings.
	 */
	private void setSettings()
	{
		SettingRepository SettingRep;
		SettingRep =SettingRepository.getRepository("DocumentsSettings");
		SettingRep.writeBooleanSetting("All",all.isSelected());
		SettingRep.writeBooleanSetting("UnderSelect",select.isSelected());
		SettingRep.writeBooleanSetting("Documentation",Doc.isSelected());
		SettingRep.writeBooleanSetting("Representation",Rep.isSelected());
		SettingRep.writeBooleanSetting("Reference",Ref.isSelected());
		SettingRep.writeBooleanSetting("Instance",Inst.isSelected());
		SettingRep.saveRepository();
		SettingRep.release();
	}
}
