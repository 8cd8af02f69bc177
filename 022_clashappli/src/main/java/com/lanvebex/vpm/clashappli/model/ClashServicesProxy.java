package com.lanvebex.vpm.clashappli.model;

import com.lanvebex.FeatureModeler.CATSystemModule.CATIntList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.clashappli.idl_interfaces.ClashJobObj;
import com.lanvebex.vpm.clashappli.idl_interfaces.ClashJobObjSeqHolder;
import com.lanvebex.vpm.clashappli.idl_interfaces.ClashServerObj;
import com.lanvebex.vpm.editor.object.UUIDObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

import java.util.Vector;

/**
 * Client side of the clash services of the PDM server: the clash settings and the start of a
 * clash analysis. Each call returns 0 when the server command succeeded; otherwise its messages
 * are shown and 1 is returned.
 */
public class ClashServicesProxy {

	private static Trace TRACE = Trace.getInstance("ClashTrace");

	/**
	 * Fills keys and values with the clash settings. The string settings come first; the
	 * clearance (a Double, key "ENOVIAClashClearance") is the last entry.
	 */
	public int readClashSettings(Vector keys, Vector values) throws VPMServerException {
		keys.removeAllElements();
		values.removeAllElements();
		ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("ENOVClashCmd_ReadClashSettings");
		if (!cmd.execute()) {
			VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
			return 1;
		}
		try {
			String[] names = cmd.getStringArrayResult("ListOfSettings");
			String[] settingValues = cmd.getStringArrayResult("ListOfSettingValues");
			for (int i = 0; names != null && settingValues != null && i < names.length && i < settingValues.length; i++) {
				keys.addElement(names[i]);
				values.addElement(settingValues[i]);
			}
			keys.addElement("ENOVIAClashClearance");
			values.addElement(Double.valueOf(((ENOVIBaseCommand) cmd).getDoubleResult("Clearance")));
		} catch (Exception e) {
			TRACE.println("ClashServicesProxy.readClashSettings: " + e);
			return 1;
		}
		return 0;
	}

	/**
	 * Starts a clash analysis of the parts (a Vector of UUIDs) in the configuration given by its
	 * object UUID (empty for none), restricted to the configuration handlers (a Vector of UUIDs).
	 * The server's report is appended to message and the jobs started are put in jobs.
	 */
	public short clashAnalysisOnPartList(Vector partList, byte[] configObjectUuid, Vector configHandlers,
			int usage, float clearance, StringBuffer message, ClashJobObjSeqHolder jobs) throws VPMServerException {
		ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("ENOVClashCmd_ClashAnalysisOnPartList");
		try {
			cmd.setStringArrayParameter("Param0", toHex(partList));
			((ENOVIBaseCommand) cmd).setParameter("Param1", new CATOctetList(configObjectUuid));
			cmd.setStringArrayParameter("Param2", toHex(configHandlers));
			((ENOVIBaseCommand) cmd).setParameter("Param3", usage);
			((ENOVIBaseCommand) cmd).setParameter("Param4", (double) clearance);
		} catch (Exception e) {
			TRACE.println("ClashServicesProxy.clashAnalysisOnPartList: " + e);
			return 1;
		}
		boolean ok = cmd.execute();
		try {
			String report = ((ENOVIBaseCommand) cmd).getStringResult("Message");
			if (report != null)
				message.append(report);
		} catch (Exception e) {
			TRACE.println("ClashServicesProxy.clashAnalysisOnPartList: no message");
		}
		if (!ok) {
			VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
			return 1;
		}
		try {
			String[] jobIds = cmd.getStringArrayResult("JobIds");
			String[] users = cmd.getStringArrayResult("Users");
			String[] markers = cmd.getStringArrayResult("ServerMarkers");
			String[] hosts = cmd.getStringArrayResult("HostNames");
			CATIntList ports = ((ENOVIBaseCommand) cmd).getIntListResult("OrbixPorts");
			int nb = jobIds == null ? 0 : jobIds.length;
			jobs.value = new ClashJobObj[nb];
			for (int i = 0; i < nb; i++) {
				ClashServerObj server = new ClashServerObj(CorbaServices.convertStringToCorbaString(markers[i]),
						CorbaServices.convertStringToCorbaString(hosts[i]), ports.get(i + 1));
				jobs.value[i] = new ClashJobObj(server, CorbaServices.convertStringToCorbaString(jobIds[i]),
						CorbaServices.convertStringToCorbaString(users[i]));
			}
		} catch (Exception e) {
			TRACE.println("ClashServicesProxy.clashAnalysisOnPartList: " + e);
			return 1;
		}
		return 0;
	}

	/** The UUIDs (byte arrays) of the vector as hexadecimal texts. */
	private static String[] toHex(Vector uuids) {
		String[] result = new String[uuids.size()];
		for (int i = 0; i < result.length; i++)
			result[i] = UUIDObject.seqToString((byte[]) uuids.elementAt(i));
		return result;
	}
}
