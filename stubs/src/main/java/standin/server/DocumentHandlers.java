/* Stand-in for the product-data server: the command handlers of the document tree and CAD editor links,
   computed from the request and the store. */
package standin.server;

import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultDocument;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultSessionFactory;
import com.lanvebex.enovstreamutils.BObjectKeySeqStreamerLT;
import com.lanvebex.enovstreamutils.NodeStreamerLT;
import com.lanvebex.enovstreamutils.XNodeSeqStreamerLT;
import com.lanvebex.enovstreamutils.XNodeStreamerLT;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;

import com.lanvebex.vpm.idl_interfaces.PlugObjectId;
import com.lanvebex.vpm.idl_interfaces.PlugObjectIdHelper;
import com.lanvebex.vpm.idl_interfaces.PlugParameters;
import com.lanvebex.vpm.idl_interfaces.PlugParametersHelper;
import com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugInCommunication.ENOVIA_PlugInBuffer;
import com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugInCommunication.ENOVIA_PlugInBufferHelper;
import com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugInCommunication.ENOVIA_PlugInOctSeq;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeSeqHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.UUIDHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.VaultInfo;
import com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler.VaultInfoSeqHelper;
import com.lanvebex.vpm.util.EnoviaURL;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.server.Dispatcher.Command;
import standin.server.Dispatcher.Failure;
import standin.server.Dispatcher.Handler;
import standin.server.Store.Link;
import standin.server.Store.Obj;

import org.omg.CORBA.Any;
import org.omg.CORBA.OctetSeqHelper;

/**
 * Documents and folders hang under their holder (part version, part instance, product, folder) by
 * links of kind "document" (holder is not a folder) or "folder"; a link's "linktype" is 2 for
 * documentation, 1 for representation (default 2), its "role" 0 none, 1 primary, 2 secondary
 * (default 0), "geometry" true when the document defines the holder's geometry. Work package
 * reports hang under their work package document by links of kind "wpreport". A document is the
 * XNode (master, revision); its file is in the document vault, named by the revision's attribute
 * V_vault_id (hex). Commands shared with other areas (copy, cut, paste, lock) pass on to the
 * handler registered before when they are not about documents.
 */
final class DocumentHandlers
{
	static final String REVISION = "ENOVIA_VPMDocumentRevision", MASTER = "ENOVIA_VPMTPDocumentMaster",
		DOCFILE = "ENOVIA_VPMDocFile", TOC = "ENOVIA_VPMTOCVersion", FOLDER = "ENOVIA_VPMTPFolderVersion",
		FOLDER_MASTER = "ENOVIA_VPMTPFolderMaster";
	private static final List<String> DOCS = Arrays.asList( REVISION, DOCFILE, TOC, FOLDER );
	private static final List<String> KEPT = Arrays.asList( "lockUser", "V_status", "V_user", "V_version", "V_vault_id" );
	private static int jobs;

	static void register( Dispatcher d )
	{
		d.handle( "VDPFolderGetChild", DocumentHandlers::children );
		d.handle( "VDPFolderGetWPReports", c -> c.result( "result", seq( c, targets( c, "wpreport", main( c, "Param0" ) ) ) ) );
		d.handle( "VDPFolderGetWPReportsStatus", DocumentHandlers::reportsStatus );
		d.handle( "VDPFolderDeleteWPReports", DocumentHandlers::deleteReports );
		d.handle( "VDPFolderIsExposedBy", c -> c.result( "Result", exposed( c, c.param( "Param0", XNode.class ), null ) ) );
		d.handle( "VDPFolderIsExposedByDoc", c -> c.result( "Result",
			exposed( c, c.param( "Param0", XNode.class ), main( c, "Param1" ) ) ) );
		d.handle( "VDPFolderAdd", c -> add( c, true ) );
		d.handle( "VDPFolderAddOnInst", c -> add( c, false ) );
		chain( d, "VDPCreate", c -> isDoc( c.param( "Param0", XNode.class ) ),
			c -> c.result( "Result", new XNodeStreamerLT( Handlers.xnode( c, create( c, c.param( "Param0", XNode.class ), "" ).uuid ) ) ) );
		d.handle( "VDPFolderSetDocData", DocumentHandlers::setDocData );
		d.handle( "VDPFolderGetDocData", c -> c.result( "result", new NodeStreamerLT( docData( c, revision( c, c.param( "Param0", XNode.class ) ) ) ) ) );
		d.handle( "VDPFolderNotifyModifications", DocumentHandlers::notifyModifications );
		// the description of a document's file: format in Type, name in Name (the path of its content
		// in the vault folder when stored there, ChildrenCount 1); its content; an instance's position
		d.handle( "VDPFolderGetDocumentDesc", c -> c.result( "result", new NodeStreamerLT( described( c, revision( c, c.param( "Param0", XNode.class ) ) ) ) ) );
		d.handle( "VDPFolderGetDataStream", c -> c.result( "result", new com.lanvebex.enovstreamutils.BObjectKeyStreamerLT(
			new BObjectKey( REVISION, content( revision( c, c.param( "Param0", XNode.class ) ) ) ) ) ) );
		d.handle( "VDPFolderGetMatrixTransfo", c -> {
			String m = Handlers.obj( c, Handlers.main( c, c.param( "Param0", XNode.class ) ) ).attr( "V_matrix" );
			double[] v = { 1, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0 };
			String[] f = m.isEmpty() ? new String[0] : m.split( "," );
			for( int i = 0; i < f.length && i < v.length; i++ )
				v[i] = Double.parseDouble( f[i].trim() );
			c.result( "result", v );
		} );
		chain( d, "VDPFolderAttachDocument", c -> isDoc( c.param( "Param1", XNode.class ) ), c -> attach( c, true ) );
		d.handle( "VDPFolderAttachDocumentOnInst", c -> attach( c, false ) );
		d.handle( "VDPBOCommandUpdate", DocumentHandlers::update );
		d.handle( "VDPBOCommandUpdateCurrentDocRole", DocumentHandlers::updateRole );
		d.handle( "VDPBOCommandSetCurrentDocRole", c -> c.session.values.put( "docRole", String.valueOf( c.param( "Param0", Integer.class ) ) ) );
		d.handle( "VDPBOCommandSetCurrentUsage", c -> c.session.values.put( "usage",
			c.param( "Param0", Integer.class ) + "," + c.param( "Param1", Integer.class ) ) );
		d.handle( "VDPBOCommandNewRefSp", DocumentHandlers::newReference );
		d.handle( "VDPBOCommandNewVersionSp", DocumentHandlers::newVersion );
		d.handle( "EDD_ReviseTOC", DocumentHandlers::reviseTOC );
		chain( d, "EDD_Lock", c -> allDocs( c.param( "iXNodeSeq", XNode[].class ) ), c -> lock( c, true ) );
		chain( d, "EDD_Unlock", c -> allDocs( c.param( "iXNodeSeq", XNode[].class ) ), c -> lock( c, false ) );
		// the session's clipboard holds the documents copied; a copy of other objects empties it
		Handler copy = d.handler( "VDPCopySeq" );
		d.handle( "VDPCopySeq", c -> {
			c.session.clipboard.clear();
			if( allDocs( c.param( "Param0", XNode[].class ) ) || copy == null )
				c.session.clipboard.addAll( Arrays.asList( c.param( "Param0", XNode[].class ) ) );
			else
				copy.run( c );
		} );
		chain( d, "VDPCut", c -> allDocs( c.param( "Param1", XNode[].class ) ), DocumentHandlers::cut );
		chain( d, "VDPIsPastable", c -> allDocs( c.session.clipboard.toArray( new XNode[0] ) ),
			c -> c.result( "Result", pastable( c, c.param( "Param0", XNode.class ) ) == null ) );
		chain( d, "VDPPaste", c -> allDocs( c.session.clipboard.toArray( new XNode[0] ) ), DocumentHandlers::paste );
		d.handle( "VDPFolderNewWPRefStep1", DocumentHandlers::newWPStep1 );
		d.handle( "VDPFolderNewWPRefPing", c -> {
			if( !c.session.values.containsKey( "wpjob." + c.param( "Param0", Integer.class ) ) )
				throw new Failure( "No work package job " + c.param( "Param0", Integer.class ) );
			c.result( "Result", true );
		} );
		d.handle( "VDPFolderNewWPRefStep2", DocumentHandlers::newWPStep2 );
		d.handle( "VDPFolderGetBBRelatedDocuments", DocumentHandlers::related );
	}

