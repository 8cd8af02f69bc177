/* Stand-in for the product-data server: the command handlers of reports, zones, clash and penetrations,
   computed from the request and the store. */
package standin.server;

import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.NlsStringHelper;
import com.lanvebex.enovstreamutils.NodeSeqStreamerLT;
import com.lanvebex.enovstreamutils.NodeStreamerLT;
import com.lanvebex.vpm.clashappli.idl_interfaces.CORBAClashJob;
import com.lanvebex.vpm.clashappli.idl_interfaces.CORBAClashJobSeqHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorba;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;

import java.util.ArrayList;
import java.util.List;

import standin.server.Dispatcher.Command;
import standin.server.Dispatcher.Failure;
import standin.server.Store.Link;
import standin.server.Store.Obj;

/**
 * Zones: objects of type {@value #ZONE} (attributes V_ID, V_name, V_description and their box
 * V_volume_x1, y1, z1 (minimum) and x2, y2, z2 (maximum)) under a product or another zone by
 * links of kind "zone". Clash analyses compare the boxes (same attributes, on the object or on its
 * geometry object, link "bbox") of the objects given; clash settings are the objects of type
 * {@value #CLASH_SETTING} (name, attribute "value"). Reports are built from the objects selected
 * (see {@link #report}). Penetration settings: the objects of type {@value #SETTING} (name: the
 * setting, attribute "value"); penetrations: the objects of type {@value #PENETRATION} (V_ID their
 * identifier), linked by links of kind "penetration" to the clashes and objects they go through;
 * the penetration commands are spec requests (their inputs and outputs are attributes).
 */
final class ReportHandlers
{
	static final String SETTING = "ENOVIA_PenetrationSetting", PENETRATION = "ENOVIA_VPMPenetration", DISCIPLINE = "ENOVIA_PenetrationDiscipline";
	static final String ZONE = "ENOVIA_VPMZone", CLASH = "ENOVIA_V509VPMClash", CLASH_JOB = "ENOVIA_ClashJob", CLASH_SETTING = "ENOVIA_ClashSetting";
	private static final String[] BOX = { "V_volume_x1", "V_volume_y1", "V_volume_z1", "V_volume_x2", "V_volume_y2", "V_volume_z2" };

	static void register( Dispatcher d )
	{
		d.handle( "ENOVClashCmd_ReadClashSettings", c -> {
			attachJobManager( d.server );
			List<String> keys = new ArrayList<String>(), values = new ArrayList<String>();
			double clearance = 0;
			for( Obj o : c.store.objects( c.session, CLASH_SETTING ) )
				if( o.name.equals( "ENOVIAClashClearance" ) )
					clearance = Double.parseDouble( o.attr( "value" ) );
				else
				{
					keys.add( o.name );
					values.add( o.attr( "value" ) );
				}
			c.result( "ListOfSettings", keys.toArray( new String[0] ) );
			c.result( "ListOfSettingValues", values.toArray( new String[0] ) );
			c.result( "Clearance", clearance );
		} );
		d.handle( "ENOVClashCmd_ClashAnalysisOnPartList", c -> clashAnalysis( d.server, c ) );
		d.handle( "ERS_ReportSolutionCommand", ReportHandlers::report );
		// Work-package reports: a template document embeds a query when it has an attribute "query".
		d.handle( "VDPFolderIsWPQueryEmbedded", c -> c.result( "Result",
			!Handlers.obj( c, Handlers.main( c, c.param( "Param0", com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode.class ) ) ).attr( "query" ).isEmpty() ) );
		d.handle( "VDPFolderCreateWPReports", ReportHandlers::createWPReports );
		d.handle( "VDPCSBgetZoneTree", c -> {
			Obj root = Handlers.obj( c, Store.hex( c.param( "Param0", Node.class ).UUID ) );
			List<Node> l = new ArrayList<Node>();
			zones( c, root.uuid, 0, l );
			c.result( "result", new NodeSeqStreamerLT( l.toArray( new Node[0] ) ) );
		} );
		d.handle( "VDPCSBaddZone", ReportHandlers::addZone );
		d.handle( "VDPCSBremoveZone", c -> {
			Obj z = zone( c, "Param0" );
			Handlers.writable( c, z );
			List<Node> l = new ArrayList<Node>();
			zones( c, z.uuid, 0, l );
			for( Node n : l )
				c.store.remove( c.session, Store.hex( n.UUID ) );
			c.result( "result", true );
		} );
		d.handle( "VDPCSBgetZoneFeatures", c -> c.result( "result", new NodeStreamerLT( node( c, zone( c, "Param0" ).uuid, 0 ) ) ) );
		d.handle( "VDPCSBgetBoundingBox", c -> c.result( "result", new NodeStreamerLT( node( c, zone( c, "Param0" ).uuid, 0 ) ) ) );
		// The zone takes the identification attributes of the node given and the box of Param1 to Param6.
		d.handle( "VDPCSBsetZoneFeatures", c -> {
			Node n = c.param( "Param0", Node.class );
			Obj z = zone( c, "Param0" );
			Handlers.writable( c, z );
			double[] b = box( c, 1 );
			z = c.store.edit( c.session, z.uuid );
			for( ProductAttribute a : n.AttributeList )
				if( a.Name.equals( "V_ID" ) || a.Name.equals( "V_name" ) || a.Name.equals( "V_description" ) )
					z.set( a.Name, ProductAttribute.stringOf( a.Value ) );
			for( int i = 0; i < 6; i++ )
				z.set( BOX[i], String.valueOf( b[i] ) );
			c.result( "result", new NodeStreamerLT( node( c, z.uuid, 0 ) ) );
		} );
		// The penetrations going through the objects given (links "penetration" from the penetration to the object).
		d.handle( "ENOVPntnCmd_QueryPenetrationFromObject", c -> {
			List<String> objects = ConfigHandlers.uids( XmlComm.so( c, "ListOfObjectUUIDs" ) ), found = new ArrayList<String>();
			XmlComm.Rec uuids = new XmlComm.Rec( "CfgSOUuidList" );
			for( Link k : c.store.links( c.session, "penetration" ) )
				if( objects.contains( k.child ) && !found.contains( k.father ) && isPenetration( c, Handlers.obj( c, k.father ) ) )
				{
					uuids.set( "uidElt" + found.size(), Store.bytes( k.father ) );
					found.add( k.father );
				}
			List<String> ids = new ArrayList<String>();
			for( String u : found )
				ids.add( Handlers.obj( c, u ).attr( "V_ID" ) );
			c.result( "ListOfPntnUUIDs", uuids );
			c.result( "ListOfPntnIds", ids.toArray( new String[0] ) );
		} );
		penetrations( d );
		// While a zone filter is active on the product, the DMU expansion keeps the instances its zones keep.
		Dispatcher.Handler dmu = d.handler( "VDPInstanceExpandTreeForDMU" );
		if( dmu != null )
			d.handle( "VDPInstanceExpandTreeForDMU", c -> {
				com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode root = c.param( "Param0", com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode.class );
				com.lanvebex.vpm.idl_interfaces.ZoneFilter[] zones = zoneFilter( d, c, root );
				if( zones.length == 0 )
				{
					dmu.run( c );
					return;
				}
				int countOnly = c.param( "Param4", Integer.class ), max = c.param( "Param5", Integer.class );
				c.params.put( "Param4", 0 );
				c.params.put( "Param5", Integer.MAX_VALUE );
				dmu.run( c );
				List<com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode> kept = new ArrayList<com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode>();
				for( com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode x : (com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode[]) ((com.lanvebex.enovstreamutils.XNodeSeqStreamerLT) c.results.remove( "Result1" )).getObject() )
					if( inZones( c, Handlers.obj( c, Handlers.main( c, x ) ), zones ) )
						kept.add( x );
				c.result( "Result0", kept.size() );
				if( countOnly == 0 && kept.size() <= max )
					c.result( "Result1", new com.lanvebex.enovstreamutils.XNodeSeqStreamerLT( kept.toArray( new com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode[0] ) ) );
			} );
		d.handle( "ENOVPntnCmd_ReadPenetrationSettings", c -> {
			List<String> keys = new ArrayList<String>(), values = new ArrayList<String>();
			for( Obj o : c.store.objects( c.session, SETTING ) )
			{
				keys.add( o.name );
				values.add( o.attr( "value" ) );
			}
			c.result( "ListOfSettings", keys.toArray( new String[0] ) );
			c.result( "ListOfSettingValues", values.toArray( new String[0] ) );
		} );
	}

