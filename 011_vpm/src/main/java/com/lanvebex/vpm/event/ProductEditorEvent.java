package com.lanvebex.vpm.event;

import com.lanvebex.catweb.base.event.BusEvent;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;

/**
 * Bus event tagged "PRODUCT_EDITOR": opens either a product root class (with an optional
 * configurable object, configuration handler name and product specification) or a saved context
 * given by its UUID. The addressed editor is set with setInstanceName.
 */
public class ProductEditorEvent
	extends BusEvent {

	  private Node productRootClass = null ;
	  private byte[] contextUUID = null ;
	  private Node cv = null ;
	  private String ch = null ;
	  private Node ps = null ;
	  private String action = null ;

	  public ProductEditorEvent (Object source, Node productRootClass)
		{
		  super (source, "PRODUCT_EDITOR", null) ;
		  this.productRootClass = productRootClass ;
		}

	  public ProductEditorEvent (Object source, byte[] contextUUID)
		{
		  super (source, "PRODUCT_EDITOR", null) ;
		  this.contextUUID = contextUUID ;
		}

	  public Node getProductRootClass () {return productRootClass ;}
	  public byte[] getContextUUID () {return contextUUID ;}
	  public Node getCV () {return cv ;}
	  public void setCV (Node cv) {this.cv = cv ;}
	  public String getCH () {return ch ;}
	  public void setCH (String ch) {this.ch = ch ;}
	  public Node getPS () {return ps ;}
	  public void setPS (Node ps) {this.ps = ps ;}
	  /**
	   * Name of the action to make current once the context is loaded; null when none.
	   */
	  public String getAction () {return action ;}
	  public void setAction (String action) {this.action = action ;}
	}