	/** Registers the handler for the requests it accepts; the others go to the handler registered before, if any. */
	private static void chain( Dispatcher d, String name, java.util.function.Predicate<Command> mine, Handler h )
	{
		Handler before = d.handler( name );
		d.handle( name, c -> {
			if( before == null || mine.test( c ) )
				h.run( c );
			else
				before.run( c );
		} );
	}

	// ---- helpers

	static boolean isDoc( XNode x )
	{
		return x != null && DOCS.contains( x.Type );
	}

	private static boolean allDocs( XNode[] xs )
	{
		for( XNode x : xs )
			if( !isDoc( x ) )
				return false;
		return xs.length > 0;
	}

	private static String main( Command c, String key )
	{
		return Handlers.main( c, c.param( key, XNode.class ) );
	}

	/** The holders an XNode shows the documents of: its main object, and the reference of an instance. */
	private static List<String> holders( Command c, XNode x )
	{
		String id = Handlers.main( c, x );
		List<String> l = new ArrayList<String>( Arrays.asList( id ) );
		Link inst = c.store.instanceOf( c.session, id );
		if( inst != null )
			l.add( inst.child );
		return l;
	}

	private static int prop( Link k, String name, int def )
	{
		String v = k.props.get( name );
		return v == null ? def : Integer.parseInt( v );
	}

	/** The document and folder links from one of the holders to the child (null: any child). */
	private static List<Link> docLinks( Command c, List<String> holders, String child )
	{
		List<Link> l = new ArrayList<Link>();
		for( Link k : c.store.links( c.session, null ) )
			if( ( k.kind.equals( "document" ) || k.kind.equals( "folder" ) ) && holders.contains( k.father )
				&& ( child == null || k.child.equals( child ) ) )
				l.add( k );
		return l;
	}

	private static List<String> targets( Command c, String kind, String father )
	{
		List<String> l = new ArrayList<String>();
		for( Link k : c.store.links( c.session, kind ) )
			if( k.father.equals( father ) )
				l.add( k.child );
		return l;
	}

	private static XNodeSeqStreamerLT seq( Command c, List<String> uuids )
	{
		List<XNode> l = new ArrayList<XNode>();
		for( String u : uuids )
			l.add( Handlers.xnode( c, u ) );
		return new XNodeSeqStreamerLT( l.toArray( new XNode[l.size()] ) );
	}

	/** The revision object of a document XNode (its node of type document revision or TOC), else its main object. */
	private static Obj revision( Command c, XNode x )
	{
		for( Node n : x.Nodes == null ? new Node[0] : x.Nodes )
			if( REVISION.equals( n.Type ) || TOC.equals( n.Type ) )
				return Handlers.obj( c, Store.hex( n.UUID ) );
		return Handlers.obj( c, Handlers.main( c, x ) );
	}

	private static String now()
	{
		return String.valueOf( System.currentTimeMillis() / 1000 );
	}

	/** The object's V_ID, else its name. */
	private static String id( Obj o )
	{
		return o.attr( "V_ID" ).isEmpty() ? o.name : o.attr( "V_ID" );
	}

	/** Fails when another object of the type has the identifier. */
	private static void unique( Command c, String type, String id )
	{
		if( taken( c, type, id ) )
			throw new Failure( "A " + type + " with the identifier " + id + " already exists" );
	}

	private static boolean taken( Command c, String type, String id )
	{
		for( Obj o : c.store.objects( c.session ) )
			if( o.type.equals( type ) && id.equals( id( o ) ) )
				return true;
		return false;
	}

	// ---- tree

	/** Param1: 2 documentation links, 1 representation links; Param2: 1 documents, 2 folders (3 both); Param3: role. */
	private static void children( Command c )
	{
		XNode x = c.param( "Param0", XNode.class );
		int linktype = c.param( "Param1", Integer.class ), what = c.param( "Param2", Integer.class ), role = c.param( "Param3", Integer.class );
		List<String> l = new ArrayList<String>();
		for( Link k : docLinks( c, holders( c, x ), null ) )
		{
			boolean folder = FOLDER.equals( c.store.xnodeType( c.session, k.child ) );
			if( prop( k, "linktype", 2 ) == linktype && prop( k, "role", 0 ) == role && ( what & ( folder ? 2 : 1 ) ) != 0
				&& !l.contains( k.child ) )
				l.add( k.child );
		}
		c.result( "result", seq( c, l ) );
	}

