package com.lanvebex.vpm.config.services;

import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.vpm.config.command.model.ConfigurationServices;
import com.lanvebex.vpm.idl_interfaces.BaseObject;
import com.lanvebex.vpm.idl_interfaces.BasicEffectivity;
import com.lanvebex.vpm.idl_interfaces.Change;
import com.lanvebex.vpm.idl_interfaces.DomainEffectivity;
import com.lanvebex.vpm.idl_interfaces.GroupMod;
import com.lanvebex.vpm.idl_interfaces.Modification;
import com.lanvebex.vpm.idl_interfaces.NlsBaseObject;
import com.lanvebex.vpm.idl_interfaces.NlsBasicEffectivity;
import com.lanvebex.vpm.idl_interfaces.NlsChange;
import com.lanvebex.vpm.idl_interfaces.NlsDomainEffectivity;
import com.lanvebex.vpm.idl_interfaces.NlsGroupMod;
import com.lanvebex.vpm.idl_interfaces.NlsModification;
import com.lanvebex.vpm.idl_interfaces.NlsSpecExpression;
import com.lanvebex.vpm.idl_interfaces.SpecExpression;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.MileStoneValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsMileStoneValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsNormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsXEffectivityValues;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.XEffectivityValues;
import com.lanvebex.vpm.product.command.view.DomainEffectivityValues;

import java.util.Vector;

/**
 * Static converters between local Java objects and their NLS CORBA counterparts, one overload per
 * type and direction. A null argument always yields null. A null string field on one side becomes
 * an empty string on the other, so converted objects never carry null string fields.
 */
public final class CfgNLSConversionServices
{

 /**
  * convert local java object into nls corba ones
  * @param obj
  * @return nls corba object converted from local java
  */
 static public NlsBaseObject convert(BaseObject obj)
 {
  // Stays null when obj is null, so a missing object passes through as null instead of an empty
  // object.
  NlsBaseObject	rc = null;
  if(obj != null)
  {

   rc = new NlsBaseObject();
   if(obj.name!=null)
   {
    rc.name = CorbaServices.convertStringToCorbaString(obj.name);
   }
   else
   {
    // A zero-length byte array gives an empty NlsString. A null name therefore comes back as ""
    // after a round trip, and null can no longer be told apart from empty.
    rc.name = new NlsString( new byte[0]);
   }
   if(obj.type!=null)
   {
    rc.type = CorbaServices.convertStringToCorbaString(obj.type);
   }
   else
   {
    rc.type = new NlsString( new byte[0]);
   }
   if(obj.info!=null)
   {
    rc.info = CorbaServices.convertStringToCorbaString(obj.info);
   }
   else
   {
    rc.info = new NlsString( new byte[0]);
   }
   // uid is assigned without conversion; only the string fields are translated.
   rc.uid = obj.uid;
  }
  return rc;
 }
 /**
  * convert nls corba object into local java ones
  * @param obj
  * @return local java object converted from nls corba
  */
 static public BaseObject convert(NlsBaseObject obj)
 {
  BaseObject rc = null;
  if(obj != null)
  {
   rc = new BaseObject();
   if(obj.name!=null)
   {
    rc.name = CorbaServices.convertCorbaStringToString(obj.name);
   }
   else
   {
    // An NlsString field that is null turns into "" here, matching how null strings are sent in
    // the other direction.
    rc.name = new String("");
   }
   if(obj.type!=null)
   {
    rc.type = CorbaServices.convertCorbaStringToString(obj.type);
   }
   else
   {
    rc.type = new String("");
   }
   if(obj.info!=null)
   {
    rc.info = CorbaServices.convertCorbaStringToString(obj.info);
   }
   else
   {
    rc.info = new String("");
   }
   rc.uid = obj.uid;
  }
  return rc;
 }
 /**
  * convert native java array of local object into native java array of nls object
  * @param v
  * @return native java array of nls object converted from local java
  */
 static public NlsBaseObject[]	convert(BaseObject[] v)
 {
  NlsBaseObject[] rc = null;
  if(v != null)
  {

   // The result has the same length and index order as the input. A null element becomes a null
   // slot, an empty input gives an empty array, and a null input gives null.
   int	s =	v.length;
   rc = new NlsBaseObject[s];
   // Each slot is filled on its own, so walking from the last index down gives the same array as
   // walking upward.
   for(int index=s-1;index>=0;index--)
   {
    // The cast names the element type so the single-object overload is called.
    rc[index] = convert(v[index]);
   }
  }
  return rc;
 }
 /**
  * convert native java array of nls corba object into native java array of local java ones
  * @param v
  * @return native java array of local object converted from nls corba
  */
 static public BaseObject[]	convert(NlsBaseObject[] v)
 {
  BaseObject[] rc = null;
  if(v != null)
  {
   int	s =	v.length;
   rc = new BaseObject[s];
   for(int index=s-1;index>=0;index--)
   {
    rc[index] = convert(v[index]);
   }
  }
  return rc;
 }
 /**
  * convert local java object into nls corba ones
  * @param obj
  * @return nls corba object converted from local java
  */
 static public NlsChange convert(Change obj)
 {
  NlsChange	rc = null;
  if(obj != null)
  {
   rc =	new NlsChange();
   // id is assigned without conversion.
   rc.id =	obj.id;
   if(obj.operation!=null)
   {
    rc.operation =	CorbaServices.convertStringToCorbaString(obj.operation);
   }
   else
   {
    rc.operation =	new NlsString( new byte[0]);
   }
   if(obj.op!=null)
   {
    rc.op =	CorbaServices.convertStringToCorbaString(obj.op);
   }
   else
   {
    rc.op =	new NlsString( new byte[0]);
   }
   // Nested objects go through their own overloads, which return null for null. Unlike the string
   // fields, these fields can be null in the result.
   rc.obj1	= convert(obj.obj1);
   rc.obj2	= convert(obj.obj2);
   rc.obj3	= convert(obj.obj3);
   rc.cv	= convert(obj.cv);
   rc.optionalModification	= convert(obj.optionalModification);
   rc.optionalAction =	convert(obj.optionalAction);
  }
  return rc;

 }

