/* Stand-in for the CAD editor CATIA V4 (not rebuilt): an XCO server named CATIA that prints the messages the client sends and answers its questions plainly. */
package standin.cad;

import com.lanvebex.vpm.xco.MessageManager;
import com.lanvebex.vpm.xco.XcoServer;
import com.lanvebex.vpm.xco.XcoServerEvent;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Registers as "CATIA" in the .catia.appli file (setting catia_xc0_appli), so that the client's
 * Xco finds it. Each message is printed: its command, then the objects of an encoded message
 * (XMSG, see MessageManager) or its strings. The objects of the last "Open" are the current
 * model: GetCurrent answers the file of the first, GetSelection the files (or names) of all,
 * GetModifications a "MODIFICATIONS" message naming them.
 */
public final class CatiaV4
{
	private final List<byte[]> uuids = new ArrayList<byte[]>();
	private final List<String> files = new ArrayList<String>();

	public static void main( String[] args ) throws Exception
	{
		XcoServer server = XcoServer.getXcoServer( "CATIA" );
		CatiaV4 cad = new CatiaV4();
		server.addXcoServerListener( cad::received );
		server.start();
		System.out.println( "[CATIA V4] stand-in listening on port " + server.getPort() );
		Thread.currentThread().join();
	}

	synchronized void received( XcoServerEvent e )
	{
		byte[] data = e.data == null ? new byte[0] : e.data;
		int start = 0;
		while( start < data.length && data[start] != 0 )
			start++;
		// the data start with the command's name (zero-terminated); the XCO command is the application
		String command = new String( data, 0, start, StandardCharsets.UTF_8 );
		byte[] body = Arrays.copyOfRange( data, Math.min( start + 1, data.length ), data.length );
		StringBuilder text = new StringBuilder();
		if( MessageManager.isEncodedMessage( body ) )
		{
			int[] param = { -1 };
			MessageManager.getNextBlock( body, "PARAM", param );
			for( String n : new String[] { "INT", "DOUBLE", "STRING" } )
				if( param[0] > 0 && !item( body, param[0], n ).isEmpty() )
					text.append( ' ' ).append( n ).append( '=' ).append( item( body, param[0], n ) );
			List<byte[]> ids = new ArrayList<byte[]>();
			List<String> names = new ArrayList<String>();
			int[] id = { -1 };
			MessageManager.getNextBlock( body, "DATA", id );
			while( id[0] > 0 )
			{
				String name = item( body, id[0], "NAME" ), file = item( body, id[0], "FILE" );
				byte[] uuid = raw( body, id[0], "UUID" );
				text.append( " [" ).append( item( body, id[0], "TYPE" ) ).append( ' ' ).append( name ).append( ' ' ).append( hex( uuid ) )
					.append( file.isEmpty() ? "" : " file " + file ).append( ']' );
				ids.add( uuid );
				names.add( file.isEmpty() ? name : file );
				MessageManager.getNextBlock( body, "DATA", id );
			}
			if( "Open".equals( command ) )
			{
				uuids.clear();
				uuids.addAll( ids );
				files.clear();
				files.addAll( names );
			}
		}
		else
			for( String s : new String( body, StandardCharsets.UTF_8 ).split( "\0" ) )
				if( !s.isEmpty() )
					text.append( " \"" ).append( s ).append( '"' );
		System.out.println( "[CATIA V4] received " + ( "V001MS".equals( e.type ) ? "message " : "notice " ) + command + ":" + text );
		if( "GetCurrent".equals( command ) )
			e.reply = ( files.isEmpty() ? "" : files.get( 0 ) + "\0" ).getBytes( StandardCharsets.UTF_8 );
		else if( "GetSelection".equals( command ) )
			e.reply = ( files.isEmpty() ? "" : String.join( "\0", files ) + "\0" ).getBytes( StandardCharsets.UTF_8 );
		else if( "GetModifications".equals( command ) )
			e.reply = modifications();
	}

	/** "XMSG", "MODIFICATIONS", a DATA block with the UUID of each object of the current model. */
	private byte[] modifications()
	{
		try
		{
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream( b );
			out.writeBytes( "XMSG" );
			out.writeInt( 13 );
			out.writeBytes( "MODIFICATIONS" );
			for( byte[] uuid : uuids )
			{
				out.writeInt( 4 + 4 + 4 + 4 + 4 + uuid.length );
				out.writeInt( 4 );
				out.writeBytes( "DATA" );
				out.writeInt( 4 );
				out.writeBytes( "UUID" );
				out.writeInt( uuid.length );
				out.write( uuid );
			}
			return b.toByteArray();
		}
		catch( IOException e )
		{
			return new byte[0];
		}
	}

	private static byte[] raw( byte[] msg, int block, String name )
	{
		int[] len = { 0 }, at = { -1 };
		MessageManager.getData( msg, block, name, len, at );
		return at[0] < 0 ? new byte[0] : Arrays.copyOfRange( msg, at[0], at[0] + len[0] );
	}

	private static String item( byte[] msg, int block, String name )
	{
		return new String( raw( msg, block, name ), StandardCharsets.UTF_8 );
	}

	private static String hex( byte[] b )
	{
		StringBuilder s = new StringBuilder();
		for( byte x : b )
			s.append( String.format( "%02x", x & 0xff ) );
		return s.toString();
	}
}
