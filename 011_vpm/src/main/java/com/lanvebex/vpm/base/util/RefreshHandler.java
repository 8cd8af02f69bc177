package com.lanvebex.vpm.base.util;

/**
 * Does the refresh the user chose in a GenericRefreshDialog: from the client's cache, or from the
 * database.
 */
public interface RefreshHandler
{
	public void performLocalRefresh();

	public void performDatabaseRefresh();
}
