package com.lanvebex.vpm.createObject;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.model.StartingModel;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.server.Store;
import testsupport.PdmServerFixture;
import testsupport.TestObjects;

/** PCO-30: the creation form of a part instance, given the part to use (as a paste gives it), under a father part. */
class createPartInstanceTest
{
	@BeforeAll
	static void logOn()
	{
		TestObjects.logOn( "alice" );
	}

	static String part( String name )
	{
		Store store = PdmServerFixture.start().store;
		synchronized( store )
		{
			Store.Session s = store.session( "TEST" );
			Store.Obj m = store.create( s, "ENOVIA_VPMPartMaster", name + "-" + Long.toString( System.nanoTime(), 36 ) );
			Store.Obj v = store.create( s, "ENOVIA_VPMPartVersion", m.name );
			store.compose( "ENOVIA_VPMPartVersion", "VPM", List.of( m.uuid, v.uuid ) );
			store.save( s );
			return v.uuid;
		}
	}

	@Test
	void createsTheInstanceOfThePartUnderTheFatherButNotUnderItself() throws Exception
	{
		StartingModel start = new StartingModel( CommonSupport.getClientId(), CommonSupport.getServerHost() );
		ItemInstanceModel model = new ItemInstanceModel( CommonSupport.getClientId(), CommonSupport.getServerHost(), start.getMarkerServer() );
		XNode father = TestObjects.xnode( part( "F" ) ), wheel = TestObjects.xnode( part( "W" ) );

		CreatedPSObject created = (CreatedPSObject) new createPartInstance( father, model ).createNewObject( wheel );
		XNode instance = created.getCreatedObject();
		assertEquals( wheel.Name + ".1", instance.Nodes[instance.Nodes.length - 1].Name );

		// The father may not be used under the part it uses.
		assertNull( ((CreatedPSObject) new createPartInstance( wheel, model ).createNewObject( father )).getCreatedObject() );
	}
}
