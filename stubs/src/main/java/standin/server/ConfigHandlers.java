/* Stand-in for the product-data server: the command handlers of configuration,
   computed from the request and the store. */
package standin.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.lanvebex.enovstreamutils.DescriptionFilterSeqStreamerLT;
import com.lanvebex.enovstreamutils.DomainEffectivitySeqStreamerLT;
import com.lanvebex.enovstreamutils.FilterValueSeqStreamerLT;
import com.lanvebex.enovstreamutils.MileStoneValueSeqStreamerLT;
import com.lanvebex.enovstreamutils.NodeSeqStreamerLT;
import com.lanvebex.enovstreamutils.NodeStreamerLT;
import com.lanvebex.enovstreamutils.NormalValueSeqStreamerLT;
import com.lanvebex.enovstreamutils.StringStreamerLT;
import com.lanvebex.enovstreamutils.ValidatedModificationSeqStreamerLT;
import com.lanvebex.enovstreamutils.XNodeSeqStreamerLT;
import com.lanvebex.enovstreamutils.XNodeStreamerLT;
import com.lanvebex.vpm.idl_interfaces.BasicEffectivity;
import com.lanvebex.vpm.idl_interfaces.DescriptionFilterIDL;
import com.lanvebex.vpm.idl_interfaces.DomainEffectivity;
import com.lanvebex.vpm.idl_interfaces.SpecExpression;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.FilterValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.MileStoneValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.Modification;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.ValidatedModification;
import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.DateValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.RangeValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import standin.server.Dispatcher.Command;
import standin.server.Dispatcher.Failure;
import standin.server.Store.Obj;
import standin.server.XmlComm.Rec;

/**
 * Configuration data in the store: modifications are objects of type ENOVIA_EFF_MOD with their
 * effectivity in the attribute "eff"; a modification adds an item (instance) to the configuration
 * or removes it from there by a link of kind "cfgadd" or "cfgremove" from the modification to the
 * item. An effectivity is written "domain:from-to,from-/domain:..." (units, an empty end is open);
 * the intervals of an applicability taken with a specification expression stand under
 * "domain[expression]".
 * The effectivity of an item is the one of the modifications adding it less the one of those
 * removing it (no operation: not configured, effective everywhere); its computed effectivity is
 * that one within the computed effectivity of the instances of its father.
 */
final class ConfigHandlers
{
	static final String MOD = "ENOVIA_EFF_MOD", SPACE = "ENOVIA_VARIABILITY_SPACE";

	static void register( Dispatcher d )
	{
		d.handle( "CfgGetConfigTree", ConfigHandlers::configTree );
		// the DMU configuration filter: a handler's filter by name; the product specifications as predefined filters
		d.handle( "VDPFilter_loadCH", c -> filterResult( c, filterNamed( c, Ecs.main( c, c.param( "Param0", XNode.class ) ), Ecs.CH, c.string( "Param2" ) ) ) );
		d.handle( "VDPFilter_getCfgBSFNames", c -> {
			List<String> l = new ArrayList<String>();
			for( Obj o : c.store.objects( c.session, Ecs.PS ) )
				l.add( o.name );
			c.result( "result", l.toArray( new String[l.size()] ) );
		} );
		d.handle( "VDPFilter_setCfgFilterOnBSFFilter", c -> filterResult( c,
			filterNamed( c, Handlers.obj( c, Store.hex( c.param( "Param0", byte[].class ) ) ), Ecs.PS, c.string( "Param2" ) ) ) );
		// VDPFilter_saveCH(class, view, filters, name and description as Anys, modes, the handler's XNode): the class's handler
		// of that name (made when missing) takes the filter
		d.handle( "VDPFilter_saveCH", c -> {
			Obj p = Ecs.prc( c, Ecs.main( c, c.param( "Param0", XNode.class ) ) ), ch = null;
			String name = c.param( "Param3", org.omg.CORBA.Any.class ).extract_string(), desc = c.param( "Param4", org.omg.CORBA.Any.class ).extract_string();
			for( String id : Ecs.children( c, p.uuid, "cfgchild" ) )
				if( Ecs.obj( c, id ).type.equals( Ecs.CH ) && Ecs.obj( c, id ).name.equals( name ) )
					ch = Ecs.writable( c, Ecs.obj( c, id ) );
			ch = ch != null ? ch : Ecs.create( c, p, Ecs.CH, "cfgchild", name, null );
			ch.set( "V_description", desc );
			ch.set( "DESCRIPTION", desc );
			FilterValue[] f = c.param( "Param2", FilterValue[].class );
			if( f.length > 0 )
				Ecs.setFilter( ch, f[0] );
			ch.set( "cfg_fmode", String.valueOf( c.param( "Param5", Integer.class ) ) );
			ch.set( "cfg_150", c.param( "Param6", Boolean.class ) ? "TRUE" : "FALSE" );
			ch.set( "cfg_hide", c.param( "Param7", Boolean.class ) ? "TRUE" : "FALSE" );
		} );
		d.handle( "CfgDetachModification", ConfigHandlers::detach );
		Ecs.register( d );
		d.handle( "CfgGetDomains", ConfigHandlers::domains );
		d.handle( "CfgGetOperations", ConfigHandlers::operationsToAssign );
		d.handle( "CfgSetChanges", ConfigHandlers::setChanges );
		// CfgGetChildMods(Changes, Modification): the other modifications operating on the changes' objects, their views and group (view) names
		d.handle( "CfgGetChildMods", c -> {
			String mod = Store.hex( c.param( "Modification", byte[].class ) );
			List<Rec> mods = new ArrayList<Rec>(), cvs = new ArrayList<Rec>();
			List<String> groups = new ArrayList<String>(), seen = new ArrayList<String>();
			for( Rec ch : elements( XmlComm.so( c, "Changes" ) ) )
				for( Store.Link k : uid( ref( ch, "obj1" ) ).isEmpty() ? new ArrayList<Store.Link>() : operations( c, uid( ref( ch, "obj1" ) ) ) )
					if( !k.father.equals( mod ) && !seen.contains( k.father ) )
					{
						seen.add( k.father );
						Obj m = Handlers.obj( c, k.father ), cv = viewOf( c, m.uuid );
						mods.add( base( m, m.attr( "V_description" ) ) );
						cvs.add( base( cv, "" ) );
						groups.add( cv.name );
					}
			c.result( "Modifications", mods.toArray( new Rec[mods.size()] ) );
			c.result( "CVS", cvs.toArray( new Rec[cvs.size()] ) );
			c.result( "GMODS", groups.toArray( new String[groups.size()] ) );
		} );
		d.handle( "CfgCreateModification", c -> editModification( c, true ) );
		d.handle( "CfgEditModification", c -> editModification( c, false ) );
		d.handle( "CfgExistModification", c -> {
			int n = 0;
			for( Obj m : c.store.objects( c.session, MOD ) )
				n += m.name.equals( c.string( "modName" ) ) ? 1 : 0;
			c.result( "count", n );
		} );
		d.handle( "CfgCanDeleteModification", c -> c.result( "candelete", used( c, mod( c ) ).isEmpty() ) );
		d.handle( "CfgDeleteModification", c -> {
			Obj m = mod( c );
			if( !used( c, m ).isEmpty() )
				throw new Failure( m.name + " configures " + used( c, m ).size() + " object(s)" );
			Handlers.writable( c, m );
			c.store.remove( c.session, m.uuid );
		} );
		d.handle( "CfgSaveModifications", c -> c.store.save( c.session ) );
		d.handle( "CfgGetModifications", c -> {
			List<Rec> l = new ArrayList<Rec>();
			for( String u : uids( XmlComm.so( c, "luid" ) ) )
				l.add( modification( c, Handlers.obj( c, u ) ) );
			c.result( "LOCfgSOModification", l.toArray( new Rec[l.size()] ) );
		} );
		d.handle( "CfgGetGroupModContext", c -> c.result( "SOCXT", context( c, Handlers.obj( c, Store.hex( c.param( "uid", byte[].class ) ) ) ) ) );
		d.handle( "CfgGetPSContext", c -> c.result( "SOCXT", context( c, Ecs.cv( c, Handlers.obj( c, Store.hex( c.param( "uid", byte[].class ) ) ) ) ) ) );
		d.handle( "CfgGetPVContext", c -> c.result( "SOCXT", context( c, viewOf( c, Store.hex( c.param( "uid", byte[].class ) ) ) ) ) );
		d.handle( "CfgGetPVGMod", c -> {
			Obj cv = viewOf( c, Store.hex( c.param( "uid", byte[].class ) ) );
			c.result( "gmod_name", cv.name );
			c.result( "gmod_uid", Store.bytes( cv.uuid ) );
			c.result( "gmod_type", cv.type );
			c.result( "act_name", "" );
		} );
		d.handle( "CfgGetContext", c -> c.result( "SOCXT", context( c, views( c, c.string( "name" ) ).get( 0 ) ) ) );
		d.handle( "CfgQueryCfgableObjByName", c -> {
			Rec l = new Rec( "CfgSOUuidList" );
			for( Obj cv : views( c, c.string( "CVName" ) ) )
				l.set( "uidElt" + l.attrs.size(), Store.bytes( cv.uuid ) );
			c.result( "_cvUid", l );
		} );
		d.handle( "CfgGetContextMod", c -> {
			Obj cv = Handlers.obj( c, Store.hex( c.param( "uid_context", byte[].class ) ) );
			List<String> names = java.util.Arrays.asList( c.param( "mod_name_lst", String[].class ) );
			List<Rec> l = new ArrayList<Rec>();
			for( String id : Ecs.children( c, cv.uuid, "cvmod" ) )
				if( names.contains( Handlers.obj( c, id ).name ) )
					l.add( base( Handlers.obj( c, id ), cv.name ) );
			c.result( "mods_lst", list( l ) );
		} );
		d.handle( "CfgGetSpecifications", c -> {
			List<Rec> l = new ArrayList<Rec>();
			Obj prc = Ecs.prc( c, viewOf( c, Store.hex( c.param( "sfuid", byte[].class ) ) ) );
			for( String cat : Ecs.children( c, prc.uuid, "cfgspec" ) )
				for( String sp : Ecs.children( c, cat, "spec" ) )
				{
					Rec r = specification( c, sp );
					boolean match = false;
					for( String a : new String[] { "SpecName", "SpecAlias", "CatName" } )
						match |= matches( c.string( "pattern" ), (String) r.attrs.get( a ) );
					if( match )
						l.add( r );
				}
			c.result( "LOCfgSOSpecification", l.toArray( new Rec[l.size()] ) );
		} );
		d.handle( "CfgGetSpecificationsFromName", c -> {
			List<Rec> l = new ArrayList<Rec>();
			for( String u : uids( XmlComm.so( c, "sfuid" ) ) )
				l.add( specification( c, u ) );
			c.result( "LOCfgSOSpecification", l.toArray( new Rec[l.size()] ) );
		} );
		d.handle( "CfgCreateSpecification", ConfigHandlers::createSpecification );
		d.handle( "CfgAttachSpecification", c -> {
			Obj prc = Ecs.prc( c, viewOf( c, Store.hex( c.param( "atuid", byte[].class ) ) ) );
			Obj cat = named( c, Ecs.CATEGORY, c.string( "atcat" ) );
			boolean has = false;
			for( String sp : Ecs.children( c, cat.uuid, "spec" ) )
				has |= Handlers.obj( c, sp ).name.equals( c.string( "atspec" ) );
			if( !has )
				throw new Failure( cat.name + " has no specification " + c.string( "atspec" ) );
			if( !Ecs.children( c, prc.uuid, "cfgspec" ).contains( cat.uuid ) )
				c.store.link( "cfgspec", "-", prc.uuid, cat.uuid );
		} );
		d.handle( "CfgGetMilestones", c -> {
			int type = c.param( "type", Integer.class );
			Obj cv = viewOf( c, Store.hex( c.param( "fromuid", byte[].class ) ) );
			List<Rec> l = new ArrayList<Rec>();
			if( type != 1 )
				for( String id : Ecs.children( c, cv.uuid, "milestone" ) )
				{
					Obj m = Handlers.obj( c, id );
					// named "program.milestone", the program being the view
					if( matches( c.string( "pattern" ), m.name ) )
						l.add( new Rec( "CfgSOMilestoneRange" ).set( "mn", cv.name + "." + m.name ).set( "r", Eff.parse( "Range:" + m.attr( "range" ) ).domains.get( "Range" ).get( 0 )[0] ) );
				}
			c.result( "list", l.toArray( new Rec[l.size()] ) );
		} );
		d.handle( "CfgGetCHDescription", c -> {
			Obj cv = Handlers.obj( c, Store.hex( c.param( "couid", byte[].class ) ) );
			for( String id : Ecs.children( c, Ecs.prc( c, cv ).uuid, "cfgchild" ) )
				if( Handlers.obj( c, id ).type.equals( Ecs.CH ) && Handlers.obj( c, id ).name.equals( c.string( "chName" ) ) )
				{
					c.result( "desc", Handlers.obj( c, id ).attr( "V_description" ) );
					return;
				}
			c.result( "desc", "" ); // no such handler (the filter asks for its "none" entry too)
		} );
		d.handle( "CfgGetCH", c -> {
			List<String> specs = new ArrayList<String>();
			for( String u : uids( XmlComm.so( c, "sfuid" ) ) )
				specs.add( Handlers.obj( c, u ).name );
			List<Rec> l = new ArrayList<Rec>();
			for( Obj ch : c.store.objects( c.session, Ecs.CH ) )
				if( Store.list( ch.attr( "cfg_specs" ), "," ).containsAll( specs ) )
					l.add( base( ch, ch.attr( "V_description" ) ) );
			c.result( "ch_lst", list( l ) );
		} );
		d.handle( "CfgGetPartsByModification", c -> {
			Obj m = mod( c );
			String kind = c.string( "optype" ).equalsIgnoreCase( "REMOVE" ) ? "cfgremove" : "cfgadd";
			List<Rec> l = new ArrayList<Rec>();
			for( Store.Link k : c.store.links( c.session, kind ) )
				if( k.father.equals( m.uuid ) )
					l.add( base( Handlers.obj( c, k.child ), "" ) );
			c.result( "parts_lst", list( l ) );
		} );
		d.handle( "GetMatrixCommand", ConfigHandlers::matrix );
		// variability spaces: objects of type ENOVIA_VARIABILITY_SPACE named by the users
		d.handle( "CfgCreateVariabilitySpace", c -> {
			if( space( c, c.string( "NAME" ) ) != null )
				throw new Failure( "The variability space " + c.string( "NAME" ) + " already exists" );
			if( c.string( "NAME" ).trim().isEmpty() )
				throw new Failure( "A variability space needs a name" );
			Obj vs = c.store.create( c.session, SPACE, c.string( "NAME" ) );
			vs.set( "V_ID", vs.name );
			vs.set( "V_user", c.user );
			c.result( "SOVS", space( vs ) );
		} );
		d.handle( "CfgGetVariabilitySpace", c -> c.result( "SOVS", space( existingSpace( c ) ) ) );
		d.handle( "CfgDestroyVariabilitySpace", c -> {
			Obj vs = existingSpace( c );
			Handlers.writable( c, vs );
			c.store.remove( c.session, vs.uuid );
		} );
		d.handle( "CfgGetAllVariabilitySpaces", c -> {
			List<Rec> l = new ArrayList<Rec>();
			for( Obj vs : c.store.objects( c.session, SPACE ) )
				l.add( space( vs ) );
			c.result( "VSLIST", l.toArray( new Rec[l.size()] ) );
		} );
		// group modifications: the store has none, each modification stands alone in its view
		// CfgGetGroupMod(obj, cfgable): the modifications operating on the object; for an action given by name
		// (the editors' current action) or by uid (one found by a search), the modifications of the configurable
		// view it may be applied with, of every view when the configurable is given by none (empty uid)
		d.handle( "CfgGetGroupMod", c -> {
			Rec obj = (Rec) XmlComm.so( c, "obj" ), cfgable = (Rec) XmlComm.so( c, "cfgable" );
			List<Rec> l = new ArrayList<Rec>();
			if( uid( obj ).isEmpty() ? ProductHandlers.ACTION.equals( obj.attrs.get( "type" ) ) : Handlers.obj( c, uid( obj ) ).type.equals( ProductHandlers.ACTION ) )
			{
				Obj action = uid( obj ).isEmpty() ? named( c, ProductHandlers.ACTION, (String) obj.attrs.get( "name" ) ) : Handlers.obj( c, uid( obj ) );
				List<Obj> cvs = c.store.objects( c.session, Ecs.CV );
				if( !uid( cfgable ).isEmpty() )
				{
					Obj cv = Handlers.obj( c, uid( cfgable ) );
					if( !cv.type.equals( Ecs.CV ) && !Ecs.children( c, cv.uuid, "cv" ).isEmpty() )
						cv = Handlers.obj( c, Ecs.children( c, cv.uuid, "cv" ).get( 0 ) );
					if( !cv.type.equals( Ecs.CV ) )
						throw new Failure( cv.name + " is not configured" );
					cvs = java.util.Collections.singletonList( cv );
				}
				for( Obj cv : cvs )
					for( String id : Ecs.children( c, cv.uuid, "cvmod" ) )
						l.add( base( Handlers.obj( c, id ), "" ) );
				// and the modifications the action itself affects
				for( String id : ProductHandlers.affected( c, action.uuid ) )
					if( Handlers.obj( c, id ).type.equals( "ENOVIA_EFF_MOD" ) )
						l.add( base( Handlers.obj( c, id ), "" ) );
				c.result( "gmName", cvs.size() == 1 ? cvs.get( 0 ).name : "" );
				c.result( "mods_lst", list( l ) );
				return;
			}
			for( Store.Link k : operations( c, uid( obj ) ) )
				l.add( base( Handlers.obj( c, k.father ), "" ) );
			c.result( "gmName", uid( cfgable ).isEmpty() ? "" : Handlers.obj( c, uid( cfgable ) ).name );
			c.result( "mods_lst", list( l ) );
		} );
		d.handle( "CfgGetGroupModForPV", c -> c.result( "gmod", none() ) );
		d.handle( "CfgGetEffectivity", c -> c.result( "effs", effectivities( Eff.parse( mod( c ).attr( "eff" ) ) ) ) );
		d.handle( "CfgGetGroupModCondition", c -> {
			c.result( "nv", new Rec( "NlsNormalValue" ) );
			c.result( "effs", effectivities( Eff.parse( Handlers.obj( c, Store.hex( c.param( "gmod_uid", byte[].class ) ) ).attr( "eff" ) ) ) );
		} );
		d.handle( "CfgGetGroupModModifications", c -> {
			Obj g = Handlers.obj( c, Store.hex( c.param( "gmod_uid", byte[].class ) ) );
			List<Rec> l = new ArrayList<Rec>();
			for( String id : g.type.equals( Ecs.CV ) ? Ecs.children( c, g.uuid, "cvmod" ) : java.util.Collections.singletonList( g.uuid ) )
			{
				Obj m = Handlers.obj( c, id );
				l.add( new Rec( "NlsModification" ).set( "mod", base( m, m.attr( "V_description" ) ) ).set( "xmlTree", "" )
					.set( "effectivity", elements( effectivities( Eff.parse( m.attr( "eff" ) ) ) ) ) );
			}
			c.result( "mods_lst", list( l ) );
		} );
		d.handle( "CfgUpdateGroupMod", c -> {
			Object mods = ((Rec) XmlComm.so( c, "gmod" )).refs.get( "mods" );
			for( Rec m : recs( mods ) )
			{
				String id = uid( ref( m, "mod" ) );
				if( id.isEmpty() )
					continue;
				Handlers.writable( c, Handlers.obj( c, id ) );
				Rec effs = new Rec( "CfgSOList" );
				effs.refs.put( "list", m.refs.get( "effectivity" ) );
				c.store.edit( c.session, id ).set( "eff", effectivity( effs ).toString() );
			}
		} );
		d.handle( "CfgTestCreateModFromGM", c -> c.result( "ok", true ) );
		d.handle( "CfgTestDetachModFromGM", c -> {
			List<String> l = uids( XmlComm.so( c, "luid" ) );
			c.result( "ok", !l.isEmpty() && used( c, Handlers.obj( c, l.get( 0 ) ) ).isEmpty() );
		} );
		d.handle( "CfgGetConfigAnalysis", ConfigHandlers::analysis );
		// CfgApplyMultiCH(in_cvUuid, in_listOfCH): the items every handler given selects, the class and the view
		d.handle( "CfgApplyMultiCH", c -> {
			Obj cv = Handlers.obj( c, Store.hex( c.param( "in_cvUuid", byte[].class ) ) );
			List<String> items = null;
			for( XNode ch : c.param( "in_listOfCH", XNode[].class ) )
			{
				List<String> l = new ArrayList<String>();
				for( String id : scope( c, cv ) )
					if( selects( c, Ecs.main( c, ch ), id ) )
						l.add( id );
				if( items != null )
					l.retainAll( items );
				items = l;
			}
			List<XNode> l = new ArrayList<XNode>();
			for( String id : items == null ? new ArrayList<String>() : items )
				if( c.store.xnode( c.session, id ) != null )
					l.add( c.store.xnode( c.session, id ) );
			c.result( "out_IIList", new XNodeSeqStreamerLT( l.toArray( new XNode[l.size()] ) ) );
			c.result( "out_PRC", new XNodeStreamerLT( Handlers.xnode( c, Ecs.prc( c, cv ).uuid ) ) );
			c.result( "out_CV", new XNodeStreamerLT( Handlers.xnode( c, cv.uuid ) ) );
		} );
		d.handle( "CfgIsApplicabilityEditable", c -> applicabilityStatus( c, false ) );
		d.handle( "CfgIsApplicabilityExpandable", c -> applicabilityStatus( c, true ) );
		d.handle( "CfgGetApplicability", c -> {
			Eff common = null;
			for( Rec item : elements( XmlComm.so( c, "items" ) ) )
			{
				Eff e = simple( c, uid( item ) );
				common = e == null ? common : common == null ? e : common.within( e );
			}
			c.result( "DEs_lst", domainEffectivities( common == null ? new Eff() : common ) );
		} );
		d.handle( "CfgSetApplicability", c -> {
			Eff e = domainEffectivity( elements( XmlComm.so( c, "DEs_lst" ) ) );
			for( String item : uids( XmlComm.so( c, "lstUuid" ) ) )
				setApplicability( c, item, e );
		} );
		// CfgExpandEffectivity(lstUuid, UidMod or DEs_lst): the items take the modification, or each its effectivity
		d.handle( "CfgExpandEffectivity", c -> {
			List<String> items = uids( XmlComm.so( c, "lstUuid" ) );
			if( c.has( "UidMod" ) )
			{
				Obj m = Handlers.obj( c, Store.hex( c.param( "UidMod", byte[].class ) ) );
				if( !m.type.equals( MOD ) )
					throw new Failure( m.name + " is not a modification" );
				for( String item : items )
				{
					Handlers.writable( c, Handlers.obj( c, item ) );
					c.store.unlink( "cfgadd", m.uuid, item );
					c.store.link( "cfgadd", "-", m.uuid, item );
				}
				return;
			}
			Rec[] lists = elements( XmlComm.so( c, "DEs_lst" ) );
			for( int i = 0; i < items.size(); i++ )
				setApplicability( c, items.get( i ), domainEffectivity( elements( lists[Math.min( i, lists.length - 1 )] ) ) );
		} );
		d.handle( "CfgGetModEffectivity", c -> {
			Obj m = mod( c );
			c.result( "effstr", m.attr( "eff" ) );
			c.result( "DEs_lst", domainEffectivities( Eff.parse( m.attr( "eff" ) ) ) );
		} );
	}

