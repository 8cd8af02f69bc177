/* Stand-in for the product-data server: the command handlers of the product editor,
   computed from the request and the store. */
package standin.server;

import com.lanvebex.enovstreamutils.BObjectKeyStreamerLT;
import com.lanvebex.enovstreamutils.DescriptionFilterSeqStreamerLT;
import com.lanvebex.enovstreamutils.VolumeFilterSeqStreamerLT;
import com.lanvebex.enovstreamutils.ZoneFilterSeqStreamerLT;
import com.lanvebex.enovstreamutils.FilterValueSeqStreamerLT;
import com.lanvebex.enovstreamutils.NodeStreamerLT;
import com.lanvebex.enovstreamutils.XNodeSeqStreamerLT;
import com.lanvebex.enovstreamutils.XNodeStreamerLT;
import com.lanvebex.vpm.idl_interfaces.DescriptionFilterIDL;
import com.lanvebex.vpm.idl_interfaces.VolumeFilter;
import com.lanvebex.vpm.idl_interfaces.ZoneFilter;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.FilterValue;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import standin.server.Dispatcher.Command;
import standin.server.Dispatcher.Failure;
import standin.server.Store.Link;
import standin.server.Store.Obj;

/**
 * A product context is what one product editor opened: its product root class (PRC), its
 * configuration (view, handler, specification, modification), the instance tree it shows (XIS
 * tree: XNodes depth first from the PRC at level 0, the level of each in its last node) and the
 * client's own data. Contexts live in the user's session under the contextID the client got from
 * VDPContextgetContextID. Instance trees come from the "instance" links (father: the PRC or a part
 * version; child: the part version the instance uses); documents from the "document" links.
 */
final class ProductHandlers
{
	static final String PRC = "ENOVIA_VPMProductRootClass", CONTEXT = "ENOVIA_VPMContext", ACTION = "ENOVIA_AFLAction";
	/** Instance states of VDPInstanceGetInstancesStates: its reference has a later version, up to date, removed. */
	static final int NEWER_REFERENCE = 0, UP_TO_DATE = 2, REMOVED = 5;

	/** One product context. */
	static final class Ctx
	{
		String prc = "", co = "", ch = "";
		XNode ps, cfgModif;
		XNode[] contextOn = new XNode[0], xis = new XNode[0], pco = new XNode[0], sendTo = new XNode[0];
		Node[] is = new Node[0];
		byte[] ctxtIs = new byte[0], binary = new byte[0];

		Ctx copy()
		{
			Ctx x = new Ctx();
			x.prc = prc;
			x.co = co;
			x.ch = ch;
			x.ps = ps;
			x.cfgModif = cfgModif;
			x.contextOn = contextOn;
			x.xis = xis;
			x.pco = pco;
			x.sendTo = sendTo;
			x.is = is;
			x.ctxtIs = ctxtIs;
			x.binary = binary;
			return x;
		}
	}

	/** The contexts of each session, by id, and the id of its current one (key 0). */
	private static final Map<Store.Session, Map<Integer, Ctx>> CONTEXTS = new WeakHashMap<Store.Session, Map<Integer, Ctx>>();
	private static final Map<Store.Session, Integer> CURRENT = new WeakHashMap<Store.Session, Integer>();
	/** Instance states the client asked for (VDPInstanceChangeInstancesStates), by session and UUID. */
	private static final Map<Store.Session, Map<String, Integer>> STATES = new WeakHashMap<Store.Session, Map<String, Integer>>();
	/** Filters of each session, by PRC UUID and filter name: the value set, and "active" when activated. */
	private static final Map<Store.Session, Map<String, Map<String, Object>>> FILTERS = new WeakHashMap<Store.Session, Map<String, Map<String, Object>>>();
	/** What the saved contexts keep besides their links, by store and context UUID. */
	private static final Map<Store, Map<String, Ctx>> SAVED = new WeakHashMap<Store, Map<String, Ctx>>();
	/** Attributes the server sets itself on a new context. */
	private static final List<String> KEPT = java.util.Arrays.asList( "lockUser", "V_user", "V_status", "V_version" );
	static final List<String> INSTANCES = java.util.Arrays.asList( "VPMBOPartInstance", "VPMBOProductInstance" );
	private static final AtomicInteger NEXT_ID = new AtomicInteger( 100 );

