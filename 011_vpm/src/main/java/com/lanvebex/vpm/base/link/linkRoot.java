/*
 * Root node of the link tree. Its label is the name of the last node in its father XNode's path,
 * and it is empty until a non-null father is set.
 */
package com.lanvebex.vpm.base.link;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

public class linkRoot extends linkObject{
	private String repName = "";
	public linkRoot(){

	}
	public void setFaher(XNode faher){
		super.setFaher(faher);
		if (faher != null){
			int size = faher.Nodes.length;
			repName = faher.Nodes[size-1].Name;	
		}
	}
	
	public String toString(){
		return repName;
	}
}