	// ---- zone filters

	/** The zone filter of the product as the filter commands keep it, when it is active; none else. */
	private static com.lanvebex.vpm.idl_interfaces.ZoneFilter[] zoneFilter( Dispatcher d, Command c, com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode root )
	{
		java.util.Map<String, Object> p = new java.util.HashMap<String, Object>();
		p.put( "Param0", new com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey( "", root.Nodes[root.Nodes.length - 1].UUID ) );
		p.put( "Param1", "ZoneFilter" );
		if( !Boolean.TRUE.equals( d.run( c.user, "VDPFilter_IsFilterActivated", p ).results.get( "Param2" ) ) )
			return new com.lanvebex.vpm.idl_interfaces.ZoneFilter[0];
		p.put( "Param0", root );
		Object r = d.run( c.user, "VDPFilter_getZoneFilter", p ).results.get( "result" );
		return r instanceof com.lanvebex.enovstreamutils.ZoneFilterSeqStreamerLT
			? (com.lanvebex.vpm.idl_interfaces.ZoneFilter[]) ((com.lanvebex.enovstreamutils.ZoneFilterSeqStreamerLT) r).getObject()
			: new com.lanvebex.vpm.idl_interfaces.ZoneFilter[0];
	}

	/**
	 * The object's box is kept by one of the zones: fully in it (kind 1), fully out (2), partly in
	 * (3: meeting it) or partly out (4: not fully in). An object without a box is out of every zone.
	 */
	static boolean inZones( Command c, Obj o, com.lanvebex.vpm.idl_interfaces.ZoneFilter[] zones )
	{
		double[] a = boxOf( c, o );
		for( com.lanvebex.vpm.idl_interfaces.ZoneFilter f : zones )
		{
			Obj zone = c.store.get( c.session, Store.hex( f.zone.UUID ) );
			double[] z = zone == null ? null : boxOf( c, zone );
			boolean in = a != null && z != null, meets = in;
			for( int i = 0; i < 3 && a != null && z != null; i++ )
			{
				in &= a[i] >= z[i] && a[i + 3] <= z[i + 3];
				meets &= a[i] <= z[i + 3] && z[i] <= a[i + 3];
			}
			if( f.kindSelect == 1 ? in : f.kindSelect == 2 ? !meets : f.kindSelect == 3 ? meets : !in )
				return true;
		}
		return false;
	}

	// ---- penetrations

	/** Identifiers handed out by ENOVPntnCmd_GenerateNewIdentifier (reserved: not handed out again). */
	private static final java.util.Set<String> reserved = new java.util.HashSet<String>();

