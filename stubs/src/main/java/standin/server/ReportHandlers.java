/* Stand-in for the product-data server: the command handlers of reports, zones, clash and penetrations (jobs REP-*, ZC-*),
   computed from the request and the store. */
package standin.server;

import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.NlsStringHelper;
import com.lanvebex.enovstreamutils.NodeSeqStreamerLT;
import com.lanvebex.enovstreamutils.NodeStreamerLT;
import com.lanvebex.vpm.clashappli.idl_interfaces.CORBAClashJob;
import com.lanvebex.vpm.clashappli.idl_interfaces.CORBAClashJobSeqHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorba;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;

import java.util.ArrayList;
import java.util.List;

import standin.server.Dispatcher.Command;
import standin.server.Dispatcher.Failure;
import standin.server.Store.Link;
import standin.server.Store.Obj;

/**
 * Zones: objects of type {@value #ZONE} (attributes V_ID, V_name, V_description and their box
 * V_volume_x1, y1, z1 (minimum) and x2, y2, z2 (maximum)) under a product or another zone by
 * links of kind "zone". Clash analyses compare the boxes (same attributes, on the object or on its
 * geometry object, link "bbox") of the objects given; clash settings are the objects of type
 * {@value #CLASH_SETTING} (name, attribute "value"). Reports are built from the objects selected
 * (see {@link #report}). Penetration settings: the objects of type {@value #SETTING} (name: the
 * setting, attribute "value"); penetrations: the objects of type {@value #PENETRATION} (V_ID their
 * identifier), linked by links of kind "penetration" to the clashes and objects they go through;
 * the penetration commands are spec requests (their inputs and outputs are attributes).
 */
final class ReportHandlers
{
	static final String SETTING = "ENOVIA_PenetrationSetting", PENETRATION = "ENOVIA_VPMPenetration";
	static final String ZONE = "ENOVIA_VPMZone", CLASH = "ENOVIA_V509VPMClash", CLASH_JOB = "ENOVIA_ClashJob", CLASH_SETTING = "ENOVIA_ClashSetting";
	private static final String[] BOX = { "V_volume_x1", "V_volume_y1", "V_volume_z1", "V_volume_x2", "V_volume_y2", "V_volume_z2" };

