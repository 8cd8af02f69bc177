/* Stand-in for the product-data server: the command handlers of search, navigator, filters and queries,
   computed from the request and the store. */
package standin.server;

import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.enovstreamutils.CompoundQueryObjectSeqStreamerLT;
import com.lanvebex.enovstreamutils.DescriptionIDLSeqStreamerLT;
import com.lanvebex.enovstreamutils.QueryResultLT;
import com.lanvebex.enovstreamutils.QueryRow;
import com.lanvebex.enovstreamutils.VisibleSearchInfoSeqStreamerLT;
import com.lanvebex.enovstreamutils.XNodeSeqStreamerLT;
import com.lanvebex.enovstreamutils.XNodeStreamerLT;
import com.lanvebex.vpm.idl_interfaces.AttributeFilterIDL;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.DescriptionFilterIDL;
import com.lanvebex.vpm.idl_interfaces.GeneralFilter;
import com.lanvebex.vpm.idl_interfaces.GeneralFilterHelper;
import com.lanvebex.vpm.idl_interfaces.GeneralPredicate;
import com.lanvebex.vpm.idl_interfaces.GeneralPredicateHelper;
import com.lanvebex.vpm.idl_interfaces.TYP_ListOfDescriptionFilterIDLHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.DescriptionIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.VPM_Query.VisibleSearchInfo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.server.Dispatcher.Command;
import standin.server.Dispatcher.Failure;
import standin.server.Store.Obj;

/**
 * Query types are the XNode types of the store's objects (a composite's type, with the types of
 * its nodes as simple objects, else the object's type alone) and the types the seed gives attributes
 * (alone), in the environment "VPM". The
 * attributes of an object type are those the seed gives it, else those its objects carry, all text (vpmtype 10, default length), visible and
 * queriable. Filters: one DescriptionFilterIDL per simple object; the attribute filters of one line
 * must all hold, and one line must hold (LASTVERSION and LOCKEDOBJECTS hold for every line). Result
 * rows give the values of every attribute of every simple object, in the order of the attribute
 * lists, sorted by object name; fetched queries are cut into pages of the size asked.
 */
final class SearchHandlers
{
	static final String ENV = "VPM";
	static final short TEXT = 10;

	/** Page size of each user's last fetched query. */
	private static final Map<String, Integer> pageSizes = new HashMap<String, Integer>();