	/** Whether the value matches the search text as the dialogs send it: "%" and "*" match any text, an empty text matches all. */
	static boolean matches( String pattern, String value )
	{
		if( pattern.isEmpty() )
			return true;
		String[] parts = pattern.split( "[%*]", -1 );
		StringBuilder re = new StringBuilder( "(?i)" );
		for( int i = 0; i < parts.length; i++ )
			re.append( i > 0 ? ".*" : "" ).append( java.util.regex.Pattern.quote( parts[i] ) );
		return value.matches( re.toString() );
	}

	/** The filter of the handler or specification of that type and name in the object's product class. */
	static FilterValue[] filterNamed( Command c, Obj o, String type, String name )
	{
		for( String id : Ecs.children( c, Ecs.prc( c, o ).uuid, "cfgchild" ) )
			if( Ecs.obj( c, id ).type.equals( type ) && Ecs.obj( c, id ).name.equals( name ) )
				return Ecs.filter( c, Ecs.obj( c, id ) );
		throw new Failure( "No " + name + " in " + Ecs.prc( c, o ).name );
	}

	static void filterResult( Command c, FilterValue[] f )
	{
		c.result( "result", new FilterValueSeqStreamerLT( f ) );
		c.result( "modeResult", f[0].filterMode );
		c.result( "mode150Result", f[0].filter150Mode );
		c.result( "modeHideUnsolOpResult", f[0].filterHideUnsolvedOpMode );
	}

	// ---- effectivities

	/** Per domain, sorted disjoint intervals {from, to}; to is Integer.MAX_VALUE when open. */
	static final class Eff
	{
		final Map<String, List<int[]>> domains = new LinkedHashMap<String, List<int[]>>();

		static Eff parse( String text )
		{
			Eff e = new Eff();
			for( String d : Store.list( text, "/" ) )
			{
				int colon = d.indexOf( ':' );
				List<int[]> l = e.domain( d.substring( 0, colon ) );
				for( String iv : Store.list( d.substring( colon + 1 ), "," ) )
				{
					String[] ft = iv.split( "-", -1 );
					l.add( new int[] { Integer.parseInt( ft[0] ), ft[1].isEmpty() ? Integer.MAX_VALUE : Integer.parseInt( ft[1] ) } );
				}
			}
			return e.normal();
		}

		List<int[]> domain( String name )
		{
			return domains.computeIfAbsent( name, k -> new ArrayList<int[]>() );
		}

		/** Sorts and merges the intervals of each domain. */
		Eff normal()
		{
			for( List<int[]> l : domains.values() )
			{
				l.sort( ( a, b ) -> Integer.compare( a[0], b[0] ) );
				for( int i = 1; i < l.size(); i++ )
					if( (long) l.get( i )[0] <= (long) l.get( i - 1 )[1] + 1 )
					{
						l.get( i - 1 )[1] = Math.max( l.get( i - 1 )[1], l.get( i )[1] );
						l.remove( i-- );
					}
			}
			return this;
		}

		Eff union( Eff o )
		{
			for( Map.Entry<String, List<int[]>> e : o.domains.entrySet() )
				for( int[] iv : e.getValue() )
					domain( e.getKey() ).add( iv.clone() );
			return normal();
		}

