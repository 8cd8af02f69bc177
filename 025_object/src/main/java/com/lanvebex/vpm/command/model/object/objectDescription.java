package com.lanvebex.vpm.command.model.object;

import com.lanvebex.vpm.base.awt.AttributComponent;
import com.lanvebex.vpm.base.awt.PanelAttribut;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;

public class objectDescription 
{
	
	/**
	 * contient la liste des DescribeTable s
	 * Clef : nom de la DescribeTable
	 * Valeur associe : DescribeTable associee a la cle
	 */
	private Hashtable lstComponent;
	
	/**
	 * panel de visualisation
	 */
	PanelAttribut panelAttr = null;

	/**
	 * lorsqu'on ajoute une description, elle s'ajoute dynamiquement lors de la creation
	 * ou on peut ajouter dans une DescribeTable deja creee, dans ce cas, il faut memoriser
	 * l'ordre des cles
	 */
	Vector orderedComponents = new Vector();

	/**
	 * constructeur
	 * @param size nombre de cles envisageable
	 */
	public objectDescription(int size)
	{
		// A size of zero or less falls back to the default capacity.
		if (size > 0)
			lstComponent = new Hashtable(size);
		else
			lstComponent = new Hashtable();
			
		// je cree mon panel
		panelAttr = new PanelAttribut();
	}

	
	/**
	 * get la representation de la description
	 * @return le JComponment associe
	 */
	public JComponent getRep()
	{
		return panelAttr;
	}

	
	/**
	 * renvoie toutes les clefs de la description
	 * @return les cles de la table
	 */
	public Enumeration getComponentsKeys()
	{
		return orderedComponents.elements();
	}


	/**
	 * renvoie le nombre de table de la DescribeTable
	 * @return le nombre de DescribeTable stockees
	 */
	public int getComponentsSize()
	{
		// This counts keys, not the attributes stored under them.
		return lstComponent.size();
	}


	/**
	 * recupere la DescribeTable associee a la cle
	 * @param key nom de la cle de la table
	 * @return la DescribeTable stockee
	 */
	public DescribeTable getListOfAttributs(String key)
	{
		return (DescribeTable)lstComponent.get(key);
	}


	/**
	 * recupere l'attribut (mis sous la forme d'une representation)
	 * d'une DescribeTable
	 * @param key cle de la DescribeTable
	 * @param indexComponent indice de l'element dans la DescribeTable
	 * @return l'attribut a afficher dans le panel
	 */
	public AttributComponent getAttributRep(String key, int indexComponent)
	{
		AttributComponent returnComponent = null;
		DescribeTable table = (DescribeTable)lstComponent.get(key);
		// An unknown key yields null. An index outside the table makes elementAt throw instead.
		if (table != null)
		{
			describeAttribut attr = table.elementAt(indexComponent);
			returnComponent = attr.getRep();
		}

		return returnComponent;
	}


	/**
	 * met a jour une representation d'un attribut avec une autre representation
	 * @param key cle de la DescribeTable
	 * @param indexTable indice de l'element dans la table dont on change la representation 
	 * @param newRep nouvelle representation
	 * @return VRAI si on copie la representation sinon faux
	 */
	public boolean putAttributRep(String key, int indexTable, AttributComponent newRep)
	{
		boolean returnBool = false;
		DescribeTable table = (DescribeTable)lstComponent.get(key);
		if (table != null)
		{
			describeAttribut AttrDesc = table.elementAt(indexTable);
			// The new representation is set before the clone check, so it is stored even when
			// false is returned.
			AttrDesc.setRep(newRep);
			returnBool = AttrDesc.isUseIt();
			// je dois recloner ma representation
			if (!returnBool)
			{
				// A clone takes the common model of the entry it points to. That index must stay
				// valid, because entries are never removed here.
				describeAttribut attrUsed = table.elementAt(AttrDesc.getIndexUsed());
				AttrDesc.setCommonModel(attrUsed);
			}
		}
		return returnBool;

	}

