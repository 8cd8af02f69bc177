/*
 * Base form for creating objects: it builds an attribute entry view and, when the subclass says a
 * father is needed, a row with the chosen father's name and a search button. Subclasses supply the
 * object type, the user exit name, the allowed father types and the searchMethod that picks the
 * father, then report the pick through setFather. The built view is cached and rebuilt only after
 * an environment change. The search controller is built on the first button press and reused
 * afterward. isPossibleToAddObject gates creation on mandatory attributes and, when needed, a
 * chosen father.
 */
package com.lanvebex.vpm.Query.createObject;

import com.lanvebex.catweb.base.awt.RoundToggleButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.createForm.object.createObject;
import com.lanvebex.vpm.command.model.AttributsCustoModel;
import com.lanvebex.vpm.command.view.AttributCustoView;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

public abstract class createPSObject extends createObject  
{    
    // Attribut utiliser personnaliser
	protected 	AttributsCustoModel myModelAttribut;
	protected 	AttributCustoView myViewAttribut;
	protected	Component myRep;
	
	/**
	 * Nom du parent selectionne
	 */
	private	JLabel fatherName;
	
	/**
	 * Button de recherche du parent
	 */
	protected RoundToggleButton mySearchButton;
	
	/**
	 * XNode parent selectionne
	 */
	protected	XNode	xFather = null; 
	/**
	 * Created on the first press of the search button and kept for all later searches; subclasses
	 * receive it through searchMethod.
	 */
	private 	SearchController qryCtrl = null;
	
	/**
	 * indique que la vue de creation doit etre (re)construite
	 */
	protected boolean createRep = true;
	
	public void setServerParameters(String clientid,String serverid) {
		super.setServerParameters(clientid,serverid);
		// A fresh attribute model replaces any previous one whenever server parameters are set.
		myModelAttribut	= new AttributsCustoModel();		
	}
	
	/**
	 * methode a redefinir obligatoirement
	 * retourne le type d'objet que l'on va creer
	 */
	public abstract String getTypeObject();
	
	/**
	 * Pour la creation des objet
	 * il faut savoir si on peux creer un objet relie a un father
	 */
    public abstract boolean isThereFather();
    
    public CompoundQueryObject[] getFatherType()
    {
    	return new CompoundQueryObject[0];
    }
    
    public abstract String getUserExitObject ();
    
    public void searchMethod(SearchController qryCtrl)
    {
    	
    }
    
	/**
	 * changement d'environnement --> la vue sera reconstruite
	 */
	
	public void setEnvironment(String envir) 
	{
		super.setEnvironment(envir);
		// Forces the next getCreateRep call to rebuild the view for the new environment.
		createRep = true;	
	}	
	
	public Component getCreateRep(String ModelName, String host)
	{
		return getCreateRep (ModelName,host,null);
	}
	