		/** This effectivity where o is not, domain by domain. */
		Eff minus( Eff o )
		{
			for( Map.Entry<String, List<int[]>> e : domains.entrySet() )
				for( int[] cut : o.domains.containsKey( e.getKey() ) ? o.domains.get( e.getKey() ) : new ArrayList<int[]>() )
				{
					List<int[]> l = new ArrayList<int[]>();
					for( int[] iv : e.getValue() )
					{
						if( iv[0] < cut[0] )
							l.add( new int[] { iv[0], Math.min( iv[1], cut[0] - 1 ) } );
						if( cut[1] != Integer.MAX_VALUE && iv[1] > cut[1] )
							l.add( new int[] { Math.max( iv[0], cut[1] + 1 ), iv[1] } );
					}
					e.setValue( l );
				}
			return this;
		}

		/** This effectivity within o, for the domains of o; the other domains are kept. */
		Eff within( Eff o )
		{
			for( Map.Entry<String, List<int[]>> e : o.domains.entrySet() )
			{
				List<int[]> l = new ArrayList<int[]>();
				for( int[] a : domains.containsKey( e.getKey() ) ? domains.get( e.getKey() ) : e.getValue() )
					for( int[] b : e.getValue() )
						if( Math.max( a[0], b[0] ) <= Math.min( a[1], b[1] ) )
							l.add( new int[] { Math.max( a[0], b[0] ), Math.min( a[1], b[1] ) } );
				domains.put( e.getKey(), l );
			}
			return normal();
		}

		static String text( List<int[]> l )
		{
			StringBuilder s = new StringBuilder();
			for( int[] iv : l )
				s.append( s.length() > 0 ? "," : "" ).append( iv[0] ).append( '-' ).append( iv[1] == Integer.MAX_VALUE ? "" : String.valueOf( iv[1] ) );
			return s.toString();
		}

		public String toString()
		{
			StringBuilder s = new StringBuilder();
			for( Map.Entry<String, List<int[]>> e : domains.entrySet() )
				s.append( s.length() > 0 ? "/" : "" ).append( e.getKey() ).append( ':' ).append( text( e.getValue() ) );
			return s.toString();
		}

		/** One spec object {domain, effectivity} per domain. */
		Rec[] recs()
		{
			List<Rec> l = new ArrayList<Rec>();
			for( Map.Entry<String, List<int[]>> e : domains.entrySet() )
				l.add( new Rec( "CfgSODomainEffectivity" ).set( "domain", e.getKey() ).set( "effectivity", e.getValue().isEmpty() ? "none" : text( e.getValue() ) ) );
			return l.toArray( new Rec[l.size()] );
		}
	}

	// ---- operations of modifications on items

	/** The links adding (cfgadd) or removing (cfgremove) the item, in store order, less those gone (see setApplicability). */
	static List<Store.Link> operations( Command c, String item )
	{
		List<Store.Link> l = new ArrayList<Store.Link>();
		List<String> gone = new ArrayList<String>();
		for( Store.Link k : c.store.links( c.session, null ) )
			if( k.child.equals( item ) && ( k.kind.equals( "cfgadd" ) || k.kind.equals( "cfgremove" ) ) )
			{
				l.add( k );
				gone.addAll( Store.list( Handlers.obj( c, k.father ).attr( "cfg_gone" ), "," ) );
			}
		l.removeIf( k -> gone.contains( k.kind + " " + k.father + " " + item ) );
		return l;
	}

	static String operation( Store.Link k )
	{
		return k.kind.equals( "cfgadd" ) ? "ADD" : "REMOVE";
	}

	/** The effectivity of the item, null when no modification configures it. */
	static Eff simple( Command c, String item )
	{
		List<Store.Link> ops = operations( c, item );
		if( ops.isEmpty() )
			return null;
		Eff add = new Eff(), remove = new Eff();
		for( Store.Link k : ops )
			( k.kind.equals( "cfgadd" ) ? add : remove ).union( Eff.parse( Handlers.obj( c, k.father ).attr( "eff" ) ) );
		for( String d : remove.domains.keySet() )
			add.domain( d ); // the removing ones' domains stand, empty where nothing adds
		return add.minus( remove );
	}

	/** The effectivity of the item within the ones of the instances of its father, null when none restricts it. */
	static Eff computed( Command c, String item, int depth )
	{
		Eff own = simple( c, item );
		Store.Link inst = c.store.instanceOf( c.session, item );
		if( inst == null || depth > 32 )
			return own;
		Eff father = null;
		for( Store.Link k : c.store.links( c.session, "instance" ) )
			if( k.child.equals( inst.father ) )
			{
				Eff e = computed( c, k.uuid, depth + 1 );
				if( e == null )
					return own;
				father = father == null ? e : father.union( e );
			}
		return father == null ? own : own == null ? father : own.within( father );
	}

	// ---- handlers

	/** CfgGetConfigTree(uid): "tree" {computedEffectivity, information, simpleEffectivity {effectivity, directEffectivity, history}, unsolvedOperation}. */
	private static void configTree( Command c )
	{
		Obj item = Handlers.obj( c, Store.hex( c.param( "uid", byte[].class ) ) );
		List<Store.Link> ops = operations( c, item.uuid );
		Rec tree = new Rec( "CfgSOConfigTree" );
		if( ops.isEmpty() )
		{
			tree.set( "information", item.name + " is not configured" );
			c.result( "tree", tree );
			return;
		}
		List<Rec> history = new ArrayList<Rec>();
		List<String> unsolved = new ArrayList<String>();
		StringBuilder direct = new StringBuilder();
		for( Store.Link k : ops )
		{
			Obj mod = Handlers.obj( c, k.father );
			history.add( new Rec( "CfgSOOperation" ).set( "operation", operation( k ) ).set( "modName", mod.name )
				.set( "modUid", Store.bytes( mod.uuid ) ) );
			direct.append( direct.length() == 0 ? "" : k.kind.equals( "cfgadd" ) ? " + " : " - " ).append( mod.name );
			if( mod.attr( "eff" ).isEmpty() )
				unsolved.add( operation( k ) + " " + mod.name );
		}
		tree.set( "simpleEffectivity", new Rec( "CfgSOSimpleEffectivity" ).set( "effectivity", simple( c, item.uuid ).recs() )
			.set( "directEffectivity", direct.toString() ).set( "history", history.toArray( new Rec[history.size()] ) ) );
		tree.set( "computedEffectivity", new Rec( "CfgSOComputedEffectivity" ).set( "effectivity", computed( c, item.uuid, 0 ).recs() ) );
		if( !unsolved.isEmpty() )
			tree.set( "unsolvedOperation", unsolved.toArray( new String[unsolved.size()] ) );
		c.result( "tree", tree );
	}

	/** CfgDetachModification(uid, moduid): "status" 0 detached, 1 item not locked, 2 locked by another user. */
	private static void detach( Command c )
	{
		Obj item = Handlers.obj( c, Store.hex( c.param( "uid", byte[].class ) ) );
		Obj mod = Handlers.obj( c, Store.hex( c.param( "moduid", byte[].class ) ) );
		String holder = c.store.lockHolder( item.uuid );
		int status = holder.isEmpty() ? 1 : !holder.equals( c.user ) ? 2 : 0;
		if( status == 0 && c.store.unlink( "cfgadd", mod.uuid, item.uuid ) == 0 )
			throw new Failure( mod.name + " does not add " + item.name );
		c.result( "status", status );
	}

	// ---- configuration views, changes to assign, modifications (CfgOperations)

	static Rec base( Obj o, String info )
	{
		return new Rec( "NlsBaseObject" ).set( "name", o.name ).set( "type", o.type ).set( "info", info ).set( "uid", Store.bytes( o.uuid ) );
	}

	static Rec none()
	{
		return new Rec( "NlsBaseObject" ).set( "name", "" ).set( "type", "" ).set( "info", "" ).set( "uid", new byte[0] );
	}

	static Rec list( List<Rec> l )
	{
		return new Rec( "CfgSOList" ).set( "list", l.toArray( new Rec[l.size()] ) );
	}

	/** The elements of a CfgSOList input. */
	static Rec[] elements( Object list )
	{
		Object l = list instanceof Rec ? ((Rec) list).refs.get( "list" ) : null;
		return l instanceof Rec[] ? (Rec[]) l : l instanceof Rec ? new Rec[] { (Rec) l } : new Rec[0];
	}

	static Rec ref( Rec r, String attr )
	{
		Object v = r == null ? null : r.refs.get( attr );
		return v instanceof Rec ? (Rec) v : null;
	}

	static String uid( Rec baseObject )
	{
		Object u = baseObject == null ? null : baseObject.attrs.get( "uid" );
		return u instanceof byte[] ? Store.hex( (byte[]) u ) : "";
	}

	/** The UUIDs of a CfgSOUuidList input (attributes uidElt0, uidElt1...). */
	static List<String> uids( Object list )
	{
		List<String> l = new ArrayList<String>();
		for( int i = 0; list instanceof Rec && ((Rec) list).attrs.get( "uidElt" + i ) instanceof byte[]; i++ )
			l.add( Store.hex( (byte[]) ((Rec) list).attrs.get( "uidElt" + i ) ) );
		return l;
	}

	static Obj mod( Command c )
	{
		Obj m = Handlers.obj( c, Store.hex( c.param( "moduid", byte[].class ) ) );
		if( !m.type.equals( MOD ) )
			throw new Failure( m.name + " is not a modification" );
		return m;
	}

	/** The objects the modification adds or removes. */
	static List<String> used( Command c, Obj mod )
	{
		List<String> l = new ArrayList<String>();
		for( Store.Link k : c.store.links( c.session, null ) )
			if( k.father.equals( mod.uuid ) && ( k.kind.equals( "cfgadd" ) || k.kind.equals( "cfgremove" ) ) )
				l.add( k.child );
		return l;
	}

	/** The view's modifications; info is "view name|description" (the view names their group). */
	static List<Rec> modifications( Command c, Obj cv )
	{
		List<Rec> l = new ArrayList<Rec>();
		for( String id : Ecs.children( c, cv.uuid, "cvmod" ) )
		{
			Obj m = Handlers.obj( c, id );
			l.add( base( m, cv.name + "|" + m.attr( "V_description" ) ) );
		}
		return l;
	}

	static Rec modification( Command c, Obj m )
	{
		return new Rec( "CfgSOModification" ).set( "name", m.name ).set( "modName", m.name ).set( "uid", Store.bytes( m.uuid ) ).set( "info", m.attr( "V_description" ) )
			.set( "effstr", m.attr( "eff" ) );
	}

	/** The view a modification belongs to (the object itself when a view), as CfgSOContext {uid, name, info: its class's name}. */
	static Rec context( Command c, Obj o )
	{
		Obj cv = o;
		for( Store.Link k : c.store.links( c.session, "cvmod" ) )
			if( k.child.equals( o.uuid ) )
				cv = Handlers.obj( c, k.father );
		if( !cv.type.equals( Ecs.CV ) )
			throw new Failure( o.name + " belongs to no configurable view" );
		return new Rec( "CfgSOContext" ).set( "uid", Store.bytes( cv.uuid ) ).set( "name", cv.name ).set( "info", Ecs.prc( c, cv ).name );
	}

	/** The configurable view of the object: itself when a view, else the one whose configuration holds it. */
	static Obj viewOf( Command c, String uuid )
	{
		Obj o = Handlers.obj( c, uuid );
		if( o.type.equals( Ecs.CV ) )
			return o;
		for( Obj cv : c.store.objects( c.session, Ecs.CV ) )
			if( scope( c, cv ).contains( uuid ) )
				return cv;
		for( Store.Link k : c.store.links( c.session, "cvmod" ) )
			if( k.child.equals( uuid ) )
				return Handlers.obj( c, k.father );
		throw new Failure( o.name + " is in no configurable view" );
	}

	/** The views of that name. */
	static List<Obj> views( Command c, String name )
	{
		List<Obj> l = new ArrayList<Obj>();
		for( Obj cv : c.store.objects( c.session, Ecs.CV ) )
			if( cv.name.equals( name ) )
				l.add( cv );
		if( l.isEmpty() )
			throw new Failure( "No configurable view " + name );
		return l;
	}

	static Obj named( Command c, String type, String name )
	{
		for( Obj o : c.store.objects( c.session, type ) )
			if( o.name.equals( name ) )
				return o;
		throw new Failure( "No " + type + " " + name );
	}

	/** A specification as CfgSOSpecification {CatName, CatDesc, SpecName, SpecDesc, SpecAlias, SpecUid}. */
	static Rec specification( Command c, String uuid )
	{
		Obj sp = Handlers.obj( c, uuid );
		if( !sp.type.equals( Ecs.SPEC ) )
			throw new Failure( sp.name + " is not a specification" );
		Obj cat = null;
		for( Store.Link k : c.store.links( c.session, "spec" ) )
			if( k.child.equals( uuid ) )
				cat = Handlers.obj( c, k.father );
		return new Rec( "CfgSOSpecification" ).set( "CatName", cat == null ? "" : cat.name ).set( "CatDesc", cat == null ? "" : cat.attr( "V_description" ) )
			.set( "SpecName", sp.name ).set( "SpecDesc", sp.attr( "V_description" ) ).set( "SpecAlias", sp.attr( "alias" ) ).set( "SpecUid", Store.bytes( sp.uuid ) );
	}

