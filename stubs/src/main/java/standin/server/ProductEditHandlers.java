/* Stand-in for the product-data server: the command handlers of the product editor's edit, configuration and export
   commands, computed from the request and the store. */
package standin.server;

import com.lanvebex.enovstreamutils.BObjectKeySeqStreamerLT;
import com.lanvebex.enovstreamutils.XNodeSeqStreamerLT;
import com.lanvebex.enovstreamutils.XNodeStreamerLT;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.server.Dispatcher.Command;
import standin.server.Dispatcher.Failure;
import standin.server.Store.Link;
import standin.server.Store.Obj;

/**
 * Instances are the "instance" links of the store (link object: the ENOVIA_VPMItemInstance;
 * father: the PRC or the part version it is under; child: the part version it uses), each one
 * XNode (master, version, instance). "historical" links join an instance to the instances that
 * replaced it; "solution" links a generic component (GCO, "pco" links from its PRC) to the
 * instances of the PRC affiliated to it. The session's current instance is the session value "currentInstance".
 */
final class ProductEditHandlers
{
	static final String GCO = "ENOVIA_V508GenericComp", MASTER = "ENOVIA_VPMPartMaster", VERSION = "ENOVIA_VPMPartVersion", INSTANCE = "ENOVIA_VPMItemInstance";
	/** Attributes the server sets itself on new objects. */
	private static final List<String> KEPT = Arrays.asList( "lockUser", "V_user", "V_status", "V_version" );

	private ProductEditHandlers()
	{
	}

