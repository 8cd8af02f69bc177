/*
 * Builds a chain of objects on the server: a part used by an assembly, and the assembly used by a
 * product root. It shows the link graph of the part and opens two clause nodes with synthetic
 * double clicks. Node labels are read from the ILOG grapher before and after, so the test checks
 * both which clauses a part gets and which objects opening them adds.
 */
package com.lanvebex.vpm.base.link;

import static org.junit.jupiter.api.Assertions.*;

import ilog.views.IlvGrapher;
import ilog.views.IlvGraphic;
import ilog.views.IlvManagerView;
import ilog.views.IlvRect;
import ilog.views.graphic.IlvReliefLabel;

import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import testsupport.TestObjects;

/** The link graph of a part: its clauses (ClausesList.properties), each opened by a double click on the objects it reaches. */
class UserLinkCATletTest
{
	@BeforeAll
	static void logOn()
	{
		TestObjects.logOn( "alice" );
	}

	/**
	 * Lists labels in the grapher's node order; each node is cast to IlvReliefLabel, so a node of
	 * any other type throws ClassCastException.
	 */
	static List<String> labels( IlvGrapher g )
	{
		List<String> l = new ArrayList<String>();
		for( IlvGraphic n : g.getNodes() )
			l.add( ((IlvReliefLabel) n).getLabel() );
		return l;
	}

	/** Double-clicks the node of that label, as the user does in the view. */
	static void open( IlvManagerView v, String label ) throws Exception
	{
		SwingUtilities.invokeAndWait( () -> {
			for( IlvGraphic n : ((IlvGrapher) v.getManager()).getNodes() )
				if( label.equals( ((IlvReliefLabel) n).getLabel() ) )
				{
					IlvRect r = n.boundingBox();
					// The box centre is in manager coordinates and the view's transformer maps it
					// to view pixels, e.g. a box at (100, 40) of size 60 by 20 has its centre at
					// (130, 50) before the mapping.
					Point2D p = v.getTransformer().transform( new Point2D.Double( r.x + r.width / 2, r.y + r.height / 2 ), null );
					// A click count of 2 makes this a double click; each node with a matching
					// label gets one, so duplicate labels are opened more than once.
					v.dispatchEvent( new MouseEvent( v, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), MouseEvent.BUTTON1_MASK, (int) p.getX(),
						(int) p.getY(), 2, false, MouseEvent.BUTTON1 ) );
				}
		} );
	}

	@Test
	void opensTheProductsUsingAPart() throws Exception
	{
		String part = TestObjects.create( "ENOVIA_VPMPartVersion", "UL-PART" ), product = TestObjects.create( "ENOVIA_VPMPartVersion", "UL-ASM" );
		String top = TestObjects.create( "ENOVIA_VPMProductRootClass", "UL-PRODUCT" );
		// Links the assembly to the part and the product root to the assembly, so the part is used
		// two levels up.
		TestObjects.link( "instance", "-", product, part );
		TestObjects.link( "instance", "-", top, product );
		UserLinkCATlet c = new UserLinkCATlet();
		TestObjects.show( c );
		SwingUtilities.invokeAndWait( () -> {
			try
			{
				c.setObject( TestObjects.xnode( part ), null );
			}
			catch( Exception e )
			{
				throw new AssertionError( e );
			}
		} );
		IlvManagerView v = TestObjects.all( c, IlvManagerView.class ).get( 0 );
		String p = TestObjects.xnode( part ).Name, a = TestObjects.xnode( product ).Name, t = TestObjects.xnode( top ).Name;
		assertEquals( List.of( p, "Name_0", "Name_2" ), labels( (IlvGrapher) v.getManager() ), "the clauses of a part (no Name_1: documents only)" );
		open( v, "Name_0" );
		open( v, "Name_2" );
		// After both clauses are opened, the assembly and then the product root follow the clause
		// nodes.
		assertEquals( List.of( p, "Name_0", "Name_2", a, t ), labels( (IlvGrapher) v.getManager() ) );
	}
}
