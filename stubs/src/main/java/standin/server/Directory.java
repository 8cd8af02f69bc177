/* Stand-in for the product-data server: its security manager (logon, roles, projects) and its
   people and organisation query, over the users, roles, organisations and projects of the seed. */
package standin.server;

import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.NLSStringSeqHelper;
import com.lanvebex.catweb.base.util.NlsStringHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsSecurity.NlsSecurityManagerHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringMatrixHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.StringSeqHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrgQuery.QueryHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrgQuery.QueryManagerHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.omg.CORBA.Any;
import org.omg.CORBA.TCKind;

final class Directory
{
	private static final List<String> PEOPLE_KEYS = Arrays.asList( "ID", "LASTNAME", "FIRSTNAME", "ORGAID", "ROLEID" );
	private static final List<String> ORG_KEYS = Arrays.asList( "ID", "NAME", "DESC", "MANAGERID", "PARENTORG" );

	/**
	 * NlsSecurityManager: securityLogin gives the user's roles then the e-mail; setUserRole the
	 * privilege entries of the role, each closed by "*"; projects come from the seed (also through
	 * the command VDO_GetListOfProjects).
	 */
	static Servant security( PdmServer server )
	{
		Store store = server.store;
		server.dispatcher.handle( "VDO_GetListOfProjects", c -> c.result( "result", store.projects.toArray( new String[0] ) ) );
		return new Servant( server, NlsSecurityManagerHelper.id() )
			.op( "securityLogin", a -> {
				Any roles = a.out( NLSStringSeqHelper.type() );
				a.read();
				synchronized( store )
				{
					Store.User u = user( store, a.user() );
					List<String> l = new ArrayList<String>( u.roles );
					l.add( u.email );
					NLSStringSeqHelper.insert( roles, nls( l ) );
				}
				a.result().insert_long( 0 );
			} )
			.op( "setUserRole", a -> {
				Any role = a.in( NlsStringHelper.type() );
				a.read();
				String r = CorbaServices.convertCorbaStringToString( NlsStringHelper.extract( role ) );
				List<String> l = new ArrayList<String>();
				synchronized( store )
				{
					Store.User u = user( store, a.user() );
					if( !u.roles.contains( r ) )
						throw Servant.error( r + " is not a role of " + u.id );
					for( String entry : store.roles.getOrDefault( r, new ArrayList<String>() ) )
					{
						l.addAll( Arrays.asList( entry.split( "," ) ) );
						l.add( "*" );
					}
					a.session().role = r;
				}
				NLSStringSeqHelper.insert( a.result(), nls( l ) );
			} )
			.op( "GetListOfProjects", a -> {
				Any projects = a.out( NLSStringSeqHelper.type() );
				a.read();
				NLSStringSeqHelper.insert( projects, nls( store.projects ) );
			} )
			.op( "SetProject", a -> {
				Any project = a.in( NlsStringHelper.type() );
				a.read();
				String p = CorbaServices.convertCorbaStringToString( NlsStringHelper.extract( project ) );
				if( !store.projects.contains( p ) )
					throw Servant.error( "Unknown project " + p );
				synchronized( store )
				{
					a.session().project = p;
				}
			} )
			.op( "GetCurrentProject", a -> {
				Any project = a.out( NlsStringHelper.type() );
				a.read();
				synchronized( store )
				{
					NlsStringHelper.insert( project, CorbaServices.convertStringToCorbaString( a.session().project ) );
				}
			} );
	}

	/** QueryManager: create gives the query. */
	static Servant queryManager( PdmServer server )
	{
		org.omg.CORBA.Object query = server.serve( null, query( server ) );
		return new Servant( server, QueryManagerHelper.id() ).op( "create", a -> {
			a.read();
			a.result().insert_Object( query, QueryHelper.type() );
		} );
	}