	static void register( Dispatcher d )
	{
		// Insert: Param0 the father (the PRC; an instance: the part version it
		// uses; a generic component: its PRC, the new instance then its solution), Param1 what to use under it: an existing part version (or an instance of it), or
		// new objects given by the attributes of a creation form (nodes without derived type: a
		// master with its part number, its version, the instance), Param2 true to lock the new
		// instance. Result: the new instance one level below the father. Other fathers are left to
		// the handler registered before (the part editor's).
		Dispatcher.Handler add = d.handler( "VDPInstanceAdd" );
		d.handle( "VDPInstanceAdd", c -> {
			XNode father = c.param( "Param0", XNode.class ), part = c.param( "Param1", XNode.class );
			boolean gco = GCO.equals( father.Type );
			if( add != null && !gco && !ProductHandlers.PRC.equals( father.Type ) && !ProductHandlers.INSTANCES.contains( father.Type ) )
			{
				add.run( c );
				return;
			}
			Obj f = Handlers.obj( c, gco ? prcOf( c, Handlers.main( c, father ) ) : ProductHandlers.reference( c, Handlers.main( c, father ) ) );
			Handlers.writable( c, f );
			boolean created = false;
			for( Node n : part.Nodes )
				created |= n.DerivedType == null || n.DerivedType.isEmpty();
			Node used = node( c, part, VERSION ); // a part version reused from the insert form's Existing tab comes with its UUID (the New tab's, with the father's)
			String ref = used != null && used.UUID != null && c.store.get( c.session, Store.hex( used.UUID ) ) != null && !Store.hex( used.UUID ).equals( f.uuid ) ? Store.hex( used.UUID ) : created ? create( c, part ) : ProductHandlers.reference( c, Handlers.main( c, part ) );
			if( !Arrays.asList( VERSION, ProductHandlers.PRC ).contains( Handlers.obj( c, ref ).type ) )
				throw new Failure( Handlers.obj( c, ref ).name + " is not a part version nor a product: it cannot be instantiated" );
			if( ref.equals( f.uuid ) || uses( c, ref, f.uuid ) )
				throw new Failure( Handlers.obj( c, ref ).name + " cannot be used under " + f.name + ", which it contains" );
			Obj inst = ProductHandlers.instantiate( c, f.uuid, ref );
			Node given = node( c, part, INSTANCE );
			for( ProductAttribute a : given == null || !created ? new ProductAttribute[0] : given.AttributeList )
				if( !KEPT.contains( a.Name ) && !ProductAttribute.stringOf( a.Value ).trim().isEmpty() )
					inst.attrs.put( a.Name, a.Value );
			inst.name = inst.attr( "V_ID" );
			if( gco )
				c.store.link( "solution", "-", Handlers.main( c, father ), inst.uuid );
			if( c.has( "Param2" ) && c.param( "Param2", Boolean.class ) )
				c.store.setLock( inst.uuid, c.user );
			c.result( "result", new XNodeStreamerLT( ProductHandlers.level( Handlers.xnode( c, inst.uuid ), ProductHandlers.last( father ).Level + 1 ) ) );
			c.result( "ResultFreezeOverride", 0 );
		} );
		// The identifier a new instance of the part VID gets under the father: VID.n, n the first
		// number no instance of that name has.
		d.handle( "VDPInstanceGetInstanceID", c -> {
			Handlers.main( c, c.param( "ParentXNode", XNode.class ) );
			String vid = c.param( "VID", String.class ).trim();
			if( vid.isEmpty() )
				throw new Failure( "Give the identifier of the part first" );
			int n = 1;
			for( boolean used = true; used; n++ )
			{
				used = false;
				for( Obj o : c.store.objects( c.session, INSTANCE ) )
					used |= o.attr( "V_ID" ).equals( vid + "." + n );
			}
			c.result( "InstID", vid + "." + ( n - 1 ) );
		} );
		// A new part number: a new master with the V_ID given on the master node,
		// its version A in work copying the old one and its structure; the instance of the XNode
		// then uses it. Result: the new part version. Without a master node,
		// the new reference numbered by the server (RelationHandlers); a V_ID left empty or
		// unchanged is refused.
		d.handle( "VDPInstanceNewPartMaster", c -> {
			XNode x = c.param( "Param0", XNode.class );
			Node master = null, version = null, inst = null;
			for( Node n : x.Nodes )
			{
				String type = Handlers.obj( c, Store.hex( n.UUID ) ).type;
				if( type.equals( MASTER ) )
					master = n;
				else if( type.equals( VERSION ) )
					version = n;
				else if( type.equals( INSTANCE ) )
					inst = n;
			}
			if( version == null )
				throw new Failure( x.Name + " has no part version to give a new part number" );
			String ref = Store.hex( version.UUID ), id = master == null ? "" : value( master, "V_ID" );
			Obj oldMaster = Handlers.obj( c, c.store.composite( ref ).get( 0 ) ), oldVersion = Handlers.obj( c, ref );
			// the instance to use the new part: the XNode's instance node, else the instance of the
			// XNode's name using the part (the product editor's dialog sends the part's nodes only)
			String used = inst == null ? null : Store.hex( inst.UUID );
			for( Link k : c.store.links( c.session, "instance" ) )
				if( used == null && k.child.equals( ref ) && Handlers.obj( c, k.uuid ).name.equals( x.Name ) )
					used = k.uuid;
			if( used != null && c.store.instanceOf( c.session, used ) == null )
				used = null;
			if( used != null )
				Handlers.writable( c, Handlers.obj( c, used ) );
			if( master == null )
			{
				XNode r = RelationHandlers.newReference( c, x );
				if( used != null )
					use( c, used, Store.hex( ProductHandlers.last( r ).UUID ) );
				c.result( "result", new XNodeStreamerLT( r ) );
				c.result( "ResultFreezeOverride", 0 );
				return;
			}
			if( id.isEmpty() || id.equals( oldMaster.attr( "V_ID" ) ) )
				throw new Failure( "Give the new part number of " + oldMaster.name );
			for( Obj o : c.store.objects( c.session, MASTER ) )
				if( o.attr( "V_ID" ).equals( id ) )
					throw new Failure( "A part with the number " + id + " already exists" );
			Obj m = copy( c, oldMaster, master, id ), v = copy( c, oldVersion, version, id );
			v.set( "V_version", "A" );
			v.set( "V_status", "nls_WIP" );
			c.store.compose( VERSION, "VPM", Arrays.asList( m.uuid, v.uuid ) );
			for( Link k : c.store.links( c.session, "instance" ) )
				if( k.father.equals( ref ) )
					ProductHandlers.instantiate( c, v.uuid, k.child );
			if( used != null )
				use( c, used, v.uuid );
			c.result( "result", new XNodeStreamerLT( Handlers.xnode( c, v.uuid ) ) );
			c.result( "ResultFreezeOverride", 0 );
		} );
		// The instances Param1 use the part version Param0 instead of theirs.
		d.handle( "VDPInstanceReplaceReferenceInInstances", c -> {
			String ref = Handlers.obj( c, Store.hex( c.param( "Param0", BObjectKey.class ).UUID ) ).uuid;
			if( !Handlers.obj( c, ref ).type.equals( VERSION ) )
				throw new Failure( Handlers.obj( c, ref ).name + " is not a part version" );
			List<XNode> out = new ArrayList<XNode>();
			for( BObjectKey k : c.param( "Param1", BObjectKey[].class ) )
				out.add( Handlers.xnode( c, use( c, Handlers.obj( c, Store.hex( k.UUID ) ).uuid, ref ) ) );
			c.result( "result", new XNodeSeqStreamerLT( out.toArray( new XNode[out.size()] ) ) );
			c.result( "ResultFreezeOverride", 0 );
		} );
		// Instances that replaced the instance: how many, and which (with those the
		// server locked for the user to delete them, when asked).
		d.handle( "VDPInstanceGetHistoricalLinkCount", c -> c.result( "result", historical( c ).size() ) );
		d.handle( "VDPInstanceGetHistoricalLinkList", c -> {
			List<XNode> l = new ArrayList<XNode>();
			List<BObjectKey> locked = new ArrayList<BObjectKey>();
			for( String id : historical( c ) )
			{
				l.add( Handlers.xnode( c, id ) );
				if( c.param( "Param1", Boolean.class ) && c.store.lockHolder( id ).isEmpty() )
				{
					c.store.setLock( id, c.user );
					locked.add( new BObjectKey( c.store.xnodeType( c.session, id ), Store.bytes( id ) ) );
				}
			}
			c.result( "result", new XNodeSeqStreamerLT( l.toArray( new XNode[l.size()] ) ) );
			c.result( "ListOfAutoLockedObjects", new BObjectKeySeqStreamerLT( locked.toArray( new BObjectKey[locked.size()] ) ) );
		} );
		// A product instance replaced by one of another product: Param0 the old instance,
		// Param1 the reference nodes to use then the old instance's node. The new instance (of the
		// old one's XNode type) goes under the same father; a "historical" link joins the old one to it.
		d.handle( "VDPInstanceNewReplaceInstance", c -> {
			String old = Handlers.main( c, c.param( "Param0", XNode.class ) );
			XNode to = c.param( "Param1", XNode.class );
			Link k = c.store.instanceOf( c.session, old );
			if( k == null || to.Nodes.length < 2 )
				throw new Failure( Handlers.obj( c, old ).name + " is not an instance to replace" );
			String ref = ProductHandlers.reference( c, Handlers.obj( c, Store.hex( to.Nodes[to.Nodes.length - 2].UUID ) ).uuid );
			if( ref.equals( k.child ) )
				throw new Failure( Handlers.obj( c, old ).name + " already uses " + Handlers.obj( c, ref ).name );
			Handlers.writable( c, Handlers.obj( c, k.father ) );
			if( ref.equals( k.father ) || uses( c, ref, k.father ) )
				throw new Failure( Handlers.obj( c, ref ).name + " cannot be used under " + Handlers.obj( c, k.father ).name + ", which it contains" );
			Obj inst = ProductHandlers.instantiate( c, k.father, ref );
			c.store.compose( c.store.xnodeType( c.session, old ), "VPM", c.store.composite( inst.uuid ) );
			c.store.link( "historical", "-", old, inst.uuid );
			c.result( "result", new XNodeStreamerLT( ProductHandlers.level( Handlers.xnode( c, inst.uuid ), ProductHandlers.last( c.param( "Param0", XNode.class ) ).Level ) ) );
		} );
		// The XNodes of the tree (Param0) changed since the date Param1 (epoch seconds):
		// an object of theirs or a document of what they use modified (C_modified) since then.
		d.handle( "VDPInstanceIdentifyChanges", c -> {
			long since;
			try
			{
				since = Long.parseLong( c.param( "Param1", String.class ).trim() );
			}
			catch( NumberFormatException e )
			{
				throw new Failure( "Not a date: " + c.param( "Param1", String.class ) );
			}
			List<XNode> l = new ArrayList<XNode>();
			for( XNode x : c.param( "Param0", XNode[].class ) )
			{
				List<String> ids = new ArrayList<String>();
				for( Node n : x.Nodes )
					ids.add( Store.hex( n.UUID ) );
				String ref = ProductHandlers.reference( c, Handlers.main( c, x ) );
				for( Link k : c.store.links( c.session, "document" ) )
					if( k.father.equals( ref ) )
						ids.add( k.child );
				boolean changed = false;
				for( String id : ids )
				{
					Obj o = c.store.get( c.session, id );
					changed |= o != null && !o.attr( "C_modified" ).isEmpty() && Long.parseLong( o.attr( "C_modified" ) ) >= since;
				}
				if( changed )
					l.add( x );
			}
			c.result( "result", new XNodeSeqStreamerLT( l.toArray( new XNode[l.size()] ) ) );
		} );
		// The effectivity of each object exported: the modifications adding it
		// ("cfgadd") and removing it ("cfgremove") with their effectivities; "" when not configured.
		d.handle( "VDPInstanceGetExportEffectivity", c -> {
			BObjectKey[] keys = c.param( "Param0", BObjectKey[].class );
			String[] r = new String[keys.length];
			for( int i = 0; i < r.length; i++ )
			{
				String id = Handlers.obj( c, Store.hex( keys[i].UUID ) ).uuid;
				StringBuilder b = new StringBuilder();
				for( String kind : new String[] { "cfgadd", "cfgremove" } )
					for( Link k : ConfigHandlers.operations( c, id ) )
						if( k.kind.equals( kind ) )
							b.append( b.length() > 0 ? " " : "" ).append( kind.equals( "cfgadd" ) ? "+" : "-" ).append( Handlers.obj( c, k.father ).name )
								.append( "(" ).append( Handlers.obj( c, k.father ).attr( "eff" ) ).append( ")" );
				r[i] = b.toString();
			}
			c.result( "Result", r );
		} );
		// Locks for the CAD editor: what each instance uses (or the object itself) is
		// locked for the user when no one holds it; Result the lock statuses, Result2 the number
		// of objects another user holds (with a warning each).
		d.handle( "VDPInstanceLockForCATIA", c -> {
			XNode[] xs = c.param( "Param0", XNode[].class );
			com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus[] r = new com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus[xs.length];
			int others = 0;
			for( int i = 0; i < xs.length; i++ )
			{
				String id = Handlers.main( c, xs[i] ), ref = ProductHandlers.reference( c, id ), holder = c.store.lockHolder( ref );
				if( holder.isEmpty() )
					c.store.setLock( ref, c.user );
				else if( !holder.equals( c.user ) )
				{
					others++;
					c.warning( Handlers.obj( c, ref ).name + " is locked by " + holder );
				}
				r[i] = ProductHandlers.lockStatus( c, xs[i].Type, id );
			}
			c.result( "Result", new com.lanvebex.enovstreamutils.BOLockStatusSeqStreamerLT( r ) );
			c.result( "Result2", others );
		} );
		// Validations of the specifications of an instance, its "cfg_specs" (names):
		// no two of one category (MUTEX), each authorized by a product type of its product (PT).
		d.handle( "VDPMUTEXIIValidation", c -> {
			List<String> seen = new ArrayList<String>();
			for( String spec : specs( c ) )
			{
				String cat = category( c, spec );
				for( String other : seen )
					if( cat != null && cat.equals( category( c, other ) ) )
						throw new Failure( other + " and " + spec + " of the category " + Handlers.obj( c, cat ).name + " exclude each other" );
				seen.add( spec );
			}
		} );
		d.handle( "VDPPTIIValidation", c -> {
			String prc = ProductHandlers.path( c, Handlers.main( c, c.param( "Param0", XNode.class ) ) ).get( 0 );
			List<String> authorized = new ArrayList<String>();
			for( Link k : c.store.links( c.session, "cfgchild" ) )
				if( k.father.equals( prc ) && Handlers.obj( c, k.child ).type.equals( "ENOVIA_PRODUCTTYPE" ) )
					for( String id : Store.list( Handlers.obj( c, k.child ).attr( "cfg_authorized" ), "," ) )
						if( c.store.get( c.session, id ) != null )
							authorized.add( c.store.get( c.session, id ).name );
			for( String spec : specs( c ) )
				if( !authorized.contains( spec ) )
					throw new Failure( spec + " is authorized by no product type of " + Handlers.obj( c, prc ).name );
		} );
		// A substitute of the instance Param0: a new instance (V_issubstitute TRUE) of
		// the part version Param1 under the same father, linked "substitute" from the instance,
		// whose V_nbsubstitute counts its substitutes; Param2 true locks it.
		d.handle( "VDPInstanceCreateSubstitutedInstance", c -> {
			XNode x = c.param( "Param0", XNode.class );
			String primary = Handlers.main( c, x );
			Link k = c.store.instanceOf( c.session, primary );
			if( k == null || "TRUE".equals( Handlers.obj( c, primary ).attr( "V_issubstitute" ) ) )
				throw new Failure( Handlers.obj( c, primary ).name + " is not a primary instance" );
			Handlers.writable( c, Handlers.obj( c, primary ) );
			String ref = ProductHandlers.reference( c, Handlers.main( c, c.param( "Param1", XNode.class ) ) );
			if( !Handlers.obj( c, ref ).type.equals( VERSION ) || ref.equals( k.father ) || uses( c, ref, k.father ) )
				throw new Failure( Handlers.obj( c, ref ).name + " cannot substitute " + Handlers.obj( c, primary ).name );
			Obj inst = ProductHandlers.instantiate( c, k.father, ref );
			inst.set( "V_issubstitute", "TRUE" );
			c.store.link( "substitute", "-", primary, inst.uuid );
			countSubstitutes( c, primary );
			if( c.has( "Param2" ) && c.param( "Param2", Boolean.class ) )
				c.store.setLock( inst.uuid, c.user );
			c.result( "result", new XNodeStreamerLT( ProductHandlers.level( Handlers.xnode( c, inst.uuid ), ProductHandlers.last( x ).Level ) ) );
		} );
		// Of the generic component Param0 of the PRC Param1: the instances of the PRC
		// no component has as solution; it and the components below it that have no solution.
		d.handle( "VDPContextgetUnaffiliatedInstancesForGCo", c -> {
			String prc = keyObj( c, "Param1" ).uuid;
			keyObj( c, "Param0" );
			List<XNode> l = new ArrayList<XNode>();
			for( Link k : c.store.links( c.session, "instance" ) )
				if( k.father.equals( prc ) && !solution( c, null, k.uuid ) )
					l.add( Handlers.xnode( c, k.uuid ) );
			c.result( "result", new XNodeSeqStreamerLT( l.toArray( new XNode[l.size()] ) ) );
		} );
		d.handle( "VDPContextgetUnaffiliatedGCosForGCo", c -> {
			keyObj( c, "Param1" );
			List<String> all = new ArrayList<String>( Arrays.asList( keyObj( c, "Param0" ).uuid ) );
			for( int i = 0; i < all.size(); i++ )
				all.addAll( ComponentHandlers.children( c, all.get( i ) ) );
			List<XNode> l = new ArrayList<XNode>();
			for( String g : all )
				if( !solution( c, g, null ) )
					l.add( Handlers.xnode( c, g ) );
			c.result( "result", new XNodeSeqStreamerLT( l.toArray( new XNode[l.size()] ) ) );
		} );
		// Product freeze tests: the units (Param1 to Param2) in which the instances are
		// installed ("pf_installed") or the products delivered ("pf_delivered"); Result1 the
		// number of objects refused (with a warning each).
		d.handle( "VDPTestProductFreeze_AddInstalledItemInstances", c -> freezeUnits( c, "pf_installed" ) );
		d.handle( "VDPTestProductFreeze_AddDeliveredProducts", c -> freezeUnits( c, "pf_delivered" ) );
		// The freeze of the objects as XML: products delivered in units Param1 to Param2,
		// instances installed in units Param3 to Param4.
		d.handle( "VDPProductFreeze_ExportToProductFreezeXML", c -> {
			int[] r = { unit( c, "Param1" ), unit( c, "Param2" ), unit( c, "Param3" ), unit( c, "Param4" ) };
			StringBuilder b = new StringBuilder( "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ProductFreeze>\n" );
			for( BObjectKey k : c.param( "Param0", BObjectKey[].class ) )
			{
				Obj o = Handlers.obj( c, Store.hex( k.UUID ) );
				boolean prc = o.type.equals( ProductHandlers.PRC );
				String units = o.attr( prc ? "pf_delivered" : "pf_installed" );
				for( String range : Store.list( units, "," ) )
				{
					int from = Integer.parseInt( range.substring( 0, range.indexOf( '-' ) ) ), to = Integer.parseInt( range.substring( range.indexOf( '-' ) + 1 ) );
					if( from <= r[prc ? 1 : 3] && to >= r[prc ? 0 : 2] )
						b.append( "  <" ).append( prc ? "DeliveredProduct" : "InstalledItemInstance" ).append( " name=\"" ).append( o.name )
							.append( "\" units=\"" ).append( range ).append( "\"/>\n" );
				}
			}
			c.result( "Result1", b.append( "</ProductFreeze>\n" ).toString() );
		} );
		// Cut of the PCO links: an instance Param1[i] stops being a solution of the
		// generic component Param0[i]; of substitutes from their primary instances; other
		// cuts are left to the handler registered before.
		Dispatcher.Handler cut = d.handler( "VDPCut" );
		d.handle( "VDPCut", c -> {
			XNode[] fathers = c.param( "Param0", XNode[].class ), sons = c.param( "Param1", XNode[].class );
			boolean links = fathers.length > 0;
			for( XNode f : fathers )
				links &= GCO.equals( f.Type );
			boolean substitutes = !links && fathers.length > 0 && fathers.length == sons.length;
			for( int i = 0; substitutes && i < sons.length; i++ )
				substitutes = linked( c, "substitute", Handlers.main( c, fathers[i] ), Handlers.main( c, sons[i] ) );
			if( substitutes )
			{
				// Substitutes Param1[i] of the primary instances Param0[i]: to the clipboard, then removed.
				c.session.clipboard.clear();
				for( int i = 0; i < sons.length; i++ )
				{
					Handlers.writable( c, Handlers.obj( c, Handlers.main( c, sons[i] ) ) );
					Handlers.writable( c, Handlers.obj( c, Handlers.main( c, fathers[i] ) ) );
					c.session.clipboard.add( Handlers.xnode( c, Handlers.main( c, sons[i] ) ) );
				}
				for( XNode x : sons )
					c.store.remove( c.session, Handlers.main( c, x ) );
				for( XNode f : fathers )
					countSubstitutes( c, Handlers.main( c, f ) );
				c.result( "ResultFreezeOverride", 0 );
				return;
			}
			if( !links && cut != null )
			{
				cut.run( c );
				return;
			}
			if( fathers.length != sons.length )
				throw new Failure( "VDPCut: " + sons.length + " instances for " + fathers.length + " components" );
			for( int i = 0; i < sons.length; i++ )
			{
				String g = Handlers.main( c, fathers[i] ), inst = Handlers.main( c, sons[i] );
				if( !solution( c, g, inst ) )
					throw new Failure( Handlers.obj( c, inst ).name + " is no solution of " + Handlers.obj( c, g ).name );
				Handlers.writable( c, Handlers.obj( c, g ) );
				Link k = c.store.instanceOf( c.session, inst );
				if( linked( c, "solution", g, inst ) )
					c.store.unlink( "solution", g, inst );
				else
				{
					// an instance under the component: it stays in the product, under its root class
					c.store.unlink( k );
					c.store.link( "instance", inst, prcOf( c, g ), k.child );
				}
			}
			c.result( "ResultFreezeOverride", 0 );
		} );
		// Substitutes deleted: their primary instances count those left.
		Dispatcher.Handler remove = d.handler( "VDPRemoveXNodes" );
		d.handle( "VDPRemoveXNodes", c -> {
			List<String> primaries = new ArrayList<String>();
			for( XNode x : c.param( "Param0", XNode[].class ) )
				for( Link k : c.store.links( c.session, "substitute" ) )
					if( k.child.equals( Handlers.main( c, x ) ) )
						primaries.add( k.father );
			remove.run( c );
			for( String p : c.rc == 0 ? primaries : new ArrayList<String>() )
				countSubstitutes( c, p );
		} );
		// The unit effectivity domains of the product Param0 open for insertion in the
		// modification Param1: those of its configurable view ("cv" link) when the
		// modification is one of the view's ("cvmod"), none otherwise.
		d.handle( "ECS_isPUE", c -> {
			String prc = Handlers.main( c, c.param( "Param0", XNode.class ) ), mod = c.string( "Param1" );
			List<String> domains = new ArrayList<String>();
			for( Link v : c.store.links( c.session, "cv" ) )
				if( v.father.equals( prc ) )
					for( Link m : c.store.links( c.session, "cvmod" ) )
						if( m.father.equals( v.child ) && Handlers.obj( c, m.child ).name.equals( mod ) )
							domains.addAll( Store.list( Handlers.obj( c, v.child ).attr( "domains" ), "," ) );
			c.result( "result0", domains.toArray( new String[domains.size()] ) );
		} );
		// Sets the current instance of the session; given again, unsets it.
		d.handle( "VDPInstanceSetCurrentInstance", c -> {
			String id = Handlers.main( c, c.param( "Param0", XNode.class ) );
			if( c.store.instanceOf( c.session, id ) == null )
				throw new Failure( Handlers.obj( c, id ).name + " is not an instance" );
			if( id.equals( c.session.values.get( "currentInstance" ) ) )
				c.session.values.remove( "currentInstance" );
			else
				c.session.values.put( "currentInstance", id );
		} );
		// The server's own transition names (SmartBOM export, delete declined):
		// "lock_refpart" and "lock_partref" lock an instance and its reference (the part version it
		// uses) both, for the user (what he holds already stays his), "unlock_refpart" frees both,
		// "unlock_part" the instance, "lock_refonly" the reference (given alone, or the one the
		// instance uses); other transitions and
		// objects are left to the handler registered before.
		Dispatcher.Handler lockTransition = d.handler( "VDPApplyLockTransition" );
		d.handle( "VDPApplyLockTransition", c -> {
			XNode x = c.param( "Param0", XNode.class );
			String t = c.param( "Param1", String.class );
			if( !t.equals( "lock_refonly" ) && ( !ProductHandlers.INSTANCES.contains( x.Type )
				|| !Arrays.asList( "lock_refpart", "lock_partref", "unlock_refpart", "unlock_part" ).contains( t ) ) )
			{
				lockTransition.run( c );
				return;
			}
			String inst = Handlers.main( c, x );
			List<String> ids = t.equals( "unlock_part" ) ? Arrays.asList( inst ) : t.equals( "lock_refonly" ) ? Arrays.asList( ProductHandlers.reference( c, inst ) )
				: Arrays.asList( inst, ProductHandlers.reference( c, inst ) );
			for( String id : ids )
				Handlers.writable( c, Handlers.obj( c, id ) );
			for( String id : ids )
				c.store.setLock( id, t.startsWith( "lock" ) ? c.user : "" );
			c.result( "Result", new com.lanvebex.enovstreamutils.BOLockStatusStreamerLT( ProductHandlers.lockStatus( c, x.Type, inst ) ) );
		} );
		// History entries (the SmartBOM export): the first node of each XNode names the object
		// (its UUID) and holds the entry's attributes (type, operation, description). Each entry is an
		// object of that type linked to the object ("history" links), written at once, apart from
		// the user's unsaved changes.
		if( d.handler( "ECW_AddHistory" ) == null )
			d.handle( "ECW_AddHistory", c -> {
				XNode[] entries = c.param( "Param0", XNode[].class );
				List<Obj> of = new ArrayList<Obj>();
				for( XNode x : entries )
				{
					if( x.Nodes == null || x.Nodes.length == 0 )
						throw new Failure( "ECW_AddHistory: an XNode without nodes was given" );
					of.add( Handlers.obj( c, Store.hex( x.Nodes[0].UUID ) ) );
				}
				Store.Session s = new Store.Session( c.user );
				for( int i = 0; i < entries.length; i++ )
				{
					Node n = entries[i].Nodes[0];
					String type = "History";
					for( ProductAttribute a : n.AttributeList )
						type = a.Name.equals( "type" ) ? ProductAttribute.stringOf( a.Value ) : type;
					Obj h = c.store.create( s, type, of.get( i ).name );
					for( ProductAttribute a : n.AttributeList )
						h.attrs.put( a.Name, a.Value );
					h.set( "V_user", c.user );
					c.store.link( "history", "-", of.get( i ).uuid, h.uuid );
				}
				c.store.save( s );
			} );
	}