	/** A penetration: of type {@value #PENETRATION}, or an action of the late type of the setting penetrationLateType. */
	static boolean isPenetration( Command c, Obj o )
	{
		return o != null && ( o.type.equals( PENETRATION ) || o.derived.equals( setting( c, "penetrationLateType" ) ) );
	}

	private static String setting( Command c, String name )
	{
		for( Obj o : c.store.objects( c.session, SETTING ) )
			if( o.name.equals( name ) )
				return o.attr( "value" );
		return PENETRATION;
	}

	private static Obj penetration( Command c, byte[] uuid )
	{
		Obj p = Handlers.obj( c, Store.hex( uuid ) );
		if( !isPenetration( c, p ) )
			throw new Failure( p.name + " is not a penetration" );
		return p;
	}

	private static List<Obj> clashes( Command c, String key )
	{
		List<Obj> l = new ArrayList<Obj>();
		for( String u : ConfigHandlers.uids( XmlComm.so( c, key ) ) )
		{
			Obj o = Handlers.obj( c, u );
			if( !o.type.equals( CLASH ) )
				throw new Failure( o.name + " is not a clash" );
			l.add( o );
		}
		if( l.isEmpty() )
			throw new Failure( c.name + ": no clash given" );
		return l;
	}

	/** Links the penetration to the clash and to the objects clashing (once each). */
	private static void through( Command c, Obj p, Obj clash )
	{
		for( String u : new String[] { clash.uuid, clash.attr( "V509ObjectName1" ), clash.attr( "V509ObjectName2" ) } )
		{
			boolean linked = u.isEmpty();
			for( Link k : c.store.links( c.session, "penetration" ) )
				linked |= k.father.equals( p.uuid ) && k.child.equals( u );
			if( !linked )
				c.store.link( "penetration", "-", p.uuid, u );
		}
	}

	/** A new penetration of that identifier (in use by no other), zone and discipline, as the outputs NewPntnUUID and NewPntnId. */
	private static Obj newPenetration( Command c, String id, String zone, String discipline )
	{
		if( zone.isEmpty() || discipline.isEmpty() )
			throw new Failure( "A penetration needs a zone and a discipline" );
		if( id.isEmpty() )
			id = newIdentifier( c, zone, discipline );
		for( Obj o : c.store.objects( c.session ) )
			if( isPenetration( c, o ) && o.attr( "V_ID" ).equals( id ) )
				throw new Failure( "The penetration " + id + " exists already" );
		String late = setting( c, "penetrationLateType" );
		// an action of the late type (a change action as the search shows it), unless the setting names no other type
		Obj p = new Obj( java.util.UUID.randomUUID().toString().replace( "-", "" ), late.equals( PENETRATION ) ? PENETRATION : "ENOVIA_AFLAction", late, id );
		c.session.pending.put( p.uuid, p );
		c.store.compose( late, SearchHandlers.ENV, java.util.Collections.singletonList( p.uuid ) );
		p.set( "V_ID", id );
		p.set( "V_zone", zone );
		p.set( "V_discipline", discipline );
		p.set( "V_user", c.user );
		p.set( "V_deleted", "FALSE" );
		c.result( "NewPntnUUID", Store.bytes( p.uuid ) );
		c.result( "NewPntnId", id );
		return p;
	}

	/** The first identifier zone-discipline-n no penetration has and none was given for; reserved from then on. */
	private static String newIdentifier( Command c, String zone, String discipline )
	{
		synchronized( reserved )
		{
			java.util.Set<String> used = new java.util.HashSet<String>( reserved );
			for( Obj o : c.store.objects( c.session ) )
				if( isPenetration( c, o ) )
					used.add( o.attr( "V_ID" ) );
			int n = 1;
			while( used.contains( zone + "-" + discipline + "-" + n ) )
				n++;
			reserved.add( zone + "-" + discipline + "-" + n );
			return zone + "-" + discipline + "-" + n;
		}
	}

	private static XmlComm.Rec uuidList( List<Obj> l )
	{
		XmlComm.Rec r = new XmlComm.Rec( "CfgSOUuidList" );
		for( int i = 0; i < l.size(); i++ )
			r.set( "uidElt" + i, Store.bytes( l.get( i ).uuid ) );
		return r;
	}

	private static String[] ids( List<Obj> l )
	{
		List<String> ids = new ArrayList<String>();
		for( Obj o : l )
			ids.add( o.attr( "V_ID" ) );
		return ids.toArray( new String[0] );
	}

