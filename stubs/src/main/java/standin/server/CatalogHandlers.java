/* Stand-in for the product-data server: the command handlers of the product class editor, sheet editor and part editor (jobs PC-*, SH-*, PT-*),
   computed from the request and the store. */
package standin.server;

import com.lanvebex.enovstreamutils.NodeSeqStreamerLT;
import com.lanvebex.enovstreamutils.XNodeSeqStreamerLT;
import com.lanvebex.enovstreamutils.XNodeStreamerLT;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.ArrayList;
import java.util.List;

import standin.server.Dispatcher.Command;
import standin.server.Dispatcher.Failure;
import standin.server.Store.Obj;

/**
 * The product class tree is held by "class" links (father class, child class or product root
 * class); a class that is no link's child is a root of the tree.
 */
final class CatalogHandlers
{
	static void register( Dispatcher d )
	{
		// The product context of the session: one per user, numbered in logon order.
		d.handle( "VDPContextgetContextID", c -> c.result( "result", 1 + new ArrayList<String>( c.store.users.keySet() ).indexOf( c.store.userId( c.user ) ) ) );
		// No XNode: the roots of the product class tree; one XNode: the classes under it.
		d.handle( "VDPContextgetChild", c -> {
			XNode[] in = c.param( "Param0", XNode[].class );
			List<XNode> l = new ArrayList<XNode>();
			for( String id : in.length == 0 ? classRoots( c ) : classChildren( c, Handlers.main( c, in[0] ) ) )
				l.add( Handlers.xnode( c, id ) );
			c.result( "result", new XNodeSeqStreamerLT( l.toArray( new XNode[l.size()] ) ) );
		} );
		// The whole tree, depth first, each node with its level (roots at 1).
		d.handle( "VDPContextgetPCTree", c -> {
			List<Node> l = new ArrayList<Node>();
			for( String id : classRoots( c ) )
				tree( c, id, 1, l );
			c.result( "result", new NodeSeqStreamerLT( l.toArray( new Node[l.size()] ) ) );
		} );
		d.handle( "VDPContextaddRootPC", c -> c.result( "result", seq( create( c, c.param( "Param0", XNode[].class )[0], null ) ) ) );
		d.handle( "VDPContextaddPC", c -> addUnder( c, "ENOVIA_VPMProductClass" ) );
		d.handle( "VDPContextaddPRC", c -> addUnder( c, "ENOVIA_VPMProductRootClass" ) );
		// A copy of the product root class under the same class, with the new identifier.
		d.handle( "VDPContextNewPRCFrom", c -> {
			String from = Handlers.main( c, c.param( "Param0", XNode.class ) );
			String father = null;
			for( Store.Link k : c.store.links( c.session, "class" ) )
				if( k.child.equals( from ) )
					father = k.father;
			XNode x = c.param( "Param1", XNode.class );
			x.Type = c.store.get( c.session, from ).type;
			c.result( "result", new XNodeStreamerLT( create( c, x, father ) ) );
		} );
		// Removes a class, or a product root class, that has no class under it.
		d.handle( "VDPContextcut", c -> {
			Obj o = Handlers.obj( c, Handlers.main( c, c.param( "Param0", XNode.class ) ) );
			Handlers.writable( c, o );
			if( !classChildren( c, o.uuid ).isEmpty() )
				throw new Failure( o.name + " still holds " + classChildren( c, o.uuid ).size() + " classes: remove them first" );
			c.store.remove( c.session, o.uuid );
		} );
		// Param0: the class to paste into, then the class or product root class moved there.
		d.handle( "VDP_MoveAndPaste", c -> {
			XNode[] in = c.param( "Param0", XNode[].class );
			Obj to = Handlers.obj( c, Handlers.main( c, in[0] ) ), moved = Handlers.obj( c, Handlers.main( c, in[1] ) );
			if( !to.type.equals( "ENOVIA_VPMProductClass" ) )
				throw new Failure( "Only a product class may hold other classes: " + to.name + " is a " + to.type );
			for( String up = to.uuid; up != null; up = father( c, up ) )
				if( up.equals( moved.uuid ) )
					throw new Failure( moved.name + " cannot be moved under itself" );
			Handlers.writable( c, moved );
			String old = father( c, moved.uuid );
			if( old != null )
				c.store.unlink( "class", old, moved.uuid );
			c.store.link( "class", "-", to.uuid, moved.uuid );
			c.result( "result", seq( Handlers.xnode( c, moved.uuid ) ) );
		} );
		d.handle( "VDPContextupdateXNode", c -> {
			List<XNode> l = new ArrayList<XNode>();
			for( XNode x : c.param( "Param0", XNode[].class ) )
				l.add( update( c, x ) );
			c.result( "result", new XNodeSeqStreamerLT( l.toArray( new XNode[l.size()] ) ) );
		} );
	}