	static void register( Dispatcher d )
	{
		d.handle( "VDQ_getCompoundObjectsList", c -> c.result( "result",
			new CompoundQueryObjectSeqStreamerLT( queryTypes( c ).values().toArray( new CompoundQueryObject[0] ) ) ) );
		d.handle( "VDQ_getVisibleEntities", SearchHandlers::visibleEntities );
		d.handle( "VDO_GetAttributeList", c -> c.result( "result",
			new DescriptionIDLSeqStreamerLT( descriptions( c, c.param( "Param1", CompoundQueryObject.class ) ) ) ) );
		d.handle( "VDO_GetBaseType", c -> c.result( "result", baseType( c, c.param( "Param0", String.class ) ) ) );
		d.handle( "VDQ_SelectCount", c -> c.result( "result", (double) matches( c ).size() ) );
		d.handle( "RECOVER_OBJ", SearchHandlers::recover );
		d.handle( "Archive_Delete", c -> {
			Obj o = Handlers.obj( c, Handlers.main( c, c.param( "Param0", XNode.class ) ) );
			if( !o.type.equals( BACKUP ) )
				throw new Failure( o.name + " is no archived object" );
			c.store.remove( c.session, o.uuid );
		} );
		d.handle( "ECS_deleteModification", c -> {
			Obj o = Handlers.obj( c, Store.hex( c.param( "ENOVIA_EFF_MOD", BObjectKey.class ).UUID ) );
			if( !o.type.equals( "ENOVIA_EFF_MOD" ) )
				throw new Failure( o.name + " is no modification" );
			Handlers.writable( c, o );
			c.store.remove( c.session, o.uuid );
		} );
		d.handle( "VDPGetListOfAuthorizedExternalSites", c -> c.result( "Param1", sites( c, c.param( "Param0", XNode[].class ) ).toArray( new String[0] ) ) );
		d.handle( "VDPSetSiteOwner", c -> {
			XNode[] xs = c.param( "Param0", XNode[].class );
			String site = c.param( "Param1", String.class );
			if( !sites( c, xs ).contains( site ) )
				throw new Failure( "Site " + site + " may not own these objects" );
			for( XNode x : xs )
			{
				Obj o = Handlers.obj( c, Handlers.main( c, x ) );
				Handlers.writable( c, o );
				c.store.edit( c.session, o.uuid ).set( SITE, site );
			}
		} );
		d.handle( "VDPInstanceExpandTreeForDMU", SearchHandlers::dmu );
		d.handle( "VDQ_InitFetchedQuery", SearchHandlers::initFetched );
		d.handle( "VDQ_ExecuteFetchedQuery", SearchHandlers::executeFetched );

		// Compound filters: the general predicate set on a product keeps, of the items
		// its expand gives, those it holds for (the product editor's filters keep it too).
		Dispatcher.Handler setPredicate = d.handler( "VDPFilter_setGeneralPredicate" );
		d.handle( "VDPFilter_setGeneralPredicate", c -> {
			if( setPredicate != null )
				setPredicate.run( c );
			predicates.put( c.user + " " + Store.hex( c.param( "Param0", BObjectKey.class ).UUID ), c.param( "Param1", GeneralPredicate.class ) );
		} );
		Dispatcher.Handler expand = d.handler( "VDPInstanceExpandTreeWithDoc" );
		if( expand != null )
			d.handle( "VDPInstanceExpandTreeWithDoc", c -> {
				expand.run( c );
				XNode from = c.param( "Param0", XNode.class );
				GeneralPredicate p = from.Nodes.length == 0 ? null : predicates.get( c.user + " " + Store.hex( from.Nodes[0].UUID ) );
				if( p == null || !( c.results.get( "result" ) instanceof XNodeSeqStreamerLT ) )
					return;
				List<XNode> kept = new ArrayList<XNode>();
				for( XNode x : (XNode[]) ((XNodeSeqStreamerLT) c.results.get( "result" )).getObject() )
					if( holds( c, p, x ) )
						kept.add( x );
				c.result( "result", new XNodeSeqStreamerLT( kept.toArray( new XNode[0] ) ) );
			} );
	}

	/** The general predicate set on each user's products. */
	private static final Map<String, GeneralPredicate> predicates = new HashMap<String, GeneralPredicate>();

	/** The predicate holds for the item: its filters (attribute filters only), joined by its operator (SINGLE, AND, OR). */
	private static boolean holds( Command c, GeneralPredicate p, XNode x )
	{
		boolean first = holds( c, p.FirstPredicateType, p.FirstPredicate, x );
		String op = p.Operator.toUpperCase();
		if( op.equals( "SINGLE" ) )
			return first;
		boolean second = holds( c, p.SecondPredicateType, p.SecondPredicate, x );
		if( op.equals( "AND" ) )
			return first && second;
		if( op.equals( "OR" ) )
			return first || second;
		throw new Failure( "Unknown predicate operator " + p.Operator );
	}

	/** A predicate, or a filter: the item has a node of each type the filter has criteria on, and they hold as in a query. */
	private static boolean holds( Command c, String type, org.omg.CORBA.Any a, XNode x )
	{
		if( type.equals( "Predicate" ) )
			return holds( c, GeneralPredicateHelper.extract( a ), x );
		GeneralFilter f = GeneralFilterHelper.extract( a );
		if( !f.Type.equals( "AttributeFilter" ) && !f.Type.equals( "DisciplineFilter" ) )
			throw new Failure( f.Type + " predicates are not applied by this server" );
		DescriptionFilterIDL[] filters = TYP_ListOfDescriptionFilterIDLHelper.extract( f.SimpleFilter );
		List<Obj> nodes = new ArrayList<Obj>();
		List<String> types = new ArrayList<String>();
		for( com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node n : x.Nodes )
		{
			Obj o = c.store.get( c.session, Store.hex( n.UUID ) );
			if( o != null )
			{
				nodes.add( o );
				types.add( o.type );
			}
		}
		for( DescriptionFilterIDL d : filters )
			if( d.description.length > 0 && !types.contains( d.name ) )
				return false;
		return !nodes.isEmpty() && keeps( c, new CompoundQueryObject( ENV, x.Type, x.Type, types.toArray( new String[0] ) ), filters, new Match( nodes ), false );
	}