	/** CfgCreateSpecification(SpecName, SpecDesc, SpecAlias, CatName, CatDesc): "atresu", the specification made in its category (made when missing). */
	private static void createSpecification( Command c )
	{
		String name = c.string( "SpecName" ).trim(), catName = c.string( "CatName" ).trim();
		if( name.isEmpty() || catName.isEmpty() )
			throw new Failure( "A specification needs a name and a category" );
		Obj cat = null;
		for( Obj o : c.store.objects( c.session, Ecs.CATEGORY ) )
			cat = o.name.equals( catName ) ? o : cat;
		if( cat == null )
		{
			cat = c.store.create( c.session, Ecs.CATEGORY, catName );
			cat.set( "V_ID", catName );
			cat.set( "V_description", c.string( "CatDesc" ) );
		}
		for( String id : Ecs.children( c, cat.uuid, "spec" ) )
			if( Handlers.obj( c, id ).name.equals( name ) )
				throw new Failure( catName + " already has " + name );
		Obj sp = c.store.create( c.session, Ecs.SPEC, name );
		sp.set( "V_ID", name );
		sp.set( "V_description", c.string( "SpecDesc" ) );
		sp.set( "alias", c.string( "SpecAlias" ) );
		c.store.link( "spec", "-", cat.uuid, sp.uuid );
		c.result( "atresu", specification( c, sp.uuid ) );
	}

	/**
	 * GetMatrixCommand(luid items, domain, blkrws, inter): "mobject", the configuration matrix:
	 * a row per item (LOCfgSOFilterableItem: fuuid, its index in luid; filterableName), a column
	 * per specification of their view (LOCfgSOSpecification), and in "marray" a line per row whose
	 * cells tell whether the handlers and specifications choosing that specification take
	 * modifications adding the item (2 "A"), removing it (1 "D"), both (4 "*"), or whether the
	 * item is not configured (3 "X"). Only modifications effective in the domain within the
	 * interval count; without blkrws the empty rows are left out.
	 */
	private static void matrix( Command c )
	{
		List<String> items = uids( XmlComm.so( c, "luid" ) );
		if( items.isEmpty() )
			throw new Failure( "No item for the matrix" );
		Obj cv = viewOf( c, items.get( 0 ) );
		Eff within = new Eff();
		Object inter = XmlComm.so( c, "inter" );
		if( inter instanceof Rec && ((Rec) inter).attrs.get( "StartRange" ) instanceof Integer )
		{
			Rec r = (Rec) inter;
			boolean open = Boolean.TRUE.equals( r.attrs.get( "infinite" ) ) || !( r.attrs.get( "EndRange" ) instanceof Integer );
			within.domain( c.string( "domain" ) ).add( new int[] { (Integer) r.attrs.get( "StartRange" ), open ? Integer.MAX_VALUE : (Integer) r.attrs.get( "EndRange" ) } );
		}
		List<Rec> specs = new ArrayList<Rec>();
		List<List<String>> chosenMods = new ArrayList<List<String>>();
		for( String cat : Ecs.children( c, Ecs.prc( c, cv ).uuid, "cfgspec" ) )
			for( String sp : Ecs.children( c, cat, "spec" ) )
			{
				Rec spec = specification( c, sp );
				spec.name = (String) spec.attrs.get( "SpecName" );
				specs.add( spec );
				List<String> mods = new ArrayList<String>();
				for( String f : Ecs.children( c, Ecs.prc( c, cv ).uuid, "cfgchild" ) )
					if( Store.list( Handlers.obj( c, f ).attr( "cfg_specs" ), "," ).contains( spec.name ) )
						mods.addAll( Store.list( Handlers.obj( c, f ).attr( "cfg_mods" ), "," ) );
				chosenMods.add( mods );
			}
		List<Rec> rows = new ArrayList<Rec>();
		Rec lines = new Rec( "CfgSOUuidList" );
		for( int i = 0; i < items.size(); i++ )
		{
			Obj item = Handlers.obj( c, items.get( i ) );
			byte[] line = new byte[specs.size()];
			List<Store.Link> ops = operations( c, item.uuid );
			for( int j = 0; j < line.length; j++ )
			{
				boolean add = false, del = false;
				for( Store.Link k : ops )
				{
					Obj m = Handlers.obj( c, k.father );
					Eff e = Eff.parse( m.attr( "eff" ) );
					boolean effective = within.domains.isEmpty() || !e.domains.containsKey( c.string( "domain" ) )
						|| !new Eff().union( e ).within( within ).domains.get( c.string( "domain" ) ).isEmpty();
					if( effective && chosenMods.get( j ).contains( m.name ) )
					{
						add |= k.kind.equals( "cfgadd" );
						del |= k.kind.equals( "cfgremove" );
					}
				}
				line[j] = (byte) ( ops.isEmpty() ? 3 : add && del ? 4 : add ? 2 : del ? 1 : 0 );
			}
			boolean blank = true;
			for( byte b : line )
				blank &= b == 0;
			if( blank && !Boolean.TRUE.equals( c.params.get( "blkrws" ) ) )
				continue;
			Rec row = new Rec( "CfgSOFilterableItem" ).set( "fuuid", i ).set( "filterableName", item.name );
			row.name = item.name;
			rows.add( row );
			lines.set( "uidElt" + lines.attrs.size(), line );
		}
		c.result( "mobject", new Rec( "CfgSOMatrix" ).set( "LOCfgSOFilterableItem", rows.toArray( new Rec[rows.size()] ) )
			.set( "LOCfgSOSpecification", specs.toArray( new Rec[specs.size()] ) ).set( "marray", lines ) );
	}

	/**
	 * CfgIsApplicability*(lstUuid): "status" 0 when every item is added by one modification, 1
	 * when some item has several operations (all of them give way to the new applicability), 2
	 * when some item is not configured or is locked by another user; an effectivity may still be
	 * expanded (CfgIsApplicabilityExpandable) onto an item of a configurable view that no
	 * modification configures yet.
	 */
	private static void applicabilityStatus( Command c, boolean expand )
	{
		int status = 0;
		for( String item : uids( XmlComm.so( c, "lstUuid" ) ) )
		{
			String holder = c.store.lockHolder( item );
			int ops = operations( c, item ).size();
			boolean none = ops == 0 && !( expand && c.store.objects( c.session, Ecs.CV ).stream().anyMatch( cv -> scope( c, cv ).contains( item ) ) );
			status = Math.max( status, none || !holder.isEmpty() && !holder.equals( c.user ) ? 2 : ops > 1 ? 1 : 0 );
		}
		c.result( "status", status );
	}

	/** The effectivity of NlsDomainEffectivity spec objects {be: {startRange, endRange}, domain}. */
	static Eff domainEffectivity( Rec[] des )
	{
		Eff e = new Eff();
		for( Rec d : des )
		{
			List<int[]> l = e.domain( String.valueOf( d.attrs.get( "domain" ) ) );
			for( Rec b : recs( d.refs.get( "be" ) ) )
			{
				if( Integer.valueOf( -1 ).equals( b.attrs.get( "startRange" ) ) )
					continue; // a row left unset
				int end = b.attrs.get( "endRange" ) instanceof Integer ? (Integer) b.attrs.get( "endRange" ) : 0;
				Object spec = ref( b, "specExpression" ) == null ? "" : ref( b, "specExpression" ).attrs.getOrDefault( "expression", "" );
				( "".equals( spec ) ? l : e.domain( d.attrs.get( "domain" ) + "[" + spec + "]" ) ).add( new int[] { (Integer) b.attrs.getOrDefault( "startRange", 0 ), end <= 0 ? Integer.MAX_VALUE : end } );
			}
		}
		return e.normal();
	}

	/**
	 * The item's operations give way to an addition by its own modification APPL-<item> with that
	 * effectivity: the modification names them in "cfg_gone" ("kind father item", comma separated),
	 * a change of the session until saved.
	 */
	static void setApplicability( Command c, String item, Eff e )
	{
		Obj o = Handlers.obj( c, item );
		Handlers.writable( c, o );
		Obj cv = viewOf( c, item );
		String name = "APPL-" + o.name;
		Obj m = null;
		for( String id : Ecs.children( c, cv.uuid, "cvmod" ) )
			m = Handlers.obj( c, id ).name.equals( name ) ? c.store.edit( c.session, id ) : m;
		if( m == null )
		{
			m = c.store.create( c.session, MOD, name );
			m.set( "V_ID", name );
			m.set( "V_user", c.user );
			c.store.link( "cvmod", "-", cv.uuid, m.uuid );
		}
		m.set( "eff", e.toString() );
		List<String> gone = new ArrayList<String>( Store.list( m.attr( "cfg_gone" ), "," ) );
		for( Store.Link k : operations( c, item ) )
			if( !k.father.equals( m.uuid ) )
				gone.add( k.kind + " " + k.father + " " + item );
		m.set( "cfg_gone", String.join( ",", gone ) );
		c.store.unlink( "cfgadd", m.uuid, item );
		c.store.link( "cfgadd", "-", m.uuid, item );
	}

	/** Whether the handler's modifications add the configured item without removing it (an item no modification configures is always taken). */
	static boolean selects( Command c, Obj ch, String item )
	{
		List<String> mods = Store.list( ch.attr( "cfg_mods" ), "," );
		List<Store.Link> ops = operations( c, item );
		boolean add = ops.isEmpty(), del = false;
		for( Store.Link k : ops )
			if( mods.contains( Handlers.obj( c, k.father ).name ) )
			{
				add |= k.kind.equals( "cfgadd" );
				del |= k.kind.equals( "cfgremove" );
			}
		return add && !del;
	}

	/**
	 * CfgGetConfigAnalysis(cvuid, luid items): "analysis" {LOCH: the view's handlers (type, uid),
	 * LOItem: the items, each with "inch" the columns (from 1) of the handlers selecting it}.
	 */
	private static void analysis( Command c )
	{
		Obj cv = Handlers.obj( c, Store.hex( c.param( "cvuid", byte[].class ) ) );
		List<Obj> handlers = new ArrayList<Obj>();
		List<Rec> chs = new ArrayList<Rec>();
		for( String id : Ecs.children( c, Ecs.prc( c, cv ).uuid, "cfgchild" ) )
			if( Handlers.obj( c, id ).type.equals( Ecs.CH ) )
			{
				Obj ch = Handlers.obj( c, id );
				handlers.add( ch );
				Rec r = new Rec( "CfgSOConfigHandler" ).set( "type", ch.type ).set( "uid", Store.bytes( ch.uuid ) );
				r.name = ch.name;
				chs.add( r );
			}
		List<Rec> items = new ArrayList<Rec>();
		for( String id : uids( XmlComm.so( c, "luid" ) ) )
		{
			List<Integer> cols = new ArrayList<Integer>();
			for( int i = 0; i < handlers.size(); i++ )
				if( selects( c, handlers.get( i ), id ) )
					cols.add( i + 1 );
			Rec r = new Rec( "CfgSOItem" ).set( "inch", cols.stream().mapToInt( Integer::intValue ).toArray() );
			r.name = Handlers.obj( c, id ).name;
			items.add( r );
		}
		c.result( "analysis", new Rec( "CfgSOAnalysis" ).set( "LOCH", chs.toArray( new Rec[chs.size()] ) ).set( "LOItem", items.toArray( new Rec[items.size()] ) ) );
	}

	static Obj space( Command c, String name )
	{
		for( Obj vs : c.store.objects( c.session, SPACE ) )
			if( vs.name.equals( name ) )
				return vs;
		return null;
	}

	static Obj existingSpace( Command c )
	{
		Obj vs = space( c, c.string( "NAME" ) );
		if( vs == null )
			throw new Failure( "No variability space " + c.string( "NAME" ) );
		return vs;
	}

	static Rec space( Obj vs )
	{
		Rec r = new Rec( "CfgSOVariabilitySpace" ).set( "NAME", vs.name ).set( "uid", Store.bytes( vs.uuid ) ).set( "user", vs.attr( "V_user" ) );
		r.name = vs.name;
		return r;
	}

	/** CfgGetDomains: the domains of the effectivities known. */
	private static void domains( Command c )
	{
		List<String> l = new ArrayList<String>();
		for( String type : new String[] { MOD, Ecs.CH, Ecs.PS, Ecs.CV } )
			for( Obj o : c.store.objects( c.session, type ) )
			{
				List<String> names = new ArrayList<String>( Eff.parse( o.attr( "eff" ) ).domains.keySet() );
				names.addAll( Eff.parse( o.attr( "cfg_eff" ) ).domains.keySet() );
				names.addAll( Store.list( o.attr( "domains" ), "," ) );
				for( String d : names )
					if( !l.contains( d.replaceAll( "\\[.*", "" ) ) )
						l.add( d.replaceAll( "\\[.*", "" ) ); // an applicability's "domain[expression]" is of its domain
			}
		c.result( "domains", l.toArray( new String[l.size()] ) );
	}

	/** The objects of a view's configuration: its owner and what hangs under it. */
	static List<String> scope( Command c, Obj cv )
	{
		List<String> l = new ArrayList<String>();
		for( Store.Link k : c.store.links( c.session, "cv" ) )
			if( k.child.equals( cv.uuid ) )
				l.add( k.father );
		// a part master's view (ConfigurePartCmd) covers the master's versions
		for( Obj v : c.store.objects( c.session, "ENOVIA_VPMPartVersion" ) )
			if( l.contains( c.store.composite( v.uuid ).get( 0 ) ) && !l.contains( v.uuid ) )
				l.add( v.uuid );
		for( int i = 0; i < l.size(); i++ )
			for( Store.Link k : c.store.links( c.session, null ) )
				if( k.father.equals( l.get( i ) ) && java.util.Arrays.asList( "cfgchild", "cfgspec", "spec", "instance" ).contains( k.kind ) )
				{
					if( k.kind.equals( "instance" ) && !l.contains( k.uuid ) )
						l.add( k.uuid );
					if( !l.contains( k.child ) )
						l.add( k.child );
				}
		return l;
	}