	static void register( Dispatcher d )
	{
		d.handle( "VDPContextgetContextID", c -> {
			int id = NEXT_ID.getAndIncrement();
			contexts( c ).put( id, new Ctx() );
			c.result( "result", id );
		} );
		d.handle( "VDPContextsetCurrent", c -> {
			ctx( c );
			CURRENT.put( c.session, c.param( "contextID", Integer.class ) );
		} );
		d.handle( "VDPContextunsetCurrent", c -> {
			if( c.param( "contextID", Integer.class ).equals( CURRENT.get( c.session ) ) )
				CURRENT.remove( c.session );
		} );
		d.handle( "VDPContextremoveContext", c -> {
			ctx( c );
			contexts( c ).remove( c.param( "contextID", Integer.class ) );
			if( c.param( "contextID", Integer.class ).equals( CURRENT.get( c.session ) ) )
				CURRENT.remove( c.session );
		} );
		d.handle( "VDPContextsetCurrentPRC", c -> ctx( c ).prc = prc( c, Store.hex( c.param( "Param0", Node.class ).UUID ) ).uuid );
		d.handle( "VDPContextgetCurrentPRC", c -> c.result( "result", new NodeStreamerLT( last( Handlers.xnode( c, current( c ).prc ) ) ) ) );
		d.handle( "VDPContextsetCurrentCO", c -> ctx( c ).co = c.string( "Param0" ) );
		d.handle( "VDPContextgetCurrentCO", c -> c.result( "result", ctx( c ).co ) );
		d.handle( "VDPContextsetCurrentCH", c -> ctx( c ).ch = c.string( "Param0" ) );
		d.handle( "VDPContextgetCurrentCH", c -> c.result( "result", ctx( c ).ch ) );
		d.handle( "VDPContextsetCurrentPS", c -> ctx( c ).ps = c.param( "Param0", XNode.class ) );
		d.handle( "VDPContextgetCurrentPS", c -> {
			Ctx x = ctx( c );
			c.result( "result", new XNodeStreamerLT( x.ps != null ? x.ps : new XNode( "", "", new Node[0] ) ) );
		} );
		d.handle( "VDPContextsetCurrentCfgModif", c -> {
			byte[] id = c.param( "Param0", BObjectKey.class ).UUID;
			ctx( c ).cfgModif = id == null || id.length == 0 ? null : Handlers.xnode( c, Store.hex( id ) );
		} );
		d.handle( "VDPContextgetCurrentCfgModif", c -> {
			XNode m = ctx( c ).cfgModif;
			c.result( "result", m != null );
			if( m != null )
				c.result( "Param0", new XNodeStreamerLT( m ) );
		} );
		d.handle( "VDPContextputContextOn", ProductHandlers::putContextOn );
		d.handle( "VDPContextgetPCoTree", c -> c.result( "resultX", new XNodeSeqStreamerLT( ctx( c ).pco ) ) );
		d.handle( "VDPContextsetPCoTree", c -> ctx( c ).pco = c.param( "ParamX", XNode[].class ) );
		d.handle( "VDPContextsetXISTree", c -> ctx( c ).xis = c.param( "Param0", XNode[].class ) );
		d.handle( "VDPContextgetXISTree", c -> c.result( "result", new XNodeSeqStreamerLT( filtered( c, tree( c, ctx( c ).xis, false, false ) ) ) ) );
		// the refresh's read: with the instances put under the XNodes shown expanded since
		d.handle( "VDPContextgetInstanceTree", c -> c.result( "result", new XNodeSeqStreamerLT( filtered( c, tree( c, ctx( c ).xis, false, true ) ) ) ) );
		d.handle( "VDPContextgetInstanceTreePhoto", c -> c.result( "result", new XNodeSeqStreamerLT( tree( c, ctx( c ).xis, true, false ) ) ) );
		d.handle( "VDPContextsetISTree", c -> ctx( c ).is = c.param( "Param0", Node[].class ) );
		d.handle( "VDPContextsetCtxtISTree", c -> ctx( c ).ctxtIs = bytes( c.param( "Param0", BObjectKey.class ) ) );
		d.handle( "VDPContextsetBinaryData", c -> ctx( c ).binary = bytes( c.param( "Param0", BObjectKey.class ) ) );
		d.handle( "VDPContextgetBinaryData", c -> c.result( "result", new BObjectKeyStreamerLT( new BObjectKey( "", ctx( c ).binary ) ) ) );
		d.handle( "VDPContextsetSendToCATIAObjects", c -> {
			Object o = c.params.get( "Param0" );
			ctx( c ).sendTo = o instanceof XNode ? new XNode[] { (XNode) o } : c.param( "Param0", XNode[].class );
		} );
		d.handle( "VDPContextgetSendToCATIAObjects", c -> c.result( "result", new XNodeSeqStreamerLT( ctx( c ).sendTo ) ) );

		// The current action of the session (value "action": its UUID), an ENOVIA_AFLAction object.
		d.handle( "VDPGetCurrentAction", c -> c.result( "Result", new XNodeStreamerLT( action( c ) ) ) );
		d.handle( "VDPGetCurrentAction2", c -> {
			XNode a = action( c );
			c.result( "Param1", a.Nodes.length == 0 ? "" : obj( c, Store.hex( last( a ).UUID ) ).attr( "V_EC" ) );
		} );
		d.handle( "VDPSetCurrentAction", c -> {
			XNode a = c.param( "Param0", XNode.class );
			if( a.Nodes == null || a.Nodes.length == 0 )
				c.session.values.remove( "action" );
			else
			{
				Obj o = obj( c, Handlers.main( c, a ) );
				if( !o.type.equals( ACTION ) )
					throw new Failure( o.name + " is not an action" );
				c.session.values.put( "action", o.uuid );
			}
		} );
		d.handle( "VDPInstanceGetActionXNode", c -> {
			String name = c.param( "Param0", org.omg.CORBA.Any.class ).extract_string();
			for( Obj o : c.store.objects( c.session, ACTION ) )
				if( o.name.equals( name ) || o.attr( "V_name" ).equals( name ) )
				{
					c.result( "result", new XNodeStreamerLT( Handlers.xnode( c, o.uuid ) ) );
					return;
				}
			throw new Failure( "No action " + name );
		} );

		d.handle( "VDPContextsaveProductContextObject", c -> {
			XNode given = c.param( "Param0", XNode.class );
			saveAs( c, given.Nodes == null || given.Nodes.length == 0 ? "" : Store.hex( given.Nodes[0].UUID ), given );
		} );
		d.handle( "VDPContextsaveProductContextUUID", c -> saveAs( c, Store.hex( c.param( "Param0", BObjectKey.class ).UUID ), null ) );
		d.handle( "VDPContextopenContextByUUID", ProductHandlers::open );
		// Commits the session's changes to the database.
		d.handle( "VDPContextsaveProductContext", c -> c.result( "result", c.store.save( c.session ) ) );
		// Saves the session's changes; the server's memory is not limited (MemoryLimit 0).
		d.handle( "VDPContextSaveSession", c -> {
			c.result( "MemorySize", c.store.save( c.session ) + c.session.cache.size() );
			c.result( "MemoryLimit", 0 );
			c.result( "DomainStack", new String[0] );
		} );

		// Locks of instances, named as the client names them: the instance itself (lock_part,
		// unlock_part), its reference (the part version it uses: lock_refonly, unlock_refonly) or
		// both (lock_refpart or lock_partref, unlock_refpart); other objects keep the generic transitions.
		Dispatcher.Handler transitions = d.handler( "VDPGetValidLockTransitions" ), apply = d.handler( "VDPApplyLockTransition" );
		d.handle( "VDPGetValidLockTransitions", c -> {
			XNode x = c.param( "Param0", XNode.class );
			if( !INSTANCES.contains( x.Type ) )
			{
				transitions.run( c );
				return;
			}
			String own = c.store.lockHolder( Handlers.main( c, x ) ), ref = c.store.lockHolder( reference( c, Handlers.main( c, x ) ) );
			List<String> l = new ArrayList<String>();
			if( own.isEmpty() )
				l.add( "lock_part" );
			if( ref.isEmpty() )
				l.add( "lock_refonly" );
			if( own.isEmpty() && ref.isEmpty() )
				l.add( "lock_refpart" );
			if( own.equals( c.user ) )
				l.add( "unlock_part" );
			if( ref.equals( c.user ) )
				l.add( "unlock_refonly" );
			if( own.equals( c.user ) && ref.equals( c.user ) )
				l.add( "unlock_refpart" );
			c.result( "Result", l.toArray( new String[l.size()] ) );
		} );
		d.handle( "VDPApplyLockTransition", c -> {
			XNode x = c.param( "Param0", XNode.class );
			if( !INSTANCES.contains( x.Type ) )
			{
				apply.run( c );
				return;
			}
			String t = c.param( "Param1", String.class ), inst = Handlers.main( c, x ), ref = reference( c, inst );
			boolean lock = t.startsWith( "lock" );
			List<String> ids = t.endsWith( "refpart" ) || t.endsWith( "partref" ) ? java.util.Arrays.asList( inst, ref ) : t.endsWith( "refonly" ) ? java.util.Arrays.asList( ref )
				: java.util.Arrays.asList( inst );
			if( !java.util.Arrays.asList( "lock_part", "lock_refonly", "lock_refpart", "lock_partref", "unlock_part", "unlock_refonly", "unlock_refpart" ).contains( t ) )
				throw new Failure( "Unknown lock transition " + t );
			for( String id : ids )
			{
				Handlers.writable( c, obj( c, id ) );
				if( !lock && c.store.lockHolder( id ).isEmpty() )
					throw new Failure( obj( c, id ).name + " is not locked" );
			}
			for( String id : ids )
				c.store.setLock( id, lock ? c.user : "" );
			c.result( "Result", new com.lanvebex.enovstreamutils.BOLockStatusStreamerLT( lockStatus( c, x.Type, inst ) ) );
		} );
		d.handle( "VDPGetLockStatus2", c -> {
			List<BOLockStatus> l = new ArrayList<BOLockStatus>();
			for( BObjectKey k : c.param( "Param0", BObjectKey[].class ) )
				l.add( lockStatus( c, k.object_type, obj( c, Store.hex( k.UUID ) ).uuid ) );
			c.result( "Result", new com.lanvebex.enovstreamutils.BOLockStatusSeqStreamerLT( l.toArray( new BOLockStatus[l.size()] ) ) );
		} );

		// The clipboard of the session (copy, cut) and the paste of its objects as new instances.
		d.handle( "VDPCopySeq", c -> copy( c, c.param( "Param0", XNode[].class ) ) );
		d.handle( "VDPIsPastable", c -> {
			boolean ok = !c.session.clipboard.isEmpty();
			try
			{
				String ref = reference( c, Handlers.main( c, c.param( "Param0", XNode.class ) ) );
				for( XNode x : c.session.clipboard )
					ok &= underneath( c, ref, reference( c, Handlers.main( c, x ) ) );
			}
			catch( Failure e )
			{
				ok = false;
			}
			c.result( "Result", ok );
		} );
		d.handle( "VDPPaste", c -> paste( c, 1 ) );
		d.handle( "VDPPasteMultiple", c -> paste( c, c.param( "Param2", Integer.class ) ) );
		// Cuts the instances Param1[i] from their fathers Param0[i] (the reference they are under,
		// or for a contextual cut the product root): they go to the clipboard and are removed; under
		// a configured father they stay, removed by the father's current modification (refused without one).
		d.handle( "VDPCut", c -> {
			XNode[] fathers = c.param( "Param0", XNode[].class ), sons = c.param( "Param1", XNode[].class );
			if( fathers.length != sons.length )
				throw new Failure( "VDPCut: " + sons.length + " instances for " + fathers.length + " fathers" );
			List<Obj> cut = new ArrayList<Obj>();
			for( int i = 0; i < sons.length; i++ )
			{
				Obj inst = obj( c, Handlers.main( c, sons[i] ) );
				Link k = c.store.instanceOf( c.session, inst.uuid );
				String father = reference( c, Handlers.main( c, fathers[i] ) );
				if( k == null || !k.father.equals( father ) && !path( c, inst.uuid ).get( 0 ).equals( father ) )
					throw new Failure( inst.name + " is not an instance under " + fathers[i].Name );
				Handlers.writable( c, inst );
				Handlers.writable( c, obj( c, k.father ) );
				if( configured( c, k.father ) && !c.session.values.containsKey( "mod " + k.father ) )
					throw new Failure( inst.name + " is under the configured " + obj( c, k.father ).name + ", which has no current modification: set its current action first" );
				cut.add( inst );
			}
			copy( c, sons );
			for( Obj o : cut )
			{
				String father = c.store.instanceOf( c.session, o.uuid ).father, mod = c.session.values.get( "mod " + father );
				if( !configured( c, father ) )
					c.store.remove( c.session, o.uuid );
				else
					c.store.link( "cfgremove", "-", mod, o.uuid );
			}
			c.result( "ResultFreezeOverride", 0 );
		} );

		// Versions: the applicability date is not asked (0); a new version of the part an instance
		// uses (or of a part version) takes the next letter, starts in work with the structure of
		// the old one, and the instance uses it.
		d.handle( "VDO_GetApplicDateSetting", c -> c.result( "Result", 0 ) );
		d.handle( "VDPInstanceNewVersion", c -> {
			XNode x = c.param( "Param0", XNode.class );
			String inst = Handlers.main( c, x ), ref = reference( c, inst );
			Obj old = obj( c, ref );
			if( !old.type.equals( "ENOVIA_VPMPartVersion" ) )
				throw new Failure( old.name + " has no versions" );
			Link k = c.store.instanceOf( c.session, inst );
			if( k != null )
				Handlers.writable( c, obj( c, inst ) );
			Obj nv = c.store.create( c.session, old.type, old.name );
			nv.attrs.putAll( old.attrs );
			nv.set( "V_version", nextVersion( c, ref ) );
			nv.set( "V_status", "nls_WIP" );
			nv.set( "V_user", c.user );
			List<String> nodes = new ArrayList<String>( c.store.composite( ref ) );
			nodes.set( nodes.size() - 1, nv.uuid );
			c.store.compose( old.type, "VPM", nodes );
			for( Link child : c.store.links( c.session, "instance" ) )
				if( child.father.equals( ref ) )
					instantiate( c, nv.uuid, child.child );
			String result = nv.uuid;
			if( k != null )
			{
				c.store.unlink( k );
				c.store.link( "instance", inst, k.father, nv.uuid );
				List<String> in = new ArrayList<String>( nodes );
				in.add( inst );
				c.store.compose( x.Type, "VPM", in );
				result = inst;
			}
			c.result( "result", new XNodeStreamerLT( level( Handlers.xnode( c, result ), last( x ).Level ) ) );
		} );

		// Finds, among the objects Param0 (nodes of the tree), those whose attribute Param2 matches
		// one of the values Param1 ('*' any characters); Param4 true: case counts.
		d.handle( "VDPContextfind", c -> {
			String attr = c.param( "Param2", String.class );
			boolean caseSensitive = c.param( "Param4", Boolean.class );
			List<java.util.regex.Pattern> values = new ArrayList<java.util.regex.Pattern>();
			for( String v : c.param( "Param1", String[].class ) )
				if( v != null && !v.isEmpty() )
					values.add( java.util.regex.Pattern.compile( "\\Q" + v.replace( "*", "\\E.*\\Q" ) + "\\E",
						caseSensitive ? 0 : java.util.regex.Pattern.CASE_INSENSITIVE ) );
			if( values.isEmpty() )
				throw new Failure( "Give a value to find" );
			List<BObjectKey> found = new ArrayList<BObjectKey>();
			for( BObjectKey k : c.param( "Param0", BObjectKey[].class ) )
			{
				boolean match = false;
				Obj o = c.store.get( c.session, Store.hex( k.UUID ) );
				for( java.util.regex.Pattern p : values )
					match |= o != null && o.attrs.containsKey( attr ) && p.matcher( o.attr( attr ) ).matches();
				if( match )
					found.add( k );
			}
			c.result( "result", new com.lanvebex.enovstreamutils.BObjectKeySeqStreamerLT( found.toArray( new BObjectKey[found.size()] ) ) );
		} );

		d.handle( "VDPInstanceExpandTreeWithDoc", ProductHandlers::expand );
		// Each XNode given, followed by the folders and documents of what it stands for (an instance: its own and
		// its reference's), one level below it.
		d.handle( "VDPInstanceExpandDocuments", c -> {
			List<XNode> out = new ArrayList<XNode>();
			for( XNode x : c.param( "Param0", XNode[].class ) )
			{
				out.add( x );
				for( Link k : c.store.links( c.session, "document" ) )
					if( k.father.equals( reference( c, Handlers.main( c, x ) ) ) || k.father.equals( Handlers.main( c, x ) ) )
						out.add( level( Handlers.xnode( c, k.child ), last( x ).Level + 1 ) );
			}
			c.result( "result", new XNodeSeqStreamerLT( out.toArray( new XNode[out.size()] ) ) );
		} );
		d.handle( "VDPInstanceGetInstancesStates", c -> {
			BObjectKey[] keys = c.param( "Param0", BObjectKey[].class );
			int[] r = new int[keys.length];
			for( int i = 0; i < r.length; i++ )
				r[i] = state( c, Store.hex( keys[i].UUID ) );
			c.result( "result", r );
		} );
		d.handle( "VDPInstanceChangeInstancesStates", c -> {
			XNode[] xs = c.param( "Param0", XNode[].class );
			int[] s = c.param( "Param1", int[].class );
			if( s.length != xs.length && s.length != 1 )
				throw new Failure( "VDPInstanceChangeInstancesStates: " + s.length + " states for " + xs.length + " objects" );
			Map<String, Integer> m = STATES.computeIfAbsent( c.session, k -> new HashMap<String, Integer>() );
			// Param2 1: the instances behind a later version of their reference take it.
			boolean useReference = c.has( "Param2" ) && Integer.valueOf( 1 ).equals( c.params.get( "Param2" ) );
			for( int i = 0; i < xs.length; i++ )
			{
				String id = Store.hex( last( xs[i] ).UUID );
				if( useReference && INSTANCES.contains( xs[i].Type ) )
				{
					useLatest( c, xs[i] );
					m.remove( id );
				}
				else
					m.put( id, s[s.length == 1 ? 0 : i] );
			}
		} );

		// Filters: the configuration filter holds FilterValues; zone, attribute, volume and
		// discipline filters whatever the client set. Each is defined once set, until reset.
		for( String f : new String[] { "Cfg", "Zone", "Attr", "Volume", "Discipline" } )
		{
			String name = filterName( f );
			d.handle( "VDPFilter_reset" + f + "Filter", c -> filters( c ).remove( name ) );
			d.handle( "VDPFilter_activate" + f + "Filter", c -> {
				if( !filters( c ).containsKey( name ) )
					throw new Failure( "No " + name + " is defined on " + obj( c ).name );
				filters( c ).put( name + ".active", "TRUE".equals( c.string( "Param1" ) ) );
			} );
		}
		d.handle( "VDPFilter_setCfgFilter", c -> {
			filters( c ).put( "ConfigurationFilter", c.param( "Param1", FilterValue[].class ) );
			filters( c ).put( "ConfigurationFilter.active", true );
		} );
		d.handle( "VDPFilter_getCfgFilter", c -> {
			Object f = filters( c ).get( "ConfigurationFilter" );
			c.result( "result", new FilterValueSeqStreamerLT( f instanceof FilterValue[] ? (FilterValue[]) f : new FilterValue[0] ) );
			c.result( "modeResult", f instanceof FilterValue[] && ((FilterValue[]) f).length > 0 ? ((FilterValue[]) f)[0].getFilterMode() : 0 );
			c.result( "mode150Result", f instanceof FilterValue[] && ((FilterValue[]) f).length > 0 && ((FilterValue[]) f)[0].getFilter150Mode() );
		} );
		// The attribute, discipline, zone and volume filters and the general predicate: kept as
		// set (each set defines and activates its filter) and given back.
		d.handle( "VDPFilter_setSimpleAttrFilter", c -> define( c, "AttributeFilter", c.param( "Param1", DescriptionFilterIDL[].class ) ) );
		d.handle( "VDPFilter_setInterAttrFilter", c -> define( c, "AttributeFilter", c.param( "Param1", DescriptionFilterIDL[].class ) ) );
		d.handle( "VDPFilter_getAttrFilter", c -> c.result( "result", new DescriptionFilterSeqStreamerLT( defined( c, "AttributeFilter", new DescriptionFilterIDL[0] ) ) ) );
		d.handle( "VDPFilter_setDisciplineFilter", c -> define( c, "DisciplineFilter", c.param( "Param1", DescriptionFilterIDL[].class ) ) );
		d.handle( "VDPFilter_getDisciplineFilter", c -> c.result( "result", new DescriptionFilterSeqStreamerLT( defined( c, "DisciplineFilter", new DescriptionFilterIDL[0] ) ) ) );
		d.handle( "VDPFilter_setZoneFilter", c -> define( c, "ZoneFilter", new ZoneFilter[] { c.param( "Param1", ZoneFilter.class ) } ) );
		d.handle( "VDPFilter_setSeqZoneFilter", c -> define( c, "ZoneFilter", c.param( "Param1", ZoneFilter[].class ) ) );
		d.handle( "VDPFilter_getZoneFilter", c -> c.result( "result", new ZoneFilterSeqStreamerLT( defined( c, "ZoneFilter", new ZoneFilter[0] ) ) ) );
		d.handle( "VDPFilter_setVolumeFilter", c -> define( c, "VolumeFilter", new VolumeFilter[] { c.param( "Param1", VolumeFilter.class ) } ) );
		d.handle( "VDPFilter_setSeqVolumeFilter", c -> define( c, "VolumeFilter", c.param( "Param1", VolumeFilter[].class ) ) );
		d.handle( "VDPFilter_getVolumeFilter", c -> c.result( "result", new VolumeFilterSeqStreamerLT( defined( c, "VolumeFilter", new VolumeFilter[0] ) ) ) );
		d.handle( "VDPFilter_setGeneralPredicate", c -> define( c, "GeneralPredicate", c.param( "Param1", Object.class ) ) );
		d.handle( "VDPFilter_isFilterDefined", c -> c.result( "result", filters( c ).containsKey( c.param( "Param1", String.class ) ) ) );
		d.handle( "VDPFilter_IsFilterActivated", c -> c.result( "Param2",
			Boolean.TRUE.equals( filters( c, c.param( "Param0", BObjectKey.class ).UUID ).get( c.param( "Param1", String.class ) + ".active" ) ) ) );
		d.handle( "VDPFilter_getListOfCH", c -> {
			List<String> l = new ArrayList<String>();
			for( Link k : c.store.links( c.session, "cfgchild" ) )
				if( k.father.equals( obj( c ).uuid ) && c.store.get( c.session, k.child ).type.equals( "ENOVIA_CFHANDLER" ) )
					l.add( c.store.get( c.session, k.child ).name );
			c.result( "result", l.toArray( new String[l.size()] ) );
		} );

		// Tech packs (links "techpack": object > tech pack version; "tplp": tech pack version >
		// instance it installs): the instances a tech pack installs (under the root Param1 when
		// given), and the product root classes of tech packs given by version or master.
		d.handle( "VDPInstanceGetTechPackLPs", c -> {
			String tp = obj( c, Store.hex( c.param( "Param0", BObjectKey.class ).UUID ) ).uuid;
			String root = c.has( "Param1" ) ? obj( c, Store.hex( c.param( "Param1", BObjectKey.class ).UUID ) ).uuid : null;
			List<XNode> l = new ArrayList<XNode>();
			for( Link k : c.store.links( c.session, "tplp" ) )
				if( k.father.equals( tp ) && c.store.get( c.session, k.child ) != null && ( root == null || path( c, k.child ).contains( root ) ) )
					l.add( Handlers.xnode( c, k.child ) );
			c.result( "Result", new XNodeSeqStreamerLT( l.toArray( new XNode[l.size()] ) ) );
		} );
		d.handle( "VDPInstanceGetPRCsForTechPack", c -> {
			Set<String> tps = new LinkedHashSet<String>();
			for( BObjectKey k : c.param( "Param0", BObjectKey[].class ) )
				tps.add( obj( c, Store.hex( k.UUID ) ).uuid );
			List<XNode> l = new ArrayList<XNode>();
			Set<String> seen = new LinkedHashSet<String>();
			for( Link k : c.store.links( c.session, "techpack" ) )
				if( ( tps.contains( k.child ) || tps.contains( c.store.composite( k.child ).get( 0 ) ) ) && obj( c, k.father ).type.equals( PRC )
					&& seen.add( k.father ) )
					l.add( Handlers.xnode( c, k.father ) );
			c.result( "Result1", l.size() );
			c.result( "Result2", new XNodeSeqStreamerLT( l.toArray( new XNode[l.size()] ) ) );
		} );
		// The bounding box (xmin, ymin, zmin, xmax, ymax, zmax) of an instance in metres, as the
		// client's unit fields take it: its V_volume attributes (millimetres), else those of its
		// geometry (link "bbox"); none when it has no box.
		d.handle( "VDPInstanceGetBoundingBoxeFromInstance", c -> {
			Obj o = obj( c, Store.hex( c.param( "Param0", BObjectKey.class ).UUID ) );
			for( Link k : c.store.links( c.session, "bbox" ) )
				if( o.attr( BOX[0] ).isEmpty() && k.father.equals( o.uuid ) && c.store.get( c.session, k.child ) != null )
					o = c.store.get( c.session, k.child );
			double[] b = new double[6];
			for( int i = 0; i < 6; i++ )
				if( o.attr( BOX[i] ).isEmpty() )
					b = new double[0];
				else if( b.length == 6 )
					b[i] = Double.parseDouble( o.attr( BOX[i] ) ) / 1000;
			c.result( "result", b );
		} );
		// The instances impacting the instances given (links "armimpact": impacted > impacting).
		d.handle( "VDPInstanceGetImpactingInstances", c -> {
			Set<String> found = new LinkedHashSet<String>();
			for( BObjectKey k : c.param( "Param0", BObjectKey[].class ) )
			{
				String id = obj( c, Store.hex( k.UUID ) ).uuid;
				for( Link l : c.store.links( c.session, "armimpact" ) )
					if( l.father.equals( id ) && c.store.get( c.session, l.child ) != null )
						found.add( l.child );
			}
			List<XNode> l = new ArrayList<XNode>();
			for( String id : found )
				l.add( Handlers.xnode( c, id ) );
			c.result( "Result1", l.size() );
			c.result( "Result2", new XNodeSeqStreamerLT( l.toArray( new XNode[l.size()] ) ) );
		} );
		// For each XNode, the instances under what it stands for: "Param4" all, "Param3" those
		// no user has locked.
		if( d.handler( "VDPGetChildCount" ) == null )
			d.handle( "VDPGetChildCount", c -> {
				XNode[] xs = c.param( "Param0", XNode[].class );
				int[] free = new int[xs.length], all = new int[xs.length];
				for( int i = 0; i < xs.length; i++ )
					for( Link k : c.store.links( c.session, "instance" ) )
						if( k.father.equals( reference( c, Handlers.main( c, xs[i] ) ) ) )
						{
							all[i]++;
							if( c.store.lockHolder( k.uuid ).isEmpty() )
								free[i]++;
						}
				c.result( "Param3", free );
				c.result( "Param4", all );
			} );
		// Objects captured as affected by an action or work environment (links "affected":
		// environment > object). Add: XNodes of two nodes, the environment then the object (typed
		// as an affected object); GetAll: for each XNode, one XNode of the nodes of the objects
		// its first node affects, each with its type in V_type.
		if( d.handler( "ECW_CWAffectedObjectsAdd" ) == null )
			d.handle( "ECW_CWAffectedObjectsAdd", c -> {
				for( XNode x : c.param( "Param0", XNode[].class ) )
				{
					if( x.Nodes == null || x.Nodes.length < 2 )
						throw new Failure( "ECW_CWAffectedObjectsAdd: give the environment and the affected object" );
					Obj env = obj( c, Store.hex( x.Nodes[0].UUID ) ), o = obj( c, Store.hex( x.Nodes[1].UUID ) );
					if( !affected( c, env.uuid ).contains( o.uuid ) )
						c.store.link( "affected", "-", env.uuid, o.uuid );
				}
				c.result( "result", 0 );
			} );
		if( d.handler( "ECW_CWAffectedObjectsGetAll" ) == null )
			d.handle( "ECW_CWAffectedObjectsGetAll", c -> {
				List<XNode> l = new ArrayList<XNode>();
				for( XNode x : c.param( "Param0", XNode[].class ) )
				{
					List<Node> nodes = new ArrayList<Node>();
					if( x.Nodes == null || x.Nodes.length == 0 )
						throw new Failure( "ECW_CWAffectedObjectsGetAll: an XNode without nodes was given" );
					for( String id : affected( c, obj( c, Store.hex( x.Nodes[0].UUID ) ).uuid ) )
					{
						Node n = last( Handlers.xnode( c, id ) );
						List<ProductAttribute> attrs = new ArrayList<ProductAttribute>( java.util.Arrays.asList( n.AttributeList ) );
						attrs.add( new ProductAttribute( "V_type", Store.string( obj( c, id ).type ) ) );
						n.AttributeList = attrs.toArray( new ProductAttribute[attrs.size()] );
						nodes.add( n );
					}
					l.add( new XNode( x.Name, x.Type, nodes.toArray( new Node[nodes.size()] ) ) );
				}
				c.result( "result", 0 );
				c.result( "Param0", new XNodeSeqStreamerLT( l.toArray( new XNode[l.size()] ) ) );
			} );
		// The product view in which an action changes the product "PRC": its configurable view (link cv).
		d.handle( "VDPInstanceGetProdView", c -> {
			Obj prc = prc( c, Handlers.main( c, c.param( "PRC", XNode.class ) ) );
			Handlers.main( c, c.param( "Action", XNode.class ) );
			for( Link k : c.store.links( c.session, "cv" ) )
				if( k.father.equals( prc.uuid ) && c.store.get( c.session, k.child ) != null )
				{
					c.result( "resultProdView", new NodeStreamerLT( last( Handlers.xnode( c, k.child ) ) ) );
					return;
				}
			throw new Failure( prc.name + " has no configurable view" );
		} );
		// All the generic components under the product root class Param0, depth first.
		d.handle( "VDPContextGetAllPCOs", c -> {
			List<XNode> l = new ArrayList<XNode>();
			components( c, prc( c, Store.hex( c.param( "Param0", BObjectKey.class ).UUID ) ).uuid, l );
			c.result( "result", new XNodeSeqStreamerLT( l.toArray( new XNode[l.size()] ) ) );
		} );
		// The merged (PDM) view of instances: for each, the occurrences it stands for (V_quantity,
		// else 1; the view adds those it merges), and its effectivity (those of the modifications
		// adding it, link cfgadd).
		d.handle( "VDPInstanceGetPDMView", c -> {
			BObjectKey[] keys = c.param( "Param0", BObjectKey[].class );
			int[] quantities = new int[keys.length];
			String[] effectivities = new String[keys.length];
			for( int i = 0; i < keys.length; i++ )
			{
				String id = obj( c, Store.hex( keys[i].UUID ) ).uuid;
				String q = obj( c, id ).attr( "V_quantity" );
				quantities[i] = q.isEmpty() ? 1 : Integer.parseInt( q );
				List<String> eff = new ArrayList<String>();
				for( Link m : ConfigHandlers.operations( c, id ) )
					if( m.kind.equals( "cfgadd" ) && c.store.get( c.session, m.father ) != null && !obj( c, m.father ).attr( "eff" ).isEmpty() )
						eff.add( obj( c, m.father ).attr( "eff" ) );
				effectivities[i] = String.join( " | ", eff );
			}
			c.result( "Computed Effectivity Strings", effectivities );
			c.result( "Quantities", quantities );
		} );
	}

