/*
 * Copies everything read from one stream into another on its own named thread, using 32-byte
 * reads, until end of stream or the first exception.
 */
package com.lanvebex.vpm.releaseDoc;

import java.io.InputStream;
import java.io.OutputStream;

class StreamRedirector extends Thread {

	InputStream is;
	OutputStream os;
	byte[] buffer = new byte[32];
	
	public StreamRedirector(InputStream in , OutputStream out, String name) {
		super(name);
		is = in;
		os = out;
	}
	public void run(){
		try {
			int count;
			while( (count = is.read(buffer) ) > 0){
				os.write(buffer,0,count);
			}
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
	}

}