	/** Per report: "uptodate" when modified since its work package, "notuptodate" when not, "error" without dates. */
	private static void reportsStatus( Command c )
	{
		Obj wp = revision( c, c.param( "Param0", XNode.class ) );
		List<String> l = new ArrayList<String>();
		for( XNode r : c.param( "Param1", XNode[].class ) )
		{
			String rm = revision( c, r ).attr( "C_modified" ), wm = wp.attr( "C_modified" );
			l.add( rm.isEmpty() || wm.isEmpty() ? "error" : Long.parseLong( rm ) >= Long.parseLong( wm ) ? "uptodate" : "notuptodate" );
		}
		c.result( "result", l.toArray( new String[0] ) );
	}

	private static void deleteReports( Command c )
	{
		String wp = main( c, "Param0" );
		List<Link> gone = new ArrayList<Link>();
		List<BObjectKey> keys = new ArrayList<BObjectKey>();
		for( BObjectKey k : c.param( "Param1", BObjectKey[].class ) )
		{
			String u = Store.hex( k.UUID );
			Link found = null;
			for( Link l : c.store.links( c.session, "wpreport" ) )
				if( l.child.equals( u ) && l.father.equals( wp ) )
					found = l;
			if( found == null )
				throw new Failure( Handlers.obj( c, u ).name + " is not a report of " + Handlers.obj( c, wp ).name );
			Handlers.writable( c, Handlers.obj( c, u ) );
			gone.add( found );
			keys.add( k );
		}
		for( Link l : gone )
		{
			c.store.unlink( l );
			c.store.remove( c.session, l.child );
		}
		c.result( "Result", new BObjectKeySeqStreamerLT( keys.toArray( new BObjectKey[keys.size()] ) ) );
	}

	private static boolean exposed( Command c, XNode part, String doc )
	{
		for( Link k : docLinks( c, holders( c, part ), doc ) )
			if( "true".equals( k.props.get( "geometry" ) ) )
				return true;
		return false;
	}

	// ---- new documents and folders, files

	/** Param0 holder, Param1 the object to make (type, attributes per node), Param2 link type; on the reference, or the instance itself. */
	private static void add( Command c, boolean onReference )
	{
		XNode target = c.param( "Param0", XNode.class ), data = c.param( "Param1", XNode.class );
		List<String> h = holders( c, target );
		String holder = onReference ? h.get( h.size() - 1 ) : h.get( 0 );
		Handlers.writable( c, Handlers.obj( c, holder ) );
		Obj r = create( c, data, target.Environment );
		link( c, holder, r.uuid, c.param( "Param2", Integer.class ), 0 );
		c.result( "result", new XNodeStreamerLT( Handlers.xnode( c, r.uuid ) ) );
	}

	/**
	 * A new document or folder (master and revision or version, the main one returned) of the
	 * XNode's type and attributes; its identifier is its V_ID, else its name.
	 */
	private static Obj create( Command c, XNode data, String env )
	{
		boolean folder = FOLDER.equals( data.Type );
		boolean toc = TOC.equals( data.Type );
		String master = folder ? FOLDER_MASTER : toc ? "ENOVIA_VPMTOCMaster" : MASTER, type = folder ? FOLDER : toc ? TOC : REVISION;
		String vid = attr( data, "V_ID" ).trim();
		if( vid.isEmpty() && data.Name != null )
			vid = data.Name.trim();
		if( vid.isEmpty() )
			throw new Failure( "The new " + ( folder ? "folder" : "document" ) + " needs an identifier (V_ID)" );
		unique( c, type, vid );
		Obj m = c.store.create( c.session, master, vid ), r = c.store.create( c.session, type, vid );
		for( Node n : data.Nodes )
			for( ProductAttribute a : n.AttributeList == null ? new ProductAttribute[0] : n.AttributeList )
				if( !KEPT.contains( a.Name ) && !ProductAttribute.stringOf( a.Value ).isEmpty() )
					( master.equals( n.Type ) ? m : r ).attrs.put( a.Name, a.Value );
		m.set( "V_ID", vid );
		r.set( "V_ID", vid );
		r.set( "V_version", "A" );
		r.set( "V_status", "nls_WIP" );
		r.set( "V_user", c.user );
		r.set( "C_modified", now() );
		if( !folder )
			r.set( "V_IsCheckedIn", "FALSE" );
		c.store.compose( type, env == null ? "" : env, Arrays.asList( m.uuid, r.uuid ) );
		return r;
	}

	private static String attr( XNode x, String name )
	{
		for( int i = x.Nodes.length - 1; i >= 0; i-- )
			for( ProductAttribute a : x.Nodes[i].AttributeList == null ? new ProductAttribute[0] : x.Nodes[i].AttributeList )
				if( a.Name.equals( name ) )
					return ProductAttribute.stringOf( a.Value );
		return "";
	}

	private static Link link( Command c, String holder, String child, int linktype, int role )
	{
		boolean folder = FOLDER.equals( c.store.xnodeType( c.session, holder ) );
		Link k = c.store.link( folder ? "folder" : "document", "-", holder, child );
		k.props.put( "linktype", String.valueOf( linktype == 1 ? 1 : 2 ) );
		k.props.put( "role", String.valueOf( role ) );
		return k;
	}

	/** Param1: the file's extension in Type, its path in Name (empty: only the format is set). */
	private static void setDocData( Command c )
	{
		Obj r = revision( c, c.param( "Param0", XNode.class ) );
		Node desc = c.param( "Param1", Node.class );
		Handlers.writable( c, r );
		r = c.store.edit( c.session, r.uuid );
		if( desc.Type != null && !desc.Type.isEmpty() )
			r.set( "V_format_type", desc.Type );
		String path = desc.Name == null ? "" : desc.Name.trim();
		if( !path.isEmpty() )
		{
			File f = new File( path );
			if( !f.isFile() )
				throw new Failure( "No file " + path );
			try
			{
				ENOVIVaultDocument v = vault().getUserSession( ENOVIVaultSessionFactory.getDefaultAliasName() ).createDocument( id( r ), r.attr( "V_version" ), r.attr( "V_format_type" ), f.getName(),
					f.getParent(), "localhost" );
				v.openWrite( (int) f.length(), true );
				v.copyFromLocalFile( path, false );
				v.close();
				r.set( "V_vault_id", Store.hex( v.getURL() ) );
				r.set( "V_file_name", f.getName() );
			}
			catch( ENOVIVaultError e )
			{
				throw new Failure( "The vault cannot store " + path + ": " + e.getMessage() );
			}
		}
		Node n = docData( c, r );
		n.Name = path;
		c.result( "result", new NodeStreamerLT( n ) );
	}

	static com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultSession vault() throws ENOVIVaultError
	{
		return ENOVIVaultSessionFactory.getVaultSession( "", "localhost", 0, false );
	}

