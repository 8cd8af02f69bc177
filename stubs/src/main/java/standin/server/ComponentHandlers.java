/* Stand-in for the product-data server: the command handlers of product components, alternate parts, substitutes, object manager and creation forms,
   computed from the request and the store. */
package standin.server;

import com.lanvebex.enovstreamutils.BObjectKeySeqStreamerLT;
import com.lanvebex.enovstreamutils.XNodeSeqStreamerLT;
import com.lanvebex.enovstreamutils.XNodeStreamerLT;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;

import java.util.ArrayList;
import java.util.List;

import standin.server.Dispatcher.Command;
import standin.server.Dispatcher.Failure;
import standin.server.Store.Obj;

/**
 * Product components: generic components (GCOs, type {@value #GCO}) hang under a product root class
 * or another GCO by "pco" links (father, child); a GCO imported from a template keeps a
 * "pcotemplate" link (copy, template GCO). The XNodes of the component tree count their GCO
 * children in ChildrenCount.
 */
final class ComponentHandlers
{
	static final String GCO = "ENOVIA_V508GenericComp", PRC = "ENOVIA_VPMProductRootClass", SPEC = "ENOVIA_VPMProductSpecification", TRANSFER_SEPARATOR = "$_$";

	static void register( Dispatcher d )
	{
		// The tree of the product root class holding the object, depth first, levels from 0 (the root).
		d.handle( "VDPContextopenPCoTreeOn", c -> {
			String id = Store.hex( c.param( "Param0", BObjectKey.class ).UUID );
			Handlers.obj( c, id );
			while( father( c, id ) != null )
				id = father( c, id );
			if( !PRC.equals( Handlers.obj( c, id ).type ) )
				throw new Failure( Handlers.obj( c, id ).name + " is not a product root class or a product component" );
			List<XNode> l = new ArrayList<XNode>();
			tree( c, id, 0, l );
			c.result( "result", seq( l ) );
		} );
		// Param1 true asks for the native components too: both are the GCOs under the node here,
		// each at its level in the tree of its product root class (0).
		d.handle( "VDPContextgetPCo", c -> {
			List<XNode> l = new ArrayList<XNode>();
			String id = Handlers.main( c, c.param( "ParamX", XNode.class ) );
			int level = 1;
			for( String f = father( c, id ); f != null; f = father( c, f ) )
				level++;
			for( String child : children( c, id ) )
			{
				l.add( component( c, child ) );
				l.get( l.size() - 1 ).Nodes[0].Level = (short) level;
			}
			c.result( "resultX", seq( l ) );
		} );
		// Param0: the father (node); Param1: the attributes of the new GCO.
		d.handle( "VDPContextaddPCo", c -> {
			Obj father = Handlers.obj( c, Store.hex( c.param( "Param0", Node.class ).UUID ) );
			c.result( "result", new XNodeStreamerLT( component( c, create( c, father, c.param( "Param1", ProductAttribute[].class ) ).uuid ) ) );
		} );
		// A new GCO (attributes Param2) takes the place of the GCO Param1, which moves under it.
		d.handle( "VDPContextinsertPCo", c -> {
			Obj below = Handlers.obj( c, Handlers.main( c, c.param( "Param1", XNode.class ) ) );
			String f = father( c, below.uuid );
			if( !GCO.equals( below.type ) || f == null )
				throw new Failure( "A component can only be inserted above a product component, not above the " + below.type + " " + below.name );
			Handlers.writable( c, below );
			Obj o = create( c, Handlers.obj( c, f ), c.param( "Param2", ProductAttribute[].class ) );
			c.store.unlink( "pco", f, below.uuid );
			c.store.link( "pco", "-", o.uuid, below.uuid );
			c.result( "result", new XNodeStreamerLT( component( c, o.uuid ) ) );
		} );
		// isTemplate 1 and the template GCO when the GCO was imported from a template, else 0.
		d.handle( "VDPContextgetTemplateGCo", c -> {
			String id = Handlers.obj( c, Store.hex( c.param( "Param0", BObjectKey.class ).UUID ) ).uuid;
			String t = null;
			for( Store.Link k : c.store.links( c.session, "pcotemplate" ) )
				if( k.father.equals( id ) )
					t = k.child;
			c.result( "isTemplate", t == null ? 0 : 1 );
			if( t != null )
				c.result( "result", new XNodeStreamerLT( component( c, t ) ) );
		} );
		// Copies the template GCO Param0 (not its children) onto the PRC Param1; Param2 1 makes it the primary GCO.
		d.handle( "VDPContextimportGCo", c -> {
			Obj t = Handlers.obj( c, Store.hex( c.param( "Param0", BObjectKey.class ).UUID ) );
			Obj prc = Handlers.obj( c, Store.hex( c.param( "Param1", BObjectKey.class ).UUID ) );
			if( !GCO.equals( t.type ) || !PRC.equals( prc.type ) )
				throw new Failure( "Only a product component can be imported onto a product root class: " + t.name + " onto " + prc.name );
			List<ProductAttribute> a = new ArrayList<ProductAttribute>();
			for( java.util.Map.Entry<String, org.omg.CORBA.Any> e : t.attrs.entrySet() )
				if( !e.getKey().equals( "V508_Primary" ) )
					a.add( new ProductAttribute( e.getKey(), e.getValue() ) );
			a.add( new ProductAttribute( "V508_Primary", Store.string( c.param( "Param2", Integer.class ) == 1 ? "1" : "0" ) ) );
			Obj o = create( c, prc, a.toArray( new ProductAttribute[a.size()] ) );
			c.store.link( "pcotemplate", "-", o.uuid, t.uuid );
		} );

		// Alternate parts: links "alternate" from the part master of a part to the
		// part version used as its alternate.
		d.handle( "VDPAlt_getAlternate", c -> {
			List<XNode> l = new ArrayList<XNode>();
			for( Store.Link k : c.store.links( c.session, "alternate" ) )
				if( k.father.equals( master( c, c.param( "Param0", XNode.class ) ) ) )
					l.add( Handlers.xnode( c, k.child ) );
			c.result( "result", seq( l ) );
		} );
		d.handle( "VDPAlt_putAlternate", c -> {
			XNode part = c.param( "Param0", XNode.class ), alt = c.param( "Param1", XNode.class );
			String m = master( c, part ), v = Handlers.main( c, alt );
			Handlers.writable( c, Handlers.obj( c, Handlers.main( c, part ) ) );
			if( m.equals( master( c, alt ) ) )
				throw new Failure( Handlers.obj( c, m ).name + " cannot be its own alternate" );
			for( Store.Link k : c.store.links( c.session, "alternate" ) )
				if( k.father.equals( m ) && master( c, Handlers.xnode( c, k.child ) ).equals( master( c, alt ) ) )
					throw new Failure( Handlers.obj( c, v ).name + " is already an alternate of " + Handlers.obj( c, m ).name );
			c.store.link( "alternate", "-", m, v );
		} );
		d.handle( "VDPAlt_removeAlternate", c -> {
			XNode part = c.param( "Param0", XNode.class );
			Handlers.writable( c, Handlers.obj( c, Handlers.main( c, part ) ) );
			String m = master( c, part ), v = Handlers.main( c, c.param( "Param1", XNode.class ) );
			if( c.store.unlink( "alternate", m, v ) == 0 )
				throw new Failure( Handlers.obj( c, v ).name + " is no alternate of " + Handlers.obj( c, m ).name );
		} );

		// Substitute instances: links "substitute" from a primary item instance to the
		// instances (V_issubstitute TRUE) that may replace it.
		fallback( d, "VDPInstanceGetSubstitute", c -> {
			String primary = Handlers.main( c, c.param( "Param0", XNode.class ) );
			List<XNode> l = new ArrayList<XNode>();
			for( Store.Link k : c.store.links( c.session, "substitute" ) )
				if( k.father.equals( primary ) )
					l.add( Handlers.xnode( c, k.child ) );
			c.result( "result", seq( l ) );
		} );

		// New owner (person, organization, project) of the objects: each object the user may
		// change passes to a user of the organisation given; the others are given back in errorInfo
		// ("type$_$name$_$reason") and the command fails.
		fallback( d, "VDO_GenericTransfer", c -> {
			Store.User u = c.store.users.get( c.store.userId( c.param( "person", String.class ) ) );
			String org = c.string( "organization" ), project = c.string( "project" );
			if( u == null || !u.org.equals( org ) || !project.isEmpty() && !c.store.projects.contains( project ) )
				throw new Failure( c.param( "person", String.class ) + " is not a user of " + org + ( project.isEmpty() ? "" : " in project " + project ) );
			List<BObjectKey> errors = new ArrayList<BObjectKey>();
			for( BObjectKey k : c.param( "uuidList", BObjectKey[].class ) )
			{
				Obj o = Handlers.obj( c, Store.hex( k.UUID ) );
				String holder = c.store.lockHolder( o.uuid );
				if( !holder.isEmpty() && !holder.equals( c.user ) )
				{
					errors.add( new BObjectKey( k.object_type + TRANSFER_SEPARATOR + o.name + TRANSFER_SEPARATOR + "locked by " + holder, k.UUID ) );
					continue;
				}
				o = c.store.edit( c.session, o.uuid );
				o.set( "V_user", u.id );
				o.set( "V_organization", org );
				if( !project.isEmpty() )
					o.set( "V_project", project );
			}
			if( !errors.isEmpty() )
			{
				c.result( "errorInfo", new BObjectKeySeqStreamerLT( errors.toArray( new BObjectKey[errors.size()] ) ) );
				c.error( errors.size() + " objects were not transferred" );
			}
		} );

		// Environments and types of the creation panels; a handler file registered
		// before this one that serves them keeps its own, one registered after replaces these.
		fallback( d, "VDO_GetAllLists", c -> {
			List<String> envs = new ArrayList<String>(), basics = new ArrayList<String>(), reals = new ArrayList<String>();
			for( Obj o : c.store.objects( c.session ) )
			{
				String real = c.store.get( c.session, o.uuid ).derived;
				if( !c.store.composite( o.uuid ).get( c.store.composite( o.uuid ).size() - 1 ).equals( o.uuid ) )
					continue;
				// an instance also under its own type (the basic type of the forms that edit one)
				for( String basic : c.store.instanceOf( c.session, o.uuid ) == null ? List.of( c.store.xnodeType( c.session, o.uuid ) ) : List.of( c.store.xnodeType( c.session, o.uuid ), o.type ) )
				{
					boolean seen = false;
					for( int i = 0; i < basics.size(); i++ )
						seen |= basics.get( i ).equals( basic ) && reals.get( i ).equals( real );
					if( seen )
						continue;
					envs.add( SearchHandlers.ENV );
					basics.add( basic );
					reals.add( real );
				}
			}
			// the types the seed gives attributes are known with no object yet
			for( String type : c.store.typeAttributes.keySet() )
				if( !basics.contains( type ) )
				{
					envs.add( SearchHandlers.ENV );
					basics.add( type );
					reals.add( type );
				}
			List<String> basicAliases = new ArrayList<String>(), realAliases = new ArrayList<String>();
			for( int i = 0; i < basics.size(); i++ )
			{
				basicAliases.add( SearchHandlers.alias( basics.get( i ) ) );
				realAliases.add( SearchHandlers.alias( reals.get( i ) ) );
			}
			c.result( "environments", envs.toArray( new String[0] ) );
			c.result( "envaliases", envs.toArray( new String[0] ) );
			c.result( "basictypes", basics.toArray( new String[0] ) );
			c.result( "basicaliases", basicAliases.toArray( new String[0] ) );
			c.result( "realtypes", reals.toArray( new String[0] ) );
			c.result( "realaliases", realAliases.toArray( new String[0] ) );
			int[] visible = new int[basics.size()];
			java.util.Arrays.fill( visible, 1 );
			c.result( "visibility", visible );
		} );
		fallback( d, "VDO_GetSavedEnvironment", c -> c.result( "result", c.session.values.getOrDefault( "environment." + c.string( "basictype" ), "" ) ) );
		fallback( d, "VDO_SetSavedEnvironment", c -> c.session.values.put( "environment." + c.param( "Param1", String.class ), environment( c, c.param( "Param0", String.class ) ) ) );
		fallback( d, "VDO_SetEnvironment", c -> c.session.values.put( "environment", environment( c, c.param( "currentparameter", String.class ) ) ) );
		fallback( d, "VDO_GetCurrentEnvironment", c -> c.result( "currentenvironment", c.session.values.getOrDefault( "environment", SearchHandlers.ENV ) ) );

		// A product instance from the creation form: Param1's specification node names
		// the product chosen (none chosen is refused); its new instance goes under the father
		// Param0 (Param2 true: locked). Requests without such a node, or under a product component, go to
		// the handler registered before.
		Dispatcher.Handler add = d.handler( "VDPInstanceAdd" );
		d.handle( "VDPInstanceAdd", c -> {
			XNode father = c.param( "Param0", XNode.class );
			Node spec = null;
			for( Node n : c.param( "Param1", XNode.class ).Nodes )
				spec = SPEC.equals( n.Type ) ? n : spec;
			if( spec == null || GCO.equals( father.Type ) )
			{
				add.run( c );
				return;
			}
			if( spec.UUID == null || c.store.get( c.session, Store.hex( spec.UUID ) ) == null )
				throw new Failure( "Choose the product the new instance uses" );
			Obj f = Handlers.obj( c, ProductHandlers.reference( c, Handlers.main( c, father ) ) ), s = Handlers.obj( c, Store.hex( spec.UUID ) );
			String product = c.store.composite( s.uuid ).get( 0 );
			Handlers.writable( c, f );
			if( s.uuid.equals( f.uuid ) || product.equals( f.uuid ) || ProductEditHandlers.uses( c, product, f.uuid ) )
				throw new Failure( s.name + " cannot be used under " + f.name + ", which it contains" );
			Obj inst = ProductHandlers.instantiate( c, f.uuid, s.uuid );
			c.store.compose( "VPMBOProductInstance", "VPM", c.store.composite( inst.uuid ) );
			if( c.has( "Param2" ) && c.param( "Param2", Boolean.class ) )
				c.store.setLock( inst.uuid, c.user );
			c.result( "result", new XNodeStreamerLT( ProductHandlers.level( Handlers.xnode( c, inst.uuid ), ProductHandlers.last( father ).Level + 1 ) ) );
			c.result( "ResultFreezeOverride", 0 );
		} );
	}

