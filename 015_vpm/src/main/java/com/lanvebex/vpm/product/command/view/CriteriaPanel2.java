package com.lanvebex.vpm.product.command.view;

import com.lanvebex.catweb.base.catlet.ICATlet;

import java.util.StringTokenizer;

/**
 * Criteria of the find command: the types are given by name, and several values may be looked
 * for at once, separated by ';'.
 */
public class CriteriaPanel2 extends CriteriaPanel {

	public CriteriaPanel2(String[] types, ICATlet catlet) {
		super(types, catlet);
	}

	public String getTypeObject() {
		return (String) super.getTypeObject();
	}

	/**
	 * The values typed, without blanks around them; empty when none.
	 */
	public String[] getCriteriaValues() {
		StringTokenizer st = new StringTokenizer(getCriteriaValue(), ";");
		String[] values = new String[st.countTokens()];
		for (int i = 0; i < values.length; i++)
			values[i] = st.nextToken().trim();
		return values;
	}
}
