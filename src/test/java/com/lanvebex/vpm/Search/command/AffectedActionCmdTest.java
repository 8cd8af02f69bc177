package com.lanvebex.vpm.Search.command;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.server.Store;
import testsupport.PdmServerFixture;

/**
 * SE-12: the criteria dialog of the actions affecting the selected result lists the people and the
 * product root classes to choose from (the query it then asks for has no receiver in the program).
 */
class AffectedActionCmdTest
{
	@BeforeAll
	static void logOn()
	{
		SearchFolder.logOn( 200, 10 );
	}

	@Test
	void asksTheCriteriaOfTheActionsAffectingTheSelectedPart() throws Exception
	{
		SearchFolder s = new SearchFolder( "PartVersion" );
		s.run();
		AffectedActionCmdHeader h = (AffectedActionCmdHeader) SearchFolder.header( s.result, AffectedActionCmdHeader.class );
		assertFalse( h.isEnabled(), "no result selected" );
		s.select( "FRAME" );
		assertTrue( h.isEnabled() );
		SwingUtilities.invokeLater( h::startCommand );
		SearchFolder.waitFor( () -> SearchFolder.dialog( "? : adv_qry_crit" ) != null );
		JDialog d = SearchFolder.dialog( "? : adv_qry_crit" );
		Store store = PdmServerFixture.start().store;
		int users, products;
		synchronized( store )
		{
			users = 0;
			for( String u : new String[] { "ALICE", "BOB", "CAROL", "DAVE" } )
				users += store.userId( u ).isEmpty() ? 0 : 1;
			products = store.objects( store.session( "ALICE" ), "ENOVIA_VPMProductRootClass" ).size();
		}
		assertEquals( users, SearchFolder.find( d, JComboBox.class ).get( 0 ).getItemCount(), "the people" );
		JTree tree = SearchFolder.find( d, JTree.class ).get( 0 );
		assertEquals( products, tree.getModel().getChildCount( tree.getModel().getRoot() ), "the product root classes" );
		SwingUtilities.invokeAndWait( () -> SearchFolder.find( d, AbstractButton.class ).stream()
			.filter( b -> "Button_Cancel".equals( b.getText() ) ).findFirst().get().doClick() );
		assertFalse( d.isShowing() );
	}
}
