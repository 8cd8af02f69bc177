/* Stand-in for the product-data server: the generic command handlers (objects, locks, status, save),
   computed from the request and the store. */
package standin.server;

import com.lanvebex.enovstreamutils.BOLockStatusSeqStreamerLT;
import com.lanvebex.enovstreamutils.BOLockStatusStreamerLT;
import com.lanvebex.enovstreamutils.BObjectKeySeqStreamerLT;
import com.lanvebex.enovstreamutils.XNodeSeqStreamerLT;
import com.lanvebex.enovstreamutils.XNodeStreamerLT;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.LockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import standin.server.Dispatcher.Command;
import standin.server.Dispatcher.Failure;
import standin.server.Store.Obj;

/**
 * Parameters are "Param0", "Param1"... as the callers set them. The XNode of an object is keyed by
 * the UUID of its last node; its status is the V_status of the last node that has one. Attributes
 * the server keeps itself (lock holder, status, owner, version) are not changed by updates.
 */
final class Handlers
{
	private static final List<String> KEPT = Arrays.asList( "lockUser", "V_status", "V_user", "V_version" );

	static void register( Dispatcher d )
	{
		d.handle( "VDPGetXNode", c -> c.result( "Result",
			new XNodeStreamerLT( xnode( c, Store.hex( c.param( "Param0", byte[].class ) ) ) ) ) );
		d.handle( "VDO_GetXNodes", c -> {
			List<XNode> l = new ArrayList<XNode>();
			for( BObjectKey k : c.param( "Param0", BObjectKey[].class ) )
				l.add( xnode( c, Store.hex( k.UUID ) ) );
			c.result( "result", new XNodeSeqStreamerLT( l.toArray( new XNode[l.size()] ) ) );
		} );
		d.handle( "VDPUpdateXNode", Handlers::update );
		d.handle( "VDPRemoveXNodes", Handlers::remove );
		// 1 when the user may update the object, -1 when one of its nodes is locked by another user.
		d.handle( "VDO_IsUpdatable", c -> {
			XNode x = c.param( "Param0", XNode.class );
			main( c, x );
			int r = 1;
			for( Node n : x.Nodes )
			{
				String holder = c.store.lockHolder( Store.hex( n.UUID ) );
				if( !holder.isEmpty() && !holder.equals( c.user ) )
					r = -1;
			}
			c.result( "Result0", r );
		} );
		d.handle( "VDPGetLockStatus2", c -> {
			List<BOLockStatus> l = new ArrayList<BOLockStatus>();
			for( BObjectKey k : c.param( "Param0", BObjectKey[].class ) )
				l.add( lockStatus( c, k.object_type, obj( c, Store.hex( k.UUID ) ).uuid ) );
			c.result( "Result", new BOLockStatusSeqStreamerLT( l.toArray( new BOLockStatus[l.size()] ) ) );
		} );
		d.handle( "VDPGetValidLockTransitions", Handlers::lockTransitions );
		d.handle( "VDPGetLockTransitions", Handlers::lockTransitions );
		d.handle( "VDPApplyLockTransition", Handlers::applyLockTransition );
		d.handle( "VDPUnlock", c -> {
			String id = main( c, c.param( "Param0", XNode.class ) );
			if( !c.store.lockHolder( id ).isEmpty() )
				setLock( c, id, false );
			c.result( "Result", LockStatus._UNLOCKED );
		} );
		d.handle( "VDPGetTransitions", c -> {
			Obj o = transitionObj( c, c.param( "Param0", XNode.class ) );
			c.result( "Result", c.store.transitions( o.type, status( c, o ) ).keySet().toArray( new String[0] ) );
		} );
		d.handle( "VDPApplyTransition", Handlers::applyTransition );
		d.handle( "VDPGetLongName", c -> {
			BObjectKey k = c.param( "Param0", BObjectKey.class );
			Obj o = obj( c, Store.hex( k.UUID ) );
			Obj s = statusObj( c, xnode( c, o.uuid ) );
			String id = o.attr( "V_ID" ).isEmpty() ? o.name : o.attr( "V_ID" );
			c.result( "Result", String.join( " ", id, s.attr( "V_version" ), s.attr( "V_status" ) ).trim().replaceAll( "  +", " " ) );
		} );
		d.handle( "VDSFlushCache", c -> {
			c.result( "result", c.session.cache.size() );
			c.session.cache.clear();
		} );
		d.handle( "VDSisSaveNeeded", c -> c.result( "result", c.session.isSaveNeeded() ) );
		d.handle( "VDSSave", c -> c.result( "result", c.store.save( c.session ) ) );
		d.handle( "VDO_GetCurrentUser", c -> c.result( "currentuser", c.user ) );
		d.handle( "VDO_SetProject", c -> {
			String p = c.param( "currentproject", String.class );
			if( !c.store.projects.contains( p ) )
				throw new Failure( "Unknown project " + p );
			c.session.project = p;
		} );
	}