	static void register( Dispatcher d )
	{
		d.handle( "ENOVClashCmd_ReadClashSettings", c -> {
			attachJobManager( d.server );
			List<String> keys = new ArrayList<String>(), values = new ArrayList<String>();
			double clearance = 0;
			for( Obj o : c.store.objects( c.session, CLASH_SETTING ) )
				if( o.name.equals( "ENOVIAClashClearance" ) )
					clearance = Double.parseDouble( o.attr( "value" ) );
				else
				{
					keys.add( o.name );
					values.add( o.attr( "value" ) );
				}
			c.result( "ListOfSettings", keys.toArray( new String[0] ) );
			c.result( "ListOfSettingValues", values.toArray( new String[0] ) );
			c.result( "Clearance", clearance );
		} );
		d.handle( "ENOVClashCmd_ClashAnalysisOnPartList", c -> clashAnalysis( d.server, c ) );
		d.handle( "ERS_ReportSolutionCommand", ReportHandlers::report );
		// Work-package reports (REP-2): a template document embeds a query when it has an attribute "query".
		d.handle( "VDPFolderIsWPQueryEmbedded", c -> c.result( "Result",
			!Handlers.obj( c, Handlers.main( c, c.param( "Param0", com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode.class ) ) ).attr( "query" ).isEmpty() ) );
		d.handle( "VDPFolderCreateWPReports", ReportHandlers::createWPReports );
		d.handle( "VDPCSBgetZoneTree", c -> {
			Obj root = Handlers.obj( c, Store.hex( c.param( "Param0", Node.class ).UUID ) );
			List<Node> l = new ArrayList<Node>();
			zones( c, root.uuid, 0, l );
			c.result( "result", new NodeSeqStreamerLT( l.toArray( new Node[0] ) ) );
		} );
		d.handle( "VDPCSBaddZone", ReportHandlers::addZone );
		d.handle( "VDPCSBremoveZone", c -> {
			Obj z = zone( c, "Param0" );
			Handlers.writable( c, z );
			List<Node> l = new ArrayList<Node>();
			zones( c, z.uuid, 0, l );
			for( Node n : l )
				c.store.remove( c.session, Store.hex( n.UUID ) );
			c.result( "result", true );
		} );
		d.handle( "VDPCSBgetZoneFeatures", c -> c.result( "result", new NodeStreamerLT( node( c, zone( c, "Param0" ).uuid, 0 ) ) ) );
		d.handle( "VDPCSBgetBoundingBox", c -> c.result( "result", new NodeStreamerLT( node( c, zone( c, "Param0" ).uuid, 0 ) ) ) );
		// The zone takes the identification attributes of the node given and the box of Param1 to Param6.
		d.handle( "VDPCSBsetZoneFeatures", c -> {
			Node n = c.param( "Param0", Node.class );
			Obj z = zone( c, "Param0" );
			Handlers.writable( c, z );
			double[] b = box( c, 1 );
			z = c.store.edit( c.session, z.uuid );
			for( ProductAttribute a : n.AttributeList )
				if( a.Name.equals( "V_ID" ) || a.Name.equals( "V_name" ) || a.Name.equals( "V_description" ) )
					z.set( a.Name, ProductAttribute.stringOf( a.Value ) );
			for( int i = 0; i < 6; i++ )
				z.set( BOX[i], String.valueOf( b[i] ) );
			c.result( "result", new NodeStreamerLT( node( c, z.uuid, 0 ) ) );
		} );
		// ZC-21: the penetrations going through the objects given (links "penetration" from the penetration to the object).
		d.handle( "ENOVPntnCmd_QueryPenetrationFromObject", c -> {
			List<String> objects = ConfigHandlers.uids( XmlComm.so( c, "ListOfObjectUUIDs" ) ), found = new ArrayList<String>();
			XmlComm.Rec uuids = new XmlComm.Rec( "CfgSOUuidList" );
			for( Link k : c.store.links( c.session, "penetration" ) )
				if( objects.contains( k.child ) && !found.contains( k.father ) && Handlers.obj( c, k.father ).type.equals( PENETRATION ) )
				{
					uuids.set( "uidElt" + found.size(), Store.bytes( k.father ) );
					found.add( k.father );
				}
			List<String> ids = new ArrayList<String>();
			for( String u : found )
				ids.add( Handlers.obj( c, u ).attr( "V_ID" ) );
			c.result( "ListOfPntnUUIDs", uuids );
			c.result( "ListOfPntnIds", ids.toArray( new String[0] ) );
		} );
		d.handle( "ENOVPntnCmd_ReadPenetrationSettings", c -> {
			List<String> keys = new ArrayList<String>(), values = new ArrayList<String>();
			for( Obj o : c.store.objects( c.session, SETTING ) )
			{
				keys.add( o.name );
				values.add( o.attr( "value" ) );
			}
			c.result( "ListOfSettings", keys.toArray( new String[0] ) );
			c.result( "ListOfSettingValues", values.toArray( new String[0] ) );
		} );
	}

	/**
	 * The operations of the clash job manager (the jobs are the objects of type {@value #CLASH_JOB}
	 * of the user calling, with their status and dates): added when the clash commands first run,
	 * since the manager is made after the handlers are registered.
	 */
	static void attachJobManager( PdmServer server )
	{
		if( server.clashJobManager == null )
			return;
		server.clashJobManager.op( "CheckJobsForTimeOut", a -> {
			a.read();
			synchronized( server.store )
			{
				Store.Session s = server.store.session( a.user() );
				for( Obj j : server.store.objects( s, CLASH_JOB ) )
					if( j.attr( "V_end" ).isEmpty() && System.currentTimeMillis() - Long.parseLong( j.attr( "V_start" ) ) > 3600000 )
					{
						Obj e = server.store.edit( s, j.uuid );
						e.set( "V_status", "TimedOut" );
						e.set( "V_end", String.valueOf( System.currentTimeMillis() ) );
					}
			}
		} ).op( "GetJobStatus", a -> {
			org.omg.CORBA.Any id = a.in( NlsStringHelper.type() ), status = a.out( NlsStringHelper.type() );
			a.read();
			String job = CorbaServices.convertCorbaStringToString( NlsStringHelper.extract( id ) );
			synchronized( server.store )
			{
				for( Obj j : server.store.objects( server.store.session( a.user() ), CLASH_JOB ) )
					if( j.name.equals( job ) )
					{
						NlsStringHelper.insert( status, CorbaServices.convertStringToCorbaString( j.attr( "V_status" ) ) );
						return;
					}
			}
			throw new org.omg.CORBA.BAD_PARAM( "No clash job " + job );
		} ).op( "GetJobsList", a -> {
			org.omg.CORBA.Any jobs = a.out( CORBAClashJobSeqHelper.type() );
			a.read();
			List<CORBAClashJob> l = new ArrayList<CORBAClashJob>();
			synchronized( server.store )
			{
				for( Obj j : server.store.objects( server.store.session( a.user() ), CLASH_JOB ) )
					if( j.attr( "V_user" ).equals( a.user() ) )
						l.add( new CORBAClashJob( CorbaServices.convertStringToCorbaString( j.name ),
							CorbaServices.convertStringToCorbaString( j.attr( "V_status" ) ), Integer.parseInt( j.attr( "V_pid" ) ),
							date( j.attr( "V_start" ) ), date( j.attr( "V_start" ) ), date( j.attr( "V_end" ) ) ) );
			}
			CORBAClashJobSeqHelper.insert( jobs, l.toArray( new CORBAClashJob[0] ) );
		} );
	}

