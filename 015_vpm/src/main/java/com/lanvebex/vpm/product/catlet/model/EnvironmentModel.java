package com.lanvebex.vpm.product.catlet.model;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;
import com.lanvebex.vpm.singleIDL.command.types.GetCurrentEnvironment;
import com.lanvebex.vpm.singleIDL.command.types.GetListOfEnvironmentFromBasicType;
import com.lanvebex.vpm.singleIDL.command.types.GetSavedEnvironment;
import com.lanvebex.vpm.singleIDL.command.types.SetEnvironment;
import com.lanvebex.vpm.singleIDL.command.types.SetSavedEnvironment;

/**
 * The environments (data models) of the server: the current one, the one saved for each basic
 * type, and the environments and real types of each basic type. Lists come back as two rows of
 * the same length: row 0 the internal names, row 1 their aliases.
 */
public class EnvironmentModel extends VpmModel {

	/**
	 * A model of the session the user is logged on.
	 */
	public EnvironmentModel() {
		this(CommonSupport.getClientId(), CommonSupport.getServerHost());
	}

	public EnvironmentModel(String clientID, String serverHost) {
		super(clientID, serverHost);
	}

	/**
	 * The current environment, or null when the server cannot give it.
	 */
	public String getCurrentEnvironment() {
		return GetCurrentEnvironment.getCurrentEnvironment();
	}

	public boolean setEnvironment(String environment) {
		return SetEnvironment.setEnvironment(environment);
	}

	/**
	 * The environment saved for a basic type (also used to keep other per-user values by key).
	 */
	public String getSavedEnvironment(String basicType) {
		return GetSavedEnvironment.getSavedEnvironment(basicType);
	}

	public void setSavedEnvironment(String basicType, String environment) {
		SetSavedEnvironment.setSavedEnvironment(basicType, environment);
	}

	/**
	 * @return {names, aliases} of the environments where the basic type is defined; none for no type
	 */
	public String[][] getListOfEnvironmentFromBasicType(String basicType) {
		if (basicType == null) return new String[][] {new String[0], new String[0]};
		GetListOfEnvironmentFromBasicType command = new GetListOfEnvironmentFromBasicType();
		command.execute(basicType);
		String[][] result = new String[2][];
		result[0] = command.getEnvironmentNames();
		result[1] = command.getEnvironmentAliases();
		if (result[0] == null) result[0] = new String[0];
		if (result[1] == null) result[1] = new String[0];
		return result;
	}

	/**
	 * @return {names, aliases} of the real types of the basic type in the environment
	 */
	public String[][] getListOfRealTypesFromBasicTypeAndEnvironment(String basicType, String environment) {
		ENOVTypesManager manager = new ENOVTypesManager();
		String[][] result = new String[2][];
		result[0] = manager.getListOfRealTypesFromBasicTypeAndEnvironment(basicType, environment);
		result[1] = manager.getListOfRealTypesAliasesFromBasicTypeAndEnvironment(basicType, environment);
		if (result[0] == null) result[0] = new String[0];
		if (result[1] == null) result[1] = new String[0];
		return result;
	}

	/**
	 * @return {basic type, environment} of a real type; both null for an unknown type
	 */
	public String[] computeBasicTypeAndEnvironment(String realType) {
		String[] all = new ENOVTypesManager().computeBasicTypeAndEnvironment(realType);
		String[] result = new String[2];
		result[0] = all[2];
		result[1] = all[0];
		return result;
	}
}
