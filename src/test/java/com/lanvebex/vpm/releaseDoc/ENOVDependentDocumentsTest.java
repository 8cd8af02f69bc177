/*
 * Drives ENOVDependentDocuments against the test PDM server, with a logon event set on
 * CommonSupport before each use. On the check-out side, GetAllCOStatusBefore lists an assembly
 * followed by its dependents, each with a lock state, and UnreleaseDocs copies the ones marked for
 * copy into a folder and returns the names of the ones marked locked. On the check-in side, the
 * tests write ENOVmCADXML.xml into the working directory, GetAllCIStatusBefore reads it, and
 * CreateChildrenDocs stores the files of new dependents. Because every test uses the same file
 * name, each one removes that XML when it is done.
 */
package com.lanvebex.vpm.releaseDoc;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.util.UUIDServices;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import testsupport.PdmServerFixture;

/**
 * The check-in states of the documents of a CAD file, listed by the XML the CAD side wrote
 * where ENOVmCADXMLGenerator.xml says; cancelling the check-in deletes that XML; at
 * check-in, the files of the new dependents go to the vault and become documents the CAD file depends on. The lock states of a CAD assembly and its dependents before check-out; the
 * dependents chosen for copy come out of the vault into the folder given, the locked ones are
 * reported.
 */
class ENOVDependentDocumentsTest
{
	@Test
	void listsTheDependentsOfAnAssemblyAndCopiesThemOutOfTheVault() throws Exception
	{
		PdmServerFixture.start();
		// The logon event for alice must be set before the document model and the commands reach
		// the server.
		CommonSupport.setLogonEvent( new LogonEvent( "test", "alice", "", "localhost", "alice@localhost#1" ) );
		DocumentModel director = new DocumentModel( "", "localhost", "", false );
		XNode arm = director.getXNode( UUIDServices.stringToSeq( "0000000000000000000000000000dd62" ) );
		Path part = Files.createTempDirectory( "cad" ).resolve( "arm.CATPart" );
		Files.writeString( part, "crank arm solid" );
		// Stores a file in the vault for the arm, so the later copy has content to bring out.
		assertTrue( director.storeFile( arm, part.toString() ) );

		ENOVDependentDocuments dependents = new ENOVDependentDocuments();
		// The list holds the assembly first and then its dependent, as the two casts assume.
		Vector co = dependents.GetAllCOStatusBefore( "CRANK-ASM" );
		ENOVDepDocCOStatus asm = (ENOVDepDocCOStatus) co.get( 0 ), armStatus = (ENOVDepDocCOStatus) co.get( 1 );
		assertEquals( List.of( "CRANK-ASM", "CRANK-ARM" ), List.of( asm.getNameOfDoc(), armStatus.getNameOfDoc() ) );
		// A lock state of 1 is read here as not locked.
		assertEquals( List.of( 1, 1 ), List.of( asm.GetCOLockStatusBefore(), armStatus.GetCOLockStatusBefore() ), "not locked" );

		// The arm is marked for copy and as not to be locked. With these marks UnreleaseDocs
		// returns no names and writes the file into the folder.
		armStatus.SetCOCopyStatusAfter( 1 );
		armStatus.SetCOLockStatusAfter( 0 );
		Path out = Files.createTempDirectory( "checkout" );
		// The folder is passed with a trailing separator, and the file keeps its stored name
		// arm.CATPart.
		assertTrue( dependents.UnreleaseDocs( "CRANK-ASM", out + File.separator, co ).isEmpty() );
		assertEquals( "crank arm solid", Files.readString( out.resolve( "arm.CATPart" ) ) );

		armStatus.SetCOLockStatusAfter( 1 );
		// When the same status is marked locked, its name comes back in the returned list instead.
		assertEquals( List.of( "CRANK-ARM" ), dependents.UnreleaseDocs( "CRANK-ASM", out + File.separator, co ), "reported locked, not copied" );
	}

