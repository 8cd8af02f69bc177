package com.lanvebex.vpm.product.command.issuedfrom;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.VpmCorbaNode;

/**
 * The <code>EvolutionDoc</code> class is the <code>VpmCorbaNode</code> of a document revision
 * in the father evolution tree of the IssuedFrom command.
 */
public class EvolutionDoc extends VpmCorbaNode
{
	/** Constructor */
	public EvolutionDoc(XNode xNode)
	{
		super(xNode);
	}
}