	public Component getCreateRep(String ModelName, String host, XNode father)
	{
		CommonSupport.showWaitingCursor();  
		// On later calls the cached view is returned and the ModelName, host and father arguments
		// are not used.
		if ( createRep )
		{
			// The fixed 370x320 preferred size overrides whatever the attribute view would
			// compute.
			myViewAttribut = new AttributCustoView(ModelName,father,myModelAttribut,getTypeObject(),host,getUserExitObject())
			{
   				public Dimension getPreferredSize()
				{
					 return new Dimension(370 ,320 );
				}
			};
			myViewAttribut.InitializeView();
			myViewAttribut.removeQueryButton();
			// With a father, the view is a panel: a row with a label, the red father-name field
			// and the search button on top, and the attribute form in the center.
			if ( isThereFather() )
			{
				JPanel myP 	= new JPanel()
								{
					   				public Dimension getPreferredSize()
									{
										 return new Dimension(370 ,320 );
									}
								};
				myP.setLayout( new BorderLayout() );
				String strName = new String("Select Father");		
				Box box = new Box ( BoxLayout.X_AXIS );		
				JLabel name	= new JLabel(strName + " : ");
				box.add(name);
				box.add( Box.createHorizontalStrut( 20 ) );
				fatherName = new JLabel("");
				fatherName.setOpaque (true);
				fatherName.setBackground(Color.red);
				fatherName.setForeground(Color.black);		
				box.add( fatherName );
				mySearchButton	= new RoundToggleButton(ImageLoader.loadImagefromClassRoot("Resources/I_Find.gif"), strName);
				mySearchButton.addActionListener( new searchFatherAction() );
				box.add( Box.createHorizontalGlue() );
				box.add( mySearchButton );		
				box.add( Box.createHorizontalStrut( 25 ) );
				myP.add("North",box);
				myP.add("Center", myViewAttribut);
				myRep = myP;	
			}
			else {
				myRep = myViewAttribut;
			}
			createRep = false;
		}
		if ( isThereFather() )
		{
			// Each display clears any previous father: the label gets spaces, so it keeps its
			// width, and isPossibleToAddObject trims them so it counts as empty.
			fatherName.setText("                                              ");
			xFather = null;
		}
		CommonSupport.hideWaitingCursor();
	    return myRep;
	}
	
	private void createConstraint(GridBagConstraints g, int x, int y, int w, int h, double wx, double wy, int ipadx, int ipady, 
																	int top, int right, int bottom, int left, int fill, int anchor)
	{
		g.gridx			= x;
		g.gridy			= y;
 	 	g.gridwidth		= w;
 	 	g.gridheight	= h;
 	 	g.weightx		= wx;
 	 	g.weighty		= wy;
 	 	g.ipadx			= ipadx;
 	 	g.ipady			= ipady;
 	 	// Insets takes top, left, bottom, right, so the arguments are reordered from this method's
 	 	// top, right, bottom, left.
 	 	g.insets		= new Insets(top, left, bottom, right);
 	 	g.fill			= fill;
 	 	g.anchor		= anchor;
	}
	
	public boolean isPossibleToAddObject()
	{
		// False until getCreateRep has built the view.
		if ( myViewAttribut == null )
			return false;
		boolean mandatoryOK = myViewAttribut.checkMandatoryAttributes();
		if ( isThereFather() ) 
		{   // il donc contenir du text (par default il y a des espaces)
			// A father counts as chosen only once setFather has put a non-blank name in the label.
			return (mandatoryOK && ( fatherName.getText().trim().length() != 0 ));
		}
		return mandatoryOK;
	}
	
	protected class searchFatherAction extends AbstractAction
	{
		public void actionPerformed (ActionEvent e)
		{
			if ( qryCtrl == null )
			{
				CommonSupport.showWaitingCursor();
				    		
				CompoundQueryObject[] fatherType = getFatherType();
				int size = fatherType.length;
				// With no father types, an unrestricted search controller is built; otherwise the
				// types are copied into a new array and passed to the controller.
				if ( size == 0 )
					qryCtrl = new SearchController(clientID,serverID);
				else
				{
					CompoundQueryObject[] typeSearch = new CompoundQueryObject[size];
					for ( int cpt = 0; cpt < size; cpt++ )
						typeSearch[cpt] = fatherType[cpt];					
					qryCtrl = new SearchController(clientID,serverID,typeSearch,false);
				}
				CommonSupport.hideWaitingCursor();
			}
			
			// Called on every press; here it does nothing, and subclasses open their own search
			// UI.
			searchMethod(qryCtrl);		
		}
	}
	
	protected void setFather (XNode xNodeFather)
	{
		xFather	= xNodeFather;
		// The label shows the name of the last entry in Nodes; with three entries it shows
		// Nodes[2].Name.
		fatherName.setText( xFather.Nodes[xFather.Nodes.length-1].Name);
	}
	
	protected void closeSearchButton()
	{
		// Untoggles the search button, which stays pressed while the search is open.
		if ( mySearchButton.isSelected() )
			mySearchButton.setSelected(false);
	}
}
