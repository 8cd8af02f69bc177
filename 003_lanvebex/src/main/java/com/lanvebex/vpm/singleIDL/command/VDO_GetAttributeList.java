/*
 * Fetches attribute descriptions for an object type and query from the server through one
 * "VDO_GetAttributeList" command, optionally bound to a session token. The query is wrapped in a
 * stream helper before it is set as a parameter. The result comes back wrapped the same way and is
 * unwrapped into an array. Each failure path, whether setting parameters, executing or reading the
 * result, returns null.
 */
package com.lanvebex.vpm.singleIDL.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovstreamutils.CompoundQueryObjectStreamerLT;
import com.lanvebex.enovstreamutils.DescriptionIDLSeqStreamerLT;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.SessionToken;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.DescriptionIDL;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

public class VDO_GetAttributeList {

	private static Trace CommandTrace = Trace.getInstance("SingleIDLCommands");

	/**
	 * Passing a null token selects the tokenless form of command creation.
	 */
	public static DescriptionIDL[] getAttributeList(String objectType, CompoundQueryObject query) {
		return getAttributeList(objectType, query, null);
	}

	public static DescriptionIDL[] getAttributeList(String objectType, CompoundQueryObject query, SessionToken token) {
		CommandTrace.println("VDO_GetAttributeList.getAttributeList");
		ENOVIAppCommand command = null;

		if (token != null) {
			command = ENOVAppCommandFactory.createCommand("VDO_GetAttributeList", token);
		} else {
			command = ENOVAppCommandFactory.createCommand("VDO_GetAttributeList");
		}

		CompoundQueryObjectStreamerLT tempWrapper = new CompoundQueryObjectStreamerLT(query);

		// Parameters are set by position name: objectType as Param0 and the wrapped query as
		// Param1. A duplicate definition aborts with null before the command runs.
		try {
			((ENOVIBaseCommand) command).setParameter("Param0", objectType);
			((ENOVIBaseCommand) command).setParameter("Param1", tempWrapper);
		} catch (ENOVDefinitionAlreadyExistsException e) {
			e.printStackTrace();
			return null;
		}

		if (!command.execute()) {
			CommandTrace.println("VDO_GetAttributeList.getAttributeList : error at server");
			return null;
		}
		//get the result
		DescriptionIDL[] descriptions = null;

		DescriptionIDLSeqStreamerLT temp = null;

		try {
			temp = (DescriptionIDLSeqStreamerLT) ((ENOVIBaseCommand) command).getStreamableResult("result");
		} catch (ENOVNoSuchDefinitionException e) {
			e.printStackTrace();
			return null;
		}

		// The streamable result is cast to the descriptor streamer, and the object it holds is
		// cast to DescriptionIDL[].
		descriptions = (DescriptionIDL[]) temp.getObject();

		return descriptions;
	}

}