	/** The date of the time (ms, as text); null when there is none. */
	private static DateCorba date( String millis )
	{
		if( millis.isEmpty() )
			return null;
		java.util.Calendar k = java.util.Calendar.getInstance();
		k.setTimeInMillis( Long.parseLong( millis ) );
		return new DateCorba( k.get( java.util.Calendar.YEAR ), k.get( java.util.Calendar.MONTH ) + 1, k.get( java.util.Calendar.DAY_OF_MONTH ),
			k.get( java.util.Calendar.HOUR_OF_DAY ), k.get( java.util.Calendar.MINUTE ), k.get( java.util.Calendar.SECOND ) );
	}

	/** The box of the object (its V_volume attributes, else those of its geometry: link "bbox"), null when it has none. */
	private static double[] boxOf( Command c, Obj o )
	{
		for( Link k : c.store.links( c.session, "bbox" ) )
			if( o.attr( BOX[0] ).isEmpty() && k.father.equals( o.uuid ) )
				o = c.store.get( c.session, k.child );
		double[] b = new double[6];
		for( int i = 0; i < 6; i++ )
		{
			if( o.attr( BOX[i] ).isEmpty() )
				return null;
			b[i] = Double.parseDouble( o.attr( BOX[i] ) );
		}
		return b;
	}

	/**
	 * A clash job on the objects of Param0 (hex UUIDs) with the clearance of Param4: for each two
	 * objects with a box, a clash object (kind clash when the boxes overlap, with the depth; contact
	 * when they touch; clearance when closer than the clearance, with the distance), related to both
	 * by a relation VPMClash. The job ends at once; its report is the Message.
	 */
	private static void clashAnalysis( PdmServer server, Command c )
	{
		attachJobManager( server );
		double clearance = c.param( "Param4", Double.class );
		List<Obj> parts = new ArrayList<Obj>();
		StringBuilder report = new StringBuilder();
		for( String hex : c.param( "Param0", String[].class ) )
		{
			Obj o = Handlers.obj( c, hex.toLowerCase() );
			if( boxOf( c, o ) == null )
				report.append( o.name ).append( ": no geometry, not analysed\n" );
			else
				parts.add( o );
		}
		if( parts.size() < 2 )
			throw new Failure( "A clash analysis needs two objects with geometry; " + parts.size() + " given" );
		long start = System.currentTimeMillis();
		int n = c.store.objects( c.session, CLASH_JOB ).size() + 1, found = 0;
		Obj job = c.store.create( c.session, CLASH_JOB, "CLASHJOB-" + c.user + "-" + n );
		for( int i = 0; i < parts.size(); i++ )
			for( int k = i + 1; k < parts.size(); k++ )
			{
				double[] a = boxOf( c, parts.get( i ) ), b = boxOf( c, parts.get( k ) );
				double gap = -Double.MAX_VALUE;
				for( int x = 0; x < 3; x++ )
					gap = Math.max( gap, Math.max( a[x] - b[x + 3], b[x] - a[x + 3] ) );
				String kind = gap < 0 ? "Clash" : gap == 0 ? "Contact" : gap <= clearance ? "Clearance" : null;
				if( kind == null )
					continue;
				Obj clash = c.store.create( c.session, CLASH, job.name + "-" + ++found );
				clash.set( "V_ID", clash.name );
				clash.set( "V_clash_type", kind );
				clash.set( "V_value", String.valueOf( Math.abs( gap ) ) );
				clash.set( "V_status", "nls_WIP" );
				clash.set( "V_user", c.user );
				clash.set( "V_job", job.name );
				clash.set( RelationHandlers.LINK_TYPE, "VPMClash" );
				// the objects clashing (V509ObjectName1/2 their UUIDs) and the product they are in, as the clash manager queries them
				clash.set( "V509ObjectName1", parts.get( i ).uuid );
				clash.set( "V509ObjectName2", parts.get( k ).uuid );
				clash.set( "V509PrcName", prcName( c, parts.get( i ).uuid ) );
				c.store.link( "relation", clash.uuid, parts.get( i ).uuid, parts.get( k ).uuid );
				report.append( parts.get( i ).name ).append( " / " ).append( parts.get( k ).name ).append( ": " ).append( kind )
					.append( gap == 0 ? "" : " " + Math.abs( gap ) ).append( "\n" );
			}
		job.set( "V_user", c.user );
		job.set( "V_status", "Completed" );
		job.set( "V_pid", String.valueOf( 1000 + n ) );
		job.set( "V_start", String.valueOf( start ) );
		job.set( "V_end", String.valueOf( System.currentTimeMillis() ) );
		job.set( "V_clashes", String.valueOf( found ) );
		report.append( job.name ).append( ": " ).append( found ).append( " clash(es) among " ).append( parts.size() ).append( " objects\n" );
		String host = server.address().substring( 0, server.address().lastIndexOf( ':' ) );
		c.result( "Message", report.toString() );
		c.result( "JobIds", new String[] { job.name } );
		c.result( "Users", new String[] { c.user } );
		c.result( "ServerMarkers", new String[] { PdmServer.CLASH_JOB_MANAGER } );
		c.result( "HostNames", new String[] { host } );
		c.result( "OrbixPorts", new int[] { Integer.parseInt( server.address().substring( server.address().lastIndexOf( ':' ) + 1 ) ) } );
	}