	// ---- query types and attributes

	static Map<String, CompoundQueryObject> queryTypes( Command c )
	{
		Map<String, CompoundQueryObject> m = new LinkedHashMap<String, CompoundQueryObject>();
		for( Obj o : c.store.objects( c.session ) )
		{
			String type = c.store.xnodeType( c.session, o.uuid );
			if( m.containsKey( type ) )
				continue;
			List<String> simple = new ArrayList<String>();
			for( Obj n : nodes( c, o.uuid ) )
				simple.add( n.type );
			m.put( type, new CompoundQueryObject( ENV, type, alias( type ), simple.toArray( new String[0] ) ) );
		}
		for( String type : c.store.typeAttributes.keySet() )
			m.putIfAbsent( type, new CompoundQueryObject( ENV, type, alias( type ), new String[] { type } ) );
		return m;
	}

	static String alias( String type )
	{
		for( String p : new String[] { "ENOVIA_VPM", "ENOVIA_", "VPMBO" } )
			if( type.startsWith( p ) && type.length() > p.length() )
				return type.substring( p.length() );
		return type;
	}

	/** One folder for the environment, the query types under it by alias. */
	private static void visibleEntities( Command c )
	{
		List<VisibleSearchInfo> l = new ArrayList<VisibleSearchInfo>();
		l.add( new VisibleSearchInfo( (short) 1, ENV, new CompoundQueryObject( ENV, ENV, ENV, new String[0] ), (short) 1 ) );
		List<CompoundQueryObject> types = new ArrayList<CompoundQueryObject>( queryTypes( c ).values() );
		types.sort( Comparator.comparing( q -> q.alias ) );
		for( CompoundQueryObject q : types )
			l.add( new VisibleSearchInfo( (short) 2, q.name, q, (short) 2 ) );
		c.result( "result", new VisibleSearchInfoSeqStreamerLT( l.toArray( new VisibleSearchInfo[0] ) ) );
	}

	static DescriptionIDL[] descriptions( Command c, CompoundQueryObject q )
	{
		if( q == null || q.simpleObjects == null || q.simpleObjects.length == 0 )
			throw new Failure( c.name + ": no object type given" );
		DescriptionIDL[] d = new DescriptionIDL[q.simpleObjects.length];
		for( int i = 0; i < d.length; i++ )
		{
			String t = q.simpleObjects[i];
			List<AttributeIDL> a = new ArrayList<AttributeIDL>();
			for( String name : attributes( c, t ) )
			{
				AttributeIDL x = new AttributeIDL();
				x.attributename = name;
				x.alias = name.replaceFirst( "^V[0-9]*_", "" );
				x.family = "";
				x.vpmtype = TEXT;
				x.DBLength = 80;
				x.format = "";
				x.visible = x.queriable = x.enabled = true;
				x.updatable = !name.equals( "V_status" ) && !name.equals( "V_user" ) && !name.equals( "V_version" );
				x.authorizedvalues = x.helpvalues = x.internalauthorizedvalues = x.internalhelpvalues = new String[0];
				x.objectindex = t;
				x.realtype = t;
				x.order = (short) a.size();
				a.add( x );
			}
			d[i] = new DescriptionIDL( t, t, a.toArray( new AttributeIDL[0] ) );
		}
		return d;
	}

	/** The type of the main (last) object of a query type, else the type of the objects derived as named. */
	static String baseType( Command c, String type )
	{
		CompoundQueryObject q = queryTypes( c ).get( type );
		if( q != null )
			return q.simpleObjects[q.simpleObjects.length - 1];
		for( Obj o : c.store.objects( c.session ) )
			if( o.derived.equals( type ) )
				return o.type;
		throw new Failure( "Unknown type " + type );
	}

	/**
	 * Names of the attributes the seed gives the type; for another type, those its objects carry, in store order;
	 * for a query type no object has as its own (a composite), those of the objects it is made of.
	 */
	static List<String> attributes( Command c, String type )
	{
		if( c.store.typeAttributes.containsKey( type ) )
			return new ArrayList<String>( c.store.typeAttributes.get( type ) );
		Set<String> s = new LinkedHashSet<String>();
		for( Obj o : c.store.objects( c.session, type ) )
			s.addAll( o.attrs.keySet() );
		CompoundQueryObject q = s.isEmpty() ? queryTypes( c ).get( type ) : null;
		for( String simple : q == null ? new String[0] : q.simpleObjects )
			if( !simple.equals( type ) )
				s.addAll( attributes( c, simple ) );
		return new ArrayList<String>( s );
	}

