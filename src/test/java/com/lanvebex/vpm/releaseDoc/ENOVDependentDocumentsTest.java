package com.lanvebex.vpm.releaseDoc;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.UUIDServices;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import testsupport.PdmServerFixture;

/**
 * DOC-35: the lock states of a CAD assembly and its dependents before check-out; DOC-37: the
 * dependents chosen for copy come out of the vault into the folder given, the locked ones are
 * reported.
 */
class ENOVDependentDocumentsTest
{
	@Test
	void listsTheDependentsOfAnAssemblyAndCopiesThemOutOfTheVault() throws Exception
	{
		PdmServerFixture.start();
		CommonSupport.setLogonEvent( new LogonEvent( "test", "alice", "", "localhost", "alice@localhost#1" ) );
		DocumentModel director = new DocumentModel( "", "localhost", "", false );
		XNode arm = director.getXNode( UUIDServices.stringToSeq( "0000000000000000000000000000dd62" ) );
		Path part = Files.createTempDirectory( "cad" ).resolve( "arm.CATPart" );
		Files.writeString( part, "crank arm solid" );
		assertTrue( director.storeFile( arm, part.toString() ) );

		ENOVDependentDocuments dependents = new ENOVDependentDocuments();
		Vector co = dependents.GetAllCOStatusBefore( "CRANK-ASM" );
		ENOVDepDocCOStatus asm = (ENOVDepDocCOStatus) co.get( 0 ), armStatus = (ENOVDepDocCOStatus) co.get( 1 );
		assertEquals( List.of( "CRANK-ASM", "CRANK-ARM" ), List.of( asm.getNameOfDoc(), armStatus.getNameOfDoc() ) );
		assertEquals( List.of( 1, 1 ), List.of( asm.GetCOLockStatusBefore(), armStatus.GetCOLockStatusBefore() ), "not locked" );

		armStatus.SetCOCopyStatusAfter( 1 );
		armStatus.SetCOLockStatusAfter( 0 );
		Path out = Files.createTempDirectory( "checkout" );
		assertTrue( dependents.UnreleaseDocs( "CRANK-ASM", out + File.separator, co ).isEmpty() );
		assertEquals( "crank arm solid", Files.readString( out.resolve( "arm.CATPart" ) ) );

		armStatus.SetCOLockStatusAfter( 1 );
		assertEquals( List.of( "CRANK-ARM" ), dependents.UnreleaseDocs( "CRANK-ASM", out + File.separator, co ), "reported locked, not copied" );
	}
}