	/** Adds the generic components under the object (links "pco"), each followed by its own. */
	private static void components( Command c, String father, List<XNode> out )
	{
		for( Link k : c.store.links( c.session, "pco" ) )
			if( k.father.equals( father ) && c.store.get( c.session, k.child ) != null )
			{
				out.add( Handlers.xnode( c, k.child ) );
				components( c, k.child, out );
			}
	}

	static final String[] BOX = { "V_volume_x1", "V_volume_y1", "V_volume_z1", "V_volume_x2", "V_volume_y2", "V_volume_z2" };

	/** The objects the action (or environment) affects, as they exist now. */
	static List<String> affected( Command c, String action )
	{
		List<String> l = new ArrayList<String>();
		for( Link k : c.store.links( c.session, "affected" ) )
			if( k.father.equals( action ) && c.store.get( c.session, k.child ) != null )
				l.add( k.child );
		return l;
	}

	// ---- contexts

	private static Map<Integer, Ctx> contexts( Command c )
	{
		return CONTEXTS.computeIfAbsent( c.session, k -> new HashMap<Integer, Ctx>() );
	}

	/**
	 * The context named by the contextID parameter (made on first use, for ids handed out by
	 * another handler of VDPContextgetContextID); the current one when there is no parameter.
	 */
	static Ctx ctx( Command c )
	{
		if( !c.has( "contextID" ) )
			return current( c );
		return contexts( c ).computeIfAbsent( c.param( "contextID", Integer.class ), k -> new Ctx() );
	}

