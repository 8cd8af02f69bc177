/* Stand-in for the product-data server: the command handlers of configuration (jobs CF-*),
   computed from the request and the store. */
package standin.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.server.Dispatcher.Command;
import standin.server.Dispatcher.Failure;
import standin.server.Store.Obj;
import standin.server.XmlComm.Rec;

/**
 * Configuration data in the store: modifications are objects of type ENOVIA_EFF_MOD with their
 * effectivity in the attribute "eff"; a modification adds an item (instance) to the configuration
 * or removes it from there by a link of kind "cfgadd" or "cfgremove" from the modification to the
 * item. An effectivity is written "domain:from-to,from-/domain:..." (units, an empty end is open).
 * The effectivity of an item is the one of the modifications adding it less the one of those
 * removing it (no operation: not configured, effective everywhere); its computed effectivity is
 * that one within the computed effectivity of the instances of its father.
 */
final class ConfigHandlers
{
	static final String MOD = "ENOVIA_EFF_MOD";

	static void register( Dispatcher d )
	{
		d.handle( "CfgGetConfigTree", ConfigHandlers::configTree );
		d.handle( "CfgDetachModification", ConfigHandlers::detach );
	}

	// ---- effectivities

	/** Per domain, sorted disjoint intervals {from, to}; to is Integer.MAX_VALUE when open. */
	static final class Eff
	{
		final Map<String, List<int[]>> domains = new LinkedHashMap<String, List<int[]>>();

		static Eff parse( String text )
		{
			Eff e = new Eff();
			for( String d : Store.list( text, "/" ) )
			{
				int colon = d.indexOf( ':' );
				List<int[]> l = e.domain( d.substring( 0, colon ) );
				for( String iv : Store.list( d.substring( colon + 1 ), "," ) )
				{
					String[] ft = iv.split( "-", -1 );
					l.add( new int[] { Integer.parseInt( ft[0] ), ft[1].isEmpty() ? Integer.MAX_VALUE : Integer.parseInt( ft[1] ) } );
				}
			}
			return e.normal();
		}

		List<int[]> domain( String name )
		{
			return domains.computeIfAbsent( name, k -> new ArrayList<int[]>() );
		}

		/** Sorts and merges the intervals of each domain. */
		Eff normal()
		{
			for( List<int[]> l : domains.values() )
			{
				l.sort( ( a, b ) -> Integer.compare( a[0], b[0] ) );
				for( int i = 1; i < l.size(); i++ )
					if( (long) l.get( i )[0] <= (long) l.get( i - 1 )[1] + 1 )
					{
						l.get( i - 1 )[1] = Math.max( l.get( i - 1 )[1], l.get( i )[1] );
						l.remove( i-- );
					}
			}
			return this;
		}

		Eff union( Eff o )
		{
			for( Map.Entry<String, List<int[]>> e : o.domains.entrySet() )
				for( int[] iv : e.getValue() )
					domain( e.getKey() ).add( iv.clone() );
			return normal();
		}

		/** This effectivity where o is not, domain by domain. */
		Eff minus( Eff o )
		{
			for( Map.Entry<String, List<int[]>> e : domains.entrySet() )
				for( int[] cut : o.domains.containsKey( e.getKey() ) ? o.domains.get( e.getKey() ) : new ArrayList<int[]>() )
				{
					List<int[]> l = new ArrayList<int[]>();
					for( int[] iv : e.getValue() )
					{
						if( iv[0] < cut[0] )
							l.add( new int[] { iv[0], Math.min( iv[1], cut[0] - 1 ) } );
						if( cut[1] != Integer.MAX_VALUE && iv[1] > cut[1] )
							l.add( new int[] { Math.max( iv[0], cut[1] + 1 ), iv[1] } );
					}
					e.setValue( l );
				}
			return this;
		}

		/** This effectivity within o, for the domains of o; the other domains are kept. */
		Eff within( Eff o )
		{
			for( Map.Entry<String, List<int[]>> e : o.domains.entrySet() )
			{
				List<int[]> l = new ArrayList<int[]>();
				for( int[] a : domains.containsKey( e.getKey() ) ? domains.get( e.getKey() ) : e.getValue() )
					for( int[] b : e.getValue() )
						if( Math.max( a[0], b[0] ) <= Math.min( a[1], b[1] ) )
							l.add( new int[] { Math.max( a[0], b[0] ), Math.min( a[1], b[1] ) } );
				domains.put( e.getKey(), l );
			}
			return normal();
		}

		static String text( List<int[]> l )
		{
			StringBuilder s = new StringBuilder();
			for( int[] iv : l )
				s.append( s.length() > 0 ? "," : "" ).append( iv[0] ).append( '-' ).append( iv[1] == Integer.MAX_VALUE ? "" : String.valueOf( iv[1] ) );
			return s.toString();
		}

		public String toString()
		{
			StringBuilder s = new StringBuilder();
			for( Map.Entry<String, List<int[]>> e : domains.entrySet() )
				s.append( s.length() > 0 ? "/" : "" ).append( e.getKey() ).append( ':' ).append( text( e.getValue() ) );
			return s.toString();
		}

