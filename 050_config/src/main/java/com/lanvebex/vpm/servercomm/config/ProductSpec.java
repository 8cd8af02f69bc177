/*
 * Holds a product's base node together with its spec tree, normal values, domain string and one
 * boolean flag, each set and returned by plain assignment with no checks.
 */
package com.lanvebex.vpm.servercomm.config;

import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

public class ProductSpec  {
	private XNode basePS = null; 
	private Node[] specTree = null;
	private NormalValue[] normalValues = null;
	private String domain;
	private boolean HideUnsolvedOpMode = false;
	
	/**
	 * Only basePS is set here, so specTree, normalValues and domain stay null and the flag stays
	 * false until their setters run.
	 */
	public ProductSpec(XNode basePS){
		this.basePS = basePS;
	}
	
	/**
	 * Chains to the one-argument constructor for basePS, then sets the other three values as
	 * passed.
	 */
	public ProductSpec(XNode basePS, Node[] specTree, NormalValue[] normalValues, String domain){
		this(basePS);
		this.specTree = specTree;
		this.normalValues = normalValues;
		this.domain = domain;
		this.HideUnsolvedOpMode = false;
	}

	public void setBasePS(XNode basePS) {
		this.basePS = basePS;
	}

	public XNode getBasePS() {
		return basePS;
	}

	public void setSpecTree(Node[] specTree) {
		this.specTree = specTree;
	}

	public Node[] getSpecTree() {
		return specTree;
	}

	public void setNormalValues(NormalValue[] normalValues) {
		this.normalValues = normalValues;
	}

	public NormalValue[] getNormalValues() {
		return normalValues;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getDomain() {
		return domain;
	}
	
	/**
	 * The flag is stored in HideUnsolvedOpMode, and getUnsolvedOpMode returns that field's value
	 * as set.
	 */
	public void setUnsolvedOpMode(boolean unsolvedOpMode){
		this.HideUnsolvedOpMode = unsolvedOpMode;
	}
	
	public boolean getUnsolvedOpMode(){
		return HideUnsolvedOpMode;
	}	

	
}