 /**
  * convert nls corba object into local java ones
  * @param obj
  * @return local java object converted from nls corba
  */

 static public Change convert(NlsChange obj)
 {
  Change rc = null ;


  if(obj != null)
  {
   rc =	new Change();

   rc.id =	obj.id;
   if(obj.operation!=null)
   {
    rc.operation =	CorbaServices.convertCorbaStringToString(obj.operation);
   }
   else
   {
    rc.operation =	new String("");
   }
   if(obj.op!=null)
   {
    rc.op =	CorbaServices.convertCorbaStringToString(obj.op);
   }
   else
   {
    rc.op =	new String("");
   }

   // Same nested rule as the outgoing direction: a null nested NLS object stays null.
   rc.obj1	= convert(obj.obj1);
   rc.obj2	= convert(obj.obj2);
   rc.obj3	= convert(obj.obj3);
   rc.cv	= convert(obj.cv);
   rc.optionalModification	= convert(obj.optionalModification);
   rc.optionalAction =	convert(obj.optionalAction);
  }

  return rc;
 }

 /**
  * convert native java array of local object into native java array of nls object
  * @param v
  * @return native java array of nls object converted from local java
  */

 static public NlsChange[]	convert(Change[] v)
 {
  NlsChange[] rc = null;
  if(v != null)
  {



   int	s =	v.length;
   rc = new NlsChange[s];
   for(int index=s-1;index>=0;index--)
   {
    rc[index] = convert(v[index]);
   }
  }
  return rc;
 }

 /**
  * convert native java array of nls corba object into native java array of local java ones
  * @param v
  * @return native java array of local object converted from nls corba
  */
 static public Change[]	convert(NlsChange[] v)
 {
  Change[] rc = null;
  if(v != null)
  {



   int	s =	v.length;
   rc = new Change[s];
   for(int index=s-1;index>=0;index--)
   {
    rc[index] = convert(v[index]);
   }
  }
  return rc;

 }


 /**
  * Converts a NormalValue to its NLS form. optionalDate and optionalRange are assigned as they
  * are; only the spec list and milestone names are translated.
  */
 static public NlsNormalValue convert(NormalValue nv)
 {
  NlsNormalValue rc =	null;
  if(nv != null)
  {
   rc = new NlsNormalValue();
   rc.optionalDate =	nv.optionalDate;
   rc.optionalRange =	nv.optionalRange;
   if(nv.optionalSpec!=null)
   {
    rc.optionalSpec	= CorbaServices.convertStringArrayToCorbaStringArray(nv.optionalSpec);
   }
   else
   {
    // A null spec list becomes a zero-length array, not null. An empty list and a missing list
    // look the same after conversion.
    rc.optionalSpec	= new NlsString[0];
   }
   if(nv.StartMileStoneName!=null)
   {
    rc.StartMileStoneName =	CorbaServices.convertStringToCorbaString(nv.StartMileStoneName);
   }
   else
   {
    rc.StartMileStoneName =	new NlsString( new byte[0]);
   }
   if(nv.EndMileStoneName!=null)
   {
    rc.EndMileStoneName =	CorbaServices.convertStringToCorbaString(nv.EndMileStoneName);
   }
   else
   {
    rc.EndMileStoneName =	new NlsString( new byte[0]);
   }
  }
  return rc;


 }
 /**
  * convert nls corba object into local java ones
  * @param nv
  * @return local java object converted from nls corba
  */