	static Ctx current( Command c )
	{
		if( c.has( "contextID" ) )
			return ctx( c );
		Ctx x = contexts( c ).get( CURRENT.get( c.session ) );
		if( x == null )
			throw new Failure( c.name + ": no current product context" );
		return x;
	}

	/**
	 * Puts the objects in the context: a PRC opens it; instances are loaded with the path of
	 * instances leading to them from the PRC. Results: the objects as read now, and the XIS tree.
	 */
	private static void putContextOn( Command c )
	{
		Ctx x = ctx( c );
		List<XNode> on = new ArrayList<XNode>();
		Set<String> loaded = new LinkedHashSet<String>();
		String prc = null;
		for( XNode in : c.param( "Param0", XNode[].class ) )
		{
			String id = Handlers.main( c, in );
			List<String> path = path( c, id );
			String p = path.get( 0 );
			if( prc != null && !prc.equals( p ) )
				throw new Failure( "The objects belong to different products: " + obj( c, prc ).name + " and " + obj( c, p ).name );
			prc = p;
			loaded.addAll( path.subList( 1, path.size() ) );
			on.add( Handlers.xnode( c, id ) );
		}
		if( prc == null )
			throw new Failure( "VDPContextputContextOn: no object" );
		x.prc = prc;
		x.contextOn = on.toArray( new XNode[on.size()] );
		x.xis = tree( c, prc, loaded );
		c.result( "result", new XNodeSeqStreamerLT( x.contextOn ) );
		c.result( "result1", new XNodeSeqStreamerLT( x.xis ) );
	}