	/** The name of the product root an instance is in (up its "instance" links), "" when none. */
	static String prcName( Command c, String uuid )
	{
		java.util.Set<String> seen = new java.util.HashSet<String>();
		for( String id = uuid; id != null && seen.add( id ); )
		{
			String up = null;
			for( Link k : c.store.links( c.session, "instance" ) )
				if( k.uuid.equals( id ) || k.child.equals( id ) )
					up = k.father;
			Obj o = up == null ? null : c.store.get( c.session, up );
			if( o != null && o.type.equals( "ENOVIA_VPMProductRootClass" ) )
				return o.name;
			id = up;
		}
		return "";
	}

	/**
	 * Reports: REPORT_REPORT builds the View (Attributes: each object and its attributes;
	 * Structure: each object and, below, the objects its instances hold) as XML; REPORT_LAYOUT
	 * converts a report (InStream) with the layout's Converter (html: a table, text: lines);
	 * REPORT_REPORT_LAYOUT does both.
	 */
	private static void report( Command c )
	{
		String name = c.param( "CommandName", String.class );
		String xml;
		if( name.equals( "REPORT_LAYOUT" ) )
			xml = new String( c.param( "InStream", byte[].class ), java.nio.charset.StandardCharsets.UTF_8 );
		else if( name.equals( "REPORT_REPORT" ) || name.equals( "REPORT_REPORT_LAYOUT" ) )
		{
			String view = c.param( "View", String.class );
			if( !view.equals( "Attributes" ) && !view.equals( "Structure" ) )
				throw new Failure( "Unknown report view " + view );
			StringBuilder b = new StringBuilder( "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Report View=\"" + view + "\">\n" );
			for( com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode x : c.param( "SelectedObjects", com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode[].class ) )
				reportObject( c, Handlers.obj( c, Handlers.main( c, x ) ), view.equals( "Structure" ), 1, b );
			xml = b.append( "</Report>\n" ).toString();
		}
		else
			throw new Failure( "Unknown report command " + name );
		String converter = name.equals( "REPORT_REPORT" ) ? "" : c.param( "Converter", String.class ), mime = "text/xml";
		if( converter.equals( "html" ) || converter.equals( "text" ) )
		{
			xml = convert( xml, converter.equals( "html" ) );
			mime = converter.equals( "html" ) ? "text/html" : "text/plain";
		}
		else if( !converter.isEmpty() )
			throw new Failure( "Unknown report converter " + converter );
		c.result( name.equals( "REPORT_LAYOUT" ) ? "OutStream" : "Stream", xml.getBytes( java.nio.charset.StandardCharsets.UTF_8 ) );
		c.result( "MimeType", mime );
	}

