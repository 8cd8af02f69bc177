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

/**
Abstract class to define a class which can 
create an object in the product structure.

Centralize the attribute view and 
search button management
*/
public abstract class createPSObject extends createObject {

	/** 
	Variables related to the attribute viewer
	*/
	protected AttributsCustoModel myModelAttribut;
	protected AttributCustoView myViewAttribut;
	protected Component myRep;

	/** 
	Variables related to the search dialog box
	*/
	// this is the Xnode of the selected father in the search
	protected XNode xFather = null;
	// label showing the name of the selected father
	private JLabel fatherName;
	// toggle button to select the father
	protected RoundToggleButton mySearchButton;
	// update in case of search tool
	private SearchController qryCtrl = null;
	// whether the panel must be (re)built
	protected boolean createRep = true;

	/** 
	Initialization of the model
	*/
	public void setServerParameters(String clientID, String serverID) {
		// Each call replaces the attribute model, so values held by a previous model are dropped.
		super.setServerParameters(clientID, serverID);

		// create the model
		myModelAttribut = new AttributsCustoModel();
	}

	/** 
	@return the VPM type in ENOVIA
	*/
	// to be defined for each object
	public abstract String getTypeObject();

	/**
	@return Class name to use during the user exit
	*/
	public abstract String getUserExitObject();

	/**
	true of the object has a father
	*/
	public abstract boolean isThereFather();

	/** 
	@return All possible types which can be the father
	of the currently created object
	*/
	public CompoundQueryObject[] getFatherType() {
		return new CompoundQueryObject[0];
	}

	/** 
	Method which initialize search tool
	*/
	public void searchMethod(SearchController qryCtrl) {
	}

	/**
	Set the environment
	*/
	public void setEnvironment(String env) {
		super.setEnvironment(env);
		// A new environment forces the panel to be rebuilt on the next getCreateRep call.
		createRep = true;
	}

	/**
	@return Attribute viewer giving access to the interface
	*/
	public Component getCreateRep(String banner, String service) {
		return getCreateRep(banner, service, null);
	}

	/**
	@return Attribute viewer giving access to the interface
	*/
	public Component getCreateRep(String banner, String service, XNode xFather) {
		CommonSupport.showWaitingCursor();
		// The panel is built only while createRep is true. Otherwise the cached myRep is returned,
		// and the banner, service and xFather arguments are not used.
		if(createRep) {
			// creation of the panel where is located the entity attribut
			myViewAttribut = new AttributCustoView(banner, xFather, myModelAttribut, getTypeObject(), service, getUserExitObject()){
				public Dimension getPreferredSize() { return new Dimension(370, 320); }
			};
			myViewAttribut.InitializeView();
			// hide query button
			myViewAttribut.removeQueryButton();

			// With a father, the attribute view sits in the Center of a panel whose North row
			// holds the father label and the search toggle.
			if (isThereFather()) {
				JPanel newPanel = new JPanel(){
					public Dimension getPreferredSize() { return new Dimension(370, 320); }
				};
				newPanel.setLayout(new BorderLayout());
				String tram = new String("Select Father");

				Box fenetre = new Box(BoxLayout.X_AXIS);
				fenetre.add(new JLabel(tram+" : "));
				fenetre.add(Box.createHorizontalStrut(20));
				fatherName = new JLabel("");
				fatherName.setOpaque(true);
				fatherName.setBackground(Color.red);
				fatherName.setForeground(Color.black);
				fenetre.add(fatherName);
				// Create button
				mySearchButton = new RoundToggleButton(ImageLoader.loadImagefromClassRoot("Resources/I_Find.gif"), tram);
				mySearchButton.addActionListener(new searchFatherAction(this));
				fenetre.add(Box.createHorizontalGlue());
				fenetre.add(mySearchButton);
				fenetre.add(Box.createHorizontalStrut(25));

				newPanel.add("North", fenetre);
				newPanel.add("Center",myViewAttribut);
				myRep = newPanel;
			}
			else
				myRep = myViewAttribut;
			// Later calls reuse myRep until setEnvironment sets createRep again.
			createRep = false;
		}
		// fatherName exists only when isThereFather() was true at build time. Its text is reset on
		// every call, so a father chosen earlier no longer shows.
		if (isThereFather()) {
			// other fields can have change, so we put this field in
			// inittialize state
			fatherName.setText("                                              ");
		}
		CommonSupport.hideWaitingCursor();
		return myRep;
	}

	private void createConstraint(GridBagConstraints c, int nX, int nY, int nWidth, int nHeight,
		double w, double h, int ipadX, int ipadY, int nTop, int nRight, int nBottom, int nLeft, int fill,
		int nAnchor){
		c.gridx = nX;
		c.gridy = nY;
		c.gridwidth = nWidth;
		c.gridheight = nHeight;
		c.weightx = w;
		c.weighty = h;
		c.ipadx = ipadX;
		c.ipady = ipadY;
		// Insets takes top, left, bottom, right, so the arguments are reordered from this method's
		// top, right, bottom, left order.
		c.insets = new Insets(nTop, nLeft, nBottom, nRight);
		c.fill = fill;
		c.anchor = nAnchor;
	}

	// Verify if it is possible to add the object in the tree
	public boolean isPossibleToAddObject(){
		// This returns false before getCreateRep has built the view.
		if(this.myViewAttribut == null)return false;
		// This returns true if checkMandatoryAttributes() is true and, when a father is required,
		// the label text is not blank. fatherName is read only in the father case.
		if(this.myViewAttribut.checkMandatoryAttributes() &&
			 !(isThereFather() && fatherName.getText().trim().length()==0))
			return true;
		else
			return false;
	}

	/** 
	Class to define the behavior when entering in the search dialog box
	*/
	protected static class searchFatherAction extends AbstractAction {
		private final createPSObject owner;
		
		protected searchFatherAction(createPSObject h) {
			super();
			owner = h;
		}
		
		public void actionPerformed(ActionEvent e) {
			// The controller is created on the first click and reused afterwards, so
			// getFatherType() is read only once per instance.
			if(owner.qryCtrl == null){
				CommonSupport.showWaitingCursor();
				CompoundQueryObject[] fatherType = owner.getFatherType();
				int len = fatherType.length;
				if (len!=0) {
					// The controller receives a copy of the father type array.
					CompoundQueryObject[] tmpObjects = new CompoundQueryObject[len];
					for(int ii=0;ii<len;ii++)
						tmpObjects[ii] = fatherType[ii];
					owner.qryCtrl = new SearchController(owner.clientID,owner.serverID,tmpObjects,false);
				}
				else
					owner.qryCtrl = new SearchController(owner.clientID,owner.serverID);
				CommonSupport.hideWaitingCursor();
			}
			owner.searchMethod(owner.qryCtrl);
		}
	}

	/**
	Set the father of the objet
	*/		
	protected void setFather(XNode xFather) {
		this.xFather = xFather;
		// The label shows the Name of the last node in Nodes, so Nodes must be non-empty.
		this.fatherName.setText(this.xFather.Nodes[this.xFather.Nodes.length-1].Name);
	}

	/** 
	When a search is done (or cancelled), make sure that
	the toggle button is unselected
	*/
	protected void closeSearchButton() {
		// Unselects the toggle so the next click starts a new search.
		if (mySearchButton.isSelected()) {
			mySearchButton.setSelected(false);
		}
	}
}
