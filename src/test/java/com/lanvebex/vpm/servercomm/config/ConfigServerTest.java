/*
 * Exercises the configuration server's commands against one product class and its configuration.
 * The tests cover making, reading, changing and deleting product specifications; product types and
 * their authorized specifications; filtering and rule validation; navigation between class, view,
 * handler and specification; and adding handlers and views twice. Applicability and filters are
 * covered as well. Objects are reached through xnode, which runs the VDPGetXNode command on a
 * numeric identifier, and node, which takes the last node of that path. names flattens node arrays
 * to names so results compare as lists.
 */
package com.lanvebex.vpm.servercomm.config;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.idl_interfaces.BasicEffectivity;
import com.lanvebex.vpm.idl_interfaces.DomainEffectivity;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.FilterValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.DateValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.RangeValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.util.AppliUtilities;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import testsupport.PdmServerFixture;

/**
 * The configuration server's commands on BIKE's configuration (view BIKE,
 * handler BIKE-EU, specification BIKE-RED, type CITY, categories COLOR and MARKET).
 */
class ConfigServerTest
{
	/**
	 * JUnit creates a new test instance for each test method, so each test works with a fresh
	 * server object.
	 */
	private final ConfigServer server = new ConfigServer();

	@BeforeEach
	void logOn()
	{
		PdmServerFixture.start();
		// a user of its own, so that the changes made stay out of the other tests' sessions
		CommonSupport.setLogonEvent( new LogonEvent( "portal", "cfgtest", "", "localhost", "cfgtest@localhost#1" ) );
	}

