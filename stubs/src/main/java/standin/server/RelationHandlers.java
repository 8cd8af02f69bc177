/* Stand-in for the product-data server: the command handlers of tech packs, relations, where-used, lifecycle, history and identity cards,
   computed from the request and the store. */
package standin.server;

import com.lanvebex.enovstreamutils.WhereUsedInfoSeqStreamerLT;
import com.lanvebex.enovstreamutils.XNodeSeqStreamerLT;
import com.lanvebex.enovstreamutils.XNodeStreamerLT;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;
import com.lanvebex.vpm.idl_interfaces.WhereUsedInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.server.Dispatcher.Command;
import standin.server.Dispatcher.Failure;
import standin.server.Store.Link;
import standin.server.Store.Obj;

/**
 * Evolution links (relations): an object of type {@value #RELATION} (its link type in the
 * attribute {@value #LINK_TYPE}) and a store link of kind "relation" from one object to another.
 * The link types are the objects of type {@value #RELATION_TYPE} (name: the type, attribute
 * "alias"). Where-used: the links of every other kind ending at the object, one where-used type
 * per kind, "up" to the objects at their other end.
 */
final class RelationHandlers
{
	static final String DEFAULT_LIFECYCLE = "Default";
	static final String RELATION = "ENOVIA_VPMTPRelation", RELATION_TYPE = "ENOVIA_VPMTPRelationType", LINK_TYPE = "V_relation_type";
	private static final Map<String, String> KINDS = new LinkedHashMap<String, String>();
	static
	{
		KINDS.put( "instance", "Used in" );
		KINDS.put( "document", "Document of" );
		KINDS.put( "folder", "In folder" );
		KINDS.put( "class", "In class" );
	}

