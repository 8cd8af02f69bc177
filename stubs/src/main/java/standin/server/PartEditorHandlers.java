/* Stand-in for the product-data server: the command handlers of the part editor, computed from the request
   and the store. */
package standin.server;

import com.lanvebex.enovstreamutils.XNodeStreamerLT;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.ArrayList;
import java.util.List;

import standin.server.Dispatcher.Command;
import standin.server.Dispatcher.Failure;
import standin.server.Store.Link;
import standin.server.Store.Obj;

/**
 * The part editor shows the instances under a part version as assembly relations
 * (ENOVIA_VPMAssemblyRelation); where a command the product editor shares gets one of those, or a
 * part version, the part editor's rule applies, else the handler registered before.
 */
final class PartEditorHandlers
{
	static final String AR = "ENOVIA_VPMAssemblyRelation", PV = "ENOVIA_VPMPartVersion", PM = "ENOVIA_VPMPartMaster";

	private PartEditorHandlers()
	{
	}

	static void register( Dispatcher d )
	{
		// Param0: the assembly relation, replaced by a new one under the same father that uses Param1, a part version
		// (or a master: its last version).
		shared( d, "VDPInstanceReplace", c -> {
			String inst = Handlers.main( c, c.param( "Param0", XNode.class ) );
			Link k = c.store.instanceOf( c.session, inst );
			if( k == null )
				throw new Failure( Handlers.obj( c, inst ).name + " is not an assembly relation" );
			String part = version( c, Handlers.main( c, c.param( "Param1", XNode.class ) ) );
			Obj father = Handlers.obj( c, k.father ), p = Handlers.obj( c, part );
			Handlers.writable( c, father );
			Handlers.writable( c, Handlers.obj( c, inst ) );
			if( part.equals( k.father ) || uses( c, part, k.father ) )
				throw new Failure( p.name + " cannot be used under " + father.name + ", which it uses itself" );
			c.store.remove( c.session, inst );
			c.result( "result", new XNodeStreamerLT( relation( c, instantiate( c, k.father, part ) ) ) );
			c.result( "ResultFreezeOverride", 0 );
		} );
		// The part editor reads what it changed (a lock) again in mode "read": an instance under a part version stays
		// the assembly relation it shows there.
		Dispatcher.Handler read = d.handler( "VDPGetXNode" );
		d.handle( "VDPGetXNode", c -> {
			read.run( c );
			String uuid = Store.hex( c.param( "Param0", byte[].class ) );
			Link k = c.store.instanceOf( c.session, uuid );
			if( c.string( "Param1" ).equals( "read" ) && k != null && Handlers.obj( c, k.father ).type.equals( PV ) )
				c.result( "Result", new XNodeStreamerLT( relation( c, uuid ) ) );
		} );
		// Whether an object of the type (lateType) has the identifier (and the version when given): exists 1 and its XNode.
		if( d.handler( "VDO_CheckExistence" ) == null )
			d.handle( "VDO_CheckExistence", c -> {
				String id = c.param( "id", String.class ), v = c.string( "version" );
				for( Obj o : c.store.objects( c.session, c.param( "lateType", String.class ) ) )
					if( o.attr( "V_ID" ).equals( id ) && ( v.isEmpty() || o.attr( "V_version" ).equals( v ) ) )
					{
						c.result( "exists", 1 );
						c.result( "xnode", new XNodeStreamerLT( Handlers.xnode( c, o.uuid ) ) );
						return;
					}
				c.result( "exists", 0 );
			} );
		// A new version of the part (Param0: a part version, or an assembly relation: the one it uses) made from the version Param1:
		// its attributes and structure, the next letter of the part, in work; an assembly relation then uses it.
		shared( d, "VDPInstanceNewVersionFrom", c -> {
			XNode x = c.param( "Param0", XNode.class );
			String inst = Handlers.main( c, x ), ref = version( c, inst );
			Obj from = Handlers.obj( c, Store.hex( c.param( "Param1", BObjectKey.class ).UUID ) );
			if( !from.type.equals( PV ) )
				throw new Failure( "A new version can only be made from a part version, not from the " + from.type + " " + from.name );
			Link k = c.store.instanceOf( c.session, inst );
			if( k != null )
				Handlers.writable( c, Handlers.obj( c, k.father ) );
			String master = c.store.composite( ref ).get( 0 );
			Obj nv = c.store.create( c.session, PV, Handlers.obj( c, ref ).name );
			nv.attrs.putAll( from.attrs );
			nv.set( "V_ID", Handlers.obj( c, ref ).attr( "V_ID" ) );
			nv.set( "V_version", nextVersion( c, master ) );
			nv.set( "V_status", "nls_WIP" );
			nv.set( "V_user", c.store.userId( c.user ) );
			c.store.compose( PV, "VPM", java.util.Arrays.asList( master, nv.uuid ) );
			for( Link child : c.store.links( c.session, "instance" ) )
				if( child.father.equals( from.uuid ) )
					instantiate( c, nv.uuid, child.child );
			String result = nv.uuid;
			if( k != null )
			{
				c.store.unlink( k );
				c.store.link( "instance", inst, k.father, nv.uuid );
				c.store.compose( c.store.xnodeType( c.session, inst ), "VPM", java.util.Arrays.asList( master, nv.uuid, inst ) );
				result = inst;
			}
			c.result( "result", new XNodeStreamerLT( Handlers.xnode( c, result ) ) );
		} );
		// Pasted under a part version or an assembly relation (Param0), each part of the clipboard (or the one an
		// assembly relation uses) gets a new assembly relation under it, once or Param2 times.
		shared( d, "VDPPaste", c -> paste( c, 1 ) );
		shared( d, "VDPPasteMultiple", c -> paste( c, c.param( "Param2", Integer.class ) ) );
		// The current action (an ENOVIA_AFLAction) and modification (one of the part's configured view) of each part
		// (Param0), given in Param1 and Param2 in the same order; one without nodes clears it, and so do empty
		// sequences (the reset) for every part. The assembly relations made under the part then come in by its
		// current modification.
		d.handle( "VDPSetCurrentActionMod", c -> {
			XNode[] parts = c.param( "Param0", XNode[].class ), actions = c.param( "Param1", XNode[].class ), mods = c.param( "Param2", XNode[].class );
			boolean reset = actions.length == 0 && mods.length == 0;
			if( !reset && ( actions.length != parts.length || mods.length != parts.length ) )
				throw new Failure( "One action and one modification are needed for each part" );
			for( int i = 0; i < parts.length; i++ )
			{
				String part = version( c, Handlers.main( c, parts[i] ) ), action = reset ? null : current( c, actions[i], ProductHandlers.ACTION ),
					mod = reset ? null : current( c, mods[i], "ENOVIA_EFF_MOD" );
				boolean ofPart = action != null && ProductHandlers.affected( c, action ).contains( mod );
				for( String cv : ConfigHandlers.Ecs.children( c, part, "cv" ) )
					ofPart |= ConfigHandlers.Ecs.children( c, cv, "cvmod" ).contains( mod );
				if( mod != null && !ofPart )
					throw new Failure( Handlers.obj( c, mod ).name + " is not a modification of the configuration of " + Handlers.obj( c, part ).name + " or of its action" );
				for( String[] v : new String[][] { { "action ", action }, { "mod ", mod } } )
					if( v[1] == null )
						c.session.values.remove( v[0] + part );
					else
						c.session.values.put( v[0] + part, v[1] );
			}
		} );
	}