	static XNode xnode( int id ) throws Exception
	{
		// The identifier is a 16-byte octet list that is zero except for its last two bytes, which
		// hold id high byte first: 0x101 gives 0x01, 0x01 and 0x846 gives 0x08, 0x46; bits above
		// 0xFFFF are dropped by the byte casts.
		ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand( "VDPGetXNode" );
		((ENOVIBaseCommand) cmd).setParameter( "Param0", new CATOctetList( new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, (byte) ( id >> 8 ), (byte) id } ) );
		((ENOVIBaseCommand) cmd).setParameter( "Param1", "" );
		// The command must report success before its result is read; a failure stops the test
		// here.
		assertTrue( cmd.execute() );
		return cmd.getXNodeResult( "Result" );
	}

	static Node node( int id ) throws Exception
	{
		XNode x = xnode( id );
		// The returned XNode is a path of nodes, and the object itself is its last node.
		return x.Nodes[x.Nodes.length - 1];
	}

	static List<String> names( Object[] nodes )
	{
		List<String> l = new ArrayList<String>();
		// Entries may be plain nodes or XNodes; an XNode is named by the last node of its path, as
		// in node.
		for( Object n : nodes )
			l.add( n instanceof Node ? ((Node) n).Name : ((XNode) n).Nodes[((XNode) n).Nodes.length - 1].Name );
		return l;
	}

	static NormalValue units( int from, int to )
	{
		// A value with one rank range from..to and no dates or strings; units(5, -1) passes -1 as
		// the upper end, which the test reads back as an open end.
		return new NormalValue( new DateValue[0], new RangeValue[] { new RangeValue( from, to ) }, new String[0], "", "" );
	}

	@Test
	void productSpecificationIsMadeReadChangedAndDeleted() throws Exception
	{
		// The path returned holds the class first and then the new specification, as the names
		// check shows.
		XNode made = server.addProdSpec( xnode( 0x101 ), xnode( 0x801 ), "BIKE-BLUE", new Node[0], new NormalValue[] { units( 1, 20 ) }, "Range", false );
		assertEquals( List.of( "BIKE", "BIKE-BLUE" ), names( made.Nodes ) );
		// Wraps only the new specification node, which is the form ProductSpec is built from.
		XNode ps = new XNode( "BIKE-BLUE", made.Type, new Node[] { made.Nodes[1] } );
		ProductSpec spec = new ProductSpec( ps );
		// getProdSpec fills spec in place; the 20 read next is the upper end given by units(1,
		// 20).
		server.getProdSpec( spec, new NormalValue[0], "" );
		assertEquals( 20, spec.getNormalValues()[0].optionalRange[0].toRank );
		Node[] tree = spec.getSpecTree();
		assertEquals( List.of( "COLOR", "RED", "BLUE", "MARKET", "EUROPE", "USA" ), names( tree ) );
		// In the order just checked, tree[2] is BLUE; it is saved as selected together with the
		// open-ended range and the true flag.
		AppliUtilities.setBooleanValue( tree[2], "Selected", true );
		server.setProdSpec( ps, tree, new NormalValue[] { units( 5, -1 ) }, "Range", true );
		// Reread from the server so the checks see what was stored, not the local tree; the true
		// passed to setProdSpec comes back through getUnsolvedOpMode.
		server.getProdSpec( spec, new NormalValue[0], "" );
		assertTrue( spec.getUnsolvedOpMode() );
		assertEquals( -1, spec.getNormalValues()[0].optionalRange[0].toRank, "open end" );
		assertEquals( "true", AppliUtilities.getValueAsString( spec.getSpecTree()[2], "Selected" ).toLowerCase() );
		// made.Nodes[1] is the specification node itself, so it can be passed alone to deletePS.
		server.deletePS( made.Nodes[1] );
		assertFalse( names( server.getConfigTree( node( 0x101 ) ) ).contains( "BIKE-BLUE" ) );
	}

	@Test
	void productTypeSpecificationsMustBeAuthorized() throws Exception
	{
		// The class path and a new node named MTB go in together; the first XNode returned is the
		// new type.
		XNode[] made = server.addProductType1( new XNode[] { xnode( 0x101 ), AppliUtilities.createXNode( AppliUtilities.createNode( "MTB", "ENOVIA_PRODUCTTYPE" ) ) } );
		XNode pt = made[0];
		assertEquals( "MTB", pt.Nodes[0].Name );
		// Of the specifications set, the returned list names only USA.
		assertEquals( List.of( "USA" ), names( server.setPtTypedefSpecs( new XNode[] { pt, xnode( 0x846 ) } ) ) );
		// Validation throws while USA defines MTB without being authorized; the text is in the
		// exception's first message.
		ENOVGeneralException e = assertThrows( ENOVGeneralException.class, () -> server.validatePTSpecs( pt ) );
		assertTrue( e.getENOVIMessages()[0].getMessage().contains( "USA defines MTB but is not authorized" ) );
		// After this authorization validation passes, and the specifications marked PTAuthorized
		// are EUROPE and USA.
		server.setPtAuthorizedSpecs( new XNode[] { pt, xnode( 0x846 ), xnode( 0x845 ) } );
		assertTrue( server.validatePTSpecs( pt ) );
		// the type, then the class's categories and specifications, those authorized marked
		List<String> on = new ArrayList<String>();
		// The list also holds the type and category nodes; only specification nodes whose
		// PTAuthorized value is the string true are counted.
		for( Node n : server.getPtAuthorizedSpecs( new XNode[] { pt } )[0].Nodes )
			if( "ENOVIA_SPECIFICATION".equals( n.Type ) && "true".equals( AppliUtilities.getValueAsString( n, "PTAuthorized" ) ) )
				on.add( n.Name );
		assertEquals( List.of( "EUROPE", "USA" ), on );
		server.deleteProductType( pt.Nodes[0] );
		assertFalse( names( server.getChildren( new XNode[] { xnode( 0x101 ) } ) ).contains( "MTB" ) );
	}

	@Test
	void specificationsAreFilteredAndValidated() throws Exception
	{
		// getMileStoneValues is called once per name read, giving its first and second values.
		assertEquals( List.of( "PROTO", "SERIES" ), List.of( server.getMileStoneValues( node( 0x801 ) )[0].Name, server.getMileStoneValues( node( 0x801 ) )[1].Name ) );
		// tree[1] and tree[2] are used below as two values of COLOR, the category named in the
		// exclusion message.
		Node[] tree = server.getPCSpecTree( node( 0x101 ), new NormalValue[0], "" );
		// A value list holding only the string RED; filtering with it keeps COLOR with RED, and
		// MARKET without its values.
		NormalValue red = new NormalValue( new DateValue[0], new RangeValue[0], new String[] { "RED" }, "", "" );
		assertEquals( List.of( "COLOR", "RED", "MARKET" ), names( server.filterSpecs( node( 0x801 ), tree, new NormalValue[] { red }, "", false ) ) );
		AppliUtilities.setBooleanValue( tree[1], "Selected", true );
		// rbcValidate answers through the Name of the node it returns, here OK with one color
		// selected.
		assertEquals( "OK", server.rbcValidate( node( 0x801 ), tree ).Name );
		AppliUtilities.setBooleanValue( tree[2], "Selected", true );
		// With a second color also selected, the exclusion rule fails and the Name carries its
		// message.
		assertEquals( "RED and BLUE exclude each other in COLOR", server.rbcValidate( node( 0x801 ), tree ).Name );
	}

	@Test
	void configurationIsNavigated() throws Exception
	{
		// The configuration tree lists the class first, then its handler, specification and type.
		assertEquals( List.of( "BIKE", "BIKE-EU", "BIKE-RED", "CITY" ), names( server.getConfigTree( node( 0x101 ) ) ) );
		assertEquals( "BIKE", server.getPRCFromCV( node( 0x801 ) ).Name );
		assertEquals( "ENOVIA_VPMProductRootClass", server.getPRCAndCVFromCH( node( 0x851 ) )[0].Type );
		assertEquals( "ENOVIA_CFGABLE_OBJECT", server.getPRCAndCVFromPS( node( 0x852 ) )[1].Type );
		assertEquals( "ENOVIA_CFGABLE_OBJECT", server.getCVFromPRC( new XNode[] { xnode( 0x101 ) } )[0].Nodes[0].Type );
		assertEquals( List.of( "BIKE" ), names( server.getCO( new XNode[] { xnode( 0x101 ) } ) ) );
		assertThrows( ENOVGeneralException.class, () -> server.getPRCFromCV( node( 0x202 ) ), "a part belongs to no class" );
	}

	@Test
	void configurationHandlersAndViewsAreAddedAndDeleted() throws Exception
	{
		// One filter on BIKE with modification MOD-002 and the rank range 100 to 200, in Range
		// mode.
		FilterValue[] f = { new FilterValue( "BIKE", new String[] { "MOD-002" }, new NormalValue[] { units( 100, 200 ) }, "Range" ) };
		Node carbon = AppliUtilities.createNode( "BIKE-CARBON", "ENOVIA_CFHANDLER" );
		// addCH returns an XNode whose first node is the new handler, which is used to read its
		// filter back and to delete it.
		XNode ch = server.addCH( node( 0x101 ), carbon, f, "BIKE-CARBON", "Carbon bikes", AppliUtilities.createXNode( carbon ) );
		FilterValue[] read = server.getCHFilter( node( 0x101 ), ch.Nodes[0], "Range" );
		assertArrayEquals( new String[] { "MOD-002" }, read[0].modifs );
		assertEquals( 200, read[0].validatedEffectivities[0].optionalRange[0].toRank );
		assertEquals( 2, read[0].getFilterMode() );
		// A second handler of the same name is refused while the first still exists; it is deleted
		// only afterwards.
		assertThrows( ENOVGeneralException.class, () -> server.addCH( node( 0x101 ), carbon, f, "BIKE-CARBON", "", AppliUtilities.createXNode( carbon ) ), "same name" );
		server.deleteCH( node( 0x101 ), ch.Nodes[0], "BIKE-CARBON" );
		assertFalse( names( server.getConfigTree( node( 0x101 ) ) ).contains( "BIKE-CARBON" ) );

		// The class path and a new view BIKE-2, in the form addCO takes.
		XNode[] second = { xnode( 0x101 ), AppliUtilities.createXNode( AppliUtilities.createNode( "BIKE-2", "ENOVIA_CFGABLE_OBJECT" ) ) };
		server.addCO( second );
		assertThrows( ENOVGeneralException.class, () -> server.addCO( second ), "same name" );
		// deleteCO takes the view by name, which leaves only BIKE.
		server.deleteCO( node( 0x101 ), "BIKE-2" );
		assertEquals( List.of( "BIKE" ), names( server.getCO( new XNode[] { xnode( 0x101 ) } ) ) );
	}

	@Test
	void applicabilityIsSetReadAndShown() throws Exception
	{
		BasicEffectivity be = new BasicEffectivity(), unset = new BasicEffectivity();
		be.startRange = 10;
		be.endRange = 30;
		unset.startRange = unset.endRange = -1; // a row of the table left empty (ConfigurationServices)
		XNode[] city = { xnode( 0x853 ) };
		// Both rows go into one Range domain; only the 10-30 row shows up in the readout and the
		// XML below, and the -1 row yields no interval.
		server.setPtApplicability( new DomainEffectivity[] { new DomainEffectivity( new BasicEffectivity[] { be, unset }, "Range" ) }, city );
		assertEquals( 30, server.getPtApplicability( city )[0].be[0].endRange );
		assertEquals( "<?xml version=\"1.0\"?><Applicability><Object name=\"CITY\"><Domain name=\"Range\"><Interval value=\"10-30\"/>"
			+ "</Domain></Object></Applicability>", server.displayPtApplicability( city ) );
		assertEquals( 50, server.getAllEffectivities( node( 0x801 ), node( 0x851 ) )[0].optionalRange[0].toRank );
	}

	@Test
	void filtersAreReadSetAndPropagated() throws Exception
	{
		// in a session of its own: the other tests read the filters changed here
		CommonSupport.setLogonEvent( new LogonEvent( "portal", "cfgfilter", "", "localhost", "cfgfilter@localhost#1" ) );
		// The handler's filter starts out with MOD-001 and MOD-003 on the server.
		FilterValue[] ch = server.getCHFilter( node( 0x101 ), node( 0x851 ), "Range" );
		assertArrayEquals( new String[] { "MOD-001", "MOD-003" }, ch[0].modifs );
		// Mode 3 is set on the array just read and written to the specification, where getPSFilter
		// reads it back with the same modifications.
		ch[0].setFilterMode( 3 );
		server.setFilter( node( 0x852 ), ch );
		FilterValue[] ps = server.getPSFilter( node( 0x852 ) );
		assertArrayEquals( new String[] { "MOD-001", "MOD-003" }, ps[0].modifs );
		assertEquals( 3, ps[0].getFilterMode() );
		// Propagating from the class replaces the handler's modifications with MOD-002.
		server.propagateEffectivity( xnode( 0x101 ), new FilterValue[] { new FilterValue( "BIKE", new String[] { "MOD-002" }, new NormalValue[0], "Range" ) } );
		assertArrayEquals( new String[] { "MOD-002" }, server.getCHFilter( node( 0x101 ), node( 0x851 ), "Range" )[0].modifs );
	}
}