	/** Type: format, Name: file name, UUID: the revision, Ref: the vault id (empty without a file). */
	private static Node docData( Command c, Obj r )
	{
		return new Node( Store.bytes( r.uuid ), Store.bytes( r.attr( "V_vault_id" ) ), r.attr( "V_file_name" ), new ProductAttribute[0],
			new ProductAttribute[0], r.attr( "V_format_type" ), r.attr( "V_format_type" ), (short) 0,
			r.attr( "V_vault_id" ).isEmpty() ? 0 : 1, expandedType.NOTEXPANDED );
	}

	private static Node described( Command c, Obj r )
	{
		Node n = docData( c, r );
		if( !r.attr( "V_vault_id" ).isEmpty() )
			n.Name = new File( vaultDir(), r.attr( "V_vault_id" ) + ".data" ).getPath();
		return n;
	}

	/** The content of the document's file (empty without one). */
	private static byte[] content( Obj r )
	{
		if( r.attr( "V_vault_id" ).isEmpty() )
			return new byte[0];
		try
		{
			ENOVIVaultDocument v = vault().bindDocument( Store.bytes( r.attr( "V_vault_id" ) ) );
			v.openRead();
			try
			{
				byte[] b = new byte[v.getSize()];
				v.read( b );
				return b;
			}
			finally
			{
				v.close();
			}
		}
		catch( ENOVIVaultError e )
		{
			throw new Failure( "The vault has no content for " + r.name + ": " + e.getMessage() );
		}
	}

	/** A document with a file in the vault is checked in from now on. */
	private static void notifyModifications( Command c )
	{
		XNode x = c.param( "Param0", XNode.class );
		Obj r = isDoc( x ) ? revision( c, x ) : Handlers.obj( c, Handlers.main( c, x ) );
		r = c.store.edit( c.session, r.uuid );
		r.set( "C_modified", now() );
		if( !r.attr( "V_vault_id" ).isEmpty() )
			r.set( "V_IsCheckedIn", "TRUE" );
		c.result( "Result", new XNodeStreamerLT( Handlers.xnode( c, Handlers.main( c, x ) ) ) );
	}

	/** Param0 holder, Param1 document, Param2 link type, Param4 role, Param5 (on the reference) geometry. */
	private static void attach( Command c, boolean onReference )
	{
		XNode target = c.param( "Param0", XNode.class );
		String doc = main( c, "Param1" );
		List<String> h = holders( c, target );
		String holder = onReference ? h.get( h.size() - 1 ) : h.get( 0 );
		Handlers.writable( c, Handlers.obj( c, holder ) );
		if( holder.equals( doc ) )
			throw new Failure( "A document cannot hold itself" );
		if( !docLinks( c, Arrays.asList( holder ), doc ).isEmpty() )
			throw new Failure( Handlers.obj( c, doc ).name + " is already attached to " + Handlers.obj( c, holder ).name );
		Link k = link( c, holder, doc, c.param( "Param2", Integer.class ), c.has( "Param4" ) ? c.param( "Param4", Integer.class ) : 0 );
		boolean geometry = onReference && c.has( "Param5" ) && c.param( "Param5", Boolean.class );
		if( geometry )
			k.props.put( "geometry", "true" );
		c.result( "DefineAsGeometryResult", geometry );
	}

	// ---- changes

	private static void update( Command c )
	{
		XNode[] xs = c.param( "Param0", XNode[].class );
		List<XNode> l = new ArrayList<XNode>();
		for( XNode x : xs )
			for( Node n : x.Nodes )
				Handlers.writable( c, Handlers.obj( c, Store.hex( n.UUID ) ) );
		for( XNode x : xs )
		{
			for( Node n : x.Nodes )
			{
				Obj o = Handlers.obj( c, Store.hex( n.UUID ) );
				for( ProductAttribute a : n.AttributeList == null ? new ProductAttribute[0] : n.AttributeList )
					if( !KEPT.contains( a.Name ) && !o.attr( a.Name ).equals( ProductAttribute.stringOf( a.Value ) ) )
						( o = c.store.edit( c.session, o.uuid ) ).attrs.put( a.Name, a.Value );
			}
			l.add( Handlers.xnode( c, Handlers.main( c, x ) ) );
		}
		c.result( "Result", new XNodeSeqStreamerLT( l.toArray( new XNode[l.size()] ) ) );
	}

	/** Param0 role (0 none, 1 primary, 2 secondary), Param1 holder, Param2 document. */
	private static void updateRole( Command c )
	{
		int role = c.param( "Param0", Integer.class );
		if( role < 0 || role > 2 )
			throw new Failure( "Unknown document role " + role );
		XNode holder = c.param( "Param1", XNode.class );
		String doc = main( c, "Param2" );
		List<Link> l = docLinks( c, holders( c, holder ), doc );
		if( l.isEmpty() )
			throw new Failure( Handlers.obj( c, doc ).name + " is not attached to " + holder.Name );
		Handlers.writable( c, Handlers.obj( c, l.get( 0 ).father ) );
		for( Link k : l )
			k.props.put( "role", String.valueOf( role ) );
	}

	/** A new revision of the document (next version letter), sharing its master; fails unless it is the last one. */
	private static Obj revise( Command c, XNode doc )
	{
		Obj r = revision( c, doc );
		List<String> nodes = c.store.composite( r.uuid );
		String next = next( r.attr( "V_version" ) );
		for( Obj o : c.store.objects( c.session ) )
		{
			List<String> other = c.store.composite( o.uuid );
			if( nodes.size() > 1 && other.size() > 1 && other.get( 0 ).equals( nodes.get( 0 ) )
				&& o.attr( "V_version" ).compareTo( r.attr( "V_version" ) ) > 0 )
				throw new Failure( r.name + " " + r.attr( "V_version" ) + " is not the last version: " + o.attr( "V_version" ) + " exists" );
		}
		Obj n = c.store.create( c.session, r.type, r.name );
		n.attrs.putAll( r.attrs );
		n.set( "V_version", next );
		n.set( "V_status", "nls_WIP" );
		n.set( "V_user", c.user );
		n.set( "C_modified", now() );
		List<String> l = new ArrayList<String>( nodes.subList( 0, nodes.size() - 1 ) );
		l.add( n.uuid );
		c.store.compose( c.store.xnodeType( c.session, r.uuid ), "", l );
		return n;
	}

	private static String next( String version )
	{
		if( version.isEmpty() )
			return "A";
		char last = version.charAt( version.length() - 1 );
		return last == 'Z' ? version + "A" : version.substring( 0, version.length() - 1 ) + (char) ( last + 1 );
	}