	/** The object the XNode stands for, which must be of that type; null for an XNode without nodes. */
	private static String current( Command c, XNode x, String type )
	{
		if( x.Nodes == null || x.Nodes.length == 0 )
			return null;
		Obj o = Handlers.obj( c, Handlers.main( c, x ) );
		if( !o.type.equals( type ) )
			throw new Failure( o.name + " is not an " + type );
		return o.uuid;
	}

	private static void paste( Command c, int times )
	{
		Obj father = Handlers.obj( c, version( c, Handlers.main( c, c.param( "Param0", XNode.class ) ) ) );
		if( c.session.clipboard.isEmpty() )
			throw new Failure( "The clipboard is empty: copy something first" );
		if( times < 1 )
			throw new Failure( "Cannot paste " + times + " times" );
		Handlers.writable( c, father );
		List<XNode> out = new ArrayList<XNode>();
		for( XNode x : c.session.clipboard )
		{
			String part = version( c, Handlers.main( c, x ) );
			if( part.equals( father.uuid ) || uses( c, part, father.uuid ) )
				throw new Failure( Handlers.obj( c, part ).name + " cannot be pasted under " + father.name + ", which it uses itself" );
			for( int i = 0; i < times; i++ )
				out.add( relation( c, instantiate( c, father.uuid, part ) ) );
		}
		c.result( "Result", new com.lanvebex.enovstreamutils.XNodeSeqStreamerLT( out.toArray( new XNode[out.size()] ) ) );
		c.result( "ResultFreezeOverride", 0 );
	}

