package com.lanvebex.vpm.NLSSupport.model;

/**
 * Gives the attribute filter model of the session; every caller shares the same one.
 */
public class VPMNLSAFMFactory
{
	private static VPMNLSAttributeFilterModel model = null;

	public VPMNLSAFMFactory()
	{
	}

	public static synchronized VPMNLSAttributeFilterModel getAttributeFilterModel()
	{
		if (model == null)
			model = new VPMNLSAttributeFilterModel();
		return model;
	}
}
