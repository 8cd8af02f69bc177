package com.lanvebex.vpm.Query.createObject;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.createForm.object.DefaultCreatedObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import testsupport.TestObjects;

/** The creation forms of a product root class (under a product class) and of a part reference. */
class createPRCTest
{
	static final String P = "CF" + Long.toString( System.nanoTime(), 36 ).toUpperCase();

	@BeforeAll
	static void logOn() throws Exception
	{
		TestObjects.logOn( "alice" );
		TestObjects.show( new javax.swing.JPanel() );
	}

	/** The form, shown for the environment VPM under the father given, with the ID typed in each family of attributes. */
	static <T extends createPSObject> T form( T f, XNode father, String id ) throws Exception
	{
		f.setServerParameters( CommonSupport.getClientId(), CommonSupport.getServerHost() );
		f.setEnvironment( "VPM" );
		javax.swing.SwingUtilities.invokeAndWait( () -> {
			f.getCreateRep( "create", "CATVpmVDACreate", father );
			for( java.util.Enumeration<?> e = f.myViewAttribut.getDescription().getComponentsKeys(); e.hasMoreElements(); )
				f.myViewAttribut.fillFields( (String) e.nextElement(), new ProductAttribute[] { id( id ) } );
		} );
		return f;
	}

	static ProductAttribute id( String id )
	{
		org.omg.CORBA.Any a = org.omg.CORBA.ORB.init().create_any();
		a.insert_string( id );
		return new ProductAttribute( "V_ID", a );
	}

	@Test
	void createsAProductRootClassUnderTheProductClass() throws Exception
	{
		XNode pc = TestObjects.xnode( TestObjects.create( "ENOVIA_VPMProductClass", P + "-PC" ) );
		createPRC f = form( new createPRC(), null, P + "-PRC" );
		f.setFather( pc );
		DefaultCreatedObject o = f.createNewObject();
		assertNotNull( o );
		assertEquals( P + "-PRC", TestObjects.attr( o.getCreatedObject(), "V_ID" ) );
	}

	@Test
	void createsAPartReferenceOnceForItsIdentifier() throws Exception
	{
		createPartReference f = form( new createPartReference(), null, P + "-REF" );
		DefaultCreatedObject o = f.createNewObject();
		assertEquals( "ENOVIA_VPMPartVersion", o.getCreatedObject().Type );

		// The same identifier again: the server refuses it, the form tells so and creates nothing.
		assertNull( form( new createPartReference(), null, P + "-REF" ).createNewObject() );
		java.awt.Window error = TestObjects.dialog( "Message" );
		javax.swing.SwingUtilities.invokeAndWait( error::dispose );
	}
}