	/**
	 * Penetrations: identifiers are zone-discipline-number; a penetration goes through its
	 * clashes and their objects (links "penetration"); a deleted one (V_deleted TRUE) keeps its
	 * identifier for re-use until it is removed.
	 */
	private static void penetrations( Dispatcher d )
	{
		d.handle( "ENOVPntnCmd_GetPRCsFromObjects", c -> {
			List<Obj> prcs = new ArrayList<Obj>();
			for( String u : ConfigHandlers.uids( XmlComm.so( c, "ListOfObjectUUIDs" ) ) )
			{
				Obj o = Handlers.obj( c, u ), on = o;
				// a penetration: the product of what it goes through
				for( Link k : isPenetration( c, o ) ? c.store.links( c.session, "penetration" ) : new ArrayList<Link>() )
					if( on == o && k.father.equals( o.uuid ) && c.store.get( c.session, k.child ) != null )
						on = c.store.get( c.session, k.child );
				Obj prc = prc( c, on.type.equals( CLASH ) ? on.attr( "V509ObjectName1" ) : on.uuid );
				if( prc != null && !prcs.contains( prc ) )
					prcs.add( prc );
			}
			c.result( "ListOfPRCUUIDs", uuidList( prcs ) );
			c.result( "ListOfPRCIds", ids( prcs ) );
		} );
		d.handle( "ENOVPntnCmd_GetZoneList", c -> {
			List<Node> l = new ArrayList<Node>();
			zones( c, Handlers.obj( c, Store.hex( c.param( "PRCUUID", byte[].class ) ) ).uuid, 0, l );
			List<String> names = new ArrayList<String>();
			for( Node n : l.subList( 1, l.size() ) )
				names.add( Handlers.obj( c, Store.hex( n.UUID ) ).attr( "V_ID" ) );
			c.result( "ListOfIdentifiers", names.toArray( new String[0] ) );
		} );
		d.handle( "ENOVPntnCmd_GetDisciplineList", c -> c.result( "ListOfIdentifiers", ids( c.store.objects( c.session, DISCIPLINE ) ) ) );
		d.handle( "ENOVPntnCmd_GenerateNewIdentifier", c -> {
			String zone = c.param( "Zone", String.class ), discipline = c.param( "Discipline", String.class );
			if( zone.isEmpty() || discipline.isEmpty() )
				throw new Failure( "An identifier needs a zone and a discipline" );
			c.result( "NewIdentifier", newIdentifier( c, zone, discipline ) );
		} );
		d.handle( "ENOVPntnCmd_CreateNewPenetration", c -> {
			List<Obj> clashes = clashes( c, "ListOfClashUUIDs" );
			Obj p = newPenetration( c, c.param( "Identifier", String.class ), c.param( "Zone", String.class ), c.param( "Discipline", String.class ) );
			for( Obj k : clashes )
				through( c, p, k );
		} );
		// Option 1: the penetrations merged are deleted (their identifiers kept for re-use).
		d.handle( "ENOVPntnCmd_MergePenetrations", c -> {
			List<Obj> merged = new ArrayList<Obj>();
			for( String u : ConfigHandlers.uids( XmlComm.so( c, "ListOfPntnUUIDs" ) ) )
				merged.add( penetration( c, Store.bytes( u ) ) );
			if( merged.size() < 2 )
				throw new Failure( "Merging needs two penetrations or more" );
			Obj p = newPenetration( c, c.param( "Identifier", String.class ), c.param( "Zone", String.class ), c.param( "Discipline", String.class ) );
			for( Obj m : merged )
				for( Link k : new ArrayList<Link>( c.store.links( c.session, "penetration" ) ) )
					if( k.father.equals( m.uuid ) && c.store.get( c.session, k.child ) != null && c.store.get( c.session, k.child ).type.equals( CLASH ) )
						through( c, p, c.store.get( c.session, k.child ) );
			if( c.param( "Option", Integer.class ) == 1 )
				for( Obj m : merged )
					c.store.edit( c.session, m.uuid ).set( "V_deleted", "TRUE" );
		} );
		d.handle( "ENOVPntnCmd_AddClashesToPenetration", c -> {
			Obj p = penetration( c, c.param( "PntnUUID", byte[].class ) );
			Handlers.writable( c, p );
			for( Obj k : clashes( c, "ListOfClashUUIDs" ) )
				through( c, p, k );
		} );
		// A penetration request: an action of type ENOVIA_AFLAction on the clashes (links "penetration").
		d.handle( "ENOVPntnCmd_CreatePenetrationRequest", c -> {
			List<Obj> clashes = clashes( c, "ListOfClashUUIDs" );
			Obj r = c.store.create( c.session, "ENOVIA_AFLAction", "PNTN-REQ-" + ( c.store.objects( c.session, "ENOVIA_AFLAction" ).size() + 1 ) );
			r.set( "V_ID", r.name );
			r.set( "V_name", r.name );
			r.set( "V_user", c.user );
			r.set( "V_description", "Penetration request for " + String.join( ", ", ids( clashes ) ) );
			for( Obj k : clashes )
				c.store.link( "penetration", "-", r.uuid, k.uuid );
			c.result( "NewProcessName", r.name );
		} );
		d.handle( "ENOVPntnCmd_GetDeletedPenetrationIds", c -> {
			List<Obj> l = new ArrayList<Obj>();
			for( Obj o : c.store.objects( c.session ) )
				if( isPenetration( c, o ) && o.attr( "V_deleted" ).equals( "TRUE" ) )
					l.add( o );
			c.result( "ListOfPntnUUIDs", uuidList( l ) );
			c.result( "ListOfPntnIds", ids( l ) );
		} );
		// Option 1: the deleted penetration takes a temporary identifier (its own given back with
		// its zone and discipline); option 0: it takes the identifier given again.
		d.handle( "ENOVPntnCmd_RenamePenetrationForReUse", c -> {
			Obj p = penetration( c, c.param( "PntnUUID", byte[].class ) );
			if( !p.attr( "V_deleted" ).equals( "TRUE" ) )
				throw new Failure( p.attr( "V_ID" ) + " is not deleted" );
			p = c.store.edit( c.session, p.uuid );
			String id = p.attr( "V_ID" );
			p.set( "V_ID", c.param( "Option", Integer.class ) == 1 ? id + "~" + p.uuid : c.param( "Identifier", String.class ) );
			c.result( "Identifier", id );
			c.result( "Zone", p.attr( "V_zone" ) );
			c.result( "Discipline", p.attr( "V_discipline" ) );
		} );
		d.handle( "ENOVPntnCmd_DeletePenetrationObject", c -> {
			Obj p = penetration( c, c.param( "PntnUUID", byte[].class ) );
			Handlers.writable( c, p );
			for( Link k : new ArrayList<Link>( c.store.links( c.session, "penetration" ) ) )
				if( k.father.equals( p.uuid ) )
					c.store.unlink( "penetration", k.father, k.child );
			c.store.remove( c.session, p.uuid );
		} );
	}