	/** The node of the XNode whose object type (or node type) is that, null when none. */
	static Node node( Command c, XNode x, String type )
	{
		for( Node n : x.Nodes )
			if( type.equals( n.Type ) )
				return n;
		return null;
	}

	/**
	 * A new part from a creation form's XNode: a master with the part number given on its node
	 * (new to masters), its version A in work; returns the version's UUID.
	 */
	private static String create( Command c, XNode x )
	{
		Node master = node( c, x, MASTER ), version = node( c, x, VERSION );
		String id = master == null ? "" : value( master, "V_ID" );
		if( id.isEmpty() )
			throw new Failure( "Give the part number (V_ID) of the new part" );
		for( Obj o : c.store.objects( c.session, MASTER ) )
			if( o.attr( "V_ID" ).equals( id ) )
				throw new Failure( "A part with the number " + id + " already exists" );
		Obj m = copy( c, new Obj( "", MASTER, MASTER, id ), master, id ), v = copy( c, new Obj( "", VERSION, VERSION, id ), version, id );
		v.set( "V_version", "A" );
		v.set( "V_status", "nls_WIP" );
		c.store.compose( VERSION, "VPM", Arrays.asList( m.uuid, v.uuid ) );
		return v.uuid;
	}

	/** The value of the node's attribute as given, trimmed; "" when absent. */
	static String value( Node n, String name )
	{
		for( ProductAttribute a : n.AttributeList == null ? new ProductAttribute[0] : n.AttributeList )
			if( a.Name.equals( name ) )
				return ProductAttribute.stringOf( a.Value ).trim();
		return "";
	}