	static Obj obj( Command c, String uuid )
	{
		Obj o = c.store.get( c.session, uuid );
		if( o == null )
			throw new Failure( "No object with UUID " + uuid );
		return o;
	}

	static XNode xnode( Command c, String uuid )
	{
		XNode x = c.store.xnode( c.session, uuid );
		if( x == null )
			throw new Failure( "No object with UUID " + uuid );
		return x;
	}

	/** UUID of the XNode's main (last) node, which must exist. */
	static String main( Command c, XNode x )
	{
		if( x.Nodes == null || x.Nodes.length == 0 )
			throw new Failure( c.name + ": XNode " + x.Name + " has no node" );
		return obj( c, Store.hex( x.Nodes[x.Nodes.length - 1].UUID ) ).uuid;
	}

	/** The object holding the status of the XNode: its last node with a V_status. */
	static Obj statusObj( Command c, XNode x )
	{
		Obj main = obj( c, main( c, x ) );
		for( int i = x.Nodes.length - 1; i >= 0; i-- )
		{
			Obj o = c.store.get( c.session, Store.hex( x.Nodes[i].UUID ) );
			if( o != null && !o.attr( "V_status" ).isEmpty() )
				return o;
		}
		return main;
	}

	/**
	 * The object a transition of the XNode applies to: an instance itself (its reference has a
	 * transition of its own), else the one holding its status.
	 */
	static Obj transitionObj( Command c, XNode x )
	{
		Obj main = obj( c, main( c, x ) );
		return c.store.instanceOf( c.session, main.uuid ) != null ? main : statusObj( c, x );
	}

	/** The object's V_status; an instance that has none yet is in work. */
	static String status( Command c, Obj o )
	{
		return o.attr( "V_status" ).isEmpty() && c.store.instanceOf( c.session, o.uuid ) != null ? "nls_WIP" : o.attr( "V_status" );
	}

	/** Fails when another user holds the lock of the object. */
	static void writable( Command c, Obj o )
	{
		String holder = c.store.lockHolder( o.uuid );
		if( !holder.isEmpty() && !holder.equals( c.user ) )
			throw new Failure( o.name + " is locked by " + holder );
	}

	private static void update( Command c )
	{
		XNode x = c.param( "Param0", XNode.class );
		for( Node n : x.Nodes )
			writable( c, obj( c, Store.hex( n.UUID ) ) );
		for( Node n : x.Nodes )
		{
			Obj o = obj( c, Store.hex( n.UUID ) );
			for( ProductAttribute a : n.AttributeList == null ? new ProductAttribute[0] : n.AttributeList )
				if( !KEPT.contains( a.Name ) && !o.attr( a.Name ).equals( ProductAttribute.stringOf( a.Value ) ) )
					( o = c.store.edit( c.session, o.uuid ) ).attrs.put( a.Name, a.Value );
		}
		c.result( "Result", new XNodeStreamerLT( xnode( c, main( c, x ) ) ) );
		c.result( "ResultFreezeOverride", 0 );
	}

