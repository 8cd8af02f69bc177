package com.lanvebex.vpm.base.awt;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.product.catlet.model.object.CellTreeNode;
import com.lanvebex.vpm.product.catlet.view.defaultTreeRepresentation;
import com.lanvebex.vpm.util.AppliUtilities;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFrame;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The product structure sheet (defaultTreeRepresentation: a CATTableTree whose tree column holds
 * CellTreeNode lines) BIKE > FRAME.1 > SADDLE.1, BIKE > WHEEL.1, shown and clicked: a click on the
 * open/close box of a line closes or opens it, a click beside it selects the line.
 */
class CellTreeSheetTest
{
	private final List<PropertyChangeEvent> events = new ArrayList<PropertyChangeEvent>();
	private defaultTreeRepresentation rep;
	private CATTableTree sheet;
	private JFrame window;
	private CellTreeNode bike, frame, wheel;

	/** A line added under its father, as the instance view inserts the children it is given. */
	private CellTreeNode line( String name, CellTree father )
	{
		Node n = AppliUtilities.createNode( name, "ENOVIA_VPMItemInstance" );
		n.UUID = name.getBytes();
		CellTreeNode c = new CellTreeNode( true, null, n, 3, null, AppliUtilities.createXNode( n ), null );
		if( father == null )
			sheet.addRow( rep.getRow( c ), false );
		else
		{
			int at = father.addChild( c ) + sheet.getPositionInSheet( Integer.valueOf( sheet.getLineIndex( father ) ) ) + 1;
			sheet.insertRow( rep.getRow( c ), at, false );
			father.setExpandedNode( true );
			c.modifyLastOpen( true );
		}
		sheet.updateHeight();
		return c;
	}

	@BeforeEach
	void show()
	{
		CommonSupport.setLogonEvent( new LogonEvent( "test", "alice", "", "localhost", "alice@localhost#1" ) );
		rep = new defaultTreeRepresentation();
		sheet = rep.getTreeSheet();
		bike = line( "BIKE", null );
		frame = line( "FRAME.1", bike );
		line( "SADDLE.1", frame );
		wheel = line( "WHEEL.1", bike );
		window = new JFrame();
		window.add( sheet );
		window.setSize( 500, 300 );
		window.setVisible( true );
		sheet.addPropertyChangeListener( events::add );
	}

	@AfterEach
	void close()
	{
		window.dispose();
	}

	/**
	 * Paints the sheet, presses the mouse on the line of the cell (on its box, or on its label),
	 * then has the sheet lay its lines out again, as CellTree.refreshSheet does for lines that have
	 * an instance model (these have none: they open with the children they have).
	 */
	private void click( CellTree c, boolean onBox, boolean ctrl )
	{
		JComponent zone = (JComponent) sheet.getWorkzone();
		zone.paint( new BufferedImage( zone.getWidth(), zone.getHeight(), BufferedImage.TYPE_INT_RGB ).getGraphics() );
		Rectangle r = c.getBounds();
		int x = r.x + c.getDepth() * CellTree.INDENT + ( onBox ? 4 : 40 );
		events.clear();
		// On the event thread, as the desktop delivers a click, so no layout of the sheet runs between.
		try
		{
			javax.swing.SwingUtilities.invokeAndWait( () -> {
				sheet.mousePressed( new MouseEvent( zone, MouseEvent.MOUSE_PRESSED, 0, ctrl ? InputEvent.CTRL_DOWN_MASK : 0,
					x, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1 ) );
				sheet.updateHeight();
			} );
		}
		catch( Exception e )
		{
			throw new IllegalStateException( e );
		}
	}

	/** The labels of the lines the sheet gives room to, top down. */
	private List<String> shownLines()
	{
		List<String> l = new ArrayList<String>();
		for( int i = 0; i < sheet.getNumRow(); i++ )
		{
			int line = sheet.getRelativePosition( i );
			if( sheet.getTitleLine( line ).getSize().height > 0 )
				l.add( sheet.getRow( line ).lastElement().toString() );
		}
		return l;
	}

	private Object fired( String name )
	{
		for( PropertyChangeEvent e : events )
			if( e.getPropertyName().equals( name ) )
				return e.getNewValue() instanceof Selection ? ((Selection) e.getNewValue()).getItems() : e.getNewValue();
		return null;
	}

	/** The cells of the lines of these tree cells. */
	private List<Object> rows( CellTree... cells )
	{
		List<Object> l = new ArrayList<Object>();
		for( CellTree c : cells )
			for( Object cell : sheet.getRow( sheet.getLineIndex( c ) ) )
				l.add( cell );
		return l;
	}

	@Test
	void closingANodeHidesItsDescendantsAndReopeningItKeepsAClosedChildClosed()
	{
		click( frame, true, false );
		assertSame( frame, fired( "ExpandOrCollapseCell" ) );
		assertEquals( List.of( "BIKE", "FRAME.1", "WHEEL.1" ), shownLines() );
		click( bike, true, false );
		assertEquals( List.of( "BIKE" ), shownLines() );
		click( bike, true, false );
		assertEquals( List.of( "BIKE", "FRAME.1", "WHEEL.1" ), shownLines() );
		click( frame, true, false );
		assertEquals( List.of( "BIKE", "FRAME.1", "SADDLE.1", "WHEEL.1" ), shownLines() );
		click( bike, true, false );
		assertEquals( List.of( "BIKE" ), shownLines() );
		assertNull( fired( "Selection" ) );
	}

	@Test
	void selectingLinesFiresTheirCellsAndCtrlClickingASelectedLineFiresItsCellsAsLost()
	{
		click( wheel, false, false );
		assertEquals( rows( wheel ), fired( "Selection" ) );
		assertTrue( sheet.isSelected( wheel ) );
		click( bike, false, true );
		assertEquals( rows( wheel, bike ), fired( "Selection" ) );
		click( wheel, false, true );
		assertEquals( rows( bike ), fired( "Selection" ) );
		assertEquals( rows( wheel ), fired( "LostSelection" ) );
		assertFalse( sheet.isSelected( wheel ) );
		assertNull( fired( "ExpandOrCollapseCell" ) );
	}
}