	/** The objects of the XNode of uuid, main node last. */
	static List<Obj> nodes( Command c, String uuid )
	{
		List<Obj> l = new ArrayList<Obj>();
		for( String id : c.store.composite( uuid ) )
			l.add( Handlers.obj( c, id ) );
		return l;
	}

	// ---- queries

	/** One match: the objects of an XNode of the query type. */
	private static final class Match
	{
		final String label;
		final List<Obj> nodes;

		Match( List<Obj> nodes )
		{
			this.nodes = nodes;
			label = nodes.get( nodes.size() - 1 ).name;
		}
	}

	/** The XNodes of the query type (Param0; the base action type takes the actions too) the filters (Param1) keep, by name; Param2 1: case counts. */
	static List<Match> matches( Command c )
	{
		CompoundQueryObject q = c.param( "Param0", CompoundQueryObject.class );
		DescriptionFilterIDL[] filters = c.param( "Param1", DescriptionFilterIDL[].class );
		boolean cs = c.has( "Param2" ) && c.param( "Param2", Integer.class ) != 0;
		List<Match> l = new ArrayList<Match>();
		for( Obj o : c.store.objects( c.session ) )
			if( q.name.equals( c.store.xnodeType( c.session, o.uuid ) )
				|| q.name.equals( "ENOVIA_AFLBaseAction" ) && "ENOVIA_AFLAction".equals( c.store.xnodeType( c.session, o.uuid ) ) )
			{
				Match m = new Match( nodes( c, o.uuid ) );
				if( keeps( c, q, filters, m, cs ) )
					l.add( m );
			}
		l.sort( Comparator.comparing( m -> m.label ) );
		return l;
	}

	private static boolean keeps( Command c, CompoundQueryObject q, DescriptionFilterIDL[] filters, Match m, boolean cs )
	{
		Map<Short, Boolean> lines = new LinkedHashMap<Short, Boolean>();
		for( DescriptionFilterIDL d : filters == null ? new DescriptionFilterIDL[0] : filters )
		{
			Obj n = node( c, q, m, d.name );
			for( AttributeFilterIDL f : d.description )
			{
				String[] operands = CorbaServices.convertCorbaStringArrayToStringArray( f.listOfOperand );
				if( f.filterOperator.equals( "LASTVERSION" ) || f.filterOperator.equals( "LOCKEDOBJECTS" ) )
				{
					if( !global( c, f.filterOperator, operands, m, n ) )
						return false;
				}
				else if( ASSOCIATED.contains( f.filterAttribute.attributename ) )
					lines.merge( f.line, associated( c, m, f, operands, cs ), Boolean::logicalAnd );
				else
				{
					Boolean t = ReportHandlers.tagged( c, n, f.filterAttribute.attributename, operands );
					boolean r = t != null ? t : test( n.attr( f.filterAttribute.attributename ), f.filterOperator, operands, cs );
					lines.merge( f.line, r, Boolean::logicalAnd );
				}
			}
		}
		return lines.isEmpty() || lines.containsValue( true );
	}

	static final List<String> ASSOCIATED = List.of( "input_object", "output_object", "object_owner", "object_status" );