	/** A new object of the old one's type and attributes, then those given on the node, named id. */
	private static Obj copy( Command c, Obj old, Node given, String id )
	{
		Obj o = c.store.create( c.session, old.type, id );
		o.attrs.putAll( old.attrs );
		for( ProductAttribute a : given == null || given.AttributeList == null ? new ProductAttribute[0] : given.AttributeList )
			if( !KEPT.contains( a.Name ) && !( ProductAttribute.stringOf( a.Value ).trim().isEmpty() && o.attrs.containsKey( a.Name ) ) )
				o.attrs.put( a.Name, a.Value );
		o.set( "V_ID", id );
		o.set( "V_user", c.store.userId( c.user ) );
		return o;
	}

	/** The instance uses the part version ref from now on (not under itself); returns its UUID. */
	static String use( Command c, String inst, String ref )
	{
		Link k = c.store.instanceOf( c.session, inst );
		if( k == null )
			throw new Failure( Handlers.obj( c, inst ).name + " is not an instance" );
		Handlers.writable( c, Handlers.obj( c, inst ) );
		if( ref.equals( k.father ) || uses( c, ref, k.father ) )
			throw new Failure( Handlers.obj( c, ref ).name + " cannot be used under " + Handlers.obj( c, k.father ).name + ", which it contains" );
		String type = c.store.xnodeType( c.session, inst );
		c.store.unlink( k );
		c.store.link( "instance", inst, k.father, ref );
		List<String> nodes = new ArrayList<String>( c.store.composite( ref ) );
		nodes.add( inst );
		c.store.compose( type, "VPM", nodes );
		return inst;
	}