	/**
	 * CfgGetOperations(UidCV, UserName, LateTypes): "Changes", the additions still to assign to a
	 * modification (objects of the types given, in the view's configuration, that no modification
	 * adds or removes yet) made by the user (empty: the current one; "*": all), and
	 * "Modifications", the view's modifications.
	 */
	private static void operationsToAssign( Command c )
	{
		Obj cv = Handlers.obj( c, Store.hex( c.param( "UidCV", byte[].class ) ) );
		String user = c.string( "UserName" ).isEmpty() ? c.user : c.string( "UserName" );
		List<String> types = java.util.Arrays.asList( c.param( "LateTypes", String[].class ) );
		List<Rec> changes = new ArrayList<Rec>();
		for( String id : scope( c, cv ) )
		{
			Obj o = Handlers.obj( c, id );
			if( !types.contains( o.type ) || !operations( c, id ).isEmpty() || !( user.equals( "*" ) || o.attr( "V_user" ).equalsIgnoreCase( user ) ) )
				continue;
			Store.Link inst = c.store.instanceOf( c.session, id );
			changes.add( new Rec( "NlsChange" ).set( "id", changes.size() + 1 ).set( "operation", o.attr( "V_user" ) ).set( "op", "Add" )
				.set( "obj1", base( o, "" ) ).set( "obj2", inst == null ? none() : base( Handlers.obj( c, inst.father ), "" ) ).set( "obj3", none() )
				.set( "cv", base( cv, "" ) ).set( "optionalModification", none() ).set( "optionalAction", none() ) );
		}
		c.result( "Changes", list( changes ) );
		c.result( "Modifications", list( modifications( c, cv ) ) );
	}

	/** CfgSetChanges(Changes, UidCV): each change given a modification of the view becomes that modification's operation. */
	private static void setChanges( Command c )
	{
		Obj cv = Handlers.obj( c, Store.hex( c.param( "UidCV", byte[].class ) ) );
		List<String> mods = Ecs.children( c, cv.uuid, "cvmod" );
		for( Rec ch : elements( XmlComm.so( c, "Changes" ) ) )
		{
			String obj = uid( ref( ch, "obj1" ) ), mod = uid( ref( ch, "optionalModification" ) );
			if( obj.isEmpty() || mod.isEmpty() )
				continue;
			if( !mods.contains( mod ) )
				throw new Failure( Handlers.obj( c, mod ).name + " is not a modification of " + cv.name );
			String kind = "Add".equals( ch.attrs.get( "op" ) ) ? "cfgadd" : "cfgremove";
			c.store.unlink( kind, mod, obj );
			c.store.link( kind, "-", mod, obj );
		}
	}

	/** The effectivity of NlsXEffectivityValues given: per Domain, the ranges (or dates as yyyymmdd) of its values. */
	static Eff effectivity( Object effs )
	{
		Eff e = new Eff();
		for( Rec x : elements( effs ) )
		{
			String domain = String.valueOf( x.attrs.get( "Domain" ) );
			Object lists = x.refs.get( "Effectivity" );
			for( Rec l : lists instanceof Rec[] ? (Rec[]) lists : lists instanceof Rec ? new Rec[] { (Rec) lists } : new Rec[0] )
				for( Rec nv : elements( l ) )
				{
					for( Rec r : recs( nv.refs.get( "optionalRange" ) ) )
						e.domain( domain ).add( new int[] { (Integer) r.attrs.get( "fromRank" ), (Integer) r.attrs.get( "toRank" ) <= 0 ? Integer.MAX_VALUE : (Integer) r.attrs.get( "toRank" ) } );
					for( Rec dv : recs( nv.refs.get( "optionalDate" ) ) )
						e.domain( domain ).add( new int[] { date( ref( dv, "fromDate" ) ), date( ref( dv, "toDate" ) ) <= 0 ? Integer.MAX_VALUE : date( ref( dv, "toDate" ) ) } );
				}
			e.domain( domain );
		}
		return e.normal();
	}

	static Rec[] recs( Object v )
	{
		return v instanceof Rec[] ? (Rec[]) v : v instanceof Rec ? new Rec[] { (Rec) v } : new Rec[0];
	}

	static int date( Rec d )
	{
		return d == null ? 0 : (Integer) d.attrs.getOrDefault( "year", 0 ) * 10000 + (Integer) d.attrs.getOrDefault( "month", 0 ) * 100 + (Integer) d.attrs.getOrDefault( "day", 0 );
	}

	/** CfgCreateModification / CfgEditModification(modName, cvuid, effs): "mod", the modification made or changed. */
	private static void editModification( Command c, boolean create )
	{
		String name = c.string( "modName" );
		byte[] cvuid = c.has( "cvuid" ) ? c.param( "cvuid", byte[].class ) : new byte[0];
		Obj m = null;
		for( Obj o : c.store.objects( c.session, MOD ) )
			if( o.name.equals( name ) )
				m = o;
		if( create )
		{
			if( name.trim().isEmpty() )
				throw new Failure( "A modification needs a name" );
			if( m != null )
				throw new Failure( "The modification " + name + " already exists" );
			Obj cv = Handlers.obj( c, Store.hex( cvuid ) );
			m = c.store.create( c.session, MOD, name );
			m.set( "V_ID", name );
			m.set( "V_user", c.user );
			c.store.link( "cvmod", "-", cv.uuid, m.uuid );
		}
		else if( m == null )
			throw new Failure( "No modification " + name );
		else
			m = c.store.edit( c.session, m.uuid );
		m.set( "eff", effectivity( XmlComm.so( c, "effs" ) ).toString() );
		c.result( "mod", base( m, m.attr( "V_description" ) ) );
	}

	/** The effectivity as a CfgSOList of NlsXEffectivityValues {Domain, EffectivityDesc, Effectivity: lists of NlsNormalValue}. */
	static Rec effectivities( Eff e )
	{
		List<Rec> l = new ArrayList<Rec>();
		for( Map.Entry<String, List<int[]>> d : e.domains.entrySet() )
		{
			List<Rec> values = new ArrayList<Rec>();
			for( int[] iv : d.getValue() )
				values.add( new Rec( "NlsNormalValue" ).set( "optionalRange",
					new Rec[] { new Rec( "RangeValue" ).set( "fromRank", iv[0] ).set( "toRank", iv[1] == Integer.MAX_VALUE ? -1 : iv[1] ) } ) );
			l.add( new Rec( "NlsXEffectivityValues" ).set( "Domain", d.getKey() ).set( "EffectivityDesc", Eff.text( d.getValue() ) )
				.set( "Effectivity", new Rec[] { list( values ) } ) );
		}
		return list( l );
	}

	/** The effectivity as a CfgSOList of NlsDomainEffectivity {be: ranges, each with its specExpression {expression}, domain}. */
	static Rec domainEffectivities( Eff e )
	{
		Map<String, List<Rec>> domains = new LinkedHashMap<String, List<Rec>>();
		for( Map.Entry<String, List<int[]>> d : e.domains.entrySet() )
		{
			String[] ds = d.getKey().split( "\\[", 2 ); // "domain[expression]"
			List<Rec> be = domains.computeIfAbsent( ds[0], k -> new ArrayList<Rec>() );
			for( int[] iv : d.getValue() )
				be.add( new Rec( "NlsBasicEffectivity" ).set( "startRange", iv[0] ).set( "endRange", iv[1] == Integer.MAX_VALUE ? -1 : iv[1] )
					.set( "specExpression", new Rec( "NlsSpecExpression" ).set( "expression", ds.length > 1 ? ds[1].substring( 0, ds[1].length() - 1 ) : "" ) ) );
		}
		List<Rec> l = new ArrayList<Rec>();
		for( Map.Entry<String, List<Rec>> d : domains.entrySet() )
			l.add( new Rec( "NlsDomainEffectivity" ).set( "domain", d.getKey() ).set( "be", d.getValue().toArray( new Rec[d.getValue().size()] ) ) );
		return list( l );
	}

	/**
	 * The commands of the configuration server (ConfigServer, ECS_*): a product root class (PRC)
	 * has its configurable views (link "cv") and its configuration handlers, product
	 * specifications and product types (link "cfgchild"); its specifications are categories (link
	 * "cfgspec") holding specifications (link "spec"). The filter of a handler or specification is
	 * kept in its attributes: cfg_mods (modification names), cfg_eff (effectivity), cfg_domain,
	 * cfg_mode, cfg_eco, cfg_fmode, cfg_150, cfg_hide, cfg_specs (specification names), cfg_unsolved.
	 * Product types keep cfg_typedef and cfg_authorized (specification UUIDs) and cfg_appl; a view
	 * has its milestones (link "milestone").
	 */
	static final class Ecs
	{
		static final String PRC = "ENOVIA_VPMProductRootClass", CV = "ENOVIA_CFGABLE_OBJECT", CH = "ENOVIA_CFHANDLER",
			PS = "ENOVIA_VPMProductSpecification", PT = "ENOVIA_PRODUCTTYPE", CATEGORY = "ENOVIA_CATEGORYSPEC",
			SPEC = "ENOVIA_SPECIFICATION";