	private static void fallback( Dispatcher d, String name, Dispatcher.Handler h )
	{
		if( d.handler( name ) == null )
			d.handle( name, h );
	}

	/** The environment named, which must be the store's. */
	private static String environment( Command c, String env )
	{
		if( !SearchHandlers.ENV.equals( env ) )
			throw new Failure( "Unknown environment " + env );
		return env;
	}

	/** The part master of a part version's XNode (its node of that type). */
	static String master( Command c, XNode part )
	{
		Handlers.main( c, part );
		for( Node n : part.Nodes )
			if( "ENOVIA_VPMPartMaster".equals( n.Type ) )
				return Handlers.obj( c, Store.hex( n.UUID ) ).uuid;
		throw new Failure( part.Name + " is not a part" );
	}

	private static XNodeSeqStreamerLT seq( List<XNode> l )
	{
		return new XNodeSeqStreamerLT( l.toArray( new XNode[l.size()] ) );
	}

	static String father( Command c, String child )
	{
		for( Store.Link k : c.store.links( c.session, "pco" ) )
			if( k.child.equals( child ) )
				return k.father;
		return null;
	}

	static List<String> children( Command c, String father )
	{
		List<String> l = new ArrayList<String>();
		for( Store.Link k : c.store.links( c.session, "pco" ) )
			if( k.father.equals( father ) )
				l.add( k.child );
		return l;
	}