	/** The PRC at level 0, then the instances of {@code only} below it, depth first. */
	static XNode[] tree( Command c, String prc, Set<String> only )
	{
		List<XNode> tree = new ArrayList<XNode>();
		tree.add( level( Handlers.xnode( c, prc ), 0 ) );
		children( c, prc, 1, -1, false, only, tree, new LinkedHashSet<String>() );
		if( tree.size() > 1 )
			last( tree.get( 0 ) ).ExpandedStatus = expandedType.EXPANDED;
		return tree.toArray( new XNode[tree.size()] );
	}

	/**
	 * Saves the context as the ENOVIA_VPMContext object of that UUID, made from the XNode given
	 * when there is none: links "context" to its PRC and to the instances of its tree; the rest
	 * (configuration, client data) kept by the server while it runs.
	 */
	private static void saveAs( Command c, String uuid, XNode given )
	{
		Ctx x = ctx( c );
		if( x.prc.isEmpty() )
			throw new Failure( "No product is open in this editor: there is nothing to save" );
		Obj o = uuid.isEmpty() ? null : c.store.get( c.session, uuid );
		if( o != null && !o.type.equals( CONTEXT ) )
			throw new Failure( o.name + " is not a product context" );
		if( o == null )
		{
			if( given == null )
				throw new Failure( "No product context with UUID " + uuid );
			String name = "";
			for( ProductAttribute a : given.Nodes[0].AttributeList == null
				? new ProductAttribute[0] : given.Nodes[0].AttributeList )
				if( a.Name.equals( "V_ID" ) )
					name = ProductAttribute.stringOf( a.Value ).trim();
			if( name.isEmpty() )
				throw new Failure( "A product context needs an ID" );
			o = c.store.create( c.session, CONTEXT, name );
			for( ProductAttribute a : given.Nodes[0].AttributeList )
				if( !KEPT.contains( a.Name ) )
					o.attrs.put( a.Name, a.Value );
			o.set( "V_user", c.user );
		}
		else
			Handlers.writable( c, o );
		for( Link k : c.store.links( c.session, "context" ) )
			if( k.father.equals( o.uuid ) )
				c.store.unlink( k );
		c.store.link( "context", "-", o.uuid, x.prc );
		for( XNode t : x.xis )
		{
			String id = Store.hex( last( t ).UUID );
			if( c.store.instanceOf( c.session, id ) != null )
				c.store.link( "context", "-", o.uuid, id );
		}
		SAVED.computeIfAbsent( c.store, k -> new HashMap<String, Ctx>() ).put( o.uuid, x.copy() );
		c.result( "result", new XNodeStreamerLT( Handlers.xnode( c, o.uuid ) ) );
	}

