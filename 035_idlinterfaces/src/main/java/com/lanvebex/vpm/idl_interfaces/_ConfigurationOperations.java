package com.lanvebex.vpm.idl_interfaces;

import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.catweb.base.util.NlsStringHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.MileStoneValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsMileStoneValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsNormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsXEffectivityValues;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.XEffectivityValues;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeHolder;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHolder;

import org.omg.CORBA.StringHolder;

/** 
 * Class _ConfigurationOperations
 *
 */

public interface _ConfigurationOperations 
{
    /** 
     * IDL operation signature
	 * 
     * @param context 
     * @param myContext 
     * @param processedObj 
     * @param notProcessedObj 
     * @param status 
     * @throws VPMServerException
     */
	public void ConfigAnalysis(byte[] context, BaseObject[] myContext, BaseObjectSeqHolder processedObj, BaseObjectSeqHolder notProcessedObj, LongSeqHolder status) throws VPMServerException ;
    /** 
     * IDL operation signature
	 * 
     * @param context 
     * @param objs 
     * @param results 
     * @param errors 
     * @param insights 
     * @throws VPMServerException
     */
	public void ApplyMultiCH(byte[] context, BaseObject[] objs, NlsXNodeSeqHolder results, NlsXNodeHolder errors, NlsXNodeHolder insights) throws VPMServerException ;
    /** 
     * IDL operation signature
	 * 
     * @param context 
     * @param Name 
     * @param RegChanges 
     * @param MtsChanges 
     * @throws VPMServerException
     */
	public void RetrieveOperations(byte[] context, String Name, ChangeSeqHolder RegChanges, BaseObjectSeqHolder MtsChanges) throws VPMServerException ;
    /** 
     * IDL operation signature
	 * 
     * @param newChanges 
     * @param UserProfile 
     * @throws VPMServerException
     */
	public void SetChanges(Change[] newChanges, byte[] UserProfile) throws VPMServerException ;
    /** 
     * IDL operation signature
	 * 
     * @param ModName 
     * @param domainEffectivities 
     * @param userProfile 
     * @param returnValue 
     * @throws VPMServerException
     */
	public short CreateModification(String ModName, XEffectivityValues[] domainEffectivities, byte[] userProfile, BaseObjectHolder returnValue) throws VPMServerException ;
    /** 
     * IDL operation signature
	 * 
     * @param modName 
     * @param domainEffectivities 
     * @param userProfile 
     * @param returnValue 
     * @throws VPMServerException
     */
	public short EditModification(String modName, XEffectivityValues[] domainEffectivities, byte[] userProfile, BaseObjectHolder returnValue) throws VPMServerException ;
    /** 
     * IDL operation signature
	 * 
     * @param CachedObj 
     * @param CachedCV 
     * @param groupModName 
     * @param groupModCont 
     * @throws VPMServerException
     */
	public void GetGroupMod(BaseObject CachedObj, BaseObject CachedCV, StringHolder groupModName, BaseObjectSeqHolder groupModCont) throws VPMServerException ;
    /** 
     * IDL operation signature
	 * 
     * @param objs 
     * @throws VPMServerException
     */
	public void saveMods(BaseObject[] objs) throws VPMServerException ;
    /** 
     * IDL operation signature
	 * 
     * @param CachedObj 
     * @return  BaseObject
     * @throws VPMServerException
     */
	public BaseObject getCV(BaseObject CachedObj) throws VPMServerException ;
    /** 
     * IDL operation signature
	 * 
     * @return  String[]
     * @throws VPMServerException
     */
	public String[] getListOfDomains() throws VPMServerException ;
    /** 
     * IDL operation signature
	 * 
     * @param cachedObj 
     * @return  String[]
     * @throws VPMServerException
     */
	public String[] getAllSpecs(BaseObject cachedObj) throws VPMServerException ;
    /** 
     * IDL operation signature
	 * 
     * @param listOfLetterAttr 
     * @param cachedObjects 
     * @param cachedRef 
     * @throws VPMServerException
     */
	public void setApplicability(DomainEffectivity[] listOfLetterAttr, BaseObject[] cachedObjects, BaseObject cachedRef) throws VPMServerException ;
    /** 
     * IDL operation signature
	 * 
     * @param listOfLetterAttr 
     * @param cachedObjects 
     * @param cachedRef 
     * @throws VPMServerException
     */
	public void getApplicability(DomainEffectivitySeqHolder listOfLetterAttr, BaseObject[] cachedObjects, BaseObject cachedRef) throws VPMServerException ;
    /** 
     * IDL operation signature
	 * 
     * @param cachedObject 
     * @param cachedParent 
     * @return  short
     * @throws VPMServerException
     */
	public short editApplicabilityAllowed(BaseObject[] cachedObject, BaseObject cachedParent) throws VPMServerException ;
    /** 
     * IDL operation signature
	 * 
     * @param cachedObjs 
     * @return  MileStoneValue[]
     * @throws VPMServerException
     */
	public MileStoneValue[] getMileStoneValues(byte[] cachedObjs) throws VPMServerException ;
    /** 
     * IDL operation signature
	 * 
     * @param askedType 
     * @param context 
     * @param askedSide 
     * @param listOfDomainEffy 
     * @return  String
     * @throws VPMServerException
     */
	public String GetXmlByArgs(short askedType, byte[][] context, String[] askedSide, DomainEffectivity[][] listOfDomainEffy) throws VPMServerException ;
    /** 
     * IDL operation signature
	 * 
     * @param myRoot 
     * @return  BaseObject
     * @throws VPMServerException
     */
	public BaseObject GetGroupModForPV(BaseObject myRoot) throws VPMServerException ;
    /** 
     * IDL operation signature
	 * 
     * @param myRoot 
     * @return  Modification[]
     * @throws VPMServerException
     */
	public Modification[] GetMods(BaseObject myRoot) throws VPMServerException ;
    /** 
     * IDL operation signature
	 * 
     * @param newGroupMod 
     * @throws VPMServerException
     */
	public void UpdateGroupMod(GroupMod newGroupMod) throws VPMServerException ;
    /** 
     * IDL operation signature
	 * 
     * @param fromRef 
     * @return  NormalValue
     * @throws VPMServerException
     */
	public NormalValue GetCondition(BaseObject fromRef) throws VPMServerException ;
    /** 
     * IDL operation signature
	 * 
     * @param cachedAsm 
     * @param domains 
     * @return  BaseObject[]
     * @throws VPMServerException
     */
	public BaseObject[] GetConfigHandlers(BaseObject cachedAsm, String[] domains) throws VPMServerException ;
    /** 
     * IDL operation signature
	 * 
     * @param listOfLetterAttr 
     * @param configItems 
     * @throws VPMServerException
     */
	public void setPtApplicability(DomainEffectivity[] listOfLetterAttr, NlsXNode[] configItems) throws VPMServerException ;
    /** 
     * IDL operation signature
	 * 
     * @param listOfLetterAttr 
     * @param configItems 
     * @throws VPMServerException
     */
	public void getPtApplicability(DomainEffectivitySeqHolder listOfLetterAttr, NlsXNode[] configItems) throws VPMServerException ;
    /** 
     * IDL operation signature
	 * 
     * @param configItems 
     * @return  byte[]
     * @throws VPMServerException
     */
	public byte[] displayPtSpecApplicability(NlsXNode[] configItems) throws VPMServerException ;
    /** 
     * IDL operation signature
	 * 
     * @param context 
     * @param myContext 
     * @param processedObj 
     * @param notProcessedObj 
     * @param status 
     * @throws VPMServerException
     */
	public void ConfigAnalysis_NLS(byte[] context, NlsBaseObject[] myContext, NlsBaseObjectSeqHolder processedObj, NlsBaseObjectSeqHolder notProcessedObj, LongSeqHolder status) throws VPMServerException ;
    /** 
     * IDL operation signature
	 * 
     * @param context 
     * @param objs 
     * @param results 
     * @param errors 
     * @param insights 
     * @throws VPMServerException
     */
	public void ApplyMultiCH_NLS(byte[] context, NlsBaseObject[] objs, NlsXNodeSeqHolder results, NlsXNodeHolder errors, NlsXNodeHolder insights) throws VPMServerException ;
    /** 
     * IDL operation signature
	 * 
     * @param context 
     * @param Name 
     * @param Mts 
     * @param RegChanges 
     * @param MtsChanges 
     * @throws VPMServerException
     */
	public void RetrieveOperations_NLS(byte[] context, NlsString Name, NlsString[] Mts, NlsChangeSeqHolder RegChanges, NlsBaseObjectSeqHolder MtsChanges) throws VPMServerException ;
    /** 
     * IDL operation signature
	 * 
     * @param newChanges 
     * @param UserProfile 
     * @throws VPMServerException
     */
	public void SetChanges_NLS(NlsChange[] newChanges, byte[] UserProfile) throws VPMServerException ;
    /** 
     * IDL operation signature
	 * 
     * @param ModName 
     * @param DomEffy 
     * @param userProfile 
     * @param returnValue 
     * @throws VPMServerException
     */
	public short CreateModification_NLS(NlsString ModName, NlsXEffectivityValues[] DomEffy, byte[] userProfile, NlsBaseObjectHolder returnValue) throws VPMServerException ;
    /** 
     * IDL operation signature
	 * 
     * @param modName 
     * @param domainEffectivities 
     * @param userProfile 
     * @param returnValue 
     * @throws VPMServerException
     */
	public short EditModification_NLS(NlsString modName, NlsXEffectivityValues[] domainEffectivities, byte[] userProfile, NlsBaseObjectHolder returnValue) throws VPMServerException ;
    /** 
     * IDL operation signature
	 * 
     * @param CachedObj 
     * @param CachedCV 
     * @param groupModName 
     * @param groupModCont 
     * @throws VPMServerException
     */
	public void GetGroupMod_NLS(NlsBaseObject CachedObj, NlsBaseObject CachedCV, NlsStringHolder groupModName, NlsBaseObjectSeqHolder groupModCont) throws VPMServerException ;
    /** 
     * IDL operation signature
	 * 
     * @param objs 
     * @throws VPMServerException
     */
	public void saveMods_NLS(NlsBaseObject[] objs) throws VPMServerException ;
    /** 
     * IDL operation signature
	 * 
     * @param CachedObj 
     * @return  NlsBaseObject
     * @throws VPMServerException
     */
	public NlsBaseObject getCV_NLS(NlsBaseObject CachedObj) throws VPMServerException ;
    /** 
     * IDL operation signature
	 * 
     * @return  NlsString[]
     * @throws VPMServerException
     */
	public NlsString[] getListOfDomains_NLS() throws VPMServerException ;
    /** 
     * IDL operation signature
	 * 
     * @param cachedObj 
     * @return  NlsString[]
     * @throws VPMServerException
     */
	public NlsString[] getAllSpecs_NLS(NlsBaseObject cachedObj) throws VPMServerException ;
    /** 
     * IDL operation signature
	 * 
     * @param listOfLetterAttr 
     * @param cachedObjects 
     * @param cachedRef 
     * @throws VPMServerException
     */
	public void setApplicability_NLS(NlsDomainEffectivity[] listOfLetterAttr, NlsBaseObject[] cachedObjects, NlsBaseObject cachedRef) throws VPMServerException ;
    /** 
     * IDL operation signature
	 * 
     * @param listOfLetterAttr 
     * @param cachedObjects 
     * @param cachedRef 
     * @throws VPMServerException
     */
	public void getApplicability_NLS(NlsDomainEffectivitySeqHolder listOfLetterAttr, NlsBaseObject[] cachedObjects, NlsBaseObject cachedRef) throws VPMServerException ;
    /** 
     * IDL operation signature
	 * 
     * @param cachedObject 
     * @param cachedParent 
     * @return  short
     * @throws VPMServerException
     */
	public short editApplicabilityAllowed_NLS(NlsBaseObject[] cachedObject, NlsBaseObject cachedParent) throws VPMServerException ;
    /** 
     * IDL operation signature
	 * 
     * @param cachedObjs 
     * @return  NlsMileStoneValue[]
     * @throws VPMServerException
     */
	public NlsMileStoneValue[] getMileStoneValues_NLS(byte[] cachedObjs) throws VPMServerException ;
    /** 
     * IDL operation signature
	 * 
     * @param askedType 
     * @param context 
     * @param askedSide 
     * @param listOfDomainEffy 
     * @return  NlsString
     * @throws VPMServerException
     */
	public NlsString GetXmlByArgs_NLS(short askedType, byte[][] context, NlsString[] askedSide, NlsDomainEffectivity[][] listOfDomainEffy) throws VPMServerException ;
    /** 
     * IDL operation signature
	 * 
     * @param myRoot 
     * @return  NlsBaseObject
     * @throws VPMServerException
     */
	public NlsBaseObject GetGroupModForPV_NLS(NlsBaseObject myRoot) throws VPMServerException ;
    /** 
     * IDL operation signature
	 * 
     * @param myRoot 
     * @return  NlsModification[]
     * @throws VPMServerException
     */
	public NlsModification[] GetMods_NLS(NlsBaseObject myRoot) throws VPMServerException ;
    /** 
     * IDL operation signature
	 * 
     * @param newGroupMod 
     * @throws VPMServerException
     */
	public void UpdateGroupMod_NLS(NlsGroupMod newGroupMod) throws VPMServerException ;
    /** 
     * IDL operation signature
	 * 
     * @param fromRef 
     * @return  NlsNormalValue
     * @throws VPMServerException
     */
	public NlsNormalValue GetCondition_NLS(NlsBaseObject fromRef) throws VPMServerException ;
    /** 
     * IDL operation signature
	 * 
     * @param cachedAsm 
     * @param domains 
     * @return  NlsBaseObject[]
     * @throws VPMServerException
     */
	public NlsBaseObject[] GetConfigHandlers_NLS(NlsBaseObject cachedAsm, NlsString[] domains) throws VPMServerException ;
    /** 
     * IDL operation signature
	 * 
     * @param listOfLetterAttr 
     * @param configItems 
     * @throws VPMServerException
     */
	public void setPtApplicability_NLS(NlsDomainEffectivity[] listOfLetterAttr, NlsXNode[] configItems) throws VPMServerException ;
    /** 
     * IDL operation signature
	 * 
     * @param listOfLetterAttr 
     * @param configItems 
     * @throws VPMServerException
     */
	public void getPtApplicability_NLS(NlsDomainEffectivitySeqHolder listOfLetterAttr, NlsXNode[] configItems) throws VPMServerException ;
    /** 
     * IDL operation signature
	 * 
     * @param configItems 
     * @return  NlsString
     * @throws VPMServerException
     */
	public NlsString displayPtSpecApplicability_NLS(NlsXNode[] configItems) throws VPMServerException ;
}