	/** Puts the new document in the place of the old one under the holder (same link type and role). */
	private static void replace( Command c, XNode parent, String old, String now )
	{
		List<Link> l = docLinks( c, holders( c, parent ), old );
		if( l.isEmpty() )
			throw new Failure( Handlers.obj( c, old ).name + " is not attached to " + parent.Name );
		Handlers.writable( c, Handlers.obj( c, l.get( 0 ).father ) );
		for( Link k : l )
		{
			c.store.unlink( k );
			c.store.link( k.kind, k.uuid, k.father, now ).props.putAll( k.props );
		}
	}

	/** Param0 holder, Param1 document: a new reference of it (see copyAsReference), in its place. */
	private static void newReference( Command c )
	{
		XNode parent = c.param( "Param0", XNode.class ), doc = c.param( "Param1", XNode.class );
		Obj n = copyAsReference( c, doc );
		replace( c, parent, Handlers.main( c, doc ), n.uuid );
		c.result( "Result", new XNodeStreamerLT( Handlers.xnode( c, n.uuid ) ) );
	}

	/**
	 * A new document (master and revision, version A) copying the document, with the identifier
	 * the user gave in the master node's V_ID, else the old one numbered.
	 */
	private static Obj copyAsReference( Command c, XNode doc )
	{
		Obj r = revision( c, doc );
		String vid = attr( new XNode( "", "", "", new Node[] { doc.Nodes[0] } ), "V_ID" ).trim();
		for( int i = 2; vid.isEmpty() || vid.equals( id( r ) ); i++ )
			if( !taken( c, r.type, id( r ) + "-" + i ) )
				vid = id( r ) + "-" + i;
		unique( c, r.type, vid );
		Obj m = c.store.create( c.session, MASTER, vid ), n = c.store.create( c.session, r.type, vid );
		n.attrs.putAll( r.attrs );
		m.set( "V_ID", vid );
		n.set( "V_ID", vid );
		n.set( "V_version", "A" );
		n.set( "V_status", "nls_WIP" );
		n.set( "V_user", c.user );
		n.set( "C_modified", now() );
		c.store.compose( c.store.xnodeType( c.session, r.uuid ), "", Arrays.asList( m.uuid, n.uuid ) );
		return n;
	}

	/** Param0 holder, Param1 document revision: its next version, in its place. */
	private static void newVersion( Command c )
	{
		XNode parent = c.param( "Param0", XNode.class ), doc = c.param( "Param1", XNode.class );
		Obj n = revise( c, doc );
		replace( c, parent, Handlers.main( c, doc ), n.uuid );
		c.result( "Result", new XNodeStreamerLT( Handlers.xnode( c, n.uuid ) ) );
	}

	/** New versions of TOCs (iXNodeSeq), in order; the caller attaches them. */
	private static void reviseTOC( Command c )
	{
		List<XNode> l = new ArrayList<XNode>();
		for( XNode x : c.param( "iXNodeSeq", XNode[].class ) )
		{
			if( !TOC.equals( x.Type ) )
				throw new Failure( x.Name + " is not a TOC" );
			l.add( Handlers.xnode( c, revise( c, x ).uuid ) );
		}
		c.result( "oXNodeSeq", new XNodeSeqStreamerLT( l.toArray( new XNode[l.size()] ) ) );
	}

	/** Locks or unlocks the revisions of the documents (iXNodeSeq), in order. */
	private static void lock( Command c, boolean lock )
	{
		XNode[] xs = c.param( "iXNodeSeq", XNode[].class );
		List<Obj> l = new ArrayList<Obj>();
		for( XNode x : xs )
		{
			Obj r = revision( c, x );
			Handlers.writable( c, r );
			if( !lock && c.store.lockHolder( r.uuid ).isEmpty() )
				throw new Failure( r.name + " is not locked" );
			l.add( r );
		}
		List<XNode> out = new ArrayList<XNode>();
		for( int i = 0; i < xs.length; i++ )
		{
			c.store.setLock( l.get( i ).uuid, lock ? c.user : "" );
			out.add( Handlers.xnode( c, Handlers.main( c, xs[i] ) ) );
		}
		c.result( "oXNodeSeq", new XNodeSeqStreamerLT( out.toArray( new XNode[out.size()] ) ) );
	}

	// ---- clipboard

	/** Param0 holders, Param1 documents (in pairs): detaches each document from its holder. */
	private static void cut( Command c )
	{
		XNode[] fathers = c.param( "Param0", XNode[].class ), sons = c.param( "Param1", XNode[].class );
		List<Link> gone = new ArrayList<Link>();
		for( int i = 0; i < sons.length; i++ )
		{
			XNode f = fathers[Math.min( i, fathers.length - 1 )];
			List<Link> l = docLinks( c, holders( c, f ), Handlers.main( c, sons[i] ) );
			if( l.isEmpty() )
				throw new Failure( sons[i].Name + " is not attached to " + f.Name );
			Handlers.writable( c, Handlers.obj( c, l.get( 0 ).father ) );
			gone.addAll( l );
		}
		for( Link k : gone )
			c.store.unlink( k );
	}

	/** Why the clipboard cannot go under the target, null when it can. */
	private static String pastable( Command c, XNode target )
	{
		if( c.session.clipboard.isEmpty() )
			return "Nothing to paste";
		if( target == null || target.Nodes == null || target.Nodes.length == 0 || ( isDoc( target ) && !FOLDER.equals( target.Type ) ) )
			return "Documents go under a part, a product or a folder";
		String holder = Handlers.main( c, target );
		for( XNode x : c.session.clipboard )
		{
			String u = Handlers.main( c, x );
			if( u.equals( holder ) )
				return x.Name + " cannot go under itself";
			if( !docLinks( c, Arrays.asList( holder ), u ).isEmpty() )
				return x.Name + " is already under " + target.Name;
		}
		return null;
	}

	/** Param0 holder, Param1 link type (0: documentation), Param2 as links (else copies): the clipboard's documents. */
	private static void paste( Command c )
	{
		XNode target = c.param( "Param0", XNode.class );
		String why = pastable( c, target );
		if( why != null )
			throw new Failure( why );
		String holder = Handlers.main( c, target );
		Handlers.writable( c, Handlers.obj( c, holder ) );
		int linktype = c.param( "Param1", Integer.class );
		List<String> l = new ArrayList<String>();
		for( XNode x : c.session.clipboard )
		{
			String u = Handlers.main( c, x );
			if( !c.param( "Param2", Boolean.class ) )
			{
				Obj r = Handlers.obj( c, u );
				List<String> nodes = new ArrayList<String>();
				for( String o : c.store.composite( u ) )
				{
					Obj copy = c.store.create( c.session, Handlers.obj( c, o ).type, r.name + "-COPY" );
					copy.attrs.putAll( Handlers.obj( c, o ).attrs );
					copy.set( "V_ID", id( r ) + "-COPY" );
					nodes.add( copy.uuid );
				}
				c.store.compose( c.store.xnodeType( c.session, u ), "", nodes );
				u = nodes.get( nodes.size() - 1 );
			}
			link( c, holder, u, linktype == 1 ? 1 : 2, 0 );
			l.add( u );
		}
		c.result( "Result", seq( c, l ) );
	}