		static void register( Dispatcher d )
		{
			d.handle( "ECS_getConfigTree", c -> c.result( "result0", nodes( c, tree( c, obj( c, node( c, 0 ) ) ) ) ) );
			d.handle( "ECS_getPRCFromCV", c -> c.result( "result0", new NodeStreamerLT( node( c, prc( c, obj( c, node( c, 0 ) ) ).uuid ) ) ) );
			d.handle( "ECS_getPRCAndCVFromCH", c -> prcAndCv( c, false ) );
			d.handle( "ECS_getPRCAndCVFromPS", c -> prcAndCv( c, true ) );
			// the views of each object: of its main node, else of its other nodes (a part's master, as VDPInstanceIsConfigured),
			// else (an instance, as the editor's selection) of the product it is in
			d.handle( "ECS_getCVFromPRC", c -> {
				List<String> l = new ArrayList<String>();
				for( XNode x : c.param( "Param0", XNode[].class ) )
				{
					int n = l.size();
					for( int i = x.Nodes.length - 1; i >= 0; i-- )
						l.addAll( children( c, Store.hex( x.Nodes[i].UUID ), "cv" ) );
					Obj p = l.size() == n ? productOf( c, Handlers.main( c, x ) ) : null;
					if( p != null )
						l.addAll( children( c, p.uuid, "cv" ) );
				}
				c.result( "result0", xnodes( c, l ) );
			} );
			d.handle( "ECS_getChildren", c -> {
				Obj o = main( c, c.param( "Param0", XNode[].class )[0] );
				List<String> l = children( c, o.uuid, "cv" );
				l.addAll( children( c, o.uuid, "cfgchild" ) );
				c.result( "result0", xnodes( c, l ) );
			} );
			d.handle( "ECS_getCO", c -> c.result( "result0", xnodes( c, children( c, main( c, c.param( "Param0", XNode[].class )[0] ).uuid, "cv" ) ) ) );
			// Param0: the class and the new view; or a part master alone, which gets a view of its own name and is marked configured
			d.handle( "ECS_addCO", c -> {
				XNode[] in = c.param( "Param0", XNode[].class );
				Obj father = main( c, in[0] );
				if( in.length == 1 )
					writable( c, father ).set( "V512_IsConfigured", "TRUE" );
				Obj cv = in.length == 1 ? create( c, father, CV, "cv", father.name, null ) : create( c, father, CV, "cv", in[1] );
				c.result( "result0", new XNodeSeqStreamerLT( new XNode[] { Handlers.xnode( c, cv.uuid ) } ) );
			} );
			d.handle( "ECS_addcopyCO", Ecs::copyCO );
			// Param0 the class, Param1 the name of its view to delete
			d.handle( "ECS_deleteCO", c -> {
				Obj p = obj( c, node( c, 0 ) );
				for( String id : children( c, p.uuid, "cv" ) )
					if( obj( c, id ).name.equals( c.string( "Param1" ) ) )
					{
						delete( c, obj( c, id ), CV );
						return;
					}
				throw new Failure( p.name + " has no view " + c.string( "Param1" ) );
			} );
			d.handle( "ECS_addCH", Ecs::addCH );
			d.handle( "ECS_deleteCH", c -> delete( c, obj( c, c.param( "Param1", Node.class ) ), CH ) );
			d.handle( "ECS_deletePS", c -> delete( c, obj( c, node( c, 0 ) ), PS ) );
			d.handle( "ECS_addProdSpec", Ecs::addPS );
			d.handle( "ECS_addCOProdSpec", Ecs::addCOPS );
			d.handle( "ECS_getProdSpec", Ecs::getPS );
			d.handle( "ECS_setProdSpec", Ecs::setPS );
			d.handle( "ECS_getPSFilter", c -> c.result( "result0", new FilterValueSeqStreamerLT( filter( c, obj( c, node( c, 0 ) ) ) ) ) );
			d.handle( "ECS_setFilter", c -> {
				Obj o = writable( c, obj( c, node( c, 0 ) ) );
				FilterValue[] f = c.param( "Param1", FilterValue[].class );
				setFilter( o, f.length > 0 ? f[0] : new FilterValue( "", new String[0], new NormalValue[0], "" ) );
				o.set( "cfg_fmode", c.param( "Param2", String.class ) );
				o.set( "cfg_150", c.param( "Param3", String.class ) );
				o.set( "cfg_hide", c.param( "Param4", String.class ) );
			} );
			d.handle( "ECS_getCHFilter", c -> {
				Obj ch = obj( c, c.param( "Param1", Node.class ) );
				c.result( "result0", new FilterValueSeqStreamerLT( filter( c, ch ) ) );
				c.result( "result1", new StringStreamerLT( or( ch.attr( "cfg_fmode" ), "2" ) ) );
				c.result( "result2", new StringStreamerLT( or( ch.attr( "cfg_150" ), "FALSE" ) ) );
				c.result( "result3", new StringStreamerLT( or( ch.attr( "cfg_domain" ), c.string( "Param2" ) ) ) );
				c.result( "result4", new StringStreamerLT( or( ch.attr( "cfg_hide" ), "FALSE" ) ) );
			} );
			d.handle( "ECS_propagateEffectivity", Ecs::propagate );
			// Param0: items; Param1: the current modification's uid; Param2 1: the instances under the items too.
			// The modification adds them all; Result0 1.
			d.handle( "ECS_extendEffectivity", c -> {
				if( !c.has( "Param1" ) )
					throw new Failure( "Extending an effectivity needs a current modification" );
				Obj m = obj( c, Store.hex( c.param( "Param1", byte[].class ) ) );
				if( !m.type.equals( MOD ) )
					throw new Failure( m.name + " is not a modification" );
				List<String> items = new ArrayList<String>();
				for( XNode x : c.param( "Param0", XNode[].class ) )
				{
					items.add( main( c, x ).uuid );
					Store.Link inst = c.store.instanceOf( c.session, main( c, x ).uuid );
					for( Store.Link k : c.param( "Param2", Integer.class ) == 1 ? c.store.links( c.session, "instance" ) : new ArrayList<Store.Link>() )
						if( k.father.equals( inst == null ? main( c, x ).uuid : inst.child ) )
							items.add( k.uuid );
				}
				for( String item : items )
				{
					Handlers.writable( c, obj( c, item ) );
					c.store.unlink( "cfgremove", m.uuid, item );
					c.store.unlink( "cfgadd", m.uuid, item );
					c.store.link( "cfgadd", "-", m.uuid, item );
				}
				c.result( "Result0", 1 );
			} );
			// ECS_getHistoricModifications(Param0 class, Param1 view, Param2 item): the modifications operating on the item
			// in order, each with its effectivity (sign false: a removal), validated into the item's computed effectivity
			d.handle( "ECS_getHistoricModifications", c -> {
				String item = obj( c, c.param( "Param2", Node.class ) ).uuid;
				Eff e = computed( c, item, 0 );
				List<ValidatedModification> l = new ArrayList<ValidatedModification>();
				for( Store.Link k : operations( c, item ) )
				{
					Obj m = obj( c, k.father );
					l.add( new ValidatedModification( new Modification( m.name, k.kind.equals( "cfgadd" ), rows( Eff.parse( m.attr( "eff" ) ) ) ),
						rows( e == null ? new Eff() : e ) ) );
				}
				c.result( "result0", new ValidatedModificationSeqStreamerLT( l.toArray( new ValidatedModification[l.size()] ) ) );
			} );
			d.handle( "ECS_getAllEffectivities", c -> c.result( "result0",
				new NormalValueSeqStreamerLT( values( obj( c, c.param( "Param1", Node.class ) ) ) ) ) );
			d.handle( "ECS_addApplicability", c -> {
				Obj from = obj( c, node( c, 1 ) ), to = writable( c, obj( c, c.param( "Param2", Node.class ) ) );
				to.set( "cfg_eff", Eff.parse( to.attr( "cfg_eff" ) ).union( Eff.parse( from.attr( "cfg_eff" ) ) ).toString() );
			} );
			d.handle( "ECS_setPtApplicability", Ecs::setApplicability );
			d.handle( "ECS_setSpecApplicability", Ecs::setApplicability );
			d.handle( "ECS_getPtApplicability", Ecs::getApplicability );
			d.handle( "ECS_getSpecApplicability", Ecs::getApplicability );
			// the applicability as an XML document: <Applicability><Object name><Domain name><Interval value>
			d.handle( "ECS_displayPtSpecApplicability", c -> {
				StringBuilder s = new StringBuilder( "<?xml version=\"1.0\"?><Applicability>" );
				for( XNode x : c.param( "Param0", XNode[].class ) )
				{
					s.append( "<Object name=\"" ).append( xml( main( c, x ).name ) ).append( "\">" );
					for( Map.Entry<String, List<int[]>> e : Eff.parse( main( c, x ).attr( "cfg_appl" ) ).domains.entrySet() )
					{
						s.append( "<Domain name=\"" ).append( xml( e.getKey() ) ).append( "\">" );
						for( int[] iv : e.getValue() )
							s.append( "<Interval value=\"" ).append( Eff.text( java.util.Collections.singletonList( iv ) ) ).append( "\"/>" );
						s.append( "</Domain>" );
					}
					s.append( "</Object>" );
				}
				c.result( "result0", new StringStreamerLT( s.append( "</Applicability>" ).toString() ) );
			} );
			d.handle( "ECS_addProductType1", c -> {
				XNode[] in = c.param( "Param0", XNode[].class );
				c.result( "result0", new XNodeSeqStreamerLT( new XNode[] { Handlers.xnode( c, create( c, main( c, in[0] ), PT, "cfgchild", in[1] ).uuid ) } ) );
			} );
			// Param0 the product type, Param1 the class's specification tree as edited: the specifications selected in it are the type's
			d.handle( "ECS_editProductType", c -> {
				Obj pt = writable( c, obj( c, node( c, 0 ) ) );
				if( !pt.type.equals( PT ) )
					throw new Failure( pt.name + " is not a product type" );
				List<String> chosen = new ArrayList<String>();
				for( Node n : c.param( "Param1", Node[].class ) )
					if( n != null && SPEC.equals( n.Type ) && selected( n ) )
						chosen.add( n.Name );
				pt.set( "cfg_specs", String.join( ",", chosen ) );
			} );
			d.handle( "ECS_deleteProductType", c -> delete( c, obj( c, node( c, 0 ) ), PT ) );
			d.handle( "ECS_getPtTypedefSpecs", c -> ptSpecs( c, "cfg_typedef", "TypeDefined" ) );
			d.handle( "ECS_getPtAuthorizedSpecs", c -> ptSpecs( c, "cfg_authorized", "PTAuthorized" ) );
			d.handle( "ECS_setPtTypedefSpecs", c -> setSpecs( c, "cfg_typedef" ) );
			d.handle( "ECS_setPtAuthorizedSpecs", c -> setSpecs( c, "cfg_authorized" ) );
			// Param0 a product type, or the class whose product types are checked: each specification defining a type is
			// authorized for it, and no two of one category define it (they exclude each other)
			d.handle( "ECS_validatePTSpecs", c -> {
				Obj o = main( c, c.param( "Param0", XNode.class ) );
				for( String t : o.type.equals( PT ) ? java.util.Collections.singletonList( o.uuid ) : children( c, o.uuid, "cfgchild" ) )
				{
					Obj pt = obj( c, t );
					if( !pt.type.equals( PT ) )
						continue;
					List<String> typedef = Store.list( pt.attr( "cfg_typedef" ), "," );
					for( String id : typedef )
						if( !Store.list( pt.attr( "cfg_authorized" ), "," ).contains( id ) )
							throw new Failure( "The specification " + obj( c, id ).name + " defines " + pt.name + " but is not authorized for it" );
					if( !excluded( c, typedef ).isEmpty() )
						throw new Failure( "The specifications defining the product type " + pt.name + " do not agree: " + excluded( c, typedef ) );
				}
			} );
			d.handle( "ECS_getMileStoneValues", Ecs::milestones );
			d.handle( "ECS_getPCSpecTree", c -> c.result( "result0", specTree( c, prc( c, obj( c, node( c, 0 ) ) ), new ArrayList<String>() ) ) );
			// Param0 {class (or one of its objects), product type}: the class's specification tree, Selected telling the type's specifications
			// (ECS_editProductType), PTSelected its defining ones
			d.handle( "ECS_getPCSpecTree2", c -> {
				Node[] in = c.param( "Param0", Node[].class );
				Obj pt = in.length > 1 && in[1] != null ? obj( c, in[1] ) : null;
				c.result( "result0", specTree( c, prc( c, obj( c, in[0] ) ), pt == null ? new ArrayList<String>() : Store.list( pt.attr( "cfg_specs" ), "," ),
					pt == null ? new ArrayList<String>() : Store.list( pt.attr( "cfg_typedef" ), "," ) ) );
			} );
			d.handle( "ECS_filterSpecs", c -> c.result( "result0", new NodeSeqStreamerLT( filterSpecs( c.param( "Param1", Node[].class ),
				c.param( "Param2", NormalValue[].class ) ) ) ) );
			d.handle( "ECS_rbcValidate", Ecs::rbcValidate );
			// initSpecs(configurable, the editor's selections): the specifications of the configurable's class, offered in the chooser
			d.handle( "ECS_initSpecs", c -> {
				List<String> l = new ArrayList<String>();
				for( String cat : children( c, prc( c, obj( c, node( c, 0 ) ) ).uuid, "cfgspec" ) )
					l.addAll( children( c, cat, "spec" ) );
				c.result( "result0", nodes( c, l ) );
			} );
			// verifySpecs(configurable, the editor's selections, the specifications chosen by their UUIDs): "KO" when two of them exclude each other
			d.handle( "ECS_verifySpecs", c -> {
				List<String> chosen = new ArrayList<String>();
				for( Node n : c.param( "Param2", Node[].class ) )
					chosen.add( Store.hex( n.UUID ) );
				String message = excluded( c, chosen );
				c.result( "result0", new NodeStreamerLT( answer( message.isEmpty() ? "OK" : "KO", message ) ) );
			} );
		}

		// ---- store access

		static Node node( Command c, int param )
		{
			return c.param( "Param" + param, Node.class );
		}

		static Obj obj( Command c, Node n )
		{
			return Handlers.obj( c, Store.hex( n.UUID ) );
		}

		static Obj obj( Command c, String uuid )
		{
			return Handlers.obj( c, uuid );
		}

		static Obj main( Command c, XNode x )
		{
			return obj( c, x.Nodes[x.Nodes.length - 1] );
		}

		static Node node( Command c, String uuid )
		{
			XNode x = Handlers.xnode( c, uuid );
			return x.Nodes[x.Nodes.length - 1];
		}

		static String xml( String v )
		{
			return v.replace( "&", "&amp;" ).replace( "<", "&lt;" ).replace( "\"", "&quot;" );
		}

		static String or( String v, String dflt )
		{
			return v.isEmpty() ? dflt : v;
		}

		static Obj writable( Command c, Obj o )
		{
			Handlers.writable( c, o );
			return c.store.edit( c.session, o.uuid );
		}

		static List<String> children( Command c, String father, String kind )
		{
			List<String> l = new ArrayList<String>();
			for( Store.Link k : c.store.links( c.session, kind ) )
				if( k.father.equals( father ) )
					l.add( k.child );
			return l;
		}

		/** The product root class of the object (itself for a PRC; a specification's may be the first node of its XNode). */
		static Obj prc( Command c, Obj o )
		{
			if( o.type.equals( PRC ) )
				return o;
			if( obj( c, c.store.composite( o.uuid ).get( 0 ) ).type.equals( PRC ) )
				return obj( c, c.store.composite( o.uuid ).get( 0 ) );
			for( Store.Link k : c.store.links( c.session, null ) )
				if( k.child.equals( o.uuid ) && ( k.kind.equals( "cv" ) || k.kind.equals( "cfgchild" ) ) )
					return obj( c, k.father );
			Obj p = productOf( c, o.uuid );
			if( p != null )
				return p;
			throw new Failure( o.name + " belongs to no product class" );
		}

		/** The product an instance is in (up its fathers' instances), null when none. */
		static Obj productOf( Command c, String item )
		{
			Store.Link k = c.store.instanceOf( c.session, item );
			for( int depth = 0; k != null && depth < 32; depth++ )
			{
				if( obj( c, k.father ).type.equals( PRC ) )
					return obj( c, k.father );
				Store.Link up = null;
				for( Store.Link f : c.store.links( c.session, "instance" ) )
					up = up == null && f.child.equals( k.father ) ? f : up;
				k = up;
			}
			return null;
		}

		/** The configurable view of the object's product class. */
		static Obj cv( Command c, Obj o )
		{
			Obj p = prc( c, o );
			List<String> l = children( c, p.uuid, "cv" );
			if( l.isEmpty() )
				throw new Failure( p.name + " is not configured" );
			return obj( c, l.get( 0 ) );
		}

		/** Configuration tree of the object's product class: its views, then its handlers, specifications and types. */
		static List<String> tree( Command c, Obj o )
		{
			Obj p = prc( c, o );
			List<String> l = children( c, p.uuid, "cv" );
			l.addAll( children( c, p.uuid, "cfgchild" ) );
			return l;
		}

		static NodeSeqStreamerLT nodes( Command c, List<String> uuids )
		{
			List<Node> l = new ArrayList<Node>();
			for( String u : uuids )
				l.add( node( c, u ) );
			return new NodeSeqStreamerLT( l.toArray( new Node[l.size()] ) );
		}