	/** Whether the part version uses the other, directly or below. */
	static boolean uses( Command c, String part, String other )
	{
		for( Link k : c.store.links( c.session, "instance" ) )
			if( k.father.equals( part ) && ( k.child.equals( other ) || uses( c, k.child, other ) ) )
				return true;
		return false;
	}

	/** The object of the BObjectKey parameter. */
	private static Obj keyObj( Command c, String key )
	{
		return Handlers.obj( c, Store.hex( c.param( key, BObjectKey.class ).UUID ) );
	}

	/**
	 * Whether the instance (any when null) is a solution of the component (any when null): a
	 * "solution" link joins them, or the instance is under the component ("instance" link).
	 */
	static boolean solution( Command c, String gco, String inst )
	{
		for( Link k : c.store.links( c.session, "solution" ) )
			if( ( gco == null || k.father.equals( gco ) ) && ( inst == null || k.child.equals( inst ) ) )
				return true;
		for( Link k : c.store.links( c.session, "instance" ) )
			if( ( gco == null ? GCO.equals( Handlers.obj( c, k.father ).type ) : k.father.equals( gco ) ) && ( inst == null || k.uuid.equals( inst ) ) )
				return true;
		return false;
	}

	/** The primary instance's V_nbsubstitute becomes the number of its substitutes. */
	private static void countSubstitutes( Command c, String primary )
	{
		int n = 0;
		for( Link k : c.store.links( c.session, "substitute" ) )
			n += k.father.equals( primary ) ? 1 : 0;
		c.store.edit( c.session, primary ).set( "V_nbsubstitute", String.valueOf( n ) );
	}

