/*
 * Drives the add-image command through its file dialog and counts the images held by the editor's
 * ImageViewModel. Each file is a new 4×4 PNG written to a temporary file. Dialogs.fill starts a
 * background thread that types the path into the Open dialog's first text field and presses Open.
 * That thread must be started before choose opens the dialog, and joining it waits for the click.
 */
package com.lanvebex.vpm.product.command;

import static com.lanvebex.vpm.product.catlet.ProductEditors.*;
import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ImageViewModel;
import com.lanvebex.vpm.product.catlet.view.ImageView;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/** An image file chosen is added to the editor's image view; a file that does not exist is not. */
class AddImageCommandTest
{
	@AfterAll
	static void close() throws Exception
	{
		closeAll();
	}

	@Test
	void theChosenImageIsAddedOnce() throws Exception
	{
		VpmApplicationCATlet pe = open( "walt", SCOOTER, "ENOVIA_VPMProductRootClass" );
		File png = File.createTempFile( "scooter", ".png" );
		ImageIO.write( new BufferedImage( 4, 4, BufferedImage.TYPE_INT_RGB ), "png", png );
		ImageViewModel images = (ImageViewModel) pe.getSubModel( ImageViewModel.class );
		int before = images.getImages().length;
		Thread t = Dialogs.fill( "Open", "#0", png.getPath() );
		choose( pe, AddImageCommand.class );
		t.join();
		assertEquals( before + 1, images.getImages().length );

		// The path with .none appended names no file. answer("OK") is set up before the command
		// runs, and the count must stay at before + 1.
		t = Dialogs.fill( "Open", "#0", png.getPath() + ".none" );
		answer( "OK" );
		choose( pe, AddImageCommand.class );
		t.join();
		assertEquals( before + 1, images.getImages().length );
	}

	/** Dropping one of two images from the image view's popup leaves the view showing the other. */
	@Test
	void droppingOneOfTwoImagesKeepsTheViewShown() throws Exception
	{
		VpmApplicationCATlet pe = open( "walt", SCOOTER, "ENOVIA_VPMProductRootClass" );
		for( String name : new String[] { "front", "back" } )
		{
			File png = File.createTempFile( name, ".png" );
			ImageIO.write( new BufferedImage( 4, 4, BufferedImage.TYPE_INT_RGB ), "png", png );
			Thread t = Dialogs.fill( "Open", "#0", png.getPath() );
			choose( pe, AddImageCommand.class );
			t.join();
		}
		ImageView view = (ImageView) pe.getSubView( ImageView.class );
		// A null event runs the view's action directly. The view must still report itself shown,
		// as one of the two images remains.
		edt( () -> view.actionPerformed( null ) );
		assertTrue( view.getShowView().booleanValue() );
	}
}