	/** A new context holding the saved one: results its contextID, and 0 in result2. */
	private static void open( Command c )
	{
		String uuid = Store.hex( c.param( "Param0", BObjectKey.class ).UUID );
		Obj o = obj( c, uuid );
		if( !o.type.equals( CONTEXT ) )
			throw new Failure( o.name + " is not a product context" );
		Ctx saved = SAVED.computeIfAbsent( c.store, k -> new HashMap<String, Ctx>() ).get( uuid );
		Ctx x = saved != null ? saved.copy() : new Ctx();
		if( saved == null )
			x.binary = emptyState();
		Set<String> shown = new LinkedHashSet<String>();
		String prc = null;
		for( Link k : c.store.links( c.session, "context" ) )
			if( k.father.equals( uuid ) )
			{
				if( obj( c, k.child ).type.equals( PRC ) )
					prc = k.child;
				else
					shown.add( k.child );
			}
		if( prc == null )
			throw new Failure( "The product of the context " + o.name + " no longer exists" );
		x.prc = prc;
		x.xis = tree( c, prc, shown );
		int id = NEXT_ID.getAndIncrement();
		contexts( c ).put( id, x );
		c.result( "result", id );
		c.result( "result2", 0 );
	}

	/** The client data of a context saved without editor state: an empty state, serialized and gzipped as the editor keeps it. */
	private static byte[] emptyState()
	{
		java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
		try( java.io.ObjectOutputStream o = new java.io.ObjectOutputStream( new java.util.zip.GZIPOutputStream( b ) ) )
		{
			o.writeObject( new byte[0] );
		}
		catch( java.io.IOException e )
		{
			throw new IllegalStateException( e );
		}
		return b.toByteArray();
	}

	/** Whether the part (or product) is configured: a configurable view ("cv" link) from it or its master. */
	static boolean configured( Command c, String part )
	{
		for( Link k : c.store.links( c.session, "cv" ) )
			if( c.store.composite( part ).contains( k.father ) )
				return true;
		return false;
	}

	/** The PRC UUID, then the instances from it down to the object (a PRC or an instance). */
	static List<String> path( Command c, String id )
	{
		List<String> up = new ArrayList<String>();
		String cur = id;
		while( !obj( c, cur ).type.equals( PRC ) )
		{
			Link k = c.store.instanceOf( c.session, cur );
			if( k == null || up.contains( cur ) )
				throw new Failure( obj( c, id ).name + " is not in a product" );
			up.add( 0, cur );
			cur = k.father;
			if( !obj( c, cur ).type.equals( PRC ) )
			{
				String father = cur;
				cur = null;
				for( Link u : c.store.links( c.session, "instance" ) )
					if( u.child.equals( father ) )
					{
						cur = u.uuid;
						break;
					}
				if( cur == null )
					throw new Failure( obj( c, id ).name + " is not in a product" );
			}
		}
		up.add( 0, cur );
		return up;
	}

	/**
	 * The tree as the store has it now: each XNode read again, keeping its level; a removed one
	 * blank (photo) or left out. With {@code added}, under an XNode shown with its children, the
	 * instances put under it since then follow those shown.
	 */
	private static XNode[] tree( Command c, XNode[] xs, boolean photo, boolean added )
	{
		List<XNode> l = new ArrayList<XNode>();
		// the XNodes shown with their children whose subtree is being read: UUID, then the children shown
		java.util.Deque<List<String>> open = new java.util.ArrayDeque<List<String>>();
		for( int i = 0; i <= xs.length; i++ )
		{
			int level = i < xs.length ? last( xs[i] ).Level : Integer.MIN_VALUE;
			while( added && !open.isEmpty() && Integer.parseInt( open.peek().get( 1 ) ) >= level )
				added( c, open.pop(), l );
			if( i == xs.length )
				break;
			String id = Store.hex( last( xs[i] ).UUID );
			if( !open.isEmpty() )
				open.peek().add( id );
			XNode n = c.store.xnode( c.session, id );
			if( n != null )
				l.add( level( n, level ) );
			else if( photo )
				l.add( new XNode( "", xs[i].Type, xs[i].Environment, xs[i].Nodes ) );
			if( n != null && i + 1 < xs.length && last( xs[i + 1] ).Level == level + 1 )
				open.push( new ArrayList<String>( java.util.Arrays.asList( id, String.valueOf( level ) ) ) );
		}
		return l.toArray( new XNode[l.size()] );
	}

	/** Adds the instances now under the XNode shown (UUID, level, children shown) that it did not show. */
	private static void added( Command c, List<String> shown, List<XNode> out )
	{
		for( Link k : c.store.links( c.session, "instance" ) )
			if( k.father.equals( reference( c, shown.get( 0 ) ) ) && !shown.subList( 2, shown.size() ).contains( k.uuid ) )
				out.add( level( Handlers.xnode( c, k.uuid ), Integer.parseInt( shown.get( 1 ) ) + 1 ) );
	}

	// ---- instance tree

	/**
	 * Params: 0 the XNode to expand, 2 the depth (-1: all), 4 the document mode (documents when
	 * positive with one of its four low bits set), 5 whether states are wanted. Results: the
	 * children depth first with their levels, "result1" their states, "result2" the state of the
	 * XNode expanded.
	 */
	private static void expand( Command c )
	{
		XNode parent = c.param( "Param0", XNode.class );
		String id = Handlers.main( c, parent );
		int depth = c.param( "Param2", Integer.class ), docMode = c.param( "Param4", Integer.class );
		// Param3 1 on a product: its filters apply (no depth given: all levels); Param1 0 (DMU
		// mode) gives the instances found only.
		boolean filter = c.has( "Param3" ) && Integer.valueOf( 1 ).equals( c.params.get( "Param3" ) ) && obj( c, id ).type.equals( PRC );
		List<XNode> out = new ArrayList<XNode>();
		children( c, reference( c, id ), last( parent ).Level + 1, depth == 0 ? filter ? -1 : 1 : depth, docMode > 0 && ( docMode & 15 ) != 0, null, out,
			new LinkedHashSet<String>() );
		if( filter )
			out = new ArrayList<XNode>( java.util.Arrays.asList( filtered( c, id, out.toArray( new XNode[out.size()] ),
				!Integer.valueOf( 0 ).equals( c.params.get( "Param1" ) ) ) ) );
		// an instance below the product of the context: as that product's configuration filter shows it
		else if( Integer.valueOf( 1 ).equals( c.params.get( "Param3" ) ) && !ctx( c ).prc.isEmpty() )
			out = new ArrayList<XNode>( java.util.Arrays.asList( effective( c, filters( c, Store.bytes( ctx( c ).prc ) ), out.toArray( new XNode[out.size()] ) ) ) );
		int[] states = new int[out.size()];
		for( int i = 0; i < states.length; i++ )
			states[i] = state( c, Store.hex( last( out.get( i ) ).UUID ) );
		c.result( "result", new XNodeSeqStreamerLT( out.toArray( new XNode[out.size()] ) ) );
		c.result( "result1", states );
		c.result( "result2", state( c, id ) );
	}

