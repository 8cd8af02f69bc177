package com.lanvebex.vpm.net.url.protocol.enovia;

import com.lanvebex.catweb.base.net.url.SplitPortalURL;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 * Stream handler of the "enovia:" URLs (found by Java when the package prefix
 * com.lanvebex.vpm.net.url.protocol is in java.protocol.handler.pkgs): the connection reads the
 * document named by the URL from the server.
 */
public class Handler extends URLStreamHandler {

	protected URLConnection openConnection(URL url) throws IOException {
		return new enoviaURLConnection(url, new SplitPortalURL(url));
	}
}