	/**
	 * met a jour une representation d'un attribut avec une autre representation (lors de la creation d'une description)
	 * @param key cle de la DescribeTable
	 * @param attributDesc attribut dont l'on change la representation
	 * @param newRep nouvelle representation qui remplace l'ancien
	 * @return si les deux representation sont identiques
	 */
	public boolean putAttributRep(String key,describeAttribut attributDesc, AttributComponent newRep)
	{
		boolean returnBool = false;
		int indexTable = 0;

		DescribeTable table = (DescribeTable)lstComponent.get(key);
		describeAttribut attrUsed;
		attributDesc.setRep(newRep);
		returnBool = attributDesc.isUseIt();
		// je dois recloner ma representation
		if (!returnBool)
		{
			// The key must already have a table when the attribute is a clone. Otherwise table is
			// null here.
			attrUsed = table.elementAt(attributDesc.getIndexUsed());
			attributDesc.setCommonModel(attrUsed);
		}
		return returnBool;
	}
	
	
	/**
	 * ajoute une nouvelle DescribeTable associee a la cle. Le systeme detecte de lui-meme
	 * les clones IDL
	 * @param key cle de la DescribeTable
	 * @param attrIDL attribut IDL a ajouter
	 */
	public void putComponent(String key,AttributeIDL attrIDL)
	{
		/**
		 * DescribeTable associee a la cle
		 */
		DescribeTable table = null;
		
		describeAttribut attrDesc = null;
		int indexTable = 0;
		
		if (lstComponent.containsKey(key))
			table = (DescribeTable)lstComponent.get(key);
		else
		{
			table = new DescribeTable(10);				
			lstComponent.put(key, table);
			// Keys are recorded only on first insertion. Hashtable order is undefined, so
			// getComponentsKeys relies on this list for creation order.
			orderedComponents.addElement(key);
		}

		attrDesc = new describeAttribut(attrIDL);
		// Only the first equal entry is found. A duplicate still gets appended, marked unused and
		// pointing at that first index, so the table keeps one entry per call.
		indexTable = table.indexOf(attrDesc);
		if (indexTable != -1)
		{
			attrDesc.setUseIt(false, indexTable);
		}
		// j'ajoute la description
		table.addElement(attrDesc);
				
	}


	/**
	 * remplace le clone IDL par un autre mis en parametre dans la DescribeTable
	 * @param key cle de la DescribeTable
	 * @param attrIDL attribut IDL de remplacement
	 * @return l'attribut trouve ou ajoute, null sinon
	 */
	public describeAttribut replaceComponent(String key, AttributeIDL attrIDL)
	{
		/**
		 * DescribeTable associee a la cle
		 */
		DescribeTable table = null;
		
		describeAttribut attrDesc = null;
		describeAttribut returnAttr = null;
		int indexTable = 0;
		
		if (lstComponent.containsKey(key))
			table = (DescribeTable)lstComponent.get(key);
		else
		{
			table = new DescribeTable(10);				
			lstComponent.put(key, table);
			orderedComponents.addElement(key);
		}
		
		attrDesc = new describeAttribut(attrIDL);

		// An existing equal entry keeps its identity and position; only its IDL attribute is
		// modified.
		indexTable = table.indexOf(attrDesc);
		if (indexTable != -1)
		{
			returnAttr = table.elementAt(indexTable);
			returnAttr.modifyAttributIDL(attrIDL);
		}
		else
		{
			// gros hack... 
			putComponent(key, attrIDL);
			table = (DescribeTable)lstComponent.get(key);
			// The entry just appended by putComponent is located again through the equality of
			// describeAttribut, since putComponent builds its own instance; no earlier entry
			// matched, so the first match is the one just added.
			indexTable = table.indexOf(attrDesc);
			if (indexTable != -1)
				returnAttr = table.elementAt(indexTable);
		}
		return returnAttr;
	}


	/**
	 * recupere l'element, sinon l'ajoute
	 * @param key cle de la DescribeTable
	 * @param attrIDL attribut IDL recherche
	 * @return l'attribut trouve ou ajoute, null sinon
	 */
	public describeAttribut getComponent(String key, AttributeIDL attrIDL)
	{
		/**
		 * DescribeTable associee a la cle
		 */
		DescribeTable table = null;
		
		describeAttribut attrDesc = null;
		describeAttribut returnAttr = null;
		int indexTable = 0;
		
		if (lstComponent.containsKey(key))
			table = (DescribeTable)lstComponent.get(key);
		else
		{
			table = new DescribeTable(10);				
			lstComponent.put(key, table);
			orderedComponents.addElement(key);
		}
		
		attrDesc = new describeAttribut(attrIDL);

		indexTable = table.indexOf(attrDesc);
		if (indexTable != -1)
			returnAttr = indexTable != -1 ? table.elementAt(indexTable) : null;
		else
		{
			// gros hack... 
			putComponent(key, attrIDL);
			// The same lookup as in replaceComponent. It returns null only if the appended entry
			// cannot be found by equality.
			table = (DescribeTable)lstComponent.get(key);
			indexTable = table.indexOf(attrDesc);
			if (indexTable != -1)
				returnAttr = table.elementAt(indexTable);
		}
		
		return returnAttr;
	}


}