	static void register( Dispatcher d )
	{
		d.handle( "VDPEvol_GetLinkTypes", c -> {
			List<String> l = new ArrayList<String>();
			for( Obj t : c.store.objects( c.session, RELATION_TYPE ) )
			{
				l.add( t.name );
				l.add( t.attr( "alias" ).isEmpty() ? t.name : t.attr( "alias" ) );
			}
			c.result( "result", l.toArray( new String[0] ) );
		} );
		d.handle( "VDPEvol_GetEvolutionLinks", c -> {
			String from = end( c, "Param0" ), to = end( c, "Param1" ), type = c.string( "Param2" );
			List<String> l = new ArrayList<String>();
			for( Link k : c.store.links( c.session, "relation" ) )
				if( ( from == null || from.equals( k.father ) ) && ( to == null || to.equals( k.child ) )
					&& ( type.isEmpty() || type.equals( c.store.get( c.session, k.uuid ).attr( LINK_TYPE ) ) ) )
					l.add( k.uuid );
			c.result( "result", seq( c, l ) );
		} );
		d.handle( "VDPEvol_GetChildAndFatherFromEvolutionLink", c -> {
			Link k = relation( c, Handlers.main( c, c.param( "Param0", XNode.class ) ) );
			c.result( "result", new XNodeStreamerLT( Handlers.xnode( c, k.father ) ) );
			c.result( "result1", new XNodeStreamerLT( Handlers.xnode( c, k.child ) ) );
			c.result( "result2", c.store.get( c.session, k.uuid ).attr( LINK_TYPE ) );
		} );
		d.handle( "VDPEvol_AddEvolutionLink", RelationHandlers::addRelation );
		// A relation has no lock of its own: it may be edited while its origin may (the
		// client's RelationModel.OktoEditRelation).
		Dispatcher.Handler lockTransitions = d.handler( "VDPGetLockTransitions" );
		d.handle( "VDPGetLockTransitions", c -> {
			if( RELATION.equals( c.param( "Param0", XNode.class ).Type ) )
				c.result( "Result", new String[0] );
			else
				lockTransitions.run( c );
		} );
		ifAbsent( d, "VDPInstanceNewPartMaster", c -> c.result( "result", new XNodeStreamerLT( newReference( c, c.param( "Param0", XNode.class ) ) ) ) );
		ifAbsent( d, "VDPBOCommandNewRef", c -> c.result( "Result", new XNodeStreamerLT( newReference( c, c.param( "Param0", XNode.class ) ) ) ) );
		// The vault id of the object's viewer image (attribute V508_ViewerVltUuid, hex), empty when it has none.
		ifAbsent( d, "EDD_GetInfoByUUID", c -> c.result( "oViewVltUUID",
			Store.bytes( Handlers.obj( c, Store.hex( c.param( "inObjectUUID", byte[].class ) ) ).attr( "V508_ViewerVltUuid" ) ) ) );
		// The tech pack versions of the object (links "techpack"; an instance has those of its reference too).
		d.handle( "VDPInstanceGetTechPacks", c -> {
			String id = Handlers.obj( c, Store.hex( c.param( "Param0", BObjectKey.class ).UUID ) ).uuid;
			Link inst = c.store.instanceOf( c.session, id );
			List<String> l = new ArrayList<String>();
			for( Link k : c.store.links( c.session, "techpack" ) )
				if( ( k.father.equals( id ) || inst != null && k.father.equals( inst.child ) ) && !l.contains( k.child ) )
					l.add( k.child );
			c.result( "Result", seq( c, l ) );
		} );
		ifAbsent( d, "VDPInstanceGenTransferObj", RelationHandlers::transfer );
		// A recipient is a user of the organisation given, in a project (when given) of the seed.
		ifAbsent( d, "VDO_validateRecipient", c -> {
			Store.User u = c.store.users.get( c.store.userId( c.param( "Param0", String.class ) ) );
			String org = c.string( "Param1" ), project = c.string( "Param2" );
			if( u == null || !u.org.equals( org ) || !project.isEmpty() && !c.store.projects.contains( project ) )
				throw new Failure( c.param( "Param0", String.class ) + " is not a user of " + org + ( project.isEmpty() ? "" : " in project " + project ) );
		} );
		// The lifecycle of each object: "Default" (the lifecycle "*" of the seed) or its type's own; "" when it has no status.
		d.handle( "VDPGetObjectName", c -> {
			List<XNode> l = new ArrayList<XNode>();
			for( XNode x : c.param( "Param0", XNode[].class ) )
			{
				Obj o = Handlers.statusObj( c, x );
				String key = c.store.lifecycleOf( o.type );
				l.add( new XNode( o.attr( "V_status" ).isEmpty() ? "" : key.equals( "*" ) ? DEFAULT_LIFECYCLE : key, "LifecycleGraph", "", new Node[0] ) );
			}
			c.result( "Result", new XNodeSeqStreamerLT( l.toArray( new XNode[0] ) ) );
		} );
		// Each lifecycle named: its states in promotion order (from nls_WIP, following the transitions), one node each.
		d.handle( "EDL_GetLifecycleInstance", c -> {
			List<XNode> l = new ArrayList<XNode>();
			for( XNode x : c.param( "Param0", XNode[].class ) )
			{
				String key = x.Name.equals( DEFAULT_LIFECYCLE ) ? "*" : x.Name;
				List<String> states = new ArrayList<String>( List.of( "nls_WIP" ) );
				for( int i = 0; i < states.size(); i++ )
					for( String to : c.store.transitions( key, states.get( i ) ).values() )
						if( !states.contains( to ) )
							states.add( to );
				if( !key.equals( "*" ) && !key.equals( c.store.lifecycleOf( key ) ) )
					throw new Failure( "No lifecycle " + x.Name );
				Node[] nodes = new Node[states.size()];
				for( int i = 0; i < nodes.length; i++ )
					nodes[i] = new Node( new byte[0], new byte[0], states.get( i ), new ProductAttribute[0], new ProductAttribute[0],
						"LifecycleState", "LifecycleState", (short) 0, 0, expandedType.NOTEXPANDED );
				l.add( new XNode( x.Name, "LifecycleGraph", "", nodes ) );
			}
			c.result( "result", new XNodeSeqStreamerLT( l.toArray( new XNode[0] ) ) );
		} );
		// History: the versions of each object (its type, same V_ID), oldest first, with their status and owner.
		d.handle( "EDD_GetHistoryObj", c -> {
			List<String> l = new ArrayList<String>();
			for( XNode x : c.param( "iXNodeSeq", XNode[].class ) )
			{
				Obj s = Handlers.statusObj( c, x );
				String id = s.attr( "V_ID" ).isEmpty() ? s.name : s.attr( "V_ID" );
				List<Obj> versions = new ArrayList<Obj>();
				for( Obj o : c.store.objects( c.session, s.type ) )
					if( id.equals( o.attr( "V_ID" ).isEmpty() ? o.name : o.attr( "V_ID" ) ) )
						versions.add( o );
				versions.sort( ( a, b ) -> a.attr( "V_version" ).compareTo( b.attr( "V_version" ) ) );
				for( Obj o : versions )
					l.add( o.uuid );
			}
			c.result( "oXNodeSeq", seq( c, l ) );
		} );
		// History of an ECO, ECR or action: its node followed by the node of each of its entries (ECW_AddHistory).
		d.handle( "ECW_GetHistory", c -> {
			List<XNode> l = new ArrayList<XNode>();
			for( XNode x : c.param( "Param0", XNode[].class ) )
			{
				String id = Handlers.main( c, x );
				List<Node> nodes = new ArrayList<Node>();
				nodes.add( x.Nodes[x.Nodes.length - 1] );
				for( Link k : c.store.links( c.session, "history" ) )
					if( k.father.equals( id ) )
						nodes.add( Handlers.xnode( c, k.child ).Nodes[0] );
				l.add( new XNode( x.Name, x.Type, x.Environment, nodes.toArray( new Node[0] ) ) );
			}
			c.result( "Param0", new XNodeSeqStreamerLT( l.toArray( new XNode[0] ) ) );
		} );
		d.handle( "VDQ_WhereUsedTypes", c -> {
			String id = Handlers.main( c, c.param( "Param0", XNode.class ) );
			List<WhereUsedInfo> l = new ArrayList<WhereUsedInfo>();
			for( Link k : c.store.links( c.session, null ) )
				if( k.child.equals( id ) && !k.kind.equals( "relation" ) && !contains( l, k.kind ) )
					l.add( new WhereUsedInfo( KINDS.getOrDefault( k.kind, k.kind ), k.kind, true ) );
			c.result( "result", new WhereUsedInfoSeqStreamerLT( l.toArray( new WhereUsedInfo[0] ) ) );
		} );
		d.handle( "VDQ_GetWhereUsed", c -> {
			String id = Handlers.main( c, c.param( "Param0", XNode.class ) );
			List<String> l = new ArrayList<String>();
			for( WhereUsedInfo w : c.param( "Param1", WhereUsedInfo[].class ) )
			{
				// V_parent_PCO: the generic components the instance is a solution of
				if( w.Name.equals( "V_parent_PCO" ) )
					for( Obj g : c.store.objects( c.session, ProductEditHandlers.GCO ) )
						if( ProductEditHandlers.solution( c, g.uuid, id ) && !l.contains( g.uuid ) )
							l.add( g.uuid );
				for( Link k : c.store.links( c.session, w.Name ) )
					if( ( w.UpDirection ? k.child : k.father ).equals( id ) && !l.contains( w.UpDirection ? k.father : k.child ) )
						l.add( w.UpDirection ? k.father : k.child );
			}
			c.result( "result", seq( c, l ) );
		} );
	}