	/** The XNode of a node of the component tree, its GCO children counted. */
	static XNode component( Command c, String id )
	{
		XNode x = Handlers.xnode( c, id );
		x.Nodes[0].ChildrenCount = children( c, id ).size();
		return x;
	}

	private static void tree( Command c, String id, int level, List<XNode> l )
	{
		XNode x = component( c, id );
		x.Nodes[0].Level = (short) level;
		x.Nodes[0].ExpandedStatus = x.Nodes[0].ChildrenCount > 0 ? expandedType.EXPANDED : expandedType.NOTEXPANDED;
		l.add( x );
		for( String child : children( c, id ) )
			tree( c, child, level + 1, l );
	}

	/**
	 * A new GCO under the product root class or GCO father, from the attributes given, in work; its
	 * V_ID is required and must differ from its siblings', and is its V508_Comp_ID too.
	 */
	static Obj create( Command c, Obj father, ProductAttribute[] attrs )
	{
		if( !GCO.equals( father.type ) && !PRC.equals( father.type ) )
			throw new Failure( "A product component can only be created under a product root class or a product component, not under the " + father.type + " " + father.name );
		Handlers.writable( c, father );
		String id = "";
		for( ProductAttribute a : attrs )
			if( a.Name.equals( "V_ID" ) )
				id = ProductAttribute.stringOf( a.Value ).trim();
		if( id.isEmpty() )
			throw new Failure( "The identifier (V_ID) of the new product component is missing" );
		for( String s : children( c, father.uuid ) )
			if( Handlers.obj( c, s ).name.equals( id ) )
				throw new Failure( father.name + " already holds a product component " + id );
		Obj o = c.store.create( c.session, GCO, id );
		for( ProductAttribute a : attrs )
			if( !a.Name.equals( "lockUser" ) && !a.Name.equals( "V_status" ) && !a.Name.equals( "V_version" ) )
				o.attrs.put( a.Name, a.Value );
		o.set( "V_ID", id );
		o.set( "V508_Comp_ID", id );
		o.set( "V_user", c.store.userId( c.user ) );
		o.set( "V_status", "nls_WIP" );
		c.store.link( "pco", "-", father.uuid, o.uuid );
		return o;
	}
}