 static public NormalValue convert(NlsNormalValue nv)
 {
  NormalValue rc =	null;
  if(nv != null)
  {
   rc = new NormalValue();
   rc.optionalDate =	nv.optionalDate;
   rc.optionalRange =	nv.optionalRange;
   if(nv.optionalSpec!=null)
   {
    rc.optionalSpec	= CorbaServices.convertCorbaStringArrayToStringArray(nv.optionalSpec);
   }
   else
   {
    // Same rule inbound: a null NLS spec list becomes a zero-length String array.
    rc.optionalSpec	= new String[0];
   }
   if(nv.StartMileStoneName!=null)
   {
    rc.StartMileStoneName =	CorbaServices.convertCorbaStringToString(nv.StartMileStoneName);
   }
   else
   {
    rc.StartMileStoneName =	new String("");
   }
   if(nv.EndMileStoneName!=null)
   {
    rc.EndMileStoneName =	CorbaServices.convertCorbaStringToString(nv.EndMileStoneName);
   }
   else
   {
    rc.EndMileStoneName =	new String("");
   }
  }
  return rc;
 }


 /**
  * convert native java array of local object into native java array of nls object
  * @param v
  * @return native java array of nls object converted from local java
  */
 static public NlsNormalValue[]	convert(NormalValue[] v)
 {

  NlsNormalValue[] rc = null;
  if(v != null)
  {


   int	s =	v.length;
   rc = new NlsNormalValue[s];
   for(int index=s-1;index>=0;index--)
   {
    rc[index] = convert(v[index]);
   }
  }
  return rc;

 }
 /**
  * convert native java array of nls corba object into native java array of local java ones
  * @param v
  * @return native java array of local object converted from nls corba
  */
 static public NormalValue[]	convert(NlsNormalValue[] v)
 {
  NormalValue[] rc = null;
  if(v != null)
  {


   int	s =	v.length;
   rc = new NormalValue[s];
   for(int index=s-1;index>=0;index--)
   {
    rc[index] = convert(v[index]);
   }
  }
  return rc;
 }
 /**
  * convert native java array of local object arrays into native java array of nls object arrays
  * @param v
  * @return native java array of nls object arrays converted from local java
  */
 static public NlsNormalValue[][]	convert(NormalValue[][] v)
 {


  NlsNormalValue[][] rc = null;
  if(v != null)
  {

   int	s =	v.length;
   // Only the outer dimension is allocated here. Each row is built by the one-dimensional
   // overload, so row lengths are kept and a null row stays null. For example, {{a, b}, null}
   // gives two rows, the first of length 2 and the second null.
   rc = new NlsNormalValue[s][];
   for(int index=s-1;index>=0;index--)
   {
    rc[index] = convert(v[index]);
   }
  }
  return rc;
 }

 /**
  * convert native java array of nls corba object arrays into native java array of local java object arrays
  * @param v
  * @return native java array of local object arrays converted from nls corba
  */
 static public NormalValue[][]	convert(NlsNormalValue[][] v)
 {


  NormalValue[][] rc = null;

  if(v != null)
  {

   int	s =	v.length;
   // Inner arrays are filled per row below, so a ragged input keeps its shape.
   rc = new NormalValue[s][];

   for(int index=s-1;index>=0;index--)
   {
    rc[index] = convert(v[index]);
   }
  }
  return rc;
 }