	private static String esc( String s )
	{
		return s.replace( "&", "&amp;" ).replace( "<", "&lt;" ).replace( ">", "&gt;" ).replace( "\"", "&quot;" );
	}

	private static void reportObject( Command c, Obj o, boolean structure, int level, StringBuilder b )
	{
		b.append( "  ".repeat( level ) ).append( "<Object Name=\"" ).append( esc( o.name ) ).append( "\" Type=\"" ).append( esc( o.type ) ).append( "\">\n" );
		for( String a : o.attrs.keySet() )
			b.append( "  ".repeat( level + 1 ) ).append( "<Attribute Name=\"" ).append( esc( a ) ).append( "\">" ).append( esc( o.attr( a ) ) ).append( "</Attribute>\n" );
		if( structure )
			for( Link k : c.store.links( c.session, "instance" ) )
				if( k.father.equals( o.uuid ) )
					reportObject( c, c.store.get( c.session, k.child ), true, level + 1, b );
		b.append( "  ".repeat( level ) ).append( "</Object>\n" );
	}

	/** The report (XML) as an HTML table or as text: one row or line per object (indented by depth) with its attributes. */
	private static String convert( String xml, boolean html )
	{
		org.w3c.dom.Document doc;
		try
		{
			doc = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse( new org.xml.sax.InputSource( new java.io.StringReader( xml ) ) );
		}
		catch( Exception e )
		{
			throw new Failure( "The report to lay out is not a report: " + e.getMessage() );
		}
		StringBuilder b = new StringBuilder( html ? "<html><body><table border=\"1\">\n<tr><th>Object</th><th>Type</th><th>Attributes</th></tr>\n" : "" );
		org.w3c.dom.NodeList objects = doc.getElementsByTagName( "Object" );
		for( int i = 0; i < objects.getLength(); i++ )
		{
			org.w3c.dom.Element o = (org.w3c.dom.Element) objects.item( i );
			int depth = 0;
			for( org.w3c.dom.Node p = o.getParentNode(); p instanceof org.w3c.dom.Element && ((org.w3c.dom.Element) p).getTagName().equals( "Object" ); p = p.getParentNode() )
				depth++;
			List<String> attrs = new ArrayList<String>();
			for( org.w3c.dom.Node a = o.getFirstChild(); a != null; a = a.getNextSibling() )
				if( a instanceof org.w3c.dom.Element && ((org.w3c.dom.Element) a).getTagName().equals( "Attribute" ) )
					attrs.add( ((org.w3c.dom.Element) a).getAttribute( "Name" ) + "=" + a.getTextContent() );
			String indent = ( html ? "&nbsp;&nbsp;" : "  " ).repeat( depth );
			if( html )
				b.append( "<tr><td>" ).append( indent ).append( esc( o.getAttribute( "Name" ) ) ).append( "</td><td>" ).append( esc( o.getAttribute( "Type" ) ) )
					.append( "</td><td>" ).append( esc( String.join( ", ", attrs ) ) ).append( "</td></tr>\n" );
			else
				b.append( indent ).append( o.getAttribute( "Name" ) ).append( " (" ).append( o.getAttribute( "Type" ) ).append( "): " ).append( String.join( ", ", attrs ) ).append( "\n" );
		}
		return b.append( html ? "</table></body></html>\n" : "" ).toString();
	}

	/** The node of the object at that level of the zone tree. */
	static Node node( Command c, String uuid, int level )
	{
		com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode x = Handlers.xnode( c, uuid );
		Node n = x.Nodes[x.Nodes.length - 1];
		n.Level = (short) level;
		return n;
	}

	/** The object and its zones below it, depth first, each at its level. */
	private static void zones( Command c, String uuid, int level, List<Node> l )
	{
		l.add( node( c, uuid, level ) );
		for( Link k : c.store.links( c.session, "zone" ) )
			if( k.father.equals( uuid ) )
				zones( c, k.child, level + 1, l );
	}

	/** The zone of the node parameter. */
	private static Obj zone( Command c, String key )
	{
		Obj z = Handlers.obj( c, Store.hex( c.param( key, Node.class ).UUID ) );
		if( !z.type.equals( ZONE ) )
			throw new Failure( z.name + " is not a zone" );
		return z;
	}