	/** What an instance uses (its part version); any other object stands for itself. */
	static String reference( Command c, String id )
	{
		Link k = c.store.instanceOf( c.session, id );
		return k != null ? k.child : id;
	}

	/**
	 * Adds the instances under the reference (only those in {@code only} when given), each
	 * followed by its own children down to the depth, then the reference's documents when asked.
	 */
	static void children( Command c, String ref, int level, int depth, boolean docs, Set<String> only, List<XNode> out, Set<String> seen )
	{
		if( !seen.add( ref ) )
			return;
		// under a generic component: its instances and the instances of the product that are its solutions
		boolean gco = ProductEditHandlers.GCO.equals( obj( c, ref ).type );
		for( Link k : c.store.links( c.session, "instance" ) )
		{
			if( !k.father.equals( ref ) && !( gco && ProductEditHandlers.solution( c, ref, k.uuid ) ) || ( only != null && !only.contains( k.uuid ) ) )
				continue;
			XNode x = level( Handlers.xnode( c, k.uuid ), level );
			out.add( x );
			if( depth != 1 )
			{
				int before = out.size();
				children( c, k.child, level + 1, depth < 0 ? depth : depth - 1, docs, only, out, seen );
				if( out.size() > before )
					last( x ).ExpandedStatus = expandedType.EXPANDED;
			}
		}
		if( docs )
			for( Link k : c.store.links( c.session, "document" ) )
				if( k.father.equals( ref ) )
					out.add( level( Handlers.xnode( c, k.child ), level ) );
		seen.remove( ref );
	}

	/**
	 * The state the client set for the object, else removed when it does not exist, newer
	 * reference when it is an instance of a part version that has a later version, else up to date.
	 */
	static int state( Command c, String uuid )
	{
		Map<String, Integer> m = STATES.get( c.session );
		if( m != null && m.containsKey( uuid ) )
			return m.get( uuid );
		if( c.store.get( c.session, uuid ) == null )
			return REMOVED;
		return c.store.instanceOf( c.session, uuid ) != null && !latest( c, reference( c, uuid ) ).equals( reference( c, uuid ) ) ? NEWER_REFERENCE : UP_TO_DATE;
	}

	/** The part version of the highest V_version of the master of that part version; any other object itself. */
	static String latest( Command c, String version )
	{
		Obj v = obj( c, version );
		if( !v.type.equals( "ENOVIA_VPMPartVersion" ) )
			return version;
		String master = c.store.composite( version ).get( 0 ), best = version;
		for( Obj o : c.store.objects( c.session, v.type ) )
			if( c.store.composite( o.uuid ).get( 0 ).equals( master ) && o.attr( "V_version" ).compareTo( obj( c, best ).attr( "V_version" ) ) > 0 )
				best = o.uuid;
		return best;
	}

	/** The instance uses the latest version of its reference from now on. */
	private static void useLatest( Command c, XNode x )
	{
		String inst = Handlers.main( c, x );
		Link k = c.store.instanceOf( c.session, inst );
		if( k == null || latest( c, k.child ).equals( k.child ) )
			return;
		Handlers.writable( c, obj( c, inst ) );
		String nv = latest( c, k.child );
		c.store.unlink( k );
		c.store.link( "instance", inst, k.father, nv );
		List<String> nodes = new ArrayList<String>( c.store.composite( nv ) );
		nodes.add( inst );
		c.store.compose( x.Type, "VPM", nodes );
	}

	/**
	 * Lock status of an instance as the editor reads it: substatus digit 0 is 1 when its
	 * reference is locked (by ownerRef), digit 1 when the instance is (by owner); digits 2 and 3
	 * the same when the asker holds the lock (so may write them). Other objects have the generic status.
	 */
	static BOLockStatus lockStatus( Command c, String type, String uuid )
	{
		if( !INSTANCES.contains( type ) )
			return Handlers.lockStatus( c, type, uuid );
		String own = c.store.lockHolder( uuid ), ref = c.store.lockHolder( reference( c, uuid ) );
		String status = own.isEmpty() ? ref.isEmpty() ? "unlocked" : "ref_locked" : ref.isEmpty() ? "part_locked" : "refpart_locked";
		return new BOLockStatus( status, ( ref.isEmpty() ? "0" : "1" ) + ( own.isEmpty() ? "0" : "1" ) + ( ref.equals( c.user ) ? "1" : "0" )
			+ ( own.equals( c.user ) ? "1" : "0" ) + "0", own, ref );
	}

	/** The objects become the clipboard's content, as they are now. */
	private static void copy( Command c, XNode[] xs )
	{
		if( xs.length == 0 )
			throw new Failure( c.name + ": nothing to copy" );
		List<XNode> l = new ArrayList<XNode>();
		for( XNode x : xs )
			l.add( Handlers.xnode( c, Handlers.main( c, x ) ) );
		c.session.clipboard.clear();
		c.session.clipboard.addAll( l );
	}

	/** True when the reference may be used under the father: it is not the father nor one of its ancestors. */
	private static boolean underneath( Command c, String father, String ref )
	{
		if( ref.equals( father ) || obj( c, ref ).type.equals( PRC ) )
			return false;
		for( Link k : c.store.links( c.session, "instance" ) )
			if( k.child.equals( father ) && !underneath( c, k.father, ref ) )
				return false;
		return true;
	}

	/**
	 * Pastes the clipboard under the father Param0, each object as a new instance of its
	 * reference (a part version, or what a copied instance uses), {@code times} times. Result:
	 * the new instances, one level below the father.
	 */
	private static void paste( Command c, int times )
	{
		XNode parent = c.param( "Param0", XNode.class );
		Obj father = obj( c, reference( c, Handlers.main( c, parent ) ) );
		if( c.session.clipboard.isEmpty() )
			throw new Failure( "The clipboard is empty: copy or cut something first" );
		if( times < 1 )
			throw new Failure( "Cannot paste " + times + " times" );
		Handlers.writable( c, father );
		List<XNode> out = new ArrayList<XNode>();
		for( XNode x : c.session.clipboard )
		{
			String ref = reference( c, Handlers.main( c, x ) );
			Obj version = obj( c, ref );
			if( !underneath( c, father.uuid, ref ) )
				throw new Failure( version.name + " cannot be pasted under " + father.name + ": it would contain itself" );
			for( int i = 0; i < times; i++ )
				out.add( level( Handlers.xnode( c, instantiate( c, father.uuid, ref ).uuid ), last( parent ).Level + 1 ) );
		}
		c.result( "Result", new XNodeSeqStreamerLT( out.toArray( new XNode[out.size()] ) ) );
		c.result( "ResultFreezeOverride", 0 );
	}

	/**
	 * A new instance of the part version (or product) ref under the father, named after it with the
	 * next free number (V_instance_ID), at the identity position (V_matrix_1..12: its three axes, then its origin).
	 */
	static Obj instantiate( Command c, String father, String ref )
	{
		Obj version = obj( c, ref );
		String name = uniqueName( c, version.name );
		Obj inst = c.store.create( c.session, "ENOVIA_VPMItemInstance", name );
		inst.set( "V_ID", name );
		inst.set( "V_description", version.attr( "V_description" ) );
		inst.set( "V_user", c.user );
		inst.set( "V_issubstitute", "FALSE" );
		inst.set( "V_instance_ID", name.substring( name.lastIndexOf( '.' ) + 1 ) );
		for( int i = 1; i <= 12; i++ )
			inst.set( "V_matrix_" + i, i == 1 || i == 5 || i == 9 ? "1" : "0" );
		List<String> nodes = new ArrayList<String>( c.store.composite( ref ) );
		nodes.add( inst.uuid );
		c.store.compose( version.type.equals( PRC ) ? "VPMBOProductInstance" : "VPMBOPartInstance", "VPM", nodes );
		c.store.link( "instance", inst.uuid, father, ref );
		return inst;
	}