 /**
  * Converts an XEffectivityValues to its NLS form. The two descriptive strings get empty
  * fallbacks, and the Effectivity payload goes through its own overload.
  */
 static public NlsXEffectivityValues convert(XEffectivityValues xe)
 {
  NlsXEffectivityValues rc =	null;
  if(xe != null)
  {
   rc = new NlsXEffectivityValues();
   if(xe.Domain!=null)
   {
    rc.Domain =	CorbaServices.convertStringToCorbaString(xe.Domain);
   }
   else
   {
    rc.Domain =	new NlsString( new byte[0]);
   }
   if(xe.EffectivityDesc!=null)
   {
    rc.EffectivityDesc =	CorbaServices.convertStringToCorbaString(xe.EffectivityDesc);
   }
   else
   {
    rc.EffectivityDesc =	new NlsString( new byte[0]);
   }

   // Effectivity is not given an empty fallback; a null value stays null.
   rc.Effectivity =	convert(xe.Effectivity);
  }
  return rc;


 }
 /**
  * convert nls corba object into local java ones
  * @param xe
  * @return local java object converted from nls corba
  */
 static public XEffectivityValues convert(NlsXEffectivityValues xe)
 {
  XEffectivityValues rc =	null;
  if(xe != null)
  {
   rc = new XEffectivityValues();
   if(xe.Domain!=null)
   {
    rc.Domain =	CorbaServices.convertCorbaStringToString(xe.Domain);
   }
   else
   {
    rc.Domain =	new String("");
   }
   if(xe.EffectivityDesc!=null)
   {
    rc.EffectivityDesc =	CorbaServices.convertCorbaStringToString(xe.EffectivityDesc);
   }
   else
   {
    rc.EffectivityDesc =	new String("");
   }
   // Same as the outgoing direction: a null Effectivity stays null rather than becoming an empty
   // value.
   rc.Effectivity =	convert(xe.Effectivity);
  }
  return rc;
 }
 /**
  * convert native java array of local object into native java array of nls object
  * @param v
  * @return native java array of nls object converted from local java
  */
 static public NlsXEffectivityValues[]	convert(XEffectivityValues[] v)
 {
  NlsXEffectivityValues rc[] =	null;
  if ( v!=	null )
  {
   int	s =	v.length;
   rc =	new NlsXEffectivityValues[s];
   for(int index=s-1;index>=0;index--)
   {
    rc[index] = convert(v[index]);
   }
  }
  return rc;
 }

 /**
  * convert native java array of nls corba object into native java array of local java ones
  * @param v
  * @return native java array of local object converted from nls corba
  */
 static public XEffectivityValues[]	convert(NlsXEffectivityValues[] v)
 {
  XEffectivityValues rc[] =	null;
  if ( v!=	null )
  {
   int	s =	v.length;
   rc =	new XEffectivityValues[s];
   for(int index=s-1;index>=0;index--)
   {
    rc[index] = convert(v[index]);
   }
  }
  return rc;
 }

 /**
  * convert local java object into nls corba ones
  * @param obj
  * @return nls corba object converted from local java
  */
 static public NlsModification convert(Modification obj)
 {
  NlsModification	rc = null;
  if(obj != null)
  {
   rc =	new NlsModification();
   // mod is converted by its own overload, so a null mod stays null while xmlTree gets an empty
   // fallback.
   rc.mod	= convert(obj.mod);
   if(obj.xmlTree!=null)
   {
    rc.xmlTree =	CorbaServices.convertStringToCorbaString(obj.xmlTree);
   }
   else
   {
    rc.xmlTree =	new NlsString( new byte[0]);
   }
   // effectivity goes through its own overload and can stay null.
   rc.effectivity =	convert(obj.effectivity);
  }
  return rc;
 }
 /**
  * convert nls corba object into local java ones
  * @param obj
  * @return local java object converted from nls corba
  */
 static public Modification convert(NlsModification obj)
 {
  Modification rc = null;
  if(obj != null)
  {
   rc =	new Modification();
   rc.mod	= convert(obj.mod);
   if(obj.xmlTree!=null)
   {
    rc.xmlTree =	CorbaServices.convertCorbaStringToString(obj.xmlTree);
   }
   else
   {
    rc.xmlTree =	new String("");
   }
   rc.effectivity =	convert(obj.effectivity);
  }
  return rc;
 }
 /**
  * convert native java array of local object into native java array of nls object
  * @param v
  * @return native java array of nls object converted from local java
  */
 static public NlsModification[]	convert(Modification[] v)
 {
  NlsModification[] rc = null;
  if(v != null)
  {

   int	s =	v.length;
   rc = new NlsModification[s];
   for(int index=s-1;index>=0;index--)
   {
    rc[index] = convert(v[index]);
   }
  }
  return rc;
 }
 /**
  * convert native java array of nls corba object into native java array of local java ones
  * @param v
  * @return native java array of local object converted from nls corba
  */
 static public Modification[]	convert(NlsModification[] v)
 {
  Modification[] rc = null;
  if(v != null)
  {


   int	s =	v.length;
   rc = new Modification[s];
   for(int index=s-1;index>=0;index--)
   {
    rc[index] = convert(v[index]);
   }
  }
  return rc;
 }
 /**
  * convert local java object into nls corba ones
  * @param obj
  * @return nls corba object converted from local java
  */
 static public NlsMileStoneValue convert(MileStoneValue obj)
 {
  NlsMileStoneValue rc =	null;
  if(obj !=	null)
  {
   rc =	new NlsMileStoneValue();
   if(obj.Name!=null)
   {
    rc.Name =	CorbaServices.convertStringToCorbaString(obj.Name);
   }
   else
   {
    rc.Name =	new NlsString( new byte[0]);
   }
   if(obj.nlsRep!=null)
   {
    rc.nlsRep =	CorbaServices.convertStringToCorbaString(obj.nlsRep);
   }
   else
   {
    rc.nlsRep =	new NlsString( new byte[0]);
   }

   // optionalDate, optionalRange and type are assigned without conversion; only Name and nlsRep
   // are translated.
   rc.optionalDate	= obj.optionalDate;
   rc.optionalRange	= obj.optionalRange;
   rc.type	= obj.type;
  }
  return rc;

 }