	/** Registers the handler unless another area registered one for that command before. */
	private static void ifAbsent( Dispatcher d, String name, Dispatcher.Handler h )
	{
		if( d.handler( name ) == null )
			d.handle( name, h );
	}

	/**
	 * A new reference made from the XNode: a copy of each of its objects, named after the first
	 * free "ID-n", the version restarting at A in work; its XNode is returned.
	 */
	static XNode newReference( Command c, XNode x )
	{
		Obj v = Handlers.obj( c, Handlers.main( c, x ) );
		String base = v.attr( "V_ID" ).isEmpty() ? v.name : v.attr( "V_ID" ), id = null;
		for( int i = 2; id == null; i++ )
		{
			id = base + "-" + i;
			for( Obj o : c.store.objects( c.session ) )
				if( id.equals( o.attr( "V_ID" ) ) || id.equals( o.name ) )
					id = null;
		}
		List<String> l = new ArrayList<String>();
		for( String u : c.store.composite( v.uuid ) )
		{
			Obj o = Handlers.obj( c, u ), n = c.store.create( c.session, o.type, id );
			n.attrs.putAll( o.attrs );
			n.set( "V_ID", id );
			if( !o.attr( "V_version" ).isEmpty() )
				n.set( "V_version", "A" );
			if( !o.attr( "V_status" ).isEmpty() )
				n.set( "V_status", "nls_WIP" );
			if( !o.attr( "V_user" ).isEmpty() )
				n.set( "V_user", c.user );
			l.add( n.uuid );
		}
		if( l.size() > 1 )
			c.store.compose( c.store.xnodeType( c.session, v.uuid ), x.Environment == null ? "" : x.Environment, l );
		return Handlers.xnode( c, l.get( l.size() - 1 ) );
	}

