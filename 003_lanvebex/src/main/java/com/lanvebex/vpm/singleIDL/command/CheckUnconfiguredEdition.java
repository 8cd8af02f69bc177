/*
 * Asks the server, through one "VDPGetUnconfiguredCutIndices" command, which of the given keys are
 * unconfigured, and returns their indices as an int list. A server-side failure or any exception
 * yields null instead.
 */
package com.lanvebex.vpm.singleIDL.command;

import com.lanvebex.FeatureModeler.CATSystemModule.CATIntList;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

public class CheckUnconfiguredEdition {

	private static Trace CommandTrace =  Trace.getInstance("SingleIDLCommands");

	public static CATIntList getUnconfiguredCutIndices(BObjectKey[] cutArray){

		CommandTrace.println("CheckUnconfiguredEdition.getUnconfiguredCutIndices");

		CATIntList subIndices = null;

		try{

			ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPGetUnconfiguredCutIndices");

			command.setBObjectKeySeqParameter("objectsToCut" , cutArray);

			// A false execute leaves subIndices null. The cast below is what gives access to the
			// int-list result reader.
			if (!command.execute()) 
			{
				CommandTrace.println("VDPGetUnconfiguredCutIndices : error at server");
			} 
			else 
			{
				subIndices = ((ENOVIBaseCommand) command).getIntListResult("unconfiguredCutIndices");

			}

		}catch (Exception e) { e.printStackTrace(); subIndices = null; }

		return subIndices;

	}

}