 /**
  * convert nls corba object into local java ones
  * @param obj
  * @return local java object converted from nls corba
  */
 static public MileStoneValue convert(NlsMileStoneValue obj)
 {
  MileStoneValue rc =	null;
  if(obj !=	null)
  {
   rc =	new MileStoneValue();
   if(obj.Name!=null)
   {
    rc.Name =	CorbaServices.convertCorbaStringToString(obj.Name);
   }
   else
   {
    rc.Name =	new String("");
   }
   if(obj.nlsRep!=null)
   {
    rc.nlsRep =	CorbaServices.convertCorbaStringToString(obj.nlsRep);
   }
   else
   {
    rc.nlsRep =	new String("");
   }

   // Same as outbound: only Name and nlsRep are translated, the rest is assigned as is.
   rc.optionalDate =	obj.optionalDate;
   rc.optionalRange =	obj.optionalRange;
   rc.type =	obj.type;
  }
  return rc;
 }

 /**
  * convert native java array of local object into native java array of nls object
  * @param v
  * @return native java array of nls object converted from local java
  */
 static public NlsMileStoneValue[]	convert(MileStoneValue[] v)
 {
  NlsMileStoneValue[] rc = null;
  if(v != null)
  {



   int	s =	v.length;
   rc = new NlsMileStoneValue[s];
   for(int index=s-1;index>=0;index--)
   {
    rc[index] = convert(v[index]);
   }
  }
  return rc;
 }
 /**
  * convert native java array of nls corba object into native java array of local java ones
  * @param v
  * @return native java array of local object converted from nls corba
  */
 static public MileStoneValue[]	convert(NlsMileStoneValue[] v)
 {
  MileStoneValue[] rc = null;
  if(v != null)
  {

   int	s =	v.length;
   rc = new MileStoneValue[s];
   for(int index=s-1;index>=0;index--)
   {
    rc[index] = convert(v[index]);
   }
  }
  return rc;
 }
 /**
  * convert local java object into nls corba ones
  * @param gm
  * @return nls corba object converted from local java
  */
 static public NlsGroupMod convert(GroupMod gm)
 {
  NlsGroupMod rc =	null;
  if(gm != null)
  {
   rc =	new NlsGroupMod();
   // mods, groupMod and nv are each handled by the overload for their own type; any of them that
   // is null stays null.
   rc.mods	= convert(gm.mods);
   rc.groupMod	= convert(gm.groupMod);
   rc.nv =	convert(gm.nv);
  }
  return rc;

 }
 /**
  * convert nls corba object into local java ones
  * @param gm
  * @return local java object converted from nls corba
  */
 static public GroupMod convert(NlsGroupMod gm)
 {
  GroupMod rc =	null;
  if(gm != null)
  {
   rc =	new GroupMod();
   // Mirrors the outgoing conversion field for field, so a round trip keeps which of the three
   // fields were null.
   rc.mods	= convert(gm.mods);
   rc.groupMod	= convert(gm.groupMod);
   rc.nv =	convert(gm.nv);
  }
  return rc;
 }
 /**
  * convert native java array of local object into native java array of nls object
  * @param v
  * @return native java array of nls object converted from local java
  */
 static public NlsGroupMod[]	convert(GroupMod[] v)
 {
  NlsGroupMod[] rc =	null;
  if(v != null)
  {

   int	s =	v.length;
   rc =	new NlsGroupMod[s];
   for(int index=s-1;index>=0;index--)
   {
    rc[index] = convert(v[index]);
   }
  }
  return rc;
 }
 /**
  * convert native java array of nls corba object into native java array of local java ones
  * @param v
  * @return native java array of local object converted from nls corba
  */
 static public GroupMod[]	convert(NlsGroupMod[] v)
 {
  GroupMod[] rc =	null;
  if(v != null)
  {

   int	s =	v.length;
   rc =	new GroupMod[s];
   for(int index=s-1;index>=0;index--)
   {
    rc[index] = convert(v[index]);
   }
  }
  return rc;
 }
 /**
  * convert local java object into nls corba ones
  * @param obj
  * @return nls corba object converted from local java
  */
 static public NlsSpecExpression convert(SpecExpression obj)
 {
  NlsSpecExpression rc =	null;
  if(obj != null)
  {
   rc =	new NlsSpecExpression();
   if(obj.sharedDomain!=null)
   {
    rc.sharedDomain =	CorbaServices.convertStringToCorbaString(obj.sharedDomain);
   }
   else
   {
    rc.sharedDomain =	new NlsString( new byte[0]);
   }
   // sharedPosition is assigned without conversion, between the two translated strings.
   rc.sharedPosition =	obj.sharedPosition;
   if(obj.expression!=null)
   {
    rc.expression =	CorbaServices.convertStringToCorbaString(obj.expression);
   }
   else
   {
    rc.expression =	new NlsString( new byte[0]);
   }
  }
  return rc;
 }

