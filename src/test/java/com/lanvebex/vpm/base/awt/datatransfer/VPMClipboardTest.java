/*
 * Checks the VPM clipboard with one XNode and with a sequence of them. Property change listeners
 * receive the new contents, and a single selection can be read only under XnodeFlavor. The earlier
 * owner is told when its contents are replaced. ModNode and ProductComponentModel each judge the
 * clipboard by the kind of contents on it. JUnit builds a new instance for each test, so lost
 * starts empty every time.
 */
package com.lanvebex.vpm.base.awt.datatransfer;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.vpm.config.objects.ModNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.ProductComponentModel;
import com.lanvebex.vpm.util.AppliUtilities;

import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Copy and paste through the VPM clipboard: what a panel puts comes back under its flavor, and the
 * panels that read another flavor refuse it (configuration editor, product component tree).
 */
class VPMClipboardTest
{
	private final List<Transferable> lost = new ArrayList<Transferable>();
	private final ClipboardOwner owner = ( clipboard, contents ) -> lost.add( contents );

	private static XNode xnode( String name, String type, int uuid )
	{
		Node n = AppliUtilities.createNode( name, type );
		// A four-byte UUID whose last byte is the number given, so 2 and 9 give different
		// identifiers.
		n.UUID = new byte[] { 0, 0, 0, (byte) uuid };
		return AppliUtilities.createXNode( n );
	}

	@Test
	void oneCopiedObjectComesBackOnlyUnderItsFlavor() throws Exception
	{
		List<Object> told = new ArrayList<Object>();
		// The listener is attached only around the setContents call, so only that change is
		// recorded.
		PropertyChangeListener pasteHeader = e -> told.add( e.getNewValue() );
		VPMClipboard.clipboard.addPropertyChangeListener( pasteHeader );
		XNode frame = xnode( "FRAME", "ENOVIA_VPMPartVersion", 2 );
		VPMClipboard.clipboard.setContents( new XNodeSelection( frame ), owner );
		VPMClipboard.clipboard.removePropertyChangeListener( pasteHeader );

		Transferable t = VPMClipboard.clipboard.getContents( null );
		// Exactly one notification, whose new value is the contents now on the clipboard.
		assertEquals( List.of( t ), told );
		XNode back = ((XNodeFlavor) t.getTransferData( VPMDatasFlavor.XnodeFlavor )).toXNode();
		assertEquals( "FRAME", back.Name );
		assertEquals( "ENOVIA_VPMPartVersion", back.Type );
		assertArrayEquals( frame.Nodes[0].UUID, back.Nodes[0].UUID );
		assertFalse( t.isDataFlavorSupported( VPMDatasFlavor.XnodeSeqFlavor ) );
		assertThrows( UnsupportedFlavorException.class, () -> t.getTransferData( VPMDatasFlavor.XnodeSeqFlavor ) );
		// With a single XNode on it, ModNode does not see the clipboard as empty, unlike with the
		// sequence in the next test.
		assertFalse( ModNode.isClipboardEmpty() );
	}

	@Test
	void severalCopiedObjectsAreReadAsASequenceOnly()
	{
		VPMClipboard.clipboard.setContents( new XNodeSelection( xnode( "FRAME", "ENOVIA_VPMPartVersion", 2 ) ), owner );
		Transferable first = VPMClipboard.clipboard.getContents( null );
		XNodeFlavor[] copied = { new XNodeFlavor( xnode( "FRAME", "ENOVIA_VPMPartVersion", 2 ) ),
			new XNodeFlavor( xnode( "LIGHTS", "ENOVIA_V508GenericComp", 9 ) ) };
		VPMClipboard.clipboard.setContents( new QueryXNodeSeqFlavor( copied ), null );

		// Only the first contents are lost, because it alone had an owner; the sequence was set
		// with a null owner.
		assertEquals( List.of( first ), lost );
		assertTrue( new ProductComponentModel( "PCO", "PCO", "" ).doesClipboardContainAnyGCOs() );
		// LIGHTS is of type ENOVIA_V508GenericComp, so the product component model sees a generic
		// component, while ModNode sees the clipboard as empty.
		assertTrue( ModNode.isClipboardEmpty() );
	}
}