	// ---- work package references

	/** Param0 holder, Param1 work package document: starts making its new reference (copyAsReference); Pid names the job. */
	private static void newWPStep1( Command c )
	{
		XNode folder = c.param( "Param0", XNode.class ), wp = c.param( "Param1", XNode.class );
		if( docLinks( c, holders( c, folder ), Handlers.main( c, wp ) ).isEmpty() )
			throw new Failure( wp.Name + " is not in " + folder.Name );
		Obj n = copyAsReference( c, wp );
		int pid = ++jobs;
		c.session.values.put( "wpjob." + pid, n.uuid );
		c.result( "Result", new XNodeStreamerLT( Handlers.xnode( c, n.uuid ) ) );
		c.result( "Pid", pid );
		c.result( "StatusFile", "wpref" + pid + ".status" );
	}

	/** Param0 folder, Param1 work package document, Param2 its new reference: puts the new one in its place. */
	private static void newWPStep2( Command c )
	{
		XNode folder = c.param( "Param0", XNode.class );
		String now = main( c, "Param2" );
		if( !c.session.values.containsValue( now ) )
			throw new Failure( "No work package job made " + c.param( "Param2", XNode.class ).Name );
		replace( c, folder, main( c, "Param1" ), now );
		c.session.values.values().remove( now );
	}

	// ---- the CAD editor plug of the server: its objects are the session's "plug" value (UUIDs)

	/**
	 * Serves the plug objects the factories made: the V4 plug (ENOVIAInteropV4FactoryImplementation),
	 * the plug-in communication and the plug-in handler. Called once the factories exist.
	 */
	static void plug( PdmServer s )
	{
		Servant v4 = s.managers.get( "ENOVIAInteropV4FactoryImplementation" );
		v4.op( "updateFromXNode", a -> {
			Any in = a.in( NlsXNodeSeqHelper.type() ), gone = a.in( NlsXNodeSeqHelper.type() );
			a.read();
			plugRun( s, a.user(), c -> {
				List<String> l = plugged( c );
				for( XNode x : XNode.convertToXNodeSeq( NlsXNodeSeqHelper.extract( gone ) ) )
					l.remove( Handlers.main( c, x ) );
				for( XNode x : XNode.convertToXNodeSeq( NlsXNodeSeqHelper.extract( in ) ) )
					if( !l.contains( Handlers.main( c, x ) ) )
						l.add( Handlers.main( c, x ) );
				c.session.values.put( "plug", String.join( ",", l ) );
			} );
		} );
		v4.op( "generateMsg", a -> {
			Any in = a.in( PlugParametersHelper.type() );
			a.read();
			PlugParameters p = PlugParametersHelper.extract( in );
			OctetSeqHelper.insert( a.result(), plugRun( s, a.user(), c -> c.result( "msg", message( c, p ) ) ).results.get( "msg" ) instanceof byte[] b ? b : new byte[0] );
		} );
		v4.op( "updateFromMsg", a -> {
			Any in = a.in( OctetSeqHelper.type() );
			a.read();
			a.result().insert_string( String.valueOf( plugRun( s, a.user(), c -> c.result( "names", modified( c, OctetSeqHelper.extract( in ) ) ) ).results.get( "names" ) ) );
		} );
		v4.op( "retrieveNodes", a -> {
			Any nodes = a.out( NlsXNodeSeqHelper.type() ), empty = a.out( NlsXNodeSeqHelper.type() );
			a.read();
			NlsXNodeSeqHelper.insert( nodes, XNode.convertToNlsXNodeSeq( pluggedXNodes( s, a.user() ) ) );
			NlsXNodeSeqHelper.insert( empty, new com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode[0] );
		} );
		v4.op( "retrievePath", a -> {
			a.read();
			a.result().insert_string( vaultDir() );
		} );
		v4.op( "doAction", a -> {
			a.inString();
			a.read();
			NlsXNodeSeqHelper.insert( a.result(), XNode.convertToNlsXNodeSeq( pluggedXNodes( s, a.user() ) ) );
		} );
		v4.op( "doActionOnObject", a -> {
			a.in( PlugObjectIdHelper.type() );
			Any in = a.in( PlugParametersHelper.type() );
			a.read();
			PlugParameters p = PlugParametersHelper.extract( in );
			Object r = plugRun( s, a.user(), c -> c.result( "out", onObject( c, p ) ) ).results.get( "out" );
			PlugParametersHelper.insert( a.result(), r instanceof PlugParameters q ? q
				: new PlugParameters( p.commandHeader, new int[0], new double[0], new String[] { "KO" }, new PlugObjectId[0] ) );
		} );
		s.managers.get( "ENOVIA_PlugInCommunicationFactoryImplementation" ).op( "sendBuffer", a -> {
			Any in = a.in( ENOVIA_PlugInBufferHelper.type() );
			a.read();
			ENOVIA_PlugInBuffer b = ENOVIA_PlugInBufferHelper.extract( in );
			List<String> out = new ArrayList<String>();
			if( "PLUGIN_GetURLFromSymbLink".equals( b.commandHeader ) )
				plugRun( s, a.user(), c -> {
					for( ENOVIA_PlugInOctSeq o : b.octetSeqTab )
						out.add( EnoviaURL.CreateURLfromXNode( Handlers.xnode( c, Store.hex( o.octetValues ) ) ) );
				} );
			ENOVIA_PlugInBufferHelper.insert( a.result(), new ENOVIA_PlugInBuffer( b.commandHeader, new int[0], new double[0],
				out.toArray( new String[0] ), new ENOVIA_PlugInOctSeq[0] ) );
		} );
		s.managers.get( "VPM_PluginHandlerFactoryImplementation" ).op( "GetAssociatedDocuments", a -> {
			Any in = a.in( UUIDHelper.type() ), docs = a.out( VaultInfoSeqHelper.type() );
			a.read();
			List<VaultInfo> l = new ArrayList<VaultInfo>();
			plugRun( s, a.user(), c -> {
				XNode x = Handlers.xnode( c, Store.hex( UUIDHelper.extract( in ) ) );
				for( Link k : docLinks( c, holders( c, x ), null ) )
				{
					Obj r = Handlers.obj( c, k.child );
					l.add( new VaultInfo( Store.bytes( r.uuid ), r.attr( "V_format_type" ), Store.bytes( r.attr( "V_vault_id" ) ), new byte[0] ) );
				}
			} );
			VaultInfoSeqHelper.insert( docs, l.toArray( new VaultInfo[0] ) );
			a.result().insert_long( l.size() );
		} );
	}