		static XNodeSeqStreamerLT xnodes( Command c, List<String> uuids )
		{
			List<XNode> l = new ArrayList<XNode>();
			for( String u : uuids )
				l.add( Handlers.xnode( c, u ) );
			return new XNodeSeqStreamerLT( l.toArray( new XNode[l.size()] ) );
		}

		/** A new object of the type under the father, named and valued after the last node of x (ID, else the node's name). */
		static Obj create( Command c, Obj father, String type, String kind, XNode x )
		{
			Node n = x.Nodes[x.Nodes.length - 1];
			String name = "";
			for( ProductAttribute a : n.AttributeList )
				if( a.Name.equals( "ID" ) || a.Name.equals( "V_ID" ) )
					name = ProductAttribute.stringOf( a.Value );
			return create( c, father, type, kind, or( name, n.Name == null ? "" : n.Name ), n.AttributeList );
		}

		static Obj create( Command c, Obj father, String type, String kind, String name, ProductAttribute[] attrs )
		{
			if( name.isEmpty() )
				throw new Failure( "A name is needed to create an object of type " + type );
			for( String id : children( c, father.uuid, kind ) )
				if( obj( c, id ).type.equals( type ) && obj( c, id ).name.equals( name ) )
					throw new Failure( father.name + " already has " + name );
			Obj o = c.store.create( c.session, type, name );
			for( ProductAttribute a : attrs == null ? new ProductAttribute[0] : attrs )
				o.attrs.put( a.Name, a.Value );
			o.set( "V_ID", name );
			o.set( "V_user", c.user );
			if( !type.equals( CV ) )
				o.set( "V_status", "nls_WIP" );
			c.store.link( kind, "-", father.uuid, o.uuid );
			return o;
		}

		/** Removes the object of that type; the last view of a class goes with the class's handlers and specifications. */
		static void delete( Command c, Obj o, String type )
		{
			if( !o.type.equals( type ) )
				throw new Failure( o.name + " is not of type " + type );
			Handlers.writable( c, o );
			if( type.equals( CV ) && children( c, prc( c, o ).uuid, "cv" ).size() == 1 )
				for( String id : children( c, prc( c, o ).uuid, "cfgchild" ) )
					if( !obj( c, id ).type.equals( PT ) )
						c.store.remove( c.session, id );
			c.store.remove( c.session, o.uuid );
		}

		// ---- filters

		static NormalValue[] values( Obj o )
		{
			List<NormalValue> l = new ArrayList<NormalValue>();
			Eff e = Eff.parse( o.attr( "cfg_eff" ) );
			for( List<int[]> d : e.domains.values() )
				for( int[] iv : d )
					l.add( new NormalValue( new DateValue[0], new RangeValue[] { new RangeValue( iv[0], iv[1] == Integer.MAX_VALUE ? -1 : iv[1] ) },
						new String[0], "", "" ) );
			String[] specs = Store.list( o.attr( "cfg_specs" ), "," ).toArray( new String[0] );
			if( specs.length > 0 )
				l.add( new NormalValue( new DateValue[0], new RangeValue[0], specs, "", "" ) );
			return l.toArray( new NormalValue[l.size()] );
		}

		/** The effectivity as normal values, one row per interval. */
		static NormalValue[][] rows( Eff e )
		{
			List<NormalValue[]> l = new ArrayList<NormalValue[]>();
			for( List<int[]> d : e.domains.values() )
				for( int[] iv : d )
					l.add( new NormalValue[] { new NormalValue( new DateValue[0], new RangeValue[] { new RangeValue( iv[0], iv[1] == Integer.MAX_VALUE ? -1 : iv[1] ) },
						new String[0], "", "" ) } );
			return l.toArray( new NormalValue[l.size()][] );
		}

		/** The effectivity ("Range" intervals) and specification names of the values. */
		static void setValues( Obj o, NormalValue[] values, String domain )
		{
			Eff e = new Eff();
			List<String> specs = new ArrayList<String>();
			for( NormalValue v : values == null ? new NormalValue[0] : values )
			{
				for( RangeValue r : v.optionalRange == null ? new RangeValue[0] : v.optionalRange )
					e.domain( or( domain, "Range" ) ).add( new int[] { r.fromRank, r.toRank <= 0 ? Integer.MAX_VALUE : r.toRank } );
				for( String sp : v.optionalSpec == null ? new String[0] : v.optionalSpec )
					if( !specs.contains( sp ) )
						specs.add( sp );
			}
			o.set( "cfg_eff", e.normal().toString() );
			o.set( "cfg_specs", String.join( ",", specs ) );
		}

		static FilterValue[] filter( Command c, Obj o )
		{
			FilterValue f = new FilterValue( cv( c, o ).name, Store.list( o.attr( "cfg_mods" ), "," ).toArray( new String[0] ), values( o ),
				o.attr( "cfg_domain" ), or( o.attr( "cfg_mode" ), "MODIFICATIONS" ), o.attr( "cfg_eco" ), Integer.parseInt( or( o.attr( "cfg_fmode" ), "2" ) ),
				o.attr( "cfg_150" ).equals( "TRUE" ), o.attr( "cfg_hide" ).equals( "TRUE" ) );
			f.hideUnsolvedOpMode = or( o.attr( "cfg_hide" ), "FALSE" );
			return new FilterValue[] { f };
		}

		static void setFilter( Obj o, FilterValue f )
		{
			o.set( "cfg_mods", String.join( ",", f.modifs == null ? new String[0] : f.modifs ) );
			setValues( o, f.validatedEffectivities, f.domain );
			o.set( "cfg_domain", f.domain == null ? "" : f.domain );
			o.set( "cfg_mode", f.mode == null ? "" : f.mode );
			o.set( "cfg_eco", f.eco_name == null ? "" : f.eco_name );
			o.set( "cfg_fmode", String.valueOf( f.filterMode ) );
			o.set( "cfg_150", f.filter150Mode ? "TRUE" : "FALSE" );
			o.set( "cfg_hide", f.filterHideUnsolvedOpMode ? "TRUE" : "FALSE" );
		}

		// ---- handlers

		/** The class and its view; for a specification whose class has no view (a product's own), the class alone. */
		private static void prcAndCv( Command c, boolean alone )
		{
			Obj o = obj( c, node( c, 0 ) ), p = prc( c, o );
			c.result( "result0", new NodeSeqStreamerLT( alone && children( c, p.uuid, "cv" ).isEmpty() ? new Node[] { node( c, p.uuid ) }
				: new Node[] { node( c, p.uuid ), node( c, cv( c, o ).uuid ) } ) );
		}

		/** addCH(parent PRC, new handler's node, filters, ID, description, "ADD" or "UPDATE", modes). */
		private static void addCH( Command c )
		{
			Obj p = prc( c, obj( c, node( c, 0 ) ) );
			cv( c, p );
			Node n = node( c, 1 );
			String name = c.string( "Param3" );
			Obj ch = null;
			if( c.string( "Param5" ).equals( "UPDATE" ) )
				ch = writable( c, obj( c, n ) );
			else
				ch = create( c, p, CH, "cfgchild", or( name, n.Name == null ? "" : n.Name ), n.AttributeList );
			ch.set( "V_description", c.string( "Param4" ) );
			ch.set( "ID", ch.name ); // the names the client reads (AddCHCommand, EditFilterSheetEditorCommand)
			ch.set( "DESCRIPTION", c.string( "Param4" ) );
			FilterValue[] f = c.param( "Param2", FilterValue[].class );
			if( f.length > 0 && ( f[0].modifs.length > 0 || f[0].validatedEffectivities.length > 0 ) ) // the creation form's filter is empty: its fields stand
				setFilter( ch, f[0] );
			ch.set( "cfg_fmode", String.valueOf( c.param( "Param6", Integer.class ) ) );
			ch.set( "cfg_150", c.param( "Param7", Boolean.class ) ? "TRUE" : "FALSE" );
			ch.set( "cfg_hide", c.param( "Param10", Boolean.class ) ? "TRUE" : "FALSE" );
			c.result( "result0", new XNodeStreamerLT( Handlers.xnode( c, ch.uuid ) ) );
		}

		/** addcopyCO(source view, target class, source values, current view, target values): a view of the target like the source. */
		private static void copyCO( Command c )
		{
			Obj source = main( c, c.param( "Param0", XNode.class ) ), target = prc( c, main( c, c.param( "Param1", XNode.class ) ) );
			Obj cv = children( c, target.uuid, "cv" ).isEmpty() ? create( c, target, CV, "cv", target.name, null ) : obj( c, children( c, target.uuid, "cv" ).get( 0 ) );
			cv = c.store.edit( c.session, cv.uuid );
			setValues( cv, c.param( "Param4", NormalValue[].class ), "" );
			cv.set( "cfg_source", source.uuid );
			c.result( "result0", new XNodeStreamerLT( Handlers.xnode( c, cv.uuid ) ) );
		}

		/** addProdSpec(class, view, label, specification tree (its chosen specifications), values, domain, unsolved): the XNode {view, new specification}. */
		private static void addPS( Command c )
		{
			Obj p = prc( c, main( c, c.param( "Param0", XNode.class ) ) ), cv = main( c, c.param( "Param1", XNode.class ) );
			Obj ps = create( c, p, PS, "cfgchild", c.string( "Param2" ), null );
			c.store.compose( PS, "", java.util.Arrays.asList( p.uuid, ps.uuid ) );
			setValues( ps, c.param( "Param4", NormalValue[].class ), c.string( "Param5" ) );
			ps.set( "cfg_domain", c.string( "Param5" ) );
			ps.set( "cfg_unsolved", c.string( "Param6" ) );
			List<String> chosen = new ArrayList<String>();
			for( Node n : c.param( "Param3", Node[].class ) )
				if( SPEC.equals( n.Type ) && selected( n ) )
					chosen.add( n.Name );
			ps.set( "cfg_specs", String.join( ",", chosen ) );
			c.result( "result0", new XNodeStreamerLT( new XNode( ps.name, PS, new Node[] { node( c, cv.uuid ), node( c, ps.uuid ) } ) ) );
		}

		/** addCOProdSpec({class, new specification}, carry-over flag "1"/"0"): the XNode {class, specification}; one carry-over specification per class. */
		private static void addCOPS( Command c )
		{
			XNode[] in = c.param( "Param0", XNode[].class );
			Obj p = prc( c, main( c, in[0] ) );
			boolean co = c.param( "Param1", String.class ).equals( "1" );
			for( String id : children( c, p.uuid, "cfgchild" ) )
				if( co && obj( c, id ).attr( "cfg_carryover" ).equals( "TRUE" ) )
					throw new Failure( p.name + " already has the carry-over specification " + obj( c, id ).name );
			Obj ps = create( c, p, PS, "cfgchild", in[1] );
			if( co )
				ps.set( "cfg_carryover", "TRUE" );
			c.store.compose( PS, "", java.util.Arrays.asList( p.uuid, ps.uuid ) );
			c.result( "result0", new XNodeStreamerLT( Handlers.xnode( c, ps.uuid ) ) );
		}

		/** getProdSpec(specification): its specification tree, values, domain, unsolved flag, filters, search criteria, query, hide flag. */
		private static void getPS( Command c )
		{
			Obj ps = main( c, c.param( "Param0", XNode.class ) );
			c.result( "result0", specTree( c, prc( c, ps ), Store.list( ps.attr( "cfg_specs" ), "," ) ) );
			c.result( "result1", new NormalValueSeqStreamerLT( values( ps ) ) );
			c.result( "result2", new StringStreamerLT( ps.attr( "cfg_domain" ) ) );
			c.result( "result3", new StringStreamerLT( or( ps.attr( "cfg_unsolved" ), "FALSE" ) ) );
			c.result( "result4", new FilterValueSeqStreamerLT( filter( c, ps ) ) );
			c.result( "result5", new DescriptionFilterSeqStreamerLT( new DescriptionFilterIDL[0] ) );
			c.result( "result6", new StringStreamerLT( ps.attr( "cfg_query" ) ) );
			c.result( "result7", new StringStreamerLT( or( ps.attr( "cfg_hide" ), "FALSE" ) ) );
		}

		/** setProdSpec(specification, tree with the chosen specifications, values, domain, unsolved[, filters, criteria, hide, query]). */
		private static void setPS( Command c )
		{
			Obj ps = writable( c, main( c, c.param( "Param0", XNode.class ) ) );
			List<String> chosen = new ArrayList<String>();
			for( Node n : c.param( "Param1", Node[].class ) )
				if( SPEC.equals( n.Type ) && selected( n ) )
					chosen.add( n.Name );
			setValues( ps, c.param( "Param2", NormalValue[].class ), c.string( "Param3" ) );
			if( !chosen.isEmpty() )
				ps.set( "cfg_specs", String.join( ",", chosen ) );
			ps.set( "cfg_domain", c.string( "Param3" ) );
			ps.set( "cfg_unsolved", c.string( "Param4" ) );
			if( c.has( "Param5" ) )
			{
				FilterValue[] f = c.param( "Param5", FilterValue[].class );
				if( f.length > 0 )
					ps.set( "cfg_mods", String.join( ",", f[0].modifs == null ? new String[0] : f[0].modifs ) );
				ps.set( "cfg_hide", c.string( "Param7" ) );
				ps.set( "cfg_query", c.string( "Param8" ).equals( "NO_QUERY_TO_SAVE" ) ? "" : c.string( "Param8" ) );
			}
		}