	/**
	 * The filters of the affected-action query on the objects of an action (links "input" and
	 * "output": action > object): input_object / output_object, the object (its UUID, else its name
	 * when one is given; else any) is an input / output of the action; object_owner / object_status,
	 * an input or output object (that object when a UUID is given) has that owner (V_user;
	 * $loginUser: the user) / status (V_status).
	 */
	private static boolean associated( Command c, Match m, AttributeFilterIDL f, String[] operands, boolean cs )
	{
		String name = f.filterAttribute.attributename, action = m.nodes.get( m.nodes.size() - 1 ).uuid;
		String uuid = f.UUID == null || f.UUID.length == 0 ? "" : Store.hex( f.UUID );
		String flow = name.equals( "input_object" ) ? "input" : name.equals( "output_object" ) ? "output" : null;
		if( name.equals( "object_owner" ) && operands.length == 1 && operands[0].equals( "$loginUser" ) )
			operands = new String[] { c.store.userId( c.user ) };
		for( String kind : flow == null ? new String[] { "input", "output" } : new String[] { flow } )
			for( Store.Link k : c.store.links( c.session, kind ) )
			{
				Obj o = k.father.equals( action ) ? c.store.get( c.session, k.child ) : null;
				if( o == null || !uuid.isEmpty() && !o.uuid.equals( uuid ) )
					continue;
				if( flow != null ? !uuid.isEmpty() || operands.length == 0 || operands[0].isEmpty() || o.name.equals( operands[0] )
					: test( o.attr( name.equals( "object_owner" ) ? "V_user" : "V_status" ), f.filterOperator, operands, cs ) )
					return true;
			}
		return false;
	}

	/** The node of the match for the simple object named: an object without attributes when the XNode has none of that type. */
	private static Obj node( Command c, CompoundQueryObject q, Match m, String type )
	{
		if( !java.util.Arrays.asList( q.simpleObjects ).contains( type ) )
			throw new Failure( c.name + ": " + type + " is no object of the query type " + q.name );
		for( Obj n : m.nodes )
			if( n.type.equals( type ) )
				return n;
		return new Obj( "", type, type, "" );
	}

	/** LASTVERSION: no object of that type and ID has a later version; LOCKEDOBJECTS: a node is locked by the user named (* anyone). */
	private static boolean global( Command c, String op, String[] operands, Match m, Obj n )
	{
		if( op.equals( "LOCKEDOBJECTS" ) )
		{
			String who = operands.length == 0 || operands[0].isEmpty() ? "*" : operands[0];
			for( Obj o : m.nodes )
			{
				String h = c.store.lockHolder( o.uuid );
				if( !h.isEmpty() && ( who.equals( "*" ) || h.equalsIgnoreCase( c.store.userId( who ) ) ) )
					return true;
			}
			return false;
		}
		for( Obj o : c.store.objects( c.session, n.type ) )
			if( o.attr( "V_ID" ).equals( n.attr( "V_ID" ) ) && compare( o.attr( "V_version" ), n.attr( "V_version" ), true ) > 0 )
				return false;
		return true;
	}

	static boolean test( String v, String op, String[] a, boolean cs )
	{
		boolean not = op.startsWith( "NOT " );
		String o = not ? op.substring( 4 ) : op;
		String x = a.length > 0 ? a[0] : "";
		boolean r;
		switch( o )
		{
			case "IS NULL": r = v.isEmpty(); break;
			case "IS NOT NULL": r = !v.isEmpty(); break;
			case "EQUAL": r = compare( v, x, cs ) == 0; break;
			case "LIKE": r = fold( v, cs ).contains( fold( x, cs ) ); break;
			case "START WITH": r = fold( v, cs ).startsWith( fold( x, cs ) ); break;
			case "END WITH": r = fold( v, cs ).endsWith( fold( x, cs ) ); break;
			case "ENDS": r = fold( v, cs ).matches( ( "\\Q" + fold( x, cs ) + "\\E" ).replace( "*", "\\E.*\\Q" ) ); break;
			case "IN":
				r = false;
				for( String y : a )
					r |= compare( v, y, cs ) == 0;
				break;
			case "BETWEEN": r = a.length == 2 && compare( v, a[0], cs ) >= 0 && compare( v, a[1], cs ) <= 0; break;
			case "IS LOWER": r = compare( v, x, cs ) < 0; break;
			case "IS LOWER OR EQUAL": r = compare( v, x, cs ) <= 0; break;
			case "IS GREATER": r = compare( v, x, cs ) > 0; break;
			case "IS GREATER OR EQUAL": r = compare( v, x, cs ) >= 0; break;
			default: throw new Failure( "Unknown filter operator " + op );
		}
		return r != not;
	}

	private static String fold( String s, boolean cs )
	{
		return cs ? s : s.toUpperCase();
	}