	/** Runs the work as a command of the user (under the store's monitor, failures as messages). */
	private static Command plugRun( PdmServer s, String user, Handler h )
	{
		synchronized( s.store )
		{
			Command c = new Command( s.store, user, "plug" );
			try
			{
				h.run( c );
			}
			catch( Failure e )
			{
				c.error( e.getMessage() );
			}
			return c;
		}
	}

	private static List<String> plugged( Command c )
	{
		String v = c.session.values.get( "plug" );
		return v == null || v.isEmpty() ? new ArrayList<String>() : new ArrayList<String>( Arrays.asList( v.split( "," ) ) );
	}

	private static XNode[] pluggedXNodes( PdmServer s, String user )
	{
		List<XNode> l = new ArrayList<XNode>();
		plugRun( s, user, c -> {
			for( String u : plugged( c ) )
				if( c.store.xnode( c.session, u ) != null )
					l.add( c.store.xnode( c.session, u ) );
		} );
		return l.toArray( new XNode[0] );
	}

	static String vaultDir()
	{
		return System.getProperty( "pdm.vault.dir", new File( System.getProperty( "java.io.tmpdir" ), "pdm-vault" ).getPath() );
	}

	/**
	 * The message for the CAD editor, in the layout of vpm.xco.MessageManager: "XMSG", the command,
	 * a block PARAM (items INT, DOUBLE, STRING per value), a block DATA per object (UUID, TYPE, NAME
	 * and, for a document with a file, FILE: the path of its content in the vault folder). Without
	 * objects given, the objects are those the editor shows (the plug's).
	 */
	static byte[] message( Command c, PlugParameters p )
	{
		java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
		java.io.DataOutputStream out = new java.io.DataOutputStream( b );
		try
		{
			out.writeBytes( "XMSG" );
			bytes( out, p.commandHeader.getBytes( java.nio.charset.StandardCharsets.UTF_8 ) );
			List<byte[][]> items = new ArrayList<byte[][]>();
			for( int i : p.longValues )
				items.add( item( "INT", String.valueOf( i ).getBytes() ) );
			for( double d : p.doubleValues )
				items.add( item( "DOUBLE", String.valueOf( d ).getBytes() ) );
			for( String v : p.stringValues )
				items.add( item( "STRING", v.getBytes( java.nio.charset.StandardCharsets.UTF_8 ) ) );
			block( out, "PARAM", items );
			List<String> ids = new ArrayList<String>();
			for( PlugObjectId id : p.objectIds )
				ids.add( Store.hex( id.id ) );
			for( String u : ids.isEmpty() ? plugged( c ) : ids )
			{
				XNode x = c.store.xnode( c.session, u );
				if( x == null )
					continue;
				items = new ArrayList<byte[][]>();
				items.add( item( "UUID", Store.bytes( u ) ) );
				items.add( item( "TYPE", x.Type.getBytes() ) );
				items.add( item( "NAME", x.Name.getBytes( java.nio.charset.StandardCharsets.UTF_8 ) ) );
				Obj r = isDoc( x ) ? revision( c, x ) : null;
				if( r != null && !r.attr( "V_vault_id" ).isEmpty() )
					items.add( item( "FILE", new File( vaultDir(), r.attr( "V_vault_id" ) + ".data" ).getPath().getBytes() ) );
				block( out, "DATA", items );
			}
		}
		catch( java.io.IOException e )
		{
			throw new Failure( "cannot write the message: " + e );
		}
		return b.toByteArray();
	}

	private static byte[][] item( String name, byte[] data )
	{
		return new byte[][] { name.getBytes(), data };
	}

	private static void bytes( java.io.DataOutputStream out, byte[] b ) throws java.io.IOException
	{
		out.writeInt( b.length );
		out.write( b );
	}

	private static void block( java.io.DataOutputStream out, String type, List<byte[][]> items ) throws java.io.IOException
	{
		java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
		java.io.DataOutputStream o = new java.io.DataOutputStream( b );
		bytes( o, type.getBytes() );
		for( byte[][] i : items )
		{
			bytes( o, i[0] );
			bytes( o, i[1] );
		}
		out.writeInt( b.size() );
		out.write( b.toByteArray() );
	}

	/** The objects the CAD editor reports modified (DATA blocks with a UUID item): marked modified now; their names. */
	private static String modified( Command c, byte[] msg )
	{
		List<String> names = new ArrayList<String>();
		if( !com.lanvebex.vpm.xco.MessageManager.isEncodedMessage( msg ) )
			return "";
		int[] id = { -1 };
		com.lanvebex.vpm.xco.MessageManager.getNextBlock( msg, "DATA", id );
		while( id[0] > 0 )
		{
			int[] len = { 0 }, at = { -1 };
			com.lanvebex.vpm.xco.MessageManager.getData( msg, id[0], "UUID", len, at );
			if( at[0] >= 0 )
			{
				Obj o = c.store.get( c.session, Store.hex( Arrays.copyOfRange( msg, at[0], at[0] + len[0] ) ) );
				if( o != null )
				{
					Handlers.writable( c, o );
					c.store.edit( c.session, o.uuid ).set( "C_modified", now() );
					names.add( o.name );
				}
			}
			com.lanvebex.vpm.xco.MessageManager.getNextBlock( msg, "DATA", id );
		}
		return String.join( ",", names );
	}

	/**
	 * Actions on objects (release of dependent documents): LOCKSTAT gives "OK" and per document named
	 * (by its identifier) -1 when none has it, 0 when locked by another user, 1 when not locked, 2
	 * when locked by the user; LKCOSTAT the same for the document named and its dependents (the
	 * documents attached to it), with their names; GETVAUID the vault id (as the vault names it) of
	 * each document named, "" without a file; cmdXML see checkedIn; any other command answers "OK" with
	 * its strings.
	 */
	/** The document revision of that identifier, null when none. */
	private static Obj document( Command c, String name )
	{
		for( Obj o : c.store.objects( c.session ) )
			if( REVISION.equals( o.type ) && id( o ).equals( name ) )
				return o;
		return null;
	}