		/** propagateEffectivity(class, filters, filter mode, 150 mode): the class's handlers and specifications take the filter. */
		private static void propagate( Command c )
		{
			Obj p = prc( c, main( c, c.param( "Param0", XNode.class ) ) );
			FilterValue[] f = c.param( "Param1", FilterValue[].class );
			if( f.length == 0 )
				throw new Failure( "No effectivity to propagate" );
			for( String id : children( c, p.uuid, "cfgchild" ) )
				if( !obj( c, id ).type.equals( PT ) )
				{
					Obj o = writable( c, obj( c, id ) );
					setFilter( o, f[0] );
					o.set( "cfg_fmode", String.valueOf( c.param( "Param2", Integer.class ) ) );
					o.set( "cfg_150", c.param( "Param3", Boolean.class ) ? "TRUE" : "FALSE" );
				}
		}

		private static void setApplicability( Command c )
		{
			Eff e = new Eff();
			for( DomainEffectivity d : c.param( "Param0", DomainEffectivity[].class ) )
				for( BasicEffectivity b : d.be )
					if( b.startRange != -1 ) // -1: a row left unset
						e.domain( b.specExpression.expression.isEmpty() ? d.domain : d.domain + "[" + b.specExpression.expression + "]" ).add( new int[] { b.startRange, b.endRange <= 0 ? Integer.MAX_VALUE : b.endRange } );
			for( XNode x : c.param( "Param1", XNode[].class ) )
				writable( c, main( c, x ) ).set( "cfg_appl", e.normal().toString() );
		}

		private static void getApplicability( Command c )
		{
			Eff e = new Eff();
			for( XNode x : c.param( "Param0", XNode[].class ) )
				e.union( Eff.parse( main( c, x ).attr( "cfg_appl" ) ) );
			Map<String, List<BasicEffectivity>> domains = new LinkedHashMap<String, List<BasicEffectivity>>();
			for( Map.Entry<String, List<int[]>> d : e.domains.entrySet() )
			{
				String[] ds = d.getKey().split( "\\[", 2 ); // "domain[expression]"
				List<BasicEffectivity> b = domains.computeIfAbsent( ds[0], k -> new ArrayList<BasicEffectivity>() );
				for( int[] iv : d.getValue() )
				{
					BasicEffectivity be = new BasicEffectivity();
					be.startRange = iv[0];
					be.endRange = iv[1] == Integer.MAX_VALUE ? -1 : iv[1];
					be.specExpression = new SpecExpression( "", (short) -1, ds.length > 1 ? ds[1].substring( 0, ds[1].length() - 1 ) : "" );
					b.add( be );
				}
			}
			List<DomainEffectivity> l = new ArrayList<DomainEffectivity>();
			for( Map.Entry<String, List<BasicEffectivity>> d : domains.entrySet() )
				l.add( new DomainEffectivity( d.getValue().toArray( new BasicEffectivity[d.getValue().size()] ), d.getKey() ) );
			c.result( "result0", new DomainEffectivitySeqStreamerLT( l.toArray( new DomainEffectivity[l.size()] ) ) );
		}

		/**
		 * Param0 {product type, or class}[, current specification]: for a type, the XNode {type, then each category of its
		 * class followed by its specifications}, flag "true" on those chosen (attribute attr of the type) and flag "true" on
		 * the first category when attr is cfg_typedef; for a class, the XNode {class, categories and specifications} then
		 * one XNode {type, chosen specifications} per product type of the class.
		 */
		private static void ptSpecs( Command c, String attr, String flag )
		{
			Obj root = obj( c, c.param( "Param0", XNode[].class )[0].Nodes[0] );
			List<XNode> l = new ArrayList<XNode>();
			boolean isPT = root.type.equals( PT );
			Obj prc = prc( c, root );
			List<Node> tree = new ArrayList<Node>();
			if( !isPT )
				tree.add( node( c, prc.uuid ) );
			for( String cat : children( c, prc.uuid, "cfgspec" ) )
			{
				tree.add( node( c, cat ) );
				tree.addAll( nodeList( c, children( c, cat, "spec" ) ) );
			}
			if( isPT )
			{
				List<String> chosen = Store.list( root.attr( attr ), "," );
				List<Node> n = new ArrayList<Node>();
				n.add( node( c, root.uuid ) );
				for( Node t : tree )
				{
					boolean on = CATEGORY.equals( t.Type ) ? flag.equals( "TypeDefined" ) : chosen.contains( Store.hex( t.UUID ) );
					List<ProductAttribute> a = new ArrayList<ProductAttribute>( java.util.Arrays.asList( t.AttributeList ) );
					a.add( new ProductAttribute( flag, Store.string( String.valueOf( on ) ) ) );
					if( !flag.equals( "TypeDefined" ) )
						a.add( new ProductAttribute( "TypeDefined", Store.string( "false" ) ) );
					t.AttributeList = a.toArray( new ProductAttribute[a.size()] );
					n.add( t );
				}
				l.add( new XNode( root.name, PT, n.toArray( new Node[n.size()] ) ) );
			}
			else
			{
				l.add( new XNode( prc.name, PRC, tree.toArray( new Node[tree.size()] ) ) );
				for( String id : children( c, prc.uuid, "cfgchild" ) )
					if( obj( c, id ).type.equals( PT ) )
					{
						List<Node> n = new ArrayList<Node>();
						n.add( node( c, id ) );
						n.addAll( nodeList( c, Store.list( obj( c, id ).attr( attr ), "," ) ) );
						l.add( new XNode( obj( c, id ).name, PT, n.toArray( new Node[n.size()] ) ) );
					}
			}
			c.result( "result0", new XNodeSeqStreamerLT( l.toArray( new XNode[l.size()] ) ) );
		}

		static List<Node> nodeList( Command c, List<String> uuids )
		{
			List<Node> l = new ArrayList<Node>();
			for( String u : uuids )
				l.add( node( c, u ) );
			return l;
		}

		/** Param0: XNodes {product type, its chosen specifications} (or the type then one XNode per specification); the specifications given. */
		private static void setSpecs( Command c, String attr )
		{
			java.util.Map<String, List<String>> chosen = new java.util.LinkedHashMap<String, List<String>>();
			List<String> all = new ArrayList<String>();
			List<String> current = null;
			for( XNode x : c.param( "Param0", XNode[].class ) )
				for( Node n : x.Nodes )
				{
					Obj o = obj( c, n );
					if( o.type.equals( PT ) )
						chosen.put( o.uuid, current = new ArrayList<String>() );
					else if( !o.type.equals( SPEC ) && !o.type.equals( CATEGORY ) )
						throw new Failure( o.name + " is not a specification" );
					else if( current == null )
						throw new Failure( "No product type for the specification " + o.name );
					else
					{
						current.add( o.uuid );
						all.add( o.uuid );
					}
				}
			for( java.util.Map.Entry<String, List<String>> e : chosen.entrySet() )
				writable( c, obj( c, e.getKey() ) ).set( attr, String.join( ",", e.getValue() ) );
			c.result( "result0", xnodes( c, all ) );
		}

		/** The milestones of the object's view (link "milestone"), each with its unit range in attribute "range". */
		private static void milestones( Command c )
		{
			List<MileStoneValue> l = new ArrayList<MileStoneValue>();
			for( String id : children( c, cv( c, obj( c, node( c, 0 ) ) ).uuid, "milestone" ) )
			{
				Obj m = obj( c, id );
				int[] iv = Eff.parse( "Range:" + m.attr( "range" ) ).domains.get( "Range" ).get( 0 );
				l.add( new MileStoneValue( m.name, m.name, null, new RangeValue( iv[0], iv[1] == Integer.MAX_VALUE ? -1 : iv[1] ), (short) 1 ) );
			}
			c.result( "result0", new MileStoneValueSeqStreamerLT( l.toArray( new MileStoneValue[l.size()] ) ) );
		}

		// ---- specifications

		/** The categories of the class (level 1), each followed by its specifications (level 2); "Selected" tells those chosen. */
		static NodeSeqStreamerLT specTree( Command c, Obj prc, List<String> chosen )
		{
			return specTree( c, prc, chosen, null );
		}

		/** The same, "PTSelected" telling the specifications (UUIDs) of the product type given, when one is. */
		static NodeSeqStreamerLT specTree( Command c, Obj prc, List<String> chosen, List<String> pt )
		{
			List<Node> l = new ArrayList<Node>();
			for( String cat : children( c, prc.uuid, "cfgspec" ) )
			{
				l.add( node( c, cat ) );
				l.get( l.size() - 1 ).Level = 1;
				for( String sp : children( c, cat, "spec" ) )
				{
					Node n = node( c, sp );
					n.Level = 2;
					List<ProductAttribute> a = new ArrayList<ProductAttribute>( java.util.Arrays.asList( n.AttributeList ) );
					org.omg.CORBA.Any b = org.omg.CORBA.ORB.init().create_any();
					b.insert_boolean( chosen.contains( n.Name ) );
					a.add( new ProductAttribute( "Selected", b ) );
					if( pt != null )
						a.add( new ProductAttribute( "PTSelected", Store.string( String.valueOf( pt.contains( sp ) ) ) ) );
					n.AttributeList = a.toArray( new ProductAttribute[a.size()] );
					l.add( n );
				}
			}
			return new NodeSeqStreamerLT( l.toArray( new Node[l.size()] ) );
		}

		static boolean selected( Node n )
		{
			for( ProductAttribute a : n.AttributeList )
				if( a.Name.equals( "Selected" ) )
					return ProductAttribute.stringOf( a.Value ).equalsIgnoreCase( "true" );
			return false;
		}

		/** The categories, and the specifications the values name (all when they name none). */
		static Node[] filterSpecs( Node[] tree, NormalValue[] values )
		{
			List<String> named = new ArrayList<String>();
			for( NormalValue v : values )
				for( String sp : v.optionalSpec == null ? new String[0] : v.optionalSpec )
					named.add( sp );
			List<Node> l = new ArrayList<Node>();
			for( Node n : tree )
				if( !SPEC.equals( n.Type ) || named.isEmpty() || named.contains( n.Name ) )
					l.add( n );
			return l.toArray( new Node[l.size()] );
		}

		static List<Node> selectedSpecs( Node[] tree )
		{
			List<Node> l = new ArrayList<Node>();
			for( Node n : tree )
				if( SPEC.equals( n.Type ) && selected( n ) )
					l.add( n );
			return l;
		}

		/**
		 * Rule: one specification at most per category; a category in conflict takes RBC_STATUS "2"
		 * in the tree. The answer node is named "OK", else by the message telling why not.
		 */
		static Node rbc( Node[] tree, List<Node> chosen )
		{
			String message = "";
			for( int i = 0, cat = -1; i < tree.length; i++ )
			{
				if( CATEGORY.equals( tree[i].Type ) )
					status( tree[cat = i], "0" );
				for( int j = i + 1; SPEC.equals( tree[i].Type ) && chosen.contains( tree[i] ) && j < tree.length && !CATEGORY.equals( tree[j].Type ); j++ )
					if( chosen.contains( tree[j] ) )
					{
						message = message.isEmpty() ? tree[i].Name + " and " + tree[j].Name + " exclude each other in " + ( cat < 0 ? "" : tree[cat].Name ) : message;
						if( cat >= 0 )
							status( tree[cat], "2" );
					}
			}
			return answer( message.isEmpty() ? "OK" : message, message );
		}

		/** Sets the category node's RBC_STATUS ("0" normal, "2" in conflict), as the tree's categories read it. */
		static void status( Node cat, String status )
		{
			List<ProductAttribute> a = new ArrayList<ProductAttribute>();
			for( ProductAttribute p : cat.AttributeList )
				if( !p.Name.equals( "RBC_STATUS" ) )
					a.add( p );
			a.add( new ProductAttribute( "RBC_STATUS", Store.string( status ) ) );
			cat.AttributeList = a.toArray( new ProductAttribute[a.size()] );
		}

		/** An answer node of that name; the message, when there is one, is its only attribute (the client reads each attribute as a failure). */
		static Node answer( String name, String message )
		{
			ProductAttribute[] a = message.isEmpty() ? new ProductAttribute[0] : new ProductAttribute[] { new ProductAttribute( "Message", Store.string( message ) ) };
			return new Node( new byte[0], new byte[0], name, a, new ProductAttribute[0], "RBC", "RBC", (short) 0, 0,
				com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType.NOTEXPANDED );
		}

		/** Which two of the specifications (UUIDs) exclude each other, being of one category; "" when none. */
		static String excluded( Command c, List<String> specs )
		{
			for( Store.Link a : c.store.links( c.session, "spec" ) )
				for( Store.Link b : c.store.links( c.session, "spec" ) )
					if( a.father.equals( b.father ) && specs.contains( a.child ) && specs.contains( b.child ) && specs.indexOf( a.child ) < specs.indexOf( b.child ) )
						return obj( c, a.child ).name + " and " + obj( c, b.child ).name + " exclude each other in " + obj( c, a.father ).name;
			return "";
		}

		/** rbcValidate(view, tree[, values, domain]): the tree with the chosen specifications, and the answer. */
		private static void rbcValidate( Command c )
		{
			Node[] tree = c.param( "Param1", Node[].class );
			Node answer = rbc( tree, selectedSpecs( tree ) );
			c.result( "result0", new NodeSeqStreamerLT( tree ) );
			c.result( "result1", new NodeStreamerLT( answer ) );
		}
	}
}