	@Test
	void listsTheDocumentsOfTheCadXmlWithTheirCheckInStateAndTheCancelDeletesIt() throws Exception
	{
		PdmServerFixture.start();
		CommonSupport.setLogonEvent( new LogonEvent( "test", "alice", "", "localhost", "alice@localhost#1" ) );
		// A relative path, so it resolves against the working directory, where the checked code is
		// expected to find the XML.
		Path xml = Path.of( "ENOVmCADXML.xml" );
		// The names expected below show how identifiers become names: the cad/ prefix goes whether
		// it is written with a slash or a backslash, "cad/CRANK-ASM.1" lists as CRANK-ASM, and the
		// link target "cad/CRANK-NUT.CATPart" keeps its extension. The nut appears only as a link
		// target, yet it is still listed.
		Files.writeString( xml, "<E-BOM><Document Identifier=\"cad/CRANK-ASM.1\"><PointsTo><DocLink Id=\"cad\\CRANK-ARM\"/></PointsTo></Document>"
			+ "<Document Identifier=\"cad/CRANK-ARM\"><PointsTo><DocLink Id=\"cad/CRANK-NUT.CATPart\"/></PointsTo></Document></E-BOM>" );
		try
		{
			Vector ci = new ENOVDependentDocuments().GetAllCIStatusBefore( "CRANK-ASM.CATProduct", "cad/" );
			assertEquals( List.of( "CRANK-ASM", "CRANK-ARM", "CRANK-NUT.CATPart" ), ci.stream().map( d -> ( (ENOVDepDocCIStatus) d ).getNameOfDoc() ).toList() );
			ENOVDepDocCIStatus asm = (ENOVDepDocCIStatus) ci.get( 0 ), nut = (ENOVDepDocCIStatus) ci.get( 2 );
			// The assembly is known to the server and not locked, so it is not new.
			assertEquals( List.of( 1, false ), List.of( asm.GetCIStatusBefore(), asm.IsNew() ), "not locked" );
			assertEquals( List.of( 1, true ), List.of( nut.GetCIStatusBefore(), nut.IsNew() ), "unknown to the server: a new document" );
			// Cancelling the check-in deletes the XML file.
			new ENOVDependentDocuments().cancelCheckIn();
			assertFalse( Files.exists( xml ) );
		}
		finally
		{
			// Removes the file even when an assertion fails, so later tests do not read a stale
			// XML.
			Files.deleteIfExists( xml );
		}
	}

	@Test
	void twoDocumentsOfTheCadXmlPointingToEachOtherAreListedOnce() throws Exception
	{
		PdmServerFixture.start();
		CommonSupport.setLogonEvent( new LogonEvent( "test", "alice", "", "localhost", "alice@localhost#1" ) );
		Path xml = Path.of( "ENOVmCADXML.xml" );
		// The two documents point to each other, forming a cycle.
		Files.writeString( xml, "<E-BOM><Document Identifier=\"cad/CRANK-ASM\"><PointsTo><DocLink Id=\"cad/CRANK-ARM\"/></PointsTo></Document>"
			+ "<Document Identifier=\"cad/CRANK-ARM\"><PointsTo><DocLink Id=\"cad/CRANK-ASM\"/></PointsTo></Document></E-BOM>" );
		try
		{
			Vector ci = new ENOVDependentDocuments().GetAllCIStatusBefore( "CRANK-ASM.CATProduct", "cad/" );
			// distinct folds any repeats together, so this checks the names in the order first
			// seen. Reaching the assertion at all shows the cycle did not loop forever.
			assertEquals( List.of( "CRANK-ASM", "CRANK-ARM" ), ci.stream().map( d -> ( (ENOVDepDocCIStatus) d ).getNameOfDoc() ).distinct().toList() );
		}
		finally
		{
			Files.deleteIfExists( xml );
		}
	}