	/**
	 * cmdXML, the E-BOM of a CAD file checked in (Document elements, the root one with ENOVDocUuid):
	 * each other document to be checked in whose file went to the vault (VaultId) becomes the
	 * document revision ENOVDocName (made when new, of format Type) holding that file, a dependent
	 * of the root document; "OK" and their names.
	 */
	private static List<String> checkedIn( Command c, String xml )
	{
		List<String> out = new ArrayList<String>( Arrays.asList( "OK" ) );
		org.w3c.dom.NodeList docs;
		try
		{
			docs = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse( new org.xml.sax.InputSource( new java.io.StringReader( xml.replace( "\0", "" ) ) ) ).getElementsByTagName( "Document" );
		}
		catch( Exception e )
		{
			throw new Failure( "cmdXML: " + e.getMessage() );
		}
		Obj root = null;
		for( int i = 0; i < docs.getLength(); i++ )
			if( !( (org.w3c.dom.Element) docs.item( i ) ).getAttribute( "ENOVDocUuid" ).isEmpty() )
				root = Handlers.obj( c, ( (org.w3c.dom.Element) docs.item( i ) ).getAttribute( "ENOVDocUuid" ).toLowerCase() );
		for( int i = 0; i < docs.getLength(); i++ )
		{
			org.w3c.dom.Element d = (org.w3c.dom.Element) docs.item( i );
			String name = d.getAttribute( "ENOVDocName" ), vault = d.getAttribute( "VaultId" );
			if( !"YES".equals( d.getAttribute( "ToBeCheckedIn" ) ) || vault.isEmpty() || name.isEmpty() )
				continue;
			Obj r = document( c, name );
			if( r == null )
				r = create( c, new XNode( name, REVISION, "", new Node[] { new Node( new byte[0], new byte[0], name,
					new ProductAttribute[] { new ProductAttribute( "V_format_type", Store.string( d.getAttribute( "Type" ) ) ) },
					new ProductAttribute[0], REVISION, REVISION, (short) 0, 0, expandedType.NOTEXPANDED ) } ), "" );
			Handlers.writable( c, r );
			r = c.store.edit( c.session, r.uuid );
			r.set( "V_vault_id", Store.hex( vault.getBytes( java.nio.charset.StandardCharsets.UTF_8 ) ) );
			r.set( "V_IsCheckedIn", "TRUE" );
			if( root != null && !targets( c, "document", root.uuid ).contains( r.uuid ) )
				c.store.link( "document", "-", root.uuid, r.uuid );
			out.add( name );
		}
		return out;
	}

	static PlugParameters onObject( Command c, PlugParameters p )
	{
		List<String> strings = new ArrayList<String>();
		List<Integer> ints = new ArrayList<Integer>();
		List<String> names = new ArrayList<String>( Arrays.asList( p.stringValues ) );
		if( p.commandHeader.equals( "LKCOSTAT" ) && !names.isEmpty() && document( c, names.get( 0 ) ) != null )
			for( String u : targets( c, "document", document( c, names.get( 0 ) ).uuid ) )
				names.add( id( Handlers.obj( c, u ) ) );
		if( p.commandHeader.equals( "LOCKSTAT" ) || p.commandHeader.equals( "LKCOSTAT" ) )
		{
			if( p.commandHeader.equals( "LOCKSTAT" ) )
				strings.add( "OK" );
			for( String name : names )
			{
				Obj r = document( c, name );
				String holder = r == null ? "" : c.store.lockHolder( r.uuid );
				if( p.commandHeader.equals( "LKCOSTAT" ) )
					strings.add( name );
				ints.add( r == null ? -1 : holder.isEmpty() ? 1 : holder.equals( c.user ) ? 2 : 0 );
			}
		}
		else if( p.commandHeader.equals( "cmdXML" ) )
			strings.addAll( checkedIn( c, names.isEmpty() ? "" : names.get( 0 ) ) );
		else if( p.commandHeader.equals( "GETVAUID" ) )
			for( String name : names )
			{
				Obj r = document( c, name );
				strings.add( r == null ? "" : new String( Store.bytes( r.attr( "V_vault_id" ) ), java.nio.charset.StandardCharsets.UTF_8 ) );
			}
		else
		{
			strings.add( "OK" );
			strings.addAll( names );
		}
		int[] in = new int[ints.size()];
		for( int i = 0; i < in.length; i++ )
			in[i] = ints.get( i );
		return new PlugParameters( p.commandHeader, in, new double[0], strings.toArray( new String[0] ), new PlugObjectId[0] );
	}

	// ---- related documents (3D documentation export)

	/**
	 * Param0 documents: the documents attached to them (once each), each as another format of the
	 * document it is attached to, in the document director's form: that document's master and
	 * revision (its name, version and extension) with the attached revision's UUID, then the attached
	 * one's iteration, iteration format (V_format_type) and file (as VDPFolderGetDocData).
	 */
	private static void related( Command c )
	{
		List<String> l = new ArrayList<String>();
		List<XNode> r = new ArrayList<XNode>();
		for( XNode x : c.param( "Param0", XNode[].class ) )
			for( Link k : docLinks( c, Arrays.asList( revision( c, x ).uuid ), null ) )
				if( !FOLDER.equals( c.store.xnodeType( c.session, k.child ) ) && !l.contains( k.child ) )
				{
					l.add( k.child );
					XNode d = Handlers.xnode( c, k.child );
					Node[] of = Handlers.xnode( c, k.father ).Nodes;
					Node from = of[of.length - 1], rev = d.Nodes[d.Nodes.length - 1];
					d.Nodes = new Node[] { of[0], new Node( rev.UUID, from.Ref, from.Name, from.AttributeList, new ProductAttribute[0], from.Type,
						from.DerivedType, (short) 0, 0, expandedType.NOTEXPANDED ), part( rev, "ENOVIA_VPMDocumentIteration", "V_version" ),
						part( rev, "ENOVIA_VPMDocumentIterationFormat", "V_format_type" ), docData( c, Handlers.obj( c, k.child ) ) };
					r.add( d );
				}
		c.result( "result", new XNodeSeqStreamerLT( r.toArray( new XNode[r.size()] ) ) );
	}

	/** A node of that type standing for the revision, with the revision's attribute of that name. */
	private static Node part( Node rev, String type, String attr )
	{
		List<ProductAttribute> a = new ArrayList<ProductAttribute>();
		for( ProductAttribute p : rev.AttributeList )
			if( p.Name.equals( attr ) )
				a.add( p );
		return new Node( rev.UUID, rev.Ref, rev.Name, a.toArray( new ProductAttribute[a.size()] ), new ProductAttribute[0], type, type,
			(short) 0, 0, expandedType.NOTEXPANDED );
	}
}
