package com.lanvebex.vpm.product.command.view;

import com.lanvebex.vpm.config.impl.CfgNVServices;
import com.lanvebex.vpm.idl_interfaces.SpecExpression;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;

import java.util.Vector;

/**
 * The effectivity of an object in one domain: rows of normal values (a row is an "and" of
 * values, the rows are "or"ed), the specification expression typed for it, and the specification
 * expressions read from the server, one per row.
 */
public class DomainEffectivityValues {

	private NormalValue[][] effectivity;
	private String domain;
	private String expression;
	private SpecExpression[] specExpressions = new SpecExpression[0];

	public DomainEffectivityValues(NormalValue[][] effectivity, String domain) {
		this(effectivity, domain, "");
	}

	public DomainEffectivityValues(NormalValue[][] effectivity, String domain, String expression) {
		this.effectivity = (effectivity != null) ? effectivity : new NormalValue[0][];
		this.domain = domain;
		this.expression = expression;
	}

	/**
	 * @param rows one Vector of NormalValue per row
	 */
	public DomainEffectivityValues(Vector[] rows, String domain) {
		this(toArray(rows), domain, "");
	}

	private static NormalValue[][] toArray(Vector[] rows) {
		NormalValue[][] result = new NormalValue[(rows != null) ? rows.length : 0][];
		for (int i = 0; i < result.length; i++) {
			result[i] = new NormalValue[(rows[i] != null) ? rows[i].size() : 0];
			if (rows[i] != null)
				rows[i].copyInto(result[i]);
		}
		return result;
	}

	public String getDomain() {
		return domain;
	}

	public NormalValue[][] getEffectivity() {
		return effectivity;
	}

	public String getExpression() {
		return expression;
	}

	public SpecExpression[] getSpecExpressions() {
		return specExpressions;
	}

	public void setSpecExpressions(SpecExpression[] expressions) {
		specExpressions = (expressions != null) ? expressions : new SpecExpression[0];
	}

	/**
	 * Writes the domain and its values on the standard output.
	 */
	public void print() {
		System.out.println("Domain " + domain + " (" + effectivity.length + " rows) " + expression);
		for (int i = 0; i < effectivity.length; i++)
			for (int j = 0; j < effectivity[i].length; j++)
				System.out.println("  NV[" + i + "][" + j + "]=" + CfgNVServices.dumpNormalValue(effectivity[i][j]));
	}
}