	/** A new assembly relation under the father using the part, named after the part with the next free number (in the father's current modification). */
	static String instantiate( Command c, String father, String part )
	{
		Obj p = Handlers.obj( c, part );
		int n = 1;
		for( Link k : c.store.links( c.session, "instance" ) )
			if( k.child.equals( part ) )
				n++;
		Obj inst = c.store.create( c.session, AR, p.name + "." + n );
		inst.set( "V_ID", inst.name );
		inst.set( "V_user", c.store.userId( c.user ) );
		c.store.link( "instance", inst.uuid, father, part );
		if( c.session.values.containsKey( "mod " + father ) )
			c.store.link( "cfgadd", "-", c.session.values.get( "mod " + father ), inst.uuid );
		List<String> nodes = new ArrayList<String>( c.store.composite( part ) );
		nodes.add( inst.uuid );
		c.store.compose( AR, "VPM", nodes );
		return inst.uuid;
	}

	/** Registers the part editor's handler, which leaves what it does not concern to the handler registered before. */
	private static void shared( Dispatcher d, String name, Dispatcher.Handler h )
	{
		Dispatcher.Handler before = d.handler( name );
		d.handle( name, before == null ? h : c -> {
			Object p = c.params.get( "Param0" );
			if( p instanceof XNode && ( AR.equals( ((XNode) p).Type ) || PV.equals( ((XNode) p).Type ) ) )
				h.run( c );
			else
				before.run( c );
		} );
	}

	/** The part version an object stands for: what an instance uses, the last version of a master, else itself. */
	static String version( Command c, String uuid )
	{
		Link k = c.store.instanceOf( c.session, uuid );
		if( k != null )
			return k.child;
		Obj o = Handlers.obj( c, uuid );
		if( !o.type.equals( PM ) )
			return uuid;
		Obj last = null;
		for( Obj v : c.store.objects( c.session, PV ) )
			if( c.store.composite( v.uuid ).get( 0 ).equals( uuid ) && ( last == null || v.attr( "V_version" ).compareTo( last.attr( "V_version" ) ) > 0 ) )
				last = v;
		if( last == null )
			throw new Failure( "The part " + o.name + " has no version" );
		return last.uuid;
	}

	/** Whether the part version uses the other, directly or below. */
	static boolean uses( Command c, String part, String other )
	{
		for( Link k : c.store.links( c.session, "instance" ) )
			if( k.father.equals( part ) && ( k.child.equals( other ) || uses( c, k.child, other ) ) )
				return true;
		return false;
	}

	static XNode relation( Command c, String instance )
	{
		XNode x = Handlers.xnode( c, instance );
		x.Type = x.Nodes[x.Nodes.length - 1].Type = AR;
		return x;
	}

	/** The letter after the highest version of the master's part versions. */
	private static String nextVersion( Command c, String master )
	{
		char max = 'A';
		for( Obj o : c.store.objects( c.session, PV ) )
			if( c.store.composite( o.uuid ).get( 0 ).equals( master ) && o.attr( "V_version" ).length() == 1 && o.attr( "V_version" ).charAt( 0 ) > max )
				max = o.attr( "V_version" ).charAt( 0 );
		return String.valueOf( (char) ( max + 1 ) );
	}
}