	/**
	 * Query: people rows are ID, last name, first name, organisation, "EMAIL", e-mail, then the
	 * roles; organisation rows ID, name, description, manager, parent. Searches take a key of
	 * those columns, "=" or "LIKE" (% and _ wildcards) and a value, case ignored; a limit above 0
	 * caps the rows.
	 */
	static Servant query( PdmServer server )
	{
		Store store = server.store;
		org.omg.CORBA.TypeCode str = server.orb.get_primitive_tc( TCKind.tk_string );
		org.omg.CORBA.TypeCode shrt = server.orb.get_primitive_tc( TCKind.tk_short );
		return new Servant( server, QueryHelper.id() )
			.op( "getListOfPeople", a -> {
				Any key = a.in( str ), op = a.in( str ), value = a.in( str ), limit = a.in( shrt );
				a.read();
				int k = column( PEOPLE_KEYS, key.extract_string() );
				List<String[]> rows = new ArrayList<String[]>();
				for( Store.User u : store.users.values() )
				{
					List<String> row = new ArrayList<String>( Arrays.asList( u.id, u.last, u.first, u.org, "EMAIL", u.email ) );
					row.addAll( u.roles );
					List<String> tested = k == 4 ? u.roles : Arrays.asList( row.get( k ) );
					if( tested.stream().anyMatch( v -> matches( v, op.extract_string(), value.extract_string() ) ) )
						rows.add( row.toArray( new String[0] ) );
				}
				StringMatrixHelper.insert( a.result(), limit( rows, limit.extract_short() ) );
			} )
			.op( "getListOfOrganizations", a -> {
				Any key = a.in( str ), op = a.in( str ), value = a.in( str ), limit = a.in( shrt );
				a.read();
				int k = column( ORG_KEYS, key.extract_string() );
				List<String[]> rows = new ArrayList<String[]>();
				for( Store.Org o : store.orgs.values() )
				{
					String[] row = { o.id, o.name, o.desc, o.manager, o.parent };
					if( matches( row[k], op.extract_string(), value.extract_string() ) )
						rows.add( row );
				}
				StringMatrixHelper.insert( a.result(), limit( rows, limit.extract_short() ) );
			} )
			.op( "getIdPeoples", a -> {
				a.read();
				StringSeqHelper.insert( a.result(), store.users.keySet().toArray( new String[0] ) );
			} )
			.op( "getIdPeoplesForOrg", a -> {
				Any org = a.in( str );
				a.read();
				String o = org.extract_string();
				StringSeqHelper.insert( a.result(),
					store.users.values().stream().filter( u -> u.org.equalsIgnoreCase( o ) ).map( u -> u.id ).toArray( String[]::new ) );
			} )
			.op( "getIdOrga", a -> {
				a.read();
				StringSeqHelper.insert( a.result(), store.orgs.keySet().toArray( new String[0] ) );
			} )
			.op( "getIdOrgaForUser", a -> {
				Any user = a.in( str );
				a.read();
				List<String> l = new ArrayList<String>();
				for( Store.Org o = store.orgs.get( user( store, store.userId( user.extract_string() ) ).org ); o != null
					&& !l.contains( o.id ); o = store.orgs.get( o.parent ) )
					l.add( o.id );
				StringSeqHelper.insert( a.result(), l.toArray( new String[0] ) );
			} )
			.op( "cancel", a -> a.read() )
			.op( "destroy", a -> a.read() );
	}

	private static Store.User user( Store store, String id ) throws VPMServerException
	{
		Store.User u = store.users.get( id );
		if( u == null )
			throw Servant.error( "Unknown user " + id );
		return u;
	}

	private static com.lanvebex.catweb.base.util.NlsString[] nls( List<String> l )
	{
		return CorbaServices.convertStringArrayToCorbaStringArray( l.toArray( new String[0] ) );
	}

	private static int column( List<String> keys, String key ) throws VPMServerException
	{
		int k = keys.indexOf( key.toUpperCase() );
		if( k < 0 )
			throw Servant.error( "Unknown search key " + key + "; keys are " + keys );
		return k;
	}

	static boolean matches( String v, String op, String pattern )
	{
		if( !"LIKE".equalsIgnoreCase( op ) )
			return v.equalsIgnoreCase( pattern );
		StringBuilder re = new StringBuilder();
		for( char ch : pattern.toCharArray() )
			re.append( ch == '%' ? ".*" : ch == '_' ? "." : java.util.regex.Pattern.quote( String.valueOf( ch ) ) );
		return v.matches( "(?i)" + re );
	}

	private static String[][] limit( List<String[]> rows, short limit )
	{
		return rows.subList( 0, limit > 0 ? Math.min( limit, rows.size() ) : rows.size() ).toArray( new String[0][] );
	}
}