	private static void remove( Command c )
	{
		XNode[] xs = c.param( "Param0", XNode[].class );
		List<BObjectKey> keys = new ArrayList<BObjectKey>();
		for( XNode x : xs )
		{
			Obj o = obj( c, main( c, x ) );
			writable( c, o );
			for( Store.Link k : c.store.links( c.session, "instance" ) )
				if( k.child.equals( o.uuid ) )
					throw new Failure( o.name + " is used by instance " + obj( c, k.uuid ).name );
			keys.add( new BObjectKey( x.Type, Store.bytes( o.uuid ) ) );
		}
		for( BObjectKey k : keys )
			c.store.remove( c.session, Store.hex( k.UUID ) );
		c.result( "result", new BObjectKeySeqStreamerLT( keys.toArray( new BObjectKey[keys.size()] ) ) );
		c.result( "ResultFreezeOverride", 0 );
	}

	/**
	 * Lock status of the object as the XNode type shows it: part versions "ref_locked" (by the
	 * user) or "other_ref_locked"; part instances combine their own lock and their reference's
	 * ("part_locked", "ref_locked", "refpart_locked"); others "locked". First substatus digit 1 when
	 * the object is locked, second when its reference is.
	 */
	static BOLockStatus lockStatus( Command c, String type, String uuid )
	{
		String own = c.store.lockHolder( uuid );
		Store.Link inst = c.store.instanceOf( c.session, uuid );
		String ref = inst == null ? "" : c.store.lockHolder( inst.child );
		String status;
		if( "ENOVIA_VPMPartVersion".equals( type ) )
			status = own.isEmpty() ? "unlocked" : own.equals( c.user ) ? "ref_locked" : "other_ref_locked";
		else if( "VPMBOPartInstance".equals( type ) )
			status = own.isEmpty() ? ref.isEmpty() ? "unlocked" : "ref_locked" : ref.isEmpty() ? "part_locked" : "refpart_locked";
		else
			status = own.isEmpty() ? "unlocked" : "locked";
		return new BOLockStatus( status, ( own.isEmpty() ? "0" : "1" ) + ( ref.isEmpty() ? "0" : "1" ) + "000", own, ref );
	}

	private static void lockTransitions( Command c )
	{
		String holder = c.store.lockHolder( main( c, c.param( "Param0", XNode.class ) ) );
		c.result( "Result", holder.isEmpty() ? new String[] { "lock_bobj" } : holder.equals( c.user ) ? new String[] { "unlock_bobj" } : new String[0] );
	}

	private static void setLock( Command c, String uuid, boolean lock )
	{
		Obj o = obj( c, uuid );
		writable( c, o );
		if( !lock && c.store.lockHolder( uuid ).isEmpty() )
			throw new Failure( o.name + " is not locked" );
		c.store.setLock( uuid, lock ? c.user : "" );
	}

	private static void applyLockTransition( Command c )
	{
		XNode x = c.param( "Param0", XNode.class );
		String t = c.param( "Param1", String.class ), id = main( c, x );
		if( !t.equals( "lock_bobj" ) && !t.equals( "unlock_bobj" ) )
			throw new Failure( "Unknown lock transition " + t );
		setLock( c, id, t.equals( "lock_bobj" ) );
		// a part version is locked with its master, whose node then shows the holder too
		if( "ENOVIA_VPMPartVersion".equals( x.Type ) && x.Nodes.length > 1 )
			c.store.setLock( Store.hex( x.Nodes[0].UUID ), t.equals( "lock_bobj" ) ? c.user : "" );
		c.result( "Result", new BOLockStatusStreamerLT( lockStatus( c, x.Type, id ) ) );
	}

	private static void applyTransition( Command c )
	{
		XNode x = c.param( "Param0", XNode.class );
		String t = c.param( "Param1", String.class );
		Obj o = transitionObj( c, x );
		Map<String, String> all = c.store.transitions( o.type, status( c, o ) );
		if( !all.containsKey( t ) )
			throw new Failure( "Transition " + t + " is not allowed from status " + status( c, o ) + " of " + o.name );
		writable( c, o );
		c.store.edit( c.session, o.uuid ).set( "V_status", all.get( t ) );
		// answered with the nodes sent: the class editor sends a specification's own node and pairs the answer's first node with its class
		XNode r = xnode( c, main( c, x ) );
		if( x.Nodes.length < r.Nodes.length )
			r = new XNode( r.Name, r.Type, java.util.Arrays.copyOfRange( r.Nodes, r.Nodes.length - x.Nodes.length, r.Nodes.length ) );
		c.result( "Result", new XNodeStreamerLT( r ) );
	}
}
