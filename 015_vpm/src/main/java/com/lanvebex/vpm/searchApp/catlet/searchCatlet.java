/*
 * Builds a search panel whose only view is a genericFilters tree of root filters named in
 * searchcatlet.properties, and serves as the VPMCurrentConfigContext handed to each root. The
 * constructor builds that view and places its GUI in the center. Product, configurable object and
 * action are stored and returned as given, while the other context queries return fixed values and
 * their setters ignore input.
 */
package com.lanvebex.vpm.searchApp.catlet;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.vpm.base.Filters.filterTreeNode;
import com.lanvebex.vpm.base.Filters.genericFilters;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.VpmXNodeInterface;

import java.awt.BorderLayout;
import java.io.IOException;

/**
 * Search catlet showing the root filters listed in its properties file.
 */
 public class searchCatlet extends JCATlet implements VPMCurrentConfigContext {

  /**
   * Root filters in root_1 .. root_n order; a slot stays null when its class cannot be found or
   * instantiated.
   */
  protected filterTreeNode[] masterFilters;
  
  protected VpmXNodeInterface myProduct = null;
  protected VpmXNodeInterface myConfigurableObject = null;
  protected XNode myAction = null;

  public searchCatlet() {
    // Initializes the CATlet Environment
    super(false);

    setLayout(new BorderLayout());
    views = new ViewInterface[1];
    views[0] = buildGenericFilters();
    add(BorderLayout.CENTER, views[0].getGUI());
  }
  
  /**
   * The context ID, current config and current context are all reported as null by this catlet.
   */
  public byte[] getCurrentContextID() {
	return null;
  }

  /**
   * Instantiates the root filter classes named root_1 .. root_n in the properties file.
   */
  protected ViewInterface buildGenericFilters() {

    // Starts empty so genericFilters still receives a non-null array if an IOException is thrown
    // before nbRoots is read.
    masterFilters = new filterTreeNode[0];

    try {
      ExtendedProperties prop = new ExtendedProperties("searchcatlet.properties");
      int nbRoots = prop.getIntProperty("nbRoots");
      masterFilters = new filterTreeNode[nbRoots];
      for (int i = 0; i < nbRoots; i ++) {
        try {
          // Property keys are 1-based: with nbRoots = 2 the loop reads root_1 and root_2 into
          // slots 0 and 1.
          Class rootClass = Class.forName(prop.getProperty("root_" + (i + 1)));
          masterFilters[i] = (filterTreeNode) rootClass.newInstance();
          // Each root gets this catlet as its context, so the product, configurable object and
          // action set here are what its context getters return.
          masterFilters[i].setCurrentConfigContext(this);
        } catch (InstantiationException e) {
          e.printStackTrace();
        } catch (IllegalAccessException e) {
          e.printStackTrace();
        } catch (ClassNotFoundException e) {
          e.printStackTrace();
        }

      }
    
    } catch (IOException e) {
      
      e.printStackTrace();
    }

    return new genericFilters(masterFilters);
  }

  public void activate() {
  }

 

  public void deactivate() {
  }


  public void cleanup() {
    
  }

	public XNode getAction() {
		return myAction;
	}

	public void setAction(XNode node) {
		myAction = node;
	}

	public VpmXNodeInterface getConfigurableObject() {
		return myConfigurableObject;
	}

	public void setConfigurableObject(VpmXNodeInterface object) {
		myConfigurableObject = object;
	}

	public Object getCurrentConfig() {
		return null;
	}

	public Object getCurrentContext() {
		return null;
	}

	public VpmXNodeInterface getCurrentProduct() {
		return myProduct;
	}

	public void setCurrentProduct(VpmXNodeInterface object) {
		myProduct = object;
	}

	public String getCHName() {
		return "";
	}
	
	public void setCHName(String aCHName) {
	}
	
	public boolean getIsCopsLoaded() {
		return false;
	}
	
	public void setIsCopsLoaded(boolean anIsCopsLoaded) {
	}
}