	/** Numbers as numbers, else text (case ignored unless cs). */
	static int compare( String v, String x, boolean cs )
	{
		try
		{
			return Double.compare( Double.parseDouble( v ), Double.parseDouble( x ) );
		}
		catch( NumberFormatException e )
		{
			return cs ? v.compareTo( x ) : v.compareToIgnoreCase( x );
		}
	}

	// ---- archives and sites

	static final String BACKUP = "ENOVIA_BackUp", SITE = "V_siteowner";

	/** An archived object (ENOVIA_BackUp, V_backup_type the type it had) made an object of that type again, with its master; the archive goes. */
	private static void recover( Command c )
	{
		Obj b = Handlers.obj( c, Handlers.main( c, c.param( "Param0", XNode.class ) ) );
		String type = b.attr( "V_backup_type" );
		if( !b.type.equals( BACKUP ) || type.isEmpty() )
			throw new Failure( b.name + " is no archived object" );
		for( Obj o : c.store.objects( c.session, type ) )
			if( o.attr( "V_ID" ).equals( b.attr( "V_ID" ) ) && o.attr( "V_version" ).equals( b.attr( "V_version" ) ) )
				throw new Failure( type + " " + o.name + " " + o.attr( "V_version" ) + " exists already" );
		Obj o = c.store.create( c.session, type, b.name ), m = null;
		o.attrs.putAll( b.attrs );
		o.attrs.remove( "V_backup_type" );
		// its master: the one of its ID, else a new one of the type the masters of such objects have
		String masterType = null;
		for( Obj v : c.store.objects( c.session, type ) )
		{
			List<String> nodes = c.store.composite( v.uuid );
			Obj n = nodes.size() > 1 ? c.store.get( c.session, nodes.get( 0 ) ) : null;
			if( n != null && masterType == null )
				masterType = n.type;
			if( n != null && n.attr( "V_ID" ).equals( b.attr( "V_ID" ) ) )
				m = n;
		}
		if( m == null && masterType != null )
		{
			m = c.store.create( c.session, masterType, b.name );
			for( String a : attributes( c, masterType ) )
				if( b.attrs.containsKey( a ) )
					m.attrs.put( a, b.attrs.get( a ) );
		}
		if( m != null )
			c.store.compose( type, "VPM", java.util.Arrays.asList( m.uuid, o.uuid ) );
		c.store.remove( c.session, b.uuid );
		c.result( "RECOVERED_OBJ", new XNodeStreamerLT( Handlers.xnode( c, o.uuid ) ) );
	}

	/** The sites (organisations) that may own all the objects: those owning none of them (owner: V_siteowner, else V_organization). */
	static List<String> sites( Command c, XNode[] xs )
	{
		List<String> l = new ArrayList<String>( c.store.orgs.keySet() );
		for( XNode x : xs )
		{
			Obj o = Handlers.obj( c, Handlers.main( c, x ) );
			l.remove( o.attr( SITE ).isEmpty() ? o.attr( "V_organization" ) : o.attr( SITE ) );
		}
		return l;
	}

	// ---- DMU

	/**
	 * The instances under the product (Param0): all levels (Param1 1, Param2 -1), the leaves of
	 * all levels (Param1 0, Param2 -1) or down to Param2 levels; standard parts left out unless
	 * Param9 is positive. Result0 their count; Result1 the instances themselves, unless only the
	 * count is asked (Param4 1) or they are more than Param5.
	 */
	private static void dmu( Command c )
	{
		String root = Handlers.main( c, c.param( "Param0", XNode.class ) );
		int all = c.param( "Param1", Integer.class ), levels = c.param( "Param2", Integer.class );
		List<String> out = new ArrayList<String>();
		instances( c, root, levels < 0 ? Integer.MAX_VALUE : Math.max( levels, 1 ), all == 0 && levels < 0,
			c.param( "Param9", Integer.class ) > 0, out, new java.util.HashSet<String>() );
		c.result( "Result0", out.size() );
		if( c.param( "Param4", Integer.class ) == 0 && out.size() <= c.param( "Param5", Integer.class ) )
		{
			List<XNode> l = new ArrayList<XNode>();
			for( String id : out )
				l.add( aligned( c, Handlers.xnode( c, id ) ) );
			c.result( "Result1", new XNodeSeqStreamerLT( l.toArray( new XNode[0] ) ) );
		}
	}

