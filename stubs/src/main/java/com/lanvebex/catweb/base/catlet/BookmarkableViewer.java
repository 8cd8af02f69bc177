/* Stand-in for the portal framework: marker interface BookmarkableViewer of the CATlets (the portal calls nothing on it here). */
package com.lanvebex.catweb.base.catlet;

public interface BookmarkableViewer {
}