	/**
	 * The operations of the clash job manager (the jobs are the objects of type {@value #CLASH_JOB}
	 * of the user calling, with their status and dates): added when the clash commands first run,
	 * since the manager is made after the handlers are registered.
	 */
	static void attachJobManager( PdmServer server )
	{
		if( server.clashJobManager == null )
			return;
		server.clashJobManager.op( "CheckJobsForTimeOut", a -> {
			a.read();
			synchronized( server.store )
			{
				Store.Session s = server.store.session( a.user() );
				for( Obj j : server.store.objects( s, CLASH_JOB ) )
					if( j.attr( "V_end" ).isEmpty() && System.currentTimeMillis() - Long.parseLong( j.attr( "V_start" ) ) > 3600000 )
					{
						Obj e = server.store.edit( s, j.uuid );
						e.set( "V_status", "TimedOut" );
						e.set( "V_end", String.valueOf( System.currentTimeMillis() ) );
					}
			}
		} ).op( "GetJobStatus", a -> {
			org.omg.CORBA.Any id = a.in( NlsStringHelper.type() ), status = a.out( NlsStringHelper.type() );
			a.read();
			String job = CorbaServices.convertCorbaStringToString( NlsStringHelper.extract( id ) );
			synchronized( server.store )
			{
				for( Obj j : server.store.objects( server.store.session( a.user() ), CLASH_JOB ) )
					if( j.name.equals( job ) )
					{
						NlsStringHelper.insert( status, CorbaServices.convertStringToCorbaString( j.attr( "V_status" ) ) );
						return;
					}
			}
			throw new org.omg.CORBA.BAD_PARAM( "No clash job " + job );
		} ).op( "GetJobsList", a -> {
			org.omg.CORBA.Any jobs = a.out( CORBAClashJobSeqHelper.type() );
			a.read();
			List<CORBAClashJob> l = new ArrayList<CORBAClashJob>();
			synchronized( server.store )
			{
				for( Obj j : server.store.objects( server.store.session( a.user() ), CLASH_JOB ) )
					if( j.attr( "V_user" ).equals( a.user() ) )
						l.add( new CORBAClashJob( CorbaServices.convertStringToCorbaString( j.name ),
							CorbaServices.convertStringToCorbaString( j.attr( "V_status" ) ), Integer.parseInt( j.attr( "V_pid" ) ),
							date( j.attr( "V_start" ) ), date( j.attr( "V_start" ) ), date( j.attr( "V_end" ) ) ) );
			}
			CORBAClashJobSeqHelper.insert( jobs, l.toArray( new CORBAClashJob[0] ) );
		} );
	}

	/** The date of the time (ms, as text); null when there is none. */
	private static DateCorba date( String millis )
	{
		if( millis.isEmpty() )
			return null;
		java.util.Calendar k = java.util.Calendar.getInstance();
		k.setTimeInMillis( Long.parseLong( millis ) );
		return new DateCorba( k.get( java.util.Calendar.YEAR ), k.get( java.util.Calendar.MONTH ) + 1, k.get( java.util.Calendar.DAY_OF_MONTH ),
			k.get( java.util.Calendar.HOUR_OF_DAY ), k.get( java.util.Calendar.MINUTE ), k.get( java.util.Calendar.SECOND ) );
	}

	/** The box of the object (its V_volume attributes, else those of its geometry: link "bbox"), null when it has none. */
	static double[] boxOf( Command c, Obj o )
	{
		for( Link k : c.store.links( c.session, "bbox" ) )
			if( o.attr( BOX[0] ).isEmpty() && k.father.equals( o.uuid ) )
				o = c.store.get( c.session, k.child );
		double[] b = new double[6];
		for( int i = 0; i < 6; i++ )
		{
			if( o.attr( BOX[i] ).isEmpty() )
				return null;
			b[i] = Double.parseDouble( o.attr( BOX[i] ) );
		}
		return b;
	}

