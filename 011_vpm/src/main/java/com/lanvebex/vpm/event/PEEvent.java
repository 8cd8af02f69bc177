package com.lanvebex.vpm.event;

import com.lanvebex.catweb.base.event.BusEvent;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * Bus event of a product editor session: catlet is the editor's base name (its session id),
 * typeAction 2 when the editor closes, 3 when a product is loaded in it.
 */
public class PEEvent
	extends BusEvent {
	  private String catlet ;
	  private XNode node = null ;
	  private XNode father = null ;
	  private int typeAction ;

	  public PEEvent (Object source, String catlet, int typeAction)
		{
		  super (source, "PRODUCT_EDITOR_SESSION", null) ;
		  this.catlet = catlet ;
		  this.typeAction = typeAction ;
		}

	  public PEEvent (Object source, String catlet, XNode node, XNode father, int typeAction)
		{
		  this (source, catlet, typeAction) ;
		  this.node = node ;
		  this.father = father ;
		}

	  public String getCatlet () {return catlet ;}
	  public XNode getNode () {return node ;}
	  public XNode getFather () {return father ;}
	  public int getCurrentType () {return typeAction ;}
	}
