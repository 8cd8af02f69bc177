package com.lanvebex.vpm.product.command.view;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.GenericContainer;
import com.lanvebex.vpm.idl_interfaces.GeneralPredicate;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.FilterValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.interfaces.PredicateServicesInterface;
import com.lanvebex.vpm.util.NormalValueSerialize;

import java.util.Vector;

import org.omg.CORBA.Any;

/**
 * Configuration filter built from the GenericContainer a ConfigFilter saved (its "Extended"
 * class): only getFilterValue yields a value, the filter value ConfigFilter.createFilter gives
 * for the same settings; getFilterAny and getPredicate return null.
 */
public class ConfigFilterExtended implements PredicateServicesInterface
{
	public FilterValue myValue = null;

	protected Trace cmdTrace = null;

	public ConfigFilterExtended(GenericContainer b)
	{
		cmdTrace = Trace.getInstance("GenericSave");
		cmdTrace.println(" ==> ConfigFilterExtended", 10);

		// A missing or empty mode is the modifications mode, as when the filter is displayed again.
		String mode = (String) b.getInTheList("ECO_FILTER_MODE");
		if (mode == null || mode.equals(""))
			mode = "MODIFICATIONS";
		String[] modifs = (String[]) b.getInTheList("Modifs");
		if (modifs == null || !mode.equals("MODIFICATIONS"))
			modifs = new String[0];
		String ecoName = (String) b.getInTheList("ECO_NAME");
		if (ecoName == null || !mode.equals("ECO_SPECIFIED"))
			ecoName = "";

		Vector olds = (Vector) b.getInTheList("Effectivities");
		NormalValue[] values = new NormalValue[(olds == null) ? 0 : olds.size()];
		for (int i = 0; i < values.length; i++)
		{
			NormalValueSerialize nvs = (NormalValueSerialize) olds.elementAt(i);
			values[i] = new NormalValue(nvs.getDates(), nvs.getRanges(), nvs.getSpecs(), nvs.getStartMileStoneName(), nvs.getEndMileStoneName());
		}

		Integer filterMode = (Integer) b.getInTheList("FilterMode");
		myValue = new FilterValue((String) b.getInTheList("COName"), modifs, values, (String) b.getInTheList("Domain"), mode, ecoName,
				(filterMode == null) ? 0 : filterMode.intValue(), Boolean.TRUE.equals(b.getInTheList("Filter150Mode")),
				Boolean.TRUE.equals(b.getInTheList("FilterHideUnsolvedOpMode")));
		cmdTrace.println(" <== ConfigFilterExtended", 10);
	}

	/**
	 * Not implemented
	 */
	public Any getFilterAny()
	{
		return null;
	}

	/**
	 * Not implemented
	 */
	public GeneralPredicate getPredicate()
	{
		return null;
	}

	public FilterValue getFilterValue()
	{
		return myValue;
	}

	public String toString()
	{
		return "ConfigFilter";
	}
}
