/* Stand-in for the product-data server: the command handlers of the product class editor, sheet editor and part editor (jobs PC-*, SH-*, PT-*),
   computed from the request and the store. */
package standin.server;

import com.lanvebex.enovstreamutils.NodeSeqStreamerLT;
import com.lanvebex.enovstreamutils.XNodeSeqStreamerLT;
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
		d.handle( "VDPContextupdateXNode", c -> {
			List<XNode> l = new ArrayList<XNode>();
			for( XNode x : c.param( "Param0", XNode[].class ) )
				l.add( update( c, x ) );
			c.result( "result", new XNodeSeqStreamerLT( l.toArray( new XNode[l.size()] ) ) );
		} );
	}

	private static List<String> classRoots( Command c )
	{
		List<String> children = new ArrayList<String>(), l = new ArrayList<String>();
		for( Store.Link k : c.store.links( c.session, "class" ) )
			children.add( k.child );
		for( Store.Link k : c.store.links( c.session, "class" ) )
			if( !children.contains( k.father ) && !l.contains( k.father ) )
				l.add( k.father );
		return l;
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