	/** The six bounds from Param{first} on (minimum X, Y, Z, then maximum), each minimum below its maximum. */
	private static double[] box( Command c, int first )
	{
		double[] b = new double[6];
		for( int i = 0; i < 6; i++ )
			b[i] = c.param( "Param" + ( first + i ), Double.class );
		for( int i = 0; i < 3; i++ )
			if( b[i] >= b[i + 3] )
				throw new Failure( "The zone box is empty: " + "XYZ".charAt( i ) + " from " + b[i] + " to " + b[i + 3] );
		return b;
	}

	/** A zone under the product or zone of Param0; its ID (unique among the zones) in Param1. */
	private static void addZone( Command c )
	{
		Obj father = Handlers.obj( c, Store.hex( c.param( "Param0", Node.class ).UUID ) );
		String id = "", name = "", desc = "";
		for( ProductAttribute a : c.param( "Param1", ProductAttribute[].class ) )
			if( a.Name.equals( "ID" ) )
				id = ProductAttribute.stringOf( a.Value );
			else if( a.Name.equals( "NAME" ) )
				name = ProductAttribute.stringOf( a.Value );
			else if( a.Name.equals( "DESCRIPTION" ) )
				desc = ProductAttribute.stringOf( a.Value );
		double[] b = box( c, 2 );
		if( id.isEmpty() )
			throw new Failure( "A zone needs an ID" );
		for( Obj o : c.store.objects( c.session, ZONE ) )
			if( o.attr( "V_ID" ).equals( id ) )
				throw new Failure( "A zone " + id + " exists already" );
		Obj z = c.store.create( c.session, ZONE, id );
		z.set( "V_ID", id );
		z.set( "V_name", name );
		z.set( "V_description", desc );
		z.set( "V_user", c.user );
		for( int i = 0; i < 6; i++ )
			z.set( BOX[i], String.valueOf( b[i] ) );
		c.store.link( "zone", "-", father.uuid, z.uuid );
		c.result( "is_ok", 1 );
		c.result( "result", new NodeStreamerLT( node( c, z.uuid, 0 ) ) );
	}

	/**
	 * A work-package report per document of Param0 (Param1: the report ID, template UUID + query
	 * UUIDs; Param2: each document's report description, XML naming it; Param3: the report name): a
	 * document revision named after the report, linked "wpreport" from the document, which must not
	 * have a report of that name yet; its attributes "template" and "query" name the template and
	 * the queries (the template's own query when none is given).
	 */
	private static void createWPReports( Command c )
	{
		com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode[] docs = c.param( "Param0", com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode[].class );
		String id = c.param( "Param1", String.class ), name = c.param( "Param3", String.class ).trim();
		String[] xml = c.param( "Param2", String[].class );
		if( name.isEmpty() || xml.length != docs.length )
			throw new Failure( "A report needs a name and one description per document" );
		List<String> names = new ArrayList<String>();
		for( String u : id.split( "\\+" ) )
			names.add( Handlers.obj( c, Store.hex( Store.bytes( u ) ) ).name );
		String query = names.size() > 1 ? String.join( ",", names.subList( 1, names.size() ) )
			: Handlers.obj( c, Store.hex( Store.bytes( id ) ) ).attr( "query" );
		List<Obj> owners = new ArrayList<Obj>();
		for( int i = 0; i < docs.length; i++ )
		{
			Obj d = Handlers.obj( c, Handlers.main( c, docs[i] ) );
			if( !xml[i].toLowerCase().contains( d.uuid.toLowerCase() ) )
				throw new Failure( "The report description " + ( i + 1 ) + " does not name " + d.name );
			for( Link k : c.store.links( c.session, "wpreport" ) )
				if( k.father.equals( d.uuid ) && c.store.get( c.session, k.child ).attr( "V_ID" ).equals( name ) )
					throw new Failure( d.name + " already has a report " + name );
			owners.add( d );
		}
		for( Obj d : owners )
		{
			Obj r = c.store.create( c.session, "ENOVIA_VPMDocumentRevision", name );
			r.set( "V_ID", name );
			r.set( "V_user", c.user );
			r.set( "V_description", "Report of " + d.name );
			r.set( "template", names.get( 0 ) );
			r.set( "query", query );
			c.store.link( "wpreport", "-", d.uuid, r.uuid );
		}
	}
}
