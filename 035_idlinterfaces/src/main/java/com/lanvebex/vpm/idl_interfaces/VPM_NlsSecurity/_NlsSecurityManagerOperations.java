/*
 * Declares the seventeen operations of NlsSecurityManager: a login, setting a user role, listing,
 * setting and reading the current project and environment, and lookups that link basic types, real
 * types, environments and aliases. Most of them return void and pass their results back through
 * holder parameters, whose value field the caller reads after the call returns. securityLogin
 * returns an int and setUserRole returns an NlsString array. Every operation can throw
 * VPMServerException.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_NlsSecurity;

import com.lanvebex.catweb.base.util.NLSStringSeqHolder;
import com.lanvebex.catweb.base.util.NlsStringHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerExceptionHelper;

/**
 * Operations of the IDL interface NlsSecurityManager.
 */
public interface _NlsSecurityManagerOperations
{
	/**
	 * DbList is a holder, so besides the int result the call can also pass back a list of strings.
	 */
	int securityLogin(NLSStringSeqHolder DbList) throws VPMServerException;
	com.lanvebex.catweb.base.util.NlsString[] setUserRole(com.lanvebex.catweb.base.util.NlsString fullName) throws VPMServerException;
	void GetListOfProjects(NLSStringSeqHolder projectlist) throws VPMServerException;
	void SetProject(com.lanvebex.catweb.base.util.NlsString projectname) throws VPMServerException;
	void GetCurrentProject(NlsStringHolder projectname) throws VPMServerException;
	void GetListOfEnvironments(NLSStringSeqHolder envlist) throws VPMServerException;
	void SetEnvironment(com.lanvebex.catweb.base.util.NlsString envname) throws VPMServerException;
	void GetCurrentEnvironment(NlsStringHolder envname) throws VPMServerException;
	/**
	 * One call fills two separate string-sequence holders, which the caller reads independently.
	 */
	void GetListOfBasicTypes(NLSStringSeqHolder basictypelist, NLSStringSeqHolder invisibletypelist) throws VPMServerException;
	void GetListOfBasicTypesFromEnvironment(com.lanvebex.catweb.base.util.NlsString envname, NLSStringSeqHolder basictypelist, NLSStringSeqHolder invisibletypelist) throws VPMServerException;
	void GetListOfRealTypesFromEnvironment(com.lanvebex.catweb.base.util.NlsString envname, NLSStringSeqHolder realtypelist, NLSStringSeqHolder invisibletypelist) throws VPMServerException;
	void GetListOfEnvironmentFromBasicType(com.lanvebex.catweb.base.util.NlsString basictypename, NLSStringSeqHolder envlist, NLSStringSeqHolder aliaslist) throws VPMServerException;
	void GetEnvironmentAlias(NLSStringSeqHolder envlist, NLSStringSeqHolder aliaslist) throws VPMServerException;
	/**
	 * Takes the basic type name by value and returns two string lists, one in each holder.
	 */
	void GetListOfRealTypesFromBasicType(com.lanvebex.catweb.base.util.NlsString basictypename, NLSStringSeqHolder typelist, NLSStringSeqHolder envlist) throws VPMServerException;
	void GetListOfRealTypesFromBasicTypeAndEnvironment(com.lanvebex.catweb.base.util.NlsString basictypename, com.lanvebex.catweb.base.util.NlsString envname, NLSStringSeqHolder typelist, NLSStringSeqHolder aliaslist) throws VPMServerException;
	/**
	 * Takes one type name by value and passes back three separate strings: basic type, environment
	 * and alias, each in its own NlsStringHolder.
	 */
	void ComputeBasicTypeAndEnvironment(com.lanvebex.catweb.base.util.NlsString typename, NlsStringHolder basictypename, NlsStringHolder envname, NlsStringHolder alias) throws VPMServerException;
	void GetSavedEnvironment(com.lanvebex.catweb.base.util.NlsString typename, NlsStringHolder envname) throws VPMServerException;
}
