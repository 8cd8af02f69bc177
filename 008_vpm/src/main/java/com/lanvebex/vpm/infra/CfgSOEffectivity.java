package com.lanvebex.vpm.infra;

import com.lanvebex.CATContainerModule.CATIContainer;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoValueSetException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecStartUpNotFoundException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrAccess;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATISessionManagment;
import com.lanvebex.vpm.config.services.CfgQueryContainer;
import com.lanvebex.vpm.config.services.CfgSOManager;

public class CfgSOEffectivity extends CATSpecObject {

	/**
	 * Add an Effectivity expression to the effectivity.
	 * 
	 * @param bas
	 *            The Effectivity expression
	 */
	public void addEffectivity(CfgSOBasicEffectivity bas) {
		if (null != bas) {
			// Adds one entry to the "effbas" list. A null argument is ignored.
			CfgSOManager.setSOListValue(this, "effbas", bas, 0);
		}
	}

	/**
	 * Add a list of Effectivity expressions to the effectivity.
	 * 
	 * @param effLst
	 *            The list of effectivity expressions to add.
	 */
	public void addEffectivity(CfgSOBasicEffectivity[] effLst) {
		// A null or empty array adds nothing.
		if (null != effLst && 0 != effLst.length) {
			int lg = effLst.length;
			try {
				CATISpecAttrAccess attrAccess = this;
				CATISpecAttrKey attrKey = attrAccess.getAttrKey("effbas");
				// Entries are added in array order. If one call throws, the entries added before
				// it stay in the list.
				for (int ind = 0; ind < lg; ind++) {
					attrAccess.setSpecObject(attrKey, effLst[ind], 0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Set the Effectivity with a set of Effectivities.
	 * 
	 * @param effLst
	 *            The Effectivity expression list
	 */
	public void setEffectivity(CfgSOBasicEffectivity[] effLst) {
		// Clear attribute and add the list
		CfgSOManager.clearAttr(this, "effbas");
		// Runs after the clear, so the new array replaces the old list. A null or empty array
		// leaves the list empty.
		addEffectivity(effLst);
	}

	/**
	 * Return the list of Effectivity
	 * 
	 * @return The list of effectivity
	 */
	public CfgSOBasicEffectivity[] getEffectivity() {
		CfgSOBasicEffectivity[] result = null;
		try {
			CATISpecAttrAccess attrAccess = this;
			CATISpecAttrKey attrKey = attrAccess.getAttrKey("effbas");
			// The list is read with 1-based indices, which is why entry ind goes into slot ind -
			// 1.
			int num = attrAccess.getListSize(attrKey);
			// Create an array for the effectivity expression list storage !
			result = new CfgSOBasicEffectivity[num];
			for (int ind = 1; ind <= num; ind++) {
				result[ind - 1] = (CfgSOBasicEffectivity) attrAccess.getSpecObject(attrKey, ind);
			}
		} catch (CATSpecNoValueSetException exceptNoVal) {
			// An attribute that was never set is reported as an empty array. Any other failure
			// leaves result null, so callers must handle both cases.
			result = new CfgSOBasicEffectivity[0];
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Return the domain of the Effectivity Object
	 * 
	 * @return The domain of the Effectivity Object
	 */
	public String getDomain() {
		// The domain is a plain string attribute. It is independent of the "effbas" list.
		return CfgSOManager.getStringValue(this, "effdom");
	}

	/**
	 * Set the domain of the Effectivity Object
	 * 
	 * @param dom
	 *            The domain of the Effectivity Object
	 */
	public void setDomain(String dom) {
		CfgSOManager.setStringValue(this, "effdom", dom);
	}

	/**
	 * Return the string representation of the Effectivity object
	 * 
	 * @return the Effectivity string representation
	 */
	public String toString() {
		// Get the number of Effectivity in the list
		StringBuffer result = new StringBuffer();
		// A null list and an empty list both produce "".
		CfgSOBasicEffectivity[] lst = getEffectivity();
		int num = (null != lst) ? lst.length : 0;
		if (0 != num) {
			// Add first object ....
			result.append(lst[0].toString());
			for (int ind = 1; ind < num; ind++) {
				// Entries are joined as alternatives, for example "{[1,3] AND a} OR {[5,oo] AND
				// b}".
				result.append(" OR ");
				result.append(lst[ind].toString());
			}
		}
		return result.toString();
	}

	/**
	 * Creation
	 */
	public static CfgSOEffectivity create() {
		// Stays null when the startup lookup fails.
		CfgSOEffectivity effectivity = null;

		// Retrieve the Matrix container !
		CATIContainer container = CfgQueryContainer.getMatrixContainer();
		try {
			effectivity = (CfgSOEffectivity) ((CATISessionManagment) container).getSession()
					.findStartUp("CfgSOEffectivity", "CfgSOEffectivity", container).instanciate("Effectivity", container);
		} catch (CATSpecStartUpNotFoundException e) {
			System.err.println("Startup CfgSOEffectivity not found !!!!");
			e.printStackTrace();
		}

		return effectivity;
	}

	/**
	 * Create an Effectivity object
	 */
	public static CfgSOEffectivity create(String dom, CfgSOBasicEffectivity[] cjncLst) {
		CfgSOEffectivity effectivity = create();
		if (null != effectivity) {
			// Set the domain and the effectivity list !
			effectivity.setDomain(dom);
			effectivity.setEffectivity(cjncLst);
		}
		return effectivity;
	}
}
