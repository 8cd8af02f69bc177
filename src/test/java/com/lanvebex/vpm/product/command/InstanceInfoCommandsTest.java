package com.lanvebex.vpm.product.command;

import static com.lanvebex.vpm.product.catlet.ProductEditors.*;
import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.command.tp.FindTPIIsCommand;
import com.lanvebex.vpm.product.command.tp.ShowTPCommand;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/** Tech packs (PE-38, PE-39), the bounding box (PE-44), the ARM impacting parts (PE-43), the children count (PE-40). */
class InstanceInfoCommandsTest
{
	static final String TRIKE = "0000000000000000000000000000b201";

	@AfterAll
	static void close() throws Exception
	{
		closeAll();
	}

	@Test
	void explore() throws Exception
	{
		VpmApplicationCATlet pe = open( "alice", TRIKE, "ENOVIA_VPMProductRootClass" );
		select( pe, "TRIKE" );
		System.out.println( "TPV " + header( pe, ShowTPCommand.class ).isValid() );
		choose( pe, ShowTPCommand.class );
		System.out.println( "ROWS1 " + rows( pe ) );
		select( pe, "TRIKE-TP" );
		System.out.println( "FINDV " + header( pe, FindTPIIsCommand.class ).isValid() );
		choose( pe, FindTPIIsCommand.class );
		System.out.println( "ROWS2 " + rows( pe ) + " SEL " + java.util.Arrays.toString( pe.getItemInstanceModel().getCurrentSelection() ) );
		select( pe, "FORK.1" );
		System.out.println( "BOX " + java.util.Arrays.toString( pe.getItemInstanceModel().getBoundingBoxeFromInstance( row( pe, "FORK.1" ).getXNode() ) ) );
		System.out.println( "VOLV " + header( pe, VolumeInstanceCommand.class ).isValid() );
		answer( "OK" );
		choose( pe, VolumeInstanceCommand.class );
		select( pe, "LAMP.1" );
		System.out.println( "ARMV " + header( pe, LoadImpactingInstancesCommand.class ).isValid() );
		choose( pe, LoadImpactingInstancesCommand.class );
		System.out.println( "ROWS3 " + rows( pe ) + " SEL " + java.util.Arrays.toString( pe.getItemInstanceModel().getCurrentSelection() ) );
		select( pe, "FORK.1" );
		System.out.println( "NBV " + header( pe, GetNbChildrenCommand.class ).isValid() );
		answer( "str_OK" );
		choose( pe, GetNbChildrenCommand.class );
	}
}
