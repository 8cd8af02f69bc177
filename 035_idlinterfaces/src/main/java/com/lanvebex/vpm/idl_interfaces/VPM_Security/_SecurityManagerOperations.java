/*
 * Declares the remote operations of SecurityManager; a SecurityManager returned by
 * SecurityManagerHelper.narrow carries them. Most results come back through holders,
 * StringSeqHolder for string lists and StringHolder for single strings, which the call fills and
 * the caller reads through their value field afterwards. Only securityLogin and setUserRole return
 * their results directly. Every operation may raise VPMServerException, so callers must handle it
 * on each call.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Security;

import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHolder;

/**
 * Operations of the IDL interface SecurityManager.
 */
public interface _SecurityManagerOperations
{
	/**
	 * Returns an int, and the caller passes a StringSeqHolder whose value holds the Msg strings
	 * after the call.
	 */
	int securityLogin(StringSeqHolder Msg) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
	/**
	 * Returns a two-dimensional string array directly instead of through a holder.
	 */
	java.lang.String[][] setUserRole(java.lang.String RoleName) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
	/**
	 * No input; the project names arrive in ListOfProjects.value.
	 */
	void GetListOfProjects(StringSeqHolder ListOfProjects) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
	void SetProject(java.lang.String Project) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
	/**
	 * The current project comes back in CurrentProject.value, not as a return value.
	 */
	void GetCurrentProject(org.omg.CORBA.StringHolder CurrentProject) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
	void GetListOfEnvironments(StringSeqHolder ListOfEnvironments) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
	void SetEnvironment(java.lang.String Environment) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
	void GetCurrentEnvironment(org.omg.CORBA.StringHolder Environment) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
	/**
	 * One call fills two separate holders, BasicTypes and FamilyNames, each through its own value
	 * field.
	 */
	void GetListOfBasicTypes(StringSeqHolder BasicTypes, StringSeqHolder FamilyNames) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
	/**
	 * Same two outputs as GetListOfBasicTypes, restricted by the environment name aEnvName.
	 */
	void GetListOfBasicTypesFromEnvironment(java.lang.String aEnvName, StringSeqHolder BasicTypes, StringSeqHolder FamilyNames) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
	void GetListOfRealTypesFromEnvironment(java.lang.String aEnvName, StringSeqHolder RealTypes, StringSeqHolder FamilyNames) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
	void GetListOfEnvironmentFromBasicType(java.lang.String aBasicType, StringSeqHolder Environments, StringSeqHolder FamilyNames) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
	void GetEnvironmentAlias(StringSeqHolder Environments, StringSeqHolder FamilyNames) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
	void GetListOfRealTypesFromBasicType(java.lang.String aBasicType, StringSeqHolder RealTypes, StringSeqHolder FamilyNames) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
	void GetListOfRealTypesFromBasicTypeAndEnvironment(java.lang.String aBasicType, java.lang.String aEnvName, StringSeqHolder RealTypes, StringSeqHolder FamiliyNames) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
	/**
	 * Takes one Type string in and fills three separate StringHolders in the same call.
	 */
	void ComputeBasicTypeAndEnvironment(java.lang.String Type, org.omg.CORBA.StringHolder RealType, org.omg.CORBA.StringHolder BasicType, org.omg.CORBA.StringHolder Environment) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
	/**
	 * The alias comes back in SavedEnvAliasName.value.
	 */
	void GetSavedEnvironment(java.lang.String aEnvName, org.omg.CORBA.StringHolder SavedEnvAliasName) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
}