 /**
  * convert nls corba object into local java ones
  * @param obj
  * @return local java object converted from nls corba
  */
 static public SpecExpression convert(NlsSpecExpression obj)
 {
  SpecExpression rc =	null;
  if(obj != null)
  {
   rc =	new SpecExpression();
   if(obj.sharedDomain!=null)
   {
    rc.sharedDomain =	CorbaServices.convertCorbaStringToString(obj.sharedDomain);
   }
   else
   {
    rc.sharedDomain =	new String("");
   }
   rc.sharedPosition = obj.sharedPosition;
   if(obj.expression!=null)
   {
    rc.expression =	CorbaServices.convertCorbaStringToString(obj.expression);
   }
   else
   {
    rc.expression =	new String("");
   }
  }
  return rc;
 }

 /**
  * convert local java object into nls corba ones
  * @param obj
  * @return nls corba object converted from local java
  */
 static public NlsBasicEffectivity convert(BasicEffectivity obj)
 {
  NlsBasicEffectivity rc =	null;
  if(obj !=	null)
  {
   rc =	new NlsBasicEffectivity();
   // Dates and ranges are assigned without conversion. Only the milestone, user and spec strings
   // are translated, each with an empty fallback.
   rc.startDate =	obj.startDate;
   rc.endDate =	obj.endDate;
   rc.startRange =	obj.startRange;
   rc.endRange =	obj.endRange;
   if(obj.startMilestone!=null)
   {
    rc.startMilestone =	CorbaServices.convertStringToCorbaString(obj.startMilestone);
   }
   else
   {
    rc.startMilestone =	new NlsString( new byte[0]);
   }
   if(obj.endMilestone!=null)
   {
    rc.endMilestone =	CorbaServices.convertStringToCorbaString(obj.endMilestone);
   }
   else
   {
    rc.endMilestone =	new NlsString( new byte[0]);
   }
   // specExpression is a nested object: null stays null here, while its own string fields get
   // empty fallbacks when present.
   rc.specExpression =	convert(obj.specExpression);
   if(obj.startUser!=null)
   {
    rc.startUser =	CorbaServices.convertStringToCorbaString(obj.startUser);
   }
   else
   {
    rc.startUser =	new NlsString( new byte[0]);
   }
   if(obj.endUser!=null)
   {
    rc.endUser =	CorbaServices.convertStringToCorbaString(obj.endUser);
   }
   else
   {
    rc.endUser =	new NlsString( new byte[0]);
   }
   if(obj.startSpec!=null)
   {
    rc.startSpec =	CorbaServices.convertStringToCorbaString(obj.startSpec);
   }
   else
   {
    rc.startSpec =	new NlsString( new byte[0]);
   }
   if(obj.endSpec!=null)
   {
    rc.endSpec =	CorbaServices.convertStringToCorbaString(obj.endSpec);
   }
   else
   {
    rc.endSpec =	new NlsString( new byte[0]);
   }
  }
  return rc;


 }
 /**
  * convert nls corba object into local java ones
  * @param obj
  * @return local java object converted from nls corba
  */
 static public BasicEffectivity convert(NlsBasicEffectivity obj)
 {
  BasicEffectivity rc =	null;
  if(obj !=	null)
  {
   rc =	new BasicEffectivity();
   rc.startDate =	obj.startDate;
   rc.endDate =	obj.endDate;
   rc.startRange =	obj.startRange;
   rc.endRange =	obj.endRange;
   if(obj.startMilestone!=null)
   {
    rc.startMilestone =	CorbaServices.convertCorbaStringToString(obj.startMilestone);
   }
   else
   {
    rc.startMilestone =	new String("");
   }
   if(obj.endMilestone!=null)
   {
    rc.endMilestone =	CorbaServices.convertCorbaStringToString(obj.endMilestone);
   }
   else
   {
    rc.endMilestone =	new String("");
   }
   // Nested spec expression follows the same null-stays-null rule as the outgoing direction.
   rc.specExpression =	convert(obj.specExpression);
   if(obj.startUser!=null)
   {
    rc.startUser =	CorbaServices.convertCorbaStringToString(obj.startUser);
   }
   else
   {
    rc.startUser =	new String("");
   }
   if(obj.endUser!=null)
   {
    rc.endUser =	CorbaServices.convertCorbaStringToString(obj.endUser);
   }
   else
   {
    rc.endUser =	new String("");
   }
   if(obj.startSpec!=null)
   {
    rc.startSpec =	CorbaServices.convertCorbaStringToString(obj.startSpec);
   }
   else
   {
    rc.startSpec =	new String("");
   }
   if(obj.endSpec!=null)
   {
    rc.endSpec =	CorbaServices.convertCorbaStringToString(obj.endSpec);
   }
   else
   {
    rc.endSpec =	new String("");
   }
  }
  return rc;
 }
 /**
  * convert native java array of local object into native java array of nls object
  * @param v
  * @return native java array of nls object converted from local java
  */
 static public NlsBasicEffectivity[]	convert(BasicEffectivity[] v)
 {
  NlsBasicEffectivity[] rc =	null;
  if(v != null)
  {

   int	s =	v.length;
   rc =	new NlsBasicEffectivity[s];
   for(int index=s-1;index>=0;index--)
   {
    rc[index] = convert(v[index]);
   }
  }
  return rc;
 }
 /**
  * convert native java array of nls corba object into native java array of local java ones
  * @param v
  * @return native java array of local object converted from nls corba
  */
 static public BasicEffectivity[]	convert(NlsBasicEffectivity[] v)
 {
  BasicEffectivity[] rc =	null;
  if(v != null)
  {

   int	s =	v.length;
   rc =	new BasicEffectivity[s];
   for(int index=s-1;index>=0;index--)
   {
    rc[index] = convert(v[index]);
   }
  }
  return rc;
 }
 /**
  * convert local java object into nls corba ones
  * @param obj
  * @return nls corba object converted from local java
  */
 static public NlsDomainEffectivity convert(DomainEffectivity obj)
 {
  NlsDomainEffectivity rc =	null;
  if(obj != null)
  {
   rc =	new NlsDomainEffectivity();
   // be goes through the BasicEffectivity overload and can remain null, while domain always gets a
   // value.
   rc.be =	convert(obj.be);
   if(obj.domain!=null)
   {
    rc.domain =	CorbaServices.convertStringToCorbaString(obj.domain);
   }
   else
   {
    rc.domain =	new NlsString( new byte[0]);
   }
  }
  return rc;

 }
 /**
  * convert nls corba object into local java ones
  * @param obj
  * @return local java object converted from nls corba
  */
 static public DomainEffectivity convert(NlsDomainEffectivity obj)
 {
  DomainEffectivity rc =	null;
  if(obj != null)
  {
   rc =	new DomainEffectivity();
   // be stays null when the NLS side has none.
   rc.be =	convert(obj.be);
   if(obj.domain!=null)
   {
    rc.domain =	CorbaServices.convertCorbaStringToString(obj.domain);
   }
   else
   {
    rc.domain =	new String("");
   }
  }
  return rc;
 }
 /**
  * convert native java array of local object into native java array of nls object
  * @param v
  * @return native java array of nls object converted from local java
  */
 static public NlsDomainEffectivity[]	convert(DomainEffectivity[] v)
 {
  NlsDomainEffectivity[] rc =	null;
  if(v != null)
  {

   int	s =	v.length;
   rc =	new NlsDomainEffectivity[s];
   for(int index=s-1;index>=0;index--)
   {
    rc[index] = convert(v[index]);
   }
  }
  return rc;
 }

