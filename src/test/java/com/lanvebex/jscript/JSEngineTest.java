/*
 * Runs JSEngine inside a Rhino context entered on the test thread: a spec object is put into the
 * engine's scope, and then a script file and expressions are evaluated against it; a second test
 * checks a missing script file.
 */
package com.lanvebex.jscript;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.mozilla.javascript.Context;

/** Scripts and expressions evaluated by Rhino see a spec object's name, type and attributes. */
class JSEngineTest
{
	@Test
	void evaluatesScriptsAndExpressionsOnASpecObject() throws Exception
	{
		CATSpecObject part = (CATSpecObject) CATSpecObject.createStartUp( "FRAME", "Part", null, null );
		part.setString( part.addAttribute( "V_ID", (byte) 18, (byte) 0, (byte) 0, (byte) 0 ), "FRAME", 0 );
		// Each enter is matched by an exit in finally, so the thread's context is released even
		// when an assertion fails.
		Context cx = Context.enter();
		try
		{
			JSEngine engine = new JSEngine();
			engine.activate( new Object[] { cx, cx.initStandardObjects() } );
			JSUtils.addSpecObject( "part", part, engine.scope );
			Path script = Files.createTempFile( "rename", ".js" );
			Files.writeString( script, "part.V_ID = part.V_ID + '-2'; part.type == 'Part';" );
			assertTrue( engine.evaluate( script.toString() ) );
			// The script turned V_ID from FRAME into FRAME-2, so the expression gives
			// FRAME/FRAME-2.
			assertEquals( "FRAME/FRAME-2", engine.evaluateExpression( "part.name + '/' + part.V_ID" ) );
			// A syntax error comes back as a string starting with "error: ", not as an exception.
			assertTrue( engine.evaluateExpression( "part.V_ID +" ).startsWith( "error: " ) );
		}
		finally
		{
			Context.exit();
		}
	}

	@Test
	void aScriptFileThatCannotBeReadGivesFalse() throws Exception
	{
		Context cx = Context.enter();
		try
		{
			JSEngine engine = new JSEngine();
			engine.activate( new Object[] { cx, cx.initStandardObjects() } );
			assertFalse( engine.evaluate( Files.createTempDirectory( "js" ).resolve( "missing.js" ).toString() ) );
		}
		finally
		{
			Context.exit();
		}
	}
}
