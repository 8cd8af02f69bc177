package com.lanvebex.vpm.Query.Model;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.product.catlet.model.AliasModel;

/**
 * Query helpers shared by the creation forms.
 */
public class VPMQueryUtilities
{
	private static AliasModel aliasModel = null;

	/**
	 * The query object of the type in the environment (its alias is the type's name for the
	 * user), or null when the environment has none.
	 */
	public static synchronized CompoundQueryObject getAlias(String type, String environment)
	{
		if (aliasModel == null)
			aliasModel = new AliasModel(CommonSupport.getClientId(), CommonSupport.getServerHost());
		return aliasModel.getAlias(type, environment);
	}
}