 /**
  * Inbound array form of DomainEffectivity, with the same index, null-slot and empty-array rules
  * as the other array converters.
  */
 static public DomainEffectivity[]	convert(NlsDomainEffectivity[] v)
 {
  DomainEffectivity[] rc =	null;
  if(v != null)
  {

   int	s =	v.length;
   rc =	new DomainEffectivity[s];
   for(int index=s-1;index>=0;index--)
   {
    rc[index] = convert(v[index]);
   }
  }
  return rc;
 }
 /**
  * convert native java array of local object arrays into native java array of nls object arrays
  * @param v
  * @return native java array of nls object arrays converted from local java
  */

 static public NlsDomainEffectivity[][]	convert(DomainEffectivity[][] v)
 {
  NlsDomainEffectivity[][] rc =	null;
  if (v!= null)
  {

   int	s =	v.length;
   // Only the outer level is allocated; each row comes from the one-dimensional overload, so null
   // rows and row lengths are kept.
   rc = new NlsDomainEffectivity[s][];
   for(int index=s-1;index>=0;index--)
   {
    rc[index] = convert(v[index]);
   }
  }
  return rc;
 }
 /**
  * convert native java array of nls corba object arrays into native java array of local java object arrays
  * @param v
  * @return native java array of local object arrays converted from nls corba
  */


