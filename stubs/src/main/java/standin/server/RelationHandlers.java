/* Stand-in for the product-data server: the command handlers of tech packs, relations, where-used, lifecycle, history and identity cards (jobs TP-*, REL-*),
   computed from the request and the store. */
package standin.server;

import com.lanvebex.enovstreamutils.WhereUsedInfoSeqStreamerLT;
import com.lanvebex.enovstreamutils.XNodeSeqStreamerLT;
import com.lanvebex.enovstreamutils.XNodeStreamerLT;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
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
		ifAbsent( d, "VDPInstanceNewVersion", c -> c.result( "result", new XNodeStreamerLT( newVersion( c, c.param( "Param0", XNode.class ) ) ) ) );
		ifAbsent( d, "VDPInstanceNewPartMaster", c -> c.result( "result", new XNodeStreamerLT( newReference( c, c.param( "Param0", XNode.class ) ) ) ) );
		ifAbsent( d, "VDPBOCommandNewRef", c -> c.result( "Result", new XNodeStreamerLT( newReference( c, c.param( "Param0", XNode.class ) ) ) ) );
		// The vault id of the object's viewer image (attribute V508_ViewerVltUuid, hex), empty when it has none.
		ifAbsent( d, "EDD_GetInfoByUUID", c -> c.result( "oViewVltUUID",
			Store.bytes( Handlers.obj( c, Store.hex( c.param( "inObjectUUID", byte[].class ) ) ).attr( "V508_ViewerVltUuid" ) ) ) );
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
				for( Link k : c.store.links( c.session, w.Name ) )
					if( ( w.UpDirection ? k.child : k.father ).equals( id ) && !l.contains( w.UpDirection ? k.father : k.child ) )
						l.add( w.UpDirection ? k.father : k.child );
			c.result( "result", seq( c, l ) );
		} );
	}

	/** Registers the handler unless another area registered one for that command before. */
	private static void ifAbsent( Dispatcher d, String name, Dispatcher.Handler h )
	{
		if( d.handler( name ) == null )
			d.handle( name, h );
	}

	/** The version after v: A, B... Z, then Z.1; 1, 2...; "" gives A. */
	static String next( String v )
	{
		if( v.isEmpty() )
			return "A";
		if( v.matches( "[0-9]+" ) )
			return String.valueOf( Long.parseLong( v ) + 1 );
		if( v.matches( "[A-Y]" ) )
			return String.valueOf( (char) ( v.charAt( 0 ) + 1 ) );
		return v + ".1";
	}

	/**
	 * A new version of the XNode's main object (the last version of its master), in work, owned
	 * by the user; the XNode of the new version (with the same master) is returned.
	 */
	static XNode newVersion( Command c, XNode x )
	{
		Obj v = Handlers.obj( c, Handlers.main( c, x ) );
		List<String> nodes = c.store.composite( v.uuid );
		Handlers.writable( c, v );
		for( Obj o : c.store.objects( c.session, v.type ) )
		{
			List<String> other = c.store.composite( o.uuid );
			if( nodes.size() > 1 && other.size() > 1 && other.get( 0 ).equals( nodes.get( 0 ) )
				&& o.attr( "V_version" ).compareTo( v.attr( "V_version" ) ) > 0 )
				throw new Failure( v.name + " " + v.attr( "V_version" ) + " is not the last version: " + o.attr( "V_version" ) + " exists" );
		}
		Obj n = c.store.create( c.session, v.type, v.name );
		n.attrs.putAll( v.attrs );
		n.set( "V_version", next( v.attr( "V_version" ) ) );
		n.set( "V_status", "nls_WIP" );
		n.set( "V_user", c.user );
		List<String> l = new ArrayList<String>( nodes.subList( 0, nodes.size() - 1 ) );
		l.add( n.uuid );
		c.store.compose( c.store.xnodeType( c.session, v.uuid ), x.Environment == null ? "" : x.Environment, l );
		return Handlers.xnode( c, n.uuid );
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
