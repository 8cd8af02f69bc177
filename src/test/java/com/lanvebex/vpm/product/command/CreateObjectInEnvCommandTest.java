package com.lanvebex.vpm.product.command;

import static com.lanvebex.vpm.product.catlet.ProductEditors.*;
import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/** A part instance created in the creation form under a locked instance (PE-50). */
class CreateObjectInEnvCommandTest
{
	@AfterAll
	static void close() throws Exception
	{
		closeAll();
	}

	@Test
	void theNewPartGoesUnderTheInstance() throws Exception
	{
		VpmApplicationCATlet pe = open( "xena", SCOOTER, "ENOVIA_VPMProductRootClass" );
		edt( () -> pe.getItemInstanceModel().applyLockTransition( new CellTree[] { row( pe, "DECK.1" ) }, "lock_refpart", true ) );
		select( pe, "GRIP.1" );
		select( pe, "DECK.1" );
		choose( pe, OpenOneInstanceCommand.class );
		Thread t = Dialogs.fill( "str_OK", "ENOVIA_VPMPartMaster@V_ID", "STEP", "ENOVIA_VPMItemInstance@V_ID", "STEP.1" );
		choose( pe, CreateObjectInEnvCommand.class );
		t.join();
		List<String> expected = List.of( "SCOOTER@0", "DECK.1@1", "STEP.1@2", "GRIP.1@1" );
		assertEquals( expected, Dialogs.rows( pe, expected ) );
	}
}
