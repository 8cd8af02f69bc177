package com.lanvebex.vpm.createObject;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.createForm.createFormCatlet;
import com.lanvebex.vpm.base.createForm.model.createFormModel;
import com.lanvebex.vpm.base.createForm.object.createObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.model.StartingModel;

import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.server.Store;
import testsupport.PdmServerFixture;
import testsupport.TestObjects;

/** The creation forms of a part instance and of a product instance, given what the new instance uses (as a paste gives it), under a father. */
class createPartInstanceTest
{
	static ItemInstanceModel model;

	@BeforeAll
	static void logOn()
	{
		TestObjects.logOn( "alice" );
		StartingModel start = new StartingModel( CommonSupport.getClientId(), CommonSupport.getServerHost() );
		model = new ItemInstanceModel( CommonSupport.getClientId(), CommonSupport.getServerHost(), start.getMarkerServer() );
	}

	/** A new reference: the root (part master, product root class) and the reference itself (part version, product specification); the reference's UUID. */
	static String reference( String rootType, String type, String name )
	{
		Store store = PdmServerFixture.start().store;
		synchronized( store )
		{
			Store.Session s = store.session( "TEST" );
			Store.Obj m = store.create( s, rootType, name + "-" + Long.toString( System.nanoTime(), 36 ) );
			Store.Obj v = store.create( s, type, m.name );
			m.set( "V_ID", m.name );
			v.set( "V_ID", m.name );
			store.compose( type, "VPM", List.of( m.uuid, v.uuid ) );
			store.save( s );
			return v.uuid;
		}
	}

	static String part( String name )
	{
		return reference( "ENOVIA_VPMPartMaster", "ENOVIA_VPMPartVersion", name );
	}

	/** The instance the creation form adds to its list (as the OK button does), null when none. */
	static XNode created( createObject f ) throws Exception
	{
		createFormCatlet[] form = new createFormCatlet[1];
		SwingUtilities.invokeAndWait( () -> form[0] = new createFormCatlet( "CreateObject", new createObject[] { f } ) );
		((createFormModel) form[0].getModel()).addObjectInList( f );
		return form[0].getListOfCreatedObject().length == 0 ? null : form[0].getListOfCreatedObject()[0].getCreatedObject();
	}

	@Test
	void createsTheInstanceOfThePartUnderTheFatherButNotUnderItself() throws Exception
	{
		XNode father = TestObjects.xnode( part( "F" ) ), wheel = TestObjects.xnode( part( "W" ) );

		CreatedPSObject created = (CreatedPSObject) new createPartInstance( father, model ).createNewObject( wheel );
		XNode instance = created.getCreatedObject();
		assertEquals( wheel.Name + ".1", instance.Nodes[instance.Nodes.length - 1].Name );
		// Through the form, as a paste gives the part, under a product.
		assertArrayEquals( wheel.Nodes[1].UUID, created( new createPartInstance( TestObjects.xnode( TestObjects.create( "ENOVIA_VPMProductRootClass", "P" ) ), model, wheel ) ).Nodes[1].UUID );
		// and under a part version
		assertNotNull( created( new createPartInstance( father, model, wheel ) ) );

		// The father may not be used under the part it uses.
		assertNull( ((CreatedPSObject) new createPartInstance( wheel, model ).createNewObject( father )).getCreatedObject() );
	}

	@Test
	void createsTheInstanceOfTheProductChosenUnderTheFatherButNotUnderItself() throws Exception
	{
		String engine = reference( "ENOVIA_VPMProductRootClass", "ENOVIA_VPMProductSpecification", "ENGINE" );
		XNode cart = TestObjects.xnode( TestObjects.create( "ENOVIA_VPMProductRootClass", "CART" ) ), product = TestObjects.xnode( engine );

		XNode instance = created( new createProductInstance( cart, model, product ) );
		assertEquals( "VPMBOProductInstance", instance.Type );
		assertEquals( product.Name + ".1", instance.Nodes[2].Name );
		assertArrayEquals( product.Nodes[1].UUID, instance.Nodes[1].UUID );

		// The product may not be used under itself.
		assertNull( created( new createProductInstance( TestObjects.xnode( Store.hex( product.Nodes[0].UUID ) ), model, product ) ) );
	}
}