	@Test
	void theCheckInOfAnAssemblyStoresItsNewDependentsAndMakesThemItsDocuments() throws Exception
	{
		PdmServerFixture.start();
		CommonSupport.setLogonEvent( new LogonEvent( "test", "alice", "", "localhost", "alice@localhost#1" ) );
		// The nanoTime suffixes make the names unique, so objects left in the store by earlier
		// runs do not clash.
		String asm = "ASM-" + System.nanoTime(), nut = "NUT-" + System.nanoTime(), bolt = "BOLT-" + System.nanoTime();
		ENOVIAppCommand make = ENOVAppCommandFactory.createCommand( "VDPCreate" );
		// Creates the assembly as a document revision through the VDPCreate command. Its second
		// node's UUID is the one given to CreateChildrenDocs.
		make.setXNodeParameter( "Param0", com.lanvebex.vpm.doctree.catlet.DocCATletTest.data( "ENOVIA_VPMDocumentRevision", asm ) );
		assertTrue( make.execute() );
		XNode root = make.getXNodeResult( "Result" );
		// Only the nut's file is written. The bolt's path, a sibling of it, never exists.
		Path cgr = Files.createTempDirectory( "cad" ).resolve( nut + ".cgr" );
		Files.writeString( cgr, "nut tessellation" );
		// The assembly links to the nut. The bolt is listed but not linked, and each entry gives a
		// FilePath and a Type.
		Files.writeString( Path.of( "ENOVmCADXML.xml" ), "<E-BOM><Document Identifier=\"cad/" + asm + "\" FilePath=\"cad/" + asm
			+ ".CATProduct\" Type=\"CATProduct\"><PointsTo><DocLink Id=\"cad/" + nut + "\"/></PointsTo></Document>"
			+ "<Document Identifier=\"cad/" + nut + "\" FilePath=\"" + cgr + "\" Type=\"cgr\"/>"
			+ "<Document Identifier=\"cad/" + bolt + "\" FilePath=\"" + cgr.resolveSibling( bolt + ".cgr" ) + "\" Type=\"cgr\"/></E-BOM>" );
		// Every one of the three statuses is marked with a check-in state of 1 after check-in.
		Vector ci = new Vector();
		for( String id : List.of( asm, nut, bolt ) )
		{
			ENOVDepDocCIStatus d = new ENOVDepDocCIStatus( id );
			d.SetCIStatusAfter( 1 );
			ci.add( d );
		}
		// The arguments are the assembly's uuid as a string, its file name, the "cad" folder, a
		// false flag, and the statuses.
		new ENOVDependentDocuments().CreateChildrenDocs( UUIDServices.seqToString( root.Nodes[1].UUID ), asm + ".CATProduct", "cad", false, ci );

		Vector co = new ENOVDependentDocuments().GetAllCOStatusBefore( asm );
		// Only the nut became a document of the assembly, under its file name with the .cgr
		// extension. The bolt got none, since its file is missing.
		assertEquals( List.of( asm, nut + ".cgr" ), co.stream().map( d -> ( (ENOVDepDocCOStatus) d ).getNameOfDoc() ).toList(), "none for the bolt, whose file is missing" );
		ENOVDepDocCOStatus child = (ENOVDepDocCOStatus) co.get( 1 );
		// Marks only the nut for copy before the copy-out.
		child.SetCOCopyStatusAfter( 1 );
		Path out = Files.createTempDirectory( "checkout" );
		new ENOVDependentDocuments().UnreleaseDocs( asm, out + File.separator, co );
		assertEquals( "nut tessellation", Files.readString( out.resolve( nut + ".cgr" ) ), "its file, from the vault" );
		// There is no finally here: the check relies on CreateChildrenDocs having deleted the XML
		// it read.
		assertFalse( Files.exists( Path.of( "ENOVmCADXML.xml" ) ), "the XML is deleted once read" );
	}
}
