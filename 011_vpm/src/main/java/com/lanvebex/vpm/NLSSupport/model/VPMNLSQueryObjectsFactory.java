package com.lanvebex.vpm.NLSSupport.model;

/**
 * Gives the query objects model of the session; every caller shares the same one.
 */
public class VPMNLSQueryObjectsFactory
{
	private static VPMNLSQueryObjectsModel model = null;

	public VPMNLSQueryObjectsFactory()
	{
	}

	public VPMNLSQueryObjectsModel getQueryObjectsModel()
	{
		synchronized (VPMNLSQueryObjectsFactory.class)
		{
			if (model == null)
				model = new VPMNLSQueryObjectsModel();
			return model;
		}
	}
}