	/** The letter after the highest version of the master of that part version. */
	private static String nextVersion( Command c, String version )
	{
		String master = c.store.composite( version ).get( 0 );
		char max = 'A';
		for( Obj o : c.store.objects( c.session, "ENOVIA_VPMPartVersion" ) )
			if( c.store.composite( o.uuid ).get( 0 ).equals( master ) && o.attr( "V_version" ).length() == 1 && o.attr( "V_version" ).charAt( 0 ) > max )
				max = o.attr( "V_version" ).charAt( 0 );
		return String.valueOf( (char) ( max + 1 ) );
	}

	/** name.N with the first N no instance has. */
	private static String uniqueName( Command c, String name )
	{
		Set<String> used = new java.util.HashSet<String>();
		for( Obj o : c.store.objects( c.session, "ENOVIA_VPMItemInstance" ) )
			used.add( o.name );
		int n = 1;
		while( used.contains( name + "." + n ) )
			n++;
		return name + "." + n;
	}

	/** The current action, else an XNode without name nor nodes. */
	static XNode action( Command c )
	{
		String id = c.session.values.get( "action" );
		XNode x = id == null ? null : c.store.xnode( c.session, id );
		return x != null ? x : new XNode( "", ACTION, new Node[0] );
	}

	// ---- filters

	private static String filterName( String f )
	{
		switch( f )
		{
			case "Cfg": return "ConfigurationFilter";
			case "Attr": return "AttributeFilter";
			default: return f + "Filter";
		}
	}

	/** The filters of the PRC of the XNode Param0. */
	private static Map<String, Object> filters( Command c )
	{
		Object p = c.params.get( "Param0" );
		return filters( c, p instanceof BObjectKey ? ((BObjectKey) p).UUID : last( c.param( "Param0", XNode.class ) ).UUID );
	}

	private static Map<String, Object> filters( Command c, byte[] uuid )
	{
		return FILTERS.computeIfAbsent( c.session, k -> new HashMap<String, Map<String, Object>>() )
			.computeIfAbsent( Store.hex( uuid ), k -> new HashMap<String, Object>() );
	}

	/**
	 * The tree (depth first, PRC at level 0) as the active attribute filter of the context's PRC
	 * lets it show: the PRC, the instances matching it and the instances above those. An instance
	 * matches when each attribute given a value in the filter has, on its object of the filter's
	 * type, one of the values (equal, or starting, ending with or containing it as the operator
	 * says; '*' any characters; case ignored).
	 */
	private static XNode[] filtered( Command c, XNode[] tree )
	{
		Ctx x = ctx( c );
		return x.prc.isEmpty() ? tree : filtered( c, x.prc, tree, true );
	}

	/** The same for the PRC given; without the instances above those matching unless asked. */
	private static XNode[] filtered( Command c, String prc, XNode[] tree, boolean above )
	{
		Map<String, Object> f = filters( c, Store.bytes( prc ) );
		tree = effective( c, f, tree );
		if( !Boolean.TRUE.equals( f.get( "AttributeFilter.active" ) ) || !( f.get( "AttributeFilter" ) instanceof DescriptionFilterIDL[] ) )
			return tree;
		DescriptionFilterIDL[] filter = (DescriptionFilterIDL[]) f.get( "AttributeFilter" );
		boolean[] keep = new boolean[tree.length];
		for( int i = 0; i < tree.length; i++ )
			if( last( tree[i] ).Level == 0 || matches( c, Handlers.main( c, tree[i] ), filter ) )
				for( int j = i, level = last( tree[i] ).Level + 1; j >= 0 && ( above || j == i ); j-- )
					if( last( tree[j] ).Level < level )
					{
						keep[j] = true;
						level = last( tree[j] ).Level;
					}
		List<XNode> l = new ArrayList<XNode>();
		for( int i = 0; i < tree.length; i++ )
			if( keep[i] )
				l.add( tree[i] );
		return l.toArray( new XNode[l.size()] );
	}

	/**
	 * The tree without what the active configuration filter's modifications leave out: an
	 * instance configured by modifications (cfgadd, cfgremove) shows when one of those chosen adds
	 * it and none removes it; what lies below a hidden instance is hidden too.
	 */
	private static XNode[] effective( Command c, Map<String, Object> f, XNode[] tree )
	{
		Object v = f.get( "ConfigurationFilter" );
		if( !Boolean.TRUE.equals( f.get( "ConfigurationFilter.active" ) ) || !( v instanceof FilterValue[] ) || ((FilterValue[]) v).length == 0
			|| ((FilterValue[]) v)[0].modifs == null || ((FilterValue[]) v)[0].modifs.length == 0 )
			return tree;
		List<String> mods = java.util.Arrays.asList( ((FilterValue[]) v)[0].modifs );
		List<XNode> l = new ArrayList<XNode>();
		int hidden = Integer.MAX_VALUE;
		for( XNode x : tree )
		{
			int level = Math.abs( last( x ).Level );
			if( level > hidden )
				continue;
			hidden = Integer.MAX_VALUE;
			boolean added = false, removed = false, configured = false;
			for( Link k : level == 0 ? new ArrayList<Link>() : ConfigHandlers.operations( c, Handlers.main( c, x ) ) )
			{
				configured = true;
				if( mods.contains( obj( c, k.father ).name ) )
				{
					added |= k.kind.equals( "cfgadd" );
					removed |= k.kind.equals( "cfgremove" );
				}
			}
			if( configured && ( !added || removed ) )
				hidden = level;
			else
				l.add( x );
		}
		return l.toArray( new XNode[l.size()] );
	}

	private static boolean matches( Command c, String uuid, DescriptionFilterIDL[] filter )
	{
		for( String id : c.store.composite( uuid ) )
		{
			Obj o = c.store.get( c.session, id );
			for( DescriptionFilterIDL d : filter )
				if( o != null && o.type.equals( d.name ) && d.description != null )
					for( com.lanvebex.vpm.idl_interfaces.AttributeFilterIDL a : d.description )
					{
						boolean any = a.listOfOperand == null || a.listOfOperand.length == 0, match = false;
						String op = a.filterOperator == null ? "" : a.filterOperator.toUpperCase();
						for( int k = 0; !any && k < a.listOfOperand.length; k++ )
							match |= java.util.regex.Pattern.compile( ( op.startsWith( "END" ) || op.startsWith( "CONTAIN" ) ? ".*" : "" ) + "\\Q"
								+ a.listOfOperand[k].toString().replace( "*", "\\E.*\\Q" ) + "\\E" + ( op.startsWith( "START" ) || op.startsWith( "CONTAIN" ) ? ".*" : "" ),
								java.util.regex.Pattern.CASE_INSENSITIVE ).matcher( o.attr( a.filterAttribute.attributename ) ).matches();
						if( !any && !match )
							return false;
					}
		}
		return true;
	}

	/** The filter of that name is defined (with that value) and active on the PRC of Param0. */
	private static void define( Command c, String name, Object value )
	{
		filters( c ).put( name, value );
		filters( c ).put( name + ".active", true );
	}

	/** The value of the filter of that name on the PRC of Param0, else the one given. */
	@SuppressWarnings( "unchecked" )
	private static <T> T defined( Command c, String name, T none )
	{
		Object v = filters( c ).get( name );
		return none.getClass().isInstance( v ) ? (T) v : none;
	}

	// ---- helpers

	static Node last( XNode x )
	{
		if( x == null || x.Nodes == null || x.Nodes.length == 0 )
			throw new Failure( "An XNode without nodes was given" );
		return x.Nodes[x.Nodes.length - 1];
	}

	static XNode level( XNode x, int level )
	{
		last( x ).Level = (short) level;
		return x;
	}

	static Obj obj( Command c, String uuid )
	{
		return Handlers.obj( c, uuid );
	}

	/** The object of the XNode Param0. */
	private static Obj obj( Command c )
	{
		return obj( c, Handlers.main( c, c.param( "Param0", XNode.class ) ) );
	}

	private static Obj prc( Command c, String uuid )
	{
		Obj o = obj( c, uuid );
		if( !o.type.equals( PRC ) )
			throw new Failure( o.name + " is not a product root class" );
		return o;
	}

	private static byte[] bytes( BObjectKey k )
	{
		return k.UUID == null ? new byte[0] : k.UUID;
	}
}
