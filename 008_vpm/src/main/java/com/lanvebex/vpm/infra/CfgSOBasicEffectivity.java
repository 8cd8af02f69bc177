package com.lanvebex.vpm.infra;

import com.lanvebex.CATContainerModule.CATIContainer;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecStartUpNotFoundException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATISessionManagment;
import com.lanvebex.vpm.config.services.CfgQueryContainer;
import com.lanvebex.vpm.config.services.CfgSOManager;

public class CfgSOBasicEffectivity extends CATSpecObject {

	/**
	 * Set the interval for the Effectivity. Interval can be a Range or a DateRange
	 * 
	 * @param interval
	 *            The interval
	 */
	public void setInterval(CfgSOInterval interval) {
		// Stored under the attribute name "interval". getInterval reads the same name, so both
		// must change together.
		CfgSOManager.setSOValue(this, "interval", interval);
	}

	/**
	 * Return the interval of the Effectivity. Interval can be a Range or a
	 * DateRange
	 * 
	 * @return The interval
	 */
	public CfgSOInterval getInterval() {
		// Nothing in this class sets a default, so this returns whatever the manager holds when
		// setInterval was never called.
		return (CfgSOInterval) CfgSOManager.getSOValue(this, "interval");
	}

	/**
	 * Set the specification expression
	 * 
	 * @param specExp
	 *            The specification expression
	 */
	public void setSpecExpression(CfgSOSpecExpression specExp) {
		CfgSOManager.setSOValue(this, "specexpr", specExp);
	}

	/**
	 * Return the specification expression
	 * 
	 * @return the specification expression
	 */
	public CfgSOSpecExpression getSpecExpression() {
		return (CfgSOSpecExpression) CfgSOManager.getSOValue(this, "specexpr");
	}

	/**
	 * Return the string representation of the Effectivity object
	 * 
	 * @return the Effectivity string representation
	 */
	public String toString() {
		// Produces "{<interval> AND <expression>}", for example "{[3,5] AND <expr>}". Both
		// attributes must have been set before this is called.
		StringBuffer result = new StringBuffer();
		CfgSOInterval itv = getInterval();
		CfgSOSpecExpression exp = getSpecExpression();
		result.append("{");
		result.append(itv.toString());
		result.append(" AND ");
		result.append(exp.toString());
		result.append("}");
		return result.toString();
	}

	/**
	 * Creation
	 */
	public static CfgSOBasicEffectivity create() {
		// Stays null when the startup lookup fails. Callers must check for null.
		CfgSOBasicEffectivity effectivity = null;

		// Retrieve the matrix container !
		CATIContainer container = CfgQueryContainer.getMatrixContainer();
		try {
			// The startup is looked up by the same nickname for both name arguments. The instance
			// is created in the matrix container under the name "BasicEffectivity".
			effectivity = (CfgSOBasicEffectivity) ((CATISessionManagment) container).getSession()
					.findStartUp("CfgSOBasicEffectivity", "CfgSOBasicEffectivity", container)
					.instanciate("BasicEffectivity", container);
		} catch (CATSpecStartUpNotFoundException e) {
			System.err.println("Startup CfgSOBasicEffectivity not found !!!!");
			e.printStackTrace();
		}
		return effectivity;
	}

	/**
	 * Create an Effectivity object
	 */
	public static CfgSOBasicEffectivity create(CfgSOInterval interval, CfgSOSpecExpression specExp) {
		// Builds the object first and then fills in values. A null argument leaves that attribute
		// unset instead of clearing it.
		CfgSOBasicEffectivity effectivity = create();

		// Only do it if Everything ok !
		if (null != effectivity) {
			if (null != interval) {
				effectivity.setInterval(interval);
			}

			if (null != specExp) {
				effectivity.setSpecExpression(specExp);
			}
		}

		return effectivity;
	}
}
