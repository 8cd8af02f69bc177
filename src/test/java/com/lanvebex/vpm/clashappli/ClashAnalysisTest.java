/*
 * Runs the clash analysis of the client proxy on item instances created with bounding boxes. It
 * then follows the resulting job through a job manager model built from the job's server
 * description. The report is matched with a regular expression, because object names carry a
 * generated suffix. Settings are read from the clash services singleton, and a list holding one
 * boxed object and one without a box yields a failure code.
 */
package com.lanvebex.vpm.clashappli;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.vpm.clashappli.command.AnalysisObject;
import com.lanvebex.vpm.clashappli.idl_interfaces.ClashJobObjSeqHolder;
import com.lanvebex.vpm.clashappli.model.ClashServicesProxy;
import com.lanvebex.vpm.clashappli.model.JobManagerModel;
import com.lanvebex.vpm.clashappli.util.ClashServerInfo;

import java.util.Vector;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.server.Store;
import testsupport.TestObjects;

/** The clash settings, an analysis of parts by their boxes, and the job followed on the clash job manager. */
class ClashAnalysisTest
{
	@BeforeAll
	static void logOn()
	{
		TestObjects.logOn( "alice" );
	}

	/**
	 * Turns six numbers into attribute pairs so that box is (x1, y1, z1, x2, y2, z2); fewer than
	 * six values throws ArrayIndexOutOfBoundsException.
	 */
	static byte[] part( String name, double... box )
	{
		String[] a = new String[12];
		for( int i = 0; i < 6; i++ )
		{
			// For i = 4, "xyz".charAt(1) is 'y' and i >= 3 gives 2, so the key is V_volume_y2.
			a[2 * i] = "V_volume_" + "xyz".charAt( i % 3 ) + ( i < 3 ? 1 : 2 );
			a[2 * i + 1] = String.valueOf( box[i] );
		}
		return Store.bytes( TestObjects.create( "ENOVIA_VPMItemInstance", name, a ) );
	}

	@Test
	void readsTheSettings()
	{
		VPMClashServices s = VPMClashServices.getClashServices();
		assertEquals( 10f, s.getClashClearance() );
		assertEquals( "mm", s.getClashClearanceUnit() );
		assertTrue( VPMClashServices.clashAnalysisCommandEnable() );
	}

	@Test
	void findsTheClashesOfPartsAndFollowsTheJob() throws Exception
	{
		Vector<byte[]> parts = new Vector<byte[]>();
		parts.add( part( "CL-A", 0, 0, 0, 10, 10, 10 ) );
		parts.add( part( "CL-B", 5, 5, 5, 15, 15, 15 ) );
		parts.add( part( "CL-C", 12, 0, 0, 20, 10, 10 ) );
		parts.add( part( "CL-D", 100, 0, 0, 110, 10, 10 ) );
		StringBuffer report = new StringBuffer();
		ClashJobObjSeqHolder jobs = new ClashJobObjSeqHolder();
		// 0 is the success code; the report buffer is filled in place, and jobs receives the jobs
		// started.
		assertEquals( 0, new ClashServicesProxy().clashAnalysisOnPartList( parts, new byte[0], new Vector<byte[]>(), 0, 5f, report, jobs ) );
		// A and B overlap by 5, B and C by 3, A and C are 2 apart; D is far from all
		assertTrue( report.toString().matches( "(?s)CL-A-\\w+ / CL-B-\\w+: Clash 5.0\n.*CL-A-\\w+ / CL-C-\\w+: Clearance 2.0\n"
			+ "CL-B-\\w+ / CL-C-\\w+: Clash 3.0\n.*: 3 clash\\(es\\) among 4 objects\n" ), report.toString() );

		// One analysis gives one job; its id and server fields are CORBA strings that are
		// converted before use.
		assertEquals( 1, jobs.value.length );
		String id = CorbaServices.convertCorbaStringToString( jobs.value[0].jobId );
		// The port is narrowed to short, the type ClashServerInfo takes.
		ClashServerInfo server = new ClashServerInfo( CorbaServices.convertCorbaStringToString( jobs.value[0].clashServer.serverMarker ),
			CorbaServices.convertCorbaStringToString( jobs.value[0].clashServer.hostName ), (short) jobs.value[0].clashServer.orbixPort );
		JobManagerModel manager = JobManagerModel.CreateJobManagerModel( server );
		assertNotNull( manager );
		AnalysisObject watched = new AnalysisObject( id, "alice", server, null );
		assertEquals( "Completed", manager.GetJobStatus( watched ) );
		// The timeout check runs before the list is read, and the completed job must still be
		// listed after it.
		manager.CheckJobsForTimeOut();
		AnalysisObject found = null;
		for( AnalysisObject a : manager.GetJobsList() )
			if( a.equals( watched ) )
				found = a;
		// The listed job is matched through AnalysisObject.equals against the one built here from
		// the same id, user and server.
		assertTrue( found != null && found.IsItCompleted() );
	}

	@Test
	void needsTwoPartsWithGeometry() throws Exception
	{
		Vector<byte[]> parts = new Vector<byte[]>();
		parts.add( part( "CL-E", 0, 0, 0, 1, 1, 1 ) );
		parts.add( Store.bytes( TestObjects.create( "ENOVIA_VPMItemInstance", "CL-NOBOX" ) ) );
		// With one object lacking a box, fewer than two objects have geometry, and the proxy
		// returns 1.
		assertEquals( 1, new ClashServicesProxy().clashAnalysisOnPartList( parts, new byte[0], new Vector<byte[]>(), 0, 5f, new StringBuffer(),
			new ClashJobObjSeqHolder() ) );
	}
}