	/** Whether a link of that kind joins the father to the child. */
	private static boolean linked( Command c, String kind, String father, String child )
	{
		for( Link k : c.store.links( c.session, kind ) )
			if( k.father.equals( father ) && k.child.equals( child ) )
				return true;
		return false;
	}

	/** The PRC above the generic component ("pco" links). */
	private static String prcOf( Command c, String gco )
	{
		for( String id = gco; id != null; id = ComponentHandlers.father( c, id ) )
			if( Handlers.obj( c, id ).type.equals( ProductHandlers.PRC ) )
				return id;
		throw new Failure( Handlers.obj( c, gco ).name + " is in no product" );
	}

	/** A unit number parameter (int or text), not negative. */
	private static int unit( Command c, String key )
	{
		Object v = c.params.get( key );
		try
		{
			int u = v instanceof Integer ? (Integer) v : Integer.parseInt( String.valueOf( v ).trim() );
			if( u < 0 )
				throw new NumberFormatException();
			return u;
		}
		catch( NumberFormatException e )
		{
			throw new Failure( key + ": not a unit number: " + v );
		}
	}

	/** Adds the units Param1-Param2 to the attribute of each object Param0 of the right kind. */
	private static void freezeUnits( Command c, String attr )
	{
		int from = unit( c, "Param1" ), to = unit( c, "Param2" ), refused = 0;
		if( from > to )
			throw new Failure( "The first unit " + from + " is after the last " + to );
		for( BObjectKey k : c.param( "Param0", BObjectKey[].class ) )
		{
			Obj o = Handlers.obj( c, Store.hex( k.UUID ) );
			boolean ok = attr.equals( "pf_delivered" ) ? o.type.equals( ProductHandlers.PRC ) : c.store.instanceOf( c.session, o.uuid ) != null;
			if( !ok )
			{
				refused++;
				c.warning( o.name + ( attr.equals( "pf_delivered" ) ? " is not a product" : " is not an instance" ) );
				continue;
			}
			Handlers.writable( c, o );
			String units = o.attr( attr );
			c.store.edit( c.session, o.uuid ).set( attr, ( units.isEmpty() ? "" : units + "," ) + from + "-" + to );
		}
		c.result( "Result1", refused );
	}

	/** The specifications (names) of the instance Param0. */
	private static List<String> specs( Command c )
	{
		return Store.list( Handlers.obj( c, Handlers.main( c, c.param( "Param0", XNode.class ) ) ).attr( "cfg_specs" ), "," );
	}

	/** The category (link spec: category > specification) of the specification named, null when none. */
	private static String category( Command c, String spec )
	{
		for( Link k : c.store.links( c.session, "spec" ) )
			if( Handlers.obj( c, k.child ).name.equals( spec ) )
				return k.father;
		return null;
	}

	/** The instances joined to the instance Param0 by "historical" links. */
	private static List<String> historical( Command c )
	{
		String id = Handlers.main( c, c.param( "Param0", XNode.class ) );
		List<String> l = new ArrayList<String>();
		for( Link k : c.store.links( c.session, "historical" ) )
			if( k.father.equals( id ) )
				l.add( k.child );
		return l;
	}
}
