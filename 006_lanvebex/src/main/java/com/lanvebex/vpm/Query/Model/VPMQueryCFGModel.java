package com.lanvebex.vpm.Query.Model;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.servercomm.config.ConfigServer;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.util.Vector;

/**
 * Configuration data the query dialogs show for a product root class: its configurable views and
 * the specifications of its configuration tree.
 */
public class VPMQueryCFGModel extends VpmModel
{
	public static Trace VPMQueryTrace = Trace.getInstance("Query_Trace");

	private ConfigServer configRef = null;

	public VPMQueryCFGModel(String curapp, String host)
	{
		super(curapp, host);
	}

	private ConfigServer getConfigRef()
	{
		if (configRef == null)
			configRef = new ConfigServer();
		return configRef;
	}

	/**
	 * The configurable views (Nodes) of the product, empty when it has none; null on error.
	 */
	public Vector getCVForPRC(XNode prc)
	{
		if (prc == null)
			return null;
		Vector cvs = new Vector();
		CommonSupport.showWaitingCursor();
		try
		{
			XNode[] res = getConfigRef().getCVFromPRC(new XNode[] { prc });
			for (int i = 0; res != null && i < res.length; i++)
				if (res[i] != null && res[i].Nodes != null && res[i].Nodes.length > 0)
					cvs.addElement(res[i].Nodes[0]);
		}
		catch (ENOVGeneralException e)
		{
			VPMQueryTrace.println("VPM : getCVForPRC -> " + e);
			VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());
			cvs = null;
		}
		finally
		{
			CommonSupport.hideWaitingCursor();
		}
		return cvs;
	}

	/**
	 * Names of the specifications in the configuration tree of the product; null on error.
	 */
	public String[] getSpecsForPRC(XNode prc)
	{
		if (prc == null || prc.Nodes == null || prc.Nodes.length == 0)
			return null;
		Vector names = new Vector();
		CommonSupport.showWaitingCursor();
		try
		{
			Node[] tree = getConfigRef().getConfigTree(prc.Nodes[0]);
			for (int i = 0; tree != null && i < tree.length; i++)
				if ("ENOVIA_SPECIFICATION".equals(tree[i].Type) && !names.contains(tree[i].Name))
					names.addElement(tree[i].Name);
		}
		catch (ENOVGeneralException e)
		{
			VPMQueryTrace.println("VPM : getSpecsForPRC -> " + e);
			VpmUtilities.displayVPMErrorDialog(e.getENOVIMessages());
			return null;
		}
		finally
		{
			CommonSupport.hideWaitingCursor();
		}
		String[] res = new String[names.size()];
		names.copyInto(res);
		return res;
	}
}
