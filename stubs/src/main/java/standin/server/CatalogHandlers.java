/* Stand-in for the product-data server: the command handlers of the product class editor, sheet editor and part editor,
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
 * class); a product class under no other is a root of the tree. The part editor shows the
 * "instance" links under a part version as assembly relations. Column layouts of the sheet editor
 * are settings of the user.
 */
final class CatalogHandlers
{
	static void register( Dispatcher d )
	{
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
			XNode x = c.param( "Param1", XNode.class );
			x.Type = c.store.get( c.session, from ).type;
			c.result( "result", new XNodeStreamerLT( create( c, x, father( c, from ) ) ) );
		} );
		// A product class has no lock transitions (the class editor has no lock command): its detail pane edits it unlocked.
		Dispatcher.Handler lockTransitions = d.handler( "VDPGetLockTransitions" );
		d.handle( "VDPGetLockTransitions", c -> {
			if( "ENOVIA_VPMProductClass".equals( c.param( "Param0", XNode.class ).Type ) )
				c.result( "Result", new String[0] );
			else
				lockTransitions.run( c );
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
		// Part editor: the assembly relations under a part version (or under the part an assembly relation uses).
		d.handle( "VDPInstanceExpandTree", c -> {
			List<XNode> l = new ArrayList<XNode>();
			String part = usedPart( c, Handlers.main( c, c.param( "Param0", XNode.class ) ) );
			for( Store.Link k : c.store.links( c.session, "instance" ) )
				if( k.father.equals( part ) )
					l.add( relation( c, k.uuid ) );
			c.result( "result", new XNodeSeqStreamerLT( l.toArray( new XNode[l.size()] ) ) );
		} );
		d.handle( "VDPInstanceGetARParent", c -> {
			Store.Link k = c.store.instanceOf( c.session, Handlers.obj( c, Store.hex( c.param( "Param0", byte[].class ) ) ).uuid );
			if( k == null )
				throw new Failure( "The object is not an assembly relation" );
			c.result( "result", new XNodeStreamerLT( Handlers.xnode( c, k.father ) ) );
		} );
		// A part is configured when it has a configurable view ("cv" link from its version or its master).
		d.handle( "VDPInstanceIsConfigured", c -> {
			boolean r = false;
			for( Node n : c.param( "Param0", XNode.class ).Nodes )
				for( Store.Link k : c.store.links( c.session, "cv" ) )
					r |= k.father.equals( Store.hex( n.UUID ) );
			c.result( "Result", r );
		} );
		// The part version of the same master with the highest version letter.
		d.handle( "VDPInstanceGetLastVersion", c -> {
			String master = c.store.composite( Handlers.obj( c, Store.hex( c.param( "Param0", byte[].class ) ) ).uuid ).get( 0 );
			Obj last = null;
			for( Obj v : c.store.objects( c.session, "ENOVIA_VPMPartVersion" ) )
				if( c.store.composite( v.uuid ).get( 0 ).equals( master ) && ( last == null || v.attr( "V_version" ).compareTo( last.attr( "V_version" ) ) > 0 ) )
					last = v;
			if( last == null )
				throw new Failure( "No part version of " + Handlers.obj( c, master ).name );
			c.result( "result", new XNodeStreamerLT( Handlers.xnode( c, last.uuid ) ) );
		} );
		d.handle( "VDPCreate", c -> {
			XNode x = c.param( "Param0", XNode.class );
			c.result( "Result", new XNodeStreamerLT( createObject( c, x, c.has( "Param1" ) && c.param( "Param1", Boolean.class ) ) ) );
		} );
		// Param0: the parent part version (or assembly relation), Param1: the part version to use under it; other
		// fathers (the product editor's) go to the handler registered before.
		Dispatcher.Handler add = d.handler( "VDPInstanceAdd" );
		d.handle( "VDPInstanceAdd", c -> {
			if( add != null && !java.util.Arrays.asList( "ENOVIA_VPMPartVersion", "ENOVIA_VPMAssemblyRelation" ).contains( c.param( "Param0", XNode.class ).Type ) )
			{
				add.run( c );
				return;
			}
			String father = usedPart( c, Handlers.main( c, c.param( "Param0", XNode.class ) ) );
			// a creation form's XNode ends with the new instance (no UUID yet): its part version (or its master's last) is the one used
			Node version = ProductEditHandlers.node( c, c.param( "Param1", XNode.class ), "ENOVIA_VPMPartVersion" );
			if( version == null )
				version = ProductEditHandlers.node( c, c.param( "Param1", XNode.class ), PartEditorHandlers.PM );
			String child = PartEditorHandlers.version( c, version != null && version.UUID != null && version.UUID.length > 0 ? Store.hex( version.UUID )
				: Handlers.main( c, c.param( "Param1", XNode.class ) ) );
			Obj f = Handlers.obj( c, father ), ch = Handlers.obj( c, child );
			Handlers.writable( c, f );
			if( father.equals( child ) || uses( c, child, father ) )
				throw new Failure( ch.name + " cannot be used under " + f.name + ", which it uses itself" );
			int n = 1;
			for( Store.Link k : c.store.links( c.session, "instance" ) )
				if( k.child.equals( child ) )
					n++;
			Obj inst = c.store.create( c.session, "ENOVIA_VPMAssemblyRelation", ch.name + "." + n );
			inst.set( "V_ID", inst.name );
			inst.set( "V_user", c.store.userId( c.user ) );
			c.store.link( "instance", inst.uuid, father, child );
			List<String> nodes = new ArrayList<String>( c.store.composite( child ) );
			nodes.add( inst.uuid );
			c.store.compose( "ENOVIA_VPMAssemblyRelation", "VPM", nodes );
			if( c.has( "Param2" ) && c.param( "Param2", Boolean.class ) )
				c.store.setLock( inst.uuid, c.user );
			c.result( "result", new XNodeStreamerLT( relation( c, inst.uuid ) ) );
			c.result( "ResultFreezeOverride", 0 );
		} );
		// Whether the user may give the XNode's nodes these attributes: they are not locked by another
		// user, and a V_ID is given and used by no other object of the node's type.
		d.handle( "VDPInstanceValidateAttributeChange", c -> {
			for( Node n : c.param( "Param0", XNode.class ).Nodes )
			{
				Obj o = Handlers.obj( c, Store.hex( n.UUID ) );
				Handlers.writable( c, o );
				for( ProductAttribute a : n.AttributeList == null ? new ProductAttribute[0] : n.AttributeList )
					if( a.Name.equals( "V_ID" ) )
					{
						String v = ProductAttribute.stringOf( a.Value ).trim();
						if( v.isEmpty() )
							throw new Failure( "The identifier of " + o.name + " may not be empty" );
						for( Obj other : c.store.objects( c.session, o.type ) )
							if( other != o && !other.uuid.equals( o.uuid ) && other.attr( "V_ID" ).equals( v ) )
								throw new Failure( "A " + o.type + " with identifier " + v + " already exists" );
					}
			}
		} );
		// Sheet editor: the column layout (XML) the user saved for a type, "" when none.
		d.handle( "VDO_GetColumnSettings", c -> {
			String xml = columns( c ).get( "columns:" + c.param( "type", String.class ) );
			c.result( "result", xml == null ? "" : xml );
		} );
		d.handle( "VDO_SetColumnSettings", c -> {
			String xml = c.param( "xmlString", String.class );
			if( !xml.contains( "Column_Settings" ) )
				throw new Failure( "The column layout of " + c.param( "type", String.class ) + " is not a Column_Settings document" );
			columns( c ).put( "columns:" + c.param( "type", String.class ), xml );
		} );
		d.handle( "VDO_RemoveColumnSettings", c -> {
			if( columns( c ).remove( "columns:" + c.param( "type", String.class ) ) == null )
				throw new Failure( "No column layout is saved for " + c.param( "type", String.class ) );
		} );
		// Attribute user exits of the identity cards and sheets: no site exit runs here, so the
		// values come back as given (result), with no message (result1), all of them (result2 1).
		d.handle( "VDPGenCusto", c -> {
			c.result( "result", new com.lanvebex.enovstreamutils.AttributeIDLSeqStreamerLT(
				c.param( "Param5", com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL[].class ) ) );
			c.result( "result1", "NOERROR" );
			c.result( "result2", 1 );
		} );
		filterVersions( d );
		validations( d );
		d.handle( "VDPContextupdateXNode", c -> {
			List<XNode> l = new ArrayList<XNode>();
			for( XNode x : c.param( "Param0", XNode[].class ) )
				l.add( update( c, x ) );
			c.result( "result", new XNodeSeqStreamerLT( l.toArray( new XNode[l.size()] ) ) );
		} );
	}

	/**
	 * Versions of a configuration handler or product specification: a new version is a copy under
	 * the same product root class, named ID.B, ID.C..., its attribute cfg_versionof naming the first
	 * version; only the last version takes a new one. A specification is carried over when its
	 * cfg_carryover or V514_CarryOver is TRUE.
	 */
	private static void filterVersions( Dispatcher d )
	{
		d.handle( "ECS_isCarryOver", c -> c.result( "result0", carriedOver( ConfigHandlers.Ecs.main( c, c.param( "Param0", XNode.class ) ) ) ? 1 : 0 ) );
		d.handle( "ECS_carryOverPSExists", c -> {
			Obj prc = ConfigHandlers.Ecs.prc( c, ConfigHandlers.Ecs.main( c, c.param( "Param0", XNode[].class )[0] ) );
			int r = 0;
			for( String id : ConfigHandlers.Ecs.children( c, prc.uuid, "cfgchild" ) )
				r |= carriedOver( Handlers.obj( c, id ) ) ? 1 : 0;
			c.result( "result0", r );
		} );
		d.handle( "ECS_createFilterVersion", c -> {
			Obj f = ConfigHandlers.Ecs.main( c, c.param( "Param0", XNode.class ) );
			if( !f.type.equals( ConfigHandlers.Ecs.CH ) && !f.type.equals( ConfigHandlers.Ecs.PS ) )
				throw new Failure( f.name + " is not a configuration handler or a product specification" );
			if( carriedOver( f ) )
				throw new Failure( f.name + " is carried over: it takes no new version" );
			List<Obj> all = versions( c, f );
			Obj last = all.get( all.size() - 1 );
			if( !last.uuid.equals( f.uuid ) )
				throw new Failure( f.name + " already has the newer version " + last.name );
			String first = all.get( 0 ).uuid, version = String.valueOf( (char) ( 'A' + all.size() ) );
			Obj prc = ConfigHandlers.Ecs.prc( c, f );
			Obj v = c.store.create( c.session, f.type, Handlers.obj( c, first ).name + "." + version );
			v.attrs.putAll( f.attrs );
			v.set( "V_ID", v.name );
			v.set( "V_version", version );
			v.set( "V_status", "nls_WIP" );
			v.set( "V_user", c.store.userId( c.user ) );
			v.set( "cfg_versionof", first );
			c.store.link( "cfgchild", "-", prc.uuid, v.uuid );
			c.result( "result0", new XNodeStreamerLT( Handlers.xnode( c, v.uuid ) ) );
		} );
		d.handle( "ECS_displayAllFilterVersions", c -> {
			List<XNode> l = new ArrayList<XNode>();
			for( Obj v : versions( c, ConfigHandlers.Ecs.main( c, c.param( "Param0", XNode.class ) ) ) )
				l.add( Handlers.xnode( c, v.uuid ) );
			c.result( "result0", new XNodeSeqStreamerLT( l.toArray( new XNode[l.size()] ) ) );
		} );
	}

	private static boolean carriedOver( Obj o )
	{
		return o.attr( "cfg_carryover" ).equalsIgnoreCase( "TRUE" ) || o.attr( "V514_CarryOver" ).equals( "TRUE" );
	}

	/** The versions of the filter, first to last. */
	private static List<Obj> versions( Command c, Obj f )
	{
		String first = f.attr( "cfg_versionof" ).isEmpty() ? f.uuid : f.attr( "cfg_versionof" );
		List<Obj> l = new ArrayList<Obj>();
		for( String id : ConfigHandlers.Ecs.children( c, ConfigHandlers.Ecs.prc( c, f ).uuid, "cfgchild" ) )
		{
			Obj o = Handlers.obj( c, id );
			if( o.uuid.equals( first ) || o.attr( "cfg_versionof" ).equals( first ) )
				l.add( o );
		}
		l.sort( ( a, b ) -> a.uuid.equals( first ) ? -1 : b.uuid.equals( first ) ? 1 : a.attr( "V_version" ).compareTo( b.attr( "V_version" ) ) );
		return l;
	}

	/**
	 * Checks of a product root class's configuration: the rules need a configurable view and a
	 * type-defining specification for each product type; the specifications named by its handlers
	 * and product specifications must be its own; no product type is defined by two specifications
	 * of one category (they exclude each other).
	 */
	private static void validations( Dispatcher d )
	{
		d.handle( "VDPContextrulesValidate", c -> {
			Obj prc = ConfigHandlers.Ecs.main( c, c.param( "Param0", XNode.class ) );
			if( ConfigHandlers.Ecs.children( c, prc.uuid, "cv" ).isEmpty() )
				throw new Failure( prc.name + " is not configured" );
			for( Obj pt : configChildren( c, prc, ConfigHandlers.Ecs.PT ) )
				if( pt.attr( "cfg_typedef" ).isEmpty() )
					throw new Failure( "No specification defines the product type " + pt.name );
		} );
		d.handle( "VDPContexteffSpecsValidate", c -> {
			Obj prc = ConfigHandlers.Ecs.main( c, c.param( "Param0", XNode.class ) );
			List<String> own = new ArrayList<String>();
			for( String cat : ConfigHandlers.Ecs.children( c, prc.uuid, "cfgspec" ) )
				for( String sp : ConfigHandlers.Ecs.children( c, cat, "spec" ) )
					own.add( Handlers.obj( c, sp ).name );
			List<Obj> filters = configChildren( c, prc, ConfigHandlers.Ecs.CH );
			filters.addAll( configChildren( c, prc, ConfigHandlers.Ecs.PS ) );
			for( Obj f : filters )
				for( String sp : Store.list( f.attr( "cfg_specs" ), "," ) )
					if( !own.contains( sp ) )
						throw new Failure( "The specification " + sp + " of " + f.name + " is not a specification of " + prc.name );
		} );
		d.handle( "VDPContextmutExSpecsValidate", c -> {
			Obj prc = ConfigHandlers.Ecs.main( c, c.param( "Param0", XNode.class ) );
			for( Obj pt : configChildren( c, prc, ConfigHandlers.Ecs.PT ) )
				for( String cat : ConfigHandlers.Ecs.children( c, prc.uuid, "cfgspec" ) )
				{
					List<String> both = new ArrayList<String>( ConfigHandlers.Ecs.children( c, cat, "spec" ) );
					both.retainAll( Store.list( pt.attr( "cfg_typedef" ), "," ) );
					if( both.size() > 1 )
						throw new Failure( "The product type " + pt.name + " is defined by " + both.size() + " specifications of "
							+ Handlers.obj( c, cat ).name + ", which exclude each other" );
				}
		} );
	}

	private static List<Obj> configChildren( Command c, Obj prc, String type )
	{
		List<Obj> l = new ArrayList<Obj>();
		for( String id : ConfigHandlers.Ecs.children( c, prc.uuid, "cfgchild" ) )
			if( Handlers.obj( c, id ).type.equals( type ) )
				l.add( Handlers.obj( c, id ) );
		return l;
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
		// CONFIGURED (the client's mark of a class with a configurable view) is not taken: a new class has no view
		for( ProductAttribute a : n.AttributeList == null ? new ProductAttribute[0] : n.AttributeList )
			if( !a.Name.equals( "lockUser" ) && !a.Name.equals( "CONFIGURED" ) )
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

	private static java.util.Map<String, String> columns( Command c )
	{
		return c.store.userSettings.computeIfAbsent( c.store.userId( c.user ), k -> new java.util.HashMap<String, String>() );
	}

	/** The part version an object stands for: the one an instance (assembly relation) uses, else the object itself. */
	private static String usedPart( Command c, String uuid )
	{
		Store.Link k = c.store.instanceOf( c.session, uuid );
		return k != null ? k.child : uuid;
	}

	/** Whether the part version uses the other, directly or below. */
	private static boolean uses( Command c, String part, String other )
	{
		for( Store.Link k : c.store.links( c.session, "instance" ) )
			if( k.father.equals( part ) && ( k.child.equals( other ) || uses( c, k.child, other ) ) )
				return true;
		return false;
	}

	/** The instance as the part editor shows it: an assembly relation, its own node last. */
	private static XNode relation( Command c, String instance )
	{
		XNode x = Handlers.xnode( c, instance );
		x.Type = x.Nodes[x.Nodes.length - 1].Type = "ENOVIA_VPMAssemblyRelation";
		return x;
	}

	/**
	 * A new object of the XNode: one object per node, of the node's type, its V_ID given and new for
	 * the type of its first node; a version starts at A, work in progress. Several nodes make one
	 * XNode of the type (main node last).
	 */
	static XNode createObject( Command c, XNode x, boolean lock )
	{
		if( x.Nodes == null || x.Nodes.length == 0 )
			throw new Failure( "Nothing to create: the XNode " + x.Name + " has no node" );
		String id = "";
		for( int i = 0; i < x.Nodes.length && id.isEmpty(); i++ ) // the first identifier given (a part's master or version)
			id = ProductAttribute.stringOf( attr( x.Nodes[i], "V_ID" ) ).trim();
		if( id.isEmpty() )
			throw new Failure( "The identifier (V_ID) of the new " + x.Type + " is missing" );
		for( Obj other : c.store.objects( c.session, type( x, x.Nodes[0] ) ) )
			if( other.attr( "V_ID" ).equals( id ) )
				throw new Failure( "A " + type( x, x.Nodes[0] ) + " with identifier " + id + " already exists" );
		List<String> ids = new ArrayList<String>();
		for( Node n : x.Nodes )
		{
			Obj o = c.store.create( c.session, type( x, n ), id );
			for( ProductAttribute a : n.AttributeList == null ? new ProductAttribute[0] : n.AttributeList )
				if( !a.Name.equals( "lockUser" ) )
					o.attrs.put( a.Name, a.Value );
			o.set( "V_ID", id );
			o.set( "V_user", c.store.userId( c.user ) );
			if( o.type.endsWith( "Version" ) || o.type.endsWith( "Revision" ) )
			{
				if( o.attr( "V_version" ).isEmpty() )
					o.set( "V_version", "A" );
				o.set( "V_status", "nls_WIP" );
			}
			if( lock )
				c.store.setLock( o.uuid, c.user );
			ids.add( o.uuid );
		}
		if( ids.size() > 1 )
			c.store.compose( x.Type, x.Environment == null ? "" : x.Environment, ids );
		return Handlers.xnode( c, ids.get( ids.size() - 1 ) );
	}

	private static String type( XNode x, Node n )
	{
		return n.Type != null && !n.Type.isEmpty() ? n.Type : x.Type;
	}

	private static org.omg.CORBA.Any attr( Node n, String name )
	{
		for( ProductAttribute a : n.AttributeList == null ? new ProductAttribute[0] : n.AttributeList )
			if( a.Name.equals( name ) )
				return a.Value;
		return Store.string( "" );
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
