package com.lanvebex.vpm.base.link;

/**
 * Configuration context that also names the product editor session it comes from: the index of
 * the editor's product context and the editor's base CATlet name.
 */
public interface VPMCurrentConfigContext2 extends VPMCurrentConfigContext {

	public int getCurrentContextIndex();

	public String getCurrentPESessionID();
}
