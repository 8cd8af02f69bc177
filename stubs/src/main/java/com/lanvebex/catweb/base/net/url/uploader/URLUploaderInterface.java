/* Stand-in for the portal framework: turns a portal URL into one the target can read (e.g. a file URL). */
package com.lanvebex.catweb.base.net.url.uploader;

import com.lanvebex.catweb.base.net.url.PortalURL;

public interface URLUploaderInterface {
    /** The URL to use instead, or null when it cannot be made. */
    PortalURL uploadURL(PortalURL url);
}
