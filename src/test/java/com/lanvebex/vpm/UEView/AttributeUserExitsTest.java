package com.lanvebex.vpm.UEView;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.command.model.AttributsCustoModel;
import com.lanvebex.vpm.command.model.object.DescribeTable;
import com.lanvebex.vpm.command.view.AttributCustoView;

import java.util.Map;
import java.util.TreeMap;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import testsupport.TestObjects;

/** The attribute user exits of the creation forms hide what the portal's parameters do not turn on, and show what they do. */
class AttributeUserExitsTest
{
	@BeforeAll
	static void logOn()
	{
		TestObjects.logOn( "alice" );
		TestObjects.create( "ENOVIA_VPMProductSpecification", "UE-PS", "V_description", "spec", "V_status", "nls_WIP", "V_version", "A" );
		String ps = TestObjects.create( "ENOVIA_VPMProductSpecification", "UE-PS2" );
		String prc = TestObjects.create( "ENOVIA_VPMProductRootClass", "UE-PRC" );
		String inst = TestObjects.create( "ENOVIA_VPMItemInstance", "UE-PI", "V_description", "instance", "V_OverwritePosition", "FALSE" );
		standin.server.Store store = testsupport.PdmServerFixture.start().store;
		synchronized( store )
		{
			store.compose( "VPMBOProductInstance", "VPM", java.util.List.of( prc, ps, inst ) );
		}
	}

	/** Whether each attribute of the node of that simple type in the creation form of that type is shown, by name. */
	static Map<String, Boolean> shown( String type, String userExit, String node ) throws Exception
	{
		Map<String, Boolean> m = new TreeMap<String, Boolean>();
		SwingUtilities.invokeAndWait( () -> {
			AttributCustoView v = new AttributCustoView( "create", null, new AttributsCustoModel(), type, CommonSupport.getServerHost(), userExit );
			v.InitializeView();
			for( java.util.Enumeration<?> e = v.getDescription().getComponentsKeys(); e.hasMoreElements(); )
			{
				String key = (String) e.nextElement();
				DescribeTable t = v.getDescription().getListOfAttributs( key );
				for( int i = 0; i < t.size() && key.equals( node ); i++ )
					m.put( t.elementAt( i ).getAttribut().attributename, t.elementAt( i ).getAttribut().visible );
			}
		} );
		return m;
	}

	@Test
	void theSpecificationShowsItsLifecycleAndTheInstanceHidesItsOverwrittenPosition() throws Exception
	{
		Map<String, Boolean> spec = shown( "ENOVIA_VPMProductSpecification", "ENOVIA_VPMProductSpecification", "ENOVIA_VPMProductSpecification" );
		assertEquals( Boolean.TRUE, spec.get( "V_description" ) );
		// the portal's ENOVIA_R14LifeCyclePS gives specifications a lifecycle: their status and version stay shown
		assertEquals( Boolean.TRUE, spec.get( "V_status" ) );
		assertEquals( Boolean.TRUE, spec.get( "V_version" ) );

		Map<String, Boolean> instance = shown( "VPMBOProductInstance", "VPMBOProductInstance", "ENOVIA_VPMItemInstance" );
		assertEquals( Boolean.TRUE, instance.get( "V_description" ), instance.toString() );
		assertEquals( Boolean.FALSE, instance.get( "V_OverwritePosition" ) );
	}
}
