/*
 * Base Swing tree node for the link tree. It stores a father XNode, server marker and host
 * strings, and an enable flag. openLink is an empty hook that subclasses override to load their
 * children on expansion.
 */
package com.lanvebex.vpm.base.link;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import javax.swing.tree.DefaultMutableTreeNode;

public class linkObject extends DefaultMutableTreeNode
{
	
	protected XNode objectFather;
	protected String markerServer, hostServer;
	private boolean enableNode=true;
	
	public linkObject()
	{
		objectFather = null;
	}
	
	public void setEnableNode(boolean enabledNode)
	{
		enableNode=enabledNode;
	}
	
	public boolean isEnableNode()
	{
		return enableNode;
	}
	
	public void setServerParameter(String MarkerServer, String HostServer)
	{
		markerServer=MarkerServer;
		hostServer=HostServer;
	}
	
	public void setFaher(XNode objectFather)
	{
		// The XNode is stored as the user object too, because renderers read it through
		// getUserObject.
		this.objectFather=objectFather;
		setUserObject(objectFather);
		
	}
	
	public void openLink()
	{
		
	}
	
	public String getTypeIcon()
	{
		return "";
	}
	
	
}
