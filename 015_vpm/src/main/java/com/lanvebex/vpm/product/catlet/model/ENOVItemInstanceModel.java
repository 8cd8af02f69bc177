package com.lanvebex.vpm.product.catlet.model;

import com.lanvebex.enovdesktopappli.vdk0appli.interfaces.ENOVIItemInstanceModel;

/**
 * The item instance model of a product editor as the other desktop applications see it.
 */
public class ENOVItemInstanceModel implements ENOVIItemInstanceModel {

	private ItemInstanceModel model;

	public ENOVItemInstanceModel(ItemInstanceModel model) {
		this.model = model;
	}
}