	/**
	 * A clash job on the objects of Param0 (hex UUIDs) with the clearance of Param4: for each two
	 * objects with a box, a clash object (kind clash when the boxes overlap, with the depth; contact
	 * when they touch; clearance when closer than the clearance, with the distance), related to both
	 * by a relation VPMClash. The job ends at once; its report is the Message.
	 */
	private static void clashAnalysis( PdmServer server, Command c )
	{
		attachJobManager( server );
		double clearance = c.param( "Param4", Double.class );
		List<Obj> parts = new ArrayList<Obj>();
		StringBuilder report = new StringBuilder();
		for( String hex : c.param( "Param0", String[].class ) )
		{
			Obj o = Handlers.obj( c, hex.toLowerCase() );
			if( boxOf( c, o ) == null )
				report.append( o.name ).append( ": no geometry, not analysed\n" );
			else
				parts.add( o );
		}
		if( parts.size() < 2 )
			throw new Failure( "A clash analysis needs two objects with geometry; " + parts.size() + " given" );
		long start = System.currentTimeMillis();
		int n = c.store.objects( c.session, CLASH_JOB ).size() + 1, found = 0;
		Obj job = c.store.create( c.session, CLASH_JOB, "CLASHJOB-" + c.user + "-" + n );
		for( int i = 0; i < parts.size(); i++ )
			for( int k = i + 1; k < parts.size(); k++ )
			{
				double[] a = boxOf( c, parts.get( i ) ), b = boxOf( c, parts.get( k ) );
				double gap = -Double.MAX_VALUE;
				for( int x = 0; x < 3; x++ )
					gap = Math.max( gap, Math.max( a[x] - b[x + 3], b[x] - a[x + 3] ) );
				String kind = gap < 0 ? "Clash" : gap == 0 ? "Contact" : gap <= clearance ? "Clearance" : null;
				if( kind == null )
					continue;
				Obj clash = c.store.create( c.session, CLASH, job.name + "-" + ++found );
				clash.set( "V_ID", clash.name );
				clash.set( "V_clash_type", kind );
				clash.set( "V_value", String.valueOf( Math.abs( gap ) ) );
				clash.set( "V_status", "nls_WIP" );
				clash.set( "V_user", c.user );
				clash.set( "V_job", job.name );
				clash.set( RelationHandlers.LINK_TYPE, "VPMClash" );
				// the objects clashing (V509ObjectName1/2 their UUIDs) and the product they are in, as the clash manager queries them
				clash.set( "V509ObjectName1", parts.get( i ).uuid );
				clash.set( "V509ObjectName2", parts.get( k ).uuid );
				clash.set( "V509PrcName", prcName( c, parts.get( i ).uuid ) );
				c.store.link( "relation", clash.uuid, parts.get( i ).uuid, parts.get( k ).uuid );
				report.append( parts.get( i ).name ).append( " / " ).append( parts.get( k ).name ).append( ": " ).append( kind )
					.append( gap == 0 ? "" : " " + Math.abs( gap ) ).append( "\n" );
			}
		job.set( "V_user", c.user );
		job.set( "V_status", "Completed" );
		job.set( "V_pid", String.valueOf( 1000 + n ) );
		job.set( "V_start", String.valueOf( start ) );
		job.set( "V_end", String.valueOf( System.currentTimeMillis() ) );
		job.set( "V_clashes", String.valueOf( found ) );
		report.append( job.name ).append( ": " ).append( found ).append( " clash(es) among " ).append( parts.size() ).append( " objects\n" );
		String host = server.address().substring( 0, server.address().lastIndexOf( ':' ) );
		c.result( "Message", report.toString() );
		c.result( "JobIds", new String[] { job.name } );
		c.result( "Users", new String[] { c.user } );
		c.result( "ServerMarkers", new String[] { PdmServer.CLASH_JOB_MANAGER } );
		c.result( "HostNames", new String[] { host } );
		c.result( "OrbixPorts", new int[] { Integer.parseInt( server.address().substring( server.address().lastIndexOf( ':' ) + 1 ) ) } );
	}

	private static final java.util.regex.Pattern TAGGED = java.util.regex.Pattern.compile( "\\\\?<(UID|COMPART|PNTN|SEL|CV|DEL)>(.*)</\\1>" );

	/**
	 * A filter value of the clash manager, tagged as it builds it (\<UID>uuid</UID>: the attribute
	 * holds that UUID; \<COMPART>uuid</COMPART>: the clash is in that bounded zone, a clashing
	 * object's box meeting its box; \<PNTN></PNTN>: a penetration goes through the clash), or of
	 * the penetration manager (\<SEL>uuid</SEL>: the penetration goes through that object;
	 * \<CV>uuid</CV>: through an object of that product; <DEL></DEL>: through a clash that no
	 * longer exists): whether the object passes; null for any other value.
	 */
	static Boolean tagged( Command c, Obj o, String attr, String[] operands )
	{
		java.util.regex.Matcher m = TAGGED.matcher( operands.length == 1 ? operands[0] : "" );
		if( !m.matches() )
			return null;
		String value = m.group( 2 ).toLowerCase();
		switch( m.group( 1 ) )
		{
			case "UID":
				return o.attr( attr ).equalsIgnoreCase( value );
			case "PNTN":
				for( Link k : c.store.links( c.session, "penetration" ) )
					if( k.child.equals( o.uuid ) )
						return true;
				return false;
			case "SEL":
			case "CV":
			case "DEL":
				for( Link k : c.store.links( c.session, "penetration" ) )
					if( k.father.equals( o.uuid ) )
					{
						Obj through = c.store.get( c.session, k.child );
						if( m.group( 1 ).equals( "SEL" ) ? k.child.equals( value )
							: m.group( 1 ).equals( "DEL" ) ? through == null
							: through != null && prc( c, through.type.equals( CLASH ) ? through.attr( "V509ObjectName1" ) : through.uuid ) != null
								&& prc( c, through.type.equals( CLASH ) ? through.attr( "V509ObjectName1" ) : through.uuid ).uuid.equals( value ) )
							return true;
					}
				return false;
			default:
				Obj zone = c.store.get( c.session, value );
				double[] z = zone == null ? null : boxOf( c, zone );
				for( String a : new String[] { "V509ObjectName1", "V509ObjectName2" } )
				{
					Obj part = o.attr( a ).isEmpty() ? null : c.store.get( c.session, o.attr( a ) );
					double[] b = part == null || z == null ? null : boxOf( c, part );
					if( b != null && b[0] <= z[3] && z[0] <= b[3] && b[1] <= z[4] && z[1] <= b[4] && b[2] <= z[5] && z[2] <= b[5] )
						return true;
				}
				return false;
		}
	}

	/** The name of the product root an instance is in, "" when none. */
	static String prcName( Command c, String uuid )
	{
		Obj prc = prc( c, uuid );
		return prc == null ? "" : prc.name;
	}

	/** The product root an instance is in (up its "instance" links), null when none. */
	static Obj prc( Command c, String uuid )
	{
		java.util.Set<String> seen = new java.util.HashSet<String>();
		for( String id = uuid; id != null && seen.add( id ); )
		{
			String up = null;
			for( Link k : c.store.links( c.session, "instance" ) )
				if( k.uuid.equals( id ) || k.child.equals( id ) )
					up = k.father;
			Obj o = up == null ? null : c.store.get( c.session, up );
			if( o != null && o.type.equals( "ENOVIA_VPMProductRootClass" ) )
				return o;
			id = up;
		}
		return null;
	}