		/** One spec object {domain, effectivity} per domain. */
		Rec[] recs()
		{
			List<Rec> l = new ArrayList<Rec>();
			for( Map.Entry<String, List<int[]>> e : domains.entrySet() )
				l.add( new Rec( "CfgSODomainEffectivity" ).set( "domain", e.getKey() ).set( "effectivity", e.getValue().isEmpty() ? "none" : text( e.getValue() ) ) );
			return l.toArray( new Rec[l.size()] );
		}
	}

	// ---- operations of modifications on items

	/** The links adding (cfgadd) or removing (cfgremove) the item, in store order. */
	static List<Store.Link> operations( Command c, String item )
	{
		List<Store.Link> l = new ArrayList<Store.Link>();
		for( Store.Link k : c.store.links( c.session, null ) )
			if( k.child.equals( item ) && ( k.kind.equals( "cfgadd" ) || k.kind.equals( "cfgremove" ) ) )
				l.add( k );
		return l;
	}

	static String operation( Store.Link k )
	{
		return k.kind.equals( "cfgadd" ) ? "ADD" : "REMOVE";
	}

	/** The effectivity of the item, null when no modification configures it. */
	static Eff simple( Command c, String item )
	{
		List<Store.Link> ops = operations( c, item );
		if( ops.isEmpty() )
			return null;
		Eff add = new Eff(), remove = new Eff();
		for( Store.Link k : ops )
			( k.kind.equals( "cfgadd" ) ? add : remove ).union( Eff.parse( Handlers.obj( c, k.father ).attr( "eff" ) ) );
		return add.minus( remove );
	}

	/** The effectivity of the item within the ones of the instances of its father, null when none restricts it. */
	static Eff computed( Command c, String item, int depth )
	{
		Eff own = simple( c, item );
		Store.Link inst = c.store.instanceOf( c.session, item );
		if( inst == null || depth > 32 )
			return own;
		Eff father = null;
		for( Store.Link k : c.store.links( c.session, "instance" ) )
			if( k.child.equals( inst.father ) )
			{
				Eff e = computed( c, k.uuid, depth + 1 );
				if( e == null )
					return own;
				father = father == null ? e : father.union( e );
			}
		return father == null ? own : own == null ? father : own.within( father );
	}

	// ---- handlers

	/** CfgGetConfigTree(uid): "tree" {computedEffectivity, information, simpleEffectivity {effectivity, directEffectivity, history}, unsolvedOperation}. */
	private static void configTree( Command c )
	{
		Obj item = Handlers.obj( c, Store.hex( c.param( "uid", byte[].class ) ) );
		List<Store.Link> ops = operations( c, item.uuid );
		Rec tree = new Rec( "CfgSOConfigTree" );
		if( ops.isEmpty() )
		{
			tree.set( "information", item.name + " is not configured" );
			c.result( "tree", tree );
			return;
		}
		List<Rec> history = new ArrayList<Rec>();
		List<String> unsolved = new ArrayList<String>();
		StringBuilder direct = new StringBuilder();
		for( Store.Link k : ops )
		{
			Obj mod = Handlers.obj( c, k.father );
			history.add( new Rec( "CfgSOOperation" ).set( "operation", operation( k ) ).set( "modName", mod.name )
				.set( "modUid", Store.bytes( mod.uuid ) ) );
			direct.append( direct.length() == 0 ? "" : k.kind.equals( "cfgadd" ) ? " + " : " - " ).append( mod.name );
			if( mod.attr( "eff" ).isEmpty() )
				unsolved.add( operation( k ) + " " + mod.name );
		}
		tree.set( "simpleEffectivity", new Rec( "CfgSOSimpleEffectivity" ).set( "effectivity", simple( c, item.uuid ).recs() )
			.set( "directEffectivity", direct.toString() ).set( "history", history.toArray( new Rec[history.size()] ) ) );
		tree.set( "computedEffectivity", new Rec( "CfgSOComputedEffectivity" ).set( "effectivity", computed( c, item.uuid, 0 ).recs() ) );
		if( !unsolved.isEmpty() )
			tree.set( "unsolvedOperation", unsolved.toArray( new String[unsolved.size()] ) );
		c.result( "tree", tree );
	}

	/** CfgDetachModification(uid, moduid): "status" 0 detached, 1 item not locked, 2 locked by another user. */
	private static void detach( Command c )
	{
		Obj item = Handlers.obj( c, Store.hex( c.param( "uid", byte[].class ) ) );
		Obj mod = Handlers.obj( c, Store.hex( c.param( "moduid", byte[].class ) ) );
		String holder = c.store.lockHolder( item.uuid );
		int status = holder.isEmpty() ? 1 : !holder.equals( c.user ) ? 2 : 0;
		if( status == 0 && c.store.unlink( "cfgadd", mod.uuid, item.uuid ) == 0 )
			throw new Failure( mod.name + " does not add " + item.name );
		c.result( "status", status );
	}
}