	/** The product classes under no other class. */
	private static List<String> classRoots( Command c )
	{
		List<String> l = new ArrayList<String>();
		for( Obj o : c.store.objects( c.session, "ENOVIA_VPMProductClass" ) )
			if( father( c, o.uuid ) == null )
				l.add( o.uuid );
		return l;
	}

	private static String father( Command c, String child )
	{
		for( Store.Link k : c.store.links( c.session, "class" ) )
			if( k.child.equals( child ) )
				return k.father;
		return null;
	}

	private static XNodeSeqStreamerLT seq( XNode x )
	{
		return new XNodeSeqStreamerLT( new XNode[] { x } );
	}

	/** Param0: the class, then the new object of that type to create under it. */
	private static void addUnder( Command c, String type )
	{
		XNode[] in = c.param( "Param0", XNode[].class );
		Obj father = Handlers.obj( c, Handlers.main( c, in[0] ) );
		if( !father.type.equals( "ENOVIA_VPMProductClass" ) )
			throw new Failure( "A " + type + " can only be created under a product class, not under the " + father.type + " " + father.name );
		in[1].Type = type;
		c.result( "result", seq( create( c, in[1], father.uuid ) ) );
	}

	/**
	 * A new object of the XNode's type from the attributes of its first node, with a new UUID, owned
	 * by the user, under the class father (none: a root); its V_ID must be given and new for the type.
	 */
	static XNode create( Command c, XNode x, String father )
	{
		Node n = x.Nodes[0];
		String id = "";
		for( ProductAttribute a : n.AttributeList == null ? new ProductAttribute[0] : n.AttributeList )
			if( a.Name.equals( "V_ID" ) )
				id = ProductAttribute.stringOf( a.Value ).trim();
		if( id.isEmpty() && n.Name != null )
			id = n.Name.trim();
		if( id.isEmpty() )
			throw new Failure( "The identifier (V_ID) of the new " + x.Type + " is missing" );
		for( Obj other : c.store.objects( c.session, x.Type ) )
			if( other.attr( "V_ID" ).equals( id ) )
				throw new Failure( "A " + x.Type + " with identifier " + id + " already exists" );
		Obj o = c.store.create( c.session, x.Type, id );
		for( ProductAttribute a : n.AttributeList == null ? new ProductAttribute[0] : n.AttributeList )
			if( !a.Name.equals( "lockUser" ) )
				o.attrs.put( a.Name, a.Value );
		o.set( "V_ID", id );
		o.set( "V_user", c.store.userId( c.user ) );
		if( father != null )
			c.store.link( "class", "-", father, o.uuid );
		return Handlers.xnode( c, o.uuid );
	}

	private static List<String> classChildren( Command c, String father )
	{
		List<String> l = new ArrayList<String>();
		for( Store.Link k : c.store.links( c.session, "class" ) )
			if( k.father.equals( father ) )
				l.add( k.child );
		return l;
	}

	private static void tree( Command c, String id, int level, List<Node> l )
	{
		Node n = Handlers.xnode( c, id ).Nodes[0];
		n.Level = (short) level;
		l.add( n );
		for( String child : classChildren( c, id ) )
			tree( c, child, level + 1, l );
	}

	/** Sets the attributes of the XNode's nodes the user may change; the V_ID must stay unique among objects of the type. */
	static XNode update( Command c, XNode x )
	{
		for( Node n : x.Nodes )
			Handlers.writable( c, Handlers.obj( c, Store.hex( n.UUID ) ) );
		for( Node n : x.Nodes )
		{
			Obj o = Handlers.obj( c, Store.hex( n.UUID ) );
			for( ProductAttribute a : n.AttributeList == null ? new ProductAttribute[0] : n.AttributeList )
			{
				String v = ProductAttribute.stringOf( a.Value );
				if( a.Name.equals( "lockUser" ) || a.Name.equals( "V_user" ) || o.attr( a.Name ).equals( v ) )
					continue;
				if( a.Name.equals( "V_ID" ) )
				{
					if( v.trim().isEmpty() )
						throw new Failure( "The identifier of " + o.name + " may not be empty" );
					for( Obj other : c.store.objects( c.session, o.type ) )
						if( other.attr( "V_ID" ).equals( v ) )
							throw new Failure( "A " + o.type + " with identifier " + v + " already exists" );
				}
				Obj e = c.store.edit( c.session, o.uuid );
				e.attrs.put( a.Name, a.Value );
				if( a.Name.equals( "V_ID" ) )
					e.name = v;
			}
		}
		return Handlers.xnode( c, Handlers.main( c, x ) );
	}
}