	/**
	 * Reports: REPORT_REPORT builds the View (Attributes: each object and its attributes;
	 * Structure: each object and, below, the objects its instances hold) as XML; REPORT_LAYOUT
	 * converts a report (InStream) with the layout's Converter (html: a table, text: lines);
	 * REPORT_REPORT_LAYOUT does both.
	 */
	private static void report( Command c )
	{
		String name = c.param( "CommandName", String.class );
		String xml;
		if( name.equals( "REPORT_LAYOUT" ) )
			xml = new String( c.param( "InStream", byte[].class ), java.nio.charset.StandardCharsets.UTF_8 );
		else if( name.equals( "REPORT_REPORT" ) || name.equals( "REPORT_REPORT_LAYOUT" ) )
		{
			String view = c.param( "View", String.class );
			if( !view.equals( "Attributes" ) && !view.equals( "Structure" ) )
				throw new Failure( "Unknown report view " + view );
			StringBuilder b = new StringBuilder( "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Report View=\"" + view + "\">\n" );
			for( com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode x : c.param( "SelectedObjects", com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode[].class ) )
				reportObject( c, Handlers.obj( c, Handlers.main( c, x ) ), view.equals( "Structure" ), 1, b );
			xml = b.append( "</Report>\n" ).toString();
		}
		else
			throw new Failure( "Unknown report command " + name );
		String converter = name.equals( "REPORT_REPORT" ) ? "" : c.param( "Converter", String.class ), mime = "text/xml";
		if( converter.equals( "html" ) || converter.equals( "text" ) )
		{
			xml = convert( xml, converter.equals( "html" ) );
			mime = converter.equals( "html" ) ? "text/html" : "text/plain";
		}
		else if( !converter.isEmpty() )
			throw new Failure( "Unknown report converter " + converter );
		c.result( name.equals( "REPORT_LAYOUT" ) ? "OutStream" : "Stream", xml.getBytes( java.nio.charset.StandardCharsets.UTF_8 ) );
		c.result( "MimeType", mime );
	}

	private static String esc( String s )
	{
		return s.replace( "&", "&amp;" ).replace( "<", "&lt;" ).replace( ">", "&gt;" ).replace( "\"", "&quot;" );
	}

	private static void reportObject( Command c, Obj o, boolean structure, int level, StringBuilder b )
	{
		b.append( "  ".repeat( level ) ).append( "<Object Name=\"" ).append( esc( o.name ) ).append( "\" Type=\"" ).append( esc( o.type ) ).append( "\">\n" );
		for( String a : o.attrs.keySet() )
			b.append( "  ".repeat( level + 1 ) ).append( "<Attribute Name=\"" ).append( esc( a ) ).append( "\">" ).append( esc( o.attr( a ) ) ).append( "</Attribute>\n" );
		if( structure )
			for( Link k : c.store.links( c.session, "instance" ) )
				if( k.father.equals( o.uuid ) )
					reportObject( c, c.store.get( c.session, k.child ), true, level + 1, b );
		b.append( "  ".repeat( level ) ).append( "</Object>\n" );
	}

	/** The report (XML) as an HTML table or as text: one row or line per object (indented by depth) with its attributes. */
	private static String convert( String xml, boolean html )
	{
		org.w3c.dom.Document doc;
		try
		{
			doc = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse( new org.xml.sax.InputSource( new java.io.StringReader( xml ) ) );
		}
		catch( Exception e )
		{
			throw new Failure( "The report to lay out is not a report: " + e.getMessage() );
		}
		StringBuilder b = new StringBuilder( html ? "<html><body><table border=\"1\">\n<tr><th>Object</th><th>Type</th><th>Attributes</th></tr>\n" : "" );
		org.w3c.dom.NodeList objects = doc.getElementsByTagName( "Object" );
		for( int i = 0; i < objects.getLength(); i++ )
		{
			org.w3c.dom.Element o = (org.w3c.dom.Element) objects.item( i );
			int depth = 0;
			for( org.w3c.dom.Node p = o.getParentNode(); p instanceof org.w3c.dom.Element && ((org.w3c.dom.Element) p).getTagName().equals( "Object" ); p = p.getParentNode() )
				depth++;
			List<String> attrs = new ArrayList<String>();
			for( org.w3c.dom.Node a = o.getFirstChild(); a != null; a = a.getNextSibling() )
				if( a instanceof org.w3c.dom.Element && ((org.w3c.dom.Element) a).getTagName().equals( "Attribute" ) )
					attrs.add( ((org.w3c.dom.Element) a).getAttribute( "Name" ) + "=" + a.getTextContent() );
			String indent = ( html ? "&nbsp;&nbsp;" : "  " ).repeat( depth );
			if( html )
				b.append( "<tr><td>" ).append( indent ).append( esc( o.getAttribute( "Name" ) ) ).append( "</td><td>" ).append( esc( o.getAttribute( "Type" ) ) )
					.append( "</td><td>" ).append( esc( String.join( ", ", attrs ) ) ).append( "</td></tr>\n" );
			else
				b.append( indent ).append( o.getAttribute( "Name" ) ).append( " (" ).append( o.getAttribute( "Type" ) ).append( "): " ).append( String.join( ", ", attrs ) ).append( "\n" );
		}
		return b.append( html ? "</table></body></html>\n" : "" ).toString();
	}

