/* Stand-in for the ORB vendor API (OrbixWeb): vendor views on JacORB streams and Anys. Array
   headers are a CDR ulong length. */
package IE.Iona.OrbixWeb;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class _OrbixWeb
{
	public static Buffer MarshalBuffer( InputStream in )
	{
		return new Buffer( in, null );
	}

	public static Buffer MarshalBuffer( OutputStream out )
	{
		return new Buffer( null, out );
	}

	public static AnyView Any( org.omg.CORBA.Any any )
	{
		return new AnyView();
	}

	/** Array marshalling on a CDR stream. */
	public static class Buffer
	{
		private final InputStream in;
		private final OutputStream out;

		Buffer( InputStream in, OutputStream out )
		{
			this.in = in;
			this.out = out;
		}

		public void insert_array_header( TypeCode tc, int length )
		{
			out.write_ulong( length );
		}

		public int extract_array_header( TypeCode tc )
		{
			return in.read_ulong();
		}

		/** Ends an array: CDR has no trailer, so nothing is written or read. */
		public void array_marshal( boolean b )
		{
		}
	}

	/** Vendor view on an Any. */
	public static class AnyView
	{
		/** JacORB starts each create_input_stream() at the beginning, so there is nothing to rewind. */
		public void resetPosition()
		{
		}
	}
}