 static public DomainEffectivity[][]	convert(NlsDomainEffectivity[][] v)
 {
  DomainEffectivity[][] rc =	null;
  if (v!= null)
  {

   int	s =	v.length;
   // Same ragged-array rule as the outgoing two-dimensional conversion.
   rc = new DomainEffectivity[s][];
   for(int index=s-1;index>=0;index--)
   {
    rc[index] = convert(v[index]);
   }
  }
  return rc;

 }
 /**
  * Builds NLS effectivity values from a Vector whose elements must all be DomainEffectivityValues.
  * A null Vector gives null and an empty Vector gives an empty array.
  */
 static public NlsXEffectivityValues[] convertDomainEffectivityValuesToNlsXEffVal(Vector v)
 {
  NlsXEffectivityValues rc[] = null;
  if (v!= null)
  {
   // The size is read once, so the result length is the Vector size at entry.
   int	s =	v.size();
   rc = new NlsXEffectivityValues[s];
   for(int index=s-1;index>=0;index--)
   {
    // Each element must be a non-null DomainEffectivityValues. Another type throws
    // ClassCastException, and a null element fails at getEffectivity().
    DomainEffectivityValues temp = (DomainEffectivityValues) v.elementAt(index);
    rc[index] = new NlsXEffectivityValues();
    rc[index].Effectivity = convert(temp.getEffectivity());
    rc[index].Domain = CorbaServices.convertStringToCorbaString(temp.getDomain());
    // This path has no description to carry, so EffectivityDesc is always empty here.
    rc[index].EffectivityDesc = new NlsString( new byte[0]);
   }
  }
  return rc;
 }
 /**
  * Goes in two steps: NLS to local DomainEffectivity, then ConfigurationServices maps that to the
  * view-level DomainEffectivityValues.
  */
 static public DomainEffectivityValues convertNlsEffValToDomainEffectivityValues(NlsDomainEffectivity Eff)
 {
  DomainEffectivity tempEff = convert(Eff);
  return ConfigurationServices.convert(tempEff);
 }
 /**
  * Array form of the two-step conversion. The result keeps input length and index order, and a
  * null input gives null.
  */
 static public DomainEffectivityValues[] convertNlsEffValToDomainEffectivityValues(NlsDomainEffectivity[] v)
 {
  DomainEffectivityValues rc[] = null;
  if (v!= null)
  {
   int	s =	v.length;
   rc =	new DomainEffectivityValues[s];
   for(int index=s-1;index>=0;index--)
   {
    rc[index] = convertNlsEffValToDomainEffectivityValues(v[index]);
   }
  }
  return rc;
 }
 /**
  * Reverse two-step: ConfigurationServices first maps the view value to a DomainEffectivity, which
  * is then converted to its NLS form.
  */
 static public NlsDomainEffectivity convertDomainEffectivityValuesToNlsEffVal(DomainEffectivityValues mappedEff)
 {
  DomainEffectivity temp = ConfigurationServices.convert(mappedEff);
  return convert(temp);
 }
 /**
  * Vector form of the reverse conversion. Elements are cast to DomainEffectivityValues, so any
  * other element type throws ClassCastException.
  */
 static public NlsDomainEffectivity[] convertDomainEffectivityValuesToNlsEffVal(Vector v)
 {
  NlsDomainEffectivity rc[] = null;
  if (v!= null)
  {
   int	s =	v.size();
   rc =	new NlsDomainEffectivity[s];
   for(int index=s-1;index>=0;index--)
   {
    // Each element goes through the single-value two-step conversion, keeping its index in the
    // result.
    rc[index] = convertDomainEffectivityValuesToNlsEffVal((DomainEffectivityValues)(v.elementAt(index)));
   }
  }
  return rc;
 }
}
