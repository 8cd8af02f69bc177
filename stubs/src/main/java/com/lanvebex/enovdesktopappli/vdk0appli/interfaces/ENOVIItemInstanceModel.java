/* Stand-in for the ENOVIA desktop: the item instance model as other desktop applications see it (the project implements it; no member is called). */
package com.lanvebex.enovdesktopappli.vdk0appli.interfaces;

public interface ENOVIItemInstanceModel {
}
