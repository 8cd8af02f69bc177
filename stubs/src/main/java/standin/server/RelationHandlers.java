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