	/** Gives the objects to the person (a user), organisation and project (when given) of Param1, 2 and 5. */
	private static void transfer( Command c )
	{
		String person = c.store.userId( c.param( "Param1", String.class ) ), org = c.string( "Param2" ), project = c.string( "Param5" );
		if( !c.store.users.containsKey( person ) )
			throw new Failure( "Unknown person " + person );
		if( !org.isEmpty() && !c.store.orgs.containsKey( org ) )
			throw new Failure( "Unknown organization " + org );
		if( !project.isEmpty() && !c.store.projects.contains( project ) )
			throw new Failure( "Unknown project " + project );
		List<Obj> objs = new ArrayList<Obj>();
		for( XNode x : c.param( "Param0", XNode[].class ) )
		{
			Obj o = Handlers.obj( c, Handlers.main( c, x ) );
			Handlers.writable( c, o );
			objs.add( o );
		}
		for( Obj o : objs )
		{
			Obj e = c.store.edit( c.session, o.uuid );
			e.set( "V_user", person );
			if( !org.isEmpty() )
				e.set( "V_organization", org );
			if( !project.isEmpty() )
				e.set( "V_project", project );
		}
	}

	private static boolean contains( List<WhereUsedInfo> l, String kind )
	{
		for( WhereUsedInfo w : l )
			if( w.Name.equals( kind ) )
				return true;
		return false;
	}

	/** The main object of the XNode parameter, null when it is an empty XNode (no node). */
	private static String end( Command c, String key )
	{
		XNode x = c.param( key, XNode.class );
		return x.Nodes == null || x.Nodes.length == 0 ? null : Handlers.main( c, x );
	}

	static XNodeSeqStreamerLT seq( Command c, List<String> uuids )
	{
		List<XNode> l = new ArrayList<XNode>();
		for( String u : uuids )
			l.add( Handlers.xnode( c, u ) );
		return new XNodeSeqStreamerLT( l.toArray( new XNode[0] ) );
	}

	private static Link relation( Command c, String uuid )
	{
		for( Link k : c.store.links( c.session, "relation" ) )
			if( k.uuid.equals( uuid ) )
				return k;
		throw new Failure( Handlers.obj( c, uuid ).name + " is not a relation" );
	}

	/** A relation of the type from Param0 to Param1; the object it starts from must not be locked by another user. */
	private static void addRelation( Command c )
	{
		Obj from = Handlers.obj( c, Handlers.main( c, c.param( "Param0", XNode.class ) ) );
		Obj to = Handlers.obj( c, Handlers.main( c, c.param( "Param1", XNode.class ) ) );
		String type = c.param( "Param2", String.class );
		boolean known = false;
		for( Obj t : c.store.objects( c.session, RELATION_TYPE ) )
			known |= t.name.equals( type );
		if( !known )
			throw new Failure( "Unknown relation type " + type );
		if( from == to )
			throw new Failure( from.name + " cannot be related to itself" );
		for( Link k : c.store.links( c.session, "relation" ) )
			if( k.father.equals( from.uuid ) && k.child.equals( to.uuid ) && type.equals( c.store.get( c.session, k.uuid ).attr( LINK_TYPE ) ) )
				throw new Failure( from.name + " already has a relation " + type + " to " + to.name );
		Handlers.writable( c, from );
		Obj r = c.store.create( c.session, RELATION, from.name + " " + type + " " + to.name );
		r.set( "V_ID", r.name );
		r.set( LINK_TYPE, type );
		r.set( "V_user", c.user );
		r.set( "V_description", "" );
		c.store.link( "relation", r.uuid, from.uuid, to.uuid );
		c.result( "result", new XNodeStreamerLT( Handlers.xnode( c, r.uuid ) ) );
	}
}