	/** The XNode with the attributes of each node in the order of its type's attribute list (as the result columns read them). */
	static XNode aligned( Command c, XNode x )
	{
		for( com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node n : x.Nodes )
		{
			List<ProductAttribute> l = new ArrayList<ProductAttribute>();
			for( String a : attributes( c, n.Type ) )
			{
				ProductAttribute v = new ProductAttribute( a, Store.string( "" ) );
				for( ProductAttribute p : n.AttributeList )
					if( p.Name.equals( a ) )
						v = p;
				l.add( v );
			}
			n.AttributeList = l.toArray( new ProductAttribute[0] );
		}
		return x;
	}

	private static void instances( Command c, String ref, int depth, boolean leaves, boolean standard, List<String> out, Set<String> seen )
	{
		if( depth == 0 || !seen.add( ref ) )
			return;
		for( Store.Link k : c.store.links( c.session, "instance" ) )
			if( k.father.equals( ref ) )
			{
				boolean isStandard = false;
				for( Obj n : nodes( c, k.child ) )
					isStandard |= n.attr( "V511_PartType" ).equals( "Standard" );
				if( isStandard && !standard )
					continue;
				boolean leaf = true;
				for( Store.Link u : c.store.links( c.session, "instance" ) )
					leaf &= !u.father.equals( k.child );
				if( !leaves || leaf )
					out.add( k.uuid );
				instances( c, k.child, depth - 1, leaves, standard, out, seen );
			}
	}

	// ---- fetched queries

	private static void initFetched( Command c )
	{
		List<Match> all = matches( c );
		int size = c.param( "Param3", Integer.class );
		if( size < 1 )
			throw new Failure( c.name + ": page size " + size );
		pageSizes.put( c.user, size );
		List<String> ranges = new ArrayList<String>();
		List<Integer> positions = new ArrayList<Integer>();
		for( int from = 0; from < all.size(); from += size )
		{
			ranges.add( all.get( from ).label );
			ranges.add( all.get( Math.min( from + size, all.size() ) - 1 ).label );
			positions.add( from );
		}
		c.result( "result", rows( c, all.subList( 0, Math.min( size, all.size() ) ) ) );
		c.result( "result1", all.size() );
		c.result( "result2", all.size() );
		c.result( "result3", ranges.toArray( new String[0] ) );
		c.result( "result4", positions.stream().mapToInt( Integer::intValue ).toArray() );
	}

	/** The page starting at position Param4 of the last fetched query's page size, within the names Param3. */
	private static void executeFetched( Command c )
	{
		List<Match> all = matches( c );
		String[] range = c.param( "Param3", String[].class );
		int from = c.param( "Param4", Integer.class );
		if( range.length != 2 || from < 0 )
			throw new Failure( c.name + ": bad page" );
		int size = pageSizes.getOrDefault( c.user, all.size() );
		List<Match> page = new ArrayList<Match>();
		for( Match m : all.subList( Math.min( from, all.size() ), Math.min( from + size, all.size() ) ) )
			if( m.label.compareTo( range[0] ) >= 0 && m.label.compareTo( range[1] ) <= 0 )
				page.add( m );
		c.result( "result", rows( c, page ) );
	}

	private static QueryResultLT rows( Command c, List<Match> matches )
	{
		CompoundQueryObject q = c.param( "Param0", CompoundQueryObject.class );
		QueryResultLT r = new QueryResultLT();
		r.Environment = ENV;
		r.UsesStrings = true;
		r.Rows = new QueryRow[matches.size()];
		for( int i = 0; i < r.Rows.length; i++ )
		{
			Match m = matches.get( i );
			QueryRow row = new QueryRow();
			row.UUIDs = new byte[m.nodes.size()][];
			row.Types = new String[m.nodes.size()];
			for( int n = 0; n < row.UUIDs.length; n++ )
			{
				row.UUIDs[n] = Store.bytes( m.nodes.get( n ).uuid );
				row.Types[n] = m.nodes.get( n ).type;
			}
			List<String> values = new ArrayList<String>();
			for( String t : q.simpleObjects )
			{
				Obj n = node( c, q, m, t );
				for( String a : attributes( c, t ) )
					values.add( n.attr( a ) );
			}
			row.StringValues = values.toArray( new String[0] );
			r.Rows[i] = row;
		}
		return r;
	}
}