	/** The node of the object at that level of the zone tree. */
	static Node node( Command c, String uuid, int level )
	{
		com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode x = Handlers.xnode( c, uuid );
		Node n = x.Nodes[x.Nodes.length - 1];
		n.Level = (short) level;
		return n;
	}

	/** The object and its zones below it, depth first, each at its level. */
	private static void zones( Command c, String uuid, int level, List<Node> l )
	{
		l.add( node( c, uuid, level ) );
		for( Link k : c.store.links( c.session, "zone" ) )
			if( k.father.equals( uuid ) )
				zones( c, k.child, level + 1, l );
	}

	/** The zone of the node parameter. */
	private static Obj zone( Command c, String key )
	{
		Obj z = Handlers.obj( c, Store.hex( c.param( key, Node.class ).UUID ) );
		if( !z.type.equals( ZONE ) )
			throw new Failure( z.name + " is not a zone" );
		return z;
	}

	/** The six bounds from Param{first} on (minimum X, Y, Z, then maximum), each minimum below its maximum. */
	private static double[] box( Command c, int first )
	{
		double[] b = new double[6];
		for( int i = 0; i < 6; i++ )
			b[i] = c.param( "Param" + ( first + i ), Double.class );
		for( int i = 0; i < 3; i++ )
			if( b[i] >= b[i + 3] )
				throw new Failure( "The zone box is empty: " + "XYZ".charAt( i ) + " from " + b[i] + " to " + b[i + 3] );
		return b;
	}

	/** A zone under the product or zone of Param0; its ID (unique among the zones) in Param1. */
	private static void addZone( Command c )
	{
		Obj father = Handlers.obj( c, Store.hex( c.param( "Param0", Node.class ).UUID ) );
		String id = "", name = "", desc = "";
		for( ProductAttribute a : c.param( "Param1", ProductAttribute[].class ) )
			if( a.Name.equals( "ID" ) )
				id = ProductAttribute.stringOf( a.Value );
			else if( a.Name.equals( "NAME" ) )
				name = ProductAttribute.stringOf( a.Value );
			else if( a.Name.equals( "DESCRIPTION" ) )
				desc = ProductAttribute.stringOf( a.Value );
		double[] b = box( c, 2 );
		if( id.isEmpty() )
			throw new Failure( "A zone needs an ID" );
		for( Obj o : c.store.objects( c.session, ZONE ) )
			if( o.attr( "V_ID" ).equals( id ) )
				throw new Failure( "A zone " + id + " exists already" );
		Obj z = c.store.create( c.session, ZONE, id );
		z.set( "V_ID", id );
		z.set( "V_name", name );
		z.set( "V_description", desc );
		z.set( "V_user", c.user );
		for( int i = 0; i < 6; i++ )
			z.set( BOX[i], String.valueOf( b[i] ) );
		c.store.link( "zone", "-", father.uuid, z.uuid );
		c.result( "is_ok", 1 );
		c.result( "result", new NodeStreamerLT( node( c, z.uuid, 0 ) ) );
	}

	/**
	 * A work-package report per document of Param0 (Param1: the report ID, template UUID + query
	 * UUIDs; Param2: each document's report description, XML naming it; Param3: the report name): a
	 * document revision named after the report (with its master), linked "wpreport" from the document, which must not
	 * have a report of that name yet, modified now (C_modified); its attributes "template" and "query" name the template and
	 * the queries (the template's own query when none is given).
	 */
	private static void createWPReports( Command c )
	{
		com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode[] docs = c.param( "Param0", com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode[].class );
		String id = c.param( "Param1", String.class ), name = c.param( "Param3", String.class ).trim();
		String[] xml = c.param( "Param2", String[].class );
		if( name.isEmpty() || xml.length != docs.length )
			throw new Failure( "A report needs a name and one description per document" );
		List<String> names = new ArrayList<String>();
		for( String u : id.split( "\\+" ) )
			names.add( Handlers.obj( c, Store.hex( Store.bytes( u ) ) ).name );
		String query = names.size() > 1 ? String.join( ",", names.subList( 1, names.size() ) )
			: Handlers.obj( c, Store.hex( Store.bytes( id ) ) ).attr( "query" );
		List<Obj> owners = new ArrayList<Obj>();
		for( int i = 0; i < docs.length; i++ )
		{
			Obj d = Handlers.obj( c, Handlers.main( c, docs[i] ) );
			if( !xml[i].toLowerCase().contains( d.uuid.toLowerCase() ) )
				throw new Failure( "The report description " + ( i + 1 ) + " does not name " + d.name );
			for( Link k : c.store.links( c.session, "wpreport" ) )
				if( k.father.equals( d.uuid ) && c.store.get( c.session, k.child ).attr( "V_ID" ).equals( name ) )
					throw new Failure( d.name + " already has a report " + name );
			owners.add( d );
		}
		for( Obj d : owners )
		{
			Obj m = c.store.create( c.session, "ENOVIA_VPMTPDocumentMaster", name ), r = c.store.create( c.session, "ENOVIA_VPMDocumentRevision", name );
			m.set( "V_ID", name );
			r.set( "V_ID", name );
			r.set( "V_user", c.user );
			r.set( "V_description", "Report of " + d.name );
			r.set( "C_modified", String.valueOf( System.currentTimeMillis() / 1000 ) );
			r.set( "template", names.get( 0 ) );
			r.set( "query", query );
			c.store.compose( "ENOVIA_VPMDocumentRevision", "VPM", java.util.Arrays.asList( m.uuid, r.uuid ) );
			c.store.link( "wpreport", "-", d.uuid, r.uuid );
		}
	}
}
