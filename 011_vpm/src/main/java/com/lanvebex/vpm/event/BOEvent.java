package com.lanvebex.vpm.event;

import com.lanvebex.catweb.base.event.BusEvent;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.util.GenericContainer;
import com.lanvebex.vpm.filter.CompoundContainer;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * Bus event tagged "BO" sent to the editor instance named by instanceName: the business objects
 * to open, the object each one was selected under (same index, null entries allowed), and the
 * configuration context, compound filter and DMU filter they were selected in. Context and filters
 * may be null.
 */
public class BOEvent
	extends BusEvent {

	  private XNode[] bos ;
	  private XNode[] origins ;
	  private VPMCurrentConfigContext currentConfigContext ;
	  private CompoundContainer compoundContainer ;
	  private GenericContainer dmuFilter ;

	  public BOEvent (Object source, String instanceName, XNode[] bos, XNode[] origins,
			  VPMCurrentConfigContext context,
			  CompoundContainer compoundContainer, GenericContainer dmuFilter)
		{
		  super (source, "BO", instanceName) ;

		  this.bos = bos ;
		  this.origins = origins ;
		  this.currentConfigContext = context ;
		  this.compoundContainer = compoundContainer ;
		  this.dmuFilter = dmuFilter ;
		}

	  /**
	   * The first object, or null when there is none.
	   */
	  public XNode getBO ()
		{
		  if (bos == null || bos.length == 0) return null ;
		  return bos[0] ;
		}
	  public XNode[] getBOs () {return bos ;}
	  public XNode[] getOrigins () {return origins ;}
	  public VPMCurrentConfigContext getCurrentConfigContext () {return currentConfigContext ;}
	  public CompoundContainer getCompoundContainer () {return compoundContainer ;}
	  public GenericContainer getDMUFilter () {return dmuFilter ;}
	}
