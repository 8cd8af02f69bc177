package com.lanvebex.vpm.partEditor;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.partEditor.model.partEditorModel;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.util.AppliUtilities;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import testsupport.PdmServerFixture;

/** The part editor against the server stand-in: parts opened from portal URLs and expanded, created, changed, and used under others. */
class partEditorCATletTest
{
	private static partEditorCATlet editor;

	@BeforeAll
	static void open() throws Exception
	{
		PdmServerFixture.start();
		CommonSupport.setLogonEvent( new LogonEvent( "test", "bob", "", "localhost", "bob@localhost#pt" ) );
		SwingUtilities.invokeAndWait( () -> editor = new partEditorCATlet() );
	}

	private static void openUrl( String hex ) throws Exception
	{
		PortalURL u = new PortalURL( "enovia://localhost/" + hex + "?UUID=" + hex + "&MIMEType=application/ENOVIA_VPMPartVersion" );
		SwingUtilities.invokeAndWait( () -> editor.handlePortalURL( new PortalURL[] { u } ) );
	}

	/** The names under the node, the tree expanded as the user does it. */
	private static String expand( TreeNode n ) throws Exception
	{
		JTree tree = editor.getTreeView().getTree();
		SwingUtilities.invokeAndWait( () -> tree.expandPath( new javax.swing.tree.TreePath( editor.getTreeSubModel().getPathToRoot( n ) ) ) );
		StringBuilder s = new StringBuilder();
		for( int i = 0; i < n.getChildCount(); i++ )
			s.append( i > 0 ? "," : "" ).append( n.getChildAt( i ) );
		return s.toString();
	}

	private static partTreeNode opened( String name )
	{
		TreeNode root = (TreeNode) editor.getTreeSubModel().getRoot();
		for( int i = 0; i < root.getChildCount(); i++ )
			if( root.getChildAt( i ).toString().equals( name ) )
				return (partTreeNode) root.getChildAt( i );
		return null;
	}

	private static partTreeNode newPart( String id )
	{
		Node master = AppliUtilities.createNode( id, "ENOVIA_VPMPartMaster" ), version = AppliUtilities.createNode( id, "ENOVIA_VPMPartVersion" );
		AppliUtilities.setStringValue( master, "V_ID", id );
		AppliUtilities.setStringValue( version, "V_description", "New " + id.toLowerCase() );
		return new partTreeNode( new XNode( id, "ENOVIA_VPMPartVersion", "VPM", new Node[] { master, version } ) );
	}

	@Test
	void aPartOpenedFromItsUrlShowsItsAssemblyRelationsAndANonPartIsNotOpened() throws Exception
	{
		openUrl( "00000000000000000000000000000202" );
		assertEquals( "SADDLE.1", expand( opened( "FRAME" ) ) );
		int before = ( (TreeNode) editor.getTreeSubModel().getRoot() ).getChildCount();
		openUrl( "00000000000000000000000000000601" );
		assertEquals( before, ( (TreeNode) editor.getTreeSubModel().getRoot() ).getChildCount() );
	}

	@Test
	void aNewPartIsCreatedOnceAndUsedUnderAnotherButNotUnderItself() throws Exception
	{
		SwingUtilities.invokeAndWait( () -> editor.getPropertiesSubModel().createPart( newPart( "FORK" ) ) );
		partTreeNode fork = opened( "FORK" );
		assertEquals( "New fork", AppliUtilities.getStringValue( fork.getXNode().Nodes[1], "V_description" ) );
		assertEquals( "A", AppliUtilities.getStringValue( fork.getXNode().Nodes[1], "V_version" ) );
		partEditorModel model = editor.getPartEditorModel();
		assertThrows( Error.class, () -> model.createPart( newPart( "FORK" ) ) );

		openUrl( "00000000000000000000000000000402" );
		partTreeNode saddle = new partTreeNode( opened( "SADDLE" ).getXNode() );
		assertTrue( model.createAssemblyRelation( fork, saddle ) );
		assertEquals( "SADDLE.2", expand( fork ) );
		// FORK now uses SADDLE: SADDLE may not use FORK.
		assertFalse( model.createAssemblyRelation( new partTreeNode( opened( "SADDLE" ).getXNode() ), new partTreeNode( fork.getXNode() ) ) );
	}

	@Test
	void aPartsAttributesChangeOnlyToAValidIdentifier() throws Exception
	{
		openUrl( "00000000000000000000000000000402" );
		partEditorModel model = editor.getPartEditorModel();
		XNode saddle = (XNode) opened( "SADDLE" ).getXNode().clone();
		AppliUtilities.setStringValue( saddle.Nodes[0], "V_ID", "FRAME" );
		assertFalse( model.validateAttributeChange( saddle ) );
		AppliUtilities.setStringValue( saddle.Nodes[0], "V_ID", "SADDLE" );
		AppliUtilities.setStringValue( saddle.Nodes[1], "V_description", "Gel saddle" );
		assertTrue( model.validateAttributeChange( saddle ) );
		SwingUtilities.invokeAndWait( () -> editor.getPropertiesSubModel().updatePart( new partTreeNode( saddle ) ) );
		assertEquals( "Gel saddle", AppliUtilities.getStringValue( model.getXNode( saddle.Nodes[1].UUID, "read" ).Nodes[1], "V_description" ) );
	}
}
